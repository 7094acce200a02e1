package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

public class FileScanner
{
	// ************************************************************************
	// ************************* Class attributes *****************************
	// ************************************************************************

	// list of entries accumulated during scan
	ArrayList<FileEntry> entries = new ArrayList<FileEntry>();

	// total bytes found
	long totalBytes = 0;

	// status flags of the scan
	boolean done = false;
	boolean failed = false;
	boolean cancelled = false;


	private static final String[] strings;

	// ************************************************************************
	// *************************** Public methods *****************************
	// ************************************************************************

  public void setCancelled( boolean isCancelled )
  {
    cancelled = isCancelled;
  }
  
  public boolean isDone()
  {
    return( done );
  }
  
  public boolean isFailed()
  {
    return( failed );
  }

	public ArrayList<FileEntry> scanFile(File tmpFile)
	{
		ArrayList<File> tmpArrayList = new ArrayList<File>();
		tmpArrayList.add(tmpFile);

		return scanFiles(tmpArrayList);
	}

	public ArrayList<FileEntry> scanFiles(ArrayList<File> files)
	{

	  boolean bDebug = Flags.debug;
		 // empty the results from any previous operation

		entries.clear();

		// reset global scratch variables for total bytes
		totalBytes = 0;

		new Date();

		// walk each file, directory, etc. 

		for (File myFile : files)
		{

			/*
			 * If the file exists, walk it.
			 */

			if((myFile.exists())){}
			else continue ;
    	
			try
			{
				Files.walkFileTree(myFile.toPath(), new TreeWalker( this) );
			}catch (IOException ex)
			{
				Install.showDialog(6, strings[6], 
                  new StringBuffer(StringDecoder.decode(strings[7])), 
                  new StringBuffer(StringDecoder.decode(strings[8]) + myFile.getPath()), 
                  new MessageTextArea(ex.getMessage()),
                  10 );
			}
			// walk the next file, etc.
			if( bDebug ) break;
		}

		new Date();

		/*
		 * Call the entry organizer to return the entries.
		 */

		// Now that the Files have been walked, get to organizing all that info 
		EntryOrganizer organizer = new EntryOrganizer();

		organizer.prepare(entries);
		organizer.organize(entries);

		return entries;
	}

	public static void main(String[] args)
	{
	  boolean bDebug = Flags.debug;
		FileScanner scanner = new FileScanner();
		String myTestParent = strings[0];
	  String sLib = strings[1];
		System.load(sLib);
		CPMessageBroker broker = new CPMessageBroker();		
		File myTest = new File(myTestParent);

		// test the scan file method.
		ArrayList<FileEntry> eFile = scanner.scanFile(myTest);

		for (FileEntry entry : eFile)
		{
			System.out.println(entry.getPath().toString() + strings[3] + entry.getSize() + 
						strings[5] + entry.getModified() + strings[2] + entry.getAttributes() + strings[4] + entry.isBackedUp());
			if( bDebug ) break;
		}
	}

  private static final int DECODE_INTERVAL = 5;
  static
  {
    // Decode strings
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for( int i = 0; i < encoded.length; i++ )
    {
      strings[i] = decode(encoded[i]);
    }
  }

  private static String decode(String encoded)
  {
    char[] buffer = encoded.toCharArray();
    for( int i = 0; i < buffer.length; i++ )
    {
      buffer[i] ^= getKey(i);
    }
    return new String(buffer).intern();
  }

  private static int getKey(int i)
  {
    switch( i % DECODE_INTERVAL )
    {
      case 0:
        return 15;
      case 1:
        return 88;
      case 2:
        return 21;
      case 3:
        return 17;
      default:
        return 14;
    }
  }
}
