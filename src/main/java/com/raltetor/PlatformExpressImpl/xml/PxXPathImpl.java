/*
 * Supplies PxXPathBase with an Apache XPathContext that is created on demand and held only through
 * a SoftReference. The garbage collector may reclaim the context when memory is tight, and the
 * next evaluation then simply builds a new one. reset drops the reference outright, which forces a
 * new context on the next call.
 */
package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxPrefixResolver;

import java.lang.ref.SoftReference;

import org.apache.xpath.XPathContext;

/**
 * <p> 
 * Implementation of <CODE>PxXPathBase</CODE> using the Apache XPath library.
 * 
 *      
 */
public class PxXPathImpl extends PxXPathBase  {

    /**
     * Null until the first createContext and after reset; get() may also return null once the
     * context has been collected.
     */
    SoftReference contextRef;

    private static final String[] lookupStrings2;
    // Decode the lookup strings from their packed form.
    static {
        // Two entries, the entry and exit log messages used by reset, decoded with key 67.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0011';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(67, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        lookupStrings2 = decoded;
    }

    /** Creates a new instance. */
    public PxXPathImpl(PxPrefixResolver resolver) {
        super(resolver);
    }
    
    /**
     * Return a context, creating one if necessary. A soft reference is
     * used so that the context will be disposed of if memory is tight.
     */
    protected XPathContext createContext() {
    	XPathContext out = null;

        if (contextRef != null) {
            // Holding the context in a local strong reference keeps it from being collected
            // between this check and the return.
            out = (XPathContext)contextRef.get();
        }

        if (out == null) {
            out = new XPathContext();
            // The new context starts with no DTMs kept from earlier evaluations.
            contextRef = new SoftReference(out);
        }
        return out;
    }

    /**
     * Shares the monitor with the evaluation methods, so the reference is never cleared in the
     * middle of an evaluation.
     */
    public synchronized void reset() {
    	// The mask is read once, so both log calls decide the same way; logging happens only when
    	// it is 2 or less.
    	int logmask = PxLog.getLogMask();
        if (logmask <= 2) {
            PxLog.syncLog(this, true, lookupStrings2[1]);
        }
        
        contextRef = null;

        if (logmask <= 2) {
            PxLog.syncLog(this, false, lookupStrings2[0]);
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // Only a one-character chunk gets this extra XOR.
            chars[0] ^= 0xf;
        }
        return chars;
    }

    /**
     * At index 2 the mask is 97, so with key 67 the character is XORed with 34.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 77;
                break;
            case 1:
                mask = 119;
                break;
            case 2:
                mask = 97;
                break;
            case 3:
                mask = 15;
                break;
            case 4:
                mask = 1;
                break;
            case 5:
                mask = 30;
                break;
            default:
                mask = 15;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
