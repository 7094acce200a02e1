package com.raltetor.PlatformExpressImpl.locator;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.locator.PxIndexerException;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

class ObjectReader {
    public static PxElement readLibraryObject(String fileName) throws PxIndexerException {
        return readLibraryObject(fileName, 2);
    }
    
    public static PxElement readLibraryObject(String fileName, int depth) throws PxIndexerException {
        // create a File object for the given fileName and test if
        // the file exists and we have the rights to read it.
        File file = new File(fileName);
        if (!file.canRead()) {
            throw new PxIndexerException(messages[1] + file.getAbsolutePath() + "");
        }

        // get the right element
        PxElement element;
        try {
            element = PxDataWrapperFactoryImpl.getElement(file.getAbsolutePath(), depth, null);
        } catch (SAXException e) {
            throw new PxIndexerException(messages[4] + file.getAbsolutePath() + messages[3] + e.getMessage());
        } catch (IOException e) {
            throw new PxIndexerException(messages[2] + file.getAbsolutePath() + messages[0] + e.getMessage());
        }

        return element;
    }
    
    
    private static final String[] messages;
    
    
    // decodes the length-prefixed message segments of two encoded strings
    static {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char segmentLength = '\u0004';
        int pos = -1;
        outer: while (true) {
            int key = 43;
            pos++;
            String segment = encoded.substring(pos, pos + segmentLength);
            int phase = -1;
            while (true) {
                String value = decodeString(key, toXorChars(segment));
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < encodedLength) {
                            segmentLength = encoded.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < encodedLength) {
                            segmentLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = ""
                                .length();
                        segmentLength = '\u0004';
                        pos = -1;
                        break;
                }
                key = 121;
                pos++;
                segment = encoded.substring(pos, pos + segmentLength);
                phase = 0;
            }
        }
    }
    

    private static char[] toXorChars(String s) {
        char[] xyz = s.toCharArray();
        if (xyz.length < 2) {
            xyz[0] ^= 0x0D;
        }
       
        return xyz;
    }
    
    
    private static String decodeString(int key, char[] charr) {
        for (int elem = 0, len = charr.length; len > elem; elem++) {
            int base = key;
            char bbb = charr[elem];
            switch (elem % 7) {
            case 0:
                base ^= 0x0F;
                break;
            case 1:
                base ^= 0x6c;
                break;
            case 2:
                base ^= 0x10;
                break;
            case 3:
                base ^= 0x58;
                break;
            case 4:
                base ^= 0x62;
                break;
            case 5:
                base ^= 0x5A;
                break;
            default:
                base ^= 0x0D;
            }
            bbb ^= base;
            charr[elem] = bbb;
        }
            return new String(charr).intern();
    }

}
