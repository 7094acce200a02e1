/*
 * Loads XML configuration documents into a shared static array and answers queries over them. The
 * first document is the file at configPath under the installation home, followed by any copies
 * found in the locator's directories. Each query keeps only the root children that ConfigFilter
 * accepts for a given attribute value, then collects their children either by a two-name test or
 * by one tag name. init must run before any getter, because the getters log an error and return
 * null while the array is null or empty. Message texts, tag names and the relative config path
 * come from string tables built in static initializers.
 */
package com.raltetor.PlatformExpressImpl.configSupport;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxXMLReaderException;
import com.raltetor.px.common.NodeTest;
import com.raltetor.px.common.PxHome;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.locator.Locator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Holder of the XMLDocument objects loaded from the configurator files.
 */
public class DefaultConfigurators
{

    /**
     * Relative path built at class load from three table entries; it is resolved both under the
     * installation home and under each locator directory.
     */
    private static final String configPath;
    /**
     * Loaded documents in load order, with index 0 the installation file; shared by every getter
     * and replaced only when loadDocuments sees a different path list.
     */
    private static XMLDocument[] documents = null;
    /**
     * this class is not constructable
     */
    private DefaultConfigurators()
    {
    }

    /**
     * Loads the configurator file from the installation and from every
     * location of the given locator.
     * 
     * @param locator
     * @throws PxXMLReaderException 
     * 
     */
    public static void init(Locator locator) throws PxXMLReaderException
    {
        String internalConfigFile = PxHome.getPath() + File.separator + configPath;
        String[] externalConfigFiles = findConfigFiles(configPath, locator);
        // One extra slot is reserved for the internal file, e.g. two matching locator directories
        // give three entries: the home file, then the two in locator order.
        String[] allConfigFiles = new String[externalConfigFiles.length + 1];

        allConfigFiles[0] = internalConfigFile;
        System.arraycopy(externalConfigFiles, 0, allConfigFiles, 1, externalConfigFiles.length);

        loadDocuments(allConfigFiles);
    }
    
    /**
     * Returns, in location order, the paths of files named fileName that exist under each locator
     * location; locations without the file are skipped, so the result can be empty.
     */
    private static String[] findConfigFiles(String fileName, Locator locator)
    {
        ArrayList configFiles = new ArrayList();
        String[] configDirs = new String[]{};

        for (String dir : locator.getLocations())
        {
            File configFile = new File(dir, fileName);

            if (configFile.exists())
            {
                configFiles.add(configFile.toString());
            }
        }
        // The zero-length argument only fixes the element type; toArray allocates a correctly
        // sized array.
        return (String[]) configFiles.toArray(configDirs);
    }

    /**
     * Compares the requested and loaded path lists position by position on their absolute forms,
     * so the same files in a different order count as different and force a reload.
     */
    private static boolean sameDocuments(String[] allConfigFiles)
    {
        if (documents == null || documents.length <= 0 || documents.length != allConfigFiles.length)
        {
            return false;
        }
        for (int i=0; i<allConfigFiles.length; i++)
        {
            File f = new File(allConfigFiles[i]);
            String absNew = f.getAbsolutePath();
            
            // Relative and absolute spellings of one file compare equal once both go through
            // getAbsolutePath.
            String absOld = new File(documents[i].getPathname()).getAbsolutePath();
            
            if (!absNew.equals(absOld))
            {
                return false;
            }
        }
        return true;
    }
    
    private static void loadDocuments(String[] allConfigFiles)
        throws PxXMLReaderException
    {
        // Returns early and keeps the parsed documents when the path list is unchanged; otherwise
        // every file is parsed again.
        if ( (documents != null && documents.length > 0 && sameDocuments(allConfigFiles)) )
        {
            return;
        }

        // The old array is replaced before parsing, so if a file fails, the array holds the
        // earlier documents followed by null slots.
        documents = new XMLDocument[allConfigFiles.length];

        for (int i = 0; i < allConfigFiles.length; i++)
        {
            try
            {
                // Each path is logged at debug level before it is parsed.
                PxLog.debug(null,getString(4) +allConfigFiles[i] +"");
                documents[i] = new XMLDocument(allConfigFiles[i]);
            }
            catch (SAXException saxEx)
            {
                // Parse and I/O failures are wrapped with the file path and the cause message on a
                // new line, and the original exception is kept as the cause; the first failing
                // file ends the load.
                throw PxXMLReaderException.newException(
                    getString(9) +
                        allConfigFiles[i] + "" +
                        StringUtility.newline + saxEx.getMessage(),
                    saxEx);
            }
            catch (IOException ioEx)
            {
                throw PxXMLReaderException.newException(
                    getString(2) +
                        allConfigFiles[i] + "" +
                        StringUtility.newline + ioEx.getMessage(),
                    ioEx);
            }
        }
    }

