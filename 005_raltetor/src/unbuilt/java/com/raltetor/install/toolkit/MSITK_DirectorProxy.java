package com.raltetor.install.toolkit;

import com.raltetor.install.controlpanel.B;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.L;
import com.raltetor.install.controlpanel.N;
import com.raltetor.install.controlpanel.al;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.engine.v;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.r;
import com.raltetor.n;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.JFrame;

public class MSITK_DirectorProxy implements 
                                           DirectorAccess26,
                                           DirectorAccess30,
                                           DirectorAccess31,
                                           DirectorAccess32,
                                           DirectorAccess33,
                                           DirectorAccess50,
                                           DirectorAccess52,
                                           DirectorAccess54,
                                           DirectorAccess56,
                                           DirectorAccess57,
                                           DirectorAccess58,
                                           DirectorAccess59,
                                           DirectorAccess60,
                                           DirectorAccess70,
                                           IPWDiskSpaceRequiredMsg.Listener,
                                           IPWProductSelectMsg.Listener,
                                           IPWSetPersistentSourceTargetMsg.Listener
{
    private MSITK_installSet    installSet  = null;
    private Install             install     = null;
    MSITK_installSet.Rls        currentRls  = null;
    MSITK_installSet.Prod       currentProd = null;

    private LinkedList targetList = null;
    private Object[] localeList = null;
    private LinkedList sourceList = null;
    private L directorSite = null;


    // Implement a private constructor to make instance private.
    private MSITK_DirectorProxy(){}

    // Singleton implementation
    private static MSITK_DirectorProxy getInstance()
    {
        if ( null == instance )
        {
            instance = new MSITK_DirectorProxy();
        }
        return instance;
    }

    /** {@inheritDoc} */
    public boolean isVersionSupported( int majorVer, int minorVer) 
    {
        if ( 7 > majorVer )
        {
            return true;
        }
        else if ( 7 == majorVer && 0 >=  minorVer )
        {
            return true;
        }
        return false;
    }


    // Public interface used to bind to Director methods
    public static DirectorAccess getInterface()
    {
        return getInstance();
    }

    public static DirectorAccess26 getInterface26()
    {
        return getInstance();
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

    public static DirectorAccess52 getInterface52()
    {
        return getInstance();
    }

    public static DirectorAccess54 getInterface54()
    {
        return getInstance();
    }

    public static DirectorAccess56 getInterface56()
    {
        return getInstance();
    }

    public static DirectorAccess57 getInterface57()
    {
        return getInstance();
    }

    public static DirectorAccess58 getInterface58()
    {
        return getInstance();
    }

    public static DirectorAccess59 getInterface59()
    {
        return getInstance();
    }

    public static DirectorAccess60 getInterface60()
    {
        return getInstance();
    }

    /** {@inheritDoc} */
    public  boolean isInstallCancelled()
    {
        if (Install.af() == 2 ||
            Install.af() == 10)
        {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    public String getSessionTarget()
    {
        return v.b().P();
    }

    /** {@inheritDoc} */
    public void setTargetText(String target)
    {
        Install.j(target);
    }

    /** {@inheritDoc} */
    public void createInstallSet(String theSource)
    {
        // create empty install set
        createInstallSet(theSource,null,null,true,true,false);
    }

    /** {@inheritDoc} */
    public void createInstallSet(String theSource, String theTarget, String theVCO )
    {
        // create empty install set
        createInstallSet(theSource,theTarget,theVCO,true,true,false);
    }

    /** {@inheritDoc} */
    public void createInstallSet( String theSource,
                                  boolean theShowEULA,
                                  boolean theShowConfirm,
                                  boolean theAutoExit )
    {
        createInstallSet(theSource,null,null,theShowEULA,theShowConfirm,theAutoExit);
    }

    /** {@inheritDoc} */
    public void createInstallSet( String theSource, String theTarget, String theVCO,
                                  boolean theShowEULA,
                                  boolean theShowConfirm,
                                  boolean theAutoExit )
    {
        // create empty install set
        installSet = new MSITK_installSet();

        // Set params
        installSet.setSource ( theSource   );
        installSet.setTarget ( theTarget );
        installSet.setVCO ( theVCO      );
        installSet.setShowEULA  ( theShowEULA    );
        installSet.setShowConfirmation  ( theShowConfirm );
        installSet.setAutoExit  ( theAutoExit    );
    }

    /** {@inheritDoc} */
    public boolean installSetParseMIBFile( String theMIBFile )
    {
        if ( null != installSet )
        {
            installSet.parseMIBFile(theMIBFile);
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    public int installSetGetReleaseCount()
    {
        int count = -1;
        if ( null != installSet )
        {
            count = installSet.getRlsCount();
        }
        return count;
    }

    /** {@inheritDoc} */
    public boolean installSetGetRelease ( int rlsIdx)
    {
        ArrayList rlsList;
        currentRls = null;

        if ( null != installSet )
        {
            rlsList = installSet.getReleases();
            if ( ( null != rlsList ) && ( rlsIdx < rlsList.size() ) )
            {
                currentRls = (MSITK_installSet.Rls) rlsList.get(rlsIdx);
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    public int installSetGetProductCountForRelease()
    {
        int count = -1;
        if ( null != currentRls )
        {
            count = currentRls.getProdCount();
        }
        return count;
    }

    /** {@inheritDoc} */
    public boolean installSetGetProduct ( int prodIdx )
    {
        ArrayList prodList;
        currentProd = null;

        if ( null != currentRls )
        {
            prodList = currentRls.getProductList();
            if ( ( null != prodList ) && ( prodIdx < prodList.size() ) )
            {
                currentProd = (MSITK_installSet.Prod) prodList.get(prodIdx);
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    public String installSetGetReleaseName()
    {
        if ( null != currentRls )
        {
            return currentRls.getRlsName();
        }
        return null;
    }

    /** {@inheritDoc} */
    public String installSetGetProductName()
    {
        if ( null != currentProd )
        {
            return currentProd.getProductName();
        }
        return null;
    }

    /** {@inheritDoc} */
    public String installSetGetSource()
    {
        if ( null != installSet )
        {
            return installSet.getSource();
        }
        return null;
    }

    /** {@inheritDoc} */
    public String installSetGetVCO()
    {
        if ( null != installSet )
        {
            return installSet.getVCO();
        }
        return null;
    }

    /** {@inheritDoc} */
    public void installSetAddRelease( String theName )
    {
        if ( null != installSet )
        {
            currentRls = installSet.addRelease(theName);
        }
    }

    /** {@inheritDoc} */
    public void installSetAddProduct( String theName )
    {
        if ( null != currentRls )
        {
            currentRls.addProduct(theName);
        }
    }

    /** {@inheritDoc} */
    public String installSetGetProductRoot ()
    {
        if ( null != currentProd )
        {
            return currentProd.getProductRoot();
        }
        return null;
    }

    /** {@inheritDoc} */
    public void createAndStartInstall()
    {
        createInstall();
        install.ab();
    }

    /** {@inheritDoc} */
    public void createAndStartBatchInstall(String mibFile, boolean FlexSet){
        Install.bi();
        install = new Install(mibFile, FlexSet);
        install.ab();
    }
    
    public void createAndStartBatchAllInstall(String mibFile, String flexVal, boolean FlexSet){
         Install.bi();
         Install.a(true,true);
        install = new Install(mibFile, flexVal, false, FlexSet, false);
        install.ab();
    }
    
        public void createAndStartBatchUpdateInstall(String mibFile, String mlFile, boolean FlexSet){
         Install.bi();
        install = new Install(mibFile, mlFile, true, FlexSet, false);
        install.ab();
    }
    
    
        public void createAndStartBatchLicensedInstall(String mibFile, String mlFile, boolean FlexSet){
        Install.bi();
        install = new Install(mibFile, mlFile, false, FlexSet, true);
        install.ab();
    }
    
    /** {@inheritDoc} */
    public boolean isInstallComplete(){
        if ( Install.af() == 1 ){
            return true;
        } else {
            return false;
        }
    }
    
    /** {@inheritDoc} */
    public void setPid(String pid){
        if (install == null){
            createInstall();
        }
        Install.f(pid);
    }
    
    public void setPid(){
        if (install == null){
            createInstall();
        }
        Install.P();
    }
    
   /** {@inheritDoc} */
    public String getPid(){
        return Install.getPid();
    }

    /** {@inheritDoc} */
    public boolean isInstallCompleteWithErrors(){
        if ( Install.af() == 3 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /** {@inheritDoc} */
    public boolean isInstallBackButton()
    {
        // the back state only counts when no products are selected
        if ( ( installSetGetUserSelectedProductsCount() <= 0 )
        && ( Install.af() == 10 ))
        {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    public void createAndStartInstall( JFrame parent )
    {
        createInstall(parent);
        install.ab();
    }

    /** {@inheritDoc} */
    public void createInstall( JFrame parent )
    {
        if ( null != install )
        {
            return;
        }
        if ( null != installSet)
        {
            install = new Install (installSet,parent);
            
            if (!MSITK_installSet.b){
                return;
            }
        }
        install = new Install (parent);
    }

    /** {@inheritDoc} */
    public void createInstall()
    {
        if ( null != install )
        {
            return;
        }
        if ( null != installSet)
        {
            install = new Install (installSet);
            
            if (!MSITK_installSet.b){
                return;
            }
        }
        
        install = new Install ();
    }

    /** {@inheritDoc} */
    public void startInstall()
    {
        if ( null != install)
        {
            install.ab();
        }
    }

    /** {@inheritDoc} */
    public void sblfLoadData( String theDataFileName)
    {
        CPMessageBroker sblfMsgBroker = new CPMessageBroker();
        v.b().a(theDataFileName,null);
        n.m().g();
        
    }

    /** {@inheritDoc} */
    public boolean sblfValidFeature(String featureNum, String versionNum )
    {
        return n.m().d(featureNum, versionNum);
    }

    /** {@inheritDoc} */
    public void installSetSkipInstall(boolean skip ){
        if ( null != installSet){
            installSet.skipInstall = skip;
        }
    }

    /** {@inheritDoc} */
    public int installSetGetUserSelectedProductsCount()
    {
        if ( (null != installSet) && ( null != installSet.userSelectedProducts ))
        {
            return installSet.userSelectedProducts.size ();
        }
        return -1;
    }

    /** {@inheritDoc} */
    public String installSetGetUserSelectedProducts(int index)
    {
        if ( (null != installSet) && ( null != installSet.userSelectedProducts ))
        {
            return (String)(installSet.userSelectedProducts.get(index));
        }
        return null;
    }

    /** {@inheritDoc} */
    public void listenForTargetList()
    {
        CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
    }

  /** {@inheritDoc} */
    public void installSetAddShowProdSelEvent(DirectorCallback33.ShowProductSelectionEvent prodSelEvent)
    {
        if ( null != installSet)
        {
            // attach product selection event class (if any)
            installSet.prodSelEvent = prodSelEvent;
            CPMessageBroker.addMsgListener(IPWProductSelectMsg.getInstance(), this);
            CPMessageBroker.addMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
        }
    }

    /** {@inheritDoc} */
    public void restartInstall()
    {
        if ( null != install )
        {
            install.b(installSet);
        }
    }

    /** {@inheritDoc} */
    public void targetChange( String target )
    {
        if ( null != install )
        {
            install.h(target);
            CPMessageBroker.sendMessage(new IPWProductSelectMsg( true ));
        }
    }

    /** {@inheritDoc} */
    public void installSetSkipSBLF(boolean skip)
    {
        if ( null != installSet){
            installSet.skipSBLF = skip;
        }
    }

    // implement listener for disk space required msg
    public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg msg)
    {
        if ( null != installSet && null != installSet.prodSelEvent)
        {
            installSet.prodSelEvent.diskSpaceRequired ( formatSpaceRequired(msg.getSize()));
        }
    }

    // implement listener for product selection notification
    public void productSelectMsgSent(IPWProductSelectMsg msg)
    {
        if ( null !=  installSet && null != installSet.prodSelEvent && msg.getProductInfo()!= null)
        {
            installSet.prodSelEvent.productSelected( msg.getProductInfo().a(), msg.isSelected());
        }
    }

    // implement a listener for persistent source and target
    public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg )
    {
        targetList = msg.getTargetList();
        sourceList = msg.getSourceList();
    }

    // implement querying of target list
    public Object[] getTargetListArray()
    {
        if ( null != targetList)
        {
            return targetList.toArray();
        }
        String[] stringList = { "" };
        return stringList;
    }


    /** {@inheritDoc} */
    public boolean serverRunning(String theLmpaths, StringBuilder pathList){

        boolean rc = MSITK_installSet.b;
        File lmstatOutputFile = Install.b(theLmpaths);
        
        if (Install. c(lmstatOutputFile))
            return true;

        // report only the first problem found
        if (Install. f(lmstatOutputFile)){
            pathList.append(r.a (strings[1])
                    + theLmpaths+ "");
            if (!rc){
                return false;
            }
        }

        if (Install. d(lmstatOutputFile)){
             pathList.append(r.a (strings[2])
                     + theLmpaths+ "");
            if (!rc){
                return false;
            }
        }

        if (Install. e(lmstatOutputFile)){
            pathList.append(r.a (strings[0])
                    + theLmpaths+ "");
        }

        return false;

    }

    /** {@inheritDoc} */
    public void removeAllMsgListeners()
    {
        removeMsgListenersHelper();
    }
    /** {@inheritDoc} */
    public void removeMsgListeners()
    {
        removeMsgListenersHelper();
    }

    // remove the listeners
    private void removeMsgListenersHelper()
    {
        CPMessageBroker installMsgBroker = new CPMessageBroker();
        installMsgBroker.removeMsgListener(IPWProductSelectMsg.getInstance(), this);
        installMsgBroker.removeMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
        installMsgBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
    }

    // private method to format space required value
    private String formatSpaceRequired( long size )
    {
        String spaceRequired;
        double mbAmount = size/1.0E3;

        try{
            if (mbAmount != 0.0 && mbAmount  < 0.1)
            {
                mbAmount = 0.1;
            }
        }catch ( Exception e ){
            throw e;
        }
        spaceRequired = Double.toString(mbAmount);
        int pos = spaceRequired.indexOf('.')+2;
        if ( pos <= spaceRequired.length())
        {
            try{
                spaceRequired = spaceRequired.substring(0, pos);
            }catch(Exception e){
                // skip
            }
        }

        return spaceRequired;
    }

    /** {@inheritDoc} */
    public File getLmstatOutput(String licenseServer){
        return Install.b(licenseServer);
    }

    /** {@inheritDoc} */
    public boolean validMgcldLicense(File theLmstatOutputFile){
        return Install.b(theLmstatOutputFile);
    }

    /** {@inheritDoc} */
    public int getMonthIndex(String mgcldMonth)
    {
        return (Install.H(mgcldMonth) + 1);// turn the 0-based index into a 1-based one
    }

    /** {@inheritDoc} */
    public boolean checkForStringsInFile (String string1,
                                          String string2,
                                          File   myFile,
                                          boolean override)
    {
        if (Install.a(string1, string2, myFile, override))
        {
            return true;
        }
        
        return false;
    }

    /** {@inheritDoc} */
    public boolean checkForStringInFile (String myString, File   myFile)
    {
        return Install.a(myString, myFile);
    }

    /** {@inheritDoc} */
    public void setLicensingInfo(String licInfo){
        Install.c(licInfo);
    }

    /** {@inheritDoc} */
    public void getProcessOutput(Process lmstatProcess, File lmstatOutputFile){
        B.a(lmstatProcess, lmstatOutputFile);
    }
    
    /** {@inheritDoc} */
    public String getUserPreferredLocale(File mibFile){
        Install.bi();
        new CPMessageBroker();
        al mgcldMSIOptionSiteList = new al();
        if (null == directorSite){
            directorSite = new L(mibFile);
        }
        CPGetMSIOptionsMsg cpGetMSIOptionSiteMsg = CPGetMSIOptionsMsg.getInstance();
        

        CPMessageBroker.sendMessage(cpGetMSIOptionSiteMsg);
        
        return cpGetMSIOptionSiteMsg.getLanguage();
    }

    /** {@inheritDoc} */
    public String getUserPreferredLocale(){
        return getUserPreferredLocale(null);
    }

    /** {@inheritDoc} */
    public Object[] getSupportedLocales(){
        localeList = Install.a9();
        if (null != localeList)
        {
            return localeList;
        }
        String[] stringList = { "" };
        return stringList;
    }

    /** {@inheritDoc} */
    public void setLocale(String locale){
        
       if(null == locale || locale.isEmpty()){
            Install.E(Locale.getDefault().getDisplayName());
            if(!MSITK_installSet. b){
                return;
            }
        }
        
        Install.E(locale);
        if (null != installSet){
            installSet.userSelectedLocale = locale;
        }
    }

    /** {@inheritDoc} */
    public boolean installSetParseVCD (String theSource)
    {
        if ( null != installSet)
        {
            String path = theSource + File.separator +
            strings[3] + File.separator + strings[5] + strings[4];

            // only parse the VCD if it exists, otherwise ignore it
            if ( (new File(path)).exists() )
            {
                installSet.parseFile(path);
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    public boolean installSetParseMISFile (String theMISFile)
    {
        if ( null != installSet)
        {
            installSet.parseMISFile(theMISFile);
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    public void installSetSBLFTimeout(int seconds) 
    {
        Install.bi();
        new CPMessageBroker();
        al mgcldMSIOptionSiteList = new al();
        L mgcldMSIOptionSiteName = new L(null);
        
        CPGetMSIOptionsMsg cpGetMSIOptionSiteMsg = CPGetMSIOptionsMsg.getInstance();
        CPMessageBroker.sendMessage(cpGetMSIOptionSiteMsg);
        int msiOptionTimeout = cpGetMSIOptionSiteMsg.getSBLFTimeout();
        
        // only accept a value above the timeout in the Options file and
        // at most the maximum, or 0
        if (null != installSet && 
                msiOptionTimeout != 0 &&
                seconds <= 300 &&
                (seconds > msiOptionTimeout    // increasing
                 || seconds == 0)
                )
        {
            installSet.SBLFTimout = seconds;            
            // send timeout msg to sblf module
            CPMessageBroker.sendMessage(
                                        new CPSetAutoUpdateProdMsg(cpGetMSIOptionSiteMsg.getSBT(),
                                                                   cpGetMSIOptionSiteMsg.getSBLF(), 
                                                                   seconds)
                    );
        }

    }

    /** {@inheritDoc} */
    public void setWindowsShellEnvironment(String theValue)
    {
        if(System.getProperty(strings[ 11 ]).indexOf(strings[ 10 ]) > -1
        && theValue != null && ! theValue.isEmpty())
        {
            // if strings[ 10 ] and value is not empty, use java native invocation
            NativeUtils nu = new NativeUtils();
            nu.setShellEnv(theValue);
        }
        
    }

    /** {@inheritDoc} */
    public void setAutoSelectProducts(boolean bAuto)
    {
        if ( null != installSet)
        {
            installSet.setAutoSelectProducts(bAuto);
        }
    }

    /** {@inheritDoc} */
    public void setInstallType(String installOption)
    {
        if ( null != installSet)
        {
            installSet.setInstallOption(installOption);
        }
    }

    /** {@inheritDoc} */
    public void setDocTarget(String theValue)
    {
        if ( null != installSet)
        {
            installSet.setDocTarget(theValue);
        }
    }

    /** {@inheritDoc} */
    public void setAccessPath(String theValue)
    {
        if ( null != installSet)
        {
            installSet.setAccessPath(theValue);
        }
    }

    /** {@inheritDoc} */
    public int installSetParseURL (String theUrl)
    {
        if ( null != installSet)
        {
            return installSet.parseURL(theUrl);
        }

        return INSTALLSET_ERROR;
    }

    
     /** {@inheritDoc} */
    public void setLicenseFile(String licFile){
         Install.k(licFile);
    }
    
    /** {@inheritDoc} */
    public boolean checkForUpdates(boolean checkDownloadsOnExit, 
                                                 String directorSite,
                                                 JFrame parent){

        Install.bi();
        Install.bq = true;
        Install.a(parent);

        new al();
        if (null == this.directorSite){
            this.directorSite = new L(null);
        }
        boolean result = N.a(!checkDownloadsOnExit, directorSite);
        Install.Z();
        return result;
    }
    
    /** {@inheritDoc} */
    public void setOriginalArgs(String[] originalArgs){
        Install.a(originalArgs);
    }
    
    /** {@inheritDoc} */
    public void installSetRepairMode(boolean mode) {
    if ( null != installSet) {
        installSet.repairMode = mode;
    }
}
    /** {@inheritDoc} */
    public void installSetQuickSource(boolean quickSource){
        if ( null != installSet){
            installSet.quickInstall = quickSource;
        }
    }

    /** {@inheritDoc} */
    public void installSetInputFile(String string) {
        if ( null != installSet){
            installSet.inputPath = string;
        }
    }

    /** {@inheritDoc} */
    public void readSourceTargetLists(File mibFile){
        Install.bi();
        new CPMessageBroker();
        new al();
        if (null == directorSite){
            directorSite = new L(mibFile);
        }
        
        listenForTargetList();
        CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
        
    }

    /** {@inheritDoc} */
    public Object[] getSourceListArray (){
        if ( null != sourceList)
        {
            return sourceList.toArray();
        }
        String[] stringList = { "" };
        return stringList;
    }
    
    /** {@inheritDoc} */
    public boolean isInstallCancelButton(){
        if ( Install.af() == 2 ){
            return true;
        } else {
            return false;
        }
    }
    
    /** {@inheritDoc} */
    public String installSetGetReleaseDate()
    {
        if ( null != currentRls )
        {
            return currentRls.getReleaseDate();
        }
        return null;
    }
    
   /** {@inheritDoc} */
    public String installSetGetTimeStamp()
    {
        if ( null != installSet )
        {
            return installSet.getTimeStamp();
        }
        return null;
    }

    /** {@inheritDoc} */
    public void installSetDownloadOnly(boolean theValue)
    {
        if ( null != installSet )
        {
            installSet.downloadOnly = theValue;
        }
    }
    
    /** {@inheritDoc} */
    public long installGetDiskSpaceRequired(String rlsName, ArrayList productList)
    {
        return Install.a(rlsName, productList);
    }

    /** {@inheritDoc} */
    public String installGetProductAbstract(String rlsName, String prodName)
    {
        return Install.j(rlsName, prodName);
    }

    /** {@inheritDoc} */
    public void setHeaderColor(Color color)
    {
        if (null != color)
        {
            Install.r = color;
        }
    }

    /** {@inheritDoc} */
    public void setNorthStar(boolean enableNorthStar)
    {
        Install.e(Install. bb);
    }
    
    /** {@inheritDoc} */
    public void setNorthStar(int gradientShade)
    {
        Install.e(gradientShade);
    }
    /** {@inheritDoc} */
    public void setHeaderLayout(String theValue)
    {
        if (strings[9].equals(theValue))
        {
            Install.s =strings[6];
        }
        if (strings[7].equals(theValue))
        {
            Install.s =strings[8];
        }
        
    }    

    /**
    * This method marks the start of a lic config session.
    * 
    * @param parent <code>JFrame</code> parameter.
    */
    public void startLicConfig(JFrame parent)
    {
        // run without the install set, restore it afterwards
        MSITK_installSet savedInstallSet = this.installSet;
        try
        {
            this.installSet = null;
            createInstall(parent);
            Install.h(true);
            install.d(true);
            Install.bt = false;
            install.ab();
        }
        finally
        {
            this.installSet = savedInstallSet;
            Install.h(false);
        }
    }

    /**
    * This method restarts a lic config session.
    */
    public void restartLicConfig()
    {
        if ( null != install )
        {
            install.ac();
        }
    }

    /**
    * This method determines if user clicked back button in license config
    * wizard. Use it in a simple loop after <code>startLicConfig</code> or
    * <code>restartLicConfig</code>.
    *
    * @return <code>true</code> if user clicked back button.
    */
    public boolean isLicConfigBackButton()
    {
        return Install.af() == 10;
    }
    
    // Member variables
    private static MSITK_DirectorProxy instance;
    
    // Status return codes
    public static final int DOWNLOAD_OK  = 0;
    public static final int AMAZON_ERROR = 1;
    public static final int UPDATE_NEEDED = 2;
    public static final int SIGNATURE_ERROR = 3;
    public static final int DOWNLOAD_ERROR = 4;
    public static final int FILE_MISSING_ERROR = 5;
    public static final int INSTALLSET_ERROR = 99;

    /**
     * String constants.
     */
    private static final String[] strings;

    /**
     * Static initializer for class strings, decoded with a rotating XOR key.
     */
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] stringChars = encoded[index].toCharArray();
            for (int pos = 0; pos < stringChars.length; pos++)
            {
                int decryptionOperator;
                switch (pos % 5)
                {
                case 0:
                    decryptionOperator = 10;
                    break;
                case 1:
                    decryptionOperator = 6;
                    break;
                case 2:
                    decryptionOperator = 29;
                    break;
                case 3:
                    decryptionOperator = 121;
                    break;
                default:
                    decryptionOperator = 36;
                    break;
                }
                stringChars[pos] = (char) (stringChars[pos] ^ decryptionOperator);
            }
            strings[index] = new String(stringChars).intern();
        }
        instance = null;
    }

}
