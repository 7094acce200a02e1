/*
 * Keeps two sorted lists of script contexts, each pairing a package pointer with an install
 * script, in static fields behind a singleton. Callers hand in lists with addSIScriptContextList
 * and addSWScriptContextList, which sort them, then walk them by index with siCount/getSI and
 * swCount/getSW or drop entries by index. writePersistentLists stores both lists with Java object
 * serialization in two files under a relative tmp directory, readPersistentLists loads them back,
 * and clearLists empties both lists and deletes both files. Each caught I/O or class-loading
 * failure is reported through Install.msgout with its own code, and the method then carries on
 * instead of throwing.
 */
package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JTextArea;

public class ScriptLists
{
    // Singleton pattern
    public static final ScriptLists INSTANCE = new ScriptLists();
    
    /**
     * Both files are built as tmp plus File.separator plus this name, so they resolve against the
     * process's current working directory and not against any install location.
     */
    private static final String SI_SCRIPTLISTFILE = ".msiSIList";
    private static final String SW_SCRIPTLISTFILE = ".msiSWList";

    /**
     * Static, so every caller shares the same lists whatever instance it holds. Null means no list
     * has been set or loaded, which is distinct from an empty list, although hasSIScripts and
     * hasSWScripts treat both as having no scripts.
     */
    private static ArrayList SIScriptContextList = null;
    private static ArrayList SWScriptContextList = null;

    //
    //  Simple public class to hold ScriptContext data
    //
    public static class ScriptContext implements Comparable, Serializable
    {
        /**
         * Neither field is checked for null, but equals, hashCode and compareTo all dereference
         * both, so a context is expected to carry a package pointer and a script.
         */
        private PackagePtr m_pkgPtr = null;
        private EngPackage.InstallScript m_script = null;
        
        public ScriptContext(PackagePtr pkgPtr, EngPackage.InstallScript script)
        {
            m_pkgPtr = pkgPtr;
            m_script = script;
        }
        
        public PackagePtr getPkgPtr()
        {
            return m_pkgPtr;
        }
        
        public EngPackage.InstallScript getScript()
        {
            return m_script;
        }
        
        /**
         * Two contexts are equal when their scripts are equal and their package pointers have
         * equal IDs; the pointer objects themselves may differ.
         */
        public boolean equals(Object obj)
        {
            boolean ret = false;
            
            if (obj == this)
            {
                ret = true;
            }
            else if (obj instanceof ScriptContext)
            {
                ScriptContext sc = (ScriptContext)obj;
                ret = (m_script.equals(sc.getScript()) && 
                       m_pkgPtr.getID().equals(sc.getPkgPtr().getID()));
            }
    
            return ret;
        }
        
        /**
         * Uses the same two parts as equals, the script and the package pointer ID, so contexts
         * that are equal also hash alike.
         */
        public int hashCode()
        {
            int result = 7;
			// Example: if the script hashes to 1 and the ID to 2, the result is 17 * (17 * 7 + 1)
			// + 2 = 17 * 120 + 2 = 2042.
			result = 17 * result + m_script.hashCode();
			result = 17 * result + m_pkgPtr.getID().hashCode();
			return result;
        }
        
        /**
         * Collections.sort uses this ordering: by script path, then package name, then root, then
         * VCO, each compared only when all earlier keys tie. For example, two contexts with the
         * same path and the names alpha and beta put alpha first. Any object that is not a
         * ScriptContext compares as smaller than this one.
         */
        public int compareTo(Object obj)
        {
            if (obj == this)
            {
                return 0;
            }
            else if (obj instanceof ScriptContext)
            {
                ScriptContext sc = (ScriptContext)obj;
                int res = m_script.getPath().compareTo(sc.m_script.getPath());
                if (res == 0)
                {
                    res = m_pkgPtr.getName().compareTo(sc.m_pkgPtr.getName());
                    if (res == 0)
                    {
                        res = m_pkgPtr.getRoot().compareTo(sc.m_pkgPtr.getRoot());
                        if (res == 0)
                        {
                            res = m_pkgPtr.getVCO().compareTo(sc.m_pkgPtr.getVCO());
                        }
                    }
                }
                return res;
            }
            else
            {
                return 1;
            }
        }
    }
    
