/*
 * Builds and runs the main Swing window of an ant simulator: a toolbar, a map panel that holds a
 * GraphVisualProcessor, an advanced-settings side panel and an Options menu. A map comes either
 * from an image file picked in a chooser or from a blank grid of a chosen size, and every load
 * after the first swaps in a fresh processor and re-applies the paint checkboxes to it. Terrain,
 * nest and food buttons arm a cursor code, and the next click or drag-release writes that code as
 * a height into the selected nodes; the height slider writes its own value straight into the
 * selection. Play runs the processor on a background thread whose reference is cleared only by the
 * next load. Save writes the node colors out as a BMP image.
 */
package gui;

import FileChooser.ImageFileView;
import FileChooser.ImageFilter;
import FileChooser.ImagePreview;

import graphicInterface.GraphVisualProcessor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import tools.Debug;

/**
 * Main window whose listeners all run on the Swing event thread and share a few fields: loaded
 * gates most handlers, cursorValue holds the armed terrain tool, and ant_thread blocks a second
 * simulation start. The generated component fields are declared near the end of the class, and
 * their listeners delegate to the private handler methods below.
 */
public class AntMainFrame extends JFrame {

    /**
     * Map view and simulation, added to p_map by initMap. Every load after the first replaces it
     * with a new instance, so other code must read this field each time rather than keep its own
     * reference.
     */
    protected GraphVisualProcessor graphVisProc = null;
    /**
     * Armed terrain, nest or food code, or _CURSOR_DEFAULT when no tool is armed. A click or a
     * drag-release writes it as a height into the current selection.
     */
    protected int cursorValue = AntGraphicsController._CURSOR_DEFAULT;
    /**
     * Used only to fetch the About dialog image; the cursor and field constants are read
     * statically from its class.
     */
    protected AntGraphicsController agc = new AntGraphicsController();
    /**
     * Thread running graphVisProc. It stays non-null after being started until a map load
     * interrupts it and sets it to null, so Play starts at most one simulation per loaded map.
     */
    private Thread ant_thread = null;
    /**
     * Set on the first drag event and cleared on release or click, so the first drag event records
     * the start point and later ones grow the rectangle.
     */
    protected boolean isDragging = false;
    /**
     * False until the first successful load call. While false, the mouse handlers do nothing
     * (apart from a click clearing the selection), and loadMap skips tearing down a previous
     * processor.
     */
    protected boolean loaded = false;
    /**
     * True for a map built by New Map, which has no file; Reload refuses these maps because
     * filepath does not point to them.
     */
    protected boolean isCustomMap = false;
    /**
     * Path of the last file-based map, read back by Reload. Loading a custom grid leaves it
     * unchanged.
     */
    private String filepath = "";
    /**
     * Last grid node clicked. It is a field so the anonymous Callable in the click handler can
     * read it.
     */
    protected Point clickedCoords = null;

    /** Creates new form AntMainFrame *
     */
    public AntMainFrame() {
        super("Ant Simulator v2.0");
        // initComponents must run first because initMap adds the processor into p_map and hides
        // p_advancedSettings, and both are created there.
        initComponents();
        initMap();
        Debug.setDebugLevel(Debug.DEBUG);
        // The probability grid and its heading start hidden; nothing shown in this class makes
        // them visible again.
        jPanel2.setVisible(false);
        jLabel10.setVisible(false);
        // Gray borders mark every tool button as unarmed; setFieldCursor turns one of them red
        // when its tool is armed.
        b_nest.setBorder(new LineBorder(Color.GRAY));
        b_field0.setBorder(new LineBorder(Color.GRAY));
        b_field.setBorder(new LineBorder(Color.GRAY));
        b_field2.setBorder(new LineBorder(Color.GRAY));
        b_field3.setBorder(new LineBorder(Color.GRAY));
        b_field4.setBorder(new LineBorder(Color.GRAY));
        b_food.setBorder(new LineBorder(Color.GRAY));
        // Map tools stay disabled until a map is loaded, because their handlers act on
        // graphVisProc's map.
        enableToolbar(false);
    }

    /**
     * Creates a fresh processor and puts it into p_map. Called once from the constructor and again
     * by each load when a map is already shown.
     */
    private void initMap() {
        graphVisProc = new GraphVisualProcessor();
        graphVisProc.setVisible(true);
        // The GridLayout replaces the GroupLayout set in initComponents, so the single processor
        // component fills the whole map panel.
        p_map.setLayout(new GridLayout());
        p_map.add(graphVisProc);
        // This runs on every reload too, so loading a map always hides the advanced-settings panel
        // until Adv. is pressed again.
        p_advancedSettings.setVisible(false);
        p_map.updateUI();
        graphVisProc.updateUI();
        graphVisProc.repaint();
    }

    /**
     * Shows which tool is armed. The parameter is a cursor code, not a real height. For
     * _CURSOR_DEFAULT only the mouse cursor is reset and the button borders are left as they are.
     */
    private void setFieldCursor(int height) {
        if (height == AntGraphicsController._CURSOR_DEFAULT) {
            setCursor(Cursor.getDefaultCursor());
        } else {

            // All seven borders are reset first, so at most one tool button is red after the chain
            // below.
            b_nest.setBorder(new LineBorder(Color.GRAY));
            b_food.setBorder(new LineBorder(Color.GRAY));
            b_field0.setBorder(new LineBorder(Color.GRAY));
            b_field.setBorder(new LineBorder(Color.GRAY));
            b_field2.setBorder(new LineBorder(Color.GRAY));
            b_field3.setBorder(new LineBorder(Color.GRAY));
            b_field4.setBorder(new LineBorder(Color.GRAY));

            if (height == AntGraphicsController._CURSOR_FOOD) {
                b_food.setBorder(new LineBorder(Color.RED));
            } else if (height == AntGraphicsController._CURSOR_NEST) {
                b_nest.setBorder(new LineBorder(Color.RED));
            } else if (height == AntGraphicsController._CURSOR_GRASS) {
                b_field.setBorder(new LineBorder(Color.RED));
            } else if (height == AntGraphicsController._CURSOR_CORN) {
                b_field2.setBorder(new LineBorder(Color.RED));
            } else if (height == AntGraphicsController._CURSOR_FOREST) {
                b_field3.setBorder(new LineBorder(Color.RED));
            } else if (height == AntGraphicsController._CURSOR_MOUNTAIN) {
                b_field4.setBorder(new LineBorder(Color.RED));
            } else if (height == AntGraphicsController._CURSOR_WATER) {
                b_field0.setBorder(new LineBorder(Color.RED));
            }
            // Any code other than _CURSOR_DEFAULT gets a crosshair, even one that matches no
            // button in the chain above.
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }
    }

