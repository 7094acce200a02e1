/*
 * Accepts directory entries whose name exactly equals the given name, or every entry when the name
 * was empty.
 */
package com.raltetor.px.common;

import java.io.File;
import java.io.FilenameFilter;

public class PxFileFilter implements FilenameFilter
{
    private String fileName;

    public PxFileFilter( String name )
    {
        fileName = null;
        // An empty name is stored as null, which `accept` treats as matching everything.
        if( name.length() > 0 )
        {
            fileName = name;
        }
        else
        {
            fileName = null;
        }
    }

    /**
     * Implements interface FilenameFilter accept(File, String).
     *
     */
    @Override
    public boolean accept( File dir, String name )
    {
        // The match is case-sensitive on the entry name alone, and the directory argument is
        // ignored.
        if( fileName != null && fileName.length() != 0 )
        {
            return ( fileName.equals(name) );
        }
        else
        {
            return true;
        }
    }
}
