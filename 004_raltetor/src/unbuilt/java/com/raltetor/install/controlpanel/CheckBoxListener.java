/*
 * Keeps the dialog's option flag in step with a check box and disables the shared action button
 * while the box is ticked.
 */
package com.raltetor.install.controlpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxListener implements ActionListener
{
    final InstallProgressDialog owner;

    CheckBoxListener( InstallProgressDialog owner )
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        JCheckBox check = (JCheckBox)event.getSource();
        owner.optionChecked = check.isSelected();
        // Ticking the box disables the button and clearing it enables the button again.
        ExitHandler.actionButton.setEnabled(!owner.optionChecked);
    }
}
