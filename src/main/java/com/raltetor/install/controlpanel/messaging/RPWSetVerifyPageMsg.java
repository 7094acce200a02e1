/*
 * Hands a StringBuffer to listeners implementing Listener. The message keeps the caller's buffer
 * itself, so text appended through getPage is visible to whoever created the message. The shared
 * INSTANCE from getInstance holds null and is returned without resetting any state.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Used to notify the RemoveProductWizard page that they should update the 
 * StringBuffer that is passed as argument
 *
 */

public class RPWSetVerifyPageMsg extends CPMessage {
	private StringBuffer removePage = null;

	public interface Listener extends CPMessageListener {
		public void setVerifyPageMsgReceived(RPWSetVerifyPageMsg a_msg);
	}

	public static final RPWSetVerifyPageMsg INSTANCE = new RPWSetVerifyPageMsg();

	private RPWSetVerifyPageMsg() {}

	static public RPWSetVerifyPageMsg getInstance() {
		return INSTANCE;
	}

	public RPWSetVerifyPageMsg(StringBuffer a_removePage) {
		removePage = a_removePage;
	}

	public StringBuffer getPage() {
		return removePage;
	}
	
	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			RPWSetVerifyPageMsg msg = RPWSetVerifyPageMsg.getInstance();

			String cursor = "verify cursor";
			// The buffer starts with text, so the test message wraps a non-empty page.
			StringBuffer vc = new StringBuffer(cursor);

			RPWSetVerifyPageMsg msg2 = new RPWSetVerifyPageMsg(vc);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}
		}
	}
}
