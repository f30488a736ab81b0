/*
 * Swing panel that draws a grid-shaped graph held by a GraphController: a tiled terrain image, the
 * ants, selection frames, node heights and, on request, the node graph with edge lengths. A map
 * comes from an image file, a pixel array or an existing controller. Loading builds background_img
 * once at full tile resolution and sets mapIsLoaded, and after that paint scales everything into
 * the largest rectangle with the grid's aspect ratio that fits the panel. getScalation supplies
 * that rectangle to both drawing and getCoords, which turns panel positions into grid cells for
 * the selection list markedNodeIDs. run starts the nodes and then repaints in a loop paced by the
 * ant speed.
 */
package graphicInterface;

import belleNix.AbstractAnt;
import belleNix.AntFactory;
import belleNix.RoutingTable;

import zalriNex.Edge;
import zalriNex.EdgeInformation;
import zalriNex.Node;
import zalriNex.NodeInformation;

import gui.AntGraphicsController;

import valdaRa.ImageLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import javax.swing.JPanel;

import main.GraphController;

import options.AntOptions;
import options.GraphicOptions;
import options.NodeOptions;

public class GraphVisualProcessor extends JPanel implements Runnable {

	/**
	 * Pixel size of one grid tile in background_img, so a 10x10 grid gives a 5000x5000 image that
	 * is scaled down whenever it is drawn.
	 */
	final int graphFieldWidth = 500;
	final int graphFieldHeight = 500;

	int logo_w = 417;
	int logo_h = 344;
	Image logo = (new AntGraphicsController())
	.getInternalIcon("/graphics/logos/walking2.jpg", logo_w, logo_h);
	boolean bgIsPainted = false;

	/**
	 * When false, paint fills the map area with white instead of drawing the terrain image.
	 */
	protected boolean _showMap = false;

	/**
	 * With _showSelectedGraphOnly, this decides whether drawNodes draws the graph overlay (discs,
	 * edges, rings and centred heights) for every node or only for marked ones.
	 */
	protected boolean _showGraph = false;

	protected boolean _showSelectedGraphOnly = false;

	protected boolean showAnts = true;

	/**
	 * Ids of selected cells as returned by getIdentFromXY; selectNode appends without a duplicate
	 * check, so one cell can appear more than once.
	 */
	LinkedList<Integer> markedNodeIDs = new LinkedList<Integer>();

	boolean mapIsLoaded = false;

	private BufferedImage background_img = null;

	/**
	 * Replaced wholesale by loadMap(GraphController); the other methods always go through this
	 * field, so they follow the replacement.
	 */
	private GraphController<NodeInformation, EdgeInformation> gc = null;

	/**
	 * Fit factor written by calcAspect and handed to drawNodes and drawAnts; tile sizes in those
	 * methods come from getScalation instead.
	 */
	@Deprecated
	private double aspect = 0;

	AntGraphicsController agc = new AntGraphicsController();

	/**
	 * Heights in this set get no small gray label in drawNodes: the field values of the tiles, of
	 * which food, nest and water share 0.
	 */
	private static final HashSet<Integer> defaultValues = new HashSet<Integer>();

	static {
		defaultValues.add(AntGraphicsController._FIELDVALUE_GRASS);
		defaultValues.add(AntGraphicsController._FIELDVALUE_CORN);
		defaultValues.add(AntGraphicsController._FIELDVALUE_FOREST);
		defaultValues.add(AntGraphicsController._FIELDVALUE_MOUNTAIN);
		defaultValues.add(AntGraphicsController._FIELDVALUE_FOOD);
		defaultValues.add(AntGraphicsController._FIELDVALUE_NEST);
		defaultValues.add(AntGraphicsController._FIELDVALUE_WATER);
	}

	public GraphVisualProcessor() {
		gc = new GraphController<NodeInformation, EdgeInformation>();

	}

	@Deprecated
	private void calcAspect() {

		// Scale that fits the whole grid into a square with the panel's shorter side, e.g. panel
		// 800x600 and grid 20x10 give s=600, ratioH=60, ratioW=30, aspect=30.
		int s = Math.min(this.getWidth(), this.getHeight());
		double nH = gc.getGraphDimension().getHeight();
		double nW = gc.getGraphDimension().getWidth();

		double ratioH = s / nH;
		double ratioW = s / nW;

		aspect = Math.min(ratioH, ratioW);

	}

