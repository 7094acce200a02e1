package com.raltetor.px.common;

import org.w3c.dom.Element;

/**
 * A test that selects elements, e.g. for XMLDocument.filterChildren.
 */
public interface NodeTest {

    /**
     * Returns true to keep the element.
     */
    boolean filter(Element element);
}
