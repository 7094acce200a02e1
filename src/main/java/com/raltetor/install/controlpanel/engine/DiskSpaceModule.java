/*
 * Reports free disk space and block size for the install target path. The constructor gets that
 * path by listening for the target repository reply to its own request. getFreeDiskSpace checks
 * that the path exists, gets free kilobytes from commons-io through getSpace, and returns whole
 * megabytes. On any failure it shows an error message and returns 0. getBlockSize runs a bundled
 * diskusage tool and parses the first line it prints, falling back to 1024.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JTextArea;

import org.apache.commons.io.FileSystemUtils;

public class DiskSpaceModule implements IPWSetTargetRepoInfoMsg.Listener
{
    private String      m_target = null;
    private int DEFAULT_BLK_SIZE = 1024;


   // The purpose of this class is to get disk space for both UNIX and NT systems.

    // Constructor
    public DiskSpaceModule() 
    {
	// The listener is added just before the request and removed right after it, so only a reply
	// delivered while sendMessage runs sets m_target.
	CPMessageBroker.addMsgListener(IPWSetTargetRepoInfoMsg.getInstance(), this);
	CPMessageBroker.sendMessage(IPWGetTargetRepoInfoMsg.getInstance());
	CPMessageBroker.removeMsgListener(IPWSetTargetRepoInfoMsg.getInstance(), this); 
    }

    // Function to get free disk space 
    public int getFreeDiskSpace()
    {
    	String space = "";

		String    title = "Disk Space Error"; 
		StringBuffer msg = new StringBuffer(title);
		Double    freeSpace = new Double(0);

		File file = new File(m_target);
		if (file.exists())
		{
		    if (file.isDirectory())
			{
		    	try 
				{
		    		// Get disk space free
		    		space = getSpace();
				}
				catch (Exception e)
				{
		   	    	space = "";
		   	    	Install.msgout(6, "CP0031", msg, 
		   	    		         new StringBuffer("An error occurred while calculating available disk space."),		   	    		
		   	    		          new JTextArea("Details: " + e.getMessage()));

				    return 0;
				}
			}

	    	// For an existing path that is not a directory, space is still empty here, so parsing
	    	// it fails and this catch reports the not-a-directory error.
	    	try
	    	{
            	freeSpace = new Double(space);
	    	}
	    	catch (Exception e)
	    	{
				Install.msgout(6, "CP0032", msg, 
						     new StringBuffer("An error occurred while calculating available disk space."),		   	    		
		   	    		      new JTextArea("The target path " + m_target + " is not a directory."));
		    	return 0;
	    	}
		}
		else
		{
			Install.msgout(6, "CP0033", msg, 
				         new StringBuffer("An error occurred while calculating available disk space."),		   	    		
				      new JTextArea("The target path " + m_target + " does not exist."));
		    return 0;
		}
    	// The fractional part is dropped, so a parsed 5120.0 returns 5120 megabytes.
    	return freeSpace.intValue();
    }


    // Function to get disk space under UNIX/NT
    private String
    getSpace()
	throws
	    Exception
    {
     	String    space = "";
       
	Process   process = null;
	BufferedReader result = null;

	try
	{
		 // freeSpaceKb gives kilobytes and dividing by 1024 gives whole megabytes, so 5,242,880 KB
		 // becomes 5120.
		 long sizeKb = FileSystemUtils.freeSpaceKb(m_target);
		 sizeKb = sizeKb / ( 1024 );
	     space = new Long(sizeKb).toString();
	}
	catch (Exception ioe)
	{
	    throw new Exception("Error calculating the disk space. " + ioe.getMessage());
	}
   
	return space;
    }

    public int getBlockSize() 
    {
     	String cmd = "";
       
	Process   process = null;
	BufferedReader result = null;
 	// Starting from the default means every failure below returns 1024. That includes a path that
 	// cannot be resolved, a tool that will not start, no output line, or a non-numeric line.
 	int       blksize = DEFAULT_BLK_SIZE;
	
	File file = new File(m_target);
	if (Install.isWindowsOS())
	{
	    	cmd = "bin\\diskusage.exe ";
	}
	else
	{
	    	cmd = "bin/diskusage ";
	}
	
   	// Only Windows passes the path, as its own argument so spaces in it stay; elsewhere the
   	// tool runs with no argument.
   	String[] args = null;
   	if (Install.isWindowsOS())
	{
	    	try 
		{
		    args = new String[] {cmd.trim(), file.getCanonicalPath()};
		}
		catch (Exception e)
		{
		    return blksize;
		}
    	}
        try
    	{
	    process = (args != null) ? Runtime.getRuntime().exec(args) : Runtime.getRuntime().exec(cmd);
	    if (process != null)
	    {
	    	result = new BufferedReader(new InputStreamReader(process.getInputStream()));
	        String block = result.readLine();
				result.close();
				// An output line beginning with ERROR is turned into an exception so that the
				// empty catch keeps the default size.
				if (block.startsWith("ERROR"))
					throw new Exception(block);
				Integer too = new Integer(block);
				blksize = too.intValue();
	    }
	}
	catch (Exception ioe)
	{
	}
	return blksize;
    }

    /********************************************************************
     * IPWSetTargetRepoInfoMsg.Listener Implementation
     ********************************************************************/
    public void
	setTargetRepoInfoMsgSent(IPWSetTargetRepoInfoMsg msg)
    {
	// Both getFreeDiskSpace and getBlockSize build their File from this stored path.
	m_target = msg.getGUIInfo().getTargetRepositoryPath();
    } 


    public void removeMsgListeners()
    {
		// Nothing to do...
    }

}
