/*
 * Top element of a structured configuration tree, carrying the notifier and configurable that the
 * elements below it don't hold. Its notify methods report a structure change to the notifier
 * before and after it happens, and turn any exception into an XmlException. clear drops both
 * references.
 */
package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpress.common.xmldata.XmlException;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;

/**
 * The root extension, holds the notifier and the configurable it belongs to
 */
public class PxStructConfigRoot extends PxStructConfigElement {

	private PxStructContextNotify notifier;
	private PxStructureConfigurable configurable;

	PxStructConfigRoot(PxStructContextNotify notifier, PxStructureConfigurable configurable, String locName, String nsUri, String prefix) {
		super(locName, nsUri, prefix);
		this.notifier = notifier;
		this.configurable = configurable;
	}

	PxStructConfigRoot(PxStructContextNotify notifier, PxStructureConfigurable configurable, String name) {
		super(name);
		this.notifier = notifier;
		this.configurable = configurable;
	}

	/**
	 * Any exception from the notifier is rethrown as an XmlException with the original as its
	 * cause. This includes the NullPointerException raised when clear has already run.
	 */
	void notifyPreChange() throws XmlException {
		try {
			notifier.preStructureChange(this.configurable, this);
		} catch (Exception e) { 
			throw XmlException.newException(e.getMessage(), e);
		}
	}

	void notifyPostChange() throws XmlException {
		try {
			notifier.postStructureChange(this.configurable, this);
		} catch (Exception e) { 
			throw XmlException.newException(e.getMessage(), e);
		}
	}

	@Override
	PxStructConfigRoot getRoot() {
		return this;
	}
	
	/**
	 * After this, getNotifier and getConfigurable return null and both notify methods fail with an
	 * XmlException.
	 */
	void clear () {
		notifier = null;
		configurable = null;
	}

	PxStructContextNotify getNotifier() {
		return notifier;
	}

	PxStructureConfigurable getConfigurable () {
		return configurable;
	}

}
