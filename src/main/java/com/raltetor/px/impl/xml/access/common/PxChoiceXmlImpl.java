package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPChoicesXmlImpl;

/**
 * A named choice of a component read from its choices element: the name and, in document order,
 * one enumeration (value, text, help) per enumeration element. The list handling is the one of
 * the configurable package's simple implementation.
 */
public class PxChoiceXmlImpl extends com.raltetor.PlatformExpressImpl.configurable.PxChoiceXmlImpl {

    /**
     * The superclass shares this simple name, so it is written in full. Enumerations are added in
     * document order; with no enumeration elements, nothing is added.
     */
    public PxChoiceXmlImpl(GenSPChoicesXmlImpl.GenSPChoiceXmlImpl choice) {
        super(choice.getName());
        for (GenSPChoicesXmlImpl.GenSPChoiceXmlImpl.GenSPEnumerationXmlImpl enumeration : choice.getEnumeration()) {
            addChoice(enumeration.getValue(), enumeration.getText(), enumeration.getHelp());
        }
    }
}
