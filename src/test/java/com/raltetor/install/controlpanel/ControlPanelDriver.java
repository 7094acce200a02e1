package com.raltetor.install.controlpanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.raltetor.install.controlpanel.gui.HeaderArea;

/**
 * Test driver run in a child JVM: starts Install.main with the given arguments and runs the
 * steps in order; each step waits (up to a minute) until it can act:
 *   expect=NAME,NAME,...  all named components show; their names are printed ("SHOWN [...]")
 *   click=NAME            the last showing, enabled button of that name is pressed
 *   check=ROW             a mouse click on the check box of that row of the showing tree table
 *   texts=NAME            once NAME shows, the texts of all showing text components are printed
 *   ended                 Install.main has returned ("ENDED" is printed)
 *   menu=MENU:ITEM        the item of a header menu (HeaderArea field toolsMenu, helpMenu) is chosen
 *   choose=PATH           the showing file chooser selects PATH and approves it
 *   select=ITEM           ITEM is selected in the showing list
 *   set=TEXT:BOOLEAN      the showing check box with that text is set
 *   link=DESCRIPTION      the hyperlink with that description in the showing HTML pane is followed
 *   see=TEXT              some showing dialog title, label, text, button name or list item has TEXT
 *   file=PATH             the file PATH exists and is not empty
 *   help=ID               the help viewer shows, at the topic ID
 *   show                  prints the showing lists, check boxes and dialog titles ("SHOW ...")
 *   exitwait              waits for the program to end by itself (after click=exit)
 * Each step done prints "STEP step". When all steps are done it prints "DONE" and exits 0 (2 when
 * a step times out).
 * Usage: ControlPanelDriver STEP... [INSTALL ARGS...]
 */
public class ControlPanelDriver {

