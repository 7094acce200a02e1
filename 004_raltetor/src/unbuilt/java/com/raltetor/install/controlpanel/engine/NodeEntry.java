/*
 * Ties a NodeKey to a list of group lists, with equality and hashing based on the key; release
 * empties the group lists, drops them and clears the key.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Iterator;

public class NodeEntry {

	public NodeEntry(NodeKey toStore){
		this.key = toStore;
		this.groups = new ArrayList();
	}
	
	public void addGroup(ArrayList toStore){
		// ArrayList.contains uses list equality, so a different list with the same contents also
		// counts as already present.
		if(groups.contains(toStore))return;
		groups.add(toStore);
	}
	
	public void release(){
		int single = ControlPanelEngine.singleMode;
		key = null;
		Iterator it = groups.iterator();
		while(it.hasNext()){
			ArrayList nextGroup = (ArrayList)it.next();
			nextGroup.clear();
			// When ControlPanelEngine.singleMode is non-zero only the first group list is cleared,
			// though every list is still removed from groups below.
			if(single != 0){
				break;
			}
		}
		this.groups.clear();
	}
	
	public boolean equals(Object test){
		if(test == this){
			return true;
		}
		if(!(test instanceof NodeEntry)){
			return false;
		}
		NodeEntry instance = (NodeEntry)test;
		return this.key.equals(instance.key);
	}
	
	public int hashCode(){
		return key.hashCode();
	}
	
	public NodeKey key;
	public ArrayList groups;
}
