/*
 * Wraps a generator so it can be run with a design, a design object and a parameter list. The
 * wrapped generator is either an object that already exists or a class name loaded on demand
 * through PxClassLoader. A wrapper built from a name resolves its object and library locations
 * once, in the constructor. Each run loads the class if needed, applies any context stored by
 * initialize, adds the library location and an optional phase to the parameters, and calls the
 * generator. A lazily loaded instance is dropped after the run, so the next run loads it again.
 * The static current location is shared by every wrapper; a non-null value makes the constructor
 * keep no locations.
 */
package com.raltetor.px.generator.chain;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.generator.PxGenerator;
import com.raltetor.PlatformExpress.generator.PxGeneratorException;
import com.raltetor.PlatformExpress.generator.PxTextGenerator;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpressImpl.design.PxChannel2;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.PxClassLoader;
import com.raltetor.px.common.PxClassLoaderException;
import com.raltetor.px.common.SystemPropertyWrapper;
import com.raltetor.px.locator.Locator;

public class PxGeneratorWrapper {
    private String phase;
    private String name;
    private PxGenerator generator;
    private PxDesignObject designObject;
    private PxDesign design;
    private PxParameterList parameters;
    /**
     * True once generator holds an object, whether passed in or loaded. The run methods read it
     * before loading to decide whether to drop the instance afterwards, so a wrapper built around
     * an object keeps that object across runs.
     */
    private boolean generatorLoaded;
    private String generatorName;
    /**
     * Both locations are final and set only by the constructors. The object constructor leaves
     * them null, and loadGenerator passes them to PxClassLoader.
     */
    private final String libraryLocation;
    private final String objectLocation;
    private final Locator locator;
    // Context for generator
    private boolean contextSet = false;
    private PxParameterList contextParameters;
    private PxChannel2 channel;
    private SystemPropertyWrapper systemProperties;
    private PxComponent component;
    private PxDesign contextDesign;
    /**
     * Static, so one value is shared by every wrapper. The name constructor and applyContext read
     * it, and class initialization starts it at null.
     */
    private static String currentLocation;

    /**
     * Indexed by the code: 1 and 3 are parameter names, 0 is the phase that adds no parameter, and
     * 2, 4, 5 and 6 are message pieces.
     */
    private static final String[] decodedStrings;

    // Decodes the string table
    static {
        String temp_ = "";
        int codedLength = temp_.length();
        String[] table = new String[7];
        // Resets the shared current location when the class is initialized.
        setCurrentLocation(null);
        int count = 0;
        int position = -1;
        int xorLength = 9;
        char key = 35;
        String codedCharacters = temp_.substring(++position, position+xorLength);
        char[] toCharacters = toXorChars(codedCharacters);
        String createdStr = decodeString(key, toCharacters);
        int action = -1;
        boolean cont = true;
        while (cont) {
            switch (action) {
                case 0:
                    table[count++] = createdStr;
                    int nextPos = position + xorLength;
                    if (nextPos < codedLength) {
                        position = nextPos;
                        xorLength = temp_.charAt(position);
                        key = 61;
                        codedCharacters = temp_.substring(++position, position+xorLength);
                        toCharacters = toXorChars(codedCharacters);
                        createdStr = decodeString(key, toCharacters);
                        action = 0;
                    } else {
                        cont = false;
                    }
                    break;
                default:
                    table[count++] = createdStr;
                    nextPos = position + xorLength;
                    if (nextPos < codedLength) {
                        position = nextPos;
                        xorLength = temp_.charAt(position);
                        codedCharacters = temp_.substring(++position, position+xorLength);
                        toCharacters = toXorChars(codedCharacters);
                        createdStr = decodeString(key, toCharacters);
                        action = -1;
                    } else {
                        temp_ = "";
                        codedLength = temp_.length();
                        position = -1;
                        xorLength = 20;
                        key = 61;
                        codedCharacters = temp_.substring(++position, position+xorLength);
                        toCharacters = toXorChars(codedCharacters);
                        createdStr = decodeString(key, toCharacters);
                        action = 0;
                    }
                    break;
            }
        }
        decodedStrings = table;
    }

    /**
     * Wraps an existing object. setGenerator marks it loaded, so runs never reload or drop it, and
     * the library location added to the parameters is null.
     */
    public PxGeneratorWrapper(Object generator,
                              Locator locator) {
        setGenerator(generator);
        this.locator = locator;
        objectLocation = null;
        libraryLocation = null;
    }

