package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.components.TK_ScrollPane;
import com.raltetor.install.toolkit.util.TK_DifferentFormatsReader;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/* This class will display the text passed to the method as an output.*/


public class OutputDlg extends AbstractTKDlg {
	
	private JPanel mainPanel;	
	private String outText;
	private String fileContents;
		
		
	/* MSI command to call:
	msi_cmd -tkOutputdlg <messagePrompt outfile btnSet btnSetFocus preferredSize title header messageIcon>
	messagePrompt: Text to Display in the output dialog
	outfile: The path and name of the output file
	btnSet: Bitmask for the names of the buttons to display
	btnSetFocus: The button that gets the focus
	preferredSize: <widthxheight>
	title: Title for the window
	header: Header text of the dialog
	messageIcon: Path to the image file to display */
    private OutputDlg (String outText,String outfile,int buttonSet, int MSI_setFocusedButton, Dimension preferedSize,String title,String header,String messageIcon,boolean commanderCall) {
        
    	// The superclass is set up before anything else because buttonsPanel, headerAreaPanel,
    	// oneNavButtonWidth and the size fields used below come from AbstractTKDlg.
    	super (buttonSet, MSI_setFocusedButton,title, header,commanderCall);
    	setDlg (this);
    	this.outText=outText;
    	// At least one of outText and outfile must be given; when both are null the error is
    	// raised before any layout is built.
    	if ((outfile == null) && (this.outText == null)) {
    		TK_Error.throughError (TK_Error.ERR_BOTH_OUTTEXT_AND_FILEPATH_NULL);
    	}
    	
    	// fileContents drives the layout branch below, so it has to be read before the panels are
    	// assembled.
    	fileContents = fetchDataFile (outfile);
    	
    	BorderLayout mainPanel_layout=new BorderLayout();
    	mainPanel_layout.setVgap(20);
    	
    	mainPanel=new JPanel(mainPanel_layout);
		mainPanel.setBackground(Color.white);

		//init the buttons panel first to get width
	
		buttonsPanel=intializeNavButtonsPanel
				(buttonSet, ButtonNavArea.getCorspondingMSI_buttonCode (MSI_setFocusedButton),false);
		
		headerAreaPanel=new TK_Header_Area(header);

		BorderLayout contentPanel_layout=new BorderLayout();
		JPanel contentPanel = new JPanel(contentPanel_layout);
		contentPanel.setBackground(Color.white);
		
		BorderLayout mainContentPanel_layout=new BorderLayout();
		JPanel mainContentPanel = new JPanel(mainContentPanel_layout);
		mainContentPanel.setBackground(Color.white);	

		JPanel imgeIconPanel = new JPanel();
		imgeIconPanel.setBackground(Color.white);
		

		BorderLayout imgeIconPanel_layout=new BorderLayout();
		
		imgeIconPanel.setLayout(imgeIconPanel_layout);
	
//		for blank space purpose only
		JLabel blankLabel=new JLabel("      ");

//		create the text area 
		JTextArea text_textArea= new JTextArea();
		text_textArea.setFont (new Font ("SansSerif", Font.PLAIN, 14));
		text_textArea.setForeground(Color.black);
		text_textArea.setBackground (Color.white);
		text_textArea.setEditable (false);
		text_textArea.setWrapStyleWord(true); 
		text_textArea.setLineWrap(true);

		ImageIcon icon = fetchImageIcon (messageIcon);
		JPanel right2Panel=null;
		if (icon != null)
		{
			mainContentPanel_layout.setHgap(10);
			imgeIconPanel_layout.setHgap(10);
			// put a panel inside right Panel so, if text getting change, we save image icon position on top only
			JPanel rightPanel = new JPanel ();
			BorderLayout rightPanel_layout = new BorderLayout ();
			rightPanel_layout.setHgap(30);
			rightPanel.setLayout (rightPanel_layout);
			rightPanel.setBackground (Color.white);
			
			right2Panel = new JPanel (new BorderLayout ());
			right2Panel.setBackground (Color.white);
			JLabel space = null ;
			if (this.outText == null) {
				space = new JLabel ("   ");
			}
			else {
				space = new JLabel ("         ");
			}
			right2Panel.add (space, "West");
			
			right2Panel.add(rightPanel, BorderLayout.CENTER);
			
			JLabel imgeIconLabel = new JLabel();
			imgeIconLabel.setBackground (Color.white);
			imgeIconLabel.setIcon(icon);
			rightPanel.add(imgeIconLabel, BorderLayout.NORTH);
		}



		// so, there are 5 cases :- 
		// 1 :- if outText != null,fileContents != null,but outText doesn't have any newline character "\n", just give the text area a top margin
		// 2 :- if outText != null,fileContents != null,outText have one/more newline character "\n":- show outText above the fileContents shown in differentFormatReader
		// 3 :- if outText != null,fileContents == null,show outText in a scroll pane
		// 4 :- if outText == null,fileContents != null,show fileContents in differentFormatReader
		// 5 :- if outText == null,fileContents == null,report an error
	
		// case 1.
		if ((this.outText != null ) && (fileContents != null)) {
			// With no line break the prompt is a single line, so a 5 pixel top margin lines it up
			// with the file view beside it.
			if (this.outText.indexOf("\n") == -1) {
				Insets textArea_marginInsets = new Insets (5,0,0,0); // top only

				text_textArea.setBorder (new EmptyBorder (textArea_marginInsets)); 
			}
			//case 2
			mainPanel_layout.setVgap(10);
			
			TK_DifferentFormatsReader fReader=null;
			   fReader= new TK_DifferentFormatsReader(outfile,fileContents,commanderCall);
			// Here a null pane is tolerated and only the prompt text is shown.
			if (fReader.getSuitablePane() != null) {
				imgeIconPanel.add (fReader.getSuitablePane(),BorderLayout.CENTER);
			}

					
			imgeIconPanel.add(blankLabel, BorderLayout.WEST);
			
			text_textArea.setText (this.outText);
			
			mainContentPanel.add(text_textArea,BorderLayout.CENTER);
			JLabel tmp = new JLabel("  ");
			tmp.setPreferredSize(new Dimension (0,10));
			mainContentPanel.add (tmp,BorderLayout.SOUTH);
			// The icon column goes to the west when there is an icon; otherwise a blank label
			// keeps the same left indent.
			if (right2Panel != null) {
				mainContentPanel.add(right2Panel,BorderLayout.WEST);
			}
			else {
				mainContentPanel.add (new JLabel ("      "),BorderLayout.WEST);
			}
			contentPanel.add (imgeIconPanel, BorderLayout.CENTER);

			contentPanel.add(mainContentPanel,BorderLayout.NORTH);
			
		}
		
			
		else if ((this.outText != null ) && (fileContents == null)) {
			JTextArea tmp_textArea= new JTextArea();
			tmp_textArea.setFont (new Font ("SansSerif", Font.PLAIN, 14));
			tmp_textArea.setForeground(Color.blue);
			tmp_textArea.setEditable (false);
			tmp_textArea.setBackground(Color.white);
			tmp_textArea.setWrapStyleWord(true); 
			tmp_textArea.setLineWrap(true);

			Insets textArea_marginInsets = new Insets (5,5,5,5);

			tmp_textArea.setBorder (new EmptyBorder (textArea_marginInsets)); 
			TK_ScrollPane sp=new TK_ScrollPane(tmp_textArea);
			tmp_textArea.setText (this.outText);
			imgeIconPanel.add(sp,BorderLayout.CENTER);
			
			if (right2Panel != null) {
				imgeIconPanel.add(right2Panel,BorderLayout.WEST);
			}
			else {
				imgeIconPanel.add (new JLabel ("      "),BorderLayout.WEST);
			}
			contentPanel.add (imgeIconPanel,BorderLayout.CENTER);
		}
		

		else if ((this.outText == null ) && (fileContents != null)) {
			TK_DifferentFormatsReader fReader=null;
			   fReader= new TK_DifferentFormatsReader(outfile,fileContents,commanderCall);
			// As in the text-plus-file branch, a null pane is tolerated and simply not added.
			if (fReader.getSuitablePane() != null) {
				imgeIconPanel.add (fReader.getSuitablePane(),BorderLayout.CENTER);
			}
			if (right2Panel != null) {
				imgeIconPanel.add(right2Panel,BorderLayout.WEST);
			}
			else {
				imgeIconPanel.add (new JLabel ("      "),BorderLayout.WEST);
			}
			contentPanel.add (imgeIconPanel,BorderLayout.CENTER);
		}

//	for blank space purpose only
		blankLabel=new JLabel("      ");
		contentPanel.add(blankLabel,BorderLayout.EAST);
		contentPanel.add (buttonsPanel,BorderLayout.SOUTH);

		
		
//		 now add all panels on the mainPanel
		
		mainPanel.add(headerAreaPanel,BorderLayout.NORTH);
		mainPanel.add(contentPanel,BorderLayout.CENTER);

		getContentPane().add(mainPanel);
		getContentPane().setBackground(Color.white);
	
		// pack() runs first so the preferred sizes are known before the min, max and default sizes
		// are worked out.
		pack(); // so the width of contentPane will be computed according to contained componeents
		
		// Limits are set before the size so adjustDialogSize() can clamp both a caller size and
		// the default size.
		setMinMaxSize();
		if(preferedSize==null){
			calculateDefaultSize();
		}else{
			setSize(preferedSize);
		}
		adjustDialogSize ();
		centerOnScreen(getSize());
		
		// Every later resize is clamped again through adjustDialogSize().
		addComponentListener (new PanelResizingListener (this)); // adjustDialogSize () will be called always when size changed
		
    }
    
