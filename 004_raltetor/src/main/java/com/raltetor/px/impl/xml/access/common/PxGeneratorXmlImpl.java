package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorTypeXmlImpl;
import com.raltetor.px.xml.access.generator.PxGeneratorXml;

/**
 * A generator of a generator chain. Its name, description, parameters, vendor extensions and
 * other attributes are read by PxObjectXmlImpl.
 */
public class PxGeneratorXmlImpl extends PxObjectXmlImpl implements PxGeneratorXml {

    public PxGeneratorXmlImpl(GenSPGeneratorTypeXmlImpl generator) {
        super(generator);
    }
}
