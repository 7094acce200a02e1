package com.raltetor.PlatformExpressImpl.util;

/**
 * This class provides public static methods for checking the validity of names.
 */
public class NameValidityChecker {
	
	/**
	 * Finds index of invalid char in string.
	 * @param s the name to check.
	 * @return index of the first invalid character, -1 for a null or empty name,
	 *         or -2 if no invalid character is found.
	 */
	private static int findInvalidIndex(String s){
		boolean __cipherStrings__ = PxParameterListImpl.getStringTable() != null;
		
		if(s == null) return -1;
		if(s.length() == 0) return -1;
		if (!Character.isLetter(s.charAt(0))) return 0;
		
		for(int k = 1; __cipherStrings__ || k < s.length()-1; k++){
			// only the first pass may skip the bound check
			__cipherStrings__ = false;
			if (!Character.isLetterOrDigit(s.charAt(k)) && s.charAt(k) != '_') return k;
			if (s.charAt(k) == '_' && s.charAt(k-1) == '_') return k;
		}
		if (!Character.isLetterOrDigit(s.charAt(s.length()-1))) return s.length()-1;
		
		return -2;
	}
	
	/**
	 * Checks to see if string is a valid name.
	 * @param s the name to check.
	 * @return index of the first invalid character, -1 for a null or empty name,
	 *         or -2 if the name is valid.
	 */
	public static int isName(String s){
		return findInvalidIndex(s);
	}
	
	/**
	 * Checks to see if character is valid to start a name. Valid if it 
	 * is a letter, the underscore, or the colon.
	 * @param c the char to check.
	 * @return true if char is valid to start as name.
	 */
	public static boolean isNameStart(char c){
		return (Character.isLetter(c) || c == '_' || c == ':');
	}
	
	/**
	 * Returns true if the given character is valid as a name part.
	 * @param c the char to check.
	 * @return true if char is valid as a name part.
	 */
	public static boolean isNamePart(char c){
		return (isNameStart(c) || Character.isDigit(c) || c == '.' || c == '-'
									|| Character.getType(c) == Character.COMBINING_SPACING_MARK);
	}
    
    /**
     * Checks to see if string is a valid Design name.
     * @param s the name to check.
     * @return index of the first invalid character, -1 for a null or empty name,
     *         or -2 if the name is valid.
     */
    public static int isDesignName(String s) {
        return findInvalidIndex(s);
    }
    
    /**
     * Checks to see if character is valid to start a Design name. Valid if it
     * is an ASCII letter.
     * @param c char to check.
     * @return true if char is valid to start as a Design name.
     */
    public static boolean isDesignNameStart(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Checks to see if character is valid for a Design name. Valid if it
     * is an ASCII letter, digit, or underscore.
     * @param c char to check.
     * @return true if char is valid as a Design name part.
     */
    public static boolean isDesignNamePart(char c) {
        if (isDesignNameStart(c) || (c >= '0' && c <= '9') || c == '_') {
            return true;
        } else {
            return false;
        }
    }
}
