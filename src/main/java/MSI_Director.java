/*
 * Runs a software installation either from a batch file or through a wizard of numbered dialog
 * steps. main reads the command line, and the constructor checks the install media and loads the
 * release and product names before choosing a mode. Each wizard step shows a DirectorHelper dialog
 * and passes the button code to calNextWizardStep. Licensing is delegated to LicenseKeyUtility.
 * The confirmation step starts the toolkit in skip-install mode so it reports product choices back
 * through the ShowProductSelectionEvent callbacks. installProducts then rebuilds the install set,
 * writes the project path to the registry and the working-directory variable, and restarts the
 * real install.
 */
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.toolkit.DirectorCallback33;
import com.raltetor.install.toolkit.MSITK_DirectorProxy;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.ConfirmInstallationChoicesPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.HardwareKeyPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.InstallationCompletedPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.LicChooseScheme;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.LicenseCompletedPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.LicenseDetectedPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.LicenseFileInputPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.ModifyHome;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.NetworkLicenseInputPanel;
import com.raltetor.install.toolkit.customdialogs.templates.PADS.RegUtil;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

/**
 * Acts as the listener the toolkit calls back while its product-selection page is active. It also
 * owns every wizard panel, so state entered on one step, such as the detected-license flag or the
 * chosen scheme, is still there when later steps read it.
 */
@SuppressWarnings("unchecked")
public class MSI_Director implements DirectorCallback33.ShowProductSelectionEvent {
	private static LogMessage log = new LogMessage("Install");
	
	private HardwareKeyPanel       hardwareKeyPanel         = new HardwareKeyPanel();
	private LicenseDetectedPanel   licenseDetectedPanel     = new LicenseDetectedPanel();
	private LicChooseScheme        licenseChooseSchemePanel = new LicChooseScheme();
	private ModifyHome             modifyPanel              = null;
	private LicenseFileInputPanel  licenseFileInputPanel    = new LicenseFileInputPanel();
	private NetworkLicenseInputPanel    licensePortInputPanel    = new NetworkLicenseInputPanel();
	private ConfirmInstallationChoicesPanel   confirmPanel   = new ConfirmInstallationChoicesPanel();
	private LicenseCompletedPanel  licenseCompletedPanel    = new LicenseCompletedPanel();
	/**
	 * Static, unlike the other panels, so it is built at class load together with the other static
	 * fields.
	 */
	private static InstallationCompletedPanel   installationCompletedPanel = new InstallationCompletedPanel();
	
	private static LicenseKeyUtility licUtil = new LicenseKeyUtility();
		
	private static CommonTools    tools                 = new CommonTools();
	/**
	 * Wizard-wide paths and flags are static, so runWizard, installProducts and the registration
	 * methods all read and update the same values.
	 */
	private static String buildNumber = null;
	private static String productName = "PADS";
	private static String releaseVersion = "VX.2.6";
	private static String releaseRegVersion = "VX_2_6";
	/**
	 * Environment variable name built from the product name and the underscore form of the
	 * version: "WDIR_" + product + version.
	 */
	private static String WDIR_PADS = "WDIR_" + productName + releaseRegVersion;
	private static String  title                         = null;
	private static String  targetPath                    = null;
	/**
	 * Starts from the registry default or the template path, and can be replaced through the
	 * modify dialog before installProducts writes it back.
	 */
	private static String  padsProjectPath               = null;
	/**
	 * Null when the WDIR variable is unset or empty. In that case installProducts falls back to
	 * the project path for the variable.
	 */
	private static String  wdirPath                      = null;
	/**
	 * Key under the root given to RegOpenKey. Its default (unnamed) value holds the project path.
	 */
	private static String  padsProjectRegKey             = "Software\\Mentor Graphics\\PADS" + releaseRegVersion + "\\PADS Projects";
	private static String  padsProjectTemplatePath       = "C:\\PADS Projects";

	private static String  registrationURL               = "http://www.vendor.example/products/pcb/pads/product_registration.cfm";
	private static String  emailToName                   = "PADS Product Registration";
	private static String  emailToAddress                = "registration@vendor.example";
	private static String  emailSubject                  = "e-mail registration";
	private static String  emailText                     = "email_text.txt";
	private static String  installDataDir                = "\\SDD_HOME\\pads\\win32\\";

	private static final String splash = "PADS/images/Splash_new_638x478.jpg";

	/**
	 * Set only by main before the constructor runs, and read by initializeInstaller and the
	 * constructor to avoid Swing dialogs and choose runBatch.
	 */
	private static boolean isBatchMode                  = false;
	private static String  batchFileName                = null;
	private static boolean isSilentMode                 = false;
	private String         releaseName                  = null;
	private String         prodNames[]                  = null;
	/**
	 * Stays null until the first confirmation pass fills it, and populateConfirmationDialog uses
	 * that null as its "first pass" test. productSelected then keeps it in sync with the toolkit's
	 * checkboxes.
	 */
	private ArrayList      selectedProdNames		       = null;

	private JPanel         productSelectionPanel        = null;
	private JFrame         frame                        = null;

	/**
	 * Matches the -1 result that calNextWizardStep maps to "same step".
	 */
	public final int STAY_IN_THE_SAME_SCREEN = -1;

	/**
	 * Comma-separated month name, day and year that setEAD turns into the year.month form stored
	 * in EAD.
	 */
	public static String ExactAccessVersion  = "Aug,1,2019";
    public static String EAD;

	
	private String TMPDIR_PATH;
	private String RESOURCE_PATH;
	private String HELP_BUTTON_LINK;
	private String installGuidePDF = "pads_install_admin.pdf";
	private String errDocPDF       = "troubleshooting_PADS.pdf";

	
	static{
		// Runs at class load, before main. It needs log, title and the toolkit proxy, so the
		// toolkit must already be loadable at that point.
		log.Initialize();
		setVersionInfo();
		setEAD();
	}
	
	private static void setVersionInfo(){
        title = "Example Corp Install";
        targetPath = "C:\\MentorGraphics";
	
	}
	
