package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content class and element declaration 
 * of the ip4.5 JAXB binding. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _FixedValueDriver_QNAME;
    private final static QName _Version_QNAME;
    private final static QName _Parameter_QNAME;
    private final static QName _Dependency_QNAME;
    private final static QName _DesignSettings_QNAME;
    private final static QName _FileType_QNAME;
    private final static QName _Ui_QNAME;
    private final static QName _FileSetRef_QNAME;

    /**
     * Create a new ObjectFactory.
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GenIPUiGridXmlImpl }
     * 
     */
    public GenIPUiGridXmlImpl createGenIPUiGridXmlImpl() {
        return new GenIPUiGridXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPStrengthXmlImpl }
     * 
     */
    public GenIPStrengthXmlImpl createGenIPStrengthXmlImpl() {
        return new GenIPStrengthXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPSingleShotDriverXmlImpl.GenIPSingleShotValueXmlImpl }
     * 
     */
    public GenIPSingleShotDriverXmlImpl.GenIPSingleShotValueXmlImpl createGenIPSingleShotDriverXmlImplGenIPSingleShotValueXmlImpl() {
        return new GenIPSingleShotDriverXmlImpl.GenIPSingleShotValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl.GenIPGeneratorGroupXmlImpl.GenIPTemplatesXmlImpl }
     * 
     */
    public GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl.GenIPGeneratorGroupXmlImpl.GenIPTemplatesXmlImpl createGenIPHdlStyleXmlImplGenIPGeneratorGroupsXmlImplGenIPGeneratorGroupXmlImplGenIPTemplatesXmlImpl() {
        return new GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl.GenIPGeneratorGroupXmlImpl.GenIPTemplatesXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPHdlStyleXmlImpl.GenIPCompatibilityCheckerXmlImpl }
     * 
     */
    public GenIPHdlStyleXmlImpl.GenIPCompatibilityCheckerXmlImpl createGenIPHdlStyleXmlImplGenIPCompatibilityCheckerXmlImpl() {
        return new GenIPHdlStyleXmlImpl.GenIPCompatibilityCheckerXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl.GenIPGeneratorGroupXmlImpl }
     * 
     */
    public GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl.GenIPGeneratorGroupXmlImpl createGenIPHdlStyleXmlImplGenIPGeneratorGroupsXmlImplGenIPGeneratorGroupXmlImpl() {
        return new GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl.GenIPGeneratorGroupXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPTemplateXmlImpl }
     * 
     */
    public GenIPTemplateXmlImpl createGenIPTemplateXmlImpl() {
        return new GenIPTemplateXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPRequiresDriverXmlImpl }
     * 
     */
    public GenIPRequiresDriverXmlImpl createGenIPRequiresDriverXmlImpl() {
        return new GenIPRequiresDriverXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl.GenIPToolConfigXmlImpl }
     * 
     */
    public GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl.GenIPToolConfigXmlImpl createGenIPStyleSettingsXmlImplGenIPStyleXmlImplGenIPToolConfigXmlImpl() {
        return new GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl.GenIPToolConfigXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl.GenIPLanguageXmlImpl }
     * 
     */
    public GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl.GenIPLanguageXmlImpl createGenIPDesignSettingsTypeXmlImplGenIPCurrentHdlStyleXmlImplGenIPLanguageXmlImpl() {
        return new GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl.GenIPLanguageXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiTypeXmlImpl }
     * 
     */
    public GenIPUiTypeXmlImpl createGenIPUiTypeXmlImpl() {
        return new GenIPUiTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiColumnXmlImpl }
     * 
     */
    public GenIPUiColumnXmlImpl createGenIPUiColumnXmlImpl() {
        return new GenIPUiColumnXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl.GenIPStyleXmlImpl }
     * 
     */
    public GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl.GenIPStyleXmlImpl createGenIPDesignSettingsTypeXmlImplGenIPCurrentHdlStyleXmlImplGenIPStyleXmlImpl() {
        return new GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl.GenIPStyleXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPBuildCommandXmlImpl.GenIPSystemCommandXmlImpl }
     * 
     */
    public GenIPBuildCommandXmlImpl.GenIPSystemCommandXmlImpl createGenIPBuildCommandXmlImplGenIPSystemCommandXmlImpl() {
        return new GenIPBuildCommandXmlImpl.GenIPSystemCommandXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiIconXmlImpl }
     * 
     */
    public GenIPUiIconXmlImpl createGenIPUiIconXmlImpl() {
        return new GenIPUiIconXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiPropChoicesXmlImpl }
     * 
     */
    public GenIPUiPropChoicesXmlImpl createGenIPUiPropChoicesXmlImpl() {
        return new GenIPUiPropChoicesXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPClockDriverXmlImpl.GenIPClockPulseValueXmlImpl }
     * 
     */
    public GenIPClockDriverXmlImpl.GenIPClockPulseValueXmlImpl createGenIPClockDriverXmlImplGenIPClockPulseValueXmlImpl() {
        return new GenIPClockDriverXmlImpl.GenIPClockPulseValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPNameValueTypeTypeXmlImpl }
     * 
     */
    public GenIPNameValueTypeTypeXmlImpl createGenIPNameValueTypeTypeXmlImpl() {
        return new GenIPNameValueTypeTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPDesignSettingsTypeXmlImpl }
     * 
     */
    public GenIPDesignSettingsTypeXmlImpl createGenIPDesignSettingsTypeXmlImpl() {
        return new GenIPDesignSettingsTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPFileBuilderTypeXmlImpl.GenIPReplaceDefaultFlagsXmlImpl }
     * 
     */
    public GenIPFileBuilderTypeXmlImpl.GenIPReplaceDefaultFlagsXmlImpl createGenIPFileBuilderTypeXmlImplGenIPReplaceDefaultFlagsXmlImpl() {
        return new GenIPFileBuilderTypeXmlImpl.GenIPReplaceDefaultFlagsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPFileBuilderTypeXmlImpl.GenIPFlagsXmlImpl }
     * 
     */
    public GenIPFileBuilderTypeXmlImpl.GenIPFlagsXmlImpl createGenIPFileBuilderTypeXmlImplGenIPFlagsXmlImpl() {
        return new GenIPFileBuilderTypeXmlImpl.GenIPFlagsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPNameValuePairTypeXmlImpl }
     * 
     */
    public GenIPNameValuePairTypeXmlImpl createGenIPNameValuePairTypeXmlImpl() {
        return new GenIPNameValuePairTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPValueXmlImpl }
     * 
     */
    public GenIPValueXmlImpl createGenIPValueXmlImpl() {
        return new GenIPValueXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiPropTextXmlImpl }
     * 
     */
    public GenIPUiPropTextXmlImpl createGenIPUiPropTextXmlImpl() {
        return new GenIPUiPropTextXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl }
     * 
     */
    public GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl createGenIPHdlStyleXmlImplGenIPGeneratorGroupsXmlImpl() {
        return new GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUniqueComponentIdsXmlImpl }
     * 
     */
    public GenIPUniqueComponentIdsXmlImpl createGenIPUniqueComponentIdsXmlImpl() {
        return new GenIPUniqueComponentIdsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPVendorExtensionsXmlImpl }
     * 
     */
    public GenIPVendorExtensionsXmlImpl createGenIPVendorExtensionsXmlImpl() {
        return new GenIPVendorExtensionsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPPersistentDataTypeXmlImpl }
     * 
     */
    public GenIPPersistentDataTypeXmlImpl createGenIPPersistentDataTypeXmlImpl() {
        return new GenIPPersistentDataTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPStyleSettingsXmlImpl }
     * 
     */
    public GenIPStyleSettingsXmlImpl createGenIPStyleSettingsXmlImpl() {
        return new GenIPStyleSettingsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPFileBuilderTypeXmlImpl }
     * 
     */
    public GenIPFileBuilderTypeXmlImpl createGenIPFileBuilderTypeXmlImpl() {
        return new GenIPFileBuilderTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiChoiceElementXmlImpl }
     * 
     */
    public GenIPUiChoiceElementXmlImpl createGenIPUiChoiceElementXmlImpl() {
        return new GenIPUiChoiceElementXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiRowXmlImpl }
     * 
     */
    public GenIPUiRowXmlImpl createGenIPUiRowXmlImpl() {
        return new GenIPUiRowXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiPropEntryXmlImpl }
     * 
     */
    public GenIPUiPropEntryXmlImpl createGenIPUiPropEntryXmlImpl() {
        return new GenIPUiPropEntryXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPGeneratorXmlImpl }
     * 
     */
    public GenIPGeneratorXmlImpl createGenIPGeneratorXmlImpl() {
        return new GenIPGeneratorXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPToolsXmlImpl.GenIPToolXmlImpl }
     * 
     */
    public GenIPToolsXmlImpl.GenIPToolXmlImpl createGenIPToolsXmlImplGenIPToolXmlImpl() {
        return new GenIPToolsXmlImpl.GenIPToolXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiBaseTypeXmlImpl }
     * 
     */
    public GenIPUiBaseTypeXmlImpl createGenIPUiBaseTypeXmlImpl() {
        return new GenIPUiBaseTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl }
     * 
     */
    public GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl createGenIPStyleSettingsXmlImplGenIPStyleXmlImpl() {
        return new GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPClockDriverXmlImpl }
     * 
     */
    public GenIPClockDriverXmlImpl createGenIPClockDriverXmlImpl() {
        return new GenIPClockDriverXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPSettingsXmlImpl }
     * 
     */
    public GenIPSettingsXmlImpl createGenIPSettingsXmlImpl() {
        return new GenIPSettingsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPLanguagesXmlImpl }
     * 
     */
    public GenIPLanguagesXmlImpl createGenIPLanguagesXmlImpl() {
        return new GenIPLanguagesXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPHdlStyleXmlImpl.GenIPFileBuildersXmlImpl }
     * 
     */
    public GenIPHdlStyleXmlImpl.GenIPFileBuildersXmlImpl createGenIPHdlStyleXmlImplGenIPFileBuildersXmlImpl() {
        return new GenIPHdlStyleXmlImpl.GenIPFileBuildersXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPSingleShotDriverXmlImpl.GenIPSingleShotOffsetXmlImpl }
     * 
     */
    public GenIPSingleShotDriverXmlImpl.GenIPSingleShotOffsetXmlImpl createGenIPSingleShotDriverXmlImplGenIPSingleShotOffsetXmlImpl() {
        return new GenIPSingleShotDriverXmlImpl.GenIPSingleShotOffsetXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl.GenIPLanguageConfigXmlImpl }
     * 
     */
    public GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl.GenIPLanguageConfigXmlImpl createGenIPStyleSettingsXmlImplGenIPStyleXmlImplGenIPLanguageConfigXmlImpl() {
        return new GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl.GenIPLanguageConfigXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiPropXmlImpl }
     * 
     */
    public GenIPUiPropXmlImpl createGenIPUiPropXmlImpl() {
        return new GenIPUiPropXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl.GenIPEnvIdentifierXmlImpl }
     * 
     */
    public GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl.GenIPEnvIdentifierXmlImpl createGenIPDesignSettingsTypeXmlImplGenIPCurrentHdlStyleXmlImplGenIPEnvIdentifierXmlImpl() {
        return new GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl.GenIPEnvIdentifierXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiEmptyXmlImpl }
     * 
     */
    public GenIPUiEmptyXmlImpl createGenIPUiEmptyXmlImpl() {
        return new GenIPUiEmptyXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPSingleShotDriverXmlImpl }
     * 
     */
    public GenIPSingleShotDriverXmlImpl createGenIPSingleShotDriverXmlImpl() {
        return new GenIPSingleShotDriverXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPDesignSettingsTypeXmlImpl.GenIPDefaultDriversXmlImpl }
     * 
     */
    public GenIPDesignSettingsTypeXmlImpl.GenIPDefaultDriversXmlImpl createGenIPDesignSettingsTypeXmlImplGenIPDefaultDriversXmlImpl() {
        return new GenIPDesignSettingsTypeXmlImpl.GenIPDefaultDriversXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPLibraryRefTypeXmlImpl }
     * 
     */
    public GenIPLibraryRefTypeXmlImpl createGenIPLibraryRefTypeXmlImpl() {
        return new GenIPLibraryRefTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPDesignParamsXmlImpl }
     * 
     */
    public GenIPDesignParamsXmlImpl createGenIPDesignParamsXmlImpl() {
        return new GenIPDesignParamsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiTextXmlImpl }
     * 
     */
    public GenIPUiTextXmlImpl createGenIPUiTextXmlImpl() {
        return new GenIPUiTextXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl.GenIPGeneratorGroupXmlImpl.GenIPGeneratorsXmlImpl }
     * 
     */
    public GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl.GenIPGeneratorGroupXmlImpl.GenIPGeneratorsXmlImpl createGenIPHdlStyleXmlImplGenIPGeneratorGroupsXmlImplGenIPGeneratorGroupXmlImplGenIPGeneratorsXmlImpl() {
        return new GenIPHdlStyleXmlImpl.GenIPGeneratorGroupsXmlImpl.GenIPGeneratorGroupXmlImpl.GenIPGeneratorsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUniqueComponentIdsXmlImpl.GenIPHighestIdXmlImpl }
     * 
     */
    public GenIPUniqueComponentIdsXmlImpl.GenIPHighestIdXmlImpl createGenIPUniqueComponentIdsXmlImplGenIPHighestIdXmlImpl() {
        return new GenIPUniqueComponentIdsXmlImpl.GenIPHighestIdXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPHdlStyleXmlImpl }
     * 
     */
    public GenIPHdlStyleXmlImpl createGenIPHdlStyleXmlImpl() {
        return new GenIPHdlStyleXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPDesignSettingsTypeXmlImpl.GenIPHdlLanguageXmlImpl }
     * 
     */
    public GenIPDesignSettingsTypeXmlImpl.GenIPHdlLanguageXmlImpl createGenIPDesignSettingsTypeXmlImplGenIPHdlLanguageXmlImpl() {
        return new GenIPDesignSettingsTypeXmlImpl.GenIPHdlLanguageXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPClockDriverXmlImpl.GenIPClockPulseOffsetXmlImpl }
     * 
     */
    public GenIPClockDriverXmlImpl.GenIPClockPulseOffsetXmlImpl createGenIPClockDriverXmlImplGenIPClockPulseOffsetXmlImpl() {
        return new GenIPClockDriverXmlImpl.GenIPClockPulseOffsetXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPBuildCommandXmlImpl }
     * 
     */
    public GenIPBuildCommandXmlImpl createGenIPBuildCommandXmlImpl() {
        return new GenIPBuildCommandXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiChoiceXmlImpl }
     * 
     */
    public GenIPUiChoiceXmlImpl createGenIPUiChoiceXmlImpl() {
        return new GenIPUiChoiceXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPClockDriverXmlImpl.GenIPClockPeriodXmlImpl }
     * 
     */
    public GenIPClockDriverXmlImpl.GenIPClockPeriodXmlImpl createGenIPClockDriverXmlImplGenIPClockPeriodXmlImpl() {
        return new GenIPClockDriverXmlImpl.GenIPClockPeriodXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiFormXmlImpl }
     * 
     */
    public GenIPUiFormXmlImpl createGenIPUiFormXmlImpl() {
        return new GenIPUiFormXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl }
     * 
     */
    public GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl createGenIPDesignSettingsTypeXmlImplGenIPCurrentHdlStyleXmlImpl() {
        return new GenIPDesignSettingsTypeXmlImpl.GenIPCurrentHdlStyleXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPMirrorIndicesXmlImpl.GenIPMirrorIndexXmlImpl }
     * 
     */
    public GenIPMirrorIndicesXmlImpl.GenIPMirrorIndexXmlImpl createGenIPMirrorIndicesXmlImplGenIPMirrorIndexXmlImpl() {
        return new GenIPMirrorIndicesXmlImpl.GenIPMirrorIndexXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPToolsXmlImpl }
     * 
     */
    public GenIPToolsXmlImpl createGenIPToolsXmlImpl() {
        return new GenIPToolsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPBuildCommandXmlImpl.GenIPAntXmlImpl }
     * 
     */
    public GenIPBuildCommandXmlImpl.GenIPAntXmlImpl createGenIPBuildCommandXmlImplGenIPAntXmlImpl() {
        return new GenIPBuildCommandXmlImpl.GenIPAntXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPHdlStyleXmlImpl.GenIPAdditionalBuildCommandsXmlImpl }
     * 
     */
    public GenIPHdlStyleXmlImpl.GenIPAdditionalBuildCommandsXmlImpl createGenIPHdlStyleXmlImplGenIPAdditionalBuildCommandsXmlImpl() {
        return new GenIPHdlStyleXmlImpl.GenIPAdditionalBuildCommandsXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPClockDriverXmlImpl.GenIPClockPulseDurationXmlImpl }
     * 
     */
    public GenIPClockDriverXmlImpl.GenIPClockPulseDurationXmlImpl createGenIPClockDriverXmlImplGenIPClockPulseDurationXmlImpl() {
        return new GenIPClockDriverXmlImpl.GenIPClockPulseDurationXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPSignalValueTypeXmlImpl }
     * 
     */
    public GenIPSignalValueTypeXmlImpl createGenIPSignalValueTypeXmlImpl() {
        return new GenIPSignalValueTypeXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPFileBuilderTypeXmlImpl.GenIPCommandXmlImpl }
     * 
     */
    public GenIPFileBuilderTypeXmlImpl.GenIPCommandXmlImpl createGenIPFileBuilderTypeXmlImplGenIPCommandXmlImpl() {
        return new GenIPFileBuilderTypeXmlImpl.GenIPCommandXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPUiBorderXmlImpl }
     * 
     */
    public GenIPUiBorderXmlImpl createGenIPUiBorderXmlImpl() {
        return new GenIPUiBorderXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPSingleShotDriverXmlImpl.GenIPSingleShotDurationXmlImpl }
     * 
     */
    public GenIPSingleShotDriverXmlImpl.GenIPSingleShotDurationXmlImpl createGenIPSingleShotDriverXmlImplGenIPSingleShotDurationXmlImpl() {
        return new GenIPSingleShotDriverXmlImpl.GenIPSingleShotDurationXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPLanguagesXmlImpl.GenIPLanguageXmlImpl }
     * 
     */
    public GenIPLanguagesXmlImpl.GenIPLanguageXmlImpl createGenIPLanguagesXmlImplGenIPLanguageXmlImpl() {
        return new GenIPLanguagesXmlImpl.GenIPLanguageXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPTemplateXmlImpl.GenIPNameXmlImpl }
     * 
     */
    public GenIPTemplateXmlImpl.GenIPNameXmlImpl createGenIPTemplateXmlImplGenIPNameXmlImpl() {
        return new GenIPTemplateXmlImpl.GenIPNameXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl.GenIPStyleConfigXmlImpl }
     * 
     */
    public GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl.GenIPStyleConfigXmlImpl createGenIPStyleSettingsXmlImplGenIPStyleXmlImplGenIPStyleConfigXmlImpl() {
        return new GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl.GenIPStyleConfigXmlImpl();
    }

    /**
     * Create an instance of {@link GenIPMirrorIndicesXmlImpl }
     * 
     */
    public GenIPMirrorIndicesXmlImpl createGenIPMirrorIndicesXmlImpl() {
        return new GenIPMirrorIndicesXmlImpl();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenIPSignalValueTypeXmlImpl }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.raltetor.com/platform_ex/Namespace/IP", name = "fixedValueDriver")
    public JAXBElement<GenIPSignalValueTypeXmlImpl> createFixedValueDriver(GenIPSignalValueTypeXmlImpl value) {
        return new JAXBElement<GenIPSignalValueTypeXmlImpl>(_FixedValueDriver_QNAME, GenIPSignalValueTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.raltetor.com/platform_ex/Namespace/IP", name = "version")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createVersion(String value) {
        return new JAXBElement<String>(_Version_QNAME, String.class, null, ((String) value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenIPNameValuePairTypeXmlImpl }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.raltetor.com/platform_ex/Namespace/IP", name = "parameter")
    public JAXBElement<GenIPNameValuePairTypeXmlImpl> createParameter(GenIPNameValuePairTypeXmlImpl value) {
        return new JAXBElement<GenIPNameValuePairTypeXmlImpl>(_Parameter_QNAME, GenIPNameValuePairTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.raltetor.com/platform_ex/Namespace/IP", name = "dependency")
    public JAXBElement<String> createDependency(String value) {
        return new JAXBElement<String>(_Dependency_QNAME, String.class, null, ((String) value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenIPDesignSettingsTypeXmlImpl }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.raltetor.com/platform_ex/Namespace/IP", name = "designSettings")
    public JAXBElement<GenIPDesignSettingsTypeXmlImpl> createDesignSettings(GenIPDesignSettingsTypeXmlImpl value) {
        return new JAXBElement<GenIPDesignSettingsTypeXmlImpl>(_DesignSettings_QNAME, GenIPDesignSettingsTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.raltetor.com/platform_ex/Namespace/IP", name = "fileType")
    public JAXBElement<String> createFileType(String value) {
        return new JAXBElement<String>(_FileType_QNAME, String.class, null, ((String) value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GenIPUiTypeXmlImpl }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.raltetor.com/platform_ex/Namespace/IP", name = "ui")
    public JAXBElement<GenIPUiTypeXmlImpl> createUi(GenIPUiTypeXmlImpl value) {
        return new JAXBElement<GenIPUiTypeXmlImpl>(_Ui_QNAME, GenIPUiTypeXmlImpl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.raltetor.com/platform_ex/Namespace/IP", name = "fileSetRef")
    @XmlIDREF
    public JAXBElement<Object> createFileSetRef(Object value) {
        return new JAXBElement<Object>(_FileSetRef_QNAME, Object.class, null, value);
    }
    
    
    /*
     *  Decodes the namespace and local names of the element QNames
     *  at class load time.
     */
    static {
        String xlat[] = new String[10];
        int count = 0;
        String xlatEnc = "";
        int min_xlatEnc = ""
                .length();
        char blksize = '\t';
        int ix1 = -1;
        outer:
        while (true) {
            int key = 39;
            ix1++;
            String str_enc = xlatEnc.substring(ix1, ix1 + blksize);
            int stage = -1;
            while (true) {
                String str = decodeString(key, stringToChars(str_enc));
                switch (stage) {
                    case 0:
                        xlat[count++] = str;
                        if ((ix1 += blksize) < min_xlatEnc) {
                            blksize = xlatEnc.charAt(ix1);
                            break;
                        }
                        _FixedValueDriver_QNAME = new QName(xlat[7], xlat[4]);
                        _Version_QNAME = new QName(xlat[9], xlat[8]);
                        _Parameter_QNAME = new QName(xlat[9], xlat[0]);
                        _Dependency_QNAME = new QName(xlat[9], xlat[6]);
                        _DesignSettings_QNAME = new QName(xlat[9], xlat[3]);
                        _FileType_QNAME = new QName(xlat[9], xlat[5]);
                        _Ui_QNAME = new QName(xlat[9], xlat[1]);
                        _FileSetRef_QNAME = new QName(xlat[9], xlat[2]);
                        break outer;
                    default:
                        xlat[count++] = str;
                        if ((ix1 += blksize) < min_xlatEnc) {
                            blksize = xlatEnc.charAt(ix1);
                            continue outer;
                        }
                        xlatEnc = "";
                        min_xlatEnc = "".length();
                        blksize = '\u0007';
                        ix1 = -1;
                        break;
                }
                key = 110;
                ix1++;
                str_enc = xlatEnc.substring(ix1, ix1 + blksize);
                stage = 0;
            }
        }
    }

    private static char[] stringToChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 106;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int l;
        int i;
        for (l = chars.length, i = 0; i < l; ++i) {
            int xor;
            switch (i % 7) {
                case 0:
                    xor = key ^ 39;
                    break;
                case 1:
                    xor = key ^ 123;
                    break;
                case 2:
                    xor = key ^ 96;
                    break;
                case 3:
                    xor = key ^ 32;
                    break;
                case 4:
                    xor = key ^ 34;
                    break;
                case 5:
                    xor = key ^ 110;
                    break;
                default:
                    xor = key ^ 106;
            }
            chars[i] = (char)(chars[i] ^ xor);
        }
        return new String(chars).intern();
    }

}
