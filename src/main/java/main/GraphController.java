package main;

import belleNix.AntFactory;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Graph;
import zalriNex.Node;
import zalriNex.NodeInformation;

import valdaRa.GraphBuilder_Default;
import valdaRa.ImageLoader;

import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import options.NodeOptions;

import tools.MinMax;

/**
 * Controller class for the graph.
 */
public class GraphController<D extends NodeInformation, E extends EdgeInformation> {
	
    /**
     * Chooses between the two routing weights in doBlock.
     */
    public enum BLOCKING{BLOCK, UNBLOCK}	
    private static final double BLOCKVALUE = 0.0;
    private static final double UNBLOCKVALUE = 0.5;
    
    protected AntFactory<NodeInformation, EdgeInformation> vaults;
    protected HashMap<Integer, Integer> vaultMap = new HashMap<Integer, Integer>();
    private String filename;
    private Graph<NodeInformation, EdgeInformation> graph;
    private Dimension graphDim = new Dimension();
    private MinMax zDim = new MinMax();
    private boolean started = false;
    GraphBuilder_Default builder = null;
    /**
     * Constructor without parameters.
     */
    public GraphController(){
        filename = "";
    }
    /**
     * Constructor with the picture file to model the graph from.
     * @param filename  String
     */
    public GraphController(String filename){
        this.filename = filename;
    }
    
    /**
     * Loads the given image to the object.
     * Deletes the old graph.
     * @param filename String filename.
     */
    public void loadGraph(String filename){
        this.filename = filename;
        resetGraph();    	
    }

    /**
     * Loads the given pixel array to the object.
     * Deletes the old graph.
     * @param pixels int[][] pixel array.
     */
    public void loadGraph(int[][] pixels){
        // The old graph is torn down and the ant factory reset before rebuilding, so no vault
        // keeps a reference to stale node ids.
        if(graph != null){
            System.out.println("Waiting for old Graph to delete...");
            graph.deleteGraph();
        }
        graph = null;
        builder = null;
        AntFactory.reset();
        vaultMap.clear();
        started = false;
        // Requests collection of the discarded graph before a new one of similar size is built.
        System.gc();
        buildGraph(pixels);
    }

    /**
     * Resets the current graph (the currently loaded image)
     * Deletes the old graph and rebuilds from the current image.
     */
    public void resetGraph(){
        if(graph != null){
            System.out.println("Waiting for old Graph to delete...");
            graph.deleteGraph(); 
        }
        graph = null;
        builder = null;
        AntFactory.reset();
        vaultMap.clear();
        started = false;
        System.gc();
        buildGraph();
    }
    
    /**
     * Builds the graph from the given image set up before.
     */
    public void buildGraph(){      
        buildGraph(new ImageLoader(filename).getPixels());
    }    
    
    /**
     * Builds the graph from the given pixel array.
     * @param rgbValMap int[][] pixel array.
     */
    public void buildGraph(int[][] rgbValMap){  
    	// Width is the first array dimension and height the second; an empty pixel array fails on
    	// rgbValMap[0].
    	graphDim.width = rgbValMap.length;
    	graphDim.height = rgbValMap[0].length;
    	this.builder = new GraphBuilder_Default(rgbValMap, this);
    	this.graph = builder.getGraph();
    	// The ant factory must exist before nests and foods are registered, because initNest and
    	// initFood call into it.
    	this.vaults = AntFactory.createAntFactory(graph);
    	
    	
    	
    	for(Integer i: builder.getNests())
    		initNest(i);
    	for(Integer j: builder.getFoods())	
    		initFood(j);
    	
    	// The height range starts anew, so no height of an earlier map is kept.
    	this.zDim = new MinMax();
    	for(Integer h: builder.getHeights())
            this.zDim.setNewValue(h);
    	
    }
    
 	/**
 	 * Returns the graph object.
 	 * @return Graph<NodeInformation, EdgeInformation>
 	 */
    protected Graph<NodeInformation, EdgeInformation> getGraph(){
        return graph;
    }
    
    /**
     * Creates a new node in the current graph.
     * @param info NodeInformation
     * @return int nodeId
     */
    public int makeNode(NodeInformation info){
        // Height range is widened before the node is added, keeping getMinHeight and getMaxHeight
        // in step with manual additions.
        zDim.setNewValue(info.getHeight());   
        return graph.makeNode(info);
    }
    
