/*
 * Loads a native library from a fixed directory in a static initializer the first time the class
 * is used, then exposes native queries implemented by that library. If the library file is
 * missing, the code prints a message, shows an error dialog and exits with status 251. If loading
 * in place fails, the library is copied into a fresh temporary directory and loaded from there,
 * and a failure at that stage exits with 373. cleanup removes that temporary copy.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

import com.raltetor.install.controlpanel.StringDecoder;

public class NativeUtils 
{
	private static final String libDir = "";
	private static File tempDir = null;
	private static File tempLib = null;

	static
	{
		String libName = System.mapLibraryName("");
		File libFile = new File(libDir, libName);
		
		if (!libFile.exists())
		{
			System.out.println(StringDecoder.decode("") + "" + StringDecoder.decode(""));
			JOptionPane.showMessageDialog(null, 
					StringDecoder.decode("") + "" +
					StringDecoder.decode(""), 
					"",
					JOptionPane.ERROR_MESSAGE);
			System.exit(251);
		}
		else
		{
			boolean libLoad = true;
			String libPathStr = libFile.getAbsolutePath();
			try
			{
				System.load(libPathStr);
			}
			catch (Throwable e)
			{
				libLoad = false;
			}
			if (!libLoad)
			{
				try 
				{
					// Create temporary directory.
					tempDir = Files.createTempDirectory(null).toFile();
					String tempDirPathStr = tempDir.getAbsolutePath();
					tempLib = new File(tempDirPathStr, libName);
					Files.copy(libFile.toPath(), tempLib.toPath(), StandardCopyOption.REPLACE_EXISTING);
					// The directory is registered before the file. Because deletions at exit run
					// in reverse order of registration, the file is removed first and the
					// directory is empty when its turn comes.
					tempDir.deleteOnExit();
					tempLib.deleteOnExit();
					System.load(tempLib.getAbsolutePath());
				}
				catch (Throwable e)
				{
					System.out.println(StringDecoder.decode("") + "" + e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, 
							StringDecoder.decode("") + "" + e.getMessage(), 
							"",
							JOptionPane.ERROR_MESSAGE);
					System.exit(373);
				}
			}
		}
	}
	
	/**
	 * The file is deleted before the directory, because File.delete removes only empty
	 * directories; neither result is checked. Each field stays null when the in-place load
	 * succeeded.
	 */
	public void cleanup()
	{
		if (null != tempLib)
		{
			tempLib.delete();
		}
		if (null != tempDir)
		{
			tempDir.delete();
		}
		
	}

	/**
	 * These are bound to the library loaded above, which the static initializer guarantees has
	 * succeeded before any instance exists.
	 */
	public native String getNutcRoot();
	public native String getMWERoot();
	public native String getOrigSrc();
	public native String getGUID();
	public native String getShortPathName(String path);
	public native boolean hasAdminPrivilege();
	public native boolean setShellEnv(String args);
	public native String getFileVersion(String filename);
}
