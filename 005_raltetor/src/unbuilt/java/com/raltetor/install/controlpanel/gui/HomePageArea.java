package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.StringDecoder;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 <b>HomePageArea</b> uses the three composite GUI areas:
 <ul>
 <li><code>InstructArea</code></li>
 <li><code>PageArea</code></li>
 <li><code>NavArea</code></li>
 </ul>
 to define the content and behavior of the Homepage the user sees.
 * This class maintains references to all Pages/Contents of this
 * UI. From within this class, all Pages may be accessed.
 */

public class HomePageArea extends PageArea {

	// Page (Content) Views
	private ButtonNavArea buttonNavArea = null;

	private HomeContentArea homeContentArea = null;
	private InstructArea homeInstructArea = null;
	private HomepageNavArea homepageNavArea = null;

	private OptionsCA optionsArea = null;
	private InstructArea optionsInstructArea = null;

	private SystemInfoCA systemInfoArea = null;
	private InstructArea systemInfoInstructArea = null;

	private int initialDisplayTab = -1;

	// Content area last shown by the home or options view
	protected ContentArea currentContentArea = null;

	public void setInitialFocus() {
		if (SwingUtilities.isEventDispatchThread()) {
			homeContentArea.setInitialFocus();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					homeContentArea.setInitialFocus();
				}
			});
		}
	}

	public void setInitialDisplayTab(int ndTab) {
		initialDisplayTab = ndTab;
	}

	public HomePageArea(AppArea aAppArea) {
		super(aAppArea);
	}

	/**
	 * Displays the (Home) Content Area.
	 */
	public void showHomeHomepage() {

		// Show the Homepage Header Area (with title string)
		{
			CPEnableHeaderMsg msg = CPEnableHeaderMsg.getInstance(true);
			CPMessageBroker.sendMessage(msg);
		}

		if (homeContentArea == null) {
			homeContentArea = new HomeContentArea();

			if (!Install.isLanguageFixed()) {
				homeContentArea.setLanguage();
			}
		}

		// Set the Homepage content area
		currentContentArea = homeContentArea;
		setContentArea(homeContentArea);

		// Set the Instruction area (for Home content area)
		if (homeInstructArea == null) {
			homeInstructArea = new InstructArea(
					homeContentArea.getMajorInst(),
					homeContentArea.getMinorInst());
		}
		setInstructArea(homeInstructArea);

		// Remove the step panel whenever we go to the home
		// screen
		removeStepPanel();

		// Set the Homepage Navigation Area
		if (homepageNavArea == null) {
			homepageNavArea = new HomepageNavArea(HomepageNavArea.homepageMode);
			homeContentArea.setExitBtn(homepageNavArea.getExitBtn());
		}

		setNavArea(homepageNavArea);

		appArea.setQALocator(homeContentArea.getQALocator());
		InstallGUI.repaintGUI();
	}

	/**
	 * Displays the Options Content Area.
	 */
	public void startOptions() {

		// Hide the Homepage Header Area (with title string)
		{
			CPEnableHeaderMsg msg = CPEnableHeaderMsg.getInstance(false);
			CPMessageBroker.sendMessage(msg);
		}

		AppSettings.homepageActive = false;

		optionsArea = new OptionsCA();
		// Set the content are for this view
		currentContentArea = optionsArea;
		setContentArea(optionsArea);

		// Setup the instruction area for this view
		optionsInstructArea = new InstructArea(optionsArea.getMajorInst(),
				optionsArea.getMinorInst());
		setInstructArea(optionsInstructArea);

		headerArea.setHelpButtonListener(new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				doHelpSelected();

			}
		});

		setStepPanel(OptionsCA.stepId, InstallGUI.getOptionsStepsPanel(OptionsCA.stepId));

		// Setup the navigation area for this view
		if (buttonNavArea == null) {
			buttonNavArea = new ButtonNavArea();
		}
		buttonNavArea.setButtons(optionsArea.getNavButtons());
		setNavArea(buttonNavArea);

		appArea.setQALocator(optionsArea.getQALocator());

		InstallGUI.repaintGUI();
	}

	/**
	 * Displays the System Information Content Area.
	 */
	public void startSystemInfo() {

		// Hide the Homepage Header Area (with title string)
		{
			CPEnableHeaderMsg msg = CPEnableHeaderMsg.getInstance(false);
			CPMessageBroker.sendMessage(msg);
		}

		AppSettings.homepageActive = false;
		systemInfoArea = new SystemInfoCA();
		// Set the content are for this view
		setContentArea(systemInfoArea);
		systemInfoArea.addMipWindowListener();
		systemInfoArea.setSelection(initialDisplayTab);

		// Setup the instruction area for this view
		systemInfoInstructArea = new InstructArea(
				systemInfoArea.getMajorInst(), systemInfoArea.getMinorInst());
		setInstructArea(systemInfoInstructArea);

		headerArea.setHelpButtonListener(new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				doHelpSelected();

			}
		});

		setStepPanel(SystemInfoCA.stepId, InstallGUI
				.getSystemInfoStepsPanel(SystemInfoCA.stepId));

		// Setup the navigation area for this view
		if (buttonNavArea == null) {
			buttonNavArea = new ButtonNavArea();
		}
		buttonNavArea.setButtons(systemInfoArea.getNavButtons());
		setNavArea(buttonNavArea);

		appArea.setQALocator(systemInfoArea.getQALocator());

		InstallGUI.repaintGUI();
	}

	/**
	 * If the Options page is up and the user tries to "EXIT" the
	 * application, the Options page is closed as if OK was pressed. If the
	 * System Information page is up, it is cancelled.
	 * 
	 * @return - TRUE only if the Home content area is showing
	 */
	public boolean okToExit() {
		boolean proceed = false;

		if (contentArea instanceof HomeContentArea) {
			proceed = true;
		} else if (contentArea instanceof OptionsCA) {
			doOkSelected();
		} else if (contentArea instanceof SystemInfoCA) {
			doCancelSelected();
		}
		return (proceed);
	}

	private static final String[] messages = new String[] {
			/*0*/unmask(""),
			/*1*/unmask(""),
			};

	// Reverses the XOR masking of the string table entries
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 117;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public void navButtonSelected(int aButton) {

		switch (aButton) {
		// Actions on the Options Dialog:
		case 4:
		case 10:
			doOkSelected();

			break;
		case 6:
			doCancelSelected();

			break;
		case 7:
			doHelpSelected();

			break;
		default:
			Install.showErrorDialog(
					MessageFormat.format(
							StringDecoder.decode(messages[0]), Integer
									.valueOf(aButton)), messages[1]);
		}
	}

	public void doOkSelected() {

		if (contentArea instanceof OptionsCA) {
			// Do not proceed to the homepage if the
			// Options dialog is not in a valid state.
			if (!optionsArea.isValidExitState()) {
				return;
			}

			appArea.showCurrentHomepage(true, null);
		}
		if (contentArea instanceof SystemInfoCA && systemInfoArea.isValidExitState()) {
			systemInfoArea.freeResources();
			appArea.showCurrentHomepage(true, null);
		}

	}

	public void doCancelSelected() {
		if (contentArea instanceof SystemInfoCA) {
			appArea.showCurrentHomepage(true, null);
		}
	}

	public void doHelpSelected() {
		if (contentArea instanceof OptionsCA) {
			CPMessageBroker.sendMessage(new CPHelpButtonMsg(optionsArea
					.getTabHelp(), true));
		}
		if (contentArea instanceof SystemInfoCA) {
			CPMessageBroker.sendMessage(new CPHelpButtonMsg(systemInfoArea
					.getTabHelp(), true));
		}
	}

}
