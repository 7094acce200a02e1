package com.raltetor.install.controlpanel.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action of a navigation button: a press of the button calls press().
 */
public abstract class NavigationButtonListener extends AbstractAction {

    /**
     * Every action event, whatever its source or command, ends in press(); the event itself is not
     * passed on.
     */
    public void actionPerformed(ActionEvent e) {
        press();
    }

    /**
     * Called when the button is pressed.
     */
    public abstract void press();
}
