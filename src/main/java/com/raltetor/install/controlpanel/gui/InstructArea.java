/*
 * Provides a white header panel that takes no focus. It shows an optional large bold title at the
 * top and an optional smaller plain subtitle at the bottom, both in the installer's current font.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class InstructArea
    extends JPanel
{

    private JLabel majorLabel = null;
    private JLabel minorLabel = null;

    public InstructArea() {
        super(new BorderLayout());

        setBackground(Color.white);

    }

    /**
     * Either string may be null, which leaves that label out. The title gets 10-pixel top and left
     * padding; the subtitle is indented 25 pixels with 10 pixels below.
     */
    public InstructArea(String majorStr, String minorStr) {
        this();

        if (majorStr != null) {
            majorLabel = new JLabel(majorStr.toString());
            majorLabel.setForeground(Color.black);
            majorLabel.setFont(new Font(Install.currentFont, Font.BOLD, 24));
            majorLabel.setBorder(new EmptyBorder(10, 10, 0, 0));
            this.add(majorLabel, BorderLayout.NORTH);
        }

        if (minorStr != null) {
            minorLabel = new JLabel(minorStr.toString());
            minorLabel.setFont(new Font(Install.currentFont, Font.PLAIN, 14));
            minorLabel.setBorder(new EmptyBorder(0, 25, 10, 0));
            this.add(minorLabel, BorderLayout.SOUTH);
        }
    }

    /**
     * Returning false keeps focus traversal from stopping on this panel, which only displays text.
     */
    @Override
    public boolean isFocusable() {
        return false;
    }

}
