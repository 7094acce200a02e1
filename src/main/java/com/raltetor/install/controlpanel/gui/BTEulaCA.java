/*
 * Builds the batch tool's license screen. It shows a notice, a checkbox whose label asks that the
 * batch file wait for license input each time it runs, and a button that opens the bundled license
 * text in a dialog. setBTData supplies the shared batch settings. setSelection rebuilds the panels
 * and copies the stored eula flag into the checkbox, and getBTData writes the checkbox state back
 * before returning the settings. The view button sends a busy message through the broker, and that
 * message's runnable loads the HTML and shows it. The nested FocusJEditorPane scrolls its owner's
 * scroll bar with the arrow keys and outlines the owner's focusPanel while it has focus.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class BTEulaCA extends ContentArea
{
	public static String screenTitle = "Batch License Agreement";
	private static String locatorString = InstallGUI.locatorSep+ProductsContentArea.screenTitle+InstallGUI.locatorSep+ProductsContentArea.ipwName+InstallGUI.locatorSep+screenTitle;
	private static String STR_MB = " MB";

	private FocusJEditorPane infoPane = null; // infoPane needs to be a member variable
	private JPanel focusPanel = null;
	JScrollBar v_jsb = null; // package-private, so FocusJEditorPane can access it
	private boolean m_createMode = true; // by default, we are creating a new batch tool
	
	/**
	 * Shared batch tool settings: setSelection reads the eula flag into the checkbox and getBTData
	 * writes the checkbox back into it. Null is allowed and skips both steps.
	 */
	private BTOptionsCA.BatchToolPojo btData = null; 
	
	public void setBTData(BTOptionsCA.BatchToolPojo inData)
	{
		btData = inData; 
	}

	public BTEulaCA() 
	{
		// Hands the title, the hint text and the navigation button configuration to ContentArea.
		super(screenTitle, new String("Click Next to go to the Save screen or click Back to modify selections."), 
				new ButtonNavArea.Configuration(
						3,
						2,
						6,
						7
						,ButtonNavArea.BTN4
				)
		);

		// BorderLayout is needed because setSelection places the whole screen at NORTH.
		setLayout(new BorderLayout());
	}
	
	/**
	 * Drops the editor pane and focus panel with their children and clears the scroll bar
	 * reference. It then empties this panel and lets ContentArea reset, so a later setSelection
	 * starts from nothing.
	 */
	public void resetScreen()
	{ 
		if (infoPane != null)
		{
			infoPane.removeAll();
			infoPane = null;
		}
		if (focusPanel != null)
		{
			focusPanel.removeAll();
			focusPanel = null;
		}
		v_jsb = null;
		removeAll();
		super.resetScreen();
	}

	public void setSelection(boolean createMode)
	{
		// Clearing first lets setSelection run more than once; without it each call would stack
		// another copy of the screen.
		this.removeAll(); 

		m_createMode = createMode; // set create mode

		// The checkbox is created only here, so getBTData depends on setSelection having run.
		eulaCheckBox = new JCheckBox("Wait for input to the Mentor Graphics license");
		eulaCheckBox.setOpaque(false);
		eulaCheckBox.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		eulaCheckBox.setBackground(Color.white);
		
		// The leading spaces indent the second half of the checkbox text so it lines up under the
		// box text.
		JLabel cbLabel = new JLabel("      agreement everytime the Batch File is executed.");
		cbLabel.setFont(new Font(Install.currentFont, Font.PLAIN, 12));
		
		JPanel cbPanel = new JPanel(new BorderLayout(20,0));		
		cbPanel.setBorder(new EmptyBorder(5,5,0,0));
		cbPanel.setOpaque(false);
		cbPanel.add(eulaCheckBox, BorderLayout.NORTH);
		cbPanel.add(cbLabel, BorderLayout.CENTER);
		
		JPanel cbPanelM = new JPanel(new BorderLayout(20,0));		
		// This wrapper adds a 40 pixel left indent and a 70 pixel right indent around the checkbox
		// block.
		cbPanelM.setBorder(new EmptyBorder(5,40,0,70));
		cbPanelM.setOpaque(false);
		cbPanelM.add(cbPanel, BorderLayout.NORTH);
		
		//  Create the sub-items
		JLabel DesLable1 = new JLabel("IMPORTANT NOTICE:");
		DesLable1.setFont(new Font(Install.currentFont, Font.BOLD, 12));

		JLabel DesLable2 = new JLabel("   Use of Mentor Graphics software, including updates, is subject to the");
		DesLable2.setFont(new Font(Install.currentFont, Font.BOLD, 12));

		JLabel DesLable3 = new JLabel("   applicable license agreement between your company and Mentor Graphics.");
		DesLable3.setFont(new Font(Install.currentFont, Font.BOLD, 12));

		// create view button
		viewButton = new CPPushButton("viewNav", new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				// set to false because the mouse will be over the new dialog that follows this button
				((JButton) ae.getSource()).getModel().setRollover(false);
         viewButtonClicked();
			}  
		});
		
	  viewButton.setMargin(new Insets(-2,-2,-2,-2));
    viewButton.setToolTipText("Click here to view the License Agreement.");
    viewButton.setMnemonic('S');
    viewButton.setDisabledIcon(InstallGUI.getImageIcon("saveNavButtonDisable.gif"));
    viewButton.setEnabled(true);		

		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setBorder(new EmptyBorder(20,20,20,20));
		buttonPanel.setDoubleBuffered(true);
		buttonPanel.setOpaque(true);
		buttonPanel.setBackground(Color.white);
		buttonPanel.add(viewButton, BorderLayout.NORTH);

		JPanel buttonPanelM = new JPanel(new BorderLayout(20,0));
		buttonPanelM.setBorder(new EmptyBorder(5,0,5,0));
		buttonPanelM.setOpaque(false);
		// The view button sits at the right edge and the checkbox block at the left of the same
		// row.
		buttonPanelM.add(buttonPanel, BorderLayout.EAST);
		buttonPanelM.add(cbPanelM, BorderLayout.WEST);
		
		
		//  Create the containing panel
		JPanel titlePanel = new JPanel(new BorderLayout(20,0));
		titlePanel.setBorder(new EmptyBorder(30,0,40,70));
		titlePanel.setOpaque(false);
		titlePanel.add(DesLable1, BorderLayout.NORTH);
    titlePanel.add(DesLable2, BorderLayout.CENTER);
    titlePanel.add(DesLable3, BorderLayout.SOUTH);

		JPanel topPanel = new JPanel(new BorderLayout());		
		topPanel.setOpaque(false);
		topPanel.setBorder(new EmptyBorder(5,50,0,70));
		topPanel.add(titlePanel, BorderLayout.NORTH);
		topPanel.add(new JLabel("Un-check if you want to automatically agree to the License Agreement:"), BorderLayout.CENTER);
		topPanel.add(buttonPanelM, BorderLayout.SOUTH);

		// create the layouts
		JPanel outerPanel = new JPanel();
		outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));
		outerPanel.setOpaque(false);
		outerPanel.add(topPanel);

		this.add(outerPanel, BorderLayout.NORTH);

		// Restores the saved choice. setBTData must be called before setSelection for this to
		// apply; otherwise the box keeps the JCheckBox default of unchecked.
		if( btData != null )
			eulaCheckBox.setSelected(btData.isEula()); 
  }

	/**
	 * Builds a white editable text field padded 2 pixels inside its panel, then indents that panel
	 * by left pixels and 170 on the right. For left = 50, the field sits 50 pixels from the left
	 * edge and 170 from the right.
	 */
	private JPanel makeTextPanel(int left)
	{
		JTextField tf = new JTextField();
		tf.setOpaque(true);
		tf.setEditable(true);
		tf.setBackground(Color.white);
		tf.setFont(new Font(Install.currentFont, Font.PLAIN, 12));

		JPanel inBar = new JPanel(new BorderLayout());
		inBar.setOpaque(true);
		inBar.setBackground(Color.white);
		inBar.setBorder(new EmptyBorder(2,2,2,2));
		inBar.add(tf, BorderLayout.NORTH);

		JPanel outBar = new JPanel(new BorderLayout());
		outBar.setOpaque(false);
		outBar.setBorder(new EmptyBorder(5,left,0,170));
		outBar.add(inBar, BorderLayout.NORTH);
		
		return outBar;
	}

	private static CPPushButton viewButton = null;
  /**
   * Wraps the display runnable in a busy message with a status text and sends it through the
   * broker. The dialog is built only when that runnable's codeBlock is run.
   */
  public void viewButtonClicked()
  {  
    CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying License Agreement screen ...", displayLicenseAgreementRunnable));
  }
  
  private void t_displayLicenseAgreement()
  {
      // Loads EULA.html through the system class loader. A null URL means the file is not on the
      // classpath, and only an error message with code CP0010 is sent.
      URL in = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/EULA.html");
      if (in != null)
      {
        CPShowHTMLDlg ui_htmlPanel = new CPShowHTMLDlg("License Agreement",
          "End User License Agreement that must be agreed to in order to install and use Mentor Graphics software.",
          in);
        // pack sizes the dialog to its content before showing. Once setVisible returns,
        // freeResources and dispose release the dialog and the local references are cleared.
        ui_htmlPanel.pack();
        ui_htmlPanel.setVisible(true);
        ui_htmlPanel.freeResources();
        ui_htmlPanel.dispose();
        ui_htmlPanel = null;
        in = null;
      } else
        Install.msgout("License Agreement not found.", "CP0010");
  }

  /**
   * Created once per screen and reused on every click; codeBlock only forwards to
   * t_displayLicenseAgreement.
   */
  private final InstallGUI.BusyUIRunnable displayLicenseAgreementRunnable = new InstallGUI.BusyUIRunnable()
  {
    protected void codeBlock()
    {
      t_displayLicenseAgreement();
    }
  };

  private JCheckBox eulaCheckBox = null; 
  /**
   * Copies the checkbox state into btData before returning it. When btData is set, eulaCheckBox
   * must already exist from setSelection, or this throws a NullPointerException. Returns null when
   * no settings were supplied.
   */
  public BTOptionsCA.BatchToolPojo getBTData()
  {
  	if (btData != null)
  		btData.setEula(eulaCheckBox.isSelected());
    return btData;
  }
  
	/**
	 * This screen has no required input, so leaving it is always allowed.
	 */
	public boolean isValidExitState()
	{
		return true;
	}

	public String getScreenTitle()
	{
		return screenTitle;
	}

	/**
	 * Joins separator, Tools, separator, Batch Tool, separator, title. For this screen that gives
	 * <sep>Tools<sep>Batch Tool<sep>Batch License Agreement, where <sep> is InstallGUI.locatorSep.
	 */
	public String getLocator()
	{
		StringBuffer sb = new StringBuffer();

		// hard coded locator string
		sb.append(InstallGUI.locatorSep);
		sb.append("Tools");
		sb.append(InstallGUI.locatorSep);
		sb.append("Batch Tool");
		sb.append(InstallGUI.locatorSep);
		sb.append(screenTitle);

		return sb.toString();
	}

	/**
	 * Returns null while no info pane is held; otherwise returns the pane's current text.
	 */
	public String getText()
	{
		if (infoPane == null)
			return null;

		return infoPane.getText();
	}

	/**
	 * Editor pane that keeps focus on TAB, scrolls the owner's v_jsb by one block per arrow key,
	 * and outlines the owner's focusPanel while focused.
	 */
	public static class FocusJEditorPane extends JEditorPane implements FocusListener
	{
		private Border originalBorder = null;
		private Border focusBorder = null;
		final BTEulaCA owner;
		
		public FocusJEditorPane(BTEulaCA inowner)
		{
			super();
			owner = inowner;
			setFont(new Font(Install.currentFont, Font.BOLD, 12));
			addFocusListener(this);
			addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_DOWN) // Navigation key
					{
						// owner.v_jsb must be set before an arrow key arrives. JScrollBar clamps
						// the new value to its range, so pressing at either end does nothing.
						owner.v_jsb.setValue(owner.v_jsb.getValue() + owner.v_jsb.getBlockIncrement());
					}
					else if (e.getKeyCode() == KeyEvent.VK_UP) // Navigation key
					{
						owner.v_jsb.setValue(owner.v_jsb.getValue() - owner.v_jsb.getBlockIncrement());
					}
				}
			});
		}

		protected void processKeyEvent(KeyEvent e)
		{
			// Events carrying the TAB key code never reach super, so neither the key listener
			// above nor the pane's own key bindings see them.
			if (e.getKeyCode() != KeyEvent.VK_TAB) // disable TAB key from
				// moving focus from
				// the JEditorPane
				super.processKeyEvent(e);
		}

		public void focusGained(FocusEvent fe)
		{
			if (originalBorder == null) // first time we are getting focus so we
			// draw it with focusBorder
			{
				// The matte border reuses the original border's insets, so the panel's layout does
				// not shift when focus toggles. focusPanel and its border must be non-null at this
				// point.
				originalBorder = owner.focusPanel.getBorder();
				Insets ins = originalBorder.getBorderInsets(owner.focusPanel);
				focusBorder = new MatteBorder(ins, Color.darkGray);
			}
			owner.focusPanel.setBorder(focusBorder);
		}

		public void focusLost(FocusEvent fe)
		{
			// Restores the border saved on first focus; a focus loss before any gain sets the
			// border to null.
			owner.focusPanel.setBorder(originalBorder);
		}

	}

}
