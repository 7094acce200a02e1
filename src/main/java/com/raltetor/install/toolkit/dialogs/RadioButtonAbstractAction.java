package com.raltetor.install.toolkit.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* this class is just to use by the radio buttons to invoke the radioButtonDlg when
	one button is selected.
	*/
class RadioButtonAbstractAction implements ActionListener {
	/**
	 * Each radio button gets its own instance so a click can report that button's index.
	 */
	private int selectedButtonIndex;
	private RadioButtonDlg radioButtonDlg;
	public RadioButtonAbstractAction (int selectedButtonIndex, RadioButtonDlg radioButtonDlg) {	 
		this.selectedButtonIndex=selectedButtonIndex;
		this.radioButtonDlg=radioButtonDlg;
	}
	/**
	 * The dialog learns of a selection only through this call.
	 */
	public void actionPerformed (ActionEvent e) {
		radioButtonDlg.setSelectedRadioIndex (selectedButtonIndex);
	}
}
