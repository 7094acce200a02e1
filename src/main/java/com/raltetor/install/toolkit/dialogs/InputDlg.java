/*
 * Shows a prompt, with an optional icon, above an editable text field; a browse button that opens
 * a file chooser can sit beside the field, and the navigation buttons from AbstractTKDlg sit
 * below. Each edit to the field reaches updateInputText through MyDocumentListener, which copies
 * the text into the static inputString. MSITK_inputDlg and getLastOutput read that shared static
 * after the dialog closes, and the constructor resets it to the initial path. main either parses
 * positional arguments in oldMain or passes named keys to showDialog. Sizing runs pack, then
 * setMinMaxSize, then either calculateDefaultSize or the preferred size.
 */
package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.gui.CPPushButton;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.dataStructure.InputDlgReturn;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * This dialog asks the user for a text input, optionally with a browse button
 * for choosing a file or directory.
 */
public class InputDlg extends AbstractTKDlg {
  private JPanel mainPanel;
  /**
   * Static, so it is shared by every instance and holds the latest text of whichever dialog last
   * changed it.
   */
  private static String inputString;
  JTextField inputTextField;
  /**
   * Start folder for the browse chooser; the constructor only replaces it when the given path
   * exists on disk.
   */
  String initialPath = "";
  /**
   * Kept so both sizing methods can check whether the icon loads.
   */
  private String iconPath;
  public InputDlg(
          String prompt,
          String initialPath,
          Boolean browsePathBtn,
          int buttonsCount,
          int btnUse,
          Dimension prefSize,
          String title,
          String header,
          String msgIcon,
          boolean doOldInstallerCall) {

    super(buttonsCount,btnUse,title,header,doOldInstallerCall);
    setDlg(this);
    this.iconPath = msgIcon;

    if (prompt == null)
      TK_Error.throughErrorPlusString(TK_Error.ERR_CANNOT_SET_THIS_ARG_TO_NULL, "prompt");

    // The caller's btnUse is translated to the matching button code before the panel is built.
    buttonsPanel=intializeNavButtonsPanel(buttonsCount,ButtonNavArea.getCorspondingMSI_buttonCode(btnUse),false);
    headerAreaPanel=new TK_Header_Area(header);

    //outside most panel
    BorderLayout outerBorderLayout=new BorderLayout();
    mainPanel= new JPanel(outerBorderLayout);
    mainPanel.setBackground(Color.white);
    BorderLayout innerBorderLayout=new BorderLayout();
    //inner panel to be put in center of outerPanel
    JPanel innerPanel= new JPanel(innerBorderLayout);
    innerPanel.setBackground( Color.white );

    BorderLayout msgIconFieldBorderLayout=new BorderLayout();
    //panel holds the msgIcon and the fixed text message.
    JPanel msgIconFieldPanel= new JPanel(msgIconFieldBorderLayout);
    msgIconFieldPanel.setBackground(Color.white);

    msgIconFieldBorderLayout.setHgap(10);
    JLabel msgIconLabel=new JLabel();
    ImageIcon imgIcon=fetchImageIcon(msgIcon);
    msgIconLabel.setIcon(imgIcon);
    // The prompt sits in a read-only field with a white bevel, so it reads as plain blue text.
    JTextField field = new JTextField(prompt);
    field.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white, Color.white));
    field.setFont( new Font( "SansSerif", Font.PLAIN, 14 ) );
    field.setForeground(Color.BLUE);
    field.setBackground(Color.white);
    field.setEditable( false );
    //actually setting the promptMessage on the panel
    msgIconFieldPanel.add(field,BorderLayout.CENTER);
    // The icon label is only added when the icon loads; otherwise the prompt fills the row alone.
    if(imgIcon!=null){
        msgIconFieldPanel.add(msgIconLabel,BorderLayout.WEST);
     }

    msgIconFieldPanel.setBorder(new javax.swing.border.EmptyBorder(new Insets(20,20,0,0)));

    //panel with gridbag for textfield and browseBtn
    JPanel inputFieldPanel= new JPanel(new GridBagLayout());
    inputFieldPanel.setBackground( Color.white );

    // Null becomes an empty string for the field text. A non-null path is shown even if it does
    // not exist, but only an existing path becomes the browse start folder.
    if (initialPath == null)
      initialPath = "";
    else if (new File(initialPath).exists()) this.initialPath = initialPath;

    // Seeds the shared result with the initial text, so closing without edits returns it.
    InputDlg.inputString = initialPath;
    inputTextField = new JTextField(initialPath);
    inputTextField.getDocument().addDocumentListener(new MyDocumentListener(this));
    inputTextField.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray ,Color.gray));
    inputTextField.setFont( new Font( "SansSerif", Font.PLAIN, 14 ) );
    inputTextField.setForeground(Color.black);
    inputTextField.setBackground(Color.white);
    inputTextField.setEditable( true );
    inputTextField.grabFocus();
    // Selecting the initial text lets the first keystroke replace it.
    inputTextField.selectAll();

    // CREATE INPUT FIELD
    GridBagConstraints inputFieldConstraints = new GridBagConstraints();
    inputFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    // The button and the field share this constraints object. The button is added first at column
    // 1 with weight 0; the object is then changed to column 0 with weight 1 for the field, so only
    // the field stretches.
    inputFieldConstraints.gridx = 1;
    inputFieldConstraints.gridy = 0;
    inputFieldConstraints.gridheight = 2;
    inputFieldConstraints.weightx = 0;

   //actions that performed when browse is clicked
   if (browsePathBtn == true){
      AbstractAction browseAction = new AbstractAction() {
                           public void actionPerformed(ActionEvent e) {
                              // Opens at initialPath. Accepting a file or folder writes its path
                              // into the field, and the listener then copies that path into
                              // inputString.
                              JFileChooser chooser = new JFileChooser(InputDlg.this.initialPath);
                              chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                              chooser.setApproveButtonText("Select");
                              chooser.setApproveButtonMnemonic('S');
                              chooser.setApproveButtonToolTipText("Select file or directory");
                              chooser.setAcceptAllFileFilterUsed(false);
                              chooser.setDialogTitle("Select file or directory");
                              // With a null approve text, the chooser keeps the Select label set
                              // above.
                              int val = chooser.showDialog(null,null);

                              if (val == JFileChooser.APPROVE_OPTION)
                                 inputTextField.setText(chooser.getSelectedFile().getPath());
                           }
                        };

      CPPushButton button = new CPPushButton("browse",browseAction);

      inputFieldConstraints.insets = new Insets(10, 20, 0, 20);
      inputFieldPanel.add(button, inputFieldConstraints);
   } else {
      // The same insets apply whether or not a button is shown, so the field sits in the same
      // place either way.
      inputFieldConstraints.insets = new Insets(10, 20, 0, 20);
   }

    //put textfield here
    inputFieldConstraints.gridx = 0;
    inputFieldConstraints.weightx = 1;
    inputFieldPanel.add(inputTextField, inputFieldConstraints);

    //set up the inner panel now, msgIcon+Prompt, inputField, navigation buttons
    innerPanel.add(inputFieldPanel,BorderLayout.CENTER);
    innerPanel.add(msgIconFieldPanel,BorderLayout.NORTH);
    innerPanel.add(buttonsPanel,BorderLayout.SOUTH);

    //out main dialog initailize by adding header, and main dialog (painted above)
    mainPanel.add(headerAreaPanel,BorderLayout.NORTH);
    mainPanel.add(innerPanel,BorderLayout.CENTER);
    getContentPane().add(mainPanel);
    getContentPane().setBackground( Color.white );

    pack();
    //make the dialog min dialog/max dialog setting
    setMinMaxSize();
    if (prefSize == null){
       calculateDefaultSize();
    } else this.setSize(prefSize);
    //check that the current width and height of the dialog are
    //within the min and max sizes.
    adjustDialogSize();
    centerOnScreen(getSize());
    addComponentListener(new PanelResizingListener(this));
  }

  public void updateInputText() {
    // MyDocumentListener calls this on every insert, removal or attribute change, so inputString
    // tracks the field text.
    inputString = inputTextField.getText();
  }
  /**
   * returns the last text entered in the dialog.
   */
  String getLastOutput() {
    return InputDlg.inputString;
  }

  ////////////////////////////////////////////////////////////////////////////////
  //MAIN FOR OLD ENGINE
  ////////////////////////////////////////////////////////////////////////////////
  public static void oldMain(String[] args) {
    try {
      String prompt = args[1];
      String initialPath = args[2];
      // Flags and numbers are wrapped in quotes before parsing, while the size argument at index 6
      // is passed unchanged.
      Boolean browsePathBtn = getBooleanFromString("'" + args[3] + "'");
      int buttonsCount = getNumberFromStringAfterRemovingQuotes("'" + args[4] + "'");
      int btnUse = getNumberFromStringAfterRemovingQuotes("'" + args[5] + "'");
      Dimension prefSize = getDimensionFromString(args[6]);
      String title = args[7];
      String header = args[8];
      String msgIcon = args[9];

      String dim = " ";
      if (prefSize != null) {
        dim = prefSize.toString();
      }

      // The call is recorded before empty strings are turned into null, so empty arguments appear
      // as empty quotes in the message.
      TK_Error.dialogAPI = "msi_cmd "+ "-tkInputdlg "
             +"\"" + prompt + "\" "
             +"\""+ initialPath +"\" "
             +"\""+ buttonsCount + "\" "
             +"\"" + btnUse + "\" "
             + "\""+ browsePathBtn + "\" "
             + "\""+ "" + "\" "
             + "\""+ dim + "\" "
             + "\""+ title + "\" "
             + "\""+ header + "\" "
             + "\""+ msgIcon + "\"";

      // Empty strings become null, so the constructor and base class treat them as not given.
      if (initialPath.equalsIgnoreCase(""))
	initialPath = null;
      if (msgIcon.equalsIgnoreCase(""))
	msgIcon = null;
      if (title.equalsIgnoreCase(""))
	title = null;
      if (header.equalsIgnoreCase(""))
	header = null;


      InputDlg inputDlg =
	  new InputDlg(prompt, initialPath, browsePathBtn,
			   buttonsCount, btnUse, prefSize, title, header, msgIcon ,true);
      inputDlg.show();
    }
    catch (Exception e) {
      TK_Error.throughError(TK_Error.ERR_INVALID_ARG_COMMANDER_CALL);
    }
    finally {
      // The finally block exits with 0 after both a normal close and a reported argument error.
      System.exit( 0); // terminate this JVM
    }

  }

  public static void main( String[] args )
  {
    if(useOldEngine){
      oldMain(args);
    }else{
      processArgs(args);
      final String[] allowedKeys={"messagePrompt","inputText","showBrowse",".btnSet",".btnSetFocus","preferredSize",".title",".header","messageIcon"};
      // inputText is passed as showDialog's last argument; the EULA dialog passes null in that
      // position.
      final String nativeTrue="inputText";
      showDialog(args, allowedKeys, "inputDialog.html",nativeTrue);
    }
  }

  /**
         * Shows the input dialog and waits for the user.
         * @param prompt
         * @param initialPath
         * @param btnBrowser
         * @param buttonsCount
         * @param btnUse
         * @param prefSize
         * @param title
         * @param header
         * @param msgIcon
         * @return the entered text and the dialog result, or a null text and -1 on failure
         */
        public static InputDlgReturn MSITK_inputDlg(String prompt,
                                                    String initialPath,
                                                    Boolean btnBrowser,
                                                    int buttonsCount,
                                                    int btnUse,
                                                    Dimension prefSize,
                                                    String title,
                                                    String header,
                                                    String msgIcon) {
    int ret = 0;
    try {
      InputDlg inputDlg=new InputDlg(prompt, initialPath, btnBrowser, buttonsCount, btnUse, prefSize, title, header, msgIcon ,false);
      inputDlg.show();
      // Both values come from statics after show() returns: the result from the base class and the
      // text from inputString.
      ret = getResult();
      String txt = inputString;
      return(new InputDlgReturn(txt,ret));
    }catch (Exception e) {
      // Any exception yields a null text with result -1.
      return(new InputDlgReturn(null, -1));
    }
  }