    /**
     * Height is 23 pixels per line plus 194 fixed; e.g. 10 lines give 10*23+194 = 424, capped at
     * maxDlgHeight. File contents take priority over outText when counting lines.
     */
    void calculateDefaultSize() {
		Dimension default_size=new Dimension();
//		height per line of text and the fixed extra height of the dialog
		int neededNumOfLines_fromString=23;
		int diff=194;
		int correspondedHeight;
//		 set the default dlg size according to content but monitor resolution
		if (fileContents != null) {
			int linesNumber_fromString=getLinesNumber(fileContents);
			correspondedHeight=linesNumber_fromString * neededNumOfLines_fromString + diff;	
		}

		else {
			int linesNumber_fromString=getLinesNumber(outText);
			correspondedHeight=linesNumber_fromString * neededNumOfLines_fromString + diff;	
		}
		
		// The default width is the wider of four nav buttons and the header's minimum width,
		// whatever the actual button count is.
		if (oneNavButtonWidth * 4 >= headerAreaPanel.getHeaderMinWidth())
			default_size.width=oneNavButtonWidth * 4;//the minmum width according to navButtonsNum or Header Min Width
		else
			default_size.width=headerAreaPanel.getHeaderMinWidth();
			
		if(correspondedHeight > maxDlgHeight)
			default_size.height=maxDlgHeight;
		else 
			default_size.height=correspondedHeight;
		
		setSize(default_size);
	}

	
	void setMinMaxSize(){
		// The maximum is the screen size less 75 pixels on each axis; e.g. a 1080 pixel high
		// screen gives 1005.
		maxDlgHeight=(Toolkit.getDefaultToolkit().getScreenSize().height)- 75;
		maxDlgWidth=(Toolkit.getDefaultToolkit().getScreenSize().width)- 75;

		minDlgHeight=210;
		// The minimum width is the wider of all nav buttons side by side and the header's minimum
		// width.
		if (oneNavButtonWidth * buttonsCount >= headerAreaPanel.getHeaderMinWidth())
			minDlgWidth=oneNavButtonWidth * buttonsCount;//the minmum width according to navButtonsNum or Header Min Width
		else
			minDlgWidth=headerAreaPanel.getHeaderMinWidth();
	}
//	when an event happen, the function which will handle that event has to face to
//  the control panel to return the value back.The return value of the function set here.
	String getLastOutput () {
		// output doesn't have any output to give with the return value
		return "";
	}
	
	
	int getMinWidth (){
		// Unlike minDlgWidth, this ignores the header width.
		return oneNavButtonWidth * buttonsCount;
	}
	int getMinHeightPerPanel (){
		return minDlgHeight;
	}

/**
 * For automated testing purposes
 * MSITK_ is one of the MSI commands to call this class.
 * 
 * @param outText
 * @param outfile
 * @param buttonSet
 * @param MSI_setFocusedButton
 * @param preferedSize
 * @param title
 * @param header
 * @param messageIcon
 * @return the dialog result, or -1 on failure
 * 
 */
public static int MSITK_outputDlg (String outText,
			String outfile,
			int buttonSet,
			int MSI_setFocusedButton,
			Dimension preferedSize,
			String title,
			String header,
			String messageIcon 
			) 
	{
	int result;
	
	try {
			// The call text is stored so a later TK_Error report can show the arguments that were
			// passed.
			TK_Error.dialogAPI = "OutputDlg.MSITK_outputDlg("+outText+" ,"+outfile+" ,"+buttonSet+" ,"
			+MSI_setFocusedButton+" ,"+preferedSize+" ,"+title+" ,"+header+" ,"
			+messageIcon+")"; 
			(new OutputDlg (outText, outfile, buttonSet, 
					MSI_setFocusedButton, preferedSize, title, header,
					messageIcon,false)).show();
			result = getResult ();
		}
		catch (Exception e) {
			// Any exception during construction or display is reported as -1 rather than thrown.
			result = -1;
		}

		return result;
	}
	



