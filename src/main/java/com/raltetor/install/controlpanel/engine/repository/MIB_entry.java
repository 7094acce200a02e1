/*
 * Describes one entry stored inside an install tree file by its file name, starting offset and
 * byte length. The static lookups search the shared Install.MIB_Entries list, and
 * getPreInstallScriptContents uses a found entry's offset to read that part of the tree file as
 * zip data.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipInputStream;

public class MIB_entry {
	private String fileName = null; // This is the name of the file in the file system.
	private long offset = 0; // Offset into the install tree file where this entry starts.
	private long size = 0; // Length in bytes of this entry.
	
	public MIB_entry(String theFileName, long theOffset, long theSize){
	    fileName = theFileName; offset = theOffset; size = theSize;
	}

    public String getName() {
        return fileName;
    }
    
    public long getOffset() {
    	return offset;
    }

    public long getSize() {
        return size;
    }
    
    /**
     * Opens file t, skips to the offset of the entry named f and reads from there as zip data; any
     * exception is printed and null is returned.
     */
    public static ZipInputStream getPreInstallScriptContents(String t, String f) {
        ZipInputStream fis = null;
        Vector files = null;
        java.io.File just_file = null;
        files = new Vector();
        try {
            just_file = new File(t);
            FileInputStream ins = null;
            ins = new FileInputStream(just_file);
        	ins.skip(MIB_entry.getSpecificEntry(f).getOffset());
        	fis = new ZipInputStream(ins);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fis;
    }
    
    /**
     * Returns the first entry whose name exactly equals n, or null.
     */
    public static MIB_entry getSpecificEntry(String n)
    {
        
		Iterator it = Install.MIB_Entries.iterator();
		boolean found_it = false;
		while(it.hasNext() && found_it == false)
		{
			MIB_entry e = (MIB_entry)it.next();
			if(e.getName().equals(n))
			{
				return e;
			}
		}
        return (MIB_entry) null;
    }
    
    /**
     * Matches a name suffix, ignoring case, so "pre.zip" finds "dir/PRE.ZIP"; returns null if the
     * list is null.
     */
    public static MIB_entry getSpecificEntryEndingWithThis(String n) {
		if(Install.MIB_Entries == null) return null;
		Iterator it = Install.MIB_Entries.iterator();
		boolean found_it = false;
		while(it.hasNext() && found_it == false)
			{
			MIB_entry e = (MIB_entry)it.next();

			if(e.getName().toUpperCase().endsWith(n.toUpperCase())) 
				return e;
		}
        return (MIB_entry) null;
    }
    
}
