/*
 * Looks up message text by key in a resource bundle whose name is rebuilt at class load by
 * XOR-decoding length-prefixed chunks of a string; getString is the only public entry.
 */
package com.raltetor.px.batch;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class to fetch strings from the resource bundle.
 */

public class Messages {

  private static final String BUNDLE_NAME;
  private static final ResourceBundle RESOURCE_BUNDLE;



  static
  {
      String[] content = new String[2];
      int index = 0;
      String s = "";
      int length = s.length();
      char key = '\u001c';
      int pos = -1;
      while (true)
      {
          // Skips the length character; each later chunk length is read just past the previous
          // chunk.
          pos++;
          int k = 62;
          content[index++] = decrypt(k, toXorChars(s.substring(pos, pos + key)));
          if ((pos += key) >= length)
          {
              break;
          }
          key = s.charAt(pos);
      }

      BUNDLE_NAME = content[0];
      RESOURCE_BUNDLE = ResourceBundle.getBundle(content[1]);
  }

  private Messages() {}

  public static String getString(String key) {
      try
      {
          return RESOURCE_BUNDLE.getString(key);
      } catch(MissingResourceException e)
      {
          // A missing key yields it wrapped in exclamation marks, e.g. "x" gives "!x!", rather
          // than an exception.
          return "!" + key + "!";
      }

  }



  /**
   * Only a one-character chunk is altered, by XOR with '2'.
   */
  private static char[] toXorChars(String s)
  {
      char[] chars = s.toCharArray();
      if (chars.length < 2 )
      {
          chars[0] ^= '2';
      }
      return chars;
  }

  
  /**
   * Masks each character by XOR with a value picked by index mod 7 and k; position 7 reuses
   * position 0's mask.
   */
  private static String decrypt(int k, char[]  content) {
      int len = content.length;
      for (int i = 0; i < len; i++) {
        switch (i % 7) {
        case 0:
          content[i] = (char) ((int) content[i] ^ ('H' ^ k));
          break;
        case 1:
          content[i] = (char) ((int) content[i] ^ (',' ^ k));
          break;
        case 2:
          content[i] = (char) ((int) content[i] ^ ('B' ^ k));
          break;
        case 3:
          content[i] = (char) ((int) content[i] ^ ('^' ^ k));
          break;
        case 4:
          content[i] = (char) ((int) content[i] ^ ('f' ^ k));
          break;
        case 5:
          content[i] = (char) ((int) content[i] ^ ('x' ^ k));
          break;
        default:
          content[i] = (char) ((int) content[i] ^ ('2' ^ k));
        }
      }
      return new String(content).intern();
    }

}
