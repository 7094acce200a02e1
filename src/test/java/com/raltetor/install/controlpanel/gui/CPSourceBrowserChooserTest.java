package com.raltetor.install.controlpanel.gui;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JFrame;

import junit.framework.TestCase;

/**
 * The source browser of the install wizard's source screen.
 */
public class CPSourceBrowserChooserTest extends TestCase {

    /** Find, then Select while the search still runs, then the browser opened again. */
    public void testReopenWhileTheSearchStops() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File dir = new File("target/source_browser").getAbsoluteFile();
        for (int i = 0; i < 2000; i++) new File(dir, "d" + i).mkdirs();
        // the browser is placed over the program's window
        Field app = InstallGUI.class.getDeclaredField("m_this");
        app.setAccessible(true);
        app.set(null, new JFrame());

        // the source button's listener creates and shows the browser on the event thread
        final String path = dir.getPath();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                CPSourceBrowserChooser.createChooser(path);
            }
        });
        CPSourceBrowserChooser found = null;
        for (Window w : Window.getWindows())
            if (w instanceof CPSourceBrowserChooser) found = (CPSourceBrowserChooser) w;
        final CPSourceBrowserChooser chooser = found;

        // Select in the reopened browser once it shows
        Thread selector = new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < 300 && !chooser.isShowing(); i++) Thread.sleep(100);
                    EventQueue.invokeAndWait(new Runnable() {
                        public void run() {
                            chooser.actionPerformed(new ActionEvent(chooser, 0, "select"));
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        selector.start();

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                chooser.actionPerformed(new ActionEvent(chooser, 0, "find"));
                chooser.actionPerformed(new ActionEvent(chooser, 0, "select"));
            }
        });
        try {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    CPSourceBrowserChooser.showChooser();
                }
            });
        } finally {
            selector.join();
            for (int i = 0; i < 300 && chooser.isRunning(); i++) Thread.sleep(100);
            chooser.dispose();
        }
    }
}
