package belleNix;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

import java.util.Vector;

/**
 * SimpleAlgorithm.java
 * 
 * @param <D>
 *            data object of nodes
 * @param <E>
 *            data object of edges
 * 
 */
public class SimpleAlgorithm<D extends NodeInformation, E extends EdgeInformation> extends
        AbstractAlgorithm<D, E> {

    /**
     * implements a simple Algorithm, which increases the probability of the edge taken when travel time was low and
     * decreases the probability of the other edges, then normalizes the routing table
     */
    @Override
    public void update(AntBrain<D, E> mem) {
        Vector<Node<D, E>> path = mem.recallPath();
        Vector<Edge<D, E>> edges = mem.recallEdges();
        int timeToDest = 0;
        for (int i = path.size() - 2; i >= 0; i--) {
            Node<D, E> thisNode = path.get(i);
            Node<D, E> nextNode = path.get(i + 1);
            Node<D, E> destNode = path.lastElement();
            Edge<D, E> thisEdge = edges.get(i);
            RoutingTable rt = thisNode.getData().getRoutingTbl();
            // recallTimeAt returns -1 for unseen nodes and 0 is possible, so the times are taken
            // as at least 1 ms in the integer division below.
            int edgeTime = mem.recallTimeAt(nextNode.getNodeId());
            timeToDest += edgeTime;
            // update routing table
            for (Edge<D, E> e : thisNode.getAllEdges()) {
                double curValue = rt.getTableValue(destNode.getNodeId(), e.getEdgeId());
                // Integer division: a trip of 20000 ms gives 10000/20000 = 0, so only trips under
                // 10000 ms reinforce through that term.
                double dp = 0.5 * (10000 / Math.max(timeToDest, 1)) + 0.3 * (100 / Math.max(edgeTime, 1));
                if (thisEdge.getEdgeId() == e.getEdgeId()) {
                    // The taken edge moves toward 1 and is capped at 0.8; the others shrink by
                    // 1/(1+dp) with a floor of 0.05.
                    double p = (curValue + dp) / (1 + dp);
                    rt.setTableValue(destNode.getNodeId(), e.getEdgeId(), p > 0.8 ? 0.8 : p);
                } else {
                    double p = curValue / (1 + dp);
                    rt.setTableValue(destNode.getNodeId(), e.getEdgeId(), p < 0.05 ? 0.05 : p);
                }

            }
            rt.normalize();
        }
    }

}
