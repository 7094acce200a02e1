package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxProject;

/**
 * A Factory class for instantiating designs.
 *
 */
public class PxDesignFactory {
    
    /**
     * In-memory only
     *
     * @param containingProject
     * @param designIdentifier 
     * @return a design
     * @throws com.raltetor.PlatformExpress.design.PxDesignException 
     */
    public static PxDesign newDesign(PxProject containingProject, VLNVT designIdentifier) 
            throws PxDesignException
    {
        PxDesign design = PxDesignFactoryImpl.newDesign(containingProject, designIdentifier);
        
        return design;
    }
    
    /**
     * Read a design from disk.
     *
     * @param designFilePath
     * @return a design
     * @throws PxDesignException
     */
    public static PxDesign readDesign(String designFilePath)
        throws PxDesignException
    {
        return readDesign(null, designFilePath, null);
    }

    /**
     * Read a design file and its interfaces (and sub-design files &  interfaces, if present) from disk.
     *
     * @param containingProject the project containing this design
     * @param topDesignFilePath
     * @param defaultConfig 
     * @return the top-level design
     * @throws PxDesignException 
     */
    public static PxDesign readDesign(PxProject containingProject, String topDesignFilePath, 
                                      PxDesignConfigurationImpl defaultConfig) 
            throws PxDesignException
    {
        PxDesign design = PxDesignFactoryImpl.readDesign(containingProject, topDesignFilePath, null, defaultConfig);
        return design;
    }

}
