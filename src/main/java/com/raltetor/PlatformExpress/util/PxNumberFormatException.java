/*
 * An unchecked number-format exception, created only through static factories that return the
 * nested displayable subclass. The richer factory builds the message from a decoded prefix and the
 * caller's message. When details are non-blank it adds a newline and the details, and it keeps the
 * cause for getDetails. The nested class decodes three strings at class initialization. It uses
 * them as the title and as labels placed before the cause's class name and message.
 */
package com.raltetor.PlatformExpress.util;

import com.raltetor.px.common.DisplayableExceptionIfc;

public class PxNumberFormatException extends RuntimeException {

    /**
     * Decoded once, during class initialization, and put in front of every message from the
     * three-argument factory.
     */
    private static final String prefix = PxNumberFormatException.decode(80, PxNumberFormatException.toKeyChars(""));

    private static PxNumberFormatException rethrow(PxNumberFormatException e) {
        return e;
    }

    /**
     * Private, so instances come only from the factories.
     */
    private PxNumberFormatException(String string, Throwable throwable) {
        super(string, throwable);
    }

    /**
     * No cause is attached, so getDetails returns null for this form.
     */
    public static PxNumberFormatException newException(String string) {
        return new DisplayableNFException(string, null);
    }

    /**
     * Example: message "x" with details "d" gives prefix + "x" + newline + "d". With details null
     * or "  " it gives prefix + "x". A null message is appended as "null".
     */
    public static PxNumberFormatException newException(String message, String details, Throwable throwable) {
        StringBuilder stringBuilder;
        String suffix;
        try {
            stringBuilder = new StringBuilder(prefix).append(message).append("");
            // PxUtility.newline goes through String.valueOf, so the suffix always starts with its
            // text form.
            suffix = details == null || details.trim().length() == 0 ? "" : new StringBuilder(String.valueOf(PxUtility.newline)).append(details).toString();
        }
        catch (PxNumberFormatException e) {
            throw PxNumberFormatException.rethrow(e);
        }
        // throwable may be null, and then getDetails reports nothing.
        return new DisplayableNFException(stringBuilder.append(suffix).toString(), throwable);
    }

    private static char[] toKeyChars(String string) {
        char[] chars = string.toCharArray();
        // One-char inputs are pre-XORed with 112.
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 112);
        }
        return chars;
    }

    // XORs each char with the key and a position-dependent mask
    private static String decode(int key, char[] chars) {
        // Example: key 80 at i = 0 uses mask 12, so the char is XORed with 80 ^ 12 = 92.
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 111;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static class DisplayableNFException
    extends PxNumberFormatException
    implements DisplayableExceptionIfc {

        /**
         * Slot 2 is the title, slot 0 goes before the cause's class name and slot 1 goes before
         * its message; this order differs from the argument exception's.
         */
        private static final String[] messages;

        static {
            // packed block of length-prefixed chunks
            String[] stringArray = new String[3];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            // The first chunk is 21 chars; each later chunk is preceded by a char holding its
            // length.
            int chunkLength = 21;
            int pos = -1;
            while (true) {
                pos++;
                // Uses decode2 and toKeyChars2 with key 35, which have their own mask table,
                // separate from the outer class's decoder.
                stringArray[count++] = DisplayableNFException.decode2(35, DisplayableNFException.toKeyChars2(packed.substring(pos, pos + chunkLength)));
                if ((pos += chunkLength) >= packedLength) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            messages = stringArray;
        }

        DisplayableNFException(String string, Throwable throwable) {
            super(string, throwable);
        }

        @Override
        public String getTitle() {
            return messages[2];
        }

        @Override
        public boolean shouldDumpStack() {
            return false;
        }

        @Override
        public String getDetails() {
            String string;
            try {
                // With a cause this joins messages[0], the cause class name, a newline,
                // messages[1] and the cause message; without a cause it is empty.
                string = this.getCause() != null ? new StringBuilder(messages[0]).append(this.getCause().getClass().getName()).append(PxUtility.newline).append(messages[1]).append(this.getCause().getMessage()).toString() : "";
            }
            catch (PxNumberFormatException.DisplayableNFException e) {
                throw DisplayableNFException.rethrow(e);
            }
            try {
                // Empty or whitespace-only details are reported as null.
                return string != null && string.trim().length() != 0 ? string : null;
            }
            catch (PxNumberFormatException.DisplayableNFException e) {
                throw DisplayableNFException.rethrow(e);
            }
        }

        private static PxNumberFormatException.DisplayableNFException rethrow(PxNumberFormatException.DisplayableNFException e) {
            return e;
        }

        /**
         * One-char inputs are pre-XORed with 71.
         */
        private static char[] toKeyChars2(String string) {
            char[] chars = string.toCharArray();
            if (chars.length < 2) {
                chars[0] = (char)(chars[0] ^ 71);
            }
            return chars;
        }

        // XORs each char with the key and a position-dependent mask
        private static String decode2(int key, char[] chars) {
            // Example: key 35 at i = 0 uses mask 10, so the char is XORed with 35 ^ 10 = 41.
            for (int i = 0; i < chars.length; ++i) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 62;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                chars[i] = (char)(chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

    }

}
