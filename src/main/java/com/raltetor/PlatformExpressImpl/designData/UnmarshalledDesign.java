/*
 * Gives read access to a design unmarshalled from XML: its component instances, its hierarchical,
 * ad hoc, normal and monitor connections, and vendor-extension blocks such as unique component
 * ids, HDL style settings, mirror indices, settings, design parameters and persistent data. Vendor
 * extensions are found by scanning an extension list for the first object whose runtime class
 * equals the requested JAXB class, and the same scan serves extensions on single component
 * instances. A static user data manager array is shared by every instance: whether it is null
 * decides if each list scan checks for an empty list first, and getIdentifier() can replace it.
 * Mirror indices are read into a map on first use and kept per instance after that.
 */
package com.raltetor.PlatformExpressImpl.designData;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPDesignParamsXmlImpl;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPMirrorIndicesXmlImpl;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPPersistentDataTypeXmlImpl;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPSettingsXmlImpl;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPStyleSettingsXmlImpl;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPUniqueComponentIdsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentInstanceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterconnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLibraryRefTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMonitorInterconnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPParametersXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.ObjectFactory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wraps an unmarshalled JAXB design and gives access to its instances, connections and vendor extensions.
 */
public class UnmarshalledDesign {
    
    /**
     * Shared JAXB factory that the no-argument constructor uses to create an empty design.
     */
    static final ObjectFactory objectFactory = new ObjectFactory();
    @SuppressWarnings("unused") static final com.raltetor.px.impl.jaxb.ip4_5.ObjectFactory ip45ObjectFactory = 
            new com.raltetor.px.impl.jaxb.ip4_5.ObjectFactory();
    
    private GenSPDesignXmlImpl design;
    /**
     * Filled on the first getMirrorIndex call and reused afterwards; null until then.
     */
    private Map<String,BigInteger> mirrorIndices;
    /**
     * Stays false for designs made by the no-argument constructor.
     */
    private boolean pre40Design = false;

    /**
     * Static, so every instance sees the same array; the initial four-slot array is non-null, so
     * the scans start out checking for empty lists before reading the first element.
     */
    private static PxUserDataManager[] userDataManagers = new PxUserDataManager[4];
    /**
     * Computed once when the class is initialised, through xorKeyChars and then xorToString;
     * getIdentifier() uses it when the design has no version of its own.
     */
    private static final String defaultVersion = xorToString(72, xorKeyChars(""));

    public UnmarshalledDesign() {
        design = objectFactory.createGenSPDesignXmlImpl();
    }

    /**
     * The given design is kept as is, not copied, so changes made through getDesign() are visible
     * to every holder of the same JAXB object.
     */
    public UnmarshalledDesign(GenSPDesignXmlImpl designToSet, boolean pre40Design) {
        design = designToSet;
        this.pre40Design = pre40Design;
    }
    
    public boolean isPre4_0Design() {
        return pre40Design;
    }

    public GenSPDesignXmlImpl getDesign() {
        return design;
    }

    /**
     * The returned view is unmodifiable but still reflects the design's live list; a design
     * without an instances element gives an empty list.
     */
    public List<GenSPComponentInstanceXmlImpl> getComponentInstances() {
        if (design.getComponentInstances() == null)
            return Collections.emptyList();
        else
            return Collections.unmodifiableList(design.getComponentInstances().getComponentInstance());
    }

    /**
     * Unlike getComponentInstances, the list returned here is modifiable. When there is no
     * hierConnections element it is a new list that is not attached to the design, so adding to it
     * does not change the design.
     */
    public List<GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl> getHierConnections() {
        GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl hierConnections = design.getHierConnections();
        if (hierConnections != null)
            return hierConnections.getHierConnection();
        else
            return new ArrayList<GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl>();
    }

    /**
     * Returns null rather than an empty list when the design has no adHocConnections element, so
     * callers must check for null.
     */
    public List<GenSPAdHocConnectionXmlImpl> getJAXB_AdhocConnections() {
        GenSPAdHocConnectionsXmlImpl adHocConnectionImpl = design.getAdHocConnections();
        if (adHocConnectionImpl == null)
            return null;
        else
            return adHocConnectionImpl.getAdHocConnection();
    }

