/*
 * Models one installable product of a release: its name, root and id, one record per build
 * platform (VCO) holding run-on platforms, feature sets and package ids, plus its selection state.
 * The records are filled by addBuiltOn, addRunsOn, addAuthcode, newAuthcodeSet and
 * addPackagePtrID, or merged from another Product by copyInfo, and pruneVCO can narrow them to one
 * platform while keeping a backup. The constructor registers each product with CPMessageBroker: an
 * IPWSetSelectedOSMsg stores the user VCO in a static field read by every product, and an
 * ENGPackagesLoadedMsg re-applies the current selection. Selecting resolves the user VCO to a
 * VCOInfo through h_setVCOmatchInfo, then selects the matching PackagePtr objects of the owning
 * release. GUIInfo exposes this state and an HTML detail page to the interface, and freeResources
 * unsubscribes the product and drops its data.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.PackageResolver;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGPackagesLoadedMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetProductTargetExistenceMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.licensing.sblf.SBLF;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTextArea;

/**
 * Registration for both messages happens in the constructor and removal in removeMsgListeners,
 * which freeResources calls first.
 */
public class Product extends ReleaseItem implements IPWSetSelectedOSMsg.Listener, ENGPackagesLoadedMsg.Listener {
	
	/**
	 * Anchor names written into the page built by toHTML; each REF value prefixes "#" so it can
	 * serve as an in-page href, for example TOPTAGREF is "#TOP". The REF strings are computed once
	 * at class load, so assigning a new TOPTAG later leaves TOPTAGREF unchanged.
	 */
	public static String TOPTAG = "TOP";
	public static String TOPTAGREF = "#" + TOPTAG;

	public static String LICENSETAG = "LICENSES";
	public static String LICENSETAGREF = "#" + LICENSETAG;

	public static String TARGETTAG = "TARGET";
	public static String TARGETTAGREF = "#" + TARGETTAG;
	
	private String m_type = null;
	/**
	 * Set only through the select paths, and only when a matching VCOInfo with packages was found.
	 */
	private boolean m_selected = false;
	/**
	 * Set by preSelectProduct and cleared only by GUIInfo.resetPreSelect.
	 */
	private boolean m_PreSelected = false;
	private boolean m_selectForVerify = false;
	/**
	 * Static, so the VCO received by any product's setSelectedOSMsgSent is the one every product
	 * matches against; h_setVCOmatchInfo dereferences it whenever a VCO list exists, so a
	 * selected-OS message has to arrive before products are matched, selected or rendered.
	 */
	private static String m_userVCO = null;
	/**
	 * This flag and the three m_tar fields below are written by GUIInfo.loadTargetExistence; the
	 * m_tar fields are only replaced when the product is found at the target.
	 */
	private boolean m_existsAtTarget = false;
	private String m_tarReleaseName = null;
	private String m_tarAbstract = null;
	private ArrayList m_tarVCOInfoList = null;
	/**
	 * Result of the last pruneVCO call: true when the given VCO matched a builtOn or runsOn entry.
	 */
	private boolean productVCOMatch = false;
	
	/**
	 * Sort key for GUIInfo.compareTo, where larger values come first; -1 until setDisplayOrder is
	 * called.
	 */
	private int displayOrder = -1;

    /**
     * Holds one category path with its delimiter and an optional abstract. No equals is defined,
     * so addCategoryInfo only treats the very same object as a duplicate.
     */
    public static class categoryInfo {

		String categorypath = "";
		char delimiter;
		String abstractInfo = null;
		
		public categoryInfo(String categorypath, char delimiter, String abstractInfo) { 
    		this.categorypath = categorypath;
    		this.delimiter = delimiter;
			// An empty abstract is stored as null, so getAbstract returns null for both missing
			// and empty text.
			if ((null != abstractInfo) && (abstractInfo.length() > 0))
				this.abstractInfo = abstractInfo;
    	}
		
		public String getAbstract() {
			return abstractInfo;
		}
		
		public char getDelimiter() {
			return delimiter;
		}

		
        public String getCategoryPath() {
		    return categorypath;
        }
    };

    /**
     * List of categoryInfo objects; copyInfo shares the source product's list object instead of
     * copying its entries.
     */
    private ArrayList categoryList = null;
	//Product trait class
	public static class ProductTraits {
		/**
		 * Null constructor arguments become empty strings, so equals and hashCode never meet a
		 * null field.
		 */
		String m_name = "";
		String m_root = "";
		String m_pid = "";

		public ProductTraits(String name, String root, String pid) { 
			if(name == null)
			    m_name = "";
			else
			    m_name = name;
			if(root == null)
			    m_root = "";
			else
			    m_root = root;
			if(pid == null)
			    m_pid = "";
			else
			    m_pid = pid;
		}
	
		public String getName() {
		    return m_name;
		}
	
		public String getRoot() {
		    return m_root;
		}
	
		public String getID() {
		    return m_pid;
		}
	
		public void setID(String pid) {
		    m_pid = pid;
		}
	
		/**
		 * Two traits are equal when the roots match exactly and then either the names match
		 * ignoring case or the ids are equal and non-empty. Example: ("Foo","r","") equals
		 * ("FOO","r","9") by name; ("A","r","7") equals ("B","r","7") by id; ("A","r","") and
		 * ("B","r","") differ because an empty id never matches.
		 */
		public boolean equals(Object obj) {
			if (obj == this) {
			    return true;
			}
		  	
			if (!(obj instanceof ProductTraits)) {
			    return false;
			}
		
			ProductTraits other = (ProductTraits) obj;
	
			// root must match
			if (!m_root.equals(other.m_root)) {
				return false;
			}
			
			//name must match
			if(m_name.compareToIgnoreCase(other.m_name) == 0) {
			    return true;
			}
			
			if ((!m_pid.equals(other.m_pid)) || (m_pid.length() <= 0)) {
			    return false;
			}
		
			return true;
		}
	
		public int hashCode() {
			int hash = 7;
			hash = 17*hash + m_name.hashCode();
			hash = 17*hash + m_root.hashCode();
			hash = 17*hash + m_pid.hashCode();
			return hash;
		}
	}
	    
    //Product name, root and id
	private ProductTraits m_pTraits = null;
    /**
     * Used by GUIInfo equality and by freeResources, which resets the id to empty.
     */
    public ProductTraits getProductTraits() { return m_pTraits; }

	/**
	 * Cache for GUIInfo.checkForAllPkgsPerVCO, keyed by VCO string with Boolean values; an entry
	 * stays until freeResources, so package files that appear later are not rechecked.
	 */
	private Hashtable pkgAvailabilityPerVco = null;

	// The following structures and associated methods reflect the information that can be found
	// in the releaseContent file for the given release.

	//This structure will hold the information from the <VCO_Attr>
	VCOInfo m_vcoMatchInfo = null;

    /**
     * Category objects of the product, deduplicated by addCategory and rebuilt by copyInfo.
     */
    private ArrayList m_Categories = null;
    
    /**
     * Copied by copyInfo and read through GUIInfo.appearsUnderRelease.
     */
    private boolean appearsUnderRelease = false;
    public void setAppearsUnderRelease(boolean val) {
    	this.appearsUnderRelease = val;
    }
    public boolean appearsUnderRelease() {
    	return (this.appearsUnderRelease);
    }
    
    /**
     * Only written here; read by GUIInfo.getHasConflicts.
     */
    private boolean hasConflicts = false;
	public void setHasConflicts(boolean conflicts) {
		this.hasConflicts = conflicts;
	}
    
    // this is the trait class for <VCO_Attr> (VCOInfo inner class) for each VCO supported by the product.
    public static class VCOInfo {
        
        // The following structures and associated methods reflect the information that can be found
        // in the releaseContent file for the given release.
        
        //This structure will hold the information from the "builtOn" tag for the vco (ex., "win32")
        private String m_builtOn = null;
        
        //This will hold the information from the "runsOn" list 
        private ArrayList m_runsOnList = null;

