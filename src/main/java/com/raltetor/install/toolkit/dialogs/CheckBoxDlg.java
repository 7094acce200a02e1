/*
 * Shows a dialog of check boxes under a message and header, and reports which boxes are checked as
 * an int array of 0/1 flags; it also answers command-line queries about a saved state mask. The
 * two MSITK_CheckBoxDlg methods build the dialog, show it, and pair getResult() with the static
 * checkBoxsState array; the file-name variant first turns the description file into strings. main
 * routes to the HTML-based showDialog path or to oldMain. oldMain either opens the Swing dialog
 * from ten positional arguments or reads the mask in tmp/MSI_TK_OUT and writes 1, 0 or -1 to
 * checkboxResult.tmp.
 */
package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.components.TK_ScrollPane;
import com.raltetor.install.toolkit.dataStructure.CheckBoxDlgReturn;
import com.raltetor.install.toolkit.util.TK_DifferentFormatsReader;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class CheckBoxDlg extends AbstractTKDlg {
  /**
   * Static, so assigning it through this in the constructor or in updateCheckBoxsState changes the
   * single copy read by MSITK_CheckBoxDlg and getLastOutput; it holds one flag per box in label
   * order.
   */
  private static int[] checkBoxsState;
  
  private CheckBoxDlg(String message, String[] checkBoxsLabels, String[] checkBoxsDescriptions, String[] radioIcons
		  , int[] checkBoxsState, int btnSet, int msiButtonCode, Dimension preferredSize, String title, String header, boolean parseArgs) {
	super(btnSet, msiButtonCode, title, header, parseArgs);
	setDlg(this);
	// With no initial state, only the first box starts checked, so three labels give {1,0,0}. This
	// path reads checkBoxsLabels.length and writes index 0, so it needs a non-null label array
	// with at least one entry.
	if (checkBoxsState == null) {
      checkBoxsState = new int[checkBoxsLabels.length];
      checkBoxsState[0] = 1;
      for (int i = 1; i < checkBoxsLabels.length; i++)
        checkBoxsState[i] = 0; 
    } 
    // The same array is passed on to CheckBoxsPanel below, so the panel and the static field hold
    // one array.
    this.checkBoxsState = checkBoxsState;
    guiComponentsIntialization(message, checkBoxsLabels, checkBoxsDescriptions, radioIcons, checkBoxsState, btnSet
    		, msiButtonCode, preferredSize, header);
  }
  
  void calculateDefaultSize() {
    Dimension newSize = new Dimension();
    Dimension contentDlgSize = getSize();
    // Keeps the packed height and takes 500 off the packed width, so a 900x400 packed dialog
    // becomes 400x400; because it reads getSize, it only makes sense after pack().
    setSize(contentDlgSize.width - 500, contentDlgSize.height);
  }
  
  /**
   * The maximum leaves 75 pixels of screen on each axis. The minimum width is the larger of the
   * nav button row and the header's minimum: 3 buttons of 100 against a 250-wide header gives 300.
   * It reads headerAreaPanel, so that panel must already be built.
   */
  void setMinMaxSize() {
    maxDlgHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 75;
    maxDlgWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 75;
    minDlgHeight = 210;
    if (oneNavButtonWidth * buttonsCount >= headerAreaPanel.getHeaderMinWidth()) {
      minDlgWidth = oneNavButtonWidth * buttonsCount;
	} else {
      minDlgWidth = headerAreaPanel.getHeaderMinWidth();
    }
  }
  
  /**
   * Concatenates the flags in order, so {1,0,1} becomes "101", the one-digit-per-box form that
   * parseIntFromMask reads back.
   */
  String getLastOutput() {
    String mask = new String();
    for (int i = 0; i < checkBoxsState.length; i++)
      mask = mask + checkBoxsState[i]; 
    return mask;
  }
  
  private void guiComponentsIntialization(String message, String[] checkBoxsLabels, String[] checkBoxsDescriptions, String[] radioIcons
		  , int[] checkBoxsState, int btnSet, int msiButtonCode, Dimension preferredSize, String header) {
    BorderLayout mainLayout = new BorderLayout();
    JPanel mainPanel = new JPanel(mainLayout);
    mainPanel.setBackground(Color.white);
    // The MSI button code is mapped through ButtonNavArea before the nav buttons are built;
    // buttonsPanel and headerAreaPanel are inherited fields that setMinMaxSize and the layout
    // below rely on.
    buttonsPanel = intializeNavButtonsPanel(btnSet, ButtonNavArea.getCorspondingMSI_buttonCode(msiButtonCode), false);
    headerAreaPanel = new TK_Header_Area(header);
    JPanel contentPanel = new JPanel();
    contentPanel.setBackground(Color.white);
    contentPanel.setLayout(new BorderLayout());
    // 10 pixels above and below the message text, none at the sides.
    Insets zeroTopInset = new Insets(10, 0, 10, 0);
    JTextArea instructionText = new JTextArea(message);
    // Style 0 is Font.PLAIN.
    instructionText.setFont(new Font("SansSerif", 0, 14));
    instructionText.setForeground(Color.black);
    instructionText.setEditable(false);
    instructionText.setBorder(new EmptyBorder(zeroTopInset));
    contentPanel.add(instructionText, "North");
    // The panel receives this dialog and the same state array that the static field holds.
    CheckBoxsPanel checkBoxsPanel = new CheckBoxsPanel(checkBoxsLabels, checkBoxsDescriptions, radioIcons, this, checkBoxsState);
    TK_ScrollPane checkBoxsPane = new TK_ScrollPane(checkBoxsPanel);
    contentPanel.setBorder(new EmptyBorder(new Insets(0, 20, 0, 20)));
    contentPanel.add(checkBoxsPane, "Center");
    mainPanel.add(headerAreaPanel, "North");
    mainPanel.add(contentPanel, "Center");
    mainPanel.add(buttonsPanel, "South");
    getContentPane().add(mainPanel);
    setBackground(Color.white);
    // pack() must come first, because calculateDefaultSize starts from the packed size and
    // setMinMaxSize needs the header panel before adjustDialogSize and centering run.
    pack();
    setMinMaxSize();
    if (preferredSize == null) {
      calculateDefaultSize();
	} else {
      setSize(preferredSize);
    } 
    adjustDialogSize();
    centerOnScreen(getSize());
    addComponentListener(new PanelResizingListener(this));
  }
  
  /**
   * Replaces the static array, so the next MSITK_CheckBoxDlg return or getLastOutput call sees the
   * new one.
   */
  void updateCheckBoxsState(int[] checkBoxsState) {
    this.checkBoxsState = checkBoxsState;
  }
  
  /**
   * Returns -1 with a null state if building or showing the dialog throws; otherwise it returns
   * getResult() and the static state as it stands once show() returns. parseArgs is false on this
   * path.
   */
  public static CheckBoxDlgReturn MSITK_CheckBoxDlg(String message, String[] checkBoxsLabels, String[] checkBoxsDescriptions, String[] radioIcons
		  , int[] checkBoxsState, int btnSet, int msiButtonCode, Dimension preferredSize, String title, String header) {
    try {
      (new CheckBoxDlg(message, checkBoxsLabels, checkBoxsDescriptions, radioIcons, checkBoxsState, btnSet, msiButtonCode
    		  , preferredSize, title, header, false)).show();
      return new CheckBoxDlgReturn(getResult(), CheckBoxDlg.checkBoxsState);
    } catch (Exception k) {
        }
    return new CheckBoxDlgReturn(-1, null);
  }
  
  public static CheckBoxDlgReturn MSITK_CheckBoxDlg(String message, String[] checkBoxsLabels, String checkBoxsDescriptionsFile, String[] radioIcons
		  , int[] checkBoxsState, int btnSet, int msiButtonCode, Dimension preferredSize, String title, String header) {
    // Reads the description file through instructionsFileParser, then delegates to the array
    // overload.
    String[] checkBoxsDescriptions = instructionsFileParser(checkBoxsDescriptionsFile);
    return MSITK_CheckBoxDlg(message, checkBoxsLabels, checkBoxsDescriptions, radioIcons, checkBoxsState, btnSet, msiButtonCode
    		, preferredSize, title, header);
  }
  
  /**
   * Dispatches on args[0]: -tkCheckBoxDlg opens the dialog and exits, while -tkIsChecked and
   * -tkIsUnchecked evaluate the saved mask. Any other command falls through and returns without
   * doing anything.
   */
  public static void oldMain(String[] args) {
    if (args[0].equalsIgnoreCase("-tkCheckBoxDlg")) { 
	  try {
        String message = "";
        String checkBoxsLabels = "";
        String checkBoxsDescriptionsFile = "";
        String checkBoxsImages = "";
        String checkBoxsState = "";
        String btnSet = "";
        int buttonSet = 0;
        int buttonSetFocus = 0;
        Dimension preferedSize = new Dimension();
        String strPanelSize = "";
        String title = "";
        String header = "";
        // Arguments are positional, in args[1] to args[10]. A missing one throws
        // ArrayIndexOutOfBoundsException, which is caught below as an invalid-argument error with
        // exit code -1.
        message = args[1];
        checkBoxsLabels = args[2];
        checkBoxsDescriptionsFile = args[3];
        checkBoxsImages = args[4];
        checkBoxsState = args[5];
        buttonSet = getNumberFromStringAfterRemovingQuotes("'" + args[6] + "'");
        buttonSetFocus = getNumberFromStringAfterRemovingQuotes("'" + args[7] + "'");
        preferedSize = getDimensionFromString(args[8]);
        title = args[9];
        header = args[10];
        if (title.equalsIgnoreCase("")) {
          title = null;
        } 
        if (header.equalsIgnoreCase("")) {
          header = null;
        } 
        // Each digit of the state string becomes one flag, so "101" gives {1,0,1}. An empty string
        // gives null, which the constructor replaces with the first-box default.
        int[] state = parseIntFromMask(checkBoxsState);
        String[] labels = parseStringFromUpArrows(checkBoxsLabels);
        String[] images = parseStringFromUpArrows(checkBoxsImages);
        String[] descriptions = returnStringFromUpArrowsOrFilePath(checkBoxsDescriptionsFile);
        String cleaned_message = AbstractTKDlg.returnCleanStringFromDoubleSlashsOrDoubleTabs(message);
        String strPrefSize = " ";
        if(preferedSize!=null){
        	strPrefSize = preferedSize.toString();
        }
        // Records the command line, with the cleaned message and preferred size, in
        // TK_Error.dialogAPI. The dialog is then built with buttonSetFocus in the msiButtonCode
        // position and parseArgs set to true.
        TK_Error.dialogAPI = "msi_cmd -tkCheckBoxDlg \"" + cleaned_message + "\" \"" + checkBoxsLabels + "\" \"" + checkBoxsDescriptionsFile + "\" \"" + checkBoxsImages + "\" \"" + checkBoxsState + "\" \"" + buttonSet + "\" \"" + buttonSetFocus + "\" \"" + strPrefSize + "\" \"" + title + "\" \"" + header + "\" \"";
        (new CheckBoxDlg(cleaned_message, labels, descriptions, images, state, buttonSet, buttonSetFocus, preferedSize, title, header, true)).show();
        // Exits with 0 once show() returns.
        System.exit(0);
      } catch (Exception k) {
        TK_Error.throughError(TK_Error.ERR_INVALID_ARG_COMMANDER_CALL);
        System.exit(-1);
      } 
    } else if (args[0].equalsIgnoreCase("-tkIsChecked")) {
      // The answer goes to checkboxResult.tmp rather than the exit code: 1 if checked, 0 if not,
      // -1 for a bad index. Any exception writes -1 and exits with -1.
      try {
        int intIsChecked;
        // -AND yields 1 only if none of the '^'-separated indexes is 0 in the mask. With "101" in
        // tmp/MSI_TK_OUT, "0^2" gives 1 and "0^1" gives 0. An index past the mask end throws and
        // is reported as -1.
        if (args[1].equalsIgnoreCase("-AND")) {
          String matchedIndexes = args[2];
          File tk_out = new File("tmp/MSI_TK_OUT");
          String contents = TK_DifferentFormatsReader.getTextFileContents(tk_out);
          int[] indexes = parseIntFromUpArrow(matchedIndexes);
          int[] dlgState = parseIntFromMask(contents);
          boolean found_unchecked = false;
          for (int i = 0; i < indexes.length; i++) {
            if (dlgState[indexes[i]] == 0)
              found_unchecked = true; 
          } 
          if (found_unchecked) {
            intIsChecked = 0;
	      } else {
            intIsChecked = 1;
          } 
        } else if (args[1].equalsIgnoreCase("-OR")) {
          // -OR yields 1 if at least one listed index holds 1, so with "101" the list "1^2" gives
          // 1.
          String matchedIndexes = args[2];
          File tk_out = new File("tmp/MSI_TK_OUT");
          String contents = TK_DifferentFormatsReader.getTextFileContents(tk_out);
          int[] indexes = parseIntFromUpArrow(matchedIndexes);
          int[] dlgState = parseIntFromMask(contents);
          int checked = 0;
          for (int i = 0; i < indexes.length; i++) {
            if (dlgState[indexes[i]] == 1)
              checked++; 
          } 
          if (checked > 0) {
            intIsChecked = 1;
		  } else {
            intIsChecked = 0;
          } 
        } else {
          // Any other args[1] is read as a single index and the mask value there is reported as it
          // stands. A non-numeric or out-of-range index gives -1; a negative index throws and
          // reaches the outer catch.
          int matchedIndex = 0;
          boolean successfulParse = false;
          try {
            String us = "";
            matchedIndex = Integer.parseInt(args[1]);
            successfulParse = true;
          } catch (Exception you) {
            successfulParse = false;
          } 
          if (successfulParse) {
            File tk_out = new File("tmp/MSI_TK_OUT");
            String contents = TK_DifferentFormatsReader.getTextFileContents(tk_out);
            int[] dlgState = parseIntFromMask(contents);
            if (dlgState.length > matchedIndex) {
              intIsChecked = dlgState[matchedIndex];
			} else {
              intIsChecked = -1;
            } 
	      } else {
            intIsChecked = -1;
          } 
        } 
        TK_DifferentFormatsReader.writeTempLogFile("checkboxResult.tmp", (new Integer(intIsChecked)).toString());
        System.exit(0);
      } catch (Exception dude) {
        TK_DifferentFormatsReader.writeTempLogFile("checkboxResult.tmp", "-1");
        System.exit(-1);
      } 
    } else if (args[0].equalsIgnoreCase("-tkIsUnchecked")) {
      // Mirrors -tkIsChecked with checked and unchecked swapped, writing to the same result file.
      try {
        int intIsUnchecked;
        // -AND yields 1 only if no listed index is 1, so with "100" the list "1^2" gives 1.
        if (args[1].equalsIgnoreCase("-AND")) {
          String matchedIndexes = args[2];
          File tk_out = new File("tmp/MSI_TK_OUT");
          String contents = TK_DifferentFormatsReader.getTextFileContents(tk_out);
          int[] indexes = parseIntFromUpArrow(matchedIndexes);
          int[] dlgState = parseIntFromMask(contents);
          boolean found_checked = false;
          for (int i = 0; i < indexes.length; i++) {
            if (dlgState[indexes[i]] == 1)
              found_checked = true; 
          } 
          if (found_checked) {
            intIsUnchecked = 0;
		  } else {
            intIsUnchecked = 1;
          } 
        } else if (args[1].equalsIgnoreCase("-OR")) {
          // -OR yields 1 if any listed index holds 0.
          String matchedIndexes = args[2];
          File tk_out = new File("tmp/MSI_TK_OUT");
          String contents = TK_DifferentFormatsReader.getTextFileContents(tk_out);
          int[] indexes = parseIntFromUpArrow(matchedIndexes);
          int[] dlgState = parseIntFromMask(contents);
          int unchecked = 0;
          for (int i = 0; i < indexes.length; i++) {
            if (dlgState[indexes[i]] == 0)
              unchecked++; 
          } 
          if (unchecked > 0) {
            intIsUnchecked = 1;
		  } else {
            intIsUnchecked = 0;
          } 
        } else {
          int matchedIndex = 0;
          boolean successfulParse = false;
          try {
            String us = "";
            matchedIndex = Integer.parseInt(args[1]);
            successfulParse = true;
          } catch (Exception you) {
            successfulParse = false;
          } 
          if (successfulParse) {
            File tk_out = new File("tmp/MSI_TK_OUT");
            String contents = TK_DifferentFormatsReader.getTextFileContents(tk_out);
            int[] dlgState = parseIntFromMask(contents);
            // Only 0 and 1 are inverted to 1 and 0; any other digit in the mask gives -1.
            if (dlgState.length > matchedIndex) {
              if (dlgState[matchedIndex] == 0) {
                intIsUnchecked = 1;
			} else if (dlgState[matchedIndex] == 1) {
                intIsUnchecked = 0;
			} else {
                intIsUnchecked = -1;
              } 
			} else {
              intIsUnchecked = -1;
            } 
          } else {
            intIsUnchecked = -1;
          } 
	    } 
        TK_DifferentFormatsReader.writeTempLogFile("checkboxResult.tmp", (new Integer(intIsUnchecked)).toString());
        System.exit(0);
      } catch (Exception dude) {
        // As with -tkIsChecked, a failure here writes -1 to the result file and exits with -1.
        TK_DifferentFormatsReader.writeTempLogFile("checkboxResult.tmp", "-1");
        System.exit(-1);
      } 
    } 
  }
  
  /**
   * The HTML engine is used only for -tkCheckBoxDlg, and only when useOldEngine is off; the query
   * commands always go through oldMain. The ten names are in the same order as oldMain's args[1]
   * to args[10].
   */
  public static void main(String[] args) {
    if (AbstractTKDlg.useOldEngine || !args[0].equalsIgnoreCase("-tkCheckBoxDlg")) {
      oldMain(args);
    } else {
	  String APIname = "TK_CHECKBOX_RESULT";
      processArgs(args);
      String[] cmdLineArgNames = { "messagePrompt", "titles", "instructions", "icons", "selections", ".btnSet", ".btnSetFocus", "preferredSize", ".title", ".header" };
      showDialog(args, cmdLineArgNames, "checkboxDialog.html", APIname);
    } 
  }
  
  /**
   * Keeps only characters that parse as digits and turns each into one flag, so "1,0 1" gives
   * {1,0,1} and a multi-digit number splits into single digits. Empty input gives null.
   */
  private static int[] parseIntFromMask(String _checkBoxsState) {
    if (!_checkBoxsState.equals("")) {
      ArrayList listBooleanEntries = new ArrayList();
      for (int i = 0; i < _checkBoxsState.length(); i++) {
        String curIncrement = String.valueOf(_checkBoxsState.charAt(i));
        boolean integerChar = false;
        try {
          Integer.parseInt(curIncrement);
          integerChar = true;
        } catch (Exception you) {
          integerChar = false;
        } 
        if (integerChar)
          listBooleanEntries.add(curIncrement); 
      } 
      int[] booleanEntries = new int[listBooleanEntries.size()];
      for (int j = 0; j < listBooleanEntries.size(); j++)
        booleanEntries[j] = Integer.parseInt(listBooleanEntries.get(j).toString()); 
      return booleanEntries;
    } 
    return null;
  }
  
  /**
   * Splits on '^' by cutting off the text before each caret and then dropping the caret. For
   * "2^5^7" it takes "2", then "5", then the remainder "7", giving {2,5,7}. Empty input gives
   * null, and a non-numeric piece makes Integer.parseInt throw NumberFormatException to the
   * caller.
   */
  private static int[] parseIntFromUpArrow(String str) {
    if (!str.equals("")) {
      ArrayList ret = new ArrayList();
      int a_index = str.indexOf('^');
      if (a_index == -1) {
        int chosen = 0;
        boolean success = false;
        try {
          chosen = Integer.parseInt(str);
          success = true;
        } catch (Exception e) {
          success = false;
        } 
        if (success)
          ret.add(str); 
      } 
      while (a_index != -1 && str.length() > 1) {
        ret.add(str.substring(0, a_index));
        // The caret is stripped only when more text follows it, so a trailing caret as in "2^"
        // becomes a final "^" piece, which parseInt rejects.
        str = str.substring(a_index);
        if (str.length() > 1)
          str = str.substring(1); 
        a_index = str.indexOf('^');
      } 
      ret.add(str);
      int[] intArray = new int[ret.size()];
      for (int i = 0; i < ret.size(); i++)
        intArray[i] = Integer.parseInt(ret.get(i).toString()); 
      return intArray;
    } 
    return null;
  }
}
