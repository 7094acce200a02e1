/*
 * Copies the combo box's current selection into the dialog's selectedChoice field each time the
 * box fires an action, so the dialog can read it later.
 */
package com.raltetor.install.controlpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboBoxListener implements ActionListener
{
    final InstallProgressDialog owner;

    ComboBoxListener( InstallProgressDialog installProgressDialog )
    {
        owner = installProgressDialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        JComboBox cb = (JComboBox)event.getSource();
        // The cast assumes the box holds String items; any other item type throws
        // ClassCastException.
        owner.selectedChoice = (String)cb.getSelectedItem();
    }
}