/**
 * The width is the larger of four navigation button widths and the header minimum, so a button
 * width of 90 against a header minimum of 300 gives 360. The height is 247 without an icon and 256
 * with one.
 */
void calculateDefaultSize() {
    Dimension dim = new Dimension();
    if ((oneNavButtonWidth * 4) >= headerAreaPanel.getHeaderMinWidth()) {
      dim.width = (oneNavButtonWidth * 4);
    } else {
      dim.width = headerAreaPanel.getHeaderMinWidth();
    }
    if (fetchImageIcon(iconPath)==null){
        dim.height = 247;
    }else{
        dim.height = 256;
    }
    setSize(dim);
  }

  /**
   * The maxima are the screen size less 75, and the minimum height is 247 or 256 depending on the
   * icon. The minimum width is the larger of buttonsCount button widths and the header minimum;
   * for example, three buttons of 90 against 300 gives 300.
   */
  void setMinMaxSize() {
    maxDlgHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 75;
    maxDlgWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 75;
    if (fetchImageIcon(iconPath)== null){
        minDlgHeight = 247;
    }else{
        minDlgHeight = 256;
    }
    if ((oneNavButtonWidth * buttonsCount) >= headerAreaPanel.getHeaderMinWidth()) {
      minDlgWidth = (oneNavButtonWidth * buttonsCount);
    } else {
      minDlgWidth = headerAreaPanel.getHeaderMinWidth();
    }
  }
}
