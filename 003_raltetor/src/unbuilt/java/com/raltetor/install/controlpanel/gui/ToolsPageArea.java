package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.VTCancelVerifyProductMsg;

/**
 * A ToolsPageArea is a specialized PageArea within the AppArea for tools.
 *
 */

public class ToolsPageArea extends PageArea
{
  public ButtonNavArea getButtonNavArea() { return(buttonNavArea); }
  public void setInitialFocus() { toolsContentArea.setInitialFocus(); }

  //***************************************************************************
  // Private Data
  //
  // Tools home page content area
  private ButtonNavArea buttonNavArea = null;
  private ToolsContentArea toolsContentArea = null;

  // Used for Verify Installation Tool
  private ContentArea[] verifyWizard = null;
  /**
   * The two verify screens use indices 0 and 1 into verifyWizard, and currentWizardScreen steps
   * through them, so the two must stay consecutive from zero.
   */
  private static final int MAXVT = 2;
  private static final int VT_PRODUCTSELECT = 0;
  private static final int VT_RESULTS = 1;

  // Used for Installation History Tool
  IHDisplayHistoryCA historyWizard = null;
  private static final int MAXIH = 1;
  /**
   * IH_DISPLAY and TT_DISPLAY are chosen past the verify indices so that currentWizardScreen alone
   * tells which tool is showing; neither value is ever used to index verifyWizard.
   */
  private static final int IH_DISPLAY = 2;

  // Used for Target Tool
  TargetToolCA targetWizard = null;
  private static final int MAXTT = 1;
  private static final int TT_DISPLAY = 3;

  /**
   * A value of -1 means no tool screen is active; doHelpSelected then sends nothing and
   * doCancelSelected asks the general cancel question.
   */
  private int currentWizardScreen = -1;
  private int currentMAX = -1;

  /**
   *  This Runnable class is created to be passed to the BusyToplevel
   *  dialog as the runnable code to execute when the Busy dialog is visible.
   *  It gets a Runnable to use as the nextSelected code.
   */
  private final InstallGUI.BusyUIRunnable nextSelectedRunnable = new InstallGUI.BusyUIRunnable()
    {
      protected void codeBlock() { doNextSelected(); }
    };

  /**
   *  This Runnable class is created to be passed to the BusyToplevel
   *  dialog as the runnable code to execute when the Busy dialog is visible.
   *  It gets a Runnable to use as the backSelected code.
   */
  private final InstallGUI.BusyUIRunnable backSelectedRunnable = new InstallGUI.BusyUIRunnable()
    {
      protected void codeBlock() { doBackSelected(); }
    };

  //**************************************************************************/
  //**************************************************************************/

  /**
   * Construct a tool page area object.
   * @param area the app area this page area belongs to.
   */
  public ToolsPageArea(AppArea area)
  {
    super(area);
  }

  //**************************************************************************/
  //**************************************************************************/

  public void startVerifyInstallation()
  {
    // A fresh pair of screens is built on every start, so no product selection or result carries
    // over from an earlier run.
    MessageDlg.initNags();
    CPMessageBroker.sendMessage( CPEnableHeaderMsg.getInstance( false ) );
    verifyWizard = new ContentArea[MAXVT];

    verifyWizard[VT_PRODUCTSELECT] = new VTProductSelectCA();
    verifyWizard[VT_RESULTS] = new VTResultsCA();

    currentWizardScreen = VT_PRODUCTSELECT;
    currentMAX = MAXVT;
    setContentArea( verifyWizard[VT_PRODUCTSELECT] );
    setInstructArea( new InstructArea( verifyWizard[currentWizardScreen].getMajorInst(),
                                       verifyWizard[currentWizardScreen].getMinorInst() ));
    // One ButtonNavArea is shared by all three tools and by setPageArea, which assumes it already
    // exists.
    if (buttonNavArea == null)
      buttonNavArea = new ButtonNavArea();
    buttonNavArea.setButtons( verifyWizard[currentWizardScreen].getNavButtons() );
    setNavArea( buttonNavArea );
    appArea.setLocator(verifyWizard[currentWizardScreen].getLocator());
    InstallGUI.repaintGUI();
  }

  //**************************************************************************/

  public void startInstallationHistory()
  {
    CPMessageBroker.sendMessage( CPEnableHeaderMsg.getInstance( false ) );
    historyWizard = new IHDisplayHistoryCA();

    currentWizardScreen = IH_DISPLAY;
    currentMAX = MAXIH;
    setContentArea( historyWizard );
    setInstructArea( new InstructArea( historyWizard.getMajorInst(),
                                       historyWizard.getMinorInst() ));
    if (buttonNavArea == null)
      buttonNavArea = new ButtonNavArea();
    buttonNavArea.setButtons( historyWizard.getNavButtons() );
    setNavArea( buttonNavArea );
    appArea.setLocator(historyWizard.getLocator());
    InstallGUI.repaintGUI();
  }

