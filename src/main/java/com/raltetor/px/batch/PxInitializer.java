package com.raltetor.px.batch;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressImpl.design.PxUndoManagerImpl;
import com.raltetor.PlatformExpressImpl.runtime.PxRuntime;
import com.raltetor.px.common.PxHome;
import com.raltetor.px.common.ReleaseStamp;
import com.raltetor.svassist.common.jlc.JlcInit;

import java.io.File;
import java.io.FileFilter;
import java.io.PrintStream;

public class PxInitializer {

    private static final String[] messages;
    private static final String productName;
    static String versionString;
    private static boolean initialized;
    private static String[] batchArgs;

    static
    {
        String[] content = new String[11];
        int index = 0;
        String[] bats = new String[2];
        String s = "";
        int length = s.length();
        char key = '\u0003';
        int pos = -1;
        setBatchArgs(bats);
        l1: while (true)
        {
            int k = 92;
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
                    }else
                    {
                        messages = content;
                        productName = messages[0];
                        versionString = messages[4] + ReleaseStamp.version;
                        initialized = false;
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
                    key = '\u0006';
                    pos = -1;
                }
                k = 99;
                pos++;
                tmp = s.substring(pos, pos + key);
                type = 0;
            }
        }
    }


    public static String[] setUpBatchOperation(String[] args) 
    {
        if (!checkenvironment())
            System.err.println(messages[2]);

        initialized = true;

        JlcInit.initialize();

        try
        {
            PxHome.initPath();
            PxLog.init(PxHome.getDotPxrc(1));
        } catch (Exception ex)
        {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        if (PxRuntime.getRuntimeEnvironment() == null)
            PxRuntime.initializeRuntime(new BatchEnvironment());

        System.setOut(new PrintStream(new PxOutputStream(System.out), true));
        System.setErr(new PrintStream(new PxOutputStream(System.err), true));

        PxUndoManagerImpl.initialize();
        return args;
    }

    public static boolean isSetup()
    {
        return initialized;
    }

    public static boolean checkenvironment() 
    {
        boolean status = true;
        String stamp = messages[10];
        String version = System.getProperty(stamp);
        if (version.compareToIgnoreCase(messages[1]) < 0)
        {
            status = false;
            System.err.println(messages[7] +
                    version + messages[3] + messages[0]);
        }

        String home = findPxHome();
        if (home == null)
        {
            System.err.println(messages[8]);
            status = false;
        }
        return status;
    }

    public static String findPxHome() 
    {
        String home = getPropertyOrEnv(messages[9]);
        if (home != null)
        {
            if (new File(home).isDirectory())
                return home;
            else
                System.err.println(messages[5] + home);
        }

        File searchRoot = new File(PxInitializer.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        while (searchRoot != null)
        {
            if (searchRoot.isDirectory() && searchRoot.getName().equals(messages[6]))
            {
                return searchRoot.getPath();
            } else
            {
                File[] contents = searchRoot.listFiles(new FileFilter() {
                    private static final String dirName = decrypt(67,toXorChars(""));

                    @Override
                    public boolean accept(File f)
                    {
                        if (f.isDirectory() && f.getName().equals(dirName))
                            return true;

                        return false;
                    }
                    private static char[] toXorChars(String s)
                    {
                        char[] chars = s.toCharArray();
                        if (chars.length < 2 )
                        {
                            chars[0] ^= 0x14;
                        }
                        return chars;
                    }
                    private static String decrypt(int k, char[]  content) {
                        int len = content.length;
                        for (int i = 0; i < len; i++) {
                            switch (i % 7) {
                                case 0:
                                    content[i] = (char) ((int) content[i] ^ ('L' ^ k));
                                    break;
                                case 1:
                                    content[i] = (char) ((int) content[i] ^ ('\u000f' ^ k));
                                    break;
                                case 2:
                                    content[i] = (char) ((int) content[i] ^ ('k' ^ k));
                                    break;
                                case 3:
                                    content[i] = (char) ((int) content[i] ^ (']' ^ k));
                                    break;
                                case 4:
                                    content[i] = (char) ((int) content[i] ^ ('P' ^ k));
                                    break;
                                case 5:
                                    content[i] = (char) ((int) content[i] ^ ('S' ^ k));
                                    break;
                                default:
                                    content[i] = (char) ((int) content[i] ^ ('\u0014' ^ k));
                            }
                        }
                        return new String(content).intern();
                    }
                });

                if (contents == null || contents.length != 1)
                {
                    searchRoot = searchRoot.getParentFile();
                    continue;
                }
                return contents[0].getPath();
            }
        }
        return null;
    }


    private static String getPropertyOrEnv(String key) 
    {
        String p = System.getProperty(key);
        if (p == null)
            p = System.getenv(key);
        return p;
    }

    public static void setBatchArgs(String[] args)
    {
        batchArgs = args;
    }

    public static String[] getBatchArgs()
    {
        return batchArgs;
    }

    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2 )
        {
            chars[0] ^= 'r';
        }
        return chars;
    }

    private static String decrypt(int k, char[]  content) {
        int len = content.length;
        for (int i = 0; i < len; i++) {
            switch (i % 7) {
                case 0:
                    content[i] = (char) ((int) content[i] ^ ('\u0013' ^ k));
                    break;
                case 1:
                    content[i] = (char) ((int) content[i] ^ ('k' ^ k));
                    break;
                case 2:
                    content[i] = (char) ((int) content[i] ^ ('g' ^ k));
                    break;
                case 3:
                    content[i] = (char) ((int) content[i] ^ ('6' ^ k));
                    break;
                case 4:
                    content[i] = (char) ((int) content[i] ^ ('*' ^ k));
                    break;
                case 5:
                    content[i] = (char) ((int) content[i] ^ ('B' ^ k));
                    break;
                default:
                    content[i] = (char) ((int) content[i] ^ ('r' ^ k));
            }
        }
        return new String(content).intern();
    }
}
