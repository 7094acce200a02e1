package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.engine.InstallSession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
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

/**
 * A modal dialog, centered over the application, that lists error, warning,
 * note and detail messages above a navigation button area.
 */
public class CPShowErrorsDlg extends JDialog
{
   // Our own instance
   private CPShowErrorsDlg dialog = null;

   // Reference to our button nav area. We need this root area to be available as
   // we need the instance to push focus state to when we open the dialog.
   private ButtonNavArea buttonNav = null;
   // Our nav button "configuration"
   private ButtonNavArea.Configuration navConfig = null;

   // Decoded resource keys, icon names and layout positions
   private final static String[] messages;

   static {
      String[] encoded = {
         "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", ""
      };
      String[] strings = new String[17];
      for (int index = 0; index < strings.length; index++)
         strings[index] = unmask(encoded[index]);
      messages = strings;
   }

   /**
    * Reverses the XOR mask applied to an encoded string. The first character
    * is always processed, whatever the length.
    *
    * @param value  the encoded string
    * @return the decoded, interned string
    */
   private static String unmask(String value)
   {
      char[] chars = value.toCharArray();
      int j = 0;
      do
      {
         int key;
         switch (j % 5)
         {
         case 0:
            key = 124;
            break;
         case 1:
            key = 72;
            break;
         case 2:
            key = 90;
            break;
         case 3:
            key = 116;
            break;
         default:
            key = 28;
            break;
         }
         chars[j] = (char)(chars[j] ^ key);
         j++;
      }
      while (j < chars.length);
      return new String(chars).intern();
   }

