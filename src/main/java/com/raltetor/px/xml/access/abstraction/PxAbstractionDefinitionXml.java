package com.raltetor.px.xml.access.abstraction;

/**
 * An abstraction definition, seen only through its logical ports.
 */
public interface PxAbstractionDefinitionXml {
    public PxAbstractionPortXml[] getPorts();
}
