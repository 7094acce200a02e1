/*
 * Records where a named entry sits inside a MIB file, as a byte offset and size. Its static
 * methods look entries up in the shared Install.MIB_Entries list, either by exact name or by
 * case-insensitive suffix, and getPreInstallScriptContents combines a lookup with the offset to
 * return a zip stream positioned at that entry.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipInputStream;

public class MIB_entry
{
    private String fileName;
    private long offset;
    private long size;
    
    public MIB_entry(final String filename, final long offset, final long size) {
        this.fileName = null;
        this.offset = 0L;
        this.size = 0L;
        this.fileName = filename;
        this.offset = offset;
        this.size = size;
    }
    
    public String getName() {
        return this.fileName;
    }
    
    public long getOffset() {
        return this.offset;
    }
    
    public long getSize() {
        return this.size;
    }
    
    /**
     * Skips the file stream to the entry's offset before wrapping it, so the zip reader starts at
     * that entry. Any exception while opening, looking up or skipping is printed and yields null.
     * The caller owns the returned stream and must close it.
     */
    public static ZipInputStream getPreInstallScriptContents(final String MIBpath, final String scriptName) {
        File fileToExtractFrom = null;
        FileInputStream fis = null;
        ZipInputStream in = null;
        try {
            fileToExtractFrom = new File(MIBpath);
            fis = new FileInputStream(fileToExtractFrom);
            fis.skip(getSpecificEntry(scriptName).getOffset());
            in = new ZipInputStream(fis);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        return in;
    }
    
    /**
     * Case-sensitive exact match; returns the first matching entry or null.
     */
    public static MIB_entry getSpecificEntry(final String file) {
        final Iterator i = Install.MIB_Entries.iterator();
        boolean proceed = false;
        while (i.hasNext() && !proceed) {
            final MIB_entry ent = (MIB_entry)i.next();
            if (ent.getName().equals(file)) {
                return ent;
            }
        }
        return null;
    }
    
    /**
     * Upper-cases both names with the English locale so the match does not depend on the default
     * locale; "PRE.SH" matches an entry named "scripts/pre.sh". Returns the first match, or null
     * when none matches or the list is null.
     */
    public static MIB_entry getSpecificEntryEndingWithThis(final String file) {
        if (Install.MIB_Entries == null) {
            return null;
        }
        final Iterator i = Install.MIB_Entries.iterator();
        boolean proceed = false;
        while (i.hasNext() && !proceed) {
            final MIB_entry ent = (MIB_entry)i.next();
            if (ent.getName().toUpperCase(Locale.ENGLISH).endsWith(file.toUpperCase(Locale.ENGLISH))) {
                return ent;
            }
        }
        return null;
    }
}
