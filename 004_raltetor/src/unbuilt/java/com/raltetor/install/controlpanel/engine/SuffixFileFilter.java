/*
 * Accepts a name only when its upper-cased form ends with a suffix decoded at class load and the
 * entry in that directory is not a directory.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class SuffixFileFilter implements FilenameFilter {
   final EngineSession engine;
   private static final String suffix;

   SuffixFileFilter(EngineSession engine) {
      this.engine = engine;
   }

   @Override
   public boolean accept(File dir, String name) {
      // Upper-casing with Locale.ENGLISH keeps the match independent of the default locale.
      return !name.toUpperCase(Locale.ENGLISH).endsWith(suffix) ? false : !(new File(dir, name)).isDirectory();
   }

   // XOR-decodes the suffix string
   static {
      // Character i is XORed with mask[i % 5], and the result is interned.
      int[] mask = new int[]{55, 73, 64, 12, 101};
      char[] ca = "".toCharArray();
      int i = 0;

      do {
         ca[i] = (char)(ca[i] ^ mask[i % 5]);
         ++i;
      } while(i < ca.length);

      suffix = (new String(ca)).intern();
   }
}
