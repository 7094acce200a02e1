package com.raltetor.install.controlpanel.messaging;

/**
 * Base of all control panel messages. The success flag and error text are static, so one status is
 * shared by every message type and instance.
 */
abstract public class CPMessage
{

    protected static boolean success = true;
    protected static String errorMessage = null;

    /**
     * A count shared by all users of the messages (read and raised by the help viewer's API).
     */
    public static int counter;

    public boolean isSuccess()
    {
        return success;
    }

    /**
     * With no error text, returns a generic text naming the runtime class.
     */
    public String getErrorMsg()
    {
        if(errorMessage == null)
        {
            return (new StringBuffer()).append("Error in message: ").append(getClass()).toString();
        } else
        {
            return errorMessage;
        }
    }

    /**
     * Sets the status for all messages at once, not just this one.
     */
    public void setError(String s)
    {
        success = false;
        errorMessage = s;
    }


    /**
     * Base for every message listener.
     */
    public interface CPMessageListener
    {

        public abstract void removeMsgListeners();
    }

}
