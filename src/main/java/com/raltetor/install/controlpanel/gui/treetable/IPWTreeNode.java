package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JCheckBox;

/**
 * A class to represent a node within the install product window's tree model.
 */
public class IPWTreeNode extends CheckTreeNode
                         implements IPWProductSelectMsg.Listener {

    //
    // IPWTreeNode Public Methods
    //

    public IPWTreeNode() { this(null); }
    public IPWTreeNode(Object userObject) {
        this(userObject, true, false);
    }
    public IPWTreeNode(Object userObject, boolean allowsChildren) {
        this(userObject, allowsChildren, false);
    }
    public IPWTreeNode(Object userObject, boolean allowsChildren, boolean isChecked) {
        // Each node registers as a listener, so freeResources must unregister it or the broker
        // keeps every node reachable.
        super(userObject, allowsChildren, isChecked);
        // Register only once for product select messages.
        CPMessageBroker.addMsgListener(IPWProductSelectMsg.getInstance(), this);

    }

    //
    // CheckTreeNode Overrides
    //

    /**
     * Override CheckTreeNode selected method.
     */
    public void setSelected(boolean isSelected) {

      // Only leaves, meaning nodes with no children, forward the change to their data, and only
      // when the state actually changes, which avoids duplicate broadcasts.
      IPWTreeNode node = null;

      // Notify installable node traversal only.
      if(this.children == null &&
         this.isSelected != isSelected) {

        // Broadcast message to notify.
        ((IPWTreeModel.IPWNodeData)this.getUserObject()).setSelected(isSelected);

      }

      // Set before recursing so the children and the parent notification see the new state.
      this.isSelected = isSelected;

      // We're at an interior node.
      if(this.children != null) {

        Enumeration e = this.children.elements();

        while(e.hasMoreElements()) {
          // Every child is assumed to be an IPWTreeNode; any other node type throws
          // ClassCastException here.
          node = (IPWTreeNode)e.nextElement();
          node.setSelected(isSelected);
        }

      }

      // Notify the parent of the change.
      if(this.parent != null) {
        ((IPWTreeNode)this.parent).notifyParent(isSelected);
      }

    }

    //
    // Update the check box when the matching product has been selected.
    //
    protected void notify(boolean bool, Object productInfoObj) {

      // Element is null.  Return.
      if(this.getUserObject() == null)
        return;

      // Element is not valid.  Return.
      if(!(this.getUserObject() instanceof IPWTreeModel.IPWProductNodeData))
        return;


      // Element is null.  Return.
      if(productInfoObj == null)
        return;

      // The check is needed because every product node receives every broadcast, including the one
      // it sent itself.
      Product.GUIInfo sgInfo = (Product.GUIInfo)productInfoObj;

      Product.GUIInfo tgInfo = ((IPWTreeModel.IPWProductNodeData)this.getUserObject()).getProductInfo();

      if(tgInfo != null) {

        Release rel = tgInfo.getRelease();

        // A match needs the same product and the same release, so one product shown under two
        // releases is updated only within its own release.
        if(rel != null && tgInfo.equals(sgInfo) && rel.equals(sgInfo.getRelease())) {

          JCheckBox cbox = getCheck();

          if(cbox != null) {
            // Only the checkbox and the parent are updated, not isSelected, so no new broadcast is
            // sent and the message cannot loop.
            cbox.setSelected(bool);
            notifyParent(bool);
          }

        }

      }

    }

    // Get a list of all selected releases.
    public void getCheckedList(ArrayList list, boolean isDirectDescendantOfRootNode) {

      // Only the root's direct children can be release nodes, so the flag limits which nodes are
      // collected.
      if(this.isSelected && isDirectDescendantOfRootNode) {

        Object obj = this.getUserObject();

        if(obj instanceof IPWTreeModel.IPWReleaseNodeData) {

          IPWTreeModel.IPWReleaseNodeData relNData = (IPWTreeModel.IPWReleaseNodeData)obj;
          list.add(relNData.getReleaseInfo());

        }

      }

      if(this.children != null) {

        Enumeration e = this.children.elements();

        while(e.hasMoreElements()) {
          ((IPWTreeNode)e.nextElement()).getCheckedList(list, true);
        }

      }

    }

    /**
     * Implements of IPWProductSelectMsg.Listener interface.
     */
    // IPWTreeNode listening for select product message.
    public void productSelectMsgSent(IPWProductSelectMsg msg) {
        this.notify(msg.isSelected(), msg.getProductInfo());
    }

    //
    // Override from CheckTreeNode.
    //
    public void freeResources() {
        // Must unregister before the user object is cleared, or a late broadcast would reach a
        // node with null data.
        this.removeMsgListeners();
        Object obj = this.getUserObject();
        if(obj != null && obj instanceof IPWTreeModel.IPWNodeData) {
            ((IPWTreeModel.IPWNodeData)obj).freeResources();
            obj = null;
        }
        this.setUserObject(null);
        super.freeResources();
    }

    /**
    * Helper method for freeResources.
    */
    public void removeMsgListeners() {
        CPMessageBroker.removeMsgListener(IPWProductSelectMsg.getInstance(), this);
    }

}
