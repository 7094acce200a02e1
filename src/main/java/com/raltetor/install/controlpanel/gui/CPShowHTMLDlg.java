/*
 * Shows a modal dialog with the given title and description over a read-only HTML view loaded from
 * a URL, in a scroll pane inside a bevel-bordered panel. FocusJEditorPane reads the dialog's
 * m_scrollpane, v_jsb and focusPanel to scroll on arrow, page, home and end keys, and to darken
 * the panel border while it has focus. buildContent sets those fields during construction, before
 * any key or focus event can reach the pane. A page that fails to load is reported through
 * Install.msgout, and the dialog is still built around the empty pane. A one-button navigation
 * area hides the dialog, and freeResources releases it.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class CPShowHTMLDlg extends JDialog {

   private CPShowHTMLDlg m_thisDlg = null;
   ButtonNavArea bna = null;
   private ButtonNavArea.Configuration cfg = null;
   /**
    * FocusJEditorPane swaps the border of this panel to show focus.
    */
   private JPanel focusPanel = null;
   JScrollPane m_scrollpane = null;
   /**
    * This is the vertical bar of m_scrollpane, which the up and down arrow keys move.
    */
   private JScrollBar v_jsb = null;
  
   public CPShowHTMLDlg(String title, String desc, URL htmlurl) {
      super(InstallGUI.getApp(), title, true);
      // Closing from the window frame is ignored, so only the navigation button hides this modal
      // dialog.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      m_thisDlg = this;
      
      JPanel p = new JPanel(new BorderLayout());
      p.setBackground(Color.white);
      p.setBorder(new EmptyBorder(10, 20, 0, 20));
      ButtonPanel buttonArea = new CPShowHTMLDlg.ButtonPanel(CPShowHTMLDlg.this);
      buttonArea.setBackground(Color.white);
      bna = new ButtonNavArea();
      cfg = new ButtonNavArea.Configuration(10, 
                                            ButtonNavArea.BTN1);
      bna.setButtons(cfg);
      buttonArea.add(bna);       
      p.add(buttonArea, BorderLayout.SOUTH);            
      InstructArea ia = new InstructArea(title, desc);
      p.add(ia, BorderLayout.NORTH);
      // This call has to come before any event can reach the pane, because it fills the fields the
      // pane's handlers read.
      JPanel content = buildContent(htmlurl);
      p.add(content, BorderLayout.CENTER);
      
      getContentPane().add(p);  
      pack();
      
      // Position dialog relative to its parent.
      Rectangle r = InstallGUI.getApp().getBounds();
      Point pt = new Point();
      // This centres the dialog on the application window, clamping negative coordinates to 0 as
      // in the error dialog.
      pt.x = r.x + ((r.width/2) - (getSize().width/2));
      if(pt.x < 0) pt.x = 0;
      pt.y = r.y + ((r.height/2) - (getSize().height/2));
      if(pt.y < 0) pt.y = 0;
      setLocation(pt);

      addWindowListener(new WindowAdapter(){
         public void windowActivated(WindowEvent evt) {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  bna.setFocusDefault();
               }
            });
         }
      });
   }
   
   /**
     * Builds the content portion of the dialog. Content portion includes the
     * inner panel with the HTML view.
     */
   private JPanel buildContent(URL url) {      
      // The pane keeps this dialog so its key and focus handlers can reach the scroll pane, scroll
      // bar and focus panel.
      FocusJEditorPane p = new FocusJEditorPane(CPShowHTMLDlg.this);
      p.setEditable(false);
      p.setContentType("text/html");
 
      try {
         // On an IOException the error is reported with code CP0062 and the URL path, and
         // construction continues with the pane left empty.
         p.setPage(url);
      } catch (IOException ex) {
         Install.msgout(6, "CP0062", new StringBuffer("Error Loading URL"),
            new StringBuffer("Error loading URL for viewing."),
            new JTextArea("The following URL could not be opened:\n\n  " + 
               url.getPath() + "\n\nDetails: " + ex.getMessage()));
      }
      m_scrollpane = new JScrollPane(p);
      m_scrollpane.getHorizontalScrollBar().setName(new String("Horizontal Scrollbar"));
      m_scrollpane.getVerticalScrollBar().setName(new String("Vertical Scrollbar"));
      // attempt at handling key events in scroll pane
      v_jsb = m_scrollpane.getVerticalScrollBar();
 
      // The viewport takes the editor's background, so space below a short page matches the page
      // colour.
      m_scrollpane.getViewport().setBackground(p.getBackground());
      focusPanel = new JPanel(new BorderLayout());
      // The preferred size of 400x400 is what pack() uses for the HTML area.
      focusPanel.setPreferredSize(new Dimension(400,400));
      focusPanel.setOpaque(false);
      focusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
      focusPanel.add(m_scrollpane, BorderLayout.CENTER);
      JPanel m_outerPanel = new JPanel(new BorderLayout(0,20));
      m_outerPanel.setOpaque(false);
      m_outerPanel.setBorder(new EmptyBorder(10,20,10,20));
      m_outerPanel.add(focusPanel, BorderLayout.CENTER);
      
      return m_outerPanel;
   }
   
   public static class FocusJEditorPane extends JEditorPane implements FocusListener {
      private Border originalBorder;
      private Border focusBorder;
      private final CPShowHTMLDlg dialog;
      
      public FocusJEditorPane(CPShowHTMLDlg dlg) {
         super();
         
         dialog = dlg;
         
         originalBorder = null;
         focusBorder = null;
         
         addFocusListener(this);
         
      }
         
      /**
       * Navigation keys scroll the viewport directly instead of reaching the editor pane's own
       * handling. Tab is dropped, and all other keys go to the superclass.
       */
      protected void processKeyEvent(KeyEvent e){
         Point pt;
         Rectangle r;
         
         switch (e.getKeyCode()){
               case KeyEvent.VK_DOWN:
                  // This runs for every key event with this code, since the event type is not
                  // checked, and each one moves by one block increment.
                  dialog.v_jsb.setValue(dialog.v_jsb.getValue() + dialog.v_jsb.getBlockIncrement());
                  break;
               case KeyEvent.VK_UP:
                  dialog.v_jsb.setValue(dialog.v_jsb.getValue() - dialog.v_jsb.getBlockIncrement());
                  break;
               case KeyEvent.VK_PAGE_DOWN:
                  // Acting only on release moves the view once per key press. The step is the view
                  // height less 20 pixels.
                  if(e.getID() == KeyEvent.KEY_RELEASED){
                     r = dialog.m_scrollpane.getViewport().getViewRect();
                     pt = dialog.m_scrollpane.getViewport().getViewPosition();
                     pt.y = pt.y + r.height - 20;
                     final int endpt = getHeight() - 1;
                     // For example, with y=100 and a view height of 300, pt.y becomes 380. If the
                     // pane height is 600, endpt is 599; since 380 + 300 - 20 = 660 is at least
                     // 599, pt.y is set to 599.
                     if ((pt.y + r.height - 20) >= endpt)
                        pt.y = endpt;
                     dialog.m_scrollpane.getViewport().setViewPosition(pt);
                     dialog.m_scrollpane.revalidate();
                  }
                  break;
               case KeyEvent.VK_PAGE_UP:
                  if(e.getID() == KeyEvent.KEY_RELEASED){
                     r = dialog.m_scrollpane.getViewport().getViewRect();
                     pt = dialog.m_scrollpane.getViewport().getViewPosition();
                     // For example, with y=100 and a view height of 300, 100 - 300 + 20 = -180,
                     // which is clamped to 0 at the top.
                     pt.y = pt.y - r.height + 20;
                     if (pt.y <0) {
                        pt.y = 0;
                     }
                     dialog.m_scrollpane.getViewport().setViewPosition(pt);
                     dialog.m_scrollpane.revalidate();
                  }
                  break;
               case KeyEvent.VK_HOME:
                  pt = dialog.m_scrollpane.getViewport().getViewPosition();
                  // Home keeps the horizontal position and moves to the top.
                  pt.y = 0;
                  dialog.m_scrollpane.getViewport().setViewPosition(pt);
                  dialog.m_scrollpane.revalidate();
                  break;
               case KeyEvent.VK_END:
                  pt = dialog.m_scrollpane.getViewport().getViewPosition();
                  // End sets the vertical position to the pane's last pixel row.
                  pt.y = getHeight() - 1;
                  dialog.m_scrollpane.getViewport().setViewPosition(pt);
                  dialog.m_scrollpane.revalidate();
                  break;
               default:
                  // Tab events are not passed to the editor pane at all.
                  if (e.getKeyCode() != KeyEvent.VK_TAB)
                     super.processKeyEvent(e);
                  break;
         }
      }

      public void focusGained(FocusEvent e){
         // The original border is captured on the first focus gain only. The matte border reuses
         // that border's insets, so the panel's layout does not shift when the borders swap.
         if (originalBorder == null) {
            originalBorder = dialog.focusPanel.getBorder();
            focusBorder = new MatteBorder(originalBorder.getBorderInsets(dialog.focusPanel), 
               Color.darkGray);
         }
         dialog.focusPanel.setBorder(focusBorder);
      }
      
      public void focusLost(FocusEvent e){
         // Losing focus puts back the border captured on the first gain.
         dialog.focusPanel.setBorder(originalBorder);
      }

   }
   
   /**
    * Button panel.
    */
   static class ButtonPanel extends JPanel implements ButtonNavArea.Listener {                  

      /**
       * Any selection hides the dialog without disposing it.
       */
      public void navButtonSelected(int selection_type) {
         dialog.m_thisDlg.setVisible(false);             
      }
      
      private final CPShowHTMLDlg dialog;
      
      public ButtonPanel(final CPShowHTMLDlg dlg) {
         super();
         dialog = dlg;
      }
      
   }
   
   
   /**
     * Free up resources or references to any other components.
     */
   public void freeResources() 
   {
      // Both fields are null after the first call, so repeated calls leave bna alone.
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
         // ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError with the same
         // message.
         throw new NoClassDefFoundError (ex.getMessage());
      }
   }

}
