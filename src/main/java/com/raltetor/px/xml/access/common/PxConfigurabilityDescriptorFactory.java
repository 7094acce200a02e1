package com.raltetor.px.xml.access.common;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorDomImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;

import org.w3c.dom.Element;

/**
 * Makes configurability descriptors for configurable XML elements.
 */
public class PxConfigurabilityDescriptorFactory {

    private PxConfigurabilityDescriptorFactory() {
    }

    /**
     * @param element a configurable element of a library document
     * @return the descriptor of its value and configurability attributes
     */
    public static PxConfigurabilityDescriptor newConfigDescriptor(Element element) {
        // The DOM element is first wrapped as a namespaced reference. The cast requires
        // newDomReferenceNS to yield an XmlElementNS, or a ClassCastException follows.
        return new PxConfigurabilityDescriptorImpl((XmlElementNS) XmlFactory.newDomReferenceNS(element));
    }

    /**
     * @param element a configurable element
     * @param namespace the namespace its configurability attributes are read in
     * @return the descriptor of its value and configurability attributes
     */
    public static PxConfigurabilityDescriptor newConfigDescriptor(XmlElementNS element, String namespace) {
        // Unlike the Element form, here the caller chooses the namespace in which the
        // configurability attributes are read.
        return new PxConfigurabilityDescriptorDomImpl(element, namespace);
    }
}
