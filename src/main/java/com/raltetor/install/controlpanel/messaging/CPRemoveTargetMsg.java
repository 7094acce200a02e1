/*
 * Carries the name of a target to remove to listeners of removeTargetMsgSent. It comes either as a
 * new object from the public constructor or as the shared INSTANCE, whose target is never set.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPRemoveTargetMsg extends CPMessage
{

    public CPRemoveTargetMsg(String s)
    {
        // The private constructor runs first; the argument then replaces the null left by the
        // explicit assignment.
        this();
        targetToRemove = null;
        targetToRemove = s;
    }

    public String getTargetToRemove()
    {
        return targetToRemove;
    }

    private String targetToRemove;
    public static final CPRemoveTargetMsg INSTANCE = new CPRemoveTargetMsg();
    
    private CPRemoveTargetMsg() {}
    /**
     * Clears only the shared status; getTargetToRemove on INSTANCE returns null.
     */
    public static CPRemoveTargetMsg getInstance() {
    	CPMessage.success = true;
    	CPMessage.errorMessage = null;
    	return CPRemoveTargetMsg.INSTANCE;
    }

    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void removeTargetMsgSent(CPRemoveTargetMsg cpremovetargetmsg);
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
