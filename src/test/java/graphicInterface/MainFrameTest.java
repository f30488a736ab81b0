/*
 * Drives the whole application through its Swing interface: each test builds the GUI from Main,
 * loads the default map as the Load map action would, then clicks menu items, tool buttons and
 * sliders on the event thread and checks the graph, the option fields and the pixels the
 * visualisation paints. Helpers turn field coordinates into pixels, assuming a 10 x 10 map drawn
 * in square fields sized from the smaller side of the visualisation. The last test starts the
 * simulation and polls until ants move and routing tables change.
 */
package graphicInterface;

import static gui.Dialogs.answering;
import static gui.Dialogs.closing;
import static gui.Dialogs.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import belleNix.AbstractAnt;
import main.GraphController;
import main.Main;
import options.AntOptions;
import options.GraphicOptions;
import options.NodeOptions;
import options.StringTable;
import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.NodeInformation;

public class MainFrameTest {

    /**
     * Colours are compared against painted pixels with alpha masked off; FOOD is the node id used
     * as the destination row when reading routing tables.
     */
    private static final int GRASS = 0x80d040, MOUNTAIN = 0x909090, RED = 0xff0000, FOOD = 67;

    private myMainFrame frame;
    private Menu menu;
    private Visualisation vis;
    private GraphController<NodeInformation, EdgeInformation> graph;

