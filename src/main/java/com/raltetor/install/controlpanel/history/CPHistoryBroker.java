/*
 * Keeps an append-only text history of the install session's log messages and registers itself as
 * the listener for CPLogHistoryMsg. Construction can first move the existing log aside as the
 * previous-session log, then registers with CPMessageBroker. Each message that arrives makes sure
 * the log file exists and is writable, opens it for appending, and hands off to one of three
 * formatters by message source. Failures show a warning dialog through Install.msgout, governed by
 * the static MessageDlg.nag_historyMsgSent flag, and the install carries on without that entry.
 */
package com.raltetor.install.controlpanel.history;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

public class CPHistoryBroker implements CPLogHistoryMsg.Listener
{
    /**
     * Both names are relative paths, so java.io.File resolves them against the process working
     * directory.
     */
    public static final String HISTORY_LOG      = "msi_history.txt";
    public static final String HISTORY_LOG_PREV = "msi_history_prev.txt";

    /**
     * The log is shifted only when the session is in neither reboot mode nor install-only mode; in
     * those modes new entries are appended to the existing log.
     */
    public CPHistoryBroker()
    {
        this( !InstallationSessionMgr.getInstance().isRebootMode() && !InstallationSessionMgr.getInstance().isInstallOnlyMode() );
    }

    /**
     * fShift only controls the rotation; the listener is registered whether or not a shift
     * happens.
     */
    public CPHistoryBroker( boolean fShift )
    {
        File f = new File( HISTORY_LOG );

        if ( f.exists() && fShift ) {
            f = new File( HISTORY_LOG_PREV );

            // remove old history file
            if ( f.exists() ) {
                // The old previous-session log is removed first, so the rename below does not run
                // into an existing target.
                f.delete();
            }

            File oldName   = new File( HISTORY_LOG );
            File newName   = new File( HISTORY_LOG_PREV );

            // shift to new history file; if rename fails, remove it
            if ( !oldName.renameTo( newName ) ) {
                // If the rename fails, the current log is deleted, so the new session still starts
                // with an empty log, but the earlier content is lost.
                oldName.delete();
            }
        }

        // From here on, each CPLogHistoryMsg sent through CPMessageBroker calls logHistoryMsgSent
        // until removeMsgListeners runs.
        CPMessageBroker.addMsgListener(CPLogHistoryMsg.getInstance(),this);
    }

    public void removeMsgListeners()
    {
        CPMessageBroker.removeMsgListener(CPLogHistoryMsg.getInstance(),this);
    }

    @Override
    public void logHistoryMsgSent(CPLogHistoryMsg msg)
    {
        File history = new File( HISTORY_LOG );

        if ( !history.exists() ) {

            try {
                // If this fails, nothing is logged for this message; the next message tries to
                // create the file again.
                history.createNewFile();

            } catch ( IOException e ) {

                // Clearing the shared flag before showing the dialog means later create or
                // permission failures stay silent, and so does the write-error path below.
                if ( MessageDlg.nag_historyMsgSent ) {
                    MessageDlg.nag_historyMsgSent = false;
                    String details = "It is possible that the " + history.getName() + " history log file has read only permissions or is in use by another application.\n\nThis should not affect the use of the Contoso Install program.";
                    details += "\n\nDetails: " + e.getMessage();

                    Install.msgout(8, "CP0067", new StringBuffer("Error Creating Log File"),
                                                             new StringBuffer("An error occurred while creating the history log file."),
                                                             new JTextArea(details));
                }
                return; // give up
            }
        }

        // An existing file can still be read-only; in that case the entry is dropped instead of
        // being attempted.
        if ( !history.canWrite() ) {

            if ( MessageDlg.nag_historyMsgSent ) {
                MessageDlg.nag_historyMsgSent = false;
                String details = "It is possible that the " + history.getName() + " history log file has read only permissions or is in use by another application.\n\nThis should not affect the use of the Contoso Install program.";

                Install.msgout(8, "CP0068", new StringBuffer("Error Writing Log File"),
                                                         new StringBuffer("An error occurred while attempting to write to the history log file."),
                                                         new JTextArea(details));
            }
            return; // give up
        }

        try {

            // The second argument opens the file for appending, and the writer is closed after
            // each message, so no handle stays open between entries.
            BufferedWriter b = new BufferedWriter(new FileWriter(history.getPath(),true));

            // source of the msg (Cmdr error, Install info, MsgOut, etc.)

            switch ( msg.getMessageSource() ) {
                case CPLogHistoryMsg.CMDR_SOURCE:
                      writeCmdrMsg( b, msg );
                      break;
                case CPLogHistoryMsg.MSGOUT_SOURCE:
                      writeMsgoutMsg( b, msg );
                      break;
                default:
                      writeGenericMsg( b, msg );
                      break;
            }

            b.flush();
            b.close();

        } catch (IOException x) {

            // no dialog put up until one is really needed
            if ( MessageDlg.nag_historyMsgSent ) {

                String details = "It is possible that the " + history.getName() + " history log file has read only permissions or is in use by another application.\n\nThis should not affect the use of the Contoso Install program.";
                details += "\n\nDetails: " + x.getMessage();

                int retVal = Install.msgout(8, "CP0069", new StringBuffer("Error Writing Log File"),
                                                                                      new StringBuffer("An error occurred while writing the history log file."),
                                                                                      new JTextArea(details));

                if ( retVal == -1000 ) {
                    MessageDlg.nag_historyMsgSent = false; // no other dialogs sent in this session
                }
            }
        }
    }

