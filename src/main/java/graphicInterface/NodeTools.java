/*
 * Builds a vertical panel of four labelled sliders for virtual and visual ant spawn speed and
 * count. Each slider starts from the matching static value in NodeOptions and has a disabled text
 * field showing its current value. A type string such as "virtual ant spawn speed" keys the slider
 * and text field maps. The panel map uses that string plus " edit" or " slider". createPanel must
 * run before createSlider for a type, because createSlider fetches those two panels. stateChanged
 * updates the text field on every move and hands the event to the parent only on release; nothing
 * is written back to NodeOptions here.
 */
package graphicInterface;

import java.awt.Font;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import options.NodeOptions;

/*
 * Node control parameters.
 */
@SuppressWarnings("serial")
public class NodeTools extends JPanel implements ChangeListener
{
	/*
	 * Slider parameters.
	 */	
	final static int VIRTUALANTSPAWNSPEED_MIN = 0;
	/**
	 * With the MIN values these set each slider's range. Each NodeOptions start value must lie
	 * inside its range, since the slider model throws IllegalArgumentException otherwise.
	 */
	final static int VIRTUALANTSPAWNSPEED_MAX = 5000;
	final static int VIRTUALANTSPAWNCOUNT_MIN = 0;
	final static int VIRTUALANTSPAWNCOUNT_MAX = 100000;
	final static int VISUALANTSPAWNSPEED_MIN = 0;
	final static int VISUALANTSPAWNSPEED_MAX = 5000;
	final static int VISUALANTSPAWNCOUNT_MIN = 0;
	final static int VISUALANTSPAWNCOUNT_MAX = 20000;	
	/**
	 * Receives the change event of a slider once it is released.
	 */
	private myMainFrame parent;
	/*
	 * Slider components.
	 */		
	public HashMap< String, JSlider > nodeToolSliders;
	/*
	 * Edit components.
	 */			
	public HashMap< String, JTextField > nodeToolEdits;
	/*
	 * Sub panels.
	 */	
	public HashMap< String, JPanel > nodeToolPanels;
	/*
	 * Panel constructor.
	 */
	public NodeTools( myMainFrame parent  )
	{			
		this.parent = parent;	
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );		
		nodeToolSliders = new HashMap< String, JSlider >();
		nodeToolEdits = new HashMap< String, JTextField >();
		nodeToolPanels = new HashMap< String, JPanel >();
		createComponents();		
	}		
	/*
	 * Create a slider and associated edit component for specified control parameter type.
	 */	
	private void createSlider( String type, int min, int max, int initValue, int tickMin, int tickMax )
	{
		// Create JLabel and JText
		JLabel label = new JLabel( "Change " + type + " ");
        Font font = new Font( "Arial", Font.ITALIC, 12 );
        // Starts showing the same value the slider starts at, so the two agree before any move.
        JTextField edit = new JTextField( String.valueOf( initValue ) );
        label.setFont(font);
        // Four columns set the field's preferred width; right alignment keeps the digits against
        // its right edge.
        edit.setColumns( 4 );
        edit.setHorizontalAlignment( JTextField.RIGHT );
        // Disabled so it only echoes the slider and cannot be typed into.
        edit.setEnabled( false );
        // Create JSlider
		JSlider slider = new JSlider( JSlider.HORIZONTAL, min, max, initValue );        
        // tickMin is the minor and tickMax the major spacing. For virtual spawn speed, 250 and
        // 1000 over 0 to 5000 give major ticks at 0, 1000 up to 5000, with three minor ticks
        // between each pair.
        slider.setMinorTickSpacing( tickMin );
        slider.setMajorTickSpacing( tickMax );
        slider.setPaintTicks( true );
        slider.setPaintLabels( false );
        slider.setSnapToTicks( false );
        // Add to HashMaps
        nodeToolSliders.put( type, slider );
        nodeToolEdits.put( type, edit );
        // Add to panels
        nodeToolPanels.get( type + " edit" ).add( label );
        nodeToolPanels.get( type + " edit" ).add( edit );        
        nodeToolPanels.get( type + " edit" ).setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        nodeToolPanels.get( type + " slider" ).add( slider );
        nodeToolPanels.get( type + " slider" ).setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );		
	}
	/*
	 * Create JPanel component for editable value and one for slider.
	 */		
	private void createPanel( String type )
	{
		// Create edit panel
		JPanel jpEdit;
		jpEdit = new JPanel();
		// Create slider panel
		JPanel jpSlider;
		jpSlider = new JPanel();
		// Appending " edit" or " slider" lets one type own two panels, for example "visual ant
		// spawn count edit".
		nodeToolPanels.put( type + " edit", jpEdit );
		nodeToolPanels.put( type + " slider", jpSlider );
	}
	/*
	 * Create all GUI components and related functionality.
	 */		
	private void createComponents()
	{
		String type = "virtual ant spawn speed";
		createPanel( type );		
		createSlider( type, VIRTUALANTSPAWNSPEED_MIN, VIRTUALANTSPAWNSPEED_MAX, NodeOptions.virtualSpawnSpeed, 250, 1000 );
		// The edit row goes above the slider row because BoxLayout stacks children in the order
		// they are added.
		add( nodeToolPanels.get( type + " edit" ) );
		add( nodeToolPanels.get( type + " slider" ) );
		add(new JSeparator(SwingConstants.HORIZONTAL));
		// Attached after the slider is placed; all four sliders share this panel as listener.
		nodeToolSliders.get( type ).addChangeListener( this );
		type = "virtual ant spawn count";
		createPanel( type );		
		createSlider( type, VIRTUALANTSPAWNCOUNT_MIN, VIRTUALANTSPAWNCOUNT_MAX, NodeOptions.virtualSpawnCount, 250, 2500 );
		add( nodeToolPanels.get( type + " edit" ) );
		add( nodeToolPanels.get( type + " slider" ) );
		add(new JSeparator(SwingConstants.HORIZONTAL));
		nodeToolSliders.get( type ).addChangeListener( this );
		type = "visual ant spawn speed";
		createPanel( type );		
		createSlider( type, VISUALANTSPAWNSPEED_MIN, VISUALANTSPAWNSPEED_MAX, NodeOptions.visualSpawnSpeed, 100, 1000 );
		add( nodeToolPanels.get( type + " edit" ) );
		add( nodeToolPanels.get( type + " slider" ) );
		add(new JSeparator(SwingConstants.HORIZONTAL));
		nodeToolSliders.get( type ).addChangeListener( this );
		type = "visual ant spawn count";
		createPanel( type );		
		createSlider( type, VISUALANTSPAWNCOUNT_MIN, VISUALANTSPAWNCOUNT_MAX, NodeOptions.visualSpawnCount, 500, 5000 );
		// No separator follows the last pair, so the panel ends with its slider row.
		add( nodeToolPanels.get( type + " edit" ) );
		add( nodeToolPanels.get( type + " slider" ) );
		nodeToolSliders.get( type ).addChangeListener( this );
	}
	/*
	 * Show the slider value in its edit field and notify the parent once the slider is released.
	 */		
	@Override
	public void stateChanged(ChangeEvent e) 
	{
		// Each check compares by identity with the slider stored under that type. The four sliders
		// are distinct objects, so at most one branch runs per event.
		if ( e.getSource() == nodeToolSliders.get( "virtual ant spawn speed" ) )
    	{
    		JSlider source = (JSlider)e.getSource();
    		nodeToolEdits.get( "virtual ant spawn speed" ).setText( String.valueOf( source.getValue() ) );
    	    // During a drag only the text field follows. For example, dragging virtual spawn speed
    	    // from 1000 to 3000 shows each passing value, and only the release event, with the
    	    // flag false, reaches the parent.
    	    if ( !source.getValueIsAdjusting() )
    	    {parent.stateChanged( e );}
    	}
		if ( e.getSource() == nodeToolSliders.get( "virtual ant spawn count" ) )
    	{
    		JSlider source = (JSlider)e.getSource();
    		nodeToolEdits.get( "virtual ant spawn count" ).setText( String.valueOf( source.getValue() ) );
    	    if ( !source.getValueIsAdjusting() )
    	    {parent.stateChanged( e );}
    	}
		if ( e.getSource() == nodeToolSliders.get( "visual ant spawn speed" ) )
    	{
    		JSlider source = (JSlider)e.getSource();
    		nodeToolEdits.get( "visual ant spawn speed" ).setText( String.valueOf( source.getValue() ) );
    	    if ( !source.getValueIsAdjusting() )
    	    {parent.stateChanged( e );}
    	}
		if ( e.getSource() == nodeToolSliders.get( "visual ant spawn count" ) )
    	{
    		JSlider source = (JSlider)e.getSource();
    		nodeToolEdits.get( "visual ant spawn count" ).setText( String.valueOf( source.getValue() ) );
    	    if ( !source.getValueIsAdjusting() )
    	    {parent.stateChanged( e );}
    	}
	}
}
