/*
 * A screen that runs a product verification and shows the HTML report it returns, with a button to
 * save that report. verifyProducts turns the selected tree nodes into a product list and a
 * repository list. In batch mode it sends VTVerifyProductsMsg directly on the caller's thread;
 * otherwise it starts a low-priority ExecuteVerifyThread, which sends the message, enables saving
 * and swaps the navigation buttons. The results and progress messages come back through the
 * listener methods that the constructor registers and that freeResources removes. The static
 * evThread allows only one running verification across instances, and isValidExitState keeps the
 * screen from being left while it runs.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class VTResultsCA extends ContentArea implements VTVerifyResultsMsg.Listener, VTVerifyingProductMsg.Listener {
	public static String screenTitle = "Results";
	/**
	 * Path of this screen under the tools screen and the verify tool, each part preceded by
	 * InstallGUI.locatorSep.
	 */
	private static String locatorString = InstallGUI.locatorSep + ToolsContentArea.screenTitle + InstallGUI.locatorSep + ToolsContentArea.vtName + InstallGUI.locatorSep + screenTitle;

	private FocusJEditorPane outPane = null;
	private JScrollPane m_scrollpane = null;
	private JPanel focusPanel = null;
	/**
	 * Static so that the static nested thread class can enable it; every instance shares this one
	 * button.
	 */
	private static CPPushButton saveButton = null;

	/**
	 * Static, so verifyProducts and isValidExitState see a thread started by any instance.
	 */
	private static ExecuteVerifyThread evThread = null;

	private ArrayList verifyProductList = null;

	// number of progress marks already printed by verifyingProductMsgSent
	private static int pc_out = 0;


	public VTResultsCA() {
		super(screenTitle, new String("Shows the results of the last verification."),new ButtonNavArea.Configuration(6, 7, ButtonNavArea.BTN1));

		// Registers for results and progress messages; removeMsgListeners undoes both
		// registrations.
		CPMessageBroker.addMsgListener(VTVerifyResultsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(VTVerifyingProductMsg.getInstance(), this);

		this.setLayout(new BorderLayout());

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setDoubleBuffered(true);
		centerPanel.setOpaque(true);
		centerPanel.setBackground(Color.white);
		centerPanel.setBorder(new EmptyBorder(10,20,10,20));

		// The pane gets this screen so that its focus handlers can swap focusPanel's border;
		// focusPanel is assigned below, before the pane can be shown or focused.
		outPane = new FocusJEditorPane( VTResultsCA.this );
		outPane.setDoubleBuffered(true);
		outPane.setContentType("text/html");
		outPane.setOpaque(true);
		outPane.setBackground(Color.white);
		outPane.setEditable(false);

		m_scrollpane = new JScrollPane(outPane);
		m_scrollpane.setDoubleBuffered(true);
		m_scrollpane.setOpaque(true);
		m_scrollpane.setBackground(Color.white);
		m_scrollpane.getViewport().setOpaque(true);
		m_scrollpane.getViewport().setBackground(Color.white);
		m_scrollpane.getHorizontalScrollBar().setName( new String("Horizontal Scrollbar"));
		m_scrollpane.getVerticalScrollBar().setName( new String("Vertical Scrollbar"));

		focusPanel = new JPanel( new BorderLayout() );
		focusPanel.setDoubleBuffered(true);
		focusPanel.setOpaque(true);
		focusPanel.setBackground(Color.white);
		focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
		focusPanel.add(m_scrollpane, BorderLayout.CENTER);

		centerPanel.add(focusPanel, BorderLayout.CENTER);

		saveButton = new CPPushButton( "saveNav" ,new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				saveButtonClicked();
			}
		});
		saveButton.setMargin( new Insets(-2,-2,-2,-2) );
		saveButton.setToolTipText( "Click here to save the text to a file." );
		saveButton.setMnemonic('S');
		saveButton.setDisabledIcon( InstallGUI.getImageIcon("saveNavButtonDisable.gif"));
		// Stays disabled until a non-batch verification thread has finished sending its message.
		saveButton.setEnabled(false);

		JPanel leftEWSouthPanel = new JPanel( new BorderLayout() );
		leftEWSouthPanel.setDoubleBuffered(true);
		leftEWSouthPanel.setOpaque(true);
		leftEWSouthPanel.setBackground(Color.white);
		leftEWSouthPanel.add(saveButton, BorderLayout.WEST);

		centerPanel.add(leftEWSouthPanel, BorderLayout.SOUTH);

		this.add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Does nothing when the results are null or in batch mode; the text is parsed as HTML because
	 * of the pane's content type.
	 */
	public void verfiyResultsMsgSent(VTVerifyResultsMsg resultsMsg) {
		StringBuffer resultString = resultsMsg.getResults();

		if ((null!=resultString) && (!InstallationSessionMgr.getInstance().isBatchMode())) {
			// hide the scroll pane while the text is replaced and scrolled to the end
			m_scrollpane.setVisible(false);
			outPane.setText(resultString.toString());

			// Moves the viewport so its bottom meets the end of the report after the text is
			// replaced.
			Point outPos = m_scrollpane.getViewport().getViewPosition();
			// For example, a preferred height of 1200 and a viewport height of 400 give y = 800,
			// which shows the last 400 pixels; a 300-pixel report in that viewport gives -100,
			// which is clamped to 0.
			outPos.y = Math.max(0, outPane.getPreferredSize().height - m_scrollpane.getViewport().getExtentSize().height);
			m_scrollpane.getViewport().setViewPosition(outPos);
			m_scrollpane.setVisible(true);
		}
	}

	/**
	 * Entries that are not ProductTargetDataNode are skipped. The product list gets one entry per
	 * node and is replaced on every call, while the repository list holds each repository once, as
	 * judged by contains.
	 */
	public void verifyProducts(ArrayList selectedProducts, int verifyLevel) {
		ArrayList repoList = new ArrayList();

		verifyProductList = new ArrayList();

		for(int i=0; i<selectedProducts.size(); i++) {
			Object o = selectedProducts.get(i);

			if(o instanceof ProductTargetTreeModel.ProductTargetDataNode) {
				ProductTargetTreeModel.ProductTargetDataNode pn = (ProductTargetTreeModel.ProductTargetDataNode) o;

				VTVerifyProductsMsg.VerifyProductInfo vn = new VTVerifyProductsMsg.VerifyProductInfo(pn.getRepository(), pn.getProduct());

				verifyProductList.add(vn);

				if (!repoList.contains(pn.getRepository())) {
					repoList.add(pn.getRepository());
				}
			}
		}

		// In batch mode the message is sent on the calling thread, with no thread check, and the
		// save button is left as it is.
		if (InstallationSessionMgr.getInstance().isBatchMode()) {
			CPMessageBroker.sendMessage(new VTVerifyProductsMsg(repoList, verifyProductList, verifyLevel));
		}
		else {
			// A second request while the previous thread is alive is refused with an error dialog,
			// and no message is sent.
			if(evThread != null && evThread.isAlive()) {
				StringBuffer detailMsgBuf = new StringBuffer("Cannot start verification process.");
				JTextArea helpTxtArea = new JTextArea("Thread conflict detected. Try restarting the Mentor Graphics Install program.");

				Install.msgout(6, "VPW004", new StringBuffer("Error Starting Verification"), detailMsgBuf, helpTxtArea);

				return;
			}
			else {
				evThread = new VTResultsCA.ExecuteVerifyThread( this, repoList, verifyProductList, verifyLevel);
				evThread.start();
			}
		}
	}

	/**
	 * Only in batch mode without silent mode: draws a console bar of at most 50 marks, one per two
	 * percent. For example, with pc_out at 10, a value of 25 rounds to 26, which is 13 marks, so 3
	 * marks are printed and pc_out becomes 13. A value at or below the marks already printed
	 * prints nothing.
	 */
	public void verifyingProductMsgSent(final VTVerifyingProductMsg vpMsg) {
		if (InstallationSessionMgr.getInstance().isBatchMode() && (!Install.isSilentMode())) {
			int pc_verifying = vpMsg.getPercentComplete();

			if (-1==pc_verifying) {
				// start of process
				pc_out = 0;
				return;
			}

			if ( (pc_verifying % 2) != 0) {
				// round odd values up
				pc_verifying++;
			}

			if ( ((pc_verifying % 2) == 0) ) {
				int pc_marks = pc_verifying / 2;
				// Values above 100 are capped: 101 rounds to 102, which would be 51 marks, but 50
				// are drawn.
				if (pc_verifying > 100) {
					// never print more than 50 marks
					pc_marks = 50;
				}
				if (pc_marks > pc_out) {
					final int getem = pc_marks - pc_out;
					for (int x=0; x<getem; x++) {
						System.out.print("|");
						System.out.flush();
					}
					pc_out = pc_marks;
				}
			}
		}
	}

	public String getScreenTitle() {
		return screenTitle;
	}

	public String getLocator() {
		// Interning makes equal locators the same String instance, so callers can compare them by
		// reference.
		return locatorString.intern();
	}

	/**
	 * Saves the pane's current HTML text to the file the user picks; the suggested name and the
	 * enforced extension are both html.
	 */
	public void saveButtonClicked() {

		CPSaveFileChooser fileChooser = new CPSaveFileChooser();

		if ( fileChooser != null ) {

			fileChooser.setFileDescription("html");

			ArrayList types = new ArrayList();
			types.add("html");
			fileChooser.setExtensions(types);

			fileChooser.setSuggestedFileName("VerifyResults.html");
			fileChooser.enforceExtension("html");

			int result = fileChooser.showSaveDialog(this);

			if ( result == JFileChooser.APPROVE_OPTION ) {
				fileChooser.saveFile(fileChooser.getSelectedFile(), outPane.getText(), true, true);
			}

			if ( types != null ) {
				types.clear();
				types = null;
			}

			// The chooser's resources are freed whether the user saved or cancelled.
			fileChooser.freeResources();

			fileChooser = null;
		}
	}

	/**
	 * Returns false while a verification thread is still running.
	 */
	public boolean isValidExitState() {
		if((evThread != null) && evThread.isAlive()) {
			return false;
		}
		return true;
	}

	public void removeMsgListeners() {
		CPMessageBroker.removeMsgListener(VTVerifyResultsMsg.getInstance(),this);
		CPMessageBroker.removeMsgListener(VTVerifyingProductMsg.getInstance(),this);
	}

	/**
	 * Removes the listeners first so that no message reaches the screen while it is being torn
	 * down. Clearing the static evThread only drops the reference; a running thread continues.
	 */
	public void freeResources() {
		this.removeMsgListeners();

		saveButton.freeResources();
		saveButton = null;

		if(verifyProductList != null) {
			verifyProductList.clear();
			verifyProductList = null;
		}

		outPane.freeResources();

		focusPanel = null;
		evThread = null;
	}

	/**
	 * Runs the verification message off the GUI thread and then updates this screen.
	 */
	private static class ExecuteVerifyThread extends Thread {
		ArrayList repoList = null;
		ArrayList prodList = null;
		int vlevel = 0;

		private final VTResultsCA resultsCA;
		public ExecuteVerifyThread(VTResultsCA resultsCA, ArrayList repoList, ArrayList prodList, int vlevel) {
			this.resultsCA = resultsCA;
			this.repoList = null;
			this.prodList = null;
			this.vlevel = 0;

			// Minimum priority, so the verification work competes less with the user interface.
			setPriority(Thread.MIN_PRIORITY);

			this.repoList = repoList;
			this.prodList = prodList;
			this.vlevel = vlevel;
		}

		public void run() {
			// After sendMessage returns, enables saving and changes the navigation buttons; the
			// screen's parent must be a ToolsPageArea, or the cast throws ClassCastException.
			CPMessageBroker.sendMessage(new VTVerifyProductsMsg(this.repoList, this.prodList, this.vlevel));
			saveButton.setEnabled(true);
			ToolsPageArea theCPPanel = ((ToolsPageArea)resultsCA.getParent());
			theCPPanel.changeNavArea(new ButtonNavArea.Configuration(4, 7, ButtonNavArea.BTN1));
		}
	}
	/**
	 * Returns the report HTML shown in the pane, or null if the pane is absent.
	 */
	public String getText() {
		if (null==outPane) {
			return null;
		}
		return outPane.getText();
	}
	/**
	 * JEditorPane that ignores Tab key events and shows a focus
	 * border on the enclosing panel while it has the focus.
	 */
	public static class FocusJEditorPane extends JEditorPane implements FocusListener{
		private Border originalBorder = null;
		private Border focusBorder = null;

		private final VTResultsCA resultsCA;
		public FocusJEditorPane(VTResultsCA resultsCA){
			super();
			this.resultsCA = resultsCA;
			originalBorder = null;
			focusBorder = null;
			setFont(new Font(Install.currentFont,Font.BOLD,12));
			this.addFocusListener(this);
		}

		/**
		 * Tab key events are dropped before JEditorPane handles them; all other keys pass through.
		 */
		protected void processKeyEvent(KeyEvent e){
			if ( e.getKeyCode() != KeyEvent.VK_TAB ) {
                super.processKeyEvent( e );
            }
		}

		/**
		 * On the first focus gain, saves the panel's lowered bevel border and builds a dark gray
		 * matte border with the same insets, so the panel keeps its size when the borders are
		 * swapped.
		 */
		public void focusGained(FocusEvent fe){
			if ( null == originalBorder) {
				// very first time gaining focus, we have to set the borders here
				originalBorder = resultsCA.focusPanel.getBorder();
				focusBorder = new MatteBorder(originalBorder.getBorderInsets(resultsCA.focusPanel), java.awt.Color.darkGray);
			}
      		resultsCA.focusPanel.setBorder( focusBorder );
    	}

    	public void focusLost(FocusEvent fe){
      		resultsCA.focusPanel.setBorder( originalBorder );
    	}
    	/**
    	 * Detaches the pane from its own focus events and drops both borders, so the panel border
    	 * no longer changes afterwards.
    	 */
    	public void freeResources(){
			this.removeFocusListener(this);
	  		originalBorder=null;
	  		focusBorder=null;
    	}
	}
}
