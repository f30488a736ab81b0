package belleNix;

import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.NodeInformation;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import tools.Debug;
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
            // All vaults share totalNumberOfAnts, so an id is taken and counted under one lock.
            synchronized (AbstractAntVault.class) {
                AbstractAnt<D, E> ant = this.createAnt();
                // No ant is made without a destination; an ant whose start or destination node is
                // blocked is dropped without being counted or stored.
                if (ant != null && !g.getNode(ant.getStartNode()).isBlocked() && !g.getNode(ant.getDestNode()).isBlocked()) {
                    g.getNode(ant.getStartNode()).addAnt(ant);
                    // createAnt uses totalNumberOfAnts as the id, and removeAnt finds the ant by it.
                    ants.put(ant.getAntId(), ant);
                    totalNumberOfAnts++;
                    numberOfAnts++;
                }
            }
        }
    }

    public void removeAnt(AbstractAnt<D, E> ant) {
        ant.tell(Debug.NOTE, ant + " removed.");
        ants.remove(ant.getAntId());
        // Decrements even if the id was not in the map, so calling this twice for the same ant
        // undercounts. Node processors call this while the vault counts up.
        synchronized (AbstractAntVault.class) {
            numberOfAnts--;
        }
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
