/*
 * Builds the editable element tree for a structured configuration as XML data arrives. An element
 * with no parent becomes a PxStructConfigRoot bound to the notifier and configurable. Every later
 * element is created through its parent's addChild. Attributes are copied onto each new element as
 * it is made, and text is set afterwards through setText. StructuredConfigMap passes this factory
 * to XmlInternalFactory.copy when it has a notifier.
 */
package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpress.common.xmldata.XmlElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlException;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;
import com.raltetor.px.internal.common.xmldata.AttributeData;
import com.raltetor.px.internal.common.xmldata.XmlElementFactory;

/**
 * The factory for an internal element tracker
 */
public class PxStructConfigFactory implements XmlElementFactory {

	private PxStructContextNotify notifier;
	private PxStructureConfigurable configurable;
	
	
	public PxStructConfigFactory(PxStructContextNotify notifier, PxStructureConfigurable configurable) {
		this.notifier = notifier;
		this.configurable = configurable;
	}

	/** @return the notifier the elements built announce their changes to */
	PxStructContextNotify getOwner() {
		return notifier;
	}

	/** @return the configurable the elements built belong to */
	PxStructureConfigurable getDescriptor() {
		return configurable;
	}

	@Override
	public XmlElement newElement(XmlElement parentData, String nsUri, String locName, 
			String prefix, AttributeData[] attrs) throws XmlException {
		String midgetIdMaker = null;
		PxStructConfigElement thisOne;
		// A null parent marks the top of a tree; the root is the only element built here that is
		// given the notifier and configurable.
		if (parentData == null) {
			thisOne = new PxStructConfigRoot(notifier, configurable, locName, nsUri, prefix);
		} else {
			// The parent must be an element this factory built, since any other XmlElement type
			// fails this cast with a ClassCastException.
			PxStructConfigElement isLike = ((PxStructConfigElement)parentData);
			thisOne = isLike.addChild(locName, nsUri, prefix);
		}
		// copy each attribute onto the new element:
		for (AttributeData attr : attrs) {
			thisOne.addAttribute(attr.getLocalName(), attr.getNsUri(), attr.getPrefix(), attr.getValue());
		}
		return thisOne;
	}
	
	/**
	 * As in newElement, the target must be an element this factory created, or the cast fails.
	 */
	@Override
	public void setText(XmlElement whereTextGoes, String string) throws XmlException {
		((PxStructConfigElement)whereTextGoes).setText(string);
	}

}
