/*
 * Models one installable product in a release: its identity traits, per-platform VCO data (package
 * pointer IDs, runs-on platforms, EULAs, release notes and authcode feature sets) and the state
 * the GUI reads. The constructor registers the instance with CPMessageBroker for the selected-OS
 * and packages-loaded messages. The selected-OS message fills the static m_userVCO, which
 * h_setVCOmatchInfo uses to pick a VCOInfo, first by built-on name and then by runs-on name.
 * Selection runs from GUIInfo through h_selectProduct_VCO or h_selectProduct_ALL into
 * PackagePtr.select on packages resolved through m_release. copyInfo merges an identical product
 * from another release, pruneVCO narrows the VCO list to one platform, and freeResources
 * unregisters the listeners and drops the held state.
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
import com.raltetor.install.controlpanel.site.SitePersistentData;
import com.raltetor.licensing.sblf.SBLF;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;

import javax.swing.JTextArea;

/** 
 * The Product Item.
 */

public class Product extends ReleaseItem implements IPWSetSelectedOSMsg.Listener, ENGPackagesLoadedMsg.Listener
{
    //tags for html anchors
    public static String TOPTAG = "TOP", TOPTAGREF = "#" + TOPTAG;
    /**
     * Anchor names for the HTML built by toHTML. Each *REF value is the same name with a leading
     * '#', so it can be used as an href inside that page; every "Go To Top" link points at
     * TOPTAGREF.
     */
    public static String LICENSETAG = "LICENSES", LICENSETAGREF = "#" + LICENSETAG;
    public static String TARGETTAG = "TARGET", TARGETTAGREF = "#" + TARGETTAG;
    
    /**
     * Free-form product type, set through setType and carried over by copyInfo.
     */
    private String m_type = null;
    /**
     * Changed only after platform data is found: by h_selectProduct_VCO when a VCO match exists,
     * or by h_selectProduct_ALL when some VCOInfo has a package list. packagesLoadedMsgSent
     * applies it again to the packages.
     */
    private boolean m_selected = false;
    /**
     * Set by preSelectProduct and never cleared there. isPreSelected reports it only while
     * m_PreSelectionDone is false, so the preselection is offered once and then suppressed through
     * setPreSelectionDone(true).
     */
    private boolean m_PreSelected = false;
    private boolean m_PreSelectionDone = false;
    private boolean m_selectForVerify = false;
    /**
     * Static, so a single selected platform is shared by every Product instance.
     * setSelectedOSMsgSent stores it in lower case, and the lookups compare it ignoring case.
     */
    private static String m_userVCO = null;
    /**
     * Filled by loadTargetExistence from the target-existence message replies. toHTML adds its
     * "Product Exists at Target" section when either flag is set.
     */
    private boolean m_existsAtTarget = false;
    private boolean m_existsAtDocTarget = false;
    /**
     * Details of the copy found at a target. Replaced only when a query reports the product
     * present, so a query that finds nothing keeps the earlier values.
     */
    private String m_tarReleaseName = null;
    private String m_tarAbstract = null;
    private ArrayList m_tarVCOInfoList = null;
    /**
     * Result of the last pruneVCO call: true when a VCOInfo was kept for the requested platform,
     * false for a null platform or no match. Exposed through GUIInfo.productExistsForVCO.
     */
    private boolean productVCOMatch = false;
    
    /**
     * Holds ProductTraits of other products. Filled by addDependentOn without duplicates under
     * ProductTraits.equals, and listed in the details HTML.
     */
    private ArrayList dependentOnList = null;
    /**
     * Sort key for GUIInfo.compareTo, where higher values come first. Stays -1 until
     * setDisplayOrder is called.
     */
    private int displayOrder = -1;
    private String group = null;
    private boolean m_soil = false;
    
    // Embedded class for products that appear in multiple categories.
    public static class categoryInfo 
    {
        /**
         * categoryInfo keeps one category path with its delimiter and an optional abstract. An
         * empty or null abstract is stored as null, so callers test only for null.
         */
        String categorypath = "";
        char delimiter;
        String abstractInfo = null;
        
        public categoryInfo(String categorypath, char delimiter, String abstractInfo) {
            this.categorypath = categorypath;
            this.delimiter = delimiter;
            if ((abstractInfo != null) && (abstractInfo.length() > 0))
                this.abstractInfo = abstractInfo;
        }
        public String getAbstract() {
           return(abstractInfo); 
        }
        public char getDelimiter() {
            return(delimiter);
         }
        public String getCategoryPath() {
            return(categorypath);
         }
    };
    /**
     * categoryInfo does not override equals, so indexOf in addCategoryInfo matches only the same
     * instance. Two separate objects with the same path are both kept.
     */
    private ArrayList categoryList = null; // List of categoryInfo's

    /**
     * Identity of a product: name, root and product ID. Each null constructor argument is stored
     * as an empty string, so equals and hashCode never meet a null field.
     */
    public static class ProductTraits 
    {
        String m_name = "";
        String m_root = "";
        String m_pid = "";
        public ProductTraits(String name, String root, String id)
        { 
            if (name == null)
                m_name = "";
            else
                m_name = name;
            if (root == null)
                m_root = "";
            else
                m_root = root;
            if (id == null)
                m_pid = "";
            else 
                m_pid = id;                
          }
        public String getName()
        { 
            return m_name; 
       }
        public String getRoot()
        { 
            return m_root; 
       }
        public String getID()
        { 
            return m_pid; 
       }
        /**
         * Sets the PID as given, with no conversion of null to an empty string; Product.setID does
         * that conversion before writing the field.
         */
        public void setID(String sID)
        {
        	m_pid = sID;
        }

        /**
         * Roots must match exactly, case included. After that, names that match ignoring case are
         * enough; otherwise equal, non-empty PIDs are enough. For example ("Tool","r","") equals
         * ("tool","r",""), ("A","r","7") equals ("B","r","7"), and ("A","r","") does not equal
         * ("B","r","").
         */
        public boolean equals(Object obj)
        {
            if (obj == this) return true;
            if (!(obj instanceof ProductTraits)) return false;
            ProductTraits aTraits = (ProductTraits)obj;
            
            if(!m_root.equals(aTraits.m_root))
            	return(false);
            
            // same name and roots
            if(m_name.compareToIgnoreCase(aTraits.m_name) == 0)
            	return(true);

            // different names but same root - a matching non-empty PID still identifies the same product
            if(m_pid.equals(aTraits.m_pid))
            {
            	if(m_pid.length() > 0)
            		return(true);
                    }
            	return(false);
        }

        /**
         * Combines the root with multiplier 17, starting from 17.
         */
        public int hashCode()
        {
            // Built from the root alone. Any two traits that equals accepts share a root, so they
            // always get the same hash even when they matched through the PID instead of the name.
            int result = 17;
            result = 17 * result + m_root.hashCode();
            return result;
        }
      }
      
    // Verifies the MD5 checksum of the licensing library.
    // The check is only done on Windows; other systems always pass.
    private static boolean checkLibs()
    {
        // On non-Windows systems the method returns before any file is read.
        if( !Install.isWindowsOS() )
        {
            return(true);
        }
        
        try
        {
            byte[] buffer = new byte[1024];
            byte[] digest;
            int count;
            // The library file is opened with a path relative to the process working directory.
            // The DigestInputStream passes every byte read through the MD5 digest.
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream("bin/mgls.dll");
            DigestInputStream dis = new DigestInputStream(fis, md);
            
            // The empty loop only drains the stream; updating the digest happens as a side effect
            // of each read.
            while( dis.read( buffer ) != -1 )
            {
            }
           dis.close();
            
            digest = md.digest();
            // Signum 1 makes the 16 digest bytes a non-negative number, whose base-16 text is then
            // compared with the expected constant.
            BigInteger bi = new BigInteger(1, digest);
            String mgls = bi.toString(16);
            
            if( mgls.equals("e012437025341c2600b67a141ca64def") )
            {
                return(true);
            }
        }
        catch (Exception e)
        {
        }
        // Reached on a mismatch and also when the catch swallows any failure, such as a missing
        // file or a read error.
        return(false);
    }

    private ProductTraits m_pTraits = null;
    /**
     * Cache for GUIInfo.checkForAllPkgsPerVCO, mapping a VCO string to a Boolean. It is created
     * lazily and cleared in freeResources.
     */
    private Hashtable pkgAvailabilityPerVco = null;
    
    public ProductTraits getProductTraits()
    {
       return m_pTraits;
    }
   
    /**
     * Package-private VCOInfo chosen for the current platform. h_setVCOmatchInfo recomputes it,
     * h_selectProduct_ALL overwrites it while looping, and copyInfo copies it through
     * setVCOmatchInfo.
     */
    VCOInfo m_vcoMatchInfo = null;
    
    private ArrayList m_Categories = null;
    
    /**
     * Carried over from another product in copyInfo and reported through both Product and GUIInfo.
     */
    private boolean appearsUnderRelease = false;
    
    public void setAppearsUnderRelease(boolean value) {
        appearsUnderRelease = value;
    }
    public boolean appearsUnderRelease() {
        return appearsUnderRelease;
    }
    
    /**
     * Set from outside through setHasConflicts and read only through GUIInfo.getHasConflicts.
     */
    private boolean hasConflicts = false;
    
    public void setHasConflicts(boolean val)
    {
    	hasConflicts = val;
    }
    
    //inner class 
    public class VCOInfo 
    {
        /**
         * A VCOInfo holds the data for one built-on platform. Being a non-static inner class, it
         * reaches the owning Product's m_release, which hasVCOEncryptedPackages uses to resolve
         * IDs.
         */
        private String m_builtOn = null;
        private ArrayList m_runsOnList = null;
        
        //inner class
        //we use a linkedhashmap instead of Map interface so that we get deterministic behavior on retrieval of map data
        public class FeatureSet extends LinkedHashMap
        {
            /**
             * Name given to the set that addAuthcode creates implicitly. isDefaultSet tests for
             * this name, and copyInfo uses that test to decide whether to open a new explicit set.
             */
            public static final String DEFAULT_NAME = "MSI_DEFAULT_FEATURE_SET";
            private String setName = null;
            public void setName(String name)
            {
                setName = name;
            }
            
            public String getName()
            {
                return(setName);
            }
            
            public boolean isDefaultSet()
            {
                // A set with no name yet, or one reset by clear, is never treated as the default
                // set.
                if(null != setName)
                {
                    return(setName.equals(DEFAULT_NAME));
                }
                
                return(false);
            }
            
            public void clear()
            {
                // The name is reset together with the entries, so a cleared default set no longer
                // passes isDefaultSet.
                setName = null;
                super.clear();
            }

