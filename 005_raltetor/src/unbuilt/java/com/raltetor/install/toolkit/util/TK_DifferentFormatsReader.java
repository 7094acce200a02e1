/*
 * Shows a file's text in a Swing panel chosen by the file name's extension, and reads and writes
 * whole text files, including log files placed in a fixed folder. A caller builds an instance with
 * a display name and the contents, then calls getSuitablePane. That method asks getFileFormat for
 * a format code. It then builds an HTML or RTF editor pane through buildContent, or a plain-text
 * area, or an empty panel when the format is unknown. HTML text first passes through
 * removeMetaFromHTMLFile. The static block fills the string table and the public format constants
 * when the class loads, so every member that reads them sees the loaded values.
 */
package com.raltetor.install.toolkit.util;

import com.raltetor.install.controlpanel.r;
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
 * <code>TK_DifferentFormatsReader</code> reads the contents of the file into the suitable panel to show file
 * text
 * 
 */
public class TK_DifferentFormatsReader {

	/**
	 * Per-instance display state: filePath is only used for extension matching, and fileContents
	 * is the text shown, which buildContent may rewrite.
	 */
	private String     filePath     = null;
	private String     fileContents = null;
	private JPanel     focusPanel   = null;
	private JScrollPane m_scrollpane = null;

	/**
	 * MIME-style content types handed to JEditorPane.setContentType; they stay null until the
	 * static block runs.
	 */
	public static String HTML_FORMAT = null;
	public static String RTF_FORMAT  = null;
	/**
	 * Format codes returned by getFileFormat; the static block sets them to 1, 2 and 3, so each
	 * differs from the -1 "unknown" code.
	 */
	public static int HTML_EXTENSION = 0;
	public static int RTF_EXTENSION  = 0;
	public static int TXT_EXTENSION  = 0;

	/**
	 * Log file names meant for writeTempLogFile's logFileName parameter.
	 */
	public static String LASTOUTPUT_LOGFILE      = null;
	public static String LASTRETURN_LOGFILE      = null;
	public static String ERRORS_WARNINGS_LOGFILE = null;

	/**
	 * Constructor
	 * @param filename Name for displayed file with extension
	 * @param contents Contents to show in given format
	 * @param noFile not used
	 */
	public TK_DifferentFormatsReader(String filename, String contents, boolean noFile) {
		// The third constructor argument is ignored; no file is read here, so contents must
		// already hold the text to display.
		filePath = filename;
		fileContents = contents;
	}

