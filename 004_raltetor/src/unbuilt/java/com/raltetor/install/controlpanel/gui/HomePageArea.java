package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Instances of this class create and drive the HomeCA, OptionsCA, SystemInfoCA
 * contents of the gui.
 */
public class HomePageArea extends PageArea
{
  /**
   * Declare local attributes
   */
  private ButtonNavArea buttonNavArea = null;
  private HomeContentArea homeContentArea = null;
  private InstructArea  homeInstructArea = null;
  private HomepageNavArea homepageNavArea = null;
  private OptionsCA optionsContentArea = null;
  private InstructArea optionsInstructArea = null;
  private SystemInfoCA systemInfoContentArea = null;
  private InstructArea  systemInfoInstructArea = null;
  private int initialDisplayTab  = -1;
  protected ContentArea currentContentArea = null;

  /** Encoded strings: [0] message format for an unhandled button, [1] its title. */
  private static final String[] areaStrings = { decode(""), decode("") };

  /**
   * Decode a string stored with a repeating five-value XOR key.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int idx = 0; idx < chars.length; idx++)
    {
      int key;
      switch (idx % 5)
      {
        case 0:
          key = 11;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 108;
          break;
        case 3:
          key = 122;
          break;
        default:
          key = 19;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ key);
    }
    return new String(chars).intern();
  }
    
  /** Set the initial focus for this Page */
  public void setInitialFocus()
  {
    if(SwingUtilities.isEventDispatchThread())
      homeContentArea.setInitialFocus();
    else
      SwingUtilities.invokeLater(new Runnable() 
      {
        public void run() { homeContentArea.setInitialFocus(); }
      });
  }

  /**
   * Set the tab which SystemInfoCA selects when it is started.
   * @param tab the tab which should be selected initially.
   */
  public void setInitialDisplayTab(int tab)
  {
    initialDisplayTab = tab;
  } // setInitialDisplayTab
  
  /**
   * Constructor - pass the AppArea to the superclass.
   *
   * @param newAppArea the AppArea with which all this stuff associated.
   */
  public HomePageArea(AppArea newAppArea) { super(newAppArea); }
  
  /**
   * Set the GUI to a state that reflects the Home state of the Control Panel.
   */
  public void showHomeHomepage()
  {
    //message header to indicate enable the buttons
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(true));

    // Create the home content area.
    if(this.homeContentArea == null)
    {
      this.homeContentArea = new HomeContentArea();      
      if (!Install.isLanguageSet())
        homeContentArea.setLanguage();
    }
    this.currentContentArea = this.homeContentArea;
    this.setContentArea(this.homeContentArea);

    // Create the home instruction area.
    if(this.homeInstructArea == null)
    {
      this.homeInstructArea = new InstructArea(this.homeContentArea.getMajorInst(),
                                               this.homeContentArea.getMinorInst());
    }
    this.setInstructArea(this.homeInstructArea);

    // Stepping panel not applicable in this area.
    this.removeStepPanel();

    // Create the home navigation area.
    if(this.homepageNavArea == null)
    {
      this.homepageNavArea = new HomepageNavArea(HomepageNavArea.homepageVariant);
      this.homeContentArea.setExitBtn(this.homepageNavArea.getExitBtn());
    }
    this.setNavArea(this.homepageNavArea);

    //update the QALocators
    appArea.setQALocator(this.homeContentArea.getQALocator());

