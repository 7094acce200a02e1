/*
 * Appends a plain-text history of control-panel messages to a log file, keeping the previous log
 * as a backup. The constructor moves the old log aside, unless the session is in reboot mode, and
 * registers this object for the log-history message; removeMsgListeners undoes that registration.
 * Each delivered message goes through logHistoryMsgSent, which makes sure the file exists and is
 * writable, opens it for appending, and picks one of three formatters by message source. File
 * problems are reported through a dialog guarded by a static nag flag in MessageDlg; once that
 * flag is cleared, later failures of any kind stay silent.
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
import javax.swing.text.Document;

public class CPHistoryBroker implements CPLogHistoryMsg.Listener
{

    // CONSTRUCTOR
    public CPHistoryBroker()
    {
        //
        // Back up the previous history log file.
        //
        File file = new File(HISTORY_LOG);
        // In reboot mode the existing log is left in place, so later writes append to it rather
        // than to a fresh file.
        if (file.exists() &&
            ! InstallationSessionMgr.getInstance().isRebootMode() ) {
            File file_2 = new File(HISTORY_LOG_PREV);
            // The old backup is removed first because File.renameTo can fail on some platforms
            // when the target already exists.
            if (file_2.exists())
                {
                file_2.delete();
                }
            // If the rename still fails, the current log is deleted so the session starts empty;
            // in that case no copy of the last session's history survives.
            if (! file.renameTo(file_2))
                file.delete();  // couldn't copy file to backup, so just delete
        }

        // Add listeners to listen for messages
        CPMessageBroker.addMsgListener(CPLogHistoryMsg.getInstance(), this);
    }


    // METHOD: removeMsgListeners
    public void removeMsgListeners()
    {
        // remove itself from listening to messages
        CPMessageBroker.removeMsgListener(CPLogHistoryMsg.getInstance(), this);
    }


    // METHOD: logHistoryMsgSent
    public void logHistoryMsgSent(CPLogHistoryMsg message)
    {
        //
        // Get history log.
        //
        File file = new File(HISTORY_LOG);
        // A missing log, as after rotation in the constructor, is created empty before the
        // writability check, because canWrite returns false for a file that does not exist.
        if (! file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ioe) {
                // Clearing this static flag suppresses every later history-file dialog, including
                // those from the two failure paths below.
                if (MessageDlg.nag_historyMsgSent) {
		    MessageDlg.nag_historyMsgSent=false;
                    JTextArea details = new JTextArea("It is possible that the "
                        + file.getName()
                        + " history log file has read only permissions or is in use by another application.\n\n"
                        + "This should not affect the use of the Mentor Graphics Install program.\n\n"
                        + "Details: " + ioe.getMessage());
                    Install.msgout(8, "CP0067",
                                      new StringBuffer("Error Creating Log File"),
                                  new StringBuffer("An error occurred while creating the history log file."),
                                  details);

                }

                // Returning drops this message from the history; the next message tries to create
                // the file again.
                return;
	     }
        }

        // Write history log.
        if (! file.canWrite()) {
            // Same once-only dialog as the create failure, but without exception details, since
            // none exist here.
            if (MessageDlg.nag_historyMsgSent) {
                MessageDlg.nag_historyMsgSent=false;
                JTextArea details = new JTextArea("It is possible that the "
                    + file.getName()
                    + " history log file has read only permissions or is in use by another application.\n\n"
                    + "This should not affect the use of the Mentor Graphics Install program.");
                Install.msgout(8, "CP0068",
                                      new StringBuffer("Error Writing Log File"),
                                  new StringBuffer("An error occurred while attempting to write to the history log file."),
                                  details);
            }

            return;
        }

        BufferedWriter writer = null;
        try {
            // The second FileWriter argument opens the file in append mode, so entries accumulate
            // behind any content the constructor left in place.
            writer = new BufferedWriter(new FileWriter(file.getPath(), true));
            // Sources other than 16 and 32 go to writeGenericMsg, which switches on the source
            // again to choose its header.
            switch (message.getMessageSource()) {
                case 16:    // command messages
                    writeCmdrMsg(writer, message);
                    break;

                case 32:    // msgout messages
                    writeMsgoutMsg(writer, message);
                    break;

                default:
                    writeGenericMsg(writer, message);
                    break;
            }

            writer.flush();
            writer.close();
        }
        catch (IOException ioe) {
            if (MessageDlg.nag_historyMsgSent) {
                //
                // Display dialog notifying the user that the log file was
                // unable to be opened or written to.
                //
                JTextArea details = new JTextArea("It is possible that the "
                    + file.getName()
                    + " history log file has read only permissions or is in use by another application.\n\n"
                    + "This should not affect the use of the Mentor Graphics Install program.\n\n"
                    + "Details: " + ioe.getMessage());
                // Unlike the two checks above, the flag is cleared only when msgout returns -1000;
                // any other result leaves the dialog enabled, so the next failed write shows it
                // again.
                if (Install.msgout(8, "CP0069",
                                  new StringBuffer("Error Writing Log File"),
                              new StringBuffer("An error occurred while writing the history log file."),
                              details) == -1000) {
                    MessageDlg.nag_historyMsgSent = false;
                }

            }
        }
    } // METHOD: logHistoryMsgSent


    // Writes a log history message raised by the CAW msgs.
    private void writeCmdrMsg(BufferedWriter writer, CPLogHistoryMsg message) 
        throws IOException
    {
        //
        // Write generic information message.
        //
        writer.newLine();

        //
        // Write error type.
        //
        switch (message.getErrorType()) {
            // The error type selects the header line; for example, type 2 gives "WARNING ERROR:",
            // and any value outside 0 to 3 gives "UNKNOWN ERROR TYPE:".
            case 0:
                writer.write("SYSTEM ERROR:");
                break;

            case 1:
                writer.write("INFORMATION ERROR:");
                break;

            case 2:
                writer.write("WARNING ERROR:");
                break;

            case 3:
                writer.write("CRITICAL ERROR:");
                break;

            default:
                writer.write("UNKNOWN ERROR TYPE:");
        }

        writer.newLine();

        //
        // Write message. 
        //
        writer.write(space + "Message: ");
        // A null message still produces a Message line with a placeholder, so every command entry
        // has the same shape after its blank separator.
        String message_ = message.getMessage();
        if (message_ != null)
            writer.write(message_);
        else
            writer.write("message not available.");

        writer.newLine();
    } // METHOD: private void writeCmdrMsg(BufferedWriter writer, CPLogHistoryMsg message) 

    /**
     * Indent unit for entry bodies; list items use it twice, giving eight spaces.
     */
    final static String space = new String("    ");

    // Writes a log history message raised by msgout calls.
    private void writeMsgoutMsg(BufferedWriter writer, CPLogHistoryMsg message) 
        throws IOException
    {
        //
        // Write generic information message.
        //
        writer.newLine();

        //
        // Write error type.
        //
        switch (message.getDialogType()) {
            // Several dialog types share one header; for example, 6 and 8 both log "ERROR:", and
            // unlisted types such as 0 fall to "SYSTEM ERROR:".
            case 6:
            case 8:
                writer.write("ERROR:");
                break;

            case 7:
                writer.write("ERROR [OK/CANCEL]:");
                break;

            case 1:
                writer.write("INFORMATION ONLY:");
                break;

            case 2:
                writer.write("INFORMATION [OK/CANCEL]:");
                break;

            case 3:
            case 4:
            case 5:
                writer.write("INFORMATION or ERROR [YES/NO]:");
                break;

            case 12:
                writer.write("RETRY REQUESTED:");
                break;

            case 9:
            case 10:
                writer.write("WAIT MESSAGE:");
                break;

            case 11:
            case 13:
                writer.write("RETRY/SKIP REQUESTED:");
                break;

            default:
                writer.write("SYSTEM ERROR:");
        }
        writer.newLine();

        //
        // Print the title if possible
        //
        StringBuffer title = message.getTitle();
        // The title line is skipped when no title is set, and the message id is bracketed only if
        // present; for example, title "Error Writing Log File" with id "CP0068" gives "    Title:
        // Error Writing Log File   [CP0068]".
        if (title != null) {
            String titleNum = message.getMessageId();
            if (titleNum != null)
                writer.write(space + "Title:   " + title + "   ["  + titleNum +  "]");
            else
                writer.write(space + "Title:   " + title);
            writer.newLine();
        }

        //
        // Print the main message if possible
        //
        StringBuffer msg_out = message.getFirstLine();
        if (msg_out != null) { 
            writer.write(space + "Message: " + msg_out);
            writer.newLine();
        }

        //
        // Print the list if possible
        //
        ArrayList output = message.getOtherList();
        // An empty but non-null list still writes the "List:" header with no items; each element
        // must be a String, or the cast below throws.
        if (output != null)
        {
            int cnt = output.size();
            writer.write(space + "List:");
            writer.newLine();
            for (int i = 0; i < cnt; i++)
            {
                writer.write(space + space + (String)output.get(i));
                writer.newLine();
            }
        }

        //
        // Print the other details (e.g. exceptions)
        //
        JTextArea otherLines = message.getOtherLines();
        if (otherLines != null)
        {
            Document text = otherLines.getDocument();
            try
            {
                // getText from 0 to getLength copies the whole document of the text area; embedded
                // line breaks are written as they are, so later detail lines carry no indent.
                writer.write(space + "Other Detail:  " + text.getText(0, text.getLength()));
                writer.newLine();
            }
            catch (BadLocationException b)
            {
                writer.write(space + "Other Detail:  " + "Unable to get details.  \n\nMsg: " + b.getMessage());
                writer.newLine();
            }
        }
        // This trailing blank line, together with the leading one, separates msgout entries from
        // their neighbours.
        writer.newLine();
    } // METHOD: private void writeMsgoutMsg(BufferedWriter writer, CPLogHistoryMsg message)


    // Writes a log history message NOT raised by a msgout.
    private void writeGenericMsg(BufferedWriter writer, CPLogHistoryMsg message) 
        throws IOException
    {
        //
        // Write the message source.
        //
        switch (message.getMessageSource()) {
            // Any source not listed, for example 16 or 32, gets the default header "Log message:".
            case 128:
                writer.newLine();
                writer.write("Install message:");
                writer.newLine();
                break;

            case 256:
                writer.newLine();
                writer.write("Select by License message:");
                writer.newLine();
                break;

            // script start
            case 512:
            {
             writer.newLine();
             writer.write("Running Script:");
             writer.newLine();
            }
             break;
            // script end
            case 1024:
             // The entry for source 1024 uses the end marker as its header, closing the transcript
             // that a 512 entry opened.
             writer.newLine();
             writer.write("   **** END SCRIPT TRANSCRIPT ****");
             writer.newLine();
             break;
             
            case 64:
                writer.newLine();
                writer.write("Package resolver message:");
                writer.newLine();
                break;

            default:
                writer.newLine();
                writer.write("Log message:");
                writer.newLine();
        }

        //
        // Print on line or the message as a whole.
        //
        String msg_out = message.getMessage();
        // When both texts are set, each is written on its own indented line; the placeholder below
        // appears only if both are null.
        if (msg_out != null) {
            writer.write(space + msg_out);
            writer.newLine();
        }

        StringBuffer msg_out2  = message.getFirstLine();
        if (msg_out2 != null) {
            writer.write(space + msg_out2);
            writer.newLine();
        }

        if ((msg_out == null) && (msg_out2 == null)) {
            writer.write(space + "Unable to determine message.");
            writer.newLine();
        }


        // script output identifier
        if(message.getMessageSource() == 512) {
            // The begin marker follows the script entry's own text, so entries logged after a 512
            // message and before a 1024 message sit between the two markers.
            writer.write("   **** BEGIN SCRIPT TRANSCRIPT ****");
            writer.newLine();
        }

        writer.newLine();
    } // METHOD: private void writeGenericMsg(BufferedWriter writer, CPLogHistoryMsg message)


    /**
     * Both names are relative, so they resolve against the process's working directory; the
     * constructor renames the first file to the second.
     */
    public final static String HISTORY_LOG = "msi_history.txt";
    public final static String HISTORY_LOG_PREV = "msi_history_prev.txt";
}
