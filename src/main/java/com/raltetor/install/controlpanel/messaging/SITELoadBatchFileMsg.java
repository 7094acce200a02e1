/*
 * Carries the path of a batch file to listeners implementing Listener. The constructor stores the
 * path on a new message, and getInstance resets the inherited success flag and error message on
 * the shared INSTANCE, whose path stays null. The UnitTest checks that a constructed message is
 * not the shared one.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Used to send batch file location
 *
 */

public class SITELoadBatchFileMsg extends CPMessage {
	private String m_path = null;

	public interface Listener extends CPMessageListener {
		public void loadBatchFileMsgSent(SITELoadBatchFileMsg a_msg);
	}

	public static final SITELoadBatchFileMsg INSTANCE = new SITELoadBatchFileMsg();

	private SITELoadBatchFileMsg() {}

	public SITELoadBatchFileMsg(String a_path) {
		this();

		m_path = a_path;
	}

	public static SITELoadBatchFileMsg getInstance() {
		INSTANCE.success      = true;
		INSTANCE.errorMessage = null;

		return INSTANCE;
	}

	public String getFilePath() {
		return m_path;
	}
	
	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			SITELoadBatchFileMsg msg = SITELoadBatchFileMsg.getInstance();

			String name    = "path\\new_file.txt";

			SITELoadBatchFileMsg msg2 = new SITELoadBatchFileMsg(name);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}
		}
	}
}
