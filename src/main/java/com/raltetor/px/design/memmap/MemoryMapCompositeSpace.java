/*
 * Represents a composite address space as a root memory-map entry on a SpaceNode. It takes its
 * label, description and component from the composite's channel. It is its own address space and
 * reports no bus interface. Any entry whose nearest container is this one therefore gets this
 * address space and a null bus interface.
 */
package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.design.PxAddressSpace;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.memorymap.SpaceNode;
import com.raltetor.px.design.CompositeAddressSpace;
import com.raltetor.px.design.PropertyStructureException;

import java.text.MessageFormat;

public class MemoryMapCompositeSpace extends MemoryMapData<CompositeAddressSpace> {

    public MemoryMapCompositeSpace(CompositeAddressSpace data) throws PropertyStructureException {
        super(null, data);
    }

    @Override
    public MemoryMapDataType getDataType() {
        return MemoryMapDataType.COMPOSITE;
    }

    @Override
    public String getLabel() {
        // Dereferences getChannel without a check, as description and getComponent also do, so the
        // composite needs a channel.
        return MemMapIdentityUtil.channelLabel(getData().getChannel().getStaticData());
    }

    @Override
    public String description() {
        // descriptionFormat takes the channel's identity as its single argument.
        return MessageFormat.format(descriptionFormat,
                MemMapIdentityUtil.identifyChannel(getData().getChannel()));
    }

    @Override
    public PxAddressSpace getAddressSpace() {
        return getData();
    }

    /**
     * Returns the same object as getAddressSpace, but typed as CompositeAddressSpace.
     */
    public CompositeAddressSpace CompositeAddressSpace() {
        return getData();
    }

    @Override
    public PxComponent getComponent() {
        return getData().getChannel().getComponent();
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

    private static final String descriptionFormat;

    static {
        // Computed once at class load with key 64.
        descriptionFormat = decode(64, toChars(""));
    }

    private static char[] toChars(String packed) {
        char[] chars = packed.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x67;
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
                case 0: mask = 79; break;
                case 1: mask = 43; break;
                case 2: mask = 27; break;
                case 3: mask = 88; break;
                case 4: mask = 121; break;
                case 5: mask = 45; break;
                default: mask = 103; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
