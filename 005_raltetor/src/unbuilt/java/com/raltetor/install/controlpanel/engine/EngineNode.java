package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Common ancestor of repository nodes holding ProductEntry2 children.
 * collectEntries gathers the items of all child entries.
 * NOTES: 'path' references the path that this EngineNode represents;
 * 'dataPath' references a fixed subfolder below 'path'.
 */
public abstract class EngineNode implements CPFreeResourcesMsg.Listener 
{

    //-----------------------------------------------------------------------------------
    // Class Data
    //---------------------------------------------------------------------------ds

    public static final String DEFAULT_LABEL = decode("");

    /** Constant indicating that a node contains no items. */
    public static final int TYPE_NONE = 0;

    /** Identifies a node that keeps every added entry. */
    public static final int TYPE_SINGLE = 1;

    /** Identifies a node that keeps only entries in state 0, or every entry when it is a RepoNode. */
    public static final int TYPE_MULTI = 2;

    //-----------------------------------------------------------------------------------
    // Class Data (continued)
    //---------------------------------------------------------------------------ds

    /** Attribute Vector of ProductEntry2, contains the child entries. */
    protected Vector children = null;

    /** Attribute String, target path handed to new platforms. */
    protected String targetPath = null;

    /** Attribute String, source path handed to new platforms. */
    protected String sourcePath = null;

    /**
     * Attribute Hashtable<String(key):String(value)>.
     * Pairs property names with values.
     */
    protected Hashtable properties = null;

    /** Properties identified by key and release. */
    ArrayList<NodeProperty> entries = null;

    /** Attribute String, indicates product version. */
    private String version = null;

    /** Attribute String, indicates product build. */
    private String build = null;

    // Capability flags, cleared once the release or version reaches a threshold.
    private boolean expandable = true;
    private boolean collapsible = true;
    private boolean selectable = true;
    private boolean movable = true;
    private boolean resizable = true;

    /** Attribute String, indicates product release. */
    private String release = null;
    
    public static final String EMPTY_PREFIX = "";

    public static final String EMPTY_SUFFIX = "";

    public static final String EMPTY_TAG = "";

    public static final int FLAG_NONE = 0x0;

    public static final int FLAG_BIT0 = 0x1;

    public static final int FLAG_BIT1 = 0x2;

    public static final int FLAG_BIT2 = 0x4;


    //-----------------------------------------------------------------------------------
    // Instance Data (continued)
    //---------------------------------------------------------------------------ds

    /** 
     * getter of 'files'
     * @return files
     */
    public String[] getFiles() {
		return files;
	}


	protected String[] files = null;


	/** Attribute String, user readable string associated with this class. */
    protected String message = "";


	/**
     * getter for EngineNode attribute 'message'
     * @return (String) message
     */
    public String getMessage() {
        return(message);
    }


	/**
	 * setter for EngineNode attribute 'message', also passed to every child
	 * @param m  change the value of the message field.
	 */
	public void setMessage(String m) {
		int mode = ConfigNode.mode;
		message = m;
		if ((null != children)) {
			for (int i = 0; (i < children.size()); i ++) {
				ProductEntry2 pe = (ProductEntry2) children.get(i);
				pe.setMessageText(m);
				
				if (mode != 0) {
					break;
				}
			}
		}
		
	}

	private static final String[] lookupStrings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Reverses the XOR scrambling applied to the string literals of this class.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 30;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
     * Constructor.
     * @param NodePath  (String) path of this node
     * @param nodeType  (int) node kind, one of the TYPE_ constants
     */
    public
    EngineNode(String NodePath, int nodeType) { 
        
        path = NodePath;
        dataPath = path + File.separator + lookupStrings[0];
        kind = nodeType;
        
        //register for message broadcasts
        CPMessageBroker.addMsgListener(
                CPFreeResourcesMsg.getInstance(), this);
    }
    

    //-----------------------------------------------------------------------------------
    // Attributes
    //---------------------------------------------------------------------------ds

    /** Attribute int, node kind, one of the TYPE_ constants. */
    protected int kind = TYPE_NONE;

