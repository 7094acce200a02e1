/*
 * Static facade whose createHC overloads pass their arguments straight through to HCCreatorImpl,
 * plus a shared holder for an array of PxUserDataManager.
 */
package com.raltetor.PlatformExpress.hier;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.HCCreatorImpl;

public class PxHCUtils
{
	public static void createHC(PxDesign design) throws PxDesignException
	{
		HCCreatorImpl.createHC(design);
	}

	public static void createHC(VLNVT topLevent, PxDesign design, String cmde) throws PxDesignException
	{
		HCCreatorImpl.createHC(topLevent, design, cmde);
	}
	
	/**
	 * Starts null. The static block assigns it only if it is already non-null, which it is not at
	 * class load, so only setUserDataManagers sets it. The getter returns the stored array itself.
	 */
	private static PxUserDataManager[] userDataManagers;
	
	public static void setUserDataManagers(PxUserDataManager[] userDataManagers) 
	{
		PxHCUtils.userDataManagers = userDataManagers;
	}

	public static PxUserDataManager[] getUserDataManagers() 
	{
		return userDataManagers;
	}
	
	static 
	{
		if (getUserDataManagers() != null) 
		{
			setUserDataManagers(new PxUserDataManager[3]);
		}
	}	
}
