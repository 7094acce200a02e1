package com.raltetor.px.impl.xml.access.component;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressSpacesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfacesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPChannelsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPChoicesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentGeneratorXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentGeneratorsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileSetTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileSetsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMemoryMapTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMemoryMapsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPOtherClockDriverXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPOtherClocksXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPRemapStatesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPWhiteboxElementTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxChoiceXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxClockDriverXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityRegistry;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxSpiritObjectImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectCreator;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.impl.xml.access.component.addressspace.PxAddressSpaceXmlImpl;
import com.raltetor.px.impl.xml.access.component.busifc.PxBusInterfaceXmlImpl;
import com.raltetor.px.impl.xml.access.component.configurators.PxPresentationXmlImpl;
import com.raltetor.px.impl.xml.access.component.filesets.PxFileSetXmlImpl;
import com.raltetor.px.impl.xml.access.component.memmap.PxMemoryMapXmlImpl;
import com.raltetor.px.impl.xml.access.component.model.PxModelXmlImpl;
import com.raltetor.px.impl.xml.access.component.transformers.PxTransformerClassXmlImpl;
import com.raltetor.px.impl.xml.access.component.transformers.PxTransformerXslXmlImpl;
import com.raltetor.px.xml.access.common.PxChoiceXml;
import com.raltetor.px.xml.access.common.PxClockDriverXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.PxChannelXml;
import com.raltetor.px.xml.access.component.PxComponentGeneratorXml;
import com.raltetor.px.xml.access.component.PxComponentXml;
import com.raltetor.px.xml.access.component.PxConfiguratorsXml;
import com.raltetor.px.xml.access.component.PxCpuXml;
import com.raltetor.px.xml.access.component.PxPowerDomainXml;
import com.raltetor.px.xml.access.component.PxRemapStatesXml;
import com.raltetor.px.xml.access.component.PxUiXml;
import com.raltetor.px.xml.access.component.PxWhiteboxElementXml;
import com.raltetor.px.xml.access.component.addressspace.PxAddressSpaceXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;
import com.raltetor.px.xml.access.component.configurators.PxPresentationXml;
import com.raltetor.px.xml.access.component.filesets.PxFileSetXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryMapXml;
import com.raltetor.px.xml.access.component.model.PxModelXml;
import com.raltetor.px.xml.access.component.transformers.PxTransformerXml;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

public class PxComponentXmlImpl extends PxObjectXmlImpl implements PxComponentXml {

    @Override
    protected void init() {
        PxConfigurabilityRegistry.openRegistry();
    }

    /**
     * The component's vlnv.
     */
    private VLNVT identifier;

    /**
     * Bus interfaces.
     */
    private PxBusInterfaceXml[] busInterfaces;

    /**
     * Channels.
     */
    private PxChannelXml[] channels;

    /**
     * Remap states.
     */
    private PxRemapStatesXml[] remapStates;

    /**
     * Address spaces.
     */
    private PxAddressSpaceXml[] addressSpaces;

    /**
     * Memory maps.
     */
    private PxMemoryMapXml[] memoryMaps;

    /**
     * Model.
     */
    private PxModelXml model;

    /**
     * Component Generators.
     */
    private PxComponentGeneratorXml[] componentGenerators;

    /**
     * Choices.
     */
    private PxChoiceXml[] choices;

    /**
     * File Sets.
     */
    private PxFileSetXml[] fileSets;

    /**
     * Whitebox Elements.
     */
    private PxWhiteboxElementXml[] whiteboxElements;

    /**
     * CPUs.
     */
    private PxCpuXml[] cpus;

    /**
     * Other Clock Drivers.
     */
    private PxClockDriverXml[] otherClockDrivers;

    /**
     * Transformers.
     */
    private PxTransformerXml[] transformers;

    private PxConfiguratorsXml configurators;
    private PxUiXml ui;
    private PxPresentationXml presentation;
    private PxPowerDomainXml[] powerDomains;

    /**
     * The JAXB Element.
     */
    private JAXBElement jaxbElement;

