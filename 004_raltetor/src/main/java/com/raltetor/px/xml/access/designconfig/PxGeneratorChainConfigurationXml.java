package com.raltetor.px.xml.access.designconfig;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

public interface PxGeneratorChainConfigurationXml {
    public VLNVT getGeneratorChainRef();
}
