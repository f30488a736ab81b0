/*
 * Builds a vertical panel with three labelled rows of low, medium and high radio buttons for map,
 * node and ant quality, and passes every radio button's action event to the parent frame. Each row
 * comes from createOptions. It builds the label and value panels, then the button group, then
 * looks the buttons up by the key group caption plus space plus level, such as "Map quality low".
 * That same string is the action command the parent receives. No button starts selected.
 */
package graphicInterface;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Graphic control parameters.
 */
@SuppressWarnings("serial")
public class GraphicTools extends JPanel implements ActionListener, ChangeListener
{
	/**
	 * Receives the radio button selections.
	 */
	private myMainFrame parent;
	/*
	 * Sub panels.
	 */	
	private HashMap< String, JPanel > graphicToolPanels;
	private HashMap< String, JPanel > graphicToolLabelPanels;
	private HashMap< String, JRadioButton > graphicToolRadioButtons;
	/**
	 * Public, so other code can ask a group which of its three buttons is selected; each group
	 * allows at most one.
	 */
	public HashMap< String, ButtonGroup > graphicToolButtonGroups;
	/*
	 * Panel constructor.
	 */
	public GraphicTools( myMainFrame parent  )
	{			
		this.parent = parent;	
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );		
		graphicToolPanels = new HashMap< String, JPanel >();
		graphicToolLabelPanels = new HashMap< String, JPanel >();
		graphicToolRadioButtons = new HashMap< String, JRadioButton >();
		graphicToolButtonGroups = new HashMap< String, ButtonGroup >();		
		// Runs after the maps are created, because every helper it calls stores into them.
		createComponents();		
	}		
	/*
	 * Create radio button with specified parameters.
	 */	
	private JRadioButton createRadioButton( String groupCaption, String caption, boolean selected )
	{
		JRadioButton rb;
		rb = new JRadioButton( caption );
		Font font = new Font( "Arial", Font.PLAIN, 10 );
		rb.setFont(font);
		// Caption and level joined by a space form the command, so the parent can tell "Ant
		// quality low" from "Map quality low" although both buttons read "low".
		rb.setActionCommand( groupCaption + " " + caption );
		rb.setSelected( selected );
		rb.addActionListener( this );
		graphicToolRadioButtons.put( groupCaption + " " + caption, rb );
		return rb;
	}
	/*
	 * Create button group.
	 */
	private void createButtonGroup( String caption )
	{
	    ButtonGroup bg;
	    bg = new ButtonGroup();
	    bg.add( createRadioButton( caption, "low", false ) );
	    bg.add( createRadioButton( caption, "medium", false ) );
	    bg.add( createRadioButton( caption, "high", false ) );	
	    // Grouping makes a click on one level clear the other two in the same row.
	    graphicToolButtonGroups.put( caption, bg );
	}				
	/*
	 * Create sub-panel for specified control parameter type.
	 */	
	private void createPanel( String type )
	{
		// Create label panel
		JPanel jpLabel;
		jpLabel = new JPanel();
		JLabel l = new JLabel( type );
		Font font = new Font( "Arial", Font.ITALIC, 12 );
		l.setFont(font);
		jpLabel.add(l);
		graphicToolLabelPanels.put( type, jpLabel );
		// Create values panel
		JPanel jp;
		jp = new JPanel();
		graphicToolPanels.put( type, jp );				
	}
	/*
	 * Create options for specified control parameter type.
	 */		
	private void createOptions( String caption )
	{		
		createPanel( caption );
		createButtonGroup( caption );
		// These lookups depend on createButtonGroup having stored the buttons under the same key
		// format; a mismatched key returns null and add would throw.
		graphicToolPanels.get( caption ).add(graphicToolRadioButtons.get( caption + " " + "low" ));
		graphicToolPanels.get( caption ).add(graphicToolRadioButtons.get( caption + " " + "medium" ));
		graphicToolPanels.get( caption ).add(graphicToolRadioButtons.get( caption + " " + "high" ));
		// The label row goes above its button row because BoxLayout on the Y axis stacks children
		// in the order they are added.
		add( graphicToolLabelPanels.get( caption ) );
		add( graphicToolPanels.get( caption ) );
	}
	/*
	 * Create all GUI components and related functionality.
	 */		
	private void createComponents()
	{
		createOptions( "Map quality" );
		add(new JSeparator(SwingConstants.HORIZONTAL));
		createOptions( "Node quality" );
		add(new JSeparator(SwingConstants.HORIZONTAL));
		createOptions( "Ant quality" );
	}
	/*
	 * Radio button selections are handed on to the parent frame.
	 */	
	@Override
	public void actionPerformed(ActionEvent e) 
	{								
		// The event is forwarded unchanged, so its source and action command still identify the
		// clicked button.
		parent.actionPerformed(e);
	}	
	/*
	 * State changes are not handled.
	 */		
	@Override
	public void stateChanged(ChangeEvent e) 
	{	
	}
}
