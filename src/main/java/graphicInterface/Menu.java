/*
 * Builds the main menu bar with Application, Tools and View menus, keeping each menu, menu item
 * and check box in a map under its caption. Menu items use their caption as action command. No
 * listeners are attached here: other code reaches the items through getMenuItems and getCheckBoxes
 * to wire them. The helpers treat -1 as "no key" for mnemonics and accelerators and an empty
 * string as "no description". The constructor builds everything through createComponents.
 */
package graphicInterface;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import options.GraphicOptions;

/*
 * Main menu.
 */
public class Menu 
{
	/**
	 * Every map is keyed by the caption the component displays; a repeated caption replaces the
	 * earlier entry.
	 */
	private HashMap< String, JMenu > menus;
	private HashMap< String, JMenuItem > menuItems;
	private HashMap< String, ButtonGroup > buttonGroups;	
	private HashMap< String, JRadioButtonMenuItem > radioButtons;
	private HashMap< String, JCheckBoxMenuItem > checkBoxes;	
	private JMenuBar menuBar;
	/*
	 * Menu constructor.
	 */
	public Menu()
	{
		menuBar = new JMenuBar();
		menus = new HashMap< String, JMenu >();
		menuItems = new HashMap< String, JMenuItem >();
		buttonGroups = new HashMap< String, ButtonGroup >();
		radioButtons = new HashMap< String, JRadioButtonMenuItem >();
		checkBoxes = new HashMap< String, JCheckBoxMenuItem >();
		// Runs after all maps exist, since every helper stores into them.
		createComponents();
	}	
	/*
	 * Create menu with specified caption/name.
	 */
	private void createMenu( String caption, int keyEvent, String description )
	{
		JMenu m;
	    m = new JMenu( caption );
	    // Stored first so callers can fetch the menu back by caption to add it to the bar and fill
	    // it.
	    menus.put( caption, m );
	    if ( keyEvent > -1 ) 
	    {m.setMnemonic( keyEvent );}
	    if ( description.compareTo( "" ) != 0 )
	    {m.getAccessibleContext().setAccessibleDescription( description );}
	}	
	/*
	 * Create menu item with specified parameters.
	 */	
	private void createMenuItem( String caption, int keyEvent, int actionEvent, int actionEventMask, String description )
	{
		JMenuItem mi;
		mi = new JMenuItem( caption );
		menuItems.put( caption, mi );
		// The caption becomes the action command, so a listener identifies the chosen item by its
		// text, for example "Load map".
		mi.setActionCommand( caption );
	    if ( keyEvent > -1 ) 
	    {mi.setMnemonic( keyEvent );}
	    // An accelerator is set only when both key code and modifier are given; -1 for either
	    // leaves the item without one.
	    if ( ( actionEvent > -1 ) && ( actionEventMask > -1 ) )
	    {mi.setAccelerator( KeyStroke.getKeyStroke( actionEvent, actionEventMask ) );}
	    if ( description.compareTo( "" ) != 0 )
	    {mi.getAccessibleContext().setAccessibleDescription( description );}
	}	
	/*
	 * Create button group with specified caption/name.
	 */	
	private void createButtonGroup( String caption )
	{
		buttonGroups.put( caption, new ButtonGroup() );
	}	
	/*
	 * Create radio button with specified parameters.
	 */		
	private void createRadioButton( String caption, int keyEvent, boolean selected )
	{
		JRadioButtonMenuItem rb;
		rb = new JRadioButtonMenuItem( caption );
		radioButtons.put( caption, rb );
		rb.setSelected( selected );
		if ( keyEvent > -1 )
		{rb.setMnemonic( keyEvent );}
	}
	/*
	 * Create check box with specified parameters.
	 */		
	private void createCheckBox( String caption, int keyEvent, boolean state )
	{
		JCheckBoxMenuItem cb;
		cb = new JCheckBoxMenuItem( caption );
		checkBoxes.put( caption, cb );
		if ( keyEvent > -1 )
		{cb.setMnemonic( keyEvent );}
		// Sets whether the box starts ticked.
		cb.setState( state );
	}
	/*
	 * Create all menu components with related functionality.
	 */		
	public void createComponents() 
	{		
		// Create Application menu
		createMenu( "Application", KeyEvent.VK_A, "Application function." );
		// Each menu goes onto the bar right after it is created, so the bar reads Application,
		// Tools, View from left to right. A second call to this public method adds another set of
		// menus to the bar and overwrites the map entries.
		menuBar.add( menus.get( "Application" ) );
		// Create menu items for Application menu
		createMenuItem( "Start", KeyEvent.VK_S, KeyEvent.VK_S, ActionEvent.ALT_MASK, "Start." );
		createMenuItem( "Reload map", KeyEvent.VK_R, KeyEvent.VK_R, ActionEvent.ALT_MASK, "Reload map." );
		createMenuItem("Load map", KeyEvent.VK_L, KeyEvent.VK_L, ActionEvent.ALT_MASK, "Load map." );
		// About gets -1 for mnemonic, key and modifier, so it has neither mnemonic nor
		// accelerator.
		createMenuItem( "About", -1, -1, -1, "About." );
		createMenuItem( "Quit", KeyEvent.VK_Q, KeyEvent.VK_Q, ActionEvent.ALT_MASK, "Quit." );
		// Separators split Start, the two map loading items, About and Quit into their own
		// sections.
		menus.get( "Application" ).add( menuItems.get( "Start" ) );		
		menus.get( "Application" ).addSeparator();
		menus.get( "Application" ).add( menuItems.get( "Reload map" ) );
		menus.get( "Application" ).add( menuItems.get( "Load map" ) );
		menus.get( "Application" ).addSeparator();
		menus.get( "Application" ).add( menuItems.get( "About" ) );
		menus.get( "Application" ).addSeparator();
		menus.get( "Application" ).add( menuItems.get( "Quit" ) );
		// Create Tools menu
		createMenu( "Tools", KeyEvent.VK_T, "Tool functions." );				
		menuBar.add( menus.get( "Tools" ) );
		// Create menu items for Tools menu
		createMenuItem( "Ant tools", KeyEvent.VK_A, KeyEvent.VK_A, ActionEvent.CTRL_MASK , "Ant control parameters." );
		createMenuItem( "Map tools", KeyEvent.VK_M, KeyEvent.VK_M, ActionEvent.CTRL_MASK , "Map control parameters." );
		createMenuItem( "Node tools", KeyEvent.VK_N, KeyEvent.VK_N, ActionEvent.CTRL_MASK , "Node control parameters." );
		createMenuItem( "Graphic tools", KeyEvent.VK_G, KeyEvent.VK_G, ActionEvent.CTRL_MASK , "Graphic control parameters." );
		menus.get( "Tools" ).add( menuItems.get( "Ant tools" ) );
		menus.get( "Tools" ).add( menuItems.get( "Map tools" ) );
		menus.get( "Tools" ).add( menuItems.get( "Node tools" ) );
		menus.get( "Tools" ).add( menuItems.get( "Graphic tools" ) );
		// Create View menu
		createMenu( "View", KeyEvent.VK_V, "Presentation functions." );
		menuBar.add( menus.get( "View" ) );
		// Create check boxes for View menu
		createCheckBox( "Show nodes", KeyEvent.VK_N, true );
		createCheckBox( "Show map", KeyEvent.VK_M, true );	
		createCheckBox( "Show numbers", KeyEvent.VK_M, GraphicOptions.showNodeNumbers );
		menus.get( "View" ).add( checkBoxes.get( "Show nodes" ) );
		menus.get( "View" ).add( checkBoxes.get( "Show map" ) );
		menus.get( "View" ).add( checkBoxes.get( "Show numbers" ) );
	}	
	/*
	 * Get menu bar.
	 */
	public JMenuBar getMenuBar()
	{
		// The same bar every call, filled once by the constructor.
		return menuBar;
	}	
	/*
	 * Get menu items.
	 */	
	public HashMap< String, JMenuItem > getMenuItems()
	{
		// Returns the map itself rather than a copy, so callers see and can change the stored
		// items.
		return menuItems;	
	}
	/*
	 * Get check boxes.
	 */	
	public HashMap< String, JCheckBoxMenuItem > getCheckBoxes()
	{
		return checkBoxes;	
	}	
}