  //**************************************************************************/

  public void startTargetTool()
  {
    CPMessageBroker.sendMessage( CPEnableHeaderMsg.getInstance( false ) );
    // The target screen is kept between visits and only its list is refreshed, unlike the other
    // two tools, which are rebuilt each time.
    if (targetWizard == null)
      targetWizard = new TargetToolCA();
    targetWizard.updateList();

    currentWizardScreen = TT_DISPLAY;
    currentMAX = MAXTT;
    setContentArea( targetWizard );
    setInstructArea( new InstructArea( targetWizard.getMajorInst(),
                                       targetWizard.getMinorInst() ));
    if (buttonNavArea == null)
      buttonNavArea = new ButtonNavArea();
    buttonNavArea.setButtons( targetWizard.getNavButtons() );
    setNavArea( buttonNavArea );
    appArea.setLocator(targetWizard.getLocator());
    InstallGUI.repaintGUI();
  }

  //**************************************************************************/

  /**
   * Show this tools homepage area in the Tools toplevel.
   */
  public void showToolsHomepage()
  {
    // The header is enabled here and disabled at the start of each tool, so header actions are
    // only available on the homepage.
    CPMessageBroker.sendMessage( CPEnableHeaderMsg.getInstance( true ) );
    if (toolsContentArea == null)
      toolsContentArea = new ToolsContentArea();

    setContentArea( toolsContentArea );
    setInstructArea( new InstructArea( toolsContentArea.getMajorInst(),
                                       toolsContentArea.getMinorInst() ));
    setNavArea( new HomepageNavArea() );
  }

  //**************************************************************************/

  // Process 1 of the nav buttons.
  public void navButtonSelected(int selectedButton)
  {
    switch(selectedButton)
    {
      // Buttons 2 and 15 both advance; 15 is the Next button that VTProductSelectCA sets up, and 4
      // and 5 send the same runnable under a different busy message.
      case 2:
      case 15:
        CPMessageBroker.sendMessage( new CPExecuteBusyMsg(
                                         "Displaying Verify Installed Products - Results screen ...",
                                         nextSelectedRunnable ) );
        break;

      case 3:
        CPMessageBroker.sendMessage( new CPExecuteBusyMsg(
                                         "Displaying Verify Install Products - Selection screen ...",
                                         backSelectedRunnable ) );
        break;

      case 4:
      case 5:
        CPMessageBroker.sendMessage( new CPExecuteBusyMsg(
                                         "Displaying parent screen ...",
                                         nextSelectedRunnable ) );
        break;

      case 6:
        // Cancel and Help run at once, with no busy dialog, because they do no long work.
        doCancelSelected();
        break;

      case 7:
        doHelpSelected();
        break;

      default:
        Install.msgout("Unaccounted for button selection >"+selectedButton+"<.", "CP0018");
        break;
    }
  }

  //**************************************************************************/

  // Determine what to do on a NEXT operation
  private void doNextSelected()
  {
    // Install History and Target Tool screens simply return to the homepage
    if (currentWizardScreen == IH_DISPLAY || currentWizardScreen == TT_DISPLAY)
    {
      appArea.showCurrentHomepage(false, null);
      InstallGUI.repaintGUI();
      return;
    }

    // Determine if this step is valid
    if (! verifyWizard[currentWizardScreen].isValidExitState())
    {
      buttonNavArea.setFocusDefault();
      return;
    }

    // Move the current wizard to the next screen
    if (++currentWizardScreen >= currentMAX)
    {
      // We have gone past the last screen, return to the homepage to exit
      freeResources();
      appArea.showCurrentHomepage(false, null);
      InstallGUI.repaintGUI();
      return;
    }

    // Load the next screen
    switch(currentWizardScreen)
    {
      case VT_PRODUCTSELECT:
        setPageArea();
        break;

      case VT_RESULTS:
        setPageArea();
        ((VTResultsCA)verifyWizard[VT_RESULTS]).verifyProducts(
                                                    ((VTProductSelectCA)verifyWizard[VT_PRODUCTSELECT]).getSelectedProducts(),
                                                    ((VTProductSelectCA)verifyWizard[VT_PRODUCTSELECT]).getSortedBy() );
        break;

      default:
        break;
    }
    InstallGUI.repaintGUI();
  }

  //**************************************************************************/

