/*
 * Wraps a component in a white scroll pane whose viewport changes go to a listener.
 */
package com.raltetor.install.toolkit.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;

public class TK_ScrollPane extends JScrollPane {
	
	
	public TK_ScrollPane(Component panel) {
		super(panel );
		setBackground(Color.white);
		// The viewport reports scrolling and view resizing; the listener also gets this pane and
		// the component.
		this.getViewport().addChangeListener(new ViewPortChangeListenerClass(this, panel));
		
	}
 
}
