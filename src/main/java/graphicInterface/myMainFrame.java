/*
 * The main window of the program: it holds the graph controller, the visualisation panel, the menu
 * and the tool sub-frames, and turns every menu action, check box change and slider change into a
 * change of the graph, of shared option fields or of what is drawn. actionPerformed looks the
 * command up in StringTable.ACTION and passes the column to one handler per row. The flags loaded
 * and show* are read by the Visualisation paint layers; loaded is cleared while a graph is loaded
 * or reset. attachGraphController and add(Visualisation) must run before any action arrives, since
 * the handlers dereference graph and vis.
 */
package graphicInterface;

import zalriNex.EdgeInformation;
import zalriNex.NodeInformation;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.filechooser.FileFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.GraphController;

import options.AntOptions;
import options.GraphicOptions;
import options.NodeOptions;
import options.StringTable;

import tools.Debug;

public class myMainFrame extends JFrame implements ActionListener,
		ChangeListener, ItemListener
{
	private static final long serialVersionUID = -2073999972323117250L;

	protected GraphController<NodeInformation, EdgeInformation> graph = null;
	private Menu menu = null;
	private Visualisation vis = null;
	/**
	 * Tool windows keyed by their title when added; a second frame with the same title replaces
	 * the first.
	 */
	private HashMap<String, JFrame> subFrames = new HashMap<String, JFrame>();

	/**
	 * Read by the paint layers of Visualisation: while false they draw neither map, nodes nor
	 * ants.
	 */
	protected boolean loaded = false;
	protected boolean showMap = true;
	protected boolean showNodes = true;
	protected boolean showAnts = true;

	public myMainFrame(String title) throws HeadlessException
	{
		super(title);
	}

	/**
	 * The key is the title at the time of adding, so a later setTitle does not change the lookup
	 * in mainAction or stateChanged.
	 */
	public void add(JFrame subFrame)
	{
		Debug.out(Debug.DEBUG, "Added subframe " + subFrame.getTitle());
		subFrames.put(subFrame.getTitle(), subFrame);
	}

	public void add(Menu menu)
	{
		this.menu = menu;
	}

	public void add(Visualisation vis)
	{
		this.vis = vis;
		// Besides keeping the reference for the handlers, the panel is put into the content pane
		// so it is shown.
		super.getContentPane().add(vis);
	}

	/**
	 * Called from the JFrame constructor, so size and position are set before the caller adds
	 * anything.
	 */
	@Override
	protected void frameInit()
	{
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		setSize(500, 550);
		// Centers the window: on a 1920x1080 screen the 500x550 frame is placed at ((1920-500)/2,
		// (1080-550)/2) = (710, 265).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((d.width - this.getSize().width) / 2,
				(d.height - this.getSize().height) / 2);

		setResizable(true);
		super.frameInit();
	}

	public void attachGraphController(GraphController<NodeInformation, EdgeInformation> graph)
	{
		this.graph = graph;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		int i = 0, z = 0;
		boolean done = false;

		// Both loops step their counter once more after the match, which is why both are
		// decremented below. A match at ACTION[2][1] sets done with i = 1, the inner loop raises i
		// to 2, the outer raises z to 3; after the decrements z = 2 and i = 1.
		for (; (!done) && z < StringTable.ACTION.length; z++)
		{
			for (i = 0; (!done) && (i < StringTable.ACTION[z].length); i++)
			{
				done = cmd.equals(StringTable.ACTION[z][i]);
			}
		}
		z--;
		i--;
		// The row selects the tool handler; the column is the action number inside that tool.
		switch (z)
		{
		case StringTable.MAPTOOL:
			Debug.out(Debug.DEBUG, "Map Action");
			mapAction(i);
			break;
		case StringTable.ANTTOOL:
			Debug.out(Debug.DEBUG, "Ant Action");
			antAction(i);
			break;
		case StringTable.NODETOOL:
			Debug.out(Debug.DEBUG, "Node Action");
			nodeAction(i);
			break;
		case StringTable.GRAPHICTOOL:
			Debug.out(Debug.DEBUG, "Graphic Action");
			graphicAction(i);
			break;
		case StringTable.MAIN:
			Debug.out(Debug.DEBUG, "Main Action");
			// If loading throws, loaded stays false, so the paint layers draw no graph until a
			// later load or reset succeeds.
			try
			{
				mainAction(i);
			}
			catch (IOException | UncheckedIOException e1)
			{
				e1.printStackTrace();
				JOptionPane.showMessageDialog(this, e1.getMessage(), "Could not load map",
						JOptionPane.ERROR_MESSAGE);
			}
			break;
		default:
			break;
		}
	}

	private void mainAction(int i) throws IOException
	{
		switch (i)
		{
		case 0: // start nodes
			graph.startNodes();
			break;

		case 1: // load
			// Starts in the res folder under the working directory; directories pass the filter so
			// the user can move between folders, and the extension test ignores case.
			JFileChooser fc = new JFileChooser(System.getProperty("user.dir") + "/res");
			fc.setFileFilter(new FileFilter()
			{
				public boolean accept(File f)
				{
					return f.isDirectory()
							|| f.getName().toLowerCase().endsWith(".bmp");
				}

				public String getDescription()
				{
					return "Bitmap (*.bmp)";
				}
			});
			int state = fc.showOpenDialog(null);

			if (state == JFileChooser.APPROVE_OPTION)
			{
				File file = fc.getSelectedFile();
				System.out.println("Lade: " + file.getName());
				// Cleared so the paint layers stop drawing while the graph is replaced; a
				// cancelled dialog keeps the old graph drawn.
				loaded = false;
				// getCanonicalPath may throw IOException, which actionPerformed turns into an
				// error dialog.
				graph.loadGraph(file.getCanonicalPath());
				vis.loadMap(graph);
				loaded = true;
			}
			else
			{
				System.out.println("Auswahl abgebrochen");
			}
			break;

		case 2:
			JOptionPane.showMessageDialog(this, StringTable.DIALOG[StringTable.DLG_ABOUT][StringTable.DLG_DESC],
					StringTable.DIALOG[StringTable.DLG_ABOUT][StringTable.DLG_TITLE], JOptionPane.PLAIN_MESSAGE);
			break;

		case 3:
			int option = JOptionPane.showConfirmDialog(this,
					StringTable.DIALOG[StringTable.DLG_EXIT][StringTable.DLG_DESC], StringTable.DIALOG[StringTable.DLG_EXIT][StringTable.DLG_TITLE],
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (option == JOptionPane.YES_OPTION)
			{
				this.dispose();
				System.exit(0);
			}
			break;

		// Cases 4 to 7 only show tool windows; each must have been added under its
		// StringTable.TITLE entry, or get returns null.
		case 4:
			subFrames.get(StringTable.TITLE[StringTable.ANTTOOL]).setVisible(true);
			break;

		case 5:
			subFrames.get(StringTable.TITLE[StringTable.MAPTOOL]).setVisible(true);
			break;

		case 6:
			subFrames.get(StringTable.TITLE[StringTable.NODETOOL]).setVisible(true);
			break;

		case 7:
			subFrames.get(StringTable.TITLE[StringTable.GRAPHICTOOL]).setVisible(true);
			break;

		// Same order as a load: the layers stop drawing, the graph is reset, then loadMap rebuilds
		// the map image and the scale from it.
		case 8: // reset
			loaded = false;
			graph.resetGraph();
			vis.loadMap(graph);
			loaded = true;
			break;
		default:
			break;
		}
	}

	private void mapAction(int i)
	{
		switch (i)
		{
		// Columns 0 and 1 change only the marks in vis; the other cases act on the graph for every
		// marked node.
		case 0: // Select all
			vis.selectAllNodes();
			break;
		case 1: // deselect all
			vis.deselectAllNodes();
			break;
		case 3:
			graph.doBlock(vis.markedNodes, GraphController.BLOCKING.BLOCK);
			break;
		case 4:
			graph.doBlock(vis.markedNodes, GraphController.BLOCKING.UNBLOCK);
			break;
		// Cases 5 and 6 make the same setFood call but pass different nodes: 5 only marked nodes
		// that are not food yet, 6 only those that are; 7 and 8 do the same with nest.
		case 5:
			for (Integer j : vis.markedNodes)
				if (!graph.getNode(j).getData().isFood())
					graph.setFood(j);
			break;
		case 6:
			for (Integer j : vis.markedNodes)
				if (graph.getNode(j).getData().isFood())
					graph.setFood(j);
			break;
		case 7:
			for (Integer j : vis.markedNodes)
				if (!graph.getNode(j).getData().isNest())
					graph.setNest(j);
			break;
		case 8:
			for (Integer j : vis.markedNodes)
				if (graph.getNode(j).getData().isNest())
					graph.setNest(j);
			break;
		default:
			break;
		}
		// Runs after every map action, including unknown columns, so new marks, blocks, food and
		// nests show at once.
		vis.repaint();
	}

	/**
	 * No ant or node actions are handled yet; every column ends in default.
	 */
	private void antAction(int i)
	{
		switch (i)
		{
		default:
			break;
		}
	}

	private void nodeAction(int i)
	{
		switch (i)
		{
		default:
			break;
		}
	}

	/**
	 * Columns come in groups of three, low, default and high, for the map (0-2), the nodes (3-5)
	 * and the ants (6-8); each sets one shared static quality field.
	 */
	private void graphicAction(int i)
	{
		switch (i)
		{
		case 0:
			GraphicOptions.MAPQUALITY = GraphicOptions.QUALITY.LOW_QUALITY;
			System.out.println("Map quality low");
			break;
		case 1:
			GraphicOptions.MAPQUALITY = GraphicOptions.QUALITY.DEFAULT_QUALITY;
			System.out.println("Map quality medium");
			break;
		case 2:
			GraphicOptions.MAPQUALITY = GraphicOptions.QUALITY.HIGH_QUALITY;
			System.out.println("Map quality high");
			break;
		case 3:
			GraphicOptions.NODEQUALITY = GraphicOptions.QUALITY.LOW_QUALITY;
			System.out.println("Node quality low");
			break;
		case 4:
			GraphicOptions.NODEQUALITY = GraphicOptions.QUALITY.DEFAULT_QUALITY;
			System.out.println("Node quality medium");
			break;
		case 5:
			GraphicOptions.NODEQUALITY = GraphicOptions.QUALITY.HIGH_QUALITY;
			System.out.println("Node quality high");
			break;
		case 6:
			GraphicOptions.ANTQUALITY = GraphicOptions.QUALITY.LOW_QUALITY;
			System.out.println("Ant quality low");
			break;
		case 7:
			GraphicOptions.ANTQUALITY = GraphicOptions.QUALITY.DEFAULT_QUALITY;
			System.out.println("Ant quality medium");
			break;
		case 8:
			GraphicOptions.ANTQUALITY = GraphicOptions.QUALITY.HIGH_QUALITY;
			System.out.println("Ant quality high");
			break;
		default:
			break;
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Each check box is found by identity in the menu's map, keyed by the ITEMSTATE strings;
		// the new flag is true only when the box became selected.
		Object source = e.getItemSelectable();
		if (source == menu.getCheckBoxes().get(StringTable.ITEMSTATE[StringTable.MAIN][0]))
		{
			showNodes = (e.getStateChange() == ItemEvent.SELECTED);
			System.out.println("Nodes: " + showNodes);
			repaint();
		}
		if (source == menu.getCheckBoxes().get(StringTable.ITEMSTATE[StringTable.MAIN][1]))
		{
			showMap = (e.getStateChange() == ItemEvent.SELECTED);
			System.out.println("Map: " + showMap);
			repaint();
		}
		if (source == menu.getCheckBoxes().get(StringTable.ITEMSTATE[StringTable.MAIN][2]))
		{
			// Unlike the two flags above this one is a static option, not a field of this frame.
			GraphicOptions.showNodeNumbers = (e.getStateChange() == ItemEvent.SELECTED);
			System.out.println("Numbers: " + GraphicOptions.showNodeNumbers);
			repaint();
		}
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Compares the exact class, so a subclass of JSlider would not pass; each tool window is
		// expected to hold its tool panel as first content component.
		if (e.getSource().getClass() == JSlider.class)
		{
			JSlider source = (JSlider) e.getSource();
			if (source == ((MapTools) subFrames.get(StringTable.TITLE[StringTable.MAPTOOL]).getContentPane().getComponent(0)).heightSlider)
			{
				// The slider value becomes the height of every marked node; with no marks no
				// height changes, but loadMap still runs.
				for (Integer i : vis.markedNodes)
				{
					System.out.println("Node " + i + " height change: "
							+ source.getValue());
					graph.setHeight(i, source.getValue());

				}
				// The map image is built from the graph, so it is rebuilt after the heights
				// change.
				vis.loadMap(graph);
			}
			if (source == ((AntTools) subFrames.get(StringTable.TITLE[StringTable.ANTTOOL]).getContentPane().getComponent(0)).antSpeedSlider)
			{
				System.out.println("Ant speed change: " + source.getValue());
				// The slider gives percent: a value of 150 becomes a speed factor of 1.5.
				AntOptions.antSpeedFactor = source.getValue() / 100.0;
			}
			// The node tool sliders are looked up by their label, so these strings must match the
			// keys used when the sliders were stored.
			if (source == ((NodeTools) subFrames.get(StringTable.TITLE[StringTable.NODETOOL]).getContentPane().getComponent(0)).nodeToolSliders.get("virtual ant spawn speed"))
			{
				System.out.println("Virtual ant spawn speed change: "
						+ source.getValue());
				NodeOptions.virtualSpawnSpeed = source.getValue();
			}
			if (source == ((NodeTools) subFrames.get(StringTable.TITLE[StringTable.NODETOOL]).getContentPane().getComponent(0)).nodeToolSliders.get("virtual ant spawn count"))
			{
				System.out.println("Virtual ant spawn count change: "
						+ source.getValue());
				NodeOptions.virtualSpawnCount = source.getValue();
			}
			if (source == ((NodeTools) subFrames.get(StringTable.TITLE[StringTable.NODETOOL]).getContentPane().getComponent(0)).nodeToolSliders.get("visual ant spawn speed"))
			{
				System.out.println("Visual ant spawn speed change: "
						+ source.getValue());
				NodeOptions.visualSpawnSpeed = source.getValue();
			}
			if (source == ((NodeTools) subFrames.get(StringTable.TITLE[StringTable.NODETOOL]).getContentPane().getComponent(0)).nodeToolSliders.get("visual ant spawn count"))
			{
				System.out.println("Visual ant spawn count change: "
						+ source.getValue());
				NodeOptions.visualSpawnCount = source.getValue();
			}
		}
		// Repaints after every change event, also those from sources other than a JSlider.
		repaint();
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 462,
				Short.MAX_VALUE));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 348,
				Short.MAX_VALUE));
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel1,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				layout
						.createSequentialGroup()
						.addContainerGap()
						.add(
								jPanel1,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).addContainerGap()));
		pack();
	}

	private javax.swing.JPanel jPanel1;
}
