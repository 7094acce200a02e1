package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.r;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.customdialogs.DirectorHelper;
import com.raltetor.install.toolkit.customdialogs.Dispatcher;
import com.raltetor.install.toolkit.customdialogs.ErrorLogger;
import com.raltetor.install.toolkit.customdialogs.RichUIDialog;
import com.raltetor.install.toolkit.util.TK_DifferentFormatsReader;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * AbstractTKDlg extends JDialog, it is the base class of the toolkit dialogs.
 * 
 */


@SuppressWarnings("rawtypes")
public abstract class AbstractTKDlg extends JDialog {
    
    private ButtonNavArea bna = new ButtonNavArea(false);
    
    private AbstractTKDlg adlg;
    protected int buttonsCount;
    
    private static boolean isCommander;
    
    protected int maxDlgHeight;
    protected int maxDlgWidth;
    static private int buttonSelected;
    protected int oneNavButtonWidth = 125;
    protected int minDlgHeight;

	protected TK_Header_Area headerAreaPanel;
    protected MsgButtonPanel buttonsPanel;
    
    protected int minDlgWidth;

    
    class MsgButtonPanel extends JPanel implements ButtonNavArea.Listener{
	
	public MsgButtonPanel(){}
	
	public void navButtonSelected(int buttonClicked){
	    buttonSelected = buttonClicked;
	    
	    
	    if (isCommander) {
	        
	        if (!(adlg instanceof OutputDlg) && !(adlg instanceof EULA_displayerModule))
	        TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTOUTPUT_LOGFILE, getLastOutput());
	        
	        Integer temp = ButtonNavArea.getCorspondingTK_buttonCode(buttonClicked);
	        String buttonCode = temp.toString();
	        
	        TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTRETURN_LOGFILE, buttonCode);     
	    }
	    
