/*
 * Builds the installer window's header and handles its buttons and menus. The header is a top
 * strip of corner, command-bar and clip images with four image buttons, layered over a dark band
 * that holds a white locator label. The Home button opens a page through the parent AppArea. The
 * Products, Tools and Help buttons each own a BarMenu popup that opens on mouse-over or arrow
 * keys. The fields currentMenu and currentArmed on the HeaderArea are shared by the buttons, the
 * menus and the installed focus manager, and record which popup is showing and which item is
 * armed. Menu actions either call the parent AppArea or post a CPExecuteBusyMsg whose runnable
 * later posts a CPHelpButtonMsg with a help topic id; a CPEnableHeaderMsg enables or disables the
 * header until removeMsgListeners drops the registration.
 */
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
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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
   Container for components depicted at the top of the app area
   i.e., the header.
*/

public class HeaderArea extends JPanel implements CPEnableHeaderMsg.Listener {

    // Menu currently showing, if any.
    BarMenu currentMenu = null;

    // Handles on each of the menus
    private BarMenu homeMenu = null;
    /**
     * Set by buildMenus; enableHeader walks productsMenu, toolsMenu and helpMenu, while homeMenu
     * is never assigned here because the Home button has no popup.
     */
    private BarMenu productsMenu = null;
    private BarMenu toolsMenu = null;
    private BarMenu helpMenu = null;

    // Index of the armed item in the current menu
    int currentArmed = 0;

    /**
      Return the home button.
      */
    public static JButton getHomeBtn() {
	// homeB is static and stays null until a HeaderArea constructor has run buildButtons; after
	// several constructions it returns the button built last.
	return homeB;
    }
    

