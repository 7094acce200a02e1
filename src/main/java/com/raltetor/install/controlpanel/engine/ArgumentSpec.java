package com.raltetor.install.controlpanel.engine;

import java.util.Hashtable;

/**********************************************************************************
 * <p>The class ArgumentSpec represents an argument specification.
 * <p>It consists of a text, a separator, an optional value and options.
 **********************************************************************************/
public class ArgumentSpec {
	String text="";
	char separator;
	String value=null;
	Hashtable options=null;
	/** Constructor */
	public ArgumentSpec(String text, char separator, String value, Hashtable options) {
		this.options=options;
		this.text=text;
		this.separator=separator;
		if(value!=null && value.length()>0) {
			this.value=value;
		}
	}
	/** Get the value */
	public String getValue() {
		return this.value;
	}
	/** Get the separator. */
	public char getSeparator() {
		return this.separator;
	}
	/** Get the text */
	public String getText() {
		return this.text;
	}
	/** Get the Options. */
	public Hashtable getOptions() {
		return this.options;
	}

}
