package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.px.xml.access.component.filesets.PxBuildCommand;
import com.raltetor.px.locator.Locator;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import java.util.List;
import java.util.Map;

public interface HdlStyle {
    VLNVT getIdentifier();
    HdlStyleIdentifier getHdlStyleIdentifier();
    GeneratorGroup getGeneratorGroup(String type);
    PxBuildCommand[] getAdditionalBuildCommands();
    PxFileBuilder[] getFileBuilders();
    PxModelCompatabilityChecker getCompatabilityChecker(Locator locator);
    /**
     * The misspelled name getParamaters is part of the contract, so implementations must use it as
     * spelled.
     */
    PxParameterList getParamaters();
    String resolveTemplate(PxTemplateDescription template);
    List<PxConfigurationElement> getConfigurationElements();
    /**
     * Elements are looked up either by a string key or by a descriptor; getConfigIDMap maps
     * strings to descriptors.
     */
    PxConfigurationElement getConfigurationElement(String dataKey);
    PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor configReference);
    Map<String, PxConfigurabilityDescriptor> getConfigIDMap();
    PxConfigEditingContext getConfigEditor();
}
