package com.raltetor.PlatformExpressImpl.project.cache;

import org.dom4j.ElementHandler;

/**
 * A dom4j ElementHandler that also reports the XPath it is meant for.
 */
public interface PxElementHandler extends ElementHandler {
    String getXPath();
}
