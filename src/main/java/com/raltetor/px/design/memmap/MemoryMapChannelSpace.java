/*
 * Represents a channel's address space as a root memory-map entry on a SpaceNode. The base class
 * asks the nearest containing data for its component, address space and adjuster. This class
 * answers those queries from its own channel data instead, so any entry whose nearest container is
 * this one gets them from here. It reports no bus interface. As a result, the inherited
 * description of such entries falls back to the component identity.
 */
package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxAddressSpace;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxChannelAddressSpace;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.memorymap.SpaceNode;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.component.PxChannelXml;

import java.text.MessageFormat;

public class MemoryMapChannelSpace extends MemoryMapData<PxChannelAddressSpace> {

    public MemoryMapChannelSpace(PxChannelAddressSpace data) throws PropertyStructureException {
        super(null, data);
    }

    @Override
    public MemoryMapDataType getDataType() {
        return MemoryMapDataType.CHANNEL;
    }

    @Override
    public String getLabel() {
        // Prefers the display name over the name; a missing static data object gives a null label.
        PxChannelXml xml = getData().getOwner().getStaticData();
        if (xml == null) {
            return null;
        }
        return xml.getDisplayName() == null ? xml.getName() : xml.getDisplayName();
    }

    @Override
    public String description() {
        // descriptionFormat takes the channel's identity as its single argument.
        return MessageFormat.format(descriptionFormat,
                MemMapIdentityUtil.identifyChannel(getChannel()));
    }

    @Override
    public PxAddressSpace getAddressSpace() {
        return getData();
    }

    public PxChannel getChannel() {
        // The channel is the owner of the address space data.
        return getData().getOwner();
    }

    @Override
    public PxComponent getComponent() {
        // Null when the address space has no owner channel; otherwise it is the channel's
        // component.
        return getChannel() == null ? null : getChannel().getComponent();
    }

    @Override
    public PxBusInterface getBusInterface() {
        // Returns null instead of searching parents, so the upward bus-interface search from
        // descendants ends here.
        return null;
    }

    @Override
    protected MemoryMapNode createNode() {
        return new SpaceNode();
    }

    /**
     * Created on first request and cached. If construction throws, the exception is logged and the
     * field stays null, so the next call tries again.
     */
    private AddressAdjuster addressAdjuster;
    @Override
    protected AddressAdjuster getAddressAdjuster() {
        if (addressAdjuster == null) {
            try {
                // Built from this entry's own address space, not from one found above it.
                addressAdjuster = new AddressAdjuster(getAddressSpace());
            } catch (PropertyStructureException e) {
                PxLog.exception(null, e);
            }
        }
        return addressAdjuster;
    }

    private static final String descriptionFormat;

    static {
        // Computed once at class load with key 54.
        descriptionFormat = decode(54, toChars(""));
    }

    private static char[] toChars(String packed) {
        char[] chars = packed.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    /**
     * XORs each char in place with key ^ mask, where the mask is chosen by index modulo 7, then
     * interns the result.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0: mask = 85; break;
                case 1: mask = 7; break;
                case 2: mask = 53; break;
                case 3: mask = 13; break;
                case 4: mask = 34; break;
                case 5: mask = 84; break;
                default: mask = 66; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
