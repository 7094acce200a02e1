/*
 * Describes one component definition taken from a DOM element of the locator's configuration. The
 * constructor reads the identity attributes, picks a version variant, resolves the property file
 * location, and eagerly parses the bus interfaces, channels and abstractors into reference
 * objects. Model, view and bus-interface elements are instead fetched lazily on first request and
 * cached. Static helpers convert bus interface, channel and abstractor references to and from
 * elements. Every element and attribute name comes from the strings table filled by the static
 * initializer at class load, so each index used must match that table.
 */
package com.raltetor.px.locator;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.XPathAccelerator;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.common.utility.VersionCompare;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * API object exposed by {@link com.raltetor.px.locator.Locator} to describe
 * a single component definition.
 */
public final class LibraryComponent
{

    private String componentName;

    /**
     * The component element itself; when a variant element is passed to the constructor, this
     * holds the variant's parent.
     */
    private final Element componentElement;

    private String physicalLibraryPath;

    /**
     * Read from the component element, then replaced by the chosen variant's file name when a
     * variant exists.
     */
    private String fileName;

    /**
     * Parent directory of pxPropertyFile, set once in the constructor.
     */
    private String componentLocation;

    /**
     * Never null once the constructor returns, because a null value makes the constructor throw.
     */
    private File pxPropertyFile;

    /**
     * Stays null unless the component attribute passes StringUtility.isValidString or a variant
     * supplies a value.
     */
    private String version = null;

    private boolean core = false;

    private String vendor = null;

    private String logicalLibraryName = null;

    /**
     * This field and the next two are filled on first use by their getters and reused afterwards.
     */
    private Element[] modelElements;

    private Element[] viewElements;

    private Element[] busInterfaceElements;

    private final XPathAccelerator xpath;

    /**
     * Public and mutable; starts false and is returned as is by isDesign().
     */
    public boolean isDesign = false;

    /**
     * Raw map from bus interface name to its BusInterfaceReference, built once in the constructor.
     */
    private final Map busInterfaceMap;

    private final PxComponentXml.ChannelReference[] channels;

    private final PxComponentXml.AbstractorReference[] abstractors;

    public boolean isDesign()
    {
        return isDesign;
    }

    /**
     * Builds a new identifier on each call from vendor, logical library name, component name and
     * version; version may be null.
     */
    public VLNVT getIdentifier()
    {
        return VLNVTFactory.getComponentIdentifier(vendor, logicalLibraryName,
            componentName, version);
    }

    /**
     * Reads a bus interface reference from its element.
     */
    static PxBusInterfaceXml.BusInterfaceReference readBusInterface(PxElement ifcElement)
    {
        // The bus type identifier is read from the interface element itself as a bus definition.
        VLNVT type = VLNVTFactoryImpl.getVLNVTIdentifier(
            (Element)ifcElement.getDataNode(), SpiritObjectTypes.BUS_DEFINITION
                .toString());

        String busIfcName = ifcElement.getAttribute(strings[42]);
        String connection = ifcElement.getAttribute(strings[28]);
        String role = ifcElement.getAttribute(strings[32]);
        String model = ifcElement.getAttribute(strings[31]);
        {
            // Boolean.parseBoolean yields true only for "true" in any letter case; an absent or
            // other value gives false.
            boolean monitor = Boolean.parseBoolean(ifcElement
                .getAttribute(strings[38]));
            boolean template = Boolean.parseBoolean(ifcElement
                .getAttribute(strings[7]));
            // One bridge name is taken from each matching child, in document order.
            PxElement[] bridgeElements = ifcElement
                .getChildElements(strings[35]);
            String[] bridges = new String[bridgeElements.length];

            for (int b = 0; b < bridgeElements.length; ++b)
            {
                bridges[b] = bridgeElements[b].getAttribute(strings[36]);
            }

            // The abstraction type is read from a child element, not from the interface element.
            VLNVT abstractionType = VLNVTFactoryImpl.getVLNVTIdentifier(
                (Element)ifcElement.getChildElement(strings[39])
                    .getDataNode(),
                SpiritObjectTypes.ABSTRACTION_DEF.toString());

            PxBusInterfaceXml.BusInterfaceRole busInterfaceRole =
                new PxBusInterfaceXml.BusInterfaceRole(busIfcName, monitor, role, template);

            PxBusInterfaceXml.BusInterfaceReference reference =
                new PxBusInterfaceXml.BusInterfaceReference(type, abstractionType, model,
                    connection, bridges, busInterfaceRole);

            return reference;
        }
    }

