/*
 * Lays out a copy of an editor pane at the printer's imageable width and prints it one page at a
 * time through the Printable callback. Each call sizes and validates the pane, scales it down when
 * it is too wide, clips to the imageable area, and walks the root view tree to paint the views
 * that fall in the current page window. The page offset, page height and last page index live on
 * the EditorPanePrinter passed in, so they carry across calls and are reset once a page has
 * nothing left to paint.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JEditorPane;
import javax.swing.text.View;

/**
 * Implements the printable interface to layout a text pane and print it.
 * <p/>
 * This class is used by the EditorPanePrinter, whose printPane() method
 * prints a JEditorPane through the Java Printable interface.
 */
public class EditorPrintable implements Printable {
    JEditorPane editorPane;
    final EditorPanePrinter panePrinter;

    public EditorPrintable(EditorPanePrinter caller, JEditorPane editor) {
        panePrinter = caller;
        editorPane = null;

        // The new pane shares the caller's Document object rather than a copy, so both panes read
        // the same model.
        editorPane = new JEditorPane();
        editorPane.setDocument(editor.getDocument());
        editorPane.setContentType(editor.getContentType());
        try {
            editorPane.setPage(editor.getPage());
        }
        catch (Exception e) {
            // ignored; the document set above is used
        }
    }

    public int print(Graphics g, PageFormat f, int pageIndex) {
        int pass = Localizer.passCount;
        double scale = 1.0;
        // paint the Editor
        Graphics2D g2 = (Graphics2D) g;
        double startX = f.getImageableX();
        double startY = f.getImageableY();
        double printerWidth = f.getImageableWidth();
        double printerHeight = f.getImageableHeight();

        // The width is fixed to the page and the height left unbounded, so text wraps to the page
        // width and the layout gives the full content height.
        editorPane.setSize((int) printerWidth, Integer.MAX_VALUE);
        editorPane.validate();

        View v = editorPane.getUI().getRootView(editorPane);

        if (editorPane.getMinimumSize().getWidth() > printerWidth) {
            // For a minimum width of 800 and an imageable width of 400, scale is 0.5, and the clip
            // below divides by it so a 600-high area becomes 1200 in the scaled space.
            scale = printerWidth / editorPane.getMinimumSize().getWidth();
            g2.scale(scale, scale);
        }
        g2.setClip((int) (startX / scale), (int) (startY / scale),
                (int) (printerWidth / scale), (int) (printerHeight / scale));

        // The offset advances only the first time a page index is seen, so a repeated call for the
        // same page reuses the same offset; it grows by the previous page height, which
        // paintViewTree may have cut short.
        if (pageIndex > panePrinter.lastPage) {
            panePrinter.lastPage = pageIndex;
            panePrinter.pageOffset += panePrinter.pageHeight;
            panePrinter.pageHeight = g2.getClipBounds().getHeight();
        }
        g2.translate(g2.getClipBounds().getX(), g2.getClipBounds().getY());

        // The allocation starts at minus pageOffset so content already printed sits above the
        // clip.
        if (paintViewTree(g2,
                new Rectangle(0, (int) (-panePrinter.pageOffset), (int) (editorPane.getMinimumSize().getWidth()),
                        (int) (editorPane.getPreferredSize().getHeight())), v)) {
            // successfully paint the view
            return Printable.PAGE_EXISTS;
        }
        else {
            // terminate the print operation
            panePrinter.pageOffset = 0;
            // Clearing the shared state lets a later print job start again from the first page.
            panePrinter.pageHeight = 0;
            panePrinter.lastPage = -1;
            if (CPMessage.state != 0) {
                pass++;
                Localizer.passCount = pass;
            }
            return Printable.NO_SUCH_PAGE;
        }

    }

    /**
     * Returns true if any view in the subtree ends at or below the clip top; a view that starts on
     * this page but runs past its bottom lowers pageHeight to its top, so the next page begins
     * with that view.
     */
    private boolean paintViewTree(Graphics2D g2, Shape a, View v) {
        int pass = Localizer.passCount;
        boolean paintedTwo = false;
        Rectangle clip = g2.getClipBounds();

        if (v.getViewCount() > 0) {
            for (int i = 0; i < v.getViewCount(); i++) {
                Shape ca = v.getChildAllocation(i, a);
                if (ca != null) {
                    if (paintViewTree(g2, ca, v.getView(i))) paintedTwo = true;
                }
                if (pass != 0) break;
            }
            if (pass == 0) {
                return paintedTwo;
            }
        }

        // Views ending above the clip top belong to earlier pages and are not painted.
        if (a.getBounds().getMaxY() >= clip.getY()) {
            paintedTwo = true;

            if (a.getBounds().getHeight() > clip.getHeight() && a.intersects(clip)) {
                v.paint(g2, a);
                if (pass == 0) {
                    return paintedTwo;
                }
            }
            if (a.getBounds().getY() >= clip.getY()) {
                if (a.getBounds().getMaxY() <= clip.getMaxY()) {
                    v.paint(g2, a);
                    if (pass == 0) {
                        return paintedTwo;
                    }
                }
                if (a.getBounds().getY() < panePrinter.pageHeight) {
                    panePrinter.pageHeight = a.getBounds().getY();
                }
            }
        }
        return paintedTwo;
    }
}
