/*
 * Base for modal install-toolkit dialogs, with helpers that decode wrapped numbers, booleans and
 * sizes, '^'-separated text or text files (by absolute path or under a "tmp" directory), and a bit
 * mask of navigation buttons. A subclass builds its button panel through intializeNavButtonsPanel,
 * registers itself with setDlg, sizes itself through calculateDefaultSize, setMinMaxSize and
 * adjustDialogSize, then centers. A button press goes to MsgButtonPanel, which stores the choice
 * in a static field shared by every dialog. In commander mode it also writes the last output and
 * the button code to temp log files, then disposes the dialog, after which getResult maps the
 * stored choice to a toolkit code. A separate static path, showDialog, copies command-line values
 * into properties, shows a template through DirectorHelper, logs its results and exits the
 * process.
 */
package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.InstallGUI;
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

public abstract class AbstractTKDlg extends JDialog{

	/**
	 * Shared by every dialog instance: holds the kind of the last navigation button pressed,
	 * written by MsgButtonPanel and read through getResult after the dialog is disposed.
	 */
	private static int buttonSelected = 0;
	ButtonNavArea bna = new ButtonNavArea();
	/**
	 * The dialog that the button panel disposes and that centerOnScreen moves; setDlg must set it
	 * before either of them runs.
	 */
	private AbstractTKDlg adlg;
	protected int buttonsCount;
	// num of buttons on dialog
	private static boolean isCommander;// when true, the button pressed and the
										// last output are written to the temp
										// log files
	protected int maxDlgHeight, maxDlgWidth;
	protected int oneNavButtonWidth = 125;
	/**
	 * Lower bounds used by adjustDialogSize; they are applied after the upper bounds, so a minimum
	 * wins when it exceeds a maximum.
	 */
	protected int minDlgHeight, minDlgWidth;
	protected TK_Header_Area headerAreaPanel;
	protected MsgButtonPanel buttonsPanel;

	private static final boolean INTERNAL_DEBUGGING = true;
	/**
	 * Evaluated once when the class loads: true only when RichUIDialog.getExistingResource returns
	 * a value for TK_USE_OLD_ENGINE.
	 */
	public static final boolean useOldEngine = RichUIDialog
			.getExistingResource("TK_USE_OLD_ENGINE") != null;

	/**
	 * Set to true by initializeRichUI.
	 */
	public static boolean legacyMode = false;

	/**
	 * Special output keys for showDialog: they read the template's "selection" or "selections"
	 * property instead of a property with the key's own name.
	 */
	protected static final String TK_RADIO_RESULT = "TK_RADIO_RESULT";
	protected static final String TK_CHECKBOX_RESULT = "TK_CHECKBOX_RESULT";


