package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.components.TK_ScrollPane;
import com.raltetor.install.toolkit.dataStructure.RadioButtonDlgReturn;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/* This class lets the user choose one option out of a list of radio buttons. */


public class RadioButtonDlg extends AbstractTKDlg {
	/**
	 * The selection is static, so it is shared by every RadioButtonDlg in the process and outlives
	 * the dialog; MSITK_RadioButtonDlg reads it after show() returns.
	 */
	private static int selectedRadioButtonIndex=0; 
	
	private RadioButtonDlg (String message,
						String[] titles,
						String[] instructions,
						String[] icons,
						int selectedItemIndex,
						int buttonSet, 
						int MSI_setFocusedButton,
						Dimension preferredSize,
						String title,String header,
						boolean commanderCall) {
    	
    	super (buttonSet, MSI_setFocusedButton,title, header,commanderCall);
    	setDlg (this); 
		guiComponentsIntialization (message, titles,instructions,icons,selectedItemIndex,
									buttonSet,MSI_setFocusedButton,
									preferredSize,
									header
									);		
    }
    
    
    void calculateDefaultSize() {
		Dimension default_size=new Dimension();
		Dimension parentSize_D=this.getSize();
		// The default width is the packed width less 500 pixels with the packed height kept; e.g.
		// a packed width of 900 gives 400, and adjustDialogSize() then enforces minDlgWidth.
		default_size=new Dimension(parentSize_D.width-500,parentSize_D.height);		
		setSize(default_size);
	}
	void setMinMaxSize(){
		// Same limits as OutputDlg: screen less 75 pixels, minimum height 210, minimum width the
		// wider of the button row and the header.
		maxDlgHeight=(Toolkit.getDefaultToolkit().getScreenSize().height)- 75;
		maxDlgWidth=(Toolkit.getDefaultToolkit().getScreenSize().width)- 75;

		minDlgHeight=210;
		if (oneNavButtonWidth * buttonsCount >= headerAreaPanel.getHeaderMinWidth())
			minDlgWidth=oneNavButtonWidth * buttonsCount;//the minmum width according to navButtonsNum or Header Min Width
		else
			minDlgWidth=headerAreaPanel.getHeaderMinWidth();
	}
	
/*When an event happen, the function which will handle that event has to face to
the control panel to return the value back.
"getLastOutput ()" returns the index of the selected radio button as a String */
	String getLastOutput (){
		// The index is returned as a decimal string, e.g. "2" for the third option.
		return new Integer(selectedRadioButtonIndex).toString();
	}
    
    private void guiComponentsIntialization(	String message,
    										String[] titles,
    										String[] instructions,
    										String[] icons,
    										int selectedItemIndex,
    										int buttonSet, 
											int MSI_setFocusedButton,
											Dimension preferredSize,
											String header
								){
    
		BorderLayout contentPanel_layout=new BorderLayout();
		JPanel contentPanel = new JPanel(contentPanel_layout);
		contentPanel.setBackground(Color.white);
		
		buttonsPanel=intializeNavButtonsPanel
				(buttonSet, ButtonNavArea.getCorspondingMSI_buttonCode (MSI_setFocusedButton),false);
		
		headerAreaPanel=new TK_Header_Area(header);
		
		JPanel textPanel=new JPanel();
		textPanel.setBackground(Color.white);
		textPanel.setLayout(new BorderLayout ());
		
		Insets textArea_marginInsets=new Insets(10,0,10,0); // top & down only
		JTextArea  text_textArea=new JTextArea(message);
		text_textArea.setFont (new Font ("SansSerif", Font.PLAIN, 14));
		text_textArea.setForeground(Color.black);
		text_textArea.setEditable (false);
		text_textArea.setBorder(new EmptyBorder(textArea_marginInsets));
		
		textPanel.add(text_textArea, BorderLayout.NORTH);
		
		// Building the panel sets the initial selection on this dialog, so setSelectedRadioIndex()
		// runs during construction.
		RadioButtonsPanel content = new RadioButtonsPanel (titles,instructions, icons,this,selectedItemIndex);
		
		TK_ScrollPane sp=new TK_ScrollPane(content);
		textPanel.setBorder(new EmptyBorder (new Insets (0,20,0,20)));	

		textPanel.add(sp,BorderLayout.CENTER);
		contentPanel.add(headerAreaPanel,BorderLayout.NORTH);
		
		contentPanel.add(textPanel,BorderLayout.CENTER);
		contentPanel.add (buttonsPanel,BorderLayout.SOUTH);

		getContentPane ().add (contentPanel);
		setBackground(Color.white); 
        // pack() must come before setMinMaxSize() and calculateDefaultSize(), which both rely on
        // the packed size.
        pack(); // so the width of contentPane will be computed according to contained componeents
        setMinMaxSize();
		if(preferredSize==null){
			calculateDefaultSize();
		}else{
			setSize(preferredSize);
		}
		adjustDialogSize ();
		centerOnScreen(getSize());
		
		addComponentListener (new PanelResizingListener (this)); // adjustDialogSize () will be called always when size changed
 	
	} 


   
	

	void setSelectedRadioIndex (int selectedItemIndex) {
		RadioButtonDlg.selectedRadioButtonIndex = selectedItemIndex;
	}

	/* for Automated Testing Purposes*/

