/*
 * Keeps an intrusive doubly linked list: each element is itself a node that holds its previous and
 * next links and a reference to the list that owns it, so a node sits in at most one list and is
 * moved, not copied, when inserted elsewhere. Within this class, unlink and insert are the only
 * code that rewires links, count, first and last, and both bump the inherited modCount.
 * Index-based operations go through a private list iterator whose cursor is kept in cachedIterator
 * between calls, so nearby indexes are reached by short walks instead of from an end. That
 * iterator compares its expected modification count with the list's and fails fast after any
 * change it did not make. A small int node type and main exercise appending, backward iteration,
 * insertion by index and value search.
 */
package com.raltetor.px.common;

import java.util.AbstractList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * T must be the node type itself, so the list hands out the same objects that carry the links;
 * first and last are null together exactly when count is zero.
 */
public class LinkedNodeList<T extends LinkedListNode<T>> extends AbstractList<T> {
    private T first = null;
    private T last = null;
    private int count = 0;
    /**
     * Shared by get, set, add(int, T), remove(int), indexOf and lastIndexOf; it is reused only
     * while its expectedModCount equals modCount, so any change made elsewhere forces a fresh
     * iterator.
     */
    private LinkedNodeIterator cachedIterator = null;
    
    /**
     * Message for the exception insert throws when the successor is owned by a different list;
     * built at class load by decryptString.
     */
    private static final String ownerMismatchMessage = decryptString(124, toCharArray(""));
    
    public T getFirst() {
        return first;
    }
    
    public T getLast() {
        return last;
    }
    
    /**
     * Detaches node from whichever list owns it, which need not be this one, patching the
     * neighbours, that list's first, last, count and modCount; an unowned node is only cleared and
     * no list changes.
     */
    static <T extends LinkedListNode<T>> void unlink(LinkedListNode<T> node) {
        if (node.list != null) {
            node.list.modCount++;
            node.list.count--;
            
            if (node.previousSibling == null)
                node.list.first = node.nextSibling;
            else
                node.previousSibling.nextSibling = node.nextSibling;
                
            if (node.nextSibling == null)
                node.list.last = node.previousSibling;
            else
                node.nextSibling.previousSibling = node.previousSibling;
        }
        
        node.list = null; node.previousSibling = null; node.nextSibling = null;
    }
    
    /**
     * Places node directly before successor, or at the end when successor is null; node is first
     * unlinked from any list, this one included, so this also moves a node within or between
     * lists.
     */
    public void insert(T node, T successor)
    throws NoSuchElementException {
        if (node == null)
            throw new NullPointerException();
        if (successor != null && successor.list != this)
            throw new NoSuchElementException(ownerMismatchMessage);
        
        // Must come before the increments: unlinking from this same list first lowers count, so
        // moving a node inside a three-element list leaves count at 3.
        unlink(node);
        modCount++;
        count++;
        
        // Link up the predecessor
        if (successor == null) {
            // Appending, so the old last node becomes the predecessor.
            node.previousSibling = last;
            last = node;
        } else {
            // Splicing ahead of successor: node takes over its predecessor, then successor points
            // back to node.
            node.previousSibling = successor.previousSibling;
            successor.previousSibling = node;
        }
        
        // Link up the predecessor in the previous node
        if (node.previousSibling == null)
            first = node;
        else
            node.previousSibling.nextSibling = node;
        
        node.nextSibling = successor;
        
        node.list = this;
    }
    
    @Override
    public boolean add(T node)
    throws ClassCastException {
        // Always appends and returns true; a node owned by another list is moved here.
        insert(node, null);
        return true;
    }
    
    @Override
    public T get(int index) {                                                                   // uses cached iterator if possible
        // The third test compares the distance from the cursor with the distance from the head:
        // with the cursor at 10, get(3) gives 7 > 3 and builds a new iterator, while get(8) gives
        // 2 and seeks. Short-circuiting means nextIndex() runs only on a cursor known to be
        // current, so it cannot throw.
        if (
            cachedIterator == null ||                                                           // none available
            cachedIterator.expectedModCount != modCount ||                                      // list has shifted
            Math.abs(index - cachedIterator.nextIndex()) > index                                // walking from an end is faster than seeking
        ) {
            cachedIterator = new LinkedNodeIterator(index);                                     // slower i.e. range checks as well
        } else {
            cachedIterator.seekTo(index);                                                       // range checked within seekTo
        }
        // Returns the element at index and leaves the cursor just after it with state 1, which set
        // and remove below rely on.
        return cachedIterator.next();
    }
    
    @Override
    public T set(int index, T node) {
        T existing = get(index);                                                                // performs range check
        // Replaces the element the cursor just passed; the cursor stays after the new node.
        cachedIterator.set(node);
        return existing;
    }
    
