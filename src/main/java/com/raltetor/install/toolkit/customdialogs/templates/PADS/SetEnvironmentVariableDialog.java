/*
 * Modal dialog for editing an environment variable whose value is a list joined by ';'. The
 * constructor splits the initial value into rows of entriesTable, and Add, Delete, Up and Down act
 * on that table. Each table change rebuilds varValue by joining the rows and shows it in the
 * read-only value field. OK clears canceled and disposes; Cancel or closing the window asks for
 * confirmation first and disposes only on Yes, leaving canceled true. After the modal dialog
 * returns, a caller reads isCanceled and getVarValue.
 */
package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class SetEnvironmentVariableDialog extends JDialog implements ActionListener,TableModelListener{
	  
	  /**
	   * Shared width cap for the content panel and each row, so the rows line up at 500 pixels.
	   */
	  public final int BASE_PANEL_WIDTH = 500;
	  private JPanel basePanel = new JPanel();
	  private JPanel variablePanel = new JPanel();
	  private JPanel valuePanel = new JPanel();
	  private JPanel upperButtonPanel = new JPanel();
	  private JPanel tablePanel = new JPanel();
	  private JPanel lowerButtonPanel = new JPanel();
	  private JLabel variableLabel = new JLabel();
	  private JLabel valueLabel = new JLabel();
	  private JTextField variableTextField = new JTextField();
	  private JTextField valueTextField = new JTextField();
	  private JButton addButton = new JButton();
	  private JButton upButton = new JButton();
	  private JButton downButton = new JButton();
	  private JButton deleteButton = new JButton();
	  private EnvironmentVariableTable entriesTable = new EnvironmentVariableTable();
	  private JButton okButton = new JButton();
	  private JButton cancelButton = new JButton();
	  private String varName;
	  /**
	   * Only the OK button sets this to false; every other way out leaves it true.
	   */
	  private boolean canceled = true;
	  /**
	   * Starts true and nothing here resets it, so cancelling always shows the confirmation
	   * prompt.
	   */
	  private  boolean valuesChanged = true;
	  /**
	   * Holds the text passed in until the first table change, then the joined table rows.
	   */
	  private String varValue ;
	
	  /**
	 * @return Returns the varValue.
	 * 
	 */
	public String getVarValue() {
		return varValue;
	}
	
	/**
	 * @return Returns the canceled.
	 */
	public boolean isCanceled() {
		return canceled;
	}
	
	/**
	 * Used both to split the incoming value and to rejoin the table rows.
	 */
	private String fieldSeparaotr = ";";
	public SetEnvironmentVariableDialog(String p_varName,String p_varValue ) {
		varName = p_varName;
		varValue = p_varValue;
		this.setModal( true );
		this.setResizable( false );
		// Closing the window is routed to handleCancelOperation instead of closing outright, so
		// the window stays open unless the user confirms.
		this.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		this.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e) { 
			 handleCancelOperation();
			}
		});
		
		
		// split the value into separate table entries
		if(!varValue.equals( "" )) {
			 int index = varValue.indexOf(fieldSeparaotr);
			 int prevIndex=0;
			 if(index==-1) entriesTable.addValue(varValue);
			 else {
			 	while(index != -1) {
			 		entriesTable.addValue( varValue.substring(prevIndex,index));
			 		prevIndex=index+1;
			 		// Ends the scan when the separator was the last character, so the search never
			 		// starts past the end of the string.
			 		if(prevIndex<varValue.length() ) index=varValue.indexOf(fieldSeparaotr,prevIndex);
			 		else index=-1;
			 	}
			 	if(prevIndex<varValue.length()) {
			 		entriesTable.addValue( varValue.substring(prevIndex));
			 	}
			 }
		}
	    // The rows are loaded before jbInit registers this dialog as the table's change listener.
	    // They therefore do not reach tableChanged through it, and varValue keeps the exact text
	    // passed in.
	    try  {
	      jbInit();
	    }
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	  }

	  public JPanel getContentPanel() {
	    return basePanel;
	  }


	  private void jbInit() throws Exception {
	    basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));
	    basePanel.setBorder(new EmptyBorder(20, 20, 0, 20));
	    basePanel.setPreferredSize( new Dimension(BASE_PANEL_WIDTH,340));
	    basePanel.setBackground( Color.WHITE );
	    
	    variablePanel.setLayout( new BoxLayout(variablePanel, BoxLayout.X_AXIS));
	    variablePanel.setBorder(new EmptyBorder(0, 0, 10, 0));
	    variablePanel.setPreferredSize( new Dimension(0,33));
	    variablePanel.setMaximumSize( new Dimension(BASE_PANEL_WIDTH,33));
	    variablePanel.setBackground( Color.WHITE );
	    variablePanel.add( variableLabel );
	    
	    variableLabel.setFont( new Font("",Font.BOLD,12));
	    variableLabel.setPreferredSize(new Dimension(70,0));
	    variableLabel.setText(" Variable:");
	    
	    variableTextField.setText( varName );
	    variableTextField.setEditable( false );
	    variablePanel.add( variableTextField );
	    
	    
	    valuePanel.setLayout( new BoxLayout(valuePanel, BoxLayout.X_AXIS));
	    valuePanel.setPreferredSize( new Dimension(0,33));
	    valuePanel.setMaximumSize( new Dimension(BASE_PANEL_WIDTH,33));
	    valuePanel.setBackground( Color.WHITE );
	    valuePanel.setBorder(new EmptyBorder(0, 0, 10, 0));
	   
	    valuePanel.add( valueLabel);
	    valueLabel.setPreferredSize( new Dimension( 70,0));
	    valueLabel.setText(" Value:");
	    
	    valueTextField.setText(varValue);
	    valueTextField.setEditable( false );
	    valuePanel.add( valueTextField );
	    
	    // One FlowLayout with a 15-pixel gap lays out both button rows.
	    FlowLayout flowLayout = new FlowLayout( );
	    flowLayout.setHgap(15);
	    upperButtonPanel.setLayout( flowLayout );
	    upperButtonPanel.setPreferredSize( new Dimension( 0, 45 ));
	    upperButtonPanel.setMaximumSize( new Dimension(BASE_PANEL_WIDTH, 45 ));
	    upperButtonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
	    upperButtonPanel.setBackground( Color.WHITE );
	    
	    addButton.setText("   Add   ");
	    addButton.setSize( 40 ,30);
	    addButton.addActionListener( this );
	    upperButtonPanel.add( addButton );
	    
	    upButton.setText( "   Up   " );
	    upButton.setSize( 40 ,30);
	    upButton.addActionListener( this );
	    upperButtonPanel.add( upButton );
	    
	    downButton.setText("  Down  ");
	    downButton.setSize( 40, 30 );
	    downButton.addActionListener( this );
	    upperButtonPanel.add( downButton );
	    
	    deleteButton.setText(" Delete ");
	    deleteButton.setSize( 40 ,30 );
	    deleteButton.addActionListener( this );
	    upperButtonPanel.add( deleteButton );
	    
	    tablePanel.setPreferredSize( new Dimension( 0, 150 ));
	    tablePanel.setPreferredSize( new Dimension(BASE_PANEL_WIDTH, 150 ));
	    entriesTable.addChangeListener( this );
	    tablePanel.add( entriesTable );
	    
	    tablePanel.setBackground( Color.WHITE );
	   
	    lowerButtonPanel.setLayout( flowLayout );
	    lowerButtonPanel.setPreferredSize( new Dimension( 0, 50 ));
	    lowerButtonPanel.setMaximumSize( new Dimension(BASE_PANEL_WIDTH, 50 ));
	    lowerButtonPanel.setBorder(new EmptyBorder(3, 0, 10, 0));
	    lowerButtonPanel.setBackground( Color.WHITE );
	    
	    okButton.setText("    OK    ");
	    okButton.setSize( 40, 30 );
	    okButton.addActionListener( this );
	    lowerButtonPanel.add( okButton );
	    
	    cancelButton.setText( "  Cancel  " );
	    cancelButton.setSize( 40, 30 );
	    cancelButton.addActionListener( this );
	    lowerButtonPanel.add( cancelButton );
	    
	    basePanel.add( variablePanel );
	    basePanel.add( valuePanel);
	    basePanel.add( upperButtonPanel );
	    basePanel.add( tablePanel );
	    basePanel.add( lowerButtonPanel );
	    this.setContentPane( basePanel );
	  }
	  
	/**
	 * Opens the dialog standalone with a sample three-entry value.
	 */
	public static void main( String [] args) {
		SetEnvironmentVariableDialog frame = new SetEnvironmentVariableDialog( "MGLS_LICENSE_FILE", "1717@lichost1;1717@lichost2;C:\\abc\\d.lic");
		frame.pack();
		frame.setVisible( true );
	}
	
	/**
	 * method that will implement the functionalities for different command buttons
	 */
	public void actionPerformed( ActionEvent event) {
		// Dispatches by comparing the event source with each button; Add appends an empty row.
		Object source = event.getSource();
		if(source.equals( addButton )) {
			entriesTable.addValue( "" );
		}else if( source.equals( deleteButton) ) {
			entriesTable.removeSelected();
		}else if( source.equals( upButton) ) {
			entriesTable.moveUp();
		}else if( source.equals(downButton)) {
			entriesTable.moveDown();
		}else if( source.equals(okButton)) {
			// canceled is cleared before dispose, so a caller that reads isCanceled after the
			// modal dialog closes sees the OK result.
			canceled= false;
			this.dispose();
		}else if( source.equals( cancelButton)) {
			handleCancelOperation();
		}
	}

	private void handleCancelOperation() {
		// Disposes only after confirmation; canceled stays true in that case.
		if(isCanceledConfirmed()) {
			this.dispose();
		}
	}
