/*
 * Moves generator presentation data between public and vendor information. write looks for a
 * container nested two levels under publicInformation. If found, it adds a marker child to
 * vendorInformation and copies the container's name element value into an attribute.
 * Independently, it copies the value of a presentation element found by path into another
 * attribute. read reports as a Boolean whether a child named by slot 1 exists, and adds the two
 * attribute values named by slots 11 and 9 when they are non-blank. All names come from a
 * fourteen-slot string table decoded at class load.
 */
package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;
import com.raltetor.px.common.utility.StringUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>PACKAGE PRIVATE CLASS</b><br>
 * <p>
 * This class implements the Information Provider for Generators' Presentation</p>  
 */
class GeneratorPresentationInfoProvider implements PxLibraryObjectInformationProvider 
{
	// ////////////////////////////////////////////////////////////////////////////
	// PxLibraryObjectInformationProvider implementation:
	// ////////////////////////////////////////////////////////////////////////////
    
	/**
	 * Implements {@link PxLibraryObjectInformationProvider} contract.
	 * 	
	 * @see PxLibraryObjectInformationProvider#write(PxElement, PxElement)
	 */
	@Override
	public void write( PxElement publicInformation, PxElement vendorInformation )
	{
		// Both lookups are done before any change, and the two branches below are independent, so
		// either one may write without the other.
		PxElement generatorPresentationContainer = getContainerElement( publicInformation );
		PxElement presentationElement = getPresentationElement( publicInformation );
		
		if( generatorPresentationContainer != null )
		{
			// The added child has no content; its presence is all that write records about the
			// container.
			vendorInformation.addChild( containerName );
			
			// The name child is matched with the container's own recognized prefix, which can
			// differ from publicInformation's prefix.
			PxElement nameElement = generatorPresentationContainer.getChildElement( 
					PxSpiritUtils.getRecognizedPrefix( generatorPresentationContainer ) +	strings[7] );
			
			// With no name child, only the marker child is added.
			if( nameElement != null )
			{
				vendorInformation.setAttribute( valueAttributeName,	nameElement.getValue() );
			}
		}
		
		if( presentationElement != null )
		{
			// This attribute is set even when no container was found.
			vendorInformation.setAttribute( presenceName, presentationElement.getValue() );			
		}
	}

	/**
	 * Implements {@link PxLibraryObjectInformationProvider} contract.
	 * 	
	 * @see PxLibraryObjectInformationProvider#read(VLNVT, PxElement)
	 */
	@Override
	public Map<String, Object> read( VLNVT vlnvt, PxElement vendorInformation )
	{
		Map<String, Object> ret = new HashMap<String, Object>();
		
		// All three values are fetched first; absent ones come back as null and are handled below.
		PxElement container = vendorInformation.getChildElement( strings[1] );
		String name = vendorInformation.getAttribute( strings[11] );
		String presence = vendorInformation.getAttribute( strings[9] );
		
		// This is the only key put on every call, holding a boxed Boolean for whether the child
		// exists.
		ret.put( strings[4], container != null );
		
		// The name entry appears only when StringUtility.isValidNonWhiteString accepts it; the
		// presence entry below follows the same rule.
		if( StringUtility.isValidNonWhiteString( name ) )
		{
			ret.put( strings[12], name );
		}
		
		if(	StringUtility.isValidNonWhiteString( presence ) )
		{
			ret.put( strings[13], presence );	
		}
		
		return ret;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// PRIVATE:
	// ////////////////////////////////////////////////////////////////////////////
	
	private static PxElement getPresentationElement( PxElement publicInformation )
	{
		String prefix = PxSpiritUtils.getRecognizedPrefix( publicInformation );
		// The lookup string joins prefix plus slot 0 with prefix plus slot 6, so both steps carry
		// the public element's prefix; how the joined string is resolved is up to
		// PxElement.getElement.
		return publicInformation.getElement( prefix + strings[0] + prefix + strings[6] );
	}

	/**
	 * Returns null when the child named by slot 8 or its child named by slot 2 is missing; unlike
	 * getPresentationElement, no prefix is added to either name.
	 */
	private static PxElement getContainerElement( PxElement publicInformation )
	{
		PxElement vendorExtensions = publicInformation.getChildElement( strings[8] );
		if( vendorExtensions != null )
		{
			return vendorExtensions.getChildElement( strings[2] );
		}
		return null;
	}
	
	// string table: each encoded part holds its first string's length separately,
	// every following string is prefixed by a length character
	
	static private final String containerName;
	static private final String valueAttributeName;
	static private final String presenceName;
	/**
	 * Fourteen decoded names; presenceName, valueAttributeName and containerName are slots 3, 10
	 * and 5.
	 */
	static private final String strings[];
	static {
		String[] decryptedStrings = new String[14];
		int decryptedStringsIndex = 0;
		String[] encryptedStrings = {
			"",
			"",
		};
		int[] firstLengths = { 11, 49 };
		int[] keys = { 97, 110 };
		// Slots are assigned in sequence across both parts, with 11 and 49 as the lengths of each
		// part's first string.
		for (int part = 0; part < encryptedStrings.length; part++) {
			String encrypted = encryptedStrings[part];
			int startIdx = 0;
			int stdStrLen = firstLengths[part];
			while (true) {
				decryptedStrings[decryptedStringsIndex++] = decodeString(keys[part], toCharArrayXor(encrypted.substring(startIdx, startIdx + stdStrLen)));
				startIdx += stdStrLen;
				if (startIdx >= encrypted.length()) {
					break;
				}
				// The char after each string is read as a number giving its successor's length, so
				// a single length char can express up to 65535.
				stdStrLen = encrypted.charAt(startIdx);
				startIdx++;
			}
		}
		strings = decryptedStrings;	
		presenceName = strings[3];
		valueAttributeName = strings[10];
		containerName = strings[5];
	
	}
	
	// string table decoding helpers
		
	static private char[] toCharArrayXor(String in) {
		char[] out = in.toCharArray();
		// A one-char piece is XORed with an extra constant, equal to the default mask, before
		// decodeString runs.
		if (out.length < 2) out[0] ^= 97;
		return out;
	}
		
	static private String decodeString(int key, char[] data) {
		for (int i = 0; i < data.length; i++) {
			int mask;
			// The seven masks repeat over positions, so position 7 reuses the mask of position 0.
			switch (i%7) {
				case 0 : mask = 124; break;
				case 1 : mask = 108; break;
				case 2 : mask = 114; break;
				case 3 : mask = 67; break;
				case 4 : mask = 91; break;
				case 5 : mask = 98; break;
				default : mask = 97; break;
			}
			// Key and mask are XORed together first, and the result flips the bits of each char;
			// applying it twice restores the input.
			data[i] = (char)(data[i]^(key^mask));
		}
		// Interning makes equal names share one String instance.
		return new String(data).intern();
	}
}
