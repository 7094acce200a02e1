package com.raltetor.install.toolkit;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.scripting.ScriptLauncher;
import com.raltetor.licensing.sblf.SBLF;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.JFrame;

/** This class is used to control MSI process and provide 
 *  additional functionality for existing MSITK applications.
 *  Functionality includes install set creation, manipulation and
 *  search functions, and retrieval of selected installation information.
**/  

public class MSITK_DirectorProxy implements DirectorAccess26, DirectorAccess30, DirectorAccess31, DirectorAccess32,
    DirectorAccess33, DirectorAccess50, IPWDiskSpaceRequiredMsg.Listener, IPWProductSelectMsg.Listener,
    IPWSetPersistentSourceTargetMsg.Listener
{


   /**
    * Install set built by createInstallSet; every installSet* call returns false, -1 or null, or
    * does nothing, while this is null.
    */
   private MSITK_installSet is   = null;
   private Install          msi  = null;
   /**
    * Cursor set by installSetGetRelease and installSetAddRelease; product calls act on this
    * release only.
    */
   MSITK_installSet.Rls      currentRls  = null;
   MSITK_installSet.Prod     currentProd = null;
   private LinkedList targetList = null;


  /**
   * MSI API Interface Version number
   */
  private static final int  MAJOR_VERSION = 5;
  private static final int  MINOR_VERSION = 0;
  /**
   * Lazily created on first getInterface call; creation is unsynchronized, so two threads racing
   * on the first call could each build an instance.
   */
  private static MSITK_DirectorProxy instance = null;


  /**
   * Constructor
   */
  private MSITK_DirectorProxy() {}
  private static MSITK_DirectorProxy getInstance()
  {
    if ( null == instance ) {instance = new MSITK_DirectorProxy();}

    return instance;
  }

  /**
   * This method allows the user to determine if the API version expected
   * is compatible with the version of the MSI Toolkit.
   * @param major Major version number of expected MSI API version.
   * @param minor Minor version number of expected MSI API version.
   * @return A boolean value. True indicates that the version is supported. False
   *     indicates that the version is not supported ( a later version of the MSI fwk is required)
   */
  public boolean isVersionSupported(int major, int minor) {
    boolean supported = false;
    // A newer major version accepts any requested minor; with MAJOR 5 and MINOR 0, (3,3) and (5,0)
    // pass but (5,1) and (6,0) fail.
    if( MSITK_DirectorProxy.MAJOR_VERSION > major ) {
      // We're much newer
      supported = true;
    }
    else if( (MSITK_DirectorProxy.MAJOR_VERSION == major) && 
             (MSITK_DirectorProxy.MINOR_VERSION >= minor)  ){
    	supported = true;
    }
    return supported;
  }


  public static com.raltetor.install.toolkit.DirectorAccess getInterface () 
  {
    // Both accessors hand out the same singleton, so install set and cursors are shared by every
    // caller.
    return (DirectorAccess)getInstance();
  }

  public static com.raltetor.install.toolkit.DirectorAccess26 getInterface26 () 
  {
    return (DirectorAccess26)getInstance();
  }

  public static DirectorAccess30 getInterface30()
  {
    return getInstance();
  }

  public static DirectorAccess31 getInterface31()
  {
    return getInstance();
  }

  public static DirectorAccess32 getInterface32()
  {
    return getInstance();
  }

  public static DirectorAccess33 getInterface33()
  {
    return getInstance();
  }

  public static DirectorAccess50 getInterface50()
  {
    return getInstance();
  }


    /** Returns true if the install was cancelled by the user.
     *  @return True if the install was cancelled.
    **/
    public boolean isInstallCancelled()
    {
      // Install status 2 means the install was cancelled
      return (Install.getInstallStatus() == 2);
    }

    /** Returns the session Target for a multi-session install.
     *  @return The session target.
    **/
    public String getSessionTarget()
    {
      return (InstallationSessionMgr.getInstance().getSessionTarget());
    }

    /** Sets the target text field of a single-session install.
     *  @return Void.
    **/
    public void setTargetText(String tText)
    {
      Install.setTargetText(tText);
    }

    /** Creates a new install set based on the source only,
     *  with the EULA and confirmation shown and no auto exit.
     *  @param source The Source location
     *  @return void
    **/
    public void createInstallSet(String source)
    {
      // Target and VCO stay null; the defaults are EULA shown, confirmation shown, no auto exit.
      createInstallSet(source,null,null,true,true,false);
    }

    /** Creates a new install set based on the supplied
     *  information.
     *  @param source The Source location
     *  @param target The Target location
     *  @param vco The desired VCO
     *  @return void
    **/
    public void createInstallSet(String source,
                          String target,
                          String vco)
    {
      createInstallSet(source,target,vco,true,true,false);
    }

    /** Creates a new install set based on the supplied
     *  information.
     *  @param source The Source location
     *  @param showEULA Boolean value to turn on/off the display of the license agreement
     *  @param showConfirmation Turn on/off the confirmation panel (the list of products and destination)
     *  @param autoExit Automatically exit out of the UI after the install has completed
     *  @return void
    **/
    public void createInstallSet(String source,
                          boolean showEULA,
                          boolean showConfirmation,
                          boolean autoExit)
    {
      createInstallSet(source,null,null,showEULA,showConfirmation,autoExit);
    }



    /** Creates a new install set based on the supplied
     *  information.
     *  @param source The Source location
     *  @param target The Target location
     *  @param vco The desired VCO
     *  @param showEULA Boolean value to turn on/off the display of the license agreement
     *  @param showConfirmation Turn on/off the confirmation panel (the list of products and destination)
     *  @param autoExit Automatically exit out of the UI after the install has completed
     *  @return void
    **/
    public void createInstallSet(String source,
                          String target,
                          String vco,
                          boolean showEULA,
                          boolean showConfirmation,
                          boolean autoExit)
    {

      is = new MSITK_installSet();

      is.setSource(source);
      is.setTarget(target);
      is.setVCO(vco);
      is.setShowEULA(showEULA);
      is.setShowConfirmation(showConfirmation);
      is.setAutoExit(autoExit);
    }


    /** Adds the product and components found in a given MIB file 
     *  to an install set.
     *  @param manifet The absolute pathname of the MIB file
     *  @return true if an install set exists to add to.
    **/
    public boolean installSetParseMIBFile(String manifet)
    {
      // Parsing appends releases to the current set; calling this twice adds the same releases
      // twice.
      if ( null != is )
      {
	is.parseMIBFile(manifet);
        return true;
      }
      return false;
    }


    /** Returns the number of product releases in an install set.
     *  @return The number of releases.
    **/
    public int installSetGetReleaseCount()
    {
      if ( null != is ) { return(is.getRlsCount()); }
      // -1 separates "no install set" from an empty set, which returns 0.
      return -1;
    }


    /** Returns the number of products in a given release.
     *  @return The number of products.
    **/
    public int installSetGetProductCountForRelease()
    {
      // -1 means no release is selected; a selected release with no products returns 0.
      if ( null != currentRls ) { return(currentRls.getProdCount()); }
      return -1;
    }

    /** Selects a specific release for processing.
     *  @param index The zero-based position of the release in the list.
     *  @return true if the selection succeeds.
    **/
    public boolean installSetGetRelease(int index)
    {
      ArrayList rlsV = null;
      // Cleared first so a failed selection leaves no release chosen rather than the previous one.
      currentRls = null;

      if ( null != is )
      {
        rlsV = is.getReleases();
        if ( null != rlsV )
        {
          // Only the upper bound is checked; a negative index reaches ArrayList.get and throws
          // IndexOutOfBoundsException.
          if ( index < rlsV.size() )
          {
            currentRls = (MSITK_installSet.Rls)rlsV.get(index);
            return true;
          }
        }
      }
      return false;
    }

    /** Selects a specific product for processing in a given release.
     *  @param index The zero-based position of the product in the list.
     *  @return true if the selection succeeds.
    **/
    public boolean installSetGetProduct(int index)
    {
      ArrayList prodV = null;
      // Cleared first so a failed selection leaves no product chosen; selecting a new release does
      // not clear this.
      currentProd = null;

      if ( null != currentRls )
      {
        prodV = currentRls.getProductList();
        if ( null != prodV )
        {
          // As with releases, a negative index throws instead of returning false.
          if ( index < prodV.size() )
          {
            currentProd = (MSITK_installSet.Prod)prodV.get(index);
            return true;
          }
        }
      }
      return false;
    }

    /** Returns the name of the currently selected release.
     *  @return The name of the release.
    **/
    public String installSetGetReleaseName()
    {
      if ( null != currentRls )
	{ return( currentRls.getRlsName() ); }
      return null;
    }

    /** Returns the name of the currently selected product.
     *  @return The name of the product.
    **/
    public String installSetGetProductName()
    {
      if ( null != currentProd )
	{ return( currentProd.getProductName() ); }
      return null;
    }

    /** Returns the Source.
     *  @return The source.
    **/
    public String installSetGetSource()
    {
      if ( null != is ) { return(is.getSource()); }
      return null;
    }

    /** Returns the VCO.
     *  @return The VCO.
    **/
    public String installSetGetVCO()
    {
      if ( null != is ) { return(is.getVCO()); }
      return null;
    }

    /** Adds a specific release to an install set.
     *  @param name The name of the release.
     *  @return void.
    **/
    public void installSetAddRelease(String name)
    {
      if ( null != is )
      {
        // The new release becomes the current one, so a following installSetAddProduct adds to it.
        currentRls = is.addRelease(name);
      }
    }

    /** Adds the specified product to a given release.
     *  @param name The name of the product.
     *  @return void.
    **/
    public void installSetAddProduct(String name)
    {
      // Products go to the release selected last, by installSetGetRelease or installSetAddRelease;
      // nothing happens if none is.
      if ( null != currentRls )
      {
        currentRls.addProduct(name);
      }
    }

    /** Creates new install session and performs the install.
     *  @return void.
    **/
    public void createAndStartInstall()
    {
      // Without an install set the default Install is started, so no chosen source, target or
      // products are passed.
      if ( null != is )
      { msi = new Install(is); }
      else msi = new Install();
      // The completion and cancel checks read the static Install status, not this msi instance.
      msi.startInstall();
    }

    /** Checks whether the installation has completed successfully.
     *  @return true if the installation was successful.
    **/
    public boolean isInstallComplete()
    {
      // Install status 1 means the install completed
      return  (Install.getInstallStatus() == 1);
    }
    



    /** Creates new install session on the director's frame and performs the install.
     *  The control panel opens its own window, so the frame is not handed on.
     *  @return void.
    **/
    public void createAndStartInstall(JFrame frame)
    {
      createInstall();
      msi.startInstall();
      // The control panel started its message broker anew: listen for the director again.
      if ( (null != is) && (null != is.prodSelEvent) ) { installSetAddShowProdSelEvent(is.prodSelEvent); }
    }

    private void createInstall()
    {
      if ( null != is )
      { msi = new Install(is); }
      else msi = new Install();
    }

    /** Runs the control panel's batch install of the given batch file.
     *  The control panel ends the process with the install's exit status.
    **/
    public void createAndStartBatchInstall(String batchFile, boolean silent)
    {
      String[] args = silent ? new String[] {"-batch", batchFile, "-silent"}
                             : new String[] {"-batch", batchFile};
      Install.main(args);
    }

    public void installSetSkipInstall(boolean skip)
    {
      if ( null != is ) { is.skipInstall = skip; }
    }

    public int installSetGetUserSelectedProductsCount()
    {
      if ( null != is ) { return is.userSelectedProducts.size(); }
      return -1;
    }

    public String installSetGetUserSelectedProducts(int index)
    {
      if ( null != is ) { return (String)is.userSelectedProducts.get(index); }
      return null;
    }

    public void sblfLoadData(String source)
    {
      new CPMessageBroker();
      InstallationSessionMgr.getInstance().setSource(source);
      SBLF.getInstance().loadData();
    }

    public void listenForTargetList()
    {
      // The control panel starts its message broker anew: its install set keeps this listener.
      if ( null != is ) { is.targetListListener = this; }
      CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
    }

    public Object[] getTargetListArray()
    {
      if ( null != targetList ) { return targetList.toArray(); }
      return new String[] {""};
    }

    public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg)
    {
      targetList = msg.getTargetList();
    }

    public void installSetAddShowProdSelEvent(DirectorCallback33.ShowProductSelectionEvent event)
    {
      if ( null != is )
      {
        is.prodSelEvent = event;
        CPMessageBroker.addMsgListener(IPWProductSelectMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
      }
    }

    /** Hands a product (de)selection of the control panel on to the director. */
    public void productSelectMsgSent(IPWProductSelectMsg msg)
    {
      if ( (null != is) && (null != msg.getProductInfo()) )
      {
        String name = msg.getProductInfo().getProductName();
        if ( msg.isSelected() && !is.userSelectedProducts.contains(name) ) { is.userSelectedProducts.add(name); }
        else if ( !msg.isSelected() ) { is.userSelectedProducts.remove(name); }
        if ( null != is.prodSelEvent ) { is.prodSelEvent.productSelected(name, msg.isSelected()); }
      }
    }

    /** Hands the disk space the control panel needs on to the director, in MB with one decimal. */
    public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg msg)
    {
      if ( (null != is) && (null != is.prodSelEvent) )
      {
        is.prodSelEvent.diskSpaceRequired(formatSpaceRequired(msg.getSize()));
      }
    }

    private String formatSpaceRequired(long size)
    {
      // scale the size down by a factor of 1000, at least 0.1 when not zero
      double space = size / 1000.0;
      if ( (space != 0) && (space < 0.1) ) { space = 0.1; }
      String text = Double.toString(space);
      // keep only one digit after the decimal point
      int tenths = text.indexOf('.') + 1;
      if ( (tenths > 0) && (tenths + 1 <= text.length()) ) { text = text.substring(0, tenths + 1); }
      return text;
    }

    /** Installs the current install set again, e.g. after the user changed the target. */
    public void restartInstall()
    {
      if ( null != msi )
      {
        createInstall();
        msi.startInstall();
        // The control panel started its message broker anew: listen for the director again.
        if ( (null != is) && (null != is.prodSelEvent) ) { installSetAddShowProdSelEvent(is.prodSelEvent); }
      }
    }

    public void targetChange(String srcTar)
    {
      if ( null != msi )
      {
        if ( null != is ) { is.setTarget(srcTar); }
        msi.setTargetPath(srcTar);
        CPMessageBroker.sendMessage(new IPWProductSelectMsg(true));
      }
    }

    public void installSetSkipSBLF(boolean skip)
    {
      if ( null != is ) { is.skipSBLF = skip; }
    }

    public boolean serverRunning(String options, StringBuilder statusString)
    {
      File lmstatOutput = getLmstatOutput(options);
      if ( validMgcldLicense(lmstatOutput) ) { return true; }
      statusString.append(lastLine(lmstatOutput));
      return false;
    }

    private String lastLine(File file)
    {
      String last = "";
      try {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line;
        while ( (line = reader.readLine()) != null ) { if ( line.trim().length() > 0 ) last = line.trim(); }
        reader.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return last;
    }

    public void removeMsgListeners()
    {
      CPMessageBroker.removeMsgListener(IPWProductSelectMsg.getInstance(), this);
      CPMessageBroker.removeMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
      CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
    }

    /** Runs "lmutil lmstat -c options" and returns the file holding its output. */
    public File getLmstatOutput(String options)
    {
      File output = null;
      try {
        output = File.createTempFile("lmstat", ".log");
        output.deleteOnExit();
        Process p = Runtime.getRuntime().exec(new String[] {"lmutil", "lmstat", "-c", options});
        getProcessOutput(p, output);
        p.waitFor();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return output;
    }

    /** True when the lmstat output shows the mgcld daemon up. */
    public boolean validMgcldLicense(File lmstatOut)
    {
      return checkForStringInFile("mgcld: UP", lmstatOut);
    }

    /** Jan gives 1, ..., Dec gives 12; a name that is no month gives 0. */
    public int getMonthIndex(String mon)
    {
      String[] months = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
      for ( int i = 0; i < 12; i++ )
      {
        if ( months[i].equalsIgnoreCase(mon) ) { return i + 1; }
      }
      return 0;
    }

    public boolean checkForStringsInFile(String string1, String string2, File inputFile, boolean lineByLine)
    {
      boolean found1 = false;
      boolean found2 = false;
      try {
        BufferedReader reader = new BufferedReader(new FileReader(inputFile));
        String line;
        while ( (line = reader.readLine()) != null )
        {
          if ( lineByLine ) { found1 = false; found2 = false; }
          found1 = found1 || (line.indexOf(string1) != -1);
          found2 = found2 || (line.indexOf(string2) != -1);
          if ( found1 && found2 ) break;
        }
        reader.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return found1 && found2;
    }

    public boolean checkForStringInFile(String string1, File inputFile)
    {
      return checkForStringsInFile(string1, string1, inputFile, true);
    }

    /** Keeps the licensing information for the install; the control panel reads none (no callers). */
    public void setLicensingInfo(String licenseInfo)
    {
      licensingInfo = licenseInfo;
    }

    private String licensingInfo = null;

    public void getProcessOutput(Process p, File fileName)
    {
      ScriptLauncher.getProcessOutput(p, fileName);
    }

    /** Adds the releases and products of the media folder's release list to the install set. */
    public boolean installSetParseVCD(String vcdRoot)
    {
      if ( null != is )
      {
        String relListFile = vcdRoot + File.separator + "_msidata" + File.separator + "releaseList.xml.gz";
        if ( new File(relListFile).exists() )
        {
          is.parseFile(relListFile);
          return true;
        }
      }
      return false;
    }

}
