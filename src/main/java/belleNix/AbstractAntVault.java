package belleNix;

import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.NodeInformation;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import tools.ExtThread;

/**
 * AntVault.java
 * 
 * 
 * @param <D>
 *            data object of nodes
 * @param <E>
 *            data object of edges
 * 
 */
public abstract class AbstractAntVault<D extends NodeInformation, E extends EdgeInformation> extends ExtThread {

    /**
     * Ant ids come from a shared static counter, so several vaults touch this map at once;
     * concurrency level 3 sizes it for that.
     */
    public final ConcurrentHashMap<Integer, AbstractAnt<D, E>> ants = new ConcurrentHashMap<Integer, AbstractAnt<D, E>>(
            10000, 10000, 3);
    /**
     * Static, so ids stay unique across every vault until the program ends.
     */
    protected static int totalNumberOfAnts = 0;
    private int maxNumberOfAnts = 1000;
    protected int numberOfAnts = 0;
    
    protected Graph<D, E> g = null;
    protected int numberOfNodes = 0;

    public AbstractAntVault(Graph<D, E> g) {
        this.g = g;
        this.numberOfNodes = g.getNumberOfNodes();
    }

    public AbstractAntVault(Graph<D, E> g, long waiting, int maxAnts) {
        this(g);
        this.waiting = waiting;
        maxNumberOfAnts = maxAnts;
    }

    @Override
    public final void process() {
        // The limit counts live ants, not created ones, so removing an ant frees room for a new
        // spawn.
        if (numberOfAnts < maxNumberOfAnts) {
            AbstractAnt<D, E> ant = this.createAnt();
            // An ant whose start or destination node is blocked is dropped without being counted
            // or stored.
            if (!g.getNode(ant.getStartNode()).isBlocked() && !g.getNode(ant.getDestNode()).isBlocked()) {
                g.getNode(ant.getStartNode()).addAnt(ant);
                // The key must equal the ant's own id, or removeAnt will not find it; createAnt
                // must therefore use totalNumberOfAnts as the id.
                ants.put(totalNumberOfAnts, ant);
                totalNumberOfAnts++;
                numberOfAnts++;
            }
        }
    }

    public void removeAnt(AbstractAnt<D, E> ant) {
        ant.tell(4, ant + " removed.");
        ants.remove(ant.getAntId());
        // Decrements even if the id was not in the map, so calling this twice for the same ant
        // undercounts.
        numberOfAnts--;
    }

    public void removeAll() {
        ants.clear();
        numberOfAnts = 0;
    }

    public int getMaxNumberOfAnts() {
        return this.maxNumberOfAnts;
    }

    public void setMaxNumberOfAnts(int maxNumberOfAnts) {
        this.maxNumberOfAnts = maxNumberOfAnts;
    }

    /**
     * Returns a live view of the map, not a copy, so it changes while the vault keeps spawning.
     */
    public synchronized Collection<AbstractAnt<D, E>> getAllAnts() {
        return ants.values();
    }

    public abstract AbstractAnt<D, E> createAnt();

    @Override
    public String toString() {
        return "AntVault spawned " + numberOfAnts + "/" + maxNumberOfAnts + " of total " + totalNumberOfAnts
                + " ants.";
    }

}
