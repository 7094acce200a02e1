/*
 * Picks a Swing view for a document by the extension of its path: HTML and RTF text go into a
 * read-only JEditorPane of that content type, plain text into a read-only JTextArea inside a
 * TK_ScrollPane, and any other extension logs an error through TK_Error and yields an empty panel.
 * The text shown is the fileContents given to the constructor; filePath is used only for its
 * extension. Static helpers read and write whole text files and write logs under a relative tmp
 * directory.
 */
package com.raltetor.install.toolkit.util;

import com.raltetor.install.toolkit.components.TK_ScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * This class Loads & shows HTML, RTF and text files.
 */

public class TK_DifferentFormatsReader {
    /**
     * getFileFormat calls lastIndexOf on this, so it must be non-null before getSuitablePane runs.
     */
    private String filePath = null;
    private String fileContents = null;
    private JPanel focusPanel = null;
    private JScrollPane m_scrollpane = null;
    public static String HTML_FORMAT = "text/html";
    public static String RTF_FORMAT = "text/rtf";
    public static int HTML_EXTENSION = 1;
    public static int RTF_EXTENSION = 2;
    public static int TXT_EXTENSION = 3;
    /**
     * Names of files that writeTempLogFile creates under tmp; TK_Error reads and rewrites
     * ERRORS_WARNINGS_LOGFILE there.
     */
    public static String LASTOUTPUT_LOGFILE = "MSI_TK_OUT";
    public static String LASTRETURN_LOGFILE = "MSI_TK_RTN";
    public static String ERRORS_WARNINGS_LOGFILE = "MSI_TK_Log.txt";

    public TK_DifferentFormatsReader(String filePath, String fileContents,
                                     boolean vanilla) {
        this.filePath = filePath;
        this.fileContents = fileContents;
    }

