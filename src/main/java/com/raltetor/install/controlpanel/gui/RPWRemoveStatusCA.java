/*
 * Drives the product-removal progress screen. removeProducts starts removal by broadcasting
 * RPWRemoveProductMsg: in batch mode it does so directly, and otherwise from a low-priority
 * background thread. removingProductMsgSent turns the RPWRemovingProductMsg notifications into
 * progress bar and label updates, or into console output. Console output is chosen when batch mode
 * is on and silent mode is off, or when there is no GUI; printBatchStatus then draws a text bar of
 * marks. The removal thread, the last console message type and the count of marks printed are
 * static, so all instances share them. isValidExitState blocks leaving the screen while the thread
 * runs and, outside batch mode, until the bar reaches 100.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeNode;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.RPWRemoveProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**************************************************************************
* Purpose: Working screen that actually removes products from the checklist.
*
**************************************************************************/
public class RPWRemoveStatusCA extends ContentArea 
  implements RPWRemovingProductMsg.Listener
{

  // Display info ...

  public static String screenTitle = "Removing Products";

  /**
   * Built once at class load from InstallGUI.locatorSep followed in turn by the products screen
   * title, the wizard name and this screen's title. screenTitle is declared above this field, so
   * it is already set when this initializer runs.
   */
  private static String locatorString = 
      new StringBuffer().append(InstallGUI.locatorSep)
                        .append(ProductsContentArea.screenTitle)
                        .append(InstallGUI.locatorSep)
                        .append(ProductsContentArea.rpwName)
                        .append(InstallGUI.locatorSep)
                        .append(RPWRemoveStatusCA.screenTitle).toString();


  // Instance Vars ...

  private JProgressBar    progBar   = null;
  private JLabel          statusLabel = null;
  /**
   * Static, so one removal thread is tracked across all instances. removeProducts refuses to start
   * a second while it is alive, and resetScreen only drops the reference.
   */
  private static ExecuteRemoveThread  removeThread = null;
  private JPanel          mainPanel = null;
  /**
   * Number of console bar marks already printed for the current progress run. It is reset to 100
   * whenever the message type changes and set to 0 when a new type 0 run begins.
   */
  private static int      pc_out=100;
  /**
   * Type of the last message handled by printBatchStatus; starting at -1 makes the first call
   * count as a change of type.
   */
  private static int curBatchMsgType = -1;
  
  /*------------------------------------------------------------------------
   * RPWRemoveStatusCA ()
   *   Constructor
   *------------------------------------------------------------------------*/

  public RPWRemoveStatusCA()
  {
    // Super ...
    
    super(screenTitle, 
          new String(" "), // no status pane info ...
          new ButtonNavArea.Configuration(6,
                                          7, 
                                          ButtonNavArea.BTN1));
    
    // The registration below means this screen receives removal notifications until
    // removeMsgListeners is called.
    setLayout(new BorderLayout());
    
    // Register message listeners ...
    
    CPMessageBroker.addMsgListener(RPWRemovingProductMsg.getInstance(), this);
        
    // Init the screen ...
    
    initScreen();
  }



  /*------------------------------------------------------------------------
   * initScreen ()
   *   Initialize the screen ...
   *------------------------------------------------------------------------*/

  private void initScreen()
  {
    // Each call builds a new panel, label and bar, so resetScreen can discard the old ones and
    // call this again.
    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setOpaque(false);
    mainPanel.setBorder(new EmptyBorder(10, 20, 10, 20));
    
    statusLabel = new JLabel("Removal in progress ... Please Wait");
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    statusLabel.setFont(new Font(Install.currentFont, Font.BOLD, 20));
    mainPanel.add(statusLabel, BorderLayout.CENTER);
    
    progBar = new JProgressBar();
    // String painting shows the percent value passed to setValue on the bar itself.
    progBar.setStringPainted(true); 
    progBar.setFont(new Font(Install.currentFont, Font.PLAIN, 
                             progBar.getFont().getSize()));
    mainPanel.add(progBar, BorderLayout.SOUTH);
    add(mainPanel, BorderLayout.CENTER);
  }



  /*------------------------------------------------------------------------*
   * resetScreen ()
   *------------------------------------------------------------------------*/

  public void resetScreen()
  {
    // The children of the bar and label are removed and the fields cleared before initScreen
    // replaces both with fresh components.
    if (progBar != null)
    {
      progBar.removeAll();
      progBar = null;
    }
    
    if (statusLabel != null)
    {
      statusLabel.removeAll();
      statusLabel = null;
    }
    
    // Clearing the reference does not stop a thread that is still running; it only lets
    // removeProducts start a new one.
    removeThread = null;
        
    // mainPanel is not null here because the constructor and every earlier reset end by calling
    // initScreen.
    mainPanel.removeAll();
    mainPanel = null;
    // Removes everything from this screen, including the old mainPanel, so initScreen can add the
    // new one at CENTER.
    this.removeAll();
    initScreen();

    // Invoke super ...
    
    super.resetScreen();
  }



  /*------------------------------------------------------------------------
   * isValidExitState ()
   *------------------------------------------------------------------------*/

  public boolean isValidExitState()
  {
    // A live removal thread blocks leaving the screen in every mode.
    if (removeThread != null  &&  removeThread.isAlive())
    {
      // Don't let them mess with the screen while not done ...
      
      return false; 
    }
    
    // Valid only when fully complete ...
    if(!InstallationSessionMgr.getInstance().isBatchMode() ) {	
	    // The bar reaches 100 only through message types 1 and 3 or a progress message reporting
	    // 100, so the user cannot leave while removal is still reporting lower values.
	    if (progBar.getValue() < 100)
	    {
	      return false;
	    }
	    
	    //if there are no products listed in the delete check window, then prompt the 
	    //user about whether or not to remove the MSI 
	    ProductTargetTreeNode root = new ProductTargetTreeNode("Delete Check");
	    // Depth 1 builds only the first level under the root, which is enough to test whether any
	    // product is still listed.
	    int maxDepth = 1;
	      
	    // create model ...
	    
	    ProductTargetTreeModel model = new ProductTargetTreeModel(root);
	    model.buildModel(root, maxDepth);
	    // Zero children means nothing is left to delete; even then the MSI prompt appears only on
	    // Windows.
	    if (root.getChildCount()==0  && Install.isWindowsOS())
	    	 Install.askUninstallMSI();
	    // Model resources are released whether or not the prompt was shown.
	    model.freeResources();
    } 
    // Done ...
    
    return true;
  }



  /*------------------------------------------------------------------------
   * getScreenTitle (ContentArea)
   *------------------------------------------------------------------------*/

  public String getScreenTitle()
  {
    return screenTitle;
  }



  /*------------------------------------------------------------------------
   * getLocator (ContentArea)
   *------------------------------------------------------------------------*/

  public String getLocator()
  {
    return locatorString;
  }



  /*------------------------------------------------------------------------*
   * removeProducts ()
   *   Send start removing msg; outside batch mode it is sent from a
   *   background thread.
   *------------------------------------------------------------------------*/

  public void removeProducts()
  {
	  // In batch mode the start message is sent on the calling thread. Otherwise the send moves to
	  // ExecuteRemoveThread and this call returns once the thread is started.
	  if(InstallationSessionMgr.getInstance().isBatchMode())
		  CPMessageBroker.sendMessage(RPWRemoveProductMsg.getInstance());
	  else {
		  // A thread from an earlier call that is still running is reported through Install.msgout
		  // with code RPW004, and the label shows the error. No second thread is started.
		  if (removeThread != null  &&  removeThread.isAlive())
		  {
			  StringBuffer title = new StringBuffer("Error Starting Product Removal");
			  StringBuffer descr = new StringBuffer("Cannot start product removal.");
			  JTextArea details = new JTextArea("Thread conflict detected. Try restarting the Mentor Graphics Install program.");
			  Install.msgout(6, "RPW004", title, descr, details);
			  statusLabel.setText("Removal Error!");
			  return;
		  }

		  // The thread is stored in the static field before it starts, so isValidExitState sees it
		  // as alive from then on.
		  removeThread = new ExecuteRemoveThread(this);
		  removeThread.start();
	  }
  }



  /*------------------------------------------------------------------------*
   * removingProductMsgSent (RPWRemovingProductMsg.Listener)
   *------------------------------------------------------------------------*/

  public void removingProductMsgSent(RPWRemovingProductMsg aMsg)
  {
    // Types 0, 8 and 9 carry percent updates for removal, pre-uninstall scripts and post-uninstall
    // scripts. Types 1 and 3 show the message and set the bar to 100, and types 2 and 4 only show
    // the message. Any other type does nothing in this switch.
    switch (aMsg.getMsgType())
    {
      // Removal progress ...
      case 0:
      {
    	// Console output is used when batch mode is on and silent mode off, or when there is no
    	// GUI at all; every case repeats this same test.
    	if((InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode()) || InstallationSessionMgr.getInstance().noGUI()) {
    	    printBatchStatus(aMsg,"Removal in progress ... Please Wait");
    	}
    	else
    	{
    	    progBar.setValue(aMsg.getPercentComplete());
    	    statusLabel.setText("Removal in progress ... Please Wait");
    	}
      }
      break;

      case 1:
      {
    	if((InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode()) || InstallationSessionMgr.getInstance().noGUI()) {
    	  	System.out.println();
    	  	System.out.println(aMsg.getMsg());
    	  	System.out.flush();
        }
        else
        {
            progBar.setValue(100);
            statusLabel.setText(aMsg.getMsg());
        }
      }
      break;
      
      case 2:
      {
    	if((InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode()) || InstallationSessionMgr.getInstance().noGUI()) {
    	 	System.out.println();
    	 	System.out.println(aMsg.getMsg());
    	 	System.out.flush();
    	}
    	else
    	{
    		statusLabel.setText(aMsg.getMsg());
    	}
      }
      break;

      case 3:
      {
      	if((InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode()) || InstallationSessionMgr.getInstance().noGUI()) {
    	 	System.out.println();
    	 	System.out.println(aMsg.getMsg());
    	 	System.out.flush();
    	}
        else
        {
        	progBar.setValue(100);
            statusLabel.setText(aMsg.getMsg());
        }
      }
      break;

      case 4:
      {
    	if((InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode()) || InstallationSessionMgr.getInstance().noGUI()) {
    	  	System.out.println();
    	  	System.out.println(aMsg.getMsg());
    	  	System.out.flush();
    	}
        else
        {
        	statusLabel.setText(aMsg.getMsg());
        }
      }
      break;
      
      // Pre uninstallation scripts ...
      case 8:
      {
    	  if((InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode()) || InstallationSessionMgr.getInstance().noGUI()) {
    		  printBatchStatus(aMsg,"Running pre uninstallation scripts ... Please Wait");
    	  }
    	  else
    	  {

    		  progBar.setValue(aMsg.getPercentComplete());
    		  statusLabel.setText("Running pre uninstallation scripts ... Please Wait");
    	  }
      }
      break;
      
      // Post uninstallation scripts ...
      case 9:
      {
    	  if((InstallationSessionMgr.getInstance().isBatchMode() && !Install.isSilentMode()) || InstallationSessionMgr.getInstance().noGUI()) {
    		  printBatchStatus(aMsg,"Running post uninstallation scripts ... Please Wait");
    	  }
    	  else
    	  {

    		  progBar.setValue(aMsg.getPercentComplete());
    		  statusLabel.setText("Running post uninstallation scripts ... Please Wait");
    	  }
      }
      break;      
    }

    //only change the button nav options after a success or error status has occurred
    if (aMsg.getMsgType() != 0 
    		&& aMsg.getMsgType() != 8
    		&& aMsg.getMsgType() != 9) {
        // Any type other than the three progress types, including types the switch does not
        // handle, swaps the navigation buttons from the constructor's configuration to one
        // starting at 4. getParent is null when the screen is not attached, and then nothing
        // changes.
        ProductsPageArea parent = (ProductsPageArea) getParent();
        if(parent != null)
    	 parent.changeNavArea(new ButtonNavArea.Configuration(4,
    			                 7, ButtonNavArea.BTN1));
    }
  }


  /*------------------------------------------------------------------------
   * printBatchStatus ()
   *   Print the progress indicator in batch mode 
   *------------------------------------------------------------------------*/
  private void printBatchStatus(RPWRemovingProductMsg aMsg,String message) {
	  
	// Each call first checks whether the message type differs from the last one seen. On a change
	// it prints a script heading or closes the previous bar. It then either extends the bar for
	// type 0 or prints the file name for other types.
	int batchStarted = 0;
	int ty;
	int percent;
	// Silent mode prints nothing and leaves the static counters untouched. This matters in no-GUI
	// runs, where the caller does not test for silent mode.
	if(Install.isSilentMode()) return;
	ty = aMsg.getMsgType();
	if(ty!= curBatchMsgType) {
		batchStarted = 1;
		// Script phases get their heading here once per change of type; a new type 0 run prints
		// its heading further down.
		if(ty != 0) {
		  	System.out.println();
	  	  	System.out.println(message);
	  	  	System.out.flush();
		} else {
			// Pads the old bar out to 50 marks. With pc_out at 100, its starting value, the count
			// is negative and nothing prints.
			int z = 50 - pc_out;
			//end previous dots
			for(int i=0; i<z; i++)
			{
			   System.out.print("|");
			   System.out.flush();
			}
		}
		pc_out = 100;
	}
	
	curBatchMsgType = ty;
	if(curBatchMsgType == 0)
	{
		percent = aMsg.getPercentComplete();
		
		// A new type 0 run starts at zero marks and prints its heading, the percent scale and one
		// leading mark.
		if(batchStarted==1) {
		   pc_out=0;
		   System.out.println();
	  	   System.out.println(message);
		   System.out.println("0%--10%--20%--30%--40%--50%--60%--70%--80%--90%--100%");
   		   System.out.print("|");
		   System.out.flush();
		}
		int i;
		
		// Only even percents draw, one mark per two percent, and an odd percent is skipped until
		// the next even value catches up. Example: from 0 marks, 30 percent gives 15 marks, 31
		// prints nothing, and 40 adds 5 more to reach 20.
		if(percent%2==0)
		{
	        int z= percent/2;
	        if(z>100) z = 100;
	        if(z!=pc_out)
	        {
	            // Only the difference from the marks already printed is drawn. A lower even
	            // percent gives a negative count, prints nothing and moves pc_out down.
	            z= z - pc_out;
	            for(i=0; i<z; i++)
	            {
	               System.out.print("|");
	               System.out.flush();
	            }
	            pc_out+=z;
	        }
		}
	} else {
		// Script phases print one indented line per message, using the file name carried by the
		// message.
		System.out.println("   running " + aMsg.getFileName());
		System.out.flush();
	}
	return;
  }

  /*------------------------------------------------------------------------
   * removeMsgListeners ()
   *------------------------------------------------------------------------*/

  public void removeMsgListeners()
  {
    // Remove message listeners ...
    
    CPMessageBroker.removeMsgListener(RPWRemovingProductMsg.getInstance(), this);
  }




  /**************************************************************************
   * Inner Class: ExecuteRemoveThread
   *
   * Purpose: Starts the removal in background.
   **************************************************************************/

  private static class ExecuteRemoveThread extends Thread
  {
    /**
     * The thread runs at minimum priority, and its run method only broadcasts RPWRemoveProductMsg
     * once.
     */
    private final RPWRemoveStatusCA owner;


    /*-----------------------------------------------------------------------
     * ExecuteRemoveThread ()
     *   Constructor
     *-----------------------------------------------------------------------*/

    public ExecuteRemoveThread(RPWRemoveStatusCA aOwner)
    {
      owner = aOwner;
      setPriority(Thread.MIN_PRIORITY);
    }



    /*-----------------------------------------------------------------------
     * run ()
     *-----------------------------------------------------------------------*/

    public void run()
    {
      // Kick off process by broadcasting message ...
      
      CPMessageBroker.sendMessage(RPWRemoveProductMsg.getInstance());  
    }
  }



}
