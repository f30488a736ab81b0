/*
 * Keeps nodes in a hash map keyed by ids handed out in sequence from Nodeidents. makeNode and
 * insertNode return the new node's id, and makeEdge returns the new edge's id.
 */
package zalriNex;

import java.util.HashMap;

public class GraphAsHashMap<D extends NodeInformation, E extends EdgeInformation> extends Graph<D, E> {

    /**
     * 
     * Konstruktor des Graphen
     * 
     */
    public GraphAsHashMap(){
        map = new HashMap<Integer, Node<D, E>>();
    }

    @Override
    public int makeNode(D info) {
        map.put(Nodeidents, new Node<D, E>(Nodeidents, info));
        Nodeidents++;
        return Nodeidents - 1;
    }

    @Override
    public int insertNode(Node<D, E> node) {
        map.put(Nodeidents, node);
        Nodeidents++;
        return Nodeidents - 1;
    }

    @Override
    public int makeEdge(int NodeId, int ToNodeId, E info) {
        // The edge is stored only at its source node, so each link is one-way.
        map.get(NodeId).addEdge(new Edge<D, E>(map.get(NodeId), map.get(ToNodeId), info, Edgeidents));
        Edgeidents++;
        return Edgeidents - 1;
    }
}
