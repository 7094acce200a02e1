package com.raltetor.install.toolkit.customdialogs.templates.PADS;

import com.raltetor.install.toolkit.MSITK_DirectorProxy;
import com.raltetor.install.toolkit.customdialogs.TK_FileBrowser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The Home Panel for the Modify Wizard.
 *
 */
public class ModifyHome extends JPanel implements ActionListener {
   
    /**
     * The tabbed java panel; contains multiple panels and manages pane visibility through menu selection. 
     */
    private final JTabbedPane padsModifyTabPane = new JTabbedPane(); 
    
    /**
     * The Instructions Tab.
     */
    private final JPanel modifyInstructionsPanel = new JPanel(); 
    
    /**
     * The Product Selection Tab.
     */
    private final JPanel modifyProductSelectionPanel = new JPanel(); 

    /**
     * The Target Path Tab.
     */
    private final JPanel modifyTargetPathPanel = new JPanel(); 
    
    /**
     * The PADS Path Tab.
     */
    private final JPanel modifyPadsProjectsPathPanel = new JPanel(); 
    
    /**
     * The modify instructions editor pane; contains text and tab navigation hyperlinks.
     */
    private final JEditorPane instructionsEditorPane = new JEditorPane(); 

    /**
     * The target path editor pane.
     */
    private final JEditorPane modifyTargetPathEditorPane = new JEditorPane(); 
    
    /**
     * The pads project path editor pane.
     */
    private final JEditorPane modifyPadsProjectsPathEditorPane = new JEditorPane(); 
    
    /**
     * The panel holding the product selection scroll pane.
     */
    private final JPanel productSelectionTreePanel = new JPanel(); 
    
    /**
     * The scroll pane for the product selection tree.
     */
    private final JScrollPane productselectionScrollPane = new JScrollPane(); 
    
    /**
     * The panel for the target path dropdown selection and browse button. 
     */
    private final JPanel targetPathBrowsePanel = new JPanel(); 

    /**
     * The panel for the PADS projecs path dropdown selection. 
     */
    private final JPanel padsProjectsPathBrowsePanel = new JPanel(); 

	/**
	 * The panel for the PADS WDIR dropdown selection and browse button.
	 */
	private final JPanel padsWDIRBrowsePanel = new JPanel(); 

	/**
	 * The subpanel for the WDIR just below the PADS Projects path panel.
	 */
	private final JPanel padsWDIRPanel = new JPanel(); 
	
	/**
	 * The panel holding the WDIR check box.
	 */
	private final JPanel padsWDIRCheckBoxPanel = new JPanel(); 
	
    /**
     * The padding panels for control positioning.
     */
    private final JPanel paddingPanel1 = new JPanel(); 
    
    /**
     * The padding panels for control positioning.
     */
    private final JPanel paddingPanel2 = new JPanel(); 
    
    /**
     * The padding panels for control positioning.
     */
    private final JPanel paddingPanel3 = new JPanel(); 
    
    /**
     * The padding panels for control positioning.
     */
    private final JPanel paddingPanel4 = new JPanel(); 
    
    /**
     * The padding panels for control positioning.
     */
    private final JPanel paddingPanel5 = new JPanel(); 
    
    /**
     * The padding panels for control positioning.
     */
    private final JPanel paddingPanel6 = new JPanel(); 
    
    /**
     * The padding panels for control positioning.
     */
    private final JPanel paddingPanel7 = new JPanel(); 
    
    /**
     * The space needed panel.
     */
    private final JPanel spaceRequiredPanel = new JPanel(); 
    
    /**
     * The space available panel.
     */
    private final JPanel spaceAvailablePanel = new JPanel(); 
    
    /**
     * The space required label.
     */
    private final JLabel spaceRequiredLabel = new JLabel(); 
    
    /**
     * The space required Value label.
     */ 
    private final JLabel spaceRequiredValueLabel = new JLabel(); 
    
    /**
     * The space available label.
     */
    private final JLabel spaceAvailableLabel = new JLabel();  
    
    /**
     * The space available Value label. 
     */
    private final JLabel spaceAvailabelValueLabel = new JLabel(); 
 
