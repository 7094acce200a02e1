/*
 * Loads a native library when the class initializes and exposes its functions as native instance
 * methods. The static block builds a directory and a base name, resolves the platform file name
 * with System.mapLibraryName and tries to load the library in place. If that throws, it copies the
 * library into a fresh temporary directory and loads the copy. A missing library or a failed
 * fallback shows an error dialog and exits the JVM, and deleteTemp removes any temporary copy.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

public class NativeUtils  {
	private static final  String libName;

	/**
	 * tempDir and tempLib stay null unless the fallback copy ran.
	 */
	private static File tempDir;

	private static File tempLib;

	public void deleteTemp() {
		if (tempLib != null) {
			// The library is deleted before its directory, because File.delete fails on a
			// non-empty directory.
			tempLib.delete();
		}
		if (tempDir != null) {
			tempDir.delete();
		}
	}

	/**
	 * These native methods are resolved against the library loaded by the static block.
	 */
	public native String getNutcRoot();

	public native String getMWERoot();

	public native String getOrigSrc();

	public native String getGUID();

	public native String getShortPathName(String longPath);

	public native boolean hasAdminPrivilege();

	public native boolean setShellEnv(String value);

	public native String getFileVersion(String path);

	// First decoding stage: only single-character strings are altered
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			if (chars.length == 0) {
				return chars;
			}
			// In the shown code every result of this method is passed to fromXorChars, so a single
			// character is XORed with 87 here and then with 119 there.
			chars[0] ^= 87;
			return chars;
		}
		return chars;
	}

	private static String fromXorChars(char[] chars) {
		int count = 0;
		while (count < chars.length) {
			char c = chars[count];
			int key = 0;
			// Keys cycle through 119, 64, 74, 50 and 87 by index mod 5, and the result is
			// interned.
			switch (count % 5) {
				case 0: {
					key = 119;
					break;
				}
				case 1: {
					key = 64;
					break;
				}
				case 2: {
					key = 74;
					break;
				}
				case 3: {
					key = 50;
					break;
				}
				default: {
					key = 87;
					break;
				}
			}
			c ^= key;
			chars[count] = c;
			count += 1;
		}
		return (new String(chars)).intern();
	}

	// Loads the native library, falling back to a temporary copy when loading in place fails
	static  {
		String path = null;
		// libName serves as the parent directory, and s is the base name that mapLibraryName turns
		// into a platform file name, such as lib<name>.so on Linux or <name>.dll on Windows.
		libName = NativeUtils.fromXorChars(NativeUtils.toXorChars(""));
		String s = NativeUtils.fromXorChars(NativeUtils.toXorChars(""));
		File fileName = new File(NativeUtils.libName
				,System.mapLibraryName(s));
		// A missing file prints a message to stdout, shows an error dialog and exits with status
		// 251.
		if (!fileName.exists()) {
			System.out.println(com.raltetor.install.controlpanel.Messages.getString(NativeUtils.fromXorChars(NativeUtils.toXorChars("")))
					+ NativeUtils.fromXorChars(NativeUtils.toXorChars(""))
					+ com.raltetor.install.controlpanel.Messages.getString(NativeUtils.fromXorChars(NativeUtils.toXorChars(""))));
			JOptionPane.showMessageDialog(null
					,com.raltetor.install.controlpanel.Messages.getString(NativeUtils.fromXorChars(NativeUtils.toXorChars("")))
					+ NativeUtils.fromXorChars(NativeUtils.toXorChars(""))
					+ com.raltetor.install.controlpanel.Messages.getString(NativeUtils.fromXorChars(NativeUtils.toXorChars("")))
					,NativeUtils.fromXorChars(NativeUtils.toXorChars(""))
					,JOptionPane.ERROR_MESSAGE);
			System.exit(251);
		}
		else {
			boolean loaded = true;
			try {
				// System.load needs an absolute path. Any Throwable, including
				// UnsatisfiedLinkError, switches to the temporary-copy fallback.
				System.load(fileName.getAbsolutePath());
			}
			catch (Throwable tThrow) {
				loaded = false;
			}
			if (!loaded) {
				try {
					// A null prefix lets Files.createTempDirectory choose the name in the default
					// temporary location.
					NativeUtils.tempDir = Files.createTempDirectory(null).toFile();
					path = NativeUtils.tempDir.getAbsolutePath();
					NativeUtils.tempLib = new
							File(path,System.mapLibraryName(s));
					Files.copy(fileName.toPath()
							,NativeUtils.tempLib.toPath()
							,StandardCopyOption.REPLACE_EXISTING);
					// deleteOnExit runs in reverse registration order, so the library file is
					// removed before its directory.
					NativeUtils.tempDir.deleteOnExit();
					NativeUtils.tempLib.deleteOnExit();
					System.load(NativeUtils.tempLib.getAbsolutePath());
				}
				catch (Throwable ex) {
					// Any failure in the fallback, including the second load, prints the message
					// and stack trace, shows a dialog and exits with status 373.
					System.out.println(com.raltetor.install.controlpanel.Messages.getString(NativeUtils.fromXorChars(NativeUtils.toXorChars("")))
							+ NativeUtils.fromXorChars(NativeUtils.toXorChars(""))
							+ ex.getMessage());
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null
							,com.raltetor.install.controlpanel.Messages.getString(NativeUtils.fromXorChars(NativeUtils.toXorChars("")))
							+ NativeUtils.fromXorChars(NativeUtils.toXorChars(""))
							+ ex.getMessage()
							,NativeUtils.fromXorChars(NativeUtils.toXorChars(""))
							,JOptionPane.ERROR_MESSAGE);
					System.exit(373);
				}
			}
		}
	}
}
