package com.raltetor.px.impl.xml.access.generator;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorChainXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorSelectorTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxGeneratorXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.impl.xml.access.component.PxComponentXmlImpl;
import com.raltetor.px.xml.access.common.PxChoiceXml;
import com.raltetor.px.xml.access.generator.PxComponentGeneratorSelectorXml;
import com.raltetor.px.xml.access.generator.PxGeneratorChainSelectorXml;
import com.raltetor.px.xml.access.generator.PxGeneratorChainXml;
import com.raltetor.px.xml.access.generator.PxGeneratorXml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//----------------------------------------------------------------------------

/**
 *  Implementation class for PxGeneratorChainXml.
 * <p>
 *  Provides a view on an GenSPGeneratorChain XML element with a snapshot
 *  of some of its contents.  After the snapshot is made, changes to the
 *  GenSPGeneratorChain XML are not reflected.
 *
 *  @see com.raltetor.px.xml.access.generator.PxGeneratorChainXml
 */
public class PxGeneratorChainXmlImpl extends PxObjectXmlImpl implements PxGeneratorChainXml {

    private VLNVT m_identifier;
    private PxGeneratorChainSelectorXml[] m_generatorChainSelector;
    private PxComponentGeneratorSelectorXml[] m_componentGeneratorSelector;
    private PxGeneratorXml[] m_generator;
    private String[] m_chainGroup;
    private PxChoiceXml[] m_choices;

    /**
     *  Construct instance of PxGeneratorChainXml from GenSPGeneratorChainXmlImpl
     *
     * @param chain generator chain
     */
    public PxGeneratorChainXmlImpl(GenSPGeneratorChainXmlImpl chain) {
        super(chain);
        boolean isUnguarded = PxChainGroupSelectorXmlImpl.isUnguarded();

        m_identifier = XmlUtils.getIdentifier(chain, SpiritObjectTypes.GENERATOR_CHAIN.toString());

        // Transform List<GeneratorChainSelectorType> into array of PxGeneratorChainSelectorXml objects.
        // Transform List<ComponentGeneratorSelectorType> into array of PxComponentGeneratorSelectorXml objects.
        // Transform List<GeneratorType> into array of PxGeneratorXml objects.

        List<Object> objList = new ArrayList<Object>();
        List<Object> sList = new ArrayList<Object>();
        List<Object> gList = new ArrayList<Object>();
        Iterator<?> itr = chain.getGeneratorChainSelectorOrComponentGeneratorSelectorOrGenerator().iterator();

        // When guarded, the first element is read without checking hasNext()
        boolean checkNext;
        if (!isUnguarded) {
            PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[2]);
            checkNext = false;
        } else {
            checkNext = true;
        }

        while (!checkNext || itr.hasNext()) {
            checkNext = true;
            Object obj = itr.next();
            if (obj instanceof GenSPGeneratorChainXmlImpl.GenSPGeneratorChainSelectorXmlImpl) {
                GenSPGeneratorChainXmlImpl.GenSPGeneratorChainSelectorXmlImpl genchainselect =
                    (GenSPGeneratorChainXmlImpl.GenSPGeneratorChainSelectorXmlImpl) obj;
                sList.add(new PxGeneratorChainSelectorXmlImpl(genchainselect));
                if (isUnguarded) {continue;}
            }
            if (obj instanceof GenSPGeneratorSelectorTypeXmlImpl) {
                GenSPGeneratorSelectorTypeXmlImpl genselect = (GenSPGeneratorSelectorTypeXmlImpl) obj;
                objList.add(new PxComponentGeneratorSelectorXmlImpl(genselect));
                if (isUnguarded) {continue;}
            }
            if (obj instanceof GenSPGeneratorTypeXmlImpl) {
                GenSPGeneratorTypeXmlImpl gen = (GenSPGeneratorTypeXmlImpl) obj;
                gList.add(new PxGeneratorXmlImpl(gen));
            }
        }

        m_generatorChainSelector = sList.toArray(
            new PxGeneratorChainSelectorXml[sList.size()]);
        m_componentGeneratorSelector = objList.toArray(
            new PxComponentGeneratorSelectorXml[objList.size()]);
        m_generator = gList.toArray(
            new PxGeneratorXml[gList.size()]);

        //  Get string representation of the chain groups
        m_chainGroup = XmlUtils.getStrings(chain.getChainGroup());

        // Get the generator chain selector choices.
        m_choices = PxComponentXmlImpl.getPxChoiceXmls(chain.getChoices());
    }

    /**
     *  Get identifier
     *
     * @return VLNVT identifier
     */
    public VLNVT getIdentifier() {
        return m_identifier;
    }

    /**
     *  Get generator chain selector list
     *
     * @return PxGeneratorChainSelectorXml[] selector list
     */
    public PxGeneratorChainSelectorXml[] getGeneratorChainSelectors() {
        return m_generatorChainSelector;
    }

    /**
     *  Get component generator selector list
     *
     * @return PxComponentGeneratorSelectorXml[] component generator selector list
     */
    public PxComponentGeneratorSelectorXml[] getComponentGeneratorSelectors() {
        return m_componentGeneratorSelector;
    }

    /**
     *  Get generator list
     *
     * @return PxGeneratorXml[] generator list
     */
    public PxGeneratorXml[] getGenerators() {
        return m_generator;
    }

    /**
     *  Get chain group list
     *
     * @return String[] group list
     */
    public String[] getChainGroups() {
        return m_chainGroup;
    }

    /**
     *  Get generator chain selector choices list
     *
     * @return PxChoiceXml[] choices list
     */
    public PxChoiceXml[] getChoices() {
        return m_choices;
    }

    /**
     *  Stream version. Not implemented; always returns null.
     *
     * @return ByteArrayOutputStream byte array output stream
     */
    public ByteArrayOutputStream toStream() {
        return null;
    }
}

//----------------------------------------------------------------------------
