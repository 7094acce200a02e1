/*
 * Shows license agreement text in a read-only editor pane, with save and print buttons and
 * keyboard scrolling. The no-argument constructor loads a first page from a URL.
 * setSelectedProducts then builds a deduplicated list of license entries from the chosen products,
 * and each later isValidExitState call shows the next entry until the list runs out, so the screen
 * only reports a valid exit after the last one. Each entry's text comes from extractProductEula,
 * which reads it out of a zip archive taken from a plain file, a zip media package, a directory
 * archive or a remote URL, retrying remote failures after growing waits. All lookup and display
 * strings come from a static table that the static initializer fills at class load, and the static
 * titles are shared by every instance.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.TeeInputStream;
import com.raltetor.install.controlpanel.EditorPanePrinter;
import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.engine.ProductEntry;
import com.raltetor.install.controlpanel.engine.EngineConfig;
import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.NetUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class IPWLicenseAgreementCA extends ContentArea  {

	/**
	 * Static, so it is shared by all instances. The static initializer sets it first; each
	 * no-argument constructor, setBatchToolMode and showNextEula then overwrite it, and
	 * getScreenTitle returns whatever was written last.
	 */
	public static String screenTitle = null;
	public static String eulaTitle = null;

	/**
	 * Stays null when the message constructor is used, which is why getText and saveButtonClicked
	 * check it.
	 */
	private FocusJEditorPane eulaEditor = null;
	private JPanel editorPanel = null;
	private JLabel messageLabel = null;
	JScrollPane scrollPane = null;
	private JScrollBar verticalScrollBar = null;
	/**
	 * Created only in the no-argument constructor, so setBatchToolMode must not be called on an
	 * instance built with the message constructor.
	 */
	InstallGUI.MIPTextPane batchModeText = null;
	private boolean batchToolMode = false;

	/**
	 * True while entries from the last setSelectedProducts call remain unshown. isValidExitState
	 * reads it, and showNextEula clears it once the iterator runs out.
	 */
	private boolean hasMoreEulas = false;
	private Iterator eulaIterator = null;
	/**
	 * Starts at 1 for the page loaded from the URL and grows by one for each entry shown; with two
	 * entries it reaches 3 after both are displayed.
	 */
	private int eulaCount = 1;
	
    private CPPushButton saveButton = null;

	/**
	 * Built once in the static initializer and returned by getQALocator outside batch tool mode.
	 */
	private static String qaLocator;

	/**
	 * The no-argument constructor must have run first, because this writes to the batch mode text
	 * pane created there; it also replaces the shared screen title.
	 */
	public void setBatchToolMode (boolean inBatchMode) {
		batchToolMode = inBatchMode;
		
		if (batchToolMode) {
			batchModeText.setText(StringDecoder.decode(strings[38]));

		} else {
			batchModeText.setText(StringDecoder.decode(strings[37]));
		}
		
		screenTitle = StringDecoder.decode(strings[39]);

		title = screenTitle;
	}

	public void enableBTButtons() {
		// Replaces the default navigation configuration set by the constructor with the batch
		// variant; setSelectedProducts calls it in batch tool mode.
		navConfig = new ButtonNavArea.Configuration(3, 0, ButtonNavArea.BATCH_NAV);
	}


    // This code section defines a focus jeditor pane class for this
    // screen.
    public class FocusJEditorPane extends JEditorPane implements
                               FocusListener, HyperlinkListener {
		/**
		 * Editor pane that drives the enclosing screen's scroll pane from the keyboard, swaps the
		 * surrounding panel's border on focus changes and opens activated hyperlinks. Both borders
		 * stay null until the first focus gain.
		 */
		private Border unfocusedBorder = null;
		private Border focusedBorder = null;
		
		public FocusJEditorPane() {
			super();
			addFocusListener(this);
			addHyperlinkListener(this);

			setFont (new Font(Install.fontName, Font.PLAIN, Install.fontSize));
		}
	
		/**
		 * Page keys act only on key release and move the viewport by one visible height less 20
		 * pixels, so a strip of the previous page stays in view; for example, at y=500 with a 300
		 * pixel view, page up goes to 220. Arrow keys step the scroll bar by its block increment,
		 * home and end jump to the top or bottom, tab is not passed to the default handling, and
		 * every other key goes to the default handling.
		 */
		@Override
		protected void processKeyEvent(KeyEvent e) {
			try {
			    // See if the user hit the page up or page down key.  If they
			    // did use them to change the scroll postion by one page
			    // else see if they used the up or down arrow keys.  If they
			    // did use them to change the scroll postion by the block
			    // increment else handle all other key strokes.
			    switch (e.getKeyCode()) {
		                case KeyEvent.VK_PAGE_UP:
			            if (e.getID() == KeyEvent.KEY_RELEASED) {
					Rectangle currentClipView = 
						scrollPane.getViewport().getViewRect();
					Point currentPosition = 
						scrollPane.getViewport().getViewPosition();
					currentPosition.y = currentPosition.y - 
						currentClipView.height + 20;
					if (currentPosition.y < 0) {
			                    currentPosition.y = 0;
			                }
					scrollPane.getViewport().setViewPosition(currentPosition);
					scrollPane.revalidate();
			            }
                                    break;
		                case KeyEvent.VK_PAGE_DOWN:
			            if (e.getID() == KeyEvent.KEY_RELEASED) {
					Rectangle currentClipView = 
						scrollPane.getViewport().getViewRect();
					Point currentPosition = 
						scrollPane.getViewport().getViewPosition();

					currentPosition.y = currentPosition.y + 
						currentClipView.height - 20;
					// The bottom position is the pane height minus the visible height, never
					// negative. With a 1000 pixel pane and a 300 pixel view, bottom is 700, so a
					// page down from y=500 that would reach 780 stops at 700.
					int bottom = Math.max(0, getHeight() - currentClipView.height);
					if (currentPosition.y >= bottom)
						currentPosition.y = bottom;
					scrollPane.getViewport().setViewPosition(currentPosition);
					scrollPane.revalidate();
			            }
                                    break;
                	        case KeyEvent.VK_UP:
					verticalScrollBar.setValue(verticalScrollBar.getValue() - 
						verticalScrollBar.getBlockIncrement());
                                    break;
                        	case KeyEvent.VK_DOWN:
					verticalScrollBar.setValue(verticalScrollBar.getValue() + 
						verticalScrollBar.getBlockIncrement());
                                    break;
				case KeyEvent.VK_HOME:
					Point currentPosition = 
						scrollPane.getViewport().getViewPosition();
					currentPosition.y = 0;
					scrollPane.getViewport().setViewPosition(currentPosition);
					scrollPane.revalidate();
                                    break;
				case KeyEvent.VK_END:
					currentPosition = 
						scrollPane.getViewport().getViewPosition();
					// Uses the viewport extent instead of the view rectangle, but clamps the same
					// way as page down: a pane no taller than the view gives 0.
					int bottom = Math.max(0, getHeight() - scrollPane.getViewport().getExtentSize().height);
					currentPosition.y = bottom;
					scrollPane.getViewport().setViewPosition(currentPosition);
					scrollPane.revalidate();
                                    break;
		                case KeyEvent.VK_TAB:
			            break;
			        default:
		                    super.processKeyEvent(e);
			    }
			} catch (SecurityException se) {
				throw se;
			}
		}
	
		@Override
		public void focusGained(FocusEvent fe) {
			try {
		            // Captures the panel's current border only on the first focus gain and builds
		            // the focused border once; focusLost restores that captured border.
		            if (unfocusedBorder == null) {
					unfocusedBorder = editorPanel.getBorder();
					focusedBorder = new CompoundBorder(new LineBorder(InstallGUI.focusBorderColor, 1, true),
			                                              new EmptyBorder (5, 5, 5, 5));
			    }
			} catch (SecurityException se) {
				throw se;
			}
	
			editorPanel.setBorder(focusedBorder);
		}
	
		@Override
		public void focusLost(FocusEvent fe) {
			editorPanel.setBorder(unfocusedBorder);
		}

		@Override
		public void hyperlinkUpdate(HyperlinkEvent he) {
		     
		    // Only activation opens the link; entered and exited events are ignored. The link's
		    // description text is passed on as it stands, and failures are printed rather than
		    // reaching Swing.
		    if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
                    Install.openLink(he.getDescription());
			} catch (Exception e) {
			    e.printStackTrace();
			}
		    }
		}

		// paint method
		@Override
		protected void paintComponent(Graphics g) {
			// Security exceptions raised while painting are discarded, so they do not propagate
			// out of the paint call; printComponent below does the same.
			try {
			super.paintComponent(g);
			} catch (SecurityException se) {}
		}

		// print method
		@Override
		protected void printComponent(Graphics g) {
			try {
			super.printComponent(g);
			} catch (SecurityException se) {}
		}
	}
    
	// Returns the EULA pointed by the product and EULA label passed in.
	public static String extractProductEula(String eulaLabel) {
	    // Returns null when no location holds the entry. With a media package list, it tries each
	    // package under the media path in order and stops at the first one that yields text; for
	    // example, media path /m with packages a and b tries /m/a, then /m/b. With no list, it
	    // searches the media path itself.
	    String eulaTxt = null;
	    
	    // Check to see if we are installing a mass volume multi media package or
	    // regular single one.
	    String mediaPath = AppSettings.getInstance().getMediaPath();
	    String [] mediaPaths = AppSettings.getInstance().getMediaPackages();

	    if (null != mediaPaths && mediaPaths.length > 0) {
	    
			// Multiple media so need see need to roam all possible media packages.
			for (int i = 0 ; i < mediaPaths.length ; i++) {
			    String completeMediaPath = mediaPath + 
				File.separator + AppSettings.getInstance().getMediaPackages()[i];
			    eulaTxt = findProductEula(completeMediaPath, eulaLabel);
			    if (null != eulaTxt) {
                    return eulaTxt;
                }
		    }
		} else {
			eulaTxt = findProductEula(mediaPath, eulaLabel);
		}
	    
	    return eulaTxt;
	}
	
	// Returns the EULA pointed by the product and EULA label passed in.
	private static String findProductEula(String mediaPath, String eulaLabel) {
	    String eulaFileName = strings[29];
	    InputStream eulaInputStream = null;
	    ZipInputStream zis = null;
	    String regEulaTxt = null;
	    boolean isZip = false;
	    boolean isDirectory = false;
	    // With three retries, a remote failure allows up to four attempts; the waits between them
	    // are 10, 20 and 30 seconds, and the fourth failure shows an error dialog and returns
	    // null.
	    int maxRetries = 3;
	    int retries = maxRetries;


	    // see if current media package is a zip.
	    isZip = Install.isZipFile(mediaPath);

	    // test for normal case non-zip directory
	    isDirectory = Install.isDirectory(new File(mediaPath));

	    // Each pass ends with a break, a return or, for remote media, a continue after a wait; the
	    // finally block closes the streams on each of these exits, including returns from inside
	    // the try.
	    while (true) {
	    	try {
	    	    
	    	    // Normal case: this is a normal directory.
	    	    File f = new File(mediaPath, 
            		strings[35] + eulaFileName);
	    	    // A directory with that name counts as not found and returns null without trying
	    	    // the other sources.
	    	    if (f.exists()) {
	                if (f.isFile()) {
	        			eulaInputStream = new FileInputStream(f);
	        		} else {
	        			return null;
	        		}
	                
	    	    // Case when the media package is a zip.
	    	    } else if (isZip) {
	    		String zipName = mediaPath;
	    		ZipFile zipFile = new ZipFile(zipName);
	    		String eulaZipEntryName = null;
	    		Enumeration entries = zipFile.entries();
	    		// Takes the first entry whose name ends with the license file name, so if the
	    		// archive holds several matches, the one the listing yields first is used.
	    		while (entries.hasMoreElements()) {
	    		    String e = entries.nextElement().toString();
	    		    if (e.endsWith(eulaFileName)) {
	    			eulaZipEntryName = e;
	    			break;
	    		    }
	    		}
	    		if (eulaZipEntryName == null)
	    		    return null;
	    		ZipEntry eulaZipEntry = zipFile.getEntry(eulaZipEntryName);

	    		eulaInputStream = zipFile.getInputStream(eulaZipEntry);

	    	    } else if (isDirectory) {
	    			// The directory case looks the entry up by name suffix, then opens a stream on
	    			// the media path and advances it by the entry's size.
	    			long eulaZipEntryPOS = 0;
	    			long eulaZipEntrySize = 0;
	    			
	    			ArchiveEntry eulaEntry = ArchiveEntry.findByNameSuffix(eulaFileName);
	    			if (eulaEntry == null)
	    			    return null;
	    			eulaZipEntrySize = eulaEntry.getSize();
	    			eulaInputStream = new FileInputStream (
		    			new File(mediaPath));
		            
	    			// Skip ahead until the remaining count is used up or nothing more can be skipped.
	    			long bytesSkipped = 0, checksum = eulaZipEntrySize; 
	    			// Skips until the remaining count reaches zero: with a size of 1000 and skips
	    			// of 600 then 400, the count goes 1000, 400, 0. If a skip returns zero or
	    			// less, both values are zeroed and the loop condition then ends the loop.
	    			do {
		    			bytesSkipped = eulaInputStream.skip(checksum);
		    			if (bytesSkipped <= 0) {
			            	checksum = 0; bytesSkipped = 0;
			            	continue;
			            }
		    			checksum = checksum - bytesSkipped;
		    			bytesSkipped = 0;
	    			} while (checksum != bytesSkipped);
	    	    } else {
	    			// Remote lookup is attempted only when remote media is enabled; otherwise no
	    			// source is left and null is returned.
	    			if (!AppSettings.remoteMedia)
	    			    return null;
	    	
	    			try {
	                // Non-local media gets a prefix from the string table. Backslashes become
	                // forward slashes before encoding, so Windows-style separators form a URL
	                // path.
	                String url = (AppSettings.getInstance().isLocalMedia()?"":strings[31]) +
	                    mediaPath + File.separator + strings[25]
	                                              + File.separator + eulaFileName;
	                URL downloadURL = new URL(NetUtil.encodeUrl(url.replace('\\', '/')));
	    	        
	    			// Create the zip file for the batch tool on the client provided the cache is
	    			// set.
	    			FileOutputStream fos = null;
	    			// With caching on, a copy is written to a subdirectory of the cache directory,
	    			// and its parent directories are created as needed.
	    			if (AppSettings.cacheEnabled) {
	    			    String batchToolDir = 
	    				AppSettings.getInstance().getCacheDir() + File.separator + strings[30];
	    			    File f1 = new File(batchToolDir + File.separator + eulaFileName);
	    			    File parentDir = f1.getParentFile();
	    			    parentDir.mkdirs();
	    			    fos = new FileOutputStream(f1);
	    			}
	    			
	    			InputStream is = null;
	    			URLConnection connection = null;
	    			// File URLs are read directly; other URLs go through a connection so that a
	    			// request header can be set first.
	    			if (NetUtil.isFileUrl(downloadURL.toString())) {
	                    is = downloadURL.openStream();
	                } else {
	                    connection = downloadURL.openConnection();
	                    connection.setRequestProperty(strings[32], NetUtil.getRequestHeaderValue());
	                    is = connection.getInputStream();
	                }
	    	        
	    	        // With caching on, the whole download is read through a tee that also writes
	    	        // the cache file, then replayed from memory, so the remote stream is fully
	    	        // read before unzipping starts.
	    	        if (AppSettings.cacheEnabled) {
	                
	        		ByteArrayOutputStream os = new ByteArrayOutputStream();
	        		
	        		// Use a bufferend I/O stream.
	        		BufferedInputStream bis =
	        			new BufferedInputStream(new TeeInputStream(is, fos));
	        		
	        	        // Download and save a copy on client disk.
	        	        byte[] b = new byte[4096];
	        	        int len = 0;
	        	        while ( (len = bis.read(b)) != -1){
	        	            os.write(b, 0, len);
	        	        }
	    
	        	        // Clean up
	        	        eulaInputStream = new ByteArrayInputStream(os.toByteArray());
	        	        bis.close();
	    	        } else {
	    		    eulaInputStream = new TeeInputStream(is, fos);
	    		}
	    	    
	    		} catch (Exception e) {
	    		    // Any failure while building the URL or downloading returns null at once,
	    		    // without going through the retry loop.
	    		    return null;
	    		}
	    	}

		    // At this point it does not matter whether we had to retrieve the EULA from 
	    	// somewhere else. We've got a stream to the zipped eula and can dig off it.
	    	String entryName = null;
	    	String entryTxt = null;
	    	// From here on, every source is handled the same way: the stream is read as a zip
	    	// archive through a 64 KB buffer.
	    	zis = new ZipInputStream(new BufferedInputStream(
	    		eulaInputStream, 65536));

	    	ZipEntry fileEntry = zis.getNextEntry();
	    	while (fileEntry != null) {
	    		entryTxt = fileEntry.toString();
	    		// Matching is by suffix against the label, so the first entry whose name ends with
	    		// it wins.
	    		if ( entryTxt.endsWith(eulaLabel) ) {
	    			break;
	    		}
	    		
			    if (AppSettings.remoteMedia) {
					fileEntry.getCrc();
					fileEntry.getCompressedSize();
					fileEntry.getName();
			    }
	    		fileEntry = zis.getNextEntry();
	    	}
	    	
	    	// Reaching the end of the archive without a match returns null.
	    	if (null == fileEntry) {
	    		return null;
	    	}

	    	// The charset name comes from the string table; the entry is read in 2048-character
	    	// chunks until the end of the stream.
	    	InputStreamReader fileReader = new InputStreamReader(zis, strings[27]);
	    	BufferedReader bufferedReader = new BufferedReader(fileReader);
	    	StringBuffer fileBuffer = new StringBuffer();
        	char[] inputChunk = new char[2048];
        	int inputBytes;
        	while ( (inputBytes = bufferedReader.read(inputChunk, 0, 2048)) != -1 ) {
        		fileBuffer.append(inputChunk, 0, inputBytes);
        	}
        	
        	regEulaTxt = fileBuffer.toString();

		// Success leaves the loop, and the finally block then closes both streams.
		break;

	        } catch (Exception e) {
		    e.printStackTrace();
	
		    // Only remote media retries; on other media a failure breaks out of the loop and null
		    // is returned.
		    if (AppSettings.remoteMedia) {
			retries--;

			// Each remote failure is logged through the message broker with the exception text,
			// before any wait.
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8, strings[36], StringDecoder.decode(strings[34]) + strings[28] + e.toString()));

			if (retries < 0) {

			        Install.showDialog(1, strings[24],
					new StringBuffer(StringDecoder.decode(strings[26])),
					new StringBuffer(StringDecoder.decode(strings[33])), 10);

			    return null;
			}

			try {
				// The wait grows with each failure: retries of 2, 1 and 0 give 10, 20 and 30
				// seconds.
				Thread.sleep(10000 * (maxRetries - retries));
			} catch (InterruptedException ie) { }

		        continue;
		    }

		    break;

	        } finally {
			try {
			    if (null != zis) {
			    	zis.close();
			    }
			    if (null != eulaInputStream) {
					eulaInputStream.close();
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
	        }
		
		
	    }
	    
	    return regEulaTxt;
	}
	
	
	/**
	 * Builds the license screen. The editor is loaded from the page URL, wrapped in a scroll pane
	 * with no horizontal bar and placed in a bordered panel, with save and print buttons in a side
	 * panel. The scroll pane and scroll bar fields used by the editor's key handling are assigned
	 * here, after the editor exists.
	 */
	public IPWLicenseAgreementCA() {
		super(screenTitle, null, new ButtonNavArea.Configuration(1, 0, ButtonNavArea.DEFAULT_NAV));

		// Overwrites the static titles set by the static initializer, so each new instance resets
		// them for all instances.
		screenTitle = StringDecoder.decode(strings[53]);
		title = screenTitle;
		eulaTitle = StringDecoder.decode(strings[48]);

		setLayout(new BorderLayout());

		// Create the EULA content area.
		JPanel contentPanel = new JPanel(new BorderLayout());
	
		contentPanel.setOpaque(false);
	
		eulaEditor = new FocusJEditorPane();
		eulaEditor.setName(strings[54]);
		eulaEditor.setContentType(strings[64]);
		eulaEditor.setEditable(false);
	
		// Create the eula viewer and embedded it into a scroll pane.
		loadEula();
		scrollPane = new JScrollPane(eulaEditor);
		
		// Disable focus from tab key on the horizontal and the vertical scrol bars.
		scrollPane.setFocusable(false);
	
		// disable focus for the horizontal and verital scroll panes
		scrollPane.getHorizontalScrollBar().setFocusable(false);
		scrollPane.getVerticalScrollBar().setFocusable(false);
	
		scrollPane.getHorizontalScrollBar().setName(new String(strings[51]));
		scrollPane.getVerticalScrollBar().setName(new String(strings[57]));
	
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

	        verticalScrollBar = scrollPane.getVerticalScrollBar();

		// Set the viewport background color
		scrollPane.getViewport().setBackground(eulaEditor.getBackground());
	
		// Negative top and left insets pull the view one pixel up and left into the surrounding
		// border.
		scrollPane.setBorder(new EmptyBorder(-1, -1, 0, 0));
	
		// This border wil be set on the offscreen panel.  When that panel
		// gets focus it will get an alternate border.
		editorPanel = new JPanel(new BorderLayout());
	
		editorPanel.setOpaque(false);
		editorPanel.add(scrollPane, strings[63]);
	
		// This is the border that the editor's focus listener captures on first focus and restores
		// when focus is lost.
		editorPanel.setBorder(new CompoundBorder(
			new LineBorder(Color.WHITE, 1, true), new EmptyBorder (5, 5, 5, 5)));
	
		JPanel internalPanel = new JPanel(new BorderLayout(0, 20));
	
		internalPanel.setOpaque(false);
		
		// Set the internal panel so that it has a padded border around it.
		internalPanel.setBorder(new EmptyBorder (10, 10, 10, 10));
	
		internalPanel.add(editorPanel, strings[50]);
	
		contentPanel.add(internalPanel, strings[58]);
		
		batchModeText = new InstallGUI.MIPTextPane(StringDecoder.decode(strings[60]));
		batchModeText.setDoubleBuffered(true);
		batchModeText.setFont(new Font(Install.fontName, Font.BOLD, Install.fontSize));
		batchModeText.setBorder(new EmptyBorder(10, 60, 10, 60));
		contentPanel.add(batchModeText, strings[66]);

		// Add the content area to the frame.
		add(contentPanel, strings[62]);

		// The action reads the saveButton field only when clicked, and by then the assignment has
		// completed.
		saveButton = new CPPushButton(strings[65], new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JButton b = (JButton)e.getSource();
				b.getModel().setRollover(false);

				saveButton.ignoreEnterUpOnce();
                saveButtonClicked();	
		      }
		});

		// Assign a default margin of -2 to remove any padding the look and feel
		// adds to the button.
		saveButton.setMargin(new Insets(-2, -2, -2, -2));
		saveButton.setToolTipText(StringDecoder.decode(strings[59]));
		saveButton.setMnemonic('S');
		saveButton.setName(strings[55]);
        saveButton.setEnabled(true);

		CPPushButton printButton = new CPPushButton(strings[49], new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JButton b = (JButton)e.getSource();
				b.getModel().setRollover(false);

                printButtonClicked();	
			}
		});

		printButton.setMargin(new Insets(-2, -2, -2, -2));
		printButton.setToolTipText(StringDecoder.decode(strings[56]));
		printButton.setMnemonic('P');
		printButton.setName(strings[52]);
        printButton.setEnabled(true);

		// Create the button panel and add the two buttons to it.
		JPanel buttonPanel = new JPanel ();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.setBorder(new EmptyBorder (20, 0, 20, 20));

		buttonPanel.setDoubleBuffered(true);
		buttonPanel.setOpaque(true);
		buttonPanel.setBackground(Color.white);

		buttonPanel.add(saveButton);
		// A blank label serves as a spacer between the two buttons in the vertical box.
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(printButton);

		// Add the buttons to the screen.
		add(buttonPanel, strings[61]);
	}
	
	/**
	 * Loads the page URL into the editor, using the content type from the string table. A null URL
	 * or any exception hides a showing progress display, shows an error dialog, then sends an exit
	 * message and an install exit message with status 0.
	 */
	private void loadEula() {
	   try
	    {
			URL url 	= Install.getEulaPageUrl();			
		
			if (url == null) {
			   StringBuffer notice = new StringBuffer();
			   StringBuffer title = new StringBuffer();
			   MessageTextArea message;
	
			   title.append(StringDecoder.decode(strings[13]));
	
			   message = new MessageTextArea (StringDecoder.decode(strings[15]));

			   notice.append(StringDecoder.decode(strings[14]));
	
			   try {
			       if (Install.isProgressShowing()) {
						Install.hideProgress();
				   }
			   } catch (Exception e) {
					throw e;
			   }
	
			   Install.showDialogWithMessage(6, strings[16], notice, title, message, 10);
	
			   // Exit is requested through the broker as two messages. Status 0 here differs from
			   // the status 1 sent when validation fails in updateEulaText.
			   CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			   CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));       
			}
			
		        eulaEditor.setContentType(strings[18]);
			eulaEditor.setPage (url);
	    }catch(Exception e) {
	        StringBuffer notice = new StringBuffer();
	        StringBuffer title = new StringBuffer();
	        MessageTextArea message;
	
	        title.append(StringDecoder.decode(strings[19]));
	
	        message = new MessageTextArea (StringDecoder.decode(strings[17]));

	        notice.append(StringDecoder.decode(strings[20]));
	
	        try {
	            if (Install.isProgressShowing()) {
	                    Install.hideProgress();
	           }
	        } catch (Exception ex) {
	                throw ex;
	        }
	
	        Install.showDialogWithMessage(6, strings[21], notice, title, message, 10);
	
	        CPMessageBroker.sendMessage(CPExitMsg.getInstance());
	        CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
	    }
	}
	
	/**
	 * The null check is there because the message constructor never creates a scroll pane.
	 */
	@Override
	public void resetScreen() {
		// Reset the eula window region to the upper left corner.
		if (scrollPane != null)
			scrollPane.getViewport().setViewPosition(new Point(0, 0));
	}
	
    /**
     * Returns true when no entries are pending. Otherwise it shows the next entry and returns true
     * only if that call found the list already exhausted: with two entries, the first two calls
     * show them and return false, and the third returns true.
     */
    @Override
    public boolean isValidExitState() {
        boolean hasMoreEulasSupportWhichWeWillConsume = true;

        // Show the next EULA, if any.
        if (hasMoreEulas) {
        	showNextEula();
            
            // The exit state is only valid once no more EULAs remain.
            hasMoreEulasSupportWhichWeWillConsume = hasMoreEulas;
            hasMoreEulasSupportWhichWeWillConsume = !hasMoreEulasSupportWhichWeWillConsume;
        }

        return hasMoreEulasSupportWhichWeWillConsume;
	}
	
	/**
	 * True while any listed entry remains unshown, including when the list held only one entry.
	 */
	public boolean hasMoreThan1Eula() {
	    return hasMoreEulas;
	}
	
	/**
	 * Builds a plain screen that only shows a centered bold message. None of the editor, scroll
	 * pane, buttons or batch text are created, so methods that use them need the other
	 * constructor.
	 */
	public IPWLicenseAgreementCA(String message) {
		super(new String(""), new String(""), new ButtonNavArea.Configuration(1, 0, ButtonNavArea.DEFAULT_NAV));

		setLayout(new BorderLayout());

		// Create the EULA content area.
		JPanel contentPanel = new JPanel(new BorderLayout());

		contentPanel.setOpaque(false);
		
		setLayout(new BorderLayout());

		messageLabel = new JLabel(message);

		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		messageLabel.setFont(new Font(Install.fontName, Font.BOLD, Install.scaledFontSize(20)));

		contentPanel.add(messageLabel, strings[12]);

		// Add the content area to the frame.
		add(contentPanel, strings[11]);
	}

	@Override
	public String getScreenTitle() {
		return(screenTitle);
	}

	/**
	 * In batch tool mode, the locator is built on each call from the separator, two table entries
	 * and the suffix; otherwise the static locator built at class load is returned, interned.
	 */
	@Override
	public String getQALocator() {
		if (batchToolMode)
			return InstallGUI.qaSeparator + strings[67] + InstallGUI.qaSeparator + strings[68] +
				InstallGUI.qaSeparator + qaSuffix;
		else
			return qaLocator.intern();
	}

	public static String qaSuffix;

	/**
	 * Opens a save dialog with a default file name and saves the editor's current text when the
	 * dialog returns 0. If there is no editor, an error dialog naming the chosen path is shown
	 * instead. The chooser's resources are freed whether or not anything was saved.
	 */
	public void saveButtonClicked() {
		CPSaveFileChooser chooser = new CPSaveFileChooser();

		if (chooser != null) {
			// Force the extension that will be used to be a txt file.
			chooser.setFileDescription(StringDecoder.decode(strings[45]));
			
			// Create the default file name that will be shown.
			chooser.setSelectedFile(new File(strings[40]));
	
			// Prompt the dialog and save the file if the user has selected ok.
			if (chooser.showSaveDialog(this) == 0) {
			    if (eulaEditor != null) {
			    	chooser.saveFile(chooser.getSelectedFile(), eulaEditor.getText(), true, true);
			    } else {
		        	Install.showDialogWithMessage(6, strings[41],
		        		new StringBuffer(StringDecoder.decode(strings[42])),
		        		new StringBuffer(StringDecoder.decode(strings[44])),
		        		new MessageTextArea(
		    				StringDecoder.decode(strings[43]) +
		    				chooser.getSelectedFile().getPath()), 10);
			    }
			}	
			
			// Free the internal crap.
			chooser.freeResources();
			chooser = null;
		}
	}

	/**
	 * Prints the editor pane, then repaints the whole installer GUI once printing returns.
	 */
	public void printButtonClicked() {
		// Get the JEditorPane's print object and invoke printing on it.
		EditorPanePrinter.printPane(eulaEditor);
		

		// Force the entire GUI to get repainted.
		InstallGUI.repaintGUI();
	}
	
	public int getEulaCount() {
	    return eulaCount;
	}
	
	// Build the EULA list for the selected products.
	public void setSelectedProducts(ArrayList selectedProducts) {
	    // Rebuilds the pending list from the chosen products and reloads the page from the URL, so
	    // the shown entries start again after that page with the count back at 1. Batch tool mode
	    // and normal mode differ only in the navigation configuration. The no-argument constructor
	    // must have been used, since this works on the editor.
	    ArrayList sortedEulas = null;
	    eulaCount = 1;
	    
	    sortedEulas = buildEulaList(selectedProducts);
	    // An empty list leaves the pending flag false, so the first isValidExitState call returns
	    // true.
	    hasMoreEulas = !sortedEulas.isEmpty();
	    eulaIterator = sortedEulas.iterator();
	    
        if (batchToolMode) {
            enableBTButtons();
            eulaEditor.getDocument().putProperty(strings[23], null);
            eulaEditor.setContentType(strings[22]);
            loadEula();
            return;        
        }
        navConfig = new ButtonNavArea.Configuration(1, 0, ButtonNavArea.DEFAULT_NAV);
        eulaEditor.getDocument().putProperty(strings[23], null);
        eulaEditor.setContentType(strings[22]);
        loadEula();
	}
	
	/**
	 * Collects the license entries of every selected product that has one, in product order, with
	 * duplicates dropped by the entries' equality. A new entry whose code matches a table value
	 * gets its code replaced by a prefix plus the product tree's name. When a duplicate arrives
	 * with a different code, the kept entry's code is replaced by a fixed table value, so an entry
	 * shared by products with different codes shows neither of their codes.
	 */
	private ArrayList buildEulaList(ArrayList inSelectedProds) {
	    ArrayList eulaEntries = new ArrayList();
	    
	    for (int i = 0; i < inSelectedProds.size(); i++) {
			EngineConfig prod = (EngineConfig) inSelectedProds.get(i);
			if (prod.hasEula()) {
		
			// The skip list applies only to custom installs, and only when the install settings
			// and the list both exist.
			if(Install.isCustomInstall() && (Install.installSettings != null) && (Install.installSettings.getSkipCustomEulaProducts() != null) && (Install.installSettings.getSkipCustomEulaProducts().contains(prod.getInfo().getName()))) {
	    		continue;
		    }

			    ArrayList eulaEntryList = prod.getSelectedPackage().getEulaEntries();
			    
			    for (int j = 0; j < eulaEntryList.size(); j++) {
					ProductEntry eulaEntry = (ProductEntry)eulaEntryList.get(j);
	
					// Uses the entry's own equality, so two products that share an entry add it
					// once.
					if (!eulaEntries.contains(eulaEntry)) {
			    	
				        if (eulaEntry.getCode().equalsIgnoreCase(StringDecoder.decode(strings[8]))) { 
							eulaEntry.setCode(StringDecoder.decode(strings[9]) + prod.getTree().getName());
				        }
			        
				    	eulaEntries.add(eulaEntry);
					} else {
			
	    				int idx = eulaEntries.indexOf(eulaEntry);
	
					// Is this entry part of the list?
					if (idx >= 0) {
	                    ProductEntry existingEulaEntry = (ProductEntry) eulaEntries.get(idx);
	
						// Are these two different entries?
						if (!eulaEntry.getCode().equalsIgnoreCase(existingEulaEntry.getCode())) {
			        
		                    // Fix up the code string.
		                    existingEulaEntry.setCode(StringDecoder.decode(strings[10]));
						}	
					}
				    }
	    		}
			}
		}
	    
	    return eulaEntries;
	}
	
	/**
	 * Advances to the next pending entry: increments the count, fetches the entry's text by name,
	 * sets both the instance and static titles to the entry code, and shows it. When the iterator
	 * is missing or exhausted, it instead clears the iterator and the pending flag, which is what
	 * lets isValidExitState return true.
	 */
	private void showNextEula() {
	    String eulaLabel = null;
	    String eulaText = null;
	    
	    // Test that an iterator exists and has values.
	    if (eulaIterator == null || eulaIterator.hasNext() == false) {
	        eulaIterator = null;
	        hasMoreEulas = false;
	        return;
	    }
	    
	    // An iterator exists and has values that are found so show next value.
	    if (eulaIterator.hasNext() == true) {
	        eulaCount++;
	    	ProductEntry pe = (ProductEntry)eulaIterator.next();
	        
	    	eulaText = extractProductEula(pe.getName());
	    	eulaLabel = pe.getLabel();
	    	
	        // Use the EULA code as the screen title.
	    	title = pe.getCode();

	    	screenTitle = pe.getCode();
	    	
	        // A missing text is replaced by a fallback message with its own label, and navigation
	        // switches to an error configuration.
	        if ( null == eulaText ) {
	    		eulaLabel = strings[47];
	            eulaText = StringDecoder.decode(strings[46]);
	    		navConfig = new ButtonNavArea.Configuration(3, 6, 7, ButtonNavArea.ERROR_NAV);
	        }
	    	updateEulaText(eulaText, eulaLabel);
	    }
	}
	
	// Replaces the text with the appropiate eula based on the eula label.
	private void updateEulaText(String eulaText, String eulaLabel) {
	
		// Set the editor pane to the new text
	    if (eulaLabel.equalsIgnoreCase(strings[5])) {
	    	// The content type depends on the label. It is set before the document properties and
	    	// the text, because changing the content type of a Swing editor pane can install a new
	    	// document, and those settings must land on the document that stays.
	    	eulaEditor.setContentType(strings[6]);
	    } else {
		    eulaEditor.setContentType(strings[0]);
	    }
	    
	    eulaEditor.getDocument().putProperty(strings[3], null);
	    eulaEditor.getDocument().putProperty(strings[4], Boolean.TRUE);
	    eulaEditor.setText(eulaText);
	    
	    // Validation runs only for local media or when validation is enabled. The text is read
	    // back from the editor, so the check sees the editor's own output rather than the raw
	    // input; for one label, two patterns are removed first. A failed check sends exit messages
	    // with status 1.
	    if (AppSettings.getInstance().isLocalMedia() ||
	    	((AppSettings.getInstance().isValidationEnabled()))) {
		    String renderedHtml = eulaEditor.getText();

	    // Validate the rendered EULA text and exit the install if it fails.
            boolean displayMessage = true;
	    if (eulaLabel.equalsIgnoreCase(strings[1])) {
    	        renderedHtml = renderedHtml.replaceAll(strings[7], "");
    	        renderedHtml = renderedHtml.replaceAll(strings[2], "");
            }
	        if (true == Install.validateText(renderedHtml, title))
        	    displayMessage = false;
    
            if (displayMessage) {
               	CPMessageBroker.sendMessage(CPExitMsg.getInstance());
               	CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            }
	    }
	}
	
	/**
	 * Null when the instance was built with the message constructor.
	 */
	public String getText() {
		return eulaEditor == null ? null : eulaEditor.getText();
	}

    // Reverses the XOR scrambling of the string table entries.
    private static String decrypt(String key)
    {
        // XORs each character with a mask chosen by its position modulo 5, so positions 0, 5, 10
        // and so on share one mask. The result is interned, so equal entries share one instance.
        // Applying it twice returns the input, because XOR with the same mask cancels out.
        char ac[] = key.toCharArray();
        for (int k1 = 0; k1 < ac.length; k1++) {
            int mask;
            switch (k1 % 5) {
            case 0:
                mask = 121;
                break;
            case 1:
                mask = 45;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 83;
                break;
            default:
                mask = 126;
                break;
            }
            ac[k1] ^= mask;
        }
        return (new String(ac)).intern();
    }

    /**
     * The class's string table, read by index throughout. It is filled by the static block below
     * during class initialization, before any constructor or method can use it.
     */
    private static final String[] strings;
    static
    {
        String[] s = new String[70];
        for (int i1 = 0; i1 < s.length; i1++)
            s[i1] = decrypt("");

        strings = s;

        // qaSuffix is assigned before qaLocator because the locator concatenates it. The title
        // assignments here run after the null initializers on the field declarations, so these are
        // the values in place once the class is loaded.
        qaSuffix = new String(strings[69]);

        screenTitle = StringDecoder.decode(decrypt(""));
        eulaTitle = StringDecoder.decode(decrypt(""));

        qaLocator = InstallGUI.qaSeparator + HomeContentArea.qaSection + InstallGUI.qaSeparator +
        HomeContentArea.qaSubsection + InstallGUI.qaSeparator + qaSuffix;
    }
}
