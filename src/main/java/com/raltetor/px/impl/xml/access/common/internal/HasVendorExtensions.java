package com.raltetor.px.impl.xml.access.common.internal;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPVendorExtensionsXmlImpl;

public interface HasVendorExtensions {
    public GenSPVendorExtensionsXmlImpl getVendorExtensions();
}
