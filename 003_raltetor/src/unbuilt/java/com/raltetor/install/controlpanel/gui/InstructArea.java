/*
 * Builds a white panel with an optional bold heading at the top and an optional plain subheading
 * at the bottom, and keeps itself out of keyboard focus.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel showing a major and a minor instruction line.
 **/
public class InstructArea extends JPanel {
	private JLabel majorLabel = null;
	private JLabel minorLabel = null;

    public InstructArea ()
    {
      super(new BorderLayout());

      setBackground(Color.white);
    }

    public InstructArea (String major, String minor)
    {
    	// The no-argument constructor sets the BorderLayout and white background first; a null
    	// major or minor line leaves that slot empty.
    	this();

    	if (major != null)
    	{
    		majorLabel = new JLabel (major.toString());
    		majorLabel.setForeground(Color.black);
    		majorLabel.setFont(new Font("Lucida Sans Regular", Font.BOLD, 24));
    		majorLabel.setBorder(new EmptyBorder(10, 10, 0, 0));
    		add(majorLabel, BorderLayout.NORTH);
    	}

    	if (minor != null)
    	{
    		minorLabel = new JLabel (minor.toString());
    		minorLabel.setFont(new Font("Lucida Sans Regular", Font.PLAIN, 14));
    		// Indents the subheading 25 pixels, further than the heading's 10, with 10 pixels of
    		// space below it.
    		minorLabel.setBorder(new EmptyBorder(0, 25, 10, 0));
    		add(minorLabel, BorderLayout.SOUTH);
    	}
    }

    /*
     * Force this panel to be an unfocusable component.
     */
    public boolean isFocusable() {
    	// Returning false means the panel never takes focus, so focus traversal skips it.
    	return false;
    }
}
