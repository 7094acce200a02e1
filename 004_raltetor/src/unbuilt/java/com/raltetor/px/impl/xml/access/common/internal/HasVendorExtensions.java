package com.raltetor.px.impl.xml.access.common.internal;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignConfigurationXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLibraryRefTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPVendorExtensionsXmlImpl;
import java.util.List;

public interface HasVendorExtensions {
    public GenSPVendorExtensionsXmlImpl getVendorExtensions();
    public void setVendorExtensions(GenSPVendorExtensionsXmlImpl value);
    public GenSPLibraryRefTypeXmlImpl getDesignRef();
    public void setDesignRef(GenSPLibraryRefTypeXmlImpl value);
    public List<GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl> getGeneratorChainConfiguration();
    public List<GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl> getViewConfiguration();
    public List<GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl> getInterconnectionConfiguration();
}
