/*
 * Holds the MSI option switches and the license-selection timeout on one shared object. Values set
 * through the setters stay on INSTANCE for later readers, because getInstance resets only the
 * static success and errorMessage status and never the options. Defaults: SBT, SBLF, conflict
 * checking and ignoring target scripts on, override off, timeout 30.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPGetMSIOptionsMsg extends CPMessage
{
    private boolean m_sbt                 = true;
    private boolean m_sblf                = true;
    private boolean m_conflict            = true;
    private boolean m_ignoreTargetScripts = true;
    private boolean m_override            = false;
    private int     m_sblfTimeout         = 30;

    /**
     * Singleton pattern implemented using an eagerly created instance.
     */
    private CPGetMSIOptionsMsg()
    {
    }

    /**
     * This static method gives access to the single instance of this object
     * @return A reference to the single instance of this class
     */
    public static CPGetMSIOptionsMsg getInstance()
    {
        // success and errorMessage are static fields, so this resets the status for every message
        // type that shares them, not only this one.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

    public interface Listener extends CPMessageListener
    {
        public void getMSIOptionsMsgSent(CPGetMSIOptionsMsg new_value);
    }

    public void setSBT(boolean sbt)
    {
        m_sbt = sbt;
    }

    public void setSBLF(boolean sblf)
    {
        m_sblf = sblf;
    }

    public void setSBLFTimeout(int timeout)
    {
        // The value is stored as given, with no range check.
        m_sblfTimeout = timeout;
    }

    public void setCheckConflicts(boolean conflict)
    {
        m_conflict = conflict;
    }

    public void setIgnoreTargetScripts(boolean ignoreTargetScripts)
    {
        m_ignoreTargetScripts = ignoreTargetScripts;
    }

    public boolean getSBT() {
        return m_sbt;
    }

    public boolean getSBLF() {
        return m_sblf;
    }

    public int getSBLFTimeout() {
        return m_sblfTimeout;
    }

    public boolean getCheckConflicts() {
        return m_conflict;
    }

    public boolean ignoreTargetScripts() {
        return m_ignoreTargetScripts;
    }

    public boolean getOverride() {
        return m_override;
    }

    public void setOverride(boolean override) {
        m_override = override;
    }

    public static final CPGetMSIOptionsMsg INSTANCE = new CPGetMSIOptionsMsg();
}
