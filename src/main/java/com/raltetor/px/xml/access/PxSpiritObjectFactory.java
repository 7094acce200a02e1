package com.raltetor.px.xml.access;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusDefinitionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignConfigurationXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorChainXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.ObjectFactory;
import com.raltetor.px.impl.xml.access.busdef.PxBusDefinitionXmlImpl;
import com.raltetor.px.impl.xml.access.component.PxComponentXmlImpl;
import com.raltetor.px.impl.xml.access.design.PxDesignXmlImpl;
import com.raltetor.px.impl.xml.access.designconfig.PxDesignConfigurationXmlImpl;
import com.raltetor.px.impl.xml.access.generator.PxGeneratorChainXmlImpl;
import com.raltetor.px.xml.access.common.PxSpiritObject;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;

/**
 * Reads and writes IP-XACT/SPIRIT documents through the JAXB classes of the spirit1_5 package.
 * A document read is handed back wrapped in the access object of its kind (component, bus
 * definition, design, design configuration or generator chain).
 */
public class PxSpiritObjectFactory {

    /**
     * Built once and then shared. Marshallers and unmarshallers are made fresh for each call,
     * since JAXB only shares the context across threads.
     */
    private static JAXBContext context;

    private PxSpiritObjectFactory() {
    }

    /**
     * The class lock guards the lazy creation, so two first calls cannot build two contexts.
     */
    private static synchronized JAXBContext getContext() throws JAXBException {
        if (context == null) {
            // The package name is taken from the generated ObjectFactory, and the class loader
            // from this class rather than the thread context loader.
            context = JAXBContext.newInstance(ObjectFactory.class.getPackage().getName(),
                    PxSpiritObjectFactory.class.getClassLoader());
        }
        return context;
    }

    /**
     * @return a marshaller that writes indented XML
     */
    public static Marshaller getMarshaller() throws JAXBException {
        Marshaller marshaller = getContext().createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        return marshaller;
    }

    /**
     * Reads one document. A null stream, a document that cannot be read, or a root element of
     * another kind gives null; a read failure is logged.
     *
     * @param in the document
     * @param schema the schema to validate against, or null for none
     */
    public static PxSpiritObject readSpiritObject(InputStream in, Schema schema) {
        if (in == null) {
            return null;
        }
        Object root;
        try {
            Unmarshaller unmarshaller = getContext().createUnmarshaller();
            // A null schema turns validation off.
            unmarshaller.setSchema(schema);
            root = unmarshaller.unmarshal(in);
        } catch (JAXBException e) {
            // Only the message is logged. The exception itself is not passed on, and the caller
            // just gets null.
            PxLog.error(null, e.getMessage());
            return null;
        }
        // Unwraps a JAXBElement root to its value. A root that is already a bound object comes
        // back as is.
        Object value = JAXBIntrospector.getValue(root);
        // A component keeps the whole JAXBElement, element name included. A component root that is
        // not wrapped in one ends at the final null.
        if (value instanceof GenSPComponentTypeXmlImpl && root instanceof JAXBElement) {
            return new PxComponentXmlImpl((JAXBElement<?>) root);
        }
        if (value instanceof GenSPBusDefinitionXmlImpl) {
            return new PxBusDefinitionXmlImpl((GenSPBusDefinitionXmlImpl) value);
        }
        if (value instanceof GenSPDesignXmlImpl) {
            return new PxDesignXmlImpl((GenSPDesignXmlImpl) value);
        }
        if (value instanceof GenSPDesignConfigurationXmlImpl) {
            return new PxDesignConfigurationXmlImpl((GenSPDesignConfigurationXmlImpl) value);
        }
        if (value instanceof GenSPGeneratorChainXmlImpl) {
            return new PxGeneratorChainXmlImpl((GenSPGeneratorChainXmlImpl) value);
        }
        // Any other root kind is neither logged nor treated as a failure.
        return null;
    }
}
