package com.raltetor.install.toolkit;

import javax.swing.JFrame;

/**
 * Version 3.0 of the Director access API, adding an install whose window is owned by the
 * director to DirectorAccess26.
 */
public interface DirectorAccess30 extends DirectorAccess26
{
    /**
     * Creates a new install session on the given frame and performs the install.
     * @param frame the director's frame
     */
    public void createAndStartInstall(JFrame frame);
}
