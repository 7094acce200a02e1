/*
 * Holds a documented flag that starts false and only becomes true.
 */
package com.raltetor.px.design;

public class ComponentDocData {
	private boolean documented;

	boolean isDocumented() {
		return documented;
	}

	void markDocumented() {
		documented = true;
	}

}
