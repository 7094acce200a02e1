/*
 * Records post-install actions: a reboot request with a delay setting, and a list of paths to
 * remove without duplicates. On Windows it deletes those paths by launching a helper executable
 * once for each path, handling a directory's contents before the directory itself. setAction is
 * the only method that records state; rebootRequested and delayReboot report it afterwards.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.File;
import java.util.ArrayList;

public class TodoLogEngine
{
	private final static int REBOOT_DELAY_UNKNOWN = -1;
	private final static int REBOOT_DELAY_FALSE  = 0;
	private final static int REBOOT_DELAY_TRUE   = 1;
	/**
	 * Stays UNKNOWN until the first reboot action that sets it.
	 */
	private int m_delayUntilPost = REBOOT_DELAY_UNKNOWN;
	private boolean m_rebootRequested = false;
	private ArrayList m_removeList = null;

	public TodoLogEngine()
	{
		m_removeList = new ArrayList();
	}

	public void setCurrentPackage(PackagePtr.PackagePtrID id)
	{
	}

	/**
	 * Actions are matched ignoring case. For "reboot", a null or "PRE" delay forces no delay,
	 * while "POST" sets a delay only while the state is still unknown. So POST then PRE gives no
	 * delay, PRE then POST gives no delay, and POST alone gives a delay. Any other delay string
	 * leaves the state unchanged but still marks a reboot as requested.
	 */
	public void setAction(String sAction, String sDelay)
	{
		if(sAction.compareToIgnoreCase("reboot") == 0)
		{
			if(sDelay == null)
				m_delayUntilPost = REBOOT_DELAY_FALSE;
			else if(sDelay.compareToIgnoreCase("POST") == 0)
			{
				if(m_delayUntilPost == REBOOT_DELAY_UNKNOWN)
					m_delayUntilPost = REBOOT_DELAY_TRUE;
			}
			else if(sDelay.compareToIgnoreCase("PRE") == 0)
				m_delayUntilPost = REBOOT_DELAY_FALSE;

			m_rebootRequested = true;
		}
		else if(sAction.compareToIgnoreCase("remove") == 0)
		{
			// For "remove", sDelay carries the path; null and repeated paths are skipped.
			if(sDelay != null && m_removeList.contains(sDelay) == false)
				m_removeList.add(sDelay);
		}
	}

	public boolean rebootRequested()
	{
		return m_rebootRequested;
	}

	public boolean delayReboot()
	{
		return m_delayUntilPost == REBOOT_DELAY_TRUE;
	}

	/**
	 * Does nothing unless the platform is Windows; each listed directory has its contents handled
	 * before the directory itself.
	 */
	public void writeRemoveList()
	{
		int nCount = m_removeList.size();
		for(int i = 0; i < nCount; ++i)
		{
			if(Install.isWindowsOS() == true)
			{
				File file = new File((String)m_removeList.get(i));
				if(file.isDirectory() == true)
					p_remChildren(file);
				p_remSelf(file);
			}
		}
	}

	/**
	 * Depth-first: every child is handled before its parent, and subdirectories are handled
	 * recursively.
	 */
	private void p_remChildren(File dir)
	{
		File[] arr;
		
		arr = dir.listFiles();
		// listFiles returns null for an unreadable directory, whose children are then skipped.
		if(arr == null)
			return;
		for(int i = 0; i < arr.length; ++i)
		{
			if(arr[i].isDirectory() == true)
				p_remChildren(arr[i]);
			p_remSelf(arr[i]);
		}
	}
	
	private void p_remSelf(File file)
	{
		try
		{
			// The helper is named relative to the working directory. Launch failures are
			// swallowed, and the process is not waited for.
			String[] args =
			{
				"bin\\msi_dlymovx.exe",
				file.getAbsolutePath(),
				"NULL"
			};
        	Runtime.getRuntime().exec(args);
		}
		catch(Exception e) { }
	}

	public void removeMsgListeners()
	{
		
	}

	/**
	 * Delegates to removeMsgListeners, which currently does nothing.
	 */
	public void freeResources()
	{
		removeMsgListeners();
	}
}
