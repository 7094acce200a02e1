package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * This class implements the content area that 
 * contains the verify script status text.
 */
public class VTResultsCA extends ContentArea 
										 implements VTVerifyResultsMsg.Listener {

    public static String screenTitle = "Results";
    
    /**
     * Built once at class load from other screens' titles and separators, so a change to those
     * values after loading is not reflected here.
     */
    private static String locatorString =
    	new StringBuffer().append(InstallGUI.locatorSep)
                    		.append(ToolsContentArea.screenTitle)
        .append(InstallGUI.locatorSep)
        .append(ToolsContentArea.vtName)
        .append(InstallGUI.locatorSep)
    		.append(screenTitle).toString();
    
    private FocusJEditorPane outPane = null;
    private JScrollPane m_scrollpane = null;
    private JPanel focusPanel = null;
    
    /**
     * Static so the verify thread, which is a static nested class, can enable it; a second
     * instance of this screen replaces the button the thread will enable.
     */
    private static CPPushButton saveButton = null;
    
    /**
     * Static so that only one verification runs at a time across all instances of this screen.
     */
    private static ExecuteVerifyThread evThread = null;
    
    private ArrayList verifyProductList = null;
    
    public VTResultsCA() {
		// Only navigation button 1 is configured here; the verify thread swaps in a configuration
		// that starts at 4 once the run finishes.
		super(screenTitle,
		      new String("Shows the results of the last verification."),
		      new ButtonNavArea.Configuration(6,
							  						  7,
							  						  ButtonNavArea.BTN1));
        
		// add this as a listener for the verify results message
        CPMessageBroker.addMsgListener(VTVerifyResultsMsg.getInstance(), this);
		
        setLayout(new BorderLayout());
        
        JPanel resultScreen = new JPanel(new BorderLayout());
        resultScreen.setDoubleBuffered(true);
        resultScreen.setOpaque(true);
        resultScreen.setBackground(Color.white);
        resultScreen.setBorder(new EmptyBorder(10,20,10,20));
        
        // create a scroll pane to show the exit status
        // from a verification process
        outPane = new FocusJEditorPane(this);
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
        m_scrollpane.getHorizontalScrollBar().setName(
        								new String("Horizontal Scrollbar"));
        m_scrollpane.getVerticalScrollBar().setName(
        								new String("Vertical Scrollbar"));
        
        focusPanel = new JPanel(new BorderLayout());
        focusPanel.setDoubleBuffered(true);
        focusPanel.setOpaque(true);
        focusPanel.setBackground(Color.white);
        focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
	focusPanel.add(m_scrollpane, BorderLayout.CENTER);
        
        resultScreen.add(focusPanel, BorderLayout.CENTER);
        
        // create and add save button below outPane
        saveButton = new CPPushButton("saveNav",
        							new AbstractAction() {
			        					public void actionPerformed(ActionEvent ae) {
											// clear out mouse
											((JButton)ae.getSource())
																.getModel().setRollover(false);
											// call local save button method
											saveButtonClicked();
			        					}			        					
			        				}
			        				);
		saveButton.setMargin(new Insets(-2, -2, -2, -2));
		saveButton.setToolTipText("Click here to save the text to a file.");
		// set mnemonic key
		saveButton.setMnemonic('S');
		saveButton.setDisabledIcon(InstallGUI.getImageIcon("saveNavButtonDisable.gif"));
		// Stays disabled until a verification has finished, so there is never empty output to
		// save.
		saveButton.setEnabled(false);

		JPanel savePanel = new JPanel( new BorderLayout() );
		savePanel.setDoubleBuffered(true);
		savePanel.setOpaque(true);
		savePanel.setBackground(Color.white);
		savePanel.add(saveButton, BorderLayout.WEST);
		resultScreen.add(savePanel, BorderLayout.SOUTH);

        add(resultScreen, BorderLayout.CENTER);
    }
     
    /*
     * This method is called when the verify results message is received.
     * This will replace any shown verify output and display
     * the last verify process exit status.
     */
    public void verfiyResultsMsgSent(VTVerifyResultsMsg vres) {
    	StringBuffer results = vres.getResults();
    	if (results != null) {
    		// Hidden while the text is replaced and scrolled, so the pane does not repaint at the
    		// top and then jump.
    		m_scrollpane.setVisible(false);
			outPane.setText(results.toString());
			Point p = m_scrollpane.getViewport().getViewPosition();
			// Scrolls so the viewport's bottom meets the end of the output, the exit status.
			p.y = Math.max(0, outPane.getPreferredSize().height - m_scrollpane.getViewport().getExtentSize().height);
			m_scrollpane.getViewport().setViewPosition(p);
			m_scrollpane.setVisible(true);
    	}
    }
    
    /*
     * This method will verify the selected products in the given list of
     * ProductTargetTreeModel.ProductTargetDataNode objects, using the given 
     * sort order of products, in a separate thread.
     */
    public void verifyProducts(ArrayList tgtSortedList, int sortOrder) {
    	// set up some variables
    	ArrayList targetPathList = new ArrayList();
    	// Replaced on each call even if the run is refused below, so the list always reflects the
    	// latest request.
    	verifyProductList = new ArrayList();
    	
    	// create a list of verify product objects for a VTVerifyProductsMsg
    	// from the list of product nodes
    	// also collect the distinct targets to verify the products on
    	for(int i = 0; i < tgtSortedList.size(); i++) {
    		Object obj = tgtSortedList.get(i);
    		// Entries of any other type are skipped silently; a list with no product nodes still
    		// starts a verification with empty lists.
    		if (obj instanceof ProductTargetTreeModel.ProductTargetDataNode) {
    			ProductTargetTreeModel.ProductTargetDataNode ptDataNode =
    				(ProductTargetTreeModel.ProductTargetDataNode)obj;
		    		    		
    			// get the verify product object
        		VTVerifyProductsMsg.VerifyProductInfo vpi = 
        			new VTVerifyProductsMsg.VerifyProductInfo(ptDataNode.getRepository(),
											ptDataNode.getProduct());
		    		
    			// add this verify product object to the list
        		verifyProductList.add(vpi);
	    		
    			// add the target path once
    			if (!targetPathList.contains(ptDataNode.getRepository())) {
    				targetPathList.add(ptDataNode.getRepository());
    			}	    		
    		}
    	}
    	
    	// get outta here if another verification process is still running
    	if ((evThread != null) && evThread.isAlive()) {
    		// an error has occurred
	        StringBuffer title = new StringBuffer("Cannot start verification process.");
	        JTextArea body = new JTextArea("Thread conflict detected. Try restarting the Mentor Graphics Install program.");

			// display a message
	        Install.msgout(6,
						"VPW004",
						new StringBuffer("Error Starting Verification"),
						title,
						body);
	        
    		return;
    	}
    	
    	// run the verify process in its own thread
    	evThread = new ExecuteVerifyThread(this,
    										targetPathList, verifyProductList, sortOrder);
		// Started at the lowest priority by the thread constructor so the GUI stays responsive.
		evThread.start();
    }
    
    /*
     * Called when the save button is clicked; lets the user
     * save the results text to an HTML file.
     */
    public void saveButtonClicked() {
    	CPSaveFileChooser chooser = new CPSaveFileChooser();
    	if (chooser != null) {
	    	chooser.setFileDescription("html");
	    	ArrayList ext = new ArrayList();
	    	ext.add("html");
	    	chooser.setExtensions(ext);
			chooser.setSuggestedFileName("VerifyResults.html");
			// The following statement enforces the .html extension to
			// help streamline the process.
			chooser.enforceExtension("html");
	    	int res = chooser.showSaveDialog(this);
	    	if (res == JFileChooser.APPROVE_OPTION) {
	    		// Saves the HTML source returned by getText, not the rendered text.
	    		chooser.saveFile(chooser.getSelectedFile(), outPane.getText(), true, true);
	    	}
	    	if (ext != null) {
	    		ext.clear();
	    		ext = null;
	    	}
	    	
	    	chooser.freeResources();
	    	chooser = null;
    	}
    }
    
	public boolean isValidExitState() {
		// Leaving the screen is allowed only when no verification thread is running.
		if ((evThread == null) || !evThread.isAlive()) {
			return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * The screen title as seen in the page area
     */
    public String getScreenTitle() {
    	return VTResultsCA.screenTitle;
    }
    
    /**
     * @return the locator string for this screen.
     */
    public String getLocator() {
    	// Returns the pooled copy, so callers can compare locators with ==.
    	return locatorString.intern();
    }
    
    /*
     * Allows this class to be detached from CPMessageBroker so it will 
     * be garbage collected.
     */
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(VTVerifyResultsMsg.getInstance(), this);
    }
    
    /* (non-Javadoc)
     * @see com.raltetor.install.controlpanel.gui.ContentArea#freeResources()
     */
    public void freeResources() {
        removeMsgListeners();
        
        // Nulls the shared static button; a verify thread still running would then throw when it
        // tries to enable it.
        saveButton.freeResources();
        saveButton = null;
        
        if (verifyProductList != null) {
        	verifyProductList.clear();
        	verifyProductList = null;
        }
        
        outPane.freeResources();
        
        focusPanel = null;
        
        // Only drops the reference; a running thread keeps going and still uses owner.
        evThread = null;
    }
    
    /*
     * Returns the text of the editor pane, or null if
     * there is no editor pane.
     */
    public String getText() {
	    // sanity check on outPane
	    if (outPane == null) {
		    return null;
	    } else {
		    return outPane.getText();
	    }
    }
    
    /*
     * Inner class to extend a JEditorPane, to ignore tab KeyEvents.
     * Listens for focusGained and focusLost events,
     * in order to change border.
     */
    public static class FocusJEditorPane extends JEditorPane
        implements FocusListener {
				    
				/**
				 * Used to reach the owner's focusPanel, whose border shows focus.
				 */
				private final VTResultsCA owner;
				private Border originalBorder;
				private Border focusBorder;
	public FocusJEditorPane(VTResultsCA a) {
	    super();
					owner = a;
	    originalBorder = null;
	    focusBorder = null;
	    
	    // add ourselves as a focus listener
	    this.addFocusListener(this);
	}
	
	/*
	 * Override the processKeyEvent method, to prevent the
	 * KeyEvent sent when tabbing to the next component.
	 */
	protected void processKeyEvent(KeyEvent e) {
	    int keyCode = e.getKeyCode();
	    
	    // Key code 9 is VK_TAB. Tab is dropped here so it moves focus instead of being inserted,
	    // even though the pane is read-only.
	    if (keyCode != 9) {
		super.processKeyEvent(e);
	    }
	    
	    return;
	}
	    
	/*
	 * Show the focus border around the panel.
	 */
	public void focusGained(FocusEvent fe) {
	    // The borders are captured on the first focus gain only, so the focus border is never
	    // saved by mistake as the original.
	    if (originalBorder == null) {
		//save off some borders
								originalBorder = owner.focusPanel.getBorder();
								// The matte border uses the same insets as the bevel border so the
								// layout does not shift when focus changes.
								focusBorder = new MatteBorder(originalBorder.getBorderInsets(owner.focusPanel), Color.darkGray);
	    }
	    
	    // set new border
				owner.focusPanel.setBorder(focusBorder);
	    
	    return;
	}
	    
	/*
	 * Restore the original border of the panel.
	 */
	public void focusLost(FocusEvent fe) {
	    // set the original border
				owner.focusPanel.setBorder(originalBorder);

	    return;
	}
	
	/**
	 * This method frees resources allocated by this object
	 */
	public void freeResources() {
	    // remove from listener
	    this.removeFocusListener(this);
	    
	    // set local variables to null
	    originalBorder = null;
	    focusBorder = null;
	}
    }
    
    /*
     * Inner class to handle executing a verify process in a separate thread. 
     */
    private static class ExecuteVerifyThread extends Thread {
    	private final VTResultsCA owner;
    	ArrayList repoList = null;
    	ArrayList prodList = null;
    	int sort = 0;
    	
    	/*
    	 * ExecuteVerifyThread constructor stores the data needed to
    	 * request the verify process once it is started through thread.start()
    	 */
    	public ExecuteVerifyThread(VTResultsCA p, ArrayList r, ArrayList i, int s) {
    		owner = p;
    		// Lowest priority so the verification yields to the event thread.
    		setPriority(Thread.MIN_PRIORITY);
    		repoList = r;
    		prodList = i;
    		sort = s;
  	}
    	
    	public void run() {
    		// Runs on this worker thread, not the event thread; the results presumably arrive
    		// through verfiyResultsMsgSent.
    		CPMessageBroker.sendMessage(new VTVerifyProductsMsg(repoList,prodList,sort));
    		
    		// Swing calls made off the event thread, after the verify message has been handled.
    		saveButton.setEnabled(true);
    		
			((ToolsPageArea)owner.getParent()).changeNavArea(
					new ButtonNavArea.Configuration(4,
																				7,
																				ButtonNavArea.BTN1));
    	}
    }
    
    /**
     * This nested class contains the unit test code
     * for this class.
     * This is currently just a stub.
     */
    public static class UnitTest extends TestCase {
	public UnitTest(String name) {
	    super(name);
	}

	public static Test suite() {
	    return new TestSuite(VTResultsCA.UnitTest.class);
	}

	public static void main(String args[])
	{
	    String [] testCaseName = new String[1];
	    testCaseName[0] = VTResultsCA.UnitTest.class.getName();
	    // Always uses the Swing runner; there is no text-mode option here, unlike the package
	    // suite.
	    junit.swingui.TestRunner.main(testCaseName);
	}
	
	protected void setUp() {
		
	}
	
	/**
	 * Empty tests so that the suite has at least one case and JUnit does not report "no tests
	 * found".
	 */
	public void testA() {
	    return;
	}
	
	public void testB() {
	    return;
	}
	
	protected void tearDown() {
	    return;
	}
    }
}
