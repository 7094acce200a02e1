/*
 * Represents one row of the product target check tree and keeps product selection in step with it.
 * Each node registers with CPMessageBroker for ProductTargetSelectMsg when it is built, and stays
 * registered until removeAllMsgListeners is called. A local change goes through setSelected, which
 * writes the choice into a leaf's ProductTargetDataNode and its product, pushes it down to every
 * child and reports it upward through notifyParent. A broadcast selection arrives in
 * verfiyProductSelectMsgSent and is handled by notify, which reacts only when the sender's product
 * has an entry equal to this node's. getCheckedList walks the subtree to gather the selected leaf
 * data nodes.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.engine.EngineConfig;
import com.raltetor.install.controlpanel.engine.ProductEntry2;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ProductTargetSelectMsg;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JToggleButton;

public class ProductTargetTreeNode extends CheckTreeNode implements ProductTargetSelectMsg.Listener {

	/**
	 * Reachable only from inside this class; builds a node with no user object and the default
	 * tree type.
	 */
	private ProductTargetTreeNode() {
        this(null, CheckTreeNode.TYPE_DEFAULT);
    }

	/**
	 * Uses compress true and unselectable false.
	 */
	public ProductTargetTreeNode(Object userObject, int TYPE) {
	    this(userObject, true, false, TYPE);
    }

	public ProductTargetTreeNode(Object userObject, boolean compress, boolean unselectable, int TYPE) {
        super(userObject, compress, unselectable, TYPE);
		
		// Every node registers here, and freeResources does not undo it; only
		// removeAllMsgListeners removes the node from the broker.
		CPMessageBroker.addMsgListener(ProductTargetSelectMsg.getInstance(), this);
	}

	public void setSelected(boolean select, int level) {
		boolean br = false;
		
		// An unselectable node never changes its own state. It only tells its parent to count it
		// as unchecked, which requires the parent to be a ProductTargetTreeNode.
		if (unselectable) {
			if (parent != null)
				((ProductTargetTreeNode)parent).notifyParent(false);
			return;
		}

		// Only a leaf whose state really changes writes through to its data node and product, so
		// repeating the same selection leaves the product untouched.
		if (children == null &&	selected != select &&
			getUserObject() instanceof ProductTargetTreeModel.ProductTargetDataNode) {
			
			ProductTargetTreeModel.ProductTargetDataNode node = (ProductTargetTreeModel.ProductTargetDataNode) getUserObject();

			node.getProduct().setSelected(select);
			node.setSelected(select);
		}
		
		selected = select;
		// All children are visited, because br is never set. Each child gets the same value at
		// LEVEL_CHILD and then reports up to this node, so the change cascades through the whole
		// subtree.
		if (children != null) {
			Enumeration elem = children.elements();
			while (elem.hasMoreElements()) {
				ProductTargetTreeNode child = (ProductTargetTreeNode) elem.nextElement();
				child.setSelected(select, EngineConfig.LEVEL_CHILD);
				if (br)
					break;
			}
		}

		// Runs after the children, so the parent sees this node's final state.
		if (parent != null) {
			ProductTargetTreeNode parentmgr = (ProductTargetTreeNode)parent;
			parentmgr.notifyParent(select);
		}

	}

	/**
	 * Reacts to a selection change of another product. Nothing happens unless this node holds a
	 * data node with a product and both products report equal entries.
	 */
	protected void notify(boolean select, Object product) {
		boolean br = false;
		
		EngineConfig newProduct = null;
		
		if (getUserObject() == null)
			return;

		if (!(getUserObject() instanceof ProductTargetTreeModel.ProductTargetDataNode))
			return;

		if (product == null)
			return;

		newProduct = (EngineConfig) product;
		EngineConfig myProduct = 
			((ProductTargetTreeModel.ProductTargetDataNode) getUserObject()).getProduct();
		if (myProduct == null) 
			return;	

		// only products sharing the same entry are affected
		ProductEntry2 myEntry = myProduct.getEntry();
		if (myEntry == null) 
			return;
		ProductEntry2 newEntry = newProduct.getEntry();
		if (!myEntry.equals(newEntry))
			return;

		// The broadcast concerns this very product. It is mirrored on the check box and the
		// parents, and the method then returns because br stays false.
		if (myProduct.getInfo().equals(newProduct.getInfo())) {
			JToggleButton check = getCheck();
			if (check != null) {
				check.setSelected(select);
				notifyParent(select);
			}
			if (!br)
				return;
		}

		if (myProduct.getTree() == null) 
			return;
		
		// For authcode and runtime trees only the data node flag changes. On select, this node
		// follows when the new product's dependencies contain this product's info. On deselect, it
		// follows when this product's dependencies contain the new one's info. Both paths return
		// before the general rules below.
		if (treeType == TYPE_AUTHCODE || treeType == TYPE_RUNTIME) {
			if (select) {
				ArrayList list = newProduct.getTree().getDependencies();
				if (list != null) { 
					if (list.contains(myProduct.getInfo()))
						((ProductTargetTreeModel.ProductTargetDataNode) getUserObject()).setSelected(select);
				}
				if (!br)
					return;
			}

			ArrayList list = myProduct.getTree().getDependencies(); 
			if (list != null) {
				if (list.contains(newProduct.getInfo()))
					((ProductTargetTreeModel.ProductTargetDataNode) getUserObject()).setSelected(select);
			}
			if (!br)
				return;
		}

		// Other tree types go through setSelected at LEVEL_DEPENDENCY, so children and parents
		// update as well. For example, if this product lists B among its dependencies and B is
		// selected, this node is selected. If B lists this product and B is deselected, this node
		// is deselected.
		ArrayList list = myProduct.getTree().getDependencies();
		if (list != null) {
			if (list.contains(newProduct.getInfo()) && select)
				setSelected(select, EngineConfig.LEVEL_DEPENDENCY);
		}

		list = newProduct.getTree().getDependencies();
		if (list != null) {
			if (list.contains(myProduct.getInfo()) && !select)
				setSelected(select, EngineConfig.LEVEL_DEPENDENCY);
		}
	}

	/**
	 * Appends the ProductTargetDataNode of every selected leaf below this node to list. A node
	 * with children only recurses, passing base true, so a leaf called directly with base false
	 * adds nothing.
	 */
	public void getCheckedList(ArrayList list, boolean base) {
		boolean br = false;	
		if (children != null) {
			Enumeration elem = children.elements();
			while (elem.hasMoreElements()) {
				ProductTargetTreeNode child = (ProductTargetTreeNode) elem.nextElement();
				child.getCheckedList(list, true);
				if (br)
					break;
			}
			if (!br) return;
		}

		if (!selected || !base) 
			return;

		Object obj = getUserObject();
		if (obj instanceof ProductTargetTreeModel.ProductTargetDataNode) {
			list.add(obj);
			return;
		}	
		
		// A selected leaf without a data node is not collected. Instead a message is shown, built
		// from stringTable: the title and first line are decoded through StringDecoder, and the
		// message id is passed as stored.
		StringBuffer firstLine = new StringBuffer(StringDecoder.decode(ProductTargetTreeNode.stringTable[1]));
		String messageId = ProductTargetTreeNode.stringTable[2];
		StringBuffer title = new StringBuffer(StringDecoder.decode(ProductTargetTreeNode.stringTable[0]));
		int dialogOptions = 10;
		Install.showMessage(6, messageId, title, firstLine, dialogOptions);
	}

    /**
     * Only delegates; it does not unregister from the broker.
     */
    public void freeResources() {
        super.freeResources();
    }

	/**
	 * Broker callback that forwards the message's selection flag and product to notify.
	 */
	public void verfiyProductSelectMsgSent(ProductTargetSelectMsg msg) {
		notify(msg.isSelected(), msg.getProduct());
	}

	/**
	 * Undoes the registration made in the constructor.
	 */
	public void removeAllMsgListeners() {
		removeMsgListenersHelper();
	}

	private void removeMsgListenersHelper() {
		CPMessageBroker.removeMsgListener(ProductTargetSelectMsg.getInstance(), this);
	}

    /**
     * Filled by the static block. getCheckedList uses index 0 as the dialog title, 1 as the first
     * line and 2 as the message id.
     */
    private static final String[] stringTable;

    // XOR-decode the string table
    static {
        // Each pass of the outer loop decodes one entry and stores it at index, while state picks
        // the next slot. The slots run 0, then 1, then 2, and the pass with state 1 publishes the
        // table and leaves.
        String[] table = new String[3];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int step = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkEnd = length > 1;
            while (true) {
                if (!checkEnd) {
                    int key;
                    // The key cycles by position every five characters: pos 0 and 5 use 8, pos 1
                    // and 6 use 19, and so on. XORing again with the same key restores the char.
                    switch (pos % 5) {
                        case 0:
                            key = 8;
                            break;
                        case 1:
                            key = 19;
                            break;
                        case 2:
                            key = 11;
                            break;
                        case 3:
                            key = 58;
                            break;
                        default:
                            key = 81;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    checkEnd = true;
                    continue;
                }
                if (length <= pos) {
                    // Interned so the decoded string is shared with equal string constants.
                    String decoded = new String(chars).intern();
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            stringTable = table;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                checkEnd = false;
            }
        }
    }
}
