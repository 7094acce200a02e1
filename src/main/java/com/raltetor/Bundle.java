package com.raltetor;

import java.util.ArrayList;

public class Bundle
{
    String name;
    String location;
    ArrayList<BundleFile> files;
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
                    key = 30;
                    break;
                }
                case 1: {
                    key = 51;
                    break;
                }
                case 2: {
                    key = 121;
                    break;
                }
                case 3: {
                    key = 96;
                    break;
                }
                default: {
                    key = 1;
                    break;
                }
            }
            charArray[i] = (char)(charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }
    
    public Bundle(final String name, final String s) {
        this.name = null;
        this.location = null;
        this.files = null;
        this.name = name;
        this.location = s + ManifestParser.closeTag;
        this.files = new ArrayList<BundleFile>();
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getLocation() {
    	 return location;
    }
    
    public void addFile(final BundleFile bundleFile) {
        if (null == this.files) {
            this.files = new ArrayList<BundleFile>();
        }
        if (this.files.indexOf(bundleFile) < 0) {
            this.files.add(bundleFile);
        }
    }
    
    public BundleFile findFile(final String anObject) {
        if (null != this.files) {
            for (final BundleFile bundleFile : this.files) {
                if (bundleFile.getKey().equals(anObject)) {
                    return bundleFile;
                }
            }
        }
        return null;
    }
    
    public ArrayList<BundleFile> getFiles() {
    	 return files;
    }
}
