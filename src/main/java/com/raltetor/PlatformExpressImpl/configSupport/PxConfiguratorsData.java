package com.raltetor.PlatformExpressImpl.configSupport;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLReaderException;
import com.raltetor.PlatformExpressII.design.PxGuide;
import com.raltetor.PlatformExpressImpl.design.Configurable;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.PlatformExpressImpl.design.PxDesignError;
import com.raltetor.PlatformExpressImpl.design.PxGuideII;
import com.raltetor.PlatformExpressImpl.design.PxHierComponentImpl;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.util.UserPreferences;
import com.raltetor.PlatformExpressImpl.xml.PxDataNodeImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.Guided;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.locator.Locator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Element;

/**
 * Container object implementation which loads configurator support data from
 * reference registry entities.
 */
public class PxConfiguratorsData{
    private static Element[] defaultElements = {};
    private Configurable configurable;
    private PxProperty definitionProperty;
    private String configurableType;
    private ConfiguratorSlot[] slots;
    private Object[] configurators;
    private ConfiguratorProperty[] configuratorProperties;
    private Element[] hookElements;
    private LinkedList<HookConfigurator>  requiredHooks;
    private Object[] requiredValidationGuides;
    private HashMap<String,List<HookConfigurator>> hooksByType;

    private static class HookConfigurator {
        HookProperty property;
        Object configObject;
        boolean initialized;
        
        HookConfigurator(HookProperty prop) {
            property = prop;
        }
        
        Object initialize(PxConfigInitializer support) throws Exception {
            if (!initialized || support.forceReInitialize()) {
                try {
                    configObject = support.initializeConfigurationObject(property);
                    initialized = true;
                } catch (Exception exc) {
                    throw exc;
                }
            }
            return configObject;
        }
    }

    private static class ValidatorConfigurator {
        HookProperty property;
        Object configObject;
        boolean initialized;
        
        ValidatorConfigurator(HookProperty prop) {
            property = prop;
        }
        
        Object initialize(PxConfigInitializer support) throws Exception {
            if (!initialized || support.forceReInitialize()) {
                try {
                    configObject = support.initializeConfigurationObject(property);
                    initialized = true;
                } catch (Exception exc) {
                    throw exc;
                }
            }
            return configObject;
       }
    }

    private static class ConfiguratorSlot {
        HookLink hookLink;
        ConfiguratorProperty configuratorProperty;
        Object value;
        boolean initialized;
        Boolean onCreation;
        String type;
        private static final String[] labels;

        // Decodes the label table.
        static {
            String[] decoded = new String[4];
            int count = 0;
            String encoded = "";
            int encodedLength = "".length();
            char chunkLength = '\u000f';
            int pos = -1;
            int key = 123;
            boolean lastPart = false;
            while (true) {
                pos++;
                decoded[count++] = xorDecode(key, toChars(encoded.substring(pos, pos + chunkLength)));
                if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    continue;
                }
                if (lastPart)
                    break;
                encoded = "";
                encodedLength = "".length();
                chunkLength = '\u0002';
                pos = -1;
                key = 74;
                lastPart = true;
            }
            labels = decoded;
        }
        
        ConfiguratorSlot(HookLink hook) {
            hookLink = hook;
        }
        
        ConfiguratorSlot(ConfiguratorProperty property) {
            configuratorProperty = property;
        }
        
        Object initialize(PxConfigInitializer initializer) throws Exception {
            if (!initialized || initializer.forceReInitialize()) {
                try {
                    // Pass the configurator property if present, otherwise the hook link.
                    value =  initializer.initializeConfigurationObject(configuratorProperty != null
                       ? (Object)configuratorProperty : (Object)hookLink);
                    initialized = true;
                } catch (Exception exc) {
                    throw exc;
                }
            }
            return value;
        }
        
        boolean resolveOnCreation() {
            if (onCreation == null) {
                boolean creation = false;
                if (configuratorProperty != null) {
                    creation = configuratorProperty.isOnCreation();
                    type = configuratorProperty.getType();
                } else {
                    for (HookLink hook = hookLink; hook != null && !creation; hook = hook.getNext()) {
                        ConfiguratorProperty configProp = new ConfiguratorProperty(hook.getConfigProp());
                        creation = configProp.isOnCreation();
                        type = configProp.getType();
                    }
                }
                onCreation = creation;
            }
            return onCreation;
        }
        
