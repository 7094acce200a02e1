/*
 * Pairs a text with an InstallGUI.BusyUIRunnable for listeners of executeBusyMsgSent. The public
 * constructor makes a separate message each time. The INSTANCE from getInstance has a null text
 * and a null runnable.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.gui.InstallGUI;

public class CPExecuteBusyMsg extends CPMessage
{

    public CPExecuteBusyMsg(String s, InstallGUI.BusyUIRunnable busyuirunnable)
    {
        msgText = null;
        runnable = null;
        msgText = s;
        // The runnable is stored as passed and not run here. A null runnable is kept and returned
        // by getBusyUIRunnable.
        runnable = busyuirunnable;
    }

    public String getMsg()
    {
        return msgText;
    }

    public InstallGUI.BusyUIRunnable getBusyUIRunnable()
    {
        return runnable;
    }

    private String msgText;
    private InstallGUI.BusyUIRunnable runnable;
    public static final CPExecuteBusyMsg INSTANCE = new CPExecuteBusyMsg();
    
    /**
     * The shared instance has no setters, so its text and runnable remain null.
     */
    private CPExecuteBusyMsg() {}
	public static CPExecuteBusyMsg getInstance() {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CPExecuteBusyMsg.INSTANCE;
	}

    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void executeBusyMsgSent(CPExecuteBusyMsg cpexecutebusymsg);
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
