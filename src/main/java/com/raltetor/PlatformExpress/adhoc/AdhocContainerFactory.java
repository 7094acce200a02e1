/*
 * Hands out ad hoc containers by delegating to AdhocContainerImpl. It also holds one process-wide
 * array of user data managers, which other classes read and replace through the public getter and
 * setter.
 */
package com.raltetor.PlatformExpress.adhoc;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpressImpl.design.AdhocContainerImpl;

public final class AdhocContainerFactory
{
    private AdhocContainerFactory()
    {
    }
    public static AdhocContainer getContainer(PxComponent component)
    {
        return AdhocContainerImpl.getContainer(component);
    }
    public static void setUserDataManagers(com.raltetor.PlatformExpressImpl.design.PxUserDataManager[] argUserDataManagers)
    {
        userDataManagers = argUserDataManagers;
    }
    public static com.raltetor.PlatformExpressImpl.design.PxUserDataManager[] getUserDataManagers()
    {
        return userDataManagers;
    }
    /**
     * The static block below runs after this field's default null and seeds it with a
     * three-element array of null entries, so readers see a non-null array once the class is
     * initialized.
     */
    private static com.raltetor.PlatformExpressImpl.design.PxUserDataManager[] userDataManagers;
        static 
        {
                if (getUserDataManagers() == null)
                       setUserDataManagers(new com.raltetor.PlatformExpressImpl.design.PxUserDataManager[3]);
        }
}
