package com.raltetor.px.batch;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.runtime.PxGraphics;
import com.raltetor.PlatformExpressImpl.runtime.PxRuntimeEnvironment;

public class BatchEnvironment implements PxRuntimeEnvironment 
{
    private PxDesign design;
    private PxProject project;

    /**
     * Sets the design to be used in subsequent operations
     * 
     * @param design
     *            PxDesign object of design to be set as the current design
     */
    public void setDesign(PxDesign design) 
    {
	this.design = design;
    }

    /**
     * Sets the project to be used in subsequent operations
     * 
     * @param project
     *            PxProject object of project to be set as the current project
     */
    public void setProject(PxProject project) 
    {
	this.project = project;
    }

    /**
     * Obtains the current PxProject
     * 
     * @return PxProject object containing the active project
     */
    public PxProject getCurrentProject() 
    {
	return this.project;
    }

    /**
     * Obtains the current PxDesign
     * 
     * @return PxDesign object containing the active design
     */
    @Override
    public PxDesign getCurrentDesign() 
    {
	return this.design;
    }

    /**
     * Determines if batch operation is interactive.
     * 
     * @return always returns false
     */
    @Override
    public boolean isInteractive() 
    {
	return false;
    }

    @Override
    public PxGraphics getGraphics() 
    {
	return null;
    }

}
