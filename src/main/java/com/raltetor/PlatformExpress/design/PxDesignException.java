/*
 * Checked design exception built only through the static newException factories, which always
 * return the private nested subclass, so every instance also implements DisplayableExceptionIfc.
 * The subclass reports a title held in a static field, returns false from shouldDumpStack and
 * gives null details. The outer class also keeps a static user data manager array with a getter
 * and setter.
 */
package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.DisplayableExceptionIfc;

public class PxDesignException extends Exception {
    private PxDesignException() {
    }

    private PxDesignException(String errorString, Throwable throwable) {
        super(errorString, throwable);
    }

    public static PxDesignException newException()
    {
        return new PxDesignExceptionImpl();
    }

    public static PxDesignException newException(String errorString)
    {
        return new PxDesignExceptionImpl(errorString);
    }

    public static PxDesignException newException(String errorString, Throwable throwable)
    {        
        return new PxDesignExceptionImpl(errorString, throwable);
    }
    
    /**
     * Nested so it can reach the private outer constructors; its one-argument constructor passes a
     * null cause to the outer two-argument constructor.
     */
    private static class PxDesignExceptionImpl
        extends PxDesignException
        implements DisplayableExceptionIfc
    {

        public PxDesignExceptionImpl() {
            super();
        }
        
        public PxDesignExceptionImpl(String errorString)
        {
            super(errorString, null);
        }

        public PxDesignExceptionImpl(String errorString, Throwable throwable)
        {
            super(errorString, throwable);
        }

        public String getTitle()
        {
            return title;
        }

        public boolean shouldDumpStack()
        {
            return false;
        }

        public String getDetails()
        {
            return null;
        }

        /**
         * Computed once during class initialization from the two helpers below and shared by every
         * instance.
         */
        private static final String title = decodeString(11, toXorChars(""));

        private static final char[] toXorChars(String s) {
            char[] c = s.toCharArray();
            if (c.length < 2) { c[0] = (char)(c[0] ^ 0x5); }
            return c;
        }
            
        /**
         * XORs each character with u combined with a key that cycles through seven values by index
         * modulo 7, so index 7 reuses the key of index 0, and the result is interned. For example,
         * with u = 11 at i = 0 the key is 11 ^ 120 = 115.
         */
        private static final String decodeString(int u, char[] c) {
            int exitLength = c.length;
            for (int i = 0; exitLength > i; i++) {          
                int y;
                {
                    switch (i % 7) {
                    case 0: y = 120; break;
                    case 1: y = 101; break;
                    case 2: y = 14; break;
                    case 3: y = 24; break;
                    case 4: y = 67; break;
                    case 5: y = 107; break;
                    default: y = 5; break; }
                }                                                                   
                c[i] = (char)(c[i] ^ (u ^ y));
            }
        return (new String(c)).intern();
        }
    }
    public static void setUserDataManagers(PxUserDataManager[] argUserDataManagers)
    {
        userDataManagers = argUserDataManagers;
    }
    public static PxUserDataManager[] getUserDataManagers()
    {
        return userDataManagers;
    }
    private static PxUserDataManager[] userDataManagers;
    static {
        if (getUserDataManagers() != null)
            setUserDataManagers(new PxUserDataManager[1]);
    }

}
