/*
 * Tree node whose check state cascades. Setting it flags or clears a product for verification on
 * leaf nodes, pushes the same state down to every child, and asks the parent to react through
 * notifyParent. getCheckedList walks the subtree and collects the data objects of checked leaves.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;

import java.util.ArrayList;
import java.util.Enumeration;

public class ProductTargetTreeNode extends CheckTreeNode
{
    public ProductTargetTreeNode() {
        this(null);
    }
        
    public ProductTargetTreeNode(Object userObject) {
        this(userObject, true, false);
    }
        
    public ProductTargetTreeNode(Object userObject, boolean allowsChildren) {
        this(userObject, allowsChildren, false);
    }
        
    public ProductTargetTreeNode(Object userObject, boolean allowsChildren, boolean isSelected) {
        super(userObject, allowsChildren, isSelected);
    }

	public void setSelected(boolean isSelected) {
		// This test runs before isSelected is overwritten below, so a product is told only when
		// its leaf really changes state.
		if( (children == null) &&           // only notify leaf nodes
            (this.isSelected != isSelected) && 
            (this.getUserObject() instanceof com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel.ProductTargetDataNode))
             {                                      // that have changed status
			
			((ProductTargetTreeModel.ProductTargetDataNode)this.getUserObject()).getProduct().selectForVerify(isSelected);
		}
		
		this.isSelected = isSelected;
		if (children != null) {
			Enumeration child_enum = children.elements();
				while (child_enum.hasMoreElements()) {
					ProductTargetTreeNode node = (ProductTargetTreeNode)child_enum.nextElement();
					// Each child in turn calls notifyParent on this node, after this node's own
					// state is already set.
					node.setSelected(isSelected);
				}
		}
		if (parent != null) {
			((ProductTargetTreeNode)parent).notifyParent(isSelected);
		}
	}
	
	public void getCheckedList(ArrayList checked_list, boolean isSelected) {
		if(children!=null) {
				Enumeration child_enum = children.elements();
				while (child_enum.hasMoreElements()) {
					ProductTargetTreeNode node = (ProductTargetTreeNode)child_enum.nextElement();
					// Children always pass true, so the flag matters only when getCheckedList is
					// called directly on a leaf; with false there, nothing is added.
					node.getCheckedList(checked_list,true);
				}
		} else if(this.isSelected && isSelected) {
			Object obj = getUserObject();
			if(obj instanceof ProductTargetTreeModel.ProductTargetDataNode) {
				checked_list.add(obj);
			} else {			
				StringBuffer msg = new StringBuffer("Unknown object error in verify tree.");
				Install.msgout(
					6,
					"CP0029",
					new StringBuffer("Unknown Object Error"),
					msg);
			}
		}
	}
    
	/**
	 * free the existing resources held by 
	 * this class.
	 */
	
	public void freeResources()
	{
		
		// make sure the parent 
		// class is cleaned up
		super.freeResources();
	}
}
