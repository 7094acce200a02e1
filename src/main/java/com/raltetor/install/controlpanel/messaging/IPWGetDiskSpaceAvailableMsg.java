package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent to ask for the disk space available at the target; the answer comes back in an IPWSetDiskSpaceAvailableMsg.
 */
public class IPWGetDiskSpaceAvailableMsg extends CPMessage
{
    /**
     * Listener interface for IPWGetDiskSpaceAvailableMsgs.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a GetDiskSpaceAvailableMsg has been sent.
         */
        void getDiskSpaceAvailableMsgSent();
    }

    /**
     * A stateless singleton; the listener is notified without the message.
     */
    public static final IPWGetDiskSpaceAvailableMsg INSTANCE = new IPWGetDiskSpaceAvailableMsg();

    /**
     * Private so that all requests go through the single shared INSTANCE.
     */
    private IPWGetDiskSpaceAvailableMsg() {}

   /**
    * Obtain instance of IPWGetDiskSpaceAvailableMsg.
    * @return IPWGetDiskSpaceAvailableMsg - Returned message.
    */
    public static IPWGetDiskSpaceAvailableMsg getInstance()
    {
        // The status fields are shared by all messages, so they are reset each time this request
        // is handed out.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

}
