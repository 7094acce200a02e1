/*
 * A three-valued enumeration of failure modes (fail, error, warning), built as a class with a
 * shared registry instead of a Java enum. The static initializer decodes six strings and picks
 * three of them as canonical values. It then builds one instance per value, and each constructor
 * call records that instance in the registry under its value. fromValue maps a canonical value
 * back to its constant, while fromString checks the registry first and then three alternate
 * spellings. equals and hashCode look only at the wrapped value.
 */
package com.raltetor.PlatformExpress.tgi;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Map;

public class ApiFailureMode {

    /**
     * Wrapped string; toString, equals and hashCode all go through it, so it must not be null.
     */
    private String value;
    /**
     * Maps toString() of each instance to that instance; the constructor writes to it, so it must
     * exist before the first instance is built.
     */
    private static Map registry;
    public static final String _failString;
    public static final String _errorString;
    public static final String _warningString;
    /**
     * new String makes a distinct object with the same characters as the interned lookup entry, so
     * compare with equals, not ==.
     */
    public static final String _fail;
    public static final String _error;
    public static final String _warning;
    public static final ApiFailureMode fail;
    public static final ApiFailureMode error;
    public static final ApiFailureMode warning;
    /**
     * Slots 0, 5 and 2 are the canonical values for fail, error and warning; slots 3, 1 and 4 are
     * the alternate names fromString accepts for them.
     */
    private static final String[] lookupStrings;

    static {
        // two packed blocks of length-prefixed chunks, each decoded with its own key
        String[] decoded = new String[6];
        // Next free slot in decoded; the first block fills slots in order and the second block
        // continues from there.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is fixed here. After each chunk, the char at pos gives the next
        // chunk's length. Example: first chunk at [0,4), pos becomes 4, and if that char is L, the
        // next pass reads [5,5+L).
        int chunkLength = 4;
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = ApiFailureMode.decode(106, ApiFailureMode.toKeyChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = 7;
        pos = -1;
        while (true) {
            pos++;
            // Same layout as the first block, but decoded with key 55 instead of 106.
            decoded[count++] = ApiFailureMode.decode(55, ApiFailureMode.toKeyChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        lookupStrings = decoded;
        _errorString = ApiFailureMode.lookupStrings[5];
        _warningString = ApiFailureMode.lookupStrings[2];
        _failString = ApiFailureMode.lookupStrings[0];
        // Must come before the constructor calls below, which register into this map.
        registry = new HashMap();
        _fail = new String(ApiFailureMode.lookupStrings[0]);
        _error = new String(ApiFailureMode.lookupStrings[5]);
        _warning = new String(ApiFailureMode.lookupStrings[2]);
        fail = new ApiFailureMode(_fail);
        error = new ApiFailureMode(_error);
        warning = new ApiFailureMode(_warning);
    }

    /**
     * Registers every instance, including subclass instances, under its value; a later instance
     * with the same value replaces the earlier registry entry.
     */
    protected ApiFailureMode(String string) {
        this.value = string;
        registry.put(this.toString(), this);
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Tests the three constants in order and maps the empty string to warning. Any other input,
     * null included, reaches the IllegalArgumentException, because equals(null) is false in each
     * test.
     */
    public static ApiFailureMode fromValue(String string) throws IllegalStateException
    {
        try {
            if (fail.value.equals(string)) {
                return fail;
            }
        }
        catch (IllegalStateException e) {
            throw ApiFailureMode.rethrow(e);
        }
        try {
            if (error.value.equals(string)) {
                return error;
            }
        }
        catch (IllegalStateException e) {
            throw ApiFailureMode.rethrow(e);
        }
        try {
            if (warning.value.equals(string)) {
                return warning;
            }
        }
        catch (IllegalStateException e) {
            throw ApiFailureMode.rethrow(e);
        }
        try {
            if ("".equals(string)) {
                return warning;
            }
        }
        catch (IllegalStateException e) {
            throw ApiFailureMode.rethrow(e);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Registry hits win. A null argument misses the registry and then throws NullPointerException
     * at the first string.equals call.
     */
    public static ApiFailureMode fromString(String string) throws IllegalStateException
    {
        ApiFailureMode object = (ApiFailureMode)registry.get(string);
        try {
            if (object != null) {
                return object;
            }
        }
        catch (IllegalStateException e) {
            throw ApiFailureMode.rethrow(e);
        }
        try {
            if (string.equals(lookupStrings[3])) {
                return fail;
            }
        }
        catch (IllegalStateException e) {
            throw ApiFailureMode.rethrow(e);
        }
        try {
            if (string.equals(lookupStrings[1])) {
                return error;
            }
        }
        catch (IllegalStateException e) {
            throw ApiFailureMode.rethrow(e);
        }
        try {
            if (string.equals(lookupStrings[4])) {
                return warning;
            }
        }
        catch (IllegalStateException e) {
            throw ApiFailureMode.rethrow(e);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public String toString() {
        return this.value.toString();
    }

    /**
     * If an instance is deserialized, this swaps it for the shared constant with the same value,
     * so == comparisons keep working. An unknown value makes fromValue throw.
     */
    private Object readResolve() throws ObjectStreamException {
        return ApiFailureMode.fromValue(this.getValue());
    }

    @Override
    public boolean equals(Object object) {
        try {
            if (!(object instanceof ApiFailureMode)) {
                return false;
            }
        }
        catch (IllegalStateException e) {
            throw ApiFailureMode.rethrow(e);
        }
        // Only the value is compared, so a subclass instance with a canonical value equals the
        // matching constant.
        return ((ApiFailureMode)object).value.equals(this.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    /**
     * Returns its argument unchanged; callers throw the result.
     */
    private static IllegalStateException rethrow(IllegalStateException e) {
        return e;
    }

    /**
     * A one-char input has its char XORed with 98 before decoding; longer inputs pass through as
     * plain arrays.
     */
    private static char[] toKeyChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 98);
        }
        return chars;
    }

    // XORs each char with the key and a position-dependent mask
    private static String decode(int key, char[] chars) {
        // The mask cycles through seven values by position. Example: key 106 at i = 0 gives mask
        // 5, so the char is XORed with 106 ^ 5 = 111.
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 64;
                    break;
                case 5:
                    mask = 93;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
