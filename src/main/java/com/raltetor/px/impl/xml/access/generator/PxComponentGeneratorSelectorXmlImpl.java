package com.raltetor.px.impl.xml.access.generator;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorSelectorTypeXmlImpl;
import com.raltetor.px.xml.access.generator.PxChainGroupSelectorXml;
import com.raltetor.px.xml.access.generator.PxComponentGeneratorSelectorXml;

//----------------------------------------------------------------------------
/**
 * A component generator selector of a generator chain: the group selector that picks the
 * component generators to run.
 */
public class PxComponentGeneratorSelectorXmlImpl implements PxComponentGeneratorSelectorXml {

    private PxChainGroupSelectorXml m_groupSelector;

    public PxComponentGeneratorSelectorXmlImpl(GenSPGeneratorSelectorTypeXmlImpl generatorSelector) {
        // Built once here, so every call to getGroupSelector returns the same object.
        m_groupSelector = new PxChainGroupSelectorXmlImpl(generatorSelector.getGroupSelector());
    }

    @Override
    public PxChainGroupSelectorXml getGroupSelector() {
        return m_groupSelector;
    }
}
//----------------------------------------------------------------------------
