/*
 * Holds one option's name, value and priority plus a back-reference to its owning model;
 * ComponentModel creates these per map entry and computeDigest hashes value and priority.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.engine.repository.Product;

public class ComponentOption {

    final Product.VCOInfo model;

	private String name;
	private String value;
	private int    priority;

	// only contructor
	public ComponentOption(Product.VCOInfo model, String name,String value, int priority) {
		this.model = model; // back reference to the owning model

		// Initialize
		this.name = null;
		this.value = null;
	    // Priority -1 is the marker computeDigest skips; it is always overwritten by the argument
	    // below.
	    this.priority = -1;

		this.name = name;
		this.value = value;
		this.priority = priority;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name =  name;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value =  value;
	}

	public int getPriority() {
		return this.priority;
	}

	public void setPriority(int priority) {
		this.priority =  priority;
	}


}