    public static void main(String[] args) throws Exception {
        final List<String> steps = new ArrayList<String>();
        int i = 0;
        // Leading arguments in a step form are steps; the first that is not starts Install's
        // arguments, so an install argument shaped like a step would be taken as one.
        while (i < args.length && (args[i].matches("(expect|click|check|texts|menu|choose|select|set|link|see|file|help)=.*")
                                   || args[i].equals("ended") || args[i].equals("show") || args[i].equals("exitwait")))
            steps.add(args[i++]);
        String[] installArgs = new String[args.length - i];
        System.arraycopy(args, i, installArgs, 0, installArgs.length);

        // Runs the steps in order while the main thread runs Install; exit status 0 when all are
        // done, 2 when one is not done in time, 3 when a step throws.
        Thread driver = new Thread() {
            public void run() {
                try {
                    for (String step : steps) {
                        if (!runStep(step)) {
                            System.out.println("NOT SHOWN " + step);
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
        // As a daemon this thread does not keep the JVM alive; steps still pending when the
        // program's last non-daemon thread ends are never run.
        driver.setDaemon(true);
        driver.start();
        Install.main(installArgs);
        mainReturned = true;
    }

    /**
     * Written by the main thread after Install.main returns and polled by the driver thread;
     * volatile makes the write visible there.
     */
    static volatile boolean mainReturned;

    static boolean runStep(String step) throws Exception {
        if (step.equals("ended")) {
            // Polls every 200 ms for at most 60 s.
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200))
                if (mainReturned) {
                    System.out.println("ENDED");
                    return true;
                }
            return false;
        }
        if (step.equals("exitwait")) {
            // the program writes its data and calls System.exit itself
            Thread.sleep(60000);
            // Reached only if the program did not exit within the minute; the step then fails and
            // the driver exits 2.
            System.out.println("NOT ENDED");
            return false;
        }
        if (!step.startsWith("expect=") && !step.startsWith("texts="))
            return runAct(step);
        boolean texts = step.startsWith("texts=");
        // Names are split on ',', so a name holding a comma can never be expected.
        String[] expected = step.substring(step.indexOf('=') + 1).split(",");
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // Sleeps before each look, so even a step whose components already show takes at least
            // 0.5 s.
            Thread.sleep(500);
            final List<String> names = new ArrayList<String>();
            // Components are read on the event thread; invokeAndWait holds the driver until the
            // names are gathered.
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    for (Window w : Window.getWindows())
                        if (w.isShowing()) collect(w, names);
                }
            });
            boolean all = true;
            // All names must be found in one and the same poll.
            for (String e : expected)
                all &= names.contains(e);
            if (all) {
                System.out.println("SHOWN " + names + dialogTexts());
                if (texts) System.out.println("TEXTS " + allTexts());
                System.out.flush();
                return true;
            }
        }
        return false;
    }

    /** Polls a step of the other kinds on the event thread until it can act. */
    static boolean runAct(String step) throws Exception {
        // Without '=' kind is the whole step, and arg is the whole step too, as indexOf gives -1
        // and -1 + 1 = 0: "show" gives kind and arg "show".
        final String kind = step.indexOf('=') < 0 ? step : step.substring(0, step.indexOf('='));
        final String arg = step.substring(step.indexOf('=') + 1);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(500);
            // A one-element array carries the result out of the Runnable, which may only capture
            // final locals.
            final boolean[] done = new boolean[1];
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        done[0] = act(kind, arg);
                    } catch (Exception e) {
                        // invokeAndWait passes this on as an InvocationTargetException, so a
                        // failing step ends the driver with status 3.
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
        // Depth-first, each container before its children, window by window; hidden children of
        // showing windows are included too.
        List<Component> all = new ArrayList<Component>();
        for (Window w : Window.getWindows())
            if (w.isShowing()) components(w, all);
        if (kind.equals("menu")) {
            for (Component c : all)
                if (c instanceof HeaderArea) {
                    // arg is FIELD:ITEM split at the first ':', so the item text may hold ':' and
                    // the field name may not; the field is read by reflection.
                    Field f = HeaderArea.class.getDeclaredField(arg.substring(0, arg.indexOf(':')));
                    f.setAccessible(true);
                    for (Component item : ((JPopupMenu) f.get(c)).getComponents())
                        if (item instanceof JMenuItem && item.isEnabled()
                            && arg.substring(arg.indexOf(':') + 1).equals(((JMenuItem) item).getText()))
                            return later((JMenuItem) item);
                }
        } else if (kind.equals("click")) {
            // the last one shown: a page's button before the header's of the same name
            for (int i = all.size() - 1; i >= 0; i--) {
                Component c = all.get(i);
                if (c instanceof AbstractButton && c.isShowing() && c.isEnabled() && arg.equals(c.getName()))
                    return later((AbstractButton) c);
            }
        } else if (kind.equals("check")) {
            // the table's tree (its renderer) takes the table's mouse events
            int row = Integer.parseInt(arg);
            // Needs a showing table with more rows than ROW whose renderer for that row's first
            // column is a JTree.
            for (Component c : all)
                if (c instanceof javax.swing.JTable && c.isShowing() && ((javax.swing.JTable) c).getRowCount() > row
                    && ((javax.swing.JTable) c).getCellRenderer(row, 0) instanceof javax.swing.JTree) {
                    javax.swing.JTable table = (javax.swing.JTable) c;
                    java.awt.Rectangle b = ((javax.swing.JTree) table.getCellRenderer(row, 0)).getRowBounds(row);
                    // The click lands 3 pixels in from the left of the tree row and halfway down
                    // it: bounds y 40 and height 20 give y 50.
                    int x = b.x + 3;
                    int y = b.y + b.height / 2;
                    long t = System.currentTimeMillis();
                    // Pressed, released, clicked, with one time stamp, no modifiers and click
                    // count 1, dispatched straight to the table on this thread; the step counts as
                    // done without checking that the box changed.
                    int[] ids = { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
                                  java.awt.event.MouseEvent.MOUSE_CLICKED };
                    for (int id : ids)
                        table.dispatchEvent(new java.awt.event.MouseEvent(table, id, t, 0, x, y, 1, false));
                    return true;
                }
        } else if (kind.equals("choose")) {
            for (Component c : all)
                if (c instanceof JFileChooser) {
                    final JFileChooser fc = (JFileChooser) c;
                    // The selection is set now; approval runs later so a dialog it opens does not
                    // hold this event-thread call.
                    fc.setSelectedFile(new File(arg));
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            fc.approveSelection();
                        }
                    });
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
            // Split at the last ':', so the text may hold ':' ("Keep: logs:true" turns "Keep:
            // logs" on); anything but "true", in any case, means false.
            String text = arg.substring(0, arg.lastIndexOf(':'));
            boolean value = Boolean.parseBoolean(arg.substring(arg.lastIndexOf(':') + 1));
            for (Component c : all)
                if (c instanceof JCheckBox && text.equals(((JCheckBox) c).getText())) {
                    // Clicks only when the state differs, so setting the current value fires no
                    // action.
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
            // A missing file has length 0 too, so missing and empty both keep the step polling.
            return new File(arg).length() > 0;
        } else if (kind.equals("help")) {
            javax.help.HelpBroker hb = Install.getHelpBroker();
            // Keeps polling while the viewer is closed or has no current ID.
            return hb.isDisplayed() && hb.getCurrentID() != null && arg.equals(hb.getCurrentID().getIDString());
        } else if (kind.equals("see")) {
            // A substring of the whole show text, so TEXT may match part of an entry.
            return show(all).indexOf(arg) >= 0;
        } else if (kind.equals("show")) {
            System.out.println("SHOW" + show(all));
            return true;
        }
        return false;
    }

    /** Presses the button later on the event thread: the press may open a modal dialog. */
    static boolean later(final AbstractButton b) {
        // invokeLater, not a direct call: a modal dialog opened by doClick would hold this
        // event-thread call until it closes, and the invokeAndWait in runAct would never return.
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
            // Check boxes are tested before AbstractButton, of which JCheckBox is a subclass;
            // swapping the branches would list them as buttons.
            if (c instanceof java.awt.Dialog)
                s.append(" | dialog ").append(((java.awt.Dialog) c).getTitle());
            else if (c instanceof JCheckBox)
                s.append(" | check ").append(((JCheckBox) c).getText()).append(((JCheckBox) c).isSelected() ? " on" : " off")
                 .append(c.isEnabled() ? "" : " disabled");
            else if (c instanceof AbstractButton && c.getName() != null)
                s.append(" | button ").append(c.getName());
            else if (c instanceof javax.swing.JLabel && ((javax.swing.JLabel) c).getText() != null)
                s.append(" | ").append(((javax.swing.JLabel) c).getText());
            else if (c instanceof javax.swing.text.JTextComponent)
                s.append(" | ").append(((javax.swing.text.JTextComponent) c).getText());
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

    static void collect(Component c, List<String> names) {
        if (c.isShowing() && c.getName() != null)
            names.add(c.getName());
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, names);
    }
}
