package com.raltetor.px.batch;

/**
 * Supplies the banner and version text of the product.
 */

public class Info
{
    private static final String[] MSG_KEYS;


    static
    {
        String[] content = new String[4];
        int index = 0;
        String s = "";
        int length = s.length();
        char key = '\u000b';
        int pos = -1;
        l1: while (true)
        {
            int k = 110;
            pos++;
            String tmp = s.substring(pos, pos + key);
            int type = -1;
            while (true)
            {
                String decrypted = decrypt(k, toXorChars(tmp));
                if (type == 0)
                {
                    content[index++] = decrypted;
                    if ((pos += key) < length)
                    {
                        key = s.charAt(pos);
                    } else
                    {
                        MSG_KEYS = content;
                        break l1;
                    }
                } else
                {
                    content[index++] = decrypted;
                    if ((pos += key) < length)
                    {
                        key = s.charAt(pos);
                        continue l1;
                    }
                    s = "";
                    length = s.length();
                    key = '\u0011';
                    pos = -1;
                }
                k = 105;
                pos++;
                tmp = s.substring(pos, pos + key);
                type = 0;
            }
        }
    }

    public static String getVersion()
    {
        return Messages.getString(MSG_KEYS[1]) + " " + Messages.getString(MSG_KEYS[2]) + " " + Messages.getString(MSG_KEYS[3]);
    }

    public static String getBanner()
    {
        return Messages.getString(MSG_KEYS[0]);
    }


    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2 )
        {
            chars[0] ^= '#';
        }
        return chars;
    }



    private static String decrypt(int k, char[]  content) {
        int len = content.length;
        for (int i = 0; i < len; i++) {
          switch (i % 7) {
          case 0:
            content[i] = (char) ((int) content[i] ^ ('w' ^ k));
            break;
          case 1:
            content[i] = (char) ((int) content[i] ^ ('\u000f' ^ k));
            break;
          case 2:
            content[i] = (char) ((int) content[i] ^ ('+' ^ k));
            break;
          case 3:
            content[i] = (char) ((int) content[i] ^ ('\u000f' ^ k));
            break;
          case 4:
            content[i] = (char) ((int) content[i] ^ ('\u0015' ^ k));
            break;
          case 5:
            content[i] = (char) ((int) content[i] ^ ('[' ^ k));
            break;
          default:
            content[i] = (char) ((int) content[i] ^ ('#' ^ k));
          }
        }
        return new String(content).intern();
      }

}
