package com.raltetor.install.controlpanel;

import java.awt.Dimension;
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
 * Print a JEditorPane to a printer.
 */
public class CPDocPrinter
{
	/** The current start and end page positions of the document
	 *  that we are printing */
	private double pgStartY = 0; 
	/**
	 * pgStartY is the document offset where the current page begins, and pgEndY is how much of the
	 * document that page shows. Both persist across print() calls because the printing system
	 * calls print() once or more per page index.
	 */
	private double pgEndY = 0;

	/** The current page number (zero based) */
	private int curPg = -1;

	/** Text to print */
	public class PrintDoc implements Printable
	{
		/** The document to be printed */
		private JEditorPane docToPrint = null;
		
		/**
		 * The pane is never displayed. It shares the caller's Document, so it shows the same
		 * content but can be resized to the page width without disturbing the on-screen pane.
		 */
		public PrintDoc(JEditorPane doc)
		{
			// Create a new JEditorPane to format the text for us.
			// There is no need to display this editor pane
			docToPrint = new JEditorPane();
			
			// Share the document and the content type with this pane
			docToPrint.setContentType(doc.getContentType());
			docToPrint.setDocument(doc.getDocument());
		}
		
		/**
		 * The print system may call this more than once for the same page. Paging state only
		 * advances when the page index goes up, so a repeated call redraws the same slice.
		 */
		public int print(Graphics g, PageFormat pageFormat, int page) 
		{
			// This stays 1.0 unless the text's minimum width is wider than the printable area.
			double newSize = 1.0;
			
			// Convert graphics to 2D.
			Graphics2D g2d = (Graphics2D) g;
			
			// Get printable area
			double printStartX = pageFormat.getImageableX();
			double printStartY = pageFormat.getImageableY();
			double printableWidth = pageFormat.getImageableWidth();
			double printableHeight = pageFormat.getImageableHeight();
			
			// First, make the temp editor pane as wide as the printable area
			// with an infinite height
			docToPrint.setSize((int) printableWidth, Integer.MAX_VALUE);
			// Setting the height to Integer.MAX_VALUE lays out the whole document as one tall
			// column before validate(), so the views can be paged by Y offset.
			docToPrint.validate();
			
			// We want to print out all of the contents of the very large
			// document that we created in the printable area.  The first step
			// is to get the root view of the entire document
			View rootView = docToPrint.getUI().getRootView(docToPrint);
			
			// Get the minimum width of the text - the width of the text should
			// be no wider than necessary to display it
			Dimension dimMin = docToPrint.getMinimumSize();
			
			// If everything is not going to fit into the printable area
			if(dimMin.getWidth() > printableWidth)
			{
				// Scale the page so that everything fits into the printable area.
				// The scale factor is the ratio of the printable area to the text
				newSize = printableWidth / dimMin.getWidth();
				// Scale the page
				g2d.scale(newSize, newSize);
			}
			
			// The clip is divided by the scale factor because it is given in scaled user space.
			// For example, a scale of 0.5 turns a 468-point-wide area into a 936-unit clip.
			g2d.setClip((int)( printStartX / newSize), (int)( printStartY / newSize),
	                      (int)( printableWidth / newSize), (int)( printableHeight / newSize));
			
			// If we are on a different page from the last time we were called
			if(page > curPg)
			{
				// Record the new page number
				curPg = page;
				// Start at the end of the last page
				pgStartY += pgEndY;
				// Get the height of the print area
				pgEndY = g2d.getClipBounds().getHeight();
			}
			
			// Translate the origin to the top left of the print area
			g2d.translate(g2d.getClipBounds().getX(), g2d.getClipBounds().getY());
			
			// Draw the contents
			boolean moreToPrint = printView(g2d, new Rectangle(0, (int)-pgStartY,
					(int)docToPrint.getMinimumSize().getWidth(),
					(int)docToPrint.getPreferredSize().getHeight()), rootView);
			
			// If we are not done printing the document
			if(moreToPrint == true)
				return Printable.PAGE_EXISTS;
			else
			{
				// Reset to initial values
				pgStartY = 0;
				// All paging state is reset once nothing is left, so the next print job starts
				// again at page zero.
				pgEndY = 0;
				curPg = -1;
				return Printable.NO_SUCH_PAGE;
			}
		}
		
