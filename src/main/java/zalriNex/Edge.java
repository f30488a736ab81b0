/*
 * Directed edge from one node to another that carries its length information. cross turns the
 * normalized length into a waiting time and hands the ant to the target node, whose addAnt queues
 * it and wakes that node's processor.
 */
package zalriNex;

import belleNix.AbstractAnt;

import tools.Debug;

public class Edge<D extends NodeInformation, E extends EdgeInformation> {

    /**
     * Start knoten
     */
    private Node<D, E> from;

    /**
     * Ziel knoten
     */
    private Node<D, E> to;

	/**
	 * information
	 */
    private E info;

    private int edgeId;

	/**
	 * Konstruktor von Edge
	 */
    public Edge(Node<D, E> from, Node<D, E> to, E cost, int id) {
        this.from = from;
        this.to = to;
        info = cost;
        edgeId = id;
    }

    public Node<D, E> getFrom() {
        return from;
    }

    public Node<D, E> getTo() {
        return to;
    }

    public synchronized E getInfo() {
        return info;
    }

    public void setCost(E cost) {
        info = cost;
    }

    public int getEdgeId() {
        return edgeId;
    }

    @Deprecated
    public void setTo(Node<D, E> node) {
        to = node;
    }

    @Deprecated
    public void setFrom(Node<D, E> node) {
        from = node;
    }

    public synchronized void cross(AbstractAnt<D, E> ant) {
        // Time in ms grows as 2 to the power length/100, divided by the speed. Normalized length
        // 255 at speed 1 gives about 5856.
        int newTime = (int) ((Math.pow(2,(info.getNormalizedLength() / 100d)) * 1.0d / ant.getSpeed()) * 1000);
        ant.setWaitingTime(newTime > 0 ? newTime : 0);
        ant.tell(Debug.INFO,ant + " is crossing Edge [" + edgeId + "] to Node [" + to.getNodeId() +"]. Length: " + getInfo().getNormalizedLength() + " Time: " + newTime);
        to.addAnt(ant);
    }

    @Override
    public String toString() {
        return " Id: " + edgeId + "  "+ from.getNodeId() + " -> " + to.getNodeId() + "\t" + info;
    }

    @Deprecated
    public void deleteEdge() {
        to = null;
        from = null;
        info = null;
    }
}
