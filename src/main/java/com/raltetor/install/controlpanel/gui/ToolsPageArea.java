package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;
import com.raltetor.install.controlpanel.messaging.VTCancelVerifyProductMsg;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JTextArea;

public class ToolsPageArea extends PageArea {

	// Button NavArea caching
	private ButtonNavArea buttonNavArea = null;

	public ButtonNavArea getButtonNavArea() { return buttonNavArea; }

	// screen changes run through the busy UI
	private final InstallGUI.BusyUIRunnable nextSelectedRunnable = new InstallGUI.BusyUIRunnable() { protected void codeBlock() { doNextSelected(); } };
	private final InstallGUI.BusyUIRunnable backSelectedRunnable = new InstallGUI.BusyUIRunnable() { protected void codeBlock() { doBackSelected(); } };

	public void setInitialFocus() {
		toolsContentArea.setInitialFocus();
	}

	public ToolsPageArea(AppArea appArea) {
		// structure PageArea
		super(appArea);
	}

	// Tools Content Container Area caching
	private ToolsContentArea toolsContentArea = null;

	// start the Tools Homepage
	public void showToolsHomepage() {
		// enable the open in/out buttons
		CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(true));
		if (toolsContentArea == null) {
			// create the content area
			toolsContentArea = new ToolsContentArea();
		}
		// structure PageArea
		setContentArea(toolsContentArea);
		setInstructArea(new InstructArea(toolsContentArea.getMajorInst(), toolsContentArea.getMinorInst()));
		setNavArea(new HomepageNavArea());
	}

	// Wizard caching support
	// Content areas for all the Wizards
	private ContentArea[] toolWizard = null;

	// Verify Installed Products Wizard
	private static final int VERIFY_WIZARD = 1;
	private static final int MAXVT = 2;
	private static final int VT_PRODUCTSELECT = 0;
	private static final int VT_RESULTS = 1;

	IHDisplayHistoryCA historyWizard = null;
	// Install History Wizard
	private static final int MAXIH = 1;
	private static final int IH_DISPLAY = 2;

	TargetToolCA targetWizard = null;
	// Target Tool Wizard
	private static final int MAXTT = 1;
	private static final int TT_DISPLAY = 3;

	// Batch Tool Wizard
	private static final int BATCH_WIZARD = 4;
	private static final int MAXBT = 10;
	private static final int BT_LICENSEAGREEMENT = 0;
	private static final int BT_CREATELOAD = 1;
	private static final int BT_SOURCETARGET = 2;
	private static final int BT_RELEASE = 3;
	private static final int BT_PRODUCTSELECT = 4;
	private static final int BT_OPTIONS = 5;
	private static final int BT_EULA = 6;
	private static final int BT_CONFIRM = 7;
	private static final int BT_SAVE = 8;
	private static final int BT_FINISHED = 9;

	//
	// Wizard shared items
	//
	// the current wizard being used
	private int currentWizardScreen = -1;
	private int currentMAX = -1;
	private int currentWizard = -1;

	// Verify Products

	public void startVerifyInstallation() {
		// clear the MessageDlg no again list, so dialogs can be shown again
		MessageDlg.initNags();
		// turn the open buttons into return buttons
		CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
		// A fresh array is made on each start, so earlier verify screens are never reused.
		toolWizard = new ContentArea[MAXVT];
		// create the wizard screen contents
		toolWizard[VT_PRODUCTSELECT] = new VTProductSelectCA();
		toolWizard[VT_RESULTS] = new VTResultsCA();
		// set the current wizard screen and MAX
		currentWizardScreen = VT_PRODUCTSELECT;
		currentMAX = MAXVT;
		currentWizard = VERIFY_WIZARD;
		// structure PageArea
		setContentArea(toolWizard[currentWizardScreen]);
		setInstructArea(new InstructArea(toolWizard[currentWizardScreen].getMajorInst(), toolWizard[currentWizardScreen].getMinorInst()));
		if (buttonNavArea == null) buttonNavArea = new ButtonNavArea();
		buttonNavArea.setButtons(toolWizard[currentWizardScreen].getNavButtons());
		setNavArea(buttonNavArea);
		appArea.setLocator(toolWizard[currentWizardScreen].getLocator());
		// In batch mode the screens are driven with no user input, and no repaint is needed.
		if (InstallationSessionMgr.getInstance().isBatchMode()) {
			driveVerify();
		} else {
			InstallGUI.repaintGUI();
		}
	}

	private void driveVerify() {
		// get the verify directory
		File defaultDir = Install.getVerifyDir();
		// look for the verify directory
		if (!defaultDir.isDirectory()) {
			// get the target
			File target = new File(InstallationSessionMgr.getInstance().getSessionTarget());
			// select the specified releases
			if (!((VTProductSelectCA)toolWizard[currentWizardScreen]).selectProducts(target,  InstallationSessionMgr.getInstance().getSessionReleases())) {
				// This path prints to the console and ends the JVM at once, unlike the branch
				// below, which goes through messages.
				System.out.println();
				System.out.println("ERROR:");
				System.out.println("    Title:   Products Not Found Error");
				System.out.println("    Message: Products were not found at Target.");
				System.out.println("    Detail:  During verification the Mentor Graphics Install program could not find the products specified in the "
					+ target.getPath() + " batch file.");
				System.out.flush();
				// cleanly exit the Control Panel
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				// Exit the install program
				System.exit(0);
			}
		} else {
			if (!((VTProductSelectCA)toolWizard[currentWizardScreen]).selectTarget(defaultDir)) {
				Install.msgout(6, " ", new StringBuffer("Products Not Found Error"), new StringBuffer("Products were not found at Target."),
					new JTextArea("During verification the Mentor Graphics Install program could not find any products at the " + defaultDir.getPath() + " target."));
				// cleanly exit the Control Panel
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				// Exit the install program
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
			}
		}
		// advance the screen
		doNextSelected();
		// The first call moves from product select to results and runs the verification; in batch
		// mode a second call passes MAXVT and frees the wizard.
		if (InstallationSessionMgr.getInstance().isBatchMode()) doNextSelected();
	}

	public void startInstallationHistory() {
		// turn the open buttons into return buttons
		CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
		// create the wizard screen contents
		historyWizard = new IHDisplayHistoryCA();
		// set the current wizard screen and MAX
		currentWizardScreen = IH_DISPLAY;
		currentMAX = MAXIH;
		// Setting -1 marks this screen as not part of a wizard, so the back and next-wizard
		// buttons do nothing and doNextSelected returns home.
		currentWizard = -1;
		// structure PageArea
		setContentArea(historyWizard);
		setInstructArea(new InstructArea(historyWizard.getMajorInst(), historyWizard.getMinorInst()));
		if (buttonNavArea == null) buttonNavArea = new ButtonNavArea();
		buttonNavArea.setButtons(historyWizard.getNavButtons());
		setNavArea(buttonNavArea);
		appArea.setLocator(historyWizard.getLocator());
		InstallGUI.repaintGUI();
	}

	public void startTargetTool() {
		// turn the open buttons into return buttons
		CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
		// create the wizard screen contents
		if (targetWizard == null) {
			targetWizard = new TargetToolCA();
		}
		// update the list
		targetWizard.updateList();
		// set the current wizard screen and MAX
		currentWizardScreen = TT_DISPLAY;
		currentMAX = MAXTT;
		currentWizard = -1;
		// structure PageArea
		setContentArea(targetWizard);
		setInstructArea(new InstructArea(targetWizard.getMajorInst(), targetWizard.getMinorInst()));
		if (buttonNavArea == null) buttonNavArea = new ButtonNavArea();
		buttonNavArea.setButtons(targetWizard.getNavButtons());
		setNavArea(buttonNavArea);
		appArea.setLocator(targetWizard.getLocator());
		InstallGUI.repaintGUI();
	}

	public void startBatchTool() {
		// turn the open buttons into return buttons
		CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
		// clear the repository information
		CPMessageBroker.sendMessage(ENGClearReposMsg.getInstance());
		// initialize a NEW Session Manager
		InstallationSessionMgr.getInstance().initSessionMgr();
		// set the batch tool mode
		InstallationSessionMgr.getInstance().setBatchTool(true);
		// create the wizard screen contents
		toolWizard = new ContentArea[MAXBT];
		// create the wizard screen contents
		toolWizard[BT_LICENSEAGREEMENT] = new IPWLicenseAgreementCA();
		toolWizard[BT_CREATELOAD] = new BTCreateLoadCA();
		toolWizard[BT_SOURCETARGET] = new IPWSourceTargetCA();
		toolWizard[BT_RELEASE] = new IPWReleaseCA();
		toolWizard[BT_PRODUCTSELECT] = new IPWProductSelectCA();
		toolWizard[BT_OPTIONS] = new BTOptionsCA();
		toolWizard[BT_EULA] = new BTEulaCA();
		toolWizard[BT_CONFIRM] = new BTConfirmCA();
		toolWizard[BT_SAVE] = new BTSaveCA();
		toolWizard[BT_FINISHED] = new BTFinishedCA();
		// set the current wizard screen and MAX
		currentWizardScreen = BT_LICENSEAGREEMENT;
		currentMAX = MAXBT;
		currentWizard = BATCH_WIZARD;
		// set the Batch Tool mode
		((IPWLicenseAgreementCA)toolWizard[BT_LICENSEAGREEMENT]).batchToolMode = true;
		// structure PageArea
		setContentArea(toolWizard[currentWizardScreen]);
		setInstructArea(new InstructArea(toolWizard[currentWizardScreen].getMajorInst(), toolWizard[currentWizardScreen].getMinorInst()));
		if (buttonNavArea == null) buttonNavArea = new ButtonNavArea();
		buttonNavArea.setButtons(toolWizard[currentWizardScreen].getNavButtons());
		setNavArea(buttonNavArea);
		appArea.setLocator(toolWizard[currentWizardScreen].getLocator());
		InstallGUI.repaintGUI();
	}

	//
	//BUTTON SELECTIONS
	//

	public void navButtonSelected(int button_id) {
		switch (button_id) {
			// to advance the screen
			case 0 :
			// Forward ids only act in the two array-backed wizards; otherwise the button is
			// ignored.
			case 2 :
			case 15 :

				if (currentWizard == VERIFY_WIZARD) {
					CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying Verify Installed Products - Results screen ...", nextSelectedRunnable));
				} else if (currentWizard == BATCH_WIZARD) {
					CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying Batch Tool - Next screen ...", nextSelectedRunnable));
				}
				break;

			// to advance the screen
			case 4 :
			// These ids always run doNextSelected, which for the history and target tool screens
			// returns to the homepage.
			case 5 :
			case 21 :
				CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying parent screen ...", nextSelectedRunnable));
				break;

			// to go back a screen
			case 3 :
				if (currentWizard == VERIFY_WIZARD) {
					CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying Verify Install Products - Selection screen ...",
						backSelectedRunnable));
				} else if (currentWizard == BATCH_WIZARD) {
					CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying Batch Tool - Previous screen ...", backSelectedRunnable));
				}
				break;

			// to exit the Install Tool
			case 1 :
			case 6 :
				doCancelSelected();
				break;

			// to bring up help system
			case 7 :
				doHelpSelected();
				break;

			// from batch tool - get the data and save it
			case 22 :
				// The cast assumes id 22 only appears on the batch save screen; the wizard moves
				// on only when the save succeeds.
				if (((BTSaveCA)toolWizard[currentWizardScreen]).saveButtonClicked()) {
					// show the parent screen
					CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying parent screen ...", nextSelectedRunnable));
				}
				break;

			default :
				// An unknown id is reported but does not change the screen.
				Install.msgout("Unaccounted for button selection >" + button_id + "<.", "CP0018");
		}
	}

	//
	// ACTION METHODS
	//

	// advance to the next screen of the wizard
	private void doNextSelected() {

		String source = null;
		String target = null;

		// Both screen indices fall outside the verify range, and the batch range includes them too
		// (BT_SOURCETARGET is 2, BT_RELEASE is 3), so the batch wizard check is what stops those
		// batch screens from going back to the homepage.
		if ((currentWizardScreen == IH_DISPLAY) || (currentWizardScreen == TT_DISPLAY)) {
			if (currentWizard != BATCH_WIZARD) {
				// the history and target tool screens go back to the homepage
				appArea.showCurrentHomepage(false, null);
				InstallGUI.repaintGUI();
				return;
			}
		}

		// This is only reached for the verify and batch wizards, because history and target tool
		// return above; toolWizard is null for those two.
		if (!toolWizard[currentWizardScreen].isValidExitState()) {
			// can't advance to next screen, but reset the default button
			// in case the screen changed it
			buttonNavArea.setFocusDefault();
			// remain on the current screen
			return;
		} else {
			// increment the current screen
			currentWizardScreen++;
		}

		// When the last screen is passed, for example batch screen 9 plus one equals MAXBT of 10,
		// the wizard is torn down here before anything indexes toolWizard again.
		if (currentWizardScreen >= currentMAX) {
			// do a clean exit
			freeResources();
			// Outside normal mode nothing is shown afterward, so a batch-mode verify run just ends
			// here.
			if (InstallationSessionMgr.getInstance().isNormalMode()) {
				// go to the parent screen
				appArea.showCurrentHomepage(false, null);
				InstallGUI.repaintGUI();
			}
			// done with the wizard, just return
			return;
		} else {

			if (currentWizard == VERIFY_WIZARD) {
				// handle wizard specific setup for screen changes
				switch (currentWizardScreen) {

					case VT_PRODUCTSELECT :
						// set the displayed contents for the next screen
						setPageArea();
						break;

					case VT_RESULTS :
						// set the displayed contents for the next screen
						setPageArea();
						// run the verification
						((VTResultsCA) toolWizard[VT_RESULTS]).verifyProducts(
							((VTProductSelectCA) toolWizard[VT_PRODUCTSELECT]).getSelectedProducts(),
							((VTProductSelectCA) toolWizard[VT_PRODUCTSELECT]).getSortedBy());
						break;
				}
			} else if (currentWizard == BATCH_WIZARD) {
				// handle wizard specific setup for screen changes
				switch (currentWizardScreen) {

					case BT_LICENSEAGREEMENT :
						// batch tool mode
						((IPWLicenseAgreementCA) toolWizard[BT_LICENSEAGREEMENT]).batchToolMode = true;
						// set the displayed contents for the next screen
						setPageArea();
						break;

					case BT_CREATELOAD :
						// With no source path set, Windows falls back to drive C and other systems
						// to an empty string.
						String defaultDir = Install.getSourcePath();
						if (defaultDir == null) {
							if (Install.isWindowsOS()) {
								defaultDir = "C:";
							} else {
								defaultDir = "";
							}
						}
						((BTCreateLoadCA) toolWizard[BT_CREATELOAD]).setSelection(defaultDir);
						// set the displayed contents for the next screen
						setPageArea();
						break;

					case BT_SOURCETARGET :
						// set the Product Select Batch Tool Mode (1 = create, 2 = load)
						if (((BTCreateLoadCA) toolWizard[BT_CREATELOAD]).isCreateMode()) {
							((IPWProductSelectCA) toolWizard[BT_PRODUCTSELECT]).batchToolMode = 1;
						} else {
							((IPWProductSelectCA) toolWizard[BT_PRODUCTSELECT]).batchToolMode = 2;
						}
						// don't validate the target
						((IPWSourceTargetCA) toolWizard[BT_SOURCETARGET]).skipTargetValidation = true;
						// set the Source Target Batch Tool mode
						((IPWSourceTargetCA) toolWizard[BT_SOURCETARGET]).setBatchToolMode(true);
						// change the source target directory - Source
						((IPWSourceTargetCA) toolWizard[BT_SOURCETARGET]).setSourceLabel(
							"Select a source where the installation media will be located. (Usually on a Server)");
						// change the source target directory - Target
						((IPWSourceTargetCA) toolWizard[BT_SOURCETARGET]).setTargetLabel(
							"Select a target location that will be used on all the client machines.");
						// run mode
						if (!((BTCreateLoadCA) toolWizard[BT_CREATELOAD]).isCreateMode()) {
							//set the source/target values
							((IPWSourceTargetCA) toolWizard[BT_SOURCETARGET]).setSource(InstallationSessionMgr.getInstance().getSessionSource());
							((IPWSourceTargetCA) toolWizard[BT_SOURCETARGET]).setTarget(InstallationSessionMgr.getInstance().getSessionTarget());
							// validate the source target data
							if (!toolWizard[BT_SOURCETARGET].isValidExitState()) {
								// load session data is invalid
								currentWizardScreen = BT_SOURCETARGET;
								// clear out any focus issues
								buttonNavArea.setFocusDefault();
								// set the displayed contents for the next screen
								setPageArea();
								// Dropping back to BT_SOURCETARGET with setPageArea shows the same
								// screen again, so the user can correct the loaded values.
								break;
							} else {
								// In load mode a valid source and target skips this screen by
								// recursing; currentWizardScreen is already BT_SOURCETARGET, so
								// the recursive call validates it and steps on to BT_RELEASE.
								doNextSelected();
								break;
							}
						} else {
							// set the displayed contents for the next screen
							setPageArea();
						}
						break;

					case BT_RELEASE :
						// set the Release Browse Batch Tool Mode
						((IPWReleaseCA)toolWizard[BT_RELEASE]).batchToolMode = true;

						// get the selected Source Target
						source = ((IPWSourceTargetCA)toolWizard[BT_SOURCETARGET]).getSource();
						target = ((IPWSourceTargetCA)toolWizard[BT_SOURCETARGET]).getTarget();
						// reset the release for the new source
						boolean result = ((IPWReleaseCA)toolWizard[BT_RELEASE]).setSource();
						// A false result means the release list could not be built from the chosen
						// source, so the wizard steps back to the source target screen.
						if (!result) {
							// the source could not be set
							// force the wizard to go back to the source target screen
							doBackSelected();
							break;
						} else {
							// since this is a new source and target set to store in session manager
							InstallationSessionMgr.getInstance().setSrcTar(source, target);
						}
						// run mode
						if (!((BTCreateLoadCA) toolWizard[BT_CREATELOAD]).isCreateMode()) {
							// check to see if the previous selected releases are found in this mode
							if (((IPWReleaseCA)toolWizard[BT_RELEASE]).preselectReleases() && (toolWizard[BT_RELEASE].isValidExitState())) {
								// When every stored release is found and valid in load mode, the
								// release screen is skipped entirely.
								doNextSelected();
								break;
							} else {
								// need to re-enable the Create Load and Source Target screens
								InstallationSessionMgr.getInstance().initReleaseAndProducts();
								// Set to create mode to enable all screens
								((IPWProductSelectCA) toolWizard[BT_PRODUCTSELECT]).batchToolMode = 1;
								((BTCreateLoadCA)toolWizard[BT_CREATELOAD]).resetCreateMode();
								// rebuild the available release list
								((IPWReleaseCA)toolWizard[BT_RELEASE]).resetScreen();
								((IPWReleaseCA)toolWizard[BT_RELEASE]).setSource();
								// clear out any focus issues
								buttonNavArea.setFocusDefault();
								// set the displayed contents for the next screen
								setPageArea();
								break;
							}
						} else {
							// in create mode
							// check if there is only one release
							if (((IPWReleaseCA)toolWizard[BT_RELEASE]).getReleaseCount() == 1) {
								// move to the next screen
								if (!toolWizard[BT_RELEASE].isValidExitState()) {
									// can't advance to next screen, but reset the default button
									// in case the screen changed it
									currentWizardScreen = BT_SOURCETARGET;
									buttonNavArea.setFocusDefault();
									break;
								} else {
									doNextSelected();
									break;
								}
							} else if (((IPWReleaseCA)toolWizard[BT_RELEASE]).getReleaseCount() == 0) {
								// no releases, so stay on the Source Target screen
								currentWizardScreen = BT_SOURCETARGET;
								break;
							} else {
								// set the displayed contents for the next screen
								setPageArea();
							}
						}
						break;

					case BT_PRODUCTSELECT :
						// set the Product Select Batch Tool Mode
						((IPWProductSelectCA) toolWizard[BT_PRODUCTSELECT]).skipSpaceAvailable = true;

						// copy over the selected releases
						ArrayList releases = ((IPWReleaseCA)toolWizard[BT_RELEASE]).getSelectedReleases();
						// A table with fewer than 1 row means no product platform was recognized;
						// stepping the index back keeps the wizard on the release screen, which
						// setPageArea then redisplays.
						if (((IPWProductSelectCA)toolWizard[BT_PRODUCTSELECT]).setTable(releases) < 1) {
							// Message - Product Platform Mismatch dialog
							Install.msgout(
								1,
								"IPW000",
								new StringBuffer("Product Platform Mismatch"),
								new StringBuffer("Unrecognized platforms for release selection."),
								new JTextArea(
									"The platforms associated with the products in the release(s) "
										+ "are not recognized by the Install program.  Make sure the appropriate version of the Install program is being used with the source you are trying to install."));
							--currentWizardScreen;
						}
						// set the displayed contents for the next screen
						setPageArea();
						break;

					case BT_OPTIONS :
						// get the source/target
						source = ((IPWSourceTargetCA) toolWizard[BT_SOURCETARGET]).getSource();
						target = ((IPWSourceTargetCA) toolWizard[BT_SOURCETARGET]).getTarget();
						// set up the options screen
						((BTOptionsCA) toolWizard[BT_OPTIONS]).setSelection(
							source,
							target,
							((IPWProductSelectCA) toolWizard[BT_PRODUCTSELECT]).getSelectedReleases(),
							((IPWProductSelectCA) toolWizard[BT_PRODUCTSELECT]).formatSpaceRequired(),
							((IPWProductSelectCA) toolWizard[BT_PRODUCTSELECT]).getAvailableDiskSpace(),
							((IPWProductSelectCA) toolWizard[BT_PRODUCTSELECT]).diskSpaceWarning(),
							((BTCreateLoadCA) toolWizard[BT_CREATELOAD]).isCreateMode());
						// set the displayed contents for the next screen
						setPageArea();
						break;

					case BT_EULA :
						// get the data from the Options Component
						BTOptionsCA.BatchToolPojo btData = ((BTOptionsCA) toolWizard[BT_OPTIONS]).getBTData();
						// pass it along to the EULA
						((BTEulaCA) toolWizard[BT_EULA]).setBTData(btData);
						((BTEulaCA) toolWizard[BT_EULA]).setSelection(((BTCreateLoadCA) toolWizard[BT_CREATELOAD]).isCreateMode());
						// set the displayed contents for the next screen
						setPageArea();
						break;

					case BT_CONFIRM :
						// get the data from the Eula Component
						btData = ((BTEulaCA) toolWizard[BT_EULA]).getBTData();
						// pass it along to the Confirm Page
						((BTConfirmCA) toolWizard[BT_CONFIRM]).setBTData(btData);
						((BTConfirmCA) toolWizard[BT_CONFIRM]).setSelection(((BTCreateLoadCA) toolWizard[BT_CREATELOAD]).isCreateMode());
						// set the displayed contents for the next screen
						setPageArea();
						break;

					case BT_SAVE :
						// get the data from the Confirm Component
						btData = ((BTConfirmCA) toolWizard[BT_CONFIRM]).getBTData();
						// pass it along to the Save Page
						((BTSaveCA) toolWizard[BT_SAVE]).setBTData(btData);
						((BTSaveCA) toolWizard[BT_SAVE]).setSelection(((BTCreateLoadCA) toolWizard[BT_CREATELOAD]).isCreateMode());
						// set the displayed contents for the next screen
						setPageArea();
						break;

					case BT_FINISHED :
						// get the data from the Eula Component
						btData = ((BTEulaCA) toolWizard[BT_EULA]).getBTData();
						// pass it along to the Finished Page
						((BTFinishedCA) toolWizard[BT_FINISHED]).setBTData(btData);
						((BTFinishedCA) toolWizard[BT_FINISHED]).setSelection(((BTCreateLoadCA) toolWizard[BT_CREATELOAD]).isCreateMode());
						// set the displayed contents for the next screen
						setPageArea();
						break;

				}
			}
		}

		// repaint the GUI
		InstallGUI.repaintGUI();
	}

	// assign toolWizard to the content area
	private void setPageArea() {

		// set the content area
		setContentArea(toolWizard[currentWizardScreen]);
		// set the instruction area
		setInstructArea(new InstructArea(toolWizard[currentWizardScreen].getMajorInst(), toolWizard[currentWizardScreen].getMinorInst()));
		// set the navigation buttons for the current screen
		buttonNavArea.setButtons(toolWizard[currentWizardScreen].getNavButtons());
		setNavArea(buttonNavArea);
		appArea.setLocator(toolWizard[currentWizardScreen].getLocator());
	}

	// go back to the previous wizard screen
	private void doBackSelected() {

		BTOptionsCA.BatchToolPojo btData = null;

		// Going below 0 from the first screen returns to the homepage, without freeing the wizard.
		--currentWizardScreen;

		if (currentWizardScreen < 0) {
			// go Home to the Tools page
			appArea.showCurrentHomepage(false, null);
		} else {

			if (currentWizard == BATCH_WIZARD) {

				// handle wizard specific setup for screen changes
				if (currentWizardScreen == BT_RELEASE) {
					// if there is only one distribution, skip back one more screen
					if (((IPWReleaseCA)toolWizard[BT_RELEASE]).getReleaseCount() == 1) {
						// recursive call for another go around
						doBackSelected();
						return;
					}

				} else if (currentWizardScreen == BT_PRODUCTSELECT) {
					// The value read here is never used, since btData is local and is not passed
					// anywhere in this branch.
					btData = ((BTOptionsCA) toolWizard[BT_OPTIONS]).getBTData();
				} else if (currentWizardScreen == BT_OPTIONS) {
					// get the data from the EULA Component
					btData = ((BTEulaCA) toolWizard[BT_EULA]).getBTData();
					// pass it along to the Options
					((BTOptionsCA) toolWizard[BT_OPTIONS]).setBTData(btData);
				}
			}

			// set the displayed contents for the next screen
			setPageArea();
		}

		// repaint the GUI
		InstallGUI.repaintGUI();
	}

	// handle clicks of the Cancel button
	public void doCancelSelected() {

		// VT_RESULTS has the value 1, which is also BT_CREATELOAD, so the wizard check is needed
		// to tell the two apart.
		if ((currentWizardScreen == VT_RESULTS) && (currentWizard == VERIFY_WIZARD)) {
			// A valid exit state here is taken to mean no verification is running, so the screen
			// can be closed directly.
			if (toolWizard[VT_RESULTS].isValidExitState()) {
				// exit to the previous screen
				toolWizard = null;
				currentWizardScreen = -1;
				currentWizard = -1;
				// go back to the Tools page
				appArea.showCurrentHomepage(false, null);
				InstallGUI.repaintGUI();
			} else {
				// pause the current search
				CPMessageBroker.sendMessage(new VTCancelVerifyProductMsg(VTCancelVerifyProductMsg.PAUSE));
				// show the cancel search dialog
				int option =
					Install.msgout(
						3,
						"CP0019",
						new StringBuffer("Confirm"),
						new StringBuffer("Are you sure you want to cancel the verification?"));
				// restart the search
				CPMessageBroker.sendMessage(new VTCancelVerifyProductMsg(VTCancelVerifyProductMsg.RESUME));
				// 13 is the confirming answer of the dialog
				if (option == 13) {
					// cancel the search
					CPMessageBroker.sendMessage(new VTCancelVerifyProductMsg(VTCancelVerifyProductMsg.CANCEL));
				}
			}
		} else {
			// else exit the whole wizard
			currentWizardScreen = -1;
			currentWizard = -1;
			// go back to the Tools page
			appArea.showCurrentHomepage(true, null);
			InstallGUI.repaintGUI();
		}
	}

	// handle clicks of the Help button
	public void doHelpSelected() {

		// determine the current wizardScreen and its associated help link
		switch (currentWizardScreen) {

			// verification screens
			case VT_PRODUCTSELECT :
				if (currentWizard == VERIFY_WIZARD) {
					CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help10_html_wp7689", true));
				}
				break;

			// verification results
			case VT_RESULTS :
				if (currentWizard == VERIFY_WIZARD) {
					CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help11_html_wp7696", true));
				}
				break;

			// History screen
			case IH_DISPLAY :
				// The history screen sends no help link, only a null one.
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(null, true));
				break;

			// Target Tool screen
			case TT_DISPLAY :
				CPMessageBroker.sendMessage(new CPHelpButtonMsg("proc_help16_html_wp7355", true));
				break;

			default :
				break;
		}
	}

	// Do an exit check
	public boolean okToExit() {

		// check if Tools homepage is the visible
		if (curContentArea instanceof ToolsContentArea) {
			// Only the homepages allow an immediate exit; any wizard screen is cancelled first and
			// the exit is refused.
			return true;
		}

		// check if Control Panel homepage is the visible
		if (curContentArea instanceof HomeContentArea) {
			return true;
		}

		// else do the standard tools cancel operation
		doCancelSelected();

		return false;
	}

	// handle changing the navigation area for popup use
	public void changeNavArea(ButtonNavArea.Configuration popupButtonConfiguration) {
		// set the navigation area
		buttonNavArea.setButtons(popupButtonConfiguration);
		setNavArea(buttonNavArea);
		// update the GUI
		InstallGUI.repaintGUI();
	}

	// free any resources used by the tools
	public void freeResources() {
		if (currentWizard == VERIFY_WIZARD) {
			// VT_PRODUCTSELECT, which is 0, is also BT_LICENSEAGREEMENT, so the currentWizard
			// switch picks which screens get their own freeResources call.
			if (toolWizard[VT_PRODUCTSELECT] != null) {
				((VTProductSelectCA) toolWizard[VT_PRODUCTSELECT]).freeResources();
				toolWizard[VT_PRODUCTSELECT] = null;
			}
			if (toolWizard[VT_RESULTS] != null) {
				((VTResultsCA) toolWizard[VT_RESULTS]).freeResources();
				toolWizard[VT_RESULTS] = null;
			}

		} else if (currentWizard == BATCH_WIZARD) {
			// The batch screens from BT_EULA up are dropped along with the array at the end rather
			// than nulled one by one; only product select holds resources to free.
			if (toolWizard[BT_LICENSEAGREEMENT] != null) {
				toolWizard[BT_LICENSEAGREEMENT] = null;
			}
			if (toolWizard[BT_CREATELOAD] != null) {
				toolWizard[BT_CREATELOAD] = null;
			}
			if (toolWizard[BT_SOURCETARGET] != null) {
				toolWizard[BT_SOURCETARGET] = null;
			}
			if (toolWizard[BT_RELEASE] != null) {
				toolWizard[BT_RELEASE] = null;
			}
			if (toolWizard[BT_PRODUCTSELECT] != null) {
				((IPWProductSelectCA) toolWizard[BT_PRODUCTSELECT]).freeResources();
				toolWizard[BT_PRODUCTSELECT] = null;
			}
			if (toolWizard[BT_OPTIONS] != null) {
				toolWizard[BT_OPTIONS] = null;
			}
		}

		// currentWizardScreen is left as it was, so code that checks the index alone can still see
		// an old value.
		toolWizard = null;
		currentWizard = -1;
	}

}
