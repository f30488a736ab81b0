/*
 * Exercises RoutingTable: its demo main must print ten rows of ten values each summing to one,
 * adding a known destination must keep its row, normalizing spreads an all-zero row evenly, and
 * values stay tied to their link and destination ids when others are added or deleted.
 */
package belleNix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RoutingTableTest {

    @Test
    public void mainPrintsANormalizedTenByTenTable() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer and restored in finally, so later tests still
        // print normally.
        System.setOut(new PrintStream(printed));
        try {
            RoutingTable.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        int rows = 0;
        for (String line : printed.toString().split("\n")) {
            if (!line.contains("["))
                continue;
            rows++;
            // Table rows are the lines holding brackets; stripping the brackets leaves the numbers
            // separated by whitespace.
            String[] values = line.replaceAll("[\\[\\]]", " ").trim().split("\\s+");
            assertEquals(10, values.length);
            double sum = 0;
            for (String v : values)
                sum += Double.parseDouble(v.replace(',', '.'));
            assertEquals(1.0, sum, 0.01);
        }
        assertEquals(10, rows);
    }

    @Test
    public void rowsKeepTheirDestinationAndEmptyRowsAreSplitEvenly() {
        RoutingTable tbl = new RoutingTable();
        tbl.addLink(7, 0.0);
        tbl.addLink(8, 0.0);
        tbl.addDestNode(1);
        tbl.addDestNode(2);
        tbl.setTableValue(2, 8, 3.0);
        // Adding destination 2 a second time keeps its row and the 3.0 in it instead of adding a
        // row.
        tbl.addDestNode(2);
        assertEquals(2, tbl.getNrOfRows());
        assertEquals(3.0, tbl.getTableValue(2, 8), 0);

        // Row 2 is 0.0 and 3.0, so it becomes 0.0 and 1.0; row 1 is all zero and gets 0.5 on each
        // of the two links.
        tbl.normalize();
        assertEquals(1.0, tbl.getTableValue(2, 8), 0);
        assertEquals(0.0, tbl.getTableValue(2, 7), 0);
        assertEquals(0.5, tbl.getTableValue(1, 7), 0);
        assertEquals(0.5, tbl.getTableValue(1, 8), 0);
    }

    @Test
    public void linksAndDestinationsKeepTheirValuesWhenOthersAreAddedOrDeleted() {
        RoutingTable tbl = new RoutingTable();
        // link 20 is added first, but a HashMap lists link 3 before it
        tbl.addLink(20, 0.1);
        tbl.addLink(3, 0.9);
        tbl.addLink(5, 0.5);
        tbl.addDestNode(1);
        assertEquals(0.1, tbl.getTableValue(1, 20), 0);
        assertEquals(0.9, tbl.getTableValue(1, 3), 0);

        tbl.addDestNode(2);
        tbl.setTableValue(2, 5, 7.0);
        tbl.delDestNode(1);
        tbl.delLink(20);
        assertEquals(7.0, tbl.getTableValue(2, 5), 0);
        assertEquals(0.9, tbl.getTableValue(2, 3), 0);
        tbl.addDestNode(4);
        tbl.setTableValue(4, 5, 1.0);
        assertEquals(7.0, tbl.getTableValue(2, 5), 0);
        assertEquals(2, tbl.getNrOfRows());
    }
}
