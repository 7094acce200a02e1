/*
 * Builds and drives the installer's main window. When a display exists it creates a frame with a
 * minimum size, puts an AppArea in it, centers it, and adds a busy glass pane that blocks mouse
 * and key input. As the listener for busy and execute-busy messages, it shows status text and a
 * wait cursor while work runs; in batch or no-GUI sessions it prints status lines to standard
 * output instead. Execute-busy messages raise the busy state through setBusy and run a
 * BusyUIRunnable whose finally lowers it again. Nearly all state is static, so a second instance
 * would replace the frame and AppArea that the static helpers use.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.RenderingHints;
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
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class InstallGUI
implements CPBusyMsg.Listener, CPExecuteBusyMsg.Listener {

    static public String locatorSep = " >> ";
    /**
     * The single frame, held statically so that repaintGUI, showFrame and getApp can reach it. It
     * stays null when the environment is headless.
     */
    private static JFrame m_this = null;
    public static final int MIN_WIDTH = 750;
    public static final int MIN_HEIGHT = 550;
    private static AppArea appArea = null;
    /**
     * Component that gets focus back when the glass pane hides. It is set through setBusyFocus and
     * restored from m_memFocus when a busy message ends.
     */
    private static Component m_focus = null;
    static public boolean installerVisible = false;

    /**
     * Copy of m_focus taken when a state-0 busy message starts. A later busy message that ends the
     * busy display writes it back into m_focus.
     */
    private static Component m_memFocus = null;

    public static void setBusyFocus(Component focus) {
        m_focus = focus;
    }

    /**
     * A headless run skips every frame step but still registers for busy messages and creates the
     * AppArea, so batch modes can run without a display. hideGUI only keeps a frame that was built
     * from being shown.
     */
    public InstallGUI( boolean hideGUI ) {

        // the frame is only built when a display is available
        if( !GraphicsEnvironment.isHeadless() ) {

            m_this = new JFrame();

            m_this.setGlassPane(new BusyGlassPane());

            ImageIcon icon = getImageIcon("cpIcon.gif");
            m_this.setIconImage(icon.getImage());
            m_this.setTitle(" Mentor Graphics Install");
            // Closing the window is routed to exitGracefully, where AppArea can refuse, instead of
            // letting the frame dispose itself.
            m_this.setDefaultCloseOperation(
            WindowConstants.DO_NOTHING_ON_CLOSE);
            m_this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    exitGracefully();
                }
            });
            // After every resize, resized pushes the frame back up to the minimum size.
            m_this.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    resized();
                }
            });

        }

        CPMessageBroker.addMsgListener(CPBusyMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(CPExecuteBusyMsg.getInstance(), this);

        appArea = new AppArea();

        if( !GraphicsEnvironment.isHeadless() ) {

            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension screenSize = toolkit.getScreenSize();

            appArea.setPreferredSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
            m_this.getContentPane().add(appArea);

            // Reapplies the current look and feel across the whole component tree before pack
            // computes the sizes.
            SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(m_this));

            m_this.pack();

            //Center the window on the screen
            Point screenLoc = new Point(0, 0);
            // Example: a 1024-wide screen and a 766-wide frame give x = 129. A frame wider than
            // the screen would give a negative x, which is clamped to 0.
            screenLoc.x = (screenSize.width - m_this.getSize().width) / 2;
            if( screenLoc.x < 0 ) {
                screenLoc.x = 0;
            }     //off-screen
            screenLoc.y = (screenSize.height - m_this.getSize().height) / 2;
            if( screenLoc.y < 0 ) {
                screenLoc.y = 0;
            }     //off-screen

            // Screens 600 pixels tall or less pin the frame to the top-left corner instead of the
            // centered point.
            if( screenSize.height <= 600 ) {
                m_this.setLocation(0, 0);
            } else {
                m_this.setLocation(screenLoc);
            }

            if( !hideGUI ) {
                m_this.setVisible(true);
            }
        }

        // This flag is set even when headless or when hideGUI is true, so it marks that
        // construction finished, not that the frame is showing.
        installerVisible = true;

    }

    /**
     * Uses m_this, so it needs the frame built by a non-headless construction.
     */
    public void initFocus() {
        appArea.setInitialFocus();
        m_this.toFront();
    }

    /**
     * Does the same batch install as runBatch, but then shows the frame and sends no exit
     * messages, so the GUI stays open.
     */
    public void runReboot() {
        appArea.batchInstallProducts();
        m_this.setVisible(true);
        repaintGUI();
    }

    /**
     * Prints a blank line and an end message, then broadcasts CPExitMsg followed by an
     * install-exit with code 0. Listeners for those messages decide how the process ends.
     */
    public void runBatch() {
        appArea.batchInstallProducts();

        System.out.println();

        Install.msgout(1, "IPW187", null,
        new StringBuffer("End batch mode"));

        CPMessageBroker.sendMessage(CPExitMsg.getInstance());

        CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(
        0));
    }

    /**
     * Does the same quick install as runQuick but never sends exit messages, so control returns to
     * the caller.
     */
    public void runInstallOnly() {
        appArea.quickInstallProducts();
    };

    public void runQuick() {
        appArea.quickInstallProducts();

        // Only no-GUI sessions end here. With a GUI, the window stays up after the quick install.
        if( InstallationSessionMgr.getInstance().noGUI() ) {
            Install.msgout(1, "IPW187", null,
            new StringBuffer ("End of Installation. The products were installed at " +
            InstallationSessionMgr.getInstance().getSessionTarget()));

            CPMessageBroker.sendMessage(CPExitMsg.getInstance());

            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(
            0));

        }
    }

    public void runVerify() {
        appArea.batchVerifyProducts();

        System.out.println();

        Install.msgout(1, "IPW187", null,
        new StringBuffer ("End batch Verify mode"));

        CPMessageBroker.sendMessage(CPExitMsg.getInstance());

        CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(
        0));
    }

    /**
     * Ends with System.exit(0) directly instead of sending CPInstallExitMsg, after the CPExitMsg
     * broadcast.
     */
    public void runRemove() {
        appArea.batchRemoveProducts();

        System.out.println();

        Install.msgout(1, "IPW187", null,
        new StringBuffer ("End batch Remove mode"));

        CPMessageBroker.sendMessage(CPExitMsg.getInstance());

        System.exit(0);
    }

    /**
     * Skipped in batch and no-GUI sessions, where the frame may never have been built.
     */
    static public void repaintGUI() {
        if( ((!InstallationSessionMgr.getInstance().isBatchMode()) &&
        (!InstallationSessionMgr.getInstance().noGUI())) ) {

            m_this.validate();
            m_this.repaint();
        }
    }

    /**
     * How deeply setBusy(true) calls are nested without a matching setBusy(false). It is guarded
     * by busyCntLock because BusyUIRunnable lowers it from a worker thread.
     */
    private static int busyCnt = 0;
    private static Object busyCntLock = new Object();

    /**
     * Set false when a busy period starts and true when it ends. It is read and written only under
     * busyInterruptedLock.
     */
    private static boolean busyInterrupted = false;
    private static Object busyInterruptedLock = new Object();

    /**
     * In normal mode this raises busy and runs the runnable on a new thread, so the calling thread
     * is not held by the work; the runnable's finally lowers busy. In other modes the runnable
     * runs inline, and its setBusy(false) does nothing.
     */
    public void executeBusyMsgSent(CPExecuteBusyMsg cpExecuteBusyMsg) {
        if( InstallationSessionMgr.getInstance().isNormalMode() ) {

            setBusy(true, "Working", cpExecuteBusyMsg.getMsg());

            new Thread(cpExecuteBusyMsg.getBusyUIRunnable(),
            "BusyPane_Thread").start();
        } else {
            cpExecuteBusyMsg.getBusyUIRunnable().run();
        }
    }

    /**
     * State 0 starts a busy display: it fills all three status panes, sets the wait cursor, clears
     * the interrupt flag and remembers the focus target. Any other state ends it: it resets the
     * status if the first two texts are null, otherwise updates them, and restores focus. Unlike
     * setBusy, this neither touches busyCnt nor toggles the glass pane.
     */
    public void busyMsgSent(CPBusyMsg CPBusyMsg) {

        String dispStr1 = CPBusyMsg.getPaneOne();
        String dispStr2 = CPBusyMsg.getPaneTwo();
        String dispStr3 = CPBusyMsg.getPaneThree();

        if( ((!InstallationSessionMgr.getInstance().isBatchMode()) &&
        (!InstallationSessionMgr.getInstance().noGUI())) ) {

            if( InstallationSessionMgr.getInstance().isNormalMode() ) {
                if( CPBusyMsg.getState() == 0 ) {
                    // A null pane text becomes a single space before it reaches AppArea.
                    appArea.setStatusArea(1,
                    (dispStr1 != null ? dispStr1 : " "));
                    appArea.setStatusArea(2,
                    (dispStr2 != null ? dispStr2 : " "));
                    appArea.setStatusArea(3,
                    (dispStr3 != null ? dispStr3 : " "));
                    m_this.setCursor(Cursor.getPredefinedCursor(
                    Cursor.WAIT_CURSOR));

                    setBusyInterrupt(false);

                    m_memFocus = m_focus;

                } else {

                    if( (dispStr1 == null) && (dispStr2 == null) ) {
                        appArea.resetStatusArea();
                    } else {
                        appArea.setStatusArea(1,
                        (dispStr1 != null ? dispStr1 : " "));
                        appArea.setStatusArea(2,
                        (dispStr2 != null ? dispStr2 : " "));
                    }

                    m_this.setCursor(Cursor.getPredefinedCursor(
                    Cursor.DEFAULT_CURSOR));

                    setBusyInterrupt(true);

                    m_focus = m_memFocus;
                }
            }
        } else {
            // Outside the GUI only start messages (state 0) are printed, as "one | two | three"
            // with a space for each null, and nothing is printed in silent mode.
            if( !Install.isSilentMode() ) {
                if( CPBusyMsg.getState() == 0 ) {
                    System.out.print(
                    (dispStr1 != null ? dispStr1 : " "));
                    System.out.print(" | ");
                    System.out.print(
                    (dispStr2 != null ? dispStr2 : " "));
                    System.out.print(" | ");
                    System.out.print(
                    (dispStr3 != null ? dispStr3 : " "));

                    System.out.println();
                    System.out.flush();
                }
            }
        }
    }

    /**
     * Counts nested busy requests so that only the outermost on/off pair changes the cursor, the
     * interrupt flag and the glass pane; status text changes on every call. Example: on, on, off
     * gives counts 1, 2, 1, so the pane appears at the first call and stays up. Surplus offs clamp
     * the count at 0.
     */
    private static void setBusy(boolean on, String dispStr1, String dispStr2) {

        if( InstallationSessionMgr.getInstance().isNormalMode() ) {
            int localBusyCnt = 0;
            synchronized( busyCntLock ) {
                if( on ) {
                    busyCnt++;
                } else {
                    busyCnt--;
                    if( busyCnt < 0 ) {
                        busyCnt = 0;
                    }
                }

                // Copied while the lock is held, so the UI choices below all use one value even if
                // another thread changes busyCnt meanwhile.
                localBusyCnt = busyCnt;
            }

            if( on ) {
                appArea.setStatusArea(1,
                (dispStr1 != null ? dispStr1 : " "));
                appArea.setStatusArea(2,
                (dispStr2 != null ? dispStr2 : " "));
                if( localBusyCnt == 1 ) {
                    m_this.setCursor(Cursor.getPredefinedCursor(
                    Cursor.WAIT_CURSOR));
                    setBusyInterrupt(false);
                }

            } else {
                appArea.resetStatusArea();
                if( localBusyCnt == 0 ) {
                    m_this.setCursor(Cursor.getPredefinedCursor(
                    Cursor.DEFAULT_CURSOR));
                    setBusyInterrupt(true);
                }
            }

            // A count of 1 after "on" or 0 after "off" is the edge; only an edge sets the pane.
            if( (on && (localBusyCnt == 1)) || (!on && (localBusyCnt == 0)) ) {
                m_this.getGlassPane().setVisible(on);
            }
        }
    }

    private static void setBusyInterrupt(boolean val) {
        synchronized( busyInterruptedLock ) {
            busyInterrupted = val;
        }
    }

    private static boolean getBusyInterrupt() {
        boolean value = false;
        synchronized( busyInterruptedLock ) {
            value = busyInterrupted;
        }

        return value;
    }

    /**
     * Transparent overlay on the frame. While visible, it swallows mouse events on itself, beeps
     * on presses, and consumes key events aimed at its window through a toolkit-wide listener.
     */
    private static class BusyGlassPane extends JComponent
    implements MouseListener, AWTEventListener {
        private Window parentWindow = null;

        public BusyGlassPane() {
            super.setVisible(false);
        }

        @Override
        public boolean isOpaque() {
            return false;
        }

        @Override
        public void setVisible(boolean state) {
            // The early return keeps the listeners from being added twice, or removed when they
            // were never added, when the state asked for is already in place.
            if( this.isVisible( ) == state ) return;
            setRequestFocusEnabled(state);

            if( state ) {
                addMouseListener(this);
                setCursor(Cursor.getPredefinedCursor(
                Cursor.WAIT_CURSOR));

                if( parentWindow == null ) {
                    // Looked up once, the first time the pane is shown, then used by
                    // eventDispatched to match key sources.
                    parentWindow = SwingUtilities.windowForComponent(this);
                }

                // Key events are watched toolkit-wide, and eventDispatched narrows the effect to
                // parentWindow.
                Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);

                requestFocus();
            } else {
                removeMouseListener(this);
                Toolkit.getDefaultToolkit().removeAWTEventListener(this);

                if( m_focus != null ) {
                    m_focus.requestFocus();
                }

                setCursor(Cursor.getPredefinedCursor(
                Cursor.DEFAULT_CURSOR));

                // A synthetic MOUSE_MOVED at 0,0 is dispatched to the frame right after the pane's
                // input handlers are removed.
                m_this.dispatchEvent(new MouseEvent(m_this,
                MouseEvent.MOUSE_MOVED,
                0,
                0,
                0,
                0,
                1,
                false));
            }

            super.setVisible(state);
        }

        public void mouseReleased(MouseEvent event) {
            event.consume();
        }

        public void mouseClicked(MouseEvent event) {
            event.consume();
        }

        public void mouseExited(MouseEvent event) {
            event.consume();
        }

        public void mouseEntered(MouseEvent event) {
            event.consume();
        }

        public void mousePressed(MouseEvent event) {
            Toolkit.getDefaultToolkit().beep();

            event.consume();
        }

        /**
         * Consumes keys only when their source sits in parentWindow, so components in other
         * windows still receive keys while the main frame is blocked.
         */
        public void eventDispatched(AWTEvent event) {
            if( (event instanceof KeyEvent) &&
            (event.getSource() instanceof Component) ) {
                Window window = SwingUtilities.windowForComponent( (
                Component) event.getSource());

                if( window == parentWindow ) {
                    KeyEvent k = (KeyEvent) event;

                    k.consume();
                }
            }
        }

        /**
         * Image drawn by paintComponent. Until doBlur fills it, the pane paints nothing and stays
         * fully see-through.
         */
        private BufferedImage blurImage = null;

        @Override
        protected void paintComponent( Graphics g ) {
            if( blurImage == null ) {
                return;
            }

            final Graphics2D g2d = (Graphics2D) g.create();

            g2d.drawImage( blurImage, 0, 0, null );
            g2d.dispose();
            return;
        }

        /**
         * Paints the frame's root pane into an offscreen image of the same size and runs a 3x3 box
         * blur over it. Each weight is one ninth, so the weights sum to 1 and overall brightness
         * is kept. The result goes into blurImage for paintComponent; thisTiny is the kernel side.
         */
        protected void doBlur() {

            float[] BLUR3x3 = {
                0.11111111f, 0.11111111f, 0.11111111f,
                0.11111111f, 0.11111111f, 0.11111111f,
                0.11111111f, 0.11111111f, 0.11111111f
            };

            int thisTiny = 3;

            Kernel kernel = new Kernel(thisTiny, thisTiny, BLUR3x3);
            ConvolveOp cop = new ConvolveOp(kernel);

            JRootPane rootPane = getApp().getRootPane();

            BufferedImage image =
            GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(rootPane.getWidth(), rootPane.getHeight());

            final Graphics2D g2d = image.createGraphics();

            rootPane.paint(g2d);

            Graphics2D target = image.createGraphics();

            target.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_BILINEAR);

            target.drawImage(image,
            0,
            0,
            image.getWidth() / thisTiny,
            image.getHeight() / 2,
            null);

            // Passing null as the destination makes ConvolveOp create a new image, so blurImage is
            // separate from image.
            blurImage = cop.filter(image, null);

            Graphics2D targ = (Graphics2D) blurImage.getGraphics();
            targ.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_BILINEAR);

            targ.drawImage(blurImage,
            0,
            0,
            blurImage.getWidth() * thisTiny,
            blurImage.getHeight() * 2,
            null);

            g2d.dispose();
            targ.dispose();
            target.dispose();

        }
    }

    /**
     * Returns null when the environment is headless.
     */
    public static JFrame getApp() {
        return m_this;
    }

    static public void showFrame( boolean show ) {
        m_this.setVisible(show);
    }

    /**
     * Loads the image through the system class loader from the gui images package path; an image
     * whose width reads -1 counts as missing. On failure it reports the error, broadcasts both
     * exit messages, and still returns null to the caller.
     */
    public static ImageIcon getImageIcon(String filename) {
        String gui_img_dir = "com/raltetor/install/controlpanel/gui/images/";

        URL metalIconURL = ClassLoader.getSystemResource(gui_img_dir + filename);

        ImageIcon img = null;

        if( metalIconURL != null ) {
            img = new ImageIcon(metalIconURL);

            if( (img != null) && (img.getIconWidth() == -1) ) {
                img = null;
            }
        }

        if( img == null ) {
            StringBuffer msgBuf = new StringBuffer("The graphic file named >");
            msgBuf.append(filename);
            msgBuf.append("< could not be found.");
            JTextArea details = new JTextArea("The application will be closed.");

            Install.msgout(6, "CP0006",
            new StringBuffer("Error Getting Graphic"), msgBuf, details);

            CPMessageBroker.sendMessage(CPExitMsg.getInstance());

            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(
            0));
        }

        return img;
    }

    /**
     * Grows the frame back to at least 750 by 550; for example, a drag to 600 by 700 becomes 750
     * by 700. setSize is called only when a side is too small, so the resize event it fires passes
     * through without another change.
     */
    final void resized() {
        int actualWidth = m_this.getWidth();
        int actualHeight = m_this.getHeight();
        boolean changeSize = false;

        if( actualWidth < MIN_WIDTH ) {
            changeSize = true;
            actualWidth = MIN_WIDTH;
        }

        if( actualHeight < MIN_HEIGHT ) {
            changeSize = true;
            actualHeight = MIN_HEIGHT;
        }

        if( changeSize ) {
            m_this.setSize(actualWidth, actualHeight);
        }

    }

    /**
     * Does nothing if AppArea refuses. Otherwise the exit messages are wrapped in an execute-busy
     * message, so in normal mode the glass pane blocks input while the exit runs on a worker
     * thread.
     */
    final void exitGracefully() {
        if( appArea.okToExit() ) {

            CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Exiting Install ...",
            new BusyUIRunnable() {
                protected void codeBlock() {
                    CPMessageBroker.sendMessage(CPExitMsg.getInstance());

                    CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(
                    0));
                }
            }));
        }
    }

    /**
     * Null-checked because appArea is static and set only by the constructor.
     */
    public void startRemoveProducts() {
        if( appArea != null ) {
            appArea.t_doRemoveProducts();
        }
    }

    /**
     * This handles ops done in GUI thread which must await completion
     * of operations done in a new Thread with the BusyGlassPane displayed.
     */
    public static abstract class BusyUIRunnable implements Runnable {
        /**
         * The finally pairs each codeBlock with setBusy(false) even if it throws, which keeps
         * busyCnt matched to the setBusy(true) from executeBusyMsgSent.
         */
        public void run() {
            try {
                codeBlock();
            } finally {
                setBusy(false, null, null);
            }
        }

        protected abstract void codeBlock();
    }

    /**
     * Undoes the two listener registrations made in the constructor.
     */
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(CPBusyMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(CPExecuteBusyMsg.getInstance(), this);
    }

}
