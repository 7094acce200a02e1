package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

/**
 * This class builds and manages the Header Area of the application which is always visible.
 * It uses <code>BarMenu</code> objects which contain sub-menu items for each menu.
 * 
 * The header area includes a corner logo and four buttons:
 * Home, Products, Tools, and Help.  Home is a plain button without a pop-up menu.
 *
 * This class is responsible for loading icon graphics used on the menu structure, as well as
 * providing a method to change the secondary header row's locator text.
 *
 * It observes the message broker for requests to enable or disable the header area.
 *
 */
public class HeaderArea extends JPanel implements CPEnableHeaderMsg.Listener
{
	//Attach code blocks containing much of the real functionality to a busy glass pane for UI
	private final InstallGUI.BusyUIRunnable doHelpTopicsMenuRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{t_doHelpTopicsMenu();}
	};
	private final InstallGUI.BusyUIRunnable doInstallHelpMenuRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{t_doInstallHelpMenu();}
	};
	private final InstallGUI.BusyUIRunnable doOrderLicenseHelpMenuRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{t_doOrderLicenseHelpMenu();}
	};
	private final InstallGUI.BusyUIRunnable doMountCDHelpMenuRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{t_doMountCDHelpMenu();}
	};
	private final InstallGUI.BusyUIRunnable doAddRemoveTargetHelpMenuRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{t_doAddRemoveTargetHelpMenu();}
	};
	private final InstallGUI.BusyUIRunnable doVerifyInstallHelpMenuRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{t_doVerifyInstallHelpMenu();}
	};
	private final InstallGUI.BusyUIRunnable doRemoveHelpMenuRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{t_doRemoveHelpMenu();}
	};
	private final InstallGUI.BusyUIRunnable doAboutInstallMenuRunnable = new InstallGUI.BusyUIRunnable()
	{
		protected void codeBlock()
		{t_doAboutInstallMenu();}
	};

	////////////////////////////////////////////////////////////////////////////////
	// Graphic icon instance variables, see loadGraphics()

	private static ImageIcon cornerLogo = null;
	private static ImageIcon rightCorner = null;
	private static ImageIcon commandBarTop = null;
	private static ImageIcon commandBarBottom = null;
	private static ImageIcon homeButton = null;
	private static ImageIcon homeButtonFocus = null;
	private static ImageIcon homeButtonRollover = null;
	private static ImageIcon homeButtonPressed = null;
	private static ImageIcon homeButtonDisable = null;
	private static ImageIcon productsButton = null;
	private static ImageIcon productsButtonFocus = null;
	private static ImageIcon productsButtonPressed = null;
	private static ImageIcon productsButtonDisable = null;
	private static ImageIcon toolsButton = null;
	private static ImageIcon toolsButtonFocus = null;
	private static ImageIcon toolsButtonPressed = null;
	private static ImageIcon toolsButtonDisable = null;
	private static ImageIcon helpButton = null;
	private static ImageIcon helpButtonFocus = null;
	private static ImageIcon helpButtonPressed = null;
	private static ImageIcon helpButtonDisable = null;
	private static ImageIcon clipChunk = null;

	////////////////////////////////////////////////////////////////////////////////
	// Button instance variables 

	private static FocusJButton homeB = null;			// the home button
	private static FocusJButton productsB = null;		// the products menu button
	private static FocusJButton toolsB = null;			// the tools menu button
	private static FocusJButton helpB = null;			// the help menu button

	private JLabel locatorLabel = null;				// the locator text instance variable

	////////////////////////////////////////////////////////////////////////////////
	// Bar Menu instance variables 

	BarMenu currentMenu = null;	// current pop-up displayed (or null)
	
	private BarMenu homeMenu = null;		// the home menu
	private BarMenu productsMenu = null;	// the productsmenu
	private BarMenu toolsMenu = null;		// the tools menu
	private BarMenu helpMenu = null;		// the help menu

	int currentArmed = 0;	//index of current highlit menu item with keyboard

	//////////////////////////////////////////////////////////////////////////////
	/////////////////// CONSTRUCTOR  & HELPER SUBROUTINES - Build the Header Area 
	//////////////////////////////////////////////////////////////////////////////

	public static JButton getHomeBtn() {
		return homeB;
	}

	////////////////////////////////////////////////////////////////////////////////
	// disarmAll - dis-arms all sub menu items in the array passed
	final void disarmAll( MenuElement [] me )
	{
		// A null array is allowed. Every element is cast to JMenuItem, so only items may be passed
		// in.
		if ( me != null )
		{
			for( int i = 0; i < me.length; i++ )
			{
				((JMenuItem)me[i]).setArmed( false );
			}
		}
	}

	
	/**
	 * Constructor for the Header Area, which builds all icons and objects used in other areas
	 * as well.
	 */
	public HeaderArea()
	{
		
		setLayout( new OverlayLayout( this ) );

		//Register for status change messages
		CPMessageBroker.addMsgListener( CPEnableHeaderMsg.getInstance(), this );
		
		// Use a custom focus manager to handle keyboard navigation of the menus
		FocusManager.setCurrentManager( new MyFocusManager( this ) );

		// Icons must load before any label or button is built below. The spacer width also reads
		// cornerLogo, so it must load before that.
		loadGraphics();

		// This is the top panel which houses the primary header components
		// (both top and bottom)
		JPanel primaryHeaderPanel = new JPanel( new BorderLayout() );
		primaryHeaderPanel.setBackground(Color.white);
		primaryHeaderPanel.setOpaque( false );
		
		//Begin elements for top header row, which contains button bar and company-specific styling
		//graphics
		JLabel cornerLogoLB = new JLabel( cornerLogo );
		cornerLogoLB.setOpaque( false );
		primaryHeaderPanel.add( cornerLogoLB, BorderLayout.WEST );
		
		JLabel rightCornerLB = new JLabel( rightCorner );
		rightCornerLB.setOpaque( false );
		primaryHeaderPanel.add( rightCornerLB, BorderLayout.EAST );
		
		JPanel barP = new JPanel( new BorderLayout() );
		barP.setAlignmentX( Component.LEFT_ALIGNMENT );
		barP.setOpaque( false );
		
		JLabel commandBarTopLB = new JLabel( commandBarTop );
		commandBarTopLB.setOpaque( false );
		
		JLabel commandBarBottomLB = new JLabel( commandBarBottom );
		commandBarBottomLB.setOpaque( false );

		//////////////////////////////////////////////////////////////////////////
		// Build the buttons (cache refs)
		buildButtons();

		//////////////////////////////////////////////////////////////////////////
		// Build the sub-menus (cache refs)
		buildMenus();

		//////////////////////////////////////////////////////////////////////////
		// Add the menu buttons (with negative spacers) to a horizontal box
		Box b = new Box( BoxLayout.X_AXIS );

		// The negative struts pull the button images together so their edges overlap. For example,
		// -4 between each pair of buttons gives 12 pixels of overlap across the row.
		b.add( Box.createHorizontalStrut( -2 ) );
		
		b.add( HeaderArea.homeB );
		b.add( Box.createHorizontalStrut( -4 ) );
		
		b.add( HeaderArea.productsB );
		b.add( Box.createHorizontalStrut( -4 ) );
		
		b.add( HeaderArea.toolsB );
		b.add( Box.createHorizontalStrut( -4 ) );
		
		b.add( HeaderArea.helpB );
		b.add( Box.createHorizontalStrut( -2 ) );
	

		Box b2 = new Box( BoxLayout.Y_AXIS );
		// Negative vertical struts tuck the button row under the top bar image and over the bottom
		// bar image.
		b2.add( Box.createVerticalStrut( -3 ) );
		b2.add( b );
		b2.add( Box.createVerticalStrut( -5 ) );
		
		barP.add( commandBarTopLB, BorderLayout.NORTH );
		barP.add( b2, BorderLayout.CENTER );
		barP.add( commandBarBottomLB, BorderLayout.SOUTH );

		JPanel outerClipP = new JPanel( new BorderLayout() );
		outerClipP.setOpaque( false );
		outerClipP.add( barP, BorderLayout.WEST );
		
		JLabel clipChunkLB = new JLabel( clipChunk );
		clipChunkLB.setOpaque( false );
		
		outerClipP.add( clipChunkLB, BorderLayout.CENTER );
		
		primaryHeaderPanel.add( outerClipP, BorderLayout.CENTER );
		
		add( primaryHeaderPanel );
		//End elements for top header row
		
		//Begin elements for locator row, which contains locator text on a colored background.
		//The spacer label, as wide as the corner logo plus 10 pixels, keeps the locator text
		//to the right of the logo.
		JPanel locatorPanel = new JPanel( new BorderLayout() );
		locatorPanel.setBackground( new Color( 0x25, 0x46, 0x6B ) );
		JPanel blankSouthSpacer = new JPanel();
		blankSouthSpacer.setBackground( Color.white );
		locatorPanel.add( blankSouthSpacer, BorderLayout.SOUTH );
		
		locatorLabel = new JLabel();
		locatorLabel.setFont( new Font( "Lucida Sans Regular", Font.PLAIN, 12 ) );
		locatorLabel.setForeground( Color.white );
		
		// transparent holder that keeps the locator text at the bottom of the row
		JPanel copl = new JPanel( new BorderLayout() );
		copl.setOpaque( false );
		copl.add( locatorLabel, BorderLayout.SOUTH );
		locatorPanel.add( copl, BorderLayout.CENTER );
		
		JLabel spacerLabel = new JLabel();
		// For example, a logo 120 pixels wide gives a 130-pixel spacer, so the text starts 10
		// pixels past the logo.
		spacerLabel.setPreferredSize( new Dimension( cornerLogo.getIconWidth() + 10, 10 ) );
		locatorPanel.add( spacerLabel, BorderLayout.WEST );
		add( locatorPanel);
		//End elements for locator row
	}
	
	private void loadGraphics() {
		//Load all graphic icon resources for later use
		cornerLogo = InstallGUI.getImageIcon( "cornerLogo.gif" );
		rightCorner = InstallGUI.getImageIcon( "rightCorner.gif" );
		clipChunk = InstallGUI.getImageIcon( "clipChunk.gif" );
		commandBarTop = InstallGUI.getImageIcon( "commandBarTop_s.gif" );
		commandBarBottom = InstallGUI.getImageIcon( "commandBarBottom_s.gif" );
		homeButton = InstallGUI.getImageIcon( "homeButton.gif" );
		homeButtonFocus = InstallGUI.getImageIcon( "homeButtonFocus.gif" );
		homeButtonRollover = InstallGUI.getImageIcon( "homeButtonRollover.gif" );
		homeButtonPressed = InstallGUI.getImageIcon( "homeButtonPressed.gif" );
		homeButtonDisable = InstallGUI.getImageIcon( "homeButtonDisable.gif" );
		productsButton = InstallGUI.getImageIcon( "productsButton.gif" );
		productsButtonFocus = InstallGUI.getImageIcon( "productsButtonFocus.gif" );
		productsButtonPressed = InstallGUI.getImageIcon( "productsButtonPressed.gif" );
		productsButtonDisable = InstallGUI.getImageIcon( "productsButtonDisable.gif" );
		toolsButton = InstallGUI.getImageIcon( "toolsButton.gif" );
		toolsButtonFocus = InstallGUI.getImageIcon( "toolsButtonFocus.gif" );
		toolsButtonPressed = InstallGUI.getImageIcon( "toolsButtonPressed.gif" );
		toolsButtonDisable = InstallGUI.getImageIcon( "toolsButtonDisable.gif" );
		helpButton = InstallGUI.getImageIcon( "helpButton.gif" );
		helpButtonFocus = InstallGUI.getImageIcon( "helpButtonFocus.gif" );
		helpButtonPressed = InstallGUI.getImageIcon( "helpButtonPressed.gif" );
		helpButtonDisable = InstallGUI.getImageIcon( "helpButtonDisable.gif" );
	}

	/**
	 * This is an auxilary method which builds the buttons which are used in the button bar.
	 */
	private void buildButtons() {
		
		////////////////////////////////////////////////////////////////////////////////
		// Build the simple Home button & Short-cut menu item
		HeaderArea.homeB = new FocusJButton( this, new AbstractAction()
		{
			public void actionPerformed( ActionEvent e )
			{ doHomeButton(); }
		} );
		// A margin of -1 on all sides draws the icon slightly past the button's bounds, which is
		// part of how the buttons butt together.
		HeaderArea.homeB.setMargin( new Insets( -1, -1, -1, -1 ) );
		HeaderArea.homeB.setOpaque( false );
		HeaderArea.homeB.setContentAreaFilled( false );
		HeaderArea.homeB.setBorderPainted( false );
		HeaderArea.homeB.setIcon( HeaderArea.homeButton );
		HeaderArea.homeB.setSelectedIcon( HeaderArea.homeButtonFocus );
		HeaderArea.homeB.setPressedIcon( HeaderArea.homeButtonPressed );
		HeaderArea.homeB.setDisabledIcon( HeaderArea.homeButtonDisable );
		HeaderArea.homeB.setFocusPainted( false );
		// The mnemonics M, P, T and H match the keys that processKeyEvent checks for.
		HeaderArea.homeB.setMnemonic( 'M' );
		HeaderArea.homeB.setName("Home");

		////////////////////////////////////////////////////////////////////////////////
		// Build the simple Products button & Short-cut menu item
		HeaderArea.productsB = new FocusJButton( this, new AbstractAction()
		{
			public void actionPerformed( ActionEvent e )
			{ doProductsButton(); }
		} );
		HeaderArea.productsB.setMargin( new Insets( -1, -1, -1, -1 ) );
		HeaderArea.productsB.setOpaque( false );
		HeaderArea.productsB.setContentAreaFilled( false );
		HeaderArea.productsB.setBorderPainted( false );
		HeaderArea.productsB.setIcon( HeaderArea.productsButton );
		HeaderArea.productsB.setSelectedIcon( HeaderArea.productsButtonFocus );
		HeaderArea.productsB.setPressedIcon( HeaderArea.productsButtonPressed );
		HeaderArea.productsB.setDisabledIcon( HeaderArea.productsButtonDisable );
		HeaderArea.productsB.setFocusPainted( false );
		HeaderArea.productsB.setMnemonic( 'P' );
		HeaderArea.productsB.setName("Products");

		////////////////////////////////////////////////////////////////////////////////
		// Build the simple Tools button & Short-cut menu item
		HeaderArea.toolsB = new FocusJButton( this, new AbstractAction()
		{
			public void actionPerformed( ActionEvent e )
			{ doToolsButton(); }
		} );
		HeaderArea.toolsB.setMargin( new Insets( -1, -1, -1, -1 ) );
		HeaderArea.toolsB.setOpaque( false );
		HeaderArea.toolsB.setContentAreaFilled( false );
		HeaderArea.toolsB.setBorderPainted( false );
		HeaderArea.toolsB.setIcon( HeaderArea.toolsButton );
		HeaderArea.toolsB.setSelectedIcon( HeaderArea.toolsButtonFocus );
		HeaderArea.toolsB.setPressedIcon( HeaderArea.toolsButtonPressed );
		HeaderArea.toolsB.setDisabledIcon( HeaderArea.toolsButtonDisable );
		HeaderArea.toolsB.setFocusPainted( false );
		HeaderArea.toolsB.setMnemonic( 'T' );
		HeaderArea.toolsB.setName("Tools");

		////////////////////////////////////////////////////////////////////////////////
		// Build the simple Help button & Short-cut menu item
		HeaderArea.helpB = new FocusJButton( this, new AbstractAction()
		{
			public void actionPerformed( ActionEvent e )
			{ doHelpButton(); }
		} );
		HeaderArea.helpB.setMargin( new Insets( -1, -1, -1, -1 ) );
		HeaderArea.helpB.setOpaque( false );
		HeaderArea.helpB.setContentAreaFilled( false );
		HeaderArea.helpB.setBorderPainted( false );
		HeaderArea.helpB.setIcon( HeaderArea.helpButton );
		HeaderArea.helpB.setSelectedIcon( HeaderArea.helpButtonFocus );
		HeaderArea.helpB.setPressedIcon( HeaderArea.helpButtonPressed );
		HeaderArea.helpB.setDisabledIcon( HeaderArea.helpButtonDisable );
		HeaderArea.helpB.setFocusPainted( false );
		HeaderArea.helpB.setMnemonic( 'H' );
		HeaderArea.helpB.setName("Help");
	}

	////////////////////////////////////////////////////////////////////////////////
	// setLocator - set the locator text on the screen
	public void setLocator( String loc )
	{
		locatorLabel.setText( loc );
	}
	
	//////////////////////////////////////////////////////////////////////////////
	////////////// PUBLIC MESSAGE HANDLING RESPONSES BEGIN BELOW /////////////////
	//////////////////////////////////////////////////////////////////////////////
	
	//Implements CPEnableHeaderMsg.Listener
	
	/**
	 * Responds to a message from <code>CPMessageBroker</code> requesting that the header become
	 * disabled or enabled.
	 * @param enableHeaderMsg a message specifying whether to enable or disable the header area.
	 */
	public void enableHeaderMsgSent(CPEnableHeaderMsg enableHeaderMsg) {
		// The broker may call this before buildMenus has run only if messages arrive during
		// construction. enableHeader uses all three menus.
		enableHeader(enableHeaderMsg.getState());
	}

	/**
	 * Enables or disables the header area based on the boolean parameter using the function of
	 * its members.
	 * @param state whether to enable or disable the header area.
	 */
	private void enableHeader( boolean state )
	{
		homeB.setEnabled(state);
		productsB.setEnabled(state);
		toolsB.setEnabled(state);
		helpB.setEnabled(state);
		
		// homeMenu is never built, so Home has no popup to disable. Both enableHeader and this
		// call assume buildMenus has run.
		productsMenu.setEnabled(state);
		toolsMenu.setEnabled(state);
		helpMenu.setEnabled(state);
	}

	//////////////////////////////////////////////////////////////////////////////
	//////////////// HEADER AREA BUTTON AND MENU CALLBAKCS BEGIN BELOW ///////////////
	//////////////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////////////
	// doHomeButton - Do the appropriate actions for the button/menu action
	final void doHomeButton()
	{
		((AppArea)getParent()).t_showHomeHomepage( true, null );
	}

	//////////////////////////////////////////////////////////////////////////////
	// doProductsButton - Do the appropriate actions for the button/menu action
	final void doProductsButton()
	{
		((AppArea)getParent()).t_showProductsHomepage( true, null );
	}

	//////////////////////////////////////////////////////////////////////////////
	// doToolsButton - Do the appropriate actions for the button/menu action
	final void doToolsButton()
	{
		((AppArea)getParent()).t_showToolsHomepage( true, null );
	}

	
	//////////////////////////////////////////////////////////////////////////////
	// doHelpButton - Do the appropriate actions for the button/menu action
	final void doHelpButton()
	{
		CPMessageBroker.sendMessage( new CPHelpButtonMsg( "title_html_wp1057",true ) );
	}

	
	//////////////////////////////////////////////////////////////////////////////
	/////////////////// HELPER SUBROUTINE - Build the Sub-Menus
	//////////////////////////////////////////////////////////////////////////////
	private void buildMenus()
	{
		
		//////////////////////////////////////////////////////////////////////////
		// -- Build the Products  Menu and it's items
		//
		// Products Install
		// Products Remove
		//
		productsMenu = new BarMenu( this, productsB );
		productsMenu.addMenuItem( "Install Products", KeyEvent.VK_I, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doInstallProductsMenu(); }
		} );
		productsMenu.addMenuItem( "Remove Products", KeyEvent.VK_R, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doRemoveProductsMenu(); }
		} );

		//////////////////////////////////////////////////////////////////////////
		// -- Build the Tools  Menu and it's items
		//
		// Tools Verify Installation
		// Tools Target Selector
		// Tools -------
		// Tools Options
		//
		toolsMenu = new BarMenu( this, toolsB );
		toolsMenu.addMenuItem( "Verify Installation", KeyEvent.VK_V, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doVerifyInstallationMenu(); }
		} );
		toolsMenu.addMenuItem( "Set Target List", KeyEvent.VK_S, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doTargetToolMenu(); }
		} );
		toolsMenu.addSeparator();
		toolsMenu.addMenuItem( "Application Options", KeyEvent.VK_O, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doOptionsMenu(); }
		} );


		
		//////////////////////////////////////////////////////////////////////////
		// -- Build the Help Menu and it's items
		//
		// Help Topics
		// Help ---------
		// Help Install Phase Help
		// Help Order Licenses
		// Help Mount CD
		// Help Add/Remove Targets
		// Help --------
		// Help Verify Install
		// Help Remove Products
		// Help ----------
		// Help About...
		//
		helpMenu = new BarMenu( this, helpB );
		// Mnemonic 0 means neither a mnemonic nor an Alt accelerator is set, so help items are
		// reached only by mouse or the arrow keys.
		helpMenu.addMenuItem( "Help Index", 0, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doHelpTopicsMenu(); }
		} );
		helpMenu.addSeparator();
		helpMenu.addMenuItem( "Performing New/Update Install", 0, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doInstallHelpMenu(); }
		} );
		helpMenu.addMenuItem( "Ordering Licenses", 0, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doOrderLicenseHelpMenu(); }
		} );
		helpMenu.addMenuItem( "Mounting the CD", 0, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doMountCDHelpMenu(); }
		} );
		helpMenu.addMenuItem( "Setting the Target List", 0, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doAddRemoveTargetHelpMenu(); }
		} );
		helpMenu.addSeparator();
		helpMenu.addMenuItem( "Verifying Installation", 0, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doVerifyInstallHelpMenu(); }
		} );
		helpMenu.addMenuItem( "Removing Products", 0, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doRemoveHelpMenu(); }
		} );
		helpMenu.addSeparator();
		helpMenu.addMenuItem( "About...", 0, new AbstractAction()
		{
			public void actionPerformed( ActionEvent ae )
			{ doAboutInstallMenu(); }
		} );
	}

	////////////////////////////////////////////////////////////////////////////////
	// doOptionsMenu - Do the options menu command
	final void doOptionsMenu()
	{
		((AppArea)getParent()).t_doOptions();
	}

	////////////////////////////////////////////////////////////////////////////////
	// doInstallProductsMenu - Do the products sub-menu command - Install Products
	final void doInstallProductsMenu()
	{
		((AppArea)getParent()).t_doInstallProducts();
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// doRemoveProductsMenu - Do the products sub-menu command - Remove Products
	final void doRemoveProductsMenu()
	{
		((AppArea)getParent()).t_doRemoveProducts();
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// doVerifyInstallationMenu - Do the tools sub-menu command - Verify Install
	final void doVerifyInstallationMenu()
	{
		((AppArea)getParent()).t_doVerifyInstallation();
	}

	////////////////////////////////////////////////////////////////////////////////
	// doTargetToolMenu - Do the tools sub-menu command - Target Selector
	final void doTargetToolMenu()
	{
		((AppArea)getParent()).t_doTargetTool();
	}


	///////////////////////////////////////////////////////////////////////////////
	/// The Help Sub-Menu driver methods begin below
	///////////////////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////////////////////////////
	// doHelpTopicsMenu - Do the help sub-menu command - Help Topics
	final void doHelpTopicsMenu()
	{
		// The real work runs in the runnable under a busy message. Each t_ method is reached only
		// through its runnable.
		CPMessageBroker.sendMessage( new CPExecuteBusyMsg( "Displaying Help Topics screen ...", doHelpTopicsMenuRunnable) );
	}
	
	//Implementation of the doHelpTopicsMenu function code, contains longer running portion of the operations
	private void t_doHelpTopicsMenu()
	{
		CPMessageBroker.sendMessage( new CPHelpButtonMsg( "title_html_wp1057", false ) );
	}

	////////////////////////////////////////////////////////////////////////////////
	// doInstallHelpMenu - Do the help sub-menu command - The Install Menu Help Item
	final void doInstallHelpMenu()
	{
		CPMessageBroker.sendMessage( new CPExecuteBusyMsg( "Displaying Performing New/Update Install Help screen ...", doInstallHelpMenuRunnable ) );
	}
	
	//Implementation of the doInstallHelpMenu function code, contains longer running
	//portion of the operations
	private void t_doInstallHelpMenu()
	{
		CPMessageBroker.sendMessage( new CPHelpButtonMsg("proc_help17_html_wp7359", false) );
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// doOrderLicenseHelpMenu - The help sub-menu command - Order License Help Item
	final void doOrderLicenseHelpMenu()
	{
		CPMessageBroker.sendMessage( new CPExecuteBusyMsg( "Displaying Ordering Licenses Help screen ...", doOrderLicenseHelpMenuRunnable ) );
	}
	
	//Implementation of the doOrderLicenseHelpMenu function code, contains longer running
	//portion of the operations
	private void t_doOrderLicenseHelpMenu()
	{
		CPMessageBroker.sendMessage( new CPHelpButtonMsg("proc_help18_html_wp7383", false) );
	}

	////////////////////////////////////////////////////////////////////////////////
	// doMountCDHelpMenu - Do the help sub-menu command - Mount CD Help Item
	final void doMountCDHelpMenu()
	{
		CPMessageBroker.sendMessage( new CPExecuteBusyMsg( "Displaying Mounting the CD Help screen ...", doMountCDHelpMenuRunnable ) );
	}
	
	//Implementation of the doMountCDHelpMenu function code, contains longer running
	//portion of the operations
	private void t_doMountCDHelpMenu()
	{
		CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help19_html_wp7392", false));
	}

	////////////////////////////////////////////////////////////////////////////////
	// doAddRemoveTargetHelpMenu - Do the help sub-menu command - Add/Remov Target
	// Help Item
	final void doAddRemoveTargetHelpMenu()
	{
		CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying Setting the Target List Help screen ...", doAddRemoveTargetHelpMenuRunnable));
	}
	
	//Implementation of the doAddRemoveTargetHelpMenu function code, contains longer running
	//portion of the operations
	private void t_doAddRemoveTargetHelpMenu()
	{
		CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help16_html_wp7355", false));
	}

	////////////////////////////////////////////////////////////////////////////////
	// doVerifyInstallHelpMenu - Do the help sub-menu command - Verify Install
	// Help Item
	final void doVerifyInstallHelpMenu()
	{
		CPMessageBroker.sendMessage( new CPExecuteBusyMsg("Displaying Verifying Installation Help screen ...", doVerifyInstallHelpMenuRunnable) );
	}
	
	//Implementation of the doVerifyInstallHelpMenu function code, contains longer running
	//portion of the operations
	private void t_doVerifyInstallHelpMenu()
	{
		CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help9_html_wp7685", false));
	}


	////////////////////////////////////////////////////////////////////////////////
	// doRemoveHelpMenu - Do the help sub-menu command - Remove Products Help Item
	final void doRemoveHelpMenu()
	{
		CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying Removing Products Help screen ...", doRemoveHelpMenuRunnable));
	}
	
	//Implementation of the doRemoveHelpMenu function code, contains longer running
	//portion of the operations
	private void t_doRemoveHelpMenu()
	{
		CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help12_html_wp7707", false));
	}


	////////////////////////////////////////////////////////////////////////////////
	// doAboutInstallMenu - Do the help sub-menu command - About Install Help Item
	final void doAboutInstallMenu()
	{
		CPMessageBroker.sendMessage( new CPExecuteBusyMsg( "Displaying About Install screen ...", doAboutInstallMenuRunnable ) );
	}
	
	//Implementation of the doAboutInstallMenu function code, contains longer running
	//portion of the operations
	private void t_doAboutInstallMenu()
	{
		// Ask the message broker for the latest available version and compare it
		// with the running version
		Object commandObject = null;
		Object commandType = null;
		// This relies on a listener filling in the latest version during sendMessage, before it is
		// read on the next line.
		CPGetLatestVersionMsg versionMsg = new CPGetLatestVersionMsg( null );
		CPMessageBroker.sendMessage( versionMsg );
		String latestVersionString = versionMsg.getLatestVersion();
		
		Install.MSIVersion installVersion = Install.getMSIVersion();
		String fullVersion = installVersion.getFullVersion();

		StringBuffer title = new StringBuffer( "Mentor Graphics Install" );
		JTextArea aboutTA2 = null;

		String prontoId = null;	// this is always null here
		
		// The newer-version note is shown only when the running version compares lower than the
		// reported latest one. Any other result gives the plain version dialog.
		if ( installVersion.compareTo( latestVersionString ) < 0 )
		{
			Install.MSIVersion newerVersion = new Install.MSIVersion( latestVersionString );

			aboutTA2 = new JTextArea( "Version: " + fullVersion +
						"\nNote: A newer version, v" + newerVersion.getFullVersion() +
						", is available from the latest installation media.  To " +
						"update the Mentor Graphics Install program, " +
						"exit this application now and refer to the Installing Mentor " +
						"Graphics Software manual." + 
						"\n" + 
						"\nCopyright (c) 2001-2006 Mentor Graphics Corporation All Rights Reserved" );
			Install.msgout(1, "CP0008", new StringBuffer( "About Mentor Graphics Install" ), title, aboutTA2 );
		}
		else
		{
			aboutTA2 = new JTextArea( "Version: " + fullVersion +
						"\nCopyright (c) 2001-2006 Mentor Graphics Corporation All Rights Reserved" );
			Install.msgout(1, "CP0009", new StringBuffer( "About Mentor Graphics Install" ), title, aboutTA2 );
		}
	}

	//Implements Cleanup method of parent 
	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(CPEnableHeaderMsg.getInstance(),this);
	}
	
	/**
	 * Inner class extending JPopupMenu which implements behavior to mimic the pop ups under
	 * their corresponding buttons for the header area.
	 */
	public static class BarMenu extends JPopupMenu
	{
		/**
		 * Constructor for a new button bar menu
		 * @param ha header area to cache reference to
		 * @param button which button is displaying this popup menu
		 */
		public BarMenu( final HeaderArea ha, FocusJButton button )
		{
			headerArea = ha;
			baseButton = null;
			baseBounds = null;
			thisBounds = null;
			menuColor = null;
			showMenu = true;
			baseButton = button;
			// The button must already have its name, from buildButtons, before the menu is built.
			this.setName( new String( baseButton.getName() + " Popup Menu" ) );
			// The link is two-way: the button keeps this menu for its key and mouse handling.
			baseButton.setPopup( this );
			baseButton.setFont( new Font( "Lucida Sans Regular", Font.PLAIN, baseButton.getFont().getSize() ) );
			addMouseListener( new MouseAdapter()
			{
				public void mouseExited( MouseEvent e )
				{ hideMenu( e ); }
				public void mouseClicked( MouseEvent e )
				{ setVisible( false ); headerArea.currentMenu = null; }
			} );
			setBorderPainted( false );
			menuColor = new Color( 0x39, 0x6b, 0xa5 );
			setBackground( menuColor );
			
			//Placeholder item at index 0; the selectable items start at index 1
			JMenuItem jmi = new JMenuItem();
			jmi.setOpaque( false );
			jmi.setBorderPainted( false );
			jmi.setFocusPainted( false );
			add( jmi );
			
		}

		/**
		 * Adds a menu item to the pop up menu with the specified string properties
		 * @param labelStr string to display as the text of the menu item
		 * @param mnemonic keyboard mnemonic (short cut) for this item, 0 for none
		 * @param action action to attach to the new menu item's action listener
		 */
		public void addMenuItem(String labelStr, int mnemonic, Action action) {
			HA_JMenuItem item = new HA_JMenuItem(headerArea,action);
			item.setText(labelStr);
			item.setFont(new Font("Lucida Sans Regular", Font.PLAIN, item.getFont().getSize()));
			if (mnemonic != 0) {
				item.setMnemonic(mnemonic);
				item.setAccelerator(KeyStroke.getKeyStroke(mnemonic, Event.ALT_MASK));
			}
			item.setBackground(menuColor);
			item.setForeground(Color.white);
			item.addMouseListener(new MouseAdapter() {
				public void mouseExited(MouseEvent e) {
					hideMenu(e);
				}

				public void mouseEntered(MouseEvent e) {
					if (headerArea.currentMenu != null) {
						MenuElement[] me = headerArea.currentMenu.getSubElements();

						headerArea.disarmAll(me);

						((JMenuItem) e.getComponent()).setArmed(true);

						// Finds the index of the item just armed under the mouse, so the arrow
						// keys continue from it. Separators keep their own positions in this
						// array.
						if (me != null) {
							for (int i = 0; i < me.length; i++) {
								if (((JMenuItem) me[i]).isArmed())
									headerArea.currentArmed = i;
							}
						}
					}
				}

				public void mouseClicked(MouseEvent e) {
					setVisible(false);
					headerArea.currentMenu = null;
				}
			});

			item.setBorderPainted(false);
			item.setFocusPainted(false);

			add(item);
		}
		
		/**
		 * Shows this popup menu beneath the button which is assigend to it
		 */
		public void showMenu()
		{
			if ( showMenu )
			{
				// The button's bounds are read once and kept, so a later size change of the button
				// does not move the popup.
				if ( baseBounds == null )
					baseBounds = baseButton.getBounds();
				// The popup is raised 3 pixels so it overlaps the bottom edge of the button.
				show( baseButton, 0, baseBounds.height - 3 );
			}
		}
		
		/**
		 * Hides this pop up menu if the mouse event indicates that the mouse has exited
		 * the boundaries of the pop up and button assigned to display it.
		 */
		public void hideMenu( MouseEvent me )
		{
			if ( !isShowing() )
			{
				return;
			}
			
			// thisBounds is reused so no new Rectangle is made on each mouse exit.
			thisBounds = getBounds( thisBounds );

			Point baseButtonPoint = baseButton.getLocationOnScreen();
			Point thisPoint = getLocationOnScreen();
			Point menuPoint = me.getPoint();
			SwingUtilities.convertPointToScreen( menuPoint, me.getComponent() );
			
			// Going by screen position, the menu closes when the pointer goes above the button,
			// below the menu, within 3 pixels of the button's left edge, or right of the button
			// while level with it, or right of the menu further down. A pointer moving from the
			// button straight into the menu keeps it open.
			if ( menuPoint.y <= baseButtonPoint.y )	// mse moved up past base button
			{				
				setVisible(false);
				headerArea.currentMenu = null;
			}
			else if ( menuPoint.y >= ( thisPoint.y + thisBounds.height ) )	// down past bottom
			{	
				setVisible( false );
				headerArea.currentMenu = null;
			}
			else if ( menuPoint.x <= (baseButtonPoint.x + 3) )	// mse moved leftwd past left
			{	
				setVisible( false );
				headerArea.currentMenu = null;
			}
			else if ( menuPoint.y <= thisPoint.y )	// mouse might be up in base button
			{	
				// baseBounds is set only by showMenu, so this assumes the menu has been shown at
				// least once before, which the isShowing check above makes sure of.
				if ( menuPoint.x >= (baseButtonPoint.x + baseBounds.width ) )// right of base button
				{				
					setVisible( false );
					headerArea.currentMenu = null;
				}
			}
			else if ( menuPoint.x >= (thisPoint.x + thisBounds.width) )	// mouse is RIGHT of me
			{	
				setVisible( false );
				headerArea.currentMenu = null;
			}
		}
		
		/**
		 * Disabling also sets showMenu to false, so showMenu does nothing while the header is
		 * disabled.
		 */
		public void setEnabled(boolean enableFlag) {
			super.setEnabled(enableFlag);
			showMenu = enableFlag;
		}

		//////////////////////////////////////////////////////////////////////////////////
		// State instance variables
		private FocusJButton baseButton;
		//the FocusJButton's displayed bounds (to help mimic location)
		private Rectangle baseBounds;
		//instance variable to prevent repeated object creation
		//of menu bounds within single use only operations
		private Rectangle thisBounds;
		//the color in this menu
		private Color menuColor;
		//whether display associated with this menu is enabled
		private boolean showMenu;

		//The HeaderArea which created this menu
		final HeaderArea headerArea;
	}
	
	/**
	 * Inner class extending JMenuItem which provides implementation for the 
	 * highlighted sub-menu items.
	 */
	public static class HA_JMenuItem extends JMenuItem {

		public HA_JMenuItem(final HeaderArea ha, Action action) {
			super(action);
			headerArea = ha;
		}
		
		public boolean isHighlighted() {
			return super.isArmed();
		}

		
		//The HeaderArea which created this menu
		private final HeaderArea headerArea;
	}

	/**
	 * Inner button class which provides key accelerators and mimics some base functions of 
	 * a pop up menu under a button
	 */
	public static class FocusJButton extends JButton implements MouseListener, FocusListener
	{
		public FocusJButton( HeaderArea ha, Action a )
		{
			super(a);
			headerArea = ha;
			m_popup = null;
			addMouseListener( this );
			addFocusListener( this );
		}
		public void setPopup( BarMenu pm )
		{
			m_popup = pm;
		}

		// MouseListener interface implementations begin below

		public void mousePressed( MouseEvent me ) {}
		public void mouseReleased( MouseEvent me ) {}
		public void mouseEntered( MouseEvent me )
		{
			// Only one popup is shown at a time. The previous one is hidden before this button's
			// is shown, and currentMenu becomes null for Home.
			if ( headerArea.currentMenu != null )
			{
				headerArea.currentMenu.setVisible( false );
			}
			if ( m_popup != null )
			{
				m_popup.showMenu();
				// Hovering over a button resets the keyboard position to 1, so a later DOWN starts
				// from the second real item. Mouse entry on an item also rewrites this index.
				headerArea.currentArmed = 1;
			}
			headerArea.currentMenu = m_popup;
		}
		/**
		 * Leaving the button disarms all items. hideMenu keeps the popup open if the pointer moved
		 * down into it.
		 */
		public void mouseExited( MouseEvent me )
		{
			if ( m_popup != null )
			{ 
				headerArea.disarmAll(m_popup.getSubElements());
				headerArea.currentArmed = 1;
				m_popup.hideMenu( me );
			}
		}
		/**
		 * A click closes this button's popup and clears the current menu, even for Home, which has
		 * none.
		 */
		public void mouseClicked( MouseEvent me )
		{
			if ( m_popup != null )
				m_popup.setVisible( false );
			headerArea.currentMenu = null;
		}

		//////////////////////////////////////////////////////////////////////////
		// FocusListener implementation methods follow
		public void focusGained( FocusEvent e )
		{
			JButton jb = (JButton)e.getComponent();
			jb.setSelected( true );
		}
		/**
		 * A temporary focus loss, such as the popup opening, keeps the button selected and the
		 * menu open. Only a permanent loss closes the menu.
		 */
		public void focusLost( FocusEvent e )
		{
			JButton jb = (JButton)e.getComponent();
			if ( !e.isTemporary() )
			{
				jb.setSelected( false );
				if ( null != m_popup )
				{
					headerArea.disarmAll(m_popup.getSubElements());
					m_popup.setVisible( false );
				}
			}
		}

		//////////////////////////////////////////////////////////////////////////
		// key handling method follows

		protected void processKeyEvent( KeyEvent e )
		{

			// The Home button has no popup, so only a released M is acted on here. Every other key
			// is dropped before it reaches JButton, so SPACE never fires Home through the default
			// button handling.
			if ( null == m_popup )
			{
				if ( e.getID() == KeyEvent.KEY_RELEASED )
				{
					if (e.getKeyCode() == KeyEvent.VK_M)
					{
						headerArea.doHomeButton();
					}
				}
				return;
			}

			// Releasing P, T or H is passed on to JButton, which lets the mnemonic release finish.
			// Any other release falls through to the arrow and ENTER handling below.
			if ( e.getID() == KeyEvent.KEY_RELEASED )
			{
				if ( e.getKeyCode() == KeyEvent.VK_P
				|| e.getKeyCode() == KeyEvent.VK_T
				|| e.getKeyCode() == KeyEvent.VK_H)
				{
					super.processKeyEvent( e );
				}
			}

			// A press never reaches the arrow handling below. TAB closes an open menu and is then
			// passed on so focus still moves. ENTER and SPACE presses are consumed so JButton does
			// not click on press, and the release below decides instead.
			if ( e.getID() == KeyEvent.KEY_PRESSED )
			{
				if ( e.getKeyCode() == KeyEvent.VK_TAB )
			{
				if ( null != headerArea.currentMenu )
				{
					if ( headerArea.currentMenu.isShowing() )
					{
						headerArea.currentMenu.setVisible( false );

						MenuElement [] me = headerArea.currentMenu.getSubElements();
						if ( me != null )
						{
							headerArea.disarmAll(me);
						}
						headerArea.currentMenu = null;
					}
				}
				
				super.processKeyEvent( e );
			}
			else if ( e.getKeyCode() == KeyEvent.VK_ENTER
			|| e.getKeyCode() == KeyEvent.VK_SPACE )
			{
				e.consume();
			}
			return;
			}

			// Typed events are consumed so no character reaches the button's default handling.
			if ( e.getID() == KeyEvent.KEY_TYPED )
			{
				e.consume();
				return;
			}

			// Only key-released events remain here

			if ( e.getKeyCode() == KeyEvent.VK_DOWN )
			{
			// Another button's menu is open, so focus goes back to that menu's button with the
			// index at 0. The step below then arms index 1 in that menu, not in this button's
			// menu.
			if ( ( null != headerArea.currentMenu ) && ( headerArea.currentMenu != m_popup ) &&
				( headerArea.currentMenu.isShowing() ) )
			{
				// Go down a level
				headerArea.currentArmed = 0;
				headerArea.currentMenu.baseButton.requestFocus();
			}
			else
			{
				if ( !m_popup.isShowing() )
				{
					if ( null != headerArea.currentMenu )
					{
						headerArea.currentMenu.setVisible( false );
					}
					m_popup.showMenu();
					headerArea.currentMenu = m_popup;
					headerArea.currentArmed = 0;
					
					headerArea.currentMenu.baseButton.requestFocus();
				}
			}

			// When DOWN opens the menu, currentArmed is 0, so the first step below arms index 1,
			// the first real item. Each later DOWN moves one item and wraps from the last back to
			// 1, so the placeholder at index 0 is skipped. Separators are counted in the
			// sub-elements, so this index can land on one and the cast to JMenuItem must hold for
			// every element.
			MenuElement [] me = headerArea.currentMenu.getSubElements();

			if ( me != null )
			{
				headerArea.disarmAll(me);

				if ( ( headerArea.currentArmed + 1 ) < me.length )
					headerArea.currentArmed++;
				else
					headerArea.currentArmed = 1;

				((JMenuItem)me[ headerArea.currentArmed ]).setArmed( true );
			}

			e.consume();
			}
			else if ( e.getKeyCode() == KeyEvent.VK_UP )
			{
			if ( ( null != headerArea.currentMenu ) && ( headerArea.currentMenu != m_popup )
				&& ( headerArea.currentMenu.isShowing() ) )
			{
				// Go down a level
				headerArea.currentArmed = 0;
				headerArea.currentMenu.baseButton.requestFocus();
			}
			else
			{
				if ( ! m_popup.isShowing() )
				{
					if ( null != headerArea.currentMenu )
					{
						headerArea.currentMenu.setVisible( false );
					}
					m_popup.showMenu();
					headerArea.currentMenu = m_popup;
					headerArea.currentArmed = 1;
					headerArea.currentMenu.baseButton.requestFocus();
				}
			}

			// The step below wraps from index 1 to the last index, me.length - 1. When UP opens
			// the menu, currentArmed is 1, so the first UP arms the last item. For example, with
			// four sub-elements the order is 3, 2, 1, 3.
			MenuElement [] me = headerArea.currentMenu.getSubElements();

			if ( me != null )
			{
				headerArea.disarmAll(me);

				if ( headerArea.currentArmed - 1 >= 1 )
					headerArea.currentArmed--; 
				else
					headerArea.currentArmed = me.length - 1;

				((JMenuItem)me[ headerArea.currentArmed ]).setArmed( true );
			}

			e.consume();
			}
			// e.getKeyCode() == KeyEvent.VK_ENTER
			else if ( e.getKeyCode() == KeyEvent.VK_ENTER
				|| e.getKeyCode() == KeyEvent.VK_SPACE )
			{
			if ( m_popup.isShowing() )
			{
				MenuElement [] me = headerArea.currentMenu.getSubElements();
				// An index outside 1 to length - 1 means no item is armed, so ENTER or SPACE does
				// nothing rather than clicking the placeholder or going past the end.
				if ( (null == me) ||
					(headerArea.currentArmed >= me.length) ||
					(headerArea.currentArmed < 1) )
				{
					// Do nothing
				}
				else // We're in the menu
				{
					( (JMenuItem)me[headerArea.currentArmed] ).doClick();
				}
			}
			else
			{
				// With no menu showing, ENTER or SPACE runs the button's own action, which opens
				// that section's homepage.
				doClick();
			}

			e.consume();
			}
		}
		

		// The HeaderArea which created this button
		private final HeaderArea headerArea;
		// Local reference to this button's pop-up menu
		private BarMenu m_popup;

	}
	

	public static class MyFocusManager extends DefaultFocusManager
	{
		public MyFocusManager(final HeaderArea ha)
		{
			headerArea = ha;
		}
		
		// FocusManager interface implementation methods follow

		public void processKeyEvent( Component c, KeyEvent e )
		{

			if ( e.getID() == KeyEvent.KEY_RELEASED )
			{
				// When DOWN is released on a component that is not the open menu's button, focus
				// returns to that button and the first real item at index 1 is armed.
				if ( e.getKeyCode() == KeyEvent.VK_DOWN )
				{
					if ( ( null != headerArea.currentMenu ) && (headerArea.currentMenu.isShowing()) )
					{
						if ( headerArea.currentMenu.baseButton != c )
						{
							// Go down a level
							headerArea.currentArmed = 1;
							headerArea.currentMenu.baseButton.requestFocus();

							MenuElement [] me = headerArea.currentMenu.getSubElements();

							if ( !(me == null) )
							{
								// Set all sub menu items unarmed
								headerArea.disarmAll(me);

								// Arm the first w/well-known index 1
								((JMenuItem)me[headerArea.currentArmed]).setArmed( true );
							}
						}
					}
				}
			}
			else if ( e.getID() == KeyEvent.KEY_PRESSED )
			{
				// Closing here as well as in FocusJButton covers TAB from components that are not
				// header buttons.
				if ( e.getKeyCode() == KeyEvent.VK_TAB )
				{
					if ( null != headerArea.currentMenu )
					{
						if ( headerArea.currentMenu.isShowing() )
						{
							// Tabbing away closes the open menu
							headerArea.currentMenu.setVisible( false );
							headerArea.currentMenu = null;
						}
					}
				}
			}

	
			// Every event still goes to the default manager, so normal TAB traversal goes on after
			// an open menu has been closed.
			super.processKeyEvent( c, e );
		}
		
		
		//The HeaderArea which created this menu
		private final HeaderArea headerArea;
	}
}
