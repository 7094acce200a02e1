/*
 * Static entry points for finding languages, each delegating to PxLanguagesFactoryImpl. The named
 * lookups by project or by design turn a null result into PxIllegalArgumentsException, with a
 * message built from the name, the scope's toString and string-table fragments. getCurrentLanguage
 * looks up the language named by the design's current HDL style and may return null. A static
 * loadState decides the flag that PxLanguageXml.loadLanguages reads through selectLoadFlag.
 */
package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.util.PxIllegalArgumentsException;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStylesFactory;

public class PxLanguagesFactory
{
  private static int loadState;

  public static PxLanguage[] getLanguages(final PxProject project)
  {
      final PxLanguage[] languages = PxLanguagesFactoryImpl.getLanguages(project);
      return languages;
  }
    
  public static PxLanguage getLanguage(final PxProject project, final String name) throws PxIllegalArgumentsException
  {
      final PxLanguage language = PxLanguagesFactoryImpl.getLanguage(project, name);
      if ( language == null )
      {
          // The message joins table entries 3, 1 and 0 around the name and the project text.
          throw PxIllegalArgumentsException.newException(strings[3] + name + strings[1] + project.toString() + strings[0]);
      }
      return language;
  }
    
  public static PxLanguage getLanguage(final PxDesign design, final String name) throws PxIllegalArgumentsException
  {
      final PxLanguage language = PxLanguagesFactoryImpl.getLanguage(design, name);
      if ( language == null )
      {
          throw PxIllegalArgumentsException.newException(strings[4] + name + strings[5] + design.toString() + strings[2]);
      }
      return language;
  }
    
    public static PxLanguage getCurrentLanguage( final PxDesign design )
    {
        final String currentStandardName = HdlStylesFactory.getCurrentHdlStyleIdentifier( design ).getLanguage();
        final PxLanguage language = PxLanguagesFactoryImpl.getLanguage( design, currentStandardName );
        // Unlike getLanguage, a missing language is returned as null, not thrown.
        return language;
    }
      public static void setLoadState(int newLoadState) { loadState = newLoadState; }
    public static int getLoadState() { return loadState; }
    
public static int selectLoadFlag() {
  // A state of 0 gives flag 20 and any other state gives 0; the static initializer sets 101 before
  // this method first runs, so 20 comes back only after a later setLoadState(0).
  if (getLoadState() == 0) return 20;
  return 0;
}

  private static final String[] strings; static { 
      String tmpBUF[] = new String[6];
      int int_tmpBUF = 0;
      String str = "";
      int length = str.length();
      // The first segment is 2 chars long and uses key 27; after it, each length is read from the
      // char that follows the previous segment, the same way as in PxLanguageXml.
      char char_nRadix = 2;
      int offset = -1;
      setLoadState(101);
      // Each block is a run of length-prefixed segments; the first block uses key 27, the second key 89
      do
      {
        offset++;
        // The six slots are filled in order across both blocks, and the messages above index into
        // them.
        tmpBUF[int_tmpBUF++] = decryptString(27, decodeChars(str.substring(offset, offset + char_nRadix)));
        offset += char_nRadix;
        if (offset < length) {
          char_nRadix = str.charAt(offset);
        }
      }
      while (offset < length);

      str = "";
      length = str.length();
      // The second block starts with a 25-char segment and uses key 89.
      char_nRadix = 25;
      offset = -1;
      do
      {
        offset++;
        tmpBUF[int_tmpBUF++] = decryptString(89, decodeChars(str.substring(offset, offset + char_nRadix)));
        offset += char_nRadix;
        if (offset < length) {
          char_nRadix = str.charAt(offset);
        }
      }
      while (offset < length);
    
    strings = tmpBUF;
    }

private static char[] decodeChars(String str) {
  char[] methodExcepted = str.toCharArray();

  if (methodExcepted.length < 2) {
    // Only input shorter than two chars has its first char XORed with 0x18.
    methodExcepted[0] = ((char)(methodExcepted[0] ^ 0x18));
  }
  return methodExcepted;
}

private static String decryptString(int param, char[] arg)
{
  int methodExcepted = arg.length;
  char[] buf = arg;
  int method = param;
  int idx = 0;
  
  while (methodExcepted > idx)
  {
    int mask;
    switch (idx % 7)
    {
      case 0:
        mask = 24;
        break;
      case 1:
        mask = 2;
        break;
      case 2:
        mask = 54;
        break;
      case 3:
        mask = 89;
        break;
      case 4:
        mask = 93;
        break;
      case 5:
        mask = 16;
        break;
      default:
        mask = 24;
        break;
    }
    // For example at index 0, key 27 with mask 24 gives 27 ^ 24 = 3, and key 89 with mask 24 gives
    // 65; the seven masks repeat from index 7.
    buf[idx] = ((char)(buf[idx] ^ (method ^ mask)));
    idx++;
  }
  return new String(buf).intern();
}

}