    /**
     * Linear search that returns the first instance whose name equals instanceName exactly, case
     * included. instanceName must be non-null because equals is called on it, while an instance
     * whose own name is null simply does not match.
     */
    public GenSPComponentInstanceXmlImpl getComponentInstance(String instanceName) {
        
        PxUserDataManager[] shadowedUserDataManagers =  
                getUserDataManagers();
        
        if (design.getComponentInstances() == null)
            return null;

        Iterator<GenSPComponentInstanceXmlImpl> iterator =
                design.getComponentInstances().getComponentInstance().iterator();
        // Without user data managers the first element is read without checking hasNext()
        if (shadowedUserDataManagers != null && !iterator.hasNext())
            return null;
        do {
            GenSPComponentInstanceXmlImpl componentInstance = iterator.next();
            if (instanceName.equals(componentInstance.getInstanceName()))
                return componentInstance;
        } while (iterator.hasNext());
        return null;
    }
    
    /**
     * Returns the first candidate whose runtime class is exactly matchClass; subclasses of
     * matchClass are not matched. The unchecked cast holds because of that class equality. A null
     * list gives null.
     */
    private static <T> T findInList(List<Object> candidates, Class<T> matchClass) {
        PxUserDataManager[] shadowedUserDataManagers =  
                getUserDataManagers();
        
        if (candidates == null)
            return null;

        Iterator<Object> iterator = candidates.iterator();
        // Without user data managers the first element is read without checking hasNext()
        if (shadowedUserDataManagers != null && !iterator.hasNext())
            return null;
        do {
            Object candidate = iterator.next();
            if (candidate.getClass() == matchClass)
                return (T)candidate;
        } while (iterator.hasNext());
        
        return null;
    }
    
    /**
     * Gives null when the design has no vendorExtensions element; otherwise it returns the first
     * entry of exactly the given class.
     */
    private <T> T findVendorExtension(Class<T> matchClass) {
        if (design.getVendorExtensions() == null)
            return null;
        
        return findInList

        (design.getVendorExtensions().getAny(), matchClass);
    }
    
    /**
     * Maps each highest-id name to its value as a decimal string. If two entries share a name, the
     * later one overwrites the earlier. The result is never null: it is empty when the extension
     * is absent.
     */
    public Map<String,String> loadIdMap() {
        Map<String,String> ret = new HashMap<String, String>();

        PxUserDataManager[] shadowedUserDataManagers =  
                getUserDataManagers();

        GenIPUniqueComponentIdsXmlImpl uniqueComponentIds = findVendorExtension

                (GenIPUniqueComponentIdsXmlImpl.class);

        if (uniqueComponentIds == null) return ret;
        Iterator<GenIPUniqueComponentIdsXmlImpl.GenIPHighestIdXmlImpl> iterator =
                uniqueComponentIds.getHighestId().iterator();
        if (shadowedUserDataManagers != null && !iterator.hasNext()) return ret;
        do {
            GenIPUniqueComponentIdsXmlImpl.GenIPHighestIdXmlImpl highestId = iterator.next();
            ret.put(highestId.getName(), highestId.getValue().toString());
        } while (iterator.hasNext());

        return ret;
    }

    /**
     * Matches tool, language and style name without regard to case and returns the first style
     * that matches all three. A null argument never matches, because equalsIgnoreCase(null) is
     * false.
     */
    public GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl getHdlStyleSettings(
            String tool, String language, String styleName) {
        PxUserDataManager[] shadowedUserDataManagers =  
                getUserDataManagers();
        
        GenIPStyleSettingsXmlImpl styleSettings = findVendorExtension

                (GenIPStyleSettingsXmlImpl.class);

        if (styleSettings == null)
            return null;

        Iterator<GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl> iterator = styleSettings.getStyle().iterator();
        if (shadowedUserDataManagers != null && !iterator.hasNext())
            return null;
        do {
            GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl show = iterator.next();
            if (show.getTool().equalsIgnoreCase(tool) && 
                show.getLanguage().equalsIgnoreCase(language) && 
                show.getStyleName().equalsIgnoreCase(styleName))
                return show;
        } while (iterator.hasNext());
        return null;
    }

