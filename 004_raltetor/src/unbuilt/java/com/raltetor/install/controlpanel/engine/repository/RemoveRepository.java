package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JTextArea;

/**
 * Removal is unique in that there is only one release that can be
 * received from the target location, therefore there is always one release.
 */
public class RemoveRepository extends SourceRepository {

    /**
     * A list of the products to remove from the install.
     */
    private ArrayList m_prodList = null;

    /**
     * A list of PackagePtrs for the files that should be removed from the
     * install.
     */
    private ArrayList m_pkgPtrList = null;

    public RemoveRepository(String loc) {
        // The same location is passed as both arguments to the superclass constructor.
        super(loc, loc);

        m_pkgPtrList = new ArrayList();

        // Listens for source repo info requests until freeResources removes the listener.
        CPMessageBroker.addMsgListener(IPWGetSourceRepoInfoMsg.getInstance(), this);
    }

    /**
     * Mark the installation that will remain to find relevant files.
     */
    public boolean markProducts(ArrayList prodList) {
        int numProd = 0;
        int i = 0;
        PackagePtr pkgPtr = null;
        ArrayList tempPkgList = null;
        int numPkgs = 0;
        m_prodList = prodList;
        Release release = null;

        // Removal only works on exactly one release at the target; zero or several aborts before
        // anything is marked.
        if (getReleaseCount() != 1) {
            //error occurred, no files will be removed
            Install.msgout(6, "RPW022", new StringBuffer("Product Removal Error"),
                new StringBuffer("Error loading target information for product removal."),
                new JTextArea("No files will be removed at this time and product removal is being " +
                              "cancelled.  It is possible the wrong Target location or " +
                              "product was selected for removal."));
            return false;
        }

        //get the one release (should only be one)
        release = getRelease(0);

        // Packages are expected to be unselected before any product is selected, so any package
        // already selected aborts the removal.
        InstallationSessionMgr.getInstance().setRelease(release.getName());

        //every package must start out unselected
        tempPkgList = release.getAllPackagePtrList();
        numPkgs = 0;
        if (tempPkgList != null) {
            numPkgs = tempPkgList.size();
        }
        for (i = 0; i < numPkgs; i++) {
            pkgPtr = (PackagePtr) tempPkgList.get(i);
            if (!pkgPtr.isSelected()) {
                continue;
            }
            else {
                //error occurred, no files will be removed
                Install.msgout(6, "RPW023", new StringBuffer("Product Removal Error"),
                    new StringBuffer("Error detecting which files to remove."),
                    new JTextArea("No files will be removed at this time and product removal is being " +
                                  "cancelled.  It is possible the wrong Target location or " +
                                  "product was selected for removal."));
                return false;
            }
        }

        //mark products selected for removal
        numProd = 0;
        if (m_prodList != null) {
            numProd = m_prodList.size();
        }
        Product tProd = null;
        for (i = 0; i < numProd; i++) {
            tProd = (Product) m_prodList.get(i);
            //find corresponding entry in installed release, if present
            Product relProd = release.getProduct(tProd.getProductTraits());

            // A product missing from the installed release is reported but does not stop the
            // others from being marked.
            if (relProd != null) {
                //found product, select all of it
                relProd.getGUIInfo().selectProduct_ALL(false, 1);

                //update session mgr products
                InstallationSessionMgr.getInstance().setProduct(tProd.
                    getProductTraits().m_name, tProd.getProductTraits().m_root, tProd.getProductTraits().m_pid);

            }
            else {
                //needed product info not found
                //error occurred, no files will be removed
                Install.msgout(6, "RPW024", new StringBuffer("Product Removal Error"),
                    new StringBuffer("Could not find product information at the Target location."),
                    new JTextArea("Error locating " + ((Product) m_prodList.get(i)).getProductTraits().getName() + " product information during removal process.  It is " +
                                  "possible the wrong Target location was selected for removal."));
            }
        }

        //mark unselected pkgs for delete and add them to the pkg del list.
        for (i = 0; i < numPkgs; i++) {
            // Products to remove were selected above, so packages still unselected belong to no
            // remaining product and are removed outright.
            pkgPtr = (PackagePtr) tempPkgList.get(i);
            if (!pkgPtr.isSelected()) {
                pkgPtr.markForDelete();
                m_pkgPtrList.add(pkgPtr);
                pkgPtr.resetShared();
            }
            else if(pkgPtr.countAlreadyDecremented()){
                //a still referenced package whose count was decremented
                //also goes on the removal list
                if(!m_pkgPtrList.contains(pkgPtr)) {
                    m_pkgPtrList.add(pkgPtr);
                }
                pkgPtr.resetCountDecrementedFlag();
            }

        }

        // Clears the list returned by the release; later calls to getAllPackagePtrList must not
        // rely on its old contents.
        if (tempPkgList != null) {
            tempPkgList.clear();
        }

        //invert the selection state of each product
        Product.GUIInfo relProdInfo[] = release.getGUIInfo().getProductInfos();
        // Selection is inverted so the products that remain end up selected and the removed ones
        // unselected.
        if (relProdInfo != null) {
        for(i=0; i< relProdInfo.length; i++){
            //select all
            relProdInfo[i].selectProduct_ALL(
                (!(relProdInfo[i].isSelected())),
                1);
        }
        }

        return true;
    }

