/*
 * Wraps another value as a node: every scalar conversion delegates to the wrapped value, while
 * toList and toXPSequence keep the wrapper itself, so XPSequence.toBoolean can recognize the node
 * and treat it as true.
 */
package com.raltetor.px.internal.xpath.eval;

import java.util.Collections;
import java.util.List;

public class XPNode implements XPValue {
	private XPValue value;

	public XPNode(XPValue val) {
		this.value = val;
	}

	public Boolean toBoolean() {
		return value.toBoolean();
	}

	public List<XPValue> toList() {
		return Collections.singletonList((XPValue) this);
	}

	public Number toNumber() {
		return value.toNumber();
	}

	public String toString() {
		return value.toString();
	}

	public XPBoolean toXPBoolean() {
		return value.toXPBoolean();
	}

	public XPNumber toXPNumber() {
		return value.toXPNumber();
	}

	public XPSequence toXPSequence() {
		return new XPSequence(this);
	}

	public XPString toXPString() {
		return value.toXPString();
	}
}
