/*
 * Loads the msi_utils native library, named in the platform's form, from a bin folder relative to
 * the working directory. If that file is absent, nothing is loaded and every native method throws
 * UnsatisfiedLinkError.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.File;

public class NativeUtils {
	static {
		String libName = System.mapLibraryName("msi_utils");
		
		File libFile = new File("bin", libName);

		if (libFile.exists()) {
			System.load(libFile.getAbsolutePath());
		}
	}

	public native boolean hasAdminPrivilege();

	public native String getNutcRoot();

	public native String getMWERoot();

	public native String getOrigSrc();

	public native String getGUID();

	public native String getShortPathName(final String path);

	public native boolean setShellEnv(final String arg);
}
