/*
 * Copies the combo box's current item into the prompt dialog's selection field on each action
 * event; the cast requires that item to be a String or null.
 */
package com.raltetor.install.controlpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboSelectionListener implements ActionListener {
    final InstallPromptDialog dialog;

    ComboSelectionListener(InstallPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox)e.getSource();
        dialog.selection = (String)cb.getSelectedItem();
    }
}
