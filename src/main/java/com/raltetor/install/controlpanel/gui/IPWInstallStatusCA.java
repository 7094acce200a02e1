package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/** Screen that shows the progress of a product installation. */
public class IPWInstallStatusCA extends ContentArea implements 
						    IPWInstallingProductMsg.Listener {
  
  /**  The title of this screen. */
  public static String screenTitle = "Installing Products";
  
  /**  The product locator string. */
  private static String locatorString = InstallGUI.locatorSep 
    + ProductsContentArea.screenTitle 
    + InstallGUI.locatorSep 
    + ProductsContentArea.ipwName 
    + InstallGUI.locatorSep 
    + IPWInstallStatusCA.screenTitle;
  
  /**
   * Column count of the batch text progress bar already drawn, out of 50. Starting at 100 makes
   * the "complete the previous bar" loop run zero times (50 - 100 < 0) before any bar exists.
   */
  private static int pc_out=0;
  static { 
    pc_out = 100; //used to skip initial progress bar init
  };

  /**
   * Message type of the last batch status printed; -1 matches no type, so the first message always
   * counts as new.
   */
  private static int curBatchMsgType = -1;

  /**  The progress bar of the installation */
  private JProgressBar progBar = null;

  /**  The label used as the marketing space */
  private JLabel mktSpace = null;
  
  /**  Thread for executing installations */
  private static ExecuteInstallThread eiThread = null;
  
  /**  indicates the installation is running */
  private static boolean inProgress = false;

  /**
   * Constructor
   *
   */
  public IPWInstallStatusCA() {
    // Navigation configuration for the running install; it is replaced once a final message
    // arrives in installingProductMsgSent.
    super(screenTitle, 
	  new String(" "),
	  new ButtonNavArea.Configuration(6, 
					  7, 
					  ButtonNavArea.BTN1));
    
    this.setLayout(new BorderLayout());
    
    // register with the message broker for install messages
    CPMessageBroker.addMsgListener(IPWInstallingProductMsg.getInstance(), this);

    initScreen();
  }
  
  // initialize the screen
  private void initScreen () {
    JPanel wrapper = new JPanel(new BorderLayout());
    wrapper.setOpaque(false);
    wrapper.setBorder(new EmptyBorder(10,20,10,20));
    getMarketingGraphics();

    // create a place to hold the marketing space
    // fill
    mktSpace = new JLabel("Installation in progress ... Please Wait");
    mktSpace.setHorizontalAlignment(JLabel.CENTER);
    mktSpace.setFont(new Font(Install.currentFont, Font.BOLD, 20));
    wrapper.add(mktSpace, BorderLayout.CENTER);

    progBar = new JProgressBar();
    progBar.setStringPainted(true);
    progBar.setFont(new Font(Install.currentFont, Font.PLAIN, progBar.getFont().getSize()));
    wrapper.add(progBar, BorderLayout.SOUTH);

    this.add(wrapper, BorderLayout.CENTER);
  
  }

  /**
   * Rebuilds the widgets from scratch and drops the thread reference, so a later installProducts
   * call starts without a thread conflict.
   */
  public void resetScreen() {
    if (progBar != null) {
      progBar.removeAll();
      progBar= null;
    }
    
    if (mktSpace != null) {
      mktSpace.removeAll();
      mktSpace = null;
    }

    eiThread = null;
     
    this.removeAll();
    initScreen();
    super.resetScreen();
  }

   /** Marketing graphics hook; currently does nothing. */
  private void getMarketingGraphics() {

  }
  
    /**
     * install the product
     * @param dirName source passed to the install message
     * @param imgDir target passed to the install message
     */
    public void installProducts(String dirName, String imgDir) {

      // Batch mode sends the install message on the calling thread, so this call returns only
      // after the broker has handled it.
      if (InstallationSessionMgr.getInstance().isBatchMode()) {
	// execute the install
	CPMessageBroker.sendMessage
	  (new IPWInstallProductMsg(dirName, imgDir));
	
	return;
      }

      // A previous thread that is still alive blocks a second install; a finished one is discarded
      // and replaced.
      if (eiThread != null) {
	if (eiThread.isAlive()) {
	  StringBuffer msgbar = new StringBuffer("Cannot start installation.");
	  JTextArea msgbod = new JTextArea("Thread conflict detected. Try restarting the Mentor Graphics Install program.");
	  Install.msgout(6, "IPW028", 
			 new StringBuffer("Error Starting Installation"),
			 msgbar, msgbod);
	  mktSpace.setText("Installation Error!");
	  return;
	} else {
	  // the thread isn't alive so we can delete it
	  eiThread = null;
	}
      }

      // Normal mode runs the install on a background thread so the screen can keep updating the
      // progress bar; any other mode sends the message on the calling thread.
      if (InstallationSessionMgr.getInstance().isNormalMode()) {
	// execute the install
	eiThread = new ExecuteInstallThread(this, dirName, imgDir);
	eiThread.start();
      } else {

	eiThread = null;
	
	// execute the install
	CPMessageBroker.sendMessage
	  (new IPWInstallProductMsg(dirName, 
				    imgDir));
	
      }
    }

    /**
     * <code>ExecuteInstallThread</code>
     */
    private static class ExecuteInstallThread extends Thread {
	/**
	 * The owning screen is kept but not used by run(); the thread only forwards source and target
	 * to the broker.
	 */
	private final IPWInstallStatusCA owner;
	String source=null;
	String target=null;
	
	public ExecuteInstallThread(IPWInstallStatusCA from, String dir, String imgDir) {
	  owner=from;
	  // Minimum priority leaves the GUI thread responsive while the install message is handled.
	  setPriority(Thread.MIN_PRIORITY);
	  source=dir;
	  target=imgDir;
	}
	
	public void run() {
	  // execute the install
	  CPMessageBroker.sendMessage
	    (new IPWInstallProductMsg(source, target));
			     
	}
    }


    /**
     * <code>Listener</code> interface implementation
     *
     */
    public void installingProductMsgSent(IPWInstallingProductMsg msg) {
      // Progress types 0, 8, 6, 5 and 7 return early and leave the screen in its running state.
      // Types 1 to 4 and unknown types break out to the end-of-install handling below.
      switch (msg.getMsgType()) {
      case 0: // installation progress
	// Console output is used in batch mode unless silent, or whenever there is no GUI; otherwise
	// the Swing widgets are updated.
	if ((InstallationSessionMgr.getInstance().isBatchMode() && 
	     !Install.isSilentMode()) ||
	    InstallationSessionMgr.getInstance().noGUI()) {
	  printBatchStatus(msg, "Installation in progress ... Please Wait");
	} else {
	  progBar.setValue(msg.getPercentComplete());
	  // The label text is set only on the first progress message of a run; inProgress is cleared
	  // once the install ends.
	  if (!inProgress) { 
	    inProgress=true;
	    mktSpace.setText("Installation in progress ... Please Wait");
	  }
	}
	return;
     
      case 8: // preparing the installation
	if (!InstallationSessionMgr.getInstance().isBatchMode() &&
	    !InstallationSessionMgr.getInstance().noGUI()) {
	  progBar.setValue(0);
	  mktSpace.setText("Preparing for installation ... Please Wait");
	}
	return;

      case 6: // pre installation scripts
	if ((InstallationSessionMgr.getInstance().isBatchMode() && 
	     !Install.isSilentMode()) ||
	    InstallationSessionMgr.getInstance().noGUI()) {
	  printBatchStatus(msg, "Running pre installation scripts ... Please Wait");
	} else {
	  progBar.setValue(msg.getPercentComplete());
	  mktSpace.setText("Running pre installation scripts ... Please Wait");
	}
	return;

      case 5: // self installation scripts
	if ((InstallationSessionMgr.getInstance().isBatchMode() && 
	     !Install.isSilentMode()) ||
	    InstallationSessionMgr.getInstance().noGUI()) {
	  printBatchStatus(msg, "Running self installation scripts ... Please Wait");
	} else {
	  progBar.setValue(msg.getPercentComplete());
	  mktSpace.setText("Running self installation scripts ... Please Wait");
	}
	return;
	
      case 7: // post installation scripts
	if ((InstallationSessionMgr.getInstance().isBatchMode() && 
	     !Install.isSilentMode()) ||
	    InstallationSessionMgr.getInstance().noGUI()) {
	  printBatchStatus(msg, "Running post installation scripts ... Please Wait");
	} else {
	  progBar.setValue(msg.getPercentComplete());
	  mktSpace.setText("Running post installation scripts ... Please Wait");
	}
	return;

      case 1:
	if ((InstallationSessionMgr.getInstance().isBatchMode() && 
	     !Install.isSilentMode()) ||
	    InstallationSessionMgr.getInstance().noGUI()) {
	  System.out.println();
	  System.out.println(msg.getMsg()+" Installed to: "
			     +InstallationSessionMgr.getInstance().
			     getSessionTarget());
	  System.out.flush();
	} else {
	  progBar.setValue(100);
	  mktSpace.setText(msg.getMsg());
	}
	// From here on the install is over: the buttons are swapped, and in install-only mode with
	// auto exit, button 4 is pressed on the parent.
	break;	

      case 2:
	if ((InstallationSessionMgr.getInstance().isBatchMode() && 
	     !Install.isSilentMode()) ||
	    InstallationSessionMgr.getInstance().noGUI()) {
	  System.out.println();
	  System.out.println(msg.getMsg()+" Target: "
			     +InstallationSessionMgr.getInstance().
			     getSessionTarget());
	  System.out.flush();
	} else {
	  mktSpace.setText(msg.getMsg());
	}
	break;

      case 3:
	if ((InstallationSessionMgr.getInstance().isBatchMode() && 
	     !Install.isSilentMode()) ||
	    InstallationSessionMgr.getInstance().noGUI()) {
	  System.out.println();
	  System.out.println(msg.getMsg());
	  System.out.flush();
	} else {
	  progBar.setValue(100);
	  mktSpace.setText(msg.getMsg());
	}
	break;
	
      case 4:
	if ((InstallationSessionMgr.getInstance().isBatchMode() && 
	     !Install.isSilentMode()) ||
	    InstallationSessionMgr.getInstance().noGUI()) {
	  System.out.println();
	  System.out.println(msg.getMsg()+" Installed to: "
			     +InstallationSessionMgr.getInstance().
			     getSessionTarget());
	  System.out.flush();
	} else {
	  mktSpace.setText(msg.getMsg());
	}
	break;

	default:
	  break;
	}

      // the installation has ended
      inProgress=false;
      Install.setInstallStatus(msg.getMsgType());
      ((ProductsPageArea)this.getParent()).
	changeNavArea(new ButtonNavArea.Configuration(4, 
							7,
							ButtonNavArea.BTN1));

      if (InstallationSessionMgr.getInstance().isInstallOnlyMode() && 
	  InstallationSessionMgr.getInstance().getInstallSet().getAutoExit()) {
	// This message comes from the install thread and the exit check refuses while it runs:
	// the Done is pressed once it has ended.
	final Thread install = eiThread;
	new Thread() { public void run() {
	  try { if (install != null) install.join(); } catch (InterruptedException e) { }
	  ((ButtonNavArea.Listener)IPWInstallStatusCA.this.getParent()).
	    navButtonSelected(4);
	} }.start();
      }
    }

  /**
   * Prints batch status to the console. A new step prints its message once. Percent messages (type
   * 0) draw a 50-column bar under a 0%..100% ruler instead.
   */
  private void printBatchStatus(IPWInstallingProductMsg msg, String message) {
    boolean newest=false;
    if (Install.isSilentMode()) {
      return;
    }
    int msgType = msg.getMsgType();
    
    // A change of message type starts a new section. When switching to type 0, the previous bar is
    // first padded with '|' up to 50 columns, then pc_out is reset.
    if (msgType != curBatchMsgType) {
      newest=true;

      if (msgType != 0) {
	System.out.println();
	System.out.println(message);
	System.out.flush();
      } else {
	// complete the previous progress bar
	for (int ii=0; ii < (50 - pc_out); ii++) {
	  System.out.print("|");
	  System.out.flush();
	}
      }
      pc_out=100;
    }
    curBatchMsgType = msgType;

    if (curBatchMsgType == 0) {
      int pc=msg.getPercentComplete();
      if (newest) {
	pc_out = 0;
	System.out.println();
	System.out.println(message);
	System.out.println("0%--10%--20%--30%--40%--50%--60%--70%--80%--90%--100%");
	System.out.print("|");
	System.out.flush();
      }

      // Each column stands for 2%, so odd percentages are skipped; only even values can advance
      // the bar.
      if (pc % 2 != 0) return;//% 100 / 50 = % 2
      
      // Maps a percentage to columns, for example 64% -> 32 columns. If pc_out is 20, 12 more '|'
      // are printed.
      pc = pc / 2;
      // Caps the column index at 100.
      if (pc > 100) pc = 100;
      if (pc != pc_out) {
	int diff = pc - pc_out;
	for (int ii=0; ii < diff; ii++) {
	  System.out.print("|");
	  System.out.flush();
	}
	pc_out=pc;
      }
    } else {
      System.out.println("   running "+msg.getFileName());
      System.out.flush();
    }
  }

    /**
     * Leaving the screen is refused while the background install thread is alive; batch and other
     * modes never leave a live thread.
     */
    public boolean isValidExitState() {
	// do not allow exit screen when installation still running
	if ((eiThread != null) && eiThread.isAlive()) {
	    return false;
	}
	return true;
    }

    /**
     * Get the title of the screen
     * @return the screen's title
     */
    public String getScreenTitle() {
	return screenTitle;
    }

    /**
     * Majik locator string, so that products know where they
     * are supposed to go, and how to get back, for proper display
     * and button navigation.
     */	
    public String getLocator() {
	// intern() returns the canonical String instance, so callers get the same object for equal
	// locators.
	return locatorString.intern();
    }
  
  /**
   * remove myself from message listener lists
   */
  public void removeMsgListeners () {
    CPMessageBroker.removeMsgListener 
      (IPWInstallingProductMsg.getInstance(), this);
  }

    }
