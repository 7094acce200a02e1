/*
 * Represents a named group of ComponentId items whose identity rests on the name alone: equals and
 * hashCode use only name, so two groups with the same name but different items are equal.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

public class NamedGroup {

	final ControlPanelEngine engine;
	public NamedGroup(final ControlPanelEngine engine,String toStore){
		this.engine = engine;
		this.name = null;
		this.items = null;
		this.name      = toStore;
	}
	public void addItem(String itemName, String itemId, String itemVersion){
		// items stays null until the first addItem, so getItems returns null for an empty group;
		// an item equal to an existing ComponentId is skipped.
		if(items == null){
			items = new ArrayList();
		}
		ComponentId testItem = new ComponentId(itemName, itemId, itemVersion);
		if(items.contains(testItem)){
			return;
		}
		items.add(testItem);
	}
	public boolean equals(Object test){
		if(test == this){
			return true;
		}
		if(!(test instanceof NamedGroup)){
			return false;
		}
		NamedGroup instance = (NamedGroup)test;
		return this.name.equals(instance.name);
	}
	public int hashCode(){
		return name.hashCode();
	}
	public String name;
	public ArrayList items;
	public String getName() {
		return this.name;
	}
	public ArrayList getItems(){
		return items;
	}
}
