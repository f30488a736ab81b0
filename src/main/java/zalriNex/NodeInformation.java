package zalriNex;

import belleNix.RoutingTable;
import belleNix.TrafficTable;

/**
 * Klasse für die verschiedenen Typen der Knoteninformation
 * 
 */

public class NodeInformation implements Cloneable {

    /**
     * RoutingTable fuer verschiedene KnotenTypen
     */
    private RoutingTable pheromoneTable = new RoutingTable();
  
    /**
     * TrafficTable
     * 
     */
    private TrafficTable trafficTable = new TrafficTable();
    
    /**
     * Boolean, welcher gesetzt wird, wenn Node ein Nest ist
     */
    private boolean Nest = false;

    /**
     * Boolean, welcher gesetzt wird, wenn Node Futter enthaelt
     */
    private boolean Food = false;
    /**
     * Height 0 marks nodes that virtual ants do not step onto.
     */
    private int x, y, height;

    /**
     * Konstruktor von NodeInformation
     */
    public NodeInformation() {
    }

    /**
     * Konstruktor von NodeInformation
     */
    public NodeInformation(int x, int y, int height, boolean nest, boolean food) {
        this();
        Nest = nest;
        Food = food;
        this.x = x;
        this.y = y;
        this.height = height;
    }

    public boolean isFood() {
        return Food;
    }

    public boolean isNest() {
        return Nest;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public RoutingTable getRoutingTbl() {
        return pheromoneTable;
    }

    public TrafficTable getTrafficTbl(){
        return trafficTable;
    }
    
    public int getHeight() {
        return height;
    }

    @Deprecated
    public void setHeight(int newHeight) {
        height = newHeight;
    }

    /**
     * Methode schaltet wenn Futter da ist das futter Ein oder wenn kein Futter da ist aus
     */
    @Deprecated
    public void setFood() {
        // Toggles the flag; setFood(boolean) sets it directly.
        Food = !Food;
    }

    public void setFood(boolean b) {
        Food = b;
    }

    /**
     * Methode schaltet wenn Nest da ist das Nest Ein oder wenn kein Nest da ist aus
     */
    @Deprecated
    public void setNest() {
        Nest = !Nest;
    }

    public void setNest(boolean b) {
        Nest = b;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        NodeInformation res = new NodeInformation();
        // The routing table is shared, not copied, so updates in the clone reach the original. x,
        // y, height and the traffic table are not carried over.
        res.pheromoneTable = pheromoneTable;
        res.Nest = Nest;
        res.Food = Food;
        return res;
    }

    @Override
    public String toString() {
        String res = "";

        res += "Pheromontable: " + pheromoneTable + "\n";
        return res;
    }
}
