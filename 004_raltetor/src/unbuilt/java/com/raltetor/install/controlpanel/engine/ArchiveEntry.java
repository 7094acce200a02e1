/*
 * Locates a named entry inside an archive file by the byte offset and length stored for it, and
 * finds such entries in the shared Install.bk collection by exact name or by case-insensitive name
 * suffix. openZipStream resolves the entry through findByName, moves a FileInputStream forward to
 * the stored offset and wraps a ZipInputStream around the rest of the file, so reading starts at
 * that entry. Both lookups return the first match in the collection's iteration order, or null
 * when none matches.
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
	private String name = null;
	private long offset = 0;
	private long length = 0;
	
	public ArchiveEntry(String zipEntryName, long zipEntryOffset, long zipEntryLength)
	{
		this.name = zipEntryName;
		this.offset = zipEntryOffset;
		this.length = zipEntryLength;
	}

	public String getName()
	{
		return this.name;
	}

	public long getOffset()
	{
		return this.offset;
	}

	public long getLength()
	{
		return this.length;
	}
	
	/**
	 * Returns a stream positioned at the entry's offset, or null when the file cannot be opened or
	 * any other step throws.
	 */
	public static ZipInputStream openZipStream(String zipFileName, String zipEntryName)
	{
		ZipInputStream zis = null;
		
		FileInputStream fis = null;  
		
		try
		{
			File file = new File(zipFileName);
			fis = new FileInputStream(file);
			
			// If no entry has this name, the getOffset call below throws and the catch turns that
			// into a null return.
			ArchiveEntry zipfe = findByName(zipEntryName);
			
			long entryOffset = zipfe.getOffset();
			long n = entryOffset;
			// Loops because skip may move fewer bytes than asked; for offset 100 with skips of 60
			// and then 40, n reaches 0. A non-positive skip, such as at end of file, forces n to 0
			// so the loop cannot spin.
			while(n > 0)
			{
				long skipped = fis.skip(n);
				
				if(skipped <= 0)
				{
					n=0;
					skipped=0;
				}
				n -= skipped;
			}
			
			// wrap ZipInputStream around the FileInputStream  
			zis = new ZipInputStream(new BufferedInputStream( fis, 65536));
			

		}
		catch(Exception e)
		{
			// zis is assigned only as the last step of the try block, so any exception leaves it
			// null for the caller.
			e.printStackTrace();
		}

		return zis;
	}
	
	public static ArchiveEntry findByName(String filename)
	{
		boolean found = false;
		
		ArchiveEntry zipfe = null;
		
		Iterator feti = Install.bk.iterator();
		
		while(feti.hasNext() && !found)
		{
			zipfe = (ArchiveEntry) feti.next();
			
			if(zipfe.getName().equals(filename))
			{
				return zipfe;
			}			
		}
		
		return (ArchiveEntry)null;
	}

	public static ArchiveEntry findByNameSuffix(String suffix)
	{
		boolean found = false;
		
		ArchiveEntry zipfe = null;
		
		// Unlike findByName, this lookup tolerates a missing collection and answers null.
		if(Install.bk == null)
		{
			return (ArchiveEntry)null;
		}
		
		Iterator feti = Install.bk.iterator();
		
		while(feti.hasNext() && !found)
		{
			zipfe = (ArchiveEntry) feti.next();
			
			// Both names are upper-cased with Locale.ENGLISH, so the match ignores case the same
			// way under any default locale; suffix "zip" matches "DATA.ZIP".
			if(zipfe.getName().toUpperCase(Locale.ENGLISH).endsWith(suffix.toUpperCase(Locale.ENGLISH)))
			{
				return zipfe;
			}			
		}
		
		return (ArchiveEntry)null;
	}

}
