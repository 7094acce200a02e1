package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpressII.configurable.PxEditConfigurationElement;
import com.raltetor.px.common.CollectionList;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxChoiceXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This represents the base class for automatically created and populated
 * configuration maps.
 */
public class ConfigurationMap implements PxConfigurable
{
    protected static final EnumSet<PxConfigurabilityDescriptor.Resolve> userAndGeneratedResolves = EnumSet.of(
			PxConfigurabilityDescriptor.Resolve.USER, PxConfigurabilityDescriptor.Resolve.GENERATED);
	
	private Map<String,PxConfigurabilityDescriptor>      configIdMap;
	private Map<PxConfigurabilityDescriptor, PxConfigurationElement> elementMap;

    private static String configKey = "AybrPb";

    private static class PxConfigurationReference implements PxEditConfigurationElement  {
        private PxConfigurationElement element;
        private PxConfigurable owner;
        
        private PxConfigurationReference(PxConfigurationElement element, PxConfigurable owner) {
            this.element = element;
            this.owner = owner;
        }

        @Override
        public void resetValue() {
            if (element instanceof PxEditConfigurationElement) {
                ((PxEditConfigurationElement)element).resetValue();
            }
        }

        @Override
        public void storeValue(String value) {
            if (element instanceof PxEditConfigurationElement) {
                ((PxEditConfigurationElement)element).storeValue(value);
            }
        }

        @Override
        public PxChoiceXml getChoices() {
            return element.getChoices();
        }

        @Override
        public PxConfigurable getOwner() {
            return owner;
        }

        @Override
        public PxConfigurabilityDescriptor getStaticData() {
            return element.getStaticData();
        }

        @Override
        public String getValue() {
            return element.getValue();
        }

        @Override
        public boolean isConfigured() {
            return element.isConfigured();
        }
    }
    /**
     * Constructor for subclasses.
     */
	protected ConfigurationMap() {
	}

    /**
     * Populate the configuration from a list of static descriptors. 
     * 
     * @param staticConfigDescriptors
     *            the list of descriptors for the map
     * @param configIdMap
     *            the map of descriptors searchable on their ids
     * @param choices
     *            choices to be associated with the map
     * @param owner
     *            The owner of all elements in the map (who this map belongs to)
     */
    public ConfigurationMap(List<PxConfigurabilityDescriptor> staticConfigDescriptors, 
            Map<String,PxConfigurabilityDescriptor> configIdMap,
            PxChoiceXml[] choices,
            PxConfigurable owner) {
        Map<String,PxChoiceXml> choicesMap = indexChoicesByName(choices);
        this.configIdMap = configIdMap;
        for (PxConfigurabilityDescriptor desc : staticConfigDescriptors) {          
            addDescriptorElement(owner, choicesMap, desc);
        }
    }
	
    /**
     * Create maps for configuration elements in an XML tree.
     * 
     * @param element
     *            The element that does/is expected to contain configuration
     *            elements.
     * @param owner
     *            The owner of all elements in the map (who this map belongs to)
     */
    public ConfigurationMap(XmlElementNS element, PxConfigurable owner) {
        List<PxConfigurabilityDescriptor> staticConfigDescriptors = buildConfigDescriptors(element);
        Map<String,PxChoiceXml> choicesMap = indexChoicesByName(ConfigUtil.findChoiceElements(element));
        for (PxConfigurabilityDescriptor desc : staticConfigDescriptors) {          
            addDescriptorElement(owner, choicesMap, desc);
            if (desc.getId() != null) getConfigIdMap().put(desc.getId(), desc);
        }
    }
    
    /**
     * Create a ConfigurationMap from an object implementing the
     * PxConfigurable API
     * 
     * @param fromConfigurable
     *            the object to create from
     * @param owner
     *            an owner for the elements
     * @param copyValues
     *            True if elements should get a copy of the value.
     */
    public ConfigurationMap(PxConfigurable fromConfigurable, PxConfigurable owner, boolean copyValues)
    {
        if (owner == null) owner = this;
        List<PxConfigurationElement> configElements = fromConfigurable.getConfigurationElements();
        configIdMap = fromConfigurable.getConfigIDMap();
        
        for(PxConfigurationElement configElem : configElements)
        {
            PxConfigurabilityDescriptor staticData = configElem.getStaticData();
            PxChoiceXml choices = configElem.getChoices();
            PxConfigurationElementImpl dst = 
            		(choices == null) ?     
            				new PxConfigurationElementImpl(owner, staticData) :
            				new PxChoiceConfigurationElementImpl(owner, staticData, choices);
            				
            if (configElem.isConfigured() && copyValues)
            {
            	dst.storeValue(configElem.getValue());
            }
            getElementMap().put(staticData, dst);
        }
    }
    

    /**
	 * Create a ConfigurationMap from a list of descriptors and another object
	 * implementing the PxConfigurable API.
	 * 
	 * @param configDesc
	 *            the list of configurability descriptors to be associated with
	 *            this map
	 * @param owner
	 *            an owner for the elements
	 * @param pxConfigurable
	 *            the object to create from
	 */
	public ConfigurationMap(List<PxConfigurabilityDescriptor> configDesc,
			PxConfigurable owner, PxConfigurable pxConfigurable) {
        String encryptionKey = ConfigurationMap.getConfigKey();

        // use the id map of the source object
		configIdMap = pxConfigurable.getConfigIDMap();
		
		for (PxConfigurabilityDescriptor cd : configDesc) {
			// only user and generated descriptors get a reference
			if (userAndGeneratedResolves.contains(cd.getResolve())) {
				PxConfigurationElement target = pxConfigurable
						.getConfigurationElement(cd);
				
		        if (target == null && encryptionKey != null) continue;

				PxConfigurationElement element = new PxConfigurationReference(target, owner);
				getElementMap().put(cd, element);	
			}
		}
	}

