/*
 * Registers itself as a listener for history-log messages and appends each one it receives, as
 * indented text, to a per-process history file under LOGS. logHistoryMsgSent makes sure the
 * directory and file exist and are writable. It then opens the file for appending and picks one of
 * three writers by the message source. Each writer lays out a heading, indented fields and blank
 * lines. On a failure it may show an error dialog, governed by the shared static flag
 * MessageDlg.nag_historyMsgSent, and the message is dropped. removeMsgListeners undoes the
 * registration made in the constructor.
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
import java.util.Calendar;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

public class CPHistoryBroker implements CPLogHistoryMsg.Listener {

    public static final String HISTORY_LOG = "mip_history.txt";
    public static final String HISTORY_LOG_PREV = "mip_history_prev.txt";
    
    public CPHistoryBroker() {
        // Write history broker log file if not in reboot mode.
        this(!InstallationSessionMgr.getInstance().isRebootMode() && !Install.m_installOnly);
    }

    /**
     * Registers this instance with CPMessageBroker for the CPLogHistoryMsg singleton, so
     * logHistoryMsgSent runs for each such message until removeMsgListeners is called.
     */
    public CPHistoryBroker(boolean allow_logging) {
        new File(HISTORY_LOG);

        CPMessageBroker.addMsgListener(CPLogHistoryMsg.getInstance(), this);

    } // CPHistoryBroker

    //
    //    Name: removeMsgListeners
    //
    //    Description:  Remove all messaging broker message listeners.
    //
    public void removeMsgListeners(){
        // Passes the same singleton and instance as the constructor so the registration made there
        // is the one removed.
        CPMessageBroker.removeMsgListener(CPLogHistoryMsg.getInstance(),this);    	
    } // removeMsgListeners
    
    //
    //    Name: logHistoryMsgSent
    //
    //    Description:  Appends the message to this process's history log file
    //       in the LOGS directory.
    //
    public void logHistoryMsgSent(CPLogHistoryMsg message) {
        File log_fn;
        BufferedWriter w = null;
        int sl_msg_src;

	        // The path is relative to the working directory and has no separator between pid and
	        // name, e.g. pid 1234 gives LOGS/1234mip_history.txt, so each process writes its own
	        // file.
	        log_fn = new File("LOGS" + File.separator + Install.getPid() + HISTORY_LOG);
	        if (!log_fn.exists()) {
	            try {
	            	//Make sure log directory exists, otherwise create it.
	            	if(!log_fn.getParentFile().exists()){
	            		log_fn.getParentFile().mkdirs();
	            	}
	            	log_fn.createNewFile();
	            	Install.makeFileWriteablebyAll( log_fn);
	            }
	            catch (IOException err) {
	                // The flag is cleared before the dialog is shown, so this creation error is
	                // shown only once while the flag stays false.
	                if (MessageDlg.nag_historyMsgSent) {
	                    MessageDlg.nag_historyMsgSent = false;
	                    Install.msgout( 8, 
	                        "CP0067", 
	                        new StringBuffer("Error Creating Log File"),
	                        new StringBuffer("An error occurred while creating the history log file."),
	                        new JTextArea(
	                            "It is possible that the " + log_fn.getName() +
	                            " history log file has read only permissions or is in use by another application.\n\n" +
	                            "This should not affect the use of the Mentor Graphics Install program.\n\n" + 
	                            "Details: " + err.getMessage()
	                            )
	                        );
	                }
	                
	                // The message is lost, and the next message tries to create the file again
	                // because it still does not exist.
	                return;
	            }
	        }
	        
	        
	        // Asks for write permission for all users; the result is ignored, and the canWrite
	        // check below decides whether to go on.
	        log_fn.setWritable(true, false);
	        if (!log_fn.canWrite()) {
	            if (MessageDlg.nag_historyMsgSent) {
	                MessageDlg.nag_historyMsgSent = false;
	                Install.msgout( 8, 
	                    "CP0068", 
	                    new StringBuffer("Error Writing Log File"),
	                    new StringBuffer("An error occurred while attempting to write to the history log file."),
	                    new JTextArea(
	                        "It is possible that the " + log_fn.getName() +
	                        " history log file has read only permissions or is in use by another application.\n\n" +
	                        "This should not affect the use of the Mentor Graphics Install program."
	                        )
	                    );
	            }
	            
	            return;
	        }
	
	        w = null;
	        try {
	            // Opens in append mode, so each message is added to the end; the file is opened
	            // and closed once per message.
	            w = new BufferedWriter (new FileWriter(log_fn.getPath(), true));
	            sl_msg_src = message.getMessageSource();
	            // Source 16 goes to writeCmdrMsg, 32 to writeMsgoutMsg, and any other value to
	            // writeGenericMsg, which branches further on the source.
	            switch (sl_msg_src) {
	            case 16:
	                writeCmdrMsg( w, message);
	                break;
	            case 32: 
	                writeMsgoutMsg( w, message);
	                break;
	            default:
	                writeGenericMsg( w, message);
	                break;
	            }
	            w.flush();
	            w.close();
	        } 
	        catch (IOException err) {
	            // Unlike the two checks above, this flag is cleared only when msgout returns
	            // -1000, so this dialog can appear again on each failed write.
	            if (MessageDlg.nag_historyMsgSent) {
	                int rc = 
	                    Install.msgout( 8, 
	                        "CP0069", 
	                        new StringBuffer("Error Writing Log File"),
	                        new StringBuffer("An error occurred while writing the history log file."),
	                        new JTextArea(
	                            "It is possible that the " + log_fn.getName() +
	                            " history log file has read only permissions or is in use by another application.\n\n" +
	                            "This should not affect the use of the Mentor Graphics Install program.\n\n" +
	                            "Details: " + err.getMessage()
	                            )
	                        );
	                // -1000: the user asked not to be shown this message again
	                if (rc == -1000)
	                    MessageDlg.nag_historyMsgSent = false;
	            }
	
	            return;
	        }
        
    } // logHistoryMsgSent

    //
    //    Name: writeCmdrMsg
    //
    private void writeCmdrMsg (
        BufferedWriter w,
        CPLogHistoryMsg message) 
        throws IOException {

        // For error type 2 with text x this writes a blank line, "WARNING ERROR:", "    Message:
        // x", then an empty line. Type 0 writes a Command line in place of that empty line.
        w.newLine();

        // Codes 0 to 3 map to fixed labels; any other code writes "UNKNOWN ERROR TYPE:".
        switch (message.getErrorType()) {
        case 0:
            w.write("SYSTEM ERROR:");
            break;
        case 1:
            w.write("INFORMATION ERROR:");
            break;
        case 2:
            w.write("WARNING ERROR:");
            break;
        case 3:
            w.write("CRITICAL ERROR:");
            break;
        default:
            w.write("UNKNOWN ERROR TYPE:");
            break;
        }

        w.newLine();
        w.write(space + "Message: ");
        String sl_msg;
        sl_msg = message.getMessage();
        // A null message still produces the Message line, with a placeholder text.
        if(sl_msg != null) {
            w.write(sl_msg);
        }
        else {
            w.write("message not available.");
        }

        w.newLine();

        //  System errors also record the command line.
        if (message.getErrorType() == 0) {
            w.write(space + "Command: ");
            sl_msg = message.getCmdLine();
            if(sl_msg != null) {
                w.write(sl_msg);
            }
            else {
                w.write("message not available.");
            }
        }

        w.newLine();

    } // writeCmdrMsg

    /**
     * Four-space indent used by all writers; list items in writeMsgoutMsg use it twice.
     */
    static final String space = new String("    ");
    
    //
    //    Name: writeMsgoutMsg
    //
    private void writeMsgoutMsg (
        BufferedWriter w,
        CPLogHistoryMsg message) 
        throws IOException {

        w.newLine();

        //
        //  Categorized the message so it is more understandable later on.
        //
        switch ( message.getDialogType() ) {
        case 1:
            w.write("INFORMATION ONLY:");
            break;
        case 2:
            w.write("INFORMATION [OK/CANCEL]:");
            break;
        case 3:
        case 4:
        case 5:
            w.write("INFORMATION or ERROR [YES/NO]:");
            break;
        case 6:
        case 8:
            w.write("ERROR:");
            break;
        case 7:
            w.write("ERROR [OK/CANCEL]:");
            break;
        case 9:
        case 10:
            w.write("WAIT MESSAGE:");
            break;
        case 11:
        case 13:
            w.write("RETRY/SKIP REQUESTED:");
            break;
        case 12:
            w.write("RETRY REQUESTED:");
            break;
        case 15:
            w.write("TOOLKIT DIALOG:");
            // The extra launch line, with the current time and the variable's value, is written
            // only when that environment variable is set.
            String s = System.getenv("MG_LAUNCHING_MIP_VERSION");
            if(s == null) {
            	//Event hasn't been set, ignore date & version information.
            	break;
            }
            Calendar cal = Calendar.getInstance();
            w.newLine();
            w.write(space + "Launched On: " + cal.getTime().toString() + " using MIP Version: " + s );
            break;
        default:
            w.write("SYSTEM ERROR:");
            break;
        }

        w.newLine();

        StringBuffer sl_msg;
        // The title line shows the message id in brackets when present, e.g. "    Title:   Error
        // Creating Log File   [CP0067]"; with no title no line is written.
        sl_msg = message.getTitle();
        if (sl_msg != null) {
            String title_id = message.getMessageId();
            if (title_id != null) {
                w.write(space + "Title:   " + sl_msg + "   [" + title_id + "]");
            }
            else {
                w.write(space + "Title:   " + sl_msg);
            }

            w.newLine();
        }

        sl_msg = message.getFirstLine();
        if (sl_msg != null) {
            w.write(space + "Message: " + sl_msg);
            w.newLine();
        }

        // Each list element is cast to String and written on its own line with an eight-space
        // indent; the "List:" header is written even for an empty list.
        ArrayList sl_list = message.getOtherList();
        if (sl_list != null) {
            int list_size = sl_list.size();

            w.write(space + "List:");
            w.newLine();
            for (int t_pos = 0; t_pos < list_size; t_pos++) {
                String str = (String)sl_list.get(t_pos);
                w.write(space + space + str);
                w.newLine();
            }

        }

        JTextArea sl_textArea = message.getOtherLines();
        if (sl_textArea != null) {
            // Reads the whole document text from offset 0 to its length; any newlines in it are
            // written as they are.
            try {
                w.write(space + 
                    "Other Detail:  " + sl_textArea.getDocument().getText(0,sl_textArea.getDocument().getLength()) );
                w.newLine();
            } 
            catch (BadLocationException err) {
                w.write(space + 
                    "Other Detail:  Unable to get details.  \n\nMsg: " +
                    err.getMessage() );
                w.newLine();
            }
        }

        w.newLine();

        // An automatic response takes priority over a user response and is upper-cased, so
        // getUserResponse must not be null in that case.
        if (message.mipAutoResponse()){
        	w.write(space + "MIP's Auto Response to the Dialog: " + message.getUserResponse().toUpperCase());
        }
        else if (message.getUserResponse() != null){
            w.write(space + "Users Response to the Dialog: " + message.getUserResponse());
        }

        // These newlines are written whether or not a response or the check box line was written,
        // so entries end with blank lines.
        w.newLine();

        if (message.isCheckBoxSelected()) {
            w.write(space + "No Nag check box is Selected ");
        }

        w.newLine();

    } // writeMsgoutMsg

    //
    //    Name: writeGenericMsg
    //
    private void writeGenericMsg (
        BufferedWriter w,
        CPLogHistoryMsg message) 
        throws IOException {

        // Each source gets a heading line between newlines; 512 adds the script type and 1024
        // writes only the end marker for a script transcript.
        switch (message.getMessageSource()) {
        case 256:
            w.newLine();
            w.write("Select by License message:");
            w.newLine();
            break;
        case 64:
            w.newLine();
            w.write("Package resolver message:");
            w.newLine();
            break;
        case 128:
            w.newLine();
            w.write("Install message:");
            w.newLine();
            break;
        case 512:
            w.newLine();
            w.write("Running Script:( " + message.getScriptType() + " )");
            w.newLine();
            break;
        case 1024:
            w.newLine();
            w.write("   **** END SCRIPT TRANSCRIPT ****");
            w.newLine();
            break;
        default:
            w.newLine();
            w.write("Log message:");
            w.newLine();
            break;
        }

        // Both the single-line message and the first line are written when present; the
        // placeholder appears only when both are null.
        String sl_msg;
        sl_msg = message.getMessage();

        if(sl_msg != null) {
            w.write(space + sl_msg);
            w.newLine();
        }

        StringBuffer ml_msg;
        ml_msg = message.getFirstLine();

        if (ml_msg != null) {
            w.write(space + ml_msg);
            w.newLine();
        }

        if (sl_msg == null && ml_msg == null) {
            w.write(space + "Unable to determine message.");
            w.newLine();
        }
        // Source 512 ends with the begin marker, which pairs with the end marker that
        // writeGenericMsg writes for source 1024.
        if(message.getMessageSource() == 512){
        	w.write("   **** BEGIN SCRIPT TRANSCRIPT ****");
            w.newLine();
        }
        
        
        w.newLine();

    } // writeGenericMsg

} // CPHistoryBroker
