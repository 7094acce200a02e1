/*
 * Toggles one check box's entry in a state array shared with CheckBoxDlg and pushes the whole
 * array back to the dialog on every click.
 */
package com.raltetor.install.toolkit.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxAbstractAction implements ActionListener {

    // currentCheckBoxsState holds one entry per check box:
    // 1 when it is checked, 0 otherwise.
    private int[] currentCheckBoxsState;
    private CheckBoxDlg cbd;
    private int index;
	public CheckBoxAbstractAction(int[] currentCheckBoxsState, CheckBoxDlg checkBoxDlg, int index) {
		this.currentCheckBoxsState = currentCheckBoxsState;
		this.index = index;
		cbd = checkBoxDlg;
	}


	public void actionPerformed(ActionEvent event) {
	    // Any value other than 0 becomes 0, so the entry stays either 0 or 1.
	    if(currentCheckBoxsState[index] == 0) currentCheckBoxsState[index] = 1;
	    else currentCheckBoxsState[index] = 0;
		cbd.updateCheckBoxsState(currentCheckBoxsState);
	}
	
}
