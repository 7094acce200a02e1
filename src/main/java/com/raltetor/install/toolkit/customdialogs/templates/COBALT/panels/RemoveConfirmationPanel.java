/*
 * Builds the removal confirmation view: one label that names the target location between two
 * localized messages, placed in a fixed-size scroll pane inside a white content panel that is
 * added to textPanel.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class RemoveConfirmationPanel extends MainPanel {

	private final JLabel targetLabel = new JLabel();
	private String targetLocation = null;

	/**
	 * Create the panel.
	 */
	public RemoveConfirmationPanel(String targetLocation) {
		this.targetLocation = targetLocation;
		// Any Throwable from jbInit is printed and swallowed, so the constructor always returns,
		// possibly with a partly built panel.
		try {
			jbInit();
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	private void jbInit() {
		
		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
		textPanel.setOpaque(false);
		
		targetLabel.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		// A null targetLocation is concatenated as the text "null".
		targetLabel.setText(Messages.getString("Confirmation.12") + targetLocation + Messages.getString("Confirmation.13"));
		targetLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		targetLabel.setBorder(new EmptyBorder(20,0,20,30));

		JScrollPane pane = new JScrollPane(targetLabel);
		// Fixed at 350x300, so a long label scrolls instead of resizing the view.
		pane.setPreferredSize(new Dimension(350,300));
		pane.setMinimumSize(new Dimension(350,300));
		pane.setMaximumSize(new Dimension(350,300));
		
		pane.setBorder(null);
		
		// The label is not set opaque, so the white viewport shows behind it.
		pane.getViewport().setBackground(Color.WHITE);
		pane.getViewport().setForeground(Color.WHITE);
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(10,15,50,15));
		contentPanel.setOpaque(true);
		contentPanel.setPreferredSize(new Dimension(1000,500));
		contentPanel.setMinimumSize(new Dimension(1000,500));
		contentPanel.setMaximumSize(new Dimension(1000,500));
		contentPanel.add(pane,BorderLayout.NORTH);
		contentPanel.setBackground(Color.WHITE);
		
		textPanel.add(contentPanel);

	}
	private static final long serialVersionUID = 1L;
}