	private int interpolate(int f0, int f1, int x0, int x1, int x) {
		// Linear interpolation from (x0,f0) to (x1,f1), rounded by adding 0.5 and truncating, e.g.
		// f0=0, f1=100, x0=0, x1=10, x=3 gives 30.5 and so 30.
		return (int) (f0 + (f1 - f0) / ((double) (x1 - x0)) * (x - x0) + 0.5);
	}

	@Deprecated
	private Color transformHeight2Color(int height) {
		// Walks down from the second-to-last index while HEIGHTS[i] is at least height, stopping
		// at 0, so i and i+1 bound the segment whose colors are blended; each channel is
		// interpolated separately, and a result outside 0..255 makes the Color constructor throw.
		int i;
		for (i = GraphicOptions.HEIGHTS.length - 2; (i > 0)
		&& (GraphicOptions.HEIGHTS[i] >= height); i--);

		int r = interpolate(GraphicOptions.COLORS[i].getRed(),
				            GraphicOptions.COLORS[i + 1].getRed(),
				            GraphicOptions.HEIGHTS[i],
				            GraphicOptions.HEIGHTS[i + 1], height);
		int g = interpolate(GraphicOptions.COLORS[i].getGreen(),
				            GraphicOptions.COLORS[i + 1].getGreen(),
				            GraphicOptions.HEIGHTS[i],
				            GraphicOptions.HEIGHTS[i + 1], height);
		int b = interpolate(GraphicOptions.COLORS[i].getBlue(),
				            GraphicOptions.COLORS[i + 1].getBlue(),
				            GraphicOptions.HEIGHTS[i],
				            GraphicOptions.HEIGHTS[i + 1], height);

		return new Color(r, g, b);
	}

	/**
	 * If we use a Markov Chain for our routing table, this returns the
	 * probability distribution of our next position in our random walk.
	 */
	@Deprecated
	public HashMap<String, Double> getProbabilities(int x, int y) {
		// Each routing table destination is turned into a compass direction and gets a value, and
		// the mass left over is spread evenly across the directions no destination used.
		NodeInformation n_data = gc.getNode(gc.getIdentFromXY(x, y)).getData();
		RoutingTable rt = n_data.getRoutingTbl();

		HashMap<String, Double> map = new HashMap<String, Double>(8);

		double remainingProbabilities = 1.0d;

		int cnt = 0;
		HashSet<String> dirs_unused = new HashSet<String>();
		dirs_unused.addAll(Arrays.asList("n", "nw", "ne", "w", "e", "sw", "se",
		"s"));
		// Two destinations in the same direction write to the same key, and the later one replaces
		// the earlier value.
		for (int nodeid : rt.getDestinationToRowTable().keySet()) {
			cnt++;
			double prob = cnt;
			String cdir = getDirection(x, y, nodeid);
			dirs_unused.remove(cdir);
			map.put(cdir, prob);

			remainingProbabilities -= prob;

		}

		// now, fill the remaining spaces with the remaining mass
		for (String d : dirs_unused) {
			map.put(d, remainingProbabilities / (8 - cnt));
		}

		return map;
	}

	private String getDirection(int x, int y, int nid) {
		// y axis first ("n" or "s"), then x axis ("w" or "e")
		NodeInformation n_dst = gc.getNode(nid).getData();
		int x1 = n_dst.getX();
		int y1 = n_dst.getY();

		// Screen coordinates, so a smaller y is north; e.g. a destination at (x+1, y-1) gives "n"
		// + "e" = "ne", and the same cell gives an empty string, which is none of the eight keys.
		String hor = x1 < x ? "w" : x1 > x ? "e" : "";
		String ver = y1 < y ? "n" : y1 > y ? "s" : "";

		return ver + hor;

	}

	public int getNodesX() {
		return gc.getGraphDimension().width;
	}

	public int getNodesY() {
		return gc.getGraphDimension().height;
	}

	/**
	 *
	 * @param path
	 *          of the file.
	 */
	public void loadMap(String path) {
		// The file is read into a pixel array and handled by the array overload.
		ImageLoader il = new ImageLoader(path);
		int[][] temp = il.getPixels();
		loadMap(temp);
	}

