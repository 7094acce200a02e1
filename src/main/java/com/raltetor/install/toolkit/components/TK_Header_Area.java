/*
 * Builds a header banner from two panels stacked by OverlayLayout: a transparent panel holding two
 * corner images at its left and right edges, above a dark blue panel that shows the header text in
 * white along its bottom. A spacer on the left of the text panel keeps the text clear of the left
 * image and gives the header its height.
 */
package com.raltetor.install.toolkit.components;

import com.raltetor.install.controlpanel.gui.InstallGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * A graphical header component. It overlays the corner logo
 * graphics on top of a panel holding the nav locator text.
 */

public class TK_Header_Area extends JPanel {
	private ImageIcon rightCorner_ii;
	private Dimension spacerDimension; // The dimension for the spacer left of the header label
    private JLabel spacer;
	private JPanel locatorPanel;
	private JLabel locatorLabel;
    private ImageIcon mentorlogo;
    private Font font = new Font("Lucida Sans Regular", Font.PLAIN, 20);
    private String header;

    public TK_Header_Area(String header) {
        setLayout(new OverlayLayout(this));
        this.header = header;

        JPanel cornerPanel = new JPanel(new BorderLayout());
        cornerPanel.setBackground(Color.white);
        // Not opaque, so the blue text panel beneath stays visible around the images.
        cornerPanel.setOpaque(false);

        mentorlogo = InstallGUI.getImageIcon("tk_fullCornerLogo.gif");
        rightCorner_ii = InstallGUI.getImageIcon("rightCorner.gif");
        JLabel corner = new JLabel(rightCorner_ii);
        corner.setOpaque(false);
        JLabel mentorLogo = new JLabel(mentorlogo);
        mentorLogo.setOpaque(false);
        cornerPanel.add(corner, BorderLayout.EAST);
        cornerPanel.add(mentorLogo, BorderLayout.WEST);
        add(cornerPanel);

        locatorPanel = new JPanel(new BorderLayout());
        locatorPanel.setBackground(new Color(0x25466B));

        locatorLabel = new JLabel();
        locatorLabel.setFont(font);
        locatorLabel.setForeground(Color.white);
        locatorLabel.setText(header);

        JPanel locatorPanel2 = new JPanel(new BorderLayout());
        locatorPanel2.setOpaque(false);
        locatorPanel2.add(locatorLabel, BorderLayout.SOUTH);
        locatorPanel.add(locatorPanel2, BorderLayout.CENTER);

        spacer = new JLabel();
        // Width is fixed at 160 and height matches the left image, so the text panel is at least
        // as tall as the logo.
        spacerDimension = new Dimension(160, mentorlogo.getIconHeight());
        spacer.setPreferredSize(spacerDimension);

        locatorPanel.add(spacer, BorderLayout.WEST);
        add(locatorPanel);
    }

    public int getHeaderMinWidth() {
        if (header == null) return 0;
        // Measures the text passed to the constructor, not any later text from setHeader; for
        // example, a 100-pixel string gives 300.
        return 200+locatorLabel.getFontMetrics(font).stringWidth(header);
    }

    public void setHeader(String header) {
        locatorLabel.setText(header);
    }

    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // Keeps the overlay's height but takes the width from the text panel alone, so the corner
        // images do not widen the header.
        dim.width = locatorPanel.getPreferredSize().width;
        return dim;
    }
}
