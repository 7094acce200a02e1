/*
 * Replaces the file name text field of a Metal-look file chooser with an editable combo box, so
 * the user can pick from a list of names or type a new one. setUI always installs the nested UI.
 * Its installComponents lets the Metal UI build the usual chooser first. It then creates the combo
 * box and walks the component tree to hide the text field and insert the combo box beside it. The
 * combo box is the state shared by setFileNameList, getFileName and setFileName, which do nothing,
 * or return null, until installComponents has run.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * This class is to add an Editable FileNameComboBox to the FileChooser
 */
public class CPLoadFileChooser extends JFileChooser {

	/**
	 * Ignores the UI passed in and always builds a CPLoadFileChooserUI for this chooser, so every
	 * look-and-feel update puts the combo box back.
	 */
	@Override
	public void setUI(ComponentUI ui) {
		super.setUI(new CPLoadFileChooserUI(this));
	}
	
    public class CPLoadFileChooserUI extends MetalFileChooserUI 
    {    	
    	/**
    	 * Stays null until installComponents runs, which is why the public accessors check it
    	 * before use.
    	 */
    	private JComboBox m_comboBox;
    	private static final String focusListenerFilter = "".intern();
    	
    	CPLoadFileChooserUI(JFileChooser fc) 
    	{
            super(fc);
    	}
        
    	public void installComponents(JFileChooser fc)
    	{
    		// Must run first: the Metal UI creates the text field that the walk below looks for.
    		super.installComponents(fc);

    		m_comboBox = new JComboBox()
    		{
    			@Override
    			public Dimension getMaximumSize() {
    				// Width Short.MAX_VALUE lets a BoxLayout row stretch the combo box sideways,
    				// while the height stays at the preferred height.
    				Dimension truepref = super.getPreferredSize();
    		        // We make it as wide as possible, but no taller than the preferred size
    				return new Dimension(Short.MAX_VALUE, truepref.height);
    		    }       		
    		};

    		// Editable so a name not in the list can still be typed.
    		m_comboBox.setEditable(true);

    		// The combo box has to exist before the walk, because the walk inserts it into the
    		// panel that holds the text field.
    		customizeChooserComponents(fc.getComponents());
    	}
    	
    	
    	// replaces the file name text field with the editable combo box, recursing into containers
    	private void customizeChooserComponents(Component[] components)
    	{
    		for (int i = 0; i < components.length; i++)
    		{
    			// Only panels laid out with BoxLayout that hold fewer than 4 children are searched
    			// for the text field.
    			if (components[i] instanceof JPanel && ((JPanel)components[i]).getLayout() instanceof BoxLayout &&
    				((Container)components[i]).getComponentCount() < 4)
    			{
    				for (int j = 0; j < ((JPanel)components[i]).getComponentCount(); j++)
    				{
    					if (((JPanel)components[i]).getComponent(j) instanceof JTextField)
    					{
    						JTextField tf = ((JTextField)(((JPanel)components[i]).getComponent(j)));
    						// The field is hidden rather than removed, and the focus listeners it
    						// carries are copied onto the combo box.
    						tf.setVisible(false);
    		    			FocusListener[] fls = tf.getFocusListeners();
    		    			for (int k = 0; k < fls.length; k++)
    		    			{
    		    				if (fls[k].toString().contains(focusListenerFilter))
    		    				{    		    				
    		    					m_comboBox.addFocusListener(fls[k]);
    		    				}    		    			    
    		    			}
    						((JPanel)components[i]).add(m_comboBox , j);
    					}
    				}
    		  
    			}
    			
    			
    			// Every container is searched recursively, including a panel just edited, so a
    			// text field nested at any depth is reached.
    			if (components[i] instanceof Container)
    			{
    				customizeChooserComponents(((Container)components[i]).getComponents());
    			}
    		}
    	}    	
    	             	    		  
        public void setFileNameList(Object[] fileNameList)
        {
        	if (m_comboBox != null)
        	{
        		// Replaces the whole model with one built from the array, dropping any items added
        		// earlier by setFileName.
        		DefaultComboBoxModel<Object> multiModel = new DefaultComboBoxModel<Object>(fileNameList); 
        		m_comboBox.setModel(multiModel);
        	}

        }
        
        public String getFileName()
        {
        	String fileName = null;
        	if (m_comboBox != null)
        	{
        		// Returns whatever the combo box reports as selected, cast to String; this is null
        		// before install or when nothing is selected.
        		fileName = (String) m_comboBox.getSelectedItem();
        	}
        	return fileName;
        }
        
        public void setFileName(String newDir)
        {
        	if (m_comboBox != null)
        	{
        		setComboBoxPath(m_comboBox, newDir);
        	}
        }

        private void setComboBoxPath(JComboBox comboBox, String filename)
        {
        	// The normalized path is both the value matched against the items and the value shown
        	// in the tooltip. Example: with items {"a","b"}, "b" selects index 1; "c" is inserted
        	// to give {"c","a","b"} and index 0 is selected.
        	filename = Install.normalizePath(filename);

            boolean inList = false;
            // 	loop through items looking for match
            int cnt = comboBox.getItemCount();
            for (int i = 0; i < cnt; i++)
            {
                // Items are cast to String; null items are skipped.
                String item = (String) comboBox.getItemAt(i);
                if (null != item && item.compareTo(filename) == 0)
                {
                    inList = true;
                    comboBox.setSelectedIndex(i);
                    // Forces the loop to end after the first exact match.
                    i = cnt;
                }
            }
            if (!inList)
            {
                comboBox.insertItemAt(filename, 0);
                comboBox.setSelectedIndex(0);
            }
            
            comboBox.setToolTipText(filename);
        }
        
        public void uninstallUI(JComponent c)
        {
        	super.uninstallUI(c);
        	// Relies on installComponents having run, since m_comboBox is used here without a null
        	// check.
        	m_comboBox.removeActionListener(getApproveSelectionAction());
        }
    }
}
