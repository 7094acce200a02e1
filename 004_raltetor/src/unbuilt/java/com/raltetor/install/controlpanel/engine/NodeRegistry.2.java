/*
 * Keeps NodeEntry objects in a list matched by their NodeKey, returning the stored entry for a
 * known key and adding a new one otherwise; clear releases entries before emptying the list.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Iterator;

public class NodeRegistry {

	public NodeRegistry(){
		nodes = new ArrayList();
	}

	public NodeEntry getOrCreate(NodeKey toStore){
		NodeEntry inMap = null;
		NodeEntry proposed = new NodeEntry(toStore);
		// indexOf relies on NodeEntry.equals, so a known key finds the earlier entry and the
		// freshly built proposal is discarded.
		int index = nodes.indexOf(proposed);
		if(index < 0){
			nodes.add(proposed);
			inMap = proposed;
			if(ControlPanelEngine.singleMode == 0){
				return inMap;
			}
		}
		inMap = (NodeEntry)nodes.get(index);
		return inMap;
	}
	
	
	public void clear(){
		int single = ControlPanelEngine.singleMode;
		Iterator it = nodes.iterator();
		while(it.hasNext()){
			NodeEntry nextEntry = (NodeEntry)it.next();
			if(nextEntry != null){
				nextEntry.release();
			}
			// In single mode only the first entry is released, but nodes.clear below still removes
			// every entry.
			if(single != 0){
				break;
			}
		}
		nodes.clear();
	}
	
	public ArrayList nodes;
}
