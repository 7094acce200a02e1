package com.raltetor.px.xml.access.generator;

import com.raltetor.px.xml.access.common.PxObjectXml;

public interface PxGeneratorXml extends PxObjectXml {
}
