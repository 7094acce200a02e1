package com.raltetor.install.controlpanel.gui;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.AbstractButton;

/**
 * Keeps track of the keyboard focus within the content areas.
 */
public class ContentAreaMgr {

    private static ContentAreaMgr instance = null;

    private ContentAreaMgr() {}

    /**
     * Obtain the single instance of ContentAreaMgr.
     */
    public static synchronized ContentAreaMgr getInstance() {
        if (instance == null) {
            instance = new ContentAreaMgr();
        }
        return instance;
    }

    /**
     * Whether a button holds the keyboard focus.
     */
    public boolean isButtonFocused() {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // Null when no component of this application has focus, so that case yields false;
        // checkboxes, toggle buttons and menu items count as buttons too.
        return owner instanceof AbstractButton;
    }

    /**
     * Moves the keyboard focus to the given component.
     */
    public void addFocusToComponent(Component c) {
        // The focus change may happen later or be refused; a null component throws.
        c.requestFocus();
    }
}
