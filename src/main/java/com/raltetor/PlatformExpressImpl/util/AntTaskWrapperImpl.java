package com.raltetor.PlatformExpressImpl.util;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.Ant;
import org.apache.tools.ant.taskdefs.Copy;
import org.apache.tools.ant.taskdefs.Delete;
import org.apache.tools.ant.taskdefs.Echo;
import org.apache.tools.ant.taskdefs.ExecTask;
import org.apache.tools.ant.taskdefs.Property;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.FilterSet;

/**
 * This is a wrapper class that allows easy execution of low level ANT tasks.
 * These tasks can be executed without having to create an AntTask object,
 * set its attributes, then call its execute method.
 */
public class AntTaskWrapperImpl
{
	/** Method used to execute an Echo task.
	 * @param aMessage The string message to echo.
	 */
	public static void echo(String aMessage)
	{
		final class _1Echoer extends Echo
		{
			private static final String[] taskNames;
			
			// decodes the task type and name
			static
			{
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int length = packed.length();
				char partLength = '\u0004';
				int pos = -1;
				while (true)
				{
					pos++;
					names[count++] = decode(96, toChars(packed.substring(pos, pos + partLength)));
					if ((pos += partLength) >= length)
						break;
					partLength = packed.charAt(pos);
				}
				taskNames = names;
			}
			
			public _1Echoer()
			{
				project  = createProject();
				taskType = taskNames[0];
				taskName = taskNames[1]; 
				target   = new Target();
			}
			
			private static char[] toChars(String aText)
			{
				char[] chars = aText.toCharArray();
				if (chars.length < 2)
					chars[0] ^= 0x1a;
				return chars;
			}
			
			private static String decode(int aKey, char[] aChars)
			{
				for (int i = 0; i < aChars.length; i++)
				{
					int mask;
					switch (i % 7)
					{
						case 0: mask = 96; break;
						case 1: mask = 115; break;
						case 2: mask = 113; break;
						case 3: mask = 93; break;
						case 4: mask = 114; break;
						case 5: mask = 23; break;
						default: mask = 26; break;
					}
					aChars[i] = (char) (aChars[i] ^ (aKey ^ mask));
				}
				return new String(aChars).intern();
			}
		}
		
		_1Echoer echo = new _1Echoer();
		echo.setMessage(aMessage);
		echo.execute();
	}

	/** Method used to execute an Ant task.
	 * @param aFileName The name of the ANT file to execute.
	 * @param aDir The working directory to use.
	 * @param aTargetName The target to execute in the ANT file.
	 * @param aPropertiesList The properties list to pass to the ANT file.
	 */
	public static void ant(String aFileName, File aDir, String aTargetName, Properties aPropertiesList) throws Exception
	{
		boolean __cipherStrings__ = PxParameterListImpl.getStringTable() != null;
		
		final class _1Anter extends Ant
		{
			private static final String[] taskNames;
			
			// decodes the task name and type
			static
			{
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int length = packed.length();
				char partLength = '\u0003';
				int pos = -1;
				while (true)
				{
					pos++;
					names[count++] = decode(12, toChars(packed.substring(pos, pos + partLength)));
					if ((pos += partLength) >= length)
						break;
					partLength = packed.charAt(pos);
				}
				taskNames = names;
			}
			
			public _1Anter()
			{
				project  = createProject();
				taskType = taskNames[1];
				taskName = taskNames[0]; 
			}
			
			private static char[] toChars(String aText)
			{
				char[] chars = aText.toCharArray();
				if (chars.length < 2)
					chars[0] ^= 0x69;
				return chars;
			}
			
			private static String decode(int aKey, char[] aChars)
			{
				for (int i = 0; i < aChars.length; i++)
				{
					int mask;
					switch (i % 7)
					{
						case 0: mask = 42; break;
						case 1: mask = 85; break;
						case 2: mask = 69; break;
						case 3: mask = 72; break;
						case 4: mask = 120; break;
						case 5: mask = 82; break;
						default: mask = 105; break;
					}
					aChars[i] = (char) (aChars[i] ^ (aKey ^ mask));
				}
				return new String(aChars).intern();
			}
		}
		
		_1Anter ANT = new _1Anter();
		
		//	setup the Anter
		try
		{
			ANT.init();
			if (aFileName != null)
				ANT.setAntfile(aFileName);
		}
		catch (Exception ex)
		{
			throw wrapException(ex);
		}
		
		try
		{
			if (aDir != null)
				ANT.setDir(aDir);
		}
		catch (Exception ex)
		{
			throw wrapException(ex);
		}
		
		try
		{
			if (aTargetName != null)
				ANT.setTarget(aTargetName);
		}
		catch (Exception ex)
		{
			throw wrapException(ex);
		}
		
		if (aPropertiesList != null)
		{
			Enumeration keys = aPropertiesList.keys();
			while (__cipherStrings__ || keys.hasMoreElements())
			{
				// only the first pass may skip the check
				__cipherStrings__ = false;
				String key = (String)keys.nextElement();
				String rvt = aPropertiesList.getProperty(key);
				Property p = ANT.createProperty();
				p.setName(key);
				p.setValue(rvt);
			}
		}
		
		ANT.execute();
	}
	
