package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
  * The Envrionment Editor combines a label and a value field.
  */
public class EnvEditor extends JPanel {

   /** This is the label for the environment variable name. */
   private JLabel envLabel;

   /** This is the value of the environment variable. */
   private JTextField envValue;
   
   /** this is the button that when pushed, will show the edit dialog. */
   private CPPushButton editButton;

   /**
     * Construct an EnvEditor.
     */
   public EnvEditor(String label, String value) {
      super();
      
      envLabel = new JLabel(label);
      envValue = new JTextField(value);
      editButton = new CPPushButton("editNav", new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            ((JButton)evt.getSource()).getModel().setRollover(false);
            editButtonClicked();
         }
      });

      layoutChildren();
   }
   
   
   /**
     * Lay out child widgets.
     */
   private void layoutChildren()
   {      
      setLayout (new BorderLayout(5,5));
      setOpaque(false);
      // The 100-pixel side insets keep the row narrow inside wide parents.
      setBorder(new EmptyBorder(5, 100, 20, 100));
      
      envLabel.setForeground(Color.black);
      add(envLabel, BorderLayout.NORTH);
      
      JPanel centerPnl = new JPanel();
      centerPnl.setBorder(new EmptyBorder(7,0,7,0));
      centerPnl.setOpaque(false);

      centerPnl.setLayout(new BoxLayout(centerPnl, BoxLayout.Y_AXIS));
      // Glue above and below centers the single-line field vertically in the row's height.
      centerPnl.add(Box.createVerticalGlue());
      centerPnl.add(envValue);
      centerPnl.add(Box.createVerticalGlue());
      add(centerPnl, BorderLayout.CENTER);
      
      // Negative insets pull the button's margin so its content fills the button.
      editButton.setMargin(new Insets(-2, -2, -2, -2));
      editButton.setToolTipText("Click here to edit the environment setting.");
      add(editButton, BorderLayout.EAST);
   }
   
   /**
     * Edit the environment.
     */
   final void editButtonClicked () {
      CAWEnvEditDlg dlg = new CAWEnvEditDlg(envLabel.getText(),
                                            envValue.getText());
      // The field is updated only on OK; cancel leaves the current text untouched.
      if (dlg.showDialog() == CAWEnvEditDlg.OK) {
         envValue.setText(dlg.getValue());
      } // if
   }

   /**
     * Returns the value of the environment field.
     */
   public String getValue() {
      return envValue.getText();         
   }


   /**
     * Used to load classes for unit testing.
     */
   static Class unitTestClass;


   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError (ex.getMessage());
      }
   }



}