   /**
    * Constructor.
    *
    * @param errors  List containing list of errors.
    * @param warnings List containing list of warnings.
    * @param notes  List containing list of notes.
    * @param details  List containing list of details.
    * @param succeeded whether to append a blank line and a closing message
    * @param operation what operation
    */
   public CPShowErrorsDlg(ArrayList errors, ArrayList warnings, ArrayList notes, ArrayList details, boolean succeeded, int operation)
   {
      super(InstallGUI.getApp(), StringDecoder.decode(messages[12]), true);
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

      dialog = this;

      JPanel tmpPanel = new JPanel(new BorderLayout());
      tmpPanel.setBackground(Color.white);

      ButtonPanel panel = new ButtonPanel();
      panel.setBackground(Color.white);
      buttonNav = new ButtonNavArea(false);
      navConfig =
         new ButtonNavArea.Configuration(10,
            ButtonNavArea.PLACEMENT);
      buttonNav.setButtons(navConfig);
      panel.add(buttonNav);

      tmpPanel.add(panel, messages[15]);
      tmpPanel.add(new InstructArea(StringDecoder.decode(messages[14]), null, false, false), messages[13]);

      tmpPanel.add(buildContent(errors, warnings, notes, details, succeeded, operation), messages[16]);

      getContentPane().add(tmpPanel);
      pack();

      Rectangle bounds = InstallGUI.getApp().getBounds();
      Point dlgLocation = new Point();

      // Center over application bounds
      dlgLocation.x =
         bounds.x + (bounds.width / 2 - getSize().width / 2);

      if (dlgLocation.x < 0)
         dlgLocation.x = 0;

      dlgLocation.y =
         bounds.y + (bounds.height / 2 - getSize().height / 2);

      if (dlgLocation.y < 0)
         dlgLocation.y = 0;
      setLocation(dlgLocation);

      addWindowListener(new WindowAdapter()
         {
            @Override
            public void windowActivated(WindowEvent evt)
            {
               SwingUtilities.invokeLater(new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        if (buttonNav != null)
                           buttonNav.setFocusDefault();
                     }
                  });
            }
         });
   }

   /**
    * Does the layout for the content portion of the UI.
    * 
    * @param errors  a list of error alerts
    * @param warnings  a list of warning alerts
    * @param notes a list of note alerts
    * @param details a list of detail alerts
    * @param succeeded whether to append a blank line and a closing message
    * @param operation what operation
    *
    * @return the panel
    */
   private JPanel buildContent(ArrayList errors, ArrayList warnings, ArrayList notes, ArrayList details, boolean succeeded, int operation)
   {
      // When set, each of the loops below stops after its first entry
      int breakFlag = ContentArea.breakFlag;

      JLabel[] content = null;
      JLabel label = null;
      ImageIcon icon = null;

      JPanel outerPanel = new JPanel(new BorderLayout());
      outerPanel.setOpaque(false);
      outerPanel.setBorder(new EmptyBorder(10, 20, 0, 20));

      // Any of the lists may be null.
      int errorLen = 0, warningLen = 0, noteLen = 0, detailLen = 0;

      if (errors != null)
         errorLen = errors.size();
      if (warnings != null)
         warningLen = warnings.size();
      if (notes != null)
         noteLen = notes.size();
      if (details != null)
         detailLen = details.size();

      // Construct array of labels.
      int totalLen = errorLen + warningLen + noteLen + detailLen;

      // Add two additional labels if succeeded
      if (succeeded)
         totalLen += 2;

      // allow for case where there are no labels.
      if (totalLen <= 0)
      {
         label = new JLabel();
         label.setFont(new Font(Install.fontName, Font.PLAIN, Install.scaled(14)));
         label.setForeground(Color.black);
         label.setOpaque(false);
         label.setText(StringDecoder.decode(messages[8]));
         label.setIconTextGap(20);

         icon = null;
         icon = InstallGUI.getImageIcon(messages[9]);
         label.setIcon(icon);

         // Provide alternative outer panel for this case
         outerPanel = new JPanel();
         outerPanel.setOpaque(false);
         outerPanel.setBorder(new EmptyBorder(20, 52, 10, 52));
         outerPanel.setLayout(new BorderLayout());
         outerPanel.add(label, messages[5]);

         return outerPanel;
      }

      // Add labels to array
      content = new JLabel[totalLen];
      int i = 0, j = 0;

      for (j = 0; j < errorLen; j++)
      {
         content[i] = new JLabel();
         content[i].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaled(14)));
         content[i].setForeground(Color.black);
         content[i].setOpaque(false);
         content[i].setText((String) errors.get(j));
         content[i].setIconTextGap(20);

         icon = null;
         icon = InstallGUI.getImageIcon(messages[6]);
         content[i].setIcon(icon);
         i++;

         if (breakFlag != 0)
            break;
      }

      for (j = 0; j < warningLen; j++)
      {
         content[i] = new JLabel();
         content[i].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaled(14)));
         content[i].setForeground(Color.black);
         content[i].setOpaque(false);
         content[i].setText((String) warnings.get(j));
         content[i].setIconTextGap(20);

         icon = null;
         icon = InstallGUI.getImageIcon(messages[7]);
         content[i].setIcon(icon);
         i++;

         if (breakFlag != 0)
            break;
      }

      for (j = 0; j < noteLen; j++)
      {
         content[i] = new JLabel();
         content[i].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaled(14)));
         content[i].setForeground(Color.black);
         content[i].setOpaque(false);
         content[i].setText((String) notes.get(j));
         content[i].setIconTextGap(20);

         icon = null;
         icon = InstallGUI.getImageIcon(messages[3]);
         content[i].setIcon(icon);
         i++;

         if (breakFlag != 0)
            break;
      }

      for (j = 0; j < detailLen; j++)
      {
         content[i] = new JLabel();
         content[i].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaled(14)));
         content[i].setForeground(Color.black);
         content[i].setOpaque(false);
         content[i].setText((String) details.get(j));
         content[i].setIconTextGap(20);

         icon = null;
         icon = InstallGUI.getImageIcon(messages[4]);
         content[i].setIcon(icon);
         i++;

         if (breakFlag != 0)
            break;
      }
      // Add two more labels if succeeded is true
      if (succeeded)
      {
         // The first label contains a blank made with a space.
         content[i] = new JLabel();
         content[i].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaled(14)));
         content[i].setForeground(Color.black);
         content[i].setOpaque(false);
         content[i].setText(" ");
         content[i].setIconTextGap(20);
         i++;

         content[i] = new JLabel();
         content[i].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaled(14)));
         content[i].setForeground(Color.black);
         content[i].setOpaque(false);

         // Operation 1 gets a message formatted with the session's version
         if (operation == 1)
         {
            String version = InstallSession.current.getVersion();
            String msg = MessageFormat.format(StringDecoder.decode(messages[10]), version);

            content[i].setText(msg);
         }
         else
         {
            content[i].setText(StringDecoder.decode(messages[0]));
         }

         content[i].setIconTextGap(20);

      }

      // Place labels into a list.
      JList list = new JList(content);
      list.setCellRenderer(new IconCellRenderer());

      list.setBorder(new EmptyBorder(20, 20, 10, 20));

      JScrollPane scrollPane = new JScrollPane(list);
      scrollPane.setPreferredSize(new Dimension(425, 256));

      // Fill out outer panel
      outerPanel = new JPanel();
      outerPanel.setOpaque(false);
      outerPanel.setBorder(new EmptyBorder(20, 52, 10, 52));
      outerPanel.setLayout(new BorderLayout());
      JLabel msgLabel = new JLabel();
      msgLabel.setFont(new Font(Install.fontName, Font.PLAIN, Install.scaled(14)));
      msgLabel.setForeground(Color.black);
      msgLabel.setOpaque(false);
      msgLabel.setText(StringDecoder.decode(messages[2]));

      outerPanel.add(msgLabel, messages[11]);

      // Add list to outerpanel
      outerPanel.add(scrollPane, messages[1]);

      return outerPanel;

   }

   /**
    * Release any resources we may have had.
    */
   public void freeResources()
   {
      if (buttonNav != null)
      {
         buttonNav.freeResources(navConfig);
         buttonNav = null;
      }
      navConfig = null;

   }

   // A button panel whose nav area we listen to
   class ButtonPanel extends JPanel implements ButtonNavArea.Listener
   {
      /**
       * Constructor
       */
      public ButtonPanel()
      {
         super();
      }

      /**
       * When notified of a selected button, hide the dialog.
       *
       * @param buttonID  currently selected button
       */
      @Override
      public void navButtonSelected(int buttonID)
      {
         dialog.setVisible(false);
      }

   }

   // A cell renderer specialized to display JLabel icons and text in list cells
   class IconCellRenderer extends JLabel implements ListCellRenderer
   {
      /**
       * Constructor.
       */
      public IconCellRenderer()
      {
         super();
      }

      /**
       * Return a component that has been configured to display the specified
       * value. That component's <code>paint</code> method is then called to
       * "render" the cell.
       *
       * @param list  the <code>JList</code> we're painting
       * @param valueObj  the value returned by <code>list.getModel().getElementAt(index)</code>
       * @param index  the cell's index
       * @param isSelected  true if the specified cell is currently selected
       * @param cellHasFocus  true if the specified cell has the focus
       * @return A Component whose <code>paint()</code> method will render the
       * specified value.
       */
      @Override
      public Component getListCellRendererComponent(JList list, Object valueObj, int index, boolean isSelected, boolean cellHasFocus)
      {
         JLabel label;

         if (valueObj != null && valueObj instanceof JLabel)
         {
            label = (JLabel) valueObj;
            setText(label.getText());
            setIcon(label.getIcon());
            setEnabled(list.isEnabled());
            setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
         }
         return this;
      }
   }
}
