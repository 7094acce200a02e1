/*
 * Builds a header panel that shows a text label over a logo image, stacking a transparent text
 * panel above a white logo panel with an OverlayLayout. After construction, callers can change the
 * text and its colour, and can ask for a minimum width based on the text. A static initializer
 * fills the string table before any constructor runs; it supplies the image name and the layout
 * constraints. Each construction reads the static flag b and, when it is set, flips
 * RichUIDialog.b.
 */
package com.raltetor.install.toolkit.components;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.toolkit.customdialogs.RichUIDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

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
	/**
	 * getHeaderMinWidth measures with this same font, so its width matches what the label draws.
	 */
	private Font font = new Font(Install.i,Font.BOLD,24);
	private String header;

	public static boolean b;

	public TK_Header_Area(String info)
	{
		// strings[3] becomes the default constraint for both the label and the spacer.
		this(info,strings[3]);
	}

	public TK_Header_Area(String info, String tmpStrL3)
	{
		super();
        // Reads b once on entry, so the toggle at the end uses the value from when construction
        // began.
        boolean bik = b;
		this.setLayout(new OverlayLayout(this));
		
		header = info;

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setBackground(Color.white);
		topPanel.setOpaque(true);
		mentorlogo = InstallGUI.getImageIcon(strings[0]);
		JLabel mentorLabel = new JLabel(mentorlogo);
		mentorLabel.setOpaque(false);
		topPanel.add(mentorLabel,strings[1]);

		locatorPanel = new JPanel(new BorderLayout());
		locatorPanel.setBackground(Color.white);
		locatorPanel.setOpaque(false);

		locatorLabel = new JLabel();
		locatorLabel.setFont(font);
		locatorLabel.setForeground(Color.white);
		locatorLabel.setText(info);
		locatorLabel.setOpaque(false);

		JPanel holder = new JPanel(new BorderLayout());
		try
		{
			holder.setOpaque(false);
			holder.add(locatorLabel,tmpStrL3);
			locatorPanel.add(holder,strings[2]);
			
			spacer = new JLabel();
			// The spacer is 30 pixels wide and as tall as the logo, so locatorPanel is never
			// shorter than the image.
			spacerDimension = new Dimension(30,mentorlogo.getIconHeight());
			spacer.setPreferredSize(spacerDimension);
			locatorPanel.add(spacer,tmpStrL3);

			// In an OverlayLayout, the child added first paints on top, so locatorPanel goes in
			// before topPanel to draw the text over the logo.
			this.add(locatorPanel);
			this.add(topPanel);

			if(bik) RichUIDialog.b = !RichUIDialog.b;
		}
		catch (NumberFormatException nfe)
		{
			throw nfe;
		}
	}

	//for that header area min width to be correct.
	public int getHeaderMinWidth() {
		// Returns 0 for a null header before any measuring.
		if(header==null) return 0;
		int width = locatorLabel.getFontMetrics(font).stringWidth(header);
		// Adds a fixed 200 pixels to the text width; for example, a 150-pixel string gives 350.
		return width + 200;
	}
	
	public void setHeader(String info)
	{
		locatorLabel.setText(info);
	}
	
	public void setHeaderColor(String colour)
	{
		try{
			// Color.decode accepts forms such as "#FF0000" or "0xFF0000"; text it cannot parse
			// throws NumberFormatException, and the label falls back to white.
			locatorLabel.setForeground(Color.decode(colour));
		}catch (NumberFormatException nfe){
			locatorLabel.setForeground(Color.WHITE);
		}
	}
	
	public Dimension getPreferredSize() 
	{
		Dimension d = super.getPreferredSize();
		Dimension d1 = locatorPanel.getPreferredSize();
		
		// Keeps the overlay's height but takes the width from locatorPanel alone, so a wider logo
		// does not widen the preferred size.
		d.width = d1.width;
		return d;
	}
	
	private static final String[] strings = new String[4];

	// decodes the encoded strings in order into strings[0..3]
	static
	{
		StringBuffer strbuffer = new StringBuffer();
		int tmpCnt = -1;
		decode: for(;;)
		{
			char[] tmpArr = strbuffer.toString().toCharArray();

			String tmpStr;
			// Each character is XORed with a mask that cycles 25, 40, 90, 108, 59 by position
			// modulo 5; for example, index 6 uses 40.
			for(int j = 0; j < tmpArr.length; j++)
			{
				int mask;
				switch(j % 5)
				{
				case 0: mask = 25; break;
				case 1: mask = 40; break;
				case 2: mask = 90; break;
				case 3: mask = 108; break;
				default: mask = 59; break;
				}
				tmpArr[j] ^= mask;
			}
			tmpStr = new String(tmpArr);
			tmpStr = tmpStr.intern();

			// tmpCnt starts at -1, so the first pass takes the default branch into strings[0];
			// each later pass fills the next slot until case 2 ends the switch and break decode
			// leaves the loop.
			switch(tmpCnt)
			{
			default:
				strings[0] = tmpStr;
				strbuffer = new StringBuffer();
				tmpCnt = 0;
				continue;
			case 0: // '\0'
				strings[1] = tmpStr;
				strbuffer = new StringBuffer();
				tmpCnt = 1;
				continue;
			case 1: // '\001'
				strings[2] = tmpStr;
				strbuffer = new StringBuffer();
				tmpCnt = 2;
				continue;
			case 2: // '\002'
				strings[3] = tmpStr;
				break;
			}
				break decode;
		}
	}
}
