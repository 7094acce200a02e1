package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;

import java.util.HashMap;

import org.w3c.dom.Element;

class BusIfcInfoProvider implements PxLibraryObjectInformationProvider
{
    private static final String busInterfaceTag;
    
    private static final String[] strings;
    // decodes the string table from two encoded blocks of length-prefixed chunks
    static {
        final String[] decoded = new String[31];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0010';
        int offset = -1;
        outer:
        while (true) {
            int key = 105;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                final String value = decrypt(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        busInterfaceTag = BusIfcInfoProvider.strings[26];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0006';
                        offset = -1;
                        break;
                }
                key = 77;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }
    
    @Override
    public void write(PxElement source, final PxElement xmlPart) {
        final String xmlElementFlavor = PxSpiritUtils.getRecognizedPrefix(source);
        source = source.getChildElement(String.valueOf(xmlElementFlavor) + BusIfcInfoProvider.strings[12]);
        if (source != null) {
            final PxElement[] embeddedRef = source.getChildElements(String.valueOf(xmlElementFlavor) + BusIfcInfoProvider.strings[20]);
            final PxElement[] remapRef = source.getChildElements(String.valueOf(xmlElementFlavor) + BusIfcInfoProvider.strings[22]);
            writeReferences(embeddedRef, xmlPart);
            writeReferences(remapRef, xmlPart);
        }
    }
    
    private static void writeReferences(final PxElement[] references, final PxElement point) {
        // the factory flag decides whether the first element is handled before the bounds check
        boolean checkBounds = !PxLibraryInformationProvidersFactory.writeFlag();
        final PxElement[] array = references;
        final int length = array.length;
        int n = 0;
        while (true) {
            if (checkBounds) {
                if (n >= length) {
                    return;
                }
            }
            final PxElement element = array[n];
            writeReference(new PxBusInterfaceXml.BusInterfaceReference(element), point);
            ++n;
            checkBounds = true;
        }
    }
    
    @Override
    public HashMap<String, Object> read(final VLNVT owner, final PxElement source) {
        final HashMap<String, Object> infoMap = new HashMap<String, Object>();
        boolean checkBounds = PxLibraryInformationProvidersFactory.readFlag();
        PxBusInterfaceXml.BusInterfaceReference[] references = null;
        final PxElement[] busInterfaceElements = source.getChildElements(BusIfcInfoProvider.strings[27]);
        references = new PxBusInterfaceXml.BusInterfaceReference[busInterfaceElements.length];
        int i = 0;
        while (true) {
            if (checkBounds) {
                if (i >= references.length) {
                    infoMap.put(BusIfcInfoProvider.strings[2], references);
                    return infoMap;
                }
            }
            references[i] = parseReference(busInterfaceElements[i]);
            ++i;
            checkBounds = true;
        }
    }
    
    private static PxBusInterfaceXml.BusInterfaceReference parseReference(final PxElement busIfcEl) {
        final VLNVT busDefRef = VLNVTFactoryImpl.getVLNVTIdentifier((Element)busIfcEl.getDataNode(), SpiritObjectTypes.BUS_DEFINITION.toString());
        boolean checkBounds = PxLibraryInformationProvidersFactory.readFlag();
        String[] array = null;
        final String role = busIfcEl.getAttribute(BusIfcInfoProvider.strings[5]);
        final String name = busIfcEl.getAttribute(BusIfcInfoProvider.strings[23]);
        final String systemGroup = busIfcEl.getAttribute(BusIfcInfoProvider.strings[19]);
        final String connection = busIfcEl.getAttribute(BusIfcInfoProvider.strings[9]);
        final boolean monitor = Boolean.parseBoolean(busIfcEl.getAttribute(BusIfcInfoProvider.strings[28]));
        final boolean template = Boolean.parseBoolean(busIfcEl.getAttribute(BusIfcInfoProvider.strings[6]));
        final PxElement[] bridgeEls = busIfcEl.getChildElements(BusIfcInfoProvider.strings[8]);
        array = new String[bridgeEls.length];
        int i = 0;
        while (true) {
            if (checkBounds) {
                if (i >= bridgeEls.length) {
                    final PxElement absRefElement = busIfcEl.getChildElement(BusIfcInfoProvider.strings[10]);
                    VLNVT absDefRef = null;
                    if (absRefElement != null) {
                        absDefRef = VLNVTFactoryImpl.getVLNVTIdentifier((Element)absRefElement.getDataNode(), SpiritObjectTypes.ABSTRACTION_DEF.toString());
                    }
                    final PxBusInterfaceXml.BusInterfaceRole busRole = new PxBusInterfaceXml.BusInterfaceRole(role, monitor, systemGroup, template);
                    return new PxBusInterfaceXml.BusInterfaceReference(busDefRef, absDefRef, connection, name, array, busRole);
                }
            }
            array[i] = bridgeEls[i].getAttribute(BusIfcInfoProvider.strings[13]);
            ++i;
            checkBounds = true;
        }
    }
    
    private static void writeReference(final PxBusInterfaceXml.BusInterfaceReference ref, final PxElement parent) {
        final PxElement busIfcElement = parent.addChild(BusIfcInfoProvider.strings[26]);
        final VLNVT busDef = ref.getBusType();
        final boolean shouldEmptyAttributesBeCreated = PxLibraryInformationProvidersFactory.writeFlag();
        writeVlnvt(busDef, busIfcElement);
        busIfcElement.setAttribute(BusIfcInfoProvider.strings[18], ref.getRole().getRoleString());
        busIfcElement.setAttribute(BusIfcInfoProvider.strings[15], ref.getConnection());
        busIfcElement.setAttribute(BusIfcInfoProvider.strings[0], ref.getBusIfcName());
        busIfcElement.setAttribute(BusIfcInfoProvider.strings[3], new Boolean(ref.getRole().isMonitor()).toString());
        busIfcElement.setAttribute(BusIfcInfoProvider.strings[4], new Boolean(ref.getRole().isTemplate()).toString());
        final String systemGroup = ref.getRole().getSystemGroup();
        if (StringUtility.isValidNonWhiteString(systemGroup)) {
            busIfcElement.setAttribute(BusIfcInfoProvider.strings[25], systemGroup);
        }
        int i = 0;
        boolean checkBounds = !shouldEmptyAttributesBeCreated;
        while (true) {
            if (checkBounds) {
                if (i >= ref.getBridges().length) {
                    final VLNVT absType = ref.getAbstractionType();
                    if (absType != null) {
                        final PxElement absRefElement = busIfcElement.addChild(BusIfcInfoProvider.strings[7]);
                        writeVlnvt(absType, absRefElement);
                    }
                    return;
                }
            }
            busIfcElement.addChild(BusIfcInfoProvider.strings[16]).setAttribute(BusIfcInfoProvider.strings[30], ref.getBridges()[i]);
            ++i;
            checkBounds = true;
        }
    }
    
    private static void writeVlnvt(final VLNVT vlnvt, final PxElement point) {
        final boolean shouldEmptyAttributesBeCreated = PxLibraryInformationProvidersFactory.writeFlag();
        if (StringUtility.isValidNonWhiteString(vlnvt.getVendor())) {
            point.setAttribute(BusIfcInfoProvider.strings[29], vlnvt.getVendor());
            if (shouldEmptyAttributesBeCreated) {
                point.setAttribute(BusIfcInfoProvider.strings[11], "");
            }
        }
        else {
            point.setAttribute(BusIfcInfoProvider.strings[11], "");
        }
        if (StringUtility.isValidNonWhiteString(vlnvt.getLibrary())) {
            point.setAttribute(BusIfcInfoProvider.strings[24], vlnvt.getLibrary());
            if (shouldEmptyAttributesBeCreated) {
                point.setAttribute(BusIfcInfoProvider.strings[1], "");
            }
        }
        else {
            point.setAttribute(BusIfcInfoProvider.strings[1], "");
        }
        if (StringUtility.isValidNonWhiteString(vlnvt.getName())) {
            point.setAttribute(BusIfcInfoProvider.strings[21], vlnvt.getName());
            if (shouldEmptyAttributesBeCreated) {
                point.setAttribute(BusIfcInfoProvider.strings[17], "");
            }
        }
        else {
            point.setAttribute(BusIfcInfoProvider.strings[17], "");
        }
        final String version = vlnvt.getVersion();
        if (version != null && StringUtility.isValidString(version)) {
            point.setAttribute(BusIfcInfoProvider.strings[14], version);
        }
    }
    
    private static char[] toChars(final String chunk) {
        final char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5c;
        }
        return chars;
    }
    
    private static String decrypt(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 78;
                    break;
                case 4:
                    mask = 54;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
