package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Defines the main GUI for the IPWizard.  This class adds listeners to some of
 * the CP messages and shows busy icons and installation status.
 */
public class InstallGUI extends JFrame implements CPBusyMsg.Listener, CPExecuteBusyMsg.Listener {
	/**
	 * Defines the separator between elements of the breadcrumb
	 */
	public static String locatorSep = " >> ";
	/**
	 * Stores a handle to the most recently constructed instance of this class.
	 */
	private static InstallGUI m_this = null;
	/**
	 * Stores a handle to the GUI component that has focus before the status bar
	 * shows the busy status.
	 */
	private static Component m_focus = null;
	/**
	 * Stores a handle to the GUI component that has focus when busy status is
	 * active.
	 */
	private static Component m_memFocus = null;
	/**
	 * Defines the minimum width of this GUI.
	 */
	public static final int MIN_WIDTH = 750;
	/**
	 * Defines the minimum height of this GUI.
	 */
	public static final int MIN_HEIGHT = 550;
	/**
	 * Stores the main application area
	 */
	private static AppArea appArea = null;
	/**
	 * Keeps track of threads that started the busy status
	 */
	private static int busyCnt = 0;
	/**
	 * Used to synchronize access to busyCnt
	 */
	private static Object busyCntLock = new Object();
	/**
	 * When true, this will stop the busy status
	 */
	private static boolean busyInterrupted = false;
	/**
	 * Used to synchronize access to busyInterrupted
	 */
	private static Object busyInterruptedLock = new Object();

	/**
	 * Records the component that should regain focus when the glass pane is hidden. A busy-start
	 * message copies it into m_memFocus, and the matching busy-stop message restores it from
	 * there, so a value set during a busy period is discarded at the stop.
	 */
	public static void setBusyFocus (Component focus) {
		m_focus = focus;
	}


