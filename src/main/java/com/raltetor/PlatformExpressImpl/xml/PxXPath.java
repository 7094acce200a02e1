package com.raltetor.PlatformExpressImpl.xml;


/**
 * Marker type with no members. XPathDocData caches values of it per resolver.
 */
public interface PxXPath {
}
