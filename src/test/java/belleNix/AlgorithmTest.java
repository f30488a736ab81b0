/*
 * Feeds a hand-made trip through each routing algorithm and checks the start node's table
 * afterwards: the probability of the edge the ant took toward the food rises while the row still
 * sums to one. A further case checks the running traffic statistics AlgorithmAntNet keeps at the
 * node the ant passed.
 */
package belleNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.Node;
import zalriNex.NodeInformation;

public class AlgorithmTest {

    /**
     * A 2 x 2 map with the food at node 3; an ant went 0 -> 1 -> 3, spending the given time at each
     * node. Returns node 1.
     */
    private Node<NodeInformation, EdgeInformation> raisesTheTakenEdge(AbstractAlgorithm<NodeInformation, EdgeInformation> algorithm, int time) {
        Graph<NodeInformation, EdgeInformation> g = AntTest.graph();
        Node<NodeInformation, EdgeInformation> start = g.getNode(0), next = g.getNode(1), dest = g.getNode(3);
        Edge<NodeInformation, EdgeInformation> taken = edge(start, 1), last = edge(next, 3);
        RoutingTable rt = start.getData().getRoutingTbl();
        double before = rt.getTableValue(3, taken.getEdgeId());

        // The memory alternates nodes and the edges between them in walking order, each node with
        // the same stay time, ending at the destination.
        AntBrain<NodeInformation, EdgeInformation> memory = new AntBrain<NodeInformation, EdgeInformation>();
        memory.memorize(start, time);
        memory.memorize(taken);
        memory.memorize(next, time);
        memory.memorize(last);
        memory.memorize(dest, time);
        algorithm.update(memory);

        assertTrue(rt.getTableValue(3, taken.getEdgeId()) > before);
        double sum = 0;
        for (Edge<NodeInformation, EdgeInformation> e : start.getAllEdges())
            sum += rt.getTableValue(3, e.getEdgeId());
        // Summing over every edge of node 0 checks that the update keeps the row a probability
        // distribution, so raising one edge must lower the others.
        assertEquals(1.0, sum, 1e-9);
        return next;
    }

    private Edge<NodeInformation, EdgeInformation> edge(Node<NodeInformation, EdgeInformation> from, int to) {
        for (Edge<NodeInformation, EdgeInformation> e : from.getAllEdges())
            if (e.getTo().getNodeId() == to)
                return e;
        // Fails the test rather than returning null when the map has no such link.
        throw new AssertionError("no edge " + from.getNodeId() + " -> " + to);
    }

    @Test
    public void bothAlgorithmsRaiseTheTakenEdge() {
        for (AbstractAlgorithm<NodeInformation, EdgeInformation> a : Arrays.<AbstractAlgorithm<NodeInformation, EdgeInformation>>asList(
                new AlgorithmAntNet<NodeInformation, EdgeInformation>(), new SimpleAlgorithm<NodeInformation, EdgeInformation>()))
            raisesTheTakenEdge(a, 100);
        // a time of 0 ms is taken as 1 ms, not divided by
        raisesTheTakenEdge(new SimpleAlgorithm<NodeInformation, EdgeInformation>(), 0);
    }

    @Test
    public void antNetMovesTheVarianceTowardsTheSquaredDeviation() {
        Node<NodeInformation, EdgeInformation> next = raisesTheTakenEdge(new AlgorithmAntNet<NodeInformation, EdgeInformation>(), 100);
        // the traffic table starts at mean 10000 and variance 10000^2; from node 1 the trip took 100 ms
        double deviation = 100 - 10000;
        // The deviation is -9900 and its square 98,010,000; moving 1/500 of the way from 1e8 gives
        // 1e8 - 3980 = 99,996,020.
        assertEquals(1e8 + (deviation * deviation - 1e8) / 500, next.getData().getTrafficTbl().getTableValue(3, 1), 1e-6);
    }
}
