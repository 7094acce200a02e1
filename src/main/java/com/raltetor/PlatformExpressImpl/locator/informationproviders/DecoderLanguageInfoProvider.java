/*
 * On write, copies one attribute from a child of the public information into the vendor
 * information. On read, returns the stored attribute under a map key when it is non-blank. Every
 * element, attribute and key name comes from a static string table filled once when the class
 * loads, so both methods depend on the table's slot order.
 */
package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;
import com.raltetor.px.common.utility.StringUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>PACKAGE PRIVATE CLASS</b><br>
 * <p>
 * This class implements the Information Provider for Decoders' Languages</p>  
 */
class DecoderLanguageInfoProvider 
	implements 
		PxLibraryObjectInformationProvider 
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
	public 
	void
	write( PxElement publicInformation, PxElement vendorInformation ) 
	{
		// The child is found by the name in slot 4. When it is absent, nothing is written and
		// vendorInformation keeps its current state.
		PxElement hdlLanguage = publicInformation.getChildElement( strings[4] );
		
		if( hdlLanguage != null)
		{
			// The child's attribute named by slot 1 becomes vendorInformation's attribute named by
			// slot 0; a missing source attribute is passed through as whatever getAttribute
			// returns.
			vendorInformation.setAttribute( strings[0], hdlLanguage.getAttribute( strings[1] ) );
		}
	}

	/**
	 * Implements {@link PxLibraryObjectInformationProvider} contract.
	 * 	
	 * @see PxLibraryObjectInformationProvider#read(VLNVT, PxElement)
	 */
	@Override
	public 
	Map<String, Object> 
	read( VLNVT vlnvt, PxElement vendorInformation ) 
	{
		// Every call builds a new map, which stays empty unless a usable attribute is found.
		Map<String, Object> ret = new HashMap<String, Object>();
		
		String attr = vendorInformation.getAttribute( strings[3] );
		
		// Values that StringUtility.isValidNonWhiteString rejects leave the map empty instead of
		// adding an entry.
		if( StringUtility.isValidNonWhiteString( attr ) )
		{
			ret.put( strings[2], attr );
		}
			
		return ret;
	}

	
	// string table: each encoded part holds its first string's length separately,
	// every following string is prefixed by a length character
	
	static private final String decodedKey;
	/**
	 * Five decoded names, filled in order of part and then of string within each part; decodedKey
	 * is slot 0.
	 */
	static private final String strings[];
	static {
		String[] decryptedStrings = new String[5];
		int decryptedStringsIndex = 0;
		String[] encryptedStrings = {
			"",
			"",
		};
		int[] firstLengths = { 8, 8 };
		int[] keys = { 63, 122 };
		// Each part is cut into consecutive strings: the first has the length from firstLengths,
		// and each later one is preceded by a single char whose numeric value is its length. For
		// example, with a first length of 8, chars 0 to 7 form string one, the char at index 8
		// gives length n, and chars 9 to 8+n form string two.
		for (int part = 0; part < encryptedStrings.length; part++) {
			String encrypted = encryptedStrings[part];
			int startIdx = 0;
			int stdStrLen = firstLengths[part];
			while (true) {
				// Each piece is decoded with its part's key and stored in the next slot, so all
				// parts together may yield at most five pieces.
				decryptedStrings[decryptedStringsIndex++] = decodeString(keys[part], toCharArrayXor(encrypted.substring(startIdx, startIdx + stdStrLen)));
				startIdx += stdStrLen;
				if (startIdx >= encrypted.length()) {
					break;
				}
				stdStrLen = encrypted.charAt(startIdx);
				startIdx++;
			}
		}
		strings = decryptedStrings;	
		decodedKey = strings[0];
	
	}
	
	// string table decoding helpers
		
	static private char[] toCharArrayXor(String in) {
		char[] out = in.toCharArray();
		// A one-char piece gets an extra XOR with the same constant used as the default mask,
		// before the positional pass.
		if (out.length < 2) out[0] ^= 125;
		return out;
	}
		
	static private String decodeString(int key, char[] data) {
		for (int i = 0; i < data.length; i++) {
			int mask;
			// The mask repeats every seven positions, so position 7 uses the mask of position 0.
			switch (i%7) {
				case 0 : mask = 76; break;
				case 1 : mask = 108; break;
				case 2 : mask = 93; break;
				case 3 : mask = 115; break;
				case 4 : mask = 94; break;
				case 5 : mask = 106; break;
				default : mask = 125; break;
			}
			// XOR is its own inverse, so applying key^mask per position both encodes and decodes.
			data[i] = (char)(data[i]^(key^mask));
		}
		// Interning makes equal decoded names share one String instance.
		return new String(data).intern();
	}
}
