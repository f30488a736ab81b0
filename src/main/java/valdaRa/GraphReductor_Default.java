/*
 * Merges flat areas of an existing graph into fewer nodes. Each pass scans for an inner grid cell
 * where the cell and all eight neighbours are still present and each neighbour's height differs
 * from the cell's by at most THRESHOLD. When such a cell is found, the pass redirects edges that
 * pointed at it, marks it removed and starts a new pass; the loop stops after a pass that finds
 * nothing. The surviving nodes are then copied into a new graph, the removed ids are stored on the
 * old graph, and graph switches to the new one. The constructor runs all of this.
 */
package valdaRa;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.GraphAsHashMap;
import zalriNex.Node;
import zalriNex.NodeInformation;

import java.util.Vector;

import main.GraphController;

public class GraphReductor_Default extends AbstractGraphBuilder<NodeInformation, EdgeInformation> {

	//TODO diese Konstante für treshold measures
	public static final int THRESHOLD = 0;
	
	
	public GraphReductor_Default( int[][] source, Graph<NodeInformation, EdgeInformation> graph, GraphController control ) {
		super(source, control);
		
		this.control = control;
		this.graph = graph;
		
		computeGraph();
	}

	@Override
	public void computeGraph() {
		System.out.print("Reducing Graph.");
		
		
		Vector<Integer> delIDs = new Vector<Integer>();
		
		int x,y;
		boolean found;
		
		do {
			x = 1;
			y = 1;

			System.out.print(".");
			
			found = false;
			
			// The loops stop at width-3 and height-3, which keeps x±1 and y±1 inside the grid.
			// After a hit, the !found tests end both loops, so the next pass starts again from
			// (1,1) with the updated delIDs.
			for(x = 1; x < control.getGraphDimension().width - 2 && !found; x++) {
				for(y = 1; y < control.getGraphDimension().height - 2 && !found; y++) {
					// The cell and all eight neighbours must not be in delIDs, and each
					// neighbour's height must be within THRESHOLD of the centre's. With THRESHOLD
					// 0, heights 7 and 7 pass but 7 and 8 do not.
					if(	!delIDs.contains(getIdentFromXY( x-1 , y-1 ) ) 	&&!delIDs.contains(getIdentFromXY( x-1 , y ) 	) &&!delIDs.contains(getIdentFromXY( x-1 , y+1 ) ) &&
						!delIDs.contains(getIdentFromXY( x	, y-1 ) ) 	&&!delIDs.contains(getIdentFromXY( x	, y ) 	) &&!delIDs.contains(getIdentFromXY( x	, y+1 ) ) &&
						!delIDs.contains(getIdentFromXY( x+1 , y-1 ) ) 	&&!delIDs.contains(getIdentFromXY( x+1 , y ) 	) &&!delIDs.contains(getIdentFromXY( x+1 , y+1 ) ) &&
							THRESHOLD >= Math.abs( graph.getNode( getIdentFromXY( x-1 , y-1 ) ).getData().getHeight() - graph.getNode( getIdentFromXY( x, y) ).getData().getHeight()) &&
							THRESHOLD >= Math.abs( graph.getNode( getIdentFromXY( x-1 , y ) ).getData().getHeight() - graph.getNode( getIdentFromXY( x, y) ).getData().getHeight() ) &&
							THRESHOLD >= Math.abs( graph.getNode( getIdentFromXY( x-1 , y+1 ) ).getData().getHeight() - graph.getNode( getIdentFromXY( x, y) ).getData().getHeight() ) &&
							THRESHOLD >= Math.abs( graph.getNode( getIdentFromXY( x , y-1 ) ) .getData().getHeight() - graph.getNode( getIdentFromXY( x, y) ).getData().getHeight() ) &&
							THRESHOLD >= Math.abs( graph.getNode( getIdentFromXY( x , y+1 ) ) .getData().getHeight() - graph.getNode( getIdentFromXY( x, y) ).getData().getHeight() ) &&
							THRESHOLD >= Math.abs( graph.getNode( getIdentFromXY( x+1 , y-1 ) ).getData().getHeight() - graph.getNode( getIdentFromXY( x, y) ).getData().getHeight() ) &&
							THRESHOLD >= Math.abs( graph.getNode( getIdentFromXY( x+1 , y ) ). getData().getHeight() - graph.getNode( getIdentFromXY( x, y) ).getData().getHeight() ) &&
							THRESHOLD >= Math.abs( graph.getNode( getIdentFromXY( x+1 , y+1 ) ).getData().getHeight() - graph.getNode( getIdentFromXY( x, y) ).getData().getHeight() )) {
						// redirect edges pointing to the redundant node to the opposite neighbour
						for(int i = -1; i < 3; i++) {
							for(int j = -1; j < 3; j++) {
								if(i != 0 || j != 0) {
									// An edge from the neighbour at (x+i, y+j) into the centre is
									// retargeted to (x-i, y-j). For example, the left neighbour's
									// edge into the centre now leads to the right neighbour.
									for(Edge<NodeInformation, EdgeInformation> e : graph.getNode(getIdentFromXY( x+i , y+j )).getAllEdges()) {
										if(e.getTo().getNodeId() == graph.getNode(getIdentFromXY( x, y)).getNodeId()) {
											e.setTo(graph.getNode(getIdentFromXY( x+i*-1 , y+j*-1 )));
										}
									}
								}
							}
						}
						delIDs.add(getIdentFromXY( x , y ));
									
						found = true;
						System.out.print("[" + x +"|" + y +"]");
					}
				}	
			}
			
		} while(found);
									
		System.out.print("done. -> " + delIDs.size() + " redundant Nodes found\n");
		System.out.print("\tNow building reduced Graph.");

		Graph<NodeInformation, EdgeInformation> tmpGraph = new GraphAsHashMap<NodeInformation, EdgeInformation>();
		
		// Indices run from 0 to getNumberOfNodes()-1. Each survivor is copied with its old index c
		// passed to copy.
		for(int c = 0; c < graph.getNumberOfNodes(); c++) {
			if(!delIDs.contains( Integer.valueOf(c))) {
				Node<NodeInformation, EdgeInformation> n = graph.getNode(c).copy(c);
				
				tmpGraph.insertNode(n);
			}
		}
		
		// delIDs is set on the old graph before the field is switched, so the new graph does not
		// receive it.
		this.graph.setDelIDs(delIDs);
		this.graph = tmpGraph;

		System.out.print("done.\n");
	}
}
