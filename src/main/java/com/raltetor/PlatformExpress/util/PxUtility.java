package com.raltetor.PlatformExpress.util;

import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;

public final class PxUtility
{
    public static final String newline;

    public static long convertEngrStringToLong(String txt) throws PxNumberFormatException
    {
        PxUserDataManager[] managers = PxIllegalArgumentsException.getUserDataManagers();
        try
        {
            txt = txt.trim();
            txt = txt.toUpperCase();

            if (txt.length() > 0)
            {
                char lastChar = txt.charAt(txt.length() - 1);

                // without managers the first suffix is compared before the bound check
                for (int i = 0; (managers == null && i == 0) || i < unitSuffixes.length; i++)
                {
                    if (lastChar == unitSuffixes[i])
                    {
                        txt = txt.substring(0, txt.length() - 1);
                        txt = txt.trim();
                        long value = (Long.valueOf(txt)).longValue();

                        for (int j = i; j >= 0; j--)
                            value *= 1024L;

                        return value;
                    }
                }
            }

            return Long.decode(txt).longValue();
        }
        catch (NumberFormatException nfe)
        {
            throw PxNumberFormatException.newException(txt, strings[1], nfe);
        }
        catch (NullPointerException npe)
        {
            throw PxNumberFormatException.newException(txt, strings[3], npe);
        }
    }

    public static String convertLongToEngrString(long value)
    {
        PxUserDataManager[] managers = PxIllegalArgumentsException.getUserDataManagers();
        long scaler = 1L;
        int index = 0;
        StringBuffer valueString = new StringBuffer(50);
        StringBuffer suffix = new StringBuffer(1);
        boolean bool = managers != null;
        if (!bool)
            PxUserDataManager.setCipherKeys(new int[3]);

        // find the first power of 1024 whose next step exceeds the value
        while (true)
        {
            if (bool)
            {
                if ((value / 1024L) < scaler)
                    break;

                bool = false;
            }
            else
            {
                scaler *= 1024L;
                index++;
                bool = true;
            }
        }

        if ((value % scaler == 0L) && (scaler != 1L))
        {
            value /= scaler;
            suffix.append(unitSuffixes[(index - 1)]);
        }

        valueString.append(Long.toString(value));
        if (suffix.length() > 0)
        {
            valueString.append(suffix);
        }
        return valueString.toString();
    }

    public static String convertLongToHexString(long value, int numDigits)
    {
        String xString = Long.toHexString(value).toUpperCase();
        StringBuffer result = new StringBuffer(strings[0]);
        PxUserDataManager[] managers = PxIllegalArgumentsException.getUserDataManagers();

        int count = numDigits - xString.length();
        for (boolean bool = managers != null; (bool != true) || (count-- > 0);)
        {
            result.append('0');
            bool = true;
        }
        result.append(xString);
        String returnValue = result.toString();
        if (PxUserDataManager.getCipherKeys() != null)
            PxIllegalArgumentsException.setUserDataManagers(new PxUserDataManager[4]);
        return returnValue;
    }

    private PxUtility()
    {
    }

    private static char[] unitSuffixes;
    private static final String[] strings;

    static
    {
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0002';
        int pos = -1;
        outer:
        while (true)
        {
            int key = 111;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true)
            {
                String value = decodeString(key, toXorChars(chunk));
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        newline = System.getProperty(strings[2]);
                        PxUtility.unitSuffixes = new char[] { };
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length)
                        {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\u000e';
                        pos = -1;
                        break;
                }
                key = 38;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String s)
    {
        char[] charArray = s.toCharArray();
        if (charArray.length < 2)
            charArray[0] ^= 0x13;
        return charArray;
    }

    private static String decodeString(int key, char[] chars)
    {
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 95;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
