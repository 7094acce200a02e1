/*
 * Shows the progress dialog, raises the shared abort flag when the dialog's result is 6, then
 * detaches the dialog.
 */
package com.raltetor.install.controlpanel;

class WaitDialogRunnable implements Runnable
{
    final InstallProgressDialog waitDialog;

    WaitDialogRunnable(InstallProgressDialog owner)
    {
        this.waitDialog = owner;
    }

    @Override
    public void run()
    {
        waitDialog.setVisible(true);
        if(waitDialog.getResult() == 6)
        {
            // The flag is set only for result 6; other results leave it as it was.
            ExitHandler.abortRequested.set(true);
        }
        waitDialog.detach();
    }

}
