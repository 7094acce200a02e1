/*
 * Shows a borderless window that holds only the given image, centered on the screen at the image's
 * own size. A null image yields a window that is never sized or shown.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JWindow;

public class InstallSplash
    extends JWindow
{
    private Image splashImage;
    private int imgWidth;
    private int imgHeight;

    private static final int BORDERSIZE = 0;

    public InstallSplash(Image splashIreq) {
        if (splashIreq == null) {
            return;
        }

        splashImage = splashIreq;

        imgWidth = splashImage.getWidth(this);
        imgHeight = splashImage.getHeight(this);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension scrnDimension = toolkit.getScreenSize();

        // Example: a 1920 by 1080 screen and a 400 by 300 image give left 760 and top 390.
        int left = (scrnDimension.width - (imgWidth + BORDERSIZE)) / 2;
        int top = (scrnDimension.height - (imgHeight + BORDERSIZE)) / 2;
        int width = (imgWidth + BORDERSIZE);
        int height = (imgHeight + BORDERSIZE);

        this.setBounds(left, top, width, height);

        this.setVisible(true);

        this.repaint();
    }

    /**
     * Overrides the whole paint, drawing only the image at its stored size with no background
     * fill.
     */
    public void paint(Graphics g) {

        g.drawImage(splashImage, 0, 0, imgWidth, imgHeight, this);

    }

}
