/*
 * Builds the installer's Swing window and passes install, verify, remove and tool runs on to an
 * AppArea that holds the window's content. It listens on the message broker for busy messages. In
 * GUI mode these update a three-part status area, the cursor and a glass pane that swallows mouse
 * and key input; in batch and quick modes the same text goes to the console instead. A counter
 * guarded by a lock lets busy states nest, so only the first entry and the last exit change the
 * cursor and glass pane; BusyUIRunnable always leaves the busy state when its block ends. Static
 * builders assemble the steps list for each wizard, using static flags to remember which optional
 * steps were reached so they stay listed when the user goes back.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.DialogMessage;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.Messages;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Implements all methods to support the install GUI.
 * 
 */
public class InstallGUI implements CPBusyMsg.Listener, CPExecuteBusyMsg.Listener {

	// message keys and resource names, decoded at class load
	private static final String[] strings = {
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")) };

	/** app title */
	public static String appTitle = decode(prepareChars(""));

	/** app frame */
	private static JFrame appFrame = null;

	// set once the current step has been drawn in the steps list
	private static boolean stepHighlighted = false;

	/** Minimum size for GUI window */
	public static final int MIN_WIDTH = 765;

	/** Minimum size for GUI window */
	public static final int MIN_HEIGHT = 555;

	/** Sets up main content pane */
	private static AppArea appArea = null;

	// controls focus when UI enters and exits busy state (spinning wheel)
	private static Component busyFocusComponent = null;

	/** Indicates that the GUI creation is completed */
	public static boolean guiReady = false;

	// saves focus before setting busy state
	private static Component savedFocusComponent = null;

	// Background color of the GUI
	public static Color backgroundColor = new Color(245, 248, 250);

	// Color of the text
	public static Color textColor = new Color(88, 88, 88);

	// Main theme color
	public static Color accentColor = new Color(184, 207, 229);

	// dynamic tracker of busy states
	private static int busyCount = 0;

	// synchronization lock object to synchronize busy state in/out
	private static Object busyLock = new Object();

	// Following flag keep track of steps so that it can be decided to exclude the
	// step. It does the job of "What do I do when I go back".
	private static boolean platformStepShown = false;
	private static boolean releaseStepShown = false;

	/**
	 * Shared by getBTWStepsPanel and getIPWStepsPanel, so flags left set by one wizard's builder
	 * carry into the other until a step that clears them is shown.
	 */
	private static boolean installOptionsStepShown = false;
	private static boolean accessPathStepShown = false;
	private static boolean licenseAgreementShown = false;
	/**
	 * Used only by getBTWStepsPanel; once a BTW step sets them they are never both true, and while
	 * both are false the list shows only its title.
	 */
	private static boolean part1StepShown = false;
	private static boolean part2StepShown = false;

	/**
	 * Branch flags for the LCW and LMW step lists: each is set when its branch step is shown and
	 * cleared when the picker step is shown again, so a branch's entries stay listed while the
	 * user moves through that branch.
	 */
	private static boolean addFileMode = false;
	private static boolean addServerMode = false;
	private static boolean splitLicenseMode = false;
	private static boolean envEditorMode = false;

	/**
	 * Remember last component on which focus was set for busy state
	 * 
	 * @param comp Component
	 */
	public static void setBusyFocus(Component comp) {
		// Read by busyMsgSent, which saves and restores it around a state-0 message, and by the
		// glass pane, which gives it focus when it is hidden.
		busyFocusComponent = comp;
	}

	/**
	 * Constructer responsible for creation of AppArea
	 *
	 * @param cleanupOnExit
	 * @param frame
	 */
	public InstallGUI(boolean cleanupOnExit, JFrame frame) {

		// When headless, no frame or glass pane is set up here, but the listeners and AppArea
		// below are still created so batch and quick runs can use them.
		if (GraphicsEnvironment.isHeadless()) {
			;
		} else {
			if (frame != null) {
				appFrame = frame;
			} else {
				appFrame = new JFrame();
			}
			// The glass pane is installed before any busy message can arrive, because setBusy
			// toggles it through appFrame.getGlassPane().
			BusyGlassPane gp = new BusyGlassPane();
			appFrame.setGlassPane(gp);

			// resized() enforces the same limits again, since some platforms let the user drag a
			// window below its minimum size.
			appFrame.setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));

			// Each image comes from getImageIcon, which shows an error and sends the exit messages
			// when a resource cannot be loaded.
			ArrayList list = new ArrayList();
			list.add(InstallGUI.getImageIcon(strings[15]).getImage());
			list.add(InstallGUI.getImageIcon(strings[16]).getImage());
			list.add(InstallGUI.getImageIcon(strings[20]).getImage());
			list.add(InstallGUI.getImageIcon(strings[21]).getImage());
			list.add(InstallGUI.getImageIcon(strings[14]).getImage());
			list.add(InstallGUI.getImageIcon(strings[19]).getImage());
			appFrame.setIconImages(list);

			appFrame.setTitle(Messages.getString(strings[18]));
			appFrame.setName(strings[17]);

			// Closing the window does nothing by itself; the listener below routes the close
			// request through exitGracefully, so AppArea can refuse the exit.
			appFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

			appFrame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					exitGracefully();
				}
			});

			appFrame.addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					resized();
				}
			});
		}

		// Registration lasts until removeMsgListeners is called. Messages from anywhere in the
		// program then reach busyMsgSent and executeBusyMsgSent.
		CPMessageBroker.addMsgListener(CPBusyMsg.getInstance(), (CPBusyMsg.Listener)this);
		CPMessageBroker.addMsgListener(CPExecuteBusyMsg.getInstance(), (CPExecuteBusyMsg.Listener)this);

		appArea = new AppArea();

		if (GraphicsEnvironment.isHeadless()) {
			;
		} else {
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

			Dimension frameDim = new Dimension(MIN_WIDTH, MIN_HEIGHT);
			// The preferred size equals the minimum size, so pack() sizes the frame to fit exactly
			// that much content plus the window decorations.
			appArea.setPreferredSize(frameDim);

			// Add parent to frame, toplevel container of entire app
			appFrame.getContentPane().add(appArea);

			// Re-applies the current look and feel to every component in the frame, including the
			// AppArea that was just added.
			SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(appFrame));

			// The frame is packed and centred when Install.cleanupOnExit is false, or when the
			// content area reports a size below the minimum.
			if (!Install.cleanupOnExit || (appArea.getWidth() < MIN_WIDTH) || (appArea.getHeight() < MIN_HEIGHT)) {

				appFrame.pack();

				// center Content Pane into the Screen
				Point pos = new Point(0, 0);
				// Centring example: on a 1920 by 1080 screen, a frame packed to 765 by 555 is
				// placed at x = (1920 - 765) / 2 = 577 and y = (1080 - 555) / 2 = 262.
				pos.x = (screenDim.width - appFrame.getSize().width) / 2;
				if (pos.x < 0) {
					pos.x = 0;
				}
				pos.y = (screenDim.height - appFrame.getSize().height) / 2;
				// A frame larger than the screen gets a negative offset, which is clamped to 0 so
				// the title bar stays on screen.
				if (pos.y < 0) {
					pos.y = 0;
				}
				// On screens 600 pixels tall or less, the computed centre is ignored and the frame
				// is pinned to the top-left corner.
				if (screenDim.height <= 600) {
					appFrame.setLocation(0, 0);
				} else {
					appFrame.setLocation(pos);
				}
			}

			// If either cleanupOnExit flag is set, the frame stays hidden here; runReboot and
			// showFrame are the paths that make it visible later.
			if (cleanupOnExit || Install.cleanupOnExit) {
				;
			} else {
				appFrame.setVisible(true);
			}
		}

		// Set last, after the listeners and AppArea exist, and set in headless mode as well.
		guiReady = true;
	}

	public void initFocus() {
		appArea.setInitialFocus();
		appFrame.toFront();
	}

	public void runReboot() {
		// The frame is made visible only after the batch install returns, then it is validated and
		// repainted.
		appArea.ShowGUI();
		appArea.batchInstallProducts();
		appFrame.setVisible(true);
		InstallGUI.repaintGUI();
	}

	/**
	 * dispatcher for batch processing
	 */
	public void runBatch() {
		// After the batch install, a blank console line, a completion message and the exit message
		// pair follow. The same exit pair, CPExitMsg then CPInstallExitMsg with code 0, is sent by
		// runQuick, runVerify, runRemove, getImageIcon and exitGracefully.
		appArea.batchInstallProducts();

		Install.console.getOut().println();

		Install.showMessage(1, strings[1], null, new StringBuffer(Messages.getString(strings[0])));
		CPMessageBroker.sendMessage(CPExitMsg.getInstance());
		CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
	}

	public void runInstallOnly() {
		// Runs the same quick install as runQuick, but never shows the summary and never sends
		// exit messages.
		appArea.quickInstallProducts();
	}

	public void runQuick() {
		appArea.quickInstallProducts();

		// If the engine has left quick mode during the install, the method returns without a
		// summary or exit, and the session carries on.
		if (!InstallEngine.getInstance().isQuickMode()) {
			return;
		}

		Install.showMessage(1, strings[10], null,
				new StringBuffer(Messages.getString(strings[9]) + InstallEngine.getInstance().getSummary()));
		CPMessageBroker.sendMessage(CPExitMsg.getInstance());
		CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
	}

	public void runVerify() {
		appArea.batchVerifyProducts();
		Install.console.getOut().println();
		Install.showMessage(1, strings[4], null, new StringBuffer(Messages.getString(strings[5])));
		CPMessageBroker.sendMessage(CPExitMsg.getInstance());
		CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
	}

	public void runRemove() {
		appArea.batchRemoveProducts();
		Install.console.getOut().println();
		Install.showMessage(1, strings[31], null,
				new StringBuffer(Messages.getString(strings[30])));
		CPMessageBroker.sendMessage(CPExitMsg.getInstance());
		CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
	}

	public void runTargetChange(String path) {
		appArea.doTargetChange(path);
	}

	/**
	 * Forces component repaint. Used when switching cards in CardLayout.
	 */
	public static void repaintGUI() {
		// Batch and quick runs may have no frame to lay out, so they return before touching
		// appFrame.
		if (InstallEngine.getInstance().isBatchMode()) {
			return;
		}
		if (InstallEngine.getInstance().isQuickMode()) {
			return;
		}

		// validate() lays out changed components first, so that repaint() draws the new layout
		// after a card switch.
		appFrame.validate();
		appFrame.repaint();

	}

	/**
	 * Callback handler for CPExecuteBusyMsg, runs code in another thread
	 */
	public void executeBusyMsgSent(CPExecuteBusyMsg msg) {
		// In GUI mode, busy is entered on the calling thread and the block runs on a new thread
		// named from the string table. BusyUIRunnable.run leaves busy in its finally block, which
		// keeps busyCount balanced. In other modes the block runs synchronously, and its
		// setBusy(false) only does the key lookup, because setBusy changes state only in GUI mode.
		if (InstallEngine.getInstance().isGuiMode()) {
			setBusy(true, Messages.getString(strings[34]), msg.getMsg());
			new Thread(msg.getBusyUIRunnable(), strings[33]).start();
		}
		else {
			msg.getBusyUIRunnable().run();
		}

	}

	/**
	 * Callback handler for CPBusyMsg, sets UI into busy state and resets it to
	 * normal
	 */
	public void busyMsgSent(CPBusyMsg msg) {

		String pane1 = msg.getPaneOne();
		try {
			if (pane1 != null) {
				// pane1 is treated as a key suffix: it is prefixed with strings[11] and looked up.
				// If the lookup throws, the exception is ignored and pane1 keeps its raw value.
				pane1 = Messages.getString(strings[11] + pane1);
			}
		} catch (Exception e) {
		}

		String pane2 = msg.getPaneTwo();
		String pane3 = msg.getPaneThree();

		// Batch and quick modes print only state-0 messages, as the three panes joined by
		// strings[28], with a space for any null pane. Silent runs print nothing.
		if (InstallEngine.getInstance().isBatchMode() || InstallEngine.getInstance().isQuickMode()) {
			if (Install.isSilent()) {
				;
			} else {
				if (msg.getState() == 0) {
					Install.console.getOut().print(pane1 != null ? pane1 : " ");
					Install.console.getOut().print(strings[28]);
					Install.console.getOut().print(pane2 != null ? pane2 : " ");
					Install.console.getOut().print(strings[28]);
					Install.console.getOut().print(pane3 != null ? pane3 : " ");
					Install.console.getOut().println();
					Install.console.getOut().flush();
				}
			}
		} else {
			if (InstallEngine.getInstance().isGuiMode()) {
				// State 0 shows all three panes and the wait cursor and remembers the busy focus
				// component. It does not show the glass pane; that happens only in setBusy.
				if (msg.getState() == 0) {
					appArea.setStatusArea(1, pane1 != null ? pane1 : " ");
					appArea.setStatusArea(2, pane2 != null ? pane2 : " ");
					appArea.setStatusArea(3, pane3 != null ? pane3 : " ");
					setCursorLater(Cursor.WAIT_CURSOR);
					// There is a single save slot, so a second state-0 message before the matching
					// end overwrites the first saved component.
					savedFocusComponent = busyFocusComponent;
					return;
				}

				// Any state other than 0 ends the busy display. Non-null panes 1 and 2 stay on
				// screen (pane 3 is left as it is); if both are null, the whole status area is
				// reset.
				if (pane1 != null || pane2 != null) {
					appArea.setStatusArea(1, pane1 != null ? pane1 : " ");
					appArea.setStatusArea(2, pane2 != null ? pane2 : " ");
				} else {
					appArea.resetStatusArea();
				}
				setCursorLater(Cursor.DEFAULT_CURSOR);
				busyFocusComponent = savedFocusComponent;
			}
		}
	}

	/**
	 * Sets cursor to desired cursor type
	 * 
	 * @param cursorType
	 */
	private static void setCursorLater(final int cursorType) {
		// Busy messages can arrive on worker threads, so the cursor change is posted to the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				appFrame.setCursor(Cursor.getPredefinedCursor(cursorType));
			}
		});
	}

	/**
	 * Sets Busy cursor for Glass Pane
	 * 
	 * @param isBusy
	 * @param pane1
	 * @param pane2
	 */
	private static void setBusy(boolean isBusy, String pane1, String pane2) {

		String key = pane1;
		try {
			if (pane1 != null) {
				pane1 = Messages.getString(strings[11] + pane1);
			}
		} catch (Exception e) {
		}

		if (InstallEngine.getInstance().isGuiMode()) {
			int size;
			// The count is changed and read inside one lock, so size reflects this call's own
			// change even while other threads enter or leave. A leave at 0 is clamped back to 0,
			// so an extra leave does not make the next enter skip the cursor and glass pane.
			synchronized (busyLock) {
				if (isBusy) {
					++busyCount;
				} else {
					--busyCount;
					if (busyCount < 0) {
						busyCount = 0;
					}
				}
				size = busyCount;
			}

			if (isBusy) {

				// Status text is replaced on every enter, but the wait cursor and busy icon are
				// set only on the outermost one. Example: enter, enter gives size 1 then 2, so
				// only the first sets the cursor.
				appArea.setStatusArea(1, pane1 != null ? pane1 : " ");
				appArea.setStatusArea(2, pane2 != null ? pane2 : " ");
				if (size == 1) {
					setCursorLater(Cursor.WAIT_CURSOR);
					appArea.setBusyIcon();
				}
			} else {
				// The status area is reset on every leave, nested or not; the default cursor
				// returns only when the count reaches 0.
				appArea.resetStatusArea();

				if (size == 0) {
					setCursorLater(Cursor.DEFAULT_CURSOR);
				}
			}

			// The glass pane changes only on transitions between 0 and 1: enter, enter, leave,
			// leave shows it at size 1 and hides it at size 0.
			if ((isBusy && size == 1) || (!isBusy && size == 0)) {
				appFrame.getGlassPane().setVisible(isBusy);
			}
		}
	}

	/**
	 * Returns the application frame.
	 * 
	 * @return the application frame.
	 */
	public static JFrame getApp() {
		// Stays null until a constructor runs outside a headless environment.
		return appFrame;
	}

	public static void showFrame(boolean showIt) {
		// The null check covers headless runs, where no frame is created.
		if (null != appFrame) {
			appFrame.setVisible(showIt);
		}
	}

	public static ImageIcon getImageIcon(String strImageFile) {
		// Resources are found through the system class loader under the prefix strings[25]. A
		// missing resource gives a null URL.
		URL url = ClassLoader.getSystemResource(strings[25] + strImageFile);
		ImageIcon icon = null;
		if (url != null) {
			icon = new ImageIcon(url);
			// An ImageIcon whose width is -1 could not be decoded, so it is treated the same as a
			// missing file.
			if (icon != null && (icon.getIconWidth() == -1)) {
				icon = null;
			}
		}
		if (icon == null) {
			StringBuffer messages = new StringBuffer(Messages.getString(strings[24]));
			messages.append(strImageFile);
			messages.append(Messages.getString(strings[23]));
			String title = Messages.getString(strings[22]);
			final DialogMessage dmsg = new DialogMessage(title);
			if (Install.isSilent()) {
				// The silent flags are cleared so that the error below is shown even in a silent
				// run.
				Install.resetSilentFlags();
			}
			Install.showMessage(6, strings[27], new StringBuffer(Messages.getString(strings[26])), messages, dmsg);

			// After reporting the missing image, the exit pair is sent and null is returned to the
			// caller.
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
		}
		return icon;
	}

	private void resized() {
		// Example: a drag to 700 by 600 is raised to 765 by 600. setSize fires another resize,
		// which then finds both sides within limits and changes nothing.
		int newWidth = appFrame.getWidth();
		int newHeight = appFrame.getHeight();
		boolean adjusted = false;
		if (newWidth < MIN_WIDTH) {
			adjusted = true;
			newWidth = MIN_WIDTH;
		}
		if (newHeight < MIN_HEIGHT) {
			adjusted = true;
			newHeight = MIN_HEIGHT;
		}
		if (adjusted) {
			appFrame.setSize(newWidth, newHeight);
		}
	}

	/**
	 * Schedules exit of app Checks with requesting thread to see if it's OK to exit
	 */
	private void exitGracefully() {
		// AppArea can veto the exit; if it refuses, the close request is simply dropped.
		boolean ok = appArea.okToExit();

		if (ok) {
			String msg = Messages.getString(strings[8]);

			BusyUIRunnable bar = new BusyUIRunnable() {
				protected void codeBlock() {
					CPMessageBroker.sendMessage(CPExitMsg.getInstance());
					CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				}
			};

			// The exit pair is wrapped in a BusyUIRunnable and sent as a CPExecuteBusyMsg. In GUI
			// mode, executeBusyMsgSent then shows the busy state with strings[8] and sends the
			// exits from a separate thread.
			CPMessageBroker.sendMessage(new CPExecuteBusyMsg(msg, bar));

		}
	}

	/**
	 * Calls AppArea.t_doRemoveProducts
	 */
	public void startRemoveProducts() {
		// appArea is static and null until a constructor has run, so each tool starter does
		// nothing before then.
		if (appArea != null) {
			appArea.t_doRemoveProducts();
		}
	}

	/**
	 * Calls AppArea.t_doBatchTool
	 */
	public void startBatchTool() {
		if (appArea != null) {
			appArea.t_doBatchTool();
		}
	}

	/**
	 * Calls AppArea.t_doLicInstallTool
	 */
	public void startLicenseInstallTool() {
		if (appArea != null) {
			appArea.t_doLicInstallTool();
		}
	}

	/**
	 * Calls AppArea.t_doLicConfigTool
	 */
	public void startLicenseConfigurationTool() {
		if (appArea != null) {
			appArea.t_doLicConfigTool();
		}
	}

	/**
	 * Calls AppArea.t_doHWKeyTool
	 */
	public void startHardwareKeyTool() {
		if (appArea != null) {
			appArea.t_doHWKeyTool();
		}
	}

	/**
	 * Unregisters this object from the busy message broadcasts.
	 * 
	 */
	public void removeMsgListeners() {
		// Undoes the two registrations made in the constructor, so busy messages stop reaching
		// this instance.
		CPMessageBroker.removeMsgListener(CPBusyMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPExecuteBusyMsg.getInstance(), this);
	}

	/**
	 * getOptionsStepsPanel
	 *
	 * @param currentStepName
	 * @return
	 */
	public static JPanel getOptionsStepsPanel(String currentStepName) {
		// currentStepName is not used: the panel has only the background image and styling, with
		// no title or entries.
		JPanel stepsPanel = new StepsPanel();

		stepsPanel.setOpaque(true);
		stepsPanel.setLayout(new BorderLayout());
		stepsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		stepsPanel.setBackground(Color.WHITE);

		return stepsPanel;
	}

	/**
	 * VT wizard steps panel.
	 * 
	 * @param currentStepName
	 * @return
	 */
	public static JPanel getVTWStepsPanel(String currentStepName) {
		// Each builder clears stepHighlighted before adding entries; buildStepEntry sets it when
		// it reaches the entry matching the current step.
		stepHighlighted = false;

		JPanel stepsPanel = new StepsPanel();

		stepsPanel.setOpaque(true);
		stepsPanel.setLayout(new BorderLayout());
		stepsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		stepsPanel.setBackground(Color.WHITE);

		// steps
		Box stepBox = Box.createVerticalBox();
		// Every steps list uses the same layout: a 4-pixel strut, the title row, a 10-pixel strut,
		// the entries, and trailing glue that pushes them to the top.
		stepBox.add(Box.createVerticalStrut(4));
		Box stepTitle = buildStepTitle(Messages.getString(strings[29]));
		stepBox.add(stepTitle);
		stepBox.add(Box.createVerticalStrut(10));
		stepBox.add(buildStepEntry(VTProductSelectCA.g, currentStepName, VTProductSelectCA.h));
		stepBox.add(buildStepEntry(VTResultsCA.g, currentStepName, VTResultsCA.h));
		stepBox.add(Box.createGlue());

		// The vertical box goes into the panel's BorderLayout under the constraint strings[2].
		stepsPanel.add(stepBox, strings[2]);

		return stepsPanel;
	}

	/**
	 * Product Removal Wizard main wizard steps panel.
	 * 
	 * @param currentStepName
	 * @return
	 */
	public static JPanel getRPWStepsPanel(String currentStepName) {
		stepHighlighted = false;

		JPanel stepsPanel = new StepsPanel();

		stepsPanel.setOpaque(true);
		stepsPanel.setLayout(new BorderLayout());
		stepsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		stepsPanel.setBackground(Color.WHITE);

		// create title
		Box stepBox = Box.createVerticalBox();
		stepBox.add(Box.createVerticalStrut(4));
		Box stepTitle = buildStepTitle(Messages.getString(strings[32]));
		stepBox.add(stepTitle);
		stepBox.add(Box.createVerticalStrut(10));
		stepBox.add(buildStepEntry(RPWRemoveSelectCA.g, currentStepName, RPWRemoveSelectCA.h));
		stepBox.add(buildStepEntry(RPWVerifyRemoveCA.g, currentStepName, RPWVerifyRemoveCA.h));
		stepBox.add(buildStepEntry(RPWRemoveStatusCA.g, currentStepName, RPWRemoveStatusCA.h));
		stepBox.add(Box.createGlue());

		stepsPanel.add(stepBox, strings[2]);

		return stepsPanel;
	}

	/**
	 * Dongle Installer Wizard steps.
	 * 
	 * @param currentStepName
	 * @return
	 */
	public static JPanel getDIWStepsPanel(String currentStepName) {
		stepHighlighted = false;

		JPanel stepsPanel = new StepsPanel();

		stepsPanel.setOpaque(true);
		stepsPanel.setLayout(new BorderLayout());
		stepsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		stepsPanel.setBackground(Color.WHITE);

		Box stepBox = Box.createVerticalBox();
		stepBox.add(Box.createVerticalStrut(4));

		Box stepTitle = buildStepTitle(Messages.getString(strings[3]));
		stepBox.add(stepTitle);
		stepBox.add(Box.createVerticalStrut(10));

		stepBox.add(buildStepEntry(DIWdongleSelectionCA.g, currentStepName, DIWdongleSelectionCA.h));
		stepBox.add(buildStepEntry(DIWInstallStatusCA.g, currentStepName, DIWInstallStatusCA.h));

		stepBox.add(Box.createGlue());

		stepsPanel.add(stepBox, strings[2]);

		return stepsPanel;
	}

	/**
	 * Batch tool steps panel creation
	 * 
	 * @param currentStepName
	 * @return
	 */
	public static JPanel getBTWStepsPanel(String currentStepName) {

		stepHighlighted = false;

		// The advanced step gets no steps list; callers receive null instead of a panel.
		if (BTAdvancedCA.g.compareTo(currentStepName) == 0) {
			return null;
		}

		JPanel stepsPanel = new StepsPanel();

		stepsPanel.setOpaque(true);
		stepsPanel.setLayout(new BorderLayout());
		stepsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		stepsPanel.setBackground(Color.WHITE);

		// create title
		Box stepBox = Box.createVerticalBox();
		stepBox.add(Box.createVerticalStrut(4));
		Box stepTitle = buildStepTitle(Messages.getString(strings[13]));
		stepBox.add(stepTitle);
		stepBox.add(Box.createVerticalStrut(10));

		// The source/target step clears every optional flag and starts part 1. The release step
		// clears the flags of steps after it. Later steps set only their own flag, so going back
		// to an earlier step hides entries of steps after it. Example: release, then install
		// options, then back to release drops the install-options entry.
		if (IPWSourceTargetCA.g.compareTo(currentStepName) == 0) {
			releaseStepShown = false;
			installOptionsStepShown = false;
			accessPathStepShown = false;
			licenseAgreementShown = false;
			part1StepShown = true;
			part2StepShown = false;
			platformStepShown = false;

		} else if (IPWReleaseCA.g.compareTo(currentStepName) == 0) {
			releaseStepShown = true;
			installOptionsStepShown = false;
			accessPathStepShown = false;
			platformStepShown = false;
		} else if (IPWInstallOptionsCA.g.compareTo(currentStepName) == 0) {
			installOptionsStepShown = true;
			accessPathStepShown = false;
		} else if (IPWAccessPathCA.g.compareTo(currentStepName) == 0) {
			accessPathStepShown = true;
		} else if (BTEulaCA.g.compareTo(currentStepName) == 0) {
			// Showing the BTEula step clears the flag, so the list goes back to the BTEula entry
			// until the license agreement step is shown again.
			licenseAgreementShown = false;
		} else if (IPWLicenseAgreementCA.g.compareTo(currentStepName) == 0) {
			licenseAgreementShown = true;
		} else if (BTWelcomeCA.g.compareTo(currentStepName) == 0) {
			part1StepShown = true;
			part2StepShown = false;
		} else if (BTPart2ClientCA.g.compareTo(currentStepName) == 0) {
			part1StepShown = false;
			part2StepShown = true;
		} else if (IPWPlatformSelectionCA.g.compareTo(currentStepName) == 0) {
			platformStepShown = true;
		}

		// Part 1 ends with the BTPart2Client entry, so the first step of part 2 is already visible
		// in the list.
		if (part1StepShown) {
			stepBox.add(buildStepEntry(BTWelcomeCA.g, currentStepName, BTWelcomeCA.h));
			stepBox.add(buildStepEntry(BTPart1ServerCA.g, currentStepName, BTPart1ServerCA.h));
			stepBox.add(buildStepEntry(BTInstallerPathCA.g, currentStepName, BTInstallerPathCA.h));
			stepBox.add(buildStepEntry(IPWSourceTargetCA.g, currentStepName, IPWSourceTargetCA.i));
			stepBox.add(buildStepEntry(BTPart2ClientCA.g, currentStepName, BTPart2ClientCA.h));
		}
		if (part2StepShown) {
			// Records the index of the BTPart2Client entry, which is the first part-2 entry, after
			// the 3 header components.
			int boxSize = stepBox.getComponentCount();
			stepBox.add(buildStepEntry(BTPart2ClientCA.g, currentStepName, BTPart2ClientCA.h));

			stepBox.add(buildStepEntry(BTTargetCA.g, currentStepName, BTTargetCA.h));

			if (releaseStepShown) {
				stepBox.add(buildStepEntry(IPWReleaseCA.g, currentStepName, IPWReleaseCA.h));
			}

			if (installOptionsStepShown) {
				stepBox.add(buildStepEntry(IPWInstallOptionsCA.g, currentStepName, IPWInstallOptionsCA.h));
			}

			if (accessPathStepShown) {
				stepBox.add(buildStepEntry(IPWAccessPathCA.g, currentStepName, IPWAccessPathCA.h));
			}

			if (platformStepShown) {
				stepBox.add(buildStepEntry(IPWPlatformSelectionCA.g, currentStepName, IPWPlatformSelectionCA.h));
			}

			stepBox.add(buildStepEntry(IPWProductSelectCA.h, currentStepName, IPWProductSelectCA.i));
			if (!licenseAgreementShown) {
				stepBox.add(buildStepEntry(BTEulaCA.g, currentStepName, BTEulaCA.h));
			} else {
				stepBox.add(buildStepEntry(IPWLicenseAgreementCA.g, currentStepName, IPWLicenseAgreementCA.h));
			}
			stepBox.add(buildStepEntry(BTOptionsCA.g, currentStepName, BTOptionsCA.h));
			stepBox.add(buildStepEntry(BTSaveCA.g, currentStepName, BTSaveCA.h));
			stepBox.add(buildStepEntry(BTFinishedCA.g, currentStepName, BTFinishedCA.h));
			// remove the entry from stepBox if it already exists.
			if (stepBox.getComponentCount() >= 13) {
				stepBox.remove(boxSize);
			}

		}

		// The glue is added after the count check, so it is never part of the 13.
		stepBox.add(Box.createGlue());

		stepsPanel.add(stepBox, strings[2]);

		return stepsPanel;
	}

	/**
	 * Panel Objects for LIW wizard.
	 * 
	 * @param currentStepName
	 * @return
	 */
	public static JPanel getLIWStepsPanel(String currentStepName) {
		stepHighlighted = false;

		JPanel stepsPanel = new StepsPanel();

		stepsPanel.setOpaque(true);
		stepsPanel.setLayout(new BorderLayout());
		stepsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		stepsPanel.setBackground(Color.WHITE);

		Box stepBox = Box.createVerticalBox();
		stepBox.add(Box.createVerticalStrut(4));

		Box stepTitle = buildStepTitle(Messages.getString(strings[12]));
		stepBox.add(stepTitle);
		stepBox.add(Box.createVerticalStrut(10));

		stepBox.add(buildStepEntry(LicensingInstallToolCA.g, currentStepName, LicensingInstallToolCA.h));

		stepBox.add(Box.createGlue());

		stepsPanel.add(stepBox, strings[2]);

		return stepsPanel;
	}

	/**
	 * Panel Objects for LCW wizard.
	 * 
	 * @param currentStepName
	 * @return
	 */
	public static JPanel getLCWStepsPanel(String currentStepName) {
		stepHighlighted = false;

		JPanel stepsPanel = new StepsPanel();

		stepsPanel.setOpaque(true);
		stepsPanel.setLayout(new BorderLayout());
		stepsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		stepsPanel.setBackground(Color.WHITE);

		Box stepBox = Box.createVerticalBox();
		stepBox.add(Box.createVerticalStrut(4));

		Box stepTitle = buildStepTitle(Messages.getString(strings[39]));
		stepBox.add(stepTitle);
		stepBox.add(Box.createVerticalStrut(10));

		// Only the picker and the two branch steps change the flags; any other step name leaves
		// the current branch listed.
		if (LCWPickSchemeCA.g.compareTo(currentStepName) == 0) {
			addFileMode = false;
			addServerMode = false;
		} else if (LCWAddFileCA.g.compareTo(currentStepName) == 0) {
			addFileMode = true;
			addServerMode = false;
		} else if (LCWAddServerCA.g.compareTo(currentStepName) == 0) {
			addServerMode = true;
			addFileMode = false;
		}

		stepBox.add(buildStepEntry(LCWPickSchemeCA.g, currentStepName, LCWPickSchemeCA.h));

		// The file branch lists the DIW dongle selection and install status steps between its own
		// file and license steps.
		if (addFileMode) {
			stepBox.add(buildStepEntry(LCWAddFileCA.g, currentStepName, LCWAddFileCA.h));
			// re-use DIW dongle selection step class
			stepBox.add(buildStepEntry(DIWdongleSelectionCA.g, currentStepName, DIWdongleSelectionCA.h));
			// re-use DIWStatus step class
			stepBox.add(buildStepEntry(DIWInstallStatusCA.g, currentStepName, DIWInstallStatusCA.h));
			stepBox.add(buildStepEntry(LCWCommonLicenseCA.g, currentStepName, LCWCommonLicenseCA.h));
			stepBox.add(buildStepEntry(LCWImportLicenseStatusCA.g, currentStepName, LCWImportLicenseStatusCA.h));
		}
		if (addServerMode) {
			stepBox.add(buildStepEntry(LCWAddServerCA.g, currentStepName, LCWAddServerCA.h));

		}
		stepBox.add(Box.createGlue());

		stepsPanel.add(stepBox, strings[2]);

		return stepsPanel;
	}

	/**
	 * Panel Objects for LMW wizard.
	 * 
	 * @param currentStepName
	 * @return
	 */
	public static JPanel getLMWStepsPanel(String currentStepName) {
		stepHighlighted = false;

		JPanel stepsPanel = new StepsPanel();

		stepsPanel.setOpaque(true);
		stepsPanel.setLayout(new BorderLayout());
		stepsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		stepsPanel.setBackground(Color.WHITE);

		Box stepBox = Box.createVerticalBox();
		stepBox.add(Box.createVerticalStrut(4));

		Box stepTitle = buildStepTitle(Messages.getString(strings[7]));
		stepBox.add(stepTitle);
		stepBox.add(Box.createVerticalStrut(10));

		// Same scheme as the LCW list: the utility picker clears both branches, and each branch
		// step selects its own branch.
		if (LMWSelectUtilityCA.g.compareTo(currentStepName) == 0) {
			splitLicenseMode = false;
			envEditorMode = false;
		} else if (LMWSplitLicenseCA.g.compareTo(currentStepName) == 0) {
			splitLicenseMode = true;
			envEditorMode = false;
		} else if (LMWEnvEditorCA.g.compareTo(currentStepName) == 0) {
			envEditorMode = true;
			splitLicenseMode = false;
		}

		stepBox.add(buildStepEntry(LMWSelectUtilityCA.g, currentStepName, LMWSelectUtilityCA.h));

		if (splitLicenseMode) {
			stepBox.add(buildStepEntry(LMWSplitLicenseCA.g, currentStepName, LMWSplitLicenseCA.h));
			stepBox.add(buildStepEntry(LMWSplitLicenseStatusCA.g, currentStepName, LMWSplitLicenseStatusCA.h));
		}

		if (envEditorMode) {
			stepBox.add(buildStepEntry(LMWEnvEditorCA.g, currentStepName, LMWEnvEditorCA.h));
		}

		stepBox.add(Box.createGlue());

		stepsPanel.add(stepBox, strings[2]);

		return stepsPanel;
	}

	/**
	 * Panel Objects for IPW wizard.
	 * 
	 * @param currentStepName
	 * @return
	 */
	public static JPanel getIPWStepsPanel(String currentStepName) {
		stepHighlighted = false;

		// The options step and verbose runs get no steps list, so null is returned.
		if (OptionsCA.g.compareTo(currentStepName) == 0) {
			return null;
		}

		if (Install.isVerbose()) {
			return null;
		}

		JPanel stepsPanel = new StepsPanel();

		stepsPanel.setOpaque(true);
		stepsPanel.setLayout(new BorderLayout());
		stepsPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		stepsPanel.setBackground(Color.WHITE);

		Box stepBox = Box.createVerticalBox();
		stepBox.add(Box.createVerticalStrut(4));

		Box stepTitle = buildStepTitle(Messages.getString(strings[6]));
		stepBox.add(stepTitle);
		stepBox.add(Box.createVerticalStrut(10));

		// Uses the same flag scheme as getBTWStepsPanel, without the part flags. The source/target
		// step clears all four optional flags.
		if (IPWSourceTargetCA.g.compareTo(currentStepName) == 0) {
			releaseStepShown = false;
			installOptionsStepShown = false;
			accessPathStepShown = false;
			platformStepShown = false;

		} else if (IPWReleaseCA.g.compareTo(currentStepName) == 0) {
			releaseStepShown = true;
			installOptionsStepShown = false;
			accessPathStepShown = false;
			platformStepShown = false;
		} else if (IPWInstallOptionsCA.g.compareTo(currentStepName) == 0) {
			installOptionsStepShown = true;
			accessPathStepShown = false;
		} else if (IPWAccessPathCA.g.compareTo(currentStepName) == 0) {
			accessPathStepShown = true;
		} else if (IPWPlatformSelectionCA.g.compareTo(currentStepName) == 0) {
			platformStepShown = true;
		}

		stepBox.add(buildStepEntry(IPWSourceTargetCA.g, currentStepName, IPWSourceTargetCA.h));

		if (releaseStepShown) {
			stepBox.add(buildStepEntry(IPWReleaseCA.g, currentStepName, IPWReleaseCA.h));
		}

		if (installOptionsStepShown) {
			stepBox.add(buildStepEntry(IPWInstallOptionsCA.g, currentStepName, IPWInstallOptionsCA.h));
		}

		if (accessPathStepShown) {
			stepBox.add(buildStepEntry(IPWAccessPathCA.g, currentStepName, IPWAccessPathCA.h));
		}

		if (platformStepShown) {
			stepBox.add(buildStepEntry(IPWPlatformSelectionCA.g, currentStepName, IPWPlatformSelectionCA.h));
		}

		// Dry runs leave out the product selection and verify entries, but still list the license
		// agreement and install status steps.
		if (!Install.isDryRun())
			stepBox.add(buildStepEntry(IPWProductSelectCA.h, currentStepName, IPWProductSelectCA.i));

		stepBox.add(buildStepEntry(IPWLicenseAgreementCA.g, currentStepName, IPWLicenseAgreementCA.h));

		if (!Install.isDryRun())
			stepBox.add(buildStepEntry(IPWVerifySelectCA.g, currentStepName, IPWVerifySelectCA.h));

		stepBox.add(buildStepEntry(IPWInstallStatusCA.g, currentStepName, IPWInstallStatusCA.h));

		stepBox.add(Box.createGlue());

		stepsPanel.add(stepBox, strings[2]);

		return stepsPanel;
	}

	/**
	 * Builds one entry of the steps list, highlighting the current step.
	 * 
	 * @param stepName
	 * @param currentStepName
	 * @param stepFriendlyName
	 * @return
	 */
	private static Box buildStepEntry(String stepName, String currentStepName, String stepFriendlyName) {

		JLabel position = null;
		JLabel stepLabel = null;
		// Matching is by prefix: any current step name that begins with this entry's name
		// highlights it, so more than one entry can be highlighted. The match gets the strings[36]
		// icon and a bold blue label.
		if (currentStepName.startsWith(stepName)) {
			position = new JLabel(getImageIcon(strings[36]));
			stepLabel = new JLabel(stepFriendlyName + " ", JLabel.LEFT);
			stepLabel.setForeground(new Color(57, 105, 138));
			stepLabel.setFont(new Font(Install.fontName, Font.BOLD, 12));
			stepHighlighted = true;
		} else {
			// Both branches of each conditional build the same label and icon, so entries before
			// and after the current step look alike: strings[37] icon, italic text.
			stepLabel = !stepHighlighted ? new JLabel(stepFriendlyName + " ", JLabel.LEFT)
					: new JLabel(stepFriendlyName + " ", JLabel.LEFT);
			position = !stepHighlighted ? new JLabel(getImageIcon(strings[37]))
					: new JLabel(getImageIcon(strings[37]));
			stepLabel.setFont(new Font(Install.fontName, Font.ITALIC, 12));
		}

		Box current = Box.createVerticalBox();
		current.add(position);
		String elem = stepLabel.getText();

		// A label whose lowercased text contains both strings[38] and strings[35] gets a blank
		// label under its icon, which adds one line of height to that entry.
		if (null != elem && (elem.toLowerCase().contains(strings[38]) && elem.toLowerCase().contains(strings[35]))) {
			current.add(new JLabel(" "));
		}

		Box stepBox = Box.createHorizontalBox();
		// The 40-pixel rigid area gives each entry a minimum height of 40, whatever the size of
		// its icon or text.
		stepBox.add(Box.createRigidArea(new Dimension(0, 40)));
		stepBox.add(current);
		stepBox.add(stepLabel);
		stepBox.add(Box.createHorizontalGlue());

		return stepBox;
	}

	/**
	 * Builds the title row of the steps list.
	 * 
	 * @param stepTitleFriendlyName
	 * @return
	 */
	private static Box buildStepTitle(String stepTitleFriendlyName) {
		JLabel stepTitle = new JLabel(stepTitleFriendlyName);
		stepTitle.setOpaque(false);
		stepTitle.setForeground(Color.DARK_GRAY);
		stepTitle.setFont(new Font(Install.fontName, Font.BOLD, 14));

		Box stepBox = Box.createHorizontalBox();
		// The 20-pixel rigid area sets the minimum height of the title row.
		stepBox.add(Box.createRigidArea(new Dimension(0, 20)));
		stepBox.add(stepTitle);
		stepBox.add(Box.createHorizontalGlue());
		return stepBox;
	}

	/**
	 * First step of the string table decoding: flips a single character.
	 */
	private static char[] prepareChars(String s) {
		// A single-character string has that character XORed with 0x2f before decode applies its
		// key; longer strings pass through unchanged.
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x2f;
		}
		return chars;
	}

	/**
	 * Second step of the string table decoding: XORs with a five byte key.
	 */
	private static String decode(char[] chars) {
		// XORs each character with a key chosen by its position modulo 5, for example index 7 uses
		// the case-2 key 68. The result is interned, so equal results share one String instance.
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 47;
				break;
			}
			chars[i] ^= key;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * An impl for StepsPanel
	 */
	public static class StepsPanel extends JPanel {
		Image image = null;

		/**
		 * Built at class load with the same position-cycled XOR, using its own five key values.
		 */
		private static final String imageName;

		static {
			char[] chars = "".toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 32;
					break;
				}
				chars[i] ^= key;
				i++;
			} while (i < chars.length);
			imageName = new String(chars).intern();
		}

		public StepsPanel() {
			// The background image is loaded when each panel is built. Its width becomes the
			// panel's minimum and preferred width, with a preferred height of 100.
			ImageIcon imageIcon = InstallGUI.getImageIcon(imageName);
			this.image = imageIcon.getImage();
			this.setMinimumSize(new Dimension(imageIcon.getIconWidth(), 0));
			this.setPreferredSize(new Dimension(imageIcon.getIconWidth(), 100));
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Drawn at the top-left after the default background is filled and before children
			// paint, so the step entries appear over the image.
			g.drawImage(image, 0, 0, null);
		}
	}

	/**
	 * Glass pane that blocks mouse and keyboard input while the UI is busy
	 *
	 * 
	 */
	private static class BusyGlassPane extends JComponent implements MouseListener, AWTEventListener {
		private Window owner = null;
		private BufferedImage backBuffer = null;

		/**
		 * Calls the superclass directly, so the override's hide path does not run during
		 * construction. That path removes listeners, restores focus and posts a mouse event to
		 * appFrame.
		 */
		public BusyGlassPane() {
			// to prevent us from initializing with super.setVisible(true);
			super.setVisible(false);
		}

		/**
		 * Reporting non-opaque lets the frame content underneath show through while input is
		 * blocked.
		 */
		public boolean isOpaque() {
			return false;
		}

		
		/**
		 * setVisible
		 * 
		 * @param flag
		 */
		public void setVisible(boolean flag) {
			// Returning early on no change prevents adding listeners twice and stops repeated
			// hides from posting extra mouse events.
			if (isVisible() == flag) {
				return;
			}
			setRequestFocusEnabled(flag);

			if (flag) {
				// A glass pane with a mouse listener becomes the target of mouse events over the
				// frame, so clicks never reach the components below.
				addMouseListener(this);
				setCursorLater(Cursor.WAIT_CURSOR);

				if (null == owner) {
					// The owner window is looked up on the first show and cached; eventDispatched
					// compares against it.
					owner = SwingUtilities.windowForComponent(this);
				}

				Toolkit tk = Toolkit.getDefaultToolkit();
				// Key events are caught through a toolkit-wide listener, because they go to the
				// focused component rather than to the glass pane.
				tk.addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);

				// Taking focus moves it off whatever component the user was typing into.
				requestFocus();
			} else {
				removeMouseListener(this);

				Toolkit tk = Toolkit.getDefaultToolkit();
				tk.removeAWTEventListener(this);

				// When busy ends, focus goes to the component last passed to setBusyFocus, if any.
				if (null != busyFocusComponent) {
					busyFocusComponent.requestFocus();
				}

				setCursorLater(Cursor.DEFAULT_CURSOR);

				// Once input is unblocked, a synthetic mouse-moved event at (0, 0) is dispatched
				// on appFrame.
				appFrame.dispatchEvent(
						new MouseEvent(appFrame, MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 1, false));
			}

			// The superclass state changes last, after the listeners have been added or removed.
			super.setVisible(flag);
		}

		/**
		 * 
		 * @param cursorType
		 */
		private void setCursorLater(final int cursorType) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setCursor(Cursor.getPredefinedCursor(cursorType));
				}
			});
		}

		public void mouseReleased(MouseEvent e) {
			e.consume();
		}

		public void mouseClicked(MouseEvent e) {
			e.consume();
		}

		public void mouseExited(MouseEvent e) {
			e.consume();
		}

		public void mouseEntered(MouseEvent e) {
			e.consume();
		}

		public void mousePressed(MouseEvent e) {
			// A press beeps as feedback while busy; the other mouse events are consumed silently.
			Toolkit.getDefaultToolkit().beep();
			e.consume();
		}

		/**
		 * eventDispatched
		 * 
		 * @param aWTEvent
		 */
		public void eventDispatched(AWTEvent aWTEvent) {
			if ((aWTEvent instanceof KeyEvent) && (aWTEvent.getSource() instanceof Component)) {
				Window w = SwingUtilities.windowForComponent((Component) aWTEvent.getSource());
				// Only keys aimed at the owner window are consumed, so other windows keep
				// receiving keyboard input.
				if (w == owner) {
					((KeyEvent) aWTEvent).consume();
				}
			}
		}

		protected void paintComponent(Graphics g) {
			// Draws nothing while backBuffer is null.
			if (null == backBuffer) {
				return;
			}

			// Draws on a copy of the Graphics and disposes it, so the caller's Graphics state
			// stays unchanged.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.drawImage(backBuffer, 0, 0, null);
			g2d.dispose();
		}
	}

	/**
	 * A base class for creating a UI block.
	 */
	public abstract static class BusyUIRunnable implements Runnable {
		/**
		 * codeBlock
		 */
		protected abstract void codeBlock();

		/**
		 * run
		 */
		public void run() {
			// The finally block leaves the busy state even when codeBlock throws, which keeps
			// busyCount matched with the enter done in executeBusyMsgSent.
			try {
				codeBlock();
			} finally {
				InstallGUI.setBusy(false, null, null);
			}
		}
	}

	/**
	 * Specialization of JTextPane used in various wizard steps.
	 */
	public static class MIPTextPane extends JTextPane {

		/**
		 * Built at class load with the same position-cycled XOR, using its own five key values.
		 */
		private static final String contentType;

		static {
			char[] chars = "".toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 106;
					break;
				}
				chars[i] ^= key;
				i++;
			} while (i < chars.length);
			contentType = new String(chars).intern();
		}

		/**
		 * 
		 * @param adjustedtext
		 */
		public MIPTextPane(String adjustedtext) {
			setDoubleBuffered(true);
			// The content type is set before the text, so setText is parsed by the editor kit for
			// that type.
			setContentType(contentType);
			setFont(new Font(Install.fontName, Font.PLAIN, 12));
			setEditable(false);
			setBorder(new EmptyBorder(0, 0, 0, 0));
			setBackground(Color.WHITE);
			// Not opaque, so the white background set above is not painted and the parent shows
			// through. It is also not focusable, which keeps this read-only text out of focus
			// traversal.
			setOpaque(false);
			setFocusable(false);

			if (adjustedtext != null) {
				setText(adjustedtext);
			}
		}
	}
}
