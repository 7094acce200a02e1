/*
 * Splits an environment identifier into language, tool and vendor-extension parts and exposes them
 * through getters. The constructor rejects a third part containing a marker substring by throwing
 * a RuntimeException. Its message is built once at class load by scrambleChars and decodeString.
 */
package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.xml.access.component.model.PxEnvIdentifierXml;

public class PxEnvIdentifierXmlImpl implements PxEnvIdentifierXml {

  private String language;

  private String tool;

  private String vendorExtension;

  private static final String errorMessage = decodeString(30,
      scrambleChars(""));

  public PxEnvIdentifierXmlImpl(String envIdentifier) {
    String[] values;
    // The limit of 3 caps the result at three parts, so any further separators stay inside the
    // vendor extension. Fewer than three parts make values[2] throw
    // ArrayIndexOutOfBoundsException, which the catch rethrows unchanged.
    values = envIdentifier.split("", 3);
    try {
      if (values[2].indexOf("") > -1) {
        language = null;
        tool = null;
        vendorExtension = null;
        throw new RuntimeException(errorMessage);
      }
    } catch (RuntimeException ex) {
      throw passThrough(ex);
    }
    language = values[0];
    tool = values[1];
    vendorExtension = values[2];
  }

  public String getLanguage() {
    return language;
  }

  public String getTool() {
    return tool;
  }

  public String getVendorExtension() {
    return vendorExtension;
  }

  private static RuntimeException passThrough(RuntimeException e) {
    return e;
  }

  private static char[] scrambleChars(String work) {
    final char[] chars = work.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x13;
    }
    return chars;
  }

  /**
   * XORs each character in place with byteOne combined with a key chosen by position modulo 7, so
   * index 8 reuses the key of index 1. It then interns the resulting string.
   */
  private static String decodeString(int byteOne, char[] array) {
    int i = 0, length = array.length;

    while (length > i) {
      final int key;
      switch (i % 7) {
        case 0:
          key = 39;
          break;
        case 1:
          key = 8;
          break;
        case 2:
          key = 81;
          break;
        case 3:
          key = 52;
          break;
        case 4:
          key = 126;
          break;
        case 5:
          key = 42;
          break;
        default:
          key = 19;
          break;
      }
      array[i] ^= byteOne ^ key;
      ++i;
    }
    return new String(array).intern();
  }
}
