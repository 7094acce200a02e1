package com.raltetor.PlatformExpressImpl.util;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.PlatformExpressII.design.PxComponentUtilities;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.PlatformExpressImpl.design.Configurable;
import com.raltetor.PlatformExpressImpl.design.PxDesignSettingsImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.PxHome;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.internal.common.xmldata.XmlFormattingWriter;
import com.raltetor.px.locator.Locator;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 
 * All user settings and preferences are accessible from this class.
 * The preferences, project settings and default design settings documents
 * are loaded from the settings directories when the singleton is first
 * requested, even before a project is loaded or defined.
 * 
 * <p>
 * Note that on save, <emph>only</emph> the modified settings are saved to the
 * property file.
 * </p>
 * 
 */


public class UserPreferences implements Configurable,PxConfigurable {

    /**
     * Constructor
     * 
     * Loads the settings documents and then the saved settings. A missing
     * settings file is written from the current configuration. Missing
     * project or design settings documents are fatal.
     */

    private UserPreferences() {
        PxLog.debug(this, strings[51]);

        loadDocuments();
        loadSettings();
        configurators = new PxConfiguratorsData(this,Locator.getDefault());
    }

    /**
     * <p>
     * Loads the saved user preferences, project settings and default design
     * settings and fills the corresponding documents. A settings file that is
     * not found is created from the current data.
     * </p>
     */
    private void loadSettings() {

        // user preferences
        PxProperty pad = loadProperty(strings[26]);
        if (pad == null) {
            saveConfiguration(this, strings[64], strings[26]);
        } else {
            fillSettingsDocument(pad, this, preferencesDoc);
        }

        
        // project settings
        pad =
            loadProperty(strings[3]);
        if (pad == null) {
            pad =
                createSettingsProperty(projectSettingsDoc,
                                       strings[61],
                                       strings[3]);
        }

        fillSettingsDocument(pad, null, projectSettingsDoc);

        /*
         * default design settings: the configuration file is written from the
         * default design configuration if the file is not found on disk.
         */
        pad = loadProperty(strings[53]);

        if (pad == null) {
            saveConfiguration(defaultDesignConfigMap,strings[4],strings[53]);
        } else {
            fillSettingsDocument(pad, defaultDesignConfigMap, designSettingsDoc);
        }
    }

    /**
     * Helper method loads a settings file from the user settings directory as
     * a property. Returns null if the file cannot be parsed or read.
     */

    private PxProperty loadProperty(String fName) {

        String filePath =
            PxHome.getSettingsPath(1)
                     + File.separator + fName;
        PxLog.debug(this, strings[22]
                          + filePath);
        ComponentDocument prefDoc = null;
        PxProperty mainAsset = null;
        try {
            prefDoc =
                new ComponentDocument(filePath,PxHome.getPxHomePath());
            mainAsset = new PxProperty(prefDoc);
        } catch (SAXException e1) {
            PxLog.warn(null,
                       strings[13]
                           + filePath + "" + StringUtility.newline
                           + e1.getMessage());
            return null;
        } catch (IOException e1) {
            PxLog.info(null,
                       strings[21]
                           + filePath + "" + StringUtility.newline
                           + e1.getMessage());
            return null;
        }
        return mainAsset;
    }

    /**
     * Fills the settings document or configurable with the elements found
     * beneath the group property of the given property.
     * 
     * @param pad the loaded settings property
     */

    public static void fillSettingsDocument(PxProperty pad, PxConfigurable conf,
                                             ComponentDocument sDoc) {
        Assert.pxAssert(pad, strings[37]);
        Assert.pxAssert(sDoc != null || conf != null,
                        strings[20]);

        PxProperty groupsPad = pad.getChildProperty(strings[18]);
        if (groupsPad == null) {
            PxLog.debug(null, strings[50]);
            return;
        }
        PxProperty[] props = groupsPad.getChildProperties();

        PxElement[] elements = new PxElement[props.length];
        int index = 0;
        while (true) {
            if (index >= elements.length) break;
            elements[index] =
                PxDataWrapperFactoryImpl.getElement(props[index]
                    .getElement());
            index++;
        }
        // hand the collected elements to the configurable or document
        PxComponentUtilities.setConfiguredData(elements, conf, sDoc, null);
    }

