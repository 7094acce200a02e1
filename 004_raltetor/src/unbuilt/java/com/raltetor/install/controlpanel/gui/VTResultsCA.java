package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.DialogMessage;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.text.Document;

/**
 * Content area that starts product verification and shows its results.
 */
public class VTResultsCA extends ContentArea implements VTVerifyResultsMsg.Listener, VTVerifyingProductMsg.Listener
{
  private FocusJEditorPane editorPane = null;
  private JScrollPane scrollPane = null;
  private JPanel scrollHolder = null;
  private static CPPushButton saveButton = null;
  
  private static ExecuteVerifyThread verifyThread = null;
  private ArrayList productInfos = null;
 
  private static int lastPercent = 0;
  
  public VTResultsCA ()
  {
    super (screenTitle,null,new ButtonNavArea.Configuration(6,ButtonNavArea.DEFAULT_STYLE));
    screenTitle = Messages.getString(decodedStrings[1]);
    title = screenTitle;
    
    helpTitle = Messages.getString(decodedStrings[1]);

    CPMessageBroker.addMsgListener(VTVerifyResultsMsg.getInstance(), this);
    CPMessageBroker.addMsgListener(VTVerifyingProductMsg.getInstance(), this);

	  setLayout(new BorderLayout());
    JPanel cp = new JPanel(new BorderLayout());
	  cp.setDoubleBuffered(true); cp.setOpaque(true); cp.setBackground(Color.white);
    cp.setBorder(new EmptyBorder(10,15,0,20));
    
    editorPane = new FocusJEditorPane(); 
    editorPane.setBorder(new EmptyBorder(0,0,0,30)); 
    editorPane.setDoubleBuffered(true); 
    editorPane.setContentType(decodedStrings[6]);
    editorPane.setOpaque(true); 
    editorPane.setBackground(Color.white);
    editorPane.setEditable(false);
    
    scrollPane = new JScrollPane(editorPane);
    scrollPane.setDoubleBuffered(true); scrollPane.setOpaque(true); 
    scrollPane.setBackground(Color.white); scrollPane.setBorder(null);
    scrollPane.getViewport().setOpaque(true); scrollPane.getViewport().setBackground(Color.white);
    scrollPane.getHorizontalScrollBar().setName(new String(decodedStrings[0]));
    scrollPane.getVerticalScrollBar().setName(new String(decodedStrings[2]));
    
    scrollHolder = new JPanel(new BorderLayout());
    scrollHolder.setDoubleBuffered(true); scrollHolder.setOpaque(true); scrollHolder.setBackground(Color.white);
    scrollHolder.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
    scrollHolder.add(scrollPane,decodedStrings[5]);
    cp.add(scrollHolder,decodedStrings[5]);
    
    AbstractAction saveAction = new AbstractAction()
    { @Override
      public void actionPerformed(ActionEvent event)
      {
        ((JButton)event.getSource()).getModel().setRollover(false);
        saveButtonClicked();
      }};
    saveButton = new CPPushButton(decodedStrings[8], saveAction);
    saveButton.setToolTipText(Messages.getString(decodedStrings[7]));
    saveButton.setMnemonic('S'); saveButton.setEnabled(false); saveButton.setName(decodedStrings[3]);
    
    JPanel bp = new JPanel(new BorderLayout());
    bp.setDoubleBuffered(true); bp.setOpaque(true); bp.setBackground(Color.white);
    bp.setBorder(new EmptyBorder(10,0,0,0));
    bp.add(saveButton,decodedStrings[9]);
    cp.add(bp,decodedStrings[4]);
    
    add(cp,decodedStrings[5]);
  }
  
  /**
   * Display the results of verification to the user
   */
  @Override
  public void verfiyResultsMsgSent(com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg msg)
  {
    String text = msg.getResults();
    
    if (text == null || InstallEngine.getInstance().isCommandLineMode()) return;
    
    Document doc = editorPane.getEditorKit().createDefaultDocument();
    editorPane.setDocument(doc);
    editorPane.setText(text);
    scrollPane.paintImmediately(scrollPane.getBounds());
  }

