package com.raltetor.px.xml.access.component.common;

import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;

/**
 * Both bounds are configurable integers; this interface fixes no order between left and right.
 */
public interface PxVectorXml {
    public PxIntegerConfigurableElement getLeft();
    public PxIntegerConfigurableElement getRight();
}
