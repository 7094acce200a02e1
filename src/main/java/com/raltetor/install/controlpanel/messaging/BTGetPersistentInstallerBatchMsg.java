package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent to ask for the saved install list and batch list; the answer comes back in a BTSetPersistentInstallerBatchMsg.
 */
public class BTGetPersistentInstallerBatchMsg extends CPMessage
{
    /**
     * Listener interface for BTGetPersistentInstallerBatchMsgs.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a GetPersistInstBatMsg has been sent.
         */
        void getPersistInstBatMsgSent();
    }

    /**
     * A stateless singleton; the listener is notified without the message.
     */
    public static final BTGetPersistentInstallerBatchMsg INSTANCE = new BTGetPersistentInstallerBatchMsg();

    /**
     * The constructor is private, so INSTANCE is the only object of this type. The broker still
     * dispatches it by type.
     */
    private BTGetPersistentInstallerBatchMsg() {}

   /**
    * Obtain instance of BTGetPersistentInstallerBatchMsg.
    * @return BTGetPersistentInstallerBatchMsg - Returned message.
    */
    public static BTGetPersistentInstallerBatchMsg getInstance()
    {
        // This clears the status shared by all messages, so an error set earlier by any message
        // type is lost on every call.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

}
