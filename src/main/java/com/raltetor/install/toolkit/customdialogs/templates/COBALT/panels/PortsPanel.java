/*
 * Builds an installer panel that asks for one application port, with a bold heading, a label and a
 * text field prefilled with the port passed in. jbInit stacks the three components vertically in
 * the inherited textPanel. getApplicationPortValue returns whatever text the field holds when the
 * caller reads it.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class PortsPanel extends MainPanel{
  private final JLabel targetLabel = new JLabel();
  private final JLabel applicationPortLabel = new JLabel();
  private final JTextField applicationPorttf = new JTextField();
  
  String applicationPort;

  public PortsPanel(String applicationPort) {
	// Stored before jbInit runs, because jbInit copies it into the text field.
	this.applicationPort = applicationPort;
    try {
      jbInit();
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private void jbInit() {
    // The vertical BoxLayout stacks the components in the order they are added. Alignment 0.0 on
    // each one keeps them flush with the left edge.
    textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
    textPanel.setOpaque(false);

    targetLabel.setFont(new Font("Arial Unicode MS", Font.BOLD, 13));
    targetLabel.setText(Messages.getString("SetPorts.1"));            //$NON-NLS-1$
    targetLabel.setAlignmentX((float)0.0);
    targetLabel.setBorder(new EmptyBorder(20, 10, 10, 70));
    
    applicationPortLabel.setText(Messages.getString("SetPorts.2"));                 //$NON-NLS-1$
    applicationPortLabel.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
    applicationPortLabel.setAlignmentX((float)0.0);
    applicationPortLabel.setBorder(new EmptyBorder(90, 10, 5, 30));
    
    applicationPorttf.setAlignmentX((float)0.0);
    applicationPorttf.setPreferredSize(new Dimension(100, 25));
    applicationPorttf.setMinimumSize(new Dimension(100, 25));
    applicationPorttf.setMaximumSize(new Dimension(100, 25));
    applicationPorttf.setBackground(Color.WHITE);
    // Puts a 10 pixel empty margin outside the field's existing border, matching the 10 pixel left
    // inset given to the labels above.
    applicationPorttf.setBorder(new CompoundBorder(new EmptyBorder(0, 10, 0, 0), applicationPorttf.getBorder()));
    applicationPorttf.setText(applicationPort);
    
    textPanel.add(targetLabel);
    textPanel.add(applicationPortLabel);
    textPanel.add(applicationPorttf);
   
  }
  
  public String getApplicationPortValue() {
	  // Returns the text as typed, with no trimming or number check.
	  return applicationPorttf.getText();
  }
}
