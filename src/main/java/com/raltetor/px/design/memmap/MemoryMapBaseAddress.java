/*
 * Represents a bus interface's base address as a memory-map entry that reuses the node already
 * created by a MemoryMapBaseRange instead of making its own. Each constructor stores that range's
 * node in pendingNode and then calls attachNode. The overridden createNode hands the stored node
 * back and clears the field, so the range node is attached under the parent with this object as
 * its user object. A nonzero address value is then written as the node's offset. Label and
 * description text come from the formats table, which the static initializer fills.
 */
package com.raltetor.px.design.memmap;

import com.raltetor.px.memorymap.Dimension;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.component.busifc.PxRemapAddress;

import java.text.MessageFormat;

/**
 * Memory Map Base Address Node
 */
public class MemoryMapBaseAddress extends MemoryMapData<PxRemapAddress> implements RemapData {
    /**
     * Holds the base range's node only until createNode hands it over during attachNode; it is
     * null after that.
     */
    private MemoryMapNode pendingNode;
    /**
     * State given to the raw-address constructor; getState returns it only when there is no remap
     * data.
     */
    private String fallbackState;

    public MemoryMapBaseAddress(MemoryMapNode parent, PxRemapAddress remapAddress, MemoryMapBaseRange baseRange) throws PropertyStructureException {
        super(remapAddress);
        // Must be set before attachNode runs, because createNode returns this field; the
        // one-argument super constructor is used so that no node is attached before this point.
        pendingNode = baseRange.getMemoryMapNode();
        attachNode(parent);
        Dimension dim = buildDimension();
       
        try {
			// A zero value means no offset is written, so the node keeps whatever offset it
			// already had.
			if (dim.getValue() != 0L) {
			    getMemoryMapNode().setOffset(dim);
			}
		} catch (PropertyStructureException e) {
			// passThrough returns the same exception, so callers see the original
			// PropertyStructureException unchanged.
			throw passThrough(e);
		}
    }

    /**
     * Builds the entry from a raw address and state with no remap data, so getData is null for
     * this object and getState answers fallbackState.
     */
    public MemoryMapBaseAddress(MemoryMapNode parent, long baseAddress, String state, MemoryMapBaseRange baseRange) throws PropertyStructureException {
        super(null);
        pendingNode = baseRange.getMemoryMapNode();
        fallbackState = state;
        attachNode(parent);
        Dimension dim = new Dimension(baseAddress, 0);
       
		try {
			if (dim.getValue() != 0L) {
			    getMemoryMapNode().setOffset(dim);
			}
		} catch (PropertyStructureException e) {
			throw passThrough(e);
		}
    }

    @Override
    public MemoryMapDataType getDataType() {
        return MemoryMapDataType.BASE_ADDRESS;
    }

    @Override
    public String getState() {
        // With remap data, its state is returned only if StringUtility accepts it as valid,
        // otherwise null; without data, fallbackState is returned unchecked.
        if (getData() == null) {
            return fallbackState;
        }
        String state = getData().getState();
        return StringUtility.isValidString(state) ? state : null;
    }

    private String getStateOrDefault() {
        // Falls back to formats[0] when the state is null or fails the non-white check, so labels
        // and descriptions still get a state part.
        return StringUtility.isValidNonWhiteString(getState()) ? getState() : formats[0];
    }

    @Override
    public String description() {
        String desc = super.description();
        // In the formats[2] pattern, argument {0} is the state or its default and {1} is the
        // inherited description.
        return MessageFormat.format(formats[2], getStateOrDefault(), desc);
    }

    @Override
    public String getLabel() {
        // getBusInterface walks up from the attached node to the nearest containing data, so the
        // label needs the node to be in a tree.
        return MessageFormat.format(formats[1],
                getBusInterface().getName(), getStateOrDefault());
    }

    private Dimension buildDimension() throws PropertyStructureException {
        // Passing null as the expression part means only the remap data itself is read, resolved
        // against the component found above this node.
        return createDimension(getData(), null);
    }

    @Override
    protected MemoryMapNode createNode() {
        MemoryMapNode retNode = pendingNode;
        // Clearing the field makes the handover one-shot: any later createNode call returns null.
        pendingNode = null;
        return retNode;
    }

    private static PropertyStructureException passThrough(PropertyStructureException e) {
        return e;
    }

    private static final String[] formats;

    // Unpacks the string table: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\t';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(95, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            // The char that follows each chunk is read as the next chunk's length, and pos moves
            // one past it at the top of the loop.
            chunkLength = packed.charAt(pos);
        }
        formats = decoded;
    }

    private static char[] toChars(String packed) {
        char[] chars = packed.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x17;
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
                case 0: mask = 87; break;
                case 1: mask = 124; break;
                case 2: mask = 30; break;
                case 3: mask = 20; break;
                case 4: mask = 29; break;
                case 5: mask = 121; break;
                default: mask = 23; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
