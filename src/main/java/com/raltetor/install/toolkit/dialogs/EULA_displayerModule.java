/*
 * Builds and shows a license agreement dialog made of a heading block, a scrollable agreement
 * body, a prompt line and the navigation buttons from AbstractTKDlg. The constructor hands
 * everything to jbInit, which chooses the body source, lays out the panels, then sizes and centers
 * the window. The body is the bundled EULA.html resource when no file name is given; otherwise it
 * is a pane that TK_DifferentFormatsReader supplies from the file's contents. Callers reach the
 * dialog through MSITK_EULA_displayerModule, which returns the result stored in the base class, or
 * through main, which either parses positional arguments in oldMain or passes named keys to
 * showDialog. Two private helpers use the shared cipher and key fields to seal a text file into a
 * serialized SealedObject and to restore it.
 */
package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.util.TK_DifferentFormatsReader;
import com.raltetor.install.toolkit.util.TK_Error;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * This dialog is used to show the EULA to the user.
 */
public class EULA_displayerModule extends AbstractTKDlg {
   /**
    * Root panel of the dialog; jbInit fills it and places it in the center of the content pane.
    */
   private JPanel mainPanel;
   /**
    * Raw text of the given EULA file; it is only set when a file name is passed, and it is handed
    * on to TK_DifferentFormatsReader.
    */
   private String fileContents;

   public EULA_displayerModule(String eulaPrompt, String fileReader, Dimension prefSize, boolean callFromCmdLine) {
      // The base constructor slots that InputDlg fills with button count, button use, title and
      // header get 0, 0 and single spaces here; the navigation buttons are built later in jbInit.
      super(0,0," "," ",callFromCmdLine);
      setDlg(this);
      jbInit(eulaPrompt,fileReader,prefSize,callFromCmdLine);

   }

   /**
    * Shows the EULA dialog and waits for the user.
    *
    * @return   the dialog result, or -1 if the dialog could not be shown
    */
   public static int MSITK_EULA_displayerModule(String eulaPrompt,String fileName,Dimension prefSize) {
      int ret;
      try{
          // Stores a readable form of this call in TK_Error.dialogAPI before the dialog is built.
          TK_Error.dialogAPI = "EULA_displayerModule.MSITK_EULA_displayerModule(" + eulaPrompt +" ,"+ fileName+")";
          EULA_displayerModule eula_dlg = new EULA_displayerModule(eulaPrompt, fileName,prefSize,false);
          eula_dlg.show();
          // The result is read through the static getResult after show() returns, not from the
          // dialog instance.
          ret = getResult();
      }catch(Exception e){
        // Any exception while building or showing the dialog becomes -1, including the
        // RuntimeException raised for a missing default resource.
        ret=-1;
      }
      return ret;
    }

