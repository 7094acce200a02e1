package com.raltetor.install.controlpanel;

import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

/**
 * @class EditorPanePrinter
 *
 * This class takes a JEditorPane instance and prints it.
 *
 */
public class EditorPanePrinter {
    /** Where the current page starts in the document */
    double pageOffset = 0.0;

    /** Where the current page ends in the document */
    double pageHeight = 0;

    /** So we know when we see a new page */
    int    lastPage   = -1;

    /** wrapped class printable */
    private EditorPrintable printable = null;

    /*
     * Obfuscated string literals, used for dialog text and document properties.
     */
    private static final String[] keys;

    static {
        String elements[] = { "", "", "", "", "", "" };
        String f[] = new String[elements.length];
        // decode each literal in order
        for (int n = 0; n < elements.length; n++) {
            char[] ch = elements[n].toCharArray();
            int len = ch.length;
            for (int idx = 0; idx < (len>1?len:1); idx++) {
                int imod = idx % 5;
                ch[idx] ^= ((imod==0)?0x078:
                    (imod==1)?0x01D:
                        (imod==2)?0x046:
                            (imod==3)?0x03C
                                    :0x078
                                                );
            }
            f[n] = new String(ch).intern();
        }
        keys = f;
    }

    /**
     * New printer -- wrap and instance of the jeditorpane in a new printable object.
     */
    private EditorPanePrinter( JEditorPane editorPane ) {
        printable = new EditorPrintable(this, editorPane);
    }

    /**
     * print the editorpane
     *
     * @param editorPane
     */
    public static void printPane( JEditorPane editorPane ) {
        EditorPanePrinter editorPanePrinter = new EditorPanePrinter( editorPane );
        if(editorPane.getContentType().contains(keys[4])) {
            editorPanePrinter.printable.pane.getDocument().putProperty(keys[5], null );
            editorPanePrinter.printable.pane.getDocument().putProperty(keys[3],Boolean.TRUE);
        }
        editorPanePrinter.printable.pane.setText( editorPane.getText() );
        editorPanePrinter.doPrint();
    }

    /**
     * do the job of printing.
     *
     */
    private void doPrint() {
        PrinterJob printerJob = PrinterJob.getPrinterJob();

        if (printerJob == null) {
            JOptionPane.showMessageDialog(null, Messages.getString(keys[1]));
        }
        printerJob.setPrintable( printable );
        if ( printerJob.printDialog() ) {
             try {
                 printerJob.print();
             } catch ( java.awt.print.PrinterException ex ) {
                 /*
                  * Treat Exception
                  */
                 ex.printStackTrace();
                 Install.log.getWriter().println(Messages.getString(keys[2]) + ex.toString());
                 JOptionPane.showMessageDialog(null,Messages.getString(keys[0])+ex.toString());
             }
        }
    }
}
