package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.io.Serializable;
import java.util.Locale;

/**
 * Responds to comparisons that either must recognize case or ignore case. In other words, acts as a sorting key.
 *
 * <p>
 * Custom comparator
 * <p>
 * Not synchronized
 *
 */
public class CaseKey implements Serializable
{
    private String name = null;

    /**
     * CTOR
     *
     * @param containerPreloadState
     * @param name
     */
    public CaseKey(ControlPackage containerPreloadState, String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    /**
     * Key processor.
     * 
     * @param obj
     *            any object that under-goes translation
     * @return 0 match; negative less, positive greater
     */
    public int compareKey(Object obj)
    {
        String comp;

        if (obj == this)
        {
            return 0;
        }
        if (obj instanceof CaseKey)
        {
            comp = obj.toString();
        }
        else if (obj instanceof String)
        {
            comp = (String)obj;
        }
        else
        {
            return name.compareTo((String)obj);
        }

        return compareName(comp);
    }

    /**
     * String comparison routine
     * 
     * @param comp
     *            to match
     * @return negative if less, 0 if equal, positive if greater
     */
    public int compareName(String comp)
    {
        if (Install.isCaseInsensitive())
        {
            return name.compareToIgnoreCase(comp);
        }
        else
        {
            return name.compareTo(comp);
        }
    }

    /**
     * Discriminator method.
     * 
     * @param obj
     *            any object
     * @return equals flag
     */
    @Override
    public boolean equals(Object obj)
    {
        String comp = null;

        if (obj == this)
        {
            return true;
        }
        if (obj instanceof CaseKey)
        {
            comp = obj.toString();
        }
        else if (obj instanceof String)
        {
            comp = (String)obj;
        }
        else
        {
            return false;
        }

        if (Install.isCaseInsensitive())
        {
            return (name.equalsIgnoreCase(comp));
        }
        else
        {
            return (name.equals(comp));
        }
    }

    @Override
    public int hashCode()
    {
        int hash = 7;
        if (Install.isCaseInsensitive())
        {
            hash = 17 * hash + name.toLowerCase(Locale.ENGLISH).hashCode();
            return hash;
        }
        hash = 17 * hash + name.hashCode();
        return hash;
    }
    // End CaseKey
}