    /**
     * Preferences: helper method to load the preferences document as well as
     * the project settings and default design settings documents
     * 
     */

    private void loadDocuments() {
        PxLog.debug(this, strings[56]);
        preferencesDoc = loadDocument(strings[24]);

        if (preferencesDoc == null) {
            PxLog.error(this, strings[58]);
        } else {
            configurationMap = new ConfigurationMap(XmlFactory.newDomReferenceNS(preferencesDoc.getRoot()), this);
        }

        projectSettingsDoc = loadDocument(strings[45]);
        if (projectSettingsDoc == null) {
            PxLog.fatal(this, strings[32]);
            throw new RuntimeException(strings[0]);
        }

        designSettingsDoc = loadDocument(strings[52]);

        if (designSettingsDoc == null) {
            PxLog.fatal(this, strings[47]);
            throw new RuntimeException(strings[41]);
        }
        defaultDesignConfigMap =
            new ConfigurationMap(XmlFactory.newDomReferenceNS(designSettingsDoc.getRoot()), null);
    }

    /**
     * Generate a restricted componentDocument from a file name in the design
     * settings directory. Returns null if the file cannot be parsed or read.
     */

    static ComponentDocument loadDocument(String string) {

        String filePath =
            PxHome.getSettingsPath(2)
                     + File.separator + string;
        ComponentDocument problemDoc = null;
        try {
            problemDoc =
                new ComponentDocument(filePath,2,PxHome.getPxHomePath());
            problemDoc.restrict();

        } catch (SAXException e1) {
            PxLog.warn(null,
                       strings[34]
                           + filePath + "" + StringUtility.newline
                           + e1.getMessage());
            return null;
        } catch (IOException e1) {
            PxLog.warn(null,
                       strings[63]
                           + filePath + "" + StringUtility.newline
                           + e1.getMessage());
            return null;
        } catch (PropertyStructureException e) {
            PxLog.warn(null,
                    strings[23]
                        + filePath + "" + StringUtility.newline
                        + e.getMessage());
        }

        return problemDoc;
    }

    /**
     * Writes out the configured elements of a configurable to filename. The
     * file is written out to the user's preference directory into a file of
     * the given name. id - the name of the configuration, fileName - file name
     * string
     */

    static void saveConfiguration(PxConfigurable config, String id,
                                        String fileName) {

        Assert.pxAssert(config, strings[28]);

        Assert.pxAssert(StringUtility.isValidString(id),
                        strings[33]);
        Assert.pxAssert(StringUtility.isValidString(fileName),
                        strings[36]);

        StringBuffer  sb = new StringBuffer();
        sb.append(PxHome.getSettingsPath(1)).append(File.separator).append(fileName);
        
        writeConfigurationFile(config, sb.toString(),
                               id);
    }

    /*
     * Builds a settings property from the modified elements of the given
     * document and writes it to the named file in the user settings directory.
     */

    static PxProperty createSettingsProperty(ComponentDocument settingsDoc,
                                                   String settingsId, String fName) {
        Assert.pxAssert(settingsDoc,
                        strings[27]);
        Assert.pxAssert(StringUtility.isValidString(settingsId),
                        strings[5]);
        Assert.pxAssert(StringUtility.isValidString(fName),
                        strings[38]);

        String path =
            strings[40] + settingsId;
        PxProperty pad = new PxProperty(path, null);

        addModifiedElements(settingsDoc, pad);
        
       StringBuffer sb = new StringBuffer();
       sb.append(PxHome.getSettingsPath(1)).append(File.separator).append(fName);
        String fileName = sb.toString();
        

        PxLog.info(null,
                   strings[8] + fName
                       + strings[44]
                       + PxHome.getSettingsPath(1));
       
        try {
            pad.getDoc().write(fileName);

        } catch (IOException e) {
            PxLog.error(null,
                        strings[2]
                            + fileName + "" + StringUtility.newline
                            + e.getMessage());
        }

        return pad;
    }

