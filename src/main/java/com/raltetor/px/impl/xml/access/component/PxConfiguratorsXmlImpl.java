package com.raltetor.px.impl.xml.access.component;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.xml.access.component.configurators.PxConfiguratorXmlImpl;
import com.raltetor.px.impl.xml.access.component.configurators.PxValidatorXmlImpl;
import com.raltetor.px.xml.access.component.PxConfiguratorsXml;
import com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml;
import com.raltetor.px.xml.access.component.configurators.PxValidatorXml;

public class PxConfiguratorsXmlImpl implements PxConfiguratorsXml
{
    private PxConfiguratorsXml.Owner owner;
    private PxConfiguratorXml[] configurators;
    private PxValidatorXml[] validators;

    private static final String[] strings;
    static {
        // decodes the string table from length-prefixed encoded chunks
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '.';
        int position = -1;
        outer: while (true) {
            int key = 4;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decryptString(key, decodeChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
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
                        chunkLength = '\u0005';
                        position = -1;
                        break;
                }
                key = 33;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    public PxConfiguratorsXmlImpl(XmlElementNS element)
    {
        int mode = PxComponentXmlImpl.getMode();
        XmlElementNS[] children;

        if (element.getAttribute(strings[3], strings[5]) == null) {
            owner = null;
        } else {
            owner = PxConfiguratorsXml.Owner.valueOf(
                element.getAttribute(strings[4], strings[0]));
        }

        children = element.getChildElements(
            strings[2], strings[0]);
        configurators =
            new PxConfiguratorXml[children.length];

        // when mode is 0 the first element is read before the bounds check
        int i = 0;
        boolean unchecked = mode == 0;
        while (unchecked || i < children.length) {
            unchecked = false;
            configurators[i] =
                new PxConfiguratorXmlImpl(children[i]);
            i++;
        }

        children = element.getChildElements(
            strings[1], strings[0]);
        validators =
            new PxValidatorXml[children.length];

        i = 0;
        unchecked = mode == 0;
        while (unchecked || i < children.length) {
            unchecked = false;
            validators[i] =
                new PxValidatorXmlImpl(children[i]);
            i++;
        }
    }

    @Override
    public PxConfiguratorsXml.Owner getOwner()
    {
        return owner;
    }

    @Override
    public PxConfiguratorXml[] getConfigurators()
    {
        return configurators;
    }

    @Override
    public PxValidatorXml[] getValidators()
    {
        return validators;
    }

    private static char[] decodeChars(String encoded) {
        char[] decoded = encoded.toCharArray();
        int mask = 94;

        if (decoded.length < 2) {
            decoded[0] = (char) (mask ^ (int) decoded[0]);
        }

        return decoded;
    }

    private static String decryptString(int key,
            char[] buf) {
        for (int i = 0; i < buf.length; ++i) {
            int mask;

            switch (i % 7) {
                case 0: mask = 33; break;
                case 1: mask = 98; break;
                case 2: mask = 46; break;
                case 3: mask = 78; break;
                case 4: mask = 81; break;
                case 5: mask = 113; break;
                default: mask = 94; break;
            }

            char chr = buf[i];

            buf[i] = (char) (chr ^ (key ^ mask));
        }

        return new String(buf).intern();
    }
}
