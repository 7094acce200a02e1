package com.raltetor.px.impl.jaxb.spirit1_5;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final javax.xml.namespace.QName FILETYPE;
    private static final javax.xml.namespace.QName USERFILETYPE;
    private static final javax.xml.namespace.QName INSTANCENAME;
    private static final javax.xml.namespace.QName PRESENCE;
    private static final javax.xml.namespace.QName ADDRESSSPACEREF;
    private static final javax.xml.namespace.QName ABSTRACTOR;
    private static final javax.xml.namespace.QName GROUP;
    private static final javax.xml.namespace.QName DISPLAYNAME;
    private static final javax.xml.namespace.QName FILESET;
    private static final javax.xml.namespace.QName PORTACCESSTYPE;
    private static final javax.xml.namespace.QName BITSINLAU;
    private static final javax.xml.namespace.QName ADDRESSUNITBITS;
    private static final javax.xml.namespace.QName VOLATILE;
    private static final javax.xml.namespace.QName BUSINTERFACE;
    private static final javax.xml.namespace.QName ACCESS;
    private static final javax.xml.namespace.QName COMPONENT;
    private static final javax.xml.namespace.QName DESCRIPTION;
    private static final javax.xml.namespace.QName DEPENDENCY;
    private static final javax.xml.namespace.QName PARAMETER;
    private static final javax.xml.namespace.QName ADDRESSBLOCK;
    private static final javax.xml.namespace.QName MEMORYMAPREF;
    private static final javax.xml.namespace.QName INITIATIVE;
    private static final javax.xml.namespace.QName CONSTRAINTSETREF;
    private static final javax.xml.namespace.QName PORTACCESSHANDLE;
    private static final javax.xml.namespace.QName GENERATORREF;
    private static final javax.xml.namespace.QName BANK;
    private static final javax.xml.namespace.QName DRIVER;
    private static final javax.xml.namespace.QName ABSTRACTORGENERATOR;
    private static final javax.xml.namespace.QName PORT;
    private static final javax.xml.namespace.QName MODEL;
    static {
        final String[] values = new String[32];
        int index = 0;
        // The names are stored encoded in two blocks; each chunk is preceded by its length.
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u000b';
        int pos = -1;
        while (true) {
            pos++;
            values[index++] = ObjectFactory.decodeString(61, ObjectFactory.stringToChars(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }

        encoded = "";
        length = "".length();
        chunkLength = '\u0010';
        pos = -1;
        while (true) {
            pos++;
            values[index++] = ObjectFactory.decodeString(15, ObjectFactory.stringToChars(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }

        FILETYPE = new QName(values[11], values[12]);
        USERFILETYPE = new QName(values[1], values[15]);
        INSTANCENAME = new javax.xml.namespace.QName(values[1], values[25]);
        PRESENCE = new QName(values[1], values[8]);
        ADDRESSSPACEREF = new javax.xml.namespace.QName(values[1], values[3]);
        ABSTRACTOR = new QName(values[1], values[17]);
        GROUP = new javax.xml.namespace.QName(values[1], values[4]);
        DISPLAYNAME = new javax.xml.namespace.QName(values[1], values[0]);
        FILESET = new javax.xml.namespace.QName(values[1], values[24]);
        PORTACCESSTYPE = new javax.xml.namespace.QName(values[1], values[23]);
        BITSINLAU = new javax.xml.namespace.QName(values[1], values[18]);
        ADDRESSUNITBITS = new javax.xml.namespace.QName(values[1], values[14]);
        VOLATILE = new javax.xml.namespace.QName(values[1], values[9]);
        BUSINTERFACE = new QName(values[1], values[31]);
        ACCESS = new javax.xml.namespace.QName(values[1], values[5]);
        COMPONENT = new javax.xml.namespace.QName(values[1], values[7]);
        DESCRIPTION = new javax.xml.namespace.QName(values[1], values[29]);
        DEPENDENCY = new javax.xml.namespace.QName(values[1], values[20]);
        PARAMETER = new QName(values[1], values[10]);
        ADDRESSBLOCK = new QName(values[1], values[16]);
        MEMORYMAPREF = new javax.xml.namespace.QName(values[1], values[28]);
        INITIATIVE = new javax.xml.namespace.QName(values[1], values[22]);
        CONSTRAINTSETREF = new javax.xml.namespace.QName(values[1], values[27]);
        PORTACCESSHANDLE = new QName(values[1], values[30]);
        GENERATORREF = new javax.xml.namespace.QName(values[1], values[6]);
        BANK = new QName(values[1], values[13]);
        DRIVER = new javax.xml.namespace.QName(values[1], values[19]);
        ABSTRACTORGENERATOR = new QName(values[1], values[2]);
        PORT = new QName(values[1], values[26]);
        MODEL = new javax.xml.namespace.QName(values[1], values[21]);
    }


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes
     * for package: com.raltetor.px.impl.jaxb.spirit1_5
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPLogicalPortXmlImplGenSPVectorXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl }
     *
     */
    public GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl createGenSPPortTransactionalTypeXmlImplGenSPServiceXmlImpl() {
        return new GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPWireTypeDefsXmlImpl }
     *
     */
    public GenSPWireTypeDefsXmlImpl createGenSPWireTypeDefsXmlImpl() {
        return new GenSPWireTypeDefsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPClockDriverTypeXmlImpl.GenSPClockPulseValueXmlImpl }
     *
     */
    public GenSPClockDriverTypeXmlImpl.GenSPClockPulseValueXmlImpl
                createGenSPClockDriverTypeXmlImplGenSPClockPulseValueXmlImpl() {
        return new GenSPClockDriverTypeXmlImpl.GenSPClockPulseValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBankedBlockTypeXmlImpl.GenSPWidthXmlImpl }
     *
     */
    public GenSPBankedBlockTypeXmlImpl.GenSPWidthXmlImpl createGenSPBankedBlockTypeXmlImplGenSPWidthXmlImpl() {
        return new GenSPBankedBlockTypeXmlImpl.GenSPWidthXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPVectorXmlImpl }
     *
     */
    public GenSPVectorXmlImpl createGenSPVectorXmlImpl() {
        return new GenSPVectorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorTypeXmlImpl.GenSPAbstractorModeXmlImpl }
     *
     */
    public GenSPAbstractorTypeXmlImpl.GenSPAbstractorModeXmlImpl
                createGenSPAbstractorTypeXmlImplGenSPAbstractorModeXmlImpl() {
        return new GenSPAbstractorTypeXmlImpl.GenSPAbstractorModeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPClockDriverTypeXmlImpl.GenSPClockPeriodXmlImpl }
     *
     */
    public GenSPClockDriverTypeXmlImpl.GenSPClockPeriodXmlImpl
                createGenSPClockDriverTypeXmlImplGenSPClockPeriodXmlImpl() {
        return new GenSPClockDriverTypeXmlImpl.GenSPClockPeriodXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPWireTypeDefXmlImpl.GenSPTypeNameXmlImpl }
     *
     */
    public GenSPWireTypeDefXmlImpl.GenSPTypeNameXmlImpl createGenSPWireTypeDefXmlImplGenSPTypeNameXmlImpl() {
        return new GenSPWireTypeDefXmlImpl.GenSPTypeNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPServiceTypeDefXmlImpl.GenSPParametersXmlImpl }
     *
     */
    public GenSPServiceTypeDefXmlImpl.GenSPParametersXmlImpl
                createGenSPServiceTypeDefXmlImplGenSPParametersXmlImpl() {
        return new GenSPServiceTypeDefXmlImpl.GenSPParametersXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPPhysicalPortXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl }
     *
     */
    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl
                createGenSPAbstractorBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPLogicalPortXmlImplGenSPVectorXmlImpl() {
        return new GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPMirroredMasterXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPSingleShotDriverXmlImpl }
     *
     */
    public GenSPSingleShotDriverXmlImpl createGenSPSingleShotDriverXmlImpl() {
        return new GenSPSingleShotDriverXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPModelTypeXmlImpl.GenSPViewsXmlImpl }
     *
     */
    public GenSPModelTypeXmlImpl.GenSPViewsXmlImpl createGenSPModelTypeXmlImplGenSPViewsXmlImpl() {
        return new GenSPModelTypeXmlImpl.GenSPViewsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPPortTransactionalTypeXmlImpl }
     *
     */
    public GenSPPortTransactionalTypeXmlImpl createGenSPPortTransactionalTypeXmlImpl() {
        return new GenSPPortTransactionalTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPMonitorInterconnectionXmlImpl }
     *
     */
    public GenSPMonitorInterconnectionXmlImpl createGenSPMonitorInterconnectionXmlImpl() {
        return new GenSPMonitorInterconnectionXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPTransTypeDefXmlImpl }
     *
     */
    public GenSPTransTypeDefXmlImpl createGenSPTransTypeDefXmlImpl() {
        return new GenSPTransTypeDefXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPGeneratorSelectorTypeXmlImpl }
     *
     */
    public GenSPGeneratorSelectorTypeXmlImpl createGenSPGeneratorSelectorTypeXmlImpl() {
        return new GenSPGeneratorSelectorTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPPortAccessTypeXmlImpl }
     *
     */
    public GenSPPortAccessTypeXmlImpl createGenSPPortAccessTypeXmlImpl() {
        return new GenSPPortAccessTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPOtherClockDriverXmlImpl }
     *
     */
    public GenSPOtherClockDriverXmlImpl createGenSPOtherClockDriverXmlImpl() {
        return new GenSPOtherClockDriverXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPOtherClocksXmlImpl }
     *
     */
    public GenSPOtherClocksXmlImpl createGenSPOtherClocksXmlImpl() {
        return new GenSPOtherClocksXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl }
     *
     */
    public GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl
                createGenSPDesignXmlImplGenSPHierConnectionsXmlImplGenSPHierConnectionXmlImpl() {
        return new GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPEnumeratedValuesXmlImpl }
     *
     */
    public GenSPEnumeratedValuesXmlImpl createGenSPEnumeratedValuesXmlImpl() {
        return new GenSPEnumeratedValuesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPGeneratorChainXmlImpl.GenSPGeneratorChainSelectorXmlImpl }
     *
     */
    public GenSPGeneratorChainXmlImpl.GenSPGeneratorChainSelectorXmlImpl
                createGenSPGeneratorChainXmlImplGenSPGeneratorChainSelectorXmlImpl() {
        return new GenSPGeneratorChainXmlImpl.GenSPGeneratorChainSelectorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl }
     *
     */
    public GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl
                createGenSPAddressSpacesXmlImplGenSPAddressSpaceXmlImplGenSPSegmentsXmlImplGenSPSegmentXmlImpl() {
        return new GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFieldTypeXmlImpl.GenSPBitWidthXmlImpl }
     *
     */
    public GenSPFieldTypeXmlImpl.GenSPBitWidthXmlImpl createGenSPFieldTypeXmlImplGenSPBitWidthXmlImpl() {
        return new GenSPFieldTypeXmlImpl.GenSPBitWidthXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl }
     *
     */
    public GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl
                createGenSPAddressSpacesXmlImplGenSPAddressSpaceXmlImpl() {
        return new GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPMemoryMapsXmlImpl }
     *
     */
    public GenSPMemoryMapsXmlImpl createGenSPMemoryMapsXmlImpl() {
        return new GenSPMemoryMapsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPTargetNameXmlImpl }
     *
     */
    public GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPTargetNameXmlImpl
                createGenSPFileXmlImplGenSPBuildCommandXmlImplGenSPTargetNameXmlImpl() {
        return new GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPTargetNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorModelTypeXmlImpl }
     *
     */
    public GenSPAbstractorModelTypeXmlImpl createGenSPAbstractorModelTypeXmlImpl() {
        return new GenSPAbstractorModelTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl }
     *
     */
    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl
                createGenSPAbstractorBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPPhysicalPortXmlImpl() {
        return new GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPPhysicalPortXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPAlternateRegistersXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPMirroredSlaveXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl }
     *
     */
    public GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl createGenSPConstraintSetXmlImplGenSPVectorXmlImpl() {
        return new GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPChannelsXmlImpl }
     *
     */
    public GenSPChannelsXmlImpl createGenSPChannelsXmlImpl() {
        return new GenSPChannelsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPWireTypeDefXmlImpl }
     *
     */
    public GenSPWireTypeDefXmlImpl createGenSPWireTypeDefXmlImpl() {
        return new GenSPWireTypeDefXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl.GenSPAbstractorXmlImpl }
     *
     */
    public GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl.GenSPAbstractorXmlImpl
                createGenSPDesignConfigurationXmlImplGenSPInterconnectionConfigurationXmlImplGenSPAbstractorsXmlImplGenSPAbstractorXmlImpl() {
        return new GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl.GenSPAbstractorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPResetXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPGroupSelectorXmlImpl }
     *
     */
    public GenSPGroupSelectorXmlImpl createGenSPGroupSelectorXmlImpl() {
        return new GenSPGroupSelectorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPAlternateGroupsXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPAlternateGroupsXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPAlternateRegistersXmlImplGenSPAlternateRegisterXmlImplGenSPAlternateGroupsXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPAlternateGroupsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBankedBlockTypeXmlImpl.GenSPRangeXmlImpl }
     *
     */
    public GenSPBankedBlockTypeXmlImpl.GenSPRangeXmlImpl createGenSPBankedBlockTypeXmlImplGenSPRangeXmlImpl() {
        return new GenSPBankedBlockTypeXmlImpl.GenSPRangeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorGeneratorsXmlImpl }
     *
     */
    public GenSPAbstractorGeneratorsXmlImpl createGenSPAbstractorGeneratorsXmlImpl() {
        return new GenSPAbstractorGeneratorsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorViewTypeXmlImpl }
     *
     */
    public GenSPAbstractorViewTypeXmlImpl createGenSPAbstractorViewTypeXmlImpl() {
        return new GenSPAbstractorViewTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl }
     *
     */
    public GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl
                createGenSPComponentTypeXmlImplGenSPWhiteboxElementsXmlImpl() {
        return new GenSPComponentTypeXmlImpl.GenSPWhiteboxElementsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPLinkerCommandFileXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPPhaseXmlImpl }
     *
     */
    public GenSPPhaseXmlImpl createGenSPPhaseXmlImpl() {
        return new GenSPPhaseXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPOnSlaveXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPOnSlaveXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPWireXmlImplGenSPOnSlaveXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPOnSlaveXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPCellSpecificationXmlImpl }
     *
     */
    public GenSPCellSpecificationXmlImpl createGenSPCellSpecificationXmlImpl() {
        return new GenSPCellSpecificationXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPSingleShotDriverXmlImpl.GenSPSingleShotValueXmlImpl }
     *
     */
    public GenSPSingleShotDriverXmlImpl.GenSPSingleShotValueXmlImpl
                createGenSPSingleShotDriverXmlImplGenSPSingleShotValueXmlImpl() {
        return new GenSPSingleShotDriverXmlImpl.GenSPSingleShotValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPWireXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPMirroredSlaveXmlImplGenSPBaseAddressesXmlImplGenSPRemapAddressXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl }
     *
     */
    public GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl
                createGenSPConstraintSetXmlImplGenSPVectorXmlImplGenSPRightXmlImpl() {
        return new GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPViewTypeXmlImpl.GenSPLanguageXmlImpl }
     *
     */
    public GenSPViewTypeXmlImpl.GenSPLanguageXmlImpl createGenSPViewTypeXmlImplGenSPLanguageXmlImpl() {
        return new GenSPViewTypeXmlImpl.GenSPLanguageXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileXmlImpl.GenSPBuildCommandXmlImpl }
     *
     */
    public GenSPFileXmlImpl.GenSPBuildCommandXmlImpl createGenSPFileXmlImplGenSPBuildCommandXmlImpl() {
        return new GenSPFileXmlImpl.GenSPBuildCommandXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPGeneratorTypeXmlImpl }
     *
     */
    public GenSPGeneratorTypeXmlImpl createGenSPGeneratorTypeXmlImpl() {
        return new GenSPGeneratorTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPAlternateRegistersXmlImplGenSPAlternateRegisterXmlImplGenSPResetXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl }
     *
     */
    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl
                createGenSPAbstractorBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPLogicalPortXmlImplGenSPVectorXmlImplGenSPLeftXmlImpl() {
        return new GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPServiceTypeXmlImpl.GenSPTypeNameXmlImpl }
     *
     */
    public GenSPServiceTypeXmlImpl.GenSPTypeNameXmlImpl createGenSPServiceTypeXmlImplGenSPTypeNameXmlImpl() {
        return new GenSPServiceTypeXmlImpl.GenSPTypeNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPViewTypeXmlImpl }
     *
     */
    public GenSPViewTypeXmlImpl createGenSPViewTypeXmlImpl() {
        return new GenSPViewTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPNameValuePairTypeXmlImpl }
     *
     */
    public GenSPNameValuePairTypeXmlImpl createGenSPNameValuePairTypeXmlImpl() {
        return new GenSPNameValuePairTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPComponentInstanceXmlImpl }
     *
     */
    public GenSPComponentInstanceXmlImpl createGenSPComponentInstanceXmlImpl() {
        return new GenSPComponentInstanceXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPNameXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPNameXmlImpl createGenSPExecutableImageXmlImplGenSPNameXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl.GenSPBaseAddressXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl.GenSPBaseAddressXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPMasterXmlImplGenSPAddressSpaceRefXmlImplGenSPBaseAddressXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl.GenSPBaseAddressXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPVendorExtensionsXmlImpl }
     *
     */
    public GenSPVendorExtensionsXmlImpl createGenSPVendorExtensionsXmlImpl() {
        return new GenSPVendorExtensionsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl }
     *
     */
    public GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl
                createGenSPDesignConfigurationXmlImplGenSPInterconnectionConfigurationXmlImplGenSPAbstractorsXmlImpl() {
        return new GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl createGenSPBusInterfaceTypeXmlImplGenSPSlaveXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPMirroredSlaveXmlImplGenSPBaseAddressesXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPConstraintSetXmlImpl }
     *
     */
    public GenSPConstraintSetXmlImpl createGenSPConstraintSetXmlImpl() {
        return new GenSPConstraintSetXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAddrSpaceRefTypeXmlImpl }
     *
     */
    public GenSPAddrSpaceRefTypeXmlImpl createGenSPAddrSpaceRefTypeXmlImpl() {
        return new GenSPAddrSpaceRefTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPTransactionalXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl }
     *
     */
    public GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl
                createGenSPAdHocConnectionXmlImplGenSPExternalPortReferenceXmlImpl() {
        return new GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPNameValueTypeTypeXmlImpl }
     *
     */
    public GenSPNameValueTypeTypeXmlImpl createGenSPNameValueTypeTypeXmlImpl() {
        return new GenSPNameValueTypeTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPDisabledXmlImpl }
     *
     */
    public GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPDisabledXmlImpl
                createGenSPFileSetTypeXmlImplGenSPFunctionXmlImplGenSPDisabledXmlImpl() {
        return new GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPDisabledXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileBuilderTypeXmlImpl }
     *
     */
    public GenSPFileBuilderTypeXmlImpl createGenSPFileBuilderTypeXmlImpl() {
        return new GenSPFileBuilderTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPComponentGeneratorXmlImpl }
     *
     */
    public GenSPComponentGeneratorXmlImpl createGenSPComponentGeneratorXmlImpl() {
        return new GenSPComponentGeneratorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileSetTypeXmlImpl }
     *
     */
    public GenSPFileSetTypeXmlImpl createGenSPFileSetTypeXmlImpl() {
        return new GenSPFileSetTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPServiceTypeDefXmlImpl }
     *
     */
    public GenSPServiceTypeDefXmlImpl createGenSPServiceTypeDefXmlImpl() {
        return new GenSPServiceTypeDefXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl createGenSPRegisterFileXmlImplGenSPRegisterXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPSystemXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPSystemXmlImpl createGenSPBusInterfaceTypeXmlImplGenSPSystemXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPSystemXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl }
     *
     */
    public GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl createGenSPComponentTypeXmlImplGenSPCpusXmlImpl() {
        return new GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPOnMasterXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPOnMasterXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPTransactionalXmlImplGenSPOnMasterXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPOnMasterXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorModelTypeXmlImpl.GenSPModelParametersXmlImpl }
     *
     */
    public GenSPAbstractorModelTypeXmlImpl.GenSPModelParametersXmlImpl
                createGenSPAbstractorModelTypeXmlImplGenSPModelParametersXmlImpl() {
        return new GenSPAbstractorModelTypeXmlImpl.GenSPModelParametersXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPSizeXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPSizeXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPSizeXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPSizeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSystemXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSystemXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPMirroredSystemXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSystemXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPTimingConstraintXmlImpl }
     *
     */
    public GenSPTimingConstraintXmlImpl createGenSPTimingConstraintXmlImpl() {
        return new GenSPTimingConstraintXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFieldTypeXmlImpl.GenSPTestableXmlImpl }
     *
     */
    public GenSPFieldTypeXmlImpl.GenSPTestableXmlImpl createGenSPFieldTypeXmlImplGenSPTestableXmlImpl() {
        return new GenSPFieldTypeXmlImpl.GenSPTestableXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPCommandXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPCommandXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPFileBuilderXmlImplGenSPCommandXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPCommandXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPQualifierXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPQualifierXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPTransactionalXmlImplGenSPQualifierXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPQualifierXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPConfigurableElementValuesXmlImpl }
     *
     */
    public GenSPConfigurableElementValuesXmlImpl createGenSPConfigurableElementValuesXmlImpl() {
        return new GenSPConfigurableElementValuesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPComponentInstancesXmlImpl }
     *
     */
    public GenSPComponentInstancesXmlImpl createGenSPComponentInstancesXmlImpl() {
        return new GenSPComponentInstancesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPSlaveXmlImplGenSPFileSetRefGroupXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDesignConfigurationXmlImpl }
     *
     */
    public GenSPDesignConfigurationXmlImpl createGenSPDesignConfigurationXmlImpl() {
        return new GenSPDesignConfigurationXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefPortConstraintsTypeXmlImpl }
     *
     */
    public GenSPAbstractionDefPortConstraintsTypeXmlImpl createGenSPAbstractionDefPortConstraintsTypeXmlImpl() {
        return new GenSPAbstractionDefPortConstraintsTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl createGenSPBusInterfaceTypeXmlImplGenSPMonitorXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPServiceTypeDefXmlImpl.GenSPTypeNameXmlImpl }
     *
     */
    public GenSPServiceTypeDefXmlImpl.GenSPTypeNameXmlImpl createGenSPServiceTypeDefXmlImplGenSPTypeNameXmlImpl() {
        return new GenSPServiceTypeDefXmlImpl.GenSPTypeNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl }
     *
     */
    public GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl
                createGenSPAdHocConnectionXmlImplGenSPInternalPortReferenceXmlImpl() {
        return new GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileXmlImpl.GenSPLogicalNameXmlImpl }
     *
     */
    public GenSPFileXmlImpl.GenSPLogicalNameXmlImpl createGenSPFileXmlImplGenSPLogicalNameXmlImpl() {
        return new GenSPFileXmlImpl.GenSPLogicalNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPWriteValueConstraintTypeXmlImpl }
     *
     */
    public GenSPWriteValueConstraintTypeXmlImpl createGenSPWriteValueConstraintTypeXmlImpl() {
        return new GenSPWriteValueConstraintTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPClockDriverTypeXmlImpl }
     *
     */
    public GenSPClockDriverTypeXmlImpl createGenSPClockDriverTypeXmlImpl() {
        return new GenSPClockDriverTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPQualifierXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPQualifierXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPWireXmlImplGenSPQualifierXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPQualifierXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPServiceTypeXmlImpl }
     *
     */
    public GenSPServiceTypeXmlImpl createGenSPServiceTypeXmlImpl() {
        return new GenSPServiceTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPFlagsXmlImpl }
     *
     */
    public GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPFlagsXmlImpl
                createGenSPFileXmlImplGenSPBuildCommandXmlImplGenSPFlagsXmlImpl() {
        return new GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPFlagsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDesignXmlImpl }
     *
     */
    public GenSPDesignXmlImpl createGenSPDesignXmlImpl() {
        return new GenSPDesignXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerFlagsXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerFlagsXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPLinkerFlagsXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerFlagsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPOnSlaveXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPOnSlaveXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPTransactionalXmlImplGenSPOnSlaveXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPOnSlaveXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPWhiteboxElementRefTypeXmlImpl.GenSPWhiteboxPathXmlImpl }
     *
     */
    public GenSPWhiteboxElementRefTypeXmlImpl.GenSPWhiteboxPathXmlImpl
                createGenSPWhiteboxElementRefTypeXmlImplGenSPWhiteboxPathXmlImpl() {
        return new GenSPWhiteboxElementRefTypeXmlImpl.GenSPWhiteboxPathXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPModelTypeXmlImpl.GenSPModelParametersXmlImpl }
     *
     */
    public GenSPModelTypeXmlImpl.GenSPModelParametersXmlImpl
                createGenSPModelTypeXmlImplGenSPModelParametersXmlImpl() {
        return new GenSPModelTypeXmlImpl.GenSPModelParametersXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl.GenSPRemapPortsXmlImpl.GenSPRemapPortXmlImpl }
     *
     */
    public GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl.GenSPRemapPortsXmlImpl.GenSPRemapPortXmlImpl
                createGenSPRemapStatesXmlImplGenSPRemapStateXmlImplGenSPRemapPortsXmlImplGenSPRemapPortXmlImpl() {
        return new GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl.GenSPRemapPortsXmlImpl.GenSPRemapPortXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPCommandXmlImpl }
     *
     */
    public GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPCommandXmlImpl
                createGenSPFileXmlImplGenSPBuildCommandXmlImplGenSPCommandXmlImpl() {
        return new GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPCommandXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl createGenSPExecutableImageXmlImpl() {
        return new GenSPExecutableImageXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRequiresDriverXmlImpl }
     *
     */
    public GenSPRequiresDriverXmlImpl createGenSPRequiresDriverXmlImpl() {
        return new GenSPRequiresDriverXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileSetsXmlImpl }
     *
     */
    public GenSPFileSetsXmlImpl createGenSPFileSetsXmlImpl() {
        return new GenSPFileSetsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBaseAddressXmlImpl }
     *
     */
    public GenSPBaseAddressXmlImpl createGenSPBaseAddressXmlImpl() {
        return new GenSPBaseAddressXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRangeXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRangeXmlImpl createGenSPRegisterFileXmlImplGenSPRangeXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRangeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPWriteValueConstraintTypeXmlImpl.GenSPMaximumXmlImpl }
     *
     */
    public GenSPWriteValueConstraintTypeXmlImpl.GenSPMaximumXmlImpl
                createGenSPWriteValueConstraintTypeXmlImplGenSPMaximumXmlImpl() {
        return new GenSPWriteValueConstraintTypeXmlImpl.GenSPMaximumXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPPortDeclarationTypeXmlImpl }
     *
     */
    public GenSPPortDeclarationTypeXmlImpl createGenSPPortDeclarationTypeXmlImpl() {
        return new GenSPPortDeclarationTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorTypeXmlImpl }
     *
     */
    public GenSPAbstractorTypeXmlImpl createGenSPAbstractorTypeXmlImpl() {
        return new GenSPAbstractorTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPServiceTypeDefsXmlImpl }
     *
     */
    public GenSPServiceTypeDefsXmlImpl createGenSPServiceTypeDefsXmlImpl() {
        return new GenSPServiceTypeDefsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPPortTypeXmlImpl }
     *
     */
    public GenSPPortTypeXmlImpl createGenSPPortTypeXmlImpl() {
        return new GenSPPortTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPWhiteboxElementRefTypeXmlImpl }
     *
     */
    public GenSPWhiteboxElementRefTypeXmlImpl createGenSPWhiteboxElementRefTypeXmlImpl() {
        return new GenSPWhiteboxElementRefTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPFileBuilderXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl }
     *
     */
    public GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl
                createGenSPDesignConfigurationXmlImplGenSPViewConfigurationXmlImpl() {
        return new GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAddressSpacesXmlImpl }
     *
     */
    public GenSPAddressSpacesXmlImpl createGenSPAddressSpacesXmlImpl() {
        return new GenSPAddressSpacesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl }
     *
     */
    public GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl
                createGenSPDesignConfigurationXmlImplGenSPInterconnectionConfigurationXmlImpl() {
        return new GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl createGenSPBusInterfaceTypeXmlImplGenSPPortMapsXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorBusInterfaceTypeXmlImpl }
     *
     */
    public GenSPAbstractorBusInterfaceTypeXmlImpl createGenSPAbstractorBusInterfaceTypeXmlImpl() {
        return new GenSPAbstractorBusInterfaceTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPPortWireTypeXmlImpl }
     *
     */
    public GenSPPortWireTypeXmlImpl createGenSPPortWireTypeXmlImpl() {
        return new GenSPPortWireTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPOnMasterXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPOnMasterXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPWireXmlImplGenSPOnMasterXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPOnMasterXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBankedBankTypeXmlImpl }
     *
     */
    public GenSPBankedBankTypeXmlImpl createGenSPBankedBankTypeXmlImpl() {
        return new GenSPBankedBankTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPConfigurableElementValueXmlImpl }
     *
     */
    public GenSPConfigurableElementValueXmlImpl createGenSPConfigurableElementValueXmlImpl() {
        return new GenSPConfigurableElementValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPCommandLineSwitchXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPCommandLineSwitchXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPLinkerCommandFileXmlImplGenSPCommandLineSwitchXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPCommandLineSwitchXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPValueMaskConfigTypeXmlImpl }
     *
     */
    public GenSPValueMaskConfigTypeXmlImpl createGenSPValueMaskConfigTypeXmlImpl() {
        return new GenSPValueMaskConfigTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl }
     *
     */
    public GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl
                createGenSPEnumeratedValuesXmlImplGenSPEnumeratedValueXmlImpl() {
        return new GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorPortWireTypeXmlImpl }
     *
     */
    public GenSPAbstractorPortWireTypeXmlImpl createGenSPAbstractorPortWireTypeXmlImpl() {
        return new GenSPAbstractorPortWireTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPSingleShotDriverXmlImpl.GenSPSingleShotOffsetXmlImpl }
     *
     */
    public GenSPSingleShotDriverXmlImpl.GenSPSingleShotOffsetXmlImpl
                createGenSPSingleShotDriverXmlImplGenSPSingleShotOffsetXmlImpl() {
        return new GenSPSingleShotDriverXmlImpl.GenSPSingleShotOffsetXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl }
     *
     */
    public GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl
                createGenSPDesignConfigurationXmlImplGenSPGeneratorChainConfigurationXmlImpl() {
        return new GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorTypeXmlImpl.GenSPAbstractorInterfacesXmlImpl }
     *
     */
    public GenSPAbstractorTypeXmlImpl.GenSPAbstractorInterfacesXmlImpl
                createGenSPAbstractorTypeXmlImplGenSPAbstractorInterfacesXmlImpl() {
        return new GenSPAbstractorTypeXmlImpl.GenSPAbstractorInterfacesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl createGenSPBusInterfaceTypeXmlImplGenSPMasterXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBankedSubspaceTypeXmlImpl }
     *
     */
    public GenSPBankedSubspaceTypeXmlImpl createGenSPBankedSubspaceTypeXmlImpl() {
        return new GenSPBankedSubspaceTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl.GenSPSourceNameXmlImpl }
     *
     */
    public GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl.GenSPSourceNameXmlImpl
                createGenSPFileSetTypeXmlImplGenSPFunctionXmlImplGenSPSourceFileXmlImplGenSPSourceNameXmlImpl() {
        return new GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl.GenSPSourceNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl }
     *
     */
    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl
                createGenSPAbstractorBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPLogicalPortXmlImpl() {
        return new GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPAlternateRegistersXmlImplGenSPAlternateRegisterXmlImplGenSPResetXmlImplGenSPValueXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAdHocConnectionXmlImpl }
     *
     */
    public GenSPAdHocConnectionXmlImpl createGenSPAdHocConnectionXmlImpl() {
        return new GenSPAdHocConnectionXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPSlaveXmlImplGenSPBridgeXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDriveConstraintXmlImpl }
     *
     */
    public GenSPDriveConstraintXmlImpl createGenSPDriveConstraintXmlImpl() {
        return new GenSPDriveConstraintXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPChoicesXmlImpl }
     *
     */
    public GenSPChoicesXmlImpl createGenSPChoicesXmlImpl() {
        return new GenSPChoicesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRemapStatesXmlImpl }
     *
     */
    public GenSPRemapStatesXmlImpl createGenSPRemapStatesXmlImpl() {
        return new GenSPRemapStatesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPEnableXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPEnableXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPLinkerCommandFileXmlImplGenSPEnableXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPEnableXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPInstanceGeneratorTypeXmlImpl }
     *
     */
    public GenSPInstanceGeneratorTypeXmlImpl createGenSPInstanceGeneratorTypeXmlImpl() {
        return new GenSPInstanceGeneratorTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileXmlImpl.GenSPNameXmlImpl }
     *
     */
    public GenSPFileXmlImpl.GenSPNameXmlImpl createGenSPFileXmlImplGenSPNameXmlImpl() {
        return new GenSPFileXmlImpl.GenSPNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl }
     *
     */
    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl
                createGenSPAbstractorBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPLogicalPortXmlImplGenSPVectorXmlImplGenSPRightXmlImpl() {
        return new GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPReplaceDefaultFlagsXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPReplaceDefaultFlagsXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPFileBuilderXmlImplGenSPReplaceDefaultFlagsXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPReplaceDefaultFlagsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorModelTypeXmlImpl.GenSPPortsXmlImpl }
     *
     */
    public GenSPAbstractorModelTypeXmlImpl.GenSPPortsXmlImpl createGenSPAbstractorModelTypeXmlImplGenSPPortsXmlImpl() {
        return new GenSPAbstractorModelTypeXmlImpl.GenSPPortsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorPortTypeXmlImpl }
     *
     */
    public GenSPAbstractorPortTypeXmlImpl createGenSPAbstractorPortTypeXmlImpl() {
        return new GenSPAbstractorPortTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl }
     *
     */
    public GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl
                createGenSPCellSpecificationXmlImplGenSPCellClassXmlImpl() {
        return new GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl }
     *
     */
    public GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl createGenSPNameValuePairTypeXmlImplGenSPValueXmlImpl() {
        return new GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPOnSystemXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPOnSystemXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPWireXmlImplGenSPOnSystemXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPWireXmlImpl.GenSPOnSystemXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileBuilderTypeXmlImpl.GenSPFlagsXmlImpl }
     *
     */
    public GenSPFileBuilderTypeXmlImpl.GenSPFlagsXmlImpl createGenSPFileBuilderTypeXmlImplGenSPFlagsXmlImpl() {
        return new GenSPFileBuilderTypeXmlImpl.GenSPFlagsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl }
     *
     */
    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl
                createGenSPAbstractorBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImpl() {
        return new GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl.GenSPRangeXmlImpl }
     *
     */
    public GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl.GenSPRangeXmlImpl
                createGenSPAddressSpacesXmlImplGenSPAddressSpaceXmlImplGenSPSegmentsXmlImplGenSPSegmentXmlImplGenSPRangeXmlImpl() {
        return new GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl.GenSPRangeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPVectorXmlImpl.GenSPRightXmlImpl }
     *
     */
    public GenSPVectorXmlImpl.GenSPRightXmlImpl createGenSPVectorXmlImplGenSPRightXmlImpl() {
        return new GenSPVectorXmlImpl.GenSPRightXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPLoadConstraintXmlImpl }
     *
     */
    public GenSPLoadConstraintXmlImpl createGenSPLoadConstraintXmlImpl() {
        return new GenSPLoadConstraintXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPLibraryRefTypeXmlImpl }
     *
     */
    public GenSPLibraryRefTypeXmlImpl createGenSPLibraryRefTypeXmlImpl() {
        return new GenSPLibraryRefTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPAlternateRegistersXmlImplGenSPAlternateRegisterXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPNameXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPNameXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPLinkerCommandFileXmlImplGenSPNameXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerCommandFileXmlImpl.GenSPNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAddressBankTypeXmlImpl }
     *
     */
    public GenSPAddressBankTypeXmlImpl createGenSPAddressBankTypeXmlImpl() {
        return new GenSPAddressBankTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPInterconnectionsXmlImpl }
     *
     */
    public GenSPInterconnectionsXmlImpl createGenSPInterconnectionsXmlImpl() {
        return new GenSPInterconnectionsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl createGenSPAbstractionDefinitionXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPBitSteeringXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPBitSteeringXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPBitSteeringXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPBitSteeringXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPOnSystemXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPOnSystemXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImplGenSPTransactionalXmlImplGenSPOnSystemXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl.GenSPTransactionalXmlImpl.GenSPOnSystemXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPHierInterfaceXmlImpl }
     *
     */
    public GenSPHierInterfaceXmlImpl createGenSPHierInterfaceXmlImpl() {
        return new GenSPHierInterfaceXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPResolvedLibraryRefTypeXmlImpl }
     *
     */
    public GenSPResolvedLibraryRefTypeXmlImpl createGenSPResolvedLibraryRefTypeXmlImpl() {
        return new GenSPResolvedLibraryRefTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPGeneratorChainXmlImpl }
     *
     */
    public GenSPGeneratorChainXmlImpl createGenSPGeneratorChainXmlImpl() {
        return new GenSPGeneratorChainXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileSetRefXmlImpl }
     *
     */
    public GenSPFileSetRefXmlImpl createGenSPFileSetRefXmlImpl() {
        return new GenSPFileSetRefXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPFlagsXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPFlagsXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPFileBuilderXmlImplGenSPFlagsXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl.GenSPFlagsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPLogicalPortXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPTransTypeDefXmlImpl.GenSPTypeNameXmlImpl }
     *
     */
    public GenSPTransTypeDefXmlImpl.GenSPTypeNameXmlImpl createGenSPTransTypeDefXmlImplGenSPTypeNameXmlImpl() {
        return new GenSPTransTypeDefXmlImpl.GenSPTypeNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPFileSetRefGroupXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPFileSetRefGroupXmlImpl
                createGenSPExecutableImageXmlImplGenSPFileSetRefGroupXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPFileSetRefGroupXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl }
     *
     */
    public GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl
                createGenSPFileSetTypeXmlImplGenSPFunctionXmlImplGenSPArgumentXmlImpl() {
        return new GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPArgumentXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileBuilderTypeXmlImpl.GenSPCommandXmlImpl }
     *
     */
    public GenSPFileBuilderTypeXmlImpl.GenSPCommandXmlImpl createGenSPFileBuilderTypeXmlImplGenSPCommandXmlImpl() {
        return new GenSPFileBuilderTypeXmlImpl.GenSPCommandXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl }
     *
     */
    public GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl createGenSPFileSetTypeXmlImplGenSPFunctionXmlImpl() {
        return new GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusDefinitionXmlImpl.GenSPSystemGroupNamesXmlImpl }
     *
     */
    public GenSPBusDefinitionXmlImpl.GenSPSystemGroupNamesXmlImpl
                createGenSPBusDefinitionXmlImplGenSPSystemGroupNamesXmlImpl() {
        return new GenSPBusDefinitionXmlImpl.GenSPSystemGroupNamesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl }
     *
     */
    public GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl
                createGenSPFileSetTypeXmlImplGenSPFunctionXmlImplGenSPSourceFileXmlImpl() {
        return new GenSPFileSetTypeXmlImpl.GenSPFunctionXmlImpl.GenSPSourceFileXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAddressBlockTypeXmlImpl }
     *
     */
    public GenSPAddressBlockTypeXmlImpl createGenSPAddressBlockTypeXmlImpl() {
        return new GenSPAddressBlockTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusDefinitionXmlImpl }
     *
     */
    public GenSPBusDefinitionXmlImpl createGenSPBusDefinitionXmlImpl() {
        return new GenSPBusDefinitionXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPClockDriverTypeXmlImpl.GenSPClockPulseDurationXmlImpl }
     *
     */
    public GenSPClockDriverTypeXmlImpl.GenSPClockPulseDurationXmlImpl
                createGenSPClockDriverTypeXmlImplGenSPClockPulseDurationXmlImpl() {
        return new GenSPClockDriverTypeXmlImpl.GenSPClockPulseDurationXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAdHocConnectionsXmlImpl }
     *
     */
    public GenSPAdHocConnectionsXmlImpl createGenSPAdHocConnectionsXmlImpl() {
        return new GenSPAdHocConnectionsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileXmlImpl }
     *
     */
    public GenSPFileXmlImpl createGenSPFileXmlImpl() {
        return new GenSPFileXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFieldTypeXmlImpl }
     *
     */
    public GenSPFieldTypeXmlImpl createGenSPFieldTypeXmlImpl() {
        return new GenSPFieldTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl createGenSPBusInterfaceTypeXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl }
     *
     */
    public GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl
                createGenSPConstraintSetXmlImplGenSPVectorXmlImplGenSPLeftXmlImpl() {
        return new GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl }
     *
     */
    public GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl createGenSPRemapStatesXmlImplGenSPRemapStateXmlImpl() {
        return new GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPMemoryMapRefTypeXmlImpl }
     *
     */
    public GenSPMemoryMapRefTypeXmlImpl createGenSPMemoryMapRefTypeXmlImpl() {
        return new GenSPMemoryMapRefTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPLogicalPortXmlImplGenSPVectorXmlImplGenSPRightXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl createGenSPRegisterFileXmlImpl() {
        return new GenSPRegisterFileXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPReplaceDefaultFlagsXmlImpl }
     *
     */
    public GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPReplaceDefaultFlagsXmlImpl
                createGenSPFileXmlImplGenSPBuildCommandXmlImplGenSPReplaceDefaultFlagsXmlImpl() {
        return new GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPReplaceDefaultFlagsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPVectorXmlImpl.GenSPLeftXmlImpl }
     *
     */
    public GenSPVectorXmlImpl.GenSPLeftXmlImpl createGenSPVectorXmlImplGenSPLeftXmlImpl() {
        return new GenSPVectorXmlImpl.GenSPLeftXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPLocalMemoryMapTypeXmlImpl }
     *
     */
    public GenSPLocalMemoryMapTypeXmlImpl createGenSPLocalMemoryMapTypeXmlImpl() {
        return new GenSPLocalMemoryMapTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPSubspaceRefTypeXmlImpl }
     *
     */
    public GenSPSubspaceRefTypeXmlImpl createGenSPSubspaceRefTypeXmlImpl() {
        return new GenSPSubspaceRefTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPModelTypeXmlImpl.GenSPPortsXmlImpl }
     *
     */
    public GenSPModelTypeXmlImpl.GenSPPortsXmlImpl createGenSPModelTypeXmlImplGenSPPortsXmlImpl() {
        return new GenSPModelTypeXmlImpl.GenSPPortsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPClockDriverTypeXmlImpl.GenSPClockPulseOffsetXmlImpl }
     *
     */
    public GenSPClockDriverTypeXmlImpl.GenSPClockPulseOffsetXmlImpl
                createGenSPClockDriverTypeXmlImplGenSPClockPulseOffsetXmlImpl() {
        return new GenSPClockDriverTypeXmlImpl.GenSPClockPulseOffsetXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPInterconnectionXmlImpl }
     *
     */
    public GenSPInterconnectionXmlImpl createGenSPInterconnectionXmlImpl() {
        return new GenSPInterconnectionXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPWhiteboxElementTypeXmlImpl }
     *
     */
    public GenSPWhiteboxElementTypeXmlImpl createGenSPWhiteboxElementTypeXmlImpl() {
        return new GenSPWhiteboxElementTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPMasterXmlImplGenSPAddressSpaceRefXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl.GenSPAddressSpaceRefXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPAlternateRegistersXmlImplGenSPAlternateRegisterXmlImplGenSPResetXmlImplGenSPMaskXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPAlternateRegistersXmlImpl.GenSPAlternateRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorModelTypeXmlImpl.GenSPViewsXmlImpl }
     *
     */
    public GenSPAbstractorModelTypeXmlImpl.GenSPViewsXmlImpl createGenSPAbstractorModelTypeXmlImplGenSPViewsXmlImpl() {
        return new GenSPAbstractorModelTypeXmlImpl.GenSPViewsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl.GenSPAddressOffsetXmlImpl }
     *
     */
    public GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl.GenSPAddressOffsetXmlImpl
                createGenSPAddressSpacesXmlImplGenSPAddressSpaceXmlImplGenSPSegmentsXmlImplGenSPSegmentXmlImplGenSPAddressOffsetXmlImpl() {
        return new GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl.GenSPAddressOffsetXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDefaultValueXmlImpl }
     *
     */
    public GenSPDefaultValueXmlImpl createGenSPDefaultValueXmlImpl() {
        return new GenSPDefaultValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPGeneratorXmlImpl }
     *
     */
    public GenSPGeneratorXmlImpl createGenSPGeneratorXmlImpl() {
        return new GenSPGeneratorXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRangeXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRangeXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPMirroredSlaveXmlImplGenSPBaseAddressesXmlImplGenSPRangeXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRangeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl }
     *
     */
    public GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl
                createGenSPAbstractorBusInterfaceTypeXmlImplGenSPPortMapsXmlImpl() {
        return new GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPComponentTypeXmlImpl }
     *
     */
    public GenSPComponentTypeXmlImpl createGenSPComponentTypeXmlImpl() {
        return new GenSPComponentTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPSingleShotDriverXmlImpl.GenSPSingleShotDurationXmlImpl }
     *
     */
    public GenSPSingleShotDriverXmlImpl.GenSPSingleShotDurationXmlImpl
                createGenSPSingleShotDriverXmlImplGenSPSingleShotDurationXmlImpl() {
        return new GenSPSingleShotDriverXmlImpl.GenSPSingleShotDurationXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPChoicesXmlImpl.GenSPChoiceXmlImpl.GenSPEnumerationXmlImpl }
     *
     */
    public GenSPChoicesXmlImpl.GenSPChoiceXmlImpl.GenSPEnumerationXmlImpl
                createGenSPChoicesXmlImplGenSPChoiceXmlImplGenSPEnumerationXmlImpl() {
        return new GenSPChoicesXmlImpl.GenSPChoiceXmlImpl.GenSPEnumerationXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPWriteValueConstraintTypeXmlImpl.GenSPMinimumXmlImpl }
     *
     */
    public GenSPWriteValueConstraintTypeXmlImpl.GenSPMinimumXmlImpl
                createGenSPWriteValueConstraintTypeXmlImplGenSPMinimumXmlImpl() {
        return new GenSPWriteValueConstraintTypeXmlImpl.GenSPMinimumXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPViewTypeXmlImpl.GenSPWhiteboxElementRefsXmlImpl }
     *
     */
    public GenSPViewTypeXmlImpl.GenSPWhiteboxElementRefsXmlImpl
                createGenSPViewTypeXmlImplGenSPWhiteboxElementRefsXmlImpl() {
        return new GenSPViewTypeXmlImpl.GenSPWhiteboxElementRefsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl }
     *
     */
    public GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl
                createGenSPBusInterfaceTypeXmlImplGenSPPortMapsXmlImplGenSPPortMapXmlImplGenSPLogicalPortXmlImplGenSPVectorXmlImplGenSPLeftXmlImpl() {
        return new GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl }
     *
     */
    public GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl
                createGenSPAbstractionDefinitionXmlImplGenSPPortsXmlImplGenSPPortXmlImpl() {
        return new GenSPAbstractionDefinitionXmlImpl.GenSPPortsXmlImpl.GenSPPortXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl }
     *
     */
    public GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl createGenSPDesignXmlImplGenSPHierConnectionsXmlImpl() {
        return new GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPParametersXmlImpl }
     *
     */
    public GenSPParametersXmlImpl createGenSPParametersXmlImpl() {
        return new GenSPParametersXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPInterfaceXmlImpl }
     *
     */
    public GenSPInterfaceXmlImpl createGenSPInterfaceXmlImpl() {
        return new GenSPInterfaceXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPClockDriverXmlImpl }
     *
     */
    public GenSPClockDriverXmlImpl createGenSPClockDriverXmlImpl() {
        return new GenSPClockDriverXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPMemoryRemapTypeXmlImpl }
     *
     */
    public GenSPMemoryRemapTypeXmlImpl createGenSPMemoryRemapTypeXmlImpl() {
        return new GenSPMemoryRemapTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPChannelsXmlImpl.GenSPChannelXmlImpl }
     *
     */
    public GenSPChannelsXmlImpl.GenSPChannelXmlImpl createGenSPChannelsXmlImplGenSPChannelXmlImpl() {
        return new GenSPChannelsXmlImpl.GenSPChannelXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAbstractorViewTypeXmlImpl.GenSPLanguageXmlImpl }
     *
     */
    public GenSPAbstractorViewTypeXmlImpl.GenSPLanguageXmlImpl
                createGenSPAbstractorViewTypeXmlImplGenSPLanguageXmlImpl() {
        return new GenSPAbstractorViewTypeXmlImpl.GenSPLanguageXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl }
     *
     */
    public GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl
                createGenSPCellSpecificationXmlImplGenSPCellFunctionXmlImpl() {
        return new GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPMemoryMapTypeXmlImpl }
     *
     */
    public GenSPMemoryMapTypeXmlImpl createGenSPMemoryMapTypeXmlImpl() {
        return new GenSPMemoryMapTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl }
     *
     */
    public GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl
                createGenSPComponentTypeXmlImplGenSPCpusXmlImplGenSPCpuXmlImpl() {
        return new GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPComponentGeneratorsXmlImpl }
     *
     */
    public GenSPComponentGeneratorsXmlImpl createGenSPComponentGeneratorsXmlImpl() {
        return new GenSPComponentGeneratorsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileBuilderTypeXmlImpl.GenSPReplaceDefaultFlagsXmlImpl }
     *
     */
    public GenSPFileBuilderTypeXmlImpl.GenSPReplaceDefaultFlagsXmlImpl
                createGenSPFileBuilderTypeXmlImplGenSPReplaceDefaultFlagsXmlImpl() {
        return new GenSPFileBuilderTypeXmlImpl.GenSPReplaceDefaultFlagsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPGeneratorTypeXmlImpl.GenSPTransportMethodsXmlImpl }
     *
     */
    public GenSPGeneratorTypeXmlImpl.GenSPTransportMethodsXmlImpl
                createGenSPGeneratorTypeXmlImplGenSPTransportMethodsXmlImpl() {
        return new GenSPGeneratorTypeXmlImpl.GenSPTransportMethodsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPFileXmlImpl.GenSPIsIncludeFileXmlImpl }
     *
     */
    public GenSPFileXmlImpl.GenSPIsIncludeFileXmlImpl createGenSPFileXmlImplGenSPIsIncludeFileXmlImpl() {
        return new GenSPFileXmlImpl.GenSPIsIncludeFileXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl.GenSPRemapPortsXmlImpl }
     *
     */
    public GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl.GenSPRemapPortsXmlImpl
                createGenSPRemapStatesXmlImplGenSPRemapStateXmlImplGenSPRemapPortsXmlImpl() {
        return new GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl.GenSPRemapPortsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPDriverTypeXmlImpl }
     *
     */
    public GenSPDriverTypeXmlImpl createGenSPDriverTypeXmlImpl() {
        return new GenSPDriverTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPChoicesXmlImpl.GenSPChoiceXmlImpl }
     *
     */
    public GenSPChoicesXmlImpl.GenSPChoiceXmlImpl createGenSPChoicesXmlImplGenSPChoiceXmlImpl() {
        return new GenSPChoicesXmlImpl.GenSPChoiceXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPResetXmlImplGenSPValueXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPModelTypeXmlImpl }
     *
     */
    public GenSPModelTypeXmlImpl createGenSPModelTypeXmlImpl() {
        return new GenSPModelTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBusInterfacesXmlImpl }
     *
     */
    public GenSPBusInterfacesXmlImpl createGenSPBusInterfacesXmlImpl() {
        return new GenSPBusInterfacesXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPConstraintSetsXmlImpl }
     *
     */
    public GenSPConstraintSetsXmlImpl createGenSPConstraintSetsXmlImpl() {
        return new GenSPConstraintSetsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl }
     *
     */
    public GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl
                createGenSPRegisterFileXmlImplGenSPRegisterXmlImplGenSPResetXmlImplGenSPMaskXmlImpl() {
        return new GenSPRegisterFileXmlImpl.GenSPRegisterXmlImpl.GenSPResetXmlImpl.GenSPMaskXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPBankedBlockTypeXmlImpl }
     *
     */
    public GenSPBankedBlockTypeXmlImpl createGenSPBankedBlockTypeXmlImpl() {
        return new GenSPBankedBlockTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPPortTransactionalTypeXmlImpl.GenSPConnectionXmlImpl }
     *
     */
    public GenSPPortTransactionalTypeXmlImpl.GenSPConnectionXmlImpl
                createGenSPPortTransactionalTypeXmlImplGenSPConnectionXmlImpl() {
        return new GenSPPortTransactionalTypeXmlImpl.GenSPConnectionXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl }
     *
     */
    public GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl
                createGenSPAddressSpacesXmlImplGenSPAddressSpaceXmlImplGenSPSegmentsXmlImpl() {
        return new GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPSegmentsXmlImpl();
    }

    /**
     * Create an instance of {@link GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerXmlImpl }
     *
     */
    public GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerXmlImpl
                createGenSPExecutableImageXmlImplGenSPLanguageToolsXmlImplGenSPLinkerXmlImpl() {
        return new GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPLinkerXmlImpl();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "fileType", scope = GenSPFileXmlImpl.class)
    public JAXBElement<String> createGenSPFileXmlImplFileType(String value) {
        return new JAXBElement<String>(
            ObjectFactory.FILETYPE, String.class, GenSPFileXmlImpl.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "userFileType", scope = GenSPFileXmlImpl.class)
    public JAXBElement<String> createGenSPFileXmlImplUserFileType(String value) {
        return new JAXBElement<String>(
            ObjectFactory.USERFILETYPE, String.class, GenSPFileXmlImpl.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "instanceName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createInstanceName(String value) {
        return new JAXBElement<String>(
            ObjectFactory.INSTANCENAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "presence", defaultValue = "optional")
    public JAXBElement<String> createPresence(String value) {
        return new JAXBElement<String>(
            ObjectFactory.PRESENCE, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPAddrSpaceRefTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "addressSpaceRef")
    public JAXBElement<GenSPAddrSpaceRefTypeXmlImpl> createAddressSpaceRef(
                GenSPAddrSpaceRefTypeXmlImpl value) {
        return new JAXBElement<GenSPAddrSpaceRefTypeXmlImpl>(
            ObjectFactory.ADDRESSSPACEREF, GenSPAddrSpaceRefTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPAbstractorTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "abstractor")
    public JAXBElement<GenSPAbstractorTypeXmlImpl> createAbstractor(GenSPAbstractorTypeXmlImpl value) {
        return new JAXBElement<GenSPAbstractorTypeXmlImpl>(
            ObjectFactory.ABSTRACTOR, GenSPAbstractorTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "group")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createGroup(String value) {
        return new JAXBElement<String>(
            ObjectFactory.GROUP, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "displayName")
    public JAXBElement<String> createDisplayName(String value) {
        return new JAXBElement<String>(
            ObjectFactory.DISPLAYNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPFileSetTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "fileSet")
    public JAXBElement<GenSPFileSetTypeXmlImpl> createFileSet(GenSPFileSetTypeXmlImpl value) {
        return new JAXBElement<GenSPFileSetTypeXmlImpl>(
            ObjectFactory.FILESET, GenSPFileSetTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "portAccessType")
    public JAXBElement<String> createPortAccessType(String value) {
        return new JAXBElement<String>(
            ObjectFactory.PORTACCESSTYPE, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "bitsInLau")
    public JAXBElement<BigInteger> createBitsInLau(BigInteger value) {
        return new JAXBElement<BigInteger>(
            ObjectFactory.BITSINLAU, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "addressUnitBits")
    public JAXBElement<BigInteger> createAddressUnitBits(BigInteger value) {
        return new JAXBElement<BigInteger>(
            ObjectFactory.ADDRESSUNITBITS, BigInteger.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "volatile", defaultValue = "false")
    public JAXBElement<Boolean> createVolatile(Boolean value) {
        return new JAXBElement<Boolean>(
            ObjectFactory.VOLATILE, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPBusInterfaceTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "busInterface")
    public JAXBElement<GenSPBusInterfaceTypeXmlImpl> createBusInterface(
                GenSPBusInterfaceTypeXmlImpl value) {
        return new JAXBElement<GenSPBusInterfaceTypeXmlImpl>(
            ObjectFactory.BUSINTERFACE, GenSPBusInterfaceTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPAccessTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "access")
    public JAXBElement<GenSPAccessTypeXmlImpl> createAccess(GenSPAccessTypeXmlImpl value) {
        return new JAXBElement<GenSPAccessTypeXmlImpl>(
            ObjectFactory.ACCESS, GenSPAccessTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPComponentTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "component")
    public JAXBElement<GenSPComponentTypeXmlImpl> createComponent(GenSPComponentTypeXmlImpl value) {
        return new JAXBElement<GenSPComponentTypeXmlImpl>(
            ObjectFactory.COMPONENT, GenSPComponentTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "description")
    public JAXBElement<String> createDescription(String value) {
        return new JAXBElement<String>(
            ObjectFactory.DESCRIPTION, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "dependency")
    public JAXBElement<String> createDependency(String value) {
        return new JAXBElement<String>(
            ObjectFactory.DEPENDENCY, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPNameValuePairTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "parameter")
    public JAXBElement<GenSPNameValuePairTypeXmlImpl> createParameter(GenSPNameValuePairTypeXmlImpl value) {
        return new JAXBElement<GenSPNameValuePairTypeXmlImpl>(
            ObjectFactory.PARAMETER, GenSPNameValuePairTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPAddressBlockTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "addressBlock")
    public JAXBElement<GenSPAddressBlockTypeXmlImpl> createAddressBlock(
                GenSPAddressBlockTypeXmlImpl value) {
        return new JAXBElement<GenSPAddressBlockTypeXmlImpl>(
            ObjectFactory.ADDRESSBLOCK, GenSPAddressBlockTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPMemoryMapRefTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "memoryMapRef")
    public JAXBElement<GenSPMemoryMapRefTypeXmlImpl> createMemoryMapRef(
                GenSPMemoryMapRefTypeXmlImpl value) {
        return new JAXBElement<GenSPMemoryMapRefTypeXmlImpl>(
            ObjectFactory.MEMORYMAPREF, GenSPMemoryMapRefTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "initiative")
    public JAXBElement<String> createInitiative(String value) {
        return new JAXBElement<String>(
            ObjectFactory.INITIATIVE, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "constraintSetRef")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createConstraintSetRef(String value) {
        return new JAXBElement<String>(
            ObjectFactory.CONSTRAINTSETREF, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "portAccessHandle")
    public JAXBElement<String> createPortAccessHandle(String value) {
        return new JAXBElement<String>(
            ObjectFactory.PORTACCESSHANDLE, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "generatorRef")
    public JAXBElement<String> createGeneratorRef(String value) {
        return new JAXBElement<String>(
            ObjectFactory.GENERATORREF, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPAddressBankTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "bank")
    public JAXBElement<GenSPAddressBankTypeXmlImpl> createBank(GenSPAddressBankTypeXmlImpl value) {
        return new JAXBElement<GenSPAddressBankTypeXmlImpl>(
            ObjectFactory.BANK, GenSPAddressBankTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPDriverTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "driver")
    public JAXBElement<GenSPDriverTypeXmlImpl> createDriver(GenSPDriverTypeXmlImpl value) {
        return new JAXBElement<GenSPDriverTypeXmlImpl>(
            ObjectFactory.DRIVER, GenSPDriverTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPInstanceGeneratorTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "abstractorGenerator")
    public JAXBElement<GenSPInstanceGeneratorTypeXmlImpl> createAbstractorGenerator(
                GenSPInstanceGeneratorTypeXmlImpl value) {
        return new JAXBElement<GenSPInstanceGeneratorTypeXmlImpl>(
            ObjectFactory.ABSTRACTORGENERATOR, GenSPInstanceGeneratorTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPPortTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "port")
    public JAXBElement<GenSPPortTypeXmlImpl> createPort(GenSPPortTypeXmlImpl value) {
        return new JAXBElement<GenSPPortTypeXmlImpl>(
            ObjectFactory.PORT, GenSPPortTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenSPModelTypeXmlImpl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", name = "model")
    public JAXBElement<GenSPModelTypeXmlImpl> createModel(GenSPModelTypeXmlImpl value) {
        return new JAXBElement<GenSPModelTypeXmlImpl>(
            ObjectFactory.MODEL, GenSPModelTypeXmlImpl.class, null, value);
    }


    static private char[] stringToChars(String in) {
        char[] out = in.toCharArray();
        if (out.length < 2) {
            out[0] = (char) (out[0] ^ 109);
        }
        return out;
    }

    static private String decodeString(int max, char[] out) {
        int len = out.length;
        int step = 0;
        while (len > step) {
            char code;
            switch (step % 7) {
                case 0:
                    code = 53;
                    break;
                case 1:
                    code = 99;
                    break;
                case 2:
                    code = 23;
                    break;
                case 3:
                    code = 84;
                    break;
                case 4:
                    code = 28;
                    break;
                case 5:
                    code = 21;
                    break;
                default:
                    code = 109;
            }

            out[step] = (char) (out[step] ^ (max ^ code));
            step++;
        }
        return new String(out).intern();
    }

}
