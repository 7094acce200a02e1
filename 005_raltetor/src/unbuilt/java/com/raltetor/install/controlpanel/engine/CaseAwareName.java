/*
 * Wraps a name string so that ordering, equality and hashing follow the global flag from
 * Install.isCaseInsensitive(), and lets an instance be compared directly with a plain String as
 * well as with another instance. The flag is read again on every call rather than stored. If it
 * changes while instances sit in a hash set or map, their hash codes change under them.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.io.Serializable;
import java.util.Locale;

public class CaseAwareName implements Serializable
{
    private String value = null;
    final FileType fileType;

    public CaseAwareName(FileType fileType, String value)
    {
        this.fileType = fileType;
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }

    /**
     * A CaseAwareName or String argument is reduced to its text and handed to compareTo(String),
     * so the case rule is applied in one place; any other argument goes straight to a String cast.
     */
    public int compareTo(Object o) 
    {
        String s;
        
        if (o == this)
        {
            return 0;
        }
        if (o instanceof CaseAwareName) 
        {
            s = o.toString();
        }  
        else if (o instanceof String) 
        {    
            s = (String)o;
        }
        else
        {
            return value.compareTo((String)o);
        }
        return this.compareTo(s);
    }

    public int compareTo(String s) 
    {
        if (Install.isCaseInsensitive())
        {
            return value.compareToIgnoreCase(s);
        }
        return value.compareTo(s);
    }

    @Override
    public boolean equals(Object o) 
    {
        String s;
        
        if (o == this) 
        {
            return true;
        }
        if (o instanceof CaseAwareName)
        {
            s = o.toString();
        }
        else if (o instanceof String)
        {
            s = (String)o; 
        }
        else
        {
            return false;
        }
        // This uses the same flag as hashCode, so objects that are equal here also hash alike,
        // provided the flag does not change between the two calls.
        if (Install.isCaseInsensitive())
        {
            return value.equalsIgnoreCase(s);
        }
        return value.equals(s);
    }

    @Override
    public int hashCode() 
    {
        int hash = 7;

        if (Install.isCaseInsensitive())
        {
            // A fixed English locale keeps the lowercased form stable across machines, so
            // "Setup.EXE" and "setup.exe" both hash to 119 plus the hash of "setup.exe".
            hash = 17 * hash + value.toLowerCase(Locale.ENGLISH).hashCode();
        }
        else
        {
            hash = 17 * hash + value.hashCode();
        }
        return hash;
    }
}
