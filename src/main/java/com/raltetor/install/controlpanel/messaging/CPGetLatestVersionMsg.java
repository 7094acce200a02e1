/*
 * Carries one version string to listeners of getLatestVersionMsgSent and lets it be set only once
 * per object. When a value is already present, setLatestVersion records an error through setError
 * instead of replacing it.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPGetLatestVersionMsg extends CPMessage
{

    public CPGetLatestVersionMsg(String s)
    {
        // After this(), the string is assigned directly, so an object built with a non-null value
        // rejects any later setLatestVersion.
        this();
        m_latestVersion = null;
        m_latestVersion = s;
    }

    public void setLatestVersion(String s)
    {
        // Example: on INSTANCE, a first setLatestVersion succeeds. A second call keeps the first
        // value and makes isSuccess false for every message, because the status is static.
        // getInstance clears that status but not the stored version.
        if(m_latestVersion != null)
        {
            setError("ERROR: multiple attempts to set the latest version not allowed (CPGetLatestVersionMsg).");
        } else
        {
            m_latestVersion = s;
        }
    }

    public String getLatestVersion()
    {
        return m_latestVersion;
    }

    private String m_latestVersion;
    public static final CPGetLatestVersionMsg INSTANCE = new CPGetLatestVersionMsg();
    
    private CPGetLatestVersionMsg() {}
	public static CPGetLatestVersionMsg getInstance() {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CPGetLatestVersionMsg.INSTANCE;
	}

    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void getLatestVersionMsgSent(CPGetLatestVersionMsg cpgetlatestversionmsg);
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
