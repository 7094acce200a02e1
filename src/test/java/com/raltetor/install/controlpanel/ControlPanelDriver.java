package com.raltetor.install.controlpanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * Test driver run in a child JVM: starts Install.main with the given arguments and waits until a
 * showing window holds components with all the expected names; then prints "SHOWN" and the
 * window's component names and exits 0 (2 when the names do not appear within a minute).
 * Usage: ControlPanelDriver expect=NAME,NAME,... [INSTALL ARGS...]
 */
public class ControlPanelDriver {

    public static void main(String[] args) throws Exception {
        final String[] expected = args[0].substring("expect=".length()).split(",");
        String[] installArgs = new String[args.length - 1];
        System.arraycopy(args, 1, installArgs, 0, installArgs.length);

        Thread driver = new Thread() {
            public void run() {
                try {
                    waitFor(expected);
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

    static void waitFor(String[] expected) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(500);
            final List<String> names = new ArrayList<String>();
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    for (Window w : Window.getWindows())
                        if (w.isShowing()) collect(w, names);
                }
            });
            boolean all = true;
            for (String e : expected)
                all &= names.contains(e);
            if (all) {
                System.out.println("SHOWN " + names);
                System.out.flush();
                System.exit(0);
            }
        }
        System.out.println("NOT SHOWN");
        System.exit(2);
    }

    static void collect(Component c, List<String> names) {
        if (c.isShowing() && c.getName() != null) names.add(c.getName());
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, names);
    }
}
