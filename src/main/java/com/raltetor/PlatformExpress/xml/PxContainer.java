package com.raltetor.PlatformExpress.xml;

import java.io.OutputStream;
import java.io.Writer;

/**
 * Each add method has an insert variant that also takes a reference node, xwRef.
 */
public interface PxContainer {
    PxElement addChild(String name) throws PxXMLException;
    PxElement insertChild(String name, PxDataWrapper xwRef) throws PxXMLException;
    PxDataWrapper addComment(String commentText) throws PxXMLException;
    PxDataWrapper insertComment(String commentText, PxDataWrapper xwRef) throws PxXMLException;
    PxDataWrapper addProcessingInstruction(String target, String data) throws PxXMLException;
    PxDataWrapper insertProcessingInstruction(String target, String data, PxDataWrapper xwRef) throws PxXMLException;
    /**
     * Reports whether this container accepts changes.
     */
    boolean isModifiable();
    void write(OutputStream ouStream);
    void write(Writer writer);
}
