/*
 * Builds an XML description of a component's channels and reads it back. write finds a container
 * element in the source (using the source's recognized prefix), then turns each channel element
 * under it into a ChannelReference and emits it as an unprefixed child of the target part. read
 * parses each matching child into a ChannelReference made of a name and its bus interface names,
 * and returns them in a one-entry map. All tag and attribute names come from the decoded strings
 * table, so the static block must finish before any method runs.
 */
package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;

import java.util.HashMap;
import java.util.Map;

class ChannelInfoProvider implements PxLibraryObjectInformationProvider
{
    /**
     * Set to strings[4] once the table is complete, the same entry write and writeReference use as
     * the channel tag.
     */
    private static final String channelTag;
    
    /**
     * Every method looks names up by fixed index, so changing the order of entries changes which
     * XML names are read and written.
     */
    private static final String[] strings;
    // decodes the string table from two encoded blocks of length-prefixed chunks
    static {
        // The size of 9 must equal the total chunk count across both blocks, or count overruns the
        // array.
        final String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\b';
        int offset = -1;
        outer:
        while (true) {
            // The first block is decoded with key 95; the second block switches to key 21.
            int key = 95;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // Stage -1 marks the first block; once it ends, the default branch resets the cursor
            // and the inner loop moves to stage 0 for the second block.
            int stage = -1;
            while (true) {
                final String value = decrypt(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // The offset now points at the next chunk's length character, which the
                        // offset++ before the next substring steps over.
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        // The table is published only after both blocks, so channelTag can be
                        // derived from it.
                        strings = decoded;
                        channelTag = ChannelInfoProvider.strings[4];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        // The second block starts with a first chunk length of 18.
                        data = "";
                        length = "".length();
                        chunkLength = '\u0012';
                        offset = -1;
                        break;
                }
                key = 21;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }
    
    @Override
    public void write(final PxElement source, final PxElement part) {
        // the factory flag decides whether the first element is handled before the bounds check
        boolean checkBounds = !PxLibraryInformationProvidersFactory.writeFlag();
        final String xmlElementFlavor = PxSpiritUtils.getRecognizedPrefix(source);
        // strings[0] is tried first and strings[7] is the fallback; if neither exists, write adds
        // nothing.
        PxElement container = source.getChildElement(String.valueOf(xmlElementFlavor) + ChannelInfoProvider.strings[0]);
        if (container == null) {
            container = source.getChildElement(String.valueOf(xmlElementFlavor) + ChannelInfoProvider.strings[7]);
        }
        if (container != null) {
            final PxElement[] channels = container.getChildElements(String.valueOf(xmlElementFlavor) + ChannelInfoProvider.strings[4]);
            int i = 0;
            while (true) {
                if (checkBounds) {
                    if (i >= channels.length) {
                        return;
                    }
                }
                final PxElement channelEl = channels[i];
                // Each channel is parsed into a ChannelReference and then written back out through
                // writeReference.
                writeReference(new PxComponentXml.ChannelReference(channelEl), part);
                ++i;
                checkBounds = true;
            }
        }
    }
    
    @Override
    public Map<String, Object> read(final VLNVT owner, final PxElement source) {
        final Map<String, Object> ret = new HashMap<String, Object>();
        // When the read flag is true, the bound is tested before the first element; when it is
        // false, the first element is parsed before any test.
        boolean checkBounds = PxLibraryInformationProvidersFactory.readFlag();
        PxComponentXml.ChannelReference[] channels = null;
        final PxElement[] elements = source.getChildElements(ChannelInfoProvider.strings[2]);
        channels = new PxComponentXml.ChannelReference[elements.length];
        int i = 0;
        while (true) {
            if (checkBounds) {
                if (i >= channels.length) {
                    // The reference array goes into the map under key strings[5], in the order of
                    // the child elements.
                    ret.put(ChannelInfoProvider.strings[5], channels);
                    return ret;
                }
            }
            channels[i] = parseReference(elements[i]);
            ++i;
            checkBounds = true;
        }
    }
    
    private static PxComponentXml.ChannelReference parseReference(final PxElement chEl) {
        boolean checkBounds = PxLibraryInformationProvidersFactory.readFlag();
        String[] array = null;
        // The channel name and each interface name are read from the same attribute, strings[3].
        final String name = chEl.getAttribute(ChannelInfoProvider.strings[3]);
        final PxElement[] interfaceEls = chEl.getChildElements(ChannelInfoProvider.strings[8]);
        array = new String[interfaceEls.length];
        int i = 0;
        while (true) {
            if (checkBounds) {
                if (i >= interfaceEls.length) {
                    // The array has one slot per interface child element, in document order.
                    return new PxComponentXml.ChannelReference(name, array);
                }
            }
            array[i] = interfaceEls[i].getAttribute(ChannelInfoProvider.strings[3]);
            ++i;
            checkBounds = true;
        }
    }
    
    private static void writeReference(final PxComponentXml.ChannelReference ref, final PxElement parent) {
        final PxElement channelElement = parent.addChild(ChannelInfoProvider.strings[4]);
        channelElement.setAttribute(ChannelInfoProvider.strings[6], ref.getName());
        boolean checkBounds = !PxLibraryInformationProvidersFactory.writeFlag();
        int i = 0;
        while (true) {
            if (checkBounds) {
                if (i >= ref.getBusInterfaces().length) {
                    return;
                }
            }
            // Adds one child per bus interface in array order, with the name under strings[3], the
            // attribute parseReference reads back.
            final PxElement busIfcEl = channelElement.addChild(ChannelInfoProvider.strings[1]);
            busIfcEl.setAttribute(ChannelInfoProvider.strings[3], ref.getBusInterfaces()[i]);
            ++i;
            checkBounds = true;
        }
    }
    
    /**
     * A one-character chunk gets an extra XOR with 0x58 before decrypt; longer chunks pass through
     * unchanged.
     */
    private static char[] toChars(final String chunk) {
        final char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x58;
        }
        return chars;
    }
    
    /**
     * XORs each character with key^mask, where mask cycles through seven values by index % 7. For
     * example, at index 8 with key 95, mask is 73 and the XOR value is 22. Interning makes equal
     * results share one instance.
     */
    private static String decrypt(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 120;
                    break;
                case 4:
                    mask = 100;
                    break;
                case 5:
                    mask = 80;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
