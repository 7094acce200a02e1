import com.raltetor.install.toolkit.MSITK_DirectorProxy;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.HardwareKeyPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.LicChooseScheme;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.LicenseCompletedPanel2;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.LicenseDetectedPanel2;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.LicenseFileInputPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.NetworkLicenseInputPanel;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

/**
 * Wizard entry point. It builds the panels, reads the command-line flag, and then runs either the
 * interactive wizard or the batch install. Each path ends the JVM with System.exit.
 */
public class LicenseTool {
  /**
   * This must be declared before the static block below. Static fields initialize in textual
   * order, and the block calls log.Initialize().
   */
  private static LogMessage log = new LogMessage("Install License Key");

  // Init panels for the wizard
  private HardwareKeyPanel hardwareKeyPanel = new HardwareKeyPanel();
  private LicenseDetectedPanel2 licenseDetectedPanel = new LicenseDetectedPanel2();
  private LicChooseScheme licenseChooseSchemePanel = new LicChooseScheme();
  private LicenseFileInputPanel licenseFileInputPanel = new LicenseFileInputPanel();
  private NetworkLicenseInputPanel licensePortInputPanel = new NetworkLicenseInputPanel();
  private LicenseCompletedPanel2 licenseCompletedPanel = new LicenseCompletedPanel2();

  private static LicenseKeyUtility licUtil = new LicenseKeyUtility();

  private static CommonTools tools = new CommonTools();

  private static String title;
  private static final String splash = "PADS/images/Splash_new_638x478.jpg";

  private static boolean isBatchMode = false;
  private static String batchFileName = null;
  private static boolean isSilentMode = false;

  /**
   * Sentinel button id meaning "no move". The wizard loop runs only while the step is greater than
   * this value, so any step of -1 or lower ends it.
   */
  public final int STAY_IN_THE_SAME_SCREEN = -1;
  
  // Version info
  public static String ExactAccessVersion = "Aug,1,2019";
  /**
   * Derived from ExactAccessVersion in setEAD() as "<year>.<two-digit month>".
   */
  public static String EAD;
  
  private String TMPDIR_PATH,
                 RESOURCE_PATH,
                 HELP_BUTTON_LINK;
  private String installGuidePDF = "pads_install_admin.pdf";   
  private String errDocPDF = "troubleshooting_PADS.pdf";

  static {
    // The order matters here. Logging is configured first so the trace in setEAD() can be seen.
    // The title is set before any panel or dialog reads it.
    log.Initialize();
    setVersionInfo();                            // Sets title
    setEAD();                                    // Sets EAD from ExactAccessVersion
  }

  private static void setVersionInfo() {
    title = "Northwind Systems Install";
  }

  private static void setEAD() {
    // This expects exactly "Mon,day,year". Fewer than three comma-separated parts throws
    // ArrayIndexOutOfBoundsException during class initialization.
    String[] parts = ExactAccessVersion.split(",");
    int mon = MSITK_DirectorProxy.getInterface33().getMonthIndex(parts[0]);
    String m = Integer.toString(mon);
    // Pads the month to two digits. For "Aug,1,2019", a month index of 8 gives EAD "2019.08".
    if (mon < 10) {
      m = "0" + m;
    }
    EAD = parts[2] + "." + m;
    log.TRACE("EAD=" + EAD, "setEAD");
  }

  /**
   * The director must be initialized before any panel is shown. Resource paths must be set before
   * licUtil.Init and the readme path are used.
   */
  public LicenseTool() 
  {
    // Init director
    initializeInstaller();
    File f = null;

    try {
      // Resolves the directory holding this class's code source, either the jar or the classes
      // folder. Resources are then expected in its "bin" subfolder.
      f = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
      TMPDIR_PATH = f.getParent();
    } 
    catch (URISyntaxException e) {
      TMPDIR_PATH = null;
    }
    RESOURCE_PATH = TMPDIR_PATH + File.separator + "bin" + File.separator;
    // RESOURCE_PATH already ends with a separator, so this path contains a doubled separator.
    HELP_BUTTON_LINK = RESOURCE_PATH + File.separator + installGuidePDF;

    tools.setPathToResources(RESOURCE_PATH);
    licUtil.Init(title, EAD, RESOURCE_PATH);
    licenseDetectedPanel.setReadMeFilePath(RESOURCE_PATH + "Readme.htm");
    log.TRACE("Readme file path: " + RESOURCE_PATH + "Readme.htm", "LicenseTool:setReadMeFilePath");

    // isBatchMode is only ever false here. Nothing shown sets it.
    if (isBatchMode) {
      log.TRACE("Running batch mode", "LicenseTool");
      runBatch();
    } else {
      log.TRACE("Running normal installation mode", "LicenseTool");

      showSplash(splash, 1);

      runWizard();
    }
  } // end of LicenseTool


