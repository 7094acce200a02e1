/*
 * Drives product removal from a target location that holds exactly one release. markProducts must
 * run first: it deselects the products being removed and records each package pointer left with no
 * selection as a package to delete. cleanMetaData then drops those products and packages from the
 * release metadata, and getDeletePkgs reports the IDs of the recorded packages. The object
 * registers for IPWGetSourceRepoInfoMsg on construction and unregisters in freeResources.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;

import java.util.ArrayList;

import javax.swing.JTextArea;

public class RemoveRepository extends SourceRepository {
    private ArrayList m_prodList = null;
	private ArrayList m_pkgPtrList = null;

    /**
     * Passes the target path as both superclass path arguments and starts with an empty delete
     * list.
     */
    public RemoveRepository(String targetPath) {
        super(targetPath, targetPath);
		m_pkgPtrList = new ArrayList();
        CPMessageBroker.addMsgListener(IPWGetSourceRepoInfoMsg.getInstance(), this);
    }

    /**
     * Shows an error and returns false when the target does not hold exactly one release, or when
     * any package pointer is not already selected. A package becomes removable only when
     * deselecting the removed products drops its count to zero.
     */
    public boolean markProducts(ArrayList prodList) {
        m_prodList = prodList;
        if (getReleaseCount() != 1) {
            Install.msgout(6, "RPW022", 
                           new StringBuffer("Product Removal Error"), 
                           new StringBuffer("Error loading target information for product removal."),
                           new JTextArea("No files will be removed at this time and product removal is being cancelled.  It is possible the wrong Target location or product was selected for removal."));
            return false;
        }

        Release targetRelease = getRelease(0);
		ArrayList packagePtrList = targetRelease.getAllPackagePtrList();
		int ppsize = 0;
		if (packagePtrList != null)
			ppsize = packagePtrList.size();

		for (int i = 0; i < ppsize; i++) {
			PackagePtr tempPtr = (PackagePtr)packagePtrList.get(i);
			if (!tempPtr.isSelected()) {
				Install.msgout(6, "RPW023", 
							   new StringBuffer("Product Removal Error"), 
							   new StringBuffer("Error detecting which files to remove."),
							   new JTextArea("No files will be removed at this time and product removal is being cancelled.  It is possible the wrong Target location or product was selected for removal."));
				return false;
			}
		}

		int numProds = 0;
		if (m_prodList != null)
			numProds = m_prodList.size();

		// A product missing from the target produces an error message, but it does not stop the
		// loop or change the result.
		for (int i = 0; i < numProds; i++) {
			// Find the product for removal
			Product targetProd = null;
			Product tempProd = (Product)m_prodList.get(i);
			targetProd = targetRelease.getProduct(tempProd.getProductTraits());
			if (targetProd != null) {
				targetProd.getGUIInfo().selectProduct_ALL(false, 1);
			} else {
				Install.msgout(6, "RPW024", 
							   new StringBuffer("Product Removal Error"), 
							   new StringBuffer("Could not find product information at the Target location."),
							   new JTextArea("Error locating " + ((Product)m_prodList.get(i)).getProductTraits().getName() + " product information during removal process.  It is possible the wrong Target location was selected for removal."));
			}
		}

		// A pointer that is still selected is still held by some selection. Only pointers whose
		// count reached zero are marked and kept for cleanMetaData and getDeletePkgs.
		for (int i = 0; i < ppsize; i++) {
			PackagePtr tempPtr = (PackagePtr)packagePtrList.get(i);
			if (!tempPtr.isSelected()) {
				tempPtr.markForDelete();
				m_pkgPtrList.add(tempPtr);
			}
		}

		if (packagePtrList != null)
			packagePtrList.clear();
		packagePtrList = null;

        // Each product info is then selected again with the inverse of its current state, using
        // mode 1 as in the deselection above.
        Product.GUIInfo prodInfos[] = targetRelease.getGUIInfo().getProductInfos();
        if (prodInfos != null) {
            int prodInfosLen = prodInfos.length;
            for (int i = 0; i < prodInfosLen; i++) {
                prodInfos[i].selectProduct_ALL(!prodInfos[i].isSelected(), 1);
            }
        }

        return true;
    }

	/**
	 * Needs markProducts to have filled m_prodList first. Products are removed by name and root,
	 * then each recorded package is removed by its ID through deinstallMgr.
	 */
	public void cleanMetaData(ScriptDeinstallManager deinstallMgr) {
		if (getReleaseCount() != 1) {
            Install.msgout(6, "RPW025", 
                           new StringBuffer("Product Removal Error"), 
                           new StringBuffer("An error occurred while trying to update target location information."),
                           new JTextArea("The product(s) selected have been removed.  However, data may have been lost or corrupted while updating the Target location information."));
            return;
        }

        Release targetRelease = getRelease(0);

		int numProds = m_prodList.size();
		for (int i = 0; i < numProds; i++) {
			Product tempProd = (Product)m_prodList.get(i);
			targetRelease.removeProduct(tempProd.getProductTraits().getName(),
										tempProd.getProductTraits().getRoot());
		}

		int numPackages = m_pkgPtrList.size();
		for (int i = 0; i < numPackages; i++) {
			PackagePtr tempPtr = (PackagePtr)m_pkgPtrList.get(i);

			targetRelease.removePackage(tempPtr.getID(), deinstallMgr);
		}
	}

	/**
	 * Builds a new list of IDs, so callers can change it without touching the recorded pointers.
	 */
	public ArrayList getDeletePkgs() {
		ArrayList returnList = new ArrayList();
		int numPkgs = m_pkgPtrList.size();
		for (int i = 0; i < numPkgs; i++) {
			PackagePtr tempPtr = (PackagePtr)m_pkgPtrList.get(i);
			returnList.add(tempPtr.getID());
		}

		return returnList;
	}

    /**
     * Empties both lists from the end before dropping them, then unregisters and lets the
     * superclass release its own state.
     */
    public void freeResources() {
        if (m_prodList != null) {
            for (int i = m_prodList.size() - 1; i >= 0; i--) {
                m_prodList.remove(i);
            }
            m_prodList = null;
        }

		if (m_pkgPtrList != null) {
			for (int i = m_pkgPtrList.size() - 1; i >= 0; i--)
				m_pkgPtrList.remove(i);
			m_pkgPtrList = null;
		}
        removeMsgListeners();
        super.freeResources();
    }

    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWGetSourceRepoInfoMsg.getInstance(), this);
    }
}
