/*
 * Represents one value placed on a slice of a port's bits, given by an offset, a width and a
 * non-blank value string, and kept inside an adhoc container. An instance is built in one of two
 * ways: from arguments, which are first checked against the port's width, or from a stored XML
 * element, whose attributes supply the fields. writeElement copies the fields onto an element only
 * while the port's owner still exists and is valid, and otherwise deletes the element. A static
 * initializer fills the shared string table, which supplies attribute names and error-message
 * pieces by index.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.adhoc.AdhocValue;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.util.PxIllegalArgumentsException;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.px.common.utility.StringUtility;

/**
 * Each instance keeps its container, and remove hands the instance back to that container.
 */
class AdhocValueImpl implements AdhocValue {

    private static final String elementTag;
    private static final String instanceNameAttr;
    private static final String nameAttr;
    private static final String offsetAttr;
    private static final String widthAttr;
    private static final String valueAttr;
    /**
     * Filled once in the static initializer and then read by index for XML attribute names and
     * validation messages.
     */
    private static final String[] strings;
    private PxPort port;
    private int offset;
    private int width;
    private String value;
    /**
     * Set by the element constructor or by writeElement; removeElement needs it to be non-null.
     */
    private PxElement element;
    private AdhocContainerImpl container;

    // Decodes the string table in two passes with different keys.
    static {
        // Holds up to 24 decoded entries; count is the next free slot.
        String[] decoded = new String[24];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0012';
        int pos = -1;
        // Each pass reads a chunk whose length comes from the character just before it, decodes it
        // with the current key and appends it. Stage -1 is the first sequence, with key 122; stage
        // 0 is the second, with key 12.
        outer: while (true) {
            int key = 122;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String plain = decode(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        {
                            decoded[count++] = plain;
                            // If input remains, the character at pos gives the next chunk length,
                            // and the pos++ at the loop head skips past it.
                            if ((pos += chunkLength) < length) {
                                chunkLength = encoded.charAt(pos);
                                break;
                            }
                            // The table is published only after both sequences are done, so the
                            // named fields below read complete entries.
                            strings = decoded;
                            String[] table = AdhocValueImpl.strings;
                            nameAttr = table[22];
                            offsetAttr = table[6];
                            widthAttr = table[4];
                            valueAttr = table[7];
                            elementTag = table[10];
                            instanceNameAttr = table[9];
                            break outer;
                        }
                    default:
                        decoded[count++] = plain;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // The first sequence is used up, so the state is reset and the second
                        // sequence with its own key is loaded.
                        encoded = "";
                        length = "".length();
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                key = 12;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Validation runs before any field is assigned, so bad arguments throw before anything is
     * stored.
     */
    AdhocValueImpl(AdhocContainerImpl box, PxPort pin, int offset, int width, String value) {
        validate(box, pin, value, width, offset);
        this.container = box;
        this.port = pin;
        this.offset = offset;
        this.width = width;
        this.value = value;
    }
    
    /**
     * Width and offset must each lie in 0..port width, and their sum must not exceed it. Example:
     * with port width 8, offset 6 and width 2 pass (sum 8), but offset 6 and width 3 fail the last
     * check (sum 9). The pin must be a PxPhysicalPortII because of the cast.
     */
    private static void validate(AdhocContainerImpl box, PxPort pin, String value, int width, int offset) {
        PxPhysicalPortII logical = (PxPhysicalPortII) pin;
        if (box == null) 
            throw PxIllegalArgumentsException.newException(strings[5]);
        if (pin == null) 
            throw PxIllegalArgumentsException.newException(strings[8]);
        if (!StringUtility.isValidNonWhiteString(value)) 
            throw PxIllegalArgumentsException.newException(strings[19]);
        if (width < 0 || width > logical.getWidth()) 
            throw PxIllegalArgumentsException.newException(strings[11] + width + strings[16]);
        if (offset < 0 || offset > logical.getWidth()) 
            throw PxIllegalArgumentsException.newException(strings[0] + offset + strings[21]);
        if (offset + width > logical.getWidth()) 
            throw PxIllegalArgumentsException.newException(strings[14] + offset + strings[20] + width + strings[12] + strings[2] + strings[13] + logical.getWidth() + strings[23]);
    }

    /**
     * No validation happens here; a missing or non-numeric offset or width attribute makes
     * Integer.parseInt throw NumberFormatException. The port is looked up through the container
     * from two attributes.
     */
    AdhocValueImpl(AdhocContainerImpl box, PxElement element) {
        this.container = box;
        offset = Integer.parseInt(element.getAttribute(strings[15]));
        width = Integer.parseInt(element.getAttribute(strings[1]));
        port = container.getPin(element.getAttribute(strings[18]), element.getAttribute(strings[17]));
        value = element.getAttribute(strings[3]);
        this.element = element;
    }

    @Override
    public PxPort getPin() {
        return getPort();
    }

    @Override
    public PxPort getPort() {
        return port;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * When the value is detached, the supplied element is removed rather than filled, so values
     * whose owner is gone or invalid are dropped from the output.
     */
    void writeElement(PxElement element) {
        if (!isAttached()) {
            element.remove();
            return;
        }
        this.element = element;
        PxComponent owner = port.getOwner();
        element.setAttribute(strings[9], owner.getInstanceName());
        element.setAttribute(strings[22], port.getName());
        element.setAttribute(strings[6], String.valueOf(offset));
        element.setAttribute(strings[4], String.valueOf(width));
        element.setAttribute(strings[7], value);
    }

    /**
     * The owner must be a PxDesignObjectII for the validity check to run.
     */
    boolean isAttached() {
        if (port == null) 
            return false;
        PxComponent owner = port.getOwner();
        return owner != null && ((PxDesignObjectII) owner).isValid();
    }

    @Override
    public void remove() throws PxDesignException {
        container.removeValue(this);
    }

    public void removeElement() {
        element.remove();
        element = null;
    }

    /**
     * Only a one-character string also has its single char XORed with '-' before decode.
     */
    private static char[] toXorChars(String text)
    {
        char[] array = text.toCharArray();

        if (array.length < 2)
        {
            array[0] = (char) (array[0] ^ '-');
        }

        return array;
    }

    /**
     * Each char is XORed with key ^ mask, where the mask comes from index % 7, so the masks repeat
     * every seven characters; for example, index 8 uses the mask for position 1. The result is
     * interned.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;

            switch (index % 7)
            {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 6;
                    break;
                case 5:
                    mask = 48;
                    break;
                default:
                    mask = 45;
                    break;
            }

            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }

        return (new String(chars)).intern();
    }


}