    /*
     * Internal routine: write a configuration file to filestring with the given
     * id. Without configured elements an empty values element is written.
     */
    
    static private void writeConfigurationFile(PxConfigurable config,
                                                                 String filename,
                                                                 String id) {
        XMLStreamWriter sw;
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(filename);

            if (xmlOutputFactory == null) {
                xmlOutputFactory = XMLOutputFactory.newInstance();
                xmlOutputFactory.setProperty(strings[35], true);
            }
            sw = xmlOutputFactory.createXMLStreamWriter(fos, strings[42]);

            // for now use my picky formatter.
            sw = new XmlFormattingWriter(sw, 4);
            
            PxConfigurationElement[] elements = PxConfigUtility.getConfiguredElements(config);
            
            // begin the output to the contained file
            int i = 0;
            sw.writeStartDocument(strings[46], strings[60]);

            sw.writeStartElement(strings[16], id, strings[19]);

            if (elements.length == 0) {
                sw.writeEmptyElement(strings[14], strings[43],
                                     strings[19]);
            } else {
                sw.writeStartElement(strings[14], strings[43],
                                     strings[19]);

                for (i = 0; i < elements.length; i++) {
                    PxConfigurationElement e = elements[i];
                    sw.writeStartElement(strings[14], strings[30],
                                         strings[19]);
                    sw.writeAttribute(strings[14], strings[19],
                                      strings[7], e.getStaticData().getId());
                    sw.writeCharacters(e.getValue());
                    sw.writeEndElement();
                }
                sw.writeEndElement();
            }
            sw.writeEndElement();
            sw.writeEndDocument();

            sw.close();

        } catch (XMLStreamException e) {
            PxLog.error(null,
                        strings[59] + filename + ""
                            + StringUtility.newline + e.getMessage());
        } catch (FileNotFoundException e1) {
            PxLog.error(null, strings[2] + filename + ""
                              + StringUtility.newline + e1.getMessage());
        }

    }

    /**
     * For each modified configurable element of the document, construct a
     * value node beneath a modified-elements node of pad.
     * 
     * @param settingsDoc
     */
    static void addModifiedElements(ComponentDocument settingsDoc,
                                             PxProperty pad) {
        Assert.pxAssert(settingsDoc,
                        strings[25]);
        Assert.pxAssert(pad, strings[15]);
        PxLog.debug(null,
                    strings[12]
                        + pad.getName());

        PxProperty pad2 =
            new PxProperty(strings[65],
                           pad);

        Element[] diffs = settingsDoc.getModifiedConfigurableElements();
        // create a property element for each one under the common parent
        for (Element element : diffs) {
            PxProperty pad3 =
                new PxProperty((element));

            PxProperty pad4 =
                new PxProperty(strings[39],
                               pad2);
            pad4.setValue(pad3.getValue());
            String idString =
                pad3.getAttributeValue(strings[10]);
            Assert.pxAssert(idString,
                            strings[1]
                                + pad3.getName());
            pad4.getElement().setAttributeNS(strings[31],
                                             strings[57],
                                             idString);

            Element[] addedChildren =
                ComponentDocument.getAddedChildElements(element);

            if (addedChildren != null && addedChildren.length > 0) {
                PxLog.warn(null,
                           strings[49]
                               + pad3.getName());
            }
        }

    }

    /**
     * getPreferencesDoc - returns the loaded preferences document.
     */
    public ComponentDocument getPreferencesDoc() {

        return preferencesDoc;
    }

    /**
     * Returns a copy of the default design settings document filled with the
     * saved default design settings.
     */
    public ComponentDocument getDefaultDesignSettings() {
        if (designSettingsDoc == null) {
            PxLog.warn(this, strings[29]);

            ComponentDocument defaultSettingsDoc =
                loadDocument(strings[53]);
            fillSettingsDocument(loadProperty(strings[53]),
                                       null, defaultSettingsDoc);
            return defaultSettingsDoc;
        }
        ComponentDocument defaultSettingsDoc =
            new ComponentDocument(designSettingsDoc.cloneDoc());

        fillSettingsDocument(loadProperty(strings[53]),
                                   null, defaultSettingsDoc);
        return defaultSettingsDoc;
    }

    /**
     * getDefaultDesignSettings - returns a configuration map over the default
     * design settings for the given configurable.
     */
    public ConfigurationMap getDefaultDesignSettings(PxConfigurable c) {

        return (new ConfigurationMap(defaultDesignConfigMap, c, true));
     }

    public void saveSettings(PxDesign design) {
        PxLog.debug(this,
                    strings[11]);
        createSettingsProperty(((PxDesignSettingsImpl) design.getDesignSettings()).getDocument(),
                               strings[48], strings[53]);
    }

    void saveDocuments() {
        PxLog.debug(this, strings[55]);
        createSettingsProperty(preferencesDoc, strings[9],
                               strings[26]);
       saveConfiguration(configurationMap, strings[64], strings[26]); 

    }

    // singleton instance

    private static UserPreferences instance = null;

    // Current xml document holding all the preferences

    private ComponentDocument preferencesDoc;

    // Current cfg doc assocaated with the project design settings

    private ComponentDocument projectSettingsDoc;

    // Current cfg doc assocated with the default design settings for all
    // designs

    private ComponentDocument designSettingsDoc;

    private Object newImpl=null;

    private PxConfiguratorsData configurators = null;

    /*
     * Returns a singleton of UserPreferences
     */

    public static UserPreferences getUserPreferences() {
        if (instance == null) {
            instance = new UserPreferences();
        }
        return instance;
    }

    /**
     * Loads the project settings document and fills it with the saved project
     * settings.
     */

    public ComponentDocument getDefaultProjectSettings() {
        if (projectSettingsDoc == null) {
            PxLog.warn(this, strings[6]);
        }

        ComponentDocument cd = 
            loadDocument(strings[3]);
        fillSettingsDocument(loadProperty(strings[3]), null, cd);
        return cd;
}

    private static final String identifierName;

    private ConfigurationMap configurationMap;

    private ConfigurationMap defaultDesignConfigMap;

    private static XMLOutputFactory xmlOutputFactory = null;

    static
    {
        String[] decoded = new String[66];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '8';
        int position = -1;
        outer: while (true) {
            int key = 108;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toKeyedChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        strings = decoded;
                        settingsFileName = decoded[17];
                        identifierName = decoded[46];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        // second packed segment, decoded with another key
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = '\u000b';
                        position = -1;
                        break;
                }
                key = 39;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    static private final String[] strings;

    private static final String settingsFileName;

    @Override
    public PxConfigurationElement getConfigurationElement(String id) {
        if(configurationMap==null)
            return null;
        return configurationMap.getConfigurationElement(id);
    }

    @Override
    public List<PxConfigurationElement> getConfigurationElements() {
        if(configurationMap==null)
            return Collections.emptyList();
        return configurationMap.getConfigurationElements();
    }

    @Override
    public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor descriptor) {
        return configurationMap.getConfigurationElement(descriptor);
    }

    @Override
    public Map<String, PxConfigurabilityDescriptor> getConfigIDMap() {
        return configurationMap.getConfigIDMap();
    }

    @Override
    public PxConfigEditingContext getConfigEditor() {
        return null;
    }
    
    @Override
    public PxProperty getConfigurableRoot() {
        return new PxProperty(preferencesDoc);
    }

    @Override
    public String getUniqueIdentifier() {
        return strings[54];
    }

    @Override
    public String getConfigurableType() {
        return strings[62];
    }

    @Override
    public PxConfiguratorsData getConfigurators() {
        if(configurators == null)
            configurators = new PxConfiguratorsData(this,Locator.getDefault());
        return configurators;
    }

    @Override
    public Locator getLocator() {
        return Locator.getDefault();
    }

    public Object getNewImpl() {
        return newImpl;
    }

    public void setNewImpl(Object newImpl) {
        this.newImpl = newImpl;
    }

    // a single character is additionally masked before decoding
    private static char[] toKeyedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    // xors each character with the key and a position dependent mask
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 122;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
