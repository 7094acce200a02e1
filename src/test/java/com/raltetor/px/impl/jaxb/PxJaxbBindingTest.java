package com.raltetor.px.impl.jaxb;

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
}