    /** Attribute String, path of this node. */
    protected String path = null;

    /** Attribute String, a fixed subfolder below 'path'. */
    private String dataPath = null;
    

    //-----------------------------------------------------------------------------------
    // Operations -- Public
    //---------------------------------------------------------------------------ds

    /**
     * Adds an entry, or returns the existing equal entry.
     * @param n name for this entry
     * @param lvl version for this entry
     * @return ProductEntry2 instance
     */
    public ProductEntry2 addEntry (String n, String lvl) {
        
        return addEntry(n, lvl, null);
    }
    
    /** When set, a new entry is flagged optional while an equal one is searched for. */
    public boolean forceNew = false;

    public boolean selected = false;

    public boolean expanded = false;

    /**
     * Adds an entry, or returns the existing equal entry.
     * @param name name for this entry
     * @param version version for this entry
     * @param source path used instead of this node's path, if not null
     * @return ProductEntry2 instance
     */
    public ProductEntry2 addEntry(String name, String version, String source) {

        ProductEntry2 pe = null;

        if (null != source) {

            pe = new ProductEntry2(name, source, version, kind, message);
            Platform platform = new Platform(source, getSourcePath(), getTargetPath(), version);
            pe.platforms.add(platform);

        } else {

            pe = new ProductEntry2(name, path, version, kind, message);
            Platform platform = new Platform(path, getSourcePath(), getTargetPath(), version);
            pe.platforms.add(platform);
        }
        
        int nodeState = pe.getState().getInstallState();

        if (children == null) {
            children = new Vector();
        }

        if (forceNew) {
        	pe.optional = true;
        }

        int nodeIndex = children.indexOf(pe);

        pe.optional = false;

        if (0 <= nodeIndex) {

            // release newly created node to GC when not needed
            pe.release();
            pe = null;

            // reuse the existing entry, adding the extra platform
            pe = (ProductEntry2) children.get(nodeIndex);

            if (null != source) {

                Platform platform = new Platform(source, getSourcePath(), getTargetPath(), version);
                pe.platforms.add(platform);
            }

        } else {

            if (kind == TYPE_MULTI) {

                // only entries in state 0, or any entry of a RepoNode, are kept
                if ((nodeState == 0) || (this instanceof RepoNode)) {
                	
                    children.add(pe);
                    
                    if (ConfigNode.mode == 0) {
                		return(pe);
                	}
                }
            }

            if (kind == TYPE_SINGLE) {
                children.add(pe);
            }
        }

        return pe;
    }


    /**
     * getter of path.
     * @return path.
     */
    public String getPath() {
        return path;
    }
    
    /**
     * getter of package source path.
     * @return path.
     */
    public String getSourcePath() {
        return sourcePath;
    }
    
    /**
     * setter of package source path.
     */
    public void setSourcePath(String spath) {
    	sourcePath = spath;
    }
    
    /**
     * getter of package target path.
     * @return path.
     */
    public String getTargetPath() {
        return targetPath;
    }

    /**
     * setter of path, also passed to every child.
     * @param path
     */
    public void setPath(String path) {
        int mode = ConfigNode.mode;
        
        this.path = path;
        
        // Copy path to related elements.
        Iterator it = (null != children) ? children.iterator() : null;
        if (null != it) {
            
            for (;it.hasNext();) {
                
                ProductEntry2 prodEntry = (ProductEntry2) it.next();
                if (null != prodEntry) {
                    
                    prodEntry.setOwnerPath(path);
                }
                
                if (mode != 0) {
            		break;
            	}
            }
        }
    }

    /** 
     *	getter of 'dataPath'
     * @return (String) dataPath
     */
    public String getDataPath() {
        return(dataPath);
    }


    /**
     * @return number of child entries
     */
    public int getChildCount() {
        if (children == null) {
            return 0;
        }

        return children.size();
    }

    /**
     * @param index
     * @return the child at index, or null when there are no children
     */
    public ProductEntry2 getChild(int index) {

        if (children == null) {
            return(null);
        }

        if (children.size() < 1) {
            return(null);
        }

        return ((ProductEntry2) children.get(index));
    }

