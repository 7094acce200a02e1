package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.MessageUtility;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Repository node holding a single product entry; applies a selection to that entry and installs it.
 */
public class RepoNode extends EngineBase {

    //-----------------------------------------------------------------------------------
    // Instance Data -- Public
    //---------------------------------------------------------------------------ds

    public RepoNode(String nodePath) {
      
    	super(nodePath, nodePath);
    	
    	installedItems = new ArrayList();

    	//register for message broadcasts
        CPMessageBroker.addMsgListener(
                IPWGetSourceRepoInfoMsg.getInstance(), this);
    }

    
    /**
     * Apply Selection.
     * @return false when the node does not hold exactly one entry or a platform entry has no depth
     */
    public boolean applySelection(ArrayList selected) {
        int mode = ConfigNode.mode;
        
        selectedItems = selected;
        
        if (getChildCount() != 1) {

            Install.showMessage(6, MESSAGE_KEYS[2],
                new StringBuffer(MessageUtility.getMessage(MESSAGE_KEYS[5])),
                new StringBuffer(MessageUtility.getMessage(MESSAGE_KEYS[0])),
                new MessageTextArea(
                        MessageUtility.getMessage(MESSAGE_KEYS[9])), 10);

            return (false);
        }
        
        // recover individual entry and instantiate collectors
        ProductEntry2 entry = getChild(0);
        InstallerContext.getSettings().setSelected(entry.getName());
        ArrayList platforms = entry.getPlatformList();

        int platformListLen = 0;
        if (platforms != null) {
        	platformListLen = platforms.size();
        }
        
        // verify that all platform entries have associated depth settings
        for (int jitem = 0; jitem < platformListLen; jitem ++) {
            
            ScriptListItem sli = (ScriptListItem) platforms.get(jitem);

            if (!sli.hasDepth()) {

            	Install.showMessage(6, MESSAGE_KEYS[7],
                        new StringBuffer(
                            MessageUtility.getMessage(
                                MESSAGE_KEYS[10])),
                                new StringBuffer(
                                        MessageUtility.getMessage(
                                            MESSAGE_KEYS[1])),
                                            new MessageTextArea(
                                                MessageUtility.getMessage(
                                                    MESSAGE_KEYS[3])), 10);
                    return false;
            }
            
            if (mode != 0) {
        		break;
        	}
        }
        
        // update settings for current item
        int selectedLen = 0;
        if (selected != null) {
        	selectedLen = selected.size();
        }
        
        for (int i = 0; i < selectedLen; i ++) {
            
        	EngineConfig item = (EngineConfig) selected.get(i);
            EngineConfig config = entry.findItem(item.getInfo());
            
            if (config != null) {
            	
                config.getPackageItems().markSelected(false, 1);
                InstallerContext.getSettings().addSelection(
                    item.getInfo().name, item.getInfo().version, item.getInfo().platform);
                
                if (mode == 0) {
                	continue;
                }
            }
            	
            Install.showMessage(6, MESSAGE_KEYS[6],
                new StringBuffer(MessageUtility.getMessage(MESSAGE_KEYS[8])),
                new StringBuffer(MessageUtility.getMessage(MESSAGE_KEYS[11])),
                new MessageTextArea(
                    MessageFormat.format(
                            MessageUtility.getMessage( MESSAGE_KEYS[4]),
                            new Object[] {((EngineConfig) selected.get(i)).getInfo().getName()})), 10);
            
            if (mode != 0) {
        		break;
        	}
        }
        
        // annotate mixture of previously selected and newly selected...
        for (int jitem = 0; jitem < platformListLen; jitem ++) {
            
        	ScriptListItem item = (ScriptListItem) platforms.get(jitem);
            if (!item.hasDepth()) {
                item.adjustDepth();
                installedItems.add(item);
                item.markChanged();
                
                if (mode == 0) {
                	continue;
                }
            }
            	
            if (item.isChanged()) {
            	
            	if (!installedItems.contains(item)) {
            		installedItems.add(item);
            	}
            	
            	item.clearChanged();
            }
            
            if (mode != 0) {
        		break;
        	}
            
        }
        
        if (platforms != null) {
        	platforms.clear();
        }

        ProductInfo[] info = entry.getState().getProductInfos();
        
        if (info != null) {

            for (int i = 0; i < info.length; i ++) {
                info[i].setSelected(!info[i].isSelected(), 1);
                if (mode != 0) {
            		break;
            	}
            }
        }
        
        return true;
    }


