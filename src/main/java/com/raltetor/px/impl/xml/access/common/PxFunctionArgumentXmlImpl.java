package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDataTypeTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileSetTypeXmlImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxFunctionArgumentXml;

/**
 * One argument of a file set function: its name, its configurable value and its data type.
 */
public class PxFunctionArgumentXmlImpl implements PxFunctionArgumentXml {

    private String name;
    private PxConfigurabilityDescriptor value;
    private String argumentDataType;

    public PxFunctionArgumentXmlImpl(GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl argument) {
        name = argument.getName();
        value = new PxConfigurabilityDescriptorImpl(argument.getValue());
        // The data type is kept as its XML text.
        GenSPDataTypeTypeXmlImpl dataType = argument.getDataType();
        argumentDataType = dataType == null ? null : dataType.value();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PxConfigurabilityDescriptor getValue() {
        return value;
    }

    @Override
    public String getArgumentDataType() {
        return argumentDataType;
    }
}
