package com.raltetor.install.controlpanel.gui;

import java.awt.Color;

import javax.swing.JPanel;

/**
  * Provides the content area for the installer application. Each 
  * panel of the GUI is derived from this class.
  */
public abstract class ContentArea extends JPanel {

   /** Instructions text about major topic for panel. */
   protected String majorInst = null;

   /** additional instruction text about topic for panel. */
   protected String minorInst = null;

   /** Defines which buttons are allowed on this screen. */
   protected ButtonNavArea.Configuration buttonConfig = null;

   /**
     * Constructor.
     * 
     * @param majorInst major instruction text for panel
     * @param minorInst instruction text following major text
     */
   public ContentArea(String majorInst, String minorInst) {

      setBackground(Color.white);
      this.majorInst = majorInst;
      this.minorInst = minorInst;
      // Without an explicit layout, this panel gets a Configuration built with its default
      // constructor.
      this.buttonConfig = new ButtonNavArea.Configuration();
   }

   /**
     * Constructor.
     * 
     * @param majorInst major instruction text for panel
     * @param minorInst instruction text following major text
     */
   public ContentArea(String majorInst, String minorInst,
                      ButtonNavArea.Configuration buttonConfig) {

      setBackground(Color.white);
      this.majorInst = majorInst;
      this.minorInst = minorInst;
      // The configuration is stored without checking; a null here reaches getNavButtons() callers
      // unchanged.
      this.buttonConfig = buttonConfig;
   }

   /**
     * Flag indicating whether or not panel is in a valid state for exit.
     *
     * @return true if valid, otherwise, false
     */
   public abstract boolean isValidExitState();
   
   /**
     * Hook for snapping the panel back to a specific state; does nothing
     * by default.
     */
    public void resetScreen() {}

    
   /**
     * Text intended for title bar describing overall window that contains this 
     * content area. Ideally, this
     * would be a fairly short title.
     * 
     * @return title text
     */
   public abstract String getScreenTitle();

   /**
     * Returns the locator of this content form.
     * 
     * @return Locator of each content form
     */
   public abstract String getLocator();

   /**
     * Returns the value of majorInst.
     */
   public String getMajorInst() {
      return majorInst;
   }

   /**
     * Returns the value of minorInst.
     */
   public String getMinorInst() {
      return minorInst;
   }      
   
   /**
     * Returns the button configuration requested by this panel.
     */
   public ButtonNavArea.Configuration getNavButtons()  {
      return buttonConfig;
   }      
   
}
