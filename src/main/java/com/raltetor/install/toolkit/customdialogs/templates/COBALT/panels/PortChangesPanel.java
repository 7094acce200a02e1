/*
 * Builds an installer panel that shows the default license server and vendor daemon ports and lets
 * the user override them behind an advanced-settings checkbox. The constructor stores the prefill
 * ports and flags, then jbInit lays out the header, the checkbox and the port entry area into the
 * inherited textPanel. A listener on the checkbox enables the two port text fields only while it
 * is selected. The getters return the field text and checkbox state for the caller to read after
 * the user has finished.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class PortChangesPanel extends MainPanel {
    /**
     * Prefilled with the constructor's serverPort, and enabled or disabled to follow the advanced
     * checkbox.
     */
    JTextField serverPortTextField = new JTextField();
    JTextField vendorDaemonTextField = new JTextField();
    /**
     * Its selected state drives the enabled state of both port fields, and isAdvancedSettings
     * reports it.
     */
    JCheckBox advancedSettingChkBox = new JCheckBox();
    
    /**
     * Read once, when jbInit builds the header's server port label during construction.
     */
    private String serverPortValue = "29000";
    private String vendorPortValue = "29001";
    /**
     * The constructor overwrites these two initial values before jbInit copies them into the text
     * fields.
     */
    private String serverPortadvanced = "29000";
    private String vendorPortadvanced = "29000";
    private boolean advancedSettingsValue = false;
    /**
     * Chooses which of the two header messages jbInit shows.
     */
    private boolean conflictFound = false;
    /**
     * When true, jbInit adds the extra note panel below the port rows.
     */
    private boolean triadLicenseSet = false;

    /**
     * All five arguments are stored before jbInit runs, because jbInit reads them to choose text,
     * prefill the fields and decide which notes to add.
     */
    public PortChangesPanel(String serverPort, String vendorPort, boolean advanced, boolean conflict, boolean triadSet) {
        super();
        this.serverPortadvanced = serverPort;
        this.vendorPortadvanced = vendorPort;
        this.advancedSettingsValue = advanced;
        this.conflictFound = conflict;
        this.triadLicenseSet = triadSet;
        
        try {
            jbInit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void jbInit() {
        // Header Panel
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new BorderLayout());
        headerPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
        headerPanel.setBackground(Color.WHITE);
        headerPanel.setPreferredSize(new java.awt.Dimension(1000, 150));
        headerPanel.setMinimumSize(new java.awt.Dimension(1000, 150));
        headerPanel.setMaximumSize(new java.awt.Dimension(1000, 150));
        String headerText = "";
        // A detected port conflict selects message PortChanges.1, otherwise PortChanges.10 is
        // shown.
        if (conflictFound == true) {
            headerText = Messages.getString("PortChanges.1"); //$NON-NLS-1$
        }
        else {      
            headerText = Messages.getString("PortChanges.10"); //$NON-NLS-1$
        }
        // Wrapping the text in html lets the JLabel break long message text over several lines
        // within its fixed 600 by 60 size, where plain text would stay on one line.
        JLabel headerLabel = new JLabel(String.format("<html>%s</html>", headerText)); //$NON-NLS-1$ 
        headerLabel.setFont(new Font("Arial Unicode MS", Font.BOLD, 13));
        headerLabel.setBorder(new EmptyBorder(30, 0, 10, 0));
        headerLabel.setMaximumSize(new java.awt.Dimension(600, 60));
        headerLabel.setPreferredSize(new java.awt.Dimension(600, 60));
        headerLabel.setMinimumSize(new java.awt.Dimension(600, 60));
        
        // Port Info Panel
        JPanel portInfoPanel = new JPanel();
        portInfoPanel.setLayout(new BoxLayout(portInfoPanel, BoxLayout.Y_AXIS));
        portInfoPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
        portInfoPanel.setBackground(Color.WHITE);
        portInfoPanel.setPreferredSize(new java.awt.Dimension(600, 60));
        portInfoPanel.setMinimumSize(new java.awt.Dimension(600, 60));
        portInfoPanel.setMaximumSize(new java.awt.Dimension(600, 60));
        // The label text is the message, a space, then serverPortValue, for example the
        // PortChanges.2 text followed by 29000 when the field keeps its initial value.
        JLabel serverPortLabel = new JLabel(Messages.getString("PortChanges.2") + " " + this.serverPortValue); //$NON-NLS-1$ 
        serverPortLabel.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        serverPortLabel.setBorder(new EmptyBorder(10, 30, 10, 0));
        serverPortLabel.setMaximumSize(new java.awt.Dimension(600, 25));
        serverPortLabel.setPreferredSize(new java.awt.Dimension(600, 25));
        serverPortLabel.setMinimumSize(new java.awt.Dimension(600, 25));
        JLabel vendorPortLabel = new JLabel(Messages.getString("PortChanges.3") + " " + this.vendorPortValue); //$NON-NLS-1$ 
        vendorPortLabel.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        vendorPortLabel.setBorder(new EmptyBorder(10, 30, 10, 0));
        vendorPortLabel.setMaximumSize(new java.awt.Dimension(600, 25));
        vendorPortLabel.setPreferredSize(new java.awt.Dimension(600, 25));
        vendorPortLabel.setMinimumSize(new java.awt.Dimension(600, 25));
        portInfoPanel.add(serverPortLabel);
        portInfoPanel.add(vendorPortLabel);
        // The header puts the heading at the top (PAGE_START) and the two default-port labels at
        // the leading edge below it.
        headerPanel.add(headerLabel, BorderLayout.PAGE_START);
        headerPanel.add(portInfoPanel, BorderLayout.LINE_START);
        
        // Checkbox Panel
        JPanel advancedPanel = new JPanel();
        advancedPanel.setLayout(new BorderLayout());
        advancedPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
        advancedPanel.setBackground(Color.WHITE);
        // Setting minimum, preferred and maximum to the same size stops the enclosing layout from
        // stretching or shrinking the component. The same pattern is used for most components in
        // this method.
        advancedPanel.setPreferredSize(new java.awt.Dimension(1000, 700));
        advancedPanel.setMinimumSize(new java.awt.Dimension(1000, 700));
        advancedPanel.setMaximumSize(new java.awt.Dimension(1000, 700));
        advancedSettingChkBox.setText(Messages.getString("PortChanges.4"));        //$NON-NLS-1$
        advancedSettingChkBox.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        advancedSettingChkBox.setAlignmentX((float)1.0);
        advancedSettingChkBox.setBorder(new EmptyBorder(30, 0, 10, 0));
        advancedSettingChkBox.setBackground(Color.WHITE);
        advancedSettingChkBox.setMaximumSize(new java.awt.Dimension(600, 60));
        advancedSettingChkBox.setPreferredSize(new java.awt.Dimension(600, 60));
        advancedSettingChkBox.setMinimumSize(new java.awt.Dimension(600, 60));
        // Runs once, here, after the checkbox is styled. It sets the initial selection, enables or
        // disables both fields to match, and attaches the listener. Setting the field text later
        // in this method does not change their enabled state.
        setAdvancedSettingsCheckbox(this.advancedSettingsValue);
        
        // Containers for advanced settings - needed to add padding inbetween each element
        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        container.setBorder(new EmptyBorder(0, 30, 10, 0));
        container.setBackground(Color.WHITE);
        container.setOpaque(true);
        container.setPreferredSize(new java.awt.Dimension(500, 100));
        container.setMinimumSize(new java.awt.Dimension(500, 100));
        container.setMaximumSize(new java.awt.Dimension(500, 100));
        container.setAlignmentX((float)1.0);
        
        // Holds the two port rows
        JPanel innerContainer = new JPanel();
        innerContainer.setLayout(new BoxLayout(innerContainer, BoxLayout.Y_AXIS));
        innerContainer.setBackground(Color.WHITE);
        innerContainer.setMaximumSize(new java.awt.Dimension(1000, 60));
        innerContainer.setPreferredSize(new java.awt.Dimension(1000, 60));
        innerContainer.setMinimumSize(new java.awt.Dimension(1000, 60));
        innerContainer.setAlignmentX((float)1.0);
        innerContainer.setAlignmentX((float)1.0);
        
        // Add the Server Port
        JPanel rowOne = new JPanel();
        rowOne.setLayout(new BoxLayout(rowOne, BoxLayout.X_AXIS));
        rowOne.setBackground(Color.WHITE);
        
        // Add the Vendor Port
        JPanel rowTwo = new JPanel();
        rowTwo.setLayout(new BoxLayout(rowTwo, BoxLayout.X_AXIS));
        rowTwo.setBackground(Color.WHITE);
        
        JLabel portText1 = new JLabel(Messages.getString("PortChanges.5"));        //$NON-NLS-1$
        portText1.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        // Prefills the field with the port given to the constructor. getLicenseServerPort later
        // returns whatever text the user leaves here.
        serverPortTextField.setText(this.serverPortadvanced);
        serverPortTextField.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        serverPortTextField.setMaximumSize(new java.awt.Dimension(150, 25));
        serverPortTextField.setPreferredSize(new java.awt.Dimension(150, 25));
        serverPortTextField.setMinimumSize(new java.awt.Dimension(150, 25));
        serverPortTextField.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        rowOne.add(portText1);
        rowOne.add(Box.createRigidArea(new Dimension(12, 0))); // Add space between label and field
        rowOne.add(serverPortTextField);
        
        JLabel portText2 = new JLabel(Messages.getString("PortChanges.6"));        //$NON-NLS-1$
        portText2.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        vendorDaemonTextField.setText(this.vendorPortadvanced);
        vendorDaemonTextField.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        vendorDaemonTextField.setMaximumSize(new java.awt.Dimension(150, 25));
        vendorDaemonTextField.setPreferredSize(new java.awt.Dimension(150, 25));
        vendorDaemonTextField.setMinimumSize(new java.awt.Dimension(150, 25));
        vendorDaemonTextField.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        rowTwo.add(portText2);
        rowTwo.add(Box.createRigidArea(new Dimension(4, 0))); // Add space between label and field
        rowTwo.add(vendorDaemonTextField);
        
        // Add the rows to the container
        innerContainer.add(rowOne);
        innerContainer.add(Box.createRigidArea(new Dimension(0, 5))); // Add vertical space between rows
        innerContainer.add(rowTwo);
        // Left alignment of both rows inside the vertical innerContainer lines their labels up on
        // a shared left edge.
        rowOne.setAlignmentX(0);
        rowTwo.setAlignmentX(0);
        
        // Wrapping in html lets the note text break over lines inside its fixed 400 by 50 area.
        JLabel noteText = new JLabel("<html>" + Messages.getString("PortChanges.7") + "</html>");        //$NON-NLS-1$
        noteText.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        noteText.setMaximumSize(new java.awt.Dimension(400, 50));
        noteText.setPreferredSize(new java.awt.Dimension(400, 50));
        noteText.setMinimumSize(new java.awt.Dimension(400, 50));
        noteText.setBorder(new EmptyBorder(10, 0, 0, 10));
        noteText.setBackground(Color.WHITE);
        noteText.setOpaque(true);
        
        JLabel triadText = new JLabel("<html>" + Messages.getString("PortChanges.14") + "</html>");        //$NON-NLS-1$
        triadText.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
        triadText.setMaximumSize(new java.awt.Dimension(400, 50));
        triadText.setPreferredSize(new java.awt.Dimension(400, 50));
        triadText.setMinimumSize(new java.awt.Dimension(400, 50));
        triadText.setBorder(new EmptyBorder(10, 0, 0, 10));
        triadText.setBackground(Color.WHITE);
        triadText.setOpaque(true);
        
        // New panel to hold the note text and set its properties
        JPanel notePanel = new JPanel();
        notePanel.setLayout(new BoxLayout(notePanel, BoxLayout.X_AXIS));
        notePanel.setBackground(Color.WHITE);
        notePanel.setOpaque(true);
        notePanel.setPreferredSize(new java.awt.Dimension(600, 50));
        notePanel.setMinimumSize(new java.awt.Dimension(600, 50));
        notePanel.setMaximumSize(new java.awt.Dimension(600, 50));
        notePanel.setAlignmentX((float)1.0);
        
        // Add noteText to the notePanel
        notePanel.add(noteText);
        
        JPanel triadnotePanel = new JPanel();
        triadnotePanel.setLayout(new BoxLayout(triadnotePanel, BoxLayout.X_AXIS));
        triadnotePanel.setBackground(Color.WHITE);
        triadnotePanel.setOpaque(true);
        triadnotePanel.setPreferredSize(new java.awt.Dimension(600, 25));
        triadnotePanel.setMinimumSize(new java.awt.Dimension(600, 25));
        triadnotePanel.setMaximumSize(new java.awt.Dimension(600, 25));
        triadnotePanel.setAlignmentX((float)1.0);
        
        // Add triadText to the triadnotePanel
        triadnotePanel.add(triadText);
        
        // Add panels to container
        container.add(innerContainer);
        container.add(notePanel);
        // The triad note appears only when the constructor's flag is set. Otherwise the container
        // holds just the port rows and the general note.
        if(triadLicenseSet) {
            container.add(triadnotePanel);
        }
        
        advancedPanel.add(container);
        
        // textPanel receives the three parts in this order: header, then checkbox, then the port
        // entry area.
        textPanel.add(headerPanel);
        textPanel.add(advancedSettingChkBox);
        textPanel.add(advancedPanel);
    }
    
    private void setAdvancedSettingsCheckbox(boolean value) {
        if (value) {
            advancedSettingChkBox.setSelected(true);
            this.serverPortTextField.setEnabled(true);
            this.vendorDaemonTextField.setEnabled(true);
        }
        else {
            advancedSettingChkBox.setSelected(false);
            this.serverPortTextField.setEnabled(false);
            this.vendorDaemonTextField.setEnabled(false);
        }
        
        // On each action event the listener reads the checkbox again and sets both fields to match
        // it, the same rule as the initial branch above. Because this method is called once, from
        // jbInit, one listener is attached.
        advancedSettingChkBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (advancedSettingChkBox.isSelected()) {
                    serverPortTextField.setEnabled(true);
                    vendorDaemonTextField.setEnabled(true);
                } else {
                    serverPortTextField.setEnabled(false);
                    vendorDaemonTextField.setEnabled(false);
                }
            }
        });
    }
    
    public String getLicenseServerPort() {
        // Returns the raw field text, whether or not the field is enabled, with no trimming or
        // number check. isAdvancedSettings tells whether the user chose custom ports.
        return serverPortTextField.getText();
    }
    
    public String getDaemonPort() {
        return vendorDaemonTextField.getText();
    }
    
    public boolean isAdvancedSettings() {
        // Reflects the checkbox's current state, which starts from the constructor's advanced
        // argument.
        return advancedSettingChkBox.isSelected();
    }
    
    /**
     * Updates only the stored value. The header label was already built from serverPortValue
     * during construction.
     */
    public void setServerPortDefault(String s) {
        this.serverPortValue = s;
    }
    /**
     * Same as above, for the vendor daemon label built from vendorPortValue.
     */
    public void setVendorDaemonPortDefault(String s) {
        this.vendorPortValue = s;
    }
}
