/*
 * Builds and recognizes cancellation exceptions: newCancel wraps a private marker cause in a
 * PxDesignException, and isCancelled tests for that cause.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxDesignException;

// static class with utility for cancel handling
public class PxCancelUtility {

    public static PxDesignException newCancel() {
        return PxDesignException.newException( cancelMessage,
                                              new CancelledException() );
    }

    /**
     * A null cause gives false; only exceptions whose cause is the private marker class report
     * true.
     */
    public static boolean isCancelled( PxDesignException pxdx ) {
        Throwable t = pxdx.getCause();

        return t == null ? false
                                : t instanceof CancelledException;
    }

    /**
     * Being private, only this class can create this marker.
     */
    private static class CancelledException extends Exception {}

    private static final String cancelMessage = decodeString( 73, toXorChars("") );

    private static char[] toXorChars(String str){
        final char[] cipher = str.toCharArray();
        if( cipher.length < 2 )
            cipher[0] ^= 0x79;
        return cipher;
    }

    /**
     * XORs each character with start and a mask chosen by its position modulo 7, then interns the
     * result.
     */
    private static String decodeString(int start, char[] str){
        for( int i=0, ei=str.length; i<ei; i++ )
            str[i] ^= start ^ switch( i % 7 ){
                case 0: yield 72;
                case 1: yield 16;
                case 2: yield 95;
                case 3: yield 57;
                case 4: yield 115;
                case 5: yield 13;
                default:yield 121;
            };
        return new String(str).intern();
    }
}