   private void jbInit(String prompt_msg,String fileName,Dimension prefSize,boolean callFromCmdLine) {
      mainPanel = new JPanel();
      mainPanel.setBackground(Color.white);
      this.setBackground( Color.white );
      JPanel buildedContent=null;
      // A null file name selects the bundled HTML page; any other name is read and rendered
      // through TK_DifferentFormatsReader.
      if(fileName==null){
        //no file given: display the default EULA.html file.
          URL myUrl = ClassLoader.getSystemResource("com/raltetor/install/controlpanel/gui/images/EULA.html");
          // buildContent leaves the pane empty if the page cannot load; if the resource is not
          // found at all, the check below aborts construction with a RuntimeException.
          buildedContent = buildContent(myUrl);
          if(myUrl==null){
              throw new RuntimeException();
          }

      }else{
          this.fileContents = fetchDataFile(fileName);
          // The reader gets both the file name and the contents already read, and it supplies the
          // pane that goes in the center.
          TK_DifferentFormatsReader automaticReader=new TK_DifferentFormatsReader(fileName,fileContents,callFromCmdLine);
          buildedContent=automaticReader.getSuitablePane();
          Insets insets = new Insets(5,15,5,15);
          // Only the file-based pane gets this 5/15 padding here, because the HTML pane already
          // carries its own empty border from buildContent.
          buildedContent.setBorder(new javax.swing.border.EmptyBorder(insets));
      }


      Insets insets = new Insets(5,15,5,15);
      // The prompt is shown in a read-only, word-wrapped area at the bottom of the content column,
      // below the agreement body.
      JTextArea textArea = new JTextArea();
      textArea.setText(prompt_msg);
      textArea.setFont( new Font( "SansSerif", Font.BOLD, 12 ) );
      textArea.setWrapStyleWord(true);
      textArea.setLineWrap(true);
      textArea.setForeground(Color.black);
      textArea.setBackground(Color.white);
      textArea.setEditable( false );
      textArea.setBorder(new javax.swing.border.EmptyBorder(insets));

      JTextArea header = new JTextArea();
      header.setText("License Agreement");
      header.setFont( new Font( "SansSerif", Font.BOLD, 20 ) );
      header.setForeground(Color.black);
      header.setBackground(Color.white);
      header.setEditable( false );
      Insets insets2 = new Insets(10,10,0,0);
      header.setBorder(new javax.swing.border.EmptyBorder(insets2));

      JTextArea headerNote = new JTextArea();
      headerNote.setText("Carefully read this license agreement " +
                       "before installing the software");
      headerNote.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
      headerNote.setForeground(Color.gray);
      headerNote.setBackground(Color.white);
      headerNote.setEditable( false );
      Insets insets3 = new Insets(0,20,0,0);
      headerNote.setBorder(new javax.swing.border.EmptyBorder(insets3));


      // The header area gets only blank text; the visible heading is the large header text area
      // placed in topComponents.
      headerAreaPanel = new TK_Header_Area("  ");
      this.buttonsPanel = this.intializeNavButtonsPanel(0,0,true);
      mainPanel.setLayout(new BorderLayout());
      mainPanel.add(headerAreaPanel,BorderLayout.NORTH);

      // The 10-pixel vertical gap separates the three stacked parts: the heading block (north),
      // the agreement body (center) and the prompt (south).
      BorderLayout borderLayoutContainer = new BorderLayout();
      borderLayoutContainer.setVgap(10);
      JPanel youComponents = new JPanel(borderLayoutContainer );
      youComponents.setBackground(Color.white);
      JPanel topComponents = new JPanel(new BorderLayout());
      topComponents.setBackground(Color.white);
      topComponents.add(header ,BorderLayout.NORTH);
      topComponents.add(headerNote ,BorderLayout.SOUTH);
      youComponents.add(topComponents,BorderLayout.NORTH);
      youComponents.add(buildedContent,BorderLayout.CENTER);
      youComponents.add(textArea ,BorderLayout.SOUTH);
      mainPanel.add(youComponents,BorderLayout.CENTER);
      mainPanel.add(buttonsPanel,BorderLayout.SOUTH);

      this.getContentPane().add(mainPanel,java.awt.BorderLayout.CENTER);
      this.getContentPane().setBackground( Color.white );
      // calculateDefaultSize derives its result from the packed size, so pack must run before it.
      this.pack();
      // Limits are set before sizing, so that adjustDialogSize can check the chosen size against
      // them.
      this.setMinMaxSize();
      if (prefSize == null) {
	      calculateDefaultSize();
      } else {
	      this.setSize(prefSize);
      }

      //check that the current width and height of the dialog are
      //within the min and max sizes.
      adjustDialogSize();
      centerOnScreen(getSize());
      this.addComponentListener(new PanelResizingListener(this));
   }

   /**
    * The default size is the packed size, 500 pixels narrower, at the same height; for example, a
    * packed width of 900 gives 400. adjustDialogSize then checks it against the limits.
    */
   void calculateDefaultSize() {
      Dimension dim = new Dimension();
      Dimension curHeaderSize=this.getSize();

      dim.width=curHeaderSize.width-500;
      dim.height=curHeaderSize.height;


      setSize(dim);
   }

   void setMinMaxSize() {
      // The maximum is the screen size less 75 on each axis, so a 1920x1080 screen gives
      // 1845x1005; the minimum height is a fixed 300 and the minimum width is two navigation
      // button widths.
      this.maxDlgHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 75;
      this.maxDlgWidth = Toolkit.getDefaultToolkit().getScreenSize().width  - 75;
      this.minDlgHeight = 300;
      this.minDlgWidth = this.oneNavButtonWidth * 2;
   }

   String getLastOutput(){
      // This dialog yields no text, only a result code, so the last output is always empty.
      return "";
   }

