package graphicInterface;

import zalriNex.EdgeInformation;
import zalriNex.NodeInformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashSet;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;

import main.GraphController;

import options.GraphicOptions;

import tools.Debug;
import tools.ExtThread;

public class Visualisation extends JPanel implements MouseListener,
		MouseMotionListener, ComponentListener
{
	/**
	 * Overlay panel stack: ants and selection on top, nodes in the middle, map at the bottom, all
	 * scaled by one shared factor.
	 */
	private static final long serialVersionUID = 1511774443976540852L;

	private myMainFrame parent = null;

	private GraphVisualProcessor gvp = new GraphVisualProcessor();

	private Point mouse = new Point();
	private Rectangle selection = new Rectangle();
	protected boolean isSelection = false;

	/**
	 * Pixels per graph unit. It stays 0.0 until calcAspect runs, so grid conversions before a map
	 * is loaded have no meaningful result.
	 */
	private double aspect = 0.0;

	private MapPanel mapPanel = new MapPanel();
	private NodePanel nodePanel = new NodePanel();
	private AntPanel antPanel = new AntPanel();

	/* inner Visualisation timer */
	private AntTimer antTimer = null;

	/**
	 * Graph identifiers chosen by mouse, consumed by the frame's block, food, nest and height
	 * actions.
	 */
	public HashSet<Integer> markedNodes = new HashSet<Integer>();

	/* inner background-painting class */
	private class MapPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		public void paint(Graphics g)
		{
			super.paint(g);
			// Drawing is skipped until the frame marks a graph as loaded, so no layer reads a
			// graph that is half-built or being reset.
			if ((parent.loaded) && (parent.showMap))
			{
				// Map size in pixels. For example, a 100 x 50 graph at aspect 4 draws as 400 x
				// 200.
				int w = (int) (parent.graph.getGraphDimension().getWidth() * aspect);
				int h = (int) (parent.graph.getGraphDimension().getHeight() * aspect);
				gvp.drawMap(g, w, h);
			}
		}
	}

	/* inner node-painting class */
	private class NodePanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		public void paint(Graphics g)
		{
			super.paint(g);

			if (parent.loaded)
			{
				// gvp outlines the nodes marked here; Show nodes switches its graph overlay.
				gvp.markedNodeIDs = new LinkedList<Integer>(markedNodes);
				gvp.setPaintGraph(parent.showNodes);
				gvp.drawNodes(g, parent.graph, aspect, parent.showNodes);
			}

		}
	}

	/* inner ant-painting class */
	private class AntPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		public void paint(Graphics g)
		{
			super.paint(g);
			if ((parent.loaded) && (parent.showAnts))
				gvp.drawAnts(g, aspect);
			if (isSelection)
			{
				// The rectangle is drawn only while a drag is in progress; mouseReleased clears
				// the flag.
				gvp.drawSelection(g, selection, parent.getBackground());
			}
		}
	}

	/* inner Visualisation timer thread */
	private class AntTimer extends ExtThread
	{
		public void process()
		{
			// repaint the whole visualisation on every tick; the event thread paints it, so
			// painting never overlaps a load, reset or height change made there
			repaint();
		}
	}

	/**
	 * Starts the repaint thread right away, so all three layers redraw on every tick from
	 * construction on.
	 */
	public Visualisation(myMainFrame parent)
	{
		this.parent = parent;

		// create new Layout so that more than one can be placed
		OverlayLayout ol = new OverlayLayout(this);
		this.setLayout(ol);

		// set Background color
		this.setBackground(new Color(0, 0, 0));

		// create ant-panel on top
		antPanel.setOpaque(false);
		antPanel.setSize(new Dimension(this.getWidth(), this.getHeight()));
		this.add(antPanel);

		// create node-panel below ant- and above map-panel
		nodePanel.setOpaque(false);
		nodePanel.setSize(new Dimension(this.getWidth(), this.getHeight()));
		this.add(nodePanel);

		// create map-panel on bottom
		mapPanel.setOpaque(false);
		mapPanel.setSize(new Dimension(this.getWidth(), this.getHeight()));
		this.add(mapPanel);

		// start antTimer
		antTimer = new AntTimer();
		// frameRate is handed to ExtThread as the waiting time in ms between ticks.
		antTimer.setWaitingTime(GraphicOptions.frameRate);
		antTimer.start();
	}

	public void loadMap(GraphController<NodeInformation, EdgeInformation> gc)
	{
		// The aspect must be recomputed after a new graph arrives because it depends on the
		// graph's dimension.
		gvp.loadMap(gc);
		calcAspect();
		repaint();
	}

	// calculate aspect of map
	private void calcAspect()
	{
		double nH = parent.graph.getGraphDimension().getHeight();
		double nW = parent.graph.getGraphDimension().getWidth();
		// An int divided by a double gives double division. A zero graph dimension yields Infinity
		// rather than an exception.
		double ratioH = this.getHeight() / nH;
		double ratioW = this.getWidth() / nW;
		aspect = Math.min(ratioH, ratioW);
		// gvp scales its drawing to its own size, so it is kept as large as this panel.
		gvp.setSize(getSize());
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Pixel to grid: the cell under the click. With aspect 20, x 95 becomes 95/20 = 4.75,
		// then 4. The upper bounds are exclusive in the loops below.
		int x1 = (int) (e.getPoint().x / aspect);
		int y1 = (int) (e.getPoint().y / aspect);
		int x2 = x1 + 1;
		int y2 = y1 + 1;

		System.out
				.println("x1: " + x1 + " y1: " + y1 + " x2: " + x2 + " y2: "
						+ y2);
		// Only nodes on the map are marked.
		for (int i = y1; i < y2 && i < parent.graph.getGraphDimension().height; i++)
		{
			for (int j = x1; j < x2 && j < parent.graph.getGraphDimension().width; j++)
			{
				// A click toggles the cell: a marked cell is unmarked, any other is marked.
				if (markedNodes.contains(parent.graph.getIdentFromXY(j, i)))
				{
					markedNodes.remove(parent.graph.getIdentFromXY(j, i));
				}
				else
				{
					markedNodes.add(parent.graph.getIdentFromXY(j, i));
					System.out.println(parent.graph.getNode(parent.graph.getIdentFromXY(j, i)));
				}

			}
		}

	}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e)
	{
		isSelection = true;
		selection.setBounds(0, 0, 0, 0);
		mouse = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Rebuilt from the press point, and Rectangle.add stretches it to the release point, so
		// dragging in any direction gives positive width and height.
		selection.setBounds(mouse.x, mouse.y, 0, 0);
		selection.add(e.getPoint());

		Debug.out(Debug.DEBUG, "Selection (" + selection.x + "," + selection.y + ","
				+ (selection.x + selection.width) + ","
				+ (selection.y + selection.height) + ")");

		int x1 = (int) ((selection.x - aspect / 2) / aspect + 1);
		int y1 = (int) ((selection.y - aspect / 2) / aspect + 1);
		int x2 = (int) ((selection.x + selection.width - aspect / 2) / aspect + 1);
		int y2 = (int) ((selection.y + selection.height - aspect / 2) / aspect + 1);

		// Only nodes on the map are marked, also when the drag reaches past its edges.
		for (int i = Math.max(y1, 0); i < y2 && i < parent.graph.getGraphDimension().height; i++)
		{
			for (int j = Math.max(x1, 0); j < x2 && j < parent.graph.getGraphDimension().width; j++)
			{
				// Left button adds the covered cells; any other button removes them.
				if (e.getButton() == MouseEvent.BUTTON1)
					markedNodes.add(parent.graph.getIdentFromXY(j, i));
				else if (markedNodes.contains(parent.graph.getIdentFromXY(j, i)))
					markedNodes.remove(parent.graph.getIdentFromXY(j, i));
			}
		}
		isSelection = false;
		selection.setBounds(0, 0, 0, 0);
		repaint();
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		// Recomputed from the anchor on every move, so shrinking the drag also shrinks the box.
		selection.setBounds(mouse.x, mouse.y, 0, 0);
		selection.add(e.getPoint());
	}

	@Override
	public void mouseMoved(MouseEvent e) {}

	@Override
	public void componentResized(ComponentEvent e)
	{
		// Keeps node and map scaling in step with the panel size.
		calcAspect();
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
		calcAspect();
	}

	@Override
	public void componentHidden(ComponentEvent e) {}

	@Override
	public void componentMoved(ComponentEvent e) {}

	public void selectAllNodes()
	{
		HashSet<Integer> markedNodes = new HashSet<Integer>();
		for (int i = 0; i < parent.graph.getNrOfNodes(); i++)
		{
			int x = parent.graph.getNode(i).getData().getX();
			int y = parent.graph.getNode(i).getData().getY();
			markedNodes.add(parent.graph.getIdentFromXY(x, y));
		}
		this.markedNodes = markedNodes;
	}

	public void deselectAllNodes()
	{
		markedNodes.clear();
	}

}
