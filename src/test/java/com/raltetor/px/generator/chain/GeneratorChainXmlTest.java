package com.raltetor.px.generator.chain;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentGeneratorXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorChainXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPGeneratorTypeXmlImpl;

import java.io.StringReader;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBIntrospector;

import junit.framework.TestCase;

/**
 * The generator chain (Batch's chain run) loads each generator from its generatorExe and orders
 * the generators by phase: both are read from the chain's and the components' generator elements.
 */
public class GeneratorChainXmlTest extends TestCase {

    private static final String SPIRIT = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009";
    private static final String VLNV = "<spirit:vendor>acme</spirit:vendor><spirit:library>gen</spirit:library>"
            + "<spirit:name>build</spirit:name><spirit:version>1.0</spirit:version>";

    private static Object read(String xml) throws Exception {
        JAXBContext context = JAXBContext.newInstance("com.raltetor.px.impl.jaxb.spirit1_5");
        return JAXBIntrospector.getValue(context.createUnmarshaller().unmarshal(new StringReader(xml)));
    }

    public void testGeneratorExecutableAndPhase() throws Exception {
        GenSPGeneratorChainXmlImpl chain = (GenSPGeneratorChainXmlImpl) read("<spirit:generatorChain xmlns:spirit='"
                + SPIRIT + "'>" + VLNV
                + "<spirit:generator><spirit:name>late</spirit:name><spirit:phase>2.5</spirit:phase>"
                + "<spirit:generatorExe>com.acme.Late</spirit:generatorExe></spirit:generator>"
                + "<spirit:generator><spirit:name>any</spirit:name>"
                + "<spirit:generatorExe>com.acme.Any</spirit:generatorExe></spirit:generator>"
                + "</spirit:generatorChain>");
        List<Object> generators = chain.getGeneratorChainSelectorOrComponentGeneratorSelectorOrGenerator();
        assertEquals(2, generators.size());
        GenSPGeneratorTypeXmlImpl late = (GenSPGeneratorTypeXmlImpl) generators.get(0);
        assertEquals("com.acme.Late", late.getGeneratorExe());
        assertEquals(Float.valueOf(2.5f), late.getPhase());
        assertNull(((GenSPGeneratorTypeXmlImpl) generators.get(1)).getPhase());

        GenSPComponentTypeXmlImpl component = (GenSPComponentTypeXmlImpl) read("<spirit:component xmlns:spirit='"
                + SPIRIT + "'>" + VLNV + "<spirit:componentGenerators><spirit:componentGenerator>"
                + "<spirit:name>regs</spirit:name><spirit:phase>3</spirit:phase>"
                + "<spirit:generatorExe>com.acme.Regs</spirit:generatorExe><spirit:group>sim</spirit:group>"
                + "</spirit:componentGenerator></spirit:componentGenerators></spirit:component>");
        GenSPComponentGeneratorXmlImpl generator = component.getComponentGenerators().getComponentGenerator().get(0);
        assertEquals("regs", generator.getName());
        assertEquals("com.acme.Regs", generator.getGeneratorExe());
        assertEquals(Float.valueOf(3f), generator.getPhase());
        assertEquals("sim", generator.getGroup().get(0));
    }
}
