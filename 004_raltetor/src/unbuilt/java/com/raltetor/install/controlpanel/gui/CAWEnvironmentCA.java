/*
 * Shows one editable row for each licensing setting (the MGLS and LM environment variables and
 * registry settings) that had a value when the screen was built, and broadcasts the edited values
 * when the screen is left. Values arrive through setEnvVariables in reply to the get request sent
 * from setupChildren, and isValidExitState reads them back from the editors.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CAWGetEnvVariablesMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetEnvVariablesMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetLicensingVariablesMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CAWEnvironmentCA extends ContentArea implements CAWSetEnvVariablesMsg.Listener
{
	public static String         screenTitle   =  "Licensing System Environment";
	/**
	 * Static fields initialize in textual order, so screenTitle must stay above this line; if it
	 * were moved below, the qualified reference would put null into the locator.
	 */
	private static String        locatorString =  InstallGUI.locatorSep +
			AuthcodesContentArea.screenTitle  +
			InstallGUI.locatorSep             +
			AuthcodesContentArea.cawName      +
			InstallGUI.locatorSep             +
			CAWEnvironmentCA.screenTitle;

	public static int NO_SKIP = 0;

	// member vars
	private ButtonNavArea.Configuration noSkipBtnConfig = null;
	private EnvEditor mglsEnv   = null;
	private EnvEditor mglsReg   = null;
	private EnvEditor lmEnv     = null;
	private EnvEditor lmReg     = null;

	private String mglsEnvValue = null;
	private String mglsRegValue = null;
	private String lmEnvValue   = null;
	private String lmRegValue   = null;

	public CAWEnvironmentCA()
	{
		super(CAWEnvironmentCA.screenTitle,
				new String("Verify your environment settings."),
				new ButtonNavArea.Configuration(16, 17, 6, 7, ButtonNavArea.BTN3));

		// Registered before setupChildren so that a reply to the get request sent there can reach
		// setEnvVariables.
		CPMessageBroker.addMsgListener(CAWSetEnvVariablesMsg.getInstance(), this);

		setupChildren();

	}

	public ButtonNavArea.Configuration getNavButtons(int currentState)
	{
		if(currentState == NO_SKIP)
		{
			// Built once and cached; it holds the constructor's button values without the leading
			// 16.
			if(noSkipBtnConfig == null)
			{
				noSkipBtnConfig = new ButtonNavArea.Configuration(17, 6, 7, ButtonNavArea.BTN3);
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
		return CAWEnvironmentCA.screenTitle;
	}

	public String getLocator()
	{
		return CAWEnvironmentCA.locatorString;
	}

	public boolean isValidExitState()
	{
		// remember the settings; editors only exist for values that were present
		mglsEnvValue = (mglsEnv != null) ? mglsEnv.getValue() : null;
		mglsRegValue = (mglsReg != null) ? mglsReg.getValue() : null;
		lmEnvValue   = (lmEnv != null) ? lmEnv.getValue() : null;
		lmRegValue   = (lmReg != null) ? lmReg.getValue() : null;

		// An absent editor contributes null, so receivers see null for that setting; returning
		// true means leaving this screen is never blocked.
		CPMessageBroker.sendMessage(new CAWSetLicensingVariablesMsg(mglsEnvValue, mglsRegValue, lmEnvValue, lmRegValue));
		return true;
	}

	private void setupChildren()
	{
		CPMessageBroker.sendMessage(CAWGetEnvVariablesMsg.getInstance());

		// north panel
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
		northPanel.add(Box.createVerticalGlue());
		northPanel.setBackground(Color.white);

		// add all env editors
		if(mglsEnvValue != null)
		{
			// An editor is built only for a field that is non-null right after the request above;
			// the other editor fields stay null, which isValidExitState checks for.
			mglsEnv = new EnvEditor("MGLS_LICENSE_FILE environment variable:", mglsEnvValue);
			northPanel.add(mglsEnv);
		}
		if(mglsRegValue != null)
		{
			mglsReg = new EnvEditor("MGLS_LICENSE_FILE registry setting:", mglsRegValue);
			northPanel.add(mglsReg);
		}
		if(lmEnvValue != null)
		{
			lmEnv = new EnvEditor("LM_LICENSE_FILE environment variable:", lmEnvValue);
			northPanel.add(lmEnv);
		}
		if(lmRegValue != null)
		{
			lmReg = new EnvEditor("LM_LICENSE_FILE registry setting:", lmRegValue);
			northPanel.add(lmReg);
		}

		setLayout(new BorderLayout());
		this.add(northPanel, "North");
	}

	public void setEnvVariables(CAWSetEnvVariablesMsg msg)
	{
		// All four fields are overwritten, nulls included, but editors that already exist are not
		// rebuilt, and isValidExitState replaces these fields with editor contents before sending.
		mglsEnvValue = msg.getMglsEnv();
		mglsRegValue = msg.getMglsReg();
		lmEnvValue   = msg.getLmEnv();
		lmRegValue   = msg.getLmReg();
	}

	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(CAWSetEnvVariablesMsg.getInstance(), this);
	}
}
