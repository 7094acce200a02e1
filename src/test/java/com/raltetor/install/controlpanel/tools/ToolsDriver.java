package com.raltetor.install.controlpanel.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.HeaderArea;

/**
 * Test driver run in a child JVM in a scratch folder: starts Install.main with the given
 * arguments and runs the steps in order, each waiting (up to a minute) until it can act:
 *   menu=MENU:ITEM      the item of a header menu (HeaderArea field toolsMenu, helpMenu) is chosen
 *   click=NAME          a showing, enabled button with that name or text is pressed
 *   choose=PATH         the showing file chooser selects PATH and approves it
 *   check=ROW           the check box of that row of the showing tree table is clicked
 *   select=ITEM         ITEM is selected in the showing list
 *   set=TEXT:BOOLEAN    the showing check box with that text is set
 *   link=DESCRIPTION    the hyperlink with that description in the showing HTML pane is followed
 *   expect=TEXT         some showing window title, label, text, button name or list item has TEXT
 *   file=PATH           the file PATH exists and is not empty
 *   show                prints the showing lists, check boxes and dialog titles ("SHOW ...")
 *   exitwait            waits for the program to end by itself (after click=exit)
 * When all steps are done it prints "DONE" and exits 0 (2 when a step times out).
 * Usage: ToolsDriver STEP... -- [INSTALL ARGS...]
 */
public class ToolsDriver {

