package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;

/**
 * This class is the 'deinstall log engine' that records deinstall entities
 * of the current package with the script deinstall manager.
 *
 */
public class DeinstallLogEngine 
{
	private ScriptDeinstallManager m_scriptDeinstallMgr = null;
	private PackagePtr.PackagePtrID m_currentpkgPtrID = null;

	/**
	 * Deinstall log engine constructor.
	 */
	public DeinstallLogEngine(ScriptDeinstallManager a_scriptDeinstallMgr)
	{
        m_scriptDeinstallMgr = a_scriptDeinstallMgr;
    }

	/**
	 * Set the current package that we are working with
	 */
	public void setCurrentPackage(PackagePtr.PackagePtrID pkgPtrID)
	{
        m_currentpkgPtrID = pkgPtrID;
    }

	/**
	 * Records a deinstall entity for the current package.
	 */
	public void setEntity(String a_entName, String a_entType, String a_location)
	{
        // The entity is recorded against whatever package was last passed to setCurrentPackage,
        // which is null if it was never called. Calling this after freeResources fails, because
        // the manager has been cleared.
        m_scriptDeinstallMgr.addDeinstallEntity(m_currentpkgPtrID, a_entName,
                                    a_entType, a_location);
    }

	/**
	 * Removes any message listeners. No listeners are registered,
	 * so there is nothing to remove.
	 */
	public void removeMsgListeners()
	{
    }

	/**
	 * Frees up resources when all operations are complete.
	*/
	public void freeResources()
	{
        // Remove all listeners.
        removeMsgListeners();

        // Clean-up all other elements.
        m_currentpkgPtrID = null;
        m_scriptDeinstallMgr = null;
    }
	
}
