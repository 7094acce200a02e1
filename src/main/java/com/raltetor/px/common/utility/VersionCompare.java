package com.raltetor.px.common.utility;

/**
 * Orders version strings such as "1.10" and "1.9" or "2.0b".
 */
public class VersionCompare {

    private VersionCompare() {
    }

    /**
     * Compares two versions part by part (parts separated by '.'):
     * numerically where both parts are numbers, otherwise as text; a
     * version that runs out of parts first is the lower one.
     * @return a negative number, zero or a positive number as a is lower
     * than, equal to or higher than b
     */
    public static int versionCompare(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            int c;
            // Digit parts compare as BigInteger, so 10 > 9, "010" equals "10", and long parts
            // cannot overflow.
            if (pa[i].matches("\\d+") && pb[i].matches("\\d+"))
                c = new java.math.BigInteger(pa[i]).compareTo(new java.math.BigInteger(pb[i]));
            else
                c = pa[i].compareTo(pb[i]);
            if (c != 0) return c;
        }
        // "1.0" ranks above "1".
        return pa.length - pb.length;
    }
}