  /**
   * Runs wizard mode
   */
  private void runWizard() {

    // Steps: 0 hardware key, 1 welcome, 2 scheme choice, 3 scheme details, 4 completion. In
    // license-utility-only mode the wizard starts at the scheme choice.
    int wizardStep = 0;
    int buttonPressed = STAY_IN_THE_SAME_SCREEN;

    if(licUtil.isLicenseUtility()) {
        wizardStep = 2;  
    }

    log.TRACE("Starting installation wizard", "runWizard");

    // Without administrator permissions hardware key drivers cannot be installed;
    // offer to exit unless running as the license utility only
    if (!tools.checkPrivileges() && !licUtil.isLicenseUtility() ) {
        Object[] options = {
            "Yes", 
            "No"
        };

        int n = JOptionPane.showOptionDialog(null,
                "\nYou do not have administrator permissions and therefore hardware key drivers cannot be installed. Exit the license file installation program?\n\n",
            "Privileges Warning!", JOptionPane.DEFAULT_OPTION,
            JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        log.TRACE("You do not have administrator permissions and therefore hardware key drivers cannot be installed. "
                  + "Exit the license file installation program.", "runWizard");
        if (n == JOptionPane.YES_OPTION) {
            log.TRACE("Returned value: Yes - exitting license file installation software.", "runWizard");
            System.exit(0);
        } else {
            log.TRACE("Returned value: No - Continuing installation.", "runWizard");
        }
    }      

    // The loop ends when the default branch sets the step below -1. That happens once a step
    // advances past 4, for example via Finish on the completion panel.
    while (wizardStep > STAY_IN_THE_SAME_SCREEN) {
      switch (wizardStep) {
        case 0: // Check for the hardware key
          log.TRACE("Hardware key releated info", "runWizard:wizardStep:0");             
          buttonPressed = showHardwareKeyDialog();                
          wizardStep = calNextWizardStep(wizardStep, buttonPressed);
          break;

        case 1: // Welcome panel
          log.TRACE("Welcome message", "runWizard:wizardStep:1");
          buttonPressed = showWelcomeDialog();
          wizardStep = calNextWizardStep(wizardStep, buttonPressed);
          break;

        case 2: // Check for license scheme selection
          log.TRACE("Licensing options", "runWizard:wizardStep:2");                
          buttonPressed = showLicenseChoices();                    
          wizardStep = calNextWizardStep(wizardStep, buttonPressed);                               

          // Do not leave panel if no option selected (-1)
          if (buttonPressed == 4 && getSelectedLicenseOption() == -1) {
            JOptionPane.showMessageDialog(null, "Please select a license scheme before continuing", "License Scheme Error", JOptionPane.ERROR_MESSAGE);
            wizardStep = 2;
          }                 
          break;

        case 3: // Check if valid server parameters or license file location name
          log.TRACE("Specific license selection info", "runWizard:wizardStep:3");
          // Scheme 1 is node-locked. Any other value, including -1, takes the network path.
          if (getSelectedLicenseOption() == 1) // node locked option
          {
              buttonPressed = showNodelockedOption();
              wizardStep = calNextWizardStep(wizardStep, buttonPressed);
          } 
          else  // network option 
          {
              buttonPressed = showNetworkOption();
              wizardStep = calNextWizardStep(wizardStep, buttonPressed);

              // Do not leave panel if hostname/port is missing
              if (buttonPressed == 128 && !licensePortInputPanel.isHostnameProvided()) {
            	  JOptionPane.showMessageDialog(null, "Please enter a value for the host name", "Missing host name", JOptionPane.ERROR_MESSAGE);
                  wizardStep = 3;
              }
              if (buttonPressed == 128 && !licensePortInputPanel.isPortNumProvided()) {
            	  JOptionPane.showMessageDialog(null, "Please enter a value for the port number", "Missing port", JOptionPane.ERROR_MESSAGE);
                  wizardStep = 3;
              }
          }

          break;

        case 4: // Check if they would like to add another license
            buttonPressed = showOptionToAddAnotherLicense();
            wizardStep = calNextWizardStep(wizardStep, buttonPressed);
            break;  
          
        default:
          // Any step outside 0..4 ends the loop, since this value is below
          // STAY_IN_THE_SAME_SCREEN.
          wizardStep = STAY_IN_THE_SAME_SCREEN - 1;
          break;
      }

      // If cancel pressed, prompt for endprogram condition
      if ((buttonPressed == 64 || buttonPressed == 1024) &&
       confirmCancel() ) {
        // Buttons 64 (cancel) and 1024 (disagree) leave the step unchanged in calNextWizardStep.
        // Declining the confirmation therefore redisplays the same panel.
        log.TRACE("Exiting process. Button CANCEL/DISAGREE clicked: "+ buttonPressed, "runWizard");
        System.exit(0);
      }
    }

    // end of while
    log.TRACE("Normal exit.\nProcess finished!", "runWizard");

    // The director window is dismissed before exit on a normal finish. Cancel paths exit without
    // dismissing it.
    DirectorHelper.dismiss();
    System.exit(0);
  } // end of runWizard()

  /**
   * Displays dialog to allow user to choose their licensing configuration.  The
   * licensing configurations are namely node locked and floating (server) 
   * @return - int value which corresponds to the button clicked in the
   *         displayed panel
   */
  private int showLicenseChoices() {
    log.TRACE("Displays the licensing option available for the customers namely floating and node locked.", "showLicenseChoices");

    int value = DirectorHelper.showDialog(licenseChooseSchemePanel,
                    new HashMap() {
                        {
                            put(DirectorHelper.PROPERTY_TITLE, title);
                            put(DirectorHelper.PROPERTY_HEADER, "Choose Licensing Configuration");
                            // The button set is a bit mask of button ids: 0x4046 = 16384 help + 64
                            // cancel + 4 next + 2 previous. Focus 0x4 puts focus on Next.
                            put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(0x4046));
                            put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(0x4));
                        }
                    }
                );