        private final Product product;
        // this structure is used internally in populating the authcode sets
        private boolean m_defaultLevel = true;
        /**
         * Created on the first default-level addAuthcode call and also held in m_authcodeSetList.
         */
        private FeatureSet m_defaultSet = null;
        /**
         * The set opened by the latest newAuthcodeSet(true); it stays in m_authcodeSetList after
         * writes return to the default set.
         */
        private FeatureSet m_currentSet = null;
        
        /**
         * Maps feature name to value string and carries a name. Equality and hashing come from
         * HashMap, so two sets with the same entries are equal whatever their names, which
         * copyInfo relies on to skip duplicate sets.
         */
        public static class FeatureSet extends HashMap {
            public static final String DEFAULT_NAME = "MSI_DEFAULT_FEATURE_SET";
            private String setName;
            private final VCOInfo owner;
            
            public FeatureSet (VCOInfo o) {
                super();
                this.owner = o;
                this.setName = null;
            }
            
            public void setName (String name) {
                this.setName = name;
            }
            
            public String getName () {
                return this.setName;
            }
            
            /**
             * A null name counts as non-default; sets opened by newAuthcodeSet are named "na", so
             * only the default set passes.
             */
            public boolean isDefaultSet() {
                return ((null != this.setName) ? (this.setName.equals(DEFAULT_NAME)) : false);
            }
            
            /**
             * Also drops the name, so a cleared default set no longer reports isDefaultSet.
             */
            public void clear() {
                this.setName = null;
                super.clear();
            }
            public void freeResources() {
                this.clear();
            }
        }

        //This will hold the authcode objects <feature> <value><Set>
        private HashSet m_authcodeSetList = null; 

        //This will hold the package ID list 
        private ArrayList m_packagePtrIDList = null; // ID
        
        /**
         * Constructor
         */
            public VCOInfo(Product p, String builtOn) {
            // Every list and set starts null and is created on its first add, so getters return
            // null for a platform that never received that kind of data.
            super();
            this.product = p;
            m_builtOn = null;
            m_runsOnList = null;
            m_defaultLevel = true;
            m_defaultSet = null;
            m_currentSet = null;
            m_authcodeSetList = null;
            m_packagePtrIDList = null;
            m_builtOn = builtOn;
        }
        
        /**
         * Accessor for the builtOn data member
         * @return String
         */
        public String getBuiltOn() {
            return m_builtOn;
        }
        
        /**
         * Accessor for the runsOn list data member
         * @return ArrayList
         */
        public ArrayList getVCORunsOnList() {
            return m_runsOnList;
        }
        
        public HashSet getVCOAuthcodeSetList() {
            return (this.m_authcodeSetList);
        }
        
        /**
         * Accessor for the packagePtrID list data member
         * @return ArrayList
         */
        public ArrayList getVCOPackagePtrIDList() {
            return m_packagePtrIDList;
        }
        
        /**
         * addRunsOn - method to add a new runsOn value
         * @param s - String
         */
        public void addRunsOn(String s) {
            // A value already present (case-sensitive) is not added again.
            if(m_runsOnList == null) {
                m_runsOnList = new ArrayList();
            }
            if(!m_runsOnList.contains(s))
                m_runsOnList.add(s);
        }
        
        /**
         * addAuthcode - method to add a new authcode feature, value
         * @param feature - String
         * @param value - String
         */
        public void addAuthcode(String feature, String value) {
            // At default level the first call creates the default set, names it DEFAULT_NAME and
            // adds it to the set list; later calls fill it. In either level the first value for a
            // feature wins: addAuthcode("f","1") then addAuthcode("f","2") leaves f mapped to "1".
            // At nested level with no open set the value is dropped.
            if (null == this.m_authcodeSetList) { this.m_authcodeSetList = new HashSet(); }
            if (this.m_defaultLevel) {
                if (null == this.m_defaultSet) {
                    this.m_defaultSet = new FeatureSet(this);
                    this.m_defaultSet.setName(FeatureSet.DEFAULT_NAME);
                    this.m_authcodeSetList.add(this.m_defaultSet);
                }
                if (!this.m_defaultSet.containsKey(feature)) {
                    this.m_defaultSet.put(feature, value);
                }
            }
            else {
                if (null == this.m_currentSet) return; // should never happen
                if (!this.m_currentSet.containsKey(feature)) {
                    this.m_currentSet.put(feature, value);
                }
            }
        }
        
        /**
         * Callers bracket a nested set as newAuthcodeSet(true), addAuthcode calls,
         * newAuthcodeSet(false), as copyInfo does. Passing false only returns writes to the
         * default set; the nested set keeps its contents and stays in the list.
         */
        public void newAuthcodeSet(boolean b) {
            if (b) {
                this.m_defaultLevel = false;
                this.m_currentSet = new FeatureSet(this);
                this.m_currentSet.setName("na");
                if (null == this.m_authcodeSetList) { this.m_authcodeSetList = new HashSet(); }
                this.m_authcodeSetList.add(this.m_currentSet);
            }
            else {
                this.m_defaultLevel = true;
            }
        }
        
        /**
         * addPackagePtrID - method to add a new package ID
         * @param name - String
         * @param root - String
         * @param vco - String
         */
        public void addPackagePtrID(String name, String root, String vco) {
            // Ids already in the list per PackagePtrID.equals are skipped. When the new vco is
            // neither null nor BLANKS, an existing id with the same name and root (case-sensitive)
            // is removed and the new one appended, and the method returns at once, so the list
            // never holds both. Example: with (a, r, BLANKS) listed, adding (a, r, "x") leaves
            // only (a, r, "x") at the end.
            if(m_packagePtrIDList == null) {
                m_packagePtrIDList = new ArrayList();
            }
            
            PackagePtr.PackagePtrID pid = new PackagePtr.PackagePtrID(name, root, vco);
            if(!m_packagePtrIDList.contains(pid)) {
                if (null != vco && !vco.equals(PackagePtr.PackagePtrID.BLANKS)) {
                    //  look for a PackagePtrID item in the list with the same name and root
                    //  If it exists, we want to keep the one with the vco
                    Iterator packageIterator = m_packagePtrIDList.iterator();
                    while (packageIterator.hasNext()) {
                        PackagePtr.PackagePtrID id = (PackagePtr.PackagePtrID) packageIterator.next();
                        if ((null != id) && (id.getName().equals(name))) {
                            if (id.getRoot().equals(root)) {
                                m_packagePtrIDList.remove(id);
                                m_packagePtrIDList.add(pid);
                                return;
                            }
                        }
                    }
                }
                m_packagePtrIDList.add(pid);
            }
        }

        /**
         * addPackagePtrID - method to add a new package ID
         * @param pid - PackagePtrID
         */
        public void addPackagePtrID(PackagePtr.PackagePtrID pid) {
            // Goes through the three-argument form so the same dedupe and replace rules apply.
            addPackagePtrID(pid.getName(), pid.getRoot(), pid.getVCO());
        }
        
        /**
         * removePkgPtrID - removes a package from the list
         * @param id - PackagePtrID
         */
        public void removePkgPtrID(PackagePtr.PackagePtrID id) {
            // A VCOInfo with no package list yet is left as it is.
            if(m_packagePtrIDList == null) {
                return;
            }
            if(m_packagePtrIDList.contains(id)) {
                m_packagePtrIDList.remove(id);
            }
        }
        
    	/**
    	 * scrubVCOInfo runs first and empties the run-on list and every feature set; the default
    	 * and current sets are always members of m_authcodeSetList, so the later blocks for them
    	 * find null fields. Only builtOn and the package id list are left for this method to drop
    	 * itself.
    	 */
    	public void freeResources() {
            m_builtOn = null;
            scrubVCOInfo();
            if (null != m_packagePtrIDList) {
                m_packagePtrIDList.clear();
                m_packagePtrIDList = null;
            }
            if (null != m_runsOnList) {
                m_runsOnList.clear();
                m_runsOnList = null;
            }
            if (null != m_authcodeSetList) {
                Iterator setIterator = this.m_authcodeSetList.iterator();
                while (setIterator.hasNext()) {
                    VCOInfo.FeatureSet featureSet = (VCOInfo.FeatureSet) setIterator.next();
                    if (null != featureSet) featureSet.freeResources();
                }
                this.m_authcodeSetList.clear();
                this.m_authcodeSetList = null;
            }
            if (null != this.m_defaultSet) {
                this.m_defaultSet.freeResources();
                this.m_defaultSet = null;
            }
            if (null != this.m_currentSet) {
                this.m_currentSet.freeResources();
                this.m_currentSet = null;
            }
    	}
    	