    /**
     * Writes a bus interface reference as a child of the given element.
     */
    static void writeBusInterface(PxBusInterfaceXml.BusInterfaceReference interfaceReference,
                                  Element parent, XMLDocument document)
    {
        // Each of vendor, library and name is written to one attribute when valid, and otherwise a
        // different attribute is written with an empty value.
        Element newBusIfc =
            document.addChildElement(strings[6], parent);
        String vendor = "";
        String library = "";
        String name = "";
        String version = "";

        vendor = interfaceReference.getBusType().getVendor();
        if (StringUtility.isValidString(vendor))
        {
            newBusIfc.setAttributeNS(null, strings[4], vendor);
        }
        else 
        {
            newBusIfc.setAttributeNS(null, strings[29], "");
        }

        library = interfaceReference.getBusType().getLibrary();
        if (StringUtility.isValidString(library))
        {
            newBusIfc.setAttributeNS(null, strings[24], library);
        }
        else 
        {
            newBusIfc.setAttributeNS(null, strings[15], "");
        }

        name = interfaceReference.getBusType().getName();
        if (StringUtility.isValidString(name))
        {
            newBusIfc.setAttributeNS(null,strings[30], name);
        }
        else 
        {
            newBusIfc.setAttributeNS(null,strings[21], "");
        }

        // Unlike the three fields above, an absent or invalid version leaves no attribute at all.
        String  busVersionStr = interfaceReference.getBusType().getVersion();
        if ((null != busVersionStr) && StringUtility.isValidString(busVersionStr.toString()))
        {
            version = busVersionStr.toString();
            newBusIfc.setAttributeNS(null,strings[10], version);
        }

        newBusIfc.setAttributeNS(null,strings[22],
            interfaceReference.getRole().getRoleString());

        newBusIfc.setAttributeNS(null,strings[9],
            interfaceReference.getConnection());

        newBusIfc.setAttributeNS(null,strings[5],
            interfaceReference.getBusIfcName());

        // Monitor and template flags are written as the text "true" or "false".
        newBusIfc.setAttributeNS(null,strings[25],
            new Boolean(interfaceReference.getRole().isMonitor())
            .toString());

        newBusIfc.setAttributeNS(null,strings[27],
            new Boolean(interfaceReference.getRole().isTemplate())
            .toString());

        String busSystemGroup = interfaceReference.getRole().getSystemGroup();
        // The system group is written only when it has non-whitespace content.
        if (StringUtility.isValidNonWhiteString(busSystemGroup))
        {
            newBusIfc.setAttributeNS(null,strings[41], busSystemGroup);
        }
    
        // One child element per bridge, each holding the bridge name in a single attribute.
        for (int b = 0; b < interfaceReference.getBridges().length; ++b)
        {
            String bridge = interfaceReference.getBridges()[b];
            Element newBridge =
                document.addChildElement(
                    strings[13], newBusIfc);
            newBridge.setAttributeNS(null,
                strings[17], bridge);
        }
    }

    /**
     * Writes a channel reference as a child of the given element.
     */
    static void writeChannel(PxComponentXml.ChannelReference channelReference, Element parent,
                             XMLDocument document)
    {
        // The channel element gets the channel name and one child per bus interface name, in array
        // order.
        Element newChannel = document.addChildElement(
            strings[37], parent);
        newChannel.setAttributeNS(null,strings[21], 
                channelReference.getName());
        // Uses the same child and attribute names that readChannel reads, so a written channel
        // reads back with the same name and interfaces.
        for (int i = 0; i < channelReference.getBusInterfaces().length; ++i)
        {
            Element newRef = document.addChildElement(strings[3],
                newChannel);
            newRef.setAttributeNS(null,strings[21],
                channelReference.getBusInterfaces()[i]);
        }
        return;
    }