	public void loadMap(int[][] pixels) {
		// calcAspect runs before and after the load, so aspect ends up fitted to the new grid;
		// mapIsLoaded is set last, after background_img exists, because paint draws that image
		// once the flag is true.
		calcAspect();
		gc.loadGraph(pixels);
		createBackgroundImage();
		calcAspect();
		mapIsLoaded = true;

	}

	/**
	 * Draws the graph of a controller loaded elsewhere, such as the main frame's.
	 */
	public void loadMap(GraphController<NodeInformation, EdgeInformation> gc) {
		// Unlike the pixel overload, aspect is not recomputed here.
		this.gc = gc;
		createBackgroundImage();
		mapIsLoaded = true;
	}

	public Color[][] getMap() {
		Dimension d = getGraphDim();

		Color[][] res = new Color[d.width][d.height];
		for (int w = 0; w < d.width; w++) {
			for (int h = 0; h < d.height; h++) {
				// Packs each node into a Color indexed [x][y]: red is the height, green is 128 for
				// a nest, 255 for food and 0 otherwise (nest is tested first), blue and alpha are
				// 128; a height outside 0..255 makes the Color constructor throw.
				Node n = gc.getNode(gc.getIdentFromXY(w, h));
				res[w][h] = new Color(n.getData().getHeight(), n.getData()
				.isNest() ? 128 : (n.getData().isFood() ? 255 : 0), 128, 128);
			}
		}

		return res;

	}

