package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.design.PxDesignSettings;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.PlatformExpressImpl.util.UserPreferences;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPSettingsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConfigurableElementValueXmlImpl;
import com.raltetor.px.locator.Locator;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 *
 * This is what we return for a PxDesignSettings object. It creates a PxProperty tree from the settings document.
 *
 */

public class PxDesignSettingsImpl implements PxDesignSettings, Configurable, PxDataNode, PxEditableDesignObject
{
    static final String settingsLabel;
    private PxCommonDesign commonDesign;
    private static PxDesignObjectIdentifier identifier;

    private ComponentDocument document;

    private ConfigurationMap configurationMap;
    private PxProperty rootProperty;
    private static final String[] strings;

    // Decodes the packed strings in two parts with different keys; each chunk's length precedes it
    static
    {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000e';
        int key = 79;
        boolean secondPart = false;
        int pos = -1;
        while (true)
        {
            pos++;
            decoded[count++] = decode(key, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(pos);
            }
            else if (!secondPart)
            {
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0018';
                key = 104;
                secondPart = true;
                pos = -1;
            }
            else
            {
                break;
            }
        }
        strings = decoded;
        settingsLabel = strings[0];
    }

    private static class PxDesignSettingsIdentifier implements PxDesignObjectIdentifier
    {
        private static final String presentationName = decode(74, toChars(""));
        public PxEditableDesignObject getDesignObject(PxDesignImpl design)
        {
            return (PxEditableDesignObject)design.getDesignSettings();
        }

        public String getPresentationName(PxDesignImpl design)
        {
            return presentationName;
        }
        @Override
        public int hashCode()
        {
            return getClass().hashCode();
        }
        @Override
        public boolean equals(Object object)
        {
            if (object == null)
            {
                return false;
            }
            return (getClass().equals(object.getClass()));
        }

        private static char[] toChars(String s)
        {
            char[] chars = s.toCharArray();
            if (chars.length < 2)
            {
                chars[0] ^= 0x44;
            }
            return chars;
        }

        private static String decode(int key, char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int mask;
                switch (i % 7)
                {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 49;
                        break;
                    case 5:
                        mask = 68;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }
    static PxDesignObjectIdentifier createIdentifier(PxElement element)
    {
        return new PxDesignSettingsIdentifier();
    }

    public PxDesignSettingsImpl(PxCommonDesign parent) throws PropertyStructureException
    {
        initDefaults();
        commonDesign = parent;
        XMLUtil.setDocumentUserData(strings[5], this, new WeakReference<PxDesignSettingsImpl>(this));
        restrictDocument();
    }

    private void restrictDocument() throws PropertyStructureException
    {
        document.restrict();
    }

    private void initDefaults()
    {
        document = UserPreferences.getUserPreferences().getDefaultDesignSettings();
        rootProperty = new PxProperty(document);

        configurationMap = UserPreferences.getUserPreferences().getDefaultDesignSettings(this);
    }

    public void setConfiguredData(ComponentDocument spirit)
    {
        Element settings = spirit.getChildElement(strings[3]);
        if (settings != null)
        {
            UserPreferences.fillSettingsDocument(new PxProperty(settings), this, document);
        }
    }

    /**
     * Call this when an IP deseralized object has been loaded. This fills in the IP preference data.
     */
    public void setConfiguredData(final GenIPSettingsXmlImpl ipPreference)
    {
        if (ipPreference == null)
        {
            return;
        }
        for (GenSPConfigurableElementValueXmlImpl value : ipPreference.getConfigurableElementValues().getConfigurableElementValue())
        {
            String refID = value.getReferenceId();
            String valueStr = value.getValue();
            try {
                getConfigEditor().setValue(getConfigurationElement(refID), valueStr);
            } catch (PxConfigurationException e) {
                PxLog.exception(null, e);
            }
        }
    }

    public PxProperty getDesignSettings()
    {
        return rootProperty;
    }

    public PxProperty getConfigurableRoot()
    {
        return rootProperty;
    }

    public String getUniqueIdentifier()
    {
        return strings[2];
    }

    public String getConfigurableType()
    {
        return strings[1];
    }

    public PxConfiguratorsData getConfigurators()
    {
        return commonDesign.getConfigurators();
    }

    public Locator getLocator()
    {
        return ((PxProjectImpl) commonDesign.getProject()).getProjectLocator();
    }

    public ComponentDocument getDocument()
    {
        return document;
    }

    public Object getDataNode()
    {
        return getConfigurableRoot().getElement();
    }

    public Object getEditableDataNode()
    {
        throw new RuntimeException(strings[4]);
    }

    public PxDesignImpl getDesignImpl()
    {
        return (PxDesignImpl) commonDesign;
    }

    public PxComponentII getParentImpl()
    {
        return (PxComponentII) commonDesign;
    }

    public ComponentDocument getOldImplDoc()
    {
        return document;
    }

    public PxDesignObjectIdentifier getDesignIdentifier()
    {
        if (identifier == null)
        {
            identifier = new PxDesignSettingsIdentifier();
        }
        return identifier;
    }

    /**
     * Returns the configuration element with the given ID.
     *
     * @param id
     *            the ID of the configuration element
     * @return the configuration element, or <code>null</code> if not found
     */
    public PxConfigurationElement getConfigurationElement(final String id) {
        if (configurationMap == null) {
            return null;
        }
        return configurationMap.getConfigurationElement(id);
    }

    /**
     * Returns a list of all configuration elements in this configuration.
     *
     * @return a list of configuration elements
     */
    public List<PxConfigurationElement> getConfigurationElements() {
        if (configurationMap == null) {
            return Collections.emptyList();
        }
        return configurationMap.getConfigurationElements();
    }

    /**
     * Returns the matching PxConfigurationElement for a specified
     * PxConfigurabilityDescriptor.
     *
     * @param configDesc
     *            the configurability descriptor that identifies a configurable
     *            property
     * @return the matching configuration element
     */
    public PxConfigurationElement getConfigurationElement(final PxConfigurabilityDescriptor configDesc) {
        if (configurationMap == null) {
            return null;
        }
        return configurationMap.getConfigurationElement(configDesc);
    }

    /**
     * Returns a Map of configuration IDs to configurability descriptors.
     *
     * @return a map of ID strings to descriptors
     */
    public Map<String, PxConfigurabilityDescriptor> getConfigIDMap() {
        if (configurationMap == null) {
            return Collections.emptyMap();
        }
        return configurationMap.getConfigIDMap();
    }

    /**
     * Returns a configuration editing context to get and set configuration
     * values.
     *
     * @return a configuration editing context.
     */
    public PxConfigEditingContext getConfigEditor() {
        return getDesignImpl();
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x2f;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 9;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
