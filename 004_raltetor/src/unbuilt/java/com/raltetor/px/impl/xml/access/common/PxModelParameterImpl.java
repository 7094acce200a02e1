package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPNameValueTypeTypeXmlImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxModelParameter;

/**
 * A model parameter: a name/value pair that also carries the data type and the usage type of
 * the parameter in the model.
 */
public class PxModelParameterImpl implements PxModelParameter {

    private String name;
    private PxConfigurabilityDescriptor value;
    private String dataType;
    private String usageType;

    public PxModelParameterImpl(GenSPNameValueTypeTypeXmlImpl parameter) {
        name = parameter.getName();
        value = new PxConfigurabilityDescriptorImpl(parameter.getValue());
        dataType = parameter.getDataType();
        usageType = parameter.getUsageType();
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
    public String getDataType() {
        return dataType;
    }

    @Override
    public String getUsageType() {
        return usageType;
    }
}
