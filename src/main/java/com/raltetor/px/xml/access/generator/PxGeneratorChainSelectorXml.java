package com.raltetor.px.xml.access.generator;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

public interface PxGeneratorChainSelectorXml {
    /**
     * Primitive boolean, so it always has a value.
     */
    public boolean isUnique();
    public PxChainGroupSelectorXml getGroupSelector();
    public VLNVT getGeneratorChainRef();
}
