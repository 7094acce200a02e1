package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;

import java.awt.HeadlessException;

import javax.swing.ImageIcon;

/**
 * @class SplashLauncher -- a Runnable which runs on the default EDT creating the new splash
 * image.
 *
 */
class SplashLauncher implements Runnable {
	
	/* backreference to owner */
	final Install owner;

    /**
     * @param myinstall Install
     */
    SplashLauncher(final Install myinstall) {
        owner = myinstall;
    }

    /**
     * on the EDT, create the splash image.
     */
    @Override
    public void run() {
        try {

            final ImageIcon ic = InstallGUI.getImageIcon(splashImageName);
            Install.splash = new InstallSplash(ic.getImage());
            return;
        } catch (HeadlessException heds){
            Install.logError(heds.getMessage());
        }
    }

    /*
     * Obfuscated name of the splash image.
     */
    private static final String splashImageName;

    static {
        String elements[] = { "" };
        char[] ch = elements[0].toCharArray();
        int len = ch.length;
        for (int idx = 0; idx < (len>1?len:1); idx++) {
            int imod = idx % 5;
            ch[idx] ^= ((imod==0)?0x060:
                (imod==1)?0x05d:
                    (imod==2)?0x011:
                        (imod==3)?0x03e
                                :0x03c
                                            );
        }
        splashImageName = new String(ch).intern();
    }
}
