package com.raltetor.PlatformExpressII.design;

import com.raltetor.PlatformExpress.design.PxAbstractor;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyle;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPStyleSettingsXmlImpl;

import java.util.List;
import java.util.Map;

/**
 * Configuration of a design: view configurations, interconnection configurations and HDL style settings.
 */
public interface PxDesignConfiguration
{
    /** saves the configuration.   */
    public void save() throws PxDesignException;

    /** saves the configuration as the given filename.   */
    public void saveAs(String filename) throws PxDesignException;

    /**
     * Return the name of the configuration set for view viewName.
     * @param viewName - name of the view on which to operate.
     * @return configuration name.
     */
    public String getViewConfiguration(String viewName);

    /**
     * Change (or set if not already set) the view configuration set on the specified view.
     * @param viewName - the name of the view on which the configuration set is be assigned.
     * @param configName - the name of configuration to set.
     * @throws PxDesignException - if the view configuration cannot be set.
     */
    public void editViewConfiguration(String viewName, String configName) throws PxDesignException;

    /**
     * Return the Configuration Set for the abstractor given by its abstractor ID.
     */
    public List<PxAbstractor> getInterconnectionConfiguration(String interconId);

    /**
     * Return a Map of Interconnection Configurations of the design with the key being InterconnectorId
     * (abstractor id) and value being List<PxAbstractor>.
     * @return Map<String,List<PxAbstractor>>
     */
    public Map<String, List<PxAbstractor>> getInterconnectionConfigurations();

    /**
     * Set Configuration Set for the specified interconnectorId.
     */
    public void editInterconnectionConfiguration(String interconnectorId, List<PxAbstractor> abstractors);

    /**
     * Return the instance name for the abstractor definition given by their abstractor id.
     */
    public String getAbstractorInstanceName(String abstractorId);

    /**
     * The method find the appropriate HdlStyle based on the given parameters.
     *
     * @param styleName  The name of hdl style.
     * @param language The language of hdl style.
     * @param vendor The vendor of hdl style.
     *
     * @return the hdl style settings
     */
    public GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl getHdlStyleSettings(String styleName, String language, String vendor);

    /**
     * Checks if this is the default DesignConfiguration.
     *
     * @return true when DesignConfiguration is a default one;
     *         false otherwise.
     */
    public boolean isDefault();

    /**
     * Gets the current HdlStyleId.
     *
     * @return HdlStyleId current HdlStyleId.
     */
    public HdlStyleIdentifier getCurrentHdlStyleId();

    /**
     * Gets the current HdlStyle.
     *
     * @return HdlStyle current HdlStyle.
     */
    public HdlStyle getCurrentHdlStyle();

    /**
     * Sets current HdlStyle as the given value.
     *
     * @param hdlStyleId The value to set as the current HdlStyle.
     */
    public void setCurrentHdlStyle(HdlStyleIdentifier hdlStyleId);
}  // end of interface