    /**
     * Loads an image map from a file path, and a null path (for example, a cancelled chooser) is
     * ignored. When a map is already shown, the old GraphVisualProcessor is detached and a new one
     * is built by initMap. This means per-map state is not carried over. Any running ant thread is
     * interrupted, which ends it, and its reference dropped. The paint flags are re-applied from
     * the checkboxes because the new processor does not know their state.
     */
    private void loadMap(String path) {
        if (path == null) {
            return;
        }

        if (loaded) {
            p_map.remove(graphVisProc);
            if (ant_thread != null) {
                ant_thread.interrupt();
            }
            ant_thread = null;
            filepath = path;
            initMap();
        }
        isCustomMap = false;
        filepath = path;
        graphVisProc.loadMap(path);
        loaded = true;
        enableToolbar(true);
        graphVisProc.setPaintMap(cb_map.isSelected());
        graphVisProc.setPaintGraph(cb_graph.isSelected());
        graphVisProc.setPaintSelectedGraph(cb_graphSelection.isSelected());
        repaint();
    }

    /**
     * Loads an in-memory grid of packed RGB values, as built by New Map. A null grid does nothing.
     * The steps match the file-based loadMap, except that filepath is left unchanged and the map
     * is marked as custom.
     */
    private void loadMap(int[][] pixels) {
        if (pixels == null) {
            return;
        }

        // Only a second or later load has an old processor and thread to tear down; the first load
        // uses the processor created in the constructor.
        if (loaded) {
            p_map.remove(graphVisProc);
            if (ant_thread != null) {
                ant_thread.interrupt();
            }
            ant_thread = null;
            initMap();
        }
        // Marks the map as having no file, so Reload shows a warning instead of loading whatever
        // path filepath still holds.
        isCustomMap = true;
        graphVisProc.loadMap(pixels);
        loaded = true;
        enableToolbar(true);
        // The new processor starts with its own paint flags, so the three checkboxes are pushed to
        // it again to keep the view matching the toolbar.
        graphVisProc.setPaintMap(cb_map.isSelected());
        graphVisProc.setPaintGraph(cb_graph.isSelected());
        graphVisProc.setPaintSelectedGraph(cb_graphSelection.isSelected());
        repaint();
    }

    /**
     * Enables or disables every map-related toolbar control together. The menu items and the
     * advanced-panel sliders are not touched here and stay enabled.
     */
    private void enableToolbar(boolean b) {
        b_field.setEnabled(b);
        b_field0.setEnabled(b);
        b_field2.setEnabled(b);
        b_field3.setEnabled(b);
        b_field4.setEnabled(b);
        b_food.setEnabled(b);
        b_nest.setEnabled(b);
        b_play.setEnabled(b);
        b_adv.setEnabled(b);
        cb_graph.setEnabled(b);
        cb_graphSelection.setEnabled(b);
        cb_map.setEnabled(b);
        sl_speed.setEnabled(b);
    }