    /**
     * Writes an abstractor reference as a child of the given element.
     */
    static void writeAbstractor(PxComponentXml.AbstractorReference abstractorReference,
                                Element parent, XMLDocument document)
    {
        // Mirrors writeChannel but with its own element and child names for the abstractor.
        Element newAbstractor =
            document.addChildElement(strings[14], parent);
        newAbstractor.setAttributeNS(null, strings[21], 
                abstractorReference.getName());
        for (int i = 0; i < abstractorReference.getBusInterfaces().length; ++i)
        {
            Element newRef =
                document.addChildElement(strings[26], newAbstractor);
            newRef.setAttributeNS(null, strings[21],
                abstractorReference.getBusInterfaces()[i]);
        }
        return;
    }

    /**
     * Reads a channel reference from its element.
     */
    static PxComponentXml.ChannelReference readChannel(PxElement channelElement)
    {
        // An element with no matching children yields an empty interface array, not null.
        String name = channelElement.getAttribute(strings[21]);
        PxElement[] busInterfaceElements =
            channelElement.getChildElements(strings[3]);
        String[] busInterfaces = new String[busInterfaceElements.length];
        for (int i = 0; i < busInterfaceElements.length; ++i)
        {
            busInterfaces[i] = busInterfaceElements[i].getAttribute(strings[21]);
        }
        return new PxComponentXml.ChannelReference(name, busInterfaces);
    }

    /**
     * Reads an abstractor reference from its element.
     */
    static PxComponentXml.AbstractorReference readAbstractor(PxElement channelElement)
    {
        // The parameter named channelElement holds the abstractor element; names are collected the
        // same way readChannel does.
        String name = channelElement.getAttribute(strings[21]);
        PxElement[] busInterfaceElements =
            channelElement.getChildElements(strings[3]);
        String[] busInterfaces = new String[busInterfaceElements.length];
        for (int i = 0; i < busInterfaceElements.length; ++i)
        {
            busInterfaces[i] = busInterfaceElements[i].getAttribute(strings[21]);
        }
        return new PxComponentXml.AbstractorReference(name, busInterfaces);
    }

    /**
     * Orders components by vendor, then physical library name, then component name, ignoring
     * version, so two versions of one component compare as equal.
     */
    public static class UnversionedComparator implements Comparator
    {
        @Override
        public int compare(Object p_a, Object p_b)
        {
            // Arguments that are not LibraryComponent instances throw ClassCastException.
            LibraryComponent a = (LibraryComponent)p_a;
            LibraryComponent b = (LibraryComponent)p_b;
            // Compare component identifiers without version
            int r = compareStrings(a.getVendor(), b.getVendor());
            if (0 == r)
            {
                // The physical library name, the last part of the library path, is compared here,
                // not the logical library name.
                r =
                    compareStrings(a.getPhysicalLibraryName(), b
                        .getPhysicalLibraryName());
            }
            if (0 == r)
            {
                r = compareStrings(a.getComponentName(), b.getComponentName());
            }
            return r;
        }

        private int compareStrings(String a, String b)
        {
            // Null is treated as the empty string, so null and "" compare equal and both sort
            // before any non-empty value; for example null against "a" gives a negative result.
            a = (a == null) ? "" : a;
            b = (b == null) ? "" : b;
            return a.compareTo(b);
        }
    }

