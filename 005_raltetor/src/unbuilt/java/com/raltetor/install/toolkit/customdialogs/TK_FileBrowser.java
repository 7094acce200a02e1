/*
 * Shows a single push button that opens a Swing file chooser and copies the chosen path into a
 * bound component, which is either one set directly or the component behind a named view looked up
 * through RichUIDialog. On each click the bound component's current text seeds the chooser's
 * selection and start directory, and an approved choice is written back. String-valued getters and
 * setters expose the chooser's settings, parsing numbers and booleans from text. The panel takes
 * its size and visibility from the button it wraps.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.gui.CPPushButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class TK_FileBrowser extends JPanel
{
	/**
	 * Kept for the panel's whole life, so settings made through the setters below carry over
	 * between clicks.
	 */
	public final JFileChooser fileChooser = new JFileChooser ();
	/**
	 * Name of a view that getBoundTextComponent resolves through RichUIDialog.getView on every
	 * click.
	 */
	private String boundTextView;
	private javax.swing.JButton delegateButton;
	private FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * When set, this component wins over boundTextView.
	 */
	private Component userDefinedBoundTextComponent = null;
	
	private static final String buttonText = decode("");

    // Decodes an obfuscated string literal.
    private static String decode(String value)
    {
        int[] key = {19, 115, 43, 108, 48};
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // Each char is XORed with key[i % 5], so the five-entry key repeats along the string;
            // the result is interned.
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    public TK_FileBrowser()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            // A failure in jbInit is passed to ErrorLogger rather than thrown, so the panel is
            // still constructed.
            ErrorLogger.handleError(e);
        }
    }

    private void jbInit() throws Exception
    {
        // Must run first, because setText creates delegateButton and the mnemonic call below would
        // fail on a null button.
        setText(TK_FileBrowser.buttonText);
        this.setLayout(flowLayout1);
        this.delegateButton.setMnemonic('B');
        // Zero gaps, together with the zero insets from getInsets, let the panel wrap the button
        // tightly.
        this.flowLayout1.setHgap(0);
        this.flowLayout1.setVgap(0);
        this.setOpaque(false);
    }

    private void buttonClicked ()
    {
        Component boundTextComponent = getBoundTextComponent ();
        if (boundTextComponent != null)
        {
            String boundComponentText = getBoundComponentText (boundTextComponent);
            if (boundComponentText != null)
            {
                fileChooser.setSelectedFile (new File (boundComponentText));
            }

            if (getSelected_file () != null)
            {
                // For a bound text of C:\app\x.cfg the chooser opens in C:\app. A bare name such
                // as x.cfg has no parent, so null is passed and setCurrent_directory falls back to
                // the selected file itself.
                setCurrent_directory(new File(getSelected_file()).getParent());
            }
        }

        int result = showDialog();

        // A cancelled or failed dialog leaves the bound component unchanged.
        if (result == JFileChooser.APPROVE_OPTION && boundTextComponent != null)
        {
            setBoundComponentText (boundTextComponent, getSelected_file());
        }

        RichUIDialog richUIDialog = RichUIDialog.getInstance();
        if(null!=richUIDialog)
            richUIDialog.sizeSet();
    }

    public void setText(String text)
    {
    	// Kept so that its mnemonic survives when the label is replaced.
    	javax.swing.JButton oldButton = delegateButton;
    	try
    	{
    		delegateButton = new CPPushButton(text, new AbstractAction(){
    			public void actionPerformed(ActionEvent ev){
    				buttonClicked();
    			}
    		}) {
	            protected void processKeyEvent(KeyEvent e) {
	                // Enter press clicks the button, and the matching release is consumed so it
	                // gets no further handling; all other keys take the normal path.
	                if(e.getKeyCode()==KeyEvent.VK_ENTER && e.getID()==KeyEvent.KEY_RELEASED )
	                {
	                    e.consume();
	                }else if(e.getKeyCode()==KeyEvent.VK_ENTER && e.getID()==KeyEvent.KEY_PRESSED)
	                {
	                    doClick();
	                }else
	                	super.processKeyEvent(e);
	            }
    		};
    	}
    	catch(Exception e){
    		// If the custom button cannot be built, a plain JButton with the same click handler is
    		// used instead.
    		delegateButton = new javax.swing.JButton(text);
    		delegateButton.addActionListener(new ActionListener (){
    			public void actionPerformed(ActionEvent ev){
    				buttonClicked();
    			} });
    	}
    	try
    	{
	    	// The panel only ever holds the current button, so the old one is removed first.
	    	this.removeAll();
	        this.add(delegateButton, null);
	        if (oldButton != null)
	            delegateButton.setMnemonic(oldButton.getMnemonic());
    	}
    	catch(Exception e){
    		throw e;
    	}
    }

    private void setBoundComponentText (Component comp, String text)
    {
        // These checks are not exclusive, so a component matching more than one type gets each
        // matching setText.
        if (comp instanceof JTextComponent)
            ((JTextComponent)comp).setText(text);

        if (comp instanceof JLabel)
        	((JLabel)comp).setText(text);

		if (comp instanceof TK_NonStretchingStaticText)
			((TK_NonStretchingStaticText)comp).setText(text);

        if (comp instanceof JComboBox)
        {
            JComboBox jCompBox = (JComboBox)comp;
            boolean found = false;
            for (int i = 0; i < jCompBox.getItemCount (); i++)
            {
                if (jCompBox.getItemAt(i).equals(text))
                {
                    found = true;
                    break;
                }
            }

            // A path already in the list is reused instead of added twice, and it becomes the
            // selection either way.
            if (!found)
                jCompBox.addItem(text);
            jCompBox.setSelectedItem(text);
        }
    }

    private String getBoundComponentText(Component comp)
    {
        // Stays null for an unsupported type, which makes buttonClicked leave the chooser's
        // selection alone; later matches overwrite earlier ones.
        String ret = null;
        if (comp instanceof JTextComponent)
            ret = ((JTextComponent)comp).getText();

        if (comp instanceof JLabel)
        	ret = ((JLabel)comp).getText();

        if (comp instanceof TK_NonStretchingStaticText)
        	ret = ((TK_NonStretchingStaticText)comp).getText();

        if (comp instanceof JComboBox)
        {
            Object selectedItem = ((JComboBox)comp).getSelectedItem();
            // A combo box with nothing selected gives an empty string, not null.
            ret = (selectedItem==null ? "" : selectedItem.toString());
        }
        return ret;
    }

    public void setUserDefinedBoundTextComponent(java.awt.Component component)
    {
        userDefinedBoundTextComponent = component;
    }

    private java.awt.Component getBoundTextComponent()
    {
        if(userDefinedBoundTextComponent!=null)
            return userDefinedBoundTextComponent;

        javax.swing.text.View view = RichUIDialog.getView(boundTextView);
        java.awt.Component component =null;
        if (view instanceof javax.swing.text.ComponentView)
        {
            component = ((javax.swing.text.ComponentView)view).getComponent();
            // Only the four types that get/setBoundComponentText handle are accepted; anything
            // else, or a view that is not a ComponentView, yields null and disables binding.
            if (!(component instanceof JTextComponent || component instanceof javax.swing.JLabel || component instanceof TK_NonStretchingStaticText || component instanceof JComboBox))
                component = null;
        }
        return component;
    }

