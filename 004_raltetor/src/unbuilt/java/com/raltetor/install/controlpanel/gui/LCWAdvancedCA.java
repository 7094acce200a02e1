/*
 * Lets the user edit a list of entries for each of the variables offered in a combo box, then
 * writes the changed ones out when the screen is left. setSelection builds the screen, points
 * currentVariable at the first combo item and fills the EnvironmentVariableTable through
 * populateTable. Switching the combo copies the table text back into the old LicenseVarPoJo and
 * reloads the table from the new one. Every model insert, delete or update reaches tableChanged,
 * which drops a duplicate last row and refreshes the summary label. Rows change through the
 * add/remove buttons, drag reordering in DragDropRowTableUI and a per-row button that opens a file
 * chooser. saveEnvSettings, reached through isValidExitState, hands dirty variables to Install.a
 * and shell assignments to NativeUtils.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The screen is its own listener in three roles: ActionListener for the row buttons,
 * TableModelListener for the table model and FocusListener for the table's text cell editor.
 */
public class LCWAdvancedCA extends ContentArea implements ActionListener,TableModelListener,FocusListener
{
    /**
     * Static, so every instance shares it; the constructor passes it to the superclass and
     * getScreenTitle returns it.
     */
    public static String screenTitle = "";

    // Constants
    public final int maxWidth = 500;

    // Private fields
    private JPanel content = new JPanel();
    private JPanel variableRow = new JPanel();
    private JPanel valueRow = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JPanel tablePanel = new JPanel();
    private JPanel topPanel = new JPanel();
    private JLabel variableLabel = new JLabel();
    private JLabel spareLabel = new JLabel();
    private JComboBox variableCombo = new JComboBox();
    private JTextField valueField = new JTextField();
    private JLabel valueLabel = new JLabel();
    private JLabel hintLabel = new JLabel();
    private CPPushButton addButton = null;
    private CPPushButton upButton = null;
    private CPPushButton downButton = null;
    private CPPushButton removeButton = null;
    /**
     * Holds the rows for currentVariable; its text is joined by getTableString and stored into a
     * LicenseVarPoJo only on a combo switch or a save.
     */
    private EnvironmentVariableTable variableTable = new EnvironmentVariableTable();
    /**
     * Placed between trimmed row values by getTableString, but not after the last row.
     */
    private String separator = "";
    /**
     * The combo entry whose value the table currently shows; null until setSelection runs, so
     * environmentVariableChanged and saveEnvSettings need setSelection first.
     */
    private LicenseVarPoJo currentVariable = null;
    /**
     * Set by saveEnvSettings when any variable was written, then cleared again by
     * isValidExitState.
     */
    private boolean changesMade = false;
    /**
     * Sent inside a CPExecuteBusyMsg by ButtonEditor.getCellEditorValue; its codeBlock runs
     * batchBrowseButtonClicked.
     */
    private final InstallGUI.BusyUIRunnable batchBrowseRunnable = 
                                 new InstallGUI.BusyUIRunnable()
    {
        protected void codeBlock()
        {
            batchBrowseButtonClicked();
        }
    };
    /**
     * Written by findCancelButton and kept between calls, so it holds the last match found in any
     * search.
     */
    private JButton cancelButton = null;

