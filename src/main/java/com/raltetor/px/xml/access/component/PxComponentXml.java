package com.raltetor.px.xml.access.component;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.xml.access.common.PxChoiceXml;
import com.raltetor.px.xml.access.common.PxClockDriverXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import com.raltetor.px.xml.access.component.addressspace.PxAddressSpaceXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;
import com.raltetor.px.xml.access.component.configurators.PxPresentationXml;
import com.raltetor.px.xml.access.component.filesets.PxFileSetXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryMapXml;
import com.raltetor.px.xml.access.component.model.PxModelXml;
import com.raltetor.px.xml.access.component.transformers.PxTransformerXml;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Model, configurators, UI and presentation are single objects; the rest are arrays.
 * getConfigIDMap keys descriptors by string id, and toStream returns an in-memory byte stream.
 */
public interface PxComponentXml extends PxObjectXml, PxSpiritObject {
    public VLNVT getIdentifier();
    public PxBusInterfaceXml[] getBusInterfaces();
    public PxChannelXml[] getChannels();
    public PxRemapStatesXml[] getRemapStates();
    public PxAddressSpaceXml[] getAddressSpaces();
    public PxMemoryMapXml[] getMemoryMaps();
    public PxModelXml getModel();
    public PxComponentGeneratorXml[] getComponentGenerators();
    public PxChoiceXml[] getChoices();
    public PxFileSetXml[] getFileSets();
    public PxWhiteboxElementXml[] getWhiteboxElements();
    public PxCpuXml[] getCpus();
    public PxClockDriverXml[] getOtherClockDrivers();
    public PxTransformerXml[] getTransformers();
    public PxConfiguratorsXml getConfigurators();
    public PxUiXml getUi();
    public PxPresentationXml getPresentation();
    public PxPowerDomainXml[] getPowerDomains();
    public ByteArrayOutputStream toStream();
    public Map<String,PxConfigurabilityDescriptor> getConfigIDMap();
    public PxConfigurabilityDescriptor[] getConfigurables();
}
