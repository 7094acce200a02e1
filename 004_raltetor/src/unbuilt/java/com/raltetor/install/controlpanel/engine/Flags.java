/*
 * Base for property holders attached to a ProductRelease, keeping a Hashtable of string
 * properties. getDefaultValue picks the entry keyed by the current locale's string, and otherwise
 * the one under a fallback key built once by the static initializer. Subclasses supply equality,
 * hashing, refresh and the text form.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.util.Hashtable;

public abstract class Flags {

	protected String name = null;
	protected Hashtable properties = new Hashtable();
	protected ProductRelease owner = null;


	public ProductRelease getOwner() {
		return owner;
	}

	public void setOwner(ProductRelease owner) {
		this.owner = owner;
	}

	public String getDefaultValue() {

		String value = (String)this.properties.get(Install.currentLocale.toString());
		if( null == value ) {
			value = (String)this.properties.get(fallkey);
		}

		return value;
	}

	public String getProperty(String key) {
		return (String)this.properties.get(key);
	}

	public void setProperty(String key, String value) {

		// Null values are ignored, so an existing value is never cleared this way.
		if( value == null ) return;

		this.properties.put(key, value);

	}

	/**
	 * Appends to any existing value, so "ab" then "cd" gives "abcd"; a null value changes nothing.
	 */
	public void appendProperty(String key, String value) {

	    if( value == null ) return;

	    Object obj = this.properties.get(key);
	    if( null == obj ) {
            this.properties.put(key, value);
            return;
        }

	    this.properties.put(key, (String)obj + value);

	}

	/**
	 * Returns the field itself, so changes the caller makes show in this object.
	 */
	public Hashtable getProperties() {
		return this.properties;
	}

	/**
	 * Caches the owner's name on the first call, or the empty string when there is no owner. Later
	 * owner changes do not update it unless setName is called.
	 */
	public String getBaseDir() {

		if( name == null ) {
		    if( this.owner != null ) {
		        this.name = this.owner.getName();
		    } else {
		        this.name = "";
		    }
        }

        return this.name;

	}

	protected void clearProperties() {
		this.properties.clear();
	}

	public void setName(String name) {
		this.name = name;
	}

	abstract public boolean equals( Object object );
	abstract public int hashCode();

	abstract public void refresh();
	abstract public String toString();
    public static int flag;

    // Decodes the masked fallback key
    static {
        // XORs each char with a mask that cycles every five positions and interns the result as
        // fallkey.
        char chars[] = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        do
        {
            char mask;
            switch(pos % 5)
            {
            case 0:
                mask = 'B';
                break;

            case 1:
                mask = '\022';
                break;

            case 2:
                mask = '$';
                break;

            case 3:
                mask = 'a';
                break;

            default:
                mask = '\034';
                break;
            }
            chars[pos] = (char)(chars[pos] ^ mask);
            pos++;
        } while(pos < length);
        fallkey = (new String(chars)).intern();
    }

    private static final String fallkey;
}
