/*
 * Shows a read-only plain-text, HTML or RTF file in a scroll pane that never scrolls sideways. A
 * URL goes through the inner URLPanel, which stores it on the owning reader, shows or hides the
 * reader, and chooses a content type from the file extension. displayContent then resolves the
 * resource through RichUIDialog, reads it into one string and renders it. The preferred size is
 * measured from the rendered panel and measured again on each setSize while a measured size
 * exists; initializationComplete drops it, leaving a 100x50 default.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.View;

public class TK_FileReader extends JScrollPane {

	/**
	 * Tracks the viewport width so long lines wrap instead of scrolling sideways; reads and writes
	 * the owner's URL fields directly.
	 */
	public static class URLPanel extends JTextPane {
		private final TK_FileReader owner;
		/**
		 * The reader builds its panel with itself for both arguments.
		 */
		private TK_FileReader myFileReader;

		public URLPanel(TK_FileReader owner, TK_FileReader myFileReader) {
			super();
			this.owner = owner;
			this.myFileReader = myFileReader;
		}

		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		public void setUrl(String url) {
			try {
				owner.fileUrl = url;
				// A null or empty URL hides the reader; any other URL shows it before parsing.
				if (owner.fileUrl != null && owner.fileUrl.length() != 0)
				{
					myFileReader.setVisible(true);
					// A malformed URL throws here and leaves surl null, but displayContent
					// resolves surl afresh anyway.
					owner.surl = new URL(owner.fileUrl);
				}
				else
				{
					myFileReader.setVisible(false);					
				}
			} catch (Exception urle) {
				owner.surl = null;
			}

			// A null url has no content to display once the reader is hidden.
			if (owner.fileUrl == null) {
				return;
			}
			// An empty URL still gets here, with format -1, so it is shown as plain text.
			owner.fileExt = owner.getFileFormat(owner.fileUrl);
			owner.displayContent(owner.fileExt);
		}

		public String getUrl() {
			return owner.fileUrl;
		}
		
		private void setTabs()
		{
			// Twenty stops at 0, 50, ..., 950 replace the default tab spacing for plain text.
			List<TabStop> tab = new ArrayList<TabStop>();

			for (int i = 0; i < 20; i++ )
			{
				tab.add(new TabStop(i*50));
			}
			
			StyleConstants.setTabSet(getLogicalStyle(), new TabSet(tab.toArray(new TabStop[0])));
		}
	}

	/**
	 * Stays -1 for unknown extensions as well as before any URL is set.
	 */
	private int fileExt = -1;
	private String fileUrl;
	private URL surl;
	public static int HTML_EXTENSION = 1;
	public static int RTF_EXTENSION = 2;
	public static int TXT_EXTENSION = 3;
	public static String HTML_FORMAT = "text/html";
	public static String RTF_FORMAT = "text/rtf";

	private URLPanel urlPanel = new URLPanel(this, this);

	public TK_FileReader() {
		try {
			jbInit();
		} catch (Exception e) {
			ErrorLogger.handleError(e);
		}
		// Hidden until setUrl receives a non-empty URL.
		setVisible(false);
		urlPanel.setBorder(new EmptyBorder(0,0,0,0));
		getViewport().add(urlPanel);
	}

	private void jbInit() throws Exception {
		this.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray,
				Color.gray));
		this.setBackground(Color.white);
		this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

    private Dimension initialPreferredSize;
    
    public Dimension getPreferredSize() {
        Dimension d = initialPreferredSize == null ? new Dimension(100, 50) : initialPreferredSize;

        // Enforce a minimum height.
        if (d.height < 50) d.height = 50;
        return d;
    }
    
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Measures again only while a measured size exists, so after initializationComplete
        // resizing no longer changes the preferred size.
        if (initialPreferredSize != null) {
            calculatePreferredSize(width, height);
        }
    } 

	private void displayContent(int fileExt) {

		// Replaces any URL parsed in setUrl; null means the resource was not found.
		surl = RichUIDialog.getExistingResource(fileUrl);
		urlPanel.setEditable(false);
		
		int enforceDefaultTabsIfPlainText = 0;

		urlPanel.setEditorKit(new StyledEditorKit());
		if (fileExt == HTML_EXTENSION) {
			urlPanel.setContentType(HTML_FORMAT);
			// Makes the HTML kit ignore a charset given in a meta tag, since the content arrives
			// as an already decoded string.
			urlPanel.getDocument().putProperty("IgnoreCharsetDirective", Boolean.valueOf(true));		
		} else if (fileExt == RTF_EXTENSION) {
			urlPanel.setContentType(RTF_FORMAT);	
		} else {
			urlPanel.setContentType("text/plain");
			// The tabs are applied only after setText, so they go onto the loaded document.
			enforceDefaultTabsIfPlainText = 1;
		}
		if (surl == null) {
			ErrorLogger.logError(ErrorLogger.RichUIError.TKD027, "File with path '" + fileUrl + "' not found");
		}
		else {
			String fileContents =  getFileContents(surl);
			int fileSize = fileContents.length();
			// More than 102400 characters logs a warning yet still shows the file, e.g. 153600
			// characters reports 150 KB.
			if (fileSize > 100 * 1024) {
				ErrorLogger.logError(ErrorLogger.RichUIError.TKD040, "Attempting to display a large file (" + fileSize / 1024 + " KB) which may require long time to render");
			}
			urlPanel.setText(fileContents);
			if (enforceDefaultTabsIfPlainText != 0)
			{
				urlPanel.setTabs();
			}
		}
		
		// Measures against the whole screen, so lines wrap at screen width in the computed size.
		calculatePreferredSize();
	}

	/**
	 * Case-insensitive, e.g. "a.HTM" gives HTML and "notes.txt" gives TXT, while "readme" or
	 * "x.pdf" give -1.
	 */
	private int getFileFormat(String file) {
		int i = file.lastIndexOf(".");
		if (i != -1) {
			String extension = file.substring(i + 1, file.length());
			if (extension.equalsIgnoreCase("html")
					|| extension.equalsIgnoreCase("htm")) {
				return HTML_EXTENSION;
			} else if (extension.equalsIgnoreCase("rtf")) {
				return RTF_EXTENSION;
			} else if (extension.equalsIgnoreCase("txt"))
			{
				return TXT_EXTENSION;
			}
		}
		return -1;
	}
	
    /**
     * Reads the whole stream in 1024-character chunks with the platform default charset; returns
     * null if opening or reading throws an IOException.
     */
    public static String getFileContents(URL url){
    	StringBuffer fileContent = new StringBuffer();
        try {
    		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
	        try {  
	            char [] cbuf = new char [1024];
	            int numberOfCharsRead;
	            while((numberOfCharsRead = in.read(cbuf)) != -1){
	            	fileContent.append(cbuf, 0, numberOfCharsRead);
	            }
	        } finally {
	            // Closes the reader even when a read throws; the IOException still ends in null.
	            in.close();
	        }
        } catch(IOException ioe) {
        	return null;
        }
        return fileContent.toString();
    }  

	public void setUrl(String url) {
		urlPanel.setUrl(url);
	}

	public String getUrl() {
		return urlPanel.getUrl();
	}
	
	public void setFont(Font font) {
		// This override can run from the superclass constructor before urlPanel is assigned, so a
		// null panel defers to the pane's own font.
		if(urlPanel != null) urlPanel.setFont(font);
		super.setFont(font);
	}
	
	public Font getFont() {
		if(urlPanel != null) return urlPanel.getFont();
		return super.getFont();
	}

	
	/**
	 * Detaches the panel and sizes it and its root view to the requested area, so text wraps at
	 * that width, then reads its preferred size before restoring the old size and re-adding it.
	 * Insets plus one pixel of height are added, e.g. a 400x120 panel with insets of 2 on each
	 * side gives 404x125.
	 */
	private void calculatePreferredSize(int requestedWidth, int requestedHeight) {

	    int w = urlPanel.getWidth();
	    int h = urlPanel.getHeight();

	    View v = urlPanel.getUI().getRootView(urlPanel);
	    urlPanel.getParent().remove(urlPanel);

	    v.setSize(requestedWidth, requestedHeight);
	    urlPanel.setSize(requestedWidth, requestedHeight);

	    initialPreferredSize = urlPanel.getPreferredSize();

	    urlPanel.setSize(w, h);
	    getViewport().add(urlPanel);

	    Insets insets = getInsets();
	    initialPreferredSize.width += insets.left + insets.right;
	    initialPreferredSize.height += insets.top + insets.bottom + 1;
	}
	
	private void calculatePreferredSize() {
	    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	    calculatePreferredSize(d.width, d.height);
	}
    
    /**
     * Drops the measured size, so getPreferredSize returns the 100x50 default and setSize stops
     * measuring.
     */
    public void initializationComplete() {
    	initialPreferredSize = null;
    }	
}
