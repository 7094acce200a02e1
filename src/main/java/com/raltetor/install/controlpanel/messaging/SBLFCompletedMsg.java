/*
 * Signals completion with no payload, so its Listener method takes no argument. getInstance resets
 * the inherited success flag and error message and returns the one shared INSTANCE. The UnitTest
 * checks that two calls give the same object.
 */
package com.raltetor.install.controlpanel.messaging;

public class SBLFCompletedMsg extends CPMessage {

	public interface Listener extends CPMessageListener {
		public void sblfCompletedMsgSent();
	}

	public static final SBLFCompletedMsg INSTANCE = new SBLFCompletedMsg();

	private SBLFCompletedMsg() {}

	public static SBLFCompletedMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}

	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			SBLFCompletedMsg s1 = SBLFCompletedMsg.getInstance();
			SBLFCompletedMsg s2 = SBLFCompletedMsg.getInstance();

			if (s1 != s2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should yield stable instance.");
			}
		}
	}
}
