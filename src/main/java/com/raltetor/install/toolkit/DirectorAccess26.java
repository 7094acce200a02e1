package com.raltetor.install.toolkit;

/** This interface is used to control MSI process and provide 
 *  additional functionality for existing MSITK applications.
 *  Functionality includes install set creation, manipulation and
 *  search functions, and retrieval of selected installation information.
**/  

public interface DirectorAccess26 extends DirectorAccess
{

    /** Returns true if the install was cancelled by the user.
     *  @return True if the install was cancelled.
    **/
    abstract boolean isInstallCancelled();

    /** Returns the session Target for a multi-session install.
     *  @return The session target.
    **/
    abstract String getSessionTarget();

    /** Sets the target text field of a single-session install.
     *  @return Void.
    **/
    abstract void setTargetText(String tText);

    /** Creates a new install set based on the supplied
     *  information.
     *  @param source The Source location
     *  @param target The Target location
     *  @param vco The desired VCO
     *  @param showEULA Control displaying the EULA (default = true)
     *  @param showConfirmation Control displaying confirmation (default = true)
     *  @param autoExit Automatically exit the user interface after installation completion.
     *  @return void
    **/
    abstract void createInstallSet(String source,
                          String target,
                          String vco,
                          boolean showEULA,
                          boolean showConfirmation,
                          boolean autoExit);

    /** Creates a new install set based on the supplied
     *  information.
     *  @param source The Source location
     *  @param target The Target location
     *  @param vco The desired VCO
     *  @return void
    **/
    abstract void createInstallSet(String source,
                          String target,
                          String vco);


    /** Creates a new install set based on the supplied
     *  parameters.  No target or VCO information is supplied.
     *  @param source The Source location
     *  @param showEULA Control displaying the EULA (default = true)
     *  @param showConfirmation Control displaying confirmation (default = true)
     *  @param autoExit Automatically exit the user interface after installation completion.
     *  @return void
    **/
    abstract void createInstallSet(String source,
                          boolean showEULA,
                          boolean showConfirmation,
                          boolean autoExit);
                                                                                       
    /** Creates a new install set for the media
     *  pointed to by the source parameter.
     *  @param source The Source location
     *  @return void
    **/
    abstract void createInstallSet(String source);


    /** Adds the product and components found in a given MIB (structure) file 
     *  to an install set.
     *  @param manifet The absolute pathname of the MIB file
     *  @return true if an install set exists to add to.
    **/
    abstract boolean installSetParseMIBFile(String manifet);


    /** Returns the number of product releases in an install set.
     *  @return The number of releases.
    **/
    abstract int installSetGetReleaseCount();

    /** Returns the number of products in a given release.
     *  @return The number of products.
    **/
    abstract int installSetGetProductCountForRelease();

    /** Selects a specific release for processing.
     *  @param index The zero-based position of the release in the list.
     *  @return true if the selection succeeds.
    **/
    abstract boolean installSetGetRelease(int index);

    /** Selects a specific product for processing in a given release.
     *  @param index The zero-based position of the product in the list.
     *  @return true if the selection succeeds.
    **/
    abstract boolean installSetGetProduct(int index);

    /** Returns the name of the currently selected release.
     *  @return The name of the release.
    **/
    abstract String installSetGetReleaseName();

    /** Returns the name of the currently selected product.
     *  @return The name of the product.
    **/
    abstract String installSetGetProductName();

    /** Returns the Source.
     *  @return The source.
    **/
    abstract String installSetGetSource();

    /** Returns the VCO.
     *  @return The VCO.
    **/
    abstract String installSetGetVCO();

    /** Adds a specific release to an install set.
     *  @param name The name of the release.
     *  @return void.
    **/
    abstract void installSetAddRelease(String name);

    /** Adds the specified product to a given release.
     *  @param name The name of the product.
     *  @return void.
    **/
    abstract void installSetAddProduct(String name);


    /** Creates new install session and performs the install.
     *  @return void.
    **/
    abstract void createAndStartInstall();

    /** Checks whether the installation has completed successfully.
     *  @return true if install completed successfully.
    **/
    abstract boolean isInstallComplete();
    
}
