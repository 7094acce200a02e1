package com.raltetor.PlatformExpress.xml;

import com.raltetor.PlatformExpressImpl.xml.*;

public interface PxPrefixSet {
    String addPrefix(String prefix, String namespace);
    String getNS(String prefix);
    String[] getPrefixes();
}