        /**
         * Removes run-on platforms and all feature sets but keeps builtOn and the package ids;
         * copyInfo uses this on a record reused by addBuiltOn before refilling it from the source.
         */
        public void scrubVCOInfo() {
            if (null != m_runsOnList) {
                m_runsOnList.clear();
                m_runsOnList = null;
            }
            if (null != m_authcodeSetList) {
            	Iterator setIterator = this.m_authcodeSetList.iterator();
            	while (setIterator.hasNext()) {
            		VCOInfo.FeatureSet featureSet = (VCOInfo.FeatureSet) setIterator.next();
            		featureSet.clear();
            		featureSet = null;
            	}
                this.m_authcodeSetList.clear();
                this.m_authcodeSetList = null;
                if (null != this.m_defaultSet) {
                    this.m_defaultSet.clear();
                    this.m_defaultSet = null;
                }
                if (null != this.m_currentSet) {
                    this.m_currentSet.clear();
                    this.m_currentSet = null;
                }
            }
        }
    }

    
    // This is the downtown information for the Product
    private ArrayList m_vcoInfoList = null;

    // This is a backup of the original list before being pruned by the currently selected vco  	    
    private ArrayList m_originalVCOInfoList = null;
    
    /**
     * Inner view used by the interface; every getter reads the enclosing product's fields, so it
     * reflects pruning, selection and freeResources on that product.
     */
    public class GUIInfo implements Comparable {
		
		public String getProductName() {
			return m_pTraits.getName();
		}
		
		public String getRoot() {
			return m_pTraits.getRoot();
		}

		public String getID() {
			return m_pTraits.getID();
		}
		
		public int getDisplayOrder() {
			return displayOrder;
		}
		
		public ProductTraits getProductTraits() {
			return m_pTraits;
		}

		public Release getRelease() {
			return m_release;
		}
		
		public String getProductSelectedVco() {
			return getSelectedVco();
		}
		
		public ArrayList getVcoInfoList() {
			return m_vcoInfoList;
		}
		
	    /**
	     * Only releases whose type is "partial" (any case) are checked; all others, and a partial
	     * release whose cached value is absent but passes the checks, get true stored and
	     * returned. A cached answer is returned on repeat calls. More than one media, or any media
	     * whose compress is "none", counts as available. Otherwise each VCOInfo whose builtOn
	     * equals vco exactly (case-sensitive) must have a package list and every package name must
	     * exist as a file under the release path: with path /r and package p1, /r/p1 is checked.
	     * If no VCOInfo matches, the result is true.
	     */
	    public boolean checkForAllPkgsPerVCO(String vco) {

	        if (null == vco) {
	            return (false);
	        }

	        Release release = getRelease();
	        
	        if (release.getReleaseType().equalsIgnoreCase("partial")) {
	        	
	    	    if (null == pkgAvailabilityPerVco) {
	    	    	pkgAvailabilityPerVco = new Hashtable();
	    	    }
	    	    if (pkgAvailabilityPerVco.containsKey(vco)) {
	    	    	return( (Boolean)pkgAvailabilityPerVco.get(vco) );
	    	    }
	    	    
	    	    //
	    	    // Does this MP contain multiple DVDs or any uncompressed DVD?  If so,
	    	    // we will assume the customer has made sure the correct package are
	    	    // available for this vco.
	    	    if (release.getMediaCount() > 1) {
	    	    	pkgAvailabilityPerVco.put(vco, true);
	    	    	return (true);
	    	    } else {
	    			ArrayList mediaList = release.getMediaList();
	    			Iterator mediaIterator = mediaList.iterator();
	    			while (mediaIterator.hasNext()) {
	    				Media media = (Media) mediaIterator.next();
	    				if (media.getCompress().equalsIgnoreCase("none")) {
	    	    	    	pkgAvailabilityPerVco.put(vco, true);
	    					return (true);
	    				}
	    			}
	    	    }
	    	    
		        ArrayList vcoList = getVcoInfoList();
	            Iterator vcoIterator = vcoList.iterator();
	            while (vcoIterator.hasNext()) {
	                VCOInfo vcoInfo = (VCOInfo) vcoIterator.next();
	                if (vcoInfo.getBuiltOn().equals(vco)) {
	                	ArrayList pkgs = vcoInfo.getVCOPackagePtrIDList();
	                	if(null == pkgs) {
	                    	pkgAvailabilityPerVco.put(vco, false);
	                		return (false);
	                	}
	                	Iterator pkgIterator = pkgs.iterator();
	                	while(pkgIterator.hasNext()) {
	                		String pkg = ((PackagePtr.PackagePtrID)pkgIterator.next()).getName();
	                    	File pkgFile = new File(release.getAbsoluteReleasePath() + File.separatorChar  + pkg);
	                    	if (!pkgFile.exists()) {
		                    	pkgAvailabilityPerVco.put(vco, false);
	                    		return (false);
	                    	}
	                	}
	                }
	            }
	       }
	       if (null == pkgAvailabilityPerVco) {
	    	   pkgAvailabilityPerVco = new Hashtable();
	       }
	       if(null != vco) {
	    	   pkgAvailabilityPerVco.put(vco, true);
	       }
	       return (true);
		}
		
		
		/**
		 * Builds the page anew on each call through toHTML, which also recomputes m_vcoMatchInfo.
		 */
		public StringBuffer getProductDetails() {
			return toHTML();
		}
		
		/**
		 * Selects or deselects only the packages for the user VCO.
		 */
		public void selectProduct_VCO(boolean select) {
		    h_selectProduct_VCO(select);
		}

		/**
		 * Selects or deselects packages of every platform record; verify 0 enables the
		 * missing-package warnings.
		 */
		public void selectProduct_ALL(boolean select, int verify) {
		    h_selectProduct_ALL(select,verify);
		}
		
		public boolean isSelected() {
		    return m_selected;
		}
		
		public boolean isPreSelected() {
		    return m_PreSelected;
		}
		public void resetPreSelect() {
		    m_PreSelected = false;
		}
		
		public boolean isCategoryNull() {
		    return m_Categories == null;
		}
		
		public boolean getHasConflicts() {
			return (hasConflicts);
		}

		/**
		 * Recomputes the match for the user VCO and, for each of its feature sets, counts features
		 * that SBLF.validFeature accepts. Returns 1 if any set has at least one feature and all of
		 * them valid, else 2 if any set mixes valid and invalid features, else 3, which covers no
		 * match, no sets, empty sets and sets with no valid feature. Example: sets {a ok, b ok}
		 * and {c not ok} give 1; a single set {a ok, c not ok} gives 2.
		 */
		public int getLicenseInfo() {
			boolean foundBad = false;
			boolean foundUnavailable = false;
			Product.this.h_setVCOmatchInfo();
			if (null != m_vcoMatchInfo) {
				HashSet authcodeSetList = m_vcoMatchInfo.getVCOAuthcodeSetList();
				if (null != authcodeSetList) {
					Iterator setIterator = authcodeSetList.iterator();
					while (setIterator.hasNext()) {
						VCOInfo.FeatureSet featureSet = (VCOInfo.FeatureSet) setIterator.next();
						if (null != featureSet) {
							int valid = 0;
							int invalid  = 0;
							Set features = featureSet.keySet();
							Iterator iter = features.iterator();
							while (iter.hasNext()) {
								String feature = (String)iter.next();
								String count = (String)featureSet.get(feature);
								if(SBLF.getInstance().validFeature(feature, count)) {
									++valid;
								} else {
									++invalid;
								}
							}
							if ((valid > 0) && (invalid == 0)) {
								foundBad = true;
							}
							else if ((valid > 0) && (invalid > 0)) {
								foundUnavailable = true;
							} 
						}
					}
				}
			}
			
			if (foundBad) {
				return (1);
			}
			if (foundUnavailable) {
				return (2);
			}
			return (3);
		}
		
