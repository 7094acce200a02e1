/*
 * Provides an abstract white panel whose BorderLayout holds one instruction area at the top, one
 * content area in the centre and one navigation area at the bottom. Each slot is filled through
 * its setter, which first removes the panel previously set for that slot. Locator queries go to
 * the current content area, and subclasses decide through okToExit whether the page may be left.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

public abstract class PageArea extends JPanel implements ButtonNavArea.Listener
{
   protected InstructArea curInstructArea = null;
   protected ContentArea  curContentArea  = null;
   protected NavArea      curNavArea      = null;
   protected AppArea      appArea         = null;

   public PageArea( AppArea appArea )
   {
      super( new BorderLayout() );
      setBackground( Color.white );

      this.appArea = appArea;
   }

   protected void setInstructArea( InstructArea p )
   {
      if ( curInstructArea != null )
         remove( curInstructArea );
      curInstructArea = p;
      add( p, BorderLayout.NORTH );
   }

   protected void setContentArea( ContentArea p )
   {
      if ( curContentArea != null )
         remove( curContentArea );
      curContentArea = p;
      add( p, BorderLayout.CENTER );
   }

   protected void setNavArea( NavArea p )
   {
      if ( curNavArea != null )
         remove( curNavArea );
      curNavArea = p;
      add( p, BorderLayout.SOUTH );
      // A button navigation area gets its default focus as soon as it is installed; other
      // navigation areas are left as they are.
      if ( curNavArea instanceof ButtonNavArea )
         ((ButtonNavArea)curNavArea).setFocusDefault();
   }

   // Gives the default focus back to the button navigation area, if any.
   public void setButtonNavFocus()
   {
      if ( curNavArea instanceof ButtonNavArea )
         ((ButtonNavArea)curNavArea).setFocusDefault();
   }

   public String getScreenTitle() { return null; }

   public String getLocator()
   {
      if ( curContentArea != null )
         return curContentArea.getLocator();
      else
         return null;
   }

   public abstract boolean okToExit();
}