    /**
     * Instantiate component by reading from portable configuration
     * file.
     */
    LibraryComponent(Element element, XPathAccelerator xpath)
    {
        // Holds the variant element when the caller passed one directly, otherwise null.
        Element pxVar = null;
        // A passed element whose local name matches the variant name is a variant, so the identity
        // attributes are read from its parent component element.
        if (element.getLocalName().equals(strings[40]))
        {
            // Handle specialized variant element
            pxVar = element;
            element = (Element)element.getParentNode();
        }
        this.componentElement = element;
        this.xpath = xpath;
        vendor = element.getAttribute(strings[29]);
        logicalLibraryName = element.getAttribute(strings[15]);
        componentName = element.getAttribute(strings[21]);
        // Core only when the attribute text equals that table entry exactly.
        core =
            strings[34].equals(element.getAttribute(strings[1]));
        String v = element.getAttribute(strings[40]);
        if (StringUtility.isValidString(v))
        {
            version = v;
        }

        // This name may be overwritten by selectComponentElement, which must run before
        // pxPropertyFile is built so the property file uses the variant's file name.
        fileName = element
            .getAttribute(strings[16]);

        selectComponentElement(element, pxVar);
        
        pxPropertyFile = null;
        // The property file is resolved as fileName inside the physical library directory.
        physicalLibraryPath =
            element.getAttribute(strings[11]);
        if (StringUtility.isValidString(physicalLibraryPath))
        {
            pxPropertyFile = new File(physicalLibraryPath, fileName);
        }

        // A component without a property file location cannot be used
        if (null == pxPropertyFile)
        {
            // The error is logged and then thrown, so no instance exists without a property file
            // and later getters can rely on it.
            String errMessage =
                new StringBuilder(strings[19])
                    .append(fileName).append(strings[12])
                    .append(StringUtility.newline)
                    .append(
                        strings[8])
                    .toString();
            PxLog.error(this, errMessage);
            throw new RuntimeException(errMessage);
        }
        // For a library path "/libs/core" and file name "sub/c.xml" the location is
        // "/libs/core/sub"; for "c.xml" it is "/libs/core".
        componentLocation = pxPropertyFile.getParent();

        // get the array of bus interface elements
        Element[] busInterfaceElements = XMLDocument.getChildElements(
            componentElement, strings[33]);
        // build a map of bus interface references
        busInterfaceMap = new HashMap(busInterfaceElements.length);
        // Keyed by bus interface name; when two interfaces share a name, the later one replaces
        // the earlier.
        for (Element busIfcElement : busInterfaceElements)
        {
            PxBusInterfaceXml.BusInterfaceReference bi = readBusInterface(PxDataWrapperFactoryImpl.getElement(busIfcElement));
            busInterfaceMap.put(bi.getBusIfcName(), bi);
        }

        // Channels and abstractors keep document order, unlike the bus interface map.
        Element[] channelElements = XMLDocument.getChildElements(
            componentElement, strings[0]);
        channels = new PxComponentXml.ChannelReference[channelElements.length];
        for (int i = 0; i < channelElements.length; ++i)
        {
            channels[i] =
                readChannel(PxDataWrapperFactoryImpl.getElement(channelElements[i]));
        }
        Element[] abstractorElements =
            XMLDocument.getChildElements(componentElement, strings[2]);
        abstractors = new PxComponentXml.AbstractorReference[abstractorElements.length];
        for (int i = 0; i < abstractorElements.length; ++i)
        {
            abstractors[i] =
                readAbstractor(PxDataWrapperFactoryImpl.getElement(
                    abstractorElements[i]));
        }
    }

    // Selects the component version variant; without a given variant the
    // most recent one is taken.
	private Element selectComponentElement(Element element, Element chosenVar)
	{
		{
            // Variants are the children carrying the same element name the constructor tests to
            // recognise a passed variant.
            Element[] componentVersionVariants =
                Indexer.getChildElements(element, strings[40]);
            // With no variants, a passed variant is returned unchanged and fileName and version
            // keep the values read from the component element.
            if (null == componentVersionVariants
                || componentVersionVariants.length <= 0)
            {
                return chosenVar;
            }
            // A variant is chosen only when the caller passed none.
            if (null == chosenVar)
            {
                // default to the first variant
                chosenVar = componentVersionVariants[0];
                if (componentVersionVariants.length > 1)
                {
                    // Find the most recent version
                    String oldestDpiElementVersion =
                        XMLDocument.getValue(chosenVar);

                    // The scan keeps the variant whose text value versionCompare rates greater
                    // than the best so far; equal versions keep the earlier variant, despite the
                    // local variable's name.
                    for (int i = 1; i < componentVersionVariants.length; ++i)
                    {
                        Element nextDpiElement = componentVersionVariants[i];
                        String version = XMLDocument.getValue(nextDpiElement);

                        if (VersionCompare.versionCompare(version,
                            oldestDpiElementVersion) > 0)
                        {
                            chosenVar = nextDpiElement;
                            oldestDpiElementVersion = version;
                        }
                    }
                }
            }
            // The chosen variant's file-name attribute and text value override fileName and
            // version set by the constructor.
            if (null != chosenVar
                )
            {
                // Take file name and version from the selected variant
                fileName = chosenVar.getAttribute(strings[43]);
                version = XMLDocument.getValue(chosenVar);
            }
            return chosenVar;
        }
	}

    public String getComponentName()
    {
        return componentName;
    }

    public String getPhysicalLibraryName()
    {
        // Returns the last path component, so "/libs/core" gives "core".
        return new File(getPhysicalLibraryPath()).getName();
    }

