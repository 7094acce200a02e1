/*
 * Checks that a CollectionList iterator started at the end steps back and forth over a wrapped
 * list with the right indexes.
 */
package com.raltetor.px.common;

import java.util.Arrays;
import java.util.ListIterator;

import junit.framework.TestCase;

/**
 * A collection read as a list, walked backwards.
 */
public class CollectionListTest extends TestCase {

    public void testPrevious() {
        ListIterator<String> it = new CollectionList<String>(Arrays.asList("a", "b", "c")).listIterator(3);
        assertEquals("c", it.previous());
        assertEquals("b", it.previous());
        // After two previous calls the cursor sits between a and b, so nextIndex is 1 and next
        // gives b again.
        assertEquals(1, it.nextIndex());
        assertEquals("b", it.next());
        assertEquals("b", it.previous());
        assertEquals("a", it.previous());
        assertFalse(it.hasPrevious());
    }
}
