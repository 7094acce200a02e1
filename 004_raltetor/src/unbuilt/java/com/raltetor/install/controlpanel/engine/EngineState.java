/*
 * Holds engine bookkeeping shared through static fields, so every EngineState instance reads and
 * writes the same unique items, messages and sorted names; only registry belongs to one instance.
 * The collections are created lazily on the first add and are null until then, so their getters
 * can return null. reset empties the registry and the unique items but leaves messages and sorted
 * names untouched.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class EngineState {

	public NodeRegistry registry = new NodeRegistry();
	public static InstallPlan handler = null;
	public static InstallSpec context = null;
	public static long timeoutMillis = 0;
	public static long lastUpdate = 0;
	public static boolean dirty = false;
	public static ArrayList pending = null;
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	public static final int MODE_THIRD = 2;
	public static HashSet uniqueItems = null;
	public static ArrayList messages = null;
	public static ArrayList sortedNames = null;
	
	public void addUnique(Requirement itemToAdd){
		if(uniqueItems == null){
			uniqueItems = new HashSet();
		}
		if(!uniqueItems.contains(itemToAdd)){
			uniqueItems.add(itemToAdd);
		}
	}
	
	public HashSet getUniqueItems(){
		return uniqueItems;
	}
	
	public void clearUniqueItems(){
		if(uniqueItems != null){
			uniqueItems.clear();
		}
	}
	
	public void addMessage(String msg){
		if(null == messages){
			messages = new ArrayList();
		}
		// Duplicates are detected with equals through indexOf, keeping the first occurrence and
		// insertion order.
		if(messages.indexOf(msg) < 0){
			messages.add(msg);
		}
	}
	
	public ArrayList getMessages(){
		return messages;
	}
	
	public void clearMessages(){
		if(messages != null){
			messages.clear();
		}
	}
	
	public void addSortedName(String msg){
		if(null == sortedNames){
			sortedNames = new ArrayList();
		}
		if(sortedNames.indexOf(msg) < 0){
			sortedNames.add(msg);
		}
	}
	
	public ArrayList getSortedNames(){
		if(null != sortedNames){
			// Sorts the shared list in place on every call, so later reads of sortedNames see the
			// sorted order.
			Collections.sort(sortedNames,new NameComparator(this));
		}
		return sortedNames;
	}
	
	public void clearSortedNames(){
		if(sortedNames != null){
			sortedNames.clear();
		}
	}
	
	public void clearRegistry(){
		registry.clear();
	}
	
	public void reset(){
		clearRegistry();
		clearUniqueItems();
	}
	
	/**
	 * Requires context to have been assigned; while it is still null these calls throw
	 * NullPointerException.
	 */
	public static String getContextName(){
		return context.getName();
	}
	
	public static int getContextCount(){
		return context.getCount();
	}
}
