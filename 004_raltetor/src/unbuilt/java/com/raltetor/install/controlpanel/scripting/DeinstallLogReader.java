package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.engine.DeinstallLogEngine;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.File;

import org.xml.sax.Attributes;

/**
 * This <code>DeinstallLogReader</code> class reads and parses the deinstall log file.
 */
public class DeinstallLogReader extends LogReader {
	
	// Deinstall log literals
	private static final String DEINSTALL_LOG_NAME = "deinstallLog.xml";
	private static final String DEINSTALL_LIST_ELEMENT = "deinstallList";
	private static final String DEINSTALL_ENTRY_ELEMENT = "deinstallEntry";
	
	// Private attributes for deinstall logging
	private static final String TYPE_ATTRIBUTE = "type";
	private static final String NAME_ATTRIBUTE = "name";
	private static final String VALUE_ATTRIBUTE = "value";
	private static final String VERIFY_ATTRIBUTE = "skipVerify";
	
	// Valid entity type attributes
	public static final String TYPE_VALUE_FILE = "file";
	public static final String TYPE_VALUE_DIRECTORY = "directory";
	public static final String TYPE_VALUE_LINK = "link";
	public static final String TYPE_VALUE_ENVIRONMENT = "environment";
	public static final String TYPE_VALUE_REGISTRY = "registry";

	/**
	 * Stays null until readLog is called; parsing before then would fail on the first
	 * deinstallList element.
	 */
	private DeinstallLogEngine m_deinstallLogEngine = null;
	
	// Singleton instance 
	private static final DeinstallLogReader INSTANCE = new DeinstallLogReader();
	
	/**
	 * Constructor -- private constructor for singleton pattern
	 */
	private DeinstallLogReader() {
		super();
	}
	
	/**
 	 * getInstance -- returns a singleton instance of the <code>DeinstallLogReader</code> class
 	 */
	public static DeinstallLogReader getInstance() {
		return INSTANCE;
	}
	
	/**
	 * <code>initLog</code>
 	 * 
 	 * initializes a deinstall log file for the current installation session
 	 */
	public boolean initLog() {
		return super.initLog(DEINSTALL_LOG_NAME);
	}

	/**
	 * <code>logFileExists</code>
 	 * 
 	 * indicates if the deinstall log exists
 	 */
	public boolean logFileExists() {
		return super.logFileExists(DEINSTALL_LOG_NAME);
	}

	/**
	 * <code>writeBeginningPackageTag</code>
 	 * 
 	 * writes the initial package log tag to the deinstall log
 	 */	
	public boolean writeBeginningPackageTag(PackagePtr.PackagePtrID packageID, String type) {
		// The log is created on first use, so the first package tag also writes the opening
		// logFile root. The return value of initLog is ignored; a failed init shows up as writeTag
		// returning false.
		if (!logFileExists())
			initLog();
		
		StringBuffer buffer = new StringBuffer("<").append(DEINSTALL_LIST_ELEMENT).append(' ');
		
		// Every value goes through escapeAttribute, so quotes, ampersands or angle brackets in a
		// package name or path cannot break the attribute or the tag.
		buffer.append(VCO_ATTRIBUTE).append("=\"").append(escapeAttribute(packageID.getVCO())).append("\" ");
		buffer.append(PRODUCT_ROOT_ATTRIBUTE).append("=\"").append(escapeAttribute(packageID.getRoot())).append("\" ");
		buffer.append(NAME_ATTRIBUTE).append("=\"").append(escapeAttribute(packageID.getName())).append("\" ");
		buffer.append(TYPE_ATTRIBUTE).append("=\"").append(escapeAttribute(type)).append("\">");

		return writeTag(buffer.toString());
	}
	
	/**
	 * <code>writeEndingPackageTag</code>
 	 * 
 	 * writes the ending package log tag to the deinstall log
 	 */		
	public boolean writeEndingPackageTag() {
		return writeTag("</" + DEINSTALL_LIST_ELEMENT + ">");
	}
	
	/**
	 * <code>writeTag</code>
 	 * 
 	 * writes a deinstall tag to the deinstall log
 	 */		
	private boolean writeTag(String tag) {
		File deinstallLog = getValidFile(DEINSTALL_LOG_NAME);
		
		if (deinstallLog == null)
			return false;
		
		return writeTagToFile(deinstallLog, tag);
	}
	
	/**
	 * <code>finalizeLog</code>
 	 * 
 	 * writes the final deinstall log file tag
 	 */		
	public boolean finalizeLog() {
		return super.finalizeLog(DEINSTALL_LOG_NAME);
	}
	
