package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class EngineInfo 
{
   /* Installation type constants.*/
   public static final int m_INSTALL=0;
   public static final int m_REMOVE=1;
   public static final int m_INSTALL_DELETE=2;

	/* Local reference to source repository.*/
	public static SourceRepository m_sourceRepo=null;
	
	/* 
	 * Local reference to target repository. Index 1 is for delta installs.
    * 
	 * The value of all the elements is initially null. 
	 * @see com.raltetor.install.controlpanel.engine.repository.TargetRepository
	 */
	public static ArrayList<TargetRepository> m_targetRepos=new ArrayList<TargetRepository>();
	
	/* The total uncompressed size for all selection of all products in a repository. */
	public static long totalInstallSize=0;

	/**
	 * These fields are static, so every EngineInfo instance shares them.
	 */
	static public long currentSize=0;   ///< Running count of install size.

	// Set when a reboot has been requested.
	static public boolean f_rebootRequested=false;

   // Files/Directories to identify for deletion as part of preflight processing.
   static public ArrayList m_dirsToDelete=null;

   // Collection of PackagePtrs that should be removed from repository.
   static public HashSet m_deletePkgPtrs=null;
	
	// Common set of files to store in CPRepository for cleanup purposes
	static public ArrayList m_filesToCleanUp=null;
	
   // class to hold medias, packages, and files.
	public InstallManifest m_manifest=new InstallManifest();
	
	
	/**
	 * The first instance adds two null slots to the shared static list, so indexes 0 and 1
	 * always exist; later instances leave the list as it is.
	 */
	public EngineInfo()
	{
		// Allocate a spot for both a regular and delta target repository. 
		while (m_targetRepos.size() < 2)
			m_targetRepos.add(null);
	}
	
	
	public void addDeletePkgPtr(PackagePtr pkgPtr)
	{ 
		if (m_deletePkgPtrs==null)
		{	
			m_deletePkgPtrs=new HashSet();
		}
		// The contains check relies on PackagePtr equality; a HashSet would ignore a duplicate in
		// any case.
		if (!m_deletePkgPtrs.contains(pkgPtr))
		{	
			m_deletePkgPtrs.add(pkgPtr);
		}
	}
		
	public HashSet getDeletePkgPtrs()
	{
		return m_deletePkgPtrs;
	}	
	
	public void resetDeletePkgs()
	{
		if (m_deletePkgPtrs!=null)
			m_deletePkgPtrs.clear();
	}	
	
	public void addFileToCleanUp(String file)
   {
      if (null == m_filesToCleanUp) 
         m_filesToCleanUp = new ArrayList();
      if (m_filesToCleanUp.indexOf(file) < 0)
      {
         m_filesToCleanUp.add(file);
      }
   }
      
   public ArrayList getFilesToCleanUp()
   {
      return m_filesToCleanUp;
   }
   public void resetFilesToCleanUp()
   {
   	if (m_filesToCleanUp!=null)
	         m_filesToCleanUp.clear();
   }
         
	/**
	 * This resets the contents of the manifest.
	 * 
	 * @see EngineInfo.InstallManifest#reset()
    */
	public void resetManifest()
	{
		m_manifest.reset();
	}
	
	/** 
    * Clean up this instance by calling reset() on the deeper objects. 
    * This is not the same as resetting all the data to their object 
    * creation state.
    * 
    * @see EngineInfo#resetManifest()
    * @see EngineInfo#resetDeletePkgs()
    */
	public void reset()
	{
	 	// reset the list of media packages.
	 	resetManifest();
	 	
    	// reset delete hash packages, if any.
	 	resetDeletePkgs();
	}
	
	
	/**
	 * Only the exact string "do" selects the delta repository at index 1, and only when it is set;
	 * anything else uses index 0, which must be non-null.
	 */
	public static String getTargetRepositoryPath(String compareString) 
	{
		String returnedPath = "";
		if (compareString.compareTo ("do") == 0 && m_targetRepos.get(1) != null)
		  returnedPath = m_targetRepos.get(1).getRepositoryPath();
		else
			returnedPath = m_targetRepos.get(0).getRepositoryPath();
	
		return returnedPath;
	}


	public static int getTargetBlockSize(String compareString) 
	{
		int returnedBlockSize = 0;
		if (compareString.compareTo ("do") == 0 && m_targetRepos.get(1) != null)
			returnedBlockSize = m_targetRepos.get(1).getBlockSize();
		else
			returnedBlockSize = m_targetRepos.get(0).getBlockSize();
         
      return returnedBlockSize;
	}


	public static class InstallManifest
	{
		public ArrayList mediaItemList=new ArrayList();
		
		public InstallManifest()
		{
		}
		
		/**
		 * Media already in the list returns its existing item, so lists of selected packages
		 * collect under one MediaItem per media.
		 */
		public MediaItem addMedia(Media media)
		{
			MediaItem mediaItem=new MediaItem(media);
			
			int index=mediaItemList.indexOf(mediaItem);
			if (index<0)
			{
				mediaItemList.add(mediaItem);
			}
			else
				mediaItem=(MediaItem)mediaItemList.get(index);
				
			return mediaItem;	
		}
		public void reset()
		{
			for (Iterator it=mediaItemList.iterator(); it.hasNext();)
			{
				MediaItem mediaItem = (MediaItem)it.next();
				if (mediaItem!=null)
					mediaItem.reset();
			}
			mediaItemList.clear();
		}
	}

	/**
	 * Media item class that contains a media and the selected package on that media.
	 * 
	 * @see EngineInfo.InstallManifest
    */
	public static class MediaItem
	{
		public Media mediaPtr=null;
		public ArrayList selPkgPtrListArray=null;
		
		
		public MediaItem(Media media)
		{
			mediaPtr=media;
			selPkgPtrListArray=new ArrayList();
		}
		
		public void addSelPkgPtrList(ArrayList selPkgPtrList)
		{
			selPkgPtrListArray.add(selPkgPtrList);
		}
		
		/**
		 * Clears the package lists in place, so any caller still holding one of them sees it
		 * emptied.
		 */
		public void reset()
		{
			mediaPtr=null;
 			for (Iterator it=selPkgPtrListArray.iterator(); it.hasNext();)
			{
				ArrayList pkgPtrList = (ArrayList)it.next();
				pkgPtrList.clear();
			}
			selPkgPtrListArray.clear();
		}
		
		/**
		 * Equality and hash code both use only the media, and mediaPtr must be non-null, so this
		 * must not run after reset.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (obj==this)	return true;
			if (!(obj instanceof MediaItem)) return false;
			
			MediaItem asNext=(MediaItem)obj;
			
			return mediaPtr.equals(asNext.mediaPtr);
		}
		 
		@Override
		public int hashCode()
		{
			return mediaPtr.hashCode();
		}
	}
}
