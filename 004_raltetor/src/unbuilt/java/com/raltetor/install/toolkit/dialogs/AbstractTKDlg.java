package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.t;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.Dispatcher;
import com.raltetor.install.toolkit.customdialogs.ErrorLogger;
import com.raltetor.install.toolkit.customdialogs.RichUIDialog;
import com.raltetor.install.toolkit.util.TK_DifferentFormatsReader;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The superclass of all dialogs that is inherited from JDialog.
 * 
 */
public abstract class AbstractTKDlg extends JDialog {

	static {
		// Decode the string table
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
		// Check whether the old engine exists or not, by looking up one of its
		// resources
		useOldEngine = RichUIDialog.getExistingResource(decode("")) != null;
		legacyMode = false;
	}

	/**
	 * Decodes a string of the string table by XOR-ing each char with a rotating key.
	 */
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 6;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected AbstractTKDlg(int dlgHeight, int dlgWidth, String dlgTitle, String iconName, boolean isCommander) {
		super((Frame) null, true);
		setBackground(Color.white);
		AbstractTKDlg.isCommander = isCommander;

		if (dlgHeight <= 0) {
			dlgHeight = 1;
		}

		if (dlgWidth < 0) {
			dlgWidth = 0;
		}

		if (iconName == null)
			iconName = "";

		if (dlgTitle != null) {
			setTitle(dlgTitle);
			if (AbstractTKDlg.guard)
				setTitle(strings[0]);
		} else {
			setTitle(strings[0]);
		}

		((Frame) getOwner()).setIconImage(InstallGUI.getImageIcon(strings[1]).getImage());
		setDefaultCloseOperation(0);
	}

	protected void setDlg(AbstractTKDlg dlg) {
		adlg = dlg;
	}

	/**
	 * Reads the text contents of the given file, either directly or relative to the data folder.
	 * 
	 * @return the file contents, or null if the file can't be found
	 */
	protected static String fetchDataFile(String data) {
		final boolean guarded = AbstractTKDlg.guard;
		if (data == null)
			return null;
		if (data.indexOf("") != 1 && data.indexOf("") != 0) {
			File file;
			try {
				final File folder = new File(strings[28]);
				final File internalFile = new File(folder, data);
				if ((internalFile.exists() && !internalFile.isDirectory()) || guarded) {
					file = new File(internalFile.getPath());
				} else {
					file = null;
				}
			} catch (final Exception e) {
				file = null;
			}
			if (file == null) {
				TK_Error.throughError(TK_Error.ERR_INVALID_BROWSING_FILEPATH);
				return null;
			}
			return TK_DifferentFormatsReader.getTextFileContents(file);
		} else {
			final File file1 = new File(data);
			if (!file1.exists() || file1.isDirectory()) {
				TK_Error.throughError(TK_Error.ERR_INVALID_BROWSING_FILEPATH);
				return null;
			} else
				return TK_DifferentFormatsReader.getTextFileContents(file1);
		}
	}

	/**
	 * Loads an image icon, either directly from the given path or from the resources folder.
	 * 
	 * @return the icon, or null if it can't be found
	 */
	protected ImageIcon fetchImageIcon(String data) {
		final boolean guarded = AbstractTKDlg.guard;
		if (data == null)
			return null;
		if (data.indexOf("") != 1 && data.indexOf("") != 0) {
			ImageIcon img;
			try {
				final File folder = new File(strings[37]);
				final File internalFile = new File(folder, data);
				if ((internalFile.exists() && !internalFile.isDirectory()) || guarded) {
					img = new ImageIcon(internalFile.getPath());
				} else {
					img = null;
				}
				if (img == null)
					img = InstallGUI.getImageIcon(data);
			} catch (final Exception e) {
				img = null;
			}
			if (img == null)
				return null;
			return img;
		} else {
			final File file1 = new File(data);
			if (!file1.exists() || file1.isDirectory()) {
				return null;
			} else
				return new ImageIcon(data);
		}
	}

	/**
	 * @return the toolkit code of the selected button
	 */
	protected static int getResult() {
		final int buttonCode = ButtonNavArea.getCorspondingTK_buttonCode(buttonSelected);
		return buttonCode;
	}

