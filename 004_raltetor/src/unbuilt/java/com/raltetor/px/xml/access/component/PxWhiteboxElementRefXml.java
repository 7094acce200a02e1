package com.raltetor.px.xml.access.component;

public interface PxWhiteboxElementRefXml {
}
