package com.raltetor.px.xml.access.common;

/**
 * Declares nothing, so callers must test for one of its subtypes.
 */
public interface PxDriverXml {
}