    @Override
    public void add(int index, T node) {                                             
        // Appending at count bypasses the cursor; the resulting modCount change makes the next
        // call build a new iterator.
        if (index == count) {
            add(node);
        } else if (cachedIterator != null && cachedIterator.expectedModCount == modCount) {      // valid cached iterator available
            if (Math.abs(index - cachedIterator.nextIndex()) > index)                           // walking from an end is faster than seeking
                cachedIterator = new LinkedNodeIterator(index);                                 // slower i.e. range checks as well
            else
                cachedIterator.seekTo(index);                                                   // range checked within seekTo
            // Inserts before the element currently at index, so the new node takes that index and
            // later ones shift up by one.
            cachedIterator.add(node);
        } else {                                                                                // cached iterator not available
            cachedIterator = new LinkedNodeIterator(index);                                     // slower i.e. range checks as well
            cachedIterator.add(node);
        }
    }
    
    @Override
    public T remove(int index) {                
        T existing = get(index);                                                                // performs range check
        // Removes the element get just returned, leaving the cursor at index before the element
        // that followed it.
        cachedIterator.remove();
        return existing;
    }
    
    @Override
    public int indexOf(Object obj) {
        // Scans from the head, replacing the cached cursor; the node's equals receives obj, so a
        // node type may match other value types, as IntNode does with Number.
        cachedIterator = new LinkedNodeIterator(0);
        while (cachedIterator.hasNext()) {
            if (cachedIterator.next().equals(obj))
                return cachedIterator.previousIndex();
        }
        return -1;
    }
    
    @Override
    public int lastIndexOf(Object obj) {
        // Scans backward from the end; after previous(), nextIndex() is the index of the element
        // just returned, so the last match is reported.
        cachedIterator = new LinkedNodeIterator(count);
        while (cachedIterator.hasPrevious()) {
            if (cachedIterator.previous().equals(obj))
                return cachedIterator.nextIndex();
        }        
        return -1;
    }

    @Override
    public Iterator<T> iterator() {
        return listIterator();
    }
    
    @Override
    public ListIterator<T> listIterator(int index) {
        return new LinkedNodeIterator(index);
    }
    
    /**
     * The iterator starts just before node, or at the head when node is null; its index is worked
     * out only when first needed.
     */
    public ListIterator<T> listIterator(T node) {
        if (node != null && node.getList() != this)
            throw new NoSuchElementException();
        return new LinkedNodeIterator(node);
    }
    
    /**
     * Only a node owned by this list is removed; for any other node the list is unchanged and
     * false is returned.
     */
    public boolean remove(T node) {
        if (node.getList() == this) {
            node.remove();
            return true;
        } else {
           return false;
        }
    }

    @Override
    public int size() {
        return count;
    }
    
    /**
     * The cursor sits beside current: state -1 puts it before current, so next() returns current;
     * 0 or 1 put it after current, so previous() returns current. A null current with state 0
     * means before the head.
     */
    private class LinkedNodeIterator implements ListIterator<T> {
        T current;
        
        LinkedNodeIterator(int index) {
            super();
            // Captured before seeking because seekTo calls next() and previous(), which check it.
            expectedModCount = modCount;
            if (index < 0 || index > count)
                throw new IndexOutOfBoundsException();
            
            // Starts from the nearer end: with count 5, index 3 exceeds 2, so the cursor starts
            // after the last node and two previous() calls bring nextIndex from 5 to 3.
            if (index <= (count / 2)) {                     // start from the beginning and move forward
                nextIndex = 0; current = null;
            } else {                                        // start from the end and move backwards
                nextIndex = count; current = last;
            }
            seekTo(index);
        }
        
        LinkedNodeIterator(T start) {
            this(0);
            if (start != null) {
                // Cursor before start with its index unknown; syncIndex computes it later.
                nextIndex = -1; state = -1; current = start;
            }        
        }
        
        /**
         * Counts back from current to the head, adding one per node starting at -1: with the
         * cursor before the node at index 2 the walk yields 2, and one more is added when the
         * cursor is after current.
         */
        private void syncIndex() {                                                          // synchronises the iterator index
            if (nextIndex == -1) {
                boolean syncComplete = false;
                T syncTemp = current;
                while (!syncComplete) {
                    if (syncTemp == null) {
                        syncComplete = true;
                        if (state >= 0) nextIndex++;
                    } else {
                        syncTemp = syncTemp.previousSibling; nextIndex++;
                    }
                }
            }
        }
        
        /**
         * Moves one step at a time, so cost equals the distance from the current index; index
         * count is allowed and means after the last node.
         */
        void seekTo(int index) {
            if (index < 0 || index > count)
                throw new IndexOutOfBoundsException();
            
            syncIndex();
            boolean seeked = false;
            while (!seeked) {
                if (index < nextIndex) {
                    previous();
                } else {
                    while (index > nextIndex) next();
                    seeked = true;
                }
            }
        }
        
        void checkForComodification() throws ConcurrentModificationException {
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
        }
        
        void checkCanRemove() throws IllegalStateException {
            if (state == 0)
                throw new IllegalStateException();
        }
        
        int expectedModCount;
        int nextIndex = 0;              // -1 = not yet known, computed by syncIndex
        int state = 0;                  // -1 = cursor before current; 0 = nothing to remove or set; 1 = cursor after current

        @Override
        public boolean hasNext() {      // always safe to peek
            checkForComodification();
            // With state -1, current itself is still ahead of the cursor, so there is a next
            // element even at the tail.
            return (current == null ? (first != null) : (state < 0 ? true : current.nextSibling != null));
        }

