package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.ExitHandler;
import com.raltetor.install.controlpanel.engine.RepositorySource;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.StringDecoder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sun.awt.shell.ShellFolder;

/*
 * Dialog for browsing to an install source. Valid sources found below the current
 * directory are listed, and the release information of the selected one is shown.
 */
@SuppressWarnings("serial")
public class CPSourceBrowserChooser extends JDialog implements PropertyChangeListener, ActionListener, ItemListener, FindProgressCallback, PopupMenuListener {
	
	// Encoded UI strings, each group decoded with its own five-value XOR key.
	private static final String[] strings = decodeStrings(new String[] {
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", ""
	}, new int[] {88, 14, 3, 79, 43});
	private static final String[] searchTaskStrings = decodeStrings(new String[] {"", ""}, new int[] {97, 46, 90, 6, 36});
	private static final String[] progressStrings = decodeStrings(new String[] {"", "", "", ""}, new int[] {9, 36, 36, 98, 29});
	private static final String[] filterStrings = decodeStrings(new String[] {"", "", "", "", ""}, new int[] {125, 17, 125, 71, 109});
	private static final String[] validSourcesStrings = decodeStrings(new String[] {
		"", "", "", "", "", "", "", "", "", "", "", ""
	}, new int[] {70, 108, 98, 22, 93});
	private static final String[] tableModelStrings = decodeStrings(new String[] {"", ""}, new int[] {69, 44, 73, 14, 56});
	private static final String[] headerRendererStrings = decodeStrings(new String[] {"", "", ""}, new int[] {45, 71, 25, 63, 97});
	private static final String resultIconKey = decodeStrings(new String[] {""}, new int[] {53, 36, 83, 60, 93})[0];
	
	private JFileChooser fileChooser = null;
	
	private TreeDirChooser dirChooser = null;
	private CPPushButton findButton = null;
	private CPPushButton stopButton = null;
	
	private CPPushButton selectButton = null;
	
	private JLabel countLabel = null;
	private JLabel statusLabel = null;
	private JLabel pathLabel = null;
	
	private JLabel selectedPathLabel = null;
	private JEditorPane infoPane = null;
    	
	private ValidSources validSources = null;
	
    private JSplitPane topSplitPane = null;
    private JSplitPane mainSplitPane = null;
    
    public static File selectedFile = null;
    
    private static CPSourceBrowserChooser instance = null;
    
    private File startSource = null;
    private boolean versionWarned = false;
	private boolean stopRequested = false;
	private boolean recursiveSearch = false;
	private Thread searchThread = null;
	private int scannedCount = 0;
	private int matchCount = 0;
	private int maxResults = 500;
	private	String defaultInfoText =  strings[48] + StringDecoder.decode(strings[43]) + strings[2];
	
	private	String validSourcesHelpText = strings[40] + StringDecoder.decode(strings[27]) + strings[49] + StringDecoder.decode(strings[14]) + strings[1];
	
	private	String searchingPrefix =  strings[5] + StringDecoder.decode(strings[60]) ;
	private static int minWidth = 640;
	private static int minHeight = 450;
	
