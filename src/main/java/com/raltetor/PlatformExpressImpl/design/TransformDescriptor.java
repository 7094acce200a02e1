/*
 * Builds an ordered list of transformer descriptors from the children of one element inside a
 * component's vendor extensions, and runs input through them one after another. Each descriptor
 * carries name/value arguments whose values can be overridden by matching configuration elements.
 * Input can be a DOM node, where stylesheet paths resolve against the source document's location
 * and the final result is reparsed, linked and dependency-restricted, or a stream, where
 * stylesheets are located through a library manager. Class-based descriptors throw on both paths.
 * Equality compares descriptors, stylesheet paths and arguments in order.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxXSLTTransformer;
import com.raltetor.PlatformExpress.xml.PxXSLTTransformerFactory;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.PlatformExpressImpl.xml.DocumentLocation;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.DependencyResolver;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManager;
import com.raltetor.px.lm.manager.LibraryManagerException;
import com.raltetor.px.xml.access.component.PxComponentXml;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Encapsulates the transformer list specified in the component definition.
 */
public class TransformDescriptor {

    /**
     * Base class for transformer descriptors.  Factors in common argument list
     * and elements.
     */
    private static abstract class TransformerDesc {
        /**
         * Arguments in the order the matching child elements appear; TransformerXsl passes them as
         * stylesheet parameters, and equals compares them position by position, so order matters.
         */
        TransformArgument[] arguments;

        TransformerDesc(XmlElementNS source,
                                     List<PxConfigurationElement> configuration) {
            // Only children matching the table's name entries become arguments, so the array
            // length equals that count and is zero when none match.
            XmlElementNS[] argElems = source.getChildElements(LITERALS[3], LITERALS[0]);

            arguments = new TransformArgument[argElems.length];
            for (int i = 0; i < argElems.length; ++i) {
                XmlElementNS argElem = argElems[i];
                String key = argElem.getAttribute(LITERALS[4], LITERALS[0]);
                // The value is either a configuration override or the element's own default; see
                // resolveValue.
                String val = resolveValue(argElem, configuration);
                arguments[i] = new TransformArgument(key, val);
            }
        }

        /**
         * Resolves an argument value to a configuration value if it was supplied,
         * the argument default value otherwise.
         *
         * @param elem argument element
         * @param configuration bind variables
         * @return the value of the last configuration element whose id matches the
         * argument's reference, if it is a valid non-white string; the element's
         * own value otherwise
         */
        private static String resolveValue(XmlElementNS elem,
                                        List<PxConfigurationElement> configuration) {
            // The loop has no break, so when several configuration elements share the referenced
            // id the last one wins: entries a→"x" then a→"y" yield "y".
            String vid = elem.getAttribute(LITERALS[2], LITERALS[1]);
            String val = null;
            for (PxConfigurationElement e : configuration)
                if (vid.equals(e.getStaticData().getId()))
                    val = e.getValue();

            // A configured value that StringUtility does not accept as valid non-white text falls
            // back to the element's own value, so a blank override does not replace the default.
            if (!StringUtility.isValidNonWhiteString(val))
                return elem.getValue();

            return val;
        }

        /**
         * DOM entry point; location is the document the source came from, used to turn relative
         * stylesheet paths into absolute ones.
         */
        abstract PxDataNode transformNode(PxDataNode source, DocumentLocation location)
            throws PxDesignException;

        /**
         * Stream entry point; paths are resolved through libManager relative to mainDoc instead of
         * a DOM location.
         */
        abstract InputStream transformStream(InputStream source, LibraryManager libManager,
                                             LmDocumentId mainDoc)
            throws PxDesignException;

        @Override
        public boolean equals(Object obj) {
            try {
                // A foreign type fails the cast and a null argument fails at them.arguments; both
                // throw RuntimeExceptions that are caught and reported as false.
                TransformerDesc them = (TransformerDesc)obj;
                return Arrays.equals(arguments, them.arguments);
            } catch (RuntimeException e) {
                return false;
            }
        }

        /**
         * Name and message table filled by the static block below and read only by index.
         */
        private static final String[] LITERALS;

        /**
         * Only a one-character input is altered here, by an extra XOR on its single character;
         * longer inputs pass through unchanged as a char array that decryptBase then rewrites in
         * place.
         */
        private static char[] decodeBaseChars(String str) {
            char[] chars = str.toCharArray();
            if (chars.length < 2) chars[0] ^= 0x53;
            return chars;
        }

