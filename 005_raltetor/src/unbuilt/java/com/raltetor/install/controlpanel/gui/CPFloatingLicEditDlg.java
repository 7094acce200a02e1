/*
 * Shows a caller-supplied ContentArea in a modal dialog, with an InstructArea header above it and
 * OK and Cancel buttons below. The constructor builds the layout, packs it, centers it on the
 * application frame and moves focus to OK. Each button records a code in buttonReturn and disposes
 * the dialog: 6 for OK and 22 for Cancel, while -1 stays if neither was pressed. The caller reads
 * getButtonReturn after the modal dialog returns. The header's help button sends a CPHelpButtonMsg
 * carrying helpId through CPMessageBroker.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class CPFloatingLicEditDlg extends JDialog
{
    /**
     * -1 until a button is pressed, so a caller can tell that neither OK nor Cancel closed the
     * dialog.
     */
    private int buttonReturn = -1;
    private CPPushButton okButton  = null;
    private InstructArea instructArea = null;
    /**
     * stringTable is static and filled at class initialization, so entry 6 is ready before this
     * instance field is set; setHelpID can replace it.
     */
    private String helpId = stringTable[6];
    
    public CPFloatingLicEditDlg(ContentArea ca, String title)
    {
        super(InstallGUI.getApp(), title, true);
        setLayout(new BorderLayout());
        // The window close control does nothing, so in this class the dialog closes only through
        // OK or Cancel, which always set buttonReturn.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
  
        this.instructArea = new com.raltetor.install.controlpanel.gui.InstructArea("", "", false, true);
        this.instructArea.setHelpButtonListener(new AbstractAction() { 
			public void actionPerformed(ActionEvent e) {
				doHelpSelected();
			}
       }); 
        getContentPane().add(this.instructArea, stringTable[8]);
        
        // buildDlg assigns okButton, so it must run before requestFocus below.
        getContentPane().add(buildDlg(ca),stringTable[7]);
        
        // lay out the dialog
        pack();
        
        // now center the dialog on the top-level frame
        Rectangle r = InstallGUI.getApp().getBounds();
        Point loc = new Point();
        // Centers horizontally on the app frame; for example frame x=100, width 800 and dialog
        // width 400 give 100 + (400 - 200) = 300.
        loc.x = r.x + ((r.width/2) - (this.getSize().width/2));
        // A dialog wider than a frame near the screen edge would get a negative x, e.g. 0 + (400 -
        // 500) = -100, so it is clamped to 0; y below is handled the same way.
        if (loc.x < 0)
        {
            loc.x = 0;
        }
        loc.y = r.y + ((r.height/2) - (this.getSize().height/2));
        if (loc.y < 0)
        {
            loc.y = 0;
        }
        setLocation(loc);
        this.okButton.requestFocus();
    }
    
    
    private JPanel buildDlg(ContentArea ca) {
        
        // create the content and button panel and then add them to the dialog
        JPanel contentAndButtonPanel = new JPanel(new BorderLayout());
        contentAndButtonPanel.setBackground(Color.WHITE);
        contentAndButtonPanel.setOpaque(true);
        contentAndButtonPanel.setBorder(new EmptyBorder(20,20,10,20));  // top, left, bottom, right
        
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setOpaque(true);
        contentPanel.setBorder(new EmptyBorder(0,0,20,0));      // top, left, bottom, right
        
        // create the button panel and add the buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(Color.WHITE);
        buttonPanel.setOpaque(true);
        // The rollover flag is cleared before dispose so the button does not stay highlighted if
        // the dialog is shown again; 22 marks Cancel.
        CPPushButton cancelButton = new CPPushButton(stringTable[5],
                new AbstractAction() { 
                    public void actionPerformed(ActionEvent e) { 
                        ((CPPushButton)e.getSource()).getModel().setRollover(false);
                        buttonReturn = 22;
                        dispose();
                    }
                });
        
        this.okButton = new CPPushButton(stringTable[0],
                new AbstractAction() { 
                    public void actionPerformed(ActionEvent e) { 
                        ((CPPushButton)e.getSource()).getModel().setRollover(false);
                        // 6 marks OK; the caller reads it through getButtonReturn.
                        buttonReturn = 6;
                        dispose();
                    }
                });
        buttonPanel.add(this.okButton);
        buttonPanel.add(cancelButton);
        JPanel buttonPanelWrapper = new JPanel((new BorderLayout()));
        buttonPanelWrapper.setBackground(Color.WHITE);
        buttonPanelWrapper.setOpaque(true);
        // Layout constraints here and below are table strings passed as BorderLayout position
        // names.
        buttonPanelWrapper.add(buttonPanel, stringTable[3]);
        
        /*
         * Store the ContentArea in our common content panel and
         * then add all panels to the top-level content and button panel.
         */
        contentPanel.add(ca, stringTable[2]);
        contentAndButtonPanel.add(contentPanel, stringTable[4]);
        contentAndButtonPanel.add(buttonPanelWrapper, stringTable[1]);
        return contentAndButtonPanel;
    }
    
    public void setHelpID (String id) {
    	this.helpId = id;
    }
    
    /**
     * Passes the current helpId, so a setHelpID call before the user clicks help changes which
     * help is requested.
     */
    public void doHelpSelected() {
    	CPMessageBroker.sendMessage(new CPHelpButtonMsg(this.helpId, true));
	}
    
    public int getButtonReturn() {
        return this.buttonReturn;
    }

    /**
     * Removes this dialog's components; the dialog itself is not disposed here.
     */
    public void freeResources()
    {
        // now free our components
        removeAll();
    }

	private static final String[] stringTable;
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		stringTable = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			stringTable[index] = unscramble(encoded[index]);
		}
	}

	// reverses the per-character XOR applied to the stored strings
	private static String unscramble(String value)
	{
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			// Same XOR scheme as the other screens' table decoder, but with its own five masks;
			// e.g. index 6 uses 6 % 5 = 1, so its mask is 1.
			switch (index % 5)
			{
			case 0:
				mask = 94;
				break;
			case 1:
				mask = 1;
				break;
			case 2:
				mask = 47;
				break;
			case 3:
				mask = 100;
				break;
			default:
				mask = 43;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