		/**
		 * Reads the answer from the message object right after sendMessage returns; when the
		 * product is not found, earlier target details are kept but m_existsAtTarget false keeps
		 * toHTML from showing them.
		 */
		public void loadTargetExistence() {
			IPWGetProductTargetExistenceMsg sm = new IPWGetProductTargetExistenceMsg(m_pTraits, InstallationSessionMgr.getInstance().getSessionTarget());
		    CPMessageBroker.sendMessage(sm);
		    m_existsAtTarget = sm.getExistsAtTarget();
		    if (m_existsAtTarget) {
			    m_tarReleaseName = sm.getReleaseName();
			    m_tarAbstract = sm.getProductAbstract();
			    m_tarVCOInfoList = sm.getVCOInfoList();
		    }
		}
		
		public boolean existsAtTarget() {
			return (m_existsAtTarget);
		}
		
		public boolean productExistsForVCO() {
			return (productVCOMatch);
		}
		
		public boolean appearsUnderRelease() {
			return (Product.this.appearsUnderRelease());
		}
		
		/**
		 * Larger display orders sort first: orders 5 and 2 make the 5 side return -1. Ties fall to
		 * the name, then the root, both ignoring case, then the id case-sensitively. A non-GUIInfo
		 * argument throws ClassCastException.
		 */
		public int compareTo(Object obj) {

			int return_value = 0;
			
			if (getDisplayOrder() == ((GUIInfo) obj).getDisplayOrder())  {
				return_value = 0;
			} else if (getDisplayOrder() > ((GUIInfo) obj).getDisplayOrder()) {
				return_value = -1;
			} else {
				return_value = 1;
			}
			
			
				if (return_value == 0) {
					return_value = (getProductName().compareToIgnoreCase(((GUIInfo) obj).getProductName()));
				}
				if (return_value == 0) {
					return_value = (getRoot().compareToIgnoreCase(((GUIInfo) obj).getRoot()));
				}
				if (return_value == 0) {
					return_value = getID().compareTo(((GUIInfo) obj).getID());
				}
		    return(return_value);
		}


		/**
     	* compares the product traits of both objects.
     	*/
		public boolean equals(Object obj) {
			// Compares only the traits, so views of the same product in two releases are equal,
			// unlike Product.equals, which also compares release names.
			if (obj == this)
				return true;
			if (!(obj instanceof GUIInfo))
				return false;
	
			GUIInfo other = (GUIInfo) obj;
			return getProductTraits().equals(other.getProductTraits());
		}
	
		/**
     	* returns the hash code of the product traits.
     	*/
		public int hashCode() {
			return this.getProductTraits().hashCode();
		}
	}
	    
	/**
	 * One view per product, created in the constructor and set to null by freeResources.
	 */
	private GUIInfo m_guiInfo = null;
	public GUIInfo getGUIInfo() { return m_guiInfo; }
	
	/**
	 * Product Constructor
	 * @param name - String
	 * @param release - Release
	 */
	public Product(String name, Release release) { 
	    // Root and id default to empty strings.
	    this(name, release, "", "");
	}

	/**
	 * Product Constructor
	 * @param name - String
	 * @param release - Release
	 * @param root - String
	 * @param id - String
	 */
	public Product(String name, Release release, String root, String id) {
	    // Each product subscribes itself, so every live product receives each OS change and each
	    // packages-loaded notice until removeMsgListeners runs.
	    super();
	    m_release=release;
	    m_guiInfo = new GUIInfo();
		m_pTraits = new ProductTraits(name, root, id);
		CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(ENGPackagesLoadedMsg.getInstance(), this);
	}
	    
	/**
	 * mark a product that is part of the verification set
	 * @param select
	 */
	public void selectForVerify(boolean select) {
	    // Only stored here; read back through isSelectedForVerify.
	    m_selectForVerify = select;
	}
	
	/**
	 * accessor for is selected for verification property
	 * @return boolean
	 */
	public boolean isSelectedForVerify() {
	    return m_selectForVerify;
	}
	
	/**
	 * accessor for is selected property
	 * @return boolean
	 */
	public boolean isSelected() {
	    return m_selected;
	}
	
	/**
	 * get the VCO info list
	 * @return ArrayList
	 */
	public ArrayList getVCOInfoList() {
	    return m_vcoInfoList;
	}
	
	/**
	 * indexOf falls back to identity for categoryInfo, so only the same object is skipped as a
	 * duplicate.
	 */
	public void addCategoryInfo(categoryInfo info) {

	    if(categoryList == null) {
	        categoryList = new ArrayList();
	    }
	    if(categoryList.indexOf(info) < 0) {
		    categoryList.add(info);
	    }
	    return;
	}
	
	/**
	 * get the category list
	 * @return ArrayList
	 */
	public ArrayList getCategoryList() {
	    return categoryList;
	}


    /**
     * Method to copy one product into another.
     */
    public void copyInfo(ReleaseItem releaseItem, PackageResolver.NagInfo nagInfo, int verify) {
		
		// Only a Product source is copied; any other ReleaseItem leaves this product unchanged.
		// Scalar fields are overwritten, the match info object is shared, categories are rebuilt
		// from the source's Category objects, and platform records are merged into existing ones
		// by builtOn (ignoring case).
		if (releaseItem instanceof Product) {
		    int i;
		    Product prod = (Product) releaseItem;
		    m_pTraits.m_name = prod.getProductTraits().getName();
		    m_pTraits.m_root = prod.getProductTraits().getRoot();
		    this.setID(prod.getID());
		    this.setType(prod.getType());
		    this.setAbstract(prod.getAbstract());
		    this.setReleaseName(prod.getReleaseName());
		    this.setVCOmatchInfo(prod.getVCOmatchInfo());
		    // Clears the old list so this product's categories are exactly the source's after the
		    // loop below.
		    if(m_Categories != null) {
		        m_Categories.clear();
		    }
		    m_Categories = null;
		    appearsUnderRelease = prod.appearsUnderRelease();
			
		    ArrayList prodCategories =  prod.getCategories();
		    if(prodCategories != null) {
				for (i = 0; i < prodCategories.size(); i++) {
				    this.addCategory((Category)prodCategories.get(i));
				}
		    }
		    if(prod.getCategoryList() != null) {
				this.categoryList = prod.getCategoryList();
		    }
		    
		    if(prod.m_vcoInfoList != null) {
				int vcoListSize = prod.m_vcoInfoList.size();
				for(i=0; i<vcoListSize; i++) {
				    VCOInfo vcoInfo2 = (VCOInfo)prod.m_vcoInfoList.get(i);
				    // Reuses a record with the same builtOn if present; the scrub then drops its
				    // run-on list and feature sets while its package ids stay and are merged with
				    // the source's below.
				    VCOInfo vcoInfo = this.addBuiltOn(vcoInfo2.getBuiltOn());
				    vcoInfo.scrubVCOInfo();
				    ArrayList vcoRunsOnList = vcoInfo2.getVCORunsOnList();
				    if(vcoRunsOnList != null) {
						int j, runsOnListSize = vcoRunsOnList.size();
						for(j=0; j<runsOnListSize; j++) {
						    vcoInfo.addRunsOn((String)vcoRunsOnList.get(j));
						}
				    }
				    // Source sets equal in content to one already copied are skipped, since
				    // FeatureSet equality ignores names. A non-default set is copied into a newly
				    // opened "na" set; the default set's entries go into this record's default
				    // set, where the first value per feature wins.
				    HashSet vcoAuthcodeSetList2 = vcoInfo2.getVCOAuthcodeSetList();
				    if (null != vcoAuthcodeSetList2) {
				    	Iterator vcoAuthcodeSetIterator = vcoAuthcodeSetList2.iterator();
				    	while (vcoAuthcodeSetIterator.hasNext()) {
				    		VCOInfo.FeatureSet featureSet = (VCOInfo.FeatureSet) vcoAuthcodeSetIterator.next();
				    		if (null != featureSet) {
				    			boolean found = false;
				    			int size = featureSet.size();
				        		HashSet authcodeSetList = vcoInfo.getVCOAuthcodeSetList();
				        		if (null != authcodeSetList) {
				        			Iterator authcodeSetIterator = authcodeSetList.iterator();
				        			while ((authcodeSetIterator.hasNext()) && (!found)) {
					    				VCOInfo.FeatureSet li = (VCOInfo.FeatureSet) authcodeSetIterator.next();
					    				if ((null != li) && (size == li.size()) && (li.equals(featureSet))) {
					    					found = true;
					    				}
				        			}
				        		}
					    		if (!found) {
						    		if(!featureSet.isDefaultSet()) {
						    			vcoInfo.newAuthcodeSet(true);
						    		}
									Set features = featureSet.keySet();
									Iterator iter = features.iterator();
									while(iter.hasNext()) {
									    String feature = (String)iter.next();
								    	String value = (String)featureSet.get(feature);
									    vcoInfo.addAuthcode(feature, value);
									}
									if(!featureSet.isDefaultSet()) {
										vcoInfo.newAuthcodeSet(false);
									}
								}
				    		}
				    	}
				    }
				    // When the vco from the source release is neither null nor BLANKS,
				    // addPackagePtrID replaces any entry with the same name and root, including
				    // ones this record held before the copy.
				    ArrayList vcoPackagePtrIDList = vcoInfo2.getVCOPackagePtrIDList();
				    if(vcoPackagePtrIDList != null) {
						int j, packageListSize = vcoPackagePtrIDList.size();
						for(j = 0; j<packageListSize; j++) {
						    PackagePtr.PackagePtrID pid = (PackagePtr.PackagePtrID)vcoPackagePtrIDList.get(j);
						    // The vco comes from the source release's PackagePtr rather than the
						    // id; ids unknown to the source release are skipped.
						    PackagePtr p = prod.m_release.getPackagePtr(pid);
						    if (p != null) {
						    	vcoInfo.addPackagePtrID(pid.getName(), pid.getRoot(), p.getVCO());
						    }
						}
				    }
				}
		    }
		}
    }

