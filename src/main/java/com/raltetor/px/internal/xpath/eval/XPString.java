/*
 * Text value that is true when non-empty and numeric through Java's Double.valueOf parsing.
 */
package com.raltetor.px.internal.xpath.eval;

import java.util.Collections;
import java.util.List;

public class XPString implements XPValue {
	private String text;

	public XPString(String text) {
		this.text = text;
	}

	public Boolean toBoolean() {
		return text.length() > 0;
	}

	public List<XPValue> toList() {
		return Collections.singletonList((XPValue) this);
	}

	public Number toNumber() {
		try {
			// Double.valueOf trims surrounding whitespace and accepts forms like "1e3", "NaN" or
			// "Infinity", so " 12 " gives 12.0, while "abc" fails and yields NaN.
			return Double.valueOf(text);
		} catch (NumberFormatException nfe) {
			return Double.NaN;
		}
	}

	public XPBoolean toXPBoolean() {
		return new XPBoolean(toBoolean());
	}

	public XPNumber toXPNumber() {
		return new XPNumber(toNumber());
	}

	public XPSequence toXPSequence() {
		return new XPSequence(this);
	}

	public XPString toXPString() {
		return this;
	}

	public String toString() {
		return text;
	}
}
