package tools;

/**
 * This class handles the distribution of Debug messages
 * on the command line.
 *
 */
public class Debug {
	public static final int NO = 0;
	public static final int ERR = 1;
	public static final int TODO = 2;
	public static final int INFO = 3;
	public static final int NOTE = 4;
	public static final int DEBUG = 5;
	
	/**
	 * Starts at ERR, so only errors print until the level is raised.
	 */
	private static int debugLevel = 1;

    /**
     * Sets the debug level.
     * 
     * 1: Just errors
     * 2: Errors and todos, etc...
     * 
     * <br>Default: 1
     *
     */
	public static void setDebugLevel(int d) {
		debugLevel = d;
	}

    /**
     * Prints out a new line on the command line with
     * an debug message.
     * 
     * @param debug Level of the message
     * @param out outstring
     */
	public static void out(int debug, String out) {
		// Messages pass only when their level is at or below the current level, so NO (0) always
		// prints and level 0 shows nothing else.
		if (debug <= debugLevel) {
			// A level outside ERR..DEBUG matches no case and prints without a prefix.
			switch (debug) {
				case ERR:
					out = "ERROR: " + out;
				break;
	
				case TODO:
					out = "TODO: " + out;
				break;
	
				case INFO:
					out =  "INFO: " + out;
				break;
	
				case NOTE:
					out = "NOTE: " + out;
				break;
	
				case DEBUG:
					out = "DEBUG: " + out;
				break;
			}
			System.out.println(out);
		}
	}
}
