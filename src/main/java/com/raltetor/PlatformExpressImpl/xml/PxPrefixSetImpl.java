/*
 * Holds a mutable map from namespace prefix to namespace URI and exposes it to Apache XPath
 * through a lazily created PrefixResolver view. Adding or removing a prefix discards the cached
 * view, and the view reads the live map on every lookup. equals and hashCode depend only on the
 * map's contents, which lets intern keep one shared instance per distinct mapping in a static
 * pool.
 */
package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxPrefixSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xml.utils.PrefixResolver;
import org.w3c.dom.Node;

/**
 * <p> 
 * The <CODE>PxPrefixSetImpl</CODE> class implements the PxPrefixSet and PxPrefixResolverInternal
 * interfaces.   It is used to resolve namespace prefixes encountered in XPath
 * queries.

 * @see com.raltetor.PlatformExpress.xml.PxPrefixSet
 * 
 *      
 */
public class PxPrefixSetImpl implements PxPrefixSet, PxPrefixResolverInternal {

    /**
     * Answers lookups from the enclosing set's current map and ignores the context node; it
     * reports no base identifier and does not handle null prefixes.
     */
    private class Resolver implements PrefixResolver {

        public  String getNamespaceForPrefix(String prefix) {
            return PxPrefixSetImpl.this.getNS(prefix);
        }

        public String getNamespaceForPrefix(String prefix, Node context) {
            return PxPrefixSetImpl.this.getNS(prefix);
        }

        public String getBaseIdentifier() {
            return null;
        }

        public boolean handlesNullPrefixes() {
            return false;
        }
    };

    /**
     * A later addPrefix for the same prefix replaces the URI and returns the old one.
     */
    private HashMap prefixMap = new HashMap();
    /**
     * Static pool used by intern; lookups go by content equality, so any set with the same entries
     * finds the pooled instance.
     */
    private static HashMap internPool = new HashMap();
    /**
     * Created by the first getResolver call and cleared by addPrefix and removePrefix.
     */
    private PrefixResolver resolver;

    public PxPrefixSetImpl(){
    }

    public String addPrefix(String prefix,String namespace) {
        resolver = null; // Clear the cached resolver.
        return (String)prefixMap.put(prefix, namespace);
    }

    public String removePrefix(String prefix) {
        resolver = null; // Clear the cached resolver.
        // Returns the removed namespace, or null if the prefix was absent.
        return (String)prefixMap.remove(prefix);
    }

    public String getNS(String prefix) {
        return (String)prefixMap.get(prefix);
    }

    public String[] getPrefixes() {
        // The order follows HashMap iteration, not insertion.
        return (String[])prefixMap.keySet().toArray(new String[0]);
    }

    public String[] getPrefixes(String namespace) {
        List l = new ArrayList(prefixMap.size());
        // checkNext makes the loop alternate between testing hasNext and taking one entry; its
        // starting value depends on whether PxDataWrapperFactoryImpl.getStringTable() is non-null.
        boolean checkNext = (PxDataWrapperFactoryImpl.getStringTable() != null);
        Iterator it = prefixMap.entrySet().iterator();

        while (true) {
            if (checkNext) {
                if (!it.hasNext()) {
                    return (String[])l.toArray(new String[l.size()]);
                }
                checkNext = false;
                continue;
            }
            Map.Entry ent = (Map.Entry)it.next();
            // Exact string match, so every prefix bound to this namespace is returned.
            if (namespace.equals(ent.getValue())) {
                l.add(ent.getKey());
            }
            checkNext = true;
        }
    }

    /**
     * The context node is ignored, and the same view is returned until the map changes.
     */
    public PrefixResolver getResolver(Node context) {
        if (resolver == null) {
            resolver = new Resolver();
        }
        return resolver;
    }

    public Object clone() {
        try {
            super.clone();
        }
        catch (CloneNotSupportedException x) {
            PxLog.exception(this, x);
        }

        // The copy gets a shallow copy of the map, whose keys and values are strings, and no
        // cached view, so it builds its own view on first use.
        PxPrefixSetImpl out = new PxPrefixSetImpl();
        out.prefixMap = (HashMap)prefixMap.clone();

        return out;
    }

    public boolean equals(Object o) {
        try {
            // A non-PxPrefixSetImpl argument throws ClassCastException and a null one throws
            // NullPointerException; both are caught below and give false.
            PxPrefixSetImpl other = (PxPrefixSetImpl)o;
            return other.prefixMap.equals(prefixMap);
        }
        catch (RuntimeException x) {
            return false;
        }
    }

    public int hashCode() {
        return prefixMap.hashCode();
    }

    /**
     * Returns the pooled set equal to this one, or pools this one and returns it, so sets built
     * with the same entries intern to one object.
     */
    public PxPrefixResolverInternal intern() {
        PxPrefixResolverInternal out = (PxPrefixResolverInternal)internPool.get(this);
        if (out == null) {
            internPool.put(this, this);
            return this;
        }
        return out;
    }    
}
