/*
 * Evaluates XPath expressions against DOM nodes with Apache Xalan and resolves prefixes through
 * the PxPrefixResolverInternal chosen at construction. evalXPath does the evaluation: it asks the
 * subclass for an XPathContext, converts the node to a DTM handle, compiles the pattern with the
 * resolver's PrefixResolver and executes it. getValue, getNumber, test, getNodes and getNode call
 * evalXPath and convert the XObject it returns. The public evaluation methods are synchronized on
 * the instance, so calls on one object are serialized around the context that createContext
 * returns. Each logs entry and exit through PxLog.syncLog with messages from lookupStrings.
 */
package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxPrefixResolver;
import com.raltetor.PlatformExpress.xml.PxXMLException;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPath;
import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p> 
 * Implementation of the <CODE>PxXPath</CODE> interface and a base
 * for XPath manager classes. Subclasses need to implement the
 * <CODE>reset</CODE> and <CODE>createContext</CODE> methods which are
 * used to perform lazy creation of an XPath evaluation context.
 * 
 *      
 */
public abstract class PxXPathBase implements PxXPath {

    /**
     * Set once in the constructor and used for every evaluation.
     */
    PxPrefixResolverInternal resolverInternal;
    
    /**
     * Message for conversion failures in test, getNodes and getNode.
     */
    private static String defaultError;

    private static final String[] lookupStrings;
    // Decode the lookup strings from their two packed forms.
    static {
        // Fills 17 entries from two packed strings decoded with different keys, 104 then 119;
        // count carries over, so the second string's entries follow the first's in the array.
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(104, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0015';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(119, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        lookupStrings = decoded;
        // Must come after the table is assigned, because it reads from it.
        defaultError = lookupStrings[13];
    }


    /**
     * A resolver passed in must also implement PxPrefixResolverInternal, or the cast throws
     * ClassCastException.
     */
    public PxXPathBase(PxPrefixResolver resolver) {
    	// Use default resolver if none was passed. 
        this.resolverInternal = (resolver == null)
            ? (PxPrefixResolverInternal)PxPrefixResolverFactoryImpl.getDefaultResolver()
            : (PxPrefixResolverInternal)resolver;
    }


    /**
     * Return a context, creating one if necessary.
     */
    protected abstract XPathContext createContext();

    public synchronized XObject evalXPath(Node node, String pattern) throws PxXMLException {
    	PxLog.syncLog(this, true, lookupStrings[15]);
    	try
    	{
			XPathContext xpathContext = createContext();
			// Xalan evaluates over integer DTM handles, so the DOM node is first mapped through
			// the context.
			int ctxtNode = xpathContext.getDTMHandleFromNode(node);
			// The pattern is compiled on every call; type 0 is XPath.SELECT. For a
			// PxPrefixSetImpl, both getResolver calls return the same cached view.
			XObject expResult = new XPath(pattern, null, resolverInternal.getResolver(node),0,null).execute(xpathContext,ctxtNode,resolverInternal.getResolver(node));
			PxLog.syncLog(this, false, lookupStrings[11]);
			return expResult;
    		
    	}	
    	catch (TransformerException x) {
			// Each path writes the exit log before it returns or throws, so entry and exit logs
			// stay paired.
			PxLog.syncLog(this, false, lookupStrings[11]);
    		throw PxXMLException.newException(lookupStrings[9] + pattern, x);
		} 
		catch (Exception x) {
			PxLog.syncLog(this, false, lookupStrings[11]);
			// The message is lookupStrings[0], the cause's message, lookupStrings[5], then the
			// pattern in quotes.
			throw PxXMLException
					.newException(lookupStrings[0] + x.getMessage() + lookupStrings[5] + pattern + '\'', x);
		}

    }
    

    public synchronized String getValue(Node node, String pattern) throws PxXMLException {
		PxLog.syncLog(this, true, lookupStrings[12]);
		try
		{
			// evalXPath takes the same monitor again, which Java locks allow, and nests its own
			// log pair inside this one.
			XObject result=evalXPath(node, pattern);
			return result.str();
		}
		finally {
			PxLog.syncLog(this, false, lookupStrings[3]);
		}
    }

    /**
     * Uses XPath number conversion, so a non-numeric string gives NaN rather than an exception.
     */
    public synchronized double getNumber(Node node, String pattern) throws PxXMLException {
        PxLog.syncLog(this, true, lookupStrings[14]);
        try {
        	XObject result=evalXPath(node, pattern);
        	try {
        		return result.num();
        	} catch (TransformerException x) {
        		throw PxXMLException.newException(lookupStrings[2], x);
        	} 
        }finally {
            PxLog.syncLog(this, false,lookupStrings[1]);
        }
    }



    /**
     * Uses XPath boolean conversion; for example, an empty node-set is false.
     */
    public  synchronized boolean test(Node node, String pattern) throws PxXMLException {
        PxLog.syncLog(this, true, lookupStrings[8]);
        try {
        	XObject result=evalXPath(node, pattern);
        	try {
        		return  result.bool();
        	} catch (TransformerException x) {
        		throw PxXMLException.newException(defaultError, x);
        	}  
        }
        finally {
        	PxLog.syncLog(this, false, lookupStrings[7]);
        }
    }
   
    public synchronized NodeList getNodes(Node node, String pattern) throws PxXMLException {
        PxLog.syncLog(this, true,lookupStrings[6]);
        try {
			try {
				XObject result=evalXPath(node, pattern);
				// A conversion failure becomes a PxXMLException with defaultError.
				return  result.nodelist();
			} 
        	catch (TransformerException x) {
        		throw PxXMLException.newException(defaultError, x);
        	}  
        }
        finally {
        	PxLog.syncLog(this, false,lookupStrings[4]);
        }
    }

    public synchronized Node getNode(Node node, String pattern) throws PxXMLException {
        PxLog.syncLog(this, true, lookupStrings[10]);
        try {
			try {
				XObject result=evalXPath(node, pattern);
				// nextNode returns the first node of the result, or null when the node-set is
				// empty.
				return  result.nodeset().nextNode();
			} 
        	catch (TransformerException x) {
        		throw PxXMLException.newException(defaultError, x);
        	}  
        }
        finally {
        	PxLog.syncLog(this, false,lookupStrings[16]);
        }
    }

    /**
     * Subclasses drop any cached context here, so the next evaluation builds a fresh one.
     */
    public abstract void reset();

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    /**
     * The same scheme as the factory's decode, but with different masks; at index 0 the mask is
     * 46, so with key 104 the XOR is 70.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 46;
                break;
            case 1:
                mask = 120;
                break;
            case 2:
                mask = 15;
                break;
            case 3:
                mask = 107;
                break;
            case 4:
                mask = 104;
                break;
            case 5:
                mask = 50;
                break;
            default:
                mask = 88;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
