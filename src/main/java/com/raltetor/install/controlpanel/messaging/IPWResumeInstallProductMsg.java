package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent to resume a paused product installation.
 */
public class IPWResumeInstallProductMsg extends CPMessage
{
    /**
     * Listener interface for IPWResumeInstallProductMsgs.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a ResumeInstallProductMsg has been heard.
         */
        void resumeInstallProductMsgSent();
    }

    /**
     * A stateless singleton; the listener is notified without the message.
     */
    public static final IPWResumeInstallProductMsg INSTANCE = new IPWResumeInstallProductMsg();

    /**
     * Private so that INSTANCE is the only object; resumes are always sent with it.
     */
    private IPWResumeInstallProductMsg() {}

   /**
    * Obtain instance of IPWResumeInstallProductMsg.
    * @return IPWResumeInstallProductMsg - Returned message.
    */
    public static IPWResumeInstallProductMsg getInstance()
    {
        // Resets the status that every message shares, so this resume is not marked failed by an
        // earlier message.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

}
