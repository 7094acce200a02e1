package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.ExitHandler;
import com.raltetor.install.controlpanel.engine.EngineSession;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.Messages;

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

public class CPSourceBrowserChooser extends JDialog 
                       implements PropertyChangeListener, 
                                  ActionListener, 
				                  ItemListener,
						          FindProgressCallback,
                                  PopupMenuListener  {
	private JFileChooser fileChooser = null;
	private TreeDirChooser dirChooser = null;		
	private CPPushButton findButton     = null;
	private CPPushButton stopButton     = null;
	private CPPushButton selectButton   = null;
	private JLabel countLabel           = null;
	private JLabel progressLabel        = null;
	private JLabel currentDirLabel      = null;
	private JLabel pathLabel            = null;
	private JEditorPane infoPane		= null;
	private ValidSources validSources   = null;
	private JSplitPane topSplitPane     = null;
	private JSplitPane mainSplitPane    = null;

	public static File selectedFile	= null;
    private static CPSourceBrowserChooser instance = null;
    private File pendingSelection = null;
    private boolean versionWarningShown = false;
	
	private boolean stopRequested = false;
	private boolean recursive = false;
	private Thread searchThread = null;
	private int scannedCount = 0;
	private int matchCount = 0;
	private int maxResults  = 500;

    private String emptyHelpText = strings[42] + Messages.get(strings[32]) + strings[29];
    private String noSourcesText = strings[76] + Messages.get(strings[75]) + strings[79] + Messages.get(strings[37]) + strings[58];

    private String defaultProgressText = strings[20] + Messages.get(strings[23]);

    private static final String[] strings = decode(new int[] {25, 55, 87, 47, 23},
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
    );	    
    
	static {
		selectedFile = null;
		instance = null;
		minWidth = 640;
		minHeight = 450;
	}
	
	public static void createChooser(String path) {
		instance = new CPSourceBrowserChooser(InstallGUI.getApp());
		instance.setStartSource(new File(path));
		instance.dirChooser.addPropertyChangeListener(instance);
		instance.removeChooserComponents(instance.dirChooser.getComponents());
		instance.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				instance.doStop();
			}
		});
	}
	public static synchronized void showChooser() {	
		instance.searchCurrentDir(instance.dirChooser.getCurrentDirectory());
		instance.setVisible(true);	
	}

	public void setStartSource(File f) {
        pendingSelection = f;
        SourceFileFilter sff = new SourceFileFilter();
        boolean matches = false;
		try {
            matches = sff.accept(f, null);
        } catch (InterruptedException ie) {
            matches = false;
        }
        if (matches) {
            dirChooser.setCurrentDirectory(f.getParentFile());
            dirChooser.OpenDirectory(f, false);
        } else {
            dirChooser.setCurrentDirectory(f);
            if (f.isDirectory()) {
                dirChooser.OpenDirectory(f, true);
            } else {
               dirChooser.OpenDirectory(f, false);
            }
		}
	}
	
	private static int minWidth;
	private static int minHeight;
    
    private void resized() {
      	int width  = getWidth();
		int height = getHeight();
		boolean set_size  = false;
        
       	if (width  < minWidth ) {set_size = true; width  = minWidth;}
        if (height < minHeight) {set_size = true; height = minHeight;}
            
        if (set_size) {
            setSize(width, height);
            
          	topSplitPane.resetToPreferredSizes();
          	mainSplitPane.resetToPreferredSizes();
       
            topSplitPane.setDividerLocation(100);
			mainSplitPane.setDividerLocation(200);
       }
       
       // stretch the second results column over the rest of the viewport and keep the header table in step
       int panelwidth    = validSources.tableScroller.getViewport().getWidth();
       int sourcecolwidth = validSources.table.getColumnModel().getColumn(0).getWidth();
       validSources.table.getColumnModel().getColumn(1).setPreferredWidth(panelwidth - sourcecolwidth);

       validSources.header.getColumnModel().getColumn(0).setWidth(sourcecolwidth);
       validSources.header.getColumnModel().getColumn(1).setWidth(panelwidth - sourcecolwidth);
	}
	
	private CPSourceBrowserChooser(Frame f) {
		super(f, Messages.get(strings[57]), true);
    	this.addComponentListener(new ComponentAdapter() {
    		public void componentResized(ComponentEvent e) {
    		    resized();
        	}
    	});		

		//----------------- Left side of window -------------------
		Font bigfont = new Font(Install.fontName, Font.BOLD, Install.fontSize);
		dirChooser = new TreeDirChooser();
		dirChooser.setFont(bigfont);
		Component[] comps = dirChooser.getComponents();
		for (int c = 0; c < comps.length; c++) comps[c].setFont(bigfont);
		dirChooser.tree.setToolTipText(Messages.get(strings[78]));
		
		JPanel chooserPanel = new JPanel(new BorderLayout());
		chooserPanel.setBackground(Color.white);
			
		chooserPanel.add(dirChooser, strings[74]);
			
		final JLabel dlabel = new JLabel(strings[67] + Messages.get(strings[49]));
		dlabel.setOpaque(false);
		dlabel.setBorder(new EmptyBorder(5, 10, 5, 0));
			
		JPanel dirPanel = new JPanel(new BorderLayout());
		dirPanel.add(dlabel, strings[28]);
		dirPanel.add(chooserPanel, strings[65]);

		//----------------- Right side of window -------------------		
		validSources = new ValidSources();
		validSources.setDoubleBuffered(true);
		validSources.table.setToolTipText(Messages.get(strings[50]));
		validSources.table.setCursor(Cursor.getDefaultCursor());
		
		progressLabel = new JLabel("");
		progressLabel.setToolTipText(Messages.get(strings[48]));
		
		countLabel = new JLabel("");
		countLabel.setToolTipText(Messages.get(strings[56]));
		Font fc = countLabel.getFont();
		countLabel.setFont( new Font(fc.getFontName(), Font.PLAIN, fc.getSize()) );
		
		currentDirLabel = new JLabel("");
		currentDirLabel.setToolTipText(Messages.get(strings[59]));
		Font fcdl = currentDirLabel.getFont();
		currentDirLabel.setFont( new Font(fcdl.getFontName(), Font.PLAIN, fcdl.getSize()) );
		
		JPanel statusPanel = new JPanel(new BorderLayout());
		statusPanel.setBackground(Color.white);
		
		statusPanel.add(progressLabel, strings[81]);
		statusPanel.add(countLabel, strings[22]);
		
		JPanel rpanel = new JPanel(new BorderLayout());
		rpanel.setBackground(Color.white);		
		rpanel.setBorder(new EmptyBorder(10, 10, 15, 10));
		rpanel.add(new JLabel(" "), strings[40]);
		rpanel.add(statusPanel, strings[52]);
		rpanel.add(currentDirLabel, strings[27]);
			
		findButton = new CPPushButton(strings[47]);
		findButton.setOpaque(false);
		findButton.setMnemonic(KeyEvent.VK_F);
		findButton.setActionCommand(strings[21]);
		findButton.addActionListener(this);
		findButton.setToolTipText(Messages.get(strings[80]));
		findButton.setEnabled(true);

		stopButton = new CPPushButton(strings[33]);
		stopButton.setMnemonic(KeyEvent.VK_T);
		stopButton.setActionCommand(strings[60]);
		stopButton.addActionListener(this);
		stopButton.setToolTipText(Messages.get(strings[43]));
		stopButton.setCursor(Cursor.getDefaultCursor());
		stopButton.setEnabled(false);

		JPanel panel = new JPanel(new FlowLayout());
		panel.setBackground(Color.white);
		panel.add(findButton);
		panel.add(stopButton);
		
		JPanel fpanel = new JPanel(new BorderLayout());
		fpanel.setBorder(new EmptyBorder(0, 0, 10, 0));
		fpanel.setBackground(Color.white);
		fpanel.add(panel, strings[45]);

		JPanel vpanel = new JPanel(new BorderLayout());
		vpanel.add(validSources, strings[34]);
		vpanel.setMinimumSize(new Dimension(200, 150));
		vpanel.add(rpanel, strings[51]);

		chooserPanel.add(fpanel, strings[30]);
		
		//----------------- Top of window -------------------		
		topSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, dirPanel, vpanel);
		topSplitPane.setDividerLocation(375);
		topSplitPane.setPreferredSize(new Dimension(650, 300));
		vpanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
			    resized();
			    }
		});		
		dirChooser.setMinimumSize(new Dimension(200, 150));
		
		//----------------- Bottom of window -------------------
		selectButton = new CPPushButton(strings[24]);
		selectButton.setMnemonic(KeyEvent.VK_S);
		selectButton.setActionCommand(strings[39]);
		selectButton.addActionListener(this);
		selectButton.setToolTipText(Messages.get(strings[46]));
		selectButton.setCursor(Cursor.getDefaultCursor());
		selectButton.setEnabled(false);
		
		CPPushButton cancelButton = new CPPushButton(strings[72]);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setActionCommand(strings[64]);
		cancelButton.addActionListener(this);
		cancelButton.setToolTipText(Messages.get(strings[66]));
		cancelButton.setCursor(Cursor.getDefaultCursor());
		
		CPPushButton helpButton = new CPPushButton(strings[38]);
		helpButton.setMnemonic(KeyEvent.VK_H);
		helpButton.setActionCommand(strings[53]);
		helpButton.addActionListener(this);
		helpButton.setToolTipText(Messages.get(strings[61]));
		helpButton.setCursor(Cursor.getDefaultCursor());
		
		panel = new JPanel(new FlowLayout());
		panel.setBackground(Color.white);
		panel.add(selectButton);
		panel.add(cancelButton);      	
		panel.add(helpButton);

		JPanel fillPanel = new JPanel(new BorderLayout());
		fillPanel.setBackground(Color.white);
		fillPanel.add(panel, strings[62]);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
		bottomPanel.setBackground(Color.white);
		bottomPanel.add(fillPanel, strings[19]);
		
		CPPushButton closeButton = new CPPushButton(strings[63]);
		closeButton.setMnemonic(KeyEvent.VK_B);
		closeButton.setActionCommand(strings[35]);
		closeButton.addActionListener(this);
		closeButton.setToolTipText(Messages.get(strings[69]));
		closeButton.setCursor(Cursor.getDefaultCursor());

		panel = new JPanel(new FlowLayout());
		panel.setBackground(Color.white);
		panel.add(closeButton);
		bottomPanel.add(panel, strings[25]);


		fillPanel = new JPanel(new BorderLayout());
		fillPanel.setBackground(Color.white);
		fillPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(0, 0, 10, 0)));
		fillPanel.add(bottomPanel, strings[77]);
		
       	pathLabel = new JLabel(Messages.get(strings[26]));
        pathLabel.setOpaque(true);
        pathLabel.setBackground(Color.white);
        pathLabel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), 
        									   new EmptyBorder(10, 10, 10, 0)));
        fillPanel.add(pathLabel, strings[54]);
			
		//---------------- Info area -------------------
		infoPane = new JEditorPane();
     	infoPane.setContentType(strings[73]);
		infoPane.setOpaque(true);
		infoPane.setEditable(false);
		infoPane.setText(emptyHelpText);
		infoPane.setToolTipText(Messages.get(strings[70]));
		infoPane.setBackground(InstallGUI.infoBackground);
		infoPane.setMargin(new Insets(10, 10, 10, 10));
		infoPane.setCaretPosition(0);
		infoPane.setCursor(null);

		// keep the scroll pane and its scrollbars out of keyboard focus
		JScrollPane scrollPane = new JScrollPane(infoPane);
        scrollPane.setFocusable(false);
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        scrollPane.getHorizontalScrollBar().setName(new String(strings[68]));
        scrollPane.getVerticalScrollBar().setName(new String(strings[31]));
        
        scrollPane.getViewport().setOpaque(false);
            
        scrollPane.setOpaque(false);

		JLabel infoLabel = new JLabel(Messages.get(strings[44]));
		infoLabel.setBorder(new EmptyBorder(5, 10, 5, 0));

		JPanel ipanel = new JPanel(new BorderLayout());
        ipanel.setOpaque(false);
		ipanel.setBackground(Color.white);
		ipanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		ipanel.add(infoLabel, strings[71]);
		ipanel.add(scrollPane, strings[41]);

		//-------------- Main panel ------------------
		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topSplitPane, ipanel);
        mainSplitPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		mainSplitPane.setDividerLocation(300);
		mainSplitPane.setPreferredSize(new Dimension(750, 485));
		mainSplitPane.setOneTouchExpandable(true);
				
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
        									   new EmptyBorder(4, 4, 4, 4)));				
		mainPanel.add(mainSplitPane, strings[55]);
		mainPanel.add(fillPanel, strings[36]);   

		int p2i_border = 50;
		Rectangle frame = InstallGUI.getApp().getBounds();
		getContentPane().add(mainPanel, strings[18]);
        setPreferredSize(new Dimension(frame.width - p2i_border, frame.height - p2i_border));
        pack();
        Point start = new Point();
		start.x = frame.x + (frame.width/2 - this.getSize().width/2);
		if ( start.x < 0 ) start.x = 0;
		start.y = frame.y + (frame.height/2 - this.getSize().height/2);
		if ( start.y < 0 ) start.y = 0;
		setLocation(start);
	}

	// keeps the combo box size while its popup is shown
	boolean popupCanceled = false;
	int popupWidth        = 0;

	private void removeChooserComponents(Component[] comps) {
		for (int x = 0; x < comps.length; x++) {
			if (comps[x] instanceof JPanel) {
				JPanel p = (JPanel)comps[x];
				if (p.getLayout() instanceof BoxLayout) {
					if (((Container)comps[x]).getComponentCount() < 4) comps[x].setVisible(false);
				}
			}
			if (comps[x] instanceof JComboBox) {
				JComboBox jcb = (JComboBox)comps[x];
				jcb.addPopupMenuListener(this);
			}
			if (comps[x] instanceof Container) removeChooserComponents(((Container)comps[x]).getComponents());
		}
	}
	
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		popupCanceled = false;
		popupWidth = 0;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    	JComboBox jcb = (JComboBox)e.getSource();
    	if (popupWidth == 0) popupWidth = jcb.getWidth();
    	jcb.setSize(450, jcb.getHeight());	// widen the box while the popup opens
    	if (!popupCanceled) jcb.firePopupMenuCanceled();
    	popupCanceled = false;
    	jcb.setSize(popupWidth, jcb.getHeight());	// resize back to what it was.

	}
	
	public void popupMenuCanceled(PopupMenuEvent e) {
    	JComboBox jcb = (JComboBox)e.getSource();
		popupCanceled = true;
		jcb.showPopup();
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(strings[5])) {
			doStop();
		}
		else if (e.getActionCommand().equals(strings[7])) {
			recursive = true;
			startSearch();
		}	
		else if (e.getActionCommand().equals(strings[6])) {
			doStop();
			selectedFile = null;
			setVisible(false);
		}		
		else if (e.getActionCommand().equals(strings[2])) {
			doSelect();
		}	
		else if (e.getActionCommand().equals(strings[3])) {
			CPMessageBroker.sendMessage( new CPHelpButtonMsg(strings[9], false));
		}

		else if (e.getActionCommand().equals(strings[8])) {
			setVisible(false);
			basicButtonClicked();
		}
		else if (e.getActionCommand().equals(strings[10])) {
			String currDirPath = System.getProperty(strings[4]);
			if(null != fileChooser) {
				File selected 	   = fileChooser.getSelectedFile();
				File currentDir    = fileChooser.getCurrentDirectory();
				if(null != selected) {
					currDirPath = selected.getPath();
				} else if(null != currentDir) {
					currDirPath = currentDir.getPath();
				}
				fileChooser.cancelSelection();
				fileChooser    = null;
			}
			// show the busy cursor while the chooser is built
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));			
			createChooser(currDirPath);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			
			showChooser(); // refresh the find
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

	public void propertyChange(PropertyChangeEvent ev) {

		String theProp = ev.getPropertyName();
		if(strings[82].equals(theProp)) {
			if(null == dirChooser)
				return;
			
			File newDir      = dirChooser.getCurrentDirectory();
			File selectedDir = dirChooser.getSelectedCanonicalFile();
			if(null != newDir && null != selectedDir) {
				// the comparison result is not used
				Install.samePath(newDir.getPath(), selectedDir.getPath());
			}
			
			if(!isRunning())
				clearValidSrcPanelInEDT();
			restart(newDir);
			return;
		}

		if(strings[83].equals(theProp)) {
			if(null == dirChooser)
				return;
			File selectedList = dirChooser.getSelectedCanonicalFile();
			if(null != selectedList)
				validSources.setSelected(selectedList);
		}
	}
	
	private synchronized void restart(File startat) {
		doStop();		
		try {
			while (isRunning()) {
				Thread.sleep(500);	
			}
			searchCurrentDir(startat);
			
		} catch (InterruptedException ie) {}
	}
	
	private void searchCurrentDir(File startat) {
		recursive = false;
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
			searchThread.setName(strings[1]);
		}
		if (searchThread != null) searchThread.start();
    }
    
    public boolean isRunning() {
    	if (searchThread == null) return false;
    	return searchThread.isAlive();
    } 
        
	private synchronized void doStop() {
		stopRequested = true;
	}
	
	private void doSelect() {
		doStop(); // stop the thread on its next iteration if it's running.
		selectedFile = dirChooser.getSelectedFile();
		setVisible(false); // hide without disposing
	}	
    
	private final Runnable searchTask = new Runnable() {
		private static final String[] strings = decode(new int[] {15, 94, 56, 90, 62}, "", "");

		public void run() {

			try {
				// new search, clear the results
				clearValidSrcPanelInEDT();
			
	        	File searchDir = dirChooser.getCurrentDirectory();
	            if (!(searchDir instanceof ShellFolder) || recursive) {
					SourceFileFilter ff = new SourceFileFilter();
					
					scannedCount++;
					if (ff.accept(searchDir, null)) {
						
						matchCount++;
						
						if (validSources != null) {
							appendValidSrcPanelInEDT(searchDir);
						}	
					}
					findFiles(searchDir, ff);		
			    	updateProgressTextInEDT(strings[1] + Messages.get(strings[0]), searchDir.getPath());
	            }
	            
			} catch (InterruptedException ie) {
				// search ended early
			} finally {
				repaintValidSrcScrollerInEDT();			
				enableBtnFindInEDT(true);	      	  			  
				recursive = false;
				searchThread = null;
			}
		}
	};
	
	private void findFiles(File dir, FindFilter filter) throws InterruptedException {
		File[] families = dir.listFiles();		
		if (families == null) return; // no permissions, not accessable
		for (int x = 0; x < families.length; x++) {

			scannedCount++;
			
			if (filter.accept(families[x], this)) {
				
				matchCount++;
				
				if (validSources != null) {
					appendValidSrcPanelInEDT(families[x]);					
				}
			}
			
			updateProgressTextInEDT(defaultProgressText, dir.getName()); 
			if (stopRequested) return;	
			
			Thread.sleep(0);

			// recurse into subdirectories when searching recursively
			if (safeIsDirectory(families[x])) {
				if (recursive) findFiles(families[x], filter);
			}
			
			if ((maxResults > 0) && (matchCount >= maxResults)) return;
		}
	}
	
	private class SourceFileFilter implements FindFilter {
		private static final String[] strings = decode(new int[] {98, 109, 104, 107, 91}, "", "", "", "", "");
				
		public SourceFileFilter() {
		}
		
		public String getDescription() {
			return Messages.get(strings[4]);
		}
		
		public boolean accept(File fFile, FindProgressCallback pcb) throws InterruptedException {
			String filename = fFile.getName().toUpperCase(Locale.ENGLISH);
			
			if (safeIsDirectory(fFile)) {
				String syncdir = fFile.getAbsolutePath()+File.separatorChar+strings[1];
				if (new File(syncdir).exists()) {
					String done = syncdir+File.separatorChar+strings[2];
					return (!new File(done).exists());
				}
				
				File[] inner = fFile.listFiles();		
				if (inner == null) return false; // no permissions, not accessable
				for (int x = 0; x < inner.length; x++) {
					
					if ((pcb != null) && (pcb.reportProgress(this, fFile, matchCount, scannedCount))) {
						return false;
					}
					
					Thread.sleep(0);
					
					if (safeIsDirectory(inner[x])) continue;
					if (inner[x].getName().toUpperCase(Locale.ENGLISH).endsWith(strings[0])) return true;
				}
				return false;				
			}

			if (filename.endsWith(strings[3])) {
				return true;
			}
			
			return Install.isArchiveSource(fFile);
		} // accept
	} // SourceFileFilter


	class ValidSources extends JPanel implements ListSelectionListener {

		protected SourcesTableModel tableModel     = null;
		protected JTable            table          = null;
		protected JScrollPane       tableScroller  = null;
		protected JPanel            cardPanel      = null;
		protected JTableHeader      header         = null;
		protected int               sortColumn     = 0;
		protected boolean           sortAscending  = true;
		private static final String[] strings = decode(new int[] {1, 32, 85, 44, 1},
			"", "", "", "", "", "", "", "", "", "", "", "");
		
	    public void valueChanged(ListSelectionEvent e) {

		    //Ignore extra messages.
	    	if (e.getValueIsAdjusting()) return;

		    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		    if (lsm.isSelectionEmpty()) return;
		    // Find out which indexes are selected.
		    displayFile(lsm.getMinSelectionIndex());
	    }
	
		ValidSources() {
			setLayout(new BorderLayout());
			MouseAdapter listMouseListener = new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {	
					// if the mouse didn't belong to one of our results, don't answer it.
					if (table.rowAtPoint(e.getPoint()) < 0) return;

					if (e.getClickCount() == 2) {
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
			table.getColumnModel().getColumn(0).setPreferredWidth(150);
			table.getColumnModel().getColumn(1).setPreferredWidth(100);

			table.setRowHeight(24);
			table.setGridColor(Color.lightGray);
			table.setDoubleBuffered(true);
			table.getSelectionModel().addListSelectionListener(this);
			table.addMouseListener(listMouseListener);

			JTableHeader header = table.getTableHeader();
			header.setDefaultRenderer(tableModel.new TableHeaderRenderer());
			((JLabel)header.getDefaultRenderer()).setPreferredSize(new Dimension(0,26));			
			header.addMouseListener(tableModel.new ColumnListener(table));
				
			tableScroller = new JScrollPane(table);
			tableScroller.setDoubleBuffered(true);
			tableScroller.getViewport().setBackground(Color.WHITE);

			cardPanel= new JPanel();
			cardPanel.setBackground(Color.white);
			cardPanel.setLayout(new CardLayout());
			cardPanel.add(tableScroller, strings[7]);
			
			JEditorPane noRepoPane = new JEditorPane();
	     	noRepoPane.setContentType(strings[2]);
			noRepoPane.setOpaque(true);
			noRepoPane.setEditable(false);
			noRepoPane.setText(noSourcesText);
			noRepoPane.setToolTipText(Messages.get(strings[3]));
			noRepoPane.setMargin(new Insets(10, 10, 10, 10));
			noRepoPane.setCaretPosition(0);
			
			JPanel tx = new JPanel(new BorderLayout());
			tx.setOpaque(false);
			tx.add(noRepoPane, strings[4]);
			JPanel tx2 = new JPanel();
			tx2.setLayout(new BorderLayout());
			tx2.setBackground(Color.white);
			tx2.setBorder(new LineBorder(Color.black));
			SourcesTableModel pseudoTableModel = new SourcesTableModel();
			JTable pseudoTable = new JTable(pseudoTableModel);
			pseudoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			pseudoTable.getColumnModel().getColumn(0).setWidth(150);
			pseudoTable.getColumnModel().getColumn(1).setWidth(100);
			pseudoTable.setGridColor(Color.lightGray);
			pseudoTable.setDoubleBuffered(true);
			this.header = pseudoTable.getTableHeader();
			this.header.setReorderingAllowed(false);
			this.header.setResizingAllowed(false);
			((JLabel)this.header.getDefaultRenderer()).setPreferredSize(new Dimension(0,26));
			tx2.add(this.header, strings[8]);
			tx2.add(tx, strings[6]);
			cardPanel.add(tx2, strings[9]);
			
			add(cardPanel, strings[5]);
		}

		private void displayFile(int index) {
			selectButton.setEnabled(true);
	        File file = (File)(tableModel.files.get(index));
	        loadReleases(file);
	        pathLabel.setText(file.getPath().replaceFirst(strings[11], strings[10]));
    	    pathLabel.setForeground(InstallGUI.textColor);
    	    dirChooser.removePropertyChangeListener(instance);
    	    dirChooser.setSelectedFile(null);
    	    dirChooser.setSelectedFile(file);
    	    dirChooser.invalidate();
    	    dirChooser.repaint();
    	    dirChooser.addPropertyChangeListener(instance);
		}

		public void append(File file) {

			if(null == file) return;

			tableModel.setValueAt(file, tableModel.files.size(), 0); // row = # items, col = 0
		}

		public void clear() {
			if(null == tableModel)  return;
		    tableModel.files.clear();
		    CardLayout layout = (CardLayout)(cardPanel.getLayout());
           	layout.show(cardPanel, strings[1]);
            invalidate();
            repaint();
		}

	    public boolean setSelected(File file) {
	    
    	    int selected_index = tableModel.files.indexOf(file);
        	if (selected_index >= 0) {
        	    table.getSelectionModel().setSelectionInterval(selected_index,selected_index);
        	    Rectangle r = table.getCellRect(selected_index, 0, true);
        	    table.scrollRectToVisible(r);
        	    return true;
        	}    
        	return false;
        } 

	    public void highlightFirst() {
	   	    if (tableModel.files.size() > 0) {
	   	        table.getSelectionModel().setSelectionInterval(0,0);
	   	        return;
	   	    }
	   	    
			// copy the results table's column widths to the header table
			int panelwidth = CPSourceBrowserChooser.this.validSources.table.getColumnModel().getColumn(0).getWidth();
			CPSourceBrowserChooser.this.validSources.header.getColumnModel().getColumn(0).setWidth(panelwidth);
			panelwidth = CPSourceBrowserChooser.this.validSources.table.getColumnModel().getColumn(1).getWidth();
			CPSourceBrowserChooser.this.validSources.header.getColumnModel().getColumn(1).setWidth(panelwidth);
	   	    
           	CardLayout layout = (CardLayout)(cardPanel.getLayout());
           	layout.show(cardPanel, strings[0]);
        } 
        
        public void redrawTable() {
  			tableModel.fireTableDataChanged();
        }
        
		class FindResultsCellRenderer extends JLabel implements TableCellRenderer {
			private ImageIcon icon = null;
            private static final String iconName = decode(new int[] {110, 86, 80, 43, 115}, "")[0];
		    
			FindResultsCellRenderer() {
				setOpaque(true);
				icon = InstallGUI.getImageIcon(iconName);
				setBorder(new EmptyBorder(1, 10, 1, 2));
				setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize));
				setIcon(icon);
			}
			
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// files show their name, strings are shown as they are
				
				if (value instanceof File) {
				    String name = ((File)value).getName();

				    
				    if (name.equals( ""     ) || name.equals( ""   )) {
					    setText(((File)value).getPath());    	
				    } else {
					    setText(name);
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
		}
	   	
		class FileCompare implements Comparator {

	    	protected int     column;
		    protected boolean ascending;

	    	public FileCompare(int column, boolean ascending) {
	            this.column    = column;
		    	this.ascending = ascending;
	    	}

	    	public int compare(Object one, Object two) {

	    		int result = -1;
			    if ((one instanceof File) && (two instanceof File)){
			    
			     	if (column == 0) {
			     	    if (Install.isCaseInsensitiveFs()) {
			  	        	result = ((File)one).getName().toUpperCase().compareTo(((File)two).getName().toUpperCase());
			     	    } else {
			  	        	result = ((File)one).getName().compareTo(((File)two).getName());
			     	    }
			     	}
			     	if (column == 1) {
			     	    if (Install.isCaseInsensitiveFs()) {
				    	    result = parentPath((File)one).toUpperCase().compareTo(parentPath((File)two).toUpperCase());
				    	} else {	
				    	    result = parentPath((File)one).compareTo(parentPath((File)two));
				    	}	
				   	}
		    	}
			
		    	if (!ascending) result = - result;
		    	return result;
	    	}
		}
	
		class SourcesTableModel extends AbstractTableModel {
		
        	private String[] columnNames = {

                Messages.get(strings[1]),
                Messages.get(strings[0])

        	};
            private static final String[] strings = decode(new int[] {123, 6, 113, 9, 53}, "", "");
        
	    	private ArrayList files = new ArrayList<>();
        
    	    public int getColumnCount() {
	        	return columnNames.length;
	    	}
        
    	    public int getRowCount() { 
	    		return files.size(); 
    		}
        
	    	public String getColumnName(int col) {
    			return columnNames[col]; 
		    }
        
	    	public Object getValueAt(int row, int col) {
	    		if (col == 1 && ((File)files.get(row)).getParent() != null ) return ((File)files.get(row)).getParent();
	       		return files.get(row); 
	    	}
    
    		public Class getColumnClass(int c) {return getValueAt(0,c).getClass();}

			public void setValueAt(Object value, int row, int col) {

			    int index = Collections.binarySearch(files, value, new FileCompare(0, true));
			    if (index < 0) index = -index - 1;
			    files.add(index, value);
			    fireTableRowsUpdated(index, row);
		    }
        
	        // header renderer section --------------------------------------------------------

	    	class TableHeaderRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
		        private ImageIcon ascendingIcon  = null;
		        private ImageIcon descendingIcon = null;
        
		        private static final String[] strings = decode(new int[] {111, 107, 96, 105, 89}, "", "", "");        
                
				TableHeaderRenderer() {
				    super();
					ascendingIcon  = InstallGUI.getImageIcon(strings[1]);
		    		descendingIcon = InstallGUI.getImageIcon(strings[0]);
				}

	            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

	      	        if (table != null) {
	      	            JTableHeader header = table.getTableHeader();
	      	            if (header != null) {
	      	                setForeground(header.getForeground());
	      	                setBackground(header.getBackground());
	      	                setFont(header.getFont());
	      	            }
	      	        }

                    setText((value == null) ? "" : value.toString());
                    setBorder(UIManager.getBorder(strings[2]));

		        	setHorizontalAlignment(SwingConstants.CENTER);
		        	setHorizontalTextPosition(SwingConstants.LEFT);
		
		        	if (sortColumn == column) {
		            	if (sortAscending) {
		                	setIcon(ascendingIcon);
		                	return this;
		            	}
		            	setIcon(descendingIcon);
		            	return this;
		        	}
	
		        	setIcon(null);
		        	return this;
		    	}
	    	}
        
        	class ColumnListener extends MouseAdapter {        
            	protected JTable table;
            
            	public ColumnListener(JTable table) {
                	this.table = table;
            	}
            
            	public void mouseClicked(MouseEvent e) {
                	TableColumnModel colModel = table.getColumnModel();
                	int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
                	int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

                	if (modelIndex < 0) {
                		return;
                	}
                
                	if (sortColumn == modelIndex) {
                	    sortAscending = !sortAscending;
            	    } else {
                	    sortColumn = modelIndex;
                	}

                	for (int i=0; i < columnNames.length; i++) {
                	    TableColumn column = colModel.getColumn(i);
                    	column.setHeaderValue(getColumnName(column.getModelIndex()));
                	}

                    table.getTableHeader().repaint();

                	Collections.sort(files, new FileCompare(modelIndex, sortAscending));
                	table.tableChanged(new TableModelEvent(SourcesTableModel.this));
                	table.repaint();        
		        }
	    	}
		}
	}

	private void basicButtonClicked() {

		if (fileChooser == null) {
		    	
		    	fileChooser  = new JFileChooser();	
		    	fileChooser.setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize));
		    	Component[] comps = fileChooser.getComponents();
		    	for (int c = 0; c < comps.length; c++) comps[c].setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize));
			 	
			 	fileChooser.addPropertyChangeListener(this);
		    	fileChooser.setApproveButtonText(Messages.get(strings[17]));
  	       		fileChooser.setApproveButtonMnemonic('S');
				fileChooser.setApproveButtonToolTipText(Messages.get(strings[16]));
				fileChooser.setDialogTitle(Messages.get(strings[11]));
				
				fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);				

                File defaultPath = instance.dirChooser.getCurrentDirectory();
				if(null != defaultPath)
	                fileChooser.setCurrentDirectory(defaultPath);

		    	JButton fileTypeFind = new JButton(strings[12]);
				fileTypeFind.setMnemonic(KeyEvent.VK_A);
				fileTypeFind.setActionCommand(strings[14]);
				fileTypeFind.addActionListener(this);
				fileTypeFind.setToolTipText(Messages.get(strings[15]));
				fileTypeFind.setCursor(Cursor.getDefaultCursor());
				fileTypeFind.setBorderPainted(true);
				fileTypeFind.setFocusPainted(true);

		    	JPanel panel = new JPanel(new BorderLayout());
				panel.setBackground(Color.white);
				panel.add(fileTypeFind, strings[13]);				
		
				fileChooser.setAccessory(panel);				
		 }
		 
		 if (fileChooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION) {
			selectedFile = fileChooser.getSelectedFile();
		 }
	}
	
	public boolean reportProgress(FindFilter filter, File currentDir, long matches, long scanned) {
		  return stopRequested;
	}
	
	// enables the find button (and disables the stop button) on the EDT
	private void enableBtnFindInEDT(final boolean bState) {
		SwingUtilities.invokeLater( new Runnable() {		
			public void run()  {
				  findButton.setEnabled(bState);
			      stopButton.setEnabled(!bState);
		          setCursor(Cursor.getDefaultCursor());
			}
		});
	}

	// resets the counters and clears the results panel on the EDT
	private void clearValidSrcPanelInEDT() {
	    matchCount = 0;
		scannedCount = 0;
		SwingUtilities.invokeLater( new Runnable() {		
				public void run() {
					selectButton.setEnabled(false);
					infoPane.setText(emptyHelpText);
					infoPane.setCaretPosition(0);
	        		pathLabel.setText(dirChooser.getCurrentDirectory().getPath());
					progressLabel.setText(" ");	
					countLabel.setText(" ");	
					currentDirLabel.setText(" ");	
					validSources.clear();
		        	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}		
				
		});
	}
	
	// appends a found source to the results panel on the EDT
	private void appendValidSrcPanelInEDT(final File fFile) {
		SwingUtilities.invokeLater( new Runnable() {		
				public void run() {
					validSources.append(fFile); 
					validSources.redrawTable();
					
					if (safeIsDirectory(fFile)) {
						dirChooser.goldenize(fFile); // mark it in the directory tree
					}
				}
		
		});
	}
	
	// repaints the results panel and selects an entry on the EDT
	private void repaintValidSrcScrollerInEDT() {
		SwingUtilities.invokeLater( new Runnable() {		
				public void run() {
					validSources.redrawTable();
					validSources.invalidate();
					validSources.repaint();
					
					if (instance.pendingSelection != null) {
                        if(!validSources.setSelected(instance.pendingSelection))
                            validSources.highlightFirst();
                            
                        instance.pendingSelection = null;    
                        return;
					}
					
					// Note: The following method will return gracefully if a directory is not found in the
					// list of Valid Sources.
        	        if (!validSources.setSelected(dirChooser.getCurrentDirectory()))
        	            validSources.highlightFirst();
				}
		});
	}
	
	// updates the progress label, count and current dir label on the EDT
	private void updateProgressTextInEDT(final String prefix, final String currDir) {
		SwingUtilities.invokeLater( new Runnable() {
		    private static final String[] strings = decode(new int[] {99, 39, 1, 95, 73}, "", "", "", "");
				public void run() {
					if ((matchCount > 0) || prefix.equals(defaultProgressText)) { // regular search display
						progressLabel.setText(prefix);
				    	countLabel.setText("" + matchCount + "" + scannedCount + strings[1] + Messages.get(strings[3]) + " ");
				    	currentDirLabel.setText(currDir);
				    } else { // nothing found yet
						progressLabel.setText(Messages.get(strings[2]));
				    	countLabel.setText(" " + Messages.get(strings[0]) + " "); 
				    	currentDirLabel.setText(new File(currDir).getName());				
	    			}
				}		
		});
	}
	
	/*
	 * Checks the given source and shows the content of its releases in the info pane.
	 */
	 private void loadReleases(File f) {
	     try  {   
            if (Install.isZipPath(f.getPath())) {
                // Just make sure we have a zip file. Throws an exception if we don't.
                new ZipFile(f.getPath()).close();
            }
 
	        if ( Install.isArchiveSource(f)) {
                infoPane.setText(strings[109] + Messages.get(strings[102]));
                infoPane.paintImmediately(infoPane.getBounds());
                    
                Install.archiveSize = Install.getArchiveSize(f.getPath());
                Install.contentSize = Install.getContentSize(f.getPath());

                if ((Install.archiveSize == -1) || (Install.contentSize == -1))  {
                    infoPane.setText(strings[113] + Messages.get(strings[89])+ strings[106] 
                                    + Messages.get(strings[98]));	     			    
                    selectButton.setEnabled(false); 
                    return;
                }

                if (Install.contentSize != 0) {
                    Install.readArchive(f.getPath());
                }
	   	    }

            String markerPath = f.getPath() + File.separatorChar + strings[103] + File.separatorChar + strings[99];
            if (new File(markerPath).exists()) {
                infoPane.setText(strings[90] + Messages.get(strings[114]) + strings[116] + Messages.get(strings[87]));
                return;
            }

	        EngineSession es = new EngineSession(f.getPath(), f.getCanonicalPath());
	        ENGLoadReleasesMsg m = 
	   		    	new ENGLoadReleasesMsg(es, true);
		    CPMessageBroker.sendMessage(m);
	        if(!m.isSuccess()) {
	            infoPane.setText(strings[84] + Messages.get(strings[117]) 
	            		    + strings[110] + Messages.get(strings[91]) + strings[111]
	            		    + Messages.get(strings[104]) + m.getErrorMsg());
            	selectButton.setEnabled(false); 
		        return;
	        }
	        	
		    int relCount = m.getRepository().getReleaseCount();
		    	
		    StringBuffer issues = new StringBuffer();
		    	
		    // installer older than the repository requires
		    String installIssMajor = m.getRepository().getRequiredVersion();
		    if (Install.getInfo().getVersion().compareTo(installIssMajor) < 0) {
		    	issues.append(strings[107] + MessageFormat.format(Messages.get(strings[115]), installIssMajor, Install.getInfo().getVersion()) + strings[93]);
		    	relCount = 0;
		    	if (! versionWarningShown) ExitHandler.setOutdated(true);
		    	versionWarningShown = true;
		    }
		    	
		    if (relCount > 1) issues.append(MessageFormat.format(Messages.get(strings[85]), Integer.valueOf(relCount)));
		    	
		    for(int r = 0; r < relCount; r++) {
		       	ENGLoadReleaseContentMsg lcm = 
		            		new ENGLoadReleaseContentMsg(m.getRepository().getRelease(r), true);
			    CPMessageBroker.sendMessage(lcm);
			    if(!lcm.isSuccess()) {
			    	issues.append(strings[105] +Messages.get(strings[95])+ strings[86] 
			            		    + Messages.get(strings[92]) + lcm.getErrorMsg());
	            } else {
	            	issues.append( m.getRepository().getRelease(r).getContent().describe(true,false));
	            }
	            if (r < relCount -1) {
	            	issues.append( strings[108] );
	            }
		    }
		        
		    infoPane.setText(issues.toString().replaceAll( strings[100], "") );
	 	 	infoPane.setCaretPosition(0);
	 	 	m.getRepository().cleanup();

	    } catch (Exception ex) {
   	    	  infoPane.setText(strings[96] + Messages.get(strings[97]) 
   	    	                  + strings[101] + Messages.get(strings[112]) 
   	    	                  + strings[94] + Messages.get(strings[88]) + ex.getMessage());
	          selectButton.setEnabled(false); 
		}
		
	 }
	

	private boolean safeIsDirectory(File dir) {
	    
	    // directories with this name ending are not treated as directories here
	    if (Install.isCaseInsensitiveFs()) {
	   		if(dir.getName().toUpperCase(Locale.ENGLISH).endsWith(strings[0])) return false;
	    }
		return dir.isDirectory();
	}

	// a root has no parent and is sorted as an empty path
	private static String parentPath(File f) {
		String parent = f.getParent();
		return (parent == null) ? "" : parent;
	}

	// turns the stored strings back into text by XOR-ing each char with the five-value key
	private static String[] decode(int[] key, String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int x = 0; x < encoded.length; x++) {
			char[] chars = encoded[x].toCharArray();
			for (int c = 0; c < chars.length; c++) {
				chars[c] = (char) (chars[c] ^ key[c % 5]);
			}
			decoded[x] = new String(chars).intern();
		}
		return decoded;
	}
}
