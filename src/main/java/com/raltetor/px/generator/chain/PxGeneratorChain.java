package com.raltetor.px.generator.chain;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.generator.PxGeneratorException;
import com.raltetor.PlatformExpressImpl.design.PxChannel2;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.locator.Locator;
import com.raltetor.px.xml.access.PxSpiritObjectFactory;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import com.raltetor.px.xml.access.component.PxComponentGeneratorXml;
import com.raltetor.px.xml.access.generator.PxComponentGeneratorSelectorXml;
import com.raltetor.px.xml.access.generator.PxGeneratorChainSelectorXml;
import com.raltetor.px.xml.access.generator.PxGeneratorChainXml;
import com.raltetor.px.xml.access.generator.PxGeneratorXml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A generator chain (IP-XACT generatorChain) of the libraries, identified by its VLNVT.
 * <p>
 * {@link #initialize(PxDesign)} reads the chain through the design's project
 * Locator and collects its generators: the chain's own generators, the generators
 * of the chains its generatorChainSelectors select and the component generators its
 * componentGeneratorSelectors select (through the selector agents). The generators
 * are ordered by phase: lowest phase first, generators without a phase last, and
 * otherwise in the order they were found. {@link #generate()} runs them in that order.
 */
public class PxGeneratorChain {

    /**
     * Set once. It locates the chain's document and is the library object the chain's own
     * generators are loaded from.
     */
    private final VLNVT identifier;
    private PxDesign design;
    /**
     * Empty until initialize succeeds, so generate before that runs nothing.
     */
    private List generators = new ArrayList();

    /**
     * @param identifier the VLNVT of the generator chain in the libraries
     */
    public PxGeneratorChain(VLNVT identifier) {
        this.identifier = identifier;
    }

    /**
     * Reads the chain and collects its generators for the design.
     *
     * @throws PxGeneratorException if the chain cannot be found or read, or a
     *             selector fails
     */
    public void initialize(PxDesign design) throws PxGeneratorException {
        // Stored first because getChainGenerator reads this field to initialize each generator.
        this.design = design;
        Locator locator = getLocator(design);
        PxGeneratorChainXml chainXml = readChain(locator);

        // Filled in this order: chain selectors, then component selectors, then the chain's own
        // generators. Generators with equal phases keep that order.
        List found = new ArrayList();

        PxGeneratorChainSelectorXml[] chainSelectors = chainXml.getGeneratorChainSelectors();
        for (int i = 0; i < chainSelectors.length; i++) {
            GeneratorSelectorAgent agent = new FileGeneratorSelectorAgent(chainSelectors[i]);
            // A failing selector throws out of initialize before the generators field is replaced.
            agent.initialize(design);
            found = addInArrayList(found, agent.getGenerators());
        }

        PxComponentGeneratorSelectorXml[] componentSelectors = chainXml.getComponentGeneratorSelectors();
        for (int i = 0; i < componentSelectors.length; i++) {
            GeneratorSelectorAgent agent = new ComponentGeneratorSelectorAgent(componentSelectors[i]);
            agent.initialize(design);
            found = addInArrayList(found, agent.getGenerators());
        }

        PxGeneratorXml[] generatorXmls = chainXml.getGenerators();
        for (int i = 0; i < generatorXmls.length; i++) {
            PxGeneratorWrapper generator = getChainGenerator(generatorXmls[i], locator);
            // Null means the element names no usable generatorExe; it is logged and skipped, not
            // an error.
            if (generator != null) {
                found.add(generator);
            }
        }

        sortByPhase(found);
        // Assigned only after every step succeeded, so a failed initialize leaves the earlier list
        // in place.
        generators = found;
        PxLog.debug(this, "Generator chain " + identifier + ": " + generators.size() + " generators");
    }

    /**
     * Runs the generators of the chain in order, each with its phase.
     *
     * @throws PxGeneratorException if a generator fails; the generators after it
     *             are not run
     */
    public void generate() throws PxGeneratorException {
        // Runs over an array copy, so a later initialize does not change a run already started.
        PxGeneratorWrapper[] list = getGeneratorsList();
        for (int i = 0; i < list.length; i++) {
            PxLog.debug(this, "Running generator " + list[i].getName());
            // A throwing generator ends the loop; the generators already run keep their effects.
            list[i].generate(list[i].getPhase());
        }
    }

    /**
     * @return the generators collected by {@link #initialize(PxDesign)}, in the
     *         order they run
     */
    public PxGeneratorWrapper[] getGeneratorsList() {
        // A new array on each call; changing it does not change the chain.
        return (PxGeneratorWrapper[]) generators.toArray(new PxGeneratorWrapper[generators.size()]);
    }

    /**
     * Appends the generators to the list.
     *
     * @param list the list, or null for a new one
     * @param wrappers the generators, or null for none
     * @return the list the generators were added to
     */
    public static List addInArrayList(List list, PxGeneratorWrapper[] wrappers) {
        // The given list is changed and returned, not copied. Callers passing null must use the
        // return value.
        if (list == null) {
            list = new ArrayList();
        }
        if (wrappers != null) {
            for (int i = 0; i < wrappers.length; i++) {
                list.add(wrappers[i]);
            }
        }
        return list;
    }

    /**
     * Makes the generator of a component generator, to be run on a node of the
     * design: the generator class is the generator's generatorExe, loaded from
     * the component's, channel's or library object's location.
     *
     * @param generatorXml the component generator
     * @param component the component it belongs to, or null
     * @param channel the channel it belongs to, or null
     * @param vlnvt the library object it belongs to, or null
     * @param design the design, whose project Locator loads the generator
     * @return the generator, or null if the component generator names no
     *         executable
     */
    public static PxGeneratorWrapper getNodeGenerator(PxComponentGeneratorXml generatorXml,
            PxComponent component, PxChannel2 channel, VLNVT vlnvt, PxDesign design) {
        String executable = generatorXml.getGeneratorExe();
        // A rejected executable gives a warning and null rather than an exception.
        if (!StringUtility.isValidNonWhiteString(executable)) {
            PxLog.warn(null, "Component generator " + generatorXml.getName() + " has no generatorExe; skipped");
            return null;
        }
        // Trimmed, so whitespace around the executable in the document is dropped.
        PxGeneratorWrapper generator = new PxGeneratorWrapper(executable.trim(), component, channel, vlnvt,
                getLocator(design));
        generator.setName(generatorXml.getName());
        generator.setPhase(generatorXml.getPhase());
        return generator;
    }

    /*
     * The generator of one of the chain's own generator elements, loaded from the
     * chain's library, with the generator's parameters; null if it names no
     * executable.
     */
    private PxGeneratorWrapper getChainGenerator(PxGeneratorXml generatorXml, Locator locator)
            throws PxGeneratorException {
        String executable = generatorXml.getGeneratorExe();
        if (!StringUtility.isValidNonWhiteString(executable)) {
            PxLog.warn(this, "Generator " + generatorXml.getName() + " of chain " + identifier
                    + " has no generatorExe; skipped");
            return null;
        }
        PxGeneratorWrapper generator = new PxGeneratorWrapper(executable.trim(), null, null, identifier, locator);
        generator.setName(generatorXml.getName());
        generator.setPhase(generatorXml.getPhase());
        // Unlike getNodeGenerator, this wrapper is initialized here with the chain's design and
        // the element's own parameters.
        generator.initialize(design, null, null, new PxParameterListImpl(generatorXml.getParameters(), design));
        return generator;
    }

    /*
     * Reads the chain's document from the library that holds it.
     */
    private PxGeneratorChainXml readChain(Locator locator) throws PxGeneratorException {
        String path = locator.getObjectPath(identifier);
        // An identifier the Locator cannot resolve is an error, not an empty chain.
        if (path == null) {
            throw PxGeneratorException.newException("Generator chain not found: " + identifier);
        }
        PxSpiritObject object;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            object = PxSpiritObjectFactory.readSpiritObject(in, null);
        } catch (IOException e) {
            throw PxGeneratorException.newException("Cannot read generator chain " + path, e);
        } finally {
            // A close failure is only logged, so it never hides the document already read or the
            // read error.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    PxLog.exception(this, e);
                }
            }
        }
        // A readable document of another kind is rejected, and so is a null result, since
        // instanceof is false for null.
        if (!(object instanceof PxGeneratorChainXml)) {
            throw PxGeneratorException.newException("Not a generator chain: " + path);
        }
        return (PxGeneratorChainXml) object;
    }

    /*
     * The Locator of the design's project, or the default one for a design
     * outside a project.
     */
    private static Locator getLocator(PxDesign design) {
        // The cast requires the project to be a PxProjectImpl; any other project type throws
        // ClassCastException.
        if (design != null && design.getProject() != null) {
            return ((PxProjectImpl) design.getProject()).getProjectLocator();
        }
        return Locator.getDefault();
    }

    /*
     * Stable sort by phase (a number); generators without a phase go last.
     */
    private static void sortByPhase(List list) {
        // Collections.sort is stable, so equal phases keep their found order, and so do all
        // unphased generators. Example: phases 2, none, 1, 2 run as 1, 2, 2, none.
        Collections.sort(list, new Comparator() {
            public int compare(Object first, Object second) {
                return Double.compare(phaseOf((PxGeneratorWrapper) first), phaseOf((PxGeneratorWrapper) second));
            }
        });
    }

    private static double phaseOf(PxGeneratorWrapper generator) {
        String phase = generator.getPhase();
        // An unparseable phase is warned about and then sorted like a missing one.
        if (StringUtility.isValidNonWhiteString(phase)) {
            try {
                // Surrounding blanks are ignored and decimals are allowed, so " 1.5 " sorts
                // between 1 and 2. The text NaN parses and sorts after even unphased generators.
                return Double.parseDouble(phase.trim());
            } catch (NumberFormatException e) {
                PxLog.warn(null, "Generator " + generator.getName() + ": phase is not a number: " + phase);
            }
        }
        return Double.POSITIVE_INFINITY;
    }
}
