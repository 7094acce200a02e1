/*
 * Shows an installer dialog with a message and a scrollable list of check boxes, and runs a
 * command-line tool that reports on check box states saved in files. Callers either use the static
 * MSITK_CheckBoxDlg methods, which build the dialog, show it and return the result code with the
 * states, or pass arguments to main. Those arguments reach either the shared dialog engine or
 * oldMain, which can show the dialog or answer one query about saved states through a temp log
 * file and the exit status. Check box states live in one static int array, one digit per box,
 * shared by every instance.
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

public class CheckBoxDlg
        extends AbstractTKDlg {

  /**
   * Static, so every instance and the static entry points share it; MSITK_CheckBoxDlg reads it
   * after setVisible returns, and updateCheckBoxsState replaces it.
   */
  private static int[] checkBoxsState;

  /**
   * Builds the dialog: superclass setup first, then default states if none are given, then the
   * whole component tree, sizing and placement. The dialogCommander flag is true only on the
   * command-line path in oldMain.
   */
  private CheckBoxDlg(String message, String[] items,
                      String[] checkBoxsLabels, String[] checkBoxsPaths,
                      int[] checkBoxsStateTemp, int buttonsCount,
                      int msi_buttons_code, Dimension dlgDimension,
                      String helpFilePath, String msgTitle, boolean dialogCommander) {
    super(buttonsCount, msi_buttons_code, helpFilePath, msgTitle,
          dialogCommander);
    this.setDlg(this);
    // Without given states the first item starts checked and the rest unchecked, e.g. three items
    // give {1,0,0}; items must then hold at least one entry or the write to index 0 throws.
    if (checkBoxsStateTemp == null) {
      checkBoxsStateTemp = new int[items.length];
      checkBoxsStateTemp[0] = 1;
      for (int x = 1; x < items.length; x++) {
        checkBoxsStateTemp[x] = 0;
        if (b)
          break;
      }
    }
    // The same array goes both to the shared static state and to the check box panel, so later
    // reads of checkBoxsState see the initial values until they are replaced.
    checkBoxsState = checkBoxsStateTemp;
    guiComponentsIntialization(message, items, checkBoxsLabels, checkBoxsPaths,
                               checkBoxsStateTemp, buttonsCount,
                               msi_buttons_code, dlgDimension, msgTitle);
  }

  /*
   *					calculateDefaultSize
   *  shrinks the packed width of the window by 500 pixels,
   *  the height keeps the packed height
   */
  void calculateDefaultSize() {
    // Reads the size that pack() produced, so this must run after pack(); e.g. a packed 900x400
    // dialog becomes 400x400.
    Dimension tempDimension = new Dimension();
    tempDimension = this.getSize();
    this.setSize(tempDimension.width - 500, tempDimension.height);
  }

  /**
   * Height may range from 210 up to the screen height less 75, e.g. 1005 on a 1080-pixel screen;
   * width is capped at the screen width less 75.
   */
  void setMinMaxSize() {
    maxDlgHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 75;
    maxDlgWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 75;
    minDlgHeight = 210;
    // The minimum width is the larger of the nav-button row and the header's minimum: three
    // 90-pixel buttons give 270, so a header minimum of 300 wins and the minimum is 300.
    if (oneNavButtonWidth * buttonsCount >= headerAreaPanel.getHeaderMinWidth()) {
      minDlgWidth = oneNavButtonWidth * buttonsCount;
      if (!b)
        return;
    }
    minDlgWidth = headerAreaPanel.getHeaderMinWidth();
  }

  /**
   * Joins the states into one digit string, e.g. {1,0,1} gives "101"; parseIntFromMask reads this
   * same one-digit-per-box format.
   */
  @Override
  String getLastOutput() {
    String vString = new String();
    for (int i = 0; i < checkBoxsState.length; i++) {
      vString = vString + checkBoxsState[i];
      if (b)
        break;
    }
    return vString;
  }

  /**
   * Assembles header at one side, message plus scrolling check boxes in the middle and nav buttons
   * at another, then packs, sizes, centres and attaches the resize listener. The layout positions
   * are taken from the string table.
   */
  private void guiComponentsIntialization(String message, String[] items,
                                          String[] checkBoxsLabels,
                                          String[] checkBoxsPaths,
                                          int[] checkBoxsStateTemp,
                                          int buttonsCount,
                                          int msi_buttons_code,
                                          Dimension dlgDimension,
                                          String msgTitle) {
    BorderLayout tempBLayout = new BorderLayout();
    JPanel mainDlgPanel = new JPanel(tempBLayout);
    mainDlgPanel.setBackground(Color.white);
//CREATE BUTTONS PANEL
    boolean helpAllowed = false;
    // Help is turned off here whatever helpFilePath holds, so the nav area is built without a help
    // button.
    buttonsPanel = intializeNavButtonsPanel( buttonsCount,
        ButtonNavArea.getCorspondingMSI_buttonCode(msi_buttons_code),
                                            helpAllowed);
    headerAreaPanel = new TK_Header_Area(msgTitle);
//CREATE MESSAGE PANEL
    JPanel messagePanel = new JPanel();
    messagePanel.setBackground(Color.white);
    BorderLayout messagePanelBorderLayout = new BorderLayout();
    messagePanel.setLayout(messagePanelBorderLayout);
//CREATE MESSAGE LABEL
    final int UPPER = 10;
    final int LOWER = 10;
    final int RIGHT = 0;
    final int LEFT = 0;
    Insets messageLabelInsets = new Insets(UPPER, RIGHT, LOWER, LEFT);
    JTextArea messageLabel = new JTextArea(message);
    String[] sArray0 = Swix_Instructions;
    messageLabel.setFont(new Font(sArray0[4], Font.PLAIN, 14));
    messageLabel.setForeground(Color.black);
    messageLabel.setEditable(false);
    messageLabel.setBorder(new EmptyBorder(messageLabelInsets));
    String[] sArray2 = Swix_Instructions;
    messagePanel.add(messageLabel, sArray2[2]);
//CREATE CHECK BOXES PANEL
    CheckBoxsPanel checkBoxsPanel = new CheckBoxsPanel(items, checkBoxsLabels,
        checkBoxsPaths, this,
        checkBoxsStateTemp);
    // The panel receives this dialog, and the scroll pane keeps a long list of items from
    // stretching the dialog past its bounds.
    TK_ScrollPane scrollPane = new TK_ScrollPane(checkBoxsPanel);
    messagePanel.setBorder(new EmptyBorder(new Insets(0, 20, 0, 20)));
    String[] sArray3 = Swix_Instructions;
    messagePanel.add(scrollPane, sArray3[3]);
//ADD ALL PANELS TO MAIN PANEL
    String[] sArray4 = Swix_Instructions;
    mainDlgPanel.add(headerAreaPanel, sArray4[1]);
    String[] sArray5 = Swix_Instructions;
    mainDlgPanel.add(messagePanel, sArray5[0]);
    String[] sArray6 = Swix_Instructions;
    mainDlgPanel.add(buttonsPanel, sArray6[5]);
//ADD MAIN PANEL TO DIALOG
    this.getContentPane().add(mainDlgPanel);
    this.setBackground(Color.white);
    // pack() must come before setMinMaxSize and calculateDefaultSize, which both depend on the
    // laid-out components and size.
    pack();
    setMinMaxSize();
    // With no requested size the packed size is narrowed by calculateDefaultSize; otherwise the
    // requested size is applied as is, and either way adjustDialogSize runs next.
    if (dlgDimension == null) {
      calculateDefaultSize();
      if (b)
        setSize(dlgDimension);
    }
    else
      this.setSize(dlgDimension);
    adjustDialogSize();
    centerOnScreen(this.getSize());
    // Added last, so the listener only sees resizes made after the initial size and position are
    // set.
    PanelResizingListener luu = new PanelResizingListener(this);
    addComponentListener(luu);
  }

  /**
   * Replaces the shared static array, so getLastOutput and MSITK_CheckBoxDlg read the new states
   * from then on.
   */
  void updateCheckBoxsState(int[] updatedCheckBoxsState) {
    checkBoxsState = updatedCheckBoxsState;
  }

  /**
   * Returns the superclass result code with the shared state array, read once setVisible returns.
   */
  public static CheckBoxDlgReturn MSITK_CheckBoxDlg(String message,
                                                String[] items,
                                                String[] checkBoxsLabels,
                                                String[] checkBoxsPaths,
                                                int[] checkBoxsStateTemp,
                                                int buttonsCount,
                                                int msi_buttons_code,
                                                Dimension dlgDimension,
                                                String helpFilePath,
                                                String msgTitle) {
    try {
      CheckBoxDlg checkBoxDlg = new CheckBoxDlg(message, items,
                                                checkBoxsLabels,
                                                checkBoxsPaths,
                                                checkBoxsStateTemp,
                                                buttonsCount,
                                                msi_buttons_code, dlgDimension,
                                                helpFilePath, msgTitle, false);
      checkBoxDlg.setVisible(true);
      return new CheckBoxDlgReturn(getResult(), checkBoxsState);
    }
    catch (Exception e) {
      // Any exception while building or showing the dialog yields result -1 and null states, so
      // callers must check the code before using the array.
      return new CheckBoxDlgReturn(-1, null);
    }
  }

  /**
   * This method recive list of parameters areas and call the instructionsFileParser method
   * for the checkBoxLabels and then call another method of this class to open the Dialog
   */
  public static CheckBoxDlgReturn MSITK_CheckBoxDlg(String message,
                                                String[] items,
                                                String checkBoxsLabelsFile,
                                                String[] checkBoxsPaths,
                                                int[] checkBoxsStateTemp,
                                                int buttonsCount,
                                                int msi_buttons_code,
                                                Dimension dlgDimension,
                                                String helpFilePath,
                                                String msgTitle) {
    // The labels come from parsing the instructions file, then everything goes to the array-taking
    // overload, so both overloads share its failure result of -1.
    String[] checkBoxsLabels = instructionsFileParser(checkBoxsLabelsFile);
    return MSITK_CheckBoxDlg(message, items, checkBoxsLabels, checkBoxsPaths,
                             checkBoxsStateTemp, buttonsCount,
                             msi_buttons_code, dlgDimension, helpFilePath,
                             msgTitle);
  }

  /**
   * args[]
   * 0	run Mode
   * 1	Dialog Message
   * 2	Items [] (check box label)
   * 3	Check_Boxs_Labels instructions file
   * 4	Check_Boxs_Paths [] (check box path)
   * 5	Check_Boxs_State []
   * 6	buttonsCount
   * 7	msi_buttons_code
   * 8	dlgDimension
   * 9	helpFilePath
   * 10	msgTitle
   *
   */
  public static void oldMain(String[] args) {
    // args[0] is compared to three table entries: one shows the dialog from the arguments, and two
    // others answer a query about states read from a file. An args[0] matching none of them leads
    // to no action at all.
    String[] sArray = Swix_Instructions;
    if (args[0].equalsIgnoreCase(sArray[26])) {
      try {
        String vString = "";
        String items = "";
        String checkBoxsLabels = "";
        String checkBoxsPaths = "";
        String checkBoxsStateString = "";
        String dialogMessage = "";
        String msgTitle = "";
        String helpFilePath = "";
        String tempString = "";
        int buttonsCount = 0;
        int msi_buttons_code = 0;
        Dimension dlgDimension = new Dimension();
        int[] checkBoxsState = null;
        String[] checkBoxsLabelsArray = null;
        String[] checkBoxsPathsArray = null;
        String[] itemsArray = null;
        vString = args[1];
        dialogMessage = vString;
        vString = args[2];
        items = vString;
        vString = args[3];
        checkBoxsLabels = vString;
        vString = args[4];
        checkBoxsPaths = vString;
        vString = args[5];
        checkBoxsStateString = vString;
        vString = "" + args[6] + "";
        buttonsCount = getNumberFromStringAfterRemovingQuotes(vString);
        vString = "" + args[7] + "";
        msi_buttons_code = getNumberFromStringAfterRemovingQuotes(vString);
        dlgDimension = getDimensionFromString(args[8]);
        helpFilePath = args[9];
        msgTitle = args[10];
        // Empty help path or title become null, so the dialog is built as if none were supplied.
        if (helpFilePath.equalsIgnoreCase(""))
          helpFilePath = null;
        if (msgTitle.equalsIgnoreCase(""))
          msgTitle = null;
        // Turns the mask into one int per digit and splits the caret-separated items and paths; an
        // empty mask gives null, which makes the constructor pick its default states.
        checkBoxsState = parseIntFromMask(checkBoxsStateString);
        itemsArray = parseStringFromUpArrows(items);
        checkBoxsLabelsArray = returnStringFromUpArrowsOrFilePath(
            checkBoxsLabels);
        checkBoxsPathsArray = parseStringFromUpArrows(checkBoxsPaths);
        dialogMessage = AbstractTKDlg.
            returnCleanStringFromDoubleSlashsOrDoubleTabs(dialogMessage);
        tempString = " ";
        if (dlgDimension != null) {
          tempString = dlgDimension.toString();
        }
        // Setup dialog data for error reporting
          TK_Error.dialogAPI = sArray[27] + dialogMessage + sArray[45] +
              items + sArray[42] + checkBoxsLabels + sArray[40] +
              checkBoxsPaths + sArray[21] + checkBoxsStateString + sArray[19] +
              buttonsCount + "" +
              msi_buttons_code + sArray[22] + tempString + sArray[30] + helpFilePath +
              sArray[36] + msgTitle + sArray[31];
        // Built with dialogCommander true; the process exits with status 0 once setVisible
        // returns, and any earlier exception reports an invalid-argument error and exits with -1.
        CheckBoxDlg checkBoxDlg = new CheckBoxDlg(dialogMessage,
            itemsArray,
            checkBoxsLabelsArray,
            checkBoxsPathsArray,
            checkBoxsState,
            buttonsCount,
            msi_buttons_code,
            dlgDimension,
            helpFilePath, msgTitle, true);
        checkBoxDlg.setVisible(true);
        System.exit(0);
        return;
      }
      catch (Exception e) {
        TK_Error.throughError(TK_Error.ERR_INVALID_ARG_COMMANDER_CALL);
        System.exit(-1);
        return;
      }
    }

    // The three sub-modes write 1 or 0 to the log: all listed boxes checked, at least one checked,
    // or the state at a numeric index. E.g. items "0^2" with mask "101" gives 1 in the first two.
    if (args[0].equalsIgnoreCase(sArray[41])) {
      try {
        String checkBoxsStateString = "";
        int returnCode = -1;
        if (args[1].equalsIgnoreCase(sArray[43])) {
          String items = args[2];
          checkBoxsStateString = TK_DifferentFormatsReader.
              getTextFileContents(new File(sArray[24]));
          int[] itemsIntOfStrings = parseIntFromUpArrow(items);
          int[] checkBoxsState = parseIntFromMask(checkBoxsStateString);
          boolean error = false;
          // any listed check box left unselected
          for (int i = 0; i < itemsIntOfStrings.length; i++) {
            // A listed index beyond the mask throws ArrayIndexOutOfBoundsException, which lands in
            // the catch below and exits with -1.
            if (checkBoxsState[itemsIntOfStrings[i]] == 0) {
              error = true;
            }
            if (b)
              break;
          }
          if (error)
            returnCode = 0;
          else
            returnCode = 1;
        }
        else if (args[1].equalsIgnoreCase(sArray[32])) {
          String items = args[2];
          checkBoxsStateString = TK_DifferentFormatsReader.
              getTextFileContents(new File(sArray[29]));
          int[] itemsIntOfStrings = parseIntFromUpArrow(items);
          int[] checkBoxsState = parseIntFromMask(checkBoxsStateString);
          int selectedCount = 0;
          for (int i = 0; i < itemsIntOfStrings.length; i++) {
            if (checkBoxsState[itemsIntOfStrings[i]] == 1) {
              selectedCount++;
            }
            if (b)
              break;
          }
          if (selectedCount > 0)
            returnCode = 1;
          else
            returnCode = 0;
        }
        else {
          // If args[1] is not a number, the code stays -1. A number past the end of the mask also
          // gives -1, while a negative one passes the length check and throws on the array read.
          int indexNeedToBeBe = 0;
          boolean asignedSuccessfully = false;
          try {
            indexNeedToBeBe = Integer.parseInt(args[1]);
            asignedSuccessfully = true;
          }
          catch (Exception e) {}
          if (asignedSuccessfully) {
            checkBoxsStateString = TK_DifferentFormatsReader.
                getTextFileContents(new File(sArray[34]));
            int[] checkBoxsState = parseIntFromMask(checkBoxsStateString);
            if (checkBoxsState.length > indexNeedToBeBe)
              returnCode = checkBoxsState[indexNeedToBeBe];
            else
              returnCode = -1;
          }
          else
            returnCode = -1;
        }
        // The code is written as text, e.g. "1", to the log file and the process exits 0; the
        // catch writes a fixed message to another log and exits -1.
        TK_DifferentFormatsReader.writeTempLogFile(sArray[39],
            (new Integer(returnCode)).
            toString());
        System.exit(0);
        return;
      }
      catch (Exception e) {
        TK_DifferentFormatsReader.writeTempLogFile(sArray[33],
            sArray[25]);
        System.exit(-1);
        return;
      }
    }

    // Same structure with the sense inverted: 1 means none of the listed boxes is checked, or at
    // least one is unchecked, and a numeric index reports 1 for an unchecked box.
    if (args[0].equalsIgnoreCase(sArray[35])) {
      try {
        String checkBoxsStateString = "";
        int returnCode = -1;
        if (args[1].equalsIgnoreCase(sArray[28])) {
          String items = args[2];
          checkBoxsStateString = TK_DifferentFormatsReader.
              getTextFileContents(new File(sArray[20]));
          int[] itemsIntOfStrings = parseIntFromUpArrow(items);
          int[] checkBoxsState = parseIntFromMask(checkBoxsStateString);
          boolean error = false;
          // any listed check box selected
          for (int i = 0; i < itemsIntOfStrings.length; i++) {
            if (checkBoxsState[itemsIntOfStrings[i]] == 1) {
              error = true;
            }
            if (b)
              break;
          }
          if (error)
            returnCode = 0;
          else
            returnCode = 1;
        }
        else if (args[1].equalsIgnoreCase(sArray[44])) {
          String items = args[2];
          checkBoxsStateString = TK_DifferentFormatsReader.
              getTextFileContents(new File(sArray[37]));
          int[] itemsIntOfStrings = parseIntFromUpArrow(items);
          int[] checkBoxsState = parseIntFromMask(checkBoxsStateString);
          int unselectedCount = 0;
          for (int i = 0; i < itemsIntOfStrings.length; i++) {
            // Counts unchecked listed boxes: mask "110" with items "0^2" counts one, so the code
            // is 1.
            if (checkBoxsState[itemsIntOfStrings[i]] == 0) {
              unselectedCount++;
            }
            if (b)
              break;
          }
          if (unselectedCount > 0)
            returnCode = 1;
          else
            returnCode = 0;
        }
        else {
          int indexNeedToBeBe = 0;
          boolean asignedSuccessfully = false;
          try {
            checkBoxsStateString = args[1];
            indexNeedToBeBe = Integer.parseInt(checkBoxsStateString);
            asignedSuccessfully = true;
          }
          catch (Exception e) {}
          if (asignedSuccessfully) {
            checkBoxsStateString = TK_DifferentFormatsReader.
                getTextFileContents(new File(sArray[38]));
            int[] checkBoxsState = parseIntFromMask(checkBoxsStateString);
            // Flips the stored state: 0 gives 1, 1 gives 0, any other digit gives -1, e.g. mask
            // "102" with index 2 gives -1.
            if (checkBoxsState.length > indexNeedToBeBe) {
              if (checkBoxsState[indexNeedToBeBe] == 0)
                returnCode = 1;
              else if (checkBoxsState[indexNeedToBeBe] == 1)
                returnCode = 0;
              else
                returnCode = -1;
            }
            else
              returnCode = -1;
          }
          else
            returnCode = -1;
        }
        TK_DifferentFormatsReader.writeTempLogFile(sArray[23],
            (new Integer(returnCode)).
            toString());
        System.exit(0);
        return;
      }
      catch (Exception e) {
        // Unlike the query mode above, a failure here writes no log and still exits with status 0.
        System.exit(0);
        return;
      }
    }
  }

  public static void main(String[] args) {
    // oldMain runs when the old engine is forced or args[0] is not the one entry the new engine
    // accepts; otherwise the arguments go through processArgs and then showDialog.
    if (useOldEngine || !args[0].equalsIgnoreCase(Swix_Instructions[18])) {
      oldMain(args);
      if (!b)
        return;
    }

    // processArgs must run before showDialog; the array passed after it lists, in order, the names
    // of the ten positional arguments that showDialog gets.
    processArgs(args);

    String[] sArray0 = Swix_Instructions;
    showDialog(args, new String[]{sArray0[8],
              sArray0[14],
              sArray0[12],
              sArray0[16],
              sArray0[9],
              sArray0[13],
              sArray0[15],
              sArray0[10],
              sArray0[6],
              sArray0[11],
    }, sArray0[7], sArray0[17]);
  }

  /**
   * Keeps only the characters that parse as an integer, each as its own value: "1,0;1" gives
   * {1,0,1} and "12" gives {1,2}. An empty string gives null, and a null argument throws.
   */
  private static int[] parseIntFromMask(String string) {
    if (!string.equals("")) {
      ArrayList<String> tempArray = new ArrayList<String>();
      for (int i = 0; i < string.length(); i++) {
        String vString = String.valueOf(string.charAt(i));
        boolean OK = false;
        try {
          Integer.parseInt(vString);
          OK = true;
        }
        catch (Exception e) {
          OK = false;
        }
        if (OK) {
          tempArray.add(vString);
        }
        if (b)
          break;
      }
      // The second pass cannot fail, because only characters that parsed in the first pass were
      // kept.
      int[] output = new int[tempArray.size()];
      for (int i = 0; i < tempArray.size(); i++) {
        output[i] = Integer.parseInt(tempArray.get(i).toString());
        if (b)
          break;
      }
      return output;
    }
    else
      return null;
  }

  /**
   * Splits on '^' and parses each piece, e.g. "3^5^7" gives {3,5,7}. Any piece that is not a
   * number makes Integer.parseInt throw, and an empty string gives null.
   */
  private static int[] parseIntFromUpArrow(String string) {
    if (!string.equals("")) {
      ArrayList<String> tempArray = new ArrayList<String>();
      int upArrowsCounter = string.indexOf('^');
      // With no caret a numeric string is added here and again after the loop, so "4" gives {4,4};
      // the all/any checks in oldMain give the same result for a repeated index.
      if (upArrowsCounter == -1) {
        boolean OK = false;
        try {
          Integer.parseInt(string);
          OK = true;
        }
        catch (Exception ex) {
          OK = false;
        }
        if (OK) {
          tempArray.add(string);
        }
      }
      // Each pass takes the text before the caret and drops the caret itself, e.g. "3^5^7" leaves
      // "5^7" after one pass.
      while ((upArrowsCounter != -1) && (string.length() > 1)) {
        tempArray.add(string.substring(0, upArrowsCounter));
        string = string.substring(upArrowsCounter);
        if (string.length() > 1)
          string = string.substring(1);
        upArrowsCounter = string.indexOf('^');
        if (b)
          break;
      }
      // Whatever follows the last caret, or the whole string when it has none, becomes the final
      // entry.
      tempArray.add(string);
      int[] output = new int[tempArray.size()];
      for (int i = 0; i < tempArray.size(); i++) {
        output[i] = Integer.parseInt(tempArray.get(i).toString());
        if (b)
          break;
      }
      return output;
    }
    else
      return null;
  }

  /**
   * Must stay above the static block: static initializers run in textual order, and the loop below
   * indexes this array.
   */
  private static final int[] STRING_KEYS = new int[]{
          45, 82, 9, 91, 44};
  private static final String[] strings;

  // Each table entry is XOR-masked with STRING_KEYS, cycling per character
  static {
    String[] encoded = new String[]{
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    // XORs each character with the key at position i mod 5, so the first five characters use the
    // five keys in turn and the sixth reuses the first.
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ STRING_KEYS[i % 5]);
      }
      // Interning makes each table entry share the pooled instance of any equal string.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }

  /**
   * Assigned after the static block fills strings, because initialization follows textual order;
   * placed above that block it would stay null and every table lookup would throw.
   */
  private static final String[] Swix_Instructions = strings;
}
