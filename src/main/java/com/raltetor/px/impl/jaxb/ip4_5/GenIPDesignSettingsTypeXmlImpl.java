package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Named type designSettingsType, not a root element, so it is reached only as another element's
 * type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "designSettingsType", propOrder = {})
public class GenIPDesignSettingsTypeXmlImpl {

    // The nested classes map no fields and hold no data after unmarshalling.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenIPCurrentHdlStyleXmlImpl {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenIPEnvIdentifierXmlImpl {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenIPLanguageXmlImpl {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenIPStyleXmlImpl {
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenIPDefaultDriversXmlImpl {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenIPHdlLanguageXmlImpl {
    }
}
