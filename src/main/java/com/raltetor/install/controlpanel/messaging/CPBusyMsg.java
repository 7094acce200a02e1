/*
 * Carries up to three status-pane strings and a wait state to listeners of busyMsgSent. The
 * shorter public constructor fills two panes and leaves the third null. The shared INSTANCE holds
 * null panes and waitState 1, which equals NOWAIT.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPBusyMsg extends CPMessage
{

    public CPBusyMsg(String s, String s1, int i)
    {
        // Repeats the field defaults before the arguments overwrite them, so each pane not passed
        // ends up null.
        statusPaneOne = null;
        statusPaneTwo = null;
        statusPaneThree = null;
        waitState = 1;
        statusPaneOne = s;
        statusPaneTwo = s1;
        // Any int is accepted. Only 0, WAIT, and 1, NOWAIT, have named constants here.
        waitState = i;
    }

    public CPBusyMsg(String s, String s1, String s2, int i)
    {
        statusPaneOne = null;
        statusPaneTwo = null;
        statusPaneThree = null;
        waitState = 1;
        statusPaneOne = s;
        statusPaneTwo = s1;
        statusPaneThree = s2;
        waitState = i;
    }

    public int getState()
    {
        return waitState;
    }

    public String getPaneOne()
    {
        return statusPaneOne;
    }

    public String getPaneTwo()
    {
        return statusPaneTwo;
    }

    public String getPaneThree()
    {
        return statusPaneThree;
    }

    private String statusPaneOne = null;
    private String statusPaneTwo = null;
    private String statusPaneThree = null;
    private int waitState = 1;
    public static final int WAIT = 0;
    public static final int NOWAIT = 1;
    /**
     * A single space and, unlike the other constants, not final, so any code can reassign it.
     */
    public static String CLEARSTATUS = " ";
    public static final CPBusyMsg INSTANCE = new CPBusyMsg();
    
    private CPBusyMsg() {}
	public static CPBusyMsg getInstance() {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CPBusyMsg.INSTANCE;
	}

    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void busyMsgSent(CPBusyMsg cpbusymsg);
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
