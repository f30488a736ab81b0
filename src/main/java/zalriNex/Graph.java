package zalriNex;

import java.util.Map;
import java.util.Vector;

/**
 * 
 * Abstrakte Klasse für die verschiedenen Speicherungsarten von Graphen
 */
public abstract class Graph<D extends NodeInformation, E extends EdgeInformation> {

    /**
     * Map, die alle Nodes des Graphen enthält
     */
    protected Map<Integer, Node<D, E>> map;

    /**
     * Zwischenspeicher für nicht Besetzte stellen in der Nodemap z.B bei ziehen von Nodes
     */
    protected Vector<Integer> delIDs;

    /**
     * Nodeidents Bezeichnet die Nodeident Nummer
     */
    protected int Nodeidents = 0;

    /**
     * Edgeidents Bezeichnet die Edgeident Nummer
     */
    protected int Edgeidents = 0;

    /**
     * Konstruktor der Basisklasse
     */
    public Graph() {
        delIDs = new Vector<Integer>();
    }

    public abstract int makeNode(D info);

    public abstract int insertNode(Node<D, E> node);

    /**
     * Methode stellt eine neue Kante zwischen zwei Nodes her
     */
    public abstract int makeEdge(int nodeId, int toNodeId, E info);

    /**
     * IDs in delIDs count as free slots and read as null even if the map still holds a node for
     * them.
     */
    public Node<D, E> getNode(int identifier) {
        if (delIDs.contains(identifier))
            return null;
        return map.get(identifier);
    }

    /**
     * This is the next id to be handed out, not the live count; deleted ids are still included.
     */
    public int getNumberOfNodes() {
        return Nodeidents;
    }

    public void setDelIDs(Vector<Integer> ids) {
        delIDs = ids;
    }

    public Vector<Integer> getDelIDs() {
        return delIDs;
    }
    
    /**
     * 
     * Methode richtet den Graphen wieder so her als ob nie was gewesen wäre
     * 
     */
    @Deprecated
    public void deleteGraph() {
        // Edges are detached before each node's processor is ended; afterwards the map is empty
        // and ids start again at 0.
        for (Node<D, E> n : map.values()) {
            for (Edge<D, E> e : n.getAllEdges())
                e.deleteEdge();
            n.deleteNode();
        }
        map.clear();
        Nodeidents = 0;
        Edgeidents = 0;
        delIDs = new Vector<Integer>();
    }

    @Override
    public String toString() {
        int count = 0;
        for (Node<D, E> elem : map.values())
            count += elem.getAllEdges().size();
        // An empty map divides by zero here and gives NaN.
        return "Graph:  \nAnzahl Nodes: " + map.size() + "\tAnzahl Edges: " + count + "\tAnzahl Edge/Node: "
                + ((double) count / map.size());
    }
}