	/** Method used to execute a Copy task.
	 * @param aFromFile File to copy from.
	 * @param aToFile File to copy to.
	 * @param aPropertiesList The properties list to pass to the ANT file.
	 * @param aOverwrite whether or not to overwrite existing files.
	 */
	public static void copy(File aFromFile, File aToFile, Properties aPropertiesList, boolean aOverwrite) throws Exception
	{
		boolean __cipherStrings__ = PxParameterListImpl.getStringTable() != null;
		
		final class _1Copyer extends Copy
		{
			private static final String[] taskNames;
			
			// decodes the task name and type
			static
			{
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int length = packed.length();
				char partLength = '\u0004';
				int pos = -1;
				while (true)
				{
					pos++;
					names[count++] = decode(30, toChars(packed.substring(pos, pos + partLength)));
					if ((pos += partLength) >= length)
						break;
					partLength = packed.charAt(pos);
				}
				taskNames = names;
			}
			
			public _1Copyer()
			{
				project  = createProject();
				taskType = taskNames[1];
				taskName = taskNames[0]; 
			}
			
			private static char[] toChars(String aText)
			{
				char[] chars = aText.toCharArray();
				if (chars.length < 2)
					chars[0] ^= 0x7f;
				return chars;
			}
			
			private static String decode(int aKey, char[] aChars)
			{
				for (int i = 0; i < aChars.length; i++)
				{
					int mask;
					switch (i % 7)
					{
						case 0: mask = 62; break;
						case 1: mask = 68; break;
						case 2: mask = 101; break;
						case 3: mask = 36; break;
						case 4: mask = 98; break;
						case 5: mask = 36; break;
						default: mask = 127; break;
					}
					aChars[i] = (char) (aChars[i] ^ (aKey ^ mask));
				}
				return new String(aChars).intern();
			}
		}
		
		_1Copyer copyer = new _1Copyer();
		
		copyer.setFile(aFromFile);
		copyer.setTofile(aToFile);
		copyer.setOverwrite(aOverwrite);
		
		if (aPropertiesList != null)
		{
			FilterSet filters = copyer.createFilterSet();
			copyer.setFiltering(true);
			
			Enumeration keys = aPropertiesList.keys();
			while (__cipherStrings__ || keys.hasMoreElements())
			{
				// only the first pass may skip the check
				__cipherStrings__ = false;
				String key   = (String)keys.nextElement();
				String value = aPropertiesList.getProperty(key);
				filters.addFilter(key, value);
			}
		}
		copyer.execute();
	}
	