    /**
     * Creates a new edge between 2 nodes.
     * @param fromNodeId  int node id.
     * @param toNodeId int node id.
     * @param info EdgeInformation
     * @return int Edge Id
     */
    public int makeEdge(int fromNodeId, int toNodeId, EdgeInformation info){
	
        return graph.makeEdge(fromNodeId, toNodeId, info);
    }
    /**
     * Returns a node by its id.
     * @param nodeId int
     * @return Node<NodeInformation, EdgeInformation>
     */
    public Node<NodeInformation, EdgeInformation> getNode(int nodeId){
        return graph.getNode(nodeId);
    }
    public int getNrOfNodes(){
        return graph.getNumberOfNodes();
    }
    
    public int getIdentFromXY(int x, int y){
        int count = 0;
        // Counts the deleted ids before this pixel's own, in the same row-by-row layout.
        for(Integer id : graph.getDelIDs())
            count += id < (y * graphDim.width) + x ? 1 : 0;
        // Ids are laid out row by row: with width 10, pixel (3, 2) maps to 2 * 10 + 3 = 23; each
        // deleted id before it moves it one place down.
        return (y * graphDim.width) + x - count; 	
    }
    /**
     * Returns the dimension of the graph.
     * @return Dimension
     */
    public Dimension getGraphDimension(){
	return graphDim;
    }
    
    /**
     * Blocks a node.
     * @param nodeId int
     */
    public void block(int nodeId) {
    	// The node itself is flagged directly; only its edge targets go through doBlock, which
    	// skips nodes already blocked.
    	getNode(nodeId).setBlocked(true);
        Collection<Integer> nodes = new LinkedList<Integer>();
        for(Edge<NodeInformation, EdgeInformation> edge : getNode(nodeId).getAllEdges())
            nodes.add(edge.getTo().getNodeId());
        doBlock(nodes, BLOCKING.BLOCK);
    }
    
    /**
     * Does the blocking of a particular set of nodes.
     * @param Nodes Collection<Integer>
     * @param value BLOCKING
     */
    public void doBlock(Collection<Integer> Nodes, BLOCKING value){
        boolean block = value == BLOCKING.BLOCK;
        for(Integer node : Nodes){
            // Nodes already in the requested state, and food or nest nodes, are left untouched, so
            // blocking never removes a nest or food source.
            if(block != getNode(node.intValue()).isBlocked() && !getNode(node.intValue()).getData().isFood() && !getNode(node.intValue()).getData().isNest()){
                int x = getNode(node.intValue()).getData().getX();
                int y = getNode(node.intValue()).getData().getY();
                
                // All eight neighbours on the map are visited; only the centre is skipped. Each
                // neighbour's edge into this node gets the value for every destination row.
                for(int i = -1; i < 2; i++)
                    for(int j = -1; j < 2; j++)
                        if(!(i == 0 && j == 0) && x+i >= 0 && y+j >= 0 && x+i < graphDim.width && y+j < graphDim.height){
                            Node<NodeInformation, EdgeInformation> remNode = getNode(getIdentFromXY((x+i), (y+j)));
                            
                            for(Edge<NodeInformation, EdgeInformation> e:remNode.getAllEdges())    
                                if(e.getTo().getNodeId() == node)
                                    for(Integer dest : remNode.getData().getRoutingTbl().getDestinationToRowTable().keySet())
        					remNode.getData().getRoutingTbl().setTableValue(dest, e.getEdgeId(), (block) ? BLOCKVALUE : UNBLOCKVALUE);
                        }
                // The state flag is set only after the neighbour tables are updated, so the
                // comparison above still sees the old state for this node.
                getNode(node.intValue()).setBlocked(block);
            }
        }
    }
    
    public static int getLength(Node<NodeInformation, EdgeInformation> from, Node<NodeInformation, EdgeInformation> to){
        // Edge length is the sum of both endpoint heights, e.g. heights 40 and 60 give 100.
        return (from.getData().getHeight()+to.getData().getHeight());
    }
    
    private Node<NodeInformation, EdgeInformation> getNode(int x, int y){
        return getNode(getIdentFromXY(x, y));
    }
    
