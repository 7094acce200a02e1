/*
 * Puts a single push button in front of a JFileChooser and keeps the chosen path in step with a
 * text component on the dialog. The button runs buttonClicked, which reads the path from the bound
 * component, seeds the chooser with it, shows the chooser over RichUIDialog's instance and writes
 * an approved selection back. The bound component is one set directly with
 * setUserDefinedBoundTextComponent, or else the component behind the view that RichUIDialog finds
 * under the bound view name. The underscore-named accessors pass text values through to the
 * chooser, parsing integers and booleans from strings.
 */
package com.raltetor.install.toolkit.customdialogs;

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
import javax.swing.text.ComponentView;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

import com.raltetor.install.controlpanel.gui.CPPushButton;

public class TK_FileBrowser extends JPanel {
	
	/**
	 * Every chooser-backed accessor below reads and writes this one instance, so settings made
	 * before a click stay in effect between clicks.
	 */
	public final JFileChooser fileChooser = new JFileChooser();
	/**
	 * Name given to RichUIDialog.getView to find the path's text component; ignored while a
	 * user-defined component is set.
	 */
	private String boundTextView;
	/**
	 * Replaced on every setText call, so a reference taken before setText no longer points at the
	 * displayed button.
	 */
	private JButton delegateButton;
    private FlowLayout flowLayout1 = new FlowLayout();
	// A component set by a Java panel, used in place of the bound text view
	private Component userDefinedBoundTextComponent;
	
	public TK_FileBrowser() {
		try {
			jbInit();
		}
		catch(Exception e) {
			// Setup failures are logged under the default TKD000 code through the one-argument
			// handleError, and construction carries on.
			ErrorLogger.handleError(e);
		}
	}
	
	private void jbInit() throws Exception {
        // Must come first, because setText creates delegateButton, which the setMnemonic call
        // below dereferences.
        this.setText("browse");
		this.setLayout(flowLayout1);
		// Alt+B by default; setText copies this mnemonic onto each new button it creates.
		this.delegateButton.setMnemonic('B');
        // Zero gaps let the panel hug the button, in line with the zero insets and button-based
        // sizes below.
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
	}
	
	/**
	 * Seeds the chooser from the bound text, shows it, then writes the selection back; if the
	 * dialog is cancelled the bound text is left unchanged.
	 */
	final void buttonClicked() {
		Component component = getBoundTextComponent();
		
		if (component != null) {
			setSelected_file(getBoundComponentText(component));
			if (getSelected_file() != null) {
				// Opens the chooser in the folder holding the current path, e.g. "C:\app\log.txt"
				// gives "C:\app"; a bare "log.txt" has a null parent, so setCurrent_directory
				// falls back to the selected file itself.
				setCurrent_directory(new File(getSelected_file()).getParent());
			}
		}
		
		// Blocks until the modal chooser closes.
		int result = showDialog();

		// CANCEL_OPTION and ERROR_OPTION skip the write-back, as does having no bound component.
		if (result == JFileChooser.APPROVE_OPTION && component != null) {
			setBoundComponentText(component, getSelected_file());
		}
	}
	
