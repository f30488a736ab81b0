/*
 * Base for builders that turn a pixel grid indexed [x][y] into a graph. It keeps the grid, the
 * grid size (width is the first index, height the second) and a mapping from grid positions to
 * ids. Subclasses fill graph in computeGraph.
 */
package valdaRa;

import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.NodeInformation;

import java.awt.Dimension;

import main.GraphController;

public abstract class AbstractGraphBuilder<D extends NodeInformation, E extends EdgeInformation> {
	protected int[][] 		data;
	protected Graph<D, E>	graph;
	protected GraphController	control;
	protected Dimension			dim;
	
	protected AbstractGraphBuilder() {}
	public AbstractGraphBuilder(int[][] source, GraphController control ) {
		// clone copies only the outer array, so the columns are still shared with the caller.
		this.data = source.clone();
		
		this.control = control;
		this.graph = null;
		this.dim = new Dimension(source.length, source[0].length);
	}
	
	public  Graph<D,E> getGraph(){
		return this.graph;
	}
	
	protected int getIdentFromXY(int x, int y) {
		if( x >= 0 && x < dim.width && y >= 0 && y < dim.height ) {
			// The id is row-major: on a 10-wide grid, (3,2) gives 2*10+3 = 23. Positions outside
			// the grid give -1.
			return y*dim.width+x;
		}
		return -1;
	} 
	
	public abstract void computeGraph();
}
