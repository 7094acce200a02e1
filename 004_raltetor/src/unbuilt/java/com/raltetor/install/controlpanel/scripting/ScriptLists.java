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

/*
 * This singleton class maintains the lists of post installation scripts to be run during the current product/package manipulation run.
 * It also manages the persistent copy of that information.
 */

public class ScriptLists
{
    /**
     * The SI list is persisted under this file name inside the per-process directory tmp/<pid>/.
     */
    private static final String SI_SCRIPTLISTFILE = ".msiSIList";
    private static final String SW_SCRIPTLISTFILE = ".msiSWList";

    /**
     * Both lists are static, so every caller shares them; null means no list has been set or
     * loaded, which is not the same as an empty list.
     */
    private static ArrayList SIScriptContextList = null;
    private static ArrayList SWScriptContextList = null;

    /** This singleton instance of the ScriptLists class. */
    public static final ScriptLists INSTANCE = new ScriptLists();

    // Private constructor prevents multiple instantiation of this class.
    private ScriptLists()
    {
    }

    /**
     * Returns the singleton instance of the ScriptLists class.
     */
    public static ScriptLists getInstance()
    {
        return INSTANCE;
    }


    /**
     * Loads the lists that an earlier session saved under the old pid's directory; a missing file
     * sets the matching list to null.
     */
    public void readPersistentLists()
    {
        // Read the contents of the persistent copy of the script list file created during the previous session.
        File si_scriptListFile = new File("tmp" + File.separator + Install.getOldPid() + File.separator + SI_SCRIPTLISTFILE);
        // When the file is absent the list becomes null, so hasSIScripts() then reports false.
        if ( si_scriptListFile.exists() ) {
            ObjectInputStream stream = null;
            try {
                // If opening fails, only a message is issued and stream stays null, so the
                // read and close below are skipped.
                stream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(si_scriptListFile)));
            }
            catch (IOException e) {
                Install.msgout(6, "IPW124", new StringBuffer("Scripting Error"), new StringBuffer("Could not open scripting control file."),
                                new JTextArea("An error occurred while attempting to open the following control file:\n\n    " + si_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
            }
            try {
                // The file holds one serialized ArrayList written by writePersistentLists();
                // anything else fails this cast.
                if ( stream != null ) SIScriptContextList = (ArrayList) stream.readObject();
            }
            catch (IOException e) {
                Install.msgout(6, "IPW125", new StringBuffer("Scripting Error"), new StringBuffer("Could not read scripting control file."),
                                new JTextArea("An error occurred while attempting to read the following control file:\n\n    " + si_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
            }
            catch (ClassNotFoundException e) {
                Install.msgout(6, "IPW126", new StringBuffer("Scripting Error"), new StringBuffer("Could not read scripting control file."),
                                new JTextArea("An error occurred while attempting to read the following control file:\n\n    " + si_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
            }
            try {
                if ( stream != null ) stream.close();
            }
            catch (IOException e) {
                Install.msgout(6, "IPW127", new StringBuffer("Scripting Error"), new StringBuffer("Could not close scripting control file."),
                                new JTextArea("An error occurred while attempting to close the following control file:\n\n    " + si_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
            }
        }
        else {
            SIScriptContextList = null;
        }
        // The SW list is read the same way as the SI list, but from its own file with its own
        // message codes.
        File sw_scriptListFile = new File("tmp" + File.separator + Install.getOldPid() + File.separator + SW_SCRIPTLISTFILE);
        if ( sw_scriptListFile.exists() ) {
            ObjectInputStream stream = null;
            try {
                stream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(sw_scriptListFile)));
            }
            catch (IOException e) {
                Install.msgout(6, "IPW128", new StringBuffer("Scripting Error"), new StringBuffer("Could not open scripting control file."),
                                new JTextArea("An error occurred while attempting to open the following control file:\n\n    " + sw_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
            }
            try {
                if ( stream != null ) SWScriptContextList = (ArrayList) stream.readObject();
            }
            catch (IOException e) {
                Install.msgout(6, "IPW129", new StringBuffer("Scripting Error"), new StringBuffer("Could not read scripting control file."),
                                new JTextArea("An error occurred while attempting to read the following control file:\n\n    " + sw_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
            }
            catch (ClassNotFoundException e) {
                Install.msgout(6, "IPW130", new StringBuffer("Scripting Error"), new StringBuffer("Could not read scripting control file."),
                                new JTextArea("An error occurred while attempting to read the following control file:\n\n    " + sw_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
            }
            try {
                if ( stream != null ) stream.close();
            }
            catch (IOException e) {
                Install.msgout(6, "IPW131", new StringBuffer("Scripting Error"), new StringBuffer("Could not close scripting control file."),
                                new JTextArea("An error occurred while attempting to close the following control file:\n\n    " + sw_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
            }
        }
        else {
            SWScriptContextList = null;
        }
    }


    /**
     * Saves both lists under the current pid's directory so that the next session can load them
     * through the old pid.
     */
    public void writePersistentLists()
    {
        // Write the script list to a file for use in the next session.
        File si_scriptListFile = new File("tmp" + File.separator + Install.getPid() + File.separator + SI_SCRIPTLISTFILE);
        // Any earlier file is deleted first; if the delete fails, a message is shown and the code
        // still tries to write.
        if ( si_scriptListFile.exists() ) {
            if ( !si_scriptListFile.delete() ) {
                Install.msgout(6, "IPW132", new StringBuffer("Scripting Error"), new StringBuffer("Could not update scripting control file."),
                                new JTextArea("An error occurred while attempting to update the following control file:\n\n    " + si_scriptListFile.getAbsolutePath()));
            }
        }
        ObjectOutputStream stream = null;
        try {
            stream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(si_scriptListFile)));
        }
        catch (IOException e) {
            Install.msgout(6, "IPW133", new StringBuffer("Scripting Error"), new StringBuffer("Could not open scripting control file."),
                            new JTextArea("An error occurred while attempting to open the following control file:\n\n    " + si_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
        }
        try {
            // A null list is written as a serialized null, and reading it back also gives null.
            if ( stream != null ) stream.writeObject(SIScriptContextList);
        }
        catch (IOException e) {
            Install.msgout(6, "IPW134", new StringBuffer("Scripting Error"), new StringBuffer("Could not write scripting control file."),
                            new JTextArea("An error occurred while attempting to write the following control file:\n\n    " + si_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
        }
        File sw_scriptListFile = new File("tmp" + File.separator + Install.getPid() + File.separator + SW_SCRIPTLISTFILE);
        if ( sw_scriptListFile.exists() ) {
            if ( !sw_scriptListFile.delete() ) {
                Install.msgout(6, "IPW135", new StringBuffer("Scripting Error"), new StringBuffer("Could not update scripting control file."),
                                new JTextArea("An error occurred while attempting to update the following control file:\n\n    " + sw_scriptListFile.getAbsolutePath()));
            }
        }
        ObjectOutputStream stream2 = null;
        try {
            stream2 = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(sw_scriptListFile)));
        }
        catch (IOException e) {
            Install.msgout(6, "IPW136", new StringBuffer("Scripting Error"), new StringBuffer("Could not open scripting control file."),
                            new JTextArea("An error occurred while attempting to open the following control file:\n\n    " + sw_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
        }
        try {
            if ( stream2 != null ) stream2.writeObject(SWScriptContextList);
        }
        catch (IOException e) {
            Install.msgout(6, "IPW137", new StringBuffer("Scripting Error"), new StringBuffer("Could not write scripting control file."),
                            new JTextArea("An error occurred while attempting to write the following control file:\n\n    " + sw_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
        }

        // Neither stream is closed until both objects are written, so the buffered data reaches
        // the files only at these close calls.
        try {
            if ( stream != null ) stream.close();
        }
        catch (IOException e) {
            Install.msgout(6, "IPW138", new StringBuffer("Scripting Error"), new StringBuffer("Could not close scripting control file."),
                            new JTextArea("An error occurred while attempting to close the following control file:\n\n    " + si_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
        }

        try {
            if ( stream2 != null ) stream2.close();
        }
        catch (IOException e) {
            Install.msgout(6, "IPW139", new StringBuffer("Scripting Error"), new StringBuffer("Could not close scripting control file."),
                            new JTextArea("An error occurred while attempting to close the following control file:\n\n    " + sw_scriptListFile.getAbsolutePath() + "\n\nDetails:" + e.getMessage()));
        }
    }


    /**
     * Adds the provided collection of script file pathnames
     * and associated information to this singleton object's permanent list.
     *
     * @param scList    the set of script file pathnames and related information
     */
    public void addSIScriptContextList(ArrayList scList)
    {
        // The caller's list is stored without copying and is then sorted in place, so the caller
        // sees the new order.
        SIScriptContextList = scList;
        // The sort uses ScriptContext.compareTo, so every element must be a ScriptContext; lists
        // with fewer than two entries are left as they are.
        if ( SIScriptContextList != null && SIScriptContextList.size() > 1 )
            Collections.sort(SIScriptContextList);
    }


    /**
     * Adds the provided collection of script file pathnames
     * and associated information to this singleton object's permanent list.
     *
     * @param scList    the set of script file pathnames and related information
     */
    public void addSWScriptContextList(ArrayList scList)
    {
        SWScriptContextList = scList;
        if ( SWScriptContextList != null && SWScriptContextList.size() > 1 )
            Collections.sort(SWScriptContextList);
    }


    /**
     * Indicates whether or not any post-installation scripts currently exist.
     *
     * @return  true if one or more post-installation scripts exist;
     *          otherwise, false
     */
    public boolean scriptsExist()
    {
        return ( hasSIScripts() || hasSWScripts() );
    }


    /**
     * Indicates whether or not any post-installation scripts currently exists
     * for the SI subsystem.
     *
     * @return  true if one or more post-installation scripts exist
     *          in the SI subsystem;
     *          otherwise, false
     */
    public boolean hasSIScripts()
    {
        // Both a null list and an empty list count as having no scripts.
        return (SIScriptContextList != null && SIScriptContextList.size() > 0 );
    }


    /**
     * Indicates whether or not any post-installation scripts currently exists
     * for the SW subsystem.
     *
     * @return  true if one or more post-installation scripts exist
     *          in the SW subsystem;
     *          otherwise, false
     */
    public boolean hasSWScripts()
    {
        return (SWScriptContextList != null && SWScriptContextList.size() > 0 );
    }


    /** Clears the list of post-installation scripts for this Control Panel run.  */
    public void clearLists()
    {
        // The list is cleared before the reference is dropped, so a caller still holding the list
        // passed to addSIScriptContextList also sees it emptied.
        if ( SIScriptContextList != null ) {
            SIScriptContextList.clear();
            SIScriptContextList = null;
        }
        if ( SWScriptContextList != null ) {
            SWScriptContextList.clear();
            SWScriptContextList = null;
        }

        // Now clear the persistent versions of the lists.
        File si_scriptListFile = new File("tmp" + File.separator + Install.getPid() + File.separator + SI_SCRIPTLISTFILE);
        if ( si_scriptListFile.exists() ) {
            if ( !si_scriptListFile.delete() ) {
                Install.msgout(6, "IPW140", new StringBuffer("Scripting Error"), new StringBuffer("Could not remove scripting control file."),
                                new JTextArea("An error occurred while attempting to remove the following control file:\n\n    " + si_scriptListFile.getAbsolutePath()));
            }
        }
        File sw_scriptListFile = new File("tmp" + File.separator + Install.getPid() + File.separator + SW_SCRIPTLISTFILE);
        if ( sw_scriptListFile.exists() ) {
            if ( !sw_scriptListFile.delete() ) {
                Install.msgout(6, "IPW141", new StringBuffer("Scripting Error"), new StringBuffer("Could not remove scripting control file."),
                                new JTextArea("An error occurred while attempting to remove the following control file:\n\n    " + sw_scriptListFile.getAbsolutePath()));
            }
        }
    }


    /**
     * Returns the current count of post-installation scripts in the SI subsystem.
     *
     * @return  the current count of post-installation scripts in the SI subsystem
     */
    public int siCount()
    {
        return ( SIScriptContextList != null ? SIScriptContextList.size() : 0 );
    }


    /**
     * Returns the ScriptContext object at the designated index in the SI subsystem.
     *
     * @param idx   the index of post-installation script to retrieve
     *
     * @return  the post-installation script at the designated index
     *          in the SI subsystem or null if there is no list
     */
    public ScriptContext getSI(int idx)
    {
        // Returns null only when there is no list; an index outside the range throws from
        // ArrayList.get.
        return ( SIScriptContextList != null ? (ScriptContext)SIScriptContextList.get(idx) : null );
    }


    /**
     * Returns the current count of post-installation scripts in the SW subsystem.
     *
     * @return  the current count of post-installation scripts in the SW subsystem
     */
    public int swCount()
    {
        return ( SWScriptContextList != null ? SWScriptContextList.size() : 0 );
    }


    /**
     * Returns the ScriptContext object at the designated index in the SW subsystem.
     *
     * @param idx   the index of post-installation script to retrieve
     *
     * @return  the post-installation script at the designated index
     *          in the SW subsystem or null if there is no list
     */
    public ScriptContext getSW(int idx)
    {
        return ( SWScriptContextList != null ? (ScriptContext)SWScriptContextList.get(idx) : null );
    }


    /**
     * Removes the ScriptContext object at the designated index in
     * the SI subsystem from the permanent list.
     *
     * @param idx   the index of the post-installation script to be removed
     */
    public void removeSIScriptContext(int idx)
    {
        // There is no null check, so calling this when no SI list is held throws a
        // NullPointerException.
        SIScriptContextList.remove(idx);
    }


    /**
     * Removes the ScriptContext object at the designated index in
     * the SW subsystem from the permanent list.
     *
     * @param idx   the index of the post-installation script to be removed
     */
    public void removeSWScriptContext(int idx)
    {
        SWScriptContextList.remove(idx);
    }


    /*
     * Inner class to contain post-installation script information.
     */
    public static class ScriptContext implements Comparable, Serializable
    {
        /**
         * Both fields must be non-null, because equals, hashCode and compareTo dereference them
         * without checks.
         */
        private PackagePtr m_pkgPtr = null;
        private EngPackage.InstallScript m_script = null;

        public ScriptContext(PackagePtr pkgPtr, EngPackage.InstallScript script)
        {
            m_pkgPtr = pkgPtr;
            m_script = script;
        }

        public PackagePtr getPkgPtr() { return m_pkgPtr; }
        public EngPackage.InstallScript getScript() { return m_script; }


        /*
        ** Two ScriptContext objects are equal when they refer to equal scripts of packages with equal IDs,
        ** so that ScriptContext objects loaded from the persistent store files can be matched.
        */

        public boolean equals(Object obj)
        {
            if ( obj == this )
                return true;

            if ( obj instanceof ScriptContext ) {
                ScriptContext sObj = (ScriptContext)obj;

                // Packages are matched by ID only, so contexts read back from the persistent files
                // equal live ones that share the same script and package ID.
                return ( (m_script.equals(sObj.getScript())) && (m_pkgPtr.getID().equals(sObj.getPkgPtr().getID())) );
            }

            return false;
        }

 
        /*
        ** The following hashCode() method is declared here because we've overridden the equals() method for this class.
        */

        public int hashCode()
        {
            int hash = 7;

            // For example, with a script hash of 3 and an ID hash of 5: 17*7+3 = 122, then
            // 17*122+5 = 2079.
            hash = 17 * hash + m_script.hashCode();
            hash = 17 * hash + m_pkgPtr.getID().hashCode();

            return hash;
        }


        /**
         * The ordering uses more fields than equals (path, root, VCO and type rather than the ID),
         * so two contexts that compare as 0 are not necessarily equal.
         */
        public int compareTo(Object obj)
        {
            if (obj == this) {
                return 0;
            }
            if (obj instanceof ScriptContext) {
                ScriptContext scObj = (ScriptContext) obj;

                int comparison = 0;

                // Compare the two script filenames in order to group multiple script references to the same file.
                File f1 = new File(m_script.getPath());
                File f2 = new File(scObj.m_script.getPath());
                // Sorting on the bare file name first puts references to the same script file next
                // to each other, even when their directories differ.
                comparison = f1.getName().compareTo(f2.getName());
                  
                if ( comparison == 0 )
                    comparison = m_script.getPath().compareTo(scObj.m_script.getPath());

                if ( comparison == 0 )
                    comparison = m_pkgPtr.getRoot().compareTo(scObj.m_pkgPtr.getRoot());

                if ( comparison == 0 )
                    comparison = m_pkgPtr.getVCO().compareTo(scObj.m_pkgPtr.getVCO());

                if ( comparison == 0 )
                    comparison = m_pkgPtr.getType().compareTo(scObj.m_pkgPtr.getType());

                // Negating the result gives descending order; for example, file names "b.sh" and
                // "a.sh" put "b.sh" first.
                return -comparison;			// Force sort order opposite of the normal default.
            }
            // An object that is not a ScriptContext always compares as greater.
            return 1;
        }
    }
}
