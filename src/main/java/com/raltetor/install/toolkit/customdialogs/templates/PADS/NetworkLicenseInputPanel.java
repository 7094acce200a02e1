/*
 * Builds the network-license form of an installer dialog: an HTML instruction pane, then a row of
 * captions above a row holding an editable port combo box, an "@" label and a host-name field.
 * Listeners copy the user's input into the portNumber and hostName fields. The getters return
 * those fields and the two is...Provided checks validate them, so nothing else reads the widgets.
 * The combo box editor uses the nested document class, which accepts digits only.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NetworkLicenseInputPanel extends JPanel {
    private final JComboBox portNumberComboBox = new JComboBox();
    private final JLabel portNumberLabel = new JLabel();
    private final JLabel atSignLabel = new JLabel();
    private final JLabel hostNameOfLabel = new JLabel();
    private final JTextField hostNameField = new JTextField();
    private final JEditorPane toEditorPane = new JEditorPane();
    private final JPanel labelsPanel = new JPanel();
    private final JPanel labelRowPanel = new JPanel();
    private final JPanel labelSpacerPanel = new JPanel();
    private final JPanel inputRowPanel = new JPanel();
    private final JPanel formPanel = new JPanel();
    private final JPanel inputSpacerPanel = new JPanel();
    private final JPanel bottomPaddingPanel = new JPanel();
    /**
     * Starts equal to the first combo item, so isPortNumProvided is true before the user touches
     * the box.
     */
    private String portNumber = "1717";
    /**
     * Stays null until the first key release in hostNameField, so isHostnameProvided is false for
     * a fresh panel.
     */
    private String hostName = null;

    public NetworkLicenseInputPanel() {
        super();
        try {
            // Any exception while building the layout, such as the HTML page failing to load at
            // setPage, is printed and swallowed. The panel then keeps only the components added
            // before the failure.
            jbInit();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setBackground(Color.WHITE);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        //the editor pane displays the instructions for entering the license server
        this.add(toEditorPane);
        toEditorPane.setMaximumSize(new Dimension(1000, 300));
        toEditorPane.setBorder(new EmptyBorder(20, 40, 20, 30));
        toEditorPane.setContentType("text/html");
        // getResource resolves this path relative to this class's package directory.
        toEditorPane.setPage(getClass().getResource("templates/padsNetworkLicenseInputTemplate.html"));
        // add the labels and input fields panel
       
        this.add(formPanel);
        formPanel.setBackground(Color.WHITE);
        formPanel.setBorder(new EmptyBorder(0, 90, 0, 0));
        formPanel.setLayout(new BoxLayout(formPanel, BoxLayout.Y_AXIS));
        // Labels on the top row
        formPanel.add(labelsPanel);
        labelsPanel.setLayout(new BoxLayout(labelsPanel, BoxLayout.Y_AXIS));
        labelsPanel.setBackground(Color.WHITE);
       
        labelsPanel.add(labelRowPanel);
        labelRowPanel.setBackground(Color.WHITE);
        labelRowPanel.setMaximumSize(new Dimension(1000, 20));
        labelRowPanel.setLayout(new BoxLayout(labelRowPanel, BoxLayout.X_AXIS));
        labelRowPanel.add(portNumberLabel);
        portNumberLabel.setBackground(Color.WHITE);
        portNumberLabel.setMaximumSize(new Dimension(50, 20));
        portNumberLabel.setFont(new java.awt.Font("Lucida Sans", 1, 14));
        portNumberLabel.setText("Port number:");
        labelRowPanel.add(hostNameOfLabel);
        hostNameOfLabel.setBackground(Color.WHITE);
        // The 100-pixel left inset moves this caption right, toward the host field in the row
        // below.
        hostNameOfLabel.setBorder(new EmptyBorder(0, 100, 0, 0));
        hostNameOfLabel.setFont(new java.awt.Font("Lucida Sans", 1, 14));
        hostNameOfLabel.setText("Host name of Server:");
        labelRowPanel.add(labelSpacerPanel);
        labelSpacerPanel.setBackground(Color.WHITE);
        // Input field on the bottom row
        formPanel.add(inputRowPanel);
        inputRowPanel.setBackground(Color.WHITE);
        inputRowPanel.setBorder(new EmptyBorder(7, 0, 0, 30));
        inputRowPanel.setLayout(new BoxLayout(inputRowPanel, BoxLayout.X_AXIS));
        inputRowPanel.add(portNumberComboBox);
        portNumberComboBox.setBackground(Color.WHITE);
        portNumberComboBox.setPreferredSize(new Dimension(150, 25));
        portNumberComboBox.setMinimumSize(new Dimension(150, 25));
        // The cast relies on the combo editor component being a JTextField. Its document is
        // replaced so that typed and pasted port text passes through the digit filter.
        JTextField portNumberEditorPane = (JTextField)portNumberComboBox.getEditor().getEditorComponent();
        portNumberEditorPane.setDocument(new JTextFieldNumericFilter());
        portNumberComboBox.setEditable(true);
        portNumberComboBox.addItem("1717");
        portNumberComboBox.addItem("7418");
        portNumberComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // JComboBox sends "comboBoxChanged" when an item is selected, including when an
                // edited value is committed with Enter. A typed port therefore reaches portNumber
                // only then, and other commands such as "comboBoxEdited" are ignored.
                if (event.getActionCommand().equals("comboBoxChanged")) {
                    NetworkLicenseInputPanel.this.setPortNumber((String)NetworkLicenseInputPanel.this.portNumberComboBox.getSelectedItem());
                }
            }
        });

        inputRowPanel.add( atSignLabel );
        atSignLabel.setFont(new java.awt.Font("Lucida Sans", 0, 14));
        atSignLabel.setText("  @  ");
        inputRowPanel.add( hostNameField );

        hostNameField.setPreferredSize( new Dimension(300, 25) );
        hostNameField.setEditable( true );
        hostNameField.addKeyListener( new KeyAdapter() {
            // Copies the whole field text on every key release, so hostName mirrors what was
            // typed, including spaces that make isHostnameProvided false.
            public void keyReleased(KeyEvent event) {
                Object source = event.getSource();
                String text = ((JTextField)source).getText();
                NetworkLicenseInputPanel.this.setHostName(text);
            }
        });

        inputRowPanel.add( inputSpacerPanel );
        inputSpacerPanel.setBackground(Color.WHITE);
        bottomPaddingPanel.setBackground(Color.WHITE);
        // The 300x300 preferred size of this trailing blank panel takes up space below the input
        // row and keeps the two rows near the top of the form.
        bottomPaddingPanel.setPreferredSize(new Dimension(300, 300));
        formPanel.add( bottomPaddingPanel );    
    }

    public void setPortNumber( String p_portNumber) {
        this.portNumber = p_portNumber;
    }

    public String getPortNumber() {
        return this.portNumber;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setHostName( String p_hostName) {
        this.hostName = p_hostName;
    }

    public boolean isHostnameProvided() {
        // True only for a non-null, non-empty name with no space character. For example,
        // "lichost1" passes while "lic host" and "" fail; other whitespace such as tabs is not
        // checked.
        return ( this.hostName != null && !this.hostName.equals("") && this.hostName.indexOf(" ") == -1 );
    }

    public boolean isPortNumProvided() {
        // Same rule as the host check. Typed ports are digits only, but setPortNumber is public
        // and can store any string, so the space test still applies to such values.
        return ( this.portNumber != null && !this.portNumber.equals("") && this.portNumber.indexOf(" ") == -1 );
    }

    // Document that only accepts digits
    private class JTextFieldNumericFilter  extends PlainDocument {
        protected String acceptedChars = "0123456789";
        protected boolean negativeAccepted = false;

        /**
         * Rejects the whole insertion if any character falls outside acceptedChars. Pasting "17a7"
         * inserts nothing, while "7418" goes in unchanged, and a null string is ignored. Removals
         * are not overridden, so deleting text is never blocked.
         */
        public void insertString(int offset, String str, AttributeSet attributeSet) throws BadLocationException {
            if (str == null) {
                return;
            }

            for(int i = 0; i < str.length(); ++i) {
                if (this.acceptedChars.indexOf(String.valueOf(str.charAt(i))) == -1) {
                    return;
                }
            }

            super.insertString(offset, str, attributeSet);
        }
    }
}