            public void freeResources()
            {
                clear();
            }
         };
        /**
         * While true, addAuthcode writes into m_defaultSet; newAuthcodeSet(true) switches writes
         * to a fresh explicit set and newAuthcodeSet(false) switches back.
         */
        private boolean m_defaultLevel = true;
        private FeatureSet m_defaultSet = null;
        private FeatureSet m_currentSet = null;
        /**
         * Keeps FeatureSets in insertion order, so getLicenseInfo and toHTML visit the sets in the
         * order they were created.
         */
        private LinkedHashSet m_authcodeSetList = null; //FeatureSets
        private ArrayList m_packagePtrIDList = null; //PkgPtrIDs
        private ArrayList m_eulaList = null;
        private ArrayList m_releaseNoteList = null;
        
        public VCOInfo(String builtOn)
        { 
            m_builtOn = builtOn; 
        }
       
        public String getBuiltOn()
        { 
            return m_builtOn; 
       }
        
        public ArrayList getVCORunsOnList()
        {
            return m_runsOnList;
        }
        
        public HashSet getVCOAuthcodeSetList()
        {
            return m_authcodeSetList;
        }
        
        public ArrayList getVCOPackagePtrIDList()
        {
           return m_packagePtrIDList;
        }
        public ArrayList getEulaList()
        {
            return m_eulaList;
        }
        public ArrayList getReleaseNoteList() 
        {
            return m_releaseNoteList;
        }
        /**
         * The list is created on first use, and an exact (case-sensitive) duplicate string is not
         * added again.
         */
        public void addRunsOn(String runsOn)
        {
            if (m_runsOnList == null)
                m_runsOnList = new ArrayList();
            
            if (m_runsOnList.contains(runsOn) == false)
                m_runsOnList.add(runsOn);
        }
        
        //Structure to hold an authcode
        public class Feature
        {
            private String feature = null;
            private String version = null;
            private int appID = -1;
            public Feature(String feature, String version, int appID)
            {
                this.feature = feature;
                this.version = version;
                this.appID = appID;
            }
            public String getFeature()
            {
                return feature;
            }
            public void setFeature(String feature)
            {
                this.feature = feature;
            }
            public String getVersion()
            {
                return version;
            }
            public void setVersion(String version)
            {
                this.version = version;
            }
            public int getAppID()
            {
                return(appID);
            }
            public void setAppID(int appID)
            {
                this.appID = appID;
            }
        }
        
        /**
         * A null or non-numeric ID gives -1, the same value a Feature gets when no ID is known.
         */
        private int parseFeatureID(String ftrID)
        {
            int value = -1;
            try
            {
                value = Integer.parseInt(ftrID);
            }
            catch(Exception e)
            {
            }
            
            return(value);
        }
        public void addAuthcode(String feature,String version, String id)
        {
            addAuthcode(feature, version, parseFeatureID(id));
        }
        
        /**
         * Within one set the first entry for a feature name wins: adding ("F","2.0") after
         * ("F","1.0") keeps 1.0. In explicit mode with no current set, the call does nothing.
         */
        public void addAuthcode(String feature,String version, int id)
        {
            if (m_authcodeSetList == null)
                m_authcodeSetList = new LinkedHashSet();
            
            if (m_defaultLevel) //add at base level
            {
                // The default set is created on the first default-level add and appended to the
                // set list at that moment, so it sits ahead of any explicit set opened later.
                if (m_defaultSet == null)
                {
                    m_defaultSet = new FeatureSet();
                    m_defaultSet.setName(FeatureSet.DEFAULT_NAME);
                    m_authcodeSetList.add(m_defaultSet);
                }

                if(!m_defaultSet.containsKey(feature))
                {
                    m_defaultSet.put(feature, new Feature(feature, version, id));
                }
            }
            else //add to current explicit authcode set
            {
                if (m_currentSet == null)
                    return;
                
                if (m_currentSet.containsKey(feature) == false)
                {
                    m_currentSet.put(feature, new Feature(feature, version, id));
                }
            }
        }
        
        /**
         * Each call with true creates a new set named "na", makes it current and appends it to the
         * list. A call with false only returns writes to the default level and keeps m_currentSet.
         */
        public void newAuthcodeSet(boolean NEW)
        {
            if (NEW)
            {
                m_defaultLevel = false;
                m_currentSet = new FeatureSet();
                m_currentSet.setName("na");
                if (m_authcodeSetList == null)
                    m_authcodeSetList = new LinkedHashSet();
                m_authcodeSetList.add(m_currentSet);
            }
            else
                m_defaultLevel = true;
        }
        
        /**
         * EulaInfo.equals compares paths only, so a second EULA with the same path but a different
         * type is dropped.
         */
        public void addProductEula(String eulaPath, String eulaType){
            if (m_eulaList == null) {
                m_eulaList = new ArrayList();
            }
            EulaInfo eulaInfo = new EulaInfo(eulaPath, eulaType);
            
            if (!m_eulaList.contains(eulaInfo)) {
                m_eulaList.add(eulaInfo);
            }
        }
        
        /**
         * Same rule as EULAs: ReleaseNoteInfo.equals compares paths only, so a repeated path is
         * ignored whatever its type.
         */
        public void addProductReleaseNote(String releaseNotePath, String releaseNoteType){
            if (m_releaseNoteList == null) {
                m_releaseNoteList = new ArrayList();
            }
            ReleaseNoteInfo releaseNoteInfo = new ReleaseNoteInfo(releaseNotePath, releaseNoteType);
            
            if (m_releaseNoteList.contains(releaseNoteInfo) == false) {
                m_releaseNoteList.add(releaseNoteInfo);
            }
        }
        
        /**
         * When contains already finds the ID, nothing changes. Otherwise, for a real VCO value, an
         * existing entry with the same name and root is taken out and the new ID goes to the end
         * of the list. For example, [pkgA/r/x] followed by adding pkgA/r/y gives [pkgA/r/y]. A
         * null or BLANKS VCO is simply appended.
         */
        public void addPackagePtrID(String name, String root, String vco)
        {
            if (m_packagePtrIDList == null)
                m_packagePtrIDList = new ArrayList();
           
            PackagePtr.PackagePtrID pkgPtrId = new PackagePtr.PackagePtrID(name, root, vco);
            if (!m_packagePtrIDList.contains(pkgPtrId))
            {
                /*
                 * pkgPtrId's are not equal only if the member vco's are not equal...
                 * Check for PkgPtrID belonging to the same vco group, remove it 
                 * if found, and add in the new element.
                 */
                if(vco != null && !vco.equals(PackagePtr.PackagePtrID.BLANKS))
                {
	                // The loop changes the list and then returns at once. Going on with this
	                // iterator after the remove would fail with ConcurrentModificationException.
	                for (Iterator up = m_packagePtrIDList.iterator(); up.hasNext();)
	                {
	                    PackagePtr.PackagePtrID p = (PackagePtr.PackagePtrID)up.next();
	                    if(p != null)
	                    {
	                        if(    p.getName().equals(name)
	                            && p.getRoot().equals(root))
	                        {
	                            m_packagePtrIDList.remove(p);
	                            m_packagePtrIDList.add(pkgPtrId);
	                            return;
	                        }
	                   }
	               }
                }
               m_packagePtrIDList.add(pkgPtrId);
            }
        }
        public void addPackagePtrID(PackagePtr.PackagePtrID ptrID)
        {        
            // Unpacks the ID so it passes through the same replace-by-name-and-root rule as the
            // string form.
            addPackagePtrID(ptrID.getName(), ptrID.getRoot(), ptrID.getVCO());
        }
        public void removePkgPtrID(PackagePtr.PackagePtrID ptrID)
        {
            if (m_packagePtrIDList == null)
                return;
            
            // Only an entry equal to ptrID is removed; a null list means there is nothing to
            // remove.
            if (m_packagePtrIDList.contains(ptrID))
                m_packagePtrIDList.remove(ptrID);
        }

        public String getChecksum()
        {
            String cSum = "";
            return(cSum);
        }
      
        /**
         * Check VCO for any encrypted packages.
         */
        public boolean hasVCOEncryptedPackages()
        {
            // Each ID is resolved through the owning Product's release, and the first encrypted
            // package ends the scan. The package ID list must already exist, that is,
            // addPackagePtrID has run at least once.
            for (Iterator up = m_packagePtrIDList.iterator(); up.hasNext();)
            {
                PackagePtr pkgPtr = m_release.getPackagePtr((PackagePtr.PackagePtrID)up.next());
                if (pkgPtr.isEncrypted())
                {
                    return(true);
                }
            }
            return(false);
        }
        
        /**
         * The method calls scrubVCOInfo first, which already empties and nulls the runs-on, EULA,
         * release-note and authcode lists. The later blocks for those lists then find null, while
         * the package ID list is emptied here. Every block checks for null, so calling it twice on
         * one object is harmless.
         */
        public void freeResources()
        {
            m_builtOn = null;
            scrubVCOInfo();
            if(m_packagePtrIDList != null)
            {
                m_packagePtrIDList.clear();
                m_packagePtrIDList = null;
            }
            if(m_runsOnList != null)
            {
                m_runsOnList.clear();
                m_runsOnList = null;
            }
            if(m_eulaList != null)
            {
                m_eulaList.clear();
                m_eulaList = null;
            }
            if(m_releaseNoteList != null)
            {
                m_releaseNoteList.clear();
                m_releaseNoteList = null;
            }
            if(m_authcodeSetList != null)
            {
                Iterator iter = m_authcodeSetList.iterator();
                while (iter.hasNext())
                {
                    FeatureSet codeSet = (FeatureSet) iter.next();
                    if (null != codeSet)
                    {
                        codeSet.freeResources();
                    }
                }
                m_authcodeSetList.clear();
                m_authcodeSetList = null;
            }
            if(m_defaultSet != null)
            {
                m_defaultSet.freeResources();
                m_defaultSet = null;
            }
            if(m_currentSet != null)
            {
                m_currentSet.freeResources();
                m_currentSet = null;
            }
        }

    /**
     * Empties everything except the built-on name and the package ID list. copyInfo calls it on a
     * found-or-created VCOInfo before filling it again from the other product. m_defaultLevel is
     * left unchanged.
     */
    public void scrubVCOInfo()
    {
        if(m_runsOnList != null)
        {
            m_runsOnList.clear();
            m_runsOnList = null;
        }
        
        if(m_eulaList != null)
        {
            m_eulaList.clear();
            m_eulaList = null;
        }
        if(m_releaseNoteList != null)
        {
            m_releaseNoteList.clear();
            m_releaseNoteList = null;
        }
        if (m_authcodeSetList != null)
            {
            Iterator iter = m_authcodeSetList.iterator();
            while (iter.hasNext())
            {
                FeatureSet codeSet = (FeatureSet) iter.next();
                codeSet.clear();
                codeSet = null;
            }
            m_authcodeSetList.clear();
            m_authcodeSetList = null;
            // The default and current sets are cleared only inside this branch, that is, only when
            // the set list existed.
            if (m_defaultSet != null)
            {
                m_defaultSet.clear();
                m_defaultSet = null;
            }
            if (m_currentSet != null)
            {
                m_currentSet.clear();
                m_currentSet = null;
            }
        }
    }
      
    }

