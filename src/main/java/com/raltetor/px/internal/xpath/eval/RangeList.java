package com.raltetor.px.internal.xpath.eval;

import java.util.AbstractList;

/**
 * 
 * The consecutive integers from start to end, inclusive.
 * 
 * Only the end-points are stored; the elements are created on demand.
 * 
 */

class RangeList extends AbstractList<XPValue> {
	private Integer start;
	private Integer end; // null on either end means an empty list

	RangeList(Integer start, Integer end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public XPValue get(int i) {
		if (i < 0 || i >= size()) {
			throw new IndexOutOfBoundsException();
		}
		return new XPNumber(start + i);
	}

	@Override
	public int size() {
		if (start == null || end == null || start > end) {
			return 0;
		} else {
			return end - start + 1;
		}
	}

}
