/*
 * Routes messages between installer components through one static Vector of receivers per message
 * class. Constructing a CPMessageBroker fills those lists, and it must run before any static
 * method is called, because until then each list is null. addMsgListener and removeMsgListener
 * test the message object with instanceof to pick a list, then add or drop the listener object.
 * sendMessage makes the same kind of test and calls each stored receiver's Listener method
 * directly, in the order the receivers were added, on the sending thread. A message class with no
 * branch is passed to Install.msgout and is neither stored nor delivered, and dumpListCounts
 * prints list sizes to standard output.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.Install;

import java.util.Vector;

//
// A message broker for installation framework components.
//
// This class is an implementation of publish-subscribe pattern. It works by
// maintaining a set of message receiver objects for a given message type
// and sending messages to all receiver objects when a certain message is
// issued.
//
// To broadcast a certain message type, a sender calls CPMessageBroker.sendMessage
// passing an instance of the broadcasting message subclass. CPMessageBroker then
// examines what the exact type of the messagee is, finds the set of receivers
// (objects) that are subscribed to the type of message being sent, and invokes
// each receiver object's message handling method defined by the message's
// Listener interface (e.g. "executeBusyMsgSent").
//
// To subscribe a receiver to a certain type of message, the receiver calls
// CPMessageBroker.addMsgListener passing an instance of the CPMessage subclass
// of the type of message it wants to receive. It also passes an instance of
// itself.
//
// If a receiver no longer wants to listen to a certain message, that
//receiver can be removed from the set of receiver objects by calling
//CPMessageBroker.removeMsgListener and passing in an instance of the message
// of interest.
//

public class CPMessageBroker
{
    // Tables for storing references to receivers for various types of messages.

    private static Vector      exitMsgList                      = null ;
    /**
     * Receivers of CPEnableHeaderMsg, each called through enableHeaderMsgSent with the message.
     * Like every list here it is static, so all broker instances share it, and it holds null until
     * the constructor assigns it.
     */
    private static Vector      enableHeaderMsgList              = null ;
    /**
     * Receivers of CPBusyMsg, each called through busyMsgSent with the message. A listener lands
     * here only when addMsgListener is given an instance of CPBusyMsg.
     */
    private static Vector      busyMsgList                      = null ;
    /**
     * Receivers of CPAddTargetMsg. The callback sendMessage invokes on them is
     * addNewTargetMsgSent, which does not follow from the list's name.
     */
    private static Vector      addTargetMsgList                 = null ;
    /**
     * Receivers of CPLogHistoryMsg, each called through logHistoryMsgSent with the message.
     */
    private static Vector      logHistoryMsgList                = null ;
    /**
     * Receivers of CPRemoveTargetMsg, each called through removeTargetMsgSent with the message.
     */
    private static Vector      removeTargetMsgList              = null ;
    /**
     * Receivers of CPExecuteBusyMsg, each called through executeBusyMsgSent. This list is separate
     * from busyMsgList and has its own callback.
     */
    private static Vector      executeBusyMsgList               = null ;
    /**
     * Receivers of CPHelpButtonMsg. Their callback is helpButtonSelected, which receives the
     * message.
     */
    private static Vector      helpButtonMsgList                = null ;
    /**
     * Receivers of IPWSetSourceTargetMsg, each called through setSelectedSrcTarMsgSent with the
     * message.
     */
    private static Vector      setSelectedSrcTarMsgList         = null ;
    /**
     * Receivers of IPWSetVCOMsg, each called through setVCOMsgSent with the message.
     */
    private static Vector      setVCOMsgList                    = null ;
    /**
     * sendMessage calls getPersistSrcTarMsgSent on these receivers with no argument, so nothing
     * carried by the message reaches them.
     */
    private static Vector      getPersistSrcTarMsgList          = null ; // IPWGetPersistentSourceTargetMsg
    /**
     * Receivers of IPWSetPersistentSourceTargetMsg, each called through setPersistSrcTarMsgSent
     * with the message.
     */
    private static Vector      setPersistSrcTarMsgList          = null ;
    /**
     * Receivers of IPWGetDiskSpaceAvailableMsg. Their getDiskSpaceAvailableMsgSent callback takes
     * no argument.
     */
    private static Vector      getDiskSpaceAvailableMsgList     = null ;
    /**
     * Receivers of IPWSetDiskSpaceAvailableMsg, each called through setDiskSpaceAvailableMsgSent
     * with the message.
     */
    private static Vector      setDiskSpaceAvailableMsgList     = null ;
    /**
     * Receivers of IPWGetBlockSizeMsg. Unlike most get-style lists, their getBlockSizeMsgSent
     * callback is handed the message object.
     */
    private static Vector      getBlockSizeMsgList              = null ;
    /**
     * Receivers of IPWProductSelectMsg, each called through productSelectMsgSent. Its dispatch
     * loop is the only one that skips null entries.
     */
    private static Vector      productSelectMsgList             = null ;
    /**
     * Receivers of IPWGetProductTargetExistenceMsg, each called through
     * getProductTargetExistenceMsgSent with the message.
     */
    private static Vector      getProductTargetExistenceMsgList = null ;
    /**
     * Receivers of IPWInstallProductMsg, each called through installProductMsgSent with the
     * message.
     */
    private static Vector      installProductMsgList            = null ;
    /**
     * Receivers of IPWInstallingProductMsg, each called through installingProductMsgSent with the
     * message. Its class is the first one sendMessage tests for.
     */
    private static Vector      installingProductMsgList         = null ;
    /**
     * Receivers of IPWCancelInstallProductMsg. cancelInstallProductMsgSent is called on them with
     * no argument.
     */
    private static Vector      cancelInstallProductMsgList      = null ;
    /**
     * Receivers of IPWPauseInstallProductMsg. pauseInstallProductMsgSent is called on them with no
     * argument.
     */
    private static Vector      pauseInstallProductMsgList       = null ;
    /**
     * Receivers of IPWResumeInstallProductMsg. resumeInstallProductMsgSent is called on them with
     * no argument.
     */
    private static Vector      resumeInstallProductMsgList      = null ;
    /**
     * Receivers of IPWDiskSpaceRequiredMsg, each called through diskSpaceRequiredMsgSent with the
     * message.
     */
    private static Vector      diskSpaceRequiredMsgList         = null ;
    /**
     * Receivers of IAWRequestPathMsg, whose getAuthcodePath callback gets the message. The list's
     * name does not follow the message class name.
     */
    private static Vector      authcodePathMsgList              = null ;
    /**
     * Receivers of IAWReceivePathMsg, each called through setAuthcodePathList with the message.
     */
    private static Vector      authcodeReceivePathMsgList       = null ;
    /**
     * Receivers of IAWStartInstallMsg. startAuthcodeInstall is called on them with no argument.
     */
    private static Vector      authcodeStartInstallMsgList      = null ;
    /**
     * sendMessage calls selectHWKeyMsgSent on these receivers with no argument.
     */
    private static Vector      authcodeSelectHWKeyMsgList       = null ; // CAWAutoSelectHWKeyMsg
    /**
     * Their callback is setHWKeys, which receives the message.
     */
    private static Vector      authcodeReceiveHWKeyMsgList      = null ; // CAWAutoReceiveHWKeyMsg
    /**
     * Their callback is installHWKeys, called with no argument.
     */
    private static Vector      startHWKeyInstallMsgList         = null ; // CAWStartHWKeyInstallMsg
    /**
     * sendMessage calls getDefaultHostnameMsgSent on these receivers with no argument.
     */
    private static Vector      getDefaultHostnameMsgList        = null ; // CAWGetDefaultHostnameMsg
    /**
     * sendMessage calls getDefaultPortMsgSent on these receivers with no argument.
     */
    private static Vector      getDefaultPortMsgList            = null ; // CAWGetDefaultPortMsg
    /**
     * Receivers of CAWGetLicenseSoftwarePathMsg. getLicenseSoftwarePathMsgSent is called on them
     * with no argument.
     */
    private static Vector      getLicenseSoftwarePathMsgList    = null ;
    /**
     * Receivers of CAWGetLicenseFilePathMsg. getLicenseFilePathMsgSent is called on them with no
     * argument.
     */
    private static Vector      getLicenseFilePathMsgList        = null ;
    /**
     * Their callback is setDefaultHostname, which receives the message.
     */
    private static Vector      setDefaultHostnameMsgList        = null ; // CAWSetDefaultHostnameMsg
    /**
     * Receivers of CAWSetDefaultPortMsg, each called through setDefaultPort with the message.
     */
    private static Vector      setDefaultPortMsgList            = null ;
    /**
     * Receivers of CAWSetLicenseSoftwarePathMsg, each called through setLicenseSoftwarePath with
     * the message.
     */
    private static Vector      setLicenseSoftwarePathMsgList    = null ;
    /**
     * Receivers of CAWSetLicenseFilePathMsg, each called through setLicenseFilePath with the
     * message.
     */
    private static Vector      setLicenseFilePathMsgList        = null ;
    /**
     * Receivers of CAWGetEnvVariablesMsg. getEnvVariablesMsgSent is called on them with no
     * argument.
     */
    private static Vector      getEnvVariablesMsgList           = null ;
    /**
     * Receivers of CAWSetEnvVariablesMsg, each called through setEnvVariables with the message.
     */
    private static Vector      setEnvVariablesMsgList           = null ;
    /**
     * Receivers of CAWEnvStrToListMsg, each called through envStrToListMsgSent with the message.
     */
    private static Vector      envStrToListMsgList              = null ;
    /**
     * Receivers of CAWSetEnvStrListMsg, each called through setEnvStrList with the message.
     */
    private static Vector      setEnvStrListMsgList             = null ;
    /**
     * Receivers of ProductTargetGetCursorMsg. getVTProductCursorMsgSent is called on them with no
     * argument.
     */
    private static Vector      getVerifyProductCursorMsgList    = null ;
    /**
     * Receivers of ProductTargetSetCursorMsg, each called through setVTProductCursorMsgSent with
     * the message.
     */
    private static Vector      setVerifyProductCursorMsgList    = null ;
    /**
     * Receivers of ProductTargetSelectMsg, each called through verfiyProductSelectMsgSent with the
     * message.
     */
    private static Vector      verifyProductSelectMsgList       = null ;
    /**
     * Receivers of VTVerifyProductsMsg, each called through verfiyProductsMsgSent with the
     * message.
     */
    private static Vector      verifyProductsMsgList            = null ;
    /**
     * Receivers of VTVerifyResultsMsg, each called through verfiyResultsMsgSent with the message.
     */
    private static Vector      verifyResultsMsgList             = null ;
    /**
     * Receivers of IHGetHistoryCursorMsg. getHistoryCursorMsgSent is called on them with no
     * argument.
     */
    private static Vector      getHistoryCursorMsgList          = null ;
    /**
     * Their callback is setHistoryCursorMsgSent, which receives the message.
     */
    private static Vector      setHistoryCursorMsgList          = null ; // IHSetHistoryCursorMsg
    /**
     * Receivers of RPWRequestVerifyPageMsg. requestVerifyPageMsgReceived is called on them with no
     * argument.
     */
    private static Vector      removeVerifyPageMsgList          = null ;
    /**
     * Receivers of RPWSetVerifyPageMsg, each called through setVerifyPageMsgReceived with the
     * message.
     */
    private static Vector      setRemovePageMsgList             = null ;
    /**
     * Receivers of RPWSetProductsMsg, each called through setRemoveProductsMsgReceived with the
     * message.
     */
    private static Vector      setRemoveProductsMsgList         = null ;
    /**
     * Receivers of RPWRemoveProductMsg. removeProductMsgSent is called on them with no argument.
     */
    private static Vector      removeProductMsgList             = null ;
    /**
     * Receivers of RPWRemovingProductMsg, each called through removingProductMsgSent with the
     * message.
     */
    private static Vector      removingProductMsgList           = null ;
    /**
     * Receivers of ENGLoadReleasesMsg, each called through loadReleasesMsgSent with the message.
     */
    private static Vector      loadReleasesMsgList              = null ;
    /**
     * Receivers of ENGLoadReleaseContentMsg, each called through loadReleaseContentMsgSent with
     * the message.
     */
    private static Vector      loadReleaseContentMsgList        = null ;
    /**
     * Receivers of ENGLoadDeinstallListMsg, each called through loadDeinstallListMsgSent with the
     * message.
     */
    private static Vector      loadDeinstallListMsgList         = null ;
    /**
     * Receivers of IPWGetSourceRepoInfoMsg. getSourceRepoInfoMsgSent is called on them with no
     * argument.
     */
    private static Vector      getSourceRepoInfoMsgList         = null ;
    /**
     * Receivers of IPWSetSourceRepoInfoMsg, each called through setSourceRepoInfoMsgSent with the
     * message.
     */
    private static Vector      setSourceRepoInfoMsgList         = null ;
    /**
     * Receivers of IPWGetTargetRepoInfoMsg. getTargetRepoInfoMsgSent is called on them with no
     * argument.
     */
    private static Vector      getTargetRepoInfoMsgList         = null ;
    /**
     * Receivers of IPWSetTargetRepoInfoMsg, each called through setTargetRepoInfoMsgSent with the
     * message.
     */
    private static Vector      setTargetRepoInfoMsgList         = null ;
    /**
     * Receivers of ENGClearReposMsg. clearReposMsgSent is called on them with no argument.
     */
    private static Vector      clearReposMsgList                = null ;
    /**
     * Receivers of ENGLoadPackagesMsg, each called through loadPackagesMsgSent with the message.
     */
    private static Vector      loadPackagesMsgList              = null ;
    /**
     * Receivers of ENGPreLoadPackagesMsg, each called through preLoadPackagesMsgSent with the
     * message.
     */
    private static Vector      loadPrePackagesMsgList           = null ;
    /**
     * Receivers of ENGPackagesLoadedMsg, each called through packagesLoadedMsgSent with the
     * message.
     */
    private static Vector      packagesLoadedMsgList            = null ;
    /**
     * sendMessage calls getSelectedOSMsgSent on these receivers with no argument.
     */
    private static Vector      getSelectedOSMsgList             = null ; // IPWGetSelectedOSMsg
    /**
     * Their callback is setSelectedOSMsgSent, which receives the message.
     */
    private static Vector      setSelectedOSMsgList             = null ; // IPWSetSelectedOSMsg
    /**
     * Their callback is loadInstallDataMsgSent, which receives the message.
     */
    private static Vector      loadInstallDataMsgList           = null ; // SITELoadInstallDataMsg
    /**
     * Receivers of IPWGetPlatformListMsg. Their getPlatformListMsgSent callback is handed the
     * message object.
     */
    private static Vector      getPlatformListMsgList           = null ;
    /**
     * Receivers of IPWCheckProductSelectionMsg, each called through checkProductSelectionMsgSent
     * with the message.
     */
    private static Vector      checkProductSelectionMsgList     = null ;
    /**
     * Receivers of VTVerifyingProductMsg, each called through verifyingProductMsgSent with the
     * message.
     */
    private static Vector      verifyingProductMsgList          = null ;
    /**
     * Their callback is cancelVerifyProductMsgSent, which receives the message, unlike the install
     * cancel list whose callback takes none.
     */
    private static Vector      cancelVerifyProductMsgList       = null ; // VTCancelVerifyProductMsg
    /**
     * Their callback is setVersionMsgSent, which receives the message.
     */
    private static Vector      setVersionMsgList                = null ; // IPWSetVersionMsg
    /**
     * Their callback is getLatestVersionMsgSent, which receives the message.
     */
    private static Vector      getLatestVersionMsgList          = null ; // CPGetLatestVersionMsg
    /**
     * Receivers of IPWGetTargetPackageMsg. Their getTargetPackageMsgSent callback is handed the
     * message object.
     */
    private static Vector      getTargetPackageMsgList          = null ;
    /**
     * Their callback is getScriptListMsgSent, which receives the message.
     */
    private static Vector      getScriptListMsgList             = null ; // SMGetScriptListMsg
    /**
     * Their callback is rebootPCMsgSent, which receives the message.
     */
    private static Vector      getRebootPCMsgList               = null ; // ISMRebootPCMsg
    /**
     * Their callback is setIgnoreTargetScriptsMsgSent, which receives the message.
     */
    private static Vector      setIgnoreTargetScriptsMsgList    = null ; // CPSetIgnoreTargetScriptsMsg
    /**
     * Their callback is setCheckConflictsMsgSent, which receives the message.
     */
    private static Vector      setCheckConflictsMsgList         = null ; // CPSetCheckConflictsMsg
    /**
     * Their callback is setAutoUpdateProdMsgSent, which receives the message.
     */
    private static Vector      setAutoUpdateOptMsgList          = null ; // CPSetAutoUpdateProdMsg
    /**
     * Receivers of IPWSelectProdUpdatesMsg, each called through selectProductUpdatesMsgSent with
     * the message.
     */
    private static Vector      selectProdUpdatesMsgList         = null ;
    /**
     * Receivers of CPFreeResourcesMsg. freeResorcesMsgSent is called on them with no argument.
     */
    private static Vector      freeResourcesMsgList             = null ;
    /**
     * Receivers of CPGetMSIOptionsMsg. Their getMSIOptionsMsgSent callback is handed the message
     * object.
     */
    private static Vector      getMSIOptionsMsgList             = null ;
    /**
     * Their callback is getInputFileDataMsgSent, which receives the message.
     */
    private static Vector      siteGetInputFileMsgList          = null ; // SITEGetInputFileDataMsg
    /**
     * Their callback is sblfServerMsgSent, which receives the message.
     */
    private static Vector      sblfServerMsgList                = null ; // SBLFServerMsg
    /**
     * Their callback is sblfCompletedMsgSent, called with no argument.
     */
    private static Vector      sblfCompletedMsgList             = null ; // SBLFCompletedMsg
    /**
     * Their callback is loadBatchFileMsgSent, which receives the message.
     */
    private static Vector      loadBatchFileMsgList             = null ; // SITELoadBatchFileMsg
    /**
     * Their callback is loadInputFileMsgSent, which receives the message.
     */
    private static Vector      loadInputFileMsgList             = null ; // SITELoadInputFileMsg
    /**
     * Their callback is exitInstallMsgSent, which receives the message. This list is separate from
     * exitMsgList, whose callback takes no argument.
     */
    private static Vector      installExitMsgList               = null ; // CPInstallExitMsg
    /**
     * Their callback is resetSourceOffset, called with no argument.
     */
    private static Vector      resetSourceOffsetMsgList         = null ; // CPResetSourceOffsetMsg
    /**
     * Their callback is batchFileSavedMsgSent, which receives the message.
     */
    private static Vector      batchFileSavedMsgList            = null ; // BTBatchFileSavedMsg
    /**
     * Their callback is setPersistInstBatMsgSent, which receives the message.
     */
    private static Vector      setPersistInstBatMsgList         = null ; // BTSetPersistentInstallerBatchMsg
    /**
     * Their callback is getPersistInstBatMsgSent, called with no argument.
     */
    private static Vector      getPersistInstBatMsgList         = null ; // BTGetPersistentInstallerBatchMsg


    //
    // CPMessageBroker
    //
    // Construct new CPMessageBroker object and create needed message lists.
    //

    public CPMessageBroker()
    {
        // Each assignment replaces a static list with a new empty Vector. Every construction
        // therefore drops all receivers registered so far, for the whole program and not just for
        // this instance. Before the first construction the fields are null, and sendMessage,
        // addMsgListener, removeMsgListener and dumpListCounts would throw NullPointerException on
        // first use.
        exitMsgList                      = new Vector() ;
        enableHeaderMsgList              = new Vector() ;
        busyMsgList                      = new Vector() ;
        // The order of these assignments has no effect. What matters is that each declared list is
        // assigned here, since a list left out would stay null and fail on its first add, remove
        // or send.
        logHistoryMsgList                = new Vector() ;
        addTargetMsgList                 = new Vector() ;
        removeTargetMsgList              = new Vector() ;
        executeBusyMsgList               = new Vector() ;
        helpButtonMsgList                = new Vector() ;
        setSelectedSrcTarMsgList         = new Vector() ;
        setVCOMsgList                    = new Vector() ;
        getPersistSrcTarMsgList          = new Vector() ;
        setPersistSrcTarMsgList          = new Vector() ;
        getDiskSpaceAvailableMsgList     = new Vector() ;
        setDiskSpaceAvailableMsgList     = new Vector() ;
        getBlockSizeMsgList              = new Vector() ;
        productSelectMsgList             = new Vector() ;
        getProductTargetExistenceMsgList = new Vector() ;
        installProductMsgList            = new Vector() ;
        installingProductMsgList         = new Vector() ;
        cancelInstallProductMsgList      = new Vector() ;
        pauseInstallProductMsgList       = new Vector() ;
        resumeInstallProductMsgList      = new Vector() ;
        diskSpaceRequiredMsgList         = new Vector() ;
        authcodePathMsgList              = new Vector() ;
        authcodeReceivePathMsgList       = new Vector() ;
        authcodeStartInstallMsgList      = new Vector() ;
        authcodeSelectHWKeyMsgList       = new Vector() ;
        authcodeReceiveHWKeyMsgList      = new Vector() ;
        startHWKeyInstallMsgList         = new Vector() ;
        getDefaultHostnameMsgList        = new Vector() ;
        getDefaultPortMsgList            = new Vector() ;
        getLicenseSoftwarePathMsgList    = new Vector() ;
        getLicenseFilePathMsgList        = new Vector() ;
        setDefaultHostnameMsgList        = new Vector() ;
        setDefaultPortMsgList            = new Vector() ;
        setLicenseSoftwarePathMsgList    = new Vector() ;
        setLicenseFilePathMsgList        = new Vector() ;
        getEnvVariablesMsgList           = new Vector() ;
        setEnvVariablesMsgList           = new Vector() ;
        envStrToListMsgList              = new Vector() ;
        setEnvStrListMsgList             = new Vector() ;
        getVerifyProductCursorMsgList    = new Vector() ;
        setVerifyProductCursorMsgList    = new Vector() ;
        verifyProductSelectMsgList       = new Vector() ;
        verifyProductsMsgList            = new Vector() ;
        verifyResultsMsgList             = new Vector() ;
        getHistoryCursorMsgList          = new Vector() ;
        setHistoryCursorMsgList          = new Vector() ;
        removeVerifyPageMsgList          = new Vector() ;
        setRemovePageMsgList             = new Vector() ;
        setRemoveProductsMsgList         = new Vector() ;
        removeProductMsgList             = new Vector() ;
        removingProductMsgList           = new Vector() ;
        loadReleasesMsgList              = new Vector() ;
        loadReleaseContentMsgList        = new Vector() ;
        loadDeinstallListMsgList         = new Vector() ;
        getSourceRepoInfoMsgList         = new Vector() ;
        setSourceRepoInfoMsgList         = new Vector() ;
        getTargetRepoInfoMsgList         = new Vector() ;
        setTargetRepoInfoMsgList         = new Vector() ;
        clearReposMsgList                = new Vector() ;
        loadPackagesMsgList              = new Vector() ;
        loadPrePackagesMsgList           = new Vector() ;
        packagesLoadedMsgList            = new Vector() ;
        getSelectedOSMsgList             = new Vector() ;
        setSelectedOSMsgList             = new Vector() ;
        loadInstallDataMsgList           = new Vector() ;
        getPlatformListMsgList           = new Vector() ;
        checkProductSelectionMsgList     = new Vector() ;
        verifyingProductMsgList          = new Vector() ;
        cancelVerifyProductMsgList       = new Vector() ;
        setVersionMsgList                = new Vector() ;
        getLatestVersionMsgList          = new Vector() ;
        getTargetPackageMsgList          = new Vector() ;
        getScriptListMsgList             = new Vector() ;
        getRebootPCMsgList               = new Vector() ;
        setIgnoreTargetScriptsMsgList    = new Vector() ;
        setCheckConflictsMsgList         = new Vector() ;
        setAutoUpdateOptMsgList          = new Vector() ;
        selectProdUpdatesMsgList         = new Vector() ;
        freeResourcesMsgList             = new Vector() ;
        getMSIOptionsMsgList             = new Vector() ;
        siteGetInputFileMsgList          = new Vector() ;
        sblfServerMsgList                = new Vector() ;
        sblfCompletedMsgList             = new Vector() ;
        loadBatchFileMsgList             = new Vector() ;
        loadInputFileMsgList             = new Vector() ;
        installExitMsgList               = new Vector() ;
        resetSourceOffsetMsgList         = new Vector() ;
        batchFileSavedMsgList            = new Vector() ;
        setPersistInstBatMsgList         = new Vector() ;
        // Adding a new message class takes four changes: a field, an assignment here, and a branch
        // in each of sendMessage, addMsgListener and removeMsgListener. A class missing from any
        // of those chains falls through to that method's Install.msgout error path.
        getPersistInstBatMsgList         = new Vector() ;
    }


    //
    // sendMessage
    //
    // Send the message object to all objects that are currently
    // listening for its message type.
    //

    public static void sendMessage(CPMessage message)
    {
        // size is read once per branch, before its loop starts. A receiver added to the same list
        // during dispatch is therefore not called in that round. The list must also not shrink
        // while the loop runs, or get(i) reaches past the end of the Vector.
        int size ;

        // The branches form one if-else chain on instanceof, so a call serves exactly one list:
        // that of the first tested class the message is an instance of. For example, with
        // receivers A then B registered for CPBusyMsg, size is 2, and A.busyMsgSent runs before
        // B.busyMsgSent. If a message class extends another class tested above it, the earlier
        // branch takes it.
        if ( message instanceof IPWInstallingProductMsg )
        {
            // Entries are stored as CPMessageListener and cast here to the message's own Listener
            // interface. A receiver registered without implementing that interface fails with
            // ClassCastException at send time, not when it was added.
            size = installingProductMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWInstallingProductMsg.Listener)
                    installingProductMsgList.get(i)).installingProductMsgSent(
                    (IPWInstallingProductMsg)message) ;
        }
        else if ( message instanceof CPExitMsg )
        {
            // Exit receivers get exitMsgSent with no argument, so any data in the CPExitMsg goes
            // unused by them. The cast of the message is skipped for the same reason.
            size = exitMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPExitMsg.Listener)exitMsgList.get(i)).exitMsgSent() ;
        }
        else if ( message instanceof CPEnableHeaderMsg )
        {
            // Receivers run in insertion order, because addMsgListener appends to the Vector and
            // nothing here reorders it.
            size = enableHeaderMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPEnableHeaderMsg.Listener)enableHeaderMsgList.get(i)).
                    enableHeaderMsgSent( (CPEnableHeaderMsg)message ) ;
        }
        else if ( message instanceof CPHelpButtonMsg )
        {
            // The callback helpButtonSelected departs from the MsgSent naming used elsewhere. A
            // receiver must implement this exact method of CPHelpButtonMsg.Listener.
            size = helpButtonMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPHelpButtonMsg.Listener)
                    helpButtonMsgList.get(i)).helpButtonSelected(
                    (CPHelpButtonMsg)message );
        }
        else if ( message instanceof CPBusyMsg )
        {
            // An exception thrown by one receiver leaves the loop and propagates to the sender.
            // Receivers after it in the list are not called for that message.
            size = busyMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPBusyMsg.Listener)busyMsgList.get(i)).busyMsgSent(
                    (CPBusyMsg)message );
        }
        else if ( message instanceof CPExecuteBusyMsg )
        {
            // The message is cast to CPExecuteBusyMsg only after the instanceof test above has
            // matched, so this cast cannot fail. The same holds for the message cast in every
            // other branch.
            size = executeBusyMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPExecuteBusyMsg.Listener)executeBusyMsgList.get(i)).executeBusyMsgSent(
                    (CPExecuteBusyMsg)message );
        }
        else if (message instanceof CPLogHistoryMsg)
        {
            // Dispatch is a plain method call, so sendMessage returns only after every receiver in
            // the list has finished handling the message.
            size = logHistoryMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPLogHistoryMsg.Listener)logHistoryMsgList.get(i)).logHistoryMsgSent(
                    (CPLogHistoryMsg)message );
        }
        else if (message instanceof CPAddTargetMsg)
        {
            size = addTargetMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPAddTargetMsg.Listener)addTargetMsgList.get(i)).addNewTargetMsgSent(
                    (CPAddTargetMsg)message );
        }
        else if (message instanceof CPRemoveTargetMsg)
        {
            size = removeTargetMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPRemoveTargetMsg.Listener)removeTargetMsgList.get(i)).removeTargetMsgSent(
                    (CPRemoveTargetMsg)message );
        }
        else if ( message instanceof IPWSetSourceTargetMsg )
        {
            // IPWSetSourceTargetMsg receivers are kept in setSelectedSrcTarMsgList. When tracing a
            // message class, follow the branch rather than the field name.
            size = setSelectedSrcTarMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWSetSourceTargetMsg.Listener) setSelectedSrcTarMsgList.get(i)).setSelectedSrcTarMsgSent(
                    (IPWSetSourceTargetMsg)message );
        }
        else if ( message instanceof IPWSetVCOMsg )
        {
            size = setVCOMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWSetVCOMsg.Listener) setVCOMsgList.get(i)).setVCOMsgSent(
                    (IPWSetVCOMsg)message ) ;
        }
        else if ( message instanceof IPWGetPersistentSourceTargetMsg )
        {
            size = getPersistSrcTarMsgList.size() ;
            // In get-style branches like this one the message only selects the list, and the
            // callback receives nothing from it.
            for ( int i = 0 ; i < size ; i++ )
                ((IPWGetPersistentSourceTargetMsg.Listener) getPersistSrcTarMsgList.get(i)).getPersistSrcTarMsgSent() ;
        }
        else if ( message instanceof IPWSetPersistentSourceTargetMsg )
        {
            size = setPersistSrcTarMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWSetPersistentSourceTargetMsg.Listener) setPersistSrcTarMsgList.get(i)).setPersistSrcTarMsgSent(
                    (IPWSetPersistentSourceTargetMsg)message ) ;
        }
        else if ( message instanceof IPWGetSourceRepoInfoMsg )
        {
            size = getSourceRepoInfoMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWGetSourceRepoInfoMsg.Listener) getSourceRepoInfoMsgList.get(i)).getSourceRepoInfoMsgSent() ;
        }
        else if ( message instanceof IPWSetSourceRepoInfoMsg )
        {
            size = setSourceRepoInfoMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWSetSourceRepoInfoMsg.Listener) setSourceRepoInfoMsgList.get(i)).setSourceRepoInfoMsgSent(
                    (IPWSetSourceRepoInfoMsg)message ) ;
        }
        else if ( message instanceof IPWGetTargetRepoInfoMsg )
        {
            // The braces around this loop body do not change its behavior compared with the
            // unbraced loops around it.
            size = getTargetRepoInfoMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
            {
                ((IPWGetTargetRepoInfoMsg.Listener) getTargetRepoInfoMsgList.get(i)).
                    getTargetRepoInfoMsgSent() ;
            }
        }
        else if ( message instanceof IPWSetTargetRepoInfoMsg )
        {
            size = setTargetRepoInfoMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWSetTargetRepoInfoMsg.Listener) setTargetRepoInfoMsgList.get(i)).setTargetRepoInfoMsgSent(
                    (IPWSetTargetRepoInfoMsg)message ) ;
        }
        else if ( message instanceof IPWGetDiskSpaceAvailableMsg )
        {
            size = getDiskSpaceAvailableMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWGetDiskSpaceAvailableMsg.Listener)
                    getDiskSpaceAvailableMsgList.get(i)).getDiskSpaceAvailableMsgSent() ;
        }
        else if ( message instanceof IPWSetDiskSpaceAvailableMsg )
        {
            size = setDiskSpaceAvailableMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWSetDiskSpaceAvailableMsg.Listener) setDiskSpaceAvailableMsgList.get(i)).setDiskSpaceAvailableMsgSent(
                    (IPWSetDiskSpaceAvailableMsg)message ) ;
        }
        else if ( message instanceof IPWGetBlockSizeMsg )
        {
            size = getBlockSizeMsgList.size() ;
            // This get branch hands the message object to the callback, unlike the no-argument get
            // branches around it.
            for ( int i = 0 ; i < size ; i++ )
                ((IPWGetBlockSizeMsg.Listener) getBlockSizeMsgList.get(i)).getBlockSizeMsgSent(
                    (IPWGetBlockSizeMsg)message );
        }
        else if ( message instanceof IPWProductSelectMsg )
        {
            // Only this loop tests each entry for null before calling it. A null listener that
            // reached the list through addMsgListener is skipped here, while in any other branch
            // it would throw NullPointerException.
            size = productSelectMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
            {
                // The entry is cast before the null test. That is harmless, because casting null
                // to an interface type succeeds.
                IPWProductSelectMsg.Listener listener = (IPWProductSelectMsg.Listener)productSelectMsgList.get(i) ;
                if ( listener != null )
                {
                    listener.productSelectMsgSent( (IPWProductSelectMsg)message ) ;
                }
            }
        }
        else if ( message instanceof IPWGetProductTargetExistenceMsg )
        {
            size = getProductTargetExistenceMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWGetProductTargetExistenceMsg.Listener) getProductTargetExistenceMsgList.get(i)).getProductTargetExistenceMsgSent(
                    (IPWGetProductTargetExistenceMsg)message ) ;
        }
        else if ( message instanceof IPWInstallProductMsg )
        {
            size = installProductMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWInstallProductMsg.Listener) installProductMsgList.get(i)).installProductMsgSent( (IPWInstallProductMsg)message ) ;
        }
        else if ( message instanceof IPWCancelInstallProductMsg )
        {
            // The cancel, pause and resume install branches pass nothing to their callbacks.
            // Receivers learn only which of the three messages arrived.
            size = cancelInstallProductMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWCancelInstallProductMsg.Listener) cancelInstallProductMsgList.get(i)).cancelInstallProductMsgSent() ;
        }
        else if ( message instanceof IPWPauseInstallProductMsg )
        {
            size = pauseInstallProductMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWPauseInstallProductMsg.Listener) pauseInstallProductMsgList.get(i)).pauseInstallProductMsgSent() ;
        }
        else if ( message instanceof IPWResumeInstallProductMsg )
        {
            size = resumeInstallProductMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWResumeInstallProductMsg.Listener) resumeInstallProductMsgList.get(i)).resumeInstallProductMsgSent() ;
        }
        else if ( message instanceof IPWDiskSpaceRequiredMsg )
        {
            size = diskSpaceRequiredMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWDiskSpaceRequiredMsg.Listener) diskSpaceRequiredMsgList.get(i)).diskSpaceRequiredMsgSent(
                    (IPWDiskSpaceRequiredMsg)message ) ;
        }
        else if ( message instanceof CPGetLatestVersionMsg )
        {
            // CPGetLatestVersionMsg and IPWSetVersionMsg have separate lists and separate
            // callbacks. A receiver that wants both must register for each.
            size = getLatestVersionMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPGetLatestVersionMsg.Listener) getLatestVersionMsgList.get(i)).getLatestVersionMsgSent(
                    (CPGetLatestVersionMsg)message ) ;
        }
        else if (message instanceof IPWSetVersionMsg)
        {
            size = setVersionMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWSetVersionMsg.Listener) setVersionMsgList.get(i)).setVersionMsgSent(
                    (IPWSetVersionMsg)message ) ;
        }
        else if ( message instanceof CPSetIgnoreTargetScriptsMsg )
        {
            size = setIgnoreTargetScriptsMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPSetIgnoreTargetScriptsMsg.Listener) setIgnoreTargetScriptsMsgList.get(i)).setIgnoreTargetScriptsMsgSent(
                    (CPSetIgnoreTargetScriptsMsg)message ) ;
        }
        else if ( message instanceof CPSetCheckConflictsMsg )
        {
            size = setCheckConflictsMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPSetCheckConflictsMsg.Listener) setCheckConflictsMsgList.get(i)).setCheckConflictsMsgSent(
                    (CPSetCheckConflictsMsg)message ) ;
        }
        else if ( message instanceof IAWRequestPathMsg )
        {
            // IAWRequestPathMsg is read from authcodePathMsgList, the same list addMsgListener
            // fills for that class, with getAuthcodePath as the callback.
            size = authcodePathMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IAWRequestPathMsg.Listener) authcodePathMsgList.get(i)).getAuthcodePath(
                    (IAWRequestPathMsg)message ) ;
        }
        else if ( message instanceof IAWReceivePathMsg )
        {
            size = authcodeReceivePathMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IAWReceivePathMsg.Listener) authcodeReceivePathMsgList.get(i)).setAuthcodePathList(
                    (IAWReceivePathMsg)message ) ;
        }
        else if ( message instanceof IAWStartInstallMsg )
        {
            size = authcodeStartInstallMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IAWStartInstallMsg.Listener) authcodeStartInstallMsgList.get(i)).startAuthcodeInstall() ;
        }
        else if ( message instanceof CAWAutoSelectHWKeyMsg )
        {
            // The three hardware-key branches differ in what they pass. Select and start-install
            // callbacks get nothing, while setHWKeys receives the CAWAutoReceiveHWKeyMsg.
            size = authcodeSelectHWKeyMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWAutoSelectHWKeyMsg.Listener) authcodeSelectHWKeyMsgList.get(i)).selectHWKeyMsgSent() ;
        }
        else if ( message instanceof CAWAutoReceiveHWKeyMsg )
        {
            size = authcodeReceiveHWKeyMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWAutoReceiveHWKeyMsg.Listener) authcodeReceiveHWKeyMsgList.get(i)).setHWKeys(
                    (CAWAutoReceiveHWKeyMsg)message ) ;
        }
        else if ( message instanceof CAWStartHWKeyInstallMsg )
        {
            size = startHWKeyInstallMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWStartHWKeyInstallMsg.Listener) startHWKeyInstallMsgList.get(i)).installHWKeys() ;
        }
        else if ( message instanceof CAWGetDefaultHostnameMsg )
        {
            // The default hostname, default port and license path get-branches call their
            // callbacks with no argument. The matching set-branches below pass the message.
            size = getDefaultHostnameMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWGetDefaultHostnameMsg.Listener) getDefaultHostnameMsgList.get(i)).getDefaultHostnameMsgSent() ;
        }
        else if ( message instanceof CAWGetDefaultPortMsg )
        {
            size = getDefaultPortMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWGetDefaultPortMsg.Listener) getDefaultPortMsgList.get(i)).getDefaultPortMsgSent() ;
        }
        else if (message instanceof CAWGetLicenseSoftwarePathMsg)
        {
            size = getLicenseSoftwarePathMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWGetLicenseSoftwarePathMsg.Listener) getLicenseSoftwarePathMsgList.get(i)).getLicenseSoftwarePathMsgSent() ;
        }
        else if ( message instanceof CAWGetLicenseFilePathMsg )
        {
            size = getLicenseFilePathMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWGetLicenseFilePathMsg.Listener) getLicenseFilePathMsgList.get(i)).getLicenseFilePathMsgSent() ;
        }
        else if ( message instanceof CAWSetDefaultHostnameMsg )
        {
            size = setDefaultHostnameMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWSetDefaultHostnameMsg.Listener) setDefaultHostnameMsgList.get(i)).setDefaultHostname(
                    (CAWSetDefaultHostnameMsg)message ) ;
        }
        else if ( message instanceof CAWSetDefaultPortMsg )
        {
            size = setDefaultPortMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWSetDefaultPortMsg.Listener) setDefaultPortMsgList.get(i)).setDefaultPort(
                    (CAWSetDefaultPortMsg)message ) ;
        }
        else if ( message instanceof CAWSetLicenseSoftwarePathMsg )
        {
            size = setLicenseSoftwarePathMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWSetLicenseSoftwarePathMsg.Listener) setLicenseSoftwarePathMsgList.get(i)).setLicenseSoftwarePath(
                    (CAWSetLicenseSoftwarePathMsg)message ) ;
        }
        else if ( message instanceof CAWSetLicenseFilePathMsg )
        {
            size = setLicenseFilePathMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWSetLicenseFilePathMsg.Listener) setLicenseFilePathMsgList.get(i)).setLicenseFilePath(
                    (CAWSetLicenseFilePathMsg)message ) ;
        }
        else if ( message instanceof ProductTargetGetCursorMsg )
        {
            // ProductTargetGetCursorMsg maps to getVerifyProductCursorMsgList and calls
            // getVTProductCursorMsgSent. These three names share no stem, so trace by branch.
            size = getVerifyProductCursorMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ProductTargetGetCursorMsg.Listener) getVerifyProductCursorMsgList.get(i)).getVTProductCursorMsgSent() ;
        }
        else if ( message instanceof ProductTargetSetCursorMsg )
        {
            size = setVerifyProductCursorMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ProductTargetSetCursorMsg.Listener) setVerifyProductCursorMsgList.get(i)).setVTProductCursorMsgSent(
                    (ProductTargetSetCursorMsg)message ) ;
        }
        else if ( message instanceof ProductTargetSelectMsg )
        {
            size = verifyProductSelectMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ProductTargetSelectMsg.Listener) verifyProductSelectMsgList.get(i)).verfiyProductSelectMsgSent(
                    (ProductTargetSelectMsg)message ) ;
        }
        else if ( message instanceof CAWGetEnvVariablesMsg )
        {
            size = getEnvVariablesMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWGetEnvVariablesMsg.Listener) getEnvVariablesMsgList.get(i)).getEnvVariablesMsgSent() ;
        }
        else if ( message instanceof CAWSetEnvVariablesMsg )
        {
            size = setEnvVariablesMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWSetEnvVariablesMsg.Listener) setEnvVariablesMsgList.get(i)).setEnvVariables(
                    (CAWSetEnvVariablesMsg)message ) ;
        }
        else if ( message instanceof CAWEnvStrToListMsg )
        {
            // CAWEnvStrToListMsg uses a MsgSent-style callback that receives the message. Its
            // neighbouring set-branches use setEnvVariables and setEnvStrList instead.
            size = envStrToListMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWEnvStrToListMsg.Listener) envStrToListMsgList.get(i)).envStrToListMsgSent(
                    (CAWEnvStrToListMsg)message ) ;
        }
        else if ( message instanceof CAWSetEnvStrListMsg )
        {
            size = setEnvStrListMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CAWSetEnvStrListMsg.Listener) setEnvStrListMsgList.get(i)).setEnvStrList(
                    (CAWSetEnvStrListMsg)message ) ;
        }
        else if ( message instanceof VTVerifyProductsMsg )
        {
            size = verifyProductsMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((VTVerifyProductsMsg.Listener) verifyProductsMsgList.get(i)).verfiyProductsMsgSent(
                    (VTVerifyProductsMsg)message ) ;
        }
        else if ( message instanceof VTVerifyResultsMsg )
        {
            size = verifyResultsMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((VTVerifyResultsMsg.Listener) verifyResultsMsgList.get(i)).verfiyResultsMsgSent(
                    (VTVerifyResultsMsg)message ) ;
        }
        else if ( message instanceof IHGetHistoryCursorMsg )
        {
            size = getHistoryCursorMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IHGetHistoryCursorMsg.Listener) getHistoryCursorMsgList.get(i)).getHistoryCursorMsgSent() ;
        }
        else if ( message instanceof IHSetHistoryCursorMsg )
        {
            size = setHistoryCursorMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IHSetHistoryCursorMsg.Listener) setHistoryCursorMsgList.get(i)).setHistoryCursorMsgSent(
                    (IHSetHistoryCursorMsg)message ) ;
        }
        else if ( message instanceof RPWRequestVerifyPageMsg )
        {
            // RPWRequestVerifyPageMsg receivers are read from removeVerifyPageMsgList and called
            // through requestVerifyPageMsgReceived with no argument.
            size = removeVerifyPageMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((RPWRequestVerifyPageMsg.Listener) removeVerifyPageMsgList.get(i)).
                    requestVerifyPageMsgReceived() ;
        }
        else if ( message instanceof RPWSetVerifyPageMsg )
        {
            size = setRemovePageMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((RPWSetVerifyPageMsg.Listener) setRemovePageMsgList.get(i)).
                    setVerifyPageMsgReceived( (RPWSetVerifyPageMsg)message ) ;
        }
        else if ( message instanceof RPWSetProductsMsg )
        {
            size = setRemoveProductsMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((RPWSetProductsMsg.Listener) setRemoveProductsMsgList.get(i)).
                    setRemoveProductsMsgReceived( (RPWSetProductsMsg)message ) ;
        }
        else if ( message instanceof RPWRemoveProductMsg )
        {
            // RPWRemoveProductMsg callbacks get no argument. The RPWRemovingProductMsg branch just
            // below passes its message.
            size = removeProductMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((RPWRemoveProductMsg.Listener) removeProductMsgList.get(i)).
                    removeProductMsgSent() ;
        }
        else if ( message instanceof RPWRemovingProductMsg )
        {
            size = removingProductMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((RPWRemovingProductMsg.Listener) removingProductMsgList.get(i)).
                    removingProductMsgSent( (RPWRemovingProductMsg)message ) ;
        }
        else if ( message instanceof ENGLoadReleasesMsg )
        {
            size = loadReleasesMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ENGLoadReleasesMsg.Listener) loadReleasesMsgList.get(i)).
                    loadReleasesMsgSent( (ENGLoadReleasesMsg)message ) ;
        }
        else if ( message instanceof ENGLoadReleaseContentMsg )
        {
            size = loadReleaseContentMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ENGLoadReleaseContentMsg.Listener) loadReleaseContentMsgList.get(i)).
                    loadReleaseContentMsgSent( (ENGLoadReleaseContentMsg)message ) ;
        }
        else if ( message instanceof ENGLoadDeinstallListMsg )
        {
            size = loadDeinstallListMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ENGLoadDeinstallListMsg.Listener) loadDeinstallListMsgList.get(i)).
                    loadDeinstallListMsgSent( (ENGLoadDeinstallListMsg)message ) ;
        }
        else if ( message instanceof ENGClearReposMsg )
        {
            size = clearReposMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ENGClearReposMsg.Listener) clearReposMsgList.get(i)).clearReposMsgSent() ;
        }
        else if ( message instanceof ENGLoadPackagesMsg )
        {
            size = loadPackagesMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ENGLoadPackagesMsg.Listener) loadPackagesMsgList.get(i)).loadPackagesMsgSent( ((ENGLoadPackagesMsg)message) ) ;
        }
        else if ( message instanceof ENGPreLoadPackagesMsg )
        {
            // ENGPreLoadPackagesMsg is served from loadPrePackagesMsgList, with
            // preLoadPackagesMsgSent as the callback. It is not served from loadPackagesMsgList.
            size = loadPrePackagesMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ENGPreLoadPackagesMsg.Listener) loadPrePackagesMsgList.get(i)).preLoadPackagesMsgSent( ((ENGPreLoadPackagesMsg)message) ) ;
        }
        else if ( message instanceof ENGPackagesLoadedMsg )
        {
            size = packagesLoadedMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ENGPackagesLoadedMsg.Listener) packagesLoadedMsgList.get(i)).packagesLoadedMsgSent( ((ENGPackagesLoadedMsg)message) ) ;
        }
        else if ( message instanceof IPWGetSelectedOSMsg )
        {
            // A message is delivered only to receivers registered under its own class. An
            // IPWGetSelectedOSMsg never reaches the IPWSetSelectedOSMsg list, and the reverse
            // holds too.
            size = getSelectedOSMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWGetSelectedOSMsg.Listener) getSelectedOSMsgList.get(i)).getSelectedOSMsgSent() ;
        }
        else if ( message instanceof IPWSetSelectedOSMsg )
        {
            size = setSelectedOSMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWSetSelectedOSMsg.Listener) setSelectedOSMsgList.get(i)).setSelectedOSMsgSent( (IPWSetSelectedOSMsg)message ) ;
        }
        else if ( message instanceof SITELoadInstallDataMsg )
        {
            size = loadInstallDataMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((SITELoadInstallDataMsg.Listener) loadInstallDataMsgList.get(i)).loadInstallDataMsgSent( (SITELoadInstallDataMsg)message ) ;
        }
        else if ( message instanceof IPWGetPlatformListMsg )
        {
            size = getPlatformListMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWGetPlatformListMsg.Listener) getPlatformListMsgList.get(i)).getPlatformListMsgSent( (IPWGetPlatformListMsg)message ) ;
        }
        else if ( message instanceof IPWCheckProductSelectionMsg )
        {
            size = checkProductSelectionMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWCheckProductSelectionMsg.Listener) checkProductSelectionMsgList.get(i)).checkProductSelectionMsgSent( (IPWCheckProductSelectionMsg)message ) ;
        }
        else if ( message instanceof VTVerifyingProductMsg )
        {
            size = verifyingProductMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((VTVerifyingProductMsg.Listener) verifyingProductMsgList.get(i)).verifyingProductMsgSent( (VTVerifyingProductMsg)message ) ;
        }
        else if ( message instanceof VTCancelVerifyProductMsg )
        {
            size = cancelVerifyProductMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((VTCancelVerifyProductMsg.Listener) cancelVerifyProductMsgList.get(i)).cancelVerifyProductMsgSent( (VTCancelVerifyProductMsg)message ) ;
        }
        else if ( message instanceof IPWGetTargetPackageMsg )
        {
            size = getTargetPackageMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWGetTargetPackageMsg.Listener) getTargetPackageMsgList.get(i)).getTargetPackageMsgSent( (IPWGetTargetPackageMsg)message ) ;
        }
        else if ( message instanceof SMGetScriptListMsg )
        {
            size = getScriptListMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((SMGetScriptListMsg.Listener) getScriptListMsgList.get(i)).getScriptListMsgSent( (SMGetScriptListMsg)message ) ;
        }
        else if ( message instanceof ISMRebootPCMsg )
        {
            size = getRebootPCMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((ISMRebootPCMsg.Listener) getRebootPCMsgList.get(i)).rebootPCMsgSent( (ISMRebootPCMsg)message ) ;
        }
        else if ( message instanceof IPWSelectProdUpdatesMsg )
        {
            size = selectProdUpdatesMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((IPWSelectProdUpdatesMsg.Listener) selectProdUpdatesMsgList.get(i)).selectProductUpdatesMsgSent( (IPWSelectProdUpdatesMsg)message ) ;
        }
        else if ( message instanceof CPSetAutoUpdateProdMsg )
        {
            size = setAutoUpdateOptMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPSetAutoUpdateProdMsg.Listener) setAutoUpdateOptMsgList.get(i)).setAutoUpdateProdMsgSent(
                    (CPSetAutoUpdateProdMsg)message ) ;
        }
        else if ( message instanceof CPFreeResourcesMsg )
        {
            size = freeResourcesMsgList.size() ;
            // The callback name freeResorcesMsgSent is used here as CPFreeResourcesMsg.Listener
            // declares it. It is called with no argument.
            for ( int i = 0 ; i < size ; i++ )
                ((CPFreeResourcesMsg.Listener) freeResourcesMsgList.get(i)).freeResorcesMsgSent() ;
        }
        else if ( message instanceof CPGetMSIOptionsMsg )
        {
            size = getMSIOptionsMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPGetMSIOptionsMsg.Listener) getMSIOptionsMsgList.get(i)).getMSIOptionsMsgSent(
                    (CPGetMSIOptionsMsg)message ) ;
        }
        else if ( message instanceof SITEGetInputFileDataMsg )
        {
            size = siteGetInputFileMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((SITEGetInputFileDataMsg.Listener) siteGetInputFileMsgList.get(i)).getInputFileDataMsgSent( (SITEGetInputFileDataMsg)message ) ;
        }
        else if ( message instanceof SBLFServerMsg )
        {
            size = sblfServerMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((SBLFServerMsg.Listener) sblfServerMsgList.get(i)).sblfServerMsgSent( (SBLFServerMsg)message ) ;
        }
        else if ( message instanceof SBLFCompletedMsg )
        {
            size = sblfCompletedMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((SBLFCompletedMsg.Listener) sblfCompletedMsgList.get(i)).sblfCompletedMsgSent() ;
        }
        else if ( message instanceof SITELoadBatchFileMsg )
        {
            size = loadBatchFileMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((SITELoadBatchFileMsg.Listener) loadBatchFileMsgList.get(i)).loadBatchFileMsgSent( (SITELoadBatchFileMsg)message ) ;
        }
        else if ( message instanceof SITELoadInputFileMsg )
        {
            size = loadInputFileMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((SITELoadInputFileMsg.Listener) loadInputFileMsgList.get(i)).loadInputFileMsgSent( (SITELoadInputFileMsg)message ) ;
        }
        else if ( message instanceof CPInstallExitMsg )
        {
            // CPInstallExitMsg passes the message to exitInstallMsgSent, whereas CPExitMsg
            // receivers above get no argument. The two lists are filled independently.
            size = installExitMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPInstallExitMsg.Listener) installExitMsgList.get(i)).exitInstallMsgSent((CPInstallExitMsg)message) ;
        }
        else if ( message instanceof CPResetSourceOffsetMsg )
        {
            size = resetSourceOffsetMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((CPResetSourceOffsetMsg.Listener) resetSourceOffsetMsgList.get(i)).resetSourceOffset() ;
        }
        else if ( message instanceof BTBatchFileSavedMsg )
        {
            size = batchFileSavedMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((BTBatchFileSavedMsg.Listener) batchFileSavedMsgList.get(i)).batchFileSavedMsgSent((BTBatchFileSavedMsg)message) ;
        }
        else if ( message instanceof BTSetPersistentInstallerBatchMsg )
        {
            size = setPersistInstBatMsgList.size() ;
            for ( int i = 0 ; i < size ; i++ )
                ((BTSetPersistentInstallerBatchMsg.Listener) setPersistInstBatMsgList.get(i)).setPersistInstBatMsgSent((BTSetPersistentInstallerBatchMsg)message) ;
        }
        else if ( message instanceof BTGetPersistentInstallerBatchMsg )
        {
            size = getPersistInstBatMsgList.size() ;
            // This is the last known class. Any message not matched by the time the chain gets
            // here goes to the else branch below.
            for ( int i = 0 ; i < size ; i++ )
                ((BTGetPersistentInstallerBatchMsg.Listener) getPersistInstBatMsgList.get(i)).getPersistInstBatMsgSent() ;
        }
        else
        {

            // Reached for a class with no branch above and for a null message. With null,
            // message.getClass() throws NullPointerException before Install.msgout is called.
            // Otherwise no receiver runs: the class name is put into the text passed to
            // Install.msgout with code CP0071, and the method returns normally.
            Install.msgout(1, "CP0071", new StringBuffer("Internal Error"), new StringBuffer("Attempting to send unknown message type " +
                    message.getClass().getName()));
        }

    }


    //
    // addMsgListener
    //
    // Add an object to the list of objects that are currently listening
    // for the sending of a particular message object.  The listener must
    // be of type CPMessageListener and implement the Listener interface
    // of the message type, whose callback method is invoked on sending.
    //

    public static void addMsgListener(CPMessage message, CPMessage.CPMessageListener listener)
    {
        // Only the message's class is examined here, and none of its contents, so any instance of
        // the class, even a freshly constructed one, works for subscribing. The order of tests
        // differs from sendMessage in places; for example, IPWInstallingProductMsg comes after
        // IPWInstallProductMsg here but is tested first there. Where message classes extend one
        // another, the first match in each chain picks the list.
        if ( message instanceof CPExitMsg )
        {
            // contains compares with equals, so a listener already present is not added twice.
            // Adding the same object twice for CPExitMsg leaves exitMsgList at size 1, and it is
            // called once per send. Two distinct objects that are equal under equals also count as
            // one.
            if ( exitMsgList.contains(listener) == false)
                exitMsgList.add(listener);
        }
        else if ( message instanceof CPEnableHeaderMsg )
        {
            // The listener is stored as a CPMessageListener with no check against the message's
            // Listener interface. A mismatch shows up only when sendMessage casts the entry.
            if ( enableHeaderMsgList.contains(listener) == false)
                enableHeaderMsgList.add(listener);
        }
        else if ( message instanceof CPHelpButtonMsg )
        {
            if ( helpButtonMsgList.contains(listener) == false )
                helpButtonMsgList.add(listener);
        }
        else if ( message instanceof CPBusyMsg )
        {
            if ( busyMsgList.contains(listener) == false )
                busyMsgList.add(listener);
        }
        else if ( message instanceof CPExecuteBusyMsg )
        {
            if ( executeBusyMsgList.contains(listener) == false )
                executeBusyMsgList.add(listener);
        }
        else if (message instanceof CPLogHistoryMsg)
        {
            if (logHistoryMsgList.contains(listener) == false)
                logHistoryMsgList.add(listener);
        }
        else if (message instanceof CPAddTargetMsg)
        {
            if (addTargetMsgList.contains(listener) == false)
                addTargetMsgList.add(listener);
        }
        else if (message instanceof CPRemoveTargetMsg)
        {
            if (removeTargetMsgList.contains(listener) == false)
                removeTargetMsgList.add(listener);
        }
        else if ( message instanceof IPWSetSourceTargetMsg )
        {
            // One listener object can sit in many lists at once. Each subscription is a separate
            // call made with an instance of a different message class.
            if ( setSelectedSrcTarMsgList.contains(listener) == false )
                setSelectedSrcTarMsgList.add(listener);
        }
        else if ( message instanceof IPWSetVCOMsg )
        {
            if ( setVCOMsgList.contains(listener) == false )
                setVCOMsgList.add(listener);
        }
        else if ( message instanceof IPWGetPersistentSourceTargetMsg )
        {
            if ( getPersistSrcTarMsgList.contains(listener) == false )
                getPersistSrcTarMsgList.add(listener);
        }
        else if ( message instanceof IPWSetPersistentSourceTargetMsg )
        {
            if ( setPersistSrcTarMsgList.contains( listener ) == false )
                setPersistSrcTarMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWGetSourceRepoInfoMsg )
        {
            if ( getSourceRepoInfoMsgList.contains(listener) == false )
                getSourceRepoInfoMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWSetSourceRepoInfoMsg )
        {
            if ( setSourceRepoInfoMsgList.contains(listener) == false )
                setSourceRepoInfoMsgList.add(listener);
        }
        else if ( message instanceof IPWGetTargetRepoInfoMsg )
        {
            if ( getTargetRepoInfoMsgList.contains(listener) == false )
                getTargetRepoInfoMsgList.add(listener);
        }
        else if ( message instanceof IPWSetTargetRepoInfoMsg )
        {
            if ( setTargetRepoInfoMsgList.contains(listener) == false )
                setTargetRepoInfoMsgList.add(listener);
        }
        else if ( message instanceof IPWGetDiskSpaceAvailableMsg )
        {
            if ( getDiskSpaceAvailableMsgList.contains( listener ) == false )
                getDiskSpaceAvailableMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWSetDiskSpaceAvailableMsg )
        {
            if ( setDiskSpaceAvailableMsgList.contains(listener) == false )
                setDiskSpaceAvailableMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWGetBlockSizeMsg )
        {
            if ( getBlockSizeMsgList.contains(listener) == false )
                getBlockSizeMsgList.add(listener);
        }
        else if ( message instanceof IPWProductSelectMsg )
        {
            // Vector accepts null, so a null listener passes this check once and is stored. Later
            // sends of IPWProductSelectMsg skip it.
            if ( productSelectMsgList.contains(listener) == false )
                productSelectMsgList.add(listener);
        }
        else if ( message instanceof IPWGetProductTargetExistenceMsg )
        {
            if ( getProductTargetExistenceMsgList.contains( listener ) == false )
                getProductTargetExistenceMsgList.add(listener);
        }
        else if ( message instanceof IPWInstallProductMsg )
        {
            if ( installProductMsgList.contains( listener ) == false )
                installProductMsgList.add(listener);
        }
        else if ( message instanceof IPWInstallingProductMsg )
        {
            // Although IPWInstallingProductMsg is tested later in this chain than in sendMessage,
            // both chains map it to installingProductMsgList.
            if ( installingProductMsgList.contains( listener ) == false )
                installingProductMsgList.add(listener);
        }
        else if ( message instanceof IPWCancelInstallProductMsg )
        {
            if ( cancelInstallProductMsgList.contains( listener ) == false )
                cancelInstallProductMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWPauseInstallProductMsg )
        {
            if ( pauseInstallProductMsgList.contains( listener ) == false )
                pauseInstallProductMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWResumeInstallProductMsg )
        {
            if ( resumeInstallProductMsgList.contains( listener ) == false )
                resumeInstallProductMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWDiskSpaceRequiredMsg )
        {
            if ( diskSpaceRequiredMsgList.contains( listener ) == false )
                diskSpaceRequiredMsgList.add(listener);
        }
        else if ( message instanceof CPGetLatestVersionMsg )
        {
            if ( getLatestVersionMsgList.contains(listener) == false )
                getLatestVersionMsgList.add(listener);
        }
        else if ( message instanceof IPWSetVersionMsg )
        {
            if ( setVersionMsgList.contains( listener ) == false )
                setVersionMsgList.add(listener);
        }
        else if ( message instanceof CPSetIgnoreTargetScriptsMsg )
        {
            if ( setIgnoreTargetScriptsMsgList.contains( listener ) == false )
                setIgnoreTargetScriptsMsgList.add(listener);
        }
        else if ( message instanceof CPSetCheckConflictsMsg )
        {
            if ( setCheckConflictsMsgList.contains( listener ) == false )
                setCheckConflictsMsgList.add(listener);
        }
        else if ( message instanceof IAWRequestPathMsg )
        {
            // IAWRequestPathMsg is stored in authcodePathMsgList, the list sendMessage reads for
            // that class.
            if ( authcodePathMsgList.contains( listener ) == false )
                authcodePathMsgList.add(listener);
        }
        else if ( message instanceof IAWReceivePathMsg )
        {
            if ( authcodeReceivePathMsgList.contains( listener ) == false )
                authcodeReceivePathMsgList.add(listener);
        }
        else if ( message instanceof IAWStartInstallMsg )
        {
            if ( authcodeStartInstallMsgList.contains( listener ) == false )
                authcodeStartInstallMsgList.add(listener);
        }
        else if ( message instanceof CAWAutoSelectHWKeyMsg )
        {
            if ( authcodeSelectHWKeyMsgList.contains(listener) == false )
                authcodeSelectHWKeyMsgList.add( listener ) ;
        }
        else if ( message instanceof CAWAutoReceiveHWKeyMsg )
        {
            if ( authcodeReceiveHWKeyMsgList.contains(listener) == false )
                authcodeReceiveHWKeyMsgList.add( listener );
        }
        else if ( message instanceof CAWStartHWKeyInstallMsg )
        {
            if ( startHWKeyInstallMsgList.contains(listener) == false )
                startHWKeyInstallMsgList.add( listener );
        }
        else if ( message instanceof CAWGetDefaultHostnameMsg )
        {
            if ( getDefaultHostnameMsgList.contains(listener) == false )
                getDefaultHostnameMsgList.add( listener );
        }
        else if ( message instanceof CAWGetDefaultPortMsg )
        {
            if ( getDefaultPortMsgList.contains(listener) == false )
                getDefaultPortMsgList.add( listener );
        }
        else if ( message instanceof CAWGetLicenseSoftwarePathMsg )
        {
            if ( getLicenseSoftwarePathMsgList.contains(listener) == false )
                getLicenseSoftwarePathMsgList.add( listener ) ;
        }
        else if ( message instanceof CAWGetLicenseFilePathMsg )
        {
            if ( getLicenseFilePathMsgList.contains(listener) == false )
                getLicenseFilePathMsgList.add( listener ) ;
        }
        else if ( message instanceof CAWSetDefaultHostnameMsg )
        {
            if ( setDefaultHostnameMsgList.contains(listener) == false )
                setDefaultHostnameMsgList.add( listener ) ;
        }
        else if ( message instanceof CAWSetDefaultPortMsg )
        {
            if ( setDefaultPortMsgList.contains(listener) == false )
                setDefaultPortMsgList.add( listener ) ;
        }
        else if ( message instanceof CAWSetLicenseSoftwarePathMsg )
        {
            if ( setLicenseSoftwarePathMsgList.contains(listener) == false )
                setLicenseSoftwarePathMsgList.add( listener ) ;
        }
        else if ( message instanceof CAWSetLicenseFilePathMsg )
        {
            if ( setLicenseFilePathMsgList.contains(listener) == false )
                setLicenseFilePathMsgList.add( listener ) ;
        }
        else if ( message instanceof ProductTargetGetCursorMsg )
        {
            // ProductTargetGetCursorMsg goes into getVerifyProductCursorMsgList, matching the list
            // sendMessage reads for it.
            if ( getVerifyProductCursorMsgList.contains( listener ) == false )
                getVerifyProductCursorMsgList.add( listener ) ;
        }
        else if ( message instanceof ProductTargetSetCursorMsg )
        {
            if ( setVerifyProductCursorMsgList.contains( listener ) == false )
                setVerifyProductCursorMsgList.add(listener);
        }
        else if ( message instanceof ProductTargetSelectMsg )
        {
            if ( verifyProductSelectMsgList.contains( listener ) == false )
                verifyProductSelectMsgList.add( listener ) ;
        }
        else if ( message instanceof CAWGetEnvVariablesMsg )
        {
            if ( getEnvVariablesMsgList.contains(listener) == false )
                getEnvVariablesMsgList.add(listener);
        }
        else if ( message instanceof CAWSetEnvVariablesMsg )
        {
            if ( setEnvVariablesMsgList.contains(listener) == false )
                setEnvVariablesMsgList.add( listener ) ;
        }
        else if ( message instanceof CAWEnvStrToListMsg )
        {
            if ( envStrToListMsgList.contains(listener) == false )
                envStrToListMsgList.add( listener );
        }
        else if ( message instanceof CAWSetEnvStrListMsg )
        {
            if ( setEnvStrListMsgList.contains(listener) == false )
                setEnvStrListMsgList.add( listener );
        }
        else if ( message instanceof VTVerifyProductsMsg )
        {
            if ( verifyProductsMsgList.contains( listener ) == false )
                verifyProductsMsgList.add(listener);
        }
        else if ( message instanceof VTVerifyResultsMsg )
        {
            if ( verifyResultsMsgList.contains( listener ) == false )
                verifyResultsMsgList.add( listener );
        }
        else if ( message instanceof IHGetHistoryCursorMsg )
        {
            if ( getHistoryCursorMsgList.contains( listener ) == false )
                getHistoryCursorMsgList.add( listener ) ;
        }
        else if ( message instanceof IHSetHistoryCursorMsg )
        {
            if ( setHistoryCursorMsgList.contains(listener) == false )
                setHistoryCursorMsgList.add(listener);
        }
        else if ( message instanceof RPWRequestVerifyPageMsg )
        {
            if ( removeVerifyPageMsgList.contains(listener) == false )
                removeVerifyPageMsgList.add( listener ) ;
        }
        else if ( message instanceof RPWSetVerifyPageMsg )
        {
            if ( setRemovePageMsgList.contains(listener) == false )
                setRemovePageMsgList.add( listener ) ;
        }
        else if ( message instanceof RPWSetProductsMsg )
        {
            if ( setRemoveProductsMsgList.contains(listener) == false )
                setRemoveProductsMsgList.add( listener );
        }
        else if ( message instanceof RPWRemoveProductMsg )
        {
            if ( removeProductMsgList.contains(listener) == false )
                removeProductMsgList.add( listener ) ;
        }
        else if ( message instanceof RPWRemovingProductMsg )
        {
            if ( removingProductMsgList.contains(listener) == false )
                removingProductMsgList.add( listener );
        }
        else if ( message instanceof ENGLoadReleasesMsg )
        {
            if ( loadReleasesMsgList.contains( listener ) == false )
                loadReleasesMsgList.add( listener ) ;
        }
        else if ( message instanceof ENGLoadReleaseContentMsg )
        {
            if ( loadReleaseContentMsgList.contains( listener ) == false )
                loadReleaseContentMsgList.add( listener ) ;
        }
        else if ( message instanceof ENGLoadDeinstallListMsg )
        {
            if ( loadDeinstallListMsgList.contains( listener ) == false )
                loadDeinstallListMsgList.add( listener ) ;
        }
        else if ( message instanceof ENGClearReposMsg )
        {
            if ( clearReposMsgList.contains( listener ) == false )
                clearReposMsgList.add( listener ) ;
        }
        else if ( message instanceof ENGLoadPackagesMsg )
        {
            if ( loadPackagesMsgList.contains(listener) == false )
                loadPackagesMsgList.add( listener ) ;
        }
        else if ( message instanceof ENGPreLoadPackagesMsg )
        {
            if ( loadPrePackagesMsgList.contains(listener) == false )
                loadPrePackagesMsgList.add( listener ) ;
        }
        else if ( message instanceof ENGPackagesLoadedMsg )
        {
            if ( packagesLoadedMsgList.contains( listener ) == false )
                packagesLoadedMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWGetSelectedOSMsg )
        {
            if ( getSelectedOSMsgList.contains(listener) == false )
                getSelectedOSMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWSetSelectedOSMsg )
        {
            if ( setSelectedOSMsgList.contains(listener) == false )
                setSelectedOSMsgList.add(listener);
        }
        else if ( message instanceof SITELoadInstallDataMsg )
        {
            // Subscriptions are kept in static lists, so a listener stays reachable, and keeps
            // receiving, until removeMsgListener is called or the constructor runs again.
            if ( loadInstallDataMsgList.contains(listener) == false )
                loadInstallDataMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWGetPlatformListMsg )
        {
            if ( getPlatformListMsgList.contains(listener) == false )
                getPlatformListMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWCheckProductSelectionMsg )
        {
            if ( checkProductSelectionMsgList.contains(listener) == false )
                checkProductSelectionMsgList.add( listener ) ;
        }
        else if ( message instanceof VTVerifyingProductMsg )
        {
            if ( verifyingProductMsgList.contains(listener) == false )
                verifyingProductMsgList.add( listener ) ;
        }
        else if ( message instanceof VTCancelVerifyProductMsg )
        {
            if ( cancelVerifyProductMsgList.contains(listener) == false )
                cancelVerifyProductMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWGetTargetPackageMsg )
        {
            if ( getTargetPackageMsgList.contains(listener) == false )
                getTargetPackageMsgList.add( listener ) ;
        }
        else if ( message instanceof SMGetScriptListMsg )
        {
            if ( getScriptListMsgList.contains(listener) == false )
                getScriptListMsgList.add( listener ) ;
        }
        else if ( message instanceof ISMRebootPCMsg )
        {
            if ( getRebootPCMsgList.contains(listener) == false )
                getRebootPCMsgList.add( listener ) ;
        }
        else if ( message instanceof IPWSelectProdUpdatesMsg )
        {
            if ( selectProdUpdatesMsgList.contains(listener) == false )
                selectProdUpdatesMsgList.add( listener ) ;
        }
        else if ( message instanceof CPSetAutoUpdateProdMsg )
        {
            if ( setAutoUpdateOptMsgList.contains(listener) == false )
                setAutoUpdateOptMsgList.add( listener ) ;
        }
        else if ( message instanceof CPFreeResourcesMsg )
        {
            if ( freeResourcesMsgList.contains(listener) == false )
                freeResourcesMsgList.add( listener ) ;
        }
        else if ( message instanceof CPGetMSIOptionsMsg )
        {
            if ( getMSIOptionsMsgList.contains(listener) == false )
                getMSIOptionsMsgList.add( listener ) ;
        }
        else if ( message instanceof SITEGetInputFileDataMsg )
        {
            if ( siteGetInputFileMsgList.contains(listener) == false )
                siteGetInputFileMsgList.add( listener );
        }
        else if ( message instanceof SBLFServerMsg )
        {
            if ( sblfServerMsgList.contains(listener) == false )
                sblfServerMsgList.add( listener ) ;
        }
        else if ( message instanceof SBLFCompletedMsg )
        {
            if ( sblfCompletedMsgList.contains(listener) == false )
                sblfCompletedMsgList.add( listener ) ;
        }
        else if ( message instanceof SITELoadBatchFileMsg )
        {
            if ( loadBatchFileMsgList.contains(listener) == false )
                loadBatchFileMsgList.add( listener ) ;
        }
        else if ( message instanceof SITELoadInputFileMsg )
        {
            if ( loadInputFileMsgList.contains(listener) == false )
                loadInputFileMsgList.add( listener ) ;
        }
        else if ( message instanceof CPInstallExitMsg )
        {
            if ( installExitMsgList.contains(listener) == false )
                installExitMsgList.add( listener ) ;
        }
        else if ( message instanceof CPResetSourceOffsetMsg )
        {
            if ( resetSourceOffsetMsgList.contains(listener) == false )
                resetSourceOffsetMsgList.add( listener ) ;
        }
        else if ( message instanceof BTBatchFileSavedMsg )
        {
            if ( batchFileSavedMsgList.contains(listener) == false )
                batchFileSavedMsgList.add( listener ) ;
        }
        else if ( message instanceof BTSetPersistentInstallerBatchMsg )
        {
            if ( setPersistInstBatMsgList.contains(listener) == false )
                setPersistInstBatMsgList.add( listener ) ;
        }
        else if ( message instanceof BTGetPersistentInstallerBatchMsg )
        {
            if ( getPersistInstBatMsgList.contains(listener) == false )
                getPersistInstBatMsgList.add( listener ) ;
        }
        else
        {
            // For an unknown class the listener is not stored, and Install.msgout is called with
            // code CP0072. A null message throws NullPointerException from getClass() instead.
            Install.msgout(1, "CP0072", new StringBuffer("Internal Error"), new StringBuffer("Attempting to add unknown message type " +
                    message.getClass().getName()));
        }
    }


    //
    // removeMsgListener
    //
    // Remove an object from the list of objects that are currently
    // listening for the sending the given message object. The passed
    // in message object needs to be of the same type as the one sent
    // to addMsgListener.
    //

    public static void removeMsgListener(CPMessage message, CPMessage.CPMessageListener listener)
    {
        // The message must be an instance of the same class that was given to addMsgListener,
        // because only its class chooses which list is searched. A different class leaves the
        // intended subscription in place and may remove the listener from another list where it is
        // also registered.
        if ( message instanceof CPExitMsg )
        {
            // Vector.remove(Object) drops the first element equal to the listener. Its boolean
            // result is ignored here, so removing a listener that was never added changes nothing
            // and raises no error. addMsgListener keeps at most one copy, so one call ends the
            // subscription.
            exitMsgList.remove(listener);
        }
        else if ( message instanceof CPEnableHeaderMsg )
        {
            enableHeaderMsgList.remove(listener);
        }
        else if ( message instanceof CPHelpButtonMsg )
        {
            helpButtonMsgList.remove(listener);
        }
        else if ( message instanceof CPBusyMsg )
        {
            busyMsgList.remove(listener);
        }
        else if ( message instanceof CPExecuteBusyMsg )
        {
            executeBusyMsgList.remove(listener);
        }
        else if (message instanceof CPLogHistoryMsg)
        {
            logHistoryMsgList.remove(listener);
        }
        else if (message instanceof CPAddTargetMsg)
        {
            addTargetMsgList.remove(listener);
        }
        else if (message instanceof CPRemoveTargetMsg)
        {
            removeTargetMsgList.remove(listener);
        }
        else if ( message instanceof IPWSetSourceTargetMsg )
        {
            setSelectedSrcTarMsgList.remove(listener);
        }
        else if ( message instanceof IPWSetVCOMsg )
        {
            setVCOMsgList.remove(listener);
        }
        else if ( message instanceof IPWGetPersistentSourceTargetMsg )
        {
            getPersistSrcTarMsgList.remove(listener);
        }
        else if ( message instanceof IPWSetPersistentSourceTargetMsg )
        {
            setPersistSrcTarMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWGetSourceRepoInfoMsg )
        {
            getSourceRepoInfoMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWSetSourceRepoInfoMsg )
        {
            setSourceRepoInfoMsgList.remove(listener);
        }
        else if ( message instanceof IPWGetTargetRepoInfoMsg )
        {
            getTargetRepoInfoMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWSetTargetRepoInfoMsg )
        {
            setTargetRepoInfoMsgList.remove(listener);
        }
        else if ( message instanceof IPWGetDiskSpaceAvailableMsg )
        {
            getDiskSpaceAvailableMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWSetDiskSpaceAvailableMsg )
        {
            setDiskSpaceAvailableMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWGetBlockSizeMsg )
        {
            getBlockSizeMsgList.remove(listener);
        }
        else if ( message instanceof IPWProductSelectMsg )
        {
            productSelectMsgList.remove(listener);
        }
        else if ( message instanceof IPWGetProductTargetExistenceMsg )
        {
            getProductTargetExistenceMsgList.remove(listener);
        }
        else if ( message instanceof IPWInstallProductMsg )
        {
            installProductMsgList.remove( listener);
        }
        else if ( message instanceof IPWInstallingProductMsg )
        {
            // Removal takes effect for the next sendMessage call. A dispatch loop already running
            // on this list read its size before the removal.
            installingProductMsgList.remove( listener);
        }
        else if ( message instanceof IPWCancelInstallProductMsg )
        {
            cancelInstallProductMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWPauseInstallProductMsg )
        {
            pauseInstallProductMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWResumeInstallProductMsg )
        {
            resumeInstallProductMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWDiskSpaceRequiredMsg )
        {
            diskSpaceRequiredMsgList.remove(listener);
        }
        else if ( message instanceof CPGetLatestVersionMsg )
        {
            getLatestVersionMsgList.remove(listener);
        }
        else if ( message instanceof IPWSetVersionMsg )
        {
            setVersionMsgList.remove( listener );
        }
        else if ( message instanceof CPSetIgnoreTargetScriptsMsg )
        {
            setIgnoreTargetScriptsMsgList.remove(listener);
        }
        else if ( message instanceof CPSetCheckConflictsMsg )
        {
            setCheckConflictsMsgList.remove(listener);
        }
        else if ( message instanceof IAWRequestPathMsg )
        {
            authcodePathMsgList.remove( listener );
        }
        else if ( message instanceof IAWReceivePathMsg )
        {
            authcodeReceivePathMsgList.remove( listener);
        }
        else if ( message instanceof IAWStartInstallMsg )
        {
            authcodeStartInstallMsgList.remove( listener);
        }
        else if ( message instanceof CAWAutoSelectHWKeyMsg )
        {
            authcodeSelectHWKeyMsgList.remove( listener ) ;
        }
        else if ( message instanceof CAWAutoReceiveHWKeyMsg )
        {
            authcodeReceiveHWKeyMsgList.remove( listener );
        }
        else if ( message instanceof CAWStartHWKeyInstallMsg )
        {
            startHWKeyInstallMsgList.remove( listener );
        }
        else if ( message instanceof CAWGetDefaultHostnameMsg )
        {
            getDefaultHostnameMsgList.remove( listener );
        }
        else if ( message instanceof CAWGetDefaultPortMsg )
        {
            getDefaultPortMsgList.remove( listener );
        }
        else if ( message instanceof CAWGetLicenseSoftwarePathMsg )
        {
            getLicenseSoftwarePathMsgList.remove( listener );
        }
        else if ( message instanceof CAWGetLicenseFilePathMsg )
        {
            getLicenseFilePathMsgList.remove( listener );
        }
        else if ( message instanceof CAWSetDefaultHostnameMsg )
        {
            setDefaultHostnameMsgList.remove( listener ) ;
        }
        else if ( message instanceof CAWSetDefaultPortMsg )
        {
            setDefaultPortMsgList.remove( listener ) ;
        }
        else if ( message instanceof CAWSetLicenseSoftwarePathMsg )
        {
            setLicenseSoftwarePathMsgList.remove( listener ) ;
        }
        else if ( message instanceof CAWSetLicenseFilePathMsg )
        {
            setLicenseFilePathMsgList.remove( listener ) ;
        }
        else if ( message instanceof ProductTargetGetCursorMsg )
        {
            getVerifyProductCursorMsgList.remove( listener ) ;
        }
        else if ( message instanceof ProductTargetSetCursorMsg )
        {
            setVerifyProductCursorMsgList.remove(listener);
        }
        else if ( message instanceof ProductTargetSelectMsg )
        {
            verifyProductSelectMsgList.remove( listener ) ;
        }
        else if ( message instanceof CAWGetEnvVariablesMsg )
        {
            getEnvVariablesMsgList.remove(listener);
        }
        else if ( message instanceof CAWSetEnvVariablesMsg )
        {
            setEnvVariablesMsgList.remove( listener ) ;
        }
        else if ( message instanceof CAWEnvStrToListMsg )
        {
            envStrToListMsgList.remove( listener );
        }
        else if ( message instanceof CAWSetEnvStrListMsg )
        {
            setEnvStrListMsgList.remove( listener );
        }
        else if ( message instanceof VTVerifyProductsMsg )
        {
            verifyProductsMsgList.remove(listener);
        }
        else if ( message instanceof VTVerifyResultsMsg )
        {
            verifyResultsMsgList.remove( listener ) ;
        }
        else if ( message instanceof IHGetHistoryCursorMsg )
        {
            getHistoryCursorMsgList.remove( listener ) ;
        }
        else if ( message instanceof IHSetHistoryCursorMsg )
        {
            setHistoryCursorMsgList.remove(listener);
        }
        else if ( message instanceof RPWRequestVerifyPageMsg )
        {
            removeVerifyPageMsgList.remove(listener);
        }
        else if ( message instanceof RPWSetVerifyPageMsg )
        {
            setRemovePageMsgList.remove(listener);
        }
        else if ( message instanceof RPWSetProductsMsg )
        {
            setRemoveProductsMsgList.remove( listener ) ;
        }
        else if ( message instanceof RPWRemoveProductMsg )
        {
            removeProductMsgList.remove( listener ) ;
        }
        else if ( message instanceof RPWRemovingProductMsg )
        {
            // Removing from one list never touches the others. A listener subscribed to several
            // classes must be removed once per class.
            removingProductMsgList.remove( listener);
        }
        else if ( message instanceof ENGLoadReleasesMsg )
        {
            loadReleasesMsgList.remove( listener ) ;
        }
        else if ( message instanceof ENGLoadReleaseContentMsg )
        {
            loadReleaseContentMsgList.remove( listener ) ;
        }
        else if ( message instanceof ENGLoadDeinstallListMsg )
        {
            loadDeinstallListMsgList.remove( listener ) ;
        }
        else if ( message instanceof ENGClearReposMsg )
        {
            clearReposMsgList.remove( listener ) ;
        }
        else if ( message instanceof ENGLoadPackagesMsg )
        {
            loadPackagesMsgList.remove( listener ) ;
        }
        else if ( message instanceof ENGPreLoadPackagesMsg )
        {
            loadPrePackagesMsgList.remove( listener ) ;
        }
        else if ( message instanceof ENGPackagesLoadedMsg )
        {
            packagesLoadedMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWGetSelectedOSMsg )
        {
            getSelectedOSMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWSetSelectedOSMsg )
        {
            setSelectedOSMsgList.remove( listener ) ;
        }
        else if ( message instanceof SITELoadInstallDataMsg )
        {
            loadInstallDataMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWGetPlatformListMsg )
        {
            getPlatformListMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWCheckProductSelectionMsg )
        {
            checkProductSelectionMsgList.remove( listener ) ;
        }
        else if ( message instanceof VTVerifyingProductMsg )
        {
            verifyingProductMsgList.remove( listener ) ;
        }
        else if ( message instanceof VTCancelVerifyProductMsg )
        {
            cancelVerifyProductMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWGetTargetPackageMsg )
        {
            getTargetPackageMsgList.remove( listener ) ;
        }
        else if ( message instanceof SMGetScriptListMsg )
        {
            getScriptListMsgList.remove( listener ) ;
        }
        else if ( message instanceof ISMRebootPCMsg )
        {
            getRebootPCMsgList.remove( listener ) ;
        }
        else if ( message instanceof IPWSelectProdUpdatesMsg )
        {
            selectProdUpdatesMsgList.remove( listener ) ;
        }
        else if ( message instanceof CPSetAutoUpdateProdMsg )
        {
            setAutoUpdateOptMsgList.remove( listener ) ;
        }
        else if ( message instanceof CPFreeResourcesMsg )
        {
            freeResourcesMsgList.remove( listener ) ;
        }
        else if ( message instanceof CPGetMSIOptionsMsg )
        {
            getMSIOptionsMsgList.remove( listener ) ;
        }
        else if ( message instanceof SITEGetInputFileDataMsg )
        {
            siteGetInputFileMsgList.remove(listener);
        }
        else if ( message instanceof SBLFServerMsg )
        {
            sblfServerMsgList.remove( listener ) ;
        }
        else if ( message instanceof SBLFCompletedMsg )
        {
            sblfCompletedMsgList.remove( listener ) ;
        }
        else if ( message instanceof SITELoadBatchFileMsg )
        {
            loadBatchFileMsgList.remove( listener );
        }
        else if ( message instanceof SITELoadInputFileMsg )
        {
            loadInputFileMsgList.remove( listener ) ;
        }
        else if ( message instanceof CPInstallExitMsg )
        {
            installExitMsgList.remove( listener ) ;
        }
        else if ( message instanceof CPResetSourceOffsetMsg )
        {
            resetSourceOffsetMsgList.remove( listener ) ;
        }
        else if ( message instanceof BTBatchFileSavedMsg )
        {
            batchFileSavedMsgList.remove( listener ) ;
        }
        else if ( message instanceof BTSetPersistentInstallerBatchMsg )
        {
            setPersistInstBatMsgList.remove( listener ) ;
        }
        else if ( message instanceof BTGetPersistentInstallerBatchMsg )
        {
            getPersistInstBatMsgList.remove( listener ) ;
        }
        else
        {
            // For an unknown class nothing is removed, and Install.msgout is called with code
            // CP0073. A null message throws NullPointerException from getClass() first.
            Install.msgout(1, "CP0073", new StringBuffer("Internal Error"), new StringBuffer("Attempting to remove unknown message type " +
                    message.getClass().getName()));
        }
    }

    //
    //  dumpListCounts
    //
    //  Output size (number of members) of each message list to screen.
    //

    public static void dumpListCounts()
    {
        // Reads each listed field's size() directly and changes nothing, but it needs the
        // constructor to have run first like the other methods. Each printed count is the number
        // of distinct receivers, because addMsgListener rejects duplicates.
        System.out.println("exitMsgList list size is: " + exitMsgList.size());
        System.out.println("enableHeaderMsgList list size is: " + enableHeaderMsgList.size());
        System.out.println("busyMsgList list size is: " + busyMsgList.size());
        System.out.println("logHistoryMsgList list size is: " + logHistoryMsgList.size());
        System.out.println("addTargetMsgList list size is: " + addTargetMsgList.size());
        System.out.println("removeTargetMsgList list size is: " + removeTargetMsgList.size());
        System.out.println("executeBusyMsgList list size is: " + executeBusyMsgList.size());
        System.out.println("helpButtonMsgList list size is: " + helpButtonMsgList.size());
        System.out.println("setSelectedSrcTarMsgList list size is: " + setSelectedSrcTarMsgList.size());
        System.out.println("getPersistSrcTarMsgList list size is: " + getPersistSrcTarMsgList.size());
        System.out.println("setPersistSrcTarMsgList list size is: " + setPersistSrcTarMsgList.size());
        System.out.println("getDiskSpaceAvailableMsgList list size is: " + getDiskSpaceAvailableMsgList.size());
        System.out.println("setDiskSpaceAvailableMsgList list size is: " + setDiskSpaceAvailableMsgList.size());
        System.out.println("getBlockSizeMsgList list size is: " + getBlockSizeMsgList.size());
        // The size shown is read at print time. If another thread adds or removes listeners
        // meanwhile, the counts need not come from a single moment.
        System.out.println("productSelectMsgList list size is: " + productSelectMsgList .size());
        System.out.println("getProductTargetExistenceMsgList list size is: " + getProductTargetExistenceMsgList.size());
        System.out.println("installProductMsgList list size is: " + installProductMsgList .size());
        System.out.println("installingProductMsgList list size is: " + installingProductMsgList .size());
        System.out.println("cancelInstallProductMsgList list size is: " + cancelInstallProductMsgList.size());
        System.out.println("pauseInstallProductMsgList list size is: " + pauseInstallProductMsgList.size());
        System.out.println("resumeInstallProductMsgList list size is: " + resumeInstallProductMsgList.size());
        System.out.println("diskSpaceRequiredMsgList list size is: " + diskSpaceRequiredMsgList.size());
        System.out.println("authcodePathMsgList list size is: " + authcodePathMsgList.size());
        System.out.println("authcodeReceivePathMsgList list size is: " + authcodeReceivePathMsgList.size());
        System.out.println("authcodeStartInstallMsgList list size is: " + authcodeStartInstallMsgList.size());
        System.out.println("authcodeSelectHWKeyMsgList list size is: " + authcodeSelectHWKeyMsgList.size());
        System.out.println("authcodeReceiveHWKeyMsgList list size is: " + authcodeReceiveHWKeyMsgList.size());
        System.out.println("startHWKeyInstallMsgList list size is: " + startHWKeyInstallMsgList.size());
        System.out.println("getDefaultHostnameMsgList list size is: " + getDefaultHostnameMsgList.size());
        System.out.println("getDefaultPortMsgList list size is: " + getDefaultPortMsgList.size());
        System.out.println("getLicenseSoftwarePathMsgList list size is: " + getLicenseSoftwarePathMsgList.size());
        System.out.println("getLicenseFilePathMsgList list size is: " + getLicenseFilePathMsgList.size());
        System.out.println("setDefaultHostnameMsgList list size is: " + setDefaultHostnameMsgList.size());
        System.out.println("setDefaultPortMsgList list size is: " + setDefaultPortMsgList.size());
        System.out.println("setLicenseSoftwarePathMsgList list size is: " + setLicenseSoftwarePathMsgList.size());
        System.out.println("setLicenseFilePathMsgList list size is: " + setLicenseFilePathMsgList.size());
        System.out.println("getEnvVariablesMsgList list size is: " + getEnvVariablesMsgList.size());
        System.out.println("setEnvVariablesMsgList list size is: " + setEnvVariablesMsgList.size());
        System.out.println("envStrToListMsgList list size is: " + envStrToListMsgList.size());
        System.out.println("setEnvStrListMsgList list size is: " + setEnvStrListMsgList.size());
        System.out.println("getVerifyProductCursorMsgList list size is: " + getVerifyProductCursorMsgList.size());
        System.out.println("setVerifyProductCursorMsgList list size is: " + setVerifyProductCursorMsgList.size());
        System.out.println("verifyProductSelectMsgList list size is: " + verifyProductSelectMsgList.size());
        System.out.println("verifyProductsMsgList list size is: " + verifyProductsMsgList.size());
        System.out.println("verifyResultsMsgList list size is: " + verifyResultsMsgList.size());
        System.out.println("getHistoryCursorMsgList list size is: " + getHistoryCursorMsgList.size());
        System.out.println("setHistoryCursorMsgList list size is: " + setHistoryCursorMsgList.size());
        System.out.println("removeVerifyPageMsgList list size is: " + removeVerifyPageMsgList.size());
        System.out.println("setRemovePageMsgList list size is: " + setRemovePageMsgList.size());
        System.out.println("setRemoveProductsMsgList list size is: " + setRemoveProductsMsgList.size());
        System.out.println("removeProductMsgList list size is: " + removeProductMsgList.size());
        System.out.println("removingProductMsgList list size is: " + removingProductMsgList.size());
        System.out.println("loadReleasesMsgList list size is: " + loadReleasesMsgList.size());
        System.out.println("loadReleaseContentMsgList list size is: " + loadReleaseContentMsgList.size());
        System.out.println("loadDeinstallListMsgList list size is: " + loadDeinstallListMsgList.size());
        System.out.println("getSourceRepoInfoMsgList list size is: " + getSourceRepoInfoMsgList.size());
        System.out.println("setSourceRepoInfoMsgList list size is: " + setSourceRepoInfoMsgList.size());
        System.out.println("getTargetRepoInfoMsgList list size is: " + getTargetRepoInfoMsgList.size());
        System.out.println("setTargetRepoInfoMsgList list size is: " + setTargetRepoInfoMsgList.size());
        System.out.println("clearReposMsgList list size is: " + clearReposMsgList.size());
        System.out.println("loadPackagesMsgList list size is: " + loadPackagesMsgList.size());
        // The printed labels here read getSelectedVCOMsgList and setSelectedVCOMsgList. Output
        // lines with those labels report getSelectedOSMsgList and setSelectedOSMsgList.
        System.out.println("getSelectedVCOMsgList list size is: " + getSelectedOSMsgList.size());
        System.out.println("setSelectedVCOMsgList list size is: " + setSelectedOSMsgList.size());
        System.out.println("loadInstallDataMsgList list size is: " + loadInstallDataMsgList.size());
        System.out.println("getPlatformListMsgList list size is: " + getPlatformListMsgList.size());
        System.out.println("checkProductSelectionMsgList list size is: " + checkProductSelectionMsgList.size());
        System.out.println("verifyingProductMsgList list size is: " + verifyingProductMsgList.size());
        System.out.println("cancelVerifyProductMsgList list size is: " + cancelVerifyProductMsgList.size());
        System.out.println("setVersionMsgList list size is: " + setVersionMsgList.size());
        System.out.println("getLatestVersionMsgList list size is: " + getLatestVersionMsgList.size());
        System.out.println("getTargetPackageMsgList list size is: " + getTargetPackageMsgList.size());
        System.out.println("getScriptListMsgList list size is: " + getScriptListMsgList.size());
        // The label printed for getRebootPCMsgList is getRebootPCList, so search the output for
        // that text.
        System.out.println("getRebootPCList list size is: " + getRebootPCMsgList.size());
        System.out.println("selectProdUpdatesMsgList list size is: " + selectProdUpdatesMsgList.size());
        System.out.println("setAutoUpdateOptMsgList list size is: " + setAutoUpdateOptMsgList.size());
        System.out.println("freeResourcesMsgList list size is: " + freeResourcesMsgList.size());
        System.out.println("getMSIOptionsMsgList list size is: " + getMSIOptionsMsgList.size());
        System.out.println("siteGetInputFileMsgList list size is: " + siteGetInputFileMsgList.size());
        System.out.println("sblfServerMsgList list size is: " + sblfServerMsgList.size());
        System.out.println("sblfCompletedMsgList list size is: " + sblfCompletedMsgList.size());
        System.out.println("loadBatchFileMsgList list size is: " + loadBatchFileMsgList.size());
        // Only the lists named in these println calls are reported. A list added to the class
        // appears in this output only if a line for it is added here.
        System.out.println("loadInputFileMsgList list size is: " + loadInputFileMsgList.size());

    }
}
