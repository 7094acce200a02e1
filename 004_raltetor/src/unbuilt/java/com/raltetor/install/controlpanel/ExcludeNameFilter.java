/*
 * Selects file names that end with a fixed suffix, leaving out the name the installer reports as
 * its own. The suffix is decoded once when the class loads, using a five-position XOR mask cycle
 * like the controller's but with different masks.
 */
package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names ending in a fixed suffix, except the installer's own file name.
 */

class ExcludeNameFilter implements FilenameFilter {
    
    /**
     * Decoded once at class load; accept compares every name against it.
     */
    private static final String fileSuffix = decode("");
    final FileRegistry owner;
    

    ExcludeNameFilter(FileRegistry owner)
    {
        this.owner = owner;
    }

    // Reverses the XOR masking applied to the string literal.
    private static String decode(String encoded)
    {
        // The mask depends on the position modulo 5; for example, position 6 gives 6 % 5 = 1 and
        // mask 87.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 84;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean accept(File dir, String name) {
        // Both tests must pass, and the equals test is case-sensitive, so a name that differs from
        // the installer's own name only in case is still accepted.
        return name.endsWith(fileSuffix) && !name.equals(Install.getOwnFileName());
    }
    
}
