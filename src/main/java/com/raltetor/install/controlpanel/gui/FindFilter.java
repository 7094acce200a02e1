package com.raltetor.install.controlpanel.gui;

import java.io.File;

/**
  *
  * <code>
  * <b>FindFilter</b>
  *   - Interface for a class which implements a filter for the "find all"
  *     operation.
  * </code>
**/
interface FindFilter
{

    /**
     * Returns true when the file matches. The callback is passed in so a filter can report
     * progress, and InterruptedException lets the find operation be stopped partway.
     */
    public boolean accept (
                       File      file,
                       FindProgressCallback cb
                   )
      throws InterruptedException;

} // end interface FindFilter
