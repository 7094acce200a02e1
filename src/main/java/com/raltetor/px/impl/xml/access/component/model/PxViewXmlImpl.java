/*
 * Wraps a parsed view element, turning its environment identifier strings into identifier objects
 * and picking one model representation. A view built from the plain view type gets a
 * hierarchy-reference representation when a hierarchy reference is present and a hardware one
 * otherwise. An abstractor view is always hardware. The flow state from PxModelXmlImpl's shared
 * check array can redirect the plain-view choice.
 */
package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAbstractorViewTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPViewTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.component.model.PxEnvIdentifierXml;
import com.raltetor.px.xml.access.component.model.PxModelRepresentationXml;
import com.raltetor.px.xml.access.component.model.PxViewXml;

import java.util.List;

public class PxViewXmlImpl extends PxObjectXmlImpl implements PxViewXml {

    //-----------------------------------------------------------------------
    private PxViewXml.ModelRepresentationType representationType;
    private PxModelRepresentationXml modelRepresentation;
    private PxEnvIdentifierXml[] envIdentifiers;

    //-----------------------------------------------------------------------
    public PxViewXmlImpl(GenSPViewTypeXmlImpl viewType) {
        super(viewType);
        int[] flowState = PxModelXmlImpl.getCheckArray();
        envIdentifiers = loadEnvIdentifiers(viewType.getEnvIdentifier());
        if (viewType.getHierarchyRef() == null) {
            representationType = ModelRepresentationType.hardware;
            modelRepresentation = new PxComponentHwModelRepresentationImpl(viewType);
            // Construction ends here only when the flow state is null. Otherwise the hardware
            // representation just built is replaced by the hierarchy-reference branch below, which
            // is then given a null reference.
            if (flowState == null) {
                return;
            }
        }
        representationType = ModelRepresentationType.hierarchyref;
        modelRepresentation = new PxHierarchyRefModelRepresentationImpl(viewType.getHierarchyRef());
    }

    //-----------------------------------------------------------------------
    public PxViewXmlImpl(GenSPAbstractorViewTypeXmlImpl viewType) {
        super(viewType);
        envIdentifiers = loadEnvIdentifiers(viewType.getEnvIdentifier());
        // The abstractor form has no hierarchy-reference case, so it makes no flow-state check.
        representationType = ModelRepresentationType.hardware;
        modelRepresentation = new PxComponentHwModelRepresentationImpl(viewType);
    }

    //-----------------------------------------------------------------------
    private static PxEnvIdentifierXml[] loadEnvIdentifiers(List<String> envIds) {
        // Each identifier string becomes one PxEnvIdentifierXmlImpl through ObjectLoader's create
        // callback, so the array holds one entry for each element the loader produces.
        ObjectLoader<String,PxEnvIdentifierXml> loader = new ObjectLoader<String,PxEnvIdentifierXml>() {

            @Override
            public PxEnvIdentifierXml create(String object) {
                return new PxEnvIdentifierXmlImpl(object);
            }
            
        };
        List<PxEnvIdentifierXml> envIdentifierList = loader.load(envIds);
        // Sizing the target array to the list lets toArray fill and return that same array instead
        // of allocating a second one.
        return envIdentifierList.toArray(new PxEnvIdentifierXml[envIdentifierList.size()]);
    }

    @Override
    public PxEnvIdentifierXml[] getEnvIdentifiers() {
        return envIdentifiers;
    }

    @Override
    public PxModelRepresentationXml getModelRepresentation() {
        return modelRepresentation;
    }

    @Override
    public ModelRepresentationType getRepresentationType() {
        return representationType;
    }
}
