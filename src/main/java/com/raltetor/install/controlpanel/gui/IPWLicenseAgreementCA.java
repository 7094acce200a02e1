/*
 * Shows the license agreement screen. The main constructor loads a plain-text license from a
 * system resource into a read-only editor pane inside a scroll pane, puts a bold reminder below it
 * and save and print buttons to the right. If the resource is missing or loading throws, an error
 * dialog is shown and exit messages are sent through the broker. The nested editor pane handles
 * Home, End, Page Up, Page Down and the arrow keys by moving the shared scroll pane viewport, and
 * swaps the surrounding panel's border while it has focus. The second constructor builds a bare
 * screen with only a centered message label, so the license pane, scroll pane and focus panel stay
 * null there.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.CPDocPrinter;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class IPWLicenseAgreementCA extends ContentArea {

  /**  The title of this screen. */
  public static String screenTitle = "License Agreement";

  /**  The FocusJEditorPane used display the license agreement */
  private FocusJEditorPane eula = null;

  /**  The product locator string. */
  private static String locatorString = InstallGUI.locatorSep +
      ProductsContentArea.screenTitle +
      InstallGUI.locatorSep +
      ProductsContentArea.ipwName +
      InstallGUI.locatorSep +
      IPWLicenseAgreementCA.screenTitle;

  /**
   * These fields are read directly by FocusJEditorPane: focusPanel for its border swap, and
   * m_scrollpane and v_jsb for key scrolling, so all three must be set before the pane gets focus
   * or keys.
   */
  private JPanel focusPanel = null;
  private JLabel mktSpace = null;
  JScrollPane m_scrollpane = null;
  private JScrollBar v_jsb=null;

  /**
   * When true, getLocator returns a Tools/Batch Tool path instead of the products path.
   */
  public boolean batchToolMode = false;

  /**
   * Constructor
   *
   */
  public IPWLicenseAgreementCA () {
    super(screenTitle,
	  new String("Carefully read this license agreement before installing the software."),
	  new ButtonNavArea.Configuration(1,
					  0,
					  6,
					  7,
					  ButtonNavArea.BTN4));

    this.setLayout(new BorderLayout());
    JPanel wrapper = new JPanel(new BorderLayout());
    wrapper.setOpaque(false);

    eula = new FocusJEditorPane(this);
    eula.setEditable(false);
    eula.setContentType("text/plain");

    try {
      // The license is looked up through the system class loader; a null URL gets the same error
      // dialog and exit messages as an exception while loading, only with a different message id.
      URL url = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/EULA.txt");
      if (url == null) {
  	StringBuffer msgbar = new StringBuffer("ERROR loading license agreement.");
  	NoFocusJTextArea msgbod = new NoFocusJTextArea(this, "The application will be terminated.");
  	Install.msgout(6, "IPW005",
  		       new StringBuffer("Error Loading License Agreement"),
  		       msgbar, msgbod);
      	CPMessageBroker.sendMessage(CPExitMsg.getInstance());
  	CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
      }
      eula.setPage(url);
    } catch (Exception e) {
      StringBuffer msgbar = new StringBuffer("ERROR loading license agreement.");
      NoFocusJTextArea msgbod = new NoFocusJTextArea(this, "The application will be terminated.");
      Install.msgout(6, "IPW006",
		     new StringBuffer("Error Loading License Agreement"),
		     msgbar, msgbod);
      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
      CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
    }

    m_scrollpane = new JScrollPane(eula);
    // The scroll pane and both bars are kept out of keyboard focus so focus stays on the license
    // pane, whose key handler does all keyboard scrolling.
    m_scrollpane.setFocusable(false);
    m_scrollpane.getHorizontalScrollBar().setFocusable(false);
    m_scrollpane.getVerticalScrollBar().setFocusable(false);
    m_scrollpane.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
    m_scrollpane.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));
    // Cached for the Up and Down arrow cases, which step this bar by its block increment.
    v_jsb=m_scrollpane.getVerticalScrollBar();

    // Matching the viewport to the pane's background keeps the area below a short license the same
    // color as the text area.
    m_scrollpane.getViewport().setBackground(eula.getBackground());

    focusPanel = new JPanel(new BorderLayout());
    focusPanel.setOpaque(false);
    focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
    focusPanel.add(m_scrollpane, BorderLayout.CENTER);

    JPanel wrapper2 = new JPanel(new BorderLayout(0,20));
    wrapper2.setOpaque(false);
    wrapper2.setBorder(new EmptyBorder(10,20,10,20));

    wrapper2.add(focusPanel, BorderLayout.CENTER);
    wrapper.add(wrapper2, BorderLayout.CENTER);

    NoFocusJTextArea reminder = new NoFocusJTextArea(this, "Having read the entire license, do you ");
    reminder.append("agree as an authorized representative to the terms of this ");
    reminder.append("legally enforceable agreement?  If you select \"Disagree,\" ");
    reminder.append("the software will not install.  Selecting \"Agree\" means ");
    reminder.append("you agree to be bound by the terms of this license.");
    reminder.setEditable(false);
    reminder.setDoubleBuffered(true);
    reminder.setFont(new Font(Install.currentFont, Font.BOLD, 12));
    reminder.setLineWrap(true);
    reminder.setWrapStyleWord(true);
    reminder.setBorder(new EmptyBorder(10,20,10,20));
    wrapper.add(reminder, BorderLayout.SOUTH);

    this.add(wrapper, BorderLayout.CENTER);

    // add the save and print buttons
    CPPushButton saveNav = new CPPushButton("saveNav", new java.awt.event.ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
  	  saveButtonClicked();
  	}
      });

    // Negative insets shrink the buttons' default margin around their content.
    saveNav.setMargin(new Insets(-2,-2,-2,-2));
    saveNav.setToolTipText("Click here to save the agreement to a file.");
    saveNav.setMnemonic('S');
    saveNav.setEnabled(true);

    CPPushButton printNav = new CPPushButton("printNav", new java.awt.event.ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
  	  printButtonClicked();
  	}
      });

    printNav.setMargin(new Insets(-2,-2,-2,-2));
    printNav.setToolTipText("Click here to print the agreement.");
    printNav.setMnemonic('P');
    printNav.setEnabled(true);

    JPanel wrapper3 = new JPanel();
    wrapper3.setLayout(new BoxLayout(wrapper3, BoxLayout.Y_AXIS));
    wrapper3.setBorder(new EmptyBorder(20,0,20,20));
    wrapper3.setDoubleBuffered(true);
    wrapper3.setOpaque(true);
    wrapper3.setBackground(Color.white);
    wrapper3.add(saveNav);
    wrapper3.add(new JLabel(" "));
    wrapper3.add(printNav);

    this.add(wrapper3, BorderLayout.EAST);
  }

  /**
   * Message-only screen: eula, m_scrollpane, v_jsb and focusPanel are never created, so getText
   * returns null, resetScreen does nothing and saving shows the error dialog.
   */
  public IPWLicenseAgreementCA(String msg) {
    super(new String(""), new String(""),
	  new ButtonNavArea.Configuration(1,
					  0,
					  6,
					  7,
					  ButtonNavArea.BTN4));

    this.setLayout(new BorderLayout());
    JPanel wrapper = new JPanel(new BorderLayout());
    wrapper.setOpaque(false);

    this.setLayout(new BorderLayout());

    // create a place to hold the marketing space
    // fill
    mktSpace = new JLabel(msg);
    mktSpace.setHorizontalAlignment(JLabel.CENTER);
    mktSpace.setFont(new Font(Install.currentFont, Font.BOLD, 20));
    wrapper.add(mktSpace, BorderLayout.CENTER);

    this.add(wrapper, BorderLayout.CENTER);
  }

  /**
   * Scrolls the license back to the top; with the message-only constructor m_scrollpane is null
   * and nothing happens.
   */
  public void resetScreen() {
    if (m_scrollpane != null) {
      m_scrollpane.getViewport().setViewPosition(new Point(0,0));
    }
  }

    /**
     * exit is always allowed from this screen
     * @return always true
     */
    public boolean isValidExitState() {
        return true; 
    }

    /**
     * Get the title of the screen
     * @return the screen's title
     */
    public String getScreenTitle() {
	return screenTitle;
    }

    /**
     * Majic locator string, so that products know where they
     * are supposed to go, and how to get back, for proper display
     * and button navigation.
     */
    public String getLocator() {
      // check for batch tool mode
      if (batchToolMode) {
	// For a title of "License Agreement" this gives sep + "Tools" + sep + "Batch Tool" + sep +
	// "License Agreement", where sep is InstallGUI.locatorSep.
	return new StringBuffer().append(InstallGUI.locatorSep).
	  append("Tools").append(InstallGUI.locatorSep).
	  append("Batch Tool").append(InstallGUI.locatorSep).
	  append(this.getScreenTitle()).toString();
      }			

      // intern returns the pooled copy, so every call yields the same String instance.
      return locatorString.intern();
    }

    public void saveButtonClicked() {
      	final CPSaveFileChooser chooser = new CPSaveFileChooser();
      	if (chooser != null) {
      		chooser.setFileDescription("ASCII Text File");
      		// The chooser's resources are freed after this check whether the dialog was approved
      		// or cancelled.
      		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
      			if (eula != null) {
      				chooser.saveFile(chooser.getSelectedFile(), eula.getText(), true, true);
      			} else {
      			// Reached only when there is no license pane; the dialog names the path the user
      			// chose.
      			Install.msgout(6, " ", 
      					new StringBuffer("EULA Save Error"),
      					new StringBuffer("Error saving the End User License Agreement."),
      					new JTextArea(new StringBuffer()
      							.append("The Mentor Graphics Install program could not create the ")
      							.append(chooser.getSelectedFile().getPath())
      							.append(" to save the EULA.").toString()));
      			}
      		}
      		// release the chooser's resources
      		chooser.freeResources();
      	}
    }

    public void printButtonClicked() {
      CPDocPrinter.printDocument(eula);
      InstallGUI.repaintGUI();
    }

    /** Returns the license text, or null if there is no license pane.
     */
    public String getText() {
      // Null only on the message-only screen, where no license pane exists.
      if (eula == null) return null;
      return eula.getText();
    }

    public static class FocusJEditorPane extends JEditorPane implements FocusListener {
      private final IPWLicenseAgreementCA parent;
      private Border originalBorder = null;
      private Border focusBorder = null;

      public FocusJEditorPane(IPWLicenseAgreementCA parent) {
	super();
	this.parent=parent;
	this.addFocusListener(this);
	this.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
      }

      /**
       * Key codes are the standard KeyEvent values: 36 Home, 35 End, 33 Page Up, 34 Page Down, 40
       * Down, 38 Up. Keys handled here never reach the superclass, so the pane's own caret
       * movement is replaced by viewport scrolling.
       */
      protected void processKeyEvent(KeyEvent ke) {
	  Point xY=null;
	  Rectangle visRect = null;
	  switch(ke.getKeyCode()) {
	  case 36:
	    xY=parent.m_scrollpane.getViewport().getViewPosition();
	    // Home keeps the horizontal offset and moves the view to the top.
	    xY.setLocation(xY.getX(), 0);
	    parent.m_scrollpane.getViewport().setViewPosition(xY);
	    parent.m_scrollpane.revalidate();
	    break;
	  case 35:
	    xY=parent.m_scrollpane.getViewport().getViewPosition();
	    // The end position is one view height above the pane's bottom, the last full view.
	    xY.setLocation(xY.getX(), Math.max(0, this.getHeight()-parent.m_scrollpane.getViewport().getExtentSize().height));
	    parent.m_scrollpane.getViewport().setViewPosition(xY);
	    parent.m_scrollpane.revalidate();
	    break;
	  // Both page cases act only on KEY_RELEASED, so a single keystroke moves one page even though
	  // pressed events arrive too.
	  case 33:
	    //Page Up
	    if (ke.getID() != KeyEvent.KEY_RELEASED) break;
	    visRect=parent.m_scrollpane.getViewport().getViewRect();
	    xY = parent.m_scrollpane.getViewport().getViewPosition();
	    // Moves up one view height less 20 pixels of overlap, clamped at 0; with the view at y=500
	    // and height 300 the new y is 220, and from y=100 it becomes 0.
	    xY.setLocation(xY.getX(), xY.getY()-visRect.height + 20);
	    if (xY.y < 0) {
	      xY.setLocation(xY.x,0);
	    }
	    parent.m_scrollpane.getViewport().setViewPosition(xY);
	    parent.m_scrollpane.revalidate();
	    break;
	    //Down Arrow
	  case 40:
	    // The scroll bar's model keeps the value within its range, so stepping past the top or
	    // bottom stops at the edge.
	    if (true) {
	      // view down blockIncrement
	      parent.v_jsb.setValue(parent.v_jsb.getValue() + parent.v_jsb.getBlockIncrement());
	    }
	    break;
	    //Page Down
	  case 34:
	    if (ke.getID() != KeyEvent.KEY_RELEASED) break;
	    visRect=parent.m_scrollpane.getViewport().getViewRect();
	    xY = parent.m_scrollpane.getViewport().getViewPosition();
	    // Moves down one view height less 20 pixels of overlap; with y=500, view height 300 and
	    // pane height 1000, y becomes 780, which passes maxY=700 and is set to 700.
	    xY.setLocation(xY.getX(), xY.getY()+visRect.height - 20);
	    int maxY = Math.max(0, this.getHeight()-visRect.height);
	    // Stops at the last full view when the page would pass the end of the pane.
	    if (xY.y >= maxY) {
	      xY.setLocation(xY.x, maxY);
	    }
	    parent.m_scrollpane.getViewport().setViewPosition(xY);
	    parent.m_scrollpane.revalidate();
	    break;
	    //Up Arrow
	  case 38:
	    if (true) {
	      // view up blockIncrement
	      parent.v_jsb.setValue(parent.v_jsb.getValue() - parent.v_jsb.getBlockIncrement());
 	    }

	    break;
  	  default:
	    // Tab falls through without being handled or passed on; every other key gets the default
	    // editor handling.
	    if (ke.getKeyCode() != KeyEvent.VK_TAB) { super.processKeyEvent(ke); return;}
	  }
      }

      public void focusGained(FocusEvent evt) {
	// The focus border is built once, on the first focus gain, as a dark-gray matte with the same
	// insets as the bevel, so swapping it does not shift the layout.
	if (originalBorder == null) {
	  originalBorder = parent.focusPanel.getBorder();
	  focusBorder = new MatteBorder(originalBorder.getBorderInsets(parent.focusPanel),
					Color.darkGray);
	}
	parent.focusPanel.setBorder(focusBorder);
      }

      public void focusLost(FocusEvent evt) {
	// Puts back the bevel border saved on the first focus gain.
	parent.focusPanel.setBorder(originalBorder);
      }

    }

    /**
     * Never focusable, so focus traversal skips the reminder text and the error dialog bodies that
     * use this class.
     */
    public static class NoFocusJTextArea extends JTextArea {
      private final IPWLicenseAgreementCA parent;
        public NoFocusJTextArea(IPWLicenseAgreementCA parent, String msg) {
	    super(msg);
	    this.parent=parent;
        }

	public boolean isFocusable() { return false;}
    }
}