    /**
     * Writes a blank line, a header chosen by error type, then an indented Message line. Example:
     * a WARNING message "disk low" gives "WARNING ERROR:" and "    Message: disk low", followed by
     * one empty line.
     */
    private void writeCmdrMsg( BufferedWriter b, CPLogHistoryMsg msg ) throws IOException
    {
        b.newLine();

        switch ( msg.getErrorType() ) {
            case CPLogHistoryMsg.ERROR_MESSAGE_SYSTEM:
                  b.write( "SYSTEM ERROR:" );
                  break;
            case CPLogHistoryMsg.ERROR_MESSAGE_INFORMATION:
                  b.write( "INFORMATION ERROR:" );
                  break;
            case CPLogHistoryMsg.ERROR_MESSAGE_WARNING:
                  b.write( "WARNING ERROR:" );
                  break;
            case CPLogHistoryMsg.ERROR_MESSAGE_CRITICAL:
                  b.write( "CRITICAL ERROR:" );
                  break;
            default:
                  b.write( "UNKNOWN ERROR TYPE:" );
        }

        b.newLine();
        b.write( space + "Message: " );

        String message = msg.getMessage();

        if ( message != null ) b.write( message );
        else b.write( "message not available." );

        b.newLine();

        // Only system errors carry a Command line; for the other types the newline below ends the
        // entry with an empty line instead.
        if ( msg.getErrorType() == CPLogHistoryMsg.ERROR_MESSAGE_SYSTEM ) {
            b.write( space + "Command: " );

            String cmdline = msg.getCmdLine();

            if ( cmdline != null ) b.write( cmdline );
            else b.write( "message not available." );
        }

        b.newLine();
    }

    /**
     * One indent unit of four spaces; list items use two units.
     */
    static final String space = new String("    ");

