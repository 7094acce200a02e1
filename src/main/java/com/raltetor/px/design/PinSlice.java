/*
 * Presents a bit range of a parent port as a port of its own. Name, signal name, id and direction
 * come straight from the parent, while width and vector come from the slice's two bounds. Id and
 * direction cast the parent to PxPortII, so a parent without it fails there with a
 * ClassCastException. Vector, default value and the logical-direction flag are passed through only
 * when the parent is an RTLPort; otherwise they are null, or false. The slice reports no driver,
 * no synthesis constraints and an offset of zero.
 */
package com.raltetor.px.design;

import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.PlatformExpressImpl.design.PxAbstractPort;
import com.raltetor.PlatformExpressImpl.design.PxPhysicalPortII;
import com.raltetor.PlatformExpressImpl.design.PxPortII;
import com.raltetor.PlatformExpressImpl.design.PxVectorImpl;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;

/**
 * A bit slice of a parent port, exposed as a port of its own.
 */
public class PinSlice extends PxAbstractPort implements PxPhysicalPortII, RTLPort
{
    /**
     * Bounds are stored in the order given, so either may be the larger: 7..0 and 0..7 are both
     * kept as passed.
     */
    private int      leftBound, rightBound;
    private PxPort   parent;

    /**
     *   Constructs a new slice of the given port.
     *
     *   @param parent The port being sliced.
     *   @param leftBound The left bound of the slice.
     *   @param rightBound The right bound of the slice.
     */
    public PinSlice(PxPort parent, int leftBound, int rightBound)
    {
        // Owner and static data are taken from the parent, so the slice shares them rather than
        // having its own.
        super(parent.getOwner(), parent.getStaticData());
        this.parent = parent;
        this.leftBound = leftBound;
        this.rightBound = rightBound;
    }

    public int getLeftBound()
    {
        return leftBound;
    }

    public int getRightBound()
    {
        return rightBound;
    }

    public void setOffset(int offset)
    {
        // For now this does nothing
    }

    public PxPort getParent()
    {
        return this.parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSignalName()
    {
        return parent.getSignalName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName()
    {
        return parent.getName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId()
    {
        return ((PxPortII)parent).getId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RTLDirection getDirection()
    {
        // Same cast as getId: the parent must implement PxPortII.
        return ((PxPortII)parent).getDirection();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PxVector getVector()
    {
        // The vector is built from the slice's own bounds, not the parent's vector, and only for
        // RTLPort parents.
        if (parent instanceof RTLPort) {
            return new PxVectorImpl(leftBound, rightBound);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getWidth()
    {
        // Works for either bound order: bounds 7 and 4 give 7 - 4 + 1 = 4, as do 4 and 7; bounds 3
        // and 3 give a single bit.
        return (Math.max(leftBound, rightBound) -
                Math.min(leftBound, rightBound) + 1);
    }

    @Override
    public int getOffset()
    {
        // Always zero, since setOffset stores nothing.
        return 0;
    }

    @Override
    public boolean isGeneratedDriver()
    {
        return false;
    }

    @Override
    public boolean isBitSelect()
    {
        // A slice always reports itself as a bit select.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDefaultValue()
    {
        if (parent instanceof RTLPort) {
            return ((RTLPort)parent).getDefaultValue();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PxSynthesisSignalConstraint[] getSynthesisSignalConstraints()
    {
        return new PxSynthesisSignalConstraint[0];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDefaultValue(String value) throws PxDesignException
    {
        try {
            // With a parent that is not an RTLPort the value is dropped without error.
            if (parent instanceof RTLPort) {
                ((RTLPort)parent).setDefaultValue(value);
            }

        } catch (PxDesignException pdex) {
            // The caught exception is rethrown unchanged.
            throw asDesignException(pdex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAllLogicalDirectionsAllowed()
    {
        if (parent instanceof RTLPort) {
            return ((RTLPort)parent).isAllLogicalDirectionsAllowed();
        }

        return false;
    }

    public PxDriver getDriver()
    {
        return null;
    }

    public String toString() {
        // Prints the parent's name, so every slice of one port prints the same text.
        return this.getName();
    }

    public boolean equals(Object obj) {
        // The parent is compared by reference and the bounds in order, so 7..0 and 0..7 of one
        // port are not equal.
        if ((obj instanceof PinSlice) &&
            (((PinSlice) obj).getParent() == this.getParent()) &&
            (((PinSlice) obj).getLeftBound() == this.getLeftBound()) &&
            (((PinSlice) obj).getRightBound() == this.getRightBound())) {
            return true;
        }
        return false;
    }
    private static PxDesignException asDesignException(PxDesignException ex)
    {
        return ex;
    }

}
