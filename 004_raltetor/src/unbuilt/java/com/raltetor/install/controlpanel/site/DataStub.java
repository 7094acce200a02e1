/*
 * Serves fixed answers to the installation GUI's requests through CPMessageBroker. The constructor
 * registers the instance as a listener for eleven request messages and builds an in-memory
 * history. Each handler then replies with a matching message that carries fixed paths, ports,
 * hostnames or environment strings, or it sleeps to imitate work. The history is a three-level
 * tree of HistoryNode objects (event, product, component), which IHDataCursor reads by index
 * whenever a history cursor is requested. removeMsgListeners undoes the constructor's
 * registrations, so the two lists must be kept in step when a message type is added or dropped.
 */
package com.raltetor.install.controlpanel.site;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CAWAutoReceiveHWKeyMsg;
import com.raltetor.install.controlpanel.messaging.CAWAutoSelectHWKeyMsg;
import com.raltetor.install.controlpanel.messaging.CAWEnvStrToListMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetDefaultHostnameMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetDefaultPortMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetEnvVariablesMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetLicenseFilePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWGetLicenseSoftwarePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetDefaultHostnameMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetDefaultPortMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetEnvStrListMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetEnvVariablesMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetLicenseFilePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWSetLicenseSoftwarePathMsg;
import com.raltetor.install.controlpanel.messaging.CAWStartHWKeyInstallMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IAWReceivePathMsg;
import com.raltetor.install.controlpanel.messaging.IAWRequestPathMsg;
import com.raltetor.install.controlpanel.messaging.IAWStartInstallMsg;
import com.raltetor.install.controlpanel.messaging.IHGetHistoryCursorMsg;
import com.raltetor.install.controlpanel.messaging.IHSetHistoryCursorMsg;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * DataStub
 * Stub implementation behind the MOM.
 * Delivers canned data for the installation GUI in reply to installation
 * messages.
 */

