package com.raltetor.px.common;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressImpl.util.AntTaskWrapperImpl;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.tools.ant.types.FileSet;

/**
 * Contains platform-dependent features, i.e. all the features
 * that depend on the operating system.
 */

public class PlatformDependent
{
	public PlatformDependent() {};

	public static final int OS_NATIVE = 0;
	public static final int OS_UNIX = 1;
	public static final int OS_WINDOWS = 2;
	private static final String[] strings;

	static
	{
		// Decodes the packed string table; every entry after the first is preceded by its length
		String[] decoded = new String[22];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 30;
		int pos = -1;
		while (true)
		{
			pos++;
			decoded[count++] = decode(10, toChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) < packedLength)
				chunkLength = packed.charAt(pos);
			else
				break;
		}
		packed = "";
		packedLength = packed.length();
		chunkLength = 2;
		pos = -1;
		while (true)
		{
			pos++;
			decoded[count++] = decode(49, toChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) < packedLength)
				chunkLength = packed.charAt(pos);
			else
				break;
		}
		strings = decoded;
	}

	public static final String newline 
	         = System.getProperty(strings[4]);
	public static final String LINE_CONTINUATION;

	static
	{
		if (isWindows())
			LINE_CONTINUATION = "";
		else
			LINE_CONTINUATION = "";
	}
	public static void copyDir(File from_dir, File to_dir)
	{
		if (!from_dir.exists()) return;
		FileSet copyAll = new FileSet();
		copyAll.setDir(from_dir);
		try
		{
			AntTaskWrapperImpl.copyDir(to_dir, copyAll, null, true);
		}
		catch (Exception e)
		{
			PxLog.error(null,strings[0]+e.getMessage());
		}
	}

	/**
	 * Removes a directory provided by dirName Please use it only if there is no way
	 * to use ant tasks.
	 * 
	 * @param dirName
	 *            a directory to remove 
	 * @return true if directory was deleted false when directory could not be
	 *         deleted or not exists
	 * @throws IOException
	 *            if the remove command could not be run
	 */
	public static boolean removeDir(String dirName) throws IOException
	{
		File dir = new File(dirName);
		try
		{
			String[] rmdir = rmdirCmd().trim().split("\\s+");
			String[] cmd = Arrays.copyOf(rmdir, rmdir.length + 1);
			cmd[rmdir.length] = dir.getAbsolutePath();
			Runtime.getRuntime().exec(cmd);
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage());
		}
		return (!dir.exists());
	}
	public static String rmdirCmd()
	{
		return isWindows() ? strings[6] : strings[1];
	}
	/**
	 * Transform the command file name into the right file name for the current platform.
	 */
	public static String getCommandFileName(String command_file_name)
	{
		return command_file_name + (isWindows() ? strings[12] : strings[15]);
	}
	public static boolean isWindows()
	{
		return System.getProperty(strings[18]).toLowerCase()
		.startsWith(strings[14]);
	}
	public static String toVariable(String varName)
	{
		Assert.pxAssert(StringUtility.isValidString(varName));
		return  isWindows() ? "" + varName + "" : strings[20] + varName + "";

	}
	/**Executes a script at the specified directory using the shell
	 * of the current platform.
	 * @param script the script to run
	 * @param path the directory to run it in
	 * @throws IOException if the script ends with a non-zero exit value
	 */
	public static void execShellScript(String script, File path)
			throws IOException
	{
		String shell;
		
		if (!isWindows())
			shell = strings[8];
		else
			shell = strings[5];
		int exitValue = LocalCommand.doit(shell + script, path);
		if (exitValue != 0)
		{
			String errorMsg = strings[16] + script + strings[2] + path.getCanonicalPath() + strings[9]
					+ exitValue;
			throw new IOException(errorMsg);
		}
	}

	public static void setExecutable(String command) throws IOException
	{
		if (isWindows())
			return;
		else
		{
			File command_file = new File(command);
			command = strings[21] + command_file.getName();
			int exitValue  = LocalCommand.doit(command, command_file.getParentFile());
			if (exitValue != 0)
			{
				String errorMsg = strings[19] + exitValue + strings[3] + command;
				throw new IOException(errorMsg);
			}
		}
	}

	/**
	 * Create a configuration fragment string that adds the given paths to the
	 * path and library path environment variables.
	 * 
	 * @param dllPaths
	 *            array containing paths of dlls that should be appended to
	 *            the path and library path variables
	 * @return String containing the configuration fragment, or an empty
	 *         string if no paths are given
	 */
	public static String addToDllPath(String[] dllPaths)
	{
		if (dllPaths == null || dllPaths.length == 0) return "";
		StringBuffer stringBufferForPath = new StringBuffer(strings[7]);
		StringBuffer stringBufferForLibPath = new StringBuffer(strings[11]);
		for (String dllPath : dllPaths)
		{
			if (StringUtility.isValidString(dllPath))
			{
				stringBufferForPath.append(dllPath.trim() + "");
				stringBufferForLibPath.append(dllPath.trim() + "");
			}
		}
		stringBufferForPath.append(strings[13]);
		stringBufferForLibPath.append(strings[17]);		
		return stringBufferForPath.toString() + stringBufferForLibPath.toString();
	}
	/**
	 * Helper function to turn value of percent sign to the value expected by
	 * Windows environment
	 * 
	 * @param stringToProcess
	 *            a String to process
	 * @return String that has the form suitable for the Windows environment
	 */
	public static String convertWindowsVariables(String stringToProcess)
	{
		StringBuffer ret = new StringBuffer();
		char[] stringToProcessArray = stringToProcess.toCharArray();
		int j = 0;
		for (char c : stringToProcessArray)
		{
			if (c == '%')
			{
				if (j%2 == 0)	
					ret.append(strings[10]);
				else	
					ret.append("");
				j++;	
			}
			else
				ret.append(c);
		}		
		return ret.toString();
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x74;
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 119;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
