/*
 * Draws each tree row as a check box followed by a text label, both taken from the row's
 * CheckTreeNode rather than created here. getTreeCellRendererComponent swaps the node's components
 * into this one reusable panel, picks a label icon from the leaf and expanded state, and sets the
 * background from the selection. getPreferredSize and doLayout then size and place those same
 * components side by side. The shared CheckTreeNode.graphicsHeadless flag is read by all three
 * methods and changes which icons, sizes and colors are used. freeResources drops the component
 * references, so the renderer must not be asked to size or lay out again until the next render
 * call.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

public class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer, FocusListener
{

//		Class Members
//		=============
	
//		Private Constants
//		-----------------
	
	private static final String[]			iconKeys;
	static {
		// Seven lookup keys resolved once at class load: indexes 0, 2, 5 and 6 name images fetched
		// through InstallGUI.getImageIcon, while 1, 3 and 4 name the UIManager icons used in their
		// place.
		String[]						keys						= new String[7];
	
		keys[0] = decode("");//$NON-NLS-1$
		keys[1] = decode("");//$NON-NLS-1$
		keys[2] = decode("");//$NON-NLS-1$
		keys[3] = decode("");//$NON-NLS-1$
		keys[4] = decode("");//$NON-NLS-1$
		keys[5] = decode("");//$NON-NLS-1$
		keys[6] = decode("");//$NON-NLS-1$
	
		iconKeys = keys;
	}	// class static initializer
	
//		Instance Members
//		================
	
//		Protected Variables
//		-------------------
	
	protected JToggleButton					check;											// The check box.
	/**
	 * check and label point at the components owned by the node rendered last and are replaced on
	 * every render call; both are null before the first call, so a size or layout query before
	 * then throws.
	 */
	protected CheckTreeNode.TreeLabel		label;											// The label.
	/**
	 * Optional per-node icon; when present it replaces the state-based label icon, and its
	 * preferred size counts toward the row height unless graphicsHeadless is set.
	 */
	protected CheckTreeNode.TreeIcon		icon						= null;				// icon for this node.
	
	/**
	 * Width of the tree as of the most recent render call.
	 */
	protected int							treeWidth					= 0;
	
//		Private/Package Methods
//		-----------------------
	