    /**
     * Keeps track of all of the configurability entries.
     */
    private PxConfigurabilityDescriptor[] configurables;

    /**
     * Used to get configurables by id.
     */
    private Map<String, PxConfigurabilityDescriptor> configIdMap;

    /**
     * Creates a component object.
     * 
     * @param element The Spirit JAXB Component element.
     */
    public PxComponentXmlImpl(JAXBElement element) {
        super(element.getValue());
        jaxbElement = element;
        int mode = getMode();
        final GenSPComponentTypeXmlImpl component =
                (GenSPComponentTypeXmlImpl) element.getValue();
        identifier = XmlUtils.getComponentIdentifier(component);
        busInterfaces = loadBusInterfaces(component.getBusInterfaces());
        channels = loadChannels(component.getChannels());
        remapStates = loadRemapStates(component.getRemapStates());
        addressSpaces = loadAddressSpaces(component.getAddressSpaces());
        memoryMaps = loadMemoryMaps(component.getMemoryMaps());
        model = (component.getModel() == null) ? null
                : new PxModelXmlImpl(component.getModel());
        componentGenerators = getPxComponentGeneratorXmls(component.getComponentGenerators());
        choices = getPxChoiceXmls(component.getChoices());
        fileSets = getPxFileSetXmls(component.getFileSets());
        whiteboxElements = loadWhiteboxElements(component.getWhiteboxElements());
        cpus = loadCpus(component.getCpus());
        otherClockDrivers = loadOtherClockDrivers(component.getOtherClockDrivers());

        transformers = new PxTransformerXml[0];
        configurators = null;

        if (getVendorExtensions() != null) {
            XmlElementNS[] transElem = new XmlElementNS[0];
            XmlElementNS iTransformers =
                    getVendorExtensions().getChildElement(strings[3], strings[0]);
            if (iTransformers != null) {
                transElem = iTransformers.getChildElementsNS();
            }
            transformers = new PxTransformerXml[transElem.length];
            String tmp;
            // With mode 0 the first element is handled before the bounds are checked.
            boolean checkBounds = mode != 0;
            if (mode == 0) {
                PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[2]);
            }
            for (int i = 0; !checkBounds || i < transElem.length; i++, checkBounds = true) {
                XmlElementNS tElem = transElem[i];
                tmp = strings[7];
                if (tmp.equals(tElem.getName())) {
                    transformers[i] = new PxTransformerClassXmlImpl(tElem);
                    if (mode != 0) {
                        continue;
                    }
                }
                transformers[i] = new PxTransformerXslXmlImpl(tElem);
            }
            XmlElementNS elem =
                    getVendorExtensions().getChildElement(strings[6], strings[8]);
            if (elem != null) {
                configurators = new PxConfiguratorsXmlImpl(elem);
            }
            elem = getVendorExtensions().getChildElement(strings[1], strings[8]);
            if (elem != null) {
                ui = new PxUiXmlImpl(elem);
            }
            elem =
                    getVendorExtensions().getChildElement(strings[5], strings[8]);
            if (elem != null) {
                presentation = new PxPresentationXmlImpl(elem);
            }

            elem =
                    getVendorExtensions().getChildElement(strings[4], strings[8]);
            powerDomains = new PxPowerDomainXml[0];
            if (elem != null) {
                XmlElementNS[] pd = elem.getChildElementsNS(strings[2]);
                powerDomains = new PxPowerDomainXml[pd.length];
                checkBounds = mode != 0;
                for (int i = 0; !checkBounds || i < pd.length; i++, checkBounds = true) {
                    powerDomains[i] = new PxPowerDomainXmlImpl(pd[i]);
                }
            }
        }