/**
 * 	Table model listener to listen to changes to table entries
 */
public void tableChanged( TableModelEvent event) {
  // Rebuilds the value from scratch by joining rows with the separator and no trailing one. Rows
  // "a" and "b" give "a;b", while a single empty row and no rows both give "". A value loaded as
  // "a;" therefore comes back as "a" after any edit.
  varValue = "";
  int entriesCount = entriesTable.getEntriesCount();
  for(int i=0 ;i<entriesCount-1;i++) {
  	varValue += entriesTable.getValue(i)+fieldSeparaotr;
  }
  if( entriesCount >0) varValue += entriesTable.getValue(entriesCount-1);
  valueTextField.setText(varValue);
  valuesChanged = true;
}

   /**
 * 	confirm Cancel operation 
 */
public boolean isCanceledConfirmed() {
    // Defaults to Yes, so without changes cancelling needs no prompt. Closing the prompt or
    // choosing No returns a value other than YES_OPTION, and the dialog stays open.
    int openAnswer = JOptionPane.YES_OPTION;
    if ( valuesChanged ) {
        openAnswer = JOptionPane.showConfirmDialog(
                this,
                "All changes will be discarded.." +
                "\nAere you sure you want to continue?          \n\n",
                "Please Confirm ...",
                JOptionPane.YES_NO_OPTION
        );
    }

    return ( openAnswer == JOptionPane.YES_OPTION );
}
}