	/**
	 * Splits the three fields and zero-pads the month index from the toolkit. For example, an
	 * index of 3 with a year field Y gives "Y.03", and an index of 11 gives "Y.11". The day field
	 * is not used.
	 */
	private static void setEAD(){
		String expirationArray[] = ExactAccessVersion.split(",");
		int month = MSITK_DirectorProxy.getInterface33().getMonthIndex(expirationArray[0]);
		
		String monthString = Integer.toString(month);
		if(month < 10){
			monthString = "0" + monthString; 
		}
		
		EAD= expirationArray[2] + "." + monthString;
		log.TRACE("EAD=" + EAD,"setEAD");
	}
	
	/**
	 * Does all the work of a run. Validation and media loading come first, then the resource paths
	 * that the license utility and readme need, then batch or wizard mode. In wizard mode
	 * runWizard ends with System.exit, so the constructor never returns.
	 */
	public MSI_Director( String sourcePath ){

		initializeInstaller( sourcePath );
		File tmpFile = null;
		// get path to jar file folder install for all path resources
		try {
			// Resolves the folder containing the running jar or class directory. Help PDFs, the
			// readme and license resources are all looked up relative to it.
			tmpFile = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
			TMPDIR_PATH = tmpFile.getParent();
		} catch (URISyntaxException e) {
			TMPDIR_PATH = null;
		}
		RESOURCE_PATH  = TMPDIR_PATH + File.separator;
		HELP_BUTTON_LINK = RESOURCE_PATH + File.separator  + installGuidePDF;
		tools.setPathToResources(RESOURCE_PATH);
		// Must follow the RESOURCE_PATH assignment because the license utility keeps the path it
		// is given. runWizard calls isLicenseUtility on it right after this.
		licUtil.Init(title, EAD, RESOURCE_PATH);
		licenseDetectedPanel.setReadMeFilePath(RESOURCE_PATH + "Readme.htm");
		log.TRACE("Readme file path: " + RESOURCE_PATH + "Readme.htm", "MSI_Director:setReadMeFilePath");
		if ( isBatchMode ) {
			log.TRACE("Running batch mode", "MSI_Director");			
			runBatch();
		} else {
			log.TRACE("Running normal installation mode", "MSI_Director");									
			showSplash( splash, 1 );
			runWizard();
		}
	}
	
    /**
     * Each call starts a new background thread, so every visit to an EULA dialog starts another
     * load. The source path is read on the caller's thread and captured by the thread's run
     * method.
     */
    private void launchSBLF(){
    	
	    String origSource = MSITK_DirectorProxy.getInterface26().installSetGetSource();
	    	
	    new Thread( "SBLF_Thread" ){
	    	public void run(){  
	    		MSITK_DirectorProxy.getInterface32().sblfLoadData( origSource );
	    	}// end run()
	    }.start();
    } 

