package com.raltetor.px.impl.xml.access.generator;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorChainXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGroupSelectorXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLibraryRefTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.generator.PxChainGroupSelectorXml;
import com.raltetor.px.xml.access.generator.PxGeneratorChainSelectorXml;

//----------------------------------------------------------------------------

/**
 *  Implementation class for PxGeneratorChainSelectorXml.
 *  <p>
 *  Provides a view on an GenSPGeneratorChainSelector XML element with a snapshot
 *  of some of its contents.  After the snapshot is made, changes to the
 *  GenSPGeneratorChainSelector XML are not reflected.
 *
 *  @see com.raltetor.px.xml.access.generator.PxGeneratorChainSelectorXml
 */
public class PxGeneratorChainSelectorXmlImpl implements PxGeneratorChainSelectorXml {

    private boolean m_unique;
    private PxChainGroupSelectorXml m_groupSelector;
    private VLNVT m_generatorChainRef;

    /**
     *  Construct instance of PxGeneratorChainSelectorXml from GenSPGeneratorChainSelectorXml
     *
     * @param generatorChainSelector generator chain selector
     */
    public PxGeneratorChainSelectorXmlImpl(GenSPGeneratorChainXmlImpl.GenSPGeneratorChainSelectorXmlImpl  generatorChainSelector) {
        boolean isUnguarded =  PxChainGroupSelectorXmlImpl.isUnguarded();

        m_unique = generatorChainSelector.isUnique();

        GenSPGroupSelectorXmlImpl grp = generatorChainSelector.getGroupSelector();
        m_groupSelector = (grp == null) ? null : new PxChainGroupSelectorXmlImpl(grp);

        GenSPLibraryRefTypeXmlImpl ref = generatorChainSelector.getGeneratorChainRef();
        m_generatorChainRef = (ref == null) ? null : XmlUtils.getIdentifier(ref, SpiritObjectTypes.GENERATOR_CHAIN.toString());

        PxObjectXmlImpl[] curr = PxObjectXmlImpl.getCachedObjects();
        if (curr != null)
        {
            PxChainGroupSelectorXmlImpl.setGuardFlag(!isUnguarded);
        }
    }

    /**
     * Is unique?
     *
     * @return boolean true if id is unique
     */
    public boolean isUnique() {
        return m_unique;
    }

    /**
     *  Get group selector
     *
     * @return PxChainGroupSelectorXml group selector
     */
    public PxChainGroupSelectorXml getGroupSelector() {
        return m_groupSelector;
    }

    /**
     *  Get generator chain ref
     *
     * @return VLNVT identifier
     */
    public VLNVT getGeneratorChainRef() {
        return m_generatorChainRef;
    }
}

//----------------------------------------------------------------------------
