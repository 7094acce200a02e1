package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class FileRestorer
{
  private static final String[] strings;

	// ************************************************************************
	// *************************** Class methods ******************************
	// ************************************************************************
  public ArrayList<FileEntry> restoreFiles(File replacementArchive, ArrayList<FileEntry> restorationList )
  {
    ArrayList<FileEntry> retval = performRestore(replacementArchive, restorationList);
    return( retval );
  }
  
  public ArrayList<FileEntry> restoreFromList( ArrayList<FileEntry> restorationList )
  {
    ArrayList<FileEntry> retval = performRestore(null, restorationList);
    return( retval );
  }
  
  private ArrayList<FileEntry> performRestore(File replacementArchive, ArrayList<FileEntry> restorationList)
  {
    boolean bDebug = Flags.debug;

    // check to see if replacement archive is available
    boolean bArchiveUnusable = (replacementArchive != null) && !(replacementArchive.exists() && replacementArchive.canRead());
    
    // if unable to read archive, notify user
    boolean isInteractive = true;
    if (bArchiveUnusable)
    {
      Install.showDialog(6, strings[19], 
                            new StringBuffer(StringDecoder.decode(strings[18])), 
                            new StringBuffer(StringDecoder.decode(strings[0]) + replacementArchive.toString()), 
                            10);
      return null;
    }
    
    // otherwise start the process of restoring files
    for (FileEntry entry : restorationList)
    {
      // check to see if this entry is currently replaceable. If not, move on to the next one.
      if (replacementArchive != null && (bDebug || replacementArchive.getName().toLowerCase().equals(entry.getPath().getFileName().toString().toLowerCase())))
      {
        // In this case, the file is eligible for replacement from the archive
        if (!entry.isBackedUp())
        {
          // Generate backup
          try
          {
            Files.copy(entry.getPath(), entry.getBackupPath(), StandardCopyOption.COPY_ATTRIBUTES);
            entry.setBackedUp(true);
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, strings[5], StringDecoder.decode(strings[1]) + entry.getPath().toString()));
          } 
          catch (IOException ex)
          {
            if (isInteractive)
            {
              if (Install.showDialog( 8, strings[17],
                     new StringBuffer(StringDecoder.decode(strings[9])), 
                     new StringBuffer(StringDecoder.decode(strings[6]) + entry.getPath().toString()),
                     new MessageTextArea(ex.getMessage()),
                     10)==-1000)
              {
                isInteractive=false;
              }
            }
            if (bDebug)
              CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, strings[12], StringDecoder.decode(strings[7]) + entry.getPath().toString()));
          }
        }
      }
      else if (replacementArchive == null)
      {
        // without an archive, only entries that have a backup can be restored
        if (!entry.isBackedUp())
        {
          CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, strings[12], StringDecoder.decode(strings[7]) + entry.getPath().toString()));
          if (!bDebug)
            continue;
        }
      }
      else
      {
        continue;
      }
      
      // now, try to do the restore.
      boolean stillTrying = true;
      while( stillTrying )
      {
        try
        {
          Files.deleteIfExists(entry.getPath());
        }
        catch (IOException ex)
        {
          try
          {
            entry.getPath().toFile().setWritable(true);
            Files.deleteIfExists(entry.getPath());
          }
          catch (IOException ex_writeable)
          {
            if( Install.showDialog( 19, strings[16],
                   new StringBuffer(StringDecoder.decode(strings[2])),  
                   new StringBuffer(StringDecoder.decode(strings[8])),
                   new MessageTextArea(ex.getMessage()),
                   -1 )==18 && !bDebug )
            {
              continue;
            }
          }
          catch(SecurityException ex_sec)
          {
            if( Install.showDialog( 19, strings[11],
                   new StringBuffer(StringDecoder.decode(strings[15])), 
                   new StringBuffer(StringDecoder.decode(strings[14])), 
                   new MessageTextArea(ex.getMessage()),
                   -1 )==18 && !bDebug )
            {
              continue;
            }
          }
        }
        
        // Now that the original file is out of the way, replace it with the backup or the replacement archive
        stillTrying=false;
        try
        {
          if( replacementArchive == null )
          {
            Files.move(entry.getBackupPath(), entry.getPath(), StandardCopyOption.ATOMIC_MOVE);
            entry.setBackedUp(false);
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, strings[20], StringDecoder.decode(strings[13]) + entry.getPath().toString()));
          }
          if( replacementArchive != null || bDebug )
          {
            Files.copy(replacementArchive.toPath(), entry.getPath(), StandardCopyOption.COPY_ATTRIBUTES);
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, strings[21], StringDecoder.decode(strings[10]) + entry.getPath().toString()));
            if(Install.isControlPanel())
            {
              if(!Install.isSilent()) Install.log.getWriter().println(StringDecoder.decode(strings[3]) + entry.getPath().toString());
            }
          }
        }catch( IOException ex )
        {
          if (isInteractive)
          {
            if( Install.showDialog( 8, strings[22],
                   new StringBuffer(StringDecoder.decode(strings[23])),  
                   new StringBuffer(StringDecoder.decode(strings[4])),
                   new MessageTextArea(ex.getMessage()),
                   10 )==-1000 )
            {
              isInteractive=false;
            }
            continue;
          }
        }
      }
      if( bDebug ) break;
    }
    return restorationList;
  }

  private static final int DECODE_INTERVAL = 5;
  static
  {
    // Decode strings
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", ""
    };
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
        return 14;
      case 1:
        return 15;
      case 2:
        return 31;
      case 3:
        return 22;
      default:
        return 125;
    }
  }
}
