/*
 * Holds one selectable feature as group, title and detail strings copied from an ItemKey, plus
 * mandatory and selected flags. A key-only construction leaves both flags false, while
 * construction from a ScriptNode takes them from the node's owning ControlPackage. equals matches
 * another FeatureItem or an ItemKey on the three strings, and hashCode uses the same three, so the
 * HashSet in NodeRegistry holds at most one item per key whatever its flags.
 */
package com.raltetor.install.controlpanel.engine;

public class FeatureItem
{
	private String group = null;
	private String title = null;
	private String detail = null;
	private boolean mandatory = false;
	private boolean selected = false;
	
	/**
	 * The registry argument is not stored or used here.
	 */
	public FeatureItem( NodeRegistry registry, ItemKey key )
	{
		this.group = key.getGroup();
		this.title = key.getTitle();
		this.detail = key.getDetail();
	}
	
	public FeatureItem( NodeRegistry registry, ScriptNode task )
	{
		this(registry, task.getKey());
		
		// selected follows whether the owner has data entries, mandatory whether it has dir
		// entries.
		this.selected = task.getOwner().hasDataEntries();
		this.mandatory = task.getOwner().hasDirEntries();
	}
	
	public String getGroup()
	{
		return this.group;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public String getDetail()
	{
		return this.detail;
	}
	
	public void setMandatory( boolean mandatory )
	{
		this.mandatory = mandatory; 
	}
	
	public void setSelected( boolean selected )
	{
		this.selected = selected;
	}
	
	public boolean isMandatory()
	{
		return this.mandatory;
	}
	
	public boolean isSelected()
	{
		return this.selected;
	}
	
	public boolean equals(Object obj)
	{
		if( obj == this )
			return true;
		
		if( obj instanceof FeatureItem )
		{
			FeatureItem flag = (FeatureItem)obj;
		
			// compareTo returning 0 means the strings are equal; each nested test must pass, so
			// all three strings have to match.
			if( this.group.compareTo( ( String )
				flag.group ) == 0 )
			{
				if( this.title.compareTo( ( String )
					flag.title ) == 0 )
				{
					if( this.detail.compareTo( ( String )
						flag.detail ) == 0 )
					{
						return true;
					}
				}
			}
		}
		else
		{
			// Accepting an ItemKey lets a FeatureItem be compared directly against a bare key.
			if( obj instanceof ItemKey )
			{	
				ItemKey flag = (ItemKey)obj;
		
				if( this.group.compareTo( ( String )
					flag.getGroup() ) == 0 )
				{
					if( this.title.compareTo( ( String )
						flag.getTitle() ) == 0 )
					{
						if( this.detail.compareTo( ( String )
							flag.getDetail() ) == 0 )
						{
							return true;
						}
					}
				}
			}
		}	
						
		return false;
	}	
	
    /**
     * Uses the same three strings as equals, so equal items always share a hash code; an item is
     * hashed by its key, not by its flags.
     */
    public int hashCode()
    {
    	int hash = 7; 
    	hash = 17 * hash + this.group.hashCode(); 
    	hash = 17 * hash + this.title.hashCode(); 
    	hash = 17 * hash + this.detail.hashCode();
    	 	
    	return hash;
    }	
	
	/**
	 * equals and hashCode dereference these fields, so an item should be cleared only after it has
	 * left any set.
	 */
	public void clear()
	{
		this.group = null;
		this.title = null;			
		this.detail = null;	
	}	

}
