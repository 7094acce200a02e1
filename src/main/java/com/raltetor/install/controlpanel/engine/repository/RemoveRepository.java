/*
 * Drives product removal against a target location that is read as a single-release source
 * repository. markProducts must run first: it checks that the release and its packages are in the
 * expected state, deselects each product being removed, and collects the package pointers that
 * lost references. cleanMetaData then removes those products from the release and removes every
 * collected package not flagged as shared, while getDeletePkgs reports the IDs of all collected
 * packages. Construction registers for source-repository info requests, and freeResources empties
 * both lists, removes that registration and frees the base repository.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;

import java.util.ArrayList;

import javax.swing.JTextArea;

public class RemoveRepository extends SourceRepository {
    
    /**
     * Products passed to the last markProducts call; cleanMetaData reads it without a null check.
     */
    private ArrayList   m_prodList   = null;
    /**
     * Package pointers found during markProducts, either marked for delete or still referenced but
     * decremented; duplicates are kept out.
     */
    private ArrayList   m_pkgPtrList = null;
    
    
    /**
     * The path is used both as the repository path and as the second base-class argument.
     */
    public RemoveRepository(String path) {
        super(path, path);
        
        m_pkgPtrList = new ArrayList();
        
        CPMessageBroker.addMsgListener(IPWGetSourceRepoInfoMsg.getInstance(), this);
        
    } // end of RemoveRepository()
    
    /**
     * Returns false after showing an error when the repository does not have exactly one release,
     * or when any of the release's package pointers is unselected before removal starts. A product
     * not found in the release only triggers a message, and processing continues with the others.
     */
    public boolean markProducts(ArrayList prodList) {
        Release			 releasePtr	      = null;
        Product			 productPtr	      = null;
        ArrayList		 allPkgPtrList    = null;
        Product.GUIInfo[]	guiInfos	 = null;
        int				 pkgPtrCount	 = 0;
        int				 prodCount		 = 0;
        
        m_prodList = prodList;
        
        if(this.getReleaseCount() != 1 ) {
            Install.msgout(6, "RPW022",
                new StringBuffer("Product Removal Error"),
                    new StringBuffer("Error loading target information for product removal."),
                        new JTextArea("No files will be removed at this time and product removal is being cancelled.  It is possible the wrong Target location or product was selected for removal.") );
            
            return(false);
        }
        
        // The count check above guarantees index 0 exists.
        releasePtr = this.getRelease(0); // Just grab the first one
        // since we only have one for now.
        
        allPkgPtrList = releasePtr.getAllPackagePtrList();
        
        // A null list leaves pkgPtrCount at 0, which skips both package loops.
        if( allPkgPtrList == null) {
            pkgPtrCount = 0; // Simply to make below loops happy.
        }
        else {
            pkgPtrCount = allPkgPtrList.size();
            
            // Check to see that everything is selected
            
            for(int i = 0; i < pkgPtrCount; i++) {
                // All file packages in the allPackagePtrList here should all be
                // selected at this point in the process.
                if(((PackagePtr)allPkgPtrList.get(i)).isSelected() == false) {
                    
                    Install.msgout(6, "RPW023",
                        new StringBuffer("Product Removal Error"),
                            new StringBuffer("Error detecting which files to remove."),
                                new JTextArea("No files will be removed at this time and product removal is being cancelled.  It is possible the wrong Target location or product was selected for removal.") );
                    
                    return(false);
                }
            } // end of for(int i = 0; ...
        } // end of else
        
        
        prodCount = 0;
        if( m_prodList != null) {
            prodCount = m_prodList.size();
        }
        
        
        for(int x = 0; x < prodCount; x++) {
            
            
            // Products are matched by their traits against the release's own product objects, and
            // the match is what gets deselected.
            productPtr = releasePtr.getProduct(((Product)m_prodList.get(x)).getProductTraits());
            
            if(productPtr != null) {
                productPtr.getGUIInfo().selectProduct_ALL(false, 1);
            }
            else {
                
                Install.msgout(6, "RPW024",
                    new StringBuffer("Product Removal Error"),
                        new StringBuffer("Could not find product information at the Target location."),
                            new JTextArea("Error locating " +
                            ((Product)m_prodList.get(x)).getProductTraits().getName() +
                                " product information during removal process.  It is possible the wrong Target location was selected for removal.") );
            }
            
            
            
        } // end of for(int x = 0; ...
        
        
        // Now Lets go through and see what we have set for deletion.
        // Unselected package ptrs are marked for delete; selected ones whose
        // reference count was decremented are also collected.
        
        
        for(int x = 0; x < pkgPtrCount; x++) {
            
            // Example: a package used by two products starts with count 2 and drops to 1 when one
            // of them is deselected, so it is selected with the decremented flag set. It is
            // collected here but stays shared, so cleanMetaData keeps it in the release.
            PackagePtr ptrPtr = (PackagePtr)allPkgPtrList.get(x);
            
            // A pointer whose count reached zero is marked for delete, and its shared flag is
            // cleared so that cleanMetaData removes it from the release even if an earlier
            // deselect had set the flag.
            if(ptrPtr.isSelected() == false) {
                ptrPtr.markForDelete();
                m_pkgPtrList.add(ptrPtr);
                ptrPtr.resetShared();
            }
            else {
                // Resetting the flag stops a later pass from collecting the pointer again on
                // account of this same decrement.
                if (ptrPtr.countAlreadyDecremented()) { // be carefull not to add duplicates
                    if (!m_pkgPtrList.contains(ptrPtr)) {
                        m_pkgPtrList.add(ptrPtr);
                    }
                    ptrPtr.resetCountDecrementedFlag();
                }
            }
            
        } // end of for(int x = 0; ...
        
        // The list is not used again after this point.
        if(allPkgPtrList != null) {
            allPkgPtrList.clear();
        }
        allPkgPtrList = null;
        
        // Inverts each product's selection state in the release's GUI info, using the same second
        // argument as the deselect calls above.
        guiInfos = releasePtr.getGUIInfo().getProductInfos();
        if(guiInfos != null) {
            for(int x = 0; x < guiInfos.length; x++) {
                guiInfos[x].selectProduct_ALL(!guiInfos[x].isSelected(), 
                    
                    1);
            } // end of for(int x = 0; x < guiInfos.length; ...
        }
        
        
        
        return(true);
        
    } // end of markProducts()
    
    
    /**
     * Assumes markProducts has already run with a non-null product list. Products are removed by
     * name and root before the collected packages are processed; a release count other than one
     * shows an error and changes nothing.
     */
    public void cleanMetaData(ScriptDeinstallManager pSDI) {
        
        Release			 pkgRel = null;
        Product			 pkgPtr = null;
        
        if(this.getReleaseCount() != 1 ) {
            Install.msgout(6, "RPW025",
                new StringBuffer("Product Removal Error"),
                    new StringBuffer("An error occurred while trying to update target location information."),
                        new JTextArea("The product(s) selected have been removed.  However, data may have been lost or corrupted while updating the Target location information.") );
            
            return;
        }
        
        pkgRel = this.getRelease(0); // Just grab the first one
        // since we only have one for now.
        
        
        int size = m_prodList.size();
        for (int j=0; j < size; j++) {
            pkgPtr = (Product) m_prodList.get(j);
            pkgRel.removeProduct(pkgPtr.getProductTraits().getName(), pkgPtr.getProductTraits().getRoot());
        }
        
        
        int pkgCount;
        
        pkgCount = m_pkgPtrList.size();
        
        for(int z = 0; z < pkgCount; z++) {
            
            PackagePtr removedPkgPtr = (PackagePtr)m_pkgPtrList.get(z);
            // Shared pointers stay in the release metadata even though getDeletePkgs still lists
            // them.
            if ( ((PackagePtr)m_pkgPtrList.get(z)).isShared() == false) {
                pkgRel.removePackage(removedPkgPtr.getID(), pSDI);
            }
        } // end of for(int z = 0; ...
        
        return;
        
    } // end of cleanMetaData()
    
    
    /**
     * Builds a new list of the collected pointers' IDs in collection order, shared ones included;
     * empty if markProducts found nothing.
     */
    public ArrayList getDeletePkgs() {
        
        int size = m_pkgPtrList.size();
        ArrayList retArray = new ArrayList();
        
        for(int i = 0; i < size; i++) {
            retArray.add(((PackagePtr)m_pkgPtrList.get(i)).getID());
        }
        
        return(retArray);
        
    } // end of getDeletePkgs()
    
    /**
     * Lists are emptied from the end, then dropped; the product list is the caller's own list, so
     * it is emptied as well.
     */
    public void freeResources() {
        
        if( m_prodList != null) {
            for(int x = m_prodList.size() - 1; x >= 0; x--) {
                m_prodList.remove(x);
            }
            m_prodList = null;
        }
        
        if(m_pkgPtrList != null) {
            for(int i = m_pkgPtrList.size() - 1; i >= 0; i--) {
                m_pkgPtrList.remove(i);
            }
            m_pkgPtrList = null;
        }
        
        removeMsgListeners();
        
        // Must come after the lists are released; the base call frees the releases and the paths.
        super.freeResources();
    } // end of freeResources()
    
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWGetSourceRepoInfoMsg.getInstance(), this);
        
    }
    
    
} // end of RemoveRepository Class
