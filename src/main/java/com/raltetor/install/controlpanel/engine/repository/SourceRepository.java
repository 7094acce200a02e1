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
import java.util.zip.ZipFile;

//==================================================
// SourceRepository CLASS
//==================================================
/**
 * This class manages the data for a source repository.
 */


public class SourceRepository extends Repository
                              implements IPWGetSourceRepoInfoMsg.Listener {
    private String               m_userSrc            = null;
    
//==================================================
// SourceRepository::GUIInfo INTERFACE
//==================================================
/**
 * This interface provides access to data that is used by the GUI
 * to direct user driven operations. 
 */
        
    public class GUIInfo {
        public String getVCODefinition(String vco) {
            if (vcoDefinition != null) {
                return (String) vcoDefinition.get(vco);
            } else {
                return (String) null;
            }
        }

/**
 * This function returns the source.
 * 
 * @return The source.
 */                        
        public String getSourcePath() {
            return getRepositoryPath();
        }

/**
 * This function returns the releases.
 * 
 * @return The releases.
 */                        
        public Release.GUIInfo[] getReleases() {
            if (m_releases == null) {
                return null;
            }
            
            int cnt = m_releases.size();

            if (cnt < 1) {
                return null;
            }
            
            Release.GUIInfo[]   infos = new Release.GUIInfo[cnt];
            
            for (int idx = 0; idx < cnt; ++idx) {
                infos[idx] = ((Release) m_releases.get(idx)).getGUIInfo();
            }
            
            return infos;
        }
        
        public String getSubstituteVCO(String vcoName) {
            if (vcoName == null)
                return null;
            
            if (m_subVCOTable == null)
                return null;
            
            return (String) m_subVCOTable.get(vcoName);
        }
    }

//==================================================
// SourceRepository INSTANCE DECLARATIONS  
//==================================================

/** 
 * This variable stores a reference to the GUIInfo instance in use
 * to communicate with the GUI. 
 */

    private GUIInfo     m_guiInfo    = null;


//==================================================
// IPWGetSourceRepoInfoMsg.Listener METHODS
//==================================================

/**
 * This function handles IPWGetSourceRepoInfoMsg requests.
 */

    public void getSourceRepoInfoMsgSent() {
        CPMessageBroker.sendMessage(new IPWSetSourceRepoInfoMsg(m_guiInfo));
    }


//==================================================
// SourceRepository PUBLIC METHODS
//==================================================

    /**
     * Returns the release whose relative path is the given one, or null.
     */
    public Release getRelease(String relativePath) {
        if (m_releases == null) {
            return null;
        }
        for (int idx = 0; idx < m_releases.size(); ++idx) {
            Release release = (Release) m_releases.get(idx);
            if (release.getRelativeReleasePath().compareTo(relativePath) == 0) {
                return release;
            }
        }
        return null;
    }

/**
 * This function returns the instance of the
 * SourceRepository::GUIInfo interface in use in this instance.
 *
 * @return The guiInfo
 */
    
    public GUIInfo getGUIInfo() {
        return m_guiInfo;
    }

/** 
 * This function creates a SourceRepository instance.
 * 
 * @param srcPath The source path.
 */

    public SourceRepository(String srcPath, String userSrc) {
        super(srcPath, 2);

        // Matches the extension case-insensitively, so "a.mis" and "A.MIS" both count.
        FilenameFilter  filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return (name.toUpperCase().endsWith(".MIS"));
            }
        };

        // File.list returns null when srcPath is not a readable directory, such as when it names a
        // .MIS archive file; multiSource then stays unset.
        m_MISFileList = (new File(srcPath)).list(filter);

        if (m_MISFileList != null && m_MISFileList.length != 0) 
            multiSource = true;

        if (srcPath.toUpperCase().endsWith(".MIS"))
            processArchivedSrc(srcPath);

	// A path counts as a bundle when Install.isMIB accepts it; this is checked independently of
	// the MIS checks above, so both flags may be set.
	if (Install.isMIB((new File (srcPath))))
	   mibBundle = true;
	
        m_userSrc = userSrc;
        
        // Registered here and removed in removeMsgListeners; freeResources must run, or the broker
        // keeps a reference to this instance.
        CPMessageBroker.addMsgListener(IPWGetSourceRepoInfoMsg.getInstance(),
                                       this);
        
        m_guiInfo = new GUIInfo();
    }
    
    