    /**
     * Picks the first record whose builtOn equals the user VCO ignoring case; only if none does,
     * the first record whose run-on list contains it. Example: with user VCO "x" and records
     * A(builtOn "y", runsOn ["x"]) and B(builtOn "x"), B is chosen by the first pass. With no
     * platform records it leaves null and may show a warning.
     */
    private void h_setVCOmatchInfo() {

		m_vcoMatchInfo = null;
		if(m_vcoInfoList == null)
		    {
			// The warning flag is a static shared by all products; a -1000 result from msgout
			// clears it, so later products skip this dialog.
			if(MessageDlg.nag_selectProductVCO)
			    {
				if((Install.msgout(8, "IPW086", new StringBuffer("Missing Product Platform Information"),
						   new StringBuffer("Could not determine the platform for this product."), 
						   new JTextArea("The " + m_pTraits.getName() + " product may not work properly."))) == 
				   -1000)
				    MessageDlg.nag_selectProductVCO = false;
			    }
		    }
		else {
			int i, sz, sz2;
			sz = m_vcoInfoList.size();
			for(i=0; i<sz && m_vcoMatchInfo==null; i++) {
				if(m_userVCO.compareToIgnoreCase(((VCOInfo)m_vcoInfoList.get(i)).getBuiltOn()) == 0) {
				    m_vcoMatchInfo = (VCOInfo)m_vcoInfoList.get(i);
				}
			}
			if(m_vcoMatchInfo == null) {
			    for(i=0; i<sz && m_vcoMatchInfo==null; i++) {
					ArrayList vcoRunsOnList = ((VCOInfo)m_vcoInfoList.get(i)).getVCORunsOnList();
					if(vcoRunsOnList != null) {
						sz2 = vcoRunsOnList.size();
						for(int j=0; j<sz2; j++) {
						    if(m_userVCO.compareToIgnoreCase((String)vcoRunsOnList.get(j)) == 0) {
							m_vcoMatchInfo = (VCOInfo)m_vcoInfoList.get(i);
						    }
						}
					}
			    }
			}
		}
	}

	/**
	 * When no record matches, m_selected stays unchanged and a warning is shown only for a select
	 * request; otherwise the packages are updated first and m_selected is recorded after.
	 */
	private void h_selectProduct_VCO(boolean select) {
	
		// determines the packages associated with this product/user vco and
		// 'selects' them
		CPMessageBroker.sendMessage(IPWGetSelectedOSMsg.getInstance());
		h_setVCOmatchInfo();
	
		if(m_vcoMatchInfo == null) {
		    if(select) {
			if(MessageDlg.nag_selectProductVCO)
			    if((Install.msgout(8, "IPW087", new StringBuffer("Missing Product Platform Information"),
					       new StringBuffer("Could not find the platform-specific information for product."), 
					       new JTextArea("There may not be any files for the " + m_userVCO + " platform.  The " 
							     + m_pTraits.getName() + " product may not work properly."))) == 
				-1000)
				MessageDlg.nag_selectProductVCO = false;
		    }    }
		else {
		    h_selectPackages(select);
		    m_selected = select;
		}
	}

	/**
	 * Applies select or deselect to each release PackagePtr named by the matched record; an id the
	 * release does not know is skipped with a warning gated by the shared VCO nag flag. Also
	 * called from packagesLoadedMsgSent, which reuses the last match without recomputing it.
	 */
	private void h_selectPackages(boolean select) {
		
		int n;
		if(m_vcoMatchInfo != null) {
		    ArrayList packages = m_vcoMatchInfo.getVCOPackagePtrIDList();
		    if(packages == null) {
		        return;
		    }
		    PackagePtr.PackagePtrID pid;
		    PackagePtr p;
		    n = packages.size();
		    if(n < 0) {
		        return;
		    }
		    for(int i = 0; i < n; i++) {
				pid = (PackagePtr.PackagePtrID)packages.get(i);
				p = this.m_release.getPackagePtr(pid);
				if(p != null) {
				    p.select(select);
				}
				else {
				    if(MessageDlg.nag_selectProductVCO)
					if((Install.msgout(8, "IPW088", new StringBuffer("Missing Product Platform Information"),
							   new StringBuffer("An error occurred in the Contoso "
									    + "Install program."), 
							   new JTextArea("While loading product platform information, the Contoso"
									 + " Install program experienced an error.  It is possible that a "
									 + "previous installation or removal was cancelled and the data "
									 + "was left in an incomplete state."))) == -1000)
					    MessageDlg.nag_selectProductVCO = false;
				}
				p = null;
		    }
		}
	}

	/**
	 * Walks every platform record instead of the user VCO's, overwriting m_vcoMatchInfo with each,
	 * so afterwards it points at the last record processed and a later packages-loaded message
	 * acts on that record. A record without a package list returns at once, leaving later records
	 * unprocessed. m_selected is set only once a record with a package list is reached.
	 */
	private void h_selectProduct_ALL(boolean select, int verify) {
		
		// determines the packages associated with this product and
		// 'selects' them
	    if(m_vcoInfoList == null) {
	    	if (MessageDlg.nag_selectProductALL) {
				if ((Install.msgout(8, "CP0035", new StringBuffer("Missing Product Platform Information"),
					new StringBuffer("Could not determine the platform for this product."),
					new JTextArea("While loading the platform information for the " + m_pTraits.getName()
					+ " product, the Contoso Install program experienced an error."))) ==
					-1000) {
					MessageDlg.nag_selectProductALL = false;
				}
			}
	    }
	    else {
			m_vcoMatchInfo = null;
			int i, sz, listIndex;
			sz = m_vcoInfoList.size();
			for (listIndex=0; listIndex<sz; listIndex++) {
				m_vcoMatchInfo = (VCOInfo)m_vcoInfoList.get(listIndex);
				if (m_vcoMatchInfo == null) {
					if (select && MessageDlg.nag_selectProductALL) {
						if ((Install.msgout(8, "CP0036", new StringBuffer("Missing Product Platform Information"),
							new StringBuffer("Could not find the platform-specific information for product."),
							new JTextArea("Could not find the platform-specific information for the "
							+ m_pTraits.getName()))) == -1000) {
							MessageDlg.nag_selectProductALL = false;
						}
					}    
				} else {
					ArrayList packages = m_vcoMatchInfo.getVCOPackagePtrIDList();
					if (packages == null) {
						return;
					}
					this.m_selected = select;
					PackagePtr.PackagePtrID pid;
					PackagePtr p;
					int n = packages.size();
					if (n < 0) {
						return;
					}
					for (i = 0; i < n; i++) {
						pid = (PackagePtr.PackagePtrID)packages.get(i);
						p = this.m_release.getPackagePtr(pid);
						if (p != null) {
							p.select(select);
						} else {
							// Missing-package warnings appear only when verify is 0; any other
							// value processes silently.
							if (verify == 0) {
								if (MessageDlg.nag_selectProductALL) {
									if ((Install.msgout(8, "CP0037", new StringBuffer("Missing Product Platform Information"),
										new StringBuffer("An error occurred in the Contoso Install program."),
										new JTextArea("While loading product platform information, the Contoso"
										+ " Install program experienced an error.  It is possible that a "
										+ "previous installation or removal was cancelled and the data "
										+ "was left in an incomplete state.")))  == -1000) {
										MessageDlg.nag_selectProductALL = false;
									}
								}
							}
						}
						p = null;
					}
				}
			}
	    }
	}
	
