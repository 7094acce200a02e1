package com.raltetor.px.hdl;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressImpl.design.PxBusInterfaceII;
import com.raltetor.px.memorymap.MemoryMapIterator;
import com.raltetor.px.memorymap.MemoryMap;
import com.raltetor.px.common.Assert;
import com.raltetor.px.design.MemMapFilterFactory;

/**
 * Obtains address information from a Platform Express&nbsp; interface.
 */

public class DecodeAddressExpression {

    /**Indicate we want the base address.*/
    private final static int BASE_MODE = 0;
    /**Indicate we want the range.*/
    private final static int RANGE_MODE = 1;

    private static final String messages[];

    // Unpacks the message table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0010';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(119, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
    }
    
    private static long readAddress(PxBusInterface busIf,
                                           int mode)
            throws PxDesignException {
        long retval = 0;
        MemoryMap memMap = ((PxBusInterfaceII)busIf).getMemoryMap();
        if (memMap != null) {
            MemoryMapIterator mapIt = memMap.iterator(MemMapFilterFactory.getOpaqueFilter());
            int nLoop = 0;
            while (mapIt.hasNext()) {
                if (++nLoop>1) {
                    throw PxDesignException.newException(
                                  messages[1]+
                                  ((PxBusInterfaceII)busIf).getUniqueIdentifier());
                }
                switch (mode) {
                    case BASE_MODE:
                        retval = mapIt.next().getBaseAddress();
                        break;
                    case RANGE_MODE:
                        retval = mapIt.next().getRange() ;
                        break;
                    default:
                        Assert.pxAssert(false,
                                        messages[0]+
                                        mode);
                }
            }
        }
        return retval;
    }

    /**
     * Determines the base address of a PxBusInterface&nbsp; instance.  The
     * interface must be a bus connection.
     * @param busIf an instance of a PxBusInterface.
     * @return The base address of the interface, or 0 if it has no memory map.
     * @throws PxDesignException the memory map yields more than one address
     *                           block.
     */

    public static long getBaseAddress(PxBusInterface busIf)
            throws PxDesignException {
        return readAddress(busIf, BASE_MODE);
    }

    /**
     * Determines the address range of the memory mapped segment.  The
     * interface must be a bus connection.
     * @param busIf The representation of the bus interface in Platform Express.
     * @return The range of the interface, or 0 if it has no memory map.
     * @throws PxDesignException the memory map yields more than one address
     *                           block.
     */
    public static long getRange(PxBusInterface busIf)
            throws PxDesignException {
        return readAddress(busIf, RANGE_MODE);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