    @Before
    public void open() throws Exception {
        Main main = new Main();
        SwingUtilities.invokeAndWait(main::createGUI);
        // The frame, menu, visualisation and graph controller built by createGUI are fetched from
        // main by their field names.
        frame = field(main, "mainFrame");
        menu = field(main, "menu");
        vis = field(main, "vis");
        graph = field(main, "graph");
        // what Application > Load map does once the file is chosen
        SwingUtilities.invokeAndWait(() -> {
            // loaded is cleared while the graph and visualisation switch maps and set only once
            // both hold the new one.
            frame.loaded = false;
            graph.loadGraph(new File(StringTable.DEFAULT_MAP).getAbsolutePath());
            vis.loadMap(graph);
            frame.loaded = true;
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposing every open window, tool windows and dialogs included, keeps one test's
            // frames from lingering into the next.
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    private Runnable item(String name) {
        // A name is looked up first among the plain menu items, then among the check boxes.
        AbstractButton item = menu.getMenuItems().containsKey(name) ? menu.getMenuItems().get(name) : menu.getCheckBoxes().get(name);
        // Returning a Runnable lets callers either run the click on the event thread or hand it to
        // the dialog helpers.
        return item::doClick;
    }

    private void click(String name) throws Exception {
        SwingUtilities.invokeAndWait(item(name));
    }

    /** Opens a window from the Tools menu and returns its tool panel. */
    @SuppressWarnings("unchecked")
    private <T> T tool(int index) throws Exception {
        click(new String[]{"Map tools", "Ant tools", "Node tools", "Graphic tools"}[index]);
        // The same index picks the window title in StringTable.TITLE, which keys the frame's map
        // of open tool windows.
        JFrame window = ((HashMap<String, JFrame>) field(frame, "subFrames")).get(StringTable.TITLE[index]);
        assertTrue(window.isVisible());
        // The tool panel is expected as the first component of the window's content pane.
        return (T) window.getContentPane().getComponent(0);
    }

    private void slide(JSlider slider, int value) throws Exception {
        SwingUtilities.invokeAndWait(() -> slider.setValue(value));
    }

    private BufferedImage paint() throws Exception {
        BufferedImage img = new BufferedImage(vis.getWidth(), vis.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Painting into an off-screen image on the event thread gives the test a pixel copy of
        // what the visualisation draws.
        SwingUtilities.invokeAndWait(() -> {
            Graphics g = img.getGraphics();
            vis.paint(g);
            g.dispose();
        });
        return img;
    }

    /** Width of a node's field in pixels. */
    private int fieldSize() {
        // The map is 10 fields wide and high, so one field is a tenth of the shorter side; in a
        // 500 x 400 view a field is 40 pixels.
        return Math.min(vis.getWidth(), vis.getHeight()) / 10;
    }

    private int centre(BufferedImage img, int x, int y) {
        return img.getRGB(x * fieldSize() + fieldSize() / 2, y * fieldSize() + fieldSize() / 2) & 0xffffff;
    }

    private int count(BufferedImage img, int rgb) {
        int n = 0;
        // Only the square map area is counted, not any margin beyond the tenth field.
        for (int x = 0; x < fieldSize() * 10; x++)
            for (int y = 0; y < fieldSize() * 10; y++)
                n += (img.getRGB(x, y) & 0xffffff) == rgb ? 1 : 0;
        return n;
    }

    private void mouse(int id, double x, double y, int button) throws Exception {
        // A synthetic event with no modifiers and click count 1 is dispatched straight to the
        // visualisation.
        SwingUtilities.invokeAndWait(() -> vis.dispatchEvent(new MouseEvent(vis, id, System.currentTimeMillis(), 0,
                (int) x, (int) y, 1, false, button)));
    }

    private void drag(double fromX, double fromY, double toX, double toY, int button) throws Exception {
        // Press, one drag step and release at the end point make up the whole gesture the
        // visualisation sees.
        mouse(MouseEvent.MOUSE_PRESSED, fromX, fromY, button);
        mouse(MouseEvent.MOUSE_DRAGGED, toX, toY, button);
        mouse(MouseEvent.MOUSE_RELEASED, toX, toY, button);
    }

    @Test
    public void menusAboutAndQuitAsksFirst() throws Exception {
        // Three menus; About shows one dialog, and answering No to the exit question keeps the
        // frame open.
        assertEquals(3, frame.getJMenuBar().getMenuCount());
        assertEquals(1, closing(item("About")).size());
        assertEquals(Arrays.asList(StringTable.DIALOG[StringTable.DLG_EXIT][StringTable.DLG_DESC]),
                answering(item("Quit"), pane -> JOptionPane.NO_OPTION));
        assertTrue(frame.isDisplayable());
    }

    @Test
    public void loadedMapIsDrawnAndRedrawnAfterReload() throws Exception {
        assertTrue(count(paint(), GRASS) > 0);
        click("Show nodes");
        // With nodes shown, the middle of field (0, 0) is the grass colour.
        assertEquals(GRASS, centre(paint(), 0, 0));

        vis.markedNodes.add(0);
        MapTools tools = tool(StringTable.MAPTOOL);
        // Height 250 on marked node 0 turns its field mountain grey.
        slide(tools.heightSlider, 250);
        assertEquals(MOUNTAIN, centre(paint(), 0, 0));
        click("Reload map");
        // Reloading reads the map file again, so node 0 is back at height 10 and grass.
        assertEquals(10, graph.getNode(0).getData().getHeight());
        assertEquals(GRASS, centre(paint(), 0, 0));
    }

    @Test
    public void clickTogglesANodeAndDragsMarkOnlyNodesOnTheMap() throws Exception {
        click("Show nodes");
        // a is the field size in pixels; end lies 200 pixels past the map's far corner.
        double a = fieldSize(), end = 10 * a + 200;
        mouse(MouseEvent.MOUSE_PRESSED, 3.5 * a, 2.5 * a, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, 3.5 * a, 2.5 * a, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_CLICKED, 3.5 * a, 2.5 * a, MouseEvent.BUTTON1);
        // Field (3, 2) is node 23, so ids run row by row as y * 10 + x.
        assertEquals(new HashSet<Integer>(Arrays.asList(23)), vis.markedNodes);
        // the marked node is outlined in red
        assertEquals(RED, paint().getRGB(3 * fieldSize(), (int) (2.5 * a)) & 0xffffff);
        // A second click on a marked node unmarks it.
        mouse(MouseEvent.MOUSE_CLICKED, 3.5 * a, 2.5 * a, MouseEvent.BUTTON1);
        assertTrue(vis.markedNodes.isEmpty());
        // anywhere inside the node's field
        mouse(MouseEvent.MOUSE_CLICKED, 3.1 * a, 2.9 * a, MouseEvent.BUTTON1);
        assertEquals(new HashSet<Integer>(Arrays.asList(23)), vis.markedNodes);
        vis.markedNodes.clear();

        // Starting just before the centre of field (8, 8) and ending past the map, this drag's
        // rectangle covers nodes 88, 89, 98 and 99.
        drag(8.5 * a - 2, 8.5 * a - 2, end, end, MouseEvent.BUTTON1);
        // Node 99 is missing from the expected set although the first drag covered it, so this
        // right-button drag from field (9, 9) must take it out again.
        drag(9.5 * a - 2, 9.5 * a - 2, end, end, MouseEvent.BUTTON3);
        // Dragging up and left off the map from field (1, 1) marks 0, 1, 10 and 11.
        drag(1.5 * a + 2, 1.5 * a + 2, -200, -200, MouseEvent.BUTTON1);
        assertEquals(new HashSet<Integer>(Arrays.asList(88, 89, 98, 0, 1, 10, 11)), vis.markedNodes);
    }

    @Test
    public void cancelledLoadKeepsTheMapDrawn() throws Exception {
        // Closing the file chooser without picking a file shows no further dialog and leaves the
        // map drawn.
        assertTrue(closing(item("Load map")).isEmpty());
        assertTrue(count(paint(), GRASS) > 0);
    }

    @Test
    public void mapToolsChangeTheMarkedNodes() throws Exception {
        MapTools tools = tool(StringTable.MAPTOOL);
        HashMap<String, JButton> buttons = field(tools, "buttons");
        SwingUtilities.invokeAndWait(buttons.get("Select all nodes")::doClick);
        assertEquals(100, vis.markedNodes.size());
        SwingUtilities.invokeAndWait(buttons.get("Deselect all nodes")::doClick);
        assertTrue(vis.markedNodes.isEmpty());

        vis.markedNodes.addAll(Arrays.asList(0, 5));
        // The food and nest buttons act on marked nodes 0 and 5 together.
        SwingUtilities.invokeAndWait(buttons.get("Set food on selected nodes")::doClick);
        assertTrue(graph.getNode(0).getData().isFood() && graph.getNode(5).getData().isFood());
        SwingUtilities.invokeAndWait(buttons.get("Unset food on selected nodes")::doClick);
        assertFalse(graph.getNode(0).getData().isFood() || graph.getNode(5).getData().isFood());
        SwingUtilities.invokeAndWait(buttons.get("Set nest on selected nodes")::doClick);
        assertTrue(graph.getNode(0).getData().isNest() && graph.getNode(5).getData().isNest());
        SwingUtilities.invokeAndWait(buttons.get("Unset nest on selected nodes")::doClick);
        assertFalse(graph.getNode(0).getData().isNest() || graph.getNode(5).getData().isNest());

        vis.markedNodes.clear();
        vis.markedNodes.add(44);
        SwingUtilities.invokeAndWait(buttons.get("Block selected nodes")::doClick);
        assertTrue(graph.getNode(44).isBlocked());
        int edgesInto = 0;
        for (int id = 0; id < graph.getNrOfNodes(); id++)
            for (Edge<NodeInformation, EdgeInformation> e : graph.getNode(id).getAllEdges())
                if (e.getTo().getNodeId() == 44) {
                    edgesInto++;
                    // Each edge leading into blocked node 44 has its routing weight toward FOOD
                    // set to zero.
                    assertEquals(0.0, graph.getNode(id).getData().getRoutingTbl().getTableValue(FOOD, e.getEdgeId()), 0);
                }
        // An inner node of the grid has eight neighbours, so eight edges lead into it.
        assertEquals(8, edgesInto);
        SwingUtilities.invokeAndWait(buttons.get("Unblock selected nodes")::doClick);
        assertFalse(graph.getNode(44).isBlocked());

        // The height slider writes to the marked node, 44.
        slide(tools.heightSlider, 200);
        assertEquals(200, graph.getNode(44).getData().getHeight());
    }

    @Test
    public void antAndNodeToolSlidersSetOptions() throws Exception {
        AntTools ants = tool(StringTable.ANTTOOL);
        // The speed slider shows the factor times 100, so 150 means 1.5.
        assertEquals(Math.round(100 * AntOptions.antSpeedFactor), ants.antSpeedSlider.getValue());
        slide(ants.antSpeedSlider, 150);
        assertEquals(1.5, AntOptions.antSpeedFactor, 0);

        NodeTools nodes = tool(StringTable.NODETOOL);
        // Each spawn slider writes its value straight into the matching NodeOptions field.
        slide(nodes.nodeToolSliders.get("virtual ant spawn speed"), 20);
        slide(nodes.nodeToolSliders.get("virtual ant spawn count"), 300);
        slide(nodes.nodeToolSliders.get("visual ant spawn speed"), 40);
        slide(nodes.nodeToolSliders.get("visual ant spawn count"), 50);
        assertEquals(20, NodeOptions.virtualSpawnSpeed);
        assertEquals(300, NodeOptions.virtualSpawnCount);
        assertEquals(40, NodeOptions.visualSpawnSpeed);
        assertEquals(50, NodeOptions.visualSpawnCount);
    }

    private void quality(GraphicTools tools, String level) throws Exception {
        // Clicks the button labelled with the level in the map, node and ant quality groups alike.
        for (String group : new String[]{"Map quality", "Node quality", "Ant quality"})
            for (Enumeration<AbstractButton> e = tools.graphicToolButtonGroups.get(group).getElements(); e.hasMoreElements();) {
                AbstractButton b = e.nextElement();
                if (b.getText().equals(level))
                    SwingUtilities.invokeAndWait(b::doClick);
            }
    }

    @Test
    public void graphicToolsSetTheQualityUsedForDrawing() throws Exception {
        GraphicTools tools = tool(StringTable.GRAPHICTOOL);
        quality(tools, "low");
        BufferedImage low = paint();
        quality(tools, "high");
        assertSame(GraphicOptions.QUALITY.HIGH_QUALITY, GraphicOptions.MAPQUALITY);
        assertSame(GraphicOptions.QUALITY.HIGH_QUALITY, GraphicOptions.NODEQUALITY);
        assertSame(GraphicOptions.QUALITY.HIGH_QUALITY, GraphicOptions.ANTQUALITY);
        // Low and high quality must paint different pixels.
        assertNotEquals(Arrays.toString(pixels(low)), Arrays.toString(pixels(paint())));
        quality(tools, "medium");
        assertSame(GraphicOptions.QUALITY.DEFAULT_QUALITY, GraphicOptions.MAPQUALITY);
    }

    @Test
    public void viewItemsChangeTheDrawing() throws Exception {
        BufferedImage shown = paint();
        // Each view item is clicked, painted and clicked again, so every item is compared against
        // the same starting picture; the item's name is the failure message.
        for (String view : StringTable.ITEMSTATE[StringTable.MAIN]) {
            click(view);
            BufferedImage changed = paint();
            click(view);
            assertNotEquals(view, Arrays.toString(pixels(shown)), Arrays.toString(pixels(changed)));
        }
    }

    private int[] pixels(BufferedImage img) {
        // Reading all pixels as one array lets two pictures be compared through their string
        // forms.
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    @Test
    public void startRunsAntsThatAreDrawnAndLearnTheWay() throws Exception {
        click("Show nodes");
        // Snapshots every node's routing row toward FOOD except the food node's own.
        HashMap<Integer, Vector<Double>> learned = new HashMap<Integer, Vector<Double>>();
        for (int id = 0; id < graph.getNrOfNodes(); id++)
            if (id != FOOD)
                learned.put(id, new Vector<Double>(graph.getNode(id).getData().getRoutingTbl().getRow(FOOD)));
        click("Start");

        boolean walking = false, learning = false;
        long end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 seconds until some visual ant has a non-negative x position and some
        // snapshot row has changed.
        while (!(walking && learning) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            for (Integer vault : graph.getVisualVaultIDs())
                for (AbstractAnt<NodeInformation, EdgeInformation> ant : graph.getAntFactory().getAllAnts(vault))
                    walking |= ant.pos.getX() >= 0;
            for (Integer id : learned.keySet())
                learning |= !learned.get(id).equals(graph.getNode(id).getData().getRoutingTbl().getRow(FOOD));
        }
        assertTrue(walking);
        assertTrue(learning);
        // ants are drawn in black on the map
        assertTrue(count(paint(), 0x000000) > 0);
    }
}
