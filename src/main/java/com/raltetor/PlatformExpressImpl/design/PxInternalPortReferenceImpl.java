/*
 * References a port on a subcomponent, named by an instance reference, of the component handed to
 * the superclass. The subcomponent is looked up on each call rather than stored. Equality and
 * hashing add the component reference to the superclass fields.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxInternalPortReference;
import com.raltetor.PlatformExpress.design.PxPort;

public class PxInternalPortReferenceImpl extends PxExternalPortReferenceImpl implements PxInternalPortReference {
    private String componentReference;

    public PxInternalPortReferenceImpl(String componentRef, String portName, Integer leftBoundValue, Integer rightBoundValue, PxComponent component) {
        super(portName, leftBoundValue, rightBoundValue, component);
        this.componentReference = componentRef;
    }

    @Override
    public String getComponentReference() {
        return this.componentReference;
    }

    @Override
    public PxComponent getComponent() {
        PxComponent ifcComponent = super.getComponent();
        // The stored component is the enclosing one; the actual target is its subcomponent named
        // by componentReference, which is looked up on every call.
        return ifcComponent.getSubComponent(this.componentReference);
    }

    @Override
    public PxComponent getParentInstance() {
        return getComponent().getParentInstance();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two references are equal only when they are the same class, the superclass fields match
        // and the component reference names match.
        if (!super.equals(o)) return false;

        PxInternalPortReferenceImpl that = (PxInternalPortReferenceImpl) o;

        return this.componentReference.equals(that.componentReference);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Follows the usual 31 times result plus field pattern, so equal objects get equal hashes.
        return 31 * result + this.componentReference.hashCode();
    }

    @Override
    public PxPort getPort() {
        PxComponent ifcComponent = getComponent();

        // A component reference that names no subcomponent yields null here rather than an
        // exception.
        if (ifcComponent == null) {
            return null;
        }

        return ifcComponent.getPort(this.name);
    }

    @Override
    public String toString() {
        // Fields are joined by commas, for example "u0,clk,7,0" for port clk, bounds 7 and 0, on
        // subcomponent u0.
        return this.componentReference + "," + this.name + "," + this.left + "," + this.right;
    }
}