  /**
   * Start Verification on the list of products
   * @param productList product targets to verify
   * @param format value passed on with the verification request
   */
  public void verifyProducts(ArrayList productList,int format)
  {
    productInfos = new ArrayList();
    
    ArrayList repositories = new ArrayList();
    int k = 0;
    
    for (int i = 0; i < productList.size(); i++)
    {
	    Object obj = productList.get(i);
    	
      if (obj instanceof ProductTargetTreeModel.ProductTargetDataNode)
      {
     	  ProductTargetTreeModel.ProductTargetDataNode node = (ProductTargetTreeModel.ProductTargetDataNode)obj;
        if (!productInfos.contains(new VTVerifyProductsMsg.VerifyProductInfo(node.getRepository(), node.getProduct())))
          productInfos.add(new VTVerifyProductsMsg.VerifyProductInfo(node.getRepository(), node.getProduct()));
        
        if (!repositories.contains(node.getRepository()))
          repositories.add(k++,node.getRepository());
      }
	  }
    if (InstallEngine.getInstance().isCommandLineMode()) 
    {
      CPMessageBroker.sendMessage(new VTVerifyProductsMsg(repositories,productInfos,format));
      return;
    }
    if (verifyThread != null && verifyThread.isAlive())
    {
      //Show message that we're currently executing a verification
      StringBuffer part1 = new StringBuffer(Messages.getString(decodedStrings[11]));
      DialogMessage part2 = new DialogMessage(Messages.getString(decodedStrings[13]));
      Install.showDialog(6, decodedStrings[10], 
                        new StringBuffer(Messages.getString(decodedStrings[12])), part1, part2);
      return;
    }

    verifyThread = new ExecuteVerifyThread(repositories,productInfos,format);
    verifyThread.start();
  }
  
  /**
   * Display the current progress to the console
   */
  @Override
  public void verifyingProductMsgSent(VTVerifyingProductMsg msg)
  {
    if (!InstallEngine.getInstance().isCommandLineMode() || Install.isSilent()) return;
    
    int percent = msg.getPercentComplete();
    if (-1 == percent)
    {
      lastPercent=0;
      return;
    }
    
    if (0 != percent%2) percent++;
    if (0 == percent%2)
    {
      int finalPercent = percent/2;
      if (percent > 100) finalPercent = 50;
      if (finalPercent > lastPercent)
      {
        for (int i=0;i<(finalPercent-lastPercent);i++)
        {
          Install.console.getWriter().print(""); Install.console.getWriter().flush();
        }
        lastPercent = finalPercent;
      }
    }
    return;
  }

  public void saveButtonClicked()
  {
    CPSaveFileChooser fileChooser = new CPSaveFileChooser();
    if (fileChooser != null)
    {
      fileChooser.setFileDescription(decodedStrings[15]);
      ArrayList extensions = new ArrayList(); 
      extensions.add(decodedStrings[15]); 
      fileChooser.setExtensions(extensions);
      fileChooser.setSuggestedFileName(decodedStrings[14]);
      fileChooser.enforceExtension(decodedStrings[15]);
      
      if (0 == fileChooser.showSaveDialog(this))
      {
        fileChooser.saveFile(fileChooser.getSelectedFile(), editorPane.getText(), true, true);
      }
      
      if (extensions != null) { extensions.clear(); extensions = null; }
      if (fileChooser != null) { fileChooser.freeResources(); fileChooser = null; }
    } 
  }
  
  @Override
  public boolean isValidExitState() 
  { 
    if (verifyThread != null && verifyThread.isAlive()) return false; 
    
    return true;
  }
  @Override
  public String getScreenTitle() { return screenTitle; }
  @Override
  public String getQALocator() { return qaLocator.intern(); }
  
  public class FocusJEditorPane extends JEditorPane implements FocusListener
  {
    private Border normalBorder = null;
    private Border focusBorder = null;
    
    public FocusJEditorPane ()
    {
      super();
      setFont(new Font(Install.fontName, Font.BOLD, 12));
      addFocusListener(this);
    }
    
