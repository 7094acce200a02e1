package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.CommandLineOptions;
import com.raltetor.install.controlpanel.engine.EngineItem;
import com.raltetor.install.controlpanel.engine.EngineSource;
import com.raltetor.install.controlpanel.engine.InstallTarget;
import com.raltetor.install.controlpanel.engine.InstallTaskRunner;

import java.util.ArrayList;

/**
 * Facade through which the control panel starts install operations and
 * initializes and shuts down the install engine level singletons.
 *
 */
public class ControlPanelFacade {

    // the only instance of ControlPanelFacade
    private final static ControlPanelFacade instance = new ControlPanelFacade();

    private ControlPanelFacade() {
    }

    /**
     * Get the only instance of ControlPanelFacade. Enforces the singleton
     * pattern.
     * 
     * @return ControlPanelFacade
     */
    public static ControlPanelFacade getInstance() {
	return instance;
    }

    /**
     * Run an install.
     * 
     * @param es the EngineSource
     * @param it the InstallTarget
     * @param platform the platform
     * @param runType 0 for the first mode, any other value for the second
     */
    public void install(
	    EngineSource       es,
	    InstallTarget      it,
	    String             platform,
	    int                runType)
    throws Exception {
	Object bundle = null;
	ComponentUtil compUtil = null;
	if (0 == runType) {
	    compUtil = new ComponentUtil(1);
	} else {
	    compUtil = new ComponentUtil(2);
	}
	compUtil.configure(es, it, platform);
	compUtil.execute();
    }

    /**
     * Run a remove.
     * 
     * @param es the EngineSource
     * @param it the InstallTarget
     * @param platform the platform
     * @param runType 0 for the first mode, any other value for the second
     */
    public void remove(
	    EngineSource    es,
	    InstallTarget   it,
	    String          platform,
	    int             runType) 
    throws Exception {
	Object bundle = null;
	ComponentUtil compUtil = null;
	if (0 == runType) {
	    compUtil = new ComponentUtil(0);
	} else {
	    compUtil = new ComponentUtil(3);
	}
	compUtil.configure(es, it, platform);
	compUtil.execute();
    }

    /**
     * Run an upgrade.
     * 
     * @param es the EngineSource
     * @param it the InstallTarget
     * @param platform the platform
     * @param runType 0 for the first mode, any other value for the second
     */
    public void upgrade(
	    EngineSource es,
	    InstallTarget it,
	    String platform,
	    int runType)
    throws Exception {
	Object bundle = null;
	ComponentUtil compUtil = null;
	if (0 == runType) {
	    compUtil = new ComponentUtil(1);
	} else {
	    compUtil = new ComponentUtil(2);
	}
	compUtil.configure(es, it, platform);
	compUtil.execute();
    }

    /**
     * Run a repair.
     * 
     * @param es the EngineSource
     * @param it the InstallTarget
     * @param platform the platform
     * @param runType 0 for the first mode, any other value for the second
     */
    public void repair(
	    EngineSource    es,
	    InstallTarget   it,
	    String          platform,
	    int             runType)
    throws Exception {
	Object bundle = null;
	ComponentUtil compUtil = null;
	if (0 == runType) {
	    compUtil = new ComponentUtil(0);
	} else {
	    compUtil = new ComponentUtil(3);
	}
	compUtil.configure(es, it, platform);
	compUtil.execute();
    }

    /**
     * Pass on the initialization message to all of the appropriate singletons.
     * 
     * @param task InstallTaskRunner
     * @param ewOpts contains command line options
     * @param configFiles a list of install configuration files
     */
    public void initialize(
	    InstallTaskRunner task,
	    CommandLineOptions ewOpts,
	    ArrayList<EngineItem> configFiles) {
	TaskRunnerRegistry.getInstance().initialize(task);
	EngineNode.getInstance().initialize(ewOpts);
	for (int i = 0; i < configFiles.size(); i++) {
	    EngineItemQueue.getInstance().add(configFiles.get(i));
	}
    }
    
    /**
     * Pass on the shutdown message to all of the appropriate singletons.
     */
    public void shutdown() {
	TaskRunnerRegistry.getInstance().shutdown();
	EngineNode.getInstance().shutdown();
	EngineItemQueue.getInstance().shutdown();
    }
    
    /**
     * This is a hook to clear any cached resources when the ControlPanel is
     * closed. Currently this is not doing anything.
     */
    public void releaseResources() {}
}
