package com.raltetor.PlatformExpress.xml;

import com.raltetor.PlatformExpressImpl.xml.*;
import com.raltetor.PlatformExpressImpl.design.*;
import com.raltetor.PlatformExpressImpl.designData.xml.*;
import com.raltetor.PlatformExpressImpl.project.*;

public interface PxDataNode {
    Object getDataNode();
    Object getEditableDataNode();
}
