package com.raltetor.install.controlpanel.messaging;

/**
 * Exit notification singleton. The exit status persists until a later getInstance(int) replaces
 * it.
 */
public class CPInstallExitMsg extends CPMessage
{
    private int exitStatus = 0;

    /**
     * Singleton pattern implemented using an eagerly created instance.
     */
    private CPInstallExitMsg()
    {
    }

    /**
     * This static method gives access to the single instance of this object
     * @return A reference to the single instance of this class
     */
    public static CPInstallExitMsg getInstance()
    {
        // Leaves the exitStatus from any earlier call unchanged.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

    /**
     * Sets the status on the shared instance, so a later caller overwrites it for every holder of
     * the reference.
     */
    public static CPInstallExitMsg getInstance(int exitStatus)
    {
        success = true;
        errorMessage = null;
        INSTANCE.exitStatus = exitStatus;
        return INSTANCE;
    }

    public interface Listener extends CPMessageListener
    {
        public void exitInstallMsgSent(CPInstallExitMsg new_value);
    }

    public int getExitStatus() {
        return exitStatus;
    }

    public static final CPInstallExitMsg INSTANCE = new CPInstallExitMsg();

}
