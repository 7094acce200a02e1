/*
 * Builds a bevelled status bar of three panes placed west, centre and east, addressed by the
 * numbers 1 to 3. Callers set or read a pane's text by number, and setBusyIcon shows or clears an
 * icon on the third pane.
 */
package com.raltetor.install.controlpanel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class StatusArea extends JPanel {

    public static final int STATUSPANE1 = 1;
    public static final int STATUSPANE2 = 2;
    public static final int STATUSPANE3 = 3;

    private StatusPane statusPane1 = null;
    private StatusPane statusPane2 = null;
    private StatusPane statusPane3 = null;

    public StatusArea(){
        super(new BorderLayout());
        // The second argument places each label inside its own pane. Where each pane sits in the
        // status bar is set separately by the add calls below.
        statusPane1 = new StatusPane(this, "Center");
        statusPane2 = new StatusPane(this, "West");
        statusPane3 = new StatusPane(this, "Center");
        add(statusPane1, "West");
        add(statusPane2, "Center");
        add(statusPane3, "East");
    }

    /**
     * Pane numbers other than 1, 2 or 3 are ignored.
     */
    public void setStatusPane(int paneNo, String s){
        switch (paneNo) {
        case STATUSPANE1:
                statusPane1.setInfoLabel(s);
                break;
        case STATUSPANE2:
                statusPane2.setInfoLabel(s);
                break;
        case STATUSPANE3:
                statusPane3.setInfoLabel(s);
                break;
        default:
                break;
        }
    }

    /**
     * Returns null for an unknown pane number.
     */
    public String getStatusPaneText(int paneNo){
        String result=null;
        switch (paneNo) {
        case STATUSPANE1:
                result = statusPane1.getInfoLabel();
                break;
        case STATUSPANE2:
                result = statusPane2.getInfoLabel();
                break;
        case STATUSPANE3:
                result = statusPane3.getInfoLabel();
                break;
        default:
                break;
        }
        return result;
    }

    /**
     * Loads the busy icon through InstallGUI each time it is turned on. Passing false removes the
     * icon but leaves the pane's text in place.
     */
    public void setBusyIcon(boolean flag){
        if(flag){
            ImageIcon imageicon = InstallGUI.getImageIcon("CPBusyIcon.gif");
            statusPane3.setInfoIcon(imageicon);
        } else{
            statusPane3.setInfoIcon(null);
        }
    }

    private static class StatusPane extends JPanel {

        private StatusArea owner = null;
        private JLabel infoLabel;

        public StatusPane(StatusArea area, Object constraints){
            super(new BorderLayout());
            infoLabel = null;
            owner = area;
            // The inner empty border keeps 3 pixels above and below and 10 at each side between
            // the bevel and the label.
            setBorder(new CompoundBorder(new BevelBorder(1), new EmptyBorder(3, 10, 3, 10)));
            infoLabel = new JLabel();
            infoLabel.setFont(new Font("Lucida Sans Regular", Font.PLAIN, 11));
            infoLabel.setForeground(Color.black);
            add(infoLabel, constraints);
        }

        public void setInfoLabel(String text){
            infoLabel.setText(text);
        }

        public String getInfoLabel(){
            return infoLabel.getText();
        }

        public void setInfoIcon(ImageIcon icon){
            infoLabel.setIcon(icon);
        }
    }

}
