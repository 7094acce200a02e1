package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>PACKAGE PRIVATE CLASS</b><br>
 * <p>
 * This class implements the Information Provider for hidden library objects</p>  
 */
class HiddenInfoProvider implements PxLibraryObjectInformationProvider 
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
		vendorInformation.setAttribute( values[1], values[0] );			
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
		return new HashMap<String, Object>();
	}

	// string table: the first string's length is held separately,
	// every following string is prefixed by a length character
	
	static private final String values[];
	static {
		String[] decryptedStrings = new String[2];
		int decryptedStringsIndex = 0;
		String[] encryptedStrings = {
			"",
		};
		int startIdx;
		int stdStrLen;
		startIdx = 0;
		stdStrLen = 5;
		while (true) {
			decryptedStrings[decryptedStringsIndex++] = decodeString(13, toCharArrayXor(encryptedStrings[0].substring(startIdx, startIdx + stdStrLen)));
			startIdx += stdStrLen;
			if (startIdx >= encryptedStrings[0].length()) {
				break;
			}
			stdStrLen = encryptedStrings[0].charAt(startIdx);
			startIdx++;
		}
		values = decryptedStrings;	
	
	}
	
	// string table decoding helpers
		
	static private char[] toCharArrayXor(String in) {
		char[] out = in.toCharArray();
		if (out.length < 2) out[0] ^= 100;
		return out;
	}
		
	static private String decodeString(int key, char[] data) {
		for (int i = 0; i < data.length; i++) {
			int mask;
			switch (i%7) {
				case 0 : mask = 2; break;
				case 1 : mask = 117; break;
				case 2 : mask = 32; break;
				case 3 : mask = 37; break;
				case 4 : mask = 104; break;
				case 5 : mask = 121; break;
				default : mask = 100; break;
			}
			data[i] = (char)(data[i]^(key^mask));
		}
		return new String(data).intern();
	}
	
}
