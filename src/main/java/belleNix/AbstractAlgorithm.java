package belleNix;

import zalriNex.EdgeInformation;
import zalriNex.NodeInformation;

/**
 * AbstractAlgorithm.java
 * 
 * @param <D>
 *            data object of nodes
 * @param <E>
 *            data object of edges
 * 
 */
public abstract class AbstractAlgorithm<D extends NodeInformation, E extends EdgeInformation> {
	/**
	 * Called with an ant's memory once its trip is over, so node routing tables can learn from the
	 * recorded path.
	 */
	public abstract void update(AntBrain<D, E> mem);
}
