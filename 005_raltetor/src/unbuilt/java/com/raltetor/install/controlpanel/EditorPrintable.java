package com.raltetor.install.controlpanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JEditorPane;
import javax.swing.text.View;

/**
 * @class EditorPrintable
 *
 * EditorPrintable
 *
 */
public class EditorPrintable implements Printable {
    /*
     * this is the pane being printed
     */
    JEditorPane    pane          = null;

    /* the printer associated with this isntance */
    final EditorPanePrinter printer;

    /**
     * New EditorPane printable
     */
    public EditorPrintable( EditorPanePrinter editorPanePrinter, JEditorPane editorPane ) {
        printer = editorPanePrinter;
        pane    = null;
        pane    = new JEditorPane();
        pane.setDocument( editorPane.getDocument() );

        /* Add the following line to print fancy text */
        pane.setContentType( editorPane.getContentType() );

        try {
            pane.setPage(editorPane.getPage());
        } catch(Exception ToUndup) {
        ;
        }
    }

    /**
     * printable: at each iteration, handles one page.
     */
    @Override
    public int print( Graphics g, PageFormat pf, int page ) {
        double scaleFactor = 1.0;

        Graphics2D g2 = (Graphics2D) g;
        double ix = pf.getImageableX();
        double iy = pf.getImageableY();
        double w = pf.getImageableWidth();
        double h = pf.getImageableHeight();

        /*
         * Set width to width of imageable area
         * Set height big to hold all text
         */
        pane.setSize( (int) w, Integer.MAX_VALUE );

        /*
         * Validate, so true height is set
         */
        pane.validate();

        View rootView = pane.getUI().getRootView( pane );

        /*
         * Scale down if JEditorPane is too wide; otherwise text will be cut
         * off.
         */
        if ( pane.getMinimumSize().getWidth() > w ) {
            scaleFactor = (w) / pane.getMinimumSize().getWidth();

            g2.scale( scaleFactor, scaleFactor );
        }

        /*
         * Define area
         */
        g2.setClip( (int) (ix / scaleFactor), (int) (iy / scaleFactor), (int) (w / scaleFactor),
                (int) (h / scaleFactor) );

        /*
         * Starting page handling
         */
        if ( page > printer.lastPage ) {
            printer.lastPage   = page;
            printer.pageOffset += printer.pageHeight;

            /*
             * XX Scale h back?
             */
            printer.pageHeight = g2.getClipBounds().getHeight();
        }

        /*
         * Sums and differences of imageable area and 0,0. Not sure how to
         * handle correctly
         */
        g2.translate( g2.getClipBounds().getX(), g2.getClipBounds().getY() );

        /*
         * Paint what we need
         */
        if ( paintViews( g2, new Rectangle( 0, (int) -printer.pageOffset,
                (int) pane.getMinimumSize().getWidth(), (int) pane.getPreferredSize().getHeight() ),
                rootView ) ) {
            return PAGE_EXISTS;
        } else {
            /*
             * Start next printing init next time.
             */
            printer.pageOffset = 0.0;
            printer.pageHeight = 0.0;
            printer.lastPage   = -1;

            return NO_SUCH_PAGE;
        }
    }

    /**
     * goes through each view and paints a page of it. Returns false if done
     */
    private boolean paintViews( Graphics2D g2, Shape shape, View view ) {
        boolean thereExistsMoreToPrint = false;
        boolean isPageOneofMany = Messages.breakFlag;
        Rectangle clipBounds = g2.getClipBounds();

        if ( view.getViewCount() > 0 ) {
            /*
             * Can break into views
             */
            /*
             * Do for each sub view
             */
            for ( int x = 0; x < view.getViewCount(); x++ ) {
                Shape childAllocation = view.getChildAllocation( x, shape );

                if ( childAllocation != null ) {
                    if ( paintViews( g2, childAllocation, view.getView( x ) ) ) {
                        thereExistsMoreToPrint = true;
                    }
                }

                if (isPageOneofMany) {
                    break;
                }
            }

            if (!isPageOneofMany) {
                return thereExistsMoreToPrint;
            }
        }

        /*
         * This view is on current page
         */
        if ( shape.getBounds().getMaxY() >= clipBounds.getY() ) {
            /* Page remains: We haven't disposed of it all yet */
            thereExistsMoreToPrint = true;

            if ( shape.getBounds().getHeight() > clipBounds.getHeight()
                 && shape.intersects( clipBounds ) ) {
                /* This one picture is as big as the whole page.  print it. */
                view.paint( g2, shape );
                if(!isPageOneofMany) {
                    return thereExistsMoreToPrint;
                }
            }

            if ( shape.getBounds().getY() >= clipBounds.getY() ) {
                if ( shape.getBounds().getMaxY() <= clipBounds.getMaxY() ) {
                    /* The bounding-box contains this particular shape: fits */
                    view.paint( g2, shape );
                    if(!isPageOneofMany) {
                        return thereExistsMoreToPrint;
                    }
                }

                if ( shape.getBounds().getY() < printer.pageHeight ) {
                    /* Hit the end: prepare for next page */
                    printer.pageHeight = shape.getBounds().getY();
                }
            }
        }

        return thereExistsMoreToPrint;
    }
}
