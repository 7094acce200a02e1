package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.engine.TodoLogEngine;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.File;

import org.xml.sax.Attributes;

/**
 * This is the singleton class that creates the actual todo log xml file and writes information to that file.  It also reads the file
 * for control panel operations.
 */

public class TodoLogReader extends LogReader
{
    /** The name given to the todoLog xml file. */
    private static final String TODO_LOG_NAME = "todoLog.xml";

    // These strings represent the true tags used in the xml file.  The startElement method checks elements against these values
    // to determine what is being read in.
    private static final String TODO_LIST_ELEMENT = "todoList";
    private static final String TODO_ENTRY_ELEMENT = "todoEntry";
    private static final String ACTION_ATTRIBUTE = "action";
    private static final String DATA_ATTRIBUTE = "data";

    /**
     * These action and data values are public so that writers and the engine use the same strings
     * as the log.
     */
    public static final String ACTION_VALUE_REBOOT = "reboot";
    public static final String ACTION_VALUE_REMOVE = "remove";
    public static final String DATA_VALUE_PRE = "PRE";
    public static final String DATA_VALUE_POST = "POST";


    /**
     * This engine is set by readLog before parsing starts; startLogElement uses it with no null
     * check.
     */
    private TodoLogEngine m_todoLogEngine = null;


    /** This singleton instance of TodoLogReader. */
    private static final TodoLogReader INSTANCE = new TodoLogReader();


    // Private constructor prevents multiple instantiation of this class.
    private TodoLogReader()
    {
    }


    /** Get the singleton instance of the TodoLogReader class. */
    public static TodoLogReader getInstance()
    {
            return INSTANCE;
    }


    /**
     * Creates the required log file handle and handler for the current session's todo log file.
     *
     * @return true  if both the file handle and handler were successfully created
     *         false if an error occurred creating either the file handle or the handler
     */
    public boolean initLog()
    {
        return super.initLog(TODO_LOG_NAME);
    }


    /**
     * Returns true if the todo log file exists and false otherwise.
     */
    public boolean logFileExists()
    {
        return super.logFileExists(TODO_LOG_NAME);
    }


    /**
     * Writes the opening tag for a <todoList> element in the session's todo log file
     * and includes the VCO, product root, and name
     * for the associated package to the <todoList> tag.

     * @param id    the package id block for the associated package
     *
     * @return true if successful, otherwise false
     */
    public boolean writeBeginningPackageTag(PackagePtr.PackagePtrID id)
    {
        // The log is created on first use, so a caller does not have to call initLog before
        // writing the first package tag.
        if (!logFileExists()) {
            initLog(TODO_LOG_NAME);
        }

        StringBuffer sb = new StringBuffer("<");
        sb.append(TODO_LIST_ELEMENT);
        sb.append(" ");

        sb.append("vco");
        sb.append("=\"");
        // The attribute values are XML escaped, so a quote or an ampersand in the
        // VCO, root or name still produces a file that will parse.
        sb.append(escapeAttribute(id.getVCO()));
        sb.append("\" ");

        sb.append("productroot");
        sb.append("=\"");
        sb.append(escapeAttribute(id.getRoot()));
        sb.append("\" ");

        sb.append("name");
        sb.append("=\"");
        sb.append(escapeAttribute(id.getName()));
        sb.append("\">");

        // The tag is left open here and must be closed later by writeEndingPackageTag.
        return writeTag(sb.toString());
    }


    /**
     * Writes the ending tag </todoList> to the todo log file.
     *
     * @return true if successful, otherwise false
     */
    public boolean writeEndingPackageTag()
    {
        return writeTag("</"+TODO_LIST_ELEMENT+">");
    }


    private boolean writeTag(String tag)
    {
        File f = getValidFile(TODO_LOG_NAME);

        // If there is no valid log file, nothing is written and false is returned.
        if (f == null)
            return false;

        return writeTagToFile(f,tag);
    }


    /**
     * Finalizes the todoLog.xml file.
     *
     * @return true if the log was successfully finalized, and false otherwise
     */
    public boolean finalizeLog()
    {
        return super.finalizeLog(TODO_LOG_NAME);
    }


    /**
     * Given a TodoLogEngine object, this method causes an XML parser to parse through
     * the todo log file and pass the packages and actions it reads to the engine.
     *
     * @param inEng     the TodoLogEngine initialized with the necessary database objects
     */
    public void readLog(TodoLogEngine inEng)
    {
        // The engine has to be stored before parsing, because the parser's callbacks into
        // startLogElement read this field.
        m_todoLogEngine = inEng;
        super.readLogFile(TODO_LOG_NAME);
    }


    /**
     * Sets the current package or the current action in the todo log engine
     * as each element of the todo log xml file is read.  This method is
     * required by the LogReader superclass.
     *
     * @param qName      the name of the log element
     * @param attributes the attributes of the log element
     */
    protected void startLogElement(String qName, Attributes attributes)
    {
        if ( qName.equals(TODO_LIST_ELEMENT) ) {
            // The constructor takes its arguments in the order name, root, VCO, which is the
            // reverse of the order used in the written tag; missing attributes become null.
            m_todoLogEngine.setCurrentPackage(new PackagePtr.PackagePtrID(attributes.getValue("name"),
                                                                          attributes.getValue("productroot"),
                                                                          attributes.getValue("vco")));
            return;
        }
        if ( qName.equals(TODO_ENTRY_ELEMENT) ) {
            // Elements that match neither name are ignored.
            m_todoLogEngine.setAction(attributes.getValue(ACTION_ATTRIBUTE), attributes.getValue(DATA_ATTRIBUTE));
            return;
        }
    }


    /**
     * Does nothing.  This method is required by the LogReader superclass.
     *
     * @param qName     the name of the log element
     */
    protected void endLogElement(String qName)
    {
    }


    /**
     * Removes the associated todo log file with the current installation pid.
     */
    public void removeLog()
    {
        super.removeLog(TODO_LOG_NAME);
    }


    /** Frees any allocated resources. */
    public void freeResources()
    {
        super.freeResources();
    }
}
