/*
 * Lays out one entry per label on a GridBagLayout. Row 2*i holds the optional icon in column 0
 * (spanning two rows) and the radio button in columns 1 and 2, and row 2*i+1 holds the optional
 * instruction text. All buttons share one ButtonGroup, and each gets a RadioButtonAbstractAction
 * carrying its index and the owning dialog. After the loop the default button is selected, falling
 * back to the first one, and the choice is reported to the dialog through setSelectedRadioIndex.
 */
package com.raltetor.install.toolkit.dialogs;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

class RadioButtonsPanel extends JPanel  {
        
    /**
     * Constructor of the panel containing the radio buttons.     
     */    
    public RadioButtonsPanel(String[] radioButtonsLabels, String[] instructions, String[] icons, RadioButtonDlg radioDlg, int defaultButtonIndex ) {   
    	super(new GridBagLayout());  
    	// Stored before constructRadioPanels runs, because that method calls
    	// radioDlg.fetchImageIcon and passes radioDlg to every listener.
    	this.radioDlg=radioDlg;    	        	
    	this.setBackground(Color.white);    
    	
    	constructRadioPanels(radioButtonsLabels, instructions, icons,defaultButtonIndex);  
    	
    }
        
    private void constructRadioPanels(String[] radioButtonsLabels, String[] instructions, String[] icons,int defaultButtonIndex){
    	boolean flag=AbstractTKDlg.b;
    	// Sized by the label count; instructions and icons may be shorter or null.
    	JRadioButton [] radioButtons = new JRadioButton[radioButtonsLabels.length];    
    	for(int count=0;count<radioButtonsLabels.length;count++){
    	    String chosenLabel=radioButtonsLabels[count];
    	    String chosenInstruction=null;
    	    ImageIcon icon=null;
    	    // Missing instruction data counts as no instruction: with 3 labels and 1 instruction,
    	    // entries 1 and 2 raise an exception that is caught here.
    	    try{
    	    	if (instructions[count]!=null){
    	        	chosenInstruction=instructions[count];
    	    	}
    	    }catch(Exception e){
    	        chosenInstruction=null;   
    	    }
    	    try{
        	    // An icon that can't be fetched, including a missing array entry, leaves the entry
        	    // without an icon.
        	    icon=radioDlg.fetchImageIcon(icons[count]);   	        
        	}catch(Exception e){
        	    icon=null;
        	}
    	    if (icon!=null){
    	        GridBagConstraints c=new GridBagConstraints();
    	        c.fill=GridBagConstraints.BOTH;
    	        JLabel iconImage=new JLabel(icon);
        	    c.gridx=0;
        	    // Two grid rows per entry, so entry 3 uses rows 6 and 7.
        	    c.gridy=2*count;   
        	    c.gridheight=2;
        	    c.weightx=1.0;
        	    c.insets=new Insets(5,0,5,0);
        	    this.add(iconImage,c);       	    
    	    }
    	    
    	    // A null label creates no button and leaves radioButtons[count] null, so that entry
    	    // can't become the default.
    	    if (chosenLabel!=null){
        	    GridBagConstraints c=new GridBagConstraints();
        	    c.fill=GridBagConstraints.BOTH;
        	    radioButtons[count]= new JRadioButton(chosenLabel);
        	    radioButtons[count].addActionListener(new RadioButtonAbstractAction(count, radioDlg));        	    
        	    radioButtonsGroup.add(radioButtons[count]);
        	    radioButtons[count].setBackground(Color.white);
        	    c.gridx=1;
        	    c.gridy=2*count;   
        	    c.gridwidth=2;
        	    c.weightx=1.0;
        	    c.insets=new Insets(5,0,0,0);
        	    this.add(radioButtons[count],c);
    	    }
    	    
    	    if (chosenInstruction!=null){
        	    GridBagConstraints c=new GridBagConstraints();
        	    c.fill=GridBagConstraints.BOTH;
        	    JTextArea instruction=new JTextArea(chosenInstruction);
        	    instruction.setWrapStyleWord(true);
        	    instruction.setLineWrap(true);
        	    instruction.setEditable(false);
        	    c.gridx=1;
        	    c.gridy=2*count+1;   
        	    c.weightx=1.0;
        	    c.insets=new Insets(0,20,5,0);
        	    this.add(instruction,c);
    	    }
    	if (flag) break;
       }
        // The requested default is used only if it lies in 0 to length-1 and its button exists.
        if ((defaultButtonIndex < radioButtons.length) && (defaultButtonIndex > -1) && (radioButtons[defaultButtonIndex] != null)) {                
            radioButtons[defaultButtonIndex].setSelected(true); 
            radioDlg.setSelectedRadioIndex(defaultButtonIndex);
    	    if (!flag) return;
    	}
    	// Out-of-range default index: fall back to the first button
    	if (radioButtons[0]!=null) {
            radioButtons[0].setSelected(true); 
            radioDlg.setSelectedRadioIndex(0);
    	}
    }
    
    /**
     * One group for all buttons, so selecting one clears the others. Field initializers run before
     * the constructor body, so the group already exists when constructRadioPanels adds to it.
     */
    private ButtonGroup radioButtonsGroup = new ButtonGroup();    
  	private RadioButtonDlg radioDlg; 
 }
