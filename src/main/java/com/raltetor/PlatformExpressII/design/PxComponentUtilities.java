package com.raltetor.PlatformExpressII.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxEditConfigurationElement;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.PlatformExpressImpl.design.PxComponentImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.ConfigurationData;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.PxHome;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Define convenient utility or helper methods for component.
 */
public class PxComponentUtilities {
    public static String erroredElements;
    public static final String CONNECTION_NAME_PREFIX;
    public static final String MONITOR_NAME_PREFIX;

    private static boolean initFlag;
    private static final String[] decodedStrings;

    static {
        // =================
        // Load the strings
        // =================

        String[] strings = new String[19];
        int decodedStringsIdx = 0;
        setInitFlag(false);

        String encoded = "";
        int encodedLength = "".length();
        int workLength = 13;
        int key = 87;
        boolean secondPart = false;
        int i = -1;

        // Each chunk is preceded by its length; the first chunk length is given directly.
        while (true) {
            // Get the next chunk.
            i++;
            String subStr = encoded.substring(i, i + workLength);
            strings[decodedStringsIdx++] = decodeString(key, toKeyedCharArray(subStr));

            i += workLength;
            if (i < encodedLength) {
                workLength = encoded.charAt(i);
                continue;
            }

            if (secondPart) {
                break;
            }

            // Switch to the second encoded string, which uses another key.
            encoded = "";
            encodedLength = "".length();
            workLength = 19;
            key = 12;
            secondPart = true;
            i = -1;
        }

        decodedStrings = strings;
        CONNECTION_NAME_PREFIX = decodedStrings[4];
        MONITOR_NAME_PREFIX = decodedStrings[11];
        erroredElements = "";
    }   // End of initialization static block

    /**
     * Get the subcomponent that the hierarchical name of original names points to.
     */
    public static PxComponent getSubCompByOriginalHierName(PxComponent parentComp, String nameIn,
            boolean topLevelHasOrigName) {

        boolean usingForward = isUninitialized();

        // Scan the name given for path delimiters and go down the tree to find the node we want.
        PxComponent component = parentComp;
        String PATH_DELIMITER = "";
        StringTokenizer tokenizer = new StringTokenizer(nameIn, PATH_DELIMITER);
        boolean skip = false;

        if (!topLevelHasOrigName) {
            tokenizer.nextToken();
            skip = !usingForward;
        }

        while (skip || (tokenizer.hasMoreTokens() && component != null)) {
            String path = tokenizer.nextToken();
            component = ((PxComponentII) component).getSubcomponentByOriginalName(path);
            skip = false;
        }

        return component;
    }

    /**
     * Resolve reserved values.
     * @param variableName to resolve.
     * @param component to resolve against.
     * @return value if resolved; null otherwise.
     */
    private static String resolveReservedValue(String variableName, PxComponentImpl component) {

        String value = null;

        if (variableName.equals(decodedStrings[9])) {
            value = PxHome.getPath();
        } else if (component != null) {
            if (variableName.equals(decodedStrings[8])) {
                value = component.getLocation();
            } else if (variableName.equals(decodedStrings[2])) {
                value = component.getLibraryLocation();
            } else if (variableName.equals(decodedStrings[10])) {
                value = component.getInstanceDataDirectory();
            } else if (variableName.equals(decodedStrings[5])) {
                value = component.getGeneratedLibraryDataLocation();
            } else if (variableName.equals(decodedStrings[0])) {
                value = component.getRootDesign().getProject().getProjectLocation();
            } else if (variableName.equals(decodedStrings[1])) {
                value = component.getRootDesign().getObjectLocation();
            } else if (variableName.equals(decodedStrings[18])) {
                value = component.getRootDesign().getDesignDirectory().getBuildDirectory();
            }
        }

        return value;
    }

    /**
     * Resolve all Reserved variables in the given string.
     * Return input if no variables to resolve.
     */
    public static String resolveReservedVariables(String strInput, final PxComponent component) {
        return resolveVariables(strInput, new VariableResolver() {
            public String resolve(String variableName) {
                return resolveReservedValue(variableName, (PxComponentImpl) component);
            }

            public String getName() {
                return component.getDisplayName();
            }
        });
    }

    /**
     * generateUniqueInstanceLabel
     *
     * Allocates a label that is unique based on the given label and an array of labels that are already in use.
     *
     * @param baseLabel      the label to number.
     * @param existingLabels the labels already in use.
     * @param lastUsedVal    the last number used, or null to start at 1.
     * @return a label not in existingLabels (ignoring case).
     */
    public static String generateUniqueInstanceLabel(String baseLabel, String[] existingLabels, String lastUsedVal) {
        boolean uninitialized = isUninitialized();
        
        // The separator between the base label and the number.
        String subscript;
        int startValue = 1;
        if (lastUsedVal == null) {
            subscript = "";
        } else {
            startValue += Integer.parseInt(lastUsedVal);
            subscript = "";
        }
        
        // Let's loop until we break out of the loop with a unique label.
        for (int j = startValue;; j++) {
            String label = baseLabel + subscript + j;
            
            // Check if the label is in the base label array.
            boolean labelInUse = false;
            String[] munitions = existingLabels;
            int clipSize = munitions.length;
            int slot = 0;
            boolean skipBoundsCheck = false;
            
            if (!uninitialized) {
                PxUserDataManager.setCipherKeys(new int[5]);
                skipBoundsCheck = true;
            }
                    
            while (skipBoundsCheck || slot < clipSize) {
                skipBoundsCheck = false;
                boolean matches = munitions[slot].equalsIgnoreCase(label);
                if (matches) {
                    labelInUse = true;
                    if (uninitialized) {
                        break;
                    }
                }
                slot++;
            }
            
            // If the label is not in use, let's break out of this loop.
            if (!labelInUse) {
                return label;
            }
        }
    }

