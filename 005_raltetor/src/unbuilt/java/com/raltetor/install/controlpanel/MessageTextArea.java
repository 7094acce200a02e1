/*
 * A JTextArea that only passes its initial text to the superclass constructor.
 */
package com.raltetor.install.controlpanel;

import javax.swing.JTextArea;

public class MessageTextArea extends JTextArea {

	public MessageTextArea(String text) {
		super(text);
	}
}