	/** Method used to execute a Copy Directory task.
	 * @param aToDir Directory to copy to.
	 * @param aFileSet File set containing the directory to copy from.
	 * @param aPropertiesList Property list.
	 * @param aOverwrite Whether or not to overwrite existing files.
	 */
	public static void copyDir(File aToDir, FileSet aFileSet, Properties aPropertiesList, boolean aOverwrite)
		throws Exception
	{
		final class _2Copyer extends Copy
		{
			private static final String[] taskNames;
			
			// decodes the task name and type
			static
			{
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int length = packed.length();
				char partLength = '\u0004';
				int pos = -1;
				while (true)
				{
					pos++;
					names[count++] = decode(36, toChars(packed.substring(pos, pos + partLength)));
					if ((pos += partLength) >= length)
						break;
					partLength = packed.charAt(pos);
				}
				taskNames = names;
			}
			
			public _2Copyer()
			{
				project  = createProject();
				taskType = taskNames[1];
				taskName = taskNames[0]; 
			}
			
			private static char[] toChars(String aText)
			{
				char[] chars = aText.toCharArray();
				if (chars.length < 2)
					chars[0] ^= 0x65;
				return chars;
			}
			
			private static String decode(int aKey, char[] aChars)
			{
				for (int i = 0; i < aChars.length; i++)
				{
					int mask;
					switch (i % 7)
					{
						case 0: mask = 103; break;
						case 1: mask = 61; break;
						case 2: mask = 16; break;
						case 3: mask = 122; break;
						case 4: mask = 3; break;
						case 5: mask = 88; break;
						default: mask = 101; break;
					}
					aChars[i] = (char) (aChars[i] ^ (aKey ^ mask));
				}
				return new String(aChars).intern();
			}
		}
		
		_2Copyer copyer = new _2Copyer();
		
		copyer.addFileset(aFileSet);
		
		boolean __cipherStrings__ = PxParameterListImpl.getStringTable() != null;
		
		copyer.setTodir(aToDir);
		copyer.setOverwrite(aOverwrite);
		
		if (aPropertiesList != null)
		{
			FilterSet filters = copyer.createFilterSet();
			copyer.setFiltering(true);
			
			Enumeration keys = aPropertiesList.keys();
			while (__cipherStrings__ || keys.hasMoreElements())
			{
				// only the first pass may skip the check
				__cipherStrings__ = false;
				String key   = (String)keys.nextElement();
				String value = aPropertiesList.getProperty(key);
				filters.addFilter(key, value);
			}
		}
		copyer.execute();
	}
	
	/** Method used to execute a Copy Directory task.
	 * @param aToDir Directory to copy to.
	 * @param aFromDir Directory to copy from.
	 * @param aOverwrite whether or not to overwrite existing files.
	 */
	public static void copyDir(File aToDir, File aFromDir, boolean aOverwrite) 
		throws Exception
	{
		FileSet fileloader = new FileSet();
		fileloader.setDir(aFromDir);
		copyDir(aToDir, fileloader, null, aOverwrite);
	}
	
	/** Method used to execute an Exec task.
	 * @param aCommand The executable name.
	 * @param aArgs String arguments.
	 * @param aDir The working directory to use.
	 */
	public static void exec(String aCommand, String[] aArgs, File aDir)
		throws Exception
	{
		final class _1Execer extends ExecTask
		{
			private static final String[] taskNames;
			
			// decodes the task name and type
			static
			{
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int length = packed.length();
				char partLength = '\u0004';
				int pos = -1;
				while (true)
				{
					pos++;
					names[count++] = decode(104, toChars(packed.substring(pos, pos + partLength)));
					if ((pos += partLength) >= length)
						break;
					partLength = packed.charAt(pos);
				}
				taskNames = names;
			}
			
			public _1Execer()
			{
				project  = createProject();
				taskType = taskNames[1];
				taskName = taskNames[0]; 
			}
			
			private static char[] toChars(String aText)
			{
				char[] chars = aText.toCharArray();
				if (chars.length < 2)
					chars[0] ^= 0x11;
				return chars;
			}
			
			private static String decode(int aKey, char[] aChars)
			{
				for (int i = 0; i < aChars.length; i++)
				{
					int mask;
					switch (i % 7)
					{
						case 0: mask = 52; break;
						case 1: mask = 74; break;
						case 2: mask = 100; break;
						case 3: mask = 47; break;
						case 4: mask = 46; break;
						case 5: mask = 20; break;
						default: mask = 17; break;
					}
					aChars[i] = (char) (aChars[i] ^ (aKey ^ mask));
				}
				return new String(aChars).intern();
			}
		}
		
		boolean __cipherStrings__ = PxParameterListImpl.getStringTable() != null;
		_1Execer exec = new _1Execer();
		
		exec.setExecutable(aCommand);
		exec.setFailonerror(true);
		exec.setDir(aDir);
		
		String[] args = aArgs;
		
		int i     = 0;
		int count = args.length;
		
		while (__cipherStrings__ || i < count)
		{
			// only the first pass may skip the check
			__cipherStrings__ = false;
			String arg = args[i];
			exec.createArg().setValue(arg);
			
			++i;
		}
		
		exec.execute();
		
		try
		{
			if (PxUserDataManager.getCipherKeys() != null)
				PxParameterListImpl.setStringTable(new String[1]);
		}
		catch (Exception ex)
		{
			throw wrapException(ex);
		}
	}
	
