/*
 * Holds a direction together with a vector built from the given bounds; without bounds, the vector
 * is built with bounds 0 and 0.
 */
package com.raltetor.PlatformExpressImpl.rtl;

import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpressImpl.design.PxVectorImpl;

public class RtlConfiguration {

	private PxVector vector;
	private RTLDirection direction;

	/**
	 * Package-private, so only code in this package can create configurations.
	 */
	RtlConfiguration(RTLDirection dir, int leftBounds, int rightBounds) {
		this.direction = dir;
		this.vector = new PxVectorImpl(leftBounds, rightBounds);
	}

	RtlConfiguration(RTLDirection dir) {
		this.direction = dir;
		this.vector = new PxVectorImpl(0L,0L);
	}

	public RTLDirection getDirection() {
		return direction;
	}
	
	public PxVector getVector() {
		return vector;
	}

}
