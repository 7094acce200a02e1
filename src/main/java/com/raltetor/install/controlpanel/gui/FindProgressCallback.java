package com.raltetor.install.controlpanel.gui;

import java.io.File;

/**
  *
  * <code>
  * <b>FindProgressCallback</b>
  *   - Interface to be implemented by a class to report progress
  *     during a recursive walk of a directory hierarchy.
  * </code>
**/
interface FindProgressCallback
{

    /**
     * Called during the directory walk with running counts of directories and files visited so
     * far, for the given filter.
     */
    public
    boolean reportProgress (
                FindFilter      filter,
                File            dirObj,
                long            nDirs,
                long            nFiles
            );

} // end interface FindProgressCallback
