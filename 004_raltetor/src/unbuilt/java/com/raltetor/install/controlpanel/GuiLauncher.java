package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;

// GUI Launching Task.
// creates the GUI and exits
//
class GuiLauncher implements Runnable
{
    // The outer instance
    //
    final Install install;

    // constructor sets members of the object
    //
    GuiLauncher(Install install)
    {
        this.install= install;
    }

    // run the GUI launch task.
    //
    public void run()
    {
        // create the main GUI window
        //
        Install.gui = new InstallGUI(Install.silentMode || Install.batchMode || Install.consoleMode || Install.testMode, Install.startupOptions);
    }

}
