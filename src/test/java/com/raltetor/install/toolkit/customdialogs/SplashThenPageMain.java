package com.raltetor.install.toolkit.customdialogs;

import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Child-JVM main for RichUIDialogTest: a director shows a splash image with a short timeout, then
 * a page that stays until a button is pressed.
 */
public class SplashThenPageMain {

    public static void main(String[] args) {
        DirectorHelper.init();
        HashMap splash = new HashMap();
        // Short enough that the splash closes by itself; the driver's only click is meant for the
        // page after it.
        splash.put(".timeout", "300");
        DirectorHelper.showDialog("basic_templates/blank.gif", splash);

        JPanel panel = new JPanel();
        panel.add(new JLabel("The page after the splash"));
        HashMap props = new HashMap();
        props.put(".btnSet", "1");
        System.out.println("RESULT " + DirectorHelper.showDialog(panel, props));
        // Swing threads would keep the JVM alive, so the exit ends the child explicitly.
        System.exit(0);
    }
}
