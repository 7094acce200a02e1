/*
 * Shows a borderless window centred on the screen and sized to a given image, which it paints at
 * its top-left corner; the window becomes visible as soon as it is constructed.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JWindow;

/**
 *
 *	Shows the Install splash screen
 *
 **/
public class InstallSplash extends JWindow {
	private Image splashImage;
	private int imgWidth, imgHeight;
	private final static int BORDERSIZE = 0;

	/*
	 * Creates an instance for the splash screen.
	 */
	public InstallSplash(Image splashImage) {
		// A null image returns before sizing or showing, so the window stays hidden.
		if (splashImage == null)
			return;

		this.splashImage = splashImage;
		imgWidth = this.splashImage.getWidth(this);
		imgHeight = this.splashImage.getHeight(this);
		
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		int width = imgWidth + BORDERSIZE;
		int height = imgHeight + BORDERSIZE;
		// Centres the window: a 400x300 image on a 1024x768 screen lands at (312, 234).
		setBounds((screenDim.width - width) / 2, (screenDim.height - height) / 2, width, height);
		
		setVisible(true);
	}

	/*
	 * Draw the splash screen into the window.
	 */
	public void paint(Graphics g)   {
		g.drawImage(splashImage, 0, 0, imgWidth, imgHeight, this);
	}
}
