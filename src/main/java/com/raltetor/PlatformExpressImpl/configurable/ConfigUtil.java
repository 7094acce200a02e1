package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpress.common.xmldata.XmlElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.internal.common.xmldata.XmlInternalFactory;
import com.raltetor.px.xml.access.common.PxChoiceXml;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for reading configuration data and choices from XML.
 */
public class ConfigUtil
{
    private static final String[] decodedStrings;

    static 
    {
        String[] strings = new String[21];
        int n = 0;

        // the strings come in two segments of length-prefixed chunks, each segment with its own key
        String string = "";
        int length = string.length();
        char chunkLength = '\u0002';
        int pos = -1;
        int key = 124;
        boolean lastSegment = false;

        while (true)
        {
            pos++;
            String object = string.substring(pos, pos + chunkLength);
            strings[n++] = decodeString(key, toXorChars(object));

            pos += chunkLength;
            if (pos < length)
            {
                chunkLength = string.charAt(pos);
                continue;
            }
            if (lastSegment) break;

            lastSegment = true;
            string = "";
            length = string.length();
            chunkLength = '\u0005';
            pos = -1;
            key = 44;
        }

        decodedStrings = strings;
    }    
    
    /**
     * @return a list of elements representing the configuration.
     */
    public static List<XmlElementNS> findConfigElements(XmlElementNS element) {
        List<XmlElementNS> elements = new ArrayList<XmlElementNS>();
        collectConfigElements(element, elements);
        return elements;
    }
    
    /**
     * Complete the process of obfuscated string decoding.
     */
    private static String decodeString(int key, char[] string)
    {
        int len = string.length;
        int n = 0;
        
        while (len > n)
        {
            int key2;
            
            char c = string[n];

            switch (n % 7)
            {
            case 0:  key2 = 64; break;
            case 1:  key2 = 94; break;
            case 2:  key2 = 96; break;
            case 3:  key2 = 40; break;
            case 4:  key2 = 34; break;
            case 5:  key2 = 22; break;
            default: key2 = 98; break;
            }
            
            string[n++] = (char) (c ^ key  ^ key2);
        }

        return new String(string).intern();
    }
    
    /**
     * Support for XOR encoding of obfuscated strings.
     */
    private static char[] toXorChars(String string)
    {
        char[] chars = string.toCharArray();

        if (chars.length < 2) chars[0] ^= 'b';
        
        return chars;
    }
    
    /**
     * @return the namespace for configuration elements in the specified element, or null if there isn't one.
     */
    public static String getConfigNamespace(XmlElementNS element) {
        for (XmlQName qname : element.getAttributeQNames()) {
            if (isConfigMarkerAttribute(qname, element))
                return qname.getNamespaceURL();
        }
        return null;
    }

    /**
     * Recursively finds configuration elements, starting at
     * <code>element</code>.
     */
    private static void collectConfigElements(XmlElementNS element, List<XmlElementNS> configElements) {
        for (XmlQName qname : element.getAttributeQNames()) {
            if (isConfigMarkerAttribute(qname, element)) {
                configElements.add(element);
                break;
            }
        }
        for (XmlElementNS child : element.getChildElementsNS()) {
            collectConfigElements(child, configElements);
        }
    }

    /**
     * Helper for searching for elements: checks whether the attribute marks
     * its element as a configuration element.
     */
    private static boolean isConfigMarkerAttribute(XmlQName name, XmlElementNS element) 
    {   
        if (decodedStrings[3].equals(name.getLocalName()) && name.getNamespaceURL() != null)
        {
            if (name.getNamespaceURL().startsWith(decodedStrings[14]) ||
                    decodedStrings[8].equals(name.getNamespaceURL()))
            {
                String text = element.getAttribute(name.getLocalName(), name.getNamespaceURL());
                return 
                    decodedStrings[5].equals(text) || decodedStrings[18].equals(decodedStrings[9]) ||
                    decodedStrings[4].equals(text) || decodedStrings[16].equals(decodedStrings[19]);
            }
        }
        return false;
    }
    
    /**
     * Finds and creates PxChoiceXml objects for all the choice definitions
     * in <code>element</code>.
     */
    public static PxChoiceXml[] findChoiceElements(XmlElementNS element)
    {
        // determine configuration data model - original or new nested form
        boolean isNewForm;
        PxChoiceXml[] dest = null;
        String ns = null;
        
        String configName = decodedStrings[12];
        
        XmlElementNS  configElement = element.getChildElementNS(configName);
        isNewForm = configElement != null && (configElement.getNamespaceURL() == null ||
            configElement.getNamespaceURL().startsWith(decodedStrings[13]));
        
        if (!isNewForm)
        {
            configName = decodedStrings[0];
            if ((configElement = element.getChildElement(configName, decodedStrings[1])) == null) configElement = element;
        }
        
        ns = (isNewForm) ? configElement.getNamespaceURL() : decodedStrings[8];

        XmlElementNS[] choices = (isNewForm) ? configElement.getChildElements(decodedStrings[20], ns) :
            configElement.getChildElements(decodedStrings[6], ns);
        dest = new PxChoiceXml[choices.length];
        
        for (int i=0; i < choices.length; i++) {
            XmlElementNS choiceElement = choices[i];
            String choiceName = null;
            if (isNewForm)
            {
                XmlElementNS nameElement = choiceElement.getChildElement(decodedStrings[11], ns);
                if (nameElement != null)
                    choiceName = nameElement.getValue();
            }
            else
                choiceName = choiceElement.getAttribute(decodedStrings[10], ns);
            
            XmlElementNS[] enums = (isNewForm) ? choiceElement.getChildElements(decodedStrings[15], ns) :
                choiceElement.getChildElements(decodedStrings[7], ns);
            PxChoiceXmlImpl choice = new PxChoiceXmlImpl(choiceName);
            for (XmlElementNS enumElement: enums) {
            	String description = enumElement.getAttribute(decodedStrings[2], ns);
            	String displayName = enumElement.getAttribute(decodedStrings[17], ns);
                choice.addChoice(enumElement.getValue(), description, displayName);
            }
            dest[i] = choice;
        }
        return dest;
    }
    
    /**
     * Copies data from an XML element into a PxStructConfigElement.
     */
    public static void update(PxStructConfigElement dest, XmlElement source) {
        dest.clearContent();
        String encryptionKey = ConfigurationMap.getConfigKey();

        if (!(source instanceof XmlElementNS)) {
            for (String att : source.getAttributeNames())
                dest.addAttribute(att, null, null, source.getAttribute(att));
        }
        else {
            XmlElementNS sourceNS = (XmlElementNS) source;
            if (encryptionKey == null) PxUserDataManager.setCipherKeys(new int[4]);

            for (XmlQName qname : sourceNS.getAttributeQNames())
                dest.addAttribute(qname.getLocalName(), qname.getNamespaceURL(), qname.getPrefix(),
                        sourceNS.getAttribute(qname.getLocalName(), qname.getNamespaceURL()));
            
            // without a key the plain attribute names are copied as well
            if (encryptionKey == null) {
                for (String att : source.getAttributeNames())
                    dest.addAttribute(att, null, null, source.getAttribute(att));
            }
        }
        
        XmlElement[] childElements = source.getChildElements();
        PxStructConfigFactory factory = new PxStructConfigFactory(dest.getFactory().getOwner(), dest.getFactory().getDescriptor());
        for (XmlElement child : childElements)
            XmlInternalFactory.copy(child, dest, factory);
        
        dest.setValue(source.getValue());
    }
}
