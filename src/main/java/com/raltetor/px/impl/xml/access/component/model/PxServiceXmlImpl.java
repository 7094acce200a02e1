package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPPortTransactionalTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPServiceTypeDefXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.component.model.PxServiceXml;
import com.raltetor.px.xml.access.component.model.PxTypeDefXml;

import java.util.List;

/**
 * The service of a transactional port: its initiative and its service type definitions. The
 * vendor extensions are read by PxObjectXmlImpl.
 */
public class PxServiceXmlImpl extends PxObjectXmlImpl implements PxServiceXml {

    private String initiative;
    private PxTypeDefXml[] serviceTypeDefs;

    public PxServiceXmlImpl(GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl service) {
        super(service);
        initiative = service.getInitiative();
        // A missing serviceTypeDefs wrapper gives an empty array. A wrapper that is present has
        // its list read without a null check.
        serviceTypeDefs = service.getServiceTypeDefs() == null ? new PxTypeDefXml[0]
                : loadTypeDefs(service.getServiceTypeDefs().getServiceTypeDef());
    }

    /**
     * Creates one PxTypeDefXmlImpl per element through its service constructor, so every entry has
     * an empty view reference list.
     */
    private static PxTypeDefXml[] loadTypeDefs(List<GenSPServiceTypeDefXmlImpl> typeDefs) {
        ObjectLoader<GenSPServiceTypeDefXmlImpl, PxTypeDefXml> loader = new ObjectLoader<GenSPServiceTypeDefXmlImpl, PxTypeDefXml>() {
            @Override
            public PxTypeDefXml create(GenSPServiceTypeDefXmlImpl typeDef) {
                return new PxTypeDefXmlImpl(typeDef);
            }
        };
        List<PxTypeDefXml> list = loader.load(typeDefs);
        return list.toArray(new PxTypeDefXml[list.size()]);
    }

    @Override
    public String getInitiative() {
        return initiative;
    }

    @Override
    public PxTypeDefXml[] getServiceTypeDefs() {
        return serviceTypeDefs;
    }
}
