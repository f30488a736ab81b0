package zalriNex;

import belleNix.AbstractAnt;
import belleNix.AntProcessor;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import options.NodeOptions;

public class Node<D extends NodeInformation, E extends EdgeInformation> {
    /**
     * Daten des Knoten
     */
    private D data;

    /**
     * Knoten id
     */
    private int nodeId;

    /**
     * Boolean, wenn block auf diesem Knoten liegt
     */
    private boolean blocked;

    /**
     * Referenz auf den AntProcessor auf diesem Knoten
     */
    private final AntProcessor<D, E> antProcessor;

    /**
     * Queue mit ameisen die besucht werden wollen
     */
    public final BlockingQueue<AbstractAnt<D, E>> visualQueue = new LinkedBlockingQueue<AbstractAnt<D, E>>();

    /**
     * Virtual ants wait here and drawn ants in visualQueue; both queues are drained by this node's
     * AntProcessor.
     */
    public final BlockingQueue<AbstractAnt<D, E>> antQueue = new LinkedBlockingQueue<AbstractAnt<D, E>>();

    /**
     * Outgoing edges are keyed by edge id; a concurrent map lets ants walk the edges while others
     * are added.
     */
    private ConcurrentHashMap<Integer, Edge<D, E>> edges;

    /**
     * Default Konstruktor von Node
     */
    public Node(int id){
        nodeId = id;
        blocked = false;

        edges = new ConcurrentHashMap<Integer, Edge<D, E>>();

        // Each node owns its processor thread, which must be started with startAntProcessor.
        antProcessor = new AntProcessor<D, E>(antQueue, visualQueue,this);
        antProcessor.setWaitingTime(NodeOptions.antProcessorSpeed);
    }
    
    /**
     * Konstruktor von Node
     */
    public Node(int id, D data) {
        this(id);
        this.data = data;
    }
    
    /**
     * Methode wird genutzt um alle Node daten zu uebergeben
     */
    public void setData(D data) {
        this.data = data;
    }

    /**
     * Methode gibt alle Daten aus node zurueck
     * 
     * @return data
     */
    public D getData() {
        return data;
    }

    public int getNodeId() {
        return this.nodeId;
    }

    /**
     * Methode um bei Bedarf nur eine Verbindung von einem bestimmten Knoten zu bekommen
     */
    public Edge<D, E> getEdge(int id) {
        return edges.get(id);
    }

    /**
     * Methode gibt alle Verbindungen von diesem Knoten zurück
     * 
     * @return edges
     */
    public Collection<Edge<D, E>> getAllEdges() {
        return edges.values();
    }

    /**
     * Methode fügt ausgehende Edge hinzu
     */
    public void addEdge(Edge<D, E> edge) {
        edges.put(edge.getEdgeId(), edge);
    }

    /**
     * mitteilen ob und wie viele angemeldet Kanten vom Knoten ausgehn
     */
    public int getNrOfEdges() {
        return edges.size();
    }

    public void startAntProcessor() {
        antProcessor.start();
    }

    /**
     * Methode gibt zurück ob wenn Block auf dem Knoten liegt
     */
    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean b) {
        blocked = b;
    }

    /**
     * Methode switcht den Zustand ob ein Block auf dem Knoten liegt oder nicht
     */
    public void setBlock() {
        blocked = !blocked;
    }

    /**
     * fügt ant der Warteschleife des Knoten hinzu
     */
    public synchronized void addAnt(AbstractAnt<D, E> ant) {
        // The ant queues itself first, then the processor is woken, so it sees the new ant.
        ant.queue(this);
        antProcessor.unpause();
    }

    @Deprecated
    public Node<D, E> copy(int newID) {
        // The copy shares edge objects and data with this node; the edges still point from the old
        // node.
        Node<D, E> n = new Node<D, E>(newID, data);
        for (Edge<D, E> e : edges.values())
            n.addEdge(e);
        if (blocked)
            n.setBlock();
        return n;
    }

    @Override
    public String toString() {
        String res = "Node [" + nodeId + "]\n Data: " + data.toString() + "Edges: " + edges.size() + "\n";
        for (Edge<D, E> e : getAllEdges())
            res += e.toString();
        return res;
    }

    @Deprecated
    public void deleteNode() {
        // The processor is stopped before data is cleared so that it stops reading this node.
        antProcessor.end();
        data = null;
    }
}