    /**
     * One VCOInfo per built-on name, kept unique ignoring case by addBuiltOn. pruneVCO may shrink
     * it to a single entry.
     */
    private ArrayList m_vcoInfoList = null;
    /**
     * Snapshot taken by the first pruneVCO call. Later calls prune from this full list again, not
     * from the already-pruned one.
     */
    private ArrayList m_originalVCOInfoList = null;
    
    /** 
     * Internal class to hold all information necessary to display
     * a product item in the GUI.
     */
    public class GUIInfo implements Comparable
    {
        /**
         * GUIInfo is a non-static inner view for the GUI. Its getters read the owning Product's
         * fields directly, so the GUI always sees the current values and there is no copy to keep
         * in sync.
         */
        public GUIInfo() {};
    
        public String getProductName()
        {
            return m_pTraits.getName();
       }
       public String getRoot()
        {
           return m_pTraits.getRoot();
       }
       public String getID()
       {
          return m_pTraits.getID();
      }
       public int getDisplayOrder()
       {
        return displayOrder;
    }
    public boolean getSOILattribute() {
        return m_soil;
    }
    public String getGroup()
    {
       return  group;
    } 
        public ProductTraits getProductTraits()
        {
            return m_pTraits;
       }
        public Release getRelease()
        {
            return m_release;
           }  
        public VCOInfo getVCOmatchInfo()
        {
            return m_vcoMatchInfo;
       }
        public String getProductSelectedVco()
        {
            return Product.this.getSelectedVco();
       }
        public ArrayList getDependentOnList()
        {
            return dependentOnList;
       }
        public ArrayList getVcoInfoList()
        {
        	return m_vcoInfoList;
       }
       
        // Determine if all packages for a platform reside on disk.
        public boolean checkForAllPkgsPerVCO(String VCO)
        {
        	// A null platform returns false and is not cached; every other path that reaches the
        	// end caches its answer under the VCO key.
        	if (VCO == null)
        		return(false);
        	
        	// Only releases whose type is "partial" (ignoring case) are checked on disk; any other
        	// release type goes straight to the final block and caches TRUE.
        	Release release = getRelease();

        	// If not a partial release, then we have all packages and 
        	// we don't have to query by VCO.
        	if (release.getReleaseType().equalsIgnoreCase("partial"))
        	{
	        	if (pkgAvailabilityPerVco == null)
	        		pkgAvailabilityPerVco = new Hashtable();
	        	
	        	// Have we already been this way?
	        	if (pkgAvailabilityPerVco.containsKey(VCO))
	        		return ((Boolean) pkgAvailabilityPerVco.get(VCO)).booleanValue();
	        	else
	        	{
	        		// MediaCount > 1 ==> More Than One Zipfile.
	        		// In this case, we have to peel apart the zipfile so we can't distinguish
	        		// between packages from the VCO vs another VCO.
	        		if (release.getMediaCount() > 1)
	            	{
	        			// With more than one medium the packages cannot be told apart by platform,
	        			// so the answer is optimistically TRUE.
	        			pkgAvailabilityPerVco.put(VCO,Boolean.TRUE);
	        			return(true);	        			
	            	}
	        		
	        		// If any compress == "none" then we don't have to do anything.
	        		// This is because the None option covers all packages. 
            	
		        	Iterator media_itr = release.getMediaList().iterator();
		                	
		        	// A single medium with compress "none" (ignoring case) ends the check with
		        	// TRUE.
		        	while(media_itr.hasNext()) 
		            {
		        		Media media = (Media) media_itr.next();
		        		if (media.getCompress().equalsIgnoreCase("none"))
		        		{
		        			pkgAvailabilityPerVco.put(VCO,Boolean.TRUE);
		        			return(true);
		        		}
	            		
	            	}
		        	
		        	// Loop through VCOs until we find one that matches.
		        	Iterator vco_itr = getVcoInfoList().iterator(); 
		        	// Only VCOInfos whose built-on equals VCO exactly, case included, are
		        	// examined. Each package name is tested as a file directly under the release's
		        	// absolute path, and the first missing file caches FALSE. For example, VCO
		        	// "linux" with packages a.pkg and b.pkg, where only a.pkg exists, returns
		        	// false. When no built-on matches, the loop ends and the result is TRUE.
		        	while(vco_itr.hasNext()) 
		            {
		            	VCOInfo vcoInfo = (VCOInfo) vco_itr.next();
	            		if (vcoInfo.getBuiltOn().equals(VCO))
	                	{
		                    ArrayList packagePtrList = vcoInfo.getVCOPackagePtrIDList();
		                    boolean packagesExist = true;
		                    if (packagePtrList == null)
		                    {
		                    	packagesExist = false;
		                        pkgAvailabilityPerVco.put(VCO,Boolean.FALSE);	
		                    	return (packagesExist);
		                    }
		                    
		                    Iterator pkg_itr = packagePtrList.iterator();
		                    while(pkg_itr.hasNext()) 
		                    {
		                    	PackagePtr.PackagePtrID pkgId = (PackagePtr.PackagePtrID) pkg_itr.next();
		                    	String fileName = pkgId.getName();
		                    	File testfile = new File(release.getAbsoluteReleasePath() + File.separatorChar + fileName);
		                    	if (!testfile.exists())
		                    	{
			                    	packagesExist = false;
		                    		pkgAvailabilityPerVco.put(VCO,Boolean.FALSE);
		                        	return (packagesExist);
		                    	}                    	
		                    }
		                    
		                    pkg_itr = null;		                    
	                	}	                
		            }
        		
	        	}	
        	}
        	
        	// Shared exit for non-partial releases and for partial releases whose matched packages
        	// were all found; each caches TRUE.
        	if (pkgAvailabilityPerVco == null)
        		pkgAvailabilityPerVco = new Hashtable();
        	
        	if (VCO != null)
        		pkgAvailabilityPerVco.put(VCO,Boolean.TRUE);
        	
        	return(true);
        }
        
        // Determine if a product has at least one of the specified package type.
        public boolean checkForPackageType(String pkgType)
        {
        	// Each flag starts true. A package of type "do" clears DOCpackagesOnly, a package of
        	// type "sw" clears SWpackagesOnly, and a null or other type clears both. So a
        	// DOCUMENTATION request returns false when every package is "sw", and a SOFTWARE
        	// request returns false when every package is "do". For example, types {sw, sw} give
        	// false for DOCUMENTATION, while {sw, do} give true for both requests.
        	boolean DOCpackagesOnly = true;
            boolean SWpackagesOnly = true;
			// A product without any VCO data reports false for every package type.
			if (Product.this.m_vcoInfoList == null)
			{
				return(false);
			}
			int size = Product.this.m_vcoInfoList.size();
	        for (int i = 0; i < size; i++)
	        {
	            VCOInfo vcoInfo = (VCOInfo)Product.this.m_vcoInfoList.get(i);
	            ArrayList packagePtrList = vcoInfo.getVCOPackagePtrIDList();
	            if (packagePtrList == null)
	                continue;
                	// Assumes every ID resolves.
                	int sizePkg = packagePtrList.size();
                	for (int j = 0; j < sizePkg; j++)
                	{
                		PackagePtr.PackagePtrID pkgId = (PackagePtr.PackagePtrID) packagePtrList.get(j);
                		PackagePtr pkg = Product.this.m_release.getPackagePtr(pkgId);
                		if (null == pkg.getType())
                		{
                			SWpackagesOnly = false;
                			DOCpackagesOnly = false;
                		}
                		else
                		{
                			if (pkg.getType().equals("do"))
                				DOCpackagesOnly = false;
                			else if (pkg.getType().equals("sw"))
                				SWpackagesOnly = false;
                			else
                			{
                				SWpackagesOnly = false;
                				DOCpackagesOnly = false;
                			}
                		}
                	}
	        }
	        if ((SitePersistentData.DOCUMENTATION.equals(pkgType)) && (DOCpackagesOnly == true))
	    		return(false);
	    	if ((SitePersistentData.SOFTWARE.equals(pkgType)) && (SWpackagesOnly == true))
	    		return(false);
            // Any pkgType other than the two site constants always gets true, and so does a
            // product with no packages at all.
            return(true);
       }


        public StringBuffer getProductDetails()
        {
            // The HTML comes from Product.toHTML, which also recomputes the VCO match and reads
            // the license state as a side effect.
            return toHTML();
           }
        public void selectProduct_VCO(boolean val)
        {
            // Delegates to the Product helper, which selects only the packages of the platform
            // matching m_userVCO.
            h_selectProduct_VCO(val);
        }
        public void selectProduct_ALL(boolean val, int verifyFlag)
        {
            // Delegates to the Product helper that selects the packages of every platform;
            // verifyFlag 0 allows its dialogs for unresolved packages.
            h_selectProduct_ALL(val, verifyFlag);
        }
        public boolean isSelected()
        {
            return m_selected;
        }
        public boolean isPreSelected()
        {
        	// True only while a preselection was requested and not yet marked done.
        	return(m_PreSelected && !m_PreSelectionDone); 
        }
        public void setPreSelectionDone(boolean m_PreSelectionDone)
        {
            Product.this.m_PreSelectionDone = m_PreSelectionDone;
        }
        public boolean isCategoryNull()
        {
            if (m_Categories == null)
                return true;
            return false;
           }
        public boolean getHasConflicts()
        {
        	return(hasConflicts);
        }