    public static void main(String[] args) throws Exception {
        final List<String> steps = new ArrayList<String>();
        int i = 0;
        while (i < args.length && !args[i].equals("--"))
            steps.add(args[i++]);
        String[] installArgs = new String[Math.max(0, args.length - i - 1)];
        System.arraycopy(args, args.length - installArgs.length, installArgs, 0, installArgs.length);

        Thread driver = new Thread() {
            public void run() {
                try {
                    for (String step : steps) {
                        if (step.equals("exitwait")) {
                            // the program writes its data and calls System.exit itself
                            Thread.sleep(60000);
                            System.out.println("NOT ENDED");
                            System.out.flush();
                            System.exit(2);
                        }
                        if (!runStep(step)) {
                            System.out.println("NOT DONE " + step);
                            System.out.flush();
                            System.exit(2);
                        }
                        System.out.println("STEP " + step);
                        System.out.flush();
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
    }

    /**
     * Runs this driver in a child JVM in the folder work with the steps and Install arguments
     * (after "--"); returns the exit status and the output, "STATUS n" first.
     */
    static String run(File work, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("--add-exports");
        cmd.add("java.desktop/sun.awt.shell=ALL-UNNAMED");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(ToolsDriver.class.getName());
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true).start();
        p.getOutputStream().close();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.InputStream in = p.getInputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return "STATUS " + p.waitFor() + "\n" + out.toString();
    }

    static boolean runStep(final String step) throws Exception {
        final String kind = step.indexOf('=') < 0 ? step : step.substring(0, step.indexOf('='));
        final String arg = step.substring(step.indexOf('=') + 1);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(500);
            final boolean[] done = new boolean[1];
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        done[0] = act(kind, arg);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            if (done[0]) return true;
        }
        return false;
    }

    /** One try of a step on the event thread; actions that may open a modal dialog run later. */
    static boolean act(String kind, String arg) throws Exception {
        List<Component> all = new ArrayList<Component>();
        for (Window w : Window.getWindows())
            if (w.isShowing()) components(w, all);
        if (kind.equals("menu")) {
            for (Component c : all)
                if (c instanceof HeaderArea) {
                    Field f = HeaderArea.class.getDeclaredField(arg.substring(0, arg.indexOf(':')));
                    f.setAccessible(true);
                    for (Component item : ((JPopupMenu) f.get(c)).getComponents())
                        if (item instanceof JMenuItem && item.isEnabled()
                            && arg.substring(arg.indexOf(':') + 1).equals(((JMenuItem) item).getText()))
                            return later((JMenuItem) item);
                }
        } else if (kind.equals("click")) {
            for (Component c : all)
                if (c instanceof AbstractButton && c.isEnabled()
                    && (arg.equals(c.getName()) || arg.equals(((AbstractButton) c).getText())))
                    return later((AbstractButton) c);
        } else if (kind.equals("choose")) {
            for (Component c : all)
                if (c instanceof JFileChooser) {
                    final JFileChooser fc = (JFileChooser) c;
                    fc.setSelectedFile(new File(arg));
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            fc.approveSelection();
                        }
                    });
                    return true;
                }
        } else if (kind.equals("check")) {
            int row = Integer.parseInt(arg);
            for (Component c : all)
                if (c instanceof javax.swing.JTable && ((javax.swing.JTable) c).getRowCount() > row
                    && ((javax.swing.JTable) c).getCellRenderer(row, 0) instanceof javax.swing.JTree) {
                    // the table's tree (its renderer) takes the table's mouse events
                    javax.swing.JTable table = (javax.swing.JTable) c;
                    java.awt.Rectangle b = ((javax.swing.JTree) table.getCellRenderer(row, 0)).getRowBounds(row);
                    int x = b.x + 3;
                    int y = b.y + b.height / 2;
                    long t = System.currentTimeMillis();
                    int[] ids = { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
                                  java.awt.event.MouseEvent.MOUSE_CLICKED };
                    for (int id : ids)
                        table.dispatchEvent(new java.awt.event.MouseEvent(table, id, t, 0, x, y, 1, false));
                    return true;
                }
        } else if (kind.equals("select")) {
            for (Component c : all)
                if (c instanceof JList) {
                    JList list = (JList) c;
                    for (int i = 0; i < list.getModel().getSize(); i++)
                        if (arg.equals(String.valueOf(list.getModel().getElementAt(i)))) {
                            list.setSelectedIndex(i);
                            return true;
                        }
                }
        } else if (kind.equals("set")) {
            String text = arg.substring(0, arg.lastIndexOf(':'));
            boolean value = Boolean.parseBoolean(arg.substring(arg.lastIndexOf(':') + 1));
            for (Component c : all)
                if (c instanceof JCheckBox && text.equals(((JCheckBox) c).getText())) {
                    if (((JCheckBox) c).isSelected() != value) ((JCheckBox) c).doClick();
                    return true;
                }
        } else if (kind.equals("link")) {
            for (Component c : all)
                if (c instanceof javax.swing.JEditorPane && ((javax.swing.JEditorPane) c).getHyperlinkListeners().length > 0) {
                    final javax.swing.JEditorPane pane = (javax.swing.JEditorPane) c;
                    final javax.swing.event.HyperlinkEvent e = new javax.swing.event.HyperlinkEvent(pane,
                        javax.swing.event.HyperlinkEvent.EventType.ACTIVATED, null, arg);
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            for (javax.swing.event.HyperlinkListener l : pane.getHyperlinkListeners())
                                l.hyperlinkUpdate(e);
                        }
                    });
                    return true;
                }
        } else if (kind.equals("file")) {
            return new File(arg).length() > 0;
        } else if (kind.equals("expect")) {
            return show(all).indexOf(arg) >= 0;
        } else if (kind.equals("show")) {
            System.out.println("SHOW" + show(all));
            return true;
        }
        return false;
    }

    static boolean later(final AbstractButton b) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        return true;
    }

    /** What the showing windows hold, one " | " part each. */
    static String show(List<Component> all) {
        StringBuffer s = new StringBuffer();
        for (Component c : all) {
            if (!c.isShowing()) continue;
            if (c instanceof Dialog)
                s.append(" | dialog ").append(((Dialog) c).getTitle());
            else if (c instanceof JCheckBox)
                s.append(" | check ").append(((JCheckBox) c).getText()).append(((JCheckBox) c).isSelected() ? " on" : " off")
                 .append(c.isEnabled() ? "" : " disabled");
            else if (c instanceof AbstractButton && c.getName() != null)
                s.append(" | button ").append(c.getName());
            else if (c instanceof JLabel && ((JLabel) c).getText() != null)
                s.append(" | ").append(((JLabel) c).getText());
            else if (c instanceof JTextComponent)
                s.append(" | ").append(((JTextComponent) c).getText());
            else if (c instanceof JList) {
                s.append(" | list");
                JList list = (JList) c;
                for (int i = 0; i < list.getModel().getSize(); i++)
                    s.append(" [").append(list.getModel().getElementAt(i)).append("]");
            }
        }
        return s.toString();
    }

    static void components(Component c, List<Component> all) {
        all.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                components(child, all);
    }
}
