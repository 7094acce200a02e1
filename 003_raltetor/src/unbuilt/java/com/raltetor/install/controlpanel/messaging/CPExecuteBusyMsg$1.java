/*
 * An empty BusyUIRunnable: codeBlock does nothing, and the object only keeps the
 * CPExecuteBusyMsg.UnitTest passed to its constructor.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.gui.InstallGUI;

class CPExecuteBusyMsg$1 extends InstallGUI.BusyUIRunnable
{

    protected void codeBlock()
    {
    }

    private final CPExecuteBusyMsg.UnitTest test;

    CPExecuteBusyMsg$1(CPExecuteBusyMsg.UnitTest test1)
    {
        test = test1;
    }
}
