package com.raltetor.install.controlpanel.messaging;

/**
 * Used to notify the RemoveProductWizard page that a product removing progressbar
 * has been seen and now the verify page cursor can be requested
 *
 */

public class RPWRequestVerifyPageMsg extends CPMessage {

	public interface Listener extends CPMessageListener {
		public void requestVerifyPageMsgReceived();
	}

	public static final RPWRequestVerifyPageMsg INSTANCE = new RPWRequestVerifyPageMsg();

	private RPWRequestVerifyPageMsg() {}

	/**
	 * Carries no data, so only the status fields are reset before the shared instance is returned.
	 */
	public static RPWRequestVerifyPageMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}
	
	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			RPWRequestVerifyPageMsg s1 = RPWRequestVerifyPageMsg.getInstance();
			RPWRequestVerifyPageMsg s2 = RPWRequestVerifyPageMsg.getInstance();

			if (s1 != s2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should yield stable instance.");
			}
		}
	}
}