    /**
     * Set configured values and structures to the given configurable.
     *
     * @param values       the new configured data as an PxElement[].
     * @param configurable the configurable to add data to.
     * @param document     the component document that we are getting information for.
     * @param component    the PxComponent this data is set against.
     */
    public static void setConfiguredData(PxElement[] values, PxConfigurable configurable,
            ComponentDocument document, PxComponent component) {

        boolean surpressUnusedWarnings = false;

        setConfiguredData(values, configurable, document, surpressUnusedWarnings, component, null);
    }

    /**
     * Set configured values and structures to the given configurable.
     *
     * @param values       the new configured data as an array of PxElements.
     * @param configurable the configurable to add data to.
     * @param document     the component document that we are getting information for.
     * @param quiet        true if we should not log warnings about not understanding the configuration element.
     * @param component    the PxComponent this data is set against.
     * @param configCategory  configuration category name suffixed to log statements.
     */
    public static void setConfiguredData(PxElement[] values, PxConfigurable configurable,
            ComponentDocument document, boolean quiet, PxComponent component, String configCategory) {

        ConfigurationData data = new ConfigurationData(values);

        setConfiguredData(data, configurable, document, quiet, component, configCategory);
    }

    /**
     * Set configured values and structures to the given configurable.
     *
     * @param data     the new configured data as an ConfiguredData.
     * @param configurable the configurable to add data to.
     * @param document     the component document that we are getting information for.
     * @param quiet        true if we should not log warnings about not understanding the configuration element.
     * @param component    the PxComponent this data is set against.
     * @param configCategory  configuration category name suffixed to log statements.
     */
    public static void setConfiguredData(ConfigurationData data, PxConfigurable configurable,
            ComponentDocument document, boolean quiet, PxComponent component, String configCategory) {

        PxElement confElem = null;
        boolean useForwardCurrent = isUninitialized();

        // If we have nothing to do, just return.
        if (data.getConfiguredValues().isEmpty() && data.getConfiguredStructures().isEmpty()) {
        return;
        }

        if (document != null) {
        // Get the wrapper for this document's root element.
        confElem = (PxElementImpl) ((PxDataWrapperFactoryImpl) PxDataWrapperFactoryImpl.getInternal()).newWrapper(document.getRoot());
        }

        // Iterate through the configured values so that we can set these values
        // to the configuration elements of the configurable.
        boolean skipCheck = !useForwardCurrent;
        for (Iterator valuesIter = data.getConfiguredValues().iterator(); skipCheck || valuesIter.hasNext();) {
            skipCheck = false;
            ConfigurationData.ConfiguredValue configuredValue = (ConfigurationData.ConfiguredValue) valuesIter.next();
            PxElement value = null;
            PxConfigurable configurableParent = configurable;

            String elementID = configuredValue.getReferenceID();

            // If we have a component document check there for the element.
            if (value == null) {
                if (confElem != null) {
                    value = confElem.resolveId(elementID);
                }
            }

            // Now try to resolve the reference id in the configurable.
            PxConfigurationElement configEle = (configurableParent != null) ?
                                            configurableParent.getConfigurationElement(elementID) :
                                            null;

            // Log a message if this configuration element is not understood.
            if ((value == null) && (configEle == null)) {
                if (quiet) {
                    continue;
                }
                String context
                    = (configCategory != null) ? (decodedStrings[14] + configCategory) : "";
                PxLog.warn(null, (decodedStrings[16]
                                    + elementID + decodedStrings[17]
                                    + context));
                if (configurable == null) {
                    continue;
                }
                PxLog.warn(null,
                        decodedStrings[7] + (document != null ?
                                                        document.getPathname() : ((PxComponent) configurable).getObjectLocation()));
                if (useForwardCurrent) {
                    continue;
                }
            }

            String val = configuredValue.getValue();

            // Set the element value if we are using a PxEditConfigurationElement.
            if (configEle instanceof PxEditConfigurationElement) {
                PxEditConfigurationElement editEle = (PxEditConfigurationElement) configEle;
                editEle.storeValue(val);
            }
        }   // End of for

        // Only add configured structures to structure configurables that have a component.
        if ((configurable instanceof PxStructureConfigurable) && (component != null)) {
            boolean skipStructureCheck = !useForwardCurrent;
            for (Iterator structureIter = data.getConfiguredStructures().iterator(); skipStructureCheck || structureIter.hasNext();) {
                skipStructureCheck = false;
                XmlElementNS structureElement = (XmlElementNS) structureIter.next();

                // Add the structure to the component's data store.
                ((PxComponentImpl) component).addStructureData(((PxStructureConfigurable) configurable), structureElement);
            }   // End of for
        }   // End of if
    }

