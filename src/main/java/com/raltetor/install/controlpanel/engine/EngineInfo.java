package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A class that encapsulates information that the Engine has about a particular install
 * session.
 */

public class EngineInfo {
    //Install mode constants.
    public static final int m_INSTALL      = 0;
    /**
     * Mode constants: 0 install, 1 remove, 2 install-delete.
     */
    public static final int m_REMOVE       = 1;
    public static final int m_INSTALL_DELETE = 2;

    /**
     * These fields are static, so every EngineInfo instance shares the same repositories, sizes
     * and reboot flag.
     */
    public static SourceRepository m_sourceRepo = null;
    public static TargetRepository m_targetRepo = null;

    public static long totalInstallSize = 0;
    public static long currentSize = 0;

    public static boolean f_rebootRequested = false;

    public EngineInfo(){
    }
    /**
     * This class contains the ArrayList of selected package pointers and the associated media for each pointer.
     * This class provides the manifest of distribution folders that need to be copied over.
     */
    public static class MediaItem {
        /**
         * Identity of a MediaItem is decided by mediaPtr alone, which must be non-null because
         * equals and hashCode dereference it.
         */
        public Media mediaPtr = null;
        //List of selected pkgs to be installed or removed
        public ArrayList selPkgPtrListArray = null;
        public MediaItem(Media med)
        {
            mediaPtr = med;
            selPkgPtrListArray = new ArrayList();
        }

        /**
         * This holds a list of lists: each call adds the whole list as one element instead of
         * merging its package pointers.
         */
        public void addSelPkgPtrList(ArrayList selPkgPtrList)
        {
            selPkgPtrListArray.add(selPkgPtrList);
        }
        public void reset()
        {
          mediaPtr = null;
          Iterator arrayItr = selPkgPtrListArray.iterator();
          while( arrayItr.hasNext() )
          {
              ArrayList packagePtrList = (ArrayList)arrayItr.next();
              // This clears the caller's lists in place, so any other holder of those lists sees
              // them emptied.
              packagePtrList.clear();
          }
          selPkgPtrListArray.clear();
        }
        public boolean equals(Object item) {
            boolean retValue = false;
            if( item == this ){
                retValue = true;
            } else if( !(item instanceof MediaItem) ) {
                retValue = false;
            } else {
                MediaItem newItem = (MediaItem)item;
                retValue = (this.mediaPtr.equals(newItem.mediaPtr));
            }
            return retValue;
        }
        public int hashCode() {
            return this.mediaPtr.hashCode();
        }
    } 
    public static class InstallManifest {
        //Key information is a media structure which contains the 
        //list of selected pkgs on that particular media.
        //When iterating need to make sure an item exists in this list. 
        public ArrayList mediaItemList = new ArrayList();

        /**
         * When the media is already present, the existing item is returned so that selections
         * accumulate on it; the freshly built item is only used as a lookup key. Lookup is linear
         * through indexOf.
         */
        public MediaItem addMedia(Media med)
        {
            MediaItem newItem = new MediaItem(med);
            int index = mediaItemList.indexOf(newItem);
            if(index < 0)
            {
                //need to add
                mediaItemList.add(newItem);
            } 
            else
            {
                newItem = (MediaItem)mediaItemList.get(index);
            }
            return newItem;
        }
        public void reset()
        {
            Iterator mediaItemIter = mediaItemList.iterator();
            while( mediaItemIter.hasNext() )
            {
                MediaItem medItem = (MediaItem)mediaItemIter.next();
                if( medItem != null )
                {
                    medItem.reset();
                }
            }
            mediaItemList.clear();
        }
    }
    //Information about this action 
    //Two main constructs thare are used
    //ArrayList of selected Pkgs that get passed in
    //HashSet of deleted Pkgs that also get passed in (only for delete)
    //Manifest contains this information: it is a container of media structures.  Each media structure contains 
    //a list of selected pkgs on that media. 
    //(had to encapsulate each list of selected selection).
    //Order of distribution folders is currently undefined.
    public InstallManifest m_manifest = new InstallManifest();
    /**
     * m_deletePkgPtrs is static, so deletions are shared across instances, and it stays null until
     * the first addDeletePkgPtr call.
     */
    public static ArrayList m_dirsToDelete = null;
    public static HashSet  m_deletePkgPtrs = null; 
    static Class unitTestClass;
    public void addDeletePkgPtr(PackagePtr pkgPtr)
    {
        if (m_deletePkgPtrs == null) 
        { 
            m_deletePkgPtrs = new HashSet(); 
        }
        // The contains check does nothing extra, since HashSet.add already ignores duplicates.
        if(!m_deletePkgPtrs.contains(pkgPtr)) 
        {
            m_deletePkgPtrs.add(pkgPtr); 
        }
    }
    public HashSet getDeletePkgPtrs()
    {
        // May return null if no delete pointer has been added yet.
        return m_deletePkgPtrs;
    }
    public void resetDeletePkgs() 
    {
        if( m_deletePkgPtrs != null )
        {
            m_deletePkgPtrs.clear();
        }
    }
    public void resetManifest()
    {
        m_manifest.reset();
    }
    public void reset()
    {
        resetManifest();
        resetDeletePkgs();
    }
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
