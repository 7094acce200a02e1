package com.raltetor.install.toolkit.util;

import com.raltetor.install.controlpanel.t;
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

public class TK_DifferentFormatsReader {

	// ///////////////////////////////////////////////////////////////////////////
	// //// Fields
	// ///////////////////////////////////////////////////////////////////////////
	private String filePath = null;
	private String fileContents = null;

	// THIS PANEL WILL SERVE AS A FOCUS PANEL , HOLDS THE FOCUS FOR THE HTML
	// PAGE.
	private JPanel focusPanel = null;

	private JScrollPane m_scrollpane = null;

	public static String HTML_FORMAT = null;
	public static String RTF_FORMAT = null;

	// THOSE ARE THE FILES fileFormat
	public static int HTML_EXTENSION = 1;
	public static int RTF_EXTENSION = 2;
	public static int TXT_EXTENSION = 3;

	// THOSE ARE THE LOG FILE NAMES
	public static String LASTOUTPUT_LOGFILE = null;
	public static String LASTRETURN_LOGFILE = null;
	public static String ERRORS_WARNINGS_LOGFILE = null;
	
	// ///////////////////////////////////////////////////////////////////////////
	// //// Constructor
	// ///////////////////////////////////////////////////////////////////////////
	public TK_DifferentFormatsReader(String filePath, String fileContents,
			boolean newSeti) {
		super();
		this.filePath = filePath;
		this.fileContents = fileContents;

	}

	private static final String STRINGS[];

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
		HTML_FORMAT = decode("");
		RTF_FORMAT = decode("");
		LASTOUTPUT_LOGFILE = decode("");
		LASTRETURN_LOGFILE = decode("");
		ERRORS_WARNINGS_LOGFILE = decode("");
	}

	// Reverses the XOR encoding applied to the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 8;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	 
