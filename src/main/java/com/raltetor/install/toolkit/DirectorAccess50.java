package com.raltetor.install.toolkit;

/**
 * Version 5.0 of the Director access API, adding the parsing of a media folder to
 * DirectorAccess33.
 */
public interface DirectorAccess50 extends DirectorAccess33
{
    /**
     * Adds the releases and products of the media in the given folder to the install set.
     * @param vcdRoot the media folder
     * @return true if an install set exists and the media's release list was found.
     */
    public boolean installSetParseVCD(String vcdRoot);
}
