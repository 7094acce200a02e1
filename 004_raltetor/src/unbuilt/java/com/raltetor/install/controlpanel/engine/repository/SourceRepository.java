package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Source side of the repository; passes 2 to the Repository constructor where TargetRepository
 * passes 1.
 */
public class SourceRepository extends Repository
implements IPWGetSourceRepoInfoMsg.Listener
{
	private String m_userSrc = null;	/* user specified path */
	private boolean m_ADLEnabled = false;
	
	/** 
	 * Source Repository specific GUIInfo interface
	 */
	public class GUIInfo
	{
		public String getVCODefinition (String vcoShort)
		{
			if (vcoDefinition != null)
				return ((String) vcoDefinition.get (vcoShort) );
			else
				return ( (String)null);
		}

		public String getSourcePath ()
		{
			return (getRepositoryPath ());
		}
	
		/**
		 * Returns null both when the release list is missing and when it is empty, never an empty
		 * array.
		 */
		public Release.GUIInfo [] getReleases ()	
		{
			if (m_releases==null )
				return (null);
			/* construct array of Release GUIInfo objects */
			int relCount=m_releases.size();
			if (relCount<1)
				return (null);
			Release.GUIInfo [] relGUIInfoList= 
				new Release.GUIInfo [relCount];
			for (int i=0; i< relCount; i++)
			{
				Release rel= (Release ) m_releases.get(i);
				Release.GUIInfo guiInfo=rel.getGUIInfo();
				relGUIInfoList [i] = guiInfo;
			}
		
			return (relGUIInfoList);	
		}
		
		/*
		 * Get substitute VCO (for previous version) for the specified
		 * VCO. Null will be returned if there is no substitute VCO given.
		 */
		public String getSubstituteVCO (String currentVCO)
		{
			if (currentVCO==null)
				return (null);			
			if (m_subVCOTable==null)
				return (null);			
			return ((String)m_subVCOTable.get (currentVCO));

		}  // end getSubstituteVCO()

	}  //end class GUIInfo
	
	private GUIInfo m_guiInfo=null;

	public SourceRepository.GUIInfo getGUIInfo ( )
	{
		return (m_guiInfo);
	}
		
	public SourceRepository (String repoPath, String userSrc)
	{
		// Lists the .MIS archives inside repoPath; the suffix test ignores case and uses
		// Locale.ENGLISH so a locale such as Turkish cannot change the uppercasing.
		super (repoPath, 2);
		
		/* cache the MIS archive file names found in the source path */		
		FilenameFilter misFilter = new FilenameFilter ()
		{
			public boolean accept (File dir, String name)
			{
				return ( name.toUpperCase(Locale.ENGLISH).
						endsWith (".MIS") );	
			}
		};

		
		File srcPathFile= new File (repoPath);
		// list() returns null when repoPath is not a readable directory, e.g. when it names a .MIS
		// file itself, so multiSource stays false.
		m_MISFileList = srcPathFile.list(misFilter);
		if (m_MISFileList!=null && m_MISFileList.length!=0)
		{
			multiSource=true;
		}
		
		// A repoPath ending in .MIS is treated as a single archive and opened directly.
		if (repoPath.toUpperCase(Locale.ENGLISH).endsWith(".MIS"))
			//MIS file specified as repoPath
			processArchivedSrc (repoPath);
		
		/* Check if this is a mibundle */
		if (Install.isMIB(srcPathFile))
			mibBundle = true;
		
		m_userSrc = userSrc;
		
		// Register Message Handlers
		CPMessageBroker.addMsgListener(IPWGetSourceRepoInfoMsg.getInstance(),																							  
                SourceRepository.this);
		m_guiInfo=new GUIInfo();
	}

	public void processArchivedSrc(String repoPath)
	{
		ZipFile misZip = null;
		Enumeration entries = null;
		ZipEntry entry = null;
		String topDirEntry = null;
		
		/*
		 * Take the top-level directory of the first archive entry and
		 * derive the _msidata entry from it.
		 */
		if (repoPath.toUpperCase(Locale.ENGLISH).endsWith(".MIS"))
		{
			try
			{
				misBundle = true;
				misZip = new ZipFile (repoPath);
				entries = misZip.entries();
				
				// The loop stops after the first entry, since m_topDir is set on that pass; any
				// m_topDir already set skips it entirely.
				while ( (entries.hasMoreElements()) && (m_topDir==null) )
				{
					entry = (ZipEntry )entries.nextElement();
					
					topDirEntry = entry.toString();
					
					if (m_topDir==null)
					{
						m_topDir = topDirEntry;
					}
				}
				// Keeps the text before the first '/', e.g. "top/a.msi" gives "top" and
				// msiDataEntry "top/_msidata". An entry with no '/' makes indexOf return -1 and
				// substring throw, which the catch below reports as an invalid source.
				m_topDir = m_topDir.substring(0,m_topDir.indexOf('/'));
				msiDataEntry=m_topDir+"/"+"_msidata";
				// Close is skipped when an exception occurs earlier.
				misZip.close();
				
			} catch (Exception mse)
			{
				// Any failure here, including an empty archive that leaves m_topDir null, reports
				// IPW200 and asks for the installation to exit.
				Install.msgout(6, "IPW200", 
						new StringBuffer("Invalid Source"), new StringBuffer(
								"Details: " + mse.getMessage() + 
								". Cancelling the Installation."));
				// Cancel the installation.
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));

			}
		}
	}
		
	public void getSourceRepoInfoMsgSent()
	{
		CPMessageBroker.sendMessage(new IPWSetSourceRepoInfoMsg(m_guiInfo));
	}
	
	/** 
	 * Given the relative path of a release from its repository,
	 * return the associated Release object if any.
	 */
	public Release getRelease(String relPath)
	{
		if (m_releases == null )
			return (null);
		int relCount = m_releases.size();
		if (relCount < 1 )
			return (null);
		
		
		for (int i=0; i < relCount; i++)
		{
			Release rel = (Release ) m_releases.get(i);	
			// Exact, case-sensitive match on the relative path; relPath must not be null because
			// compareTo would throw.
			if (rel.getRelativeReleasePath().compareTo(relPath) == 0)
				return (rel);
		}
		
		return (null);
	}
	
	public void setADLEnabled (boolean enabled)
	{
		m_ADLEnabled = enabled;
	}
	
	public boolean isADLEnabled ()
	{
		return (m_ADLEnabled);
	}
	
	/**
	 * set the user source path and re-evaluate it
	 **/
	public void reEvaluatePath(String pathName)
	{
		m_userSrc = pathName;
		reEvaluatePath ();
	}
	
	/**
	 * Does nothing while no user path is set. Only an existing directory that canonicalizes
	 * replaces the repository path; otherwise the old path stays and a message is issued.
	 */
	public void reEvaluatePath()
	{
		if (m_userSrc == null)
			return;
		String canon = null;
		
		File srcDir = new File(m_userSrc);
		if (srcDir == null || !srcDir.isDirectory() )
		{
			// IPW199: Source cannot be validated
			Install.msgout(6, "IPW199", 
					new StringBuffer("Invalid Source"), new StringBuffer(
					"Source could not be validated."));	
			return;
		}
		
		try
		{
			canon = srcDir.getCanonicalPath();
			if (canon == null)
				throw (new IOException ());
		}
		catch (IOException ioe)
		{
			// IPW200: Source cannot be canonicalized.
			Install.msgout(6, "IPW200", 
					new StringBuffer("Invalid Source"), new StringBuffer(
					"Source could not be validated."));
				return;		
		}
		
		/* hit here iff user source successfully evaluated to canonicalized path */
		if (canon != null)
		{
			setPath (canon);	
		}
		
	}

	public void freeResources ()
	{
		removeMsgListeners();
		m_guiInfo=null;	
		m_userSrc = null;
	
		super.freeResources ();
	}

	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(
				IPWGetSourceRepoInfoMsg.getInstance(), this);
	}
	
	/**
	 * Equality rests only on m_userSrc; two instances without a user path are never equal, not
	 * even to themselves unless they are the same object.
	 */
	public boolean equals (Object obj)
	{
		if (obj == this)
			return (true);
		
		if ( ! (obj instanceof SourceRepository) )
			return (false);
		/* 
		 * source repositories are compared by their user specified path;
		 * without one there is no match.
		 */
		if (m_userSrc==null)
			return (false);
		
		SourceRepository srcRepo=(SourceRepository )obj;
		return ( m_userSrc.equals(srcRepo.m_userSrc) );
	}

	/**
	 * Throws NullPointerException when m_userSrc is null, including after freeResources.
	 */
	public int hashCode ()
	{
		  return ( m_userSrc.hashCode() );
	}

}
