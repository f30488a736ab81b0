/*
 * Moves a displayed ant across the network map. While crossing time remains, each visit moves the
 * drawn position toward the current node and returns false. Once the time is used up, the ant
 * either finishes at its destination or takes the edge with the highest routing value for that
 * destination. That edge's cross sets a new waiting time and queues the ant at the next node. The
 * ant goes into the node's visualQueue, not its antQueue.
 */
package belleNix;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

import java.awt.geom.Point2D;
import java.util.Random;
import java.util.Vector;

import options.AntOptions;

import tools.Debug;

public class VisualAnt<D extends NodeInformation, E extends EdgeInformation> extends
        AbstractAnt<D, E> {

    /**
     * Start of the last elapsed-time measurement, so the first visit measures from the ant's
     * creation.
     */
    private double lastCallTime = System.currentTimeMillis();

    public static <D extends NodeInformation, E extends EdgeInformation> VisualAnt<D, E> createVisualAnt(
            AbstractAntVault<D, E> homeVault, int antId, int startNode, int destNode, boolean follow) {

        return new VisualAnt<D, E>(homeVault, antId, startNode, destNode, follow);
    }

    private VisualAnt(AbstractAntVault<D, E> homeVault, int antId, int startNode, int destNode,
            boolean follow) {
        super(homeVault, antId, startNode, destNode, follow);
    }

    @Override
    public void queue(Node<D, E> node) {
        super.queue(node);
        // The queue has no bound, so offer always takes the ant and never waits.
        node.visualQueue.offer(this);
    }

    @Override
    public boolean visitNode(Node<D, E> node) {
        tell(Debug.NOTE, this + " is visiting Node [" + node.getNodeId() + "]. Still waiting " + waitingTime + " ms.");

        if (waitingTime > 0) {
            // Elapsed wall time is scaled by the speed factor, so a factor of 2 uses up the
            // waiting time twice as fast.
            waitingTime = (int) (waitingTime - AntOptions.antSpeedFactor * (System.currentTimeMillis() - lastCallTime));
            lastCallTime = System.currentTimeMillis();
            if (waitingTime < 0)
                waitingTime = 0;

            Random rand = new Random(System.nanoTime());
            Point2D oldPos;
            int absWaitingTime = memory.recallTimeAt(node.getNodeId());

            Vector<Node<D, E>> v = memory.recallPath();
            if (v.size()>1) {
            // Startposition entspricht einem Knoten in der Netzwerkkarte
                Node<D, E> from = v.get(v.size()-2);
                oldPos = new Point2D.Double(from.getData().getX(), from.getData().getY());
                // Fraction of the crossing already done. With absWaitingTime 1000 and 250 ms left,
                // t is 0.75, so the position lies three quarters of the way from the previous
                // node. A total of zero puts the ant on this node.
                double t = absWaitingTime == 0 ? 1 : (double) (absWaitingTime - waitingTime) / absWaitingTime;
                double dx = node.getData().getX() - oldPos.getX();
                double dy = node.getData().getY() - oldPos.getY();
                // Jitter below 0.05 units, scaled by the speed factor, is added on one axis only
                // when the move has a component along the other axis.
                double rx = (dy == 0) ? 0 : (rand.nextInt(10000) / 2E5);
                double ry = (dx == 0) ? 0 : (rand.nextInt(10000) / 2E5);
                pos.setLocation(oldPos.getX() + dx * t + rx * AntOptions.antSpeedFactor, oldPos.getY() + dy
                        * t + ry * AntOptions.antSpeedFactor);
            }
            else
                pos.setLocation(node.getData().getX(), node.getData().getY());
            // Returns false while time remains; only the branch below returns true.
            return false;
        }

        if (node.getNodeId() == destNode) {
            reachedDestination(node);
        } else {
            Edge<D, E> link = selectLink(node);
            link.cross(this);
        }
        return true;
    }

    @Override
    protected Edge<D, E> selectLink(Node<D, E> node) {
        RoutingTable tbl = node.getData().getRoutingTbl();

        Edge<D, E> save = null;
        double prob = Math.random();
        double sum = 0;

        for (Edge<D, E> link : node.getAllEdges()) {
            sum += tbl.getTableValue(destNode, link.getEdgeId());
            if (sum >= prob) {
                save = link;
                break;
            }
        }
        save = null;
        // Starts below every value, so the first edge is kept when all values are zero.
        double max = Double.NEGATIVE_INFINITY;
        for (Edge<D, E> link : node.getAllEdges()) {
            double c = tbl.getTableValue(destNode, link.getEdgeId());
            if (c > max) {
                save = link;
                max = c;
            }
        }

        tell(Debug.NOTE, this + " selected Edge [" + save.getEdgeId() + "] as next destination.");
        return save;
    }

    @Override
    public String toString() {
        return "Visual" + super.toString();
    }
}