        /**
         * Each character is XORed with key combined with a mask picked by its position modulo 7,
         * so the pattern repeats every seven characters; for key 11 at position 8 the mask is 59
         * and the combined value is 11^59 = 48. The result is interned.
         */
        private static String decryptBase(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                case 0: mask = 12; break;
                case 1: mask = 59; break;
                case 2: mask = 127; break;
                case 3: mask = 55; break;
                case 4: mask = 44; break;
                case 5: mask = 14; break;
                default: mask = 83; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

        // Decodes the string table from two packed blocks with different keys.
        static {
            String[] strings = new String[5];
            int index = 0;
            String packed = "";
            int count = packed.length();
            int chunk = 46;
            int offset = -1;
            while (true) {
                offset++;
                strings[index++] = decryptBase(11, decodeBaseChars(packed.substring(offset, offset + chunk)));
                offset += chunk;
                if (offset >= count)
                    break;
                chunk = packed.charAt(offset);
            }
            packed = "";
            count = packed.length();
            chunk = 9;
            offset = -1;
            while (true) {
                offset++;
                strings[index++] = decryptBase(104, decodeBaseChars(packed.substring(offset, offset + chunk)));
                offset += chunk;
                if (offset >= count)
                    break;
                chunk = packed.charAt(offset);
            }
            LITERALS = strings;
        }
    }

    /**
     * Descriptor for XSL transformers.
     */
    private static class TransformerXsl extends TransformerDesc {
        /**
         * Stylesheet path as written in the element, kept unresolved so each transform call
         * resolves it against its own location or library document.
         */
        String xslPath;

        TransformerXsl(XmlElementNS source,
                       List<PxConfigurationElement> configuration) {
            super(source, configuration);

            // The path is the text of one named child element of the transformer element.
            xslPath = source.getChildElement(LITERALS[4], LITERALS[2]).getValue();
        }