	/**
	 * Construct the frame
	 */
	public InstallGUI(boolean deferShow) {
		// Assigned first because the static helpers and the message listeners registered below all
		// go through m_this; a later InstallGUI replaces it for every caller.
		m_this = this;
		// The glass pane starts hidden and is shown only by setBusy, so input is blocked only
		// while busy requests are outstanding.
		setGlassPane(new BusyGlassPane());
		// getImageIcon calls System.exit when the image is missing, so a missing icon ends the
		// application here during construction.
		setIconImage(getImageIcon("cpIcon.gif").getImage());
		setTitle(" Mentor Graphics Install");
		// Closing is routed through exitGracefully, which can refuse the close when
		// appArea.okToExit() returns false.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitGracefully();
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resized();
			}
		});

		// Registered before appArea exists, so a busy message sent during construction would reach
		// setStatusArea on a null appArea.
		CPMessageBroker.addMsgListener(CPBusyMsg.getInstance(), m_this);
		CPMessageBroker.addMsgListener(CPExecuteBusyMsg.getInstance(), m_this);

		// build gui
		appArea = new AppArea();
		appArea.setPreferredSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
		getContentPane().add(appArea);
		// Applies the current look and feel to the whole tree before pack() computes the size from
		// the preferred 750x550 area.
		SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(m_this));
		pack();

		// Determine the proper location for this gui
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point loc = new Point(0, 0);
		// Centres the frame; for example an 800-pixel frame on a 1280-pixel screen gives x = 240.
		// A frame larger than the screen is clamped to 0.
		loc.x = (screenSize.width - getSize().width) / 2;
		if (loc.x < 0)
			loc.x = 0;
		loc.y = (screenSize.height - getSize().height) / 2;
		if (loc.y < 0)
			loc.y = 0;
		// On screens 600 pixels high or less, the 550-pixel minimum plus decorations leaves no
		// room to centre, so the frame is pinned to the top-left corner.
		if (screenSize.height <= 600)
			setLocation(0, 0);
		else
			setLocation(loc);

		if (!deferShow)
			setVisible(true);
	}

	/**
	 * Set the focus on whatever control the content pane defines.  This should
	 * be called only after setVisible() is called on this frame.
	 */
	public void initFocus() {
		appArea.setInitialFocus();
		toFront();
	}

	/**
	 * Run reboot processing
	 */
	public void runReboot() {
		// Finish processing uninstall notices and finish install
		appArea.batchInstallProducts();
		// Renable the GUI
		setVisible(true);
		// Refresh the GUI
		repaintGUI();
	}

	/**
	 * Run batch processing
	 */
	public void runBatch() {
		// Run the batch install process and halt Java on completion
		appArea.batchInstallProducts();
		// Ends any partial console line left by the status output in busyMsgSent before the
		// closing message is printed.
		System.out.println();
		Install.msgout(1, "IPW187", null, new StringBuffer("End batch mode"));
		CPMessageBroker.sendMessage(CPExitMsg.getInstance());
		System.exit(0);
	}

	/**
	 * Manually cause the GUI to repaint itself.  An instance of this class must
	 * exist before this is called.  Note: This does nothing in batch mode.
	 * <B>Note:</B> call this from within the Swing thread.
	 */
	public static void repaintGUI() {
		// Needs m_this to be set, otherwise it throws a NullPointerException in normal mode.
		if (!((InstallationSessionMgr.getInstance()).isBatchMode())) {
			m_this.validate();
			m_this.repaint();
		}
	}

	/*
	 * Define the status bar behavior for the specific execute busy messages
	 */
	public void executeBusyMsgSent(CPExecuteBusyMsg msg) {
		// In normal mode the work runs on its own thread so the event thread can keep painting the
		// busy state; in other modes it runs inline on the calling thread. BusyUIRunnable.run then
		// ends the busy state in both cases.
		if (InstallationSessionMgr.getInstance().isNormalMode()) {
			setBusy(true, "Working", msg.getMsg());
			new Thread(msg.getBusyUIRunnable(), "BusyPane_Thread").start();
		} else
			msg.getBusyUIRunnable().run();
	}

	/*
	 * Define the status bar behavior to turn on/off the busy icon.
	 */
	public void busyMsgSent(CPBusyMsg msg) {
		String paneOne = msg.getPaneOne();
		String paneTwo = msg.getPaneTwo();
		String paneThree = msg.getPaneThree();

		// Batch mode prints only state 0 messages as "one | two | three", with a space standing in
		// for a null pane; silent mode prints nothing.
		if (InstallationSessionMgr.getInstance().isBatchMode()) {
			if (!Install.isSilentMode()) {
				if (msg.getState() == 0) {
					System.out.print(paneOne != null ? paneOne : " ");
					System.out.print(" | ");
					System.out.print(paneTwo != null ? paneTwo : " ");
					System.out.print(" | ");
					System.out.print(paneThree != null ? paneThree : " ");

					System.out.println();
					System.out.flush();
				}
			}
		} else if (InstallationSessionMgr.getInstance().isNormalMode()) {
			// State 0 starts a busy period and saves the focus target. Any other state ends it and
			// restores that target. These starts and stops are not counted through busyCnt.
			if (msg.getState() == 0) {
				appArea.setStatusArea(1, paneOne != null ? paneOne : " ");
				appArea.setStatusArea(2, paneTwo != null ? paneTwo : " ");
				appArea.setStatusArea(3, paneThree != null ? paneThree : " ");

				m_this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				setBusyInterrupt(false);
				m_memFocus = m_focus;
			} else {
				// Special check for pane one and two
				if ((paneOne == null) && (paneTwo == null))
					appArea.resetStatusArea();
				else {
					appArea.setStatusArea(1, paneOne != null ? paneOne : " ");
					appArea.setStatusArea(2, paneTwo != null ? paneTwo : " ");
				}

				m_this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setBusyInterrupt(true);

				m_focus = m_memFocus;
			}
		}
	}

	/**
	 * Turns on/off the installation busy status icon.  This method controls the
	 * setting of the cursor at the same time.
	 * @param isBusy true of false to start/stop the busy status bar icon.
	 * @param paneOne content text for status bar area pane one.
	 * @param paneTwo content text for status bar area pane two.
	 */
	private static void setBusy(boolean isBusy, String paneOne, String paneTwo) {
		// Only normal mode shows busy state; other modes leave busyCnt untouched.
		if (InstallationSessionMgr.getInstance().isNormalMode()) {
			int cnt = 0;

			// Keep track of the different threads that want this routine to
			// execute
			synchronized (busyCntLock) {
				if (isBusy)
					++busyCnt;
				else {
					--busyCnt;
					// just in case
					if (busyCnt < 0)
						busyCnt = 0;
				}
				// The count is copied inside the lock so the UI decisions below use one consistent
				// value.
				cnt = busyCnt;
			}

			if (isBusy) {
				appArea.setStatusArea(1, paneOne != null ? paneOne : " ");
				appArea.setStatusArea(2, paneTwo != null ? paneTwo : " ");

				// Only the first request, moving the count from 0 to 1, switches on the wait
				// cursor and the busy icon; nested requests just update the text.
				if (cnt == 1) {
					m_this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					appArea.setBusyIcon();
					setBusyInterrupt(false);
				}
			} else {
				appArea.resetStatusArea();

				if (cnt == 0) {
					m_this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					setBusyInterrupt(true);
				}
			}

			// initial busy request OR last one in the queue
			if (isBusy ? (cnt == 1) : (cnt == 0))
				m_this.getGlassPane().setVisible(isBusy);
		}
	}

	/**
	 * Sets the busy interrupt check within the synchronized block.
	 * @param cond true or false to set the busy interrupt variable
	 */
	private static void setBusyInterrupt(boolean cond) {
		synchronized (busyInterruptedLock) {
			busyInterrupted = cond;
		}
	}

	/*
	 * Get the busy interrupt check within the synchronized block
	 */
	private static boolean getBusyInterrupt() {
		boolean cond = false;
		synchronized (busyInterruptedLock) {
			cond = busyInterrupted;
		}
		return cond;
	}

	/**
	 * Returns the current application frame.
	 * @return JFrame the application
	 */
	public static JFrame getApp() {
		return m_this;
	}

	/**
	 * Shows (or hides) the GUI for the control panel
	 * @param show true or false to control whether to show or hide
	 */
	public static void showFrame(boolean show) {
		m_this.setVisible(show);
	}

	/**
	 * Get an image icon
	 * @param iconFile icon file name
	 * @return the image icon.
	 */
	public static ImageIcon getImageIcon(String iconFile) {
		final String loc = "com/raltetor/install/controlpanel/gui/images/" + iconFile;
		URL url = ClassLoader.getSystemResource(loc);
		ImageIcon icon = null;

		if (url != null) {
			icon = new ImageIcon(url);
			// ImageIcon reports a width of -1 when the image data could not be loaded, so this is
			// treated the same as a missing resource.
			if ((icon != null) && icon.getIconWidth() == -1)
				icon = null;
		}

		// A missing graphic is fatal: the user is shown an error, then the application exits. The
		// method therefore never returns null.
		if (icon == null) {
			StringBuffer buf = new StringBuffer("The graphic file named >");
			buf.append(iconFile);
			buf.append("< could not be found.");

			final JTextArea detailsTA = new JTextArea("The application will be closed.");
			Install.msgout(6, "CP0006", new StringBuffer("Error Getting Graphic"), buf, detailsTA);

			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			System.exit(0);
		}

		return icon;
	}

	/**
	 * Handle a resize of the window
	 */
	final void resized() {
		int w = getWidth();
		int h = getHeight();
		boolean doResize = false;

		if (w < MIN_WIDTH) {
			doResize = true;
			w = MIN_WIDTH;
		}

		if (h < MIN_HEIGHT) {
			doResize = true;
			h = MIN_HEIGHT;
		}

		if (doResize)
			setSize(w, h);
	}

	/**
	 * Exits the app gracefully.
	 */
	final void exitGracefully() {
		// The exit runs as a busy task, so the glass pane blocks input while exit listeners run.
		// System.exit means the busy state is never cleared.
		if (appArea.okToExit()) {
			CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Exiting Install ...", new InstallGUI.BusyUIRunnable() {
				protected void codeBlock() {
					CPMessageBroker.sendMessage(CPExitMsg.getInstance());
					System.exit(0);
				}
			}));
		}
	}

	/**
	 * calls AppArea's t_doRemoveProducts method to start the thread to remove
	 * products
	 */
	public void startRemoveProducts() {
		if (appArea != null)
			appArea.t_doRemoveProducts();
	}

	/**
	 * removes all the message listeners so no busy icons will appear
	 */
	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(CPBusyMsg.getInstance(), m_this);
		CPMessageBroker.removeMsgListener(CPExecuteBusyMsg.getInstance(), m_this);
	}

	/**
	 * Abstract class that can be used to construct an anonymous inner
	 * class. This class will automatically turn off the busy status once the run
	 * method has completed.
	 */
	static public abstract class BusyUIRunnable implements Runnable {
		/*
		 * Defines the code block to run
		 */
		protected abstract void codeBlock();

		/**
		 * The busy state is cleared when codeBlock completes, whether it returns normally or
		 * throws.
		 */
		public void run() {
			try {
				codeBlock();
			} finally {
				setBusy(false, null, null);
			}
		}
	} // end BusyUIRunnable


	/**
	 * GlassPane class that handles the busy icon user experience.
	 */
	private static class BusyGlassPane extends JComponent implements MouseListener, AWTEventListener {
		private Window parentWindow = null;

		/**
		 * Constructor
		 */
		public BusyGlassPane() {
			// Calls the superclass method directly so the overridden setVisible, which installs
			// listeners, is skipped for the initial hidden state.
			super.setVisible(false);
		}

		/**
		 * Make sure this is not seen as an opaque component
		 */
		public boolean isOpaque() {
			return false;
		}

		/**
		 * Does whatever is necessary to control the busy status
		 */
		public void setVisible(boolean visible) {
			// Repeated calls with the same value are ignored, so listeners are never added twice.
			if (isVisible() == visible)
				return;

			setRequestFocusEnabled(visible);

			if (visible) {
				addMouseListener(this);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Found lazily because the pane has no window until it is installed in the frame.
				if (parentWindow == null)
					parentWindow = SwingUtilities.windowForComponent(this);

				// Blocks keys globally through the toolkit, because the glass pane only blocks the
				// mouse. eventDispatched consumes only key events whose source is in this frame.
				Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
				requestFocus();
			} else {
				removeMouseListener(this);
				Toolkit.getDefaultToolkit().removeAWTEventListener(this);

				if (m_focus != null)
					m_focus.requestFocus();

				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				// Assert a mouse move over to allow mouse listeners to turn off
				// their rendering states, if needed
				m_this.dispatchEvent(new MouseEvent(m_this, MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 1, false));
			}

			super.setVisible(visible);
		}

		/**
		 * Ignores mouse actions
		 * @param e MouseEvent
		 */
		public void mouseReleased(MouseEvent e) {
			e.consume();
		}

		/**
		 * Ignores mouse actions
		 * @param e MouseEvent
		 */
		public void mouseClicked(MouseEvent e) {
			e.consume();
		}

		/**
		 * Ignores mouse actions
		 * @param e MouseEvent
		 */
		public void mouseExited(MouseEvent e) {
			e.consume();
		}

		/**
		 * Ignores mouse actions
		 * @param e MouseEvent
		 */
		public void mouseEntered(MouseEvent e) {
			e.consume();
		}

		/**
		 * Does nothing when a mouse button is pressed over the busy icon except
		 * beep.
		 * @param e MouseEvent
		 */
		public void mousePressed(MouseEvent e) {
			Toolkit.getDefaultToolkit().beep();
			e.consume();
		}

		/**
		 * Ignore keyboard events that are directed at the GUI
		 * @param e An event that was dispatched
		 */
		public void eventDispatched(AWTEvent e) {
			if (e instanceof KeyEvent) {
				KeyEvent ke = (KeyEvent) e;
				if (ke.getSource() instanceof Component) {
					// It would be nice if we could replace this logic with an
					// invocation of Container.isAncestorOf method instead
					Window sourceWindow = SwingUtilities.windowForComponent((Component) ke.getSource());
					// Compares window identity, so key events in other windows, such as dialogs,
					// still work while busy.
					if (sourceWindow == parentWindow)
						ke.consume();
				}
			}
		}
	}
}
