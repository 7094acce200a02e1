package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.components.TK_ScrollPane;
import com.raltetor.install.toolkit.dataStructure.CheckBoxDlgReturn;
import com.raltetor.install.toolkit.util.TK_DifferentFormatsReader;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/* Class CheckBoxDlg Documentation
	Purpose.	
	1-	Component allowing user to select one / more than one option.

	Technical information.
	1-	Number of check boxs is dynamic during development of 
		the installation kit and should depend on the application interface.
		this means this function will be used in wide sphere of applications.
	*/
public class CheckBoxDlg extends AbstractTKDlg
{
	//retrive values of check boxs after the user hit Enter or Esc
	private static int[] checkBoxsState;
	private static final String[] defineConstants;

	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "" };
		defineConstants = new String[ encoded.length ];
		for ( int i = 0; i < encoded.length; i++ )
			defineConstants[ i ] = decodeConstant( encoded[ i ] );
	}

	//each character is XORed with a key that repeats every 5 characters
	private static String decodeConstant( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 73;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 118;
					break;
			}
			chars[ i ] = (char) ( chars[ i ] ^ key );
		}
		return new String( chars ).intern();
	}
	/* -------------------- CheckBoxDlg Function Documentation -------------------- */

	/* Constructor for CheckBoxDlg
	Return/Output.
	<N/A>
	*/
	private CheckBoxDlg(String s_Dlg_Text, String[] s_Check_Box_Img_Convention, String[] s_Check_Box_txt, String[] s_Check_Box_Descrip, int[] i_checkbox_state, int nButtons, int status_Btn, Dimension dimension, String nav_Btn_text, String window_title, boolean useNewEngine)
	{
		super(nButtons, status_Btn, nav_Btn_text, window_title, useNewEngine);
		setDlg(this);//apply the current window to current dialog
		
		if (i_checkbox_state == null)
		{//the next snippet set the first check box to status selected
			i_checkbox_state = new int[s_Check_Box_Img_Convention.length];
			i_checkbox_state[ 0 ] = 1;
			for ( int i = 1 ; i < s_Check_Box_Img_Convention.length ; i++ )
			{
				i_checkbox_state[ i ] = 0;
			}
		}
		checkBoxsState = i_checkbox_state;
		guiComponentsIntialization(
			s_Dlg_Text, 
			s_Check_Box_Img_Convention, 
			s_Check_Box_txt, 
			s_Check_Box_Descrip, 
			i_checkbox_state, 
			nButtons, 
			status_Btn, 
			dimension,
			window_title);
		
	}
	
	void calculateDefaultSize()
	{
		Dimension defaultSize = null;
		defaultSize = new Dimension();
		defaultSize = getSize();
		setSize( defaultSize.width - 500, defaultSize.height );
	}
	/* Function setMinMaxSize
	Purpose. Minimum and Maximum size Constraints .

	Parameters.
	none

	Return/Output.
	void
	*/
	void setMinMaxSize()
	{
		maxDlgHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 75;
		maxDlgWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 75;
		//pick Minimum height
		minDlgHeight = 210;
		if (oneNavButtonWidth * buttonsCount <  headerAreaPanel.getHeaderMinWidth() )
			minDlgWidth = headerAreaPanel.getHeaderMinWidth();
		else 
			minDlgWidth = oneNavButtonWidth * buttonsCount;
	}
	
	/* Function getLastOutput
	Purpose. Get the output of dialog at specific time

	Return/Output.
	String
	*/
	@Override
	String getLastOutput()
	{
		String tempStr = new String();
		for(int k=0; k < checkBoxsState.length ; ++k)
			tempStr += checkBoxsState[k];
		return tempStr;
	}
	
	/* -------------------- CheckBoxDlg Function Documentation -------------------- */

	/* Function guiComponentsIntialization
		Purpose.
			1-	Build&place the interface	
		
		Parameters.
		1-	s_Dlg_Text [IN]	:String
		2-	s_Check_Box_Img_Convention		[IN]	:String[]
		3-	s_Check_Box_txt		[IN]	:String[]
		4-	s_Check_Box_Descrip		[IN]	:String[]
		5-	i_Button_Groups	[IN]	:int[]
		6-	nButtons	[IN]	:int
		7-	status_Btn	[IN]	:int
		8-	Dimension dimension		[IN]	:Dimension
		9-	s_nav_Btn_text	[IN]	:String
	
	Return/Output.
	<N/A>
	*/
	private void guiComponentsIntialization(	String s_Dlg_Text, 
												String[] s_Check_Box_Img_Convention,
												String[] s_Check_Box_txt, 
												String[] s_Check_Box_Descrip, 
												int[] i_Button_Groups, 
												int nButtons, 
												int status_Btn, 
												Dimension dimension,
												String s_nav_Btn_text    )
	{
		JPanel mainPanel, textAreaPanel;
		 BorderLayout borderLayout;
		 CheckBoxsPanel panelCheckBoxesGroup;//intialize group of checkBoxs
		
		
		//initialize mainPanel	
		borderLayout = new BorderLayout();
		mainPanel = new JPanel(borderLayout);
		mainPanel.setBackground(Color.white);
		buttonsPanel = intializeNavButtonsPanel( nButtons , ButtonNavArea.getCorspondingMSI_buttonCode(status_Btn) , false);
		headerAreaPanel = new TK_Header_Area( s_nav_Btn_text );
		
			
		//initialize the text area
		textAreaPanel = new JPanel();
		textAreaPanel.setBackground(Color.white);
		textAreaPanel.setLayout(new BorderLayout());
		Insets defaultinsets = new Insets(10,0,10,0);
		JTextArea textArea = new JTextArea(s_Dlg_Text);
		textArea.setFont(new Font( defineConstants[40] ,Font.PLAIN,14));
		textArea.setForeground(Color.black);
		textArea.setEditable(false);
		textArea.setBorder(new EmptyBorder(defaultinsets));
		textAreaPanel.add( textArea , defineConstants[42] );
		
		
		panelCheckBoxesGroup = new CheckBoxsPanel(	s_Check_Box_Img_Convention ,s_Check_Box_txt, 
													s_Check_Box_Descrip, this, i_Button_Groups);
		
		//instantiate scrollPane and insert the panelCheckBoxesGroup into the it
		TK_ScrollPane scrollPane = new TK_ScrollPane(panelCheckBoxesGroup);
		//setting the Dialog Border
		textAreaPanel.setBorder(new EmptyBorder(new Insets(0,20,0,20)));
		textAreaPanel.add(scrollPane,defineConstants[44]);
		
		//place the header, the text area with the check boxs & button panel in theDialog window
		mainPanel.add(headerAreaPanel , defineConstants[45]);
		mainPanel.add(textAreaPanel, defineConstants[43]);
		mainPanel.add( buttonsPanel , defineConstants[41]);
		//add to the current window object
		this.getContentPane().add(mainPanel);
		//window background
		this.setBackground(Color.white);
		this.pack();
		setMinMaxSize();//setting the minimum peferred size of dialog

		if (dimension == null)
		{
		  	calculateDefaultSize();
		}//end if
		else
		{
			this.setSize( dimension );
		}//end else
		adjustDialogSize();
					
		// *** Specify coordinates and size of window on the screen
		centerOnScreen( this.getSize() );
		this.addComponentListener(new PanelResizingListener(this));
	}//guiComponentsIntialization
	
	//update internal home-made data-struct for every call
	void updateCheckBoxsState(int[] i_checkbox_state)
	{	
		checkBoxsState = i_checkbox_state;
	}
	
	
	/* -------------------- CheckBoxDlg Function Documentation -------------------- */

	/* Function MSITK_CheckBoxDlg
	Purpose.
		1-	Display the CheckBoxs selection Dialog window.	

	Parameters.
		1-	s_Dlg_Text	[IN]	:String	:  full description of application
		2-	s_Check_Box_Img_Convention		[IN]	:String[]
		3-	s_Check_Box_txt		[IN]	:String[]
		4-	s_Check_Box_Descrip		[IN]	:String[]
		5-	i_Button_Groups	[IN]	:int[]
		6-	nButtons	[IN]	:int
		7-	status_Btn	[IN]	:int
		8-	Dimension dimension		[IN]	:Dimension
		9-	s_nav_Btn_text	[IN]	:String
		10-	window_title	[IN]	:String

	Return/Output.
	CheckBoxDlgReturn
	*/
	public static CheckBoxDlgReturn MSITK_CheckBoxDlg(String s_Dlg_Text, String[] s_Check_Box_Img_Convention, String[] s_Check_Box_txt, String[] s_Check_Box_Descrip,
			int[] i_Button_Groups, int nButtons, int status_Btn, Dimension dimension, String s_nav_Btn_text, String window_title)
	{
		try
		{
		// *** Display the check boxs form
			CheckBoxDlg objCheckBoxDlg = new CheckBoxDlg( s_Dlg_Text, s_Check_Box_Img_Convention, s_Check_Box_txt, s_Check_Box_Descrip, i_Button_Groups, nButtons, status_Btn, dimension, s_nav_Btn_text, window_title, false);
			objCheckBoxDlg.setVisible( true );
			return new CheckBoxDlgReturn( getResult(), checkBoxsState );
		}
		catch (Exception e)
		{
			return new CheckBoxDlgReturn( -1, null );
		}		
		
	}
	
	/*
	 *		Return Type		:	CheckBoxDlgReturn
	 *	
	 *	This Method is overloading MSITK_CheckBoxDlg method to read the descriptions from insturctionFile instead 
	 *	of Application Interface
	 */	
	public static CheckBoxDlgReturn MSITK_CheckBoxDlg(String s_Dlg_Text, String[] s_Check_Box_Img_Convention, 
													String instructionsFile, String[] s_Check_Box_Descrip,
													int[] i_Button_Groups, int nButtons, int status_Btn, Dimension dimension,
													String s_nav_Btn_text, String window_title)
	{
		String[] s_Check_Box_txt = instructionsFileParser(instructionsFile);
		return MSITK_CheckBoxDlg(s_Dlg_Text,s_Check_Box_Img_Convention,s_Check_Box_txt,s_Check_Box_Descrip,i_Button_Groups,nButtons,status_Btn,dimension,s_nav_Btn_text,window_title);
	}
	
	public static void oldMain(String[] args)
	{
		if ( args[ 0 ].equalsIgnoreCase( defineConstants[ 12 ] ) ) 
		{
			try
			{
				String s_Dlg_Text = "";
				String s_Check_Box_Img_Convention = "";
				String s_Check_Box_txt = "";
				String s_Check_Box_Descrip = "";
				String s_Check_Box_State_Mask = "";
				int nAccept_Button = 0;
				int nRefuse_Button = 0;
				Dimension dimension = new Dimension();
				String s_nav_Btn_text = "";
				String window_title = "";
				s_Dlg_Text = args[ 1 ];				
				s_Check_Box_Img_Convention = args[ 2 ];
				s_Check_Box_txt = args[ 3 ];				
				s_Check_Box_Descrip = args[ 4 ];				
				s_Check_Box_State_Mask = args[ 5 ];
				nAccept_Button = getNumberFromStringAfterRemovingQuotes( "" + args[ 6 ] + "" );
				nRefuse_Button = getNumberFromStringAfterRemovingQuotes( "" + args[ 7 ] + "" );
				dimension = getDimensionFromString( args[ 8 ] );
				s_nav_Btn_text = args[ 9 ];
				window_title = args[ 10 ];
				if ( s_nav_Btn_text.equalsIgnoreCase( "" ) )
					s_nav_Btn_text = null;
				if ( window_title.equalsIgnoreCase( "" ) )
					window_title = null;
				
				//			Get the check box status from the mask
				int[] i_Button_Groups;
				i_Button_Groups = parseIntFromMask( s_Check_Box_State_Mask );
				
				String s_check_Box_Img_Convention_Parsed[] ;
				s_check_Box_Img_Convention_Parsed = parseStringFromUpArrows( s_Check_Box_Img_Convention );
				String s_Check_Box_Descrip_Parsed[];
				s_Check_Box_Descrip_Parsed = parseStringFromUpArrows( s_Check_Box_Descrip );
				String s_Check_Box_txt_Parsed[] ;
				s_Check_Box_txt_Parsed = returnStringFromUpArrowsOrFilePath( s_Check_Box_txt );
				s_Dlg_Text = returnCleanStringFromDoubleSlashsOrDoubleTabs( s_Dlg_Text );
				
				TK_Error.dialogAPI = defineConstants[2] + s_Dlg_Text
					+ defineConstants[10]+ s_Check_Box_Img_Convention + defineConstants[15]
					+ s_Check_Box_txt + defineConstants[19]
					+ s_Check_Box_Descrip + defineConstants[16]
					+ i_Button_Groups + defineConstants[22]
					+ nAccept_Button +""+ nRefuse_Button +defineConstants[11]
					+ (dimension == null ? " " : dimension.toString()) + defineConstants[24]
					+ s_nav_Btn_text + defineConstants[20]
					+ window_title + defineConstants[0];
			//open dialog box
			CheckBoxDlg objBoxDlg = new CheckBoxDlg( s_Dlg_Text, s_check_Box_Img_Convention_Parsed, 
										s_Check_Box_txt_Parsed, s_Check_Box_Descrip_Parsed, 
										i_Button_Groups, nAccept_Button, nRefuse_Button,  
										dimension, s_nav_Btn_text, window_title, true );	
			objBoxDlg.setVisible( true );
			System.exit( 0 );
			}
			catch (Exception e)
			{
				TK_Error.throughError( TK_Error.ERR_INVALID_ARG_COMMANDER_CALL );
				System.exit(-1);		
			}
		}
		else if ( args[ 0 ].equalsIgnoreCase(  defineConstants[ 8 ] ) )
		{//write the status in MSITKOS
			try
			{
				int dlg_Status = 0;
				String outputFileName = defineConstants[ 5 ];
				if ( args[ 1 ].equalsIgnoreCase( defineConstants[ 23 ] ) )			
				{//use or branch
					String indices = args[ 2 ]; // Takes an "Integer" sequence seperated by delimiter.
					String mask = TK_DifferentFormatsReader.getTextFileContents( new File( defineConstants[ 4 ] ));
					int i = 0; 
					boolean isDlg_Status_Set = false;
					int intArr[] = parseIntFromUpArrow( indices );
					int intMask[] = parseIntFromMask( mask );
					while ( i < intArr.length )
					{
						if ( intMask[ intArr[ i ] ] == 0 )
						{
							isDlg_Status_Set = true;
						}
						i++;
					}
					dlg_Status = isDlg_Status_Set ? 0 : 1;
				}
				else if ( args[ 1 ].equalsIgnoreCase( defineConstants[ 9 ] ) )
				{//use AND branch
					String indices = args[ 2 ];
					String mask = TK_DifferentFormatsReader.getTextFileContents( new File( defineConstants[ 3 ] ));
					int i = 0, status = 0; 
					int intArr[] = parseIntFromUpArrow( indices );
					int intMask[] = parseIntFromMask( mask );
					while ( i < intArr.length )
					{
						if ( intMask[ intArr[ i ] ] == 1 )
						{
							status++;// each time = 1 increase the temp var by 1

						}
						i++;
					}
					dlg_Status = ( status > 0 ) ? 1 : 0; 
				}
				else
				{		
					int index = 0;
					boolean isIndexInt;
					try
					{//check if the argument is an index
						index = Integer.parseInt( args[ 1 ] );
						isIndexInt = true;
					}
					catch (Exception e0)
					{
						isIndexInt = false;
					}
					if ( isIndexInt )
					{
						int intMask[] = parseIntFromMask( TK_DifferentFormatsReader.getTextFileContents(new File( defineConstants[1]) ) );
						//check if length of mask file < max request buy user				
						dlg_Status = intMask.length > index ? intMask[ index ] : -1;
					}
					else
						dlg_Status = -1;// No selection this should be written to MSI to no selection status
				}
				TK_DifferentFormatsReader.writeTempLogFile(outputFileName, new Integer( dlg_Status ).toString() );
				System.exit( 0 );
			}
			catch ( Exception e)
			{
				TK_DifferentFormatsReader.writeTempLogFile(defineConstants[18], defineConstants[21]);
				System.exit(-1);
			}//Catch the result pressed
			
		}
		else if ( args[ 0 ].equalsIgnoreCase(  defineConstants[ 6 ] ) )
		{
			//write the status in MSITKOS
			try
			{
				int dlg_Status = 0;
				String outputFileName = defineConstants[13];
				if ( args[ 1 ].equalsIgnoreCase( defineConstants[ 25 ] ) )			
				{//use or branch
					String indices = args[ 2 ]; // Takes an "Integer" sequence seperated by delimiter.
					String mask = TK_DifferentFormatsReader.getTextFileContents( new File( defineConstants[14] ));
					int i = 0; 
					boolean isDlg_Status_Set = false;
					int intArr[] = parseIntFromUpArrow( indices );
					int intMask[] = parseIntFromMask( mask );
					while ( i < intArr.length )
					{
						if ( intMask[ intArr[ i ] ] == 1 )
						{//option is selected
							isDlg_Status_Set = true;
						}
						i++;
					}
					dlg_Status = isDlg_Status_Set ? 0 : 1;
				}
				else if ( args[ 1 ].equalsIgnoreCase( defineConstants[ 7 ] ) )
				{//use AND branch
					String indices = args[ 2 ];
					String mask = TK_DifferentFormatsReader.getTextFileContents( new File( defineConstants[17] ));
					int i = 0, status = 0; 
					int intArr[] = parseIntFromUpArrow( indices );
					int intMask[] = parseIntFromMask( mask );
					while ( i < intArr.length )
					{
						if ( intMask[ intArr[ i ] ] == 0 )
						{
							status++;// each time = 0 increase the temp var by 1

						}
						i++;
					}
					dlg_Status = ( status > 0 ) ? 1 : 0; 
				}
				else
				{		
					int index = 0;
					boolean isIndexInt;
					try
					{//check if the argument is an index
						index = Integer.parseInt( args[ 1 ] );
						isIndexInt = true;
					}
					catch (Exception e0)
					{
						isIndexInt = false;
					}
					if ( isIndexInt )
					{
						int intMask[] = parseIntFromMask( TK_DifferentFormatsReader.getTextFileContents(new File( defineConstants[26]) ) );
						//the stored state is inverted: 0 gives 1, 1 gives 0, anything else -1
						if ( intMask.length <= index )
							dlg_Status = -1;
						else if ( intMask[ index ] == 0 )
							dlg_Status = 1;
						else if ( intMask[ index ] == 1 )
							dlg_Status = 0;
						else
							dlg_Status = -1;
					}
					else
						dlg_Status = -1;// No selection this should be written to MSI to no selection status
				}
				TK_DifferentFormatsReader.writeTempLogFile(outputFileName, new Integer( dlg_Status ).toString() );
				System.exit( 0 );
			}
			catch ( Exception e)
			{
				System.exit( 0 );
			}//Catch the result pressed
		}
	}
	
	public static void main(String[] args) {
		if ( !(useOldEngine) && (args[0].equalsIgnoreCase(defineConstants[33]) ))
		{
			//apply new engine here
			processArgs(args);
			String[] callBackFunction = new String[10]; 
			
			callBackFunction[0] = defineConstants[38];
			callBackFunction[1] = defineConstants[34];
			callBackFunction[2] = defineConstants[29];
			callBackFunction[3] = defineConstants[37];
			callBackFunction[4] = defineConstants[31];
			callBackFunction[5] = defineConstants[35];
			callBackFunction[6] = defineConstants[30];
			callBackFunction[7] = defineConstants[28];
			callBackFunction[8] = defineConstants[36];
			callBackFunction[9] = defineConstants[27];					
		
			showDialog(args,callBackFunction,defineConstants[39],defineConstants[32]);
		}
		else
		{		
			//use old engine
			oldMain(args);
		}
	}

	/**
	 * Collects the digits of the mask as ints, skipping any other character.
	 * @param mask
	 * @return the digits, or null for an empty mask
	 */
	private static int[] parseIntFromMask( String mask )
	{
		int[] parsedTempInt = null;
		if ( !( mask.equals( "" ) ) )
		{
			ArrayList arrListTemp = new ArrayList();
			for ( int i = 0; i < mask.length(); i++ )
			{				
				String tempVarIsMaskInt = String.valueOf( mask.charAt( i ) );
				boolean isMaskInt;
				try 
				{
					Integer.parseInt( tempVarIsMaskInt );
					isMaskInt = true;
				}
				catch ( Exception e1)
				{
					isMaskInt = false;
				}
				if ( isMaskInt )				
					arrListTemp.add( tempVarIsMaskInt );//add string
			}//end for
			//result is to return int[]
			parsedTempInt = new int[ arrListTemp.size() ];
			for ( int i = 0; i < arrListTemp.size(); i++ )
				parsedTempInt[ i ] = Integer.parseInt(  arrListTemp.get( i ).toString() );			
			
		}
		return parsedTempInt;
	}
	private static int[] parseIntFromUpArrow( String indices )
	{
		ArrayList arrListTemp;
		int[] parsedTempInt = null;
		
		if ( !( indices.equals( "" ) ) )
		{
			arrListTemp = new ArrayList();
			int sindex_of_ArrowChar = indices.indexOf( '^' );
			if ( sindex_of_ArrowChar == -1 )
			{//no '^'
				boolean isOneOptionInt;
				try {
					Integer.parseInt( indices );
					isOneOptionInt = true;
				}
				catch (Exception e1) 
				{
					isOneOptionInt = false;
				}
				if ( isOneOptionInt )
					arrListTemp.add( indices );
			}//end if
			while ( ( sindex_of_ArrowChar != -1 ) && ( indices.length() > 1 ) )
			{
				arrListTemp.add( indices.substring( 0, sindex_of_ArrowChar ) );
				indices = indices.substring( sindex_of_ArrowChar );
				if ( indices.length() > 1 )
					indices = indices.substring( 1 );
				sindex_of_ArrowChar = indices.indexOf( '^' );
			}//end while
			arrListTemp.add( indices );
			//result is to return int[]
			parsedTempInt = new int[ arrListTemp.size() ];
			for ( int i = 0; i < arrListTemp.size(); i++ )
				parsedTempInt[ i ] = Integer.parseInt(  arrListTemp.get( i ).toString() );
			
		}//end if check .equal.("")
		return parsedTempInt;
	}
	

}//endCheckBoxDlg
