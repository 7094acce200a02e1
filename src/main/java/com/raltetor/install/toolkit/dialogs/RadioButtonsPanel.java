/*
 * Builds a grid of radio options from parallel arrays, one option per title, each with an optional
 * icon and description. Each radio button created joins one ButtonGroup and reports its index to
 * the dialog through RadioButtonAbstractAction. After building, one button is preselected and the
 * dialog's stored index is set to match.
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

class RadioButtonsPanel extends JPanel {
	
	/**
	 * One group shared by every option keeps the selection exclusive across the whole panel.
	 */
	private ButtonGroup rbg=new ButtonGroup(); 
	private RadioButtonDlg radioButtonDlg;
		
	public RadioButtonsPanel ( String[] titles,String[] instructions, String[] icons,RadioButtonDlg radioButtonDlg,int selectedItemIndex ) {
		super (new GridBagLayout());
		this.radioButtonDlg=radioButtonDlg;
		//what ever we have to put inside it will be in this panel. 
		setBackground(Color.white);
		constructRadioPanels (titles,instructions,icons,selectedItemIndex);
	}

	
	private void constructRadioPanels (String[] titles,String[] instructions,String[] icons, int selectedItemIndex){
		// Sized by titles, so a null title leaves its slot null, which the default selection below
		// checks for.
		JRadioButton[] rb_a=new JRadioButton[titles.length];
		
		for (int i=0; i<titles.length; i++) {
			String title=titles[i];
			String description=null;
			ImageIcon icon=null;
			// Fewer instructions than titles, or a null array, throws here and that option gets no
			// description.
			try {
				if (instructions[i] != null)
					description=instructions[i];
			}
			catch (Exception E) {
				description=null; //user enter less instructions that options ( options > instructions items numbers)
			}
			
			// Same for icons: a short or null array, or any failure inside fetchImageIcon, yields
			// no icon.
			try {
					icon=radioButtonDlg.fetchImageIcon(icons[i]);			
			}
			catch (Exception E)  {
				icon=null; //user enter less icons that options ( options > icons items numbers)
			}

			
			if (icon!= null) {
				GridBagConstraints constraints=new GridBagConstraints();
				constraints.fill=GridBagConstraints.BOTH; 			
				JLabel imageIconLabel=new JLabel(icon);
				//images or icons which will be assiged to the radio button.
				constraints.gridx=0; constraints.gridy=2*i; constraints.gridheight=2;  
				constraints.weightx=1;
				constraints.insets=new Insets(5,0,5,0);
				add(imageIconLabel, constraints);// icon spans the rows of the radio button and its description
			}
			if (title != null) {
				GridBagConstraints constraints=new GridBagConstraints();
				constraints.fill=GridBagConstraints.BOTH; 
				rb_a[i] = new JRadioButton(title);
				// The listener carries the loop index, so the dialog records the option's
				// position, not the button.
				rb_a[i].addActionListener (new RadioButtonAbstractAction (i, radioButtonDlg));
				rbg.add (rb_a[i]);
				rb_a[i].setBackground (Color.white);
				constraints.gridx=1; constraints.gridy=2*i;
				constraints.gridwidth=2;
				constraints.weightx=1;
				constraints.insets=new Insets(5,0,0,0);
				add(rb_a[i], constraints);
			}
			if (description != null) {
				GridBagConstraints constraints=new GridBagConstraints();
				constraints.fill=GridBagConstraints.BOTH; 
				JTextArea descriptionArea=new JTextArea(description);
				descriptionArea.setWrapStyleWord(true); 
				descriptionArea.setLineWrap(true);
				descriptionArea.setEditable(false);
				constraints.gridx=1; constraints.gridy=2*i+1;
				constraints.weightx=1;
				constraints.insets=new Insets(0,20,5,0); // left=20
				add(descriptionArea,constraints);
			}
			
		}
	
		// select the default selected value						
		if (selectedItemIndex < rb_a.length && selectedItemIndex > -1 && rb_a[selectedItemIndex] != null) {
			// An in-range index with a button is used as given; selectedItemIndex 5 with 3 titles
			// falls back to option 0.
			rb_a[selectedItemIndex].setSelected (true);
			// setSelected fires no action event, so the dialog's index is set directly here.
			radioButtonDlg.setSelectedRadioIndex (selectedItemIndex);
		}
		else if (rb_a[0] != null) {
			// With an empty titles array this access throws; with a null first title nothing is
			// selected.
			rb_a[0].setSelected (true);
			radioButtonDlg.setSelectedRadioIndex (0);
		}
		
	} 
	
}
