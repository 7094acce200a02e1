package com.raltetor.px.impl.jaxb.ip4_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element holding zero or more style entries.
 */
@XmlRootElement(name = "styleSettings")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"style"})
public class GenIPStyleSettingsXmlImpl {
    @XmlElement(name = "style")
    protected List<GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl> style;
    // Never returns null. Style entries are added through this live list.
    public List<GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl> getStyle() {
        if (style == null) {
            style = new ArrayList<GenIPStyleSettingsXmlImpl.GenIPStyleXmlImpl>();
        }
        return this.style;
    }

    // Marshalling writes tool, styleName and language in that order. The three fields have getters
    // only, so they are set by unmarshalling.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"tool", "styleName", "language"})
    public static class GenIPStyleXmlImpl {
        @XmlElement(name = "tool")
        protected String tool;
        @XmlElement(name = "styleName")
        protected String styleName;
        @XmlElement(name = "language")
        protected String language;
        public String getTool() {
            return tool;
        }
        public String getStyleName() {
            return styleName;
        }
        public String getLanguage() {
            return language;
        }

        // Anonymous types with no mapped fields. No field of GenIPStyleXmlImpl refers to them.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenIPLanguageConfigXmlImpl {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenIPStyleConfigXmlImpl {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenIPToolConfigXmlImpl {
        }
    }
}