    //
    //  Constructor
    //
    private ScriptLists()
    {
    }

    //
    //  Static method to get only instance of ScriptLists
    //
    public static ScriptLists getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Get ScriptContext lists from persistent storage if they exist
     */
    public void readPersistentLists()
    {
        // If opening fails, siIn stays null after the message is shown and the read and close
        // below are skipped.
        File siFile = new File ("tmp"+File.separator+SI_SCRIPTLISTFILE);
        // When the file is absent, the list is set to null below, so a list already in memory is
        // dropped rather than kept.
        if(siFile.exists())
        {
            ObjectInputStream siIn = null;
            try
            {
                siIn = new ObjectInputStream(new BufferedInputStream(new FileInputStream(siFile)));
            }
            catch (IOException ioe)
            {
                Install.msgout(6, "IPW124", new StringBuffer("Scripting Error"), new StringBuffer("Could not open scripting control file."), new JTextArea("An error occurred while attempting to open the following control file:\n\n    " + siFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
            }
            
            try
            {
            	// On a read failure the assignment does not happen, so the list keeps whatever it
            	// held before the call. If null was written by writePersistentLists, the list
            	// becomes null again.
            	if (siIn != null) SIScriptContextList = (ArrayList)siIn.readObject();
            }
            catch (IOException ioe)
            {
                Install.msgout(6, "IPW125", new StringBuffer("Scripting Error"), new StringBuffer("Could not read scripting control file."), new JTextArea("An error occurred while attempting to read the following control file:\n\n    " + siFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
            }
            catch (ClassNotFoundException cnfe)
            {
                Install.msgout(6, "IPW126", new StringBuffer("Scripting Error"), new StringBuffer("Could not read scripting control file."), new JTextArea("An error occurred while attempting to read the following control file:\n\n    " + siFile.getAbsolutePath() + "\n\nDetails:"+cnfe.getMessage()));
            }

            // Close is attempted even after a failed read, so the file handle is released in
            // either case.
            try
            {
            	if (siIn != null) siIn.close();
            }
            catch (IOException ioe)
            {
                Install.msgout(6, "IPW127", new StringBuffer("Scripting Error"), new StringBuffer("Could not close scripting control file."), new JTextArea("An error occurred while attempting to close the following control file:\n\n    " + siFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
            }
        }
        else
        {
            SIScriptContextList = null;
        }
        
        File swFile = new File ("tmp"+File.separator+SW_SCRIPTLISTFILE);
        if(swFile.exists())
        {
            ObjectInputStream swIn = null;
            try
            {
            	swIn = new ObjectInputStream(new BufferedInputStream(new FileInputStream(swFile)));
            }
            catch (IOException ioe)
            {
                Install.msgout(6, "IPW128", new StringBuffer("Scripting Error"), new StringBuffer("Could not open scripting control file."), new JTextArea("An error occurred while attempting to open the following control file:\n\n    " + swFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
            }
            
            try
            {
            	if (swIn != null) SWScriptContextList = (ArrayList)swIn.readObject();
            }
            catch (IOException ioe)
            {
                Install.msgout(6, "IPW129", new StringBuffer("Scripting Error"), new StringBuffer("Could not read scripting control file."), new JTextArea("An error occurred while attempting to read the following control file:\n\n    " + swFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
            }
            catch (ClassNotFoundException cnfe)
            {
                Install.msgout(6, "IPW130", new StringBuffer("Scripting Error"), new StringBuffer("Could not read scripting control file."), new JTextArea("An error occurred while attempting to read the following control file:\n\n    " + swFile.getAbsolutePath() + "\n\nDetails:"+cnfe.getMessage()));
            }

            try
            {
            	if (swIn != null) swIn.close();
            }
            catch (IOException ioe)
            {
                Install.msgout(6, "IPW131", new StringBuffer("Scripting Error"), new StringBuffer("Could not close scripting control file."), new JTextArea("An error occurred while attempting to close the following control file:\n\n    " + swFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
            }
        }
        else
        {
            SWScriptContextList = null;
        }
    }
    
    /**
     * Write ScriptContext lists to persistent storage
     */
    public void writePersistentLists()
    {
        // The old file is deleted before writing. If the delete fails, the failure is reported and
        // the method still tries to open the file for writing.
        File siFile = new File ("tmp"+File.separator+SI_SCRIPTLISTFILE);
        if(siFile.exists())
        {
            // Delete old file
            if( !siFile.delete())
            {
                Install.msgout(6, "IPW132", new StringBuffer("Scripting Error"), new StringBuffer("Could not update scripting control file."), new JTextArea("An error occurred while attempting to update the following control file:\n\n    " + siFile.getAbsolutePath()));
            }
        }
        
        ObjectOutputStream siOut = null;
        
        try
        {
            siOut = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(siFile)));
        }
        catch (IOException ioe)
        {
            Install.msgout(6, "IPW133", new StringBuffer("Scripting Error"), new StringBuffer("Could not open scripting control file."), new JTextArea("An error occurred while attempting to open the following control file:\n\n    " + siFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
        }
        
        try
        {
            // The list is written even when it is null, which is what lets readPersistentLists
            // restore a null list.
            if (siOut != null) siOut.writeObject(SIScriptContextList);
        }
        catch (IOException ioe)
        {
            Install.msgout(6, "IPW134", new StringBuffer("Scripting Error"), new StringBuffer("Could not write scripting control file."), new JTextArea("An error occurred while attempting to write the following control file:\n\n    " + siFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
        }
        
        File swFile = new File ("tmp"+File.separator+SW_SCRIPTLISTFILE);
        if(swFile.exists())
        {
            // Delete old file
            if( !swFile.delete())
            {
                Install.msgout(6, "IPW135", new StringBuffer("Scripting Error"), new StringBuffer("Could not update scripting control file."), new JTextArea("An error occurred while attempting to update the following control file:\n\n    " + swFile.getAbsolutePath()));
            }
        }
        
        ObjectOutputStream swOut = null;
        
        try
        {
            swOut = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(swFile)));
        }
        catch (IOException ioe)
        {
            Install.msgout(6, "IPW136", new StringBuffer("Scripting Error"), new StringBuffer("Could not open scripting control file."), new JTextArea("An error occurred while attempting to open the following control file:\n\n    " + swFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
        }
    
        try
        {
            if (swOut != null) swOut.writeObject(SWScriptContextList);
        }
        catch (IOException ioe)
        {
            Install.msgout(6, "IPW137", new StringBuffer("Scripting Error"), new StringBuffer("Could not write scripting control file."), new JTextArea("An error occurred while attempting to write the following control file:\n\n    " + swFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
        }
        
        try
        {
            // Neither stream is closed until both writes are done. The output is buffered, so a
            // file is only complete once its close here succeeds.
            if (siOut != null) siOut.close();
        }
        catch (IOException ioe)
        {
            Install.msgout(6, "IPW138", new StringBuffer("Scripting Error"), new StringBuffer("Could not close scripting control file."), new JTextArea("An error occurred while attempting to close the following control file:\n\n    " + siFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
        }
        
        try
        {
            if (swOut != null) swOut.close();
        }
        catch (IOException ioe)
        {
            Install.msgout(6, "IPW139", new StringBuffer("Scripting Error"), new StringBuffer("Could not close scripting control file."), new JTextArea("An error occurred while attempting to close the following control file:\n\n    " + swFile.getAbsolutePath() + "\n\nDetails:"+ioe.getMessage()));
        }
    }
    
    /**
     * Stores the caller's list itself, not a copy, and sorts it in place, so the caller sees the
     * new order. Lists of zero or one entry are not sorted. A null argument is accepted and leaves
     * no SI list. Every element must be a ScriptContext for the sort to work.
     */
    public void addSIScriptContextList(ArrayList scl)
    {
        SIScriptContextList = scl;
        
        if (SIScriptContextList != null && SIScriptContextList.size() > 1)
        {
            Collections.sort(SIScriptContextList);
        }
    }
    
    public void addSWScriptContextList(ArrayList scl)
    {
        SWScriptContextList = scl;
        
        if (SWScriptContextList != null && SWScriptContextList.size() > 1)
        {
            Collections.sort(SWScriptContextList);
        }
    }
    
    /**
     * True when at least one of the two lists is non-null and has one or more entries.
     */
    public boolean scriptsExist()
    {
        return hasSIScripts() || hasSWScripts();
    }
    
    public boolean hasSIScripts()
    {
        return (SIScriptContextList != null && SIScriptContextList.size() > 0);
    }
    
    public boolean hasSWScripts()
    {
        return (SWScriptContextList != null && SWScriptContextList.size() > 0);
    }
    
    /**
     * Remove lists and associated persistent storage
     */
    public void clearLists()
    {
        // clear() empties the list object itself, so a caller still holding a list passed to
        // addSIScriptContextList also sees it emptied, not just this holder.
        if (SIScriptContextList != null)
        {
            SIScriptContextList.clear();
            SIScriptContextList = null;
        }
        if (SWScriptContextList != null)
        {
            SWScriptContextList.clear();
            SWScriptContextList = null;
        }

        File siFile = new File ("tmp"+File.separator+SI_SCRIPTLISTFILE);
        // The delete is tried only when the file exists, and a failed delete is reported without
        // stopping the second file's removal.
        if( siFile.exists() && !siFile.delete())
        {
            Install.msgout(6, "IPW140", new StringBuffer("Scripting Error"), new StringBuffer("Could not remove scripting control file."), new JTextArea("An error occurred while attempting to remove the following control file:\n\n    " + siFile.getAbsolutePath()));
        }

        File swFile = new File ("tmp"+File.separator+SW_SCRIPTLISTFILE);
        if( swFile.exists() && !swFile.delete())
        {
            Install.msgout(6, "IPW141", new StringBuffer("Scripting Error"), new StringBuffer("Could not remove scripting control file."), new JTextArea("An error occurred while attempting to remove the following control file:\n\n    " + swFile.getAbsolutePath()));
        }
    }
    
    /**
     * Returns 0 for a null list, so callers can loop from 0 to siCount() without checking whether
     * a list was set.
     */
    public int siCount()
    {
        if (SIScriptContextList != null)
        {
            return SIScriptContextList.size();
        }
        return 0;
    }
    
    /**
     * Indices follow the sorted order set by addSIScriptContextList. A null list gives null, but
     * an index outside 0 to siCount()-1 on a set list throws from ArrayList.get.
     */
    public ScriptContext getSI(int index)
    {
        if (SIScriptContextList != null)
        {
            return (ScriptContext)SIScriptContextList.get(index);
        }
        return null;
    }
    
    public int swCount()
    {
        if (SWScriptContextList != null)
        {
            return SWScriptContextList.size();
        }
        return 0;
    }
    
    /**
     * Same contract as getSI, but for the SW list and swCount.
     */
    public ScriptContext getSW(int index)
    {
        if (SWScriptContextList != null)
        {
            return (ScriptContext)SWScriptContextList.get(index);
        }
        return null;
    }
    
    /**
     * The list must already be set; a null list throws here instead of being skipped. Removing
     * shifts later entries down by one, so an index taken earlier from getSI may then refer to a
     * different context.
     */
    public void removeSIScriptContext(int index)
    {
    	SIScriptContextList.remove(index);
    }
    
    public void removeSWScriptContext(int index)
    {
    	SWScriptContextList.remove(index);
    }

}