	/**
	 * The null Frame owner gives the dialog Swing's shared hidden owner frame, which getOwner
	 * returns for the icon call below. Because the dialog is modal, setVisible(true) blocks the
	 * caller until a button press disposes it.
	 */
	protected AbstractTKDlg(int buttonsCount, int defautlButtonToBeHighlighted,
			String title, String inputData, boolean isCommander) {
		super((Frame) null, true);
		setBackground(Color.white);
		// Writes the static flag, so the most recently constructed dialog decides commander
		// logging for all of them.
		this.isCommander = isCommander;
		if (buttonsCount <= 0) {
			buttonsCount = 1;
		}
		if (defautlButtonToBeHighlighted < 0) {
			defautlButtonToBeHighlighted = 0;
		}
		if (inputData == null)
			inputData = "";
		// A null title falls back to a fixed default caption.
		if (title != null)
			setTitle(title);
		else
			setTitle("Mentor Graphics Install");
		((Frame) getOwner()).setIconImage(InstallGUI.getImageIcon("cpIcon.gif")
				.getImage());
		// Closing from the title bar is ignored; a navigation button press disposes the dialog and
		// records the result.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}

	protected void setDlg(AbstractTKDlg dlg) {
		this.adlg = dlg;
	}

	/**
	 * Returns the text of a file named by absolute path or relative to a "tmp" directory under the
	 * working directory. A ':' at index 1 (as after a drive letter) or a leading '/' marks the
	 * name as absolute. A missing file or a directory reports ERR_INVALID_BROWSING_FILEPATH
	 * through TK_Error and returns null; a null name returns null without reporting.
	 */
	protected static String fetchDataFile(String fileName)
	{
		if (fileName == null)
			return null;

		if (fileName.indexOf(":") == 1 || fileName.indexOf("/") == 0) {
			// absolute path to a file
			File file = new File(fileName);
			if (file.exists() && !file.isDirectory()) {
				return TK_DifferentFormatsReader.getTextFileContents(file);
			} else {
				TK_Error
						.throughError(TK_Error.ERR_INVALID_BROWSING_FILEPATH);
				return null;
			}
		}
		//is it a file in tmp dir?
		File fileGen = null;
		try {

			File tmpDir = new File("tmp");
			File toBeSetFile = new File(tmpDir, fileName);
			if(toBeSetFile.exists()&&(!toBeSetFile.isDirectory()))fileGen=new File(toBeSetFile.getPath());
		} catch (Exception ex) {
			fileGen = null;
		}
		if(fileGen==null)
		{
			TK_Error
			.throughError(TK_Error.ERR_INVALID_BROWSING_FILEPATH);
			return null;
		}
		else return TK_DifferentFormatsReader.getTextFileContents(fileGen);
	}

	/**
	 * Same path rules as fetchDataFile, but a name not found under "tmp" is then looked up through
	 * InstallGUI.getImageIcon. A missing absolute file is not reported; the method just returns
	 * null.
	 */
	protected ImageIcon fetchImageIcon(String fileName)
	{
		if (fileName == null)
			return null;

		if (fileName.indexOf(":") == 1 || fileName.indexOf("/") == 0) {
			// absolute path to a file
			File file = new File(fileName);
			if (file.exists() && !file.isDirectory()) {
				return new ImageIcon(fileName);
			} else {
				return null;
			}
		}
		// is it a file in tmp dir?
		ImageIcon image = null;
		try {
			File tmpDir = new File("tmp");
			File toBeSetFile = new File(tmpDir, fileName);
			if (toBeSetFile.exists() && (!toBeSetFile.isDirectory()))
				image = new ImageIcon(toBeSetFile.getPath());
			if (image == null)
				image = InstallGUI.getImageIcon(fileName);
		} catch (Exception ex) {
			image = null;
		}
		if (image != null)
			return image;
		else
			return null;
	}

	/**
	 * Receives presses from the ButtonNavArea it hosts; the adlg of the dialog it holds is what
	 * gets disposed.
	 */
	static class MsgButtonPanel extends JPanel implements
			ButtonNavArea.Listener {
		private final AbstractTKDlg dialog;

		public MsgButtonPanel(AbstractTKDlg adlg) {
			this.dialog = adlg;
		}

		public void navButtonSelected(int buttonKind) {

			buttonSelected = buttonKind;
			if (isCommander)
			{
				// Output and EULA dialogs skip the last-output log, while every commander dialog
				// still logs the button code below.
				if (!(dialog.adlg instanceof OutputDlg)
						&& !(dialog.adlg instanceof EULA_displayerModule))
					TK_DifferentFormatsReader.writeTempLogFile(
							TK_DifferentFormatsReader.LASTOUTPUT_LOGFILE,
							dialog.getLastOutput());
				String buttonCode = new Integer(ButtonNavArea
						.getCorspondingTK_buttonCode(buttonKind)).toString();
				TK_DifferentFormatsReader.writeTempLogFile(
						TK_DifferentFormatsReader.LASTRETURN_LOGFILE,
						buttonCode);
			}
			
			// Disposing the modal dialog releases the caller blocked in setVisible, which can then
			// read getResult.
			dialog.adlg
					.dispose();

		}
	}

	/**
	 * Converts the stored button kind to the toolkit code; it reflects only the most recent press
	 * across all dialogs.
	 */
	static protected int getResult() {
		return ButtonNavArea.getCorspondingTK_buttonCode(buttonSelected);
	}

	abstract String getLastOutput();

	/**
	 * Example: on a 1024x768 screen a 500x400 dialog goes to (262, 184). A dialog larger than the
	 * screen is clamped to 0 on that axis. On screens 600 pixels tall or less it always goes to
	 * the top-left corner.
	 */
	protected void centerOnScreen(Dimension dialogSize) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point pos = new Point(0,0);
		pos.x = (screenSize.width - dialogSize.width) / 2;
		if (pos.x < 0) {
			pos.x = 0;
		}
		pos.y = (screenSize.height - dialogSize.height) / 2;
		if (pos.y < 0) {
			pos.y = 0;
		}
		if(screenSize.height<=600) 	adlg.setLocation(0, 0);
		else adlg.setLocation(pos);
	}