		/** Recursively called to draw a view.
		 * @param g2d
		 * @param allocation
		 * @param view
		 * @return true if the view or any of its children is not yet fully printed
		 */
		private boolean printView(Graphics2D g2d, Shape allocation, View view)
		{
			// This is true while any leaf view still reaches into or below the current page. The
			// caller uses it to decide whether another page exists.
			boolean returnValue = false;
			// Get the bounds of the current component
			Rectangle newBounds = g2d.getClipBounds();
			
			// If this view has children
			if(view.getViewCount() > 0)
			{
				// Draw each child component
				for(int i = 0; i < view.getViewCount(); ++i)
				{
					Shape childAllocation = view.getChildAllocation(i, allocation);
					if(childAllocation != null)
					{
						// Draw this view's children
						if(printView(g2d, childAllocation, view.getView(i)) == true)
						{
							// Since we are recursively drawing views within
							// views, we will never be done if any of the 
							// sub-views is not yet done
							returnValue = true;
						}
					}
				}
			}
			else //If no children
			{
				// Leaves that end entirely above the clip's top edge belong to earlier pages, so
				// they are skipped.
				if(allocation.getBounds().getMaxY() >= newBounds.getY())
				{
					returnValue = true;
					
				    // Does the visible part of the view intersect the current page
					if(allocation.getBounds().getHeight() > newBounds.getHeight() &&
						allocation.intersects(newBounds))
					{
						//There is no room on one page to print this component
				        view.paint(g2d, allocation);
				    }
					else//If something is to be drawn on this page
					{
				        // A leaf that starts above the clip but fits on one page was already drawn
				        // on an earlier page, so it is not painted again.
				        if(allocation.getBounds().getY() >= newBounds.getY())
				        {
				          if(allocation.getBounds().getMaxY() <= newBounds.getMaxY())
				          {
				              //draw the entire component
				              view.paint(g2d, allocation);
				          }
				          else//the component does not fit on this page
				          {
				        	  // End this page at the top of the view so that
				        	  // the next page starts with it
				        	  if(allocation.getBounds().getY() < pgEndY)
				        	  {
				        		  // Shortening pgEndY pulls the next page's start back to the top
				        		  // of the leaf that was cut off, so that leaf prints whole on the
				        		  // next page.
				        		  pgEndY = allocation.getBounds().getY();
				        	  }
				          }
				        }
				    }
				}
			}
			return returnValue;
		}
	}
	
	/** The document to be printed */
	private PrintDoc doc = null;
	
	private CPDocPrinter(JEditorPane jep)
	{
		doc = new PrintDoc(jep);
	}
	
	public static void printDocument(JEditorPane jep)
	{
		CPDocPrinter docPrinter = new CPDocPrinter(jep);
		docPrinter.print();
	}
	
	private void print()
	{
		// Set up the print job
        PrinterJob printJob = PrinterJob.getPrinterJob();
        // If no job is found, the dialog is shown but execution still continues to setPrintable.
        if(printJob == null)
        	JOptionPane.showMessageDialog(null, "Could not find print drivers.");
        printJob.setPrintable(doc);
        // Bring up the dialog and print if the user has not canceled
        if(printJob.printDialog())
        {
	        try
	        {
	            printJob.print();
	        } 
	        catch (PrinterException prtexc)
	        {
	        	prtexc.printStackTrace();
	            System.err.println("Printer Error:"+prtexc.toString());
	            JOptionPane.showMessageDialog(null, "Printer Error:"+prtexc.toString());
	        }
        }
	}

}
