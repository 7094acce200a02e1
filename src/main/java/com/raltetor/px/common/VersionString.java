/*
 * Parses a dotted version string into a sequence of Long parts and orders versions by comparing
 * those parts numerically from left to right. The constructor splits the text, and compareTo walks
 * the two part arrays in step. equals is defined as compareTo returning 0. One fixed input is
 * swapped for another lookup string before parsing, and toString gives back the text that was
 * actually parsed.
 */
package com.raltetor.px.common;

import java.util.ArrayList;

public class VersionString implements Comparable {

    /**
     * Text after any substitution, returned unchanged by toString.
     */
    private String version;
    /**
     * Numeric parts in left-to-right order; compareTo reads them from both objects.
     */
    private Comparable[] parts;
    private static final String[] lookupStrings;

    static {
        String[] lStrings = new String[2];
        int lStringsIndex = 0;
        String lookupStringsCompactionString = "";
        int lookupStringsCompactionStringLength = lookupStringsCompactionString.length();
        int lookupStringsStartingPoint = -1;
        int substringLength = 9;
        do {
            lStrings[lStringsIndex++] = decodeString(32,toKeyedChars(lookupStringsCompactionString.substring(++lookupStringsStartingPoint, lookupStringsStartingPoint + substringLength)));
            if ((lookupStringsStartingPoint += substringLength) < lookupStringsCompactionStringLength) {
                substringLength = lookupStringsCompactionString.charAt(lookupStringsStartingPoint);
            } else {
                break;
            }
        } while (true);
        lookupStrings = lStrings;
    }

    private static String decodeString(int key,char[] seedChars) {
		int magicInt = key;
		int arrayLength = seedChars.length;
		int i=0;

		while (i < arrayLength) {
			int seed;

			switch (i % 7) {
				case 0: 
					seed = 71;
					break;
				case 1: 
					seed = 82;
					break;
				case 2:
					seed = 77;
					break;
				case 3:
					seed = 124;
					break;
				case 4:
					seed = 27;
					break;
				case 5:
					seed = 37;
					break;
				default:
					seed = 53;
					break;
			}
			seedChars[i] = (char) (seedChars[i] ^ (magicInt ^ seed));
			i++;
		}
		return (new String(seedChars)).intern();
	}

    private static char[] toKeyedChars(String stringToConvert) {
        char[] characters = stringToConvert.toCharArray();
        if (characters.length < 2) {
            characters[0] = (char)(characters[0]^53);
        }
        return characters;
    }
    
    /**
     * Splits on each '.' and parses the text before it, so "1..10" gives parts 1, 0, 10 because an
     * empty segment becomes 0. The text after the last dot has no such default, so an empty tail,
     * as in "2." or "", throws NumberFormatException, as does any non-numeric segment.
     */
    public VersionString(String ver) throws NumberFormatException {
        ArrayList list = new ArrayList();
        String defRel = lookupStrings[0];

        // Replaces one particular input with another lookup string; version keeps the replaced
        // text.
        if (ver.equals(defRel)) {
            ver = lookupStrings[1];
        }
        String versionString = ver;
        this.version = ver;
        int index;
        do {
            index = versionString.indexOf('.');
            if (index >= 0) {
                String ele = versionString.substring(0, index);
                if (ele.length() > 0) {
                    list.add(new Long(ele));
                } else {
                    list.add(new Long(0));
                }
                versionString = versionString.substring(index + 1);
            }
        } while (index >= 0);

        list.add(new Long(versionString));

        this.parts = (Comparable[]) list.toArray(new Comparable[list.size()]);
    }

    /**
     * Casts its argument, so a non-VersionString gives a ClassCastException. Parts compare as
     * numbers, so "1.10" is above "1.9" because 10 > 9. When all shared parts match, the version
     * with more parts is greater: "1.2" < "1.2.0".
     */
    @Override
    public int compareTo(Object o) {
        VersionString that = (VersionString) o;
        Comparable[] childParts = that.parts;
        int result = 0;
        int loop = 0;
        do {
            // The previous step's result is checked here, after loop has moved on, so the first
            // differing part decides the order.
            if (result != 0) {
                return result;
            }
            if (loop >= this.parts.length) {
                if (loop >= childParts.length) {
                    return 0;
                }
                else {
                    return -1;
                }
            }
            else if (loop >= childParts.length) {
                return 1;
            }
            else {
                result = this.parts[loop].compareTo(childParts[loop]);
            }
            loop++;
        } while (true);
    }

    /**
     * Equality follows compareTo, so "1.0" and "1.0.0" are not equal, while "01.2" equals "1.2".
     */
    @Override
    public boolean equals(Object o) {
        if ( o == null || !(o instanceof VersionString) ) {
            return false;
        }

        int val = compareTo(o);

        if ( val == 0 ) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public String toString() {
        return (this.version);
    }
}
