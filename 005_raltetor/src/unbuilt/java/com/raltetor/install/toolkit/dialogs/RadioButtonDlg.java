/*
 * Builds and shows a dialog with a message, a scrollable list of radio buttons (each with an
 * optional icon and instruction text), a header and navigation buttons, and reports which button
 * was chosen. MSITK_RadioButtonDlg creates the dialog, shows it, and once setVisible(true) returns
 * it pairs getResult() with the static selectedRadioButtonIndex. RadioButtonsPanel writes that
 * index back through setSelectedRadioIndex, so every instance shares one selection value. main
 * either runs oldMain, which parses positional arguments and always ends the JVM, or hands the
 * arguments to processArgs and showDialog. Layout constraints, the message font name,
 * argument-summary fragments and option names all come from the static string table, which is
 * filled once when the class loads.
 */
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

/**
 * Implements a module to display a list of radio buttons entries.
 */

public class RadioButtonDlg extends AbstractTKDlg {
    /**
     * Static, so it is shared by all instances and the last write wins. RadioButtonsPanel sets it
     * through setSelectedRadioIndex, MSITK_RadioButtonDlg and getLastOutput read it, and the
     * static initializer sets it to 0 once the table is complete.
     */
    private static int selectedRadioButtonIndex ;
    /**
     * Holds 28 entries filled by the static initializer; indexes 0 to 27 are read below as layout
     * constraints, a font name, argument-summary fragments and main's option names.
     */
    private static final String[] strings;

