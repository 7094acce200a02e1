/*
 * Shows a prompt label above a FileBrowserPanel limited to files and prefilled with the path given
 * to the constructor; getImportLicPath returns whatever the field holds.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

public class ImportLicenseFilePanel extends MainPanel {

	private final JLabel importLicLabel = new JLabel();
	private FileBrowserPanel importLicBrowserPanel;
	/**
	 * Shared by every instance: once setUpdateFlow runs, every panel built afterwards uses the
	 * ImportLicense.8 text and a 50-pixel label instead of ImportLicense.1 at 150 pixels, and
	 * nothing here sets it back to false.
	 */
	private static boolean updateFLow = false;
	private String path="";

	public ImportLicenseFilePanel(String path) {
		this.path=path;
		try {
			jbInit();
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	private void jbInit() {

		if(updateFLow){
			importLicLabel.setText(Messages.getString("ImportLicense.8"));
			importLicLabel.setMaximumSize(new Dimension(1000, 50));
			importLicLabel.setPreferredSize(new Dimension(1000, 50));
			importLicLabel.setMinimumSize(new Dimension(1000, 50));
		}else{
			importLicLabel.setText(Messages.getString("ImportLicense.1"));
			importLicLabel.setMaximumSize(new Dimension(1000, 150));
			importLicLabel.setPreferredSize(new Dimension(1000, 150));
			importLicLabel.setMinimumSize(new Dimension(1000, 150));
		}

		importLicLabel.setFont(new java.awt.Font("Arial Unicode MS", 0, 13));
		importLicLabel.setAlignmentX(RIGHT_ALIGNMENT);

		// JFileChooser.FILES_ONLY is passed as its decimal string, the form FileBrowserPanel
		// forwards to the browse button.
		importLicBrowserPanel = new FileBrowserPanel(path, Integer.toString(JFileChooser.FILES_ONLY),
				Messages.getString("FileChooser.licFileSelTitle"), Messages.getString("FileChooser.selectButtonText"));

		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
		textPanel.add(importLicLabel);
		textPanel.add(importLicBrowserPanel);

	}

	public String getImportLicPath() {
		return importLicBrowserPanel.getPathText();
	}

	public static void setUpdateFlow() {
		updateFLow = true;
	}
}
