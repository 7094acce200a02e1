/*
 * Wraps a synthesis signal constraint: the constructor converts drive, load and timing constraints
 * into wrapper objects, and read-only getters expose them. A constraint set also supplies an id,
 * description, names and a vector, while abstraction-definition port constraints leave those null.
 * Both constructors touch shared static state. The constraint-set form may seed PxObjectXmlImpl's
 * cached objects, and the port-constraints form may rewrite PxSynthesisCellSpecificationImpl's
 * initialized flag.
 */
package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAbstractionDefPortConstraintsTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConstraintSetXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPTimingConstraintXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.component.synth.PxConstraintVectorXml;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalDriveConstraint;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalLoadConstraint;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalTimingConstraint;

import java.util.List;

public class PxSynthesisSignalConstraintImpl implements PxSynthesisSignalConstraint {

    //-----------------------------------------------------------------------
	private String constraintSetId;
	private String description;
	private String name;
	private String displayName;
	private PxConstraintVectorXml vector;
	private PxSynthesisSignalDriveConstraint driveConstraint;
	private PxSynthesisSignalLoadConstraint loadConstraint;
	private PxSynthesisSignalTimingConstraint[] timingConstraints;
	
    //-----------------------------------------------------------------------
	public PxSynthesisSignalConstraintImpl(GenSPConstraintSetXmlImpl constraintSet) {
		this.constraintSetId = constraintSet.getConstraintSetId();
		this.description = constraintSet.getDescription();
        // The flag is read before the nested drive, load and timing wrappers are built, so the
        // check at the end acts on the flag's value at entry.
        boolean updateInit2 = PxSynthesisCellSpecificationImpl.isInitialized();
		this.name = constraintSet.getName();
		this.displayName = constraintSet.getDisplayName();
		this.vector = (constraintSet.getVector() == null) ? null : new PxConstraintVectorXmlImpl(constraintSet.getVector());
		this.driveConstraint = (constraintSet.getDriveConstraint() == null) ? null : new PxSynthesisSignalDriveConstraintImpl(
		        constraintSet.getDriveConstraint());
		this.loadConstraint = (constraintSet.getLoadConstraint() == null) ? null : new PxSynthesisSignalLoadConstraintImpl(
		        constraintSet.getLoadConstraint());
		// A missing timing list becomes an empty array, so getTimingConstraints does not return
		// null for objects built this way.
		this.timingConstraints = (constraintSet.getTimingConstraint() == null) ? new PxSynthesisSignalTimingConstraint[0]
		                                                                             : loadTimingConstraints(constraintSet
		                                                                                     .getTimingConstraint());
        // Seeds PxObjectXmlImpl's cached objects with a two-element array, but only when the
        // cell-specification flag was false on entry. PxWireXmlImpl and the other constructor here
        // both test that array for null.
        if (!updateInit2) {
            PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[2]);
        }
	}
	
    //-----------------------------------------------------------------------
    public PxSynthesisSignalConstraintImpl(GenSPAbstractionDefPortConstraintsTypeXmlImpl constraints) {
        // The flag is read negated on entry, so the call at the end writes back the same value.
        // For example, if it was true, updateInit is false and setInitialized(true) restores it
        // after any change made while the nested wrappers were built.
        boolean updateInit = PxSynthesisCellSpecificationImpl.isUninitialized();
        // Port constraints carry no id, description, names or vector, so those getters return null
        // for objects built this way.
        constraintSetId = null;
        description = null;
        name = null;
        displayName = null;
        vector = null;
        driveConstraint = (constraints.getDriveConstraint() == null) ? null : new PxSynthesisSignalDriveConstraintImpl(
                constraints.getDriveConstraint());
        loadConstraint = (constraints.getLoadConstraint() == null) ? null : new PxSynthesisSignalLoadConstraintImpl(
                constraints.getLoadConstraint());
        timingConstraints = (constraints.getTimingConstraint() == null) ? new PxSynthesisSignalTimingConstraint[0]
                                                                              : loadTimingConstraints(constraints
                                                                                      .getTimingConstraint());
        // The flag is written back only when cached objects exist, which the constraint-set
        // constructor may have set.
        if (PxObjectXmlImpl.getCachedObjects() != null) {
            PxSynthesisCellSpecificationImpl.setInitialized(!updateInit);
        }
    }

    //-----------------------------------------------------------------------
	private static PxSynthesisSignalTimingConstraint[] loadTimingConstraints(List<GenSPTimingConstraintXmlImpl> timingConstraints) {
		// Wraps each parsed timing constraint in a PxSynthesisSignalTimingConstraintImpl through
		// ObjectLoader and sizes the result array to the loaded list.
		ObjectLoader<GenSPTimingConstraintXmlImpl,PxSynthesisSignalTimingConstraint> loader = new ObjectLoader<GenSPTimingConstraintXmlImpl,PxSynthesisSignalTimingConstraint>() {
		    
			@Override
			public PxSynthesisSignalTimingConstraint create(GenSPTimingConstraintXmlImpl objects) {
				return new PxSynthesisSignalTimingConstraintImpl(objects);
			}
	
		};
        List<PxSynthesisSignalTimingConstraint> constraintList = loader.load(timingConstraints);
		return constraintList.toArray(new PxSynthesisSignalTimingConstraint[constraintList.size()]);		
	}
	
    //-----------------------------------------------------------------------
	@Override
	public String getId() {
		return constraintSetId;
	}
	
    //-----------------------------------------------------------------------
	@Override
	public String getDescription() {
		return description;
	}

    //-----------------------------------------------------------------------
	@Override
	public String getName() {
		return name;
	}

    //-----------------------------------------------------------------------
	@Override
	public String getDisplayName() {
		return displayName;
	}

    //-----------------------------------------------------------------------
	@Override
	public PxConstraintVectorXml getVector() {
		return vector;
	}

    //-----------------------------------------------------------------------
	@Override
	public PxSynthesisSignalDriveConstraint getDriveConstraint() {
		return driveConstraint;
	}

    //-----------------------------------------------------------------------
	@Override
	public PxSynthesisSignalLoadConstraint getLoadConstraint() {
		return loadConstraint;
	}

    //-----------------------------------------------------------------------
	@Override
	public PxSynthesisSignalTimingConstraint[] getTimingConstraints() {
		return timingConstraints;
	}

}
