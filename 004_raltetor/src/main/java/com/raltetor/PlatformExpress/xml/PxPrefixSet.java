package com.raltetor.PlatformExpress.xml;


public interface PxPrefixSet {
    String addPrefix(String prefix, String namespace);
    String getNS(String prefix);
    String[] getPrefixes();
}
