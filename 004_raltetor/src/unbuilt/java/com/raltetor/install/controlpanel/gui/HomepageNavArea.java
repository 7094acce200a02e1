package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Navigation area for the home page.
 *
 */
public class HomepageNavArea extends NavArea implements HyperlinkListener
{
  private NoFocusJEditorPane infoPane;                                      // the info html area
  private CPPushButton exitButton;                                          // exit the app button

  /** Encoded strings used by this area. */
  private static final String[] navStrings = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode("")
  };

  public static int homepageVariant = 1;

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
          key = 77;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 4;
          break;
        case 3:
          key = 107;
          break;
        default:
          key = 51;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ key);
    }
    return new String(chars).intern();
  }

  public class NoFocusJEditorPane extends JEditorPane implements FocusListener
    {
      public NoFocusJEditorPane()
	{
	  super();
	  this.addFocusListener(this);    
	}
      public boolean isFocusable()              { return false; }
      public void focusGained(FocusEvent evt)   { this.transferFocus(); }
      public void focusLost(FocusEvent evt)     {}
    }

  public CPPushButton getExitBtn()
  {
    return exitButton;
  }

  private final InstallGUI.BusyUIRunnable licenseRunnable =  new InstallGUI.BusyUIRunnable()
    {
      protected void codeBlock()
        {
	  t_displayLicenseAgreement();
	}
      };

  public HomepageNavArea(int variant)
  {
    this();
    if (variant != homepageVariant) {
      // if all else fails return vanilla NavArea.
      return;
    }

    this.setBorder(new EmptyBorder(-1, 1, 0, 0));

    // Construct a patch for the info text.
    JPanel infoPatch = new JPanel(new BorderLayout());
    infoPatch.setBorder(new EmptyBorder(0, 5, 5, 0));
    infoPatch.setOpaque(false);
    String infoText = Install.getProductInfo().getName() +
        navStrings[23] + Install.getVersion();
    if (Install.extendedInfo)
      infoText += navStrings[19];

    JLabel infoTextLabel = new JLabel(infoText);
    infoTextLabel.setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize - 3));
    infoTextLabel.setForeground(Color.LIGHT_GRAY);
    infoPatch.add(infoTextLabel, navStrings[21]);
    this.add(infoPatch, navStrings[22]);

    // Construct a patch for the install info.
    infoPane.setEditable(false);
    infoPane.addHyperlinkListener(this);
    infoPane.setContentType(navStrings[18]);
    infoPane.setBorder(new EmptyBorder(0, 0, 7, 0));
    StringBuffer docHTML = new StringBuffer(navStrings[20]);
    docHTML.append(navStrings[17]);
    docHTML.append(navStrings[15] + Math.round(Install.fontSize / 5.0) + navStrings[24]);
    docHTML.append(navStrings[16]);
    infoPane.setText(docHTML.toString());
    this.add(infoPane, navStrings[14]);
  } // class constructor

  /**
   * Class constructor - build the exit button and add its event listener.
   */
  public HomepageNavArea()
  {
    this.infoPane = new NoFocusJEditorPane();
    // Construct the exit button and add it.
    this.exitButton = new CPPushButton(navStrings[13], 
        new AbstractAction() { public void actionPerformed(ActionEvent E){ exitGracefully(); } });
    this.exitButton.setToolTipText(Messages.get(navStrings[11]));
    this.exitButton.setMnemonic('X');
    this.exitButton.setName(navStrings[12]);
    this.exitButton.setFont(this.exitButton.getFont().deriveFont((float)Install.scaleFontSize(HomeContentArea.buttonFontSize)));
    this.add(this.exitButton, navStrings[10]);
  }
  
  /**
   * Performs the exit of the GUI gracefully:
   * <ul>
   *  <li>Deletes the configuration file from the execution directory
   *  <li>Deletes the configuration file from the uninstall directory (if used)
   *  <li>shows the wait panel and starts the exit process
   * </ul>
   */
  private void exitGracefully()
  {
    //clean up the configuration data
    //cleanup the configuration file from the execution directory
    File uninstallLog = new File(ControlPanelEngine.getInstance().getExecutionDir(), 
	Install.getConfigFileName());
    if (uninstallLog.exists())
      uninstallLog.delete();
    //cleanup the configuration file from the uninstall directory
    if (ControlPanelEngine.getInstance().useUninstallDir() && ControlPanelEngine.getInstance().getUninstallDir() != null) {
      uninstallLog = new File(ControlPanelEngine.getInstance().getUninstallDir(), 
	  Install.getConfigFileName());
      if (uninstallLog.exists())
        uninstallLog.delete();
    }
    
    //exit the Control Panel, but show the busy panel
    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages.get(navStrings[9]), 
	new InstallGUI.BusyUIRunnable()
	{
	  protected void codeBlock()
	  {
	    CPMessageBroker.sendMessage(CPExitMsg.getInstance());
	    CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
	  } // codeBlock
	} // InstallGUI.BusyUIRunnable
    )); // CPMessageBroker.sendMessage(CPExecuteBusyMsg)
  } // exitGracefully

  /**
   * An event listener for the links in the info area.  The license link
   * displays the license agreement behind the busy panel.
   * @param e - HyperlinkEvent that is bound to the actions on the hyperlinks.
   * @see HyperlinkEvent
   */
  public void hyperlinkUpdate(HyperlinkEvent e)
  {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      {
	// For the license agreement.
	if (e.getDescription().compareTo(navStrings[2]) == 0)
	  {
	  	CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages.get(navStrings[1]), 
	  	   this.licenseRunnable));		    
	    return;
	  }
	if ((e.getDescription().compareTo(navStrings[0]) == 0) ||
	    (e.getDescription().compareTo(navStrings[3]) == 0) ||
	    (e.getDescription().compareTo(navStrings[4]) == 0))
	  {

	  }
      }
    return;
  } // hyperlinkUpdate

  /**
   * A function created for the proper running of the busy dialog
   * and the license agreement display.
   *
   */
  private void t_displayLicenseAgreement()
  {
    URL licUrl = Install.getLicenseUrl(); // Get the path to the license.
    if (licUrl != null)
      { // If the license is known, then use it.
	CPShowHTMLDlg licDlg = new CPShowHTMLDlg(Messages.get(navStrings[8]), 
	    Messages.get(navStrings[6]), licUrl);
	licDlg.pack();
	licDlg.setVisible(true);
	//free any dialog resources
	licDlg.freeResources();
	licDlg.dispose();
	licDlg = null;
      }
    else
    { // Else popup a warning.					    
      Install.showMessage(Messages.get(navStrings[5]), 
	  navStrings[7]);
    }
    return;		  
  } // t_displayLicenseAgreement
  
  public String getText()
  {
    return infoPane.getText();
  }

  public void hyperlinkActivate(String which)
  {
    hyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, which));
  }
  
}