    log.TRACE("DirectorHelper.showDialog() returned value: " + value, "showLicenseChoices");

    return value;
  }

  /**
   * Returns the int value of the license choice
   * @return - selected license scheme
   */
  private int getSelectedLicenseOption() {
    return licenseChooseSchemePanel.getSelectedScheme();
  }

  /**
   * Displays the network option screen
   * @return - int which corresponds to the button selected in the displayed
   *         page
   */
  private int showNetworkOption() {
    int value = DirectorHelper.showDialog(licensePortInputPanel,
                    new HashMap() {
                        {
                            put(DirectorHelper.PROPERTY_TITLE, title);
                            put(DirectorHelper.PROPERTY_HEADER, "Set Port and Server");
                            put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(0x4046));
                            put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(0x4));
                        }
                    }
    );

    
    // NEXT/Install is pressed, apply license parameters
    if (value == 4) {        
      // On Next, the returned button id comes from the install call rather than the dialog. That
      // id then drives the step transition.
      return licUtil.installNetworkLicense(licensePortInputPanel, errDocPDF, value);
    }
    // Confirm quit if that was the option selected
    if (value == 64 && confirmCancel()) {
      System.exit(0);
    }

    return value;
  }

  /**
   * Displays the license file input screen
   */
  private int showNodelockedOption() {
    int value = DirectorHelper.showDialog(licenseFileInputPanel,
                    new HashMap() {
                        {
                            put(DirectorHelper.PROPERTY_TITLE, title);
                            put(DirectorHelper.PROPERTY_HEADER, "Enter License File");
                            put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(0x4046));
                            put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(0x4));
                        }
                    }
                );

    // On Next, the result of installNodelockLicense decides the next step instead of the raw
    // button id.
    if (value == 4) {
      return licUtil.installNodelockLicense(licenseFileInputPanel, errDocPDF);                                
    } 
      
    // Confirm quit if that was the option selected
    if (value == 64 && confirmCancel()) {
      System.exit(0);
    }

    return value;
  }

  /**
   * Asks the user if they would like to add additional
   * license configurations
   * 
   * @return - Button ID
   */
  private int showOptionToAddAnotherLicense() {
      
    // Warn user if a server license is present and they add a node locked license
    if (licUtil.isContainsServerLicense() && getSelectedLicenseOption() == 1) {
        // Shows the warning only when a server license already exists and the node-locked scheme
        // (1) is selected.
        licenseCompletedPanel.addWarning();
    }
    
    // Set the license file location to display to the user
    licenseCompletedPanel.setMglsLicenseFile(licUtil.getMglsLicenseFile(true));
    
    int value = DirectorHelper.showDialog(licenseCompletedPanel,
                    new HashMap() {
                        {
                            put(DirectorHelper.PROPERTY_TITLE, title);
                            put(DirectorHelper.PROPERTY_HEADER, "Licensing Configuration Complete");
                            // 0x1080 = 4096 (back to licensing options) + 128. Focus is on 128,
                            // which calNextWizardStep treats as "advance". From step 4 that ends
                            // the wizard.
                            put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(0x1080));
                            put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(0x80));
                        }
                    }
                );

    return value;
  }

  /**
   * Displays introductory message which gives the user some information
   * regarding the software.
   * Continue may be pressed or Cancel to quit installation process
   * @return - int value which corresponds to the button clicked
   */
  private int showWelcomeDialog() {
    // "Welcome Panel" 
    int value = DirectorHelper.showDialog(licenseDetectedPanel,
                    new HashMap() {
                        {
                            put(DirectorHelper.PROPERTY_TITLE, title);
                            put(DirectorHelper.PROPERTY_HEADER, "Welcome to PADS License Installation");
                            // 0x5040 = 16384 help + 4096 + 64 cancel. The focus id 0x4 is not in
                            // this set.
                            put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(0x5040));
                            put(DirectorHelper.PROPERTY_BTN_SET_FOCUS,
                              Integer.toString(0x4)
                            );
                        }
                    }
    );

    return value;
  }

  /**
   *  Applies button to wizard buttton press
   *
   * @param step - current wizard state
   * @param prevButtonId - previous button pressed
   * @return - next wizard step
   */
  private int calNextWizardStep(int step, int prevButtonId) {

    /* Apply button to wizard buttton */

    int nextStep = step;

    // Do the ones that don't change the state first
    switch (prevButtonId) {
      // Cancel, disagree, help and "stay" never change the step. Cancel confirmation is handled by
      // the caller.
      case STAY_IN_THE_SAME_SCREEN:
        nextStep = step;

        return nextStep;
      case 64:   // cancel
      case 1024: // disagree
        nextStep = step;

        return nextStep;
      case 16384: // help
        nextStep = step;
        // Help opens the install guide with the system file association and keeps the current
        // panel.
        tools.openByFileAssoc(HELP_BUTTON_LINK);
        return nextStep;
      default:
        break;
    }

    // Since those above didn't return, everything below here moves to another step
    switch (prevButtonId) {
      case 2: // previous
        nextStep = step - 1;

        break;
      case 4: // next
        // From the welcome panel, a detected license skips straight to the completion panel (step
        // 4).
        if(step == 1 && licenseDetectedPanel.isLicenseDetected()) {
          nextStep = 4;
        } else {
            nextStep =  step + 1;
        }

        break;
      case 4096: // back to the licensing options
        nextStep = 2;

        break;
      case 32768: // finish
        // Finish on the welcome panel jumps to step 4. On any other step it advances past it, and
        // from step 4 that ends the wizard.
        if(step == 1) {
          nextStep = 4;
        } else {
          nextStep = step + 1;
        }

        break;
      default:
        // Unlisted ids such as 128 advance one step.
        nextStep = step + 1;
    }

    return nextStep;
  } // end of calNextWizardStep

  /**
   * Returns the window that holds a known director view. It uses the "messageIcon" view first,
   * then "fileReader". It returns null when neither exists or the lookup throws, and JOptionPane
   * then uses a default frame.
   */
  private Window getWindow() {

    View view = null;
    try {
      view = DirectorHelper.getView("messageIcon");
      if (view == null) {
        view = DirectorHelper.getView("fileReader");
      }
      if (view == null) {
        return null;
      }
      return SwingUtilities.getWindowAncestor(view.getContainer());
    } catch (Exception e) {
      try {
        DirectorHelper.interceptError(e);
      } catch (Throwable e2) {
      }
    }
    return null;

  }

  private String getBase() {

    String folder = "";
    // Returns the folder above the one containing installData.xml.gz. It falls back to "." when
    // the resource is absent, and to "" if URL handling throws.
    URL url = ClassLoader.getSystemResource("installData.xml.gz");

    // Resource not found
    if (url == null) {
      return (new File(".")).toString();
    }

    try {
      URL base = new URL(url, "../"); // parent of the resource's directory
      String baseStr = base.getFile();
      // Only "%20" is decoded. Other percent-escapes stay in the path.
      baseStr = baseStr.replaceAll("%20", " "); // decode spaces

      // Strips every leading slash, so "/C:/dir/" becomes "C:/dir/".
      while (baseStr.length() > 0 && baseStr.charAt(0) == '/') {
        baseStr = baseStr.substring(1);
      }

      folder = baseStr;
    } catch (Exception e) {
      try {
        DirectorHelper.interceptError(e);
      } catch (Throwable e2) {
      }
    }

    // Fix path for windows systems
    if (System.getProperty("os.name").indexOf("Windows") != -1) {
      folder = folder.replace('/', '\\');
    }

    return folder;
  } // end of getBase()

  /**
   * This method display the Hardware key panel and returns the buttonId upon
   * trigerring the required events in the invoked panel. When the next button
   * is pressed, it also calls the utility method to check for a license.
   * 
   * @return - Button ID
   */
  private int showHardwareKeyDialog() {

    int buttonId = STAY_IN_THE_SAME_SCREEN;

    buttonId = DirectorHelper.showDialog(hardwareKeyPanel,
                    new HashMap() {
                        {
                            put(DirectorHelper.PROPERTY_TITLE, title);
                            put(DirectorHelper.PROPERTY_HEADER, "Hardware Key");
                            put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(0x4044));
                            put(DirectorHelper.PROPERTY_BTN_SET_FOCUS,
                            Integer.toString(0x4)
                            );
                            put(DirectorHelper.PROPERTY_MAXIMUM_WIDTH, "570");
                            put(DirectorHelper.PROPERTY_MAXIMUM_HEIGHT, "450");
                        }
                    });

    if (buttonId == 4) {

      // Show the wait cursor while checking
      hardwareKeyPanel.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // Check for the hardware key
      licenseDetectedPanel.setLicenseDetected(licUtil.checkLicenseAvailablity());

      hardwareKeyPanel.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    return buttonId;
  } // end of showHardwareKeyDialog()

  /**
   * Calls the popuper dialog to confirm the quit operation
   * @return - true if quit is confirmed else false is returned
   */
  private boolean confirmCancel() {
    return showPopupDialogYesNo("Cancelling the Setup Process",
        "Are you sure you want to cancel the setup process?");
  }


  /**
   * Does all the required initialization before installation
   *
   * This is the main entry for the PADS license installation tool
   * 
   * @param args - command line arguments
   */
  public static void main(String[] args) {

    // Ready command line arguments, send to installer
    for (int i = 0; i < args.length; i++) {
        // Arguments other than "-licutil" are only logged.
        log.TRACE("value of arg is \"" + args[i].toString() + "\"", "Jar file args check");
        if(args[i].equals("-licutil")){
            log.TRACE("-licutil arg is set, setting licUtilOnly to true", "Jar file args check");
            licUtil.setLicenseUtility(true);                
        }
    }

    new LicenseTool();
    // The constructor normally exits itself. This exit covers paths that return, such as batch
    // mode.
    System.exit(0);   
  }

  private void showSplash(String splashImage, int delay) {
      log.TRACE("Opening splash screen", "showSplash");

      DirectorHelper.showDialog(splashImage, new HashMap() {
          {
              // The timeout is given in milliseconds, so a delay of 1 gives "1000".
              put(DirectorHelper.PROPERTY_TIMEOUT, Integer.toString(delay * 1000));
          }
      });

  } // end of showSplash(String splashImage)

  /**
   * Runs the batch mode
   */
  private void runBatch() {
    MSITK_DirectorProxy.getInterface31().createAndStartBatchInstall(batchFileName, isSilentMode);

    if (MSITK_DirectorProxy.getInterface26().isInstallComplete()) {
      ;
    }
  } // end of runBatch()

  private boolean showPopupDialogYesNo(String title, String message) {
      int r = JOptionPane.showConfirmDialog(getWindow(), message, title, JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);

      log.TRACE("Popup window\nTITLE: " + title + "\nQUESTION: " + message + "\nRETURNED: " + r, "showPopupDialogYesNo");

      return (r == JOptionPane.YES_OPTION);
  }

  /**
   * Initialization
   */
  private void initializeInstaller() {

    log.TRACE("Initializing installer", "initializeInstaller");

    // Properties are cleared before the title is applied. The later setProperty calls then add to
    // a known, empty state.
    DirectorHelper.init(true);

    // Clear the property values
    DirectorHelper.clearProperties();

    DirectorHelper.setProperties(new HashMap() {
        {
            put(DirectorHelper.PROPERTY_TITLE, title);
        }
    });

    // Wizard mode
    DirectorHelper.setProperty(DirectorHelper.PROPERTY_WIZARD, "true");

    // Unresizable window
    DirectorHelper.setProperty(DirectorHelper.PROPERTY_UNRESIZABLE, "true");

    // Set repack pages
    DirectorHelper.setProperty(DirectorHelper.PROPERTY_FORCE_PAGE_REPACKING, "false");

    // Preferred dimensions
    DirectorHelper.setProperty(DirectorHelper.PROPERTY_PREFERRED_WIDTH, "770");
    DirectorHelper.setProperty(DirectorHelper.PROPERTY_PREFERRED_HEIGHT, "542");

  } // end of initializeInstaller

} // end of LicenseTool
