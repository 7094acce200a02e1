package com.raltetor.install.controlpanel.messaging;

import java.util.LinkedList;

/**
 * The following message is sent to do save the list of sources and targets
 * for persistent product installation.
 */
public class IPWSetPersistentSourceTargetMsg extends CPMessage
{
    /**
     * Both lists are stored as passed, not copied, and are null on INSTANCE.
     */
    private LinkedList sourceList = null;
    private LinkedList targetList = null;

    /**
     * Listener interface for IPWSetPersistentSourceTargetMsgs.
     */
    public interface Listener extends CPMessageListener
    {
       /**
        * Receive notification that a SetPersistSrcTarMsg has been sent.
        */
       void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg);
    }

	public static final IPWSetPersistentSourceTargetMsg INSTANCE = new IPWSetPersistentSourceTargetMsg();

    private IPWSetPersistentSourceTargetMsg(){}

   /**
    * Obtain instance of IPWSetPersistentSourceTargetMsg.
    * @return IPWSetPersistentSourceTargetMsg - Returned message.
    */
    public static IPWSetPersistentSourceTargetMsg getInstance()
    {
        // Does not reset success or errorMessage, and returns an instance with no lists.
        return INSTANCE;
    }


   /**
    * Constructor for a IPWSetPersistentSourceTargetMsg.
    * @param sourceList LinkedList containing the sources.
    * @param targetList LinkedList containing the targets.
    */
    public IPWSetPersistentSourceTargetMsg(LinkedList sourceList, LinkedList targetList)
    {
        // this() runs the private no-argument constructor, which does nothing, before the fields
        // are assigned.
        this();
        this.sourceList = sourceList;
        this.targetList = targetList;
    }

    public LinkedList getSourceList()
    {
        return sourceList;
    }

    public LinkedList getTargetList()
    {
        return targetList;
    }


    /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class classForName( String s )
    {
        try
        {
            return Class.forName(s);
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
