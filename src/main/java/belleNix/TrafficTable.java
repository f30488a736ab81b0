/*
 * Keeps one row per link id, found through linkNodes, with columns appended by newCol.
 * AlgorithmAntNet calls get/setTableValue with a destination id as the row and columns 0–2 for
 * mean, variance and best time.
 */
package belleNix;

import java.util.HashMap;
import java.util.Vector;

/**
 * 
 * TrafficTable.java
 * 
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class TrafficTable extends AbstractTable<Double> {

	private HashMap<Integer, Integer> linkNodes;
	private HashMap<Integer, Double> linkWeights;

	/**
	 * TrafficTable constructor creates a new TrafficTable with one dimension for all links
	 */
	public TrafficTable() {
		super();
		this.linkNodes = new HashMap<Integer, Integer>();
		this.linkWeights = new HashMap<Integer, Double>();
	}

	@Override
	public Double getTableValue(int rowNr, int colNr) {
		// The row argument is an id translated through linkNodes, so an unknown id yields null and
		// unboxing it throws.
		return super.getTableValue(this.linkNodes.get(rowNr), colNr);
	}

	@Override
	public boolean newCol(Double elem) {
		// Column weights are keyed by column position, so the third column gets key 2.
		this.linkWeights.put(this.linkWeights.size(), elem);
		return super.newCol(elem);
	}

	@Override
	public void setTableValue(int rowNr, int colNr, Double value) {
		super.setTableValue(this.linkNodes.get(rowNr), colNr, value);
	}

	public Vector<Double> getLink(int linkId) {
		return this.getRow(this.linkNodes.get(linkId));
	}

	public void addLink(int linkId) {
		// The row position is the number of links before it; a duplicate id restores its old
		// position and adds no row.
		Integer save = this.linkNodes.put(linkId, this.linkNodes.size());
		if (save == null) {
			Vector<Double> vec = new Vector<Double>();
			for (Double elem : this.linkWeights.values()) {
				vec.add(elem);
			}
			// newRow fits the copied weights to the column count.
			super.newRow(vec);
		}
		else {
			this.linkNodes.put(linkId, save);
		}
	}
}
