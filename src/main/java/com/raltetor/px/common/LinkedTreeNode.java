/*
 * A node that is also the list of its own children: each child is linked into its parent through
 * parent, previousSibling and nextSibling, and the parent keeps first, last and size. Every
 * insertion goes through insertBefore and every removal through unlink, and both bump the owning
 * parent's modCount. Index-based methods reuse one cached cursor, which stays valid only while its
 * expected count matches the list's modCount. The cursor's own edits resync that count.
 */
package com.raltetor.px.common;

import java.util.AbstractList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * T is the concrete node type, so children, siblings and parent share one class and each node can
 * hold a subtree.
 */
public class LinkedTreeNode<T extends LinkedTreeNode> extends AbstractList<T> {

    /**
     * The cursor sits between two children, with index as the number of children before it. After
     * next(), or after add, or after remove, current is the child just before the cursor. After
     * previous(), it is the child just after. A null current means the cursor is before the first
     * child.
     */
    private class LinkedNodeIterator implements ListIterator<T> {

        @SuppressWarnings("unchecked")
        T current = null;
        int index = 0;
        int lastDirection = 0; // -1 previous, 0 none, 1 next
        /**
         * Snapshot of the owning list's modCount, taken at creation and refreshed after this
         * cursor's own edits.
         */
        int expectedModCount = modCount;

        /**
         * Starting at the last child when the target lies past the middle halves the walk. For
         * example, with size 10 and from 8, it takes two previous() steps instead of eight next()
         * steps.
         */
        LinkedNodeIterator(int from) {
            if ((from<0) || (from>size)) {
                throw new IndexOutOfBoundsException();
            }
            if (from>(size/2)) {
                index = size;
                current = last;
            }
            seekTo(from);
        }

        /**
         * Walks one step at a time, so the cost is the distance from the current index.
         */
        void seekTo(int position) {
            if ((position<0) || (position>size)) {
                throw new IndexOutOfBoundsException();
            }
            for (;position < index;) {
                previous();
            }
            for (;position > index;) {
                next();
            }
        }

        void checkModCount() throws ConcurrentModificationException {
            // check for external modification. If someone else changed
            // the list the content we are pointing at may not reflect
            // the items in the same order as we had, or not at all.
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
        }

        void checkLastReturned() throws IllegalStateException {
            // no control operation has been performed. Calls to remove(), set() can't
            // be acted upon.
            if (lastDirection == 0) {
                throw new IllegalStateException();
            }
        }

        /**
         * After previous(), current still lies ahead of the cursor, so there is a next element
         * without looking at siblings.
         */
        @Override
        public boolean hasNext() {
            checkModCount();
            if (current == null) {
                return first != null;
            } else {
                return lastDirection < 0 ? true: current.nextSibling != null;
            }
        }

        @Override
        public T next() throws NoSuchElementException {
            // current moves to the successor only when it lay behind the cursor.
            if (!hasNext()) throw new NoSuchElementException();
            if (lastDirection < 0) {
                // the element returned by previous() is returned again.
            } else if (current == null) {
                current = first;
            } else {
                current = (T)current.nextSibling;
            }
            lastDirection = 1;
            index++;
            return current;
        }

        @Override
        public boolean hasPrevious() {
            checkModCount();
            if (current == null) {
                return false;
            } else {
                // Unless the last move was previous(), current lies behind the cursor and is
                // itself the previous element.
                return lastDirection >= 0 ? true : current.previousSibling != null;
            }
        }

        @Override
        public T previous() throws NoSuchElementException {
            if (!hasPrevious()) throw new NoSuchElementException();
            if (lastDirection < 0) {
                // step back only after a previous(); otherwise the cursor
                // already sits on the element to return.
                current = (T)current.previousSibling;
            }
            index--;
            lastDirection = -1;
            return current;
        }

        @Override
        public int nextIndex() {
            checkModCount();
            return index;
        }

        @Override
        public int previousIndex() {
            checkModCount();
            return index-1;
        }

        /**
         * Example: with children A B C and two next() calls, index is 2 and current is B. remove
         * unlinks B, sets current to A and index to 1, and the following next() returns C.
         */
        @Override
        public void remove() {
            checkModCount();
            checkLastReturned();
            // The previous sibling is taken before unlink clears the links.
            LinkedTreeNode lost = current;
            current = (T)current.previousSibling;
            LinkedTreeNode.unlink(lost);
            if (lastDirection > 0) {
                // the removed element was before the cursor
                index--;
            }
            lastDirection = 0;
            expectedModCount = modCount;
        }

        /**
         * The replacement goes where current was, before its old successor, so the cursor side it
         * was on is kept.
         */
        @Override
        public void set(T replacement) {
            checkModCount();
            checkLastReturned();
            LinkedTreeNode position = current.nextSibling;
            LinkedTreeNode.unlink(current);
            insertBefore(replacement, (T)position);
            current = replacement;
            expectedModCount = modCount;
        }

        @Override
        public void add(T insertion) {
            checkModCount();
            T position = null;
            // Stepping over the next child makes it the successor to insert before. Otherwise the
            // insertion is appended.
            if (hasNext()) {
                position = next();
            }
            insertBefore(insertion, position);
            current = insertion;
            lastDirection = 0;
            expectedModCount = modCount;
        }

    }

    T first = null;
    T last = null;
    int size = 0;
    /**
     * Shared by get, set, add(int,…) and remove(int), so that nearby indexes are reached from the
     * last position.
     */
    LinkedNodeIterator cachedIterator = null;
    
    T parent = null;
    T previousSibling = null;
    T nextSibling = null;

    /**
     * Message carried by the NoSuchElementException when the successor belongs to another parent.
     */
    private static final String wrongParentMessage = decode(110, unmask(""));