    /**
     * The PADS project path combo box.
     */
    private final  JComboBox padsProjectsPathComboBox = new JComboBox();
    
    /**
     * The PADS target path combo box.
     */
    private final JComboBox targetPathComboBox = new JComboBox();
    
    /**
     * The PADS WDIR combo box.
     */
    private final JComboBox padsWDIRComboBox = new JComboBox();
 
    /**
     * The directory browse button for the target path.
     */
    private final TK_FileBrowser targetPathBrowseButton = new TK_FileBrowser(); 
    
    /**
     * The directory browse button for the WDIR path.
     */
    private final TK_FileBrowser wdirBrowseButton = new TK_FileBrowser(); 
    
    /**
     * The directory browse button for the pads projects path path.
     */
    private final TK_FileBrowser padsProjectsPathBrowseButton = new TK_FileBrowser(); 
    
    /**
     * The check box for using the PADS Projects path as WDIR.
     */
    private final JCheckBox usePadsProjectForWDIR = new JCheckBox("Use PADS Projects Directory for WDIR (PADS Designer personal settings folder)");
    
    /**
     * Last target path passed to the director; null until setTargetPath is first called.
     */
    private static String currentPath = null;
    
    /**
     * Starts true to match the selected check box and disabled WDIR controls set up in jbInit.
     */
    private boolean padsProjectPathUsedForWDIR = true; // PADS Porjects path by default
    
    /**
     * The ModifyHome constructor, which calls jbInit() to build the Java panel.
     */
    public ModifyHome() 
    {
        // Any failure during layout, including a missing HTML template, is swallowed here, so the
        // panel is still returned to the caller.
        try 
        {
            jbInit();
        } 
        catch (Throwable  exception) 
        {
            exception.printStackTrace();
        }
    }
    
