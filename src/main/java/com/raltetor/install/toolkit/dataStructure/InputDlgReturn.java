/*
 * Holds an input dialog's result: the entered string and the pressed button's number. Both can be
 * replaced through setters, and toString shows both.
 */
package com.raltetor.install.toolkit.dataStructure;

public class InputDlgReturn {

	private String inputString;
	private int pressedButton;
	
	public InputDlgReturn(String inputString, int pressedButton) {
		this.inputString = inputString;
		this.pressedButton = pressedButton;
	}
	
	public String getInputString() {
		return inputString;
	}
	public int getPressedButton() {
		return pressedButton;
	}

	public void setinputString(String inputString) {
		this.inputString = inputString;
	}
	public void setPressedButton(int pressedButton) {
		this.pressedButton = pressedButton;
	}

	public  String toString() {
		return "String = " + getInputString() + " and Integer = " + getPressedButton();
	}
}
