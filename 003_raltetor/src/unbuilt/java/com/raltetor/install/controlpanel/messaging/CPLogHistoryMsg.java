/*
 * One shared instance carries a log entry in one of three shapes, each tagged with a source code:
 * an error type with text, a message id with text, or the contents of a dialog box. Each
 * getInstance that takes arguments first calls initData to reset every field, then fills only the
 * fields of its own shape. A listener can therefore tell the shape by which fields are null or -1.
 * Because the instance is shared, a listener must read the fields before the next getInstance call
 * overwrites them.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.ArrayList;

import javax.swing.JTextArea;

public class CPLogHistoryMsg extends CPMessage {
	
    /**
     * Each source code and the two running-script markers is a distinct single bit, running from
     * 0x8 up to 0x400.
     */
    public static final int UNKNOWN_SOURCE = 0x00000008;
    public static final int CMDR_SOURCE = 0x00000010;
    public static final int MSGOUT_SOURCE = 0x00000020;
    public static final int RESOLVER_SOURCE = 0x00000040;
    public static final int INSTALL_SOURCE = 0x00000080;
    public static final int SBLF_SOURCE = 0x00000100;

	// indicates the start of a running script
	public static final int BEGIN_RUNNING_SCRIPT = 0x00000200;
	// indicates the end of a running script
	public static final int END_RUNNING_SCRIPT = 0x00000400;

    private int m_source = UNKNOWN_SOURCE;
			
	/**
	 * Marks the error or dialog type as not set for the current shape. At -1 it lies outside the 0
	 * to 3 error types.
	 */
	private static final int NOT_MY_TYPE = -1;

	public static final int ERROR_MESSAGE_SYSTEM = 0;
	public static final int ERROR_MESSAGE_INFORMATION = 1;
	public static final int ERROR_MESSAGE_WARNING = 2;
	public static final int ERROR_MESSAGE_CRITICAL = 3;

	private int m_errorType = NOT_MY_TYPE;
	private String m_msg = null;
	
	
	private int m_dlgType = NOT_MY_TYPE;
	private String m_msgId = null;
	private StringBuffer m_title = null;
	private StringBuffer m_firstLine = null;
	private JTextArea m_otherLines = null;
	private ArrayList m_otherList = null;
    

	public static final CPLogHistoryMsg INSTANCE = new CPLogHistoryMsg();
	
	private CPLogHistoryMsg() {}
	
	/**
	 * Returns the instance as last filled and resets only the shared status in CPMessage; it does
	 * not call initData.
	 */
	public static CPLogHistoryMsg getInstance() {
		CPLogHistoryMsg.success = true;
		CPLogHistoryMsg.errorMessage = null;
		return CPLogHistoryMsg.INSTANCE;
	}
	
    // First type of message -- message with an error type
	public static CPLogHistoryMsg getInstance(int src, int errType, String msg) {
		// Clearing first keeps a message id or dialog fields from an earlier call from staying
		// attached to this entry. The overloads that take arguments leave success and errorMessage
		// untouched, so an earlier setError still shows through isSuccess.
		initData();
		
		INSTANCE.m_source = src;
		INSTANCE.m_errorType = errType;
		INSTANCE.m_msg = msg;
		return CPLogHistoryMsg.INSTANCE;
	}

	// Second type of message - message with a message id
	public static CPLogHistoryMsg getInstance(int src, String msgId, String msg) {
		// Example: after the error-type form, this call returns m_errorType to -1 before storing
		// the id, so the entry no longer looks like an error-type message.
		initData();

		INSTANCE.m_source = src;
		INSTANCE.m_msgId = msgId;
		INSTANCE.m_msg = msg;
		return CPLogHistoryMsg.INSTANCE;
	}

	// Third type of message - contents of a dialog box
	public static CPLogHistoryMsg getInstance(int src, int dlgType, 
		String msgId, StringBuffer title, StringBuffer firstLine,
		JTextArea otherLines, ArrayList otherList) {

		// Example: after getInstance(INSTALL_SOURCE, ERROR_MESSAGE_WARNING, text), this resets
		// m_errorType to -1 and m_msg to null, so the dialog entry never carries the old warning.
		initData();
		
		INSTANCE.m_source = src;
		INSTANCE.m_dlgType = dlgType;
		INSTANCE.m_msgId = msgId;
		INSTANCE.m_title = title;
		INSTANCE.m_firstLine = firstLine;
		// The text area and the list are stored by reference. Later changes the caller makes to
		// them show through getOtherLines and getOtherList.
		INSTANCE.m_otherLines = otherLines;
		INSTANCE.m_otherList = otherList;
		
		return CPLogHistoryMsg.INSTANCE;
	}
	
	/**
	 * Restores the values the field initialisers gave at construction, so every shape starts from
	 * the same state.
	 */
	private static void initData() {
		INSTANCE.m_source = UNKNOWN_SOURCE;
		INSTANCE.m_errorType = NOT_MY_TYPE;
		INSTANCE.m_msg = null;
		INSTANCE.m_dlgType = NOT_MY_TYPE;
		INSTANCE.m_msgId = null;
		INSTANCE.m_title = null;
		INSTANCE.m_firstLine = null;
		INSTANCE.m_otherLines = null;
		INSTANCE.m_otherList = null;
		
	}

    public int getMessageSource() {
    	return m_source;
    }
    
	public int getErrorType() {
		return m_errorType;
	}

	public String getMessage() {
		return m_msg;
	}


	public int getDialogType() {
		return m_dlgType;
	}

	public String getMessageId() {
		return m_msgId;
	}

	public StringBuffer getTitle() {
		return m_title;
	}

	public StringBuffer getFirstLine() {
		return m_firstLine;
	}

	public JTextArea getOtherLines() {
		return m_otherLines;
	}
	
	public ArrayList getOtherList() {
		return m_otherList;
	}


    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void logHistoryMsgSent(CPLogHistoryMsg cploghistorymsg);
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

	
}
