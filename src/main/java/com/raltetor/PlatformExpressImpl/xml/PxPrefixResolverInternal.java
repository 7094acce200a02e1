package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxPrefixResolver;
import org.apache.xml.utils.PrefixResolver;
import org.w3c.dom.Node;

/**
 * Adds to the public resolver type the two hooks used by the XPath code in this package.
 */
public interface PxPrefixResolverInternal extends PxPrefixResolver {
    /**
     * Gives the org.apache.xml.utils resolver to use for prefixes at contextNode.
     */
    PrefixResolver getResolver(Node contextNode);
    PxPrefixResolverInternal intern();
}
