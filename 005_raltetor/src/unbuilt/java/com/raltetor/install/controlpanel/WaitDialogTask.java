/*
 * Shows the prompt dialog when run, sets the shared exit flag if the dialog then reports a result
 * of 6, and calls cleanUp in every case.
 */
package com.raltetor.install.controlpanel;

class WaitDialogTask implements Runnable {
    final InstallPromptDialog dialog;

    WaitDialogTask(InstallPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setVisible(true);

                // A dialog result of 6 sets the exit flag
                if( 6 == dialog.getResult()) {
                        ExitHandler.exitRequested.set(true);
                }
        
                dialog.cleanUp();
    }
}
