package com.raltetor.px.xml.access.component.model;

/**
 * Declares no methods; the wire and transactional styles extend it.
 */
public interface PxPortStyleXml {
}
