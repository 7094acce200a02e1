package com.raltetor.PlatformExpressImpl.project.cache;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.project.PxInstanceIdentifierImpl;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * This class provides static methods for working with the {@link Cache}.
 */
public final class PxCacheUtilities 
{
    /**
     * The mapping between {@link PxProject}s and {@link PxCacheManager}s.
     */
    private static final Map cacheManagers;

    /**
     * An array of user data managers.
     */
    private static PxUserDataManager[] userDataManagers;
    static {
        setUserDataManagers(new PxUserDataManager[1]);
        cacheManagers = new WeakHashMap();
    }
    
    /**
     * Static utility class can't be instantiated.
     */
    private PxCacheUtilities() {
        ; // empty
    }
    
    /**
     * Adds cache and their handlers to the project for indexing.
     * 
     * @param project The project to register the caches for.
     */
    public static void registerProject(final PxProject project) {
        cacheManagers.put(project, new PxCacheManager(project));
    }
    
    /**
     * Removes the cache for the specified project
     * 
     * @param project The project to remove.
     */
    public static void removeProject(final PxProject project) {
        cacheManagers.remove(project);
    }
    
    /**
     * This method retrieves the cache manager for the specified project.
     * 
     * @param project The project to retrieve the cache manager for.
     * @return The cache manager.
     */
    private static PxCacheManager getCacheManager(final PxProject project) {
        return (PxCacheManager) cacheManagers.get(project);
    }
    
    /** 
     * Returns an array of instances of the specified design contained within the
     * indicated project.  These results are retrieved from the in-memory cache.
     *  
     * @param project The project to search for.
     * @param component The VLNVT of the design to search for.
     * @return The instances of the component in this project.
     */
    public static PxInstanceIdentifierImpl[] getDesignReferences(final PxProject project, final VLNVT component) {
        Cache[] caches = getCacheManager(project).getCaches();
        for (int k = 0, i = caches.length; k < i; k++) {
            Cache cache = caches[k];
            if ((cache instanceof DesignInstancesCache)) {
                return ((DesignInstancesCache) cache).getDesignReferences(component);
            }
        }
        return new PxInstanceIdentifierImpl[0];
    }
    
    /**
     * This method sets the user data managers.
     * 
     * @param userDataManagers The user data managers.
     */
    public static void setUserDataManagers(final PxUserDataManager[] userDataManagers) {
        PxCacheUtilities.userDataManagers = userDataManagers;
    }
    
    /**
     * This method returns the user data managers.
     * 
     * @return The user data managers.
     */
    public static PxUserDataManager[] getUserDataManagers() {
        return userDataManagers;
    }
}
