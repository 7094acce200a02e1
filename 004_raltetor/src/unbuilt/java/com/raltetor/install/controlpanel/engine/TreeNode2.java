/*
 * Builds a tree of ComponentSpec nodes, each holding the level it was created with; addChild links
 * parent and child, while names and items come from the wrapped spec.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

/**
 *
 * Used to represent a tree of ComponentSpec objects
 *
 */

class TreeNode2 {
    private ComponentSpec i_obj = null;
    private TreeNode2 i_parent = null;
    /**
     * Created on the first addChild and set back to null when the last child is removed, which is
     * why hasChildren checks both.
     */
    private ArrayList children = null;
    private int i_level;

    public TreeNode2(ComponentSpec obj, int lv) {
	i_obj = obj;
	i_level = lv;
    }

    public int getLevel() { 
	return i_level;
    }

    public String getName() {
	return i_obj.getOsInfo().getName();
    }

    private void setParent(TreeNode2 ip) {
	i_parent = ip;
    }

    public TreeNode2 getParent() {
	return i_parent;
    }

    public ArrayList getItems() {
	return i_obj.collectComponents();
    }

    public boolean hasChildren() {
	return (children != null && children.size() > 0);
    }

    /**
     * The child's level is left as given, so callers pass the right level when creating it.
     */
    public void addChild(TreeNode2 osc) {
	if (children == null) {
	    children = new ArrayList();
	}
	osc.setParent(this);
	children.add(osc);
    }

    public TreeNode2 getFirstChild() {
	if (children == null) {
	    return null;
	} else {
	    return (TreeNode2)children.get(0);
	}
    }

    /**
     * osc must be a current child, because indexOf returns -1 otherwise and remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeChild(TreeNode2 osc) {
	if (children != null) {
	    children.remove(children.indexOf(osc));
	    if (children.size() == 0) children = null;
	}
    }
} // class TreeNode2
