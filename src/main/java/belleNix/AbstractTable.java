/*
 * Stores a grid of numbers as a vector of row vectors, with separate row and column counts that
 * the add and delete methods keep in step; subclasses map their own ids onto these positions.
 */
package belleNix;

import java.util.Vector;

/**
 * AbstractTable.java
 * 
 * 
 * @param <T>
 *            says what kind of just Number Objects will be saved in the Table
 * 
 */
@SuppressWarnings("unchecked")
public abstract class AbstractTable<T extends Number> {
	/**
	 * The outer vector holds rows, and each inner vector holds one value per column.
	 */
	protected Vector<Vector<T>> Rows;
	private int rowCount = 0;
	private int colCount = 0;

	public AbstractTable() {
		this.Rows = new Vector<Vector<T>>();
	}

	public int getNrOfCols() {
		return colCount;
	}

	public int getNrOfRows() {
		return rowCount;
	}

	protected Vector<T> getRow(int rowNr) {
		return Rows.get(rowNr);
	}

	protected boolean newRow(Vector<T> row) {
		// Copies the given row, then setSize pads it with null cells or cuts it to colCount. For
		// example, a 2-element row in a 4-column table gets two null cells.
		Vector<T> vec = new Vector<T>(row);
		vec.setSize(getNrOfCols());
		rowCount++;
		return Rows.add(vec);
	}

	protected boolean newRow(T elem) {
		Vector<T> vec = new Vector<T>();
		// With zero columns, the new row is empty.
		for (int i = 0; i < getNrOfCols(); i++) {
			vec.add(elem);
		}
		rowCount++;
		return Rows.add(vec);
	}

	protected void delRow(int rowNr) {
		rowCount--;
		// Removing by index shifts every later row up by one.
		Rows.remove(rowNr);
	}

	protected boolean newCol(T elem) {
		boolean res = true;
		for (Vector<T> e : Rows) {
			// Every row gets the same element appended, so the new column is the last position.
			res = res && e.add(elem);
		}
		colCount++;
		return res;
	}

	protected void delCol(int colNr) {
		for (Vector<T> elem : Rows) {
			elem.remove(colNr);
		}
		colCount--;
	}

	protected T getTableValue(int rowNr, int colNr) {
		return Rows.get(rowNr).get(colNr);
	}

	protected void setTableValue(int rowNr, int colNr, T value) {
		Rows.get(rowNr).set(colNr, value);
	}

	@Override
	public String toString() {
		String res = "Table\n";
		for (Vector<T> elem : Rows) {
			res += "  [";
			for (T elem2 : elem) {
				// Each cell is printed with three decimals.
				res += String.format(" %1.3f ", elem2);
			}
			res += "]\n";
		}
		return res;
	}
}
