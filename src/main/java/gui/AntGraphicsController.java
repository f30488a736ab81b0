/*
 * Loads the water, grassland, corn, forest, mountain, nest and food pictures from classpath
 * resources when an instance is built, each scaled to 500x500, and hands them out through getters.
 * getHeightIcon maps a field height or one of the negative cursor codes to one of these pictures.
 * A picture whose resource could not be read stays null, and its getter then returns null.
 */
package gui;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import tools.Debug;

public class AntGraphicsController {
	
	
	public static final int _FIELDVALUE_FOOD		= 0;
	public static final int _FIELDVALUE_NEST		= 0;
	public static final int _FIELDVALUE_WATER 		= 0;
	public static final int _FIELDVALUE_GRASS 		= 1;
	public static final int _FIELDVALUE_CORN 	 	= 84;
	public static final int _FIELDVALUE_FOREST 	   	= 168;
	public static final int _FIELDVALUE_MOUNTAIN 	= 255;
	
	/** Cursors */
	public static final int _CURSOR_DEFAULT	 		= -1;
	/**
	 * The food and nest codes are negative, outside the 0..255 height range, so getHeightIcon can
	 * test for them before it looks at the height bands.
	 */
	public static final int _CURSOR_FOOD 			= -2;
	public static final int _CURSOR_NEST 			= -3;
	public static final int _CURSOR_WATER 			= 0;          //Tief	
	public static final int _CURSOR_GRASS 			= 1;		  //Mitteltief
	public static final int _CURSOR_CORN 			= 84;     	  //Flach	
	public static final int _CURSOR_FOREST		 	= 168;        //Mittelhoch
	public static final int _CURSOR_MOUNTAIN 		= 255;	      //Hoch	
		
	
	/**
	 * These initialisers run getInternalIcon during construction, so every instance reads and
	 * scales all seven resources again.
	 */
	private Image waterIcon     = getInternalIcon("/graphics/__wasser.png"		,500,500);
	private Image grasslandIcon = getInternalIcon("/graphics/__wiese.png"		,500,500);
	private Image cornIcon		= getInternalIcon("/graphics/__getreide3.png"	,500,500);
	private Image forestIcon    = getInternalIcon("/graphics/__wald.png"		,500,500);
	private Image mountainIcon  = getInternalIcon("/graphics/__Berge.png"		,500,500);
	private Image nestIcon      = getInternalIcon("/graphics/__nest_button.png"	,500,500);
	private Image foodIcon      = this.getInternalIcon("/graphics/cookies.png"	,500,500);
	
	public Image getGrassland() {
		return this.grasslandIcon;
	}

	public Image getCorn() {
		return this.cornIcon;
	}

	public Image getForest() {
		return this.forestIcon;
	}

	public Image getMountain() {
		return this.mountainIcon;
	}

	public Image getWater() {
		return this.waterIcon;
	}
	
	public Image getNest(){
		return this.nestIcon;
	}
	
	public Image getFood(){
		return this.foodIcon;
	}
	
	
	/**
	 * Water is returned for exactly 0. Every other value is tested against the cursor limits in
	 * ascending order, so each band runs from just above the previous limit up to and including
	 * its own. For example, 100 is above 84 and at most 168, which gives the forest icon. The
	 * default cursor -1, and any other negative value except -2 and -3, falls into the grassland
	 * band. Values above 255 are logged and shown with the food icon.
	 */
	public Image getHeightIcon(int height){
		Image  image;
		if ( height == 0 ){
			return this.getWater();
		}
		else{
			if ( height == AntGraphicsController._CURSOR_FOOD ) 		image = this.getFood();
			else if ( height == AntGraphicsController._CURSOR_NEST ) 	image = this.getNest();
			else if ( height <= AntGraphicsController._CURSOR_GRASS )	image = this.getGrassland();
			else if ( height <= AntGraphicsController._CURSOR_CORN ) 	image = this.getCorn();		
			else if ( height <= AntGraphicsController._CURSOR_FOREST )	image = this.getForest();
			else if ( height <= AntGraphicsController._CURSOR_MOUNTAIN ) image = this.getMountain();
			else{
				Debug.out(Debug.ERR,"Unknown field height");
				image = this.getFood();
			}

		}
		return image;	
	}
    
    /**
     * Creates an image from the inner JavaArchive
     * @param path
     * @param x
     * @param y
     * @return
     */
    public Image  getInternalIcon(String path,int x, int y ){
    	BufferedImage image;
        // ImageIO.read leaves the stream open, so it is closed here.
        try (InputStream is = this.getClass().getResourceAsStream(path)) {
        	image = ImageIO.read( is );
        	// getScaledInstance returns a lazily scaled Image rather than the BufferedImage. If
        	// ImageIO.read returns null because no reader fits the data, this line throws, and the
        	// catch below handles it.
        	return image.getScaledInstance(x, y, Image.SCALE_SMOOTH);
        } catch ( Exception e) {
            System.err.println("Could not load icon " + path );
            e.printStackTrace();	
        }
        // Reached when the resource is missing or cannot be decoded; the caller receives null.
        return null;

    }
}
