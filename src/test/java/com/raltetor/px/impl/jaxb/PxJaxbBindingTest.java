package com.raltetor.px.impl.jaxb;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPResolveTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPVectorXmlImpl;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBIntrospector;

import junit.framework.TestCase;

/**
 * The JAXB classes of the SPIRIT 1.5 and IP 4.5 packages as the XML access layer reads and writes
 * documents with them.
 */
public class PxJaxbBindingTest extends TestCase {

    private static final String SPIRIT = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009";

    public void testContextsBuild() throws Exception {
        // Fails with IllegalAnnotationsException when two classes or properties clash.
        assertNotNull(JAXBContext.newInstance("com.raltetor.px.impl.jaxb.spirit1_5"));
        assertNotNull(JAXBContext.newInstance("com.raltetor.px.impl.jaxb.ip4_5"));
    }

    public void testReadComponentHeader() throws Exception {
        String xml = "<spirit:component xmlns:spirit='" + SPIRIT + "'>"
                + "<spirit:vendor>acme</spirit:vendor><spirit:library>lib</spirit:library>"
                + "<spirit:name>uart</spirit:name><spirit:version>1.0</spirit:version></spirit:component>";
        JAXBContext context = JAXBContext.newInstance("com.raltetor.px.impl.jaxb.spirit1_5");
        Object root = context.createUnmarshaller().unmarshal(new StringReader(xml));
        GenSPComponentTypeXmlImpl component = (GenSPComponentTypeXmlImpl) JAXBIntrospector.getValue(root);
        assertEquals("acme", component.getVendor());
        assertEquals("lib", component.getLibrary());
        assertEquals("uart", component.getName());
        assertEquals("1.0", component.getVersion());
    }

    public void testConfigurableValueKeepsItsAttributes() throws Exception {
        GenSPVectorXmlImpl vector = new GenSPVectorXmlImpl();
        GenSPVectorXmlImpl.GenSPLeftXmlImpl left = new GenSPVectorXmlImpl.GenSPLeftXmlImpl();
        left.setValue(BigInteger.valueOf(7));
        left.setResolve(GenSPResolveTypeXmlImpl.USER);
        left.setId("width");
        vector.setLeft(left);
        JAXBContext context = JAXBContext.newInstance("com.raltetor.px.impl.jaxb.spirit1_5");
        StringWriter out = new StringWriter();
        context.createMarshaller().marshal(vector, out);
        GenSPVectorXmlImpl back = (GenSPVectorXmlImpl) context.createUnmarshaller().unmarshal(new StringReader(out.toString()));
        assertEquals(BigInteger.valueOf(7), back.getLeft().getValue());
        assertEquals(GenSPResolveTypeXmlImpl.USER, back.getLeft().getResolve());
        assertEquals("width", back.getLeft().getId());
        assertNull(back.getRight());
    }
}
