package com.raltetor.PlatformExpress.common.xmldata;

/**
 * An editable element as handed out by XmlFactory's DOM references.
 */
public interface XmlEditElement extends XmlEditElementNS {
}
