/*
 * Wraps one ad-hoc connection element. The constructor copies its name, display name, description
 * and tied value, and turns its internal and external port-reference lists into arrays of access
 * objects. The getters only return those stored values. The two loaders use ObjectLoader, which
 * takes the element list directly rather than a container. Each anonymous subclass supplies only
 * the create step that wraps one reference.
 */
package com.raltetor.px.impl.xml.access.design.adhocconnect;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.design.adhocconnect.PxAdHocConnectionXml;
import com.raltetor.px.xml.access.design.adhocconnect.PxExternalPortReferenceXml;
import com.raltetor.px.xml.access.design.adhocconnect.PxInternalPortReferenceXml;

import java.util.List;

public class PxAdHocConnectionXmlImpl extends PxObjectXmlImpl implements PxAdHocConnectionXml
{
    /**
     * These four strings are copied as they are from the JAXB element when the object is built.
     */
    private String                      _name;
    private String                      _displayName;
    private String                      _description;
    private String                      _tiedValue;
    /**
     * Internal references point at ports on component instances, and external references point at
     * the design's own ports. Both arrays are filled once in the constructor.
     */
    private PxInternalPortReferenceXml[]  _internalRefs;    
    private PxExternalPortReferenceXml[]  _externalRefs; 
    
    private static int[] _index;
    
    static
    {
        if(getIndex() == null)
            setIndex(new int[2]);
    }
    
    /**
     * The internal and external reference lists are converted independently, and each keeps its
     * own order.
     */
    public PxAdHocConnectionXmlImpl(GenSPAdHocConnectionXmlImpl adHockConnect)
    {
        super(adHockConnect);
        
        int[] saved = getIndex();
        _name = adHockConnect.getName();
        _displayName = adHockConnect.getDisplayName();
        _description = adHockConnect.getDescription();
        _tiedValue = adHockConnect.getTiedValue();
        _internalRefs = loadInternalPortReferences(adHockConnect.getInternalPortReference());
        _externalRefs = loadExternalPortReferences(adHockConnect.getExternalPortReference());
        if(saved == null)
            setCachedObjects(new PxObjectXmlImpl[4]);
    }
    
    
    
    
    /**
     * ObjectLoader.load calls create on each element of the given list, and the List it returns is
     * copied into a correctly sized array.
     */
    private static PxInternalPortReferenceXml[] loadInternalPortReferences(List<GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl> iprs)
    {
        List<PxInternalPortReferenceXml> loaded = new ObjectLoader<GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl,PxInternalPortReferenceXml>()
        {

            @Override
            public PxInternalPortReferenceXml create(GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl ipr)
            {
                return new PxInternalPortReferenceXmlImpl(ipr);
            }
            
        }.load(iprs);
            
        return loaded.toArray(new PxInternalPortReferenceXml[loaded.size()]);
    }


    

    /**
     * Same steps as loadInternalPortReferences, but each element is wrapped in a
     * PxExternalPortReferenceXmlImpl.
     */
    private static PxExternalPortReferenceXml[] loadExternalPortReferences(List<GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl> eprs)
    {
        List<PxExternalPortReferenceXml> loaded = new ObjectLoader<GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl,PxExternalPortReferenceXml>()
        {
            
            @Override
            public PxExternalPortReferenceXml create(GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl epr)
            {
                return new PxExternalPortReferenceXmlImpl(epr);
            }
            
        }.load(eprs);
            
        return loaded.toArray(new PxExternalPortReferenceXml[loaded.size()]);
    }


    
    @Override
    public String getName()
    {
        return _name;
    }

    @Override
    public String getDisplayName()
    {
        return _displayName;
    }

    @Override
    public String getDescription()
    {
        return _description;
    }

    @Override
    public String getTiedValue()
    {
        return _tiedValue;
    }

    /**
     * Returns the stored array itself, so changes made by a caller are visible through this
     * object.
     */
    @Override
    public PxInternalPortReferenceXml[] getInternalPortReferences()
    {
        return _internalRefs;
    }

    @Override
    public PxExternalPortReferenceXml[] getExternalPortReferences()
    {
        return _externalRefs;
    }

    public static void setIndex(int[] index)
    {
        _index = index;
    }

    public static int[] getIndex()
    {
        return _index;
    }

}
