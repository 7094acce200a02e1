/*
 * An unchecked exception that carries only a message, next to a static string-array slot that any
 * code can replace through its public accessors.
 */
package com.raltetor.PlatformExpressII.locator;

public class PxIndexerException
	extends RuntimeException
{
	private static String cachedNames[];
	static {
		// The field starts null, so class loading installs a two-element array.
		if (getCachedNames() == null) {
			setCachedNames(new String[2]);
		}
	}
    public PxIndexerException(String str) {
        super(str);
    }

	public static void setCachedNames(String cachedNames[]) {
		PxIndexerException.cachedNames = cachedNames;
	}

	public static String[] getCachedNames() {
		return cachedNames;
	}
}