    /**
     * Returns the children of e whose local name matches either entry of the anonymous test's
     * two-name table; getConfigurators applies it to each accepted config element.
     */
    static Element[] getNamedChildren(Element e)
    {
        NodeTest ct = new NodeTest()
        {
            private static final String[] tagNames = new String[2];

            // Decodes the tag name table at class load
            static
            {
                // Fills the two-entry table once, when the anonymous class initializes; after the
                // first segment, the character following each segment gives the length of the next
                // one.
                int count = 0;
                String temp = "";
                int strlen = temp.length();
                int c = 20;
                int idx = -1;

                while (true)
                {
                    idx++;
                    tagNames[count++] = decode(63, toXorChars(temp.substring(idx, idx + c)));

                    if ((idx += c) >= strlen)
                    {
                        break;
                    }
                    c = temp.charAt(idx);
                }
            }

            @Override
            public boolean filter(Element e)
            {
                // The match uses getLocalName, so a null local name fails both equals calls and
                // the element is rejected.
                if ( (tagNames[1].equals(e.getLocalName()))
                    || (tagNames[0].equals(e.getLocalName())))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }

            // A single-character segment gets an extra XOR with a fixed value; longer segments are
            // returned unchanged.
            private static char[] toXorChars(String s)
            {
                char[] asChar = s.toCharArray();

                if (asChar.length < 2)
                {
                    asChar[0] ^= 58;
                }

                return asChar;
            }

            private static String decode(int key, char[] asChar)
            {
                // Each character is XORed with key combined with a value picked by position modulo
                // 7, so the pattern repeats every seven characters; interning shares the result
                // with equal strings.
                for (int i = 0, length = asChar.length; i < length; i++)
                {
                    int k;

                    switch (i % 7)
                    {
                        case 0:
                            k = 93; break;
                        case 1:
                            k = 40; break;
                        case 2:
                            k = 123; break;
                        case 3:
                            k = 61; break;
                        case 4:
                            k = 72; break;
                        case 5:
                            k = 67; break;
                        default:
                            k = 58; break;
                    }

                    asChar[i] ^= key ^ k;
                }

                return new String(asChar).intern();
            }
        };

        return XMLDocument.filterChildren(e, ct);
    }

    /**
     * Gets the configurator.
     *
     * @param configAllow the config allow
     * @return Returns the configurator
     */
    public static Element[] getConfigurators(String configAllow)
    {
        // Called before a successful init, this returns null rather than an empty array, so
        // callers must check for null.
        if (null == documents || documents.length < 1)
        {
            PxLog.error(null, getString(7));
            return null;
        }

        ArrayList configurators = new ArrayList();

        // Loop over all loaded configuration files.
        for (XMLDocument document: documents)
        {
            // Only direct children of each root are tested; results follow document order, then
            // element order within each document.
            Element[] configs = XMLDocument.filterChildren(document.getRoot(), new ConfigFilter(configAllow));
            for (Element e: configs)
            {
                // Matches are appended into one flat list, so elements from the installation file
                // come before those from external files.
                configurators.addAll(Arrays.asList(getNamedChildren(e)));
            }
        }

        return (Element[]) configurators.toArray(new Element[configurators.size()]);
    }
    
    /**
     * Accepts an element whose local name equals the first table entry and whose attribute named
     * by the second entry equals the value given to the constructor.
     */
    private static class ConfigFilter implements NodeTest 
    {
        String attributeValue;
        private static final String[] names = new String[2];

        // Decodes the name table at class load
        static
        {
            int count = 0;
            String temp = "";
            int strlen = temp.length();
            int c = 13;
            int idx = -1;

            while (true)
            {
                idx++;
                names[count++] = decode(127, toXorChars(temp.substring(idx, idx + c)));

                if ((idx += c) >= strlen)
                {
                    break;
                }
                c = temp.charAt(idx);
            }
        }
        
        ConfigFilter(String v) {
            attributeValue = v;
        }
        
        @Override
        public boolean filter(Element e)
        {
            // configAllow must be non-null, because it is the receiver of equals and a null value
            // throws on the first tested element.
            return attributeValue.equals(XMLDocument.getAttribute(e, names[1])) &&
                names[0].equals(e.getLocalName());
        }

