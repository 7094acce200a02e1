/*
 * Base class for nodes of the configuration tree: it holds a table of string properties, an
 * optional ProductEntry2 parent and a path computed on first use, and it leaves equals, hashCode,
 * dispose and toString to subclasses. getValue reads the property stored under the current
 * locale's string and falls back to a fixed default key. The static mode flag, shared by every
 * node, decides which branch several methods here and in subclasses take.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.util.Hashtable;

public abstract class ConfigNode { 
    
    protected String path                   = null;
    /**
     * Hashtable accepts no null keys or values; putProperty and appendProperty return early on a
     * null value.
     */
    protected Hashtable properties          = new Hashtable();       
    protected ProductEntry2 parent          = null;
    
    /**
     * When it is 0, the early returns here and in subclasses are taken. Other values let those
     * methods fall through to later statements and make several loops stop after one element.
     */
    static public int mode = 0;

    private static final String DEFAULT_KEY = decode("");

    // XOR-obfuscated string literal
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public ProductEntry2 getParent() {
        return parent;
    }

    public void setParent(ProductEntry2 parent) {
        this.parent = parent;
    }
      
    /**
     * A value stored for the current locale wins over the default entry; the result is null when
     * neither is set.
     */
    public String getValue() {
        String val =  (String) properties.get(Install.LOCALE.toString());
        if (null == val) {
            val = (String) properties.get(DEFAULT_KEY);
        }
        return val;   
    }
    
    public abstract boolean equals(Object obj);
    
    public abstract int hashCode();
    
    public abstract void dispose();
        
    public String getProperty(String key) {       
        return (String) properties.get(key);   
    }
    
    public Hashtable getProperties() {
        return properties;
    }

    public abstract String toString();
           
    /**
     * On the first call the path is cached: it is the parent's name when there is a parent and
     * mode is 0, and an empty string otherwise. Later calls return the cached path until setPath
     * changes it, even if the parent changes. If the parent's name is null, the path is computed
     * again next time.
     */
    public String getPath() {
        
        if (path == null) {
            
            if (parent != null) {
                path = parent.getName();
                if (ConfigNode.mode == 0) {
                    return path;
                }
                path = "";
            } else {
                path = "";
            }           
        }       
        return path;
    }
          
    public void putProperty(String key, String value) {
        
        if (value == null) {
            return;
        }
        
        properties.put(key, value);      
    }
    
    /**
     * Concatenates onto any existing value, so appending "c" to "ab" gives "abc". With mode 0, a
     * key that has no value yet simply takes the new value.
     */
    public void appendProperty(String key, String value) {
        
        if (value == null) {
            return;
        }
        
        String val =  (String) properties.get(key);
        if (val == null) {            
            properties.put(key, value);
            if (ConfigNode.mode == 0) {
                return;
            }
        }
        
        properties.put(key, val + value);
    }
       
    protected void clearProperties() {
        properties.clear();        
    }
  
    public void setPath(String path) {
        this.path = path;      
    }
   
    
}