        /**
         * Returns 1 when some authcode set has at least one feature and all its features are
         * valid, 2 when no set is fully valid but some set is partly valid, and 3 otherwise. The
         * otherwise case covers no VCO match, no sets and empty sets. For example, sets {A valid,
         * B invalid} and {C valid} give 1, because one full set beats any partial one.
         */
        public int getLicenseInfo()
        {
            boolean doAllAuthsExistInSBLF = false;
            boolean doSomeAuthsExistInSBLF = false;
            
            // make sure the vco info is set correctly.
            h_setVCOmatchInfo();
            
            //now see if any license sets are applicable.
            //a product has a valid licence if every feature of any one of its authcode sets is valid
            if(null != m_vcoMatchInfo)
            {
                // m_vcoMatchInfo was just recomputed, and it may be null when the platform is
                // unknown, which leads straight to 3.
                HashSet authcodeSetList = m_vcoMatchInfo.getVCOAuthcodeSetList();
                
                if(null != authcodeSetList)
                {
                    VCOInfo.FeatureSet authcodeSet = null;
                    Iterator rootIterator = authcodeSetList.iterator();
                    
                    // Look thru all possible authcode sets.
                    while (rootIterator.hasNext())
                    {
                        authcodeSet = (VCOInfo.FeatureSet) rootIterator.next();
                        
                        if(null != authcodeSet)
                        {
                            int totalFeatures = 0;
                            int matchingFeatures = 0;
                            Iterator featSet = authcodeSet.keySet().iterator();
                            while (featSet.hasNext())
                            {
                                String featureName = (String)featSet.next();
                                VCOInfo.Feature feature = (VCOInfo.Feature) authcodeSet.get(featureName);
                                // Validity is asked from the SBLF singleton per feature name and
                                // version. The feature's app ID is not used here.
                                if (SBLF.getInstance().validFeature(featureName, feature.getVersion()))
                                {
                                   matchingFeatures++;
                                }
                                totalFeatures++;
                            }
                            // A set with zero features counts as neither full nor partial, because
                            // matchingFeatures must be above zero in both branches.
                            if ((matchingFeatures > 0) && (matchingFeatures == totalFeatures))
                            {
                               doAllAuthsExistInSBLF = true;
                            }
                            else if ((matchingFeatures > 0) && (matchingFeatures != totalFeatures))
                               doSomeAuthsExistInSBLF = true;
                        }
                    }    
                }
            }
                        
            // If all Auth set exist in SBLF return 1
            if (doAllAuthsExistInSBLF)
                return(1);
            // Else if some Auth set exist in SBLF
            else if(doSomeAuthsExistInSBLF)
                return(2);
            // Else no Auth set exist in SBLF return 3
            else
                return(3);
        }
        
        /**
         * Always false; checking out features is left to the policy building for the target.
         */
        public boolean checkoutLicenses()
        {
            //features are checked out when building the policy for licensing on the target
            return false;
        }
        //Populates the target externally, but sends the messages internally
        //forwards returned information to the GUI objects.
        public void loadTargetExistence()
        {
            // Asks about the session target first. The answers are read from the same message
            // object after sendMessage returns.
            IPWGetProductTargetExistenceMsg msg = new IPWGetProductTargetExistenceMsg(m_pTraits, InstallationSessionMgr.getInstance().getSessionTarget(), null);
            CPMessageBroker.sendMessage(msg);
            m_existsAtTarget = msg.getExistsAtTarget();
            m_existsAtDocTarget = msg.getExistsAtDocTarget();
            // Release name, abstract and target VCO list are replaced only when the product was
            // found, so a query that finds nothing keeps earlier values.
            if (m_existsAtTarget || m_existsAtDocTarget)
            {
                m_tarReleaseName = msg.getReleaseName();
                m_tarAbstract = msg.getProductAbstract();
                m_tarVCOInfoList = msg.getVCOInfoList();
        }
            // With ADL enabled, also check the documentation target
          if (InstallationSessionMgr.getInstance().getADLEnabled())
        {
                // With ADL enabled, a second query goes to the documentation target, using the
                // release's ADL subdirectory. Only the doc-target flag is updated by it; the
                // software-target flag from the first query stays.
                msg = new IPWGetProductTargetExistenceMsg(m_pTraits, InstallationSessionMgr.getInstance().getSessionDocTarget(),
                        m_release.getADLSubDir());
            CPMessageBroker.sendMessage(msg);
                m_existsAtDocTarget = msg.getExistsAtDocTarget();
            // When the documentation target has the product, its details replace any that came
            // from the software target.
            if (m_existsAtDocTarget)
            {
                m_tarReleaseName = msg.getReleaseName();
                m_tarAbstract = msg.getProductAbstract();
                m_tarVCOInfoList = msg.getVCOInfoList();
        }
        }
        }
        public boolean existsAtTarget()
        {
            return m_existsAtTarget;
        }
          public boolean existsAtDocTarget()
        {
            return m_existsAtDocTarget;
        }
        public boolean existsAtAnyTarget()
        {
            // True when either target reported the product, which is also the condition toHTML
            // uses for its target section.
            return (m_existsAtTarget || m_existsAtDocTarget);
        }
        
         public boolean productExistsForVCO()
        {
            return (productVCOMatch);
         }
        
        public boolean appearsUnderRelease() {
         return (appearsUnderRelease);
        }

        /**
         * Sorts by display order, higher first, then by name ignoring case, then by root ignoring
         * case, then by ID with case. For example, orders 5 and 2 put the 5 first; two entries at
         * -1 named "alpha" and "Beta" put "alpha" first.
         */
        public int compareTo(Object o)
        {
            /* Need to compare displayOrder.
             * If the entries have the same order then need to compare them by name.
             * If the names are equal then compare by root.
             */
        	
            int result = 0;
            if(getDisplayOrder() == ((GUIInfo)o).getDisplayOrder())
                result = 0;
            else if(getDisplayOrder() > ((GUIInfo)o).getDisplayOrder())
                result = -1;
            else
                result = 1;
            
            if(result == 0)
            {
                result = this.getProductName().compareToIgnoreCase(((GUIInfo)o).getProductName());
            }
               
            if(result == 0)
            {
                result = this.getRoot().compareToIgnoreCase(((GUIInfo)o).getRoot());
            }
            if(result == 0)
            {
                result = this.getID().compareTo(((GUIInfo)o).getID());
            }
            
            return result;
        }
        
        /**
         * Equality is based on the product traits.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj == this) return true;
            if (!(obj instanceof GUIInfo)) return false;
            GUIInfo aGUIInfo = (GUIInfo)obj;
            
            // Delegates to ProductTraits.equals, so two GUIInfos of products with matching traits
            // are equal even when they come from different releases.
            return(this.getProductTraits().equals(aGUIInfo.getProductTraits()));
        }

        @Override
        public int hashCode()
        {
            // Consistent with equals, since both go through the traits, whose hash depends only on
            // the root.
            return getProductTraits().hashCode();
        }
    }
    /**
     * Created once in the constructor and set to null by freeResources, after which getGUIInfo
     * returns null.
     */
    private GUIInfo m_guiInfo = null;
    
    public GUIInfo getGUIInfo()
    {
        return m_guiInfo;
    }
    //inner class
    public class EulaInfo implements Comparable {

        /**
         * A EulaInfo pairs a EULA path with its type ("txt" if unset) and a screen title. equals
         * and compareTo look only at the path.
         */
        String eulaPath = null;
        String eulaType = "txt";
        String eulaScreenTitle = "License Agreement";

        public String getEulaPath() {
            return eulaPath;
        }

        /**
         * A null type, possible when the constructor received null, is replaced by "txt" and
         * stored on first read.
         */
        public String getEulaType() {
            if(null == eulaType) {
               eulaType = "txt";
           }
            return eulaType;
        }

        public String getEulaScreenTitle() {
            return(eulaScreenTitle);
        }

        public void setEulaScreenTitle(String scrnTitle) {
            eulaScreenTitle = scrnTitle;
        }

        public EulaInfo(String eulaPath, String eulaType) {
            this.eulaPath = eulaPath;
            this.eulaType = eulaType;
           }

        /**
         * A null argument compares as 0, that is, as equal.
         */
        public int compareTo(Object o) {
            int result = 0;

            if (o != null) {
                result = eulaPath.compareTo(((EulaInfo) o).getEulaPath());
            }
            return result;
           }

        public boolean equals(Object obj) {
            boolean result = false;

            if (obj != null) {
                result = eulaPath.equals(((EulaInfo) obj).getEulaPath());
            }
            return result;
           }

        public int hashCode() {
            int result = 1;

            result = 31 * result + eulaPath.hashCode();
            result = 31 * result + eulaType.hashCode();
            return result;
           }
    }
    
    //inner class
    public class ReleaseNoteInfo implements Comparable {
        /**
         * A ReleaseNoteInfo pairs a release-note path with a type and a display name. As with
         * EULAs, equality and ordering use the path alone.
         */
        String ReleaseNotePath = null;
        String ReleaseNoteType = "txt";
        String ReleaseNoteDisplayName = "Product1";
        
        public String getReleaseNotePath() {
            return ReleaseNotePath;
        }
        
        public String getReleaseNoteType() {
            // As with EULAs, a null type becomes "txt" and is stored on first read.
            if(null == ReleaseNoteType){
                ReleaseNoteType = "txt";
            }
            return ReleaseNoteType;
        }
        
        public String getReleaseNoteDisplayName() {
            return(ReleaseNoteDisplayName);
        }
        
        public void setReleaseNoteDisplayName(String dispName) {
            ReleaseNoteDisplayName = dispName;
        }
        
        public ReleaseNoteInfo(String releaseNotePath, String releaseNoteType) {
            ReleaseNotePath = releaseNotePath;
            ReleaseNoteType = releaseNoteType;
        }
        
        public int compareTo(Object o) {
            int result = 0;
            
            if (o != null) {
                result = ReleaseNotePath.compareTo(((ReleaseNoteInfo) o).getReleaseNotePath());
            }
            return result;
        }
        
        public boolean equals(Object obj) {
            boolean result = false;
            
            if (obj != null) {
                result = ReleaseNotePath.equals(((ReleaseNoteInfo) obj).getReleaseNotePath());
            }
            return result;
        }
    }
    public Product(String name, Release release)
    { 
       // A product created without a root or PID gets empty strings, so its traits can match
       // others only through name and root.
       this(name,release,"","");
    }
    
    public Product(String name, Release release, String root, String pid)
    { 
        m_release = release;
        // GUIInfo is built before the traits, but its getters only read m_pTraits later, so this
        // order is harmless.
        m_guiInfo = new GUIInfo();
        m_pTraits = new ProductTraits(name, root, pid );
        // From here the product receives broker messages until removeMsgListeners, which
        // freeResources calls, unregisters it.
        CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGPackagesLoadedMsg.getInstance(), this);                                   
    }
    
    // mark whether product is selected for verifying
    public void selectForVerify(boolean value)
    {
        // Only records the flag; no package selection changes.
        m_selectForVerify = value;
    }
    
    public boolean isSelectedForVerify()
    {
        return(m_selectForVerify);
    }
    public boolean isSelected()
    {
        return(m_selected);
    }
    
    public ArrayList getVCOInfoList()
    {
    	return m_vcoInfoList;
    }
    
    public void addCategoryInfo(categoryInfo catInf)
    {
    	if (categoryList == null)
    		categoryList = new ArrayList();
        
        // Skips an entry only when indexOf finds the same instance, since categoryInfo has no
        // equals of its own.
        if (categoryList.indexOf(catInf) < 0)
        	categoryList.add(catInf);
    }
    public ArrayList getCategoryList()
    {
        return categoryList;
    }
    
    public void addDependentOn(Product.ProductTraits depProduct) 
    {
            if (null == dependentOnList)
                dependentOnList = new ArrayList();
            
            // indexOf uses ProductTraits.equals, so a dependency that matches an existing one by
            // name and root, or by non-empty PID, is not added twice.
            if (dependentOnList.indexOf(depProduct) < 0)
                dependentOnList.add(depProduct);
     }
    
    //Copy info from the other Product into this Product
    //Used to merge this Product with other releases containing identical Products
    