    /**
     * Panel initialization and mapping handler.
     *
     * Called by the constructor to initialize the panel display controls, their attributes, and finally, mapping
     * the relationships to a single top-down layout.
     *
     * @exception Exception  occurs if panel execution encounters a fault.
     */
    private void jbInit() throws Exception 
    { 
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        padsModifyTabPane.setBorder(new EmptyBorder(10,0,0,0));
        add(padsModifyTabPane);

        modifyInstructionsPanel.setLayout(new BoxLayout(modifyInstructionsPanel,BoxLayout.Y_AXIS));
        instructionsEditorPane.setFont(new Font("Lucida Sans", Font.PLAIN, 14));
        instructionsEditorPane.setContentType("text/html");
        instructionsEditorPane.setEditorKit(new HTMLEditorKit());
        // getResource returns null if the template is missing from the classpath next to this
        // class; setPage then throws, and the constructor only prints the trace, leaving a partly
        // built panel.
        instructionsEditorPane.setPage(getClass().getResource("templates/padsModifyInstructionsTemplate.html"));
        instructionsEditorPane.setEditable(false);
        // Links in the instructions HTML carry a bare name in their href; the description is
        // matched here to switch tabs, so the indices 1 to 3 must follow the addTab order below.
        HyperlinkListener hl = new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    String linkName = e.getDescription();
                    // An unknown link name is ignored; a link with no href would give a null
                    // description and throw here.
                    if(linkName.equals("product_selection"))
                    {
                        padsModifyTabPane.setSelectedIndex(1);
                    }
                    else if(linkName.equals("target_path"))
                    {
                        padsModifyTabPane.setSelectedIndex(2);
                    }
                    else if(linkName.equals("PADS_projects_path"))
                    {
                        padsModifyTabPane.setSelectedIndex(3);
                    }
                }
            }
        };
        instructionsEditorPane.addHyperlinkListener(hl);
        modifyInstructionsPanel.add(instructionsEditorPane);

        modifyProductSelectionPanel.setLayout(new BoxLayout(modifyProductSelectionPanel,BoxLayout.Y_AXIS));
        spaceRequiredPanel.setLayout(new BoxLayout(spaceRequiredPanel,BoxLayout.X_AXIS));
        spaceRequiredPanel.setBackground(Color.WHITE);
        paddingPanel1.setBackground(Color.WHITE);
        spaceRequiredPanel.setBorder(new EmptyBorder(0,40,0,0));
        spaceRequiredPanel.setMaximumSize(new Dimension(2000,25));
        spaceRequiredPanel.setPreferredSize(new Dimension(2000,25));
        paddingPanel1.setMaximumSize(new Dimension(2000,25));
        spaceRequiredLabel.setPreferredSize(new Dimension(100,25));
        spaceRequiredValueLabel.setPreferredSize(new Dimension(250,25));
        spaceRequiredPanel.add(spaceRequiredLabel);
        spaceRequiredLabel.setFont(new Font("Arial", Font.BOLD, 12));
        spaceRequiredLabel.setText("Space required: ");
        spaceRequiredPanel.add(spaceRequiredValueLabel);
        spaceRequiredValueLabel.setFont(new Font("Arial", Font.PLAIN, 12));
        // These space figures are fixed starting text; nothing in this class updates them.
        spaceRequiredValueLabel.setText("1661.1 MB");
        spaceRequiredPanel.add(paddingPanel1);
        spaceAvailablePanel.setLayout(new BoxLayout(spaceAvailablePanel,BoxLayout.X_AXIS));
        spaceAvailablePanel.setBackground(Color.WHITE);
        paddingPanel2.setBackground(Color.WHITE);
        spaceAvailablePanel.setBorder(new EmptyBorder(0,40,10,0));
        spaceAvailablePanel.setMaximumSize(new Dimension(2000,25));
        spaceAvailablePanel.setPreferredSize(new Dimension(2000,25));
        paddingPanel2.setMaximumSize(new Dimension(2000,25));
        spaceAvailableLabel.setPreferredSize(new Dimension(100,25));
        spaceAvailabelValueLabel.setPreferredSize(new Dimension(250,25));
        spaceAvailablePanel.add(spaceAvailableLabel);
        spaceAvailableLabel.setFont(new Font("Arial", Font.BOLD, 12));
        spaceAvailableLabel.setText("Space available:");
        spaceAvailablePanel.add(spaceAvailabelValueLabel);
        spaceAvailabelValueLabel.setFont(new Font("Arial", Font.PLAIN, 12));
        spaceAvailabelValueLabel.setText("3977.0 MB");
        spaceAvailablePanel.add(paddingPanel2);
        productSelectionTreePanel.setBackground(Color.WHITE);
        productSelectionTreePanel.setBorder(new EmptyBorder(10,10,0,10));
        productSelectionTreePanel.add(productselectionScrollPane);
        modifyProductSelectionPanel.add(productSelectionTreePanel);
        modifyProductSelectionPanel.add(spaceRequiredPanel);
        modifyProductSelectionPanel.add(spaceAvailablePanel);

        modifyTargetPathPanel.setLayout(new BoxLayout(modifyTargetPathPanel,BoxLayout.Y_AXIS));
        modifyTargetPathEditorPane.setEditable(false);
        modifyTargetPathEditorPane.setPage(getClass().getResource("templates/padsModifyTargetPathTemplate.html"));
        modifyTargetPathEditorPane.setPreferredSize(new Dimension(1000,140));
        modifyTargetPathEditorPane.setMaximumSize(new Dimension(1000,140));
        modifyTargetPathPanel.add(modifyTargetPathEditorPane);
        targetPathBrowsePanel.setLayout(new BoxLayout(targetPathBrowsePanel,BoxLayout.X_AXIS));
        targetPathComboBox.setBackground(Color.WHITE);
        targetPathComboBox.setEditable(true);
        targetPathBrowseButton.setBackground(Color.WHITE);
        paddingPanel5.setBackground(Color.WHITE);
        targetPathBrowsePanel.setBackground(Color.WHITE);
        paddingPanel3.setBackground(Color.WHITE);
        targetPathComboBox.setMaximumSize(new Dimension(500,25));
        targetPathComboBox.setPreferredSize(new Dimension(500,25));
        paddingPanel5.setMaximumSize(new Dimension(1000,25));
        targetPathBrowsePanel.setMaximumSize(new Dimension(2000,25));
        targetPathComboBox.addActionListener(this);
        // The file browser takes the selection mode as a string, so the JFileChooser constant is
        // converted; only directories can be picked.
        targetPathBrowseButton.setFile_selection_mode(Integer.toString(JFileChooser.DIRECTORIES_ONLY));
        // Binding the combo box lets the browse button write the chosen directory into it.
        targetPathBrowseButton.setUserDefinedBoundTextComponent(targetPathComboBox);
        targetPathBrowsePanel.setBorder(new EmptyBorder(0,60,0,0));
        targetPathBrowsePanel.add(targetPathComboBox);
        targetPathBrowsePanel.add(targetPathBrowseButton);
        targetPathBrowsePanel.add(paddingPanel5);
        modifyTargetPathPanel.add(targetPathBrowsePanel);
        modifyTargetPathPanel.add(paddingPanel3);

        modifyPadsProjectsPathPanel.setLayout(new BoxLayout(modifyPadsProjectsPathPanel,BoxLayout.Y_AXIS));
        modifyPadsProjectsPathEditorPane.setEditable(false);
        modifyPadsProjectsPathEditorPane.setPage(getClass().getResource("templates/padsModifyPadsProjectsPathTemplate.html"));
        modifyPadsProjectsPathEditorPane.setPreferredSize(new Dimension(1000,140));
        modifyPadsProjectsPathEditorPane.setMaximumSize(new Dimension(1000,140));
        modifyPadsProjectsPathPanel.add(modifyPadsProjectsPathEditorPane);
        padsProjectsPathBrowsePanel.setLayout(new BoxLayout(padsProjectsPathBrowsePanel,BoxLayout.X_AXIS));
  
        padsWDIRBrowsePanel.setLayout(new BoxLayout(padsWDIRBrowsePanel,BoxLayout.X_AXIS));
        padsWDIRPanel.setLayout(new BoxLayout(padsWDIRPanel,BoxLayout.Y_AXIS));
        
        padsWDIRCheckBoxPanel.setLayout(new BoxLayout(padsWDIRCheckBoxPanel, BoxLayout.X_AXIS));
        padsWDIRCheckBoxPanel.setBackground(Color.WHITE);
        paddingPanel7.setMaximumSize(new Dimension(500,1));
        paddingPanel7.setBackground(Color.WHITE);
        usePadsProjectForWDIR.setBackground(Color.WHITE);
        // The check box, padsProjectPathUsedForWDIR and the WDIR controls must start in agreement;
        // setPADSProjectPathUsedForWDIR only acts on a change, so a mismatch here would not
        // correct itself.
        usePadsProjectForWDIR.setSelected(true);
        padsWDIRComboBox.setEnabled(false); // default is always to use PADS Projects Path, so default WDIR is disabled
        wdirBrowseButton.setVisible(false); // default is always to use PADS Projects Path, so Browse button for WDIR is invisible by default
        
        padsWDIRCheckBoxPanel.add(usePadsProjectForWDIR);
        padsWDIRCheckBoxPanel.add(paddingPanel7);
        
        usePadsProjectForWDIR.addActionListener(new ActionListener() 
        {
			public void actionPerformed(ActionEvent arg0) {
				padsWDIRCheckBoxChanged();
			}
		});
        
        padsProjectsPathBrowsePanel.setBackground(Color.WHITE);
        padsWDIRBrowsePanel.setBackground(Color.WHITE);
        padsProjectsPathComboBox.setBackground(Color.WHITE);
        padsWDIRComboBox.setBackground(Color.WHITE);
        padsProjectsPathComboBox.setEditable(true);
        padsProjectsPathBrowseButton.setBackground(Color.WHITE);
        wdirBrowseButton.setBackground(Color.WHITE);
        paddingPanel4.setBackground(Color.WHITE);
        paddingPanel6.setBackground(Color.WHITE);
        padsProjectsPathComboBox.setMaximumSize(new Dimension(500,25));
        padsProjectsPathComboBox.setPreferredSize(new Dimension(500,25));
        padsWDIRComboBox.setMaximumSize(new Dimension(500,25));
        padsWDIRComboBox.setPreferredSize(new Dimension(500,25));
        padsWDIRComboBox.setEditable(true);
        paddingPanel6.setMaximumSize(new Dimension(1000,25));
        padsProjectsPathBrowsePanel.setMaximumSize(new Dimension(2000,25));
      
        padsWDIRBrowsePanel.setMaximumSize(new Dimension(2000,50));
        padsWDIRBrowsePanel.setPreferredSize(new Dimension(2000,50));
        
        padsProjectsPathComboBox.addActionListener(this);
        padsWDIRComboBox.addActionListener(this);
        
        // This is a global UIManager setting and affects disabled combo boxes created afterwards
        // anywhere in the application, not just this panel; it keeps the disabled WDIR path
        // readable in black.
        UIManager.put("ComboBox.disabledForeground", Color.BLACK);
        
        padsProjectsPathBrowseButton.setFile_selection_mode(Integer.toString(JFileChooser.DIRECTORIES_ONLY));
        wdirBrowseButton.setFile_selection_mode(Integer.toString(JFileChooser.DIRECTORIES_ONLY));
        padsProjectsPathBrowseButton.setUserDefinedBoundTextComponent(padsProjectsPathComboBox);
        wdirBrowseButton.setUserDefinedBoundTextComponent(padsWDIRComboBox);
        padsProjectsPathBrowsePanel.setBorder(new EmptyBorder(0,60,0,0));
        // The 35-pixel top inset separates the WDIR section from the projects path row above it.
        padsWDIRPanel.setBorder(new EmptyBorder(35,60,0,0));
        padsWDIRPanel.setBackground(Color.WHITE);
        padsWDIRBrowsePanel.add(padsWDIRComboBox);
        padsWDIRBrowsePanel.add(wdirBrowseButton);
        padsWDIRPanel.add(padsWDIRCheckBoxPanel);
        padsWDIRPanel.add(padsWDIRBrowsePanel);
        padsProjectsPathBrowsePanel.add(padsProjectsPathComboBox);
        padsProjectsPathBrowsePanel.add(padsProjectsPathBrowseButton);
 
        modifyPadsProjectsPathPanel.add(padsProjectsPathBrowsePanel);
        modifyPadsProjectsPathPanel.add(padsWDIRPanel);
        modifyPadsProjectsPathPanel.add(paddingPanel4);

        padsModifyTabPane.setBackground(Color.WHITE);
        // Tab order defines the indices used by the hyperlinks and setProductSelectionPanel: 0
        // Instructions, 1 Product Selection, 2 Target Path, 3 PADS Projects Path.
        padsModifyTabPane.addTab("Instructions", null, modifyInstructionsPanel, null);
        padsModifyTabPane.addTab("Product Selection", null, modifyProductSelectionPanel, null);
        padsModifyTabPane.addTab("Target Path", null, modifyTargetPathPanel, null);
        padsModifyTabPane.addTab("PADS Projects Path", null, modifyPadsProjectsPathPanel, null);
        // Switching to the Product Selection tab is the point at which a changed target path is
        // applied, so that the required and available space figures shown there can follow the new
        // target.
        padsModifyTabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
                            String currentSelectionFrame = sourceTabbedPane.getTitleAt(sourceTabbedPane.getSelectedIndex());
                            // Matches on the tab title, so renaming "Product Selection" in addTab
                            // without changing this string silently stops target updates.
                            if( currentSelectionFrame.equals("Product Selection") )
                            {
                            	updateIfTargetChange();                                	
                            }

            }
    });
    }
    
    private void padsWDIRCheckBoxChanged() {
    	setPADSProjectPathUsedForWDIR(usePadsProjectForWDIR.isSelected());
	}

	/**
     * Checks to see if the target path has changed and, if it did, creates
     * the directory when missing and informs the director of the new target.
     */
	public void updateIfTargetChange() 
	{
		// Reads the combo box's selected item, which for an editable combo box is whatever the
		// user typed or picked; the cast assumes it is a String.
		String possibleNewTarget = (String) targetPathComboBox.getSelectedItem();
	
	    // Nothing happens until setTargetPath has seeded currentPath, so tab switches before the
	    // target is first set never create directories or notify the director.
	    if (null != currentPath) 
	    {
	        if (! currentPath.equals(possibleNewTarget)) 
	        {
	            File targetDirectory = new File(possibleNewTarget);
	            
	            if ( !targetDirectory.exists())
	            {
	                // The mkdirs result is ignored, so the director is told of the new target even
	                // when the directory could not be created.
	                targetDirectory.mkdirs();
	            }
	            // currentPath is static, so the last announced target is shared by every
	            // ModifyHome instance in the JVM, not kept per panel.
	            currentPath = possibleNewTarget;
                MSITK_DirectorProxy.getInterface33().targetChange(possibleNewTarget);
	        } 
	    }
	}
	
    /**
     * Adds the selected item to the combo box list if it is not yet there, and keeps the
     * WDIR path in step with the PADS projects path when that is used for WDIR.
     *
     * @param ae ActionEvent fired by one of the path combo boxes.
     */
    public void actionPerformed(ActionEvent ae) 
    {
    	boolean addSelectedItem = true;
        String itemString, itemChangedString;
        // This listener is registered only on the three path combo boxes, so the cast assumes the
        // source is one of them.
        JComboBox comboBox = (JComboBox) ae.getSource();
        int itemCount = comboBox.getItemCount();
        itemChangedString = (String) comboBox.getSelectedItem();
        
        // While WDIR follows the projects path, every action on the projects combo box copies its
        // value into the WDIR combo box before the list update below.
        if (comboBox.equals(padsProjectsPathComboBox) && padsProjectPathUsedForWDIR)
        {
        	setWDIRPath(itemChangedString);
        }
        
        // Items are compared with equals; a null selection would throw here when the list is not
        // empty, and paths differing only in separators or case count as different entries.
        for (int i = 0; i < itemCount; i++) 
        {
            itemString = (String) comboBox.getItemAt(i);
            if (itemString.equals(itemChangedString))
            {
                addSelectedItem = false;
                break;
            }
        }
        // Only a value not already listed is appended, so repeated selections never duplicate
        // entries.
        if (addSelectedItem)
        {
            comboBox.addItem(itemChangedString);
        }
    }
    
    /**
     * Set's the path so it's the visible path in the JComboBox.
     *
     * @param comboBox - JComboBox whose path is to be altered.
     * @param newComboBoxPath - String the new path.
     */
    public void setComboBoxPath(JComboBox comboBox, String newComboBoxPath)
    {
        char winSeparatorChar = '\\';
        char unixSeparatorChar = '/';
        
        // Separators are normalised to the platform's form before matching; for example on Windows
        // "C:/MentorGraphics" becomes "C:\MentorGraphics", so the same folder given either way
        // selects one entry.
        if (File.separatorChar == unixSeparatorChar)
        {
            newComboBoxPath = newComboBoxPath.replace(winSeparatorChar, unixSeparatorChar);
        }
        else
        {
            newComboBoxPath = newComboBoxPath.replace(unixSeparatorChar, winSeparatorChar);
        }
        
        int itemCount = comboBox.getItemCount();
        String item;
        boolean found = false;
        
        for (int i = 0; i < itemCount; i++)
        {
            item = (String) comboBox.getItemAt(i);
            // Comparison is exact and case-sensitive after separator normalisation.
            if (item.compareTo(newComboBoxPath) == 0)
            {
                found = true;
                comboBox.setSelectedIndex(i);
                // Setting the index to itemCount ends the loop at the first match.
                i = itemCount;
            }
        }
        
        if (found == false)
        {
            // A new path is put at the top of the list and selected, rather than appended as
            // actionPerformed does.
            comboBox.insertItemAt(newComboBoxPath,0);
            comboBox.setSelectedIndex(0);
        }
        
        // The tooltip shows the full path, which may be longer than the 500-pixel box.
        comboBox.setToolTipText(newComboBoxPath);
    }
    
    /** 
     * Set's the Target Path JComboBox to a collection of items.
     *
     * @param items Object[] containing the strings.
     */
    public void setTargetPathComboBoxList(Object[] items)
    {
        // Replaces the whole target list; the ActionListener stays on the combo box because only
        // the model changes.
        DefaultComboBoxModel model = new DefaultComboBoxModel(items);
        targetPathComboBox.setModel(model);
 
    }
    
    /** 
     * Adds the Product Selection Frame Panel to the list of tabs 
     *
     * @param inputProductSelectionFrame - resulting input to product selection frame panel
     */
    public void setProductSelectionPanel(JPanel inputProductSelectionFrame)
    {
        // Index 1 is the "Product Selection" tab added in jbInit; this replaces the placeholder
        // panel, and the hyperlink "product_selection" and the tab-change check both depend on it
        // staying at that position and title.
        padsModifyTabPane.setComponentAt(1,inputProductSelectionFrame);
    }
    
    /**
     * Sets the target install directory.
     *
     * @param targetPath - Sets the target install directory String.
     */
    public void setTargetPath(String targetPath)
    {
        setComboBoxPath(targetPathComboBox, targetPath);
        // Only the first call records currentPath; later calls change the combo box but leave
        // currentPath, so updateIfTargetChange will see the difference and announce it.
        if (null == currentPath)
        {
            currentPath = (String) targetPathComboBox.getSelectedItem();
        }
    }

    /**
     * Gets the target install directory.
     *
     * @return The String path.
     */
    public String getTargetPath()
    {
        return (String) targetPathComboBox.getSelectedItem();
    }
    
    /**
     * Sets the PADS designer projects path.
     *
     * @param padsProjectPath - new PADS Designer projects path.
     */
    public void setPADSProjectPath(String padsProjectPath)
    {
    	setComboBoxPath(padsProjectsPathComboBox, padsProjectPath);  
    	// When the check box says WDIR follows the projects path, setting the projects path also
    	// sets WDIR to the same raw value.
    	if (padsProjectPathUsedForWDIR) {
    		setWDIRPath(padsProjectPath);
    	}
    }
    
    /**
     * Gets the PADS Designer projects path.
     *
     * @return - The String path.
     */
    public String getPADSProjectPath()
    {
        return (String) padsProjectsPathComboBox.getSelectedItem();
    }
    
    /**
     * Sets the PADS WDIR path.
     *
     * @param wdirPath - new PADS WDIR path.
     */
    public void setWDIRPath(String wdirPath)
    {
    	setComboBoxPath(padsWDIRComboBox, wdirPath);  
    	
    }
    
    /**
     * Gets the PADS WDIR path.
     *
     * @return - The String path.
     */
    public String getWDIRProjectPath()
    {
        return (String) padsWDIRComboBox.getSelectedItem();
    }
    
    /**
     * Return PADS Project path usage indicator
     * 
     * @return boolean (true if PADS projects path used for WDIR)
     */
    public boolean isPADSProjectPathUsedForWDIR(){
    	return padsProjectPathUsedForWDIR;
    }
    
    /**
     * Change project path usage for PADS WDIR
     * 
     * @param isPADSProjectPathUsedForWDIR if changed to true, WDIR path will be updated immediately
     */
    public void setPADSProjectPathUsedForWDIR(boolean isPADSProjectPathUsedForWDIR){
    	// Nothing changes when the value is unchanged, so calling this from the check-box handler
    	// with the same state is harmless.
    	if (isPADSProjectPathUsedForWDIR != padsProjectPathUsedForWDIR) {
    		padsProjectPathUsedForWDIR = isPADSProjectPathUsedForWDIR;
    		if (padsProjectPathUsedForWDIR){
    			// On switching back to following the projects path, WDIR is reset at once to the
    			// current projects path, discarding any separate WDIR entry.
    			setWDIRPath(getPADSProjectPath());
    		}
    		// Keeps the check box in step when this is called from outside; when the check box
    		// itself triggered the call, it already holds this state.
    		usePadsProjectForWDIR.setSelected(padsProjectPathUsedForWDIR);
    		padsWDIRComboBox.setEnabled(!padsProjectPathUsedForWDIR); // disable the WDIR combo, enable when using a different WDIR
    		wdirBrowseButton.setVisible(!padsProjectPathUsedForWDIR); // now only want browse button for WDIR to be visible if different WDIR is chosen
    	}
    }
    
    /**
     * Gets the PADS WDIR path.
     * 
     * @return - The String path.
     */
    
    public String getWDIRPath(){
    	return (String) padsWDIRComboBox.getSelectedItem();
    }
    
}
