/*
 * A Swing frame that reports each size change to the RichUIDialog singleton, lets bound properties
 * override its preferred width and height separately, and forwards view queries to
 * TestHooksServer's static methods.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;

public class TK_Frame extends JFrame
{
    public void setSize(Dimension size)
    {
        super.setSize(size);
        // Runs after the superclass call, so the singleton is notified once the new size is
        // already applied.
        RichUIDialog.getInstance().sizeSet();
    }

    public Dimension getPreferredSize()
    {
        Dimension size=super.getPreferredSize();
        // A result of -1 means the property is unset and the computed width stays. For example,
        // preferredWidth 640 with no height property gives 640 by the computed height.
        int i=BoundProperties.boundProperties.lookupIntProperty(".preferredWidth",-1,"TKD018","preferred width value");
        if(i!=-1) size.width=i;

        i=BoundProperties.boundProperties.lookupIntProperty(".preferredHeight",-1,"TKD019","preferred height value");
        if(i!=-1) size.height=i;
        return size;
    }

    /**
     * Each view accessor below returns TestHooksServer's answer unchanged.
     */
    public String[] getAllImgViews()
    { return TestHooksServer.getAllImgViews(); }

    public String[] getAllTkInlineViews()
    { return TestHooksServer.getAllTkInlineViews(); }

    public String[] getAllViews()
    { return TestHooksServer.getAllViews(); }

    public int getViewIndex(String viewNameStr)
    { return TestHooksServer.getViewIndex(viewNameStr); }

    public Rectangle getViewRect(String viewNameStr)
    { return TestHooksServer.getViewRect(viewNameStr); }

    public String getViewRectAsString(String viewNameStr)
    { return TestHooksServer.getViewRectAsString(viewNameStr); }

    public String getViewText(String viewNameStr)
    { return TestHooksServer.getViewText(viewNameStr); }

    public String[] getViewShape(String viewNameStr)
    { return TestHooksServer.getViewShape(viewNameStr); }

}
