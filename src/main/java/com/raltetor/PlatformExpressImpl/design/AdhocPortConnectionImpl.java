/*
 * Represents one ad hoc connection between a bit range of an ad hoc port and a design pin, and
 * keeps it in step with an XML element. An instance is built either directly from a pin, offset,
 * width and port offset, or from an existing element; in the second case loadFromElement must run
 * before the getters return real values. saveToElement writes the fields back to an element, or
 * removes that element when no pin is set. The attribute names used for both directions come from
 * a table that is unpacked once, when the class loads.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.adhoc.AdhocPortConnection;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxPort;

public class AdhocPortConnectionImpl implements AdhocPortConnection
{
    /**
     * offset, portOffset and width are kept as given and written back to the element as decimal
     * strings.
     */
    private int offset;
    private int portOffset;
    private int width;
    private PxPort pin;
    private AdhocPortImpl port;
    /**
     * Stays null for a connection built from a pin until saveToElement assigns it; detachElement
     * clears it again.
     */
    private XmlEditElementNS element;
    /**
     * Filled by the static initialiser; saveToElement indexes this table directly, while
     * loadFromElement uses the named fields taken from it.
     */
    private static final String[] attributeNames;
    private static final String spareAttribute;
    private static final String portNameAttribute;
    private static final String instanceAttribute;
    private static final String widthAttribute;
    private static final String offsetAttribute;
    private static final String portOffsetAttribute;
    
    // The attribute names are stored encoded and unpacked when the class is loaded
    static {
        String[] names = new String[11];
        int count = 0;
        // unpack returns the next free slot, so the second call continues filling the same array
        // from where the first stopped.
        count = unpack("", 7, 46, names, count);
        unpack("", 10, 54, names, count);
        attributeNames = names;
        portOffsetAttribute = names[9];
        offsetAttribute = names[8];
        widthAttribute = names[1];
        instanceAttribute = names[0];
        spareAttribute = names[3];
        portNameAttribute = names[2];
    }
	
    AdhocPortConnectionImpl(AdhocPortImpl port, PxPort pin, int offset, int width, int portOffset)
    {
        this.port = port;
        this.pin = pin;
        this.offset = offset;
        this.width = width;
        this.portOffset = portOffset;
    }
    
    
    AdhocPortConnectionImpl(AdhocPortImpl port, XmlEditElementNS portEl)
    {
            this.port = port;
            this.element = portEl;
    }


    void loadFromElement()
    {
        // Needs element to be set; parseInt throws NumberFormatException when an attribute is
        // absent or not a whole number.
        this.offset = Integer.parseInt(this.element.getAttribute(offsetAttribute));
        this.portOffset = Integer.parseInt(this.element.getAttribute(portOffsetAttribute));
        this.width = Integer.parseInt(this.element.getAttribute(widthAttribute));
        String elInstance = this.element.getAttribute(instanceAttribute);
        String elPin = this.element.getAttribute(portNameAttribute); 
        
        // The pin is not stored in the element itself; it is looked up again through the port's
        // container from the instance and pin names.
        this.pin = port.getContainer().getPin(elInstance, elPin);
                
    }
    
    public int getOffset()
    {
        return offset;
    }

    public int getPortOffset()
    {
        return portOffset;
    }

    public PxPort getPin()
    {
        return pin;
    }

    public int getWidth()
    {
        return width;
    }

    void saveToElement(XmlEditElementNS xmlElementEdit)
    {
        //if no pin they remove me !!
        if (this.pin == null)
        {
            // A connection without a pin is not saved: the element passed in is removed from its
            // parent, and this object's element field is left unchanged.
            xmlElementEdit.getParentEditElementNS().removeChild(xmlElementEdit);
            return;
        }
        this.element = xmlElementEdit;
        xmlElementEdit.setAttribute(attributeNames[10], String.valueOf(offset));
        xmlElementEdit.setAttribute(attributeNames[6], String.valueOf(portOffset));
        xmlElementEdit.setAttribute(attributeNames[5], String.valueOf(width));
        xmlElementEdit.setAttribute(attributeNames[7], this.pin.getName());
        PxComponent inst = this.pin.getOwner();
        // The owner's instance name is written so that a later load can find the same pin again
        // through getPin.
        xmlElementEdit.setAttribute(attributeNames[4], inst.getInstanceName());
    }


    void detachElement()
    {
        
        // Needs element to be non-null; afterwards saveToElement must run before this connection
        // has an element again.
        this.element.getParentEditElementNS().removeChild(this.element);
        this.element = null;
        
    }


    public AdhocPortImpl getPort()
    {
        return this.port;
    }


    public void remove() throws PxDesignException
    {
        // The owning port does the removal by dropping this entry.
        this.port.removeConnectionEntry(this);
       
    }

    /**
     * Splits a packed string of length-prefixed chunks and decodes each chunk into target.
     * @return the next free index in target
     */
    private static int unpack(String packed, int firstLength, int key, String[] target, int count)
    {
        // The first chunk has length firstLength. After each chunk, the next character gives the
        // length of the chunk that follows, and the loop stops once the index reaches the end of
        // the string.
        int length = packed.length();
        int chunkLength = firstLength;
        int index = 0;
        while (true)
        {
            target[count++] = decode(key, toChars(packed.substring(index, index + chunkLength)));
            index += chunkLength;
            if (index >= length)
            {
                return count;
            }
            chunkLength = packed.charAt(index);
            index++;
        }
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        // Single-character chunks get one extra XOR before the shared decoding step.
        if (chars.length < 2)
        {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            // Each character is XORed with the key combined with a mask chosen by its position
            // modulo 7; the result is interned so that equal names share one instance.
            switch (index % 7)
            {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 66;
                    break;
                case 5:
                    mask = 29;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