	/**
	 * Read content of given text file and return it as string
	 * @param textfile text file
	 * @return contents of text file
	 */
	public static String getTextFileContents(File textfile) {
		int show = TK_Error.b;
		// Each line read is appended followed by a line separator taken from a system property, so
		// CR/LF endings become the platform separator.
		StringBuffer sbuffer = new StringBuffer();
		BufferedReader bReader = null;

		try {
			bReader = new BufferedReader(new FileReader(textfile));
			String str = null;
			while((str = bReader.readLine()) != null) {
				sbuffer.append(str);
				sbuffer.append(System.getProperty(strings[14]));
				if (show != 0) break;
			}

		} catch (FileNotFoundException e) {
			// Errors are only printed, so the caller gets whatever was read before the failure, or
			// an empty string if the file could not be opened.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bReader != null)
					bReader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return sbuffer.toString();
	}

	public static void setTextFileContents(
		File textFile, 
		String contents) throws FileNotFoundException, IOException {
		// Checks run in order: null, then exists-or-create, then is-a-regular-file, then writable;
		// the first failing check decides the exception.
		if (textFile == null)
			throw new IllegalArgumentException(r.a(strings[4]));
		else if (!textFile.exists() && !textFile.createNewFile())
			throw new FileNotFoundException(r.a(strings[6]) + textFile);
		else if (!textFile.isFile())
			throw new IllegalArgumentException(r.a(strings[5]) + textFile);
		else if (!textFile.canWrite())
			throw new IllegalArgumentException(r.a(strings[3]) + textFile);

		// now write contents to file
		Writer fbWriter = null;
		try {
			// FileWriter truncates an existing file, so the old content is fully replaced rather
			// than appended to.
			fbWriter = new BufferedWriter(new FileWriter(textFile));
			fbWriter.write(contents);
		} finally {
			// Closing the BufferedWriter flushes its buffer; without the close, short contents
			// could never reach the disk.
			if (fbWriter != null) fbWriter.close();
		}
	}

	/**
		* This method writes string into a temp log file
		* @param logFileName represents Name of the Log File.
		* @param contents represents String to be written into file.  
		*/
	public static void writeTempLogFile(String logFileName, String contents) {
		try {
			String Path = strings[0];
			File folderPath = new File(Path);
			// The log file lives directly inside the folder named by the first table entry.
			File logFile = new File(folderPath, logFileName);
			try {

				// mkdir creates only the last folder level, so a missing parent makes the later
				// write fail and land in the catch block.
				if (!folderPath.exists())
					folderPath.mkdir();
			} finally {
			}

			try {

				// Deleting first, then recreating, means each call leaves only the newest contents
				// in the log.
				if (logFile.exists())
					logFile.delete();
			} finally {
			}
			logFile.createNewFile();
			setTextFileContents(logFile, contents);
		} catch (Throwable e) {
			// Any failure, including an unchecked exception or an Error, is reported through a
			// single error code and not rethrown.
			TK_Error.throughError(TK_Error.ERR_CANNOT_WRITE_MSI_TK_RTN_FILE);
		}
	}

	/**
	 * It puts the file contents into a new JPanel
	 * according to given content type
	 * @param contentType Prefered file format
	 * @return contentPanel New panel containing file contents, or null if there are no contents
	 */
	private JPanel buildContent(String contentType) {
		
		// This empty panel is what the caller gets back if an exception occurs before the
		// replacement panel at the end is built.
		JPanel contentPanel = new JPanel(new BorderLayout(0, 20));
		
		try {
			JEditorPane editor = new JEditorPane();
			editor.setEditable(false);
			editor.setContentType(contentType);
			
			// Null contents yield null rather than a panel, so callers of getSuitablePane must
			// handle a null result for HTML and RTF files.
			if(fileContents==null)
				return null;

			if(contentType.equals(HTML_FORMAT)) {
				// The stripped text is stored back into the field, so a later call strips the
				// already-stripped text again.
				fileContents = removeMetaFromHTMLFile(fileContents);
			}
			editor.setText(fileContents);

			m_scrollpane = new JScrollPane(editor);
			m_scrollpane.getHorizontalScrollBar().setName(new String(strings[10]));
			m_scrollpane.getVerticalScrollBar().setName(new String(strings[12]));
			// The viewport takes the editor's background, so any area the text doesn't cover
			// matches the text.
			m_scrollpane.getViewport().setBackground(editor.getBackground());
			focusPanel = new JPanel(new BorderLayout());
			focusPanel.setPreferredSize(new Dimension(400, 400));
			focusPanel.setOpaque(false);
			focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
			focusPanel.add(m_scrollpane, strings[11]);
			contentPanel = new JPanel(new BorderLayout(0, 20));
			contentPanel.setOpaque(false);
			contentPanel.add(focusPanel, strings[13]);

		} catch (Exception e) {
			TK_Error.throughError(TK_Error.ERR_CANNOT_READ_HTML_FILE);
		}

		return contentPanel;
	}

	/**
	 * Finds the file format for the extension of the displayed file
	 * @return format Suitable format for given file extension
	 */
	private int getFileFormat() {
		// -1 marks an unrecognised or missing extension; getSuitablePane then falls through to its
		// empty panel.
		int format = -1;
		int lastIndex = filePath.lastIndexOf("");

		if (lastIndex != -1) {
			String fileExtn = filePath.substring(lastIndex + 1, filePath.length());
			
			// Two different extensions both map to the HTML code; matching ignores case.
			if(fileExtn.equalsIgnoreCase(strings[15]))
				format = HTML_EXTENSION;
			else if (fileExtn.equalsIgnoreCase(strings[18]))
				format = HTML_EXTENSION;
			else if (fileExtn.equalsIgnoreCase(strings[17]))
				format = RTF_EXTENSION;
			else if (fileExtn.equalsIgnoreCase(strings[16]))
				format = TXT_EXTENSION;
			else {
				TK_Error.throughError(TK_Error.ERR_UNKNOWEN_FILE_EXTENSION);
				format = -1;
			}
		} else {
			// File name without extension
			TK_Error.throughError(TK_Error.ERR_FILE_WITHOUT_EXTENSION);
			format = -1;
		}
		return format;
	}

	/**
	 * Finds the suitable pane for file depending on given extension
	 * @return filePanel Suitable panel containing file contents
	 */
	public JPanel getSuitablePane() {
		
		int format = getFileFormat();
		// The code is compared against the constants in order, HTML, then RTF, then plain text.
		if (format == HTML_EXTENSION) {
			return buildContent(HTML_FORMAT);
		} else if (format == RTF_EXTENSION) {
			return buildContent(RTF_FORMAT);
		} else if(format == TXT_EXTENSION) {

			// Plain text gets a read-only JTextArea with a 14-point font, blue text on white and a
			// 5-pixel margin on every side.
			JTextArea txtArea = new JTextArea();
			Font font = new Font(strings[2], Font.PLAIN, 14);
			txtArea.setFont(font);
			txtArea.setForeground(Color.blue);
			txtArea.setEditable(false);
			txtArea.setBackground(Color.white);			
			Insets margin = new Insets(5, 5, 5, 5);
			txtArea.setBorder(new EmptyBorder(margin));
			txtArea.setText(fileContents);
			
			TK_ScrollPane txtPane = new TK_ScrollPane(txtArea);
			JPanel txtPanel = new JPanel(new BorderLayout());
			txtPanel.add(txtPane, strings[1]); 
		return txtPanel;
		}
		// Fallback for format -1: an empty white panel, so the caller still receives a non-null
		// component.
		JPanel uidPanel=new JPanel(new BorderLayout());
		uidPanel.setBackground(Color.white);
		return uidPanel; 
	}

	// this method strips meta tags from the html text

	private static String removeMetaFromHTMLFile(String contents) {
		int show = TK_Error.b;
		// State for the scan: stripTag is true between double quotes, openBracket while a tag name
		// is being read, and stripAtt while the rest of a matched tag is being dropped.
		boolean stripTag = false;
		boolean removeTag = false;
		boolean stripAtt = false;
		boolean openBracket = false;
		boolean closeBracket = false;
		// m_tag collects the current tag name in upper case for matching; m_tags collects the raw
		// tag text so it can be written back unchanged.
		String m_tag = "";
		String m_tags = "";
		StringBuffer sBuffer = new StringBuffer(contents.length());
		
		for (int i = 0; i < contents.length(); i++) {
			
			char c = contents.charAt(i);
			if (c == '"') {
				// Each double quote flips the in-quotes flag, so '<' and '>' inside an attribute
				// value are not taken as tag brackets.
				stripTag = (stripTag == false ? true : false);
			}
			if (c == '<' && stripTag == false) {
				openBracket = true;
			}
			
			if (c == '>' && stripTag == false) {
				m_tag = "";
				if (stripAtt) {
					removeTag = true;
				}
			}
			
			// A space or '>' ends the tag name; closeBracket is true for just this one character,
			// because it is reset at the end of each pass.
			if ((c == ' ' || c == '>') && openBracket) {
				openBracket = false;
				closeBracket = true;
			}
			if (openBracket) {
				if (c != '<') {
					m_tag += Character.toUpperCase(c);
				}
				m_tags += c;
				// Setting c to 0 keeps the character out of the output; the raw tag text is
				// written later from m_tags.
				c = 0;
			}
			if (closeBracket && strings[7].equals(m_tag)) {
				stripAtt = true;
				m_tag = "";
			}
			if (closeBracket && strings[8].equals(m_tag)) {
				sBuffer.append(m_tags);
				// Once this tag name is reached, the collected tag text and the whole rest of the
				// input are copied unchanged.
				sBuffer.append(contents.substring(i));
				if (show == 0) break;
			}
			// While stripAtt is set, every character is dropped until the '>' that closes the
			// matched tag clears the flag.
			if (stripAtt) {
				m_tag = "";
				c = 0;
				if (removeTag) {
					stripAtt = false;
					removeTag = false;
				}
			}
			// The buffered raw tag text is written out unless the name matches the entry used to
			// hold it back.
			if (closeBracket == true && strings[9].equals(m_tag) == false) {
				sBuffer.append(m_tags);
				m_tags = "";
			}
			
			closeBracket = false;
			if (c != 0) {
				sBuffer.append(c);
			}
			if (show != 0) break;
		}
		return sBuffer.toString();
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int[] key = { 74, 4, 69, 88, 83 };
		// The key index cycles with i % 5, so character 5 reuses key[0], character 6 reuses
		// key[1], and so on.
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		// The result is interned, so equal decoded values share one String instance.
		return new String(chars).intern();
	}

	/**
	 * All 19 slots, indices 0 to 18, are filled in the static block below before any method can
	 * read them.
	 */
	private final static String[] strings = new String[19];

	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");

		HTML_FORMAT = decode("");
		RTF_FORMAT = decode("");
		HTML_EXTENSION = 1;
		RTF_EXTENSION = 2;
		TXT_EXTENSION = 3;
		LASTOUTPUT_LOGFILE = decode("");
		LASTRETURN_LOGFILE = decode("");
		ERRORS_WARNINGS_LOGFILE = decode("");
	}
}
