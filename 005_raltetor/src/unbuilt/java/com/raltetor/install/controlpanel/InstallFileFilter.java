/*
 * Accepts a file whose name exactly equals the first stored name, or any non-directory whose
 * upper-cased name ends with the second; both strings are built once when the class loads and are
 * shared by every call.
 */
package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * @class InstallFileFilter
 *
 * brief   Implement FileFilter
 */
class InstallFileFilter implements FileFilter {

    /**
     * Index 0 is matched as a whole name, index 1 as a suffix.
     */
    private static final String[] fileNames;

    static {
        String elements[] = { "", "" };
        String f[] = new String[elements.length];
        // decode each literal in order
        for (int n = 0; n < elements.length; n++) {
            char[] ch = elements[n].toCharArray();
            int len = ch.length;
            for (int idx = 0; idx < (len>1?len:1); idx++) {
                int imod = idx % 5;
                // Each character is XORed with a key picked by its position modulo 5.
                ch[idx] ^= ((imod==0)?0x048:
                    (imod==1)?0x05e:
                        (imod==2)?0x001:
                            (imod==3)?0x002
                                    :0x006
                                                );
            }
            f[n] = new String(ch).intern();
        }
        fileNames = f;
    }

    /** accept the named file, or any non-directory with the given suffix */
    @Override
    public boolean accept( File theFileDir ) {
        // A compareTo result of 0 means an exact, case-sensitive match.
        if ( theFileDir.getName().compareTo( fileNames[0] ) == 0 ) {
            return true;
        }

        // Locale.ENGLISH keeps upper-casing the same under any default locale, so only upper-case
        // letters in the stored suffix can match.
        if ( (theFileDir.getName().toUpperCase(Locale.ENGLISH).endsWith( fileNames[1] ))
              && (!theFileDir.isDirectory()) ) {
            return true;
        }

        return false;
    }
}
