/*
 * An ActionListener that keeps a reference to an OOBETreeTable.UnitTest and ignores every action
 * event.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OOBETreeTable$1
implements ActionListener
{
    private final OOBETreeTable.UnitTest unitTest;

    OOBETreeTable$1(OOBETreeTable.UnitTest unittest)
    {
        unitTest = unittest;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
		
    }
}
