package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.engine.DeinstallLogEngine;
import com.raltetor.install.controlpanel.engine.ErrorLogEngine;
import com.raltetor.install.controlpanel.engine.TodoLogEngine;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;

import java.util.ArrayList;

/**
 * This class acts as a manager of access to all scripting classes.
 */

public class Scripter
{
    /** This singleton instance of the Scripter class. */
    private static final Scripter INSTANCE = new Scripter();

    // Private constructor prevents multiple instantiation of this class.
    private Scripter()
    {
    }

    /** Get the singleton instance of the Scripter class. */
    public static Scripter getInstance()
    {
        return INSTANCE;
    }


    /**
     * Launch the requested set of post-installation scripts from the provided source and target repositories.
     *
     * @param srcRepo   a reference to a SourceRepository providing
     *                  the methods necessary to access the post-install scripts from the source repository
     * @param targetSet an ArrayList of references to TargetRepository instances
     *                  providing the methods necessary to access
     *                  the post-install scripts from each target repository
     * @param engineID  a String denoting the install engine operation currently in use
     * @param scope     an integer selecting the launch mode; 0 selects one mode, any other value the other
     *
     * @exception Exception if an unrecoverable error occurs launching the scripts
     */
    public void launchPostInstalls(SourceRepository srcRepo, ArrayList<TargetRepository> targetSet, String engineID, int scope) throws Exception
    {
        // Each call builds a new launcher and frees it afterwards; if launchScripts throws,
        // freeResources is not called.
        ScriptLauncher launcher = null;

        // A scope of 0 selects launcher mode 1; any other value selects mode 2.
        if ( scope == 0 )
            launcher = new ScriptLauncher(1);
        else
            launcher = new ScriptLauncher(2);

        launcher.launchScripts(srcRepo, targetSet, engineID);

        launcher.freeResources();
    }


    /**
     * Launch the requested set of pre-installation scripts from the provided source and target repositories.
     *
     * @param srcRepo   a reference to a SourceRepository providing
     *                  the methods necessary to access the pre-install scripts from the source repository
     * @param targetSet an ArrayList of references to TargetRepository instances
     *                  providing the methods necessary to access
     *                  the pre-install scripts from each target repository
     * @param engineID  a String denoting the install engine operation currently in use
     * @param scope     an integer selecting the launch mode; 0 selects one mode, any other value the other
     *
     * @exception Exception if an unrecoverable error occurs launching the scripts
     */
    public void launchPreInstalls(SourceRepository srcRepo, ArrayList<TargetRepository> targetSet, String engineID, int scope) throws Exception
    {
        ScriptLauncher launcher = null;

        // The pre-install modes are 0 and 3, which are different from the post-install pair of 1
        // and 2.
        if ( scope == 0 )
            launcher = new ScriptLauncher(0);
        else
            launcher = new ScriptLauncher(3);

        launcher.launchScripts(srcRepo, targetSet, engineID);

        launcher.freeResources();
    }


    /**
     * Read the todo, error and deinstall log files into the provided engines.
     */
    public void readLogFiles(TodoLogEngine todoEngine, ErrorLogEngine errEngine, ArrayList<DeinstallLogEngine> dilEngContainer)
    {
        TodoLogReader.getInstance().readLog(todoEngine);
        ErrorLogReader.getInstance().readLog(errEngine);
        // Each deinstall engine is filled by the same DeinstallLogReader singleton, one engine at
        // a time and in list order.
        for ( int idx=0; idx < dilEngContainer.size(); idx++ ) {
            DeinstallLogReader.getInstance().readLog(dilEngContainer.get(idx));
        }
    }


    public void removeLogFiles()
    {
        TodoLogReader.getInstance().removeLog();
        ErrorLogReader.getInstance().removeLog();
        DeinstallLogReader.getInstance().removeLog();
    }


    /** Free any allocated resources */
    public void freeResources()
    {
    }
}
