package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JTextArea;

/**
 * This is a High Level class in the Engine.  It is the starting point for
 * determining free disk space on a computer.  It actually calls an OS specific
 * command to compute free space and interacts with the GUI only by accepting
 * the target install path from the GUI and passing back the total free disk
 * space to the GUI.  Basically a facade point for free disk space.
 */
public class DiskSpaceModule implements IPWSetTargetRepoInfoMsg.Listener {
    private String m_target = null;
    private int DEFAULT_BLK_SIZE = 1024;
    
    /**
     * Registering, requesting and unregistering in this order makes m_target get filled by a
     * synchronous reply during construction; if the reply arrives after the listener is removed,
     * m_target stays null and later calls fail.
     */
    public DiskSpaceModule() {
        CPMessageBroker.addMsgListener(IPWSetTargetRepoInfoMsg.getInstance(),this);
        CPMessageBroker.sendMessage(IPWGetTargetRepoInfoMsg.getInstance());
        CPMessageBroker.removeMsgListener(IPWSetTargetRepoInfoMsg.getInstance(),this);
    }
    
   /**
    * Public Method
    * Calls a program that queries the OS to determine the
    * free space for the given path.  Returns kbytes free.
    * @return the free space in kbytes, or 0 if it could not be determined.
    */
    
    public int getFreeDiskSpace() {
        int kbytesFree = 0;
        String responseStr = "";
        StringBuffer strBuffer = new StringBuffer("Disk Space Error");
        Double result = new Double(0);
        // A null m_target makes this constructor throw NullPointerException, so a target must have
        // been received before this method is called.
        File target = new File(m_target);

        if (target.exists()) {
            // If the path exists but is not a directory, responseStr stays "" and parsing it below
            // fails, which reports CP0032.
            if (target.isDirectory()) {
                try
                {
                    responseStr = this.getSpace();
                }
                catch (Exception e)
                {
                    StringBuffer defaultMsg = new StringBuffer("An error occurred while calculating available disk space.");
                    JTextArea textArea = new JTextArea("Details: " + e.getMessage());
                    Install.msgout(6, "CP0031", strBuffer, defaultMsg, textArea);
                    return 0;
                }
            }

            try
            {
                // Parsed as a Double first so that decimal output such as "1234.0" is accepted;
                // intValue then truncates it, and anything above Integer.MAX_VALUE is clamped to
                // that value.
                result = new Double(responseStr);
                kbytesFree = result.intValue();
            }
            catch (Exception e)
            {
                StringBuffer defaultMsg = new StringBuffer("An error occurred while calculating available disk space.");
                JTextArea textArea = new JTextArea("The target path " + m_target +" is not a directory.");
                Install.msgout(6, "CP0032", strBuffer, defaultMsg, textArea);
                return 0;
            }    
        }
        else
        {
            StringBuffer defaultMsg = new StringBuffer("An error occurred while calculating available disk space.");
            JTextArea textArea = new JTextArea("The target path " + m_target +" does not exist.");
            Install.msgout(6, "CP0033", strBuffer, defaultMsg, textArea);
            return 0;
        }

        return kbytesFree;
    }
    
       
   /**
    * Private Method
    * call the engine level methods that actually determine
    * the free disk space and return a string.  An exception
    * will be thrown if something goofy happens.
    */
    private String getSpace() throws Exception  {
    	String STR_FREE_DISK_SPACE = "bin/freeDiskSpace";
    	
        String streamData = "";
        BufferedReader newStream = null;
        Process scriptProc = null;
        String disk_space_prog = STR_FREE_DISK_SPACE;
        if (Install.isWindowsOS())
        {
            disk_space_prog = "bin\\freeDiskSpace.exe";
        }
        // Passing the program and the path as separate array elements keeps a path that contains
        // spaces as one argument.
        String[] args = {disk_space_prog, m_target};
        scriptProc = Runtime.getRuntime().exec(args);
        
        if (scriptProc != null)
        {
            newStream = new BufferedReader(new InputStreamReader(scriptProc.getInputStream()));
        }
        
        // readLine returns null on empty output, so the startsWith check below then throws
        // NullPointerException, which the caller reports as an error.
        streamData = newStream.readLine();
        
        //If there are any errors, they will be stored in the stream.
        //Any message from freeDiskSpace will have a keyword "ERROR" in the string to indicate
        //an error has occurred; otherwise, the string will contain only the number returned
        //from freeDiskSpace.        
        if (newStream != null) { newStream.close(); }
        // The helper prints either a bare number or a line beginning with "ERROR"; only the first
        // line is read.
        if (streamData.startsWith("ERROR"))
        {
            //Throw the error message back to the caller
            throw new Exception(streamData);
        }
        return streamData;
    }
    
   /**
    * Public Method
    * call the engine level methods that actually determine
    * the block size for the file sytem of the drive.  By default
    * the block size will be 1K (DEFAULT_BLK_SIZE), if this method
    * fails or if the OS doesn't bother to tell us.
    */
    public int getBlockSize() {
    	// The trailing space is trimmed when the path is passed as a separate argument on Windows;
    	// on other platforms the command runs with no path argument.
    	String STR_DISKUSAGE = "bin/diskusage ";
    	
        String streamData = "";
        BufferedReader newStream = null;
        Process scriptProc = null;
        int blkSize = DEFAULT_BLK_SIZE;
        File target = new File(m_target);

        String disk_usage_prog = STR_DISKUSAGE;
        String[] args = null;
        if (Install.isWindowsOS())
        {
            disk_usage_prog = "bin\\diskusage.exe ";
        }

        if (Install.isWindowsOS())
        {
	        try
	        {
            	// Passing the program and the canonical path as separate array elements keeps a
            	// path that contains spaces as one argument.
            	args = new String[] {disk_usage_prog.trim(), target.getCanonicalPath()};
	        }
	        catch (Exception e)
	        {
        		// If the path cannot be resolved, the default of 1024 is returned and the helper
        		// is not run.
        		return blkSize;
	        }
	        
        }

        try {
            scriptProc = (args != null) ? Runtime.getRuntime().exec(args) : Runtime.getRuntime().exec(disk_usage_prog);

            if (scriptProc != null)
            {
                newStream = new BufferedReader(new InputStreamReader(scriptProc.getInputStream()));
            }

            streamData = newStream.readLine();

            //If there are any errors, they will be stored in the stream.
            //Any message from diskusage will have a keyword "ERROR" in the string to indicate
            //an error has occurred; otherwise, the string will contain only the number returned
            //from diskusage.
            if (newStream != null) { newStream.close(); }
            if (streamData.startsWith("ERROR"))
            {
                throw new Exception(streamData);
            }
            else {
               // Non-numeric output throws NumberFormatException, which is caught below, so the
               // result stays 1024.
               blkSize = (new Integer(streamData)).intValue();
            }
	    }
	    catch (Exception e)
	    {
            //don't kick a bunch of error messages up to the client.
            //blkSize variable already defaulted to 1K before this exception was thrown.
	    }
        return blkSize;
    }
    
   /**
    * Listener interface for IPWSetTargetRepoInfoMsg
    * Set's the local target directory variable to be used
    * by the getFreeDiskSpace method.
    */
    public void setTargetRepoInfoMsgSent(IPWSetTargetRepoInfoMsg msg) {
        // Only the path is kept; nothing else in the message is stored here.
        m_target = msg.getGUIInfo().getTargetRepositoryPath();
    }
    
   /**
    * Release this subsystem's message listeners, etc
    */
    public void removeMsgListeners() {
    }
}
