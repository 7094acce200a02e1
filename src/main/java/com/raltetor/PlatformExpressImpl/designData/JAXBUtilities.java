package com.raltetor.PlatformExpressImpl.designData;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.impl.jaxb.spirit1_5.ObjectFactory;
import com.raltetor.px.xml.access.PxSpiritObjectFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Makes and writes the JAXB objects of SPIRIT documents (the spirit1_5 classes).
 */
public class JAXBUtilities
{
    /**
     * One factory shared by all callers; the class is never instantiated.
     */
    private static final ObjectFactory factory = new ObjectFactory();

    private JAXBUtilities()
    {
    }

    /**
     * @return the factory of the spirit1_5 JAXB objects
     */
    public static ObjectFactory getFactory()
    {
        return factory;
    }

    /**
     * Writes a document's root element as XML.
     * @return a stream over the XML written, or null if it could not be written (logged)
     */
    public static InputStream writeToStream(JAXBElement<?> element)
    {
        // The whole document is marshalled into memory first, so a failure returns null instead of
        // a partly written stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            PxSpiritObjectFactory.getMarshaller().marshal(element, out);
        }
        catch (JAXBException e)
        {
            PxLog.exception(null, e);
            return null;
        }
        // The stream reads a copy of the buffer, taken after marshalling finished.
        return new ByteArrayInputStream(out.toByteArray());
    }
}
