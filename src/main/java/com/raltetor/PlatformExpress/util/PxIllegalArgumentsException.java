/*
 * An unchecked argument exception whose public factory returns the nested displayable subclass.
 * That gives callers a title, details and a no-stack-dump flag through DisplayableExceptionIfc.
 * The class also keeps a static, mutable array of PxUserDataManager references. The static
 * initializer installs a two-slot array as the default, and PxParameterListFactory reads the array
 * back.
 */
package com.raltetor.PlatformExpress.util;

import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.DisplayableExceptionIfc;

public class PxIllegalArgumentsException extends RuntimeException {

    /**
     * Shared by all threads without synchronization; the setter stores the caller's array
     * reference as given.
     */
    private static PxUserDataManager[] userDataManagers;
    /**
     * Private, so the nested class is the only subclass and newException is the only public way
     * in.
     */
    private PxIllegalArgumentsException(String string, Throwable throwable) {
        super(string, throwable);
    }

    /**
     * No cause is attached, so getDetails on the result returns null.
     */
    public static PxIllegalArgumentsException newException(String string) {
        return new DisplayableIAException(string, null);
    }

    public static void setUserDataManagers(PxUserDataManager[] managers) {
        userDataManagers = managers;
    }

    public static PxUserDataManager[] getUserDataManagers() {
        return userDataManagers;
    }

    static {
        // Class initialization runs before any static call completes, so the default is two null
        // slots, which setUserDataManagers may later replace.
        if (PxIllegalArgumentsException.getUserDataManagers() == null) {
            PxIllegalArgumentsException.setUserDataManagers(new PxUserDataManager[2]);
        }
    }

    private static class DisplayableIAException
    extends PxIllegalArgumentsException
    implements DisplayableExceptionIfc {

        /**
         * Slot 1 is the title, slot 0 goes before the cause's class name and slot 2 goes before
         * the cause's message.
         */
        private static final String[] messages;

        DisplayableIAException(String string, Throwable throwable) {
            super(string, throwable);
        }

        @Override
        public String getTitle() {
            return messages[1];
        }

        @Override
        public boolean shouldDumpStack() {
            return false;
        }

        @Override
        public String getDetails() {
            String string;
            try {
                // With a cause this builds messages[0] + class name + newline + messages[2] +
                // message; a null cause message is appended as the text "null".
                string = this.getCause() != null ? new StringBuilder(messages[0]).append(this.getCause().getClass().getName()).append(PxUtility.newline).append(messages[2]).append(this.getCause().getMessage()).toString() : "";
            }
            catch (PxIllegalArgumentsException.DisplayableIAException e) {
                throw DisplayableIAException.rethrow(e);
            }
            try {
                // Blank or whitespace-only details become null, meaning there is nothing to show.
                return string != null && string.trim().length() != 0 ? string : null;
            }
            catch (PxIllegalArgumentsException.DisplayableIAException e) {
                throw DisplayableIAException.rethrow(e);
            }
        }

        static {
            // packed block of length-prefixed chunks
            String[] stringArray = new String[3];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            // Same chunk layout as the other decoders: a first chunk of 21 chars, then a length
            // char before each later chunk.
            int chunkLength = 21;
            int pos = -1;
            while (true) {
                pos++;
                stringArray[count++] = DisplayableIAException.decode(114, DisplayableIAException.toKeyChars(packed.substring(pos, pos + chunkLength)));
                if ((pos += chunkLength) >= packedLength) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            messages = stringArray;
        }

        private static PxIllegalArgumentsException.DisplayableIAException rethrow(PxIllegalArgumentsException.DisplayableIAException e) {
            return e;
        }

        private static char[] toKeyChars(String string) {
            char[] chars = string.toCharArray();
            if (chars.length < 2) {
                // One-char inputs are pre-XORed with 112.
                chars[0] = (char)(chars[0] ^ 112);
            }
            return chars;
        }

        // XORs each char with the key and a position-dependent mask
        private static String decode(int key, char[] chars) {
            // Example: key 114 at i = 0 uses mask 9, so the char is XORed with 114 ^ 9 = 123.
            for (int i = 0; i < chars.length; ++i) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 90;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[i] = (char)(chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

    }

}
