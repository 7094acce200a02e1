/*
 * Message that hands a licensing install target and architecture to Listener implementations. The
 * shared instance from getInstance holds neither value, so both getters return null on it.
 * Carrying real values needs the two-argument constructor.
 */
package com.raltetor.install.controlpanel.messaging;

public class LIWInstallLicensingMsg extends CPMessage
{
    private String licensingInstallTarget = null;
    private String licensingInstallArchitecture = null;
    
    public String getLicensingInstallTarget()
    {
        return licensingInstallTarget;
    }
    
    public String getLicensingInstallArchitecture()
    {
        return licensingInstallArchitecture;
    }

    //singleton...
    private LIWInstallLicensingMsg()
    {
    }

    public static final LIWInstallLicensingMsg instance = new LIWInstallLicensingMsg();
    public static LIWInstallLicensingMsg getInstance()
    {
        // These fields are static, so each call resets them before the shared instance is handed
        // out.
        onEdt = true;
        eventSource = null;
        
        // If you need extra information in the message
        // then you'll have to create it here and fill in the information.
        return instance;
    }

    public LIWInstallLicensingMsg(String licensingInstallTarget, String licensingInstallArchitecture)
    {
        this.licensingInstallTarget = licensingInstallTarget;
        this.licensingInstallArchitecture = licensingInstallArchitecture;
    }

    public static interface Listener extends CPMessageListener
    {
        void LIWInstallLicensingMsgSent(LIWInstallLicensingMsg m);
    }

}
