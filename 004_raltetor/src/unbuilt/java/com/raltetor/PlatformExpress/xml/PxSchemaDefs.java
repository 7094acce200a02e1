package com.raltetor.PlatformExpress.xml;

import com.raltetor.PlatformExpressImpl.designData.xml.*;
import com.raltetor.px.design.*;
import com.raltetor.px.hdl.*;
import com.raltetor.px.common.*;
import com.raltetor.px.impl.xml.access.common.*;

public interface PxSchemaDefs {
}