    /**
     * Create a ConfigurationMap from a set of staticConfigData elements and an other
     * object that implements PxConfigurable.
     * 
     * @param staticConfigData
     *            the element holding the configuration elements
     * @param owner
     *            The owner of all elements in the map (who this map belongs to).
     * @param fromConfigurable
     *            the object whose elements are referenced
     */
    public ConfigurationMap(XmlElementNS staticConfigData, PxConfigurable owner, PxConfigurable fromConfigurable)
    {
        this(buildConfigDescriptors(staticConfigData), owner, fromConfigurable);
    }

    /**
     * Add a configuration element to the map.
     */
    private void addDescriptorElement(PxConfigurable owner, Map<String,PxChoiceXml> choicesMap, PxConfigurabilityDescriptor desc) {
        if (userAndGeneratedResolves.contains(desc.getResolve())) {
            PxChoiceXml choices = null;
            if (StringUtility.isValidString(desc.getChoiceRef()))
                choices = choicesMap.get(desc.getChoiceRef());
            PxConfigurationElementImpl elem = 
            		(choices == null) ?     
            				new PxConfigurationElementImpl(owner, desc) :
            				new PxChoiceConfigurationElementImpl(owner, desc, choices);
            getElementMap().put(desc, elem);
        }      
    }

    /**
     * Creates an index by name of the choices.
     */
    private static Map<String, PxChoiceXml> indexChoicesByName(PxChoiceXml[] choices) {
        Map<String,PxChoiceXml> choiceMap;
        if (choices == null || choices.length==0)
        	choiceMap = Collections.emptyMap();
        else if (choices.length == 1)
        	choiceMap = Collections.singletonMap(choices[0].getName(), choices[0]);
        else  {
            choiceMap = new HashMap<String, PxChoiceXml>(choices.length);
            for (PxChoiceXml choice : choices) {
                choiceMap.put(choice.getName(), choice);
            }
        }
        return choiceMap;
    }


    /**
     * Builds a list of config descriptor from the configuration in the element.
     * 
     * @param source the element where to search for elements
     * @return the list of descriptors
     */
    protected static List<PxConfigurabilityDescriptor> buildConfigDescriptors(XmlElementNS source) {
        List<XmlElementNS> configurationElements = ConfigUtil.findConfigElements(source);
        List<PxConfigurabilityDescriptor> configDescriptlist = new ArrayList<PxConfigurabilityDescriptor>(configurationElements.size());
        for (XmlElementNS configElement : configurationElements) {
            String namespace = ConfigUtil.getConfigNamespace(configElement);
            configDescriptlist.add(PxConfigurabilityDescriptorFactory.newConfigDescriptor(configElement, namespace));
        }
        return configDescriptlist;
    }

	/**
	 * @return the map of config descriptors searchable on their ids
	 */
	protected Map<String, PxConfigurabilityDescriptor> getConfigIdMap() {
		if (configIdMap == null) {
			configIdMap = new HashMap<String, PxConfigurabilityDescriptor>();
		}
		return configIdMap;
	}

	/**
	 * @return the map of elements indexed on their config descriptors
	 */
	protected Map<PxConfigurabilityDescriptor, PxConfigurationElement> getElementMap() {
		if (elementMap == null) {
			elementMap = new LinkedHashMap<PxConfigurabilityDescriptor, PxConfigurationElement>();
		}
		return elementMap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetor.PlatformExpress.configurable.PxConfigurable#getConfigurationElements
	 * ()
	 */
	@Override
	public List<PxConfigurationElement> getConfigurationElements() {
		if (elementMap == null)
			return Collections.emptyList();
		else
			return new CollectionList<PxConfigurationElement>(elementMap
					.values());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetor.PlatformExpress.configurable.PxConfigurable#getConfigurationElement
	 * (com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor)
	 */
	@Override
	public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor desc) {
		if (elementMap == null)
			return null;
		else
			return elementMap.get(desc);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetor.PlatformExpress.configurable.PxConfigurable#getConfigurationElement
	 * (java.lang.String)
	 */
	@Override
	public PxConfigurationElement getConfigurationElement(String configElementId) {
		PxConfigurabilityDescriptor desc = getConfigIDMap().get(configElementId);
		if (desc == null)
			return null;
		else
			return getConfigurationElement(desc);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetor.PlatformExpress.configurable.PxConfigurable#getConfigIDMap()
	 */
	@Override
	public Map<String, PxConfigurabilityDescriptor> getConfigIDMap() {
		if (configIdMap == null)
			return Collections.emptyMap();
		else
			return configIdMap;
	}
	
	/* (non-Javadoc)
	 * @see com.raltetor.PlatformExpress.configurable.PxConfigurable#getConfigEditor()
	 */
	@Override
	public PxConfigEditingContext getConfigEditor() {
		return null;
	}

    public static void setConfigKey(String key)
    {
        configKey = key;
    }
    
    public static String getConfigKey()
    {
        return configKey;
    }
}