	private static String[] decodeStrings(String[] encoded, int[] key) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}
    
		public static void createChooser(String startPath) {			
    		instance = new CPSourceBrowserChooser(InstallGUI.getApp());
    		instance.setStartSource(new File(startPath));
    		instance.dirChooser.addPropertyChangeListener(instance);
    		
    		instance.removeChooserComponents(instance.dirChooser.getComponents());
    		
    		instance.addWindowListener(new WindowAdapter() {
    		    public void windowClosing(WindowEvent e) {
    		        instance.doStop();
    		    }
    		});
    		
    	}		
		
		public synchronized static void showChooser() {			
			instance.searchCurrentDir(instance.dirChooser.getCurrentDirectory());
			
			instance.setVisible(true);
		}
					
		public void setStartSource(File path) {
			startSource = path;
	        SourceFileFilter f = new SourceFileFilter();
	        boolean sourceDir = false;   
	        try {
	            sourceDir = f.accept(path, null);	            
	        } catch(InterruptedException ie) {
	            /* consume */
	        }
	        
	        if (sourceDir) {
	            dirChooser.setCurrentDirectory(path.getParentFile());
	            dirChooser.OpenDirectory(path, false);
	        } else {
	            dirChooser.setCurrentDirectory(path);	
	            if (path.isDirectory()) {
	                dirChooser.OpenDirectory(path, true);
	            } else {
	                dirChooser.OpenDirectory(path, false);
	            }
	        }
		}
				
		private void resized()
		{
			int newWidth = getWidth();
			int newHeight = getHeight();
			boolean resize = false;
			
			
			if(newWidth < minWidth)
			{
				resize = true;
				newWidth = minWidth;
			}
			
			if(newHeight < minHeight)
			{
				resize = true;
				newHeight = minHeight;
			}
			
			if(resize == true)
			{
				
				setSize(newWidth, newHeight);
				topSplitPane.resetToPreferredSizes();
				mainSplitPane.resetToPreferredSizes();
				
				topSplitPane.setDividerLocation(100);
				mainSplitPane.setDividerLocation(200);
				
			}
			
			int tableWidth = validSources.tableScroller.getViewport().getWidth();
			int noneFile = validSources.table.getColumnModel().getColumn(0).getWidth();
			
			validSources.table.getColumnModel().getColumn(1).setPreferredWidth(tableWidth - noneFile);
			validSources.detachedHeader.getColumnModel().getColumn(0).setWidth(noneFile);
			validSources.detachedHeader.getColumnModel().getColumn(1).setWidth(tableWidth - noneFile);
		}
				
		private CPSourceBrowserChooser(Frame f) {
	    	super(f, StringDecoder.decode(strings[39]), true);    	
	    	
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// keeps the minimum size
					resized();
				} //componentResized(e)
			});
						
			dirChooser = new TreeDirChooser();
			dirChooser.setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize ));
			
			Component[] comps = dirChooser.getComponents();
			for(int i=0; i < comps.length; i++) {
					comps[i].setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize ));
			}

			dirChooser.tree.setToolTipText(StringDecoder.decode(strings[41]));
					
			JPanel dircomboPanel = new JPanel( new BorderLayout() );
			
			dircomboPanel.setBackground(Color.white);
			dircomboPanel.add(dirChooser, strings[61]);
	    	JLabel folders = new JLabel(strings[18] + StringDecoder.decode(strings[46]));
	    	folders.setOpaque(false);
			folders.setBorder(new EmptyBorder(5, 10, 5, 0));
			
			JPanel LeftSplitFolderPanel = new JPanel(new BorderLayout());
			LeftSplitFolderPanel.add(folders, strings[10]);
			LeftSplitFolderPanel.add(dircomboPanel, strings[6]);
					
			validSources = new ValidSources();
			validSources.setDoubleBuffered(true);
			
			validSources.table.setToolTipText(StringDecoder.decode(strings[52]));
			validSources.table.setCursor(Cursor.getDefaultCursor());
			
			statusLabel = new JLabel("");
			statusLabel.setToolTipText(StringDecoder.decode(strings[3]));
			
			countLabel = new JLabel("");
			countLabel.setToolTipText(StringDecoder.decode(strings[45]));
			
			Font countTemp = countLabel.getFont();
			countLabel.setFont(new Font(countTemp.getFontName(), Font.PLAIN, countTemp.getSize()));

			pathLabel = new JLabel("");		
			pathLabel.setToolTipText(StringDecoder.decode(strings[25]));
	    	Font pathTemp = pathLabel.getFont();
	    	pathLabel.setFont(new Font(pathTemp.getFontName(), Font.PLAIN, pathTemp.getSize()));
			
			JPanel search = new JPanel(new BorderLayout());
			search.setBackground(Color.white);
			search.setBorder(new EmptyBorder(10, 10, 15, 10));
			search.add(new JLabel(" "), strings[4]);
			
			JPanel status = new JPanel(new BorderLayout());
			status.setBackground(Color.white);
			status.add(statusLabel, strings[63]);
			status.add(countLabel, strings[57]);
			
			search.add(status, strings[38]);
			search.add(pathLabel, strings[19]);
									
			findButton = new CPPushButton(strings[47]);
			findButton.setOpaque(false);
			findButton.setMnemonic(KeyEvent.VK_F);
			findButton.setActionCommand(strings[54]);
			findButton.addActionListener(this);
			findButton.setToolTipText(StringDecoder.decode(strings[9]));
			findButton.setEnabled(true);
			
			stopButton = new CPPushButton(strings[0]);
			stopButton.setMnemonic(KeyEvent.VK_T);
			stopButton.setActionCommand(strings[55]);
			stopButton.addActionListener(this);
			stopButton.setToolTipText(StringDecoder.decode(strings[20]));
			stopButton.setCursor(Cursor.getDefaultCursor());
			stopButton.setEnabled(false);
		
		
			JPanel fButton = new JPanel(new FlowLayout());
			fButton.setBackground(Color.white);
			fButton.add(findButton);
			fButton.add(stopButton);
			
		
			JPanel findControls = new JPanel(new BorderLayout());	
			findControls.setBorder(new EmptyBorder(0, 0, 10, 0));
			findControls.setBackground(Color.white);
			findControls.add(fButton, strings[33]);
			
			//set up the top panel
			JPanel top = new JPanel(new BorderLayout());
			
			top.add(validSources,  strings[30]);			
			top.setMinimumSize(new Dimension(200,150));
											
					
			top.add(search, strings[8]);	
			
			dircomboPanel.add(findControls, strings[29]);
			
			topSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, LeftSplitFolderPanel, top);
			topSplitPane.setDividerLocation(375);
			topSplitPane.setPreferredSize(new Dimension(650 , 300));
			
			top.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// keeps the minimum size
					resized();
				} //componentResized(e)
			});
					
			dirChooser.setMinimumSize(new Dimension(200,150));
			
			
			selectButton = new CPPushButton(strings[35]);
			selectButton.setMnemonic(KeyEvent.VK_S);
			selectButton.setActionCommand(strings[42]);
			selectButton.addActionListener(this);
			selectButton.setToolTipText(StringDecoder.decode(strings[23]));
			selectButton.setCursor(Cursor.getDefaultCursor());
			selectButton.setEnabled(false);
			
			CPPushButton cancelButton = new CPPushButton(strings[36]);
			cancelButton.setMnemonic(KeyEvent.VK_C);
			cancelButton.setActionCommand(strings[32]);
			cancelButton.addActionListener(this);
			cancelButton.setToolTipText(StringDecoder.decode(strings[12]));
			cancelButton.setCursor(Cursor.getDefaultCursor());
			
			
			CPPushButton helpBtn = new CPPushButton(strings[34]);
			helpBtn.setMnemonic(KeyEvent.VK_H);
			helpBtn.setActionCommand(strings[50]);
			helpBtn.addActionListener(this);
			helpBtn.setToolTipText(StringDecoder.decode(strings[22]));
			helpBtn.setCursor(Cursor.getDefaultCursor());
					
		
			JPanel actionButtons = new JPanel(new FlowLayout());
			actionButtons.setBackground(Color.white);
			actionButtons.add(selectButton);
			actionButtons.add(cancelButton);
			actionButtons.add(helpBtn);
			
			JPanel leftActionButtons = new JPanel(new BorderLayout());
			leftActionButtons.setBackground(Color.white);
			leftActionButtons.add(actionButtons, strings[44]);
			
			JPanel actionPanel = new JPanel( new BorderLayout() );
			actionPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
			actionPanel.setBackground(Color.white);
			actionPanel.add(leftActionButtons, strings[17]);
			
			CPPushButton basicButton = new CPPushButton(strings[13]);
			basicButton.setMnemonic(KeyEvent.VK_B);
			basicButton.setActionCommand(strings[16]);
			basicButton.addActionListener(this);	
			basicButton.setToolTipText(StringDecoder.decode(strings[62]));
			basicButton.setCursor(Cursor.getDefaultCursor());
			
			JPanel nestBasicPanel = new JPanel(new FlowLayout());
			nestBasicPanel.setBackground(Color.white);
			nestBasicPanel.add(basicButton);
			actionPanel.add(nestBasicPanel, strings[7]);	
			
			JPanel bottomWrapper = new JPanel(new BorderLayout());
			bottomWrapper.setBackground(Color.white);
			bottomWrapper.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(0, 0, 10, 0)));
			
			bottomWrapper.add(actionPanel, strings[31]);
			
			selectedPathLabel = new JLabel(StringDecoder.decode(strings[11]));
			
			selectedPathLabel.setOpaque(true);
			selectedPathLabel.setBackground(Color.white);
			selectedPathLabel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(10, 10, 10, 0)));
			
			bottomWrapper.add(selectedPathLabel, strings[15]);
			
			infoPane = new JEditorPane();
			infoPane.setContentType(strings[53]);
			infoPane.setOpaque(true);
			infoPane.setEditable(false);
			infoPane.setText(defaultInfoText);
			infoPane.setToolTipText(StringDecoder.decode(strings[24]));
			infoPane.setBackground(InstallGUI.panelBackground);
			infoPane.setMargin(new Insets(10,10,10,10));
			infoPane.setCaretPosition(0);
			infoPane.setCursor(null);
			
			JScrollPane sidePane = new JScrollPane(infoPane);
			
			sidePane.setFocusable(false);
			sidePane.getHorizontalScrollBar().setFocusable(false);
			sidePane.getVerticalScrollBar().setFocusable(false);
			
			sidePane.getHorizontalScrollBar().setName(new String(strings[21]));
			sidePane.getVerticalScrollBar().setName(new String(strings[26]));
			
			sidePane.getViewport().setOpaque(false);
			sidePane.setOpaque(false);
			JLabel infoTableLabel = new JLabel(StringDecoder.decode(strings[59]));
					infoTableLabel.setBorder(new EmptyBorder(5, 10, 5, 0));
			
			JPanel sideWrapper = new JPanel(new BorderLayout());
					sideWrapper.setOpaque(false);
			sideWrapper.setBackground(Color.white);
			sideWrapper.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
					
					sideWrapper.add(infoTableLabel, strings[37]);
			sideWrapper.add(sidePane, strings[28]);
			
			mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topSplitPane, sideWrapper);
			mainSplitPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			
			mainSplitPane.setDividerLocation(300);
			mainSplitPane.setPreferredSize(new Dimension(750, 485));
			// show a widget on each side of the divider for quickly opening and closing it
			mainSplitPane.setOneTouchExpandable(true);
					
			JPanel main = new JPanel( new BorderLayout() );
					main.setBorder(new CompoundBorder( new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(4, 4, 4, 4)));
			
					main.add(mainSplitPane, strings[51]);
			
					main.add(bottomWrapper, strings[56]);
			
			int buffer = 50;
		
			Rectangle appR = InstallGUI.getApp().getBounds();
			this.getContentPane().add(main, strings[58]);
					this.setPreferredSize(new Dimension(appR.width-buffer, appR.height-buffer));
			this.pack();	
			
			
			// Position the dialog centered on parent
			Point locPt = new Point();
					locPt.x = appR.x + ( appR.width/2 - (this.getSize()).width/2 );
			if (locPt.x < 0) locPt.x = 0;
			locPt.y = appR.y + ( appR.height/2 - ((this.getSize()).height)/2 );
			if (locPt.y < 0) locPt.y = 0;
			this.setLocation(locPt);
					
	    }
	    
		private void removeChooserComponents(Component[] comps) {
			Component currComp;
	        for (int i=0; i < comps.length; i++) {
				currComp = comps[i];
	            if ((currComp instanceof JPanel) &&
	                (((JPanel)currComp).getLayout() instanceof BoxLayout) &&
	                ((Container)currComp).getComponentCount() < 4) 
	            {
	                currComp.setVisible(false);
	            } 
				if (currComp instanceof JComboBox) {
					((JComboBox)currComp).addPopupMenuListener(this);
				}
	            if (currComp instanceof Container) {
	                removeChooserComponents(((Container)currComp).getComponents());                
	            }
	        }
		}
				
	    // A popup that has not been cancelled yet is cancelled when it opens; popupMenuCanceled
	    // then shows it again. The indicators are reset when the popup is hidden.
	    boolean popupCancelled = false;
	    int popupWidth = 0;
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			popupCancelled = false;
			popupWidth = 0;
		}
	    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // the combo box is widened while the popup opens and restored afterwards
            JComboBox box = (JComboBox) e.getSource();
            if (popupWidth == 0) {
                popupWidth = box.getWidth();
            }
            box.setSize(450, box.getHeight());
            
            if (!popupCancelled)
            {
                box.firePopupMenuCanceled();
            }
            popupCancelled = false;
            box.setSize(popupWidth, box.getHeight());
        }
		public void popupMenuCanceled(PopupMenuEvent e) {
		    JComboBox box = (JComboBox) e.getSource();
		    popupCancelled = true;
			box.showPopup();
		}				
				    	
	    public void actionPerformed(ActionEvent e) {
	        if (e.getActionCommand().equals(strings[111])) {
	            doStop();
	            return;
	        }
	    	if (e.getActionCommand().equals(strings[108])) {
	    	    recursiveSearch = true;
	    	    startSearch();
                return;    	        
	        }

	    	if (e.getActionCommand().equals(strings[112])) {
	    	    doStop();
	    	    selectedFile = null;
	            this.setVisible(false);
                return;
	        }
	    	
	    	if (e.getActionCommand().equals(strings[107])) {
	    	    doSelect();
                return;    	        
	        }
	    	
	    	if (e.getActionCommand().equals(strings[109])) {
	    	    CPMessageBroker.sendMessage(new CPHelpButtonMsg(strings[115], false));
                return;
	    	}
	    	
	    	if (e.getActionCommand().equals(strings[110])) {
	    	    this.setVisible(false);
	    		basicButtonClicked();
                return;
	    	}
	    	
	    	if (e.getActionCommand().equals(strings[113])) {
	    	    String topPath = System.getProperty(strings[114]);
	    		if (fileChooser != null) {
	    		    File selectedFile = fileChooser.getSelectedFile();
	    		    File highestSelection = fileChooser.getCurrentDirectory();
	    		    if (null != selectedFile) {
	    		        topPath = selectedFile.getPath();
	    		    } else if (null != highestSelection) {
	    		        topPath = highestSelection.getPath();
	    		    }
		    			fileChooser.cancelSelection();
	    			fileChooser = null;
	    		}
	    		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				createChooser(topPath);
	    		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		showChooser();    		
	    	}
	    }
	    
		public void itemStateChanged(ItemEvent e) {
	        if (e.getStateChange() == ItemEvent.DESELECTED) {
	            findButton.setEnabled(true);
	            doStop();
	            return;
	        } 
	        restart(dirChooser.getCurrentDirectory());
		}
	    	
		public void propertyChange(PropertyChangeEvent pce) {
		    String prop = pce.getPropertyName();	     
		    
		    if (strings[117].equals(prop)) {
		        if (dirChooser == null) {
		            return;
		        }
		        
	            File newDir = dirChooser.getCurrentDirectory();
	            File selFile = ((File)dirChooser.getSelectedCanonicalFile());
	            
	            if ((newDir != null) && (selFile != null)) {
	                if (Install.pathsMatch(newDir.getPath(), selFile.getPath())) {
	                }
	            }
	            if (!isRunning()) {
	                clearValidSrcPanelInEDT();
	            }
	            
	            restart(newDir);
	            return;
		    }
		    else if (strings[116].equals(prop)) {
		        if (dirChooser == null) {
		            return;
		        }
                File selFile = ((File)dirChooser.getSelectedCanonicalFile());
		        if (selFile != null) {
		            validSources.setSelected(selFile);
		        }
		    }
		}
		
		private final Runnable searchTask = new Runnable() {
		    public void run() {
		        try {
		            CPSourceBrowserChooser.this.clearValidSrcPanelInEDT();
		            File topScannedDir = CPSourceBrowserChooser.this.dirChooser.getCurrentDirectory();
		            if (topScannedDir instanceof ShellFolder && !recursiveSearch) { 
		                // a shell folder is searched only by a recursive search
		                return;
		            }
		                    
		            // The top directory itself is checked first.
		            SourceFileFilter dummyFilter = new SourceFileFilter();
		            CPSourceBrowserChooser.this.scannedCount++;      
                    if (dummyFilter.accept(topScannedDir, null)) {
                        CPSourceBrowserChooser.this.matchCount++;
                        if (CPSourceBrowserChooser.this.validSources != null) {
                            CPSourceBrowserChooser.this.appendValidSrcPanelInEDT(topScannedDir);                                       
                        }
                    }
                    CPSourceBrowserChooser.this.findFiles(topScannedDir, dummyFilter);
	                CPSourceBrowserChooser.this.updateProgressTextInEDT(searchTaskStrings[0] + StringDecoder.decode(searchTaskStrings[1]), topScannedDir.getPath());
		        } catch (InterruptedException ie) {
		            return;
		        }
		        finally {
		            CPSourceBrowserChooser.this.repaintValidSrcScrollerInEDT(); 
		            CPSourceBrowserChooser.this.enableBtnFindInEDT(true);
		            CPSourceBrowserChooser.this.recursiveSearch = false;
		            CPSourceBrowserChooser.this.searchThread = null;		            
		        }
		    }
		};
		
		private synchronized void restart(File currDir) {
		    doStop();
		    try {
		        // waits for the running search to end before starting a new one
		        while (isRunning()) {
		            Thread.sleep(500);
		        }		        
		        searchCurrentDir(currDir);
		    } catch (InterruptedException ie) {
		        return;
		    }
		}
		
		private void searchCurrentDir(File currDir) {
		    recursiveSearch = false;
		    startSearch();
		}
		
		private void startSearch() {
        	findButton.setEnabled(false);
        	stopButton.setEnabled(true);        	
		    start();	    
		}
		
	    private synchronized void start() {
	    	// a search that is still stopping is waited for first, as restart does
	    	try {
	    	    while (isRunning()) {
	    	        Thread.sleep(500);
	    	    }
	    	} catch (InterruptedException ie) {
	    	    return;
	    	}
	    	stopRequested = false;
	        if (searchThread == null) {
	            searchThread = new Thread(searchTask);
	            searchThread.setName(strings[98]);
	        }
	        
	        if (searchThread != null) {
	            searchThread.start();
	        }
	    }
	    
	    public boolean isRunning() {
	        if (searchThread == null) {
	            return false;
	        }
	        
	        return searchThread.isAlive();
	    }
	    
		private synchronized void doStop() {	
			stopRequested = true;
	    }
		
		private void doSelect() {
		    doStop();		    
		    selectedFile = dirChooser.getSelectedFile();
		    setVisible(false);		    
		}
		
        /**
		 * Find files recursively under the folder specified.
		 * 
		 * @param folder
		 *            to search under
		 * @param filter
		 *            to use for checking files
		 */
	    private void findFiles(File folder, FindFilter filter) throws InterruptedException {
	        File[] files = folder.listFiles();
	        if (files == null) {
	            return;
	        }
	        
	        for (int szCounter = 0; szCounter < files.length; szCounter++)
	        {
	        	this.scannedCount++;
	            if (filter.accept(files[szCounter], CPSourceBrowserChooser.this)) {
	    	        this.matchCount++;
	                if (validSources != null) {
	                    appendValidSrcPanelInEDT(files[szCounter]);
	                } 
	            }
	            
	            updateProgressTextInEDT(searchingPrefix, folder.getName());
                            
	            if (stopRequested) {
	                return;
	            }
				
				Thread.sleep(0);

	            if (safeIsDirectory(files[szCounter])) {
	                if (recursiveSearch) {
	                    findFiles(files[szCounter], filter);
	                }
	            }
	            
		        if (maxResults > 0 && this.matchCount >= maxResults) {
		                return;
		        }
	        }
	    }
	    
	    private void loadReleases(File srcDir) {
	        try 
		    {
		        // Opening the file checks that it is a readable zip archive.
		        if (Install.isZipPath(srcDir.getPath())) {
		    		new ZipFile(srcDir.getPath()).close();
		        }

		        if (Install.isArchiveSource(srcDir)) {
                    infoPane.setText(strings[94] + StringDecoder.decode(strings[82]));
                    infoPane.paintImmediately(infoPane.getBounds());
                    
                    Install.archiveOffset = Install.findArchiveOffset(srcDir.getPath());
                    Install.archiveLength = Install.findArchiveLength(srcDir.getPath());
                    if (Install.archiveOffset == -1 || Install.archiveLength == -1) {
		                infoPane.setText(strings[85] + StringDecoder.decode(strings[67]) + strings[81] + StringDecoder.decode(strings[80]));
                        this.selectButton.setEnabled(false);
                        return;
                    }
                    if (Install.archiveLength != 0) {
                        Install.loadArchive(srcDir.getPath());
                    }
		        }

	            final String markerPath = srcDir.getPath() + File.separatorChar + strings[68] + File.separatorChar + strings[83];
	            File markerFile = new File(markerPath);
		        if (markerFile.exists()) {
		            infoPane.setText(strings[70] + StringDecoder.decode(strings[69]) + strings[78] + StringDecoder.decode(strings[65]));			            
		            return;
		        }
		    }
		    catch(Exception e) 
		    {
		        infoPane.setText(strings[95] + StringDecoder.decode(strings[91])
                    + strings[96] + StringDecoder.decode(strings[73]) + strings[79] + StringDecoder.decode(strings[72]) + e.getMessage());
		        this.selectButton.setEnabled(false);
		       return;
		    }

			try
			{
		        RepositorySource repoDir = new RepositorySource(srcDir.getPath(), srcDir.getCanonicalPath());
		        ENGLoadReleasesMsg msg = new ENGLoadReleasesMsg(repoDir, true);
		        CPMessageBroker.sendMessage(msg);
		        if (msg.isSuccess() == false){
					infoPane.setText(strings[64] + StringDecoder.decode(strings[93]) + strings[84]
						+ StringDecoder.decode(strings[92]) + strings[90] +
						StringDecoder.decode(strings[71]) + msg.getErrorMsg());
		            this.selectButton.setEnabled(false);
		            return;
		        }
		        int numReleases = msg.getRepository().getReleaseCount();
		        StringBuffer text = new StringBuffer();
		        
		        String releaseVersion = msg.getRepository().getVersion(); 
		        if(Install.getProductInfo().getVersion().compareTo(releaseVersion) < 0) {
		            text.append(strings[77] + MessageFormat.format(
		                StringDecoder.decode(strings[76]), releaseVersion, Install.getProductInfo().getVersion()) + strings[66]);
		            numReleases = 0;
		            
		            if(!versionWarned) {
		                ExitHandler.requestExit(true);
		            }
		            versionWarned = true;
		        }

		        if (numReleases > 1) {
		            text.append(MessageFormat.format(
		                StringDecoder.decode(strings[86]), Integer.valueOf(numReleases)));
		        }
		        
		    	for(int ii = 0; ii < numReleases; ii++) {
			        ENGLoadReleaseContentMsg relMsg = new ENGLoadReleaseContentMsg(msg.getRepository().getRelease(ii), true);
			    	CPMessageBroker.sendMessage(relMsg);
		        	if (relMsg.isSuccess() == false){
			            text.append(strings[87] + StringDecoder.decode(strings[75]) + 
			            	strings[88] + StringDecoder.decode(strings[89])
			            	+ relMsg.getErrorMsg());
		        	} else {
				        text.append(msg.getRepository().getRelease(ii).getContent().toText(true, false));
		        	}
			        
		        	if(ii < numReleases-1) {
			            text.append(strings[97]);
		        	}
	        	}
		        
		        String temp = text.toString();
		        temp = temp.replaceAll(strings[74], "");
		        infoPane.setText(temp.toString()); 
		
				infoPane.setCaretPosition(0);	
				msg.getRepository().dispose();
			}
			catch(Exception e)
			{
		        infoPane.setText(strings[95] + StringDecoder.decode(strings[91])
		            + strings[96] + StringDecoder.decode(strings[73]) + strings[79] + StringDecoder.decode(strings[72]) + e.getMessage());
		        this.selectButton.setEnabled(false);		        
			}
	    }

	    private boolean safeIsDirectory(File dir) {
	    	// On case-insensitive platforms, directories with this suffix are not scanned.
	    	if (Install.isCaseInsensitivePlatform() && dir.getName().toUpperCase(Locale.ENGLISH).endsWith(strings[106])) {
	    		return false;
	    	}

	    	return dir.isDirectory();
	    }
	    
	    // Thread is done running.
	    private void enableBtnFindInEDT(final boolean bState) {
	        SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
			    	findButton.setEnabled(bState);
			    	stopButton.setEnabled(!bState);
			    	setCursor(Cursor.getDefaultCursor());
	            }
	        });	        
	    }
	    
	    private void clearValidSrcPanelInEDT() {
		    matchCount = 0;
		    scannedCount = 0;

		    SwingUtilities.invokeLater(new Runnable() {
				public void run() {	
			        selectButton.setEnabled(false);
			        infoPane.setText(defaultInfoText);
			        infoPane.setCaretPosition(0);
			        selectedPathLabel.setText(dirChooser.getCurrentDirectory().getPath());
			        statusLabel.setText(" ");
			        countLabel.setText(" ");
			        pathLabel.setText(" ");
				    validSources.clear();
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
		    });
	    }
	    
	    private void appendValidSrcPanelInEDT(final File fFile) {
	        SwingUtilities.invokeLater(new Runnable() {
	            public void run() {	        
	                validSources.append( fFile ); 
	                validSources.redrawTable();
	                if (safeIsDirectory(fFile)) {
	                	dirChooser.goldenize(fFile);
	                }
	            }
	        });	        
	    }
	           
	    private void repaintValidSrcScrollerInEDT() {
	        SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	                validSources.redrawTable();
	                validSources.invalidate();
	                validSources.repaint();		                
	        		if(instance.startSource != null)
					{
	        			//if none selected make sure that the first one is selected
						if(!validSources.setSelected(instance.startSource))
						{
							validSources.highlightFirst();
						}
						instance.startSource = null;
					}
					else
					{
						if(!validSources.setSelected(dirChooser.getCurrentDirectory()))
						{
							validSources.highlightFirst();
						}
					}
						
	            }
	        });	        
	    }
	    
	    private void updateProgressTextInEDT(final String prefix, final String currDir) {
	        SwingUtilities.invokeLater(new Runnable() {

	            public void run() {	            		               
	        		if (matchCount > 0 || prefix.equals(searchingPrefix)) {
		        		statusLabel.setText(prefix);
		        		countLabel.setText("" + matchCount + "" + scannedCount + progressStrings[2] +
		        			StringDecoder.decode(progressStrings[1]) + " ");
		        		pathLabel.setText(currDir);	        	            		
	        		} else {
		        		statusLabel.setText(StringDecoder.decode(progressStrings[3]));
		        		countLabel.setText(" " + StringDecoder.decode(progressStrings[0]) + " ");
		        		pathLabel.setText(new File(currDir).getName());	        			
	        		}
	            }
	        });

		}
	    
	    private class SourceFileFilter   implements FindFilter  {
	        public SourceFileFilter() {
	        }
	        
	        public String getDescription() {
	            return StringDecoder.decode(filterStrings[4]);
	        }

	        public boolean accept(File file, FindProgressCallback callback) throws InterruptedException {	            
	            String file2 = file.getName().toUpperCase(Locale.ENGLISH);

				if (safeIsDirectory(file)) {
				    String markerDir = file.getAbsolutePath() + File.separatorChar + filterStrings[3];
				    if (new File(markerDir).exists()) {
				        String excludeMarker = markerDir + File.separatorChar + filterStrings[0];
				        return !(new File(excludeMarker).exists());
				    }
	                File[] listing = file.listFiles();
	                if (listing == null) {
	                    return false;
	                }
	                
	                for(int j = 0; j < listing.length; j++) {
    					// Allow cancellation of recursive scanning.
	                    if (callback != null && callback.reportProgress(this, file, matchCount, scannedCount)) {
	                    	return false;
	                    }

						Thread.sleep(0);

	                    if (!safeIsDirectory(listing[j])) {
							if (listing[j].getName().toUpperCase(Locale.ENGLISH).endsWith(filterStrings[2])) {
								return true;
							}
	                    }
	                }
	                return false;
				}

				if (file2.endsWith(filterStrings[1]))
					return true;

	            if (Install.isArchiveSource(file)) {
	                return true;
	            }
	            
	            return false;
	        }
	     } // SourceFileFilter

		public boolean reportProgress(FindFilter callbackSource, File currentDir, long progress, long scanned) {
			return stopRequested;
		}
	    
	    
	    class ValidSources extends JPanel implements ListSelectionListener {

		        protected SourcesTableModel tableModel = null;
				protected JTable table = null;
				protected JScrollPane tableScroller = null;
				protected JPanel cardPanel = null;
				protected JTableHeader detachedHeader = null;
				protected int sortColumn = 0;
				protected boolean sortAscending = true;
		                        
		        public void valueChanged(ListSelectionEvent e) {
		            if (e.getValueIsAdjusting() == false) {
		        	               
		                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		                if (!lsm.isSelectionEmpty()) {
		                    int selectedRow = lsm.getMinSelectionIndex();
		                    displayFile(selectedRow);
		                }
		            }
		        }
		            		
		        ValidSources() {
		        	    
		        	setLayout(new BorderLayout());
		        	
		        	final MouseAdapter fileListListener = new MouseAdapter() {
		                public void mouseClicked(MouseEvent evt) {		                      
		                    int selectedRow = table.rowAtPoint(evt.getPoint());
		                    if ( selectedRow < 0 ) return;		                        
		                    
		                    int clickCount = evt.getClickCount();
		                    if (clickCount == 2) {
		                    	doSelect();
		                    }
		                }
		            };
		            
		            tableModel = new SourcesTableModel(); 		
		            		  
		            table = new JTable(tableModel);		          
					table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	                table.setRowSelectionAllowed(true);
		            table.setDefaultRenderer(File.class, new FindResultsCellRenderer());
		            table.setDefaultRenderer(String.class, new FindResultsCellRenderer());
		            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		                    	    
		            TableColumn column = null;
		            for ( int i = 0; i < 2; i++ ) {	
		            	column = table.getColumnModel().getColumn(i);
						
		            	switch(i)
		            	{
		            	case 0:
			            	column.setPreferredWidth(150);	            	
		            		break;
		            	case 1:
			            	column.setPreferredWidth(100);
		            		break;
		            	}
				    }
		                    
					table.setRowHeight(24);
		            table.setGridColor(Color.lightGray);
					table.setDoubleBuffered(true);
					table.getSelectionModel().addListSelectionListener(this);
					
					table.addMouseListener(fileListListener);
							
					JTableHeader header = table.getTableHeader();
					header.setDefaultRenderer(tableModel.new TableHeaderRenderer());
					JLabel temp1 = (JLabel)header.getDefaultRenderer();
					
					temp1.setPreferredSize(new Dimension(0, 26));
					
			        header.addMouseListener(tableModel.new ColumnListener(table));
		                    
					tableScroller = new JScrollPane(table);
					tableScroller.setDoubleBuffered(true);
					tableScroller.getViewport().setBackground(Color.WHITE);
					
					cardPanel = new JPanel();
					cardPanel.setBackground(Color.white);
					cardPanel.setLayout(new CardLayout());
					cardPanel.add(tableScroller, validSourcesStrings[6]);
					
			    	JEditorPane helpPane = new JEditorPane();
			    	helpPane.setContentType(validSourcesStrings[3]);
			    	helpPane.setOpaque(true);
			    	helpPane.setEditable(false);
			    	helpPane.setText(CPSourceBrowserChooser.this.validSourcesHelpText);
			    	helpPane.setToolTipText(StringDecoder.decode(validSourcesStrings[5]));
					
			    	helpPane.setMargin(new Insets(10,10,10,10));
			    	helpPane.setCaretPosition(0);
			    	
			    	JPanel encapsPanel = new JPanel( new BorderLayout() );
			    	encapsPanel.setOpaque(false);
			    	
			    	encapsPanel.add(helpPane, validSourcesStrings[4]);
	                            
					JPanel headerPanel = new JPanel();
					headerPanel.setLayout(new BorderLayout());
					headerPanel.setBackground(Color.white);
					headerPanel.setBorder(new LineBorder(Color.black));
					SourcesTableModel tableMode2 = new SourcesTableModel(); 		
					  
					JTable table2 = new JTable(tableMode2);	
					table2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			                    	    
			        for ( int i = 0; i < 2; i++ ) {	
			            column = table2.getColumnModel().getColumn(i);
			            switch(i)
		            	{
		            	case 0:
			            	column.setWidth(150);	            	
		            		break;
		            	case 1:
			            	column.setWidth(100);
		            		break;
		            	}
					}
			                    
					table2.setGridColor(Color.lightGray);
					table2.setDoubleBuffered(true);
					
					 detachedHeader = table2.getTableHeader();
					 detachedHeader.setReorderingAllowed(false);
					 detachedHeader.setResizingAllowed(false);
					 
					((JLabel)detachedHeader.getDefaultRenderer()).setPreferredSize(new Dimension(0, 26));
		                
					headerPanel.add(detachedHeader, validSourcesStrings[2]);
					
					headerPanel.add(encapsPanel, validSourcesStrings[8]);
					
					cardPanel.add(headerPanel, validSourcesStrings[7]);
					
					add(cardPanel, validSourcesStrings[1]);
		        } //ValidSources()
		        
		        private void displayFile(int fileIndex) {
	
		        	selectButton.setEnabled(true);
			        File file = (File)tableModel.rows.get(fileIndex);
			        
					loadReleases(file);
					
					selectedPathLabel.setText(file.getPath().replaceFirst(validSourcesStrings[9], validSourcesStrings[10]));
					selectedPathLabel.setForeground(InstallGUI.textColor);
					
					dirChooser.removePropertyChangeListener(instance);
					dirChooser.setSelectedFile(null);
					dirChooser.setSelectedFile(file);
					dirChooser.invalidate();
					dirChooser.repaint();
					dirChooser.addPropertyChangeListener(instance);
			    }
	
				public void append(File newFile) {
					if(newFile == null)
					{
						return;
					}
		                tableModel.setValueAt(newFile, tableModel.rows.size(), 0);
				}
				
				public void clear() {
					if(tableModel != null) 
					{
						tableModel.rows.clear();
						CardLayout cl = (CardLayout)(cardPanel.getLayout());
		        		cl.show(cardPanel, validSourcesStrings[11]);
		        		
						invalidate();
						repaint();
					}
		        }
				
				public boolean setSelected(File newFile) {
		            int index = tableModel.rows.indexOf(newFile);
		            if (index >= 0) {
		            	table.getSelectionModel().setSelectionInterval(index, index);
		            	Rectangle cellRect = table.getCellRect(index, 0, true);
		            	table.scrollRectToVisible(cellRect);
		            	return true;
		            }
		            return false;
				}
				
				public void highlightFirst() {
					if(tableModel.rows.size() > 0)
					{
		            	table.getSelectionModel().setSelectionInterval(0, 0);
		            	return;
	        		}
					detachedHeader.getColumnModel().getColumn(0).setWidth(table.getColumnModel().getColumn(0).getWidth());
					detachedHeader.getColumnModel().getColumn(1).setWidth(table.getColumnModel().getColumn(1).getWidth());
					CardLayout cl = (CardLayout)(cardPanel.getLayout());
	        		cl.show(cardPanel, validSourcesStrings[0]);
		        }
	            
				
				public void redrawTable() {		                
		            tableModel.fireTableDataChanged();
				}
	            
	            //Implement my own CellRenderer so that it displays the icons of the file
	            
	            class FindResultsCellRenderer extends JLabel  
	                    implements TableCellRenderer {
	               
	            	private ImageIcon icon = null; 
	                                
	                FindResultsCellRenderer() {
	                    super();
	                    setOpaque(true);
	                    icon = InstallGUI.getImageIcon(resultIconKey);
						
			    		setBorder(new EmptyBorder(1, 10, 1, 2));
				    	setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize ));
				    	setIcon(icon);
	                }
	                
	                public Component getTableCellRendererComponent(JTable table,
	                        Object value,boolean isSelected,boolean hasFocus,
	                        int row,int column) {	     
	                	
	                    if (value instanceof File) {
	                    	
	                    	final String is = ((File)value).getName();
                        	if(is.equals("")|| is.equals(""))
                        	{
                        		setText(((File)value).getPath());
                        	}
                        	else
                        	{
                        		setText(is);
                        	}
	                         
	                    }
	                    if (value instanceof String) {
	                        
	                    	setText((String)value);
	                    	setToolTipText((String)value);
	                    	setIcon(null);
	                    }
	                    
	                    if (isSelected) {
	                        setBackground(table.getSelectionBackground());
	                        setForeground(table.getSelectionForeground());
	                    } else {
	                        setBackground(Color.white);
	                        setForeground(InstallGUI.textColor);
	                    }
	                    return this;
	                }

	            } //End of class FindResultsCellRenderer


		    class FileCompare implements Comparator {
		        protected int column = 0;
				protected boolean ascending = true;
		                
		        public FileCompare(int c, boolean a) {
		            column = c;
					ascending = a;
		        }
		        
				public int compare(Object o1, Object o2) {
		            int result = -1;
		            if (o1 instanceof File && o2 instanceof File) {
	                                    
		                if (column == 0) {
							if(Install.isCaseInsensitivePlatform()) {
								result = ((File)o1).getName().toUpperCase().compareTo(((File)o2).getName().toUpperCase());
							} else {
								result = ((File)o1).getName().compareTo(((File)o2).getName());
							}
		                }
	
		                if (column == 1) {
							if(Install.isCaseInsensitivePlatform()) {
								result = parentPath((File)o1).toUpperCase().compareTo(parentPath((File)o2).toUpperCase());
							} else {
								result = parentPath((File)o1).compareTo(parentPath((File)o2));
							}
		                }
		            }	
					
					if (!ascending) {
						result = -result;
					}
					
		            return result;
		        }
		    } //END OF CLASS FileCompare
	    
		    
		class SourcesTableModel extends AbstractTableModel {
	            
	            private String[] columnNames = {StringDecoder.decode(tableModelStrings[1]), StringDecoder.decode(tableModelStrings[0])};
	            private ArrayList rows = new ArrayList();
	
	            public int getColumnCount() {
	                return columnNames.length;
	            }
	
	            public int getRowCount() {
	                return rows.size();
	            }
	
	            public String getColumnName(int col) {
	                return columnNames[col];
	            }
	
	           
	            public Object getValueAt(int row, int col) {
	                if (col == 1 && ((File)rows.get(row)).getParent() != null)
	                {
	                    return ((File)rows.get(row)).getParent();
	                }
	                else
	                {
	                    return rows.get(row);
	                }
	            }
	
	            /* JTable uses this method to determine the default renderer/
	             * editor for each cell.
	             */
	            public Class getColumnClass(int c) {
	                return getValueAt(0, c).getClass();
	            }
	            
	            public void setValueAt(Object value, int row, int column) {
	            	int nIndex = Collections.binarySearch(rows, value,
		                                    						  new FileCompare(0, true));
		            if( nIndex < 0 )
		            	nIndex = -nIndex - 1;
		            
		            rows.add( nIndex, value );
					
		            fireTableRowsUpdated(nIndex, row);
	            }
				
				
				class TableHeaderRenderer extends DefaultTableCellRenderer
				    implements TableCellRenderer
				{
				    private ImageIcon ascendingIcon = null;
				    private ImageIcon descendingIcon = null;
				    
				    TableHeaderRenderer() 
				    {
				    	ascendingIcon = InstallGUI.getImageIcon(headerRendererStrings[1]);
				    	descendingIcon = InstallGUI.getImageIcon(headerRendererStrings[2]);
				    	
				    }

				    public Component getTableCellRendererComponent(JTable table, Object value,
				        boolean isSelected, boolean hasFocus, int row,
				        int column)
				    {
				        if (table != null)
				        {
				            JTableHeader tableHeader = table.getTableHeader();
				            if (tableHeader != null)
				            {
				                setForeground(tableHeader.getForeground());
				                setBackground(tableHeader.getBackground());
				                setFont(tableHeader.getFont());
				            }
				        }

				        setText((value == null) ? "" : value.toString());
				        setBorder(UIManager.getBorder(headerRendererStrings[0]));
				        setHorizontalAlignment(SwingConstants.CENTER);
				        setHorizontalTextPosition(SwingConstants.LEFT);

				        if(sortColumn == column)
						{
							if(sortAscending)
							{
						        setIcon(ascendingIcon);
							}
							else
							{
						        setIcon(descendingIcon);
							}
						} 
						else
						{
							
						    setIcon(null);
						}
				        
				        
				        return this;
				    }
				}
				
				class ColumnListener extends MouseAdapter
			    {
			        protected JTable table;

			        public ColumnListener(JTable t)
			        {
			            table = t;
			        }

			        public void mouseClicked(MouseEvent e)
			        {
			            TableColumnModel colModel = table.getColumnModel();
			            int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			            int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

			            if (modelIndex < 0)
			                return;

			            
						if (sortColumn == modelIndex)
						{ 
							sortAscending = !sortAscending;
			            }
			            else
			            {
						    sortColumn = modelIndex;
						}

			            
			            for (int i = 0; i < columnNames.length; i++)
			            {
			                TableColumn column = colModel.getColumn(i);
			                column.setHeaderValue( getColumnName( column.getModelIndex() ) );
				        }

			            table.getTableHeader().repaint();

			            Collections.sort(rows, new FileCompare(modelIndex, sortAscending));

			            table.tableChanged(new TableModelEvent(SourcesTableModel.this));
			            table.repaint();
			        }
			    }
	            
				} //END of SourcesTableModel
	
		    } //END of ValidSources class



	private void basicButtonClicked() {
		
		if (fileChooser == null) {
			
			fileChooser = new JFileChooser();
			fileChooser.setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize ));
			
			Component[] comps = fileChooser.getComponents();
			for(int i=0; i < comps.length; i++) {
					comps[i].setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize ));
			}

			fileChooser.addPropertyChangeListener(this);
			
			fileChooser.setApproveButtonText(StringDecoder.decode(strings[99]));
			fileChooser.setApproveButtonMnemonic('S');
			fileChooser.setApproveButtonToolTipText(StringDecoder.decode(strings[103]));
			fileChooser.setDialogTitle(StringDecoder.decode(strings[104]));
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			
			File startScope = instance.dirChooser.getCurrentDirectory();
			if (null != startScope) {
			    fileChooser.setCurrentDirectory(startScope);
			}
	
			final JButton findSelectedBtn = new JButton(strings[105]);
			findSelectedBtn.setMnemonic(KeyEvent.VK_A);
			findSelectedBtn.setActionCommand(strings[100]);
			findSelectedBtn.addActionListener(this);
			findSelectedBtn.setToolTipText(StringDecoder.decode(strings[102]));
			findSelectedBtn.setCursor(Cursor.getDefaultCursor());
			findSelectedBtn.setBorderPainted(true);
			findSelectedBtn.setFocusPainted(true);			
	
			JPanel btn = new JPanel(new BorderLayout());
			btn.setBackground(Color.white);
			btn.add(findSelectedBtn, strings[101]);

			fileChooser.setAccessory(btn);
		}
	
		if (fileChooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION) {
			selectedFile = fileChooser.getSelectedFile();
		}
	}

	// a root has no parent and is sorted as an empty path
	private static String parentPath(File f) {
		String parent = f.getParent();
		return (parent == null) ? "" : parent;
	}

}
