package com.raltetor.px.convert;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.AutoConverter;
import com.raltetor.px.common.SPIRITTranslate;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.XSLTranslate;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

public class CvtSpirit1_4ToSpirit1_5
    extends ConverterDialog {

   private final String inputPaths[];
   private final String checkPaths[] = { strings[12] + File.separator
      + strings[15] + File.separator + strings[4] };
   private final String outputPaths[] = { strings[12] + File.separator
      + strings[15] + File.separator + strings[4] };
   private final String validatePaths[] = { 
       strings[12] + File.separator + strings[15] + File.separator + strings[4] };
   private final String reportPaths[] = { 
       strings[12] + File.separator + strings[15] + File.separator + strings[4] };

   static final String[] defaultPath;

   private AutoConverter spiritConverter = new SPIRITTranslate();
   private AutoConverter xslConverter = new XSLTranslate();

   Map<String, AutoConverter> converters =
      new HashMap<String, AutoConverter>();
   private boolean initialized = false;

   /**
    * Validates an entry before conversion.
    * Checks that the entry has a version and that it is not above the maximum version.
    * @param me - a map entry describes a CML entry
    * @return true if this entry passes the validation
    */
   @Override
   protected boolean isVersionAcceptable(MapEntry me) throws Exception {
      String version = schemaVersionOf(me);
      if (!StringUtility.isValidNonWhiteString(version)) {
         PxLog.warn(this, strings[16] + me.my_file.getCanonicalPath() + strings[3]);
         return false;
      }
      if (getMaximumVersion().compareTo(version) < 0) {
         PxLog.warn(this, strings[5] + me.my_file.getCanonicalPath()
             + strings[8] + version + strings[2]);
         return false;
      }
      return true;
   }

   /**
    * Constructor: Register converters.
    */
   public CvtSpirit1_4ToSpirit1_5() {
      inputPaths = new String[] { strings[12] + File.separator
         + strings[15] + File.separator + strings[10] };
      registerConverters();
   }

   public CvtSpirit1_4ToSpirit1_5( String[] args) {
      super(args, strings[14], strings[11], strings[17]);
      inputPaths = new String[] { strings[12] + File.separator
         + strings[15] + File.separator + strings[4] };
      registerConverters();
   }

   /**
    * Registers the SPIRIT converter for the converter paths.
    */
   private void registerConverters() {
      converters.put(inputPaths[0], spiritConverter);
      converters.put(validatePaths[0], spiritConverter);
      converters.put(reportPaths[0], spiritConverter);
      converters.put(outputPaths[0], spiritConverter);
      initialized = true;
   }

   /**
    * Converts given document.
    * 
    * @param input
    *          Document to be converted.
    * @param paths
    *          Converter paths.
    * @return The converted document.
    */
   private XMLDocument convertDocument(XMLDocument input,
                                       String[] paths) {
      if (paths == null) {
         return input;
      }
      logConversion(input);
      // Convert and return.
      String name = input.getPathname();
      if (StringUtility.isValidNonWhiteString(name)) {
         try {
            InputStream doc = new FileInputStream(name);

            // Find converters
            for (String path : paths) {
               if (!StringUtility.isValidNonWhiteString(path)) {
                  // Ignore empty paths.
                  continue;
               }

               // Set options and convert document.
               String[] options = { path };
               AutoConverter converter = findConverter(path);
               converter.setOptions(options);
               doc = converter.convert(doc);
            }
            return new XMLDocument(doc, 4);
         }
         catch (FileNotFoundException e) {
            return null; // No file, no doc
         }
         catch (IOException e) {
            return null; // Can't read the file or config,
            // No output doc
         }
         catch (SAXException e) {
            return null; // Can't parse the file, no output doc
         }
      }
      return null;
   }

   /**
    * Returns converter based on registry key.
    * @param key The registry path.
    * @return Converter, or default XSL Translator if none found.
    */
   private AutoConverter findConverter(String key) {
      if (!initialized) {
         registerConverters();
      }
      AutoConverter converter = converters.get(key);
      if (converter == null) {
         converter = xslConverter;
      }
      return converter;
   }

   // For stage 1 conversion
   @Override
   protected XMLDocument convertKindZero(XMLDocument input) {
      return convertDocument(input, inputPaths);
   }

   // For stage 2 conversion
   @Override
   protected XMLDocument convertKindFour(XMLDocument input) {
      return convertDocument(input, inputPaths);
   }

   // For stage 3 conversion
   @Override
   protected XMLDocument convertKindOne(XMLDocument input) {
      return convertDocument(input, checkPaths);
   }

   // For stage 4 conversion
   @Override
   protected XMLDocument convertKindThree(XMLDocument input) {
      return convertDocument(input, null);
   }

   // For stage 5 conversion
   @Override
   protected XMLDocument convertKindTwo(XMLDocument input) {
      return convertDocument(input, outputPaths);
   }

   // For stage 6 conversion
   @Override
   protected XMLDocument convertKindFive(XMLDocument input) {
      return convertDocument(input, null);
   }

   // For stage 7 conversion
   @Override
   protected XMLDocument convertKindSix(XMLDocument input) {
      return convertDocument(input, validatePaths);
   }

   // For stage 8 conversion
   @Override
   protected XMLDocument convertKindSeven(XMLDocument input) {
      return convertDocument(input, reportPaths);
   }

   /**
    * Logs the document about to be converted.
    * @param doc The document to be converted.
    */
   private void logConversion(XMLDocument doc) {
      logMessage(strings[9] + doc.getPathname() + strings[13]
         + versionOfDocument(doc) + "");
   }

   /**
    * Creates this converter dialog, sets its title and runs it.
    * @param args The files passed to run the dialog.
    * */
   public static void main(String[] args) {
      ConverterDialog m = new CvtSpirit1_4ToSpirit1_5(args);
      m.setTitle(strings[1]);
      m.run();
   }


   private static final String[] strings;
   static {
      String[] s = new String[18];
      int i = 0;
      String k =
         "";
      int j = k.length();
      int c = 5;
      // The first block is decoded with key 54, the second with key 16.
      int key = 54;
      for (int n = -1; ;) {
         String v = k.substring(++n, n + c);
         char[] a = toPaddedChars(v);
         s[i++] = decryptString(key, a);
         if ((n += c) < j) {
            c = k.charAt(n);
            continue;
         }
         if (key != 54) {
            break;
         }
         k =
            "";
         j = k.length();
         c = 17;
         n = -1;
         key = 16;
      }
      strings = s;
      defaultPath = new String[] { strings[0] + File.separator
         + strings[7] + File.separator + strings[6] };
   }

   private static char[] toPaddedChars(final String v) {
      char[] a = v.toCharArray();
      if (a.length < 2) {
         a[0] ^= 47;
      }
      return a;
   }

   private static String decryptString(final int key, final char[] a) {
      for (int n = 0, l = a.length; n < l; ++n) {
         int mask;
         switch (n % 7) {
         case 0:
            mask = 79;
            break;
         case 1:
            mask = 35;
            break;
         case 2:
            mask = 73;
            break;
         case 3:
            mask = 127;
            break;
         case 4:
            mask = 74;
            break;
         case 5:
            mask = 89;
            break;
         default:
            mask = 47;
         }
         a[n] ^= key ^ mask;
      }
      return new String(a).intern();
   }

}
