package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.px.design.PxProperty;

/**
 * Read-only view of a guide: its definition property, configurator data, guide type and display
 * name.
 */
public interface PxGuideII {
    PxProperty getDefinition();
    PxConfiguratorsData getGuideData();
    String getGuideType();
    String getNameString();
}
