/*
 * A Swing panel that stacks three bordered, white-backed status panes with a BorderLayout, each
 * showing one text label. Callers pick a pane with the PANE_FIRST, PANE_SECOND or PANE_THIRD
 * constants to set or read its text, and only the third pane can also show a busy icon. Every
 * label position, layout region and icon name comes from the string table, which the static
 * initializer builds once before any instance exists.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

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

    /**
     * These three IDs are the only values setStatusPane and getStatusPaneText act on.
     */
    public static final int PANE_FIRST = 1;
    public static final int PANE_SECOND = 2;
    public static final int PANE_THIRD = 3;
    private StatusPane firstPane = null;
    private StatusPane secondPane = null;
    private StatusPane thirdPane = null;

    /**
     * The static initializer fills this table; the class reads indexes 0 to 6.
     */
    private static final String strings[];

    public StatusArea() {
        // Layout
        super(new BorderLayout());
        // init panes
        firstPane = new StatusPane(strings[3]);
        secondPane = new StatusPane(strings[1]);
        thirdPane = new StatusPane(strings[2]);
        // white background
        firstPane.setBackground(Color.white);
        secondPane.setBackground(Color.white);
        thirdPane.setBackground(Color.white);
        // Each pane goes into a BorderLayout region named by the table, while the StatusPane
        // constructor argument sets where the label sits inside that pane.
        add(firstPane, strings[6]);
        add(secondPane, strings[5]);
        add(thirdPane, strings[4]);
    }

    /**
     * Set Status Pane Text
     *
     * @param which Pane ID
     * @param text A String containing the new value
     */
    public void setStatusPane(int which, String text) {
        // An ID other than the three constants falls to default and changes no pane.
        switch (which) {
            case PANE_FIRST:
                firstPane.setInfoLabel(text);
                break;
            case PANE_SECOND:
                secondPane.setInfoLabel(text);
                break;
            case PANE_THIRD:
                thirdPane.setInfoLabel(text);
                break;
            default:
                break;
        }
    }

    /**
     * Get Status Pane Text
     *
     * @param which Pane ID
     * @return A String containing the current pane value
     */
    public String getStatusPaneText(int which) {
        // ret stays null when which is not one of the three IDs, so callers must allow for a null
        // result.
        String ret = null;
        switch (which) {
            case PANE_FIRST:
                ret = firstPane.getInfoLabel();
                break;
            case PANE_SECOND:
                ret = secondPane.getInfoLabel();
                break;
            case PANE_THIRD:
                ret = thirdPane.getInfoLabel();
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Only thirdPane carries the busy icon; false clears it by setting a null icon on the label.
     */
    public void setBusyIcon(boolean busy) {
        if (busy) {
            ImageIcon icon = InstallGUI.getImageIcon(strings[0]);
            thirdPane.setInfoIcon(icon);
        } else {
            thirdPane.setInfoIcon(null);
        }
    }

    /**
     * Wraps a single label in a lowered bevel with padding, and exposes only its text and icon.
     */
    private class StatusPane extends JPanel {

        private JLabel label = null;

        public StatusPane(Object position) {
            // Layout
            super(new BorderLayout());
            setBorder(new CompoundBorder(new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(3, 10, 3, 10)));
            label = new JLabel();
            // The size comes from Install.fontSize(11) rather than a fixed point size.
            label.setFont(new Font(Install.fontName, Font.PLAIN, Install.fontSize(11)));
            label.setForeground(Color.black);
            add(label, position);
        }

        public void setInfoLabel(String text) {
            label.setText(text);
        }

        public String getInfoLabel() {
            return label.getText();
        }

        public void setInfoIcon(ImageIcon icon) {
            label.setIcon(icon);
        }
    }

    static {
        // Decode the obfuscated string table
        String encoded[] = {"", "", "", "", "", "", ""};
        String decoded[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char chars[] = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 56;
                        break;

                    case 1:
                        key = 120;
                        break;

                    case 2:
                        key = 51;
                        break;

                    case 3:
                        key = 12;
                        break;

                    default:
                        key = 39;
                        break;
                }
                // Each char is XORed with a key picked by its index mod 5 from the cycle 56, 120,
                // 51, 12, 39; for example index 7 gives 7 % 5 = 2, so key 51.
                chars[k] = (char) (chars[k] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        // strings is assigned only after the loop completes, so the constructor always sees the
        // full table.
        strings = decoded;
    }
}
