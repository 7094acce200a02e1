/*
 * Presents any Collection as a read-only sequential List. AbstractSequentialList builds get and
 * the other index operations from listIterator. The inner iterator tracks its index in cursor, and
 * moving backward restarts iteration from the first element. Add, set and remove throw
 * UnsupportedOperationException.
 */
package com.raltetor.px.common;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class CollectionList<E> extends AbstractSequentialList<E>
    implements List<E> {
    private Collection<E> source;

    private class CollListIter implements ListIterator<E>  {
	private Iterator<E> delegate;
	int cursor;

	/**
	 * Accepts 0 through size inclusive; a position equal to size starts past the last element. The
	 * loop advances by calling next, which also raises cursor.
	 */
	CollListIter(int position) {
	    if (position < 0 || position > source.size())
		throw new IndexOutOfBoundsException();
	    // FIXME not efficient
	    delegate = source.iterator();
	    // next() advances the cursor
	    while (cursor < position)
		next();
	}

	public void add(E elem) {
	    throw new UnsupportedOperationException();
	}

	public boolean hasNext() {
	    return delegate.hasNext();
	}

	public boolean hasPrevious() {
	    return cursor > 0;
	}

	public E next() {
	    E elem = delegate.next();
	    cursor++;
	    return elem;
	}

	public int nextIndex() {
	    return cursor;
	}

	public E previous() {
	    int target = cursor-1;
	    if (target < 0)
		throw new NoSuchElementException();

	    // FIXME VERY inefficient
	    delegate = source.iterator();
	    cursor = 0;
	    // A fresh iterator fetches the element at target, then this one walks forward to target
	    // again so a following next returns that same element. Example: cursor 3 returns element 2
	    // and leaves cursor at 2.
	    E elem = new CollListIter(target).next();
	    while (cursor < target)
		next();
	    return elem;
	}

	public int previousIndex() {
	    return cursor-1;
	}

	public void remove() {
	    throw new UnsupportedOperationException();
	}

	public void set(E elem) {
	    throw new UnsupportedOperationException();
	}
    }
    

    public CollectionList(Collection<E> list) {
	source = list;
    }

    public ListIterator<E> listIterator(int index) {
	return new CollListIter(index);
    }

    public int size() {
	return source.size();
    }
    
}
