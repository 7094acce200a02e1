/*
 * Tracks, for one release of a target repository, which removable items (files, directories, links
 * and others, each keyed by type, name and optional value) belong to which packages, as a
 * many-to-many cross reference. addDeinstallEntity links an item to a package.
 * removeDeinstallEntitiesForPackage unlinks a package and deletes or queues every item that no
 * longer belongs to any package: files and links are deleted at once, while directories are
 * queued. writeTarget first deletes the queued directories that are empty, then passes this
 * manager to the XML writer. Removal failures are shown through Install.msgout until one dialog
 * returns -1000, after which nonag silences all further failures.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadDeinstallListMsg;
import com.raltetor.install.controlpanel.xml.CPXMLwriter;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JTextArea;

public class ScriptDeinstallManager
{
	/**
	 * Holds both sides of the cross reference; it is created in the constructor, so the public
	 * methods that use it directly rely on construction having succeeded.
	 */
	private EntityPackageMultiList m_entityPackageMultiList = null;
	private Release m_targetRelease = null;
	
	/**
	 * Once set, every later removal failure in this manager goes unreported; it is set whenever a
	 * message box returns -1000.
	 */
	private boolean nonag = false;
	/**
	 * Directory names queued by removeMe for deleteDirectoryList; null until the first directory
	 * item is removed, and null again after each deletion pass.
	 */
	private ArrayList m_delDirList = null;
	
	/**
	 * One item to remove. Equality ignores skipVerify and the package list, so two items differing
	 * only in skipVerify count as the same, and the first one added keeps its flag.
	 */
	public class DeinstallEntity
	{
		private String mi_type = null;
		private String mi_name = null;
		private String mi_value = null;
		/**
		 * Defaults to true; only a non-null skipVer changes it, and Boolean.parseBoolean turns
		 * anything but "true" in any case into false.
		 */
		private boolean skipVerify = true; //should skip verify 
		private ArrayList m_pcrList = null;
		public DeinstallEntity(String type, String name, String value, String skipVer)
		{
			mi_type = type;
			mi_name = name;
			mi_value = value;
			if(null != skipVer)
				skipVerify = Boolean.parseBoolean(skipVer);
		}
		public String getType()
		{
			return mi_type;
		}
		public String getName()
		{
			return mi_name;
		}
		public String getValue()
		{
			return mi_value;
		}
		public ArrayList getPackageList()
		{
			return m_pcrList;
		}
		public boolean isSkipVerify()
		{
			return skipVerify;
		}
		
		/**
		 * Duplicates are detected by PackageCrossRef.equals, which compares only package ids.
		 */
		public void addPackageCrossRef(PackageCrossRef pcr)
		{
			if(m_pcrList == null)
				m_pcrList = new ArrayList();
			if(!m_pcrList.contains(pcr))
				m_pcrList.add(pcr);
		}
		/**
		 * m_pcrList is created only by addPackageCrossRef, so this needs at least one earlier
		 * link.
		 */
		public void removePackageCrossRef(PackageCrossRef pcr)
		{
			m_pcrList.remove(pcr);
		}
		/**
		 * Same precondition as removePackageCrossRef: a null list throws here rather than counting
		 * as empty.
		 */
		public boolean isEmpty()
		{
			boolean isE = false;
			if(m_pcrList.size() <= 0)
				isE = true;
			return isE;
		}
		/**
		 * Acts on the real file-system object only; it leaves this item in every list.
		 */
		public void removeSelf()
		{
			removeMe(mi_type, mi_name,mi_value);
		}
		
		public boolean equals(Object obj)
		{
			if(obj == this)
				return true;
			
			if(!(obj instanceof DeinstallEntity))
				return false;
			
			DeinstallEntity entity = (DeinstallEntity)obj;
			
			// A null value matches only another null value; e.g. ("file","/a",null) equals
			// ("file","/a",null) but not ("file","/a","x"). Type and name must be non-null.
			if(this.mi_value == null)
			{
				if(entity.mi_value != null)
					return false;
				//both must be null
				return this.mi_type.equals(entity.mi_type)
						&& this.mi_name.equals(entity.mi_name);
			}
			
			if(entity.mi_value == null)
				return false;
			
			return this.mi_type.equals(entity.mi_type)
						&& this.mi_name.equals(entity.mi_name)
						&& this.mi_value.equals(entity.mi_value);
				
		}
		
		/**
		 * Agrees with equals, because a null value just skips the third step; ("file","/a",null)
		 * hashes to 17*(17*7+h("file"))+h("/a").
		 */
		public int hashCode()
		{
			int result = 7;
			
			result = 17 * result + mi_type.hashCode();
			result = 17 * result + mi_name.hashCode();
			if(mi_value != null)
				result = 17 * result + mi_value.hashCode();
			
			return result;
		}
	}
	
	/**
	 * The items contributed by one package; its identity is the package id alone, not its item
	 * list.
	 */
	public class PackageCrossRef
	{
		private PackagePtr.PackagePtrID m_pkgPtrID = null;
		private ArrayList m_deList = null;
		
		public PackageCrossRef(PackagePtr.PackagePtrID pkgID)
		{
			m_pkgPtrID = pkgID;
		}
		public PackagePtr.PackagePtrID getPackageId()
		{
			return m_pkgPtrID;
		}
		
		public void addDeinstallEntity(DeinstallEntity entity)
		{
			if(m_deList == null)
				m_deList = new ArrayList();
			if(!m_deList.contains(entity))
				m_deList.add(entity);
		}
		public ArrayList getDeinstallEntityList()
		{
			return m_deList;
		}
		
		public boolean equals(Object obj)
		{
			if(obj == this)
				return true;
			
			if(!(obj instanceof PackageCrossRef))
				return false;
			
			PackageCrossRef pcr = (PackageCrossRef)obj;
			
			return this.m_pkgPtrID.equals(pcr.m_pkgPtrID);
		}
		
		public int hashCode()
		{
			int result = 7;
			
			result = 17 * result + m_pkgPtrID.hashCode();
			
			return result;
		}
	}
	
	/**
	 * Each add method returns the stored equal object when one exists, so every link attaches to a
	 * single shared instance per item and per package.
	 */
	private class EntityPackageMultiList
	{
		private ArrayList m_packageCrossRefList = null;
		private ArrayList m_deinstallEntityList = null;
		
		private EntityPackageMultiList()
		{
		}
		
		private int getMLEntityCount()
		{
			if(m_deinstallEntityList == null)
				return 0;
			return m_deinstallEntityList.size();
		}
		private DeinstallEntity getMLEntity(int i)
		{
			if(m_deinstallEntityList == null)
				return null;
			if(i >= 0 && i < m_deinstallEntityList.size())
			{
				return (DeinstallEntity)m_deinstallEntityList.get(i);
			}
			return null;
		}
		
		/**
		 * A new item is built only to probe with contains; if an equal one is stored, that one is
		 * returned and the probe, along with its skipVer, is dropped.
		 */
		private DeinstallEntity addgetDeinstallEntity(String type, String name, String value, String skipVer)
		{
			if(m_deinstallEntityList == null)
				m_deinstallEntityList = new ArrayList();
			
			DeinstallEntity entity = new DeinstallEntity(type, name, value, skipVer);
			if (m_deinstallEntityList.contains(entity))
			{
				return (DeinstallEntity)m_deinstallEntityList.get(m_deinstallEntityList.indexOf(entity));
			}
			
			m_deinstallEntityList.add(entity);
			return entity;
		}
		
		private PackageCrossRef addgetPackageCrossRef(PackagePtr.PackagePtrID pkgID)
		{
			if(m_packageCrossRefList == null)
				m_packageCrossRefList = new ArrayList();
			
			PackageCrossRef pcr = new PackageCrossRef(pkgID);
			if(m_packageCrossRefList.contains(pcr))
			{
				return (PackageCrossRef)m_packageCrossRefList.get(m_packageCrossRefList.indexOf(pcr));
			}
			
			m_packageCrossRefList.add(pcr);
			return pcr;
		}
		
		/**
		 * Unlinks the package from each of its items. An item left with no package is removed from
		 * disk and from the item list, while an item another package still holds stays.
		 */
		private void removePackage(PackagePtr.PackagePtrID pkgID)
		{
			if(m_packageCrossRefList == null)
				return;
			
			int index = 0;
			// The probe matches by package id only; the stored instance fetched below is the one
			// the items actually reference.
			PackageCrossRef pcr = new PackageCrossRef(pkgID);
			
			index = m_packageCrossRefList.indexOf(pcr);
			if(index < 0)
				return;
			
			pcr = null;
			pcr = (PackageCrossRef)m_packageCrossRefList.get(index);
			if(pcr == null)
				return;
			
			ArrayList delist = pcr.getDeinstallEntityList();
			if(delist != null)
			{
				// Removing items from m_deinstallEntityList does not change delist, so the loop's
				// fixed size stays valid.
				int size = delist.size();
				for(int i=0; i<size; i++)
				{
					DeinstallEntity entity = (DeinstallEntity)delist.get(i);
					entity.removePackageCrossRef(pcr);
					if(entity.isEmpty())
					{
						entity.removeSelf();
						m_deinstallEntityList.remove(entity);
						entity = null;
					}
				}
			}
			
			m_packageCrossRefList.remove(pcr);
			pcr = null;
		}
	}

	public ScriptDeinstallManager(TargetRepository target) throws CPException
	{
		this(target, null);
	}
	
	/**
	 * The target must hold exactly one release, and the first release is used when none is given.
	 * A target with two releases throws "Release Count Error." even when a release is passed.
	 */
	public ScriptDeinstallManager(TargetRepository target, Release release) throws CPException
	{
		if(target == null)
			throw new CPException("Target Repository is null.");
		if(target.getReleaseCount() != 1)
			throw new CPException("Release Count Error.");
		
		if(null == release)
		{
			release = target.getRelease(0);
		}
		
		if(release == null)
			throw new CPException("Release is null.");
		m_targetRelease = release;
		
		m_entityPackageMultiList = new EntityPackageMultiList();
	}
	
	public int getEntityCount()
	{
		if(m_entityPackageMultiList == null)
			return 0;
		return m_entityPackageMultiList.getMLEntityCount();
	}
	public DeinstallEntity getEntity(int i)
	{
		if(m_entityPackageMultiList == null)
			return null;
		return m_entityPackageMultiList.getMLEntity(i);
	}
	public String getReleasePath()
	{
		if(m_targetRelease != null)
			return m_targetRelease.getReleaseMSIDataPath();
		return null;
	}
	public Release getTargetRelease()
	{
		return m_targetRelease;
	}
	
	/**
	 * The success flag is read from the message right after sendMessage returns.
	 */
	public boolean readTarget()
	{
		boolean success = true;
		
		ENGLoadDeinstallListMsg getlistmsg = new ENGLoadDeinstallListMsg(this, true);
		CPMessageBroker.sendMessage(getlistmsg);
		
		success = getlistmsg.isSuccess();
		return success;
	}
	
	/**
	 * Queued directories are deleted before the list is written, and the queue is empty
	 * afterwards.
	 */
	public void writeTarget(CPXMLwriter writer)
	{
		deleteDirectoryList();
		
		writer.writeDeinstallList(this);
	}
	
	/**
	 * Both sides are fetched or added first and then linked in each direction. Repeating the call
	 * with the same package and item adds no duplicate link, because both add methods check
	 * contains.
	 */
	public void addDeinstallEntity(PackagePtr.PackagePtrID packID, String type, String name, String value, String skipVer)
	{
		PackageCrossRef pcr = m_entityPackageMultiList.addgetPackageCrossRef(packID);
		DeinstallEntity entity = m_entityPackageMultiList.addgetDeinstallEntity(type, name, value, skipVer);
		if((pcr != null) && (entity != null))
		{
			pcr.addDeinstallEntity(entity);
			entity.addPackageCrossRef(pcr);
		}
	}
	
	public void removeDeinstallEntitiesForPackage(PackagePtr.PackagePtrID packID)
	{
		m_entityPackageMultiList.removePackage(packID);
	}
	
	/**
	 * Chooses the action by type, compared case-insensitively. Environment, registry and unknown
	 * types do nothing.
	 */
	private void removeMe(String type, String name, String value)
	{
		//Change this for each de-install type supported
		if(type.compareToIgnoreCase("file") == 0)
		{
			// Files are deleted at once; a file that is already gone is not reported.
			File fsobj = new File(name);
			if(fsobj.exists())
			{
				if(!fsobj.delete())
				{
					if (nonag == false)
					{
						if ( Install.msgout(8,
										    "RPW026",
										    new StringBuffer("File Removal Error"),
										    new StringBuffer("Could not remove a file from the Target location."),
										    new JTextArea("The " + fsobj.getName() + " file could not be removed from the Target location.  This will not affect the operation of your product.")) == -1000 )
						{
							nonag = true;
						}
					}
				}				
			}
		}
		else if(type.compareToIgnoreCase("directory") == 0)
		{
			// Directories are only queued, because files still to be removed in the same pass may
			// keep them non-empty.
			if(m_delDirList == null)
				m_delDirList = new ArrayList();
			m_delDirList.add(name);
		}
		else if(type.compareToIgnoreCase("link") == 0)
		{
			File fsobj = new File(name);
			if(fsobj.exists())
			{
				if(!fsobj.delete())
				{
					if (nonag == false)
					{
						if ( Install.msgout(8,
										    "RPW027",
										    new StringBuffer("Link Removal Error"),
										    new StringBuffer("Could not remove a link from the Target location."),
										    new JTextArea("The " + name + " link could not be removed from the Target location.  This will not affect the operation of your product.")) == -1000 )
						{
							nonag = true;
						}
					}
				}				
			} else
			{
				// File.exists follows symbolic links, so a link whose target is gone reports false
				// here. On non-Windows systems rm -f is run on the path to remove the link itself,
				// and a missing path does no harm.
				if(!Install.isWindowsOS() )
				{
					Runtime rt = Runtime.getRuntime();
					
					if(rt != null)
					{
						Process proc = null;
						InputStream pis = null;
						InputStream pes = null;
						OutputStream pos = null;
						String[] comm_array = null;
						comm_array = new String[3];
						comm_array[0] = "rm";
						comm_array[1] = "-f";
						comm_array[2] = fsobj.getAbsolutePath();
						
						try
						{
							proc = rt.exec(comm_array);							
						}catch(Exception ex)
						{
							if (nonag == false)
							{
								if( Install.msgout(8,
											   "RPW032",
											   new StringBuffer("Link Removal Error"),
											   new StringBuffer("Error removing unused link."),
											   new JTextArea("Could not remove the " + fsobj.getAbsolutePath() + " link from the target.  This will not affect the operation of your program.")) == -1000)
								{
									nonag = true;
								}
							}
						}
						
						if(proc != null)
						{
							// These streams are fetched only so that they can be closed, before
							// the process is destroyed.
							pis = proc.getInputStream();
							pes = proc.getErrorStream();
							pos  = proc.getOutputStream();

							try
							{
								proc.waitFor();								
							}catch(Exception ew)
							{
								if (nonag == false)
								{
									if(Install.msgout(8,
												   "RPW033",
												   new StringBuffer("Link Removal Error"),
												   new StringBuffer("Error removing unused link."),
												   new JTextArea("Could not remove the " + fsobj.getAbsolutePath() + " link from the target.  This will not affect the operation of your program.")) == -1000)
									{
										nonag = true;
									}
								}								
							}
						}
						
						//close the process streams and destroy the process
						try
						{
							if(pis != null)
							{
								pis.close();
							}
							if(pes != null)
							{
								pes.close();
							}							
							if(pos != null)
							{
								pos.close();
							}							
							if(proc != null)
							{
								proc.destroy();
								proc = null;
							}
						} catch(Exception pex)
						{
							// do nothing...
						}	
						
						//clear variables as appropriate...
						proc = null;
						pis = null;
						pes = null;
						pos = null;
						comm_array = null;
						rt = null;
					}
				}
			}
		}
		else if (type.compareToIgnoreCase("environment") == 0
				|| type.compareToIgnoreCase("registry") == 0)
		{
			// Environment and registry entries are not removed automatically.
			// This entry will be skipped
		} 
	}
	
	private void deleteDirectoryList()
	{
		File fsobj = null;		
		
		if(m_delDirList == null)
			return;
		
		// Names are sorted ascending and walked backwards, so a child such as /a/b is reached
		// before its parent /a. That way the parent may already be empty when it is checked.
		Collections.sort(m_delDirList);
		
		for(int i= (m_delDirList.size() - 1); i >=0; i--)
		{
			String dname = (String)m_delDirList.get(i);
			
			fsobj = new File(dname);				
			if(fsobj.exists())
			{
				if(fsobj.isDirectory())
				{
					//only remove the directory when it is empty
					File[] contents = fsobj.listFiles();
					// listFiles returns null on an I/O error; in that case, or while contents
					// remain, the directory is left without any message.
					if( contents != null && contents.length == 0 )
					{
						if(!fsobj.delete())
						{
							if (nonag == false)
							{
								if( Install.msgout(8,
												"RPW029",
												new StringBuffer("Directory Removal Error"),
												new StringBuffer("Could not remove a directory from the Target location."),
												new JTextArea("The " + fsobj.getAbsolutePath() + " directory could not be removed from the Target location.  This will not affect the operation of your product.")) == -1000 )
								{
									nonag = true;
								}
							}
						}
					}
				}
				else //not a directory
				{				
					// A path queued as a directory that now exists as something else is reported,
					// not deleted.
					if (nonag == false)
					{
						if(	Install.msgout(8,
									"RPW028",
									new StringBuffer("Directory Removal Error"),
									new StringBuffer("Could not remove a directory from the Target location."),
									new JTextArea("While removing directories, the Example Software Install program could not remove "
													+ dname
													+ " from the Target location because it is not a directory.  This will not affect the operation of your product.")) == -1000)
						{
							nonag = true;
						}
					}
				}
			}
		}
		
		m_delDirList.clear();
		m_delDirList = null;
	}
	
	
	public void freeResources()
	{
		//nothing to free
	}
}
