/*
 * Carries the installer, batch file and network path of a saved batch file to Listener
 * implementations. The public constructor turns a null installer or network path into an empty
 * string but keeps the batch file as given. The shared instance from getInstance is built by the
 * private constructor, so all three of its values are null.
 */
package com.raltetor.install.controlpanel.messaging;

public class BTBatchFileSavedMsg extends CPMessage {
    private String installer = null;
    private String batch = null;
    private String networkPath = null;

    public String getInstaller() {
        return installer;
    }

    public String getBatch() {
        return batch;
    }

    public String getNetworkPath() {
        return networkPath;
    }

    private BTBatchFileSavedMsg() {
    }

	public static BTBatchFileSavedMsg getInstance() {
        return instance;
    }

    public BTBatchFileSavedMsg(String installer, String batchFile, String networkPath) {
        super();
        if (null == installer) {
            this.installer = "";
        } else {
            this.installer = installer;
		}

        this.batch = batchFile;

        if (null == networkPath) {
            this.networkPath = "";
        } else {
            this.networkPath = networkPath;
		}
    }

	public static final BTBatchFileSavedMsg instance = new BTBatchFileSavedMsg();

	public interface Listener extends CPMessage.CPMessageListener {
        void batchFileSavedMsgSent(BTBatchFileSavedMsg msg);
    }
}
