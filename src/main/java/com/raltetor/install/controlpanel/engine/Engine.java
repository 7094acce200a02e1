/*
 * Installs and removes product packages for the control panel. The engine listens for wizard
 * messages on CPMessageBroker and keeps the current source and target repositories in a shared
 * EngineInfo. It copies package contents from a plain directory tree or a zip archive into the
 * target, and records what was installed in the target metadata. An install request runs
 * installProductMsgSent, then changeTarget(0), installMedia and installPackage, which calls
 * buildDir and either installEntitiesFromTree or installCompressedEntities; removal runs the same
 * pass with op 1 against a RemoveRepository. The long loops poll a shared continue flag and call
 * waitSpin, so pause, resume and cancel messages take effect between items. Failures go through
 * Install.msgout, and the user's answer decides whether to retry, skip (setting
 * naginfo.filesSkipped) or cancel.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.RemoveRepository;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWCancelInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWCheckProductSelectionMsg;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWPauseInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWResumeInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSelectProdUpdatesMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemoveProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWRequestVerifyPageMsg;
import com.raltetor.install.controlpanel.messaging.RPWSetProductsMsg;
import com.raltetor.install.controlpanel.messaging.RPWSetVerifyPageMsg;
import com.raltetor.install.controlpanel.xml.CPXMLwriter;
import com.raltetor.licensing.sblf.SBLF;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JTextArea;

/**
 * The constructor registers this class for fourteen broker messages, and removeMsgListeners
 * removes the same fourteen. The pause, resume and cancel handlers touch only the locked flags and
 * the Engine monitor. That lets them run on another thread while an install or removal loop is
 * active.
 */
