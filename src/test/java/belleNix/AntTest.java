/*
 * Builds a tiny 2 x 2 map and checks ant behaviour on it: a virtual and a visual ant still pick a
 * link when every weight toward the food is zero, a nest whose only destination is itself spawns
 * nothing, and four vaults spawning on parallel threads never hand out the same ant id twice.
 */
package belleNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import main.GraphController;
import valdaRa.GraphBuilder_Default;
import valdaRa.ImageLoader;
import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.Node;
import zalriNex.NodeInformation;

public class AntTest {

    /** A 2 x 2 map with the food at node 3. */
    static Graph<NodeInformation, EdgeInformation> graph() {
        int plain = ImageLoader.RGBtoInt(50, 0, 0), food = ImageLoader.RGBtoInt(50, 255, 0);
        return new GraphBuilder_Default(new int[][]{{plain, plain}, {plain, food}},
                new GraphController<NodeInformation, EdgeInformation>()).getGraph();
    }

    @Test
    public void antsChooseALinkWhenNoneHasAWeight() {
        Graph<NodeInformation, EdgeInformation> g = graph();
        Node<NodeInformation, EdgeInformation> start = g.getNode(0);
        // Zeroing every weight toward node 3 leaves no preference, so link selection must still
        // return some edge instead of null.
        for (Edge<NodeInformation, EdgeInformation> e : start.getAllEdges())
            start.getData().getRoutingTbl().setTableValue(3, e.getEdgeId(), 0.0);
        VirtualAntVault<NodeInformation, EdgeInformation> vault = new VirtualAntVault<NodeInformation, EdgeInformation>(g);
        assertNotNull(VirtualAnt.createVirtualAnt(vault, 0, 0, 3, false).selectLink(start));
        assertNotNull(VisualAnt.createVisualAnt(vault, 1, 0, 3, false).selectLink(start));
    }

    /**
     * The timeout makes a deadlock among the spawning threads fail the test instead of hanging it.
     */
    @Test(timeout = 20000)
    public void vaultsSpawningAtOnceGiveEachAntItsOwnIdAndNoAntWithoutADestination() throws Exception {
        Graph<NodeInformation, EdgeInformation> g = graph();
        // a nest that is its own only destination
        VisualAntVault<NodeInformation, EdgeInformation> nest = new VisualAntVault<NodeInformation, EdgeInformation>(g);
        // Node 3 is given itself as its only destination, so createAnt has nowhere to send an ant
        // and returns null, and process leaves the vault empty.
        nest.attach(3, new Vector<Integer>(Arrays.asList(3)));
        assertNull(nest.createAnt());
        nest.process();
        assertEquals(0, nest.getAllAnts().size());

        List<VirtualAntVault<NodeInformation, EdgeInformation>> vaults = new ArrayList<VirtualAntVault<NodeInformation, EdgeInformation>>();
        List<Thread> threads = new ArrayList<Thread>();
        for (int i = 0; i < 4; i++) {
            VirtualAntVault<NodeInformation, EdgeInformation> vault = new VirtualAntVault<NodeInformation, EdgeInformation>(g, 0, 100000);
            vault.attach(new Vector<Integer>(Arrays.asList(3)));
            vaults.add(vault);
            // Each thread calls process on its own vault 2000 times, all four running at once.
            threads.add(new Thread(() -> {
                for (int n = 0; n < 2000; n++)
                    vault.process();
            }));
        }
        for (Thread t : threads)
            t.start();
        for (Thread t : threads)
            t.join();
        HashSet<Integer> ids = new HashSet<Integer>();
        for (VirtualAntVault<NodeInformation, EdgeInformation> vault : vaults)
            for (Map.Entry<Integer, AbstractAnt<NodeInformation, EdgeInformation>> ant : vault.ants.entrySet()) {
                // Every map entry must be keyed by the ant's own id.
                assertEquals(ant.getKey().intValue(), ant.getValue().getAntId());
                ids.add(ant.getKey());
            }
        // 8000 distinct ids means each of the 8000 process calls added an ant and no two ants
        // across the four vaults got the same id.
        assertEquals(4 * 2000, ids.size());
    }
}
