/*
 * Groups FeatureItems under a registry named by group, title and detail, keeping them in a HashSet
 * that is created on the first add. addTask and addEntry build an item and hand it to addItem,
 * which merges rather than blindly adding: a new item with a non-empty detail replaces one of the
 * same group and title, and an item already present is replaced only when its flags differ.
 * removeItem deletes by key, falling back to the key without a detail, and drops the set once it
 * is empty. Registries compare equal by group and title alone.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.HashSet;
import java.util.Iterator;

public class NodeRegistry 
{
	/**
	 * Assigned once in the static block below.
	 */
	public static final String VALUE_KEY;
	public static final String KIND_KEY;
	public static final String LABEL_KEY;
	public static final String FLAG_KEY;
	
	private String group = null;
	private String title = null;
	private String detail = null;
	private HashSet items = null;
	
	private String status = null;
	
	/**
	 * addEntry compares a status against keys[0] to set selected and a kind against keys[1] to set
	 * mandatory.
	 */
	private static final String[] keys;

	static
	{
		LABEL_KEY = decode( "" );
		KIND_KEY = decode( "" );
		VALUE_KEY = decode( "" );
		FLAG_KEY = decode( "" );
		
		keys = new String[2];
		keys[0] = decode( "" );
		keys[1] = decode( "" );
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
					mask = 95;
					break;
				case 1:
					mask = 35;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 18;
					break;
				default:
					mask = 76;
					break;
			}
			
			chars[index] = (char)( chars[index] ^ mask );
		}
		
		// Interning makes equal decoded strings share one instance.
		return new String( chars ).intern();
	}
    	
	public NodeRegistry( String group, String title, String detail )
	{
		this.group = group;
		this.title = title;
		this.detail = detail;
	}
	
	public void addTask( ScriptNode payload )
	{
		this.addItem( new FeatureItem( this, payload ) );
	}
	
	public void addEntry( String group, String title, String detail, String kind, String status )
	{
		// add up the items into a collection ...
		ItemKey keyItem = new ItemKey( group, title, detail );
		FeatureItem eventItem = new FeatureItem( this, keyItem );
		
		if( kind != null )
			eventItem.setMandatory( 
				kind.equalsIgnoreCase( this.keys[1] ) );
			
		if( status != null )
			eventItem.setSelected( 
				status.equalsIgnoreCase( this.keys[0] ) );
			
		this.addItem( eventItem );
	}
	
	public void addItem( FeatureItem item )
	{
		// Created lazily, so an untouched registry holds null rather than an empty set.
		if( this.items == null )
			this.items = new HashSet();

		// -- test one
		if( ! this.items.contains( item ) )
		{
			// -- filter redundancy so that
			//    we condense to less items
			//
			String cookie = item.getDetail();

			// Only items with a non-empty detail condense: adding (A, B, "X") while (A, B, "Y") is
			// present removes "Y" and keeps "X", so each group and title holds at most one
			// detailed variant.
			if( cookie != null )
			{
				if( ! cookie.equals( ItemKey.EMPTY ) )
				{
					Iterator iterator = this.items.iterator();

					while( iterator.hasNext() )
					{
						FeatureItem method = ( FeatureItem )
							iterator.next();

						if( method != null )
						{
							if( method.getGroup().equals( item.getGroup() ) )
							{
								if( method.getTitle().equals( item.getTitle() ) )
								{
									// The method returns right after changing the set, so the
									// iterator is never advanced after the set has been modified.
									this.items.remove( method );
									this.items.add( item );
									
									return;
								}
							}
						}
					}
					
				}

			}

			// -- test two
			this.items.add( item );
			return;
		}

		// -- the entry already exists
		Iterator it_design = this.items.iterator();
			
		while( it_design.hasNext() )
		{
			FeatureItem monitor = ( FeatureItem )
				it_design.next();
			
			if( monitor != null )
			{
				// -- test three
				if( monitor.equals( item ) )
				{
					// The existing item stays only when both its selected and mandatory flags
					// equal the new item's; any difference falls through to replacement, so the
					// latest flags win.
					if( monitor.isSelected() == item.isSelected()
							|| ( ! monitor.isSelected() && ! item.isSelected() ) )
					{
						if( monitor.isMandatory() == item.isMandatory()
								|| ( ! monitor.isMandatory() && ! item.isMandatory() ) )
						{
							return;
						}
					}
			     	
					// Remove comes first because HashSet.add keeps an existing equal element and
					// would discard the new flags.
					this.items.remove( monitor );
					this.items.add( item );
					
					return;
				}
			}
		}

	}
	
	public void removeItem( ItemKey key )
	{
		if( this.items == null )
			return;
		
		// A temporary item serves as the lookup probe because set membership depends only on the
		// key strings.
		FeatureItem eventItem = new FeatureItem( this, key ); 
			
		// -- test one
		if( this.items.contains( eventItem ) )
		{
			this.items.remove( eventItem );
		}
		else
		{
			// -- filter redundancy so that
			//    we remove what we need to
			//
			String cookie = eventItem.getDetail();
			
			if( cookie != null )
			{
				// Fallback for detailed keys: removing (A, B, "X") when only (A, B, "") is stored
				// removes that entry, since the null detail below becomes an empty string.
				if( ! cookie.equals( ItemKey.EMPTY ) )
				{
					// -- test two
					FeatureItem tempItem = new FeatureItem( this, 
							new ItemKey( eventItem.getGroup(), eventItem.getTitle(), 
									null ) );
					
					if( this.items.contains( tempItem ) )
					{
						this.items.remove( tempItem );
					}
				}
				
			}
		}
		
		// An emptied registry returns to the null state, so getItems then returns null and
		// containsItem false.
		if( this.items.size() <= 0 )
		{
			this.items.clear();
			this.items = null;
		}
		
	}	
	
	/**
	 * Returns the live set, or null when there are no items.
	 */
	public HashSet getItems()
	{
		return this.items;
	}
	
	public boolean containsItem( ItemKey key )
	{
		if( this.items == null )
			return false;
		
		// Matches on group, title and detail exactly; flags play no part.
		FeatureItem eventItem = new FeatureItem( this, key ); 
		return this.items.contains( eventItem );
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
	
	public String getStatus()
	{
		return this.status;
	}
	
	public void setStatus( String status )
	{
		this.status = status;
	}
	
	public boolean equals(Object obj)
	{
		if( obj == this )
			return true;
		
		if( !(obj instanceof NodeRegistry ) )
			return false;
			
		NodeRegistry flag = (NodeRegistry)obj;
		
		// The detail is not compared, so registries that differ only in detail are equal, matching
		// hashCode.
		if( this.group.equals( flag.group )
		    && this.title.equals( flag.title ) )
		{
			return true;
		}
		
		return false;
	}	
	
    public int hashCode()
    {
    	int hash = 7;
    	hash = 17 * hash + this.group.hashCode();
    	hash = 17 * hash + this.title.hashCode();
    	return hash;
    }	
	
	/**
	 * Clears every item and all names; equals and hashCode dereference group and title, so the
	 * registry should not be used afterwards.
	 */
	public void dispose()
	{
		if( this.items != null )
		{
			Iterator design_stat_collection_diagnostic_beta = 
				this.items.iterator();

			while( design_stat_collection_diagnostic_beta.hasNext() )
			{
				FeatureItem bound_shedule_method = ( FeatureItem )
					design_stat_collection_diagnostic_beta.next();

				if( bound_shedule_method != null )
				{
					bound_shedule_method.clear();
				}
			}
			
			this.items.clear();
			this.items = null;
		}
		
		this.group = null;
		this.title = null;
		this.detail = null;
	}
	
}