    public void setHeight(int nodeId, int newHeight){
        getNode(nodeId).getData().setHeight(newHeight);
	
        // Every edge of the whole grid is recomputed, not just those touching the changed node.
        for(int x = 0; x < getGraphDimension().width; x++)
            for(int y = 0; y < getGraphDimension().height; y++)
                for(Edge<NodeInformation, EdgeInformation> e:getNode(x, y).getAllEdges())
                    e.getInfo().setLength(getLength(e.getFrom(), e.getTo()));
    }
    public boolean setNest(int nodeId, boolean nest){
        if(nest)
            return setNest(nodeId);
        // Clearing a nest removes its ant vault; remove returns null when no vault was recorded.
        Integer vaultId = vaultMap.remove(nodeId);
        if(vaultId != null)
            vaults.delAntVault(vaultId);
        getNode(nodeId).getData().setNest(nest);
        return true;
    }
    
    public boolean setNest(int nodeId){
        if(getNode(nodeId).getData().isFood() || getNode(nodeId).isBlocked())
            return false;
        
        if(getNode(nodeId).getData().isNest()){
        	// Calling setNest on an existing nest removes its vault, then marks it as nest again.
        	vaults.delAntVault(vaultMap.get(nodeId));
        	vaultMap.remove(nodeId);
        }
        else
            initNest(nodeId);
        getNode(nodeId).getData().setNest();
        return true;
    }
    
    private void initNest(int nodeId){
    	vaultMap.put(nodeId, vaults.addAntVault(nodeId));
    	vaults.setSpawnSpeed(vaultMap.get(nodeId), NodeOptions.visualSpawnSpeed);
    	vaults.setSpawnCount(vaultMap.get(nodeId), NodeOptions.visualSpawnCount);
    	// Vaults added after startNodes start at once; before that they wait for startNodes.
    	if(started)
            vaults.startAntVault(vaultMap.get(nodeId));
    }
    
    public boolean setFood(int nodeId, boolean food){
        if(food)
            return setFood(nodeId);
        vaults.delDestNode(nodeId);
        getNode(nodeId).getData().setFood(food);
        return true;
    }
    public boolean setFood(int nodeId){
        Node n = getNode(nodeId);
        // Repeating setFood on a food node, or calling it on a blocked node, clears food and
        // returns false.
        if(n.getData().isFood() || n.isBlocked()){
            vaults.delDestNode(nodeId);
            n.getData().setFood(false);
            return false;
        }
        
        if(n.getData().isNest()){
        	// A nest turned into food loses its vault.
        	setNest(nodeId, false);
        }
        // Every node's routing and traffic tables gain the new destination before the factory
        // learns of it.
        addFoodEntryToTables(nodeId);
        initFood(nodeId);
        getNode(nodeId).getData().setFood();
       
        return true;
    }
	
    private void initFood(int nodeId){
        vaults.addDestNode(nodeId);
    }
    /**
     * This is the New food entry, which adds a new destination in the
     * routingtable for each node.
     * @param foodId int
     */
    private void addFoodEntryToTables(int foodId){   
        // Assumes node ids run contiguously from 0 to getNumberOfNodes() - 1.
        for(int i = 0; i < graph.getNumberOfNodes(); i++){
            graph.getNode(i).getData().getRoutingTbl().addDestNode(foodId);
            graph.getNode(i).getData().getRoutingTbl().normalize(Integer.valueOf(foodId));
            graph.getNode(i).getData().getTrafficTbl().addLink(foodId);
        }  					
    }

    public int getMinHeight(){
        return zDim.getMin();
    }
    public int getMaxHeight(){
        return zDim.getMax();
    }

    public Collection<Integer> getVisualVaultIDs() {
    	return this.vaultMap.values();
    }

    public AntFactory<NodeInformation, EdgeInformation> getAntFactory(){
    	return this.vaults;
    }
    public void startNodes(){
    	// Set first so nests added later are started immediately by initNest.
    	this.started = true;
    	if(graph.getNumberOfNodes() > 0){
            for(int i = 0; i < graph.getNumberOfNodes(); i++){
            	getNode(i).startAntProcessor();
            }
            // Virtual vaults have no nest node and are created fresh on every call.
            for(int i = 0; i < NodeOptions.virtualAntVaultCount; i++){
            	int id = vaults.addAntVault();
            	vaults.setSpawnSpeed(id, NodeOptions.virtualSpawnSpeed);
            	vaults.setSpawnCount(id, NodeOptions.virtualSpawnCount);
            	vaults.startAntVault(id);
            }
            // Starts all vaults for visual nests registered before the simulation began.
            for(Integer e: vaultMap.values())
            	vaults.startAntVault(e);
            
            
    	}
    	else
            System.out.println("Graph is Empty");
    }
}
