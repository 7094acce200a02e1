package com.raltetor.px.xml.access.designconfig;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPStyleSettingsXmlImpl;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import java.io.ByteArrayOutputStream;
import java.util.List;

public interface PxDesignConfigurationXml extends PxObjectXml, PxSpiritObject {
    public VLNVT getVersionedIdentifier();
    /**
     * Returns Lists, not arrays as most getters here do; a List can be empty.
     */
    public List<PxGeneratorChainConfigurationXml> getGeneratorChainConfiguration();
    public VLNVT getDesignRef();
    public List<PxInterConnectionConfiguratorXml> getInterConnectionConfigurator();
    public List<PxViewConfigurationXml> getViewConfiguration();
    /**
     * The whole document is held in memory as a byte array stream.
     */
    public ByteArrayOutputStream toStream();
    public String getTool();
    public String getStyleName();
    public String getLanguage();
    /**
     * Takes tool, language and style name; returns the nested GenIPStyleXmlImpl type.
     */
    public GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl getHdlStyleSettings(String toolName, String languageName, String styleNameForSettings);
}
