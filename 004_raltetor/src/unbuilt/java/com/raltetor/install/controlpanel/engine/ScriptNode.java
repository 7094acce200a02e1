/*
 * Links an ItemKey to an owning ControlPackage, forwarding most getters and setters straight to
 * that owner and keeping only a comment, label, description, data bytes, state flags and a busy
 * count locally. The constructor registers the node with CPMessageBroker for SMGetScriptListMsg,
 * and dispose or removeAllMsgListeners unregisters it. When that message arrives, each owner entry
 * is added to it, as an SI script when the owner's description equals typeName and as an SW script
 * otherwise. findMatchingItem looks up the engine's matching release and returns the first
 * NodeRegistry containing this node's key.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SMGetScriptListMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class ScriptNode implements SMGetScriptListMsg.Listener, Serializable
{
	/**
	 * The delegating accessors dereference this directly and need a non-null owner; isAvailable,
	 * findMatchingItem, getScriptListMsgSent and the owner helper methods at the end check for
	 * null first.
	 */
	private ControlPackage owner = null;
	private boolean enabled;
	
	private String note = null;
	
	private boolean active = true;
	
	private ItemKey key = null;
	
	/**
	 * Busy count kept by setBusy; getScriptListMsgSent passes it along with each SW script.
	 */
	private int depth = 0;
	
	/**
	 * setBusy sets both when a lowered count stays above zero; each is cleared by its own method.
	 */
	private boolean dirty = false;	
	private boolean stale = false;

	/**
	 * Public and not read anywhere in this class.
	 */
	public boolean pinned = false;	
	
	/**
	 * Compared with the owner's description to choose between SI and SW listing.
	 */
	private static final String typeName;
	
	private String label = null;
	
	private String description = null;
	
	/**
	 * Stored and returned by reference; setData and getData make no copy.
	 */
	private byte[] data = null;	
	
	static
	{
		typeName = decode( "" );
	}
	
	// reverses the XOR masking applied to the embedded text constant
	private static String decode( String text )
	{
		char[] chars = text.toCharArray();
		
		for( int index = 0; index < chars.length; index++ )
		{
			int mask;
			
			switch( index % 5 )
			{
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 50;
					break;
				default:
					mask = 6;
					break;
			}
			
			chars[index] = (char)( chars[index] ^ mask );
		}
		
		return new String( chars ).intern();
	}
	
	public ScriptNode( String group, String title, String detail, ControlPackage task )
	{
		this.owner = task;
		this.key = new ItemKey( group, title, detail );
    	
    	// From here on the broker can call this node, until removeListener runs.
    	CPMessageBroker.addMsgListener( 
    			SMGetScriptListMsg.getInstance(), this);        	
	}
	
	public ControlPackage getOwner()
	{
		return this.owner;
	}
	
	/**
	 * A node without an owner counts as available; otherwise the owner's isEmpty decides.
	 */
	public boolean isAvailable()
	{
		if(this.owner == null)
		{
			return true;
		}

		return this.owner.isEmpty();		
	}
	
	public ItemKey getKey()
	{
		if( this.key == null )
			return null;
		
		return this.key;
	}
	
	public int getCount()
	{
		return this.owner.getResourceCount();
	}
	
	public String getPath()
	{
		return this.owner.getPath();
	}
	
	public void applyValue( String value )
	{
		this.owner.setPath( value );
	}	
	
	public int getSize()
	{
		return this.owner.getEntryCount();
	}
	
	public InstallFile getChildAt( int index )
	{
		return this.owner.getEntry( index );
	}
	
	public InstallFile addChild( InstallFile child )
	{		
			return this.owner.addChild(child);
	}
	
	public int getPosition()
	{
		return this.owner.getLinkCount();
	}
	
	public int getRank()
	{
		return this.owner.getFileCount();
	}
	
	public int getLevel()
	{
		return this.owner.getFlags();
	}
	
	public void setLevel( int lineNext )
	{
		this.owner.setFlags( lineNext );
	}	
	
	public int getIndex()
	{
		return this.owner.getItemCount();
	}	
	
	public Hashtable getSettings()
	{
		return this.owner.getResources();
	}	
	
	public Hashtable getOptions()
	{
		return this.owner.getLinks();
	}
	
	public Hashtable getProperties()
	{
		return this.owner.getFiles();
	}
	
	public ArrayList getChildren()
	{
		return this.owner.getEntries();
	}
	
	public String getTitle()
	{
		return this.owner.getDescription();
	}
	
	public String getSubtitle()
	{
		return this.owner.getStatus();
	}
	
	public boolean isExpanded()
	{
		// Same result as owner.isFlagged().
		if( this.owner.isFlagged() )
		{
			return true;
		}
		
		return false;
	}
	
	public void setComment( String comment )
	{
		this.note = comment;
	}
	
	public String getComment()
	{
		return this.note;
	}
	
	public String getKeyGroup()
	{
		return this.key.getGroup();
	}
	
	public String getKeyTitle()
	{
		return this.key.getTitle();
	}
	
	public void setKeyTitle( String title )
	{
		// setTitle stores the title as given, nulls included; key fields feed equals and hashCode,
		// so a node held in a hash set should be removed before its key changes.
		this.key.setTitle( title );
	}	
	
	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}
	
	public boolean isEnabled()
	{
		return this.enabled;
	}
	
	public String getOwnerPath()
	{
		return this.owner.getParentName();
	}	
	
	public String getKeyDetail()
	{
		return this.key.getDetail();
	}	
	
	public void setKeyDetail( String detail )
	{
		// ItemKey.setDetail ignores null and upper-cases the value.
		this.key.setDetail( detail );
	}	
	
	public void setPath( String path )
	{
		this.owner.setDescription( path );
	}		
	
	public void setCaption( String status )
	{
		this.owner.setStatus( status );
	}	
	
	public void setAlias( String leftString )
	{
		this.owner.setCachedSizeFromText( leftString );
	}	
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setTotalSize( long totalSize )
	{
		this.owner.setTotalSize( totalSize );
	}		
	
	public void setData(byte[] data)
	{
		this.data = data;
	}
	
	public byte[] getData()
	{
		return this.data;
	}
	
	public long getSequence()
	{
		return this.owner.getTotalSize();
	}	
	
	public long getMetric( int leftInt )
	{
		return this.owner.getSize( leftInt );
	}
	
	/**
	 * Each missing link returns null: no owner, no parent release, or no engine release with the
	 * parent's version.
	 */
	public NodeRegistry findMatchingItem( EngineSession engine )
	{
		if( this.owner == null )
			return null;
			
		ProductRelease release = this.owner.getParent();
			
		if( release == null )
			return null;
			
		ProductRelease deployable = engine.findRelease( release.getVersion() );
			
		if( deployable == null )
			return null;
			
		ItemKey testKey = null;
			
		// Mode "3" tests the full key; any other mode tests (group, "", ""), so key (G, T, D) in
		// another mode matches only items with group G and empty title and detail. getMode must
		// return non-null.
		if( engine.getMode().equals( "3" ) )
		{
			testKey = this.key; 
		}
		else
		{
			testKey = new ItemKey( this.key.getGroup(), null, null ); 
		}
			
		ArrayList designs = deployable.getReleases();
		int len = designs.size();
			
		// Registries are scanned in list order and the first that contains the key wins.
		for( int leftInt = 0; leftInt < len; leftInt++ )
		{
			NodeRegistry item = ( NodeRegistry )
					designs.get( leftInt );
					
			if( item.containsItem( testKey ) )
			{
				return item;
			}
		}
			
		return null;
	}
	
    @Override
    public void getScriptListMsgSent( 
    		SMGetScriptListMsg msg ) 
    {
    	ArrayList tasks = null;
    	
    	if( this.owner == null )
    		return;
    	
    	// An owner with no entries adds nothing to the message.
    	if( this.owner.getEntryCount() <= 0 )
    		return;
    	
    	tasks = 
    		this.owner.getEntries();
    	
    	if( tasks == null )
    		return;
    	
    	ControlPackage rootFile = 
    		this.owner;
    	
    	// The owner's id is passed with every script as its offset.
    	int offset = 
    		rootFile.getId();
    	
    	int size = 0;
    	
    	size = tasks.size();
    	
    	String cacheString = rootFile.getDescription();
    	
    	// A null description adds nothing.
    	if( cacheString != null )
    	{
        	// Exact, case-sensitive comparison; on a match every entry goes in as an SI script
        	// with the current busy state.
        	if( cacheString.compareTo( typeName ) == 0 )
        	{
        		for( int x = 0; x < size; x++ )
        		{
                	InstallFile item = ( InstallFile )
	        			tasks.get( x );
                	
                	msg.addSIScriptToList( 
                			this, item, this.isBusy(), offset );
        		}
        		
        		return;
        	}
        	
        	// Any other description lists every entry as an SW script with the raw busy count.
        	for( int x = 0; x < size; x++ )
        	{
	        	InstallFile item = ( InstallFile )
        			tasks.get( x );
	
	        	msg.addSWScriptToList( 
	        			this, item, this.depth, offset );
        	}
        	
        	return;
    	}
    }
	
    /**
     * Only unregisters from the broker; owner, key and local fields are left as they are.
     */
    public void dispose()
    {
    	this.removeListener();
    }
	
    @Override
    public void removeAllMsgListeners()
    {
    	this.removeListener();
    }	    
	
    private void removeListener()
    {
    	CPMessageBroker.removeMsgListener(
                        SMGetScriptListMsg.getInstance(), this);    	
    }
    
    public long getTimestamp()
    {
    	return this.owner.getTimestamp();
    }
    
    public void setSequence( long offset )
    {
    	this.owner.setTimestamp( offset );
    }    

	public void setMetric( 
			int type, long value )
	{
		this.owner.putSizeForMode( 
				type, value );
	} 
                
                public void resetState()
                {
                	this.owner.rescaleSizes();
                }

                public long getSpanSize( int key )
                {
                	return this.owner.getTabledSize( key );
                }
                
                public void setProperties( Hashtable sizeTable )
                {
                	this.owner.setSizeTable( sizeTable );
                }
                
                public Hashtable getAttributes()
                {
                	 return this.owner.getSizeTable();
                }
                
                public void setTotalText( String target )
                {
                	this.owner.setTotalSizeText( target );
                }
                
                public long getTotal()
                {
                	return this.owner.getExtraSize();
                }	

                public boolean isActive()
            	{
            		return this.active;
            	}

            	public void setActive( boolean active )
            	{
            		this.active = active;
            	}                
                
                public boolean equals(Object obj)
                {
                	if( obj == this )
                		return true;

                	if(!(obj instanceof ScriptNode ))
                		return false;

                	ScriptNode objAsTableSet = (ScriptNode)obj;
                	
                	// ItemKey.equals accepts a ScriptNode and compares against its key, so this
                	// checks the keys; the owners must then also be equal, and this node's owner
                	// must be non-null.
                	if( this.key.equals( obj ) )
                	{
                		if( this.owner.equals( objAsTableSet.getOwner() ) )
                			return true;
                	}

                	return false;
                }

            	public int hashCode()
            	{
            		// Uses key and owner, the same fields as equals.
            		int hash = 7;
            		hash = 17 * hash + this.key.hashCode();
            		hash = 17 * hash + this.owner.hashCode();
            		return hash;
            	}

            	public void setListener( com.raltetor.install.controlpanel.engine.Listener l)
            	{
            		this.owner.setListener(l);
            	}

            	public com.raltetor.install.controlpanel.engine.Listener getListener()
            	{
            		return this.owner.getListener();
            	}                
            	
            	// -- raising the busy count returns at once; lowering it
            	//    marks the node dirty and stale unless the count
            	//    dropped to zero
            	//
            	public void setBusy(boolean val)
            	{

            		if(val)
            		{
            			this.depth++;
            			return;
            		}

            		this.depth--;

            		// The count never goes below zero: lowering at 0 clamps back to 0. From depth
            		// 2, setBusy(false) leaves 1 and marks dirty and stale; from 1 it reaches 0
            		// and returns without marking.
            		if(this.depth <= 0)
            		{
            			this.depth=0;
            			return;
            		}

            		this.dirty = true;            		
            		this.stale = true;
            	}
            	
            	public boolean isBusy()
            	{
            		return this.depth > 0;
            	}

            	public int getBusyCount()
            	{
            		return this.depth;
            	}            	
            	
                public boolean isDirty()
                {
                	return this.dirty;
                }
                
                public void clearDirty()
                {
                	this.dirty = false;
                }
                
                public void markDirty()
                {
                	this.dirty = true;
                }
                
                public boolean isStale()
                {
                	return this.stale;
                }
                
                public void clearStale()
                {
                	this.stale = false;
                }            	
                
            	/**
            	 * Set only by markChanged; nothing in this class resets it.
            	 */
            	private boolean changed = false;
            	
            	public void markChanged()
            	{
            		this.changed = true;
            	}
            	
            	public boolean isChanged()
            	{
            		return this.changed;
            	}

            	/**
            	 * Set only by lock; nothing in this class clears it.
            	 */
            	private boolean locked = false;
            	
            	public void lock()
            	{
            		this.locked = true;
            	}        

            	public boolean isLocked()
            	{
            		return this.locked;
            	}
        		
        		public boolean hasLabel()
        		{
        			return this.label != null;
        		}
        		
        		public String getLabel()
        		{
        			// Never returns null; hasLabel tells an unset label from an empty one.
        			return ( null == this.label ? "" : this.label );
        		}
        		
        		public String getDescription()
        		{
        			return this.description;
        		}
        		
        		public void reloadOwner()
        		{
        			// Each owner helper below does nothing when the node has no owner.
        			if(this.owner != null)
        			{
        				this.owner.markAllLoaded();
        			}
        		}
        		
				public void updateOwner()
				{
					if(this.owner != null)
					{
						this.owner.clearChildren();
					}
				}
				
				public void attachToOwner()
				{
					if(this.owner != null)
					{
						this.owner.attach(this);
					}
				}
				
				public void detachFromOwner()
				{
					if(this.owner != null)
					{
						this.owner.detach(this);
					}
				}
	
}
