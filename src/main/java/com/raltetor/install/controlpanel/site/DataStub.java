/*
 * Answers licensing, install-path, environment-variable and install-history requests on the
 * message broker with fixed values written into the code, reading no files. The constructor
 * registers eleven listeners and builds the history tree, and removeMsgListeners removes the same
 * eleven. Most handlers reply by sending a matching set message, some obtained through the reply
 * type's getInstance and others created new, while the two install handlers only print and call
 * Install.DELAY. History is read through an inner cursor that indexes a three-level tree of
 * HistoryNode objects: events, their products and each product's components.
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

public class DataStub implements
		IAWRequestPathMsg.Listener,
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
	 * Replaced by a new Vector on each getAuthcodePath call and null before the first request;
	 * public, so callers can read the paths of the last reply.
	 */
	public Vector authcodePaths = null;

	public DataStub()
	{
		CPMessageBroker.addMsgListener(IAWRequestPathMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IAWStartInstallMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWAutoSelectHWKeyMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWGetLicenseFilePathMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWGetLicenseSoftwarePathMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWGetDefaultPortMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWGetDefaultHostnameMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWStartHWKeyInstallMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWGetEnvVariablesMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CAWEnvStrToListMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IHGetHistoryCursorMsg.getInstance(), this);

		// Built during construction so history-cursor requests can be answered as soon as the
		// listeners are registered.
		buildHistoryDatabase();
	}

	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(IAWRequestPathMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IAWStartInstallMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWAutoSelectHWKeyMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWGetLicenseFilePathMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWGetLicenseSoftwarePathMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWGetDefaultPortMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWGetDefaultHostnameMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWStartHWKeyInstallMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWGetEnvVariablesMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CAWEnvStrToListMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IHGetHistoryCursorMsg.getInstance(), this);
	}

//////////////////// CAWGetDefaultHostnameMsg.Listener /////////////////////

	public void getDefaultHostnameMsgSent()
	{
		// Replies with a fixed hostname string rather than looking one up.
		CAWSetDefaultHostnameMsg msg = new CAWSetDefaultHostnameMsg("hostname");
		CPMessageBroker.sendMessage(msg);
	}

//////////////////// CAWGetLicenseSoftwarePathMsg.Listener /////////////////////

	public void getLicenseSoftwarePathMsgSent()
	{
		Vector vec = new Vector();

		vec.add("C:\\MentorGraphics\\d2\\Licensing");
		vec.add("C:\\MentorGraphics\\c4\\Licensing");

		// The reply comes from getInstance and its paths are set just before sending, so each
		// request overwrites whatever paths that object held.
		CAWSetLicenseSoftwarePathMsg msg = CAWSetLicenseSoftwarePathMsg.getInstance();

		msg.setPaths(vec);

		CPMessageBroker.sendMessage(msg);
	}

//////////////////// CAWGetDefaultPortMsg.Listener /////////////////////

public void getDefaultPortMsgSent()
{
	// The port is passed as the string 1700, not as a number.
	CAWSetDefaultPortMsg msg = new CAWSetDefaultPortMsg("1700");
	CPMessageBroker.sendMessage(msg);
}

//////////////////// CAWGetLicenseFilePathMsg.Listener /////////////////////

	public void getLicenseFilePathMsgSent()
	{
		Vector vec = new Vector();

		vec.add("C:\\MentorGraphics\\d2\\Licensing\\mentor.lic");
		vec.add("C:\\MentorGraphics\\c4\\Licensing\\license.dat");
		vec.add("C:\\flexlm\\license.dat");

		CAWSetLicenseFilePathMsg msg = CAWSetLicenseFilePathMsg.getInstance();

		msg.setPaths(vec);

		CPMessageBroker.sendMessage(msg);
	}
