package com.raltetor.install.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * Test driver run in a child JVM: starts a dialog main and, in the order given, waits for the window
 * holding the next button to be pressed, toggles/sets the requested components in it and presses
 * the button; holds=TEXT fails the run unless a text in it holds the value.
 * Usage: DialogDriver {[toggle=N]... [text=VALUE] [holds=TEXT] click=BUTTONNAME}... MAINCLASS ARGS...
 */
public class DialogDriver {

    public static void main(String[] args) throws Exception {
        final List<String> actions = new ArrayList<String>();
        int i = 0;
        // Leading arguments with '=' after their first character are actions. The first one that
        // does not qualify, or starts with "com.", is the main class.
        while (args[i].indexOf('=') > 0 && !args[i].startsWith("com.")) {
            actions.add(args[i++]);
        }
        String mainClass = args[i++];
        String[] mainArgs = new String[args.length - i];
        System.arraycopy(args, i, mainArgs, 0, mainArgs.length);

        Thread driver = new Thread() {
            public void run() {
                try {
                    drive(actions);
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Exit code 3 fails the run when a step throws, even while the dialog main is
                    // still running.
                    System.exit(3);
                }
            }
        };
        // Daemon, so the driver alone never keeps the JVM alive.
        driver.setDaemon(true);
        driver.start();
        // The dialog main runs on this thread while the driver works on its own.
        Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) mainArgs);
    }

    static void drive(List<String> actions) throws Exception {
        Window window = null;
        for (int k = 0; k < actions.size(); k++) {
            String a = actions.get(k);
            if (window == null) {
                String click = null;
                // The window for the next steps is the one holding the button of the next click=
                // action.
                for (int j = k; j < actions.size() && click == null; j++)
                    if (actions.get(j).startsWith("click=")) click = actions.get(j).substring(6);
                window = waitFor(click);
                // let the page finish binding and sizing
                Thread.sleep(2000);
            }
            final Window w = window;
            final String value = a.substring(a.indexOf('=') + 1);
            if (a.startsWith("toggle=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        // N indexes the showing toggle buttons in depth-first order of the
                        // window's component tree.
                        JToggleButton b = (JToggleButton) all(w, JToggleButton.class).get(Integer.parseInt(value));
                        b.doClick();
                    }
                });
            } else if (a.startsWith("text=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        // Only the first editable text gets the value; later ones are left as they
                        // are.
                        for (Object c : all(w, JTextComponent.class))
                            if (((JTextComponent) c).isEditable()) {
                                ((JTextComponent) c).setText(value);
                                break;
                            }
                    }
                });
            } else if (a.startsWith("holds=")) {
                // a showing text (e.g. a file reader's) holds the value, or the run fails
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Object t : all(w, JTextComponent.class))
                            if (((JTextComponent) t).getText().indexOf(value) != -1) return;
                        throw new IllegalStateException("no text showing " + value);
                    }
                });
            } else if (a.startsWith("click=")) {
                // later, not and-wait: the button may open a modal dialog, which the next click= answers
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        find(w, value).doClick();
                    }
                });
                // The next action waits again for the window holding its click= button, which may
                // be a new dialog.
                window = null;
            }
        }
    }

    /** The showing window that holds the named button, waited for up to a minute. */
    static Window waitFor(String button) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // Polls every 200 ms, for up to 60 s in all.
            Thread.sleep(200);
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, button) != null) return w;
        }
        throw new IllegalStateException("no window with button " + button);
    }

    static AbstractButton find(Component c, String name) {
        // Names are compared ignoring case. Only showing buttons count, so a hidden button of the
        // same name is skipped.
        if (c instanceof AbstractButton && name.equalsIgnoreCase(c.getName()) && c.isShowing())
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = find(child, name);
                if (b != null) return b;
            }
        return null;
    }

    public static List<Object> all(Component c, Class<?> type) {
        List<Object> ret = new ArrayList<Object>();
        // Collects in depth-first order, parent before children, and only components that are
        // showing.
        if (type.isInstance(c) && c.isShowing()) ret.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                ret.addAll(all(child, type));
        return ret;
    }
}
