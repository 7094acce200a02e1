package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.px.memorymap.MemoryDimension;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;

/**
 * The util class that helps manage memory maps and their contents.
 */
public class MemoryMapDataUtil {

    private static final String[] MESSAGES;

    // Message table; the packed text is decoded once when the class is loaded
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000e';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(118, unmask(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        MESSAGES = decoded;
    }
    
    /**
     * Reads a width value and a depth value from the given configurable into a
     * {@code MemoryDimension} instance.
     * 
     * @param parent the parent element of width and depth properties
     * @param width the width property to use, or null for zero
     * @param depth the depth property to use, or null for zero-size
     * @return the corresponding {@code MemoryDimension}
     * @throws PropertyStructureException if the width and depth values cannot
     *             be read, or if they cannot be converted to numbers, or if
     *             negative values result
     */
    public static MemoryDimension toDimension(PxConfigurable parent, 
                                                PxConfigurabilityDescriptor width,
                                                PxIntegerConfigurableElement depth)
                                                throws PropertyStructureException {
        long bitwidth = 0;
        int size = 0;
        // Parse the width value, if present
        if (width != null) {
            try {
                bitwidth = PxConfigUtility.getLongValue(parent, width);
                if (bitwidth < 0) {
                    PxConfigurationElement configurationElement = parent.getConfigurationElement(width);
                    throw new PropertyStructureException(configurationElement, MESSAGES[1]);
                }
            } catch (NumberFormatException e) {
                PxConfigurationElement configurationElement = parent.getConfigurationElement(width);
                throw new PropertyStructureException(configurationElement, e);
            } catch (RuntimeException e) {
                throw new PropertyStructureException(e, width.getId());
            }
        }
        
        // Parse the depth value, if present
        if (depth != null) {
            try {
                size = PxConfigUtility.getIntegerValue(parent, depth);
                if (size < 0) {
                    PxConfigurationElement configurationElement = parent.getConfigurationElement(depth);
                    throw new PropertyStructureException(configurationElement, MESSAGES[0]);
                }
            } catch (NumberFormatException e) {
                PxConfigurationElement configurationElement = parent.getConfigurationElement(depth);
                throw new PropertyStructureException(configurationElement, e);
            } catch (RuntimeException e) {
                throw new PropertyStructureException(e, depth.getId());
            }
        }
        
        return new MemoryDimension(bitwidth, size);
    }

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 70;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
