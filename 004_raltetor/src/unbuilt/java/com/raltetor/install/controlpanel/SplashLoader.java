package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;

import java.awt.HeadlessException;

import javax.swing.ImageIcon;

// Loads the splash image and creates the splash window.
// Runs as a Runnable task.
//
class SplashLoader implements Runnable {
    // The outer instance
    //
    final Install install;

    // create a new SplashLoader object instance.
    //
    SplashLoader(Install install) {
        this.install = install;
    }

    // load the image
    // and create the splash window
    //
    public void run() {
        try {
            // load the splash image
            //
            ImageIcon splashImage = InstallGUI.getImageIcon(splashImageName);

            // create a splash object
            //
            Install.splash = new InstallSplash(splashImage.getImage());
        } catch (HeadlessException e) {
            // no display available: pass on the exception message
            //
            Install.printMessage(e.getMessage());
        }
    }

    // name of the splash image
    //
    private static final String splashImageName = decode("");

    // reverses the character masking of the stored string
    //
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 106;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
