package com.raltetor;

import java.util.ArrayList;

public class BundleFile implements Comparable
{
    final Bundle bundle;
    String key;
    String displayName;
    String target;
    ArrayList<String> tags;
    
    public BundleFile(final Bundle i, final String s) {
        this.bundle = i;
        this.key = null;
        this.displayName = null;
        this.target = null;
        this.tags = null;
        this.key = ManifestParser.closeTag + ManifestParser.openTag + s + ManifestParser.closeTag;
        this.tags = new ArrayList<String>();
    }
    
    public String getKey() {
        return this.key;
    }
    
    public void setDisplayName(final String s) {
        this.displayName = ManifestParser.openTag + s + ManifestParser.closeTag;
    }
    
    public String getDisplayName() {
    	 return displayName;
    }
    
    public void setTarget(final String s) {
        this.target = ManifestParser.openTag + s + ManifestParser.closeTag;
    }
    
    public String getTarget() {
    	 return target;
    }
    
    public ArrayList getTags() {
    	 return tags;
    }
    
    @Override
    public int compareTo(final Object o) {
        int compareTo = 0;
        if (null != o) {
            compareTo = this.key.compareTo(((BundleFile)o).getKey());
        }
        return compareTo;
    }
    
    @Override
    public boolean equals(final Object obj) {
    	         boolean equals = false;
    	         if (null != obj) {
    	             equals = this.key.equals(((BundleFile)obj).getKey());
    	         }
    	         return equals;
    	     }
}
