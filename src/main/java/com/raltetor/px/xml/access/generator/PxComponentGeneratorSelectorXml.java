package com.raltetor.px.xml.access.generator;

public interface PxComponentGeneratorSelectorXml {
    /**
     * Uses the same group selector type as PxGeneratorChainSelectorXml.
     */
    public PxChainGroupSelectorXml getGroupSelector();
}
