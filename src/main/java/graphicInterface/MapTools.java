/*
 * Builds a vertical panel of map-editing controls: select and deselect buttons, a height slider
 * from 0 to 255 with a disabled text field echoing its value, and button pairs for block, food and
 * nest on selected nodes. Each button is made by createButton and stored in a map under its
 * caption, which is also its action command. It is later fetched by that caption to be placed and
 * wired, so it must be created before it is looked up. Clicks go straight to the parent frame.
 * Slider moves update the text field at once but reach the parent only when the drag ends.
 */
package graphicInterface;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Map control parameters.
 */
@SuppressWarnings("serial")
public class MapTools extends JPanel implements ActionListener, ChangeListener
{
	/*
	 * Height parameters for sliders.
	 */
	final static int HEIGHT_MIN = 0;
	/**
	 * Bounds of the height slider; its start value of 128 must stay inside them or the slider
	 * model rejects it.
	 */
	final static int HEIGHT_MAX = 255;
	/**
	 * Receives the button actions and the height slider's final value.
	 */
	private myMainFrame parent;	
	/*
	 * Sub panels.
	 */
	private JPanel selectPanel;
	private JPanel sliderPanel;
	private JPanel editPanel;
	private JPanel blockPanel;
	private JPanel foodPanel;
	private JPanel nestPanel;
	/*
	 * Edit components.
	 */	
	private JTextField heightEdit;		
	/*
	 * Slider components.
	 */		
	public JSlider heightSlider;
	/*
	 * Button components.
	 */			
	private HashMap< String, JButton > buttons;	
	/*
	 * Panel constructor.
	 */
	public MapTools( myMainFrame parent  )
	{	
		this.parent = parent;
		// BoxLayout on the Y axis stacks the sub panels and separators in the order
		// createComponents adds them.
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );		
        selectPanel = new JPanel();
        sliderPanel = new JPanel();
        editPanel = new JPanel();
        blockPanel = new JPanel();
        foodPanel = new JPanel();
        nestPanel = new JPanel();
        selectPanel.setLayout( new FlowLayout() );
        sliderPanel.setLayout( new FlowLayout() );
        editPanel.setLayout( new FlowLayout() );
        blockPanel.setLayout( new FlowLayout() );
        foodPanel.setLayout( new FlowLayout() );
        nestPanel.setLayout( new FlowLayout() );
        // Must exist before createComponents, which stores and looks up every button here by
        // caption.
        buttons = new HashMap< String, JButton >();
        createComponents();	
	}
	/*
	 * Create button with specified parameters.
	 */
	private void createButton( String caption, int keyEvent, int x, int y, int width, int height, String description )
	{
		JButton b;
		b = new JButton( caption );
		buttons.put( caption, b );
		// The caption doubles as the action command, so the parent tells buttons apart by their
		// visible text.
		b.setActionCommand( caption );
		// Every caller passes zero for location and size; the FlowLayout panels the buttons are
		// added to position and size them during layout.
		b.setLocation( x, y );
		b.setSize( width, height );
        b.setVerticalTextPosition( AbstractButton.CENTER );
        b.setHorizontalTextPosition( AbstractButton.CENTER );		
		// A key code of -1 means no mnemonic, and an empty description means none is set.
		if ( keyEvent > -1 )
		{b.setMnemonic( keyEvent );}
		if ( description.compareTo( "" ) != 0 )
		{b.getAccessibleContext().setAccessibleDescription( description );}
	}	
	/*
	 * Create all GUI components and related functionality.
	 */	
	private void createComponents()
	{
		createButton( "Select all nodes", KeyEvent.VK_S, 0, 0, 0, 0, "Select all nodes." );
		createButton( "Deselect all nodes", KeyEvent.VK_D, 0, 0, 0, 0, "Deselect all nodes." );		
        selectPanel.add( buttons.get( "Select all nodes" ) );
        selectPanel.add( buttons.get( "Deselect all nodes" ) );
        selectPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0) );
        JLabel heightLabel = new JLabel("Change height for selected nodes ");
        Font font = new Font( "Arial", Font.ITALIC, 12 );
        // Starts at 128 to match the slider's initial value. Disabled, so it only shows the slider
        // value and cannot be typed into.
        heightEdit = new JTextField( String.valueOf( 128 ) );        
        heightLabel.setFont(font);
        heightEdit.setEnabled( false );
        editPanel.add( heightLabel );
        editPanel.add( heightEdit );              
        editPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0) );
        heightSlider = new JSlider( JSlider.HORIZONTAL, HEIGHT_MIN, HEIGHT_MAX, 128 );        
        // Major ticks every 32 fall at 0, 32 and so on up to 224, so the top value 255 has no tick
        // of its own; minor ticks come every 8.
        heightSlider.setMajorTickSpacing( 32 );
        heightSlider.setMinorTickSpacing( 8 );
        heightSlider.setPaintTicks( true );
        heightSlider.setPaintLabels( false );
        heightSlider.setSnapToTicks( false );
        sliderPanel.add( heightSlider );        
        sliderPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0) );
		createButton( "Block selected nodes", KeyEvent.VK_B, 0, 0, 0, 0, "Block selected nodes." );
		createButton( "Unblock selected nodes", KeyEvent.VK_U, 0, 0, 0, 0, "Unblock selected nodes." );
		blockPanel.add( buttons.get( "Block selected nodes" ) );
		blockPanel.add( buttons.get( "Unblock selected nodes" ) );
		createButton( "Set food on selected nodes", KeyEvent.VK_B, 0, 0, 0, 0, "Set food on selected nodes." );
		createButton( "Unset food on selected nodes", KeyEvent.VK_B, 0, 0, 0, 0, "Unset food on selected nodes." );
		foodPanel.add( buttons.get( "Set food on selected nodes" ) );
		foodPanel.add( buttons.get( "Unset food on selected nodes" ) );
		createButton( "Set nest on selected nodes", KeyEvent.VK_B, 0, 0, 0, 0, "Set nest on selected nodes." );
		createButton( "Unset nest on selected nodes", KeyEvent.VK_B, 0, 0, 0, 0, "Unset nest on selected nodes." );
		nestPanel.add( buttons.get( "Set nest on selected nodes" ) );
		nestPanel.add( buttons.get( "Unset nest on selected nodes" ) );
		add( selectPanel );
		add( new JSeparator(SwingConstants.HORIZONTAL) );
		add( editPanel );
		add( sliderPanel );
		add( new JSeparator(SwingConstants.HORIZONTAL) );
		add( blockPanel );
		add( new JSeparator(SwingConstants.HORIZONTAL) );
		add( foodPanel );
		add( nestPanel );
		// Each button gets this panel as action listener, which forwards to the parent; the slider
		// is wired through the ChangeListener instead.
		buttons.get( "Select all nodes" ).addActionListener(this);
		buttons.get( "Deselect all nodes" ).addActionListener(this);
        heightSlider.addChangeListener( this );
		buttons.get( "Block selected nodes" ).addActionListener(this);
		buttons.get( "Unblock selected nodes" ).addActionListener(this);
		buttons.get( "Set food on selected nodes" ).addActionListener(this);
		buttons.get( "Unset food on selected nodes" ).addActionListener(this);
		buttons.get( "Set nest on selected nodes" ).addActionListener(this);
		buttons.get( "Unset nest on selected nodes" ).addActionListener(this);
	}
	/*
	 * Paint the panel.
	 */
	@Override
	public void paint( Graphics g )
	{
		// Defers entirely to the default painting.
		super.paint(g);
	}
	/*
	 * Button actions are handed on to the parent frame.
	 */	
	@Override
	public void actionPerformed(ActionEvent e) 
	{		
		// Forwarded unchanged, so the parent reads which button was pressed from its caption in
		// the action command.
		parent.actionPerformed(e);
	}	
	/*
	 * Show the height slider value in the edit field and notify the parent once the slider is released.
	 */	
	@Override
	public void stateChanged( ChangeEvent e ) 
	{
		// Only the height slider is handled; events from any other source are ignored.
		if ( e.getSource() == heightSlider )
    	{
    		JSlider source = (JSlider)e.getSource();
    		heightEdit.setText( String.valueOf( source.getValue() ) );
    	    // While the user drags, getValueIsAdjusting is true and only the text field changes.
    	    // For example, dragging from 128 to 200 shows each passing value, and only the release
    	    // event, with the flag false, goes to the parent, which can read the public
    	    // heightSlider.
    	    if ( !source.getValueIsAdjusting() )
    	    {parent.stateChanged( e );}
    	}		
	}
}
