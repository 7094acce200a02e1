package com.raltetor.PlatformExpressImpl.design;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PxSubPorts {

    /** 
     * No arg Constructor for PxSubPorts
     */
    public PxSubPorts()
    {
        super();
    }

    /**
     * Find subports for this port
     * @param configuration config object of the subport we're looking for
     * @return the matching subport, or null
     */
    public PxPortII findSubPort( Object configuration )
    {
        if (weakPortsByConfiguration == null)
            return null;
        WeakReference ref = (WeakReference)weakPortsByConfiguration.get( configuration );
        if (ref == null)
            return null;
        PxPortII port = (PxPortII)ref.get();
        if (port == null)
            weakPortsByConfiguration.remove( configuration );
        return port;
    }
    
    public void put( PxAbstractPort child ) {
        Object configuration = child.getConfiguration();
        if (weakPortsByConfiguration == null)
            weakPortsByConfiguration = new HashMap<>();
        weakPortsByConfiguration.put( configuration, new WeakReference<>( child ) );
    }
    
    public Collection<PxAbstractPort> getExternallyConnected() {
        if (externallyConnectedPorts == null)
            return Collections.emptySet();
        return Collections.unmodifiableCollection( externallyConnectedPorts.values() );
    }
    
    public Collection<PxAbstractPort> getInternallyConnected() {
        if (internallyConnectedPorts == null)
            return Collections.emptySet();
        return Collections.unmodifiableCollection( internallyConnectedPorts.values() );
    }

    private Map<Object, WeakReference<PxAbstractPort>>   weakPortsByConfiguration; // subports by configuration, weakly held;
                                                                                   // created on the first put
    private Map<Object, PxAbstractPort>   internallyConnectedPorts; // or null
    private Map<Object, PxAbstractPort>   externallyConnectedPorts; // or null
}
