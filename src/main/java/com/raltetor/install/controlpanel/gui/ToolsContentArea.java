package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;

/**
 * 
 *    This class displays the Tools Content area.
 * 
 */

public class ToolsContentArea
   
  extends ContentArea

{

  /**
   *   The screen title.
   */
   public static String screenTitle = "Tools";


  /**
   *  Names of the tools.
   */
  
  public static String vtName = "Verify Installation";

  /**
   * These names also build the locator strings of the tool panels, so renaming one changes those
   * locators.
   */
  public static String ihName = "Installation History";

  public static String ttName = "Installation Targets";


  /**
   *  Uniquely identifies this panel.
   */

  private static String locatorString = new StringBuffer()
    .append(InstallGUI.locatorSep)
    .append(ToolsContentArea.screenTitle)
    .toString();


  /**
   *  Verify Installation button.
   */
   
  private CPPushButton verifyInstallationB      = null;


  /**
   *  Invoked by the user clicking on the {@link #verifyInstallationB
   *  Verify Installation} button.
   */

  private final InstallGUI.BusyUIRunnable doVerifyInstallationRunnable
    = new InstallGUI.BusyUIRunnable()
	{

	  protected void codeBlock()
	  {
	    busyDoVerifyInstallation();
	  }


	}; // doVerifyInstallationRunnable


  /** 
  *   Sole constructor.
  *
  */

  public ToolsContentArea()
  {
    super( screenTitle, new String(" ") );

    setLayout( new BorderLayout() );

    Box box = Box.createVerticalBox();

    box.add( Box.createVerticalStrut(20) );

    // Verify Install
    verifyInstallationB = new CPPushButton("verifyInstallation",
      new AbstractAction()
	{ public void actionPerformed(ActionEvent e)
	  {
	    // Clear the rollover state of the pressed button.
	    ((JButton)e.getSource()).getModel().setRollover(false);
	    doVerifyInstallation();
	  }
	});
    // Negative margins shrink the button insets so the image fills the button.
    verifyInstallationB.setMargin(new Insets(-4,-4,-4,-4));
    verifyInstallationB.setToolTipText("Click here to verify an installation.");
    verifyInstallationB.setMnemonic('V');

    Box box1 = Box.createHorizontalBox();
    box1.add( Box.createRigidArea(new Dimension
      (60,10)) );
    box1.add( verifyInstallationB );
    box1.add( Box.createHorizontalGlue() );
    box.add( box1 );


    // Tools
    CPPushButton button = new CPPushButton("addRemoveTarget",
      new AbstractAction()
	{ public void actionPerformed(ActionEvent e)
	  {
	    // Clear the rollover state of the pressed button.
	    ((JButton)e.getSource()).getModel().setRollover(false);
	    doAddRemoveTarget();
	  }
	});
    button.setMargin(new Insets(-4,-4,-4,-4));
    button.setToolTipText("Click here to add or remove targets.");
    // 'S' is the mnemonic here; 'A' and 'R' belong to the Add and Remove buttons on the target
    // tool page.
    button.setMnemonic('S');

    Box box2 = Box.createHorizontalBox();
    box2.add( Box.createRigidArea(new Dimension
      (100,10)) );
    box2.add( button );
    box2.add( Box.createHorizontalGlue() );
    box.add( box2 );

    add( box, BorderLayout.CENTER );

  } // ctor


  /**
   *  Always a valid exit state.
   *  @return true.
   */
  
  public boolean isValidExitState()
  {
    return true;
  }


  /**
   *  {@inheritDoc}
   */

  public void setInitialFocus()
  { verifyInstallationB.requestFocus();
    // Registers the same button as the busy focus owner so focus can come back to it after a busy
    // operation.
    InstallGUI.setBusyFocus(verifyInstallationB);
  }


  public String getScreenTitle()
  {
    return screenTitle;
  }


  public String getLocator()
  {
    return locatorString;
  }


  /**
   *  Invoked by the user clicking on the Verify Installation button.
   */

  final void doVerifyInstallation()
  {
    // The wizard is started through a busy message so the UI shows the busy state while it loads.
    CPMessageBroker.sendMessage(
      new CPExecuteBusyMsg(
	"Starting Verify Installation wizard ...",
	doVerifyInstallationRunnable));

  } // doVerifyInstallation


  /**
   * Assumes this area is always placed directly inside a ToolsPageArea; any other parent throws
   * ClassCastException.
   */
  private void busyDoVerifyInstallation()
  {
    ((ToolsPageArea)getParent()).startVerifyInstallation();

  } // busyDoVerifyInstallation


  /**
   *  Invoked by the user clicking on the add/remove target button
   *  on the tools content area.
   */

  final void doAddRemoveTarget()
  {
    CPMessageBroker.sendMessage(
      new CPExecuteBusyMsg(
        "Starting Set Target List wizard ...",
	new InstallGUI.BusyUIRunnable()
	{

	  protected void codeBlock()
	  {
	    busyDoAddRemoveTarget();
	  }


	}));

  } // doAddRemoveTarget


  /**
   * Same parent assumption as busyDoVerifyInstallation: getParent must be a ToolsPageArea.
   */
  private void busyDoAddRemoveTarget()
  {
    ((ToolsPageArea)getParent()).startTargetTool();

  } // busyDoAddRemoveTarget


  /**
   * Turns a missing class into an Error, so callers need no checked exception.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


} // class ToolsContentArea