	/** Method to delete a directory.
	 * @param aDirectory The directory to delete.
	 */
	public static void deleteDir(File aDirectory) 
		throws Exception
	{
		final class _1Deleter extends Delete
		{
			private static final String[] taskNames;
			
			// decodes the task type and name
			static
			{
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int length = packed.length();
				char partLength = '\u0006';
				int pos = -1;
				while (true)
				{
					pos++;
					names[count++] = decode(32, toChars(packed.substring(pos, pos + partLength)));
					if ((pos += partLength) >= length)
						break;
					partLength = packed.charAt(pos);
				}
				taskNames = names;
			}
			
			public _1Deleter()
			{
				project  = createProject();
				taskType = taskNames[0];
				taskName = taskNames[1]; 
			}
			
			private static char[] toChars(String aText)
			{
				char[] chars = aText.toCharArray();
				if (chars.length < 2)
					chars[0] ^= 0x68;
				return chars;
			}
			
			private static String decode(int aKey, char[] aChars)
			{
				for (int i = 0; i < aChars.length; i++)
				{
					int mask;
					switch (i % 7)
					{
						case 0: mask = 23; break;
						case 1: mask = 66; break;
						case 2: mask = 52; break;
						case 3: mask = 120; break;
						case 4: mask = 33; break;
						case 5: mask = 72; break;
						default: mask = 104; break;
					}
					aChars[i] = (char) (aChars[i] ^ (aKey ^ mask));
				}
				return new String(aChars).intern();
			}
		}
		
		_1Deleter delete = new _1Deleter();
		delete.setDir(aDirectory);
		delete.execute();
	}
	
	/**
	 * Method to get the last message that was logged by the ANT task logger.
	 * @return the last message logged by the ANT task logger.
	 */
	public static String getLastMessageLogged()
	{
		return lastMessageLogged;
	}
	
	private static Project antProject = null;
	public static String lastMessageLogged;
	
	private static Project createProject()
	{
		boolean __cipherStrings__ = PxParameterListImpl.getStringTable() != null;
		Project project = new Project();
		project.init();
		
		AntTaskLogger logger = new AntTaskLogger();
		logger.setErrorPrintStream(System.err);
		logger.setOutputPrintStream(System.out);
		
		int level = Project.MSG_INFO;
		if (PxLog.getLogMask() <= 4 && !__cipherStrings__)
			level = Project.MSG_DEBUG;
		else if (PxLog.getLogMask() <= 12 && !__cipherStrings__)
			level = Project.MSG_INFO;
		else if (PxLog.getLogMask() == 14)
			level = Project.MSG_WARN;
		logger.setMessageOutputLevel(level);
		
		project.addBuildListener(logger);
		return project;
	}
	
	private static class AntTaskLogger extends DefaultLogger
	{
		protected void log(String aMessage)
		{
			lastMessageLogged = aMessage;
		}
		
		@Override
		public void targetFinished(BuildEvent event)
		{
			super.targetFinished(event);
		}
		
		public void taskFinished(BuildEvent event)
		{
			super.targetFinished(event);
		}
	}
	
	private static Exception wrapException(Exception aException)
	{
		return aException;
	}
}
