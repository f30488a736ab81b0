/*
 * Exercises GraphController on the 10x10 map that load() reads fresh before every test, so no test
 * sees another's blocks, food or nest. The blocking tests read the routing values towards node
 * FOOD on every edge that leads into a node, gathered by valuesInto. The other tests toggle food
 * and nest, start an ant vault, and load a second map built from pixel values.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import belleNix.AntFactory;
import valdaRa.ImageLoader;
import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

public class GraphControllerTest {

    /**
     * Node ids that the tests treat as this map's food and nest.
     */
    private static final int FOOD = 67, NEST = 22;

    private GraphController<NodeInformation, EdgeInformation> gc;

    @Before
    public void load() {
        gc = new GraphController<NodeInformation, EdgeInformation>();
        gc.loadGraph("res/10x10.bmp");
    }

    /** The routing values, towards the food, of the edges from the node's neighbours into it. */
    private double[] valuesInto(int id, int expectedNeighbours) {
        double[] values = new double[expectedNeighbours];
        int n = 0;
        // Scans every node's outgoing edges and reads each value from the source node's own table;
        // if more edges lead in than expected, the write past the array throws before the count
        // check at the end.
        for (int other = 0; other < gc.getNrOfNodes(); other++)
            for (Edge<NodeInformation, EdgeInformation> e : gc.getNode(other).getAllEdges())
                if (e.getTo().getNodeId() == id)
                    values[n++] = gc.getNode(other).getData().getRoutingTbl().getTableValue(FOOD, e.getEdgeId());
        assertEquals(expectedNeighbours, n);
        return values;
    }

    @Test
    public void blockingSetsTheEdgesOfAllNeighboursIntoTheNode() {
        // a corner node has three neighbours, an inner node eight
        gc.doBlock(Arrays.asList(0, 44), GraphController.BLOCKING.BLOCK);
        assertTrue(gc.getNode(0).isBlocked());
        assertTrue(gc.getNode(44).isBlocked());
        for (double v : valuesInto(0, 3))
            assertEquals(0.0, v, 0);
        for (double v : valuesInto(44, 8))
            assertEquals(0.0, v, 0);

        // Unblocking only node 44 must reset each of its incoming edges to 0.5, while node 0 keeps
        // its block.
        gc.doBlock(Collections.singletonList(44), GraphController.BLOCKING.UNBLOCK);
        assertFalse(gc.getNode(44).isBlocked());
        for (double v : valuesInto(44, 8))
            assertEquals(0.5, v, 0);
        assertTrue(gc.getNode(0).isBlocked());
    }

    @Test
    public void nestAndFoodAreNeverBlocked() {
        double[] before = valuesInto(NEST, 8);
        gc.doBlock(Arrays.asList(NEST, FOOD), GraphController.BLOCKING.BLOCK);
        assertFalse(gc.getNode(NEST).isBlocked());
        assertFalse(gc.getNode(FOOD).isBlocked());
        // Comparing the printed arrays checks every value in the same scan order, so a change to
        // any incoming edge of the nest fails the test.
        assertEquals(Arrays.toString(before), Arrays.toString(valuesInto(NEST, 8)));
    }

    @Test
    public void foodAndNestToggleAndReplaceEachOther() {
        Node<NodeInformation, EdgeInformation> node = gc.getNode(5);
        assertTrue(gc.setFood(5));
        assertTrue(node.getData().isFood());
        // every node gets a routing row towards the new food
        assertEquals(1.0, gc.getNode(0).getData().getRoutingTbl().getRow(5).stream().mapToDouble(d -> d).sum(), 1e-9);
        // Once node 5 is food, setNest on it is refused, and a second setFood toggles the food
        // off.
        assertFalse(gc.setNest(5));
        assertFalse(gc.setFood(5));
        assertFalse(node.getData().isFood());

        assertTrue(gc.setNest(5));
        assertTrue(node.getData().isNest());
        // setFood on a nest succeeds and drops the nest flag.
        assertTrue(gc.setFood(5));
        assertFalse(node.getData().isNest());
        assertTrue(node.getData().isFood());
    }

    @Test
    public void clearedFoodIsNoDestinationAndAClearedNestNoVault() throws Exception {
        assertTrue(gc.setFood(FOOD, false));
        int vault = gc.getVisualVaultIDs().iterator().next();
        // The 500 ms pause gives the vault time to send ants; with the food cleared, none may
        // exist.
        gc.getAntFactory().startAntVault(vault);
        Thread.sleep(500);
        assertTrue(gc.getAntFactory().getAllAnts(vault).isEmpty());
        assertTrue(gc.setNest(NEST, false));
        assertTrue(gc.getVisualVaultIDs().isEmpty());
    }

    @Test
    public void anotherMapKeepsNoNestOfTheOldOne() {
        // a nest and a food
        gc.loadGraph(new int[][]{{ImageLoader.RGBtoInt(50, 128, 0)}, {ImageLoader.RGBtoInt(50, 255, 0)}});
        // The two-pixel map yields exactly one vault, so none of the old map's vaults remain.
        assertEquals(1, gc.getVisualVaultIDs().size());
        // one ant factory until the next map
        assertSame(gc.getAntFactory(), AntFactory.createAntFactory(null));
    }
}
