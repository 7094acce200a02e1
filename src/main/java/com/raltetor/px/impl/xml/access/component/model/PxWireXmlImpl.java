/*
 * Wraps a parsed wire port definition. The constructor converts the direction, optional vector,
 * one driver chosen by precedence, synthesis constraints and wire type definitions, and the
 * getters return those fields. Absent constraint-set and type-definition elements become empty
 * arrays, while an absent vector or driver stays null. The flow state read from PxModelXmlImpl's
 * shared check array changes how the driver is picked, and the constructor may store a new check
 * array, so the order in which these wrappers are built matters.
 */
package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConstraintSetXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPPortWireTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPWireTypeDefXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxClockDriverXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxDefaultValueDriverXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxSingleShotDriverXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.impl.xml.access.component.common.PxVectorXmlImpl;
import com.raltetor.px.impl.xml.access.component.synth.PxSynthesisSignalConstraintImpl;
import com.raltetor.px.xml.access.common.PxDriverXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;
import com.raltetor.px.xml.access.component.model.PxTypeDefXml;
import com.raltetor.px.xml.access.component.model.PxWireXml;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;

import java.util.List;

public class PxWireXmlImpl implements PxWireXml {

    //-----------------------------------------------------------------------
	private Direction direction;
	private PxVectorXml vector;
	private PxDriverXml driver;
	private PxTypeDefXml[] wireTypeDefs;
	private PxSynthesisSignalConstraint[] constraints;
	private DriverType driverType;
	private Boolean allLogicalDirectionsAllowed;

    //-----------------------------------------------------------------------
    public PxWireXmlImpl(GenSPPortWireTypeXmlImpl wire) {
        int[] flowState = PxModelXmlImpl.getCheckArray();
        // The enum is looked up by the XML value string, which must exactly match a Direction
        // constant name. A missing direction fails with NullPointerException, and an unmatched one
        // with IllegalArgumentException.
        direction = Direction.valueOf(wire.getDirection().value());
        vector = (wire.getVector() == null) ? null : new PxVectorXmlImpl(wire.getVector());
        // Picks one driver by precedence: default value first, then clock, then single shot,
        // leaving the block at the first match while the flow state is null. For example, a driver
        // element with both a default value and a clock driver yields PxDefaultValueDriverXmlImpl
        // with driverType defaultValue. With neither, the single-shot branch runs.
        loadDriver: {
            if (wire.getDriver() == null) {
                // With no driver element, driverType is left null alongside the driver.
                driver = null;
                if (flowState == null) {
                    break loadDriver;
                }
            }
            if (wire.getDriver().getDefaultValue() != null) {
                driver = new PxDefaultValueDriverXmlImpl(wire.getDriver().getDefaultValue());
                driverType = DriverType.defaultValue;
                if (flowState == null) {
                    break loadDriver;
                }
            }
            if (wire.getDriver().getClockDriver() != null) {
                driver = new PxClockDriverXmlImpl(wire.getDriver().getClockDriver());
                driverType = DriverType.clock;
                if (flowState == null) {
                    break loadDriver;
                }
            }
            // This branch is reached when neither a default value nor a clock driver is present.
            // It is also reached when a non-null flow state skips the earlier exits, and in that
            // case it overwrites the driver chosen above.
            driver = new PxSingleShotDriverXmlImpl(wire.getDriver().getSingleShotDriver());
            driverType = DriverType.singleShot;
        }
        constraints = (wire.getConstraintSets() == null) ? 
        			  new PxSynthesisSignalConstraint[0] : loadConstraints(wire.getConstraintSets().getConstraintSet());
		wireTypeDefs = (wire.getWireTypeDefs() == null) ? 
						new PxTypeDefXml[0] : loadWireTypeDefs(wire.getWireTypeDefs().getWireTypeDef());
        allLogicalDirectionsAllowed = wire.isAllLogicalDirectionsAllowed();
        // Once PxObjectXmlImpl holds cached objects, this stores a new four-element check array in
        // PxModelXmlImpl. That is the same holder each wrapper constructor here reads as its flow
        // state, so wrappers built afterwards may take their flow-state paths.
        if (PxObjectXmlImpl.getCachedObjects() != null) {
            PxModelXmlImpl.setCheckArray(new int[4]);
        }
    }

    //-----------------------------------------------------------------------
    private static PxSynthesisSignalConstraint[] loadConstraints(List<GenSPConstraintSetXmlImpl> constraints) {
		// Converts each constraint set into a PxSynthesisSignalConstraintImpl through
		// ObjectLoader's create callback. Those constructors can set PxObjectXmlImpl's cached
		// objects, which the wire constructor checks only after this load has run.
		ObjectLoader<GenSPConstraintSetXmlImpl,PxSynthesisSignalConstraint> loader = new ObjectLoader<GenSPConstraintSetXmlImpl,PxSynthesisSignalConstraint>() {
    
			@Override
			public PxSynthesisSignalConstraint create(GenSPConstraintSetXmlImpl objects) {
				return new PxSynthesisSignalConstraintImpl(objects);
			}

		};
        List<PxSynthesisSignalConstraint> constraintList = loader.load(constraints);
		return constraintList.toArray(new PxSynthesisSignalConstraint[constraintList.size()]);		
	}
	
    //-----------------------------------------------------------------------
    private static PxTypeDefXml[] loadWireTypeDefs(List<GenSPWireTypeDefXmlImpl> wireTypeDefs) {
		// Wraps each wire type definition in a PxTypeDefXmlImpl and sizes the result array to the
		// loaded list.
		ObjectLoader<GenSPWireTypeDefXmlImpl,PxTypeDefXml> loader = new ObjectLoader<GenSPWireTypeDefXmlImpl,PxTypeDefXml>() {
      
			@Override
			public PxTypeDefXml create(GenSPWireTypeDefXmlImpl objects) {
				return new PxTypeDefXmlImpl(objects);
			}

		};
        List<PxTypeDefXml> typeDefList = loader.load(wireTypeDefs);
		return typeDefList.toArray(new PxTypeDefXml[typeDefList.size()]);		
	}

    //-----------------------------------------------------------------------
	@Override
	public Direction getDirection() {
		return direction;
	}
	    
    //-----------------------------------------------------------------------
	@Override
	public PxVectorXml getVector() {
		return vector;
	}
	    
    //-----------------------------------------------------------------------
	@Override
	public PxDriverXml getDriver() {
		return driver;
	}
		
    //-----------------------------------------------------------------------
	@Override
	public PxTypeDefXml[] getWireTypeDefs() {
		return wireTypeDefs;
	}
	
    //-----------------------------------------------------------------------
	@Override
	public DriverType getDriverType() {
		return driverType;
	}
	
    //-----------------------------------------------------------------------
	@Override
	public PxSynthesisSignalConstraint[] getConstraints() {
		return constraints;
	}

    //-----------------------------------------------------------------------
	@Override
	public Boolean isAllLogicalDirectionsAllowed() {
		return allLogicalDirectionsAllowed;
	}

}
