/*
 * Checked exception whose constructors are all private, so callers can only obtain instances
 * through the newException factories. It also carries a static int array exposed through a getter
 * and setter.
 */
package com.raltetor.PlatformExpress.configurable;

public class PxConfigurationException extends Exception
{
    private PxConfigurationException() {}
    private PxConfigurationException(String s, Throwable t) { super(s, t); }
    private PxConfigurationException(String s ) { super(s); }
    public static PxConfigurationException newException()  { return new PxConfigurationException(); }
    public static PxConfigurationException newException(String s)  { return new PxConfigurationException(s); }
    public static PxConfigurationException newException(String s, Throwable t)  { return new PxConfigurationException(s, t); }
    
    public static void setConfigFlags(int[] configFlags)
    {
        PxConfigurationException.configFlags = configFlags;
    }

    public static int[] getConfigFlags()
    {
        return configFlags;
    }
    /**
     * setConfigFlags replaces the whole array, and the static block seeds it with three zero
     * entries when the class loads.
     */
    private static int[] configFlags;
    static
    {
        if (getConfigFlags() == null)
            setConfigFlags(new int[3]);
    }
}
