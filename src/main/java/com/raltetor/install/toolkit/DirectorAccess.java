package com.raltetor.install.toolkit;

/**
 * Base of the Director access API: lets a director ask whether the installer it runs
 * against supports the API version it was written for.
 */
public interface DirectorAccess
{
    /**
     * Reports whether the API version expected by the director is supported.
     * @param major Major version number of the expected API version.
     * @param minor Minor version number of the expected API version.
     * @return true if the version is supported.
     */
    public boolean isVersionSupported(int major, int minor);
}
