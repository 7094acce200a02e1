/*
 * Builds the Products screen as two staggered buttons that start the install or remove products
 * wizard. A click calls doInstallProducts or doRemoveProducts, which hand a prebuilt busy runnable
 * to CPMessageBroker inside a CPExecuteBusyMsg. Only install, and only outside normal session
 * mode, skips the message and runs directly. The runnables cast getParent() to ProductsPageArea
 * and call its start method, so this area must sit directly inside a ProductsPageArea.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;

public class ProductsContentArea extends ContentArea
{
   public static String screenTitle = "Products";
   public static String ipwName = "Install Products";
   public static String rpwName = "Remove Products";
   /**
    * Built once when the class loads, so assigning a new screenTitle later does not change the
    * locator.
    */
   private static String locatorString = InstallGUI.locatorSep + screenTitle;
   private CPPushButton installProductsB = null;

   // Runnables passed to the busy message.
   private final InstallGUI.BusyUIRunnable installRunnable =
                                 new InstallGUI.BusyUIRunnable() {
      // Each runnable is created once with the area and reused for every click.
      protected void codeBlock() { busyDoInstallProducts(); }
   };

   private final InstallGUI.BusyUIRunnable removeRunnable =
                                 new InstallGUI.BusyUIRunnable() {
      protected void codeBlock() { busyDoRemoveProducts(); }
   };

   public void setInitialFocus()
   {
      // Relies on installProductsB, which the constructor always sets; the button is also
      // registered with InstallGUI as the busy focus target.
      installProductsB.requestFocus();
      InstallGUI.setBusyFocus( installProductsB );
   }

   public ProductsContentArea()
   {
      super( screenTitle, new String( " " ) );

      setLayout( new BorderLayout() );

      Box vb = Box.createVerticalBox();

      // installProducts button
      vb.add( Box.createVerticalStrut( 20 ) );
      installProductsB = new CPPushButton( "installProducts",
            new AbstractAction()
      {
         public void actionPerformed( ActionEvent evt )
         {
            JButton b = (JButton)evt.getSource();
            b.getModel().setRollover( false );
            doInstallProducts();
         }
      });
      // Negative insets pull the button content outward by 4 pixels on each side, shrinking its
      // margin below zero.
      installProductsB.setMargin( new Insets( -4, -4, -4, -4 ) );
      installProductsB.setToolTipText(
            "Click here to install or update Mentor Graphics products." );
      installProductsB.setMnemonic( 'I' );

      Box hb = Box.createHorizontalBox();
      // The 60-pixel rigid area here and the 100-pixel one for the remove button indent the second
      // button 40 pixels further right.
      hb.add( Box.createRigidArea( new Dimension( 60, 10 ) ) );
      hb.add( installProductsB );
      hb.add( Box.createHorizontalGlue() );
      vb.add( hb );

      // removeProducts button
      CPPushButton b = new CPPushButton( "removeProducts",
            new AbstractAction()
      {
         public void actionPerformed( ActionEvent evt )
         {
            JButton b = (JButton)evt.getSource();
            b.getModel().setRollover( false );
            doRemoveProducts();
         }
      });
      b.setMargin( new Insets( -4, -4, -4, -4 ) );
      b.setToolTipText(
            "Click here to remove Mentor Graphics products." );
      b.setMnemonic( 'R' );

      hb = Box.createHorizontalBox();
      hb.add( Box.createRigidArea( new Dimension( 100, 10 ) ) );
      hb.add( b );
      hb.add( Box.createHorizontalGlue() );
      vb.add( hb );
      add( vb, BorderLayout.CENTER );
   }

   /**
    * The Products screen never blocks leaving it.
    */
   public boolean isValidExitState( ) { return true; }

   public String getScreenTitle() { return screenTitle; }

   public String getLocator() { return locatorString; }

   final void doInstallProducts()
   {
      // In normal mode the wizard is started through a busy message;
      // otherwise it is started directly.
      if ( InstallationSessionMgr.getInstance().isNormalMode() ) {
         // The message carries installRunnable, whose codeBlock calls busyDoInstallProducts.
         CPMessageBroker.sendMessage( new CPExecuteBusyMsg(
               "Starting Install Products wizard ...", installRunnable ) );
      } else
         busyDoInstallProducts();
   }

   private void busyDoInstallProducts()
   {
      // Throws ClassCastException if the parent is not a ProductsPageArea.
      ProductsPageArea p = (ProductsPageArea)getParent();
      p.startInstallProducts();
   }

   final void doRemoveProducts()
   {
      // Remove has no direct path: it always goes through a busy message, whatever the session
      // mode.
      CPMessageBroker.sendMessage( new CPExecuteBusyMsg(
            "Starting Remove Products wizard ...", removeRunnable ) );
   }

   private void busyDoRemoveProducts()
   {
      ProductsPageArea p = (ProductsPageArea)getParent();
      p.startRemoveProducts();
   }
}
