/*
 * Prints the document of a JEditorPane through the Java print system, one page for each call the
 * printer job makes to print. printDocument builds a private instance, whose PrintDoc puts the
 * same Document object in a new editor pane, and then print shows the print dialog and hands
 * PrintDoc to the PrinterJob. PrintDoc.print lays the pane out at the printable width, scales it
 * down when its minimum width is too wide, and walks the view tree through printView, painting the
 * leaf views that fit on the current page. The outer fields pgStartY, pgEndY and curPg carry the
 * vertical position from one call to the next and are reset once no content remains.
 */
package com.raltetor.install.controlpanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.text.View;

/**
 *
 * Class responsible for printing the contents of
 * a JEditorPane
 *
 */
public class CPDocPrinter {

    // member variables
    private double pgStartY = 0;
    /**
     * Height of the band printed on the current page; printView lowers it to the top of a leaf
     * that would be cut at the page bottom, so the next page starts with that leaf.
     */
    private double pgEndY = 0;
    /**
     * Last page index whose offsets were advanced, -1 before any; repeated calls for the same
     * index reuse the same offsets.
     */
    private int curPg = -1;

    // convenience class for dealing with HTML
    public class PrintDoc implements Printable {
        
        private JEditorPane docToPrint = null;
        
        // constructor
        public PrintDoc(JEditorPane doc) {
            
            // A separate pane is sized to the page, so the on-screen pane keeps its size while the
            // content is shared.
            docToPrint = new JEditorPane();
            docToPrint.setContentType(doc.getContentType());
            docToPrint.setDocument(doc.getDocument());
        }
        
        // process printing the HTML document
        public int print(Graphics g, PageFormat pf, int pgIndex) {
            
            double scaleFactor = 1;
            
            Graphics2D vGraphics = (Graphics2D)g;
        
            double margX = pf.getImageableX();
            double margY = pf.getImageableY();
            double margWidth = pf.getImageableWidth();
            double margHeight = pf.getImageableHeight();
        
            // An unbounded height lays the whole document out as one tall column at the printable
            // width.
            docToPrint.setSize((int) margWidth, Integer.MAX_VALUE);
            docToPrint.validate();
        
            View root;
        
            root = docToPrint.getUI().getRootView(docToPrint);

            if (docToPrint.getMinimumSize().getWidth() > margWidth) {

                // For example, a printable width of 468 and a minimum width of 624 give a scale of
                // 0.75, and the clip below becomes 468 / 0.75 = 624 wide in unscaled units.
                scaleFactor = margWidth / docToPrint.getMinimumSize().getWidth();
                vGraphics.scale(scaleFactor, scaleFactor);

            }
            vGraphics.setClip((int) (margX / scaleFactor),
                             (int) (margY / scaleFactor),
                             (int) (margWidth / scaleFactor),
                             (int) (margHeight / scaleFactor)
                             );
        
            // Only a new page index moves the start down by the previous band, e.g. a band cut
            // back to 600 makes the next page begin at 600.
            if (pgIndex > curPg) {

                curPg = pgIndex;
                pgStartY += pgEndY;
                pgEndY = vGraphics.getClipBounds().getHeight();
            }

            vGraphics.translate(vGraphics.getClipBounds().getX(), vGraphics.getClipBounds().getY());

            // The view is placed at -pgStartY, so content already printed lies above the clip.
            if (printView(vGraphics, new Rectangle(0,
                                                -1 * (int) pgStartY,
                                                (int) docToPrint.getMinimumSize().getWidth(),
                                                (int) docToPrint.getPreferredSize().getHeight()),
                                                root)) {
                return Printable.PAGE_EXISTS;
            } else {

                // Resetting lets a later print job start again from the top.
                pgStartY = 0;
                pgEndY = 0;
                curPg = -1;
                return Printable.NO_SUCH_PAGE;
            }
        }
        
        // handle actual display of the HTML page and associated objects
        private boolean printView(Graphics2D g, Shape vFrame, View vHtmlView) {
         
            boolean pageExists = false;
            Rectangle clip = g.getClipBounds();
         
            if (vHtmlView.getViewCount() > 0) {
                for (int i = 0; i < vHtmlView.getViewCount(); i++) {
                    Shape cFrame = vHtmlView.getChildAllocation(i, vFrame);
                    if (cFrame != null) {

                        if (printView(g, cFrame, vHtmlView.getView(i))) pageExists = true;
                    }
                }
            } else {

                // Any leaf that ends at or below the clip top counts as remaining content, even if
                // it is not painted on this page.
                if (vFrame.getBounds().getMaxY() >= clip.getY()) {

                    pageExists = true;

                    // A leaf taller than the page could never fit, so the part that meets the clip
                    // is painted.
                    if (vFrame.getBounds().getHeight() > clip.getHeight() && 
                        vFrame.intersects(clip)) {
                        
                        vHtmlView.paint(g, vFrame);
                    } else {

                        if (vFrame.getBounds().getY() >= clip.getY()) {
                            if (vFrame.getBounds().getMaxY() <= clip.getMaxY()) {
                        
                                vHtmlView.paint(g, vFrame);
                            } else {
                                // A leaf that starts on the page but runs past its bottom is left
                                // for the next page.
                                if (vFrame.getBounds().getY() < pgEndY) {

                                    pgEndY = vFrame.getBounds().getY();
                                }
                            }
                        }
                    }
                }
            }
            return pageExists;
        }
    }        
    
    // Force use of static method
    private CPDocPrinter(JEditorPane allPages) {
        
        // build the service object
        doc = new PrintDoc(allPages);
    }
    
    // member variables
    private PrintDoc doc = null;

    // public method which is easier to invoke
    public static void printDocument(JEditorPane allPages) {
        
        // get an instance of ourselves
        CPDocPrinter dp = new CPDocPrinter(allPages);
        
        // print the document
        dp.print();
    }
    
    // interface to Java printing system
    private void print() {
        
        PrinterJob printJob = PrinterJob.getPrinterJob();
        if (printJob == null)
            JOptionPane.showMessageDialog(null, "Could not find print drivers.");
        printJob.setPrintable(doc);
        // A cancelled dialog returns false, and nothing is printed.
        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (PrinterException pe) {
                
                pe.printStackTrace();
                System.err.println("Printer Error:" + pe.toString());
                JOptionPane.showMessageDialog(null, "Printer Error:" + pe.toString());
            }
        }
    }
}