    /**
     * Maps msgout dialog types to a label, and several types share one label. Any unlisted value,
     * such as 14 or the -1 a message built without a dialog type keeps, falls to the default
     * "SYSTEM ERROR:".
     */
    private void writeMsgoutMsg( BufferedWriter b, CPLogHistoryMsg msg ) throws IOException
    {
        b.newLine();

        switch ( msg.getDialogType() ) {
            case 1:
                  b.write( "INFORMATION ONLY:" );
                  break;
            case 2:
                  b.write( "INFORMATION [OK/CANCEL]:" );
                  break;
            case 3:
            case 4:
            case 5:
                  b.write( "INFORMATION or ERROR [YES/NO]:" );
                  break;
            case 6:
            case 8:
                  b.write( "ERROR:" );
                  break;
            case 7:
                  b.write( "ERROR [OK/CANCEL]:" );
                  break;
            case 9:
            case 10:
                  b.write( "WAIT MESSAGE:" );
                  break;
            case 11:
            case 13:
                  b.write( "RETRY/SKIP REQUESTED:" );
                  break;
            case 12:
                  b.write( "RETRY REQUESTED:" );
                  break;
            case 15:
                  b.write( "TOOLKIT DIALOG:" );
                  break;
            default:
                  b.write( "SYSTEM ERROR:" );
        }

        b.newLine();

        StringBuffer firstLine = msg.getTitle();
        if ( firstLine != null ) {
            String msgid = msg.getMessageId();
            if ( msgid != null ) {
                // Example: title "Error Creating Log File" with id "CP0067" is written as "
                // Title:   Error Creating Log File   [CP0067]".
                b.write( space + "Title:   " + firstLine + "   " + "[" + msgid + "]" );
            } else b.write( space + "Title:   " + firstLine );
            b.newLine();
        }

        firstLine = msg.getFirstLine();
        if ( firstLine != null ) {
            b.write( space + "Message: " + firstLine );
            b.newLine();
        }

        // The list is untyped, and each element is cast to String, so every entry must be a
        // String.
        ArrayList list = msg.getOtherList();

        if ( list != null ) {
            int count = list.size();
            b.write( space + "List:" );
            b.newLine();
            for ( int i = 0; i < count; i++ ) {
                b.write( space + space + (String)list.get(i) );
                b.newLine();
            }
        }

        JTextArea ta = msg.getOtherLines();

        if ( ta != null ) {

            try {

                // Copies the text area's whole document, from offset 0 to its length; embedded
                // newlines are written as they are, so lines after the first are not indented.
                b.write( space + "Other Detail:  " + ta.getDocument().getText( 0, ta.getDocument().getLength() ) );
                b.newLine();

            } catch ( BadLocationException x ) {
                b.write( space + "Other Detail:  Unable to get details.  \n\n" + "Msg: " + x.getMessage() );
                b.newLine();
            }
        }

        b.newLine();
    }

    /**
     * Writes a header chosen by source, then the message and first line, each indented and skipped
     * when null. The Install, resolver and license-selection sources differ only in their header
     * text.
     */
    private void writeGenericMsg( BufferedWriter b, CPLogHistoryMsg msg ) throws IOException
    {
        switch ( msg.getMessageSource() ) {
            case CPLogHistoryMsg.SBLF_SOURCE:
                  b.newLine();
                  b.write( "Select by License message:" );
                  b.newLine();
                  break;
            case CPLogHistoryMsg.RESOLVER_SOURCE:
                  b.newLine();
                  b.write( "Package resolver message:" );
                  b.newLine();
                  break;
            case CPLogHistoryMsg.INSTALL_SOURCE:
                  b.newLine();
                  b.write( "Install message:" );
                  b.newLine();
                  break;
            case CPLogHistoryMsg.BEGIN_RUNNING_SCRIPT:
                  b.newLine();
                  // Example: script type "post" gives the header "Running Script:( post )".
                  b.write( "Running Script:( " + msg.getScriptType() + " )");
                  b.newLine();
                  break;
            case CPLogHistoryMsg.END_RUNNING_SCRIPT:
                  b.newLine();
                  // The end marker serves as this entry's header; whatever message text it carries
                  // follows below it.
                  b.write( "   **** END SCRIPT TRANSCRIPT ****");
                  b.newLine();
                  break;
            case CPLogHistoryMsg.UNKNOWN_SOURCE:
            default: b.newLine();
                     b.write( "Log message:" );
                     b.newLine();
        }

        String message = msg.getMessage();

        if ( message != null ) {
            b.write( space + message );
            b.newLine();
        }

        StringBuffer firstLine = msg.getFirstLine();

        if ( firstLine != null ) {
            b.write( space + firstLine );
            b.newLine();
        }

        // The placeholder appears only when both parts are missing, so every entry has at least
        // one body line.
        if ( message == null && firstLine == null ) {
            b.write( space + "Unable to determine message." );
            b.newLine();
        }

        if ( msg.getMessageSource() == CPLogHistoryMsg.BEGIN_RUNNING_SCRIPT ) {
            // The begin marker follows the message, so entries logged while the script runs appear
            // between it and the END_RUNNING_SCRIPT entry.
            b.write( "   **** BEGIN SCRIPT TRANSCRIPT ****");
            b.newLine();
        }

        b.newLine();
    }
}