/******************************************************************************/
/*==================< CheckTreeCellRenderer.decode method >===================*/
/******************************************************************************/
	// Restores an encoded string by XOR-ing each character with a rotating key.
	private static String decode(final String encoded) {
		final char[]					chars						= encoded.toCharArray();
	
		for (int i = 0; i < chars.length; i++) {
			final int					key;
			// The key cycles through five values by character position: index 7 gives 7 % 5 = 2,
			// so it uses the third value, and index 5 starts the cycle again.
			switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 88;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interned so that equal decoded keys share one String instance.
		return (new String(chars).intern());
	}	// CheckTreeCellRenderer.decode method
	
/******************************************************************************/
/*===================< CheckTreeCellRenderer Class Constructor >==============*/
/******************************************************************************/
	public CheckTreeCellRenderer() {
		super();
	
		// With no layout manager, doLayout alone positions the check box and label, so any child
		// added later must also be placed there.
		setLayout(null);
		// Not opaque, so the panel does not fill its own background.
		setOpaque(false);
		setBorder(new EmptyBorder(0, 0, 0, 0));
	}	// CheckTreeCellRenderer - CheckTreeCellRenderer Class Constructor
	
/******************************************************************************/
/*=========< CheckTreeCellRenderer.getTreeCellRendererComponent method >=======*/
/******************************************************************************/
	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object nodeObject, final boolean sel, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		// Read once so that every branch in this call sees the same value, even if the flag is
		// flipped at the end of the call.
		final boolean					bGraphicsHeadless				= CheckTreeNode.graphicsHeadless;
		// The row text comes from the tree, which by default uses the node's toString.
		final String					text						= tree.convertValueToText(nodeObject, sel, expanded, leaf, row, hasFocus);
	
		this.setEnabled(tree.isEnabled());
		// One panel serves every row, so the previous row's components are removed before this
		// node's are added.
		this.removeAll();
	
		// Every value in a tree using this renderer must be a CheckTreeNode; any other type throws
		// ClassCastException here.
		final CheckTreeNode				node						= (CheckTreeNode)nodeObject;
		check = node.getCheck();
		label = node.getLabel();
		icon = node.getIcon();
		treeWidth = tree.getWidth();
	
		// Building a new Font on each call keeps the label in step with the tree's current font
		// size.
		label.setFont(new Font(Install.fontName, Font.PLAIN, tree.getFont().getSize()));
		label.setText(text);
		label.setSelected(sel);
		label.setFocus(hasFocus);
	
		ImageIcon imageIcon;
	
		// Leaves use iconKeys[2] for the two alternate tree types and iconKeys[5] otherwise;
		// expanded parents use iconKeys[6] and collapsed ones iconKeys[0]. When that image is
		// missing, or graphicsHeadless is set, the UIManager icon at [4], [3] or [1] respectively
		// is used instead.
		if (leaf == true) {
			if ((node.getTreeType() == CheckTreeNode.PRIMARY_ALT_TYPE) || (node.getTreeType() == CheckTreeNode.SECONDARY_ALT_TYPE)) {
				imageIcon = InstallGUI.getImageIcon(iconKeys[2]);
			} else {
				imageIcon = InstallGUI.getImageIcon(iconKeys[5]);
			}	// if node has one of the alternate tree types
	
			if (imageIcon != null) {
				label.setIcon(imageIcon);
				if (bGraphicsHeadless == true) {
					label.setIcon(UIManager.getIcon(iconKeys[4]));
				}
			} else {
				label.setIcon(UIManager.getIcon(iconKeys[4]));
			}
		} else {
			if (expanded == true) {
				imageIcon = InstallGUI.getImageIcon(iconKeys[6]);
	
				if (imageIcon != null) {
					label.setIcon(imageIcon);
					if (bGraphicsHeadless == true) {
						label.setIcon(UIManager.getIcon(iconKeys[3]));
					}
				} else {
					label.setIcon(UIManager.getIcon(iconKeys[3]));
				}
			} else {
				imageIcon = InstallGUI.getImageIcon(iconKeys[0]);
	
				if (imageIcon != null) {
					label.setIcon(imageIcon);
					if (bGraphicsHeadless == true) {
						label.setIcon(UIManager.getIcon(iconKeys[1]));
					}
				} else {
					label.setIcon(UIManager.getIcon(iconKeys[1]));
				}
			}	// if node expanded / not expanded
		}	// if node leaf / not leaf
	
		// The check box is added first and the label second; doLayout expects both to be present.
		this.add(check);
		this.add(label);
		// A node's own icon takes precedence over the state-based icon chosen above.
		if (icon != null) {
			label.setIcon(icon.getIcon());
		}
	
		// Selected rows take the shared selection color, except in headless mode, where every row
		// is white.
		if (sel == true) {
			this.setBackground(InstallGUI.selectionColor);
			if (bGraphicsHeadless == true) {
				this.setBackground(Color.WHITE);
			}
		} else {
			this.setBackground(Color.WHITE);
		}	// if cell is selected / not selected
	
		if (CPMessage.stateCounter != 0) {
			CheckTreeNode.graphicsHeadless = !bGraphicsHeadless;
		}
		return (this);
	}	// CheckTreeCellRenderer.getTreeCellRendererComponent method
	
