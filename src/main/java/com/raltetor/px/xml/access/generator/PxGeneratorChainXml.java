package com.raltetor.px.xml.access.generator;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.xml.access.common.PxChoiceXml;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import java.io.ByteArrayOutputStream;

public interface PxGeneratorChainXml extends PxObjectXml, PxSpiritObject {
    public VLNVT getIdentifier();
    /**
     * Chain selectors and component selectors are kept in separate arrays.
     */
    public PxGeneratorChainSelectorXml[] getGeneratorChainSelectors();
    public PxComponentGeneratorSelectorXml[] getComponentGeneratorSelectors();
    public PxGeneratorXml[] getGenerators();
    public PxChoiceXml[] getChoices();
    /**
     * The whole document is held in memory as a ByteArrayOutputStream.
     */
    public ByteArrayOutputStream toStream();
}
