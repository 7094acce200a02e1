package com.raltetor.PlatformExpress.xml;

import java.io.InputStream;

/**
 * Transforms streams, data nodes or wrappers; every overload can throw PxXMLException.
 */
public interface PxXSLTTransformer {
    InputStream transform(InputStream input) throws PxXMLException;
    PxDataNode transform(PxDataNode source) throws PxXMLException;
    PxElement transform(PxDataWrapper source) throws PxXMLException;
}