//////////////////// IAWRequestPathMsg.Listener /////////////////////

	public void getAuthcodePath(
		IAWRequestPathMsg msg)
	{
		authcodePaths = new Vector();

		// Option 0 yields a license file path; any other option yields a directory path.
		if(msg.getRequestOption() == 0)
		{
			authcodePaths.add("C:\\temp\\license.dat");
		}
		else
		{
			authcodePaths.add("C:\\MentorGraphics");
		}

		IAWReceivePathMsg replyMsg = IAWReceivePathMsg.getInstance();

		replyMsg.setPaths(authcodePaths);

		CPMessageBroker.sendMessage(replyMsg);
	}

	public void startAuthcodeInstall()
	{
		Install.DELAY(4000);

		// The loop runs only for i = 0, and 0 % 100 is 0, so Working is printed exactly once after
		// the Install.DELAY(4000) call.
		for(int i=0; i<1; i++)
		{
			if(i%100 == 0)
			{
				System.out.println("Working");
			}
		}
	}

//////////////////// CAWStartHWKeyInstallMsg.Listener /////////////////////

	public void installHWKeys()
	{
		System.out.println("Installing HW keys");
		// No reply message is sent; the handler only prints around Install.DELAY(5000).
		Install.DELAY(5000);
		System.out.println("Done installing HW keys");
	}

//////////////////// CAWAutoSelectHWKeyMsg.Listener /////////////////////

	public void selectHWKeyMsgSent()
	{
		// The reply carries no data set here; it is sent as obtained from getInstance.
		CAWAutoReceiveHWKeyMsg msg = CAWAutoReceiveHWKeyMsg.getInstance();
		CPMessageBroker.sendMessage(msg);
	}

//////////////////// CAWGetEnvVariablesMsg.Listener /////////////////////

	public void getEnvVariablesMsgSent()
	{
		// Four fixed strings are sent; the first and fourth are semicolon-separated lists, and the
		// two middle ones are empty.
		CPMessageBroker.sendMessage(new CAWSetEnvVariablesMsg("1700@lichost1;1700@lichost2;C:\\path", "", "", "1700@lichost4;1700@lichost5;1700@lichost6"));
	}

//////////////////// CAWEnvStrToListMsg.Listener /////////////////////

	public void envStrToListMsgSent(CAWEnvStrToListMsg msg)
	{
		ArrayList list = new ArrayList();

		// With returnDelims false, separators are dropped and empty tokens never appear: a;;b;
		// gives [a, b], and an empty string gives an empty list.
		StringTokenizer st = new StringTokenizer(msg.getStr(), ";", false);

		while(st.hasMoreTokens())
		{
			list.add(st.nextToken());
		}

		CAWSetEnvStrListMsg replyMsg = new CAWSetEnvStrListMsg(list);
		CPMessageBroker.sendMessage(replyMsg);
	}

//////////////////// IHGetHistoryCursorMsg.Listener /////////////////////

	public void getHistoryCursorMsgSent()
	{
		// A fresh cursor is made per request, but it reads the outer history field live, so a
		// later buildHistoryDatabase call changes what any existing cursor returns.
		IHSetHistoryCursorMsg replyMsg = new IHSetHistoryCursorMsg(new IHDataCursor());
		CPMessageBroker.sendMessage(replyMsg);
	}