    @Override
    protected void processKeyEvent(KeyEvent evt)
    {
      if (evt.getKeyCode() != KeyEvent.VK_TAB)
        super.processKeyEvent(evt);
    }
    @Override
    public void focusGained(FocusEvent event)
    {
      if (null == normalBorder)
      {
        normalBorder = scrollHolder.getBorder();
        focusBorder = new MatteBorder(normalBorder.getBorderInsets(scrollHolder), 
                                    Color.darkGray);
      }
      scrollHolder.setBorder(focusBorder);
    }
    @Override
    public void focusLost(FocusEvent event)
    {
      scrollHolder.setBorder(normalBorder);
    }
    
    public void freeResources()
    {
      removeFocusListener(this);
      normalBorder = null;
      focusBorder = null;
    }
  }

  /* (non-Javadoc)
   * @see com.raltetor.install.controlpanel.gui.ContentArea#removeMsgListeners()
   */
  @Override
  public void removeMsgListeners()
  {
    //No longer listen for messages
    CPMessageBroker.removeMsgListener(VTVerifyResultsMsg.getInstance(), this);
    CPMessageBroker.removeMsgListener(VTVerifyingProductMsg.getInstance(), this);
  }
  
  /* (non-Javadoc)
   * @see com.raltetor.install.controlpanel.gui.ContentArea#freeResources()
   */
  @Override
  public void freeResources()
  {
    removeMsgListeners();
    saveButton.freeResources(); saveButton = null; 
    if (productInfos != null) { productInfos.clear(); productInfos= null; }
    editorPane.freeResources(); scrollHolder = null;
    verifyThread = null;
  }
  
  public String getText()
  {
    if (editorPane == null) return null;
    return editorPane.getText();
  }
  /**
   * Runs the verification in the background
   */
  private class ExecuteVerifyThread extends Thread
  {
    ArrayList repositories = null;
    ArrayList products = null;
    int mode = 0;
    
    public ExecuteVerifyThread (ArrayList repositories, ArrayList products, int mode)
    { 
    	setPriority(Thread.MIN_PRIORITY);
      this.repositories = repositories;
      this.products = products;
      this.mode = mode;
    }
    
    @Override
    public void run()
    {
      //Do the verification
      CPMessageBroker.sendMessage(new VTVerifyProductsMsg(repositories,products,mode));
      
      //Enable Export Button
      SwingUtilities.invokeLater(new Runnable() { 
        @Override
        public void run() 
        {
          saveButton.setEnabled(true);
          
          // Change the button panel
          ((ToolsPageArea)getParent()).changeNavArea(new ButtonNavArea.Configuration(4,ButtonNavArea.DEFAULT_STYLE));          
        }
      });
    }
  }

  public static String locatorSuffix;
  public static String screenTitle;
  public static String helpTitle;
  private static String qaLocator;
  private static final String[] decodedStrings;

  // Decoded string literals
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[16];
    for (int index = 0; index < decoded.length; index++)
      decoded[index] = decode(toChars(encoded[index]));
    decodedStrings = decoded;

    locatorSuffix = decode(toChars(""));
    screenTitle = Messages.getString(decodedStrings[1]);
    helpTitle = Messages.getString(decodedStrings[1]);
    
    qaLocator = InstallGUI.appTitle+HomeContentArea.locatorRoot + InstallGUI.appTitle+HomeContentArea.locatorSection + InstallGUI.appTitle+locatorSuffix;
  }

  // Single-character literals carry an extra mask on their only character
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x20;
    return chars;
  }

  private static String decode(char[] chars)
  {
    for (int n = 0; n < chars.length; n++)
    {
      switch (n % 5)
      {
        case 0: chars[n] ^= 'i'; break;
        case 1: chars[n] ^= 'm'; break;
        case 2: chars[n] ^= 'u'; break;
        case 3: chars[n] ^= '/'; break;
        default: chars[n] ^= ' '; break;
      }
    }
    return new String(chars).intern();
  }
}
