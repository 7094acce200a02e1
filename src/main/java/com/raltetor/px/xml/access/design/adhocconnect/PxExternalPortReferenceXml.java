package com.raltetor.px.xml.access.design.adhocconnect;

/**
 * Declares no methods.
 */
public interface PxExternalPortReferenceXml {
}
