package belleNix;

import java.util.HashMap;
import java.util.Vector;

import tools.Debug;

/**
 * 
 * RoutingTable.java
 * 
 * 
 * 
 * 
 */
public class RoutingTable extends AbstractTable<Double> {

	/**
	 * Maps destination node id to row and link id to column.
	 */
	private HashMap<Integer, Integer> destNodes;
	private HashMap<Integer, Integer> linkNodes;
	private HashMap<Integer, Double> linkWeights;

	/**
	 * RoutingTable constructor creates a new RoutingTable with one dimension for nodes(destination) and one for
	 * links(on the way to the destination).
	 */
	public RoutingTable() {
		super();
		this.destNodes = new HashMap<Integer, Integer>();
		this.linkNodes = new HashMap<Integer, Integer>();
		this.linkWeights = new HashMap<Integer, Double>();
	}

	/**
	 * adds a new destination node(rows for links are generated automatically)
	 * 
	 * @param nodeId
	 *            of the wanted destination node
	 */
	public void addDestNode(Integer nodeId) {
		// Row indices come from the map size; delDestNode renumbers the rows, so they stay in
		// step with Rows.
		Integer save = this.destNodes.put(nodeId, this.destNodes.size());
		if (save == null) {
			Vector<Double> vec = new Vector<Double>();
			// The new row takes each link's weight in that link's column.
			vec.setSize(this.linkNodes.size());
			for (Integer linkId : this.linkNodes.keySet()) {
				vec.set(this.linkNodes.get(linkId), this.linkWeights.get(linkId));
			}
			super.newRow(vec);
			Debug.out(Debug.DEBUG, "RoutingTable: addDestNode: Node (" + nodeId + ") hinzugefuegt.");
		}
		else {
			Debug.out(Debug.ERR, "RoutingTable: addDestNode: Node (" + nodeId + ") bereits vorhanden.");
			// On a duplicate, the old row index is put back so the existing row keeps its mapping.
			this.destNodes.put(nodeId, save);
		}
	}

	/**
	 * adds a new link node(rows for destination nodes are generated automatically)
	 * 
	 * @param linkId
	 *            of the wanted link node
	 */
	public void addLink(Integer linkId, double weight) {
		// Column index comes from the map size; delLink renumbers the columns, so it matches.
		Integer save = this.linkNodes.put(linkId, this.linkNodes.size());
		if (save == null) {
			this.linkWeights.put(linkId, weight);
			super.newCol(weight);
			Debug.out(Debug.DEBUG, "RoutingTable: addLink: Edge (" + linkId + ") hinzugefuegt.");
		}
		else {
			Debug.out(Debug.ERR, "RoutingTable: addLink: Edge (" + linkId + ") bereits vorhanden.");
			this.linkNodes.put(linkId, save);
		}
	}

	/**
	 * deletes an element with the key of this destination node
	 * 
	 * @param nodeId
	 *            of the destination node to delete
	 */
	public void delDestNode(Integer nodeId) {
		// Later rows shift down, so their indices in destNodes are lowered too.
		int row = this.destNodes.remove(nodeId);
		super.delRow(row);
		this.destNodes.replaceAll((id, r) -> r > row ? r - 1 : r);
	}

	/**
	 * deletes an element with the key of this link node
	 * 
	 * @param linkId
	 *            of the link node to delete
	 */
	public void delLink(Integer linkId) {
		int col = this.linkNodes.remove(linkId);
		super.delCol(col);
		this.linkNodes.replaceAll((id, c) -> c > col ? c - 1 : c);
		this.linkWeights.remove(linkId);
	}

	/**
	 * normalize a certain row of this table ONLY when sum != 0
	 * 
	 * @param nodeId
	 *            destination node of this row
	 */
	public void normalize(Integer nodeId) {
		this.norm(this.destNodes.get(nodeId));
	}

	/**
	 * normalize all rows of this table ONLY when sum != 0
	 */
	public void normalize() {
		for (int i = 0; i < this.getNrOfRows(); i++) {
			this.norm(i);
		}
	}

	private void norm(int rowNr) {
		Vector<Double> tmp = this.Rows.get(rowNr);
		Double sum = 0D;
		for (Double elem : tmp) {
			sum += elem;
		}
		// Sums at or below the smallest positive double fall back to an even split, to avoid
		// dividing by zero or by a negative.
		if (sum > Double.MIN_VALUE) {
			for (int i = 0; i < tmp.size(); i++) {
				tmp.set(i, tmp.get(i) / sum);
			}
		}
		else {
			this.equi(rowNr);
		}
	}

	/**
	 * equalize a certain row of this table it is automatically normalized and set to uniform weights (1 / linkCount)
	 * 
	 * @param nodeId
	 *            destination node of this row
	 */
	public void equalize(Integer nodeId) {
		this.equi(this.destNodes.get(nodeId));
	}

	/**
	 * equalize all rows of this table, each is automatically normalized and set to uniform weights (1 / linkCount)
	 */
	public void equalize() {
		for (int i = 0; i < this.getNrOfRows(); i++) {
			this.equi(i);
		}
	}

	private void equi(int rowNr) {
		Vector<Double> tmp = this.Rows.get(rowNr);
		// An empty row divides by zero to give infinity, but the loop then writes nothing.
		Double prob = 1.0 / tmp.size();
		for (int i = 0; i < tmp.size(); i++) {
			tmp.set(i, prob);
		}
	}

	@Override
	public Vector<Double> getRow(int nodeId) {
		return super.getRow(this.destNodes.get(nodeId));
	}

	@Override
	public Double getTableValue(int nodeId, int linkId) {
		return super.getTableValue(this.destNodes.get(nodeId), this.linkNodes.get(linkId));
	}

	@Override
	public void setTableValue(int nodeId, int linkId, Double value) {
		// NaN is only reported with a stack trace; it is still written into the table.
		if (Double.isNaN(value)) {
			// report NaN values with a stack trace
			try {
				throw new Exception("FUCK");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.setTableValue(this.destNodes.get(nodeId), this.linkNodes.get(linkId), value);
	}

	public static void main(String[] args) {
		Debug.setDebugLevel(Debug.ERR);
		RoutingTable tbl = new RoutingTable();
		for (int i = 0; i < 10; i++) {
			tbl.addDestNode(i);
		}
		for (int i = 0; i < 10; i++) {
			tbl.addLink(i, ((i % 3) + 1) * 0.2);
		}
		tbl.setTableValue(5, 5, 1.5);
		tbl.normalize();
		Debug.out(Debug.NO, tbl.toString());
	}

	/**
	 * Returns the live map, so changes made by the caller change lookups.
	 */
	public HashMap<Integer, Integer> getDestinationToRowTable() {
		return this.destNodes;
	}
}
