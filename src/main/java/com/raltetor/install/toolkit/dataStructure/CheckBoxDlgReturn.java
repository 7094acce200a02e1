/*
 * Holds a check-box dialog's result: which button was pressed, and one integer state per check box
 * that callers read by index.
 */
package com.raltetor.install.toolkit.dataStructure;

public class CheckBoxDlgReturn  {

	private int pressedButton;
	private int checkBoxsStates[];
	
	public CheckBoxDlgReturn(int pressedButton, int checkBoxsStates[]) {
		this.pressedButton = pressedButton;
		// Keeps the caller's array itself, so later changes to that array show through the
		// getters.
		this.checkBoxsStates = checkBoxsStates;
	}
	
	public void setPressedButton(int pressedButton) {
		this.pressedButton = pressedButton;
	}
	
	public void setCheckBoxsStates(int checkBoxsStates[]) {
		this.checkBoxsStates = checkBoxsStates;
	}

	public int getPressedButton() {
		return pressedButton;
	}
	
	/**
	 * True only when the state at the index is 1. A 0, any other value, or an index at or past the
	 * array's end gives false, and a negative index throws ArrayIndexOutOfBoundsException.
	 */
	public boolean isCheckBoxChecked(int checkBoxIndex) {
		if (checkBoxsStates.length > checkBoxIndex) {
			if (checkBoxsStates[checkBoxIndex] == 0) {
				return false;
			} else if ((checkBoxsStates[checkBoxIndex] == 1)) {
				return true; //1 Stands for checked.
			} else {
				return false;
			}
		} else {
			return false; //Exceptional flow - unexisting internal checkbox.
		}
	}
	
	/**
	 * True only for an existing state other than 0 and 1, for example 2.
	 */
	public boolean isCheckBoxUnchecked(int checkBoxIndex) {
		if (checkBoxsStates.length > checkBoxIndex) {
			if (checkBoxsStates[checkBoxIndex] == 0) {
				return false;
			} else if ((checkBoxsStates[checkBoxIndex] == 1)) {
				return false; //1 Stands for checked.
			} else {
				return true;
			}
		} else {
			return false; //Exceptional flow - unexisting internal checkbox.
		}
	}
	
	public int getThisIndexFromIntegerArray(int index) {
		//return -1 if index that was pulled is not existing:
		if (checkBoxsStates.length > index) {
			return checkBoxsStates[index];
		} else {
			return -1;
		}
	}
	
	public int[] getCheckBoxsStates() {
		return checkBoxsStates;
	}
	
	public String toString() {
		return "Integer = " + getPressedButton() + " and IntegerArray = " + getCheckBoxsStates();
	}

}
