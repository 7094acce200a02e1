package com.raltetor.install.toolkit.customdialogs;

import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Child-JVM main for RichUIDialogTest: a director shows a page with a timeout that the user leaves
 * by a button before it elapses, then a page without a timeout that stays until a button is pressed.
 */
public class TimedPageThenPageMain {

    public static void main(String[] args) {
        DirectorHelper.init();
        HashMap timed = new HashMap();
        // Long enough that the driver's first click comes before it elapses; the timer must then
        // have no effect on the next page.
        timed.put(".timeout", "3000");
        timed.put(".btnSet", "1");
        timed.put("messagePrompt", "A page with a timeout");
        System.out.println("FIRST " + DirectorHelper.showDialog("basic_templates/outputDialog.html", timed));

        JPanel panel = new JPanel();
        panel.add(new JLabel("The page after the timed page"));
        HashMap props = new HashMap();
        props.put(".btnSet", "1");
        System.out.println("RESULT " + DirectorHelper.showDialog(panel, props));
        // Swing threads would keep the JVM alive, so the exit ends the child explicitly.
        System.exit(0);
    }
}
