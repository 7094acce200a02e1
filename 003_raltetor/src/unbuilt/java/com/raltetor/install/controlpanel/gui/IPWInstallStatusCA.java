/*
 * Shows installation progress and starts the install. In the GUI it is a centred status label over
 * a progress bar; in batch mode it is text printed to standard output. installProducts sends an
 * IPWInstallProductMsg in one of three ways: directly in batch mode, from a low-priority
 * background thread in normal mode, or directly on the caller's thread otherwise. Progress comes
 * back through installingProductMsgSent, which updates the label and bar or prints batch text, and
 * on finishing message types switches the navigation area. The static eiThread is shared by all
 * instances, and isValidExitState refuses to leave the screen while that thread is alive.
 */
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class IPWInstallStatusCA extends ContentArea implements IPWInstallingProductMsg.Listener
{
    public static String screenTitle = "Installing Products";
    /**
     * Built once when the class loads, from the separator and the products and install-wizard
     * titles; getLocator returns its interned form.
     */
    private static String locatorString = new StringBuffer().append(InstallGUI.locatorSep)
        .append(ProductsContentArea.screenTitle).append(InstallGUI.locatorSep).append(ProductsContentArea.ipwName)
        .append(InstallGUI.locatorSep).append(IPWInstallStatusCA.screenTitle).toString();
    /**
     * Count of '|' characters already printed on the current batch progress bar. 100 means no bar
     * is open: it is set after every type change and reset to 0 only when a new bar header is
     * printed.
     */
    private static int pc_out = 100;
    /**
     * Message type handled by the previous printBatchStatus call, -1 before any. A change of type
     * is what opens a new section of batch output.
     */
    private static int curBatchMsgType = -1;
    private JProgressBar progBar = null;
    private JLabel mktSpace = null;
    /**
     * Static, so one install thread is tracked across all instances of this screen;
     * installProducts and isValidExitState both check it.
     */
    private static ExecuteInstallThread eiThread = null;


    public IPWInstallStatusCA()
    {
        super(screenTitle, new String(" "), new ButtonNavArea.Configuration(6, 7, ButtonNavArea.BTN1));
        setLayout(new BorderLayout());
        // Registered for the life of the screen; removeMsgListeners undoes it.
        CPMessageBroker.addMsgListener(IPWInstallingProductMsg.getInstance(), this);
        initScreen();
    }

    private void initScreen()
    {
        // Create the panel
        JPanel localPanel = new JPanel(new BorderLayout());
        localPanel.setOpaque(false);
        localPanel.setBorder(new EmptyBorder(10, 20, 10, 20));


        // Add marketing graphics
        getMarketingGraphics();

        mktSpace = new JLabel("Installation in progress ... Please Wait");
        mktSpace.setHorizontalAlignment(SwingConstants.CENTER);
        mktSpace.setFont(new Font("Lucida Sans Regular", Font.BOLD, 20));
        localPanel.add(mktSpace, BorderLayout.CENTER);

        // Create the progress bar
        progBar = new JProgressBar();
        progBar.setStringPainted(true);
        progBar.setFont(new Font("Lucida Sans Regular", Font.PLAIN, progBar.getFont().getSize()));
        localPanel.add(progBar, BorderLayout.SOUTH);
        add(localPanel, BorderLayout.CENTER);
    }

    /**
     * Drops the old label and bar and builds fresh ones. Clearing eiThread means later calls to
     * installProducts and isValidExitState no longer see any earlier thread.
     */
    public void resetScreen()
    {
        if(progBar != null)
        {
            progBar.removeAll();
            progBar = null;
        }
        if(mktSpace != null)
        {
            mktSpace.removeAll();
            mktSpace = null;
        }
        eiThread = null;
        // Removes the previous panel so initScreen's new panel replaces it rather than being added
        // beside it.
        removeAll();
        initScreen();
        super.resetScreen();
    }

    private void getMarketingGraphics()
    {
    }

    /**
     * Batch mode sends the install message straight away. Otherwise a still-running earlier thread
     * blocks the start, a finished one is discarded, and normal mode then runs the send on a new
     * thread.
     */
    public void installProducts(String skiptoSubprodIds, String skiptoWidgetProps)
    {
        if(InstallationSessionMgr.getInstance().isBatchMode())
        {
            CPMessageBroker.sendMessage(new IPWInstallProductMsg(skiptoSubprodIds, skiptoWidgetProps));
        }
        else
        {
            if(eiThread != null)
            {
                // the thread exists!
                if(eiThread.isAlive())
                {
                    // if its still alive, we have a problem - we have more then one
                    // thread churning away in the bits. This could be bad
                    StringBuffer sb = new StringBuffer("Cannot start installation.");
                    JTextArea jta = new JTextArea("Thread conflict detected. " +
                                                  "Try restarting the Mentor Graphics Install program.");
                    // Reports the conflict through Install.msgout and leaves the label showing the
                    // error; no second thread is started.
                    Install.msgout(6, "IPW028", new StringBuffer("Error Starting Installation"), sb, jta);
                    mktSpace.setText("Installation Error!");
                    return;
                }

                // you're presumed dead - we will start over again

                eiThread = null;
            }
    
            // We've started execution of the install process, and can't go back!
            if(InstallationSessionMgr.getInstance().isNormalMode())
            {
                // The thread's run only sends the same IPWInstallProductMsg, so the install work
                // happens off the caller's thread.
                eiThread = new ExecuteInstallThread(this, skiptoSubprodIds, skiptoWidgetProps);
                eiThread.start();
            }
            else
            {
                // Outside batch and normal modes the message is sent on the caller's thread, and
                // eiThread stays null so isValidExitState returns true.
                eiThread = null;
                CPMessageBroker.sendMessage(new IPWInstallProductMsg(skiptoSubprodIds, skiptoWidgetProps));
            }
        }
    }

    /**
     * Carries the two skip-to strings into run; the owner argument is not stored. It runs at
     * MIN_PRIORITY.
     */
    private static class ExecuteInstallThread extends Thread
    {
        String skiptoSubprodIds = null;
        String skiptoWidgetProps = null;
        public ExecuteInstallThread(IPWInstallStatusCA owner, String skiptoSubprodIds, String skiptoWidgetProps)
        {
            this.skiptoSubprodIds = skiptoSubprodIds;
            this.skiptoWidgetProps = skiptoWidgetProps;
            setPriority(MIN_PRIORITY);
        }

        public void run()
        {
            CPMessageBroker.sendMessage(new IPWInstallProductMsg(skiptoSubprodIds, skiptoWidgetProps));
        }
    }

    /**
     * Types 0, 5, 6 and 7 are running phases that show a percentage. Types 1 and 3 finish with the
     * bar forced to 100; types 2 and 4 finish with the bar left as it was. Type 8 resets the bar
     * to 0 in the GUI only. Every finishing type and any unknown type switch the navigation area,
     * which casts the parent and so requires this screen to sit inside a ProductsPageArea. In
     * batch mode the bar and label are never touched.
     */
    public void installingProductMsgSent(IPWInstallingProductMsg msg)
    {
        switch(msg.getMsgType())
        {
            case 0:
                if(InstallationSessionMgr.getInstance().isBatchMode())
                {
                    if(!Install.isSilentMode()) printBatchStatus(msg, "Installation in progress ... Please Wait");
                }
                else
                {
                    progBar.setValue(msg.getPercentComplete());
                    mktSpace.setText("Installation in progress ... Please Wait");
                }
                break;
            case 7:
                if(InstallationSessionMgr.getInstance().isBatchMode())
                {
                    if(!Install.isSilentMode()) printBatchStatus(msg, "Running post installation scripts ... Please Wait");
                }
                else
                {
                    progBar.setValue(msg.getPercentComplete());
                    mktSpace.setText("Running post installation scripts ... Please Wait");
                }
                break;
            case 6:
                if(InstallationSessionMgr.getInstance().isBatchMode())
                {
                    if(!Install.isSilentMode()) printBatchStatus(msg, "Running pre installation scripts ... Please Wait");
                }
                else
                {
                    progBar.setValue(msg.getPercentComplete());
                    mktSpace.setText("Running pre installation scripts ... Please Wait");
                }
                break;
            case 5:
                if(InstallationSessionMgr.getInstance().isBatchMode())
                {
                    if(!Install.isSilentMode()) printBatchStatus(msg, "Running self installation scripts ... Please Wait");
                }
                else
                {
                    progBar.setValue(msg.getPercentComplete());
                    mktSpace.setText("Running self installation scripts ... Please Wait");
                }
                break;
            case 1:
            case 3:
                if(InstallationSessionMgr.getInstance().isBatchMode())
                {
                    // Batch mode prints the final message on its own line after a blank line,
                    // ending any open progress bar line.
                    if(!Install.isSilentMode()) { System.out.println(); System.out.println(msg.getMsg());System.out.flush(); }
                }
                else
                {
                    progBar.setValue(100);
                    mktSpace.setText(msg.getMsg());
                }
                ((ProductsPageArea)getParent()).changeNavArea(new ButtonNavArea.Configuration(4, 7, ButtonNavArea.BTN1));
                break;
            case 2:
            case 4:
                if(InstallationSessionMgr.getInstance().isBatchMode())
                {
                    if(!Install.isSilentMode()) { System.out.println(); System.out.println(msg.getMsg());System.out.flush(); }
                }
                else
                {
                    mktSpace.setText(msg.getMsg());
                }
                ((ProductsPageArea)getParent()).changeNavArea(new ButtonNavArea.Configuration(4, 7, ButtonNavArea.BTN1));
                break;
            // Type 8 produces no output in batch mode.
            case 8:
                if(!InstallationSessionMgr.getInstance().isBatchMode())
                {
                    progBar.setValue(0);
                    mktSpace.setText("Preparing for installation ... Please Wait");
                }
                break;
            default:
                ((ProductsPageArea)getParent()).changeNavArea(new ButtonNavArea.Configuration(4, 7, ButtonNavArea.BTN1));
                break;
        }
    }


    /**
     * Prints text progress. On a type change a new section starts: non-zero types print their
     * phase text, and type 0 prints a percentage scale and opens a bar. After that, type 0
     * messages extend the bar and other types print the file being run. Each '|' stands for 2
     * percent, so 50 characters mean 100%.
     */
    private void printBatchStatus(IPWInstallingProductMsg msg, String noArgDefault)
    {
        int pc_inc = 0;
        if(!Install.isSilentMode())
        {
            int msgType = msg.getMsgType();
            if(msgType != curBatchMsgType)
            {
                pc_inc = 1;
                if(msgType != 0)
                {
                    System.out.println();
                    System.out.println(noArgDefault);
                    System.out.flush();
                }
                else
                {
                    // Tops up an open bar to 50 characters. With pc_out at 100 the count is -50
                    // and nothing is printed.
                    int bar_count = 50 - pc_out;
                    for(int i = 0; i < bar_count; ++i)
                    {
                        System.out.print("|");
                        System.out.flush();
                    }
                }
                pc_out = 100;
            }
            curBatchMsgType = msgType;
            if(curBatchMsgType == 0)
            {
                int pc = msg.getPercentComplete();
                if(pc_inc != 0)
                {
                    pc_out = 0;
                    System.out.println();
                    System.out.println(noArgDefault);
                    // The scale is laid out to match 50 bar characters, one per 2 percent.
                    System.out.println("0%--10%--20%--30%--40%--50%--60%--70%--80%--90%--100%");
                    System.out.print("|");
                    System.out.flush();
                }
                // Only even percentages advance the bar. For example, with pc_out at 10 (20%), pc
                // 30 gives 15 characters, so 5 are printed and pc_out becomes 15; pc 31 prints
                // nothing.
                if((pc % 2) == 0)
                {
                    int bar_count = pc / 2;
                    if(bar_count > 100) bar_count = 100;
                    if(bar_count != pc_out)
                    {
                        bar_count -= pc_out;
                        for(int i = 0; i < bar_count; ++i)
                        {
                            System.out.print("|");
                            System.out.flush();
                        }
                        pc_out += bar_count;
                    }
                }
            }
            else
            {
                // For non-zero types every message prints the file name it carries, not just the
                // first one.
                System.out.println("   running " + msg.getFileName());
                System.out.flush();
            }
        }
    }


    /**
     * This is the ContentAreaIfc method that will be called before the
     * a new content is presented by the main frame listener code.
     * @return false if we are processing, true otherwise.
     */
     public boolean isValidExitState()
     {
        // Leaving the screen is refused only while the background install thread started in normal
        // mode is still running.
        if( (eiThread != null) && eiThread.isAlive() ) {
            return false;
        } else {
            return true;
        }
     }

    /**
     * This is the ContentAreaIfc method that returns the screen
     * title for this content area.
     * @return wizard sub-chapter name
     */
    public String getScreenTitle()
    {
        return screenTitle;
    }

    public String getLocator()
    {
        // intern returns the pooled String equal to the locator.
        return locatorString.intern();
    }

    public void removeMsgListeners()
    {
        CPMessageBroker.removeMsgListener(IPWInstallingProductMsg.getInstance(), this);
    }

} //class IPWInstallStatusCA
