/*
 * Event record that carries an integer change code, the project that changed and, optionally, the
 * design involved; the fields are set only by the constructors.
 */
package com.raltetor.PlatformExpressImpl.project;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;

public class PxProjectEventImpl implements PxProjectEvent {
	private int changeType;	
	private PxProjectImpl changedProject;
	private PxDesign modifiedChild;
	
	
	public PxProjectEventImpl(int type, PxProjectImpl p) {
		changeType = type;
		changedProject = p;
	}
	
	public PxProjectEventImpl(int type, PxProjectImpl p, PxDesign modChild) {
		changeType = type;
		changedProject = p;
		modifiedChild = modChild;	
	}

	public int getChangeType() {
		return changeType;
	}

	public PxProject getChangedProject() {
		return changedProject;
	}

	/**
	 * Returns null when the event came from the two-argument constructor, since that constructor
	 * never sets the child.
	 */
	public Object getModifiedChild() {
		return modifiedChild;
	}

}
