/*
 * Reads an image file and exposes its ARGB pixels as a grid indexed [x][y]. Static helpers split a
 * packed pixel into channels, pack RGB into an int, and turn a channel into eight flags. The
 * constructor loads, grabs and reorders the pixels in one go, so getPixels can be used as soon as
 * construction returns.
 */
package valdaRa;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class ImageLoader {
	public BufferedImage img;
	private String filename;
	private Dimension imgDimension;
	private int[][] pixels;

	private static final long serialVersionUID = 3645619450057059269L;

	public ImageLoader(String filename) {
		this.filename = filename;
		try {
			this.img = ImageIO.read(new File(filename));
			this.imgDimension = new Dimension(img.getWidth(null), img.getHeight(null));
		} catch (IOException e) {
			System.err.println("ERROR: COULD NOT LOAD IMAGE!");
			// A failed read is rethrown unchecked, so the constructor never returns a loader
			// without an image.
			throw new UncheckedIOException(e);
		}

		int[] tmp = new int[imgDimension.width * imgDimension.height];
		this.pixels = new int[imgDimension.width][imgDimension.height];

		// PixelGrabber fills tmp row by row, with a scanline of width pixels, so pixel (i, j) is
		// stored at j*width+i. In a 4-wide image, (1,2) is tmp[9].
		PixelGrabber pg = new PixelGrabber(img, 0, 0, imgDimension.width,
				imgDimension.height, tmp, 0, imgDimension.width);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			System.err.println("ERROR: COULD NOT GRAB PIXELS!");
			e.printStackTrace();
		}

		for (int j = 0; j < imgDimension.height; j++) {
			for (int i = 0; i < imgDimension.width; i++) {
				this.pixels[i][j] = tmp[j * imgDimension.width + i];
			}
		}
	}

	public int[][] getPixels() {
		return pixels;
	}
	
	/**
	 * Returns {red, green, blue, alpha}. For example, 0xFF80FF10 gives {128, 255, 16, 255}.
	 */
	public static int[] intToRGB(int value) {
		System.out.println("value:" + value);
		int tmp[] = new int[4];

		tmp[3] = (value >> 24) & 0xFF;

		tmp[0] = (value >> 16) & 0xFF;
		tmp[1] = (value >> 8) & 0xFF;
		tmp[2] = (value & 0xFF);

		return tmp;
	}
	
	
	/**
	 * Alpha stays 0. r, g and b are not masked, so a value outside 0..255 spills into the
	 * neighbouring channel.
	 */
	public static int RGBtoInt(int r, int g, int b) {
	    int color = 0x00000000;
	    color = color | (r << 16);
	    color = color | (g << 8);
	    color = color | (b);
	    return color;
	}
	
	/**
	 * Flag i is true when bit i is clear. For example, 5 (bits 0 and 2 set) gives false at indices
	 * 0 and 2 and true everywhere else.
	 */
	public static boolean[] channelToBits(int value) {
		boolean ar[] = { true, true, true, true, true, true, true, true };

		for (int i = 0; i < 8; i++) {
			ar[i] = ((1 << i) & value) != (1 << i);
		}

		return ar;
	}

	public static Image loadImage(String filename) {
		BufferedImage tmp = null;

		try {
			tmp = ImageIO.read(new File(filename));
		} catch (IOException e) {
			System.err.println("ERROR: COULD NOT LOAD IMAGE!");
			e.printStackTrace();
		}

		// Null when reading failed, after the stack trace has been printed.
		return tmp;
	}

	public String toString() {
		return ("Image: "	+ filename + " " + imgDimension.height + "x"	+ imgDimension.width+ "\n");
	}
}
