/*
 * Collects the host name, port, licensing software directory and license file for a local license
 * server, then asks for that server to be set up and optionally started. The constructor registers
 * four listeners, and setupChildren builds the widgets before requestInitialValues sends the
 * matching get requests, whose replies fill the fields and path browsers. On exit,
 * isValidExitState sends the setup message and, if "Start server now?" is ticked, the start
 * message.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CAWGetDefaultHostnameMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetDefaultPortMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetLicenseFilePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetLicenseSoftwarePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetDefaultHostnameMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetDefaultPortMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetLicenseFilePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetLicenseSoftwarePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetupLocalServerMsg;
import com.raltetor.install.controlpanel.messaging.CAWStartLocalServerMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CAWLocalServerCA extends ContentArea implements CAWSetDefaultHostnameMsg.Listener, CAWSetDefaultPortMsg.Listener, CAWSetLicenseFilePathMsg.Listener, CAWSetLicenseSoftwarePathMsg.Listener
{
	public static String         screenTitle   =  "Local Server Setup";
	/**
	 * screenTitle must stay declared above this line, because static fields initialize in textual
	 * order and a later one would be read as null here.
	 */
	private static String        locatorString =  InstallGUI.locatorSep +
			AuthcodesContentArea.screenTitle  +
			InstallGUI.locatorSep             +
			AuthcodesContentArea.cawName      +
			InstallGUI.locatorSep             +
			CAWLocalServerCA.screenTitle;

	public static int NO_SKIP = 0;

	// member vars
	private ButtonNavArea.Configuration noSkipBtnConfig  = null;
	private JLabel hostLabel                 = null;
	private JLabel portLabel                 = null;
	private JTextField hostField             = null;
	private JTextField portField             = null;
	private PathBrowser licenseFilePath      = null;
	private PathBrowser softwarePath         = null;
	private JCheckBox  restartOnRebootCB     = null;
	private JCheckBox  restartNowCB          = null;

	public CAWLocalServerCA()
	{
		super(CAWLocalServerCA.screenTitle,
				new String("Set the values for your local server using hostid: <hostid>."),
				new ButtonNavArea.Configuration(16, 11, 6, 7, ButtonNavArea.BTN3));

		// wire-up for messages
		CPMessageBroker.addMsgListener(CAWSetDefaultHostnameMsg.getInstance(), this);
		// All four listeners are in place before setupChildren sends the requests whose replies
		// they handle.
		CPMessageBroker.addMsgListener(CAWSetDefaultPortMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWSetLicenseFilePathMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWSetLicenseSoftwarePathMsg.getInstance(), this);

		setupChildren();
	}

	public ButtonNavArea.Configuration getNavButtons(int currentState)
	{
		if(currentState == NO_SKIP)
		{
			// Created lazily once; the no-skip layout repeats the constructor's button values
			// minus the leading 16.
			if(noSkipBtnConfig == null)
			{
				noSkipBtnConfig = new ButtonNavArea.Configuration(11, 6, 7, ButtonNavArea.BTN3);
			}
			return noSkipBtnConfig;
		}
		else
		{
			return super.getNavButtons();
		}
	}

	public String getScreenTitle()
	{
		return CAWLocalServerCA.screenTitle;
	}

	public String getLocator()
	{
		return CAWLocalServerCA.locatorString;
	}

	public boolean isValidExitState()
	{
		// start things up
		CPMessageBroker.sendMessage(CAWSetupLocalServerMsg.getInstance());
		// The setup message is always sent first and the start message only when the box is
		// ticked; the method never returns false, so this screen never blocks leaving.
		if(this.restartNowCB.isSelected())
		{
			CPMessageBroker.sendMessage(CAWStartLocalServerMsg.getInstance());
		}

		// that's it
		return true;
	}

	/**
	 * The panel is a vertical box, and the host and port row, path browsers and check boxes are
	 * stacked with struts and glue between them.
	 */
	private void setupChildren()
	{
		// set the layout
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(Box.createVerticalStrut(20));

		JPanel hostPortPanel = new JPanel();
		hostPortPanel.setOpaque(false);
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.setOpaque(false);

		// add the hostname & port
		hostLabel = new JLabel("Host Name:");
		hostLabel.setForeground(Color.black);
		hostField = new JTextField();
		portLabel = new JLabel("Port:");
		portLabel.setForeground(Color.black);
		portField = new JTextField();

		// layout the host/port panel
		hostPortPanel.setLayout(new BoxLayout(hostPortPanel, BoxLayout.X_AXIS));
		// The 100 and 150 pixel struts inset the host and port row from both sides, and the 5 and
		// 30 pixel struts space each label from its field.
		hostPortPanel.add(Box.createHorizontalStrut(100));
		hostPortPanel.add(hostLabel);
		hostPortPanel.add(Box.createHorizontalStrut(5));
		hostPortPanel.add(hostField);
		hostPortPanel.add(Box.createHorizontalStrut(30));
		hostPortPanel.add(portLabel);
		hostPortPanel.add(Box.createHorizontalStrut(5));
		hostPortPanel.add(portField);
		hostPortPanel.add(Box.createHorizontalStrut(150));

		northPanel.add(hostPortPanel, "North");

		// trim the host/port
		Dimension wrapperSize = northPanel.getMaximumSize();
		// The width from getMaximumSize is kept, and capping the height at 25 pixels stops the
		// vertical box from stretching this row to fill spare height.
		wrapperSize.height = 25;
		northPanel.setMaximumSize(wrapperSize);

		// update
		this.add(northPanel);

		// add some space
		this.add(Box.createVerticalStrut(20));
		this.add(Box.createVerticalGlue());

		// add the path browsers
		softwarePath = new PathBrowser("Path to licensing software:", JFileChooser.DIRECTORIES_ONLY);
		licenseFilePath = new PathBrowser("Path to license file:", JFileChooser.FILES_ONLY);
		this.add(softwarePath);
		this.add(licenseFilePath);

		// add some space
		this.add(Box.createVerticalGlue());

		// do we start now
		JPanel restartPanel = new JPanel();
		restartPanel.setLayout(new BoxLayout(restartPanel, BoxLayout.Y_AXIS));
		restartNowCB = new JCheckBox("Start server now?");
		restartNowCB.setOpaque(false);
		// Both boxes start ticked, so by default the server is started when the screen is left.
		restartNowCB.setSelected(true);
		restartPanel.add(Box.createHorizontalStrut(100));
		restartPanel.add(restartNowCB);

		// do we start on reboot
		restartOnRebootCB = new JCheckBox("Always restart server on reboot?");
		restartOnRebootCB.setOpaque(false);
		restartOnRebootCB.setSelected(true);
		restartPanel.add(Box.createHorizontalStrut(100));
		restartPanel.add(restartOnRebootCB);

		restartPanel.add(Box.createHorizontalGlue());

		restartPanel.setOpaque(false);
		this.add(restartPanel);

		// add some space
		this.add(Box.createVerticalStrut(100));
		this.add(Box.createVerticalGlue());

		// request the initial values
		requestInitialValues();
	}

	/**
	 * These requests must come after every field and browser exists, because the reply handlers
	 * write straight into hostField, portField and both browsers.
	 */
	private void requestInitialValues()
	{
		// default hostname, port and paths
		CPMessageBroker.sendMessage(CAWGetDefaultHostnameMsg.getInstance());
		CPMessageBroker.sendMessage(CAWGetDefaultPortMsg.getInstance());
		CPMessageBroker.sendMessage(CAWGetLicenseSoftwarePathMsg.getInstance());
		CPMessageBroker.sendMessage(CAWGetLicenseFilePathMsg.getInstance());
	}

	public void setDefaultHostname(CAWSetDefaultHostnameMsg msg)
	{
		// Replaces whatever text the field holds, including anything the user typed.
		hostField.setText(msg.getHostname());
	}

	public void setDefaultPort(CAWSetDefaultPortMsg msg)
	{
		portField.setText(msg.getPort());
	}

	public void setLicenseFilePath(CAWSetLicenseFilePathMsg msg)
	{
		// Each path is cast to String and appended in Vector order; an empty Vector adds nothing,
		// and the browser is not cleared first, so a second reply appends to the first.
		Vector v = msg.getPaths();
		for(int iter = 0; iter < v.size(); iter++)
		{
			licenseFilePath.addPath((String)v.get(iter));
		}
	}

	public void setLicenseSoftwarePath(CAWSetLicenseSoftwarePathMsg msg)
	{
		// Same as setLicenseFilePath, but fills the software directory browser.
		Vector v = msg.getPaths();
		for(int iter = 0; iter < v.size(); iter++)
		{
			softwarePath.addPath((String)v.get(iter));
		}
	}

	public void removeMsgListeners()
	{
		// Mirrors the constructor's four registrations.
		CPMessageBroker.removeMsgListener(CAWSetDefaultHostnameMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWSetDefaultPortMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWSetLicenseFilePathMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWSetLicenseSoftwarePathMsg.getInstance(), this);
	}
}
