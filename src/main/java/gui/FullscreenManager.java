/*
 * Shows a given panel inside its own frame in full-screen mode on the default screen. Three
 * seconds after run starts, it leaves full-screen mode and puts the panel back into the main
 * frame. The constructor adds the panel to the new frame at once, which takes it out of its
 * current Swing parent. run switches the device to full screen and starts a timer thread, and that
 * thread posts the restore to the Swing event thread. initMenu builds a menu bar with a
 * leave-full-screen item and an exit item, and records the bar's height.
 */
package gui;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;

public class FullscreenManager implements Runnable, KeyListener{
    protected JFrame frame;
    protected Window win;
    /**
     * The default screen device; the leave-full-screen action and the delayed restore both clear
     * its full-screen window.
     */
    protected GraphicsDevice graphicsdevice = null;
    JToolBar tools = null;
    protected Thread animation;
    
    private AntMainFrame mainFrame;
    
    private JPanel content = null;
    
    private String saved_title = "";
    
    /**
     * Stays -1 until initMenu has packed the frame and read the bar's height.
     */
    private int _menubar_heigth = -1;

    public FullscreenManager(AntMainFrame main, JPanel gvp) {
    	mainFrame = main;
    	
    	content = gvp;
    	graphicsdevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    	
        // The frame is built with the default device's configuration so that it matches the screen
        // it will fill.
        frame = new JFrame(graphicsdevice.getDefaultConfiguration());
        
        frame.add(content);
        
        win = new Window(mainFrame);
        
    }

	/**
	 * Builds the menu and gives the content pane a GroupLayout with a preferred size of 400x278, a
	 * minimum of 0 and no upper limit.
	 */
	private void initMenu(){
        JMenuBar menubar;
        JMenu menu_main;
        JMenuItem mi_leaveFullscreen;
        JMenuItem mi_exit;
        JMenu jMenu1;
        
        //manage frame
        this.frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        
        menubar = new JMenuBar();
        
        menu_main = new JMenu();
        mi_leaveFullscreen = new JMenuItem();
        mi_exit = new JMenuItem();
        jMenu1 = new JMenu();
        
        
        menu_main.setText("Ant Parcour");
        
        mi_leaveFullscreen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                on_leaveFullscreen();
            }
        });
        mi_leaveFullscreen.setAccelerator(
        		KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.event.InputEvent.ALT_MASK));
        mi_leaveFullscreen.setAccelerator(KeyStroke.getKeyStroke("ESCAPE"));
        mi_leaveFullscreen.setText("Verlasse Vollbild");
        menu_main.add(mi_leaveFullscreen);
        
        mi_exit.setAccelerator(
        		KeyStroke.getKeyStroke(KeyEvent.VK_E, java.awt.event.InputEvent.ALT_MASK));
        mi_exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                on_exit();
            }
        });
        mi_exit.setText("Beende AntParcour");
        menu_main.add(mi_exit);
        menubar.add(menu_main);

        
        frame.setJMenuBar(menubar);
             
        GroupLayout layout = new GroupLayout(frame.getContentPane());
        frame.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 278, Short.MAX_VALUE)
        );

        frame.pack();
        // The height is read only after pack, because the menu bar has no size until it has been
        // laid out.
        _menubar_heigth = menubar.getHeight();
	}

    private void on_leaveFullscreen() { //"Verlasse Vollbild"
    	// Passing null puts the device back into windowed mode; the panel stays in this manager's
    	// frame.
    	graphicsdevice.setFullScreenWindow(null);
    }
    
    private void on_exit() { // beende AntParcour
        // Ends the whole JVM with status 0, not just this window.
        System.exit(0);
    }

	/**
	 * When the default device lacks full-screen support, nothing is switched and no restore thread
	 * starts.
	 */
	public void run() {
	    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice gs = ge.getDefaultScreenDevice();
	    if (gs.isFullScreenSupported()) {
	        gs.setFullScreenWindow(frame);
	        // validate lays out the content again for the full-screen size.
	        frame.validate();
	        
	        // leave fullscreen after three seconds and hand the content back to the main frame
	        Runnable runnable = new Runnable() {
	            public void run() {
	                try {
	                    // An interrupt only shortens the wait; the restore is still posted
	                    // afterwards.
	                    Thread.sleep(3000);
	                } catch (InterruptedException ex) {
	                	//nichts machen
	                }
	                // Swing is changed on the event thread only. Re-adding content moves it from
	                // the full-screen frame back into the main frame.
	                SwingUtilities.invokeLater(new Runnable() {
	                    public void run() {
	                        graphicsdevice.setFullScreenWindow(null);
	                        mainFrame.add(content);
	                    }
	                });
	            }
	        };
	        // A separate thread does the waiting, so neither the caller nor the event thread is
	        // blocked for the three seconds.
	        Thread t = new Thread(runnable); 
	        t.start(); 
	    }
	}	  
	
	public void keyTyped(KeyEvent ke){};
	public void keyPressed(KeyEvent ke){};
	public void keyReleased(KeyEvent ke){};

	
}
