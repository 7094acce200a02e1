package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasMemoryMap;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * propOrder writes memoryRemap elements first and id last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "memoryMapType", propOrder = {"memoryRemap", "name", "displayName", "description", "memoryMap", "id"})
public class GenSPMemoryMapTypeXmlImpl implements HasDescription, HasMemoryMap, HasName, HasNameGroup {
    @XmlElement(name = "memoryRemap")
    protected List<GenSPMemoryRemapTypeXmlImpl> memoryRemap;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "description")
    protected String description;
    // Mixed list of address blocks, banks and subspace maps, kept in document order. Each entry's
    // runtime class picks its element name, so other types cannot be added.
    @XmlElements({@XmlElement(name = "addressBlock", type = GenSPAddressBlockTypeXmlImpl.class), @XmlElement(name = "bank", type = GenSPAddressBankTypeXmlImpl.class), @XmlElement(name = "subspaceMap", type = GenSPSubspaceRefTypeXmlImpl.class)})
    protected List<Object> memoryMap;
    @XmlElement(name = "id")
    protected String id;
    // Never null; the list is created on the first call.
    public List<GenSPMemoryRemapTypeXmlImpl> getMemoryRemap() {
        if (memoryRemap == null) {
            memoryRemap = new ArrayList<GenSPMemoryRemapTypeXmlImpl>();
        }
        return this.memoryRemap;
    }
    public String getName() {
        return name;
    }
    public String getDisplayName() {
        return displayName;
    }
    public String getDescription() {
        return description;
    }
    // Never null. Entries are changed through this lazily created live list.
    public List<Object> getMemoryMap() {
        if (memoryMap == null) {
            memoryMap = new ArrayList<Object>();
        }
        return this.memoryMap;
    }
    public String getId() {
        return id;
    }
}
