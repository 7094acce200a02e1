package com.raltetor.PlatformExpressImpl.script;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Records the PlatformExpress API calls made in a session as script
 * statements calling the scripting interface, and gives the macros every
 * scripting engine is started with.
 * <p>
 * Each statement is logged (debug) and, when the system property
 * <code>com.raltetor.PlatformExpressImpl.script.ScriptRecorder.file</code>
 * names a file, appended to it.
 * The macros are the script files in the folder named by the system property
 * <code>com.raltetor.PlatformExpressImpl.script.ScriptRecorder.macros</code>:
 * a macro's name is its file name without the extension, its text the file's
 * text. A recorded file put in that folder becomes a macro.
 */
public final class ScriptRecorder
{
    /** The system property naming the file the statements are appended to. */
    public static final String RECORD_FILE_PROPERTY =
        "com.raltetor.PlatformExpressImpl.script.ScriptRecorder.file";

    /** The system property naming the folder of the macros. */
    public static final String MACRO_FOLDER_PROPERTY =
        "com.raltetor.PlatformExpressImpl.script.ScriptRecorder.macros";

    private ScriptRecorder() {}

    /**
     * Record one call.
     * @param call the scripting method name, then its arguments in script
     * form (see {@link #quote(String)}); a null argument is recorded as null
     */
    public static synchronized void record(String[] call)
    {
        // call[0] is the method name, so call must not be empty; the rest are the arguments,
        // copied as they are.
        ScriptMethodTemplate template = new ScriptMethodTemplate(call[0]);
        String statement =
            template.toStatement(Arrays.copyOfRange(call, 1, call.length));
        PxLog.debug(null, statement);

        // The property is read on every call, so recording can be switched on or off while
        // running; the method is synchronized so statements from concurrent calls are not
        // interleaved in the file.
        String file = System.getProperty(RECORD_FILE_PROPERTY);
        if (StringUtility.isValidNonWhiteString(file))
        {
            try
            {
                // Opened in append mode and closed after each statement, so every statement is
                // written out before record returns.
                Writer writer = new FileWriter(file, true);
                try
                {
                    writer.write(statement + StringUtility.newline);
                }
                finally
                {
                    writer.close();
                }
            }
            catch (IOException e)
            {
                // A write failure is only logged; recording never throws to its caller.
                PxLog.exception(null, e);
            }
        }
    }

    /**
     * @param text a string argument
     * @return the string as a script string literal, or null for null
     */
    public static String quote(String text)
    {
        if (text == null)
        {
            return null;
        }
        StringBuilder quoted = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Only quote, backslash, newline, carriage return and tab are escaped; every other
            // character passes through. Example: a"b followed by a newline gives "a\"b\n".
            switch (c)
            {
                case '"':
                case '\\':
                    quoted.append('\\').append(c);
                    break;
                case '\n':
                    quoted.append("\\n");
                    break;
                case '\r':
                    quoted.append("\\r");
                    break;
                case '\t':
                    quoted.append("\\t");
                    break;
                default:
                    quoted.append(c);
                    break;
            }
        }
        return quoted.append('"').toString();
    }

    /**
     * @return the names of the macros, in file name order
     */
    public static Set<String> getMacroNames()
    {
        // The folder is read again on every call, so added or removed files show at once.
        return readMacros().keySet();
    }

    /**
     * @param name a macro name
     * @return the macro's script, or null if there is no such macro
     */
    public static String getMacro(String name)
    {
        // Each lookup rereads every macro file, not only the one named.
        return readMacros().get(name);
    }

    /*
     * The macro files of the macro folder, by name; none when the folder is
     * not set or not there. A file that cannot be read is logged and left out.
     */
    private static Map<String, String> readMacros()
    {
        // A LinkedHashMap keeps the sorted file order for getMacroNames.
        Map<String, String> macros = new LinkedHashMap<String, String>();
        String folder = System.getProperty(MACRO_FOLDER_PROPERTY);
        if (!StringUtility.isValidNonWhiteString(folder))
        {
            return macros;
        }
        // listFiles returns null when the path is missing, is not a directory, or cannot be read.
        File[] files = new File(folder).listFiles();
        if (files == null)
        {
            return macros;
        }
        // listFiles gives no defined order; sorting gives the file name order getMacroNames
        // promises.
        Arrays.sort(files);
        for (File file : files)
        {
            if (!file.isFile())
            {
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // dot > 0 keeps a name starting with a dot whole, while run.v1.txt becomes run.v1.
            if (dot > 0)
            {
                name = name.substring(0, dot);
            }
            try
            {
                // Files differing only in extension share a name, and the later one in sort order
                // replaces the earlier. The appended newline makes the last statement always end
                // with a line break.
                macros.put(name, new String(Files.readAllBytes(file.toPath()),
                        Charset.defaultCharset()) + StringUtility.newline);
            }
            catch (IOException e)
            {
                PxLog.exception(null, e);
            }
        }
        return macros;
    }
}
