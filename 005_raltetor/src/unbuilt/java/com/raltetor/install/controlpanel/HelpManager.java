package com.raltetor.install.controlpanel;

import com.raltetor.help.olh.OlhAPI;

/**
 * Sets up the online help system for the installer.
 */
class HelpManager {

    OlhAPI helpApi = null;

    /*
     * Obfuscated suffix appended to the install location for the help system.
     */
    private final static String helpPath;

    /*
     * final backreference to enclosing class
     */
    final Install owner;

    static {
        String elements[] = { "" };
        char[] ch = elements[0].toCharArray();
        int len = ch.length;
        for (int idx = 0; idx < (len>1?len:1); idx++) {
            int imod = idx % 5;
            ch[idx] ^= ((imod==0)?0x017:
                (imod==1)?0x029:
                    (imod==2)?0x050:
                        (imod==3)?0x00d
                                :0x03d
                                            );
        }
        helpPath = new String(ch).intern();
    }

    /**
     *
     * Constructor
     */
    public HelpManager( Install install ) {
        owner = install;
        helpApi = null;
        helpApi = new OlhAPI();
        helpApi.setHelpRoot(Install.getInstallDir() + helpPath);
    }
}
