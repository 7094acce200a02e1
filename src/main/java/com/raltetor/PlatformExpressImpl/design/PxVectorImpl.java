/*
 * Holds a vector's left and right bounds in one of two modes: fixed integers given directly, or
 * integer configuration elements read through a configurable. In configured mode each getter
 * re-reads its element and caches the result in the int fields. Each setter writes through the
 * configurable's config editor before updating the cache.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;
import com.raltetor.px.xml.access.component.common.PxVectorXml;

public class PxVectorImpl implements PxVector {

	public PxVectorImpl(long left, long right) {
        // The long arguments are narrowed by a plain cast, so values outside the int range wrap;
        // for example, 4294967297L becomes 1.
        leftBound = (int) left;
        rightBound = (int) right;
    }

    public PxVectorImpl(PxConfigurable configurable, PxVectorXml vector) {
        this.leftBoundElement = vector.getLeft();
        this.rightBoundElement =  vector.getRight();
        this.configurable = configurable;
    }

	public int getLeftBound() {
        if (leftBoundElement != null) {
            try {
                // If the configured value cannot be parsed as an integer, the element's own int
                // value is used instead.
                leftBound = PxConfigUtility.getIntegerValue(configurable, leftBoundElement);
            } catch( NumberFormatException nfe ) {
                leftBound = leftBoundElement.getIntValue();
            }
        }
        return leftBound;
	}

	public void setLeftBound(int leftBound) throws PxConfigurationException {
        // Without an element or a configurable, the new bound is only cached. In configured mode a
        // later getLeftBound call re-reads the element and replaces the cached value.
        if (this.leftBoundElement != null) {
            if (configurable != null) {
                configurable.getConfigEditor().setValue(configurable.getConfigurationElement(leftBoundElement),
                                                      Integer.toString(leftBound));
            }
        }
        this.leftBound = leftBound;
	}

	public int getRightBound() {
        if (rightBoundElement != null) {
            try {
                rightBound = PxConfigUtility.getIntegerValue(configurable, rightBoundElement);
            } catch( NumberFormatException nfe ) {
                rightBound = rightBoundElement.getIntValue();
            }
        }
 
        return rightBound;
	}

	public void setRightBound(int rightBound) throws PxConfigurationException {
        if (this.rightBoundElement != null) {
            if (configurable != null) {
                configurable.getConfigEditor().setValue(configurable.getConfigurationElement(rightBoundElement), 
                        Integer.toString(rightBound));
            }
        }
        this.rightBound = rightBound;
	}

	// private data
	int leftBound = 0;
	int rightBound = 0;
    private PxIntegerConfigurableElement leftBoundElement;
    private PxIntegerConfigurableElement rightBoundElement;
    private PxConfigurable configurable;
}
