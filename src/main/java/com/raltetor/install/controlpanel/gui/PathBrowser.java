/*
 * Shows a label above an editable combo box of paths, with a browse button on its right. The
 * button opens a file chooser limited to files or to directories by browseType. An approved choice
 * is appended to the path list if it is new, then selected. The combo's tool tip follows the
 * selection so a long path can be read in full, and getPath returns whatever the combo's editor
 * currently holds.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class PathBrowser extends JPanel
{
   private JLabel pathLabel = null;
   private Vector pathList = new Vector();
   private JComboBox pathCombo = null;
   private CPPushButton browseButton = null;
   /**
    * Any value other than DIR_ONLY makes the chooser accept files only.
    */
   private int browseType = FILE_ONLY;

   public static final int FILE_ONLY = 0;
   public static final int DIR_ONLY = 1;

   public PathBrowser( String labelName, int browseType )
   {
      super();
      this.browseType = browseType;

      pathLabel = new JLabel( labelName );
      // The combo box is built over pathList, so paths appended to that Vector in addPath show up
      // as combo items.
      pathCombo = new JComboBox( pathList );
      browseButton = new CPPushButton( "browse", new AbstractAction()
      {
         public void actionPerformed( ActionEvent evt )
         {
            JButton b = (JButton)evt.getSource();
            // Clears the rollover highlight before the modal chooser opens.
            b.getModel().setRollover( false );
            pathButtonClicked();
         }
      });

      // Display full path in tool tip when one is selected.
      pathCombo.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent evt )
         {
            pathCombo.setToolTipText(
                  (String)pathCombo.getSelectedItem() );
         }
      });

      pathCombo.setEditable( true );
      pathCombo.setBackground( Color.white );
      layoutChildren();

      // Keeps the inherited maximum width but caps the height at 25 pixels.
      Dimension d = getMaximumSize();
      d.height = 25;
      setMaximumSize( d );
   }

   private void layoutChildren()
   {
      setLayout( new BorderLayout( 5, 5 ) );
      setOpaque( false );
      setBorder( new EmptyBorder( 0, 100, 15, 100 ) );

      pathLabel.setForeground( Color.black );
      add( pathLabel, BorderLayout.NORTH );

      JPanel comboPanel = new JPanel();
      comboPanel.setBorder( new EmptyBorder( 0, 20, 0, 20 ) );
      comboPanel.setOpaque( false );
      comboPanel.setLayout( new BoxLayout( comboPanel, BoxLayout.Y_AXIS ) );
      // The glue above and below centres the combo box vertically within its strip.
      comboPanel.add( Box.createVerticalGlue() );
      comboPanel.add( pathCombo );
      comboPanel.add( Box.createVerticalGlue() );
      add( comboPanel, BorderLayout.CENTER );

      browseButton.setToolTipText( "Click here to browse for a path." );
      add( browseButton, BorderLayout.EAST );
   }

   final void pathButtonClicked()
   {
      JFileChooser fc = new JFileChooser();
      if ( browseType == DIR_ONLY ) {
         fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
         fc.setFileFilter( new DirectoryFilter( this ) );
      } else {
         fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
      }
      // Cancelling or closing the chooser leaves the list and selection untouched.
      if ( fc.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ) {
         String path = fc.getSelectedFile().getAbsolutePath();
         addPath( path );
         // Selecting again matters for duplicates: addPath ignores a path already in the list, and
         // this line still makes it the current choice.
         pathCombo.setSelectedItem( path );
      }
   }

   public String getPath()
   {
      // Reads the editor rather than the selected item, so text the user typed but never committed
      // is returned too.
      return (String)pathCombo.getEditor().getItem();
   }

   public void addPath( String path )
   {
      if ( !pathList.contains( path ) ) {
         pathList.addElement( path );
         // Selects the item just appended, which is the last one; with two paths listed the count
         // becomes three and index 2 is chosen.
         pathCombo.setSelectedIndex( pathCombo.getItemCount() - 1 );
      }
   }

   // FileFilter accepting directories only
   private static class DirectoryFilter extends FileFilter
   {
      private final PathBrowser pathBrowser;

      // Constructor
      public DirectoryFilter( PathBrowser pathBrowser )
      {
         this.pathBrowser = pathBrowser;
      }

      // FileFilter abstract methods
      public boolean accept( File f ) {
         // Lets only directories through, so the chooser lists no plain files in directory mode.
         if ( f.isDirectory() )
            return true;
         else
            return false;
      }

      public String getDescription() { return "Directory"; }
   }

}
