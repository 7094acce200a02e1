/*
 * Describes one log history entry, with its source, error type, text, dialog details and the
 * user's response, for Listener implementations. Every getInstance overload returns the same
 * shared instance. Those with arguments first clear every field through initData and then fill
 * only what they receive, so readers see only the latest call's data and any held reference
 * changes with the next call. The no-argument getInstance resets only the inherited valid and
 * errorMessage state and keeps the fields. getUserResponse and isCheckBoxSelected interpret
 * userResponseCode, using the decoded responseStrings table or ButtonNavArea button names.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;

import java.util.ArrayList;

public class CPLogHistoryMsg extends CPMessage {
    private String scriptType;
    private String cmdLine;
    /**
     * The SOURCE_* values are distinct powers of two from 8 to 1024.
     */
    private int messageSource = CPLogHistoryMsg.SOURCE_MAIN;
    public static final int SOURCE_MAIN = 8;
    public static final int SOURCE_SCRIPT = 16;
    public static final int SOURCE_UI = 32;
    public static final int SOURCE_SYSTEM = 64;
    public static final int SOURCE_NETWORK = 128;
    public static final int SOURCE_FILE = 256;
    public static final int SOURCE_REGISTRY = 512;
    public static final int SOURCE_ENVIRONMENT = 1024;

	/**
	 * -1 means no error type was given; the ERROR_TYPE_* values run from 0 to 3.
	 */
	private int errorType = -1;
    public static final int ERROR_TYPE_NONE = 0;
    public static final int ERROR_TYPE_WARNING = 1;
    public static final int ERROR_TYPE_ERROR = 2;
    public static final int ERROR_TYPE_FATAL = 3;

    private String message = null;
    private int dialogType = -1;
    private String messageId = null;
    private StringBuffer title = null;
    private StringBuffer firstLine = null;
    private MessageTextArea otherLines = null;
	private ArrayList otherList = null;
    /**
     * -1 means no response; getUserResponse and isCheckBoxSelected both return early on it.
     */
    private int userResponseCode = -1;
    /**
     * Package-private, unlike the other fields, and read through mipAutoResponse.
     */
    boolean autoResponse = false;

    private CPLogHistoryMsg() {
    	scriptType = null;
    	cmdLine = null;
    }

    /**
     * Returns the shared instance with whatever data the previous call left in it.
     */
    public static CPLogHistoryMsg getInstance() {
        valid = true;
        errorMessage = null;
        return instance;
    }

    /**
     * For plain log lines, any field not passed keeps its initData default, so messageId, dialog
     * data and response are cleared.
     */
    public static CPLogHistoryMsg getInstance(int messageSource, int errorType, String message) {
        initData();
        instance.messageSource = messageSource;
        instance.errorType = errorType;
        instance.message = message;
        return instance;
    }

    public static CPLogHistoryMsg getInstance(int messageSource, int errorType, String message, String cmdLine) {
        initData();
        instance.messageSource = messageSource;
        instance.errorType = errorType;
        instance.message = message;
        instance.cmdLine = cmdLine;
        return instance;
    }
    
    /**
     * Takes a String messageId rather than an int errorType. The argument types choose the
     * overload, so (SOURCE_UI, ERROR_TYPE_WARNING, text) picks the errorType version.
     */
    public static CPLogHistoryMsg getInstance(int messageSource, String messageId, String message) {
        initData();
		
		instance.messageSource = messageSource;
        instance.messageId = messageId;
        instance.message = message;
        return instance;
    }

    public static CPLogHistoryMsg getInstance(int messageSource, String messageId, String message, int userResponseCode) {
        initData();
	
        instance.messageSource = messageSource;
        instance.messageId = messageId;
        instance.message = message;
        instance.userResponseCode = userResponseCode;
        return instance;
    }

    public static CPLogHistoryMsg getInstance(int messageSource, String messageId, String message, String scripttype) {
        initData();
	
        instance.messageSource = messageSource;
        instance.messageId = messageId;
        instance.message = message;
        instance.scriptType = scripttype;
        return instance;
    }

    /**
     * Dialog variants; the longer overloads add userResponseCode and then autoResponse. title,
     * firstLine, otherLines and otherList are stored by reference, so later edits by the sender
     * show through.
     */
    public static CPLogHistoryMsg getInstance(int messageSource,
											  int dialogType,
											  String messageId,
											  StringBuffer title,
											  StringBuffer firstLine,
											  MessageTextArea otherLines,
											  ArrayList otherList)
	{
        initData();
        instance.messageSource = messageSource;
        instance.dialogType = dialogType;
        instance.messageId = messageId;
        instance.title = title;
        instance.firstLine = firstLine;
        instance.otherLines = otherLines;
        instance.otherList = otherList;
        return instance;
    }

	public static CPLogHistoryMsg getInstance(int messageSource,
											  int dialogType,
											  String messageId,
											  StringBuffer title,
											  StringBuffer firstLine,
											  MessageTextArea otherLines,
											  ArrayList otherList,
											  int userResponseCode) 
	{
        initData();
        instance.messageSource = messageSource;
        instance.dialogType = dialogType;
        instance.messageId = messageId;
        instance.title = title;
        instance.firstLine = firstLine;
        instance.otherLines = otherLines;
        instance.otherList = otherList;
        instance.userResponseCode = userResponseCode;
        return instance;
    }

	public static CPLogHistoryMsg getInstance(int messageSource,
											  int dialogType,
											  String messageId,
											  StringBuffer title,
											  StringBuffer firstLine,
											  MessageTextArea otherLines,
											  ArrayList otherList,
											  int userResponseCode,
											  boolean autoResponse)
	{
        initData();
        instance.messageSource = messageSource;
        instance.dialogType = dialogType;
        instance.messageId = messageId;
        instance.title = title;
        instance.firstLine = firstLine;
        instance.otherLines = otherLines;
        instance.otherList = otherList;
        instance.userResponseCode = userResponseCode;
		instance.autoResponse = autoResponse;
        return instance;
    }

    /**
     * Sets all thirteen instance fields back to their declared defaults, so nothing from an
     * earlier message survives into the next one. Every getInstance overload with arguments calls
     * this before assigning.
     */
    private static void initData() {
		instance.messageSource = CPLogHistoryMsg.SOURCE_MAIN;
		instance.errorType = -1;
        instance.message = null;
        instance.dialogType = -1;
        instance.messageId = null;
        instance.title = null;
        instance.firstLine = null;
        instance.otherLines = null;
        instance.otherList = null;
        instance.userResponseCode = -1;

		instance.autoResponse = false;
		instance.scriptType = null;
		instance.cmdLine = null;
    }
    
	/**
	 * Plain accessors returning what the last getInstance call with arguments stored.
	 */
	public String getScriptType()     { return scriptType ; }
	public String getCmdLine  (    )  { return cmdLine    ; }
    public int getMessageSource() { return messageSource; }
    public int getErrorType() { return errorType; }
	public String getMessage() { return message; }
    public int getDialogType() { return dialogType; }
	public String getMessageId() { return messageId; }
	public StringBuffer getTitle() { return title; }
	public StringBuffer getFirstLine() { return firstLine; }
	public MessageTextArea getOtherLines() { return otherLines; }


	/**
	 * Maps the response code to text. Fixed codes return a new String copied from responseStrings:
	 * for example, -3000 gives entry 3 and 1 gives entry 1. Any other code asks ButtonNavArea for
	 * a button name and upper-cases it, or returns null when there is none.
	 */
	public String getUserResponse() {
		if (userResponseCode == -1)
			return null;

		String tmp = null;
		switch (userResponseCode) {
			case -7000 :
				return(new String(CPLogHistoryMsg.responseStrings[7]));
			case -6000 :
				return(new String(CPLogHistoryMsg.responseStrings[4]));
			case -5000 :
				return(new String(CPLogHistoryMsg.responseStrings[0]));
			case -4000 :
				return(new String(CPLogHistoryMsg.responseStrings[6]));
			case -3000 :
				return(new String(CPLogHistoryMsg.responseStrings[3]));
			case -2000 :
				return(new String(CPLogHistoryMsg.responseStrings[5]));
			case -1000 :
				return(new String(CPLogHistoryMsg.responseStrings[2]));
			case 1 :
				return(new String(CPLogHistoryMsg.responseStrings[1]));
		}

		tmp = ButtonNavArea.getButtonName(userResponseCode);
		if (tmp != null) {
			tmp = tmp.toUpperCase();
			return(tmp);
		}
			
		return null;
	}

	/**
	 * True only for -5000, -3000 and -1000. The codes -6000, -4000, -2000, -7000, 1, -1 and every
	 * other value give false.
	 */
	public boolean isCheckBoxSelected() {
		if (userResponseCode == -1)
			return false;

		switch (userResponseCode) {
			case -6000 :
				return(false);
			case -5000 :
				return(true);
			case -4000 :
				return(false);
			case -3000 :
				return(true);
			case -2000 :
				return(false);
			case -1000 :
				return(true);
		}

		return(false);
	}

	public boolean mipAutoResponse() {
		return autoResponse;
	}

	/**
	 * Returns the list passed to a dialog overload itself, or null after a call that did not set
	 * one.
	 */
	public ArrayList getOtherList() {
		return otherList;
	}

	/**
	 * Built in the static block only after responseStrings is filled.
	 */
	public final static CPLogHistoryMsg instance;
    private static final String[] responseStrings;

    public interface Listener extends CPMessage.CPMessageListener {
        void logHistoryMsgSent(CPLogHistoryMsg msg);
    }

    // XOR-decode the response strings
    static {
        // Fills eight entries in index order. The first pass (state -1) writes index 0, and each
        // later state n writes index n+1. State 6 writes index 7, publishes the table and creates
        // instance.
        String[] table = new String[8];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int step = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkEnd = length > 1;
            while (true) {
                if (!checkEnd) {
                    int key;
                    // The key depends on pos % 5: pos 0 uses 4, pos 1 uses 114, and pos 7 uses 9
                    // because 7 % 5 = 2.
                    switch (pos % 5) {
                        case 0:
                            key = 4;
                            break;
                        case 1:
                            key = 114;
                            break;
                        case 2:
                            key = 9;
                            break;
                        case 3:
                            key = 70;
                            break;
                        default:
                            key = 87;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    checkEnd = true;
                    continue;
                }
                if (length <= pos) {
                    // Interned so the decoded string is shared with equal string constants.
                    String decoded = new String(chars).intern();
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            responseStrings = table;
                            instance = new CPLogHistoryMsg();
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                checkEnd = false;
            }
        }
    }
}
