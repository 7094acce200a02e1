/*
 * Copies the check box state into the prompt dialog's accepted flag on each click, and enables the
 * shared exit button only while the box is cleared.
 */
package com.raltetor.install.controlpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class AutoUpdateCheckListener implements ActionListener {
    final InstallPromptDialog dialog;

    AutoUpdateCheckListener(InstallPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox cb = (JCheckBox)e.getSource();
        dialog.accepted = cb.isSelected();
        ExitHandler.exitButton.setEnabled(!dialog.accepted);
    }
}
