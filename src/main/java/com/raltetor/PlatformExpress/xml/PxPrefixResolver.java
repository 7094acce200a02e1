package com.raltetor.PlatformExpress.xml;


/**
 * Declares no members; PxPrefixSet extends it with prefix lookups.
 */
public interface PxPrefixResolver {
}