   ////////////////////////////////////////////////////////////////////////////////
   //MAIN FOR OLD ENGINE
   ////////////////////////////////////////////////////////////////////////////////
   public static void oldMain(String[] args) {
      try {
         // Positional arguments start at index 1; index 0 is not read here.
         String eulaPrompt = args[1];
         String eulaFile = args[2];
         String dim = "";
         // The size argument is wrapped in single quotes before parsing; dim keeps its string form
         // only for the dialogAPI message.
         Dimension prefSize = getDimensionFromString("'" + args[3] + "'");
         if (prefSize != null) {
            dim = prefSize.toString();
         }
         // Empty strings become null, so the constructor falls back to the bundled EULA.html page
         // and the prompt area gets null text.
         if (eulaFile.equalsIgnoreCase("")) {
            eulaFile = null;
         }
         if (eulaPrompt.equalsIgnoreCase("")) {
            eulaPrompt = null;
         }
         //cancel the expansion of any double slashes in the prompt message.
         if (eulaPrompt != null) {
            eulaPrompt = AbstractTKDlg.returnCleanStringFromDoubleSlashsOrDoubleTabs(eulaPrompt);
         }

         TK_Error.dialogAPI = "msi_cmd -tkShowEULA " + "\"" + eulaPrompt + "\"" + " " + "\"" + eulaFile + "\"" + " " + "\"" + dim + "\"";

         EULA_displayerModule eula_dlg = new EULA_displayerModule(eulaPrompt, eulaFile, prefSize, true);
         eula_dlg.show();
         System.exit(0); // terminate the AWT-EventQueue-0 Thread
      } catch (Exception e) {
         // Any failure, including too few arguments causing an index exception, reports an
         // invalid-argument error and exits with -1.
         TK_Error.throughError(TK_Error.ERR_INVALID_ARG_COMMANDER_CALL);
         System.exit( -1); // terminate the AWT-EventQueue-0 Thread
      }
   }

   public static void main (String[] args) {
      if (useOldEngine){
        oldMain(args);
      }else{
        // These are the named keys the new engine accepts for this dialog; the file key carries a
        // :url suffix.
        final String[] allowedKeys = {"eulaPrompt","fileReader:url","preferredSize"};
        showDialog(args, allowedKeys, "EULADialog.html",null);
      }
   }


   /**
    * Puts the page in an uneditable HTML editor pane inside a scroll pane, then in a panel with a
    * lowered gray bevel and a 400x400 preferred size, then in a transparent outer panel padded 10
    * pixels top and bottom and 20 pixels left and right.
    */
   private JPanel buildContent(URL url) {

        // Scrollable HTML content
        JEditorPane htmlPane = new JEditorPane();
        htmlPane.setEditable(false);
        htmlPane.setContentType("text/html");
        try {
            htmlPane.setPage(url);
        } catch(Exception e) {
            // leave the pane empty if the page cannot be loaded
        }
        JScrollPane scroll = new JScrollPane(htmlPane);
        // The viewport takes the editor's background, so space below a short page matches the
        // page.
        scroll.getViewport().setBackground(htmlPane.getBackground());

        JPanel contentWrapper = new JPanel(new BorderLayout());
        contentWrapper.setPreferredSize(new Dimension(400, 400));
        contentWrapper.setOpaque(false);
        contentWrapper.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
        contentWrapper.add(scroll, BorderLayout.CENTER);

        JPanel content = new JPanel(new BorderLayout(0, 20));
        content.setOpaque(false);
        content.setBorder(new javax.swing.border.EmptyBorder(10, 20, 10, 20));
        content.add(contentWrapper, BorderLayout.CENTER);

        return content;
    }

   /**
    * Both sealing helpers call init on cipher with desKey, so both fields must be set before
    * either helper runs.
    */
   private SecretKey desKey;
   private Cipher cipher;

    /**
     * Reads the whole text file, seals the string with the cipher in encrypt mode and writes the
     * SealedObject to outputFile by Java serialization; any failure only prints a message.
     */
    private void encryptEULAFile(String EULAFileName, String outputFile){
        try {
            String cleartext;
            cleartext = TK_DifferentFormatsReader.getTextFileContents(new File(EULAFileName));
            cipher.init(Cipher.ENCRYPT_MODE, desKey);
            SealedObject temp = new SealedObject(cleartext, cipher);
            FileOutputStream fos = new FileOutputStream(outputFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(temp);
            oos.flush();

        } catch (Exception e) {
            System.out.println("Cann't encrypt this file,Corrupted file");
        }
    }

    /**
     * Reverses encryptEULAFile: it deserializes the SealedObject, unseals it with the cipher in
     * decrypt mode and writes the recovered string to outputFile through
     * TK_DifferentFormatsReader. Failures print a message and a stack trace.
     */
    private void decryptEULAFile(String inputEULAFile,String outputFile){
         try {
              File toBeDecrypted = new File(outputFile);

              FileInputStream fis = new FileInputStream(inputEULAFile);
              SealedObject temp = (SealedObject) new ObjectInputStream(fis).readObject();

              cipher.init(Cipher.DECRYPT_MODE, desKey);
              TK_DifferentFormatsReader.setTextFileContents(toBeDecrypted, (String)temp.getObject(cipher));
         } catch (Exception e) {
           System.out.println("Cann't decrypt this file,Corrupted file");
           e.printStackTrace();
         }
    }


}
