/*
 * Rendering settings: a quality level for each layer, the frame rate, the sizes and colours of
 * each node state and of ants, and a colour scale by height.
 */
package options;

import java.awt.Color;

public class GraphicOptions {
        /**
         * These three fields are non-final, so they can be changed while the program runs.
         */
        public static QUALITY MAPQUALITY     = QUALITY.LOW_QUALITY;
        public static QUALITY NODEQUALITY     = QUALITY.DEFAULT_QUALITY;
        public static QUALITY ANTQUALITY     = QUALITY.DEFAULT_QUALITY;
        
        public enum QUALITY{HIGH_QUALITY, DEFAULT_QUALITY, LOW_QUALITY};
        
		public final static int frameRate = 20;	
		public static boolean showNodeNumbers = false;
		public final static int    SIZ_NODE			= 2;
		public final static int    SIZ_NODE_BLOCKED 	= 3;
		public final static int    SIZ_NODE_FOOD    = 3;
		public final static int    SIZ_NODE_NEST    = 3;
		public final static int   SIZ_ANT    		= 2;
		public final static int    SIZ_NODE_SEL   	= 1;
		
		/**
		 * The fourth Color argument is alpha, so at 100 or 170 nodes and the selection are drawn
		 * partly transparent.
		 */
		public final static Color COL_SEL		    = new Color(130, 130, 130, 100);
		public final static Color COL_NODE		    = new Color(128, 128, 128, 170);
		public final static Color COL_NODE_BLOCKED	= new Color(255,   0,   0, 170);
		public final static Color COL_NODE_FOOD	    = new Color(255, 255,   0, 170);
		public final static Color COL_NODE_NEST	    = new Color(  0, 255,   0, 170);
		public final static Color COL_ANT 		    = Color.BLACK;
		public final static Color COL_ANT_FOLLOW    = new Color(0, 255, 255, 255);
		
        /**
         * HEIGHTS and COLORS are parallel: HEIGHTS[i] pairs with COLORS[i], with five entries each
         * and heights rising from 0 to 255.
         */
        public final static int[] 	HEIGHTS = new int[]	 {0,		75,								150,								225,								255};
        public final static Color[]	COLORS	= new Color[]{new Color( 0,   75,   0),	new Color(  0, 140,  0),	new Color(150, 100, 20),	new Color( 50,  25, 0),	new Color(255, 255, 255)};
}