	    adlg.dispose();
	}
	
    }

    public static final boolean useOldEngine;
    public static boolean legacyMode = false;
    public static boolean testMode = false;

    
    protected AbstractTKDlg(int minimumDialogHeight,int minimumDialogWidth, String dlgTitle, String dlgIconFileName, boolean firstDialogOccured) {
	super((Frame) null, true);
	setBackground(Color.white);
	isCommander = firstDialogOccured;
	

	if (minimumDialogHeight <=0)
	    minimumDialogHeight = 1;
	

	if (minimumDialogWidth <0)
	    minimumDialogWidth = 0;
	

	if (dlgIconFileName == null)
	    dlgIconFileName = "";
	

	if (dlgTitle != null) {
	    setTitle(dlgTitle);
	    
	    if (testMode)
		setTitle(strings[15]);
	}
	else
	    setTitle(strings[15]);

	((Frame)this.getOwner()).setIconImage((InstallGUI.getImageIcon(strings[14])).getImage());
	
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	
    }

    
    /**
     * this method get a reference to the dialog class
     */
    protected void setDlg(AbstractTKDlg dlg){
	adlg = dlg;
    }
    

    /**
     * Reads a data file either from its own path or relative to a resource directory.
     */

    protected static String fetchDataFile (String input) {

        if (input == null)

            return null;

 

        // internal or external resource

        if ( (input.indexOf("") == 1) || (input.indexOf("") == 0) ) {

            File dataFile = new File(input);

            if (!dataFile.exists() || dataFile.isDirectory()) {

                TK_Error.throughError(TK_Error.ERR_INVALID_BROWSING_FILEPATH);

 

                return null;

            }

            else

                return TK_DifferentFormatsReader.getTextFileContents(dataFile);

        }

        else {

            File newDataFile = null;

            try {

                File resourceDirectory = new File(strings[37]);

                File dataFile = new File(resourceDirectory, input);



                if (dataFile.exists() && !dataFile.isDirectory()) {

                    newDataFile = dataFile;

                }

 

                if (testMode)

                    newDataFile = new File(dataFile.getPath());

            }

            catch (Exception t) {

                newDataFile = null;

            }

            if (newDataFile == null) {

                TK_Error.throughError(TK_Error.ERR_INVALID_BROWSING_FILEPATH);

                return null;

            }

 

           return TK_DifferentFormatsReader.getTextFileContents(newDataFile);

        }



    }

    

    protected ImageIcon fetchImageIcon(String dataPath) {

        if (dataPath == null)

            return null;

 

        // internal or external resource

        if ( (dataPath.indexOf("") == 1) || (dataPath.indexOf("") == 0) ) {

            File dataFile = new File(dataPath);

            if (!dataFile.exists() || dataFile.isDirectory())

                return null;

            ImageIcon img = new ImageIcon(dataPath);

            return img;

        }

        else {

            ImageIcon newImg = null;

            try {

                File resourceDirectory = new File(strings[0]);

                File dataFile = new File(resourceDirectory, dataPath);



                if (dataFile.exists() && !dataFile.isDirectory()) {

                    newImg = new ImageIcon(dataFile.getPath());

                }

 

                if (testMode)

                    newImg = new ImageIcon(dataFile.getPath());

 

                if (newImg == null)

                    newImg = InstallGUI.getImageIcon(dataPath);

            }

            catch (Exception t) {

                newImg = null;

            }

            if (newImg == null) {

                return null;

            }

           return newImg;

        }



    }



    
    protected static int getResult() {
	return ButtonNavArea.getCorspondingTK_buttonCode(buttonSelected);
    }
    
    
    protected void centerOnScreen(Dimension size) {
	// the needed position
	Point point = new Point(0, 0);
	
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	point.x = (screenSize.width - size.width) / 2;
	
	if (point.x < 0)
	    point.x = 0;
	
	point.y = (screenSize.height - size.height) / 2;
	
	if (point.y < 0)
	    point.y = 0;

	// On small screens move the dialog to the upper left corner of the
	// screen to make sure all parts of the dialog are visible.

	if (screenSize.height <= 600) 
	{
	    adlg.setLocation(0, 0);

	    if (!testMode)

		return;

	}

	adlg.setLocation(point);

    }

    
    protected MsgButtonPanel intializeNavButtonsPanel(int reasonableButtons,int whichButtonIsKeyButton, boolean forceToUseBlueButtons){
	
	MsgButtonPanel buttonPanel = new MsgButtonPanel();
	buttonPanel.setBackground(Color.white);
	
        
        
	ArrayList<Integer> parsedButtons = parseIntOfButtonsToArrayList(reasonableButtons); //buttons parsing
        
        ButtonNavArea.Configuration reasonableButtonsConfig=null;
 
       reasonableButtonsConfig = ButtonNavArea.returnConfigurationfromArrayListOfButtonsInt(parsedButtons, whichButtonIsKeyButton, forceToUseBlueButtons);
       
       if( reasonableButtonsConfig != null )
         bna.setButtons(reasonableButtonsConfig);
        
        buttonPanel.add(bna);
        buttonsCount = reasonableButtonsConfig.getButtonCount();
        
        
        this.addWindowListener(new WindowAdapter(){
            public void windowActivated(WindowEvent e){            
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                    	if (bna != null)
                            bna.setFocusDefault();    		
                    }
                    });
            }
            });
        return buttonPanel;
	}


       
    /** This method :
         -> converts the decimal integer into its binary form
         -> then adds the code of each set bit "in order", at most four of them
          */
    protected static ArrayList parseIntOfButtonsToArrayList(int reasonableButtons){
	
	boolean fake = testMode;
	ArrayList<Object> returnedButtons = new ArrayList<Object>();    
	ArrayList<Integer> gridBagCodes = new ArrayList<Integer>();

	String binary = Integer.toBinaryString(reasonableButtons);
	
	switch(binary.length()){
	                case 1:
	                    binary = strings[27] + binary; if (!fake) break;
	                case 2:
	                    binary = strings[23] + binary; if (!fake) break;
	                case 3:
	                    binary = strings[32] + binary; if (!fake) break;
	                case 4:
	                    binary = strings[29] + binary; if (!fake) break;
	                case 5:
	                    binary = strings[24] + binary; if (!fake) break;
	                case 6:
	                    binary = strings[20] + binary; if (!fake) break;
	                case 7:
	                    binary = strings[17] + binary; if (!fake) break;
	                case 8:
	                    binary = "" + binary;
	                }
	
	//below is the logic that fill the array of buttons.
	
	if (binary.substring(8).equalsIgnoreCase("") ){
	     if( gridBagCodes.size() < 4)
	    { returnedButtons.add( r.a(strings[18]) );
		gridBagCodes.add(new Integer(10));
		if (fake)
		    TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	    else
		TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	
	if (binary.substring(7,8).equalsIgnoreCase("") ){
	    if( gridBagCodes.size() < 4) 
	    {	returnedButtons.add( r.a(strings[16]) );
		gridBagCodes.add(new Integer(3));
		if (fake)
		    TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	    else
		TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	
	if (binary.substring(6,7).equalsIgnoreCase("") ){
	    if( gridBagCodes.size() < 4) 
	    {	returnedButtons.add( r.a(strings[30]) );
		gridBagCodes.add(new Integer(2));
		if (fake)
		    TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	    else
		TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	
	if (binary.substring(5,6).equalsIgnoreCase("") ){
	    if( gridBagCodes.size() < 4)
	    {	returnedButtons.add( r.a(strings[28]) );
		gridBagCodes.add(new Integer(13));
		if (fake)
		    TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	    else
		TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	
	if (binary.substring(4,5).equalsIgnoreCase("") ){
	    if( gridBagCodes.size() < 4) 
	    {	returnedButtons.add( r.a(strings[19]) );
		gridBagCodes.add(new Integer(14));
		if (fake)
		    TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	    else
		TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	
	if (binary.substring(3,4).equalsIgnoreCase("") ){
	    if( gridBagCodes.size() < 4) 
	    {	returnedButtons.add( r.a(strings[21]) );
		gridBagCodes.add(new Integer(8));
		if (fake)
		    TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	    else
		TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	
	if (binary.substring(2,3).equalsIgnoreCase("") ){
	    if(gridBagCodes.size() < 4) 
	    {	returnedButtons.add( r.a(strings[25]) );
		gridBagCodes.add(new Integer(6));
		if (fake)
		    TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	    else
		TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	
	if (binary.substring(1,2).equalsIgnoreCase("") ){
	    if(gridBagCodes.size() < 4)
	    {	returnedButtons.add( r.a(strings[31]) );
		gridBagCodes.add(new Integer(4));
		if (fake)
		    TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	    else
		TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	
	if (binary.substring(0,1).equalsIgnoreCase("") ){
	    if(gridBagCodes.size() < 4)
	    {	returnedButtons.add( r.a(strings[22]) );
		gridBagCodes.add(new Integer(21));
		if (fake)
		    TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	    else
		TK_Error.throughError(TK_Error.ERR_MORE_THAN_FOUR_BUTTONS);
	    }
	
	if (returnedButtons.isEmpty() && gridBagCodes.isEmpty()){
	    returnedButtons.add(r.a(strings[26]) );
	    gridBagCodes.add(new Integer(10)); 
	}
	
	if (RichUIDialog.b)
	    testMode = !fake;
	return gridBagCodes;
    }

    
       protected int getLinesNumber(String text){
	   boolean fake = testMode;
               
	   int linesNumber = 1;    
	   
	    if ( text == null )
		return 0;
	    
	    for (int i=0; i< text.length(); i++)
	    {
		if(text.substring(i, i + 1).indexOf("\n") != -1)
		    linesNumber++;
		if (fake)
		    break;
	    }
	    return linesNumber;
       
	}

       
    protected static int getNumberFromStringAfterRemovingQuotes(String line){
        try{
            return (Integer.parseInt(line.substring(1,line.length()-1)));
        }
        catch(Exception e){
            return 0;
        }
    }




    protected static Boolean getBooleanFromString(String line){
	try{	    
	    if (Integer.parseInt(line.substring(1,line.length()-1))== 0)
		return new Boolean(false);
	    
	    if (Integer.parseInt(line.substring(1,line.length()-1))== 1)
		return new Boolean(true);

	    TK_Error.throughError(TK_Error.ERR_INVALID_BOOLEAN_CHAR);

	    return new Boolean(false);
	}catch(Exception ex){
	    TK_Error.throughError(TK_Error.ERR_INVALID_BOOLEAN_CHAR);    
	    return new Boolean(false);
	}
    }
    
    
    
    protected static Dimension getDimensionFromString(String line){
	try{
	    int length = line.length();
	    String strW, strH;
	    int indexOfAt = line.indexOf("");
	    
	    if(indexOfAt == -1)
		return null;    
	    strW = line.substring(1,indexOfAt);
	    strH = line.substring(indexOfAt+1,length-1);
	    int intW = Integer.parseInt(strW);
	    int intH = Integer.parseInt(strH);
	    
	    Dimension dimension = new Dimension(intW,intH);
	    
	    return dimension;
	}catch(Exception ex){     
	    return null;
	}
    }
    
    
    abstract String getLastOutput();
    
    
    
    
    void adjustDialogSize(){
	
	if(getSize().height > maxDlgHeight)
	    setSize(getSize().width, maxDlgHeight);
	
	if(getSize().width > maxDlgWidth)
	    setSize(maxDlgWidth, getSize().height);
	
	if(getSize().height < minDlgHeight)
	    setSize(getSize().width, minDlgHeight);
	
	if(getSize().width < minDlgWidth)
	    setSize(minDlgWidth, getSize().height);
	
    }
    
    
  
    /**
     * @param path the data file to read
     * @return the multi-paragraph text as an array of strings, each element in it is a separate paragraph;
     * if the file cannot be read, an array holding only the given path
     */

    protected static String[] instructionsFileParser(String path)
    {
        boolean fake = testMode;

        String[] parsedTest = null;

        ArrayList<String> list = new ArrayList<String>();

         String text= fetchDataFile(path);


            if( text == null ){
                parsedTest = new String[1];
                parsedTest[0] = path;
                return parsedTest;
            }

                int startLoc=0;

                startLoc = text.indexOf("\n");

                while (startLoc !=-1 && text.length() > 1 && !text.equals("\r\n"))
                {
                    list.add(text.substring(0, (startLoc > 0 && text.charAt(startLoc-1) == '\r') ? startLoc-1 : startLoc));

                    text = text.substring(startLoc);

                    if (text.length() > 1) // skip the line break itself unless only the tail is left
                        text = text.substring(1);                

                    startLoc = text.indexOf("\n");
                    
                    if (fake)
                        break;
                }

                // empty paragraphs marked using a special literal string are turned into line breaks

                for(int i=0; i< list.size(); i++)
                {
                    String paragraph = list.get(i).toString();

                    int specialEmptyParagraphLiteralToDeal = paragraph.indexOf("");
                    String special = "";

                    if (specialEmptyParagraphLiteralToDeal != -1)
                        special = paragraph.substring(specialEmptyParagraphLiteralToDeal, specialEmptyParagraphLiteralToDeal + 4);

                    if (special.equalsIgnoreCase(strings[13]))
                        list.set(i, paragraph.replaceAll(special, "\n"));
                    
                    if (fake)
                        break;
                }

                parsedTest = new String[list.size()];

                for (int i=0; i<list.size(); i++)
                {
                    parsedTest[i] = list.get(i).toString();
                    
                    if (fake)
                        break;
                }
         return parsedTest;
    }

    
    
    protected static String[] returnStringFromUpArrowsOrFilePath(String str)
    {
        if (str == null)
            return null;
        else if (str.indexOf(94) != -1)
            return parseStringFromUpArrows(str);
        else
            return instructionsFileParser(str);
    }

    /**
     * 
     * @param str
     * @return array of paragraphs
     */
    protected static String[] parseStringFromUpArrows(String str)
    {

    boolean fake = testMode;

    ArrayList<String> list = new ArrayList<String>();        
    
    String[] parsedTest = null;	

    int startLoc=0;

    startLoc = str.indexOf(94);//94 ==> ^

    while (startLoc !=-1 && str.length() > 2)
    {
            list.add(str.substring(0,startLoc));

            str = str.substring(startLoc);

            if (str.length() > 2)
                str = str.substring(1);                

            startLoc = str.indexOf(94);//94 ==> ^

            if (fake)
                break;
    }	

    list.add(str);// add the last chunk

    parsedTest = new String[list.size()];

    for (int i=0; i<list.size(); i++)
    {    parsedTest[i] = list.get(i).toString();
        if (fake)
            break;
    }
    return parsedTest;
    }

    
    public static String returnCleanStringFromDoubleSlashsOrDoubleTabs(String str)
    {
	boolean fake = testMode;
	int index =-1;
	while(str.indexOf(strings[33]) != -1)
	{
	    index = str.indexOf(strings[35]);
	    String left = str.substring(0,index);
	    String right = str.substring(index+2,str.length());
	    str = left + "\n" + right;
	    if (fake)
		break;
	}
	while(str.indexOf(strings[36]) != -1)
	{
	    index = str.indexOf(strings[34]);
	    String left = str.substring(0,index);
	    String right = str.substring(index+2,str.length());
	    str = left + "\t" + right;
	    if (fake)
		break;
	}
	return  str;
    }

    protected static void initializeRichUI()
    {
        DirectorHelper.init(true, false);
        
        legacyMode = true;
    }

    protected static HashMap getDefaultProperties()
    {    
        HashMap props = new HashMap();

        props.put(strings[10], strings[11]);

        props.put(strings[9], strings[12]);

        return props;    
    }

    protected static void processArgs(String[] args)
    {
        Dispatcher.processArgs(args);
    }
    
    protected static void showDialog(String[] values, String[] keys, String name, String lastOutputKey)
    {
        boolean fake = testMode;

        try
        {
            initializeRichUI();

            HashMap props = getDefaultProperties();

            if (values.length != (keys.length + 1))
            {
                ErrorLogger.logError(strings[2], r.a(strings[6]));

                return;
            }

            for (int i = 0; i < keys.length; i++)
            {

                String value = values[i+1];
                
                if (value != null && value.length() > 0)
                    props.put(keys[i], value);

                
            if (fake)
                break;
            }

            DirectorHelper.showDialog(strings[8] + name, props);

            String lastOutputValue = null;

            if (lastOutputKey != null)
            {
                if (lastOutputKey.equals(strings[7]))
                    lastOutputValue = DirectorHelper.getProperty(strings[5]);
                else if (lastOutputKey.equals(strings[1]))
                    lastOutputValue = DirectorHelper.getProperty(strings[4]);
                else
                    lastOutputValue = DirectorHelper.getProperty(lastOutputKey); 

                TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTOUTPUT_LOGFILE, lastOutputValue);
            }

            TK_DifferentFormatsReader.writeTempLogFile(TK_DifferentFormatsReader.LASTRETURN_LOGFILE, DirectorHelper.getProperty(strings[3]));
        }
        finally
        {
            System.exit(0);
        }
    }


    private static final String[] strings;

    static

    {    String[] encoded = { "", "", "", "", "", "", "", "", "", "",
                             "", "", "", "", "", "", "", "", "", "",
                             "", "", "", "", "", "", "", "", "", "",
                             "", "", "", "", "", "", "", "" };

        String[] decoded = new String[encoded.length];
        
        for (int counterOfDecodedStrings = 0; counterOfDecodedStrings < encoded.length; counterOfDecodedStrings++)
            decoded[counterOfDecodedStrings] = decode(encoded[counterOfDecodedStrings]);
        
        strings = decoded;

        useOldEngine = RichUIDialog.getExistingResource(decode("")) != null;

        legacyMode = false;
     }

    // each character is XORed with a repeating five-value key
    private static String decode(String temp)
    {
        char[] chars = temp.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            switch (i % 5)
            {
                case 0:    chars[i] = (char)(chars[i] ^ 53);    break;
                case 1:    chars[i] = (char)(chars[i] ^ 57);    break;
                case 2:    chars[i] = (char)(chars[i] ^ 62);    break;
                case 3:    chars[i] = (char)(chars[i] ^ 20);    break;
                default:   chars[i] = (char)(chars[i] ^ 8);
            }
        }

        return new String(chars).intern();
    }
}