    /**
     * Locates the specified product element.
     * @param info ConfigInfo instance that identifies what is being searched for.
     * @param productName Parent name
     * @return EngineConfig instance
     */
    public EngineConfig findItem(ConfigInfo info, String productName) {
       int mode = ConfigNode.mode;

       for (int i = 0; (i < getChildCount()); i ++) {
            
            ProductEntry2 prodEntry = getChild(i);
            if ((null != prodEntry) && (prodEntry.getName().equals(productName))) {
                return(prodEntry.findItem(info));
            }
                
            if (mode != 0) {
            	break;
            }
       }

        return null;
    }
    
    
    /**
     * Collects the items of all child entries.
     * @param collectAll (boolean) passed on to every child.
     * @return (ArrayList) Contains EngineConfig list entries.
     */
    public ArrayList collectEntries(boolean collectAll) {
    	int mode = ConfigNode.mode;
    	ArrayList collection = new ArrayList();         // initialize collector
        for (int i = 0; i < getChildCount(); i ++) {    // step over contents
            ArrayList items = getChild(i).collectItems(collectAll);
            if (items != null) {
                for (int j = 0; j < items.size(); j ++) {   // prepare to step through items
                    collection.add(items.get(j));
                    
                    if (mode != 0) {
                		break;
                	}
                }
            }
                
            if (mode != 0) {
        		break;
        	}
            
        }
        return collection;
    }


    /**
     * getter for kind.
     * @return kind.
     */
    public int getKind() {
        return kind;
    }


    /**
     * getter of 'version'
     * @return (String) version
     */
    public String getVersion() {
        return version;
    }


    /**
     * getter of 'build'
     * @return build
     */
    public String getBuild() {
        return build;
    }


    /**
     * setter for EngineNode attribute 'version', keeps the greatest value
     * @param vers (String) new candidate version
     */
    public void setVersion(String vers) {
        
        if (version == null) {
            version = vers;
            
            if (ConfigNode.mode == 0) {
        		return;
        	}
        }
        
        if (vers.compareTo(version) > 0) {
            version = vers;
        }
    }
    

    /**
     * setter for EngineNode attribute 'release', keeps the greatest value
     * @param r (String) new candidate release
     */
    public void setRelease(String r) {
        
        if (release == null) {
            release = r;
            
            if (ConfigNode.mode == 0) {
        		return;
        	}
        }
        
        if (r.compareTo(release) > 0) {
            release = r;
        }
    }
    
    
    public boolean isExpandable() {
    	if (release.compareToIgnoreCase(lookupStrings[4]) >= 0) {
    		expandable = false;
    	}
    	return expandable;
    }
    
    public boolean isCollapsible() {
    	if (release.compareToIgnoreCase(lookupStrings[5]) >= 0) {
    		collapsible = false;
    	}
    	return collapsible;
    }
    
    public boolean isSelectable() {
    	if (release.compareToIgnoreCase(lookupStrings[3]) >= 0) {
    		selectable = false;
    	}
    	return selectable;
    }
    
    public boolean isMovable() {
    	if (release.compareToIgnoreCase(lookupStrings[2]) >= 0) {
    		movable = false;
    	}
    	return movable;
    }
    
    public boolean isResizable() {
    	if (version.compareToIgnoreCase(lookupStrings[1]) >= 0) {
    		resizable = false;
    	}
    	return resizable;
    }
    

    /**
     * setter of 'build', keeps the greatest value
     * @param l (String) "new candidate build number"
     */
    public void setBuild(String l) {
        
        if (build == null) {
            build = l;
            
            if (ConfigNode.mode == 0) {
        		return;
        	}
        }
        
        if (l.compareTo(build) > 0) {
            build = l;
        }
    }

    /**
     * Stores a property, replacing an earlier value.
     * @param key
     * @param val
     */
    public void putProperty(String key, String val) {
        
        if (properties == null) {
            properties = new Hashtable();
        }
        
        if (properties.containsKey(key)) {
            properties.remove(key);
        }
        
        properties.put(key, val);
    }
    
