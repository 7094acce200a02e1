package com.raltetor.PlatformExpressImpl.util;

import com.raltetor.px.common.utility.StringUtility;

import java.util.regex.Pattern;

public class SchemaTypesValidator {
	
	private static final String[] errorMessages;
	
	static {		
		String[] astring = new String[7];
		int n = 0 ;
		String string = "";
		int length = string.length();
		char c = '\u0014';
		int index = -1;
		// the first table string is decoded with seed 49, the second one with seed 20
		int seed = 49;
		boolean lastString = false;
		while (true) {

			index += 1;
			String string1 = string.substring(index, index + c);
	
			char[] ch;
			ch = string1.toCharArray();
	
			if (ch.length< 2){
					ch[0] = (char)(ch[0] ^ 0x2a);
					
			}
			int szch = ch.length;
			int chookey;
	
			int pos = 0;
	
			while (pos < szch){
				switch (pos % 7) {
				case 0:     chookey = 45;
							break;
				case 1:     chookey = 41;
							break;
				case 2:		chookey = 62;
							break;
				case 3:     chookey = 46;
							break;
				case 4:		chookey = 76;
							break;
				case 5: 	chookey = 15;
							break;
				default:				
					chookey = 42;
					break;
				}
		
				ch[pos] = (char)(ch[pos] ^ (seed ^ chookey));
		
				pos++;
			}		

			String scDecryptedChars = new String(ch).intern();
			astring[n++] = scDecryptedChars;
			index += c;
			if (index < length) {
				c = string.charAt(index);
				continue;
			}
			if (lastString) {
				break;
			}
			string = "";
			length = string.length();
			c = '\'';
			index = -1;
			seed = 20;
			lastString = true;
		}
		errorMessages = astring;
	}	

	
	/**
	 * Validates XML name data: Letter | '_' | ':',
     * followed by letters, digits, '.', '-', '_' or ':'.
	 * @param data to validate
	 * @return error message, or null if the data is valid
	 */
	public static String isValid_XS_Name(String data) {
		String errStr;
    	String[] stringTable = PxParameterListImpl.getStringTable();
    	int index;
    	char ch;
    	if(!(StringUtility.isValidNonWhiteString(data))) {
        	errStr = errorMessages[4];
        	return errStr;
    	}
    	ch = data.charAt(0);
    	if(Character.isLetter(ch) || ch == 95 || ch == 58) {
        	index = 1;
        	// the end check comes first: a one-character name has nothing more to check
        	int checkEnd = 1;

        	while(true) {
            	if(checkEnd != 0) {
                	if(index >= data.length()) {
                    	return null;
                	}
                	checkEnd = 0;
                	continue;
            	}

            	ch = data.charAt(index);
            	if(!Character.isLetter(ch) && !Character.isDigit(ch)&& ch != 46 && ch != 45 && ch != 95 && ch != 58) {
                	errStr = (new StringBuilder(errorMessages[2])).append(ch).append("").toString();
                	return errStr;
            	}

            	++index;
            	checkEnd = 1;
        	}
    	}

    	errStr = errorMessages[1];
    	return errStr;
	}
	
	/**
	 * Validates XML name token (XML any attribute value data type).
     * NameChar (NameChar)*
	 * @param data to validate
	 * @return error message, or null if the data is valid
	 */
	public static String isValid_XS_NMTOKEN(String data) {
		String errStr;
	    String[] stringTable = PxParameterListImpl.getStringTable();
	
	    char ch;
	    if(!(StringUtility.isValidNonWhiteString(data))) {
	    	errStr = errorMessages[0];
	        return errStr;
	    }
	
	    int index = 0;
	    // the end check is skipped on the first pass when the string table is set
	    int checkEnd = stringTable != null ? 0 : 1;
	
	    while(true) {
	        if(checkEnd != 0) {
	            if(index >= data.length()) {
	                return null;
	            }
	
	            checkEnd = 0;
	        } else {
	            ch = data.charAt(index);
	            if(!Character.isLetter(ch) && !Character.isDigit(ch) && ch != 46 && ch != 45 && ch != 95 && ch != 58) {
	                errStr = (new StringBuilder(errorMessages[3])).append(ch).append("").toString();
	                return errStr;
	            }
	
	            ++index;
	            checkEnd = 1;
	        }
	    }
    }
	
	/**
	 * Verifies if the specified data represents a valid scaled non-negative integer.
	 * @param data to validate
	 * @return error message, or null if the data is valid or null
	 */
	public static String isValid_scaledNonNegativeInteger(String data) {
		String errStr;
		
    	if(data != null && !Pattern.matches(errorMessages[6], data)) {
        	errStr = errorMessages[5];
        	return errStr;
    	}
    	errStr = null;
    	
    	return errStr;
	}

}
