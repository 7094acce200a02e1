package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasIdentifier;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.edit.common.internal.IdentifierEdit;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Settable reference made of vendor, library, name and version, written in that order. Any of the
 * four is null when missing from the input.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "libraryRefType", propOrder = {"vendor", "library", "name", "version"})
public class GenSPLibraryRefTypeXmlImpl implements HasIdentifier, HasName, IdentifierEdit {
    @XmlElement(name = "vendor")
    protected String vendor;
    @XmlElement(name = "library")
    protected String library;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "version")
    protected String version;
    public String getVendor() {
        return vendor;
    }
    public void setVendor(String value) {
        this.vendor = value;
    }
    public String getLibrary() {
        return library;
    }
    public void setLibrary(String value) {
        this.library = value;
    }
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String value) {
        this.version = value;
    }
}
