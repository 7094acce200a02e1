/*
 * Identifies an item by group, title and detail strings, with null constructor arguments replaced
 * by empty strings so equals and hashCode can dereference every field. Equality compares the three
 * strings with another ItemKey or with a ScriptNode's own key, and hashCode combines the same
 * three. setDetail stores details upper-cased, while the constructor keeps the case it is given.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;
import java.util.Locale;

public class ItemKey implements Serializable
{
	private String group = null;
	private String title = null;
	private String detail = null;
	
	/**
	 * NodeRegistry compares details against this value to tell a key that has no detail from one
	 * that has.
	 */
	public static String EMPTY = "";
	
	public ItemKey( String group, String title, String detail )
	{
		if( group == null )
		{	
			// A fresh String equal to EMPTY; equality here uses compareTo, so the distinct
			// instance does not affect matching.
			this.group = new String( EMPTY );
		}
		else
		{	
			this.group = group;
		}
		
		if( title == null )
		{	
			this.title = new String( EMPTY );
		}
		else
		{	
			this.title = title;
		}

		if( detail == null )
		{	
			this.detail = new String( EMPTY );
		}
		else
		{
			this.detail = detail;
		}		
		
	}
	
	public ItemKey( ItemKey other )
	{
		// Passing through the main constructor re-applies the null-to-empty rule to the copied
		// fields.
		this( other.group, other.title, other.detail );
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
	
	/**
	 * Package-private and with no null substitution, unlike the constructor.
	 */
	void setTitle( String title )
	{
		this.title = title;
	}
	
	public void setDetail( String detail )
	{
		// A null detail is ignored; setDetail("abc") stores "ABC".
		if( detail != null )
			this.detail = detail.toUpperCase( Locale.ENGLISH );
	}	
	
	public boolean equals(Object obj)
	{
		ScriptNode cmdLine = null;
		
		if( obj == this )
			return true;

		ItemKey flag = null;
			
		if( obj instanceof ItemKey )
		{
			flag = (ItemKey)obj;
		}
		else
		{	
			// A ScriptNode is compared through its key, so a key can be equal to a node.
			if( obj instanceof ScriptNode )
			{
				cmdLine = (ScriptNode)obj;
				flag = cmdLine.getKey();
			}
			else
			{
				return false;
			}
		}
			
		if( this.group.compareTo( ( String )
			flag.group ) == 0 )
		{
			if( this.title.compareTo( ( String )
				flag.title ) == 0 )
			{
				if( this.detail.compareTo( ( String )
					flag.detail ) == 0 )
				{
					// -- success!
					return true;
				}
			}
		}
						
		return false;
	}	
				
    public int hashCode()
    {
    	int hash = 7; 
    	hash = 17 * hash + this.group.hashCode(); 
    	hash = 17 * hash + this.title.hashCode(); 
    	hash = 17 * hash + this.detail.hashCode();
    	 	
    	return hash;
    }	
	
    /**
     * Only the group is shown, so keys differing only in title or detail print alike.
     */
    public String toString() 
    {
    	return new String( this.getGroup() );
    }
	
	public void clear()
	{
		this.group = null;
		this.title = null;			
		this.detail = null;	
	}	
	
}