    private void setGenerator(Object generator) {
        String previousLocation = getCurrentLocation();
        Assert.pxAssert(generator);
        generatorLoaded = true;
        // A PxGenerator is stored as is. Any other object leaves generator null while
        // generatorLoaded is already true; generateWith then skips the call, and the object's
        // class chain is reported instead.
        if (generator instanceof PxGenerator) {
            this.generator = (PxGenerator) generator;
            return;
        }
        // Report the class hierarchy of the object
        Class klass = generator.getClass();
        String message = decodedStrings[6] + klass.getName();
        if (previousLocation != null) {
            message += decodedStrings[4] + klass.getName();
        }
        boolean done = false;
        // Walks superclasses until getSuperclass returns null, appending each name. For a class
        // that directly extends Object, the message therefore ends with java.lang.Object.
        while (!done) {
            klass = klass.getSuperclass();
            if (klass != null) {
                message += decodedStrings[4] + klass.getName();
            } else {
                done = true;
            }
        }
        Assert.pxAssert(false, message);
    }

    /**
     * Leaves generatorLoaded false so the next generateWith loads a fresh instance from
     * generatorName.
     */
    private void resetGenerator() {
        // Release object if not loaded previously
        generator = null;
        generatorLoaded = false;
    }

    /**
     * Stores only the class name; loading waits for the first run. Locations come from the first
     * non-null of component, channel and vlnvt, in that order. For example, if both a component
     * and a channel are given, the channel is not used for locations.
     */
    public PxGeneratorWrapper(String generatorName, PxComponent component,
                              PxChannel2 channel, VLNVT vlnvt, Locator locator) {
        String previousLocation = getCurrentLocation();
        generatorLoaded = false;
        this.generatorName = generatorName;
        if( previousLocation == null ) {
	        // Try to get objectLocation and libraryLocation from one of the objects
	        if (component != null) {
	            // The component must be a PxComponentII, or the cast throws ClassCastException.
	            objectLocation = ((PxComponentII)component).getLocation();
	            libraryLocation = ((PxComponentII)component).getLibraryLocation();
	        } else if (channel != null) {
	            objectLocation = channel.getObjectLocation();
	            libraryLocation = channel.getLibraryLocation();
	        } else if (vlnvt != null) {
	            objectLocation = null;
	            // Only a library path is derived from a VLNVT, so the object location stays null.
	            libraryLocation = locator.getLibraryPath(vlnvt);
	        } else {
	            objectLocation = null;
	            libraryLocation = null;
	        }
        } else {
	        // The objects are still queried, but no location is kept
	        if (component != null) {
	            ((PxComponentII)component).getLocation();
	            ((PxComponentII)component).getLibraryLocation();
	        }
	        if (channel != null) {
	            channel.getObjectLocation();
	            channel.getLibraryLocation();
	        }
	        if (vlnvt != null) {
	            locator.getLibraryPath(vlnvt);
	        }
	        // With a current location set, both locations stay null whatever objects were given.
	        objectLocation = null;
	        libraryLocation = null;
        }
        this.locator = locator;
    }

    /**
     * Loads generatorName using the stored locations. A loader failure becomes a
     * PxGeneratorException whose message carries the name and the loader's message. A loaded
     * object that is not a PxGenerator goes through the report in setGenerator.
     */
    private void loadGenerator()
            throws PxGeneratorException {
        Object generator;
        try {
            generator = PxClassLoader.loadClass(generatorName,
                                                objectLocation,
                                                libraryLocation,
                                                locator);
        } catch (PxClassLoaderException e) {
            String msg = decodedStrings[5] + generatorName +
                         decodedStrings[2] + e.getMessage();
            throw PxGeneratorException.newException(msg);
        }
        setGenerator(generator);
    }

    /**
     * Stores context for later runs rather than applying it now. This form gives an explicit
     * parameter list, which applyContext uses as is.
     */
    public void initialize(PxDesign design, PxComponent component,
                           PxChannel2 channel, PxParameterList parameters)
            throws PxGeneratorException {
        setContext(design, component, channel, null, parameters);
    }

    /**
     * This form gives system properties instead, and applyContext builds a new parameter list from
     * them on every run.
     */
    public void initialize(PxDesign design, PxComponent component,
                           PxChannel2 channel,
                           SystemPropertyWrapper systemProperties)
            throws PxGeneratorException {
        setContext(design, component, channel, systemProperties, null);
    }

    /**
     * Either initialize call leaves one of systemProperties and parameters null; applyContext
     * decides which one to use on each run.
     */
    private void setContext(PxDesign design, PxComponent component,
                            PxChannel2 channel,
                            SystemPropertyWrapper systemProperties,
                            PxParameterList parameters) {
        this.contextDesign = design;

        this.component = component;
        this.channel = channel;
        this.systemProperties = systemProperties;
        this.contextParameters = parameters;

        contextSet = true;
    }

