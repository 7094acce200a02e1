package com.raltetor.px.hdl;

import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.xml.PxElement;

import java.io.PrintStream;

/**
 * A signal driver that reads and writes its HDL property (the methods
 * Driver implements with @Override).
 */
public interface PxDriverII extends PxDriver {

    String getName();

    String getDriverName();

    /** Writes the driver as a property under the element. @return the property element */
    PxElement appendProperty(PxElement parentEditElement, String prefix);

    /** Writes the driver as a property under the element. */
    void appendProperty(XmlEditElementNS parentEditElement, String prefix);

    void removeProperty(PxElement parentElement);

    void setProperty(PxElement parentElement);

    void setProperty(PxElement parentElement, String[] values, String[] durations);

    /** Reads the driver from its property element. */
    void setDriver(PxElement driverPropertyElement);

    void dump(PrintStream printStream, int numTabs);
}
