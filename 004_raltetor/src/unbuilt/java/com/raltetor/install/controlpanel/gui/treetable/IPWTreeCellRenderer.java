/*
 * Draws each tree row as the check box and label owned by its IPWTreeNode, placed side by side on
 * one reusable panel. getTreeCellRendererComponent loads the node's components, sets the label's
 * text, font, selection and focus, and picks an icon from the leaf and expanded state.
 * getPreferredSize and doLayout then size and place those same two components. Unlike
 * CheckTreeCellRenderer, it has no per-node icon and sets no background, though
 * CheckTreeNode.graphicsHeadless still switches the label to UIManager icons.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.InstallGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

public class IPWTreeCellRenderer extends JPanel implements TreeCellRenderer
{

//		Class Members
//		=============
	
//		Private Constants
//		-----------------
	
	private static final String[]			iconKeys;
	static {
		// Six lookup keys resolved once at class load: indexes 0, 2 and 3 name InstallGUI images,
		// and 1, 4 and 5 name the UIManager icons used in their place.
		String[]						keys						= new String[6];
	
		keys[0] = decode("");//$NON-NLS-1$
		keys[1] = decode("");//$NON-NLS-1$
		keys[2] = decode("");//$NON-NLS-1$
		keys[3] = decode("");//$NON-NLS-1$
		keys[4] = decode("");//$NON-NLS-1$
		keys[5] = decode("");//$NON-NLS-1$
	
		iconKeys = keys;
	}	// class static initializer
	
//		Instance Members
//		================
	
//		Protected Variables
//		-------------------
	
	protected JToggleButton					check;											// The check box.
	/**
	 * Both fields point at the components of the last rendered node and are null before the first
	 * render, so sizing before then fails.
	 */
	protected CheckTreeNode.TreeLabel		label;											// The label.
	
//		Private/Package Methods
//		-----------------------
	
/******************************************************************************/
/*===================< IPWTreeCellRenderer.decode method >====================*/
/******************************************************************************/
	// Restores an encoded string by XOR-ing each character with a rotating key.
	private static String decode(final String encoded) {
		final char[]					chars						= encoded.toCharArray();
	
		for (int i = 0; i < chars.length; i++) {
			final int					key;
			// The five keys are applied by character position in turn: index 6 gives 6 % 5 = 1, so
			// it uses the second key.
			switch (i % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return (new String(chars).intern());
	}	// IPWTreeCellRenderer.decode method
	
/******************************************************************************/
/*===================< IPWTreeCellRenderer Class Constructor >==============*/
/******************************************************************************/
	public IPWTreeCellRenderer() {
		super();
	
		// With no layout manager, doLayout alone positions the children. The panel keeps JPanel's
		// default opacity, unlike CheckTreeCellRenderer.
		setLayout(null);
	}	// IPWTreeCellRenderer - IPWTreeCellRenderer Class Constructor
	
/******************************************************************************/
/*=========< IPWTreeCellRenderer.getTreeCellRendererComponent method >=======*/
/******************************************************************************/
	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object nodeObject, final boolean sel, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		final boolean					bGraphicsHeadless			= CheckTreeNode.graphicsHeadless;
		final String					text						= tree.convertValueToText(nodeObject, sel, expanded, leaf, row, hasFocus);
	
		this.setEnabled(tree.isEnabled());
		// Clears the previous row's components from the shared panel before this node's are added.
		this.removeAll();
	
		// Every value must be an IPWTreeNode, or this cast throws ClassCastException.
		final IPWTreeNode					node							= (IPWTreeNode)nodeObject;
		check = node.getCheck();
		label = node.getLabel();
	
		label.setFont(new Font(Install.fontName, Font.PLAIN, tree.getFont().getSize()));
		label.setText(text);
		label.setSelected(sel);
		label.setFocus(hasFocus);
	
		ImageIcon icon;
	
		// Leaves use iconKeys[0], expanded parents iconKeys[3] and collapsed ones iconKeys[2]. If
		// the image is missing, or graphicsHeadless is set, the UIManager icon at [1], [4] or [5]
		// respectively replaces it.
		if (leaf == true) {
			icon = InstallGUI.getImageIcon(iconKeys[0]);
			if (icon != null) {
				label.setIcon(icon);
				if (bGraphicsHeadless == true) {
					label.setIcon(UIManager.getIcon(iconKeys[1]));
				}
			} else {
				label.setIcon(UIManager.getIcon(iconKeys[1]));
			}
		} else {
			if (expanded == true) {
				icon = InstallGUI.getImageIcon(iconKeys[3]);
	
				if (icon != null) {
					label.setIcon(icon);
					if (bGraphicsHeadless == true) {
						label.setIcon(UIManager.getIcon(iconKeys[4]));
					}
				} else {
					label.setIcon(UIManager.getIcon(iconKeys[4]));
				}
			} else {
				icon = InstallGUI.getImageIcon(iconKeys[2]);
	
				if (icon != null) {
					label.setIcon(icon);
					if (bGraphicsHeadless == true) {
						label.setIcon(UIManager.getIcon(iconKeys[5]));
					}
				} else {
					label.setIcon(UIManager.getIcon(iconKeys[5]));
				}
			}	// if node expanded / not expanded
		}	// if node leaf / not leaf
	
		// Re-added in check-then-label order on every call, because the panel was emptied above.
		this.add(check);
		this.add(label);
	
		return (this);
	}	// IPWTreeCellRenderer.getTreeCellRendererComponent method
	
/******************************************************************************/
/*==========< IPWTreeCellRenderer.getPreferredSize method >==================*/
/******************************************************************************/
	@Override
	public Dimension getPreferredSize() {
		final Dimension					d_check						= check.getPreferredSize();
		final Dimension					d_label						= label.getPreferredSize();
	
		// Width is the sum and height the maximum: a 20x18 check box and a 90x16 label give
		// 110x18.
		return (new Dimension(d_check.width + d_label.width,
		 Math.max(d_check.height, d_label.height)));
	}	// IPWTreeCellRenderer.getPreferredSize method
	
/******************************************************************************/
/*==========< IPWTreeCellRenderer.doLayout method >==========================*/
/******************************************************************************/
	@Override
	public void doLayout() {
		final Dimension					d_check				= check.getPreferredSize();
		final Dimension					d_label				= label.getPreferredSize();
		final int						y_check				;
		final int						y_label				;
		// The shorter child is centred in the taller one's height, rounding down: heights 18 and
		// 15 put the label at y (18 - 15) / 2 = 1.
		final int						nHeight				= Math.max(d_check.height, d_label.height);
	
		y_check = (nHeight - d_check.height) / 2;
		y_label = (nHeight - d_label.height) / 2;
	
		check.setLocation(0, y_check);
		check.setBounds(0, y_check, d_check.width, d_check.height);
		label.setLocation(d_check.width, y_label);
		// The label begins exactly where the check box ends.
		label.setBounds(d_check.width, y_label, d_label.width, d_label.height);
	}	// IPWTreeCellRenderer.doLayout method
	
/******************************************************************************/
/*==========< IPWTreeCellRenderer.setBackground method >=====================*/
/******************************************************************************/
	@Override
	public void setBackground(Color color) {
		// Look-and-feel ColorUIResource values become null, so the panel reports its parent's
		// background; explicitly chosen colors pass through unchanged.
		if (color instanceof ColorUIResource) {
			color = null;
		}	// if color is UI resource
		super.setBackground(color);
	}	// IPWTreeCellRenderer.setBackground method

}	// class IPWTreeCellRenderer
