package com.raltetor.px.xml.access.abstraction;

/**
 * Four independent flags, so more than one can be true for a port.
 */
public interface PxWireQualifierXml {
    public boolean isAddress();
    public boolean isClock();
    public boolean isData();
    public boolean isReset();
}
