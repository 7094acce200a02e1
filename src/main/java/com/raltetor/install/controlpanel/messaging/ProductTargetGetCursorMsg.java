package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent to ask for the data cursor over the targets, releases and products; the answer comes back in a ProductTargetSetCursorMsg.
 */
public class ProductTargetGetCursorMsg extends CPMessage
{
    /**
     * Listener interface for ProductTargetGetCursorMsgs.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a ProductTargetGetCursorMsg has been sent.
         */
        void getVTProductCursorMsgSent();
    }

    /**
     * A stateless singleton; the listener is notified without the message.
     */
    public static final ProductTargetGetCursorMsg INSTANCE = new ProductTargetGetCursorMsg();

    /**
     * Private so that every cursor request uses the single shared INSTANCE.
     */
    private ProductTargetGetCursorMsg() {}

   /**
    * Obtain instance of ProductTargetGetCursorMsg.
    * @return ProductTargetGetCursorMsg - Returned message.
    */
    public static ProductTargetGetCursorMsg getInstance()
    {
        // Clears the status fields shared by all messages before the request is handed out, so no
        // old error shows.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

}