/******************************************************************************/
/*==========< CheckTreeCellRenderer.getPreferredSize method >==================*/
/******************************************************************************/
	@Override
	public Dimension getPreferredSize() {
		// Width is the sum of the parts and height is their maximum: a 20x18 check box, a 100x16
		// label and no icon give 120x18. The icon adds nothing when graphicsHeadless is set or
		// when there is no icon.
		final boolean					bGraphicsHeadless				= CheckTreeNode.graphicsHeadless;
		final Dimension					d_check						= check.getPreferredSize();
		final Dimension					d_label						= label.getPreferredSize();
		final Dimension					d_icon						;
	
		if (bGraphicsHeadless == false) {
			if (icon != null) {
				d_icon = icon.getPreferredSize();
			} else {
				d_icon = new Dimension(0, 0);
			}	// if icon is not null / is null
		} else {
			d_icon = new Dimension(0, 0);
		}
	
	
		return (new Dimension(d_check.width + d_label.width + d_icon.width,
		 Math.max(Math.max(d_check.height, d_label.height), d_icon.height)));
	}	// CheckTreeCellRenderer.getPreferredSize method
	
/******************************************************************************/
/*==========< CheckTreeCellRenderer.doLayout method >==========================*/
/******************************************************************************/
	@Override
	public void doLayout() {
		final boolean					bGraphicsHeadless				= CheckTreeNode.graphicsHeadless;
		final Dimension					d_check						= check.getPreferredSize();
		final Dimension					d_label						= label.getPreferredSize();
		final Dimension					d_icon						;
	
		if (bGraphicsHeadless == false) {
			if (icon != null) {
				d_icon = icon.getPreferredSize();
			} else {
				d_icon = new Dimension(0, 0);
			}	// if icon is not null / is null
		} else {
			d_icon = new Dimension(0, 0);
		}
	
		final int						y_check						;
		final int						y_label						;
		final int						y_icon						;
		// Each child is centred vertically within the tallest part's height, rounding down. With
		// heights 18 and 16, the check box sits at y 0 and the label at y (18 - 16) / 2 = 1.
		final int						nHeight						= Math.max(Math.max(d_check.height, d_label.height), d_icon.height);
	
		y_check = (nHeight - d_check.height) / 2;
		y_label = (nHeight - d_label.height) / 2;
		y_icon = (nHeight - d_icon.height) / 2;
	
		check.setLocation(0, y_check);
		check.setBounds(0, y_check, d_check.width, d_check.height);
		label.setLocation(d_check.width, y_label);
		// The label starts at the check box's width, so the two parts sit with no gap between
		// them.
		label.setBounds(d_check.width, y_label, d_label.width, d_label.height);
	}	// CheckTreeCellRenderer.doLayout method
	
/******************************************************************************/
/*==========< CheckTreeCellRenderer.setBackground method >=====================*/
/******************************************************************************/
	@Override
	public void setBackground(Color color) {
		// Look-and-feel colors arrive as ColorUIResource. Turning them into null makes the panel
		// report its parent's background, while plain Color values set during rendering are kept.
		if (color instanceof ColorUIResource) {
			color = null;
		}	// if color is UI resource
		super.setBackground(color);
	}	// CheckTreeCellRenderer.setBackground method
	
/******************************************************************************/
/*===========< CheckTreeCellRenderer.freeResources method >====================*/
/******************************************************************************/
	public void freeResources() {
		// Only the references are dropped; the nodes still own the components. Any
		// getPreferredSize or doLayout call before the next render call would throw
		// NullPointerException.
		check = null;
		label = null;
		icon = null;
	}	// CheckTreeCellRenderer.freeResources method
	
/******************************************************************************/
/*===============< CheckTreeCellRenderer.focusGained method >==================*/
/******************************************************************************/
	@Override
	public void focusGained(final FocusEvent fe) {
	}	// CheckTreeCellRenderer.focusGained method
	
/******************************************************************************/
/*============== < CheckTreeCellRenderer.focusLost method >====================*/
/******************************************************************************/
	@Override
	public void focusLost(final FocusEvent fe) {
	}	// CheckTreeCellRenderer.focusLost method

}	// class CheckTreeCellRenderer