        @Override
        public boolean equals(Object obj) {
            try {
                TransformerXsl them = (TransformerXsl)obj;
                // Two XSL descriptors are equal only when their paths match and the base class
                // finds their argument arrays equal.
                return xslPath.equals(them.xslPath)
                    ? super.equals(obj)
                    : false;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        PxDataNode transformNode(PxDataNode source, DocumentLocation location)
            throws PxDesignException {
            // A null from resolvePath means the path could not be resolved against the source
            // document, which is reported as a PxDesignException whose message includes the
            // relative path.
            String absXslPath = location.resolvePath(xslPath);

            if (absXslPath == null)
                throw PxDesignException.newException(LITERALS[3] + xslPath +
                                    LITERALS[0]);

            // The factory is asked for a transformer for the absolute path with the current
            // arguments on every call.
            return getTransformer(absXslPath).transform(source);
        }

        /**
         * Parameters are added in argument order; two arguments with the same name are both added.
         */
        private PxXSLTTransformer getTransformer(String xslPath) {
            PxParameterListImpl params = new PxParameterListImpl();
            for (TransformArgument ta : arguments) {
                params.addParameter(ta.name, ta.value);
            }

            return PxXSLTTransformerFactory.getTransformer(xslPath, params);
        }

        @Override
        InputStream transformStream(InputStream source, LibraryManager libManager,
                                    LmDocumentId mainDoc)
            throws PxDesignException {
            String absPath;
            try {
                // The stylesheet is first located as a library document relative to mainDoc, then
                // mapped to a physical file path; either step failing becomes a PxDesignException
                // carrying the path and the library manager's message.
                LmDocumentId xsl = libManager.locateDocument(mainDoc, xslPath);
                absPath = libManager.getPhysicalFilePath(xsl);
            } catch (LibraryManagerException e) {
                throw PxDesignException.newException(LITERALS[5] +
                                                    xslPath +
                                                    LITERALS[1] +
                                                    e.getMessage());
            }

            return getTransformer(absPath).transform(source);
        }

        /**
         * Message and name table for this class, filled by its static block.
         */
        private static final String[] LITERALS;

        private static char[] decodeChars3(String str) {
            char[] chars = str.toCharArray();
            if (chars.length < 2) chars[0] ^= 0x17;
            return chars;
        }

        /**
         * Same position-based XOR scheme as the base class, with its own masks and keys.
         */
        private static String decrypt3(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                case 0: mask = 69; break;
                case 1: mask = 88; break;
                case 2: mask = 87; break;
                case 3: mask = 108; break;
                case 4: mask = 53; break;
                case 5: mask = 29; break;
                default: mask = 23; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

        // Decodes the string table from two packed blocks with different keys.
        static {
            String[] strings = new String[6];
            int index = 0;
            String packed = "";
            int count = packed.length();
            int chunk = 17;
            int offset = -1;
            while (true) {
                offset++;
                strings[index++] = decrypt3(41, decodeChars3(packed.substring(offset, offset + chunk)));
                offset += chunk;
                if (offset >= count)
                    break;
                chunk = packed.charAt(offset);
            }
            packed = "";
            count = packed.length();
            chunk = 10;
            offset = -1;
            while (true) {
                offset++;
                strings[index++] = decrypt3(100, decodeChars3(packed.substring(offset, offset + chunk)));
                offset += chunk;
                if (offset >= count)
                    break;
                chunk = packed.charAt(offset);
            }
            LITERALS = strings;
        }
    }

    /**
     * Encapsulates a custom transformer I/O code supplied by the user.
     */
    private static class TransformerClass extends TransformerDesc {

        /**
         * Name read from the component XML; it takes part in equality.
         */
        String className;

        TransformerClass(XmlElementNS source,
                         List<PxConfigurationElement> configuration) {
            super(source, configuration);

            className = source.getChildElement(LITERALS[0], LITERALS[3]).getValue();
        }

        @Override
        public boolean equals(Object obj) {
            try {
                TransformerClass them = (TransformerClass)obj;
                // Equal only when class names match and the argument arrays are equal.
                return className.equals(them.className)
                    ? super.equals(obj)
                    : false;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        PxDataNode transformNode(PxDataNode source, DocumentLocation location)
            throws PxDesignException {
            // Class-based transformers cannot run through this descriptor, so any component
            // listing one makes both transform methods fail with a PxDesignException.
            throw PxDesignException.newException(LITERALS[2]);
        }

        @Override
        InputStream transformStream(InputStream source, LibraryManager libManager,
                                    LmDocumentId mainDoc)
            throws PxDesignException {
            throw PxDesignException.newException(LITERALS[1]);
        }

        /**
         * Message and name table for this class, filled by its static block.
         */
        private static final String[] LITERALS;

        private static char[] decodeChars2(String str) {
            char[] chars = str.toCharArray();
            if (chars.length < 2) chars[0] ^= 3;
            return chars;
        }

        private static String decrypt2(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                case 0: mask = 57; break;
                case 1: mask = 33; break;
                case 2: mask = 7; break;
                case 3: mask = 120; break;
                case 4: mask = 60; break;
                case 5: mask = 11; break;
                default: mask = 3; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

        // Decodes the string table from two packed blocks with different keys.
        static {
            String[] strings = new String[4];
            int index = 0;
            String packed = "";
            int count = packed.length();
            int chunk = 9;
            int offset = -1;
            while (true) {
                offset++;
                strings[index++] = decrypt2(53, decodeChars2(packed.substring(offset, offset + chunk)));
                offset += chunk;
                if (offset >= count)
                    break;
                chunk = packed.charAt(offset);
            }
            packed = "";
            count = packed.length();
            chunk = 38;
            offset = -1;
            while (true) {
                offset++;
                strings[index++] = decrypt2(95, decodeChars2(packed.substring(offset, offset + chunk)));
                offset += chunk;
                if (offset >= count)
                    break;
                chunk = packed.charAt(offset);
            }
            LITERALS = strings;
        }
    }

    /**
     * Descriptors in document order; both transform methods apply them in this order, each feeding
     * its output to the next.
     */
    TransformerDesc[] transformers;

    /**
     * Creates a TransformDescriptor object from component xml.
     *
     * @param data          component xml
     * @param configuration bound data for slotvar substitution
     */
    public TransformDescriptor(PxComponentXml data,
                               List<PxConfigurationElement> configuration) {
        //get the transformer list element from the vendor extensions
        XmlElementNS extensions = data.getVendorExtensions();
        // Missing vendor extensions or a missing list element both lead to an empty descriptor
        // array, so isEmpty returns true and both transform methods return their input unchanged.
        XmlElementNS tfElem = extensions != null
            ? extensions.getChildElement(LITERALS[1], LITERALS[2])
            : null;

        //get transformer elements
        XmlElementNS[] tfElems = tfElem != null
            ? tfElem.getChildElementsNS()
            : new XmlElementNS[0];
        
        transformers = new TransformerDesc[tfElems.length];
        for (int i = 0; i < tfElems.length; ++i) {
            XmlElementNS t = tfElems[i];

            try {
                // Only an element whose name equals the table entry becomes a class descriptor;
                // every other child element, whatever its name, is built as an XSL descriptor.
                if (LITERALS[0].equals(t.getName())){
                	transformers[i] = new TransformerClass(t, configuration);
                }
                else {
                	 transformers[i] = new TransformerXsl(t, configuration);
                }
            } catch (RuntimeException e) {
                // asRuntime returns its argument unchanged, so the original exception is rethrown
                // as is.
                throw asRuntime(e);
            }
        }
    }

    /**
     * Transforms source sequentually through each of the prescribed
     * transformations.
     *
     * @param source input in a DOM
     * @return Resulting transformation of each intermediate transformation in
     * DOM form
     * @throws PxDesignException any failure condition
     */
    public PxDataNode transform(PxDataNode source) throws PxDesignException {
         PxDataNode result = source;
         Document resultDoc = null;
         // The location is computed once from the original source and reused for every step, so
         // relative stylesheet paths resolve against the input document even for intermediate
         // results.
         DocumentLocation location = DocumentLocation.getDocumentLocation(XMLUtil.getElementFromObject(result));

         // Set only when at least one transformer exists; with none, the source is returned
         // without reparsing or restriction.
         boolean transformed = false;
         for (TransformerDesc transformer : transformers) {
             transformed = true;
             try {
            	 // RuntimeExceptions from a step are wrapped in PxDesignException keeping the
            	 // cause; PxDesignExceptions thrown by a step propagate unchanged.
            	 result = transformer.transformNode(result, location);
          	 } catch (RuntimeException e) {
            	 throw PxDesignException.newException(e.getMessage(), e);
             }
         }

         if (transformed) {
             // The final result is reparsed before the location is linked, so the location is
             // attached to the document that is returned and restricted.
             result = XMLUtil.reparse(result);
             resultDoc = XMLUtil.getDocumentFromObject(result);
             location.link(resultDoc);

             // Apply the dependency restrictions to the reparsed document
             try {
                 // Dependency restrictions run on the reparsed document; a
                 // PropertyStructureException is rewrapped with its message and cause.
                 DependencyResolver.restrict(resultDoc);
             } catch (PropertyStructureException e) {
                 throw PxDesignException.newException(e.getMessage(), e);
             }
         }

         return result;
    }

    /**
     * Transforms source sequentually through each of the prescribed
     * transformations.
     *
     * @param source input stream
     * @param libManager library manager used to locate the stylesheets
     * @param mainDoc document the stylesheet paths are relative to
     * @return Resulting transformation of each intermediate transformation in
     * InputStream form
     * @throws PxDesignException any failure condition
     */
    public InputStream transform(InputStream source, LibraryManager libManager,
                                 LmDocumentId mainDoc)
        throws PxDesignException {
        // Unlike the DOM path, no reparse or dependency restriction happens here; with no
        // transformers the same stream object is returned.
        InputStream result = source;

        for (TransformerDesc transformer : transformers) {
            try {
                result = transformer.transformStream(result, libManager, mainDoc);
            } catch (RuntimeException e) {
                throw PxDesignException.newException(e.getMessage(), e);
            }
        }
        
        return result;
    }

    /**
     * Argument tuple---name, value pairs.
     */
    private static class TransformArgument {
        private final String name;

        /**
         * May be null when the argument element has no usable value; equals allows for this.
         */
        private final String value;

        TransformArgument(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            try {
                TransformArgument them = (TransformArgument)obj;
                // Names must match, and values match when both are null or equal; a null value
                // compared with a non-null one throws in value.equals, which is caught and
                // reported as false.
                return name.equals(them.name) && (value == null && them.value == null || value.equals(them.value));
            } catch (RuntimeException e) {
                return false;
            }
        }

    }

    @Override
    public boolean equals(Object obj) {
        try {
            TransformDescriptor them = (TransformDescriptor)obj;
            // Arrays.equals compares descriptors pairwise with their own equals, so two
            // descriptors listing the same transformers in a different order are not equal.
            return Arrays.equals(transformers, them.transformers);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * True if no transformers are defined.
     * @return true if no transformers are defined.
     */
    public boolean isEmpty() {
        try {
            // The catch rethrows the same exception unchanged through asRuntime.
            return transformers.length == 0;
        } catch (RuntimeException e) {
            throw asRuntime(e);
        }
    }

    /**
     * Table holding the element names this class looks up and the name that selects a class
     * transformer.
     */
    private static final String[] LITERALS;

    private static RuntimeException asRuntime(RuntimeException e) {
        // Identity helper: returns the exception it is given, so callers throw the original
        // object.
        return e;
    }

    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= 0x20;
        return chars;
    }

    /**
     * XORs each character with key combined with a position mask that repeats every seven
     * characters, then interns the string.
     */
    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0: mask = 40; break;
            case 1: mask = 88; break;
            case 2: mask = 19; break;
            case 3: mask = 87; break;
            case 4: mask = 15; break;
            case 5: mask = 87; break;
            default: mask = 32; break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // Decodes the string table from its packed block.
    static {
        String[] strings = new String[3];
        int index = 0;
        String packed = "";
        int count = packed.length();
        int chunk = 12;
        int offset = -1;
        while (true) {
            offset++;
            strings[index++] = decrypt(4, decodeChars(packed.substring(offset, offset + chunk)));
            offset += chunk;
            if (offset >= count)
                break;
            chunk = packed.charAt(offset);
        }
        LITERALS = strings;
    }

}
