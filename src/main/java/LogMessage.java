/*
 * Debug tracing is controlled by the SDD_DEBUG_INSTALL environment variable, which is read once by
 * Initialize. Until then, or when the variable is unset, every TRACE overload does nothing. With
 * "1" each message pops up as a warning dialog. With "2" a log file is recreated with a header,
 * and each message is appended to it as a framed block. All state is static, so every instance and
 * caller shares the same flags and name.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class LogMessage {

    /**
     * Both flags start false, so tracing stays off unless _DEBUG_ENV_ turns them on.
     */
    private static boolean _DEBUG_ = false;
    private static boolean _DEBUG2FILE_ = false;
    private static String application_name = "Application";
    private static String _DEBUG_FILE_NAME_ = "sdd_debug_install.txt";

    // constructor
    public LogMessage(String name) {
        // The name is static, so each new instance overwrites it for everyone; it only reaches the
        // header if set before Initialize runs.
        application_name = name;
    }

    // Initialization
    public static void Initialize() {
        _DEBUG_ENV_();
    }

    // Trace message
    public static void TRACE(String message, String id) {
        if (_DEBUG_) {
            if (_DEBUG2FILE_) {
                // The file is opened in append mode and closed on every call, so each block is on
                // disk once the call returns; an IOException shows its message in a dialog
                // instead.
                try {
                    // Open the file
                    BufferedWriter output = new BufferedWriter(new FileWriter(_DEBUG_FILE_NAME_, true));

                    // Append the message passed as parameter
                    output.write( "\n===== TRACE ID: "+id+" ======================================\n");
                    output.write(message);
                    output.write("\n=======================================================================\n\n");

                    // Close the file
                    output.close();
                } catch (IOException Error) {
                    JOptionPane.showMessageDialog(null, Error.getMessage() , "DEBUG INFORMATION"+id+"\n",
                                            JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // print according to the message type
                JOptionPane.showMessageDialog(null, message , "DEBUG INFORMATION "+id+"\n",
                                            JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    // Trace message
    public static void TRACE(ArrayList<String> message, String id) {
        if (_DEBUG_) {
                // Each element gets a trailing newline, so ["a","b"] becomes "a\nb\n" and is
                // passed to the String overload.
                Iterator<String> it=message.iterator();
                String strMsg = "";

                while(it.hasNext())
                  strMsg += (it.next() + "\n");

                TRACE(strMsg, id);
        }

    }

    public static void TRACE(Boolean testValue, String message, String id) {
        if (_DEBUG_) {
            // Works like an assertion: the message is traced only when the test is false.
            if (!testValue) {
                TRACE(message, id);
            }
        }
    }


    private static void _DEBUG_ENV_() {
        DateFormat dateFormat;
        Date date;

        String DEBUG = System.getenv("SDD_DEBUG_INSTALL");

        // An unset variable leaves both flags false.
        if (DEBUG==null) return;

        // test the value
        if (DEBUG.equalsIgnoreCase("1")) {
            _DEBUG_=true;
        } else if (DEBUG.equalsIgnoreCase("2")) {
            _DEBUG_=true;
            _DEBUG2FILE_=true;

            // Create the file with a header
            try {
                // Without the append flag this truncates any earlier log, so each level-2 run
                // starts a fresh file relative to the working directory.
                BufferedWriter output = new BufferedWriter(new FileWriter(_DEBUG_FILE_NAME_));
                dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                date = new Date();

                output.write(
                        "Copyright Northwind Systems Inc. 2010\n" +
                        "All Rights Reserved.\n" +
                        "THIS WORK CONTAINS TRADE SECRET\n" +
                        "AND PROPRIETARY INFORMATION WHICH IS THE\n" +
                        "PROPERTY OF NORTHWIND SYSTEMS\n" +
                        "INC. OR ITS LICENSORS AND IS\n" +
                        "SUBJECT TO LICENSE TERMS.\n\n");
                output.write("----------------------------------------------------------------------------------\n");
                output.write( "#"+application_name+"# Process started at: "+dateFormat.format(date)+"\n");
                output.write("----------------------------------------------------------------------------------\n");
                output.close();
            } catch (IOException Error) {
                JOptionPane.showMessageDialog(null, Error.getMessage() , "DEBUG FILE ERROR",
                                            JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
