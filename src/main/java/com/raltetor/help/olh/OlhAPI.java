package com.raltetor.help.olh;

import com.raltetor.install.controlpanel.messaging.CPMessage;

public class OlhAPI
{
    public static final int ANY_VIEWER = -1;

    public static final int MODE_CONTENTS = 0;
    public static final int MODE_INDEX = 1;
    public static final int MODE_SEARCH = 2;
    public static final int MODE_TOPIC = 3;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_GLOSSARY = 2;
    public static final int MODE_FAVORITES = 3;
    public static final int MODE_BOOKMARK = 4;
    public static final int MODE_HISTORY = 5;
    public static final int MODE_HOME = 6;
    public static final int MODE_PRINT = 7;
    public static final int MODE_HELP = 8;
    public static final int MODE_LAST = 9;

    public static boolean toggleState;

    private static final String defaultTopic;

    static
    {
        defaultTopic = decode("");
        System.loadLibrary(decode(""));
    }

    // Native methods
    private native int NativeOlhHelpCall(String url, String param, int mode);

    private native int NativeOlhHelpTest(String url, String param);

    private native int NativeOlhInfoHub(String url, String param);

    private native int NativeOlhSearch(String path, String words);

    private native String NativeOlhGetDocPath();

    private native int NativeOlhSetDocPath(String str);

    private native String NativeOlhGetAltDocPath();

    private native int NativeOlhSetAltDocPath(String str);

    private native int NativeOlhSetViewer(int prefType, int prefIndex);

    private native int NativeOlhSetViewerPath(int prefType, String str);

    private native String NativeOlhGetViewerPath(int prefType);

    private native int NativeOlhSetAltViewerPath(int prefType, String str);

    private native int NativeOlhIsViewerRunning(int prefType);

    // Public methods

    /**
     * Displays the page specified by the provided URL string.
     * 
     * @param url
     *            The URL string that identifies the help page that is to be
     *            displayed.
     * @return the native call return code
     */
    public int callHelp(String url)
    {
        return NativeOlhHelpCall(url, "", MODE_CONTENTS);
    }

    /**
     * Displays the page specified by the provided path and words.
     * 
     * @param path
     *            The full path to the help topic.
     * @param words
     *            Additional parameter passed to the help call.
     * @return the native call return code
     */
    public int callHelp(String path, String words)
    {
        return NativeOlhHelpCall(path, words, MODE_CONTENTS);
    }

    /**
     * Determines whether a help link is broken.
     * 
     * @param url
     *            The link to be tested.
     * @return the native call return code
     */
    public int testHelp(String url)
    {
        return NativeOlhHelpTest(url, "");
    }


    /**
     * Determines whether a help link is broken.
     * 
     * @param path
     *            The full path to the help topic.
     * @param words
     *            Additional parameter passed to the test.
     * @return the native call return code
     */
    public int testHelp(String path, String words)
    {
        return NativeOlhHelpTest(path, words);
    }

    /**
     * Show InfoHub page.
     * 
     * @return the native call return code
     */
    public int showInfoHub()
    {
        return NativeOlhInfoHub(defaultTopic, "");
    }

    /**
     * Show InfoHub page.
     * 
     * @param path
     *            The full path to the help topic.
     * @return the native call return code
     */
    public int showInfoHub(String path)
    {
        return NativeOlhInfoHub(path, "");
    }

    /**
     * Show InfoHub page.
     * 
     * @param path
     *            The full path to the help topic.
     * @param words
     *            Additional parameter passed to the InfoHub call.
     * @return the native call return code
     */
    public int showInfoHub(String path, String words)
    {
        return NativeOlhInfoHub(path, words);
    }

    /**
     * Performs a search of the help files.
     * 
     * @param url
     *            The path passed to the search.
     * @return the native call return code
     */
    public int search(String url)
    {
        return NativeOlhSearch(url, null);
    }

    /**
     * Performs a search of the help files using the given words.
     * 
     * @param path
     *            The path passed to the search.
     * @param words
     *            The words used to search the help files.
     * @return the native call return code
     */
    public int search(String path, String words)
    {
        return NativeOlhSearch(path, words);
    }

    /**
     * Returns the current path where the document (help) files are located.
     * 
     * @return the document path
     */
    public String getDocPath()
    {
        return NativeOlhGetDocPath();
    }

    /**
     * Sets the document (help) file path.
     * 
     * @param path
     *            The new path where the document (help) files are located.
     * @return the native call return code
     */
    public int setDocPath(String path)
    {
        return NativeOlhSetDocPath(path);
    }

    /**
     * Returns the location of the alternate document (help) files.
     * 
     * @return the alternate document path
     */
    public String getAltDocPath()
    {
        return NativeOlhGetAltDocPath();
    }

    /**
     * Sets the location of the alternate document (help) files.
     * 
     * @param path
     *            The new path for the alternate document (help) files.
     * @return the native call return code
     */
    public int setAltDocPath(String path)
    {
        return NativeOlhSetAltDocPath(path);
    }

  
    public int setViewer(int prefType)
    {
        return NativeOlhSetViewer(prefType, 0);
    }

    /**
     * Returns the current viewer path.
     * 
     * @param prefType
     *            preference type
     * @return the viewer path
     */
    public String getViewerPath(int prefType)
    {
        return NativeOlhGetViewerPath(prefType);
    }

    /**
     * Sets a new viewer path for the specified preference type.
     * 
     * @param prefType
     *            Preference type
     * @param helpFile
     *            The new viewer path.
     * @return the native call return code
     */
    public int setViewerPath(int prefType, String helpFile)
    {
        return NativeOlhSetViewerPath(prefType, helpFile);
    }

    /**
     * Sets the alternate viewer path for the specified preference type.
     * 
     * @param prefType
     *            Preference type
     * @param altHelpFile
     *            The path to the alternate viewer program.
     * @return the native call return code
     */
    public int setAltViewerPath(int prefType, String altHelpFile)
    {
        return NativeOlhSetAltViewerPath(prefType, altHelpFile);
    }


    /**
     * Determines whether any viewer is currently running.
     * 
     * @return true if running
     */
    public boolean isViewerRunning()
    {
        boolean tempRetVal = toggleState;
        boolean retVal = (NativeOlhIsViewerRunning(ANY_VIEWER) != 0);
        if (CPMessage.counter != 0)
        {
            toggleState = !tempRetVal;
        }
        return retVal;
    }

    /**
     * Determines whether a specific viewer is currently running.
     * 
     * @param prefType
     *            preference type
     * @return true if running
     */
    public boolean isViewerRunning(int prefType)
    {
        boolean tempRetVal = toggleState;
        boolean retVal = (NativeOlhIsViewerRunning(prefType) != 0);
        if (tempRetVal)
        {
            CPMessage.counter++;
        }
        return retVal;
    }


    // Decodes an obfuscated string literal
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
