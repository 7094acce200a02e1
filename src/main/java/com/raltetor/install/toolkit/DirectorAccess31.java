package com.raltetor.install.toolkit;

/**
 * Version 3.1 of the Director access API, adding batch installs to DirectorAccess30.
 */
public interface DirectorAccess31 extends DirectorAccess30
{
    /**
     * Creates a new install session that runs the given batch file.
     * @param batchFile the batch file
     * @param silent true to run without prompts
     */
    public void createAndStartBatchInstall(String batchFile, boolean silent);
}
