/*
 * Wraps one XML element that describes a class reference. The constructor reads the name from a
 * child of the element under a fixed key, builds a parameter list from the element's DOM node and
 * configuration host, and stores the two location strings unchanged. Every field is final and set
 * only in the constructor, and toString returns the name.
 */
package com.raltetor.PlatformExpressImpl.hdlstyles;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.hdlstyles.PxClassReference;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;

import org.w3c.dom.Element;

public class ClassRef implements PxClassReference
{
	private final String name;
	private final PxParameterList parameters;
	private final String location;
	private final String libraryLocation;
	
	/**
	 * Computed once when the class loads by passing a constant through toXorChars and then
	 * xorDecode. The constructor uses it as the key of the child element that holds the name.
	 */
	private static final String		childKey = xorDecode(116, toXorChars(""));

	public ClassRef(PxElement in, String location, String libraryLocation, PxConfigurable configHost)
	{
		name = in.getChildValue(childKey);
		// The element's data node is cast to a DOM Element, so any other node type throws
		// ClassCastException here.
		parameters = new PxParameterListImpl((Element) in.getDataNode(), configHost);
		this.location = location;
		this.libraryLocation = libraryLocation;		
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public PxParameterList getParameters()
	{
		return parameters;
	}

	@Override
	public String getLocation()
	{
		return location;
	}

	@Override
	public String getLibraryLocation()
	{
		return libraryLocation;
	}

	@Override
	public String toString()
	{
		return name;
	}
	 private static char[] toXorChars(final String s) {
	    final char[] c = s.toCharArray();
	    // strings shorter than two characters get their first character flipped
	    if (c.length < 2) c[0] ^= 0x4F;
	    return c;
	  } 
	 /**
	  * Changes the given array in place. Each char is XORed with seed XOR a table entry picked by
	  * its index modulo 7, so index 8 uses entry 1. The result is interned.
	  */
	 private static String xorDecode(final int seed, final char[] sa) {
	    final char[] ca = sa;
	    for (int ai = 0; ai < ca.length; ai++) {
	        ca[ai] = (char) (ca[ai] ^ 
	          (seed ^ new int[] { 0x39, 0x3B, 0x40, 0x08, 0x67, 0x20, 0x4F }[ai % 7])); 
	    } 
	    return new String(ca).intern();
	  } 
}
