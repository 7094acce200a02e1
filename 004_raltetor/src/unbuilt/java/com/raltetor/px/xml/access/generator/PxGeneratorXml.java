package com.raltetor.px.xml.access.generator;

public interface PxGeneratorXml {
}