    public static String getInstanceName(GenSPComponentInstanceXmlImpl componentInstance) {
        return componentInstance.getInstanceName();
    }
    
    public static String getInstanceDisplayName(GenSPComponentInstanceXmlImpl componentInstance) {
    
        return componentInstance.getDisplayName();
    }

    public static String getDescription(GenSPComponentInstanceXmlImpl componentInstance) {
        return componentInstance.getDescription();
    }

    /**
     * Uses the instance name whenever StringUtility.isValidNonWhiteString rejects the display
     * name, so a display name that is set but fails that check still falls back to the instance
     * name.
     */
    public static String getEffectiveDisplayName(GenSPComponentInstanceXmlImpl componentInstance) {
        String displayName = getInstanceDisplayName(componentInstance);
        if (!StringUtility.isValidNonWhiteString(displayName))
            displayName = getInstanceName(componentInstance);
        return displayName;
    }

    public static VLNVT getIdentifier(GenSPLibraryRefTypeXmlImpl libraryRefType, String spiritObjectType) {
        return VLNVTFactory.getVLNVTIdentifier(libraryRefType.getVendor(), libraryRefType.getLibrary(),
                libraryRefType.getName(), libraryRefType.getVersion(), spiritObjectType);
    }

    /**
     * Differs from the two-argument overload in that the factory's component-specific method
     * supplies the object type.
     */
    public static VLNVT getIdentifier(GenSPComponentInstanceXmlImpl componentInstance) {
        GenSPLibraryRefTypeXmlImpl componentRef = componentInstance.getComponentRef();
        return VLNVTFactory.getComponentIdentifier(componentRef.getVendor(), componentRef.getLibrary(),
                componentRef.getName(), componentRef.getVersion());
    }

    /**
     * The persistent data is null when the instance has no vendor extensions or none of exactly
     * that class. ConfigurationData receives the configurable element values in either case.
     */
    public static ConfigurationData getConfigurationData(GenSPComponentInstanceXmlImpl componentInstance) {
        
        GenIPPersistentDataTypeXmlImpl persistentDataXml = null;
        
        if (componentInstance.getVendorExtensions() != null) {
            persistentDataXml = findInList(
                    componentInstance.getVendorExtensions().getAny(), GenIPPersistentDataTypeXmlImpl.class );
        }
        
        return new ConfigurationData(componentInstance.getConfigurableElementValues(), persistentDataXml);
    }
    
    /**
     * Returns the persistent data found in the design's vendor extensions.
     * @return The persistent data found in the design.
     */
    public GenIPPersistentDataTypeXmlImpl getPersistentData() {
        
        return findVendorExtension(GenIPPersistentDataTypeXmlImpl.class);
    }

    public List<GenSPInterconnectionXmlImpl> getInterconnections() {
        if (design.getInterconnections() == null)
            return Collections.emptyList();
        else
            return Collections.unmodifiableList(design.getInterconnections().getInterconnection());
    }
    
    /**
     * Reads the same interconnections element as getInterconnections, but returns its monitor
     * list, so both are empty when that element is absent.
     */
    public List<GenSPMonitorInterconnectionXmlImpl> getMonitorConnections() {
        if (design.getInterconnections() == null)
            return Collections.emptyList();
        else
            return Collections.unmodifiableList(design.getInterconnections().getMonitorInterconnection());
    }
    
