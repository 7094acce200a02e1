package com.raltetor.PlatformExpressImpl.script;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.px.common.utility.StringUtility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.Socket;
import java.util.Iterator;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * The  <code>PxScriptEngineFactory</code> is a factory class
 * which provides a mechanism for creating scripting engines tailored to the
 * PlatformExpress API.  The Scripting engines are
 * {@link javax.script.ScriptEngine} instances obtained from a
 * {@link javax.script.ScriptEngineManager}. <br>
 * The convenience methods are created to support a number of use cases
 * where supporting the Scripting API can be helpful. <br/>
 * Each engine is given the design and a
 * {@link com.raltetor.PlatformExpressImpl.script.PxScriptingInterfaceImpl}
 * instance, and the recorded macros are evaluated in it. <br/>
 * To create an engine for the default scripting language, use
 * {@link #getScriptingEngine(PxDesign)}.
 */
public final class PxScriptEngineFactory
{
    private static final String tag;

    private PxScriptEngineFactory() {}

    /**
     * Create a Scripting Engine for the default scripting language using a
     * given design.
     * @param design the scripting context for the script
     * @return a Scripting Engine which can evaluate PlatformExpress API
     * calls.
     */
    public static ScriptEngine getScriptingEngine(PxDesign design)
    {
        return getScriptingEngine(design, strings[1]);
    }


    /**
     * Evaluate a script file using a named engine.
     * This function creates and initializes a script engine using
     * {@link #getScriptingEngine(com.raltetor.PlatformExpress.design.PxDesign,
     * String)}.  The engine is passed
     * a null PlatformExpress design and then the script in scriptFileName
     * name is evaluated using
     * {@link ScriptEngine#eval(java.io.Reader)}.
     * @param engineName the {@link ScriptEngine} name for the scripting
     * language
     * @param scriptFileName the full path and name of the script file
     * @return If an exception occurs, a value of -1 is returned otherwise,
     * 0 is returned.
     */
    public static int evalScript(final String engineName,
                                    final String scriptFileName)
    {
        ScriptEngine engine =
            PxScriptEngineFactory.getScriptingEngine(null, engineName);

        int returnCode = 0;

        try
        {
            engine.eval(new FileReader(scriptFileName));
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            returnCode = -1;
        }

        return returnCode;
    }

    /**
       * Evaluate a script based on the script reader
       * using a named engine.
       * This function creates and initializes a script engine using
       * {@link #getScriptingEngine(com.raltetor.PlatformExpress.design.PxDesign,
       * String)}.  The engine is passed
       * a null PlatformExpress design and then the script in scriptReader
       * name is evaluated using {@link ScriptEngine#eval(java.io.Reader)}.
       *
       * @param engineName the {@link ScriptEngine} name for the scripting
       * language
       * @param scriptReader the reader (could be from a StringBuffer) to use
       * with the scripting language
       * @return If an exception occurs, a value of -1 is returned otherwise,
       * 0 is returned.
       */
    public static int evalScript(final String engineName,
                                 final Reader scriptReader)
    {
        ScriptEngine engine =
                PxScriptEngineFactory.getScriptingEngine(null, engineName);

        int returnCode = 0;
        try
        {
            engine.eval(scriptReader);
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            returnCode = -1;
        }

        return returnCode;
    }


    /**
     * Evaluate scripts from an existing socket connection.
     * This function creates and initializes a script engine using
     * {@link #getScriptingEngine(com.raltetor.PlatformExpress.design.PxDesign,
     * String)}.  The engine is passed
     * a null PlatformExpress design. Scripts are read line by
     * line until the connection is closed, and the result of each line
     * is written back to the socket.
     * @param engineName the {@link ScriptEngine} name for the scripting
     * language
     * @param socket the connected client socket
     * @return If an exception occurs, a value of -1 is returned otherwise,
     * 0 is returned.
     */
    public static int evalSocketScript( final String engineName,
                                  Socket socket )
    {
        // Create a script engine manager with our desired engine
        ScriptEngine engine =
            PxScriptEngineFactory.getScriptingEngine(null, engineName);

        int returnCode = 0;

        try
        {

            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                        socket.getInputStream()));

            String inputLine;

            // Loop this until the connection is closed.
            while ((inputLine = in.readLine()) != null)
            {
                String myOutput = null;

                try
                {
                    myOutput = engine.eval(inputLine).toString();
                }
                catch (Exception e)
                {
                    System.err.println(e.getMessage());
                    returnCode = -1;
                }

                out.println(myOutput);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            returnCode = -1;
        }

        return returnCode;
    }

    /**
     * Create a Scripting Engine using a given design.
     * This function gets a {@link ScriptEngine} from the engine manager and
     * initializes it with the design, the scripting interface, and macro
     * definitions.
     * @param design the scripting design
     * @param engineName the {@link ScriptEngine} name for the scripting
     * language
     * @return a Scripting Engine which can evaluate PlatformExpress API
     * calls.  If the engine cannot be found, null is returned.
     */
    public static ScriptEngine getScriptingEngine(PxDesign design,
                                                  String engineName)
    {
        // Create a script engine manager with our desired engine
        ScriptEngineManager manager = new ScriptEngineManager();
        ScriptEngine engine = manager.getEngineByName(engineName);

        if (engine == null)
        {
            return null;
        }
        PxScriptingInterfaceImpl scriptingInterface =
            new PxScriptingInterfaceImpl(design);

        // add the design and scripting interface to the engine
        engine.put(strings[0], design);
        engine.put(strings[3], scriptingInterface );

        // evaluate the macros in the script engine
        String script = "";

        Iterator<String> macroNames = ScriptRecorder.getMacroNames().iterator();

        while (macroNames.hasNext())
        {
            final String name = macroNames.next();
            script += ScriptRecorder.getMacro(name);
        }

        if (StringUtility.isValidNonWhiteString(script))
        {
            try
            {
                engine.eval(script);
            }
            catch (javax.script.ScriptException e)
            {
                PxLog.error(
                        null,
                    strings[4]);

                PxLog.exception(null, e);
            }
        }

        return engine;
    }

    /**
     * Prepare a part of the string table for decoding.
     */
    private static char[] prepareChars(String part)
    {
        char[] chars = part.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0xe;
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
            switch (index % 7)
            {
                case 0:
                    mask = 124;
                    break;

                case 1:
                    mask = 34;
                    break;

                case 2:
                    mask = 115;
                    break;

                case 3:
                    mask = 32;
                    break;

                case 4:
                    mask = 122;
                    break;

                case 5:
                    mask = 75;
                    break;

                default:
                    mask = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] strings;

    // Decode the string table; the first part uses one key, the
    // second part another.
    static
    {
        final String[] strs = new String[5];
        int i = 0;

        String s = "";
        int length = s.length();
        char c = '\u0006';
        int index = -1;

        outer:
        while (true)
        {
            int key = 123;
            index++;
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

                    default:
                        strs[i++] = decoded;
                        if ((index += c) < length)
                        {
                            c = s.charAt(index);
                            continue outer;
                        }
                        s = "";
                        length = s.length();
                        c = '\u0002';
                        index = -1;
                        break;
                }

                key = 91;
                index++;
                part = s.substring(index, index + c);
                stage = 0;
            }
        }

        strings = strs;
        tag = strings[2];
    } // end static
} // end class