    // String constants
    private static final String[] strings = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""
    };

    /**
     * The heading is a new copy of strings[8]; the navigation numbers go straight to
     * ButtonNavArea.Configuration.
     */
    public LCWAdvancedCA() {

        super(screenTitle,
              new String(strings[8]),
              new ButtonNavArea.Configuration(17, 10, 6, 7, ButtonNavArea.K));

        this.setLayout(new BorderLayout());
    }

    /**
     * Rebuilds the whole screen: the variable row, the value label, the button column, the table
     * and the hint area, then loads the first variable's rows.
     */
    public void setSelection() {

        // Clears the children left by a previous call so the master panel added at the end is the
        // only one.
        this.removeAll();

        // Add all of the arguments panel
        content.setLayout(new BorderLayout());
        content.setBorder(new EmptyBorder(0, 20, 0, 20));
        content.setBackground(Color.WHITE);

        // Variable row
        variableRow.setLayout(new BoxLayout(variableRow, BoxLayout.X_AXIS));
        variableRow.setBorder(new EmptyBorder(0, 0, 10, 0));
        variableRow.setPreferredSize(new Dimension(0, 35));
        variableRow.setMaximumSize(new Dimension(maxWidth, 35));
        variableRow.setBackground(Color.WHITE);
        variableRow.add(variableLabel);
        variableLabel.setFont(new Font(Install.f, Font.BOLD, 12));
        variableLabel.setPreferredSize(new Dimension(70, 0));
        variableLabel.setText(strings[26]);

        // Add variable
        variableCombo.addItem(new LicenseVarPoJo(strings[1], ""));
        // Each LicenseVarPoJo reads its own value through Install.a when it is constructed, so the
        // combo holds loaded values from here on.
        variableCombo.addItem(new LicenseVarPoJo(strings[1], ""));
        variableCombo.addItem(new LicenseVarPoJo(strings[0], ""));
        variableCombo.addItem(new LicenseVarPoJo(strings[0], ""));
        variableCombo.addItem(new LicenseVarPoJo(strings[1], ""));
        variableCombo.addItem(new LicenseVarPoJo(strings[0], ""));
        // The combo listener is attached only after this point, so this selection does not call
        // environmentVariableChanged while currentVariable is still null.
        variableCombo.setSelectedIndex(0);
        currentVariable = (LicenseVarPoJo)variableCombo.getSelectedItem();
        variableCombo.setEditable(false);
        variableCombo.setBackground(Color.WHITE);
        variableCombo.setName(strings[17]);
        // On the select command the tooltip is set to the chosen item's toString text, and the
        // table is switched to that variable.
        variableCombo.addActionListener(
            new ActionListener()
            {
                private static final String selectCommand = "";
                public void actionPerformed(ActionEvent ae)
                {
                    if(ae.getActionCommand().equals(selectCommand))
                    {
                        variableCombo.setToolTipText(variableCombo.getSelectedItem().toString());
                        environmentVariableChanged();
                    }
                }
            }
        );
        variableRow.add(variableCombo);
        
        // Recreate the value pane
        valueRow.setLayout(new BoxLayout(valueRow, BoxLayout.X_AXIS));
        valueRow.setMaximumSize(new Dimension(maxWidth, 180));
        valueRow.setBackground(Color.WHITE);
        valueRow.setBorder(new EmptyBorder(0, 4, 20, 0));
        valueLabel.setBackground(Color.WHITE);
        valueLabel.setFont(new Font(Install.f, Font.PLAIN, 12));
        // The label shows strings[4] for an empty value, otherwise the value wrapped between
        // strings[3] and strings[2]; tableChanged later keeps it in step with edits.
        if(((LicenseVarPoJo)variableCombo.getSelectedItem()).getValue().equals(""))
        {
            valueLabel.setText(strings[4]);
            if(ContentArea.d) valueLabel.setText(strings[3]+((LicenseVarPoJo)variableCombo.getSelectedItem()).getValue()+strings[2]);
        }
        else
        {
            valueLabel.setText(strings[3]+((LicenseVarPoJo)variableCombo.getSelectedItem()).getValue()+strings[2]);
        }
        valueRow.add(valueLabel);

        // Create the top panel
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.setBorder(new EmptyBorder(10, 0, 0, 100));
        topPanel.setBackground(Color.WHITE);
        topPanel.add(variableRow);
        topPanel.add(valueRow);

        // Create the little green buttons
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 10));
        buttonPanel.setBackground(Color.WHITE);
        upButton = new CPPushButton(strings[16]);
        downButton = new CPPushButton(strings[14]);
        removeButton = new CPPushButton(strings[13]);
        addButton = new CPPushButton(strings[20]);
        addButton.setMargin(new Insets(-2, -2, -2, -2));
        addButton.setToolTipText(strings[22]);
        addButton.setMnemonic('A');
        addButton.setName(strings[21]);
        upButton.setMargin(new Insets(-2, -2, -2, -2));
        upButton.setToolTipText(strings[10]);
        upButton.setMnemonic('U');
        downButton.setMargin(new Insets(-2, -2, -2, -2));
        downButton.setToolTipText(strings[11]);
        downButton.setMnemonic('D');
        removeButton.setMargin(new Insets(-2, -2, -2, -2));
        removeButton.setToolTipText(strings[18]);
        removeButton.setMnemonic('R');
        removeButton.setName(strings[15]);
        // Blank labels serve as vertical spacers in the Y-axis box layout.
        buttonPanel.add(new JLabel(" "));
        buttonPanel.add(new JLabel(" "));
        // All buttons share this listener; actionPerformed tells them apart by event source.
        addButton.addActionListener(this);
        buttonPanel.add(addButton);
        upButton.addActionListener(this);
        downButton.addActionListener(this);
        buttonPanel.add(new JLabel(" "));
        buttonPanel.add(new JLabel(" "));
        removeButton.addActionListener(this);
        buttonPanel.add(removeButton);

        // Add the variable table
        variableTable.addChangeListener(this);
        // JTable keeps one default editor per column class, so the component fetched for cell
        // (0,0) is the one used in every row of column 0, and one focus listener covers all text
        // edits.
        JComponent tf = 
             ((JComponent)(variableTable.getTableComponent().getCellEditor
                                   (0, 0).getTableCellEditorComponent
                                   (variableTable.getTableComponent(), "", true,0,0)));
        tf.addFocusListener(this);

        tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
        tablePanel.setBorder(new EmptyBorder(0, 20, 0, 100));
        JPanel t = new JPanel(new BorderLayout());
        t.setBorder(new EmptyBorder(0, 0, 0, 100));
        t.setBackground(Color.WHITE);
        t.add(new JLabel(strings[25]));

        tablePanel.add(t);
        tablePanel.add(variableTable);
        tablePanel.setBackground(Color.WHITE);

        // Add everything to the content pane
        content.add(topPanel, strings[12]);
        JPanel btn = new JPanel(new BorderLayout());
        btn.add(buttonPanel, strings[19]);
        btn.add(tablePanel, strings[24]);
        btn.setBackground(Color.WHITE);
        content.add(btn, strings[9]);

        // Hint label
        JPanel tmp = new JPanel(new BorderLayout());
        tmp.setBorder(new EmptyBorder(0, 40, 0, 100));
        tmp.setBackground(Color.WHITE);
        // The extra label appears only when Install.W() holds and the file named by strings[27]
        // exists.
        if(Install.W() && (new File(strings[27])).exists()) {
            tmp.add(new JLabel(strings[23]), strings[12]);
        }
        tmp.add(hintLabel, strings[9]);

        JPanel master = new JPanel();
        master.setLayout(new BoxLayout(master, BoxLayout.Y_AXIS));
        master.setOpaque(false);
        master.add(content);
        master.add(tmp);

        // Add the panels to the screen and fill the table with the stored values
        this.add(master, strings[12]);

        // Each row added fires an INSERT event, so tableChanged refreshes valueLabel as the table
        // fills.
        populateTable(((LicenseVarPoJo)variableCombo.getSelectedItem()).getValue());
    }

    /**
     * True only between a direct saveEnvSettings call that wrote something and the next
     * isValidExitState.
     */
    public boolean isChangesMade()
    {
        return changesMade;
    }

    /**
     * The table text is stored into the old variable before removeAllRows, because getTableString
     * reads the table; reversing the order would save an empty list and mark it dirty.
     */
    private void environmentVariableChanged()
    {
        // Store the old value
        currentVariable.setValue(getTableString());

        // Empty the table and setup the new variable and environment value pairs
        variableTable.removeAllRows();
        // currentVariable must move to the new item before populateTable so later saves go into
        // the right object.
        currentVariable = (LicenseVarPoJo)variableCombo.getSelectedItem();
        // The hint text depends on the newly selected variable's type.
        if(currentVariable.getType().equalsIgnoreCase(""))
        {
            hintLabel.setText(strings[32]);
            if(ContentArea.d) hintLabel.setText("");
        }
        else
        {
            hintLabel.setText("");
        }
        populateTable(currentVariable.getValue());
    }

    /**
     * First folds the table edits into currentVariable, then walks all combo items: dirty ones go
     * to Install.a with their name, value and type and are marked clean, and shell assignments are
     * gathered for the variables named by strings[1] and strings[0].
     */
    public void saveEnvSettings() 
    {
        boolean twoPasses = ContentArea.d;
        int paths = 0;
        int modules = 0;
        String firstEnv="";
        String secondEnv="";

        // Save the edits first
        currentVariable.setValue(getTableString());

        // One NativeUtils instance serves both setShellEnv calls at the end.
        NativeUtils installUtils = new NativeUtils();
        // Iterate over the environment variable settings and write any dirty values out
        for(int i=0, size=variableCombo.getItemCount(); i<size; i++)
        {
            LicenseVarPoJo variable = (LicenseVarPoJo)variableCombo.getItemAt(i);
            // Only items whose setValue saw a different value are written, so untouched variables
            // are skipped.
            if(variable.isDirty())
            {
                // Save all user and system environment variables
                Install.a(variable.getVariable(),
                                          variable.getValue(),
                                          "",
                                          variable.getType());
                changesMade = true;
                variable.clean();
            }
            
            // Collect the variable assignments to export to the shell
            if(!variable.getType().equalsIgnoreCase(""))
            {
                // Among matching entries, one with a non-empty value replaces whatever was
                // collected; one with an empty value fills the slot only while it is still empty.
                if(variable.getVariable().equalsIgnoreCase(strings[1])
                            && variable.getType().equalsIgnoreCase("")
                            && !variable.getValue().equals(""))
                {
                    firstEnv = variable.getVariable()+""+variable.getValue();
                }
                if(variable.getVariable().equalsIgnoreCase(strings[1])
                            && variable.getType().equalsIgnoreCase("")
                            && firstEnv.equals(""))
                {
                    firstEnv = variable.getVariable()+""+variable.getValue();
                }
                if(variable.getVariable().equalsIgnoreCase(strings[0])
                            && variable.getType().equalsIgnoreCase("")
                            && !variable.getValue().equals(""))
                {
                    secondEnv = variable.getVariable()+""+variable.getValue();
                }
                if(variable.getVariable().equalsIgnoreCase(strings[0])
                            && variable.getType().equalsIgnoreCase("")
                            && secondEnv.equals(""))
                {
                    secondEnv = variable.getVariable()+""+variable.getValue();
                }
            }

            if(twoPasses) break;
        }

        // Both calls run even when no entry matched, in which case the argument is still the
        // initial empty string.
        installUtils.setShellEnv(firstEnv);
        installUtils.setShellEnv(secondEnv);
    }

    /**
     * Leaving the screen always saves and then reports success; changesMade is reset so
     * isChangesMade reads false afterwards.
     */
    public boolean isValidExitState()
    {
        saveEnvSettings();
        changesMade = false;
        return true;
    }

    /**
     * Adds one row per element of the array Install.d returns; it does not clear the table, so
     * callers empty it first as environmentVariableChanged does.
     */
    public void populateTable(String value)
    {
        boolean twoPasses = ContentArea.d;

        // Add value to Table
        String[] variables = Install.d(value);
        for(int i=0, size=variables.length; i<size; i++)
        {
            variableTable.addValue(variables[i]);
            if(twoPasses) break;
        }
    }

    /**
     * Records which row the text editor is working on so focusLost can check that row once the
     * editor loses focus.
     */
    public void focusGained(FocusEvent fe)
    {
        variableTable.setLastRowEdited(variableTable.getTableComponent().getEditingRow());
    }

    /**
     * Checks the row last edited: if it is in range and its text passes the checks below but names
     * no existing file, a dialog is shown, and a return of 14 removes that row.
     */
    public void focusLost(FocusEvent fe)
    {
        // Examine the last cell
        if(variableTable.getLastRowEdited()>-1 && 
           variableTable.getLastRowEdited()<variableTable.getEntriesCount())
        {
            // The range check above guards against a row removed since focusGained, e.g. last
            // edited row 3 with only 3 rows left.
            String testFile = variableTable.getValue(variableTable.getLastRowEdited());
            if(!testFile.isEmpty() && 
               !testFile.equals("") && 
               !testFile.contains(""))
            {
                if(!(new File(testFile)).exists())
                {
                    if (Install.a(3,
                                                           strings[34],
                                                           new StringBuffer(strings[35]),
                                                           new StringBuffer(strings[36]+testFile+strings[33]))
                                                          ==14)
                        {
                           // Editing is stopped before removal so the editor does not write its
                           // text back into a row that is gone or has shifted.
                           if(variableTable.getTableComponent().isEditing()) variableTable.getTableComponent().getCellEditor().stopCellEditing();
                           variableTable.removeRow(variableTable.getLastRowEdited());
                           variableTable.setLastRowEdited(-1);
                        }
                }
            }
        }
        // Commits any text still in the editor so the model, and thus getTableString, sees it.
        if(variableTable.getTableComponent().isEditing()) variableTable.getTableComponent().getCellEditor().stopCellEditing();
    }

    /**
     * Dispatches on the source button; unless ContentArea.d is set, each matching branch returns
     * once its work is done.
     */
    public void actionPerformed(ActionEvent ae)
    {
        boolean twoPasses = ContentArea.d;
        Object source = ae.getSource();
        if(source.equals(addButton))
        {
            // A blank row goes at the end and its text cell is opened for editing, so the user
            // types straight into the new entry.
            variableTable.addValue("");
            int lastRow = variableTable.getTableComponent().getModel().getRowCount()-1;
            variableTable.getTableComponent().editCellAt(lastRow,0);
            JComponent tf = 
                 ((JComponent)(variableTable.getTableComponent().getCellEditor
                                       (lastRow, 0).getTableCellEditorComponent
                                       (variableTable.getTableComponent(), "", true,lastRow,0)));
             // Focus in the editor also triggers focusGained, which records the new last row for
             // the file check.
             tf.requestFocus();
            if(!twoPasses) return;
        }
        if(source.equals(removeButton))
        {
            // Removes the selected row only; with no selection nothing changes.
            variableTable.removeSelected();
            if(!twoPasses) return;
        }
        if(source.equals(upButton))
        {
            // Both moves swap the selected row with its neighbour and keep it selected.
            variableTable.moveUp();
            if(!twoPasses) return;
        }
        if(source.equals(downButton))
        {
            variableTable.moveDown();
        }
    }

    /**
     * On cell updates outside a swap, the last row is compared with every earlier row and dropped
     * if equal; then valueLabel is redrawn from getTableString.
     */
    public void tableChanged(TableModelEvent tme)
    {
        boolean twoPasses = ContentArea.d;
        // Check for duplicates if the last row was updated
        if(!variableTable.isDragging() && tme.getType() == TableModelEvent.UPDATE)
        {
            // The check always targets the last row, which is where addButton places new entries.
            int lastRow = variableTable.getEntriesCount();
            // Only the last row's text goes through Install.r; the earlier rows are compared as
            // stored.
            String value = Install.r(variableTable.getValue(lastRow-1));

            // If the new value is a duplicate of another value, go ahead and delete it
            for(int i=0; i<lastRow-1; i++)
            {
                // When Install.W() holds the match ignores case, so "Ab" and "ab" count as equal;
                // otherwise they differ.
                if(Install.W())
                {
                    if(value.compareToIgnoreCase(variableTable.getValue(i))==0)
                    {
                        // removeRow fires a DELETE event that re-enters this method, skips the
                        // duplicate check and refreshes the label, so returning here loses no
                        // update.
                        variableTable.removeRow(lastRow-1);
                        return;
                    }
                }
                else
                {
                    if(value.compareTo(variableTable.getValue(i))==0)
                    {
                        variableTable.removeRow(lastRow-1);
                        return;
                    }
                }
                if(twoPasses) break;
            }
        }

        // E.g. rows " a" and "b " give "a", the separator, then "b", shown as strings[3] + text +
        // strings[2].
        String s = getTableString();

        // Update the value label to the latest edits
        if(s.equals(""))
        {
            valueLabel.setText(strings[4]);
            if(!twoPasses) return;
        }
        valueLabel.setText(strings[3]+s+strings[2]);
    }

    /**
     * Joins the trimmed text of every row with separator between entries; an empty table yields
     * the empty result.
     */
    private String getTableString()
    {
        boolean twoPasses = ContentArea.d;
        String result = "";
        int lastRow = variableTable.getEntriesCount();
        for(int i=0; i<lastRow-1; i++)
        {
            result=result+variableTable.getValue(i).trim()+separator;
            if(twoPasses) break;
        }

        // Append the last value without a separator
        if(lastRow>0)
        {
            // The last row is appended alone so the result has no trailing separator, e.g. rows a,
            // b, c give a, sep, b, sep, c.
            result=result+variableTable.getValue(lastRow-1).trim();
        }

        return result;
    }
    
    public String getScreenTitle()
    {
        return screenTitle;
    }

    /**
     * Joins strings 5 to 7, each preceded by InstallGUI.a.
     */
    public String getLocator()
    {
        return (InstallGUI.a+
                strings[5]+
                InstallGUI.a+
                strings[6]+
                InstallGUI.a+
                strings[7]);
    }

    /**
     * Drops this screen's components before the superclass reset, so the next setSelection starts
     * from an empty panel.
     */
    public void resetScreen()
    {
        removeAll();
        super.resetScreen();
    }

    /**
     * Depth-first search of the component tree for a JButton whose text equals strings[37];
     * buttons are not searched inside, other containers are.
     */
    private JButton findCancelButton(Component comp)
    {
        boolean twoPasses = ContentArea.d;
        if(comp instanceof Container)
        {
            Component[] cmp = ((Container)comp).getComponents();
            for(int i=0; i<cmp.length; i++)
            {
                if(cmp[i] instanceof JButton)
                {
                    // A null text is checked first so equals is not called on null.
                    if(((JButton)cmp[i]).getText()!=null && ((JButton)cmp[i]).getText().equals(strings[37]))
                    {
                        cancelButton = (JButton)cmp[i];
                        if(twoPasses) findCancelButton(cmp[i]);
                    }
                }
                else
                {
                    findCancelButton(cmp[i]);
                }
                if(twoPasses) break;
            }
        }
        
        return cancelButton;
    }

    /**
     * Opens a file chooser preset to the selected row's text and, on approval, writes the chosen
     * path into that row's first column.
     */
    private void batchBrowseButtonClicked()
    {
        boolean twoPasses = ContentArea.d;
        // Set the fonts of the file chooser and the tooltip of its cancel button
        JFileChooser jfc = new JFileChooser();
        jfc.setFont(new Font(Install.f, Font.BOLD, 12));
        // Fonts are set on the chooser's top-level children, and each subtree is searched for the
        // cancel button to give it a tooltip.
        Component[] comps = jfc.getComponents();
        for(int i=0; i<comps.length; i++)
        {
            comps[i].setFont(new Font(Install.f, Font.BOLD, 12));
            JButton tmp = findCancelButton(comps[i]);
            if(tmp!=null) tmp.setToolTipText(strings[31]);
            if(twoPasses) break;
        }

        // Preset the file chooser to the selected row if it contains anything
        int row = variableTable.getTableComponent().getSelectedRow();
        // With no selected row, getSelectedRow gives -1 and the chooser opens with no preset file.
        if(row>=0)
        {
            String fName = (String)variableTable.getTableComponent().getValueAt(row, 0);
            jfc.setSelectedFile(new File(fName));
        }

        // Only files can be chosen, and the catch-all filter is removed from the filter list.
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.setApproveButtonText(strings[28]);
        jfc.setApproveButtonMnemonic('S');
        jfc.setApproveButtonToolTipText(strings[29]);
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.setDialogTitle(strings[30]);
        // showDialog blocks until the user closes the chooser; null keeps the approve text set
        // above.
        int ret = jfc.showDialog(LCWAdvancedCA.this, null);
        if(ret == JFileChooser.APPROVE_OPTION)
        {
            // The write fires a cell UPDATE, so tableChanged runs its duplicate check and
            // refreshes the label.
            variableTable.getTableComponent()
                     .setValueAt(jfc.getSelectedFile().toString(), row, 0);
        }
    }

    /**
     * A panel holding a two-column JTable: column 0 is the entry text, column 1 a button that
     * opens the file chooser; it wraps the model so callers never touch it directly.
     */
    public class EnvironmentVariableTable extends JPanel 
    {
        /**
         * Listeners added through addChangeListener register on this model.
         */
        private MyTableModel model = new MyTableModel();
        private DefaultListSelectionModel selectionModel =
                                              new DefaultListSelectionModel();
        /**
         * Created in the constructor; single selection keeps getSelectedRow the only row that the
         * move and remove calls act on.
         */
        private JTable table = null;
        /**
         * Text stored in column 1 of every new row, which the button renderer shows.
         */
        private static final String buttonLabel = "";

        public JTable getTableComponent()
        {
            return table;
        }

        public void removeRow(int row)
        {
            model.removeRow(row);
        }

        /**
         * Table UI that lets the user drag the selected row up or down, swapping it with its
         * neighbour as the pointer crosses row boundaries.
         */
        public class DragDropRowTableUI extends BasicTableUI
        {
            /**
             * True between a drag with a selected row and mouse release; paint draws the moving
             * row only while it is set.
             */
            private boolean dragging = false;
            /**
             * Pointer y at press time, reset to the current y after each swap.
             */
            private int pressY;
            /**
             * How far the pointer has moved from pressY; paint shifts the row image by this
             * amount.
             */
            private int offsetY;

            /**
             * Swing asks the UI for its mouse listener, so returning the subclass here puts drag
             * handling in place of the default.
             */
            protected MouseInputListener createMouseInputListener()
            {
                return new DragDropRowMouseInputHandler();
            }

            /**
             * After normal painting, the selected row's strip is copied offsetY pixels up or down,
             * and the strip it leaves is filled with the parent's background.
             */
            public void paint(Graphics g, JComponent c)
            {
                super.paint(g, c);
                if(dragging)
                {
                    g.setColor(table.getParent().getBackground());
                    Rectangle rect = table.getCellRect(table.getSelectedRow(),0,false);
                    g.copyArea(rect.x, rect.y, table.getWidth(), table.getRowHeight(), rect.x, offsetY);
                    // E.g. row at y=60, height 30, offsetY=-10: the copy lands at y=50 and the
                    // band y=80 to 90 is cleared; a positive offset clears the band at the top
                    // instead.
                    if(offsetY<0)
                    {
                        g.fillRect(rect.x, rect.y+(table.getRowHeight()+offsetY), table.getWidth(), offsetY*-1);
                        if(!ContentArea.d) return;
                    }
                    g.fillRect(rect.x, rect.y, table.getWidth(), offsetY);
                }
            }

            /**
             * Extends the basic handler so clicks still select and edit as usual.
             */
            class DragDropRowMouseInputHandler extends BasicTableUI.MouseInputHandler
            {
                public void mousePressed(MouseEvent e)
                {
                    super.mousePressed(e);
                    // The press is passed to the default handler first so the clicked row becomes
                    // selected before any drag.
                    pressY = (int)e.getPoint().getY();
                }
                /**
                 * With row height 30 and row 2 selected, the row centre is 75; a pointer above
                 * y=45 swaps with row 1 and one below y=105 swaps with row 3.
                 */
                public void mouseDragged(MouseEvent e)
                {
                    boolean twoPasses = ContentArea.d;
                    int fromRow = table.getSelectedRow();
                    if(fromRow>=0)
                    {
                        dragging = true;
                        int rowHeight = table.getRowHeight();
                        // Move the row one position up or down if we travel more
                        // than a row from the center of the row
                        int rowPosY = fromRow*rowHeight+(rowHeight/2);
                        int toRow = -1;

                        // Get the y position that we should see if we need to start
                        // moving the pointer
                        int pos = (int)e.getPoint().getY();
                        if(pos<rowPosY-rowHeight)
                        {
                            toRow = fromRow-1;
                        }
                        if(pos>rowPosY+rowHeight)
                        {
                            toRow = fromRow+1;
                        }

                        // Make sure the row to move to is within the table
                        if(toRow>=0 && toRow<table.getRowCount())
                        {
                            // Grab and temporarily hold the first row's data
                            MyTableModel model = (MyTableModel) table.getModel();
                            // Swaps each column between the two rows through the model; the
                            // dragging flag hides the half-swapped state, where both rows hold the
                            // same value, from the duplicate check in tableChanged.
                            for(int k=0; k<model.getColumnCount(); k++)
                            {
                                Object hiddenTmp = model.getValueAt(fromRow, k);

                                // Grab the value of the destination row's corresponding column
                                Object tmp = model.getValueAt(toRow, k);
                                model.setDragging(true);

                                // Move the destination row's value to the source row
                                model.setValueAt(tmp, fromRow, k);

                                // Finally, set the source row's value
                                model.setValueAt(hiddenTmp, toRow, k);
                                model.setDragging(false);
                                if(twoPasses) break;
                            }

                            // Make sure to change the row selection to the new location to track it
                            // when moved up or down
                            table.setRowSelectionInterval(toRow, toRow);

                            // The swap point moves with the pointer, so the next swap needs
                            // another full row of travel.
                            pressY = pos;
                        }

                        // E.g. pressY 100 and pos 90 give offsetY -10, so the row image is drawn
                        // 10 pixels higher.
                        offsetY = (pressY-pos)*-1;
                        table.repaint();
                    }
                }
                /**
                 * Clearing dragging before repainting removes the shifted row image.
                 */
                public void mouseReleased(MouseEvent e)
                {
                    super.mouseReleased(e);
                    dragging = false;
                    table.repaint();
                }
            }
        }

        /**
         * Builds the table with the drag UI, button renderer and editor for column 1, taller rows
         * and single selection, inside a scroll pane.
         */
        public EnvironmentVariableTable()
        {
            // Create the GUI scenario
            this.setLayout(new FlowLayout(FlowLayout.CENTER));
            table = new JTable(model);
            table.setPreferredScrollableViewportSize(new Dimension(1000, 120));
            table.setFillsViewportHeight(true);
            table.setSelectionModel(selectionModel);

            // Make the table prettier and more functional
            table.setUI(new DragDropRowTableUI());

            // Setup the renderer and editor for the button column
            table.setDefaultRenderer(JButton.class, new ButtonRenderer());
            // DefaultCellEditor needs a component to wrap; the check box form starts editing on a
            // single click, so one click on a button cell opens the editor.
            table.setDefaultEditor(JButton.class, new ButtonEditor(new JCheckBox()));

            // Set the button column width
            table.getColumnModel().getColumn(1).setMaxWidth(30);

            // Make the table rows a little taller
            table.setRowHeight(30);
            table.setSelectionBackground(new Color(144, 213, 231));
            table.setBackground(new Color(245, 255, 255));

            // Make the table single selection
            selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Finally, wrap the table in a scroll-pane and add that to the gui
            JScrollPane tableContainer = new JScrollPane(table);
            tableContainer.setPreferredSize(new Dimension(575, 180));
            tableContainer.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            tableContainer.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            this.setPreferredSize(new Dimension(575, 190));
            this.setBackground(Color.WHITE);
            this.add(tableContainer);
        }

        /**
         * The new row goes to the end and fires an INSERT event to listeners.
         */
        public void addValue(String variable)
        {
            model.addRow(new Object[]{variable, buttonLabel});
        }

        public void removeSelected()
        {
            model.removeEntry();
        }

        /**
         * Removes row 0 until none remain; each removal fires its own DELETE event.
         */
        public void removeAllRows()
        {
            boolean twoPasses = ContentArea.d;
            // Clear the data contained in the Table Model and reset
            // the size to zero
            while(model.getRowCount() > 0)
            {
                model.removeRow(0);
                if(twoPasses) break;
            }
        }

        /**
         * Stops editing first so pending text is committed before values move; e.g. rows x, y with
         * row 1 selected become y, x with row 0 selected.
         */
        public void moveUp()
        {
            if(table.isEditing()) table.getCellEditor().stopCellEditing();
            int index = table.getSelectedRow();
            if(index > 0)
            {
                String tmp = (String)table.getValueAt(index-1, 0);
                // Without this flag, the step that leaves two equal rows would fire an UPDATE that
                // tableChanged reads as a duplicate and deletes the last row.
                model.setDragging(true);
                table.setValueAt(table.getValueAt(index, 0), index-1, 0);
                table.setValueAt(tmp, index, 0);
                model.setDragging(false);
                selectionModel.setSelectionInterval(index-1, index-1);
            }
        }

        /**
         * Does nothing when no row is selected or the last row is selected, e.g. index 2 of 3
         * rows.
         */
        public void moveDown()
        {
            if(table.isEditing()) table.getCellEditor().stopCellEditing();
            int index = table.getSelectedRow();
            if(index != -1 && index < table.getRowCount()-1)
            {
                String tmp = (String)table.getValueAt(index+1, 0);
                model.setDragging(true);
                table.setValueAt(table.getValueAt(index, 0), index+1, 0);
                table.setValueAt(tmp, index, 0);
                model.setDragging(false);
                selectionModel.setSelectionInterval(index+1, index+1);
            }
        }

        /**
         * Reads column 0 of the view; there is no sorter, so view and model rows are the same.
         */
        public String getValue(int row)
        {
            return (String)table.getValueAt(row, 0);
        }

        public void addChangeListener(TableModelListener l)
        {
            model.addTableModelListener(l);
        }

        /**
         * Row count of the table, used as the bound for loops over entries.
         */
        public int getEntriesCount()
        {
            return table.getRowCount();
        }

        public boolean isDragging()
        {
            return model.isDragging();
        }

        public void setDragging(boolean f)
        {
            model.setDragging(f);
        }

        public int getLastRowEdited()
        {
            return model.getLastRowEdited();
        }

        public void setLastRowEdited(int row)
        {
            model.setLastRowEdited(row);
        }

        /**
         * Two-column model that also holds the swap flag and the last edited row for the outer
         * table panel.
         */
        class MyTableModel extends DefaultTableModel
        {
            private boolean dragging = false;
            /**
             * -1 means no row is recorded; focusLost checks for this before using it.
             */
            private int lastRowEdited = -1;
            private static final String buttonText = "";

            public MyTableModel()
            {
                addColumn(new String(""));
                addColumn(new String(""));
            }
            
            /**
             * Fixed at two to match the columns the constructor adds.
             */
            public int getColumnCount()
            {
                return 2;
            }

            /**
             * Reporting JButton.class for column 1 is what selects the button renderer and editor
             * registered for that class.
             */
            public Class< ? > getColumnClass(int col) 
            {
                switch(col) 
                {
                    case 0:
                        return String.class;
                    case 1:
                        return JButton.class;
                    default:
                        return String.class;
                }
            }

            public boolean isDragging()
            {
                return dragging;
            }

            public void setDragging(boolean b)
            {
                dragging = b;
            }

            public int getLastRowEdited()
            {
                return lastRowEdited;
            }

            public void setLastRowEdited(int lastRowEdited)
            {
                this.lastRowEdited = lastRowEdited;
            }

            /**
             * Every cell is editable, including the button column, so clicking a button cell
             * starts ButtonEditor.
             */
            public boolean isCellEditable(int row, int col) 
            {
              return true;
            }

            public void addEntry(String variable)
            {
                addRow(new Object[]{variable, buttonText});
            }

            /**
             * Uses the outer table's selection; with no selection nothing is removed.
             */
            public void removeEntry()
            {
                int row = table.getSelectedRow();
                if(row != -1)
                    removeRow(row);
            }
        }

        /**
         * Draws column 1 cells as buttons showing the cell text, with selection colours on
         * selected rows.
         */
        class ButtonRenderer extends JButton implements TableCellRenderer 
        {
            private static final String backgroundKey = "";
            public ButtonRenderer()
            {
                // Opaque so the background set per cell is actually painted.
                setOpaque(true);
            }
    
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus,
                                                           int row, int column) 
            {
                if(isSelected) 
                {
                    setForeground(table.getSelectionForeground());
                    setBackground(table.getSelectionBackground());
                    if(ContentArea.d)
                    {
                        setForeground(table.getForeground());
                        setBackground(UIManager.getColor(backgroundKey));
                    }
                } 
                else
                {                        
                    setForeground(table.getForeground());
                    setBackground(UIManager.getColor(backgroundKey));
                }
                setText((value == null) ? "" : value.toString());
                return this;
            }
        }

        /**
         * Edits column 1 by showing a button; clicking it ends the edit, and ending the edit
         * starts the browse action.
         */
        class ButtonEditor extends DefaultCellEditor 
        {
            protected JButton button = new JButton();
            private String value;
            private boolean pending;
            private static final String busyText = "";

            public ButtonEditor(JCheckBox checkBox) 
            {
                super(checkBox);
                button.setOpaque(true);
                
                button.addActionListener(
                    new ActionListener()
                    {
                        public void actionPerformed(ActionEvent ae)
                        {
                            // A click ends editing, and JTable then reads getCellEditorValue,
                            // which sends the browse message.
                            ButtonEditor.this.fireEditingStopped();
                        }
                    }
                );
            }
        
            /**
             * Colours follow selection as in the renderer; marks an edit as pending so the next
             * value read sends the browse message.
             */
            public Component getTableCellEditorComponent(JTable table, Object value,
                                                         boolean isSelected,
                                                         int row, int column) 
            {
              if(isSelected)
              {
                  button.setForeground(table.getSelectionForeground());
                  button.setBackground(table.getSelectionBackground());
                  if(ContentArea.d)
                  {
                      button.setForeground(table.getForeground());
                      button.setBackground(table.getBackground());
                  }
              }
              else
              {
                  button.setForeground(table.getForeground());
                  button.setBackground(table.getBackground());
              }
              this.value = ((value == null) ? "" : value.toString());
              button.setText(this.value);
              pending = true;

              return button;
            }
        
            /**
             * On the first read after an edit starts, sends a CPExecuteBusyMsg carrying
             * batchBrowseRunnable and moves busy focus to the button, then returns a copy of the
             * cell text.
             */
            public Object getCellEditorValue() 
            {
                if(pending)
                {
                    InstallGUI.setBusyFocus(button);
                    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(busyText,
                                                                     batchBrowseRunnable));
                }
                // Cleared so a second read in the same edit does not send the message again.
                pending = false;
                return new String( value );
            }
        
            public boolean stopCellEditing() 
            {
              return super.stopCellEditing();
            }

            protected void fireEditingStopped()
            {
                super.fireEditingStopped();
            }
        }
    }
    
    /**
     * One combo entry: a variable name, type and value, plus a dirty flag that records whether the
     * value changed since it was loaded or last saved.
     */
    public class LicenseVarPoJo {
        private String variable;
        private String value;
        private String type;
        private boolean dirty = false;
        private static final String[] labels
                    = {"", "", "", "", ""};

        /**
         * The value is read through Install.a when the object is built, so every combo item starts
         * with its stored value and is clean.
         */
        public LicenseVarPoJo(String variable, String type)
        {
            this.variable = variable;
            this.type = type;
            this.value = Install.a(this.variable, this.type);
        }

        public boolean isDirty()
        {
            return dirty;
        }

        public void clean()
        {
            dirty = false;
        }

        public String getType()
        {
            return type;
        }

        public String getValue()
        {
            return value;
        }

        /**
         * Null is stored as empty; the value is replaced and marked dirty only when it differs,
         * e.g. "a" then "a" stays clean, "a" then null becomes empty and dirty.
         */
        public void setValue(String value)
        {
            if(null == value)
                value = "";
            if(!value.equals(this.value))
            {
                this.value = value;
                dirty = true;
            }
        }

        public String getVariable()
        {
            return variable;
        }

        /**
         * Gives the combo's display text and tooltip: the variable name, labels[3], then a label
         * picked by type.
         */
        public String toString()
        {
            boolean twoPasses = ContentArea.d;
            String result = "";
            if("".equalsIgnoreCase(type)) 
            { 
                result = labels[0];
                if(!twoPasses) return variable+labels[3]+result;
            }
            if("".equalsIgnoreCase(type)) 
            { 
                result = labels[2];
                if(!twoPasses) return variable+labels[3]+result;
            }
            if("".equalsIgnoreCase(type)) 
            {
                result = labels[4];
                if(twoPasses) result = labels[1];
            }
            else result = labels[1];
            return variable+labels[3]+result;
        }
    }
}
