package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent to reset the source's manifest offset and size before a new source is read.
 */
public class CPResetSourceOffsetMsg extends CPMessage
{
    /**
     * Listener interface for CPResetSourceOffsetMsgs.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a ResetSourceOffsetMsg has been sent.
         */
        void resetSourceOffset();
    }

    /**
     * A stateless singleton; the listener is notified without the message.
     */
    public static final CPResetSourceOffsetMsg INSTANCE = new CPResetSourceOffsetMsg();

    /**
     * The constructor is private, so INSTANCE is the only object of this class and callers reach
     * it through getInstance.
     */
    private CPResetSourceOffsetMsg() {}

   /**
    * Obtain instance of CPResetSourceOffsetMsg.
    * @return CPResetSourceOffsetMsg - Returned message.
    */
    public static CPResetSourceOffsetMsg getInstance()
    {
        // success and errorMessage are shared by every message, so fetching this one starts it
        // from a clean status.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

}
