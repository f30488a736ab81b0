/*
 * Creates visual ants that all start at the attached source node and go to a random attached
 * destination other than it. attach sets both and must come before createAnt. createAnt is
 * synchronized, so concurrent callers draw from the random source one at a time.
 */
package belleNix;

import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.NodeInformation;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import options.AntOptions;

public class VisualAntVault<D extends NodeInformation, E extends EdgeInformation> extends
        AbstractAntVault<D, E> {

    private Random random = new Random(System.nanoTime());
    private int srcNode = -1;
    private Vector<Integer> dstNodes = null;
    private static boolean followAnt = false;

    public VisualAntVault(Graph<D, E> g) {
        super(g);
    }

    public VisualAntVault(Graph<D, E> g, long waiting, int maxAnts) {
        super(g, waiting, maxAnts);
    }

    public void attach(int srcNode, Vector<Integer> dstNodes) {
        this.srcNode = srcNode;
        this.dstNodes = dstNodes;
    }

    @Override
    synchronized public AbstractAnt<D, E> createAnt() {
        // Without a destination other than the source, no ant can be made.
        if (srcNode < 0 || Collections.frequency(dstNodes, srcNode) == dstNodes.size())
            return null;
        
        int dstNode = dstNodes.get(random.nextInt(dstNodes.size()));
        // The redraws end, because the check above proves that at least one entry differs from the
        // source.
        while (srcNode == dstNode)
            dstNode = dstNodes.get(random.nextInt(dstNodes.size()));
        
        followAnt = AntOptions.followVisualAnt;
        AbstractAnt<D, E> ant = VisualAnt.createVisualAnt(this, totalNumberOfAnts, srcNode, dstNode, followAnt);
        followAnt = false;
        return ant;
    }

    @Override
    public void removeAnt(AbstractAnt<D, E> ant) {
        // The follow flag is refreshed from the options before the base class removes the ant.
        followAnt = AntOptions.followVisualAnt;
        super.removeAnt(ant);
    }

    @Override
    public String toString() {
        return "Visual" + super.toString();
    }
}
