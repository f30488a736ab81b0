package belleNix;

import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

import java.util.concurrent.BlockingQueue;

import options.NodeOptions;

import tools.ExtThread;

/**
 * AntProcessor.java
 * 
 * serializes the execution of actions for virtual and visual ants on the same node
 * 
 * 
 * @param <D>
 *            data object of nodes
 * @param <E>
 *            data object of edges
 * 
 */
public class AntProcessor<D extends NodeInformation, E extends EdgeInformation> extends ExtThread {

    private final BlockingQueue<AbstractAnt<D, E>> antQueue;
    private final BlockingQueue<AbstractAnt<D, E>> visualQueue;
    private final Node<D, E> node;

    /**
     * AntProcessor constructor
     * 
     * @param antQueue
     *            queue containing virtual ants to be executed
     * @param visualQueue
     *            queue containing visual ants to be executed
     * @param node
     *            where the ants expect their action
     */
    public AntProcessor(BlockingQueue<AbstractAnt<D, E>> antQueue,
            BlockingQueue<AbstractAnt<D, E>> visualQueue, Node<D, E> node) {
        // 100 is only the starting wait; process sets a new waiting time on every pass.
        super(100);
        this.antQueue = antQueue;
        this.visualQueue = visualQueue;
        this.node = node;
    }

    @Override
    public void process() {
        // Dividing the configured speed by the longer queue length makes nodes with many ants run
        // faster; max is at least 1 so it cannot divide by zero.
        int max = Math.max(this.visualQueue.size(), this.antQueue.size());
        if (max <= 0) {
            max = 1;
        }
        // processing is flexible based on the number of ants, less time per node than processingSpeed/number-of-ants
        waiting = NodeOptions.antProcessorSpeed / max;

        // execute ant queues
        AbstractAnt<D, E> virtualAnt = this.antQueue.poll();
        AbstractAnt<D, E> visualAnt = this.visualQueue.poll();
        if(virtualAnt!=null){
            virtualAnt.visitNode(node);
        }
        // A visual ant that returns false from visitNode goes back to the end of its queue and
        // tries again on a later pass.
        if(visualAnt!=null && !visualAnt.visitNode(node)){
            // The queue has no bound, so offer always takes the ant back and never waits.
            this.visualQueue.offer(visualAnt);
        }
        // Idles only when both queues were empty, so work on either queue keeps the loop running.
        if(visualAnt==null && virtualAnt == null){
            pause();
        }
    }
}
