package com.raltetor.install.controlpanel.messaging;

import java.util.LinkedList;

/**
 * Message carrying the install list and batch list. INSTANCE holds null lists, and populated
 * messages are separate instances made by the public constructor.
 */
public class BTSetPersistentInstallerBatchMsg extends CPMessage
{
    private LinkedList installList = null;
    private LinkedList batchList   = null;

    /**
     * Singleton pattern implemented using an eagerly created instance.
     */
    private BTSetPersistentInstallerBatchMsg()
    {
    }

    /**
     * This static method gives access to the single instance of this object
     * @return A reference to the single instance of this class
     */
    public static BTSetPersistentInstallerBatchMsg getInstance()
    {
        return INSTANCE;
    }

    /**
     * Creates a separate instance; the lists are stored as passed, by reference.
     */
    public BTSetPersistentInstallerBatchMsg(LinkedList installList,LinkedList batchList)
    {
        this();
        this.installList = installList;
        this.batchList   = batchList;
    }

    public interface Listener extends CPMessageListener
    {
        public void setPersistInstBatMsgSent(BTSetPersistentInstallerBatchMsg new_value);
    }

    public LinkedList getInstallList() {
        return installList;
    }

    public LinkedList getBatchList() {
        return batchList;
    }

    public static final BTSetPersistentInstallerBatchMsg INSTANCE = new BTSetPersistentInstallerBatchMsg();
}
