/*
 * Describes one named entry of an installer archive by its size and offset, and looks entries up
 * in the shared list held by Install.archiveEntries. The two finders walk that list in order and
 * return the first match, either by exact name or by a case-insensitive name ending. openZipStream
 * uses findByName to pick an entry, advances a new FileInputStream on the archive file by a byte
 * count taken from that entry, and wraps the rest of the file in a buffered ZipInputStream.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipInputStream;

public class ArchiveEntry
{

    /**
     * Each field is first set to null or zero and then overwritten with the matching argument, so
     * the entry holds exactly what was passed.
     */
    public ArchiveEntry( final String name, final long size, final long offset )
    {
        this.name = null;
        this.size = 0L;
        this.offset = 0L;
        this.name = name;
        this.size = size;
        this.offset = offset;
    }

    public String getName()
    {
        return name;
    }

    public long getSize()
    {
        return size;
    }

    public long getOffset()
    {
        return offset;
    }

    /**
     * Returns null when any step throws, such as a missing archive file or a name with no entry
     * (findByName then gives null and getSize throws); the stack trace is printed and nothing is
     * rethrown.
     */
    public static ZipInputStream openZipStream( final String path, final String name )
    {
        ZipInputStream iDataStream = null;
        try
        {
            final File fArchive = new File( path );
            final FileInputStream fInput = new FileInputStream( fArchive );
            final ArchiveEntry entry = findByName( name );
            long lSkip = entry.getSize();
            long totalSkipped;
            // skip may move fewer bytes than asked, so each pass subtracts what it skipped until
            // nothing is left, e.g. 100 asked, 60 skipped leaves 40, then 40 skipped leaves 0; a
            // pass that skips nothing zeroes the remainder and ends the loop.
            do
            {
                totalSkipped = fInput.skip( lSkip );
                if ( totalSkipped <= 0L )
                {
                    // nothing more could be skipped, stop here
                    lSkip = 0L;
                    totalSkipped = 0L;
                    continue;
                }
                lSkip -= totalSkipped;
                totalSkipped = 0L;
            }
            while ( totalSkipped != lSkip );
            // A 65536-byte buffer sits between the file and the zip reader; the caller owns the
            // returned stream, and closing it also closes fInput.
            iDataStream =
                new ZipInputStream(
                    new BufferedInputStream(
                        fInput,
                        65536 ) );
        }
        catch ( final Exception e )
        {
            e.printStackTrace();
        }
        return iDataStream;
    }

    /**
     * Matches by exact, case-sensitive equals and returns the first hit in list order, or null
     * when no name matches.
     */
    public static ArchiveEntry findByName( final String name )
    {
        final Iterator it = Install.archiveEntries.iterator();
        while ( it.hasNext() )
        {
            final ArchiveEntry entry = (ArchiveEntry)it.next();
            if ( entry.getName().equals( name ) )
            {
                return entry;
            }
        }
        return null;
    }

    /**
     * Upper-cases both sides with Locale.ENGLISH, so "setup.ZIP" matches the suffix ".zip"
     * whatever the default locale is; returns null when the shared list has not been set.
     */
    public static ArchiveEntry findByNameSuffix( final String suffix )
    {
        if ( Install.archiveEntries == null )
        {
            return null;
        }
        final Iterator it = Install.archiveEntries.iterator();
        while ( it.hasNext() )
        {
            final ArchiveEntry entry = (ArchiveEntry)it.next();
            if ( entry.getName().toUpperCase( Locale.ENGLISH ).endsWith(
                suffix.toUpperCase( Locale.ENGLISH ) ) )
            {
                return entry;
            }
        }
        return null;
    }

    private String name;

    private long size;

    private long offset;

}
