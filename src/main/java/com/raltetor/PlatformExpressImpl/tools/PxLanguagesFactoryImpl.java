/*
 * Loads language definitions from a languages XML file under each of a project's directories and
 * caches the array per project. It also keeps a separate per-design array of copies of those
 * languages. Both caches are weak maps keyed by the project or design, so an entry can be dropped
 * once its key is no longer referenced, and a later lookup reloads it. Name lookups scan the
 * relevant array case-insensitively and return the first match or null. The static initializer
 * must finish filling the path-segment table before either map is created or any path is built.
 */
package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxXMLException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PxLanguagesFactoryImpl
{
  private static final String rootDirName;
  
  /**
   * Raw map from project to its loaded PxLanguage array. An empty array is cached too, so a
   * project without language files is not rescanned while its entry lives.
   */
  private static Map languagesByProject;
  
  /**
   * Gives each design its own PxLanguageXml copies rather than the instances shared through the
   * project cache.
   */
  private static Map<PxDesign, PxLanguage[]> languagesByDesign;
  
  /**
   * Holds four segments. Entries 2, 3 and 1, joined in that order, form the languages file path
   * beneath a directory, and entry 0 becomes rootDirName.
   */
  private static final String[] pathSegments;
  
  // decodes the packed string table chunk by chunk
  static 
  {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int pos = -1;
    // Chunks of the first packed string are decoded with seed 79. Once it runs out, chunks of the
    // second string are decoded with seed 6. Each chunk's length is read from the character just
    // before it.
    outer: while (true)
    {
      int seed = 79;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true)
      {
        String value = decode(seed, toChars(chunk));
        switch (stage)
        {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength)
            {
              chunkLength = packed.charAt(pos);
              break;
            }
            // The table and both caches are set only after the second string is used up.
            pathSegments = decoded;
            rootDirName = pathSegments[0];
            languagesByProject = new WeakHashMap();
            languagesByDesign = new WeakHashMap<>();
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength)
            {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0010';
            pos = -1;
            break;
        }
        seed = 6;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }
  
  /**
   * A miss loads the project's languages from disk and stores the array, so later calls return
   * that same array instance.
   */
  public static PxLanguage[] getLanguages(PxProject prj)
  {
    PxLanguage[] result = (PxLanguage[])languagesByProject.get(prj);
    if (result == null)
    {
      result = loadLanguages(prj);
      languagesByProject.put(prj, result);
    }
    return result;
  }
  
  public static PxLanguage getLanguage(PxProject prj, String name)
  {
    return findLanguage(getLanguages(prj), name);
  }
  
  /**
   * The project array is fetched, or loaded, first, and each entry is then copied. Every cached
   * project entry must therefore be a PxLanguageXml, or the cast fails.
   */
  private static PxLanguage[] getDesignLanguages(PxDesign des)
  {
    int m = PxLanguagesFactory.getLoadState();
    PxLanguage[] result = languagesByDesign.get(des);
    if (result == null)
    {
      PxLanguage[] src = getLanguages(des.getProject());
      result = new PxLanguage[src.length];
      int i = 0;
      // with a zero load state the first entry is copied before the bound is checked
      boolean checkBound = m != 0;
      while (true)
      {
        if (checkBound)
        {
          if (i >= src.length) {
            break;
          }
          checkBound = false;
        }
        else
        {
          result[i] = PxLanguageXml.copy((PxLanguageXml)src[i]);
          i++;
          checkBound = true;
        }
      }
      languagesByDesign.put(des, result);
    }
    return result;
  }
  
  public static PxLanguage getLanguage(PxDesign des, String name)
  {
    return findLanguage(getDesignLanguages(des), name);
  }
  
  /**
   * Returns the first language whose name matches ignoring case, or null when none does. The name
   * must be non-null because it is the receiver of the comparison.
   */
  private static PxLanguage findLanguage(PxLanguage[] languages, String name)
  {
    int m = PxLanguagesFactory.getLoadState();
    PxLanguage result = null;
    int i = 0;
    boolean checkBound = m != 0;
    while (true)
    {
      if (checkBound)
      {
        if (i >= languages.length) {
          break;
        }
        checkBound = false;
      }
      else
      {
        PxLanguage language = languages[i];
        if (name.equalsIgnoreCase(language.getName())) {
          result = language;
          break;
        }
        i++;
        checkBound = true;
      }
    }
    return result;
  }
  
  /**
   * Directories are visited in the order getPxPaths returns them, and a directory without the file
   * is skipped. Results are concatenated without removing duplicates, so findLanguage picks the
   * earliest directory's definition.
   */
  private static PxLanguage[] loadLanguages(PxProject prj)
  {
    List result = new ArrayList();
    int m = PxLanguagesFactory.getLoadState();
    String[] paths = prj.getPxDirectories().getPxPaths();
    int len$ = paths.length;
    int i$ = 0;
    boolean checkBound = m != 0;
    while (true)
    {
      if (checkBound)
      {
        if (i$ >= len$) {
          break;
        }
        checkBound = false;
        continue;
      }
      String dir = paths[i$];
      try
      {
        String path = buildLanguagesPath(dir);
        File file = new File(path);
        if (file.exists()) {
          result.addAll(Arrays.asList(loadLanguagesFrom(path, dir)));
        }
      }
      catch (PxXMLException e)
      {
        // A parse failure in one directory is only logged, and the other directories still load.
        PxLog.warn(prj, e.getMessage());
      }
      i$++;
      checkBound = true;
    }
    return (PxLanguage[])result.toArray(new PxLanguage[result.size()]);
  }
  
  /**
   * For a directory "/a" on a system whose separator is "/", the result is "/a/" + segment 2 + "/"
   * + segment 3 + "/" + segment 1.
   */
  private static String buildLanguagesPath(String pxDir)
  {
    String result = pxDir + File.separator + pathSegments[2] + File.separator + pathSegments[3] + File.separator + pathSegments[1];
    return result;
  }
  
  private static PxLanguage[] loadLanguagesFrom(String filePath, String pxDir)
    throws PxXMLException
  {
    return PxLanguageXml.loadLanguages(filePath, pxDir);
  }
  
  /**
   * A string of one character has that character XORed with 5 before decode runs.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 5;
    }
    return chars;
  }
  
  /**
   * Each character is XORed with the seed combined with a key chosen by its position modulo 7, and
   * the result is interned.
   */
  private static String decode(int seed, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 7)
      {
        case 0: key = 49; break;
        case 1: key = 45; break;
        case 2: key = 99; break;
        case 3: key = 16; break;
        case 4: key = 8; break;
        case 5: key = 68; break;
        default: key = 5; break;
      }
      chars[i] = (char) (chars[i] ^ (seed ^ key));
    }
    return new String(chars).intern();
  }
}
