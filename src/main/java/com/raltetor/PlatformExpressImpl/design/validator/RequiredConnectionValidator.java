/*
 * Reports a bus interface that needs a connection but has none, unless a command-line option turns
 * the check off. Its message pieces and option name come from a string table built at class load
 * from length-prefixed segments.
 */
package com.raltetor.PlatformExpressImpl.design.validator;

import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpressImpl.design.DesignValidator;
import com.raltetor.PlatformExpressImpl.design.PxBusInterfaceII;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.CommandLineOptions;

public class RequiredConnectionValidator extends DesignValidator
{

  static Boolean skipConnectionCheck ;

  @Override
  public void validate(PxDesignObject design)
  {
    int guardCode = HookValidator.getGuardCode();
    PxBusInterfaceII busInterface = (PxBusInterfaceII) design;

    // The cached value is a static shared by all instances, so every validator after the first
    // uses the same answer.
    if (skipConnectionCheck == null) // only need to get the command line options once
    {
      skipConnectionCheck = new Boolean(CommandLineOptions.getBool(encodedStrings[1]));
    }

    // Connection is required, but not connected to anything.
    if (!skipConnectionCheck && busInterface.isConnectionRequired() && !busInterface.isConnected())
    { 
      StringBuilder info = new StringBuilder(encodedStrings[0]);
      info.append(design.getDisplayName()).append(encodedStrings[2]);

      reportError(design, info.toString());
    }    

    // A nonzero guard code, 105 while HookValidator's state is still unset, makes this call store
    // four zeroed ints as guard data.
    if (guardCode != 0)
    {
      PxUserDataManager.setGuardData(new int[4]);
    }
  }

  static {
    String es[] = new String[3]; int ai = 0;
    String ss = ""; 
    int sl = ss.length();
    int si = -1; 
    char sx = '\n';
    // With a first length of 10, si moves to 0 and chars 0-9 form a segment. Then si is 10,
    // charAt(10) gives the next length, and that segment starts at 11.
    do {
      es[ai++] = decodeString(46, toCharArrayXor(ss.substring(++si, si+sx)));
      si += sx;
      if (si >= sl) break;
      sx = ss.charAt(si);
    } while (true);
    encodedStrings = es;
  }

  private static char[] toCharArrayXor(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      // Only one-character segments get this extra xor; longer ones pass through unchanged.
      chars[0] ^= 0x7c;
    }
    return chars;
  }

  // xors each char with the key combined with a mask that repeats every 7 chars
  private static String decodeString(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 121;
          break;
        case 2:
          mask = 46;
          break;
        case 3:
          mask = 106;
          break;
        case 4:
          mask = 67;
          break;
        case 5:
          mask = 113;
          break;
        default:
          mask = 124;
          break;
      }
      // For i = 8, i % 7 is 1, so the char is xored with 46 ^ 121 = 87.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private static final String encodedStrings[];
}
