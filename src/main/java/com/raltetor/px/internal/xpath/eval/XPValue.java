package com.raltetor.px.internal.xpath.eval;

import java.util.List;

/**
 * A value of an expression: a string, number, boolean, node or sequence,
 * convertible to each of the other kinds.  A conversion that has no single
 * result (e.g. of a sequence of several items) gives null.
 */
public interface XPValue {

    /**
     * Returns a Boolean object so that a conversion with no single result can return null.
     */
    Boolean toBoolean();

    Number toNumber();

    /** @return the items of the value (a single value is a list of itself) */
    List<XPValue> toList();

    XPBoolean toXPBoolean();

    XPNumber toXPNumber();


    XPString toXPString();
}
