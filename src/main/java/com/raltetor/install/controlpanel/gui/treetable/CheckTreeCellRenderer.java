/*
 * Draws each tree row as a single reused panel that holds the row node's own check box and label,
 * placed by hand. For each row, getTreeCellRendererComponent clears the panel, takes the two
 * components from the CheckTreeNode value, sets the label's font, text, selection, focus and icon,
 * and adds both back. getPreferredSize and doLayout then size the panel and put the two components
 * side by side, with the shorter one centred vertically.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

public class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer {
    protected CheckTreeNode.TreeCheckBox  check;
    protected CheckTreeNode.TreeLabel     label;
    public CheckTreeCellRenderer() {
        super();
        // No layout manager is used; doLayout places the children itself.
        this.setLayout(null);

    }
    /**
     *  Returns this JPanel containing the TreeCheckBox and the TreeLabel
     */
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus)
    {
        // The row text comes from the tree's own conversion of the node value.
        String stringValue = tree.convertValueToText( value, selected, expanded, leaf, row, hasFocus );
        this.setEnabled( tree.isEnabled() );
        // The same panel is returned for every row, so the previous row's components must be
        // removed before this node's are added.
        this.removeAll();
        // The value must be a CheckTreeNode, or the cast throws ClassCastException.
        check = ((CheckTreeNode)value).getCheck();
        label = ((CheckTreeNode)value).getLabel();
        label.setFont( new Font(Install.currentFont,Font.PLAIN, tree.getFont().getSize() ) );
        label.setText( stringValue );
        label.setSelected( selected );
        label.setFocus( hasFocus );
        // The icon comes from the current look and feel: leaf, open folder or closed folder.
        if ( leaf ) {
            label.setIcon( UIManager.getIcon( "Tree.leafIcon" ) );
        } else if ( expanded ) {
            label.setIcon( UIManager.getIcon( "Tree.openIcon" ) );
        } else {
            label.setIcon( UIManager.getIcon( "Tree.closedIcon" ) );
        }
        this.add( check );
        this.add( label );
        return this;
    }
    /**
     *  Returns the default size of this component: the summed widths
     *  and the larger height of the TreeCheckBox and the TreeLabel
     *  that reside in this CheckTreeCellRenderer.
     */
    public Dimension getPreferredSize() {
        // Reads the components from the last rendered row, so at least one row must be rendered
        // before this is called.
        Dimension dCheck = check.getPreferredSize();
        Dimension dLabel = label.getPreferredSize();

        return new Dimension( dCheck.width+dLabel.width, Math.max( dCheck.height, dLabel.height ) );
    }
    /**
     *  Positions this CheckTreeCellRenderer using its
     *  TreeCheckBox and TreeLabel preferred sizes.
     */
    public void doLayout() {
        Dimension dCheck = check.getPreferredSize();
        Dimension dLabel = label.getPreferredSize();
        int yCheck = 0;
        int yLabel = 0;

        // For example, a 13-pixel check box beside a 17-pixel label sits at y = 2 with the label
        // at 0; when the heights are equal, both sit at 0.
        if ( dCheck.height < dLabel.height ) {
            yCheck = (dLabel.height - dCheck.height)/2;
        } else {
            yLabel = (dCheck.height - dLabel.height)/2;
        }

        check.setLocation( 0, yCheck );
        check.setBounds( 0, yCheck, dCheck.width, dCheck.height );
        label.setLocation( dCheck.width, yLabel );
        label.setBounds( dCheck.width, yLabel, dLabel.width, dLabel.height );
    }
    /**
     *  Ignores default UI-resource colors.
     */
    public void setBackground(Color color) {
        // A look-and-feel default colour is replaced by null, so the panel takes its parent's
        // background.
        if ( color instanceof ColorUIResource ) {
            color = null;
        }
        super.setBackground( color );
    }

	/**
	 *Frees up resources that have been allocated for use by this object
	 */
	public void freeResources(){
      // Drops the references; sizing or layout before the next row is rendered would then fail.
      check = null;
      label = null;
	}
   static Class unitTestClass;
 /**
  * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError with the same
  * message.
  */
 static Class classForName(String className) 
 {
 try {
  return Class.forName(className);
 } 
 catch (ClassNotFoundException e) 
 {
  throw new NoClassDefFoundError(e.getMessage());
 }
}
}
