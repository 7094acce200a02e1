package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.xml.access.common.PxNameValueXmlImpl;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.component.configurators.PxValidatorXml;

import java.util.ArrayList;

public class PxValidatorXmlImpl implements PxValidatorXml {
    private Boolean validateOnCreation;
    private String load;
    private String[] names;
    private PxNameValueXml[] parameters;
    private XmlElementNS[] otherElements;

    public PxValidatorXmlImpl(XmlElementNS xmlElement) {
        PxPresentationXmlImpl.getImpls();
        final Boolean b = strings[1]
                .equals(xmlElement.getAttribute(strings[0], strings[2]));
        validateOnCreation = b;
        //Obtain the set of direct child elements for the elment that corresponds to this Validator
        final XmlElementNS[] directChildElements = xmlElement.getChildElementsNS();
        //Temporary storage for the values of the names elements.
        final ArrayList nameList = new ArrayList();
        //Temporary storage for the parameters elements.
        final ArrayList parameterList = new ArrayList();
        //Temporary storage for any elements we encounter that aren't parameters elements or names elements.
        final ArrayList otherList = new ArrayList();
        for (int i = 0; i < directChildElements.length; i++) {
            if (directChildElements[i].getName().equalsIgnoreCase(strings[3])) {
                load = directChildElements[i].getValue();
            } else if (directChildElements[i].getName().equalsIgnoreCase(strings[4])) {
                nameList.add(directChildElements[i].getValue());
            } else if (directChildElements[i].getName().equalsIgnoreCase(strings[5])) {
                parameterList.add(directChildElements[i]);
            } else {
                otherList.add(directChildElements[i]);
            }
        }
        names = (String[]) nameList.toArray(new String[nameList.size()]);
        parameters = new PxNameValueXml[parameterList.size()];
        for (int i = 0; i < parameterList.size(); i++) {
            parameters[i] = new PxNameValueXmlImpl((XmlElementNS) parameterList
                    .get(i));
        }
        otherElements = (XmlElementNS[]) otherList
                .toArray(new XmlElementNS[otherList.size()]);
    }

    @Override
    public Boolean validateOnCreation() {
        return validateOnCreation;
    }

    @Override
    public String getLoad() {
        return load;
    }

    @Override
    public String[] getNames() {
        return names;
    }

    @Override
    public PxNameValueXml[] getParameters() {
        return parameters;
    }

    @Override
    public XmlElementNS[] getOtherElements() {
        return otherElements;
    }

    private static final String[] strings;
    // Decodes the class's string table from length-prefixed segments.
    static {
        final String[] strs = new String[6];
        int stringsIndex = 0;
        String string = "";
        int stringsLength = "".length();
        char segmentLength = '\u0012';
        int offset = -1;
        outer: while (true) {
            int key = 119;
            offset++;
            String segment = string.substring(offset, offset + segmentLength);
            int stage = -1;
            while (true) {
                final String decoded = decode(key, toChars(segment));
                switch (stage) {
                    case 0:
                        strs[stringsIndex++] = decoded;
                        if ((offset += segmentLength) < stringsLength) {
                            segmentLength = string.charAt(offset);
                            break;
                        }
                        strings = strs;
                        break outer;
                    default:
                        strs[stringsIndex++] = decoded;
                        if ((offset += segmentLength) < stringsLength) {
                            segmentLength = string.charAt(offset);
                            continue outer;
                        }
                        string = "";
                        stringsLength = "".length();
                        segmentLength = '\u0004';
                        offset = -1;
                        break;
                }
                key = 113;
                offset++;
                segment = string.substring(offset, offset + segmentLength);
                stage = 0;
            }
        }
    }

    private static char[] toChars(String str) {
        final char[] cs = str.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x3e;
        }
        return cs;
    }

    private static String decode(int id, char[] encoded) {
        for (int i = 0, seed = id; i < encoded.length; i++) {
            encoded[i] ^= seed;
            switch (i % 7) {
                case 0:
                    encoded[i] ^= 0x6c;
                    continue;
                case 1:
                    encoded[i] ^= 0x76;
                    continue;
                case 2:
                    encoded[i] ^= 0x47;
                    continue;
                case 3:
                    encoded[i] ^= 0x52;
                    continue;
                case 4:
                    encoded[i] ^= 0x4;
                    continue;
                case 5:
                    encoded[i] ^= 0x15;
                    continue;
                default:
                    encoded[i] ^= 0x3e;
                    continue;
            }
        }
        return new String(encoded).intern();
    }
}
