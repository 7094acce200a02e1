package com.raltetor.PlatformExpress.xml;

import java.io.InputStream;
import com.raltetor.PlatformExpressImpl.xml.*;

public interface PxXSLTTransformer {
    InputStream transform(InputStream input) throws PxXMLException;
    PxDataNode transform(PxDataNode source) throws PxXMLException;
    PxElement transform(PxDataWrapper source) throws PxXMLException;
}
