package com.raltetor.PlatformExpressImpl.locator;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import java.util.Map;

/**
 * Providers are registered per object type in PxLibraryInformationProvidersFactory.
 */
public interface PxLibraryObjectInformationProvider {
    void write(PxElement publicInformation, PxElement vendorInformation);
    Map<String, Object> read(VLNVT vlnvt, PxElement vendorInformation);
}
