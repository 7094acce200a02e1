/*
 * Builds a single-row status bar of three bevelled panes, each holding one label and addressed by
 * the constants 1 to 3. setStatusPane and getStatusPaneText route text to or from the chosen pane.
 * setBusyIcon sets or clears an icon on the third pane's label.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**************************************************************************
* Purpose: At the last row of InstallGUI, this class provides three status
*          regions (a one row "window" if you would).
*
**************************************************************************/
public class StatusArea extends JPanel
{

   // Statics ...
     
   public static final int STATUSPANE1 = 1;
   public static final int STATUSPANE2 = 2;
   public static final int STATUSPANE3 = 3;
  
   // Instance vars ...
   
   private StatusPane statusPane1 = null;
   private StatusPane statusPane2 = null;
   private StatusPane statusPane3 = null;



  /*------------------------------------------------------------------------
   * StatusArea ()
   *   Constructor ... create it, do one major layout operation since the 
   *    borders and stuff won't change
   *------------------------------------------------------------------------*/

  public StatusArea()
  {
    // BorderLayout lets the middle pane stretch while the outer two keep their preferred widths.
    super(new BorderLayout());
    
    // The constraint given here places each label inside its own pane: it fills panes 1 and 3 at
    // CENTER and sits at the west edge of pane 2.
    statusPane1 = new StatusPane(this, BorderLayout.CENTER);
    statusPane2 = new StatusPane(this, BorderLayout.WEST);
    statusPane3 = new StatusPane(this, BorderLayout.CENTER);

    // Pane 1 goes to the west, pane 2 to the center and pane 3 to the east of the status bar.
    add(statusPane1, BorderLayout.WEST);
    add(statusPane2, BorderLayout.CENTER);
    add(statusPane3, BorderLayout.EAST);
  }



  /*------------------------------------------------------------------------
   * setStatusPane ()
   *------------------------------------------------------------------------*/

  public void setStatusPane(int aPane, String aString)
  {
    // Any number other than the three constants is ignored.
    switch (aPane)
    {
      case STATUSPANE1 : { statusPane1.setInfoLabel(aString); break; }
      case STATUSPANE2 : { statusPane2.setInfoLabel(aString); break; }
      case STATUSPANE3 : { statusPane3.setInfoLabel(aString); break; }
    }
  }
  
   
  /*------------------------------------------------------------------------
   * getStatusPaneText ()
   *------------------------------------------------------------------------*/

  public String getStatusPaneText(int aPane)
  {
    // Stays null when the number is not one of the three constants.
    String text = null;
    
    switch (aPane)
    {
      case STATUSPANE1 : { text =  statusPane1.getInfoLabel(); break; }
      case STATUSPANE2 : { text =  statusPane2.getInfoLabel(); break; }
      case STATUSPANE3 : { text =  statusPane3.getInfoLabel(); break; }
    }
    
    return text;
  }
  
  
  
  /*------------------------------------------------------------------------
   * setBusyIcon ()
   *------------------------------------------------------------------------*/

  public void setBusyIcon(boolean aFlag)
  {
    // The icon is looked up by file name on every call. Passing false removes it and leaves any
    // text in pane 3.
    if (aFlag == true)
    {
      // Set icon ...
      
      ImageIcon icon = InstallGUI.getImageIcon("CPBusyIcon.gif");
      statusPane3.setInfoIcon(icon);
    }
    else 
    {
      statusPane3.setInfoIcon(null);
    }
  }
  


  /***************************************************************************
   * Inner Class: StatusPane
   * Purpose: A status "pane" within the status area
   ***************************************************************************/

  private static class StatusPane extends JPanel
  {
    /**
     * Owning status area; the pane itself wraps one label inside a lowered bevel with 3 by 10
     * pixel padding.
     */
    private final StatusArea owner;
    private JLabel infoLabel = null;


    /*-----------------------------------------------------------------------
     * StatusPane ()
     * Constructor: Sets layout, colors, etc. that won't change.
     *-----------------------------------------------------------------------*/

    public StatusPane(StatusArea aOwner, Object aConstraint)
    {
      // Super ...

      super(new BorderLayout());

      // Params ...

      owner = aOwner;

      // Defaults ...

      infoLabel      = null;

      // Border ...

      setBorder(new CompoundBorder(new BevelBorder(BevelBorder.LOWERED),
                                   new EmptyBorder(3, 10, 3, 10)));

      // Info label ...

      infoLabel = new JLabel();
      // All status text uses 11 point plain in the installer's current font.
      infoLabel.setFont(new Font(Install.currentFont, Font.PLAIN, 11));
      infoLabel.setForeground(Color.black);
      // aConstraint is the BorderLayout position of the label within this pane.
      add(infoLabel, aConstraint);
    }



    /*-----------------------------------------------------------------------
     * setInfoLabel ()
     *-----------------------------------------------------------------------*/

    public void setInfoLabel(String aString)
    {
      infoLabel.setText(aString);
    }

    
    
    /*-----------------------------------------------------------------------
     * getInfoLabel ()
     *-----------------------------------------------------------------------*/

    public String getInfoLabel()
    {
       return infoLabel.getText();
    }
   
    

    /*-----------------------------------------------------------------------
     * setInfoIcon ()
     *-----------------------------------------------------------------------*/

    public void setInfoIcon(ImageIcon aIcon)
    {
      // The icon shares the label with the text, so it appears beside it; null clears it.
      infoLabel.setIcon(aIcon);
    }
    

  }

  
  
 }
