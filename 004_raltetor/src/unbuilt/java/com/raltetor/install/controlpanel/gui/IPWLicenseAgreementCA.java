/*
 * Shows a product's license text in a read-only editor pane and steps the user through any extra
 * per-product EULAs, one per press of the forward button. setSelectedProducts builds a
 * de-duplicated list of EULA entries and reloads the default EULA. Each later isValidExitState
 * call runs showNextEula, which fetches one entry's text through extractProductEula and
 * findProductEula and passes it to updateEulaText for display and checking. The static titles and
 * the decoded strings table are shared by all instances. The inner FocusJEditorPane drives the
 * outer scrollPane and verticalScrollBar, so it relies on the no-argument constructor having
 * created them.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.TeeInputStream;
import com.raltetor.install.controlpanel.EditorPanePrinter;
import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.engine.SettingEntry;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.LicenseNetworkCheck;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkListener;

/**
 * Content area that shows the license agreements (EULAs) of the selected products
 * in a JEditorPane, with buttons to save and print them.
 */
public class IPWLicenseAgreementCA extends ContentArea
{
   /**
    * Static, so a title set by one instance, for example in showNextEula or setBatchToolMode, is
    * what getScreenTitle returns for every instance.
    */
   static public String screenTitle;
   /**
    * Given a first value in the static block and replaced by the no-argument constructor.
    */
   static public String headerText;

   // decoded string constants
   private static final String[] strings;

   /**
    * Created only by the no-argument constructor; the title-only constructor leaves it null, which
    * is why getText and saveButtonClicked check it.
    */
   private FocusJEditorPane eulaPane = null;

    /**
     * Taken from the last entry of the strings table and shared by both locator forms in
     * getQALocator.
     */
    public static String qaLocatorSuffix;
    /**
     * Built once in the static block; getQALocator returns it whenever batch tool mode is off.
     */
    private static String qaLocator;
    private JPanel borderPanel = null;
    private JLabel titleLabel = null;
    /**
     * Null on instances built by the title-only constructor, hence the check in resetScreen.
     */
    JScrollPane scrollPane = null;
    /**
     * The key handling in FocusJEditorPane reads and moves this bar directly for arrow-key
     * scrolling.
     */
    private JScrollBar verticalScrollBar = null;
    /**
     * Message area below the EULA whose text setBatchToolMode switches.
     */
    InstallGUI.MIPTextPane batchModeText = null;
    /**
     * Chooses the button layout in setSelectedProducts and the locator form in getQALocator.
     */
    private boolean batchToolMode = false;

    // multiple EULAs
    private boolean moreEulas = false;
    /**
     * Walks the list from buildEulaList; showNextEula sets it to null once nothing is left.
     */
    private Iterator eulaIterator = null;
    /**
     * Starts at 1 for the default EULA and grows by one for each product EULA shown, so after two
     * product EULAs it reads 3.
     */
    private int eulaCount = 1;

    /**
     * Kept as a field so SaveButtonClickedAction can call ignoreEnterUpOnce on it.
     */
    private CPPushButton saveButton = null;

    /**
     * The whole table is decoded before anything else because qaLocatorSuffix and qaLocator read
     * from it; the table has 70 entries, so index 69 is the last.
     */
    static
    {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        // new String yields a separate String object rather than the interned table value.
        qaLocatorSuffix = new String(strings[69]);
        // These are only starting values; the no-argument constructor replaces both from other
        // table entries.
        screenTitle = Messages.getString(decode(""));
        headerText = Messages.getString(decode(""));
        // The locator joins prefix, section and suffix, with the separator before each part.
        qaLocator = InstallGUI.locatorSeparator + HomeContentArea.locatorPrefix + InstallGUI.locatorSeparator
                + HomeContentArea.locatorSection + InstallGUI.locatorSeparator + qaLocatorSuffix;
    }

    /**
     * Decodes a string constant by XOR-ing each character with a rotating key.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // positions 0, 5 and 10 share a key; running the same keys over the result gives back the
        // input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 2;
                    break;
            }
            // XOR on a char stays within char range, so the cast loses nothing.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Extracts the EULA of a specified product.
     *
     * @param prodName specified product name
     */
    public static String extractProductEula(String prodName)
    {
    	String eulaContent = null;
    	// Both the product directory and its subdirectory names come from the engine singleton.
    	String cpDir = ControlPanelEngine.getInstance().getProductDirectory();
    	String[] subDirs = ControlPanelEngine.getInstance().getSubDirectories();
    	
    	// if product directory contains subdirectories check in all subdirectories for EULA
    	if (null != subDirs && subDirs.length > 0)
    	{
    		// Subdirectories are searched in order and the first non-null result wins, so an
    		// earlier subdirectory hides later copies; the product directory itself is searched
    		// only when there are no subdirectories.
    		for (int i = 0; i < subDirs.length; i ++)
    		{
    			// Each candidate path joins the product directory and one subdirectory name with
    			// the platform separator.
    			String subDir = cpDir + File.separator + ControlPanelEngine.getInstance().getSubDirectories()[i];
    			eulaContent = findProductEula(subDir, prodName);
    			if (null == eulaContent) continue;
    			return(eulaContent);
    		}
    	}
    	// otherwise check in product directory directly for EULA 
    	else eulaContent = findProductEula(cpDir, prodName);
    	// Null when every subdirectory, or the product directory alone, had no matching entry.
    	return(eulaContent);
    }