	/**
	 * Paint the nodes onto the Image
	 */
	private void createBackgroundImage() {
		// The image is built at full tile size, 500 px per cell, so callers must rebuild it after
		// terrain edits to see them.
		int height = (int) gc.getGraphDimension().getHeight();
		int width = (int) gc.getGraphDimension().getWidth();

		background_img = new BufferedImage(width * graphFieldWidth, height
		* graphFieldHeight, BufferedImage.TYPE_INT_RGB);

		Graphics2D g2d = (Graphics2D) background_img.getGraphics();

		g2d.setColor(Color.RED);
		g2d.setFont(new Font("Helvetica", 100, 100));

		Image tmp = null;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {

				// Cells without a node are left black in the image.
				if (gc.getNode(gc.getIdentFromXY(x, y)) != null) {

					int fHeight = gc.getNode(gc.getIdentFromXY(x, y)).getData().getHeight();
					// Tile choice: a nest tile takes precedence over the height; otherwise 0 gives
					// water, up to 63.75 grass, up to 127.5 corn, up to 191.25 forest and up to
					// 255 mountain, e.g. height 100 gives corn, and a negative height also lands
					// on grass.
					if (gc.getNode(gc.getIdentFromXY(x, y)).getData().isNest()) {

						tmp = agc.getNest();
					}
					else if (fHeight == 0) {
						tmp = agc.getWater();
						// water is blocked and unreachable
						gc.getNode(gc.getIdentFromXY(x, y)).setBlocked(true);

					}
					else if (fHeight <= 255 / 4f) {
						tmp = agc.getGrassland();

					}
					else if (fHeight <= 255 / 2f) {
						tmp = agc.getCorn();

					}
					else if (fHeight <= 3 * 255 / 4f) {
						tmp = agc.getForest();

					}
					else if (fHeight <= 255) {
						tmp = agc.getMountain();

					}
					else {
						System.out.println("Unknown!");
					}

					// Tiles sit at full-resolution offsets, e.g. cell (2,1) starts at pixel
					// (1000,500).
					g2d.drawImage(tmp, x * graphFieldWidth, y * graphFieldHeight, null);

					// Food is an overlay drawn on top of the terrain tile, so food cells keep
					// their terrain underneath.
					if (gc.getNode(gc.getIdentFromXY(x, y)).getData()
					.isFood())
						g2d.drawImage(agc.getFood(), x * graphFieldWidth,
								y * graphFieldHeight, null);

				}

			}
		}
		g2d.dispose();

	}

	// methods for the GUI

	public void startNodes() {
		// The null check covers the case where loadMap(GraphController) was passed null.
		if (gc != null)
			gc.startNodes();
	}

	/**
	 * These four setters write static NodeOptions fields, so each value is global rather than tied
	 * to this panel.
	 */
	public void setVirtualSpawnSpeed(int speed) {
		System.out.println("Virtual Spawn Speed = " + speed);
		NodeOptions.virtualSpawnSpeed = speed;
	}

	public void setVirtualSpawnCount(int ants) {
		System.out.println("Virtual Spawn Rate = " + ants);
		NodeOptions.virtualSpawnCount = ants;
	}

	public void setVisualSpawnSpeed(int speed) {
		System.out.println("Visual Spawn Speed = " + speed);
		NodeOptions.visualSpawnSpeed = speed;
	}

	public void setVisualSpawnCount(int ants) {
		System.out.println("Visual Spawn Rate = " + ants);
		NodeOptions.visualSpawnCount = ants;
	}

	public void setAntSpeed(int speed) {
		AntOptions.antSpeedValue = speed;
		// antSpeedFactor is speed times 0.03, e.g. 50 gives 1.5 and 100 gives 3.0; antSpeedValue
		// also sets the repaint pause in run.
		AntOptions.antSpeedFactor = speed / 100d * 3d;
	}

	// - of main gui methods

	/**
	 * Checks whether the map contains both a nest and food.
	 */
	public boolean containsNestAndFood() {
		boolean hasNest = false;
		boolean hasFood = false;

		int height = (int) gc.getGraphDimension().getHeight();
		int width = (int) gc.getGraphDimension().getWidth();

		Node n;
		// Scans every cell without stopping early and skips cells that have no node.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if ((n = gc.getNode(gc.getIdentFromXY(x, y))) != null) {
					hasFood = hasFood || n.getData().isFood();
					hasNest = hasNest || n.getData().isNest();
				}
			}
		}

		return hasFood && hasNest;
	}

	/**
	 * Selects the node at the given "map" coordinates.
	 *
	 * @param p
	 */
	public void selectNode(Point p) {
		selectNode(p.x, p.y);
	}

	public void removeFromSelection(Point p) {
		if (markedNodeIDs == null)
			return;
		// Integer.valueOf makes this call remove(Object) rather than remove(int index); only the
		// first matching entry is removed.
		markedNodeIDs.remove(Integer.valueOf(gc.getIdentFromXY(p.x, p.y)));
	}

	public boolean isSelected(Point p) {
		if (markedNodeIDs == null)
			return false;
		return markedNodeIDs.contains(gc.getIdentFromXY(p.x, p.y));
	}

	public void selectNode(int x, int y) {
		if (markedNodeIDs == null)
			markedNodeIDs = new LinkedList<Integer>();

		// Coordinates at or beyond the grid size are rejected with a console message and nothing
		// is added.
		if (gc.getGraphDimension().width <= x) {
			System.out.println("abort x");
			return;
		}
		if (gc.getGraphDimension().height <= y) {
			System.out.println("abort y");
			return;
		}

		// A mismatch between the looked-up node's id and the computed id is only reported, and the
		// computed id is still added.
		if (gc.getNode(gc.getIdentFromXY(x, y)).getNodeId() != gc.getIdentFromXY(
				x, y))
			System.err.println("ids differ");

		markedNodeIDs.add(gc.getIdentFromXY(x, y));

	}

	public void selectNodes(LinkedList<Point> l) {
		for (Point p : l) {
			selectNode(p.x, p.y);
		}
	}

	public void clearSelection() {
		markedNodeIDs = new LinkedList<Integer>();
	};

	public Dimension getGraphDim() {
		return gc.getGraphDimension();
	}

	/**
	 *
	 * @param x
	 * @param y
	 * @param height
	 *          -2 marks the node as food, -3 as nest
	 */
	public void setHeight(int x, int y, int height, boolean rebuild) {
		// Food and nest cursor values set only that flag through the controller and leave the
		// height alone; any other value becomes the new height, and the node is blocked exactly
		// when that height is 0, so raising water above 0 unblocks it.
		Node<NodeInformation, EdgeInformation> n = gc.getNode(gc.getIdentFromXY(
				x, y));
		int ni = n.getNodeId();

		if (height == AntGraphicsController._CURSOR_FOOD)
			gc.setFood(ni);
		else if (height == AntGraphicsController._CURSOR_NEST)
			gc.setNest(ni);
		else {
			gc.setHeight(ni, height);
			gc.getNode(gc.getIdentFromXY(x, y)).setBlocked(height == 0);
		}

		// Passing rebuild as false lets callers batch edits and rebuild the costly full-size image
		// once.
		if (rebuild) {
			createBackgroundImage();
			repaint();
		}
	}

	public void setSelectedToHeight(int height, boolean rebuild) {
		// Each marked id is mapped back to its x and y and edited without a rebuild; the image is
		// rebuilt at most once after the loop.
		for (Integer i : markedNodeIDs) {
			NodeInformation data = gc.getNode(i).getData();
			setHeight(data.getX(), data.getY(), height, false);
		}
		if (rebuild) {
			createBackgroundImage();
			repaint();
		}
	}

	/**
	 * Returns the height of a specified node by the "map coordinates"
	 */
	public int getNodeHeight(int x, int y) {
		// For coordinates at or beyond the grid size a message is printed and 0 is returned, which
		// is the same value as a water cell.
		if ((x < gc.getGraphDimension().width)
		&& (y < gc.getGraphDimension().height))
			return gc.getNode(gc.getIdentFromXY(x, y)).getData().getHeight();
		else
			System.err.println("GVP: " + x + ", " + y + "values out of bounds");
		return 0;
	}

	public void drawMap(Graphics g, int w, int h) {
		// Unlike paint, this draws the full-size image straight into the scaled rectangle, so the
		// MAPQUALITY hints control how it is resampled.
		Point p = getScalation();
		int x = p.x;
		int y = p.y;

		// Scaled while drawing, so the interpolation set by MAPQUALITY applies.
		setQuality((Graphics2D) g, GraphicOptions.MAPQUALITY);
		g.drawImage(background_img, 0, 0, x, y, null);
	}

	private Font getDefaultFont(int fieldWidth) {
		// The point size is 30% of the field width, e.g. 40 px gives 12.
		return new Font("Helvetica", fieldWidth, (int) (fieldWidth * 0.3));
	}

	public void drawNodes(Graphics g,
			GraphController<NodeInformation, EdgeInformation> gc, double aspect,
			boolean showNodes) {
		// A cell's size is the scaled map size divided by the grid size with integer division,
		// e.g. 600 px over 20 columns gives 30 px; spare pixels at the right and bottom stay
		// unused.
		Graphics2D hg = (Graphics2D) g;
		setQuality(hg, GraphicOptions.NODEQUALITY);

		Point p = getScalation();
		int totalWidth = p.x;
		int totalHeigth = p.y;

		int fieldWidth = totalWidth / gc.getGraphDimension().width;
		int fieldHeight = totalHeigth / gc.getGraphDimension().height;


		hg.setFont(getDefaultFont(fieldWidth));

		// Show the marked nodes and their heights
		for (int i = 0; i < gc.getNrOfNodes(); i++) {
			Node<NodeInformation, EdgeInformation> node = gc.getNode(i);
			boolean isSelected = markedNodeIDs.contains(node.getNodeId());

			int posX = fieldWidth * node.getData().getX();
			int posY = fieldHeight * node.getData().getY();

			if (isSelected) {
				hg.setStroke(new java.awt.BasicStroke(2, java.awt.BasicStroke.CAP_ROUND,
						java.awt.BasicStroke.JOIN_ROUND));
				hg.setColor(Color.RED);
				hg.drawRect(posX, posY, fieldHeight, fieldHeight);
			}

			// also Show height, if default value, do not doo it
			if (!defaultValues.contains(node.getData().getHeight())) {
				int grayVal = 180;
				hg.setColor(new Color(grayVal, grayVal, grayVal));
				Font cFont = getDefaultFont((int) (fieldWidth * 0.7f));
				hg.setFont(cFont);

				// The baseline sits one font size below the cell's top, so the label is drawn
				// inside the cell's upper part.
				hg.drawString(String.valueOf(node.getData().getHeight()), posX, posY
				+ cFont.getSize());

				// The default font is set back, because the node number and later nodes expect it.
				hg.setFont(getDefaultFont(fieldWidth));
			}

			// node number at the bottom of its field
			if (GraphicOptions.showNodeNumbers) {
				hg.setColor(Color.WHITE);
				hg.drawString(String.valueOf(node.getNodeId()), posX, posY + fieldHeight - 2);
			}

			// paint graph, if this option is enabled
			if ((_showGraph || _showSelectedGraphOnly)
			&& (markedNodeIDs.contains(i) || !_showSelectedGraphOnly)) {

				hg.setStroke(new java.awt.BasicStroke(2, java.awt.BasicStroke.CAP_ROUND,
						java.awt.BasicStroke.JOIN_ROUND));
				hg.setColor(Color.YELLOW);

				int cntr_x = posX + (fieldWidth / 2);
				int cntr_y = posY + (fieldHeight / 2);

				float crop = 0.6f;
				int iconWidth = (int) (fieldWidth * crop);
				int iconHeight = (int) (fieldHeight * crop);

				// draw it in any case as yellow circle
				hg.fillOval(cntr_x - (iconWidth / 2), cntr_y - (iconHeight / 2),
						iconWidth, iconHeight);

				hg.setFont(new Font("Helvetica", 16, 16 - 2));

				// draw edges
				for (Edge e : node.getAllEdges()) {
					hg.setColor(Color.YELLOW);

					int xf = e.getFrom().getData().getX();
					int yf = e.getFrom().getData().getY();

					int xt = e.getTo().getData().getX();
					int yt = e.getTo().getData().getY();

					hg.drawLine(fieldWidth * xf + fieldWidth / 2, fieldHeight * yf
							+ fieldHeight / 2, fieldWidth * xt + fieldWidth / 2, fieldHeight
							* yt + fieldHeight / 2);

					// Midpoint between the centres of the two endpoint cells, where the length
					// label goes.
					int curx = ((fieldWidth * xf + fieldWidth / 2) + (fieldWidth * xt + fieldWidth / 2)) / 2;
					int cury = ((fieldHeight * yf + fieldHeight / 2) + (fieldHeight * yt + fieldHeight / 2)) / 2;

					// check direction of the edge, and write it appropriate
					if (node.getData().getY() > e.getTo().getData().getY())
						curx += 40;

					hg.setColor(Color.WHITE);
					// A 20 px round-capped white stroke forms a backdrop behind the length text
					// drawn next.
					hg.setStroke(new java.awt.BasicStroke(20,
							java.awt.BasicStroke.CAP_ROUND,
							java.awt.BasicStroke.JOIN_ROUND));
					hg.drawLine(curx - 20, cury - 3, curx, cury - 3);

					hg.setStroke(new java.awt.BasicStroke(2));
					hg.setColor(Color.RED);
					hg.drawString(String.valueOf(e.getInfo().getLength()), curx - 20, cury + 2);
				}

				// Draw node type on top
				if (node.getData().isNest()) {
					// Nest, blocked and food rings share one outline and are drawn in that order,
					// so the one drawn last is what shows when a node has more than one.
					hg.setColor(Color.GREEN);
					hg.setStroke(new java.awt.BasicStroke(3));
					hg.drawOval(cntr_x - (iconWidth / 2), cntr_y - (iconHeight / 2),
							iconWidth, iconWidth);
				}

				if (node.isBlocked()) {
					hg.setColor(Color.RED);
					hg.setStroke(new java.awt.BasicStroke(3));
					hg.drawOval(cntr_x - (iconWidth / 2), cntr_y - (iconHeight / 2),
							iconWidth, iconWidth);
				}

				if (node.getData().isFood()) {
					hg.setColor(Color.BLUE);
					hg.setStroke(new java.awt.BasicStroke(3));
					hg.drawOval(cntr_x - (iconWidth / 2), cntr_y - (iconHeight / 2),
							iconWidth, iconWidth);
				}
			}
		}

		// draw height
		if (_showGraph || _showSelectedGraphOnly) {
			// Second pass: heights are drawn only after every node's disc and edges, so no later
			// node covers them.
			Font f = new Font("Helvetica", fieldWidth, (int) (fieldWidth * 0.3));
			hg.setFont(f);
			for (int i = 0; i < gc.getNrOfNodes(); i++) {
				Node<NodeInformation, EdgeInformation> node = gc.getNode(i);
				if ((markedNodeIDs.contains(i) || _showGraph)) {

					int posX = fieldWidth * node.getData().getX();
					int posY = fieldHeight * node.getData().getY();

					hg.setColor(Color.BLACK);
					String height = String.valueOf(node.getData().getHeight());

					// The y position sits a little below the cell centre, e.g. fieldHeight 40
					// gives posY+22.
					int cntr_y = (int) (posY + (fieldHeight / 2) * 1.1f);
					int cntr_x;

					// The x offset is shifted by digit count, e.g. with fieldWidth 40 one digit
					// starts at posX+17, two at posX+15 and three at posX+10; negative heights
					// count as one digit.
					if (Integer.parseInt(height) < 10) {
						cntr_x = (int) (posX + (fieldWidth / 2) * 0.85f);
						hg.drawString(height, cntr_x, cntr_y);
					}
					else if (Integer.parseInt(height) < 100) { // 2 digits
						cntr_x = (int) (posX + (fieldWidth / 2) * 0.75f);

						hg.drawString(height, cntr_x, cntr_y);
					}
					else { // 3 digits
						cntr_x = (int) (posX + (fieldWidth / 2) * 0.5f);

						hg.drawString(height, cntr_x, cntr_y);
					}
				}
			}
		}

		// This disposes the caller's Graphics, which is why paint calls drawNodes last.
		hg.dispose();
	}

	/**
	 * Draws a rounded rectangle in XOR mode around the given selection.
	 *
	 * @param g
	 */
	public void drawSelection(Graphics g, Rectangle selection, Color bgCol) {
		g.setColor(GraphicOptions.COL_SEL);
		// In XOR mode, drawing the same rectangle again with the same colors restores the pixels,
		// so a selection can be erased by redrawing it.
		g.setXORMode(bgCol);

		g.drawRoundRect(selection.x, selection.y, selection.width,
				selection.height, 10, 10);
		g.dispose();
	}

	@Deprecated
	private void drawNode(Graphics g, int x, int y, int r, boolean filled,
			Color c) {
		// Circle of radius r centred on (x, y), filled or outlined.
		g.setColor(c);
		if (filled) {
			g.fillOval(x - r, y - r, r + r, r + r);
		}
		else {
			g.drawOval(x - r, y - r, r + r, r + r);
		}
	}

	public void drawAnts(Graphics g, double aspect) {
		// Ants are placed at the centre of their cell using the same field size as drawNodes, and
		// 0.5 is added before truncation to round.
		Graphics2D hg = (Graphics2D) g;
		Point p = getScalation();
		int totalWidth = p.x;
		int totalHeigth = p.y;

		int fieldWidth = totalWidth / gc.getGraphDimension().width;
		int fieldHeight = totalHeigth / gc.getGraphDimension().height;

		AntFactory<NodeInformation, EdgeInformation> antFactory = gc.getAntFactory();
		setQuality(hg, GraphicOptions.ANTQUALITY);
		hg.setColor(GraphicOptions.COL_ANT);

		calcAspect();

		// Only ants in the controller's visual vaults are drawn; this method leaves g undisposed,
		// so paint can keep drawing on it.
		for (Integer i : gc.getVisualVaultIDs()) {
			for (AbstractAnt<NodeInformation, EdgeInformation> ant : antFactory
			.getAllAnts(i)) {
				drawAnt(hg, (int) ((fieldWidth * ant.pos.getX()) + (fieldWidth / 2) + 0.5),
						(int) ((fieldHeight * ant.pos.getY()) + (fieldHeight / 2) + 0.5));
			}
		}
	}

	private void drawAnt(Graphics2D g, int x, int y) {
		int antsize = 3;
		int body = 2;
		// A 4x7 oval sits just above the centre and a 3x3 oval just below it; the four lines after
		// antsize grows to 5 each span 11 px or so through the centre.
		g.fillOval(x - (body), y - (body) - 3, body + body, body + body + 3);

		g.fillOval(x - 1, y + antsize - 2, antsize, antsize);
		antsize += 2;
		g.setStroke(new BasicStroke(1));
		g.drawLine(x - antsize, y - antsize, x + antsize, y + antsize);
		g.drawLine(x - antsize - 1, y - (antsize / 2), x + antsize + 1,
				y + (antsize / 2));
		g.drawLine(x - antsize - 1, y + (antsize / 2), x + antsize + 1,
				y - (antsize / 2));

		g.drawLine(x - antsize, y + antsize, x + antsize, y - antsize);
	}

	/**
	 * Changes this GVP to the specified quality setting.
	 *
	 * @param q
	 * @see QUALITY
	 */
	@Deprecated
	private void setQuality(Graphics2D g, GraphicOptions.QUALITY q) {
		// Sets the rendering, interpolation and antialiasing hints together; a value not listed
		// leaves g unchanged.
		switch (q) {
			case HIGH_QUALITY:
				g.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY);
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
				break;
			case DEFAULT_QUALITY:

				g.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_DEFAULT);
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
				break;
			case LOW_QUALITY:
				g.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_SPEED);
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
				break;
			default:
				break;
		}

	}

	/**
	 * Converts panel coordinates into "map" coordinates.
	 *
	 * @param posX
	 * @param posY in real coords
	 * @return the map coordinates, or null if outside the map
	 */
	public Point getCoords(int posX, int posY) {
		// Positions right of or below the scaled map area give null; otherwise each coordinate is
		// divided by an integer cell size, and a quotient at or past the grid size also gives
		// null, which covers the spare strip that integer division leaves.
		Point p = getScalation();

		if (posX <= p.x && posY <= p.y) {
			int fW = p.x / this.getGraphDim().width;
			int fH = p.y / this.getGraphDim().height;

			if (posX / fH >= this.getGraphDim().width)
				return null;
			if (posY / fW >= this.getGraphDim().height)
				return null;

			return new Point(posX / fH, posY / fW);
		}
		return null;
	}

	private Point getScalation() {
		int x = 0;
		int y = 0;

		// Fits the grid's aspect ratio to the shorter panel side and shrinks it if it then
		// overruns the longer side, e.g. panel 800x600 and grid 20x10: y=600, x=1200 > 800,
		// fct=2/3, result (800, 400). A square panel takes the first branch.
		int min = Math.min(getHeight(), getWidth());
		int max = Math.max(getHeight(), getWidth());

		if (min == getHeight()) {
			y = min;
			x = (int) (min * ((double) gc.getGraphDimension().width / gc
			.getGraphDimension().height));
		}
		else {
			x = min;
			y = (int) (min * ((double) gc.getGraphDimension().height / gc
			.getGraphDimension().width));

		}

		if (Math.max(x, y) > max) {
			double fct = (double) max / Math.max(x, y);
			x = (int) (x * fct);
			y = (int) (y * fct);
		}

		return new Point(x, y);
	}

	@Override
	public void paint(final Graphics g) {
		try {
			if (mapIsLoaded) {
				Point p = getScalation();
				int x = p.x;
				int y = p.y;

				if (this._showMap) {
					// The full-size image is rescaled with default hints on each paint.
					g.drawImage(background_img.getScaledInstance(x, y, 0), 0, 0, null);
				}
				else {
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, x, y);
				}

				if (showAnts)
					drawAnts(g, aspect);
				drawNodes(g, gc, aspect, true);
			}
			else {
				// With no map, the panel shows the logo centred on white inside a black frame.
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
				g.drawImage(logo, this.getWidth() / 2 - logo_w / 2, this.getHeight() / 2
				- logo_h / 2, this);

				g.setColor(Color.BLACK);

				g.drawRect(10, 10, this.getWidth() - 30, this.getHeight() - 30);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// If no map is loaded yet, the loop ends right away; none of the shown methods set
		// mapIsLoaded back to false.
		startNodes();
		while (mapIsLoaded) {
			try {
				repaint();
				// Higher ant speed means shorter pauses between repaints: speed 50 sleeps 10 ms,
				// and speed 59 or more sleeps 1 ms. The loop repeats for as long as mapIsLoaded is
				// true and the thread is not interrupted.
				Thread.sleep(Math.max(60 - AntOptions.antSpeedValue, 1));
			}
			catch (InterruptedException ex) {
				// an interrupt ends the repainting, as when another map is loaded
				return;
			}
		}
	}

	/**
	 * These setters only flip flags, and the change shows at the next repaint.
	 */
	public void setPaintMap(boolean b) {
		this._showMap = b;
	}

	public void setPaintGraph(boolean b) {
		this._showGraph = b;
	}

	public void setPaintSelectedGraph(boolean b) {
		this._showSelectedGraphOnly = b;
	}

	public void setPaintAnts(boolean b) {
		this.showAnts = b;
	}

}
