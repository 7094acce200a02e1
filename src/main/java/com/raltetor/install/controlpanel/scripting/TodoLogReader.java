package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.engine.TodoLogEngine;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.File;

import org.xml.sax.Attributes;

public class TodoLogReader extends LogReader
{
	private static final String TODO_LOG_NAME = "todoLog.xml";
	private static final String TODO_LIST_ELEMENT = "todoList";
	private static final String TODO_ENTRY_ELEMENT = "todoEntry";
    private static final String ACTION_ATTRIBUTE = "action";
    private static final String DATA_ATTRIBUTE = "data";
    
    //  action attribute values
    public static final String ACTION_VALUE_REBOOT	= "reboot";
    public static final String ACTION_VALUE_REMOVE	= "remove";
	
    //  data attribute values
	public static final String DATA_VALUE_PRE		= "PRE";
	public static final String DATA_VALUE_POST		= "POST";
    
	//  Singleton pattern
    private static final TodoLogReader INSTANCE = new TodoLogReader();
	
    //  Handle to TodoLogEngine to populate as log is parsed
    private TodoLogEngine m_todoLogEngine = null;
    
    private TodoLogReader()
    {
    }
    
    /**
     *  Static method to get only instance of TodoLogReader
     */ 
    public static TodoLogReader getInstance()
    {
        return INSTANCE;
    }
    
    /**
     *  Init parser for todoLog.xml file
     */
    public boolean initLog()
    {
		return super.initLog(TODO_LOG_NAME);
    }
    
	/**
	 *  Determine if current todoLog.xml file exists
     */
    public boolean logFileExists()
    {
		return super.logFileExists(TODO_LOG_NAME);
    }

	/**
	 *  Writes starting todoList tag to LogFile
	 */
    public boolean writeBeginningPackageTag(PackagePtr.PackagePtrID pkgPtrID)
    {
		// The first package written starts a new log, and later packages are appended to the
		// existing file.
		if(!logFileExists())
		{
			initLog();
		}
		
		StringBuffer tag = new StringBuffer();
			tag.append("<");
			tag.append(TODO_LIST_ELEMENT);
			tag.append(" ");
			tag.append("vco");
			tag.append("=");
			tag.append("\"");
			// Attribute values are escaped so that quotes or ampersands in a VCO, root or name
			// keep the tag well formed, for example a&"b becomes a&amp;&quot;b.
			tag.append(escapeAttribute(pkgPtrID.getVCO()));
			tag.append("\" ");
			tag.append("productroot");
			tag.append("=");
			tag.append("\"");
			tag.append(escapeAttribute(pkgPtrID.getRoot()));
			tag.append("\" ");
			tag.append("name");
			tag.append("=");
			tag.append("\"");
			tag.append(escapeAttribute(pkgPtrID.getName()));
			tag.append("\"");
			tag.append(">");
			
		return writeTag(tag.toString());
    }

	/**
	 *  Escapes XML markup characters so a value can be used inside an attribute
	 */
	static String escapeAttribute(String value)
	{
		// A null value stays null, and appending it to the tag gives the text "null".
		if( value == null )
		{
			return null;
		}
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&':  escaped.append("&amp;");  break;
				case '<':  escaped.append("&lt;");   break;
				case '>':  escaped.append("&gt;");   break;
				case '"':  escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default:   escaped.append(c);        break;
			}
		}
		return escaped.toString();
	}

	/**
	 *  Writes ending todoList tag to LogFile
	 */
	public boolean writeEndingPackageTag()
	{
		return writeTag("</"+TODO_LIST_ELEMENT+">");
	}
    
    /**
     * Helper method to append start tag String to log file
     */
    private boolean writeTag(String tag)
    {
		// Returns false without writing when no valid log file can be found.
		File localLogFile = getValidFile(TODO_LOG_NAME);
		if( localLogFile == null )
		{
			return false;
		}
		return writeTagToFile(localLogFile, tag);
    }
    
    
    /**
     *  Finalize todoLog.xml file
     */
    public boolean finalizeLog()
    {
		return super.finalizeLog(TODO_LOG_NAME);
    }

    /**
     * Parse todoLog.xml into the given engine
     */
    public void readLog(TodoLogEngine engine)
    {
		// The engine is kept in a field so the parse callbacks can reach it; readLog must run
		// before any callback.
		m_todoLogEngine = engine;
        this.readLogFile(TODO_LOG_NAME);
    }

    /**
     * Populate the engine from todoList and todoEntry elements
     */
    protected void startLogElement(String elementName, Attributes attrs)
    {
		if(elementName.equals(TODO_LIST_ELEMENT))
		{
			PackagePtr.PackagePtrID pkgPtrID = new PackagePtr.PackagePtrID(attrs.getValue("name"),
													 attrs.getValue("productroot"),
													 attrs.getValue("vco"));
			m_todoLogEngine.setCurrentPackage(pkgPtrID);
		}
		else if(elementName.equals(TODO_ENTRY_ELEMENT))
		{
			m_todoLogEngine.setAction(attrs.getValue(ACTION_ATTRIBUTE),
									  attrs.getValue(DATA_ATTRIBUTE));
		}
    }
    
    protected void endLogElement(String elementName)
    {
    }
    
    /**
     *  Remove current todoLog.xml file
     */
    public void removeLog()
    {
		super.removeLog(TODO_LOG_NAME);
    }
    
    /**
     * Clean up reader resources
     */
    public void freeResources()
    {
		super.freeResources();
    }
    
}
