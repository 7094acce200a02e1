package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent to ask for the saved list of sources and targets; the answer comes back in an IPWSetPersistentSourceTargetMsg.
 */
public class IPWGetPersistentSourceTargetMsg extends CPMessage
{
    /**
     * Listener interface for IPWGetPersistentSourceTargetMsgs.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a GetPersistSrcTarMsg has been sent.
         */
        void getPersistSrcTarMsgSent();
    }

    /**
     * A stateless singleton; the listener is notified without the message.
     */
    public static final IPWGetPersistentSourceTargetMsg INSTANCE = new IPWGetPersistentSourceTargetMsg();

    /**
     * Private so that INSTANCE is the only object and every request uses it.
     */
    private IPWGetPersistentSourceTargetMsg() {}

   /**
    * Obtain instance of IPWGetPersistentSourceTargetMsg.
    * @return IPWGetPersistentSourceTargetMsg - Returned message.
    */
    public static IPWGetPersistentSourceTargetMsg getInstance()
    {
        // success and errorMessage are shared across messages, so a stale failure from another
        // message is cleared here.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

}
