/*
 * Pairs two values of independent types in public, mutable fields, stored unchecked.
 */
package tools;

public class Tupel<F, S> {
	public F first;
	public S second;

	public Tupel(F first, S second) {
		this.first = first;
		this.second = second;
	}
}
