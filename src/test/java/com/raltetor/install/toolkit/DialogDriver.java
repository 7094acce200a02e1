package com.raltetor.install.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * Test driver run in a child JVM: starts a dialog main and, once its window has been shown for a
 * while, toggles/sets the requested components and presses the named button.
 * Usage: DialogDriver [toggle=N]... [text=VALUE] [shot=FILE.png] click=BUTTONNAME MAINCLASS ARGS...
 */
public class DialogDriver {

    public static void main(String[] args) throws Exception {
        final List<String> actions = new ArrayList<String>();
        int i = 0;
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
                    System.exit(3);
                }
            }
        };
        driver.setDaemon(true);
        driver.start();
        Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) mainArgs);
    }

    static void drive(List<String> actions) throws Exception {
        String click = null;
        for (String a : actions)
            if (a.startsWith("click=")) click = a.substring(6);
        long end = System.currentTimeMillis() + 60000;
        Window window = null;
        while (window == null) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("no window with button " + click);
            Thread.sleep(200);
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, click) != null) window = w;
        }
        // let the page finish binding and sizing
        Thread.sleep(2000);
        final Window w = window;
        final String buttonName = click;
        for (String a : actions) {
            final String value = a.substring(a.indexOf('=') + 1);
            if (a.startsWith("toggle=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        JToggleButton b = (JToggleButton) all(w, JToggleButton.class).get(Integer.parseInt(value));
                        b.doClick();
                    }
                });
            } else if (a.startsWith("text=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        for (Object c : all(w, JTextComponent.class))
                            if (((JTextComponent) c).isEditable()) {
                                ((JTextComponent) c).setText(value);
                                break;
                            }
                    }
                });
            } else if (a.startsWith("shot=")) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        BufferedImage img = new BufferedImage(w.getWidth(), w.getHeight(), BufferedImage.TYPE_INT_RGB);
                        w.printAll(img.getGraphics());
                        try {
                            ImageIO.write(img, "png", new File(value));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                find(w, buttonName).doClick();
            }
        });
    }

    static AbstractButton find(Component c, String name) {
        if (c instanceof AbstractButton && name.equalsIgnoreCase(c.getName()) && c.isShowing())
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = find(child, name);
                if (b != null) return b;
            }
        return null;
    }

    static List<Object> all(Component c, Class<?> type) {
        List<Object> ret = new ArrayList<Object>();
        if (type.isInstance(c) && c.isShowing()) ret.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                ret.addAll(all(child, type));
        return ret;
    }
}
