/*
 * Shows a Swing form for entering a web key, a description label that opens a help page in the
 * browser when clicked, and one check box that can take the key field out of use. slimInstalled
 * decides which box appears: the keep-web-key box when it is true, otherwise the disable box. The
 * constructor sets the box states before jbInit builds the layout and sets the field's starting
 * enabled state. After that, the listeners keep the field in step, and getWebKey follows the same
 * rule to decide whether to return a key.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WebKeyPanel extends MainPanel {

	JTextField webKeyTextbox = new JTextField();
	JCheckBox disableSlim = new JCheckBox();
	JCheckBox keepWebKey = new JCheckBox();
	
	/**
	 * The starting text for the key field; null leaves the field empty.
	 */
	String webKeyTextValue = null;
	boolean slimInstalled = false;

	/**
	 * keepWebKey starts checked exactly when slimInstalled2 is true, so on an installed product
	 * the key field starts disabled.
	 */
	public WebKeyPanel(String webKeyTextValue2, boolean disableSlim2, boolean installWebKey, boolean slimInstalled2) {
		super();
		
		this.webKeyTextValue = webKeyTextValue2;
		this.slimInstalled = slimInstalled2;
		
		disableSlim.setSelected(disableSlim2);
		keepWebKey.setSelected(slimInstalled2);

		try {
			jbInit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void jbInit() {
		
		// WebKey Location link
		JLabel descKey = new JLabel(String.format("<html>%s</html>", Messages.getString("Webkey.7")+"<br>" + "<br>" +  Messages.getString("Webkey.14") ));
		descKey.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		descKey.setBorder(new EmptyBorder(10, 0, 20, 0));
		// A click anywhere on the label opens a fixed help page with the desktop browse action
		// when it is supported, and otherwise runs xdg-open. Failures are only printed.
		descKey.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				String url = "https://support.sw.siemens.com/en-US/knowledge-base/MG621081";
				try {
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						Desktop.getDesktop().browse(new URI(url));
					} else {
						Runtime.getRuntime().exec("xdg-open " + url);
					}
				} catch (URISyntaxException | IOException ex) {
					ex.printStackTrace();
				}
			}

		});
		JPanel descKeyPanel = new JPanel();
		descKeyPanel.setLayout(new BoxLayout(descKeyPanel, BoxLayout.X_AXIS));
		descKeyPanel.setAlignmentX(LEFT_ALIGNMENT);
		descKeyPanel.setBackground(Color.WHITE);
		descKeyPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
		descKeyPanel.add(descKey);

		JLabel label = new JLabel(String.format("<html>%s</html>", Messages.getString("Webkey.1")));
		label.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		label.setAlignmentX(LEFT_ALIGNMENT);
		label.setBorder(new EmptyBorder(10, 0, 6, 0));
		
		// Setting the preferred, minimum and maximum sizes to the same value keeps the field at
		// 250×25 under BoxLayout.
		webKeyTextbox.setPreferredSize(new Dimension(250, 25));
		webKeyTextbox.setMinimumSize(new Dimension(250, 25));
		webKeyTextbox.setMaximumSize(new Dimension(250, 25));
		webKeyTextbox.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		webKeyTextbox.setBackground(Color.WHITE);
		if(webKeyTextValue != null) {
			webKeyTextbox.setText(webKeyTextValue);
		}
		
		JPanel webKeyPanel = new JPanel();
		webKeyPanel.setLayout(new BoxLayout(webKeyPanel, BoxLayout.X_AXIS));
		webKeyPanel.setAlignmentX(LEFT_ALIGNMENT);
		webKeyPanel.setBackground(Color.WHITE);
		webKeyPanel.add(webKeyTextbox);
		
		// Disable Slim Panel
		JLabel disableSlimDesc = new JLabel(String.format("<html>%s</html>", Messages.getString("Webkey.8")));
		disableSlimDesc.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		JPanel disableSlimPanel = new JPanel();
		disableSlimPanel.setLayout(new BoxLayout(disableSlimPanel, BoxLayout.X_AXIS));
		disableSlimPanel.setAlignmentX(LEFT_ALIGNMENT);
		disableSlimPanel.setBackground(Color.WHITE);
		disableSlimPanel.setBorder(new EmptyBorder(10, 0, 40, 0));
		disableSlimPanel.add(disableSlimDesc);
		
		disableSlim.setText(Messages.getString("Webkey.9"));
		disableSlim.setBackground(Color.WHITE);
		disableSlim.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
		
		// Unchecking enables the field again. Greying the background makes the disabled state
		// visible.
		disableSlim.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if(disableSlim.isSelected()) {
					webKeyTextbox.setEnabled(false);
					webKeyTextbox.setEditable(false);
					webKeyTextbox.setBackground(Color.LIGHT_GRAY);
				}
				else {
					webKeyTextbox.setEnabled(true);
					webKeyTextbox.setEditable(true);
					webKeyTextbox.setBackground(Color.WHITE);
				}
			}
		});
		JPanel disableSlimPanel1 = new JPanel();
		disableSlimPanel1.setLayout(new BoxLayout(disableSlimPanel1, BoxLayout.X_AXIS));
		disableSlimPanel1.setAlignmentX(LEFT_ALIGNMENT);
		disableSlimPanel1.setBackground(Color.WHITE);
		disableSlimPanel1.setBorder(new EmptyBorder(10, 0, 10, 0));
		disableSlimPanel1.add(disableSlim);
        
        // Keep Webkey Checkbox
        keepWebKey.setText("<html>" + Messages.getString("Webkey.12"));
        keepWebKey.setBackground(Color.WHITE);
        keepWebKey.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        keepWebKey.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if(keepWebKey.isSelected()) {
					webKeyTextbox.setEnabled(false);
					webKeyTextbox.setEditable(false);
					webKeyTextbox.setBackground(Color.LIGHT_GRAY);
				}
				else {
					webKeyTextbox.setEnabled(true);
					webKeyTextbox.setEditable(true);
					webKeyTextbox.setBackground(Color.WHITE);
				}
			}
		});
        
        JPanel keepWebKeyPanel = new JPanel();
        keepWebKeyPanel.setLayout(new BoxLayout(keepWebKeyPanel, BoxLayout.X_AXIS));
        keepWebKeyPanel.setAlignmentX(LEFT_ALIGNMENT);
        keepWebKeyPanel.setBackground(Color.WHITE);
        keepWebKeyPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
        keepWebKeyPanel.add(keepWebKey);

        JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBackground(Color.WHITE);
		contentPanel.add(descKeyPanel);
		contentPanel.add(label);
		contentPanel.add(webKeyPanel);
		contentPanel.add(disableSlimPanel);
		// Only one of the two boxes is added. Its state was set in the constructor, before its
		// listener existed, so the field's starting state is applied here by hand.
		if(slimInstalled) {
			contentPanel.add(keepWebKeyPanel);
			if(keepWebKey.isSelected()) {
				webKeyTextbox.setEnabled(false);
				webKeyTextbox.setEditable(false);
				webKeyTextbox.setBackground(Color.LIGHT_GRAY);
			}
			else {
				webKeyTextbox.setEnabled(true);
				webKeyTextbox.setEditable(true);
				webKeyTextbox.setBackground(Color.WHITE);
			}
		}
		else {
			contentPanel.add(disableSlimPanel1);
			if(disableSlim.isSelected()) {
				webKeyTextbox.setEnabled(false);
				webKeyTextbox.setEditable(false);
				webKeyTextbox.setBackground(Color.LIGHT_GRAY);
			}
			else {
				webKeyTextbox.setEnabled(true);
				webKeyTextbox.setEditable(true);
				webKeyTextbox.setBackground(Color.WHITE);
			}
		}
        
        textPanel.add(contentPanel);
	}

	/**
	 * Returns the trimmed, lower-cased text, e.g. " AbC " becomes "abc". It returns null when the
	 * shown box (keep when installed, disable otherwise) is checked. The hidden box is ignored.
	 */
	public String getWebKey() {
		
		if(slimInstalled) {
			if(!keepWebKey.isSelected()) {
				return webKeyTextbox.getText ().trim().toLowerCase();
			} 
			
			return null;
			
		} else if(disableSlim.isSelected()) {
			return null;
		}
		
		return webKeyTextbox.getText().trim().toLowerCase();
		
	}
	
	/**
	 * Returns the box state even when the box is not shown, in which case it is the value passed
	 * to the constructor.
	 */
	public boolean getDisableSlimValue() {
		return disableSlim.isSelected();
	}
	
	public boolean getKeepWebKeyValue() {
		return keepWebKey.isSelected();
	}
}
