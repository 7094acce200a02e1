package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

import com.raltetor.install.controlpanel.gui.IPWProductSelectCA;
import com.raltetor.install.toolkit.DialogDriver;

/**
 * Test driver run in a child JVM: starts a director main and works through its windows one step
 * at a time. Usage: DirectorDialogDriver STEP... MAINCLASS ARGS...
 * A STEP is actions joined by '>' and ends with the button to press, e.g.
 * "text=/tmp/x.lic>Next", "radio=Node-locked>Next", "type=host1>Next" (last field, typed),
 * "title=[L102]>OK", "tab=Target Path>combo=/tmp/t>Done" (a tab, the editable combo box's item) or
 * "uncheck=PADS Router>Done" (that product of the shown product selection); "items=A|B" (the shown
 * editable combo box lists just these) and "holds=TEXT" (a shown text, e.g. a file reader's) fail
 * the run otherwise. Each step waits until a showing window (whose title holds the title= text) has
 * that button (by text or name). The step "shown=CLASS" ends the program (status 0) once a window
 * of that class is showing.
 */
public class DirectorDialogDriver {

    /**
     * Every argument before the main class is a step; the rest go to that main class.
     */
    public static void main(String[] args) throws Exception {
        final List<String> steps = new ArrayList<String>();
        int i = 0;
        // Only a name ending in MSI_Director or LicenseTool, or starting with "com.", stops the
        // scan. A step starting with "com." would be taken as the main class. With no such name,
        // the index runs past the end and throws.
        while (!args[i].endsWith("MSI_Director") && !args[i].endsWith("LicenseTool") && !args[i].startsWith("com.")) {
            steps.add(args[i++]);
        }
        String mainClass = args[i++];
        String[] mainArgs = new String[args.length - i];
        System.arraycopy(args, i, mainArgs, 0, mainArgs.length);

        // Steps run on their own thread while the director's main runs on this one.
        Thread driver = new Thread() {
            public void run() {
                try {
                    for (String step : steps) {
                        drive(step);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Any failed step ends the whole program with 3, so the test sees it without
                    // waiting for the director.
                    System.exit(3);
                }
            }
        };
        // As a daemon, the driver does not keep the JVM alive after the director ends.
        driver.setDaemon(true);
        driver.start();
        // The cast to Object passes mainArgs as the single String[] argument, not as varargs.
        Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) mainArgs);
    }

    static void drive(String step) throws Exception {
        if (step.startsWith("shown=")) {
            // ends the program once a window of that class (simple name) is showing
            String cls = step.substring(6);
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                Thread.sleep(200);
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w.getClass().getSimpleName().equals(cls)) {
                        // Gives the window time to fill in before its components are counted.
                        Thread.sleep(1500);
                        System.err.println("DRIVER shown " + cls + " with " + DialogDriver.all(w, Component.class).size() + " components");
                        // Exiting here also ends the director, with status 0.
                        System.exit(0);
                    }
            }
            throw new IllegalStateException("no window " + cls);
        }
        String[] actions = step.split(">");
        // The button is always the last field; title= may stand anywhere before it.
        final String button = actions[actions.length - 1];
        String title = null;
        for (String a : actions)
            if (a.startsWith("title=")) title = a.substring(6);
        long end = System.currentTimeMillis() + 60000;
        Window window = null;
        while (window == null) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("no window with button " + button);
            Thread.sleep(200);
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, button) != null && (title == null || title(w).indexOf(title) != -1)) window = w;
        }
        // let the page finish binding and sizing
        Thread.sleep(1500);
        final Window w = window;
        for (int a = 0; a < actions.length - 1; a++) {
            // The value is everything after the first '='. title= and unknown keys match no branch
            // below and do nothing.
            final String value = actions[a].substring(actions[a].indexOf('=') + 1);
            if (actions[a].startsWith("radio=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        // Every toggle button whose text contains the value is clicked, not only
                        // the first.
                        for (Object b : DialogDriver.all(w, JToggleButton.class))
                            if (((JToggleButton) b).getText() != null && ((JToggleButton) b).getText().indexOf(value) != -1)
                                ((JToggleButton) b).doClick();
                    }
                });
            } else if (actions[a].startsWith("type=")) {
                // the last editable field, with the key release its listeners read the text on
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        List<Object> fields = new ArrayList<Object>();
                        for (Object c : DialogDriver.all(w, JTextComponent.class))
                            if (((JTextComponent) c).isEditable()) fields.add(c);
                        // The last editable field in component order. If there is none, this
                        // throws and the run exits with 3.
                        JTextComponent field = (JTextComponent) fields.get(fields.size() - 1);
                        field.setText(value);
                        // setText alone fires no key listeners; this key release is what makes the
                        // page read the new text.
                        field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED,
                                System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_END, java.awt.event.KeyEvent.CHAR_UNDEFINED));
                    }
                });
            } else if (actions[a].startsWith("tab=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Object t : DialogDriver.all(w, JTabbedPane.class))
                            if (((JTabbedPane) t).indexOfTab(value) != -1)
                                ((JTabbedPane) t).setSelectedIndex(((JTabbedPane) t).indexOfTab(value));
                    }
                });
            } else if (actions[a].startsWith("combo=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Object c : DialogDriver.all(w, JComboBox.class))
                            if (((JComboBox) c).isEditable()) ((JComboBox) c).setSelectedItem(value);
                    }
                });
            } else if (actions[a].startsWith("items=")) {
                // the showing editable combo box lists exactly these items, '|' between them
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Object c : DialogDriver.all(w, JComboBox.class))
                            if (((JComboBox) c).isEditable()) {
                                List<Object> items = new ArrayList<Object>();
                                for (int k = 0; k < ((JComboBox) c).getItemCount(); k++) items.add(((JComboBox) c).getItemAt(k));
                                System.err.println("DRIVER items " + items);
                                // '|' is a regex metacharacter, so it is escaped. The comparison
                                // is ordered and exact, so an extra, missing or reordered item
                                // fails.
                                if (!items.equals(java.util.Arrays.asList((Object[]) value.split("\\|"))))
                                    throw new IllegalStateException("items " + items + ", not " + value);
                            }
                    }
                });
            } else if (actions[a].startsWith("holds=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Object t : DialogDriver.all(w, JTextComponent.class))
                            if (((JTextComponent) t).getText().indexOf(value) != -1) return;
                        throw new IllegalStateException("no text showing " + value);
                    }
                });
            } else if (actions[a].startsWith("uncheck=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Object t : DialogDriver.all(w, IPWProductSelectCA.FocusOOBETreeTable.class))
                            ((IPWProductSelectCA.FocusOOBETreeTable) t).qaProdSel(false, 0, value);
                    }
                });
            } else if (actions[a].startsWith("text=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Object c : DialogDriver.all(w, JTextComponent.class))
                            if (((JTextComponent) c).isEditable()) {
                                ((JTextComponent) c).setText(value);
                                // Only the first editable text component gets the text.
                                break;
                            }
                    }
                });
            }
        }
        System.err.println("DRIVER pressing " + button + " in \"" + title(w) + "\"");
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // The button is looked up again on the event thread; if it has gone, this throws
                // and the run exits with 3.
                find(w, button).doClick();
            }
        });
        // give the program time to take the next window down or up
        Thread.sleep(1500);
    }

    static String title(Window w) {
        // String.valueOf turns a null title into "null", so the indexOf on it cannot throw.
        if (w instanceof java.awt.Dialog) return String.valueOf(((java.awt.Dialog) w).getTitle());
        if (w instanceof java.awt.Frame) return String.valueOf(((java.awt.Frame) w).getTitle());
        return "";
    }

    /**
     * Depth-first search for a showing button whose name or trimmed text equals the step's button,
     * ignoring case.
     */
    static AbstractButton find(Component c, String name) {
        if (c instanceof AbstractButton && c.isShowing()
                && (name.equalsIgnoreCase(c.getName()) || name.equalsIgnoreCase(String.valueOf(((AbstractButton) c).getText()).trim())))
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = find(child, name);
                if (b != null) return b;
            }
        return null;
    }
}
