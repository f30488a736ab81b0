/*
 * Constant user-interface text: dialog texts, frame titles, menu action labels and check-box
 * labels. The int constants serve as indexes into these arrays.
 */
package options;

public class StringTable {
	public final static String DEFAULT_MAP = "res/10x10.bmp";
	
	/**
	 * The first pair selects a DIALOG row and the second a column; for example,
	 * DIALOG[DLG_EXIT][DLG_DESC] is the quit question.
	 */
	public final static int DLG_ABOUT = 0, DLG_EXIT = 1;
	public final static int DLG_TITLE = 0, DLG_DESC = 1;
    public final static String[][] DIALOG = new String[][]{{"About", "By Alex Example, Chris Sample and Dana Placeholder."}, {"Quit", "Do you really want to quit?"}};
	
	/**
	 * Row indexes shared by TITLE, ITEMSTATE and ACTION, which each have five rows in this order.
	 * Main loops from MAPTOOL to GRAPHICTOOL, so these four must stay consecutive from 0.
	 */
	final static public int MAPTOOL = 0, ANTTOOL = 1, NODETOOL = 2, GRAPHICTOOL = 3, MAIN = 4;  
	public final static String[] TITLE = new String[]{"Map Tools", "Ant Tools", "Node Tools", "Graphic Tools", "Main Frame"};
	/**
	 * Only the MAIN row has check-box labels; Main looks up each one in the menu's check-box map
	 * and casts the result to JCheckBoxMenuItem.
	 */
	public final static String[][] ITEMSTATE = new String[][]{{},{},{},{},{"Show nodes", "Show map", "Show numbers"}};
	/**
	 * Labels act as lookup keys as well as display text: Main takes each label of the MAIN row as
	 * a key into the menu's item map. The ANTTOOL and NODETOOL rows are empty.
	 */
	public final static String[][] ACTION = new String[][]{{	"Select all nodes",					//MAPTOOL
                                                                "Deselect all nodes",
                                                                "heightEdit",
                                                                "Block selected nodes",
                                                                "Unblock selected nodes",
                                                                "Set food on selected nodes",
                                                                "Unset food on selected nodes",
                                                                "Set nest on selected nodes",
                                                                "Unset nest on selected nodes"},
                                                            {},									//ANTTOOL
                                                            {},									//NODETOOL
                                                            {	"Map quality low",					//GRAPHICTOOL
                                                                "Map quality medium",
                                                                "Map quality high",
                                                                "Node quality low",
                                                                "Node quality medium",
                                                                "Node quality high",
                                                                "Ant quality low",
                                                                "Ant quality medium",
                                                                "Ant quality high"},
                                                             {	"Start",							//MAIN
                                                                "Load map",
                                                                "About",
                                                                "Quit",
                                                                "Ant tools",
                                                                "Map tools",
                                                                "Node tools",
                                                                "Graphic tools",
                                                                "Reload map"}};
}