	public String getType()
    {
		return m_type;
    }

    /**
     * Null is stored as an empty string so ProductTraits equality and hashing stay free of null.
     */
    public void setID(String id) {
		if(id == null)
	    	m_pTraits.m_pid = "";
		else
	    	m_pTraits.m_pid = id;
    } 
	public void setDisplayOrder(int asInt) {
		displayOrder = asInt;
	}

    /**
     * "TRUE" or "T" in any case sets the flag; other values leave it as it was, so this never
     * clears it. A null value throws NullPointerException.
     */
    public void preSelectProduct(String value){
		if((value.compareToIgnoreCase("TRUE")) == 0){
	    	m_PreSelected = true;
		} else if ((value.compareToIgnoreCase("T")) == 0){
	    	m_PreSelected = true;
		}
    }

    public String getID() {
    	return (new String(m_pTraits.m_pid)); 
    } 

    /**
     * Returns the static value shared by all products, not a per-product choice.
     */
    public String getSelectedVco() {
    	return (m_userVCO); 
    } 

    public void setType(String type) {m_type = type;}
    
    /**
     * Assembles the detail page as HTML: name, id, description, an optional section for a copy
     * already at the target, and the feature list of the user VCO's record. Image URLs come from
     * the system class loader; a missing image yields null, which is written as the text "null" in
     * the src attribute.
     */
    private StringBuffer toHTML() {
    
		StringBuffer textPane = new StringBuffer();

		URL keyImg = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/Key.gif");

		URL noKeyImg = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/NoKey.gif");

		URL questionImg = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/Question.gif");

		textPane.append("<html><body>");
		
		// title
		textPane.append("<font color=\"#666699\"><strong>Name: </strong></font>");
		textPane.append("<a name=\"" + TOPTAG + "\"></a>");
		textPane.append("</font>");
		if (m_pTraits.getName() != null) {
		    textPane.append(m_pTraits.getName());
		}
		textPane.append("<br><font color=\"#666699\"><strong>Product ID: </strong></font>");
		if ((m_pTraits.getID() != null) && (m_pTraits.getID().length() > 0)) {
		    textPane.append(m_pTraits.getID());
		}
		textPane.append("<br><font color=\"#666699\"><strong>Description:</strong></font><blockquote>");
		if((getAbstract() != null) && (getAbstract().trim().length() > 0)) {
		    textPane.append(getAbstract().trim());
		} else {
		    textPane.append("No description available.");
		}
		textPane.append("</blockquote>");
		
		// Shown only after loadTargetExistence has found the product at the target.
		if (m_existsAtTarget) {
		    
		    textPane.append("<br><a name=\"" + TARGETTAG + "\"></a>");
		    textPane.append("<br><font color=\"#666699\"><strong>Product Exists at Target: </strong>");
		    textPane.append("<a href=\"" + TOPTAGREF + "\">Go To Top</a></font><blockquote>");
		    textPane.append("<strong>Release:&nbsp; </strong>" + m_tarReleaseName + "<br>");
		    if (m_tarVCOInfoList != null) {
			    int i, sz, sz2;
			    sz = m_tarVCOInfoList.size();
			    for(i=0; i<sz; i++) {
					ArrayList vcoRunsOnList = ((VCOInfo)m_tarVCOInfoList.get(i)).getVCORunsOnList();
					if(vcoRunsOnList != null) {
					    sz2 = vcoRunsOnList.size();
					}
			    }
		    }
		    if (m_tarAbstract != null) {
			    textPane.append("<p><strong>Abstract:</strong></p><blockquote>" + m_tarAbstract + "</blockquote>");
		    }
		    textPane.append("</blockquote>");
		}
		
	
		// features
			
		textPane.append("<br><a name=\"" + LICENSETAG + "\"></a>");
		textPane.append("<br><font color=\"#666699\"><strong>Feature List: </strong>");
		textPane.append("<a href=\"" + TOPTAGREF + "\">Go To Top</a></font><blockquote>");
		h_setVCOmatchInfo();
		boolean atLeastOneBad = true; // if true, display all; if false, hide any w/ at least 1 missing feature
		if (null != m_guiInfo) {
			// Result 1 means some set is fully valid, so sets with any invalid feature are hidden;
			// results 2 and 3 keep every set shown.
			switch(m_guiInfo.getLicenseInfo()) {
				case 1:	atLeastOneBad = false; break;
				case 2: break;
				case 3: break;
			}
		}
		if (m_vcoMatchInfo != null) {
		    HashSet authcodeSetList = m_vcoMatchInfo.getVCOAuthcodeSetList();
		    if (null != authcodeSetList) {
		    	Iterator setIterator = authcodeSetList.iterator();
		    	while (setIterator.hasNext()) {
		    		boolean badLic = false;
		    		VCOInfo.FeatureSet featureSet = (VCOInfo.FeatureSet) setIterator.next();
      				StringBuffer licenses = new StringBuffer();
		    		if (null != featureSet) {
			    		// The "Feature Set" heading is written only when the record has more than
			    		// one set.
			    		if (authcodeSetList.size() > 1) {
			    			licenses.append("<br><font color=\"#666699\"><strong>");
			    			licenses.append("Feature Set: ");
			    			licenses.append("</strong>");
			    		}
						licenses.append("<table border=0 cellspacing=0 cellpadding=0>");
						licenses.append("<tr>");
						licenses.append("<td valign=center><font color=\"#666699\"><strong><u>Available</u>&nbsp; </strong></td>");
						licenses.append("<td valign=center><font color=\"#666699\"><strong><u>Feature Name</u></strong></td>");
						licenses.append("</tr>");
						Set features = featureSet.keySet();
						Iterator iter = features.iterator();
						while (iter.hasNext()) {
							licenses.append("<tr>");
							String feature = (String)iter.next();
						   	String value = (String)featureSet.get(feature);
							// Valid features get the key icon; invalid ones get the question icon
							// when getSBLFOption is true and the no-key icon otherwise, and either
							// way mark the set as bad.
							if (SBLF.getInstance().validFeature(feature, value)) {
								licenses.append("<td valign=center align=center><img width=20 height=20 src=" + keyImg + "></td>");
							} else {
								if (SBLF.getInstance().getSBLFOption()) {
									licenses.append("<td valign=center align=center><img width=20 height=20 src=" + questionImg + "></td>");
								}
								else {
									licenses.append("<td valign=center align=center><img width=20 height=20 src=" + noKeyImg + "></td>");
								}
								badLic = true;
							}
							licenses.append("<td valign=center>" + feature + "</td>");
							licenses.append("</tr>");
						}
						licenses.append("</table>");
					}
					// A set is appended when all sets are shown, or when hiding is on and the set
					// had no invalid feature.
					if (atLeastOneBad) {
						textPane.append(licenses);
					} else if (!badLic) {
						textPane.append(licenses);
					}

		    	}
		    }
		}
		textPane.append("</blockquote>");
		textPane.append("</blockquote>");
	
		// trailer add a footer at the end of the document
		textPane.append("<p>&nbsp</p></body></html>");
		
		return(textPane);
	}
    
