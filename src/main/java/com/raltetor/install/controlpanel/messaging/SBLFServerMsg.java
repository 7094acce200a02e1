/*
 * Carries a server name and a state string to listeners implementing Listener. getInstance returns
 * the shared INSTANCE, with both fields null and no state reset, while the constructor builds a
 * separate message holding the given pair. The UnitTest checks that the two are distinct objects.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Used to notify whoever has registered to get SBLF related messages what is
 * going on in the SBLF.  See CPMessage.CPMessageListener for more details.
 * 
 */

public class SBLFServerMsg extends CPMessage {
	private String m_svrName  = null;
	private String m_svrState = null;

	public interface Listener extends CPMessageListener {
		public void sblfServerMsgSent(SBLFServerMsg a_msg);
	}

	public static final SBLFServerMsg INSTANCE = new SBLFServerMsg();

	private SBLFServerMsg() {}

	static public SBLFServerMsg getInstance() {
		return INSTANCE;
	}

	/**
	 * There is no validation: either value may be null and is returned exactly as given.
	 */
	public SBLFServerMsg(String a_svrName, String a_svrState) {
		this();

		m_svrName = a_svrName;
		m_svrState = a_svrState;
	}

	public String getServerName() {
		return m_svrName;
	}

	public String getServerState() {
		return m_svrState;
	}
	
	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			SBLFServerMsg msg = SBLFServerMsg.getInstance();

			String name    = "serverName";
			String version = "SharpBI V10.0c1";

			SBLFServerMsg msg2 = new SBLFServerMsg(name, version);
			if (msg == msg2) {
				throw new Exception("CPMessage internal error:  getInstance " + 
						            "method should always return same instance.");
			}
		}
	}
}