    // Decodes the string table used by this dialog.
    static {
        // Slots are filled in order, one per pass of the outer loop: slot 0 first, then slots 1
        // through 27.
        String[] decoded = new String[28];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        // A starting step of -1 sends the first decoded value to the switch's default branch,
        // which stores slot 0 and queues step 0.
        int nextStep = -1;
        // Each pass turns the current encoded text into a new char array, transforms it in place
        // and stores the resulting String at target[slot].
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // State 0 transforms one character and state 1 checks whether the whole array is done;
            // arrays longer than one character begin at the check.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int workPos = pos;
                    while (true) {
                        char ch = work[workPos];
                        int key;
                        // The key repeats every five positions, so position 7 uses the case-2 key,
                        // the same as position 2.
                        switch (pos % 5) {
                            case 0:
                                key = 40;
                                break;
                            case 1:
                                key = 108;
                                break;
                            case 2:
                                key = 32;
                                break;
                            case 3:
                                key = 105;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        // XOR with the position's key; XOR-ing again with the same key gives back
                        // the original character.
                        work[workPos] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        workPos = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches the array length every character has been transformed, and the
                // interned String is handed to the switch on step.
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (step) {
                        // Step k stores into slot k+1 (the slot set by the previous step), then
                        // sets slot k+2 and queues step k+1, so the slots fill strictly in order.
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            nextStep = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            nextStep = 7;
                            continue decode;
                        case 7:
                            target[slot] = value;
                            target = decoded;
                            slot = 9;
                            encoded = "";
                            nextStep = 8;
                            continue decode;
                        case 8:
                            target[slot] = value;
                            target = decoded;
                            slot = 10;
                            encoded = "";
                            nextStep = 9;
                            continue decode;
                        case 9:
                            target[slot] = value;
                            target = decoded;
                            slot = 11;
                            encoded = "";
                            nextStep = 10;
                            continue decode;
                        case 10:
                            target[slot] = value;
                            target = decoded;
                            slot = 12;
                            encoded = "";
                            nextStep = 11;
                            continue decode;
                        case 11:
                            target[slot] = value;
                            target = decoded;
                            slot = 13;
                            encoded = "";
                            nextStep = 12;
                            continue decode;
                        case 12:
                            target[slot] = value;
                            target = decoded;
                            slot = 14;
                            encoded = "";
                            nextStep = 13;
                            continue decode;
                        case 13:
                            target[slot] = value;
                            target = decoded;
                            slot = 15;
                            encoded = "";
                            nextStep = 14;
                            continue decode;
                        case 14:
                            target[slot] = value;
                            target = decoded;
                            slot = 16;
                            encoded = "";
                            nextStep = 15;
                            continue decode;
                        case 15:
                            target[slot] = value;
                            target = decoded;
                            slot = 17;
                            encoded = "";
                            nextStep = 16;
                            continue decode;
                        case 16:
                            target[slot] = value;
                            target = decoded;
                            slot = 18;
                            encoded = "";
                            nextStep = 17;
                            continue decode;
                        case 17:
                            target[slot] = value;
                            target = decoded;
                            slot = 19;
                            encoded = "";
                            nextStep = 18;
                            continue decode;
                        case 18:
                            target[slot] = value;
                            target = decoded;
                            slot = 20;
                            encoded = "";
                            nextStep = 19;
                            continue decode;
                        case 19:
                            target[slot] = value;
                            target = decoded;
                            slot = 21;
                            encoded = "";
                            nextStep = 20;
                            continue decode;
                        case 20:
                            target[slot] = value;
                            target = decoded;
                            slot = 22;
                            encoded = "";
                            nextStep = 21;
                            continue decode;
                        case 21:
                            target[slot] = value;
                            target = decoded;
                            slot = 23;
                            encoded = "";
                            nextStep = 22;
                            continue decode;
                        case 22:
                            target[slot] = value;
                            target = decoded;
                            slot = 24;
                            encoded = "";
                            nextStep = 23;
                            continue decode;
                        case 23:
                            target[slot] = value;
                            target = decoded;
                            slot = 25;
                            encoded = "";
                            nextStep = 24;
                            continue decode;
                        case 24:
                            target[slot] = value;
                            target = decoded;
                            slot = 26;
                            encoded = "";
                            nextStep = 25;
                            continue decode;
                        case 25:
                            target[slot] = value;
                            target = decoded;
                            slot = 27;
                            encoded = "";
                            nextStep = 26;
                            continue decode;
                        case 26:
                            // The last step fills slot 27, publishes the completed array to
                            // strings, resets the shared selection index and leaves the outer
                            // loop; this is the only exit.
                            target[slot] = value;
                            strings = decoded;
                            selectedRadioButtonIndex = 0;
                            break decode;
                        default:
                            // Taken for the starting step -1: fills slot 0 and queues step 0 for
                            // slot 1.
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                // Characters remain, so go back and transform the one at pos.
                state = 0;
            }
        }
    }
    
    /**
     * Constructor of the radio button dialog
     *
     * @param radioButtonDlgMsg      String message to display in the dialog.
     * @param radioButtonsLabels     Array of Strings representing label for the
     *                               radio buttons
     * @param selectedButtonIndex    set which radio button to be selected by default
     *                               0 = first radio button , 1 = second one etc
     * @param dlgSize  can be null
     * @param headerText  header text to write on the header area of the dialog
    */
    private RadioButtonDlg(String radioButtonDlgMsg, 
			                String[] radioButtonsLabels, 
			                String[] instructions, 
			                String[] icons, 
			                int selectedButtonIndex,
			                int autoCloseAfterTimeout,
                                        int buttons,
			                Dimension dlgSize,
			                String headerImage, 
			                String headerText,
			                boolean commanderAPI) {
                         // Java requires the super call first. commanderAPI is false when called
                         // from MSITK_RadioButtonDlg and true when called from oldMain; the dialog
                         // passes itself to setDlg before any components are built.
                         super(autoCloseAfterTimeout,buttons,headerImage, headerText,commanderAPI);  
                         setDlg(this);
		         guiComponentsIntialization(radioButtonDlgMsg, 
		                                    radioButtonsLabels, 
		                                    instructions, 
		                                    icons, 
		                                    selectedButtonIndex, 
		                                    autoCloseAfterTimeout,
                                                    buttons,
		                                    dlgSize, 
		                                    headerText);
	                }
    
    /**
     * Keeps the height from pack() and takes 500 pixels off the width: a packed size of 900x400
     * becomes 400x400. Used only when the caller gave no size, and only after pack() and
     * setMinMaxSize.
     */
    void calculateDefaultSize(){
        final Dimension dlgSize = new Dimension();
        dlgSize.setSize(this.getSize());
        dlgSize.width-=500;
        setSize(dlgSize.width, dlgSize.height);
    }
    
    /**
     * The maximum size is the screen size less 75 pixels in each direction, so a 1920x1080 screen
     * gives 1845x1005. The minimum height is fixed at 210. The minimum width follows whichever is
     * wider, the navigation buttons together or the header: 3 buttons of 100 pixels against a
     * header minimum of 250 gives 300.
     */
    void setMinMaxSize(){
        maxDlgHeight = Toolkit.getDefaultToolkit().getScreenSize().height-75;
        maxDlgWidth = Toolkit.getDefaultToolkit().getScreenSize().width-75;
        minDlgHeight = 210;
        if (oneNavButtonWidth*buttonsCount >= headerAreaPanel.getHeaderMinWidth()) {
        	minDlgWidth = oneNavButtonWidth*buttonsCount;
        	if (!b)
        		return;
        }
        // When the buttons together are narrower than the header's minimum, the header's minimum
        // width becomes the dialog's.
        minDlgWidth = headerAreaPanel.getHeaderMinWidth();
    }
                
    /**
     * returns the selected button index
     */
    String getLastOutput() {
        // Gives the shared selection index as decimal text, for example 2 becomes "2".
        return new Integer(selectedRadioButtonIndex).toString();
    }

    /**
     * Builds the component tree: a message area above the scrollable radio list inside
     * radioOuterPanel, and a mainPanel holding the header, that body and the navigation buttons.
     * It then packs, sets limits, sizes and centers the dialog. The order matters: headerAreaPanel
     * must exist before setMinMaxSize reads its minimum width, and pack() must come before
     * calculateDefaultSize reads the packed size.
     */
    private void guiComponentsIntialization(String radioButtonDlgMsg,
		                                    String[] radioButtonsLabels, 
		                                    String[] instructions,
		                                    String[] icons,
		                                    int selectedButtonIndex,
		                                    int autoCloseAfterTimeout,
		                                    int buttons, 
		                                    Dimension dlgSize,
		                                    String headerText){
		                                    
		final BorderLayout layout=new BorderLayout();
        final JPanel mainPanel= new JPanel(layout);
        mainPanel.setBackground(Color.white);
        
        // The button argument goes through ButtonNavArea.getCorspondingMSI_buttonCode before it
        // reaches the navigation panel.
        buttonsPanel = intializeNavButtonsPanel(autoCloseAfterTimeout,ButtonNavArea.getCorspondingMSI_buttonCode(buttons),false);                
	    // Stored in a field because setMinMaxSize reads its minimum width later.
	    headerAreaPanel = new TK_Header_Area(headerText);
                      		    
        JPanel radioOuterPanel=new JPanel();
		radioOuterPanel.setBackground(Color.white);
		radioOuterPanel.setLayout(new BorderLayout());
		
		// Leaves 10 pixels above and below the message text.
		Insets dlgMsgInsets=new Insets(10,0,10,0);
		
		JTextArea radioButtonMsgDialog=new JTextArea(radioButtonDlgMsg);
        // The font family name is strings[26], plain style at 14 points; the text area is
        // read-only so the message can't be edited.
        radioButtonMsgDialog.setFont(new Font(strings[26],Font.PLAIN,14));
        radioButtonMsgDialog.setForeground(Color.black);
        radioButtonMsgDialog.setEditable(false);
        radioButtonMsgDialog.setBorder(new EmptyBorder(dlgMsgInsets));
        radioOuterPanel.add(radioButtonMsgDialog,strings[22]);
        
        // The panel receives this dialog so that its listeners and its default-selection step can
        // call setSelectedRadioIndex. The default index is therefore written to the shared field
        // while the panel is being built.
        RadioButtonsPanel radioButtons=new RadioButtonsPanel(radioButtonsLabels, instructions, icons,this,selectedButtonIndex);
		TK_ScrollPane scrollableRadioPanel=new TK_ScrollPane(radioButtons);
		// Leaves 20 pixels of margin to the left and right of the message and the list.
		radioOuterPanel.setBorder(new EmptyBorder(new Insets(0,20,0,20)));
		radioOuterPanel.add(scrollableRadioPanel,strings[25]);
		
		// Each region's constraint comes from the string table, so these three entries and those
		// used for radioOuterPanel decide where each piece sits.
		mainPanel.add(headerAreaPanel,strings[23]);
		mainPanel.add(radioOuterPanel,strings[27]);
		mainPanel.add(buttonsPanel,strings[24]);
		
		getContentPane().add(mainPanel);
		this.setBackground(Color.white);
		// Packing first gives the natural size that calculateDefaultSize shrinks and that
		// setMinMaxSize works against.
		pack();
		setMinMaxSize();
		// With no size given, the width is derived from the packed size; a size that was given is
		// applied as it stands.
		if (dlgSize == null){
		    calculateDefaultSize();
		    if (b)
		        setSize(dlgSize);
		}
		else{
		    setSize(dlgSize);
		}
		
		// Sizing is finished before centering, so the dialog is centered using its final size.
		adjustDialogSize();
       	centerOnScreen(getSize());                
        addComponentListener(new PanelResizingListener(this));
	}
            
    /**
     * Receives the index from RadioButtonsPanel; because the field is static, this write is seen
     * by every instance.
     */
    void setSelectedRadioIndex(int idx){
    	RadioButtonDlg.selectedRadioButtonIndex = idx;
    }
    
    /**
     * Reads the per-button instructions from a file with instructionsFileParser, then delegates to
     * the array overload with all other arguments unchanged.
     */
    public static RadioButtonDlgReturn MSITK_RadioButtonDlg(String dialogMessage, 
				                                            String[] radioButtonsLabels, 
				                                            String iconsAndHelpInstructionsFilePath, 
				                                            String[] radioButtonsIcons, 
				                                            int selectedButtonIndex, 
				                                            int autoCloseAfterTimeout,
                                                            int buttons,
				                                            Dimension dlgSize, 
				                                            String smallImage, 
				                                            String headerText){
           return MSITK_RadioButtonDlg( dialogMessage, 
                                        radioButtonsLabels, 
                                        instructionsFileParser(iconsAndHelpInstructionsFilePath), 
                                        radioButtonsIcons, 
                                        selectedButtonIndex, 
                                        autoCloseAfterTimeout,
                                        buttons,
                                        dlgSize, 
                                        smallImage, 
                                        headerText); 
    }
    
    /**
     * Builds the dialog with commanderAPI false and shows it. After setVisible(true) returns, it
     * pairs getResult() with the shared selection index. Any Exception raised while building or
     * showing the dialog is caught and gives a result of (-1, -1).
     */
    public static RadioButtonDlgReturn MSITK_RadioButtonDlg(String dialogMessage, 
				                                            String[] radioButtonsLabels, 
				                                            String[] iconsAndHelpInstructions, 
				                                            String[] radioButtonsIcons, 
				                                            int selectedButtonIndex, 
				                                            int autoCloseAfterTimeout,
                                                            int buttons,
				                                            Dimension dlgSize, 
				                                            String smallImage, 
				                                            String headerText){
           RadioButtonDlgReturn radioButtonDlgReturn;
		   try{
		       RadioButtonDlg radioButtonDlg = new RadioButtonDlg( dialogMessage, 
		       													   radioButtonsLabels,  
		       													   iconsAndHelpInstructions, 
		       													   radioButtonsIcons, 
		       													   selectedButtonIndex,
		       													   autoCloseAfterTimeout,
		       													   buttons,
		       													   dlgSize, 
		       													   smallImage, 
		       													   headerText,
                                                                                                           false);
		       radioButtonDlg.setVisible(true);
		       radioButtonDlgReturn = new RadioButtonDlgReturn(getResult(),selectedRadioButtonIndex);  
		   }catch(Exception ex){
		       radioButtonDlgReturn = new RadioButtonDlgReturn(-1,-1);
		   }
		   return radioButtonDlgReturn;
   	  }
   	  
   		/**
   		 * Reads positional arguments args[1] to args[10]; args[0] is never read. Numbers are
   		 * parsed with getNumberFromStringAfterRemovingQuotes and the size with
   		 * getDimensionFromString. Labels and icons are split by parseStringFromUpArrows. Too few
   		 * arguments, or any other exception, leads to TK_Error.throughError with
   		 * ERR_INVALID_ARG_COMMANDER_CALL, and every path ends in System.exit(0).
   		 */
   		public static void oldMain(String[] args) {
	        try{
			    String dialogMessage = "";
			    String headerText = "";
			    String headerImage = "";
			    String iconsAndHelpInstructionsFilePath = "";
			    int selectedButtonIndex = 0;
			    int autoCloseAfterTimeout = 0;
			    int buttons = 0;
			    Dimension dlgSize = new Dimension();
			    String next = "";
			    String back = "";
			    String dialogMessageMainPart = args[1];
			    String radioButtonsLabels = args[2];
			    String iconsAndHelpInstructionsFilePathMainPart = args[3];
			    String radioButtonsIcons = args[4];
			    selectedButtonIndex = getNumberFromStringAfterRemovingQuotes("" + args[5] + "");
			    autoCloseAfterTimeout = getNumberFromStringAfterRemovingQuotes("" + args[6] + "");
			    buttons = getNumberFromStringAfterRemovingQuotes("" + args[7] + "");
			    dlgSize = getDimensionFromString(args[8]);
			    headerImage = args[9];
			    headerText = args[10];
				// An empty header image or header text is replaced by null before being passed on.
				if (headerImage.equalsIgnoreCase(""))
				    headerImage = null;
				if (headerText.equalsIgnoreCase(""))
				    headerText = null;
			    String[] radioButtonsLabelsAsStringTable =  parseStringFromUpArrows (radioButtonsLabels);
			    String[] radioButtonsIconsAsStringTable =  parseStringFromUpArrows (radioButtonsIcons);
		        // The instructions argument may hold the items themselves or a file path;
		        // returnStringFromUpArrowsOrFilePath turns either into an array.
		        String[] iconsAndHelpInstructionsAsStringTable = returnStringFromUpArrowsOrFilePath(iconsAndHelpInstructionsFilePathMainPart);
		        dialogMessage = returnCleanStringFromDoubleSlashsOrDoubleTabs(dialogMessageMainPart); 
		        // Falls back to a single space when no size was parsed. The if below governs only
		        // the assignment on the next line; the summary and the dialog after it run either
		        // way.
		        String dimension = " ";
	            if (dlgSize != null)
				    dimension = dlgSize.toString();
				    // Stores a text summary of this call in TK_Error.dialogAPI, interleaving table
				    // fragments with argument values; the buttons value is appended with no
				    // fragment of its own.
				    TK_Error.dialogAPI = strings[6] + dialogMessage + 
						 	   strings[2] + radioButtonsLabels + 
						 	   strings[3] + iconsAndHelpInstructionsFilePathMainPart + 
						 	   strings[8] + radioButtonsIcons + 
						 	   strings[7] + selectedButtonIndex + 
						 	   strings[4] + autoCloseAfterTimeout + 
						 	   "" + buttons + 
						 	   strings[0] + dimension + 
						 	   strings[1] + headerImage + 
						 	   strings[9] + headerText+ strings[5];
				    // commanderAPI is true here, unlike the MSITK_RadioButtonDlg path.
				    RadioButtonDlg radioButtonDlg = new RadioButtonDlg( dialogMessage, 
														   radioButtonsLabelsAsStringTable,  
														   iconsAndHelpInstructionsAsStringTable, 
														   radioButtonsIconsAsStringTable, 
														   selectedButtonIndex,
														   autoCloseAfterTimeout,
                                                                                                                   buttons,
														   dlgSize, 
														   headerImage, 
														   headerText,
                                                                                                                   true);
				    radioButtonDlg.setVisible(true);        
		        }catch (Exception e) {
					 TK_Error.throughError(TK_Error.ERR_INVALID_ARG_COMMANDER_CALL);
				}finally{
				   // Runs on success and after the error call alike, so the JVM always exits with
				   // status 0.
				   System.exit(0);
			    }
		   }

	        /**
	         * oldMain ends in System.exit(0) through its finally block, so control does not come
	         * back from it normally. Otherwise the arguments go to processArgs and then to
	         * showDialog.
	         */
	        public static void main(String[] args) {
		        if (useOldEngine){
		        	oldMain(args);
		        	if (!b) return;
		        }
		        processArgs(args);
		        // Ten option names taken from table indexes 10 to 19, in the order listed here
		        // rather than in index order.
		        String[] optionalNames = { strings[16], strings[13], strings[18], strings[15], strings[17], strings[19], strings[11], strings[12], strings[10], strings[14] };
		        showDialog(args, optionalNames,strings[20],strings[21]);
	        }

   
 }
