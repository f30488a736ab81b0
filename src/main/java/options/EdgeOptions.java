/*
 * Fixed settings for edge lengths: a normalize switch and a multiplier.
 */
package options;

public class EdgeOptions {
	public final static boolean NORMALIZE_LENGTH = false;
	public final static double LENGTH_MULTIPLIER = 1d;
}