        String getType() {
            if (type == null) {
                resolveOnCreation();
            }
            return type;
        }
        
        String describe() {
            String s = labels[0];
            if (configuratorProperty != null) {
                s += configuratorProperty.getDisplayLabel() + labels[2] +
                     configuratorProperty.getJavaClass() + labels[1];
            }
            s += labels[3] + getType() + "";
            return s;
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x58;
            }
            return chars;
        }

        private static String xorDecode(int key, char[] chars) {
            for (int idx = 0; idx < chars.length; idx++) {
                int mask;
                switch (idx % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 66;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[idx] = (char) (chars[idx] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }
    private LinkedList<ValidatorConfigurator>  requiredValidators = null;
    private Object[] requiredValidatorObjects = null;
    private HashMap<String,List<ValidatorConfigurator>> validatorsByName = null;
    
    
    private PxGuide[] guides;
    private long modificationStamp;
    private TreeMap<String,Object> configuratorMap;
    private TreeMap<String,Object> guideMap;
    private TreeMap<String,ConfiguratorSlot> slotsByType;
    private TreeMap<String,Object> hookMap;
    private Object configuratorSet;
    
    /**
     * Constructs a configurator data container for the given configurable.
     */
    public PxConfiguratorsData(Configurable configurable, Locator modelSupport) {
        this.configurable = configurable;
        configurableType = configurable.getConfigurableType();
        definitionProperty = configurable.getConfigurableRoot();
        PxLog.debug(this, strings[21] + configurable.getUniqueIdentifier() + strings[19] + configurableType + "");
        try {
            load(modelSupport);
        } catch (PxXMLReaderException exc) {
            PxLog.error(this, exc.getMessage());
            PxLog.exception(this, exc);
        }        
    }
    
    /**
     * Constructs a configurator data container for a configurable type and
     * its definition property, using the given locator.
     */
    
    public PxConfiguratorsData(String configurableType, PxProperty definition, Locator modelSupport) {
        this.configurableType = configurableType;
        definitionProperty = definition;
        try {
            load(modelSupport);
        } catch (PxXMLReaderException exc) {
            PxLog.error(this, exc.getMessage());
            PxLog.exception(this, exc);
        }
    }

    private void load(Locator modelSupport) throws PxXMLReaderException {
        Element[] elements = defaultElements;
        Element[] validatorElements = defaultElements;
        DefaultConfigurators.init(modelSupport);
        if (configurable != null)
            elements = DefaultConfigurators.getConfigurators(configurableType);
        Element[] hooksElements = DefaultConfigurators.getConfigHooks(configurableType);
        if (configurable != null)
            validatorElements = DefaultConfigurators.getValidators(configurableType);

        Element[] hookConfigElements = DefaultConfigurators.getHookConfigurators(configurableType);
        PxLog.debug(this, strings[18] 
                          + elements.length + strings[4]);
        configuratorMap = indexElements(configuratorMap, elements);
        if (hookConfigElements != null)
            hookMap = indexElements(hookMap, hookConfigElements);
        indexHooks(hooksElements);
        indexValidators(validatorElements);
        if (definitionProperty != null)
            loadChildren(definitionProperty, modelSupport);
        if (hookMap != null) {
            // Collect the elements of the hook configurators.
            hookElements = new Element[hookMap.size()];
            int idx = 0;
            for (Iterator it = hookMap.values().iterator(); it.hasNext(); ) {
                PxProperty prop = (PxProperty)it.next();
                hookElements[idx++] = prop.getElement(); 
            }
        }
        if (configuratorMap == null) {
            PxLog.debug(this, strings[28]);
            slots = new ConfiguratorSlot[0];
            configuratorProperties = new ConfiguratorProperty[0];
            return;
        }
        // Build the slots once the first property with a matching type attribute is found.
        for (Iterator it = configuratorMap.values().iterator(); it.hasNext(); ) {
            PxProperty prop = (PxProperty)it.next();
            String propType = prop.getAttributeValue(strings[23]);
            if (!strings[25].equals(propType))
                continue;
            buildSlots();
            break;
        }
        
    }

    
    private void buildSlots() {
        int count = getConfiguratorProperties().length;
        if (slots != null)
            return;
        slots = new ConfiguratorSlot[count];
        for (int idx = 0; idx < slots.length; idx++) {
            if (slots[idx] == null)
                buildSlot(idx);
        }
    }

    /**
     * Builds or reuses the slot for the configurator property at the given index.
     * @param idx index into the configurator properties
     */
    private void buildSlot(int idx) {
        ConfiguratorProperty configuratorProp = configuratorProperties[idx];
        String propType = configuratorProp.getType();
        ConfiguratorSlot slot = slotsByType == null ? null : slotsByType.get(propType);
        if (slot == null) {
            if (configuratorProp.isHookConfigurator()) {
                HookLink firstHook = ((HookLink)guideMap.get(propType)).getFirst();
                slot = new ConfiguratorSlot(firstHook);
            } else
                slot = new ConfiguratorSlot(configuratorProp);
            if (slotsByType == null)
                slotsByType = new TreeMap<String,ConfiguratorSlot>();
            slotsByType.put(propType, slot);
        }
        slots[idx] = slot;
    }

    /**
     * Initialize and return all of the instances of configurator values
     * that are used by the configurable.
     */
    
    
    public Object[] getConfigurators(PxConfigInitializer initializer) {
    	buildSlots();
        if (configurators == null) {
            configurators = initializer.allocateArray(slots.length);
            for (int idx = 0; idx < slots.length; idx++) {
                try {
                    if (slots[idx] != null)
                        configurators[idx] = slots[idx].initialize(initializer);
                } catch (Exception e) {
                    PxLog.error(this, slots[idx].describe() 
                                + strings[13] 
                                + e.getClass().getName() + strings[2] + e.getMessage());
                    PxLog.exception(this, e);
                }
            }
        }
        return configurators;
    }

    
    private void loadChildren(PxProperty parentProp, Locator modelSupport) {
        PxProperty connectionProp = parentProp.getChildProperty(strings[33]);
        PxElement ixactLink = PxDataWrapperFactoryImpl.getElement(parentProp.getElement());
        String prefix = PxSpiritUtils.getRecognizedPrefix(ixactLink);
        PxElement wrapper = ixactLink.getChildElement(prefix + strings[26]);
        if (wrapper == null && strings[32].equals(prefix)) {
        	// Fall back to the extensions below the common items element.
        	PxElement commonItems = ixactLink.getChildElement(prefix + strings[11]);
        	if (commonItems != null) 
                wrapper = commonItems.getChildElement(strings[30]);
        }
        // try to load from a connection and its bus functionality
        // first, and default configurators for the bus will get overridden
        // by any local configurators in the root extension wrapper we'll
        // resolve next (if any).
        if (connectionProp != null) {
            try {
                Element elem = connectionProp.getElement();
                String linkedVersion = XMLDocument.getAttribute(elem, strings[9]);
                if (!StringUtility.isValidString(linkedVersion))
                    linkedVersion = null;
                VLNVT vlnvt = modelSupport.findBus(VLNVTFactory.getVLNVTIdentifier(
                        XMLDocument.getAttribute(elem, strings[24]), 
                        XMLDocument.getAttribute(elem, strings[6]), 
                        XMLDocument.getAttribute(elem,  strings[7]), 
                        linkedVersion,
                        SpiritObjectTypes.BUS_DEFINITION.toString()));
                PxProperty linkedRoot = new PxProperty(modelSupport.getObjectPath(vlnvt));
                loadChildren(linkedRoot, modelSupport);
            } catch (Exception e) {
                String message = e.getMessage();
                PxLog.error(null, message + strings[22] + connectionProp.getAttributeValue(strings[12]));
            }
        }
        if (wrapper != null) {
        		Element[] configuratorParents = defaultElements;
                if (configurable != null)
                    configuratorParents = DefaultConfigurators.getNamedChildren((Element)wrapper.getDataNode());
                PxLog.debug(this, strings[5] 
                                  + configuratorParents.length + strings[16]);
                // First index the configurator elements.
                configuratorMap = indexElements(configuratorMap, configuratorParents);
                
                // next, the hook elements:
                Element[] hookElements = 
                    XMLDocument.getChildElements((Element)wrapper.getDataNode(), strings[27]);
                indexHooks(hookElements);
                
                Element[] hookParents = 
                    XMLDocument.getChildElements((Element)wrapper.getDataNode(), strings[0]);
                hookMap = indexElements(hookMap, hookParents);
                
                // next, the validators:
                if (configurable != null) {
                	Element[] validatorParents = XMLDocument.getChildElements((Element)wrapper.getDataNode(), strings[1]);
                    indexValidators(validatorParents);
                }
        }    
    }

    // Adds exported properties at the hierarchical design level.
    private ArrayList<ConfiguratorProperty> collectExportedProperties() {
    	if (!(configurable instanceof PxHierComponentImpl))
    		return new ArrayList<ConfiguratorProperty>(0);
    	PxHierComponentImpl owner = (PxHierComponentImpl)configurable;
    	ArrayList<ConfiguratorProperty> exported = new ArrayList<ConfiguratorProperty>();
    	collectExported(owner, exported);
    	return exported;
    }

	private static void collectExported(PxComponent owner, ArrayList<ConfiguratorProperty> exported) {
		PxComponent[] subcomponents = owner.getSubcomponents();
    	if (subcomponents == null || subcomponents.length <= 0)
    		return;
    	for (PxComponent subcomponent : subcomponents) {
    		ConfiguratorProperty[] subProps = ((PxComponentII)subcomponent).getConfigurators()
    			.getConfiguratorProperties();
    		if (subProps == null || subProps.length <= 0)
    			continue;
    		for (ConfiguratorProperty subProp : subProps) {
    			if (subProp.isExportable())
    				exported.add(subProp instanceof ExportedConfiguratorProperty
    						? subProp
    						: new ExportedConfiguratorProperty(subProp.getProperty(), 
    						subcomponent));
    				
    		}
    	}
	}
    
    public ConfiguratorProperty[] getConfiguratorProperties() {
        updateGuides();
        if (configuratorProperties == null) {
        	ArrayList<ConfiguratorProperty> array = new ArrayList<ConfiguratorProperty>();
        	Iterator it = null;
        	if (guideMap == null) {
            	if (configuratorMap != null)
            		it = configuratorMap.values().iterator();
            } else {
            	it = guideMap.values().iterator();
            }
        	if (it != null) {
        		for (; it.hasNext(); ) {
        			Object propOrLink = it.next();
        			PxProperty propertyToAdd;
        			if (propOrLink instanceof PxProperty)
        				propertyToAdd = (PxProperty)propOrLink;
        			else {
        				// Use the first link without a guide, else the first link.
        				HookLink link = ((HookLink)propOrLink).getFirst();
        				propertyToAdd = link.configProp;
        				for (; link != null; link = link.getNext()) {
        					if (link.guide == null) {
        						propertyToAdd = link.configProp;
        						break;
        					}
        				}
        			}
        			if (strings[31].equals(propertyToAdd.getName()))
        				array.add(new ExportedConfiguratorProperty(propertyToAdd, configurable));
        			else
        				array.add(new ConfiguratorProperty(propertyToAdd));
        		}
        	}
        	array.addAll(collectExportedProperties());
            configuratorProperties = array.toArray(new ConfiguratorProperty[array.size()]);
        }
        return configuratorProperties;
    }
    
    public Configurable getOwner() {
        return configurable;
    }
    
    private String[] getConfiguredTypes() { 
        buildSlots();
        ArrayList<String> list = new ArrayList<String>();
        for (ConfiguratorSlot slot: slots) { 
            if (slot != null && slot.resolveOnCreation())
                list.add(slot.getType());
        }
        return list.toArray(new String[list.size()]);
    }
    
    private static String propertyKey(PxProperty attachedTo) {
        String attrType = attachedTo.getChildValue(strings[12]);
        if (attrType == null || attrType.length() == 0) {
            PxLog.warn(null, 
                       strings[3]
                       + attachedTo.getDoc().getPathname());
            return null;
        }
        Element elem = attachedTo.getElement();
        Element dimensionsElement = XMLDocument.getChildElement(elem, strings[10]);
        String dimensions = null;
        if (dimensionsElement != null)
            dimensions = XMLDocument.getAttribute(dimensionsElement, strings[14]);
        boolean dimsOK = StringUtility.isValidString(dimensions);
        return dimsOK ? (dimensions + "" + attrType) : attrType;
    }
    
    /* Create a dictionary of elements by type */


    private TreeMap<String,Object> indexElements(TreeMap<String,Object> map, Element[] elementArray) {
        return indexProperties(map, PxProperty.getPropertyList(elementArray, null));
    }

    /* Create a dictionary of elements by type */
    private TreeMap<String,Object> indexProperties(
            TreeMap<String,Object> map, PxProperty[] properties) {
        if (properties == null || properties.length == 0) {
            PxLog.debug(null, strings[29]);
            return map;
        }
        if (map == null)
            map = new TreeMap<String,Object>();
        for(PxProperty prop : properties) {
            String propKey = propertyKey(prop);
            if (propKey != null)
                map.put(propKey, prop);
        }
        return map;
    }
    
    /* Create a dictionary of hook property names by type */
    private void indexHooks(Element[] elementArray) {
        if (elementArray.length > 0) {
            if (hooksByType == null)
                hooksByType = new HashMap<String,List<HookConfigurator>>();
            for(Element elem : elementArray) {
                HookProperty hookProp = new HookProperty(new PxProperty(elem));
                HookConfigurator configurator = new HookConfigurator(hookProp);
                for(String configType : hookProp.getTypes()) {
                    List<HookConfigurator> list = hooksByType.get(configType);
                    if (list == null) {
                        list = new LinkedList<HookConfigurator>();
                        hooksByType.put(configType, list);
                    }
                    list.add(configurator);
                }
                if (hookProp.isOnCreation()) {
                    if (requiredHooks == null)
                        requiredHooks = new LinkedList<HookConfigurator>();
                    requiredHooks.add(configurator); 
                }
            }
        }
    }

    /* Create a dictionary of validator names by name */
    private void indexValidators(Element[] elementArray) {
        if (elementArray.length > 0) {
            if (validatorsByName == null)
                validatorsByName = new HashMap<String,List<ValidatorConfigurator>>();
            for(Element elem : elementArray) {
                HookProperty hookProp = new HookProperty(new PxProperty(elem));
                ValidatorConfigurator configurator = new ValidatorConfigurator(hookProp);
                for(String name : hookProp.getNames()) {
                    List<ValidatorConfigurator> list = validatorsByName.get(name);
                    if (list == null) {
                        list = new LinkedList<ValidatorConfigurator>();
                        validatorsByName.put(name, list);
                    }
                    list.add(configurator);
                }
                if (hookProp.isOnCreation()) {
                    if (requiredValidators == null)
                        requiredValidators = new LinkedList<ValidatorConfigurator>();
                    requiredValidators.add(configurator); 
                }
            }
        }
    }

    /**
     * Return a modification stamp so that caller can see if obsolete
     */
    
    public long getModificationStamp() {
        updateGuides();
        return modificationStamp;
    }
    
    private boolean updateGuides() {
        if (guides == null)
            guides = getOwner() instanceof Guided ? ((Guided)getOwner()).getGuides() : new PxGuide[0];
        else {
            if (!(getOwner() instanceof Guided))
                return false;
            PxGuide[] addedGuides = ((Guided)getOwner()).getGuides();
            if (Arrays.equals(addedGuides, guides))
                return false;
            guides = addedGuides;
        }
        if (!(getOwner() instanceof Guided))
            return false;
        // Okay, we have some guide changes to add:
        boolean guidesRemoved = false;
        TreeMap<String,Object> newGuideMap = new TreeMap<String,Object>(configuratorMap);
        for (PxGuide guide: guides) {
            if (guide instanceof PxDesignError)
                continue;
            PxProperty[] properties = PxProperty.getPropertyList(
                                        ((PxGuideII)guide).getGuideData().
                                        getHookElements(getOwner().getConfigurableType()), null);
            for (PxProperty property : properties) {
                String propertyKey = propertyKey(property);
                if (propertyKey == null)
                    continue;
                HookLink forProp = new HookLink(property, (PxGuideII)guide);
                Object previousEntry = newGuideMap.put(propertyKey, forProp);
                if (previousEntry != null) {
                    String insertHint = property.getAttributeValue(strings[20]);
                    if (insertHint == null || insertHint.length() == 0 || insertHint.equals(strings[15])) {
                        if (previousEntry instanceof PxProperty)
                            forProp.prepend((PxProperty)previousEntry);
                        else
                            forProp.prepend((HookLink)previousEntry);
                    } else if (strings[8].equals(insertHint)) {
                        if (previousEntry instanceof PxProperty)
                            forProp.append((PxProperty)previousEntry);
                        else
                            forProp.append((HookLink)previousEntry);
                    } else if (strings[34].equals(insertHint)) {
                        if (previousEntry instanceof PxProperty)
                            forProp.prepend((PxProperty)previousEntry);    
                        else
                            forProp.prepend((HookLink)previousEntry);
                    }
                }
                      
            }
        }
        // Compare the previous guide map with the new one: reset the slots
        // of keys whose entries differ between both maps and of keys that
        // are no longer present.
        TreeSet<String> oldGuides = guideMap == null
                                  ? new TreeSet<String>()
                                  : new TreeSet<String>(guideMap.keySet());
        boolean guidep = oldGuides.retainAll(newGuideMap.keySet());
        for(String key : oldGuides) {
            Object oldGuide = guideMap.get(key);
            Object newGuide = newGuideMap.get(key);
            boolean match = oldGuide instanceof HookLink
                                ? ((HookLink)oldGuide).equivalent(newGuide)
                                : oldGuide.equals(newGuide);
            if (!match) {
                guidesRemoved = true;
                if (slotsByType != null)
                    slotsByType.remove(key);
            }
        }
        if (guidep) {
            TreeSet<String> droppedGuides = new TreeSet<String>(guideMap.keySet());
            guidesRemoved = true;
            droppedGuides.removeAll(oldGuides);
            if (slotsByType != null) {
                for(String oldKey : droppedGuides)
                    slotsByType.remove(oldKey);
            }
        }
        if (!guidesRemoved)
            guidesRemoved = oldGuides.size() < newGuideMap.size();
        if (guidesRemoved) {
            guideMap = newGuideMap;
            slots = null;
            configurators = null;
            configuratorProperties = null;
            modificationStamp += 1;
        }
        return guidesRemoved;
    }

    /**
     * Returns the hook configurator elements whose selection attribute is
     * empty or equal to the given kind.
     */
	private Element[] getHookElements(String kind) {
    	if (hookElements == null)
    		return new Element[0];
    	ArrayList<Element> select = new ArrayList<Element>(hookElements.length);
    	for (Element elem : hookElements) {
    		String elemKind = XMLDocument.getAttribute(elem, strings[17]);
    		if (elemKind.length() == 0 || elemKind.equals(kind))
    			select.add(elem);
    	}
    	return select.toArray(new Element[select.size()]);
	}
	
    public Object[] getConfigurationGuides(String mode, 
                                           PxConfigInitializer initializer) {
        if (hooksByType == null)
            return initializer.allocateArray(0);
        List guides = hooksByType.get(mode);
        if (guides == null)
            return initializer.allocateArray(0);
        for (Iterator it = guides.iterator(); it.hasNext(); ) {
            HookConfigurator configurator = (HookConfigurator)it.next();
            try {
                configurator.initialize(initializer);
            } catch (Exception exc) {
                PxLog.error(this, exc.getMessage());
                it.remove();
                if (guides.isEmpty())
                    hooksByType.remove(mode);
            }
        }
        Object[] values = initializer.allocateArray(guides.size());
        int idx = 0;
        for (Iterator it = guides.iterator(); it.hasNext(); ) {
            try {
                HookConfigurator configurator = (HookConfigurator)it.next();
                values[idx++] = configurator.initialize(initializer);
            } catch (Exception exc) {
                PxLog.exception(this, exc);
            }
        }
        return values;
    }
    
    public Object[] getInitialConfigurationGuides(PxConfigInitializer initializer) { 
        updateGuides();
        if (guides == null || guides.length == 0)
            return initializer.allocateArray(0);
        String[] typeNames = getConfiguredTypes();
        TreeSet<String> typeNameSet = new TreeSet<String>();
        for (String typeName: typeNames) { typeNameSet.add(typeName); }
        LinkedList<Object> objects = new LinkedList<Object>();
        for(String type : typeNameSet) {
            for (PxGuide guide: guides) {
                objects.addAll(Arrays.asList(((PxGuideII)guide).getGuideData().getConfigurationGuides(type, initializer)));
            }
        }
        return objects.toArray(initializer.allocateArray(objects.size()));
    }
    
    public Object[] getValidators(String name, 
            					  PxConfigInitializer initializer) {
    	List list = validatorsByName == null ? null : validatorsByName.get(name);
    	if (list == null) 
    		return initializer.allocateArray(0);

    	for (Iterator it = list.iterator(); it.hasNext(); ) {
    		ValidatorConfigurator configurator = (ValidatorConfigurator)it.next();
    		try {
    			configurator.initialize(initializer);
    		} catch (Exception exc) {
    			// we cannot initialize, forget this.
    			System.out.println(exc.getMessage());
    			it.remove();
    		}
    	}
    	Object[] values = initializer.allocateArray(list.size());
    	int idx = 0;
    	for (Iterator it = list.iterator(); it.hasNext(); ) {
    		try {
    			ValidatorConfigurator configurator = (ValidatorConfigurator)it.next();
    			values[idx++] = configurator.initialize(initializer);
    		} catch (Exception exc) {
    			PxLog.exception(this, exc);
    		}
    	}
    	return values;
    }

    public Object[] getRequiredValidationGuides(PxConfigInitializer initializer) {
         if (requiredValidationGuides == null) {
            if (requiredHooks == null) {
                requiredValidationGuides = initializer.allocateArray(0);
                return requiredValidationGuides;
            }
            for (Iterator it = requiredHooks.iterator(); it.hasNext(); ) {
                HookConfigurator configurator = (HookConfigurator)it.next();
                try {
                    configurator.initialize(initializer);
                } catch (Exception exc) {
                    PxLog.error(this, exc.getMessage());
                    it.remove();
                }
            }
            requiredValidationGuides = initializer.allocateArray(requiredHooks.size());
            int idx = 0;
            try {
                for (Iterator it = requiredHooks.iterator(); it.hasNext(); ) {
                    HookConfigurator configurator = (HookConfigurator)it.next();
                    requiredValidationGuides[idx++] = configurator.initialize(initializer);
                }
           } catch (Exception exc) {
               PxLog.exception(this, exc);
           }
           requiredHooks = null;
        }
        return requiredValidationGuides;
    }
    public Object[] getRequiredValidators(PxConfigInitializer initializer) {
        if (requiredValidatorObjects == null) {
            if (requiredValidators == null) {
            	requiredValidatorObjects = initializer.allocateArray(0);
                return requiredValidatorObjects;
            }
            for (Iterator it = requiredValidators.iterator(); it.hasNext(); ) {
                ValidatorConfigurator configurator = (ValidatorConfigurator)it.next();
                try {
                    configurator.initialize(initializer);
                } catch (Exception exc) {
                    PxLog.error(this, exc.getMessage());
                    it.remove();
                }
            }
            requiredValidatorObjects = initializer.allocateArray(requiredValidators.size());
            int idx = 0;
            try {
                for (Iterator it = requiredValidators.iterator(); it.hasNext(); ) {
                    ValidatorConfigurator configurator = (ValidatorConfigurator)it.next();
                    requiredValidatorObjects[idx++] = configurator.initialize(initializer);
                }
           } catch (Exception exc) {
               PxLog.exception(this, exc);
           }
           requiredValidators = null;
        }
        return requiredValidatorObjects;
    }
	public Object getConfiguratorSet(PxConfigInitializer initializer) {
        if (configuratorSet == null) {
            try {
                configuratorSet = initializer.initializeConfigurationObject(getOwner());
            } catch (Exception exc) {
                PxLog.error(this, exc.getMessage());
            }
        }
        return configuratorSet;
	}
	
	
	public static PxDataNode getDataNode(Configurable config) {
        PxDataNode node = null;
        if (config == null)
            node = null;
        else if (config instanceof PxDesign && 
                 ((PxDesign)config).getParentInstance() == null)
            node = (PxDataNode)((PxDesign)config).getDesignSettings();
        else 
        if (config instanceof PxDataNode) {
            node = (PxDataNode)config;
        } else if  (config instanceof UserPreferences) {
            UserPreferences child = (UserPreferences)config;
            node = (PxDataNode)child.getNewImpl();
            if (node == null) {
                node = new PxDataNodeImpl(child.getConfigurableRoot().getElement());
                child.setNewImpl(node);
            }
        }
        return node;

    }

	/*
	 * Encapsulation helper method
	 */
	public static PxGuide getGuide(Configurable config) {
		PxDataNode node = getDataNode(config);
		return node instanceof PxGuide ? (PxGuide)node : null;
	}
	
	public PxProperty getDefinitionProperty() {
		return definitionProperty;
	}

	private static int mode = 22;

	public static void setMode(int val) { mode = val; }
	public static int getMode() { return mode; }
	public static int getLoopFlag() { return getMode() == 0 ? 21 : 0; }

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[35];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0010';
        int pos = -1;
        int key = 54;
        boolean lastPart = false;
        while (true) {
            pos++;
            decoded[count++] = xorDecode(key, toChars(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0007';
            pos = -1;
            key = 61;
            lastPart = true;
        }
        strings = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    private static String xorDecode(int key, char[] chars) {
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 98;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
