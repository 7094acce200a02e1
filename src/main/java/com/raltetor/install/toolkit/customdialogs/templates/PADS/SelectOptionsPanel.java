/*
 * Shows a header and two option checkboxes, each with an indented explanatory label beneath it,
 * all on a white background. The checkboxes themselves hold the state: the public setters and
 * getters read and write their selection directly, with no separate fields.
 * setMigrateSettingsEnabled only greys out the migrate box and leaves its selection unchanged. The
 * constructor builds the whole layout once through initComponents.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectOptionsPanel extends JPanel {

	/**
	 * The selection of this box is exactly what isMigrateSettings reports.
	 */
	private JCheckBox migrateSettingsCheckBox = new JCheckBox();
	private JCheckBox automaticUpdateCheckBox = new JCheckBox();
	private JLabel headerLabel = new JLabel();
	private JLabel migraetSettingsLabel = new JLabel();
	private JLabel automaticUpdateLabel = new JLabel();
	private JPanel selectOptionsPanel = new JPanel();
	private JPanel selectOptionsContainerPanel = new JPanel();
	private JPanel paddingPanel = new JPanel();
	private JPanel paddingPanel2 = new JPanel();
	
	public SelectOptionsPanel() {
		initComponents();
	}

	private void initComponents() {
		selectOptionsContainerPanel.setLayout( 
				new BoxLayout(selectOptionsContainerPanel, BoxLayout.X_AXIS) );
		
		selectOptionsPanel.setLayout( new BoxLayout(selectOptionsPanel, BoxLayout.Y_AXIS ) );
		//set all the backgrounds to white
		migrateSettingsCheckBox.setBackground(Color.WHITE);
		automaticUpdateCheckBox.setBackground(Color.WHITE);
		headerLabel.setBackground(Color.WHITE);
		migraetSettingsLabel.setBackground(Color.WHITE);
		automaticUpdateLabel.setBackground(Color.WHITE);
		selectOptionsPanel.setBackground(Color.WHITE);
		selectOptionsContainerPanel.setBackground(Color.WHITE);
		paddingPanel.setBackground(Color.WHITE);
		paddingPanel2.setBackground(Color.WHITE);
		this.setBackground(Color.WHITE);
		
		headerLabel.setFont( new Font("Arial", Font.PLAIN, 16) );
		headerLabel.setText("Select the options you would like:");
		headerLabel.setBorder( BorderFactory.createEmptyBorder(30, 30, 1, 1) );
		
		selectOptionsPanel.add(headerLabel);
		
		migrateSettingsCheckBox.setFont( new Font("Arial", Font.BOLD, 14) );
		migrateSettingsCheckBox.setText("Migrate Settings");
		// The 80-pixel left inset indents each checkbox. The 140-pixel inset on its description
		// label places that text further right, under the checkbox caption.
		migrateSettingsCheckBox.setBorder( BorderFactory.createEmptyBorder(40, 80, 1, 1) );
		selectOptionsPanel.add(migrateSettingsCheckBox);
		
		migraetSettingsLabel.setFont( new Font("Arial", Font.PLAIN, 14) );
		migraetSettingsLabel.setText("Migrate PADS settings from a previous release");
		migraetSettingsLabel.setBorder(BorderFactory.createEmptyBorder(10, 140, 1, 1) );
		selectOptionsPanel.add(migraetSettingsLabel);
		
		automaticUpdateCheckBox.setFont( new Font("Arial", Font.BOLD, 14) );
		automaticUpdateCheckBox.setText("Automatic Update Checking");
		automaticUpdateCheckBox.setBorder( BorderFactory.createEmptyBorder(40, 80, 1, 1) );
		selectOptionsPanel.add(automaticUpdateCheckBox);
		
		automaticUpdateLabel.setFont( new Font("Arial", Font.PLAIN, 14) );
		automaticUpdateLabel.setText("Enable automatic checking for PADS software updates");
		automaticUpdateLabel.setBorder( BorderFactory.createEmptyBorder(10, 140, 1, 1) );
		selectOptionsPanel.add(automaticUpdateLabel);
		// The options column sits in a horizontal container beside paddingPanel. That panel's
		// width cap of 2000 lets it take up leftover horizontal room next to the column.
		selectOptionsContainerPanel.add(selectOptionsPanel);
		paddingPanel.setMaximumSize(new Dimension(2000, 25));
		selectOptionsContainerPanel.add(paddingPanel);
		
		this.setLayout( new BoxLayout(this, BoxLayout.Y_AXIS ) );
		
		// With a maximum of 2000x2000 this panel can absorb spare vertical space in the outer
		// BoxLayout, which keeps the options toward the top.
		paddingPanel2.setMaximumSize(new Dimension(2000, 2000));

		this.add(selectOptionsContainerPanel);
		this.add( paddingPanel2 );
		
	}

	public void setMigrateSettings( boolean p_shouldMigrate ) {
		migrateSettingsCheckBox.setSelected( p_shouldMigrate );
	}

	public boolean isMigrateSettings() {
		return migrateSettingsCheckBox.isSelected();
	}

	public void setAutomaticUpdate( boolean p_shouldUpdte ) {
		automaticUpdateCheckBox.setSelected( p_shouldUpdte );
	}

	public boolean isAutomaticUpdate() {
		return automaticUpdateCheckBox.isSelected();
	}
	
	public void setMigrateSettingsEnabled( boolean p_enabled ) {
		// Disabling blocks user clicks but keeps the current selection, so isMigrateSettings still
		// returns whatever was last set.
		migrateSettingsCheckBox.setEnabled( p_enabled );
	}
	


}