        @Override
        public T next() throws NoSuchElementException {
            if (!hasNext()) throw new NoSuchElementException();
            // Returns current without moving when the cursor is before it; otherwise steps to the
            // head or to current's successor.
            current = (state < 0 ? current : current == null ? first : current.nextSibling);
            // An unknown index (-1) stays unknown until syncIndex runs.
            state = 1; if (nextIndex >= 0) nextIndex++;
            return current;
        }
        
        @Override
        public boolean hasPrevious() {  // always safe to peek
            checkForComodification();
            // With state 0 or 1, current itself lies behind the cursor, so there is a previous
            // element even at the head.
            return (
                    current == null ?
                    false :
                    state >= 0 ?
                    true :
                    current.previousSibling != null
                    );
        }

        @Override
        public T previous() throws NoSuchElementException {
            if (!hasPrevious()) throw new NoSuchElementException();
            // Moves back only when the cursor is already before current; otherwise current is the
            // element to return.
            if (state < 0) current = current.previousSibling;
            if (nextIndex >= 0) nextIndex--;
            state = -1;
            return current;
        }

        @Override
        public int nextIndex() {
            checkForComodification();
            syncIndex();
            return nextIndex;
        }

        @Override
        public int previousIndex() {
            checkForComodification();
            syncIndex();
            return nextIndex - 1;
        }

        @Override
        public void remove() {
            checkForComodification();
            checkCanRemove();
            // The predecessor becomes current so the cursor keeps its place between the remaining
            // neighbours; state 0 then blocks another remove or set until next or previous is
            // called.
            T next = current.previousSibling;
            unlink(current);
            current = next;
            if (state > 0 && nextIndex >= 0) nextIndex--;   // the removed element was before the cursor
            state = 0;
            // Resynced because unlink bumped modCount; other iterators on this list will now fail
            // fast.
            expectedModCount = modCount;
        }

        @Override
        public void set(T node) {
            checkForComodification();
            checkCanRemove();
            // The successor is taken before unlinking so insert puts the replacement in the same
            // slot; state is kept, so set or remove may follow.
            T next = current.nextSibling;
            unlink(current);
            insert(node, next);
            current = node;
            expectedModCount = modCount;
        }
        
        @Override
        public void add(T node) {
            checkForComodification();
            // Steps over the element after the cursor so it becomes the successor; e.g. cursor at
            // 2 in [a, b, c]: next() returns c with nextIndex 3, node lands at index 2, and the
            // cursor stays at 3 between node and c.
            T next = hasNext() ? next() : null;                 // ensure not double pointed
            insert(node, next);
            if (next == null && nextIndex >= 0) nextIndex++;    // appended at the end
            current = node;
            state = 0;
            expectedModCount = modCount;
        }
    }
    
    /**
     * Test node holding an int; equals also matches any Number through intValue, so IntNode(1)
     * equals both Integer 1 and Double 1.9.
     */
    private static class IntNode extends LinkedListNode<IntNode> {
        
        public IntNode(int i) {
            super();
            value = i;
        }
        
        int value;
        
        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            
            if (obj instanceof IntNode)
                return this.value == ((IntNode) obj).value;
            
            if (obj instanceof Number)
                return this.value == ((Number) obj).intValue();
            
            return false;
        }
        
        @Override
        public String toString() {
            return Integer.toString(value);
        }
    }
    
    
    
    /**
     * Builds [1, 2, 3, 4], prints it forward and then backward, inserts another 1 at index 3 to
     * get [1, 2, 3, 1, 4], and prints the first and last positions of 1, which are 0 and 3.
     */
    public static void main(String args[]) {
        LinkedNodeList<IntNode> list = new LinkedNodeList<IntNode>();
        Integer little = new Integer(1);
        list.add(new IntNode(1));
        list.add(new IntNode(2));
        list.add(new IntNode(3));
        list.add(new IntNode(4));
        System.out.println(list);
        ListIterator<IntNode> iterator = list.listIterator(list.size());
        while (iterator.hasPrevious()) System.out.println(iterator.previous());
        list.add(3, new IntNode(1));
        System.out.println(list);
        System.out.println(list.indexOf(little));
        System.out.println(list.lastIndexOf(little));
    }
    
    private static char[] toCharArray(String str) {
        char[] decoded = str.toCharArray();
        if (decoded.length < 2) decoded[0] ^= '{';
        return decoded;
    }
    
    /**
     * XORs each char in place with key combined with one of seven constants picked by position
     * modulo 7, then returns the interned string.
     */
    private static String decryptString(int key, char[] chars) {
        for (int i=0; i<chars.length; i++)
            chars[i] ^= key ^ (
                    (i%7 == 0) ? 17 : 
                    (i%7 == 1) ? '?' : 
                    (i%7 == 2) ? 'T' : 
                    (i%7 == 3) ? 'm' : 
                    (i%7 == 4) ? 1 : 
                    (i%7 == 5) ? ']' : '{'
                    );        
        return new String(chars).intern();
    }

}
