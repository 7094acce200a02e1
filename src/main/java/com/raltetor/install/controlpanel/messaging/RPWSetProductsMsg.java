/*
 * Carries a list of products chosen for removal, together with a sort key, to listeners
 * implementing Listener. getInstance resets the inherited success flag and error message on the
 * shared INSTANCE, whose list stays null. The constructor builds a separate message that keeps the
 * caller's list by reference, so later changes to that list show through getList.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.ArrayList;

/**
 * Used to notify the RemovingProductWizard page that some products
 * have been selected to remove
 *
 */

public class RPWSetProductsMsg extends CPMessage {
	private ArrayList   removeList = null;
	/**
	 * Stored and returned as given; no values are checked here.
	 */
	private int         sortBy     = 0;

	public interface Listener extends CPMessageListener {
		public void setRemoveProductsMsgReceived(RPWSetProductsMsg a_msg);
	}

	public static final RPWSetProductsMsg INSTANCE = new RPWSetProductsMsg();

	private RPWSetProductsMsg() {}

	static public RPWSetProductsMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}

	public RPWSetProductsMsg(ArrayList a_removeList, int a_sortBy) {
		removeList = a_removeList;
		sortBy     = a_sortBy;
	}

	public ArrayList getList() {
		return removeList;
	}

	public int getSortedBy() {
		return sortBy;
	}

	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			RPWSetProductsMsg msg = RPWSetProductsMsg.getInstance();

			ArrayList al = new ArrayList();
			al.add("B");
			al.add("A");
			al.add("W");
			al.add("S");

			RPWSetProductsMsg msg2 = new RPWSetProductsMsg(al, 1);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}
		}
	}

}
