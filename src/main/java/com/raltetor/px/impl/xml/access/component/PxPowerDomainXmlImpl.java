/*
 * Reads one power domain from an XML element: a name attribute, a scalable child parsed into a
 * PxScalableXmlImpl, a switchable flag, and two optional containers whose children each supply one
 * reference string. Element and attribute names come from a string table built once in the static
 * initializer through decodeChars and decryptString. The constructor reads the shared mode from
 * PxComponentXmlImpl before its loops and may store a raised value at the end, so the order in
 * which domains are built affects later readers.
 */
package com.raltetor.px.impl.xml.access.component;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.PxPowerDomainXml;
import com.raltetor.px.xml.access.component.PxScalableXml;

public class PxPowerDomainXmlImpl implements PxPowerDomainXml
{
    private String name;
    private Boolean switchable;
    private String[] busInterfacesRefs;
    private String[] signalsRefs;
    private PxScalableXml scalable;

    private static final String[] strings;
    static {
        // decodes the string table from length-prefixed encoded chunks
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '.';
        int position = -1;
        // Chunks of the first source are read with key 56 and stored in order. When that source
        // runs out, the loop moves to the second source with a first chunk length of 10, and its
        // chunks use key 68 until it ends and the table is published.
        outer: while (true) {
            int key = 56;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decryptString(key, decodeChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // position now sits on the next chunk's length char; the position++ that
                        // follows skips it before the substring is taken.
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\n';
                        position = -1;
                        break;
                }
                key = 68;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    public PxPowerDomainXmlImpl(XmlElementNS powerDomainXml)
    {
        int xmlMode = PxComponentXmlImpl.getMode();
        XmlElementNS[] xys;
        XmlElementNS xy0;

        name = powerDomainXml.getAttribute(
            strings[5], strings[0]);

        // The scalable child is parsed at once, so its voltage attributes must be present and
        // numeric for this constructor to finish.
        scalable = new PxScalableXmlImpl(
            powerDomainXml.getChildElement(
                strings[1], strings[10]
            )
        );

        // Boolean.valueOf gives true only for "true" in any letter case; "yes", "1" or null all
        // give false.
        switchable = Boolean.valueOf(
            powerDomainXml.getChildElement(
                strings[9], strings[10]
            ).getValue());

        xy0 = powerDomainXml.getChildElement(
            strings[3], strings[10]
        );

        // An absent container gives an empty array, so the reference array built from it has
        // length 0.
        xys = xy0 == null
            ? new XmlElementNS[0]
            : xy0.getChildElementsNS(strings[8]);

        busInterfacesRefs =
            new String[xys.length];

        // when the mode is 0 the first element is read before the bounds check
        int i = 0;
        boolean unchecked = xmlMode == 0;
        while (unchecked || i < xys.length) {
            unchecked = false;
            // Each child contributes one attribute value, stored at the child's position.
            busInterfacesRefs[i] = xys[i].getAttribute(
                strings[6], strings[10]
            );
            i++;
        }

        // Signal references follow the same container-then-children pattern, with their own
        // element and attribute names.
        xy0 = powerDomainXml.getChildElement(
            strings[2], strings[10]
        );

        xys = xy0 == null
            ? new XmlElementNS[0]
            : xy0.getChildElementsNS(strings[7]);

        signalsRefs = new String[xys.length];

        i = 0;
        unchecked = xmlMode == 0;
        while (unchecked || i < xys.length)
        {
            unchecked = false;
            signalsRefs[i] = xys[i].getAttribute(strings[4], strings[10]);
            i++;
        }

        // When the object cache exists, the shared mode is raised by one and stored. A domain
        // built after this one then sees, for example, 1 instead of 0, and none of its loops
        // starts unchecked.
        if (PxObjectXmlImpl.getCachedObjects() != null)
        {
            xmlMode++;
            PxComponentXmlImpl.setMode(xmlMode);
        }
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Boolean getSwitchable()
    {
        return switchable;
    }

    @Override
    public String[] getBusInterfacesRefs()
    {
        // Returns the internal array, not a copy; writes by a caller change this domain.
        return busInterfacesRefs;
    }

    @Override
    public String[] getSignalsRefs()
    {
        return signalsRefs;
    }

    @Override
    public PxScalableXml getScalable()
    {
        return scalable;
    }

    private static char[] decodeChars(String encoded) {
        char[] decoded = encoded.toCharArray();
        // Only a one-char chunk is altered here, XORed with 104; longer chunks pass through
        // unchanged to decryptString.
        int mask = 104;

        if (decoded.length < 2) {
            decoded[0] = (char) (mask ^ (int) decoded[0]);
        }

        return decoded;
    }

    private static String decryptString(int key,
            char[] buf) {
        for (int i = 0; i < buf.length; ++i) {
            int mask;

            // The mask repeats every 7 chars, so index 7 reuses the index-0 mask. Each char is
            // XORed with key ^ mask, overwriting the array in place.
            switch (i % 7) {
                case 0: mask = 98; break;
                case 1: mask = 82; break;
                case 2: mask = 122; break;
                case 3: mask = 17; break;
                case 4: mask = 37; break;
                case 5: mask = 22; break;
                default: mask = 104; break;
            }

            char chr = buf[i];

            buf[i] = (char) (chr ^ (key ^ mask));
        }

        // Interning makes equal table entries share one String instance.
        return new String(buf).intern();
    }
}
