package com.raltetor.install.toolkit.customdialogs;

import java.io.File;

import javax.swing.JEditorPane;

import junit.framework.TestCase;

import com.raltetor.install.toolkit.ChildJvm;
import com.raltetor.install.toolkit.DialogDriver;

/**
 * A splash and a Java panel page shown one after the other, as the 001 directors show them.
 */
public class RichUIDialogTest extends TestCase {

    /**
     * The splash's 300 timeout must close only the splash. The single click=Ok goes to the page,
     * and RESULT 1 shows that the page was left by Ok, not by the splash's timer.
     */
    public void testSplashTimeoutDismissesOnlyTheSplash() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File dir = ChildJvm.newWorkDir("splash");
        ChildJvm run = ChildJvm.run(dir, DialogDriver.class.getName(), "click=Ok", SplashThenPageMain.class.getName());
        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("RESULT 1") != -1);
    }

    /** A page left by a button before its timeout; its timer must not dismiss the next page. */
    public void testTimeoutOfALeftPageSparesTheNextPage() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File dir = ChildJvm.newWorkDir("timedpage");
        ChildJvm run = ChildJvm.run(dir, DialogDriver.class.getName(), "click=Ok", "click=Ok",
                TimedPageThenPageMain.class.getName());
        assertEquals(run.output, 0, run.exitCode);
        assertTrue(run.output, run.output.indexOf("RESULT 1") != -1);
    }

    /** A table cell whose rowspan reaches past the last row is laid out over the rows there are. */
    public void testRowspanPastTheLastRow() {
        // The second cell spans two rows in a one-row table; it must lay out exactly like the same
        // cell without a rowspan.
        String spanned = layOut("<td rowspan=\"2\">b<br>b<br>b</td>");
        assertEquals(layOut("<td>b<br>b<br>b</td>"), spanned);
    }

    private String layOut(String cell) {
        JEditorPane pane = new JEditorPane();
        pane.setEditorKit(new CustomHTMLEditorKit(null));
        pane.setText("<html><body><table><tr><td>a</td>" + cell + "</tr></table></body></html>");
        // A fixed width makes the preferred size depend only on how the table is laid out; the two
        // sizes are compared as strings.
        pane.setSize(400, 10);
        return pane.getPreferredSize().toString();
    }
}
