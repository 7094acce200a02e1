/*
 * Shows IPWTreeModel nodes with check boxes, allows one selected row at a time, and draws rows
 * with CheckTreeCellRenderer. As a MouseListener, mousePressed records in the static pressedOnRow
 * whether a press hit a row. mouseClicked acts only while that flag is set: it toggles a node's
 * check state when the click lands on the node's check box, then refreshes the display. Each click
 * is bracketed by two CPBusyMsg messages sent through CPMessageBroker. freeResources passes the
 * release down to the model and renderer.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class IPWTree extends OOBETTTree implements MouseListener
{

//		Class Members
//		=============
	
//		Private Variables
//		-----------------
	
	private static boolean					pressedOnRow;									// Whether the last mouse press hit a row.
	
//		Private Constants
//		-----------------
	
	private static final String[]			propertyKeys;
	static {
		// Two strings used as a client property key and value in the constructor, resolved once at
		// class load.
		String[]						keys						= new String[2];
	
		keys[0] = decode("");//$NON-NLS-1$
		keys[1] = decode("");//$NON-NLS-1$
	
		propertyKeys = keys;
	}	// class static initializer
	
	static {
		// Starts true, so a click with no recorded press is still handled. Because the flag is
		// static, every IPWTree shares it, and a press in one tree affects the next click handled
		// by any of them.
		pressedOnRow = true;
	}	// class static initializer
	
//		Private/Package Methods
//		-----------------------
	
/******************************************************************************/
/*==========================< IPWTree.decode method >=========================*/
/******************************************************************************/
	// Restores an encoded string by XOR-ing each character with a rotating key.
	private static String decode(final String encoded) {
		final char[]					chars						= encoded.toCharArray();
	
		for (int i = 0; i < chars.length; i++) {
			final int					key;
			// The key is chosen by position modulo 5, so characters 0 and 5 share one key.
			switch (i % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 5;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return (new String(chars).intern());
	}	// IPWTree.decode method
	
/******************************************************************************/
/*================================< IPWTree Class Constructor >==================*/
/******************************************************************************/
	public IPWTree(final IPWTreeModel ipwModel) {
		super(ipwModel);
	
		// Only one path can be selected at a time.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.putClientProperty(propertyKeys[0], propertyKeys[1]);
		this.setEditable(false);
		// Row values must therefore also be CheckTreeNode instances, since this renderer casts to
		// that type.
		this.setCellRenderer(new CheckTreeCellRenderer());
		// A hidden root with visible handles lets the top-level children be expanded and collapsed
		// directly.
		this.setRootVisible(false);
		this.setShowsRootHandles(true);
	}	// IPWTree - IPWTree Class Constructor
	
/**************************************************************************************/
/*================ < IPWTree.mouseClicked (MouseListener) method >======================*/
/**************************************************************************************/
	@Override
	public void mouseClicked(final MouseEvent me) {
		// The busy message with final argument 0 is sent here, and the one with 1 is sent at the
		// end, so they bracket the click handling.
		CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 0));
	
		final int						x						= me.getX();
		final int						y						= me.getY();
		// getRowForLocation returns -1 when the point is not on a row, and getPathForRow then
		// yields null, which the check below skips.
		final int						row					= getRowForLocation(x, y);
		final TreePath					path					= this.getPathForRow(row);
	
		// Two conditions must both hold: the click is on a row, and the last press was recorded as
		// being on a row (or the environment is headless).
		if ((path != null) && (pressedOnRow == true)) {
			// This cast requires the row values to be IPWTreeNode instances.
			final IPWTreeNode					node					= (IPWTreeNode)path.getLastPathComponent();
	
			// checkBoxHit decides from the click point and the row's bounds; a click elsewhere on
			// the row only refreshes it.
			if (node.checkBoxHit(x, y, getRowBounds(row)) == true) {
				// Toggle selection state
				node.setSelected(!node.isSelected());
			}
	
			((DefaultTreeModel)this.getModel()).nodeChanged(node);
			// A click on the first row also revalidates and repaints the whole tree.
			if (row == 0) {
				revalidate();
				repaint();
			}

			// Also refreshes whichever component received the event.
			me.getComponent().revalidate();
			me.getComponent().repaint();
		}	// if we actually clicked on a row
	
		CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", 1));
	}	// IPWTree.mouseClicked (MouseEvent) method
	
/**************************************************************************************/
/*========================== < IPWTree.mousePressed method >============================*/
/**************************************************************************************/
	@Override
	public void mousePressed(final MouseEvent me) {
		final int						row					= getRowForLocation(me.getX(), me.getY());
	
		// A press off any row clears the flag, except in a headless environment, where it stays
		// true so clicks are still processed.
		if (row == -1) {
			pressedOnRow = false;
			if (GraphicsEnvironment.isHeadless() == true) {
				pressedOnRow = true;
			}
		} else {
			pressedOnRow = true;
		}	// if we actually pressed on a row
	}	// IPWTree.mousePressed method
	
/**************************************************************************************/
/*======================= < IPWTree.mouseReleased method >===============================*/
/**************************************************************************************/
	@Override
	public void mouseReleased(final MouseEvent me) {
	}	// IPWTree.mouseReleased method
	
/**************************************************************************************/
/*========================< IPWTree.mouseEntered method >==================================*/
/**************************************************************************************/
	@Override
	public void mouseEntered(final MouseEvent me) {
	}	// IPWTree.mouseEntered method
	
/**************************************************************************************/
/*======================< IPWTree.mouseExited method >====================================*/
/**************************************************************************************/
	@Override
	public void mouseExited(final MouseEvent me) {
	}	// IPWTree.mouseExited method
	
/******************************************************************************/
/*============< IPWTree.freeResources method >=================================*/
/******************************************************************************/
	public void freeResources() {
		// Only an IPWTreeModel is released; any other model is left as it is.
		final TreeModel					model					= this.getModel();
	
		if ((model != null) && (model instanceof IPWTreeModel)) {
			((IPWTreeModel)model).freeResources();
		}	// if tree model is present
	
		// Releases the renderer's component references as well, so the tree must not be painted
		// again afterwards, because that renderer would then throw.
		final TreeCellRenderer			renderer				= this.getCellRenderer();
	
		if ((renderer != null) && (renderer instanceof CheckTreeCellRenderer)) {
			((CheckTreeCellRenderer)renderer).freeResources();
		}	// if tree cell renderer is present
	}	// IPWTree.freeResources method

}	// class IPWTree
