package com.raltetor.px.batch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Launch
{
    private static final String[] markers;

    static
    {
        String[] content = new String[3];
        int index = 0;
        String s = "";
        int length = s.length();
        char key = '\u0002';
        int pos = -1;
        while (true)
        {
            pos++;
            content[index++] = decrypt(92, toXorChars(s.substring(pos, pos + key)));
            if ((pos += key) >= length)
            {
                break;
            }
            key = s.charAt(pos);
        }
        markers = content;
    }


    public static void main( String[] args)
    {
        String[] batchArgs = PxInitializer.getBatchArgs();
        int exitCode = 0;

        if (args.length >= 5)
        {
            if (!markers[0].equals(args[0]) || !markers[2].equals(args[2])){
                System.out.printf(markers[1]);
                System.exit(1);
            }
        } else
        {
            System.out.printf(markers[1]);
            System.exit(1);
        }
        String dir = args[1];
        String name = args[3];
        File batchDir = new File(dir);
        File batchFile = new File(batchDir,name);
        List<String>options = new ArrayList<String>();
        int i = 4;
        // without batch arguments the first option is taken before the bounds check
        if (batchArgs == null)
        {
            options.add(args[i++]);
        }
        for ( ; i < args.length; i++ ) {
            options.add(args[i]);
        }
        ProcessBuilder pb = new ProcessBuilder(options);
        pb.redirectErrorStream(true);
        pb.directory(batchDir);
        Process p = null;
        PrintWriter batchFileOut = null;
        try
        {
            p = pb.start();
            batchFileOut = new PrintWriter(batchFile);
            BufferedReader stdIn = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String s;
            s = stdIn.readLine();
            while (s != null)
            {
                batchFileOut.println(s);
                batchFileOut.flush();
                s = stdIn.readLine();
            }
        } catch (IOException ex)
        {
            System.err.println(ex.getMessage());
            exitCode = 1;
        }
        if (batchFileOut != null)
        {
            batchFileOut.close();
        }
        if (p != null)
        {
            p.destroy();
        }
        System.exit(exitCode);
    }


    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2 )
        {
            chars[0] ^= '=';
        }
        return chars;
    }



    private static String decrypt(int k, char[]  content) {
        int len = content.length;
        for (int i = 0; i < len; i++) {
          switch (i % 7) {
          case 0:
            content[i] = (char) ((int) content[i] ^ ('6' ^ k));
            break;
          case 1:
            content[i] = (char) ((int) content[i] ^ ('i' ^ k));
            break;
          case 2:
            content[i] = (char) ((int) content[i] ^ ('`' ^ k));
            break;
          case 3:
            content[i] = (char) ((int) content[i] ^ ('\u001c' ^ k));
            break;
          case 4:
            content[i] = (char) ((int) content[i] ^ ('?' ^ k));
            break;
          case 5:
            content[i] = (char) ((int) content[i] ^ ('\'' ^ k));
            break;
          default:
            content[i] = (char) ((int) content[i] ^ ('=' ^ k));
          }
        }
        return new String(content).intern();
      }

}
