/*
 * Represents one install location on disk and answers control-panel broker queries about it. The
 * constructor registers the object for four message types, and `releaseResources` or
 * `removeAllMsgListeners` removes them. Existence and package queries walk the child product
 * entries, which are cast to `ProductEntry2`. Block size is probed once and cached, while the
 * total size is probed again on every `getSize` call.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetBlockSizeMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetProductTargetExistenceMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class InstallTarget extends EngineNode implements Comparable,IPWGetTargetRepoInfoMsg.Listener,IPWGetProductTargetExistenceMsg.Listener,IPWGetTargetPackageMsg.Listener,IPWGetBlockSizeMsg.Listener{
	
	/**
	 * Starts at -1 and is overwritten with a fresh probe on each `getSize` call that is not
	 * skipped.
	 */
	private long cachedSize = -1;
	/**
	 * -1 means not yet probed; `getBlockSize` fills it lazily and `releaseResources` sets it back
	 * to -1.
	 */
	private int blockSize = -1;
	private String label = null;
	
	/**
	 * When true, `getSize` returns 0 without touching the file system.
	 */
	public boolean skipSizeCheck = false;
	/**
	 * Becomes true on the first `setRepoInfo` call, even if the value passed is null.
	 */
	public boolean repoInfoSet = false;
	public String repoInfo  = null;
	
	Hashtable<String, EntryKey>   itemsByName = new Hashtable<String, EntryKey>();
	Hashtable<String,HashSet> listsByName = new Hashtable<String, HashSet>();
	
    /**
     * Built in the constructor around this target, sent in every set-repo-info reply, and null
     * after release.
     */
    private RepoInfoPublisher messenger = null;
    
    private static final String[] STRINGS = {
    	decode(""), decode(""), decode(""), decode("")
    };
    
    // XOR-decodes an embedded string with a rotating five-value key
    private static String decode(String encoded)
    {
    	// The key repeats every five characters, so indexes 0 and 5 both use 90 and index 6 uses
    	// 120.
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0:
    				key = 90;
    				break;
    			case 1:
    				key = 120;
    				break;
    			case 2:
    				key = 18;
    				break;
    			case 3:
    				key = 118;
    				break;
    			default:
    				key = 65;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
    
    
    public RepoInfoPublisher getMessenger()
    {
    	return messenger;
    }


	/**
	 * The field starts at -1, so the `getBlockSize` call at the end probes the disk once during
	 * construction.
	 */
	public InstallTarget(String ifilePath)
	{
		super(ifilePath, 1);
    	CPMessageBroker.addMsgListener(IPWGetTargetRepoInfoMsg.getInstance(), this);
    	CPMessageBroker.addMsgListener(IPWGetProductTargetExistenceMsg.getInstance(), this);
    	CPMessageBroker.addMsgListener(IPWGetTargetPackageMsg.getInstance(), this);
    	CPMessageBroker.addMsgListener(IPWGetBlockSizeMsg.getInstance(), this);
    	
    	messenger = new RepoInfoPublisher(this);
    	blockSize = getBlockSize();
	}

	
	public long getSize()
	{
		if (skipSizeCheck == true) return 0;
		// always get real time data.     
		cachedSize = (new FileSystemProbe(path)).getSize();
		
		return cachedSize;
	}
	
	public int getBlockSize()
	{
		// Only a negative value triggers a probe, so a probed value of 0 or more is kept until
		// release.
		if (blockSize < 0) {
			blockSize = new FileSystemProbe(path).getBlockSize();
		}
		return blockSize;		
	}
	

	public void setLabel(String ilabel) {
		label = ilabel;
	}
	public String getLabel() {
		return label;		
	}
	
	public boolean isRepoInfoSet()
	{
		return repoInfoSet;
	}
	public String getEditionList()
	{
		return repoInfo;
	}
	/**
	 * Sets the flag before the value, so `isRepoInfoSet` reports true once any call has been made.
	 */
	public void setRepoInfo( String repoInfoEditions)
	{
		repoInfoSet = true;
		repoInfo = repoInfoEditions;
	}
	@Override
	public void getTargetRepoInfoMsgSent() {
		CPMessageBroker.sendMessage(new IPWSetTargetRepoInfoMsg(messenger));				
	}


	@Override
	public void getProductTargetExistenceMsgSent(
			IPWGetProductTargetExistenceMsg arg0) {

		if (children == null) return;

		// For example, a target path of `C:\Apps` with sub-directory `x` becomes `C:\Apps\x`
		// before the comparison.
		String targetPath = arg0.getTargetPath();
		if (arg0.getADLSubDir() != null) {
			targetPath = targetPath + File.separatorChar + arg0.getADLSubDir();
		}

		// A case-insensitive text match is tried first, and canonical paths are compared only if
		// it fails. If canonicalizing throws, the trace is printed and the check carries on as if
		// matched.
		if (getPath().compareToIgnoreCase(targetPath) != 0) {
			File checkDir = new File(getPath());  // this target
			File gotDir = new File(targetPath);   // requested target
			try {
				if (checkDir.getCanonicalPath().compareToIgnoreCase(gotDir.getCanonicalPath()) != 0)
					return;   // not a match
			} catch (IOException exc) {
				exc.printStackTrace();
			}			
		}
		
		// Every child is checked, so a later matching product overwrites the details set by an
		// earlier one.
		int capacity = children.size(),ix=0;
		while(ix < capacity) {
			ProductEntry2 installsData = (ProductEntry2) children.get(ix++);
			EngineConfig ePI = installsData.findProduct(arg0.getProductTraits(),false);			
			if (ePI != null)
			{
				arg0.setExistsAtTarget(true);
				if(ePI.getTraits().contains(STRINGS[2]))
					arg0.setExistsAtDocTarget(true);
				// Existence is withdrawn unless the product carries one of two specific traits,
				// but the doc flag set above stays true.
				if ( !ePI.getTraits().contains(STRINGS[1]) 
						   && !ePI.getTraits().contains(STRINGS[3]))
						   arg0.setExistsAtTarget(false);
				
				// The VCO check runs only when the setting is on and the install mode is the
				// identical string instance `STRINGS[0]`.
				if (AppSettings.checkVcoAtTarget 
					&& STRINGS[0] == installsData.getInstallMode()
						&& false == ePI.getTraits().matches(installsData.getSelectedVco()) )
				{
					arg0.setExistsAtTarget(false);		
				}
				arg0.setReleaseName(ePI.getReleaseName());
				arg0.setProductAbstract(ePI.getProductAbstract());
				arg0.setType(ePI.getLabel()); 
				arg0.setVCOInfoList(ePI.getPackages());
			}           			
		}			
	}


	@Override
	public void getTargetPackageMsgSent(IPWGetTargetPackageMsg arg0) {
		// The block size is set before the children check, so a target with no children still
		// supplies it.
		arg0.setBlockSize(getBlockSize());
		if (children == null) return;
		
		int  capacity = children.size(), ix = 0;
		while (ix < capacity)
		{
			ProductEntry2 installsData = (ProductEntry2) children.get(ix++);
			// An empty platform set is installed before `findPackage` runs.
			if (installsData.getPlatformNames() == null) { // avoid NPE
				installsData.getState().setPlatformNames(new HashSet());
			}			
			
			// The first child that holds the package wins, and the search stops there.
			ScriptListItem entry = installsData.findPackage(arg0.getPkgPtrID());
			if(entry != null)
			{
				arg0.setPackagePtr(entry);
				return;
			}
		}		
	}

	@Override
	public void getBlockSizeMsgSent(IPWGetBlockSizeMsg rspMsg)
	{
        rspMsg.setBlockSize(getBlockSize());		
	}

	public void clearAllLists()
	{
		if (children == null) return;
		
		int capacity = children.size(), ix = 0;
		while(ix < capacity)
		{
			ProductEntry2 ptr = (ProductEntry2) children.get(ix++);
			// Only entries that are not loaded have their state reset, but every entry's file
			// items are released.
			if (!ptr.isLoaded()) {
				ptr.getState().reset();
			}
			ArrayList entries = ptr.getEntries();
			// A child with no entry list ends the whole loop, so any later children are left
			// untouched.
			if (entries == null) return;
			
			int ieCnt = entries.size(),ix2 = 0;			
			while(ix2 < ieCnt)
			{
				FileType eItem = (FileType) entries.get(ix2++);
				if (eItem != null) {
				    eItem.release(true);					
				}
			}
			entries.clear();
		}
	}
	
	
	@Override
	public int compareTo(Object arg0) 
	{
		String aPath = ((InstallTarget) arg0).getPath();
		if (aPath == null) return 1;
        // The result is negated, so targets sort in descending case-insensitive path order,
        // placing "b" before "a". Passing anything other than an `InstallTarget` throws
        // `ClassCastException`.
        return -(path.compareToIgnoreCase(aPath));
	}

	@Override
	public void releaseResources() {
		// Listeners are removed before the messenger is cleared.
		unregisterListeners();
		
		messenger = null;
		blockSize = -1;
	   super.releaseResources();
 	}


	@Override
	public void removeAllMsgListeners() {
		unregisterListeners();
	}
	
	private void unregisterListeners()
	{
    	CPMessageBroker.removeMsgListener(IPWGetTargetRepoInfoMsg.getInstance(), this);
    	CPMessageBroker.removeMsgListener(IPWGetProductTargetExistenceMsg.getInstance(), this);
    	CPMessageBroker.removeMsgListener(IPWGetTargetPackageMsg.getInstance(), this);
    	CPMessageBroker.removeMsgListener(IPWGetBlockSizeMsg.getInstance(), this);	
	}
}