	/**
	 * Runs a state machine over wizard steps 0 to 8. Step 0 is the hardware key, 1 the welcome, 2
	 * to 4 licensing, 5 the EULA, 6 confirmation, 7 install and 8 completion. Any step number
	 * outside 0 to 8 ends the loop. The method always finishes with System.exit.
	 */
	private void runWizard() {
		int step = 0;
		int result = -1;
	    
		// In license-utility mode the wizard starts at the license scheme choice and skips the
		// hardware key and welcome screens. The privilege check below is also waived.
		if ( licUtil.isLicenseUtility() ) step = 2;
		   
		// begin wizardStep loop
		log.TRACE("Starting installation wizard","runWizard");
		if ( !tools.checkPrivileges() && !licUtil.isLicenseUtility() ){  
			JOptionPane.showMessageDialog(null, "\nYou must be a member of the Administrators group to run the " + productName + " Flow installation.\n\n", "Installation Warning!", JOptionPane.WARNING_MESSAGE);
		log.TRACE("You must be a member of the Administrators group to run the " + productName +" Flow installation.","runWizard");			              
			System.exit( 0 );
		}	
		// Both values are read once, before any dialog, so the confirmation and modify screens
		// show the current registry and environment settings.
		padsProjectPath = getCurrentPADSProject();
		wdirPath = getCurrentWDIR();
		while (step > -1) {
			switch (step) {
				case 0:
					log.TRACE("Hardware key releated info","runWizard:wizardStep:0");								
					result = showHardwareKeyDialog();
					step = calNextWizardStep(step, result);
				break;
			    case 1:
			    	log.TRACE("Welcome message","runWizard:wizardStep:1");								
				    result = showWelcomeDialog();
					step = calNextWizardStep(step, result);
					break;

		    	case 2:
		    		log.TRACE("Licensing options","runWizard:wizardStep:2");								
				    result = showLicenseChoices();
					step = calNextWizardStep(step, result);
					// calNextWizardStep has already moved to 3 on result 4. This overrides it so
					// the scheme dialog repeats until a scheme is chosen, and -1 means none is
					// selected.
					if ( (result == 4) && (getSelectedLicenseOption() == -1) ) {
					    JOptionPane.showMessageDialog(null, "Please select a license scheme before continuing", "License Scheme Error", JOptionPane.ERROR_MESSAGE);
					    step = 2;
					}
				break;
			    case 3:
			    	log.TRACE("Specific license selection info","runWizard:wizardStep:3");						
				    // Scheme 1 goes to the license-file panel. Any other selected value goes to
				    // the server and port panel.
				    if( getSelectedLicenseOption() == 1 ) {
				    	result = showNodelockedOption();
						step = calNextWizardStep(step, result);
				    } else {
						result = showNetworkOption();
						step = calNextWizardStep(step, result);

						// Both checks may fire in turn, each showing its own message. Either one
						// resets the step to 3 so the panel is shown again.
						if ( (result == 4) && !licensePortInputPanel.isHostnameProvided() ) {
						    JOptionPane.showMessageDialog(null, "Please enter a value for the host name", "Missing host name", JOptionPane.ERROR_MESSAGE);
						    step = 3;
						}
						if ( (result == 4) && !licensePortInputPanel.isPortNumProvided() ) {
						    JOptionPane.showMessageDialog(null, "Please enter a value for the port number", "Missing port", JOptionPane.ERROR_MESSAGE);
						    step = 3;
						}
				    }
			    	break;
		    	case 4:
			    	// A 4096 result from this dialog sends calNextWizardStep back to step 2, so
			    	// another license can be configured. Other forward results go on to the EULA.
			    	result = showOptionToAddAnotherLicense();
					step = calNextWizardStep(step, result);
		    		break;
		    	case 5:
				    // The license file path is pushed into the shell environment before the EULA
				    // only when one is configured. An empty or null path leaves the environment
				    // alone.
				    String licFile = licUtil.getMglsLicenseFile(false);
				    if ( licFile != null && !licFile.isEmpty() ) {
				    	NativeUtils nativeUtilstInstance = new  NativeUtils();
				        nativeUtilstInstance.setShellEnv( "MGLS_LICENSE_FILE=" + licFile );
				    }
					result = showEULA();
					step = calNextWizardStep(step, result);
					break;
			    case 6:
			    	// populateConfirmationDialog must run first, because on the first pass it
			    	// creates modifyPanel, which the lines below use.
			    	populateConfirmationDialog();
				    result = showConfirmationDialog();
					step = calNextWizardStep(step, result);
					// calNextWizardStep returned 7 for result 32. The decrement brings it back to
					// 6, so the confirmation repeats while no product is selected.
					if ( (result == 32) && confirmPanel.isNoProductsSelected() ) {
					    JOptionPane.showMessageDialog(null, "No products were selected, Please select one or more products to proceed.", "No Selected Products Error", JOptionPane.ERROR_MESSAGE);
					    step--;
					    break;
					}
					modifyPanel.setTargetPath( targetPath );
					modifyPanel.setPADSProjectPath( padsProjectPath );
					if(wdirPath != null)
					{
						modifyPanel.setWDIRPath(wdirPath);
						modifyPanel.setPADSProjectPathUsedForWDIR(false);
					}
					// Result 8192 also advanced to 7 by default. After the modify dialog closes,
					// the decrement returns to 6 so the confirmation is rebuilt with the edited
					// paths.
					if( result == 8192 ) {
			    		showModifyDialog();
			    		step--;
			    	}
					//If there is a change in target string, then just make sure everything is good. 
					modifyPanel.updateIfTargetChange();
					
					// Pulls the possibly edited values back into the static fields that
					// installProducts and registerViaEmail read. This happens on every pass,
					// including the repeat passes.
					targetPath    = modifyPanel.getTargetPath();
					padsProjectPath = modifyPanel.getPADSProjectPath();
					wdirPath = modifyPanel.getWDIRPath();
					break;
				case 7:
					DirectorHelper.dismiss();
					// Only 128, which means the install completed, lets the wizard reach the
					// completion step. A cancel (64) or unknown status (-1) exits at once.
					result = installProducts();
				    if ( result != 128 ){
					    System.exit( 0 );
				    }
				    step = step + 1;
				    break;
					
				case 8:
				    // frame is the window created in populateConfirmationDialog, hidden here
				    // before the completion panel is shown.
				    frame.setVisible( false );
				    result = showCompletion();
					// calNextWizardStep moves from 8 to 9 for most results, and step 9 falls to
					// the default branch that ends the loop.
					step = calNextWizardStep(step, result);

					// Registration is offered only on result 128. Internet registration takes
					// precedence if both options report true.
					if ( result == 128) {
					    if ( installationCompletedPanel.isRegisterViaInternet() ) {
						    registerViaInternet();
					    } else if ( installationCompletedPanel.isRegisterViaEmail() ) {
						    registerViaEmail();
					    }
					 } 
					break;
				default:
					step = -2; // force to exit while loop
			}
		    // Codes 64 and 1024 keep the same step. If the user declines the confirmation, the
		    // loop shows that step's dialog again.
		    if ( (result == 64) || (result == 1024) ) {
		    	if ( confirmCancel() ) {
		    		log.TRACE("Exiting process. Button CANCEL/DISAGREE clicked: " + result, "runWizard");									
		    		System.exit( 0 );
		    	}
		    }
	    } // end while loop


		// Termination processing code here
		log.TRACE("Normal exit.\nProcess finished!", "runWizard");										
		DirectorHelper.dismiss();
	    System.exit( 0 );
	}
	
	/**
	 * Rebuilds the install set from scratch with the final target path and selected products, then
	 * prepares the folders, registry value and WDIR variable before restarting the install. The
	 * return value follows the codes runWizard checks: 128 completed, 64 cancelled, -1 unknown.
	 */
	private int installProducts(){
		int retval = -1;
		String source			= MSITK_DirectorProxy.getInterface26().installSetGetSource();
		String vco				= MSITK_DirectorProxy.getInterface26().installSetGetVCO();

		log.TRACE("installProducts()"
				+ "\nOriginal Source: " + source
				+ "\nTarget Path: " + targetPath
				+ "\nOriginal VCO: " + vco, "InstallProducts");			

		MSITK_DirectorProxy.getInterface26().createInstallSet(source, targetPath, vco, false,  false, true );		
		MSITK_DirectorProxy.getInterface26().installSetAddRelease  (releaseName);
	
		// selectedProdNames is non-null here only if a confirmation pass filled it, which step 6
		// always runs before step 7.
		for (int i = 0; i < selectedProdNames.size(); i++) {
			MSITK_DirectorProxy.getInterface26().installSetAddProduct((String)selectedProdNames.get(i));
		}
		
		createTargetIfNeeded( targetPath );

		createTargetIfNeeded( padsProjectPath );
		configurePADSProject( padsProjectPath );
		// With no WDIR setting found at start-up and none entered in the modify dialog, the
		// project path is used as the working directory.
		if(wdirPath != null)
		{
			configureWDIR( wdirPath );
		}
		else
		{
			configureWDIR( padsProjectPath );	
		}

		MSITK_DirectorProxy.getInterface33().restartInstall();
		
			
		if( MSITK_DirectorProxy.getInterface26().isInstallComplete() == true){
			retval = 128;
		} 
		else if (  MSITK_DirectorProxy.getInterface26().isInstallCancelled() == true){
			retval = 64;	
		
		} 
		else {
			retval = -1;
			System.out.println("Error getting install status ...");
		}
	
		return retval;
	}
	