	/**
	 * Builds a new button with the given text instead of relabelling the old one, swaps it in as
	 * the panel's only child and keeps the old mnemonic.
	 */
	public void setText(String buttonText) {
		JButton oldDelegate = this.delegateButton;
		try {
			// CPPushButton is tried first; if constructing it throws, a plain JButton wired to the
			// same buttonClicked handler is used instead.
			this.delegateButton = new CPPushButton(buttonText, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                	buttonClicked();
                }
            }) {
                // Pressing Enter clicks the button directly; all keys other than Enter keep the
                // normal handling.
                protected void processKeyEvent(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getID() == KeyEvent.KEY_RELEASED) {
                        // Consume the key release; the key press already triggers the click
                        e.consume();
                    } else if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getID() == KeyEvent.KEY_PRESSED) {
                        doClick();
                    } else {
                        super.processKeyEvent(e);
                    }
                }
            };
		}
		catch(Exception e) {
			this.delegateButton = new JButton(buttonText);
			this.delegateButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonClicked();
				}
			});
		}
		removeAll();
		add(this.delegateButton);
		// On the first call, from jbInit, there is no old button, so the mnemonic jbInit sets
		// afterwards applies.
		if(oldDelegate != null) this.delegateButton.setMnemonic(oldDelegate.getMnemonic());
	}
    
    /**
     * The type checks are independent, and a component matching none of them is left unchanged.
     */
    private void setBoundComponentText(Component component, String text) {
        if (component instanceof JTextComponent) {
            ((JTextComponent)component).setText(text);
        }
        if (component instanceof JLabel) {
            ((JLabel)component).setText(text);
        }
        if (component instanceof TK_NonStretchingStaticText) {
            ((TK_NonStretchingStaticText)component).setText(text);
        }
        // A combo box gets the text added as an item if it has none equal to it, and selects it.
        if (component instanceof JComboBox) {
            JComboBox comboBox = (JComboBox)component;
            boolean found = false;
            // Stops at the first equal item, e.g. items [a, b] with text "c" adds "c" as a third
            // item, while text "b" only selects the existing entry.
            for (int i = 0; i < comboBox.getItemCount() && !found; i++) {
                found = comboBox.getItemAt(i).equals(text);
            }
            if (!found) {
                comboBox.addItem(text);
            }
            comboBox.setSelectedItem(text);
        }
    }
    
    /**
     * Reads by the same type checks as setBoundComponentText; a combo box without a selection
     * reads as "", and an unsupported component gives null, which setSelected_file ignores.
     */
    private String getBoundComponentText(Component component) {
        if (component instanceof JTextComponent) {
            return ((JTextComponent)component).getText();
        }
        if (component instanceof JLabel) {
            return ((JLabel)component).getText();
        }
        if (component instanceof TK_NonStretchingStaticText) {
            return ((TK_NonStretchingStaticText)component).getText();
        }
        if (component instanceof JComboBox) {
            Object selectedItem = ((JComboBox)component).getSelectedItem();
            return selectedItem == null ? "" : selectedItem.toString();
        }
        return null;
    }

	/**
	 * Takes priority over the named view in getBoundTextComponent; setting null brings the view
	 * lookup back.
	 */
	public void setUserDefinedBoundTextComponent(Component component) {
		userDefinedBoundTextComponent = component;
	}
	
	/**
	 * Returns the component set by setUserDefinedBoundTextComponent, else null unless the named
	 * view wraps one of the three supported text component types.
	 */
	private Component getBoundTextComponent() {
		if (userDefinedBoundTextComponent != null) {
			return userDefinedBoundTextComponent;
		}
		// The view is looked up on each call, so a changed bound view name takes effect on the
		// next click.
		View textView = RichUIDialog.getView(boundTextView);
		if (textView instanceof ComponentView) {
			Component component = ((ComponentView)textView).getComponent();
			// Combo boxes are only reachable through the user-defined component, not through a
			// view.
			if (component instanceof JTextComponent 
                    || component instanceof JLabel 
                    || component instanceof TK_NonStretchingStaticText) {
				return component;
			}
		}
		return null;
	}

	public void setMnemonic_(String mnemonic) {
		// Only the first character is used; an empty string keeps the current mnemonic.
		if(mnemonic.length() > 0) this.delegateButton.setMnemonic(mnemonic.charAt(0));
	}

	public String getMnemonic_() {
		// Returns the key code as decimal text, e.g. mnemonic 'B' gives "66".
		return "" + this.delegateButton.getMnemonic();
	}

	public void setVisible_(String visible) {
		// Non-empty text other than "true" in any case hides the panel, per the Boolean(String)
		// parse; empty text changes nothing.
		if(visible.length() > 0) this.setVisible(new Boolean(visible).booleanValue());
	}

	public String getVisible_() {
		return "" + this.isVisible();
	}
	
	public int showDialog() {
		// A null approve-button text keeps whatever text the chooser already has.
		return fileChooser.showDialog(RichUIDialog.getInstance(), null);
	}

	public void setDialogTitle(String dialogTitle) {
		fileChooser.setDialogTitle(dialogTitle);
	}

	public String getDialogTitle() {
		return fileChooser.getDialogTitle();
	}

	public void setFile_selection_mode(String fileSelectionMode) {
		// Takes a JFileChooser selection-mode constant as text, e.g. "1" for DIRECTORIES_ONLY;
		// non-numeric text throws NumberFormatException.
		fileChooser.setFileSelectionMode(Integer.parseInt(fileSelectionMode));
	}

	public String getFile_selection_mode() {
		return Integer.toString(fileChooser.getFileSelectionMode());
	}

	public void setCurrent_directory(String currentDirectory) {
		// A null directory falls back to the selected file's path, from which JFileChooser works
		// up to a directory it can open.
		fileChooser.setCurrentDirectory(currentDirectory == null ? new File(getSelected_file()) : new File(currentDirectory));
	}

	public String getCurrent_directory() {
		return fileChooser.getCurrentDirectory().toString();
	}

	public void setSelected_file(String selectedFile) {
        // Null is ignored, so this never clears the chooser or the bound text.
        if (selectedFile == null) return;
		fileChooser.setSelectedFile(new File(selectedFile));
        
        // Keeps the bound component showing the same path the chooser holds.
        Component component = getBoundTextComponent();
        if (component != null) {
            setBoundComponentText(component, selectedFile);
        }
	}
	
	public String getSelected_file() {
        // Null until a file has been selected or seeded.
        return (fileChooser.getSelectedFile() == null) ? null : fileChooser.getSelectedFile().toString();
	}

	public void setMulti_selection_enabled(String multiSelectionEnabled) {
		// Only "true" in any case enables multi-selection; any other text disables it.
		fileChooser.setMultiSelectionEnabled(Boolean.valueOf(multiSelectionEnabled));
	}

	public String isMulti_selection_enabled() {
		return Boolean.toString(fileChooser.isMultiSelectionEnabled());
	}
	
	public void setApprove_button_text(String approveButtonText) {
		fileChooser.setApproveButtonText(approveButtonText);
	}

	public String getApprove_button_text() {
		return fileChooser.getApproveButtonText();
	}

	public void setApprove_button_tool_tip_text(String approveButtonToolTipText) {
		fileChooser.setApproveButtonToolTipText(approveButtonToolTipText);
	}
	
	public String getApprove_button_tool_tip_text() {
		return fileChooser.getApproveButtonToolTipText();
	}

	public void setDialog_type(String dialogType) {
		// Takes a JFileChooser dialog-type constant as text, e.g. "0" for OPEN_DIALOG.
		fileChooser.setDialogType(Integer.parseInt(dialogType));
	}
	
	public String getDialog_type() {
		return Integer.toString(fileChooser.getDialogType());
	}

	public void setBound_text_view(String boundTextView) {
		this.boundTextView = boundTextView;
	}
	
	public String getBound_text_view() {
		return boundTextView;
	}

	public Insets getInsets() {
		return new Insets(0,0,0,0);
	}
	
    public void setVisible(boolean visible) {
        // Hides or shows the inner button as well as the panel.
        delegateButton.setVisible(visible);
        super.setVisible(visible);
    }
    
    public Dimension getMaximumSize() {
        // The panel's sizes are the button's, so layouts size it exactly like the button.
        return delegateButton.getMaximumSize();
    }
    
    public Dimension getPreferredSize() {
        return delegateButton.getPreferredSize();
    }
}
