package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent to the engine to clear its loaded repositories.
 */
public class ENGClearReposMsg extends CPMessage
{
    /**
     * Listener interface for ENGClearReposMsgs.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a ClearReposMsg has been sent.
         */
        void clearReposMsgSent();
    }

    /**
     * A stateless singleton; the listener is notified without the message.
     */
    public static final ENGClearReposMsg INSTANCE = new ENGClearReposMsg();

    /**
     * Private so that INSTANCE stays the only object; every sender gets the same one.
     */
    private ENGClearReposMsg() {}

   /**
    * Obtain instance of ENGClearReposMsg.
    * @return ENGClearReposMsg - Returned message.
    */
    public static ENGClearReposMsg getInstance()
    {
        // Clears the shared status fields before handing the message out, so an earlier failure is
        // not reported.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

}
