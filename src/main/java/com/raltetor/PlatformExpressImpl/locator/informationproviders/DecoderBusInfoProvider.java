package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

class DecoderBusInfoProvider implements PxLibraryObjectInformationProvider
{
    private static final String busExtendsTag;
    
    private static final String[] strings;
    // decodes the string table from two encoded blocks of length-prefixed chunks
    static {
        final String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        outer:
        while (true) {
            int key = 65;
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
                        busExtendsTag = DecoderBusInfoProvider.strings[3];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '(';
                        offset = -1;
                        break;
                }
                key = 23;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }
    
    @Override
    public void write(PxElement source, final PxElement xmlPart) {
        source = source.getChildElement(strings[1]);
        if (source != null) {
            BusExtendsInfoProvider.copyBusAttributes(xmlPart.addChild(strings[3]), source);
        }
    }
    
    @Override
    public Map<String, Object> read(final VLNVT owner, final PxElement source) {
        final Map<String, Object> map = new HashMap<String, Object>();
        final PxElement abstractionEl = source.getChildElement(strings[0]);
        if (abstractionEl != null) {
            final VLNVT vlnvt = VLNVTFactoryImpl.getVLNVTIdentifier((Element)abstractionEl.getDataNode(), SpiritObjectTypes.ABSTRACTION_DEF.toString());
            map.put(strings[2], vlnvt);
        }
        return map;
    }
    
    private static char[] toChars(final String chunk) {
        final char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x61;
        }
        return chars;
    }
    
    private static String decrypt(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 19;
                    break;
                case 4:
                    mask = 5;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
