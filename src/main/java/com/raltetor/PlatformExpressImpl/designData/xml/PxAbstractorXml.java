/*
 * Reads an abstractor element into a name and up to two bus interface reference strings. The
 * constructor takes these from child elements whose tag names come from a static pool decoded at
 * class load.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;

public class PxAbstractorXml
{
    private PxElement  element;
    private String name;
    private String[] busInterfaceRefs;
    
    public PxAbstractorXml(PxElement comp)
    {
        final PxUserDataManager[] userDataManagers = PxDesignObjectXml.getUserDataManagers();
        
        // There are exactly two slots. One matching child leaves index 1 null, and a third child
        // raises ArrayIndexOutOfBoundsException.
        this.busInterfaceRefs = new String[2];
        this.element = comp;
        // Pool entry 1 names the name child and entry 0 names the bus interface children.
        this.name = this.element.getChildElement(elementNames[1]).getValue();
        PxElement[] busifElems = this.element.getChildElements(elementNames[0]);
        for ( int i = 0; i < busifElems.length; i++ ) {
            this.busInterfaceRefs[i] = busifElems[i].getValue(); 
        }
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public String[] getBusInterfaceRefs() {
        // Returns the internal array itself, so writes by a caller change this object's
        // references.
        return busInterfaceRefs;    
    }
    
    private static final String elementNames[];
    static
    {
        String stringPool[] = new String[2];
        int count = 0;
        // encoded block: a run of length-prefixed chunks
        String encoded = "";
        int length = encoded.length();
        // The first chunk is 22 chars long, and later lengths are read from the char before each
        // chunk. Every chunk uses key 70.
        int chunkLength = 22;
        int pos = -1;
        do {
            pos++;
            stringPool[count++] = decode(70, unmask(encoded.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos < length) {
                chunkLength = encoded.charAt(pos);
            }
        } while (pos < length);

        elementNames = stringPool;
    }

    private static char[] unmask(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // 0x45 is applied only to single-character chunks.
            chars[0] ^= 0x45;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // For example, key 70 at position 0 flips bits by 70 ^ 56 = 126, and positions 7, 14
            // and so on reuse that mask.
            switch (i % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
