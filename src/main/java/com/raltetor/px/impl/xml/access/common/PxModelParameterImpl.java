package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPNameValueTypeTypeXmlImpl;
import com.raltetor.px.xml.access.common.PxModelParameter;

/**
 * A model parameter: a name/value pair (read as any parameter is) that also carries the data type
 * and the usage type of the parameter in the model.
 */
public class PxModelParameterImpl extends PxNameValueXmlImpl implements PxModelParameter {

    private String dataType;
    private String usageType;

    public PxModelParameterImpl(GenSPNameValueTypeTypeXmlImpl parameter) {
        super(parameter);
        dataType = parameter.getDataType();
        usageType = parameter.getUsageType();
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
