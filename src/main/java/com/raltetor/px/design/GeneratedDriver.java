package com.raltetor.px.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpressImpl.designData.xml.rtl.RTLPortXml;
import com.raltetor.PlatformExpressImpl.rtl.RTLPortImpl;

import java.util.Collection;

public class GeneratedDriver extends RTLPortImpl implements GeneratedDriverIfc {

    // Name of this driver
    private String name;
    
    // Width (SV Bit Length) of this driver
    private int width;

    // Driver assigned to this generated driver
    private PxDriver driver = null;
    
    // Marks this driver as generated
    private boolean generated;
    
    private Collection<PxLogicalPort> mappedLogicalPins;
    
    /**
     * Create a generated driver instance
     * @param name The name of this generated driver
     * @param width The SV Bit Length of this generated driver
     * @param comp The hardware component for which this is a generated driver
     * @param mappedLogicalPins A collection of each logical pin which is being mapped to this generated driver
     */
    public GeneratedDriver(String name, int width, PxComponent comp, Collection<PxLogicalPort> mappedLogicalPins) {
        super(comp,null);     
        this.name = name;
        this.width = width;
        generated = true;
        this.mappedLogicalPins = mappedLogicalPins;
    }
    
    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getSignalName() {
        return this.getOwner().getValidHdlName() + "_" + this.getName();
    }
    
    @Override
    public RTLDirection getDirection() {
        return RTLDirection.OUT;
    }
    
    @Override
    public int getWidth() {
        return this.width;
    }
    
    @Override
    public int getLeftBound() {
        // For a 1 bit wide bus, the left bound equals the right bound
        // For a multibit bus, the left bound is the width minus 1 for RTL, due to 0 bounding
        int leftBound = 0;
        if (this.getWidth() > 0) {
            leftBound = this.getWidth() - 1;
        }
        return leftBound;
    }
    
    @Override
    public int getRightBound() {
        // For a 1 bit wide bus, the left bound equals the right bound
        // For a multibit bus, the right bound is zero for RTL.
        return 0;
    }
    
    @Override
    public boolean isGeneratedDriver() {
        return true;
    }
    
    @Override
    public void setDriver(PxDriver driver) {
        this.driver = driver;
    }
    
    @Override
    public PxDriver getDriver() {
        return this.driver;
    }

    /**
     * Generated drivers cannot have a default value
     */
    @Override
    public String getDefaultValue() {
        return "";
    }

    /**
     * Returns a collection of each logical pin which is being mapped to this generated driver
     * @returns mappedLogicalPins
     */
    public Collection<PxLogicalPort> getMappedLogicalPins() {

        return this.mappedLogicalPins;
    }

    /**
     * Not applicable to generated drivers
     */
    public RTLPortXml getPinData() {
        return null;
    }
    
    /**
     * Not applicable to generated drivers
     */
    @Override
    public int getOffset() {
        return 0;
    }
    
    
    @Override
    public int hashCode() {
        return this.getSignalName().hashCode();
    }
    
    /**
     * Compares by the base port data and the signal name
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A generated driver is only equal to another generated driver
        if (!(obj instanceof GeneratedDriver)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        GeneratedDriver driver = (GeneratedDriver)obj;
        if (!this.getSignalName().equals(driver.getSignalName())) {
        	return false;
        }
        return true;
    }
}
