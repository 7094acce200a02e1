package com.raltetor.install.toolkit;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;

import java.util.ArrayList;

/** This class is used to control MSI process and provide 
 *  additional functionality for existing MSITK applications.
 *  Functionality includes install set creation, manipulation and
 *  search functions, and retrieval of selected installation information.
**/  

public class MSITK_DirectorProxy implements DirectorAccess26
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


  /**
   * MSI API Interface Version number
   */
  private static final int  MAJOR_VERSION = 2;
  private static final int  MINOR_VERSION = 6;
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
    // A newer major version accepts any requested minor; with MAJOR 2 and MINOR 6, (1,9) and (2,6)
    // pass but (2,7) and (3,0) fail.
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
    


}
