package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

// File Filter returns true for the file with the given name, or for any
// non-directory whose upper-cased name ends with the given suffix.
// returns false otherwise.
//
class InstallerFileFilter implements FileFilter {

    public boolean accept(File pathName) {

        if (0 == pathName.getName().compareTo(filterStrings[0])) {
            return true;
        }
        if (  (pathName.getName().toUpperCase(Locale.ENGLISH).endsWith(filterStrings[1]))
            && (!pathName.isDirectory())
            ) {
            return true;
        }
        return false;
    }

    // accepted name and accepted suffix
    //
    private static final String[] filterStrings = { decode(""), decode("")};

    // reverses the character masking of the stored strings
    //
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
