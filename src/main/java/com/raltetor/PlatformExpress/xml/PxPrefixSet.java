package com.raltetor.PlatformExpress.xml;


/**
 * addPrefix returns a string; getNS looks up a namespace by its prefix.
 */
public interface PxPrefixSet extends PxPrefixResolver {
    String addPrefix(String prefix, String namespace);
    String getNS(String prefix);
    String[] getPrefixes();
}