    // Refresh the GUI canvas
    InstallGUI.repaintGUI();
  }

  /**
   * Set the GUI to a state that reflects the Options state of the Control Panel.
   */
  public void startOptions()
  {
    //message header to indicate disable the buttons
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
    
    // Set the global flag to indicate that the Homepage is not visible.
    ControlPanelEngine.homepageVisible = false;    

    // Create the options content area.
    this.optionsContentArea = new OptionsCA();
    this.currentContentArea = this.optionsContentArea;
    this.setContentArea(this.optionsContentArea);

    // Create the options instruction area.
    this.optionsInstructArea = new InstructArea(this.optionsContentArea.getMajorInst(),
                                                this.optionsContentArea.getMinorInst());
    this.setInstructArea(this.optionsInstructArea);

    // Set the help button state to perform "options help"
    headerArea.setHelpButtonListener(new AbstractAction() 
      {
        public void actionPerformed(ActionEvent ae)
        {
          doHelpSelected();
        } // actionPerformed
      } // ActionListener
    ); // headerArea.setHelpButtonListener()

    // Stepping panel.
    this.setStepPanel(OptionsCA.steps, InstallGUI.getOptionsStepsPanel(OptionsCA.steps));

    // Create the options navigation area.
    if(this.buttonNavArea == null)
      this.buttonNavArea = new ButtonNavArea();
    this.buttonNavArea.setButtons(this.optionsContentArea.getNavButtons());
    this.setNavArea(this.buttonNavArea);

    //update the QALocators
    appArea.setQALocator(this.optionsContentArea.getQALocator());

    // Refresh the GUI canvas
    InstallGUI.repaintGUI();
  }

  /**
   * Set the GUI to a state that reflects the System Information state of the
   * Control Panel.
   */
  public void startSystemInfo()
  {
    //message header to indicate disables the buttons 
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));

    // Set the global flag to indicate that the Homepage is not visible.
    ControlPanelEngine.homepageVisible = false;

    // Create the System Info content area.
    this.systemInfoContentArea = new SystemInfoCA();
    this.setContentArea(this.systemInfoContentArea);
    this.systemInfoContentArea.addMipWindowListener();

    // Choose a tab, if requested.
    this.systemInfoContentArea.setSelection(this.initialDisplayTab);

    // Create the System Info instruction area.
    this.systemInfoInstructArea = new InstructArea(this.systemInfoContentArea.getMajorInst(),
                                                   this.systemInfoContentArea.getMinorInst());
    this.setInstructArea(this.systemInfoInstructArea);

    // Set the help button state to perform "systeminfo help"
    headerArea.setHelpButtonListener(new AbstractAction() 
      {
        public void actionPerformed(ActionEvent ae)
        {
          doHelpSelected();
        } // actionPerformed
      } // ActionListener
    ); // headerArea.setHelpButtonListener()

    // Stepping panel.
    this.setStepPanel(SystemInfoCA.steps, InstallGUI.getSystemInfoStepsPanel(SystemInfoCA.steps));

    // Create the navigation area.
    if(this.buttonNavArea == null)
      this.buttonNavArea = new ButtonNavArea();
    this.buttonNavArea.setButtons(this.systemInfoContentArea.getNavButtons());
    this.setNavArea(this.buttonNavArea);

    //update the QALocators
    appArea.setQALocator(this.systemInfoContentArea.getQALocator());

    // Refresh the GUI canvas
    InstallGUI.repaintGUI();
  }

  /*========================================================================*
   * Callback Routines (for NavigationArea event handling)                  *
   *========================================================================*/
  /**
   * Process the selection of a navigation button.
   *
   * @param whichBtn - the id of the selected button
   */
  @Override
  public void navButtonSelected(int whichBtn)
  {
    // Depending on the selected button...take the appropriate action.
    switch(whichBtn)
    {
      case 4:
      case 10:
	this.doOkSelected();
	break;
      case 7:
	this.doHelpSelected();
        break;
      case 6:
	this.doCancelSelected();
	break;
      default:
        Install.showMessage(MessageFormat.format(Messages.get(areaStrings[0]), Integer.valueOf(whichBtn)), areaStrings[1]);
        break;
    } // switch
  } // navButtonSelected
  
  /**
   * Perform the operations that need to occur when the OK button is selected.
   */
  public void doOkSelected()
  {
    //if Options is currently displayed
    if (this.contentArea instanceof OptionsCA)
    {
      //don't exit if the GUI is not in a valid state
      if (this.optionsContentArea.isValidExitState() == false)
	return;
	
      //show the home homepage
      this.appArea.showCurrentHomepage(true, null);
    }
    //System Information is currently displayed
    else if (this.contentArea instanceof SystemInfoCA)
    {
      //free any resources held by System Info
      if (this.systemInfoContentArea.isValidExitState())
      {
	this.systemInfoContentArea.freeResources();
	//show the home homepage
	this.appArea.showCurrentHomepage(true, null);
      }
    } // if
  } // doOkSelected
  
  /**
   * Perform the operations that need to occur when the Cancel button is selected.
   */
  public void doCancelSelected()
  {
    //System Information is currently displayed
    if (this.contentArea instanceof SystemInfoCA)
    {
      //show the home homepage
      this.appArea.showCurrentHomepage(true, null);
    } // if
  } // doCancelSelected
  
  /**
   * Perform the operations that need to occur when the Help button is selected.
   */
  public void doHelpSelected()
  {
    //Options is currently displayed
    if (this.contentArea instanceof OptionsCA)
      CPMessageBroker.sendMessage(new CPHelpButtonMsg(this.optionsContentArea.getTabHelp(), true));
    //System Information is currently displayed
    if (this.contentArea instanceof SystemInfoCA)
      CPMessageBroker.sendMessage(new CPHelpButtonMsg(this.systemInfoContentArea.getTabHelp(), true));
  } // doHelpSelected

  /**
   * Checks to see if the GUI is at a point where the user can exit.
   * @return true if the home page is displayed
   */
  @Override
  public boolean okToExit()
  {
    if(this.contentArea instanceof HomeContentArea)
      return true;
    //leave Options with OK and SystemInfo with Cancel
    if(this.contentArea instanceof OptionsCA)
      this.doOkSelected();
    else if(this.contentArea instanceof SystemInfoCA)
      this.doCancelSelected();
    return false;
  } // okToExit
  
} // HomePageArea
