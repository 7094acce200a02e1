package com.raltetor.PlatformExpress.adhoc;

import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import java.io.File;

public interface AdhocComponent {
    /**
     * Two ways to create a port: from a signal name and a direction string, or from an existing
     * PxPort and an RTLDirection.
     */
    AdhocPort createPort(String signalName, int left, int right, String direction) throws PxDesignException;
    void addSourceFile(String sourceFu) throws PxDesignException;
    AdhocPort createPort(PxPort port, int left, int right, RTLDirection direction) throws PxDesignException;
    boolean createTemplateFile(String templateFileName, boolean addMissingAdhocPorts) throws PxDesignException;
    void setIcon(String iconName) throws PxDesignException;
    String getIcon();
    File getTemplateFile();
    String getModuleName();
    String getEntityName();
    String getBody();
    String getLang();
    void setLang(String language);
    String getDisplayName();
    String getLogicalLibraryName();
    void setLogicalLibraryName(String logicalLibraryName);
    AdhocPort getPort(String name);
    AdhocPort[] getPorts();
    String[] getSourceFiles();
    /**
     * Removes the component itself. Like the other mutators, it can throw PxDesignException.
     */
    void remove() throws PxDesignException;
    void removeSourceFile(String sourceFileName) throws PxDesignException;
    void setBody(String body) throws PxDesignException;
    String getArchitectureName();
    void setArchitectureName(String name) throws PxDesignException;
    void setVHDLDeclaration(String declaration);
}
