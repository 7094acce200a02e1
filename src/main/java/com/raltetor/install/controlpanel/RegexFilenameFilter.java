/*
 * Accepts a file name only when the whole name matches the regular expression held in
 * filenamePattern; the directory argument is not consulted.
 */
package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FilenameFilter;

// Filename filter.
//
class RegexFilenameFilter implements FilenameFilter {

    // accept names matching the pattern
    //
    public boolean accept(File dir, String name) {
        // String.matches needs the entire name to match, not just part of it, and compiles the
        // pattern on every call.
        return name.matches( filenamePattern);
    }

    // regular expression the names must match
    //
    private static final String filenamePattern = decode("");

    // reverses the character masking of the stored string
    //
    private static String decode(String s) {
        // Each character is XORed with a mask chosen by its position modulo 5; index 7 gives 7 % 5
        // = 2 and mask 124. Since XOR with the same mask undoes itself, applying this twice
        // returns the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