	public static RadioButtonDlgReturn MSITK_RadioButtonDlg 	(	String message,
																String[] titles,									
																String instructionsFilePath,
																String[] icons,
																int selectedItemIndex,
																int buttonSet, 
																int MSI_setFocusedButton,
																Dimension preferredSize,
																String title,String header
															)
	{
	
		// This overload turns the instructions file into one entry per option and then uses the
		// array version.
		String[] instructions=instructionsFileParser (instructionsFilePath);
	
		return MSITK_RadioButtonDlg (	message, 
										titles,
										instructions,
										icons,
										selectedItemIndex,
										buttonSet,
										MSI_setFocusedButton,
										preferredSize,
										title,
										header
										);
	}
	
	
	
	
	public static RadioButtonDlgReturn MSITK_RadioButtonDlg 	(	String message,
																String[] titles,									
																String[] instructions,
																String[] icons,
																int selectedItemIndex,
																int buttonSet, 
																int MSI_setFocusedButton,
																Dimension preferredSize,
																String title,String header
															) 
	{
		RadioButtonDlgReturn returnObject;
		int result;
		try {
			
			(new RadioButtonDlg (message, 
								 titles,
								 instructions,
								 icons,
								 selectedItemIndex,
								 buttonSet, 
								 MSI_setFocusedButton,
								 preferredSize,
								 title,header,
								 false)
			).show();
			
			result = getResult();
			
			// The index is read from the static field after show() returns, when the dialog has
			// closed.
			returnObject = new RadioButtonDlgReturn (result, selectedRadioButtonIndex);
	
		}
		catch (Exception e) {
			// On failure both the button result and the selected index are -1.
			returnObject = new RadioButtonDlgReturn (-1, -1);
		}
		
		return returnObject;
	}



	public static void oldMain (String[] args) {
		try {
			String message ="";
			String titles ="";
			String instructionsText ="";
			String icons="";
			int selectedItemIndex=0;
			int buttonSet=0; 
			int MSI_setFocusedButton=0;
			Dimension preferredSize =new Dimension();
			String title ="";
			String header="";

		
			message= args[1];
			titles= args[2];
			instructionsText= args[3];
			icons= args[4];
			selectedItemIndex=AbstractTKDlg.getNumberFromStringAfterRemovingQuotes ("'"+args[5]+"'");
			buttonSet=AbstractTKDlg.getNumberFromStringAfterRemovingQuotes ("'"+args[6]+"'");
			MSI_setFocusedButton=AbstractTKDlg.getNumberFromStringAfterRemovingQuotes ("'"+args[7]+"'");
			// Unlike the other numeric arguments, the size string is passed without extra quotes.
			preferredSize=AbstractTKDlg.getDimensionFromString (args[8]);
			title= args[9];	header= args[10];
			
			if(title.equalsIgnoreCase("")){
				title=null;
			}
			if(header.equalsIgnoreCase("")){
				header=null;
			}
			// Titles and icons are lists separated by up arrows; instructions may be such a list
			// or a file path.
			String[] titles_a= parseStringFromUpArrows(titles);
			String[] icons_a=parseStringFromUpArrows(icons);
			String[] instructions_a=AbstractTKDlg.returnStringFromUpArrowsOrFilePath(instructionsText);	

			message = AbstractTKDlg.returnCleanStringFromDoubleSlashsOrDoubleTabs(message);

			String dim = " ";
			if (preferredSize != null)
				dim =  preferredSize.toString ();
			
			TK_Error.dialogAPI = "msi_cmd -tkRadioButtonDlg"+" \""+message+"\" "
			+"\""+titles+"\" \""+instructionsText+"\" \""
			+icons + "\" \"" + selectedItemIndex +"\" \""
			+buttonSet + "\"" + MSI_setFocusedButton + "\" \"" + dim + "\" \""
			+title +"\" \""+ header + "\" \"";
			
			(new RadioButtonDlg(message, 
								 titles_a,
								 instructions_a,
								 icons_a,
								 selectedItemIndex,
								 buttonSet, 
								 MSI_setFocusedButton,
								 preferredSize,
								 title,
								 header,
								 true)
								 ).show();

		}
		catch (Exception e) {
			TK_Error.throughError(TK_Error.ERR_INVALID_ARG_COMMANDER_CALL);
		}
		finally {
			System.exit(0);
		}
	}


	public static void main(String args[]) {            

		if (useOldEngine) 
			{
				oldMain (args);
			}
		else 
			{
					processArgs (args);
 
				/* Keys to be used for shared state 
				 * "messagePrompt " - the prompt to the user
				 * "titles" - the titles to the user seperated by up arrows 
				 * "instructions" - the description lines of the options. If this value is the name of a file, the text extracted from that file will be used
				 * "icons" - the file name(s) or the icon(s) to use seperated by up arrows
				 * "selection" - the item in the list that is to be shown as selected
				 * "btnSet" - Required Control Panel Key
				 * "btnSetFocus" - Required Control Panel Key
				 * "preferredSize" - Required Control Panel Key
				 * "title" - Required Control Panel Key
				 * "header" - Required Control Panel Key
				 */
				showDialog (args, new String[] {"messagePrompt", "titles", "instructions", "icons","selection",".btnSet", ".btnSetFocus", "preferredSize", ".title",".header"},"radiobuttonDialog.html","TK_RADIO_RESULT");
			}
		
	}



	
}
