package com.raltetor;

import java.util.ArrayList;

public class ManifestParser
{
    int order;
    String label;
    String relativePath;
    String segment;
    ArrayList children;
    private static String pathPrefix;
    private static String segmentMarker;
    public static String delimiterA;
    public static String delimiterB;
    public static String openTag;
    public static String closeTag;
    public static String endTag;
    
    static {
        ManifestParser.pathPrefix = decode("");
        ManifestParser.segmentMarker = decode("");
        ManifestParser.delimiterA = decode("");
        ManifestParser.delimiterB = decode("");
        ManifestParser.openTag = decode("");
        ManifestParser.closeTag = decode("");
        ManifestParser.endTag = decode("");
    }
    
    // XORs each character with a repeating five-value key
    private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int n2 = 0; n2 < array.length; ++n2) {
            int n4;
            switch (n2 % 5) {
                case 0: {
                    n4 = 82;
                    break;
                }
                case 1: {
                    n4 = 46;
                    break;
                }
                case 2: {
                    n4 = 1;
                    break;
                }
                case 3: {
                    n4 = 71;
                    break;
                }
                default: {
                    n4 = 92;
                    break;
                }
            }
            array[n2] = (char)(array[n2] ^ n4);
        }
        return new String(array).intern();
    }
    
    public ManifestParser(final int order, final String label) {
        this.order = 0;
        this.label = null;
        this.relativePath = null;
        this.segment = null;
        this.children = null;
        this.order = order;
        this.label = label;
        this.children = new ArrayList();
    }
    
    public int getOrder() {
        return this.order;
    }
    
    public String getLabel() {
    	 return label;
    }
    
    public String getRelativePath() {
    	 return relativePath;
    }
    
    public String getSegment() {
    	 return segment;
    }
    
    public void addChild(final Suite e) {
        this.children.add(e);
    }
    
    public void parseLine(final String str) {
        final StringBuffer sb = new StringBuffer(str + ManifestParser.closeTag);
        if (str.toLowerCase().startsWith(ManifestParser.pathPrefix)) {
            String substring;
            if (str.contains("")) {
                substring = str.substring(str.indexOf("") + 1);
            }
            else {
                substring = str.substring(str.toLowerCase().indexOf(ManifestParser.pathPrefix));
            }
            this.relativePath = substring;
        }
        else if (str.toLowerCase().contains(ManifestParser.segmentMarker)) {
            sb.insert(0, ManifestParser.openTag);
            if (str.contains("")) {
                this.segment = str.substring(str.indexOf(""), str.lastIndexOf(""));
            }
            sb.append(ManifestParser.closeTag);
        }
        this.children.add(sb.toString());
    }
    
    public ArrayList getChildren() {
    	 return children;
    }
    
    public Suite findChild(final String s) {
        if (null != this.children) {
            for (final Object o : this.children) {
                if (o.getClass().equals(Suite.class) && ((Suite)o).getName().equals(s)) {
                    return (Suite)o;
                }
            }
        }
        return null;
    }
}
