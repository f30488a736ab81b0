/*
 * Builds the Swing user interface and starts it. createGUI first sets up the menu bar and the four
 * tool frames, then adds the menu and the visualisation panel to the main frame, hands it the
 * graph controller and shows it last. The main frame is the shared listener for the menu items,
 * the check boxes and the tool panels.
 */
package main;

import zalriNex.EdgeInformation;
import zalriNex.NodeInformation;

import graphicInterface.AntTools;
import graphicInterface.GraphicTools;
import graphicInterface.MapTools;
import graphicInterface.Menu;
import graphicInterface.NodeTools;
import graphicInterface.Visualisation;
import graphicInterface.myMainFrame;

import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import options.StringTable;

import tools.Debug;

public class Main {
    
    private myMainFrame mainFrame = new myMainFrame(StringTable.TITLE[StringTable.MAIN]);
    private HashMap<String, JFrame> subFrames = new HashMap<String, JFrame>();
    private Menu menu = new Menu();
    private Visualisation vis = null;
    /**
     * Made with the no-argument constructor, so its file name is empty and no graph exists until a
     * map is loaded.
     */
    private GraphController<NodeInformation, EdgeInformation> graph = new GraphController<NodeInformation, EdgeInformation>();

    public void createGUI(){
        createMenuBar();
        createSubFrames();
        
        mainFrame.add(menu);
        
        // The panel listens to its own mouse, motion and resize events.
        vis = new Visualisation(mainFrame);
        vis.addMouseListener(vis);
        vis.addMouseMotionListener(vis);
        vis.addComponentListener(vis);
        mainFrame.add(vis);
        mainFrame.attachGraphController(graph);
        // Shown only after every component and the controller are attached.
        mainFrame.setVisible(true);
    }
    
    private void createMenuBar(){
        mainFrame.setJMenuBar(menu.getMenuBar());
        // Each action label of the MAIN row doubles as the key of its menu item; the cast needs
        // that entry to be a JMenuItem.
        for(String s : StringTable.ACTION[StringTable.MAIN])
            ((JMenuItem) menu.getMenuItems().get(s)).addActionListener(mainFrame);
        for(String s : StringTable.ITEMSTATE[StringTable.MAIN])
            ((JCheckBoxMenuItem) menu.getCheckBoxes().get(s)).addItemListener(mainFrame);
    }
    
    /**
     * One frame per tool, titled by StringTable.TITLE; myMainFrame finds each tool panel as the
     * first component of its frame's content pane.
     */
    private void createSubFrames(){
        JPanel[] tools = {new MapTools(mainFrame), new AntTools(mainFrame), new NodeTools(mainFrame), new GraphicTools(mainFrame)};
        // The loop index selects both the panel in tools and its title, so the array order must
        // match MAPTOOL through GRAPHICTOOL, which are 0 to 3.
        for(int i = StringTable.MAPTOOL; i <= StringTable.GRAPHICTOOL; i++){
            JFrame frame = new JFrame(StringTable.TITLE[i]);
            frame.getContentPane().add(tools[i]);
            frame.pack();
            // Keyed by title, so equal titles would overwrite each other.
            subFrames.put(frame.getTitle(), frame);
            mainFrame.add(frame);
        }
    }
    public static void main(String[] args) {
        // INFO is below the NOTE level of the message below, so that message is not printed.
        Debug.setDebugLevel(Debug.INFO);
        Main main = new Main();
        main.createGUI();
        // createGUI returns once the frames are built, so this runs at start-up rather than when
        // the window closes.
        Debug.out(Debug.NOTE, "Game Over");
    }
}
