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
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Screen where the user picks the new license file (source) and the install directory (target),
 * then starts the install.
 */
public class IAWSourceTargetCA extends ContentArea implements IAWReceivePathMsg.Listener
{
	public static String         screenTitle   =  "Install Licenses";
	private static String        locatorString =  InstallGUI.locatorSep +
			AuthcodesContentArea.screenTitle  +
			InstallGUI.locatorSep             +
			AuthcodesContentArea.iawName      +
			InstallGUI.locatorSep             +
			IAWSourceTargetCA.screenTitle;
	// member vars
	private PathBrowser sourcePathBrowser = null;
	private PathBrowser targetPathBrowser = null;
	/**
	 * Picks which browser receives the next IAWReceivePathMsg: 0 means source and anything else
	 * means target.
	 */
	private int currentCombo              = 0;

	// pick-up values
	private String source = null;
	private String target = null;

	public IAWSourceTargetCA()
	{
		super(IAWSourceTargetCA.screenTitle,
				new String("Choose where you would like to install your licenses."),
				new ButtonNavArea.Configuration(8, 6, 7, ButtonNavArea.BTN3));
		// layout-manager
		this.setLayout(new BorderLayout(15, 15));

		// set
		CPMessageBroker.addMsgListener(IAWReceivePathMsg.getInstance(), this);

		// place the source
		sourcePathBrowser = new PathBrowser("Path to new license file received from Acme Software:", JFileChooser.FILES_ONLY);
		// currentCombo is still 0 here, so a reply delivered during this call fills the source
		// browser.
		CPMessageBroker.sendMessage(new IAWRequestPathMsg(0));
		// Switched before the target request, so every later path reply goes to the target
		// browser.
		currentCombo = 1;

		// target path
		targetPathBrowser = new PathBrowser("Path to license file target:", JFileChooser.DIRECTORIES_ONLY);
		CPMessageBroker.sendMessage(new IAWRequestPathMsg(1));

		// wrap it all in another panel
		JPanel mainPanel = new JPanel();
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(sourcePathBrowser);
		mainPanel.add(Box.createVerticalStrut(20));
		mainPanel.add(targetPathBrowser);
		mainPanel.add(Box.createVerticalStrut(50));
		mainPanel.add(Box.createVerticalGlue());

		// jam it in the center
		this.add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * isValidExitState overrides the method in ContentArea.  Its purpose is to
	 * verify the source and target paths have both been selected.  If so, the
	 * IAWStartInstallMsg is sent.
	 */
	public boolean isValidExitState()
	{
		// pick up vars
		source = sourcePathBrowser.getPath();
		target = targetPathBrowser.getPath();

		// make sure that they exist
		if( (source == null) || (target == null) )
		{
			return false;
		}
		// valid paths so continue
		else if( (source.length() != 0) && (target.length() != 0) )
		{
			// put the busy panel up
			CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 0));
			// start the install
			CPMessageBroker.sendMessage(IAWStartInstallMsg.getInstance());
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Convenience method for getting the screen title.
	 */
	public String getScreenTitle()
	{
		return IAWSourceTargetCA.screenTitle;
	}

	/**
	 * Convenience method for getting the locator.
	 */
	public String getLocator()
	{
		return IAWSourceTargetCA.locatorString;
	}

	/**
	 * Implements IAWReceivePathMsg.Listener; adds each path in the received
	 * Vector to the current path browser.
	 */
	public void setAuthcodePathList(IAWReceivePathMsg msg)
	{
		Vector v = msg.getPaths();
		if(currentCombo == 0)
		{
			for(int i = 0; i < v.size(); i++)
			{
				sourcePathBrowser.addPath((String)v.get(i));
			}
		}
		else
		{
			for(int i = 0; i < v.size(); i++)
			{
				targetPathBrowser.addPath((String)v.get(i));
			}
		}
	}

	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(IAWReceivePathMsg.getInstance(), this);
	}
}
