/*
 * Lays out a pair of rows for each check box in a GridBagLayout panel: an optional icon in column
 * 0 spanning both rows, the check box on the first row and an optional wrapped description below
 * it. Each check box starts selected when its state entry is 1. It gets a CheckBoxAbstractAction
 * holding the shared state array, the owning CheckBoxDlg and its index. The dialog also loads the
 * icons through fetchImageIcon.
 */
package com.raltetor.install.toolkit.dialogs;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class CheckBoxsPanel extends JPanel {
  private CheckBoxDlg checkBoxDlg;
  
  public CheckBoxsPanel(String[] checkBoxsLabels, String[] checkBoxsDescriptions, String[] CheckBoxsIcons, CheckBoxDlg checkBoxDlg, int[] checkBoxsState) {
    super(new GridBagLayout());
    this.checkBoxDlg = checkBoxDlg;
    setBackground(Color.white);
    constructRadioPanels(checkBoxsLabels, checkBoxsDescriptions, CheckBoxsIcons, checkBoxsState);
  }
  
  private void constructRadioPanels(String[] checkBoxsLabels, String[] checkBoxsDescriptions, String[] CheckBoxsIcons, int[] checkBoxsState) {
    JCheckBox[] checkBoxs = new JCheckBox[checkBoxsLabels.length];
    // The labels array sets the count, so checkBoxsState needs at least as many entries, while
    // shorter description or icon arrays just leave those parts out.
    for (int i = 0; i < checkBoxsLabels.length; i++) {
      String labelText = checkBoxsLabels[i];
      String descriptionText = null;
      int checkBoxState = checkBoxsState[i];
      boolean isSelected = false;
      String radioIcon = null;
      // An index past the end of the descriptions array throws and is caught, so that item gets no
      // description row.
      try {
        if (checkBoxsDescriptions[i] != null)
          descriptionText = checkBoxsDescriptions[i]; 
      } catch (Exception e) {
        descriptionText = null;
      } 
      if (checkBoxState == 1)
        isSelected = true; 
      ImageIcon icon = null;
      // Any failure looking up or loading the icon leaves the item without an icon rather than
      // stopping the panel.
      try {
        icon = checkBoxDlg.fetchImageIcon(CheckBoxsIcons[i]);
      } catch (Exception e) {
        icon = null;
      } 
      if (icon != null) {
        GridBagConstraints iconConstraints = new GridBagConstraints();
        // fill 1 is GridBagConstraints.BOTH.
        iconConstraints.fill = 1;
        JLabel iconLabel = new JLabel(icon);
        iconConstraints.gridx = 0;
        // Item i takes rows 2i and 2i+1, so item 1 uses rows 2 and 3, and the icon spans both the
        // label and its description.
        iconConstraints.gridy = 2 * i;
        iconConstraints.gridheight = 2;
        iconConstraints.weightx = 1.0D;
        iconConstraints.insets = new Insets(5, 0, 5, 0);
        add(iconLabel, iconConstraints);
      } 
      // A null label adds no check box and no action for that index, but its icon and description
      // are still placed.
      if (labelText != null) {
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.fill = 1;
        checkBoxs[i] = new JCheckBox(labelText);
        checkBoxs[i].setSelected(isSelected);
        checkBoxs[i].addActionListener(new CheckBoxAbstractAction(checkBoxsState, checkBoxDlg, i));
        checkBoxs[i].setBackground(Color.white);
        labelConstraints.gridx = 1;
        labelConstraints.gridy = 2 * i;
        labelConstraints.gridwidth = 2;
        labelConstraints.weightx = 1.0D;
        labelConstraints.insets = new Insets(5, 0, 0, 0);
        add(checkBoxs[i], labelConstraints);
      } 
      if (descriptionText != null) {
        GridBagConstraints textareaConstraints = new GridBagConstraints();
        textareaConstraints.fill = 1;
        JTextArea descriptionTextarea = new JTextArea(descriptionText);
        descriptionTextarea.setWrapStyleWord(true);
        descriptionTextarea.setLineWrap(true);
        descriptionTextarea.setEditable(false);
        textareaConstraints.gridx = 1;
        textareaConstraints.gridy = 2 * i + 1;
        textareaConstraints.weightx = 1.0D;
        // The 20-pixel left inset indents the description under the check box text.
        textareaConstraints.insets = new Insets(0, 20, 5, 0);
        add(descriptionTextarea, textareaConstraints);
      } 
    } 
  }
}
