package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.xml.PxDataNodeImpl;

public  abstract class PxDesignObjectXml {
	private PxDataNode   persistentData;
	private static PxUserDataManager[] userDataManagers;

	static {
		if(getUserDataManagers() == null) {
			setUserDataManagers(new PxUserDataManager[5]);
		}
	}

	protected PxDataNode createPersistentData() {
		return new PxDataNodeImpl();
	}
	/**
	 * Return the data node for this object.  If there is no data, then null is returned.
	 */
	public PxDataNode getPersistentData() {
		if ( persistentData == null ) {
			persistentData = createPersistentData();
		}

		return persistentData.getDataNode() == null ? null :
			persistentData ;
	}

	/**
	 * Sets the array of user data managers.
	 */
	public static void setUserDataManagers(PxUserDataManager[] userDataManagers) {
		PxDesignObjectXml.userDataManagers = userDataManagers;
	}

	/**
	 * Returns the array of user data managers.
	 * @return Array of PxUserDataManager instances.
	 */
	public static PxUserDataManager[] getUserDataManagers() {
		return userDataManagers;
	}
}
