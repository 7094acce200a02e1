/*
 * Holds one shared instance that passes engine objects to the container, registry and install plan
 * singletons, and that starts install, uninstall, repair and modify tasks. Each start method picks
 * an InstallTask code from its runType, initializes the task with the session, target registry and
 * VCO name, then calls execute. shutdownAll stops the same three singletons that sendConfiguration
 * configures.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ControlPanelLog;
import com.raltetor.install.controlpanel.engine.EngineSession;
import com.raltetor.install.controlpanel.engine.EventRelay;
import com.raltetor.install.controlpanel.engine.FileCommandRunner;
import com.raltetor.install.controlpanel.engine.TargetRegistry;

import java.util.ArrayList;

/**
 * Singleton that starts install tasks and hands configuration to the control panel registries.
 */
public class PanelLauncher
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PanelLauncher instance = new PanelLauncher();

    private PanelLauncher()
    {

    }

    public static PanelLauncher getInstance()
    {
        return instance;
    }

    public void sendConfiguration(
        FileCommandRunner fileRunner,
        ControlPanelLog gpLog,
        ArrayList<EventRelay> relays)
    {
        ComponentContainer container = ComponentContainer.getInstance();
        container.setFileRunner(fileRunner);

        EngineRegistry registry = EngineRegistry.getInstance();
        registry.setLog(gpLog);
        // Relays are added in list order; calling this twice adds them again, because nothing here
        // clears earlier relays.
        for( int i=0; i < relays.size(); ++i )
        {
            InstallPlan.getInstance().addRelay(relays.get(i));
        }
    }

    public void shutdownAll()
    {
        // Shuts down the three singletons that sendConfiguration configures, in the same order.
        ComponentContainer.getInstance().shutdown();
        EngineRegistry.getInstance().shutdown();
        InstallPlan.getInstance().shutdown();
    }

    public void reset()
    {
        // nothing yet
    }

    public void startInstall(
        EngineSession session,
        TargetRegistry targetRegistry,
        String vcoName,
        int runType)
        throws Exception
    {
        InstallTask task = null;
        // runType 0 gives task code 1 and any other value gives 2; startRepair uses the same
        // mapping.
        if ( runType == 0 )
        task = new InstallTask(1);
        else
        task = new InstallTask(2);
        // The task is initialized before it runs, and exceptions from either call propagate to the
        // caller.
        task.initialize(session, targetRegistry, vcoName);
        task.execute();
    }

    public void startUninstall(
        EngineSession session,
        TargetRegistry targetRegistry,
        String vcoName,
        int runType)
        throws Exception
    {
        InstallTask task = null;
        // runType 0 gives task code 0 and any other value gives 3, the same mapping as
        // startModify.
        if ( runType == 0 )
        task = new InstallTask(0);
        else
        task = new InstallTask(3);
        task.initialize(session, targetRegistry, vcoName);
        task.execute();
    }

    public void startRepair(
        EngineSession session,
        TargetRegistry targetRegistry,
        String vcoName,
        int runType)
        throws Exception
    {
        InstallTask task = null;
        if ( runType == 0 )
        task = new InstallTask(1);
        else
        task = new InstallTask(2);
        task.initialize(session, targetRegistry, vcoName);
        task.execute();
    }

    public void startModify(
        EngineSession session,
        TargetRegistry targetRegistry,
        String vcoName,
        int runType)
        throws Exception
    {
        InstallTask task = null;
        if ( runType == 0 )
        task = new InstallTask(0);
        else
        task = new InstallTask(3);
        task.initialize(session, targetRegistry, vcoName);
        task.execute();
    }
}
