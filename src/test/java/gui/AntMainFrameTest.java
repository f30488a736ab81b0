/*
 * Tests the toolbar-based AntMainFrame end to end: each test builds and shows the frame at 900 x
 * 600 on the event thread, reaches its private fields by name and its private methods by
 * reflection, and clicks map nodes with synthetic mouse events. It covers enabling tools after
 * loading, terrain, nest and food placement, the ant thread's lifetime, saving and reloading maps,
 * new custom maps, view check boxes, the advanced panel and the full-screen manager.
 */
package gui;

import static gui.Dialogs.answering;
import static gui.Dialogs.closing;
import static gui.Dialogs.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import graphicInterface.GraphVisualProcessor;
import main.GraphController;
import options.NodeOptions;
import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

public class AntMainFrameTest {

    /**
     * This 10 x 10 map matches the tenth-of-a-side field size the click helper uses.
     */
    private static final String MAP = new File("res/10x10.bmp").getAbsolutePath();

    private AntMainFrame frame;

    @Before
    public void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new AntMainFrame();
            frame.setVisible(true);
            // A fixed size gives the map panel real dimensions before any click is computed from
            // them.
            frame.setSize(900, 600);
            frame.validate();
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Calls a private method of the frame on the event thread. */
    private Object call(String name, Object... args) throws Exception {
        for (Method m : AntMainFrame.class.getDeclaredMethods()) {
            // Overloads are told apart by parameter count and by the type of the first argument
            // only.
            if (m.getName().equals(name) && m.getParameterCount() == args.length
                    && (args.length == 0 || m.getParameterTypes()[0].isInstance(args[0]))) {
                m.setAccessible(true);
                // A one-slot array carries the result out of the lambda, which cannot assign a
                // local variable.
                Object[] result = new Object[1];
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        result[0] = m.invoke(frame, args);
                    } catch (ReflectiveOperationException e) {
                        // invokeAndWait surfaces this wrapped exception on the test thread as an
                        // InvocationTargetException.
                        throw new RuntimeException(e);
                    }
                });
                return result[0];
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Runnable pressing(String button) throws Exception {
        AbstractButton b = field(frame, button);
        return b::doClick;
    }

    private void press(String button) throws Exception {
        SwingUtilities.invokeAndWait(pressing(button));
    }