//////////////////// IHSetHistoryCursorMsg.DataCursor /////////////////////

	private class IHDataCursor implements IHSetHistoryCursorMsg.DataCursor
	{
		public int getEventCount()
		{
			// Cursor indexes are positions in the history tree: i picks an event, j a product
			// under it, k a component under that product, and each must be below the matching
			// count or ArrayList throws IndexOutOfBoundsException.
			return history.size();
		}
		
		public String selectEventName(int i)
		{
			return ((HistoryNode)history.get(i)).label;
		}

		/**
		 * Returns the inverse of the node's error flag, so true here means the node was built with
		 * err set to false.
		 */
		public boolean isEventOK(int i)
		{
			return !((HistoryNode)history.get(i)).error;
		}
		public String selectEventDetails(int i)
		{
			return ((HistoryNode)history.get(i)).details;
		}
		
		public int getProductCount(int i)
		{
			// The products of event i are the HistoryNode children in its comps list.
			return ((HistoryNode)history.get(i)).comps.size();
		}
		public String selectProductName(int i, int j)
		{
			return ((HistoryNode)((HistoryNode)history.get(i)).comps.get(j)).label;
		}
		public boolean isProductOK(int i, int j)
		{
			return !((HistoryNode)((HistoryNode)history.get(i)).comps.get(j)).error;
		}
		public String selectProductDetails(int i, int j)
		{
			return ((HistoryNode)((HistoryNode)history.get(i)).comps.get(j)).details;
		}
		
		public int getComponentCount(int i, int j)
		{
			// The components of product j are the children of that product's node, one level
			// deeper.
			return ((HistoryNode)((HistoryNode)history.get(i)).comps.get(j)).comps.size();
		}
		public String selectComponentName(int i, int j, int k)
		{
			return ((HistoryNode)((HistoryNode)((HistoryNode)history.get(i)).comps.get(j)).comps.get(k)).label;
		}
		public boolean isComponentOK(int i, int j, int k)
		{
			return !((HistoryNode)((HistoryNode)((HistoryNode)history.get(i)).comps.get(j)).comps.get(k)).error;
		}
		public String selectComponentDetails(int i, int j, int k)
		{
			return ((HistoryNode)((HistoryNode)((HistoryNode)history.get(i)).comps.get(j)).comps.get(k)).details;
		}
	}

	//////////////////// DATABASE /////////////////////
	ArrayList history = null;

	/**
	 * One node type serves all three levels; comps holds the children, and a node without children
	 * has an empty list rather than null after construction.
	 */
	public class HistoryNode
	{
		String label = null;
		boolean error = false;
		String details = null;
		ArrayList comps = null;

		public HistoryNode(String lbl, boolean err, String det)
		{
			label = lbl;
			error = err;
			details = det;
			comps = new ArrayList();
		}
	}
	
	/**
	 * Replaces history with a new list, so calling it again discards the earlier tree; it builds
	 * two events, each with one product holding two components.
	 */
	public void buildHistoryDatabase()
	{
		history = new ArrayList();
		HistoryNode n = null;
		HistoryNode o = null;
		HistoryNode p = null;
		HistoryNode q = null;

		n = new HistoryNode("Install Event - jdoe - 2001-23-94 13:12:33", true, "This is where the details of the event is displayed.");
		history.add(n);
			n.comps = new ArrayList();
				o = new HistoryNode("Install icxc.hpx", true, "Installing icxc.hpx");
				n.comps.add(o);
					o.comps = new ArrayList();
					p = new HistoryNode("Install.icxc.hpx component", false, "Installing icxc.hpx component");
					o.comps.add(p);
					// In the first event, the event, the product and this component are built with
					// err true, so isEventOK(0), isProductOK(0,0) and isComponentOK(0,0,1) return
					// false while isComponentOK(0,0,0) returns true.
					q = new HistoryNode("Install operation", true, "Install operation");
					o.comps.add(q);

		// Every node of the second event is built with err false, so each OK query with i = 1
		// returns true.
		n = new HistoryNode("Install Event - jdoe - 2001-23-94 17:23:45", false, "This is where the details of the event is displayed.");
		history.add(n);
			n.comps = new ArrayList();
				o = new HistoryNode("Install icxc.hpx", false, "Installing icxc.hpx");
				n.comps.add(o);
					o.comps = new ArrayList();
					p = new HistoryNode("Install.icxc.hpx component", false, "Installing icxc.hpx component");
					o.comps.add(p);
					q = new HistoryNode("Install operation", false, "Install operation");
					o.comps.add(q);
	}

}
