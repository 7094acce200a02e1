package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Define a Filename Filter.
 *
 */
class ExtensionFilter implements FilenameFilter {
    final InstallRegistry registry;
    private static final String suffix; static { 
		char[] ca = ("").toCharArray();
		
		for(int i=0, mask=10; i<ca.length; i++, mask+=37) {
		    switch(i%5) {
		    case 0:
		        mask = 10;
		        break;
		    case 1:
		        mask = 67;
		        break;
		    case 2:
		        mask = 27;
		        break;
		    case 3:
		        mask = 39;
		        break;
		    default:
		        mask = 109;
		    }
		
		    ca[i] ^= mask;
		}
		    
		suffix = new String(ca).intern();
    }

    /**
     * Constructor.
     * 
     * @param registry InstallRegistry
     */
    ExtensionFilter(InstallRegistry registry) {
        this.registry = registry;
    }

    /**
     * Implementation of the accept method.
     *
     * @param dir the File for the current loop
     * @param name the string version of the filename
     * @return boolean true if this file should be included in the directory listing
     */
    @Override
    public boolean accept(File dir, String name) {
        return ( 
        	(name.endsWith(suffix))
        	&& 
        	!(name.equals(Install.getInstallerFileName())) );
    }
}
