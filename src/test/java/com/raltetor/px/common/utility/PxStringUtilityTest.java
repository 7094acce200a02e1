package com.raltetor.px.common.utility;

import java.math.BigInteger;

import junit.framework.TestCase;

/**
 * Scaled integers as the XPath functions and configurable values read them.
 */
public class PxStringUtilityTest extends TestCase {

    public void testScaledIntegers() {
        assertEquals(42L, StringUtility.convertEngrStringToLong("42"));
        assertEquals(16L, StringUtility.convertEngrStringToLong("0x10"));
        assertEquals(255L, StringUtility.convertEngrStringToLong("#FF"));
        assertEquals(4096L, StringUtility.convertEngrStringToLong("4K"));
        // Spaces around the value are ignored and the suffix is case-insensitive. "2m" is 2 << 20
        // = 2097152; K is 1024 and T is 2^40.
        assertEquals(2L << 20, StringUtility.convertEngrStringToLong(" 2m "));
        assertEquals(-3L, StringUtility.convertEngrStringToLong("-3"));
        assertEquals(BigInteger.ONE.shiftLeft(40), StringUtility.convertEngrStringToBigInt("1T"));
    }

    public void testNotANumber() {
        // An empty string, a bare prefix, an unknown or bare suffix, a double sign and a fraction
        // are all rejected.
        String[] bad = { "", "0x", "12q", "K", "--1", "1.5" };
        for (String s : bad) {
            try {
                StringUtility.convertEngrStringToLong(s);
                fail(s);
            } catch (NumberFormatException expected) {
            }
        }
        try {
            // 0x1 followed by 16 zeros is 2^64, beyond the range of long, so it must throw rather
            // than wrap.
            StringUtility.convertEngrStringToLong("0x10000000000000000");
            fail("does not fit a long");
        } catch (NumberFormatException expected) {
        }
    }
}