    /** Clicks on the map panel at the centre of the node (x, y). */
    private void clickNode(int x, int y, int modifiers) throws Exception {
        JPanel map = field(frame, "p_map");
        // One field is a tenth of the panel's shorter side and the event lands on the middle of
        // field (x, y); with 450 pixels a field is 45 wide and node (2, 1) is hit at (112, 67).
        int f = Math.min(map.getWidth(), map.getHeight()) / 10;
        SwingUtilities.invokeAndWait(() -> map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), modifiers, x * f + f / 2, y * f + f / 2, 1, false, MouseEvent.BUTTON1)));
    }

    private Node<NodeInformation, EdgeInformation> node(int x, int y) throws Exception {
        // Nodes are looked up through the processor's graph controller, which maps grid
        // coordinates to node ids.
        GraphController<NodeInformation, EdgeInformation> gc = field(frame.graphVisProc, "gc");
        return gc.getNode(gc.getIdentFromXY(x, y));
    }

    @Test
    public void opensWithMapToolsDisabledUntilAMapIsLoaded() throws Exception {
        assertTrue(frame.isShowing());
        // Before any map is loaded each listed tool is disabled; the name in the message tells
        // which one failed.
        for (String tool : new String[]{"b_play", "b_field", "b_field0", "b_nest", "b_food", "b_adv", "cb_map", "sl_speed"})
            assertFalse(tool, ((JComponent) field(frame, tool)).isEnabled());
        call("loadMap", MAP);
        assertTrue(((JComponent) field(frame, "b_play")).isEnabled());
    }

    @Test
    public void toolbarPlacesTerrainNestAndFoodAndPlayNeedsBoth() throws Exception {
        call("loadMap", MAP);
        GraphVisualProcessor gvp = frame.graphVisProc;
        // The test map starts with both a nest and food.
        assertTrue(gvp.containsNestAndFood());

        // the food tool on the only food takes it away; Play is then refused with a message
        press("b_food");
        clickNode(7, 6, 0);
        assertFalse(node(7, 6).getData().isFood());
        assertFalse(gvp.containsNestAndFood());
        // A plain click spends the tool, leaving cursorValue at -1.
        assertEquals(-1, frame.cursorValue);
        // Without food, Play shows one message and starts no ant thread.
        assertEquals(1, closing(pressing("b_play")).size());
        assertNull(field(frame, "ant_thread"));

        // a Ctrl-click places food and keeps the tool armed
        press("b_food");
        clickNode(3, 3, InputEvent.CTRL_DOWN_MASK);
        assertTrue(node(3, 3).getData().isFood());
        // With Ctrl held the value is -2 instead.
        assertEquals(-2, frame.cursorValue);

        press("b_field0");
        clickNode(0, 0, 0);
        // Terrain button 0 sets height 0, which also blocks the node; button 2 sets 84 and
        // unblocks it.
        assertEquals(0, node(0, 0).getData().getHeight());
        assertTrue(node(0, 0).isBlocked());
        press("b_field2");
        clickNode(0, 0, 0);
        assertEquals(84, node(0, 0).getData().getHeight());
        assertFalse(node(0, 0).isBlocked());

        press("b_nest");
        clickNode(2, 2, 0);
        // Food now exists only at (3, 3), so the missing pair after this click means no nest is
        // left on the map; a nest at (5, 5) restores it.
        assertFalse(node(2, 2).getData().isNest());
        assertFalse(gvp.containsNestAndFood());
        press("b_nest");
        clickNode(5, 5, 0);
        assertTrue(gvp.containsNestAndFood());

        press("b_play");
        // With both present Play starts the ant thread, and within 20 seconds some visual vault
        // must hold an ant.
        assertNotNull(field(frame, "ant_thread"));
        GraphController<NodeInformation, EdgeInformation> gc = field(gvp, "gc");
        long end = System.currentTimeMillis() + 20000;
        boolean walking = false;
        while (!walking && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            for (Integer vault : gc.getVisualVaultIDs())
                walking |= !gc.getAntFactory().getAllAnts(vault).isEmpty();
        }
        assertTrue(walking);

        // loading another map ends the running one's thread
        Thread running = field(frame, "ant_thread");
        // The old thread must end within 5 seconds of loading a new map.
        call("loadMap", MAP);
        running.join(5000);
        assertFalse(running.isAlive());
    }

    @Test
    public void savedMapLoadsBackWithItsHeightsNestsAndFood() throws Exception {
        call("loadMap", MAP);
        press("b_nest");
        clickNode(4, 8, 0);
        Color[][] before = frame.graphVisProc.getMap();
        // The .antmap file holds BMP data, the format the chooser's filter lists for saved maps.
        File saved = File.createTempFile("map", ".antmap");
        saved.deleteOnExit();
        // written as Save Map writes it
        assertTrue(ImageIO.write((BufferedImage) call("getHeightMap"), "bmp", saved));

        call("loadMap", saved.getAbsolutePath());
        Color[][] after = frame.graphVisProc.getMap();
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                // Only the red and green channels of each field must survive the round trip.
                assertEquals(before[x][y].getRed(), after[x][y].getRed());
                assertEquals(before[x][y].getGreen(), after[x][y].getGreen());
            }
        }
        // The nest placed before saving comes back at (4, 8).
        assertTrue(node(4, 8).getData().isNest());
    }

    @Test
    public void newMapIsCustomAndOnlyAFileMapReloads() throws Exception {
        List<String> asked = answering(pressing("mi_newMap"), pane -> {
            // Only the size dialog has a panel as its message; its spinners at positions 1 and 3
            // get width 3 and height 2, and every dialog is answered OK.
            if (pane.getMessage() instanceof JPanel) {
                JPanel size = (JPanel) pane.getMessage();
                ((JSpinner) size.getComponent(1)).setValue("3");
                ((JSpinner) size.getComponent(3)).setValue("2");
            }
            return JOptionPane.OK_OPTION;
        });
        assertEquals(1, asked.size());
        assertEquals(3, frame.graphVisProc.getNodesX());
        assertEquals(2, frame.graphVisProc.getNodesY());
        // A map made here is marked custom.
        assertTrue(frame.isCustomMap);

        // 1 x 1 is refused with a message and the map stays
        asked = answering(pressing("mi_newMap"), pane -> JOptionPane.OK_OPTION);
        assertEquals(2, asked.size());
        assertTrue(asked.get(1).startsWith("Map too small"));
        assertEquals(3, frame.graphVisProc.getNodesX());

        // a custom map is not reloaded, a map from a file is reloaded from it
        assertEquals(1, closing(pressing("mi_reloadMap")).size());
        assertEquals(2, frame.graphVisProc.getNodesY());
        call("loadMap", MAP);
        press("b_field4");
        clickNode(0, 0, 0);
        assertEquals(255, node(0, 0).getData().getHeight());
        // For a file map, Reload shows no dialog and restores height 10 at (0, 0) after terrain
        // button 4 raised it to 255.
        assertTrue(closing(pressing("mi_reloadMap")).isEmpty());
        assertEquals(10, node(0, 0).getData().getHeight());
    }

    @Test
    public void checkBoxesSwitchMapAndGraphPaintingExclusively() throws Exception {
        call("loadMap", MAP);
        GraphVisualProcessor gvp = frame.graphVisProc;
        assertTrue((Boolean) field(gvp, "_showMap"));
        press("cb_map");
        assertFalse((Boolean) field(gvp, "_showMap"));

        press("cb_graph");
        assertTrue((Boolean) field(gvp, "_showGraph"));
        press("cb_graphSelection");
        // Choosing selected-graph painting unchecks the full-graph box and switches its flag off,
        // so only one graph mode is active.
        assertFalse(((AbstractButton) field(frame, "cb_graph")).isSelected());
        assertFalse((Boolean) field(gvp, "_showGraph"));
        assertTrue((Boolean) field(gvp, "_showSelectedGraphOnly"));
    }

    @Test
    public void advancedPanelSetsSpawnOptionsAndHeightOfTheSelection() throws Exception {
        call("loadMap", MAP);
        press("b_adv");
        assertTrue(((JPanel) field(frame, "p_advancedSettings")).isVisible());
        String[] sliders = {"sl_virtualSpawnSpeed", "sl_virtualSpawnCount", "sl_visualSpawnSpeed", "sl_visualSpawnCount"};
        for (int i = 0; i < sliders.length; i++) {
            JSlider s = field(frame, sliders[i]);
            // value is a fresh variable on each pass so the lambda can capture it; the sliders get
            // 11 to 14 in order.
            int value = 11 + i;
            SwingUtilities.invokeAndWait(() -> s.setValue(value));
        }
        assertEquals(11, NodeOptions.virtualSpawnSpeed);
        assertEquals(12, NodeOptions.virtualSpawnCount);
        assertEquals(13, NodeOptions.visualSpawnSpeed);
        assertEquals(14, NodeOptions.visualSpawnCount);

        // a click without an armed tool selects the node and shows its height
        clickNode(1, 1, 0);
        JSlider height = field(frame, "sl_height");
        assertEquals(node(1, 1).getData().getHeight(), height.getValue());
        SwingUtilities.invokeAndWait(() -> height.setValue(200));
        assertEquals(200, node(1, 1).getData().getHeight());
        // Ground button 9 sets the selected node to height 0 and blocks it.
        press("b_ground9");
        assertEquals(0, node(1, 1).getData().getHeight());
        assertTrue(node(1, 1).isBlocked());
    }

    @Test
    public void aboutShowsADialog() throws Exception {
        assertEquals(1, closing(pressing("mi_about")).size());
    }

    @Test
    public void fullscreenManagerHandsThePanelBackToTheFrame() throws Exception {
        JPanel content = new JPanel();
        FullscreenManager[] fm = new FullscreenManager[1];
        // The manager is built on the event thread and must move the panel into its own frame.
        SwingUtilities.invokeAndWait(() -> fm[0] = new FullscreenManager(frame, content));
        assertSame(fm[0].frame, SwingUtilities.getWindowAncestor(content));
        SwingUtilities.invokeAndWait(fm[0]::run);
        GraphicsDevice screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // the frame holding the panel is the one shown
        assertSame(fm[0].frame, screen.getFullScreenWindow());
        // Within 10 seconds the panel must be back in the main frame's content pane and no window
        // may be full screen.
        long end = System.currentTimeMillis() + 10000;
        while (content.getParent() != frame.getContentPane() && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertSame(frame.getContentPane(), content.getParent());
        assertNull(screen.getFullScreenWindow());
    }
}