  // Set content, instruction, and nav area content and displays
  private void setPageArea()
  {
    // load the new content area at currentWizardScreen index
    setContentArea( verifyWizard[currentWizardScreen] );

    // set wizard's instruction text
    setInstructArea( new InstructArea( verifyWizard[currentWizardScreen].getMajorInst(),
                                       verifyWizard[currentWizardScreen].getMinorInst() ));

    // get/set the wizard's navigation button information
    buttonNavArea.setButtons( verifyWizard[currentWizardScreen].getNavButtons() );
    setNavArea( buttonNavArea );

    // Update the Locator Label
    appArea.setLocator(verifyWizard[currentWizardScreen].getLocator());
  }

  //**************************************************************************/

  // Determine what to do on BACK
  private void doBackSelected()
  {
    // Back from VT_PRODUCTSELECT drops the index to -1 and returns home; the verify screens are
    // not freed on this path.
    if (--currentWizardScreen < 0)
      appArea.showCurrentHomepage(false, null);
    else
      setPageArea();
    InstallGUI.repaintGUI();
  }

  //**************************************************************************/

  // If user selects CANCEL
  public void doCancelSelected()
  {
    if (currentWizardScreen == VT_RESULTS)
    {
      // A valid exit state on the results screen stands for finished verification, so cancelling
      // then needs no confirmation.
      if (verifyWizard[currentWizardScreen].isValidExitState())
      {
        verifyWizard = null;
        currentWizardScreen = -1;
        appArea.showCurrentHomepage(false, null);
        InstallGUI.repaintGUI();
      }
      else
      {
        // The verification is paused while the question is open so it does not run on under the
        // dialog, and it is resumed whatever the answer; 13 is the reply that goes on to cancel.
        CPMessageBroker.sendMessage( new VTCancelVerifyProductMsg( VTCancelVerifyProductMsg.PAUSE ) );
        int userSelection = Install.msgout( 3, "CP0019",
                                            new StringBuffer("Confirm"), new StringBuffer("Are you sure you want to cancel the verification?"));
        CPMessageBroker.sendMessage( new VTCancelVerifyProductMsg( VTCancelVerifyProductMsg.RESUME ) );

        if (userSelection == 13)
          CPMessageBroker.sendMessage( new VTCancelVerifyProductMsg( VTCancelVerifyProductMsg.CANCEL ) );
      }
    }
    else
    {
      // User wants to quit
      int userSelection = Install.msgout( 3, "CP0020",
                                          new StringBuffer("Confirm"), new StringBuffer("Do you really want to cancel the process?"));
      // On a confirmed cancel the homepage is shown with true, while every other return uses
      // false.
      if (userSelection == 13)
      {
        currentWizardScreen = -1;
        appArea.showCurrentHomepage(true, null);
        InstallGUI.repaintGUI();
      }
    }
  }

  //**************************************************************************/

  // Show the help topic for the current screen
  public void doHelpSelected()
  {
    switch (currentWizardScreen)
    {
      case VT_PRODUCTSELECT:
        CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help10_html_wp7689", true));
        break;

      case VT_RESULTS:
        CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help11_html_wp7696", true));
        break;

      case IH_DISPLAY:
        CPMessageBroker.sendMessage(new CPHelpButtonMsg(null, true));
        break;

      case TT_DISPLAY:
        CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help16_html_wp7355", true));
        break;

      default:
        break;
    }
  }

  //**************************************************************************/

  // Exiting is allowed only from a homepage; otherwise ask to cancel first
  public boolean okToExit()
  {
    if (curContentArea instanceof ToolsContentArea)
      return(true);
    if (curContentArea instanceof HomeContentArea)
      return(true);

    // Any tool screen other than a homepage first starts the cancel flow, and the exit is refused
    // even when the user confirms.
    doCancelSelected();
    return( false );
  }

  //**************************************************************************/

  public void changeNavArea(ButtonNavArea.Configuration bnacfg)
  {
    // This can only be called after a tool has started, since buttonNavArea is created lazily
    // there.
    buttonNavArea.setButtons(bnacfg);
    setNavArea(buttonNavArea);
    InstallGUI.repaintGUI();
  }

  //**************************************************************************/

  /**
   * Free any resources no longer needed by this object.
   * To be called before object is finalized.
   */
  public void freeResources()
  {
    // Both screens are freed before the array is dropped; calling this twice would fail, since
    // verifyWizard is then null.
    if (verifyWizard[VT_PRODUCTSELECT] != null)
    {
      ((VTProductSelectCA)verifyWizard[VT_PRODUCTSELECT]).freeResources();
      verifyWizard[VT_PRODUCTSELECT] = null;
    }
    if (verifyWizard[VT_RESULTS] != null)
    {
      ((VTResultsCA)verifyWizard[VT_RESULTS]).freeResources();
      verifyWizard[VT_RESULTS] = null;
    }
    verifyWizard = null;
  }

  //**************************************************************************/
}
