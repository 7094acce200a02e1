/*
 * Ordered list of values, built either from given items or from an inclusive integer range held as
 * a RangeList. Scalar conversions succeed only for an empty or single-item sequence; longer ones
 * return null, and the toXP wrappers pass that null on.
 */
package com.raltetor.px.internal.xpath.eval;

import java.util.List;

public class XPSequence implements XPValue {
	private List<XPValue> items;

	public XPSequence(XPValue... items) {
		this.items = new FlattenedSequenceList(items);
	}

	public XPSequence(Integer start, Integer end) { // start and end range
		this.items = new RangeList(start, end);
	}

	public String toString() {
		if (items.isEmpty()) {
			return ""; // empty sequence becomes empty string (not null)
		} else if (items.size() == 1) {
			return items.get(0).toString();
		} else {
			return null;
		}
	}

	public Boolean toBoolean() {
		if (items.isEmpty()) {
			return false;
		} else if (items.get(0) instanceof XPNode) {
			return true;
		} else if (items.size() == 1) {
			return items.get(0).toBoolean();
		} else {
			return null;
		}
	}

	public List<XPValue> toList() {
		return items;
	}

	public Number toNumber() {
		if (items.isEmpty()) {
			// An empty sequence is NaN, whereas toString gives the empty string.
			return Double.NaN;
		} else if (items.size() == 1) {
			return items.get(0).toNumber();
		} else {
			return null;
		}
	}

	public XPBoolean toXPBoolean() {
		Boolean b = toBoolean();
		return (b == null) ? null : new XPBoolean(b.booleanValue());
	}

	public XPNumber toXPNumber() {
		Number n = toNumber();
		return (n == null) ? null : new XPNumber(n);
	}

	public XPSequence toXPSequence() {
		return this;
	}

	public XPString toXPString() {
		String s = toString();
		return (s == null) ? null : new XPString(s);
	}
}
