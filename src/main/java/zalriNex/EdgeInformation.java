/*
 * Holds an edge's length, stored as the given value plus BASEVALUE, and whether the edge is
 * diagonal, which getLength turns into a factor of sqrt 2.
 */
package zalriNex;

public class EdgeInformation implements Cloneable {

    public static final int BASEVALUE = 255;

    private int length;

    boolean isDiagonal = false;

    public EdgeInformation(boolean diagonal, int length) {
        isDiagonal = diagonal;
        setLength(length);
    }

    public EdgeInformation(Node from, Node to) {
        // The edge is diagonal when the two nodes differ in both x and y. The length is the sum of
        // their heights.
        if (to.getData().getX() != from.getData().getX() && to.getData().getY() != from.getData().getY())
            isDiagonal = true;

        setLength(to.getData().getHeight() + from.getData().getHeight());
    }

    public synchronized int getLength() {
        // Example: a stored length of 300 on a diagonal edge gives (int)(300 × 1.414) = 424.
        return (int) (length * (isDiagonal ? Math.sqrt(2) : 1d));
    }

    public int getNormalizedLength() {
        return length;
    }

    public void setLength(int newLength) {
        length = newLength + BASEVALUE;
        if (length <= 0)
            System.out.println("Negative Length in Edge stetted!");
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        EdgeInformation res = new EdgeInformation(isDiagonal, length);
        // The constructor adds BASEVALUE a second time, so the stored length is copied over
        // afterwards.
        res.length = length;
        return res;
    }

    @Override
    public String toString() {
        String res = "";
        res += "Laenge: " + length + "\t";
        return res;
    }
}