    /**
     * Union of package ids over all current platform records in order of first appearance,
     * deduplicated by equals. Returns null when there are no records at all, but an empty list
     * when records exist without ids.
     */
    public ArrayList getPkgPtrIDList() {
    	ArrayList pkgPtrList = new ArrayList();
    	if (m_vcoInfoList == null) {
    		return(null);
    	}
    	ArrayList pkgPtrIDList;
    	Object obj;
    	int i, sz, sz2, j;
    	sz = m_vcoInfoList.size();
    	for(i=0; i<sz; i++) {
    		pkgPtrIDList = ((VCOInfo)m_vcoInfoList.get(i)).getVCOPackagePtrIDList();
    		if(pkgPtrIDList != null) {
				sz2 = pkgPtrIDList.size();
				for(j=0; j<sz2; j++) {
				    obj = pkgPtrIDList.get(j);
				    if(!pkgPtrList.contains(obj)) {
				    	pkgPtrList.add(obj);
				    }
				}
			}
    	}
    	return(pkgPtrList);
    }
    
    /**
     * Requires platform records to exist, since getPkgPtrIDList returns null otherwise and size is
     * called on the result; ids the release cannot resolve are left out.
     */
    public ArrayList getPackagePtrList() {
    	ArrayList pkgPtrIDs = getPkgPtrIDList();
    	ArrayList list = new ArrayList();
    	PackagePtr pkgPtr;
    	Object obj;
    	int i, sz;
    	sz = pkgPtrIDs.size();
    	for(i=0; i<sz; i++) {
    		obj = pkgPtrIDs.get(i);
    		pkgPtr = m_release.getPackagePtr((PackagePtr.PackagePtrID)obj);
    		if(pkgPtr != null) {
    			list.add(pkgPtr);
    	    }
    		pkgPtr = null;
    	}
    	return(list);
    }
    
    /**
     * Matches the given VCO the same way as h_setVCOmatchInfo, builtOn first and then run-on
     * lists, ignoring case. The table is keyed by PackagePtr.getID, so a later package with the
     * same key replaces an earlier one. Returns null, never an empty table, for a null VCO, no
     * records, no match, no ids or no resolvable packages.
     */
    public Hashtable getVCOPackagePtrs(String vco) {
    	
    	if (vco == null) {
    		return(null);
    	}
    	Hashtable buntTbl = new Hashtable();
    	VCOInfo vcoInfo = null;
    	if (m_vcoInfoList == null) {
    		return(null);
    	}
    	ArrayList vcoRunsOnList;
    	int i, j, sz, sz2;
    	sz = m_vcoInfoList.size();
    	for(i=0; i<sz && vcoInfo==null; i++) {
    		VCOInfo temp = (VCOInfo)m_vcoInfoList.get(i);
    		if (temp != null) {
    			if(vco.compareToIgnoreCase(temp.getBuiltOn()) == 0) {
					vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
    			}
    		}
    	}
    	if(vcoInfo == null) {
    	    for(i=0; i<sz && vcoInfo==null; i++) {
    	    	vcoRunsOnList = ((VCOInfo)m_vcoInfoList.get(i)).getVCORunsOnList();
				if(vcoRunsOnList != null) {
				    sz2 = vcoRunsOnList.size();
				    for(j=0; j<sz2; j++) {
						if(vco.compareToIgnoreCase((String)vcoRunsOnList.get(j)) == 0) {
				    		vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
						}
				    }
				}
    	    }
    	}
    	if (vcoInfo == null) {
    		return(null);
    	}
    	ArrayList packagePtrIDList = vcoInfo.getVCOPackagePtrIDList();
    	if(packagePtrIDList == null) {
    		return(null);
	    }
	    PackagePtr.PackagePtrID pid;
	    PackagePtr p;
	    sz2 = packagePtrIDList.size();
	    if(sz2 < 0) {
	        return(null);
	    }
	    for(i = 0; i < sz2; i++) {
			pid = (PackagePtr.PackagePtrID)packagePtrIDList.get(i);
			p = this.m_release.getPackagePtr(pid);
			if(p != null) {
				buntTbl.put(p.getID(), p);
	    	}
			p = null;
		}
	    if(buntTbl.size() < 1) {
	    	return(null);
	    }
    	return(buntTbl);
    }

    
	/**
	 * removePkgPtrID - remove the package id from the vco info list
	 * @param id - PackagePtrID
	 */
	public void removePkgPtrID(PackagePtr.PackagePtrID id) {
		// Only records in the current list are updated; after pruneVCO, records held only by the
		// backup list keep the id.
		if(m_vcoInfoList == null) {
		    return;
		}
		int i, sz;
		sz = m_vcoInfoList.size();
		for(i=0; i<sz; i++) {
		    ((VCOInfo)m_vcoInfoList.get(i)).removePkgPtrID(id);
		}
	}
	
	/**
	 * isValid - in order for a product to be valid, it must have at least
	 * one package that is valid
	 * @return boolean
	 */
	public boolean isValid() {
		
		// Stops at the first id that the release resolves; null records and records without ids
		// are skipped.
		if(m_vcoInfoList != null) {
			int i, sz, j, sz2;
			ArrayList pIDs;
			VCOInfo vcoInfo;
			sz = m_vcoInfoList.size();
			for(i=0; i<sz; i++) {
			    vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
			    if(vcoInfo != null) {
					pIDs = vcoInfo.getVCOPackagePtrIDList();
					if(pIDs != null) {
					    sz2 = pIDs.size();
					    for(j=0; j<sz2; j++) {
						PackagePtr.PackagePtrID pid = (PackagePtr.PackagePtrID)pIDs.get(j);
							if(m_release.getPackagePtr((PackagePtr.PackagePtrID)pIDs.get(j)) != null) {
								pid = null;
							    return(true);
							}
						pid = null;
						}
					}
			    }
			}
	    }
		return(false);
	}


    /**
     * addBuiltOn - adds the string to the vco info trait class
      * @param builtOn - String
     */
	public VCOInfo addBuiltOn(String builtOn) {
	    // Returns the existing record when builtOn matches ignoring case, so "Win32" after "win32"
	    // reuses the first record and keeps the first spelling; otherwise a new record is
	    // appended. A null builtOn throws NullPointerException.
	    VCOInfo vcoInfo = null;
		if(m_vcoInfoList == null)
		    {
			m_vcoInfoList = new ArrayList();
		    }
	
		int i, sz = m_vcoInfoList.size();
		for(i=0; i<sz && vcoInfo==null; i++) {
		    if((builtOn.compareToIgnoreCase(((VCOInfo)m_vcoInfoList.get(i)).getBuiltOn())) == 0) {
				vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
		    }
		}
		if(vcoInfo == null) {
		    vcoInfo = new VCOInfo(this, builtOn);
		    m_vcoInfoList.add(vcoInfo);
		}
	    return vcoInfo;
    }


	/**
	 * validVCO - method which determines if the vco is valid for this product
	 * @param vco - String
	 * @return boolean
	 */
	public boolean validVCO(String vco) {
	    // True when the VCO equals any builtOn or any run-on entry ignoring case. Without platform
	    // records it shows a warning on every call, not gated by a nag flag, and returns false.
	    int i, sz, j, sz2;
	    if (vco == null) {
	        return(false);
	    }
	    if(m_vcoInfoList == null) {
	        //Corner case where product is defined in the release list, but not the contents file
		Install.msgout(8, "CP0074", new StringBuffer("Missing Product Platform Information"),
			       new StringBuffer(new StringBuffer().append("Could not find the platform-specific information for ")
						.append(m_pTraits.getName())
						.toString()), 
			       new JTextArea("The product was defined in the releaseList file but not the releaseContent file."));
		return false;
	    }
	    sz = m_vcoInfoList.size();
	    for(i=0; i<sz; i++) {
		if(vco.compareToIgnoreCase(((VCOInfo)m_vcoInfoList.get(i)).getBuiltOn()) == 0) {
		    return(true);
		}
	    }
	    for(i=0; i<sz; i++) {
		ArrayList vcoRunsOnList = ((VCOInfo)m_vcoInfoList.get(i)).getVCORunsOnList();
		if(vcoRunsOnList != null) {
		    sz2 = vcoRunsOnList.size();
		    for(j=0; j<sz2; j++) {
			if(vco.compareToIgnoreCase((String)vcoRunsOnList.get(j)) == 0) {
			    return(true);
			}
		    }
		}
	    }
	    return false;
	}
	
