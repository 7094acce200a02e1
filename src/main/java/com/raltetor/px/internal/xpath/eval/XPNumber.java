package com.raltetor.px.internal.xpath.eval;

import java.util.Collections;
import java.util.List;

/**
 * Numeric value where zero and NaN count as false and integral values print without a fraction.
 */
public class XPNumber implements XPValue {
	private Number number;

	public XPNumber(Number number) {
		this.number = number;
	}

	public Boolean toBoolean() {
		double x = number.doubleValue();
		// Negative zero also compares equal to 0, so it is false as well.
		return (Double.isNaN(x) || x == 0) ? false : true;
	}

	public List<XPValue> toList() {
		return Collections.singletonList((XPValue) this);
	}

	public Number toNumber() {
		return number;
	}

	public String toString() {
		Double d = number.doubleValue();
		// Integral doubles print via longValue, so 3.0 gives "3"; otherwise the Number's own
		// toString is used, so 2.5 gives "2.5".
		if (Math.floor(d.doubleValue()) == d.doubleValue()) {
			return Long.toString(number.longValue());
		} else {
			return number.toString();
		}
	}

	public XPBoolean toXPBoolean() {
		return new XPBoolean(toBoolean());
	}

	public XPNumber toXPNumber() {
		return this;
	}

	public XPSequence toXPSequence() {
		return new XPSequence(this);
	}

	public XPString toXPString() {
		return new XPString(toString());
	}
}
