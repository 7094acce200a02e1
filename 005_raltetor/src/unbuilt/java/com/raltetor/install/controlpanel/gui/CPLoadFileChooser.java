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

@SuppressWarnings("serial")
public class CPLoadFileChooser extends JFileChooser
{
	public class CPLoadFileChooserUI extends MetalFileChooserUI
	{
		private JComboBox fileNameBox;
		// a marker to identify focus listeners from filenameTextField to insert to fileNameBox:
		private static final String listenerMarker = "";

		CPLoadFileChooserUI(JFileChooser fileChooser)
		{
			super(fileChooser);
		}

		@Override
		public void installComponents(JFileChooser fc)
		{
			super.installComponents(fc);
			fileNameBox = new JComboBox()
			{
				@Override
	            public Dimension getMaximumSize()
				{
	                return new Dimension(Short.MAX_VALUE, super.getPreferredSize().height);
	            }
			};

			fileNameBox.setEditable(true);

			// customizeChooserComponents operates recursively, hiding filenameTextField and
			// inserting fileNameBox in its place
			customizeChooserComponents(fc.getComponents());
		}

		/*
		 * customizeChooserComponents: recursive for every component within fc's GUI. For every panel
		 * using BoxLayout with fewer than four components (filename and filetype panels), it hides the
		 * filenameTextField and inserts a fileNameBox (JCombobox) at its position. This allows the base
		 * class (MetalFileChooserUI) to manage filenames in the usual way, whilst this class just adds
		 * and manages the extra list of previously used filenames in the fileNameBox.
		 */
		private void customizeChooserComponents(Component[] c)
		{
			for (int i = 0; i < c.length; i++)
			{
				if( (c[i] instanceof JPanel) && (((JPanel) c[i]).getLayout() instanceof BoxLayout)
					&& (((Container) c[i]).getComponentCount() < 4) )
				{
					for (int j = 0; j < ((JPanel) c[i]).getComponentCount(); j++)
					{
						if (((JPanel) c[i]).getComponent(j) instanceof JTextField)
						{
							JTextField tf;

							// hide the text field and copy its matching focus listeners:
							tf = (JTextField) ((JPanel) c[i]).getComponent(j);
							tf.setVisible(false);
							FocusListener[] listeners = tf.getFocusListeners();
							for (int k = 0; k < listeners.length; k++)
							{
								if(listeners[k].toString().contains(listenerMarker))
									fileNameBox.addFocusListener(listeners[k]);
							}

							// insert filename box
							((JPanel) c[i]).add(fileNameBox, j);
						}
					}
				}

				if (c[i] instanceof Container)
				{
					customizeChooserComponents(((Container) c[i]).getComponents());
				}
			}
		}
		public void setFileNameList(Object[] fileNames)
		{
			if (fileNameBox != null)
			{
				fileNameBox.setModel(new DefaultComboBoxModel(fileNames));
			}
		}

		@Override
		public String getFileName()
		{
			if (fileNameBox != null)
			{
				return (String)fileNameBox.getSelectedItem();
			}
			else
			{
				return null;
			}
		}

		@Override
		public void setFileName(String filename)
		{
			if (fileNameBox != null)
			{
				setComboBoxPath(fileNameBox, filename);
			}
		}

		/*
		 * setComboBoxPath(): adds the supplied path to the supplied combo box, unless it is already
		 * present. It converts the input via Install, checks whether the item is already in the box,
		 * adds it and makes it the current (selected) item by highlighting it.
		 */
		private void setComboBoxPath(final JComboBox box, String filename)
		{
			boolean present = false;
			String decodedFileName = Install.convertPath(filename);

			for (int i = 0, len = box.getItemCount(); i < len; i++)
			{
				String e = (String) box.getItemAt(i);

				if ((e != null) && (e.compareTo(decodedFileName) == 0))
				{
					present = true;
					box.setSelectedIndex(i);
					break;
				}
			}
			if (!present)
			{
				box.insertItemAt(decodedFileName, 0);
				box.setSelectedIndex(0);
			}

			// make tooltip the item currently in the filename box, in case it is longer than the box
			// allows to show:
			box.setToolTipText(decodedFileName);
		}

		@Override
		public void uninstallUI(JComponent c)
		{
			super.uninstallUI(c);
			fileNameBox.removeActionListener(getApproveSelectionAction());
		}
	}

	@Override
	public void setUI(ComponentUI ui)
	{
		super.setUI(new CPLoadFileChooserUI(this));
	}
}
