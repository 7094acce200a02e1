/*
 * Loads the native utility library from the bin directory once, when the class initialises, and
 * exposes four native string getters. If the file is absent, an error message is shown but the
 * class still loads, and calling a native method then throws UnsatisfiedLinkError.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.io.File;

import javax.swing.JTextArea;

public class NativeUtils
{
	static 
	{
        // Call mapLibraryName to turn the name "msi_utils" into the
        // platform specific library file name, e.g. "msi_utils.dll" or "libmsi_utils.so"

        String BIN_DIR = "bin";
        String mapName = System.mapLibraryName("msi_utils");
        // The bin path is relative, so it resolves against the process working directory.
        File libFile = new File(BIN_DIR, mapName);
        if (libFile.exists()) {
			System.load(libFile.getAbsolutePath());
        } else {
            Install.msgout(6, " ",
                           new StringBuffer("Error Loading Library"),
                           new StringBuffer("An error occurred while attempting to load a utility library."),
                           new JTextArea("Missing msi_utils.dll"));
    	}
	}
	
    public native String getNutcRoot();
    public native String getMWERoot();
    public native String getOrigSrc();
    public native String getGUID();
}
