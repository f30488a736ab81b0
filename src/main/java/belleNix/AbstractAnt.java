package belleNix;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

import java.awt.geom.Point2D;

import options.AntOptions;
import options.NodeOptions;

import tools.Debug;

/**
 * 
 * AbstractAnt.java
 * 
 * 
 * @param <D>
 *            data object of nodes
 * @param <E>
 *            data object of edges
 * 
 */
public abstract class AbstractAnt<D extends NodeInformation, E extends EdgeInformation> {

    public boolean follow = false;
    public Point2D pos = new Point2D.Double(-1, -1);
    public AntBrain<D, E> memory = new AntBrain<D, E>();
    /**
     * Base speed of 100 scaled by the configured factor, truncated to an int; a factor of 0.5
     * gives 50.
     */
    protected int speed = (int) (100 * AntOptions.antSpeedFactor);
    protected int waitingTime = 0;
    protected int startNode;
    protected int destNode;
    protected AbstractAntVault<D, E> homeVault;
    private int antId;

    /**
     * This method is called when an ant enters a node It should implement the logic that should happen when an ant
     * enters a new node, e.g. sending it to other nodes.
     * 
     * @param node
     *            The node entered.
     */
    public abstract boolean visitNode(Node<D, E> node);

    /**
     * This method is called by a node when an ant has to decide which link to select. It should contain the selection
     * logic, based on the RoutingTable at this Node, which should also get modified to adapt to the new situation.
     * 
     * @param node
     *            The node currently at.
     * @return The link selected.
     */
    protected abstract Edge<D, E> selectLink(Node<D, E> node);

    /**
     * Only ants built with follow set to true write debug output, since tell is silent otherwise.
     */
    protected AbstractAnt(AbstractAntVault<D, E> homeVault, int antId, int startNode, int destNode, boolean follow) {
        this.follow = follow;
        this.startNode = startNode;
        this.destNode = destNode;
        this.antId = antId;
        this.homeVault = homeVault;
        tell(Debug.INFO,
                this + " spawned at " + "Node [" + startNode + "] on the way to Node [" + destNode + "]");
    }

    protected AbstractAnt(AbstractAntVault<D, E> homeVault, int antId, int startNode, int destNode) {
        this(homeVault, antId, startNode, destNode, false);
    }

    /**
     * @return the speed
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * @param speed the speed to set
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }
    
    /**
     * @return the destNode
     */
    public int getDestNode() {
        return destNode;
    }

    /**
     * @return the startNode
     */
    public int getStartNode() {
        return startNode;
    }

    /**
     * @return the antId
     */
    public int getAntId() {
        return antId;
    }

    public void setWaitingTime(int waitingTime) {
        tell(Debug.NOTE, this + " got new waiting time: " + waitingTime + " ms.");
        this.waitingTime = waitingTime;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    /**
     * Logs the trip and hands the ant back to its vault; the ant must not be used for routing
     * after this call.
     */
    protected void reachedDestination(Node<D, E> node) {
        tell(
                Debug.INFO,
                this + " reached destination node " + node.getNodeId() + " in " + memory.recallTotalTime() + " ms.");
        // The path listing is built only for followed ants, because string concatenation over a
        // long path costs time for every ant.
        if (follow) {
            String res = this.toString() + "  Path: ";
            for (Node<D, E> n : memory.recallPath()) {
                res += n.getNodeId() + " ";
            }
            tell(
                    Debug.INFO,
                    res);
        }
        homeVault.removeAnt(this);
    }

    public void queue(Node<D, E> node) {
        tell(Debug.INFO, this + " queuing at Node [" + node.getNodeId() + "]");
        // Waiting grows with the queue seen on arrival: five queued ants add five times
        // QUEUE_MULTIPLIER to the time memorized for this node.
        waitingTime += NodeOptions.QUEUE_MULTIPLIER * node.visualQueue.size();
        memory.memorize(node, waitingTime);
    }

    @Override
    public String toString() {
        return "Ant [" + antId + "]";
    }

    public void tell(int debugLevel, String s) {
        if (follow) {
            Debug.out(debugLevel, s);
        }
    }
}
