package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.Engine;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.VerifyEngine;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.gui.InstallSplash;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.history.CPHistoryBroker;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.site.Site;
import com.raltetor.install.controlpanel.xml.CPXMLparser;

import java.awt.Robot;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

/*********************************************************************************
 *
 * The main Install program class containing
 * the startup for the MSI control panel.
 *
 ********************************************************************************/

public class Install
  implements CPHelpButtonMsg.Listener, CPExitMsg.Listener {

  //  Misc static variables
  private static MSIVersion m_curVersion = null;
  private static final String m_version = "1.8-002";
  private static boolean m_isWindowsOS = true;

  //  Commands for Ant/msicommander
  public final static String MSI_COMMANDER = "msi_cmd";
  public final static String TARGET_WARNING_FILE = "DO_NOT_DELETE_OR_MODIFY.txt";


  //  Command line state
  private static String m_origCWD = null;
  
  private static boolean m_registerMode = false;
  private static boolean m_batchMode = false;
  private static File    m_batchFile = null;
  private static File    m_inputFile = null;
  private static boolean m_inputFileMode = false;
  private static boolean m_silentMode = false;
  private static boolean m_qaTestMode;
  private static boolean m_deinstallMode;
  private static boolean m_preRebootMode;
  private static boolean m_postRebootMode;


  private static InstallGUI m_gui = null;
  private static boolean m_showSplash = true;
  private static boolean m_delayMode = false;

  private static HelpHelper m_helpHelper = null;

  private final static int DUMP = 1;
  private final static int PAGE = 2;


  // accessor for the current version
  public static MSIVersion getMSIVersion() { return m_curVersion; }

  // advance knowledge of -register mode
  public static boolean dashRegister() { return m_registerMode; }

  //-------------------------------------------------------------------
  // Install Constructor
  //
  // This is the one and only, run once, start point of the application.
  //-------------------------------------------------------------------
  public Install() {
    // The splash is kept local so it can be disposed once the GUI is built; it stays null in batch
    // and reboot modes or with -nosplash.
    InstallSplash splash = null;


    // setup our build number used in messages
    m_curVersion = new MSIVersion(m_version);

    // display splash screen only when not in batch mode
    if (!m_batchMode && !m_preRebootMode && !m_postRebootMode) {

      if (m_showSplash == true) {
        ImageIcon img = InstallGUI.getImageIcon("cpSplash.gif");
        splash = new InstallSplash(img.getImage());
      }
    }

    // create the message broker and the history broker
    // then register the listeners
    new CPMessageBroker();
    new CPHistoryBroker();
    CPMessageBroker.addMsgListener(CPExitMsg.getInstance(), this);

    // see if we are in batch mode
    // before creating the ilm or gui.
    InstallationSessionMgr.getInstance().setBatchMode(m_batchMode);
    InstallationSessionMgr.getInstance().setPreRebootMode(m_preRebootMode);
    InstallationSessionMgr.getInstance().setPostRebootMode(m_postRebootMode);



    // we do not need help when in batch mode
    if (m_batchMode) {

      // display the EULA
      if (displayLicenseAgreement() == false) {

        // The exit message is sent before System.exit so exitMsgSent, registered just above, can
        // hold the console window open.
        CPMessageBroker.sendMessage(CPExitMsg.getInstance());
        System.exit(1);
        return;

      }
      else {

        // parse command line/command file
        InstallationSessionMgr.getInstance().setSessionFile(m_batchFile);
        System.out.println();
        Install.msgout(DUMP, "CP0066",
                       (StringBuffer)null, new StringBuffer("Running Install in batch mode."));
      }
    }
    else {

      // inititial helpHelper object (make sure 1st before gui)
      m_helpHelper = new HelpHelper(this);
    }

    // InstallationSessionMgr objects
    new CPXMLparser();
    // m_inputFile is null when -input was absent or its file could not be read; that case is
    // reported after the GUI is up.
    new Site(m_inputFile);
    new Engine();
    new VerifyEngine();


    // instantiate the gui
    m_gui = new InstallGUI(m_preRebootMode || m_postRebootMode || m_batchMode);


    if (m_gui != null) {

      // override command line with removal mode
      // message process will take care of removing all products.
      if (m_deinstallMode == true) {

        m_gui.startRemoveProducts();
      }
    }

    // register for help button messages
    CPMessageBroker.addMsgListener(CPHelpButtonMsg.getInstance(), this);


    if (splash != null) {

      splash.setVisible(false);
      splash.dispose();
      splash = null;
    }

    if (m_gui != null) {

      // execute the installation in gui mode or batch mode
      if (m_batchMode) {
        m_gui.runBatch();
      }
      else {

        if (m_preRebootMode || m_postRebootMode) {
          m_gui.runReboot();
        }
        else {
          // display initial interview panel
          m_gui.initFocus();
        }
      }

      // bring gui to top of window stack
      m_gui.toFront();
      // force a repaint to show the screen
      InstallGUI.repaintGUI();
    }

    // -input was given but getFileFromArgs rejected the file. The user chooses whether to carry
    // on; a return code of 14 exits.
    if (m_inputFileMode == true && m_inputFile == null) {

      if (msgout(3, " ",
                 new StringBuffer("Error Reading Input File"),
                 new StringBuffer("Unable to read the input file specified on the command line."),
                 new JTextArea("The install program will not use any values specified in the input file.\nWould you like to continue with the installation?")) == 14) {
        // exit application (controlled)
        CPMessageBroker.sendMessage(CPExitMsg.getInstance());
        System.exit(1);
      }
    }
  }

  // basic accessors
  public static boolean isQATestMode() { return m_qaTestMode; }
  public static boolean isDeinstallMode() { return  m_deinstallMode; }
  public static boolean isSilentMode() { return  m_silentMode; }

  /**
   * Converts whichever separator is foreign to this platform into the native one, e.g. "a/b"
   * becomes "a\\b" on Windows. Returns null for null.
   */
  public static String nativePath(String path) {

    if (path == null) { return(null); }

    char curSep = File.separatorChar;
    char badSep = (curSep == '/' ? '\\' : '/');

    return(path.replace(badSep, curSep));
  }


  /***************************************************************************
   *
   * Normalizes a path such that it uses native file separators and has
   * no leading separator.
   *
   **************************************************************************/
  public static String nativePathNoLead(String path) {

    String tmpStr = nativePath(path);

    // remove all file separators from the begining
    while (tmpStr.startsWith(java.io.File.separator)) {

      tmpStr = tmpStr.substring(1, tmpStr.length());
    }

    return(tmpStr);
  }


  /***************************************************************************
   *
   * Compares two file paths for equality, ignoring case on Windows and
   * taking case into consideration on all other systems.
   * Returns:  TRUE if the paths match.
   * FALSE if no match.
   *
   **************************************************************************/
  public static boolean pathsEqual(String p1, String p2) {

    if (Install.isWindowsOS() == true) {

      // compare the two paths - considering the same
      if (p1.compareToIgnoreCase(p2) == 0) { return(true); }
      else { return(false); }
    }
    else {

      // case sensitive comparison
      if (p1.compareTo(p2) == 0) { return(true); }
      else { return(false); }
    }
  }

  /**
   * Valid only after readEnvVars has run; until then the default is true.
   */
  public static boolean isWindowsOS() { return m_isWindowsOS; }

  /***************************************************************************
   *
   * Static to talk to the users or talk back
   *
   **************************************************************************/
  public static int msgout(String msg, String errCode) {

    int rc = 10;

    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(32, errCode, msg));


    // check for batch or silent mode
    if (m_batchMode == false && m_gui != null) {

      rc = MessageDlg.showMessageDlg(1, errCode,
                                     new StringBuffer(" "), new StringBuffer(msg),
                                     ButtonNavArea.BTNNULL);
    }
    else if (m_silentMode != true) {

      // print the supplied message
      System.err.println(msg);
    }

    return(rc);
  }

  // overloaded message display
  public static int msgout(int msgType, String errCode, StringBuffer title, StringBuffer msg) {
    return(msgout(msgType, errCode, title, msg, null, ButtonNavArea.BTNNULL));
  }

  public static int msgout(int msgType, String errCode, StringBuffer title,
                           StringBuffer msg, JTextArea detail) {
    return(msgout(msgType, errCode, title, msg, detail, ButtonNavArea.BTNNULL));
  }

  public static int msgout(int msgType, String errCode, StringBuffer title, StringBuffer msg,
                           ArrayList list, JTextArea detail) {
    return(msgout(msgType, errCode, title, msg, detail, ButtonNavArea.BTNNULL, list));
  }

  public static int msgout(int msgType, String errCode, StringBuffer title,
                           StringBuffer msg, JTextArea detail, int viewSite) {
    return(msgout(msgType, errCode, title, msg, detail, viewSite, null));
  }

  /***************************************************************************
   *
   * This is the final zero-hour static to talk to the users.
   *
   **************************************************************************/
  public static int msgout(int msgType, String errCode, StringBuffer title,
                           StringBuffer msg, JTextArea detail, int viewSite,
           ArrayList list) {

    // Every message is logged to history first, whatever the mode or whether it is displayed.
    CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(32, msgType, errCode,
                                                            title, msg, detail, list));

    // 10 is the default result for console output; callers such as openURL treat 10 as go-ahead.
    int rc = 10;

    String tab = new String("    ");  // 4 spaces

    // check for batch or silent mode
    if (InstallationSessionMgr.getInstance().isBatchMode() == false && m_gui != null) {

      rc = MessageDlg.showMessageDlg(msgType, errCode, title, msg, detail, viewSite, list);
    }
    else if (m_silentMode != true) {

      System.out.println();

      // Types 2, 3, 5 and 7 print as system errors needing a response, 1 as information, and all
      // others as plain errors.
      switch (msgType) {

        case 3:

          System.err.println("SYSTEM ERROR:");
          System.err.println(tab + "Response expected...");
          break;

        case 1:
          System.err.println("INFORMATION ONLY:");
          break;

        case 6:
          System.err.println("ERROR:");
          break;

        case 7:
          System.err.println("SYSTEM ERROR:");
          System.err.println(tab + "Response expected...");
          break;

        case 2:
          System.err.println("SYSTEM ERROR:");
          System.err.println(tab + "Response expected...");
          break;

        case 5:
          System.err.println("SYSTEM ERROR:");
          System.err.println(tab + "Response expected...");
          break;

        default:
          System.err.println("ERROR:");
          break;
      }

      // print out the title
      if (title != null) {

        if (errCode != null) {
          System.err.println(tab + "Title:   " + title + "   [" + errCode + "]");
        }
        else {
          System.err.println(tab + "Title:   " + title);
        }
      }

      // print out the message
      if (msg != null) {
        System.err.println(tab + "Message: " + msg);
      }

      // print the list if is exists
      if (list != null) {

        int size = list.size();

        System.err.println(tab + "List:");

        for (int i = 0; i < size; i++) {

          System.err.println(tab + tab + (String)list.get(i));
        }
      }

      // pretty print the possible error detail
      if (detail != null) {

        try {
          System.err.println(tab + "Detail:  " + detail.getDocument().getText(0, detail.getDocument().getLength()));
        }
        catch (BadLocationException ble) {
          System.err.println(tab + "Detail:  Unable to get details.  \n\nMsg: " + ble.getMessage());
        }
      }


      System.err.flush();


      // for these media errors prompt the user to change cd and continue
      // here the user has the option of hitting enter to continue
      if ((errCode.compareTo("IPW041") == 0) ||
          (errCode.compareTo("IPW184") == 0) ||
          (errCode.compareTo("IPW057") == 0)) {

        // stop the batch and wait for keyboard hit
        byte[] input = new byte[1024];


        System.out.println();
        System.out.print("Insert CD then hit enter>");

        try {
          // wait for the user to hit enter
          System.in.read(input);
        }
        catch (IOException ioe) {
          ioe.printStackTrace();
        }


        // IPW057 returns 18 instead of the default 10 once the user presses Enter.
        if (errCode.compareTo("IPW057") == 0) {

          return(18);
        }
      }

    }


    return (rc);
  }


  /***************************************************************************
   *
   * This will print out the current time in a format specific for the ilm
   *
   **************************************************************************/
  public static String createTimeStamp() {

    Calendar today = Calendar.getInstance();
    StringBuffer stamp = new StringBuffer();

    // make 2 digit year
    stamp.append(Integer.toString(today.get(Calendar.YEAR)).substring(2, 4));

    // create two digit month 1..12
    int month = today.get(Calendar.MONTH)+1;
    if (month < 10) { stamp.append("0"); }
    stamp.append(Integer.toString(month));

    // create two digit day
    int day = today.get(Calendar.DATE);
    if (day < 10) { stamp.append("0"); }
    stamp.append(Integer.toString(day));

    // create hour, of the dya, in 24 hour format
    int hour = today.get(Calendar.HOUR_OF_DAY);
    if (hour < 10) { stamp.append("0"); }
    stamp.append(Integer.toString(hour));

    // create the minute
    int minute = today.get(Calendar.MINUTE);
    if (minute < 10) { stamp.append("0"); }
    stamp.append(Integer.toString(minute));

    return (stamp.toString());
  }

  /**
   * Expects a stamp from createTimeStamp; "2403050907" becomes "Mar 05, 2024". The century is
   * always 20, and a stamp shorter than six characters throws.
   */
  public static String timeStampToDate(String stamp) {
    String year  = "20" + stamp.substring(0, 2);
    String month = stamp.substring(2, 4);
    String day   = stamp.substring(4, 6);

    String months = new String("");
    switch (new Integer(month).intValue()) {
      case 1:  months = "Jan"; break;
      case 2:  months = "Feb"; break;
      case 3:  months = "Mar"; break;
      case 4:  months = "Apr"; break;
      case 5:  months = "May"; break;
      case 6:  months = "Jun"; break;
      case 7:  months = "Jul"; break;
      case 8:  months = "Aug"; break;
      case 9:  months = "Sep"; break;
      case 10: months = "Oct"; break;
      case 11: months = "Nov"; break;
      case 12: months = "Dec"; break;
    }

    String date = months + " " + day + ", " + year;
    return(date);
  }


  /***************************************************************************
   *
   * Opens a URL to the default browser
   *
   **************************************************************************/
  public static void openURL (String strUrl) {

    String strExec = null;
    Process p = null;

    try {

      String osName = System.getProperty("os.name");


      ArrayList list = new ArrayList();
      list.add(strUrl);


      // The browser opens only if the user confirms the dialog with the default result of 10.
      if (osName != null && osName.startsWith("Windows")) {

        if (Install.msgout(2, "CP0000",
                           new StringBuffer("Launching Browser"),
                           new StringBuffer("Attempting to open the following URL using the system default browser:"),
                           list,
                           new JTextArea("If no browser appears, copy the above URL and paste into a browser.")) == 10) {

          strExec = "rundll32 url.dll,FileProtocolHandler " + strUrl;
          Runtime.getRuntime().exec(strExec);
        }
      }
      else {

        if (Install.msgout(2, "CP0001",
                           new StringBuffer("Launching Browser"),
                           new StringBuffer("Attempting to open the following URL using the Netscape browser:"),
                           list,
                           new JTextArea("If no browser appears, copy the above URL and paste into a browser.")) == 10) {

          strExec = "netscape " + strUrl;

          // Outside Windows, launching depends on "which netscape" finding the binary; a non-zero
          // exit status reports an error instead.
          p = Runtime.getRuntime().exec("which netscape");

          if (0 == p.waitFor()) {

            p = Runtime.getRuntime().exec(strExec); // Start Netscape.
          }
          else {

            msgout(6, "CP0002", new StringBuffer("Browser Launch Error"),
                   new StringBuffer("Unable to use Netscape to view " + strUrl + ".  " +
                                    "Try pasting URL into a browser."));
          }
        }
      }
    }
    catch (Exception e) {

      msgout(6, "CP0003", new StringBuffer("Browser Launch Error"),
             new StringBuffer("Cannot invoke browser using " + strExec + "."),
             new JTextArea("\n\nDetails: " +  e));
    }
  }

  // a set time delay
  // if command line argument is present - this is useful for screen captures
  public static void DELAY() {
    DELAY(3000);
  }

  // a set time delay
  // if command line argument is present - this is useful for screen captures
  public static void DELAY(int mSec) {

    // Only active with -delay; otherwise it does nothing.
    if (m_delayMode) {

      System.out.println("DELAY [" + mSec + "]");
      System.out.flush();

      Robot robot = null;

      try {
        robot = new Robot();
      }
      catch (Exception ex) { }

      // If the Robot cannot be created, robot stays null and this line throws.
      robot.delay(mSec);
    }
  }

  /***************************************************************************
   *
   * Gives access to the help broker
   *
   **************************************************************************/
  public static HelpBroker getHelpBroker() { return(m_helpHelper.hb); }



  /***************************************************************************
   *
   *  this method received a message to display help either globally of for a
   *  specific page.
   *
   **************************************************************************/
  public void helpButtonSelected(final CPHelpButtonMsg msg) {

    // cannot do help if batch mode or the gui has not been created yet
    if ((m_batchMode == false) && (m_gui != null)) {

      // When requested, help opens through a busy message so the UI shows progress while JavaHelp
      // loads.
      if (msg.launchInThread() == true) {

        CPMessageBroker.sendMessage(new CPExecuteBusyMsg("Displaying Help screen ...",
                                    new InstallGUI.BusyUIRunnable () {
          protected void codeBlock() {
            t_launchJavaHelp(msg);
          }
        }));
      }
      else {

        t_launchJavaHelp(msg);
      }
    }
  }


  /**
   * A null help ID reports that no help exists for the topic rather than opening the default page.
   */
  private void t_launchJavaHelp(CPHelpButtonMsg msg) {

    // check if we are using the default help
    String helpID = msg.getHelpId();

    // make sure we have some help to view
    if (helpID != null) {

      try {
        m_helpHelper.hb.setCurrentID(helpID);
        m_helpHelper.hb.setDisplayed(true);
      }
      catch (Exception e) {

        msgout(6, " ",
               new StringBuffer("Error Opening Help"),
               new StringBuffer("An error occurred while attempting to open the help file."),
               new JTextArea("Error Detail: " + e.getMessage()));
      }
    }
    else {

      msgout("Help is not currently available for this topic.", "CP0005");
    }
  }


  /***************************************************************************
   *
   * This will delete the warning file from the given target directory.
   *
   **************************************************************************/
  public static void deleteTargetWarningFile(String targetDir) {

    // build the path to the warning file
    String filename = targetDir + File.separator + TARGET_WARNING_FILE;
    File textFile = new File(filename);

    // make sure the file exists, if so, delete it
    if (textFile.exists()) {

      textFile.delete();
    }
  }

  /***************************************************************************
   *
   * This will write a external file in all target directories with directions
   * not to change or delete anything therein.  This is because the inventory
   * is saved here and can get corrupted.
   *
   **************************************************************************/
  public static void writeTargetWarningFile(String targetDir) {

    // build the path to the warning file
    String filename = targetDir + File.separator + TARGET_WARNING_FILE;
    // The file is created once and never rewritten once it exists.
    File textFile = new File(filename);

    if (textFile.exists()) {
      // only create one time
      return;
    }

    try {

      // get the parent to comfirm the directories exist

      File parentDir = textFile.getParentFile();

      // Creates any missing target directories; failures are silent, so callers get no signal that
      // the warning was not written.
      parentDir.mkdirs();
      textFile.createNewFile();
    }
    catch (IOException ioe) {
      return;
    }

    // make sure the file is all set
    if (textFile.canWrite() == false) {

      // can't do anything here.
      return;
    }

    // open a stream for writting out the text
    BufferedWriter bw = null;

    try {

      bw = new BufferedWriter(new FileWriter(textFile));

      bw.write("The Mentor Graphics Install program automatically generated this file.\n\n");

      // format the direction output by hand
      bw.write("The directory this file resides in, including all of the directory\ufffds\n");
      bw.write("contents and subdirectories, should not be modified or deleted.  The\n");
      bw.write("Mentor Graphics Install program relies on the data in these directories\n");
      bw.write("for proper operation.\n\n");

      bw.write("Most data corruption errors that occur are usually the result of canceling\n");
      bw.write("an installation or removal.  Usually restarting the Mentor Graphics Install\n");
      bw.write("program and then re-installing the software will fix the data corruption.\n\n");
      bw.flush();
      bw.close();
    }
    catch (IOException ioe) { }
  }

  /***************************************************************************
   *
   * This will test reboot by creating a restart script.  The install is just
   * exited.  The text file itst.bat is the script.  This can be executed
   * to reboot the program.  It is up to the script creator to manually reboot
   * the machine.
   *
   **************************************************************************/
  public static void testReboot(int dbgTestReboot) {


    // The "\\n" is escaped, so a literal backslash-n appears in the message rather than a line
    // break.
    msgout(6, "DEBUG REBOOT!!!", new StringBuffer("Reboot Debug"),
           new StringBuffer("Reboot is disabled for debugging\\n\\nWriting itst.bat file."));


    File restartFile = new File("itst.bat");

    // make sure the file can be deleted, log error if not
    if (restartFile.exists() && restartFile.delete() == false) {

      System.out.println("ERROR DELETING OLD TEST REBOOT RESTART SCRIPT");
      System.out.flush();
    }

    BufferedOutputStream bos = null;

    try {

      bos = new BufferedOutputStream(new FileOutputStream(restartFile));

    }
    catch (FileNotFoundException fnfe) {

      System.out.println("ERROR OPENING TEST REBOOT RESTART SCRIPT");
      System.out.flush();
      fnfe.printStackTrace();
    }


    if (bos != null) {

      // form the batch file
      StringBuffer outData =
        new StringBuffer("java -cp .;Install.jar;lib\\xerces.jar;lib\\ant.jar;lib\\jh.jar;lib\\Mentor_Graphics_Install_OLH.jar com.raltetor.install.controlpanel.Install");


      // get command line operation
      switch (dbgTestReboot) {

        case 1: // prereboot
          outData.append(" -prereboot");
          break;

        case 2: // postreboot
          outData.append(" -postreboot");
          break;
      }


      // write out the data for the batch file
      try {

        bos.write(outData.toString().getBytes());
      }
      catch (IOException ioe) {

        System.out.println("ERROR WRITING TEST REBOOT RESTART SCRIPT [PRE]");
        System.out.flush();
        ioe.printStackTrace();
      }


      // close the file
      try {

        bos.flush();
        bos.close();
      }
      catch (IOException ioe) {

        System.out.println("ERROR CLOSING TEST REBOOT RESTART SCRIPT");
        System.out.flush();
        ioe.printStackTrace();
      }
    }


    System.out.println("SYSTEM EXIT...");
    System.out.flush();
    // The exit status is the debug mode itself: 1 for pre-reboot, 2 for post-reboot.
    System.exit(dbgTestReboot);
  }


  /**
   * Display License Agreement if in batch mode
   * @return false if this agreement is not accepted, otherwise true.
   */
  public static boolean displayLicenseAgreement() {

    // Both reboot phases skip the license prompt and accept it automatically.
    if (InstallationSessionMgr.getInstance().isRebootMode() == true) { return(true); }


    // rcOffset and rcSize bound the trimmed reply within tmpbuf; both are reused when the
    // agreement answer is parsed.
    int rcOffset = 0;
    int rcSize   = 0;
    int rcSiz    = 0;

    byte[] tmpbuf = new byte[2048];

    String selectionFooterB = "   Do you agree to be bound by the terms of this license. (yes/no) >";


    // Display dialog
    System.out.println("");
    System.out.println("                Mentor Graphics Install - " + m_version);
    System.out.println("");
    System.out.println("IMPORTANT - USE OF THIS SOFTWARE IS SUBJECT TO LICENSE RESTRICTIONS.");
    System.out.println("            CAREFULLY READ THE LICENSE AGREEMENT BEFORE USING THE SOFTWARE.");
    System.out.println("");
    System.out.println("  The following options are available:");
    System.out.println("");
    System.out.println("      [D]isplay the entire license agreement to the screen");
    System.out.println("      [P]age through the license agreement");
    System.out.println("      p[R]int the license agreement");
    System.out.println("      e[X]it the installer");
    System.out.println("");

    // Retrieve value

    int charsProcessed = 0;

    try {

      int idx = 0;
      int rcCnt = 0;

      // Re-prompts while the trimmed reply is empty, up to ten attempts; rcCnt counts every
      // attempt, including the one that finally succeeds.
      while (charsProcessed == 0 && rcCnt < 10) {

        rcCnt++;
        System.out.print("  What would you like to do? >");
        System.out.flush();

        charsProcessed = System.in.read(tmpbuf);


        boolean bContinue = true;


        // Check for leading white space
        rcOffset = rcSize = 0;

        while (bContinue && rcOffset < charsProcessed) {

          if (Character.isWhitespace((char)tmpbuf[rcOffset])) {

            rcOffset++;
          }
          else {

            bContinue = false;
          }
        }


        bContinue = true;

        // Check for trailing white space
        for (idx = rcOffset; idx < charsProcessed && bContinue; idx++) {

          if ((tmpbuf[idx] == '\r') || (tmpbuf[idx] == '\n')) {

            rcSize = idx;
            bContinue = false;
          }
        }

        // A reply with no CR/LF after the leading whitespace leaves rcSize at zero, so it is
        // treated as empty and prompted again.
        if (rcOffset >= rcSize) { charsProcessed = 0; }
      }

      // rcCnt also reaches 10 when the tenth reply is valid, so a valid tenth answer still exits
      // as unrecognized.
      if (rcCnt >= 10) {

        msgout(6, "IPW188",
               new StringBuffer("Batch Mode Exiting"),
               new StringBuffer("Maximum unrecognized response exceeded ... exiting."));

        return(false);
      }
    }
    catch (IOException ioe) {

      msgout(6, "IPW189",
             new StringBuffer("Batch Mode Exiting"),
             new StringBuffer("Error reading option response ... exiting."),
             new JTextArea("Details: " + ioe.getMessage()));

      ioe.printStackTrace();
      return(false);
    }


    String menuOption = new String(tmpbuf);
    // tmpbuf is decoded in full and then cut to [rcOffset, rcSize). For input "  D\n", rcOffset=2
    // and rcSize=3, giving "D".
    menuOption = menuOption.substring(rcOffset, rcSize);


    // Process the selection and either display the license or exit
    switch (menuOption.charAt(0)) {

      case 'd':  // Display
      case 'D':

        if ((menuOption.length() > 1) &&
            (menuOption.compareToIgnoreCase("display") != 0)) { return(unknownLAOption(menuOption)); }

        readLA(DUMP);
        break;

      case 'e':  // Exit
      case 'E':

        if ((menuOption.length() > 1) &&
            (menuOption.compareToIgnoreCase("exit") != 0)) { return(unknownLAOption(menuOption)); }

        return(false);

      case 'p':  // Next
      case 'P':

        if ((menuOption.length() > 1) &&
            (menuOption.compareToIgnoreCase("page") != 0)) { return(unknownLAOption(menuOption)); }

        readLA(PAGE);
        break;

      // printLA ends the process itself, whether or not printing succeeds, so this case never
      // reaches the agreement prompt.
      case 'r':  // Print
      case 'R':

        if ((menuOption.length() > 1) &&
            (menuOption.compareToIgnoreCase("print") != 0)) { return(unknownLAOption(menuOption)); }

        printLA();
        break;

      // X exits without any full-word check, so "xyz" is also taken as exit.
      case 'x':  // Exit
      case 'X':

        return(false);

      default: // Unknown
        return(unknownLAOption(menuOption));
    }


    System.out.println("");
    System.out.println("");
    System.out.println("   Having read the entire license, do you agree as an authorized");
    System.out.println("   representative to the terms of this legally enforceable agreement?");
    System.out.println("");
    System.out.println("   A response of \"yes\" means you agree to be bound by the terms of this license.");



    // Check for leading white space
    boolean bContinue = true;

    // Re-scans the first read's buffer past the menu option (from rcSize), so a reply like "d yes"
    // on one line is taken as the agreement answer without another prompt.
    rcOffset = rcSize;

    while (bContinue && rcOffset < charsProcessed) {

      if (Character.isWhitespace((char)tmpbuf[rcOffset])) {

        rcOffset++;
      }
      else {

        bContinue = false;
      }
    }

    bContinue = true;


    // possibleYes is never changed, so this loop only ends through one of the returns inside it.
    int possibleYes = 1;

    while (possibleYes == 1) {

      String tmpStr = null;

      try {

        bContinue = true;

        System.out.println("");
        System.out.print(selectionFooterB);

        // Leftover text from an earlier read is used as the response first; a fresh read of stdin
        // happens only once that buffer is used up.
        if (rcOffset < charsProcessed) {

          // use the rest of the already read input as the response
          int rcEnd = charsProcessed;

          for (int idx = rcOffset; idx < charsProcessed && bContinue; idx++) {

            if ((tmpbuf[idx] == '\r') || (tmpbuf[idx] == '\n')) {

              rcEnd = idx;
              bContinue = false;
            }
          }

          tmpStr = (new String(tmpbuf)).substring(rcOffset, rcEnd);
        }
        else {

          charsProcessed = 0;
          rcOffset = rcSize = 0;

          int retryCount = 0;

          while (charsProcessed == 0 && retryCount < 10) {

            charsProcessed = System.in.read(tmpbuf);


            bContinue = true;


            // Check for trailing white space
            for (int idx = 0; idx < charsProcessed && bContinue; idx++) {

              if ((tmpbuf[idx] == '\r') || (tmpbuf[idx] == '\n')) {

                rcSize = idx;
                bContinue = false;
              }
            }


            // rcOffset is zero here, so only a line whose first byte is CR or LF counts as blank.
            // A read with no line terminator leaves rcSize at zero too, so it is retried.
            if (rcOffset >= rcSize) {

              charsProcessed = 0;
              System.out.print(selectionFooterB);
              retryCount++;
            }
          }

          // Ten blank replies in a row end the install as a refusal instead of prompting forever.
          if (retryCount >= 10) {
            msgout(6, "IPW191",
                   new StringBuffer("Batch Mode Exiting"),
                   new StringBuffer("Maximum unrecognized response exceeded ... exiting."));

            return(false);
          }

          tmpStr = new String(tmpbuf);
          tmpStr = tmpStr.substring(rcOffset, rcSize);
        }
      }
      catch (IOException ioe) {

        msgout(6, "IPW192",
               new StringBuffer("Batch Mode Exiting"),
               new StringBuffer("Error reading agreement response ... exiting."),
               new JTextArea("Details: " + ioe.getMessage()));

        ioe.printStackTrace();
        return(false);
      }


      // Process the response; only the full words are accepted
      switch (tmpStr.charAt(0)) {
        // A bare "y" or "n" falls through to the invalid-response message; only the full words
        // "yes" and "no", in any case, decide the outcome.
        case 'n':
        case 'N':
          if (tmpStr.length() > 1 &&
              tmpStr.compareToIgnoreCase("no") == 0) { return(false); }
          break;

        case 'y':
        case 'Y':
          if (tmpStr.length() > 1 &&
              tmpStr.compareToIgnoreCase("yes") == 0) { return(true); }
          break;

        default:
          break;
      }

      // If we get here, then we have an invalid response
      System.out.println();
      System.out.println("      *** You need to type either \"yes\" or \"no\"");

      // read a fresh response on the next pass
      charsProcessed = 0;
      // Resetting rcOffset and charsProcessed forces the next pass into the stdin branch instead
      // of re-parsing the same buffer.
      rcOffset = 0;
    }

    return(false);
  }

  /***************************************************************************
   *
   * Process an unknown license agreement selection option.
   *
   **************************************************************************/
  private static boolean unknownLAOption(String inOption) {
    msgout(6, "IPW190",
           new StringBuffer("Batch Mode Exiting"),
           new StringBuffer("Unknown option >" + inOption + "< ... exiting."));

    return(false);
  }


  /***************************************************************************
   * @description Read the license agreement text file
   *
   **************************************************************************/
  private static void readLA(int mode) {

    // The license text is loaded from the classpath, not from a file, so it must be packaged
    // inside the jar at this resource path.
    InputStream laTxtStream =
      ClassLoader.getSystemResourceAsStream("com/raltetor/install/controlpanel/gui/images/EULA.txt");


    if (laTxtStream == null) {

      msgout(6, "IPW193",
             new StringBuffer("Batch Mode Exiting"),
             new StringBuffer("License agreement not found."));

      // exit application (controlled)
      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
      System.exit(1);

      return;
    }


    BufferedReader laFile = new BufferedReader(new InputStreamReader(laTxtStream));

    // A constructor result is never null in Java, so this branch cannot run.
    if (laFile == null) {

      msgout(6, "IPW194",
             new StringBuffer("Batch Mode Exiting"),
             new StringBuffer("Error opening license agreement."));

      // exit application (controlled)
      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
      System.exit(1);

      return;
    }


    String txtBuf = null;
    BufferedReader sysin = null;

    int lineCount = 0;
    sysin = new BufferedReader(new InputStreamReader(System.in));


    try {
      while ((txtBuf = laFile.readLine()) != null) {

        System.out.println(txtBuf);

        lineCount++;

        // In page mode the reader pauses after every 16 lines, because lineCount is compared with
        // > 15 after it is incremented; the reply line is discarded.
        if (mode == Install.PAGE && lineCount > 15) {

          System.out.println();
          System.out.print("More...<cr>");
          System.out.flush();

          txtBuf = sysin.readLine();
          System.out.println();

          lineCount = 0;
        }
      }
    }
    catch (IOException ioe) {

      msgout(6, "IPW195",
             new StringBuffer("Batch Mode Exiting"),
             new StringBuffer("Error reading license agreement."),
             new JTextArea("Details: " + ioe.getMessage()));

      ioe.printStackTrace();

      // exit application (controlled)
      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
      System.exit(1);

      return;
    }


    try {
      laFile.close();
    }
    catch (IOException ioe) {

      msgout(6, "IPW196",
             new StringBuffer("Batch Mode Exiting"),
             new StringBuffer("Error closing license agreement."),
             new JTextArea("Details: " + ioe.getMessage()));

      ioe.printStackTrace();

      // exit application (controlled)
      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
      System.exit(1);

      return;
    }
  }


  /***************************************************************************
   * @description Print the license agreement text file
   *
   **************************************************************************/
  private static void printLA() {

    URL laTxtStream =
      ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/EULA.txt");

    if (laTxtStream == null) {

      msgout(6, "IPW197",
             new StringBuffer("Batch Mode Exiting"),
             new StringBuffer("Error opening license agreement."));

      // exit application (controlled)
      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
      System.exit(1);

      return;
    }


    JEditorPane jep = new JEditorPane();
    jep.setEditable(false);
    jep.setContentType("text/plain");

    try {
      jep.setPage(laTxtStream);
    }
    catch (IOException ioe) {

      msgout(6, "IPW198",
             new StringBuffer("Batch Mode Exiting"),
             new StringBuffer("Error printing license agreement."));

      // exit application (controlled)
      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
      System.exit(1);

      return;
    }


    // Printing is a terminal action: the installer sends the exit message and quits with status 0
    // right after.
    CPDocPrinter.printDocument(jep);

    CPMessageBroker.sendMessage(CPExitMsg.getInstance());
    System.exit(0);
  }


  /***************************************************************************
   * @description exit the batch mode.  This function is called when all
   * application exit points occurr.
   *
   **************************************************************************/
  public void exitMsgSent() {

    // Every exit sent through the broker comes here, so batch runs on Windows wait for Enter
    // before the window closes.
    batchExit(m_batchMode);
  }

  public static void batchExit(boolean isBatchMode) {

    // only wait for reply in batch mode and windows OS
    if ((isBatchMode == true) &&
        (Install.isWindowsOS() == true) &&
        (m_silentMode == false)) {

      System.out.println();
      System.out.print("Exiting ... Press Enter to close window. >");

      byte[] input = new byte[1024];

      try {
        // read from system in to keep the command window open
        System.in.read(input);
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
  }



  /***************************************************************************
   *
   * Read in the original working dir and batch launch mode
   *
   **************************************************************************/
  public static void readEnvVars() {

    // Asks a shell for MSI_START_DIR, so relative -batch and -input paths resolve from where the
    // user started, not from the JVM's working directory.
    String[] cmdArgs = new String[3];


    m_origCWD = null;


    // check the current OS
    String osType = System.getProperty("os.name");

    // os.name is assumed to be non-null here.
    m_isWindowsOS = (osType.indexOf("Windows") > -1);


    // Windows processes
    if (m_isWindowsOS) {

      if (osType.equals("Windows 98") || osType.equals("Windows 95")) {

        cmdArgs[0] = "command.com";
        cmdArgs[1] = "/c";
        cmdArgs[2] = "echo %MSI_START_DIR%";
      }
      else {

        cmdArgs[0] = "cmd.exe";
        cmdArgs[1] = "/c";
        cmdArgs[2] = "echo %MSI_START_DIR%";
      }
    }
    else {   // All other use Bourne shell

      cmdArgs[0] = "sh";
      cmdArgs[1] = "-c";
      cmdArgs[2] = "echo $MSI_START_DIR";
    }


    try {

      // get the original cwd
      Process p = Runtime.getRuntime().exec(cmdArgs);
      BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

      m_origCWD = stdInput.readLine();
    }
    catch (Exception e) {
      System.out.println(e);
    }


    // Falls back to user.dir, and then to an empty string, so m_origCWD is never null after this
    // method.
    if (m_origCWD == null || m_origCWD.length() == 0) {

      m_origCWD = System.getProperty("user.dir");

      if (m_origCWD == null) {

        m_origCWD = "";
      }
    }

    // an unset variable is echoed back unexpanded
    if (m_origCWD.compareToIgnoreCase("%MSI_START_DIR%") == 0) {

      m_origCWD = System.getProperty("user.dir", "");
    }
    else if (m_origCWD.compareToIgnoreCase("$MSI_START_DIR") == 0) {

      m_origCWD = System.getProperty("user.dir", "");
    }
  }



  /***************************************************************************
   *
   * Removes this class from the various messaging brokers
   *
   **************************************************************************/
  public void removeMsgListeners() {

    CPMessageBroker.removeMsgListener(CPHelpButtonMsg.getInstance(), this);
  }


  /***************************************************************************
   *
   * Call this method to free any object that will not be clean up by the
   * default garbage collection.
   *
   **************************************************************************/
  public void freeResources() {

    removeMsgListeners();
  }


  /***************************************************************************
   *
   * Internal function to determine relative vs full path from command line
   *
   **************************************************************************/
  private static File getFileFromArgs(String strInFile) {

    String strTstFile = Install.nativePath(strInFile);
    File   file = new File(strTstFile);


    // new never yields null, so this check always passes.
    if (file == null) { return(null); }


    // the given path was not absolute, thus we need to find
    // the MSI_START_DIR and append it to the front.
    if (Install.isWindowsOS() == true) {

      // A path that differs from its absolute form is relative and is resolved against
      // MSI_START_DIR. Case is ignored on Windows.
      if (strTstFile.compareToIgnoreCase(file.getAbsolutePath()) != 0) {

        file = new File(m_origCWD, strTstFile);
      }
    }
    else if ((strTstFile.compareTo(file.getAbsolutePath())) != 0) {

      file = new File(m_origCWD, strTstFile);
    }


    // verfy that the path exists and is readable
    if (file.exists() == false) {

      System.err.println("File: " + file.getAbsolutePath() + " does not exist.\n");
      return(null);
    }
    else if (file.canRead() == false) {

      System.err.println("File: " + file.getAbsolutePath() + " can not be read.\n");
      return(null);
    }

    return(file);
  }

  /***************************************************************************
   *
   * Print out the usage information.
   *
   **************************************************************************/
  private static void usageInfo() {

    System.out.println("Usage Information:");
    System.out.println("-help    \tDisplays the usage information.");
    System.out.println("-batch < file>\tPerforms installation in batch mode.");
    System.out.println("-input < file>\tPrefills the installation input parameters.");
    System.out.println("-version\tDisplays the version information.");
    System.out.println("-silent          Runs batch in silent mode (use with -batch)");
    System.out.println("-nosplash        Suppresses splash screen at startup");

    if (System.getProperty("os.name").startsWith("Windows")) {
      System.out.println("-nojw            Opens a command window.");
    }
  }


  /***************************************************************************
   *
   * THE MAIN FUNCTION
   *
   **************************************************************************/
  public static void main(String[] args) {


    // test for any startup arguments
    String usage = "\nUsage:\n" +
                   "    -batch <batchFile>           ... performs installation in batch mode     \n" +
                   "    -input <inputFile>           ... prefills installation input parameters     \n" +
                   "    -nosplash                    ... suppresses splash screen at startup     \n" +
                   "    -nojw                        ... opens a command window (useful for getting output from exceptions) \n" +
                   "    -version                     ... displays version information     \n" +
                   "    -silent                      ... runs batch in silent mode (use with -batch)     \n" +
                   "    -help                        ... displays usage information     \n ";

    // read the original cwd for relative paths both batch and input files
    readEnvVars();

    // Options are matched without regard to case. Options that take a file consume the next
    // argument.
    if (args.length > 0) {

      int argNum = 0;

      while (argNum < args.length) {

        if (args[argNum].equalsIgnoreCase("-help") == true ||
            args[argNum].equalsIgnoreCase("-h") == true) {

          usageInfo();
          return;
        }
        else if (args[argNum].equalsIgnoreCase("-version") == true ||
                 args[argNum].equalsIgnoreCase("-v") == true) {

          // show our version
          JOptionPane.showMessageDialog(null, "Mentor Graphics Install v" + m_version, "Version Information",
                                        JOptionPane.INFORMATION_MESSAGE);

          // Informational options such as -version and -os exit with -1 after showing their
          // dialog.
          System.exit(-1);
          return;
        }
        else if (args[argNum].equalsIgnoreCase("-batch") == true ||
                 args[argNum].equalsIgnoreCase("-b") == true) {

          m_batchMode = true;
          argNum++;

          // A missing file name and an unreadable file both stop startup; batchExit keeps the
          // window open before returning.
          if (argNum >= args.length) {

            System.err.println("***Error: -batch switch requires a file.");
            System.err.println("        Usage: Install -batch filename");
            batchExit(true);
            return;
          }

          m_batchFile = getFileFromArgs(args[argNum]);

          if (m_batchFile == null) {
            batchExit(true);
            return;
          }
        }
        else if (args[argNum].equalsIgnoreCase("-input") == true ||
                 args[argNum].equalsIgnoreCase("-i") == true) {

          m_inputFileMode = true;
          argNum++;

          if (argNum >= args.length) {

            JOptionPane.showMessageDialog(null, "Error: -input switch requires a file.\n" +
                                                "Usage:\n" + "                install    -input    filename\n ",
                                                "OS Information", JOptionPane.ERROR_MESSAGE);

            System.exit(-1);
            return;
          }

          // An unreadable input file is not fatal here; the constructor asks the user whether to
          // continue.
          m_inputFile = getFileFromArgs(args[argNum]);
        }
        else if (args[argNum].equalsIgnoreCase("-remove") == true ||
                 args[argNum].equalsIgnoreCase("-r") == true) {

          // set the start mode to remove even when run normally
          m_deinstallMode = true;
        }
        else if (args[argNum].equalsIgnoreCase("-prereboot") == true) {
          m_preRebootMode = true;
        }
        else if (args[argNum].equalsIgnoreCase("-postreboot") == true) {
          m_postRebootMode = true;
        }
        else if (args[argNum].equalsIgnoreCase("-os") == true ||
                 args[argNum].equalsIgnoreCase("-o") == true) {

          JOptionPane.showMessageDialog(null, "Name: " + System.getProperty("os.name") + "\n" +
                                              "Version: " + System.getProperty("os.version") + "\n" +
                                              "Architecture: " + System.getProperty("os.arch") + "\n",
                                              "OS Information", JOptionPane.INFORMATION_MESSAGE);

          System.exit(-1);
          return;
        }
        else if (args[argNum].equalsIgnoreCase("-lfw")) {

          try {

            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
          }
          catch (Exception ex) {

            System.err.println("Error changing Look and Feel to Windows ... using default.");
          }
        }
        else if (args[argNum].equalsIgnoreCase("-lfj")) {
          try {

            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
          }
          catch (Exception ex) {

            System.err.println("Error changing Look and Feel Metal ... using default.");
          }
        }
        else if (args[argNum].equalsIgnoreCase("-qatest")) {

          // set the qatest mode
          m_qaTestMode = true;
        }
        else if (args[argNum].equalsIgnoreCase("-delay")) {

          // set the debug delay mode
          m_delayMode = true;
        }
        else if (args[argNum].equalsIgnoreCase("-register")) {

          // set the register mode
          m_registerMode = true;
        }
        else if (args[argNum].equalsIgnoreCase("-nojw")) {

          // Ignored
        }
        else if (args[argNum].equalsIgnoreCase("-silent")) {

          // only execute in batch mode
          m_silentMode = true;
        }
        else if (args[argNum].equalsIgnoreCase("-silentLaunch") == true ||
                 args[argNum].equalsIgnoreCase("-force") == true ||
                 args[argNum].equalsIgnoreCase("-f") == true ||
                 args[argNum].equalsIgnoreCase("-verctrl") == true) {

          // Ignored
        }
        else if (args[argNum].equalsIgnoreCase("-noexecute") == true ||
                 args[argNum].equalsIgnoreCase("-n") == true) {

          System.exit(0);
        }
        else if (args[argNum].equalsIgnoreCase("-target") == true ||
                 args[argNum].equalsIgnoreCase("-t") == true) {

          // Ignored
        }
        else if (args[argNum].equalsIgnoreCase("-nosplash")) {

          // do do not show splash screen
          m_showSplash = false;
        }
        else if (args[argNum].equalsIgnoreCase("-help")) {

          JOptionPane.showMessageDialog (null, usage, "Unknown Argument", JOptionPane.INFORMATION_MESSAGE);
          System.exit(-1);
          return;
        }
        else {

          JOptionPane.showMessageDialog(null, "Unknown argument:     " + args[argNum] +
                                        usage, "Unknown Argument", JOptionPane.ERROR_MESSAGE);
          System.exit(-1);
          return;
        }

        argNum++;
      }
    }

    // instantiate the class
    new Install();
  }


  // thread initialising the javahelp presentation
  private static HelpHelper.ExecuteHelpInitThread helpInitThread = null;


  /***************************************************************************
   *
   * private help helper class for InterFace
   *
   **************************************************************************/
  private static class HelpHelper
  {

    private HelpSet hs;
    private HelpBroker hb;
    private final Install install;


    /**
     * Initialises the JavaHelp presentation off the calling thread so that startup does not wait
     * for it.
     */
    private static class ExecuteHelpInitThread extends Thread {

      private final HelpHelper helpHelper;

      public ExecuteHelpInitThread (HelpHelper helpHelper) {

        this.helpHelper = helpHelper;
      }

      public void run() {

        helpHelper.hb.initPresentation();
      }
    }


    public HelpHelper(Install design) {

      install = design;
      hs      = null;
      hb      = null;
      ClassLoader cl = null;
      URL url = null;


      // find the class loader used to locate the help set
      cl = Install.class.getClassLoader();

      try {

        // create a url that points to the master help file
        url = HelpSet.findHelpSet(cl, "Mentor_Graphics_Install_OLH");

        // create a HelpBroker to manage the displaying of
        // help topics from the help set
        hs = new HelpSet(null, url);
        hb = hs.createHelpBroker();

        // init javahelp for window display
        if (helpInitThread != null && helpInitThread.isAlive()) { return; }

        helpInitThread = new ExecuteHelpInitThread(this);
        helpInitThread.start();
      }
      catch (Exception excep) {

        Install.msgout(DUMP, "CP0004", new StringBuffer("Error Finding Help"),
                       new StringBuffer("Help file error."),
                       new JTextArea(excep.getMessage()));
      }
    }
  }

  /**
   * Parses "major.minor-build". For "1.8-002", major=1, minor=8, build=2, and any missing part
   * stays at -1.
   */
  public static class MSIVersion {


    // class variables
    private String   verStr = null;
    public  final int NOVERSION = -1;
    private       int major = NOVERSION;
    private       int minor = NOVERSION;
    private       int build = NOVERSION;


    public MSIVersion(String inVerStr) {

      verStr = inVerStr;

      if (verStr != null) {
        parseVer(verStr);
      }
    }

    public String getUserVersion() {
      return(new String(major + "." + minor));
    }

    public String getFullVersion() {
      return(verStr);
    }


    /**
     * inVer must parse; a malformed string throws NumberFormatException.
     */
    public int compareTo(String inVer) {
      return(compareTo(new MSIVersion(inVer)));
    }

    /**
     * Compares us to a given version.
     *
     * @returns  0 for equality
     *          <0 for less than given param
     *          >0 for greater than given param
     **/
    public int compareTo(MSIVersion inVer) {

      if (major > inVer.major) { return(1); }
      if (major < inVer.major) { return(-1); }

      if (minor > inVer.minor) { return(1); }
      if (minor < inVer.minor) { return(-1); }

      if (build > inVer.build) { return(1); }
      if (build < inVer.build) { return(-1); }

      return(0);
    }


    /**
     * Helper to parse our version string
     **/
    private void parseVer(String verStr) {

      char tmpChar;
      int dotpos = -1;
      int dashPos = -1;
      int idx;
      int length = verStr.length();

      // The last '.' and the last '-' are recorded, so "1.2.3" uses "1.2" as the major part and
      // fails to parse.
      for (idx = 0; idx < length; idx++) {

        tmpChar = verStr.charAt(idx);

        if (tmpChar == '.') {

          dotpos = idx;
        }
        else if (tmpChar == '-') {

          dashPos = idx;
        }
      }

      // we will assume major version exists
      if (dotpos != -1) {
        // With no dot the major version stays -1, and a dash then parses minor from index 0.
        major = Integer.parseInt(verStr.substring(0,dotpos));
      }

      if (dashPos != -1) {

        minor = Integer.parseInt(verStr.substring(dotpos+1, dashPos));
        build = Integer.parseInt(verStr.substring(dashPos+1, length));
      }
      else {
        // With no dash, whatever follows the dot is the minor version, e.g. "2.5" gives minor=5
        // and build=-1.
        if (length > dotpos+1) {
          minor = Integer.parseInt(verStr.substring(dotpos+1, length));
        }
      }
    }
  }
}
