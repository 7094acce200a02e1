package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPSingleShotDriverXmlImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxDoubleConfigurableElement;
import com.raltetor.px.xml.access.common.PxSingleShotDriverXml;

/**
 * Single-shot driver data of a wire port: the offset and duration of the shot and the value
 * driven during it.
 */
public class PxSingleShotDriverXmlImpl implements PxSingleShotDriverXml {

    private PxDoubleConfigurableElement singleShotOffset;
    private PxConfigurabilityDescriptor singleShotValue;
    private PxDoubleConfigurableElement singleShotDuration;

    public PxSingleShotDriverXmlImpl(GenSPSingleShotDriverXmlImpl singleShotDriver) {
        singleShotOffset = new PxDoubleConfigurableElementImpl(singleShotDriver.getSingleShotOffset());
        singleShotValue = new PxConfigurabilityDescriptorImpl(singleShotDriver.getSingleShotValue());
        singleShotDuration = new PxDoubleConfigurableElementImpl(singleShotDriver.getSingleShotDuration());
    }

    @Override
    public PxDoubleConfigurableElement getSingleShotOffset() {
        return singleShotOffset;
    }

    @Override
    public PxConfigurabilityDescriptor getSingleShotValue() {
        return singleShotValue;
    }

    @Override
    public PxDoubleConfigurableElement getSingleShotDuration() {
        return singleShotDuration;
    }
}
