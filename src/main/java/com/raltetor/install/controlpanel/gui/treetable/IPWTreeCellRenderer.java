/*
 * Draws each row of a tree of IPWTreeNode values as one reused panel that holds the node's check
 * box and label, in the same way as CheckTreeCellRenderer. Each call clears the panel, takes and
 * styles the node's components and adds them back. getPreferredSize and doLayout then place the
 * two side by side, with the shorter one centred vertically.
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

public class IPWTreeCellRenderer extends JPanel implements TreeCellRenderer {
    protected CheckTreeNode.TreeCheckBox  check;
    protected CheckTreeNode.TreeLabel     label;
    public IPWTreeCellRenderer() {
        super();
        // No layout manager is used; doLayout places the children.
        this.setLayout(null);
    }
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus)
    {
        String stringValue = tree.convertValueToText( value, selected, expanded, leaf, row, hasFocus );
        this.setEnabled( tree.isEnabled() );
        // The panel is shared by all rows, so the last row's components are cleared first.
        this.removeAll();
        // The value must be an IPWTreeNode, or the cast throws ClassCastException.
        check = ((IPWTreeNode)value).getCheck();
        label = ((IPWTreeNode)value).getLabel();
        label.setFont( new Font(Install.currentFont,Font.PLAIN, tree.getFont().getSize() ) );
        label.setText( stringValue );
        label.setSelected( selected );
        label.setFocus( hasFocus );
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
    public Dimension getPreferredSize() {
        // Width is the sum of the two widths and height is the larger height; a row must be
        // rendered first.
        Dimension dCheck = check.getPreferredSize();
        Dimension dLabel = label.getPreferredSize();
        return new Dimension( dCheck.width+dLabel.width, Math.max( dCheck.height, dLabel.height ) );
    }
    public void doLayout() {
        Dimension dCheck = check.getPreferredSize();
        Dimension dLabel = label.getPreferredSize();
        int yCheck = 0;
        int yLabel = 0;
        // The shorter component is offset by half the height difference; for example, heights 16
        // and 20 give an offset of 2.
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

    public void setBackground(Color color) {
        // A look-and-feel default colour becomes null, so the panel uses its parent's background.
        if ( color instanceof ColorUIResource ) {
            color = null;
        }
        super.setBackground( color );
    }
   static Class unitTestClass;
 /**
  * Class.forName wrapper that raises NoClassDefFoundError instead of the checked exception.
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
