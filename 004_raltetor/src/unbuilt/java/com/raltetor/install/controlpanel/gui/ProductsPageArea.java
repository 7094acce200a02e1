/*
 * Runs a ten-screen install wizard and a three-screen remove wizard inside one page, keeping the
 * active screen array, an index into it and the flow mode as shared state. The start methods must
 * run first: they build the screens and status texts, set `activeScreens`, `flowMode` and
 * `screenCount`, and either show the first screen or drive every step automatically. Navigation
 * buttons arrive at `navButtonSelected`, which queues `doNextSelected` or `doBackSelected` through
 * busy-UI runnables or calls cancel or help directly. Those methods move `currentIndex`, skip
 * screens whose choice is already made by recursing, show the rest through `setPageArea`, and
 * start installing or removing on the last screen. Cancel, and going back before the first screen,
 * roll back target and backup directories and options files, then return to the home page.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Checksum;
import com.raltetor.install.controlpanel.PanelLauncher;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.SettingsManager;
import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.engine.FlagEntry;
import com.raltetor.install.controlpanel.engine.EngineFacade;
import com.raltetor.install.controlpanel.engine.EngineState;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPRemoveTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPUpdateUserDataMsg;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;
import com.raltetor.install.controlpanel.messaging.IPWCancelInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWPauseInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWResumeInstallProductMsg;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.ProcessLicenseManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class ProductsPageArea extends PageArea
{

	/**
	 * Created lazily by either start method and then reused; `setPageArea` and `changeNavArea`
	 * only swap its button configuration, so it must exist before the first screen is shown.
	 */
	private ButtonNavArea buttonNavArea = null;
	/**
	 * Indexed by install step rather than by creation order: index 7 is built first, but forward
	 * navigation visits 0 through 9 in number order. Every slot is filled together in
	 * `startInstallProducts`, which the loops in `clearWizards` rely on because they do not test
	 * elements for null.
	 */
	private ContentArea[] wizardScreens = null;
	private ContentArea[] removeScreens = null;
	/**
	 * Busy-status texts for leaving the screen at the same index, read through `getNextStatusMsg`.
	 * These arrays are built once per page instance and survive `clearWizards`.
	 */
	private String[] nextStatusMsgs = null;
	private String[] backStatusMsgs = null;
	private String[] removeNextStatusMsgs = null;
	private String[] removeBackStatusMsgs = null;
	/**
	 * -1 means no screen is shown. `doNextSelected` increments before it reads the index, so a
	 * forward step from -1 lands on screen 0.
	 */
	private int currentIndex = -1; // invalid value
	/**
	 * Set to 10 for the install flow or 3 for the remove flow; when `doNextSelected` pushes
	 * `currentIndex` up to this value, the session ends.
	 */
	private int screenCount = -1; // invalid value
	/**
	 * Set when product selection yields no usable product. `doBackSelected` then steps back past
	 * screens 4 and 3 instead of stopping on them, and clears the flag at screen 3.
	 */
	private boolean reselectRequested = false;

	/**
	 * Points at either `wizardScreens` or `removeScreens`. It is set to null whenever a session
	 * ends, is cancelled or is backed out of, so every method that indexes it needs a start method
	 * to have run first.
	 */
	private ContentArea[] activeScreens = null;
	// 0 = install wizard, 1 = remove wizard
	private int flowMode = 0;

	public static final int DEFAULT_SCREEN = 0;

	/**
	 * Queued by `doCancelSelected` only after the user confirms, so the cancel message for the
	 * running install is sent from inside the busy-UI wrapper.
	 */
	private final InstallGUI.BusyUIRunnable cancelRunnable = new InstallGUI.BusyUIRunnable()
	{

		@Override
		protected void codeBlock()
		{
			CPMessageBroker.sendMessage(IPWCancelInstallProductMsg.getInstance());
		}
	};

	/**
	 * Passes false so the current screen's exit state is checked before the index moves;
	 * `navButtonSelected` queues this for every forward button.
	 */
	private final InstallGUI.BusyUIRunnable nextRunnable = new InstallGUI.BusyUIRunnable()
	{

		@Override
		protected void codeBlock()
		{
			doNextSelected(false);
		}

	};
	/**
	 * Queued for the back buttons, so the back step and any recursive skipping run inside the
	 * busy-UI wrapper.
	 */
	private final InstallGUI.BusyUIRunnable backRunnable = new InstallGUI.BusyUIRunnable()
	{

		@Override
		protected void codeBlock()
		{
			doBackSelected();
		}

	};

	/**
	 * Lets the caller swap only the button set of the shown screen without touching content,
	 * instructions or step panel, then repaints at once.
	 */
	public void changeNavArea(ButtonNavArea.Configuration iConfig)
	{
		buttonNavArea.setButtons(iConfig);
		setNavArea(buttonNavArea);

		InstallGUI.repaintGUI();
	}

	public ProductsPageArea(AppArea parent)
	{
		super(parent);
	}

	/**
	 * Resets each screen that has been built and skips empty slots, so it is harmless before
	 * either start method has run. It is called when a session finishes, is cancelled, or is
	 * backed out of before the first screen.
	 */
	private void resetScreens()
	{
		if (wizardScreens != null)
		{
			if (wizardScreens[7] != null)
			{
				wizardScreens[7].resetScreen();
			}

			if (wizardScreens[0] != null)
			{
				wizardScreens[0].resetScreen();
			}

			if (wizardScreens[1] != null)
			{
				wizardScreens[1].resetScreen();
			}

			if (wizardScreens[2] != null)
			{
				wizardScreens[2].resetScreen();
			}

			if (wizardScreens[4] != null)
			{
				wizardScreens[4].resetScreen();
			}

			if (wizardScreens[3] != null)
			{
				wizardScreens[3].resetScreen();
			}

			if (wizardScreens[5] != null)
			{
				wizardScreens[5].resetScreen();
			}

			if (wizardScreens[6] != null)
			{
				wizardScreens[6].resetScreen();
			}

			if (wizardScreens[8] != null)
			{
				wizardScreens[8].resetScreen();
			}

			if (wizardScreens[9] != null)
			{
				wizardScreens[9].resetScreen();
			}

		}

		if (removeScreens != null)
		{
			if (removeScreens[0] != null)
			{
				removeScreens[0].resetScreen();
			}

			if (removeScreens[1] != null)
			{
				removeScreens[1].resetScreen();
			}

			if (removeScreens[2] != null)
			{
				removeScreens[2].resetScreen();
			}
		}

	}

	/**
	 * Releases every screen's resources and message listeners, then drops both arrays so the next
	 * start builds fresh screens. The status-text arrays and the button area are kept.
	 */
	public void clearWizards()
	{
		// when the shared flag is set, loops stop after one pass and steps continue past their early exits
		boolean flowFlag = ContentArea.flowFlag;
		if (null != wizardScreens)
		{
			for (int idx = 0; idx < wizardScreens.length; idx++)
			{
				wizardScreens[idx].freeResources();
				wizardScreens[idx].removeAllMsgListeners();
				if (flowFlag)
				{
					break;
				}
			}
		}
		if (null != removeScreens)
		{
			for (int idx = 0; idx < removeScreens.length; idx++)
			{
				removeScreens[idx].freeResources();
				removeScreens[idx].removeAllMsgListeners();
				if (flowFlag)
				{
					break;
				}
			}
		}
		wizardScreens = null;
		removeScreens = null;
		activeScreens = null;
	}

	/**
	 * Prepares the engine for an install session and then either drives it without input (remove,
	 * batch or quick-batch modes) or shows screen 0. Command-line overrides are applied here,
	 * before any screen reads the engine's source or target.
	 */
	public void startInstallProducts()
	{
		boolean flowFlag = ContentArea.flowFlag;

		MessageDlg.initNags();

		// disable the header while the wizard is shown
		CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
		// clear any open repositories
		CPMessageBroker.sendMessage(ENGClearReposMsg.getInstance());
		// Batch and update sessions skip `prepareInstall`; every other install session calls it
		// before the overrides below change the target or source.
		if (!ControlPanelEngine.getInstance().isBatch() && !ControlPanelEngine.getInstance().isUpdate())
			ControlPanelEngine.getInstance().prepareInstall();
		if (Install.getPreinstallOption() != null)
			ControlPanelEngine.preInstall = true;

		// apply overrides
		if (Install.getTargetOverride() != null)
			ControlPanelEngine.getInstance().setTarget(Install.getTargetOverride());
		if (Install.getSourceOverride() != null)
			ControlPanelEngine.getInstance().setSource(Install.getSourceOverride());
		// In scripted mode a download-only script turns on both the engine's download-only flag
		// and its pre-install flag, which later change help topics, rollback paths and which
		// screens are skipped.
		if (Install.scriptedMode)
		{
			if (Install.locationArg != null)
				ControlPanelEngine.getInstance().setLocation(Install.locationArg);
			if (Install.getScriptOptions() != null && Install.getScriptOptions().isDownloadOnly())
			{
				ControlPanelEngine.getInstance();
				ControlPanelEngine.downloadOnly = true;
				ControlPanelEngine.preInstall = true;

			}
		}

		// Screens are built only once per page instance. A later start only refreshes the list on
		// screen 1; when the shared flag is set, the refresh also runs on the first build.
		if (wizardScreens == null)
		{
			wizardScreens = new ContentArea[10];
			wizardScreens[7] = new IPWLicenseAgreementCA();
			wizardScreens[0] = new IPWDownloadWelcomeCA();
			wizardScreens[1] = new IPWSourceTargetCA();
			wizardScreens[2] = new IPWReleaseCA();
			wizardScreens[4] = new IPWAccessPathCA();
			wizardScreens[3] = new IPWInstallOptionsCA();
			wizardScreens[5] = new IPWPlatformSelectionCA();
			wizardScreens[6] = new IPWProductSelectCA();
			wizardScreens[8] = new IPWVerifySelectCA();
			wizardScreens[9] = new IPWInstallStatusCA();
			if (flowFlag)
				((IPWSourceTargetCA) wizardScreens[1]).updateList();
		}
		else
		{
			((IPWSourceTargetCA) wizardScreens[1]).updateList();
		}

		// Forward and back status texts are filled here by index so that `getNextStatusMsg` and
		// `getBackStatusMsg` can return the text for whichever screen is shown when a button is
		// pressed.
		if (nextStatusMsgs == null)
		{
			nextStatusMsgs = new String[10];
			nextStatusMsgs[7] = new String(
					Messages.getString(stringTable[14]));
			nextStatusMsgs[1] = new String(
					Messages.getString(stringTable[12]));
			nextStatusMsgs[2] = new String(
					Messages.getString(stringTable[2]));
			nextStatusMsgs[4] = new String(
					Messages.getString(stringTable[3]));
			nextStatusMsgs[3] = new String(
					Messages.getString(stringTable[15]));
			nextStatusMsgs[5] = new String(
					Messages.getString(stringTable[4]));
			nextStatusMsgs[6] = new String(
					Messages.getString(stringTable[1]));
			nextStatusMsgs[8] = new String(
					Messages.getString(stringTable[0]));
			nextStatusMsgs[9] = new String(
					Messages.getString(stringTable[13]));

		}
		if (backStatusMsgs == null)
		{
			backStatusMsgs = new String[10];
			backStatusMsgs[7] = new String(
					Messages.getString(stringTable[11]));
			backStatusMsgs[1] = new String(
					Messages.getString(stringTable[16]));
			backStatusMsgs[2] = new String(
					Messages.getString(stringTable[5]));
			backStatusMsgs[4] = new String(
					Messages.getString(stringTable[10]));
			backStatusMsgs[3] = new String(
					Messages.getString(stringTable[8]));
			backStatusMsgs[5] = new String(
					Messages.getString(stringTable[9]));
			backStatusMsgs[6] = new String(
					Messages.getString(stringTable[7]));
			backStatusMsgs[8] = new String(
					Messages.getString(stringTable[6]));
			// Back from the status screen uses a single-space text, the same fallback the getters
			// return for an index out of range.
			backStatusMsgs[9] = new String(" ");
		}

		// Resets navigation so the next forward step starts at screen 0; `screenCount` of 10 makes
		// the step past screen 9 end the session.
		activeScreens = wizardScreens;
		flowMode = 0;
		currentIndex = -1;
		screenCount = 10;

		if (buttonNavArea == null)
		{
			buttonNavArea = new ButtonNavArea();
		}

		// Remove and batch sessions hand control to `driveBatch`, which steps through the screens
		// on its own; with the shared flag clear, nothing else runs here afterwards.
		if (ControlPanelEngine.getInstance().isRemove() || ControlPanelEngine.getInstance().isBatch())
		{
			driveBatch();
			if (!flowFlag)
			{
				return;
			}
		}

		if (ControlPanelEngine.getInstance().isQuickBatch())
		{
			driveQuickBatch();
			if (!flowFlag)
			{
				return;
			}
		}

		// Passing true skips the exit-state check, which is required here because `currentIndex`
		// is -1 and there is no current screen to check.
		doNextSelected(true);
	}

	/**
	 * Starts the remove wizard by showing remove screen 0 directly, with `currentIndex` already 0,
	 * instead of stepping through `doNextSelected`. When the engine is in remove mode,
	 * `driveRemove` then steps through the rest automatically.
	 */
	public void startRemoveProducts()
	{
		boolean flowFlag = ContentArea.flowFlag;

		MessageDlg.initNags();
		if (!ControlPanelEngine.getInstance().isRemove())
			ControlPanelEngine.getInstance().prepareInstall();
		// disable the header while the wizard is shown
		CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));

		// Built once, like the install screens. Later starts, or the first build when the shared
		// flag is set, re-run `initMainPanel` on screen 0 so it reflects current state.
		if (removeScreens == null)
		{
			removeScreens = new ContentArea[3];
			removeScreens[0] = new RPWRemoveSelectCA();
			removeScreens[1] = new RPWVerifyRemoveCA();
			removeScreens[2] = new RPWRemoveStatusCA();
			if (flowFlag)
				((RPWRemoveSelectCA) removeScreens[0]).initMainPanel();
		}
		else
		{
			((RPWRemoveSelectCA) removeScreens[0]).initMainPanel();
		}

		if (removeNextStatusMsgs == null)
		{
			removeNextStatusMsgs = new String[3];
			removeNextStatusMsgs[0] = new String(
					Messages.getString(stringTable[18]));
			removeNextStatusMsgs[1] = new String(
					Messages.getString(stringTable[19]));
			removeNextStatusMsgs[2] = new String(
					Messages.getString(stringTable[20]));
		}
		if (removeBackStatusMsgs == null)
		{
			removeBackStatusMsgs = new String[3];
			removeBackStatusMsgs[0] = new String(
					Messages.getString(stringTable[21]));
			removeBackStatusMsgs[1] = new String(
					Messages.getString(stringTable[17]));
			removeBackStatusMsgs[2] = new String(" ");
		}

		activeScreens = removeScreens;
		flowMode = 1;
		currentIndex = 0;
		screenCount = 3;

		// The first remove screen is wired up by hand here, with the remove steps panel and a
		// two-argument instruction area, matching what `setPageArea` does for `flowMode` 1.
		setContentArea(removeScreens[0]);
		setStepPanel(
				removeScreens[0].getMajorInst(),
				InstallGUI.getRPWStepsPanel(removeScreens[0]
						.getMajorInst()));
		setInstructArea(new InstructArea(
				removeScreens[0].getMajorInst(),
				removeScreens[0].getMinorInst()));
		headerArea.setHelpButtonListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				doHelpSelected();
			}
		});

		if (buttonNavArea == null)
		{
			buttonNavArea = new ButtonNavArea();
		}
		buttonNavArea.setButtons(removeScreens[0]
				.getNavButtons());
		setNavArea(buttonNavArea);
		appArea.setQALocator(removeScreens[0].getQALocator());

		if (ControlPanelEngine.getInstance().isRemove())
		{
			driveRemove();
			if (!flowFlag)
			{
				return;
			}
		}

		InstallGUI.repaintGUI();
	}

	/**
	 * Chooses the products to remove without input, then steps to the end. Worked trace with
	 * `currentIndex` 0 and `screenCount` 3: the first `doNextSelected(false)` moves to 1 and
	 * requests data; the second moves to 2 and starts removal; the third moves to 3, which reaches
	 * `screenCount` and finishes the session.
	 */
	private void driveRemove()
	{
		File target = Install.getRemoveTarget();

		// When the remove target is not an existing directory, the engine's target path is used
		// instead and products are selected by the engine's chosen sources. A failure prints a
		// blank line and four messages to the install console, flushes it, and exits with 0.
		if (!target.isDirectory())
		{
			target = new File(ControlPanelEngine.getInstance().getTargetPath());
			if (!((RPWRemoveSelectCA) removeScreens[0])
					.selectProducts(target, ControlPanelEngine.getInstance().getSelectedSources()))
			{
				Install.console.getStream().println();
				Install.console.getStream().println(
						Messages.getString(stringTable[96]));
				Install.console.getStream().println(
						Messages.getString(stringTable[98]));
				Install.console.getStream().println(
						Messages.getString(stringTable[95]));
				Install.console.getStream().println(
						MessageFormat.format(
								Messages.getString(stringTable[93]),
								target.getPath()));
				Install.console.getStream().flush();
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				return;
			}
		}
		else
		{
			// When the target is a directory, screen 0 selects it directly. On failure, any
			// progress display is hidden before the dialog is shown, and the session exits.
			if (!((RPWRemoveSelectCA) removeScreens[0])
					.selectTarget(target))
			{
				if (Install.isProgressShown())
				{
					Install.hideProgress();
				}
				Install.showDialogWithInfo(
						6,
						stringTable[97],
						new StringBuffer(
								Messages.getString(stringTable[99])),
						new StringBuffer(
								Messages.getString(stringTable[94])),
						new InfoTextArea(
								Messages.getString(stringTable[100])
								+ target.getPath()), 10);
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				return;
			}
		}

		doNextSelected(false);
		doNextSelected(false);
		if (ControlPanelEngine.getInstance().isRemove())
			doNextSelected(false);
	}

	/**
	 * Without automation, the session exits at once; the explanatory dialog appears only when a
	 * progress display was up, which is hidden first. Otherwise the target and source overrides
	 * are applied again immediately before stepping automatically.
	 */
	private void driveBatch()
	{
		if (!ControlPanelEngine.getInstance().isAutomated())
		{
			if (Install.isProgressShown())
			{
				Install.hideProgress();
				Install.showDialogWithInfo(
						6,
						stringTable[71],
						new StringBuffer(
								Messages.getString(stringTable[72])),
						new StringBuffer(
								Messages.getString(stringTable[70])),
						new InfoTextArea(
								Messages.getString(stringTable[69])
								+ ControlPanelEngine.getInstance().getTargetDir().getPath()), 10);
			}
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
			return;
		}

		if (Install.getTargetOverride() != null)
			ControlPanelEngine.getInstance().setTarget(Install.getTargetOverride());
		if (Install.getSourceOverride() != null)
			ControlPanelEngine.getInstance().setSource(Install.getSourceOverride());

		automaticResponseProvider();
	}

	/**
	 * Steps the install wizard from -1 to screen 0 without a check, then repeatedly takes checked
	 * forward steps until `currentIndex` reaches 9, where screen 9 starts the install. Each step
	 * can itself recurse past screens. In remove or quick-batch mode one more step moves from 9 to
	 * 10, which equals `screenCount` and finishes the session.
	 */
	public void automaticResponseProvider()
	{
		boolean flowFlag = ContentArea.flowFlag;
		// drive through the wizard screens without user input
		doNextSelected(true);

		while (currentIndex < 9)
		{

			doNextSelected(false);
			if (flowFlag)
			{
				break;
			}
		}
		if (ControlPanelEngine.getInstance().isRemove() || ControlPanelEngine.getInstance().isQuickBatch())
		{
			doNextSelected(false);
		}
	}

	public void driveQuickBatch()
	{
		automaticResponseProvider();
	}

	/**
	 * Re-runs the install steps for a new target. The shown index is remembered, the wizard
	 * rewinds to 0, the target is written to the install arguments, the silent config, the engine
	 * and screen 1, and forward steps repeat until the old index is reached again. For example,
	 * from screen 6 the loop calls `doNextSelected` for 0→1 and onward until the index is 6 again.
	 */
	public void driveTargetChange(String iTarget)
	{
		boolean flowFlag = ContentArea.flowFlag;
		int screenIdx = currentIndex;
		currentIndex = 0;
		Install.targetArg = iTarget;
		Install.silentConfig.setTarget(iTarget);
		ControlPanelEngine.getInstance().setTarget(iTarget);
		((IPWSourceTargetCA) wizardScreens[1])
		.setTarget(ControlPanelEngine.getInstance().getTargetPath());
		// step forward again up to the screen shown before
		while (currentIndex < screenIdx)
		{
			doNextSelected(false);
			if (flowFlag)
			{
				break;
			}
		}
	}


	/**
	 * With more than one release-note entry, launches an external program with a built environment
	 * and arguments and does not wait for it. Otherwise it opens the single entry's document.
	 * Native mode with the shared flag clear picks a different program path.
	 */
	private void launchReleaseNoteDisplay() {
		boolean flowFlag = ContentArea.flowFlag;

		if(Install.getReleaseNoteEntries().size()>1) {
			File rndPgm = null;

			if (Install.isNativeMode() && !flowFlag) {
				rndPgm = new File(stringTable[36] + File.separator + stringTable[22] + stringTable[42]);
			} else {
				rndPgm = new File(stringTable[25] + File.separator + stringTable[32]);
			}
			String[] envArgs;
			String pgmPathUsage = null;

			pgmPathUsage = rndPgm.getAbsolutePath();
			StringBuffer ndiSB = new StringBuffer();
			Install.appendEnvironment(ndiSB);
			ndiSB.append(stringTable[35] + System.getProperty(stringTable[41]));
			ndiSB.append(stringTable[33] + Install.getSettings().getValue());
			ndiSB.append(System.getProperty(stringTable[43]) + stringTable[38] + "" + Install.displayInfo.toString() );

			// The environment text is split on the separator held in a system property, giving one
			// name=value element per entry for `Runtime.exec`.
			envArgs = ndiSB.toString().split(System.getProperty(stringTable[23]));

			// The return value of `mkdir` is ignored, so a directory that already exists, or one
			// that cannot be created, does not stop the launch.
			new File(stringTable[40] + File.separator + stringTable[30]).mkdir();

			File lic = new File(stringTable[39] + File.separator + stringTable[45] + stringTable[44]);

			// An existing file is moved aside to a second path after that path's older copy is
			// deleted. If the rename fails, the original is deleted instead, so it is gone either
			// way.
			if (lic.exists()) {
				File prevLicFile = new File(stringTable[46] + File.separator + stringTable[31]);
				try {
					if (prevLicFile.exists()) {
						prevLicFile.delete();
					}
				} catch (Exception e1) {
					throw e1;
				}

				try {
					if (!lic.renameTo(prevLicFile)) lic.delete();
				} catch (Exception e1) {
					throw e1;
				}
			}

			// `Runtime.exec` receives each array element as a separate argument, so the two
			// single-space elements reach the program as literal space arguments in those
			// positions.
			String[] cmd = { pgmPathUsage, stringTable[28], " ", " ",
					stringTable[29],
					stringTable[26] + Messages.getString(stringTable[24]),
					stringTable[37] + Messages.getString(stringTable[27]),
					stringTable[34] + Install.quotePath(Install.getInstallerPath()) };
			Runtime rt = Runtime.getRuntime();

			try {
				// A launch failure is only printed to standard error; the session continues and
				// the notes flag is still cleared by the caller.
				rt.exec(cmd, envArgs);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (!flowFlag) {
				return;
			}
		}
		// Single-entry path: the document is looked up beside the installer. In download-only mode
		// the first repository's location is used instead, together with only the file-name part
		// of the entry.
		String sourcePath = new File(Install.getInstallerPath()).getParentFile().getPath();
		FlagEntry entry = (FlagEntry) Install.getReleaseNoteEntries().get(0);
		String filename = entry.getName();
		if(ControlPanelEngine.downloadOnly){
			sourcePath = EngineState.context.getRepository(0).getLocation();
			filename = new File(entry.getName()).getName();
		}
		if (filename.startsWith("") || filename.startsWith("")) {
			try {
				Install.openDocument(sourcePath + Install.normalizeName(filename));
			} catch (Exception e1) {
				throw e1;
			}
			if (!flowFlag) {
				return;
			}
		}
		try {
			Install.openDocument(sourcePath + Install.normalizeName(File.separatorChar + filename));
		} catch (Exception e1) {
			throw e1;
		}
	}

	/**
	 * Maps a navigation id to an action. Ids 0, 2, 8, 9 and 30 step forward; 4, 5 and 21 finish;
	 * 28 opens the license tool; 3 steps back; 1 steps back or exits; 6 cancels; 7 shows help; any
	 * other id is logged. Each case returns after its own work when the shared flag is clear; with
	 * the flag set, control falls into the following cases.
	 */
	@Override
	public void navButtonSelected(int iNavId)
	{
		boolean flowFlag = ContentArea.flowFlag;

		switch (iNavId)
		{
		case 0:
		case 2:
		case 8:
		case 9:
		case 30:
			// The status text comes from the index shown now, so it describes leaving that screen;
			// the step itself runs later, inside the busy-UI wrapper.
			CPMessageBroker.sendMessage(new CPExecuteBusyMsg(getNextStatusMsg(), nextRunnable));
			if (!flowFlag)
			{
				return;
			}

		case 4:
		case 5:
		case 21:
			// In auto-exit or silent installs a finish button ends the program. Release notes are
			// shown first only when notes exist and either auto-exit is on or a silent script asks
			// not to auto-exit. The panels are shut down and the session finished before the exit
			// messages are sent.
			if (ControlPanelEngine.getInstance().isAutoExit() || ControlPanelEngine.getInstance().isSilentInstall())
			{
				if (((ControlPanelEngine.getInstance().isAutoExit())
						|| (ControlPanelEngine.getInstance().isSilentInstall() && Install.getScriptOptions() != null
								&& !Install.getScriptOptions().autoExit))
						&& null != Install.releaseNotes && !Install.releaseNotes.isEmpty())
				{
					((IPWInstallStatusCA) wizardScreens[9]).UpdateReleaseNoteDisplayInfo();
					if (Install.shouldShowReleaseNotes())
					{
						launchReleaseNoteDisplay();
						Install.setShowReleaseNotes(false);
					}
				}
				PanelLauncher.getInstance().shutdownAll();
				ControlPanelEngine.getInstance().finishSession();
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				return;
			}
			if (null != Install.releaseNotes && !Install.releaseNotes.isEmpty())
			{
				((IPWInstallStatusCA) wizardScreens[9]).UpdateReleaseNoteDisplayInfo();
				if (Install.shouldShowReleaseNotes())
				{
					launchReleaseNoteDisplay();
					Install.setShowReleaseNotes(false);
				}
			}
			// Interactive finish: the source offset is reset, the forward step is queued (from
			// screen 9 it reaches `screenCount` and finishes the session), and then a user-data
			// update is sent, in that order.
			CPMessageBroker.sendMessage(CPResetSourceOffsetMsg.getInstance());
			CPMessageBroker.sendMessage(new CPExecuteBusyMsg(getNextStatusMsg(), nextRunnable));
			CPMessageBroker.sendMessage(CPUpdateUserDataMsg.getInstance());
			if (!flowFlag)
			{
				return;
			}

		case 28:
			Install.setState(0, -1);
			((AppArea) getParent()).t_doLicConfigTool();
			if (!flowFlag)
			{
				return;
			}

		case 3:
			CPMessageBroker.sendMessage(new CPExecuteBusyMsg(getBackStatusMsg(), backRunnable));
			if (!flowFlag)
			{
				return;
			}

		// With exit-on-cancel or a silent install, this button exits instead of going back; silent
		// installs set exit code 2 first.
		case 1:
			if (ControlPanelEngine.getInstance().isExitOnCancel() || ControlPanelEngine.getInstance().isSilentInstall())
			{
				if (ControlPanelEngine.getInstance().isSilentInstall())
				{
					Install.setExitCode(2);
				}
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				return;
			}
			CPMessageBroker.sendMessage(new CPExecuteBusyMsg(getBackStatusMsg(), backRunnable));
			if (!flowFlag)
			{
				return;
			}

		case 6:
			doCancelSelected();
			if (!flowFlag)
			{
				return;
			}

		case 7:
			doHelpSelected();
			if (!flowFlag)
			{
				return;
			}
			// This log call is reached only when the shared flag is set, after help has run; with
			// the flag clear, case 7 returns first.
			Install.logError(MessageFormat.format(
					Messages.getString(stringTable[163]),
					Integer.valueOf(iNavId)), stringTable[164]);
			break;

		default:
			Install.logError(MessageFormat.format(
					Messages.getString(stringTable[163]),
					Integer.valueOf(iNavId)), stringTable[164]);

		}
	}

	/**
	 * Moves one screen forward. With `iToNextScreen` false, the current screen must report a valid
	 * exit state; otherwise the method handles errors, shows a dialog and exits, or keeps the
	 * screen in home mode. After incrementing, it either ends the session or runs the case for the
	 * new index, which shows the screen via `setPageArea` or skips it by recursing. With the
	 * shared flag clear, each case stops after its first show or skip; with it set, cases fall
	 * through to later ones.
	 */
	private void doNextSelected(boolean iToNextScreen)
	{
		boolean flowFlag = ContentArea.flowFlag;
		if (!iToNextScreen
				&& (!activeScreens[currentIndex]
						.isValidExitState()))
		{
			// An invalid options screen with no install options rewinds to screen 1 and deletes
			// the options file in the target. In home mode the code below then only focuses the
			// default button and returns, so the user stays on the wizard.
			if ((3 == currentIndex)
					&& !ControlPanelEngine.getInstance().hasInstallOptions())
			{
				if (ControlPanelEngine.getInstance().getTargetPath() != null)
				{
					File iOptsFile = new File(ControlPanelEngine.getInstance().getTargetPath(),
							Install.getOptionsFileName());
					if (iOptsFile.exists())
						iOptsFile.delete();
				}
				currentIndex = 1;
			}
			errorCheck:
			{
				// Error ids are compared by string equality (`compareTo` equals 0). Three ids
				// redisplay the current screen, another focuses the default button, and any id
				// other than entry 131 leaves this block. Entry 131 sends the exit messages with
				// code 1.
				if (ControlPanelEngine.getInstance().isAutoExit() && (CPMessageBroker.getErrorID() != null))
				{
					if ((CPMessageBroker.getErrorID().compareTo(stringTable[138]) == 0)
							|| (CPMessageBroker.getErrorID().compareTo(stringTable[122]) == 0)
							|| (CPMessageBroker.getErrorID().compareTo(stringTable[141]) == 0))
					{
						setPageArea();
					}
					if (CPMessageBroker.getErrorID().compareTo(
							stringTable[130]) == 0)
					{
						buttonNavArea.setFocusDefault();
					}
					if (CPMessageBroker.getErrorID().compareTo(
							stringTable[131]) != 0)
					{
						break errorCheck;
					}
					CPMessageBroker.sendMessage(CPExitMsg.getInstance());
					CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
					if (!flowFlag)
					{
						break errorCheck;
					}
				}
				// In remove mode one specific error id ends the program with exit code 1; the
				// checks below still run afterwards.
				if (ControlPanelEngine.getInstance().isRemove()
						&& (CPMessageBroker.getErrorID() != null)
						&& (CPMessageBroker.getErrorID().compareTo(
								stringTable[124]) == 0))
				{
					CPMessageBroker.sendMessage(CPExitMsg.getInstance());
					CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
				}
			}

			if (7 == currentIndex)
				setPageArea();

			// This test applies whichever screen failed: a silent install whose license screen
			// does not report more than one EULA sets exit code 2 and exits.
			if (ControlPanelEngine.getInstance().isSilentInstall() && !((IPWLicenseAgreementCA) wizardScreens[7]).hasMoreThan1Eula() )
			{
				Install.setExitCode(2);
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				return;
			}

			// In home mode a failed check only moves focus to the default button and leaves the
			// current screen up; with the shared flag set, the checks below also run.
			if (ControlPanelEngine.getInstance().isHomeMode())
			{
				buttonNavArea.setFocusDefault();
				if (!flowFlag)
				{
					return;
				}
			}
			// An invalid license screen in remove, batch or quick-batch mode returns quietly, with
			// no dialog and no exit.
			if ((7 == currentIndex) &&
					((ControlPanelEngine.getInstance().isRemove()) ||
							(ControlPanelEngine.getInstance().isBatch()) ||
							(ControlPanelEngine.getInstance().isQuickBatch())))
			{
				return;
			}
			// In every other case a dialog names the failing screen by its title, any progress
			// display is hidden first, and the program exits with code 0.
			StringBuffer dsc = new StringBuffer(
					Messages.getString(stringTable[151]));
			StringBuffer txt = new StringBuffer(
					Messages.getString(stringTable[158]));
			InfoTextArea addinfo = new InfoTextArea(
					Messages.getString(stringTable[155])
					+ activeScreens[currentIndex]
							.getScreenTitle());
			if (Install.isProgressShown())
			{
				Install.hideProgress();
			}
			Install.showDialogWithInfo(
					1,
					stringTable[142], dsc, txt,
					addinfo, 10);
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
			return;

		}

		// increment screen index
		currentIndex++;

		// Stepping past the last screen (install 9→10, remove 2→3) ends the session: panels shut
		// down, the engine session finishes, screens reset, the navigating and cleanup-pending
		// flags clear, and the index returns to -1. The home page is shown only in home mode.
		if (currentIndex >= screenCount)
		{
			PanelLauncher.getInstance().shutdownAll();
			ControlPanelEngine.getInstance().finishSession();
			// finished
			resetScreens();
			ControlPanelEngine.getInstance().setNavigating(false);
			ControlPanelEngine.getInstance().setCleanupPending(false);
			activeScreens = null;
			currentIndex = -1;

			if (ControlPanelEngine.getInstance().isHomeMode())
			{
				appArea.showCurrentHomepage(false, null);
				InstallGUI.repaintGUI();
			}
			return;
		}

		if (flowMode == 0)
		{
			switch (currentIndex)
			{

			// Screen 7 receives the selected products first. Skip mode steps on without checking
			// the screen, accept mode steps on with the check, and a silent install not set to
			// show the EULA also steps on. Only when none of these applies is the frame shown
			// (interactive modes only) and the screen displayed.
			case 7:
				((IPWLicenseAgreementCA) wizardScreens[7])
				.setSelectedProducts(EngineState.handler.getSelectedProducts(true));
				((IPWLicenseAgreementCA) wizardScreens[7]).setBatchToolMode(false);
				if (Install.getLicenseMode() == Install.licenseSkipMode)
				{
					doNextSelected(true);
					if (!flowFlag)
						break;
				}
				if (Install.getLicenseMode() == Install.licenseAcceptMode)
				{
					doNextSelected(false);
					if (!flowFlag)
						break;
				}
				if (ControlPanelEngine.getInstance().isSilentInstall() && !Install.silentConfig.showEULA)
				{
					doNextSelected(false);
					if (!flowFlag)
						break;
				}
				if(!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch() && !ControlPanelEngine.getInstance().isQuickBatch()){
				InstallGUI.showFrame(true);
				}
				setPageArea();
				if (!flowFlag)
					break;

			// Screen 0 is shown only when the source override has entries and the session is
			// neither silent nor an update. With no entries it is skipped unchecked. In
			// download-only mode its selection is set false, or true when the shared flag is set;
			// otherwise it is set true.
			case 0:
				if (Install.getEntryCount(Install.getSourceOverride()) > 0)
				{
					if (ControlPanelEngine.downloadOnly)
					{
						((IPWDownloadWelcomeCA)wizardScreens[0]).setSelection(false);
						if (flowFlag)
							((IPWDownloadWelcomeCA)wizardScreens[0]).setSelection(true);
					}
					else ((IPWDownloadWelcomeCA)wizardScreens[0]).setSelection(true);

					if (ControlPanelEngine.getInstance().isSilentInstall() || ControlPanelEngine.getInstance().isUpdate())
					{
						doNextSelected(true);
						if (!flowFlag)
							break;
					}
					setPageArea();
					if (!flowFlag)
						break;
				}
				doNextSelected(true);
				if (!flowFlag)
					break;

			// Screen 1 is skipped for update or silent installs when both paths are known and the
			// target is an existing directory. In remove, batch or quick-batch mode, the engine's
			// paths are copied into the screen and the case stops without showing it, leaving the
			// next step to the automatic loop.
			case 1:
			{
				// See if this page can be skipped
				boolean dirExists = false;
				if ((ControlPanelEngine.getInstance().isUpdate() || ControlPanelEngine.getInstance().isSilentInstall())
						&& (ControlPanelEngine.getInstance().getTargetPath() != null))
				{
					File check = new File(ControlPanelEngine.getInstance().getTargetPath());
					if (check.exists() && check.isDirectory())
					{
						dirExists = true;
					}
				}
				if ((ControlPanelEngine.getInstance().isRemove())
						|| (ControlPanelEngine.getInstance().isBatch())
						|| (ControlPanelEngine.getInstance().isQuickBatch()))
				{
					((IPWSourceTargetCA) wizardScreens[1])
					.setSource(ControlPanelEngine.getInstance().getSourcePath());
					((IPWSourceTargetCA) wizardScreens[1])
					.setTarget(ControlPanelEngine.getInstance().getTargetPath());
					if (!flowFlag)
						break;
				}
				if (((ControlPanelEngine.getInstance().isUpdate()) || (ControlPanelEngine.getInstance()
						.isSilentInstall()))
						&& ControlPanelEngine.getInstance().getSourcePath() != null
						&& ControlPanelEngine.getInstance().getTargetPath() != null
						&& dirExists)
				{
					doNextSelected(false);
					if (!flowFlag)
						break;
				}

				if (Install.sourceList != null)
				{
					((IPWSourceTargetCA) wizardScreens[1])
					.updateSourceCombo();
				}

				((IPWSourceTargetCA) wizardScreens[1]).initScreen();
				if(!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch() && !ControlPanelEngine.getInstance().isQuickBatch()){
				InstallGUI.showFrame(true);
				}
				setPageArea();
				if (!flowFlag)
					break;
			}

			// While the engine is navigating, the release screen is left untouched. Otherwise it
			// is fed the source and target chosen on screen 1, and the engine's source and target
			// are set from them before release counts are read.
			case 2:
			{
				if (ControlPanelEngine.getInstance().isNavigating())
				{
					break;
				}
				String src = ((IPWSourceTargetCA) wizardScreens[1])
				.getSource();
				String tgt = ((IPWSourceTargetCA) wizardScreens[1])
				.getTarget();
				((IPWReleaseCA) wizardScreens[2]).setSource();

				releaseStep:
				{
					// Remove and batch modes only preselect releases and stop; quick-batch stops
					// right after the engine takes the source and target.
					if (ControlPanelEngine.getInstance().isRemove()
							|| ControlPanelEngine.getInstance().isBatch())
					{
						((IPWReleaseCA) wizardScreens[2])
						.preselectReleases();
						if (!flowFlag)
							break releaseStep;
					}
					ControlPanelEngine.getInstance().applySourceTarget(src, tgt);
					if (ControlPanelEngine.getInstance().isQuickBatch() && !flowFlag)
					{
						break;
					}
					// Screen 2 is skipped when there is one release, on exit-on-cancel, on update
					// with chosen sources, or on a silent install with a release choice. Releases
					// are preselected first. An invalid preselection rewinds to screen 1 and
					// deletes the options files in both target paths; silent installs step on with
					// a check, and other cases step on without one.
					if ((((IPWReleaseCA) wizardScreens[2])
							.getReleaseCount() == 1)
							|| ControlPanelEngine.getInstance().isExitOnCancel()
							|| (ControlPanelEngine.getInstance().isUpdate() && ControlPanelEngine.getInstance()
									.getSelectedSources().size() > 0)
									|| (ControlPanelEngine.getInstance().isSilentInstall() && ControlPanelEngine
											.getInstance().hasReleaseChoice()))
					{
						if (ControlPanelEngine.getInstance().isUpdate())
						{
							((IPWReleaseCA) wizardScreens[2])
							.preselectReleases();
						}

						if (ControlPanelEngine.getInstance().isSilentInstall())
						{
							((IPWReleaseCA) wizardScreens[2])
							.preselectReleases(ControlPanelEngine.getInstance().getPreselectedReleases());
						}

						if (!wizardScreens[2].isValidExitState())
						{
							currentIndex = 1;
							buttonNavArea.setFocusDefault();
							File iOptsFile = new File(ControlPanelEngine.getInstance().getTargetPath(), Install.getOptionsFileName());
							if (iOptsFile.exists())
								iOptsFile.delete();
							if (ControlPanelEngine.getInstance().getAltTargetPath() != null)
							{
								iOptsFile = new File(ControlPanelEngine.getInstance().getAltTargetPath(), Install.getOptionsFileName());
								if (iOptsFile.exists())
									iOptsFile.delete();
							}
							if (!flowFlag)
								break releaseStep;
						}

						if (ControlPanelEngine.getInstance().isSilentInstall())
						{
							doNextSelected(false);
							if (!flowFlag)
								break releaseStep;
						}

						doNextSelected(true);
						if (!flowFlag)
							break releaseStep;
					}

					// With zero releases the wizard rewinds to screen 1 and removes the options
					// files, but the screen is redrawn only when the shared flag is set. Any other
					// count shows the release screen.
					if (((IPWReleaseCA) wizardScreens[2])
							.getReleaseCount() == 0)
					{
						// back to src/target screen
						currentIndex = 1;
						File iOptsFile = new File(ControlPanelEngine.getInstance().getTargetPath(), Install.getOptionsFileName());
						if (iOptsFile.exists())
							iOptsFile.delete();
						if (ControlPanelEngine.getInstance().getAltTargetPath() != null)
						{
							iOptsFile = new File(ControlPanelEngine.getInstance().getAltTargetPath(), Install.getOptionsFileName());
							if (iOptsFile.exists())
								iOptsFile.delete();
						}
						if (flowFlag)
							setPageArea();
					}
					else
					{
						setPageArea();
					}
				}
				if (!flowFlag)
					break;
			}

			case 3:
			{
				if (ControlPanelEngine.getInstance().isNavigating())
				{
					break;
				}

				// `allPreselected` is true under exit-on-cancel or download-only. The options
				// screen is told to preselect only when that holds and the engine has accepted
				// options; for example, download-only with options not accepted passes false.
				boolean allPreselected = false;
				if (ControlPanelEngine.getInstance().isExitOnCancel() || ControlPanelEngine.downloadOnly)
				{
					allPreselected = true;
				}

				ArrayList rels = ((IPWReleaseCA) wizardScreens[2])
				.getSelectedReleases();

				// initialize
				((IPWInstallOptionsCA) wizardScreens[3])
				.setSelection(rels,
						(allPreselected && ControlPanelEngine.getInstance().optionsAccepted() ? true : false));

				optionsStep:
				{
					// Remove and batch modes leave screen 3 here without showing it. Update
					// sessions step on with a check. With a silent config and install options, a
					// screen whose options are all defined steps on; otherwise the screen is shown
					// for the user to choose.
					if (!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch()) {
						if (ControlPanelEngine.getInstance().isUpdate())
						{
							doNextSelected(false);
							if (!flowFlag)
								break;
						}
						if ((Install.silentConfig != null)
								&& ControlPanelEngine.getInstance().hasInstallOptions()
								&& (!allPreselected || ControlPanelEngine.getInstance().optionsAccepted()))
						{
							if (((IPWInstallOptionsCA) wizardScreens[3])
									.allOptionsDefined())
							{
								doNextSelected(false);
								if (!flowFlag)
									break optionsStep;
							}
							// else wait for user select
							if(!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch() && !ControlPanelEngine.getInstance().isQuickBatch()){
							InstallGUI.showFrame(true);
							}
							setPageArea();
							if (!flowFlag)
								break optionsStep;
						}

						// The screen is shown when options exist and either nothing is preselected
						// or the options are not accepted. Otherwise, for example when the engine
						// has no install options, both choices are set, the install mode is set to
						// the reserved key, and the wizard steps on with a check.
						if (ControlPanelEngine.getInstance().hasInstallOptions()
								&& (!allPreselected || !ControlPanelEngine.getInstance().optionsAccepted()))
						{
							if(!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch() && !ControlPanelEngine.getInstance().isQuickBatch()){
							InstallGUI.showFrame(true);
							}
							setPageArea();
							if (flowFlag)
							{
								((IPWInstallOptionsCA) wizardScreens[3])
										.setBothSelected();
								ControlPanelEngine.getInstance().setInstallMode(SettingsManager.reservedKey);
								doNextSelected(false);
							}
						}
						else
						{
							// there is no selection to be made; make the choice
							((IPWInstallOptionsCA) wizardScreens[3])
									.setBothSelected();
							ControlPanelEngine.getInstance().setInstallMode(SettingsManager.reservedKey);
							doNextSelected(false);
						}
					}
				}
				if (!flowFlag)
					break;
			}

			// Screen 4 matters only in software-only install mode; any other mode skips it without
			// checking. In software-only mode with accepted options, it steps on when all options
			// are defined and is shown otherwise. Without accepted options it is skipped
			// unchecked.
			case 4:
			{
				if (ControlPanelEngine.getInstance().isNavigating())
				{
					break;
				}

				ArrayList rels = ((IPWReleaseCA) wizardScreens[2])
				.getSelectedReleases();

				// initialize
				((IPWAccessPathCA) wizardScreens[4])
				.setSelection(rels);

				accessStep:
				{
					if (!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch())
					{
						if (!ControlPanelEngine.getInstance().getInstallMode().equals(SettingsManager.softwareOnlyValue))
						{
							doNextSelected(true);
							if (!flowFlag)
								break;
						}
						if ((Install.silentConfig != null)
								&& ControlPanelEngine.getInstance().hasInstallOptions()
								&& ControlPanelEngine.getInstance().optionsAccepted())
						{

							if (((IPWInstallOptionsCA) wizardScreens[3])
									.allOptionsDefined())
							{
								doNextSelected(false);
								if (!flowFlag)
									break accessStep;
							}
							// else wait for user select

							if(!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch() && !ControlPanelEngine.getInstance().isQuickBatch()){
							InstallGUI.showFrame(true);
							}
							setPageArea();
							if (!flowFlag)
								break accessStep;
						}
						if (ControlPanelEngine.getInstance().hasInstallOptions()
								&& ControlPanelEngine.getInstance().optionsAccepted())
						{

							if(!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch() && !ControlPanelEngine.getInstance().isQuickBatch()){
							InstallGUI.showFrame(true);
							}
							setPageArea();
							if (flowFlag) doNextSelected(true);
						}
						else
						{
							// there is no selection to be made; onward to platform
							// selection
							doNextSelected(true);
						}
					}
				}
				if (!flowFlag)
					break;
			}

			// The platform screen is shown only when it reports it needs to be, the session is
			// neither an update nor exit-on-cancel, and no script supplies a VCO. Otherwise the
			// wizard steps on with a check. Remove and batch modes do neither.
			case 5:
			{
				if (ControlPanelEngine.getInstance().isNavigating())
				{
					break;
				}
				ArrayList rels = ((IPWReleaseCA) wizardScreens[2])
				.getSelectedReleases();
				((IPWPlatformSelectionCA) wizardScreens[5])
				.setSelection(rels);

				if (!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch())
				{
					if (((IPWPlatformSelectionCA) wizardScreens[5])
							.needToShow() &&
							!ControlPanelEngine.getInstance().isUpdate() &&
							!ControlPanelEngine.getInstance().isExitOnCancel() &&
							(!Install.scriptedMode || Install.getScriptOptions() == null || Install.getScriptOptions().getVCO() == null))
					{
						setPageArea();
						if (flowFlag) doNextSelected(false);
					}

					else
					{
						doNextSelected(false);
					}
				}
				if (!flowFlag)
					break;
			}

			case 6:
			{
				if (ControlPanelEngine.getInstance().isNavigating())
				{
					break;
				}
				// The setup step runs at most once per pending setup: MSI options are fetched, an
				// auto-update message is sent built from them, and the engine's needs-setup flag
				// is cleared.
				if (ControlPanelEngine.getInstance().needsSetup())
				{
					CPGetMSIOptionsMsg getMSIoptions = CPGetMSIOptionsMsg.getInstance();
					CPMessageBroker.sendMessage(getMSIoptions);
					CPMessageBroker.sendMessage(new CPSetAutoUpdateProdMsg(getMSIoptions.getSBT(), false, getMSIoptions.getSBLFTimeout(), getMSIoptions.getSBLF_nag()));
					ControlPanelEngine.getInstance().setNeedsSetup(false);
				}
				Checksum.getInstance().verify();
				boolean needProdCheck = false;
				boolean isAllNew = true;
				boolean hasDeselected = false;
				boolean hasUnresolved = false;

				ArrayList rels = ((IPWReleaseCA) wizardScreens[2])
				.getSelectedReleases();
				// Only the first changed or flagged release sets `needProdCheck`, registers the
				// license path and decides `isAllNew`. For example, with release A flagged but
				// unchanged and release B changed, A leaves `isAllNew` true and B does not change
				// it. Every release still runs `processRemovals` and feeds the deselected and
				// unresolved flags.
				Iterator it = rels.iterator();
				EngineFacade iRel =  null ;
				while (it.hasNext())
				{
					iRel = (EngineFacade)it.next();
					if ((iRel.hasChanged() || iRel.isFlagged()) && !needProdCheck)
					{
						needProdCheck = true;
						isAllNew = isAllNew && !iRel.hasChanged();
						String iSrc = ((IPWSourceTargetCA) wizardScreens[1])
						.getSource();
						String licFile = new File(stringTable[144]).getAbsolutePath();
						ProcessLicenseManager.getInstance().registerPath(iSrc, licFile);
					}
					iRel.processRemovals();

					if (hasDeselected || iRel.hasDeselected())
					{
						hasDeselected = true;
					}
					if (hasUnresolved || iRel.hasUnresolved())
					{
						hasUnresolved = true;
					}
					if (flowFlag)
						break;
				}
				// License dialogs appear only when the product check is needed and the license is
				// non-network with the MSI flag set, missing, or forced, and only when not all
				// releases are new. After that branch, every release is reset.
				if (needProdCheck || hasUnresolved)
				{
					CPGetMSIOptionsMsg getMSIoptions = CPGetMSIOptionsMsg.getInstance();
					CPMessageBroker.sendMessage(getMSIoptions);

					boolean licensed = ProcessLicenseManager.getInstance().isLicensed();
					if (needProdCheck
							&& ((!ProcessLicenseManager.getInstance().isNetworkLicense() && getMSIoptions.getSBLF())
									|| !licensed || Install.isLicenseForced()))
					{
						licenseMessages:
						{
							if (!isAllNew)
							{
								if (!ProcessLicenseManager.getInstance().isNetworkLicense() && getMSIoptions.getSBLF())
								{
									Install.showDialogWithInfo(
											1,
											stringTable[125],
											new StringBuffer(
													Messages.getString(stringTable[121])),
													new StringBuffer(
															Messages.getString(stringTable[139])),
															new InfoTextArea(
																	Messages.getString(stringTable[136])), 10);
									if (!flowFlag)
										break licenseMessages;
								}
								if (!licensed)
								{
									// In native interactive installs, an unlicensed state skips
									// this dialog and also the forced-license dialog that follows.
									if (Install.isNativeMode() && !ControlPanelEngine.downloadOnly && !ControlPanelEngine.getInstance().isAutoExit()
											&& !ControlPanelEngine.getInstance().isRemove())
									{
										break licenseMessages;
									}
									Install.showDialogWithInfo(
											1,
											stringTable[152],
											new StringBuffer(
													Messages.getString(stringTable[128])),
													new StringBuffer(
															Messages.getString(stringTable[129])),
															new InfoTextArea(
																	Messages.getString(stringTable[149])), 10);
									if (!flowFlag)
										break licenseMessages;
								}
								if (Install.isLicenseForced())
								{
									Install.showDialogWithInfo(
											1,
											stringTable[135],
											new StringBuffer(
													Messages.getString(stringTable[118])),
													new StringBuffer(
															Messages.getString(stringTable[137])),
															new InfoTextArea(
																	Messages.getString(stringTable[132])), 10);
								}
							}
						}
						it = rels.iterator();
						while (it.hasNext())
						{
							((EngineFacade)it.next()).reset();
							if (flowFlag)
								break;
						}
					}
					// In native, interactive, non-remove, non-download installs with license
					// checks on, a history entry is built by appending table pieces for each
					// condition that holds: non-network license, licensed, all new, and some
					// product deselected.
					if (!Install.isLicenseCheckDisabled() && Install.isNativeMode() && !ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.downloadOnly &&
							!ControlPanelEngine.getInstance().isAutoExit() && !ControlPanelEngine.getInstance().isSilentInstall())
					{
						String lFormat = stringTable[146];
						if (!ProcessLicenseManager.getInstance().isNetworkLicense())
						{
							lFormat = lFormat + stringTable[153];
						}
						if (licensed)
						{
							lFormat = lFormat + stringTable[157];
						}
						if (isAllNew)
						{
							lFormat = lFormat + stringTable[140];
						}
						if (hasDeselected)
						{
							lFormat = lFormat + stringTable[162];
						}

						if (ProcessLicenseManager.getInstance().isNetworkLicense() && (needProdCheck || hasUnresolved))
						{

							boolean reqd = false;
							it = rels.iterator();
							while (it.hasNext() && !reqd)
							{
								reqd = ((EngineFacade)it.next()).hasRequired();
								if (flowFlag)
									break;

							}
							// For a network license with nothing marked required and no license
							// choice made yet, up to three prompts run. `whatsup` starts at 14 and
							// keeps the last prompt's result. A result of 13 sets state (0, 6),
							// turns on skip-prompt, opens the license tool and returns with screen
							// 6 still current.
							if (!reqd && Install.getLicenseChoice() == -1)
							{
								int whatsup = 14;
								licensePrompt:
								{
									if (!licensed)
									{
										if (needProdCheck)
										{
											whatsup = Install.showDialogWithInfo(
													3,
													stringTable[134],
													new StringBuffer(
															Messages.getString(stringTable[150])),
															new StringBuffer(
																	Messages.getString(stringTable[127])),
																	new InfoTextArea(Messages.getString(stringTable[154])), -1);
											if (!flowFlag)
												break licensePrompt;
										}
										whatsup = Install.showDialogWithInfo(
												3,
												stringTable[161],
												new StringBuffer(
														Messages.getString(stringTable[147])),
														new StringBuffer(
																Messages.getString(stringTable[119])),
																new InfoTextArea(Messages.getString(stringTable[123])), -1);
										if (!flowFlag)
											break licensePrompt;
									}
									// `&&` binds tighter than `||`, so this prompt appears when
									// unresolved items exist, or when the check is needed and not
									// all releases are new.
									if (needProdCheck && !isAllNew || hasUnresolved)
									{

										whatsup = Install.showDialogWithInfo(
												3,
												stringTable[126],
												new StringBuffer(
														Messages.getString(stringTable[160])),
														new StringBuffer(
																Messages.getString(stringTable[133])),
																new InfoTextArea(Messages.getString(stringTable[120])), -1);
									}
								}

								if (whatsup == 13)
								{
									Install.setState(0, 6);
									ControlPanelEngine.getInstance().setSkipPrompt(true);
									((AppArea) getParent()).t_doLicConfigTool();
									return;
								}
								ControlPanelEngine.getInstance().setSkipPrompt(false);
							}
							// In this network branch, the history entry is logged only when the
							// shared flag is set; the non-network branch below always logs it.
							if (flowFlag)
								CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, stringTable[143], lFormat));

						}
						else
						{

							CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, stringTable[143], lFormat));
						}
					}
				}

				String iTgt = ((IPWSourceTargetCA) wizardScreens[1])
				.getTarget();
				// The product table is filled for the chosen target and returns how many releases
				// succeeded. With none, a dialog is shown; exit-on-back or auto-exit then exits.
				// Otherwise the wizard marks a reselect and steps back: from 6 to 5, then past 4
				// and 3 because of `reselectRequested`, and possibly on to 1.
				int successCount = ((IPWProductSelectCA) wizardScreens[6])
				.setTable(rels, iTgt);

				if (successCount < 1)
				{
					Install.showDialogWithInfo(
							1,
							stringTable[159],
							new StringBuffer(
									Messages.getString(stringTable[156])),
									new StringBuffer(
											Messages.getString(stringTable[145])),
											new InfoTextArea(
													Messages.getString(stringTable[148])), 10);
					if (Install.isExitOnBack() || ControlPanelEngine.getInstance().isAutoExit())
					{
						CPMessageBroker.sendMessage(CPExitMsg.getInstance());
						CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
						return;
					}
					Install.setState(0, -1);
					ControlPanelEngine.getInstance().setSkipPrompt(false);
					reselectRequested = true;
					doBackSelected();
				}

				// `displayResults` is true when any selected release has product selections; with
				// the shared flag set, only the first release is examined.
				boolean displayResults = false;
				it = rels.iterator();
				while (it.hasNext())
				{
					EngineFacade rel = (EngineFacade) it.next();
					displayResults = (displayResults || rel.hasSelections());
					if (flowFlag)
						break;
				}

				if (ControlPanelEngine.getInstance().isQuickBatch() && !flowFlag)
				{
					break;
				}
				selectionStep:
				{
					// Screen 6 is skipped with a check under exit-on-cancel, in download-only mode
					// with selections, or in a silent install set to skip product selection. A
					// silent install with a selection event hides the frame, records the selected
					// products, hands the screen to the event and steps on unchecked. Only home
					// mode, or a silent install not skipping, shows the screen.
					if (ControlPanelEngine.getInstance().isExitOnCancel()
							|| (displayResults && ControlPanelEngine.downloadOnly)
							|| (ControlPanelEngine.getInstance().isSilentInstall() && ControlPanelEngine
									.getInstance().isSkipProductSelect()))
					{
						doNextSelected(false);
						if (!flowFlag)
							break selectionStep;
					}
					if (successCount >= 1 && ControlPanelEngine.getInstance().isSilentInstall()
							&& ControlPanelEngine.getInstance().getSelectionInfo() != null
							&& ControlPanelEngine.getInstance().getSelectionInfo().prodSelEvent != null)
					{
						InstallGUI.showFrame(false);
						Install.getScriptOptions().addUserSelectedProducts(EngineState.handler.getSelectedProducts(true));
						ControlPanelEngine.getInstance().getSelectionInfo().prodSelEvent
						.showProductSelection(wizardScreens[6]);
						doNextSelected(true);
						if (!flowFlag)
							break selectionStep;
					}

					if(ControlPanelEngine.getInstance().isHomeMode() || (ControlPanelEngine.getInstance()
							.isSilentInstall() && (!ControlPanelEngine.getInstance().isSkipProductSelect()))){
						if(!ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance().isBatch() && !ControlPanelEngine.getInstance().isQuickBatch()){
						InstallGUI.showFrame(true);
						}
					setPageArea();
					}
				}
				if (!flowFlag)
					break;
			}

			case 8:
			{
				if (ControlPanelEngine.getInstance().isNavigating())
				{
					break;
				}

				String src = ((IPWSourceTargetCA) wizardScreens[1])
				.getSource();
				String tgt = ((IPWSourceTargetCA) wizardScreens[1])
				.getTarget();

				// The verify screen is given the paths from screen 1 and the selected releases,
				// disk space needed and available for products and documents as formatted by
				// screen 6, and screen 6's space warning.
				Long spaceReqd = ((IPWProductSelectCA) wizardScreens[6])
				.getRequiredDiskSpace();
				Long docreqd = ((IPWProductSelectCA) wizardScreens[6])
				.getRequiredDocDiskSpace();
				((IPWVerifySelectCA) wizardScreens[8])
				.setSelection(
						src,
						tgt,
						((IPWProductSelectCA) wizardScreens[6])
						.getSelectedReleases(),
						((IPWProductSelectCA) wizardScreens[6])
						.formatSpaceRequired(spaceReqd),
						((IPWProductSelectCA) wizardScreens[6])
						.getAvailableDiskSpace(),
						((IPWProductSelectCA) wizardScreens[6])
						.formatSpaceRequired(docreqd),
						((IPWProductSelectCA) wizardScreens[6])
						.getAvailableDocDiskSpace(),
						((IPWProductSelectCA) wizardScreens[6])
						.diskSpaceWarning());

				if (ControlPanelEngine.getInstance().isQuickBatch() && !flowFlag)
				{
					break;
				}

				verifyStep:
				{
					// The verify screen is skipped with a check under exit-on-cancel or when the
					// silent config refuses the confirmation. In home mode it is shown, with its
					// buttons adjusted first for auto-exit.
					if (ControlPanelEngine.getInstance().isExitOnCancel()
							|| (ControlPanelEngine.getInstance().isSilentInstall() && !Install.silentConfig.okTOShowConfirmation()))
					{
						doNextSelected(false);
						if (!flowFlag)
							break verifyStep;
					}

					if (ControlPanelEngine.getInstance().isHomeMode())
					{
						if (ControlPanelEngine.getInstance().isAutoExit())
						{
							((IPWVerifySelectCA) wizardScreens[8]).adjustButtons();
						}
						InstallGUI.showFrame(true);
						setPageArea();
					}
				}
				if (!flowFlag)
					break;
			}

			case 9:
			{
				// A silent install whose selection info asks to skip the install records the
				// chosen products, sets exit code 2 and exits; with the shared flag clear, the
				// install below is not started.
				if (ControlPanelEngine.getInstance().isSilentInstall() &&
						(ControlPanelEngine.getInstance().getSelectionInfo() != null) &&
						ControlPanelEngine.getInstance().getSelectionInfo().skipInstall)
				{
					InstallGUI.showFrame(false);
					Install.getScriptOptions().addUserSelectedProducts(EngineState.handler.getSelectedProducts(true));
					Install.setExitCode(2);
					CPMessageBroker.sendMessage(CPExitMsg.getInstance());
					CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
					if (!flowFlag)
						break;
				}

				if (ControlPanelEngine.getInstance().isHomeMode()
						|| (ControlPanelEngine.getInstance().isBatch()
								&& !ControlPanelEngine.getInstance().isRemove() && !ControlPanelEngine.getInstance()
								.isQuickBatch()))
				{
					InstallGUI.showFrame(true);
				}

				// The status screen is reset and marked for a software-only source with install
				// options, and for missing authcodes (also recorded globally in native mode). It
				// is then shown, and installing begins with the paths chosen on screen 1.
				wizardScreens[9].resetScreen();
				if ( ( (IPWInstallOptionsCA)
						wizardScreens[3] )
						.isSwOnlySource() &&
						ControlPanelEngine.getInstance().hasInstallOptions())
				{
					( (IPWInstallStatusCA) wizardScreens[9] ).setADLSoftwareOnly(true);
				}
				if (!Install.isLicenseCheckDisabled() &&
						((IPWVerifySelectCA) wizardScreens[8]).hasMissingAuthcodes())
				{
					( (IPWInstallStatusCA) wizardScreens[9] ). setLicAuthcodesMissing(true);
					if (Install.isNativeMode())
					{
						Install.setAuthcodesMissing(true);
					}
				}

				setPageArea();

				String src = ((IPWSourceTargetCA) wizardScreens[1]).getSource();
				String tgt = ((IPWSourceTargetCA) wizardScreens[1]).getTarget();
				((IPWInstallStatusCA) wizardScreens[9]).installProducts(src, tgt);
			}
			}
		}
		else if (flowMode == 1)
		{
			// Remove flow: stepping into index 1 asks the verify screen for its data and displays
			// it only in home mode. Stepping into index 2 resets the status screen, displays it in
			// home mode, and starts removing products.
			switch (currentIndex)
			{
			case 0:
				if (!flowFlag)
					break;
			case 1:
				((RPWVerifyRemoveCA) removeScreens[1])
				.requestData();
				if (!ControlPanelEngine.getInstance().isHomeMode())
					break;

				setPageArea();
				if (!flowFlag)
					break;
			case 2:
				removeScreens[2].resetScreen();
				if(ControlPanelEngine.getInstance().isHomeMode()){
				setPageArea();
				}
				((RPWRemoveStatusCA) removeScreens[2])
				.removeProducts();
			}
		}
		// Outside home mode no repaint happens here, so automated runs that never show a screen do
		// not redraw the page.
		if(ControlPanelEngine.getInstance().isHomeMode()){
			InstallGUI.repaintGUI();
		}
	}

	/**
	 * For example, install flow at index 3 returns `nextStatusMsgs[3]`, and remove flow at index 2
	 * returns `removeNextStatusMsgs[2]`. An index outside the active flow's range, such as -1,
	 * returns a new single-space string.
	 */
	private String getNextStatusMsg()
	{
		if (flowMode == 0)
		{
			if (currentIndex >= 0 && currentIndex < 10)
			{
				return nextStatusMsgs[currentIndex];
			}
		}
		else if (currentIndex >= 0 && currentIndex < 3)
		{
			return removeNextStatusMsgs[currentIndex];
		}
		return new String(" ");
	}

	/**
	 * Displays `activeScreens[currentIndex]`, so `activeScreens` must be set and the index in
	 * range. The install flow uses an instruction area whose two visibility flags are the inverse
	 * of the hidden-instructions setting, plus the install steps panel. The remove flow, or any
	 * flow when the shared flag is set, uses the plain instruction area and the remove steps
	 * panel. The help listener, buttons and QA locator are then rebound to the shown screen.
	 */
	private void setPageArea()
	{
		boolean flowFlag = ContentArea.flowFlag;
		setContentArea(activeScreens[currentIndex]);

		if (flowMode == 0)
		{
			boolean allInvisSel = Install.isInstructionHidden();
			setInstructArea(new InstructArea(
					activeScreens[currentIndex].getMajorInst(),
					activeScreens[currentIndex].getMinorInst(),
					!allInvisSel,
					!allInvisSel));

			setStepPanel(
					activeScreens[currentIndex].getMajorInst(),
					InstallGUI.getIPWStepsPanel(activeScreens[currentIndex].getMajorInst()));
		}
		if (flowMode != 0 || flowFlag)
		{
			setInstructArea(new InstructArea(
					activeScreens[currentIndex].getMajorInst(),
					activeScreens[currentIndex].getMinorInst()));
			setStepPanel(
					activeScreens[currentIndex].getMajorInst(),
					InstallGUI.getRPWStepsPanel(activeScreens[currentIndex].getMajorInst()));
		}

        headerArea.setHelpButtonListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
               doHelpSelected();
            }
        });

		buttonNavArea.setButtons(activeScreens[currentIndex].getNavButtons());
		setNavArea(buttonNavArea);

		appArea.setQALocator(activeScreens[currentIndex]
			                          .getQALocator());
	}

	/**
	 * Moves one screen back. Exit-on-back ends the program instead. An open details dialog tied to
	 * a selection screen is closed, the index is decremented, and dropping below 0 ends the
	 * session with rollback and a return home. In the install flow, a screen that the forward path
	 * would skip is skipped again by recursing.
	 */
	private void doBackSelected()
	{
		boolean flowFlag = ContentArea.flowFlag;

		if(Install.isExitOnBack()){

			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
			return;
		}

		// Cleanup any open Dlg w/ reference to previous screen
		if ((flowMode == 0) && (currentIndex == 6))
		{
			((IPWProductSelectCA) wizardScreens[6])
			.removeDetailsDlg();

		}
		if ((flowMode == 1) && (currentIndex == 0))
		{
			((RPWRemoveSelectCA) removeScreens[0])
			.removeDetailsDlg();
		}

		// decrement screen index
		currentIndex--;
		// Backing out before the first screen clears the session. Scripted runs exit with code 10,
		// and with the shared flag clear they only repaint and return.
		if (currentIndex < 0)
		{
			resetScreens();
			activeScreens = null;
			currentIndex = -1;

			if (Install.scriptedMode) {
				Install.setExitCode(10);
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				if (!flowFlag)
				{
					InstallGUI.repaintGUI();
					return;
				}
			}

			if (flowMode == 0)
			{
				rollbackCleanup:
				{
					// Download-only rollback. When a rollback is needed and a backup target
					// exists, one subdirectory of the backup is deleted, the temp-cleared flag is
					// cleared, and target removal, persistent source/target and user-data messages
					// are sent; without a backup target the whole backup directory is deleted
					// instead. Afterwards, if a backup path remains, one file is deleted and three
					// files are moved inside it, each failure ignored, before the backup path and
					// target are cleared.
					if (ControlPanelEngine.downloadOnly)
					{
						if (ControlPanelEngine.getInstance().isRollbackNeeded())
						{
							if (ControlPanelEngine.getInstance().hasBackupTarget())
							{
								Install.deleteDirectory(ControlPanelEngine.getInstance().getBackupPath()
										+ File.separator + stringTable[114]);
								ControlPanelEngine.getInstance().setTempCleared(false);
								CPMessageBroker.sendMessage(new CPRemoveTargetMsg(ControlPanelEngine.getInstance()
										.getBackupPath()));
								CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
								CPMessageBroker.sendMessage(new CPUpdateUserDataMsg(false));
								if (flowFlag)
									Install.deleteDirectory(ControlPanelEngine.getInstance().getBackupPath());
							}
							else
							{
								Install.deleteDirectory(ControlPanelEngine.getInstance().getBackupPath());
							}
							ControlPanelEngine.getInstance().setNavigating(false);
						}
						if (ControlPanelEngine.getInstance().getBackupPath() == null)
						{
							break rollbackCleanup;
						}
						new File(ControlPanelEngine.getInstance().getBackupPath() + File.separator + stringTable[112]
								+ File.separator + stringTable[102]).delete();
						// failures of the following steps are ignored
						try
						{
							String relDir = EngineState.handler.getRelease(0).getDirName();
							new File(ControlPanelEngine.getInstance().getBackupPath() + File.separator + stringTable[108]
									+ File.separator + relDir + File.separator + stringTable[111]).delete();
						}
						catch (Exception e1)
						{
						}
						try
						{
							Files.move(new File(ControlPanelEngine.getInstance().getBackupPath() + File.separator
									+ stringTable[109] + File.separator + stringTable[101]).toPath(),
									new File(ControlPanelEngine.getInstance().getBackupPath() + File.separator
											+ stringTable[106] + File.separator + stringTable[110]).toPath(),
									StandardCopyOption.REPLACE_EXISTING);
						}
						catch (Exception e1)
						{
						}
						try
						{
							Files.move(new File(ControlPanelEngine.getInstance().getBackupPath() + File.separator
									+ stringTable[113] + File.separator + stringTable[104]).toPath(),
									new File(ControlPanelEngine.getInstance().getBackupPath() + File.separator
											+ stringTable[116] + File.separator + stringTable[107]).toPath(),
									StandardCopyOption.REPLACE_EXISTING);
						}
						catch (Exception e1)
						{
						}
						try
						{
							Files.move(new File(ControlPanelEngine.getInstance().getBackupPath() + File.separator
									+ stringTable[103] + File.separator + stringTable[105]).toPath(),
									new File(ControlPanelEngine.getInstance().getBackupPath() + File.separator
											+ stringTable[117] + File.separator + stringTable[115]).toPath(),
									StandardCopyOption.REPLACE_EXISTING);
						}
						catch (Exception e1)
						{
						}
						ControlPanelEngine.getInstance().setBackupPath(null);
						ControlPanelEngine.getInstance().setTarget((String) null);
						if (!flowFlag)
						{
							break rollbackCleanup;
						}
					}
					// With the shared flag clear, either the target is deleted (the backup path in
					// download-only mode) when a rollback is needed, or a backup is restored; the
					// two are never both done.
					if (ControlPanelEngine.getInstance().isRollbackNeeded())
					{
						Install.deleteDirectory(!ControlPanelEngine.downloadOnly
								? ControlPanelEngine.getInstance().getTargetPath()
								: ControlPanelEngine.getInstance().getBackupPath());
						if (!flowFlag)
						{
							break rollbackCleanup;
						}
					}
					if (ControlPanelEngine.getInstance().hasBackupTarget())
					{
						Install.restoreBackup(!ControlPanelEngine.downloadOnly
								? ControlPanelEngine.getInstance().getTargetPath()
								: ControlPanelEngine.getInstance().getBackupPath());
					}
				}
				ControlPanelEngine.getInstance().setNavigating(false);
				// With an alternate target, its options file is removed. The ADL subdirectory
				// named by screen 3 is deleted when ADL is used; otherwise a backup is restored
				// when one exists. Cleanup-pending is then cleared.
				if (ControlPanelEngine.getInstance().getAltTargetPath() != null)
				{
					File iOptsFile = new File(ControlPanelEngine.getInstance().getAltTargetPath(), Install.getOptionsFileName());
					if (iOptsFile.exists())
						iOptsFile.delete();
					adlCleanup:
					{
						if (ControlPanelEngine.getInstance().usesAdl())
						{
							String adlSubdir = ( (IPWInstallOptionsCA)
									wizardScreens[3] ).
									getADLSubdir();
							Install.deleteDirectory(ControlPanelEngine.getInstance().getAltTargetPath() + File.separatorChar + adlSubdir);
							if (!flowFlag)
							{
								break adlCleanup;
							}
						}
						if (ControlPanelEngine.getInstance().hasBackupTarget())
						{
							Install.restoreBackup(!ControlPanelEngine.downloadOnly
									? ControlPanelEngine.getInstance().getTargetPath()
									: ControlPanelEngine.getInstance().getBackupPath());
						}
					}
					ControlPanelEngine.getInstance().setCleanupPending(false);
				}
			}
			appArea.showCurrentHomepage(false, null);
			if (!flowFlag)
			{
				InstallGUI.repaintGUI();
				return;
			}
		}

		if (flowMode == 0)
		{
			// Back from 8 lands on 7, the license screen, which is passed over to reach 6.
			if (currentIndex == 7)
			{
				doBackSelected();
				return;
			}

			// Screen 6 is passed over on the way back under the same conditions that skip it going
			// forward: a silent install set to skip product selection, or download-only with
			// product selections.
			if (currentIndex == 6)
			{
				if (ControlPanelEngine.getInstance().isSilentInstall()
						&& ControlPanelEngine.getInstance().isSkipProductSelect())
				{
					doBackSelected();
					return;
				}
				if (ControlPanelEngine.downloadOnly)
				{
					ArrayList rels = ((IPWReleaseCA) wizardScreens[2]).getSelectedReleases();
					boolean displayResults = false;
					if (null != rels)
					{
						Iterator it = rels.iterator();
						while (it.hasNext())
						{
							EngineFacade rel = (EngineFacade) it.next();
							displayResults = (displayResults || rel.hasSelections());
							if (flowFlag)
								break;
						}
					}
					if (displayResults)
					{
						doBackSelected();
						return;
					}
				}
			}

			// Release screen 2 is passed over on the way back when the forward path would have
			// skipped it: one release, exit-on-cancel, or a silent install with a release choice.
			if (currentIndex == 2
					&& ((((IPWReleaseCA) wizardScreens[2])
							.getReleaseCount() == 1) || ControlPanelEngine.getInstance().isExitOnCancel() ||
							(ControlPanelEngine.getInstance().isSilentInstall() && ControlPanelEngine.getInstance().hasReleaseChoice())))
			{
				doBackSelected();
				return;
			}

			// Arriving on the platform screen clears state to (0, -1) and turns off skip-prompt.
			// The screen is passed over when it would not be shown going forward or when a script
			// supplies a VCO.
			if (currentIndex == 5)
			{
				Install.setState(0, -1);
				ControlPanelEngine.getInstance().setSkipPrompt(false);

				boolean needToShow = ((IPWPlatformSelectionCA) wizardScreens[5])
				.needToShow();
				if (!needToShow || ControlPanelEngine.getInstance().isExitOnCancel()
						|| (Install.scriptedMode && Install.getScriptOptions() != null
								&& Install.getScriptOptions().getVCO() != null))
				{
					doBackSelected();
				}
			}

			// Access-path screen 4: with accepted options and no reselect pending, it is passed
			// over unless the install mode is software-only, matching the forward rule. In every
			// other case it is passed over and this method returns.
			if (currentIndex == 4)
			{
				if (ControlPanelEngine.getInstance().hasInstallOptions()
						&& ControlPanelEngine.getInstance().optionsAccepted()
						&& !reselectRequested)
				{
					if (!ControlPanelEngine.getInstance().getInstallMode().equals(SettingsManager.softwareOnlyValue))
					{
						doBackSelected();
					}
				}
				else
				{
					doBackSelected();
					return;
				}
			}

			// The options file in the alternate target is removed on arrival. The options screen
			// is passed over when there are no install options or a reselect is pending; the
			// reselect flag is cleared here so later back steps stop normally.
			if (currentIndex == 3)
			{
				if (ControlPanelEngine.getInstance().getAltTargetPath() != null)
				{
					File iOptsFile = new File(ControlPanelEngine.getInstance().getAltTargetPath(), Install.getOptionsFileName());
					if (iOptsFile.exists())
						iOptsFile.delete();
				}
				if (!ControlPanelEngine.getInstance().hasInstallOptions()
						|| reselectRequested)
				{
					reselectRequested = false;
					doBackSelected();
					return;
				}
			}

			// Screen 0 is passed over when there is no source list, which drops the index below 0
			// and ends the session.
			if (currentIndex == 0 && null == Install.sourceList)
			{
				doBackSelected();
				return;
			}

			// Arriving back on screen 1 deletes the target's options file. A silent install given
			// both a source and a target argument exits here, with code 10 in scripted mode.
			if (currentIndex == 1)
			{
				File iOptsFile = new File(ControlPanelEngine.getInstance().getTargetPath(), Install.getOptionsFileName());
				if (iOptsFile.exists())
					iOptsFile.delete();
				if ((ControlPanelEngine.getInstance().isSilentInstall()) && (Install.sourceArg != null)
						&& (Install.targetArg != null))
				{
					if (Install.scriptedMode) {
						Install.setExitCode(10);
					}
					CPMessageBroker.sendMessage(CPExitMsg.getInstance());
					CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
					return;
				}
			}
		}

		// show owning screen
		setPageArea();

		InstallGUI.repaintGUI();
	}

	/**
	 * Mirrors `getNextStatusMsg` with the back-text arrays; for example, install index 9 returns
	 * the single-space entry, and any out-of-range index returns a new single-space string.
	 */
	private String getBackStatusMsg()
	{
		if (flowMode == 0)
		{
			if (currentIndex >= 0 && currentIndex < 10)
			{
				return backStatusMsgs[currentIndex];
			}
		}
		else if (currentIndex >= 0 && currentIndex < 3)
		{
			return removeBackStatusMsgs[currentIndex];
		}
		return new String(" ");
	}

	/**
	 * Asks for confirmation according to the screen and flow, then, when `result` ends up 13,
	 * rolls back and returns home. `result` starts at 14, so leaving the confirm block without a
	 * dialog answer does nothing further. On the first screen of the remove flow no question is
	 * asked and `result` is set to 13 directly.
	 */
	public void doCancelSelected()
	{
		boolean flowFlag = ContentArea.flowFlag;
		int result = 14;
		confirm:
		{
			// On the final screen (install 9, remove 2), a valid exit state means the work is
			// over: the wizard is cleared and the home page shown, after a question in auto-exit
			// or scripted mode. Otherwise the running work is paused, the flow's confirm dialog
			// shown, and the work resumed before the answer is checked.
			if ((currentIndex == 9 && (flowMode == 0))
					|| (currentIndex == 2 && (flowMode == 1)))
			{
				if (activeScreens[currentIndex].isValidExitState())
				{
					activeScreens = null;
					currentIndex = -1;

					if (ControlPanelEngine.getInstance().isAutoExit() || Install.scriptedMode)
					{
						result = Install.showDialog(3,
								stringTable[61],
								new StringBuffer(
										Messages.getString(stringTable[56])),
										new StringBuffer(
												Messages.getString(stringTable[49])), 14);
						if (!flowFlag)
						{
							break confirm;
						}
					}
					// return home
					appArea.showCurrentHomepage(true, null);
					InstallGUI.repaintGUI();
					if (!flowFlag)
					{
						break confirm;
					}
				}

				// Pause for Cancel
				CPMessageBroker.sendMessage(IPWPauseInstallProductMsg.getInstance());

				if(flowMode == 0){
					result = Install.showDialogWithInfo(3,
							stringTable[62],
							new StringBuffer(
									Messages.getString(stringTable[53])),
									new StringBuffer(
											Messages.getString(stringTable[63])), new InfoTextArea(
													Messages.getString(stringTable[60])
													+ Messages.getString(stringTable[54])), 14);
				}
				if(flowMode == 1){
					result = Install.showDialogWithInfo(3,
							stringTable[47],
							new StringBuffer(
									Messages.getString(stringTable[66])),
									new StringBuffer(
											Messages.getString(stringTable[65])), new InfoTextArea(
													Messages.getString(stringTable[58])
													+ Messages.getString(stringTable[55])), 14);
				}
				CPMessageBroker.sendMessage(IPWResumeInstallProductMsg.getInstance());
				if (result != 13)
				{
					break confirm;
				}

				// A confirmed cancel queues the cancel runnable and leaves the rollback below
				// unrun, because `result` is 13 only when the shared flag is set to continue;
				// scripted runs also exit with code 2.
				CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
						Messages.getString(stringTable[50]),
						cancelRunnable));

				if (!Install.scriptedMode)
				{
					break confirm;
				}
				Install.setExitCode(2);
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				if (!flowFlag)
				{
					break confirm;
				}
			}
			// Any other install-flow screen asks one question and, with the shared flag clear,
			// stops there with that answer. The remove flow asks its own question unless it is on
			// screen 0.
			if(flowMode == 0){
				result = Install.showDialog(3,
						stringTable[64],
						new StringBuffer(
								Messages.getString(stringTable[51])),
								new StringBuffer(
										Messages.getString(stringTable[57])), 14);
				if (!flowFlag)
				{
					break confirm;
				}
			}

			if (currentIndex != 0)
			{
				result = Install.showDialog(3,
						stringTable[68],
						new StringBuffer(
								Messages.getString(stringTable[59])),
								new StringBuffer(
										Messages.getString(stringTable[67])), 14);
				if (flowFlag)
					result = 13;
			}
			else
			{
				result = 13;
			}
		}

		// Confirmed cancel: any open details dialog is closed, the target's options file deleted,
		// and target or backup directories rolled back as in `doBackSelected`. Then come the
		// alternate-target cleanup, exit in auto-exit or scripted mode (code 2 when scripted), a
		// screen reset, and a return to the home page with a message.
		if (result == 13)
		{

			if (flowMode == 0 && currentIndex == 6)
			{
				((IPWProductSelectCA) wizardScreens[6])
				.removeDetailsDlg();

			}
			if (flowMode == 1 && currentIndex == 0)
			{
				((RPWRemoveSelectCA) removeScreens[0])
				.removeDetailsDlg();

			}
			File iOptsFile = new File(ControlPanelEngine.getInstance().getTargetPath(), Install.getOptionsFileName());
			if (iOptsFile.exists())
				iOptsFile.delete();
			rollback:
			{
				// With the shared flag clear, exactly one rollback action runs when a rollback is
				// needed: in download-only mode the backup subdirectory cleanup when a backup
				// target exists, else the whole backup deleted; otherwise the target deleted. A
				// backup is restored only when no rollback was needed.
				if (ControlPanelEngine.getInstance().isRollbackNeeded())
				{
					if (ControlPanelEngine.downloadOnly)
					{
						if (ControlPanelEngine.getInstance().hasBackupTarget())
						{
							Install.deleteDirectory(ControlPanelEngine.getInstance().getBackupPath()
										+ File.separator + stringTable[52]);
							ControlPanelEngine.getInstance().setTempCleared(false);
							CPMessageBroker.sendMessage(new CPRemoveTargetMsg(ControlPanelEngine.getInstance()
									.getBackupPath()));
							CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
							CPMessageBroker.sendMessage(new CPUpdateUserDataMsg(false));
							if (!flowFlag)
								break rollback;
						}

						Install.deleteDirectory(ControlPanelEngine.getInstance().getBackupPath());
						if (!flowFlag)
							break rollback;
					}
					Install.deleteDirectory(ControlPanelEngine.getInstance().getTargetPath());
					if (!flowFlag)
						break rollback;
				}
				if (ControlPanelEngine.getInstance().hasBackupTarget())
				{
					Install.restoreBackup(( !ControlPanelEngine.downloadOnly ) ?
								ControlPanelEngine.getInstance().getTargetPath() :
								ControlPanelEngine.getInstance().getBackupPath());
				}
			}
			ControlPanelEngine.getInstance().setNavigating(false);
			if (ControlPanelEngine.getInstance().getAltTargetPath() != null)
			{
				iOptsFile = new File(ControlPanelEngine.getInstance().getAltTargetPath(), Install.getOptionsFileName());
				if (iOptsFile.exists())
					iOptsFile.delete();
				if (ControlPanelEngine.getInstance().usesAdl())
				{
					String adlSubdir = ( (IPWInstallOptionsCA)
							wizardScreens[3] ).
							getADLSubdir();
					Install.deleteDirectory(ControlPanelEngine.getInstance().getAltTargetPath()+File.separatorChar+adlSubdir);
				}
				ControlPanelEngine.getInstance().setCleanupPending(false);
			}
			if (ControlPanelEngine.getInstance().isAutoExit() || Install.scriptedMode)
			{
				if (Install.scriptedMode)
				{
					Install.setExitCode(2);
				}
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
			}
			resetScreens();

			activeScreens = null;
			currentIndex = -1;
			// return home
			appArea.showCurrentHomepage(true, Messages.getString(stringTable[48]));
			InstallGUI.repaintGUI();
		}
	}

	/**
	 * Sends the help topic for the shown screen. With the shared flag clear, exactly one message
	 * goes out; with it set, the cases fall through. On install screen 1, exit-on-cancel or
	 * pre-install picks a download-only or an install topic instead of the default.
	 */
	public void doHelpSelected()
	{
		boolean flowFlag = ContentArea.flowFlag;

		if (flowMode == 0)
		{
			switch (currentIndex)
			{
			case 7:
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[75], true));
				if (!flowFlag)
					break;

			case 0:
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[91], true));
				if (!flowFlag)
					break;

			case 1:
				if (ControlPanelEngine.getInstance().isExitOnCancel() || ControlPanelEngine.preInstall)
				{
					if (ControlPanelEngine.downloadOnly)
					{
						CPMessageBroker.sendMessage(new CPHelpButtonMsg(
								stringTable[86], true));
						if (!flowFlag)
							break;
					}
					CPMessageBroker.sendMessage(new CPHelpButtonMsg(
							stringTable[74], true));
					if (!flowFlag)
						break;
				}

				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[73], true));
				if (!flowFlag)
					break;

			case 2:
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[78], true));
				if (!flowFlag)
					break;

			case 4:
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[88], true));
				if (!flowFlag)
					break;

			// The options screen's topic depends on its source kind: a doc-only source is checked
			// before a software-only source, and any other source gets the general topic.
			case 3:
				if (((IPWInstallOptionsCA) wizardScreens[3])
						.isDocOnlySource())
				{
					CPMessageBroker.sendMessage(new CPHelpButtonMsg(
							stringTable[81], true));
					if (!flowFlag)
						break;
				}

				if (((IPWInstallOptionsCA) wizardScreens[3])
						.isSwOnlySource())
				{
					CPMessageBroker.sendMessage(new CPHelpButtonMsg(
							stringTable[87], true));
					if (!flowFlag)
						break;
				}

				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[79], true));
				if (!flowFlag)
					break;

			case 5:
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[89], true));
				if (!flowFlag)
					break;

			case 6:
				if (ControlPanelEngine.downloadOnly)
				{
					CPMessageBroker.sendMessage(new CPHelpButtonMsg(
							stringTable[84], true));
					if (!flowFlag)
						break;
				}
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[76], true));
				if (!flowFlag)
					break;

			case 8:
				if (ControlPanelEngine.downloadOnly)
				{
					CPMessageBroker.sendMessage(new CPHelpButtonMsg(
							stringTable[83], true));
					if (!flowFlag)
						break;
				}
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[85], true));
				if (!flowFlag)
					break;

			case 9:
				if (ControlPanelEngine.downloadOnly)
				{
					CPMessageBroker.sendMessage(new CPHelpButtonMsg(
							stringTable[77], true));
					if (!flowFlag)
						break;
				}
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[92], true));
				break;

			default:
				break;
			}
			if (!flowFlag)
			{
				return;
			}
		}

		if (flowMode == 1)
		{
			switch (currentIndex)
			{
			case 0:
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[82], true));
				if (!flowFlag)
					return;

			case 1:
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[80], true));
				if (!flowFlag)
					return;

			case 2:
				CPMessageBroker.sendMessage(new CPHelpButtonMsg(
						stringTable[90], true));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Home content can close at once. On any wizard screen a cancel is started instead and false
	 * is returned, so the caller must not exit now; the cancel path sends its own exit messages
	 * when it needs to.
	 */
	@Override
	public boolean okToExit()
	{
		if (contentArea instanceof HomeContentArea)
		{
			return true;
		}
		else
		{
			doCancelSelected();
			return false;
		}
	}

	/**
	 * Every message key, dialog id, help topic and path piece above is fetched by index from this
	 * table, so any index used must stay below its 165 entries.
	 */
	private static final String stringTable[];

	static
	{
		String as[] = new String[165];
		for (int idx = 0; idx < as.length; idx++)
		{
			String s = "";
			char ac[] = s.toCharArray();
			int j = 0;
			// each character is XOR-ed with a key chosen by its position
			do
			{
				ac[j] = (char)(ac[j] ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 114 : 50 : 28 : 28 : 2));
				j++;
			}
			while (j < ac.length);
			as[idx] = (new String(ac)).intern();
		}
		stringTable = as;
	}

}