	/**
	 * The first call keeps a shallow copy of the full list as a backup; later calls restore from
	 * that backup first, so each call prunes from the full set of records. The first builtOn match
	 * wins, otherwise the first run-on match, and only that record is kept. Example: records
	 * A(builtOn "lin") and B(builtOn "win", runsOn ["w7"]) with pruneVCO("w7") leave only B. With
	 * no match the full list stays and productVCOMatch is false.
	 */
	public void pruneVCO(String vco) {
        int i, j, k, sz;
        VCOInfo vcoInfo = null;
        String builtOn = null;
        ArrayList vcoRunsOnList;
        int index;
	    // A null VCO, or a product with neither list, reports no match and changes nothing.
	    if (vco == null || (m_vcoInfoList == null && m_originalVCOInfoList == null)) {
	        productVCOMatch = false;
	        return;
	    }
	    
	    if (m_originalVCOInfoList == null) {
	        m_originalVCOInfoList = (ArrayList)m_vcoInfoList.clone();
	    } else {
	        m_vcoInfoList.clear();
	        m_vcoInfoList = (ArrayList)(m_originalVCOInfoList.clone());
	    }
	    
		sz = m_vcoInfoList.size();
        index = -1;
        productVCOMatch = true;
        for(i=0; i<sz && index==-1; i++) {
        	vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
        	if (vcoInfo != null) {
        		builtOn = vcoInfo.getBuiltOn();
        		if (builtOn != null) {
			    	if(vco.compareToIgnoreCase(builtOn) == 0) {
						index = i;
			    	}
		    	}
		    }
	    }
        if(index == -1) {
	        for(i=0; i<sz && index==-1; i++) {
	        	vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
	        	if (vcoInfo != null) {
					vcoRunsOnList = vcoInfo.getVCORunsOnList();
					if(vcoRunsOnList != null) {
					    k = vcoRunsOnList.size();
					    for(j=0; j<k && index==-1; j++) {
							if(vco.compareToIgnoreCase((String)vcoRunsOnList.get(j)) == 0) {
					    		index = i;
							}
					    }
					}
	        	}
	        }
	    }
        if (index != -1) {
	        // Removal runs from the end so the indexes still to be visited do not shift.
	        for(i=sz-1; i>=0; i--) {
	        	if(i != index) {
	        		m_vcoInfoList.remove(i);
	        	}
	        }
        } else {
        	productVCOMatch = false;
        }
	}
	/**
	 * get the matching VCO info
	 * @return VCOInfo
	 */
	public VCOInfo getVCOmatchInfo() {
	    return m_vcoMatchInfo;
	}

	/**
	 * set the vco info
	 * @param vi - VCOInfo
	 */
	public void setVCOmatchInfo(VCOInfo vi) {
	    m_vcoMatchInfo = vi;
	}

    /**
     * This is how product subscribes to changes in the vco
     */
	public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
	    // Writes the static field, so one message updates the VCO that every product reads.
	    m_userVCO = msg.getVCO();
	    m_userVCO.toLowerCase();
	}
	
	/**
	 * this method is done when the packages are loaded and selects the
	 * appropriated packages
	 */
	public void packagesLoadedMsgSent(ENGPackagesLoadedMsg msg) {
	    // Re-applies the current m_selected state with the last computed match; when there is no
	    // match, nothing happens.
	    this.h_selectPackages(m_selected);
	}

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and returns false. Unlike GUIInfo equality,
        // the release name has to match too.
        if(obj != this && !(obj instanceof Product)) {
            return false;
        }
        Product p = (Product)obj;
        if(m_pTraits == null) {
            return false;
        }
        return (m_pTraits.equals(p.m_pTraits) &&
                (getReleaseName().equals(p.getReleaseName())));
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
    	// Uses name, root and release name; the id is left out.
    	int hash = 7;
        hash = 17*hash + m_pTraits.getName().hashCode();
        hash = 17*hash + m_pTraits.getRoot().hashCode();
        hash = 17*hash + getReleaseName().hashCode();
        return hash;
    }

	/**
	 * Unsubscribing first means no later broker message reaches the product once its lists are
	 * gone. The current and backup lists share the same records after pruneVCO, so some records
	 * are freed twice, which VCOInfo.freeResources tolerates because each step checks for null.
	 * Afterwards the release and the GUI view are null and the product cannot be selected or
	 * rendered.
	 */
	public void freeResources() {
		this.removeMsgListeners();
	    if(m_Categories != null) {
	        m_Categories.clear();
	        m_Categories = null;
		}
	    if(m_vcoInfoList != null) {
	    	Iterator vcoIterator = m_vcoInfoList.iterator();
	    	while(vcoIterator.hasNext()) {
	    		VCOInfo vcoInfo = (VCOInfo) vcoIterator.next();
	    		if (null != vcoInfo) vcoInfo.freeResources();
	    	}
	        m_vcoInfoList.clear();
	        m_vcoInfoList = null;
	    }
	    if(m_originalVCOInfoList != null) {
	    	Iterator vcoIterator = m_originalVCOInfoList.iterator();
	    	while(vcoIterator.hasNext()) {
	    		VCOInfo vcoInfo = (VCOInfo) vcoIterator.next();
	    		if (null != vcoInfo) vcoInfo.freeResources();
	    	}
	        m_originalVCOInfoList.clear();
	        m_originalVCOInfoList = null;
	    }
	    if(m_tarVCOInfoList != null) {
	    	Iterator vcoIterator = m_tarVCOInfoList.iterator();
	    	while(vcoIterator.hasNext()) {
	    		VCOInfo vcoInfo = (VCOInfo) vcoIterator.next();
	    		if (null != vcoInfo) vcoInfo.freeResources();
	    	}
	        m_tarVCOInfoList.clear();
	        m_tarVCOInfoList = null;
	    }
	    if(pkgAvailabilityPerVco != null) {
	        pkgAvailabilityPerVco.clear();
	        pkgAvailabilityPerVco = null;
	    }
	    m_release = null;
	    m_releaseName = null;
	    getProductTraits().setID("");
	    m_type = null;
	    m_abstract = null;
	    m_tarReleaseName = null;
	    m_tarAbstract = null;
	    m_tarVCOInfoList = null;
	    m_guiInfo = null;
	}
	
    /**
     * removeMsgListeners - this method unsubscribes
     */
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGPackagesLoadedMsg.getInstance(), this);
    }

	public String toString() {
	    return (new StringBuffer()
		    .append("Product: ")
		    .append(m_pTraits.getName())
		    .append(", from Release: ")
		    .append(getReleaseName())
		    .toString());
	}
	
	
	/**
	 * get the categories of this product
	 * @return ArrayList
	 */
	public ArrayList getCategories() {
	    return m_Categories;
	}
	
	/**
	 * add a category to this product
	 * @param cat - Category
	 */
	public void addCategory(Category cat) {
	    // Category.equals decides duplicates through indexOf.
	    if(m_Categories == null) {
	        m_Categories = new ArrayList();
	    }
	    if(m_Categories.indexOf(cat) < 0) {
	        m_Categories.add(cat);
	    }
	}

    /**
     * The categoryInfo is always added, since each call makes a new object, while the Category
     * itself is deduplicated.
     */
    public void addCategory(Category cat, String categorypath, char delimiter, String abstractInfo) {
	addCategoryInfo(new categoryInfo(categorypath, delimiter, abstractInfo) );
	addCategory(cat);

	
    }
	
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, keeping
	 * the original message, so callers need no try block.
	 */
	static Class classForName(String fullClass) {
        try {
            return Class.forName(fullClass);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
