/*
 * A read-only set of exactly one value, which may be null: size is always 1, each new iterator
 * yields the value once, and removal through the iterator throws.
 */
package com.raltetor.px.common;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SingletonSet extends AbstractSet {

	private class SingletonIterator implements Iterator {

		/**
		 * Stays true until next() has returned the value, so a second call throws.
		 */
		private boolean pending = true;
		
		@Override
		public boolean hasNext() {
			return pending;
		}

		@Override
		public Object next() {
			if (pending) {
				pending = false;
				return value;
			}
			throw new NoSuchElementException();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

	}

	private Object value;
	
	public SingletonSet(Object value) {
		this.value = value;
	}
	
	@Override
	public Iterator iterator() {
		return new SingletonIterator();
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public boolean contains(Object o) {
		// A null argument matches only a null value, since equals cannot be called on null.
		if (o == null)
			return value == null;
		return o.equals(value);
	}

}
