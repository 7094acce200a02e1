package com.raltetor.px.convert;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.AutoConverter;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.XSLTranslate;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;

/**
 * CvtPx3_9ToSpirit1_4 class
 * This class is responsible for the conversion of Px3.9.x IP XML documents to
 * Spirit compliant 1.4 XML.
 **/
public class CvtPx3_9ToSpirit1_4 extends ConverterDialog
{

    /**
     * Transform that will be used - single instance persists for the lifetime
     * of this converter.
     */
    private AutoConverter converter = new XSLTranslate();

    private final String baseStylesheet;

    private final String sectionStylesheet;

    private final String pageStylesheet;

    private final String fileStylesheet;

    private final String partStylesheet;

    /** Decoded string table used by this class. */
    private static final String[] STRINGS;

    static
    {
        String[] decoded = new String[25];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0010';
        int pos = -1;
        outer: while (true)
        {
            int key = 31;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true)
            {
                String plain = decode(key, toChars(chunk));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = plain;
                        if ((pos += chunkLength) < encodedLength)
                        {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = plain;
                        if ((pos += chunkLength) < encodedLength)
                        {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // switch to the second encoded table
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '\n';
                        pos = -1;
                        break;
                }
                key = 74;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public CvtPx3_9ToSpirit1_4()
    {
        baseStylesheet =
            STRINGS[19] +
            File.separator +
            STRINGS[10] +
            File.separator +
            STRINGS[3];
        sectionStylesheet =
            STRINGS[21] +
            File.separator +
            STRINGS[4] +
            File.separator +
            STRINGS[9];
        pageStylesheet =
            STRINGS[21] +
            File.separator +
            STRINGS[4] +
            File.separator +
            STRINGS[17];
        fileStylesheet =
            STRINGS[21] +
            File.separator +
            STRINGS[4] +
            File.separator +
            STRINGS[5];
        partStylesheet =
            STRINGS[21] +
            File.separator +
            STRINGS[4] +
            File.separator +
            STRINGS[8];
    }

    /**
    * Check any entries before scheduling them to be processed.
    * (These should be user interface-independent)
    */
    @Override
    protected boolean isVersionAcceptable(ConverterDialog.MapEntry entry) throws Exception
	    {
	       String v = schemaVersionOf(entry);
	       if (!StringUtility.isValidNonWhiteString(v))
	       {
	           PxLog.error(this, STRINGS[16] +
	           entry.my_file.getCanonicalPath() + STRINGS[18]);
	           return false;
	       }
	
	       if (getMaximumVersion().compareTo(v) < 0)
	       {
	           PxLog.warn(this, STRINGS[6] +
	                      entry.my_file.getCanonicalPath() + STRINGS[23] + v +
	                      STRINGS[24]);
	           return false;
	       }
	
	       return true;
	    }

    public CvtPx3_9ToSpirit1_4(String[] args)
    {
        super(args,
              STRINGS[20],
              STRINGS[12],
              STRINGS[22]);
        baseStylesheet =
            STRINGS[21] +
            File.separator +
            STRINGS[4] +
            File.separator +
            STRINGS[0];
        sectionStylesheet =
            STRINGS[21] +
            File.separator +
            STRINGS[4] +
            File.separator +
            STRINGS[7];
        pageStylesheet =
            STRINGS[21] +
            File.separator +
            STRINGS[4] +
            File.separator +
            STRINGS[15];
        fileStylesheet =
            STRINGS[21] +
            File.separator +
            STRINGS[4] +
            File.separator +
            STRINGS[1];
        partStylesheet =
            STRINGS[21] +
            File.separator +
            STRINGS[4] +
            File.separator +
            STRINGS[13];
    }

    /**
     * Utility method for converting an XMLDocument using a given stylesheet.
     * This is needed by every primary type except Plain.
     *
     * @param xmldoc XMLDocument - XML document to convert.
     * @param stylesheet String - pathname of a stylesheet to use for translation.
     * @return XMLDocument - Converted document.
     */
    private XMLDocument applyStylesheet(XMLDocument xmldoc, String stylesheet)
    {
        if (!StringUtility.isValidNonWhiteString(stylesheet))
            { return xmldoc; }
        logConversion(xmldoc);
        String[] options = new String[] { stylesheet };
        converter.setOptions(options);
        return converter.convert(xmldoc);
    }

    /**
     * Convert the base variant document to Spirit1.4 XML
     *
     * @param xmldoc XMLDocument - XML document to convert
     * @return XMLDocument - converted document
     */
    @Override
    protected XMLDocument convertKindZero(XMLDocument xmldoc)
    {
        return applyStylesheet(xmldoc, baseStylesheet);
    }

    /**
     * Convert a primary document to Spirit1.4 XML using the base stylesheet.
     * @param xmldoc XMLDocument - XML Document to convert
     * @return XMLDocument - converted document
     */
    @Override
    protected XMLDocument convertKindFour(XMLDocument xmldoc)
    {
        return applyStylesheet(xmldoc, baseStylesheet);
    }

    /**
     * Convert a module document to Spirit1.4 XML
     *
     * @param xmldoc XMLDocument - XML document to convert
     * @return XMLDocument - converted document
     */
    @Override
    protected XMLDocument convertKindOne(XMLDocument xmldoc)
    {
        return applyStylesheet(xmldoc, sectionStylesheet);
    }

    /**
     * Convert a part to Spirit1.4 XML
     *
     * @param xmldoc XMLDocument - XML document to convert
     * @return XMLDocument - converted document
     */
    @Override
    protected XMLDocument convertKindThree(XMLDocument xmldoc)
    {
        return applyStylesheet(xmldoc, partStylesheet);
    }

    /**
     * Convert a page document to Spirit1.4 XML
     *
     * @param xmldoc XMLDocument - XML document to convert
     * @return XMLDocument - converted document
     */
    @Override
    protected XMLDocument convertKindTwo(XMLDocument xmldoc)
    {
        return applyStylesheet(xmldoc, pageStylesheet);
    }

    /**
     * Convert a plain xml documents to Spirit1.4 XML
     * @param xmldoc XMLDocument - document to convert
     * @return XMLDocument converted document
     */
    @Override
    protected XMLDocument convertKindFive(XMLDocument xmldoc)
    {
        return applyStylesheet(xmldoc, null);
    }

    /**
     * Convert a file document to Spirit1.4 XML
     *
     * @param xmldoc XMLDocument - XML document to convert
     * @return XMLDocument - converted document
     */
    @Override
    protected XMLDocument convertKindSix(XMLDocument xmldoc)
    {
        return applyStylesheet(xmldoc, fileStylesheet);
    }

    private void logConversion(XMLDocument xmldoc)
    {
        logMessage(STRINGS[14] + xmldoc.getPathname() + STRINGS[2] + versionOfDocument(xmldoc));
    }

    public static void main(String[] args)
    {
        ConverterDialog cvt = new CvtPx3_9ToSpirit1_4(args);
        cvt.setTitle(STRINGS[11]);
        cvt.run();
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    /** XORs every character with the key and a position-dependent mask. */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 111;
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