    /**
     * Appends the platform line separator after every line, the last one included, so a file
     * holding "a" with no final newline comes back as "a" plus one separator. A missing or
     * unreadable file prints a stack trace and yields what was read so far, possibly an empty
     * string.
     */
    public static String getTextFileContents( File file ) {
		StringBuffer contents = new StringBuffer();
		BufferedReader input = null;
		try {
			input =  new BufferedReader ( new FileReader( file ) );
			String line = null; // not declared within while loop
			while ( (line = input.readLine()) != null ) {
				contents.append(line);
				contents.append( System.getProperty("line.separator") );
			}
		}
		catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}
		catch (IOException ex){
			ex.printStackTrace();
		}
		finally {
			try {
				if ( input != null )
			      input.close();
			}
			catch (IOException ex) {
			ex.printStackTrace();
			}
		}
		return contents.toString();
    }

	/**
	 * Creates a missing file and rejects directories and unwritable files. FileWriter opens
	 * without append, so the whole content is replaced; write exceptions propagate after the
	 * finally block closes the writer.
	 */
	public static void setTextFileContents( File file, String contents ) throws FileNotFoundException, IOException {
		if ( file == null )
			throw new IllegalArgumentException( "File should not be null." );
		if ( !file.exists() ) {
			if ( !file.createNewFile() )
				throw new FileNotFoundException( "File does not exist: " + file );
		}
		if ( !file.isFile() )
			throw new IllegalArgumentException( "Should not be a directory: " + file );
		if ( !file.canWrite() )
			throw new IllegalArgumentException( "File cannot be written: " + file );
		Writer output = null;
		try {
			output = new BufferedWriter( new FileWriter( file ) );
			output.write( contents );
		}
		finally {
			if ( output != null )
				output.close();
		}
	}

    /**
     * Resolves tmp against the working directory, creates it if absent and deletes any old file
     * first, so none of the old contents survive. Any Throwable is reported through TK_Error as
     * ERR_CANNOT_WRITE_MSI_TK_RTN_FILE rather than thrown.
     */
    public static void writeTempLogFile( String logFileName, String contents ) {
		try {
			File tmpDirectory = new File( "tmp" );
			File logFile = new File( tmpDirectory, logFileName );
			if ( !tmpDirectory.exists() )
				tmpDirectory.mkdir();
			if ( logFile.exists() )
				logFile.delete();
			logFile.createNewFile();
			setTextFileContents( logFile, contents );
		}
		catch ( Throwable e ) {
			TK_Error.throughError( TK_Error.ERR_CANNOT_WRITE_MSI_TK_RTN_FILE );
		}
    }

    /**
     * Returns null when there is no text; on any exception it logs ERR_CANNOT_READ_HTML_FILE and
     * returns the bare panel made on the first line.
     */
    private JPanel buildContent(String contentType) {
        JPanel panel = new JPanel(new BorderLayout(0, 20));
        try {
            JEditorPane m_editorPane = new JEditorPane();
            m_editorPane.setEditable(false);
            m_editorPane.setContentType(contentType);
            if (fileContents == null) {
                return null;
            }
            // Only HTML is stripped of META tags, and the stripped text is stored back into the
            // field.
            if (contentType.equals(TK_DifferentFormatsReader.HTML_FORMAT)) {
                fileContents = TK_DifferentFormatsReader.
                               removeMetaFromHTMLFile(fileContents);
            }
            m_editorPane.setText(fileContents);
            m_scrollpane = new JScrollPane(m_editorPane);
            m_scrollpane.getHorizontalScrollBar().setName(new String(
                    "Horizontal Scrollbar"));
            m_scrollpane.getVerticalScrollBar().setName(new String(
                    "Vertical Scrollbar"));
            m_scrollpane.getViewport().setBackground(m_editorPane.getBackground());
            focusPanel = new JPanel(new BorderLayout());
            focusPanel.setPreferredSize(new Dimension(400, 400));
            focusPanel.setOpaque(false);
            focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED,
                                                 Color.gray,
                                                 Color.gray));
            focusPanel.add(m_scrollpane, BorderLayout.CENTER);
            panel = new JPanel(new BorderLayout(0, 20));
            panel.setOpaque(false);
            panel.add(focusPanel, BorderLayout.CENTER);
        } catch (Exception e) {
            TK_Error.throughError(TK_Error.ERR_CANNOT_READ_HTML_FILE);
        }

        return panel;
    }

    /**
     * Takes the text after the last dot anywhere in the path and compares it ignoring case:
     * "Readme.HTM" gives HTML_EXTENSION, "notes." gives an empty extension and so the
     * unknown-extension error, and "readme" the no-extension error; both error cases return -1.
     */
    private int getFileFormat() {
        int lastDotIndex = filePath.lastIndexOf(".");
        String fileExtension = "";
        if (lastDotIndex != -1) {

            fileExtension = filePath.substring(lastDotIndex + 1, filePath.length());
            if (fileExtension.equalsIgnoreCase("html") ||
                fileExtension.equalsIgnoreCase("htm")) {
                return TK_DifferentFormatsReader.HTML_EXTENSION;
            }
            if (fileExtension.equalsIgnoreCase("rtf")) {
                return TK_DifferentFormatsReader.RTF_EXTENSION;
            }
            if (fileExtension.equalsIgnoreCase("txt")) {
                return TK_DifferentFormatsReader.TXT_EXTENSION;
            }
            TK_Error.throughError(TK_Error.ERR_UNKNOWEN_FILE_EXTENSION);
            return -1;
        } else {
            TK_Error.throughError(TK_Error.ERR_FILE_WITHOUT_EXTENSION);
            return -1;
        }
    }

    /**
     * HTML and RTF go through buildContent, which may return null; a -1 format gives an empty
     * white panel.
     */
    public JPanel getSuitablePane() {

        int fileFormat = getFileFormat();
        if (fileFormat == TK_DifferentFormatsReader.HTML_EXTENSION) {
            return this.buildContent(TK_DifferentFormatsReader.HTML_FORMAT);
        } else if (fileFormat == TK_DifferentFormatsReader.RTF_EXTENSION) {
            return this.buildContent(TK_DifferentFormatsReader.RTF_FORMAT);
        } else if (fileFormat == TK_DifferentFormatsReader.TXT_EXTENSION) {
            JTextArea textArea = new JTextArea();
            textArea.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 14));
            textArea.setForeground(Color.blue);
            textArea.setEditable(false);
            textArea.setBackground(Color.white);
            java.awt.Insets insets = new Insets(5, 5, 5, 5);
            textArea.setBorder(new EmptyBorder(insets));
            textArea.setText(fileContents);
            TK_ScrollPane scrollPane = new TK_ScrollPane(textArea);
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(scrollPane, BorderLayout.CENTER);
            return panel;
        } else {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBackground(Color.white);
            return panel;
        }
    }


    /**
     * Copies the HTML while dropping each META tag, attributes included, met before a BODY tag
     * name that is followed by a space; from there the rest is copied unchanged. For example
     * <head><meta charset="x"><title>T</title></head><body class="a">... becomes
     * <head><title>T</title></head><body class="a">...
     */
    private static String removeMetaFromHTMLFile(String html) {

        int i = 0;
        boolean inMeta = false;
        boolean metaEnded = false;
        boolean inQuote = false;
        boolean inOpenTag = false;
        boolean wasOpenTag = false;
        String openTagValue = "";
        String keepValue = "";

        StringBuffer newHTML =
                new StringBuffer(html.length());

        while (i < html.length()) {
            char currentC = html.charAt(i);

            // Every double quote toggles inQuote, even in text outside tags, and while it is set
            // '<' and '>' do not count as tag delimiters.
            if (currentC == '"') {
                inQuote = !inQuote;
            }
            if (currentC == '<' && !inQuote) {
                inOpenTag = true;
            }
            if (currentC == '>' && !inQuote) {
                openTagValue = "";
                if (inMeta) {
                    metaEnded = true;
                }
            }
            // A tag name ends at the first space or '>'. Since a '>' has already cleared
            // openTagValue above, only a name ended by a space is compared with META or BODY; a
            // bare <body> is copied as ordinary markup and scanning goes on.
            if (((currentC == ' ') || (currentC == '>')) && inOpenTag) {
                inOpenTag = false;
                wasOpenTag = true;
            }

            // The '<' and name characters are held in keepValue instead of being copied, and
            // currentC is set to the NUL marker; the buffer is flushed once the name is known.
            if (inOpenTag) {
                if (currentC != '<') {
                    openTagValue = openTagValue +
                                   Character.toUpperCase(currentC);
                }
                keepValue = keepValue + currentC;
                currentC = '\0';
            }

            if (wasOpenTag) {
                if ("META".equals(openTagValue)) {
                    inMeta = true;
                    openTagValue = "";
                }
            }

            if (wasOpenTag) {
                if ("BODY".equals(openTagValue)) {
                    newHTML.append(keepValue);
                    // The substring starts at i, so the space after the BODY name is kept.
                    newHTML.append(html.substring(i));
                    break;
                }
            }

            // Inside a META tag every character, and the buffered name, is dropped until an
            // unquoted '>' ends the tag.
            if (inMeta) {
                keepValue = "";
                currentC = '\0';
                if (metaEnded) {
                    inMeta = false;
                    metaEnded = false;
                }
            }

            if (wasOpenTag) {
                if (!"META".equals(openTagValue)) {
                    newHTML.append(keepValue);
                    keepValue = "";
                }
            }
            wasOpenTag = false;
            // A NUL present in the input is dropped too, since it equals the marker.
            if (currentC != '\0') {
                newHTML.append(currentC);
            }
            i++;
        }
        return newHTML.toString();
    }
}
