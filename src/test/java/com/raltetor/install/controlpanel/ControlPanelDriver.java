package com.raltetor.install.controlpanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Test driver run in a child JVM: starts Install.main with the given arguments and runs the
 * steps in order; each step waits (up to a minute) for showing components with the named names:
 *   expect=NAME,NAME,...  all named components show; their names are printed ("SHOWN [...]")
 *   click=NAME            a showing, enabled button of that name is pressed
 *   check=ROW             a mouse click on the check box of that row of the showing tree table
 *   texts=NAME            once NAME shows, the texts of all showing text components are printed
 *   ended                 Install.main has returned ("ENDED" is printed)
 * When all steps are done it prints "DONE" and exits 0 (2 when a step times out).
 * Usage: ControlPanelDriver STEP... [INSTALL ARGS...]
 */
public class ControlPanelDriver {

    public static void main(String[] args) throws Exception {
        final List<String> steps = new ArrayList<String>();
        int i = 0;
        while (i < args.length && (args[i].startsWith("expect=") || args[i].startsWith("click=")
                                   || args[i].startsWith("check=") || args[i].startsWith("texts=")
                                   || args[i].equals("ended")))
            steps.add(args[i++]);
        String[] installArgs = new String[args.length - i];
        System.arraycopy(args, i, installArgs, 0, installArgs.length);

        Thread driver = new Thread() {
            public void run() {
                try {
                    for (String step : steps)
                        if (!runStep(step)) {
                            System.out.println("NOT SHOWN " + step);
                            System.out.flush();
                            System.exit(2);
                        }
                    System.out.println("DONE");
                    System.out.flush();
                    System.exit(0);
                } catch (Throwable t) {
                    t.printStackTrace();
                    System.exit(3);
                }
            }
        };
        driver.setDaemon(true);
        driver.start();
        Install.main(installArgs);
        mainReturned = true;
    }

    static volatile boolean mainReturned;

    static boolean runStep(String step) throws Exception {
        if (step.equals("ended")) {
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200))
                if (mainReturned) {
                    System.out.println("ENDED");
                    return true;
                }
            return false;
        }
        if (step.startsWith("check="))
            return checkRow(Integer.parseInt(step.substring("check=".length())));
        boolean click = step.startsWith("click=");
        boolean texts = step.startsWith("texts=");
        String[] expected = step.substring(step.indexOf('=') + 1).split(",");
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(500);
            final List<String> names = new ArrayList<String>();
            final List<Component> components = new ArrayList<Component>();
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    for (Window w : Window.getWindows())
                        if (w.isShowing()) collect(w, names, components);
                }
            });
            if (click) {
                for (Component c : components)
                    if (expected[0].equals(c.getName()) && c instanceof AbstractButton && c.isEnabled()) {
                        final AbstractButton b = (AbstractButton) c;
                        // pressed later on the event thread: the press may open a modal dialog
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                b.doClick();
                            }
                        });
                        return true;
                    }
            } else {
                boolean all = true;
                for (String e : expected)
                    all &= names.contains(e);
                if (all) {
                    System.out.println("SHOWN " + names + dialogTexts());
                    if (texts) System.out.println("TEXTS " + allTexts());
                    System.out.flush();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clicks the check box of a row of the showing tree table: the table's tree (its renderer)
     * listens to the table's mouse events.
     */
    static boolean checkRow(final int row) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(500);
            final boolean[] done = new boolean[1];
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    List<Component> all = new ArrayList<Component>();
                    for (Window w : Window.getWindows())
                        if (w.isShowing()) components(w, all);
                    for (Component c : all) {
                        if (!(c instanceof javax.swing.JTable) || !c.isShowing()) continue;
                        javax.swing.JTable table = (javax.swing.JTable) c;
                        if (table.getRowCount() <= row) continue;
                        Object r = table.getCellRenderer(row, 0);
                        if (!(r instanceof javax.swing.JTree)) continue;
                        java.awt.Rectangle b = ((javax.swing.JTree) r).getRowBounds(row);
                        int x = b.x + 3;
                        int y = b.y + b.height / 2;
                        long t = System.currentTimeMillis();
                        table.dispatchEvent(new java.awt.event.MouseEvent(table,
                            java.awt.event.MouseEvent.MOUSE_PRESSED, t, 0, x, y, 1, false));
                        table.dispatchEvent(new java.awt.event.MouseEvent(table,
                            java.awt.event.MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false));
                        table.dispatchEvent(new java.awt.event.MouseEvent(table,
                            java.awt.event.MouseEvent.MOUSE_CLICKED, t, 0, x, y, 1, false));
                        done[0] = true;
                        return;
                    }
                }
            });
            if (done[0]) return true;
        }
        return false;
    }

    static void components(Component c, List<Component> all) {
        all.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                components(child, all);
    }

    /** The texts of all showing text components. */
    static String allTexts() throws Exception {
        final StringBuffer texts = new StringBuffer();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows())
                    if (w.isShowing()) texts(w, texts);
            }
        });
        return texts.toString();
    }

    /** The texts shown in open dialogs (messages of the program), for the log. */
    static String dialogTexts() throws Exception {
        final StringBuffer texts = new StringBuffer();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof java.awt.Dialog) texts(w, texts);
            }
        });
        return texts.toString();
    }

    static void texts(Component c, StringBuffer texts) {
        if (c instanceof javax.swing.JLabel && ((javax.swing.JLabel) c).getText() != null)
            texts.append(" | ").append(((javax.swing.JLabel) c).getText());
        if (c instanceof javax.swing.text.JTextComponent)
            texts.append(" | ").append(((javax.swing.text.JTextComponent) c).getText());
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                texts(child, texts);
    }

    static void collect(Component c, List<String> names, List<Component> components) {
        if (c.isShowing() && c.getName() != null) {
            names.add(c.getName());
            components.add(c);
        }
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, names, components);
    }
}
