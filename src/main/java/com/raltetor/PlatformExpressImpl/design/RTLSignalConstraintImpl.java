/*
 * Exposes one RTL signal constraint read from an XML object. It forwards role, group and data-node
 * queries, and caches signal width, presence and direction after the first read. A static
 * initializer fills a shared label table by running packed strings through toCharBuffer and
 * decodeString. dump prints those labels to standard output together with the bus-interface role
 * and the group.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.RTLSignalConstraint;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpressImpl.designData.xml.RTLSignalConstraintXml;

public class RTLSignalConstraintImpl
    implements RTLSignalConstraint {
    /**
     * Backing XML object with package visibility; every getter reads from it.
     */
    RTLSignalConstraintXml xml;
    private String signalWidth;
    private RTLDirection direction;
    private String presence;

    public RTLSignalConstraintImpl(final RTLSignalConstraintXml xml) {
        this.xml = xml;
        // Direction is read eagerly here, and getDirection reads it again only if this gave null.
        direction = this.xml.getDirection();
    }

    static {
        // The labels are packed in two blocks, the first decoded with key 0x70, the second with 0x0a.
        final String[] decoded = new String[7];
        // Walks a packed block by decoding chunkLength characters into the next slot, then reading
        // the following character as the next chunk's length and skipping past it; when a block is
        // exhausted, the loop restarts once on a second block with length 7 and key 10, then
        // stops.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\f';
        int offset = -1;
        int cipherKey = 112;
        boolean secondBlock = false;
        while (true) {
            offset++;
            decoded[count++] = decodeString(cipherKey, toCharBuffer(packed.substring(offset, offset + chunkLength)));
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 7;
            offset = -1;
            cipherKey = 10;
        }
        // The decoded table has seven slots, which dump indexes directly.
        labels = decoded;
    }

    private static final String[] labels;

    @Override
    public int getBusInterfaceRole() {
        return xml.getBusInterfaceRole();
    }

    @Override
    public String getGroup() {
        return xml.getGroup();
    }

    @Override
    public Object getDataNode() {
        return xml.getDataNode();
    }

    @Override
    public Object getEditableDataNode() {
        return getDataNode();
    }

    public void dump() {
        String roleString = null;

        // Role codes 0, 1 and 2 each select their own label; any other code falls back to one
        // shared label.
        switch (getBusInterfaceRole()) {
            case 0:
                roleString = labels[6];
                break;

            case 1:
                roleString = labels[5];
                break;

            case 2:
                roleString = labels[3];
                break;

            default:
                roleString = labels[7 - 6]; //$NON-NLS-1$
                break;
        }

        // Prints a header label, then the role and the group, each appended to its own label.
        System.out.println(labels[9 - 7]);
        System.out.println(new StringBuilder(labels[9 - 5]).append(roleString).toString());
        System.out.println(new StringBuilder(labels[9 - 9]).append(getGroup()).toString());
    }

    @Override
    public String getSignalWidth() {
        // Read from the XML once and cached; a null result is fetched again on the next call, and
        // getPresence follows the same rule.
        if (signalWidth == null) {
            signalWidth = xml.getSignalWidth();
        }
        return signalWidth;
    }

    @Override
    public String getPresence() {
        if (presence == null) {
            presence = xml.getPresence();
        }
        return presence;
    }

    @Override
    public RTLDirection getDirection() {
        if (direction == null) {
            direction = xml.getDirection();
        }
        return direction;
    }

    private static char[] toCharBuffer(String cipher) {
        final char[] chars = cipher.toCharArray();
        // An input shorter than two characters also has its first character XORed with 0x0a.
        if (chars.length < 2) {
            chars[0] ^= 0x0a;
        }
        return chars;
    }

    /**
     * XORs each character with the key combined with one of seven constants chosen by position
     * modulo 7; the result is interned, so equal labels share one instance.
     */
    private static String decodeString(final int cipherKey, final char[] cipherBytes) {
        for (int i = 0; i < cipherBytes.length; i++) {
            int j = 0;
            switch (i % 7) {
                case 0:
                    j = 0x6c;
                    break;
                case 1:
                    j = 0x23;
                    break;
                case 2:
                    j = 0x01;
                    break;
                case 3:
                    j = 0x7c;
                    break;
                case 4:
                    j = 0x48;
                    break;
                case 5:
                    j = 0x50;
                    break;
                default:
                    j = 0x0a;
            }
            cipherBytes[i] ^= (cipherKey ^ j);
        }
        return new String(cipherBytes).intern();
    }
}
