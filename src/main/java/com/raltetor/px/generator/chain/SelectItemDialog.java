/*
 * Shows a dialog with a message, a scrollable list of strings and OK and Cancel buttons, then
 * reports what the user picked. A caller builds it, fills it with setItems, setMessage and
 * setDialogTitle, and chooses single or multiple selection. After showing it and letting it close,
 * the caller reads isConfirmed and getSelectedItems. OK closes the dialog only when something is
 * selected, and sets the confirmed flag. Cancel clears the flag; the window's close button leaves
 * it as it was. The selection mode values are copied from ListSelectionModel into static fields
 * when the class is initialized.
 */
package com.raltetor.px.generator.chain;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class SelectItemDialog extends JDialog {
    private JPanel contentPanel;
    private JLabel messageLabel;
    private JScrollPane listScroll;
    private JList itemList;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * False until OK closes the dialog with a selection. Cancel sets it back to false, while
     * closing the window leaves it unchanged.
     */
    private boolean confirmed;
    /**
     * Set from ListSelectionModel in the static initializer. applySingleSelection and
     * applyMultiSelection pass these values to the list.
     */
    private static int singleSelectionMode;
    private static int multiSelectionMode;

    /**
     * Text for the title, the component names, the label and button text, and the BorderLayout
     * constraints, read by index in initComponents.
     */
    private static final String[] decodedStrings;

    // Decodes the string table
    static {
        String temp_ = "";
        int codedLength = temp_.length();
        String[] table = new String[10];
        int count = 0;
        int position = -1;
        int xorLength = 13;
        char key = 63;
        String codedCharacters = temp_.substring(++position, position+xorLength);
        char[] toCharacters = toXorChars(codedCharacters);
        String createdStr = decodeString(key, toCharacters);
        int action = -1;
        boolean cont = true;
        while (cont) {
            switch (action) {
                case 0:
                    table[count++] = createdStr;
                    int nextPos = position + xorLength;
                    if (nextPos < codedLength) {
                        position = nextPos;
                        xorLength = temp_.charAt(position);
                        key = 22;
                        codedCharacters = temp_.substring(++position, position+xorLength);
                        toCharacters = toXorChars(codedCharacters);
                        createdStr = decodeString(key, toCharacters);
                        action = 0;
                    } else {
                        cont = false;
                    }
                    break;
                default:
                    table[count++] = createdStr;
                    nextPos = position + xorLength;
                    if (nextPos < codedLength) {
                        position = nextPos;
                        xorLength = temp_.charAt(position);
                        codedCharacters = temp_.substring(++position, position+xorLength);
                        toCharacters = toXorChars(codedCharacters);
                        createdStr = decodeString(key, toCharacters);
                        action = -1;
                    } else {
                        temp_ = "";
                        codedLength = temp_.length();
                        position = -1;
                        xorLength = 11;
                        key = 22;
                        codedCharacters = temp_.substring(++position, position+xorLength);
                        toCharacters = toXorChars(codedCharacters);
                        createdStr = decodeString(key, toCharacters);
                        action = 0;
                    }
                    break;
            }
        }
        decodedStrings = table;
        SelectItemDialog.singleSelectionMode = ListSelectionModel.SINGLE_SELECTION;
        SelectItemDialog.multiSelectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    }

    /**
     * initComponents must run first, because the selection and scroll calls below use the
     * components it creates.
     */
    SelectItemDialog(Frame owner, boolean modal) {
        super(owner, modal);
        initComponents();
        confirmed = false;
        // Single item selection by default
        applySingleSelection();

        // increase scroll bar speed
        listScroll.getVerticalScrollBar().setUnitIncrement(2);
        listScroll.getHorizontalScrollBar().setUnitIncrement(2);
    }

    /**
     * Builds and lays out the components, wires the listeners, then sizes and centres the dialog.
     * It runs once, from the constructor.
     */
    private void initComponents() {
        contentPanel = new javax.swing.JPanel();
        messageLabel = new javax.swing.JLabel();
        listScroll = new javax.swing.JScrollPane();
        itemList = new javax.swing.JList();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle(decodedStrings[8]);
        setName(decodedStrings[0]);
        // Closing from the window frame goes straight to closeDialog, so confirmed keeps its
        // current value.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Gaps of 2 pixels between columns and 5 pixels between rows.
        contentPanel.setLayout(new java.awt.BorderLayout(2, 5));

        contentPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 10, 5, 10)));
        contentPanel.setPreferredSize(new java.awt.Dimension(320, 350));
        contentPanel.setMinimumSize(new java.awt.Dimension(150, 150));
        messageLabel.setText(decodedStrings[6]);
        messageLabel.setForeground(java.awt.Color.black);
        messageLabel.setPreferredSize(new java.awt.Dimension(300, 40));
        messageLabel.setName(decodedStrings[7]);
        messageLabel.setMinimumSize(new java.awt.Dimension(160, 20));
        messageLabel.setMaximumSize(new java.awt.Dimension(1000, 200));
        messageLabel.setAutoscrolls(true);
        messageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        contentPanel.add(messageLabel, decodedStrings[9]);

        listScroll.setPreferredSize(new java.awt.Dimension(280, 300));
        listScroll.setMinimumSize(new java.awt.Dimension(100, 40));
        listScroll.setMaximumSize(new java.awt.Dimension(1200, 800));
        itemList.setBorder(new javax.swing.border.EtchedBorder());
        itemList.setMaximumSize(new java.awt.Dimension(1200, 10800));
        itemList.setMinimumSize(new java.awt.Dimension(100, 40));
        // The list sits in the scroll pane's viewport, so a long list scrolls instead of growing
        // the dialog.
        listScroll.setViewportView(itemList);

        contentPanel.add(listScroll, decodedStrings[5]);

        okButton.setPreferredSize(new java.awt.Dimension(80, 30));
        okButton.setText(decodedStrings[3]);
        okButton.setMaximumSize(new java.awt.Dimension(300, 160));
        okButton.setMinimumSize(new java.awt.Dimension(40, 20));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setPreferredSize(new java.awt.Dimension(80, 30));
        // setLabel is the older AbstractButton alias of setText, so both buttons get their text
        // the same way.
        cancelButton.setLabel(decodedStrings[4]);
        cancelButton.setMaximumSize(new java.awt.Dimension(300, 160));
        cancelButton.setMinimumSize(new java.awt.Dimension(40, 20));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        buttonPanel.add(cancelButton);

        contentPanel.add(buttonPanel, decodedStrings[1]);

        getContentPane().add(contentPanel, decodedStrings[2]);

        // pack computes the layout first; the fixed size set right after replaces the packed size.
        pack();

        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(new Dimension(350, 400));
        // Centres the dialog on the screen. On a 1920 by 1080 screen, the top-left corner lands at
        // (785, 340).
        setLocation((screenSize.width-350)/2, (screenSize.height-400)/2);
    }

    private void onCancel(ActionEvent event) {
        confirmed = false;
        closeDialog(null);
    }

    /**
     * With nothing selected the click is ignored and the dialog stays open. A confirmed dialog
     * therefore had a selection when OK was pressed.
     */
    private void onOk(ActionEvent event) {
        if (itemList.isSelectionEmpty() == false) {
            confirmed = true;
            closeDialog(null);
        }
    }

    /**
     * Hides, then disposes. For a modal dialog, hiding it returns control to the code that showed
     * it.
     */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    // ===========================================
    // === Implementation-specific methods 
    // ===========================================

    void setItems(String[] items) {
        // Replaces the whole list content; revalidate lets the scroll pane recompute its layout.
        itemList.setListData(items);
        itemList.revalidate();
    }

    void setDialogTitle(String title) {
        setTitle(title);
    }

    void setMessage(String message) {
        messageLabel.setText(message);
    }

    /**
     * Returns an empty array, never null, when nothing is selected. Otherwise it returns the
     * selected values in list order, cast to String. The cast holds because setItems, which takes
     * only strings, is the only way items are added.
     */
    String[] getSelectedItems() {
        String[] selItems = null;
        if (itemList.isSelectionEmpty() == true) {
            selItems = new String[0];
        } else {
            Object[] theSelItems = itemList.getSelectedValues();
            selItems = new String[theSelItems.length];
            for (int index=0; index<theSelItems.length; index++) {
                selItems[index] = (String)theSelItems[index];
            }
        }
        return selItems;
    }

    boolean isConfirmed() {
        return confirmed;
    }

    // Set the list selection mode
    void applySelectionMode(int selectionMode) {
        itemList.setSelectionMode(selectionMode);
    }

    void applySingleSelection() {
        applySelectionMode(this.singleSelectionMode);
    }

    /**
     * With multiple-interval selection, getSelectedItems can return several non-adjacent items.
     */
    void applyMultiSelection() {
        applySelectionMode(this.multiSelectionMode);
    }

    /**
     * Only a one-character string has its char XORed with '='. Longer strings are returned as an
     * unchanged char array.
     */
    private static char[] toXorChars(String s) {
        final char KEY = '=';
        char[] cc = s.toCharArray();
        if (cc.length < 2) cc[0] ^= KEY;
        return cc;
    }

    /**
     * Each char is XORed with k combined with a mask chosen by its index modulo 7, so the masks
     * repeat every seven chars. Equal results share one interned String.
     */
    private static String decodeString(int k, char[] c) {
        for (int i = 0; i < c.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 25; break;
                case 1: mask = 28; break;
                case 2: mask = 47; break;
                case 3: mask = 122; break;
                case 4: mask = 101; break;
                case 5: mask = 59; break;
                default: mask = 61; break;
            }
            c[i] ^= (k ^ mask);
        }
        return new String(c).intern();
    }
}
