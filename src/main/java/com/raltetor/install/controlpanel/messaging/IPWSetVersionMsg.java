/*
 * Carries a minimum and a latest version string to listeners implementing Listener. getInstance
 * returns the shared INSTANCE, whose two fields stay null and which is not reset, while the
 * constructor creates a separate message holding both strings. The UnitTest checks that a
 * constructed message is distinct from the shared one.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWSetVersionMsg extends CPMessage {

	private String  m_minimumVersion = null;
	private String  m_latestVersion = null;

	public interface Listener extends CPMessageListener {
		public void setVersionMsgSent(IPWSetVersionMsg a_msg);
	}

	public static final IPWSetVersionMsg INSTANCE = new IPWSetVersionMsg();

	private IPWSetVersionMsg() {}

	static public IPWSetVersionMsg getInstance() {
		return INSTANCE;
	}

	/**
	 * Both values are stored as given, without comparing them or checking for null.
	 */
	public IPWSetVersionMsg(String a_minimumVersion, String a_latestVersion) {
		this();

		m_minimumVersion = a_minimumVersion;
		m_latestVersion = a_latestVersion;
	}

	public String getMinimumVersion() {
		return m_minimumVersion;
	}

	public String getLatestVersion() {
		return m_latestVersion;
	}
	
	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			IPWSetVersionMsg msg = IPWSetVersionMsg.getInstance();

			String min = "C:\\MGC1";
			String latest = "C:\\MGC";

			IPWSetVersionMsg msg2 = new IPWSetVersionMsg(min, latest);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}
		}
	}
}