	/**
	 * <code>readLog</code>
 	 * 
 	 * reads and parses the deinstall log file
 	 */		
	public void readLog(DeinstallLogEngine parser) {
		// The engine has to be set before parsing, because startLogElement sends every element
		// straight to it.
		m_deinstallLogEngine = parser;
		super.readLogFile(DEINSTALL_LOG_NAME);
	}
	
	/**
	 * Holds the type of the most recent deinstallList start tag, so the deinstallEntry elements
	 * inside it are filtered by the same rule. It is never reset at the end of a list, so it
	 * carries over until the next list start.
	 */
	private String m_listElementType = null;  // type of the current list element, used when ADL is enabled

	/**
	 * Override of <code>startLogElement</code> from the LogReader super class
	 */	
	protected void startLogElement(String localName, Attributes attrs) {
		// With ADL enabled, elements apply only when the list type and target release agree: a
		// "do" list needs an ADL target release, any other non-null type needs a non-ADL one.
		// Lists with no type attribute are skipped.
		if(InstallationSessionMgr.getInstance().getADLEnabled())	// Session with ADL
		{										
			if (localName.equals(DEINSTALL_LIST_ELEMENT)) 
			{
				// An absent type attribute gives null here, which makes both ADL branches below
				// skip the list and every entry within it.
				m_listElementType = attrs.getValue(TYPE_ATTRIBUTE);		
				if ( 	(null != m_listElementType) && (m_listElementType.equals("do"))	&&									   
						(m_deinstallLogEngine.m_scriptDeinstallMgr.getTargetRelease().isADLTargetRelease()))
				{
					m_deinstallLogEngine.setCurrentPackage(new PackagePtr.PackagePtrID(attrs.getValue(LogReader.NAME_ATTRIBUTE),
							attrs.getValue(LogReader.PRODUCT_ROOT_ATTRIBUTE), attrs.getValue(LogReader.VCO_ATTRIBUTE)));
				}

				else
				{
					if ( 	(null != m_listElementType) && (!m_listElementType.equals("do"))
							&&	(!m_deinstallLogEngine.m_scriptDeinstallMgr.getTargetRelease().isADLTargetRelease()))

					{
						m_deinstallLogEngine.setCurrentPackage(new PackagePtr.PackagePtrID(attrs.getValue(LogReader.NAME_ATTRIBUTE),
								attrs.getValue(LogReader.PRODUCT_ROOT_ATTRIBUTE), attrs.getValue(LogReader.VCO_ATTRIBUTE)));
					}
				}
			} 
			else if (localName.equals(DEINSTALL_ENTRY_ELEMENT)) 
			{
				if (	(null != m_listElementType) && (m_listElementType.equals("do"))	&&									   
						(m_deinstallLogEngine.m_scriptDeinstallMgr.getTargetRelease().isADLTargetRelease()))
				{
					m_deinstallLogEngine.setEntity(attrs.getValue(TYPE_ATTRIBUTE), attrs.getValue(NAME_ATTRIBUTE),
							attrs.getValue(VALUE_ATTRIBUTE),attrs.getValue(VERIFY_ATTRIBUTE));
				}
				else 
					if ( (null != m_listElementType) && (!m_listElementType.equals("do")) &&
							(!m_deinstallLogEngine.m_scriptDeinstallMgr.getTargetRelease().isADLTargetRelease()))
					{
						m_deinstallLogEngine.setEntity(attrs.getValue(TYPE_ATTRIBUTE), attrs.getValue(NAME_ATTRIBUTE),
								attrs.getValue(VALUE_ATTRIBUTE),attrs.getValue(VERIFY_ATTRIBUTE));
					}
			}
		}

		else if (localName.equals(DEINSTALL_LIST_ELEMENT)) {
			// Without ADL every list and entry is applied, whatever its type attribute holds.
			m_deinstallLogEngine.setCurrentPackage(new PackagePtr.PackagePtrID(attrs.getValue(LogReader.NAME_ATTRIBUTE), 
					attrs.getValue(LogReader.PRODUCT_ROOT_ATTRIBUTE), attrs.getValue(LogReader.VCO_ATTRIBUTE)));
		}
		else if (localName.equals(DEINSTALL_ENTRY_ELEMENT)) {
			m_deinstallLogEngine.setEntity(attrs.getValue(TYPE_ATTRIBUTE), attrs.getValue(NAME_ATTRIBUTE), 
						attrs.getValue(VALUE_ATTRIBUTE),attrs.getValue(VERIFY_ATTRIBUTE));
		}
	}
	
	/**
	 * Override of <code>endLogElement</code> from the LogReader super class
	 */		
	protected void endLogElement(String localName) {
		// currently no action is required for end elements while parsing  
	}

	public void removeLog()
	{
		super.removeLog(DEINSTALL_LOG_NAME);
	}
	
	public void freeResources()
	{
		super.freeResources();
	}
}
