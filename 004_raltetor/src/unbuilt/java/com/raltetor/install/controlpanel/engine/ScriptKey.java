/*
 * Pairs a name with a CaseKey value and keeps the ControlPackage it belongs to, which takes no
 * part in comparison. equals and hashCode use name and impl only, so keys from different parents
 * with the same name and value are equal. toString joins two fixed text fragments around the name
 * and the value.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;

public class ScriptKey implements Serializable 
{
	/**
	 * Final, so the parent is fixed for the key's lifetime.
	 */
	private final ControlPackage parentTask;
	private String name;
	private CaseKey impl;
	
	private static final String[] fragments;
	
	static
	{
		fragments = new String[2];
		fragments[0] = decode( "" );
		fragments[1] = decode( "" );
	}
	
	// reverses the XOR masking applied to the embedded text constants
	private static String decode( String text )
	{
		char[] chars = text.toCharArray();
		
		for( int index = 0; index < chars.length; index++ )
		{
			int mask;
			
			switch( index % 5 )
			{
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 114;
					break;
			}
			
			chars[index] = (char)( chars[index] ^ mask );
		}
		
		return new String( chars ).intern();
	}
	
	public ScriptKey(ControlPackage parent, String name, CaseKey impl)
	{
		this.parentTask = parent;
		this.name = null;
		this.impl = null;
		
		this.name = name;
		this.impl = impl;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * Dereferences impl, so it needs a non-null value.
	 */
	public String describe()
	{
		return this.impl.toString();
	}
	
	public boolean equals(Object obj)
	{
		if( obj == this )
			return true;
		
		if( !(obj instanceof ScriptKey ) )
			return false;
			
		ScriptKey arm = (ScriptKey)obj;
		
		// Both fields are compared with equals and must be non-null.
		if( this.name.equals( arm.name )
		    && this.impl.equals( arm.impl ) )
		{
			return true;
		}
		
		return false;
	}
	
    public int hashCode()
    {
    	int hash = 7;
    	hash = 17 * hash + this.name.hashCode();
    	hash = 17 * hash + this.impl.hashCode();
    	return hash;
    }	
    
    public String toString() 
    {    	
    	// fragments[1] precedes the name and fragments[0] separates it from impl; string
    	// concatenation prints a null impl as "null".
    	return fragments[1] + this.name + fragments[0] + this.impl;
    }
    
    /**
     * equals, hashCode and describe dereference these fields, so only a key no longer in use
     * should be cleared.
     */
    public void clear()
    {
    	this.name = null;
    	this.impl = null;
    }
}
