package com.raltetor.install.controlpanel.messaging;

import java.util.ArrayList;

import javax.swing.JTextArea;

/**
 * A single shared message object that records one history-log entry at a time. Each getInstance
 * overload with arguments first clears every field through initData and then fills in only the
 * fields its kind of message uses, so unused fields are null or -1 when the broker reads them.
 * Because every call returns the same INSTANCE, a message's contents last only until the next
 * overload with arguments is called. The no-argument getInstance is used to register listeners and
 * leaves the data alone.
 */
public class CPLogHistoryMsg extends CPMessage
{
    // Who sent the msg
    public static final int UNKNOWN_SOURCE         =  0x0008;
    /**
     * The source values are distinct single bits, but the broker compares them with switch
     * equality, so a message must carry exactly one of them.
     */
    public static final int CMDR_SOURCE            =  0x0010;
    public static final int MSGOUT_SOURCE          =  0x0020;
    public static final int RESOLVER_SOURCE        =  0x0040;
    public static final int INSTALL_SOURCE         =  0x0080;
    public static final int SBLF_SOURCE            =  0x0100;
    public static final int BEGIN_RUNNING_SCRIPT   =  0x0200;
    public static final int END_RUNNING_SCRIPT     =  0x0400;

    private int m_source = UNKNOWN_SOURCE;

    /**
     * Marks error type or dialog type as unused for messages of another kind.
     */
    private static final int NOT_MY_TYPE           =  -1;

    // Command errors
    public static final int ERROR_MESSAGE_SYSTEM = 0;
    /**
     * Error types used by commander messages; the broker writes a Command line only for
     * ERROR_MESSAGE_SYSTEM.
     */
    public static final int ERROR_MESSAGE_INFORMATION = 1;
    public static final int ERROR_MESSAGE_WARNING = 2;
    public static final int ERROR_MESSAGE_CRITICAL = 3;
    private int    m_errorType = NOT_MY_TYPE;
    private String m_msg       = null;
    private String m_cmdLine   = null;

    // msgout dialogs
    private int        m_dlgType    = NOT_MY_TYPE;
    /**
     * Fields used by msgout dialog messages; the title and first line are kept as the caller's
     * StringBuffer objects.
     */
    private String     m_msgId      = null;
    private StringBuffer  m_title      = null;
    private StringBuffer  m_firstLine  = null;
    private JTextArea     m_otherLines = null;
    private ArrayList     m_otherList  = null;

    // script transcript
    private String     m_scriptType = null;

    /**
     * Singleton pattern implemented using an eagerly created instance.
     */
    private CPLogHistoryMsg()
    {
    }

    /**
     * This static method gives access to the single instance of this object
     * @return A reference to the single instance of this class
     */
    public static CPLogHistoryMsg getInstance()
    {
        // Resets only the static status fields; the last message's data stays in place.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }

    /**
     * Commander message without a command line; m_cmdLine stays null after initData, so a system
     * error logged this way is written with "message not available." as its Command.
     */
    public static CPLogHistoryMsg getInstance( int     source,
                                               int     errorType,
                                               String  msg )
    {
        initData();

        INSTANCE.m_source    = source;
        INSTANCE.m_errorType = errorType;
        INSTANCE.m_msg       = msg;

        return INSTANCE;
    }

    public static CPLogHistoryMsg getInstance( int     source,
                                               int     errorType,
                                               String  msg,
                                               String  cmdLine )
    {
        initData();

        INSTANCE.m_source    = source;
        INSTANCE.m_errorType = errorType;
        INSTANCE.m_msg       = msg;
        INSTANCE.m_cmdLine   = cmdLine;

        return INSTANCE;
    }


    /**
     * This overload is chosen over the error-type one only when the second argument is a String
     * id; an int there selects the commander overload.
     */
    public static CPLogHistoryMsg getInstance( int    source,
                                               String id,
                                               String msg)
    {
        initData();

        INSTANCE.m_source = source;
        INSTANCE.m_msgId  = id;
        INSTANCE.m_msg    = msg;

        return INSTANCE;
    }


    /**
     * Used for script entries; the broker prints scriptType only when source is
     * BEGIN_RUNNING_SCRIPT.
     */
    public static CPLogHistoryMsg getInstance( int    source,
                                               String id,
                                               String msg,
                                               String scriptType )
    {
        initData();

        INSTANCE.m_source      = source;
        INSTANCE.m_msgId       = id;
        INSTANCE.m_msg         = msg;
        INSTANCE.m_scriptType  = scriptType;

        return INSTANCE;
    }

    /**
     * Msgout dialog message; it sets no m_msg, so the broker's msgout layout uses the title, first
     * line, list and text area instead.
     */
    public static CPLogHistoryMsg getInstance( int     source,
                                               int     dlgType,
                                               String  messageId,
                                               StringBuffer   title,
                                               StringBuffer   firstLine,
                                               JTextArea       otherLines,
                                               ArrayList   otherSIsThatCouldBeOther )
    {
        initData();

        INSTANCE.m_source   = source;

        INSTANCE.m_dlgType = dlgType;

        INSTANCE.m_msgId = messageId;

        INSTANCE.m_title = title;
        INSTANCE.m_firstLine = firstLine;
        INSTANCE.m_otherLines = otherLines;
        INSTANCE.m_otherList = otherSIsThatCouldBeOther;

        return INSTANCE;
    }

    /**
     * Clears every field to its declared default. Example: after a msgout call set a title, a
     * following three-argument commander call leaves m_title null again.
     */
    private static void initData()
    {
        INSTANCE.m_source    = UNKNOWN_SOURCE;
        INSTANCE.m_errorType = NOT_MY_TYPE;
        INSTANCE.m_msg       = null;
        INSTANCE.m_dlgType   = NOT_MY_TYPE;
        INSTANCE.m_msgId     = null;
        INSTANCE.m_title     = null;
        INSTANCE.m_firstLine = null;
        INSTANCE.m_otherLines = null;
        INSTANCE.m_otherList = null;
        INSTANCE.m_scriptType = null;
        INSTANCE.m_cmdLine = null;
    }

    public String getScriptType() {
        return m_scriptType;
    }

    public String getCmdLine() {
        return m_cmdLine;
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

    public interface Listener extends CPMessageListener
    {
        public void logHistoryMsgSent(CPLogHistoryMsg new_value);
    }


    /**
     * Created when the class loads, using the field defaults above; all getInstance overloads
     * return this same object.
     */
    public static final CPLogHistoryMsg INSTANCE = new CPLogHistoryMsg();
}
