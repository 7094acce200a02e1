package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;

public interface PxRegisterFieldXml extends PxObjectXml {
    public int getBitOffset();
    public String getTypeIdentifier();
    public PxIntegerConfigurableElement getBitWidth();
    public Boolean isVolatile();
    public PxMemoryBlockDataXml.Access getAccess();
    public PxEnumeratedValue[] getEnumeratedValues();
    public String getModifiedWriteValue();
    public PxWriteValueConstraintXml getWriteValueConstraint();
    public String getReadAction();
    public PxBoolConfigurableElement isTestable();
    public String getId();
}