public class Engine implements IPWSetSourceTargetMsg.Listener,
                                IPWInstallProductMsg.Listener,
				IPWCancelInstallProductMsg.Listener,
				IPWPauseInstallProductMsg.Listener,
				IPWResumeInstallProductMsg.Listener,
                                IPWCheckProductSelectionMsg.Listener,
                                ENGClearReposMsg.Listener,
                                IPWSetVersionMsg.Listener,
		                IPWGetDiskSpaceAvailableMsg.Listener,
                                IPWProductSelectMsg.Listener,
				RPWRequestVerifyPageMsg.Listener,
				RPWSetProductsMsg.Listener,
				RPWRemoveProductMsg.Listener,
                                IPWSelectProdUpdatesMsg.Listener
{
    /**
     * Static, so every Engine instance shares one EngineInfo, and each constructor call replaces
     * it. It carries the source and target repositories, the manifest, the size counters used for
     * progress, the directories-to-delete list and the reboot flag, and the install and removal
     * handlers read and write it throughout.
     */
    private static EngineInfo m_engineInfo = null;
    /**
     * Warning state for one run. It is created at the start of each install or removal and set to
     * null at the end. nonag is set when the user answers -1000 and suppresses later informational
     * popups; filesSkipped makes the final status read "Complete with Errors". Methods that touch
     * it assume a run is in progress.
     */
    PackageResolver.NagInfo naginfo = null;
    /**
     * While true, failures show a retry/skip/cancel prompt. An answer of 19 sets it false, and
     * later failures are then skipped without prompting and counted in filesSkipped. changeTarget
     * sets it back to true at the start of each pass.
     */
    private boolean verifyNag = true;
    /**
     * Holds the ln process of the link currently being created in installPackage. It is cleared
     * after each link so it never refers to a finished process.
     */
    private Process m_linkProcess = null;
    /**
     * Copy buffer for installZippedEntity. It is allocated once in the constructor and reused for
     * every zip entry, and each read passes the same 2048 as its length.
     */
    private byte [] data = null;
    /**
     * Permission list for the package being installed. installPackage opens tmp/perm.out through
     * these two fields, changePermissions appends one line per entity, and installPackage closes
     * them before running bin/set_perm on the file.
     */
    private FileOutputStream m_permFile = null;
    private BufferedWriter m_permOut = null;

    /**
     * Static cancel flag shared by all instances, false after a cancel. Only changeTarget and
     * removeProductMsgSent set it back to true, so a cancel stays in force until the next pass
     * begins.
     */
    private static boolean m_continueFlag = true;
    private static Object m_continueFlagLock = new Object();
    /**
     * Static pause flag. It starts true, and changeTarget and removeProductMsgSent clear it at the
     * start of a pass. waitSpin blocks while it is set, so each run must clear it before its first
     * waitSpin call, or the run would wait for a resume message.
     */
    private static boolean m_pauseFlag = true;
    private static Object m_pauseFlagLock = new Object();

    /**
     * Reads under the same lock the cancel handler writes under, so the copy loops see a cancel
     * made from another thread.
     */
    private boolean getContinueFlag () {
        synchronized (m_continueFlagLock) {
	    return m_continueFlag;
        }
    }
    private boolean getPauseFlag () {
        synchronized (m_pauseFlagLock) {
	    return m_pauseFlag;
        }
    }
    /**
     * Blocks the calling thread on this Engine's monitor while the pause flag is set;
     * resumeInstallProductMsgSent clears the flag and calls notifyAll to release it. Cancelling
     * also wakes a paused thread.
     */
    private void waitSpin () {
	synchronized (Engine.this) {
            while (getPauseFlag() && getContinueFlag()) {
                try {
		    Engine.this.wait();
	        }
		catch (Exception e) {
		    /*ignore*/
		}
	    }
        }
    }

    /**
     * Only sets the flag. The working thread stops at its next waitSpin call, so the directory,
     * link or file chunk already being processed finishes first.
     */
    public void pauseInstallProductMsgSent () {
        synchronized (m_pauseFlagLock) {
	    m_pauseFlag = true;
	}
    }

    /**
     * The flag is cleared before notifyAll because a woken thread re-tests getPauseFlag in
     * waitSpin's loop and would wait again if the flag were still set. notifyAll needs the Engine
     * monitor to be held, hence the synchronized block.
     */
    public void resumeInstallProductMsgSent () {
        synchronized (m_pauseFlagLock) {
	    m_pauseFlag = false;
	}
	synchronized (Engine.this) {
	    this.notifyAll();
	}
    }

    /**
     * A user cancel takes the same path as a failed prompt answered with cancel, so both end a run
     * the same way.
     */
    public void cancelInstallProductMsgSent () {
	cancelInstallation();
    }

    /**
     * Cancelling clears the continue flag and wakes a paused thread; each loop polls
     * getContinueFlag and stops at its next check, so work already in progress still completes.
     */
    private void cancelInstallation () {
        synchronized (m_continueFlagLock) {
	    m_continueFlag = false;
        }
	synchronized (Engine.this) {
	    this.notifyAll();
	}
    }

    /**
     * Registers for every message type before allocating the copy buffer and the EngineInfo.
     * Assigning the static m_engineInfo here drops any repositories a previously built Engine held
     * through it.
     */
    public Engine() {
        CPMessageBroker.addMsgListener(IPWSetSourceTargetMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWInstallProductMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(IPWResumeInstallProductMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWCheckProductSelectionMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGClearReposMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWSetVersionMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(IPWGetDiskSpaceAvailableMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWProductSelectMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(RPWRequestVerifyPageMsg.getInstance(), this);
	CPMessageBroker.addMsgListener(RPWSetProductsMsg.getInstance(), this);	
	CPMessageBroker.addMsgListener(RPWRemoveProductMsg.getInstance(), this);	
        CPMessageBroker.addMsgListener(IPWSelectProdUpdatesMsg.getInstance(), this);
	
        data = new byte[2048];
	m_engineInfo = new EngineInfo();
    }

    /**
     * Handles the wizard's source and target choice. Each repository is rebuilt only when none
     * exists or its path differs from the message (compareTo not 0), so sending the same paths
     * again keeps the loaded releases. The source is handled first, and its minimum and latest
     * versions are copied back onto the message. If the source fails to load, the error text goes
     * on the message and the method returns before the target is touched.
     */
    public void setSelectedSrcTarMsgSent(IPWSetSourceTargetMsg msg) {

        if ((m_engineInfo.m_sourceRepo == null) || (msg.getSource().compareTo(m_engineInfo.m_sourceRepo.getRepositoryPath()) != 0)) {
	    if (m_engineInfo.m_sourceRepo != null) {
                m_engineInfo.m_sourceRepo.freeResources();
		m_engineInfo.m_sourceRepo = null;
	    }
	    m_engineInfo.m_sourceRepo = new SourceRepository(msg.getSource(), msg.getUserSource());
            // In post-reboot mode the source is created, but its releases are not loaded through
            // ENGLoadReleasesMsg, so no load error can be reported for it here.
            if (!InstallationSessionMgr.getInstance().isPostRebootMode()) {
                ENGLoadReleasesMsg msgl = new ENGLoadReleasesMsg(m_engineInfo.m_sourceRepo, true);
                CPMessageBroker.sendMessage(msgl);
                // The previous source was already freed above, so on failure the new one is freed
                // as well and m_sourceRepo stays null. productSelectMsgSent and setVersionMsgSent
                // check for that null.
                if (msgl.isSuccess() == false) {
                    StringBuffer sb = new StringBuffer("The following error was encountered while reading the source media:\n\n");
                    sb.append(msgl.getErrorMsg());
                    msg.setError(sb.toString());
                    m_engineInfo.m_sourceRepo.freeResources();
                    m_engineInfo.m_sourceRepo = null;
                    return;
                }
            }
        }

        // Runs both after a fresh load and when the existing source was kept, so the message
        // always carries current versions.
        msg.setMinVer(m_engineInfo.m_sourceRepo.getMinimumVersion());
        msg.setLatestVer(m_engineInfo.m_sourceRepo.getLatestVersion());

	// The target is compared by path in the same way. Unlike the source load, the result of its
	// ENGLoadReleasesMsg is not examined.
	if ((m_engineInfo.m_targetRepo == null) || (msg.getTarget().compareTo(m_engineInfo.m_targetRepo.getRepositoryPath()) != 0)) {
	    if (m_engineInfo.m_targetRepo != null) {
                m_engineInfo.m_targetRepo.freeResources();
		m_engineInfo.m_targetRepo = null;
	    }
            m_engineInfo.m_targetRepo = new TargetRepository(msg.getTarget());
	    m_engineInfo.m_targetRepo.getBlockSize(); // result unused; called for its side effect on the repository
	    CPMessageBroker.sendMessage(new ENGLoadReleasesMsg(m_engineInfo.m_targetRepo, false));
	    // removeProductMsgSent passes 1 to this same call for both of its repositories.
	    m_engineInfo.m_targetRepo.selectAndLoadReleases(0);
	}

    }

    /**
     * Frees each repository only if it exists, but clears both fields either way, so later
     * handlers see no repository.
     */
    public void clearReposMsgSent() {
	if (m_engineInfo.m_sourceRepo != null) {
	    m_engineInfo.m_sourceRepo.freeResources();
	}
	m_engineInfo.m_sourceRepo = null;

	if (m_engineInfo.m_targetRepo != null) {
	    m_engineInfo.m_targetRepo.freeResources();
	}
	m_engineInfo.m_targetRepo = null;
    }

    /**
     * Runs a whole install on the calling thread and returns only when it has finished or been
     * cancelled. It resets the reboot flag and warning state and runs the copy pass through
     * changeTarget(0). It then recreates the target's directories, rewrites the target metadata
     * and runs the post-install scripts. Finally it sends one status message (1 complete, 3
     * complete with errors, 2 cancelled) and frees both repositories, so setSelectedSrcTarMsgSent
     * must have set them beforehand.
     */
    public void installProductMsgSent(IPWInstallProductMsg msg) {
        // the batch tool sends this message on save only to keep its source and target in the lists
        if (InstallationSessionMgr.getInstance().isBatchTool()) return;
        // Cleared here so that only reboot requests made during this run, by scripts or by
        // redirected files, count.
        m_engineInfo.f_rebootRequested = false;

        if (naginfo != null)
            naginfo = null;
        
        // A new NagInfo per run, so nonag and filesSkipped from an earlier install do not carry
        // over.
        naginfo = new PackageResolver.NagInfo();
        
        // In post-reboot mode the copy pass, directory rebuild and metadata write are skipped;
        // only the post scripts and the final status run.
        if (!InstallationSessionMgr.getInstance().isPostRebootMode()) {
            // changeTarget returns false when the repository check fails or a size, pre-script or
            // media step cancels, and then nothing below is rewritten. True only means
            // installMedia ran; a cancel inside it still returns true.
            if (changeTarget(0)) {
                // After cleanRepo, every directory recorded for every package pointer of each
                // target release is created again with buildDir. Only the innermost directory loop
                // polls the cancel flag. A cancel stops directory creation, but the metadata write
                // after the loop still runs.
                m_engineInfo.m_targetRepo.cleanRepo();
                
                // recreate the directories of all packages in the target
                for (int i = 0, size = m_engineInfo.m_targetRepo.getReleaseCount()
                         ; i < size
                         ; ++i)
                {
                    Release release = m_engineInfo.m_targetRepo.getRelease(i);
                    if (release != null) {
                        ArrayList tPkgs = release.getAllPackagePtrList();
                        if (tPkgs != null) {
                            Iterator iter = tPkgs.iterator();
                            while(iter.hasNext()) {
                                PackagePtr pp = (PackagePtr)iter.next();
                                String rootPath = EngineHelper.getInstance().h_createRootPath(m_engineInfo.m_targetRepo.getRepositoryPath(), pp.getRoot());
                                if (pp != null) {
                                    Hashtable t = pp.getDirTable();
                                    if (t != null) {
                                        Enumeration enumd = t.elements();
                                        if (enumd != null) {
                                            while (enumd.hasMoreElements() && getContinueFlag()) {
                                                buildDir(rootPath, (EngPackage.ProdDir)enumd.nextElement());
                                                waitSpin();
                                            }
                                        } // install directories
                                    } // dir table
                                } // pp
                            } // tPkgs loop
                            
                            tPkgs.clear();
                            tPkgs = null;
                        } // tPkg
                    } // rel
                } // for loop
                
                // Metadata is written in version "3" form whatever version was read. The target
                // warning file is written into the MSI data path after the repository file.
                m_engineInfo.m_targetRepo.setMetadataVersion("3");
                CPXMLwriter cpw = new CPXMLwriter();
                cpw.writeRepository(m_engineInfo, m_engineInfo.m_targetRepo);
                cpw.removeMsgListeners();
                cpw = null;
                Install.writeTargetWarningFile(m_engineInfo.m_targetRepo.getMSIDataPath());
            } // end if target changed
        } // end if !PostRebootMode
        
        // Post scripts run only if nothing has cancelled. h_runPostScripts returning null is
        // treated as a cancel, so the final status becomes "Installation Cancelled.". A reboot
        // asked for by the scripts, or one already flagged earlier in the run, leads to
        // h_requestReboot(2, 0).
        if (getContinueFlag()) {
            TodoLogEngine rpv = EngineHelper.getInstance().h_runPostScripts(m_engineInfo);
            if (rpv != null) {
                if (rpv.rebootRequested()) {
                    m_engineInfo.f_rebootRequested = true;
                }
                
                if (m_engineInfo.f_rebootRequested) {
                    EngineHelper.getInstance().h_requestReboot(2, 0);
                }
            } else {
                cancelInstallation();
            }
        }
        
        // filesSkipped is set by every skipped or failed entity of the run, including those the
        // user chose not to be told about. One such entity turns the status into code 3.
        if (getContinueFlag()) {
            if (naginfo.filesSkipped) {
                CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(3,
                                                                                "Installation Complete with Errors."));
            } else {
                CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(1,
                                                                                "Installation Complete!"));
            }
        } else {
            CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(2,
                                                                            "Installation Cancelled."));
        }
        
        // Both repositories are freed and cleared whatever the outcome, so another install first
        // needs a new setSelectedSrcTarMsgSent.
        if (m_engineInfo.m_sourceRepo != null)
            m_engineInfo.m_sourceRepo.freeResources();
        m_engineInfo.m_sourceRepo = null;
        
        if (m_engineInfo.m_targetRepo != null)
            m_engineInfo.m_targetRepo.freeResources();
        m_engineInfo.m_targetRepo = null;
        
        naginfo = null;
    } // end routine

    /**
     * Shared pass for install (op 0, from installProductMsgSent) and removal (op 1, from
     * removeProductMsgSent). It checks the repositories, totals the release sizes for progress,
     * runs the pre-scripts, initialises the media and then copies through installMedia. It also
     * resets the cancel flag, the pause flag and verifyNag. Returns false when it cancels or when
     * h_checkRepositories gives no release, and true once installMedia has run, even if a cancel
     * happened inside it.
     */
    private boolean changeTarget (int op) {
        boolean retVal = false;
        int size = 0;
        int r = 0;

        verifyNag = true;

        Release release = EngineHelper.getInstance().h_checkRepositories(op, m_engineInfo);
        if (release == null) {
            return retVal;
        }

        // One Media object per pass; installPackage records each package's atomic ID on it.
        Media m = release.createMedia("Install Tree", "No ID",
            "none");

        // The target's minimum version ends up copied from the source, and its latest version is
        // set to the running program's MSI version.
        m_engineInfo.m_targetRepo.setMinimumVersion("1.7-001");
        m_engineInfo.m_targetRepo.setMinimumVersion(m_engineInfo.m_sourceRepo.getMinimumVersion());
        m_engineInfo.m_targetRepo.setLatestVersion(Install.getMSIVersion().getFullVersion());

        // Reset the cancel and pause flags.
        synchronized (m_continueFlagLock) {
            m_continueFlag = true;
        }
        synchronized (m_pauseFlagLock) {
            m_pauseFlag = false;
        }

	try {

            // For op 0 the size is summed over the source's releases, and for any other op over
            // the target's.
            switch(op) {
                case 0:
	            size = m_engineInfo.m_sourceRepo.getReleaseCount();
                    break;
	        default:
		    size = m_engineInfo.m_targetRepo.getReleaseCount();
            }

            // totalInstallSize is added to rather than assigned, so whatever value it holds on
            // entry becomes part of the total. currentSize is then set to 0. Everywhere below,
            // progress is currentSize*100/totalInstallSize in long arithmetic; for example, 250 of
            // 1000 units gives 25%.
            for (r = 0;  r < size && getContinueFlag(); r++) {	
	        m_engineInfo.totalInstallSize += EngineHelper.getInstance().h_calcReleaseSize(op, r, m_engineInfo);
	    }
	}
	catch (CPException cpe) {
	    // A failed size calculation cancels the whole pass before any pre-script runs.
	    cancelInstallation();
	    return retVal;
	}
	m_engineInfo.currentSize = 0;

	// The pre-scripts returning null cancels the pass before anything is copied. When a script
	// asks for a reboot, delayReboot decides whether h_requestReboot(1, op) is called now; a
	// delayed request only leaves f_rebootRequested set.
	TodoLogEngine rpv = EngineHelper.getInstance().h_runPreScripts(op, m_engineInfo);
	if (rpv != null) {

	    boolean delay = false;

	    if (rpv.rebootRequested()) {
	        m_engineInfo.f_rebootRequested = true;
		delay = rpv.delayReboot();
	    }

	    if (m_engineInfo.f_rebootRequested && !delay) {
	        EngineHelper.getInstance().h_requestReboot(1, op);
	    }

	    try {
		EngineHelper.getInstance().h_initMedia(op, release, naginfo, m_engineInfo);
	    }
	    catch (CPException cpe) {
	        cancelInstallation();
		return retVal;
	    }
	    // retVal becomes true once installMedia returns, whatever happened inside it.
	    // h_removeDeletePkgs then runs for the release even after a cancel.
	    installMedia(op, release, m);

	    retVal = true;

	    EngineHelper.getInstance().h_removeDeletePkgs(release, m_engineInfo);
	}
	else {
	    cancelInstallation();
	    return retVal;
	}

	m_engineInfo.reset();

        return retVal;
    }

    /**
     * Walks the manifest's media items. Each item holds a list of package-pointer lists. The outer
     * two loops poll the cancel flag; the innermost loop does not, and relies on installPackage's
     * own checks.
     */
    private void installMedia (int op, Release rel, Media media) {
	for (Iterator medIter= m_engineInfo.m_manifest.mediaItemList.iterator();
                medIter.hasNext() && getContinueFlag();)
	{
            EngineInfo.MediaItem mi = (EngineInfo.MediaItem)medIter.next();
            if ( mi != null) {
                boolean pkgDir = true;
	        // Each element of selPkgPtrListArray is itself an ArrayList of PackagePtr, hence the
	        // cast in the inner loop.
	        for (Iterator pkgIter= mi.selPkgPtrListArray.iterator(); pkgIter.hasNext() && getContinueFlag();)
	        {
		    PackagePtr pPtr = null;
                    for (Iterator iter = ((ArrayList)pkgIter.next()).iterator(); iter.hasNext();)
                    {
                        pPtr = (PackagePtr)iter.next();
                    
		        // Pointers marked for delete are flagged with setDeletePkg instead of loaded, and
		        // still reach the type check below. Other pointers load their data only when the
		        // source metadata version is "3".
		        if (pPtr.isMarkedForDelete()) {
		            pPtr.setDeletePkg();
		        }
		        else {
			    if (m_engineInfo.m_sourceRepo.getMetadataVersion().compareTo("3") == 0) {
                                pPtr.loadData();
			    }
		        }

                        // Pointers with a null type or type "si" are never installed. pkgDir is
                        // true only for the first installed package of a media item, so
                        // installCompressedEntities offers the insert-media prompt once per item.
                        if ((pPtr.getType() != null) && (pPtr.getType().compareTo("si") != 0)) {
                            installPackage(pPtr, mi.mediaPtr, op, rel, media, pkgDir);
                            pkgDir = false;
		        
		        }
                    }

		    if (pPtr != null && m_engineInfo != null)
		        if (m_engineInfo.m_sourceRepo != null)
			    if (m_engineInfo.m_sourceRepo.getMetadataVersion().compareTo("3") == 0)
		                pPtr.unloadData();
	        }
            }
	}
    }

    /**
     * Installs one package into the target release r. It creates the target-side pointer tPkg and
     * copies the attributes, and builds a PackageResolver that tags every directory, file, link
     * and script. It then handles the directories, the content (tree or zip) and the links, runs a
     * final check for anything left, and applies the permissions. Entries are removed from the
     * resolver as they are handled, so what remains at the end is exactly what the count checks
     * report.
     */
    private void installPackage (PackagePtr pPtr, Media pMed, int op, Release r, Media m, boolean needOpen) {
        final PackageResolver pr;
        String mode;
        String compress;
        String rootPath = EngineHelper.getInstance().h_createRootPath(m_engineInfo.m_targetRepo.getRepositoryPath(), pPtr.getRoot());

        Release pRel = pPtr.getPackage().getAssociatedRelease();
        // tPkg is the record in the target release. Whatever is added to tPkg.getPackage() below
        // is what the target metadata will list for this package.
        PackagePtr tPkg = r.createPkgPtr(pPtr);

        if (m_engineInfo.m_targetRepo.getMetadataVersion().compareTo("3") == 0)
            tPkg.loadData();

        // Copy to target
        tPkg.setVCO(pPtr.getVCO());
        tPkg.setType(pPtr.getType());
        // The recorded size is computed with the target's block size, so the same package can
        // record different sizes on different targets.
        tPkg.setSize(pPtr.getRequiredSize(m_engineInfo.m_targetRepo.getBlockSize()));
        tPkg.setApplyRoot(pPtr.useRoot());
        pPtr.calculatePackageSizes();
        tPkg.setPackageSizes(pPtr.getPackageSizes());
        tPkg.setVersion(pPtr.getVersion());

        m.addAtomicID(pPtr);

        pr = new PackageResolver(pPtr, r, rootPath, naginfo, op);

        // A relative path, resolved against the process's working directory. An existing file is
        // deleted and recreated empty. If the streams cannot be created, a message is shown and
        // the install of the package continues.
        File permTmp = new File("tmp/perm.out");
        try {
            if (permTmp.exists()) {
                permTmp.delete();
                permTmp.createNewFile();
            }
            m_permFile = new FileOutputStream (permTmp);
            m_permOut = new BufferedWriter(new OutputStreamWriter(m_permFile));
        }
        catch (Exception pe) {
            String dir = new String("Error creating the " + permTmp.getPath() + " file.  Parent directory may be set to Read Only permissions.\n\nDetails: " + pe.getMessage());
            Install.msgout(6, "IPW181", new StringBuffer("Error Creating Permissions File"),
                           new StringBuffer("An error occurred while attempting to create the permissions file."),
                           new JTextArea(dir));
        }

        // Directory pass. Action 1 creates the directory, records it on tPkg and queues its mode.
        // Actions 0 and 3 drop the entry, and 3 also removes the directory from tPkg. Any other
        // action leaves the entry in the resolver, where the directory count check below finds it.
        for (Enumeration d = pr.getDirKeys();
             d.hasMoreElements() && getContinueFlag();)
        {
            String key = (String)d.nextElement();
            PackageResolver.EntityTagger et = pr.getDirEntry(key);

            switch (et.getAction()) {
                case 1:
                    EngPackage.ProdDir pd = et.getProdDir();
                    // buildDir returns a File only for a directory it has just created, so modes
                    // are queued only for new directories. An existing directory keeps its current
                    // permissions.
                    File testDir = buildDir(rootPath, pd);
                    EngPackage.ProdDir installedDir = tPkg.getPackage().addDir(pd);

                    pr.removeDirEntry(key);
                    mode = pd.getMode();
                    if (testDir != null && mode != null) {
                        changePermissions(mode, testDir);
                        if (installedDir != null) {
                            installedDir.setMode(mode);
                        }
                    }

                    // Each new directory counts as one progress unit, while file copies add bytes.
                    // A package with 3 new directories therefore advances currentSize by 3.
                    m_engineInfo.currentSize++;

                    int percentDone = 0;

                    // The guard avoids dividing by zero when the size pass found nothing; progress
                    // then stays at 0.
                    if (m_engineInfo.totalInstallSize > 0) {
                        percentDone = (int)((m_engineInfo.currentSize*100L)/m_engineInfo.totalInstallSize);
                    }

                    if (op == 0) {
                        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(pRel.getName(), pPtr.getName(), pd.getPath(), percentDone));
                    }
                    else {
                        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(pRel.getName(), pPtr.getName(), pd.getPath(), percentDone));
                    }

                    waitSpin();
                    break;
                case 0:
                case 3:
                    pr.removeDirEntry(key);
                    if (et.getAction() == 3) {
                        tPkg.getPackage().removeDir(key);
                    }
                    break;
            }
        }

        // Every directory recorded on tPkg goes through buildDir again, so each exists before any
        // file is written into it. Directories that already exist are left untouched.
        Hashtable t = tPkg.getPackage().getDirTable();
        if (t != null) {
            Enumeration enumd = t.elements();
            if (enumd != null) {
                while (enumd.hasMoreElements() && getContinueFlag()) {
                    buildDir(rootPath, (EngPackage.ProdDir)enumd.nextElement());
                    waitSpin();
                }
            }
        }

        // The source media's compress attribute picks the copy method. Null is an error that
        // cancels the run, "none" copies from a plain directory tree, and any other value reads
        // the package as a zip archive.
        compress = pMed.getCompress();
        if (compress == null) {
            if (op == 0) {
                Install.msgout(6, "IPW042", new StringBuffer("Media Format Error"),
                               new StringBuffer("Could not recognize " + pMed.getName() + "media type."),
                               new JTextArea("Installation is being cancelled."));
            } else {
                Install.msgout(6, "RPW013", new StringBuffer("Media Format Error"),
                               new StringBuffer("Could not recognize " + pMed.getName() + "media type."),
                               new JTextArea("Product removal is being cancelled."));
            }
            cancelInstallation();
            return;
        }
        if (compress.compareTo("none") == 0) {
            installEntitiesFromTree(pPtr, pRel, tPkg, pr, op);
        }
        else {
            installCompressedEntities(pPtr, pRel, tPkg, pr, pMed, op, needOpen);
        }

        // Link pass. When the platform separator is a backslash no link is created: the user is
        // warned once (unless nonag is set), and every link entry stays in the resolver. The link
        // count check below then lists those links and records them on tPkg.
        Runtime rt = Runtime.getRuntime();
        Enumeration linkKeys = pr.getLinkKeys();

        if (linkKeys.hasMoreElements() && File.separator.compareTo("\\") == 0)
        {
            if (!naginfo.nonag) {
                int i = Install.msgout(8, "IR0010", new StringBuffer("Link Handling Error"),
                           new StringBuffer("Not able to create links on Windows platform.  Links will be ignored."));

                // -1000: the user asked not to be shown such messages again
                if (i == -1000) {
                    naginfo.nonag = true;
                }
            }
        } else {

            // Actions 1 and 2 create a symbolic link with ln -s; the link is placed at rootPath
            // plus separator plus the link target, and its content is the link source as given.
            // Action 2 first removes whatever is at that path. Actions 0 and 3 drop the entry, and
            // 3 also removes the link from tPkg.
            while (linkKeys.hasMoreElements() && getContinueFlag())
            {
                String rkey = (String)linkKeys.nextElement();
                PackageResolver.EntityTagger et = pr.getLinkEntry(rkey);

                if (et.getAction() == 1 || et.getAction() == 2)
                {
                    EngPackage.ProdLink pl = et.getProdLink();
                    if (pl != null) {
                        m_engineInfo.currentSize++;

                        int percentDone = 0;
                        if (m_engineInfo.totalInstallSize > 0) {
                            percentDone = (int)((m_engineInfo.currentSize*100L)/m_engineInfo.totalInstallSize);
                        }

                        String message = new String("Linking >" + pl.getLinkTarget() + "< to >" + pl.getLinkSource() + "<");
                        if (op == 0) {
                            CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(pRel.getName(), pPtr.getName(), message, percentDone));
                        }
                        else {
                            CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(pRel.getName(), pPtr.getName(), message, percentDone));
                        }
                        // An argument array rather than one command string, so paths containing
                        // spaces reach ln as single arguments.
                        String[] ls = new String[] { "ln", "-s", pl.getLinkSource(), rootPath + File.separator + pl.getLinkTarget() };

                        // File.exists follows the link, so for action 2 an existing path means a
                        // live link or a file, which is deleted directly. A failed delete is
                        // counted as a skipped file, and the ln below is still attempted.
                        if (et.getAction() == 2) {
                            File lFile = new File(rootPath, et.getProdLink().getLinkTarget());
                            if (lFile.exists()) {
                                if (lFile.delete() == false) {
                                    if (!naginfo.nonag) {
                                        int i;
                                        if (op == 0) {
                                            i = Install.msgout(8, "IPW043", new StringBuffer("Link Update Error"),
                                                new StringBuffer("Could not change the " + lFile.getAbsolutePath() + " link at the target location."));
                                        } else {
                                            i = Install.msgout(8, "RPW014", new StringBuffer("Link Removal Error"),
                                                new StringBuffer("Could not remove the " + lFile.getAbsolutePath() + " link at the target location."));
                                        }

                                        if (i == -1000) {
                                            naginfo.nonag = true;
                                        }
                                    }
                                    naginfo.filesSkipped = true;
                                }
                                else {
                                    tPkg.getPackage().removeLink(et.getProdLink().getLinkTarget());
                                }
                            }
                            else if (Install.isWindowsOS() == false) {
                                // A dangling link reports exists() == false, so remove it
                                // with rm -f; otherwise it could never be removed.
                                Runtime r1 = Runtime.getRuntime();

                                // rm -f is run as an argument array and waited for. Its output is
                                // never read; the streams are taken only so they can be closed.
                                if (r1 != null) {
                                    InputStream istream = null;
                                    InputStream estream = null;
                                    OutputStream ostream = null;
                                    Process p = null;
                                    try {
                                        p = r1.exec(new String[] { "rm", "-f", lFile.getAbsolutePath() });
                                    }
                                    catch (Exception je) {
                                        if (!naginfo.nonag) {
                                            int i = Install.msgout(8, "IR0019", new StringBuffer("Link Removal Error"),
                                                new StringBuffer("Error removing unused link."), 
                                                new JTextArea("Could not remove the " + lFile.getAbsolutePath() + " link from the target.  This will not affect the operation of your program."));

                                            if (i == -1000) {
                                                naginfo.nonag = true;
                                            }
                                        }
                                    }
                                    // Without a process (exec failed and was reported), the link
                                    // stays recorded on tPkg and only the cleanup below runs.
                                    if (p != null) {
                                        istream = p.getInputStream();
                                        estream = p.getErrorStream();
                                        ostream = p.getOutputStream();
                                        try {
                                            p.waitFor();
                                        }
                                        catch (Exception je) {
                                            if (!naginfo.nonag) {
                                                int i = Install.msgout(8, "IR0020", new StringBuffer("Link Removal Error"),
                                                    new StringBuffer("Error removing unused link."), 
                                                    new JTextArea("Could not remove the " + lFile.getAbsolutePath() + " link from the target.  This will not affect the operation of your program."));

                                                if (i == -1000) {
                                                    naginfo.nonag = true;
                                                }
                                            }
                                        }
                                        // The link is dropped from tPkg once rm has finished,
                                        // whatever its exit status.
                                        tPkg.getPackage().removeLink(et.getProdLink().getLinkTarget());
                                    }
                                    try {
                                        if (istream != null) istream.close();
                                        if (estream != null) estream.close();
                                        if (ostream != null) ostream.close();
                                        if (p != null) p.destroy();
                                    }
                                    catch (Exception je) {}
                                }
                            }
                        }

                        InputStream lIn = null;
                        InputStream lErr = null;
                        OutputStream lOut = null;
                        try {
                            String bc = new String(rootPath + File.separator + pl.getLinkTarget());
                            // Progress on the "Linking Tree" line is capped at 99, so the link
                            // pass never reports 100% by itself.
                            if (percentDone < 100) {
                                CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance("Linking Tree", "", 
                                                                                               bc, percentDone));
                            }
                            else { 
                                CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance("Linking Tree", "", 
                                                                                               bc, 99));
                            }
                            // ln is waited for before its exit value is examined. A non-zero exit
                            // triggers finalization and a garbage collection, then exactly one
                            // more attempt with the same arguments.
                            m_linkProcess = rt.exec(ls);
                            lIn  = m_linkProcess.getInputStream();  //Process.getInputStream() reads the process's stdout as an InputStream
                            lErr = m_linkProcess.getErrorStream();  //Process.getErrorStream() reads the process's stderr as an InputStream
                            lOut = m_linkProcess.getOutputStream(); 
                            int exitVal = m_linkProcess.waitFor();
                            if (exitVal != 0) {
                                Runtime.getRuntime().runFinalization();
                                Runtime.getRuntime().gc();
                                m_linkProcess = rt.exec(ls);
                                exitVal = m_linkProcess.waitFor();
                            }
                            // A second non-zero exit reads whatever is available on the error
                            // stream into the dialog text, warns unless nonag is set, and marks
                            // the run as having skipped files.
                            if (exitVal != 0) {
                                StringBuffer errBuf = null;
                                if (lErr.available() > 0) {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader( lErr ));
                                    char [] buffer = new char[2048];
                                    int numRead = -1;

                                    errBuf = new StringBuffer();
                                    while ((numRead = reader.read(buffer)) != -1) {
                                        errBuf.append(buffer, 0, numRead);
                                    }
                                    reader.close();
                                }
                                if (!naginfo.nonag) {
                                    int i = Install.msgout(8, "IPW044", new StringBuffer("Error Creating Link"),
                                               new StringBuffer("The Example Corp Install program could not create a link."),
                                               new JTextArea("Could not create the following link:\n   from source >" + 
                                                             rootPath + File.separator + pl.getLinkSource() + "\n     to target >" +
                                                             rootPath + File.separator + pl.getLinkTarget() + "\n\n" +
                                                             (errBuf == null ? "No system error message available." : "The following system error was returned:\n   " + errBuf)));

                                    if (i == -1000) {
                                        naginfo.nonag = true;
                                    }
                                }
                                naginfo.filesSkipped = true;
                            }
                            // The link is recorded on tPkg and dropped from the resolver even when
                            // ln failed, so the link count check does not list it again. Only an
                            // exception, such as exec itself failing, leaves the entry in the
                            // resolver.
                            tPkg.getPackage().addLink(pl.getLinkSource(), pl.getLinkTarget());
                            pr.removeLinkEntry(rkey);
                        }
                        catch (Exception e) {
                            Runtime.getRuntime().runFinalization();
                            Runtime.getRuntime().gc();
                            if (!naginfo.nonag) {
                                int i = Install.msgout(8, "IPW045", new StringBuffer("Error Creating Link"),
                                           new StringBuffer("The Example Corp Install program could not create a link."),
                                           new JTextArea("Could not create the following link:\n   from source >" + 
                                                         rootPath + File.separator + pl.getLinkSource() + "\n     to target >" +
                                                         rootPath + File.separator + pl.getLinkTarget() + "\n\n" +
                                                         "Details: " + e.getMessage()));

                                if (i == -1000) {
                                    naginfo.nonag = true;
                                }
                            }
                        }
                        // Streams and the process are released for every link, whether it
                        // succeeded or failed. m_linkProcess is then cleared so it never refers to
                        // a finished process.
                        try {
                            if (lIn != null) lIn.close();
                            if (lErr != null) lErr.close();
                            if (lOut != null) lOut.close();
                            if (m_linkProcess != null) m_linkProcess.destroy();
                        }
                        catch (Exception je) {}
                        m_linkProcess = null;
                    }
                }
                else if (et.getAction() == 0 || et.getAction() == 3) {
                    pr.removeLinkEntry(rkey);
                    if (et.getAction() == 3) {
                        tPkg.getPackage().removeLink(et.getProdLink().getLinkTarget());
                    }
                }
                waitSpin();
            } // end while getLinkKeys
        }

        // The count checks run only when the run was not cancelled. For each kind (files, links,
        // directories), entries still in the resolver with action 0, 1 or 2 are added to tPkg so
        // the metadata lists them. The user is then shown the list from the resolver once per
        // kind, unless nonag is set.
        if (getContinueFlag() == true) {

            // Final integrity check for missing files or links.  Just cycle through the package resolver
            // to see if there are files or links remaining and inform user.
            ArrayList fcl = pr.getFileList();
            if (fcl.size() > 0) {
                for (Enumeration ef = pr.getFileKeys(); ef.hasMoreElements(); ) {
                    String key = (String)ef.nextElement();
                    PackageResolver.EntityTagger ett = pr.getFileEntry(key);

                    if ((ett.getAction() == 1)
                            || (ett.getAction() == 2)
                            || (ett.getAction() == 0))
                    {
                        tPkg.getPackage().addFile(ett.getProdFile());
                    }
                }

                if (!naginfo.nonag) {
                    int i = Install.msgout(8, "IPW046", new StringBuffer("File Count Error"),
                                           new StringBuffer("The following files were not found during installation:"),
                                           fcl, new JTextArea("The error occurred in the " + pPtr.getName() + " package." +
                                                            "  The installation will continue, but the products that rely on these file(s) may not work properly."));

                    if (i == -1000) {
                        naginfo.nonag = true;
                    }
                }
            }

            ArrayList lcl = pr.getLinkList();
            if (lcl.size() > 0) {
                for (Enumeration el = pr.getLinkKeys(); el.hasMoreElements(); ) {
                    String key = (String)el.nextElement();
                    PackageResolver.EntityTagger ett = pr.getLinkEntry(key);
                    EngPackage.ProdLink pl = ett.getProdLink();

                    if ((ett.getAction() == 1)
                            || (ett.getAction() == 2)
                            || (ett.getAction() == 0))
                    {
                        tPkg.getPackage().addLink(pl.getLinkSource(), pl.getLinkTarget());
                    }
                }

                if (!naginfo.nonag) {
                    int i = Install.msgout(8, "IPW047", new StringBuffer("Link Count Error"),
                             new StringBuffer("The following links were not created during installation:"),
                             lcl, new JTextArea("The error occurred in the " + pPtr.getName() + " package." +
                             "  The installation will continue, but the products that rely on these link(s) may not work properly."));

                    if (i == -1000) {
                        naginfo.nonag = true;
                    }
                }
            }

            ArrayList dcl = pr.getDirList();
            if (dcl.size() > 0) {
                for (Enumeration el = pr.getDirKeys(); el.hasMoreElements(); ) {
                    String key = (String)el.nextElement();
                    PackageResolver.EntityTagger ett = pr.getDirEntry(key);

                    if ((ett.getAction() == 1)
                            || (ett.getAction() == 2)
                            || (ett.getAction() == 0))
                    {
                        tPkg.getPackage().addDir(ett.getProdDir());
                    }
                }

                if (!naginfo.nonag) {
                    int i = Install.msgout(8, "IPW048", new StringBuffer("Directory Count Error"),
                           new StringBuffer("The following directories were not accounted for during installation:"),
                           dcl, new JTextArea("The error occurred in the " + pPtr.getName() + " package." +
                                "  The installation will continue, but the products that rely on these directories may not work properly."));

                    if (i == -1000) {
                        naginfo.nonag = true;
                    }
                }
            }

        } // end File Count integrity check

        // The permissions file has to be closed, which flushes the BufferedWriter, before
        // bin/set_perm reads it. The tool is run from a relative path, only on non-Windows
        // systems, and its exit status is not examined.
        try {
            if (m_permOut != null && m_permFile != null) {
                m_permOut.close();
                m_permFile.close();
            }
        }
        catch (Exception e) {
            Install.msgout(6, "IPW182", new StringBuffer("Error Closing Permissions File"),
                       new StringBuffer("An error occurred while closing the permissions file."),
                       new JTextArea("The permissions for " + pPtr.getName() + " may not be set properly.\n\nDetails: " + e.getMessage()));
        }

        if (!Install.isWindowsOS()) {
            try {
                Process p = Runtime.getRuntime().exec(new String[] { "bin/set_perm", permTmp.getAbsolutePath() });
                p.waitFor();
            } catch (Exception ae) {
                Install.msgout(6, "IPW183", new StringBuffer("Error Setting Permissions"),
                              new StringBuffer("An error occurred while setting file permissions."),
                              new JTextArea("The permissions for " + pPtr.getName() + " may not be set properly.\n\nDetails: " + ae.getMessage()));
            }
        }

        // The permissions file is deleted after set_perm has finished, so the next package starts
        // a new list.
        if (permTmp != null) {
            permTmp.delete();
        }

	// Target metadata is written per package, so packages finished before a later cancel remain
	// recorded.
	new CPXMLwriter().writePackagePtr(tPkg, m_engineInfo);

	if (m_engineInfo.m_sourceRepo.getMetadataVersion().compareTo("3") == 0)
	     tPkg.unloadData();
	waitSpin();
    }

    /**
     * Creates rootPath/pd.getPath() with mkdirs and returns the File only when it was created by
     * this call. An existing directory, a skip or a cancel all give null. A non-directory in the
     * way, or a failed mkdirs, prompts while verifyNag is set: 6 cancels the run, 18 retries, 19
     * stops prompting and marks files skipped, and anything else marks skipped. A
     * SecurityException prompts first and then falls into the failed-mkdirs prompt.
     */
    private File buildDir (String rootPath, EngPackage.ProdDir pd) {
        File retVal = null;
        boolean shouldRetry = false;
        String tPath = rootPath + File.separator + pd.getPath();

        if (tPath != null && tPath.length() >= 1) {
            retVal = new File(tPath);
    
            do {
                shouldRetry = false;
                // Entered when the path is free or already a directory. The else branch handles
                // anything else at that path, such as a plain file.
                if (retVal != null && (!retVal.exists() || retVal.isDirectory())) {
                    if (!retVal.exists()) {
                        boolean mkdirsSucceeded = false;
                        try {
                            mkdirsSucceeded = retVal.mkdirs();
                        }
                        catch (SecurityException e) {
                            // Without verifyNag, a SecurityException is only counted as skipped,
                            // and the failed-mkdirs check below then counts it again without
                            // prompting.
                            if (verifyNag) {
                                int i = Install.msgout(13, "IPW054", new StringBuffer("Error Creating Directory"),
                                        new StringBuffer("Directory could not be created."),
                                        new JTextArea("The " + tPath + " could not be created.  " +
                                        "It is possible that the parent directory does not have write permissions set to true.  " +
                                        "\n\nWould you like to retry?\n\nDetails: "  + e.getMessage() ));
                                // 6: cancel, 18: retry (handled by the check below), 19: skip and stop asking
                                if (i == 6) {
                                    cancelInstallation();
                                    return null;
                                }
                                else if (i == 19) {
                                    verifyNag = false;
                                    naginfo.filesSkipped = true;
                                }
                                else if (i != 18)
                                    naginfo.filesSkipped = true;
                            }
                            else
                                naginfo.filesSkipped = true;
                        }
                        if (mkdirsSucceeded == false) {
                            if (verifyNag) {
                                int i = Install.msgout(13, "IPW055", new StringBuffer("Error Creating Directory"),
                                        new StringBuffer("Directory could not be created."),
                                        new JTextArea("The " + tPath + " could not be created.  " +
                                        "It is possible that the parent directory does not have write permissions set to true.  " +
                                        "\n\nWould you like to retry?"));

                                if (i == 6) {
                                    cancelInstallation();
                                    return null;
                                }
                                else if (i == 18)
                                    shouldRetry = true;
                                else if (i == 19) {
                                    verifyNag = false;
                                    naginfo.filesSkipped = true;
                                }
                                else
                                    naginfo.filesSkipped = true;
                            }
                            else
                                naginfo.filesSkipped = true;
                        }
                        else {
                            return retVal;
                        }
                    }
                }
                else {
                    // A retry (18) only helps if the user removes the file in the way before
                    // answering.
                    if (verifyNag) {
                        int i = Install.msgout(13, "IPW053", new StringBuffer("Invalid Directory"),
                                new StringBuffer("Directory is invalid or a file exists by that name."),
                                new JTextArea("The " + tPath + " directory is either invalid or a file exists by that name.  " +
                                "\n\nWould you like to retry creating the directory?"));

                        if (i == 6) {
                            cancelInstallation();
                            return null;
                        }
                        else if (i == 18)
                            shouldRetry = true;
                        else if (i == 19) {
                            verifyNag = false;
                            naginfo.filesSkipped = true;
                        }
                        else
                            naginfo.filesSkipped = true;
                    }
                    else
                        naginfo.filesSkipped = true;
                }
            } while(shouldRetry);
        }
        else {
            if (!naginfo.nonag) {
                int i = Install.msgout(8, "IPW052", new StringBuffer("Null Directory Detected"),
                    new StringBuffer("Error creating directory at target location."),
                    new JTextArea("The " + tPath + " directory could not be created."));

                if (i == -1000) {
                    naginfo.nonag = true;
                }
            }
        }
        // Only a newly created directory is returned.
        return null;
    }

    /**
     * Extracts a package's entries from its zip archive into the target when the resolver says the
     * package needs opening. It then tidies the resolver. needOpen is true for the first package
     * of a media item, and it allows one insert-media prompt before a missing archive is treated
     * as an error.
     */
    private void installCompressedEntities (PackagePtr pPtr, Release rel, PackagePtr tPkg, PackageResolver pr, Media m, int op, boolean needOpen) {
        boolean isURL = false;
        File nf = null;
        ZipFile zf = null;
        ZipEntry ze;
        Enumeration entries;

        // a source path starting with a double slash is treated as a network location
        if (m_engineInfo.m_sourceRepo.getRepositoryPath().substring(0, 1).compareTo("//") == 0)
        {
            isURL = true;
        }

        if (pr.shouldOpenPackage() == true) {
            URL url = null;
            try {
                if (isURL == true) {
                    url = new URL("ftp:" + rel.getAbsoluteReleasePath() + File.separator + pPtr.getName());
                }
            } catch(MalformedURLException ue) {
                Install.msgout(6, "IPW056", new StringBuffer("Error Opening Package"),
                       new StringBuffer("The " + pPtr.getName() + " package could not be opened over the network."),
                       new JTextArea("Installation is being cancelled.\n\nDetails: " + ue.getMessage()));
                cancelInstallation();
                return;
            }
            boolean doTry = true;

            // Opening is retried until the archive opens, or the user cancels or skips. For
            // release metadata version "3" the archive sits under the path from
            // h_createVCORootPath; otherwise it sits directly in the release directory. In both
            // cases the file is named after the package.
            do {
                doTry = false;
                try {
                    if (isURL) {
                        URLConnection url_c = url.openConnection();
                        url_c.setAllowUserInteraction(true);
                        url_c.setDoInput(true);
                        url_c.setDoOutput(false);
                        url_c.setIfModifiedSince(0);
                        url_c.setUseCaches(true);
                        url_c.connect();
                    }
                    else {
                        nf = null;
                        String archivePath = null;
                        if (rel.getMetadataVersion().compareTo("3") == 0)
                            archivePath = EngineHelper.getInstance().h_createVCORootPath(rel.getAbsoluteReleasePath(), pPtr);
                        else
                            archivePath = rel.getAbsoluteReleasePath();
                        nf = new File(archivePath, pPtr.getName());

                        // A missing archive is handled in two stages. The first package of a media
                        // item gets one insert-media prompt, a re-evaluated source path and
                        // another try. Later failures offer cancel (6), retry after re-evaluating
                        // the path (18), or skip.
                        if (nf.exists()) {
                            zf = new ZipFile(nf.getAbsolutePath());
                        }
                        else {
                            if (needOpen == true) {
                                Install.msgout(1, "IPW207",  new StringBuffer("Insert CD-ROM"),
                                               new StringBuffer("Insert CD labeled " + m.getName() + " and click Ok."));
                                m_engineInfo.m_sourceRepo.reEvaluatePath();
                                needOpen = false;
                                doTry = true;
                            }
                            else {
                                int opt = Install.msgout(11, "IPW057", new StringBuffer("Error Opening Package File"),
                                    new StringBuffer("The " + pPtr.getName() + " package could not be found."),
                                    new JTextArea("Make sure the " + m.getName() + " media is available."));
                                if (opt == 6) {
                                    cancelInstallation();
                                    return;
                                }
                                else if (opt == 18) {
                                    m_engineInfo.m_sourceRepo.reEvaluatePath();
                                    doTry = true;
                                }
                                else {
                                    // NO
                                    naginfo.filesSkipped = true;
                                    // Skipping returns before the tidy-up passes below, so this
                                    // package's entries stay in the resolver, and installPackage's
                                    // count checks list them.
                                    return;
                                }
                            }
                        }
                    }
                }
                catch (IOException e) { 
                    // ZipFile's constructor throws IOException (ZipException included) for an
                    // unreadable or invalid archive. The same insert-media, retry or skip choices
                    // apply, with the exception text shown.
                    if (needOpen) {
                        Install.msgout(1, "IPW041", new StringBuffer("Insert CD-ROM"),
                                   new StringBuffer("Insert the CD labeled " + m.getName() + " and click Ok."));
                        m_engineInfo.m_sourceRepo.reEvaluatePath();
                        needOpen = false;
                        doTry = true;
                    }
                    else {
                        int opt = Install.msgout(11, "IPW058", new StringBuffer("Error Opening Package File"),
                            new StringBuffer("The " + pPtr.getName() + " package could not be found."),
                            new JTextArea("Make sure the " + m.getName() + " media is available.\n\nDetails: " + e.getMessage()));
                        if (opt == 6) {
                            cancelInstallation();
                            return;
                        }
                        else if (opt == 18) {
                            m_engineInfo.m_sourceRepo.reEvaluatePath();
                            doTry = true;
                        }
                        else {
                            // NO
                            naginfo.filesSkipped = true;
                            return;
                        }
                    }
                }
            } while (doTry);

            // Entries are visited in archive order. Each name is converted by
            // Install.nativePathNoLead and looked up first as a file and then as a script. Names
            // the resolver does not know are ignored, so archive content missing from the package
            // metadata is never written.
            entries = zf.entries();

            while (entries.hasMoreElements() && getContinueFlag()) {
                ze = (ZipEntry)entries.nextElement();

                String nzen = Install.nativePathNoLead(ze.getName());

                PackageResolver.EntityTagger et;
                if ((et = pr.getFileEntry(nzen)) != null) {
                    installZippedFile(et, nzen, tPkg, pr, zf, op, rel, pPtr, ze);
                }
                else if ( (et = pr.getScriptEntry(nzen)) != null ) {
                    installZippedScript(et, nzen, tPkg, pr, zf, op, rel, pPtr, ze);
                }

                waitSpin();
            }

            try {
                if (zf != null) zf.close();
                zf = null;
            }
            catch (IOException e) { 
                String archivePath = rel.getAbsoluteReleasePath() + File.separator + pPtr.getName();
                Install.msgout(6, "CP0065", new StringBuffer("Error Closing Archive"),
                    new StringBuffer("An error occurred while closing the package archive."),
                    new JTextArea("The " + archivePath + " package archive could not be closed.  Installation may be affected.\n\nDetails: " + e.getMessage() ));
            }

        } // shouldOpenPackage

        // After extraction, file entries still in the resolver with action 0 are dropped, and
        // those with action 3 are also removed from tPkg. Entries tagged 1 or 2 that the archive
        // lacked remain for installPackage's file count check.
        Enumeration keys = pr.getFileKeys();

        while (keys.hasMoreElements() && getContinueFlag()) {
            String rkey = (String)keys.nextElement();
            PackageResolver.EntityTagger et = pr.getFileEntry(rkey);

            switch(et.getAction()) {
                case 0:
                    pr.removeFileEntry(et.getProdFile().getPath());
                    break;
                case 3:
                    tPkg.getPackage().removeFile(et.getProdFile().getPath());
                    pr.removeFileEntry(et.getProdFile().getPath());
                    break;
            }
        }
        // Scripts are tidied the same way. In addition, pre-install scripts still tagged 1 or 2
        // are recorded on tPkg and dropped without being extracted. Other script types tagged 1 or
        // 2 stay in the resolver.
        keys = pr.getScriptKeys();

        while (keys.hasMoreElements() && getContinueFlag()) {
            String rkey = (String)keys.nextElement();
            PackageResolver.EntityTagger et = pr.getScriptEntry(rkey);

            if ( et.getInstallScript().getType().compareTo(EngPackage.PRE_INSTALL_SCRIPT_TYPE) == 0) {

                switch(et.getAction()) {
                    case 0:
                        pr.removeScriptEntry(et.getInstallScript().getPath());
                        break;
                    case 1:
                    case 2:
                        tPkg.getPackage().addScript(et.getInstallScript());
                        pr.removeScriptEntry(et.getInstallScript().getPath());
                        break;
                    case 3:
                        tPkg.getPackage().removeScript(et.getInstallScript().getPath());
                        pr.removeScriptEntry(et.getInstallScript().getPath());
                        break;
                }
            } // end install scripts
            else {
                switch(et.getAction()) {
                    case 0:
                        pr.removeScriptEntry(et.getInstallScript().getPath());
                        break;
                    case 3:
                        tPkg.getPackage().removeScript(et.getInstallScript().getPath());
                        pr.removeScriptEntry(et.getInstallScript().getPath());
                        break;
                }
            }
        }
    }

    /**
     * Handles one archive entry that the resolver tags as a file. Actions 1 and 2 write it to
     * rootPath/nzen unless the name has a ".." component or canInstallEntity refuses it. The file
     * then gets its modification time and permissions, and is retried on request when it fails
     * verification. Action 0 writes nothing and only advances progress by the recorded byte size.
     * The entry leaves the resolver for actions 0, 1 and 2.
     */
    private void installZippedFile (PackageResolver.EntityTagger et, String nzen, PackagePtr tPkg, PackageResolver pr, ZipFile zf, int op, Release rel, PackagePtr pPtr, ZipEntry ze) {
        boolean shouldRetry = false;
        boolean fileValid = false;

        switch(et.getAction()) {
            case 1:
            case 2:
                String rootPath = EngineHelper.getInstance().h_createRootPath(m_engineInfo.m_targetRepo.getRepositoryPath(), tPkg.getRoot());
                File tf = new File(rootPath, nzen);
                // For example "lib/../../x" is refused and counted as skipped, while "lib/a..b" is
                // allowed, because hasParentReference matches only a whole ".." component.
                if (hasParentReference(nzen)) {
                    naginfo.filesSkipped = true;
                    fileValid = false;
                }
                else {
                    fileValid = canInstallEntity(tf, nzen);
                }

                if (fileValid) {
                    do {
                        // installZippedEntity returns a path only when the file had to be written
                        // elsewhere through h_moveFileAfterReboot; that path then gets the time
                        // and mode. A null return may mean success or failure, so the file under
                        // rootPath is verified instead.
                        File sysPath = installZippedEntity(tf, zf, op, rel, pPtr, ze);

                        // addFile runs on every attempt, retries included, and the record it
                        // returns receives the mode that is applied.
                        EngPackage.ProdFile tfile = tPkg.getPackage().addFile(et.getProdFile());
                        StringBuffer errMsg = new StringBuffer("Details: ");

                        if (getContinueFlag()) {
                            if (sysPath != null) {
                                shouldRetry = false;

                                // A recorded time of 0 or less leaves the file's modification time
                                // as it was written.
                                long mTime = et.getProdFile().getLongModTime();

                                if (mTime > 0) {
                                    sysPath.setLastModified(mTime);
                                }

                                String mode = getPermissions(et);
                                if (mode != null) {
                                    changePermissions(mode, sysPath);
                                    if (tfile != null) tfile.setMode(mode);
                                }
                            }
                            else if (tfile.isVerified(rootPath, errMsg) == true) {
                                shouldRetry = false;

                                long mTime = et.getProdFile().getLongModTime();

                                if (mTime > 0) {
                                    tf.setLastModified(mTime);
                                }

                                String mode = getPermissions(et);
                                if (mode != null) {
                                    changePermissions(mode, tf);
                                    if (tfile != null) tfile.setMode(mode);
                                }
                            }
                            else if (verifyNag) {
                                // Without verifyNag, an unverified file is counted as skipped with
                                // no prompt and no retry.
                                int i = Install.msgout(13, "IPW061", new StringBuffer("File Verification Error"),
                                                   new StringBuffer("File did not verify after installation."),
                                                   new JTextArea("The file " + tfile.getPath() + " did not verify." +
                                                                 "\n\nWould you like to try to re-install the file?\n\nDetails: " +
                                                                 errMsg));

                                if (i == 6) {
                                    cancelInstallation();
                                    return;
                                }
                                else if (i == 18)
                                    shouldRetry = true;
                                else if (i == 19) {
                                    verifyNag = false;
                                    naginfo.filesSkipped = true;
                                    shouldRetry = false;
                                }
                                else {
                                    naginfo.filesSkipped = true;
                                    shouldRetry = false;
                                }
                            }
                            else {
                                naginfo.filesSkipped = true;
                                shouldRetry = false;
                            }
                        }
                        else
                            shouldRetry = false;
                    } while (shouldRetry);
                }
                // Removed from the resolver after every outcome of actions 1 and 2, including a
                // refusal or a skip, so a skipped file is not listed again by the count check.
                pr.removeFileEntry(nzen);
                break;
            case 0:
                pr.removeFileEntry(nzen);
                EngPackage.ProdFile tfile = et.getProdFile();
                if (tfile != null) {
                    // The recorded byte size must parse as a long. For example "4096" adds 4096 to
                    // currentSize, so progress still advances over files left unchanged.
                    m_engineInfo.currentSize += Long.parseLong(tfile.getByteSize());
                    int percentDone = 0;
                    if (m_engineInfo.totalInstallSize > 0) {
                        percentDone = (int)((m_engineInfo.currentSize*100L)/m_engineInfo.totalInstallSize);
                    }
                    if (op == 0) {
                        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(rel.getName(), pPtr.getName(), ze.getName(), percentDone));
                    }
                    else {
                        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(rel.getName(), pPtr.getName(), ze.getName(), percentDone));
                    }
                }
                break;
        }
    }

    /**
     * Same flow as installZippedFile, for an entry tagged as a script. The script is extracted,
     * recorded on tPkg with addScript, verified, and given its time and mode. Action 0 only
     * advances progress by the script's byte size.
     */
    private void installZippedScript (PackageResolver.EntityTagger et, String nzen, PackagePtr tPkg, PackageResolver pr, ZipFile zf, int op, Release rel, PackagePtr pPtr, ZipEntry ze) {
        boolean shouldRetry = false;
        boolean fileValid = false;

        switch(et.getAction()) {
            case 1:
            case 2:
                String rootPath = EngineHelper.getInstance().h_createRootPath(m_engineInfo.m_targetRepo.getRepositoryPath(), tPkg.getRoot());
                File tf = new File(rootPath, nzen);
                if (hasParentReference(nzen)) {
                    naginfo.filesSkipped = true;
                    fileValid = false;
                }
                else {
                    fileValid = canInstallEntity(tf, nzen);
                }

                if (fileValid) {
                    do {
                        // A non-null result is the redirected path from h_moveFileAfterReboot.
                        // Null leads to verifying the script under rootPath.
                        File sysPath = installZippedEntity(tf, zf, op, rel, pPtr, ze);
                        EngPackage.InstallScript script = tPkg.getPackage().addScript(et.getInstallScript());
                        StringBuffer errMsg = new StringBuffer("Details: ");

                        if (getContinueFlag()) {
                            if (sysPath != null) {
                                shouldRetry = false;

                                long mTime = et.getInstallScript().getLongModTime();

                                if (mTime > 0) {
                                    sysPath.setLastModified(mTime);
                                }
                                String mode = getPermissions(et);
                                if (mode != null) {
                                    changePermissions(mode, sysPath);
                                    if (script != null) script.setMode(mode);
                                }
                            }
                            else if (script.isVerified(rootPath, errMsg) == true) {
                                shouldRetry = false;

                                long mTime = et.getInstallScript().getLongModTime();

                                if (mTime > 0) {
                                    tf.setLastModified(mTime);
                                }
                                String mode = getPermissions(et);
                                if (mode != null) {
                                    changePermissions(mode, tf);
                                    if (script != null) script.setMode(mode);
                                }
                            }
                            else if (verifyNag) {
                                int i = Install.msgout(13, "IPW062", new StringBuffer("File Verification Error"),
                                                   new StringBuffer("File did not verify during installation."),
                                                   new JTextArea("The " + script.getPath() + " file did not verify." +
                                                                 "\n\nWould you like to try to re-install the file?\n\n" + errMsg
                                                                 ));

                                if (i == 6) {
                                    cancelInstallation();
                                    return;
                                }
                                else if (i == 18)
                                    shouldRetry = true;
                                else if (i == 19) {
                                    verifyNag = false;
                                    naginfo.filesSkipped = true;
                                    shouldRetry = false;
                                }
                                else {
                                    naginfo.filesSkipped = true;
                                    shouldRetry = false;
                                }
                            }
                            else {
                                naginfo.filesSkipped = true;
                                shouldRetry = false;
                            }
                        }
                        else
                            shouldRetry = false;
                    } while (shouldRetry);
                }
                // The entry leaves the resolver whether the script was written, refused or
                // skipped.
                pr.removeScriptEntry(nzen);
                break;
            case 0:
                pr.removeScriptEntry(nzen);
                EngPackage.InstallScript tscript = et.getInstallScript();
                if (tscript != null) {
                    m_engineInfo.currentSize += Long.parseLong(tscript.getByteSize());
                    int percentDone = 0;
                    if (m_engineInfo.totalInstallSize > 0) {
                        percentDone = (int)((m_engineInfo.currentSize*100L)/m_engineInfo.totalInstallSize);
                    }
                    if (op == 0) {
                        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(rel.getName(), pPtr.getName(), ze.getName(), percentDone));
                    }
                    else {
                        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(rel.getName(), pPtr.getName(), ze.getName(), percentDone));
                    }
                }
                break;
        }
    }
	
    /**
     * Returns true when tf does not exist or is writable. A read-only existing file is first
     * deleted and recreated empty to make it writable. If it still cannot be written, the user is
     * asked whatever verifyNag says: 6 cancels the run, 18 checks again and repeats while the file
     * is still read-only, and anything else marks the file skipped. A false result leaves the
     * entity uninstalled.
     */
    private boolean canInstallEntity (File tf, String fName) {

	boolean fileValid = true;

	if (tf.exists() && fileValid == true) {	
	    if (tf.canWrite() == false) {
		
	        // Try to recreate the file so that it becomes writable.
	        try {		 
	            // Failures of delete or createNewFile are ignored; the canWrite check that follows
	            // decides.
	            tf.delete();
	            tf.createNewFile();
		}
		catch (Exception e) {}

		if (tf.canWrite() == false) {
		    fileValid = false;
	            boolean shouldRetry = true;

	            while (shouldRetry) {
		        shouldRetry = false;
                        int i = Install.msgout(11, "IPW063", new StringBuffer("Confirm"),
                                  new StringBuffer("Can not write " + fName + " file."),
	              	          new JTextArea("The file or (directory the file is in) may have read only rights.\n\nWould you like to retry?"));


                        if (i == 6) {
                            cancelInstallation();
			}
			else
	       	            if (i == 18) {
			    fileValid = tf.canWrite();
			    shouldRetry = !fileValid;
			}
			else
                            naginfo.filesSkipped = true;
	            }
		}
	    }
	}
	return(fileValid);
    }

    /**
     * Splits on forward and backward slashes and looks for a component exactly equal to "..".
     * "a/../b" and "a\.." give true; "a..b" and "..a/b" give false.
     */
    private static boolean hasParentReference (String name) {
        String[] parts = name.split("[/\\\\]");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("..")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies one zip entry to tf in 2048-byte chunks through the shared data buffer, creating the
     * parent directory first if needed. If tf exists but cannot be opened for writing, it writes
     * to the path from h_moveFileAfterReboot, sets the reboot flag and returns that path;
     * otherwise it returns null. Each failure offers cancel (6), retry (18) or skip (19 also ends
     * prompting), and each early return closes the input stream. Progress advances by the bytes
     * written.
     */
    private File installZippedEntity (File tf, ZipFile zf, int op, Release rel, PackagePtr pPtr, ZipEntry ze) {
        ZipEntry zen = ze;
        BufferedInputStream bStream = null;
        FileOutputStream fStream = null;
        BufferedOutputStream bfStream = null;
        int len = -1;
        boolean shouldRetry = false;
        File sysPath = null;

        /*
         * Open the input stream
         */
        do {
            // Opening the entry's stream is retried on request. Without verifyNag, the first
            // failure skips the entry.
            shouldRetry = false;
            try {
                bStream = new BufferedInputStream(zf.getInputStream(zen));
            }
            catch (Exception e) {
                if (verifyNag) {
                    String msg = new String("An error occurred while attempting to open the " + zen.getName() + " input file in the " + pPtr.getName() + " package. Would you like to retry?.\n\nDetails: " + e.getMessage());

                    int i = Install.msgout(13, "IPW064", new StringBuffer("Error Opening Input File"),
                             new StringBuffer("An error occurred while attempting to open input file."),
                             new JTextArea(msg));

                    if (i == 6) {
                        cancelInstallation();
                        return null;
                    }
                    else if (i == 18) {
                        shouldRetry = true;
                    }
                    else if (i == 19) {
                        verifyNag = false;
                        naginfo.filesSkipped = true;
                        return null;
                    }
                    else {
                        naginfo.filesSkipped = true;
                        return null;
                    }
                }
                else {
                    naginfo.filesSkipped = true;
                    return null;
                }
            }
        } while (shouldRetry);

        // An existing parent must be a directory; otherwise the else branch creates the parent
        // chain with mkdirs. In both loops, a retry only helps if the user fixes the path before
        // answering.
        File tParentFile = tf.getParentFile();

        if (tParentFile.exists() && getContinueFlag()) {
            do {
                shouldRetry = false;
                if (!tParentFile.isDirectory()) {
                    if (verifyNag) {
                        int i = Install.msgout(13, "IPW059", new StringBuffer("Error Opening Output File"),
                            new StringBuffer("An error occurred while attempting to install a file."),
                            new JTextArea("An error occurred while attempting to install the " + tf.getPath() + " file.  " +
                                "It is possible that an entry in the path of this file is not a directory.  " +
                                "\n\nWould you like to retry or cancel the installation?"));

                        if (i == 6) {
                            cancelInstallation();
                            try { if (bStream != null) bStream.close(); } catch (IOException e) {}
                            return null;
                        }
                        else if (i == 18) {
                            shouldRetry = true;
                        }
                        else if (i == 19) {
                            verifyNag = false;
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException e) {}
                            return null;
                        }
                        else {
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException e) {}
                            return null;
                        }
                    }
                    else {
                        naginfo.filesSkipped = true;
                        try { if (bStream != null) bStream.close(); } catch (IOException e) {}
                        return null;
                    }
                }
            } while (shouldRetry);
        }
        else {
            do {
                shouldRetry = false;
                if (tParentFile.mkdirs() == false) {
                    if (verifyNag) {
                        int i = Install.msgout(13, "IPW060", new StringBuffer("Error Opening Output File"),
                            new StringBuffer("An error occurred while attempting to install a file."),
                            new JTextArea("An error occurred while attempting to create directories for the " + tf.getPath() + " file.  " +
                                "It is possible that an entry in the path of this file is not a directory.  " +
                                "\n\nWould you like to retry or cancel the installation?"));

                        if (i == 6) {
                            cancelInstallation();
                            try { if (bStream != null) bStream.close(); } catch (IOException e) {}
                            return null;
                        }
                        else if (i == 18) {
                            shouldRetry = true;
                        }
                        else if (i == 19) {
                            verifyNag = false;
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException e) {}
                            return null;
                        }
                        else {
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException e) {}
                            return null;
                        }
                    }
                    else {
                        naginfo.filesSkipped = true;
                        try { if (bStream != null) bStream.close(); } catch (IOException e) {}
                        return null;
                    }
                }
            } while (shouldRetry);
        } // parent file does not exist

        /*
         * Open the output file
         */
        fStream = null;
        if (getContinueFlag()) {
            do {
                shouldRetry = false;
                try {
                    fStream = new FileOutputStream(tf);
                }
                catch (FileNotFoundException e) {
                    // FileOutputStream throws FileNotFoundException when the file cannot be opened
                    // for writing. If tf exists, the write goes to the redirected path instead. A
                    // failure to open that path is only reported; fStream stays null and nothing
                    // is copied.
                    if (tf.exists()) {
                        sysPath = EngineHelper.getInstance().h_moveFileAfterReboot(tf);
                        if (sysPath != null) {
                            m_engineInfo.f_rebootRequested = true;
                        }
                        try {
                            fStream = new FileOutputStream(sysPath);
                        }
                        catch (FileNotFoundException fnfe) {
                            Install.msgout(6, "IPW172", new StringBuffer("Error Opening Output File"),
                                new StringBuffer("The output file could not be opened."),
                                new JTextArea("An error occurred while opening the " + tf.getName() + " file.  This file will not be installed."));
                        }
                        catch (Exception sysE) {
                            Install.msgout(6, "IPW180", new StringBuffer("Error Opening Output File"),
                                new StringBuffer("The output file could not be opened."),
                                new JTextArea("An error occurred while opening the " + tf.getName() + " file.  This file will not be installed."));
                        }
                    }
                    else if (verifyNag) {
                        int i = Install.msgout(13, "IPW065", new StringBuffer("Error Opening Output File"),
                               new StringBuffer("An error occurred while attempting to install a file."),
                               new JTextArea("An error occurred while attempting to open the " + tf.getPath() + " file.  " +
                                   "It is possible that the file is in use by another program.  " +
                                   "\n\nWould you like to retry or cancel the installation?" + "\n\nDetails: " + e.getMessage()
                               ));

                        if (i == 6) {
                            cancelInstallation();
                            try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                            return null;
                        }
                        else if (i == 18) {
                            shouldRetry = true;
                        }
                        else if (i == 19) {
                            verifyNag = false;
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                            return null;
                        }
                        else {
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                            return null;
                        }
                    }
                    else {
                        naginfo.filesSkipped = true;
                        try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                        return null;
                    }
                }
            } while (shouldRetry);
        }
        // When no output stream was opened, bfStream stays null, the copy loop below does not run,
        // and the method goes on to close the input.
        if (fStream != null)
            bfStream = new BufferedOutputStream(fStream, 2048);

        /*
         * Read the input file and write it to the output file
         */
        len = -1;
        // The first chunk is read on its own so a read error can be retried before anything is
        // written. A cancel before this read leaves len at -1, so the already opened output file
        // gets no data.
        do {
            shouldRetry = false;
            if (getContinueFlag()) {
                try {
                    len = bStream.read(data, 0, 2048);
                }
                catch (IOException e) {
                    if (verifyNag) {
                        int i = Install.msgout(13, "IPW066", new StringBuffer("Error Reading Input File"),
                                   new StringBuffer("An error occurred while reading the input file."),
                                   new JTextArea("An error occurred while reading the " + zen.getName() +
                                                 " input file.\n\nDetails: " + e.getMessage()
                                   ));

                        if (i == 6) {
                            cancelInstallation();
                            try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                            return null;
                        }
                        else if (i == 18) {
                            shouldRetry = true;
                        }
                        else if (i == 19) {
                            verifyNag = false;
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                            return null;
                        }
                        else {
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                            return null;
                        }
                    }
                    else {
                        naginfo.filesSkipped = true;
                        try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                        return null;
                    }
                }
            }
        } while (shouldRetry);

        // Worked example: a 5000-byte entry is written as 2048, 2048 and 904 bytes, adding 5000 to
        // currentSize, before read returns -1 and the loop ends.
        while ((len != -1) && bfStream != null && getContinueFlag()) {
            do {
                shouldRetry = false;
                try {
                    bfStream.write(data, 0, len);
                }
                catch (IOException e) {
                    if (verifyNag) {
                        int i = Install.msgout(13, "IPW067", new StringBuffer("File Write Error"),
                            new StringBuffer("Error writing output file."),
                            new JTextArea("Error writing " + tf.getPath() + " file.\n\nDetails: " + e.getMessage()));

                        if (i == 6) {
                            cancelInstallation();
                            try {
                                if (bStream != null) bStream.close();
                            }
                            catch (Exception ie) {
                                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ", 
                                    "There was a problem closing the output stream from" + tf.getPath()));
                            }
                            try {
                                if (bfStream != null) bfStream.close();
                            }
                            catch (Exception ie) {
                                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ", 
                                    "There was a problem closing the output stream from" + tf.getPath()));
                            }
                            return null;
                        }
                        else if (i == 18) {
                            shouldRetry = true;
                        }
                        else {
                            if (i == 19) {
                                verifyNag = false;
                            }
                            naginfo.filesSkipped = true;
                            try {
                                if (bStream != null) bStream.close();
                            }
                            catch (Exception ie) {
                                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ", 
                                    "There was a problem closing the output stream from" + tf.getPath()));
                            }
                            try {
                                if (bfStream != null) bfStream.close();
                            }
                            catch (Exception ie) {
                                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ", 
                                    "There was a problem closing the output stream from" + tf.getPath()));
                            }
                            return null;
                        }
                    }
                    else {
                        naginfo.filesSkipped = true;
                        try {
                            if (bStream != null) bStream.close();
                        }
                        catch (Exception ie) {
                            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ", 
                                "There was a problem closing the output stream from" + tf.getPath()));
                        }
                        try {
                            if (bfStream != null) bfStream.close();
                        }
                        catch (Exception ie) {
                            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, " ", 
                                "There was a problem closing the output stream from" + tf.getPath()));
                        }
                        return null;
                    }
                }
            } while (shouldRetry);

            // Here progress counts bytes. With a total of 61440, three full chunks (6144 bytes)
            // give 10%.
            m_engineInfo.currentSize += len;

            int percentDone = 0;
            if (m_engineInfo.totalInstallSize > 0) {
                percentDone = (int)((m_engineInfo.currentSize*100L)/m_engineInfo.totalInstallSize);
            }
            if (op == 0) {
                CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(rel.getName(), pPtr.getName(), zen.getName(), percentDone));
            }
            else {
                CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(rel.getName(), pPtr.getName(), zen.getName(), percentDone));
            }

            // Each further read has the same retry choices as the first. On any early return both
            // the input and the buffered output are closed.
            do {
                shouldRetry = false;
                try {
                    len = bStream.read(data, 0, 2048);
                }
                catch (IOException e) {
                    if (verifyNag) {
                        int i = Install.msgout(13, "IPW068", new StringBuffer("Error Reading Input File"),
                                   new StringBuffer("An error occurred while reading the input file."),
                                   new JTextArea("An error occurred while reading the " + zen.getName() +
                                                 " input file.\n\nDetails: " + e.getMessage()
                                   ));

                        if (i == 6) {
                            cancelInstallation();
                            try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                            try { if (bfStream != null) bfStream.close(); } catch (IOException ie) {}
                            return null;
                        }
                        else if (i == 18) {
                            shouldRetry = true;
                        }
                        else if (i == 19) {
                            verifyNag = false;
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                            try { if (bfStream != null) bfStream.close(); } catch (IOException ie) {}
                            return null;
                        }
                        else {
                            naginfo.filesSkipped = true;
                            try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                            try { if (bfStream != null) bfStream.close(); } catch (IOException ie) {}
                            return null;
                        }
                    }
                    else {
                        naginfo.filesSkipped = true;
                        try { if (bStream != null) bStream.close(); } catch (IOException ie) {}
                        try { if (bfStream != null) bfStream.close(); } catch (IOException ie) {}
                        return null;
                    }
                }
            } while (shouldRetry);
        } // while (len != -1)

        // Errors while closing are only reported; the returned path is unaffected.
        try {
            if (bStream != null)
                bStream.close();
        }
        catch (IOException e) {
            Install.msgout(6, "IPW069", new StringBuffer("Error Closing Input File"),
                   new StringBuffer("An error occurred while closing the input file."),
                   new JTextArea("An error occurred while closing the " + zen.getName() + " input file.\n\nDetails: " + e.getMessage() ));
        }

        // bfStream is closed before fStream, so its buffered bytes are flushed into fStream first.
        try {
            if (bfStream != null)
                bfStream.close();
            if (fStream != null)
                fStream.close();
        }
        catch (IOException e) {
            Install.msgout(6, "IPW070", new StringBuffer("Error Closing Output File"),
                   new StringBuffer("An error occurred while closing the output file."),
                   new JTextArea("An error occurred while closing the " + tf.getName() + " output file.\n\nDetails: " + e.getMessage() ));
        }
        return sysPath;
    }

    /**
     * The mode is taken from the tagged file, else the script, else the directory. When one of
     * those exists but has no mode, "755" is used. When the tagger holds none of them, the result
     * is null and changePermissions does nothing.
     */
    private String getPermissions (PackageResolver.EntityTagger tett) {
        EngPackage.ProdFile tfile = null;
	EngPackage.InstallScript tscript = null;
	EngPackage.ProdDir tdir = null;
	String mode = null;

        if ((tfile = tett.getProdFile()) != null) {
	    mode = tfile.getMode();
	}
	else {
	    if ((tscript = tett.getInstallScript()) != null) {
                mode = tscript.getMode();
	    }
	    else if ((tdir = tett.getProdDir()) != null) {
                mode = tdir.getMode();
	    }
	    else {
	        return(mode);
	    }
	}
        if (mode == null) {
            mode = "755";
        }

	return(mode);
    }

    /**
     * Does not change permissions itself. On non-Windows systems it appends one line, the absolute
     * path, a tab and the mode, to the open permissions file, and bin/set_perm applies the list at
     * the end of installPackage. On Windows, or with no file open, the mode is dropped. A write
     * failure only prints a stack trace.
     */
    private void changePermissions (String mode, File tf) {
        if (mode != null) {
	    /*
	     * Record the path and mode; bin/set_perm applies them
	     * after the package has been installed.
	     */
	    if (!Install.isWindowsOS() && this.m_permOut != null) {
        	String cmd = new String(tf.getAbsolutePath() + "\t" + mode + "\n");	
   	        try {
	            this.m_permOut.write(cmd);
	        }
	        catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
       }
    }
	
    /**
     * Copies a package from a plain source directory tree. isourcePath is the target root for dPtr
     * and sourcePath the source root for spPtr. Each file in the source package's file table that
     * the resolver tags 1 or 2 is copied with installTreeFile and recorded on dPtr. Action 0 only
     * advances progress, and files with no resolver entry are ignored. Leftover entries are then
     * tidied, and scripts follow the same pattern.
     */
    public void installEntitiesFromTree (PackagePtr spPtr, Release srelease, PackagePtr dPtr, PackageResolver pr, int op) {
        String isourcePath = EngineHelper.getInstance().h_createRootPath(m_engineInfo.m_targetRepo.getRepositoryPath(), dPtr.getRoot());
        String sourcePath = EngineHelper.getInstance().h_createRootPath(m_engineInfo.m_sourceRepo.getRepositoryPath(), spPtr.getRoot());
        File isf, sf;
        Hashtable t = null;

        t = spPtr.getFileTable();
        if (t != null) {
            Enumeration enume = t.elements();
            if (enume != null) {
                while (enume.hasMoreElements() && getContinueFlag()) {
                    EngPackage.ProdFile tfile = (EngPackage.ProdFile)enume.nextElement();
                    boolean shouldRetry = false;

                    // Entries are matched by the file's relative path, the same key that is used
                    // to remove them later.
                    PackageResolver.EntityTagger et = pr.getFileEntry(tfile.getPath());

                    if (et != null) {
                        isf = new File(isourcePath, tfile.getPath());
                        sf = new File(sourcePath, tfile.getPath());

                        switch(et.getAction()) {
                            case 1:
                            case 2:
                                do {
                                    shouldRetry = false;

                                    // installTreeFile returns a path only when the write was
                                    // redirected for moving after reboot. That path gets the time
                                    // and mode, and the continue jumps to the do-while test, which
                                    // is false, so no verification runs. A null return is checked
                                    // by verifying the file under the target root.
                                    File tf = installTreeFile(sf, isf, op, spPtr, srelease);

                                    if (isf != null) {
                                        EngPackage.ProdFile tp = dPtr.getPackage().addFile(et.getProdFile());
                                        StringBuffer errMsg = new StringBuffer("Details: ");

                                        if (getContinueFlag()) {

                                            if (tf != null) {
                                                shouldRetry = false;

                                                long mTime = et.getProdFile().getLongModTime();

                                                if (mTime > 0) {
                                                    tf.setLastModified(mTime);
                                                }

                                                // The mode comes from the source file entry and is
                                                // queued through changePermissions. Unlike the zip
                                                // path, it is not stored on the target record.
                                                String mode = tfile.getMode();
                                                if (mode != null) {
                                                    changePermissions(mode, tf);
                                                }
                                                continue;
                                            }

                                            // Verification is against the target root. The same
                                            // StringBuffer collects the reason shown in the retry
                                            // prompt.
                                            if (tp.isVerified(isourcePath, errMsg) == true) {
                                                shouldRetry = false;
                                                long mTime = et.getProdFile().getLongModTime();

                                                if (mTime > 0) {
                                                    isf.setLastModified(mTime);
                                                }

                                                String mode = tfile.getMode();
                                                if (mode != null) {
                                                    changePermissions(mode, isf);
                                                }
                                            }
                                            else {
                                                int i = 0;

                                                if (verifyNag) {
                                                    i = Install.msgout(13, "IPW071", new StringBuffer("File Verification Error"),
                                                               new StringBuffer("File did not verify during installation."),
                                                               new JTextArea("The " + tp.getPath() + " file did not verify." +
                                                               "\n\nWould you like to try to re-install the file?\n\nDetails: " + errMsg
                                                               ));

                                                    if (i == 6) {
                                                        cancelInstallation();
                                                        return;
                                                    }
                                                    else if (i == 18)
                                                        shouldRetry = true;
                                                    else if (i == 19) {
                                                        verifyNag = false;
                                                        naginfo.filesSkipped = true;
                                                    }
                                                    else
                                                        naginfo.filesSkipped = true;
                                                }
                                                else
                                                    naginfo.filesSkipped = true;
                                            }
                                        }
                                    }
                                } while (shouldRetry);
                                // Removed from the resolver after every outcome of actions 1 and
                                // 2, including a skip, so skipped files are not listed again by
                                // the count check.
                                pr.removeFileEntry(tfile.getPath()); //Remove the install file from PR
                                break;
                            case 0:
                                EngPackage.ProdFile prodFile = et.getProdFile();
                                if (prodFile != null) {
                                    m_engineInfo.currentSize += Long.parseLong(prodFile.getByteSize());
                                    int percentDone = 0;
                                    if (m_engineInfo.totalInstallSize > 0) {
                                        percentDone = (int)((m_engineInfo.currentSize*100L)/m_engineInfo.totalInstallSize);
                                    }
                                    if (op == 0) {
                                        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(srelease.getName(), spPtr.getName(), isf.getName(), percentDone));
                                    }
                                    else {
                                        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(srelease.getName(), spPtr.getName(), isf.getName(), percentDone));
                                    }
                                }
                                break;
                        }
                    }
                    waitSpin();
                }
            }
        }

        // Same tidy-up as the zip path: action 0 entries are dropped, and action 3 entries are
        // also removed from dPtr. Files tagged 1 or 2 that the file table lacked remain for the
        // count check.
        Enumeration keys = pr.getFileKeys();

        while (keys.hasMoreElements() && getContinueFlag()) {
            String rkey = (String)keys.nextElement();
            PackageResolver.EntityTagger et = pr.getFileEntry(rkey);

            switch(et.getAction()) {
                case 0:
                    pr.removeFileEntry(et.getProdFile().getPath());
                    break;
                case 3:
                    dPtr.getPackage().removeFile(et.getProdFile().getPath());
                    pr.removeFileEntry(et.getProdFile().getPath());
                    break;
            }
        }

        // Scripts are walked by index over the source package, not over the resolver, and each one
        // is looked up by its path.
        int scnt = spPtr.getScriptCount();
        for (int s = 0; s < scnt && getContinueFlag(); s++) {
            EngPackage.InstallScript sis = spPtr.getScript(s);
            PackageResolver.EntityTagger et = pr.getScriptEntry(sis.getPath());

            if ( et != null ) {
                isf = new File(isourcePath, sis.getPath() );
                sf = new File(sourcePath, sis.getPath() );

                switch(et.getAction()) {
                    case 1:
                    case 2:
                        // Post-install, post-uninstall and pre-uninstall scripts are copied to the
                        // target; other scripts are only recorded in the package.
                        if ( sis.getType().compareTo(EngPackage.POST_INSTALL_SCRIPT_TYPE) == 0
                             || sis.getType().compareTo(EngPackage.POST_UNINSTALL_SCRIPT_TYPE) == 0
                             || sis.getType().compareTo(EngPackage.PRE_UNINSTALL_SCRIPT_TYPE) == 0 ) {
                            boolean shouldRetry = false;
                            do {
                                shouldRetry = false;
                                File tf = installTreeFile(sf, isf, op, spPtr, srelease);

                                if (isf != null) {
                                    EngPackage.InstallScript tp = dPtr.getPackage().addScript(et.getInstallScript());
                                    StringBuffer errMsg = new StringBuffer("Details: ");

                                    if (getContinueFlag()) {
                                        if (tf != null) {
                                            shouldRetry = false;
                                            long mTime = et.getInstallScript().getLongModTime();
                                            if (mTime > 0) {
                                                tf.setLastModified(mTime);
                                            }
                                            String mode = sis.getMode();
                                            if (mode != null) {
                                                changePermissions(mode, tf);
                                            }
                                        }
                                        else {
                                            if (tp.isVerified(isourcePath, errMsg) == true) {
                                                shouldRetry = false;
                                                long mTime = et.getInstallScript().getLongModTime();
                                                if (mTime > 0) {
                                                    isf.setLastModified(mTime);
                                                }
                                                String mode = sis.getMode();
                                                if (mode != null) {
                                                    changePermissions(mode, isf);
                                                }
                                            }
                                            else {
                                                int i = 0;
                                                if (verifyNag) {
                                                    i = Install.msgout(13, "IPW072", new StringBuffer("File Verification Error"),
                                                               new StringBuffer("File did not verify during installation."),
                                                               new JTextArea("The " + tp.getPath() + " file did not verify." +
                                                               "\n\nWould you like to try to re-install the file?\n\nDetails: " + errMsg
                                                               ));

                                                    if (i == 6) {
                                                        cancelInstallation();
                                                        return;
                                                    }
                                                    else if (i == 18)
                                                        shouldRetry = true;
                                                    else if (i == 19) {
                                                        verifyNag = false;
                                                        naginfo.filesSkipped = true;
                                                    }
                                                    else
                                                        naginfo.filesSkipped = true;
                                                }
                                                else
                                                    naginfo.filesSkipped = true;
                                            }
                                        }
                                    }
                                    else shouldRetry = false;
                                }
                            } while (shouldRetry);
                        }
                        else {
                            // Other script types tagged 1 or 2 are recorded on dPtr without being
                            // copied to the target.
                            dPtr.getPackage().addScript(et.getInstallScript());
                        }
                        pr.removeScriptEntry(sis.getPath());
                        break;
                    case 0:
                        // A script with action 0 advances progress by its recorded byte size, like
                        // a file.
                        EngPackage.InstallScript installScript = et.getInstallScript();
                        if (installScript != null) {
                            m_engineInfo.currentSize += Long.parseLong(installScript.getByteSize());
                            int percentDone = 0;
                            if (m_engineInfo.totalInstallSize > 0) {
                                percentDone = (int)((m_engineInfo.currentSize*100L)/m_engineInfo.totalInstallSize);
                            }
                            if (op == 0) {
                                CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(srelease.getName(), spPtr.getName(), isf.getName(), percentDone));
                            }
                            else {
                                CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(srelease.getName(), spPtr.getName(), isf.getName(), percentDone));
                            }
                        }
                        break;
                }
            }
            waitSpin();
        }

        // Script entries still in the resolver are tidied like files. Scripts tagged 1 or 2 that
        // the source package lacked remain.
        keys = pr.getScriptKeys();

        while (keys.hasMoreElements() && getContinueFlag()) {
            String rkey = (String)keys.nextElement();
            PackageResolver.EntityTagger et = pr.getScriptEntry(rkey);

            switch(et.getAction()) {
                case 0:
                    pr.removeScriptEntry(et.getInstallScript().getPath());
                    break;
                case 3:
                    dPtr.getPackage().removeScript(et.getInstallScript().getPath());
                    pr.removeScriptEntry(et.getInstallScript().getPath());
                    break;
            }
        }
    }

    /**
     * Copies sf to isf. Returns a path only when isf exists but cannot be opened and
     * h_moveFileAfterReboot redirects the write, which also sets the reboot flag. A normal copy
     * and every failure return null, so callers verify the target to tell them apart. Checks run
     * in order: existing target writable, source present and readable, input opens, parent is a
     * directory or can be created, output opens. Each failure offers cancel (6), retry (18) or
     * skip (19 also ends prompting).
     */
    private File installTreeFile (File sf, File isf, int op, PackagePtr mPkg, Release mRel) {
        FileInputStream fIn = null;
        BufferedInputStream bIn = null;
        FileOutputStream fOut = null;
        BufferedOutputStream bOut = null;
        File sysPath = null;
        int i;
        boolean shouldRetry = false;

        // Warn the user if an existing target file cannot be written.
        boolean fileValid = true;

        // An existing read-only target is only checked again on retry; it is never recreated,
        // unlike in canInstallEntity. Without verifyNag it is skipped at once.
        if (isf.exists() && getContinueFlag() && fileValid == true && isf.canWrite() == false) {
            fileValid = false;
            shouldRetry = true;
            while (shouldRetry) {
                if (verifyNag) {
                    i = Install.msgout(13, "IPW073", new StringBuffer("Confirm"),
                                       new StringBuffer("Can not write " + isf.getPath() + " file."),
                                       new JTextArea("The file or (directory the file is in) may have read only rights.\n\nWould you like to retry?"));

                    if (i == 6) {
                        cancelInstallation();
                        return null;
                    }
                    else if (i == 18) {
                        fileValid = isf.canWrite();
                        shouldRetry = !fileValid;
                    }
                    else if (i == 19) {
                        verifyNag = false;
                        naginfo.filesSkipped = true;
                        return null;
                    }
                    else {
                        naginfo.filesSkipped = true;
                        return null;
                    }
                }
                else {
                    naginfo.filesSkipped = true;
                    return null;
                }
            }
        }

        // canRead stays false unless the source exists and can be read, and the copy block below
        // needs it to be true.
        boolean canRead = false;
        if (fileValid && getContinueFlag()) {
            if (sf.exists()) {
                canRead = true;
                if (sf.canRead() == false) {
                    canRead = false;
                    shouldRetry = true;
                    while (shouldRetry) {
                        if (verifyNag) {
                            i = Install.msgout(13, "IPW074", new StringBuffer("Confirm"),
                                               new StringBuffer("Can not read " + sf.getPath() + " file.  Would you like to retry?"));
                            if (i == 6) {
                                cancelInstallation();
                                return null;
                            }
                            else if (i == 18) {
                                canRead = sf.canRead();
                                shouldRetry = !canRead;
                            }
                            else if (i == 19) {
                                verifyNag = false;
                                naginfo.filesSkipped = true;
                                return null;
                            }
                            else {
                                naginfo.filesSkipped = true;
                                return null;
                            }
                        }
                        else {
                            naginfo.filesSkipped = true;
                            return null;
                        }
                    }
                }
            }
            else {
                // A missing source file is only reported, and not at all once nonag is set.
                // canRead stays false, so nothing is copied and null is returned.
                if (naginfo.nonag)
                    return null;
                i = Install.msgout(8, "IPW075", new StringBuffer("File Access Error"),
                                   new StringBuffer("File does not exist at source."),
                                   new JTextArea("The " + sf.getPath() + " file does not exist at source as expected."));
                if (i == -1000) {
                    naginfo.nonag = true;
                    return null;
                }
            }
        }

        if (canRead && fileValid && getContinueFlag()) {
            // Open the input stream
            do {
                shouldRetry = false;
                try {
                    fIn = new FileInputStream(sf);
                }
                catch (FileNotFoundException e) {
                    if (verifyNag) {
                        i = Install.msgout(13, "IPW076", new StringBuffer("File Access Error"),
                            new StringBuffer("Error opening input file."),
                            new JTextArea("Error opening the " + sf.getPath() + " input file.\n\nDetails: " + e.getMessage()
                            ));

                        if (i == 6) {
                            cancelInstallation();
                            return null;
                        }
                        else if (i == 18) {
                            shouldRetry = true;
                        }
                        else if (i == 19) {
                            verifyNag = false;
                            naginfo.filesSkipped = true;
                            return null;
                        }
                        else {
                            naginfo.filesSkipped = true;
                            return null;
                        }
                    }
                    else {
                        naginfo.filesSkipped = true;
                        return null;
                    }
                }
            } while (shouldRetry);

            // The input is buffered at 2048 bytes, matching the chunk size of the copy loop.
            bIn = new BufferedInputStream(fIn, 2048);

            // Check that the parent directory exists and create it if necessary.
            do {
                shouldRetry = false;
                // The parent is looked up again on each retry, so a directory the user creates
                // meanwhile is picked up.
                File tParentFile = isf.getParentFile();

                if (tParentFile.exists()) {
                    if (!tParentFile.isDirectory()) {
                        if (verifyNag) {
                            i = Install.msgout(13, "IPW142",
                                    new StringBuffer("Error Creating Output File"),
                                    new StringBuffer("An error occurred while attempting to install a file."),
                                    new JTextArea("An error occurred while attempting to install the " + isf.getName() + " file.  " +
                                        "The parent directory did not appear to be a directory."));
                            if (i == 6) {
                                cancelInstallation();
                                try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                                return null;
                            }
                            else if (i == 18) {
                                shouldRetry = true;
                            }
                            else if (i == 19) {
                                verifyNag = false;
                                naginfo.filesSkipped = true;
                                try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                                return null;
                            }
                            else {
                                naginfo.filesSkipped = true;
                                try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                                return null;
                            }
                        }
                        else {
                            naginfo.filesSkipped = true;
                            try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                            return null;
                        }
                    }
                }
                else if (tParentFile.mkdirs() == false) {
                    if (verifyNag) {
                        i = Install.msgout(13, "IPW143", 
                                new StringBuffer("Error Creating Output File"),
                                new StringBuffer("An error occurred while attempting to install a file."),
                                new JTextArea("An error occurred while attempting to install the " + isf.getName() + " file."));
                        if (i == 6) {
                            cancelInstallation();
                            try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                            return null;
                        }
                        else if (i == 18) {
                            shouldRetry = true;
                        }
                        else if (i == 19) {
                            verifyNag = false;
                            naginfo.filesSkipped = true;
                            try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                            return null;
                        }
                        else {
                            naginfo.filesSkipped = true;
                            try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                            return null;
                        }
                    }
                    else {
                        naginfo.filesSkipped = true;
                        try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                        return null;
                    }
                }
            } while (shouldRetry);

            // Open output file, create if necessary.
            fOut = null;
            do {
                shouldRetry = false;
                try {
                    fOut = new FileOutputStream(isf);
                }
                catch (FileNotFoundException e) {
                    // An existing file that cannot be opened is redirected through
                    // h_moveFileAfterReboot, as in installZippedEntity. An open failure on the
                    // redirected path is only reported, and fOut stays null.
                    if (isf.exists()) {
                        sysPath = EngineHelper.getInstance().h_moveFileAfterReboot(isf);
                        if (sysPath != null) {
                            m_engineInfo.f_rebootRequested = true;
                        }
                        try {
                            fOut = new FileOutputStream(sysPath);
                        }
                        catch (FileNotFoundException fnfe) {
                            Install.msgout(6, "IPW173", new StringBuffer("Error Opening Output File"),
                                new StringBuffer("The output file could not be opened."),
                                new JTextArea("An error occurred while opening the " + isf.getName() + " file.  This file will not be installed."));
                        }
                        catch (Exception sysE) {
                            Install.msgout(6, "IPW179", new StringBuffer("Error Opening Output File"),
                                new StringBuffer("The output file could not be opened."),
                                new JTextArea("An error occurred while opening the " + isf.getName() + " file.  This file will not be installed."));
                        }
                    }
                    else if (verifyNag) {
                        i = Install.msgout(13, "IPW077", new StringBuffer("File Access Error"),
                                new StringBuffer("Output file not found."),
                                new JTextArea("The " + isf.getPath() + " output file not found.\n\nDetails: " + e.getMessage()));
                        if (i == 6) {
                            cancelInstallation();
                            try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                            return null;
                        }
                        else if (i == 18) {
                            shouldRetry = true;
                        }
                        else if (i == 19) {
                            verifyNag = false;
                            naginfo.filesSkipped = true;
                            try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                            return null;
                        }
                        else {
                            naginfo.filesSkipped = true;
                            try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                            return null;
                        }
                    }
                    else {
                        naginfo.filesSkipped = true;
                        try { if (bIn != null) bIn.close(); if (fIn != null) fIn.close(); } catch (IOException ie) { }
                        return null;
                    }
                }
            } while (shouldRetry);

            // With fOut null, bOut stays null and the copy loop's first test ends it before
            // anything is read.
            if (fOut != null)
                bOut = new BufferedOutputStream(fOut, 2048);

            // Copy entities
            byte [] buffer = new byte[2048];
            int len = -1;

            try {
                // The loop stops at end of input, on a cancel, or at once when no output exists. A
                // read or write error is reported once (unless nonag is set) and not retried. The
                // partial file is left for the caller's verification.
                while (bOut != null && ((len = bIn.read(buffer, 0, 2048)) != -1) && getContinueFlag() ) {
                    bOut.write(buffer, 0, len);

                    m_engineInfo.currentSize += len;

                    int percentDone = 0;
                    if (m_engineInfo.totalInstallSize > 0) {
                        percentDone = (int)((m_engineInfo.currentSize*100L)/m_engineInfo.totalInstallSize);
                    }

                    if (op == 0) {
                        CPMessageBroker.sendMessage(IPWInstallingProductMsg.getInstance(mRel.getName(), mPkg.getName(), isf.getName(), percentDone));
                    }
                    else {
                        CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(mRel.getName(), mPkg.getName(), isf.getName(), percentDone));
                    }
                }
            }
            catch (IOException e) {
                if (!naginfo.nonag) {	    
                    i = Install.msgout(6, "IPW078", new StringBuffer("File Write Error"),
                            new StringBuffer("Error writing output file."),
                            new JTextArea("Error writing " + isf.getPath() + " output file.\n\nDetails: " + e.getMessage()));

                    if (i == -1000) {
                        naginfo.nonag = true;
                    }
                }
            }

            // Close errors are printed to standard output only; the return value does not change.
            try {
                if (bOut != null) bOut.close();
                if (fOut != null) fOut.close();
                if (fIn != null) fIn.close();
                if (bIn != null) bIn.close();
            }
            catch (IOException e) {
                System.out.println("Error closing stream.  Installation may be affected.\n\nDetails: " + e.getMessage());
                System.out.flush();
            }
            return sysPath;
        }
        return null;
    }

    /**
     * Checks the selected products against what is installed. msg starts as a success and is set
     * false when the user declines to continue or the conflict cannot be resolved. Conflicts among
     * selected products always fail. A conflict with an installed product not fully on the source
     * may continue with conflicts flagged. Otherwise ConflictArbitrator may select the sharing
     * products. An exception or running out of memory asks whether to continue without the check.
     */
    public void checkProductSelectionMsgSent(IPWCheckProductSelectionMsg msg) {
        msg.setSuccess(true);

        ConflictArbitrator ca = null;
        try {
	    ca = new ConflictArbitrator(m_engineInfo.m_targetRepo, m_engineInfo.m_sourceRepo);
	    ConflictArbitrator.ProductConflict pc = new ConflictArbitrator.ProductConflict();
	    // compareProducts fills pc and returns true only when it found a conflict; false leaves
	    // the selection unchanged.
	    if (ca.compareProducts(pc)) {
	        // Two selected products conflicting with each other cannot be resolved here. Their
	        // names are listed and the check fails.
	        if (pc.twoSelected == true) {
	            ArrayList tempList = new ArrayList();
                    for ( Product.ProductTraits traits : (ArrayList<Product.ProductTraits>)pc.okProductTraits) {
		    	tempList.add(traits.getName());
	            }
		    Install.msgout(6, "IPW169", new StringBuffer("Unresolvable Product Conflict Detected"),
		        new StringBuffer(pc.conflictProduct.getPTraits().getName() + " conflicts with the following selected product(s):"),
		        tempList,
		        new JTextArea("To resolve this conflict, it is recommended that you return to the Product Selection screen and install from one release at a time."));
		    msg.setSuccess(false);
	        }
	        else if (!pc.productAtSource) {
		    int opt = Install.msgout(3, "IPW168", new StringBuffer("Unresolvable Product Conflict Detected"),
		        new StringBuffer("Selected products share components with products already installed."),
		                new JTextArea(pc.conflictProduct.getPTraits().getName() + " is already installed and shares components with selected products.  " +
                        "Not all components for " + pc.conflictProduct.getPTraits().getName() +
		    	" are available for installation.  Continuing will partially update " + pc.conflictProduct.getPTraits().getName() + ".\n\n" +
		    	"Would you like to continue with the installation?"));

	            if(opt == 13)
	                setHasConflicts(pc.conflictProduct, ca.getSelectedList());
	            else
	                msg.setSuccess(false);
	        }
	        else {
		    // The conflicting product is on the source, so automatic selection is offered.
		    int opt = Install.msgout(3, "IPW167", new StringBuffer("Product Conflict Detected"),
		                new StringBuffer("Selected products share components with products already installed."),
		                new JTextArea("Would you like the Install program to attempt to select all products that share components? (Recommended)"));
                    // In batch mode a notice says conflicts are not resolved; the answer to the
                    // question above is still used below.
                    if (InstallationSessionMgr.getInstance().isBatchMode()) {
                        Install.msgout(1, "IPW204", new StringBuffer("Unresolved Product Conflicts"), 
                            new StringBuffer("Product conflicts are not resolved in batch mode."));
                    }


		    // On 13, selectSolution proposes products to add. An empty or null proposal gives the
		    // user one more chance to continue with conflicts flagged.
		    if(opt == 13) {
		        ArrayList cList = null;
		        cList = ca.selectSolution();
	                if (cList != null && cList.size() > 0) {
		    	    autoSelect(cList, ca.getSelectedList());
	                } else {
		    	    int cOpt = Install.msgout(3, "IPW171", new StringBuffer("Unresolvable Product Conflict Detected"),
		    	                new StringBuffer("Conflicts could not be resolved."),
		    	                new JTextArea("To resolve this conflict, it is recommended that you return to the Product Selection screen and install from one release at a time.\n\nWould you like to continue with the installation anyway?"));
		    	    if(cOpt == 13)
		    	        setHasConflicts(pc.conflictProduct, ca.getSelectedList());
		    	    else
		    	        msg.setSuccess(false);
		        }
		    } else {
	    	        // Declining automatic selection still lets the install go on, with the
	    	        // conflicting products flagged.
	    	        setHasConflicts(pc.conflictProduct, ca.getSelectedList());
	            }
	        }
	    }
        }
        catch (ConflictArbitrator.MultiException me) {
	    // Selecting two versions of one product always fails the check.
	    Install.msgout(6, "IPW170", new StringBuffer("Product Selection Conflict Detected"),
	               new StringBuffer("Cannot install multiple versions of the same product."),
		       new JTextArea(me.getMessage()));
            msg.setSuccess(false);
        }
        catch (OutOfMemoryError oe) {
	    // After a memory or processing failure, the check cannot tell whether conflicts exist.
	    // Only an answer of 13 lets the install go on.
	    int opt = Install.msgout(3, "IPW174", new StringBuffer("Out of Memory Error"),
                       new StringBuffer("Unable to complete product conflict detection."),
                       new JTextArea("During conflict detection the system ran out of memory producing the following message:\n\n" + oe.getMessage() + "\n\nWe are unable to determine if there are conflicts in your product selection(s).\n\nWould you like to continue with the installation?"));
		
	    if(opt != 13)
	        msg.setSuccess(false);
        }
	catch (Exception e) {
	    int opt = Install.msgout(3, "IPW175", new StringBuffer("Process Error"),
	               new StringBuffer("Unable to complete product conflict detection."),
		       new JTextArea("The following error occured during the detection of product conflicts: \n\n" + e.getMessage() + "\n\nWe are unable to determine if there are conflicts in your product selection(s).\n\n" + "Would you like to continue with the installation?"));
		
	    if(opt != 13)
	        msg.setSuccess(false);
	}
	// ca is freed after a normal return and after each caught case. It is null only if the
	// constructor failed.
	if (ca != null) {
	    ca.freeResources();
	}
    }

    /**
     * Selects each product of the proposed solution in the source repository, clears its conflict
     * flag and broadcasts IPWProductSelectMsg, which this Engine also listens for through
     * productSelectMsgSent. It then clears the conflict flag of every product already selected.
     * Products that cannot be found by traits and release ID are passed over. selectedList must
     * not be null.
     */
    private void autoSelect(ArrayList autoList, ArrayList selectedList) {
        if (autoList != null) {
	    int cTot = autoList.size();
	    for (int i = 0; i < cTot; i++) {
	        ConflictArbitrator.CRReleaseProduct currentProduct = (ConflictArbitrator.CRReleaseProduct)autoList.get(i);
	        Product tRP = m_engineInfo.m_sourceRepo.getProductFromRelease(currentProduct.getPTraits(), currentProduct.getRID());
	        if (tRP != null) {
	            Product.GUIInfo guiData = tRP.getGUIInfo();
		    if (guiData != null) {
	                tRP.setHasConflicts(false);
		        guiData.selectProduct_VCO(true);
		        CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, guiData));
		    }
	        }
	    }
        }

	// Runs even when autoList is null, so already selected products always lose their conflict
	// flag.
	int sTot = selectedList.size();
	for (int j = 0; j < sTot; j++) {
	    ConflictArbitrator.CRReleaseProduct currentProduct = (ConflictArbitrator.CRReleaseProduct)selectedList.get(j);
	    Product tRP = m_engineInfo.m_sourceRepo.getProductFromRelease(currentProduct.getPTraits(), currentProduct.getRID());
	    if (tRP != null) {
                tRP.setHasConflicts(false);
	    }
	}
    }

    /**
     * Flags as conflicting each listed product that cpt.conflictWith reports, looked up in the
     * source repository by traits and release ID. Products not found in the source are passed
     * over.
     */
    private void setHasConflicts(ConflictArbitrator.CRReleaseProduct cpt, ArrayList list) {
        int tot = list.size();
        for (int a = 0; a < tot; a++) {
            ConflictArbitrator.CRReleaseProduct cInfo = (ConflictArbitrator.CRReleaseProduct)list.get(a);
	    if (cpt.conflictWith(cInfo)) {
	        Product tRP = m_engineInfo.m_sourceRepo.getProductFromRelease(cInfo.getPTraits(), cInfo.getRID());
	        if (tRP != null) {
	            tRP.setHasConflicts(true);
	        }
	    }
	}
    }

    /**
     * Recalculates the disk space needed for the current selection and broadcasts it as
     * IPWDiskSpaceRequiredMsg. Without a source or a target, it shows an error and sends nothing.
     */
    public void productSelectMsgSent(IPWProductSelectMsg msg) {
        Release release = null;
        ArrayList pkgPtrList = new ArrayList();

        long requiredSize = 0L;
        int i, size;
		
	if (m_engineInfo.m_sourceRepo == null) {
	    Install.msgout(6, "IR0018", new StringBuffer("Source Read Error"),
	                   new StringBuffer("An error occurred while trying to read the install source."),
			   new JTextArea("The Example Corp Install program does not recognize the source.  Restart the Example Corp Install program."));
	    return;
	}

	if (m_engineInfo.m_targetRepo == null) {
	    Install.msgout(6, " ", new StringBuffer("Target Read Error"),
	                   new StringBuffer("An error occurred while trying to read the install target."),
			   new JTextArea("The Example Corp Install program does not recognize the target.  Restart the Example Corp Install program."));
	    return;
	}

        // For any metadata version other than "1", the required size is the sum of getRequiredSize
        // over the selected releases.
        if (!m_engineInfo.m_sourceRepo.getMetadataVersion().equals("1")) {
	    for (i = 0; i < m_engineInfo.m_sourceRepo.getReleaseCount(); i++)
	    {
                release = m_engineInfo.m_sourceRepo.getRelease(i);
                if ((release != null) && (release.getGUIInfo().isSelected() == true))
		   requiredSize += release.getRequiredSize();
	    }
	}
	else {
	    // For version "1" the size is worked out per package, across all releases.
	    for (i = 0, size = m_engineInfo.m_sourceRepo.getReleaseCount(); i < size; i++)
	    {
	        ArrayList tmpPkgPtrList = null;
                release = m_engineInfo.m_sourceRepo.getRelease(i);

		if (release != null) {
                    tmpPkgPtrList = release.getSelectedPackagePtrList();
		}
		if (tmpPkgPtrList != null) {
                    // Each selected pointer is counted once (by equals), even if several releases
                    // select it. Its size at the target's block size is added, and the size of the
                    // same-ID package already at the target, found through IPWGetTargetPackageMsg,
                    // is subtracted. A 400-unit package replacing a 150-unit one adds 250. The
                    // total can fall below zero when the installed packages are larger.
                    for ( PackagePtr curPkg : (ArrayList<PackagePtr>)tmpPkgPtrList) {
                        if (pkgPtrList.contains(curPkg) == false) {
                            pkgPtrList.add(curPkg);
		    	    requiredSize += curPkg.getRequiredSize(m_engineInfo.m_targetRepo.getBlockSize());
			    // If package already exists at target, subtract off the size for determining update size
			    IPWGetTargetPackageMsg tmsg = new IPWGetTargetPackageMsg(curPkg.getID());
			    CPMessageBroker.sendMessage(tmsg);
			    PackagePtr testPkgPtr = tmsg.getPackagePtr();
			    if (testPkgPtr != null) {
			        requiredSize -= testPkgPtr.getRequiredSize(m_engineInfo.m_targetRepo.getBlockSize());
			    }
		    	}
	            }
                    tmpPkgPtrList.clear();
                    tmpPkgPtrList = null;
		}
	    }
	}

        // Sent even when nothing is selected, reporting 0.
        CPMessageBroker.sendMessage(new IPWDiskSpaceRequiredMsg(requiredSize));
    } // end routine

    public void setVersionMsgSent(IPWSetVersionMsg msg) {
        // A source read only for its details (the source page reads one before the engine has its
        // own) has no engine repository to take the versions.
        if (m_engineInfo.m_sourceRepo == null)
            return;
        m_engineInfo.m_sourceRepo.setMinimumVersion(msg.getMinimumVersion());
        m_engineInfo.m_sourceRepo.setLatestVersion(msg.getLatestVersion());
    }

    public void getDiskSpaceAvailableMsgSent() {
	// Without a target, 0 bytes available are reported.
	if (m_engineInfo.m_targetRepo != null)
	    CPMessageBroker.sendMessage(new IPWSetDiskSpaceAvailableMsg(m_engineInfo.m_targetRepo.getFreeDiskSpace()));
	else
	    CPMessageBroker.sendMessage(new IPWSetDiskSpaceAvailableMsg(0));
    }

    /**
     * Mirrors the constructor's fourteen addMsgListener calls one for one.
     */
    public void removeMsgListeners()
    {
        CPMessageBroker.removeMsgListener(IPWSetSourceTargetMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWCancelInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWPauseInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWResumeInstallProductMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWCheckProductSelectionMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGClearReposMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWSetVersionMsg.getInstance(), this);
	CPMessageBroker.removeMsgListener(IPWGetDiskSpaceAvailableMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWProductSelectMsg.getInstance(), this);
	CPMessageBroker.removeMsgListener(RPWRequestVerifyPageMsg.getInstance(), this);
	CPMessageBroker.removeMsgListener(RPWSetProductsMsg.getInstance(), this);	
	CPMessageBroker.removeMsgListener(RPWRemoveProductMsg.getInstance(), this);	
        CPMessageBroker.removeMsgListener(IPWSelectProdUpdatesMsg.getInstance(), this);
    }

    /**
     * Maps each TargetRepository to the ArrayList of Products to remove from it. It is null until
     * the first RPWSetProductsMsg, so the verify page and removal handlers need that message
     * first.
     */
    private Hashtable removeTargetList = null;

    /**
     * Rebuilds the removal map from the message list each time, replacing the previous selection.
     */
    public void setRemoveProductsMsgReceived(RPWSetProductsMsg msg)
    {
        ArrayList tmpArrayList = msg.getList();
        removeTargetList = new Hashtable();
	for (int i=0;i<tmpArrayList.size();i++) {
	    Object obj = tmpArrayList.get(i);
	    // Only ProductTargetDataNode items count. Their products are grouped under their
	    // repository object, which serves as the Hashtable key.
	    if (obj instanceof ProductTargetTreeModel.ProductTargetDataNode){
		ProductTargetTreeModel.ProductTargetDataNode prodTargetNode = (ProductTargetTreeModel.ProductTargetDataNode)obj;
		ArrayList prodTargetList = (ArrayList)removeTargetList.get(prodTargetNode.getRepository());
		if (prodTargetList==null) {
		    prodTargetList = new ArrayList();
		    prodTargetList.add(prodTargetNode.getProduct());
		    removeTargetList.put(prodTargetNode.getRepository(),prodTargetList);
		} else {
		    prodTargetList.add(prodTargetNode.getProduct());
		}
	    }
	}
    }

    /**
     * Builds an HTML summary of the removal map and sends it as RPWSetVerifyPageMsg. Each target
     * gets one definition-list heading. Each product gets one line with its name, its release name
     * (or a note that none is known) and its install root. Targets appear in Hashtable key order,
     * which is not defined.
     */
    public void requestVerifyPageMsgReceived()
    {
	StringBuffer sb = new StringBuffer();

	sb.append("<html><body>");
	sb.append("<font face=\"Lucida Sans Regular\">");
	sb.append("<B>Products Selected For Removal</B>");
	sb.append("<DL>");
	sb.append("</font>");

	// An empty paragraph is placed between targets, but not before the first one.
	Enumeration tmpTargets = removeTargetList.keys();
        boolean first=true;
	while(tmpTargets.hasMoreElements()){
	    TargetRepository tmpTarget = (TargetRepository)tmpTargets.nextElement();
	    if (!first) {
		sb.append("<p>&nbsp</p>");
	    }
            first=false;
	    sb.append("<DT>The following products will be removed from "+tmpTarget.getRepositoryPath()+":");
	    ArrayList installedProdsAtTarget=(ArrayList)removeTargetList.get(tmpTarget);
	    for (int i=0;i<installedProdsAtTarget.size();i++) {
		Product installedTargetProd = (Product)installedProdsAtTarget.get(i);
        String prodTargetReinstallTarget = installedTargetProd.getReleaseName();
		String productRoot = installedTargetProd.getProductTraits().getRoot();
		String rootIntendedTarget = tmpTarget.getRepositoryPath();
		// The shown root is the target path joined with the product's root when the product has
		// one, and otherwise the target path alone.
		if(productRoot != null) {
		    rootIntendedTarget = EngineHelper.getInstance().h_createRootPath(rootIntendedTarget, productRoot);
		}
                if (prodTargetReinstallTarget!=null) {
		    sb.append("<font face=\"Lucida Sans Regular\">");
		    sb.append("<DD>"+installedTargetProd.getProductTraits().getName()+" - "+installedTargetProd.getReleaseName()+" "+rootIntendedTarget);
		    sb.append("</font>");                        
		} else {
		    sb.append("<font face=\"Lucida Sans Regular\">");			
		    sb.append("<DD>"+installedTargetProd.getProductTraits().getName()+" - no release information available"+" "+rootIntendedTarget);
		    sb.append("</font>");
		}
	    } // end of for loop

	} // end of while prodTargets
	sb.append("</DL>");
	sb.append("<p>&nbsp</p></body></html>");	
	CPMessageBroker.sendMessage(new RPWSetVerifyPageMsg(sb));
    }

    /**
     * Removes the selected products target by target. For each target, a RemoveRepository on the
     * same path becomes the source and the TargetRepository becomes the target. markProducts flags
     * the products, and changeTarget(1) runs the install pass with removal progress messages. The
     * metadata is then rewritten, directories of the remaining packages are rebuilt, the rest of
     * the directory list goes to h_callMoveFileEx, post-uninstall scripts run, and empty metadata
     * directories are removed. The method ends with a status message and CPFreeResourcesMsg.
     */
    public void removeProductMsgSent() {
        int i, size;

        if (naginfo != null)
            naginfo = null;
        
        naginfo = new PackageResolver.NagInfo();
        
        if (m_engineInfo.m_dirsToDelete != null) {
            m_engineInfo.m_dirsToDelete.clear();
            m_engineInfo.m_dirsToDelete = null;
        }
        // m_dirsToDelete is replaced with an empty list for each run. The directory loop further
        // down searches it for each rebuilt directory and removes matches, so only the rest reach
        // h_callMoveFileEx.
        m_engineInfo.m_dirsToDelete = new ArrayList();
        
        // Reset the cancel and pause flags.
        synchronized(m_continueFlagLock){
            // The flags are reset here as well as in changeTarget, because the loading below
            // already calls waitSpin, which would block on a set pause flag.
            m_continueFlag = true;
        }
        synchronized(m_pauseFlagLock){
            m_pauseFlag = false;
        }

	// Targets are taken in Hashtable key order. The loop stops at a cancel, and the status message
	// below then reports the removal as cancelled.
	Enumeration targets = removeTargetList.keys();

	while(targets.hasMoreElements() && getContinueFlag()) {
            TargetRepository tmpRepo = (TargetRepository)targets.nextElement();
	    // Free the previous source before creating a new RemoveRepository.
	    if(m_engineInfo.m_sourceRepo != null) {
           	m_engineInfo.m_sourceRepo.freeResources();
		m_engineInfo.m_sourceRepo = null;
            }

            
        // The RemoveRepository is opened on the target's own path. It becomes the source only if
        // no cancel arrives before the next check.
        RemoveRepository tmpRemove = new RemoveRepository(tmpRepo.getRepositoryPath());
        waitSpin();
	    if (getContinueFlag()) {
                m_engineInfo.m_sourceRepo = tmpRemove;
                CPMessageBroker.sendMessage(new ENGLoadReleasesMsg(tmpRemove, false));
                // Both repositories are loaded with selectAndLoadReleases(1), the RemoveRepository
                // first and then the target.
                tmpRemove.selectAndLoadReleases(1);
	    }
            
            // First load the remove repositories releases and then the target.
	    if (m_engineInfo.m_targetRepo != null) m_engineInfo.m_targetRepo.freeResources();
            // The previous target was freed just above, so m_targetRepo is reassigned only when
            // not cancelled.
            waitSpin();
	    if (getContinueFlag()) {
	        m_engineInfo.m_targetRepo = tmpRepo;
	        CPMessageBroker.sendMessage(new ENGLoadReleasesMsg(m_engineInfo.m_targetRepo, false));
	        m_engineInfo.m_targetRepo.selectAndLoadReleases(1);
            }
	    
        waitSpin();
	    // If markProducts fails, every repository is freed and the method returns at once. No
	    // further target is processed, and no final status or CPFreeResourcesMsg is sent.
	    if (getContinueFlag() && tmpRemove.markProducts((ArrayList)removeTargetList.get(tmpRepo)) == false) {
                if (m_engineInfo.m_targetRepo != null) m_engineInfo.m_targetRepo.freeResources();
                m_engineInfo.m_targetRepo = null;

                if (tmpRemove != null) {
                    tmpRemove.freeResources();
                    tmpRemove = null;
                }

	        if (m_engineInfo.m_sourceRepo != null) m_engineInfo.m_sourceRepo.freeResources();
	        m_engineInfo.m_sourceRepo = null;
                
                return;
            }
            
            waitSpin();

	    // With op 1 the pass sums the target's releases for progress and sends
	    // RPWRemovingProductMsg updates.
	    if (getContinueFlag()) {
                changeTarget(1);
	    }

            // Everything from the metadata rewrite to the empty-directory cleanup runs only when
            // the pass was not cancelled.
            if (getContinueFlag()) {

            // Rewrite the target db
            CPXMLwriter writer = new CPXMLwriter();

            // The target metadata is written in version "3" form, before the deinstall scripts are
            // read back from it.
            m_engineInfo.m_targetRepo.setMetadataVersion("3");
            writer.writeRepository(m_engineInfo, m_engineInfo.m_targetRepo);
            
            // Read the target's deinstall scripts and clean them from the source metadata
            ScriptDeinstallManager scripts = null;
            // If reading the target's deinstall scripts fails, scripts stays null, cleanMetaData
            // receives null, and no script data is written back later.
            try {
               scripts = new ScriptDeinstallManager(m_engineInfo.m_targetRepo);
               scripts.readTarget(m_engineInfo.m_targetRepo);
            } catch (CPException cpe) {
                Install.msgout(6, "RPW019", 
                      new StringBuffer("Error Removing Unused Entities"),
                      new StringBuffer("Not all of the entities could be removed from the system."),
                      new JTextArea("Details:" + cpe.getMessage()));
            }
            
            ((RemoveRepository)m_engineInfo.m_sourceRepo).cleanMetaData(scripts);            
            
            // Keep the directories that are still used by the remaining packages.
            for (i = 0, size = m_engineInfo.m_sourceRepo.getReleaseCount();i < size; i++) {
                // For each package still in the RemoveRepository, every recorded directory is
                // rebuilt with buildDir, and the File it returns is removed from m_dirsToDelete by
                // equals.
                Release r = m_engineInfo.m_sourceRepo.getRelease(i);
                if (r != null) {
                    ArrayList tPkgs = r.getAllPackagePtrList();
                    if (tPkgs != null) {
                        for (int p = 0, tsize = tPkgs.size(); p < tsize; p++) {
                            PackagePtr pp = (PackagePtr)tPkgs.get(p);
                            if (pp != null) {
                                String rootPath = EngineHelper.getInstance().h_createRootPath(m_engineInfo.m_sourceRepo.getRepositoryPath(), pp.getRoot());
                                Hashtable t = pp.getDirTable();
                                if (t != null) {
                                    Enumeration enumd = t.elements();
                                    if (enumd != null) {
                                        while (enumd.hasMoreElements() && getContinueFlag()) {
                                            File testDir = buildDir(rootPath, (EngPackage.ProdDir)enumd.nextElement());
                                            int index = m_engineInfo.m_dirsToDelete.indexOf(testDir);
                                            if (index > -1) {
                                                m_engineInfo.m_dirsToDelete.remove(index);
                                            }
                                            waitSpin();
                                        }
                                    } // install directories
                                } // dir table
                            } // pp
                        }
                        tPkgs.clear();
                        tPkgs = null;
                    }
                } // r
            } // for loop


            // Each directory still listed is passed to h_callMoveFileEx with a null destination.
            for (i = 0, size = m_engineInfo.m_dirsToDelete.size(); i < size; i++) {
                File tdir = (File)m_engineInfo.m_dirsToDelete.get(i);
                if (tdir != null) {
                    EngineHelper.getInstance().h_callMoveFileEx(tdir, null);
                }
            }        


            if (getContinueFlag()) {
                
            // Run the post_uninstall scripts
            TodoLogEngine rpv = EngineHelper.getInstance().h_runPostUninstallScripts(m_engineInfo);
            // A reboot request from the post-uninstall scripts only sets the flag; the request
            // itself is made once after all targets.
            if (rpv != null) {
                if (rpv.rebootRequested()) {
                    m_engineInfo.f_rebootRequested = true;
                }
            }
            }

            // The source (the RemoveRepository) metadata is written after the target's, then the
            // deinstall script data through the same writer, before the writer's listeners are
            // removed.
            m_engineInfo.m_sourceRepo.setMetadataVersion("3");
            writer.writeRepository(m_engineInfo, m_engineInfo.m_sourceRepo);
            if (scripts != null) {
                scripts.writeTarget(writer);
                scripts.freeResources();
            }
            scripts = null;
            writer.removeMsgListeners();
            writer = null;
            // Empty directories are removed innermost first: ReleaseInfo inside the MSI data path,
            // then the MSI data path, then the repository path. Removing a child can leave its
            // parent empty for the next check.
            File tFile3 = new File(m_engineInfo.m_sourceRepo.getMSIDataPath(), "ReleaseInfo");

            // The target warning file and the package info file are deleted only when ReleaseInfo
            // was empty. That can leave the MSI data path empty for the check below.
            if (tFile3.listFiles().length <= 0) {
                if (!tFile3.delete()) {
                    Install.msgout(6, "RPW020", new StringBuffer("Error Removing Unused Directory"),
                          new StringBuffer("Error removing unused directory."),
                          new JTextArea("The " + tFile3.getAbsolutePath() + " directory could not be removed."));
                }

                Install.deleteTargetWarningFile(tmpRepo.getMSIDataPath());
                SBLF.deletePkgInfoFile(tmpRepo.getMSIDataPath());
            }

            File tFile = new File(m_engineInfo.m_sourceRepo.getMSIDataPath());
            if (tFile.listFiles().length <= 0) {
                if (!tFile.delete()) {
                    Install.msgout(6, "RPW021", new StringBuffer("Error Removing Unused Directory"),
                          new StringBuffer("Error removing unused directory."),
                          new JTextArea("The " + tFile.getAbsolutePath() + " directory could not be removed."));
                }
            }

            File tFile2 = new File(m_engineInfo.m_sourceRepo.getRepositoryPath());

            if (tFile2.listFiles().length <= 0) {
                if (!tFile2.delete()) {
                    Install.msgout(6, "RPW030", new StringBuffer("Error Removing Unused Directory"),
                          new StringBuffer("Error removing unused directory."),
                          new JTextArea("The " + tFile2.getAbsolutePath() + " directory could not be removed."));
                }
            }
            }
            
            // When loading went ahead, tmpRemove and m_sourceRepo refer to the same
            // RemoveRepository. Both are freed and cleared, then the target, before the next
            // target is processed.
            if (tmpRemove != null) {
                tmpRemove.freeResources();
                tmpRemove = null;
            }
            
            if (m_engineInfo.m_sourceRepo != null) m_engineInfo.m_sourceRepo.freeResources();
            m_engineInfo.m_sourceRepo = null;
	    if (tmpRepo != null) {
		tmpRepo.freeResources();
		tmpRepo = null;
	    }
		if (m_engineInfo.m_targetRepo != null) m_engineInfo.m_targetRepo.freeResources();
	    m_engineInfo.m_targetRepo = null;
	    waitSpin();
        } //while

        // Status codes match the install path: 1 complete, 3 complete with skipped files, 2
        // cancelled.
        if (getContinueFlag()) {
            if (naginfo.filesSkipped) {
                CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(3,
                                                                              "Removal Complete with Errors."));
            }
            else {
                CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(1,
                                                                              "Removal Complete!"));
            }
        } else {
            CPMessageBroker.sendMessage(RPWRemovingProductMsg.getInstance(2,
                                                                          "Removal Cancelled."));
        }

	// Sent after the status message. Both repository fields are then freed again if set and
	// cleared, and naginfo is dropped.
	CPMessageBroker.sendMessage(CPFreeResourcesMsg.getInstance());
        
            if(m_engineInfo.m_sourceRepo != null) 
                m_engineInfo.m_sourceRepo.freeResources();
        m_engineInfo.m_sourceRepo = null;

            if(m_engineInfo.m_targetRepo != null) 
                m_engineInfo.m_targetRepo.freeResources();
            m_engineInfo.m_targetRepo = null;
        
        naginfo = null;     
    
        // A garbage collection is requested after the run, before any reboot request.
        System.gc();

	
        // A reboot flagged by a redirected file or a post-uninstall script in any target is
        // requested once, here, with h_requestReboot(2, 1).
        if (m_engineInfo.f_rebootRequested == true) {
	    EngineHelper.getInstance().h_requestReboot(2, 1);
        }
    }

    /**
     * Bulk selection for product updates over every product of the source repository, which must
     * exist. A product is chosen when the license filter is on and getLicenseInfo is 1, or when
     * the target filter is on and the product exists at the target. Chosen products are selected
     * or deselected as the message asks and announced with IPWProductSelectMsg.
     */
    public void selectProductUpdatesMsgSent(IPWSelectProdUpdatesMsg msg) {
	boolean selection = msg.getSelectionState();
	boolean targetSelection = msg.getSelectByTarget();
	boolean licenseSelection = msg.getSelectByLicense();
        boolean selected = false;
        
	ArrayList products = m_engineInfo.m_sourceRepo.getProducts(false);

	for (int j = 0; j < products.size(); j++) {
	    Product currProd = (Product)products.get(j);
            Product.GUIInfo currProdGI = currProd.getGUIInfo();

            selected = false; 
	    // set the selection
	    if (licenseSelection) {
		// The license filter can only choose a product. The target check below may still un-choose
		// it.
		if (currProdGI.getLicenseInfo() == 1) {
                    selected = true;
                }
	    }

	    // A product found at the target is always chosen when deselecting.
	    if (targetSelection) {
		if (currProdGI.existsAtTarget() == true) {
                    selected = true;
                    // When selecting, the product is left out if the runs-on list of any of its
                    // VCO entries lacks the product's selected VCO, even when the license filter
                    // chose it.
                    if (selection) {
                        ArrayList list = currProdGI.getVcoInfoList();
                        for (int i = 0; i < list.size(); i++) {
                            Product.VCOInfo vco = (Product.VCOInfo)list.get(i);
                            if (!vco.getVCORunsOnList().contains(currProdGI.getProductSelectedVco())) {
                                selected = false;
                            }
                        }
                    }
		}
	    }

            // Unchosen products keep their current selection; only chosen ones are changed and
            // announced.
            if (selected) {
                currProdGI.selectProduct_VCO(selection);
                CPMessageBroker.sendMessage(new IPWProductSelectMsg(selection, currProd.getGUIInfo()));
	    }
	}
    }

}
