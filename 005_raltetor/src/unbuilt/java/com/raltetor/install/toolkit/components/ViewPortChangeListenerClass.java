/*
 * Switches a scroll pane's lowered bevel border between gray and white according to whether the
 * component is larger than the viewport's visible extent. Each change event repeats this
 * comparison, and then, while RichUIDialog.b is set, it flips the shared flag TK_Header_Area.b.
 */
package com.raltetor.install.toolkit.components;

import com.raltetor.install.toolkit.customdialogs.RichUIDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JViewport;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewPortChangeListenerClass implements ChangeListener 
{
	private TK_ScrollPane scrollPane;
	private JViewport viewPort;
	private Component component;

	public ViewPortChangeListenerClass(TK_ScrollPane p, Component c)
	{
		scrollPane = p;
		viewPort = scrollPane.getViewport();
		component = c;
	}
	
	public void stateChanged(ChangeEvent e)
	{
        boolean bik = TK_Header_Area.b;
        Dimension d = component.getSize();
		Dimension vp = viewPort.getExtentSize();
		
		border:
		{
			if((d.width > vp.width) || (d.height > vp.height))
	        {
				scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
	            // When bik is true, the block continues past the gray border, so white replaces
	            // it.
	            if(!bik) break border;
	        }
			scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white, Color.white));
		}
		if(RichUIDialog.b)
			TK_Header_Area.b = !bik;
    }
}
