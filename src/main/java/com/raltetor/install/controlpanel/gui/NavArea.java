package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

/**
  * Provides the navigation area at the bottom of a page. ButtonNavArea and
  * HomepageNavArea are derived from this class.
  */
public abstract class NavArea extends JPanel {

   /**
     * Constructor.
     */
   public NavArea() {
      // BorderLayout lets subclasses place their buttons by region.
      super(new BorderLayout());
      setBackground(Color.white);
   }
}