    /**
     * Looks up by the interconnection's name, which is matched against each mirror entry's
     * connection reference. The map is assigned before the extension lookup, so when the extension
     * is absent the first call returns null early and later calls find the empty map and also
     * return null. Duplicate references keep the last index.
     */
    public Integer getMirrorIndex(GenSPInterconnectionXmlImpl interconnection) {
        PxUserDataManager[] shadowedUserDataManagers =  
                getUserDataManagers();
        
        if (mirrorIndices == null) {
            mirrorIndices = new HashMap<String, BigInteger>();

            GenIPMirrorIndicesXmlImpl mirrorIndicesGenImpl = findVendorExtension

                    (GenIPMirrorIndicesXmlImpl.class);

            if (mirrorIndicesGenImpl == null)
                return null;
            
            Iterator<GenIPMirrorIndicesXmlImpl.GenIPMirrorIndexXmlImpl> iterator =
                    mirrorIndicesGenImpl.getMirrorIndex().iterator();
            if (shadowedUserDataManagers == null || iterator.hasNext()) {
                do {
                    GenIPMirrorIndicesXmlImpl.GenIPMirrorIndexXmlImpl mirrorIndex = iterator.next();
                    
                    mirrorIndices.put(mirrorIndex.getConnectionRef(), mirrorIndex.getIndex());
                } while (iterator.hasNext());
            }
        }
        
        // intValue keeps only the low 32 bits of the BigInteger; for an index of 5 the result is
        // 5.
        BigInteger index = mirrorIndices.get(interconnection.getName());
        
        if (index == null)
            return null;
        else
            return index.intValue();
    }

    public GenIPSettingsXmlImpl getSettings() {
        
        return findVendorExtension

                (GenIPSettingsXmlImpl.class);

    }
    
    /**
     * Besides building the identifier, this replaces the static user data manager array for all
     * instances with a new two-slot array whenever PxUserDataManager.getCipherKeys() is non-null.
     */
    public VLNVT getIdentifier() {
        String vers = design.getVersion();
        getUserDataManagers();

        if (vers == null)
            vers = defaultVersion;
        VLNVT vlnvtIdentifier = VLNVTFactory.getVLNVTIdentifier(design.getVendor(), 
                design.getLibrary(), design.getName(), vers, 
                SpiritObjectTypes.DESIGN.toString());
        
        if (PxUserDataManager.getCipherKeys() != null)
            setUserDataManagers(
                    new PxUserDataManager[2]);
        return vlnvtIdentifier;
    }
    
    /**
     * Package-private; gives null when the design-params extension is absent, otherwise the
     * parameters it holds, which may themselves be null.
     */
    GenSPParametersXmlImpl getParameters() {
        
        GenIPDesignParamsXmlImpl designParams = findVendorExtension

                (GenIPDesignParamsXmlImpl.class);

        if (designParams == null)
            return null;
        
        return designParams.getParameters();
    }
    
    /**
     * Passing null changes how every scan in this class treats an empty list, since each one
     * checks this array before reading the first element.
     */
    public static void setUserDataManagers(PxUserDataManager[] userDataManagers) {
        UnmarshalledDesign.userDataManagers  = userDataManagers;
    }

    public static PxUserDataManager[] getUserDataManagers() {
        return userDataManagers;
    }
    
    /**
     * Returns the array made by toCharArray, which xorToString then overwrites in place. For a
     * one-character constant the first char is XORed with 54; longer constants pass through
     * unchanged.
     */
    private static char[] xorKeyChars(String constant) {
        char[] key = constant.toCharArray();

        if (key.length < 2)
            key[0] ^= 54;
        return key;
    }
    
    // Decodes an encoded string constant with a fixed 7-value XOR key mixed with the given seed
    private static String xorToString(int induce, char[] key) {
        char[] target = key;
        int check = key.length;
        int word = induce;

        // Each char is XORed with induce XOR mask, where mask comes from a seven-value cycle on
        // the index. With induce 72, index 0 uses 72 ^ 14 = 70, and index 7 wraps back to mask 14.
        // Running the same transform twice with the same induce restores the input, because XOR
        // undoes itself.
        for (int count=0; count < check; ++count) {                                
            int mask;
            switch (count % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 25;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 54;
                    break;
            }
            target[count] = (char)(target[count] ^ (word ^ mask));
        }
        // Interning makes equal results share one String instance.
        return new String(target).

                intern();
    }
    
}
