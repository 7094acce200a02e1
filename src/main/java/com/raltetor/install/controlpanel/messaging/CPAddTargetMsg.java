/*
 * Carries the name of a target to add to listeners of addNewTargetMsgSent. It comes either as a
 * fresh object from the public constructor or as the shared INSTANCE, whose target stays null.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPAddTargetMsg extends CPMessage
{

    public CPAddTargetMsg(String newTarget)
    {
        // Runs the private constructor first, whose field initialiser sets newtarget to null; the
        // argument then replaces it.
        this();
        newtarget = newTarget;
    }

    public String getNewTarget()
    {
        return newtarget;
    }

    private String newtarget = null;
    public static final CPAddTargetMsg INSTANCE = new CPAddTargetMsg();
    
    private CPAddTargetMsg() {}
    /**
     * Resets the shared status only; INSTANCE has no setter, so getNewTarget on it returns null.
     */
    public static CPAddTargetMsg getInstance() {
    	CPMessage.success = true;
    	CPMessage.errorMessage = null;
    	return CPAddTargetMsg.INSTANCE;
    }

    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void addNewTargetMsgSent(CPAddTargetMsg cpaddtargetmsg);
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
