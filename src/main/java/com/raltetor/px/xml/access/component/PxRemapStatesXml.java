package com.raltetor.px.xml.access.component;

import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * Adds nothing beyond the common object fields.
 */
public interface PxRemapStatesXml extends PxObjectXml {
}
