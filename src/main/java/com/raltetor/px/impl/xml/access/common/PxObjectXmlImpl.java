/*
 * Builds a read-only view of a named object from any originator, reading each piece only when the
 * originator implements the matching internal interface. The constructor calls the init() hook,
 * sets the name, display name and description from HasNameGroup or from HasName and
 * HasDescription, loads parameters as PxNameValueXmlImpl entries, collects vendor-extension DOM
 * elements into an XmlElementNS collection and turns other attributes into PxAttributeXml entries.
 * Several steps depend on whether PxConfigurabilityDescriptorImpl.getStringState() is non-null. A
 * static array of instances can be stored and read through setCachedObjects and getCachedObjects,
 * and a static string table supplies the names passed to XmlFactory.
 */
package com.raltetor.px.impl.xml.access.common;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPNameValuePairTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPParametersXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPServiceTypeDefXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPVendorExtensionsXmlImpl;
import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import com.raltetor.px.xml.access.common.PxAttributeXml;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.common.PxObjectXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class PxObjectXmlImpl
        implements PxObjectXml {

    private String description;
    private String name;
    private String displayName;
    private PxNameValueXml[] parameters;
    private XmlElementNS vendorExtensions;
    private PxAttributeXml[] attributes;

    /**
     * Shared empty list that stands in when no parameter list is found, so parameter loading gives
     * a zero-length array; nothing here modifies it.
     */
    private static final ArrayList<GenSPNameValuePairTypeXmlImpl> emptyParameters = new ArrayList<GenSPNameValuePairTypeXmlImpl>(0);
    /**
     * Being static, this one array is shared by every instance and every thread; the static block
     * sets it to null when the class loads.
     */
    private static PxObjectXmlImpl[] cachedObjects = null;

    /**
     * Entries 1, 0 and 2 are passed to XmlFactory.newDomCollectionNS when vendor extensions are
     * collected.
     */
    private static final String[] encodedStrings;

    // Decodes the string table.
    static {
        // The loop walks a packed string: the first run length is given, each later length is the
        // char that ends the previous run, each run goes through decodeString with key 113, and
        // the loop stops once the position reaches the data length.
        String[] decoded = new String[3];
        int count = 0;
        setCachedObjects(null);
        String data = "";
        int length = "".length();
        char partLength = ':';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decodeString(113, toXorChars(data.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = data.charAt(pos);
        }
        encodedStrings = decoded;
    }

    public PxObjectXmlImpl(Object originator) {

        final boolean loadingParametersForStatusOfUserResolveableParameter =
            PxConfigurabilityDescriptorImpl.getStringState() != null;

        // init() runs before this constructor sets any field, and before a subclass's own field
        // initializers, so an override sees only default values.
        init();

        // HasNameGroup supplies all three names; each conditional passes a null straight through,
        // so it changes nothing.
        if (originator instanceof HasNameGroup) {
            description = ((HasNameGroup) originator).getDescription() != null ?
                    ((HasNameGroup) originator).getDescription() : null;
            name = ((HasNameGroup) originator).getName() != null ?
                    ((HasNameGroup) originator).getName() : null;
            displayName = ((HasNameGroup) originator).getDisplayName() != null ?
                    ((HasNameGroup) originator).getDisplayName() : null;
            // Without a state string, the HasNameGroup values are replaced by the HasDescription
            // and HasName values, each null if the originator lacks that interface, and
            // displayName is cleared.
            if (!loadingParametersForStatusOfUserResolveableParameter) {
                description = originator instanceof HasDescription &&
                    ((HasDescription) originator).getDescription() != null
                        ? ((HasDescription) originator).getDescription() : null;
                name = originator instanceof HasName &&
                    ((HasName) originator).getName() != null
                        ? ((HasName) originator).getName() : null;
                displayName = null;
            }
        } else {
            // Other originators get a name and description only through HasName and
            // HasDescription, and displayName is always null.
            description = originator instanceof HasDescription &&
                ((HasDescription) originator).getDescription() != null
                    ? ((HasDescription) originator).getDescription() : null;
            name = originator instanceof HasName &&
                ((HasName) originator).getName() != null
                    ? ((HasName) originator).getName() : null;
            displayName = null;
        }

        // loadParameters is public and static, so other callers can load parameters the same way
        // without building an object.
        parameters = loadParameters(originator);

        if (originator instanceof HasVendorExtensions) {
            GenSPVendorExtensionsXmlImpl genSPVendorExtensionsXml = ((HasVendorExtensions) originator).getVendorExtensions();
            if (genSPVendorExtensionsXml != null) {
                List<Object> anyList = genSPVendorExtensionsXml.getAny();
                List<Element> vendorExtElementList = new ArrayList<Element>();
                // Without the state string the first element is taken unchecked.
                boolean uncheckedFirst = !loadingParametersForStatusOfUserResolveableParameter;
                for (int i = 0; uncheckedFirst || i < anyList.size(); i++) {
                    uncheckedFirst = false;
                    // Only DOM Element entries of the any list are kept.
                    if (anyList.get(i) instanceof Element) {
                        vendorExtElementList.add((Element) anyList.get(i));
                    }
                }
                vendorExtensions = XmlFactory.newDomCollectionNS(vendorExtElementList, encodedStrings[1],  
                    encodedStrings[0], encodedStrings[2]);
                // The built collection is kept only while a state string is set; otherwise
                // vendorExtensions ends up null.
                if (!loadingParametersForStatusOfUserResolveableParameter) {
                    vendorExtensions = null;
                }
            } else {
                vendorExtensions = null;
            }
        } else {
            vendorExtensions = null;
        }

        attributes = loadOtherAttributes(originator);
    }


    /**
     * Empty here; a subclass may override it, bearing in mind that it runs from within this
     * constructor before any field is assigned.
     */
    protected void init() {
        // Hook for subclasses; called at the start of construction.
    }

    /**
     * Converts the originator's other-attribute map into one PxAttributeXml per key, in iteration
     * order, and gives a zero-length array when the originator lacks HasOtherAttributes.
     */
    private PxAttributeXml[] loadOtherAttributes(Object originator) {
        final boolean loadingParametersForStatusOfUserResolveableParameter =
            PxConfigurabilityDescriptorImpl.getStringState() != null;
        final Map<QName, String> otherAttributes;

        if (originator instanceof HasOtherAttributes) {
            otherAttributes = ((HasOtherAttributes) originator).getOtherAttributes();
        } else {
            otherAttributes = new HashMap<QName, String>(0);
        }

        PxAttributeXml[] otherAttr = new PxAttributeXml[otherAttributes.size()];
        int i = 0;

        Iterator<QName> iter = otherAttributes.keySet().iterator();
        // Without the state string the first key is taken unchecked.
        boolean uncheckedFirst = !loadingParametersForStatusOfUserResolveableParameter;
        while (uncheckedFirst || iter.hasNext()) {
            uncheckedFirst = false;
            QName attr = iter.next();
            String value = otherAttributes.get(attr);

            otherAttr[i++] = new PxAttributeXmlImpl(attr.getNamespaceURI(), attr.getLocalPart(), value);
        }

        return otherAttr;
    }

    /**
     * Obtain the Object's parameters.
     */
    public static PxNameValueXml[] loadParameters(Object originator) {
        final boolean loadingParametersForStatusOfUserResolveableParameter =
            PxConfigurabilityDescriptorImpl.getStringState() != null;

        GenSPParametersXmlImpl genSPParametersXml;


        if (originator instanceof HasParameters) {
            genSPParametersXml = ((HasParameters) originator).getParameters();
            if (!loadingParametersForStatusOfUserResolveableParameter)
                genSPParametersXml = null;
        } else {
            genSPParametersXml = null;
        }

        List<GenSPNameValuePairTypeXmlImpl> genSPNameValuePairXml;
        // When a state string is set but HasParameters gives no parameters element, the shared
        // empty list is used.
        if (genSPParametersXml == null) {
            genSPNameValuePairXml = emptyParameters;
            if (!loadingParametersForStatusOfUserResolveableParameter)
                genSPNameValuePairXml = genSPParametersXml.getParameter();
        } else {
            genSPNameValuePairXml = (genSPParametersXml.getParameter());
        }

        /**
         * If the Object is a JAXB Object of type GenSPServiceTypeDefXmlImpl with its own
         * Parameters, those are used instead.
         */
        if (originator instanceof GenSPServiceTypeDefXmlImpl) {
            GenSPServiceTypeDefXmlImpl.GenSPParametersXmlImpl localParameters =
                ((GenSPServiceTypeDefXmlImpl) originator).getParameters();
            // A service type definition without its own parameters keeps the list chosen above.
            if (localParameters != null) {
                genSPNameValuePairXml = localParameters.getParameter();
            }
        }
        // One PxNameValueXmlImpl is built per pair, in list order, and each of them reads the
        // state string again; an empty list gives a zero-length array.
        PxNameValueXml[] parameters = new PxNameValueXml[genSPNameValuePairXml.size()];
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = new PxNameValueXmlImpl(genSPNameValuePairXml.get(i));
        }
        return parameters;
    }

    @Override 
    public String getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public PxNameValueXml[] getParameters() {
        return parameters;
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
     * Stores the given array reference as is, so every later getCachedObjects call returns that
     * same array.
     */
    public static void setCachedObjects(PxObjectXmlImpl[] cachedObjects) {
        PxObjectXmlImpl.cachedObjects = cachedObjects;
    }

    /**
     * Returns null until setCachedObjects stores an array.
     */
    public static PxObjectXmlImpl[] getCachedObjects() {
        return cachedObjects;
    }

    private static char[] toXorChars(String xorChars) {
        char[] r = xorChars.toCharArray();
        // A one-char run gets an extra XOR on its only char before decodeString processes it.
        if (r.length<2) r[0]^=121;
        return r;
    }

    /**
     * XORs each char in place with the key combined with one of seven constants chosen by the
     * char's position modulo 7, then interns the result so equal names share one String instance.
     */
    private static String decodeString(int key, char[] r) {
        int l = r.length, i=0;
        while (l>i) {
        switch (i%7) {
            case 1: r[i]^=(key^38); break;
            case 2: r[i]^=(key^102); break;
            case 3: r[i]^=(key^125); break;
            case 4: r[i]^=(key^65); break;
            case 5: r[i]^=(key^26); break;
            case 6: r[i]^=(key^121); break;
            default: r[i]^=(key^6); break;
        }
        i++;
        }
        return new String(r).intern();
    }

}
