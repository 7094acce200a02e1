package com.raltetor.install.toolkit.customdialogs;

import java.awt.Window;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Child-JVM main for RichUIDialogTest: a director that shows a Java panel page, sets the window
 * aside with getWindow(true), then shows an unattended template page that takes the window back.
 */
public class PanelPageMain {

    public static void main(String[] args) {
        DirectorHelper.init();
        JPanel panel = new JPanel();
        panel.add(new JLabel("A Java panel page"));
        HashMap props = new HashMap();
        props.put(".btnSet", "6");
        props.put(".title", "Panel page");
        int result = DirectorHelper.showDialog(panel, props);

        Window window = DirectorHelper.getWindow(true);
        boolean detached = window != null && RichUIDialog.getInstance() == null;

        HashMap unattended = new HashMap();
        unattended.put(".unattended", "true");
        unattended.put(".btnSetFocus", "1");
        unattended.put(".wizard", "true");
        int second = DirectorHelper.showDialog("basic_templates/outputDialog.html", unattended);

        System.out.println("RESULT " + result + " DETACHED " + detached + " SECOND " + second
                + " REATTACHED " + (RichUIDialog.getInstance() == window));
        System.exit(0);
    }
}
