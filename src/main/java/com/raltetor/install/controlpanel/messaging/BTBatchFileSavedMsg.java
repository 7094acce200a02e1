/*
 * Carries an installer name and a batch name. The shared INSTANCE, built with the private
 * constructor, keeps both as null, and it is the object the accessor returns; the public
 * constructor makes separate carriers with values.
 */
package com.raltetor.install.controlpanel.messaging;

public class BTBatchFileSavedMsg extends CPMessage
{
    private String installer = null;

    public String getInstaller() {
        return installer;
    }

    private String batch = null;

    public String getBatch() {
        return batch;
    }

    // SINGLETON
    private BTBatchFileSavedMsg()
    {
    }

    public static BTBatchFileSavedMsg getInstance() {
        return INSTANCE;
    }

    public BTBatchFileSavedMsg(String installer, String batch) {
        this.installer = installer;
        this.batch     = batch;
    }

    public interface Listener extends CPMessageListener
    {
        public void batchFileSavedMsgSent(BTBatchFileSavedMsg new_value);
    }

    public static final BTBatchFileSavedMsg INSTANCE = new BTBatchFileSavedMsg();
}
