package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FilenameFilter;

/**
 * @class RegexFilenameFilter
 *
 * RegexFilenameFilter -- implements FilenameFilter to filter filenames matching a specific
 * regular expression.
 *
 */
class RegexFilenameFilter implements FilenameFilter {

    /*
     * Obfuscated regular expression the file names are matched against.
     */

    private static final String pattern;
    @Override
    public boolean accept(File dir, String name) {
        return name.matches(pattern);
    }

    static {
        String elements[] = { "" };
        char[] ch = elements[0].toCharArray();
        int len = ch.length;
        for (int idx = 0; idx < (len>1?len:1); idx++) {
            int imod = idx % 5;
            ch[idx] ^= ((imod==0)?0x05f:
                (imod==1)?0x042:
                    (imod==2)?0x02C:
                        (imod==3)?0x03c
                                :0x069
                                            );
        }
        pattern = new String(ch).intern();
    }
}
