/*
 * Builds a graph from an ARGB pixel grid. Each pixel becomes a node whose height is its red value;
 * a green value of 128 marks a nest and 255 marks food. The set bits of the blue value decide
 * which of the eight neighbours get no edge. The constructor runs the whole build: createNodes
 * first, then edges, routing tables and traffic tables, all of which use the id grid that
 * createNodes returns. Nest ids, food ids and all heights are collected along the way.
 */
package valdaRa;

import belleNix.RoutingTable;
import belleNix.TrafficTable;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.GraphAsHashMap;
import zalriNex.Node;
import zalriNex.NodeInformation;

import java.util.Collection;
import java.util.Vector;

import main.GraphController;

public class GraphBuilder_Default extends AbstractGraphBuilder<NodeInformation, EdgeInformation> {
	/**
	 * Food node ids; each one becomes a destination in the routing and traffic tables of every
	 * other node.
	 */
	private Vector<Integer> foods;
	private Vector<Integer> nests;
	private Vector<Integer> heights;
	
	public GraphBuilder_Default( int[][] source, GraphController control ) {
		super(source, control);
		
		this.foods	 = new Vector<Integer>();
		this.nests	 = new Vector<Integer>();
		this.heights = new Vector<Integer>();
		
		this.graph = new GraphAsHashMap<NodeInformation, EdgeInformation>();
		
		System.out.println("Building Graph from Heightmap...");
		computeGraph();
	}
	
	private int createNode(int x, int y, int h) {
		return this.graph.makeNode(new NodeInformation(x,y, h, false, false) );
	}
	
	private int createNest(int x, int y, int h) {
		int res = this.graph.makeNode(new NodeInformation(x,y, h, true, false));
		this.nests.add(Integer.valueOf(res));
		return res;
	}

	private int createFood(int x, int y, int h) {
		int res = this.graph.makeNode(new NodeInformation(x,y, h, false, true));
		this.foods.add(Integer.valueOf(res));
		return res;
	}
	
	private int[][] createNodes() {
		System.out.print("Creating Nodes.");
		int[][] ids = new int[this.data.length][this.data[0].length];
		
		// The scan goes row by row (y outer), so heights is filled in the same row-major order
		// that getIdentFromXY uses.
		for(int y = 0; y < this.data[0].length; y++) {
			for(int x = 0; x < this.data.length; x++) {
				int colors[] = ImageLoader.intToRGB(this.data[x][y]);
				this.heights.add(colors[0]);
				
				// green channel marks nests and food
				switch( colors[1] ){ 
					case 128:
						ids[x][y] = createNest(x, y, colors[0]);
						break;
					case 255:
						ids[x][y] = createFood(x, y, colors[0]);
						break;
					default: 
						ids[x][y] = createNode(x, y, colors[0]);
						break;
				}
			}
		}
		System.out.print("done.\n");
		return ids;
	}

	private int createEdge(int nodeFrom, int nodeTo) {
		Node<NodeInformation, EdgeInformation> from = this.graph.getNode(nodeFrom);
		Node<NodeInformation, EdgeInformation> to = this.graph.getNode(nodeTo);
		return this.graph.makeEdge(nodeFrom, nodeTo, new EdgeInformation(from, to));
	}
	
	/**
	 * Reads the blue channel of the node's own pixel; channelToBits gives true for each clear bit,
	 * and a true bit means an edge. The 3x3 cells are numbered dy*3+dx from 0 to 8, and the centre
	 * cell 4 has no bit, so cells above 4 shift down by one. For example, the right neighbour
	 * (dx=2, dy=1) is cell 5 and uses bit 4. Blue 0 links all eight neighbours; blue 255 links
	 * none.
	 */
	private void createEdgesFromNode(int nodeId) {
		Node<NodeInformation, EdgeInformation> node = this.graph.getNode(nodeId);

		int x = node.getData().getX();
		int y = node.getData().getY();
		
		int[] colors = ImageLoader.intToRGB( this.data[x][y] );
		boolean[] bits = ImageLoader.channelToBits( colors[2] );
		
		for(int dy = 0; dy < 3; dy++) {
			for(int dx = 0; dx < 3; dx++) {
				int destNodeId = getIdentFromXY(x+dx-1, y+dy-1);
				
				// Neighbours outside the grid give -1 and are skipped, as is the centre cell
				// itself.
				if( destNodeId >= 0 && destNodeId != nodeId ) {
					int curBit = dy*3+dx < 4 ? dy*3+dx : dy*3+dx-1;
					
					if(bits[curBit]) {
						createEdge(nodeId, destNodeId);
					}
				}
			}
		}
	}
	
	private void createEdges(int[][] ids) {
		System.out.print("Creating Edges.");
		for(int y = 0; y < ids[0].length; y++) {
			for(int x = 0; x < ids.length; x++) {
				createEdgesFromNode(ids[x][y]);
			}
		}
		System.out.print("done.\n");
	}
	
	/**
	 * For each node, every outgoing edge gets the weight sqrt(520 - normalized length), so a
	 * shorter edge gets a larger weight (length 20 gives about 22.4). Every food node other than
	 * the node itself is added as a destination. normalize runs only after all links and
	 * destinations are in place.
	 */
	private void createRoutingTables(int ids[][]) {
		System.out.print("Creating Routing-Informations.");
		
		// edges schreiben
		for(int y = 0; y < ids[0].length; y++) {
			for(int x = 0; x < ids.length; x++) {
				RoutingTable tbl = this.graph.getNode(ids[x][y]).getData().getRoutingTbl();
				
				for ( Edge<NodeInformation, EdgeInformation> e : this.graph.getNode(ids[x][y]).getAllEdges() )
					tbl.addLink(e.getEdgeId(), Math.sqrt(520-e.getInfo().getNormalizedLength()));

				// FOODZIELE
				for ( Integer i : this.foods )
					if ( i != ids[x][y] )
						tbl.addDestNode( i );

				tbl.normalize();
			}
		}

		System.out.print("done.\n");
	}

	private void createTrafficTables(int ids[][]) {
		System.out.print("Creating Traffic-Informations.");
		
		for(int y = 0; y < ids[0].length; y++) {
			for(int x = 0; x < ids.length; x++) {
				TrafficTable tbl = this.graph.getNode(ids[x][y]).getData().getTrafficTbl();

				// Initialisierungs Werte
				tbl.newCol(10000d);
				tbl.newCol(100000000d);
				tbl.newCol(10000d);

				// FOODZIELE
				for ( Integer i : this.foods)
					if ( i != ids[x][y] )
						tbl.addLink(i);
			}
		}
		System.out.print("done.\n");
	}
	
	/**
	 * Expects the id grid that createNodes produced on this builder's graph. The edges must exist
	 * before the routing tables read them.
	 */
	public void computeGraph( int[][] ids ) {
		createEdges( ids );
		createRoutingTables( ids );
		createTrafficTables( ids );
	}
	
	public void computeGraph() {
		computeGraph( createNodes() );
	}
	
	/**
	 * These getters return the live vectors, so a caller's changes reach the builder.
	 */
	public Collection<Integer> getNests() { return this.nests; }
	
	public Collection<Integer> getFoods() { return this.foods; }
	
	public Collection<Integer> getHeights() { return this.heights; }
}
