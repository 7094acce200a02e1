/*
 * Builds a read-only view of a name/value pair, either from a generated JAXB name-value pair or
 * from an XML element. The JAXB path copies the name, display name and description, wraps the
 * value in a PxConfigurabilityDescriptorImpl, gathers vendor-extension DOM elements into an
 * XmlElementNS collection and turns other attributes into PxAttributeXml entries. The element path
 * reads only a name attribute and takes its attributes from the wrapped value descriptor. Several
 * steps check PxConfigurabilityDescriptorImpl.getStringState() and act differently when it is set,
 * and the static string table supplies the names passed to getAttribute and XmlFactory.
 */
package com.raltetor.px.impl.xml.access.common;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPNameValuePairTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPVendorExtensionsXmlImpl;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.xml.access.common.PxAttributeXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxNameValueXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class PxNameValueXmlImpl
        implements PxNameValueXml {

    private String description;
    private String name;
    private String displayName;
    private PxConfigurabilityDescriptor value;
    private XmlElementNS vendorExtensions;
    private PxAttributeXml[] attributes;

    /**
     * Filled once by the static block; entries 4 and 0 are passed to getAttribute, and entries 3,
     * 1 and 2 to XmlFactory.newDomCollectionNS.
     */
    private static final String[] encodedStrings;

    // Decodes the string table.
    static {
        // Each loop walks one packed string: the first run length is given, each later length is
        // the char that ends the previous run, every run goes through decodeString with that
        // loop's key, and the loop stops once the position reaches the data length. Between them,
        // the two loops fill the five slots in order.
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '.';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decodeString(93, toXorChars(data.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = data.charAt(pos);
        }
        data = "";
        length = "".length();
        partLength = '\u0010';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decodeString(107, toXorChars(data.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = data.charAt(pos);
        }
        encodedStrings = decoded;
    }

    public PxNameValueXmlImpl(GenSPNameValuePairTypeXmlImpl genSPNameValuePairXml) {
        // The state is read once, so every branch of this constructor sees the same value.
        final boolean loadingValues = PxConfigurabilityDescriptorImpl.getStringState() != null;

        name = genSPNameValuePairXml.getName();
        displayName = genSPNameValuePairXml.getDisplayName();
        description = genSPNameValuePairXml.getDescription();
        Object targetJAXBObject = genSPNameValuePairXml.getValue();
        // The raw JAXB value object is handed over as is; PxConfigurabilityDescriptorImpl decides
        // how to read it.
        value = new PxConfigurabilityDescriptorImpl(targetJAXBObject);

        GenSPVendorExtensionsXmlImpl genSPVendorExtensionsXml = genSPNameValuePairXml.getVendorExtensions();
        if (genSPVendorExtensionsXml != null) {
            List<Object> anyList = genSPVendorExtensionsXml.getAny();
            List<Element> vendorExtElementList = new ArrayList<Element>();
            // Without the state string the first element is taken unchecked.
            boolean uncheckedFirst = !loadingValues;
            for (int i = 0; uncheckedFirst || i < anyList.size(); i++) {
                uncheckedFirst = false;
                // Only DOM Element entries are kept; any other content of the any list is dropped.
                if (anyList.get(i) instanceof Element) {
                    vendorExtElementList.add((Element) anyList.get(i));
                }
            }
            vendorExtensions = XmlFactory.newDomCollectionNS(vendorExtElementList, encodedStrings[3], 
                encodedStrings[1], encodedStrings[2]);
            // The built collection is kept only while a state string is set; otherwise
            // vendorExtensions ends up null.
            if (!loadingValues) {
                vendorExtensions = null;
            }
        } else {
            vendorExtensions = null;
        }

        // Attributes come from the pair's other-attribute map, or form a zero-length array if the
        // pair does not implement HasOtherAttributes.
        attributes = loadOtherAttributes(genSPNameValuePairXml);
    }

    /**
     * Parse the given Element and map its content to the fields defined within this NameValueXml object.
     */
    public PxNameValueXmlImpl(final XmlElementNS valueMapAttributeElement) {
        name = valueMapAttributeElement.getAttribute(encodedStrings[4], encodedStrings[0]);
        // The element form carries no display name, description or vendor extensions.
        displayName = null;
        description = null;
        value = new PxConfigurabilityDescriptorImpl(valueMapAttributeElement);
        vendorExtensions = null;

        // Attributes are taken from the value descriptor built from the same element, not read
        // from the element here.
        attributes = value.getAttributes();
    }

    private PxAttributeXml[] loadOtherAttributes(Object originator) {
        final boolean loadingValues = PxConfigurabilityDescriptorImpl.getStringState() != null;
        final Map<QName, String> otherAttributes;

        if (originator instanceof HasOtherAttributes) {
            otherAttributes = ((HasOtherAttributes) originator).getOtherAttributes();
        } else {
            otherAttributes = new HashMap<QName, String>(0);
        }

        // The array is sized up front with one slot per map key, and the loop fills the slots in
        // iteration order.
        PxAttributeXml[] otherAttr = new PxAttributeXml[otherAttributes.size()];
        int i = 0;

        Iterator<QName> iter = otherAttributes.keySet().iterator();
        // Without the state string the first key is taken unchecked.
        boolean uncheckedFirst = !loadingValues;
        while (uncheckedFirst || iter.hasNext()) {
            uncheckedFirst = false;
            QName attr = iter.next();
            String value = otherAttributes.get(attr);

            // Each key's namespace URI and local part, together with its mapped value, make one
            // attribute.
            otherAttr[i++] = new PxAttributeXmlImpl(attr.getNamespaceURI(), attr.getLocalPart(), value);
        }

        return otherAttr;
    }

    @Override
    public String getName()
            {
        return name;
    }

    @Override 
    public String getDescription() {
        return description;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public PxConfigurabilityDescriptor getValue() {
        return value;
    }

    @Override
    public XmlElementNS getVendorExtensions() {
        return vendorExtensions;
    }

    @Override
    public PxAttributeXml[] getAttributes() {
        return attributes;
    }

    /**
     * A one-char run gets an extra XOR on its only char before decodeString processes it.
     */
    private static char[] toXorChars(String xorChars) {
        char[] r = xorChars.toCharArray();
        if (r.length<2) r[0]^=108;
        return r;
    }

    /**
     * XORs each char in place with the key combined with one of seven constants, chosen by the
     * char's position modulo 7, so the pattern repeats every seven chars.
     */
    private static String decodeString(int key, char[] r) {
        int l = r.length, i=0;
        while (l>i) {
        switch (i%7) {
            case 1: r[i]^=(key^58); break;
            case 2: r[i]^=(key^123); break;
            case 3: r[i]^=(key^31); break;
            case 4: r[i]^=(key^1); break;
            case 5: r[i]^=(key^76); break;
            case 6: r[i]^=(key^108); break;
            default: r[i]^=(key^60); break;
        }
        i++;
        }
        // Interning makes equal names resolve to one shared String instance.
        return new String(r).intern();
    }

}
