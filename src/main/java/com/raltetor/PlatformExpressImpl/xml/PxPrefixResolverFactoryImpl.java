/*
 * Builds the namespace prefix sets used by the XPath code. newDefaultResolver reads the public
 * fields of a class named in lookupStrings and pairs them by a shared name suffix into
 * prefix-to-namespace entries. getDefaultResolver builds that set once through a fresh factory,
 * interns it and keeps the result in a static field, so later calls return the same instance. The
 * static initializer fills lookupStrings before any method can run, and decode and toChars are
 * used only there.
 */
package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxPrefixResolver;
import com.raltetor.PlatformExpress.xml.PxPrefixResolverFactory;
import com.raltetor.PlatformExpress.xml.PxPrefixSet;

import java.lang.reflect.Field;
import java.util.HashMap;

public class PxPrefixResolverFactoryImpl extends PxPrefixResolverFactory {
	/**
	 * Set lazily by getDefaultResolver; holds the interned set, which may be an equal set already
	 * pooled by PxPrefixSetImpl rather than the one just built.
	 */
	private static PxPrefixSet defaultResolver;
	private static final String[] lookupStrings;
	// Decode the lookup strings from their packed form.
	static {
		// The first chunk's length comes from chunkLength; after each chunk is decoded, the
		// character that follows it gives the next chunk's length, and the pos++ at the top of the
		// loop skips that length character.
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\n';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decode(26, toChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		lookupStrings = decoded;
	}
    public PxPrefixSet newDefaultResolver(){
        PxPrefixSet resolver = new PxPrefixSetImpl();
        Class classObj = null;
		try {
			// A missing class becomes an unchecked exception, so getDefaultResolver fails with it.
			classObj = Class.forName(lookupStrings[2]);
		} catch (ClassNotFoundException e) {
		    throw new RuntimeException(e);
		}
        Field[] fields = classObj.getFields();
        // First pass: keyed by the part of the field name after lookupStrings[0], holding that
        // static field's value.
        HashMap map = new HashMap();
        String prefix = lookupStrings[0];
		int prefixLen = prefix.length();
		for (Field field : fields) {
			String name =  field.getName();
			if ( name.startsWith(prefix)) {
				try {
					map.put(name.substring(prefixLen), field.get(null));
				} catch (IllegalAccessException e) {
					// Ignored.
				}
			}
		}
		// Second pass: a field starting with lookupStrings[1] gives the prefix name, and the
		// first-pass value under the same suffix gives its namespace; with prefixes P and Q,
		// fields PA = "n" and QA = "p" yield addPrefix("p", "n").
		String prefixPrefix = lookupStrings[1];
		int prefixPrefixLen = prefixPrefix.length();
		for (Field field : fields) {
			String name =  field.getName();
			if ( name.startsWith(prefixPrefix)) {
				// A suffix with no first-pass field gives null, so that field is skipped.
				String prefixValue =(String) map.get(name.substring(prefixPrefixLen));
				if (prefixValue != null) {
					try {
						String prefixName = (String) field.get(null);
						// A repeated prefix name replaces the earlier namespace, because addPrefix
						// puts into a HashMap.
						resolver.addPrefix(prefixName,prefixValue);
					} catch (IllegalAccessException e) {}
				}
			}
		}
		return resolver;
    }

    public PxPrefixSet newPrefixSet(){
        return new PxPrefixSetImpl();
    } 

    public PxPrefixResolver newContextPrefixResolver(){
        return new ContextResolverImpl();
    } 
	/**
	 * Return the default PrefixResolver.
	 */
	public static PxPrefixSet getDefaultResolver() {
		if (defaultResolver == null) {
			// The cast to PxPrefixResolverInternal holds for PxPrefixSetImpl; intern returns any
			// equal set already pooled instead of the new one.
			defaultResolver = (PxPrefixSet)((PxPrefixResolverInternal)new PxPrefixResolverFactoryImpl().newDefaultResolver()).intern();
		}
		return defaultResolver;
	}

	/**
	 * Only a one-character chunk gets an extra XOR with a fixed constant; longer chunks pass
	 * through unchanged.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6b;
		}
		return chars;
	}

	/**
	 * Each character is XORed with key ^ mask, and the mask cycles through seven values by index
	 * mod 7; at index 8 the mask is 41, so with key 26 the XOR is 51.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 13;
				break;
			case 1:
				mask = 41;
				break;
			case 2:
				mask = 119;
				break;
			case 3:
				mask = 124;
				break;
			case 4:
				mask = 46;
				break;
			case 5:
				mask = 90;
				break;
			default:
				mask = 107;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
