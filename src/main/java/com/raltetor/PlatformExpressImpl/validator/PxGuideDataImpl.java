package com.raltetor.PlatformExpressImpl.validator;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.validator.PxGuideData;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpressII.design.PxGuide;
import com.raltetor.PlatformExpressImpl.configSupport.HookProperty;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataNodeImpl;

/**
 * The implementation of the interface PxGuideData. The class contains methods to query the
 * guiding object and retrieve the data node describing the guide.
 */
public class PxGuideDataImpl extends PxParameterListImpl 
			   	   implements PxGuideData {
	/**
	 * Initializes a PxGuideDataImpl object.
	 * @param hookProp Hook property containing the parameters for the object.
	 * @param obj Design object that is guiding what the user wants done.
	 */
	public PxGuideDataImpl(HookProperty hookProp, PxGuide obj) {
		super(hookProp.getProperty().getElement(), asConfigurable(obj));
		guideDescription = new PxDataNodeImpl(hookProp.getProperty().getElement());
		PxConfigurationGuides.getGuard();
		guidingObject = obj;
		if (PxUserDataManager.getCipherKeys() != null) {
			PxConfigurationGuides.setGuard(new int[4]);
		}		
	}

	PxGuide guidingObject;
	PxDataNode guideDescription;

	/**
	 * Return the guiding object.
	 * @return PxGuide The object that is guiding the object.
	 */
	public PxGuide getGuidingObject() {
		return guidingObject;
	}

	/**
	 * Get a data node to analyze what the user wants done.
	 * @return PxDataNode The data node returned.
	 */
	public PxDataNode getGuideDescription() {
		return guideDescription;
	}
	
	private static PxConfigurable asConfigurable(PxGuide obj) {
	    
	    PxConfigurable config = null;
	    if (obj instanceof PxConfigurable)
		config = (PxConfigurable)obj;
	    return config;
	}
	

}
