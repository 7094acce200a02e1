package com.raltetor.install.controlpanel.gui.treetable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that carries a check box and a label for its row. IPWTreeNode and
 * ProductTargetTreeNode are derived from this class; the cell renderers show the
 * node's check box beside its label.
 */
public abstract class CheckTreeNode extends DefaultMutableTreeNode {

    /** The checked state of this node. */
    protected boolean isSelected = false;

    /**
     * One check box and one label per node, built here; getCheck and getLabel hand back these same
     * instances on every call.
     */
    private TreeCheckBox check = null;
    private TreeLabel    label = null;

    public CheckTreeNode(Object userObject, boolean allowsChildren, boolean isChecked) {
        super(userObject, allowsChildren);
        this.isSelected = isChecked;
        check = new TreeCheckBox();
        label = new TreeLabel();
    }

    /**
     * Checks or unchecks this node and all of its children, and tells the parent.
     */
    public void setSelected(boolean isSelected) {
        // The field is set before the children are walked. Each child's setSelected calls
        // notifyParent on this node, which rewrites this field from the children. Once the last
        // child is done, every child holds the new state, so the field ends equal to it. Every
        // child and the parent must be CheckTreeNodes, or the casts throw.
        this.isSelected = isSelected;
        if (children != null) {
            Enumeration e = children.elements();
            while (e.hasMoreElements()) {
                ((CheckTreeNode)e.nextElement()).setSelected(isSelected);
            }
        }
        if (parent != null) {
            ((CheckTreeNode)parent).notifyParent(isSelected);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * A child (or this node's own check box) changed to the given state: this node
     * is checked while any of its children is checked, so a release with only some
     * of its products checked still counts as chosen. The change is passed on up
     * to the root.
     */
    public void notifyParent(boolean isSelected) {
        // The parameter is overwritten, not the field. An uncheck reaching a node that still has a
        // checked child turns into a check, and that resulting state, not the incoming one, is
        // what goes on up. A check is passed up unchanged.
        if (!isSelected && children != null) {
            Enumeration e = children.elements();
            while (e.hasMoreElements()) {
                if (((CheckTreeNode)e.nextElement()).isSelected()) {
                    isSelected = true;
                    break;
                }
            }
        }
        this.isSelected = isSelected;
        if (parent != null) {
            ((CheckTreeNode)parent).notifyParent(isSelected);
        }
    }

    /**
     * The check box shown for this node, set to the node's state.
     */
    public TreeCheckBox getCheck() {
        // The box is synced from isSelected on each call, since the node's state changes without
        // the box being told.
        check.setSelected(isSelected);
        return check;
    }

    public TreeLabel getLabel() {
        return label;
    }

    /**
     * Whether the point x,y falls on this node's check box, for a node drawn in
     * the given row bounds (the box sits at the row's left edge).
     */
    public boolean checkBoxHit(int x, int y, Rectangle rowBounds) {
        if (rowBounds == null) {
            return false;
        }
        // Only the box's preferred width is tested, from the row's left edge, right edge
        // exclusive. For a row at x 40 with a 20-pixel box, x from 40 to 59 hits, at any y within
        // the row's height.
        int width = check.getPreferredSize().width;
        return x >= rowBounds.x && x < rowBounds.x + width
            && y >= rowBounds.y && y < rowBounds.y + rowBounds.height;
    }

    /**
     * Adds the checked items below this node to the list.
     */
    public abstract void getCheckedList(ArrayList list, boolean isSelected);

    /**
     * Frees the resources held by this node.
     */
    public void freeResources() {
        // After this, getCheck and checkBoxHit with non-null bounds throw NullPointerException,
        // and getLabel returns null.
        check = null;
        label = null;
    }

    /**
     * The check box drawn for a node.
     */
    public static class TreeCheckBox extends JCheckBox {
        public TreeCheckBox() {
            // The colour is read once, when the box is made.
            setBackground(UIManager.getColor("Tree.textBackground"));
        }
    }

    /**
     * The label drawn for a node; shows the tree's selection and focus.
     */
    public static class TreeLabel extends JLabel {
        private boolean isSelected = false;
        private boolean hasFocus   = false;

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }

        public void paint(Graphics g) {
            String str = getText();
            // Background and focus border are drawn only for a non-empty text; the foreground
            // below is set either way.
            if (str != null && str.length() > 0) {
                Color bColor = isSelected ? UIManager.getColor("Tree.selectionBackground")
                                          : UIManager.getColor("Tree.textBackground");
                g.setColor(bColor);
                g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
                if (hasFocus) {
                    g.setColor(UIManager.getColor("Tree.selectionBorderColor"));
                    // drawRect covers width+1 by height+1 pixels, so width-1 and height-1 keep the
                    // border inside the label.
                    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
                }
            }
            // The foreground must be set before super.paint, which draws the text with it.
            setForeground(isSelected ? UIManager.getColor("Tree.selectionForeground")
                                     : UIManager.getColor("Tree.textForeground"));
            super.paint(g);
        }
    }
}
