package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;

class GuiLauncher implements Runnable {
    /* pointer to encompassing instance of the Install class. */
    final Install owner;

    /**
     * @param myinstall Install
     */
    GuiLauncher(final Install myinstall) {
        owner = myinstall;
    }

    /**
     * instantiate the InstallGUI.
     */
    @Override
    public void run() {
        Install.gui = new InstallGUI(Install.silentMode || Install.batchMode || Install.quietMode || Install.unattendedMode, Install.guiOptions);
    }
}