    public String getVersion()
    {
        // Reads the version back through the identifier built from the four identity fields.
        return getIdentifier().getVersion();
    }

    public boolean isCore()
    {
        return core;
    }

    private String getPhysicalLibraryPath()
    {
        return physicalLibraryPath;
    }

    public String getPxPropertyPath()
    {
        // A relative library path is resolved against the current working directory by
        // File.getAbsolutePath.
        return pxPropertyFile.getAbsolutePath();
    }

    public String getComponentLocation()
    {
        return componentLocation;
    }

    public Element getComponentElement()
    {
        return componentElement;
    }

    Element[] getModelElements()
    {
        // The XPath query runs only on the first call; later calls return the same cached array.
        if (null == modelElements)
        {
            modelElements =
                XMLDocument.toElements(xpath.selectNodeList(
                    getComponentElement(), strings[20]));
        }
        return modelElements;
    }

    Element[] getViewElements()
    {
        if (null == viewElements)
        {
            viewElements =
                XMLDocument.toElements(xpath.selectNodeList(
                    getComponentElement(), strings[23]));
        }
        return viewElements;
    }

    Element[] getBusInterfaceElements()
    {
        // Queries the same child element name the constructor used to build busInterfaceMap, but
        // caches the raw elements separately.
        if (null == busInterfaceElements)
        {
            busInterfaceElements = XMLDocument.getChildElements(
                getComponentElement(), strings[33]);
        }
        return busInterfaceElements;
    }

    public boolean isBridge()
    {
        // Evaluated on each call; the result is not cached.
        return xpath.getXPathTest(getComponentElement(), strings[18]);
    }

    public String getVendor()
    {
        return vendor;
    }

    public String getLogicalLibraryName()
    {
        return logicalLibraryName;
    }

    @Override
    public String toString()
    {
        return getPxPropertyPath();
    }

    /**
     * Returns requested bus interface.
     */
    public PxBusInterfaceXml.BusInterfaceReference getBusInterface(String busIfcName)
    {
        // Returns null when no bus interface has the given name.
        PxBusInterfaceXml.BusInterfaceReference busInterface =
            (PxBusInterfaceXml.BusInterfaceReference)busInterfaceMap.get(busIfcName);
        return busInterface;
    }

    public PxComponentXml.ChannelReference[] getChannels()
    {
        // Returns the stored array itself, so writes to it change this object's channels.
        return channels;
    }

    public PxBusInterfaceXml.BusInterfaceReference[] getBusInterfaces()
    {
        // A new array is built on each call, in HashMap iteration order rather than document
        // order.
        PxBusInterfaceXml.BusInterfaceReference busInterfaces[] =
            (PxBusInterfaceXml.BusInterfaceReference[])busInterfaceMap.values().toArray(
                new PxBusInterfaceXml.BusInterfaceReference[0]);
        return busInterfaces;
    }

    public PxComponentXml.AbstractorReference[] getAbstractors()
    {
        return abstractors;
    }

    private static final String[] strings;

    // Decodes the string table at class load
    static
    {
        // Holds 44 entries; the code reads indices 0 through 43.
        String[] decoded = new String[44];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk has a fixed length; each later chunk is preceded by one character giving
        // its length, which the increment at the loop top skips. For example, a first chunk at
        // positions 0 to 6 puts the next length at 7 and that chunk's text from 8.
        int chunkLength = 7;
        int position = -1;
        while (true)
        {
            position++;
            decoded[count++] = decode(78,
                toChars(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        // The second run uses its own key and starting chunk length, and appends after the first
        // run's entries because count carries over.
        packed = "";
        packedLength = packed.length();
        chunkLength = 4;
        position = -1;
        while (true)
        {
            position++;
            decoded[count++] = decode(120,
                toChars(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        strings = decoded;
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            // A chunk shorter than two characters gets its first character XORed with 0x65 before
            // the shared decode step.
            chars[0] ^= 0x65;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            // The mask cycles with the index modulo 7 through 86, 40, 50, 38, 125, 101, 101, so
            // index 7 reuses the mask of index 0.
            switch (index % 7)
            {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 101;
                    break;
                default:
                    mask = 101;
                    break;
            }
            // Each character is XORed with key ^ mask; for key 78 at index 0 that value is 78 ^ 86
            // = 24, and for key 120 it is 120 ^ 86 = 46.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
