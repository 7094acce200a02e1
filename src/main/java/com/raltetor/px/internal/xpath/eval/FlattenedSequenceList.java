package com.raltetor.px.internal.xpath.eval;

import java.util.ArrayList;

/**
 * The items of a sequence: items that are sequences themselves are
 * replaced by their own items, so a sequence never holds a sequence.
 */
class FlattenedSequenceList extends ArrayList<XPValue> {

    private static final long serialVersionUID = 1L;

    FlattenedSequenceList(XPValue... items) {
        // The capacity is only a starting size. Flattened sequences can grow the list past it.
        super(items.length);
        for (XPValue item : items) {
            // A sequence's items are added as its toList returns them, without being flattened
            // again.
            if (item instanceof XPSequence)
                addAll(item.toList());
            else
                add(item);
        }
    }
}
