package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPServiceTypeDefXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPTransTypeDefXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPWireTypeDefXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.component.model.PxTypeDefXml;

/**
 * A type definition of a port (wire or transactional) or of a service: the type name, whether the
 * type is constrained, and the files and views that define it.
 */
public class PxTypeDefXmlImpl implements PxTypeDefXml {

    private String typeName;
    private boolean constrained;
    private String[] typeDefinitions;
    private String[] viewNameRefs;

    /**
     * Wire, transactional and service type definitions are separate element classes with the same
     * shape, hence three constructors.
     */
    public PxTypeDefXmlImpl(GenSPWireTypeDefXmlImpl typeDef) {
        // The typeName element is dereferenced without a check, so a definition without one throws
        // NullPointerException.
        typeName = typeDef.getTypeName().getValue();
        // An absent constrained attribute is read as false.
        constrained = Boolean.TRUE.equals(typeDef.getTypeName().isConstrained());
        typeDefinitions = XmlUtils.getStrings(typeDef.getTypeDefinition());
        viewNameRefs = XmlUtils.getStrings(typeDef.getViewNameRef());
    }

    public PxTypeDefXmlImpl(GenSPTransTypeDefXmlImpl typeDef) {
        typeName = typeDef.getTypeName().getValue();
        constrained = Boolean.TRUE.equals(typeDef.getTypeName().isConstrained());
        typeDefinitions = XmlUtils.getStrings(typeDef.getTypeDefinition());
        viewNameRefs = XmlUtils.getStrings(typeDef.getViewNameRef());
    }

    public PxTypeDefXmlImpl(GenSPServiceTypeDefXmlImpl typeDef) {
        typeName = typeDef.getTypeName().getValue();
        constrained = Boolean.TRUE.equals(typeDef.getTypeName().isConstrained());
        typeDefinitions = XmlUtils.getStrings(typeDef.getTypeDefinition());
        // A service type definition names no views.
        viewNameRefs = new String[0];
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public boolean isConstrained() {
        return constrained;
    }

    @Override
    public String[] getTypeDefinitions() {
        return typeDefinitions;
    }

    @Override
    public String[] getViewNameRefs() {
        return viewNameRefs;
    }
}