	/**
	 * On the first call only, it creates the modify panel, builds an install set that skips
	 * installing and the SBLF load, and registers this object for product-selection events. It
	 * then runs the toolkit so the user-selected products can be read back. Every call refreshes
	 * the confirmation panel text and free space.
	 */
	private void populateConfirmationDialog(){
		// The install set and product selection are only built on the first pass
	
		if ( selectedProdNames == null ){
		    modifyPanel  = new ModifyHome();
			String source = MSITK_DirectorProxy.getInterface26().installSetGetSource();
			String vco = MSITK_DirectorProxy.getInterface26().installSetGetVCO();
			MSITK_DirectorProxy.getInterface26().createInstallSet(source, targetPath,
					vco, false, false, true);
			MSITK_DirectorProxy.getInterface26()
			.installSetAddRelease(releaseName);
	
			MSITK_DirectorProxy.getInterface32().installSetSkipInstall(true);
			MSITK_DirectorProxy.getInterface33().installSetSkipSBLF(true);
			MSITK_DirectorProxy.getInterface33().listenForTargetList();
			MSITK_DirectorProxy.getInterface33().installSetAddShowProdSelEvent(this);
			createTargetIfNeeded( targetPath );
			frame = (JFrame)DirectorHelper.getWindow( true );
			
		    frame.setVisible( false );
			// The first start in the JVM uses createAndStartInstall with the frame as parent.
			// Later starts reuse the running install through restartInstall.
			if ( firstTime ){
				MSITK_DirectorProxy.getInterface30().createAndStartInstall( frame );
				firstTime = false;
			}
		    else{
				MSITK_DirectorProxy.getInterface33().restartInstall();
		    }
		    int selectedProdCount = MSITK_DirectorProxy.getInterface32().installSetGetUserSelectedProductsCount();
			// A negative count leaves selectedProdNames null, so the next visit to step 6 repeats
			// the whole first-pass setup.
			if(selectedProdCount >= 0)
			{
				selectedProdNames = new ArrayList(selectedProdCount);
			  for(int i = 0; i < selectedProdCount; i ++ )
			  {
				  selectedProdNames.add(MSITK_DirectorProxy.getInterface32().installSetGetUserSelectedProducts(i));  
			  }
			}	
			modifyPanel.setTargetPathComboBoxList(MSITK_DirectorProxy.getInterface33().getTargetListArray());
						
		}
					
		log.TRACE(selectedProdNames, "populateConfirmationDialog");
		confirmPanel.buildProductListText( targetPath, releaseName, selectedProdNames );
		confirmPanel.setPADSProjectPath(padsProjectPath);
		confirmPanel.setAvailableSpace(getAvailableSpace(targetPath));
	}
	
	/**
	 * Called by the toolkit once this object is registered, which only happens after modifyPanel
	 * has been created in populateConfirmationDialog.
	 */
	public void showProductSelection( JPanel productSelectionPanel ){
		this.productSelectionPanel = productSelectionPanel;	
		modifyPanel.setProductSelectionPanel( this.productSelectionPanel );
	}
	// section for ShowProductSelection Event
	public void diskSpaceRequired( String spaceRequired ){
		confirmPanel.setSpaceRequired( spaceRequired );
	} 
	/**
	 * Adds a name only if absent and removes it only if present, so repeated events leave no
	 * duplicates. Events arriving before the list exists are ignored. The parameter shadows the
	 * static productName field.
	 */
	public void productSelected( String productName, boolean selected ){
		if ( (null != selectedProdNames) && selectedProdNames.contains(productName) && (selected == false)){
			selectedProdNames.remove(productName);
		} 
		else if ((null != selectedProdNames) && ( selectedProdNames.contains(productName) == false) && (selected == true)){
			selectedProdNames.add(productName);
		}
	}

