/*
 * Stand-in for RegUtil, the Windows registry access (RegOpenKey, RegQueryValueEx,
 * RegSetValueEx, RegCloseKey, RegDeleteValue, RegCreateKeyEx) used by the PADS directors
 * (MSI_Director, LicenseKeyUtility, CommonTools). This machine has no Windows registry:
 * every key is not found, so no handle is ever opened and callers take their non-Windows paths.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

public class RegUtil
{
    /** Windows status: the key or value does not exist. */
    public static final int ERROR_FILE_NOT_FOUND = 2;
    /** Windows status: the handle is not an open key. */
    public static final int ERROR_INVALID_HANDLE = 6;

    /**
     * Opens a key. Returns {handle, status}; status 0 means the key was opened.
     */
    public static int[] RegOpenKey(int hKey, String subKey, int securityMask)
    {
        return new int[] { 0, ERROR_FILE_NOT_FOUND };
    }

    /**
     * Creates or opens a key. Returns {handle, status}; status 0 means the key was opened.
     */
    public static int[] RegCreateKeyEx(int hKey, String subKey)
    {
        return new int[] { 0, ERROR_FILE_NOT_FOUND };
    }

    /**
     * Returns the data of a value of an open key, or null if there is none.
     */
    public static byte[] RegQueryValueEx(int hKey, String valueName)
    {
        return null;
    }

    /**
     * Sets a value of an open key. Returns the status.
     */
    public static int RegSetValueEx(int hKey, String valueName, String value)
    {
        return ERROR_INVALID_HANDLE;
    }

    /**
     * Deletes a value of an open key. Returns the status.
     */
    public static int RegDeleteValue(int hKey, String valueName)
    {
        return ERROR_INVALID_HANDLE;
    }

    /**
     * Closes an open key. Returns the status.
     */
    public static int RegCloseKey(int hKey)
    {
        return ERROR_INVALID_HANDLE;
    }
}
