/*
 * Reports free space at an install path in megabytes, taking the path from the constructor,
 * setPath or an incoming target-repo message. getFreeSpace2 checks that the path exists and is a
 * directory, calls readFreeSpaceMb and parses its text result, showing a message and returning 0
 * when any step fails. readFreeSpaceMb uses File.getFreeSpace on Linux and Windows; on other
 * systems it tries parseDfOutput first and falls back to File.getFreeSpace. readIntFromCommand
 * separately runs a system-specific command on the path and returns the first output line as an
 * int, or fallbackValue.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiskSpaceChecker implements IPWSetTargetRepoInfoMsg.Listener {

    /**
     * Null until set, in which case getFreeSpace2 returns 0 at once; each target-repo message
     * replaces it.
     */
    private String path = null;
    /**
     * Returned by readIntFromCommand whenever the command cannot be built, run or parsed.
     */
    private int fallbackValue = 1024;

    // Strings are stored XOR-encoded; see decode().
    private static final String[] TEXT = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Compiled once; parseDfOutput takes the free-space figure from capturing group 3 of each
     * match.
     */
    private static Pattern freeSpacePattern = Pattern.compile(decode(""));

    /**
     * Constructor
     * @param p the path to install into
     */
    public DiskSpaceChecker(String p) {
        path = p;
    }

    /**
     * Each char is XORed with a key picked by its position mod 5, and applying the same key
     * sequence again restores it. The result is interned, so equal decoded strings share one
     * instance.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0: key = 21; break;
                case 1: key = 100; break;
                case 2: key = 63; break;
                case 3: key = 6; break;
                default: key = 91; break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    //Return free space at the path, or 0 if it cannot be determined
    public long getFreeSpace2() {
	long result = 0;

      if (null == path) return result;
	String freeSpace = "";
	// One title buffer is shared by all three error dialogs below.
	StringBuffer errorTitle = new StringBuffer(Messages.getString(TEXT[8]));
	Double d = new Double(0);
	File testFile = new File(path);
	if (!testFile.exists()) {
	    Install.showMessage( 6,
			       TEXT[14],
			       errorTitle,
			       new StringBuffer(Messages.getString(TEXT[7])),
			       new com.raltetor.install.controlpanel.InfoTextArea(
					Messages.getString(TEXT[12]) + path),
			       10);
	    return result;
	}   // endif
	if (testFile.isDirectory()) {
	      try {
		freeSpace = readFreeSpaceMb();
	      } catch (Exception e) {
		Install.showMessage( 6,
			   TEXT[9],
			   errorTitle,
			   new StringBuffer(Messages.getString(TEXT[11])),
			   new com.raltetor.install.controlpanel.InfoTextArea(
					Messages.getString(TEXT[6]) + e.getMessage()),
			   10);
		return result;
	      }
	}   // endif

	// a path that is not a directory leaves freeSpace empty and fails here
	try {
	  // freeSpace holds whole megabytes as text, e.g. "5120", which Double parses and longValue
	  // returns unchanged.
	  d = new Double(freeSpace);
	} catch(Exception e) {
	  Install.showMessage( 6,
			 TEXT[5],
			 errorTitle,
			 new StringBuffer(Messages.getString(TEXT[10])),
			 new com.raltetor.install.controlpanel.InfoTextArea(
					Messages.getString(TEXT[13]) + path),
			 10);
	  return result;
	}   // endtry
	return d.longValue();
     } // method getFreeSpace2()

    private String readFreeSpaceMb() throws Exception {

      try {

        long freeSpaceByte = 0;

    	if (Install.isLinux() || Install.isWindows()) {
                  // getFreeSpace gives bytes; dividing by 1024 here and again below yields
                  // megabytes, e.g. 5,368,709,120 bytes becomes 5,242,880 and then 5120.
                  freeSpaceByte = (new File(path).getFreeSpace()/1024);
    	} else {
    		  try {
    			  // The parsed value is divided by 1024 once below, like the kilobyte figure of
    			  // the other branch. An empty result makes the Long constructor throw, and that
    			  // or any RuntimeException from parseDfOutput falls back to getFreeSpace.
    			  freeSpaceByte = (new Long(parseDfOutput(path))).longValue();
    		  } catch (Exception e) {
    			  freeSpaceByte = (new File(path).getFreeSpace()/1024);
    		  }
        }

        freeSpaceByte /= 1024;
        return new Long(freeSpaceByte).toString();
      } catch (Exception e) {
        // Wraps every failure in one Exception so getFreeSpace2 can show its message.
        throw new Exception(Messages.getString(TEXT[0]) + e.getMessage());
    	}
    }

    private String parseDfOutput(String dest) throws IOException  {

	String result = "";
        String cmd[] = {};
        String line = null;

    	// The array form of exec passes the destination as one argument even when it contains
    	// spaces.
    	cmd = new String[] { TEXT[19], TEXT[15], dest };
	Process process = Runtime.getRuntime().exec(cmd);

    	BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

	int i = 0;
	StringBuilder out = new StringBuilder();

	// skip the header line
	while((line = in.readLine()) != null) {
	   if( i++ == 0 ) {
		continue;
	    }

	    // Lines are rejoined with newlines so the pattern can be matched over all remaining
	    // output.
	    out.append(line).append("\n");
    	}

	Matcher m = freeSpacePattern.matcher(out);

	// Each search starts one char past the previous match's end, skipping one separating char, and
	// result keeps group 3 of the last match. If text remains from startIndex but no further match
	// exists, a RuntimeException names the position and char. Empty output skips the loop and
	// returns the empty string.
	for(int startIndex = 0; startIndex < out.length(); ) {
	    if( m.find(startIndex) ) {
        	result = m.group(3);
                startIndex = m.end() + 1;
		continue;
	    }
    	    throw new RuntimeException(
	        Messages.getString(TEXT[17]) +
		TEXT[18] + startIndex + TEXT[16] + out.charAt(startIndex) + "");
        }

	try {
	  in.close();
        } catch (IOException e) {
    	    throw e;
        }

	return result;

    }

    public int readIntFromCommand() {
        String 	cmdLine = "";
        String line = null;
      	File testFile = new File(path);
        int result = fallbackValue;

 // Linux and other systems use different command prefixes, and only Linux gets TEXT[3] appended
 // before the path.
 if (Install.isLinux()) {
	    cmdLine = TEXT[1];
	} else {
	    cmdLine = TEXT[2];
	}  // endif
	if (Install.isLinux()) {
	  cmdLine = cmdLine + TEXT[3];
	}

	String command;
	try {
	  // The canonical path is appended to the command text; if it cannot be resolved the fallback
	  // is returned.
	  command = cmdLine + testFile.getCanonicalPath();
	} catch (Exception e) {
	  return result;
	}   // endtry

        try {
  	  Process process = Runtime.getRuntime().exec(command, Install.getEnvironment());

      if (null != process) {
          BufferedReader cmdResult =
  		new BufferedReader(
		  new InputStreamReader(process.getInputStream()));
          line = cmdResult.readLine();
                cmdResult.close();
                // output starting with this text means the command failed
                if (line.startsWith(TEXT[4])) {
                  throw new Exception(line);
                }   // endif

              // Only the first output line is read and it must be a plain integer; any exception
              // is swallowed below and fallbackValue stays.
              result = (new Integer(line)).intValue();
      }   // endif
      } catch (Exception e) {
          // keep the fallback value
        }   // endtry

        return result;
     } // method readIntFromCommand()

    /**
     * Takes the target path from an IPWSetTargetRepoInfoMsg.
     *
     * @param ipwProps an IPWSetTargetRepoInfoMsg
     *
     */
    @Override
    public void setTargetRepoInfoMsgSent(IPWSetTargetRepoInfoMsg ipwProps) {
        // Overwrites any earlier path, so later checks use the target path from the message.
        path = ipwProps.getGUIInfo().getTargetPath();
    }

    @Override
    public void removeAllMsgListeners() {
    }

    public void setPath(String p) {
  	path = p;
    }

}
