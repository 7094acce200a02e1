/*
 * Holds a radio-button dialog's result: the pressed button's number and the index of the chosen
 * radio button, with no range check on either.
 */
package com.raltetor.install.toolkit.dataStructure;

public class RadioButtonDlgReturn {

	private int pressedButton;
	private int chosenRadioButtonIndex;
	
	public RadioButtonDlgReturn(int pressedButton, int chosenRadioButtonIndex) {
		this.pressedButton = pressedButton;
		this.chosenRadioButtonIndex = chosenRadioButtonIndex;
	}
	
	public int getChosenRadioButtonIndex() {
		return chosenRadioButtonIndex;
	}
	public int getPressedButton() {
		return pressedButton;
	}

	public void setChosenRadioButtonIndex(int chosenRadioButtonIndex) {
		this.chosenRadioButtonIndex = chosenRadioButtonIndex;
	}
	public void setPressedButton(int pressedButton) {
		this.pressedButton = pressedButton;
	}

	/**
	 * Lists the chosen index before the pressed button, the reverse of the constructor's argument
	 * order.
	 */
	public  String toString() {
		return "Chosen RadioButton Index = " + getChosenRadioButtonIndex() + " and Pressed Button = " + getPressedButton();
	}
}
