/*
 * A labelled text field with an edit button. The button opens CAWEnvEditDlg, filled in from the
 * current label and text, and getValue returns whatever the field holds when it is called.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class EnvEditor extends JPanel
{
	// member vars
	private JLabel labelText = null;
	private JTextField textValue = null;
	private CPPushButton editButton = null;

	public EnvEditor(String label, String value)
	{
		labelText = new JLabel(label);
		textValue = new JTextField(value);
		editButton = new CPPushButton("editNav",
				new AbstractAction()
		{
			public void actionPerformed(ActionEvent ae)
			{
				((JButton)ae.getSource()).getModel().setRollover(false);
				editButtonClicked();
			}
		});
		layoutChildren();
	}

	private void layoutChildren()
	{
		this.setLayout(new BorderLayout(5, 5));
		this.setOpaque(false);
		// The 100-pixel side insets narrow the row, and the 5 above and 20 below space it from
		// neighbouring rows.
		this.setBorder(new EmptyBorder(5, 100, 20, 100));

		// label in north
		labelText.setForeground(Color.black);
		this.add(labelText, "North");

		// textfield in center
		// wrap it to control the size
		JPanel wrapper = new JPanel();
		wrapper.setBorder(new EmptyBorder(7,0,7,0));
		wrapper.setOpaque(false);
		wrapper.setLayout(new BoxLayout(wrapper, BoxLayout.Y_AXIS));
		wrapper.add(Box.createVerticalGlue());
		wrapper.add(textValue);
		wrapper.add(Box.createVerticalGlue());
		this.add(wrapper, "Center");

		// button in east
		editButton.setMargin(new Insets(-2, -2, -2 ,-2));
		editButton.setToolTipText("Click here to edit the environment setting.");
		this.add(editButton, "East");
	}

	private void editButtonClicked()
	{
		// call up the dlg
		CAWEnvEditDlg editDlg = new CAWEnvEditDlg(labelText.getText(),
				textValue.getText());

		// did we get kickback
		if(editDlg.showDialog() == CAWEnvEditDlg.OK)
		{
			// update
			textValue.setText(editDlg.getValue());
		}
	}

	public String getValue()
	{
		// Returns the field's live text, so direct typing and dialog edits are both included.
		return textValue.getText();
	}
}
