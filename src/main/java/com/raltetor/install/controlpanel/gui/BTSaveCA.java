/*
 * Presents a save screen where the user picks a directory in an embedded file chooser and types or
 * picks a batch file path in an editable combo box, then writes the batch file from the options
 * held in a BatchToolPojo. The combo box and the chooser update each other: edits in the combo
 * move the chooser's directory, and directory or selection changes in the chooser rewrite the
 * combo's path. defaultFileName carries the file-name part across those changes. setBTData must be
 * called before setSelection, which reads the platform and source directory from it. On save, the
 * path is checked, missing directories are created and an overwrite is confirmed before messages
 * are sent and the file is written.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.BTBatchFileSavedMsg;
import com.raltetor.install.controlpanel.messaging.BTGetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.BTSetPersistentInstallerBatchMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

public class BTSaveCA extends ContentArea implements PropertyChangeListener, BTSetPersistentInstallerBatchMsg.Listener {

	public static String screenTitle = "Save File";
    /**
     * Locator path joined with InstallGUI.locatorSep: the products screen title, then ipwName,
     * then this screen's title.
     */
    private static String locatorString = new StringBuffer().append(InstallGUI.locatorSep).append(ProductsContentArea.screenTitle).append(InstallGUI.locatorSep).append(ProductsContentArea.ipwName).append(InstallGUI.locatorSep).append(screenTitle).toString();
    private static String STR_MB =  " MB";

    private FocusJEditorPane infoPane = null;
    private JPanel focusPanel = null;
    /**
     * Scrolled by FocusJEditorPane's up and down keys; resetScreen sets it back to null.
     */
    JScrollBar v_jsb = null;
    /**
     * True builds a new file under the batch source directory; false starts from the current
     * session file.
     */
    private boolean m_createMode = true;
    /**
     * Outcome of the last saveButtonClicked, reported by isValidExitState.
     */
    private boolean m_done = false;
    /**
     * Holds the full path that is saved; it is rebuilt on every setSelection call.
     */
    protected JComboBox batchFileName = null;
    /**
     * Filled by setPersistInstBatMsgSent and used as the combo's initial items when the combo is
     * next built.
     */
    private LinkedList batchList = null;
    private JFileChooser fc = null;
    private BTOptionsCA.BatchToolPojo btData = null;
	private static CPPushButton viewButton = null;
	/**
	 * File-name part of the combo path, reused when the chooser's directory changes.
	 */
	private String defaultFileName = "";

	public void setBTData( BTOptionsCA.BatchToolPojo btData ) {
		this.btData = btData;
	}

    /**
     * Hands the title, the instruction text and the navigation button configuration to
     * ContentArea, then asks for the stored batch file list.
     */
    public BTSaveCA() {
        super(screenTitle,
              new String("Click Save to create file or click Back to modify selections."),
              new ButtonNavArea.Configuration(3,
                                              22,
                                              6,
                                              7,
											  ButtonNavArea.BTN4) );
		this.setLayout(new BorderLayout());
        // The listener is registered before the request is sent, so a reply delivered while
        // sendMessage runs still reaches setPersistInstBatMsgSent.
        CPMessageBroker.addMsgListener(BTSetPersistentInstallerBatchMsg.getInstance(),this);

		CPMessageBroker.sendMessage(BTGetPersistentInstallerBatchMsg.getInstance());
    }

    /**
     * Drops the panes and the scroll bar reference and clears all children before ContentArea
     * resets its own state.
     */
    public void resetScreen() {
        if (infoPane != null) {
            infoPane.removeAll();
            infoPane = null;
        }

        if (focusPanel != null) {
            focusPanel.removeAll();
            focusPanel = null;
        }

        v_jsb = null;
    	removeAll();
        super.resetScreen();
    }

    /**
     * Walks the chooser's component tree depth first. It hides BoxLayout panels that have fewer
     * than four children, makes every JComponent transparent and gives combo boxes a white
     * background.
     */
    private void customizeChooserComponents(Component [] comps) {
        for (int j = 0; j < comps.length; j++) {
			if (comps[j] instanceof JPanel) {
				LayoutManager lm = ((JPanel) comps[j]).getLayout();
				if ((lm instanceof BoxLayout) &&
						(((Container) comps[j]).getComponentCount() < 4)) {
					comps[j].setVisible(false);
				}
			}
            if (comps[j] instanceof JComponent)
            	((JComponent)comps[j]).setOpaque(false);
            if (comps[j] instanceof JComboBox) {
            	((JComboBox)comps[j]).setBackground(Color.WHITE);
            }
			if (comps[j] instanceof Container)
				customizeChooserComponents(((java.awt.Container) comps[j]).getComponents());
       }
    }

	/**
	 * Rebuilds the whole screen with a new chooser and a new combo box; mode true means create and
	 * false means edit the session file.
	 */
	public void setSelection(boolean mode) {
		removeAll();

        m_createMode = mode;

        // Detaches this listener from the previous chooser, so that chooser no longer writes into
        // the combo.
        if (fc != null)
    		fc.removePropertyChangeListener(this);
        fc = new JFileChooser();
        // The chooser has no approve or cancel buttons of its own; saving goes through
        // saveButtonClicked instead.
        fc.setControlButtonsAreShown(false);
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
		fc.setOpaque(false);
		fc.setBorder(new EmptyBorder(10, 15, 10, 15));
		fc.setPreferredSize(new Dimension(300, 175));

		// Runs before the chooser is placed in the titled panels, so only the chooser's own
		// components are changed.
		customizeChooserComponents(fc.getComponents());

        JPanel fcWithTitle = new JPanel(new BorderLayout());
        fcWithTitle.setBorder(
				new TitledBorder(
				new LineBorder(Color.BLACK, 2),"Choose Directory"));
		fcWithTitle.setOpaque(false);
        fcWithTitle.add(fc, BorderLayout.CENTER);
		JPanel fcWithTitle2 = new JPanel(new BorderLayout());
		fcWithTitle2.setBorder(new EmptyBorder( 5, 40, 25, 70));
		fcWithTitle2.setOpaque(false);
        fcWithTitle2.add(fcWithTitle, BorderLayout.CENTER);

		// Creates a new batchFileName combo, so any earlier combo and its listener are no longer
		// used.
		JPanel pleft = makebatchFileNamePanel(20);
		//this one is the whole file name piece
		JPanel pleft2 = new JPanel(new BorderLayout());
		pleft2.setBorder(new EmptyBorder( 5, 40, 0, 0));
		pleft2.setOpaque(false);
		pleft2.add(pleft, BorderLayout.CENTER);
		pleft2.add(new JLabel("File Name:"), BorderLayout.WEST);

		//now, combo panel
		JPanel pPanel = new JPanel();
		pPanel.setLayout( new BoxLayout(pPanel, BoxLayout.Y_AXIS));
		pPanel.setOpaque(false);
		pPanel.add(fcWithTitle2);
		pPanel.add(pleft2);

 		this.add(pPanel, BorderLayout.NORTH);
		// Both branches point the chooser at the batch source directory; only the default name
		// differs, "batch.BAT" on Windows and "batch.sh" elsewhere.
		if (btData.isWindows()) {
			defaultFileName = "batch.BAT";
			fc.setCurrentDirectory(new File(btData.getBatchSource()) );
		}
		else {
			defaultFileName = "batch.sh";
			 fc.setCurrentDirectory(new File(btData.getBatchSource()) );
		}

        // In edit mode the session file is passed to setCurrentDirectory; since it is not a
        // directory, JFileChooser uses its parent, and the file's name becomes the default.
        if (!m_createMode) {
            File file = InstallationSessionMgr.getInstance().getSessionFile();
            fc.setCurrentDirectory(file);
            defaultFileName = file.getName();
        }

       	// Example: with the chooser at C:\out on Windows, the combo shows C:\out\batch.BAT; with
       	// /home/u/out elsewhere it shows /home/u/out/batch.sh.
       	batchFileName.setSelectedItem(new StringBuffer().append(fc.getCurrentDirectory().getPath()).append(File.separator).append(defaultFileName).toString());

        // The listener is added last, so the setup calls above do not trigger propertyChange and
        // overwrite the combo text.
        fc.addPropertyChangeListener(this);

	}

	/**
	 * Builds a white, editable, bold combo seeded from batchList when one has arrived; offset is
	 * the left padding of the returned panel.
	 */
	private JPanel makebatchFileNamePanel( int offset) {

    	if (batchList != null) {
        	batchFileName = new JComboBox(batchList.toArray());
        } else {
           batchFileName = new JComboBox();
        }
       	batchFileName.setOpaque(true);
       	batchFileName.setEditable(true);
       	batchFileName.setBackground(Color.white);
    	batchFileName.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
				// JComboBox sends "comboBoxChanged" when the selection changes; the
				// "comboBoxEdited" command it sends after editing is ignored here.
				if (e.getActionCommand().equals("comboBoxChanged")) {
					batchFileName.setToolTipText((String)batchFileName.getSelectedItem());
					File testfile = new File((String) batchFileName.getSelectedItem());
					String parent = testfile.getParent();
					// A bare name with no parent leaves the chooser where it is but still becomes
					// defaultFileName; otherwise passing the file makes the chooser open its
					// parent directory.
					if (parent != null) {
						if (!parent.equals(fc.getCurrentDirectory().getPath()) )
							fc.setCurrentDirectory(testfile);
					}
					defaultFileName = testfile.getName();
				}
			}
		});
		batchFileName.setFont(new Font(Install.currentFont, Font.BOLD, 12));
		JPanel topp = new JPanel( new BorderLayout());
		topp.setOpaque(true);
		topp.setBackground(Color.white);
		topp.setBorder(new EmptyBorder(2, 2, 2, 2));
		topp.add(batchFileName, BorderLayout.NORTH);
		JPanel outerp = new JPanel(new BorderLayout());
		outerp.setOpaque(false);
		outerp.setBorder(new EmptyBorder(5, offset, 0, 170));
		outerp.add(topp, BorderLayout.NORTH);

		return outerp;
	}

	/**
	 * Selects the first item that exactly matches the native form of the path, or inserts the path
	 * at the top and selects it.
	 */
	public void setBatchFile(String batchFilePath) {
		batchFilePath = Install.nativePath(batchFilePath);

		int cnt = batchFileName.getItemCount();
		boolean found = false;
		for (int i=0; i < cnt; i++) {
			if (((String)batchFileName.getItemAt(i)).compareTo(batchFilePath) == 0) {
				found = true;
				batchFileName.setSelectedIndex(i);
				// Setting i to cnt ends the loop after the first match.
				i = cnt;
			}
		}
		if (!found) {
			batchFileName.insertItemAt(batchFilePath, 0);
			batchFileName.setSelectedIndex(0);
		}
		batchFileName.setToolTipText(batchFilePath);
	}

	/**
	 * Keeps the combo in step with the chooser. A directory change with nothing selected moves the
	 * current name into the new directory, for example /a/batch.sh becomes /b/batch.sh after
	 * browsing to /b. If the selected file equals the new directory, the combo shows the bare
	 * directory path.
	 */
	public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();

        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
            if (fc != null) {
                File newDirectory = fc.getCurrentDirectory();
                File selectedFile = fc.getSelectedFile();

                if (newDirectory != null) {
                    if (selectedFile == null) {
						File tmp = new File((String) batchFileName.getSelectedItem());
						// The name is taken from the combo's current path, so a name the user
						// typed carries over to the new directory.
						if (!tmp.getName().equals(defaultFileName ) )
						    defaultFileName = tmp.getName();
						batchFileName.setSelectedItem(
										new StringBuffer().append(newDirectory.getPath())
										.append(File.separator).append(defaultFileName).toString());
					}
					else if (Install.pathsEqual(newDirectory.getPath(), selectedFile.getPath()) )
           				batchFileName.setSelectedItem(newDirectory.getPath());
                }
            }
        }
        else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			if (fc != null) {
	    		// When a file is picked, the combo shows its full path and its name becomes the
	    		// default for later directory changes.
	    		File newSelection = fc.getSelectedFile();
			    if (newSelection != null) {
            		batchFileName.setSelectedItem(newSelection.getPath());
					defaultFileName = newSelection.getName();
				}
			}
		}
    }

	/**
	 * Clears m_done first, so a path rejected by isValidSessionFile returns false. The install and
	 * saved messages are sent and the filename recorded before the file is written.
	 */
	public boolean saveButtonClicked() {
		m_done = false;

		File file = new File((String) batchFileName.getSelectedItem());
		if (isValidSessionFile(file)) {
        	CPMessageBroker.sendMessage(
	        		new IPWInstallProductMsg(btData.getBatchSource(), btData.getBatchTarget()));
			CPMessageBroker.sendMessage(new BTBatchFileSavedMsg(btData.getBatchMSI(), file.getPath()) );
			btData.setFilename(file.getPath());

			// The EULA flag is passed negated; an error dialog follows only when writeBatchFile
			// reports failure.
			m_done = InstallationSessionMgr.getInstance().writeBatchFile(file, btData.getBatchSource(), btData.getBatchTarget(), btData.getBatchMSI(),
																		 btData.isVerify(), btData.isSilent(), !btData.isEula(), btData.isWindows());
			if (!m_done)
				Install.msgout(6, "IPW001", new StringBuffer("Batch File Save Error"),
							   new StringBuffer("Error saving the Batch file."),
							   new JTextArea(new StringBuffer().append("The Mentor Graphics Install program could not create the ").append(
							   file.getPath()).append(" Batch file.").toString()));
		}

        return m_done;
    }

    /**
     * Stores the list only; a combo that already exists keeps its items until setSelection
     * rebuilds it.
     */
    public void setPersistInstBatMsgSent(BTSetPersistentInstallerBatchMsg m) {
	    batchList = m.getBatchList();
    }

    /**
     * Undoes the registration made in the constructor.
     */
    public void removeMsgListeners() {
	    CPMessageBroker.removeMsgListener(BTSetPersistentInstallerBatchMsg.getInstance(),this);
    }

    /**
     * Checks run in this order: the parent is a directory or can be created, the file is created
     * or confirmed for overwrite, and it is writable or the user retries. Any refusal or
     * IOException shows a dialog and returns false.
     */
    private boolean isValidSessionFile(File f) {

        // A null file is rejected before any file system call.
        if (f == null || f.equals(null)) return false;

        try {
            // Check 'directories'
            File parentDir = f.getParentFile();
            if (parentDir != null && parentDir.exists()) {
                if (!parentDir.isDirectory()) {
                    // There is a non-directory object in the path to the file
                    Install.msgout(6, "BTW008", new StringBuffer("Invalid Path Name"),
                                   new StringBuffer(new StringBuffer().append("Path name ").append(parentDir.toString()).append(" is not valid.").toString()),
                                   new JTextArea(new StringBuffer().append("Check path name and try again.").toString())
                                   );

                    return false;
                }
            }
            else if (parentDir != null) {
                // mkdirs creates every missing directory in the chain; if it fails, the save stops
                // here.
                if (!parentDir.mkdirs()) {
                    Install.msgout(6, "BTW009", new StringBuffer("Error Creating New Directory"),
                                   new StringBuffer(new StringBuffer().append("Error creating the following directory: ").append(parentDir.toString()).toString())
                                   , new JTextArea(new StringBuffer().append("Check path name and try again.").toString())
								   );
                    return false;
                }
            }

            // createNewFile fails when the file already exists
            if (!f.createNewFile()) {
                // The overwrite prompt continues only when the dialog returns 13.
                if (f.exists()) {
                    if (Install.msgout(3, "BTW010", new StringBuffer("Confirm Overwrite"),
                                       new StringBuffer(new StringBuffer().append("The file, ").append(f.toString()).append(" already exists.  Ok to overwrite it?").toString())
                                       ) != 13) {
                        return false;
					}
                }
                // This check is only reached for a file that was not newly created, since a new
                // file returns true directly.
                if (!f.canWrite() ) {
				 	boolean readOnly = true;
					// The prompt repeats while the file stays unwritable and the answer is 18; any
					// other answer aborts the save.
					do {
						int b = Install.msgout(12,"BTW011", new StringBuffer("Confirm") ,
												new StringBuffer("Can not write to file.") ,
												new JTextArea(new StringBuffer().append("The ").append(f.getPath()).append(" file exists and it (or the directory it is in) may have Read Only rights.\n\nWould you like to retry?").toString()));
						if (b == 18) {
							if (f.canWrite())
								readOnly = false;
						}
						else
							return false;
					} while (readOnly);
				}
			}
        }
        catch (IOException e) {
					// An IOException, typically from createNewFile, is shown with its message and
					// rejects the path.
					StringBuffer hdr = new StringBuffer("Cannot save file.");
        	JTextArea details = new JTextArea(new StringBuffer().append("Details: ").append(e.getMessage()).toString());
	        	Install.msgout(6, "BTW012",
								   new StringBuffer("File Save Error"),
	                           hdr, details);
			return false;
        }

		return true;
	}
    /**
     * True only when the last saveButtonClicked wrote the file.
     */
    public boolean isValidExitState() {
        return m_done;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    /**
     * Builds a fixed locator: separator, "Tools", separator, "Batch Tool", separator, screen
     * title.
     */
    public String getLocator() {
    	return new StringBuffer().append(InstallGUI.locatorSep).append("Tools").append(InstallGUI.locatorSep).append("Batch Tool").append(InstallGUI.locatorSep).append(screenTitle).toString();
    }

    /**
     * Returns null before infoPane is created and again after resetScreen.
     */
    public String getText() {
        if (infoPane == null)
            return null;
        else
            return infoPane.getText();
    }

    /**
     * Editor pane whose focus changes set the border on the owning screen's focusPanel and whose
     * up and down keys scroll the owner's v_jsb by one block; JScrollBar.setValue keeps the result
     * within the bar's range.
     */
    public static class FocusJEditorPane extends JEditorPane implements FocusListener {
        private Border originalBorder = null;
        private Border focusBorder = null;
        final BTSaveCA ca;

        public FocusJEditorPane(BTSaveCA ca) {
        	this.ca = ca;
            setFont(new Font(Install.currentFont, Font.BOLD, 12));
            addFocusListener(this);

            this.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_DOWN) {
						ca.v_jsb.setValue(ca.v_jsb.getValue()
								+ ca.v_jsb.getBlockIncrement());
					} else if (e.getKeyCode() == KeyEvent.VK_UP) {
						ca.v_jsb.setValue(ca.v_jsb.getValue()
								- ca.v_jsb.getBlockIncrement());
					}
				}
			});
        }
        /**
         * Tab presses are not passed to JEditorPane's own handling or to the key listeners.
         */
        protected void processKeyEvent(KeyEvent e) {
			// Ignore the tab key
			if (e.getKeyCode() != KeyEvent.VK_TAB) {
	            super.processKeyEvent(e);
			}
		}
        /**
         * The original border is captured on the first focus gain only; the dark gray matte border
         * reuses its insets, so the panel's layout does not shift.
         */
        public void focusGained(FocusEvent e) {
            if (originalBorder == null) {
        		originalBorder = ca.focusPanel.getBorder();
                focusBorder = new MatteBorder(originalBorder.getBorderInsets(ca.focusPanel), Color.darkGray);
            }

            ca.focusPanel.setBorder(focusBorder);
        }
        /**
         * Restores the border captured when focus was first gained.
         */
        public void focusLost(FocusEvent e) {
            ca.focusPanel.setBorder(originalBorder);
        }
    }
}
