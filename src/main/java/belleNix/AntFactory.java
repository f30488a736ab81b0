/*
 * Keeps one shared factory, built on the first createAntFactory call, which owns ant vaults keyed
 * by consecutive ids and a single list of destination node ids. Each add method creates either a
 * visual vault tied to a start node or a virtual vault, and passes that same list object to it.
 * The remaining methods look a vault up by id to start, stop or configure it, and reset clears the
 * instance and the id counter.
 */
package belleNix;

import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.NodeInformation;

import java.util.Collection;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * AntFactory.java
 * 
 * singleton factory for actual ants
 * 
 * @param <D>
 *            data object of nodes
 * @param <E>
 *            data object of edges
 * 
 */
public class AntFactory<D extends NodeInformation, E extends EdgeInformation> {

    /**
     * The shared instance is typed to NodeInformation and EdgeInformation.
     */
    private static AntFactory<NodeInformation, EdgeInformation> instance = null;
    /**
     * This counter is static, so only reset restarts ids at 0.
     */
    private static int vaultIds = 0;
    private Graph<D, E> g;

    /**
     * Builds the factory on the first call and hands out the same one until reset.
     */
    public static AntFactory<NodeInformation, EdgeInformation> createAntFactory(
            Graph<NodeInformation, EdgeInformation> g) {
        // Later calls return the existing instance and ignore the graph passed in.
        if (AntFactory.instance != null) {
            return AntFactory.instance;
        }
        AntFactory.instance = new AntFactory<NodeInformation, EdgeInformation>(g);
        return AntFactory.instance;
    }

    public static void reset() {
        // After reset, the next createAntFactory builds a fresh factory with no vaults.
        AntFactory.instance = null;
        AntFactory.vaultIds = 0;
    }

    private ConcurrentHashMap<Integer, AbstractAntVault<D, E>> vaults;
    private Vector<Integer> destNodeIds;

    private AntFactory(Graph<D, E> g) {
        this.vaults = new ConcurrentHashMap<Integer, AbstractAntVault<D, E>>(5000, 5000, 3);
        this.destNodeIds = new Vector<Integer>();
        this.g = g;
    }

    public int addAntVault(int nodeId) {
        VisualAntVault<D, E> vav = new VisualAntVault<D, E>(this.g);
        // Each visual vault is attached to its start node and to the shared destination list.
        vav.attach(nodeId, destNodeIds);
        vaults.put(vaultIds, vav);
        vaultIds++;
        // Returns the counter value from before the increment, so the first vault gets id 0 and
        // the next gets 1.
        return vaultIds - 1;
    }

    public int addAntVault() {
        VirtualAntVault<D, E> vav = new VirtualAntVault<D, E>(this.g);
        vav.attach(this.destNodeIds);
        vaults.put(vaultIds, vav);
        vaultIds++;
        return vaultIds - 1;
    }

    /**
     * The vaultId must exist, since get then returns null and the calls throw. A running vault is
     * ended before its ants are cleared and the vault is dropped.
     */
    public void delAntVault(int vaultId) {
        System.out.print(vaults.get(vaultId));
        if (vaults.get(vaultId).isRunning()) {
            vaults.get(vaultId).end();
        }
        vaults.get(vaultId).removeAll();
        vaults.remove(vaultId);
    }

    public void addDestNode(int nodeId) {
        destNodeIds.add(nodeId);
    }

    public void delDestNode(int nodeId) {
        // Passing an Integer removes the first element equal in value, not the element at that
        // index.
        destNodeIds.removeElement(nodeId);
    }

    public void setSpawnSpeed(int vaultId, int ms) {
        vaults.get(vaultId).setWaitingTime(ms);
    }

    public void setSpawnCount(int vaultId, int count) {
        vaults.get(vaultId).setMaxNumberOfAnts(count);
    }

    public void startAntVault(int vaultId) {
        // The running check means repeated calls start the vault only once.
        if (!vaults.get(vaultId).isRunning()) {
            vaults.get(vaultId).start();
        }
    }

    public Collection<AbstractAnt<D, E>> getAllAnts(int vaultId) {
        return vaults.get(vaultId).getAllAnts();
    }

    @Override
    public String toString() {
        return vaults.size() + " AntVaults existing.";
    }

}
