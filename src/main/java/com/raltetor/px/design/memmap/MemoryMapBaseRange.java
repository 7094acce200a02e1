/*
 * Represents the address range of a base address as a memory-map entry on its own SpaceNode,
 * attached with no parent. The range value comes either from a configurability descriptor, read
 * through PxConfigUtility, or from a given number. In both cases it is set on the node and marked
 * fixed. A NumberFormatException from that step becomes a PropertyStructureException.
 * MemoryMapBaseAddress later takes over this entry's node as its own.
 */
package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.memorymap.SpaceNode;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.text.MessageFormat;

public class MemoryMapBaseRange extends MemoryMapData<PxConfigurabilityDescriptor> {

    /**
     * super attaches the node with no parent before the range is read, so getComponent resolves
     * through this node's parents.
     */
    public MemoryMapBaseRange(PxConfigurabilityDescriptor dimensionData) throws PropertyStructureException {
        super(null, dimensionData);
        try {
            // The range value is passed together with Integer.MAX_VALUE, and the range is then
            // marked fixed.
            getMemoryMapNode().setRangeValue(getConfiguredValue(), Integer.MAX_VALUE);
            getMemoryMapNode().setRangeFixed(true);
        } catch (NumberFormatException e) {
            // The descriptor's id names the failing property in the wrapped exception.
            throw new PropertyStructureException(e, getData().getId());
        }
    }

    /**
     * With no descriptor, getData is null, so the error uses formats[1] instead of an id.
     */
    public MemoryMapBaseRange(long dimensionValue) throws PropertyStructureException {
        super(null, null);
        try {
            getMemoryMapNode().setRangeValue(dimensionValue, Integer.MAX_VALUE);
            getMemoryMapNode().setRangeFixed(true);
        } catch (NumberFormatException e) {
            throw new PropertyStructureException(e, formats[1]);
        }
    }

    @Override
    public MemoryMapDataType getDataType() {
        return MemoryMapDataType.BASE_ADDRESS_RANGE;
    }

    @Override
    public String getLabel() {
        // Fixed text, the same for every range entry.
        return formats[2];
    }

    @Override
    public String description() {
        // formats[0] takes the identity of the bus interface found above this node as its only
        // argument.
        return MessageFormat.format(formats[0],
                MemMapIdentityUtil.identify(getBusInterface()));
    }

    private long getConfiguredValue() throws NumberFormatException {
        // Can throw NumberFormatException, which the descriptor constructor converts into a
        // PropertyStructureException.
        return PxConfigUtility.getLongValue(getComponent(), getData());
    }

    @Override
    protected MemoryMapNode createNode() {
        // Creates a SpaceNode instead of the default MemoryMapNode; MemoryMapBaseAddress reuses
        // this node.
        return new SpaceNode();
    }

    private static final String[] formats;

    // Unpacks the string table: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u0019';
        int pos = -1;
        while (true) {
            pos++;
            // Unpacks the table in the same way as MemoryMapBaseAddress, but with its own key,
            // masks and first chunk length.
            decoded[count++] = decode(52, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        formats = decoded;
    }

    private static char[] toChars(String packed) {
        char[] chars = packed.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 4;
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
                case 0: mask = 123; break;
                case 1: mask = 120; break;
                case 2: mask = 6; break;
                case 3: mask = 7; break;
                case 4: mask = 28; break;
                case 5: mask = 18; break;
                default: mask = 4; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
