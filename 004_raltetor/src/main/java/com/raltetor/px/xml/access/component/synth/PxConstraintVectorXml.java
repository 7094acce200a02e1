package com.raltetor.px.xml.access.component.synth;

import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;

public interface PxConstraintVectorXml {
    public PxIntegerConfigurableElement getLeft();
    public PxIntegerConfigurableElement getRight();
}