public class DataStub 
	implements IAWRequestPathMsg.Listener,
			   CAWAutoSelectHWKeyMsg.Listener,
			   CAWGetLicenseFilePathMsg.Listener,
			   CAWGetLicenseSoftwarePathMsg.Listener,
			   CAWGetDefaultPortMsg.Listener,
			   CAWGetDefaultHostnameMsg.Listener,
			   CAWStartHWKeyInstallMsg.Listener,
			   IAWStartInstallMsg.Listener,
			   CAWGetEnvVariablesMsg.Listener,
			   CAWEnvStrToListMsg.Listener,
			   IHGetHistoryCursorMsg.Listener
{
    /**
     * Replaced with a fresh one-element Vector on every path request, so it holds only the paths
     * from the latest reply; it stays null until the first request arrives.
     */
    public Vector authcodePaths = null;
    
    /**
     * Gives the history GUI index-based access to the history tree. Each call reads the outer
     * history field afresh and walks it: event index into history, then product index into that
     * event's comps, then component index into that product's comps. There is no bounds check, so
     * an index out of range makes the ArrayList lookup throw IndexOutOfBoundsException.
     */
    private class IHDataCursor
        implements IHSetHistoryCursorMsg.DataCursor
    {
        /**
         * Counts top-level event nodes only; with the built data this is 2.
         */
        public int getEventCount ()
        { return history.size(); }
        public String selectEventName (int eventIndex)
        { return
          ((HistoryNode) history.get(eventIndex)).label; }
		
        /**
         * This returns the inverse of the node's error flag, so a node built with error true
         * reports as not OK.
         */
        public boolean isEventOK (int eventIndex)
        { return
          !((HistoryNode) history.get(eventIndex)).error; }
		
        public String selectEventDetails (int eventIndex)
        { return
          ((HistoryNode) history.get(eventIndex)).details; }
		
        public int getProductCount (int eventIndex)
        { return 
          ((HistoryNode) history.get(eventIndex)).comps.size(); }
		
        /**
         * Product nodes are the children of an event node, so productIndex is resolved against
         * history.get(eventIndex).comps.
         */
        public String selectProductName (int eventIndex, 
                                         int productIndex)
        { return 
          ((HistoryNode
            )
            (
             (HistoryNode) 
             history.get(eventIndex)
             ).comps.get(productIndex)
            ).label; }
		
        /**
         * Inverts the error flag as for events: with the built data isProductOK(0, 0) is false and
         * isProductOK(1, 0) is true.
         */
        public boolean isProductOK (int eventIndex, 
                                    int productIndex)
        { return 
          !((HistoryNode
            )
            (
             (HistoryNode) 
             history.get(eventIndex)
             ).comps.get(productIndex)
            ).error; }
		
        public String selectProductDetails (int eventIndex, 
                                            int productIndex)
        { return 
          ((HistoryNode
            )
            (
             (HistoryNode) 
             history.get(eventIndex)
             ).comps.get(productIndex)
            ).details; }
		
        /**
         * Counts the children of one product; each product in the built data has 2, so the valid
         * componentIndex values are 0 and 1.
         */
        public int getComponentCount (int eventIndex, 
                                      int productIndex)
        { return 
          ((HistoryNode
            )
            (
             (HistoryNode) 
             history.get(eventIndex)
             ).comps.get(productIndex)
            ).comps.size(); }
		
        public String selectComponentName (int eventIndex, 
                                           int productIndex,
                                           int componentIndex)
        { return 
          ((HistoryNode
            )
            (
             (HistoryNode) 
              (
               (HistoryNode) 
               history.get(eventIndex)
               ).comps.get(productIndex)
              ).comps.get(componentIndex)
            ).label; }
		
        /**
         * For the built data isComponentOK(0, 0, 0) is true and isComponentOK(0, 0, 1) is false,
         * because the second component of the first event carries error true.
         */
        public boolean isComponentOK (int eventIndex, 
                                      int productIndex,
                                      int componentIndex)
        { return 
          !((HistoryNode
            )
            (
             (HistoryNode) 
              (
               (HistoryNode) 
               history.get(eventIndex)
               ).comps.get(productIndex)
              ).comps.get(componentIndex)
            ).error; }
		
        public String selectComponentDetails (int eventIndex, 
                                              int productIndex,
                                              int componentIndex)
        { return 
          ((HistoryNode
            )
            (
             (HistoryNode) 
             (
              (HistoryNode) 
              history.get(eventIndex)
              ).comps.get(productIndex)
             ).comps.get(componentIndex)
            ).details; }
		
    }
    
    /* THIS IS NOT DELIVERABLE CODE */
    // This section holds the debug data for the IH stuff
	
    ArrayList history = null;
	
    /**
     * One node type serves all three tree levels; only a node's position in the tree tells an
     * event, product or component apart.
     */
    public class HistoryNode {
        String label = null;
        /**
         * True marks a failure; the cursor reports the negation as its OK value.
         */
        boolean error = false;
        String details = null;
        /**
         * Children of this node, themselves HistoryNode objects; an empty list marks a leaf.
         */
        ArrayList comps = null;
		
        public HistoryNode (String I_label,
                            boolean I_error, 
                            String I_details)
        {
            label = I_label;
            error = I_error;
            details = I_details;
            // Starts every node with an empty child list, so the count methods return 0 for leaves
            // instead of failing.
            comps = new ArrayList();
        }
    }
	
    /**
     * Replaces the whole history with two fixed events, each holding one product with two
     * components. The first event is the failure case: the event, its product and its second
     * component are flagged as errors. Cursors already handed out see the new tree too, since they
     * read the field on each call.
     */
    public void buildHistoryDatabase ()
    {
        history = new ArrayList();
        HistoryNode temp;
        HistoryNode level2;
        HistoryNode level3;
        temp = 
            new HistoryNode
            ("Install Event - demo_user - 2001-23-94 13:12:33",
             true, 
             "This is where the details of the event is displayed.");
        history.add(temp);
	    
        temp.comps = new ArrayList();
        level2 =
            new HistoryNode
            ("Install icxc.hpx",
             true, 
             "Installing icxc.hpx");
        temp.comps.add(level2);
	    
        level2.comps = new ArrayList();
        level3 =
            new HistoryNode
            ("Install.icxc.hpx component",
             false, 
             "Installing icxc.hpx component");
        level2.comps.add(level3);
	    
        level3 =
            new HistoryNode
            ("Install operation",
             true, 
             "Install operation");
        level2.comps.add(level3);
	    
        // The second event reuses the first event's labels and details but sets every error flag
        // false, giving the GUI a success case beside the failure case.
        temp =
            new HistoryNode
            ("Install Event - demo_user - 2001-23-94 17:23:45",
             false, 
             "This is where the details of the event is displayed.");
        history.add(temp);
	    
        temp.comps = new ArrayList();
        level2 =
            new HistoryNode
            ("Install icxc.hpx",
             false, 
             "Installing icxc.hpx");
        temp.comps.add(level2);
	    
        level2.comps = new ArrayList();
        level3 =
            new HistoryNode
            ("Install.icxc.hpx component",
             false, 
             "Installing icxc.hpx component");
        level2.comps.add(level3);
	    
        level3 =
            new HistoryNode
            ("Install operation",
             false, 
             "Install operation");
        level2.comps.add(level3);
	    
    }
	
    /**
     * Registers this instance for each request message it answers, then fills the history that
     * cursors read.
     */
    public DataStub()
    {
        // Receive requests from the AW stuff
        CPMessageBroker.addMsgListener(IAWRequestPathMsg.getInstance(),
        							   this);
        CPMessageBroker.addMsgListener(IAWStartInstallMsg.getInstance(),
        		   					   this);
        CPMessageBroker.addMsgListener(CAWAutoSelectHWKeyMsg.getInstance(),
           		   					   this);
        CPMessageBroker.addMsgListener(CAWGetLicenseFilePathMsg.getInstance(),
           		   					   this);
        CPMessageBroker.addMsgListener(CAWGetLicenseSoftwarePathMsg.getInstance(),
		   					   		   this);
        CPMessageBroker.addMsgListener(CAWGetDefaultPortMsg.getInstance(),
		   					   		   this);
        CPMessageBroker.addMsgListener(CAWGetDefaultHostnameMsg.getInstance(),
		   					   		   this);
        CPMessageBroker.addMsgListener(CAWStartHWKeyInstallMsg.getInstance(), this);
        
        CPMessageBroker.addMsgListener(CAWGetEnvVariablesMsg.getInstance(), 
        		this);
        
        CPMessageBroker.addMsgListener(CAWEnvStrToListMsg.getInstance(),
        		this);
        
        // IH Messages
        CPMessageBroker.addMsgListener(IHGetHistoryCursorMsg.getInstance(),
        							   this);
        // The cursor methods dereference history without a null check, so it must be built here
        // before any cursor is used.
        buildHistoryDatabase();
	    
        return;
    }
	
	
    /** 
     * This interface allows Listeners to 
     * disassociate themselves from the MOM 
     */
    public void removeMsgListeners() {
        // Lists the same eleven message types the constructor registers, one for one.
        CPMessageBroker.removeMsgListener(IAWRequestPathMsg.getInstance(),
        								  this);
        CPMessageBroker.removeMsgListener(IAWStartInstallMsg.getInstance(),
				   					      this);
        CPMessageBroker.removeMsgListener(CAWAutoSelectHWKeyMsg.getInstance(), 
		   					              this);
        CPMessageBroker.removeMsgListener(CAWGetLicenseFilePathMsg.getInstance(), 
		   					              this);
        CPMessageBroker.removeMsgListener(CAWGetLicenseSoftwarePathMsg.getInstance(),
		   					              this);
        CPMessageBroker.removeMsgListener(CAWGetDefaultPortMsg.getInstance(),
		   					              this);
        CPMessageBroker.removeMsgListener(CAWGetDefaultHostnameMsg.getInstance(), 
		   					              this);
        CPMessageBroker.removeMsgListener(CAWStartHWKeyInstallMsg.getInstance(), 
        								  this);
        CPMessageBroker.removeMsgListener(CAWGetEnvVariablesMsg.getInstance(),
        								  this);
        CPMessageBroker.removeMsgListener(CAWEnvStrToListMsg.getInstance(),
        								  this);
        
        // IH Messages
        CPMessageBroker.removeMsgListener(IHGetHistoryCursorMsg.getInstance(),
        							      this);
    }
	
    /**
     * Listener for CAWGetDefaultHostnameMsg messages
     */
    public void getDefaultHostnameMsgSent()
    {
        // Replies with a fixed hostname string in a new message on each call.
        CAWSetDefaultHostnameMsg msg = new CAWSetDefaultHostnameMsg("hostname");
        CPMessageBroker.sendMessage(msg);
    }

    /**
     * Listener for CAWGetLicenseSoftwarePathMsg messages
     */
    public void getLicenseSoftwarePathMsgSent()
    {
        // Two fixed licensing directories, sent in this order.
        Vector vec = new Vector();
        vec.add("C:\\MentorGraphics\\d2\\Licensing");
        vec.add("C:\\MentorGraphics\\c4\\Licensing");

        // The reply is obtained through getInstance rather than built fresh, then filled with
        // setPaths before it is sent.
        CAWSetLicenseSoftwarePathMsg msg = CAWSetLicenseSoftwarePathMsg.getInstance();
        msg.setPaths(vec);
        CPMessageBroker.sendMessage(msg);
    }

    /**
     * Listener for CAWGetDefaultPortMsg messages
     */
    public void getDefaultPortMsgSent()
    {
        // The port travels as the string "1700", the same port number used in the environment
        // values sent by getEnvVariablesMsgSent.
        CPMessageBroker.sendMessage(new CAWSetDefaultPortMsg("1700"));
    }
    
    /**
     * Listener for CAWGetLicenseFilePathMsg messages
     */
    public void getLicenseFilePathMsgSent()
    {
        // Three fixed candidate license files, sent in this order.
        Vector vec = new Vector();
        vec.add("C:\\MentorGraphics\\d2\\Licensing\\mentor.lic");
        vec.add("C:\\MentorGraphics\\c4\\Licensing\\license.dat");
        vec.add("C:\\flexlm\\license.dat");

        CAWSetLicenseFilePathMsg msg = CAWSetLicenseFilePathMsg.getInstance();
        msg.setPaths(vec);
        CPMessageBroker.sendMessage(msg);
    }
    
    /** 
     * Receive an IAWRequestPathMsg asking for paths to be returned. Reply with an 
     * IAWReceivePathMsg and send the list of last known paths
     */ 
    public void getAuthcodePath (IAWRequestPathMsg msg)
    {
    	// A new Vector on each call, so a reply never carries paths from an earlier request.
    	authcodePaths = new Vector();
        
    	// Option 0 selects the license-file answer; any other value, including negatives, gets the
    	// software-directory answer. Each reply holds exactly one path.
    	if (msg.getRequestOption() == 0) { // If it equals 0, this is a request to get license file path
    		authcodePaths.add("C:\\temp\\license.dat");
    	}
    	else { // Otherwise, this is a request to get license software path
    		authcodePaths.add("C:\\MentorGraphics");
    	}
        
    	
	    // Sent through the broker once the paths are set, so listeners for IAWReceivePathMsg get
	    // the list for this request.
	    IAWReceivePathMsg replyMsg = IAWReceivePathMsg.getInstance();
	    replyMsg.setPaths(authcodePaths);
	    CPMessageBroker.sendMessage(replyMsg);
    }
    
    /**
     * Called to install the supplied authcodes; here the work is only simulated.
     */
    public void startAuthcodeInstall()
    {
    	// Install.DELAY receives 4 * 1000 = 4000; the constant's name treats the unit as
    	// milliseconds, so four seconds.
    	final int MILLISEC = 1000;
    	int i = 0;
    	
    	// We are trying to simulate work by sleeping rather than using cpu time
    	Install.DELAY(4*MILLISEC);
    	// Runs once, with i = 0; since 0 % 100 is 0, "Working" is printed a single time after the
    	// delay.
    	for (i = 0; i < 1; i++) {
    		if ((i % 100) == 0) {
    			System.out.println("Working");
    		}
    	}
    }
    
    /**
     * Called to install the hardware keys; here the work is only simulated.
     */
    public void installHWKeys()
    {
    	System.out.println("Installing HW keys");
    	
		// Pretend that work is being done...
		int secondsToSleep = 5;
		// Passes 5 * 1000 = 5000 to DELAY, between the start and done lines printed to standard
		// output.
		Install.DELAY(secondsToSleep * 1000);
    	System.out.println("Done installing HW keys");
    }
    
    /**
     * This is a listener for CAWAutoSelectHWKeyMsg messages. It replies with a
     * CAWAutoReceiveHWKeyMsg.
     */
    public void selectHWKeyMsgSent()
    {
		// No data is set on the reply; the instance from getInstance is sent as is.
		CPMessageBroker.sendMessage(CAWAutoReceiveHWKeyMsg.getInstance());
    }
    
    /**
     * Replies with four fixed environment strings in one message. The client and intent values are
     * semicolon-separated lists of port@host entries, and the client list ends with a plain path;
     * the second and third values are sent empty.
     */
    public void getEnvVariablesMsgSent() {
    	String lmClient = "1700@lichost1;1700@lichost2;C:\\path";
    	String lmSource = "";
    	String lmSlave = "";
    	String lmIntent = "1700@lichost4;1700@lichost5;1700@lichost6";
    	
    	CPMessageBroker.sendMessage(new CAWSetEnvVariablesMsg(lmClient, lmSource, lmSlave, lmIntent));
    }
    
    public void envStrToListMsgSent(CAWEnvStrToListMsg msg) {
    	ArrayList result = new ArrayList();
    	
    	String str = msg.getStr();
    	
    	// Splits on semicolons only, and because returnDelims is false the separators are dropped.
    	// StringTokenizer also skips empty tokens, so "a;;b;" yields [a, b]. The client value from
    	// getEnvVariablesMsgSent yields three entries: two port@host items and the path.
    	StringTokenizer st = new StringTokenizer(str, ";", false);
    	
    	while (st.hasMoreTokens()) {
    		result.add(st.nextToken());
    	}
    	
    	CAWSetEnvStrListMsg replyMsg = new CAWSetEnvStrListMsg(result);
    	
    	// Each request gets its own reply message, built from a new list.
    	CPMessageBroker.sendMessage(replyMsg);
    }
    
    
    public void getHistoryCursorMsgSent()
    {
    	// Hands out a new cursor each time, but every cursor reads the same history list of this
    	// instance.
    	CPMessageBroker.sendMessage(new IHSetHistoryCursorMsg(new IHDataCursor()));
    }

}
