/*
 * Reports free space and block size for a target repository path. The path comes from the
 * constructor and can later be replaced by setTarget or by a target-repository message.
 * getFreeDiskSpace checks the path, gets a megabyte count as text from getSpace, and turns each
 * failure into a reported error and a result of 0. getSpace reads free space through the Java file
 * API or through space, which parses df output. getBlockSize runs a separate diskusage helper and
 * falls back to 1024 on any failure.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextArea;

public class DiskSpaceModule implements IPWSetTargetRepoInfoMsg.Listener 
{
	// rep path to get available space on
	private String m_target = null;
	
	/**
	 * Fallback block size that getBlockSize returns when the helper gives no usable answer.
	 */
	private int DEFAULT_BLK_SIZE = 1024;


	public DiskSpaceModule(String target) 
   {
		m_target = target;
	}


	/**
	 * Returns free megabytes, or 0 when the target is null, missing, not a directory, or its space
	 * cannot be read; every case except null reports its own message code before returning.
	 */
	public long getFreeDiskSpace() 
   {
		if (null == m_target) 
			return 0;
			
		String npu = "";
		StringBuffer heading = new StringBuffer("Disk Space Error");
		StringBuffer descMsg = new StringBuffer("An error occurred while calculating available disk space.");
		JTextArea textArea = null;
		Double returnedBytes = new Double(0);
	
		// check to see if the target exists
		File target = new File(m_target);
		if (target.exists()) 
      {
			if (target.isDirectory()) 
         {
				// can handle directories
				try 
            {
					npu = getSpace();
				} 
            catch (Exception e) 
            {
					textArea = new JTextArea("Details: " + e.getMessage());
                    Install.msgout(6, "CP0031", heading, descMsg, textArea);
					return 0;
				}
			}
			try 
         {
				// For an existing path that is not a directory, npu is still the empty string, so
				// this parse throws and the not-a-directory message below is reported.
				returnedBytes = new Double(npu);
			} 
         catch(Exception nfe) 
         {
				textArea = new JTextArea("The target path " + m_target + " is not a directory.");
				Install.msgout(6, "CP0032", heading, descMsg, textArea);
				return 0;
			}								
		} 
      else    
      {
			// handle non-existent directories
			textArea = new JTextArea("The target path " + m_target + " does not exist.");
			Install.msgout(6, "CP0033", heading, descMsg, textArea);

			return 0;
		}

		return returnedBytes.longValue();
	}

	/* 
	 * This method returns the available disk space in Megabytes.
	 */
	private String getSpace() 
      throws Exception 
   {
		try 
      {
			long freeSpace = 0L;
			// Both branches produce kilobytes: File.getFreeSpace gives bytes, divided by 1024
			// here, and df -k already reports kilobytes. If df fails on other systems, the code
			// falls back to the Java call.
			if (Install.isWindowsOS() || Install.isAIXOS()) 
            freeSpace = new File(m_target).getFreeSpace()/1024;               
			else 
				try 
            {
					Long avail = new Long(space(m_target));               
					freeSpace = avail.longValue();
				} 
            catch (Exception e) 
            {
               File file=new File(m_target);
					freeSpace = file.getFreeSpace()/1024;
				}

         // Converts kilobytes to whole megabytes, truncating; for example 5,242,880 KB gives 5120
         // MB, and anything under 1024 KB gives 0.
         long availableMB=freeSpace/1024;
			return new Long(availableMB).toString();
		} 
      catch (Exception e) 
      {
			throw new Exception("Error calculating the disk space. " + e.getMessage());
		}
	}

	private static Pattern dfPattern = 
		Pattern.compile(
			"([^\\s]+)\\s+" /* device */
			+ "(\\d+)\\s+"  /* blocks */
			+ "\\d+\\s+"    /* used */
			+ "(\\d+)\\s+"  /* available */
			+ "\\d+%\\s+"   /* capacity */
			+ "([^\\s]+)"   /* mount point */
			);
	
	/* 
	 * Runs "df -k" on the target and returns the available kilobytes
	 * reported in the output.
	 */
	private String space(String target)
		throws IOException 
	{
		// Stays "0" when df prints nothing beyond its header line.
		String npu = "0";
		Process p = null;

		String dfArgs[] = { "df", "-k", target };
		p = Runtime.getRuntime().exec(dfArgs);

		BufferedReader dfIn = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		int lineno = 0;
		StringBuilder o = new StringBuilder();
		while ((line = dfIn.readLine()) != null) 
      {
			// Skips the column header so only data lines reach the pattern.
			if (lineno++ == 0)
				continue;
			o.append(line).append("\n");
		}
		
		Matcher m = dfPattern.matcher(o);
		// Each pass searches from just past the previous match, skipping its trailing newline, and
		// throws if no further entry can be found. Because \s+ also matches newlines, an entry
		// that df wraps over two lines still matches as one.
		for (int p0 = 0; p0 < o.length(); p0 = m.end() + 1) 
      {
			if (!m.find(p0))
				throw new RuntimeException("unrecognized df output format: charAt(" + p0 + ") = '" + o.charAt(p0) + "'");
			// Keeps the available column of the last matched entry.
			npu = m.group(3);
		}
					
		dfIn.close();
		
		return npu;
	}

	/**
	* Gets the  repository blocksize.
	*/
	public int getBlockSize() 
   {
		String command = "";
		String[] actualCommand = null;
		String blockSize;
		Process canoProc = null;
		// Any failure below leaves this default in place: a bad path, a failed launch, an ERROR
		// reply, no output or a non-numeric line.
		int returnedValue = DEFAULT_BLK_SIZE; 
		File reposFile = new File(m_target);
	
		if (Install.isWindowsOS())
			command = "bin\\diskusage.exe ";
		else
			command = "bin/diskusage ";
	
		if (Install.isWindowsOS()) 
      {
			// Only the Windows helper gets the extra argument 1 ahead of the path.
			command += "1 ";
		}
	
		try 
      {
			// The path is its own argument, so spaces in it do not split it.
			String[] words = command.trim().split(" ");
			// Copies the command words into an array one slot longer and puts the canonical path
			// in that last slot; if getCanonicalPath throws, the default is returned.
			actualCommand = java.util.Arrays.copyOf(words, words.length + 1);
			actualCommand[words.length] = reposFile.getCanonicalPath();
		} 
      catch (Exception e)
      {
			return returnedValue;
		}
	
		try 
      {
			Process p = Runtime.getRuntime().exec(actualCommand);
			if (p != null) 
         {
				BufferedReader dfIn = new BufferedReader(new InputStreamReader(p.getInputStream()));
				blockSize = dfIn.readLine();
				dfIn.close();
				// Only the first output line is read. A line starting with ERROR is thrown into
				// the empty catch below, so the default is returned.
				if (blockSize.startsWith("ERROR")) 
         	{
					throw new Exception(blockSize);
				} 
            else 
            {
					returnedValue = new Integer(blockSize).intValue();
				}
			}

		} 
      catch (Exception e) 
      {
			;
		}
		return returnedValue;
	}


	/** 
	* Set target rep info
	*/
	@Override
	public void setTargetRepoInfoMsgSent(IPWSetTargetRepoInfoMsg msg) 
   {
		// Replaces the target with the path carried in the GUI information, so later calls measure
		// that repository.
		m_target = msg.getGUIInfo().getTargetRepositoryPath();
	}


	public void setTarget(String target) 
   {
		m_target = target;
	}


	@Override
	public void removeMsgListeners() 
   {
	}
}
