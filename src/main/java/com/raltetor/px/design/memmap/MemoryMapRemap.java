/*
 * Models a remap entry of a memory map node, with the remap XML as its data. It reports the REMAP
 * type and reads its state from that XML. It formats both its description and its label from the
 * message table, using a placeholder message whenever the state is not a valid non-white string,
 * including when there is no data.
 */
package com.raltetor.px.design.memmap;

import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.component.memmap.PxMemoryRemapXml;

import java.text.MessageFormat;

public class MemoryMapRemap extends MemoryMapData<PxMemoryRemapXml> implements RemapData {

    /**
     * Holds three messages: 0 is the description pattern, 1 the label pattern and 2 the
     * placeholder for a missing state.
     */
    private static final String[] MESSAGES;

    // Message table; the packed text is decoded once when the class is loaded
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0010';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(119, unmask(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        MESSAGES = decoded;
    }

    public MemoryMapRemap(MemoryMapNode parent, PxMemoryRemapXml data) {
        super(parent, data);
    }

    @Override
    public MemoryMapDataType getDataType() {
        return MemoryMapDataType.REMAP;
    }

    @Override
    public String getState() {
        return getData() == null ? null : getData().getState();
    }
    
    private String getStateOrPlaceholder() {
        
        return StringUtility.isValidNonWhiteString(getState()) ? getState() : MESSAGES[2];
    }

    @Override
    public String description() {
        
        String baseDescription = super.description();
        // The state or placeholder fills argument 0 of the pattern and the superclass description
        // fills argument 1.
        return MessageFormat.format(MESSAGES[0], getStateOrPlaceholder(), baseDescription);
    }
    

    @Override
    public String getLabel() {
        return MessageFormat.format(MESSAGES[1], getStateOrPlaceholder());
    }

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // Only a chunk shorter than two characters gets this extra XOR before decode.
            chars[0] ^= 0x5c;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 85;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 92;
                    break;
            }
            // Each char is XORed with key ^ mask, and the mask repeats every 7 positions; for key
            // 119 at index 8 (case 1, mask 80) that is 119 ^ 80 = 39.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