//  Property getters and setters.
    // Button or file selection dialog.
    public void setMnemonic_(String value){
    	// An empty value is ignored and only the first character counts.
    	if (value.length() > 0)
    		delegateButton.setMnemonic(value.charAt(0));
    }
    public String getMnemonic_(){
    	// Returns the key code as a number, so mnemonic 'B' reads back as "66".
    	return "" + delegateButton.getMnemonic ();
    }

    public void setVisible_(String value)
    {
      if (value.length() > 0)
      {
        // Only "true" in any case makes the panel visible; other non-empty text hides it.
        this.setVisible(new Boolean(value).booleanValue());
      }
    }
    public String getVisible_()
    {
      return ""+this.isVisible();
    }
    public int showDialog(){
    	// A null approve text makes the chooser use its own approve button text, which
    	// setApprove_button_text controls.
    	return fileChooser.showDialog(RichUIDialog.getWindow(), null);
    }
    // Common dialog properties.
    public void setDialogTitle(String value){
    	fileChooser.setDialogTitle(value);
    }
    public String getDialogTitle(){
    	return fileChooser.getDialogTitle();
    }
    public void setFile_selection_mode(String value){
    	// Takes the JFileChooser constant as a number, for example "1" for DIRECTORIES_ONLY;
    	// non-numeric text throws NumberFormatException.
    	fileChooser.setFileSelectionMode(Integer.parseInt(value));
    }
    public String getFile_selection_mode(){
    	return Integer.toString(fileChooser.getFileSelectionMode ());
    }
    public void setCurrent_directory(String value){
    	fileChooser.setCurrentDirectory(value == null ? new File(getSelected_file()) : new File(value));
    }
    public String getCurrent_directory(){
    	return fileChooser.getCurrentDirectory ().toString();
    }
    public void setSelected_file(String value){
    	if(value == null)
            return;
        // Also pushes the path into the bound component so both show the same file; a null value
        // changes nothing.
        fileChooser.setSelectedFile(new File(value));
        Component boundTextComponent = getBoundTextComponent ();
        if(boundTextComponent != null)
        	setBoundComponentText (boundTextComponent, value);
    }
    public String getSelected_file(){
    	if(fileChooser.getSelectedFile() == null)
    		return null;
    	return fileChooser.getSelectedFile().toString();
    }
    public void setMulti_selection_enabled(String value){
    	// Enabled only for "true" in any case.
    	fileChooser.setMultiSelectionEnabled(Boolean.valueOf(value).booleanValue());
    }
    public String isMulti_selection_enabled (){
    	return Boolean.toString(fileChooser.isMultiSelectionEnabled ());
    }
    // Approve button properties.
    public void setApprove_button_text(String value){
    	fileChooser.setApproveButtonText(value);
    }
    public String getApprove_button_text(){
    	return fileChooser.getApproveButtonText ();
    }
    public void setApprove_button_tool_tip_text(String value){
    	fileChooser.setApproveButtonToolTipText(value);
    }
    public String getApprove_button_tool_tip_text(){
    	return fileChooser.getApproveButtonToolTipText ();
    }
    public void setDialog_type(String value){
    	// Expects the numeric JFileChooser dialog type, for example "1" for SAVE_DIALOG.
    	fileChooser.setDialogType(Integer.parseInt(value));
    }
    public String getDialog_type(){
    	return Integer.toString(fileChooser.getDialogType ());
    }
    // Dialog binding.
    public void setBound_text_view(String view){
      boundTextView = view;
    }
    public String getBound_text_view(){
      return boundTextView;
    }
    
    public Insets getInsets()
    {
        return new Insets(0,0,0,0);
    }
    
    public void setVisible(boolean vis)
    {
        // Both the button and the panel are switched, so the layout treats them as one.
        delegateButton.setVisible(vis);
        super.setVisible(vis);
    }
    
    public Dimension getMaximumSize()
    {
        // Sizes come from the button alone, so the panel never stretches beyond it.
        return delegateButton.getMaximumSize();
    }

    public Dimension getPreferredSize()
    {
        Dimension preferredSize = delegateButton.getPreferredSize();
        return preferredSize;
    }
}
