/*
 * Builds a modal dialog that lists messages from installation scripts, taken from four lists:
 * errors, warnings, notices and more warnings. buildContent turns each message into a JLabel with
 * an icon chosen by its list, and puts the labels into a JList whose items are drawn by
 * IconCellRenderer. When all four lists are empty or null, it shows a single "No messages" label
 * instead. The dialog is centred on the application window and closed only through a one-button
 * navigation area, whose ButtonPanel hides it. freeResources releases that navigation area once
 * the dialog is finished with.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class CPShowErrorsDlg extends JDialog {

   /**
    * ButtonPanel reaches the dialog through this field to hide it, so it is set before the button
    * panel is built.
    */
   private CPShowErrorsDlg m_thisDlg = null;
   /**
    * This is set to null by freeResources, which is why the activation handler below tests it
    * before use.
    */
   ButtonNavArea bna = null;
   private ButtonNavArea.Configuration cfg = null;
  
   public CPShowErrorsDlg(ArrayList errors, ArrayList warnings, ArrayList notices, ArrayList moreWarnings) {
      // The parent is the application window and modal is true, so once shown the dialog blocks
      // input to that window until it is hidden.
      super(InstallGUI.getApp(), "Scripting Errors and Information", true);
      
      // Closing from the window frame has no effect, so the navigation button is the only way the
      // user can dismiss the dialog.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      m_thisDlg = this;
            
      JPanel p = new JPanel(new BorderLayout());
      p.setBackground(Color.white);
      p.setBorder(new EmptyBorder(10, 20, 0, 20));

      // Set Control Panel
      ButtonPanel buttonArea = new CPShowErrorsDlg.ButtonPanel(CPShowErrorsDlg.this);
      buttonArea.setBackground(Color.white);
      bna = new ButtonNavArea();
      // The configuration holds a single button, BTN1, and ButtonPanel hides the dialog whichever
      // selection it reports.
      cfg = new ButtonNavArea.Configuration(10, 
                                            ButtonNavArea.BTN1);
      bna.setButtons(cfg);
      buttonArea.add(bna);       
      p.add(buttonArea, BorderLayout.SOUTH);
      
      InstructArea ia = new InstructArea("Scripting Errors and Information",
                                         "The following lists error and/or informational " +
                                         "messages resulting from installation scripts.");
      p.add(ia, BorderLayout.NORTH);
      p.add(buildContent(errors, warnings, notices, moreWarnings), BorderLayout.CENTER);
      
      // add to content pane of JDialog and render
      getContentPane().add(p);  
      // pack() has to run before positioning, because the centring below reads the packed size
      // from getSize().
      pack();
      
      // Position dialog relative to its parent.
      Rectangle r = InstallGUI.getApp().getBounds();
      Point pt = new Point();
      // This centres the dialog on its parent. For example, a parent at x=100 with width 800 and a
      // dialog width of 400 give 100 + (400 - 200) = 300; a dialog wider than a parent at x=0
      // gives a negative value, which is clamped to 0.
      pt.x = r.x + ((r.width/2) - (getSize().width/2));
      if(pt.x < 0) pt.x = 0;
      pt.y = r.y + ((r.height/2) - (getSize().height/2));
      if(pt.y < 0) pt.y = 0;
      setLocation(pt);
      
      // Each activation queues a focus request with invokeLater, so it runs after the activation
      // event has been handled. The null test covers activations that come after freeResources.
      addWindowListener(new WindowAdapter(){
         public void windowActivated(final WindowEvent evt) {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  if (bna != null)
                     bna.setFocusDefault();
               }
            });
         }
      });
   }
   
   /**
     * Builds the content portion of the dialog. Content portion includes inner
     * panel with error/warning/information messages.
     */
   private JPanel buildContent(ArrayList errors, ArrayList warnings, 
         ArrayList notices, ArrayList moreWarnings) {
      
      // create outer panel
      JPanel m_outerPanel = new JPanel(new BorderLayout());
      m_outerPanel.setOpaque(false);
      m_outerPanel.setBorder(new EmptyBorder(10,20,0,20));
      int i = 0, numErrors = 0, numWarnings = 0, numNotices = 0, 
         numMoreWarnings = 0;

      // A null list counts as zero messages, so its loop below never runs and the list is never
      // read.
      if (errors != null)
         numErrors = errors.size();
      if (warnings != null)
         numWarnings = warnings.size();
      if (notices != null)
         numNotices = notices.size();
      if (moreWarnings != null)
         numMoreWarnings = moreWarnings.size();

      // For example, 2 errors, 1 warning, no notices and 3 more warnings give a total of 6.
      int   total = numErrors + numWarnings + numNotices + numMoreWarnings;

      // If no result messages are available, inform the user.
      if (total <= 0) {
         JLabel tempLabel = new JLabel();
         tempLabel.setFont(new Font("Lucida Sans Regular", Font.PLAIN, 14));
         tempLabel.setForeground(Color.black);
         tempLabel.setOpaque(false);
         tempLabel.setText("No messages at this time.");
         tempLabel.setIconTextGap(20);
         ImageIcon   icon = null;
         icon = InstallGUI.getImageIcon("Exclamation.gif");
         tempLabel.setIcon(icon);
         // wrap label in inner panel
         JPanel m_innerPanel = new JPanel();
         m_innerPanel.setOpaque(false);
         m_innerPanel.setBorder(new EmptyBorder(20,52,10,52));
         m_innerPanel.setLayout(new BorderLayout());
         m_innerPanel.add(tempLabel, BorderLayout.CENTER);
         return m_innerPanel;
      }
      else {
         // A single idx runs across all four loops, so the array is filled in the order errors,
         // warnings, notices, more warnings. With the counts above, slots 0-1 are errors, slot 2
         // is the warning and slots 3-5 are the more warnings.
         final JLabel tempLabel[] = new JLabel[total];
         // create label for each message text string & add to list
         int idx = 0;
         i = 0; 
         while (i < numErrors) {
            tempLabel[idx] = new JLabel();
            tempLabel[idx].setFont(new Font("Lucida Sans Regular", Font.PLAIN, 14));
            tempLabel[idx].setForeground(Color.black);
            tempLabel[idx].setOpaque(false);
            // Each element must be a String, or this cast throws ClassCastException.
            String message = (String)errors.get(i);
            tempLabel[idx].setText(message);
            tempLabel[idx].setIconTextGap(20);
            ImageIcon   icon = null;
            // Errors get Error.gif; both warning lists get Warning.gif and notices get
            // Exclamation.gif.
            icon = InstallGUI.getImageIcon("Error.gif");
            tempLabel[idx].setIcon(icon);
            i++; idx++;
         }
         i = 0;
         while (i < numWarnings) {
            tempLabel[idx] = new JLabel();
            tempLabel[idx].setFont(new Font("Lucida Sans Regular", Font.PLAIN, 14));
            tempLabel[idx].setForeground(Color.black);
            tempLabel[idx].setOpaque(false);
            String message = (String)warnings.get(i);
            tempLabel[idx].setText(message);
            tempLabel[idx].setIconTextGap(20);
            ImageIcon   icon = null;
            icon = InstallGUI.getImageIcon("Warning.gif");
            tempLabel[idx].setIcon(icon);
            i++; idx++;
         }      
         i = 0;
         while (i < numNotices) {
            tempLabel[idx] = new JLabel();
            tempLabel[idx].setFont(new Font("Lucida Sans Regular", Font.PLAIN, 14));
            tempLabel[idx].setForeground(Color.black);
            tempLabel[idx].setOpaque(false);
            String message = (String)notices.get(i);
            tempLabel[idx].setText(message);
            tempLabel[idx].setIconTextGap(20);
            ImageIcon   icon = null;
            icon = InstallGUI.getImageIcon("Exclamation.gif");
            tempLabel[idx].setIcon(icon);
            i++; idx++;
         }
         i = 0;
         while (i < numMoreWarnings) {
            tempLabel[idx] = new JLabel();
            tempLabel[idx].setFont(new Font("Lucida Sans Regular", Font.PLAIN, 14));
            tempLabel[idx].setForeground(Color.black);
            tempLabel[idx].setOpaque(false);
            String message = (String)moreWarnings.get(i);
            tempLabel[idx].setText(message);
            tempLabel[idx].setIconTextGap(20);
            ImageIcon   icon = null;
            icon = InstallGUI.getImageIcon("Warning.gif");
            tempLabel[idx].setIcon(icon);
            i++; idx++;
         }
         // The list items are the JLabels themselves, so a renderer is needed to show their text
         // and icon rather than their toString().
         JList msgsJList = new JList(tempLabel);
         msgsJList.setCellRenderer(new CPShowErrorsDlg.IconCellRenderer());
         
         // create scroll panel
         JScrollPane  m_scrollPane = new JScrollPane(msgsJList);
         // wrap scroll panel in inner panel
         JPanel  m_innerPanel = new JPanel();
         m_innerPanel.setOpaque(false);
         m_innerPanel.setBorder(new EmptyBorder(20,52,10,52));
         m_innerPanel.setLayout(new BorderLayout());
         m_innerPanel.add(m_scrollPane, BorderLayout.CENTER);
               
         return m_innerPanel;
      }
      
   }

   /**
    * Handles display of item icon's.
    */
   static class IconCellRenderer extends JLabel implements ListCellRenderer {
      
      public Component getListCellRendererComponent(JList list, Object value,
                  int index, boolean isSelected, boolean cellHasFocus) {
         // A null or non-JLabel value gets the single shared renderer back unchanged, still
         // showing whatever cell it last drew.
         if (value == null || !(value instanceof JLabel))
            return this;
         
         JLabel lbl = (JLabel)value;
         // Only text and icon are copied from the item label, so the font and colour set on it in
         // buildContent are not what appears.
         setText(lbl.getText());
         setIcon(lbl.getIcon());
         // The colours follow the list's own selection state, so a selected row takes the list's
         // selection colours.
         if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
         }
          else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
         }
         setEnabled(list.isEnabled());
         // Every cell is drawn at 12 points, whatever size the item label was given.
         setFont(new Font("Lucida Sans Regular", Font.PLAIN, 12));
                        
         return this;
      }
      
      public IconCellRenderer(){}
   }
   
   /**********************************************************************
     Utility class: ButtonPanel
     ***********************************************************************/
   static class ButtonPanel extends JPanel implements ButtonNavArea.Listener {                  

      /**
       * selection_type is ignored, and the dialog is only hidden, not disposed.
       */
      public void navButtonSelected(int selection_type) {
         dialog.m_thisDlg.setVisible(false);             
      }
      
      private final CPShowErrorsDlg dialog;

      public ButtonPanel(final CPShowErrorsDlg dlg) {
         super();
         dialog = dlg;
      }
      
   }
   
   
   /**
     * Free up resources or references to any other components.
     */
   public void freeResources() 
   {
      // After the first call both bna and cfg are null, so a later call does nothing.
      if (bna != null)
      {
         bna.freeResources(cfg);
         bna = null;
      } // if

      cfg = null;
   }
      
   static Class unitTestClass;


   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         // The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError
         // with the same message.
         throw new NoClassDefFoundError (ex.getMessage());
      }
   }
}
