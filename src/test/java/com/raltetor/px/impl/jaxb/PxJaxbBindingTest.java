package com.raltetor.px.impl.jaxb;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import junit.framework.TestCase;

/**
 * The JAXB classes of the SPIRIT 1.5 and IP 4.5 packages, with which the XML access layer reads and
 * writes documents.
 */
public class PxJaxbBindingTest extends TestCase {

    public void testContextsBuild() throws Exception {
        // Fails with IllegalAnnotationsException when two classes or properties clash.
        assertNotNull(JAXBContext.newInstance("com.raltetor.px.impl.jaxb.spirit1_5"));
        assertNotNull(JAXBContext.newInstance("com.raltetor.px.impl.jaxb.ip4_5"));
    }

    public void testLinkerCommandFileKept() throws Exception {
        // The root element must be one the spirit1_5 context knows, in the namespace its classes
        // are bound to, or unmarshal throws.
        String xml = "<spirit:executableImage xmlns:spirit='http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009'>"
            + "<spirit:name>image</spirit:name><spirit:languageTools>"
            + "<spirit:linker>ld</spirit:linker>"
            + "<spirit:linkerCommandFile><spirit:name>link.ld</spirit:name>"
            + "<spirit:commandLineSwitch>-T</spirit:commandLineSwitch><spirit:enable>true</spirit:enable>"
            + "</spirit:linkerCommandFile></spirit:languageTools></spirit:executableImage>";
        JAXBContext context = JAXBContext.newInstance("com.raltetor.px.impl.jaxb.spirit1_5");
        Object image = context.createUnmarshaller().unmarshal(new StringReader(xml));
        StringWriter written = new StringWriter();
        context.createMarshaller().marshal(image, written);
        // The expected text has no prefix, so this holds only while elements are written
        // unprefixed and name stays the first child of linkerCommandFile.
        assertTrue(written.toString(), written.toString().contains("<linkerCommandFile><name>link.ld</name>"));
    }
}
