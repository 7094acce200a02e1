/*
 * Parses a scalable element: its text becomes a Boolean, and two attributes become the minimum and
 * maximum voltage as Float. Everything is read once in the constructor and returned unchanged by
 * the getters. The attribute names and namespaces come from a four-entry table that the static
 * initializer builds through decodeChars and decryptString.
 */
package com.raltetor.px.impl.xml.access.component;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.PxScalableXml;

public class PxScalableXmlImpl implements PxScalableXml
{
    private Boolean value;
    private Float minVoltage;
    private Float maxVoltage;

    private static final String[] strings;
    static {
        // decodes the string table from length-prefixed encoded chunks
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '.';
        int position = -1;
        // The first source's chunks use key 61. Once it runs out, the second source starts with a
        // chunk length of 10 and its chunks use key 76, after which the table is published.
        outer: while (true) {
            int key = 61;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String item = decryptString(key, decodeChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = item;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = item;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\n';
                        position = -1;
                        break;
                }
                key = 76;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    public PxScalableXmlImpl(XmlElementNS scalableXml)
    {
        String str = scalableXml.getValue();
        // Boolean.valueOf gives true only for "true" in any letter case; "on", "1" or null text
        // all give false.
        value = Boolean.valueOf(str);
        // Float.valueOf trims surrounding whitespace and accepts forms such as " 1.8 " or "1.8f",
        // both giving 1.8. A missing attribute raises NullPointerException and unparsable text
        // raises NumberFormatException, so the constructor fails.
        minVoltage = Float.valueOf(scalableXml.getAttribute(
            strings[3], strings[0]));
        // Each voltage is looked up with its own name and namespace entries and kept as read,
        // without any ordering enforced between the two values.
        maxVoltage = Float.valueOf(
            scalableXml.getAttribute(strings[2], strings[1]));
    }

    @Override
    public Boolean getValue()
    {
        return value;
    }

    @Override
    public Float getMinVoltage()
    {
        return minVoltage;
    }

    @Override
    public Float getMaxVoltage()
    {
        return maxVoltage;
    }

    private static char[] decodeChars(String encoded) {
        char[] decoded = encoded.toCharArray();
        int mask = 20;

        // A one-char chunk is XORed with 20 here; longer chunks are left for decryptString alone.
        if (decoded.length < 2) {
            decoded[0] = (char) (mask ^ (int) decoded[0]);
        }

        return decoded;
    }

    private static String decryptString(int key,
            char[] buf) {
        for (int i = 0; i < buf.length; ++i) {
            int mask;

            // Masks cycle every 7 indexes; each char becomes chr ^ (key ^ mask), written back into
            // the same array before it is interned.
            switch (i % 7) {
                case 0: mask = 121; break;
                case 1: mask = 90; break;
                case 2: mask = 53; break;
                case 3: mask = 123; break;
                case 4: mask = 3; break;
                case 5: mask = 77; break;
                default: mask = 20; break;
            }

            char chr = buf[i];

            buf[i] = (char) (chr ^ (key ^ mask));
        }

        return new String(buf).intern();
    }
}
