/*
 * Copies the values of repeated group elements from the public information into one container
 * element of the vendor information, and reads them back as a String array. write matches children
 * by the public element's recognized prefix plus slot 1. It then adds a container named by slot 2,
 * holding one item named by slot 3 per group. read looks up the container by elementName and the
 * items by itemName, which are slots 5 and 4, and stores the array under slot 0. All names come
 * from a static string table decoded when the class loads.
 */
package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>PACKAGE PRIVATE CLASS</b><br>
 * <p>
 * This class implements the Information Provider for Generators' Groups</p>  
 */
class GeneratorGroupInfoProvider implements PxLibraryObjectInformationProvider {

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
		// The prefix is taken from the public element itself, so group children are matched with
		// whatever prefix that element uses.
		String prefix = PxSpiritUtils.getRecognizedPrefix( publicInformation );
		PxElement[] groups = publicInformation.getChildElements( prefix + strings[1] );
		
		// The container is added only when at least one group exists, so write never adds an empty
		// container.
		if( groups != null && groups.length > 0 )
		{
			PxElement vendorInfoGroup = vendorInformation.addChild( strings[2] );
			
			for( PxElement group : groups )
			{
				// Items follow the order in which getChildElements returns the groups, one item
				// per group.
				vendorInfoGroup.addChild( strings[3] ).setValue( group.getValue() );
			}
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
				
		// Without the container, the map stays empty.
		PxElement vendorInfoGroupsElement = vendorInformation.getChildElement( elementName );
		if( vendorInfoGroupsElement != null )
		{
			PxElement[] vendorInfoGroup = vendorInfoGroupsElement.getChildElements( itemName );
			
			// An empty item list also leaves the map empty, so when the key is present its array
			// holds at least one value.
			if( vendorInfoGroup != null && vendorInfoGroup.length > 0 )
			{
				String[] groups = new String[ vendorInfoGroup.length ];
				
				for( int i = 0; i < vendorInfoGroup.length; i++ )
				{
					// Array positions follow element order, so values come back in the order they
					// were appended.
					groups[ i ] = vendorInfoGroup[ i ].getValue();
				}
				
				ret.put( strings[0], groups );
			}
		}
			
		return ret;
	}

	// string table: each encoded part holds its first string's length separately,
	// every following string is prefixed by a length character
	
	static private final String elementName;
	static private final String itemName;
	/**
	 * Six decoded names; itemName and elementName are read from slots 4 and 5 once decoding ends.
	 */
	static private final String strings[];
	static {
		String[] decryptedStrings = new String[6];
		int decryptedStringsIndex = 0;
		String[] encryptedStrings = {
			"",
			"",
		};
		int[] firstLengths = { 49, 4 };
		int[] keys = { 125, 77 };
		// Slots are filled part by part. The first part starts with a 49-char string and the
		// second with a 4-char one, and each further string in a part starts after one length
		// char.
		for (int part = 0; part < encryptedStrings.length; part++) {
			String encrypted = encryptedStrings[part];
			int startIdx = 0;
			int stdStrLen = firstLengths[part];
			while (true) {
				decryptedStrings[decryptedStringsIndex++] = decodeString(keys[part], toCharArrayXor(encrypted.substring(startIdx, startIdx + stdStrLen)));
				startIdx += stdStrLen;
				// Landing exactly on the end of the part stops the loop without reading a length
				// char.
				if (startIdx >= encrypted.length()) {
					break;
				}
				stdStrLen = encrypted.charAt(startIdx);
				startIdx++;
			}
		}
		strings = decryptedStrings;	
		itemName = strings[4];
		elementName = strings[5];
	
	}
	
	// string table decoding helpers
		
	static private char[] toCharArrayXor(String in) {
		char[] out = in.toCharArray();
		// A one-char piece is XORed once more with the constant that also serves as the default
		// mask.
		if (out.length < 2) out[0] ^= 121;
		return out;
	}
		
	static private String decodeString(int key, char[] data) {
		for (int i = 0; i < data.length; i++) {
			int mask;
			// Masks cycle with period seven over char positions.
			switch (i%7) {
				case 0 : mask = 109; break;
				case 1 : mask = 89; break;
				case 2 : mask = 91; break;
				case 3 : mask = 43; break;
				case 4 : mask = 95; break;
				case 5 : mask = 21; break;
				default : mask = 121; break;
			}
			// Key and mask are combined first, so each position flips the bits of key^mask.
			data[i] = (char)(data[i]^(key^mask));
		}
		// Interning lets equal names share one instance.
		return new String(data).intern();
	}
}
