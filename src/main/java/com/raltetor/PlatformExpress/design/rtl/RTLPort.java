package com.raltetor.PlatformExpress.design.rtl;

import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;

public interface RTLPort extends PxPort {
    String getId();
    RTLDirection getDirection();
    PxVector getVector();
    boolean isGeneratedDriver();
    String getDefaultValue();
    PxSynthesisSignalConstraint[] getSynthesisSignalConstraints();
    /**
     * Setting the default value can fail with a design exception, while setOffset declares none.
     */
    void setDefaultValue(String value) throws PxDesignException;
    boolean isAllLogicalDirectionsAllowed();
    PxDriver getDriver();
    void setOffset(int offset);
}
