package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.jb;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.t;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.dialogs.AbstractTKDlg;
import com.raltetor.install.toolkit.dialogs.SplashScreenModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

//============================================================
// The container for the HTML page
//============================================================
public class RichUIDialog {

    // encoded string table
    private static final String[] STRINGS = new String[95];

    static {
        for (int i = 0; i < STRINGS.length; i++) {
            STRINGS[i] = decodeString("");
        }
    }

    private static final Pattern specifierPattern = Pattern.compile(decodeString(""));

    private Object timeoutMonitor = new Object();

    private boolean dialogTimeout;

    private String frameTitle;

    private static boolean stringButtonIDsUsed;
    private TK_Codelet tk_Codelet;
    private String lastLoadedCodeletName;
    private JFrame frame;
    private HashMap radioButtonsMap;
    private static RichUIDialog richUIDialog;
    private static RichUIDialog hiddenRichUIDialog;
    private Container hiddenContentPane;
    private BufferedImage bufferedImage;
    private static boolean dismissed = true;
    private HyperWizard hyperWizard = new HyperWizard();
    private Timer timeoutTimer;
    private static SwingPropertyChangeSupport swingPropertyChangeSupport = new SwingPropertyChangeSupport(RichUIDialog.class);

    public RichUIDialog() {
        // no frame is created in unattended mode
        if (!BoundProperties.boundProperties.isUnattended()) {
            frame = new TK_Frame();
        }

        richUIDialog = this;
        ViewParser.setRootView(getRootView());
        jTextPane1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jTextPane1_propertyChange(evt);
            }
        });
        getRootView().setSize(0, 0);
        try {
            jbInit();
        } catch (Exception e) {
            ErrorLogger.handleError(e);
        }

        if (frame != null) {
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.getContentPane().add(msgButtonPanel, STRINGS[6]);

            // Look for an icon file and set the frame icon.
            URL imgURL = getExistingResource(BoundProperties.boundProperties.lookupProperty(STRINGS[2], STRINGS[5]));
            if (null == imgURL) {
                imgURL = getExistingResource(STRINGS[5]);
            }

            if (imgURL != null) {
                ImageIcon icon = new ImageIcon(imgURL);
                frame.setIconImage(icon.getImage());
            }

            if (null != tK_Header_Area1) {
                frame.getContentPane().remove(tK_Header_Area1);
            }
            tK_Header_Area1 = new TK_Header_Area(BoundProperties.boundProperties.lookupProperty(STRINGS[3]));
            frame.getContentPane().add(tK_Header_Area1, STRINGS[4]);
        }
        msgButtonPanel.add(buttonNavArea1, BoundProperties.boundProperties.isWizard() ? STRINGS[0] : STRINGS[1]);
        if (BoundProperties.boundProperties.isWizard()) {
            msgButtonPanel.add(separatorPanel, STRINGS[4]);
        }

        jLayeredPanel.add(jScrollPane1);
        jLayeredPanel.add(bufferimageComponent, new Integer(2));
        bufferimageComponent.setVisible(false);

        htmlPanel.add(jLayeredPanel, STRINGS[1]);
        if (null != frame) {
            frame.setBackground(Color.WHITE);
        }

        // Ctrl + left click re-renders the page
        MouseAdapter adapter = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1 &&
                    (e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                    render();
                }
            }
        };

        buttonNavArea1.addMouseListener(adapter);
        msgButtonPanel.addMouseListener(adapter);
        // clicking a label focuses (and toggles) the component it belongs to
        jTextPane1.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                ViewParser.ViewData vd = new ViewParser().getViewAt(evt.getPoint());
                if (vd != null) {
                    View view = getView(vd.getLabelFor());
                    if (view instanceof ComponentView) {
                        Component component = ((ComponentView) view).getComponent();
                        if (component != null) {
                            component.requestFocus();
                            if (component instanceof JToggleButton) {
                                JToggleButton button = (JToggleButton) component;
                                button.setSelected(!button.isSelected());
                            }
                        }
                    }
                }
            }
        });

        addSizeChangeListener();
    }

    private void addSizeChangeListener() {
        if (frame != null && !Arrays.asList(frame.getComponentListeners()).contains(resizeListener)) {
            frame.addComponentListener(resizeListener);
        }
    }

    private void removeSizeChangeListener() {
        if (frame != null && Arrays.asList(frame.getComponentListeners()).contains(resizeListener)) {
            frame.removeComponentListener(resizeListener);
        }
    }

    private ButtonNavArea buttonNavArea1 = new ButtonNavArea(false);

    public void setPage(String page) {
        templatePath = page;
        render();
    }

    private class HyperWizard {
        private boolean hyperWizardMode;
        private boolean wasInHyperWizardMode;
        private boolean hyperWizardDismissed;
        private boolean hyperWizardImplicitDismiss;
        private int hyperWizardDismissButton;
        HyperWizard() {
            hyperWizardDismissButton = -1;
        }
    }

    private static boolean initFonts = false;

    public static boolean toggled;

    private class MsgButtonPanel extends JPanel implements ButtonNavArea.Listener {

        private final String[] strings = decodeTable(3, 68, 10, 48, 113, 21);

        public void navButtonSelected(int buttonId) {
            int tkButtonId = ButtonNavArea.getCorspondingTK_buttonCode(buttonId);
            hyperWizard.hyperWizardDismissButton = buttonId;

            Map propertyChanges = new HashMap();
            Set checkBoxes = new HashSet();
            Set modifiedComponents = new HashSet();
            updateProperties(getRootView(), propertyChanges, checkBoxes, modifiedComponents);

            // the codelet may veto the dismissal
            TK_Codelet codelet = getCodeletClass();
            if (codelet != null && !codelet.doDismiss(tkButtonId,
                    BoundProperties.boundProperties.getPropertiesCopy(),
                    propertyChanges)) {
                return;
            }

            BoundProperties.boundProperties.setProperties(propertyChanges);

            // unchecked check boxes are removed from the properties
            if (!checkBoxes.isEmpty()) {
                BoundProperties.boundProperties.unsetProperties((String[]) checkBoxes.toArray(new String[0]), 0);
            }

            BoundProperties.boundProperties.setProperty(strings[0], Integer.toString(tkButtonId));

            // list of the properties set on the page
            String listProperties = "";
            for (Iterator names = propertyChanges.keySet().iterator(); names.hasNext(); ) {
                listProperties = listProperties + (listProperties.length() > 0 ? "" : "") + names.next();
            }
            BoundProperties.boundProperties.setProperty(strings[2], listProperties);

            // list of the named components on the page
            String modNames = "";
            for (Iterator names = modifiedComponents.iterator(); names.hasNext(); ) {
                modNames = modNames + (modNames.length() > 0 ? "" : "") + names.next();
            }
            BoundProperties.boundProperties.setProperty(strings[1], modNames);

            dismiss(buttonId);
        }
    }

    private MsgButtonPanel msgButtonPanel = new MsgButtonPanel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTextPane jTextPane1 = new JTextPane() {
        public boolean getScrollableTracksViewportWidth() {
            // Make sure the document is wrapping lines.
            return true;
        }

        public void paint(java.awt.Graphics g) {
            super.paint(g);
            if (renderingCompleted) {
                bufferimageComponent.setVisible(false);
            }
        }
    };
    private BorderLayout borderLayout1 = new BorderLayout();

    private boolean shown;

    private JPanel separatorPanel = new JPanel();

    private TK_Header_Area tK_Header_Area1;

    private JPanel contentPanel = new JPanel();

    private JPanel javaPanel = null;  // optional Java panel shown instead of the HTML page

    // paints through an off-screen image so that the last rendered page stays visible while a new one loads
    private JPanel htmlPanel = new JPanel() {
        public void paint(java.awt.Graphics g) {
            if (!bufferimageComponent.isVisible()) {

                if (bufferedImage == null
                        || bufferedImage.getWidth() != getWidth()
                        || bufferedImage.getHeight() != getHeight()) {
                    bufferedImage = this.getGraphicsConfiguration().createCompatibleImage(getWidth(), getHeight());
                }
                Graphics bufGraphics = bufferedImage.getGraphics();
                super.paint(bufGraphics);
                bufGraphics.dispose();
            }
            if (bufferedImage != null) {
                g.drawImage(bufferedImage, 0, 0, null);
            } else {
                super.paint(g);
            }
        }
    };

    private JComponent bufferimageComponent = new JComponent() {
        public void paint(java.awt.Graphics g) {
            if (bufferedImage != null) {
                g.drawImage(bufferedImage, 0, 0, null);
            }
        }
    };

    private JLayeredPane jLayeredPanel = new JLayeredPane() {
        public Dimension getPreferredSize() {
            return jScrollPane1.getPreferredSize();
        }
    };
    private BorderLayout borderLayout2 = new BorderLayout();
    private static Component originalGlassPane;

    private ComponentAdapter resizeListener = new ComponentAdapter() {
        public void componentResized(ComponentEvent e) {
            sizeSet();
            checkScreenSizeConstraints();
        }
    };

    private TK_IteratorHelper iteratorHelper = new TK_IteratorHelper();
    private boolean renderingCompleted;

    private void jbInit() throws Exception {
        jTextPane1.setBorder(null);

        // we don't want this JTextPane to be added to the FocusCycles
        jTextPane1.setFocusCycleRoot(false);
        jTextPane1.setFocusable(false);

        jScrollPane1.setBorder(null);
        msgButtonPanel.setLayout(borderLayout1);
        separatorPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        separatorPanel.setPreferredSize(new Dimension(14, 2));
        htmlPanel.setLayout(borderLayout2);
        msgButtonPanel.setBackground(Color.white);

        jScrollPane1.getViewport().add(jTextPane1);
    }

    private String templatePath;

    private void render() {

        URL url = getTemplateURL();

        if (!BoundProperties.boundProperties.isDirector) {
            // always read the properties from file to have the most current data
            BoundProperties.boundProperties.readPropertiesFile();
            BoundProperties.boundProperties.setProperty(STRINGS[57], Integer.toString(-1));
        }

        if (tK_Header_Area1 != null) {
            tK_Header_Area1.setHeader(BoundProperties.boundProperties.lookupProperty(STRINGS[3]));
        }

        boolean isSigned = isSigned(url);

        frameTitle = (isSigned ? "" : t.a(STRINGS[66])) + BoundProperties.boundProperties.lookupProperty(STRINGS[44], t.a(STRINGS[67]));
        if (frame != null) { // null in unattended mode
            frame.setTitle(frameTitle);

            boolean newResizable = !Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(STRINGS[45]));
            if (frame.isResizable() != newResizable) {
                frame.setResizable(newResizable);
            }

            // a maximized frame covers 80% of the screen, centered
            Rectangle sizes = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            int sx = (int) (sizes.width * 0.8);
            int sy = (int) (sizes.height * 0.8);
            frame.setMaximizedBounds(new Rectangle((int) (sizes.width * 0.1), (int) (sizes.height * 0.1), sx, sy));
        }

        if (!shown) {
            createButtons(false);
        }

        // keep showing the previous page until the new one is rendered
        bufferimageComponent.setVisible(true);

        renderingCompleted = false;
        dialogTimeout = false;
        jTextPane1.setEditable(false);
        jTextPane1.setEditorKit(new CustomHTMLEditorKit(this));

        if (frame != null) {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        if (url == null) {
            ErrorLogger.RichUIError.throwError(STRINGS[64], t.a(STRINGS[65]) + STRINGS[37] + templatePath + "");
        }

        int timeOut = BoundProperties.boundProperties.lookupIntProperty(STRINGS[56], -1, STRINGS[61], STRINGS[55]);

        if (timeOut != -1) {
            timeoutTimer = new Timer(timeOut, new ActionListener() {
                private final String key = decode("".toCharArray(), 79, 14, 109, 116, 59);

                public void actionPerformed(ActionEvent evt) {
                    synchronized (timeoutMonitor) {
                        BoundProperties.boundProperties.setProperty(key, Integer.toString(-1));
                        if (renderingCompleted) {
                            dismissTimeout();
                        } else {
                            // dismissed once rendering completes
                            dialogTimeout = true;
                        }
                    }
                }
            });
            timeoutTimer.start();
        }

        boolean loaded = false;
        try {
            String rawHTML = TK_FileReader.getFileContents(url);

            // parse the raw page once to pick up its meta properties
            TK_IteratorHelper.IteratorCustomHTMLEditorKit kit = iteratorHelper.createModifiedEditorKit();
            Document doc = kit.createDefaultDocument();
            kit.read(new StringReader(rawHTML), doc, 0);
            loadMetaProperties(doc.getDefaultRootElement());

            TK_Codelet codelet = getCodeletClass();
            if (codelet != null) {
                codelet.preLoad();
            }

            // process the <iterator> templates
            String html = iteratorHelper.processIterators(rawHTML);

            ((HTMLDocument) jTextPane1.getDocument()).setBase(url);
            jTextPane1.setText(html);
            SwingUtilities.invokeLater(new Runnable() {
                private final String eventName = decode("".toCharArray(), 122, 124, 29, 100, 41);

                public void run() {
                    jTextPane1.firePropertyChange(eventName, false, true);
                }
            });
            loaded = true;
        } catch (SecurityException e) {
            ErrorLogger.handleError(STRINGS[62],
                    t.a(STRINGS[59]) + STRINGS[37] + url + "", e);
        } catch (IOException e) {
            ErrorLogger.handleError(STRINGS[64],
                    t.a(STRINGS[58]) + STRINGS[37] + templatePath + "", e);
        } catch (Exception e) {
            ErrorLogger.handleError(STRINGS[63],
                    t.a(STRINGS[60]) + STRINGS[37] + templatePath + "", e);
        }
        if (!loaded) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dismiss(true);
                }
            });
        }
    }

    private URL getTemplateURL() {
        return ClassLoader.getSystemResource(STRINGS[47] + templatePath);
    }

    private TK_Codelet getCodeletClass() {
        return getCodeletClass(false);
    }

    private TK_Codelet getCodeletClass(boolean force) {
        String codeletName = BoundProperties.boundProperties.lookupProperty(STRINGS[25]);
        if (codeletName != null && codeletName.length() > 0) {

            if (force || lastLoadedCodeletName == null || tk_Codelet == null || !codeletName.equals(lastLoadedCodeletName)) {
                try {
                    tk_Codelet = (TK_Codelet) Class.forName(codeletName).newInstance();
                    lastLoadedCodeletName = codeletName;
                } catch (Throwable y) {
                    ErrorLogger.handleError(STRINGS[24],
                            MessageFormat.format(t.a(STRINGS[23]), new Object[] {codeletName, templatePath}),
                            y);
                }
            }
        }
        return tk_Codelet;
    }

    private boolean isSigned(URL url) {

        if (url == null) return false;

        try {
            String s = url.toString();
            int k = s.indexOf('!');
            if (k == -1) return false;
            // URL of the jar file holding the resource
            String cls_URL = s.substring(0, k).substring(4);
            ClassLoader cl = URLClassLoader.newInstance(new URL[] { new URL(cls_URL) }, null);
            Class cls = cl.loadClass(STRINGS[78]);
            for (int i = 0; i < cls.getSigners().length; i++) {
                if (((X509Certificate) (cls.getSigners()[i])).getSerialNumber().longValue() == 1180356087L) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.handleError(STRINGS[77],
                    MessageFormat.format(t.a(STRINGS[79]), new Object[] {url}), e);
        }
        return false;
    }

    public void jTextPane1_propertyChange(final PropertyChangeEvent evt) {
        if (!evt.getPropertyName().equals(STRINGS[26])) {
            return;
        }

        // binding and layout are run on the event thread, waited for from a worker thread
        new Thread(new Runnable() {
            private final String[] strings = decodeTable(6, 123, 73, 54, 34, 44);

            public void run() {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            try {
                                TK_Codelet codelet = getCodeletClass();
                                if (codelet != null) {
                                    codelet.preBind();
                                }

                                radioButtonsMap = new HashMap();
                                scanRadioButtons(getRootView(), radioButtonsMap);
                                adjustButtonsSelections();
                                patchViewTree(getRootView());

                                applyProperties(getRootView());

                                if (codelet != null) {
                                    codelet.postBind();
                                }

                            } catch (Throwable y) {
                                ErrorLogger.handleError(y);
                            }
                            jTextPane1.repaint();
                        }
                    });

                    if (BoundProperties.boundProperties.isUnattended()) {
                        // press the button recorded in the properties
                        msgButtonPanel.navButtonSelected(ButtonNavArea.getCorspondingMSI_buttonCode(
                                BoundProperties.boundProperties.lookupIntProperty(strings[2], -1, strings[3], strings[0])));
                    } else {
                        SwingUtilities.invokeAndWait(new Runnable() {

                            private final String key = decode("".toCharArray(), 17, 88, 116, 82, 102);

                            public void run() {
                                jScrollPane1.setVerticalScrollBarPolicy(
                                        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                                View view = getRootView();

                                // lay out the views detached from the scroll pane
                                jTextPane1.getParent().remove(jTextPane1);
                                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                                view.setSize((int) (screenSize.width * 0.8) - 2, screenSize.height);

                                invalidateViews(getRootView());

                                jTextPane1.setPreferredSize(new Dimension((int) view.getPreferredSpan(View.X_AXIS),
                                        (int) view.getPreferredSpan(View.Y_AXIS)));

                                adjustCommentViewTree(getRootView());

                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        jTextPane1.setPreferredSize(null);
                                    }
                                });
                                jScrollPane1.getViewport().add(jTextPane1);

                                if (!shown || Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(key))) {
                                    Dimension dim = frame.getPreferredSize();
                                    adjustSize(dim);
                                }
                                if (frame.getState() == JFrame.ICONIFIED) {
                                    frame.setState(JFrame.NORMAL);
                                    if (!shown) {
                                        Insets insets = frame.getInsets();
                                        Dimension dim = frame.getSize();
                                        dim.width += insets.left + insets.right;
                                        dim.height += insets.top + insets.bottom;
                                        adjustSize(dim);
                                    }
                                }
                                jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

                                completeScrollPanesInitialization(getRootView());

                                RichUIDialog.richUIDialog.frame.update(RichUIDialog.richUIDialog.frame.getGraphics());

                                completeFileReadersInitialization(getRootView());
                                bufferimageComponent.setVisible(false);
                                frame.setCursor(null);
                                createButtons(true);

                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                                        jScrollPane1.invalidate();
                                        jScrollPane1.validate();
                                        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

                                        synchronized (timeoutMonitor) {
                                            if (dialogTimeout) {
                                                dismissTimeout();
                                                return;
                                            }
                                            renderingCompleted = true;
                                        }
                                        jTextPane1.repaint();
                                    }
                                });
                                shown = true;
                            }
                        });
                    }
                } catch (Exception y) {
                    ErrorLogger.handleError(strings[1],
                            t.a(strings[5]) + strings[4] + templatePath + "", y);
                    displayCriticalError();
                    dismiss(true);
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        swingPropertyChangeSupport.firePropertyChange(evt);
                    }
                });
            }
        }).start();
    }

    private void adjustSize(Dimension dim) throws HeadlessException {
        if (!Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(STRINGS[8])) &&
            null == BoundProperties.boundProperties.lookupProperty(STRINGS[7], null)) {
            checkAspectRatio(dim);
        }
        checkScreenSizeConstraints(dim);
        frame.setSize(dim);
        // center frame
        Point location = calcLocationToCenter();
        frame.setLocation(location);
        frame.setSize(dim);
    }

    void sizeSet() {
        frame.validate();
        jScrollPane1.setSize(htmlPanel.getSize());
        bufferimageComponent.setSize(htmlPanel.getSize());
        jLayeredPanel.setSize(htmlPanel.getSize());

        frame.validate();
        jTextPane1.repaint();
    }

    private void checkScreenSizeConstraints()
            throws HeadlessException {
        Dimension dim = frame.getSize();
        if (checkScreenSizeConstraints(dim)) {
            frame.setSize(dim);
        }
    }

    /**
     * Ensure minimum and maximum frame size to fit into the display area.
     */
    private boolean checkScreenSizeConstraints(Dimension dim)
            throws HeadlessException {
        boolean changed = false;
        // calculate max bounds
        Rectangle sizes = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        int maxX = (int) (sizes.width * 0.8);
        int maxY = (int) (sizes.height * 0.8);
        Insets insets = frame.getInsets();
        maxX += insets.left + insets.right;
        maxY += insets.top + insets.bottom;

        int maxUserSetting = BoundProperties.boundProperties.lookupIntProperty(STRINGS[13], -1,
                STRINGS[16], STRINGS[11]);

        if (maxUserSetting == -1) {
            maxUserSetting = maxX;
        } else {
            maxUserSetting = Math.min(maxUserSetting, maxX);
        }
        if (dim.width > maxUserSetting) {
            dim.width = maxUserSetting;
            changed = true;
        }

        int minUserSetting = BoundProperties.boundProperties.lookupIntProperty(STRINGS[12], _getMinimumSize().width,
                STRINGS[22], STRINGS[15]);
        if ((minUserSetting != -1) && (dim.width < minUserSetting)) {
            dim.width = minUserSetting;
            changed = true;
        }

        maxUserSetting = BoundProperties.boundProperties.lookupIntProperty(STRINGS[14], -1,
                STRINGS[20], STRINGS[21]);

        if (maxUserSetting == -1) {
            maxUserSetting = maxY;
        } else {
            maxUserSetting = Math.min(maxUserSetting, maxY);
        }
        if (dim.height > maxUserSetting) {
            dim.height = maxUserSetting;
            changed = true;
        }
        minUserSetting = BoundProperties.boundProperties.lookupIntProperty(STRINGS[19], _getMinimumSize().height,
                STRINGS[17], STRINGS[18]);
        if ((minUserSetting != -1) && (dim.height < minUserSetting)) {
            dim.height = minUserSetting;
            changed = true;
        }
        return changed;
    }

    private boolean checkAspectRatio(Dimension dim) {
        int newWidth = (5 * dim.height) / 3;
        if (dim.width < newWidth) {
            dim.width = newWidth;
            return true;
        }
        return false;
    }

    private Point calcLocationToCenter() {
        Rectangle sizes = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        int centerX = Math.max((int) sizes.getX(), (int) (sizes.getWidth() - frame.getWidth()) / 2);
        int centerY = Math.max((int) sizes.getY(), (int) (sizes.getHeight() - frame.getHeight()) / 2);
        Point location = new Point(centerX, centerY);
        return location;
    }

    private static void displayCriticalError() {
        if (!BoundProperties.boundProperties.isDirector || AbstractTKDlg.legacyMode) {
            File msiLogFile = null;
            if (Install.Y()) {
                msiLogFile = new File(STRINGS[70] + File.separator + STRINGS[68] + STRINGS[73]);
            } else {
                msiLogFile = new File(STRINGS[70] + File.separator + STRINGS[68]);
            }
            String pageParm = (richUIDialog == null ? t.a(STRINGS[76]) : t.a(STRINGS[71]) + STRINGS[37] + richUIDialog.templatePath + "");
            pageParm = "" + pageParm + "";
            String msg = "" + msiLogFile.getAbsolutePath() + STRINGS[72] + pageParm + STRINGS[74];
            try {
                // show the log file
                Runtime.getRuntime().exec(msg, Install.vb());
            } catch (Exception e1) {
                ErrorLogger.handleError(STRINGS[75], t.a(STRINGS[69]) + pageParm, e1);
            }
        }
    }

    /**
     * Blocks until the current page is dismissed and returns the button that was pressed.
     */
    public static synchronized int getDismissBtn() {

        BoundProperties.boundProperties.setProperty(STRINGS[57], Integer.toString(-1));
        if (!dismissed) {
            try {
                if (richUIDialog == null || !richUIDialog.hyperWizard.hyperWizardMode) {
                    RichUIDialog.class.wait();
                    if (richUIDialog != null) {
                        richUIDialog.hyperWizard.hyperWizardMode = false;
                    }
                } else {
                    synchronized (HyperWizard.class) {
                        if (!richUIDialog.hyperWizard.hyperWizardDismissed) {
                            HyperWizard.class.wait();
                        }
                    }
                }
            } catch (InterruptedException ex) {
                ErrorLogger.handleError(ex);
            }
        }

        return BoundProperties.boundProperties.lookupIntProperty(STRINGS[57]);
    }

    public static void initShowDialog() {
        Toolkit.getDefaultToolkit().getSystemEventQueue();
        if (EventQueue.isDispatchThread()) {
            ErrorLogger.RichUIError.throwError(STRINGS[86], t.a(STRINGS[85]));
        }
        if (!initFonts) {
            Install.wb();
            initFonts = true;
        }

        if (!dismissed && richUIDialog != null) {
            // the previous page is still open: dismiss it implicitly
            if (richUIDialog.timeoutTimer != null) {
                richUIDialog.timeoutTimer.stop();
            }
            synchronized (HyperWizard.class) {
                richUIDialog.hyperWizard.hyperWizardDismissed = false;
            }
            richUIDialog.hyperWizard.wasInHyperWizardMode = richUIDialog.hyperWizard.hyperWizardMode;
            richUIDialog.hyperWizard.hyperWizardMode = true;
            try {
                richUIDialog.hyperWizard.hyperWizardImplicitDismiss = true;
                dismiss(richUIDialog.hyperWizard.hyperWizardDismissButton);
            } finally {
                richUIDialog.hyperWizard.hyperWizardImplicitDismiss = false;
            }
        }

        dismissed = false;
    }

    public static synchronized int showDialog(JPanel javaPanel) {

        initShowDialog();

        if (richUIDialog == null) {
            new RichUIDialog();
        }

        boolean newResizable = !Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(STRINGS[45]));
        if (richUIDialog.frame.isResizable() != newResizable) {
            richUIDialog.frame.setResizable(newResizable);
        }

        if (!richUIDialog.shown || Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(STRINGS[43]))) {
            Dimension dim = richUIDialog.frame.getPreferredSize();
            richUIDialog.adjustSize(dim);
        }
        if (richUIDialog.frame.getState() == JFrame.ICONIFIED) {
            richUIDialog.frame.setState(JFrame.NORMAL);
            if (!richUIDialog.shown) {
                Insets insets = richUIDialog.frame.getInsets();
                Dimension dim = richUIDialog.frame.getSize();
                dim.width += insets.left + insets.right;
                dim.height += insets.top + insets.bottom;
                richUIDialog.adjustSize(dim);
            }
        }

        richUIDialog.javaPanel = javaPanel;
        richUIDialog.frame.getContentPane().remove(richUIDialog.contentPanel);
        richUIDialog.contentPanel = richUIDialog.javaPanel;
        richUIDialog.contentPanel.setOpaque(true);
        richUIDialog.contentPanel.setBackground(Color.WHITE);
        richUIDialog.frame.getContentPane().add(richUIDialog.contentPanel, STRINGS[1]);

        richUIDialog.createButtons(true);

        if (richUIDialog.tK_Header_Area1 != null) {
            richUIDialog.tK_Header_Area1.setHeader(BoundProperties.boundProperties.lookupProperty(STRINGS[3]));
        }
        richUIDialog.frameTitle = BoundProperties.boundProperties.lookupProperty(STRINGS[44], t.a(STRINGS[42]));
        richUIDialog.frame.setTitle(richUIDialog.frameTitle);

        javaPanel.repaint();
        richUIDialog.frame.getContentPane().repaint();
        richUIDialog.frame.getContentPane().validate();

        richUIDialog.activateDialog();
        // wait until the page gets dismissed
        int dismiss = getDismissBtn();
        if (toggled) {
            ErrorLogger.a++;
        }

        return dismiss;
    }

    private void activateDialog() {
        richUIDialog.frame.setVisible(true);
        int frameExtendedState = richUIDialog.frame.getExtendedState();
        frameExtendedState &= ~JFrame.ICONIFIED;
        richUIDialog.frame.setExtendedState(frameExtendedState);

        // bring the frame to the front
        richUIDialog.frame.setAlwaysOnTop(true);
        richUIDialog.frame.toFront();
        richUIDialog.frame.requestFocus();
        richUIDialog.frame.setAlwaysOnTop(false);
    }

    public static synchronized int showDialog(final String _templatePath) {

        initShowDialog();

        if (richUIDialog != null && richUIDialog.javaPanel != null) {
            richUIDialog.frame.getContentPane().remove(richUIDialog.contentPanel);
            richUIDialog.javaPanel = null;
            richUIDialog.bufferedImage = null;  // release the image of the last displayed component

            richUIDialog.contentPanel = richUIDialog.htmlPanel;
            richUIDialog.frame.getContentPane().add(richUIDialog.htmlPanel, STRINGS[1]);
        }
        SwingUtilities.invokeLater(new Runnable() {
            private final String[] strings = decodeTable(12, 72, 40, 28, 83, 8);

            public void run() {
                try {
                    String lowerCasePath = _templatePath.toLowerCase(Locale.ENGLISH);

                    // splash screen images are shown by the splash screen module
                    if (lowerCasePath.endsWith(strings[3]) ||
                        lowerCasePath.endsWith(strings[1]) ||
                        lowerCasePath.endsWith(strings[5]) ||
                        lowerCasePath.endsWith(strings[8])) {

                        URL url = getExistingResource(_templatePath);
                        if (url == null) {
                            ErrorLogger.RichUIError.throwError(strings[11], t.a(strings[10]) + strings[6] + _templatePath + "");
                        }

                        if (!BoundProperties.boundProperties.isDirector) {
                            BoundProperties.boundProperties.readPropertiesFile();
                            BoundProperties.boundProperties.setProperty(strings[0], Integer.toString(-1));
                        }

                        SplashScreenModule.MSITK_showSplash(url,
                                BoundProperties.boundProperties.lookupIntProperty(strings[4], -1, strings[7], strings[9]));

                        return;
                    }

                    // reattach a dialog that was detached by getWindow(true)
                    if (hiddenRichUIDialog != null &&
                        hiddenRichUIDialog.hiddenContentPane != null &&
                        hiddenRichUIDialog.frame != null) {
                        richUIDialog = hiddenRichUIDialog;
                        richUIDialog.frame.getContentPane().removeAll();

                        ComponentListener[] cloneListeners = richUIDialog.frame.getComponentListeners();
                        for (ComponentListener listener : cloneListeners) {
                            richUIDialog.frame.removeComponentListener(listener);
                        }

                        richUIDialog.frame.setContentPane(richUIDialog.hiddenContentPane);
                        hiddenRichUIDialog = null;
                    }

                    if (richUIDialog == null) {
                        new RichUIDialog();
                        richUIDialog.contentPanel = richUIDialog.htmlPanel;
                        if (richUIDialog.frame != null) {
                            richUIDialog.frame.getContentPane().add(richUIDialog.htmlPanel, strings[2]);
                            richUIDialog.frame.setState(JFrame.ICONIFIED);
                        }
                    }

                    richUIDialog.setPage(_templatePath);
                    richUIDialog.addSizeChangeListener();
                    if (richUIDialog.frame != null) {
                        richUIDialog.sizeSet();
                        richUIDialog.checkScreenSizeConstraints();
                        richUIDialog.activateDialog();
                    }
                } catch (Throwable ex) {
                    ErrorLogger.handleError(ex);
                    displayCriticalError();
                    dismiss(true);
                }
            }
        });
        return getDismissBtn();
    }

    public static void dismiss(int lastButton) {
        dismiss(lastButton, false);
    }

    public static void dismiss(int lastButton, boolean fromSwing) {
        if (richUIDialog != null) {
            if (!richUIDialog.hyperWizard.wasInHyperWizardMode || !richUIDialog.hyperWizard.hyperWizardImplicitDismiss) {
                try {
                    CPMessageBroker.sendMessage(
                            CPLogHistoryMsg.getInstance(32, 15,
                                    richUIDialog.templatePath, new StringBuffer(richUIDialog.frameTitle),
                                    new StringBuffer(STRINGS[91]),
                                    new jb(STRINGS[90] + ButtonNavArea.getButtonName(lastButton) + STRINGS[93]
                                            + STRINGS[94] + STRINGS[89] + richUIDialog.getTemplateURL() + ""),
                                    new ArrayList(Arrays.asList(BoundProperties.boundProperties.getProperties()))));
                } catch (NullPointerException e) {
                    System.err.println(STRINGS[92]);
                }
            }
            richUIDialog.htmlPanel.repaint();
        }

        if (fromSwing || richUIDialog == null || !richUIDialog.hyperWizard.hyperWizardMode) {
            if (richUIDialog != null) {
                synchronized (HyperWizard.class) {
                    richUIDialog.dismissHyperWizard();
                    richUIDialog.hyperWizard = richUIDialog.new HyperWizard(); // one shot only of HyperWizardMode
                }
            }
            dismiss(fromSwing);
        } else {
            synchronized (HyperWizard.class) {
                richUIDialog.dismissHyperWizard();
                richUIDialog.hyperWizard = richUIDialog.new HyperWizard(); // one shot only of HyperWizardMode
            }
        }
    }

    public static synchronized void dismiss(boolean force) {
        if (richUIDialog != null) {

            if (richUIDialog.timeoutTimer != null) richUIDialog.timeoutTimer.stop();

            if (richUIDialog.frame != null) {
                busy(false);
            }
            if ((force || !BoundProperties.boundProperties.isWizard()) && !richUIDialog.hyperWizard.hyperWizardMode) {
                if (null != richUIDialog.frame) {
                    richUIDialog.frame.dispose();
                }
                richUIDialog = null;
            }
        }

        BoundProperties.boundProperties.clearTemporaryProperties();

        // the director keeps the properties itself
        if (!BoundProperties.boundProperties.isDirector) {
            BoundProperties.boundProperties.savePropertiesFile();
        }

        dismissed = true;
        RichUIDialog.class.notifyAll();
    }

    private void dismissHyperWizard() {
        synchronized (HyperWizard.class) {
            if (!dismissed) {
                BoundProperties.boundProperties.clearTemporaryProperties();
            }
            if (!hyperWizard.hyperWizardImplicitDismiss) {
                // releases getDismissBtn()
                hyperWizard.hyperWizardDismissed = true;
                HyperWizard.class.notifyAll();
            }
        }
    }

    private void dismissTimeout() {
        dismiss(-1);
    }

    public static boolean isStringButtonIDsUsed() {
        return stringButtonIDsUsed;
    }

    /**
     * @param lastButton the toolkit button code
     * @return the corresponding button name.
     */
    public static String getButtonName(int lastButton) {
        return ButtonNavArea.getButtonName(ButtonNavArea.getCorspondingMSI_buttonCode(lastButton));
    }

    public Dimension _getMinimumSize() {
        Insets insets = frame.getInsets();
        Dimension headerSize = tK_Header_Area1.getPreferredSize();
        Dimension buttonsSize = buttonNavArea1.getPreferredSize();
        return new Dimension(Math.max(500, insets.left + insets.right + buttonsSize.width),
                Math.max(200, insets.top + insets.bottom + headerSize.height + buttonsSize.height));
    }

    public static View getRootView() {
        return richUIDialog.jTextPane1.getUI().getRootView(richUIDialog.jTextPane1);
    }

    private void createButtons(boolean initializedPage) {
        String navigationButton = BoundProperties.boundProperties.lookupProperty(STRINGS[35]);

        try {
            // a numeric property is a bit pattern of buttons, anything else a list of button names
            Integer.parseInt(navigationButton);

            int navigationButtonBitPattern = BoundProperties.boundProperties.lookupIntProperty(STRINGS[35], -1,
                    STRINGS[41], STRINGS[34]);

            if (navigationButtonBitPattern == -1) {
                navigationButtonBitPattern = 1;
            }

            int defaultButton = !initializedPage ? -1
                    : BoundProperties.boundProperties.lookupIntProperty(STRINGS[39], -1, STRINGS[33], STRINGS[38]);
            // the default button property is explicitly set to -1
            if (initializedPage && defaultButton == -1
                    && BoundProperties.boundProperties.lookupIntProperty(STRINGS[39], -1, STRINGS[33], STRINGS[38])
                       == BoundProperties.boundProperties.lookupIntProperty(STRINGS[39], -2, STRINGS[33], STRINGS[38])) {
                ErrorLogger.logError(STRINGS[32], t.a(STRINGS[40]) + STRINGS[37] + defaultButton + STRINGS[36] + STRINGS[31]);
            }

            setButtons(navigationButtonBitPattern, defaultButton, initializedPage);
        } catch (Exception y) {
            String defaultItem = null;
            if (initializedPage) {
                defaultItem = BoundProperties.boundProperties.lookupProperty(STRINGS[39]);
            }
            setButtons(navigationButton, defaultItem, initializedPage);
        }
        msgButtonPanel.validate();
    }

    private void setButtons(String classicButtonList, String defaultItem, boolean initializedPage) {
        int[] buttonCodes = { -1, -1, -1, -1 };
        int count = 0;
        boolean focusDefaultIsNULLBUTTON = false;

        String[] array = classicButtonList.split(STRINGS[54]);
        List list = Arrays.asList(array);
        Collections.reverse(list);
        String[] answers = (String[]) list.toArray(array);
        for (int i = 0; i < answers.length; i++) {
            String answer = answers[i].trim();
            int buttonCode = answer.isEmpty() ? -1 : ButtonNavArea.getButtonValue(answer);
            if (!answer.isEmpty()) {
                if (buttonCode != -1) {
                    buttonCodes[count++] = buttonCode;
                } else {
                    // old numeric button IDs are mapped to the navigation codes
                    try {
                        buttonCodes[count] = ButtonNavArea.getCorspondingMSI_buttonCode(Integer.parseInt(answer));
                        count++;
                    } catch (Exception x) {
                        if (initializedPage) {
                            ErrorLogger.logError(STRINGS[51], t.a(STRINGS[48]) + STRINGS[37] + answer + STRINGS[36]);
                        }
                    }
                }
            }
        }

        int defaultButton = -1;
        if (initializedPage) {
            if (defaultItem.equalsIgnoreCase(STRINGS[53]) | defaultItem.equalsIgnoreCase("")) {
                focusDefaultIsNULLBUTTON = true;
            }
            defaultButton = defaultItem != null && !defaultItem.isEmpty() ? ButtonNavArea.getButtonValue(defaultItem) : -1;
            if (defaultButton == -1 && defaultItem != null && !defaultItem.isEmpty() && !defaultItem.equalsIgnoreCase(STRINGS[53])) {
                try {
                    defaultButton = ButtonNavArea.getCorspondingMSI_buttonCode(Integer.parseInt(defaultItem));
                } catch (Exception x) {
                    ErrorLogger.logError(STRINGS[32], t.a(STRINGS[52]) + STRINGS[37] + defaultItem + STRINGS[50] + t.a(STRINGS[49]));
                }
            }
        }

        if (!classicButtonList.trim().equalsIgnoreCase(STRINGS[53])) {
            createButtonNavArea(initializedPage, count, defaultButton, buttonCodes, focusDefaultIsNULLBUTTON);
        }
        stringButtonIDsUsed = true;
    }

    private void setButtons(int buttonBitPattern, int defaultButton, boolean initializedPage) {
        int[] buttonCodes = { -1, -1, -1, -1 };

        int count = 0;
        int buttonBitCount = 0;
        for (int i = 15; i >= 0; i--) {
            if ((buttonBitPattern & (1 << i)) != 0) {
                buttonBitCount++;
            }
        }

        // fill the slots in display order
        if (((buttonBitPattern & 0x4000) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x4000);
        }
        if (((buttonBitPattern & 0x40) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x40);
        }
        if (((buttonBitPattern & 0x10) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x10);
        }
        if (((buttonBitPattern & 0x400) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x400);
        }
        if (((buttonBitPattern & 0x800) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x800);
        }
        if (((buttonBitPattern & 0x200) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x200);
        }
        if (((buttonBitPattern & 0x8) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x8);
        }
        if (((buttonBitPattern & 0x1) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x1);
        }
        if (((buttonBitPattern & 0x4) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x4);
        }
        if (((buttonBitPattern & 0x100) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x100);
        }
        if (((buttonBitPattern & 0x80) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x80);
        }
        if (((buttonBitPattern & 0x20) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x20);
        }
        if (((buttonBitPattern & 0x2000) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x2000);
        }
        if (((buttonBitPattern & 0x1000) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x1000);
        }
        if (((buttonBitPattern & 0x2) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x2);
        }
        if (((buttonBitPattern & 0x8000) != 0) && count < buttonBitCount) {
            buttonCodes[count++] = ButtonNavArea.getCorspondingMSI_buttonCode(0x8000);
        }

        createButtonNavArea(initializedPage, buttonBitCount, ButtonNavArea.getCorspondingMSI_buttonCode(defaultButton),
                buttonCodes, defaultButton == 0);
        stringButtonIDsUsed = false;
    }

    private void createButtonNavArea(boolean initializedPage, int count,
            int defaultButton, int[] buttonCodes, boolean focusDefaultIsNULLBUTTON) {
        // 1-based slot of the default button, -1 for none
        int defaultButtonSlot = -1;
        if (initializedPage && !focusDefaultIsNULLBUTTON) {
            if (defaultButton != -1) {
                if (defaultButton == buttonCodes[0]) {
                    defaultButtonSlot = 1;
                } else if (defaultButton == buttonCodes[1]) {
                    defaultButtonSlot = 2;
                } else if (defaultButton == buttonCodes[2]) {
                    defaultButtonSlot = 3;
                } else if (defaultButton == buttonCodes[3]) {
                    defaultButtonSlot = 4;
                } else {
                    ErrorLogger.logError(STRINGS[32], t.a(STRINGS[81]) + STRINGS[37] + defaultButton + STRINGS[50]
                            + t.a(STRINGS[80]));
                    defaultButtonSlot = count;
                }
            } else {
                defaultButtonSlot = count;
            }
        }
        ButtonNavArea.Configuration cfg;
        switch (count) {
            case 0: cfg = new ButtonNavArea.Configuration(ButtonNavArea.getCorspondingMSI_buttonCode(1), 1); break;
            case 1: cfg = new ButtonNavArea.Configuration(buttonCodes[0], defaultButtonSlot); break;
            case 2: cfg = new ButtonNavArea.Configuration(buttonCodes[1], buttonCodes[0], defaultButtonSlot); break;
            case 3: cfg = new ButtonNavArea.Configuration(buttonCodes[2], buttonCodes[1], buttonCodes[0], defaultButtonSlot); break;
            case 4: cfg = new ButtonNavArea.Configuration(buttonCodes[3], buttonCodes[2], buttonCodes[1], buttonCodes[0], defaultButtonSlot); break;
            default: ErrorLogger.logError(STRINGS[83], t.a(STRINGS[82]));
                cfg = new ButtonNavArea.Configuration(buttonCodes[3], buttonCodes[2], buttonCodes[1], buttonCodes[0], defaultButtonSlot);
                break;
        }
        buttonNavArea1.setButtons(cfg);

        if (initializedPage) {
            final int focusDefault = defaultButtonSlot;
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    if (focusDefault != -1) {
                        buttonNavArea1.setFocusDefault();
                    } else {
                        buttonNavArea1.transferFocusUpCycle();
                    }
                }
            });
        }
    }

    private void patchViewTree(View parent) {
        if (parent instanceof ComponentView) {
            Component comp = ((ComponentView) parent).getComponent();
            if (comp == null) return;
            ((JComponent) comp).setAlignmentY(JComponent.CENTER_ALIGNMENT);
            if (comp instanceof JTextComponent)
                ((JComponent) comp).setAlignmentY(0.7f);
            if (comp instanceof JLabel)
                ((JComponent) comp).setAlignmentY(0.7f);
            if (comp instanceof TK_NonStretchingStaticText)
                ((JComponent) comp).setAlignmentY(0.8f);
            if (comp instanceof JRadioButton) {
                ((JComponent) comp).setAlignmentY(0.7f);
                JRadioButton radioButton = (JRadioButton) comp;
                adjustToggleFocus(radioButton, STRINGS[9]);
                radioButton.setOpaque(false);
                if (parent.getAttributes().getAttribute(HTML.Attribute.TEXT) != null) {
                    radioButton.setText(parent.getAttributes().getAttribute(HTML.Attribute.TEXT).toString());
                }
            }
            if (comp instanceof JCheckBox) {
                ((JComponent) comp).setAlignmentY(0.7f);
                JCheckBox checkBox = (JCheckBox) comp;
                adjustToggleFocus(checkBox, STRINGS[10]);
                checkBox.setOpaque(false);
                if (parent.getAttributes().getAttribute(HTML.Attribute.TEXT) != null) {
                    checkBox.setText(parent.getAttributes().getAttribute(HTML.Attribute.TEXT).toString());
                }
            }
            if (comp instanceof JComboBox) {
                ((JComponent) comp).setAlignmentY(0.7f);
                (((JComboBox) comp)).setBackground(Color.white);
            }
        }
        for (int i = 0; i < parent.getViewCount(); i++) {
            patchViewTree(parent.getView(i));
        }
    }

    private void adjustCommentViewTree(View parent) {
        if (parent.getElement().getName().equalsIgnoreCase(STRINGS[30])) {
            Component component = ((ComponentView) parent).getComponent();
            if (component != null) {
                component.setVisible(false);
            }
        }
        for (int i = 0; i < parent.getViewCount(); i++) {
            adjustCommentViewTree(parent.getView(i));
        }
    }

    private void adjustToggleFocus(final JToggleButton button, final String suffix) {
        button.setSelectedIcon(new ImageIcon(ClassLoader.getSystemResource(STRINGS[27]
                + suffix + STRINGS[28])));
        button.setIcon(new ImageIcon(ClassLoader.getSystemResource(STRINGS[27]
                + suffix + STRINGS[29])));

        // the icons show whether the button has the focus
        button.addFocusListener(new FocusAdapter() {
            private final String[] strings = decodeTable(5, 52, 48, 41, 78, 4);

            public void focusGained(FocusEvent arg1) {
                button.setSelectedIcon(new ImageIcon(ClassLoader.getSystemResource(strings[0]
                        + suffix + strings[3])));
                button.setIcon(new ImageIcon(ClassLoader.getSystemResource(strings[0]
                        + suffix + strings[4])));
            }

            public void focusLost(FocusEvent arg0) {
                button.setSelectedIcon(new ImageIcon(ClassLoader.getSystemResource(strings[0]
                        + suffix + strings[1])));
                button.setIcon(new ImageIcon(ClassLoader.getSystemResource(strings[0]
                        + suffix + strings[2])));
            }
        });
    }

    private void updateProperties(View view, final Map map, final Set unsetProperties, final Set modifiedComponents) {
        Object name = null;
        if (view.getAttributes() != null) name = view.getAttributes().getAttribute(HTML.Attribute.NAME);
        if (name == null) name = view.getElement().getAttributes().getAttribute(HTML.Attribute.NAME);

        if (name != null) {
            modifiedComponents.add(name);
            if (view instanceof ComponentView) {
                Component comp = ((ComponentView) view).getComponent();

                if (comp != null) {
                    if (comp instanceof JTextComponent) {
                        map.put(name.toString(), ((JTextComponent) comp).getText());
                    }
                    if (comp instanceof JLabel) {
                        map.put(name.toString(), ((JLabel) comp).getText());
                    }
                    if (comp instanceof TK_NonStretchingStaticText) {
                        map.put(name.toString(), ((TK_NonStretchingStaticText) comp).getText());
                    }

                    if (comp instanceof JRadioButton) {
                        if (((JRadioButton) comp).isSelected()) {
                            map.put(name.toString(), view.getAttributes().getAttribute(HTML.Attribute.VALUE).toString());
                        }
                    }
                    if (comp instanceof JCheckBox) {
                        if (((JCheckBox) comp).isSelected()) {
                            map.put(name.toString(), view.getAttributes().getAttribute(HTML.Attribute.VALUE).toString());
                        } else {
                            unsetProperties.add(name.toString());
                        }
                    }
                    if (comp instanceof JComboBox) {
                        if (((JComboBox) comp).getSelectedItem() != null) {
                            map.put(name.toString(), ((JComboBox) comp).getSelectedItem().toString());
                        }
                    }
                }
            }
        }

        for (int i = 0; i < view.getViewCount(); i++) {
            updateProperties(view.getView(i), map, unsetProperties, modifiedComponents);
        }
    }

    private void applyProperties(View view) {
        HTMLDocument document = (HTMLDocument) view.getDocument();
        Object name = view;
        Object properteyName = null;
        if (view.getAttributes() != null) properteyName = view.getAttributes().getAttribute(HTML.Attribute.NAME);
        if (properteyName == null) properteyName = view.getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
        if (view instanceof TK_INLINE_View) {
            try {
                if (view.getElement().getAttributes().getAttribute(HTML.Attribute.ENDTAG) == null) {
                    String s = BoundProperties.boundProperties.lookupProperty(properteyName.toString());
                    if (s.length() == 0 && view.getElement().getAttributes().getAttribute(HTML.Attribute.VALUE) != null) {
                        s = view.getElement().getAttributes().getAttribute(HTML.Attribute.VALUE).toString();
                    }

                    HashMap modifierMap = BoundProperties.boundProperties.lookupPropertyQualifiers(properteyName.toString());
                    if (modifierMap == null || modifierMap.isEmpty()) {
                        ((TK_INLINE_View) view).setHTML(s);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.handleError(e);
            }
        }
        if (view instanceof ComponentView) {
            Component comp = ((ComponentView) view).getComponent();
            if (comp != null) {
                AttributeSet set = document.getStyleSheet().getViewAttributes(view);
                comp.setFont(document.getFont(set));
                comp.setBackground(document.getBackground(set));
                comp.setForeground(document.getForeground(set));

                if (comp instanceof JScrollPane) {
                    JScrollPane scrollPane = (JScrollPane) comp;
                    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

                    comp = scrollPane.getViewport().getComponent(0);
                }

                if (comp instanceof JTextArea) {
                    JTextArea textArea = (JTextArea) comp;
                    boolean readOnly = view.getAttributes().getAttribute(STRINGS[84]) != null;

                    textArea.setEditable(!readOnly);
                    textArea.setLineWrap(true);
                    textArea.setWrapStyleWord(true);
                }
            }

            if (properteyName != null) {
                if (BoundProperties.boundProperties.lookupProperty(properteyName.toString(), null) != null) {
                    String currentValue = BoundProperties.boundProperties.lookupProperty(properteyName.toString());
                    if (comp instanceof JTextComponent) {
                        ((JTextComponent) comp).setText(currentValue);
                    }
                    if (comp instanceof JLabel) {
                        ((JLabel) comp).setText(currentValue);
                    }
                    if (comp instanceof TK_NonStretchingStaticText) {
                        ((TK_NonStretchingStaticText) comp).setText(currentValue);
                    }

                    if (comp instanceof JRadioButton) {
                        ((JRadioButton) comp).setSelected(
                            currentValue.equals(view.getAttributes().getAttribute(HTML.Attribute.VALUE)));
                    }
                    if (comp instanceof JCheckBox) {
                        ((JCheckBox) comp).setSelected(
                            currentValue.equals(view.getAttributes().getAttribute(HTML.Attribute.VALUE)));
                    }
                    if (comp instanceof JComboBox) {
                        String selectedValue = currentValue;

                        for (int i = 0, count = ((JComboBox) comp).getModel().getSize(); i < count; i++) {
                            if (selectedValue.equalsIgnoreCase(((JComboBox) comp).getModel().getElementAt(i).toString())) {
                                ((JComboBox) comp).setSelectedItem(((JComboBox) comp).getModel().getElementAt(i));
                            }
                        }
                    }
                }
                name = comp;
            }
        }

        // setters receive the component, or the view if there is none
        if (properteyName != null) {
            BoundProperties.boundProperties.executeSetters(name, properteyName.toString());
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            applyProperties(view.getView(i));
        }
    }

    private void scanRadioButtons(View view, Map map) {
        Object name = null;

        if (view.getAttributes() != null) name = view.getAttributes().getAttribute(HTML.Attribute.NAME);
        if (name == null) name = view.getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
        if (view instanceof ComponentView) {
            Component comp = ((ComponentView) view).getComponent();
            if (name != null && comp != null && comp instanceof JRadioButton) {
                registerRadioButton(name.toString(), (JRadioButton) comp);
            }
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            scanRadioButtons(view.getView(i), map);
        }
    }

    private void loadMetaProperties(Element element) {
        if (element.getAttributes() != null) {
            Object name = element.getAttributes().getAttribute(HTML.Attribute.NAME);
            Object value = element.getAttributes().getAttribute(HTML.Attribute.CONTENT);
            if ((name != null && value != null) && (DirectorHelper.getProperty(name.toString()).length() == 0)) {
                DirectorHelper.setProperty(name.toString(), value.toString(), 1);
            }
        }

        for (int i = 0; i < element.getElementCount(); i++) {
            loadMetaProperties(element.getElement(i));
        }
    }

    private void registerRadioButton(String name, JRadioButton radioButton) {
        List buttons = (List) radioButtonsMap.get(name);
        if (buttons == null) {
            buttons = new ArrayList();
            radioButtonsMap.put(name, buttons);
        }
        buttons.add(radioButton);
    }

    // selects the first button of every radio group that has no selection
    private void adjustButtonsSelections() {
        for (Iterator i = radioButtonsMap.values().iterator(); i.hasNext(); ) {
            boolean selected = false;
            List buttons = (List) i.next();
            for (Iterator j = buttons.iterator(); j.hasNext(); ) {
                if (((JRadioButton) j.next()).isSelected()) {
                    selected = true;
                    break;
                }
            }
            if (!selected && !buttons.isEmpty()) {
                ((JRadioButton) buttons.get(0)).setSelected(true);
            }
        }
        radioButtonsMap.clear();
    }

    private void completeFileReadersInitialization(View view) {
        if (view instanceof ComponentView) {
            Component component = ((ComponentView) view).getComponent();
            if (component != null && component instanceof TK_FileReader) {
                TK_FileReader reader = ((TK_FileReader) component);
                reader.initializationComplete();
                reader.invalidate();
                JScrollBar vScroll = reader.getVerticalScrollBar();
                vScroll.setValue(0);
            }
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            completeFileReadersInitialization(view.getView(i));
        }
    }

    private void completeScrollPanesInitialization(View view) {
        if (view instanceof ComponentView) {
            Component component = ((ComponentView) view).getComponent();
            if (component != null && component instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) component;
                scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            }
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            completeScrollPanesInitialization(view.getView(i));
        }
    }

    private void invalidateViews(View view) {
        view.preferenceChanged(view, true, true);
        if (view instanceof ComponentView) {
            Component component = ((ComponentView) view).getComponent();
            if (component != null) {
                component.getParent().doLayout();
            }
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            invalidateViews(view.getView(i));
        }
    }

    public static <T> T getComponent(String elementSpecifier, Class<T> clazz) {
        View v = getView(elementSpecifier);
        if (v != null && v instanceof ComponentView) {
            Component component = ((ComponentView) v).getComponent();
            if (clazz.isAssignableFrom(component.getClass())) {
                return (T) component;
            }
        }
        return null;
    }

    public static View getView(String elementSpecifier) {
        if (elementSpecifier == null) {
            return null;
        }
        String attribute = null;
        String value = null;
        Matcher m = specifierPattern.matcher(elementSpecifier);
        if (m.find()) {
            elementSpecifier = m.group(1).trim();
            if (m.groupCount() == 3) {
                attribute = m.group(2).trim();
                value = m.group(3).trim();
            }
        }
        if (elementSpecifier == null) {
            return null;
        }
        return richUIDialog.getView(getRootView(), elementSpecifier, attribute, value);
    }

    private View getView(View parent, String nameAttribute, String specifierAttribute, String specifierAttributeValue) {
        if (parent == null) {
            return null;
        }
        if (parent.getAttributes() != null) {
            Object name = parent.getAttributes().getAttribute(HTML.Attribute.NAME);
            if (name == null) {
                name = parent.getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
            }
            if (name != null && name.equals(nameAttribute)) {
                if (specifierAttribute == null) {
                    return parent;
                }
                Object specifierAttributeKey = HTML.getAttributeKey(specifierAttribute);
                if (specifierAttributeKey == null) {
                    specifierAttributeKey = specifierAttribute;
                }
                Object attributeCheckValue = parent.getElement().getAttributes().getAttribute(specifierAttributeKey);
                if (attributeCheckValue != null && specifierAttributeValue.equals(attributeCheckValue.toString())) {
                    return parent;
                }
            }
        }

        for (int i = 0; i < parent.getViewCount(); i++) {
            View view = getView(parent.getView(i), nameAttribute, specifierAttribute, specifierAttributeValue);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static URL getExistingResource(String _templatePath) {
        URL url = null;
        try {
            url = urlIfResouceExists(new URL(_templatePath));
        } catch (Exception e) {
            url = null;
        }
        if (url == null) {
            // relative to the current template
            try {
                url = urlIfResouceExists(ClassLoader.getSystemResource(new URI(STRINGS[47] + getTemplatePath()).resolve(_templatePath).toString()));
            } catch (Exception e1) {
                url = null;
            }
        }
        if (url == null) {
            url = urlIfResouceExists(ClassLoader.getSystemResource(STRINGS[47] + _templatePath));
        }
        if (url == null) {
            url = urlIfResouceExists(ClassLoader.getSystemResource(STRINGS[46] + _templatePath));
        }
        if (url == null) {
            try {
                // look at the file system
                url = urlIfResouceExists(new File(_templatePath).toURI().toURL());
            } catch (MalformedURLException e) {
                url = null;
            }
        }
        return url;
    }

    private static URL urlIfResouceExists(URL url) {
        try {
            if (null != url) {
                url.openConnection().getInputStream().close();
            }
        } catch (Exception e) {
            url = null;
        }
        return url;
    }

    public static void addPagePropertyListener(PropertyChangeListener listener) {
        swingPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public static void removePagePropertyListener(PropertyChangeListener listener) {
        swingPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    public static void addHyperlinkListener(HyperlinkListener listener) {
        if (richUIDialog != null && richUIDialog.jTextPane1 != null) {
            richUIDialog.jTextPane1.addHyperlinkListener(listener);
        }
    }

    public static void removeHyperlinkListener(HyperlinkListener listener) {
        if (richUIDialog != null && richUIDialog.jTextPane1 != null) {
            richUIDialog.jTextPane1.removeHyperlinkListener(listener);
        }
    }

    public static String getTemplatePath() {
        return richUIDialog == null ? null : richUIDialog.templatePath;
    }

    public static String getCurrentTitle() {
        return richUIDialog == null ? null : richUIDialog.frameTitle;
    }

    public static RichUIDialog getInstance() {
        return richUIDialog;
    }

    public static Window getWindow(boolean detach) {
        if (richUIDialog == null) {
            return null;
        }
        JFrame frame = richUIDialog.frame;
        if (detach) {
            // keep the dialog aside with its content so that the next showDialog() can reattach it
            hiddenRichUIDialog = richUIDialog;
            richUIDialog = null;
            hiddenRichUIDialog.hiddenContentPane = hiddenRichUIDialog.frame.getContentPane();
            JPanel pane = new JPanel();
            pane.setLayout(new BorderLayout());
            hiddenRichUIDialog.frame.setContentPane(pane);
            hiddenRichUIDialog.removeSizeChangeListener();
        }
        return frame;
    }

    public static Window getWindow() {
        return getWindow(false);
    }

    public static void busy(boolean busy) {
        if (richUIDialog != null) {
            richUIDialog.frame.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);

            // glass pane swallowing all mouse events
            JComponent busyComponent = new JComponent() {};
            busyComponent.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) { e.consume(); }
                public void mousePressed(MouseEvent e) { e.consume(); }
                public void mouseReleased(MouseEvent e) { e.consume(); }
                public void mouseEntered(MouseEvent e) { e.consume(); }
                public void mouseExited(MouseEvent e) { e.consume(); }
            });
            originalGlassPane = richUIDialog.frame.getGlassPane();

            richUIDialog.frame.setGlassPane(busy ? busyComponent : originalGlassPane);
            busyComponent.setVisible(true);
            originalGlassPane.setVisible(false);
        }
    }

    public String test() {
        System.out.println(STRINGS[88]);
        return TestHooksServer.getViewText(STRINGS[87]);
    }

    // Decodes an encoded string of this class's string table.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x65;
        }
        return decode(chars, 92, 104, 106, 2, 101);
    }

    // Decodes encoded strings of the inner classes, each encoded with an empty literal.
    private static String[] decodeTable(int size, int... key) {
        String[] table = new String[size];
        for (int i = 0; i < size; i++) {
            table[i] = decode("".toCharArray(), key);
        }
        return table;
    }

    // Rolling XOR with the given key.
    private static String decode(char[] chars, int... key) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

} // end of class RichUIDialog
