package belleNix;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

import java.util.Collection;
import java.util.Vector;

import tools.Debug;

/**
 * Ant that updates routing tables: it walks towards its destination, prunes loops from its memory
 * and feeds the path to AlgorithmAntNet on arrival.
 */
public class VirtualAnt<D extends NodeInformation, E extends EdgeInformation> extends
        AbstractAnt<D, E> {

    public static <D extends NodeInformation, E extends EdgeInformation> VirtualAnt<D, E> createVirtualAnt(
            AbstractAntVault<D, E> homeVault, int antId, int startNode, int destNode, boolean follow) {

        return new VirtualAnt<D, E>(homeVault, antId, startNode, destNode, follow);
    }

    private VirtualAnt(AbstractAntVault<D, E> homeVault, int antId, int startNode, int destNode,
            boolean follow) {
        super(homeVault, antId, startNode, destNode, follow);
    }

    @Override
    public void queue(Node<D, E> node) {
        super.queue(node);
        // The ant goes into this node's antQueue, so the node's AntProcessor picks it up; the
        // queue has no bound, so offer always takes it and never waits.
        node.antQueue.offer(this);
    }

    @Override
    public boolean visitNode(Node<D, E> node) {
        tell(Debug.NOTE, this + " is visiting Node [" + node.getNodeId() + "]. Still waiting " + waitingTime + " ms.");

        // On the destination the ant stops and updates tables; otherwise it remembers the chosen
        // edge before crossing it, so that edge is excluded next time.
        if (node.getNodeId() == destNode)
            reachedDestination(node);
        else {
            removeCircle(node);

            Edge<D, E> link = selectLink(node);
            memory.memorize(link);
            link.cross(this);
        }
        return true;
    }

    /**
     * Diese Methode entfernt in der Ameisenmemory alle von ihr "erfundenen" ZykelKnoten baut also
     * den Zykel zurück
     */
    private void removeCircle(Node<D, E> node) {

        Vector<Node<D, E>> path = memory.recallPath();

        // The search starts at size-2 because the last path entry is the current node itself.
        // Example: path A,B,C,B finds B at index 1 and removes B,C, leaving A,B.
        int i = path.lastIndexOf(node, path.size() - 2);
        if (i >= 0)
            while (i < path.size() - 1) {
                path.remove(i);
                memory.forget(i);
            }
    }
    
    @Override
    protected Edge<D, E> selectLink(Node<D, E> node) {
        RoutingTable tbl = node.getData().getRoutingTbl();

        Edge<D, E> save = null;
        Collection<Edge<D, E>> validLinks = new Vector<Edge<D, E>>();

        double edgeWeights = 0, relProb = 0;
        for (Edge<D, E> e : node.getAllEdges())
            if (!e.getTo().isBlocked() && e.getTo().getData().getHeight() != 0) {
                tell(Debug.NOTE, this + " hinzugefuegte Edgehoehe : " + e.getTo().getData().getHeight());
                validLinks.add(e);
            }

        validLinks.removeAll(memory.recallEdges());
        // If every valid edge is already in memory, the ant falls back to all edges so it is never
        // left without a choice.
        if (validLinks.isEmpty())
            validLinks = node.getAllEdges();

        for (Edge<D, E> link : validLinks) {
            relProb += tbl.getTableValue(destNode, link.getEdgeId());
            edgeWeights += link.getInfo().getNormalizedLength();
        }

        String res = "";
        save = null;
        double prob = Math.random();
        double sum = 0;

        for (Edge<D, E> link : validLinks) {
            // Roulette-wheel choice: each table value is divided by their sum, so the fractions
            // add up to 1. Example: values 0.2 and 0.6 give 0.25 and 0.75. Values that sum to zero
            // count as equal.
            sum += relProb > 0 ? tbl.getTableValue(destNode, link.getEdgeId()) / relProb : 1.0 / validLinks.size();
            // The last link is kept when rounding leaves sum just below prob.
            save = link;
            if (sum >= prob) {
                break;
            }
            res += link.getInfo().getNormalizedLength() + " ";
        }
        tell(Debug.NOTE,this + " selected Edge [" + save.getEdgeId() + "] as next destination.");
        return save;
    }

    @Override
    protected void reachedDestination(Node<D, E> node) {
        AbstractAlgorithm<D, E> alg = new AlgorithmAntNet<D, E>();
        // A path of at least two nodes is needed for any edge to be credited.
        if (memory.recallPath().size() >= 2)
            alg.update(memory);

        super.reachedDestination(node);
    }

    @Override
    public String toString() {
        return "Virtual" + super.toString();
    }
}
