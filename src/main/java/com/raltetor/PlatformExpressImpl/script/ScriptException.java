/*
 * Script exception that carries a numeric code, the name of the script method taken from a
 * ScriptMethodTemplate, and any extra arguments given when it was thrown. Its message comes from
 * the first argument when that argument is a Throwable. A static string table is built once when
 * the class loads by XORing each character with a key and a position-based mask, and buildMessage
 * maps each code to one entry of that table.
 */
package com.raltetor.PlatformExpressImpl.script;

/**
 * Our implementation of a script exception.
 */
class ScriptException extends Exception
{

    /**
     * Code-only form: with no template, getMethodName returns null and getArgs returns null.
     */
    ScriptException(int exceptionCode)
    {
        code = exceptionCode;
        methodName = null;
    }

    /**
     * The template must be non-null because its method name is read at once; args is an empty
     * array when no extra values are passed.
     */
    ScriptException(ScriptMethodTemplate template, int exceptionCode,
                    Object... args)
    {
        code = exceptionCode;
        methodName = template.getMethodName();
        this.args = args;
    }

    /**
     * Get the exception code
     * @return the code
     */
    int getCode()
    {
        return code;
    }

    /**
     * Get the script method name
     * @return the method name
     */
    String getMethodName()
    {
        return methodName;
    }

    /**
     * Get the array of arguments sent along with this exception.
     * @return the arguments
     */
    public Object[] getArgs()
    {
        return args;
    }

    @Override
    public String getMessage()
    {
        // A cause is wrapped by passing it as the first argument, e.g. new ScriptException(t, 3,
        // cause) makes this return cause.getMessage(). Neither constructor passes a message to
        // Exception, so the fallback returns null.
        if((args != null)&&(args.length>0)&&(args[0] instanceof Throwable))
        {
            return ((Throwable)args[0]).getMessage();
        }
        else
        {
            return super.getMessage();
        }
    }

    /**
     * Build a message from the exception code
     * @return the message
     */
    private String buildMessage()
    {
        String temp = "";

        // Map the exception code to its message; unknown codes get a
        // generic message followed by the code.
        switch (code)
        {
          // Codes 1 through 15 and Integer.MAX_VALUE each pick one fixed entry, and the table
          // index does not follow the code: code 4 reads entry 5 and code 5 reads entry 0.
          case 1:
            temp = strings[ 7];
            break;

          case 2:
            temp = strings[ 11];
            break;

          case 3:
            temp = strings[ 14];
            break;

          case 4:
            temp = strings[ 5];
            break;

          case 5:
            temp = strings[ 0];
            break;

          case 6:
            temp = strings[ 6];
            break;

          case 7:
            temp = strings[ 4];
            break;

          case 8:
            temp = strings[ 2];
            break;

          case 9:
            temp = strings[ 1];
            break;

          case 10:
            temp = strings[ 10];
            break;

          case 11:
            temp = strings[ 13];
            break;

          case 12:
            temp = strings[ 8];
            break;

          case 13:
            temp = strings[ 15];
            break;

          case 14:
            temp = strings[ 16];
            break;

          case 15:
            temp = strings[ 3];
            break;

          case Integer.MAX_VALUE:
            temp = strings[ 9];
            break;

          // Any other code, such as 0 or -2, gets entry 12 with the number appended as text, e.g.
          // entry 12 followed by "-2".
          default:
            temp = strings[ 12] + code;
            break;
        }

        return temp;
    }

    /**
     * Both constructors overwrite this initial value.
     */
    private int         code   = 0;
    private final String           methodName;
    private Object[] args;
    private static final String[] strings;

    /**
     * Prepare a part of the string table for decoding.
     */
    private static char[] prepareChars(String part)
    {
        char[] chars = part.toCharArray();
        // Only a one-character part gets this extra XOR before decode; longer parts are left as
        // they are.
        if (chars.length < 2)
        {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    /**
     * Decode a part of the string table with the given key.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            // The mask cycles with period seven and each character is XORed with key ^ mask, e.g.
            // index 8 with key 102 uses mask 6, so the character is XORed with 96.
            switch (index % 7)
            {
                case 0:
                    mask = 113;
                    break;

                case 1:
                    mask = 6;
                    break;

                case 2:
                    mask = 43;
                    break;

                case 3:
                    mask = 38;
                    break;

                case 4:
                    mask = 105;
                    break;

                case 5:
                    mask = 123;
                    break;

                default:
                    mask = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    // Decode the string table; the first part uses one key, the
    // second part another.
    static
    {
        // Seventeen slots, matching the highest index 16 that buildMessage reads.
        final String[] strs = new String[17];
        int i = 0;

        String s = "";
        int length = s.length();
        char c = '\u001f';
        int index = -1;

        outer:
        while (true)
        {
            int key = 102;
            index++;
            // A part starts one character after its length prefix; c holds that length, and after
            // a part is stored, index moves past it onto the next prefix character.
            String part = s.substring(index, index + c);
            int stage = -1;

            while (true)
            {
                String decoded = decode(key, prepareChars(part));

                switch (stage)
                {
                    case 0:
                        strs[i++] = decoded;
                        if ((index += c) < length)
                        {
                            c = s.charAt(index);
                            break;
                        }
                        break outer;

                    // Stage -1 handles the first segment with key 102; when it runs out, s,
                    // length, c and index are reset so the second segment is read with key 107 as
                    // stage 0, whose end leaves both loops through break outer.
                    default:
                        strs[i++] = decoded;
                        if ((index += c) < length)
                        {
                            c = s.charAt(index);
                            continue outer;
                        }
                        s = "";
                        length = s.length();
                        c = '"';
                        index = -1;
                        break;
                }

                key = 107;
                index++;
                part = s.substring(index, index + c);
                stage = 0;
            }
        }

        strings = strs;
    } // end static
} // end class
