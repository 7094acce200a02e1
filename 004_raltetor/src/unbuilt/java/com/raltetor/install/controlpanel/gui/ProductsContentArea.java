package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;

/**
 * <b> Concrete class for the ProductsContentArea.</b>
 * <br> Just a box with the buttons to install and remove products.
 */
public
class ProductsContentArea
extends ContentArea
{

  public static
  String
  screenTitle = "Products";

  // The name of the wizard to run for installing products.
  //
  public static
  String
  ipwName = "Install Products";

  // The name of the wizard to run for removing products.
  //
  public static
  String
  rpwName = "Remove Products";

  /**********************************************************\
   * Identifies the location of this ContentArea within the Control Panel.
  \**********************************************************/
  private static
  String
  locatorString = InstallGUI.locatorSep +
                  ProductsContentArea.screenTitle
                  ;

  // ------------------------- private GUI data ----------------------------------
  
  // Just a fancy way to request input focus to the start
  // button once the GUI is available.
  //
  private
  CPPushButton
  installProductsB = null;

  // Splitting these functions into separate methods makes them
  // usable from both the main gui thread and the busy ui thread.
  // The InstallGUI.BusyUIRunnable subclass is created only once.
  //
  private
  final
  InstallGUI.BusyUIRunnable
  installRunnable =
    new InstallGUI.BusyUIRunnable() {
    // This runs through the busy mechanism, so the wizard starts after the busy message is shown.
    protected
    void
    codeBlock()
    {
      busyDoInstallProducts();
    }
    };

  // Splitting these functions into separate methods makes them
  // usable from both the main gui thread and the busy ui thread.
  // The InstallGUI.BusyUIRunnable subclass is created only once.
  //
  private
  final
  InstallGUI.BusyUIRunnable
  removeRunnable =
    new InstallGUI.BusyUIRunnable() {
    protected
    void
    codeBlock()
    {
      busyDoRemoveProducts();
    }
    };

  /**
   * Request input focus for this ContentArea's primary input GUI component.
   */
  public
  void
  setInitialFocus()
  {
    this.installProductsB.requestFocus();
    // Focus goes back to this button once busy mode ends.
    InstallGUI.setBusyFocus(this.installProductsB);
  }

  /**
   * Constructor for ProductsContentArea.
   */
  public
  ProductsContentArea()
  {
    // A single space is passed as the description, so no descriptive text is shown for this area.
    super(screenTitle, new String(" "));
        
    setLayout(new BorderLayout());

    Box box = Box.createVerticalBox();
    
    box.add( Box.createVerticalStrut(20) );
    
    this.installProductsB = 
                new CPPushButton("installProducts",
                                           new AbstractAction()
      {
      public void actionPerformed(ActionEvent e)
      {
          JButton realSrc = (JButton)e.getSource();
          // Rollover is cleared first so the button does not stay highlighted while the wizard
          // takes over the screen.
          realSrc.getModel().setRollover(false);
          doInstallProducts();
      }
      } );
    // The negative insets pull the button's margin in by 4 pixels on each side around its image.
    this.installProductsB.setMargin(new Insets(-4, -4, -4, -4));
    this.installProductsB.setToolTipText
        ("Click here to install or update Contoso products.");
    this.installProductsB.setMnemonic(KeyEvent.VK_I);
    
    Box hb = Box.createHorizontalBox();
    // The remove button is indented 100 pixels against 60 pixels here, so the two buttons sit
    // staggered.
    hb.add(Box.createRigidArea(new Dimension(60,10)));
    hb.add(this.installProductsB);
    hb.add(Box.createHorizontalGlue());
    box.add( hb );

    
    CPPushButton removeProductsB = 
                new CPPushButton("removeProducts",
                                           new AbstractAction()
      {
      public void actionPerformed(ActionEvent e)
      {
          JButton realSrc = (JButton)e.getSource();
          realSrc.getModel().setRollover(false);
          doRemoveProducts();
      }
      } );
    removeProductsB.setMargin(new Insets(-4, -4, -4, -4));
    removeProductsB.setToolTipText
        ("Click here to remove Contoso products.");
    removeProductsB.setMnemonic(KeyEvent.VK_R);
    
    hb = Box.createHorizontalBox();
    hb.add(Box.createRigidArea(new Dimension(100,10)));
    hb.add(removeProductsB);
    hb.add(Box.createHorizontalGlue());
    box.add( hb );
    
    add (box, BorderLayout.CENTER);
  }
  
  // --------------------- Overriding ContentArea methods -------------------------------
  
  /**
   * We can always go away.
   */
  public
  boolean
  isValidExitState()
  {
    return true;
  }
  
  /**
   * This step's screen title.
   */
  public
  String
  getScreenTitle()
  {
    return screenTitle;
  }

  /**
   * This step's Locator String.
   */
  public
  String
  getLocator()
  {
    return locatorString;
  }

  // ---------- button actions ----------
  
  //
  private
  void
  doInstallProducts()
  {
    // In normal mode the start goes through the broker with a busy message. In any other mode the
    // wizard starts directly on the calling thread.
    if( InstallationSessionMgr.getInstance().isNormalMode() )
    {
      CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Starting Install Products wizard ...", installRunnable));
    }
    else // Outside normal mode, start the wizard without the busy message
    {
      busyDoInstallProducts();
    }
  }

  //
  private
  void
  busyDoInstallProducts()
  {
    ((ProductsPageArea)this.getParent()).startInstallProducts();
  }
  
  //
  private
  void
  doRemoveProducts()
  {
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg("Starting Remove Products wizard ...", removeRunnable));
  }

  //
  private
  void
  busyDoRemoveProducts()
  {
    ((ProductsPageArea)this.getParent()).startRemoveProducts();
  }
}
// Class ProductsContentArea //////////////////////////////////////////////////
