/*
 * Lets ResourceBundle.getBundle load property bundles from files on disk: newBundle accepts a
 * single format name from its decoded string table, filters the locale, turns the base name and
 * locale into a path and reads the file through a reader with a fixed charset. Returning null for
 * a rejected format, a rejected locale or a missing file lets getBundle go on to its next
 * candidate.
 */
package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
* By providing a class derived from
* ResourceBundle.Control to ResourceBundle.getBundle(), resource
* bundles can be loaded from the file system instead of the
* classpath.
*/
public class ResourceBundleControl extends ResourceBundle.Control {

   final Messages messages;

   // Strings are stored XOR-encoded and decoded on class load.
   private static final String[] strings = new String[]{
      decode(""), // 0
      decode(""), // 1
      decode(""), // 2
      decode("")  // 3
   };

   public ResourceBundleControl(Messages messages) {
      this.messages = messages;
   }

   /**
    * Same XOR scheme as the dialog's table, but with its own five keys, so each table decodes only
    * with its own keys.
    */
   private static String decode(String s) {
      final char[] chars = s.toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
         final int key;
         switch ( i % 5 ) {
            case 0:
               key = 91;
               break;
            case 1:
               key = 78;
               break;
            case 2:
               key = 32;
               break;
            case 3:
               key = 65;
               break;
            default:
               key = 9;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   @Override
      public ResourceBundle newBundle(
         String baseName, Locale locale, String format,
         ClassLoader loader, boolean reload)
         throws IllegalAccessException, InstantiationException,
                IOException {
            // Any format other than the one in strings[2] is declined.
            if ( !format.equals(strings[2]) )
               return null;
            // Only a bare locale or one with language and country but no variant is loaded.
            if ( !locale.getLanguage().equals("") &&
                 (locale.getCountry().equals("") ||
                  !locale.getVariant().equals("")) )
               return null;
         
            // For base name msgs and locale de_DE, toBundleName gives msgs_de_DE, and
            // toResourceName replaces dots with slashes and appends the suffix held in strings[3].
            final String bundleName = toBundleName(baseName, locale);
            final String resourceName =
               toResourceName(bundleName, strings[3]);
            PropertyResourceBundle bundle = null;
            FileInputStream stream = null;
            InputStreamReader reader = null;
            try {
               // The path is tried first as given, relative to the working directory, and then
               // with the strings[0] prefix; if neither names a regular file, bundle stays null.
               File file = new File(resourceName);
               if ( !file.isFile() )
                  file = new File(strings[0] + resourceName);
               if ( file.isFile() ) {
                  stream = new FileInputStream(file);
                  reader = new InputStreamReader(
                     stream, strings[1]);
                  bundle = new PropertyResourceBundle(reader);
               }
            } finally {
               // Close failures are swallowed, so a bundle that has already loaded is still
               // returned.
               try {
                  if ( null != reader )
                     reader.close();
                  if ( null != stream )
                     stream.close();
               } catch (Exception e) {
               }
            }
            return bundle;
         }
}
