/*
 * Accepts file names that end with the given suffix, compared case-insensitively; an empty suffix
 * accepts every name.
 */
package com.raltetor.px.common;

import java.io.File;
import java.io.FilenameFilter;

public class ExtensionFilter implements FilenameFilter
{
    private String extension = null;

    public ExtensionFilter(String extension)
    {
	if(extension.length() > 0)
	    this.extension = extension;
	else
	    this.extension = null;
    }

    public boolean accept(File dir, String name)
    {
	if(this.extension == null || this.extension.length() == 0)
	    return true;

	// Both sides are lowercased, so "A.XML" matches ".xml".
	name = name.toLowerCase();
	String ext = this.extension.toLowerCase();

	if(name.endsWith(ext)) return true;
	return false;
    }
}
