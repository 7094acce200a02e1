package com.raltetor.PlatformExpressImpl.locator;

import com.raltetor.PlatformExpress.common.identifier.PxObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxDataWrapperFactory;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.locator.PxIndexerException;
import com.raltetor.PlatformExpressImpl.locator.informationproviders.PxLibraryInformationProvidersFactory;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.lm.handler.LibraryHandler;
import com.raltetor.px.lm.handler.LibraryHandlerFactory;
import com.raltetor.px.lm.identifier.LibraryId;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManagerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class PxNewIndexer {
    private static final String[] m_ksarrStrings;
    private static final PxDataWrapperFactory m_kdataWrapperFactory;

    /**
     * Reads through the contents of a given index.
     * 
     * @param pxIndex the index to be read.
     *
     * @return a map with VLNVTs and a map of objects with their parts and their values.
     *
     * @throws LibraryManagerException if an error occurs while reading the index.
     */
    public static Map<String, Map<VLNVT, Map<String, Object>>> readIndex(PxElement pxIndex) throws LibraryManagerException {
        Map<String, Map<VLNVT, Map<String, Object>>> hmObjects = new HashMap<String, Map<VLNVT, Map<String, Object>>>();
        for (PxElement pxObject : pxIndex.getChildElements()) {
            Element theNode = (Element) pxObject.getDataNode();
            String strTheType = pxObject.getLocalName();
            VLNVT thetheObjectVLNVT = VLNVTFactory.getVLNVTIdentifier(XMLDocument.getAttribute(theNode,
                    m_ksarrStrings[1]), XMLDocument.getAttribute(theNode, m_ksarrStrings[0]), XMLDocument.getAttribute(
                    theNode, m_ksarrStrings[14]), XMLDocument.getAttribute(theNode, m_ksarrStrings[12]), strTheType);
            // Get providers.
            PxLibraryObjectInformationProvider[] parrProviders = PxLibraryInformationProvidersFactory
                    .getProviders(strTheType);
            // Read from each provider.
            Map<String, Object> hmProviderOutput = new HashMap<String, Object>();
            if (parrProviders != null) {
                for (PxLibraryObjectInformationProvider provider : parrProviders) {
                    hmProviderOutput.putAll(provider.read(thetheObjectVLNVT, pxObject));
                }
            }
            // Retrieve objects map for type.
            Map<VLNVT, Map<String, Object>> hmTheObjects = hmObjects.get(strTheType);
            if (hmTheObjects == null) {
                hmTheObjects = new HashMap<VLNVT, Map<String, Object>>();
                hmObjects.put(strTheType, hmTheObjects);
            }
            hmTheObjects.put(thetheObjectVLNVT, hmProviderOutput);
        }
        return hmObjects;
    }

    /**
     * Creates an index given a library.
     *
     * @param libraryId the library for which the index is to be created.
     *
     * @return a PxElement wrapper for the index
     *
     */
    public static PxElement createIndex(LibraryId libraryId) throws LibraryManagerException {

    	final LibraryHandler libHandler = LibraryHandlerFactory.getLibraryHandler(libraryId);

        List<VLNVT> larrLibraryObjectIds = libHandler.getObjectsIds();

        // Whereas objects is only a list to use for iteration, the types hash
        // map is actually the structure used for retrieval of objects by type.
        // As such, if the types are of interest, the keySet can be used for
        // retrieval directly.
        HashMap<String, ArrayList<VLNVT>> hmObjectsByType = new HashMap<String, ArrayList<VLNVT>>();

        // Only the types listed here are valid index object classes.
        ArrayList<String> larrValidLibraryObjectTypes = new ArrayList<String>();

        PxElement pxIndex = m_kdataWrapperFactory.newWrapper(m_ksarrStrings[13]);

        for (SpiritObjectTypes libObject : SpiritObjectTypes.values()) {
            larrValidLibraryObjectTypes.add(libObject.toString());
        }

        for (PxObjectTypes libObject : PxObjectTypes.values()) {
            larrValidLibraryObjectTypes.add(libObject.toString());
        }

        // Prepare map with arraylist of objects based on the types.
        for (VLNVT thisVLNVT : larrLibraryObjectIds) {
        	String strType = thisVLNVT.getType();

            if (!larrValidLibraryObjectTypes.contains(strType)) {
                continue;
            }

            if (!hmObjectsByType.containsKey(strType)) {
                hmObjectsByType.put(strType, new ArrayList<VLNVT>());
            }

            hmObjectsByType.get(strType).add(thisVLNVT);
        }

        if (hmObjectsByType != null && !hmObjectsByType.isEmpty()) {
            for (String strType : larrValidLibraryObjectTypes) {
                ArrayList<VLNVT> larrObjectsOfType = hmObjectsByType.get(strType);

                if (larrObjectsOfType == null || larrObjectsOfType.isEmpty()) {
                    continue;
                }

                for (VLNVT vlnvtOfObject : larrObjectsOfType) {
                	PxElement pxObject = null;
                	LmDocumentId fileId = null;

                    // Read the object to be indexed.
                    try {
                        fileId = (libHandler.getDocumentsByVLNVT(vlnvtOfObject)).get(0);
                        pxObject = ObjectReader.readLibraryObject(libHandler.getPhysicalFilePath(fileId));
                    }
                    catch (PxIndexerException e) {
                        PxLog.error(libHandler, m_ksarrStrings[11] + vlnvtOfObject
                                + m_ksarrStrings[5] + libHandler.getLibraryId()
                                + m_ksarrStrings[16] + e.getMessage());

                        continue;
                    }
                    catch (Throwable t) {
                        PxLog.logFileOnly(libHandler, StringUtility.getStackTrace(t));
                        PxLog.error(libHandler, m_ksarrStrings[18] + vlnvtOfObject
                                + m_ksarrStrings[7] + libHandler.getLibraryId()
                                + m_ksarrStrings[4] + t.getMessage());

                        continue;
                    }

                    // Check the rules defined for the object's type.
                    try {
                        checkObjectRules(strType, pxObject);
                    }
                    catch (PxIndexerException e) {
                        PxLog.error(null, m_ksarrStrings[6] + vlnvtOfObject
                                + m_ksarrStrings[7] + libHandler.getLibraryId()
                                + m_ksarrStrings[2] + e.getMessage());

                        continue;
                    }

                    PxElement pxPxObject = createObjectElement(pxIndex, strType, fileId.getFileLocation(), pxObject);

                    // Run any providers, if any exist.
                    PxLibraryObjectInformationProvider[] providers = PxLibraryInformationProvidersFactory
                            .getProviders(strType);

                    if (providers == null) {
                        continue;
                    }

                    for (PxLibraryObjectInformationProvider provider : providers) {
                        if (provider != null) {
                            provider.write(pxObject, pxPxObject);
                        }
                    }
                }
            }
        }

        return pxIndex;
    }

    private static PxElement createObjectElement(PxElement pxIndex, String strType, String strLibraryObjectLocationString, PxElement pxObject) {
        PxElement pxPxObject = pxIndex.addChild(strType);

        pxPxObject.setAttribute(m_ksarrStrings[19], strLibraryObjectLocationString);

        // Grab the fields needed for index.
        String strName = getChildValue(pxObject, m_ksarrStrings[15]);
        String strVersion = getChildValue(pxObject, m_ksarrStrings[3]);
        String strLibrary = getChildValue(pxObject, m_ksarrStrings[17]);
        String strViewName = getChildValue(pxObject, m_ksarrStrings[8]);

        // Set the needed attributes.
        setAttributeIfPresent(pxPxObject, m_ksarrStrings[1], strName, strLibraryObjectLocationString);
        setAttributeIfPresent(pxPxObject, m_ksarrStrings[0], strVersion, strLibraryObjectLocationString);
        setAttributeIfPresent(pxPxObject, m_ksarrStrings[14], strLibrary, strLibraryObjectLocationString);

        if (strViewName != null) {
            setAttributeIfPresent(pxPxObject, m_ksarrStrings[12], strViewName, strLibraryObjectLocationString);
        }
        return pxPxObject;
    }

    /**
     * Sets the attribute portion on the given component if it exists, logs a debug message otherwise.
     *
     * @param component is a PxElement waiting for an attribute.
     * @param strName is the name of the attribute to set.
     * @param strValue is the value portion of the attribute.
     * @param strLibraryObjectLocationString is the location of the component for the debug message.
     */
    private static void setAttributeIfPresent(PxElement component, String strName, String strValue,
                                              String strLibraryObjectLocationString) {
        if (strValue != null) {
            component.setAttribute(strName, strValue);
        } else {
            PxLog.debug(null, strName + m_ksarrStrings[9] + strLibraryObjectLocationString);
        }
    }

    /**
     * Retrieves the content of a given <name> child node of <current> node.
     *
     * @param pxGiven the given name of the PxElement to look as a child in.
     * @param strName the name of the PxElement to retrieve.
     *
     * @return the content of <name> child node of <current>, null if none exists.
     *
     */
    private static String getChildValue(PxElement pxGiven, String strName) {
        String strNameSpace = pxGiven.getNamespaceURI();
        PxElement currentName;

        if (StringUtility.isValidNonWhiteString(strNameSpace)) {
            currentName = ((PxElementImpl) pxGiven).getChildElement(strNameSpace, strName);
        } else {
            currentName = pxGiven.getChildElement(strName);
        }

        if (currentName != null) {
            return currentName.getValue();
        } else {
            return null;
        }
    }

    /**
     * Runs any defined rules on the object given.
     *
     * @param objectType the type of the object, used to retrieve the checkers.
     * @param object the object to be checked.
     *
     * @throws PxIndexerException if there is a failure while running the checkers.
     *
     */
    private static void checkObjectRules(String objectType,
                                         PxElement object) throws PxIndexerException {
        PxLibraryObjectRuleChecker[] ruleCheckers = PxLibraryObjectRuleCheckers.getCheckers(objectType);

        if (ruleCheckers != null) {
            for (PxLibraryObjectRuleChecker checker : ruleCheckers) {
                if (checker != null) {
                    checker.check(object);
                }
            }
        }
    }

    private static  char[] toCharArrayPadded(String encodedStr) {
        char[] output;

        output = encodedStr.toCharArray();

        // Chunks shorter than two characters get an extra mask on the first character.
        if (output.length < 2) {
            output[0] = (char) (output[0] ^ 20);
        }

        return output;
    }

    private static  String scrambleChars(int seed, char[] input) {
        int length = input.length;
        char[] output = input;

        for (int i = 0; i < length; i++) {
            switch (i % 7) {
                case 0:
                    output[i] = (char) (output[i] ^ (seed ^ 121));

                    break;

                case 1:
                    output[i] = (char) (output[i] ^ (seed ^ 67));

                    break;

                case 2:
                    output[i] = (char) (output[i] ^ (seed ^ 45));

                    break;

                case 3:
                    output[i] = (char) (output[i] ^ (seed ^ 86));

                    break;

                case 4:
                    output[i] = (char) (output[i] ^ (seed ^ 113));

                    break;

                case 5:
                    output[i] = (char) (output[i] ^ (seed ^ 45));

                    break;

                default:
                    output[i] = (char) (output[i] ^ (seed ^ 20));

                    break;
            }
        }

        return new String(output).intern();
    }

    static
    {
        String strPacked = "";
        int iPackedLength = strPacked.length();
        int iCount = 0;
        int iPosition = -1;
        int iChunkLength = 7;
        int iSeed = 2;
        boolean bFirstBlock = true;
        String[] arrDecoded = new String[20];

        // Decodes the string table: each chunk is followed by the length of the next one,
        // and the two packed blocks are decoded with different seeds.
        while (true)
        {
            iPosition ++ ;
            String strChunk = strPacked.substring(iPosition, iPosition + iChunkLength);
            arrDecoded[iCount ++ ] = scrambleChars(iSeed, toCharArrayPadded(strChunk));
            iPosition += iChunkLength;

            if (iPosition < iPackedLength)
            {
                iChunkLength = strPacked.charAt(iPosition);

                continue;
            }

            if (bFirstBlock)
            {
                bFirstBlock = false;
                strPacked = "";
                iPackedLength = strPacked.length();
                iChunkLength = '8';
                iPosition = -1;
                iSeed = 39;

                continue;
            }

            break;
        }

        m_ksarrStrings = arrDecoded;

        m_kdataWrapperFactory = PxDataWrapperFactory.newInstance(m_ksarrStrings[10]);
    }
}
