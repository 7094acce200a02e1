/*
 * Formats numbered error messages, headed by the current dialogAPI text, and sends each to a log.
 * When AbstractTKDlg.useOldEngine is set, entries go to tmp/MSI_TK_Log.txt through
 * TK_DifferentFormatsReader; otherwise they go to ErrorLogger under the code "TKD039".
 */
package com.raltetor.install.toolkit.util;

import com.raltetor.install.toolkit.customdialogs.ErrorLogger;
import com.raltetor.install.toolkit.dialogs.AbstractTKDlg;

import java.io.File;

public class TK_Error {
    /**
     * Each code is an index into errors, so values and array order must stay in step; a code
     * outside 0 to 9 throws ArrayIndexOutOfBoundsException.
     */
    public static int ERR_MORE_THAN_FOUR_BUTTONS = 0;
    public static int ERR_INVALID_BROWSING_FILEPATH = 1;
    public static int ERR_BOTH_OUTTEXT_AND_FILEPATH_NULL = 2;
    public static int ERR_INVALID_ARG_COMMANDER_CALL = 3;
    public static int ERR_FILE_WITHOUT_EXTENSION = 4;
    public static int ERR_UNKNOWEN_FILE_EXTENSION = 5;
    public static int ERR_CANNOT_SET_THIS_ARG_TO_NULL = 6;
    public static int ERR_INVALID_BOOLEAN_CHAR = 7;
    public static int ERR_CANNOT_WRITE_MSI_TK_RTN_FILE = 8;
    public static int ERR_CANNOT_READ_HTML_FILE = 9;

    private static String[] errors =
            new String[] { // keep the same order
            "Can not define more than four buttons.",

            "Invalid data file Path.",

            "Can not Show this dialog with outText = null and filePath = null.",

            "Invalid arguments, Please enter the arguments in the right way.",

            "Invalid file name. The file name doesn't have any extension, Please make sure that the file name contains extension. ",

            "Invalid file name. The file name has unknown extension, MSI supports (*.txt , *.html, *.htm,*.rtf) extensions only. ",

            "Cannot Show this dialog with null value for the following argument(s).",

            "You have entered invalid integer to represet boolean value , please type '1' for true or '0' for false",

            "Error in writing file under tmp directory",

            "Error in reading the HTML file"
    };
    private static boolean lastErrorOrWarning = false;
    /**
     * Written into every entry as the Dialog API line.
     */
    public static String dialogAPI = "";

    private TK_Error() {
    }

    /**
     * Builds "Dialog API:", CRLF, tab, dialogAPI, CRLF, "Error:", CRLF, tab, the message and a
     * final CRLF; code 4, for instance, gives the no-extension message.
     */
    public static void throughError(int errorType) {
		String errorOrWarning = "Error:\r\n\t";
		String errorMsg = errors[errorType];
		String errorTail = "\r\n";
		errorOrWarning = errorOrWarning + errorMsg + errorTail;
        addErrorOrWarningToLogFile( "Dialog API:\r\n\t" + dialogAPI + "\r\n" + errorOrWarning );
		lastErrorOrWarning = true;
    }

    /**
     * Gives the same entry as throughError, with argValue added after one space at the end of the
     * message.
     */
    public static void throughErrorPlusString(int errorType, String argValue) {
        String retURNString = "Error:\r\n\t";
        String errorMsg = errors[errorType];
        errorMsg = errorMsg + " " + argValue;
        String errorTail = "\r\n";
        retURNString = retURNString + errorMsg + errorTail;
        addErrorOrWarningToLogFile( "Dialog API:\r\n\t" + dialogAPI + "\r\n" + retURNString );
        lastErrorOrWarning = true;
    }

	public static void oldAddErrorOrWarningToLogFile( String curErrorOrWarning ) {
		File logFileName = new File( "tmp/" + TK_DifferentFormatsReader.ERRORS_WARNINGS_LOGFILE );
		String logFileContent = "";
		// Before the first error since the class loaded, lastErrorOrWarning is false, so an
		// existing log is deleted unread; later calls read it back and rewrite it with the new
		// entry appended.
		if ( logFileName.exists() ) {
			if ( lastErrorOrWarning ) {
				logFileContent = TK_DifferentFormatsReader.getTextFileContents( logFileName );
				logFileName.delete();
			}
			else
				logFileName.delete();
		}
		logFileContent = logFileContent + curErrorOrWarning;
		TK_DifferentFormatsReader.writeTempLogFile( TK_DifferentFormatsReader.ERRORS_WARNINGS_LOGFILE, logFileContent );
	}

	public static void addErrorOrWarningToLogFile( String curErrorOrWarning ) {
		if ( AbstractTKDlg.useOldEngine)
			oldAddErrorOrWarningToLogFile( curErrorOrWarning );
		else
			ErrorLogger.logError( "TKD039", curErrorOrWarning );
	}

}
