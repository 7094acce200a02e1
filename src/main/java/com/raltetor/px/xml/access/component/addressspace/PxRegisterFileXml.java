package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * Adds nothing beyond the common object fields.
 */
public interface PxRegisterFileXml extends PxObjectXml {
}