    /**
     * Returns the EULA for a given product name.
     *
     * @param eulaPath directory or archive that holds the EULA archive
     * @param product return EULA for this product
     */
    private static String findProductEula(String eulaPath, String product)
    {
    	// Cleared at the top of each pass and set again only by the retry branch of the catch
    	// block, so the loop repeats only after a failure in online mode.
    	boolean bContinue = true;
        java.io.InputStream eulaStream=null;
    	java.util.zip.ZipInputStream eulaZipStream=null;
        java.lang.String rtnStr=null;
    	// Name suffix of the EULA archive, used to build the local file name and to match jar
    	// entries, installer entries and the download path.
    	String qaLoc = strings[36];

		// Both flags are computed once from eulaPath and pick the branch used when no local file
		// exists.
		boolean bThisInstaller = Install.isArchive(eulaPath);
    	boolean bThisCPInstaller = Install.isInstallerFile(new File(eulaPath));

    	// Retry budget: failures take it to 2, 1, 0 and then -1, with waits of 10, 20 and 30
    	// seconds before the second, third and fourth tries; the fourth failure shows an error and
    	// returns null.
    	int repeatTimes = 3;

   		while (bContinue)
    	{
    		bContinue = false;
        	try
        	{
        		// The first source is a file inside eulaPath whose name joins a table entry and
        		// qaLoc.
        		java.io.File eulaFile = new File(eulaPath, strings[37]+qaLoc);
        		if (eulaFile.exists())
        		{
        			// A path that exists but is not a plain file ends the search with null instead
        			// of trying the other sources.
        			if (eulaFile.isFile())
        			{
        				eulaStream = new java.io.FileInputStream(eulaFile);
        			}
        			else return(null);
        		}
        		else if (bThisInstaller)
        		{
        			// the EULA archive is an entry of the archive at eulaPath
            		java.util.zip.ZipFile thisJarFile = new java.util.zip.ZipFile(eulaPath);
            		String discoveredQALoc = null;
            		java.util.Enumeration e = thisJarFile.entries();

            		// Takes the first jar entry whose name ends with qaLoc; a jar with no such
            		// entry yields null.
            		while(e.hasMoreElements())
            		{
            			String eStr = e.nextElement().toString();

                		if (eStr.endsWith(qaLoc))
                		{
                			discoveredQALoc = eStr;
                			break;
                		}
            		}

               		if (null == discoveredQALoc)
                	{
                   		return(null);
                	}

            		// The jar entry's stream is then parsed as a zip by the shared code below.
            		eulaStream = thisJarFile.getInputStream(thisJarFile.getEntry(discoveredQALoc));
        		}
        		else if (bThisCPInstaller)
            {
            	ArchiveEntry ae = null;

			    // The installer file is opened as a plain byte stream, and the embedded archive is
			    // found through ArchiveEntry by the qaLoc suffix.
			    File CPecp = new File(eulaPath);

                // the EULA archive is stored at a known offset inside the installer file
                ae = ArchiveEntry.findByNameSuffix(qaLoc);
                if (null == ae)
                	return(null);

                // Skipping to the entry's offset places the stream at the start of the embedded
                // zip data.
                long skipAmount = ae.getOffset();

                eulaStream = new java.io.FileInputStream(CPecp);
    			// skip may move fewer bytes than asked, so each call's result is subtracted: for
    			// an offset of 100000, skips of 65536 and then 34464 reach zero. A call that skips
    			// nothing ends the loop at the position reached.
    			while (skipAmount != 0)
    			{
    				long amtSkipped = eulaStream.skip(skipAmount);
    				if (amtSkipped <= 0)
    				{
    					break;
    				}
    				skipAmount -= amtSkipped;
    			}
            }
        	else
        	{
        		// otherwise the EULA archive is downloaded
        		if (!ControlPanelEngine.onlineMode)
        			return(null);
        		// Downloads happen only in online mode. Any exception while building the URL,
        		// connecting or reading returns null here and never reaches the retry logic of the
        		// outer catch.
        		try
                {
                	StringBuilder _sb = new StringBuilder();

                    // On hosts other than Windows a table entry is put in front; the path then
                    // joins eulaPath, another entry and qaLoc.
                    _sb.append(ControlPanelEngine.getInstance().isWindows() ? "" : strings[42]) ;
                    _sb.append(eulaPath).append(File.separator).append(strings[43]).append(File.separator).append(qaLoc);
                    // Backslashes become forward slashes so Windows-style separators form a URL
                    // path before LicenseNetworkCheck.resolveUrl receives it.
                    java.net.URL url = new URL( LicenseNetworkCheck.resolveUrl( _sb.toString().replace('\\','/')));

                    java.io.FileOutputStream fos = null;
                    // With caching on, the target lies under the install directory in a
                    // subdirectory named by a table entry; mkdirs creates any missing parents so
                    // the FileOutputStream can open. With caching off fos stays null.
                    if (ControlPanelEngine.cacheDownloads)
                    {
                        String eulaInstallPath = ControlPanelEngine.getInstance().getInstallDirectory() + File.separator + strings[40]
                        		+ File.separator + qaLoc;
                        java.io.File installEulaFile = new java.io.File(eulaInstallPath);
                        installEulaFile.getParentFile().mkdirs();
                        fos = new java.io.FileOutputStream(installEulaFile);
                    }

                    java.io.InputStream networkStream = null;

                    // URLs that LicenseNetworkCheck treats as local are opened directly; others
                    // get a request header whose value comes from LicenseNetworkCheck.
                    if( LicenseNetworkCheck.isLocalUrl( url.toString()))
                    	networkStream = url.openStream();
                    else
                    {
						java.net.URLConnection connection = url.openConnection();
                    	connection.setRequestProperty( strings[46], LicenseNetworkCheck.getRequestPropertyValue());
                    	networkStream = connection.getInputStream();
                    }

                    // With caching on, the whole download is read through the TeeInputStream into
                    // memory in 4096-byte chunks, that stream is closed, and the zip parsing below
                    // reads the in-memory copy.
                    if (ControlPanelEngine.cacheDownloads)
                    {
                        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                        TeeInputStream tis = new TeeInputStream(networkStream, fos);
                        java.io.BufferedInputStream is = new java.io.BufferedInputStream(tis);

                        // Copy eula from teestream to array stream
                        byte[] buffer = new byte[4096];
                        int data = 0;
                        while ((data = is.read(buffer)) != -1)
                        {
                            baos.write(buffer, 0, data);
                        }

                        eulaStream = new java.io.ByteArrayInputStream(baos.toByteArray());
                        is.close();
                    }
                    else
                    	eulaStream = new TeeInputStream(networkStream, fos);
                }
                catch(Exception e)
                {
                	return(null);
                }
        	}

        	// Every source ends here: the stream is read as a zip archive through a 64 KB buffer.
        	java.io.BufferedInputStream bis = new java.io.BufferedInputStream(eulaStream, 65536);
            eulaZipStream = new java.util.zip.ZipInputStream(bis);

        	// Scans entries until a name ends with the product name; breaking leaves the
        	// ZipInputStream positioned at that entry's data, which the reader below consumes.
        	java.util.zip.ZipEntry ze = eulaZipStream.getNextEntry();
			while (ze != null)
			{
				String productFileName = ze.toString();
				if (productFileName.endsWith(product))
				{
					break;
				}
				if (ControlPanelEngine.onlineMode)
				{
					// reads the entry's metadata; the results are not used
					ze.getCrc();
					ze.getCompressedSize();
					ze.getName();
				}
				ze = eulaZipStream.getNextEntry();
			}
			// No matching entry means this archive holds no EULA for the product.
			if (null == ze)
				return(null);

        	// extract the plain text
        	java.io.InputStreamReader isReader = new java.io.InputStreamReader(eulaZipStream, strings[38]);
        	// Decodes the entry's bytes with the charset named by a table entry and reads 2048
        	// characters at a time until the entry ends.
        	java.io.BufferedReader  buffReader = new java.io.BufferedReader(isReader);

        	java.lang.StringBuffer eulaBuff = new java.lang.StringBuffer();

        	final int EULA_BLOCK_SIZE = 2048;
        	char[] buff = new char[EULA_BLOCK_SIZE];
        	int rtnCnt = 0;
			while ((rtnCnt = buffReader.read(buff, 0, EULA_BLOCK_SIZE)) != -1)
			{
				eulaBuff.append(buff, 0, rtnCnt);
			}
        	rtnStr = eulaBuff.toString();
    	}
        catch (Exception eIOErr)
        {
        	// In offline mode the exception is only printed; bContinue stays false and the method
        	// returns the still-null rtnStr.
        	eIOErr.printStackTrace();
        	if (ControlPanelEngine.onlineMode)
        	{
				--repeatTimes;
				java.lang.String dstMsg = strings[44];
				dstMsg = Messages.getString(dstMsg);
				dstMsg = dstMsg + strings[35] + eIOErr.toString();
				// Each online failure is logged through the message broker, with the exception
				// text appended to a localized message.
				CPLogHistoryMsg lmsg = CPLogHistoryMsg.getInstance(8, strings[47], dstMsg);
				CPMessageBroker.sendMessage( lmsg);
				// retry after a growing delay, or give up with an error
				if (repeatTimes >= 0)
				{
					// Waits ten seconds times the number of failures so far: 10, then 20, then 30
					// seconds.
					try{Thread.sleep(10 * 1000 * (3 - repeatTimes));}catch(InterruptedException ie2){}
					bContinue = true;
				}
				else
				{
		        	// After the budget is spent, a dialog built from two localized messages is
		        	// shown and the method gives up with null.
		        	StringBuffer errDetail = new StringBuffer(Messages.getString(strings[39]));
		    		StringBuffer errLogMsg = new StringBuffer(Messages.getString(strings[45]));
   					Install.showMessage(1, strings[41], errDetail, errLogMsg, 10);
					return(null);
				}
        	}
        }
        finally
        {
            try
            {
                // Runs after every pass, including early returns, so a failed pass closes its
                // streams before the retry opens new ones.
                if (null != eulaZipStream) eulaZipStream.close();
                if (null != eulaStream) eulaStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        }
        // Null unless the last pass read the matching entry to its end.
        return(rtnStr);
    }

    /**
     * Set indicator that batch tool mode is displayed
     * @param b Boolean
     */
    public void setBatchToolMode(boolean b)
    {
        batchToolMode = b;
        // The message shown is the one for index 27 in every case except batch tool mode with
        // ContentArea.flowFlag off, which shows the one for index 29.
        if(b)
        {
            batchModeText.setText(Messages.getString(strings[29]));
            if (ContentArea.flowFlag)
            	batchModeText.setText(Messages.getString(strings[27]));
        }
        else
        	batchModeText.setText(Messages.getString(strings[27]));

        // Also replaces the shared screenTitle, so getScreenTitle reports the new title for every
        // instance.
        screenTitle = Messages.getString(strings[28]);
        titleText = screenTitle;
    }

    /**
     * Re-enable EULA Back Next buttons
     */
    public void enableBTButtons()
    {
        // Replaces the inherited buttonConfig with the batch layout; setSelectedProducts calls
        // this when batchToolMode is on.
        buttonConfig = new ButtonNavArea.Configuration(3, 0, ButtonNavArea.LAYOUT_BATCH);
    }

    /**
     * Constructor
     */
    public IPWLicenseAgreementCA()
    {
        // super receives the static screenTitle as it stands, and the lines after it then replace
        // that title from the table.
        super(screenTitle, null, new ButtonNavArea.Configuration(1, 0, ButtonNavArea.LAYOUT_DEFAULT));
        screenTitle = Messages.getString(strings[14]);
        titleText = screenTitle;
        headerText = Messages.getString(strings[24]);

        setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setOpaque(false);

        // initialize the widgets.
        eulaPane = new FocusJEditorPane();
        // Name and content type come from table entries; the pane is read-only so the license text
        // cannot be edited.
        eulaPane.setName(strings[20]);
        eulaPane.setContentType(strings[12]);
    	eulaPane.setEditable(false);

		// load the default EULA
    	loadEula();

        // loadEula only touches eulaPane, so the page can be requested before the scroll pane
        // wraps the pane.
        scrollPane = new JScrollPane(eulaPane);

        // keep the scroll pane and its scroll bars out of the focus cycle
        scrollPane.setFocusable(false);
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);

        scrollPane.getHorizontalScrollBar().setName(new String(strings[17]));
        scrollPane.getVerticalScrollBar().setName(new String(strings[22]));
        // Horizontal scrolling is off, so the pane's content has to fit the viewport width.
        scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        verticalScrollBar = scrollPane.getVerticalScrollBar();

        //Make the scroll pane look like its part of the GUI and not some widget.
        scrollPane.getViewport().setBackground(eulaPane.getBackground());
        scrollPane.setBorder(new javax.swing.border.EmptyBorder(-1,-1,0,0));

        // white border with rounded corners around the eulaPane
        borderPanel = new JPanel(new BorderLayout());
        borderPanel.setOpaque(false);
        // The region strings passed to add here and below are all table entries used as
        // BorderLayout constraints.
        borderPanel.add(scrollPane, strings[25]);
        borderPanel.setBorder(new javax.swing.border.CompoundBorder(new LineBorder(java.awt.Color.WHITE, 1, true), new javax.swing.border.EmptyBorder(5,5,5,5)));

        // Gives a vertical gap of 20 and 10-pixel padding around the bordered EULA.
        JPanel p = new JPanel( new BorderLayout(0,20));
        p.setOpaque(false);
        p.setBorder(new javax.swing.border.EmptyBorder(10,10,10,10));
        p.add( borderPanel, strings[26]);
        mainPanel.add( p, strings[19]);

        // message area
        batchModeText = new InstallGUI.MIPTextPane(Messages.getString(strings[16]));
        batchModeText.setDoubleBuffered(true);
        // Bold text in the installer's configured font name and size.
        batchModeText.setFont(new java.awt.Font(Install.fontName,java.awt.Font.BOLD, Install.fontSize));
        batchModeText.setBorder(new javax.swing.border.EmptyBorder(10,60,10,60));
        mainPanel.add(batchModeText, strings[9]);

        add( mainPanel, strings[23]);

        /////////////////////////////
        // Initialize Buttons
        /////////////////////////////

        saveButton = new CPPushButton(strings[18], new SaveButtonClickedAction());
        saveButton.setMargin(new java.awt.Insets(-2, -2, -2, -2));
        saveButton.setToolTipText(Messages.getString(strings[11]));
        // Mnemonics give the Save and Print buttons keyboard shortcuts on S and P.
        saveButton.setMnemonic('S');
        saveButton.setName(strings[10]);
        saveButton.setEnabled(true);

        CPPushButton printButton = new CPPushButton(strings[15], new PrintButtonClickedAction());
        printButton.setMargin(new java.awt.Insets(-2, -2, -2, -2));
        printButton.setToolTipText(Messages.getString(strings[21]));
        printButton.setMnemonic('P');
        printButton.setName(strings[13]);
        printButton.setEnabled(true);

        // Stacks the two buttons vertically with a blank label as spacer, on an opaque white panel
        // placed in a region named by a table entry.
        JPanel buttonPanel = new JPanel();
        BoxLayout bl = new BoxLayout(buttonPanel, BoxLayout.Y_AXIS);
        buttonPanel.setLayout(bl);
        buttonPanel.setBorder(new javax.swing.border.EmptyBorder(20, 0, 20, 20));
        buttonPanel.setDoubleBuffered(true);
        buttonPanel.setOpaque(true);
        buttonPanel.setBackground(java.awt.Color.white);

        buttonPanel.add(saveButton);
        buttonPanel.add(new JLabel(" "));
        buttonPanel.add(printButton);

        this.add(buttonPanel, strings[8]);
    }

    private void loadEula()
    {
        /////////////////////////////////////////
        // LOADING THE LICENSE AGREEMENT
        try
        {
        	// A missing URL and any exception while loading are handled alike: hide the progress
        	// display if shown, show a detail dialog, then send the exit and install-exit messages
        	// with argument 0; only the message entries differ.
        	java.net.URL eulaURL = Install.getEulaUrl();
    		if ( eulaURL == null )
    		{
	        	StringBuffer emsg = new StringBuffer(Messages.getString(strings[58]));
	        	InfoTextArea itaInfoTextArea = new InfoTextArea(Messages.getString(strings[60]));
        		if(Install.isProgressVisible()) {
    				Install.hideProgress();
    			}
        		Install.showMessageWithDetails(6, strings[61], new StringBuffer(Messages.getString(strings[62])), emsg, itaInfoTextArea, 10);
        		CPMessageBroker.sendMessage( CPExitMsg.getInstance());
        		CPMessageBroker.sendMessage( CPInstallExitMsg.getInstance(0));
       		}

            eulaPane.setContentType( strings[63]);
            // setPage loads the document at the URL into the pane, replacing whatever it held.
            eulaPane.setPage(eulaURL);
    	}
    	catch(Exception ie)
        {
        	StringBuffer emsg = new StringBuffer( Messages.getString(strings[56]) );
        	InfoTextArea itaInfoTextArea = new InfoTextArea( Messages.getString(strings[59]) );
    		if(Install.isProgressVisible()) {
				Install.hideProgress();
			}
    		Install.showMessageWithDetails(6, strings[64], new StringBuffer(Messages.getString(strings[57])), emsg, itaInfoTextArea, 10);
    		CPMessageBroker.sendMessage( CPExitMsg.getInstance());
    		CPMessageBroker.sendMessage( CPInstallExitMsg.getInstance(0));
        }
    }

    /**
     * Constructor
     */
    public IPWLicenseAgreementCA(String aTitle)
    {
        // Builds only a centred title label; eulaPane, scrollPane and the buttons stay null, so
        // resetScreen, getText and saveButtonClicked fall back through their null checks.
        super(new String(""), new String(""), new ButtonNavArea.Configuration(1, 0, ButtonNavArea.LAYOUT_DEFAULT));
        setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setOpaque(false);
        setLayout(new BorderLayout());

        titleLabel = new JLabel(aTitle);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Title font size is 20, scaled through Install.scaleFont.
        titleLabel.setFont(new java.awt.Font(Install.fontName, java.awt.Font.BOLD, Install.scaleFont(20)));
        mainPanel.add(titleLabel, strings[33]);
        add(mainPanel, strings[34]);
    }

    /**
    * Scrolls the EULA back to the top.
    */
    @Override
    public void resetScreen()
    {
        if (scrollPane != null)
        {
            // Moving the viewport to the origin shows the top of the document.
            scrollPane.getViewport().setViewPosition(new Point(0, 0));
        }
    }


    /**
     * Called before a screen change. While more EULAs are pending, the next one
     * is shown and the screen is kept.
     * @return   <code>boolean</code>
     */
    @Override
    public boolean isValidExitState()
    {
        // With two product EULAs, the first call shows one and returns false, the second shows the
        // other and returns false, and the third finds nothing left, clears moreEulas and returns
        // true, so the screen is left after three EULAs.
        if (moreEulas)
        {
            showNextEula();
            return !moreEulas;
        }
        else
        {
            return true;
        }
    }

    /**
     * Determines if more than 1 EULA is present
     * @return boolean
     */
    public boolean hasMoreThan1Eula()
    {
        // True while entries from buildEulaList remain unshown, which also holds when the list has
        // a single entry.
        return moreEulas; 
    }
    
    /**
     * Returns the screen title.
     * @return   <code>String</code>
     */
    @Override
    public String getScreenTitle()
    {
        return screenTitle;
    }

    @Override
    public String getQALocator()
    {
        // In batch tool mode the locator is built from two other table entries and the shared
        // suffix instead of the stored qaLocator.
        if (batchToolMode) return(InstallGUI.locatorSeparator + strings[65] + InstallGUI.locatorSeparator + strings[66] + InstallGUI.locatorSeparator + qaLocatorSuffix);
        return(qaLocator.intern());
    }

    /**
     * Saves the EULA text to a file chosen by the user.
     */
    public void saveButtonClicked()
    {
        // save a copy of the license agreement that comes with the product
            CPSaveFileChooser dlg = new CPSaveFileChooser();
            if (dlg != null)
            {
                // The file description and the default file name both come from the table.
                dlg.setFileDescription(Messages.getString(strings[0]));
                dlg.setSelectedFile(new File(strings[3]));

        		// Only an approved dialog saves; a cancelled one still reaches freeResources
        		// below.
        		int buttonAnswer = dlg.showSaveDialog(this);
                if (buttonAnswer == JFileChooser.APPROVE_OPTION)
                {
                    if (eulaPane != null)
                    {
                        // Saves the pane's current text, so after showNextEula it is the EULA on
                        // screen rather than the default one.
                        dlg.saveFile(dlg.getSelectedFile(), eulaPane.getText(), true, true);
                    }
                    else
                    {
            	        // Without a pane, as with the title-only constructor, an error dialog
            	        // naming the chosen path is shown instead.
            	        String                diagtitle = strings[4];
				        StringBuffer          dcaption  = new StringBuffer(Messages.getString(strings[5]));
				        StringBuffer          derror    = new StringBuffer(Messages.getString(strings[2]   ));
				        InfoTextArea ipad = new InfoTextArea( Messages.getString(strings[1]) + dlg.getSelectedFile().getPath());

			            Install.showMessageWithDetails(6, diagtitle, dcaption, derror, ipad, 10);
                    }
                }
            	dlg.freeResources();
            	dlg = null;
            }
    }

    public void printButtonClicked()
    {
        // print the license agreement
        EditorPanePrinter.print(eulaPane);
        // Repaints the whole GUI once EditorPanePrinter.print returns.
        InstallGUI.repaintGUI();
    }

    public int getEulaCount()
    {
    	// Reaches 1 plus the number of product EULAs once the sequence is finished.
    	return eulaCount;
    }

    /**
     * Extract the feature EULAs
     * @param selectedProds ArrayList
     */
    public void setSelectedProducts(ArrayList selectedProds)
    {
        // initialize eula iterator
        eulaCount = 1;
        
    	// eulaCount goes back to 1 and a fresh iterator is made, so calling this again restarts
    	// the sequence from the default EULA.
    	ArrayList eulaProds = buildEulaList(selectedProds);
        moreEulas = !(eulaProds.isEmpty());
        eulaIterator = eulaProds.iterator();
        // Both branches clear the same document property, reset the content type and reload the
        // default EULA; they differ only in the button layout they leave in buttonConfig.
        if(batchToolMode)
        {  // Reset the Back Next buttons
            enableBTButtons();
            eulaPane.getDocument().putProperty(strings[6],null);
            eulaPane.setContentType(strings[7]);
            loadEula();
        }
        // Reset buttons to Next only
        else
        {
            buttonConfig = new ButtonNavArea.Configuration(1, 0, ButtonNavArea.LAYOUT_DEFAULT );
        	eulaPane.getDocument().putProperty(strings[6],null);
            eulaPane.setContentType(strings[7]);
            loadEula();
        }
    }

	/**
	 * Builds unique list of products that have EULA to be displayed.
	 * @param selectedProds ArrayList
	 * @return ArrayList
	 */
	private ArrayList buildEulaList(ArrayList selectedProds)
	{
		// The result holds SettingEntry objects from the packages themselves, so relabelling here
		// also changes them in each package's list.
		ArrayList eulaProds = new ArrayList();
		for (int o = 0; o < selectedProds.size(); o ++)
		{
			// collect the feature eulas
			InstallEngineState ies = (InstallEngineState) selectedProds.get(o);
			// Products without a package license add nothing; with custom EULAs on, a product
			// whose OS info name is on the skip list adds nothing either.
			if (!ies.hasPackageLicense()) continue;
			// leave out products on the skip list
			if (Install.isCustomEulaEnabled() && null != Install.customEulaSettings && null != Install.customEulaSettings.getSkipCustomEulaProducts() && Install.customEulaSettings.getSkipCustomEulaProducts().contains(ies.getOsInfo().getName()))
				continue;
			ArrayList elist = ies.getSelectedPackage().getEulas();
			for (int i = 0; i < elist.size(); i ++)
			{
				SettingEntry loopEntry = (SettingEntry) (elist.get(i));
				// Duplicates across products are found with contains and indexOf, that is through
				// SettingEntry.equals.
				if (!eulaProds.contains(loopEntry))
				{
					// An entry whose label matches a generic message, ignoring case, is relabelled
					// with another message plus the product's panel builder name.
					if (loopEntry.getLabel().equalsIgnoreCase(Messages.getString(strings[30])))
						loopEntry.setLabel(Messages.getString(strings[31]) + ies.getPanelBuilder().getName());
					eulaProds.add(loopEntry);
				}
				else
				{
					// already listed: relabel the listed entry if the labels differ
					int eIndex = eulaProds.indexOf(loopEntry);
					// When a shared entry comes with a different label, ignoring case, the listed
					// entry takes a common message label; equal labels leave it unchanged.
					if (eIndex >= 0)
					{
						SettingEntry se = (SettingEntry) eulaProds.get(eIndex);
						if (!loopEntry.getLabel().equalsIgnoreCase(se.getLabel()))
							se.setLabel(Messages.getString(strings[32]));
					}
				}
			}
		}
		return eulaProds;
	}



    /**
     * Method called by the back next button to show the next eula
     */
    private void showNextEula()
    {
        // Handles one entry per call: the loop body returns after the first entry, and the two
        // assignments after the loop run only when nothing was left, which ends the sequence.
        if (eulaIterator != null && eulaIterator.hasNext())
        {
            while (eulaIterator.hasNext())
            {
                ++eulaCount;
                final SettingEntry se = (SettingEntry)eulaIterator.next();
                final String eulaPkg = se.getName();
                // The entry's name is the product passed to extractProductEula, and its value is
                // the format handed to updateEulaText.
                String eulaContent = extractProductEula(eulaPkg);
                String eulaFormat = se.getValue();
                // The entry's label becomes both this instance's title and the shared screenTitle.
                titleText = se.getLabel();
                screenTitle = se.getLabel();

                // A missing EULA shows a localized message in a table-entry format and switches to
                // the error button layout, while the sequence itself goes on.
                if (null == eulaContent)
                {
                    eulaFormat = strings[67];
                    eulaContent = Messages.getString(strings[68]);
                    buttonConfig = new ButtonNavArea.Configuration(3, 6, 7, ButtonNavArea.LAYOUT_ERROR);
                }
                updateEulaText(eulaContent, eulaFormat);

                return;
            }
        }
        eulaIterator = null;
        moreEulas = false;
    }


    /**
     * Update the eula win with the given text
     * @param eulaContent String
     * @param eulaFormat String
     */
    private void updateEulaText(String eulaContent, String eulaFormat)
    {
        // For the format matching one table entry the type depends on ContentArea.flowFlag; every
        // other format takes the type used in the flowFlag case.
        if (eulaFormat.equalsIgnoreCase(strings[49]))
        {
            eulaPane.setContentType(strings[52]);
            if (ContentArea.flowFlag) eulaPane.setContentType(strings[54]);
        }
        else
        {
            eulaPane.setContentType(strings[54]);
        }

        // The properties are set on the document current after the content-type change, just
        // before the text goes in.
        eulaPane.getDocument().putProperty(strings[55],null);
        eulaPane.getDocument().putProperty(strings[50],Boolean.TRUE);

        // Now set the eula window content
        eulaPane.setText(eulaContent);

        // Only on Windows and Linux is the shown text checked: it is read back from the pane, and
        // for one format two regex patterns are removed before Install.verifyEulaText checks it
        // together with the title.
        if (ControlPanelEngine.getInstance().isWindows() || ControlPanelEngine.getInstance().isLinux())
        {
           	eulaContent = eulaPane.getText();
           	if (eulaFormat.equalsIgnoreCase(strings[53]))
           	{
               	eulaContent = eulaContent.replaceAll(strings[48], "");
               	eulaContent = eulaContent.replaceAll(strings[51], "");
           	}

			// exit the installer if the EULA check fails
			if(!Install.verifyEulaText(eulaContent, titleText))
			{
				// A failed check sends the exit messages with argument 1, where loadEula sends 0.
				CPMessageBroker.sendMessage( CPExitMsg.getInstance());
        		CPMessageBroker.sendMessage( CPInstallExitMsg.getInstance(1));
        		return;
			}
        }
    }

    /**
     * Get the text of the EULA pane
     * @return String
     */
    public String getText()
    {
        // Null for instances built by the title-only constructor.
        if (eulaPane == null)
            return null;
        return eulaPane.getText();
    }


    /**
     * Pane whose keys scroll the outer scroll pane and whose focus changes recolour the outer
     * borderPanel, so it needs both fields set.
     */
    public class FocusJEditorPane extends JEditorPane implements FocusListener, HyperlinkListener
    {
      private Border originalBorder = null;
      private Border focusedBorder = null;

      public FocusJEditorPane()
      {
        super();
            // Registers itself as its own focus and hyperlink listener.
            this.addFocusListener(this);
            this.addHyperlinkListener(this);
            setFont( new java.awt.Font( Install.fontName, java.awt.Font.PLAIN, Install.fontSize));
      }

      @Override
      protected void processKeyEvent(KeyEvent ke)
      {
          java.awt.Point vp = null;

        switch (ke.getKeyCode())
        {
            // Arrow keys move the shared scroll bar by its block increment and return without
            // calling super, so the caret does not move.
            case KeyEvent.VK_DOWN:
                // scroll down one block
                verticalScrollBar.setValue(verticalScrollBar.getValue() + verticalScrollBar.getBlockIncrement());
                return;
            case KeyEvent.VK_UP:
                // scroll up one block
                verticalScrollBar.setValue(verticalScrollBar.getValue() - verticalScrollBar.getBlockIncrement());
                return;
            case KeyEvent.VK_HOME:
                // Home keeps the horizontal position and sets the vertical one to the top.
                vp = scrollPane.getViewport().getViewPosition();
                vp.y = 0;
                scrollPane.getViewport().setViewPosition(vp);
                scrollPane.revalidate();
                return;
            case KeyEvent.VK_END:
                vp = scrollPane.getViewport().getViewPosition();
                // With a pane 1000 pixels high and a 300-pixel viewport, End scrolls to y = 700;
                // max keeps a short pane at 0.
                vp.y = Math.max(0, getHeight() - scrollPane.getViewport().getExtentSize().height);
                scrollPane.getViewport().setViewPosition(vp);
                scrollPane.revalidate();
                return;
            case KeyEvent.VK_PAGE_DOWN:
                // Only the key-release event acts, so one press moves one page.
                if (ke.getID() != KeyEvent.KEY_RELEASED)
                    return;

                java.awt.Rectangle rect = scrollPane.getViewport().getViewRect();
                vp = scrollPane.getViewport().getViewPosition();
                // Moves by the view height less 20 so 20 pixels of the old page stay visible: from
                // y = 0 with a 300-pixel view it goes to 280, clamped to the last full page.
                vp.y = vp.y + rect.height - 20;

                int endpoint = Math.max(0, getHeight() - rect.height);
                if (vp.y >= endpoint)
                {
                    vp.y = endpoint;
                }
                scrollPane.getViewport().setViewPosition(vp);
                scrollPane.revalidate();
                return;
            case KeyEvent.VK_PAGE_UP:
                if (ke.getID() != KeyEvent.KEY_RELEASED)
                    return;

                rect = scrollPane.getViewport().getViewRect();
                vp = scrollPane.getViewport().getViewPosition();
                // From y = 280 with a 300-pixel view it goes back to 0; results below zero are
                // clamped to 0.
                vp.y = vp.y - rect.height + 20;
                if (vp.y < 0)
                {
                    vp.y = 0;
                }
                scrollPane.getViewport().setViewPosition(vp);
                scrollPane.revalidate();
                return;
            // Tab is swallowed, so focus cannot move out of the pane with it.
            case KeyEvent.VK_TAB:
                 // don't allow to move focus
                return;
        }
        // Every other key gets the default editor handling.
        super.processKeyEvent(ke);
      }

      @Override
      public void focusGained(java.awt.event.FocusEvent fe)
      {
        // The border in place before the first focus is stored once, together with a matching
        // border in the focus colour.
        if (originalBorder == null)
        {
            originalBorder = borderPanel.getBorder();
            focusedBorder = new javax.swing.border.CompoundBorder(new LineBorder(InstallGUI.focusColor, 1, true), new javax.swing.border.EmptyBorder(5,5,5,5));
        }
        borderPanel.setBorder(focusedBorder);
      }

      @Override
      public void focusLost(java.awt.event.FocusEvent fe)
      {
        // Restores the border captured on the first focusGained.
        borderPanel.setBorder(originalBorder);
      }
      
      @Override
      public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent hle)
      {
          // Only activated links are opened, through Install.openLink with the link's description;
          // failures are printed.
          if (hle.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED)
          {
              try
              {
                  Install.openLink(hle.getDescription());
              }
              catch( Exception ex)
              {
                  ex.printStackTrace();
              }
          }
      }
      
      @Override
      protected void paintComponent( Graphics g)
      {
          // A SecurityException thrown while painting is dropped, so painting goes on without it.
          try { super.paintComponent(g);} catch (SecurityException e2) {}
      }
      
      @Override
      protected void printComponent( Graphics g)
      {
          // Printing drops a SecurityException the same way.
          try { super.printComponent(g);} catch (SecurityException e2) {}
      }
      
    }

    class SaveButtonClickedAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
            ((JButton) evt.getSource()).getModel().setRollover(false);
            // Calls ignoreEnterUpOnce on the Save button before the dialog opens.
            saveButton.ignoreEnterUpOnce();
            saveButtonClicked();
        }
    }

    class PrintButtonClickedAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
            ((JButton) evt.getSource()).getModel().setRollover(false);
            // Clears the rollover state first, then prints the pane's current text.
            printButtonClicked();
        }
    }
}
