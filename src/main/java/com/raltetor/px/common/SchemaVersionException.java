package com.raltetor.px.common;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * This exception is thrown when an unsupported schema is encountered. If the version
 * number is known, it can be retrieved with the {@link #getVersion()} method, otherwise
 * the name associated with the import statement will be returned by the
 * {@link #getImport()} method.
 *
 */
public class SchemaVersionException extends AbstractDisplayableException {
    private VersionString version;
    private String       importName;
    private Element      element;
    private String       detail;
    private ArrayList<Element> elements;
    private ArrayList<String> importNames;
    private static final String[] STRINGS;

    static {
        // the string table is stored as two encoded, length-prefixed parts
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char segmentLength = '\u0018';
        int index = -1;
        int key = 111;
        boolean lastPart = false;
        while (true) {
            index++;
            String segment = encoded.substring(index, index + segmentLength);
            decoded[count++] = decode(key, toChars(segment));
            if ((index += segmentLength) < length) {
                segmentLength = encoded.charAt(index);
                continue;
            }
            if (lastPart)
                break;
            encoded = "";
            length = "".length();
            segmentLength = '7';
            index = -1;
            key = 23;
            lastPart = true;
        }
        STRINGS = decoded;
    }

    /**
     * The constructor to use when the version number of a schema is known.
     * @param v The version number.
     * @param d The text string describing the problem.
     */
    public SchemaVersionException(VersionString v, String d) {
        version = v;
        detail  = d;
    }
    
    /**
     * The constructor to use when the version number of a schema is known.
     * @param v The version number.
     * @param e The element where the problem occurred.
     * @param d The text string describing the problem.
     */
    SchemaVersionException(VersionString v, Element e, String d) {
        version = v;
        element = e;
        elements = new ArrayList<Element>();
        elements.add(e);
        detail  = d;
    }
    
    /**
     * The constructor to use when the version number of a schema is not known.
     * @param i The name of the schema import or the schemalocation.
     * @param d The text string describing the problem.
     */
    public SchemaVersionException(String i, String d) {
        importName = i;
        detail     = d;
    }
    
    SchemaVersionException(String i, Element e, String d) {
        importName = i;
        element    = e;
        detail     = d;
    }
    
    public SchemaVersionException(String name, ArrayList<Element> elements, ArrayList<String> importNames) {
        this.importName = name;
        this.elements = elements;
        this.importNames = importNames;
	}

	/**
     * This method is used to retrieve the version number with this exception.
     * @return The version number. If no version number was specified, null is
     *         returned.
     */
    public VersionString getVersion() {
        return version;
    }
    
    /**
     * This method is used to retrieve the name of the schema import.
     * @return The name of schema import. If no name was specified, null is
     *         returned.
     */
    public String getImport() {
        return importName;
    }
    
    Element[] getElements() {
    	return elements.toArray(new Element[0]);
    }

    @Override
    public String getMessage() {
        
        if ((version != null) && (version.compareTo(SchemaVersion.getCurrent()) > 0)) {
            return STRINGS[6] + version + STRINGS[9];
        }
        
        StringBuffer text = new StringBuffer();;
        
        if (element == null) {
            text.append(STRINGS[7] + (version == null ? importName : version.toString()));
            if (detail != null) {
                text.append(STRINGS[4] + detail);
            }
            text.append(STRINGS[8]);
        }
        else {
            if (version == null) {
                text.append(STRINGS[5] + importName);
            }
            else {
                text.append(STRINGS[2] + version);
            }
                
            if (detail != null) {
                text.append(STRINGS[0] + detail);
            }
                
            text.append('.');
        }
        if ((detail != null) && (version != null)) {
            text.append(STRINGS[1]);
        }
        
        return text.toString();
    }
    
    /**
     * This method returns true if the document can be converted to the current version
     * supported by this product.
     * @return True is case of a schema conversion, otherwise false.
     */
    public boolean isConvertable() {
        return ((element == null) && (elements == null || elements.isEmpty())) == false;
    }
    
    @Override
    public String getTitle() { 
        return STRINGS[3];
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x35;
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 2;
                break;
            case 1:
                mask = 89;
                break;
            case 2:
                mask = 50;
                break;
            case 3:
                mask = 121;
                break;
            case 4:
                mask = 13;
                break;
            case 5:
                mask = 124;
                break;
            default:
                mask = 53;
                break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
