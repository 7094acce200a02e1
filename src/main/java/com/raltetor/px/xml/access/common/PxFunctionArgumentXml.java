package com.raltetor.px.xml.access.common;

/**
 * A named argument with a configurable value and a data type name.
 */
public interface PxFunctionArgumentXml {
    public String getName();
    public PxConfigurabilityDescriptor getValue();
    public String getArgumentDataType();
}
