/*
 * Opens the browse button's file chooser on the event thread, picks another file in it and
 * cancels, then checks that the bound text field still holds the first path.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * The browse button that fills a bound text field from a file chooser.
 */
public class TK_FileBrowserTest extends TestCase {

    /** A file clicked in the chooser and then cancelled leaves the bound text as it was. */
    public void testCancelKeepsTheBoundText() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File dir = new File("target/tk_filebrowser");
        dir.mkdirs();
        File first = new File(dir, "first.txt").getAbsoluteFile();
        final File other = new File(dir, "other.txt").getAbsoluteFile();
        first.createNewFile();
        other.createNewFile();

        final TK_FileBrowser browser = new TK_FileBrowser();
        final JTextField bound = new JTextField(first.getPath());
        browser.setUserDefinedBoundTextComponent(bound);
        final boolean[] done = new boolean[1];
        // The test expects the click to return only after the chooser closes, so the click is
        // queued rather than awaited, which leaves this thread free to poll and cancel; done turns
        // true once doClick returns.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ((AbstractButton) browser.getComponent(0)).doClick();
                done[0] = true;
            }
        });
        // Polls up to 100 times at 100 ms, about ten seconds, for the chooser to show.
        for (int i = 0; i < 100 && !browser.fileChooser.isShowing(); i++) Thread.sleep(100);
        assertTrue("the chooser did not open", browser.fileChooser.isShowing());

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // Selecting other before cancelling is what makes the test meaningful: a cancelled
                // selection must not reach the bound field.
                browser.fileChooser.setSelectedFile(other);
                browser.fileChooser.cancelSelection();
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) Thread.sleep(100);
        assertTrue("the button did not return", done[0]);
        assertEquals(first.getPath(), bound.getText());
    }
}
