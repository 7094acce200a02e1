package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorTypeXmlImpl;
import com.raltetor.px.xml.access.generator.PxGeneratorXml;

/**
 * A generator of a generator chain: its phase and executable. Its name, description, parameters, vendor extensions and
 * other attributes are read by PxObjectXmlImpl.
 */
public class PxGeneratorXmlImpl extends PxObjectXmlImpl implements PxGeneratorXml {

    private String phase;
    private String generatorExe;

    public PxGeneratorXmlImpl(GenSPGeneratorTypeXmlImpl generator) {
        super(generator);
        phase = (generator.getPhase() == null) ? null : generator.getPhase().toString();
        generatorExe = generator.getGeneratorExe();
    }

    public String getPhase() {
        return phase;
    }

    public String getGeneratorExe() {
        return generatorExe;
    }
}
