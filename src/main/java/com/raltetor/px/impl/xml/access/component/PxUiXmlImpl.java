package com.raltetor.px.impl.xml.access.component;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.xml.access.component.ui.PxUiChoiceXmlImpl;
import com.raltetor.px.impl.xml.access.component.ui.PxUiFormXmlImpl;
import com.raltetor.px.impl.xml.access.component.ui.PxUiIconXmlImpl;
import com.raltetor.px.xml.access.component.PxUiXml;
import com.raltetor.px.xml.access.component.ui.PxUiChoiceXml;
import com.raltetor.px.xml.access.component.ui.PxUiFormXml;
import com.raltetor.px.xml.access.component.ui.PxUiIconXml;

public class PxUiXmlImpl implements PxUiXml 
{
    private PxUiIconXml uiIcon;
    private PxUiFormXml[] uiForms;
    private PxUiChoiceXml[] uiChoices;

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
        outer: while (true) {
            int key = 126;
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
                        length = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                key = 41;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    public PxUiXmlImpl(XmlElementNS bindingInfo)
    {
        final int xmlMode = PxComponentXmlImpl.getMode();
        XmlElementNS uixe;
        XmlElementNS[]  fxe, cxe;

        uixe = bindingInfo.getChildElement(
            strings[2], strings[0]
        );

        uiIcon = (uixe == null)
            ? null
            : new PxUiIconXmlImpl(uixe);

        fxe = bindingInfo.getChildElementsNS(strings[3]);
        uiForms = new PxUiFormXml[fxe.length];

        // when the mode is 0 the first element, if there is one, is read before the bounds check
        int i = 0;
        boolean unchecked = xmlMode == 0 && fxe.length > 0;
        while (unchecked || i < fxe.length) {
            unchecked = false;
            uiForms[i] = new PxUiFormXmlImpl(fxe[i]);
            i++;
        }

        cxe = bindingInfo.getChildElementsNS(strings[1]);
        uiChoices = new PxUiChoiceXml[cxe.length];

        i = 0;
        unchecked = xmlMode == 0 && cxe.length > 0;
        while (unchecked || i < cxe.length) {
            unchecked = false;
            uiChoices[i] = new PxUiChoiceXmlImpl(cxe[i]);
            i++;
        }
    }

    @Override
    public PxUiIconXml getUiIcon()
    {
        return uiIcon;
    }

    @Override
    public PxUiFormXml[] getUiForms()
    {
        return uiForms;
    }

    @Override
    public PxUiChoiceXml[] getUiChoices()
    {
        return uiChoices;
    }

    private static char[] decodeChars(String encoded) {
        char[] decoded = encoded.toCharArray();
        int mask = 68;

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
                case 0: mask = 18; break;
                case 1: mask = 25; break;
                case 2: mask = 51; break;
                case 3: mask = 54; break;
                case 4: mask = 49; break;
                case 5: mask = 78; break;
                default: mask = 68; break;
            }

            char chr = buf[i];

            buf[i] = (char) (chr ^ (key ^ mask));
        }

        return new String(buf).intern();
    }
}