    public void cleanMetaData(ScriptDeinstallManager delScrpts) {
        int numPkgs = 0;
        int numProd = 0;
        int i = 0;

        // Runs after the files are gone, so a bad release count only warns that the target data
        // may be inconsistent.
        if (getReleaseCount() != 1) {
            //error occurred updating metadata
            Install.msgout(6, "RPW025", new StringBuffer("Product Removal Error"),
                           new StringBuffer("An error occurred while trying to update target location information."),
                           new JTextArea("The product(s) selected have been removed.  However, data may have been " +
                                         "lost or corrupted while updating the Target location information."));
            return;
        }

        //If there is a valid release to clean clear the release note list.
        Install.getReleaseNoteList().clear();

        Release targetRelease = getRelease(0); //get the one release (should only be one)
        File releaseFilePath = new File(targetRelease.getAbsoluteReleasePath());

        if (m_prodList != null) {
            numProd = m_prodList.size();
        }

        //remove prods from toc
        for (i = 0; i < numProd; i++) {
            //remove entry from release
            Product tProd = (Product) m_prodList.get(i);
            targetRelease.removeProduct(tProd.getProductTraits().getName(),
                tProd.getProductTraits().getRoot());
            //store a list of release note files to be deleted after the install completes.

            if (tProd.hasProductReleaseNote()){
                // Release note paths are resolved against the parent directory of the release file
                // and stored once each, to be deleted after the run.
                File relNoteStorePath = new File(releaseFilePath.getParent());
                Product.ReleaseNoteInfo rInfo = null;
                ArrayList tmpReleaseNoteList = null;

                tmpReleaseNoteList = tProd.getVCOmatchInfo().getReleaseNoteList();
                if(null != tmpReleaseNoteList) {
                    for (int m = 0; m < (tmpReleaseNoteList.size()); m++) {
                        rInfo = (Product.ReleaseNoteInfo) (tmpReleaseNoteList.get(m));
                        File releaseNoteFile = new File(relNoteStorePath, Install.nativePathNoLead(rInfo.getReleaseNotePath()));
                        if(!Install.releaseNoteList.contains(releaseNoteFile.getAbsolutePath())){
                            Install.releaseNoteList.add(releaseNoteFile.getAbsolutePath());

                        }
                    }
                }
            }
        }

        //remove pkg from toc (& heuristic entries)
        numPkgs = m_pkgPtrList.size();
        for (i = 0; i < numPkgs; i++) {
            // Shared packages stay in the table of contents because another product still refers
            // to them; they are still returned by getDeletePkgs.
            if(!((PackagePtr)m_pkgPtrList.get(i)).isShared()) {
                targetRelease.removePackage(((PackagePtr) m_pkgPtrList.get(i)).getID(), delScrpts);
            }
        }
    }

    /**
     * Returns the package Atomic IDs that need removed from the file system.
     */
    public ArrayList getDeletePkgs() {
        // Returns every listed id, shared ones included; callers decide what to do with shared
        // packages.
        int numPkgs = m_pkgPtrList.size();
        ArrayList delPkgs = new ArrayList();
        for (int i = 0; i < numPkgs; i++) {
            delPkgs.add(((PackagePtr) m_pkgPtrList.get(i)).getID());
        }

        return delPkgs;
    }

    /**
     * Frees resources and removes resource links.
     */
    public void freeResources() {
        // The lists are emptied in place, so a caller that passed in prodList sees it emptied too.
        if (m_prodList != null) {
           for (int i = (m_prodList.size()-1); i >= 0; i--) {
                m_prodList.remove(i);
           }
        }
        m_prodList = null;

        if (m_pkgPtrList != null) {
           for (int i = (m_pkgPtrList.size()-1); i >= 0; i--) {
                m_pkgPtrList.remove(i);
           }
        }
        m_pkgPtrList = null;

        removeMsgListeners();
        super.freeResources();
    }

    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWGetSourceRepoInfoMsg.getInstance(), this);
    }
}
