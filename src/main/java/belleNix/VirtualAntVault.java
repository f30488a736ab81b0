/*
 * Creates virtual ants: each ant starts at a random node and heads for a random entry of the
 * attached destination list, with both drawn again until they differ. attach must run before
 * createAnt, which otherwise has no list to read.
 */
package belleNix;

import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.NodeInformation;

import java.util.Random;
import java.util.Vector;

import options.AntOptions;

public class VirtualAntVault<D extends NodeInformation, E extends EdgeInformation> extends
        AbstractAntVault<D, E> {

    private Random random = new Random(System.nanoTime());
    private Vector<Integer> dstNodes = null;
    private static boolean followAnt = false;

    public VirtualAntVault(Graph<D, E> g) {
        super(g);
    }

    public VirtualAntVault(Graph<D, E> g, long waiting, int maxAnts) {
        super(g, waiting, maxAnts);
    }

    public void attach(Vector<Integer> dstNodes) {
        this.dstNodes = dstNodes;
    }

    @Override
    public AbstractAnt<D, E> createAnt() {
        int srcNode = -1;
        int dstNode = -1;
        // An empty destination list returns null before nextInt could be called with a bound of
        // zero.
        if (dstNodes.isEmpty())
            return null;

        do {
            srcNode = random.nextInt(numberOfNodes);
            dstNode = dstNodes.get(random.nextInt(dstNodes.size()));
        } while (srcNode == dstNode);

        // The follow flag is read from the options for this one ant and cleared afterwards.
        followAnt = AntOptions.followVirtualAnt;
        AbstractAnt<D, E> ant = VirtualAnt.createVirtualAnt(this, totalNumberOfAnts, srcNode, dstNode, followAnt);
        followAnt = false;
        return ant;
    }

    @Override
    public void removeAnt(AbstractAnt<D, E> ant) {
        followAnt = AntOptions.followVirtualAnt;
        super.removeAnt(ant);
    }

    @Override
    public String toString() {
        return "Virtual" + super.toString();
    }
}
