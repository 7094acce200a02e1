package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IAWReceivePathMsg;
import com.raltetor.install.controlpanel.messaging.IAWRequestPathMsg;
import com.raltetor.install.controlpanel.messaging.IAWStartInstallMsg;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**************************************************************************************
 *  This Content area is for the IAW Sourcing Screen, where the users put in the paths
 *  to the source and target locations for the installation of their licenses.
 *
 **************************************************************************************/
public class IAWSourceTargetCA extends ContentArea implements IAWReceivePathMsg.Listener {

    public static String screenTitle = "Install Licenses";

    /**
     * Example: the locator joins separator, authcodes title, separator, IAW name, separator and
     * this title into one breadcrumb string.
     */
    private static String locatorString = (new StringBuffer()).append(InstallGUI.locatorSep).
                                          append(AuthcodesContentArea.screenTitle).
                                          append(InstallGUI.locatorSep).
                                          append(AuthcodesContentArea.iawName).
                                          append(InstallGUI.locatorSep).
                                          append(screenTitle).toString();

    private PathBrowser sourcePathBrowser = null;
    private PathBrowser targetPathBrowser = null;

    // 0 while the source paths are requested, 1 for the target paths
    private int currentCombo = 0;

    private String source = null;
    private String target = null;
    
    public IAWSourceTargetCA() {
        super(screenTitle, 
              new String("Choose where you would like to install your licenses."),
              new ButtonNavArea.Configuration(8, 
                                               6, 
                                               7, 
                                               ButtonNavArea.BTN3));

        setLayout(new BorderLayout(15,15));
        // Registered in the constructor, so removeMsgListeners must be called when this area is
        // discarded, or the broker keeps a reference to it.
        CPMessageBroker.addMsgListener(IAWReceivePathMsg.getInstance(), this);

        // Create content area and add it to the panel
        sourcePathBrowser = new PathBrowser("Path to new license file received from Acme Software:",
                                            0 );
        // The replies are routed by currentCombo. Switching it to 1 right after this request only
        // works if the broker delivers the reply during sendMessage.
        CPMessageBroker.sendMessage(new IAWRequestPathMsg(0));

        currentCombo = 1;
        targetPathBrowser = new PathBrowser("Path to license file target:", 1);
        CPMessageBroker.sendMessage(new IAWRequestPathMsg(1));

        //add everything here, simple layout
        JPanel bothFileSelects = new JPanel();
        bothFileSelects.setOpaque(false);
        bothFileSelects.setLayout(new BoxLayout(bothFileSelects, BoxLayout.Y_AXIS));
        bothFileSelects.add(Box.createVerticalGlue());
        bothFileSelects.add(sourcePathBrowser);
        bothFileSelects.add(Box.createVerticalStrut(20));
        bothFileSelects.add(targetPathBrowser);
        bothFileSelects.add(Box.createVerticalStrut(50));
        bothFileSelects.add(Box.createVerticalGlue());

        add(bothFileSelects, BorderLayout.CENTER);


    } //ctor


    public boolean isValidExitState() {

      // See if they have set the values
      source = sourcePathBrowser.getPath();
      target = targetPathBrowser.getPath();

      // Covers the case where either path is null, so the length check below sees both paths.
      if (source == null || target == null) {
        return false;
      }
      else if ((source.length() == 0) || (target.length() == 0)) {
        return false;
      }

      // Passing validation has side effects: it shows a busy state and starts the install. Calling
      // this method is therefore not a pure check.
      CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 0));
      CPMessageBroker.sendMessage(IAWStartInstallMsg.getInstance());

      return true;
    }


    public String getScreenTitle() {
        return screenTitle;
    }

    public String getLocator() {
        return locatorString;
    }

    // setAuthcodePathList.  Sets the list of default paths for the authcode paths.
    public void setAuthcodePathList(IAWReceivePathMsg msg) {

        Vector paths = msg.getPaths();

        // First check to see which one to put it in
        if (currentCombo == 0) {
            // Add the Source list values 
            for (int i = 0; i < paths.size(); i++) {
                sourcePathBrowser.addPath((String) paths.get(i));
            }
        } else {

            // Add the Target list values
            for (int i = 0; i < paths.size(); i++) {
                targetPathBrowser.addPath((String) paths.get(i));
            }
        }
    } //setAuthcodePathList()

    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IAWReceivePathMsg.getInstance(), this);
    } //removeMsgListeners

}
