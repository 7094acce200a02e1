package com.raltetor.px.impl.xml.access.component.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAbstractorBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPVectorXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxIntegerConfigurableElementImpl;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;
import com.raltetor.px.xml.access.component.common.PxVectorXml;

/**
 * A vector: its left and right bounds as configurable integers. It is read from a port's vector
 * or from the vector of a logical port in a port map.
 */
public class PxVectorXmlImpl implements PxVectorXml {

    /**
     * Set only in the constructors and never null, since every constructor wraps both bounds.
     */
    private PxIntegerConfigurableElement left;
    private PxIntegerConfigurableElement right;

    /**
     * Each schema context has its own generated vector type, so there is one constructor per type.
     * All of them read left and right in the same way. No order between left and right is
     * enforced; both are stored as given.
     */
    public PxVectorXmlImpl(GenSPVectorXmlImpl vector) {
        left = new PxIntegerConfigurableElementImpl(vector.getLeft());
        right = new PxIntegerConfigurableElementImpl(vector.getRight());
    }

    public PxVectorXmlImpl(
            GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl vector) {
        left = new PxIntegerConfigurableElementImpl(vector.getLeft());
        right = new PxIntegerConfigurableElementImpl(vector.getRight());
    }

    public PxVectorXmlImpl(
            GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl.GenSPLogicalPortXmlImpl.GenSPVectorXmlImpl vector) {
        left = new PxIntegerConfigurableElementImpl(vector.getLeft());
        right = new PxIntegerConfigurableElementImpl(vector.getRight());
    }

    @Override
    public PxIntegerConfigurableElement getLeft() {
        return left;
    }

    @Override
    public PxIntegerConfigurableElement getRight() {
        return right;
    }
}
