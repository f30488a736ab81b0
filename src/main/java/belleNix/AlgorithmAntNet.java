/*
 * Reinforces routing tables along a finished ant's path, walking it backwards from the node before
 * the destination. At each node it adds the recorded time of the following node to a running
 * time-to-destination. It then updates that node's traffic statistics for the destination and
 * turns them into a reinforcement dp. Finally it raises the probability of the link toward the
 * next node, lowers the others, and normalizes the table.
 */
package belleNix;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

import java.util.Vector;

/**
 * AlgorithmAntNet.java
 * 
 * @param <D>
 *            data object of nodes
 * @param <E>
 *            data object of edges
 * 
 */
public class AlgorithmAntNet<D extends NodeInformation, E extends EdgeInformation> extends
        AbstractAlgorithm<D, E> {

    @Override
    public synchronized void update(AntBrain<D, E> mem) {
        Vector<Node<D, E>> path = mem.recallPath();
        Vector<Edge<D, E>> edges = mem.recallEdges();
        int timeToDest = 0;
        // Starting at size-2 keeps path.get(i+1) valid, so a path of zero or one node makes no
        // updates; edges.get(i) must be the edge from node i to node i+1.
        for (int i = path.size() - 2; i >= 0; i--) {
            Node<D, E> thisNode = path.get(i);
            Node<D, E> nextNode = path.get(i + 1);
            // The destination is always the last node in the path.
            Node<D, E> destNode = path.lastElement();
            Edge<D, E> thisEdge = edges.get(i);
            RoutingTable rt = thisNode.getData().getRoutingTbl();
            TrafficTable tt = thisNode.getData().getTrafficTbl();

            // recallTimeAt gives the last time stored for that id, or -1 if absent. Times add up,
            // so the node just before the destination counts only the destination's own time.
            timeToDest += mem.recallTimeAt(nextNode.getNodeId());
            // update traffic model by calculating mean, variance and dynamic
            // lowest value
            double mean = 0;
            double var = 0;
            double best = 0;
            // The traffic row is chosen by destination id: column 0 holds the mean, 1 the
            // variance, and 2 the best time.
            mean = tt.getTableValue(destNode.getNodeId(), 0);
            // A zero mean counts as unset and is seeded with the first sample. Otherwise it moves
            // 1/500 of the way toward the sample, e.g. mean 1000 and sample 1500 give 1001.
            if (mean == 0) {
                tt.setTableValue(destNode.getNodeId(), 0, (double) timeToDest);
            } else {
                tt.setTableValue(destNode.getNodeId(), 0, mean
                        + (timeToDest - mean) / 500);
            }
            // The local mean still holds the value read before this update, so the deviation is
            // taken from the old mean.
            var = tt.getTableValue(destNode.getNodeId(), 1);
            if (var == 0) {
                // The variance is seeded with the first squared deviation from the mean, and then
                // tracks it with the same 1/500 rate.
                tt.setTableValue(destNode.getNodeId(), 1, (timeToDest - mean) * (timeToDest - mean));
            } else {
                tt.setTableValue(destNode.getNodeId(), 1, var
                        + ((timeToDest - mean) * (timeToDest - mean) - var) / 500);
            }
            // Best is seeded with the first sample and replaced by any smaller one; otherwise it
            // grows by 0.4% per update, e.g. 200 becomes 200.8.
            best = tt.getTableValue(destNode.getNodeId(), 2);
            if (best == 0) {
                tt.setTableValue(destNode.getNodeId(), 2, (double) timeToDest);
            } else {
                if (best > timeToDest) {
                    tt.setTableValue(destNode.getNodeId(), 2,
                            (double) timeToDest);
                    // Keeps the local copy in step so the reinforcement below uses the new, lower
                    // best.
                    best = timeToDest;
                } else {
                    tt.setTableValue(destNode.getNodeId(), 2, best * 1.004);
                    // slowly discounting existing best path value
                }
            }

            // reinforcement from the traffic model
            double iSup = mean + 0.4 * Math.sqrt(var);
            double iInf = best;
            double c1 = 0.8;
            double c2 = 0.2;
            // When the sample equals best, the first term is 0.8 and the second is
            // (iSup-iInf)/(iSup-iInf) = 0.2, so dp = 1.
            double dp = c1 * (iInf / timeToDest) + c2
                    * ((iSup - iInf) / (iSup - iInf + (timeToDest - iInf)));
            // squash the reinforcement
            double a = 10;
            // The squash maps dp 1 to 1 and shrinks smaller values sharply: dp 0.5 gives
            // (1+e^10)/(1+e^20) ≈ 4.5e-5. Halving then caps dp at 0.5.
            dp = (1 + Math.exp(a / 1)) / (1 + Math.exp(a / dp));
            dp *= 0.5;

            // update routing table
            for (Edge<D, E> e : thisNode.getAllEdges()) {
                double curValue = rt.getTableValue(destNode.getNodeId(),
                        e.getEdgeId());
                double p = 0;
                // The reinforced link is found by its target matching the next node, not by
                // thisEdge.
                if (e.getTo().getNodeId() == nextNode.getNodeId()) {
                    // The chosen link moves fraction dp toward 1, capped at 0.9, and the others
                    // lose fraction dp, floored at 0.02. For example, current 0.5 with dp 0.5
                    // gives 0.75 and 0.25.
                    p = curValue + dp * (1 - curValue);
                    rt.setTableValue(destNode.getNodeId(), e.getEdgeId(),
                            p > 0.9 ? 0.9 : p);
                } else {
                    p = curValue - dp * curValue;
                    rt.setTableValue(destNode.getNodeId(), e.getEdgeId(),
                            p < 0.02 ? 0.02 : p);
                }
            }
            // make all probs sum up to 1
            rt.normalize();
        }
    }
}
