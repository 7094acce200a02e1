package com.raltetor.install.controlpanel;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

/**
 * Used to print out the contents of a JEditorPane
 * <p/>
 * This class generates an EditorPane whose contents are the same as the
 * one passed to it and prints it page by page.
 */
public class EditorPanePrinter {
    double pageOffset = 0, pageHeight = 0;
    int lastPage = -1;
    private EditorPrintable printable = null;

    private EditorPanePrinter(JEditorPane pane) {
        printable = new EditorPrintable(this, pane);
    }

    /**
     * This is a convenience method. It is used to cause a printJob to be
     * created and wired to the JEditorPane argument
     *
     * @param pane The JEditorPane whose contents are to be printed
     */
    public static void printPane(JEditorPane pane) {
        EditorPanePrinter printer = new EditorPanePrinter(pane);
        if (pane.getContentType().contains(stringTable[3])) {
            printer.printable.editorPane.getDocument().putProperty(stringTable[4], null);
            printer.printable.editorPane.getDocument().putProperty(stringTable[5], Boolean.TRUE);
        }
        printer.printable.editorPane.setText(pane.getText());

        printer.doPrint();
    }

    /**
     * Do the actual printing
     * <p/>
     * create the printjob and wire it to a printable. If no printjob
     * is possible, a dialog is displayed to indicated such. If a PrinterException
     * is thrown, a dialog will display the exception message.
     */
    private void doPrint() {
        //Build the PrintJob and attempt to print the page
        PrinterJob job = PrinterJob.getPrinterJob();

        if (job == null) {
            JOptionPane.showMessageDialog(null, Localizer.translate(stringTable[1]));
        }

        job.setPrintable(printable);

        boolean ok = job.printDialog();

        if (ok) {
            try {
                job.print();
            }
            catch (PrinterException ex) {
                ex.printStackTrace();
                //If cannot print due to internal error, show a dialog
                Install.log.getStream().println(Localizer.translate(stringTable[2]) + ex.toString());
                JOptionPane.showMessageDialog(null, Localizer.translate(stringTable[0]) + ex.toString());
            }
        }
    }

    private static final String[] stringTable = new String[6];

    static {
        int index = 0;

        do {
            switch (index) {
                case 0: {
                    String temp = "";
                    String a = new String(decode(temp)).intern();

                    stringTable[index++] = a;
                }
                case 1: {
                    String temp = "";

                    String a = new String(decode(temp)).intern();

                    stringTable[index++] = a;
                }
                case 2: {
                    String temp = "";

                    String a = new String(decode(temp)).intern();

                    stringTable[index++] = a;
                }
                case 3: {
                    String temp = "";

                    String a = new String(decode(temp)).intern();

                    stringTable[index++] = a;
                }
                case 4: {
                    String temp = "";
                    String a = new String(decode(temp)).intern();

                    stringTable[index++] = a;
                }
                case 5: {
                    String temp = "";
                    String a = new String(decode(temp)).intern();

                    stringTable[index++] = a;
                    index = 6;
                }
            }
        } while (index < 6);
    }

    // reverses the character masking of the stored strings
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
