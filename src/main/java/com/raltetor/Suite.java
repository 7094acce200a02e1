package com.raltetor;

import java.util.ArrayList;

public class Suite
{
    String name;
    String location;
    ArrayList bundles;
    public static final String marker;
    
    static {
        marker = decode("");
    }
    
    // XORs each character with a repeating five-value key
    private static String decode(final String s) {
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 46;
                    break;
                }
                case 1: {
                    key = 80;
                    break;
                }
                case 2: {
                    key = 16;
                    break;
                }
                case 3: {
                    key = 71;
                    break;
                }
                default: {
                    key = 68;
                    break;
                }
            }
            charArray[i] = (char)(charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }
    
    public Suite(final String name, final String s) {
        this.name = null;
        this.location = null;
        this.bundles = null;
        this.name = name;
        this.location = ManifestParser.closeTag + ManifestParser.endTag + s + ManifestParser.closeTag;
        this.bundles = new ArrayList();
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getLocation() {
    	 return location;
    }
    
    public void addBundle(final Bundle e)
    {
    	         this.bundles.add(e);
    }
    
    public Bundle findBundle(final String s) {
        if (this.bundles != null) {
            for (final Object o : this.bundles) {
                if (o.getClass().equals(Bundle.class) && ((Bundle)o).getName().equals(s)) {
                    return (Bundle)o;
                }
            }
        }
        return null;
    }
    
    public ArrayList<Bundle> getBundles() {
    	 return bundles;
    }
}