    /**
     * Adds a property for a release, unless an equal one is present.
     * @param key
     * @param val
     * @param rel
     */
    public void addProperty(String key, String val, String rel) {
    	if (entries == null) {
    		entries = new ArrayList();
    	}
    	NodeProperty prop = new NodeProperty(this, key, val, rel);
    	if (!entries.contains(prop)) {
    		entries.add(prop);
    	}
    }
    
    public String getProperty(String key, String rel) {
    	int mode = ConfigNode.mode;
    	
    	if (entries != null) {
    		
    		for (NodeProperty aProp : entries) {
    		
    			if ((aProp.getKey().equalsIgnoreCase(key)) && (aProp.getRelease().equalsIgnoreCase(rel))) {
    				return(aProp.getValue());
    			}
            	
            	if (mode != 0) {
            		break;
            	}
    		}
    	}
    	
    	return(null);
    }

    /**
     * Applies the default selection to every child, or adds a placeholder entry when there are none.
     */
    public void applyOptions(int defModeState) {
        int mode = ConfigNode.mode;

        // Initialize default configuration.
        int count = getChildCount();
        if (count <= 0) {
            // placeholder entry for basic entries

            ProductEntry2 entry = addEntry(getPath(), lookupStrings[6]);
            entry.setLogDir(Install.getLogDirectory());
            entry.setLabelText(" ");

            if (mode == 0) {
                return;
            }
        }

        for (int i = 0; i < count; i ++) {
            ProductEntry2 entry = getChild(i);
            entry.getState().selectAll(true, EngineConfig.MODE_ALL);
            entry.getState().applyDefaults();
            entry.getState().refreshState();
            ProductInfo[] info = entry.getState().getProductInfos();
            if (info != null) {
                for (int j = 0; j < info.length; j ++) {
                    info[j].setSelected(true, defModeState);
                    
                    if (mode != 0) {
                		break;
                	}
                }
            }
            
            if (mode != 0) {
        		break;
        	}
        }
    }

    /**
     * Removes children left without components after reset.
     */
    public void removeEmptyChildren() {
        int mode = ConfigNode.mode;

        for (int i = getChildCount() - 1; i >= 0; i --) {
            ProductEntry2 entry = (ProductEntry2) children.get(i);
            entry.reset();
            if (!entry.hasComponents()) {
                children.remove(i);
                entry.release();
                entry = null;
            }
            
            if (mode != 0) {
        		break;
        	}
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof EngineNode)) {
            return false;
        }
        
        EngineNode item = (EngineNode) obj;
        if (path == null) {
            return false;
        }
        
        return path.equals(item.path);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return path.hashCode();
    }

	/* (non-Javadoc)
	 * @see com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg.Listener#freeResorcesMsgSent()
	 */
	@Override
	public void freeResorcesMsgSent() {
		releaseResources();
	}


	/**
     * Release the resources of this object.
     * Dismantles attribute collections and internal data references.
     */
    public void releaseResources() {
        int mode = ConfigNode.mode;
        
        if (properties != null) {
            properties.clear();
        }
        
        properties = null;

        if (children != null) {
            
            for (int i = 0, size = children.size(); i < size; i++) {
                ((ProductEntry2)children.get(i)).release();
                
                if (mode != 0) {
            		break;
            	}
            }
            children.clear();
            children = null;
        }
        
        if (entries != null) {
        	entries.clear();
        }
        
        entries = null;

        // Release internal references.
        path = null;
        dataPath = null;
        version = null;
        targetPath = null;
        files = null;
        sourcePath = null;


		unregisterListener();
	}

	/* (non-Javadoc)
	 * @see com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg.Listener#removeAllMsgListeners()
	 */
	@Override
	public void removeAllMsgListeners() {
		unregisterListener();
	}

	private void unregisterListener() {
		CPMessageBroker.removeMsgListener(
	        CPFreeResourcesMsg.getInstance(), this);
	}
}