    /**
     * Opens a single-selection chooser and returns the chosen file's absolute path, or null when
     * the dialog is cancelled or the path cannot be read, so loadMap(String) then does nothing.
     */
    private String chooseMap() {
        // ./Maps is resolved against the process working directory, so the chooser starts
        // elsewhere when that folder is missing there.
        JFileChooser fc = new JFileChooser("./Maps");
        fc.setFileFilter(new ImageFilter());
        fc.setFileView(new ImageFileView());
        fc.setAccessory(new ImagePreview(fc));
        fc.setMultiSelectionEnabled(false);
        // Only the approve button returns a path; closing or cancelling the dialog falls through
        // to null.
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                return fc.getSelectedFile().getAbsolutePath();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Error: File not found");
                return null;
            }
        }
        return null;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Every component is created before any is configured, because later layout and listener
        // code refers to components declared further down.
        p_mainPanel = new JPanel();
        jToolBar1 = new JToolBar();
        b_play = new JButton();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        sl_speed = new JSlider();
        b_field = new JButton();
        b_field2 = new JButton();
        b_field3 = new JButton();
        b_field4 = new JButton();
        b_field0 = new JButton();
        b_nest = new JButton();
        b_food = new JButton();
        cb_graph = new JCheckBox();
        cb_graphSelection = new JCheckBox();
        cb_map = new JCheckBox();
        b_adv = new JButton();
        p_map = new JPanel();
        p_advancedSettings = new JPanel();
        jLabel2 = new JLabel();
        sl_virtualSpawnSpeed = new JSlider();
        sl_height = new JSlider();
        jLabel3 = new JLabel();
        jSeparator2 = new JSeparator();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        sl_virtualSpawnCount = new JSlider();
        jLabel8 = new JLabel();
        jLabel4 = new JLabel();
        sl_visualSpawnSpeed = new JSlider();
        sl_visualSpawnCount = new JSlider();
        jLabel9 = new JLabel();
        jSeparator3 = new JSeparator();
        jLabel5 = new JLabel();
        jPanel1 = new JPanel();
        b_ground9 = new JButton();
        b_ground5 = new JButton();
        b_ground6 = new JButton();
        b_ground7 = new JButton();
        b_ground8 = new JButton();
        jLabel10 = new JLabel();
        jPanel2 = new JPanel();
        b_probability = new JButton();
        lTopLeftProbability = new JLabel();
        lLeftProbability = new JLabel();
        lBottomLeftProbability = new JLabel();
        lBottom = new JLabel();
        lTopProbability = new JLabel();
        lRightProbability = new JLabel();
        lBottomRightProbability = new JLabel();
        lTopRightProbability = new JLabel();
        l_location = new JLabel();
        lAdjustment = new JLabel();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        mi_newMap = new JMenuItem();
        mi_loadMap = new JMenuItem();
        mi_saveMap = new JMenuItem();
        mi_reloadMap = new JMenuItem();
        mi_about = new JMenuItem();
        mi_quit = new JMenuItem();

        // Closing the window ends the whole process, including a running simulation thread.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The minimum is set here, but main later resizes the frame to 900 by 600 after pack.
        setMinimumSize(new Dimension(600, 600));
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new Dimension(30, 30));

        // Icons are looked up on the classpath by absolute resource path, so the graphics folder
        // must be packaged with the classes.
        b_play.setIcon(new ImageIcon(getClass().getResource("/graphics/media_play_green_small.png"))); // NOI18N
        b_play.setBorderPainted(false);
        b_play.setFocusable(false);
        b_play.setHorizontalTextPosition(SwingConstants.CENTER);
        b_play.setPreferredSize(new Dimension(30, 30));
        b_play.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Each listener only forwards to a named handler method, so the behavior lives in the
        // handlers further down.
        b_play.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_playActionPerformed(evt);
            }
        });
        jToolBar1.add(b_play);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(10, 40));
        jSeparator1.setMinimumSize(new Dimension(10, 10));
        jToolBar1.add(jSeparator1);

        jLabel1.setText("Speed:");
        jToolBar1.add(jLabel1);

        // A minimum of 1 keeps the speed passed to setAntSpeed above zero; the maximum keeps
        // JSlider's default of 100.
        sl_speed.setMinimum(1);
        sl_speed.setMaximumSize(new Dimension(200, 29));
        sl_speed.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                sl_speedStateChanged(evt);
            }
        });
        jToolBar1.add(sl_speed);

        // The five terrain buttons, plus nest and food, each arm one cursor code through
        // setFieldCursor; the next click or drag-release on the map applies it.
        b_field.setIcon(new ImageIcon(getClass().getResource("/graphics/__wiese_small.png"))); // NOI18N
        b_field.setToolTipText("place grassland");
        b_field.setFocusable(false);
        b_field.setHorizontalTextPosition(SwingConstants.CENTER);
        b_field.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_field.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_fieldActionPerformed(evt);
            }
        });
        jToolBar1.add(b_field);

        b_field2.setIcon(new ImageIcon(getClass().getResource("/graphics/__getreide3_small.png"))); // NOI18N
        b_field2.setToolTipText("place cornfield");
        b_field2.setFocusable(false);
        b_field2.setHorizontalTextPosition(SwingConstants.CENTER);
        b_field2.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_field2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_field2ActionPerformed(evt);
            }
        });
        jToolBar1.add(b_field2);

        b_field3.setIcon(new ImageIcon(getClass().getResource("/graphics/__wald_small.png"))); // NOI18N
        b_field3.setToolTipText("place forest");
        b_field3.setFocusable(false);
        b_field3.setHorizontalTextPosition(SwingConstants.CENTER);
        b_field3.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_field3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_field3ActionPerformed(evt);
            }
        });
        jToolBar1.add(b_field3);

        b_field4.setIcon(new ImageIcon(getClass().getResource("/graphics/__Berge_small.png"))); // NOI18N
        b_field4.setToolTipText("place mountain");
        b_field4.setFocusable(false);
        b_field4.setHorizontalTextPosition(SwingConstants.CENTER);
        b_field4.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_field4.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_field4ActionPerformed(evt);
            }
        });
        jToolBar1.add(b_field4);

        b_field0.setIcon(new ImageIcon(getClass().getResource("/graphics/__wasser_small.png"))); // NOI18N
        b_field0.setToolTipText("place water (block)");
        b_field0.setFocusable(false);
        b_field0.setHorizontalTextPosition(SwingConstants.CENTER);
        b_field0.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_field0.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_field0ActionPerformed(evt);
            }
        });
        jToolBar1.add(b_field0);

        b_nest.setIcon(new ImageIcon(getClass().getResource("/graphics/__nest_button_small.png"))); // NOI18N
        b_nest.setToolTipText("place new nest");
        b_nest.setFocusable(false);
        b_nest.setHorizontalTextPosition(SwingConstants.CENTER);
        b_nest.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_nest.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_nestActionPerformed(evt);
            }
        });
        jToolBar1.add(b_nest);

        b_food.setIcon(new ImageIcon(getClass().getResource("/graphics/cookies_small.png"))); // NOI18N
        b_food.setToolTipText("place new food");
        b_food.setFocusable(false);
        b_food.setHorizontalTextPosition(SwingConstants.CENTER);
        b_food.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_food.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_foodActionPerformed(evt);
            }
        });
        jToolBar1.add(b_food);

        // The tooltips of this and the map checkbox are in German, while their visible labels are
        // in English.
        cb_graph.setText("Show Graph");
        cb_graph.setToolTipText("Graphen anzeigen");
        cb_graph.setFocusable(false);
        cb_graph.setHorizontalTextPosition(SwingConstants.CENTER);
        cb_graph.setVerticalTextPosition(SwingConstants.BOTTOM);
        cb_graph.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cb_graphActionPerformed(evt);
            }
        });
        jToolBar1.add(cb_graph);

        cb_graphSelection.setText("Graph Node");
        cb_graphSelection.setFocusable(false);
        cb_graphSelection.setHorizontalTextPosition(SwingConstants.CENTER);
        cb_graphSelection.setVerticalTextPosition(SwingConstants.BOTTOM);
        cb_graphSelection.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cb_graphSelectionActionPerformed(evt);
            }
        });
        jToolBar1.add(cb_graphSelection);

        // The map layer is selected from the start, so the first load paints the map and leaves
        // the graph layers off.
        cb_map.setSelected(true);
        cb_map.setText("Show Map");
        cb_map.setToolTipText("Karte anzeigen");
        cb_map.setFocusable(false);
        cb_map.setHorizontalTextPosition(SwingConstants.CENTER);
        cb_map.setVerticalTextPosition(SwingConstants.BOTTOM);
        cb_map.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cb_mapActionPerformed(evt);
            }
        });
        jToolBar1.add(cb_map);

        b_adv.setText("Adv.");
        b_adv.setFocusable(false);
        b_adv.setHorizontalTextPosition(SwingConstants.CENTER);
        b_adv.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_adv.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_advActionPerformed(evt);
            }
        });
        jToolBar1.add(b_adv);

        // Map interaction is wired on p_map itself: press and resize are no-ops, click selects and
        // applies tools, drag builds a rectangle selection, and release applies an armed tool.
        p_map.setBackground(new Color(204, 204, 255));
        p_map.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                p_mapMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                p_mapMouseReleased(evt);
            }

            public void mouseClicked(MouseEvent evt) {
                p_mapMouseClicked(evt);
            }
        });
        p_map.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent evt) {
                p_mapComponentResized(evt);
            }
        });
        p_map.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                p_mapMouseMoved(evt);
            }

            public void mouseDragged(MouseEvent evt) {
                p_mapMouseDragged(evt);
            }
        });

        // Placeholder size for the designer only; initMap replaces this layout with a GridLayout.
        GroupLayout p_mapLayout = new GroupLayout(p_map);
        p_map.setLayout(p_mapLayout);
        p_mapLayout.setHorizontalGroup(
            p_mapLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 482, Short.MAX_VALUE)
        );
        p_mapLayout.setVerticalGroup(
            p_mapLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 493, Short.MAX_VALUE)
        );

        p_advancedSettings.setBackground(new Color(204, 204, 204));
        p_advancedSettings.setMinimumSize(new Dimension(200, 200));

        jLabel2.setFont(new Font("Lucida Grande", 1, 18));
        jLabel2.setText("Advanced Settings");

        sl_virtualSpawnSpeed.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                sl_virtualSpawnSpeedStateChanged(evt);
            }
        });

        // The height slider spans 0 to 255, and its value is applied unchanged as the height of
        // the selected nodes.
        sl_height.setMaximum(255);
        sl_height.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                sl_heightStateChanged(evt);
            }
        });

        jLabel3.setText("Spawn Speed");

        jLabel6.setText("Virtual Ants");

        jLabel7.setText("Spawn Count");

        sl_virtualSpawnCount.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                sl_virtualSpawnCountStateChanged(evt);
            }
        });

        jLabel8.setText("Visual Ants");

        jLabel4.setText("Spawn Speed");

        sl_visualSpawnSpeed.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                sl_visualSpawnSpeedStateChanged(evt);
            }
        });

        sl_visualSpawnCount.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                sl_visualSpawnCountStateChanged(evt);
            }
        });

        jLabel9.setText("Spawn Count");

        jLabel5.setText("Adjust Height");

        // One row with as many columns as buttons, so the five ground buttons share the width
        // evenly.
        jPanel1.setLayout(new GridLayout(1, 0));

        // These ground buttons set the height slider through setGroundHeight instead of arming a
        // cursor, so their height reaches the selection at once.
        b_ground9.setIcon(new ImageIcon(getClass().getResource("/graphics/__wasser_small.png"))); // NOI18N
        b_ground9.setToolTipText("Wasser platzieren (Blockade)");
        b_ground9.setFocusable(false);
        b_ground9.setHorizontalTextPosition(SwingConstants.CENTER);
        b_ground9.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_ground9.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_ground9ActionPerformed(evt);
            }
        });
        jPanel1.add(b_ground9);

        b_ground5.setIcon(new ImageIcon(getClass().getResource("/graphics/__wiese_small.png"))); // NOI18N
        b_ground5.setToolTipText("Wiese platzieren (10%)");
        b_ground5.setFocusable(false);
        b_ground5.setHorizontalTextPosition(SwingConstants.CENTER);
        b_ground5.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_ground5.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_ground5ActionPerformed(evt);
            }
        });
        jPanel1.add(b_ground5);

        b_ground6.setIcon(new ImageIcon(getClass().getResource("/graphics/__getreide3_small.png"))); // NOI18N
        b_ground6.setToolTipText("Getreide platzieren (25%)");
        b_ground6.setFocusable(false);
        b_ground6.setHorizontalTextPosition(SwingConstants.CENTER);
        b_ground6.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_ground6.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_ground6ActionPerformed(evt);
            }
        });
        jPanel1.add(b_ground6);

        b_ground7.setIcon(new ImageIcon(getClass().getResource("/graphics/__wald_small.png"))); // NOI18N
        b_ground7.setToolTipText("Wald platzieren (50%)");
        b_ground7.setFocusable(false);
        b_ground7.setHorizontalTextPosition(SwingConstants.CENTER);
        b_ground7.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_ground7.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_ground7ActionPerformed(evt);
            }
        });
        jPanel1.add(b_ground7);

        b_ground8.setIcon(new ImageIcon(getClass().getResource("/graphics/__Berge_small.png"))); // NOI18N
        b_ground8.setToolTipText("Berg platzieren (75%)");
        b_ground8.setFocusable(false);
        b_ground8.setHorizontalTextPosition(SwingConstants.CENTER);
        b_ground8.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_ground8.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_ground8ActionPerformed(evt);
            }
        });
        jPanel1.add(b_ground8);

        jLabel10.setText("Field Properties");

        // A three-by-three grid with b_probability in the center cell and probability labels
        // around it; the whole grid starts hidden.
        jPanel2.setLayout(new GridBagLayout());

        b_probability.setIcon(new ImageIcon(getClass().getResource("/graphics/__wald_small.png"))); // NOI18N
        b_probability.setToolTipText("Wald platzieren (50%)");
        b_probability.setFocusable(false);
        b_probability.setHorizontalTextPosition(SwingConstants.CENTER);
        b_probability.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_probability.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                b_probabilityActionPerformed(evt);
            }
        });
        // Negative ipadx narrows the center button below its preferred width, and the asymmetric
        // insets space it from the neighboring labels.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = -17;
        gridBagConstraints.insets = new Insets(8, 15, 6, 12);
        jPanel2.add(b_probability, gridBagConstraints);

        // Constraints without gridx and gridy keep GridBagConstraints' RELATIVE default, so those
        // labels' cells follow from the order in which they are added.
        lTopLeftProbability.setText("0.0000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(6, 12, 6, 12);
        jPanel2.add(lTopLeftProbability, gridBagConstraints);

        lLeftProbability.setText("0.0000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(23, 12, 21, 12);
        jPanel2.add(lLeftProbability, gridBagConstraints);

        lBottomLeftProbability.setText("0.0000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(6, 12, 6, 12);
        jPanel2.add(lBottomLeftProbability, gridBagConstraints);

        lBottom.setText("0.0000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(6, 12, 6, 12);
        jPanel2.add(lBottom, gridBagConstraints);

        lTopProbability.setText("0.0000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(6, 12, 6, 12);
        jPanel2.add(lTopProbability, gridBagConstraints);

        lRightProbability.setText("0.0000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(6, 12, 6, 12);
        jPanel2.add(lRightProbability, gridBagConstraints);

        lBottomRightProbability.setText("0.0000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(6, 12, 6, 12);
        jPanel2.add(lBottomRightProbability, gridBagConstraints);

        lTopRightProbability.setText("0.0000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(6, 12, 6, 12);
        jPanel2.add(lTopRightProbability, gridBagConstraints);

        l_location.setFont(new Font("Lucida Grande", 1, 12));
        l_location.setText("(x,y)");

        // Shows the last height applied by the height slider; sl_heightStateChanged overwrites
        // this placeholder with the integer value.
        lAdjustment.setText("0.0000");
        lAdjustment.setName("lAdjustment");

        // Lays out the side panel as one column: title and location, virtual-ant sliders,
        // visual-ant sliders, the height slider, the ground buttons and the probability grid, with
        // separators between groups.
        GroupLayout p_advancedSettingsLayout = new GroupLayout(p_advancedSettings);
        p_advancedSettings.setLayout(p_advancedSettingsLayout);
        p_advancedSettingsLayout.setHorizontalGroup(
            p_advancedSettingsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, p_advancedSettingsLayout.createSequentialGroup()
                .addContainerGap()
                .add(p_advancedSettingsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                    .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                    .add(p_advancedSettingsLayout.createSequentialGroup()
                        .add(p_advancedSettingsLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(p_advancedSettingsLayout.createSequentialGroup()
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(lAdjustment))
                            .add(p_advancedSettingsLayout.createSequentialGroup()
                                .add(jLabel2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(l_location, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE))
                            .add(jLabel6)
                            .add(jLabel8)
                            .add(jLabel7)
                            .add(sl_virtualSpawnCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel9)
                            .add(sl_visualSpawnCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(sl_visualSpawnSpeed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                            .add(p_advancedSettingsLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(sl_virtualSpawnSpeed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(sl_height, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(p_advancedSettingsLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, p_advancedSettingsLayout.createSequentialGroup()
                                    .add(jLabel10)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jPanel2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                .add(jPanel1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        p_advancedSettingsLayout.setVerticalGroup(
            p_advancedSettingsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(p_advancedSettingsLayout.createSequentialGroup()
                .add(p_advancedSettingsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(l_location, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(4, 4, 4)
                .add(jLabel6)
                .add(18, 18, 18)
                .add(jLabel3)
                .add(4, 4, 4)
                .add(sl_virtualSpawnSpeed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(sl_virtualSpawnCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(jLabel8)
                .add(18, 18, 18)
                .add(jLabel4)
                .add(4, 4, 4)
                .add(sl_visualSpawnSpeed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(sl_visualSpawnCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(p_advancedSettingsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(lAdjustment))
                .add(6, 6, 6)
                .add(sl_height, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(p_advancedSettingsLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel2, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                )
        );

        // Only the accessibility name changes; the visible text stays Spawn Speed.
        jLabel3.getAccessibleContext().setAccessibleName("lVirtualSpawnSpeed");

        // The toolbar spans the full width above, and the map takes all extra space, with the
        // advanced panel at its preferred width to the right.
        GroupLayout p_mainPanelLayout = new GroupLayout(p_mainPanel);
        p_mainPanel.setLayout(p_mainPanelLayout);
        p_mainPanelLayout.setHorizontalGroup(
            p_mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(p_mainPanelLayout.createSequentialGroup()
                .add(p_mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, p_mainPanelLayout.createSequentialGroup()
                        .add(p_map, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(p_advancedSettings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jToolBar1, GroupLayout.DEFAULT_SIZE, 756, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The toolbar is fixed at 44 pixels high, and the map and the advanced panel share the
        // remaining height.
        p_mainPanelLayout.setVerticalGroup(
            p_mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(p_mainPanelLayout.createSequentialGroup()
                .add(jToolBar1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(p_mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(p_map, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(p_advancedSettings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );

        jMenu1.setText("Options");

        mi_newMap.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_MASK));
        mi_newMap.setText("New Map");
        mi_newMap.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mi_newMapActionPerformed(evt);
            }
        });
        jMenu1.add(mi_newMap);

        mi_loadMap.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.ALT_MASK));
        mi_loadMap.setText("Load Map");
        mi_loadMap.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mi_loadMapActionPerformed(evt);
            }
        });
        jMenu1.add(mi_loadMap);

        mi_saveMap.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
        mi_saveMap.setText("Save Map");
        mi_saveMap.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mi_saveMapActionPerformed(evt);
            }
        });
        jMenu1.add(mi_saveMap);

        mi_reloadMap.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK));
        mi_reloadMap.setText("Reload Map");
        mi_reloadMap.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mi_reloadMapActionPerformed(evt);
            }
        });
        jMenu1.add(mi_reloadMap);

        mi_about.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK));
        mi_about.setText("About");
        mi_about.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mi_aboutActionPerformed(evt);
            }
        });
        jMenu1.add(mi_about);

        // Quit has no accelerator and is reached only through the menu.
        mi_quit.setText("Quit");
        mi_quit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mi_quitActionPerformed(evt);
            }
        });
        jMenu1.add(mi_quit);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // The main panel fills the whole content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, p_mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(p_mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // pack sizes the frame from the preferred sizes of the layout above.
        pack();
    }

    /**
     * Starts the simulation on a new thread, running graphVisProc as its Runnable. It does nothing
     * when no map is loaded or a thread already exists, because ant_thread is cleared only by a
     * map load.
     */
    private void b_playActionPerformed(ActionEvent evt) {
        if (loaded && ant_thread == null) {
            // Stops before creating the thread, so a map without a nest or without food never
            // starts.
            if (!graphVisProc.containsNestAndFood()) {
                JOptionPane.showMessageDialog(this, "The map must contain at least one nest and one food");
                return;
            }
            // Pushes the current slider value first, since speed changes made before Play already
            // reached the processor only through sl_speedStateChanged.
            graphVisProc.setAntSpeed(sl_speed.getValue());
            ant_thread = new Thread(graphVisProc);
            ant_thread.start();
        }
    }

    private void p_mapComponentResized(ComponentEvent evt) {
    }

    private void jMenuItem3ActionPerformed(ActionEvent evt) {
    }

    protected void doSilently(JSlider jsl, Callable<Boolean> todo) {
        // Snapshot of the listeners taken before removal; this array is what the restore loop
        // reads.
        ChangeListener[] listeners = jsl.getChangeListeners();

        for (ChangeListener l : listeners) {
            jsl.removeChangeListener(l);
        }
        try {
            todo.call();
        } catch (Exception ex) {
            Debug.out(Debug.ERR, "Could not execute callable");
        }

        for (ChangeListener l : listeners) {
            jsl.addChangeListener(l);
        }

    }

    /**
     * Writes val into label f with exactly four decimals, for example 0.5 becomes 0.5000 and
     * 0.123456 becomes 0.1235. The length argument is not read, and a formatting failure, such as
     * a null val, leaves the label as it was.
     */
    private void setPropability(JLabel f, Double val, int length) {
        DecimalFormat df = new DecimalFormat("0.0000");
        try {
            f.setText(df.format(val));
        } catch (Exception e) {
        }
    }

    /**
     * Handles a single click on the map: it picks or toggles a node, applies an armed tool, then
     * shows that node's height and coordinates in the side panel.
     */
    private void p_mapMouseClicked(MouseEvent evt) {
        // A click ends any drag state, so the next drag starts a fresh rectangle.
        isDragging = false;
        if (!loaded) {
            graphVisProc.clearSelection();
            repaint();
            return;
        }
        // getCoords turns pixel coordinates into a grid node; a null result means the click fell
        // outside the map.
        clickedCoords = graphVisProc.getCoords(evt.getX(), evt.getY());
        if (clickedCoords == null) {
            System.out.println("out of bounds");
            graphVisProc.clearSelection();
            repaint();
            return;
        }

        // A plain click replaces the selection with this one node, while Ctrl-click toggles the
        // node in or out of the existing selection.
        if (!evt.isControlDown()) {
            graphVisProc.clearSelection();
            graphVisProc.selectNode(clickedCoords);
            System.out.println("fire event1 " + clickedCoords.toString());
        } else {
            if (graphVisProc.isSelected(clickedCoords)) {
                graphVisProc.removeFromSelection(clickedCoords);
            } else {
                graphVisProc.selectNode(clickedCoords);
                System.out.println("fire event2 " + clickedCoords.toString());
            }
        }
        repaint();
        // Without Ctrl the tool is used once and then disarmed; with Ctrl it stays armed, so more
        // nodes can be painted by Ctrl-clicking.
        if (cursorValue != AntGraphicsController._CURSOR_DEFAULT) {
            graphVisProc.setSelectedToHeight(cursorValue, true);
            if (!evt.isControlDown()) {
                cursorValue = AntGraphicsController._CURSOR_DEFAULT;
                setFieldCursor(AntGraphicsController._CURSOR_DEFAULT);
            }
        }

        // update the height slider without re-applying the height to the selection
        doSilently(sl_height, new Callable<Boolean>() {

            public Boolean call() throws Exception {
                sl_height.setValue(graphVisProc.getNodeHeight(clickedCoords.x, clickedCoords.y));
                return true;
            }
        });
        // The location label uses a slash between coordinates, for example (4/7).
        l_location.setText("(" + clickedCoords.x + "/" + clickedCoords.y + ")");
    }

    /**
     * Applies speed changes live, including while the simulation thread runs.
     */
    private void sl_speedStateChanged(ChangeEvent evt) {
        graphVisProc.setAntSpeed(sl_speed.getValue());
    }

    /**
     * A cancelled chooser returns null, which loadMap ignores, so the current map stays.
     */
    private void mi_loadMapActionPerformed(ActionEvent evt) {
        loadMap(chooseMap());
    }

    /**
     * Arms grassland; the choice lasts until a plain click or a drag-release applies it.
     */
    private void b_fieldActionPerformed(ActionEvent evt) {
        cursorValue = AntGraphicsController._CURSOR_GRASS;
        setFieldCursor(AntGraphicsController._CURSOR_GRASS);
    }

    private void b_field2ActionPerformed(ActionEvent evt) {
        cursorValue = AntGraphicsController._CURSOR_CORN;
        setFieldCursor(AntGraphicsController._CURSOR_CORN);
    }

    private void b_field3ActionPerformed(ActionEvent evt) {
        cursorValue = AntGraphicsController._CURSOR_FOREST;
        setFieldCursor(AntGraphicsController._CURSOR_FOREST);
    }

    private void b_field4ActionPerformed(ActionEvent evt) {
        cursorValue = AntGraphicsController._CURSOR_MOUNTAIN;
        setFieldCursor(AntGraphicsController._CURSOR_MOUNTAIN);
    }

    private void b_nestActionPerformed(ActionEvent evt) {
        cursorValue = AntGraphicsController._CURSOR_NEST;
        setFieldCursor(AntGraphicsController._CURSOR_NEST);
    }

    private void b_foodActionPerformed(ActionEvent evt) {
        cursorValue = AntGraphicsController._CURSOR_FOOD;
        setFieldCursor(AntGraphicsController._CURSOR_FOOD);
    }

    /**
     * Toggles the side panel, and the GroupLayout gives the freed width back to the map.
     */
    private void b_advActionPerformed(ActionEvent evt) {
        p_advancedSettings.setVisible(!p_advancedSettings.isVisible());
    }

    private void b_field0ActionPerformed(ActionEvent evt) {
        cursorValue = AntGraphicsController._CURSOR_WATER;
        setFieldCursor(AntGraphicsController._CURSOR_WATER);
    }

    /**
     * Setting the slider fires sl_heightStateChanged, which applies this height to the current
     * selection at once; a slider that already shows the height fires nothing, so it is applied
     * here. 1, 84, 168, 255 and 0 are the same height codes that the toolbar terrain buttons arm.
     */
    private void setGroundHeight(int height) {
        if (sl_height.getValue() == height) {
            sl_heightStateChanged(null);
        }
        sl_height.setValue(height);
    }

    /**
     * Ground buttons pass the _FIELDVALUE_ constants, which go through the height slider into the
     * selection.
     */
    private void b_ground5ActionPerformed(ActionEvent evt) {
        setGroundHeight(AntGraphicsController._FIELDVALUE_GRASS);
    }

    private void b_ground6ActionPerformed(ActionEvent evt) {
        setGroundHeight(AntGraphicsController._FIELDVALUE_CORN);
    }

    private void b_ground8ActionPerformed(ActionEvent evt) {
        setGroundHeight(AntGraphicsController._FIELDVALUE_MOUNTAIN);
    }

    private void b_ground9ActionPerformed(ActionEvent evt) {
        setGroundHeight(AntGraphicsController._FIELDVALUE_WATER);
    }

    private void b_ground13ActionPerformed(ActionEvent evt) {
        JOptionPane.showMessageDialog(this, "13");
    }

    private void b_ground16ActionPerformed(ActionEvent evt) {
        JOptionPane.showMessageDialog(this, "16");
    }

    private void b_ground14ActionPerformed(ActionEvent evt) {
        JOptionPane.showMessageDialog(this, "14");
    }

    private void b_ground7ActionPerformed(ActionEvent evt) {
        setGroundHeight(AntGraphicsController._FIELDVALUE_FOREST);
    }

    private void b_probabilityActionPerformed(ActionEvent evt) {
    }

    private void p_mapMouseMoved(MouseEvent evt) {
    }

    /**
     * The four spawn sliders forward their raw values to the processor on every change, using
     * JSlider's default 0 to 100 range.
     */
    private void sl_virtualSpawnSpeedStateChanged(ChangeEvent evt) {
        graphVisProc.setVirtualSpawnSpeed(sl_virtualSpawnSpeed.getValue());
    }

    private void sl_virtualSpawnCountStateChanged(ChangeEvent evt) {
        graphVisProc.setVirtualSpawnCount(sl_virtualSpawnCount.getValue());
    }

    private void sl_visualSpawnSpeedStateChanged(ChangeEvent evt) {
        graphVisProc.setVisualSpawnSpeed(sl_visualSpawnSpeed.getValue());
    }

    private void sl_visualSpawnCountStateChanged(ChangeEvent evt) {
        graphVisProc.setVisualSpawnCount(sl_visualSpawnCount.getValue());
    }

    /**
     * The event is not read, so setGroundHeight can call this with null to re-apply an unchanged
     * slider value.
     */
    private void sl_heightStateChanged(ChangeEvent evt) {
        graphVisProc.setSelectedToHeight(sl_height.getValue(), true);
        lAdjustment.setText(String.valueOf(sl_height.getValue()));
    }

    /**
     * Ends the JVM at once, which also stops the simulation thread.
     */
    private void mi_quitActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Reloads the current map from filepath, so it only works for maps that came from a file.
     * loadMap interrupts a running simulation thread and clears its reference, so Play can start
     * a new one on the reloaded map.
     */
    private void mi_reloadMapActionPerformed(ActionEvent evt) {
        if (loaded) {
            if (isCustomMap) {
                JOptionPane.showMessageDialog(this, "Custom maps can only be reloaded when the were saved first.\nSave and load this map for this functionality!", "Could not reload custom map.", JOptionPane.WARNING_MESSAGE);
                return;
            }
            loadMap(filepath);
        }
    }

    /**
     * Grid node under the mouse at the first drag event; it may be null when the drag began
     * outside the map.
     */
    Point startPressingPoint = null;
    private JButton b_adv;
    private JButton b_field;
    private JButton b_field0;
    private JButton b_field2;
    private JButton b_field3;
    private JButton b_field4;
    private JButton b_food;
    private JButton b_ground5;
    private JButton b_ground6;
    private JButton b_ground7;
    private JButton b_ground8;
    private JButton b_ground9;
    private JButton b_nest;
    private JButton b_play;
    private JButton b_probability;
    private JCheckBox cb_graph;
    private JCheckBox cb_graphSelection;
    private JCheckBox cb_map;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JMenuItem mi_loadMap;
    private JMenuItem mi_reloadMap;
    private JMenuItem mi_quit;
    private JMenuItem mi_saveMap;
    private JMenuItem mi_newMap;
    private JMenuItem mi_about;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSlider sl_virtualSpawnSpeed;
    private JSlider sl_visualSpawnSpeed;
    private JSlider sl_virtualSpawnCount;
    private JSlider sl_visualSpawnCount;
    private JToolBar jToolBar1;
    private JLabel lAdjustment;
    private JLabel lBottom;
    private JLabel lBottomLeftProbability;
    private JLabel lBottomRightProbability;
    private JLabel lLeftProbability;
    private JLabel lRightProbability;
    private JLabel lTopLeftProbability;
    private JLabel lTopProbability;
    private JLabel lTopRightProbability;
    private JLabel l_location;
    private JPanel p_advancedSettings;
    private JPanel p_mainPanel;
    private JPanel p_map;
    /**
     * Changes from the user or from setGroundHeight write into the selection; changes made through
     * doSilently do not.
     */
    private JSlider sl_height;
    private JSlider sl_speed;


    private void p_mapMousePressed(MouseEvent evt) {
    }

    /**
     * Ends a drag. If a tool is armed, it is applied to the rectangle selected during the drag and
     * then disarmed, even when Ctrl is held.
     */
    private void p_mapMouseReleased(MouseEvent evt) {
        if (!loaded) {
            return;
        }
        if (isDragging) {
            isDragging = false;
            // A release outside the map leaves the dragged selection in place and the tool still
            // armed.
            Point end = graphVisProc.getCoords(evt.getX(), evt.getY());
            if (end == null) {
                return;
            }
            if (cursorValue != AntGraphicsController._CURSOR_DEFAULT) {
                graphVisProc.setSelectedToHeight(cursorValue, true);
                cursorValue = AntGraphicsController._CURSOR_DEFAULT;
                setFieldCursor(AntGraphicsController._CURSOR_DEFAULT);
            }
            // The processor is refreshed directly because the selection changed inside it without
            // any frame repaint.
            graphVisProc.updateUI();
            graphVisProc.repaint();
        }
    }

    /**
     * Builds a rectangle selection from the node under the first drag event to the node under the
     * current mouse position, and rebuilds it on every drag event.
     */
    private void p_mapMouseDragged(MouseEvent evt) {
        if (!loaded) {
            return;
        }
        if (graphVisProc == null) {
            return;
        }
        // On the first event, Ctrl keeps the old selection. That only lasts until the next event,
        // which clears the selection before redrawing the rectangle.
        if (!isDragging) {
            if (!evt.isControlDown()) {
                graphVisProc.clearSelection();
            }
            isDragging = true;
            startPressingPoint = graphVisProc.getCoords(evt.getX(), evt.getY());
        } else {
            // Clearing first lets a shrinking rectangle drop nodes it no longer covers.
            graphVisProc.clearSelection();
            Point end = graphVisProc.getCoords(evt.getX(), evt.getY());
            if (end == null || startPressingPoint == null) {
                return;
            }
            // select every node inside the dragged rectangle
            int gox = Math.min(end.x, startPressingPoint.x);
            int goy = Math.min(end.y, startPressingPoint.y);
            int tox = Math.max(end.x, startPressingPoint.x);
            int toy = Math.max(end.y, startPressingPoint.y);
            Dimension d = graphVisProc.getGraphDim();
            // Upper bounds are also capped by the graph size, so a rectangle reaching past the map
            // edge stops at the last row or column.
            for (int i = gox; i <= tox && i < d.width; i++) {
                for (int j = goy; j <= toy && j < d.height; j++) {
                    graphVisProc.selectNode(i, j);
                }
            }
            graphVisProc.updateUI();
            graphVisProc.repaint();
        }
    }

    /**
     * Show Graph and Graph Node exclude each other: selecting one clears the other, while both may
     * be off.
     */
    private void cb_graphActionPerformed(ActionEvent evt) {
        if (cb_graph.isSelected()) {
            // setSelected fires no ActionEvent, so the other checkbox's handler does not run, and
            // both flags are pushed here instead.
            cb_graphSelection.setSelected(false);
        }
        graphVisProc.setPaintGraph(cb_graph.isSelected());
        graphVisProc.setPaintSelectedGraph(cb_graphSelection.isSelected());
        repaint();
    }

    /**
     * Only the map layer flag changes; the graph layers are left as they are.
     */
    private void cb_mapActionPerformed(ActionEvent evt) {
        graphVisProc.setPaintMap(cb_map.isSelected());
        repaint();
    }

    /**
     * Asks for a width and height of 1 to 15 and builds a grid of that size with every cell set to
     * the same packed RGB value, then loads it as a custom map.
     */
    private void mi_newMapActionPerformed(ActionEvent evt) {
        Color defColor = new Color(1, 0, 0);
        // List models hold strings, so the chosen values are parsed back to int below, and the
        // spinners only allow 1 to 15.
        SpinnerModel spmX = new SpinnerListModel(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"});
        SpinnerModel spmY = new SpinnerListModel(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"});
        JSpinner x = new JSpinner(spmX);
        JSpinner y = new JSpinner(spmY);
        JPanel p = new JPanel(new GridLayout());
        p.add(new JLabel("X:"));
        p.add(x);
        p.add(new JLabel("Y:"));
        p.add(y);
        if (JOptionPane.showConfirmDialog(this, p, "Select the map dimension", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            int _w = Integer.parseInt(x.getValue().toString());
            int _h = Integer.parseInt(y.getValue().toString());
            // Only the 1 by 1 grid is rejected; 1 by 2 already has two fields and passes.
            if (_w == 1 && _h == 1) {
                JOptionPane.showMessageDialog(this, "Map too small.\nThe map must contain at least 2 fields.");
                return;
            }
            // The first index is the column and the second the row, for example X 3 and Y 2 give
            // int[3][2], six cells.
            int[][] fields = new int[_w][_h];
            for (int w = 0; w < _w; w++) {
                for (int h = 0; h < _h; h++) {
                    fields[w][h] = defColor.getRGB();
                }
            }
            loadMap(fields);
            isCustomMap = true;
        }
    }

    /**
     * Copies the processor's node colors into an RGB image one pixel per node, with pixel (w,h)
     * taken from colors[w][h]. Returns null when no map is loaded.
     */
    private BufferedImage getHeightMap() {
        if (!loaded) {
            return null;
        }
        // The color array must be at least getNodesX by getNodesY, since both loops index it up to
        // those bounds.
        Color[][] colors = graphVisProc.getMap();
        BufferedImage res = new BufferedImage(graphVisProc.getNodesX(), graphVisProc.getNodesY(),
                BufferedImage.TYPE_INT_RGB);
        for (int w = 0; w < graphVisProc.getNodesX(); w++) {
            for (int h = 0; h < graphVisProc.getNodesY(); h++) {
                res.setRGB(w, h, colors[w][h].getRGB());
            }
        }
        return res;
    }

    /**
     * Saves the current map as a BMP image under a name ending in .antmap. Any failure, including
     * a null image when no map is loaded, shows one error dialog.
     */
    private void mi_saveMapActionPerformed(ActionEvent evt) {
        JFileChooser fc = new JFileChooser("./Maps");
        fc.addChoosableFileFilter(new ImageFilter());
        // With the accept-all filter switched off, the chooser only offers what ImageFilter
        // accepts.
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileView(new ImageFileView());
        fc.setAccessory(new ImagePreview(fc));
        fc.setMultiSelectionEnabled(false);
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                String path = fc.getSelectedFile().getAbsolutePath();
                // The suffix is appended to whatever name was typed, so map becomes map.antmap and
                // map.bmp becomes map.bmp.antmap.
                if (!path.endsWith(".antmap")) {
                    path = path + ".antmap";
                }
                BufferedImage map = getHeightMap();
                // The format is bmp whatever the file name, so the saved file holds BMP data.
                ImageIO.write(map, "bmp", new File(path));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Failed saving map", "Save Map", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Shows the logo image, requested from agc at 675 by 536, in a dialog with an empty message
     * text.
     */
    private void mi_aboutActionPerformed(ActionEvent evt) {
        JOptionPane.showMessageDialog(null,
                "",
                "Authors",
                JOptionPane.ERROR_MESSAGE, new ImageIcon(agc.getInternalIcon("/graphics/logo_1.png", 675, 536)));
    }

    /**
     * Mirror of cb_graphActionPerformed: turning Graph Node on switches Show Graph off before both
     * flags are sent.
     */
    private void cb_graphSelectionActionPerformed(ActionEvent evt) {
        if (cb_graphSelection.isSelected()) {
            cb_graph.setSelected(false);
        }
        graphVisProc.setPaintGraph(cb_graph.isSelected());
        graphVisProc.setPaintSelectedGraph(cb_graphSelection.isSelected());
        repaint();
    }


    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is created and shown directly from main.
        AntMainFrame f = new AntMainFrame();
        f.setVisible(true);
        // Set after setVisible, so the window first appears at its packed size and is then resized
        // to 900 by 600.
        f.setSize(900, 600);
    }
}
