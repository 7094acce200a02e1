/*
 * Shows a modal dialog that lists installation errors and warnings, one line per message with an
 * icon for its kind. An instruction area sits above the list and a button row below it. The
 * constructor builds the layout, packs it, and centers it over the application window. Each time
 * the dialog is activated it queues a focus request for the default button. buildContent merges
 * the four lists into one JLabel array in a fixed order (errors, OEM errors, warnings, OEM
 * warnings, then an optional blank line and install line) and shows it in a scrolled JList, or
 * shows a single notice when there is nothing to list. Any nav button hides the dialog, and
 * freeResources then releases the button area.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.EngineState;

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

public class CPShowErrorsDlg extends JDialog
{
	/**
	 * Self reference used by the inner ButtonPanel to hide the dialog.
	 */
	private CPShowErrorsDlg dialog = null;
	/**
	 * Kept so freeResources can release the button area; the activation listener checks it for
	 * null because that release sets it to null.
	 */
	private ButtonNavArea buttonNavArea = null;
	private ButtonNavArea.Configuration buttonNavConfig = null;
	
	/**
	 * The entries are used by index as message keys, icon names and BorderLayout constraints.
	 */
	private static final String[] messages = {
		"",  "", "",	"",	"",	"",
		"", "", "", "", "", "", 
		"", "", "",	"", ""
	};

	/**
	 * Null lists count as empty. showPID appends a blank line and an install line, and installMode
	 * 1 picks the install line that carries the install id.
	 */
	public CPShowErrorsDlg(ArrayList errorList, ArrayList oemErrorList, ArrayList warnings, ArrayList oemWarnings, boolean showPID, int installMode)
    {
        // Modal and owned by the application window, with its title looked up from messages[4].
        super(InstallGUI.getApp(), Messages.getString(messages[4]), true);
        // The title bar close button does nothing, so a nav button is the way this dialog is
        // hidden.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog = this;

        JPanel contentPanelPanel = new JPanel(new BorderLayout());
        contentPanelPanel.setBackground(Color.white);

        // setup button panel
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setBackground(Color.white);
        buttonNavArea = new ButtonNavArea(false);
        buttonNavConfig = new ButtonNavArea.Configuration(
        		10, ButtonNavArea.BUTTON_HEIGHT);
        buttonNavArea.setButtons(buttonNavConfig);
        buttonPanel.add(buttonNavArea);

        contentPanelPanel.add(buttonPanel, messages[1]);

        contentPanelPanel.add(new InstructArea(Messages.getString(messages[2]), null, false, false), messages[0]);
        contentPanelPanel.add(buildContent(errorList, oemErrorList, warnings, oemWarnings, showPID, installMode), messages[3]);
 
        getContentPane().add(contentPanelPanel);
        // pack must come before the centering below, so that getSize returns the real dialog size.
        pack();

        // center on the application window, clamped to the top left corner
		Rectangle rect = InstallGUI.getApp().getBounds();
		Point point = new Point();
		// Example: with the app at x=100 and width 800 and the dialog 500 wide, x = 100 + 400 -
		// 250 = 250. Only negative results are clamped to 0; the right and bottom edges are not
		// checked.
		point.x = rect.x + rect.width / 2 - this.getSize().width / 2;
		if (point.x < 0) point.x = 0;
		point.y = rect.y + rect.height / 2 - this.getSize().height / 2;
		if (point.y < 0) point.y = 0;
		this.setLocation(point);

		this.addWindowListener(new WindowAdapter()
		{
			public void windowActivated(WindowEvent e)
			{
				// Deferred with invokeLater so the focus request runs after the activation event
				// has been handled.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (buttonNavArea != null)
							buttonNavArea.setFocusDefault();
					}
				});
			}
		});
    }
	
	// builds the content panel
    private JPanel buildContent( ArrayList errorList, ArrayList oemErrorList, ArrayList warnings, ArrayList oemWarnings, boolean showPID, int installMode )
    {
    	// figure out how big the jlabel array needs to be
    	int numOfErrors = 0;
    	int numOfOemErrors = 0;
    	int numOfWarnings = 0;
    	int numOfOemWarnings = 0;
    	int sizeOfArray = 0;
    	JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setOpaque(false);
        contentPanel.setBorder(new EmptyBorder(10, 20, 0, 20));
        
    	// Each null list leaves its count at 0, so its loop below never runs and its get is never
    	// called.
    	if(errorList != null)
    		numOfErrors = errorList.size();
    	if(oemErrorList != null)
    		numOfOemErrors = oemErrorList.size();
    	if(warnings != null)
    		numOfWarnings = warnings.size();
    	if(oemWarnings != null)
    		numOfOemWarnings = oemWarnings.size();
    	// add up total number of messages
    	sizeOfArray = numOfErrors + numOfOemErrors + numOfWarnings + numOfOemWarnings;
    	
    	// if i showed the PID and the type of install involved it needs 2 more spaces in array
    	if (showPID)
    		sizeOfArray+=2;
    	
    	// Reached only when every list is null or empty and showPID is false.
    	if (sizeOfArray <= 0)
    	{
    		// no errors or warnings, show message saying this is the case.
    		JLabel emptyLabel = new JLabel();
    		emptyLabel.setFont(new Font(Install.fontName, Font.PLAIN, Install.scaleFont(14)));
            emptyLabel.setForeground(Color.black);
            emptyLabel.setOpaque(false);
            // A single information icon and message take the place of the list.
            emptyLabel.setText(Messages.getString(messages[14]));
            emptyLabel.setIconTextGap(20);
            ImageIcon infoIcon = InstallGUI.getImageIcon(messages[6]);
            emptyLabel.setIcon(infoIcon);

            // buildup JPanel to hold JList
            JPanel infoPanel = new JPanel();
            infoPanel.setOpaque(false);
            infoPanel.setBorder(new EmptyBorder(20, 52, 10, 52));
            infoPanel.setLayout(new BorderLayout());
            infoPanel.add(emptyLabel, messages[15]);

            return infoPanel;
    	}
    	else
    	{
    		// Sized exactly, so arrayindex must advance once per label. Example: 2 errors, 1
    		// warning and showPID give 5 slots: 0-1 errors, 2 warning, 3 blank, 4 install line.
    		JLabel namesLabels[] = new JLabel[sizeOfArray];
    		int arrayindex = 0;
    		// build up array of JLabels
    		for (int i = 0; i < numOfErrors; i++)
        	{
        		namesLabels[arrayindex] = new JLabel();
        		namesLabels[arrayindex].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaleFont(14)));
                namesLabels[arrayindex].setForeground(Color.black);
                namesLabels[arrayindex].setOpaque(false);
                // List elements are cast to String, so each list must hold only Strings.
                namesLabels[arrayindex].setText((String)errorList.get(i));
                namesLabels[arrayindex].setIconTextGap(20);
                // Each kind gets its own icon: errors messages[7], OEM errors messages[5],
                // warnings messages[10], OEM warnings messages[11].
                ImageIcon errIcon = InstallGUI.getImageIcon(messages[7]);
                namesLabels[arrayindex].setIcon(errIcon);
                arrayindex++;
        	}
    		for (int i = 0; i < numOfOemErrors; i++)
        	{
        		namesLabels[arrayindex] = new JLabel();
        		namesLabels[arrayindex].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaleFont(14)));
                namesLabels[arrayindex].setForeground(Color.black);
                namesLabels[arrayindex].setOpaque(false);
                namesLabels[arrayindex].setText((String)oemErrorList.get(i));
                namesLabels[arrayindex].setIconTextGap(20);
                ImageIcon errIcon = InstallGUI.getImageIcon(messages[5]);
                namesLabels[arrayindex].setIcon(errIcon);
                arrayindex++;
        	}
    		for (int i = 0; i < numOfWarnings; i++)
        	{
        		namesLabels[arrayindex] = new JLabel();
        		namesLabels[arrayindex].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaleFont(14)));
                namesLabels[arrayindex].setForeground(Color.black);
                namesLabels[arrayindex].setOpaque(false);
                namesLabels[arrayindex].setText((String)warnings.get(i));
                namesLabels[arrayindex].setIconTextGap(20);
                ImageIcon warningIcon = InstallGUI.getImageIcon(messages[10]);
                namesLabels[arrayindex].setIcon(warningIcon);
                arrayindex++;
        	}
    		// Handle OEM warnings
    		for (int i = 0; i < numOfOemWarnings; i++)
        	{
        		namesLabels[arrayindex] = new JLabel();
        		namesLabels[arrayindex].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaleFont(14)));
                namesLabels[arrayindex].setForeground(Color.black);
                namesLabels[arrayindex].setOpaque(false);
                namesLabels[arrayindex].setText((String)oemWarnings.get(i));
                namesLabels[arrayindex].setIconTextGap(20);
                ImageIcon warningIcon = InstallGUI.getImageIcon(messages[11]);
                namesLabels[arrayindex].setIcon(warningIcon);
                arrayindex++;
        	}
    		// print out blank line and type of install, if populated with pid's
    		if (showPID)
    		{
    			// just make a blank line
    			namesLabels[arrayindex] = new JLabel();
    			namesLabels[arrayindex].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaleFont(14)));
    			namesLabels[arrayindex].setForeground(Color.black);
    			namesLabels[arrayindex].setOpaque(false);
    			// A space rather than empty text, so the label measures as one line of text.
    			namesLabels[arrayindex].setText(" ");
    			namesLabels[arrayindex].setIconTextGap(20);
                arrayindex++;
    			// now build the label with the install details
    	    	namesLabels[arrayindex] = new JLabel();
    	    	namesLabels[arrayindex].setFont(new Font(Install.fontName, Font.PLAIN, Install.scaleFont(14)));
    	        namesLabels[arrayindex].setForeground(Color.black);
    	        namesLabels[arrayindex].setOpaque(false);
    	        // Mode 1 formats messages[9] with the install id from EngineState.context; any
    	        // other mode shows messages[8] as it is.
    	        if (installMode == 1)
    	        {
    	        	String sql = EngineState.context.getInstallId();
    	        	namesLabels[arrayindex].setText(MessageFormat.format(Messages.getString(messages[9]),
    	        			new Object [] {sql}));
    	        }
    	        else
    	        {
    	        	namesLabels[arrayindex].setText(Messages.getString(messages[8]));
    	        }
    	        namesLabels[arrayindex].setIconTextGap(20);
    		}
    		
            // The list items are the JLabel objects themselves, so IconCellRenderer is needed to
            // show their text and icons rather than their toString.
            JList errorWarningJlist = new JList(namesLabels);
            errorWarningJlist.setCellRenderer(new IconCellRenderer());
            errorWarningJlist.setBorder(new EmptyBorder(20, 20, 10, 20));
            JScrollPane scrollPane = new JScrollPane(errorWarningJlist);
            // Fixes the viewport size before pack, so a long list scrolls instead of enlarging the
            // dialog.
            scrollPane.setPreferredSize(new Dimension(425, 256));

            // build jlabel
            JLabel topLabel = new JLabel();
            topLabel.setFont(new Font(Install.fontName, Font.PLAIN, Install.scaleFont(14)));
            topLabel.setForeground(Color.black);
            topLabel.setOpaque(false);
            topLabel.setText(Messages.getString(messages[12]));
                
            // buildup JPanel to hold JList
            JPanel jlistPanel = new JPanel();
            jlistPanel.setOpaque(false);
            jlistPanel.setBorder(new EmptyBorder(20, 52, 10, 52));
            jlistPanel.setLayout(new BorderLayout());
            jlistPanel.add(topLabel, messages[13]);
            jlistPanel.add(scrollPane, messages[16]);
            return jlistPanel;
    	}

    }
    
    public void freeResources()
    {
        if (buttonNavArea != null)
        {
        	// A second call skips this release, because the field has already been set to null.
        	buttonNavArea.freeResources(buttonNavConfig);
            buttonNavArea = null;
        }
        buttonNavConfig = null;
    }
    
    
    /**
     * Reuses a single JLabel for every row and rewrites its text, icon, enabled state and font on
     * each call. isSelected and cellHasFocus are ignored, so selected rows look no different.
     */
    class IconCellRenderer extends JLabel implements ListCellRenderer
    {
        public IconCellRenderer() {}

        // This is the only method defined by ListCellRenderer.
        // We just reconfigure the JLabel each time we're called.

        public Component getListCellRendererComponent(
                JList list, Object value, int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            // copy text and icon from the label stored in the list

            if (value != null && value instanceof JLabel)
            {
                // A null or non-JLabel value leaves whatever the previous row set.
                JLabel srcLabel = (JLabel) value;
                setText(srcLabel.getText());
                setIcon(srcLabel.getIcon());
                setEnabled(list.isEnabled());
                // The displayed font comes from Install.fontSize, not from the font set on the
                // stored labels.
                setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize));
            }
            return this;
        }
    }
    
    class ButtonPanel extends JPanel implements ButtonNavArea.Listener
    {
        public ButtonPanel()
        {
        }

        public void navButtonSelected(int id)
        {
        		// The button id is not checked, so any nav button hides the modal dialog, and
        		// control returns to the code that showed it.
        		dialog.setVisible(false);
        }
    }
}
