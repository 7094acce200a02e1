package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.File;
import java.util.ArrayList;

/**
** Collects the todo-log actions "reboot" and "remove".  On Windows, the
** entries of the remove list are handed to bin\msi_dlymovx.exe.
*/
public class TodoLogEngine
{
    // Class Variables
    private static int REBOOT_DELAY_UNKNOWN = -1;
    /**
     * -1 (unknown) lets a later POST request set the delay, while PRE or no scope always clears
     * it.
     */
    private static int REBOOT_DELAY_FALSE = 0;
    private static int REBOOT_DELAY_TRUE = 1;

    // Variables
    private int m_delayUntilPost = REBOOT_DELAY_UNKNOWN;
    private boolean m_rebootRequested = false;
    private ArrayList m_removeList = null;

    public TodoLogEngine()
    {
        m_removeList = new ArrayList();
    }

   /**
    * setCurrentPackage -- Not implemented; the package ID is ignored.
    *
    * @param pkgID The PackagePtrID of the current package
    */
    public void setCurrentPackage(PackagePtr.PackagePtrID pkgID)
    {
        // Not implemented...
    }

   /**
    * setAction -- Set an action for the current package which is specified by
    *   the <tt>action</tt> and <tt>param</tt> parameters.  Currently,
    *   "reboot <scope>" and "remove <filename>" are recognized.
    *
    * @param action The action to be performed by ControlPanel
    * @param param Parameters which represent the effect that <tt>action</tt>
    *    will have
    */
    public void setAction(String action, String param)
    {
        if (action.compareToIgnoreCase("reboot") == 0)
        {
            if (param == null)
            {
                // No scope given: do not delay the reboot
                m_delayUntilPost = REBOOT_DELAY_FALSE;
            }
            else if (param.compareToIgnoreCase("POST") == 0)
            {
                // Reboot after posting
                if (m_delayUntilPost == REBOOT_DELAY_UNKNOWN)
                    m_delayUntilPost = REBOOT_DELAY_TRUE;
            }
            else if (param.compareToIgnoreCase("PRE") == 0)
            {
                // Do not delay the reboot
                m_delayUntilPost = REBOOT_DELAY_FALSE;
            }
            m_rebootRequested = true;
        }
        else if (action.compareToIgnoreCase("remove") == 0 && param != null)
        {
            // Add item to the remove list
            if (!m_removeList.contains(param))
                m_removeList.add(param);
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

    public void writeRemoveList()
    {
        // Enumerate the remove list
        for (int i = 0, max = m_removeList.size(); i < max; i++)
        {
            // On any other OS the remove list is kept but nothing is scheduled.
            if (Install.isWindowsOS())
            {
              File fRem = new File((String) m_removeList.get(i));
              // Children are scheduled before their parent, since a directory can only go once it
              // is empty.
              if (fRem.isDirectory())
                p_remChildren(fRem);
              p_remSelf(fRem);
            }
        } 
    }

    /**
     * p_remChildren
     * Recursively schedules everything below the given directory for removal.
     */
    private void p_remChildren (File in) 
    {
        // listFiles returns null when the directory cannot be read; its children are then skipped.
        File children[] = in.listFiles();
        if (children == null)
            return;
        for (int i = 0; i < children.length; i++) 
        {
            if (children[i].isDirectory())
                p_remChildren(children[i]);
            p_remSelf(children[i]);
        }        
    }
    

    /**
     * p_remSelf
     * Schedules the given file for removal through msi_dlymovx; errors are ignored.
     */
    private void p_remSelf(File in) 
    {
        try
        {
          String fileList[] =
		new String[3];
          // Relative path, so it is found through the working directory. The third argument "NULL"
          // is passed as the literal string.
          fileList[0] = "bin\\msi_dlymovx.exe";
          fileList[1] = in.getAbsolutePath();
          fileList[2] = "NULL";

          Runtime dlymovx = Runtime.getRuntime ();
          // Fire and forget: the process is neither waited on nor checked, and exceptions are
          // swallowed, so a failed schedule goes unnoticed.
          dlymovx.exec (fileList);
        } 
        catch (Exception e) 
        {
        }
    }


   /**
    * removeMsgListeners - Does nothing; no listeners are registered.
    */
    public void removeMsgListeners()
    {
    }

   /**
    * freeResources - remove any resources allocated by
    *    the client object so they can be freed immediately
    */
    public void freeResources()
    {
        removeMsgListeners();
    }
}

// EOF