public  static String getTextFileContents(File file) {
	StringBuffer contents = new StringBuffer();
	BufferedReader reader = null;
	String line = null;
	try {
		reader = new BufferedReader(new FileReader(file));
		while ((line = reader.readLine()) != null) {
			contents.append(line); // Append the line followed by a separator
			contents.append(System.getProperty(STRINGS[17]));
		}
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} finally {
		try {
			if (reader != null)
				reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	return contents.toString();
}

public static void setTextFileContents(File file, String text)
		throws FileNotFoundException, IOException {
	if (file == null) {
		throw new IllegalArgumentException(t.a(STRINGS[8]));
	}

	if (!file.exists()) {
		if (!file.createNewFile()) {
			throw new FileNotFoundException(t.a(STRINGS[9]) + file);
		}
	}
	if (!file.isFile()) {
		throw new IllegalArgumentException(t.a(STRINGS[11]) + file);
	}
	if (!file.canWrite()) {
		throw new IllegalArgumentException(t.a(STRINGS[10]) + file);
	}

	Writer writer = null;
	try {
		writer = new BufferedWriter(new FileWriter(file));
		writer.write(text);
	} finally {
		if (writer != null) {
			writer.close();
		}
	}
}

public static void writeTempLogFile(String fileName, String text) {
	try {
		File file = null;
		File dir = new File(STRINGS[18]);
		file = new File(dir, fileName);
		if (!dir.exists()) {
			dir.mkdir();
		}
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		setTextFileContents(file, text);
	} catch (Throwable th) {
		TK_Error.throughError(TK_Error.ERR_CANNOT_WRITE_MSI_TK_RTN_FILE);
	}

}

	private JPanel buildContent(String in_strContentType) {
		JPanel jpanel = new JPanel(new BorderLayout(0, 20));
		try {
			JEditorPane editorPane = new JEditorPane();
			editorPane.setEditable(false);
			editorPane.setContentType(in_strContentType);

			if (fileContents == null) {
				return null;
			}

			// Remove META TAG from the HTML FILE.
			try {
				if (in_strContentType.equals(HTML_FORMAT))
					fileContents = removeMetaFromHTMLFile(fileContents);
			} catch (Exception e) {
				throw e;
			}
			editorPane.setText(fileContents);

			m_scrollpane = new JScrollPane(editorPane);
			m_scrollpane.getHorizontalScrollBar().setName(
					new String(STRINGS[5]));
			m_scrollpane.getVerticalScrollBar().setName(
					new String(STRINGS[6]));

			m_scrollpane.getViewport().setBackground(editorPane.getBackground());
			focusPanel = new JPanel(new BorderLayout());
			focusPanel.setPreferredSize(new Dimension(400, 400));
			focusPanel.setOpaque(false);
			focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED,
					Color.gray, Color.gray));
			focusPanel.add(m_scrollpane, STRINGS[4]);
			jpanel = new JPanel(new BorderLayout(0, 20));
			jpanel.setOpaque(false);
			jpanel.add(focusPanel, STRINGS[7]);
		} catch (Exception th) {
			TK_Error.throughError(TK_Error.ERR_CANNOT_READ_HTML_FILE);
		}
		return jpanel;
	}

	private int getFileFormat() {
		int fileFormat = -1;
		// Get the File Name and Extension
		int extensionIndex = filePath.lastIndexOf("");
		if (extensionIndex != -1)
		{
			String filePathExt = filePath.substring(extensionIndex + 1, filePath
					.length()); // get the file Extension only.
			if (filePathExt.equalsIgnoreCase(STRINGS[1])
					|| filePathExt.equalsIgnoreCase(STRINGS[2])) { // check
				// HTML
				// format
				// or
				// not
				fileFormat = HTML_EXTENSION;
			} else if (filePathExt.equalsIgnoreCase(STRINGS[3])) { // check
				// whether
				// it
				// RTF
				// or
				// not
				fileFormat = RTF_EXTENSION;
			} else if (filePathExt.equalsIgnoreCase(STRINGS[0])) // check
				// whether
				// it
				// Text
				// FILE
				// or
				// not.
				fileFormat = TXT_EXTENSION;
			else {
				TK_Error.throughError(TK_Error.ERR_UNKNOWEN_FILE_EXTENSION);
			}
		} else {
			TK_Error.throughError(TK_Error.ERR_FILE_WITHOUT_EXTENSION);
		}
		return fileFormat;
	}

	public JPanel getSuitablePane() {
		// Get the format of the File (HTML, RTF or TEXT).
		int fileFormat = getFileFormat();
		if (fileFormat == HTML_EXTENSION) {
			return buildContent(HTML_FORMAT);
		} else if (fileFormat == RTF_EXTENSION) {
			return buildContent(RTF_FORMAT);
		} else if (fileFormat == TXT_EXTENSION) {
			JTextArea textArea = new JTextArea();
			textArea.setFont(new Font(STRINGS[16], Font.PLAIN, 14));
			textArea.setForeground(Color.blue);
			textArea.setEditable(false);
			textArea.setBackground(Color.white);

			Insets ins = new Insets(5, 5, 5, 5);
			textArea.setBorder(new EmptyBorder(ins));
			textArea.setText(fileContents);
			TK_ScrollPane scrollPane = new TK_ScrollPane(textArea);
			JPanel jpTemp = new JPanel(new BorderLayout());
			jpTemp.add(scrollPane, STRINGS[15]);
			return jpTemp;
		} else {
			JPanel jpTempPanel = new JPanel(new BorderLayout());
			jpTempPanel.setBackground(Color.white);
			return jpTempPanel;
		}
	}

	// THIS FUNCTION READ THE HTML(OUR STANDARD FORMAT) FILE AND REMOVE OUT THE
	// HTML META TAG
	// FROM THE FILE READ AFTER THAT IT RETURS THE NEW FILE AFTER REMOVING THAT
	// TAG
	private static String removeMetaFromHTMLFile(String inputFileBuffer) {
		boolean removingStarted = false;			// not yet started metatag removing
		boolean metaTagRemoved = false;				// no removin' anything yet
		boolean insideQuotation = false;			// not inside quoataion 
		boolean gettingTagName = false;				// not yet started reading the tag
		boolean tagNameCompleteFlag = false;		// tag name not yet complete
		String tagName = "";						// no tag is read
		String tempBuffer = "";  
		StringBuffer htmlFileBuffer = new StringBuffer(inputFileBuffer.length());
		
		for(int i=0;i<inputFileBuffer.length();i++) { 
			char currentChar = inputFileBuffer.charAt(i);

			// toggle the quotation state
			if (currentChar == '\"') 
				insideQuotation = !insideQuotation;
			
			// start reading a tag name outside quotations
			if (currentChar == '<' && insideQuotation == false)
				gettingTagName = true;
			
			// end of a tag outside quotations
			if (currentChar == '>' && insideQuotation == false) {
				tagName = "";
				if (removingStarted == true)
					metaTagRemoved = true;
			} 
			// End of tag name
			if ((currentChar == ' ' || currentChar == '>') && gettingTagName) { 
				gettingTagName = false;
				tagNameCompleteFlag = true;
			}
			// Save characters
			if (gettingTagName) {
				// Store the tag name
				if (currentChar != '<') {
					tagName += Character.toUpperCase(currentChar);
				}
				// Hold back the characters of the tag being read
				tempBuffer += currentChar;
				currentChar = 0;
			}
			// Start removing when the completed tag name matches
			if (tagNameCompleteFlag && STRINGS[12].equals(tagName)) {
				removingStarted = true;
				tagName = "";
			}
			// Stop scanning when the completed tag name matches
			if (tagNameCompleteFlag && STRINGS[13].equals(tagName)) {
				// just return what was buffered so far
				htmlFileBuffer.append(tempBuffer);
				htmlFileBuffer.append(
						inputFileBuffer.substring(i));
				return htmlFileBuffer.toString();
			}
			if (removingStarted) {		// drop characters while removing
				tempBuffer = "";
				currentChar = 0;
				if (metaTagRemoved) {
					metaTagRemoved = false;
					removingStarted = false;
				}
			}
			// If we got the tag name and it is not the excluded one,
			// add the held back characters to the file buffer
			if (tagNameCompleteFlag && !STRINGS[14].equals(tagName)) {
				htmlFileBuffer.append(tempBuffer);
				tempBuffer = "";
			}
			tagNameCompleteFlag = false;
			if (currentChar != 0)
				htmlFileBuffer.append(currentChar);
		}
		return htmlFileBuffer.toString();
	}
}