    //The Runnables for each of the Help items on the Help Menu.
    //These each contain a call to the HeaderArea method
    //for that item.
    private final InstallGUI.BusyUIRunnable doHelpTopicsMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		// Each runnable is handed to a CPExecuteBusyMsg by its matching do method, and its
		// codeBlock calls the t_ method that posts the help message.
		protected void codeBlock() {
		    t_doHelpTopicsMenu();
		}
	    };

    /**
     * Same pattern as above: doInstallHelpMenu posts this runnable, and its codeBlock runs
     * t_doInstallHelpMenu.
     */
    private final InstallGUI.BusyUIRunnable doInstallHelpMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
		    t_doInstallHelpMenu();
		}
	    };
    
    private final InstallGUI.BusyUIRunnable doOrderLicenseHelpMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
		    t_doOrderLicenseHelpMenu();
		}
	    };
    
    private final InstallGUI.BusyUIRunnable doMountCDHelpMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
		    t_doMountCDHelpMenu();
		}
	    };
    
    private final InstallGUI.BusyUIRunnable doAddRemoveTargetHelpMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
		    t_doAddRemoveTargetHelpMenu();
		}
	    };

    private final InstallGUI.BusyUIRunnable doVerifyInstallHelpMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
		    t_doVerifyInstallHelpMenu();
		}
	    };

    private final InstallGUI.BusyUIRunnable doRemoveHelpMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
		    t_doRemoveHelpMenu();
		}
	    };

    /**
     * Posted by doCreateBatchHelpMenu; the two batch runnables follow the same pattern as the
     * others.
     */
    private final InstallGUI.BusyUIRunnable doCreateBatchHelpMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
		    t_doCreateBatchHelpMenu();
		}
	    };

    private final InstallGUI.BusyUIRunnable doRunBatchHelpMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
		    t_doRunBatchHelpMenu();
		}
	    };

    private final InstallGUI.BusyUIRunnable doAboutInstallMenuRunnable =
	    new InstallGUI.BusyUIRunnable() {
		protected void codeBlock() {
		    t_doAboutInstallMenu();
		}
	    };

    // Holds the finished imageIcons for the graphics
    private static ImageIcon cornerLogo_ii = null;
    /**
     * Icons are static and shared by every HeaderArea; loadGraphics reassigns all of them on each
     * construction.
     */
    private static ImageIcon rightCorner_ii = null;
    private static ImageIcon commandBarTop_ii = null;
    private static ImageIcon commandBarBottom_ii = null;
    private static ImageIcon homeButton_ii = null;
    private static ImageIcon homeButtonFocus_ii = null;
    private static ImageIcon homeButtonRollover_ii = null;
    private static ImageIcon homeButtonPressed_ii = null;
    private static ImageIcon homeButtonDisable_ii = null;
    private static ImageIcon productsButton_ii = null;
    private static ImageIcon productsButtonFocus_ii = null;
    private static ImageIcon productsButtonPressed_ii = null;
    private static ImageIcon productsButtonDisable_ii = null;
    private static ImageIcon toolsButton_ii = null;
    private static ImageIcon toolsButtonFocus_ii = null;
    private static ImageIcon toolsButtonPressed_ii = null;
    private static ImageIcon toolsButtonDisable_ii = null;
    private static ImageIcon helpButton_ii = null;
    private static ImageIcon helpButtonFocus_ii = null;
    private static ImageIcon helpButtonPressed_ii = null;
    private static ImageIcon helpButtonDisable_ii = null;
    private static ImageIcon clipChunk_ii = null;

    /**
     * The buttons are static too, so each new HeaderArea replaces the instances that getHomeBtn
     * and the layout see.
     */
    private static FocusJButton homeB = null;
    private static FocusJButton productsB = null;
    private static FocusJButton toolsB = null;
    private static FocusJButton helpB = null;

    /**
     * Created in the constructor; setLocator writes to it unless the header is in quick-install or
     * install-only mode.
     */
    private JLabel locatorLabel  = null;
    
    /**
     * Help topic id sent by the Help button and by the Help Index menu item.
     */
    public static final String HELP_TITLE = "title_html_wp1169";

    /**
     * Build order matters: graphics are loaded before any label or button reads the icons, and
     * buttons exist before buildMenus links a popup to each one.
     */
    public HeaderArea() {
	super();
	// OverlayLayout stacks tlp and llp in the same area; components added earlier are drawn over
	// later ones, so the non-opaque image strip sits on top of the locator band.
	setLayout(new OverlayLayout(this));

	// Registers for header enable/disable messages; removeMsgListeners is the matching call when
	// this header is discarded.
	CPMessageBroker.addMsgListener(CPEnableHeaderMsg.getInstance(),
	  this);

	// Replaces the current focus manager with MyFocusManager, so every key event the manager
	// dispatches first passes through the header's menu handling.
	FocusManager.setCurrentManager(new MyFocusManager(this));

	// Must run before the labels below read cornerLogo_ii and the other icons.
	loadGraphics();

	/*
	   Layout the panes and buttons.
	   The top panel holds the corner graphics, the button bar
	   and the clip.
	   */
	JPanel tlp = new JPanel(new BorderLayout());
	tlp.setBackground(Color.white);
	// Not opaque, so the white background is never painted and the locator band underneath shows
	// through the transparent parts of the images.
	tlp.setOpaque(false);
		JLabel cornerL = new JLabel(cornerLogo_ii);
		cornerL.setOpaque(false);
		tlp.add(cornerL, BorderLayout.WEST);
		JLabel rightCornerL = new JLabel(rightCorner_ii);
		rightCornerL.setOpaque(false);
		tlp.add(rightCornerL, BorderLayout.EAST);

			/*
			Build a panel for the buttons.
			*/

		JPanel upper_pane = new JPanel(new BorderLayout());
		upper_pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		upper_pane.setOpaque(false);
		JLabel topL = new JLabel(commandBarTop_ii);
		topL.setOpaque(false);
		 JLabel botL = new JLabel(commandBarBottom_ii);
		 botL.setOpaque(false);

		 // buildButtons must precede buildMenus, because each BarMenu constructor calls setPopup
		 // on its button and reads the button's name.
		 buildButtons();
		 buildMenus();
		 
		 Box buttonRow = new Box(BoxLayout.X_AXIS);
		 // Negative struts pull each following component left. With these values, neighbouring
		 // button images overlap by 4 pixels and the row's two ends are trimmed by 2.
		 buttonRow.add(Box.createHorizontalStrut(-2));
		 buttonRow.add(homeB);
		 buttonRow.add(Box.createHorizontalStrut(-4));
		 buttonRow.add(productsB);
		 buttonRow.add(Box.createHorizontalStrut(-4));
		 buttonRow.add(toolsB);
		 buttonRow.add(Box.createHorizontalStrut(-4));
		 buttonRow.add(helpB);
		 buttonRow.add(Box.createHorizontalStrut(-2));
		 
		 Box verticalCommandBox = new Box(BoxLayout.Y_AXIS);
		 // Negative vertical struts tuck the button row 4 pixels up into the top command-bar image
		 // and let the bottom image overlap it by 5.
		 verticalCommandBox.add(Box.createVerticalStrut(-4));
		 verticalCommandBox.add(buttonRow);
		 verticalCommandBox.add(Box.createVerticalStrut(-5));

		 // In quick-install or install-only mode the command-bar images and buttons are never
		 // added, so only the corners and clip show; the buttons and menus are still built.
		 if (!Install.isQuickInstallMode() && !Install.m_installOnly) {
			  upper_pane.add(topL, BorderLayout.NORTH);
			  upper_pane.add(verticalCommandBox, BorderLayout.CENTER);
			  upper_pane.add(botL, BorderLayout.SOUTH);
		 }
			/*
			Build a panel for the clip.
			*/

		 JPanel lia = new JPanel(new BorderLayout());
		 lia.setOpaque(false);
		 JLabel clipLabel = new JLabel(clipChunk_ii);
		 clipLabel.setOpaque(false);

		 // Same mode test as above: upper_pane is placed only when the command bar is shown.
		 if (!Install.isQuickInstallMode() && !Install.m_installOnly)
	             lia.add(upper_pane, BorderLayout.WEST);
		 
		 lia.add(clipLabel, BorderLayout.CENTER);

		 tlp.add(lia, BorderLayout.CENTER);

	 add(tlp);

	 /*
	    Build a panel for the locator.
	    */
	 JPanel llp = new JPanel(new BorderLayout());
	 llp.setBackground(new Color(37, 70, 107));

	 // A white filler at the bottom of the band, with the locator text anchored just above it.
	 JPanel spacePanel = new JPanel();
	 spacePanel.setBackground(Color.white);
	 llp.add(spacePanel, BorderLayout.SOUTH);
	 locatorLabel = new JLabel();
	 locatorLabel.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
	 locatorLabel.setForeground(Color.white);

	 JPanel lll = new JPanel(new BorderLayout());
	 lll.setOpaque(false);
	 lll.add(locatorLabel, BorderLayout.SOUTH);
	 llp.add(lll, BorderLayout.CENTER);

	 JLabel leftFiller = new JLabel();
	 // Indents the locator text 10 pixels past the corner logo; for example, a 120-pixel logo
	 // gives a 130-pixel left filler.
	 leftFiller.setPreferredSize(
	   new Dimension(cornerLogo_ii.getIconWidth() + 10, 10));
	 llp.add(leftFiller, BorderLayout.WEST);
	 add(llp);
     }

     /**
      * Fetches each image through InstallGUI.getImageIcon into the shared static icon fields that
      * buildButtons and the constructor read.
      */
     private void loadGraphics() {

	 cornerLogo_ii = InstallGUI.getImageIcon("cornerLogo.gif");
	 rightCorner_ii = InstallGUI.getImageIcon("rightCorner.gif");
	 clipChunk_ii = InstallGUI.getImageIcon("clipChunk.gif");
	 commandBarTop_ii = InstallGUI.getImageIcon("commandBarTop_s.gif");
	 commandBarBottom_ii = InstallGUI.getImageIcon("commandBarBottom_s.gif");
	 homeButton_ii = InstallGUI.getImageIcon("homeButton.gif");
	 homeButtonFocus_ii = InstallGUI.getImageIcon("homeButtonFocus.gif");
	 homeButtonRollover_ii = InstallGUI.getImageIcon("homeButtonRollover.gif");
	 homeButtonPressed_ii = InstallGUI.getImageIcon("homeButtonPressed.gif");
	 homeButtonDisable_ii = InstallGUI.getImageIcon("homeButtonDisable.gif");
	 productsButton_ii = InstallGUI.getImageIcon("productsButton.gif");
	 productsButtonFocus_ii = InstallGUI.getImageIcon("productsButtonFocus.gif");
	 productsButtonPressed_ii = InstallGUI.getImageIcon("productsButtonPressed.gif");
	 productsButtonDisable_ii = InstallGUI.getImageIcon("productsButtonDisable.gif");
	 toolsButton_ii = InstallGUI.getImageIcon("toolsButton.gif");
	 toolsButtonFocus_ii = InstallGUI.getImageIcon("toolsButtonFocus.gif");
	 toolsButtonPressed_ii = InstallGUI.getImageIcon("toolsButtonPressed.gif");
	 toolsButtonDisable_ii = InstallGUI.getImageIcon("toolsButtonDisable.gif");
	 helpButton_ii = InstallGUI.getImageIcon("helpButton.gif");
	 helpButtonFocus_ii = InstallGUI.getImageIcon("helpButtonFocus.gif");
	 helpButtonPressed_ii = InstallGUI.getImageIcon("helpButtonPressed.gif");
	 helpButtonDisable_ii = InstallGUI.getImageIcon("helpButtonDisable.gif");
     }



     /**
      * All four buttons are set up the same way: negative margins, no fill, border or focus
      * painting, so only the image shows. Each button's action calls its matching do method.
      */
     private void buildButtons() {

	 homeB = new FocusJButton(this, new AbstractAction() {
		 public void actionPerformed(ActionEvent ae) {
		     doHomeButton();
		 }
	     });
	 // The -1 insets trim the default margin, so the button hugs its image.
	 homeB.setMargin(new Insets(-1, -1, -1, -1));
	 homeB.setOpaque(false);
	 homeB.setContentAreaFilled(false);
	 homeB.setBorderPainted(false);
	 homeB.setIcon(homeButton_ii);
	 // The selected icon serves as the focus image, because FocusJButton selects itself on
	 // focusGained and clears the selection on a permanent focusLost.
	 homeB.setSelectedIcon(homeButtonFocus_ii);
	 homeB.setPressedIcon(homeButtonPressed_ii);
	 homeB.setDisabledIcon(homeButtonDisable_ii);
	 homeB.setFocusPainted(false);
	 // Besides the mnemonic, FocusJButton.processKeyEvent treats a release of M, Enter or Space on
	 // this popup-less button as a click on Home.
	 homeB.setMnemonic('M');
	 homeB.setName("Home");

	 productsB = new FocusJButton(this, new AbstractAction() {
		 public void actionPerformed(ActionEvent ae) {
		     doProductsButton();
		 }
	     });
	 productsB.setMargin(new Insets(-1, -1, -1, -1));
	 productsB.setOpaque(false);
	 productsB.setContentAreaFilled(false);
	 productsB.setBorderPainted(false);
	 productsB.setIcon(productsButton_ii);
	 productsB.setSelectedIcon(productsButtonFocus_ii);
	 productsB.setPressedIcon(productsButtonPressed_ii);
	 productsB.setDisabledIcon(productsButtonDisable_ii);
	 productsB.setFocusPainted(false);
	 productsB.setMnemonic('P');
	 productsB.setName("Products");

	 toolsB = new FocusJButton(this, new AbstractAction() {
		 public void actionPerformed(ActionEvent ae) {
		     doToolsButton();
		 }
	     });
	 toolsB.setMargin(new Insets(-1, -1, -1, -1));
	 toolsB.setOpaque(false);
	 toolsB.setContentAreaFilled(false);
	 toolsB.setBorderPainted(false);
	 toolsB.setIcon(toolsButton_ii);
	 toolsB.setSelectedIcon(toolsButtonFocus_ii);
	 toolsB.setPressedIcon(toolsButtonPressed_ii);
	 toolsB.setDisabledIcon(toolsButtonDisable_ii);
	 toolsB.setFocusPainted(false);
	 toolsB.setMnemonic('T');
	 toolsB.setName("Tools");

	 helpB = new FocusJButton(this, new AbstractAction() {
		 public void actionPerformed(ActionEvent ae) {
		     doHelpButton();
		 }
	     });
	 helpB.setMargin(new Insets(-1, -1, -1, -1));
	 helpB.setOpaque(false);
	 helpB.setContentAreaFilled(false);
	 helpB.setBorderPainted(false);
	 helpB.setIcon(helpButton_ii);
	 helpB.setSelectedIcon(helpButtonFocus_ii);
	 helpB.setPressedIcon(helpButtonPressed_ii);
	 helpB.setDisabledIcon(helpButtonDisable_ii);
	 helpB.setFocusPainted(false);
	 helpB.setMnemonic('H');
	 helpB.setName("Help");
     }

     /**
      * In quick-install or install-only mode the label text is left unchanged.
      */
     public void setLocator(String s) {
	  if (!Install.isQuickInstallMode() && !Install.m_installOnly) 
	     locatorLabel.setText(s);
     }

    /**
     * Broker callback; the message state enables the header when true and disables it when false.
     */
    public void enableHeaderMsgSent(CPEnableHeaderMsg msg) {
	 enableHeader(msg.getState());
     }

     /**
	Enable or disable the home, products and tools buttons and the
	products and tools menu items.  The help button and help menu
	always stay enabled.
	<p>
	@param enable  if true, enable Header UI; else disable
	*/
     private void enableHeader(boolean enable) {
	  homeB.setEnabled(enable);
	  productsB.setEnabled(enable);
	  toolsB.setEnabled(enable);
	  // Help is forced on whatever the state; Home has no menu, so only its button is switched.
	  helpB.setEnabled(true);

	  // disable menu pulldown entries
	  enableMenuItems(productsMenu, enable);
	  enableMenuItems(toolsMenu, enable);
	  // the help menu is always enabled
	  enableMenuItems(helpMenu, true);
     }
     /**
      * Index 0 is skipped because every BarMenu starts with a blank placeholder item. Only the
      * children change state; the popup's own setEnabled is not called, so the menu still opens
      * with greyed items.
      */
     private void enableMenuItems(BarMenu menu, boolean enable) {
	  // first component is an empty JMenuItem
	  for (int i = 1; i < menu.getComponentCount(); i++) {
	       // Separators get a light grey background when disabled and white when enabled, matching
	       // the greyed items.
	       if(menu.getComponent(i) instanceof JPopupMenu.Separator){
		    if(enable)
		         menu.getComponent(i).setBackground(Color.WHITE);
		    else menu.getComponent(i).setBackground(Color.LIGHT_GRAY);
	       }
	       menu.getComponent(i).setEnabled(enable);
	  }
     }

    /** 
      Handle a click on the Home button.
      */

    final void doHomeButton() {
		  // The parent must be an AppArea or this cast throws ClassCastException; the same holds
		  // for every menu handler that casts getParent().
		  AppArea app = (AppArea)HeaderArea.this.getParent();
		  app.t_showHomeHomepage(true, null);
    }




    /** 
      Handle a click on the Products button.
     */

    final void doProductsButton() {
		  AppArea app = (AppArea)HeaderArea.this.getParent();
		  app.t_showProductsHomepage(true, null);
    }




    /** 
	Handle a click on the Tools button.
	*/

    final void doToolsButton() {
		  AppArea app = (AppArea)HeaderArea.this.getParent();
		  app.t_showToolsHomepage(true, null);
    }




    /** 
      Handle a click on the Help button.
      */

    final void doHelpButton() {
	  // Posted directly rather than through a busy message, with true as the second argument,
	  // whereas every menu-driven help topic passes false.
	  CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(HELP_TITLE, true);
	  CPMessageBroker.sendMessage(cpmsg);
    }


    /**
      Build the menus for Products, Tools, and Help.
      */

    private void buildMenus() {

	 // Items follow the placeholder in the order added, so their getSubElements indices start at
	 // 1; separators are not menu elements and take no index.
	 productsMenu = new BarMenu(this, productsB);
	 productsMenu.addMenuItem("Install Products",
	   java.awt.event.KeyEvent.VK_I, new AbstractAction() {
			 public void actionPerformed(ActionEvent ae) {
			     doInstallProductsMenu();
			 }
		     });
	 productsMenu.addMenuItem("Remove Products",
	   java.awt.event.KeyEvent.VK_R, new AbstractAction() {
			 public void actionPerformed(ActionEvent ae) {
			     doRemoveProductsMenu();
			 }
		     });

	 // Tools menu items:
	 toolsMenu = new BarMenu(this, toolsB);
	 toolsMenu.addMenuItem("Verify Installation",
	   java.awt.event.KeyEvent.VK_V, new AbstractAction() {
			 public void actionPerformed(ActionEvent ae) {
			     doVerifyInstallationMenu();
			 }
		     });
	 toolsMenu.addMenuItem("Set Target List",
	   java.awt.event.KeyEvent.VK_S, new AbstractAction() {
			 public void actionPerformed(ActionEvent ae) {
			     doTargetToolMenu();
			 }
		     });
	 // hidden, empty item between two separators
	 toolsMenu.addSeparator();
	 // addMenuItem hides an item with empty text, but the item is still a menu element and keeps
	 // an index in the arrow-key order.
	 toolsMenu.addMenuItem("", java.awt.event.KeyEvent.VK_UNDEFINED, 
		   new AbstractAction() {
			   public void actionPerformed(ActionEvent ae) {}
		       });
	 toolsMenu.addSeparator();
	 toolsMenu.addMenuItem("Application Options",
	   java.awt.event.KeyEvent.VK_O, new AbstractAction() {
			 public void actionPerformed(ActionEvent ae) {
			     doOptionsMenu();
			 }
		     });

	//Help menu items:
     helpMenu = new BarMenu(this, helpB);
     // A keyCode of 0 makes addMenuItem skip the mnemonic and the Alt accelerator, so help items
     // have neither.
     helpMenu.addMenuItem("Help Index", 0, new AbstractAction() {
			  public void actionPerformed(ActionEvent ae) {
			     doHelpTopicsMenu();
			 }
		     });
     helpMenu.addSeparator();
     helpMenu.addMenuItem("Installing Products", 0, new AbstractAction() {
			  public void actionPerformed(ActionEvent ae) {
			      doInstallHelpMenu();
			  }
		      });

     helpMenu.addMenuItem("Ordering Licenses", 0, new AbstractAction() {
			  public void actionPerformed(ActionEvent ae) {
			      doOrderLicenseHelpMenu();
			  }
		      });

     helpMenu.addMenuItem("Mounting the CD", 0, new AbstractAction() {
			  public void actionPerformed(ActionEvent ae) {
			      doMountCDHelpMenu();
			  }
		      });

    helpMenu.addMenuItem("Setting the Target List", 0, new AbstractAction() {
			 public void actionPerformed(ActionEvent ae) {
			     doAddRemoveTargetHelpMenu();
			 }
		     });
    helpMenu.addSeparator();
    helpMenu.addMenuItem("Verifying Installation", 0, new AbstractAction() {
			 public void actionPerformed(ActionEvent ae) {
			     doVerifyInstallHelpMenu();
			 }
		     });
    helpMenu.addMenuItem("Removing Products", 0, new AbstractAction() {
			 public void actionPerformed(ActionEvent ae) {
			     doRemoveHelpMenu();
			 }
		     });
    helpMenu.addSeparator();
    helpMenu.addMenuItem("About...", 0, new AbstractAction() {
			 public void actionPerformed(ActionEvent ae) {
			     doAboutInstallMenu();
			 }
		     });

      }


       /**
        * The product and tool menu handlers call the parent AppArea directly, with no busy message
        * in between.
        */
       final void doOptionsMenu() {
		  ((AppArea)getParent()).t_doOptions(); 
       }



       final void doInstallProductsMenu() {
		  ((AppArea)getParent()).t_doInstallProducts();
       }


       final void doRemoveProductsMenu() {
		  ((AppArea)getParent()).t_doRemoveProducts();
     }




       final void doVerifyInstallationMenu() {
		  ((AppArea)getParent()).t_doVerifyInstallation();
     }


       final void doTargetToolMenu() {
		  ((AppArea)getParent()).t_doTargetTool();
     }


       private void doBatchToolMenu() {
		  ((AppArea)getParent()).t_doBatchTool();
       }



       /**
        * Posts a busy message carrying a status text and the runnable; the help message is sent
        * later, from codeBlock.
        */
       final void doHelpTopicsMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	          "Displaying Help Topics screen ...",
		  doHelpTopicsMenuRunnable));
     }

       /**
        * Runs inside the busy UI through doHelpTopicsMenuRunnable.
        */
       private void t_doHelpTopicsMenu() {
	   //Show the Help Topics page.
	   CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(HELP_TITLE, false);
	   CPMessageBroker.sendMessage(cpmsg);
     }



       final void doInstallHelpMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	         "Displaying Performing New/Update Install Help screen ...",
	          doInstallHelpMenuRunnable));
     }

       /**
        * Each t_ help method sends a fixed topic id in a CPHelpButtonMsg with false as the second
        * argument.
        */
       private void t_doInstallHelpMenu() {
	   //Show the New/Update Install topic.
	   CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(
	     "proc_help17_html_wp7359", false);
	   CPMessageBroker.sendMessage(cpmsg);
     }



       final void doOrderLicenseHelpMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	          "Displaying Ordering Licenses Help screen ...",
	          doOrderLicenseHelpMenuRunnable));
     }

       private void t_doOrderLicenseHelpMenu() {
	   //Show the Ordering Licenses topic.
	   CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(
	     "proc_help18_html_wp7383", false);
	   CPMessageBroker.sendMessage(cpmsg);
     }

       final void doMountCDHelpMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	          "Displaying Mounting the CD Help screen ...",
	          doMountCDHelpMenuRunnable));
     }
       private void t_doMountCDHelpMenu() {
	   //Show the Mounting the CD topic.
	   CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(
	     "proc_help19_html_wp7392", false);
	   CPMessageBroker.sendMessage(cpmsg);
     }


       final void doAddRemoveTargetHelpMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	          "Displaying Setting the Target List Help screen ...",
	          doAddRemoveTargetHelpMenuRunnable));
     }

       private void t_doAddRemoveTargetHelpMenu() {
	   //Show the Setting the Target List topic.
	   CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(
	     "proc_help16_html_wp7355", false);
	   CPMessageBroker.sendMessage(cpmsg);
     }







       final void doVerifyInstallHelpMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	          "Displaying Verifying Installation Help screen ...",
	          doVerifyInstallHelpMenuRunnable));
     }

       private void t_doVerifyInstallHelpMenu() {
	   //Show the Verify Install topic.
	   CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(
	     "proc_help9_html_wp7685", false);
	   CPMessageBroker.sendMessage(cpmsg);
     }



       final void doRemoveHelpMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	          "Displaying Removing Products Help screen ...",
	          doRemoveHelpMenuRunnable));
     }

       private void t_doRemoveHelpMenu() {
	   //Show the Removing Products topic.
	   CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(
	     "proc_help12_html_wp7707", false);
	   CPMessageBroker.sendMessage(cpmsg);
     }



       private void doCreateBatchHelpMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	          "Displaying Creating a Batch File Help screen ...",
	          doCreateBatchHelpMenuRunnable));
     }

       private void t_doCreateBatchHelpMenu() {
	   //Show the Creating a Batch File topic.
	   CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(
	     "proc_help20_html_wp7481", false);
	   CPMessageBroker.sendMessage(cpmsg);
     }




       private void doRunBatchHelpMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	          "Displaying Performing a Batch Installation Help screen"
		  + " ...", doRunBatchHelpMenuRunnable));
     }

       private void t_doRunBatchHelpMenu() {
	   //Show the Performing a Batch Installation topic.
	   CPHelpButtonMsg cpmsg = new CPHelpButtonMsg(
	     "proc_help21_html_wp12337", false);
	   CPMessageBroker.sendMessage(cpmsg);
     }




       final void doAboutInstallMenu() {
	   //Run under a busy UI
	   CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
	          "Displaying About Install screen ...",
	          doAboutInstallMenuRunnable));
     }

       /**
        * Asks for the latest version and compares it with the running version. An older running
        * version gets dialog CP0008, which carries an update note; otherwise the plain dialog
        * CP0009 is shown.
        */
       private void t_doAboutInstallMenu() {
	   //Show the About Install dialog.

	    //find out the version number (the very latest available) 
            CPGetLatestVersionMsg cpversion = new
	      CPGetLatestVersionMsg(null);
	    // The reply is read from the same message object after sendMessage returns, so a listener
	    // must fill it in during delivery.
	    CPMessageBroker.sendMessage(cpversion);
	    String latestMSIVersionString = cpversion.getLatestVersion();
	    Install.MSIVersion currentMSIVersion = Install.getMSIVersion();
	    String version = currentMSIVersion.getFullVersion();

	    // capror holds the caption string handed to msgout in both branches.
	    StringBuffer capror = new StringBuffer("Mentor Graphics Install");
	    String text = null;
	    // A negative compareTo means the running version is older than the latest one; equal or
	    // newer versions take the else branch.
	    if (currentMSIVersion.compareTo(latestMSIVersionString) < 0) {
	         Install.MSIVersion latestMSIVersion =
		   new Install.MSIVersion(latestMSIVersionString);
		 text = new StringBuffer("Version: ")
		     .append(version)
		     .append("\n")
		     .append("Note: A newer version, v")
		     .append(latestMSIVersion.getFullVersion())
		     .append(", is available from the latest installation "
		       + "media.")
		     .append("  To update the Mentor Graphics Install "
		      + "program,")
		     .append(" exit this application now and refer to the "
	               + "Installing Mentor Graphics Software manual.\n\n")
		     .append("Copyright (c) 2001-2007 Mentor Graphics Corporation All Rights Reserved.")
		     .append("\n")
		     .append("OS: ")
		     .append(System.getProperty("os.name")).toString();
		 String dialogtitle = "About Mentor Graphics Install";
		 Install.msgout(1, "CP0008", 
		   new StringBuffer(dialogtitle), 
		   capror, new JTextArea(text));
	    } else {
		 text = new StringBuffer("Version: ")
		     .append(version)
		     .append("\n")
		     .append("Copyright 2001-2008 Mentor Graphics Corporation All Rights Reserved")
		     .append("\n")
		     .append("OS: ")
		     .append(System.getProperty("os.name")).toString();
		 String dialogtitle = "About Mentor Graphics Install";
		 Install.msgout(1, "CP0009", 
		   new StringBuffer(dialogtitle), 
		   capror, new JTextArea(text));
	    }
     }



      /**
      Popup menu shown below a header button.  Sets the menu colors and
      fonts, and hides itself when the pointer leaves the button and menu.
      */
     public static class BarMenu extends JPopupMenu {
	  /**
	   * The button the popup hangs under; MyFocusManager and FocusJButton read it to move focus
	   * back to the menu's button.
	   */
	  private FocusJButton baseButton;
	  /**
	   * Cached on the first showMenu and reused by hideMenu, so later size changes of the button
	   * are not picked up.
	   */
	  private Rectangle baseBounds;
	  /**
	   * Passed to getBounds in hideMenu so the same Rectangle is refilled on each call.
	   */
	  private Rectangle thisBounds;
	  private Color menuColor;
	  /**
	   * Cleared by setEnabled(false), which makes showMenu do nothing.
	   */
	  private boolean showMenu;

	  private final HeaderArea headerArea;

	  /**
	   * Links this popup to the button through setPopup, gives the button the current font at its
	   * existing size, sets the popup colour, and adds the placeholder item at index 0.
	   */
	  public BarMenu(HeaderArea area, FocusJButton button) {

	      headerArea = area;
	     baseButton = null;
	     baseBounds = null;
	     thisBounds = null;
	     menuColor = null;
	     showMenu = true;
	     
	     baseButton = button;
	     // For example, the Products button yields the name "Products Popup Menu".
	     this.setName(new String(button.getName() + " Popup Menu"));
	     baseButton.setPopup(this);
	     baseButton.setFont(new Font(
	       Install.currentFont,Font.PLAIN,
	       baseButton.getFont().getSize()));
	     // Leaving the popup area may hide it, depending on where the pointer went; any click
	     // closes it and clears currentMenu.
	     addMouseListener(new MouseAdapter() {
		     public void mouseExited(MouseEvent me) {
			 hideMenu(me);
		     }
		     public void mouseClicked(MouseEvent me) {
			 setVisible(false);
			 headerArea.currentMenu = null;
		     }
		 });
	     setBorderPainted(false);
	     menuColor = new Color(57,107,165);
	     setBackground(menuColor);
	     // The placeholder keeps index 0, so the keyboard code wraps between 1 and the last index.
	     // For the Products menu that is 0 placeholder, 1 Install Products, 2 Remove Products.
	     JMenuItem mi0 = new JMenuItem();
	     mi0.setOpaque(false);
	     mi0.setBorderPainted(false);
	     mi0.setFocusPainted(false);
	     add(mi0);
	 }

	 /**
	  * Adds an HA_JMenuItem coloured like the menu. Entering an item with the mouse makes it the
	  * only armed one and records its index, so arrow keys continue from where the pointer was.
	  */
	 public void addMenuItem(String text, int keyCode, Action action) {

	     HA_JMenuItem mi1 = new HA_JMenuItem(headerArea, action);
	     // The empty-text item used in the Tools menu is added but made invisible.
	     if(text == "")
	       mi1.setVisible(false);
	     mi1.setText(text);
	     mi1.setFont(new Font(
	       Install.currentFont, Font.PLAIN, mi1.getFont().getSize()));
	     if (keyCode != 0) {
		 mi1.setMnemonic(keyCode);
		 mi1.setAccelerator(KeyStroke.getKeyStroke(keyCode, InputEvent.ALT_MASK, false));
	     }
	     mi1.setBackground(menuColor);
	     mi1.setForeground(Color.white);
	     
	     mi1.addMouseListener(new MouseAdapter() {
		 public void mouseExited(MouseEvent me) {
		     hideMenu(me);
		 }
		 // Acts only while some menu is registered as current; the loop finds the armed index in
		 // getSubElements, which counts the placeholder as 0.
		 public void mouseEntered(MouseEvent me) {
		     if (headerArea.currentMenu != null) {
			 MenuElement[] menuElements = headerArea.currentMenu.getSubElements();
			 headerArea.disarmAll(menuElements);
			 ((JMenuItem)me.getComponent()).setArmed(true);
			 if (menuElements != null) {
			     for (int i = 0; i < menuElements.length; i++) {
				 if (((JMenuItem)menuElements[i]).isArmed()) {
				     headerArea.currentArmed = i;
				 }
			     }
			 }
		     }
		 }
		 public void mouseClicked(MouseEvent me) {
		     setVisible(false);
		     headerArea.currentMenu = null;
		 }
	     });
	     mi1.setBorderPainted(false);
	     mi1.setFocusPainted(false);
	     add(mi1);
	     
	 }
	 
	 

	 /**
	  * Opens the popup under its button only when enabled. The y offset is the button height minus
	  * 3, so the menu overlaps the button's bottom edge; a 25-pixel button puts the menu at y 22.
	  */
	 public void showMenu() {
	     if (showMenu) {
		 if (baseBounds == null) {
		     baseBounds = baseButton.getBounds();
		 }
		 show(baseButton, 0, baseBounds.height - 0 - 3);
	     }
	 }
	     
	     /**
	      * Hides the menu once the pointer, converted to screen coordinates, is outside the union
	      * of the button and the menu. Example: with the button at (100,50), 80 wide, and the menu
	      * at (100,72), 150 wide, a pointer at (200,60) is above the menu and right of x 180, so
	      * the menu hides; (200,80) lies inside the menu, so it stays.
	      */
	     public void hideMenu(MouseEvent me) {
		 if (!isShowing()) {
		     return;
		 }
		 
		 Point basePoint;
		 Point thisPoint;
		 Point mePoint;
		 
		 thisBounds = getBounds(thisBounds);
		 basePoint = baseButton.getLocationOnScreen();
		 thisPoint = this.getLocationOnScreen();
		 mePoint = me.getPoint();
		 // Mouse event points are relative to the source component, so they are converted before
		 // being compared with the screen locations above.
		 SwingUtilities.convertPointToScreen(mePoint, me.getComponent());
		 
		 //if the pointer is above the top of the button.
		 if (mePoint.y <= basePoint.y) {
		     // Every hiding branch also clears currentMenu, so keyboard handlers stop treating
		     // this popup as open.
		     setVisible(false);
		     headerArea.currentMenu = null;
		 }
		 //if the pointer is lower than bottom of the menu.
		 else if (mePoint.y >= (thisPoint.y + thisBounds.height)) {
		     setVisible(false);
		     headerArea.currentMenu = null;
		 }
		 //if the pointer is left of the button.
		 else if (mePoint.x <= (basePoint.x + 3)) {
		     setVisible(false);
		     headerArea.currentMenu = null;
		 }
		 //if the pointer is beside the button, to its right.
		 else if (mePoint.y <= thisPoint.y) {
		     if (mePoint.x >= (basePoint.x + baseBounds.width)) {
			 setVisible(false);
			 headerArea.currentMenu = null;
		     }
		 }
		 else if (mePoint.x >= (thisPoint.x + thisBounds.width)) {
		     setVisible(false);
		     headerArea.currentMenu = null;
		 }
	     }
	     
                       
	     /**
	      * Besides the normal state, also gates whether showMenu will open the popup.
	      */
	     public void setEnabled(boolean en){
		 super.setEnabled(en);
		 showMenu = en;
	     }
     }




     /**
     Menu item that reports its armed state as highlighted.
     */
    public static class HA_JMenuItem extends JMenuItem {

	private final HeaderArea headerArea;
	/**
	 * The action supplies the item's behaviour, and the text is set afterwards by addMenuItem;
	 * isHighlighted reports the armed state.
	 */
	public HA_JMenuItem(HeaderArea area, Action action) {
	    super(action);
	    headerArea = area;
	}
	public boolean isHighlighted() {
	    return super.isArmed();
	}
    }

    /**
      Focus manager that moves into a showing menu when the down arrow is
      released elsewhere, and hides the menu when TAB is pressed.
      */
    public static class MyFocusManager extends DefaultFocusManager {

	private final HeaderArea headerArea;

	public MyFocusManager(HeaderArea area) {
	    headerArea = area;
	}

	/**
	 * A DOWN release on a component other than the open menu's button moves focus to that button
	 * and arms item 1, the first real item. A TAB press closes any open menu. Every event then
	 * goes on to default processing, so normal focus traversal still happens.
	 */
	public void processKeyEvent(Component component, KeyEvent e) {

	    if (e.getID() == KeyEvent.KEY_RELEASED) {
		if (e.getKeyCode() == KeyEvent.VK_DOWN) {
		    if ((headerArea.currentMenu != null) &&
			    headerArea.currentMenu.isShowing() &&
			    (headerArea.currentMenu.baseButton != component)) {
			// 1 skips the placeholder at index 0.
			headerArea.currentArmed = 1;
			headerArea.currentMenu.baseButton.requestFocus();
			MenuElement[] menuElements = headerArea.currentMenu.getSubElements();
			if (menuElements != null) {
			    headerArea.disarmAll(menuElements);
			    ((JMenuItem)menuElements[headerArea.currentArmed]).setArmed(true);
			}
		    }
		}
	    }
	    else if (e.getID() == KeyEvent.KEY_PRESSED) {
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
		    //If TAB is pressed, hide any menu
		    if ((headerArea.currentMenu != null) &&
			    headerArea.currentMenu.isShowing()) {
			headerArea.currentMenu.setVisible(false);
			headerArea.currentMenu = null;
		    }
		}
	    }
	    
	    // Called in every case, so the extra menu handling never blocks the default focus
	    // behaviour.
	    super.processKeyEvent(component, e);
	}
    }
    


    /**
      Custom button derived from JButton, which shows its popup menu on
      mouse-over and drives the menu from the keyboard.
      */
    public static class FocusJButton extends JButton
      implements java.awt.event.MouseListener,
      java.awt.event.FocusListener {

	private BarMenu m_popup;
	private final HeaderArea headerArea;

	/**
	 * The button registers itself as its own mouse and focus listener; its popup stays null until
	 * a BarMenu calls setPopup.
	 */
	public FocusJButton(HeaderArea area, Action action) {
 	    // Use the constructor for JButton(Action)
	    super(action);
	    headerArea = area;
	    m_popup = null;
	    addMouseListener(this);
	    addFocusListener(this);
	}

       /**
        * Called only from the BarMenu constructor, so the Home button keeps a null popup.
        */
       public void setPopup(BarMenu popup) {
	   m_popup = popup;
       }

	/**  Hides the popup menu when the button is clicked.
	     @param me MouseEvent which occurred.
	     */
	public void mouseClicked(MouseEvent me) {
	    // Hide the popup menu
	    if (m_popup != null) {
		m_popup.setVisible(false);
	    }
	    // Cleared even for the popup-less Home button.
	    headerArea.currentMenu = null;
	}
	
	public void mousePressed(MouseEvent me) {
	}
	public void mouseReleased(MouseEvent me) {
	}
	public void mouseEntered(MouseEvent me) {
	    // Pointer events are ignored while the application frame is inactive.
	    javax.swing.JFrame app = InstallGUI.getApp();
	    //No mouseEntered events if not active
	    if (!app.isActive()) {
		return;
	    }
	    //Hide earlier menu if any
	    if (headerArea.currentMenu != null) {
		headerArea.currentMenu.setVisible(false);
	    }
	    //Show current menu
	    if (m_popup != null) {
		m_popup.showMenu();
		headerArea.currentArmed = 1;
	    }
	    // For the Home button this stores null, so hovering Home leaves no current menu.
	    headerArea.currentMenu = m_popup;
	}
	/**
	 * Disarms the items and resets the index to 1; hideMenu then keeps the menu open if the
	 * pointer moved into it.
	 */
	public void mouseExited(MouseEvent me) {
	    javax.swing.JFrame app = InstallGUI.getApp();
	    //Nothing when not active
	    if (!app.isActive()) {
		return;
	    }
	    //Hide menu on mouseExit
	    if (m_popup != null) {
		headerArea.disarmAll(m_popup.getSubElements());
		headerArea.currentArmed = 1;
		// hideMenu returns at once if the popup is not showing.
		m_popup.hideMenu(me);
	    }
	}

	/**
	 * Selecting the button swaps in its focus image.
	 */
	public void focusGained(FocusEvent fe) {
	    ((JButton)fe.getComponent()).setSelected(true);
	}
	/**
	 * Temporary focus losses keep the selection and the menu. A permanent loss clears the focus
	 * image and closes this button's popup.
	 */
	public void focusLost(FocusEvent fe) {
	    JButton comp = (JButton)fe.getComponent();
	    if (!fe.isTemporary()) {
		comp.setSelected(false);
		//Hide menu on clicking another button
		if (m_popup != null) {
		    headerArea.disarmAll(m_popup.getSubElements());
		    m_popup.setVisible(false);
		}
	    }
	}
	
	/**
	 * Replaces JButton's key handling. Only the P/T/H releases and TAB presses reach the default
	 * handling; every other PRESSED and TYPED event returns early, so the arrow, Enter and Space
	 * branches below act on key release.
	 */
	protected void processKeyEvent(KeyEvent e) {
	    //If there is no popup associated to button
	    if (m_popup == null) {
		// This is the Home button's path, because only Home has no popup. Nothing here calls
		// super, so its default key handling is bypassed.
		if (e.getID() == KeyEvent.KEY_RELEASED) {
		    //At the home button
		    if (e.getKeyCode() == KeyEvent.VK_M || e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
			headerArea.doHomeButton();
		    }
		}
		
		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_I && e.isAltDown()) {
		    headerArea.doInstallProductsMenu();
		}

		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_V && e.isAltDown()) {
		    headerArea.doVerifyInstallationMenu();
		}
		return;
	    }
	    //Pass releases of P, T and H on to the button
	    if (e.getID() == KeyEvent.KEY_RELEASED) {
		// Only releases of the mnemonic letters P, T and H reach the default button processing.
		if (e.getKeyCode() == KeyEvent.VK_P || e.getKeyCode() == KeyEvent.VK_T ||
		    e.getKeyCode() == KeyEvent.VK_H) {
		    super.processKeyEvent(e);
		}
		
	    }
	    // A TAB press closes and disarms any open menu before normal TAB handling runs; Enter and
	    // Space presses are consumed so the button does not fire on press.
	    if (e.getID() == KeyEvent.KEY_PRESSED) {
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
		    //Hide any menu showing
		    if ((headerArea.currentMenu != null) &&
			headerArea.currentMenu.isShowing()) {
			headerArea.currentMenu.setVisible(false);
			MenuElement[] menuElements = headerArea.currentMenu.getSubElements();
			if (menuElements != null) {
			    headerArea.disarmAll(menuElements);
			}
			headerArea.currentMenu = null;
		    }
		    super.processKeyEvent(e);
		}
		else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
		    e.consume();
		}
		return;
	    }
	    // Typed characters are swallowed so they never reach the button.
	    if (e.getID() == KeyEvent.KEY_TYPED) {
		e.consume();
		return;
	    }
	    // Moves the armed item down, wrapping from the last element back to 1. With Products'
	    // three elements (placeholder, two items), index 2 plus 1 is not below 3, so it wraps to
	    // 1.
	    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
		if ((headerArea.currentMenu != null) &&
			(headerArea.currentMenu != m_popup) &&
			headerArea.currentMenu.isShowing()) {
		    // If another button's menu is open, focus moves to that button, and 0 makes the
		    // increment below land on its first item.
		    headerArea.currentArmed = 0;
		    headerArea.currentMenu.baseButton.requestFocus();
		}
		else if (!m_popup.isShowing()) {
		    if (headerArea.currentMenu != null) {
			headerArea.currentMenu.setVisible(false);
		    }
		    // Opening this popup with currentArmed at 0 means the increment below arms item 1.
		    m_popup.showMenu();
		    headerArea.currentMenu = m_popup;
		    headerArea.currentArmed = 0;
		    headerArea.currentMenu.baseButton.requestFocus();
		}
		MenuElement[] menuElements = headerArea.currentMenu.getSubElements();
		if (menuElements != null) {
		    headerArea.disarmAll(menuElements);
		    if ((headerArea.currentArmed + 1) < menuElements.length) {
			headerArea.currentArmed++;
		    }
		    else {
			headerArea.currentArmed = 1;
		    }
		    ((JMenuItem)menuElements[headerArea.currentArmed]).setArmed(true);
		}
		e.consume();
	    }
	    else if (e.getKeyCode() == KeyEvent.VK_UP) {
		// Moves the armed item up, wrapping from 1 to the last element.
		if ((headerArea.currentMenu != null) &&
			(headerArea.currentMenu != m_popup) &&
			headerArea.currentMenu.isShowing()) {
		    headerArea.currentArmed = 0;
		    headerArea.currentMenu.baseButton.requestFocus();
		}
		else if (!m_popup.isShowing()) {
		    if (headerArea.currentMenu != null) {
			headerArea.currentMenu.setVisible(false);
		    }
		    m_popup.showMenu();
		    headerArea.currentMenu = m_popup;
		    // Starting at 1 makes the decrement wrap to the last element. The Help menu has 9
		    // elements, the placeholder plus 8 items, so the first UP arms index 8, About.
		    headerArea.currentArmed = 1;
		    headerArea.currentMenu.baseButton.requestFocus();
		}
		MenuElement[] menuElements = headerArea.currentMenu.getSubElements();
		if (menuElements != null) {
		    headerArea.disarmAll(menuElements);
		    if ((headerArea.currentArmed - 1) >= 1) {
			headerArea.currentArmed--;
		    }
		    else {
			headerArea.currentArmed = menuElements.length - 1;
		    }
		    ((JMenuItem)menuElements[headerArea.currentArmed]).setArmed(true);
		}
		e.consume();
	    }
	    else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
		// With the popup open, the armed item is clicked if its index is in 1..length-1, so the
		// placeholder is never clicked.
		if (m_popup.isShowing()) {
		    MenuElement[] menuElements = headerArea.currentMenu.getSubElements();
		    if ((menuElements != null) && (headerArea.currentArmed < menuElements.length) && 
			(headerArea.currentArmed >= 1)) {
			((JMenuItem)menuElements[headerArea.currentArmed]).doClick();
		    }
		}
		else {
		    // With no popup showing, the button runs its own action, such as opening the Products
		    // page.
		    doClick();
		}
		e.consume();
	    }
	}
    }

    /**
     * Clears the armed flag on every element; a null array does nothing. Each element must be a
     * JMenuItem, as all BarMenu children here are.
     */
    final void disarmAll(MenuElement[] menuElements) {
	if (menuElements != null) {
	    for (int i = 0; i < menuElements.length; i++) {
		((JMenuItem)menuElements[i]).setArmed(false);
	    }
	}
    }

    /**
     * Undoes the constructor's registration so the broker stops delivering CPEnableHeaderMsg to
     * this header.
     */
    public void removeMsgListeners() {
	CPMessageBroker.removeMsgListener(CPEnableHeaderMsg.getInstance(), this);
    }

}// public class HeaderArea