	public static void oldMain (String[] args) {
		try {
			String messagePrompt = "";
			String outfile = "";
			String messageIcon = "";
			String title = "";
			String header = "";
			int MSI_setFocusedButton = 0,buttonSet = 0;
			Dimension preferedSize = null;

			messagePrompt = args[1];		
			outfile = args[2];			
			// The values are wrapped in single quotes because the helper strips quotes before
			// parsing.
			buttonSet = AbstractTKDlg.getNumberFromStringAfterRemovingQuotes("'"+args[3]+"'");		
			MSI_setFocusedButton = AbstractTKDlg.getNumberFromStringAfterRemovingQuotes("'"+args[4]+"'");
			preferedSize =AbstractTKDlg.getDimensionFromString("'"+args[5]+"'");			
			title = args[6];			
			header = args[7];			
			messageIcon = args[8];		
			
			String dim = " ";
			if (preferedSize != null)
				dim =  preferedSize.toString ();
			TK_Error.dialogAPI = "msi_cmd -tkOutputdlg"+" \""+messagePrompt+"\" "
			+"\""+outfile+"\" \""+buttonSet+"\" \""
			+MSI_setFocusedButton + "\" \"" + dim +"\" \""
			+title + "\" \"" + header + "\" \"" + messageIcon+"\"";
			
			
			// An empty argument means the value is absent; the constructor and helpers test for
			// null, not for an empty string.
			if (outfile.equalsIgnoreCase("")){
				outfile = null;
			}			
			if (messageIcon.equalsIgnoreCase("")){
				messageIcon = null;
			}			
			if (title.equalsIgnoreCase("")){
				title = null;
			}			
			if (header.equalsIgnoreCase("")){
				header = null;
			}
			
			String tmp = null;
			if (messagePrompt != null) {
				tmp = AbstractTKDlg.returnCleanStringFromDoubleSlashsOrDoubleTabs(messagePrompt);
				messagePrompt = tmp;
				
			}

			// dialogAPI is set a second time so error reports show the prompt after cleaning.
			TK_Error.dialogAPI = "msi_cmd -tkOutputdlg"+" \""+messagePrompt+"\" "
			+"\""+outfile+"\" \""+buttonSet+"\" \""
			+MSI_setFocusedButton + "\" \"" + dim +"\" \""
			+title + "\" \"" + header + "\" \"" + messageIcon+"\"";
			
			(new OutputDlg (messagePrompt, outfile, buttonSet, 
			MSI_setFocusedButton, preferedSize, title, header,
			messageIcon,true)).show();

		  }
		catch (Exception e) {
			TK_Error.throughError(com.raltetor.install.toolkit.util.TK_Error.ERR_INVALID_ARG_COMMANDER_CALL);
		}
		finally {
			// The process always exits with status 0 here, even after an error was reported.
			System.exit(0);
		}

	}
  
	


	public static void main(String args[]) {            

		// useOldEngine picks the positional argument parser; otherwise the arguments go through
		// processArgs() and showDialog().
		if (useOldEngine) 
			{
				oldMain (args);
			}
		else 
			{
				/* must be called to populate the globalHashtable*/
					processArgs (args);
        
				/* Keys to be used for the shared state 
				 * messagePrompt - the prompt to the user
				 * fileReader:url - the path and name of the output file 
			   btnSet - which buttons to show and which buttons NOT to show
			   messageIcon - the file or the icon to use
				 */
				showDialog (args, new String[] {"messagePrompt", "fileReader:url", ".btnSet", ".btnSetFocus", "preferredSize", ".title", ".header", "messageIcon"},"outputDialog.html",null);
			}
		
	}
}
