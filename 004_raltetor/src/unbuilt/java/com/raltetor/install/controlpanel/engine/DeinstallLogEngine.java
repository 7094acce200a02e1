package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;

/**
 * This module keeps track of files and sections of registry entries
 * which have been installed into a target.
 */
public class DeinstallLogEngine
{
   private PackagePtr.PackagePtrID m_currentpkgPtrID=null;
   // used to keep track of files which have been installed into the target.
   public ScriptDeinstallManager m_scriptDeinstallMgr=null;
	
	public DeinstallLogEngine(ScriptDeinstallManager scriptDeinstallMgr) 
   {
		m_scriptDeinstallMgr=scriptDeinstallMgr;
	}

	public void setCurrentPackage(PackagePtr.PackagePtrID currentPkgID)
   {
      m_currentpkgPtrID=currentPkgID;
	}

	/**
	 * Records an entry against whichever package was set last with setCurrentPackage, so that call
	 * must come first.
	 */
	public void setEntity(String type, String value, String depth, String parent)
   {
      m_scriptDeinstallMgr.addDeinstallEntity(m_currentpkgPtrID, 
            type, value, depth, parent);
	}
		
	public void removeMsgListeners() 
   { 
	}

	/**
	 * After this call setEntity cannot be used, because the manager reference is cleared.
	 */
	public void freeResources() 
   {
		removeMsgListeners();

		m_currentpkgPtrID=null;
      m_scriptDeinstallMgr=null;
	}
}
