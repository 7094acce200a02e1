package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JTable;
import javax.swing.JTextField;

import junit.framework.TestCase;

/** The mains of the PADS panels open their panels. */
public class DirectorPanelMainsTest extends TestCase {

    /**
     * The child JVM runs this driver class first; the driver actions and then the main class to
     * open follow it as arguments.
     */
    private static final String DRIVER = DirectorDialogDriver.class.getName();

    /** MainFrame shows the hardware key panel with its template. */
    public void testMainFrameShowsItsPanel() throws Exception {
        File work = DirectorChildJvm.newDir("mainframe");

        // The actions come before the class name, the same order as in the other calls of this
        // class.
        DirectorChildJvm run = DirectorChildJvm.run(work, "", DRIVER, "shown=MainFrame", MainFrame.class.getName());

        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("DRIVER shown MainFrame") != -1);
        // The exit code alone is not enough: any exception text in the child output fails the
        // test, even when the child exits with 0.
        assertTrue(run.output, run.output.indexOf("Exception") == -1);
    }

    /** The variable dialog opens on its sample value and ends the program on OK. */
    public void testSetEnvironmentVariableDialogClosesOnOK() throws Exception {
        File work = DirectorChildJvm.newDir("setenv");

        DirectorChildJvm run = DirectorChildJvm.run(work, "", DRIVER, "OK", SetEnvironmentVariableDialog.class.getName());

        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("DRIVER pressing OK") != -1);
    }

    /** Up pressed while an entry is being typed moves the typed entry and keeps the one above it. */
    public void testUpWhileEditingKeepsBothEntries() throws Exception {
        final EnvironmentVariableTable entries = new EnvironmentVariableTable();
        // The table and its editor are Swing components, so the whole sequence runs on the event
        // dispatch thread and ends before the assertions read it.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                entries.addValue("a");
                entries.addValue("b");
                JTable table = entries.getTableComponent();
                table.setRowSelectionInterval(1, 1);
                // Row 1 holds "b" and is being edited, so moveUp acts on text that is typed but
                // not yet committed.
                table.editCellAt(1, 0);
                ((JTextField) table.getEditorComponent()).setText("typed");
                entries.moveUp();
                // Commits an editor still open after the move, so getValue reads settled rows.
                if (table.isEditing()) table.getCellEditor().stopCellEditing();
            }
        });
        // The typed text takes the place of "b" and moves to row 0, and "a" moves down to row 1.
        assertEquals("typed", entries.getValue(0));
        assertEquals("a", entries.getValue(1));
    }
}
