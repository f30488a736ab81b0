/*
 * Mutable static settings for ant speed and for following ants.
 */
package options;

public class AntOptions {
    public static double antSpeedFactor = 4;
    public static int antSpeedValue = 65;
    public static boolean followVisualAnt = false;
    public static boolean followVirtualAnt = false;        
}
