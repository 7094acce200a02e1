/*
 * Pairs a CaseAwareName key with an alias and a group. Equality and hashing depend on the key
 * alone, so entries whose keys match under the current case setting count as duplicates in hash
 * collections, whatever their alias or group.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;

public class NameEntry implements Serializable
{
    private CaseAwareName key = null;
    private String alias = null;
    private String group = defaultGroup;
    final FileType fileType;
    
    private static final String defaultGroup = "";
    
    public NameEntry(FileType fileType, CaseAwareName key)
    {
        this.fileType = fileType;
        this.key = key;
    }

    public void setAlias (String alias)
    {
        this.alias = alias;
    }

    public String getKey()
    {
        return key.toString();
    }

    public String getAlias()
    {
        return alias;
    }

    public void setGroup(String group)
    {
        this.group = group;
    }

    public String getGroup()
    {
        return group;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof NameEntry))
            return false;
        NameEntry e = (NameEntry) o;

        return key.equals(e.key);
    }

    @Override
    public int hashCode()
    {
        int hash = 7;

        hash = 17 * hash + key.hashCode();
        return hash;
    }

    /**
     * Group is left unchanged. Because key becomes null, getKey, equals and hashCode must not be
     * called after this.
     */
    public void clear()
    {
        key = null;
        alias = null;
    }
}