    /**
     * Called on each run, after loading. designObject is replaced only by a non-null component, so
     * a null component keeps whatever was there before.
     */
    private void applyContext()
            throws PxGeneratorException {
        String previousLocation = getCurrentLocation();
        // Use the found objects to set design and designObject
        if (component != null) {
            designObject = component;
        }
        design = contextDesign;
        if( previousLocation == null ) {
	        // With no explicit list, systemProperties must be non-null. Each run then gets a new
	        // list built from the properties.
	        if(contextParameters == null) {
	            parameters = new PxParameterListImpl(systemProperties.getProperties()); 
	        }else{
	        	parameters = contextParameters;
	        }
        }else {
	        if(contextParameters == null) {
	            parameters = new PxParameterListImpl(systemProperties.getProperties()); 
	        }else{
	        	parameters = contextParameters;
	        }
        }
        // Add the library location to the parameters
        ((PxParameterListImpl) parameters).addParameter (decodedStrings[1], libraryLocation);
    }

    /**
     * Generate and return the text of the wrapped text generator.
     */
    public String generateText()
            throws PxGeneratorException {
        String text = null;
        // Captured before the run, so it is true only when this call is the one that loads the
        // generator. An instance passed to the constructor is kept.
        boolean releaseAfter = !generatorLoaded;
        try {
            generateDefault();
            // The wrapped generator must be a PxTextGenerator. The finally block still releases a
            // lazily loaded instance if this cast or the run fails.
            PxTextGenerator textGenerator = (PxTextGenerator) generator;
            text = textGenerator.getText();
        } finally {
            if (releaseAfter) {
                resetGenerator();
            }
        }
        return text;
    }

    public void generate()
            throws PxGeneratorException {
        generate(null);
    }

    public void generate(String phase)
            throws PxGeneratorException {
        // Same release rule as generateText, but outside a finally block, so the release happens
        // only when generateWith returns normally.
        boolean releaseAfter = !generatorLoaded;
        generateWith(phase);
        if (releaseAfter) {
            resetGenerator();
        }
    }

    private void generateDefault()
            throws PxGeneratorException {
        generateWith((String) null);
    }

    /**
     * Loads, then applies the context, then adds the phase. The phase must go into the list
     * applyContext has just chosen. A null generator, left by an object that is not a PxGenerator,
     * skips the call.
     */
    private void generateWith(String phase)
            throws PxGeneratorException {
        if (!generatorLoaded) {
            loadGenerator();
        }
        if (contextSet == true) {
            applyContext();
        }
        if (generator == null) {
            return;
        }
        // Additional arguments
        if (phase == null || phase.equalsIgnoreCase("") ||
            phase.equalsIgnoreCase(decodedStrings[0]) == true) {
            // No phase parameter for an empty or default phase
        } else {
            ((PxParameterListImpl) parameters).addParameter (decodedStrings[3], phase);
        }
        // For example, a run given any other non-empty phase name adds it under the phase
        // parameter before this call; generate() passes null and adds none.
        generator.generate(design, designObject, parameters);
    }

    /**
     * Return toString from wrapped generator.
     */
    @Override
    public String toString() {
        // Delegates to the wrapped instance, which is null before the first load and after a
        // lazily loaded one is released.
        return generator.toString();
    }

    // === Getters and Setters ===

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    PxGenerator getGenerator() {
        return this.generator;
    }

    /**
     * Casts, so a list given to setParameters must be a PxParameterListImpl.
     */
    public PxParameterListImpl getParameters() {
        return (PxParameterListImpl) this.parameters;
    }

    /**
     * Overwritten by applyContext on every run once initialize has been called.
     */
    public void setParameters(PxParameterList parameters) {
        this.parameters = parameters;
    }

    public String getLibraryLocation() {
        return libraryLocation;
    }

    public static void setCurrentLocation(String currentLocation) {
        PxGeneratorWrapper.currentLocation = currentLocation;
    }

    public static String getCurrentLocation() {
        return currentLocation;
    }

    private static PxGeneratorException rethrow (PxGeneratorException e) {
        return e;
    }

    /**
     * Only a one-character string has its char XORed with '='. Longer strings are returned as an
     * unchanged char array for decodeString.
     */
    private static char[] toXorChars(String s) {
        final char KEY = '=';
        char[] cc = s.toCharArray();
        if (cc.length < 2) cc[0] ^= KEY;
        return cc;
    }

    /**
     * Each char is XORed with k combined with a mask picked by its index modulo 7, so index 7
     * reuses the mask of index 0. Interning makes equal results share one String instance.
     */
    private static String decodeString(int k, char[] c) {
        for (int i = 0; i < c.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 59; break;
                case 1: mask = 123; break;
                case 2: mask = 50; break;
                case 3: mask = 77; break;
                case 4: mask = 49; break;
                case 5: mask = 99; break;
                default: mask = 61; break;
            }
            c[i] ^= (k ^ mask);
        }
        return new String(c).intern();
    }
}
