/*
 * Shows a wizard screen where the user picks one of two batch tool flows with radio buttons, and
 * hands that choice to the rest of the installer. A static initializer fills the string table and
 * the static titles and locator parts, and the constructor then replaces both titles with table
 * entries. setSelection must run before the radio buttons exist on screen. Until then, and
 * whenever the radios are hidden, nothing is selected, so every flow read falls back to
 * defaultFlow. On leaving the screen, isValidExitState pushes the flow into the AppSettings
 * singleton, and getBTData copies it into a BatchToolPojo shared with other screens.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.StringDecoder;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class BTWelcomeCA extends ContentArea {
	
	/**
	 * Static, so the constructor's reassignment is seen by every instance and by getScreenTitle on
	 * any of them.
	 */
	public static String screenTitle;
	
	public static String summaryTitle;
	/**
	 * Built once in the static block from the locator separator, the home screen's screen and
	 * section parts, and qaLocatorSuffix.
	 */
	private static String qaLocatorPrefix;
	public static String qaLocatorSuffix;
	
	private CPPushButton backButton = null;
	private CPPushButton nextButton = null;
	
	/**
	 * Grouping the two radios makes them mutually exclusive, so checking altFlowRadio alone
	 * decides the flow.
	 */
	private ButtonGroup radioGroup = new ButtonGroup();
	private final JRadioButton defaultRadio = new JRadioButton();
	private final JRadioButton altFlowRadio = new JRadioButton();
	
	private final JLabel defaultRadioLabel = new JLabel();
	private final JLabel altRadioLabel = new JLabel();
	/**
	 * Flow codes written into BatchToolPojo.selectedBTflow and AppSettings; that pojo starts at -1
	 * until one of these is stored.
	 */
	public static final int defaultFlow = 1; 
	public static final int altFlow = 2;
	private BatchToolPojo batchData = null;
	
	private static final String[] stringTable;
	
	static
	{
		// Each entry is run through unscramble, and the results are read by index everywhere else
		// in this class.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		stringTable = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			stringTable[index] = unscramble(encoded[index]);
		}
		qaLocatorSuffix = unscramble("");
		screenTitle = StringDecoder.decode(unscramble(""));
		summaryTitle = StringDecoder.decode(unscramble(""));
		// Reads qaLocatorSuffix, so the suffix must be assigned on the line above before this
		// concatenation.
		qaLocatorPrefix = InstallGUI.locatorSeparator + HomeContentArea.locatorScreen + InstallGUI.locatorSeparator
				+ HomeContentArea.locatorSection + InstallGUI.locatorSeparator + qaLocatorSuffix;
	}
	
	// reverses the per-character XOR applied to the stored strings
	private static String unscramble(String value)
	{
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			// The mask cycles with period 5 along the string; for example the character at index 7
			// uses 7 % 5 = 2, so it is XORed with 107. XOR with the same mask twice restores the
			// input, so this one method both encodes and decodes.
			switch (index % 5)
			{
			case 0:
				mask = 28;
				break;
			case 1:
				mask = 112;
				break;
			case 2:
				mask = 107;
				break;
			case 3:
				mask = 55;
				break;
			default:
				mask = 58;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// intern makes equal results share a single String instance.
		return new String(chars).intern();
	}
	
	public void setBTData(BatchToolPojo data)
	{
		this.batchData = data;
	}
	
	/**
	 * Lazily creates the pojo, so it never returns null, and overwrites its flow on every call.
	 * Alternate is stored only when altFlowRadio is selected and sessionType is 0. Unlike
	 * getSelectedBTFlow, a non-zero sessionType forces defaultFlow even with the alternate radio
	 * chosen.
	 */
	public BatchToolPojo getBTData()
	{
		if(batchData == null)
		{
			batchData = new BatchToolPojo();
		}
		if(altFlowRadio.isSelected()){
			batchData.setSelectedBTflow(altFlow);
			if(ContentArea.sessionType != 0){
				batchData.setSelectedBTflow(defaultFlow);
			}
		}
		else
			batchData.setSelectedBTflow(defaultFlow);
		
		return batchData;
	}
	
	public BTWelcomeCA() {
		
		// super receives the title set by the static block, and the next lines replace it with
		// table entry 13, updating both the static field and the inherited title.
		super(screenTitle, null, new ButtonNavArea.Configuration(3, 2, ButtonNavArea.DEFAULT_BUTTON_SET));
		screenTitle = StringDecoder.decode(stringTable[13]);
		title = screenTitle;
		
		summaryTitle = StringDecoder.decode(stringTable[14]);
		
		// Alternate navigation swaps in a configuration that differs only in its first argument, 6
		// instead of 3.
		if (Install.useAlternateNavigation())
		{
			navConfig = new ButtonNavArea.Configuration(6, 2, ButtonNavArea.DEFAULT_BUTTON_SET);
		}
		
		setLayout(new BorderLayout());
	}
	
	@Override
	public void resetScreen() {
		// Clears this screen's components before the parent reset, so the next setSelection
		// rebuilds from an empty container.
		this.removeAll();
		super.resetScreen();
	}
	/**
	 * Rebuilds the screen from scratch, so calling it again replaces the old panel rather than
	 * stacking a second one.
	 */
	public void setSelection() { 
		
        // create our panel
        this.removeAll();
        JPanel listPanel = new JPanel();
        
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
        listPanel.setOpaque(false);
    	
        final JLabel instructLbl = new JLabel();
        instructLbl.setBorder(new EmptyBorder(10, 15, 0, 40));
        instructLbl.setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
        instructLbl.setText(StringDecoder.decode(stringTable[10]));
        listPanel.add(instructLbl);
        
        final JLabel pmtLbl = new JLabel(StringDecoder.decode(stringTable[3]));
        pmtLbl.setBorder(new EmptyBorder(40, 15, 0, 40));
        listPanel.add(pmtLbl);

    	// The radios and their description labels appear only when flow selection is supported and
    	// not locked. Otherwise both radios stay unselected, and the flow resolves to defaultFlow.
    	if (Install.isFlowSelectionSupported() && !Install.isFlowSelectionLocked())
    	{
	        this.radioGroup.add(this.defaultRadio);
	        this.defaultRadio.setText(StringDecoder.decode(stringTable[4]));
	        this.defaultRadio.setBorder(new EmptyBorder(20 ,40, 0, 40));
	        this.defaultRadio.setName(stringTable[5]);
	        // Preselecting the default radio means a user who just clicks next still leaves with
	        // flow 1.
	        this.defaultRadio.setSelected(true);
	        
	        listPanel.add(this.defaultRadio);
	        this.defaultRadioLabel.setBorder(new EmptyBorder(0, 70, 0, 40));
	        this.defaultRadioLabel.setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
	        this.defaultRadioLabel.setText(StringDecoder.decode(stringTable[6]));
	        listPanel.add(this.defaultRadioLabel);
	        
	        this.radioGroup.add(this.altFlowRadio);
	        this.altFlowRadio.setText(StringDecoder.decode(stringTable[2]));
	        this.altFlowRadio.setBorder(new EmptyBorder(20, 40, 0, 40));
	        this.altFlowRadio.setName(stringTable[9]);
	        listPanel.add(this.altFlowRadio);
	        
	        this.altRadioLabel.setBorder(new EmptyBorder(0, 70, 0, 40));
	        this.altRadioLabel.setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
	        this.altRadioLabel.setText(StringDecoder.decode(stringTable[12]));
	        listPanel.add(this.altRadioLabel);
	        // With a non-zero session type, the radios stay visible but the instruction text
	        // switches to the same entry used when no choice is offered.
	        if(ContentArea.sessionType != 0){
	        	instructLbl.setText(StringDecoder.decode(stringTable[8]));
	         }	        
    	}
    	else{
    		instructLbl.setText(StringDecoder.decode(stringTable[8]));  		
    	}
    	
        JPanel bpanePanel = new JPanel(new BorderLayout());
    	bpanePanel.setOpaque(false);
    	bpanePanel.add(listPanel, stringTable[7]);
    	add(bpanePanel, stringTable[11]);	
	}
	
	@Override
	public boolean isValidExitState() {
		// The flow is saved to the global settings only when it isn't -1, and the screen reports
		// itself valid under the same condition.
		int selectedFlow = getSelectedBTFlow();
		
		if (selectedFlow != -1)
		{
			AppSettings.getInstance().setBTFlow(selectedFlow);

		}
		return (selectedFlow != -1);
	    
	}
	
	/**
	 * Return the selected BT flow.
	 * 
	 * @return altFlow if the alternate flow is selected, otherwise defaultFlow
	 */
	public int getSelectedBTFlow() {
		// Reads the radio state directly, without the sessionType override that getBTData applies.
		if ((altFlowRadio.isSelected()))
		{
			return altFlow;
		}
		else{
						return defaultFlow;
    		}
	}
	
	@Override
	public String getScreenTitle() {
		 return screenTitle;
	}
	
	@Override
	public String getQALocator() {
		// Joins table entries 1 and 0 and qaLocatorSuffix with the locator separator, leading with
		// a separator; qaLocatorPrefix is not used here.
		return InstallGUI.locatorSeparator + stringTable[1] + InstallGUI.locatorSeparator + stringTable[0] + InstallGUI.locatorSeparator + qaLocatorSuffix;
	}
}
