package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.PxDesignObjectXml;
import com.raltetor.PlatformExpressImpl.xml.PxDataNodeImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.locator.Locator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

abstract public class PxDesignObjectImpl extends PxUserDataManager implements PxDesignObject,
                                         PxEditableDesignObject, PxDesignObjectII, PxEventManager
{
    private final Map<String, Object> transientDataMap = new HashMap<String, Object>();
    private final Map<String, Object> sessionDataMap = new HashMap<String, Object>();
    private EventQueue primaryEventQueue = new EventQueue(0, this);
    private EventQueue secondaryEventQueue = new EventQueue(1, this);
    private static final String[] strings;

    // Decodes the packed message strings in chunks; each chunk's length precedes it
    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '!';
        int pos = -1;
        while (true)
        {
            pos++;
            decoded[count++] = decode(91, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }
    
    @Override
    public PxDataNode getGeneratorData(String namespaceURI) 
    {
        Object obj = transientDataMap.get(namespaceURI);
        if (obj != null && !(obj instanceof PxDataNode))
        {
            PxLog.warn(this, strings[1] + namespaceURI + strings[0]);
            obj = null;
        }
        if (obj == null)
        {
            PxElement element = PxDataWrapperFactoryImpl.getInternal().newWrapper(namespaceURI);
            obj = new PxDataNodeImpl((Element)element.getDataNode());
            transientDataMap.put(namespaceURI, obj);
        }
        return (PxDataNode)obj;
    }

    @Override
    public void resetGeneratorData() 
    {
        resetTransientData();
    }

    /**
     * Returns the object set as Transient Data. This will return NULL if the transient(session) 
     * data value for the given key has not been set.
     */
    public Object getTransientData(String key)
    {
        return transientDataMap.get(key);
    }
    
    /**
     * Saves any object as Transient Data. The object is kept until the transient data is reset.
     * Besure to use some form of namespacing to assure that data is not overwritten. 
     * For instance, use the PxProject.getNamespaceURI() in front of a cache name.
     */
    public void setTransientData(String key, Object object)
    {
        transientDataMap.put(key, object);
    }

    /**
     * Returns the object set as Session Data. This will return NULL if the session data value for
     * the given key has not been set. 
     */
    @Override
    public Object getSessionData(String key)
    {
        return sessionDataMap.get(key);
    }
    
    /**
     * Saves any object as Session Data. Session data is not cleared by resetTransientData().
     * Besure to use some form of namespacing to assure that data is not overwritten. 
     * For instance, use the PxProject.getNamespaceURI() in front of a session name.
     */
    @Override
    public void setSessionData(String key, Object object)
    {
        sessionDataMap.put(key, object);
    }

    
    /**
     * Clears all transient data, including the generator data.
     */
    public void resetTransientData()
    {
        transientDataMap.clear();
    }
    
    abstract PxDesignObjectXml getDesignObjectXml();

    public abstract String getHierarchicalName();

    public abstract PxComponent getParentInstance();

    public PxDataNode getPersistentData()
    {
        if (getDesignObjectXml() == null)
        {
            return null;
        }
        return getDesignObjectXml().getPersistentData();
    }
    
    public String toString()
    {
        return getHierarchicalName();
    }
    
    /**
     * Returns the owner design of this object
     */
    public PxDesign getOwnerDesign()
    {
        PxComponent parentInstance = getParentInstance();
        if (parentInstance == null)
        {
            return null;
        }
        if(parentInstance instanceof PxDesign)
            return (PxDesign)parentInstance;
        return parentInstance.getOwnerDesign();
    }
    
    /**
     * Returns the nearest design enclosing this object
     */
    public PxCommonDesign getNearestDesign()
    {
        PxComponent parentInstance = getParentInstance();
        if (parentInstance == null)
        {
            return null;
        }
        if(parentInstance instanceof PxCommonDesign)
        {
            return (PxCommonDesign)parentInstance;
        }
        if(parentInstance instanceof PxHierComponentImpl && parentInstance.isDesignInstance())
        {
            // Handle the case where we need to return a design instance instead of the container
            return ((PxHierComponentImpl)parentInstance).getCurrentSelectedInstance();
        }
        return ((PxDesignObjectII)parentInstance).getNearestDesign();
    }
    
    public boolean isError()
    {
        return (this instanceof PxDesignError);
    }
    
    public static void nullAllFields(Object object)
    {
        // Null out provided data if the data exists.
        if (object != null)
        {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields)
            {
                try {
                    field.set(object, null);
                } catch (IllegalAccessException e) {
                    // Do nothing. Object may not be accessible; the worst possible consequence is a remaining memory leak.
                } catch (NullPointerException npe) {
                    // Do nothing. The field is skipped.
                } catch (IllegalArgumentException iae) {
                    // Do nothing. Fields that cannot take null are skipped.
                }
            }
        }
    }
    
    @Override
    public void dispose()
    {
        nullAllFields(this);
    }
    
    static void disposeValues(Map map)
    {
        if (map != null)
        {
            Iterator keysIter = map.keySet().iterator();
            while (keysIter.hasNext())
            {
                Object value = map.get(keysIter.next());
                if (value instanceof Disposable)
                {
                    ((Disposable)value).dispose();
                }
            }
            map.clear();
        }
    }
    
    @Override
    public void addChangeListener(int i, PxDesignChangeListener listener) {
        EventQueue queue = getEventQueue(i);
        if (queue != null)
        {
            queue.addListener(listener);
        }
    }

    @Override
    public void removeChangeListener(int i, PxDesignChangeListener listener) {
        EventQueue queue = getEventQueue(i);
        if (queue != null)
        {
            queue.removeListener(listener);
        }
    }

    @Override
    public EventQueue getEventQueue(int i) {
        switch (i)
        {
            case 0:
                return primaryEventQueue;
            case 1:
                return secondaryEventQueue;
        }
        return null;
    }
    
    public Locator getLocator()
    {
        return ((PxProjectImpl) getProject()).getProjectLocator();
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x15;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 99;
                    break;
                default:
                    mask = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
