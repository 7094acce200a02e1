/*
 * Builds a header panel that stacks two layers with OverlayLayout: a white back panel holding an
 * image icon, and a transparent front panel holding the header text in bold 24-point white beside
 * a spacer. The preferred width comes from the front layer, and getHeaderMinWidth estimates a
 * width from the text. Layout positions and the icon name come from the static strings array,
 * which the language fills at class load, before any constructor runs.
 */
package com.raltetor.install.toolkit.components;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.toolkit.customdialogs.RichUIDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class TK_Header_Area extends JPanel
{

   private Dimension spacerDimension;
   private JLabel spacer;
   private JPanel locatorPanel;
   private JLabel locatorLabel;
   private ImageIcon mentorlogo;

   private Font font = new Font(Install.g, Font.BOLD, 24); 
   private String header;

   /**
    * Shared by all instances; while it is nonzero, each construction increments RichUIDialog.b.
    */
   public static int b = 0; 
   
   public TK_Header_Area(String header)
   {
      super();
      
      // OverlayLayout paints the child added first on top, so locatorPanel, added before p, draws
      // the white text over the icon layer.
      setLayout(new OverlayLayout(this));

      this.header = header;

      JPanel p = new JPanel(new BorderLayout());
      p.setBackground(Color.white);
      p.setOpaque(true);
 
      mentorlogo = InstallGUI.getImageIcon(strings[4]);
      JLabel mLabel = new JLabel(mentorlogo);
      mLabel.setOpaque(false);
      p.add(mLabel, strings[0]);
      
      locatorPanel = new JPanel(new BorderLayout());
      locatorPanel.setBackground(Color.white);
      locatorPanel.setOpaque(false);
     
      locatorLabel = new JLabel();
      locatorLabel.setFont(font);
      locatorLabel.setForeground(Color.white);
      locatorLabel.setText(header);
      locatorLabel.setOpaque(false);

      JPanel tempPanel = new JPanel(new BorderLayout());
      tempPanel.setOpaque(false);
      tempPanel.add(locatorLabel, strings[2]);
      locatorPanel.add(tempPanel, strings[1]);

      spacer = new JLabel();
      // Matching the icon height keeps the front layer as tall as the icon; the width is a fixed
      // 30 pixels.
      spacerDimension = new Dimension(30, mentorlogo.getIconHeight());  
      spacer.setPreferredSize(spacerDimension);

      locatorPanel.add(spacer, strings[3]);
      this.add(locatorPanel);
      this.add(p);
      if (b != 0) RichUIDialog.b++; 
   }
   
   public int getHeaderMinWidth() {
        // A null header returns 0 without measuring.
        if (header==null) return 0;
        FontMetrics fm = locatorLabel.getFontMetrics(font);
        // The 200 is a fixed margin, so text measuring 300 pixels yields 500.
        return 200 + fm.stringWidth(header);
    }
   
   
    public void setHeader(String _header) {
        // Only the label changes; the header field keeps the constructor text, which
        // getHeaderMinWidth still measures.
        locatorLabel.setText(_header);
    }
   
    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Height stays from the overlay, while width follows the front layer alone.
        d.width = locatorPanel.getPreferredSize().width;
        return d;
    }

    /**
     * Entries 0 to 3 serve as BorderLayout constraints and entry 4 names the icon.
     */
    private static final String[] strings;

    // Decodes the string constants, each character XOR-ed with a five-value key
    static {
        int modulo = 5;
        String[] strs = new String[5];
        for (int n = 0; n < strs.length; n++)
        {
            String keys = "";
            char[] buffer = keys.toCharArray();
            int length = buffer.length;
            int i = 0;
            do
            {
                int index = i % modulo;
                int offset = index == 0 ? 123 : 
                             index == 1 ? 106 : 
                             index == 2 ? 10 : 
                             index == 3 ? 29 : 93;
                buffer[i] = ((char)(buffer[i] ^ offset));
                i++;
            } while (i < length);
            
            strs[n] = (new String(buffer).intern());
        }
        strings = strs;
    }
}