    public T getFirst() {
        return first;
    }

    public T getLast() {
        return last;
    }

    /**
     * A node with no parent is left as is. The parent's modCount is raised, so the parent's open
     * cursors fail fast even when the removal came from the child's own remove().
     */
    private static <T extends LinkedTreeNode> void unlink(T stale) {
        if (stale.parent==null) {
            return;
        }
        ++(stale.parent.modCount);
        --(stale.parent.size);

        // A null neighbour means the stale node was at that end, so the parent's first or last
        // pointer moves instead.
        if (stale.previousSibling==null) {
            stale.parent.first = stale.nextSibling;
        } else {
            stale.previousSibling.nextSibling = stale.nextSibling;
        }

        if (stale.nextSibling==null) {
            stale.parent.last = stale.previousSibling;
        } else {
            stale.nextSibling.previousSibling = stale.previousSibling;
        }

        stale.parent = null;
        stale.previousSibling = null;
        stale.nextSibling = null;
    }

    // the successor must already be a child of this node; a null successor
    // appends the subject at the end.
    private void insertBefore(T subject, T sucessor) throws NoSuchElementException {
        if (subject==null) {
            throw new NullPointerException();
        }
        if (sucessor!=null && sucessor.parent!=this) {
            throw new NoSuchElementException(wrongParentMessage);
        }

        // Detaches the subject from any parent first, including this one, so moving a node never
        // leaves it linked twice.
        unlink(subject);
        ++modCount;
        ++size;

        // Appending takes the old last as predecessor and becomes the new last. Otherwise the
        // subject takes over the successor's predecessor.
        if (sucessor==null) {
            subject.previousSibling = last;
            last = subject;
        } else {
            subject.previousSibling = sucessor.previousSibling;
            sucessor.previousSibling = subject;
        }

        // Without a predecessor the subject is now the head of the list.
        if (subject.previousSibling==null) {
            first = subject;
        } else {
            subject.previousSibling.nextSibling = subject;
        }

        subject.nextSibling = sucessor;
        subject.parent = this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean add(T subject) throws ClassCastException {
        insertBefore(subject, null);
        return true;
    }

    @Override
    public T get(int index) {
        // The cursor is rebuilt when it is missing or stale, or when the distance from the cursor
        // is greater than the index itself. Example: with nextIndex 8, get(2) gives 6 > 2, so a
        // new cursor is made. get(7) gives 1 ≤ 7, so the cursor takes one previous() step.
        if ((cachedIterator==null) || (cachedIterator.expectedModCount!=modCount)
              || (Math.abs(index-cachedIterator.nextIndex())>index)) {
            // seeking from the start is cheaper than from the cached cursor
            cachedIterator = new LinkedNodeIterator(index);
        } else {
            cachedIterator.seekTo(index);
        }
        return cachedIterator.next();
    }

    @Override
    public T set(int index, T subject) {
        // get leaves the cached cursor just past the target, which is what the cursor's set acts
        // on.
        T lost = get(index);
        cachedIterator.set(subject);
        return lost;
    }

    @Override
    public void add(int index, T subject) {
        // Appending skips the cursor, whose add would otherwise need a following element.
        if (index==size) {
            add(subject);
            return;
        }
        if ((cachedIterator==null) || (cachedIterator.expectedModCount!=modCount)
              || (Math.abs(index-cachedIterator.nextIndex())>index)) {
            cachedIterator = new LinkedNodeIterator(index);
        } else {
            cachedIterator.seekTo(index);
        }
        cachedIterator.add(subject);
    }

    @Override
    public T remove(int index) {
        // As in set, the cursor's remove then unlinks the element that get just returned.
        T lost = get(index);
        cachedIterator.remove();
        return lost;
    }

    @Override
    public int indexOf(Object seek) {
        // Matching uses equals, which compares identity for these nodes, so this finds the
        // position of that exact node.
        cachedIterator = new LinkedNodeIterator(0);
        for (;cachedIterator.hasNext();) {
            if (cachedIterator.next().equals(seek)) {
                return cachedIterator.previousIndex();
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object seek) {
        // Starts at the end and walks back, so the nextIndex after a match is the matched child's
        // position.
        cachedIterator = new LinkedNodeIterator(size);
        for (;cachedIterator.hasPrevious();) {
            if (cachedIterator.previous().equals(seek)) {
                return cachedIterator.nextIndex();
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<T> iterator() {
        return listIterator();
    }

    @SuppressWarnings("unchecked")
    @Override
    public ListIterator<T> listIterator(int offset) {
        return new LinkedNodeIterator(offset);
    }

    /**
     * Only a direct child of this node is unlinked. Otherwise the list is unchanged.
     */
    public boolean remove(T selfUse) {
        if (selfUse.getParentNode()==this) {
            selfUse.remove();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int size() {
        return size;
    }

    @SuppressWarnings("unchecked")
    public T getParentNode() {
        return parent;
    }

    @SuppressWarnings("unchecked")
    public T getNextSibling() {
        return nextSibling;
    }

    @SuppressWarnings("unchecked")
    public T getPreviousSibling() {
        return previousSibling;
    }

    public void remove() {
        LinkedTreeNode.unlink(this);
    }

    /**
     * Identity only, so the same node is never found twice by indexOf or lastIndexOf.
     */
    public boolean equals(Object rside) {
        if (rside == this) {
            return true;
        }
        return false;
    }

    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x12;
        }
        return chars;
    }

    /**
     * Each character is XORed with the seed XORed with one of seven keys, chosen by its position
     * modulo 7, and the result is interned.
     */
    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 124;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 13;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }

}
