package com.raltetor.install.controlpanel.messaging;

/**
 * Used to notify a listener that a script associated with the current script
 * mode has specified the a reboot is required for the computer.
 */

public class ISMRebootPCMsg extends CPMessage {
	/**
	 * Stays in both fields until the two-argument getInstance assigns values.
	 */
	private static final int UNDEFINED = -1;
	public  static final int PRESCRIPT  = 1;
	public  static final int POSTSCRIPT = 2;
	/**
	 * These share their numbers with PRESCRIPT and POSTSCRIPT, so callers must know which field a
	 * number belongs to.
	 */
	public  static final int INSTALL  = 1;
	public  static final int REMOVAL  = 2;
	private int scriptMode = UNDEFINED;
	private int action     = UNDEFINED;

	public interface Listener extends CPMessageListener {
		public void rebootPCMsgSent(ISMRebootPCMsg a_msg);
	}

	public static final ISMRebootPCMsg INSTANCE = new ISMRebootPCMsg();

	private ISMRebootPCMsg() {}

	/**
	 * Clears status only; script mode and action keep values from the last two-argument call.
	 */
	static public ISMRebootPCMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}

	/**
	 * Overwrites the single shared instance, so a listener that keeps it sees values from any
	 * later call. The arguments are not range checked.
	 */
	static public ISMRebootPCMsg getInstance(int a_scriptMode, int a_action) {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;
		INSTANCE.scriptMode   = a_scriptMode;
		INSTANCE.action       = a_action;

		return INSTANCE;
	}

	/**
	 * Returns the script mode used to invoke the script that requested the
	 * reboot.
	 *
	 * @return The script mode to indicate which group of scripts the request
	 * for the reboot is occuring in.  Either prescript or postscript.
	 */

	public int getScriptMode() {
		return scriptMode;
	}

	/**
	 * Returns the action script mode was in when the reboot was requested.
	 *
	 * @return The script mode to indicate which group of scripts the request
	 * for the reboot is occuring in.  Either install or removal.
	 */

	public int getAction() {
		return action;
	}

	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			ISMRebootPCMsg msg = ISMRebootPCMsg.getInstance();

			msg = ISMRebootPCMsg.getInstance(ISMRebootPCMsg.PRESCRIPT, ISMRebootPCMsg.INSTALL);
			if (msg.getScriptMode() != ISMRebootPCMsg.PRESCRIPT) {
				throw new Exception("getScriptmode did not return PRESCRIPT");
			}
			if (msg.getAction() != ISMRebootPCMsg.INSTALL) {
				throw new Exception("getAction did not return INSTALL");
			}
		}
	}
}
