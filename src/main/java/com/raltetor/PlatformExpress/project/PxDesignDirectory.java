package com.raltetor.PlatformExpress.project;


/**
 * Each directory is returned as a String path rather than a File.
 */
public interface PxDesignDirectory {
    String getDesignDirectory();
    String getBuildDirectory();
    String getDesignDataDirectory();
    String getUserDirectory();
}
