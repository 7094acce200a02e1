package com.raltetor.px.common.utility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;

/**
 * String helpers shared by the PX classes.
 */
public class StringUtility {

    /** The platform's line separator. */
    public static final String newline = System.getProperty("line.separator");

    private StringUtility() {
    }

    /** @return true if the string is not null and not empty */
    public static boolean isValidString(String s) {
        return s != null && s.length() > 0;
    }

    /** @return true if the string is not null and holds more than white space */
    public static boolean isValidNonWhiteString(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** @return the given number of tabs */
    public static String indent(int level) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < level; i++) sb.append('\t');
        return sb.toString();
    }

    /**
     * @return the spaces that pad the string to the given column (at least one)
     */
    public static String pad(String s, int column) {
        // Starts with one space, so the result is never empty. pad("abc", 8) returns five spaces,
        // making eight characters in all. A string longer than the column still gets one space.
        StringBuilder sb = new StringBuilder(" ");
        for (int i = s.length() + 1; i < column; i++) sb.append(' ');
        return sb.toString();
    }

    /** @return index of the string in the array, or -1 */
    public static int findInStringArray(String[] array, String s, boolean ignoreCase) {
        for (int i = 0; i < array.length; i++) {
            // A null entry matches only a null s.
            if (array[i] == null ? s == null : (ignoreCase ? array[i].equalsIgnoreCase(s) : array[i].equals(s)))
                return i;
        }
        return -1;
    }

    /** @return a new array holding the elements of a followed by those of b */
    public static String[] combineStringArrays(String[] a, String[] b) {
        String[] result = new String[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /** @return the stack trace of the throwable as text */
    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Converts a scaled integer in engineering form: decimal, or hexadecimal
     * after "0x", "0X" or "#", with an optional leading "+" or "-" and an
     * optional multiplier suffix k/K (2^10), m/M (2^20), g/G (2^30) or t/T (2^40).
     * @throws NumberFormatException the text is not such a number
     */
    public static BigInteger convertEngrStringToBigInt(String text) throws NumberFormatException {
        if (text == null) throw new NumberFormatException("null");
        String s = text.trim();
        boolean negative = false;
        // The sign is stripped before the suffix and the hex prefix, so "-0x10k" is accepted.
        if (s.startsWith("+") || s.startsWith("-")) {
            negative = s.charAt(0) == '-';
            s = s.substring(1);
        }
        int shift = 0;
        // A lone letter is not taken as a suffix and fails later in parsing. The suffix letters
        // are not hex digits, so they never clash with one.
        if (s.length() > 1) {
            switch (Character.toLowerCase(s.charAt(s.length() - 1))) {
            case 'k': shift = 10; break;
            case 'm': shift = 20; break;
            case 'g': shift = 30; break;
            case 't': shift = 40; break;
            default: break;
            }
        }
        int radix = 10;
        if (s.startsWith("0x") || s.startsWith("0X")) {
            radix = 16;
            s = s.substring(2);
        } else if (s.startsWith("#")) {
            radix = 16;
            s = s.substring(1);
        }
        // "0xk" is empty at this point and is rejected below.
        if (shift != 0) s = s.substring(0, s.length() - 1);
        // Rejects a second sign such as "--5" or "+-5", which BigInteger would otherwise accept.
        if (s.length() == 0 || s.startsWith("+") || s.startsWith("-"))
            throw new NumberFormatException(text);
        // "0x2k" gives 2 << 10 = 2048, and "-3M" gives -3145728.
        BigInteger value = new BigInteger(s, radix).shiftLeft(shift);
        return negative ? value.negate() : value;
    }

    /** As convertEngrStringToBigInt, for values that fit a long. */
    public static long convertEngrStringToLong(String text) throws NumberFormatException {
        BigInteger value = convertEngrStringToBigInt(text);
        // Long.MIN_VALUE has a bitLength of 63, so "-0x8000000000000000" passes while
        // "0x8000000000000000" fails.
        if (value.bitLength() > 63) throw new NumberFormatException(text);
        return value.longValue();
    }

    /** @return the number (engineering form) as a sized Verilog hexadecimal literal */
    public static String numToVerilog(String value, int width) {
        // Width is not checked against the value: ("0x1k", 16) gives "16'h400".
        return width + "'h" + convertEngrStringToBigInt(value).toString(16);
    }
}
