/*
 * Records an ant's trip as the nodes visited, each with its stored time, the edges taken, and the
 * running sum of those times. AbstractAnt adds queue times here, and AlgorithmAntNet reads the
 * path, edges and per-node times back to update tables.
 */
package belleNix;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

import java.util.Vector;

import tools.Tupel;

/**
 * 
 * AntBrain.java
 * 
 * @param <D>
 *            data object of nodes
 * @param <E>
 *            data object of edges
 * 
 */
public class AntBrain<D extends NodeInformation, E extends EdgeInformation> {

    /**
     * Entries keep visit order, and a revisited node appears once per visit.
     */
    private Vector<Tupel<Node<D, E>, Integer>> path = new Vector<Tupel<Node<D, E>, Integer>>();
    private Vector<Edge<D, E>> edges = new Vector<Edge<D, E>>();
    private int totalPathTime = 0;

    public synchronized void memorize(Node<D, E> node, int time) {
        this.path.add(new Tupel<Node<D, E>, Integer>(node, time));
        this.totalPathTime += time;
    }

    public synchronized void memorize(Edge<D, E> edge) {
        this.edges.add(edge);
    }

    public synchronized Vector<Node<D, E>> recallPath() {
        Vector<Node<D, E>> p = new Vector<Node<D, E>>();
        for (Tupel<Node<D, E>, Integer> t : this.path) {
            p.add(t.first);
        }
        return p;
    }

    /**
     * Returns the live edge vector rather than a copy, unlike recallPath.
     */
    synchronized Vector<Edge<D, E>> recallEdges() {
        return this.edges;
    }

    public synchronized int recallTimeAt(int nodeId) {
        int res = -1;
        // Scans the whole path and keeps the last match, so for a revisited node the latest time
        // wins; returns -1 when the id never appears.
        for (Tupel<Node<D, E>, Integer> t : this.path) {
            if (t.first.getNodeId() == nodeId) {
                res = t.second;
            }
        }
        return res;
    }

    public int recallTotalTime() {
        return this.totalPathTime;
    }

    /**
     * The edge at nr-1 is the one leading into node nr, so forgetting node 0 removes no edge.
     */
    public void forget(int nr) {
        this.totalPathTime -= this.path.get(nr).second;
        this.path.remove(nr);
        if (nr > 0) {
            this.edges.remove(nr - 1);
        }
    }
}