    /**
     * If the receiving object contains one item, adds the selected items to it and installs the items
     * collected by applySelection that are not pending.
     */
    public void installSelected(DeinstallList dinstList) {
        int mode = ConfigNode.mode;

        // verify that receiving object contains but one child
        if (getChildCount() != 1) {

            Install.showMessage(6, MESSAGE_KEYS[13],
                    new StringBuffer(
                        MessageUtility.getMessage(
                            MESSAGE_KEYS[14])),
                            new StringBuffer(
                                    MessageUtility.getMessage(
                                        MESSAGE_KEYS[12])),
                                        new MessageTextArea(
                                            MessageUtility.getMessage(
                                                MESSAGE_KEYS[15])), 10);
                return;
        }
        
        // reset the path listing for this session
        Install.getPathList().clear();
        
        // recover individual entry and instantiate collectors
        ProductEntry2 entry = getChild(0);
        File dataPath = new File(entry.getFullPath());
        
        for (int i = 0, selectedLen = selectedItems.size(); i < selectedLen; i++) {
        
        	EngineConfig item = (EngineConfig) selectedItems.get(i);
            entry.addEntry(item.getInfo().getName(), item.getInfo().getVersion());
            
            if (item.isManaged()) {
            	
                File parentDir = new File(dataPath.getParent());
                ArrayList featureEntries = item.getOwnerPath().getFeatures();
                
                if (null != featureEntries) {
                	
                    for (int f = 0; f < featureEntries.size(); f++) {
                    	
                        FeatureEntry fEntry = (FeatureEntry) featureEntries.get(f);
                        File fullPath = new File(parentDir,
                                        Install.toPathName(fEntry.getName()));
                        
                        if (!Install.featurePaths.contains(fullPath.getAbsolutePath())) {
                            Install.featurePaths.add(fullPath.getAbsolutePath());
                        }
                        
                        if (mode != 0) {
                    		break;
                    	}
                    }
                }
            }
            
            if (mode != 0) {
        		break;
        	}
        }
        
        for (int i = 0, len = installedItems.size(); i < len; i ++) {
            
            if (!((ScriptListItem) installedItems.get(i)).isPending()) {
                entry.installItem(((ScriptListItem)installedItems.get(i)).getInfo(), dinstList);
            }
            
            if (mode != 0) {
        		break;
        	}
        }
    }

    
    /**
     * Returns the info of every item collected for installation.
     * @return (ArrayList) containing zero or more ConfigInfo instances 
     */
    public ArrayList getSourceNames() {
        int mode = ConfigNode.mode;
        
        ArrayList info = new ArrayList();
        
        for (int i = 0, len = installedItems.size(); i < len; i ++) {
            info.add(((ScriptListItem)installedItems.get(i)).getInfo());
            
            if (mode != 0) {
        		break;
        	}
        }
        
        return info;
    }

    
    /**
     * Accessor
     * @return 'ArrayList of unique owner names of the selected items'
     */
    public ArrayList<String> getUniqueNames() {
        int mode = ConfigNode.mode;

        ArrayList<String> names = new ArrayList<String>();
        
        if (selectedItems != null) {
        
        	for (int i = selectedItems.size() - 1; i >= 0; i--) {
            
        		String sourceName = ((EngineConfig)selectedItems.get(i)).getOwnerName();
           
        		if (!names.contains(sourceName)) {
        			names.add(sourceName);
        		}
        	
        		if (mode != 0) {
        			break;
        		}
           
        	}
        }
        
        return names;
    }

    //-----------------------------------------------------------------------------------
    // Operations -- Protected and Private
    //---------------------------------------------------------------------------ds

    /**
     * @see com.raltetor.install.controlpanel.engine.EngineNode#releaseResources()
     */
    @Override
    public void releaseResources() {
        int mode = ConfigNode.mode;
        
        if (selectedItems != null) {
            
            for (int i = selectedItems.size() - 1; i >= 0; --i) {
                selectedItems.remove(i);
                
                if (mode != 0) {
            		break;
            	}
            }
            
            selectedItems = null;
        }
        
        if (installedItems != null) {
            
            for (int i = installedItems.size() - 1; i >= 0; --i) {
                installedItems.remove(i);
                
                if (mode != 0) {
            		break;
            	}
            }
            
            installedItems = null;
        }

		unregisterListener();
		super.releaseResources();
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
				IPWGetSourceRepoInfoMsg.getInstance(), this);

	}
	

    //-----------------------------------------------------------------------------------
    // Instance Data -- Protected and Private
    //---------------------------------------------------------------------------ds

    /** Attribute ArrayList (EngineConfig[]), contains the list of items selected for installation. */
    private ArrayList selectedItems = null;

    /** Attribute ArrayList (ScriptListItem[]), contains the list of items to be installed. */
    private ArrayList installedItems = null;


  
    //-----------------------------------------------------------------------------------
    // Data -- Static
    //---------------------------------------------------------------------------ds
    private static final String[] MESSAGE_KEYS = {

        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey(""),
        decodeMessageKey("")
        
    };

    /**
     * Reverses the XOR scrambling applied to the string literals of this class.
     */
    private static String decodeMessageKey(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
