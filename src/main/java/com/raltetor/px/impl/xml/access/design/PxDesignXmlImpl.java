/*
 * Wraps one JAXB design element and turns its child collections into arrays of access objects
 * once, at construction time. The getters then hand back those stored arrays. The constructor
 * passes each container from the design to a static load method. Each load method builds an
 * anonymous ObjectCreator that knows how to get the element list from its container (getList) and
 * how to wrap one element (create), then copies the resulting list into a typed array. Lookups by
 * instance name scan the stored instances, and serialization writes the retained JAXB design, not
 * the wrapper arrays.
 */
package com.raltetor.px.impl.xml.access.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentInstanceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentInstancesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterconnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterconnectionsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMonitorInterconnectionXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxSpiritObjectImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectCreator;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.impl.xml.access.design.adhocconnect.PxAdHocConnectionXmlImpl;
import com.raltetor.px.impl.xml.access.design.compinst.PxComponentInstanceXmlImpl;
import com.raltetor.px.impl.xml.access.design.hierconnect.PxHierConnectionXmlImpl;
import com.raltetor.px.impl.xml.access.design.interconnect.PxInterconnectionXmlImpl;
import com.raltetor.px.impl.xml.access.design.interconnect.PxMonitorInterconnectionXmlImpl;
import com.raltetor.px.xml.access.design.PxDesignXml;
import com.raltetor.px.xml.access.design.adhocconnect.PxAdHocConnectionXml;
import com.raltetor.px.xml.access.design.compinst.PxComponentInstanceXml;
import com.raltetor.px.xml.access.design.hierconnect.PxHierConnectionXml;
import com.raltetor.px.xml.access.design.interconnect.PxInterconnectionXml;
import com.raltetor.px.xml.access.design.interconnect.PxMonitorInterconnectionXml;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PxDesignXmlImpl extends PxObjectXmlImpl implements PxDesignXml
{
    /**
     * Kept after construction only so toStream can serialize the original JAXB tree.
     */
    private GenSPDesignXmlImpl                  _design;
    /**
     * Worked out once from the design by XmlUtils.getDesignIdentifier and returned unchanged by
     * getIdentifier.
     */
    private VLNVT                               _identifier;
    /**
     * Each of the arrays below is filled in the constructor and never reassigned. The getters
     * return these same arrays, so a caller that writes into one changes what later calls see.
     */
    private PxComponentInstanceXml[]            _instances;
    private PxInterconnectionXml[]              _iconnects;
    /**
     * Built from the same interconnections container as _iconnects, but from its
     * monitor-interconnection list instead.
     */
    private PxMonitorInterconnectionXml[]       _monIconnects;
    private PxAdHocConnectionXml[]              _adHocs;
    private PxHierConnectionXml[]               _hierConnects;
    private static boolean _ready;

    static
    {
        if(isPending())
            setReady(true);
    }

    /**
     * The child collections are converted in a fixed order. Each converter depends only on its own
     * container, so the order does not affect the results.
     */
    public PxDesignXmlImpl(GenSPDesignXmlImpl design)
    {
        super(design);
        
        boolean savedReady = isReady();
        _design = design;

        _identifier = XmlUtils.getDesignIdentifier(design);

        _instances = loadComponentInstances(design.getComponentInstances());
        _iconnects = loadInterconnections(design.getInterconnections());
        // Passes design.getInterconnections() a second time, because ordinary and monitor
        // interconnections live in one container and are split apart by the two getList
        // implementations.
        _monIconnects = loadMonitorInterconnections(design.getInterconnections());
        _adHocs = loadAdHocConnections(design.getAdHocConnections());
        _hierConnects = loadHierConnections(design.getHierConnections());
        if (!savedReady)
            setCachedObjects(new PxObjectXmlImpl[2]);
    }
    
    private static PxComponentInstanceXml[] loadComponentInstances(GenSPComponentInstancesXmlImpl instances)
    {
        // ObjectCreator.load drives the two callbacks: getList pulls the element list out of the
        // container, and create wraps each element. The result comes back as a List.
        List<PxComponentInstanceXml> loaded = new ObjectCreator<GenSPComponentInstancesXmlImpl,GenSPComponentInstanceXmlImpl,PxComponentInstanceXml>()
        {
        
            @Override
            public PxComponentInstanceXml create(GenSPComponentInstanceXmlImpl instance)
            {
                return new PxComponentInstanceXmlImpl(instance);
            }

            @Override
            public List<GenSPComponentInstanceXmlImpl> getList(GenSPComponentInstancesXmlImpl parent)
            {
                return parent.getComponentInstance();
            }
            
            
        }.load(instances);
        
        // Sizing the target array to loaded.size() lets toArray fill it in place. The result keeps
        // the list's order, so instances appear in the order load produced them.
        return loaded.toArray(new PxComponentInstanceXml[loaded.size()]);
    }
    
    private static PxInterconnectionXml[] loadInterconnections(GenSPInterconnectionsXmlImpl iconnects)
    {
        List<PxInterconnectionXml> loaded = new ObjectCreator<GenSPInterconnectionsXmlImpl,GenSPInterconnectionXmlImpl,PxInterconnectionXml>()
        {
          
            @Override
            public PxInterconnectionXml create(GenSPInterconnectionXmlImpl iconnect)
            {
                return new PxInterconnectionXmlImpl(iconnect);
            }
        
            @Override
            public List<GenSPInterconnectionXmlImpl> getList(GenSPInterconnectionsXmlImpl parent)
            {
                return parent.getInterconnection();
            }
            
            
        }.load(iconnects);
        
        return loaded.toArray(new PxInterconnectionXml[loaded.size()]);
    }

    private static PxMonitorInterconnectionXml[] loadMonitorInterconnections(GenSPInterconnectionsXmlImpl iconnects)
    {
        // Same pattern as loadInterconnections, but getList reads getMonitorInterconnection, so
        // each monitor entry becomes a PxMonitorInterconnectionXmlImpl.
        List<PxMonitorInterconnectionXml> loaded = new ObjectCreator<GenSPInterconnectionsXmlImpl,GenSPMonitorInterconnectionXmlImpl,PxMonitorInterconnectionXml>()
        {
              
            @Override
            public PxMonitorInterconnectionXml create(GenSPMonitorInterconnectionXmlImpl iconnect)
            {
                return new PxMonitorInterconnectionXmlImpl(iconnect);
            }
        
            @Override
            public List<GenSPMonitorInterconnectionXmlImpl> getList(GenSPInterconnectionsXmlImpl parent)
            {
                return parent.getMonitorInterconnection();
            }
                
                
        }.load(iconnects);
            
        return loaded.toArray(new PxMonitorInterconnectionXml[loaded.size()]);
    }



    private static PxAdHocConnectionXml[] loadAdHocConnections(GenSPAdHocConnectionsXmlImpl adHocs)
    {
        List<PxAdHocConnectionXml> loaded = new ObjectCreator<GenSPAdHocConnectionsXmlImpl,GenSPAdHocConnectionXmlImpl,PxAdHocConnectionXml>()
        {

            @Override
            public PxAdHocConnectionXml create(GenSPAdHocConnectionXmlImpl adHoc)
            {
                return new PxAdHocConnectionXmlImpl(adHoc);
            }

            @Override
            public List<GenSPAdHocConnectionXmlImpl> getList(GenSPAdHocConnectionsXmlImpl arg)
            {
                return arg.getAdHocConnection();
            }
            
            
        }.load(adHocs);
            
        return loaded.toArray(new PxAdHocConnectionXml[loaded.size()]);
    }

    /**
     * The hierarchical connection element types are nested inside GenSPDesignXmlImpl, which is why
     * this method uses the nested GenSPHierConnectionsXmlImpl and GenSPHierConnectionXmlImpl
     * types.
     */
    private static PxHierConnectionXml[] loadHierConnections(GenSPHierConnectionsXmlImpl genSPHierConnections)
    {
        List<PxHierConnectionXml> loaded = new ObjectCreator<GenSPHierConnectionsXmlImpl,GenSPHierConnectionXmlImpl,PxHierConnectionXml>()
        {
          
            @Override
            public PxHierConnectionXml create(GenSPHierConnectionXmlImpl connect)
            {
                return new PxHierConnectionXmlImpl(connect);
            }
          
          
            @Override
            public List<GenSPHierConnectionXmlImpl> getList(GenSPHierConnectionsXmlImpl arg)
            {
                return arg.getHierConnection();
            }
                
                
                
        }.load(genSPHierConnections);
            
        return loaded.toArray(new PxHierConnectionXml[loaded.size()]);
    }

    

    @Override
    public VLNVT getIdentifier()
    {
        return _identifier;
    }

    @Override
    public PxComponentInstanceXml[] getComponentInstances()
    {
        return _instances;
    }

    @Override
    public PxInterconnectionXml[] getInterconnections()
    {
        return _iconnects;
    }

    @Override
    public PxAdHocConnectionXml[] getAdHocConnections()
    {
        return _adHocs;
    }
    
    @Override
    public PxHierConnectionXml[] getHierConnections()
    {
        return _hierConnects;
    }
    
    
    /**
     * Does a linear scan in array order and returns as soon as the first instance name matches, so
     * if two instances share a name only the first one counts. Because the stored name's equals is
     * called with the argument, a null instanceName never matches and falls through to the empty
     * result.
     */
    @Override
    public String[] getComponentVlnv(String instanceName)
    {
        boolean savedReady = isReady();
        
        for(PxComponentInstanceXml instance : _instances)
        {
            if(instance.getInstanceName().equals(instanceName))
            {
                VLNVT vlnv = instance.getComponentRef();
                // The four parts come back in fixed positions: vendor [0], library [1], name [2],
                // version [3]. For example, a component ref of vendor "v", library "l", name "n"
                // and version "1" gives {"v","l","n","1"}.
                return new String[] { vlnv.getVendor(),vlnv.getLibrary(),vlnv.getName(),vlnv.getVersion()};
            }
        }
      
        // When nothing matches, the result is a zero-length array, not null, so callers should
        // check the length.
        String[] none = new String[] {};
        if(getCachedObjects() != null)
            setReady(!savedReady);
        return none;
    }

    /**
     * Serializes the retained JAXB design. Changes made to the wrapper arrays are not part of the
     * output.
     */
    @Override
    public ByteArrayOutputStream toStream()
    {
        return PxSpiritObjectImpl.writeSpiritObject(_design);
    }

    public static void setReady(boolean ready)
    {
        _ready = ready;
    }

    public static boolean isReady()
    {
        return _ready;
    }

    public static boolean isPending()
    {
        return !isReady();
    }

}