/** 
 * This function processes an MIS archived source by getting the top level
 * dir inside the mis archive.
 * 
 * @param misFile The mis archive.
 */
 
    public void processArchivedSrc(String misFile) {
        ZipFile   zipFile = null;
        
        if (misFile.toUpperCase().endsWith(".MIS")) {
            try {
                // The flag is set before opening the archive, so it stays true even when the
                // archive cannot be read.
                misBundle = true;
                
                zipFile = new ZipFile(misFile);
                
                Enumeration zipEnum = (zipFile).entries();
                
                // Stops at the first entry, since m_topDir is then non-null; an empty archive
                // leaves m_topDir null, and the substring below then fails into the catch.
                while (zipEnum.hasMoreElements() && m_topDir == null) {
                    m_topDir = zipEnum.nextElement().toString();
                }
                
                // Keeps only the text before the first '/', so an entry such as "top/sub/file"
                // yields "top". If that entry has no '/', indexOf returns -1 and substring throws,
                // which the catch below turns into an exit message.
                m_topDir = m_topDir.substring(0 , m_topDir.indexOf('/')); 
                msiDataEntry = m_topDir + "/" + "_msidata";
                
                zipFile.close();
            } catch (Exception exc) {
                // On any failure the installation is cancelled by message rather than by
                // exception; the ZipFile is not closed on this path.
                Install.msgout(6, "IPW200", new StringBuffer("Invalid Source"), 
                               new StringBuffer("Details: " + exc.getMessage() +
                               ". Cancelling the Installation."));
                CPMessageBroker.sendMessage(
                        CPInstallExitMsg.getInstance(1));
            } 
        }
    }

/** 
 * This function converts a relative source into an absolute form.
 */

    public void reEvaluatePath() {
        // Does nothing when no user source was supplied, leaving the constructor's path as it is.
        if (m_userSrc == null)
            return;
            
        String  sourcePath = null;

        File f = new File(m_userSrc);

        // A missing path or a plain file is rejected; only an existing directory is canonicalised.
        if (f == null || f.isDirectory() != true) {
            Install.msgout(6, "IPW199", new StringBuffer("Invalid Source"), 
                           new StringBuffer("Source could not be validated."));
            return;
        }

        try {
            sourcePath = f.getCanonicalPath();
            if (sourcePath == null) 
                throw new IOException();
            
        } catch (IOException exc) {
            Install.msgout(6, "IPW200", new StringBuffer("Invalid Source"),
            new StringBuffer("Source could not be validated."));
            return;
        }

        if (sourcePath != null) 
            setPath(sourcePath);
    }


/** 
 * This function gives the super class and this class a chance to
 * free allocated resources.
 */


    public void freeResources() {
        // Listeners are removed first so no broker message reaches this instance after its GUIInfo
        // is cleared.
        removeMsgListeners();

        m_guiInfo = null;
        m_userSrc = null;
        
        super.freeResources();
    }



/** 
 * This function removes all the Msg Listener's that were added in
 * the constructor.
 */

    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWGetSourceRepoInfoMsg.
                                          getInstance(), this);
    }

    
/**
 * This method takes an object and compares if it has same value with this
 * SourceRepository instance 
 * 
 * @param o Object that we are testing the value with
 * @return True if it is this instance or a SourceRepository with the same
 *         user source.
 */
    
    public boolean equals(Object o) {
        SourceRepository sObj = null;
  
        if (o == this)
            return true;
          
        if (o instanceof SourceRepository) {
            sObj = (SourceRepository) o;
            // Two repositories with null user sources are unequal unless they are the same object,
            // while hashCode gives both 0; that is consistent, since equal objects still share a
            // hash.
            if (m_userSrc == null)
               return false;
            else 
               return m_userSrc.equals(sObj.m_userSrc);
        } else
            return false; 
    }
  
  
/**
 * This method returns a hashcode for a SourceRepository instance
 * 
 * @return Hash code for SourceRepository instance
 */

    public int hashCode() {
       return m_userSrc == null ? 0 : m_userSrc.hashCode();
    }
  
}