        private static char[] toXorChars(String s)
        {
            char[] asChar = s.toCharArray();

            if (asChar.length < 2)
            {
                asChar[0] ^= 90;
            }

            return asChar;
        }

        private static String decode(int key, char[] asChar)
        {
            for (int i = 0, length = asChar.length; i < length; i++)
            {
                int k;

                switch (i % 7)
                {
                    case 0:
                        k = 106; break;
                    case 1:
                        k = 88; break;
                    case 2:
                        k = 104; break;
                    case 3:
                        k = 16; break;
                    case 4:
                        k = 110; break;
                    case 5:
                        k = 84; break;
                    default:
                        k = 90; break;
                }

                asChar[i] ^= key ^ k;
            }

            return new String(asChar).intern();
        }
    };
    
    /**
     * The three public getters share collectChildElements and differ only in the tag name read
     * from the string table.
     */
    public static Element[] getConfigHooks(String configAllow)
    {
        return collectChildElements(configAllow, getString(5));
    }
    
    public static Element[] getValidators(String configAllow)
    {
        return collectChildElements(configAllow, getString(8));
    }
    
    public static Element[] getHookConfigurators(String configAllow)
    {
        return collectChildElements(configAllow, getString(3));
    }
    
    /**
     * Same traversal as getConfigurators, but it takes children of each accepted config element by
     * a single tag name instead of the two-name test.
     */
    private static Element[] collectChildElements(String configAllow, String tagName)
    {
        if (null == documents || documents.length < 1)
        {
            // The not-initialized case logs a different message entry than getConfigurators does.
            PxLog.error(null, getString(6));
            return null;
        }

        ArrayList configurators = new ArrayList();

        // Loop over all loaded configuration files.
        for (XMLDocument document: documents)
        {
            Element[] configs = XMLDocument.filterChildren(document.getRoot(), new ConfigFilter(configAllow));
            for (Element e: configs)
            {
                configurators.addAll(Arrays.asList(XMLDocument.getChildElements(e, tagName)));
            }
        }

        return (Element[]) configurators.toArray(new Element[configurators.size()]);
    }

    /**
     * Eleven entries, filled by the two passes below and read by index through getString.
     */
    private static final String strings[] = new String[11];

    // Decodes the string table in two segments, then builds the config path
    static
    {
        // Static fields initialize in textual order, so strings is already allocated here, and
        // configPath, which is final, is assigned at the end because it reads three entries.
        int count = 0;
        String temp = "";
        int strlen = temp.length();
        int c = 26;
        int idx = -1;

        while (true)
        {
            idx++;
            strings[count++] = decode(45, toXorChars(temp.substring(idx, idx + c)));

            if ((idx += c) >= strlen)
            {
                break;
            }
            c = temp.charAt(idx);
        }

        // The second pass keeps filling from the count reached by the first pass, using its own
        // key.
        temp = "";
        strlen = temp.length();
        c = 75;
        idx = -1;

        while (true)
        {
            idx++;
            strings[count++] = decode(98, toXorChars(temp.substring(idx, idx + c)));

            if ((idx += c) >= strlen)
            {
                break;
            }
            c = temp.charAt(idx);
        }

        // Joins entries 1, 10 and 0 in that order into three path components, e.g. x/y/z on a
        // system whose separator is "/".
        configPath = getString(1) + File.separator + getString(10) + File.separator + getString(0);
    }

    private static String getString(int i)
    {
        return strings[i];
    }

    private static Exception passThrough(Exception e)
    {
        return e;
    }

    private static char[] toXorChars(String s)
    {
        char[] asChar = s.toCharArray();

        if (asChar.length < 2)
        {
            asChar[0] ^= 122;
        }

        return asChar;
    }

    /**
     * Same scheme as the nested decoders but with this class's own position table; the array
     * passed in is modified in place.
     */
    private static String decode(int key, char[] asChar)
    {
        for (int i = 0, length = asChar.length; i < length; i++)
        {
            int k;

            switch (i % 7)
            {
                case 0:
                    k = 118; break;
                case 1:
                    k = 116; break;
                case 2:
                    k = 66; break;
                case 3:
                    k = 75; break;
                case 4:
                    k = 57; break;
                case 5:
                    k = 122; break;
                default:
                    k = 122; break;
            }

            asChar[i] ^= key ^ k;
        }

        return new String(asChar).intern();
    }
}