        List<PxConfigurabilityDescriptor> configList =
                PxConfigurabilityRegistry.closeConfigList();
        configurables =
                configList
                        .toArray(new PxConfigurabilityDescriptor[configList.size()]);
        Map<String, PxConfigurabilityDescriptor> idMap =
                PxConfigurabilityRegistry.closeRegistry();
        configIdMap = Collections.unmodifiableMap(idMap);
    }

    /**
     * Returns an array of PxBusInterfaceXml objects that are built from the XMl specified by
     * the given element.
     * @param busElements The element that specifies the Bus Interfaces.
     * @return an array of PxBusInterfaceXml objects that are built from the XML specified.
     */
    private static PxBusInterfaceXml[] loadBusInterfaces(
            GenSPBusInterfacesXmlImpl busElements) {
        List<PxBusInterfaceXml> busVector =
                new ObjectCreator<GenSPBusInterfacesXmlImpl, GenSPBusInterfaceTypeXmlImpl, PxBusInterfaceXml>() {
                    @Override
                    public PxBusInterfaceXml create(
                            GenSPBusInterfaceTypeXmlImpl busInterfaceElement) {
                        return new PxBusInterfaceXmlImpl(busInterfaceElement);
                    }

                    @Override
                    public List<GenSPBusInterfaceTypeXmlImpl> getList(GenSPBusInterfacesXmlImpl element) {
                        return element.getBusInterface();
                    }
                }.load(busElements);
        return busVector
                .toArray(new PxBusInterfaceXml[busVector.size()]);
    }

    /**
     * Returns an array of PxChannelXml objects that are build from the XML specified by
     * the element.
     * @param channelsElement The element that specifies the Channel Interfaces.
     * @return an array of PxChannelXml objects that are build from the XML specified by
     * the element.
     */
    private static PxChannelXml[] loadChannels(GenSPChannelsXmlImpl channelsElement) {
        List<PxChannelXml> channelVector =
                new ObjectCreator<GenSPChannelsXmlImpl, GenSPChannelsXmlImpl.GenSPChannelXmlImpl, PxChannelXml>() {
                    @Override
                    public PxChannelXml create(
                            GenSPChannelsXmlImpl.GenSPChannelXmlImpl channelElement) {
                        return new PxChannelXmlImpl(channelElement);
                    }

                    @Override
                    public List<GenSPChannelsXmlImpl.GenSPChannelXmlImpl> getList(GenSPChannelsXmlImpl element) {
                        return element.getChannel();
                    }
                }.load(channelsElement);
        return channelVector.toArray(new PxChannelXml[channelVector.size()]);
    }

    /**
     * Returns an array of PxRemapStates objects that are build from the XML specified by
     * the element.
     * @param remapStatesElement The element that specifies the Remap States.
     * @return An array of PxRemapStates objects that are build from the XML specified.
     */
    private static PxRemapStatesXml[] loadRemapStates(
            GenSPRemapStatesXmlImpl remapStatesElement) {
        List<PxRemapStatesXml> statesVector =
                new ObjectCreator<GenSPRemapStatesXmlImpl, GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl, PxRemapStatesXml>() {
                    @Override
                    public PxRemapStatesXml create(
                            GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl element) {
                        return new PxRemapStatesXmlImpl(element);
                    }

                    @Override
                    public List<GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl> getList(GenSPRemapStatesXmlImpl element) {
                        return element.getRemapState();
                    }
                }.load(remapStatesElement);
        return statesVector.toArray(new PxRemapStatesXml[statesVector.size()]);
    }

    /**
     * Returns an array of PxAddressSpace objects that are build from the XML specified by
     * the element.
     * @param addSpacesElement The element that specifies the AddressSpaces.
     * @return An array of PxAddressSpace objects that are build from the XML specified.
     */
    private static PxAddressSpaceXml[] loadAddressSpaces(
            GenSPAddressSpacesXmlImpl addSpacesElement) {
        List<PxAddressSpaceXml> addSpaceVector =
                new ObjectCreator<GenSPAddressSpacesXmlImpl, GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl, PxAddressSpaceXml>() {
                    @Override
                    public PxAddressSpaceXml create(
                            GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl element) {
                        return new PxAddressSpaceXmlImpl(element);
                    }

                    @Override
                    public List<GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl> getList(GenSPAddressSpacesXmlImpl element) {
                        return element.getAddressSpace();
                    }
                }.load(addSpacesElement);
        return addSpaceVector.toArray(new PxAddressSpaceXml[addSpaceVector.size()]);
    }

    /**
     * Returns an array of PxMemoryMap objects that are build from the XML specified by
     * the element.
     * @param memMapsElement The element tha specifies the MemoryMaps.
     * @return An array of PxMemoryMap objects that are build from the XML specified.
     */
    private static PxMemoryMapXml[] loadMemoryMaps(
            GenSPMemoryMapsXmlImpl memMapsElement) {
        List<PxMemoryMapXml> memMapVector =
                new ObjectCreator<GenSPMemoryMapsXmlImpl, GenSPMemoryMapTypeXmlImpl, PxMemoryMapXml>() {
                    @Override
                    public PxMemoryMapXml create(GenSPMemoryMapTypeXmlImpl element) {
                        return new PxMemoryMapXmlImpl(element);
                    }

                    @Override
                    public List<GenSPMemoryMapTypeXmlImpl> getList(GenSPMemoryMapsXmlImpl element) {
                        return element.getMemoryMap();
                    }
                }.load(memMapsElement);
        return memMapVector.toArray(new PxMemoryMapXml[memMapVector.size()]);
    }

    /**
     * Returns an array of PxComponentGeneratorXml objects that correspond to the XML specified by the
     * element argument.
     * @param element The element the specifies the Component Generators.
     * @return An array of PxComponentGeneratorXml objects that correspond to the XML specified by the
     * element argument.
     */
    public static PxComponentGeneratorXml[] getPxComponentGeneratorXmls(
            GenSPComponentGeneratorsXmlImpl element) {
        List<PxComponentGeneratorXml> generatorVector =
                new ObjectCreator<GenSPComponentGeneratorsXmlImpl, GenSPComponentGeneratorXmlImpl, PxComponentGeneratorXml>() {
                    @Override
                    public PxComponentGeneratorXml create(GenSPComponentGeneratorXmlImpl e) {
                        return new PxComponentGeneratorXmlImpl(e);
                    }

                    @Override
                    public List<GenSPComponentGeneratorXmlImpl> getList(GenSPComponentGeneratorsXmlImpl e) {
                        return e.getComponentGenerator();
                    }
                }.load(element);
        return generatorVector
                .toArray(new PxComponentGeneratorXml[generatorVector.size()]);
    }

    /**
     * Returns an array of PxChoiceXml objects that correspond to the choices specified by the
     * XMl in the element.
     * @param element The XMl that specifies the choices.
     *
     * @return An array of PxChoiceXml objects that correspond to the choices specified by the
     * XMl in the element.
     */
    public static PxChoiceXml[] getPxChoiceXmls(GenSPChoicesXmlImpl element) {
        List<PxChoiceXml> choicesVector =
                new ObjectCreator<GenSPChoicesXmlImpl, GenSPChoicesXmlImpl.GenSPChoiceXmlImpl, PxChoiceXml>() {
                    @Override
                    public PxChoiceXml create(GenSPChoicesXmlImpl.GenSPChoiceXmlImpl e) {
                        return new PxChoiceXmlImpl(e);
                    }

                    @Override
                    public java.util.List<GenSPChoicesXmlImpl.GenSPChoiceXmlImpl> getList(GenSPChoicesXmlImpl e) {
                        return e.getChoice();
                    }
                }.load(element);
        return choicesVector.toArray(new PxChoiceXml[choicesVector.size()]);
    }

    /**
     * Returns an array of PxFileSetXml objects that correspond to the Filesets specified in the
     * XML.
     * @param element The Filesets element.
     * @return An array of PxFileSetXml objects that correspond to the Filesets specified in the
     * XML.
     */
    public static PxFileSetXml[] getPxFileSetXmls(GenSPFileSetsXmlImpl element) {
        List<PxFileSetXml> fileSetVector =
                new ObjectCreator<GenSPFileSetsXmlImpl, GenSPFileSetTypeXmlImpl, PxFileSetXml>() {
                    @Override
                    public PxFileSetXml create(GenSPFileSetTypeXmlImpl e) {
                        return new PxFileSetXmlImpl(e);
                    }

                    @Override
                    public List<GenSPFileSetTypeXmlImpl> getList(GenSPFileSetsXmlImpl e) {
                        return e.getFileSet();
                    }
                }.load(element);

        return fileSetVector.toArray(new PxFileSetXml[fileSetVector.size()]);
    }

    /**
     * Returns an array of Whitebox Elements that correspond to the XML specified by the element.
     * @param element The Whitebox Element XML.
     * @return An array of Whitebox Elements that correspond to the XML specified by the element.
     */
    private static PxWhiteboxElementXml[] loadWhiteboxElements(
            GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl element) {
        List<PxWhiteboxElementXml> whiteboxVector =
                new ObjectCreator<GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl, GenSPWhiteboxElementTypeXmlImpl, PxWhiteboxElementXml>() {
                    @Override
                    public PxWhiteboxElementXml create(GenSPWhiteboxElementTypeXmlImpl e) {
                        return new PxWhiteboxElementXmlImpl(e);
                    }

                    @Override
                    public List<GenSPWhiteboxElementTypeXmlImpl> getList(GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl e) {
                        return e.getWhiteboxElement();
                    }
                }.load(element);
        return whiteboxVector
                .toArray(new PxWhiteboxElementXml[whiteboxVector.size()]);
    }

    /**
     * Returns an array of CPU objects that correspond to the XML specified by the element.
     * @param element The CPUs XML.
     * @return An array of CPU objects that correspond to the XML specified by the element.
     */
    private static PxCpuXml[] loadCpus(
            GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl element) {
        List<PxCpuXml> cpuVector =
                new ObjectCreator<GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl, GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl, PxCpuXml>() {
                    @Override
                    public PxCpuXml create(GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl e) {
                        return new PxCpuXmlImpl(e);
                    }

                    @Override
                    public java.util.List<GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl> getList(GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl e) {
                        return e.getCpu();
                    }
                }.load(element);
        return cpuVector.toArray(new PxCpuXml[cpuVector.size()]);
    }

    /**
     * Returns an array of Clock Drivers objects that correspond to the XML specified by the element.
     * @param element The XML for the Clock Drivers.
     * @return An array of Clock Drivers objects that correspond to the XML specified by the element.
     */
    private static PxClockDriverXml[] loadOtherClockDrivers(
            GenSPOtherClocksXmlImpl element) {
        List<PxClockDriverXml> clockVector =
                new ObjectCreator<GenSPOtherClocksXmlImpl, GenSPOtherClockDriverXmlImpl, PxClockDriverXml>() {
                    @Override
                    public PxClockDriverXml create(GenSPOtherClockDriverXmlImpl od) {
                        return new PxClockDriverXmlImpl(od);
                    }

                    @Override
                    public List<GenSPOtherClockDriverXmlImpl> getList(GenSPOtherClocksXmlImpl e) {
                        return e.getOtherClockDriver();
                    }
                }.load(element);
        return clockVector.toArray(new PxClockDriverXml[clockVector.size()]);
    }

    /**
     * Returns the component's vlnv.
     * @return The component's vlnv.
     */
    @Override
    public VLNVT getIdentifier() {
        return identifier;
    }

    /**
     * Returns an array of PxBusInterfaceXml objects.
     * @return An array of PxBusInterfaceXml objects.
     */
    @Override
    public PxBusInterfaceXml[] getBusInterfaces() {
        return busInterfaces;
    }

    /**
     * Returns an array of PxChannelXml objects.
     * @return An array of PxChannelXml objects.
     */
    @Override
    public PxChannelXml[] getChannels() {
        return channels;
    }

    /**
     * Returns an array of PxRemapStatesXml objects.
     * @return An array of PxRemapStatesXml objects.
     */
    @Override
    public PxRemapStatesXml[] getRemapStates() {
        return remapStates;
    }

    /**
     * Returns an array of PxAddressSpaceXml objects.
     * @return An array of PxAddressSpaceXml objects.
     */
    @Override
    public PxAddressSpaceXml[] getAddressSpaces() {
        return addressSpaces;
    }

    /**
     * Returns an array of PxMemoryMapXml objects.
     * @return An array of PxMemoryMapXml objects.
     */
    @Override
    public PxMemoryMapXml[] getMemoryMaps() {
        return memoryMaps;
    }

    /**
     * Returns an PxModelXml object.
     * @return An PxModelXml object.
     */
    @Override
    public PxModelXml getModel() {
        return model;
    }

    /**
     * Returns an array of PxComponentGeneratorXml objects.
     * @return An array of PxComponentGeneratorXml objects.
     */
    @Override
    public PxComponentGeneratorXml[] getComponentGenerators() {
        return componentGenerators;
    }

    /**
     * Returns an array of PxChoiceXml objects.
     * @return An array of PxChoiceXml objects.
     */
    @Override
    public PxChoiceXml[] getChoices() {
        return choices;
    }

    /**
     * Returns an array of PxFileSetXml objects.
     * @return An array of PxFileSetXml objects.
     */
    @Override
    public PxFileSetXml[] getFileSets() {
        return fileSets;
    }

    /**
     * Returns an array of PxWhiteboxElementXml objects.
     * @return An array of PxWhiteboxElementXml objects.
     */
    @Override
    public PxWhiteboxElementXml[] getWhiteboxElements() {
        return whiteboxElements;
    }

    /**
     * Return an array of PxCpuXml objects.
     * @return An array of PxCpuXml objects.
     */
    @Override
    public PxCpuXml[] getCpus() {
        return cpus;
    }

    /**
     * Return an array of PxClockDriverXml objects.
     * @return An array of PxClockDriverXml objects.
     */
    @Override
    public PxClockDriverXml[] getOtherClockDrivers() {
        return otherClockDrivers;
    }

    /**
     * Return an array of PxTransformerXml objects.
     * @return An array of PxTransformerXml objects.
     */
    @Override
    public PxTransformerXml[] getTransformers() {
        return transformers;
    }

    @Override
    public PxConfiguratorsXml getConfigurators() {
        return configurators;
    }

    @Override
    public PxUiXml getUi() {
        return ui;
    }

    @Override
    public PxPresentationXml getPresentation() {
        return presentation;
    }

    @Override
    public PxPowerDomainXml[] getPowerDomains() {
        return powerDomains;
    }

    @Override
    public ByteArrayOutputStream toStream() {
        return PxSpiritObjectImpl.writeSpiritObject(jaxbElement);
    }

    /**
     * Returns a map containing the configuration descriptors that are children of this
     * component indexed by the configuration descriptor's id.
     * @return the map of configuration descriptors.
     */
    @Override
    public Map<String, PxConfigurabilityDescriptor> getConfigIDMap() {
        return configIdMap;
    }

    /**
     * Returns an array of the configuration descriptors that are children of this component.
     * @return the array configuration descriptors.
     */
    @Override
    public PxConfigurabilityDescriptor[] getConfigurables() {
        return configurables;
    }

    private static int mode;

    public static void setMode(int val) { mode = val; }

    public static int getMode() { return mode; }

    public static int getModeOffset() {
        if (getMode() == 0)
            return 34;
        else
            return 0;
    }

    private static final String[] strings;

    // Decodes the constant string table.
    static {
        String[] decoded = new String[9];
        int count = 0;
        setMode(31);
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '.';
        int pos = -1;
        outer: while (true) {
            int key = 65;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String value = decodeString(key, loadChars(chunk));
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                key = 122;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    private static String decodeString(int specValue, char[] chrs) {
        int len = chrs.length;
        char[] x = chrs;
        int n = specValue;
        for (int i = 0; len > i; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 49;
                    break;
                case 5:
                    mask = 93;
                    break;
                default:
                    mask = 99;
                    break;
            }
            x[i] = (char) (x[i] ^ (n ^ mask));
        }
        return new String(x).intern();
    }

    private static char[] loadChars(String s) { char[] c = s.toCharArray(); if (c.length < 2) c[0] ^= 99; return c; }

}