	/**
	 * Builds the button panel from a bit mask (see parseIntOfButtonsToArrayList) and sets
	 * buttonsCount from the resulting configuration. It also registers a listener that refocuses
	 * the default button each time the window is activated.
	 */
	protected MsgButtonPanel intializeNavButtonsPanel(
			int nButtons,
			int selectedNavButtonDef, boolean isLegacy)
	// nButtons is a bit mask of the buttons to show
	{
		MsgButtonPanel buttonsArea = new MsgButtonPanel(this);
		buttonsArea.setBackground(Color.white);
		ButtonNavArea.Configuration configuration =
		ButtonNavArea
				.returnConfigurationfromArrayListOfButtonsInt(
						parseIntOfButtonsToArrayList(nButtons),
						selectedNavButtonDef, isLegacy);
		if (configuration != null)
			bna.setButtons(configuration);
		buttonsArea.add(bna);

		buttonsCount = configuration.getButtonCount();
		WindowAdapter winAdapter = new WindowAdapter() {

			public void windowActivated(final WindowEvent e) {

				// Deferred with invokeLater so focus is requested after the activation event has
				// been handled.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						if (bna != null)
							bna.setFocusDefault();

					}
				});

			}
		};
		addWindowListener(winAdapter);

		
		return buttonsArea;
	}

	/**
	 * Each bit of the mask, from lowest to highest, adds one button code: Ok 10, Back 3, Next 2,
	 * Yes 13, No 14, Install 8, Cancel 6, Done 4, Finish 21. Example: 6 is binary 110, padded to
	 * 000000110, giving Back then Next, [3, 2]. A mask of 0 sets no buttons and falls back to
	 * [10]. Only the code list is returned.
	 */
	static protected ArrayList parseIntOfButtonsToArrayList(int buttons) {

		ArrayList buttonSet = new ArrayList();
		ArrayList buttonCodeSet = new ArrayList();

		// Left-padding to nine digits makes index 8 hold bit 0 and index 0 hold bit 8.
		String tmp = Integer.toBinaryString(buttons);
		switch (tmp.length())

		{
		case 1: {
			tmp = "00000000" + tmp;
			break;
		}
		case 2: {
			tmp = "0000000" + tmp;
			break;
		}
		case 3: {
			tmp = "000000" + tmp;
			break;
		}
		case 4: {
			tmp = "00000" + tmp;
			break;
		}
		case 5: {
			tmp = "0000" + tmp;
			break;

		}
		case 6: {
			tmp = "000" + tmp;
			break;
		}
		case 7: {
			tmp = "00" + tmp;
			break;
		}
		case 8: {
			tmp = "0" + tmp;
			break;
		}

		case 9:
		default: {
			break;
		}

		}
		// 0 Ok
		// 1 Back
		// 2 Next
		// 3 Yes
		// 4 No
		// 5 Install
		// 6 cancel
		// 7 done
		// 8 finish

		String sub = tmp.substring(8);
		if (sub.equalsIgnoreCase("1")) {
			// At most four codes are kept. Once four are present, any further set bit reports
			// ERR_MORE_THAN_FOUR_BUTTONS and is dropped, so lower bits take priority.
			if(buttonCodeSet.size()<4){
			buttonSet.add(new String("Ok"));
			buttonCodeSet.add(new Integer(10));
			}
			else
			{
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			}
		}

		sub = tmp.substring(7, 8);
		if (sub.equalsIgnoreCase("1")) {
			if(buttonCodeSet.size()<4){
			buttonSet.add(new String("Back"));
			buttonCodeSet.add(new Integer(3));
			}
			else
			{
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			}
		}

		sub = tmp.substring(6, 7);
		if (sub.equalsIgnoreCase("1")) {
			if(buttonCodeSet.size()<4){
			buttonSet.add(new String("Next"));
			buttonCodeSet.add(new Integer(2));
			}
			else
			{
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			}
		}

		sub = tmp.substring(5, 6);
		if (sub.equalsIgnoreCase("1")) {
			if(buttonCodeSet.size()<4){
			buttonSet.add(new String("Yes"));
			buttonCodeSet.add(new Integer(13));
			}
			else
			{
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			}
		}

		sub = tmp.substring(4, 5);
		if (sub.equalsIgnoreCase("1")) {
			if(buttonCodeSet.size()<4){
			buttonSet.add(new String("No"));
			buttonCodeSet.add(new Integer(14));
			}
			else
			{
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			}
		}

		sub = tmp.substring(3, 4);
		if (sub.equalsIgnoreCase("1")) {
			if(buttonCodeSet.size()<4){
			buttonSet.add(new String("Install"));
			buttonCodeSet.add(new Integer(8));
			}
			else
			{
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			}
		}

		sub = tmp.substring(2, 3);
		if (sub.equalsIgnoreCase("1")) {
			if(buttonCodeSet.size()<4){
			buttonSet.add(new String("Cancel"));
			buttonCodeSet.add(new Integer(6));
			}
			else
			{
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			}
		}

		sub = tmp.substring(1, 2);
		if (sub.equalsIgnoreCase("1")) {
			if(buttonCodeSet.size()<4){
			buttonSet.add(new String("Done"));
			buttonCodeSet.add(new Integer(4));
			}
			else
			{
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			}
		}

		sub = tmp.substring(0, 1);
		if (sub.equalsIgnoreCase("1")) {
			if(buttonCodeSet.size()<4){
			buttonSet.add(new String("Finish"));
			buttonCodeSet.add(new Integer(21));
			}
			else
			{
				TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
			}
		}

		if (buttonSet.isEmpty() && buttonCodeSet.isEmpty()) {
			buttonSet.add(new String("Ok"));
			buttonCodeSet.add(new Integer(10));
		}

		return buttonCodeSet;
	}

	/**
	 * Counts newline characters plus one: "a", newline, "b" gives 2, an empty string gives 1 and
	 * null gives 0.
	 */
	protected int getLinesNumber(String message) {
		int lines = 1;
		
		if (message == null)
			return 0;
		for (int i = 0; i < message.length(); i++) {
			String current = message.substring(i, i + 1);

			if (current.indexOf("\n") != -1)
				lines++;
		}

		return lines;
	}

	/**
	 * Expects the number wrapped in one leading and one trailing character, so a quoted 42 gives
	 * 42. Null, too-short or non-numeric input gives 0.
	 */
	protected static int getNumberFromStringAfterRemovingQuotes(String code) {
		int defualt = 0;
		try {
			defualt = Integer.parseInt(code.substring(1, code.length() - 1));
		} catch (Exception e) {
			return 0;
		}

		return defualt;
	}

	/**
	 * Strips the wrapping the same way: a quoted 1 is true and a quoted 0 is false. Anything else
	 * reports ERR_INVALID_BOOLEAN_CHAR and yields false.
	 */
	protected static Boolean getBooleanFromString(String code) {

		int parsedInt;
		try {
			parsedInt = Integer.parseInt(code.substring(1, code.length() - 1));
			if (parsedInt == 0)
				return new Boolean(false);
			else if (parsedInt == 1)
				return new Boolean(true);
			else {
				TK_Error.throughError(TK_Error.ERR_INVALID_BOOLEAN_CHAR);
				return new Boolean(false);
			}
		} catch (Exception e) {
			TK_Error.throughError(TK_Error.ERR_INVALID_BOOLEAN_CHAR);
			return new Boolean(false);
		}
	}

	/**
	 * Parses a wrapped width^height value: a quoted 300^200 gives 300 x 200. Without a '^', or on
	 * any parse failure, it returns null.
	 */
	protected static Dimension getDimensionFromString(String code) {
		String width = null;
		String height = null;

		try {

			int lastCharIndex = code.length();
			int upshiftCharIndex = code.indexOf("^");
			if (upshiftCharIndex == -1)
				return null;
			width = code.substring(1, upshiftCharIndex);
			height = code.substring(upshiftCharIndex + 1, lastCharIndex - 1);
			Integer widthInt = Integer.parseInt(width);
			Integer heightInt = Integer.parseInt(height);
			return new Dimension(widthInt.intValue(), heightInt.intValue());
		} catch (Exception e) {
			return null;
		}
	}

	abstract void calculateDefaultSize();

	abstract void setMinMaxSize();


	/**
	 * Clamps the current size to the max fields first and then to the min fields, so setMinMaxSize
	 * must fill them before this runs.
	 */
	void adjustDialogSize() {
		if (this.getSize().height > maxDlgHeight)
			this
					.setSize(
							this.getSize().width, maxDlgHeight);
		if (this.getSize().width > maxDlgWidth)
			this
					.setSize(
							maxDlgWidth, this
									.getSize().height);
		if (this.getSize().height < minDlgHeight)
			this
					.setSize(
							this.getSize().width, minDlgHeight);
		if (this.getSize().width < minDlgWidth)
			this
					.setSize(
							minDlgWidth, this
									.getSize().height);

	}

	/**
	 * Reads a file through fetchDataFile and returns its lines. If the file can't be read, the
	 * path string itself comes back as a one-element array, so literal text can be passed where a
	 * path is expected.
	 */
	protected static String[] instructionsFileParser(String filePath)
	{
		ArrayList instructions = new ArrayList();
		String fullText = null;

		fullText = fetchDataFile(filePath);

		if (fullText != null) {
			// wrappd text recieved
			int newLineIndex = fullText.indexOf("\n");
			while ((newLineIndex != -1) && (fullText.length() > 1) && !fullText.equals("\r\n")) {
				// Drops a carriage return before each newline, so both CRLF and plain LF line
				// endings are read. Text after the final newline
				// is not added.
				instructions.add(fullText.substring(0, (newLineIndex > 0 && fullText
						.charAt(newLineIndex - 1) == '\r') ? newLineIndex - 1 : newLineIndex));
				fullText = fullText.substring(newLineIndex);
				if (fullText.length() > 1)
					fullText = fullText.substring(1);
				newLineIndex = fullText.indexOf("\n");
			}
			// turn <br> tags into line breaks
			for (int i = 0; i < instructions.size(); i++) {
				String currentLine = instructions.get(i).toString();
				// Only the first '<' on a line is checked. If it begins "<br>" in any letter case,
				// every occurrence of that exact spelling on the line becomes a newline, so a<br>b
				// becomes a, newline, b.
				int tagOpeninIndex = currentLine.indexOf("<");
				String tag = "";
				if (tagOpeninIndex != -1
						&& tagOpeninIndex + 4 <= currentLine.length())
					tag = currentLine.substring(tagOpeninIndex,
							tagOpeninIndex + 4);
				if (tag.equalsIgnoreCase("<br>")) {
					instructions.set(i, currentLine.replaceAll(tag, "\n"));
				}
			}
		} else {
			String returnback[] = { filePath };
			return returnback;
		}
		String returnedInstructions[] = new String[instructions.size()];
		for (int i = 0; i < instructions.size(); i++)
			returnedInstructions[i] = instructions.get(i)
					.toString();
		return returnedInstructions;
	}

	/**
	 * A '^' anywhere marks inline text to split. Otherwise the value is treated as a file path,
	 * falling back to the value itself when no file is found.
	 */
	protected static String[] returnStringFromUpArrowsOrFilePath(
			String code) {

		if (code == null)
			return null;

		if (code.indexOf('^') != -1)
			return parseStringFromUpArrows(code);
		else
			return instructionsFileParser(code);
	}

	/**
	 * Splits on '^': a^b^c gives [a, b, c]. The loop runs only while more than two characters
	 * remain, and the leftover text is always added last, so ab^ gives [ab, ^].
	 */
	protected static String[] parseStringFromUpArrows(
			String code) {
		ArrayList instrucs = new ArrayList();

		// the wraped text to be parsed

		int newLineIndex = code.indexOf('^');
		while ((newLineIndex != -1) && (code.length() > 2)) {
			instrucs.add(code.substring(0, newLineIndex));
			code = code.substring(newLineIndex);
			if (code.length() > 1)
				code = code.substring(1);
			newLineIndex = code.indexOf('^');
		}

		instrucs.add(code);
		String returnedInstructions[] = new String[instrucs.size()];
		for (int i = 0; i < instrucs.size(); i++)
			returnedInstructions[i] = instrucs.get(i)
					.toString();
		return returnedInstructions;
	}
	
	/**
	 * Turns the two-character escapes backslash-n and backslash-t into real newline and tab
	 * characters; the input must not be null.
	 */
	public static String returnCleanStringFromDoubleSlashsOrDoubleTabs(
			String unclean) {
		int doubleSlashInd = unclean.indexOf("\\n");
		while (doubleSlashInd != -1) {
			String firstPart = unclean.substring(0, doubleSlashInd);
			String secondPart = unclean.substring(doubleSlashInd + 2, unclean
					.length());
			unclean = firstPart + "\n" + secondPart;
			doubleSlashInd = unclean.indexOf("\\n");
		}
		int tabInd = unclean.indexOf("\\t");

		while (tabInd != -1) {
			String part1 = unclean.substring(0, tabInd);
			String part2 = unclean.substring(tabInd + 2, unclean.length());
			unclean = part1 + "\t" + part2;
			tabInd = unclean.indexOf("\\t");
		}
		return unclean;
	}
	
	// /////////////////////////////////////rich UI //////////////////////

	protected static void initializeRichUI(){
		DirectorHelper.init(true,false);	
		legacyMode = true;
	}
	
	/**
	 * Builds a new map on each call, so callers may add to it freely.
	 */
	protected static HashMap getDefaultProperties()
	{
		   
        HashMap <String, String> props = new HashMap<String, String>();
        props.put(".forcePageRepacking", "true");
        props.put(".wizard", "false");
        return props;
	}
	
	protected static void processArgs(String[] args)
	{
	Dispatcher.processArgs(args);
	}
	
    /**
     * Command-line entry point: args[0] is skipped, and args[i+1] is stored under argsNames[i],
     * leaving out null or empty values. Example: args {x, Title, Msg} with names {title, message}
     * sets title=Title and message=Msg, then shows basic_templates/ plus dialogName. The finally
     * block exits the JVM with status 0 in every case, including the argument-count error and any
     * exception.
     */
    protected static void showDialog(String[] argst, String argstr[], String dialogName, String outputKey)
    {
       
        try{
            initializeRichUI();
            HashMap<String, String> props = getDefaultProperties();
            final String[] args = argst; 
            final String[] argsNames = argstr; 
            if (args.length != argsNames.length + 1) {
            	ErrorLogger.logError("TKD038", "Invalid arguments, Please enter the arguments in the right way.");
                return;
            }
            int index = 1;
            for (int i=0; i < argsNames.length; i++)
            {
                final String val = args[index];
                index++;
                if (val != null && val.length() > 0)
                    props.put(argsNames[i], val);
            }          
            DirectorHelper.showDialog("basic_templates/"+dialogName, props);
            String result = null;
              
            // The chosen value is logged only when an output key is given; the command result is
            // always logged.
            if (outputKey != null) {
                if (outputKey.equals(TK_RADIO_RESULT))
                    result = DirectorHelper.getProperty("selection");  
                   
                else if (outputKey.equals(TK_CHECKBOX_RESULT))
                    result = DirectorHelper.getProperty("selections");  
                    
                else
                    result = DirectorHelper.getProperty(outputKey);
                TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTOUTPUT_LOGFILE,	result);
            }      
            TK_DifferentFormatsReader.writeTempLogFile(	TK_DifferentFormatsReader.LASTRETURN_LOGFILE,
        			DirectorHelper.getProperty(".commandResult"));
        }  
       finally{
            System.exit(0);
        }       
    }
    
	/**
	 * Stores each non-empty value under a 1-based indexed key: argName "name" with {A, empty, C}
	 * sets products.#1.name=A and products.#3.name=C.
	 */
	@SuppressWarnings("unchecked")
	private static void setIterationsProperties(HashMap props, String[] argsToInsert, String argName)
	{
		for (int i=0; i < argsToInsert.length; i++){
			String val = argsToInsert[i];
			if (val != null && val.length() > 0)
			props.put("products.#"+ (i+1) +"." + argName , val);
		} 

	}
}
