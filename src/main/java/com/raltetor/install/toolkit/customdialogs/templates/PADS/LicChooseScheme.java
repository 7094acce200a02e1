/*
 * Builds a white, vertically stacked Swing panel where the user picks one of two licensing schemes
 * with a pair of radio buttons, each followed by an indented HTML description label. Both buttons
 * share one ButtonGroup, so selecting one clears the other. Callers preset the choice with
 * setSelectedScheme and read it back with getSelectedScheme as an int code. Mouse-motion listeners
 * set each button's cursor to a hand while the pointer moves over it.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class LicChooseScheme extends JPanel
{
	/**
	 * Keeps the two radio buttons mutually exclusive; a new group starts with neither selected,
	 * which is why getSelectedScheme can return -1.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();

	private final JRadioButton nodelockedLicensingRadioButton = new JRadioButton();
	private final JRadioButton networkfloatingLicensingRadioButton = new JRadioButton();
	private final JLabel selectTheLicensingLabel = new JLabel();
	private final JLabel licenseAreLockedLabel = new JLabel();
	private final JLabel licensesAreMadeLabel = new JLabel();
	
	/**
	 * These are the codes exchanged through getSelectedScheme and setSelectedScheme, while -1
	 * stands for no selection.
	 */
	public static final int NODE_LOCKED_LICENSE = 1;
	public static final int NETWORK_FLOATING_LICENSE = 2;
	
	public LicChooseScheme()
	{
		super();
		
		try
		{
			// Any exception or error thrown while building the components is printed and
			// swallowed, so construction succeeds even if the panel is only partly built.
			jbInit();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
		this.setBackground(Color.WHITE);
		// Y_AXIS stacks the children top to bottom in add order, so the add calls below fix what
		// is shown: prompt, first button, its description, second button, its description.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.add(selectTheLicensingLabel);
		selectTheLicensingLabel.setBorder(new EmptyBorder(30, 30, 50, 30));
		selectTheLicensingLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		// Wrapping the text in HTML lets the JLabel break it over several lines instead of forcing
		// one line.
		selectTheLicensingLabel.setText("<html><p>Select the licensing configuration you would like to perform:</p></html>");
		this.add(nodelockedLicensingRadioButton);
		// The 70-pixel left inset indents the buttons, and the description labels use 100 so they
		// sit further right, under their own button.
		nodelockedLicensingRadioButton.setBorder(new EmptyBorder(10, 70, 10, 30));
		nodelockedLicensingRadioButton.addMouseMotionListener(new NodelockedLicensingRadioButtonMouseMotionListener());
		nodelockedLicensingRadioButton.setBackground(Color.WHITE);
		nodelockedLicensingRadioButton.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		buttonGroup.add(nodelockedLicensingRadioButton);
		nodelockedLicensingRadioButton.setText("  Mobile Compute (Node-locked) licensing");
		
		this.add(licenseAreLockedLabel);
		licenseAreLockedLabel.setBorder(new EmptyBorder(0, 100, 0, 30));
		licenseAreLockedLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		licenseAreLockedLabel.setText("<html><p>License are locked to a hardware key or ethernet card.</p></html>");
		
		this.add(networkfloatingLicensingRadioButton);
		networkfloatingLicensingRadioButton.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		// The 30-pixel top inset opens a gap between this option and the description of the first
		// option above it.
		networkfloatingLicensingRadioButton.setBorder(new EmptyBorder(30, 70, 10, 30));
		networkfloatingLicensingRadioButton.addMouseMotionListener(new NetworkfloatingLicensingRadioButtonMouseMotionListener());
		networkfloatingLicensingRadioButton.setBackground(Color.WHITE);
		buttonGroup.add(networkfloatingLicensingRadioButton);
		networkfloatingLicensingRadioButton.setText("  Network/Floating Licensing");
		
		this.add(licensesAreMadeLabel);
		licensesAreMadeLabel.setBorder(new EmptyBorder(0, 100, 0, 30));
		licensesAreMadeLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		licensesAreMadeLabel.setText("<html><p>Licenses are made available via a license server</p></html>");
	}
	
	/**
	 * Forwards each mouse move to a protected handler, so a subclass can change the reaction by
	 * overriding that method and keep this listener.
	 */
	private class NodelockedLicensingRadioButtonMouseMotionListener extends MouseMotionAdapter
	{
		public void mouseMoved(MouseEvent e)
		{
			nodelockedLicensingRadioButton_mouseMoved(e);
		}
	}
	
	private class NetworkfloatingLicensingRadioButtonMouseMotionListener extends MouseMotionAdapter
	{
		public void mouseMoved(MouseEvent e)
		{
			networkfloatingLicensingRadioButton_mouseMoved(e);
		}
	}
	
	protected void nodelockedLicensingRadioButton_mouseMoved(MouseEvent e)
	{
		// Swing shows a component's own cursor only while the pointer is over that component, so
		// the hand appears on hover and the default cursor returns when the pointer leaves.
		nodelockedLicensingRadioButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	protected void networkfloatingLicensingRadioButton_mouseMoved(MouseEvent e)
	{
		networkfloatingLicensingRadioButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	/**
	 * Returns the value for the license scheme selected by the user.
	 * 
	 * @return The value for the license schme selected by the user.
	 */
	public int getSelectedScheme()
	{
		// Yields 1 or 2 for the selected button, and -1 when nothing has been chosen, for example
		// on a panel that was never preset and never clicked.
		if(nodelockedLicensingRadioButton.isSelected())
		{
			return(NODE_LOCKED_LICENSE);
		}
		else if(networkfloatingLicensingRadioButton.isSelected())
		{
			return(NETWORK_FLOATING_LICENSE);
		}
		
		return(-1);
	}
	
	/**
	 * Sets the user option for the license scheme.
	 * 
	 * @param scheme The scheme value.
	 */
	public void setSelectedScheme(int scheme)
	{
		// Any value other than NODE_LOCKED_LICENSE, such as 0 or -1, selects the network option,
		// so after this call exactly one button is selected.
		if(scheme == NODE_LOCKED_LICENSE)
		{
			nodelockedLicensingRadioButton.setSelected(true);
		}
		else
		{
			networkfloatingLicensingRadioButton.setSelected(true);
		}
	}
}