	private int showCompletion(){
		String selections[] = {"selections"};
		// Clears the "selections" property set during the wizard before the final page is shown.
		DirectorHelper.unsetProperties(selections);

		String readmePath =  RESOURCE_PATH  + "Readme.htm";
		installationCompletedPanel.setReadmeFilePath(readmePath);
		return DirectorHelper.showDialog(installationCompletedPanel, new HashMap() {
			{ 
				put(DirectorHelper.PROPERTY_TITLE, title);
				put(DirectorHelper.PROPERTY_HEADER, "PADS Installation Complete");
				put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(16512));
			}
	    });
	}
	
	private void showModifyDialog(){
		int result = 0;
		result = DirectorHelper.showDialog(modifyPanel, new HashMap() {
			{
			    put(DirectorHelper.PROPERTY_TITLE, title);
			    put(DirectorHelper.PROPERTY_HEADER,  "Modify Product Selection and/or Paths");
			    put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(16512));
			    put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(32));
			}
		});
		// help button: open the install guide and show the dialog again
		if( result == 16384 ) {
			tools.openByFileAssoc(HELP_BUTTON_LINK);
			showModifyDialog();
    	}
	}

	private int showConfirmationDialog(){
		int result = 0;
		
		result = DirectorHelper.showDialog(confirmPanel, new HashMap() {
			{
			    put(DirectorHelper.PROPERTY_TITLE, title);
			    put(DirectorHelper.PROPERTY_HEADER,  "Confirm Installation Choices");
			    put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(24672));
			    put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(32));
			}
		});
		return result;
	}
	private int showLicenseChoices() {
		log.TRACE( "Displays the licensing option available for the customers namely floating and node locked.",
			    "showLicenseChoices" );
		int retval = DirectorHelper.showDialog( licenseChooseSchemePanel, new HashMap() {
			{
			    put( DirectorHelper.PROPERTY_TITLE, title );
			    put( DirectorHelper.PROPERTY_HEADER, "Choose Licensing Configuration" );
			    put( DirectorHelper.PROPERTY_BTN_SET, Integer.toString(16454) );
			    put( DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(4) );
			}
		    } );
		log.TRACE( "DirectorHelper.showDialog() returned value: " + retval, "showLicenseChoices" );
		return retval;
    }
    
    /**
     * Returns -1 when no scheme is selected, which runWizard treats as "no choice made".
     */
    private int getSelectedLicenseOption() {
    	return licenseChooseSchemePanel.getSelectedScheme();
    }

	private int showNetworkOption() {
	    int result = DirectorHelper.showDialog(licensePortInputPanel, new HashMap() {
		{
		    put(DirectorHelper.PROPERTY_TITLE, title);
		    put(DirectorHelper.PROPERTY_HEADER, "Set Port and Server");
		    put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(16454));
		    put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(4));
		}
	    });
	    // On result 4 the license utility installs the server license and its return value
	    // replaces the dialog result. That means calNextWizardStep acts on the utility's code, not
	    // the button.
	    if( result == 4 ) {
	    	result = licUtil.installNetworkLicense(licensePortInputPanel, errDocPDF, result);
	    } else if( result == 64 && confirmCancel() ) {
	    	System.exit(0);
		}
	    return result;
	}
    
	private int showNodelockedOption() {
	    int result  = DirectorHelper.showDialog(licenseFileInputPanel, new HashMap() {
		{
		    put(DirectorHelper.PROPERTY_TITLE, title);
		    put(DirectorHelper.PROPERTY_HEADER, "Enter License File");
		    put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(16454));
		    put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(4));
		}
	    });
	    
	    // Like the network path, the license utility's return value replaces the button code that
	    // decides the next step.
	    if( result == 4 ) {
	    	result = licUtil.installNodelockLicense(licenseFileInputPanel, errDocPDF);
	    	
	    }  else if( result == 64 && confirmCancel() ) {
	    	System.exit(0);
	    }

	    return result;
	}
    
    private int showOptionToAddAnotherLicense() {
    	
    	// The warning is added only when a server license is present while the license-file scheme
    	// (1) is selected.
    	if ( licUtil.isContainsServerLicense() && (getSelectedLicenseOption() == 1) ) {
		    licenseCompletedPanel.addWarning();
		}
	    
	    licenseCompletedPanel.setMglsLicenseFile( licUtil.getMglsLicenseFile(true) );
	    
	    return DirectorHelper.showDialog(licenseCompletedPanel, new HashMap() {
		{
		    put(DirectorHelper.PROPERTY_TITLE, title);
		    put(DirectorHelper.PROPERTY_HEADER, "Licensing Configuration Complete");
		    put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(20548));
		    put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(4));
		}
	    });
	}
    
    private int showWelcomeDialog() {
		int result = 0;
		// The detected-license flag comes from showHardwareKeyDialog. It selects the button set
		// here, and calNextWizardStep also uses it to jump straight to the EULA.
		if( licenseDetectedPanel.isLicenseDetected() )
		{
			result = DirectorHelper.showDialog( licenseDetectedPanel, new HashMap() {
			    {
					put( DirectorHelper.PROPERTY_TITLE, title);
					put( DirectorHelper.PROPERTY_HEADER, "Welcome to PADS Installation" );
					put( DirectorHelper.PROPERTY_BTN_SET, Integer.toString(20548) );
					put( DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(4) );
					}
				} );
		} else {
			result = DirectorHelper.showDialog( licenseDetectedPanel, new HashMap() {
			{
			    put(DirectorHelper.PROPERTY_TITLE, title);
			    put(DirectorHelper.PROPERTY_HEADER, "Welcome to PADS Installation");
			    put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(49220));
			    put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(4));
			}
		    });
		}
		return result;
	}
    /**
     * Maps a dialog result to the next step. -1, 64, 1024 and 16384 (help) keep the current step,
     * 2 goes back one, 4096 goes to step 2, and anything else advances by one. Example: step 1
     * with result 4 and a detected license gives 5, skipping licensing. Without a license it gives
     * 2.
     */
    private int calNextWizardStep( int step, int result ) {
	    if ( result == -1 ) return step;
	    int retval = step  + 1;
	    switch (result) {
		case 2:
		    retval = step - 1;
		    break;
		// There is no break after opening the help file, so this case falls into the "stay on the
		// same step" branch.
		case 16384:
			tools.openByFileAssoc(HELP_BUTTON_LINK);		
		case 64:
		case 1024:
		    retval = step;
		    break;
		case 4096:
		    retval = 2;
		    break;
		case 4:
			if ( (step == 1) && (licenseDetectedPanel.isLicenseDetected()) )
			    retval = 5;
			break;
		case 32768:
			if ( step == 1 )
			    retval = 5;
			break;
	    }

	    return retval;
    }
	
	
	// window of the dialog currently shown, used as parent for popups
	private Window getWindow(){
		try {
			// Looks up a view by element name, trying "messageIcon" and then "fileReader". A null
			// return lets JOptionPane fall back to its default parent.
			View view = DirectorHelper.getView("messageIcon");
			if (view == null) {
				view = DirectorHelper.getView("fileReader");
			}
			if (view == null) {
				return null;
			}
			return SwingUtilities.getWindowAncestor(view.getContainer());
		} catch (Exception e) {
			// interceptError is wrapped so that a failure while reporting the error cannot escape.
			// The popup then just gets no parent.
			try {
				DirectorHelper.interceptError(e);
			} catch (Throwable ignored) {
				// do nothing
			}
			return null;
		}
	}
	
	/**
	 * Finds the folder above the one holding installData.xml.gz on the system class path. Example:
	 * a resource at "file:/C:/media/data/installData.xml.gz" resolves "../" to "/C:/media/".
	 * Stripping leading slashes gives "C:/media/", and on Windows that becomes "C:\media\". Only
	 * "%20" is decoded. Without the resource the result is ".".
	 */
	private String getBase() {
		String base = "";

		URL url = ClassLoader.getSystemResource("installData.xml.gz");

		if (url == null) {
			base = new File(".").toString();
		} else {
			try {
				URL url1 = new URL(url, "../");
				base = url1.getFile().replaceAll("%20", " ");

				// A URL path on Windows keeps a slash before the drive letter. Removing every
				// leading slash leaves a usable drive path.
				while (base.length() > 0 && base.charAt(0) == '/')
					base = base.substring(1);
			} catch (Exception e) {
				try {
					DirectorHelper.interceptError(e);
				} catch (Throwable ignored) {
					// do nothing
				}
			}
		}

		if (System.getProperty("os.name").indexOf("Windows") != -1)
			base = base.replace('/', '\\');

		return base;
	}
	
	private int showHardwareKeyDialog() {
    	int result =0;
	    result = DirectorHelper.showDialog(hardwareKeyPanel, new HashMap() {
		{
		    put(DirectorHelper.PROPERTY_TITLE, title);
		    put(DirectorHelper.PROPERTY_HEADER, "Hardware Key");
		    put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(16452));
		    put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(4));
		    put(DirectorHelper.PROPERTY_MAXIMUM_WIDTH, "570");
		    put(DirectorHelper.PROPERTY_MAXIMUM_HEIGHT, "450");
		}
	    });
	    // Only result 4 runs the license check. Its outcome is stored on the welcome panel for the
	    // next step. The wait cursor covers the check, which may take a while.
	    if( result == 4 ) {
	    	
	    	hardwareKeyPanel.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    	licenseDetectedPanel.setLicenseDetected(licUtil.checkLicenseAvailablity());
	    	hardwareKeyPanel.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	
	    }
	    return result;
	}	
	
	
    private boolean confirmCancel() {
    	return showPopupDialogYesNo("Cancelling the Setup Process", "Are you sure you want to cancel the setup process?");
    }
    
	private int showEULA(){
		
		launchSBLF();

		return DirectorHelper.showDialog( "basic_templates/EULADialog.html", new HashMap() {
		{
		    put(DirectorHelper.PROPERTY_TITLE, title);
		    put(DirectorHelper.PROPERTY_HEADER, "License Agreement");
		    put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(19456));
		    put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(1024));
		}
	    });
	}
	
	private int showSecondaryEULA() {

		launchSBLF();
	
		// Same button codes as showEULA, so its result fits the same step mapping.
		return DirectorHelper.showDialog( "PADS/templates/secondaryEULADialog.html", new HashMap() {
		{
		    put(DirectorHelper.PROPERTY_TITLE, title);
		    put(DirectorHelper.PROPERTY_HEADER, "Additional License Agreement");
		    put(DirectorHelper.PROPERTY_BTN_SET, Integer.toString(19456));
		    put(DirectorHelper.PROPERTY_BTN_SET_FOCUS, Integer.toString(1024));
		}
	    });
	}

	/**
	 * Ensures createAndStartInstall runs only once per JVM. Later confirmation setups call
	 * restartInstall instead.
	 */
	static boolean firstTime = true;

	
	//MSIDirector API
	public static void main( String args[] )
	{
		boolean    sourceSpecified = false;
		String     source          = null;
		
		String jvm_path = System.getProperty("java.library.path");
		// Puts "bin" ahead of the existing native library path.
		System.setProperty("java.library.path", "bin;" + jvm_path);

		try {
		         // Clearing ClassLoader's cached sys_paths makes the next System.loadLibrary
		         // re-read java.library.path, so the change above takes effect. Reflection
		         // failures are only printed and the run goes on.
		         Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
		         fieldSysPath.setAccessible(true);
		         fieldSysPath.set(null, null);
		} catch (Exception ie){
			ie.printStackTrace();
		}
		
		for (int i = 0; i < args.length ; i++ ) {
			if (args[ i ].compareToIgnoreCase("-src") == 0) {
				// Both value options consume the next argument. A value equal to another option
				// name is therefore taken as a value, not parsed as an option.
				source = args[ ++i ];
				sourceSpecified = true;
			
			}
			if ( args[ i ].compareToIgnoreCase("-batch") == 0 ) {
				batchFileName = args[ ++i ];
				isBatchMode   = true;
				// Sets headless mode so AWT does not need a display when the batch install runs.
				System.setProperty("java.awt.headless", "true");
			}
			if ( args[ i ].compareToIgnoreCase("-silent") == 0 ) {
				isSilentMode = true;
			}
		}

		// Without -src nothing is installed. The program prints an error and exits with status 0.
		if ( sourceSpecified )
		    new MSI_Director( source );
		else {
		    System.out.println( "Error initializing installer" );
		    System.out.flush();
		}

		System.exit( 0 );
	}
	
	/**
	 * When nothing exists at the path, it creates the directory and any missing parents. An
	 * existing path, directory or file, is left untouched.
	 */
	private void createTargetIfNeeded(String path) {
		File target = new File(path);

		if (target.exists()) {
			if (target.isDirectory()) {
			
			} else {
				
			}

		} else {
			if (target.mkdirs()) {
		
			} else {
			
			}
	    }
	}
	
	
	private String getAvailableSpace(String path) {
	    long space = 0;
	    
	    File root = new File(path);

	    // Converts bytes to whole megabytes by integer division. For example, 5,368,709,120 free
	    // bytes gives "5120". A path that does not exist reports 0.
	    space = (root.getFreeSpace() / 1024 / 1024);
	    
	    Long l = new Long(space);
	    
	    return l.toString();
	}
	
	private void showSplash( String splashImage, final int seconds ) {
		log.TRACE( "Opening splash screen", "showSplash" );
		DirectorHelper.showDialog( splashImage, new HashMap() {
		{
		    // The timeout is in milliseconds, so the constructor's 1 second becomes "1000".
		    put( DirectorHelper.PROPERTY_TIMEOUT, Integer.toString(seconds * 1000) );
		}
	    } );
	}
		
	/**
	 * True only for the Yes button. No, closing the dialog (-1) or any other result counts as
	 * "don't cancel".
	 */
	private boolean showPopupDialogYesNo(String title, String message){
		int result = -1;
		result = JOptionPane.showConfirmDialog(this.getWindow(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		log.TRACE( "Popup window"
				+ "\nTITLE: " + title
				+ "\nQUESTION: " + message
				+ "\nRETURNED: " + result, "showPopupDialogYesNo" );
			
		return (result==JOptionPane.YES_OPTION);
	}
	
	
	
	private void initializeInstaller( String source ){
        // Requires toolkit interface version 3.3. An incompatible installed toolkit ends the
        // process with status 1 before any dialog is shown.
        if (!MSITK_DirectorProxy.getInterface().isVersionSupported(3,3)) {
            System.out.println("An incompatable version of the Example Corp Installer exists on this system.");
            System.out.println("Please re-execute this installer with the \"-force\" command line argument.");
            System.out.flush();
            System.exit(1);
        }

		// The media folder must contain _msidata. The error is a Swing dialog in wizard mode and
		// console output in batch mode, and both exit with status 1.
		if ( !(new File(source, "_msidata")).exists() ) {
			String msg = "Source not found. Make sure the _msidata directory is available next to this executable.";
			if ( !isBatchMode ){			
			   	JOptionPane.showMessageDialog( null, "\n " + msg, "Source Error", JOptionPane.ERROR_MESSAGE );
			} else {
				System.out.println( msg );
				System.out.flush();
			}
			System.exit(1);
		}
			
		MSITK_DirectorProxy.getInterface26().createInstallSet(source);
		MSITK_DirectorProxy.getInterface50().installSetParseVCD(source);
		if ( MSITK_DirectorProxy.getInterface26().installSetGetReleaseCount() < 1 ) {
		    System.out.println( "Error reading install media" );
		    System.out.flush();
		    System.exit( 1 );
		}
		// Selects the first release, since the product count and names below are read for the
		// currently selected release.
		MSITK_DirectorProxy.getInterface26().installSetGetRelease( 0 );
		
	    int productCount = MSITK_DirectorProxy.getInterface26().installSetGetProductCountForRelease();
	    if ( productCount < 1 ) {
			System.out.println ("Error reading product information");
			System.out.flush();
			System.exit( 1 );
		} 
		releaseName = MSITK_DirectorProxy.getInterface26().installSetGetReleaseName();
		prodNames = new String[ productCount ];
	    for ( int i = 0; i < productCount; i++ ) {
			// Selects product i, then reads the current product's name, so these two calls must
			// stay in this order.
			MSITK_DirectorProxy.getInterface26().installSetGetProduct( i );
			prodNames[ i ] = MSITK_DirectorProxy.getInterface26().installSetGetProductName();
		}
	    
		log.TRACE("Initializing installer","initializeInstaller");															
	    // Resets DirectorHelper and sets the wizard-wide properties. Each dialog's own map then
	    // only adds its title, header and buttons.
	    DirectorHelper.init( true );
	    DirectorHelper.clearProperties();
	    DirectorHelper.setProperties(new HashMap() {
		{
		    put(DirectorHelper.PROPERTY_TITLE, title);
		}
	    });
	    DirectorHelper.setProperty( DirectorHelper.PROPERTY_WIZARD, "true" );
	    DirectorHelper.setProperty( DirectorHelper.PROPERTY_UNRESIZABLE, "true" );
	    DirectorHelper.setProperty( DirectorHelper.PROPERTY_FORCE_PAGE_REPACKING, "false" );
	    DirectorHelper.setProperty( DirectorHelper.PROPERTY_PREFERRED_WIDTH, "770" );
	    DirectorHelper.setProperty( DirectorHelper.PROPERTY_PREFERRED_HEIGHT, "542" );
	}
	
	
	private void runBatch() {
	    // The batch file and silent flag come from main's -batch and -silent options.
	    MSITK_DirectorProxy.getInterface31().createAndStartBatchInstall(batchFileName, isSilentMode);
	    if ( MSITK_DirectorProxy.getInterface26().isInstallComplete() == true ){
	    
	    }
	}
	
	// registry root -2147483647 (0x80000001), access mask 983103 (0xF003F)
	private String getCurrentPADSProject(){
		// Falls back to the template path unless the registry default value is readable and longer
		// than one character. Index 1 of the RegOpenKey result is the status, with 0 meaning
		// success, and index 0 is the handle.
		String projectPath = padsProjectTemplatePath;
		int[] keyHandle = RegUtil.RegOpenKey(-2147483647, padsProjectRegKey, 983103);
		if ( keyHandle[1] == 0){
			String result = new String(RegUtil.RegQueryValueEx( keyHandle[0], "" ));
			RegUtil.RegCloseKey(keyHandle[0]);
			if ( result.length() > 1 ){
				projectPath = result.trim();
			}
		}
		return projectPath;
	}
	
	/**
	 * If the key does not open, it creates the key, closes it and reopens it with the same access
	 * mask. It then writes the path as the default value. When both open and create fail, nothing
	 * is written.
	 */
	private void configurePADSProject( String path ){
		int[] keyHandle = RegUtil.RegOpenKey(-2147483647, padsProjectRegKey, 983103);
		if ( keyHandle[1] != 0){
			keyHandle = RegUtil.RegCreateKeyEx(-2147483647, padsProjectRegKey);
			if ( keyHandle[1] == 0){
				RegUtil.RegCloseKey(keyHandle[0]);
				keyHandle = RegUtil.RegOpenKey(-2147483647, padsProjectRegKey, 983103);
			}
		}
		if ( keyHandle[1] == 0){
			RegUtil.RegSetValueEx(keyHandle[0], "", path);
			RegUtil.RegCloseKey(keyHandle[0]);
		}	
	}

	/**
	 * True only when SDD_USELOCALENV is ADMIN, POWER_USER or USER, ignoring case. The result tells
	 * tools.setenv whether to set the variable locally.
	 */
	private boolean isLocalEnvironment() {
		boolean isLocal = false;
		String sddUseLocalEnv = System.getenv("SDD_USELOCALENV");
		if ((sddUseLocalEnv != null) && (sddUseLocalEnv.equalsIgnoreCase("ADMIN")
				|| sddUseLocalEnv.equalsIgnoreCase("POWER_USER")
				|| sddUseLocalEnv.equalsIgnoreCase("USER"))) {
			isLocal = true;
		}
		return isLocal;
	}
	/**
	 * Returns the WDIR value without empty entries or any entry under SDD_HOME standard, in either
	 * slash form. For example, "C:\a;;D:\SDD_HOME\standard\x;E:\b" becomes "C:\a;E:\b". It returns
	 * null only when the variable is unset or empty. If every entry is filtered out, it returns
	 * "", which callers treat as a set value.
	 */
	private String getCurrentWDIR(){
		String result = System.getenv(WDIR_PADS);
		if(result != null && result.length() > 0)
		{
			// Remove standard path(s)
			String paths[] = result.split(";");
			result = "";
			for(int i = 0; i < paths.length; i ++)
			{
				if(paths[i].length() > 0 && 
				   paths[i].indexOf("SDD_HOME\\standard") == -1 &&
				   paths[i].indexOf("SDD_HOME/standard") == -1)
				{
					if(result.length() > 0)
					{
						result += ";";
					}
					result += paths[i];
				}
			}
		}
		else
		{
			result = null;
		}
		return result;
	}
	private void configureWDIR( String path ){
		tools.setenv(WDIR_PADS, path, isLocalEnvironment());
	}

	private void configureAutomaticUpdates(boolean updatesSetting){
		// Writes the "Installed" flag as "1" or "0" only if the update key already exists. The key
		// is not created.
		int[] keyHandle = RegUtil.RegOpenKey(-2147483647, "Software\\Mentor Graphics\\" + productName + releaseRegVersion + "\\" + productName + " Update", 983103);
		if ( keyHandle[1] == 0){
			RegUtil.RegSetValueEx(keyHandle[0], "Installed", (updatesSetting) ? "1" : "0");
			RegUtil.RegCloseKey(keyHandle[0]);
		}
	}

	private void registerViaInternet(){
		String  osName            = System.getProperty("os.name").toLowerCase();
		Runtime rt                = Runtime.getRuntime();
		boolean failureOccurred   = false;

  		try{
  			// On Windows, "cmd /C start" opens the URL with the default handler. Elsewhere, a
  			// shell command joins the browser names with "||", so each browser is tried only if
  			// the one before it failed.
  			if(osName.indexOf("win") >= 0){ // covers windows alias
  				rt.exec(new String[] {"cmd.exe", "/C", "start", registrationURL });
  			}else{
  				// other platforms: try a list of browsers one after another
  				String[] browsers = {"firefox", "mozilla", "konqueror", "epiphany", "netscape", "opera", "links", "lynx" };

  				StringBuffer cmd = new StringBuffer();
  				for (int i=0; i<browsers.length; i++)
  				    cmd.append( (i==0  ? "" : " || " ) + browsers[i] +" \"" + registrationURL + "\" ");

  				rt.exec(new String[] { "sh", "-c", cmd.toString() });
  			}
  		}catch(IOException ioe){
  			failureOccurred = true;
  			ioe.printStackTrace();
  		}

  		if(failureOccurred){
  			JOptionPane.showMessageDialog(null,
  																		"\n\n The system failed to invoke your default web browser while attempting to access: \n\n " +
  																		registrationURL + "\n\n", "Browser Error", JOptionPane.WARNING_MESSAGE);
  		}

  }
  private void registerViaEmail() {
  	String       ls               = "\\";
  	// Builds the message file path as target\ + product name + version + the data folder + the
  	// text file name, always with backslash separators.
  	String       instDir          = targetPath+ls+productName+releaseVersion+installDataDir;
  	String       filename         = instDir+emailText;
  	File         file             = new File(filename);
  	BufferedReader reader          = null;
  	String       line             = null;
  	StringBuffer buf              = null;
  	boolean      failureOccurred  = false;


  	// A missing message file ends the method with console and log output only. No dialog is shown.
  	if(!file.exists()){
  		log.TRACE( "Email message text file\n" + filename + "\ndoes not exist!", "registerViaEmail" );
  		System.out.println("Email message text file " + filename + " does not exist!");
  		return;
  	}else if( Desktop.isDesktopSupported() ) {
		Desktop desktop = Desktop.getDesktop();
		if( desktop.isSupported(Desktop.Action.MAIL) ) {
	  		try{
	  			reader = new BufferedReader(new FileReader(file));
	  			buf = new StringBuffer("");
	  			while((line = reader.readLine())!=null) buf.append(line+"\n");
				// should follow specification for subject string and within reason length of included text
				// MUST conform to RFC2368
		  			URI uri = new URI( "mailto", "\"" + emailToName + "\" <" + emailToAddress + ">?"
		  																	 + "SUBJECT=" + emailSubject + "&BODY="
		  																	 + buf.toString(), null);
					// The multi-argument URI constructor quotes characters that are not legal in a
					// URI, so the file text with its "\n" line ends can go into the body.
					desktop.mail( uri );
	  		}catch(IOException ioe){
	  			failureOccurred = true;
	  			ioe.printStackTrace();
	  		}catch (URISyntaxException e) {
	  			failureOccurred = true;
				e.printStackTrace();
			} catch (UnsupportedOperationException e) {
				failureOccurred = true;
				e.printStackTrace();
			} finally {
				try {
					if(reader != null) reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			failureOccurred = true;
		}
	} else {
		failureOccurred = true;
	}

    // Any failure shows the same dialog: no desktop support, no mail action, a read or URI error,
    // or a mail call error. The local title shadows the static wizard title.
    if ( failureOccurred ) {
         System.out.println("Send Mail failed");
         StringBuffer title = new StringBuffer("Send Mail Error");
         StringBuffer message = new StringBuffer("Unable to send email\n");
             message.append("Are you sure that you have setup an email account?\n");
             message.append("\n\n");
             message.append("You can register your software via the startup menu, " + productName + " " +
                            releaseVersion + " (32-bit) -> " + productName + " Register Online " + releaseVersion);
         JOptionPane.showMessageDialog(null, message.toString(), title.toString(), JOptionPane.ERROR_MESSAGE);
    }

  }
}
