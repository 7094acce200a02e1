/*
 * Exposes a toolset's file builders, configurator reference, linker command and linker flags by
 * passing each getter straight through to the wrapped PxToolsetXml, with no state of its own.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpressImpl.designData.xml.PxToolsetXml;

/**
 * Gives access to the information in a {@link PxToolsetXml}.
 */
public class PxToolsetImpl implements PxToolsetII {

	public PxToolsetImpl(PxToolsetXml toolsetXml) {
		this.toolsetXml = toolsetXml;
	}

	public PxFileBuilder[] getFileBuilders() {
		return toolsetXml.getFileBuilders();
	}

	public String getConfiguratorRef() {
		return toolsetXml.getConfiguratorRef();
	}

	public String getLinkerCommand() {
        return toolsetXml.getLinkerCommand();
	}

	public String getLinkerFlags() {
        return toolsetXml.getLinkerFlags();
	}

    
	// private data
    PxToolsetXml toolsetXml = null;

}