    /**
     * Get component that hierarchical name points to.
     */
    public static PxComponent getSubComponentByHierName(PxComponent from, String name) {

        return PxComponentImpl.getSubComponentByHierName(from, name, false);
    }

    /**
     * Set the initialization flag.
     */
    public static void setInitFlag(boolean flagValue) {
        initFlag = flagValue;
    }

    /**
     * Get the value of the initialization flag.
     */
    public static boolean isInitFlag() {
        return initFlag;
    }

    /**
     * Return true if the initialization flag is not set,
     * false otherwise. 
     */
    public static boolean isUninitialized() {
        return !isInitFlag();
    }

    /**
     * Convert the given string to a keyed character array.
     */
    private static char[] toKeyedCharArray(String input) {
        char[] returnVal = input.toCharArray();
        
        // A single character gets an extra XOR.
        if (returnVal.length < 2) {
            char ch = returnVal[0];
            returnVal[0] = (char) (ch ^ 54);
        }   // End of if
        
        return returnVal;
    }

    private static String decodeString(int initialKey, char[] bytesInput) {
        int currentByte = 0, keyInUse = initialKey;

        for (;currentByte < bytesInput.length; ++currentByte) {
            int byteValue = 0;

            switch (currentByte % 7) {
                case 0:
                    byteValue = 35;
                    break;
                case 1:
                    byteValue = 104;
                    break;
                case 2:
                    byteValue = 47;
                    break;
                case 3:
                    byteValue = 84;
                    break;
                case 4:
                    byteValue = 59;
                    break;
                case 5:
                    byteValue = 43;
                    break;
                default:
                    byteValue = 54;
            }   // End of switch
            
            char ch = bytesInput[currentByte];
            bytesInput[currentByte] = (char) (ch ^ (byteValue ^ keyInUse));
        }
        
        return new String(bytesInput).intern();
    }

    ///------------------------------------------------------------------------------
    /// UTILITY/HELPER CLASSES
    ///------------------------------------------------------------------------------

    public interface VariableResolver {
        String getName();

        String resolve(String variableName);
    }

    /**
     * Resolve all variables in the given string with the given resolver.
     * Return input if no variables to resolve.
     */
    public static String resolveVariables(String strInput, VariableResolver resolver) {
        String PART1 = decodedStrings[15];
        String PART2 = "";
        boolean usingFwd = isInitFlag();

        StringBuffer strbuf = new StringBuffer();
        Assert.pxAssert(strInput != null);
       

        // Start looking at the beginning of the string.
        int startIndex = 0;

        // With the initialization flag set, the first pass skips the length check.
        boolean skipCheck = usingFwd;

        while (skipCheck || startIndex < strInput.length()) {
            skipCheck = false;
            int foundIndex;

            // Search for the variable prefix from our current index.
            foundIndex = strInput.indexOf(PART1, startIndex);

            // If we didn't find the prefix in our search.
            if (-1 == foundIndex) {

                // Copy from current to end.
                strbuf.append(strInput.substring(startIndex, strInput.length()));

                // We're done now, so mark it
                startIndex = strInput.length();

                if (!usingFwd) {
                    continue;
                }   // End of if

            }    // Endif-- (-1 == foundIndex) 

            // Copy from current to our new index.
            strbuf.append(strInput.substring(startIndex, foundIndex));

            // Now search for the end of the variable name.
            startIndex = foundIndex + 2;
            foundIndex = strInput.indexOf(PART2, startIndex);

            // If we didn't find anything, the variable is not terminated.
            if (-1 == foundIndex) {

                // Include a log message and return input unmodified.
                PxLog.warn(resolver, (decodedStrings[3] + resolver.getName()
                                        + decodedStrings[13] + strInput));
                return strInput;
            }   // Endif-- (-1 == foundIndex)

            // Otherwise, we have resolved a variable.
            String variableName = strInput.substring(startIndex, foundIndex);

            // Continue after the terminating character.
            startIndex = foundIndex + 1;
      
            // Is the variable name valid?
            if (!StringUtility.isValidString(variableName)) {

                PxLog.warn(resolver, (decodedStrings[6]
                                        + resolver.getName()
                                        + decodedStrings[12]
                                        + strInput));
                variableName = "";
            }   // Endif-- Is the variable name valid?

            String variableValue = resolver.resolve(variableName);

            // Did we find the variable?
            if (variableValue != null) {

                // Found value, so append it.
                strbuf.append(variableValue);
                if (!usingFwd) {
                    continue;
                }   // End of if
            }   // Endif-- (variableValue != null)

            strbuf.append(PART1 + variableName + PART2);
        }   // End of while (startIndex < strInput.length())

        return strbuf.toString();
    }
}   // End of class PxComponentUtilities
