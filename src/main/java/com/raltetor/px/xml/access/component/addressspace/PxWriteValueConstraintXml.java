package com.raltetor.px.xml.access.component.addressspace;

/**
 * Declares no methods; only the type itself is available.
 */
public interface PxWriteValueConstraintXml {
}