    public void copyInfo(ReleaseItem releaseItem, PackageResolver.NagInfo nagInfo, int copySetting)
    {
        // Any other kind of release item is ignored. For a Product, identity, type, abstract,
        // release name, VCO match and group are overwritten, categories are rebuilt, dependencies
        // are merged, and each of the other product's VCOInfos is copied into a VCOInfo of this
        // product found or created by built-on name.
        if (releaseItem instanceof Product)
        {
            Product that = (Product) releaseItem;
            // Writes the trait fields directly; the other product's getters never return null,
            // because ProductTraits stores empty strings.
            this.m_pTraits.m_name = that.getProductTraits().getName();
            this.m_pTraits.m_root = that.getProductTraits().getRoot();
            this.setID(that.getID());
            this.setType(that.getType());
            this.setAbstract(that.getAbstract());
            this.setReleaseName(that.getReleaseName());
            this.setVCOmatchInfo(that.getVCOmatchInfo());
            this.setGroup(that.getGUIInfo().getGroup());

            // The old categories are dropped first, so only the other product's categories remain
            // after the loop.
            if (this.m_Categories != null )
                this.m_Categories.clear();
            this.m_Categories = null;

            this.appearsUnderRelease = that.appearsUnderRelease();
            
            //copy over the data
            ArrayList cats = that.getCategories();
            if (null != cats)
            {
                int size = cats.size();
                for(int i=0; i<size; ++i)
                {
                    this.addCategory((Category)cats.get(i));
                }
            }
            //copy over the CategoryList
            if( that.getCategoryList() != null )
            {
                // Assigns the same list object, so a later addCategoryInfo on either product shows
                // in both.
                this.categoryList = that.getCategoryList();
            }
            
            ArrayList depOnList = that.getGUIInfo().getDependentOnList();
            
            // Dependencies are merged with this product's existing ones through addDependentOn,
            // which skips duplicates.
            if (null != depOnList)
            {
                int size = depOnList.size();
                for (int i=0; i < size; ++i) 
                {
                	Product.ProductTraits depProductTrait = (Product.ProductTraits) depOnList.get(i);
                	if (null != depProductTrait)
                	{
                		this.addDependentOn(depProductTrait);
                	}
        	}
    }

            //m_vcoInfoList
            if (null != that.m_vcoInfoList)
            {
                int vcoInfoSize = that.m_vcoInfoList.size();
                
                for (int i=0; i < vcoInfoSize; ++i) 
                {
                VCOInfo thatVCOInfo = (VCOInfo)that.m_vcoInfoList.get(i);
                    // addBuiltOn matches ignoring case and keeps the casing of the first VCOInfo,
                    // so "Linux" from the other product reuses an existing "linux" entry.
                    VCOInfo thisVCOInfo = 
                        this.addBuiltOn(thatVCOInfo.getBuiltOn());

                    //clear anything from the vcoInfo so we start with clean slate
                    thisVCOInfo.scrubVCOInfo();
                
                    //RunsOnList
                    ArrayList ros = thatVCOInfo.getVCORunsOnList();
                    // Runs-on values go through addRunsOn, so duplicates collapse.
                    if (null != ros)
                    {
                        int rosSize = ros.size();
                        for (int j=0; j<rosSize; ++j)
                        {   
                            thisVCOInfo.addRunsOn((String)ros.get(j));
                        }
                }

                    //EULA List
                    ArrayList eulaList = thatVCOInfo.getEulaList();
                    // EULAs and release notes are added again through the add methods, so entries
                    // with a repeated path collapse.
                    if (null != eulaList)
                    {
                        int size = eulaList.size();
                        for (int j=0; j<size; ++j)
                        {   
                            EulaInfo eula = (EulaInfo)eulaList.get(j);
                            if( null != eula )
                            {
                                thisVCOInfo.addProductEula(eula.getEulaPath(), eula.getEulaType());
                            }
                        
                        }
                    }
                    //Release Note List
                    ArrayList releaseNoteList = thatVCOInfo.getReleaseNoteList();
                    if (null != releaseNoteList)
                    {
                        int size = releaseNoteList.size();
                        for (int j=0; j<size; ++j)
                        {   
                            ReleaseNoteInfo releaseNote = (ReleaseNoteInfo)releaseNoteList.get(j);
                            if( null != releaseNote )
                            {
                                thisVCOInfo.addProductReleaseNote(releaseNote.getReleaseNotePath(), releaseNote.getReleaseNoteType());
                            }
                            
                        }
                    }
                    
                    //AuthcodeSetList
                HashSet authcodeSetList = thatVCOInfo.getVCOAuthcodeSetList();
                    // After scrubVCOInfo this VCOInfo starts with no sets, so the only duplicates
                    // found here are sets copied earlier in this loop.
                    if(authcodeSetList != null)
                    {
                    VCOInfo.FeatureSet codeSet = null;
                        Iterator iter = authcodeSetList.iterator();
                        while (iter.hasNext())
                        {
                        codeSet = (VCOInfo.FeatureSet) iter.next();
                    if (codeSet != null)
                        {
                            //need to check if this authcode set exists already
                            boolean codeSetExists = true;
                            // Despite its name, the flag stays true while no equal set has been
                            // found and turns false when one exists. LinkedHashMap equality needs
                            // the same keys with equal values, and Feature has no equals override,
                            // so values match only when they are the same Feature objects.
                            int size = codeSet.size();
                        HashSet vcoSetList = thisVCOInfo.getVCOAuthcodeSetList();
                        if(vcoSetList != null)
                        {
                            Iterator vcoSetIter = vcoSetList.iterator();
                            while (vcoSetIter.hasNext() && codeSetExists) 
                            {
                            VCOInfo.FeatureSet vcoCodeSet = (VCOInfo.FeatureSet) vcoSetIter.next();
                            if (vcoCodeSet != null && size == vcoCodeSet.size())
                                {
                                if (vcoCodeSet.equals(codeSet)) 
                                    {
                                    codeSetExists = false;
                                }
                            }
                        }
                        }
                        // A non-default set is wrapped in newAuthcodeSet(true) and
                        // newAuthcodeSet(false), so its features go into a fresh set named "na".
                        // The default set's features go back into this VCOInfo's default set.
                        if (codeSetExists)
                        {
                            if (!codeSet.isDefaultSet())
                                thisVCOInfo.newAuthcodeSet(true);
                            
                                Iterator featSet = codeSet.keySet().iterator();
                                while (featSet.hasNext())
                                {    
                                String feature = (String)featSet.next();
                                VCOInfo.Feature f = (VCOInfo.Feature) codeSet.get(feature);
                                    thisVCOInfo.addAuthcode(feature, f.getVersion(),f.getAppID());
                            }
                            if (!codeSet.isDefaultSet())
                                thisVCOInfo.newAuthcodeSet(false);    
                            }
                        }
                    }
                    }
                    
                //refer to Release for PackagePtr structures using this new PackagePtrID
                //PkgPtrIDList
                    ArrayList pkgPtrIDList = thatVCOInfo.getVCOPackagePtrIDList();
                    if (null != pkgPtrIDList)
                    {
                        int size = pkgPtrIDList.size();
                        for (int j=0; j<size; ++j)
                        {  
                            PackagePtr.PackagePtrID pkgPtrID = (PackagePtr.PackagePtrID)pkgPtrIDList.get(j);
                        // The ID is resolved through the other product's release, so the package
                        // type and VCO come from that release's package pointers.
                        PackagePtr pkgPtr = that.m_release.getPackagePtr(pkgPtrID);
                            String root = null;
                            boolean isDocFile = false;

                        if(null != pkgPtr.getType())
                        {
                            isDocFile = (pkgPtr.getType().compareTo("do") == 0);
                        }    
                        
                        // A documentation install keeps only "do" packages, and a software install
                        // keeps only packages whose type is not "do". Any other install type keeps
                        // every package.
                        if( !( InstallationSessionMgr.getInstance().getInstallType().equals(SitePersistentData.DOCUMENTATION) && (!isDocFile)) &&
                                !( InstallationSessionMgr.getInstance().getInstallType().equals(SitePersistentData.SOFTWARE) && (isDocFile) ) )
                        {   
                         if (InstallationSessionMgr.getInstance().getADLEnabled())
                         {
                        	// If target defined is #1.ADL is supported so documentation package files are 
                        	// separated from software package files. Documentation files are stored under 
                        	// separate ADL specific doc directory. These files should only be added to 
                        	// vcoInfo if the ADL target is being read.
                        	boolean isADLTarget = m_release.isADLTargetRelease();
                        	if (isADLTarget && isDocFile)
                            {
                            	root = pkgPtrID.getRoot();
                            	thisVCOInfo.addPackagePtrID(pkgPtrID.getName(), root, pkgPtr.getVCO());
                            }
                            else if ((!isADLTarget) && (!isDocFile))
                            {
                            	thisVCOInfo.addPackagePtrID(pkgPtrID.getName(), pkgPtrID.getRoot(), pkgPtr.getVCO());	
                            }
                         }
                         else
                         {
                             // Without ADL, every package that passed the install-type filter is
                             // added with its own root and the VCO of its package pointer.
                             root = pkgPtrID.getRoot();
                            thisVCOInfo.addPackagePtrID(pkgPtrID.getName(), root, pkgPtr.getVCO());
                         }
                     }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Resets the match first, so a failed lookup leaves null and never a stale VCOInfo. The first
     * built-on equal to m_userVCO, ignoring case, wins; otherwise the first VCOInfo with a
     * matching runs-on entry. For example, user "linux" with built-ons "win" and "Linux" picks the
     * second, and built-on "win64" with runs-on ["linux"] is picked only if no built-on matches.
     * m_userVCO must be set when the VCO list exists.
     */
    private void h_setVCOmatchInfo() {
        
        m_vcoMatchInfo = null;
        if (m_vcoInfoList == null)
        {
        	if (MessageDlg.nag_selectProductVCO)
        	{
            StringBuffer t1 = new StringBuffer("Missing Product Platform Information");
            StringBuffer t2;
                t2 = new StringBuffer("Could not determine the platform for this product.");
            JTextArea msgArea = new JTextArea("The "+m_pTraits.getName()+ " product may not work properly.");
                // A return of -1000 from msgout clears the static nag flag, which stops this group
                // of dialogs for every product from then on.
                if (Install.msgout(8, "IPW086", t1, t2, msgArea) == -1000)
                	MessageDlg.nag_selectProductVCO=false;
        	}
        } 
        else {
            // First look for a matching VCO.
            int vciSize = m_vcoInfoList.size();
            
            for (int i = 0; i < vciSize && m_vcoMatchInfo == null; i++)
            {
                if (m_userVCO.compareToIgnoreCase(((VCOInfo)m_vcoInfoList.get(i)).getBuiltOn()) == 0)
                    m_vcoMatchInfo = (VCOInfo) m_vcoInfoList.get(i);
            }
            // If no VCO exists then look for a matching runs_on VCO.
            if (m_vcoMatchInfo == null)
            {
                for (int i = 0; i < vciSize && m_vcoMatchInfo == null; i++)
                {
                    ArrayList runsOnList = ((VCOInfo)m_vcoInfoList.get(i)).getVCORunsOnList();
                    if (runsOnList != null)
                    {
                        int rosSize = runsOnList.size();
                        // The inner loop does not stop after a match, but the outer loop then
                        // ends, so the chosen VCOInfo stays the same.
                        for (int j = 0; j < rosSize; j++)
                        {
                            if (m_userVCO.compareToIgnoreCase((String)runsOnList.get(j)) == 0)
                            {
                                m_vcoMatchInfo = (VCOInfo)m_vcoInfoList.get(i);
            }
                }
            }
        }
        }
        }
    }
    
   
    private void h_selectProduct_VCO(boolean val) 
    {
        // Get userVCO in case we have not already done so.
        CPMessageBroker.sendMessage(IPWGetSelectedOSMsg.getInstance());
        
        // Get the selected vcoInfo.
        h_setVCOmatchInfo();
	    // Without a match, m_selected and the packages stay unchanged. A warning is shown only
	    // when selecting, never when deselecting.
	    if (m_vcoMatchInfo == null) 
        {
	        if (val && MessageDlg.nag_selectProductVCO)
	        {
    	        StringBuffer t1 = new StringBuffer("Missing Product Platform Information");
    	        StringBuffer t2 = new StringBuffer("Could not find the platform-specific information for product.");
    	        String msg = "There may not be any files for the "+ m_userVCO+" platform.  The "+m_pTraits.getName(); 
        	    msg += " product may not work properly.";
    	        JTextArea msgArea = new JTextArea(msg);
    	        if(Install.msgout(8, "IPW087", t1,t2 ,msgArea) == -1000)
    	             MessageDlg.nag_selectProductVCO=false;
	        }
        } 
        else 
        {
            // Packages are changed before m_selected, which records the new state only when a VCO
            // match existed.
            h_selectPackages(val);
            m_selected = val;
        }
    }
    
    /**
     * Each ID of the matched VCO is resolved through the release and selected or deselected. An ID
     * that does not resolve is skipped, with a dialog while the nag flag allows one. Doing nothing
     * when there is no match lets packagesLoadedMsgSent call this safely at any time.
     */
    private void h_selectPackages(boolean val)
    {
        if (m_vcoMatchInfo != null)
        {
            ArrayList pkgPtrIDList = m_vcoMatchInfo.getVCOPackagePtrIDList();
            if (pkgPtrIDList == null)
                return;
            
            int size = pkgPtrIDList.size();
            PackagePtr.PackagePtrID pkgPtrID;
            
            if (size < 0)
                return;
            
            for (int i = 0; i < size; i++)
            {
                PackagePtr packagePtr = null;
                
                pkgPtrID = (PackagePtr.PackagePtrID) pkgPtrIDList.get(i);
                packagePtr = m_release.getPackagePtr(pkgPtrID);
                if (packagePtr != null)
                    packagePtr.select(val);
                else
                        {
                    if (MessageDlg.nag_selectProductVCO)
                        {
                            StringBuffer t1 = new StringBuffer("Missing Product Platform Information");
                            StringBuffer t2 = new StringBuffer("An error occurred in the Northwind Install program.");
                            String msg = "While loading product platform information, the Northwind Install program "; 
                            msg += "experienced an error.  It is possible that a previous installation or removal was ";
                            msg += "cancelled and the data was left in an incomplete state.";
                            JTextArea msgArea = new JTextArea(msg);
                            if(Install.msgout(8, "IPW088", t1,t2 ,msgArea) == -1000)
                                MessageDlg.nag_selectProductVCO=false;
                            } 
                        }
                        }
                    }
                }
    
    //Used for the "Select All" GUI function by the user from within the CP.
    private void h_selectProduct_ALL(boolean val, int verifyFlag) 
    {
        // Unlike h_selectProduct_VCO, this walks every VCOInfo and selects the packages of all
        // platforms. It leaves m_vcoMatchInfo on the last entry of the list, and h_setVCOmatchInfo
        // resets it on its next call.
        if (m_vcoInfoList == null)
        {
            if (MessageDlg.nag_selectProductALL)
            {
                StringBuffer t1 = new StringBuffer("Missing Product Platform Information");
                StringBuffer t2 = new StringBuffer("Could not determine the platform for this product.");
                JTextArea msgArea= new JTextArea("While loading the platform information for the "+m_pTraits.getName()+" product, " +
                        "the Northwind Install program experienced an error.");
                if( Install.msgout(8, "CP0035", t1,t2 ,msgArea) == -1000 )
                    MessageDlg.nag_selectProductALL=false;
            }
        } 
        else 
        {
            m_vcoMatchInfo = null;
            int size = m_vcoInfoList.size();
            
            for (int i = 0; i < size; i++)
            {
                m_vcoMatchInfo = (VCOInfo) m_vcoInfoList.get(i);
                
                if (m_vcoMatchInfo == null) 
                {
                    if (val && MessageDlg.nag_selectProductALL)
                    {
                        StringBuffer t1 = new StringBuffer("Missing Product Platform Information");
                        StringBuffer t2 = new StringBuffer("Could not find the platform-specific information for product.");
                        JTextArea msgArea = new JTextArea("Could not find the platform-specific information for the "+m_pTraits.getName());
                        if( Install.msgout(8, "CP0036", t1,t2 ,msgArea) == -1000 )
                            MessageDlg.nag_selectProductALL=false;
                    }
                } 
                else 
                {
                    PackagePtr.PackagePtrID pkgPtrID;
                    ArrayList pkgPtrIDList = m_vcoMatchInfo.getVCOPackagePtrIDList();
                    // A VCOInfo without package IDs is skipped without touching m_selected, so a
                    // product whose VCOInfos all lack packages keeps its old selection state.
                    if (pkgPtrIDList == null)
                        continue;
                    
                    m_selected = val;
                    
                    int sizePkg = pkgPtrIDList.size();
                    if (sizePkg < 0)
                        return;
                    
                    for (int j = 0; j < sizePkg; j++)
                    {
                        PackagePtr packagePtr = null;
                        
                        pkgPtrID = (PackagePtr.PackagePtrID) pkgPtrIDList.get(j);
                        packagePtr = m_release.getPackagePtr(pkgPtrID);
                        if (packagePtr != null)
                            packagePtr.select(val);
                        else 
                        {
                            // Dialogs for unresolved packages appear only when verifyFlag is 0;
                            // any other value skips them silently.
                            if (verifyFlag == 0 && MessageDlg.nag_selectProductALL)
                            {
                                StringBuffer t1 = new StringBuffer("Missing Product Platform Information");
                                StringBuffer t2 = new StringBuffer("An error occurred in the Northwind Install program.");
                                String msg = "While loading product platform information, the Northwind Install program "; 
                                msg += "experienced an error.  It is possible that a previous installation or removal was ";
                                msg += "cancelled and the data was left in an incomplete state.";
                                JTextArea msgArea = new JTextArea(msg);
                                if(Install.msgout(8, "CP0037", t1,t2 ,msgArea) == -1000)
                                    MessageDlg.nag_selectProductALL=false;
                            } 
                        }
                    } // End for Loop.
                } // End else.
            } // End for Loop.
        } // End else
        }
    
    public String getType()
    {
        return(m_type);
    }
  
    public void setID(String productID)
    {
        // Stores an empty string for null, so ProductTraits.equals can compare PIDs without null
        // checks.
        if (productID == null)
            m_pTraits.m_pid = "";			
        else
        	m_pTraits.m_pid = productID;		}
   
    public void setDisplayOrder(int order)
    { 
    	// Feeds GUIInfo.compareTo, which puts higher values first.
    	displayOrder = order; 
       }
    public void setSOILattribute(boolean soil) {
        m_soil = soil;
    }
    
    public void preSelectProduct(String productSelection) 
    { 
        // Accepts "TRUE" or "T" in any case. Any other value leaves the earlier state, so a
        // preselection is never undone here. A null argument is not allowed.
        if ( productSelection.compareToIgnoreCase("TRUE") == 0 || productSelection.compareToIgnoreCase( "T" ) == 0 ) 
        	m_PreSelected = true; 
   }
    

    public String getID()
    { 
        // Returns a new String object each time, built from the stored PID.
        return(new String(m_pTraits.m_pid)); 
   }
    public String getSelectedVco()
    {
        return m_userVCO;
    }
    public void setType(String type)
    {
        m_type = type;
    }
    
    public void setGroup(String grp)
    {
        group = grp;
    }
    /**
     * Builds the details page for the GUI: name, a product ID line only when the ID is non-empty,
     * the description or a fallback, the target section, dependencies and the feature list. The
     * icon URLs come from the system class loader, and the VCO match and license state are
     * recomputed while building.
     */
    private StringBuffer toHTML() 
    {
        URL keyImageURL = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/Key.gif");
        URL noKeyImageURL = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/NoKey.gif");
        URL qImageURL = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/Question.gif");
        StringBuffer details = new StringBuffer();
        details.append("<html><body>");
        details.append("<font color=\"#666699\"><strong>Name: </strong></font><a name=\""+ TOPTAG + "\"></a>");
        details.append("</font>");
        
        if (m_pTraits.getName() != null)
            details.append(m_pTraits.getName());
        
        if ((m_pTraits.getID() != null) && (m_pTraits.getID().length() > 0)){
             details.append("<br><font color=\"#666699\"><strong>Product ID: </strong></font>");
             details.append(m_pTraits.getID());
        }
        details.append("<br><font color=\"#666699\"><strong>Description:</strong></font><blockquote>");
        // A blank or whitespace-only abstract counts as missing and shows the fallback text.
        if ((getAbstract() != null) && (getAbstract().trim().length() > 0))
        {
            String temp = getAbstract().trim();
            details.append(temp);
        }
        else
            details.append("No description available.");
                
        details.append("</blockquote>");
        //check if product exists at target and display the information about the product at target if it exists
        if (m_existsAtTarget || m_existsAtDocTarget)
        {
            details.append( "<br><a name=\"" + TARGETTAG + "\"></a>" );
            details.append( "<br>" );
            details.append( "<font color=\"#666699\"><strong>Product Exists at Target: </strong>" );
            details.append( "<a href=\"" + TOPTAGREF + "\">Go To Top</a>" );
            details.append( "</font>" );
            details.append( "<blockquote>" );
            details.append( "" );
            details.append( "<strong>Release:&nbsp; </strong>" + m_tarReleaseName + "<br>" );
        if (null != m_tarVCOInfoList)
        {
            int size = m_tarVCOInfoList.size();
            for (int i = 0; i < size; i++)
            {
                VCOInfo vcoInfo = (VCOInfo) m_tarVCOInfoList.get(i);
                ArrayList ro = vcoInfo.getVCORunsOnList();
                if (null != ro)
                {
                    int count = ro.size();
                    for (int j = 0; j < count; j++)
                    {
                    }
                }
            }
        }
            if (m_tarAbstract != null)
                details.append("<p><strong>Abstract:</strong></p><blockquote>" + m_tarAbstract + "</blockquote>");
            details.append( "</blockquote>" );
        }
        // Dependency names are joined with <br>, with none after the last; without dependencies
        // only a line break is added.
        if ( null != dependentOnList && dependentOnList.size() > 0) 
        {
             details.append("</a><br><font color=\"#666699\"><strong>Dependent On: </strong>");
             details.append("<a href=\"" + TOPTAGREF + "\">Go To Top</a>");
             details.append("</font>");
             details.append("<blockquote>");
                
            Iterator iter = dependentOnList.iterator();
            while (iter.hasNext()) 
            {
                com.raltetor.install.controlpanel.engine.repository.Product.ProductTraits temp = (com.raltetor.install.controlpanel.engine.repository.Product.ProductTraits) iter.next();

                details.append(temp.getName());
                if (iter.hasNext()) 
                {
                    details.append("<br>");
                }
             }
             
            details.append("</blockquote>");
        } 
        else {
            details.append("<br>");
        }

        details.append("<a name=\"" + LICENSETAG + "\"></a>");
        details.append("<br>");
        details.append("<font color=\"#666699\"><strong>Feature List: </strong>");
        details.append("<a href=\"" + TOPTAGREF + "\">Go To Top</a>");
        details.append("</font><blockquote>");

        // Recomputed here so the feature list follows the current m_userVCO even if no selection
        // has run.
        h_setVCOmatchInfo();
        
        // By default display all possible Feature sets.
        // If the product has at least one fully available Feature set, then only show available Feature sets.
        boolean bshowOnlyAvailable = false;
        // When some set is fully valid (license state 1), sets containing any unavailable feature
        // are hidden; otherwise every set is shown.
        if (m_guiInfo!=null && 1==m_guiInfo.getLicenseInfo())
            bshowOnlyAvailable = true;
        
        if(m_vcoMatchInfo != null)
        {
            HashSet authcodeSetList = m_vcoMatchInfo.getVCOAuthcodeSetList();
            if(authcodeSetList != null)
            {
                String feature,version;
                VCOInfo.FeatureSet authcodeSet = null;
                Iterator rootIterator = authcodeSetList.iterator();
                while (rootIterator.hasNext())
                {
                    boolean HasUnavailableAuthcode = false;
                    authcodeSet = (VCOInfo.FeatureSet) rootIterator.next();
                    StringBuffer featureSet = new StringBuffer();
                    if(authcodeSet != null)
                    {
                        // The "Feature Set" heading appears only when there is more than one set
                        // to tell apart.
                        if (authcodeSetList.size() > 1) //more then 1 possible set of authcodes
                        {  
                        featureSet.append("<br><font color=\"#666699\"><strong>Feature Set: </strong>");
                        }
                        featureSet.append("<table border=0 cellspacing=0 cellpadding=0>");
                        featureSet.append("<tr>");
                        featureSet.append("<td valign=center><font color=\"#666699\"><strong><u>Available</u>&nbsp; </strong></td>");
                        featureSet.append("<td valign=center><font color=\"#666699\"><strong><u>Feature Name</u>&nbsp;</strong></td>");
                        featureSet.append("<td valign=center><font color=\"#666699\"><strong><u>EAD</u></strong></td>");
                        featureSet.append("</tr>");
                        Iterator featSet = authcodeSet.keySet().iterator();
                        while (featSet.hasNext())
                        {    
                            featureSet.append("<tr>");
                            feature = (String)featSet.next();
                            VCOInfo.Feature f = (VCOInfo.Feature) authcodeSet.get(feature);
                            // A valid feature gets the key icon. An invalid one gets the question
                            // icon when the SBLF option is on, else the no-key icon, and in both
                            // cases marks the set as having an unavailable feature.
                            if (SBLF.getInstance().validFeature(feature, f.getVersion()))
                                featureSet.append("<td valign=center align=center><img width=20 height=20 src=" + keyImageURL + "></td>");
                            else
                            {
                                if (SBLF.getInstance().getSBLFOption())
                                    featureSet.append("<td valign=center align=center><img width=20 height=20 src=" + qImageURL + "></td>");
                                else
                                featureSet.append("<td valign=center align=center><img width=20 height=20 src=" + noKeyImageURL + "></td>");
                                HasUnavailableAuthcode = true;
                        }
                            featureSet.append("<td valign=center>" + feature + "</td>");  
                            // The version cell is left out for features without a version, so such
                            // rows have two cells.
                            if(f.getVersion() != null)
                                featureSet.append("<td valign=center>" + f.getVersion() + "</td>");
                            featureSet.append("</tr>");
                        }    
                        featureSet.append("</table>");
                    }
                    if (bshowOnlyAvailable==false) 
                        details.append(featureSet);
                    else if (HasUnavailableAuthcode==false) 
                            details.append(featureSet);                        
        }
        }
            }
        details.append("</blockquote>");
        details.append("</blockquote>");      
        details.append("<p>&nbsp</p></body></html>");
        return(details);
    }

    /**
     * Returns null when there is no VCO list, which differs from an empty list. Otherwise it
     * returns the union of the IDs of every VCOInfo in list order, with duplicates under equals
     * dropped.
     */
    public ArrayList getPkgPtrIDList()
    {   
        ArrayList pkgPtrIDList = new ArrayList();
        if(m_vcoInfoList == null)
            return null;
         
        int size = m_vcoInfoList.size();
        for (int i = 0; i < size; i++)
        {
            VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
            ArrayList pkgPtrs = vcoInfo.getVCOPackagePtrIDList();
            
            if (pkgPtrs != null)
            {
                int vcoPtrSize = pkgPtrs.size();
                for (int j = 0; j < vcoPtrSize; ++j)
                {
                    Object value = pkgPtrs.get(j);
                    if (!pkgPtrIDList.contains(value))
                        pkgPtrIDList.add(value);
                }
            }
            
        }
        return pkgPtrIDList;
    }
    
    public ArrayList getPackagePtrList()
    {   
        // IDs that do not resolve in the release are skipped, so the result can be shorter than
        // the ID list.
        ArrayList pkgPtrIDList = getPkgPtrIDList();
        ArrayList pkgPtrList = new ArrayList();
        int size = pkgPtrIDList.size();
        for (int i = 0; i < size; i++)
        {
           PackagePtr pkgPtr = m_release.getPackagePtr((PackagePtr.PackagePtrID) pkgPtrIDList.get(i));
           if (pkgPtr != null)
           {
               pkgPtrList.add(pkgPtr);
           }
           pkgPtr = null;
        }
        return pkgPtrList;
    }
    
    // Return Package Pointers for specified VCO.
    // If specified VCO does not exist then look for VCO that Runs On.
    // If VCO still does not exist then return null.
    public Hashtable getVCOPackagePtrs(String vco)
    {   
        // A null platform, a missing VCO list, no match, no package list or no resolved package
        // all give null, never an empty table.
        if( vco == null)
        	return null;
        
        // Keyed by PackagePtr.getID(), so two pointers with the same ID leave only the last one.
        Hashtable packagePtrList = new Hashtable();
        
        VCOInfo matchVCOInfo = null;
        if (m_vcoInfoList == null)
        {
            return null;
        } 
        else {
            // First look for a matching VCO.
            int size = m_vcoInfoList.size();
            String builtOn;
            for (int i = 0; i < size && matchVCOInfo == null; i++)
            {
                VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
            	
            	// The built-on pass matches ignoring case and picks the first match, the same rule
            	// h_setVCOmatchInfo uses with the shared platform.
            	if (vcoInfo != null)
            	{
	            	builtOn = vcoInfo.getBuiltOn();
	
	                if (vco.compareToIgnoreCase(builtOn) == 0)
	                	matchVCOInfo = (VCOInfo) m_vcoInfoList.get(i);
            	}
            }
            // If no VCO exists then look for a matching runs_on VCO.
            if (matchVCOInfo == null)
            {
                for (int i = 0; i < size && matchVCOInfo == null; i++)
                {
                    ArrayList runsOnList = ((VCOInfo)m_vcoInfoList.get(i)).getVCORunsOnList();
                    if (runsOnList != null)
                    {
                        int rosSize = runsOnList.size();
                        for (int j = 0; j < rosSize; j++)
                        {
                            if (vco.compareToIgnoreCase((String)runsOnList.get(j)) == 0)
                            {
                                matchVCOInfo = (VCOInfo)m_vcoInfoList.get(i);
            }
                }
            }
        }
            }
        }
        
        if (matchVCOInfo == null)
            return null;
        else
        {
            ArrayList pkgPtrIDList = matchVCOInfo.getVCOPackagePtrIDList();
            if (pkgPtrIDList == null)
                return null;
        
        PackagePtr.PackagePtrID pkgPtrID;
            
            int size = pkgPtrIDList.size();
            if (size < 0)
                return null;
            
            for (int i = 0; i < size; i++)
            {
                PackagePtr packagePtr = null;
                
                pkgPtrID = (PackagePtr.PackagePtrID) pkgPtrIDList.get(i);
                packagePtr = m_release.getPackagePtr(pkgPtrID);
                if (packagePtr != null)
                    packagePtrList.put(packagePtr.getID(), packagePtr);
                packagePtr = null;
            }
            if (packagePtrList.size() < 1)
                return null;
            else
            return packagePtrList;
        }
    }
   
    public void removePkgPtrID(PackagePtr.PackagePtrID ptrID)
    {
        // Removes the ID from every VCOInfo of the product, not just from the matched one.
        if (m_vcoInfoList == null)
            return;
        
        int size = m_vcoInfoList.size();
        for (int i = 0; i < size; i++)
        {
            VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
            vcoInfo.removePkgPtrID(ptrID);
        }
    }
    
    /**
     * True as soon as any package ID of any VCOInfo resolves in the release. False when nothing
     * resolves or there is no VCO data.
     */
    public boolean isValid()
    {
        if (m_vcoInfoList != null)
        {
            int size = m_vcoInfoList.size();
            for (int i=0; i < size; ++i) 
            {
                VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get(i);
                if (vcoInfo != null)
                {
                    ArrayList pkgPtrIDList = vcoInfo.getVCOPackagePtrIDList();
                    if (pkgPtrIDList != null)
                    {
                        int pkgPtrIDSize = pkgPtrIDList.size();
                        for (int j = 0; j < pkgPtrIDSize; ++j)
                        {
                           PackagePtr aPtr = m_release.getPackagePtr((PackagePtr.PackagePtrID) pkgPtrIDList.get(j));
                           if (aPtr != null)
                           {
                                aPtr = null;
                               return true;
                           }
                            aPtr = null;
                       }
                    }
               }
           } 
        }
       return false;
   }
    
    /**
     * Finds or creates the VCOInfo for a built-on name, ignoring case, so "Linux" followed by
     * "linux" gives one entry named "Linux". builtOn must not be null.
     */
    public VCOInfo addBuiltOn(String builtOn)
    {
        VCOInfo vcoInfo = null;
        
        if (m_vcoInfoList ==  null)
            m_vcoInfoList = new ArrayList();
        
        int size = m_vcoInfoList.size();
        
        for (int i = 0; i < size && vcoInfo == null; i++)
            {
            if (builtOn.compareToIgnoreCase(((VCOInfo)m_vcoInfoList.get(i)).getBuiltOn()) == 0)
                vcoInfo = (VCOInfo) m_vcoInfoList.get(i);
        }
        if (vcoInfo == null)
            {
            vcoInfo = new VCOInfo(builtOn);
            m_vcoInfoList.add(vcoInfo);  
            }
            
            return vcoInfo;
        }

    /**
     * Accepts a platform that matches, ignoring case, either a built-on name or any runs-on entry.
     * A null argument returns false quietly.
     */
    public boolean validVCO(String vco)
    {
        if (vco==null)
        	return(false);
        
        if (m_vcoInfoList == null)
        {
            // This dialog is not gated by a nag flag, so it appears on every call for a product
            // without VCO data.
            Install.msgout(8,"CP0074",
                new StringBuffer("Missing Product Platform Information"), 
                new StringBuffer("Could not find the platform-specific information for "+m_pTraits.getName()), 
                new JTextArea("The product was defined in the releaseList file but not the releaseContent file."));
            return(false);
           }  
          
        int size = m_vcoInfoList.size();
        
        // Look thru builtsOn
        for (int x = 0; x < size; x++)
        {
            if (vco.compareToIgnoreCase(((VCOInfo)m_vcoInfoList.get(x)).getBuiltOn()) == 0)
                return(true);
        }

        // Look thru runs_on
        for (int x = 0; x < size; x++)
        {
            ArrayList runsOnList = ((VCOInfo)m_vcoInfoList.get(x)).getVCORunsOnList();
            if (runsOnList != null)
            {
                int sizeRos = runsOnList.size();
                    for (int y = 0; y < sizeRos; y++)
                    {
	                if (vco.compareToIgnoreCase((String) runsOnList.get(y)) == 0)
	                    return(true);
                }
            }
        }

        return(false);
    }
    
    /**
     * A null platform only clears productVCOMatch and leaves the list alone. Otherwise the full
     * list is restored, one VCOInfo is kept (built-on match first, then runs-on), and the rest are
     * removed. For example, built-ons "win" and "linux" pruned for "LINUX" keep only "linux"; a
     * later prune for "win" restores both and keeps "win". With no match the full list stays and
     * productVCOMatch becomes false. The list must already exist here.
     */
    public void pruneVCO(String vco)
    {
        if (vco==null)
        {
            productVCOMatch = false;
            return;
        }
        
        // Restore original list
        if(m_originalVCOInfoList == null)
        {
            // Save current info.
            m_originalVCOInfoList = (ArrayList) m_vcoInfoList.clone();
        }
        else
        {
            // Get rid of previous info
            m_vcoInfoList.clear();
            // Clone new info
            m_vcoInfoList = (ArrayList) m_originalVCOInfoList.clone();
        }
        
        // ArrayList.clone is shallow, so the snapshot and the working list share the same VCOInfo
        // objects.
        int size = m_vcoInfoList.size();

        int idxToKeep = -1;
        productVCOMatch = true;
        
        // Look for builtsOn
        for (int x = 0; x < size && idxToKeep == -1; x++)
        {
            VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get(x);
        	
        	if (vcoInfo != null)
        	{
        		String builtOn = vcoInfo.getBuiltOn();
        		if (builtOn!=null)
        		{
	                if (vco.compareToIgnoreCase(builtOn) == 0)
	            		idxToKeep = x;
        		}
        	}
        }

        // If not found then look for runs_on
        if (idxToKeep == -1)
        {
	        for (int x = 0; x < size && idxToKeep == -1; x++)
	        {
		        VCOInfo vcoInfo = (VCOInfo)m_vcoInfoList.get(x);
	        	
	        	if (vcoInfo != null)
	        	{
		            ArrayList runsOnList = vcoInfo.getVCORunsOnList();
		            if (runsOnList != null)
		            {
		                int sizeRos = runsOnList.size();
		                for (int y = 0; y < sizeRos && idxToKeep == -1; y++)
		                {
			                if (vco.compareToIgnoreCase((String) runsOnList.get(y)) == 0)
			                	idxToKeep = x;
		                }
		            }
	        	}
            }
        }
        
        // If target match then prune rest of VCOs
        if( idxToKeep != -1 )
        {
            // Removes from the end backward, so no removal shifts the indexes still to be visited,
            // including idxToKeep.
            for (int w = size - 1; w >= 0; w--)
            {
                if (w != idxToKeep)
                    m_vcoInfoList.remove(w);
            }
        }
        else // Product does not have specified VCO
        {
            productVCOMatch = false;
        }
    }

    public VCOInfo getVCOmatchInfo()
    { 
        return(m_vcoMatchInfo); 
   }
   
    /**
     * Sets the match directly; copyInfo uses this to take over another product's choice until
     * h_setVCOmatchInfo runs again.
     */
    public void setVCOmatchInfo(VCOInfo vco)
    {
        m_vcoMatchInfo = vco;
    }

    /*
     * Stores the platform selected in the GUI, in lower case.
     */
    public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg)
    {
        // Locale.ENGLISH keeps the lower-casing from depending on the default locale, where for
        // example a Turkish locale maps "I" to a dotless i. Being static, the value changes the
        // platform for every product.
        m_userVCO = msg.getVCO();
        m_userVCO = m_userVCO.toLowerCase(Locale.ENGLISH);
    }
    
    public void packagesLoadedMsgSent(ENGPackagesLoadedMsg msg)
    {
        // Applies the current selection again once packages are loaded. It uses the existing
        // m_vcoMatchInfo without recomputing it.
        h_selectPackages(m_selected);
    }
    public boolean hasProductEulas(){
        boolean result = false;
        
        // Looks only at the matched platform. Each list is created by its first add, which always
        // adds an entry, so non-null means at least one item.
        if (m_vcoMatchInfo != null)
            result = m_vcoMatchInfo.getEulaList() != null;
        return result;
    }
    public boolean hasProductReleaseNote(){
        boolean result = false;
        
        if (m_vcoMatchInfo != null)
            result = m_vcoMatchInfo.getReleaseNoteList() != null;
        
        return result;
    }
    /**
     * Equality is based on the product traits and the release name.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Two products are equal only when their traits match and their release names are equal,
        // so the same product in two releases stays distinct.
        if (obj != this && !(obj instanceof Product)) return false;
        Product lhProduct = (Product)obj;
        if (this.m_pTraits == null) return false;
        return( 
            (this.m_pTraits.equals(lhProduct.m_pTraits))
            && ((this.getReleaseName().equals(lhProduct.getReleaseName())))
          );
    }
    
    @Override
    public int hashCode() {
        // Combines the traits hash and the release name hash as 17 * (17 * 17 + traitsHash) +
        // nameHash, in line with equals.
        int result = 17;
        result = 17 * result + m_pTraits.hashCode();
        result = 17 * result + ((getReleaseName().hashCode()));
        return result;
    }
    
    public void freeResources()
    {
        // Unregisters first so no broker message reaches a product whose fields are being
        // released.
        removeMsgListeners();

        if(m_Categories != null)
        {
            m_Categories.clear();
            m_Categories = null;
        }
        if( m_vcoInfoList != null )
        {
            Iterator iter = m_vcoInfoList.iterator();
            while( iter.hasNext() )
            {
                VCOInfo vcoInfo = (VCOInfo)iter.next();
                if( vcoInfo != null )
                {
                    vcoInfo.freeResources();
                }
            }
            m_vcoInfoList.clear();
            m_vcoInfoList = null;
        }
        if(dependentOnList != null)
        {
            dependentOnList.clear();
            dependentOnList = null;
        }
        // The snapshot shares VCOInfo objects with the working list, so some may be freed a second
        // time; their null checks make that harmless.
        if( m_originalVCOInfoList != null )
        {
            Iterator iter = m_originalVCOInfoList.iterator();
            while( iter.hasNext() )
            {
                VCOInfo vcoInfo = (VCOInfo)iter.next();
                if( vcoInfo != null )
                {
                    vcoInfo.freeResources();
                }
            }
            m_originalVCOInfoList.clear();
            m_originalVCOInfoList = null;
        }
        if( m_tarVCOInfoList != null )
        {
            Iterator iter = m_tarVCOInfoList.iterator();
            while( iter.hasNext() )
            {
                VCOInfo vcoInfo = (VCOInfo)iter.next();
                if( vcoInfo != null )
                {
                    vcoInfo.freeResources();
                }
            }
            m_tarVCOInfoList.clear();
            m_tarVCOInfoList = null;
        }

        if(pkgAvailabilityPerVco != null)
        {
            pkgAvailabilityPerVco.clear();
            pkgAvailabilityPerVco = null;
        }
        
        m_release           = null;
        m_releaseName       = null;
        // The PID is reset to an empty string, not null, so ProductTraits.equals still works on a
        // freed product.
        getProductTraits().setID("");
        m_type              = null;
        m_abstract          = null;
        m_tarReleaseName    = null;
        m_tarAbstract       = null;
        m_tarVCOInfoList    = null;
        // From here getGUIInfo returns null, and toHTML skips its license check.
        m_guiInfo           = null;
    }
    
    public void removeMsgListeners()
    {
        // Undoes the two registrations made in the constructor.
        CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGPackagesLoadedMsg.getInstance(), this);
    }
    
    public String toString()
    {
        String msg = "Product: " + m_pTraits.getName() + ", from Release: " + getReleaseName();
        
        return msg;
    }

    public ArrayList getCategories()
    {
        return m_Categories;
    }
    
    public void addCategory(Category category)
    {
        if(m_Categories == null)
        {
            m_Categories = new ArrayList();
        }
        
        // An entry is added only when indexOf finds no equal Category already in the list.
        if (m_Categories.indexOf(category) < 0)
            m_Categories.add(category);
    }
    public void addCategory(Category category, String CategoryPath, char delimiter, String abstractInfo)
    {
        // Method mainly for use by Engine for processing Enid content file.
        categoryInfo aCategory = new categoryInfo( CategoryPath, delimiter, abstractInfo);
        // Records the category path details and then the category itself.
        addCategoryInfo(aCategory);
        addCategory(category);
    }
    
}
