package com.raltetor.px.xml.access.component.busifc;

/**
 * Declares no methods; only the type itself is available.
 */
public interface PxBridgeRefXml {
}