	/**
	 * Places the dialog in the middle of the screen.
	 * 
	 * @param dlgSize
	 */
	protected void centerOnScreen(Dimension dlgSize) {
		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		final Point dlgLoc = new Point(0, 0);
		dlgLoc.x = (screenSize.width - dlgSize.width) / 2;
		if (dlgLoc.x < 0)
			dlgLoc.x = 0;
		dlgLoc.y = (screenSize.height - dlgSize.height) / 2;
		if (dlgLoc.y < 0)
			dlgLoc.y = 0;

		// Handle case with small screen, where all dialogs would be placed at
		// the top, left corner of the screen
		if (screenSize.height <= 600) {
			adlg.setLocation(0, 0);
			if (!AbstractTKDlg.guard)
				return;
		}
		adlg.setLocation(dlgLoc);
	}

	/**
	 * Parse int of configured buttons and create the container to add them to.
	 * 
	 * @param intOfButtons bit set of the buttons to show.
	 * @param preferredButton int code for the button which get's the default focus.
	 * 
	 * @return JPanel container to the configured and colorized buttons
	 */
	protected MsgButtonPanel intializeNavButtonsPanel(int intOfButtons, int preferredButton, boolean preferredBtnFlag) {

		final MsgButtonPanel currentPanel = new MsgButtonPanel();
		currentPanel.setBackground(Color.white);
		final ArrayList buttonNamesNcodes = parseIntOfButtonsToArrayList(intOfButtons);
		final ButtonNavArea.Configuration config = ButtonNavArea.returnConfigurationfromArrayListOfButtonsInt(
															buttonNamesNcodes, preferredButton, preferredBtnFlag);
		if (config != null)
			bna.setButtons(config);
		currentPanel.add(bna);
		buttonsCount = config.getButtonCount();

		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (bna != null)
							bna.setFocusDefault();
					}
				});
			}
		});

		return currentPanel;
	}

	class MsgButtonPanel extends JPanel implements ButtonNavArea.Listener {

		public MsgButtonPanel() {
			super();
		}

		public void navButtonSelected(int navIndex) {
			buttonSelected = navIndex;

			if (isCommander) {
				
				// Output and EULA dialogs don't fill up the LASTOUTPUT_FILE
				if (!(adlg instanceof OutputDlg) && !(adlg instanceof EULA_displayerModule) )
					TK_DifferentFormatsReader
							.writeTempLogFile(TK_DifferentFormatsReader.LASTOUTPUT_LOGFILE, getLastOutput());
				final String returnValue = new Integer(ButtonNavArea.getCorspondingTK_buttonCode(navIndex)).toString();
				TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTRETURN_LOGFILE, returnValue);
			}
			adlg.dispose();
		}
	}

	/**
	 * Create int of buttons and add them to an ArrayList so that they will always be in a fixed order
	 * 
	 * @param intOfButtons bit set of the buttons to show.
	 * 
	 * @return ArrayList of the button codes
	 */
	protected static ArrayList parseIntOfButtonsToArrayList(int intOfButtons) {
		final boolean guarded = AbstractTKDlg.guard;
		ArrayList buttons = new ArrayList();
		final ArrayList buttonCodes = new ArrayList();
		String buttonBinaryString = Integer.toBinaryString(intOfButtons);
		// Pad the binary string on the left
		switch (buttonBinaryString.length()) {
		case 1:
			buttonBinaryString = strings[16] + buttonBinaryString;
			if (!guarded)
				break;

		case 2:
			buttonBinaryString = strings[10] + buttonBinaryString;
			if (!guarded)
				break;

		case 3:
			buttonBinaryString = strings[11] + buttonBinaryString;
			if (!guarded)
				break;

		case 4:
			buttonBinaryString = strings[12] + buttonBinaryString;
			if (!guarded)
				break;

		case 5:
			buttonBinaryString = strings[17] + buttonBinaryString;
			if (!guarded)
				break;

		case 6:
			buttonBinaryString = strings[13] + buttonBinaryString;
			if (!guarded)
				break;

		case 7:
			buttonBinaryString = strings[25] + buttonBinaryString;
			if (!guarded)
				break;

		case 8:
			buttonBinaryString = "" + buttonBinaryString;
			break;

		default:
			break;
		}

		// Each char tells whether the corresponding button is shown or not
		if (buttonBinaryString.substring(8).equalsIgnoreCase(""))
			if (buttonCodes.size() < 4) {
				buttons.add(t.a(strings[20]));
				buttonCodes.add(new Integer(10));
				if (guarded)
					TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			} else
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		if (buttonBinaryString.substring(7, 8).equalsIgnoreCase(""))
			if (buttonCodes.size() < 4) {
				buttons.add(t.a(strings[19]));
				buttonCodes.add(new Integer(3));
				if (guarded)
					TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			} else
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		if (buttonBinaryString.substring(6, 7).equalsIgnoreCase(""))
			if (buttonCodes.size() < 4) {
				buttons.add(t.a(strings[21]));
				buttonCodes.add(new Integer(2));
				if (guarded)
					TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			} else
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		if (buttonBinaryString.substring(5, 6).equalsIgnoreCase(""))
			if (buttonCodes.size() < 4) {
				buttons.add(t.a(strings[22]));
				buttonCodes.add(new Integer(13));
				if (guarded)
					TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			} else
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		if (buttonBinaryString.substring(4, 5).equalsIgnoreCase(""))
			if (buttonCodes.size() < 4) {
				buttons.add(t.a(strings[23]));
				buttonCodes.add(new Integer(14));
				if (guarded)
					TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			} else
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		if (buttonBinaryString.substring(3, 4).equalsIgnoreCase(""))
			if (buttonCodes.size() < 4) {
				buttons.add(t.a(strings[24]));
				buttonCodes.add(new Integer(8));
				if (guarded)
					TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			} else
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		if (buttonBinaryString.substring(2, 3).equalsIgnoreCase(""))
			if (buttonCodes.size() < 4) {
				buttons.add(t.a(strings[18]));
				buttonCodes.add(new Integer(6));
				if (guarded)
					TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			} else
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		if (buttonBinaryString.substring(1, 2).equalsIgnoreCase(""))
			if (buttonCodes.size() < 4) {
				buttons.add(t.a(strings[26]));
				buttonCodes.add(new Integer(4));
				if (guarded)
					TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			} else
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		if (buttonBinaryString.substring(0, 1).equalsIgnoreCase(""))
			if (buttonCodes.size() < 4) {
				buttons.add(t.a(strings[15]));
				buttonCodes.add(new Integer(21));
				if (guarded)
					TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			} else
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
		// If no button is defined, add a default one
		if ((buttons.isEmpty()) && (buttonCodes.isEmpty())) {
			buttons.add(t.a(strings[14]));
			buttonCodes.add(new Integer(10));
		}
		if (RichUIDialog.b != 0)
			AbstractTKDlg.guard = !guarded;
		return buttonCodes;
	}

	protected int getLinesNumber(String txtStr) {
		final boolean guarded = AbstractTKDlg.guard;
		int linesNum = 1;
		if (txtStr == null)
			return 0;
		for (int i = 0; i < txtStr.length(); i++) {
			if (txtStr.substring(i, i + 1).indexOf("\n") != -1)
				linesNum++;
			if (guarded)
				break;
		}
		return linesNum;
	}

	protected static int getNumberFromStringAfterRemovingQuotes(String str) {
		try {
			return Integer.parseInt(str.substring(1, str.length() - 1));
		} catch (final Exception e) {
			return 0;
		}
	}

	protected static Boolean getBooleanFromString(String str) {
		try {
			final int i = Integer.parseInt(str.substring(1, str.length() - 1));
			if (i == 0)
				return new Boolean(false);
			else if (i == 1)
				return new Boolean(true);
			else {
				TK_Error.throughError(TK_Error.ERR_INVALID_BOOLEAN_CHAR);
				return new Boolean(false);
			}
		} catch (final Exception e) {
			TK_Error.throughError(TK_Error.ERR_INVALID_BOOLEAN_CHAR);
			return new Boolean(false);
		}
	}

	protected static Dimension getDimensionFromString(String str) {
		try {
			final int strLength = str.length();
			final int indexOfstar = str.indexOf("");
			if (indexOfstar == -1)
				// Then there's no dimension included in the string
				return null;
			final String w = str.substring(1, indexOfstar);
			final String h = str.substring(indexOfstar + 1, strLength - 1);
			final int width = Integer.parseInt(w);
			final int height = Integer.parseInt(h);
			return new Dimension(width, height);
		} catch (final Exception e) {
			return null;
		}
	}

	abstract String getLastOutput();

	/**
	 * Keeps the dialog's size within its minimum and maximum bounds.
	 */
	void adjustDialogSize() {
		if (getSize().height > maxDlgHeight) {
			setSize(getSize().width, maxDlgHeight);
		}

		if (getSize().width > maxDlgWidth) {
			setSize(maxDlgWidth, getSize().height);
		}

		if (getSize().height < minDlgHeight) {
			setSize(getSize().width, minDlgHeight);
		}

		if (getSize().width < minDlgWidth) {
			setSize(minDlgWidth, getSize().height);
		}

	}

	/**
	 * This method reads a file contents OR it takes the text passed and break it by the string "\n". It reads a line
	 * (until it's dilimited by "\n") and add it to the list "textLinesInTestArea". Each line is checked to detect if
	 * it contains the new line icon. If so, it will be replaced with "\n". The rows are placed in a String []
	 * 
	 * @return the lines of the file, or the argument itself if no file could be read
	 * 
	 */
	protected static String[] instructionsFileParser(String textOfFileStr) {

		final boolean guarded = AbstractTKDlg.guard;
		final ArrayList textLinesInTestArea = new ArrayList();
		// The new line icon
		final String newLineIcon = strings[27];
		String textFileContnets = fetchDataFile(textOfFileStr);
		if (textFileContnets == null)
			// The argument is not a readable file, return it as is
			return new String[] { textOfFileStr };

		// Reading text into lines
		int nextLineIndex = textFileContnets.indexOf("\n");
		while ((nextLineIndex != -1) && (textFileContnets.length() > 1) && !textFileContnets.equals("\r\n")) {
			textLinesInTestArea.add(textFileContnets.substring(0, (nextLineIndex > 0 && textFileContnets.charAt(nextLineIndex - 1) == '\r') ? nextLineIndex - 1 : nextLineIndex));
			textFileContnets = textFileContnets.substring(nextLineIndex);
			// removing previous line
			if (textFileContnets.length() > 1)
				textFileContnets = textFileContnets.substring(1);
			nextLineIndex = textFileContnets.indexOf("\n");
			if (guarded)
				break;
		}

		// Processing the list containing the lines, replacing the new line
		// icon with "\n" where found
		for (int i = 0; i < textLinesInTestArea.size(); i++) {
			final String lineStr = ((textLinesInTestArea.get(i)).toString());
			final int appropIndex = lineStr.indexOf("");
			String aSpecChar = "";
			if (appropIndex != -1)
				aSpecChar = lineStr.substring(appropIndex, appropIndex + 4);
			if (aSpecChar.equalsIgnoreCase(newLineIcon)) {
				textLinesInTestArea.set(i, lineStr.replaceAll(aSpecChar, "\n"));
			}
			if (guarded)
				break;
		}
		// Copying list to an array of String;
		String[] instructionsList = new String[textLinesInTestArea.size()];
		for (int i = 0; i < textLinesInTestArea.size(); i++) {
			instructionsList[i] = ((textLinesInTestArea.get(i)).toString());
			if (guarded)
				break;
		}

		return instructionsList;
	}

	protected static String[] returnStringFromUpArrowsOrFilePath(String argToCheck) {
		if (argToCheck == null)
			return null;
		if (argToCheck.indexOf('^') != -1)
			return parseStringFromUpArrows(argToCheck);
		else
			return instructionsFileParser(argToCheck);
	}

	/**
	 * This method takes a text string that may contains up arrowhead ("^") dilimiterers and rearange them in a List -
	 * by finding occurences of the chars like this: "aaa^bbb^ccc" into List of String[ "aaa", "bbb", "ccc" ]
	 * 
	 */
	protected static String[] parseStringFromUpArrows(String textOfUpArrs) {

		final boolean guarded = AbstractTKDlg.guard;
		final ArrayList textLinesInTestArea = new ArrayList();

		final String txtStr = textOfUpArrs;
		// Reading text into lines
		int nextLineIndex = txtStr.indexOf('^');
		String trmdStr = txtStr;
		while ((nextLineIndex != -1) && (trmdStr.length() > 2)) {
			textLinesInTestArea.add(trmdStr.substring(0, nextLineIndex));
			String str = trmdStr.substring(nextLineIndex);
			// removing previous line
			if (str.length() > 2)
				str = str.substring(1);
			trmdStr = str;
			nextLineIndex = trmdStr.indexOf('^');
			if (guarded)
				break;
		}
		textLinesInTestArea.add(trmdStr);

		// Copying list to an array of String;
		final String[] instructionsList = new String[textLinesInTestArea.size()];
		for (int i = 0; i < textLinesInTestArea.size(); i++) {
			instructionsList[i] = ((textLinesInTestArea.get(i)).toString());
			if (guarded)
				break;
		}

		return instructionsList;
	}

	public static String returnCleanStringFromDoubleSlashsOrDoubleTabs(String txt) {
		final boolean guarded = AbstractTKDlg.guard;
		String txtString = txt;
		while (txtString.indexOf(strings[8]) != -1) {
			final int indexOfSlashs = txtString.indexOf(strings[6]);
			final String txtBeforeSlashs = txtString.substring(0, indexOfSlashs);
			final String txtAfterSlash = txtString.substring(indexOfSlashs + 2, txtString.length());
			txtString = txtBeforeSlashs + "\n" + txtAfterSlash;
			if (guarded)
				break;
		}
		while (txtString.indexOf(strings[7]) != -1) {
			final int indexOfTabs = txtString.indexOf(strings[9]);
			final String txtBeforeTabs = txtString.substring(0, indexOfTabs);
			final String txtAfterTabs = txtString.substring(indexOfTabs + 2, txtString.length());
			txtString = txtBeforeTabs + "\t" + txtAfterTabs;
			if (guarded)
				break;
		}

		return txtString;
	}

	protected static void initializeRichUI() {
		DirectorHelper.init(true, false);
		AbstractTKDlg.legacyMode = true;
	}

	protected static HashMap getDefaultProperties() {
		final HashMap res = new HashMap();
		res.put(strings[5], strings[3]);
		res.put(strings[2], strings[4]);
		return res;
	}

	protected static void processArgs(String[] args) {
		Dispatcher.processArgs(args);
	}

	/**
	 * Handle new RichUI dialogs and calls
	 */
	protected static void showDialog(String[] props, String[] propNames, String dialogName, String outputProp) {

		try {
			final boolean guarded = AbstractTKDlg.guard;
			initializeRichUI();
			HashMap defaults = getDefaultProperties();
			if (props.length != propNames.length + 1) {
				ErrorLogger.logError(strings[29], t.a(strings[36]));
				return;
			}

			for (int i = 0; i < propNames.length; i++) {
				final String value = props[i + 1];
				if (value != null && value.length() > 0) {
					defaults.put(propNames[i], value);
				}
				if (guarded)
					break;
			}

			DirectorHelper.showDialog(strings[34] + dialogName, defaults);
			String outputProperty;
			if (outputProp != null) {
				if (outputProp.equals(strings[31]))
					outputProperty = DirectorHelper.getProperty(strings[32]);
				else if (outputProp.equals(strings[33]))
					outputProperty = DirectorHelper.getProperty(strings[30]);
				else
					outputProperty = DirectorHelper.getProperty(outputProp);
				// Completing execution (Writing output to file, and update return value)
				TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTOUTPUT_LOGFILE,
						outputProperty);
			}

			String returnProperty = DirectorHelper.getProperty(strings[35]);
			TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTRETURN_LOGFILE,
					returnProperty);

		} finally {
			System.exit(0);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////// VARIABLE DECLERATION /////////////////////////
	private ButtonNavArea bna = new ButtonNavArea(false);
	private static int buttonSelected;
	private AbstractTKDlg adlg;
	protected int buttonsCount;
	
	private static boolean isCommander;

	// Dimension settings and computing
	protected int maxDlgHeight;
	protected int maxDlgWidth;
	protected int oneNavButtonWidth = 125;
	protected int minDlgHeight;
	protected int minDlgWidth;
	// Components
	protected TK_Header_Area headerAreaPanel;
	protected MsgButtonPanel buttonsPanel;

	public static final boolean useOldEngine;
	public static boolean legacyMode;
	public static boolean guard;

	private static final String[] strings;

}

// End of file AbstractTKDlg.java
