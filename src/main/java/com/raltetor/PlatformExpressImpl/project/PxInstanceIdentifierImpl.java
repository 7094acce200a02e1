/*
 * Identifies a design instance by the id of its root design plus an instance name. Equality,
 * hashing and toString all combine these two values, and isValid checks that both are usable.
 */
package com.raltetor.PlatformExpressImpl.project;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.common.utility.StringUtility;

public class PxInstanceIdentifierImpl {

	VLNVT rootDesignId;
	String instanceName;
	
	public PxInstanceIdentifierImpl(VLNVT rootDesignId, String instanceName) {
		this.rootDesignId = rootDesignId;
		this.instanceName = instanceName;
	}

	public VLNVT getRootDesignId() {
		return rootDesignId;
	}

	public String getInstanceName() {
		return instanceName;
	}
	
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PxInstanceIdentifierImpl)) {
			return false;
		}
		PxInstanceIdentifierImpl other = (PxInstanceIdentifierImpl)obj;
		
		// Both fields must be non-null here and in hashCode, or a NullPointerException is thrown.
		// Run isValid first if they may be missing.
		if (!this.instanceName.equals(other.instanceName)) {
			return false;
		}
		if (!this.rootDesignId.equals(other.rootDesignId)) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// For example, with a root hash of 2 and a name hash of 5, the result is 29 * 2 + 5 = 63.
		return 29 * rootDesignId.hashCode() + instanceName.hashCode();
	}
	
	public String toString() {
		return rootDesignId.toString() + ':' + instanceName;
	}
	
	public boolean isValid() {
		// The name must pass StringUtility.isValidNonWhiteString, and the root id must be present.
		if (    (rootDesignId == null)
			|| !StringUtility.isValidNonWhiteString(instanceName)
		) {
			return false;
		}
		return true;
	}

	/**
	 * The name is part of hashCode, so renaming an object that is already a key in a hash-based
	 * collection leaves it filed under its old hash.
	 */
	public void setInstanceName(String newName) {
		instanceName = newName;
	}
}
