package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.engine.DeinstallLogEngine;
import com.raltetor.install.controlpanel.engine.ErrorLogEngine;
import com.raltetor.install.controlpanel.engine.TodoLogEngine;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;

public class Scripter
{
    // Singleton pattern
    private static final Scripter INSTANCE = new Scripter();
    
    //
    //  Constructor
    //
    private Scripter()
    {
    }
    
    //
    //  Static method to get only instance of Scripter
    //
    public static Scripter getInstance()
    {
        return INSTANCE;
    }
    
    public void launchPostInstalls(SourceRepository sourceRepository, TargetRepository targetRepository, String attrsFileLocation, int groupNumber) throws Exception
    {
        ScriptLauncher launcher = null;
        
        // A groupNumber of 0 selects launcher argument 1, and any other value, negatives included,
        // selects 2.
        if (groupNumber == 0)
        {
        	launcher = new ScriptLauncher(1);
        }
        else
        {
        	launcher = new ScriptLauncher(2);
        }
        
        launcher.launchScripts(sourceRepository, targetRepository, attrsFileLocation);
        
        // Reached only if launchScripts returns normally; if it throws, the exception goes to the
        // caller and this call is skipped.
        launcher.freeResources();
    }
    
    public void launchPreInstalls(SourceRepository sourceRepository, TargetRepository targetRepository, String attrsFileLocation, int groupNumber) throws Exception
    {
        ScriptLauncher launcher = null;
        
        // A groupNumber of 0 selects launcher argument 0, and any other value selects 3.
        if (groupNumber == 0)
        {
        	launcher = new ScriptLauncher(0);
        }
        else
        {
        	launcher = new ScriptLauncher(3);
        }
        
        launcher.launchScripts(sourceRepository, targetRepository, attrsFileLocation);
        
        launcher.freeResources();
    }
    
    public void readLogFiles(TodoLogEngine todoEngine, 
    						 ErrorLogEngine errorEngine, 
							 DeinstallLogEngine deinstallEngine)
    {
		TodoLogReader.getInstance().readLog(todoEngine);
		ErrorLogReader.getInstance().readLog(errorEngine);
		DeinstallLogReader.getInstance().readLog(deinstallEngine);
    }
    
    public void removeLogFiles()
    {
        TodoLogReader.getInstance().removeLog();
        ErrorLogReader.getInstance().removeLog();
        DeinstallLogReader.getInstance().removeLog();
    }
    
    /**
     * Holds nothing, so there is nothing to release.
     */
    public void freeResources()
    {
    }
}
