/*
 * An ActionListener that keeps a reference to an OOBETTTree.UnitTest and does nothing when an
 * action event arrives.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OOBETTTree$1
implements ActionListener
{
    private final OOBETTTree.UnitTest unitTest;

    OOBETTTree$1(OOBETTTree.UnitTest unittest)
    {
        unitTest = unittest;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
    }
}
