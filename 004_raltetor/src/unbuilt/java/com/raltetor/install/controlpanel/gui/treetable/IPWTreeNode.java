package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.engine.EngineFacade;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.ProductRelease;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JToggleButton;

/**
 * IPW Tree Node
 */
public class IPWTreeNode extends CheckTreeNode implements IPWProductSelectMsg.Listener {

    private static final String[] messages = {
			decode(""),
			decode(""),
			decode(""),
	};

    /**
     * Decodes a stored string by XOR-ing each character with a rotating five-value key
     */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int keyPart;
			switch (pos % 5) {
				case 0:
					keyPart = 23;
					break;
				case 1:
					keyPart = 70;
					break;
				case 2:
					keyPart = 44;
					break;
				case 3:
					keyPart = 108;
					break;
				default:
					keyPart = 53;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ keyPart);
		}
		return new String(chars).intern();
	}

    /**
     * Default Constructor
     */
	public IPWTreeNode() {
		this((Object)null);
	}

    /**
     * Constructor
     */
	public IPWTreeNode(Object userObject) {
		this(userObject, true);
	}

    /**
     * Constructor
     */
	public IPWTreeNode(Object userObject, boolean allowsChildren) {
		this(userObject, allowsChildren, false);
	}

    /**
     * Constructor
     */
	public IPWTreeNode(Object userObject, boolean allowsChildren, boolean defChecked) {
		super(userObject, allowsChildren, defChecked, CheckTreeNode.TREECHECKBOX);

		// Listen for IPW product select messages
		CPMessageBroker.addMsgListener(IPWProductSelectMsg.getInstance(), this);
	}

    /**
     * Special method for selecting every tree node that represents a product release.
     */
    @Override
    public void setSelected(boolean checked, int selectSource) {

		if ( grSelectError == true ) {

			// Make sure we can still operate on this tree node
			if ( parent != null ) {

				// This node should not be changed to selected - go back to the parent node
				((IPWTreeNode)parent).notifyParent(false);

			}

			// Return so this node doesn't get modified
			return;

		}

		// If there is a user object here, record the selection state
		if ( null == children && grSelected != checked ) {

			IPWTreeModel.IPWNodeData redanetTreeUserData = (IPWTreeModel.IPWNodeData)getUserObject();
			redanetTreeUserData.setSelected(checked, selectSource);

		}

	    grSelected = checked;

		if ( children != null ) {

		Enumeration cEnum = children.elements();

	    while (cEnum.hasMoreElements()) {
			((IPWTreeNode)cEnum.nextElement()).setSelected(checked, selectSource);
	    }

		}

	    if (parent != null) {
			((IPWTreeNode)parent).notifyParent(checked);
	    }

	}

    /**
     * Method invoked when an IPWProductSelectMsg is received
     */
	protected void notify(boolean setselected, Object productObject) {

		// Make sure this is a node that contains a product
		if ( getUserObject() == null ) {
			return;
		}
		if ( !(getUserObject() instanceof IPWTreeModel.IPWProductNodeData) ) {
			return;
		}

		// Make sure a product passed in
		if ( productObject == null ) {
			return;
		}

		Product product = (Product)productObject;

		// Make sure this is a node that contains a product
		Product thisNodesProduct = ((IPWTreeModel.IPWProductNodeData)getUserObject()).getProductInfo();
		if ( thisNodesProduct == null ) {
			return;
		}

		// Make sure we are only looking at this products release
		ProductRelease productRelease = thisNodesProduct.getRelease();
		if ( productRelease == null || !productRelease.equals(product.getRelease()) ) {
			return;
		}

		// This selection is for the node
		if ( thisNodesProduct.equals(product) ) {

			JToggleButton checkBox = getCheck();
			if (checkBox != null) {
				checkBox.setSelected(setselected);

				// If this product is checked, we need to error / select parents
				notifyParent(setselected);
			}

			return;
		}

		// Unselect nodes that are in the set of approved groups
		boolean e = false;
		if ( null != product.getGroups() && null != thisNodesProduct.getGroups() && !ControlPanelEngine.groupsIgnored ) {

			Iterator groupIt = product.getGroups().iterator();
			while ( groupIt.hasNext() ) {

				String groupName = (String)groupIt.next();
				if ( thisNodesProduct.getGroups().contains(groupName) ) {

					// Change the selection
					e = true;

					break;
				}

			}

		}

		// Check to see if the root product is approved by the selected product
		if ( e == true && setselected == true ) {

			JToggleButton checkBox = getCheck();
			if ( checkBox != null ) {

                // This product is now unselected
                checkBox.setSelected(false);

                    if (Install.isInteractive() && !product.isSilent() && thisNodesProduct.isDisplayed()) {
						ControlPanelEngine.getInstance().setConflictReported( true );
						Install.showMessage(6, messages[2], new StringBuffer(Messages.getString(messages[0])), new StringBuffer(MessageFormat.format(Messages.getString(messages[1]), thisNodesProduct.getName(), product.getName())), 10 );
					}

				// Parents might need to be incomplete
				setSelected(false, InstallEngineState.CONFLICT_SELECT);

				if ( product.isLocked() ) {

					// Make sure this product can't be selected again
					thisNodesProduct.setDisabled(true);

					// Make sure this product can't be clicked and changed again
					checkBox.setEnabled(false);

                    // This tree node will not be allowed to be selected by any other means
					grSelectError = true;

				}

			}

			return;

		}

		// See if this product resolves an error
		if ( product.getResolvedProducts() != null && setselected == true) {

			if ( product.getResolvedProducts().indexOf(thisNodesProduct.getId()) < 0 ) {

				// This error is not for me. Ignore error...
				return;

			}

			// Check for this product
			JToggleButton checkBox = getCheck();
			if ( checkBox != null ) {

				checkBox.setSelected(true);

				// Parents might need to be updated since they have been cleared
				setSelected(true, product.getSelectSource());

				if ( product.isLocked() ) {

					// Make sure this product can't be selected again
					thisNodesProduct.setDisabled(true);

                    // Make sure this product can't be clicked and changed again
                    checkBox.setEnabled(false);

					// Make sure user can not select this node
					grSelectError = true;

				}

			}

		}

		// See if the selected product unresolves an error
		if ( thisNodesProduct.getResolvedProducts() != null && setselected == false ) {

			if ( thisNodesProduct.getResolvedProducts().indexOf(product.getId()) < 0 ) {

				// This error is not for me. Ignore error...
				return;

			}

			// Check for this product
			JToggleButton checkBox = getCheck();
			if ( checkBox != null ) {

				checkBox.setSelected(false);

				// Parents might need to be updated since they have been cleared
				setSelected(false, product.getSelectSource());

			}

		}

		return;

	}

    /**
     * Find products that have been selected using this method
     */
    @Override
    public void getCheckedList(ArrayList checkedList, boolean incLocked) {

		if ( incLocked == true) {

			// There is data in this node that might have been checked
			if ( getUserObject() instanceof IPWTreeModel.IPWReleaseNodeData ) {

				// This node is a release
				IPWTreeModel.IPWReleaseNodeData redanetTreeReleaseUserData = (IPWTreeModel.IPWReleaseNodeData)getUserObject();

				// Now find the release data
				EngineFacade release = redanetTreeReleaseUserData.getReleaseInfo();

				// If a release has been checked, it has manual intervention
				if ( grSelected == true || release.isForced() || release.isRequired() ) {
					checkedList.add(release);
				}

			}

		}

        if ( children != null ) {

		// Recursively step into the tree
	    Enumeration cEnum = children.elements();

	    while (cEnum.hasMoreElements()) {
			((IPWTreeNode)cEnum.nextElement()).getCheckedList(checkedList, true);
	    }

        }

	}

    /**
     * Gives product nodes that form a group of one their own check box,
     * then steps recursively into the children.
     */
    public void detectGroupsOfOne(EngineFacade engine) {

		Object userObject = getUserObject();

		if (userObject instanceof IPWTreeModel.IPWProductNodeData) {
			Product productInfo = ((IPWTreeModel.IPWProductNodeData)userObject).getProductInfo();
			if( null != productInfo.getGroups() ){
				if ( engine.isGroupOfOne(productInfo) ) {
					grCheck = new TreeCheckBox();
					if ( productInfo.isLocked() ){
						grCheck.setEnabled(false);
					}
				}
			}
		}

        	if ( children != null ) {

			// Recursively step into the tree
	    		Enumeration cEnum = children.elements();

	    		while (cEnum.hasMoreElements()) {
				((IPWTreeNode)cEnum.nextElement()).detectGroupsOfOne(engine);
	    		}

        	}

	}

	/**
     * IPWProductSelected message sent, handle the message
     */
	@Override
	public void productSelectMsgSent(IPWProductSelectMsg selectMsg) {

		boolean setSelected = selectMsg.isSelected();
		Object productObject = selectMsg.getProductInfo();

		notify(setSelected, productObject);

	}

    /**
     * Called when the tree is to be freed
     */
    @Override
    public void freeResources() {

		// Stop listening to messages
		removeMsgListenersHelper();

		// Free the data in the node
		Object thisNodesUserObj = getUserObject();
		if ( thisNodesUserObj != null && thisNodesUserObj instanceof IPWTreeModel.IPWNodeData ) {

			((IPWTreeModel.IPWNodeData)thisNodesUserObj).freeResources();
			thisNodesUserObj = null;

		}
		setUserObject(null);

		super.freeResources();

    }

    /**
     * If this method is called, the node will stop listening for messages
     */
	@Override
	public void removeAllMsgListeners() {

		removeMsgListenersHelper();

	}

	private void removeMsgListenersHelper() {
		CPMessageBroker.removeMsgListener(IPWProductSelectMsg.getInstance(), this);
	}

}
