package com.raltetor.px.xml.access.common;

/**
 * A name-value parameter that adds a data type and a usage type.
 */
public interface PxModelParameter extends PxNameValueXml {
    public String getDataType();
    public String getUsageType();
}
