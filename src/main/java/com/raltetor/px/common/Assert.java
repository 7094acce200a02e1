package com.raltetor.px.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Assertions and error checking
 */
public class Assert {
    /** number of failed assertions */
    private static int assertCount = 0;
    
    /** prefix for assertion exceptions */
    private static final String prefix = decode(11, toKeyChars(""));

    /**
     * Prevent instantiation
     */
    private Assert() {
    }

    /**
     * Asserts that the condition holds.
     * @param sc the condition
     */
    public static void pxAssert(boolean sc) {
        pxAssert(sc, "");
    }

    /**
     * @return the number of failed assertions
     */
    public static int getAssertCount() { return assertCount; }

    /**
     * @param c the new number of failed assertions
     */
    public static void setAssertCount(int c) { assertCount = c; }
    
    /**
     * Asserts that the condition holds; otherwise prints the stack trace
     * and throws a RuntimeException.
     * @param sc the condition
     * @param sm the message
     */
    public static void pxAssert(boolean sc, String sm) {
        if (!sc) {
            assertCount++;
            System.out.println(stackTrace());
            throw new RuntimeException(prefix + sm);
        }
    }

    /**
     * Asserts that the value is not zero.
     * @param sc the value
     */
    public static void pxAssert(int sc) {
        pxAssert(sc, "");
    }
    
    /**
     * Asserts that the value is not zero.
     * @param sc the value
     * @param sm the message
     */
    public static void pxAssert(int sc, String sm) {
        pxAssert(sc != 0, sm);
    }
    
    /**
     * Asserts that the object is not null.
     * @param sc the object
     * @param sm the message
     */
    public static void pxAssert(Object sc, String sm) {
        pxAssert(sc != null, sm);
    }
    
    /**
     * Asserts that the object is not null.
     * @param sc the object
     */
    public static void pxAssert(Object sc) {
        pxAssert(sc != null);
    }
    
    /**
     * @return the stack trace as a string
     */
    private static String stackTrace() {
        Throwable t = new Throwable();
        ByteArrayOutputStream ostr = new ByteArrayOutputStream();
        t.printStackTrace(new PrintStream(ostr));
        return ostr.toString();
    }

    private static char[] toKeyChars(String s) {
        char[] result = s.toCharArray();
        if (result.length < 2) {
            result[0] ^= 0x4F;
        }
        return result;
    }

    /**
     * Decodes a string with a key and a fixed table.
     */
    private static String decode(int skip, char[] data) {
        for (int i = 0, imax = data.length; i < imax; i++) {
            int key = skip;
            char c;
            switch (i % 7) {
                case 0: c = 38; break;
                case 1: c = 62; break;
                case 2: c = 75; break;
                case 3: c = 73; break;
                case 4: c = 94; break;
                case 5: c = 34; break;
                default: c = 79; break;
            }
            key ^= c;
            data[i] ^= key;
        }
        return new String(data).intern();
    }
}
