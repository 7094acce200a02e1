/*
 * Paints one line of text that never asks for extra width: text wider than the component is cut
 * short and ends in '...', and the preferred size is 10 pixels wide by one font line high.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class TK_NonStretchingStaticText extends JComponent 
{
  private String text = "";

  protected void paintComponent(Graphics g) 
  {
    FontMetrics fMetrics = g.getFontMetrics();
    String displayText = getText();
    if (displayText == null)
        return;

    // Truncate the text and append "..." when it doesn't fit the width
    int width = fMetrics.stringWidth(displayText);
    if(width > getWidth())
    {
      // Removes one character at a time, measuring with the ellipsis attached, until the text fits
      // or nothing is left.
      while(width > getWidth() && displayText.length() > 0)
      {
        displayText = displayText.substring(0, displayText.length() - 1);
        width = fMetrics.stringWidth(displayText + "...");
      }
      displayText += "...";
    }

    Rectangle2D bounds = fMetrics.getStringBounds(displayText, g);
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(getForeground());
    // Drawing at minus the bounds' y places the baseline at the ascent, so the text's top meets
    // the component's top.
    g.drawString(displayText, (int) bounds.getX(), -(int) bounds.getY());
  }

  protected void paintBorder(Graphics g) 
  {
  }

  public void setText(String newText) 
  {
    text = newText;
    repaint();
  }

  public String getText() 
  {
    return text;
  }

  public Dimension getPreferredSize() 
  {
    // Falls back to the inherited size when the font metrics cannot be obtained.
    try 
    {
      FontMetrics fMetrics = getFontMetrics(getFont());
      return new Dimension(10, fMetrics.getHeight());
    } 
    catch (Exception exc)
    {
      return super.getPreferredSize();
    }
  }
}
