/*
 * Shows an image in an undecorated dialog centred on the screen, then closes it after a set time.
 * MSITK_showSplash builds an instance, uses 5000 ms in place of a non-positive duration and turns
 * any exception into a -1 result. The dialog is kept in a static field so that the static
 * hideSplash, run once by a Swing Timer, can dispose it and then call RichUIDialog.dismiss(false).
 */
package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.toolkit.customdialogs.RichUIDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * This class represents dialog to present splash image.
 * This dialog has no regular window decorations (no title bar, for example).
 */
public class SplashScreenModule {
   private ImageIcon splashImage;
   private JPanel splashPanel;
   private JLabel splashLabel;
   private BorderLayout borderLayout;
   /**
    * Shared with the static hideSplash; each splash call puts a new dialog here and replaces any
    * earlier reference.
    */
   private static JDialog splashDialog;
   private long millis;

   public SplashScreenModule( int millis1 )
   {
	  splashImage = new ImageIcon();
      splashPanel=new JPanel();
      splashLabel=new JLabel();
      borderLayout=new BorderLayout();
	  this.millis = (long)millis1;
      try {
         jbInit();
      }
      catch( Exception e ) {
		  // A failure in jbInit becomes an unchecked exception with no message, which
		  // MSITK_showSplash reports as -1.
		  throw new RuntimeException();
      }
   }

   /**
    * Returns 0 once the dialog is shown and its timer started, and -1 if anything throws; a millis
    * of 0 or -3 becomes 5000.
    */
   public static int MSITK_showSplash( URL pngUrl1, int millis )
   {
	  try {
		  if ( millis <= 0 )
			  millis = 5000;
		  SplashScreenModule splashScreenModule = new SplashScreenModule( millis );
		  splashScreenModule.splash( pngUrl1 );
	  }catch( Exception e ) {
		  return -1;
	  }
      return 0;
   }

   private void jbInit() throws Exception
   {
      splashLabel.setIcon(splashImage);
      splashPanel.setLayout(borderLayout);
      splashPanel.add(splashLabel, BorderLayout.SOUTH);
   }

   private void splash( java.net.URL urlforpngForDialog ) {
      Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      splashDialog = new JDialog();
	  ImageIcon imageIcon = new ImageIcon( urlforpngForDialog );
	  splashLabel.setIcon( imageIcon );
      // ImageIcon reports a width of -1 when its image could not be loaded, so a bad URL throws
      // here and the caller returns -1.
      if (splashLabel.getIcon().getIconWidth() <= 0 )
		  throw new RuntimeException();
      splashDialog.setUndecorated(true);
	  splashDialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	  splashDialog.getContentPane().add( splashPanel, BorderLayout.CENTER);
      splashDialog.pack();
	  // Centres the packed dialog: with a centre point of (960, 540) and a 400 by 300 dialog, the
	  // top-left corner lands at (760, 390).
	  splashDialog.setBounds( centerPoint.x - splashDialog.getWidth() / 2, centerPoint.y - splashDialog.getHeight() / 2, splashDialog.getWidth(), splashDialog.getHeight() );
	  splashDialog.show();
	  // The Timer fires once on the event thread after millis; a repeating one would dismiss the
	  // pages shown after the splash.
	  Timer clockTimer = new Timer( (int)millis, new ActionListener() {
		  public void actionPerformed( ActionEvent evt ) {
			  hideSplash();
		  }
      } );
	  clockTimer.setRepeats( false );
	  clockTimer.start();
   }

   private static void hideSplash()
   {
      // The static dialog is cleared once it is disposed.
      if ( splashDialog != null ) {
		  splashDialog.dispose();
		  splashDialog = null;
	  }
	  RichUIDialog.dismiss( false );
   }


}
