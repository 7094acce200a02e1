package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAbstractorViewTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPViewTypeXmlImpl;
import com.raltetor.px.xml.access.component.model.PxLanguageXml;

/**
 * The hardware description language of a view, and whether it is to be applied strictly.
 */
public class PxLanguageXmlImpl implements PxLanguageXml {

    private String language;
    private Boolean strict;

    /**
     * Full views and abstractor views have separate language element types with the same value and
     * strict attribute, which is why there are two constructors.
     */
    public PxLanguageXmlImpl(GenSPViewTypeXmlImpl.GenSPLanguageXmlImpl language) {
        this.language = language.getValue();
        // strict is kept as a Boolean and not defaulted, unlike the volatile flag of a bank.
        this.strict = language.isStrict();
    }

    public PxLanguageXmlImpl(GenSPAbstractorViewTypeXmlImpl.GenSPLanguageXmlImpl language) {
        this.language = language.getValue();
        this.strict = language.isStrict();
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public Boolean isStrict() {
        return strict;
    }
}
