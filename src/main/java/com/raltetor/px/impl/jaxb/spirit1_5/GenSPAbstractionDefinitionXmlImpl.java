package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element with no mapped content. The nested types are mapped but carry no fields.
 */
@XmlRootElement(name = "abstractionDefinition")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
public class GenSPAbstractionDefinitionXmlImpl {

    // The nested types are anonymous, and none has fields or is referenced by a field here.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPPortsXmlImpl {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPPortXmlImpl {

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPTransactionalXmlImpl {

                // Each of these nested types is anonymous. That lets the identically named classes
                // under transactional and wire coexist without two classes claiming the same
                // schema type name.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPOnMasterXmlImpl {
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPOnSlaveXmlImpl {
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPOnSystemXmlImpl {
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPQualifierXmlImpl {
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPWireXmlImpl {

                // These names repeat those under the transactional type. Keeping the types
                // anonymous avoids a schema type name collision.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPOnMasterXmlImpl {
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPOnSlaveXmlImpl {
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPOnSystemXmlImpl {
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPQualifierXmlImpl {
                }
            }
        }
    }
}
