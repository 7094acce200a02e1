package com.raltetor.install.controlpanel.gui;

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
 * <b> Concrete class for the ContentArea for Tools.</b>
 */
public
class ToolsContentArea
extends ContentArea
{

  public static
  String
  screenTitle = "Tools";

  // The name of the wizard to run for installation verification.
  //
  public static
  String
  vtName = "Verify Installation";

  // The name of the wizard to run for viewing the installation history.
  //
  public static
  String
  ihName = "Installation History";

  // The name of the wizard to run for editing installation targets.
  //
  public static
  String
  ttName = "Installation Targets";
    
  /**********************************************************\
   * Identifies the location of this ContentArea within the Control Panel.
  \**********************************************************/
  private static
  String
  locatorString = InstallGUI.locatorSep +
                  ToolsContentArea.screenTitle
                  ;
  
  // ------------------------- private GUI data ----------------------------------
  // Just a fancy way to request input focus to the start
  // button once the GUI is available.
  //
  private
  CPPushButton
  verifyInstallationB = null;

  // Splitting these functions into separate methods makes them
  // usable from both the main gui thread and the busy ui thread.
  // The InstallGUI.BusyUIRunnable subclass is created only once.
  //
  private
  final
  InstallGUI.BusyUIRunnable
  doVerifyInstallationRunnable =
    new InstallGUI.BusyUIRunnable() {
    protected
    void
    codeBlock()
    {
      // This is reused for every click, as the shared-instance comment on the field above
      // explains.
      busyDoVerifyInstallation();
    }
    };

  /**
   * Request input focus for this ContentArea's primary input GUI component.
   */
  //
  public
  void
  setInitialFocus()
  {
    this.verifyInstallationB.requestFocus();
    // After busy mode ends, focus goes back to the verify button.
    InstallGUI.setBusyFocus(this.verifyInstallationB);
  }

  /**
   * The constructor.
   */
  //
  public
  ToolsContentArea()
  {
    // A single space is passed as the description, so no descriptive text is shown for this area.
    super(screenTitle,
          new String(" ")
          );
        
    setLayout(new BorderLayout());

    Box box = Box.createVerticalBox();
    
    box.add( Box.createVerticalStrut(20) );
    
    this.verifyInstallationB = 
                new CPPushButton("verifyInstallation",
                                           new AbstractAction()
      {
      public void actionPerformed(ActionEvent e)
      {
          JButton realSrc = (JButton)e.getSource();
          // Rollover is cleared first so the button does not stay highlighted while the wizard
          // runs.
          realSrc.getModel().setRollover(false);
          doVerifyInstallation();
      }
      } );
    verifyInstallationB.setMargin(new Insets(-4, -4, -4, -4));
    verifyInstallationB.setToolTipText
        ("Click here to verify an installation.");
    verifyInstallationB.setMnemonic(KeyEvent.VK_V);
    
    Box hb = Box.createHorizontalBox();
    hb.add(Box.createRigidArea(new Dimension(60,10)));
    hb.add(this.verifyInstallationB);
    hb.add(Box.createHorizontalGlue());
    box.add( hb );
    
    // Add the button for editing target lists.
    CPPushButton b3 = new CPPushButton("addRemoveTarget",
                                        new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
          JButton realSrc = (JButton)e.getSource();
          realSrc.getModel().setRollover(false);
          doAddRemoveTarget();
      }
    } );
    b3.setMargin(new Insets(-4, -4, -4, -4));
    b3.setToolTipText("Click here to add or remove targets.");
    // The S mnemonic is used here even though the button's label is about targets.
    b3.setMnemonic(KeyEvent.VK_S);
    
    hb = Box.createHorizontalBox();
    hb.add(Box.createRigidArea(new Dimension(100,10)));
    hb.add(b3);
    hb.add(Box.createHorizontalGlue());
    box.add( hb );

    add (box, BorderLayout.CENTER);
  }
  
  // --------------------- Overriding ContentArea methods -------------------------------
  
  /**
   * We can always go away.
   */
  //
  public
  boolean
  isValidExitState()
  {
    return true;
  }

  /**
   * This step's screen title.
   */
  //
  //
  public
  String
  getScreenTitle()
  {
    return screenTitle;
  }

  /**
   * This step's Locator String.
   */
  //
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
  doVerifyInstallation()
  {
    // The wizard starts only after the broker shows the busy message and runs the runnable.
    CPMessageBroker.sendMessage(
        new CPExecuteBusyMsg
           ("Starting Verify Installation wizard ...", 
            doVerifyInstallationRunnable));
  }

  //
  private
  void
  busyDoVerifyInstallation()
  {
    ((ToolsPageArea)this.getParent()).startVerifyInstallation();
  }

  /**
   * Invoked when the user presses the button 
   * for adding or removing targets.
   */
  //
  private
  void
  doAddRemoveTarget()
  {
    // Unlike the verify action, this builds a new busy runnable on every click.
    CPMessageBroker.sendMessage(
                    new CPExecuteBusyMsg("Starting Set Target List wizard ...",
                                  new InstallGUI.BusyUIRunnable() {
                                    protected
                                    void
                                    codeBlock()
                                    {
                                      busyDoAddRemoveTarget();
                                    }
                                  }
                                ));
  }

  /**
   * The parent is cast to ToolsPageArea, so this area must be placed inside a ToolsPageArea or a
   * ClassCastException is thrown.
   */
  private
  void
  busyDoAddRemoveTarget()
  {
    ((ToolsPageArea)this.getParent()).startTargetTool();
  }
  
}
// Class ToolsContentArea ///////////////////////////////////////////////////////////////////
