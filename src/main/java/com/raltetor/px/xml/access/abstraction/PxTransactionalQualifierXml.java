package com.raltetor.px.xml.access.abstraction;

/**
 * Address and data are independent flags, so both can be true.
 */
public interface PxTransactionalQualifierXml {
    public boolean isAddress();
    public boolean isData();
}
