/*
 * Checks how GraphReductor_Default reduces a graph built from a 7x7 grid of red values. A flat
 * grid, with every cell the same value, loses four interior nodes, and no kept node or edge may
 * point to a removed one. A graded grid keeps all 49 nodes.
 */
package valdaRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import main.GraphController;
import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.Node;
import zalriNex.NodeInformation;

public class GraphReductorTest {

    /**
     * Graph built by the last reduce call; its delete list holds the ids the reductor removed, and
     * each call replaces it.
     */
    private Graph<NodeInformation, EdgeInformation> original;

    private Graph<NodeInformation, EdgeInformation> reduce(boolean flat) {
        int[][] ids = new int[7][7];
        // The graded grid gives each cell its own red value, 10 + x*7 + y, from 10 at (0,0) to 58
        // at (6,6), so no two neighbours match.
        for (int x = 0; x < 7; x++)
            for (int y = 0; y < 7; y++)
                ids[x][y] = ImageLoader.RGBtoInt(flat ? 100 : 10 + x * 7 + y, 0, 0);
        GraphController<NodeInformation, EdgeInformation> gc = new GraphController<NodeInformation, EdgeInformation>();
        gc.loadGraph(ids);
        original = new GraphBuilder_Default(ids, gc).getGraph();
        return new GraphReductor_Default(ids, original, gc).getGraph();
    }

    @Test
    public void removesInteriorNodesWhoseNeighboursShareTheirHeight() {
        Graph<NodeInformation, EdgeInformation> reduced = reduce(true);
        // (1,1), (1,3), (3,1) and (3,3): no two removed nodes touch
        assertEquals(4, original.getDelIDs().size());
        // 49 nodes minus the 4 removed leave 45.
        assertEquals(45, reduced.getNumberOfNodes());
        for (int i = 0; i < reduced.getNumberOfNodes(); i++) {
            Node<NodeInformation, EdgeInformation> n = reduced.getNode(i);
            assertFalse(original.getDelIDs().contains(n.getNodeId()));
            for (Edge<NodeInformation, EdgeInformation> e : n.getAllEdges())
                assertFalse(original.getDelIDs().contains(e.getTo().getNodeId()));
        }

        assertEquals(49, reduce(false).getNumberOfNodes());
        // This is read after the second call, so it checks the graded grid's list, not the flat
        // one's.
        assertEquals(0, original.getDelIDs().size());
    }
}
